/*
 * Sends the command built by mBuilder.itemUse through CBaseIapCommand; the handler routes result
 * code "0000" to onItemUseSuccessed with the product list, and other codes to onItemUseFailed.
 */
package common.Pay.tstore;

import android.app.Activity;

import common.Pay.tstore.pdu.Response;

import java.util.List;

@Deprecated
public class CReqItemUse extends CBaseIapCommand {

	public static abstract class CReqItemUseHandler extends CReqCommandHandler {

		@Override
		protected void onCommandSuccessed(Response response) {
			if(response.result.code.equals("0000")) {
				onItemUseSuccessed(response.result.product);
			} else {
				onItemUseFailed(response.result.code, response.result.message);
			}
		}
		
		public abstract void onItemUseSuccessed(List<Response.Product> resultList);
		public abstract void onItemUseFailed(String code, String msg);
	}

	
	public CReqItemUse(Activity aActivity, CReqItemUseHandler handler) {
		super(aActivity, handler);
	}
	
	public void itemUse(String key, String itemCode) {
		itemUse(key, new String[]{itemCode});
	}
	
	/**
	 * Single-code calls arrive here as one-element arrays; the plugin is opened just before the
	 * send.
	 */
	public void itemUse(String key, String[] itemCodes) {
		openPlugin();
		innerRequestCommand(mBuilder.itemUse(key, itemCodes));
	}
}
