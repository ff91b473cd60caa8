package common.UI.Service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import common.Data.CDataManager;
import common.Data.CPrefManager;
import common.Data.Network.CPacketData;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import run.CStartDriver;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Background service jobs: the boot and connectivity broadcasts start CTStockService, the
 * service forwards the TR server's real-time packets and posts the price-change notice (QT11) of the
 * chosen stock on the host's clock, against the stand-in TR server.
 */
@RunWith(RobolectricTestRunner.class)
public class CTStockServiceJobsTest {

	private Application mApp;
	private TimeZone mZone;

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
		// the app's singletons keep the context of the test that made them
		reset(CPrefManager.class, "instance");
		reset(CTStockAlarmManager.class, "instance");
		mApp = RuntimeEnvironment.getApplication();
		mZone = TimeZone.getDefault();
		CDataManager.getInstance().getAppInfo().isHoliDay = false;
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(mZone);
	}

	/** BOOT_COMPLETED and CONNECTIVITY_CHANGE reach the manifest receiver, which starts the service in the foreground. */
	@Test
	public void bootAndConnectivityStartTheService() {
		for (String action : new String[]{Intent.ACTION_BOOT_COMPLETED, ConnectivityManager.CONNECTIVITY_ACTION}) {
			mApp.sendBroadcast(new Intent(action));
			shadowOf(Looper.getMainLooper()).idle();
			Intent started = shadowOf(mApp).getNextStartedService();
			assertNotNull(action, started);
			assertEquals(CTStockService.class.getName(), started.getComponent().getClassName());

			ServiceController<CTStockService> service = Robolectric.buildService(CTStockService.class, started).create().startCommand(0, 1);
			Notification foreground = shadowOf(service.get()).getLastForegroundNotification();
			assertNotNull(foreground);
			service.destroy();
		}
	}

	/** A stock's real-time packet on the app's connection comes out of the service as the local PUSH_DATA broadcast. */
	@Test
	public void serviceForwardsPushesAsLocalBroadcast() throws Exception {
		ServiceController<CTStockService> service = Robolectric.buildService(CTStockService.class).create().startCommand(0, 1);
		final List<CPacketData> pushes = new ArrayList<>();
		LocalBroadcastManager.getInstance(mApp).registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				pushes.add((CPacketData) intent.getParcelableExtra("_intent_push_data"));
			}
		}, new IntentFilter(CTStockBroadcastReceiver.ACTION_PUSH_DATA));

		// a new connection asks for real-time prices with its first request (earlier tests may have left one open)
		CNetworkManager.getInstance().destroy();
		IClientConnector connector = CNetworkManager.getInstance().getConnector();
		connector.open();
		assertEquals("한빛전자", ((common.Data.Network.Res.CTR_QT11) connector.sendRecvMsg("QT11", "100010").getPacketBody()).name);
		CPacketData price = null;
		for (int i = 0; i < 200 && price == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			Thread.sleep(25);
			for (CPacketData p : pushes) if ("4096".equals(p.getActionID())) price = p;
		}
		connector.close();
		service.destroy();

		assertNotNull(price);
		assertEquals("100010", ((common.Data.Network.Res.CTR_4096) price.getPacketBody()).code);
	}

	/** With a price alarm set, the alarm task in market hours asks QT11 for the chosen stock and posts its price. */
	@Test
	public void priceAlarmPostsTheChosenStockInMarketHours() throws Exception {
		CPrefManager.getInstance(mApp).getSharedPreferences().edit().putString("_sise_event_notice_code", "200010").commit();
		setLocalTime(10, 5);

		new CTStockAlarmTimerTask(mApp, CTStockAlarmTimerTask.CHECK_TYPE_EVENT_SISE_TIME).run();
		settle();

		Notification notice = shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(CTStockAlarmTimerTask.CHECK_TYPE_EVENT_SISE_TIME);
		assertNotNull(notice);
		assertEquals("미래바이오", String.valueOf(notice.extras.getCharSequence(Notification.EXTRA_TITLE)));
		String link = String.valueOf(shadowOf(notice.contentIntent).getSavedIntent().getData());
		assertTrue(link, link.endsWith("?action=price&_intent_event_info=200010"));
	}

	static void reset(Class<?> type, String field) throws Exception {
		java.lang.reflect.Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}

	/** Sets the default time zone so that the host's clock reads hour:minute:30 now. */
	static void setLocalTime(int hour, int minute) {
		long utcOfDay = Math.floorMod(System.currentTimeMillis(), 86400000L);
		long offset = Math.floorMod((hour * 60L + minute) * 60000L + 30000L - utcOfDay, 86400000L);
		if (offset > 43200000L) offset -= 86400000L;
		TimeZone.setDefault(new SimpleTimeZone((int) offset, "test"));
	}

	/** Sets the default time zone so that the host's clock reads the given weekday (of the coming week) at hour:minute:30. */
	static void setLocalDay(int dayOfWeek, int hour, int minute) {
		setLocalTime(hour, minute);
		java.util.Calendar now = java.util.Calendar.getInstance();
		int days = Math.floorMod(dayOfWeek - now.get(java.util.Calendar.DAY_OF_WEEK), 7);
		TimeZone zone = TimeZone.getDefault();
		TimeZone.setDefault(new SimpleTimeZone(zone.getRawOffset() + days * 86400000, "test"));
	}

	/** Lets the app's server requests finish. */
	static void settle() throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			if (CConnAsyncTask.runningHashMap.isEmpty() && shadowOf(Looper.getMainLooper()).isIdle()) return;
			Thread.sleep(25);
		}
	}
}
