package common.LockScreen.Service;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import common.Data.CEventInfo;
import common.Data.CPrefManager;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_4096;
import common.Data.Network.Res.CTR_LS02;
import common.LockScreen.Service.UI.CInterestListAdapter;
import common.LockScreen.Service.UI.CLockScreenActivity;
import common.LockScreen.Service.UI.CLockScreenLayout;
import common.Network.CConnAsyncTask;
import common.UI.R;
import common.UI.Service.CTStockService;
import common.Util.CAESUtil;
import run.CStartDriver;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lock screen: with it turned on, the service's receiver shows CLockScreenActivity when the
 * screen comes on; it lists the watch-list group (LS01, LS02) and the indices (LS03) of the
 * stand-in TR server, its search finds a stock, and a stock opens the app at its price menu.
 */
@RunWith(RobolectricTestRunner.class)
public class CLockScreenJobsTest {

	private Application mApp;

	@BeforeClass
	public static void startStubs() {
		CStartDriver.stubs("start");
	}

	@AfterClass
	public static void stopStubs() {
		CStartDriver.stubs("stop");
		System.clearProperty("stub.auction");
	}

	@Before
	public void setUp() throws Exception {
		java.lang.reflect.Field prefs = CPrefManager.class.getDeclaredField("instance");
		prefs.setAccessible(true);
		prefs.set(null, null);
		CAESUtil.getInstance().setKey("");
		mApp = RuntimeEnvironment.getApplication();
		shadowOf(mApp).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		CPrefManager.getInstance(mApp).getSharedPreferences().edit()
				.putBoolean("env_off_lockscreen", true)
				.putBoolean("env_only_in_market_time", false)
				.putBoolean("lock_screen_setting_guide_show", true).commit();
	}

	static void settle() throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			if (CConnAsyncTask.runningHashMap.isEmpty() && shadowOf(Looper.getMainLooper()).isIdle()) return;
			Thread.sleep(25);
		}
	}

	private static <T extends View> List<T> find(View root, Class<T> type, List<T> out) {
		if (type.isInstance(root)) out.add(type.cast(root));
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) find(((ViewGroup) root).getChildAt(i), type, out);
		}
		return out;
	}

	/** The price menu of the app with the chosen stock, as the lock screen opens it. */
	private void assertOpensPriceMenu(Intent open) {
		assertNotNull(open);
		assertEquals(mApp.getPackageName() + ".UI.CMaster", open.getComponent().getClassName());
		Bundle menu = open.getBundleExtra("menu_bundle");
		assertEquals(2000000, menu.getInt("_intent_one_depth_id"));
		assertEquals(2010010, menu.getInt("_intent_three_depth_id"));
	}

	@Test
	public void screenOnShowsWatchListAndIndicesAndOpensPrice() throws Exception {
		// the stand-in's market is open (its closing auction), whatever the hour
		System.setProperty("stub.auction", "Y");
		ServiceController<CTStockService> service = Robolectric.buildService(CTStockService.class).create().startCommand(0, 1);
		mApp.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		mApp.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		Intent shown = shadowOf(mApp).getNextStartedActivity();
		assertNotNull(shown);
		assertEquals(CLockScreenActivity.class.getName(), shown.getComponent().getClassName());

		ActivityController<CLockScreenActivity> lock = Robolectric.buildActivity(CLockScreenActivity.class, shown).setup();
		settle();
		View root = lock.get().getWindow().getDecorView();

		// the watch list of group 1: LS01 codes with LS02 prices
		ListView stocks = (ListView) root.findViewById(R.id.lockscreen_interest_layout).findViewById(R.id.list_view);
		assertEquals(3, stocks.getAdapter().getCount());
		assertEquals("한빛전자", ((CTR_LS02.RowData) stocks.getAdapter().getItem(0)).name);
		// the indices of LS03, one page an area
		ViewPager indices = (ViewPager) root.findViewById(R.id.lockscreen_index_pager);
		assertEquals(2, indices.getAdapter().getCount());
		// the header tells the open market (LS03's jangId, then 4099's, in the lock screen's codes)
		assertEquals(CLockScreenLayout.MARKET_OPEN, ((TextView) root.findViewById(R.id.market_state_textview)).getText().toString());

		// a stock of the list opens the app at its price
		stocks.performItemClick(stocks, 0, 0);
		assertOpensPriceMenu(shadowOf(lock.get()).getNextStartedActivity());

		// the search finds a stock of the stand-in's list and opens its price too
		lock.get().initSearchView(0);
		settle();
		EditText field = find(root.findViewById(R.id.lockscreen_sub_layout), EditText.class, new ArrayList<EditText>()).get(0);
		field.setText("미래");
		settle();
		ListView found = (ListView) root.findViewById(R.id.search_result_list);
		assertTrue(found.getAdapter().getCount() > 0);
		found.performItemClick(found, 0, 0);
		assertOpensPriceMenu(shadowOf(lock.get()).getNextStartedActivity());

		lock.pause().stop().destroy();
		service.destroy();
	}

	/** An empty lock-screen group's 종목추가, then 관심Best, lists KOSPI by interest (QT02 type 2), not by volume. */
	@Test
	public void interestBestPopupListsByInterest() throws Exception {
		CPrefManager.getInstance(mApp).getSharedPreferences().edit().putInt("env_lockscreen_interest_group", 3).commit();
		ServiceController<CTStockService> service = Robolectric.buildService(CTStockService.class).create().startCommand(0, 1);
		mApp.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		shadowOf(Looper.getMainLooper()).idle();
		ActivityController<CLockScreenActivity> lock = Robolectric.buildActivity(CLockScreenActivity.class, shadowOf(mApp).getNextStartedActivity()).setup();
		settle();
		lock.get().findViewById(R.id.lockscreen_interest_null_button).performClick();
		settle();
		lock.get().findViewById(R.id.search_best_btn).performClick();
		settle();
		ListView best = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.search_result_list);
		// interest: 한빛전자, 대성화학, 서울금융지주; volume would put 서울금융지주 second
		assertEquals("대성화학", ((CEventInfo) best.getAdapter().getItem(1)).name);
		lock.pause().stop().destroy();
		service.destroy();
	}

	/** A pushed price reaches its watch-list row also when a row before it has no code. */
	@Test
	public void pushedPriceUpdatesRowAfterRowWithoutCode() {
		CTR_LS02 ls02 = new CTR_LS02();
		ls02.rowList = new ArrayList<CTR_LS02.RowData>();
		for (String code : new String[] { "", "100010" }) {
			CTR_LS02.RowData row = new CTR_LS02.RowData();
			row.code = code;
			row.currPrice = "71000";
			ls02.rowList.add(row);
		}
		ls02.listCnt = 2;
		CInterestListAdapter adapter = new CInterestListAdapter(mApp, ls02, true);

		CTR_4096 quote = new CTR_4096();
		quote.code = "100010";
		quote.currPrice = "71700";
		CPacketData packet = new CPacketData();
		packet.setActionID("4096");
		packet.setPacketBody(quote);
		adapter.pushPacketData(packet);
		assertEquals("71700", ((CTR_LS02.RowData) adapter.getItem(1)).currPrice);
	}
}
