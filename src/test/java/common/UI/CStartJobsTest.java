package common.UI;

import android.app.Activity;
import android.content.SharedPreferences;

import com.WelriDex.EXTStock.UI.CMaster;
import com.WelriDex.EXTStock.UI.CPermissionActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import common.Data.CDataManager;
import common.Data.CPrefManager;
import common.UI.Menu.CMenuItemInfo;
import common.UI.Menu.CMenuNewWindowActivity;
import common.Util.CAESUtil;
import run.CStartDriver;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Start and frame jobs, run from the launcher as the start command runs them, against the
 * stand-in servers; the TR server is set to answer the notices and terms cases through the system
 * properties stub.IN01, stub.IN02, stub.IN04, stub.A003, stub.MY10, stub.MY18, stub.MY11.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CStartJobsTest {

	private static final String[] STUB_KEYS = {"stub.IN01", "stub.IN02", "stub.IN04", "stub.A003", "stub.MY10", "stub.MY18", "stub.MY11"};
	private CStartDriver mDriver;

	@Before
	public void setUp() throws Exception {
		// a fresh install in each test: the preference holder and the AES key are process-wide
		java.lang.reflect.Field prefs = CPrefManager.class.getDeclaredField("instance");
		prefs.setAccessible(true);
		prefs.set(null, null);
		CAESUtil.getInstance().setKey("");
		CStartDriver.stubs("start");
		mDriver = new CStartDriver(false);
	}

	@After
	public void tearDown() {
		mDriver.close();
		for (String key : STUB_KEYS) System.clearProperty(key);
	}

	@AfterClass
	public static void stopStubs() {
		CStartDriver.stubs("stop");
	}

	private CCommonActivity agree() throws Exception {
		mDriver.launch();
		assertTrue(mDriver.topActivity() instanceof CPermissionActivity);
		mDriver.perform("tap:동의");
		assertTrue(mDriver.topActivity() instanceof CMaster);
		return (CCommonActivity) mDriver.topActivity();
	}

	private static int topMenuId(CCommonActivity activity) {
		CMenuItemInfo info = activity.getCurrentMenuItemInfo();
		return info.bundle.getInt(CMenuItemInfo.INTENT_ONE_DEPTH_ID, -1);
	}

	/** Consent, then the chain against the stand-in (IN09 key installed), ends on the first menu. */
	@Test
	public void startShowsConsentThenRunsChainToFirstMenu() throws Exception {
		CCommonActivity main = agree();

		SharedPreferences prefs = CPrefManager.getInstance(main).getSharedPreferences();
		assertFalse(prefs.getBoolean("firstPermission", true));
		assertFalse(CAESUtil.getInstance().getKey().isEmpty());
		assertFalse(main.isShowProgress());
		assertEquals(1000000, topMenuId(main));
		assertTrue(mDriver.texts().contains("[button] 전체메뉴"));
	}

	/** Refusing the consent closes the app instead of starting the chain. */
	@Test
	public void refusingConsentClosesApp() throws Exception {
		mDriver.launch();
		mDriver.perform("tap:거부");
		mDriver.perform("tap:확인");
		assertTrue(mDriver.isClosed());
	}

	/** The all-menu opens a top-level menu's frame, and back twice closes the app. */
	@Test
	public void allMenuOpensFrameAndBackTwiceExits() throws Exception {
		CCommonActivity main = agree();
		mDriver.perform("tap:전체메뉴");
		assertTrue(main.isShowAllMenu());

		mDriver.perform("tap:지수종합");
		assertFalse(main.isShowAllMenu());
		assertEquals(4000000, topMenuId(main));

		// a second back closes the app only within 3 seconds of the first
		mDriver.perform("back");
		mDriver.perform("wait:3500");
		mDriver.perform("back");
		assertFalse(mDriver.isClosed());
		mDriver.perform("back");
		assertTrue(mDriver.isClosed());
	}

	/** A sub-menu chosen in the all-menu while its frame shows another one opens the sub-menu asked for. */
	@Test
	public void allMenuOpensSubMenuOfBuiltFrame() throws Exception {
		agree();
		mDriver.perform("uri:extstock://main?action=price&_intent_event_info=100010");
		mDriver.perform("tap:전체메뉴");
		mDriver.perform("tap:차트");
		assertTrue(mDriver.texts().toString(), shows("[x] 차트") && shows("[button] 전체화면"));
	}

	/** The favourite settings, saved in their new window, change the favourite bar. */
	@Test
	public void favoriteSettingsChangeTheBar() throws Exception {
		CCommonActivity main = agree();
		mDriver.perform("tap:메뉴설정");
		assertTrue(mDriver.topActivity() instanceof CMenuNewWindowActivity);

		// the check box in the row of 시장동향
		android.view.View row = (android.view.View) mDriver.find("시장동향", android.widget.TextView.class).getParent();
		row.findViewById(R.id.select_check).performClick();
		mDriver.perform("tap:완료");

		assertTrue(mDriver.topActivity() == main);
		String saved = CPrefManager.getInstance(main).getSharedPreferences().getString("menu_favorite_setting2", "");
		assertTrue(saved, saved.contains("4000000:false"));
		assertNull(mDriver.find("시장동향", android.view.View.class));
	}

	/** The title search of the all-menu finds a stock of the stand-in's list and opens its price. */
	@Test
	public void titleSearchOpensStockPrice() throws Exception {
		CCommonActivity main = agree();
		mDriver.perform("tap:전체메뉴");
		mDriver.perform("type:#title_search_edit=누리");
		mDriver.perform("tap:누리반도체");

		assertFalse(main.isShowAllMenu());
		assertEquals("200030", CDataManager.getInstance().getEventInfo().code);
		assertEquals(2000000, topMenuId(main));
	}

	/** The deep link URI with action=price opens that stock's current price. */
	@Test
	public void priceDeepLinkOpensStock() throws Exception {
		CCommonActivity main = agree();
		String uri = RuntimeEnvironment.getApplication().getString(R.string.tstock_uri_full_main);
		mDriver.perform("uri:" + uri + "?action=price&_intent_event_info=100020");

		assertEquals("100020", CDataManager.getInstance().getEventInfo().code);
		assertEquals(2000000, topMenuId(main));
		Activity top = mDriver.topActivity();
		assertTrue(top == main);
	}

	/** A push to the current price before any stock was picked opens the watch list's first stock. */
	@Test
	public void pushToPriceBeforeAnyStockOpensWatchListFirst() throws Exception {
		// nothing picked yet, in this process or before (the data manager is process-wide)
		for (String name : new String[]{"mEventInfo", "mDefaultEventInfo"}) {
			java.lang.reflect.Field f = CDataManager.class.getDeclaredField(name);
			f.setAccessible(true);
			f.set(CDataManager.getInstance(), null);
		}
		// the watch list of a fresh install (process-wide too): group 1, no codes cached
		common.Data.CInterestGroupManager.getInstance().setCurrentInterestGroupID(1);
		common.UI.Interest.Detail.CInterestDataManager.clearGroupCodes();
		agree();
		mDriver.perform("gcm:2000000,2010000,2010010");
		assertTrue(mDriver.texts().toString(), shows("한빛전자(100010)"));
	}

	private void start() throws Exception {
		mDriver.launch();
		mDriver.perform("tap:동의");
	}

	private boolean shows(String text) {
		return mDriver.texts().contains(text);
	}

	/** A system notice (IN01 "Y") is shown, and closing it closes the app. */
	@Test
	public void systemNoticeClosesApp() throws Exception {
		System.setProperty("stub.IN01", "Y");
		start();
		assertTrue(mDriver.texts().contains("[button] 확인"));
		mDriver.perform("tap:확인");
		assertTrue(mDriver.isClosed());
	}

	/** A forced upgrade (IN02 "F") refused ends the app after telling why. */
	@Test
	public void refusedForcedUpgradeClosesApp() throws Exception {
		System.setProperty("stub.IN02", "F");
		start();
		mDriver.perform("tap:취소");
		assertTrue(shows("업그레이드를 하셔야 서비스를 이용하실 수 있습니다."));
		mDriver.perform("tap:확인");
		assertTrue(mDriver.isClosed());
	}

	/** The event notice (IN04) hidden for its days stores the day it shows again, and the start goes on. */
	@Test
	public void eventNoticeHiddenForDaysStoresDateAndGoesOn() throws Exception {
		System.setProperty("stub.IN04", "Y");
		start();
		mDriver.perform("tap:#cooper_dialog_check");
		mDriver.perform("tap:확인");

		CCommonActivity main = (CCommonActivity) mDriver.topActivity();
		assertFalse(main.isShowProgress());
		SharedPreferences prefs = CPrefManager.getInstance(main).getSharedPreferences();
		Calendar today = Calendar.getInstance();
		int stored = prefs.getInt("_notice_present_date", -1);
		assertTrue(String.valueOf(stored), stored > today.get(Calendar.YEAR) * 1000 + today.get(Calendar.DAY_OF_YEAR));
	}

	/** The partnership notice (A003), once closed, lets the start go on to the first menu. */
	@Test
	public void partnershipNoticeThenStartGoesOn() throws Exception {
		System.setProperty("stub.A003", "Y");
		start();
		assertTrue(shows("[제휴 안내] 가람증권: 신규 계좌 개설 시 수수료 우대"));
		mDriver.perform("tap:확인");

		CCommonActivity main = (CCommonActivity) mDriver.topActivity();
		assertFalse(main.isShowProgress());
		assertEquals(1000000, topMenuId(main));
	}

	/** With the terms changed (MY10) and the screen asked for (MY18), 14+ then the re-consent lead to the main frame. */
	@Test
	public void ageGateThenTermsReconsentReachMainFrame() throws Exception {
		System.setProperty("stub.MY10", "Y");
		System.setProperty("stub.MY18", "0");
		start();
		mDriver.perform("tap:예, 14세 이상입니다");
		assertTrue(mDriver.topActivity() instanceof CChangingTermsAndConditionsActivity);
		assertTrue(shows("[button] 확인 (disabled)"));

		mDriver.perform("tap:약관 전체 동의");
		mDriver.perform("tap:#ui_changing_agree_btn");

		assertTrue(mDriver.topActivity() instanceof CMaster);
		assertEquals(1000000, ((CCommonActivity) mDriver.topActivity()).getCurrentMenuItemInfo().bundle.getInt("_intent_one_depth_id"));
	}

	/** For an SKT subscriber (MY11) the re-consent asks for the phone, and agreeing waits for its SMS code (MY30, MY31), which the SMS fills in. */
	@Test
	public void sktTermsReconsentWaitsForPhoneCode() throws Exception {
		System.setProperty("stub.MY10", "Y");
		System.setProperty("stub.MY18", "0");
		System.setProperty("stub.MY11", "Y");
		start();
		mDriver.perform("tap:예, 14세 이상입니다");
		mDriver.perform("type:#my_phone_no_textview1=010");
		mDriver.perform("type:#my_phone_no_textview2=5555");
		mDriver.perform("type:#my_phone_no_textview3=7777");
		mDriver.perform("tap:약관 전체 동의");
		mDriver.perform("tap:#ui_changing_agree_btn");
		assertTrue(mDriver.topActivity() instanceof CChangingTermsAndConditionsActivity);
		assertTrue(mDriver.texts().toString().contains("휴대폰 인증 후 이용하세요."));
		mDriver.perform("tap:확인");

		mDriver.perform("tap:인증요청");
		mDriver.perform("tap:확인");
		// the code comes by SMS: only the app's message ("[aT stock]") fills the field
		mDriver.perform("sms:인증번호 [654321]");
		android.widget.TextView code = mDriver.topActivity().findViewById(R.id.et_my_auth_no);
		assertEquals("", code.getText().toString());
		mDriver.perform("sms:[aT stock] 인증번호 [123456] 3분안에 입력필요");
		assertEquals("123456", code.getText().toString());
		mDriver.perform("tap:#btn_ok_authno");
		assertTrue(shows("휴대폰 인증이 완료되었습니다."));
		mDriver.perform("tap:확인");
		mDriver.perform("tap:#ui_changing_agree_btn");
		assertTrue(mDriver.topActivity() instanceof CMaster);
	}

	/** Under 14 the notice offers to end the app. */
	@Test
	public void underFourteenCanEndApp() throws Exception {
		System.setProperty("stub.MY10", "Y");
		start();
		mDriver.perform("tap:아니오");
		assertTrue(shows("14세 미만의 경우 이용이 제한됩니다. 이용에 불편을 드려 죄송합니다."));
		mDriver.perform("tap:종료");
		assertTrue(mDriver.isClosed());
	}
}
