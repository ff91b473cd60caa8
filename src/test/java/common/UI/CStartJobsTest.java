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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Start and frame jobs (J1, J4, J5, J6), run from the launcher as the start command runs them,
 * against the stand-in servers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CStartJobsTest {

	private CStartDriver mDriver;

	@Before
	public void setUp() throws Exception {
		CStartDriver.stubs("start");
		mDriver = new CStartDriver(false);
		mDriver.launch();
	}

	@After
	public void tearDown() {
		mDriver.close();
	}

	@AfterClass
	public static void stopStubs() {
		CStartDriver.stubs("stop");
	}

	private CCommonActivity agree() throws Exception {
		assertTrue(mDriver.topActivity() instanceof CPermissionActivity);
		mDriver.perform("tap:동의");
		assertTrue(mDriver.topActivity() instanceof CMaster);
		return (CCommonActivity) mDriver.topActivity();
	}

	private static int topMenuId(CCommonActivity activity) {
		CMenuItemInfo info = activity.getCurrentMenuItemInfo();
		return info.bundle.getInt(CMenuItemInfo.INTENT_ONE_DEPTH_ID, -1);
	}

	/** J1: consent, then the chain against the stand-in (IN09 key installed), ends on the first menu. */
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
		mDriver.perform("tap:거부");
		mDriver.perform("tap:확인");
		assertTrue(mDriver.isClosed());
	}

	/** J4: the all-menu opens a top-level menu's frame, and back twice closes the app. */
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

	/** J4: the favourite settings, saved in their new window, change the favourite bar. */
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

	/** J5: the title search of the all-menu finds a stock of the stand-in's list and opens its price. */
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

	/** J6: the deep link URI with action=price opens that stock's current price. */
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
}
