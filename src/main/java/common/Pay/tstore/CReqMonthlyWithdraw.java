/*
 * Sends the command built by mBuilder.monthlyWithdraw through CBaseIapCommand; the handler routes
 * result code "0000" to onMonthlyWithdrawSuccessed with the product list, and any other code to
 * onMonthlyWithdrawFailed with code and message.
 */
package common.Pay.tstore;

import android.app.Activity;

import common.Pay.tstore.pdu.Response;

import java.util.List;

@Deprecated
public class CReqMonthlyWithdraw extends CBaseIapCommand {

	public static abstract class CReqMonthlyWithdrawHandler extends CReqCommandHandler {

		@Override
		protected void onCommandSuccessed(Response response) {
			if(response.result.code.equals("0000")) {
				onMonthlyWithdrawSuccessed(response.result.product);
			} else {
				onMonthlyWithdrawFailed(response.result.code, response.result.message);
			}
		}
		
		public abstract void onMonthlyWithdrawSuccessed(List<Response.Product> resultList);
		public abstract void onMonthlyWithdrawFailed(String code, String msg);
	}

	
	public CReqMonthlyWithdraw(Activity aActivity, CReqMonthlyWithdrawHandler handler) {
		super(aActivity, handler);
	}
	

	/**
	 * The itemCodes parameter here holds one code, which is wrapped into a one-element array.
	 */
	public void monthlyWithdraw(String key, String itemCodes) {
		monthlyWithdraw(key, new String[]{itemCodes});
	}

	public void monthlyWithdraw(String key, String[] itemCodes) {
		openPlugin();
		innerRequestCommand(mBuilder.monthlyWithdraw(key, itemCodes));
	}
}
