package common.Pay.playstore.util;

/**
 * In-app billing (v3) callbacks. The requests in common.Pay.playstore do the work themselves
 * (CBaseIabRequest and its subclasses), so only the two listeners they hand around are kept here.
 */
public class IabHelper {

	/** Called once setup has finished, on the thread that called startSetup. */
	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	/** Called once a purchase has finished; info is null unless the store handed one back. */
	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase info);
	}
}
