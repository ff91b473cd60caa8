/*
 * Runs FCM token registration and message delivery through a test FCM platform, starting
 * CMyFirebaseMessagingService the way the system would. The test first completes the encryption
 * key exchange, then requests registration. The service started with the token stores it and sends
 * IN11, which the debug logs confirm. A delivered data message runs the service again, and the
 * posted notification's title, text and CMaster menu bundle are checked.
 */
package common.Fcm;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.firebase.messaging.CStubFcmPlatform;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import common.Data.CPrefManager;
import common.Network.CConnAsyncTask;
import common.UI.CInitManager;
import common.Util.CAESUtil;
import common.Util.CLog;
import run.CStartDriver;

import java.net.URLEncoder;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push messages through the FCM stand-in (stubs/lib): the registration the start-up chain asks
 * for hands the app a token, which is stored and registered with the TR server (IN11); a message
 * with title, text and menu ids posts a notification that opens CMaster at that menu.
 */
@RunWith(RobolectricTestRunner.class)
public class CFcmJobsTest {

	private Application mApp;

	@BeforeClass
	public static void startStubs() {
		CStartDriver.stubs("start");
	}

	@AfterClass
	public static void stopStubs() {
		CStartDriver.stubs("stop");
	}

	@Before
	public void setUp() throws Exception {
		// Clearing the CPrefManager singleton by reflection makes each test build its preferences
		// against the current Robolectric application.
		java.lang.reflect.Field prefs = CPrefManager.class.getDeclaredField("instance");
		prefs.setAccessible(true);
		prefs.set(null, null);
		mApp = RuntimeEnvironment.getApplication();
	}

	/** Idles the main thread until the condition holds (at most 10 s). */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		// Runs up to 400 rounds, each advancing the main looper clock by 25 ms and sleeping 25 ms
		// of real time so background work can progress; the final check fails the test if the
		// condition never held.
		for (int i = 0; i < 400 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			Thread.sleep(25);
		}
		assertTrue(done.call());
	}

	/** Starts the service the platform asked for, as the system would, and lets it finish its work. */
	private Intent runStartedService(int startId) throws Exception {
		// The platform's request shows up as a started-service intent, and getNextStartedService
		// consumes it so the next call sees the following one.
		waitFor(() -> shadowOf(mApp).peekNextStartedService() != null);
		Intent intent = shadowOf(mApp).getNextStartedService();
		assertEquals(CMyFirebaseMessagingService.class.getName(), intent.getComponent().getClassName());
		// Creates and starts the service with that intent; waiting until it stops itself is how
		// the test knows its work has finished.
		final CMyFirebaseMessagingService service = Robolectric.buildService(CMyFirebaseMessagingService.class, intent).create().startCommand(0, startId).get();
		waitFor(() -> shadowOf(service).isStoppedBySelf());
		return intent;
	}

	private static boolean logged(String tag, String start) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) if (item.msg.startsWith(start)) return true;
		return false;
	}

	@Test
	public void tokenIsRegisteredAndMessageOpensItsMenu() throws Exception {
		// the chain's IN09 step, then its push step (CCommonActivity HANDLE_PUSH)
		CInitManager.initEncrypt(new Handler(Looper.getMainLooper()));
		// Registration waits for the IN09 exchange to finish, meaning no task is still running and
		// an AES key has been set.
		waitFor(() -> CConnAsyncTask.runningHashMap.isEmpty() && !CAESUtil.getInstance().getKey().isEmpty());
		// Debug logging is on only for the registration, because the assertions below read its log
		// lines; ShadowLog.clear drops earlier lines.
		CLog.setLogMode(true, false);
		ShadowLog.clear();
		assertTrue(CFcmManager.registerFcm(mApp));

		// The service's intent carries the issued token, which must equal the stored registration
		// id.
		final String token = runStartedService(1).getStringExtra("token");
		assertEquals(token, CPrefManager.getInstance(mApp).getSharedPreferences().getString("_push_fcm_reg_id", ""));
		assertTrue(logged("CTCPClientConnector", "sendRecvMsgRawBytes:actionID= IN11"));
		// The IN11 values start with X, an empty field, the token length and the token; only the
		// token's first 20 characters are matched.
		assertTrue(logged("CPacketDataFactory", "makeSendMSG:trcode=IN11, values=[X, , " + token.length() + ", " + token.substring(0, 20)));
		assertFalse(logged("CMyFirebaseMessagingService", "Exception"));
		CLog.setLogMode(false, false);

		Map<String, String> data = new HashMap<>();
		// Title and text travel URL-encoded and must appear decoded in notification 11.
		data.put("noti_title", URLEncoder.encode("관심종목 알림", "UTF-8"));
		data.put("noti_message", URLEncoder.encode("한빛전자 5% 상승", "UTF-8"));
		data.put("one_depth", "2000000");
		data.put("two_depth", "2010000");
		data.put("three_depth", "2010010");
		CStubFcmPlatform.deliverMessage(mApp, "1234567890", data);
		runStartedService(2);

		final NotificationManager notices = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(notices).getNotification(11) != null);
		Notification notice = shadowOf(notices).getNotification(11);
		assertEquals("관심종목 알림", String.valueOf(notice.extras.getCharSequence(Notification.EXTRA_TITLE)));
		assertEquals("한빛전자 5% 상승", String.valueOf(notice.extras.getCharSequence(Notification.EXTRA_TEXT)));

		// getSavedIntent reads the intent wrapped in the PendingIntent; the depth ids sent as
		// strings must come back as ints in menu_bundle.
		Intent open = shadowOf(notice.contentIntent).getSavedIntent();
		assertEquals(mApp.getPackageName() + ".UI.CMaster", open.getComponent().getClassName());
		assertEquals("menu_bundle_gcm", open.getAction());
		Bundle menu = open.getBundleExtra("menu_bundle");
		assertEquals(2000000, menu.getInt("_intent_one_depth_id"));
		assertEquals(2010000, menu.getInt("_intent_two_depth_id"));
		assertEquals(2010010, menu.getInt("_intent_three_depth_id"));
	}
}
