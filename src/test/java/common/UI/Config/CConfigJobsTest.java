/*
 * Drives the settings screens end to end through CStartDriver and checks both the shown widgets
 * and the values written to the app's SharedPreferences. setUp starts the server stubs, launches
 * the app and accepts the consent prompt. start() is kept separate so a test can close the driver
 * and launch again to see what survives a restart. tearDown resets the log mode and the stub.CO01
 * property because both are process-wide and would carry into the next test. Screens are reached
 * with "menu:" code pairs, and widgets are looked up by "#" plus the id name.
 */
package common.UI.Config;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;

import common.Data.CPrefManager;
import common.Util.CLog;
import run.CStartDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Settings jobs from the launcher against the stand-in servers, as the start command
 * runs them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = stubs.CStubWebView.class)
public class CConfigJobsTest {

	private CStartDriver mDriver;

	@Before
	public void setUp() throws Exception {
		CStartDriver.stubs("start");
		// start() replaces mDriver, so a test that calls it again must first close the old driver,
		// as the restart tests do.
		start();
		mDriver.perform("tap:동의");
	}

	private void start() throws Exception {
		mDriver = new CStartDriver(false);
		mDriver.launch();
	}

	@After
	public void tearDown() {
		mDriver.close();
		// Two tests turn logging on through this static switch, so it is turned off here for every
		// test that follows.
		CLog.setLogMode(false, false);
		// Clearing the property keeps the newer-release answer limited to newerVersionIsOffered.
		System.clearProperty("stub.CO01");
	}

	@AfterClass
	public static void stopStubs() {
		CStartDriver.stubs("stop");
	}

	private boolean checked(String id) {
		return ((CheckBox) mDriver.find("#" + id, CheckBox.class)).isChecked();
	}

	private String text(String id) {
		return ((TextView) mDriver.find("#" + id, TextView.class)).getText().toString();
	}

	private SharedPreferences prefs() {
		// Reads through the top activity, so after a restart the values come from the new launch
		// and must have been persisted.
		return CPrefManager.getInstance(mDriver.topActivity()).getSharedPreferences();
	}

	/** Toggles kept after a restart, stock list refreshed (QT13), version state (CO01), portal choice kept. */
	@Test
	public void basicSettingsKeepTogglesRefreshListAndPortal() throws Exception {
		mDriver.perform("menu:8000000,8010000");
		// These starting values are what the restart check compares against.
		assertEquals("최신버전 이용중", text("menu_config_version_status_textview"));
		assertFalse(checked("menu_config_fast_search_on_setting"));
		mDriver.perform("tap:빠른 검색");
		// After the restart, quick search must read checked and menu_config_push_on_setting
		// unchecked.
		mDriver.perform("tap:실시간 시세");

		mDriver.perform("tap:종목정보 업데이트");
		mDriver.perform("tap:확인");
		assertTrue(mDriver.texts().contains("종목 데이터를 업데이트 하였습니다."));
		mDriver.perform("tap:확인");
		// The expected label is built from the current date in yyyy.MM.dd form at assertion time.
		assertEquals("마지막 업데이트 : " + new SimpleDateFormat("yyyy.MM.dd").format(new Date()), text("event_update_info_text"));

		mDriver.perform("tap:포털 뉴스");
		mDriver.perform("tap:네이버");
		// The portal choice is stored as an int under _portal_type, and the default of 0 is
		// returned when the key is absent.
		assertEquals(3, prefs().getInt("_portal_type", 0));

		// The relaunch skips setUp's consent tap, and the menu command works without it.
		mDriver.close();
		start();
		mDriver.perform("menu:8000000,8010000");
		assertTrue(checked("menu_config_fast_search_on_setting"));
		assertFalse(checked("menu_config_push_on_setting"));
		assertEquals(3, prefs().getInt("_portal_type", 0));
	}

