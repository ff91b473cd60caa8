/*
 * Launches the app through CStartDriver, opens the basic settings and taps the quick-search row
 * twice, checking the result with Robolectric's ShadowNotificationManager. After the first tap, a
 * notification with NOTI_FAST_SEARCH_ID must exist and carry FLAG_ONGOING_EVENT. Its content
 * intent's data must also be the main URI plus "?action=search". After the second tap, that
 * notification must be gone. setUp resets shared singletons so the settings start from new
 * preferences.
 */
package common.UI.Notification;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import common.Data.CPrefManager;
import common.UI.R;
import common.Util.CAESUtil;
import run.CStartDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The quick-search notification follows its setting in the basic settings (8010000), run from
 * the launcher as the start command runs it: on, an ongoing notification that opens the search;
 * off, none.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CSearchNotificationJobTest {

	private CStartDriver mDriver;

	@Before
	public void setUp() throws Exception {
		// Sets CPrefManager's static instance to null through reflection, so the next getInstance
		// builds a new one instead of reusing one made by an earlier test in the same process.
		java.lang.reflect.Field prefs = CPrefManager.class.getDeclaredField("instance");
		prefs.setAccessible(true);
		prefs.set(null, null);
		// Resets the key held by the CAESUtil singleton before the app launches.
		CAESUtil.getInstance().setKey("");
		CStartDriver.stubs("start");
		// The driver is only created here; the test itself launches it so it can take the
		// notification manager's shadow first.
		mDriver = new CStartDriver(false);
	}

	@After
	public void tearDown() {
		mDriver.close();
	}

	@AfterClass
	public static void stopStubs() {
		CStartDriver.stubs("stop");
	}

	@Test
	public void quickSearchNotificationFollowsItsSetting() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowNotificationManager notices = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
		mDriver.launch();
		mDriver.perform("tap:동의");
		mDriver.perform("menu:8000000,8010000,-1");

		mDriver.perform("tap:#menu_config_fast_search_setting_layout");
		Notification search = notices.getNotification(CNotification.NOTI_FAST_SEARCH_ID);
		assertNotNull(search);
		// Tests the ongoing bit with a mask, so other flags set on the notification don't affect
		// the result.
		assertTrue((search.flags & Notification.FLAG_ONGOING_EVENT) != 0);
		// String.valueOf turns missing data into "null", so a wrong intent fails the comparison
		// instead of throwing.
		assertEquals(app.getString(R.string.tstock_uri_full_main) + "?action=search", String.valueOf(shadowOf(search.contentIntent).getSavedIntent().getData()));

		mDriver.perform("tap:#menu_config_fast_search_setting_layout");
		// The second tap turns the setting off, so the notification must be cancelled and the
		// lookup must return null.
		assertNull(notices.getNotification(CNotification.NOTI_FAST_SEARCH_ID));
	}
}
