/*
 * Stand-in (test support, not part of the app) for the Google Play Store app on the device, which
 * Robolectric's host does not have: it installs, for the running app, a billing service
 * (com.android.vending, action com.android.vending.billing.InAppBillingService.BIND) that answers
 * with stubs/lib's CStubInAppBillingService, which takes no payment. Tests may install their own
 * service instead (install(binder)). start() is called with the server stand-ins (run.CStartDriver).
 */
package stubs;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.android.vending.billing.CStubInAppBillingService;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

public class CStubPlayStore {

	public static final String ACTION_BIND = "com.android.vending.billing.InAppBillingService.BIND";
	public static final ComponentName SERVICE = new ComponentName("com.android.vending", "com.android.vending.billing.InAppBillingService");

	/** Installs the unpaid billing service in the running app's host. */
	public static void start() {
		install(new CStubInAppBillingService());
	}

	public static void stop() {
	}

	/** Installs this billing service in the running app's host. */
	public static void install(IBinder service) {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app.getPackageManager()).addServiceIfNotPresent(SERVICE);
		shadowOf(app.getPackageManager()).clearIntentFilterForService(SERVICE);
		shadowOf(app.getPackageManager()).addIntentFilterForService(SERVICE, new IntentFilter(ACTION_BIND));
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(ACTION_BIND).setPackage(SERVICE.getPackageName()), SERVICE, service);
	}
}
