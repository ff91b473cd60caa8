/*
 * Runs a billing purchase: purchaseInApp or purchaseSubs starts setup on a new thread, and on
 * success launchPurchaseFlow asks mService for a buy-intent bundle and starts it from the given
 * activity under RC_REQUEST. Before starting it, the listener and item type are kept in fields, so
 * the host activity must forward its activity result to handleActivityResult, which reads them
 * back. handleActivityResult turns the returned intent into an IabResult and an optional Purchase
 * after a signature check. CReqPurchaseHandler receives that outcome and reposts it as a message,
 * so onPurchaseFinished runs on the handler's own looper thread.
 */
package common.Pay.playstore;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;

import common.Pay.playstore.util.IabHelper;
import common.Pay.playstore.util.IabResult;
import common.Pay.playstore.util.Purchase;
import common.Pay.playstore.util.Security;

import org.json.JSONException;

public class CReqPurchase extends CBaseIabRequest {
	/**
	 * Request code attached to the started buy intent; handleActivityResult ignores any result
	 * carrying a different code.
	 */
	private static final int RC_REQUEST = 20030917;

	/**
	 * Set by launchPurchaseFlow just before the buy intent starts and read by
	 * handleActivityResult; while it is null, results are still parsed but nobody is told.
	 */
	private IabHelper.OnIabPurchaseFinishedListener mPurchaseListener;
	/**
	 * Holds "inapp" or "subs" as passed by the two purchase methods, and is handed to the Purchase
	 * constructor.
	 */
	private String mPurchasingItemType;
	
	/**
	 * Pairs a result with its purchase so both travel in one Message obj.
	 */
	private static class CReqPurchaseItem {
		public IabResult result;
		public Purchase info;
		
		public CReqPurchaseItem(IabResult aResult, Purchase aInfo) {
			result = aResult;
			info = aInfo;
		}
	}
	
	public static abstract class CReqPurchaseHandler extends CBaseReqHandler implements IabHelper.OnIabPurchaseFinishedListener{
		public static final int MSG_PURCHASE_FINISHED = 100;
		
		@Override
		public void onIabPurchaseFinished(IabResult result, Purchase info) {
			// Posting rather than calling onPurchaseFinished directly moves the callback onto this
			// handler's looper, whatever thread the billing result arrives on.
			this.obtainMessage(MSG_PURCHASE_FINISHED, new CReqPurchaseItem(result, info)).sendToTarget();
		}

		@Override
		public void dispatchMessage(Message msg) {
			switch(msg.what) {
			case MSG_PURCHASE_FINISHED:{
				// The cast relies on every MSG_PURCHASE_FINISHED message carrying a
				// CReqPurchaseItem, as onIabPurchaseFinished posts it.
				CReqPurchaseItem item = (CReqPurchaseItem) msg.obj;
				onPurchaseFinished(item.result, item.info);
			}break;
			default:
				// Other codes fall through to CBaseReqHandler's dispatching.
				super.dispatchMessage(msg);
			}
		}
		
		public abstract void onPurchaseFinished(IabResult result, Purchase info);
	}
	
	public CReqPurchase(Context aContext, String aBase64PublicKey, IIabLog aLog) {
		super(aContext, aBase64PublicKey, aLog);
	}
	
	public void purchaseInApp(final Activity act, final String sku, final CReqPurchaseHandler handler) {
		purchaseInApp(act, sku, handler, "");
	}

