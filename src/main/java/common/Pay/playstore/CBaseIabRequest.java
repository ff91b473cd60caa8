package common.Pay.playstore;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

import common.Pay.playstore.util.IabHelper;
import common.Pay.playstore.util.IabResult;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Base of the Play Store in-app billing (v3) requests: binds to the Play Store's billing service and
 * holds it in mService until dispose. The subclasses call startSetup on a worker thread; it waits
 * there until the service is connected and then calls the listener on that same thread, so their
 * blocking calls on mService stay off the UI thread. mSignatureBase64 is the app's public key that
 * purchases are checked with.
 */
public abstract class CBaseIabRequest {

	private static final String BILLING_BIND_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
	private static final String BILLING_PACKAGE = "com.android.vending";
	private static final int SETUP_TIMEOUT_SEC = 10;

	protected Context mContext;
	protected String mSignatureBase64;
	protected IInAppBillingService mService;

	private IIabLog mLog;
	private ServiceConnection mServiceConn;

	public CBaseIabRequest(Context context, String base64PublicKey, IIabLog log) {
		mContext = context.getApplicationContext();
		mSignatureBase64 = base64PublicKey;
		mLog = log;
	}

	/**
	 * Binds to the billing service. A device without it, or a bind that does not connect in time,
	 * reports 3 (billing unavailable).
	 */
	public void startSetup(final IabHelper.OnIabSetupFinishedListener listener) {
		logDebug("Starting in-app billing setup.");
		Intent serviceIntent = new Intent(BILLING_BIND_ACTION);
		serviceIntent.setPackage(BILLING_PACKAGE);
		List<ResolveInfo> services = mContext.getPackageManager().queryIntentServices(serviceIntent, 0);
		if (services == null || services.isEmpty()) {
			listener.onIabSetupFinished(new IabResult(3, "Billing service unavailable on device."));
			return;
		}

		final CountDownLatch connected = new CountDownLatch(1);
		mServiceConn = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				logDebug("Billing service connected.");
				mService = IInAppBillingService.Stub.asInterface(service);
				connected.countDown();
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				logDebug("Billing service disconnected.");
				mService = null;
			}
		};
		boolean bound = mContext.bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
		try {
			if (bound) connected.await(SETUP_TIMEOUT_SEC, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		if (mService == null) {
			dispose();
			listener.onIabSetupFinished(new IabResult(3, "Billing service unavailable on device."));
			return;
		}
		listener.onIabSetupFinished(new IabResult(0, "Setup successful."));
	}

	/** Unbinds from the billing service; mService is unusable afterwards. */
	public void dispose() {
		logDebug("Disposing.");
		if (mServiceConn != null) {
			try {
				mContext.unbindService(mServiceConn);
			} catch (IllegalArgumentException e) {
				logWarn("unbindService : " + e.getMessage());
			}
			mServiceConn = null;
		}
		mService = null;
	}

	/** RESPONSE_CODE of a bundle from the service; a missing code means OK. */
	protected int getResponseCodeFromBundle(Bundle b) {
		return responseCode(b.get("RESPONSE_CODE"));
	}

	/** RESPONSE_CODE of a purchase result intent; a missing code means OK. */
	protected int getResponseCodeFromIntent(Intent i) {
		return responseCode(i.getExtras() == null ? null : i.getExtras().get("RESPONSE_CODE"));
	}

	private int responseCode(Object o) {
		if (o == null) {
			logDebug("Intent with no response code, assuming OK (known issue)");
			return 0;
		}
		if (o instanceof Integer) return (Integer) o;
		if (o instanceof Long) return (int) (long) (Long) o;
		logError("Unexpected type for response code: " + o.getClass().getName());
		throw new RuntimeException("Unexpected type for response code: " + o.getClass().getName());
	}

	/** "code:text" for the store's codes (0..8) and this side's errors (-1000..-1010). */
	protected String getResponseDesc(int code) {
		String[] store = {"OK", "User Canceled", "Unknown", "Billing Unavailable", "Item unavailable",
				"Developer Error", "Error", "Item Already Owned", "Item not owned"};
		String[] local = {"Error", "Remote exception during initialization", "Bad response received",
				"Purchase signature verification failed", "Send intent failed", "User cancelled",
				"Unknown purchase response", "Missing token", "Unknown error", "Subscriptions not available",
				"Invalid consumption attempt"};
		if (code >= 0 && code < store.length) return code + ":" + store[code];
		if (code <= -1000 && -1000 - code < local.length) return code + ":" + local[-1000 - code];
		return code + ":Unknown";
	}

	protected void logDebug(String msg) {
		if (mLog != null) mLog.logDebug(msg);
	}

	protected void logError(String msg) {
		if (mLog != null) mLog.logError(msg);
	}

	protected void logWarn(String msg) {
		if (mLog != null) mLog.logWarn(msg);
	}
}
