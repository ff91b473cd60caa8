/*
 * Sends the command built by mBuilder.checkPurchasability for one or several item codes through
 * CBaseIapCommand. The handler routes result code "0000" to onCheckPurchasabilitySuccessed with
 * the product list, and any other code to onCheckPurchasabilityFailed.
 */
package common.Pay.tstore;

import android.app.Activity;

import common.Pay.tstore.pdu.Response;

import java.util.List;

public class CReqCheckPurchasability extends CBaseIapCommand {

	public static abstract class CReqCheckPurchasabilityHandler extends CReqCommandHandler {

		@Override
		protected void onCommandSuccessed(Response response) {
			if(response.result.code.equals("0000")) {
				onCheckPurchasabilitySuccessed(response.result.product);
			} else {
				onCheckPurchasabilityFailed(response.result.code, response.result.message);
			}
		}
		
		public abstract void onCheckPurchasabilitySuccessed(List<Response.Product> resultList);
		public abstract void onCheckPurchasabilityFailed(String code, String msg);
	}
	
	public CReqCheckPurchasability(Activity aActivity, CReqCheckPurchasabilityHandler handler) {
		super(aActivity, handler);
	}
	
	public void checkPurchasability(String key, String itemCode) {
		checkPurchasability(key, new String[]{itemCode});
	}
	
	/**
	 * openPlugin must come first, because innerRequestCommand uses the plugin at once and closes
	 * it when the outcome arrives.
	 */
	public void checkPurchasability(String key, String[] itemCodes) {
		openPlugin();
		innerRequestCommand(mBuilder.checkPurchasability(key, itemCodes));
	}
}
