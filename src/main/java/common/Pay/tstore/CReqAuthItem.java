/*
 * Sends the command built by mBuilder.authItem for one or several item codes through
 * CBaseIapCommand. The handler routes a Response whose result code is "0000" to
 * onAuthItemSuccessed with the product list, and any other code to onAuthItemFailed with code and
 * message.
 */
package common.Pay.tstore;

import android.app.Activity;

import common.Pay.tstore.pdu.Response;

import java.util.List;

@Deprecated
public class CReqAuthItem extends CBaseIapCommand {

	public static abstract class CReqAuthItemHandler extends CReqCommandHandler {

		@Override
		protected void onCommandSuccessed(Response response) {
			if(response.result.code.equals("0000")) {
				onAuthItemSuccessed(response.result.product);
			} else {
				onAuthItemFailed(response.result.code, response.result.message);
			}
		}
		
		public abstract void onAuthItemSuccessed(List<Response.Product> resultList);
		public abstract void onAuthItemFailed(String code, String msg);
		
	}
	
	public CReqAuthItem(Activity aActivity, CReqAuthItemHandler handler) {
		super(aActivity, handler);
	}
	
	public void authItem(String key, String itemCode) {
		authItem(key, new String[]{itemCode});
	}
	
	/**
	 * The single-code overload wraps its code in a one-element array and ends here.
	 */
	public void authItem(String key, String[] itemCodes) {
		openPlugin();
		innerRequestCommand(mBuilder.authItem(key, itemCodes));
	}
}
