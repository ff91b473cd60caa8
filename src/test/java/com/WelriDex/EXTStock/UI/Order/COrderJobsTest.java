package com.WelriDex.EXTStock.UI.Order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.widget.GridView;

import com.WelriDex.EXTStock.UI.Map.CBranchMapActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import common.Network.CNetworkManager;
import common.UI.Map.CBranchSearchActivity;
import common.UI.Order.CMainStockFirmManager;
import common.UI.Order.COrderStockFirmAdapter;
import common.UI.R;
import run.CStartDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Order jobs (broker grid and menu, branch guide and map, branches near me), run from
 * the launcher as the start command runs them, against the stand-in servers. The stand-in's brokers
 * (OR01): 가람증권 (3, branch file 3), 누리투자증권 (2), 다솜증권 (5, branch XML), 미르증권 (B, ready).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class COrderJobsTest {

	private CStartDriver mDriver;

	@Before
	public void setUp() throws Exception {
		CStartDriver.stubs("start");
		mDriver = new CStartDriver(false);
		mDriver.launch();
		mDriver.perform("tap:동의");
		mDriver.perform("menu:3000000,-1,-1");
	}

	@After
	public void tearDown() {
		mDriver.close();
	}

	@AfterClass
	public static void stopStubs() {
		CStartDriver.stubs("stop");
	}

	private COrderStockFirmAdapter grid() {
		return (COrderStockFirmAdapter) ((GridView) mDriver.find("#order_stock_menu_grid", GridView.class)).getAdapter();
	}

	/** Taps the grid cell of a broker (the cells show only logos). */
	private void tapBroker(String prdtType) throws Exception {
		GridView grid = (GridView) mDriver.find("#order_stock_menu_grid", GridView.class);
		for (int i = 0; i < grid.getCount(); i++) {
			if (prdtType.equals(grid().getItem(i).prdtType)) grid.performItemClick(grid.getChildAt(i), i, i);
		}
		mDriver.perform("screen");
	}

	private Intent nextStarted() {
		ShadowActivity.IntentForResult started = shadowOf(mDriver.topActivity()).peekNextStartedActivityForResult();
		return started == null ? shadowOf(mDriver.topActivity()).peekNextStartedActivity() : started.intent;
	}

	/** The brokers with their marks; a broker's menu sets and unsets the main broker and opens the store page of an app not installed. */
	@Test
	public void brokerMenuSetsMainBrokerAndOpensStorePage() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		COrderStockFirmAdapter grid = grid();
		assertEquals(4, grid.getCount());
		assertNull(grid.getSelectedRow());
		assertFalse(mDriver.texts().toString(), mDriver.texts().contains("[x] 주거래"));
		assertTrue(mDriver.texts().contains("준비중"));

		tapBroker("B");
		assertTrue(mDriver.texts().contains("오픈 준비중입니다."));
		mDriver.perform("tap:확인");

		// the broker app is not installed: its store page opens
		tapBroker("3");
		mDriver.step("tap:다운로드");
		assertEquals("market://details?id=com.example.garam.mts", String.valueOf(nextStarted().getData()));
		mDriver.perform("wait:100");

		// installed, it becomes the main broker: marked, and the menus that need one appear
		PackageInfo broker = new PackageInfo();
		broker.packageName = "com.example.garam.mts";
		shadowOf(app.getPackageManager()).installPackage(broker);
		tapBroker("3");
		mDriver.perform("tap:주증권사 등록");
		mDriver.perform("tap:확인");
		assertEquals("3", grid().getSelectedRow().prdtType);
		assertTrue(CMainStockFirmManager.getInstance().checkMainStockFirm(app));
		mDriver.perform("tap:전체메뉴");
		assertNotNull(mDriver.find("매매동향", android.view.View.class));
		mDriver.perform("back");

		tapBroker("3");
		mDriver.perform("tap:주증권사 해제");
		mDriver.perform("tap:확인");
		assertNull(grid().getSelectedRow());
		mDriver.perform("tap:전체메뉴");
		assertNull(mDriver.find("매매동향", android.view.View.class));
	}

	/** A firm's branch guide lists its branches, filters by address, and a branch opens the map with its marker and a dial button. */
	@Test
	public void branchGuideFiltersAndOpensTheBranchOnTheMap() throws Exception {
		tapBroker("3");
		mDriver.perform("tap:지점안내");
		assertTrue(mDriver.topActivity() instanceof CBranchSearchActivity);
		assertTrue(mDriver.texts().contains("가람증권 지점안내"));

		mDriver.perform("type:#search_edit_text=강남구");
		mDriver.perform("tap:지점명/주소로 찾기");
		assertTrue(mDriver.texts().contains("강남"));
		assertFalse(mDriver.texts().contains("여의도"));

		mDriver.perform("tap:강남");
		assertTrue(mDriver.topActivity() instanceof CBranchMapActivity);
		assertTrue(mDriver.texts().contains("강남지점"));
		assertTrue(mDriver.texts().toString(), mDriver.texts().contains("강남 | 서울특별시 강남구 테헤란로 152 | 37.50050,127.03620"));
		mDriver.step("tap:전화걸기");
		Intent dial = nextStarted();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:02-3773-1002", String.valueOf(dial.getData()));
	}

	/** Near me, with a location set, marks the branches inside the radius (2 km) and none outside. */
	@Test
	public void nearMeMarksBranchesInsideTheRadius() throws Exception {
		tapBroker("3");
		mDriver.perform("tap:지점안내");
		mDriver.perform("tap:내 위치 주변 지점 찾기");
		Activity map = mDriver.topActivity();
		assertTrue(map instanceof CBranchMapActivity);

		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(37.5215);
		here.setLongitude(126.9243);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) map.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		mDriver.perform("wait:200");

		String shown = mDriver.texts().toString();
		assertTrue(shown, shown.contains("현재 내 위치"));
		assertTrue(shown, shown.contains("여의도  02-3773-1001"));
		assertFalse(shown, shown.contains("강남  ") || shown.contains("부산  "));
	}

	/** Setting the main broker after the server connection dropped still opens its event dialog (UR01). */
	@Test
	public void mainBrokerEventOpensAfterTheConnectionDropped() throws Exception {
		PackageInfo broker = new PackageInfo();
		broker.packageName = "com.example.garam.mts";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(broker);
		tapBroker("3");
		mDriver.perform("tap:주증권사 등록");
		CNetworkManager.getInstance().close();
		mDriver.perform("tap:확인");
		mDriver.perform("wait:1000");
		assertTrue(mDriver.texts().toString(), mDriver.texts().contains("주증권사 설정 이벤트 응모하기"));
	}
}
