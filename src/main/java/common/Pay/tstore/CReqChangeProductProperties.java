/*
 * Builds a product-properties command with one of two action strings and sends it through
 * CBaseIapCommand; the handler routes result code "0000" to the success callback with the product
 * list, and other codes to the failure callback with code and message.
 */
package common.Pay.tstore;

import android.app.Activity;

import common.Pay.tstore.pdu.Response;

import java.util.List;

public class CReqChangeProductProperties extends CBaseIapCommand {

	public static abstract class CReqChnageProductPropertiesHandler extends CReqCommandHandler {

		@Override
		protected void onCommandSuccessed(Response response) {
			if(response.result.code.equals("0000")) {
				onChnageProductPropertiesSuccessed(response.result.product);
			} else {
				onChnageProductPropertiesFailed(response.result.code, response.result.message);
			}
		}
		
		public abstract void onChnageProductPropertiesSuccessed(List<Response.Product> resultList);
		public abstract void onChnageProductPropertiesFailed(String code, String msg);
	}

	/**
	 * Action values handed to the builder: cancelSubscription uses the first, subtractPoints the
	 * second.
	 */
	public static final String ACT_CANCEL_SUBSCRIPTION = "cancel_subscription";
	public static final String ACT_SUBTRACT_POINTS = "subtract_points";
	
	public CReqChangeProductProperties(Activity aActivity, CReqChnageProductPropertiesHandler handler) {
		super(aActivity, handler);
	}
	
	public void cancelSubscription(String key, String itemId) {
		cancelSubscription(key, new String[]{itemId});
	}
	
	public void cancelSubscription(String key, String[] itemIds) {
		chnageProductProperties(key, itemIds, ACT_CANCEL_SUBSCRIPTION);
	}
	
	public void subtractPoints(String key, String itemId) {
		subtractPoints(key, new String[]{itemId});
	}
	
	public void subtractPoints(String key, String[] itemIds) {
		chnageProductProperties(key, itemIds, ACT_SUBTRACT_POINTS);
	}
	
	/**
	 * Every public variant ends here; single-id overloads first wrap the id in a one-element
	 * array. The builder takes the action before the ids.
	 */
	private void chnageProductProperties(String key, String[] itemIds, String action) {
		openPlugin();
		innerRequestCommand(mBuilder.chnageProductProperties(key, action, itemIds));
	}
}