	/** The three consents are saved (MY20) and read back (MY18); the price alarm keeps its stock and times. */
	@Test
	public void alarmConsentAndPriceAlarmAreSaved() throws Exception {
		mDriver.perform("menu:8000000,8010000");
		mDriver.perform("tap:알림 설정");
		// The starting states are recorded so the test holds whichever way they begin; each tap
		// then flips its box, and the check below expects the opposite.
		boolean email = checked("menu_config_email_setting");
		boolean sms = checked("menu_config_sms_setting");
		mDriver.perform("tap:이메일 수신");
		mDriver.perform("tap:확인");
		mDriver.perform("tap:문자 수신");
		mDriver.perform("tap:확인");
		// Seeds a value so tapping 시황 브리핑 can be shown to remove the key; commit writes it before
		// the tap.
		prefs().edit().putString("_briefing_present_date", "20250101").commit();
		mDriver.perform("tap:시황 브리핑");
		assertFalse(prefs().contains("_briefing_present_date"));
		mDriver.perform("tap:뒤로");

		mDriver.perform("tap:알림 설정");
		// Reopening the screen reads the consents back, so the flipped values must come from what
		// was saved.
		assertEquals(!email, checked("menu_config_email_setting"));
		assertEquals(!sms, checked("menu_config_sms_setting"));
		mDriver.perform("tap:뒤로");

		mDriver.perform("tap:시세 알람");
		mDriver.perform("tap:#menu_config_alarm_setting_toggle_button");
		mDriver.perform("tap:#menu_config_alarm_setting_before_checkbox_1");
		mDriver.perform("tap:종목 선택");
		// The type command enters the text after the "=" into the field with the given id.
		mDriver.perform("type:#search_input_edit=한빛");
		mDriver.perform("tap:한빛전자");
		mDriver.perform("tap:30분마다");
		mDriver.perform("back");

		// The defaults of false, -1 and null make any unsaved key fail the check instead of
		// matching by chance.
		SharedPreferences prefs = prefs();
		assertTrue(prefs.getBoolean("_sise_notice_use", false));
		assertEquals(1, prefs.getInt("_sise_before_notice_time", -1));
		assertEquals("100010", prefs.getString("_sise_event_notice_code", null));
		assertEquals(2, prefs.getInt("_sise_event_notice_time", -1));
	}

	/** The version screen and, in a build with logging, the log screen open from the basic settings. */
	@Test
	public void versionAndLogScreensOpen() throws Exception {
		// Logging is turned on before the menu opens so the 로그 설정 entry can be reached.
		CLog.setLogMode(true, false);
		mDriver.perform("menu:8000000,8010000");
		mDriver.perform("tap:버전 정보");
		assertTrue(mDriver.topActivity() instanceof CMenuConfigVersionCheckActivity);
		assertEquals("1.0.0", text("menu_config_version_check_recent_version_textview"));
		assertTrue(mDriver.texts().contains("최신 버전을 이용중입니다."));
		mDriver.perform("tap:뒤로");

		mDriver.perform("tap:로그 설정");
		assertTrue(mDriver.topActivity() instanceof CMenuConfigLogActivity);
		assertTrue(checked("android_log_chk"));
		mDriver.perform("tap:뒤로");
		assertFalse(mDriver.topActivity() instanceof CMenuConfigLogActivity);
	}

	/** Turning the app log off keeps the tstock log on, as its box shows. */
	@Test
	public void appLogOffKeepsTstockLog() throws Exception {
		CLog.setLogMode(true, false);
		mDriver.perform("menu:8000000,8010000");
		mDriver.perform("tap:로그 설정");
		assertTrue(checked("tstock_log_chk"));
		mDriver.perform("tap:#android_log_chk");
		assertTrue(CLog.mUseLogSetting);
	}

	/** A newer release on the server (CO01) is offered in the basic settings and on the version screen. */
	@Test
	public void newerVersionIsOffered() throws Exception {
		// Set before the menu opens so the version answer at that moment reports 1.0.1 rather than
		// 1.0.0.
		System.setProperty("stub.CO01", "Y");
		mDriver.perform("menu:8000000,8010000");
		assertTrue(mDriver.texts().contains("업데이트 있음"));
		mDriver.perform("tap:버전 정보");
		assertEquals("1.0.1", text("menu_config_version_check_recent_version_textview"));
		// Text lines carry a "[button] " prefix for buttons, so this matches the update button
		// itself.
		assertTrue(mDriver.texts().contains("[button] 업데이트"));
	}

	/** The lock-screen choices are kept after a restart. */
	@Test
	public void lockScreenSettingsAreKept() throws Exception {
		mDriver.perform("menu:8000000,8020000");
		// The market-time option starts checked, so the tap below turns it off.
		assertTrue(checked("menu_config_open_market_time_setting"));
		mDriver.perform("tap:장중에만 켜기");
		mDriver.perform("tap:실시간 시세 사용");
		mDriver.perform("tap:잠금화면 배경색");
		mDriver.perform("tap:검은색");

		mDriver.close();
		start();
		mDriver.perform("menu:8000000,8020000");
		assertFalse(checked("menu_config_open_market_time_setting"));
		assertFalse(checked("menu_config_realtime_sise_setting"));
		assertEquals("검은색", text("menu_lockscreen_background_text"));
	}
}
