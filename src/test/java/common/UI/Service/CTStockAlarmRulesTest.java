package common.UI.Service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import common.Data.CAppInfo;
import common.Data.CDataManager;
import common.Data.CPrefManager;
import run.CStartDriver;

import java.util.Calendar;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The clock rules of the alarms (CTStockAlarmManager / CTStockAlarmTimerTask) on the host's clock,
 * read in a time zone that puts it at the hour under test: price notices only in market hours, the
 * open and close notices at the chosen minutes (set through CTStockServiceReceiver, as the alarm
 * settings hand them on), and the holiday flag from CO02.
 */
@RunWith(RobolectricTestRunner.class)
public class CTStockAlarmRulesTest {

	private Application mApp;
	private ShadowNotificationManager mNotices;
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
		CTStockServiceJobsTest.reset(CPrefManager.class, "instance");
		CTStockServiceJobsTest.reset(CTStockAlarmManager.class, "instance");
		mApp = RuntimeEnvironment.getApplication();
		mNotices = shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE));
		mZone = TimeZone.getDefault();
		CDataManager.getInstance().getAppInfo().isHoliDay = false;
	}

	@After
	public void tearDown() {
		CTStockAlarmManager.getInstance(mApp).cancelAllTimers();
		TimeZone.setDefault(mZone);
	}

	private Notification priceNoticeAt(int hour, int minute) throws Exception {
		((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		CTStockServiceJobsTest.setLocalTime(hour, minute);
		new CTStockAlarmTimerTask(mApp, CTStockAlarmTimerTask.CHECK_TYPE_EVENT_SISE_TIME).run();
		CTStockServiceJobsTest.settle();
		return mNotices.getNotification(CTStockAlarmTimerTask.CHECK_TYPE_EVENT_SISE_TIME);
	}

	/** Price notices run from 9:00 to 14:59 only, and not at all on a holiday. */
	@Test
	public void priceNoticeOnlyInMarketHoursOnWorkingDays() throws Exception {
		CPrefManager.getInstance(mApp).getSharedPreferences().edit().putString("_sise_event_notice_code", "100010").commit();
		assertNull(priceNoticeAt(8, 59));
		assertNotNull(priceNoticeAt(9, 0));
		assertNotNull(priceNoticeAt(14, 59));
		assertNull(priceNoticeAt(15, 0));

		CDataManager.getInstance().getAppInfo().isHoliDay = true;
		assertNull(priceNoticeAt(10, 0));
	}

	private String marketNoticeAt(int hour, int minute, int beforeType, int afterType) throws Exception {
		((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		CTStockServiceJobsTest.setLocalTime(hour, minute);
		CPrefManager.getInstance(mApp).getSharedPreferences().edit()
				.putInt("_sise_before_notice_time", beforeType).putInt("_sise_after_notice_time", afterType).commit();
		// as the alarm settings screen hands its change on
		CTStockServiceReceiver.sendNotificationAlarm(mApp);
		Notification notice = null;
		for (int i = 0; i < 40 && notice == null; i++) {
			shadowOf(android.os.Looper.getMainLooper()).idle();
			Thread.sleep(25);
			notice = mNotices.getNotification(CTStockAlarmTimerTask.CHECK_TYPE_MARKET_TIME);
		}
		CTStockAlarmManager.getInstance(mApp).cancelNotificationAlarmTimers();
		return notice == null ? null : String.valueOf(notice.extras.getCharSequence(Notification.EXTRA_TEXT));
	}

	/** The open notice comes 5/10/15 minutes before 9:00 and the close notice 5/10/15 minutes before 15:30, at the chosen minute only. */
	@Test
	public void openAndCloseNoticesAtTheChosenMinutes() throws Exception {
		assertEquals("장시작 10분 전입니다.", marketNoticeAt(8, 50, 1, -1));
		assertEquals("장시작 15분 전입니다.", marketNoticeAt(8, 45, 2, -1));
		assertNull(marketNoticeAt(8, 51, 1, -1));
		assertEquals("장마감 5분 전입니다.", marketNoticeAt(15, 25, -1, 0));
		assertEquals("장마감 10분 전입니다.", marketNoticeAt(15, 20, -1, 1));
		assertNull(marketNoticeAt(15, 20, -1, -1));
	}

	/** The daily check asks CO02 even while the holiday flag is up, so a holiday ends with the next working day. */
	@Test
	public void dailyCheckSetsTheHolidayFlagFromCo02() throws Exception {
		CAppInfo appInfo = CDataManager.getInstance().getAppInfo();
		// a Wednesday, then a Saturday, in the stand-in's calendar (CO02 answers Y on weekends)
		for (int day : new int[]{Calendar.WEDNESDAY, Calendar.SATURDAY}) {
			appInfo.isHoliDay = day == Calendar.WEDNESDAY;
			CTStockServiceJobsTest.setLocalDay(day, 8, 30);
			new CTStockAlarmTimerTask(mApp, CTStockAlarmTimerTask.CHECK_TYPE_DAILY_HOLIDAY_CHECK).run();
			CTStockServiceJobsTest.settle();
			assertEquals(day == Calendar.SATURDAY, appInfo.isHoliDay);
		}
	}
}