	public void purchaseInApp(final Activity act, final String sku, final CReqPurchaseHandler handler, final String aDevelopKey) {
		// Setup starts from a new thread, not the caller's; the handler hears back either through
		// doServiceNotStart or, via launchPurchaseFlow, through its listener method.
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				startSetup(new IabHelper.OnIabSetupFinishedListener() {

					@Override
					public void onIabSetupFinished(IabResult result) {
						if(result.isSuccess()) {
							launchPurchaseFlow(act, sku, "inapp", handler, aDevelopKey);
							dispose();
						} else {
							// On setup failure no IabResult is passed on; the handler is told only
							// through doServiceNotStart.
							handler.doServiceNotStart();
						}
					}
					
				});
			}
			
		});
		thread.start();
	}

	public void purchaseSubs(final Activity act, final String sku, final CReqPurchaseHandler handler) {
		purchaseSubs(act, sku, handler, "");
	}
	
	public void purchaseSubs(final Activity act, final String sku, final CReqPurchaseHandler handler, final String aDevelopKey) {
		Thread thread = new Thread(new Runnable() {

			@Override
			public void run() {
				startSetup(new IabHelper.OnIabSetupFinishedListener() {

					@Override
					public void onIabSetupFinished(IabResult result) {
						if(result.isSuccess()) {
							launchPurchaseFlow(act, sku, "subs", handler, aDevelopKey);
							dispose();
						} else {
							handler.doServiceNotStart();
						}
					}
					
				});
			}
			
		});
		thread.start();
	}

	/**
	 * Failures are reported to the listener as a non-zero IabResult with a null purchase instead
	 * of being thrown.
	 */
	private void launchPurchaseFlow(Activity act, String sku, String itemType, IabHelper.OnIabPurchaseFinishedListener listener, String extraData) {
		try {
			logDebug("Constructing buy intent for " + sku + ", item type: " + itemType);
			Bundle buyIntentBundle = mService.getBuyIntent(3, mContext.getPackageName(), sku, itemType, extraData);
			
			// Fallback for when getResponseCodeFromBundle throws; being non-zero, it makes the
			// next check fail, so the listener gets IabResult(5, "Unable to buy item").
			int response = 5;
			try {
				response = getResponseCodeFromBundle(buyIntentBundle);
			} catch (Exception e) {
				logError("responseCode Parsing Error : " + e.getMessage());
			}
			if (response != 0) {
				logError("Unable to buy item, Error response: " + getResponseDesc(response));
				IabResult r = new IabResult(response, "Unable to buy item");
				if (listener != null) listener.onIabPurchaseFinished(r, null);
				return;
			}

			PendingIntent pendingIntent = (PendingIntent) buyIntentBundle.getParcelable("BUY_INTENT");
			logDebug("Launching buy intent for " + sku + ". Request code: " + RC_REQUEST);
			// Stored before starting the intent because the result comes back later through
			// handleActivityResult, which has no other way to reach the listener or item type.
			mPurchaseListener = listener;
			mPurchasingItemType = itemType;
			// The empty Intent and three zeros are the fill-in intent, flags mask, flag values and
			// extra flags of startIntentSenderForResult.
			act.startIntentSenderForResult(pendingIntent.getIntentSender(), RC_REQUEST, new Intent(), Integer.valueOf(0), Integer.valueOf(0), Integer.valueOf(0));
		}
		catch (IntentSender.SendIntentException e) {
			logError("SendIntentException while launching purchase flow for sku " + sku);
			e.printStackTrace();
			IabResult r = new IabResult(-1004, "Failed to send intent.");
			if (listener != null) listener.onIabPurchaseFinished(r, null);
		}
		catch (RemoteException e) {
			logError("RemoteException while launching purchase flow for sku " + sku);
			e.printStackTrace();
			IabResult r = new IabResult(-1001, "Remote exception while starting purchase flow");
			if (listener != null) listener.onIabPurchaseFinished(r, null);
		}
	}

	/**
	 * Returns false only for other request codes, so the caller can handle those itself; each
	 * RC_REQUEST result is consumed and reported to mPurchaseListener at most once.
	 */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != RC_REQUEST) {
			return false;
		}
		
		if (data == null) {
			logError("Null data in IAB activity result.");
			IabResult result = new IabResult(-1002, "Null data in IAB result");
			if (mPurchaseListener != null) mPurchaseListener.onIabPurchaseFinished(result, null);
			return true;
		}

		// Same fallback as in launchPurchaseFlow; an unreadable code becomes 5, which sends a
		// RESULT_OK result to the non-success branch below.
		int response = 5;
		try {
			response = getResponseCodeFromIntent(data);
		} catch (Exception e) {
			logError("responseCode Parsing Error : " + e.getMessage());
		}
		String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
		String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

		// Success needs both RESULT_OK and response 0; RESULT_OK with response 7 yields
		// IabResult(7, ...) and a null purchase, while RESULT_CANCELED yields -1005 whatever the
		// response.
		if (resultCode == Activity.RESULT_OK && response == 0) {
			logDebug("Successful resultcode from purchase activity.");
			logDebug("Purchase data: " + purchaseData);
			logDebug("Data signature: " + dataSignature);
			logDebug("Extras: " + data.getExtras());
			logDebug("Expected item type: " + mPurchasingItemType);

			if (purchaseData == null || dataSignature == null) {
				logError("BUG: either purchaseData or dataSignature is null.");
				logDebug("Extras: " + data.getExtras().toString());
				IabResult result = new IabResult(-1008, "IAB returned null purchaseData or dataSignature");
				if (mPurchaseListener != null) mPurchaseListener.onIabPurchaseFinished(result, null);
				return true;
			}

			Purchase purchase = null;
			try {
				// Parsing may throw JSONException, which is reported below as -1002, the same code
				// as null data.
				purchase = new Purchase(mPurchasingItemType, purchaseData, dataSignature);
				String sku = purchase.getSku();

				// Verify signature
				if (!Security.verifyPurchase(mSignatureBase64, purchaseData, dataSignature)) {
					logError("Purchase signature verification FAILED for sku " + sku);
					IabResult result = new IabResult(-1003, "Signature verification failed for sku " + sku);
					if (mPurchaseListener != null) mPurchaseListener.onIabPurchaseFinished(result, purchase);
					return true;
				}
				logDebug("Purchase signature successfully verified.");
			}
			catch (JSONException e) {
				logError("Failed to parse purchase data.");
				e.printStackTrace();
				IabResult result = new IabResult(-1002, "Failed to parse purchase data.");
				if (mPurchaseListener != null) mPurchaseListener.onIabPurchaseFinished(result, null);
				return true;
			}

			if (mPurchaseListener != null) mPurchaseListener.onIabPurchaseFinished(new IabResult(0, "Success"), purchase);
		}
		else if (resultCode == Activity.RESULT_OK) {
			// result code was OK, but in-app billing response was not OK.
			logDebug("Result code was OK but in-app billing response was not OK: " + getResponseDesc(response));
			if (mPurchaseListener != null) {
				IabResult result = new IabResult(response, "Problem purchashing item.");
				mPurchaseListener.onIabPurchaseFinished(result, null);
			}
		}
		else if (resultCode == Activity.RESULT_CANCELED) {
			logDebug("Purchase canceled - Response: " + getResponseDesc(response));
			IabResult result = new IabResult(-1005, "User canceled.");
			if (mPurchaseListener != null) mPurchaseListener.onIabPurchaseFinished(result, null);
		}
		else {
			logError("Purchase failed. Result code: " + Integer.toString(resultCode)
					+ ". Response: " + getResponseDesc(response));
			IabResult result = new IabResult(-1006, "Unknown purchase response.");
			if (mPurchaseListener != null) mPurchaseListener.onIabPurchaseFinished(result, null);
		}
		return true;
	}

}
