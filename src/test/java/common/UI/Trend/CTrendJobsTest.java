/*
 * Drives the market-trend menu (4000000) from app launch through CStartDriver, one sub-menu per
 * test, mostly by reading the visible texts joined by newlines. Each test starts the stub servers,
 * launches, accepts the first screen, and stop closes the app before stopping them. Where text is
 * not enough, find walks the top activity's view tree for a view of a given class, and field reads
 * private state by reflection, such as the chart layer's received TR and chart type. Two tests
 * feed a layer directly, one with a hand-built TR through setTr and one with a synthetic drag,
 * then read the result.
 */
package common.UI.Trend;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import common.Data.Network.Res.CTR_IX08;
import common.Data.Network.Res.CTR_QT06;
import common.UI.Chart.CChartView;
import common.UI.Chart.CLandChartActivity;
import common.UI.R;
import common.UI.Trend.Index.CTrendIndexChartLayer;
import common.UI.Trend.Index.CTrendIndexSiseLayer;
import run.CStartDriver;

import java.lang.reflect.Field;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * 시장동향(4000000) 화면들을 앱 시작부터, 대역 TR 서버(stubs.CStubTrServer)의 시세로 한 화면씩.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CTrendJobsTest {
	private CStartDriver mApp;

	@Before
	public void start() throws Exception {
		CStartDriver.stubs("start");
		mApp = new CStartDriver(false);
		mApp.launch();
		mApp.perform("tap:동의");
	}

	@After
	public void stop() {
		mApp.close();
		CStartDriver.stubs("stop");
	}

	private String screen() {
		return String.join("\n", mApp.texts());
	}

	/**
	 * Depth-first in child order, v itself first; returns the first match or null.
	 */
	private static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v)) return type.cast(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) return found;
			}
		return null;
	}

	/**
	 * Looked up on every call, since taps can bring a different activity to the front.
	 */
	private View root() {
		return mApp.topActivity().getWindow().getDecorView();
	}

	@Test
	public void indexOverviewShowsAreasAndStockLoanPageAndFollowsPushes() throws Exception {
		mApp.perform("menu:4000000,4010000,-1");
		String s = screen();
		assertTrue(s, s.contains("국내\n코스피\n") && s.contains("업종\n전기전자"));
		WebView web = (WebView) root().findViewById(R.id.foreign_webview);
		// The web view's loaded page is read from its shadow and must be this exact local address.
		assertEquals("http://127.0.0.1:18050/stock-loan", shadowOf(web).getLastLoadedUrl());

		// the stand-in server's 4099 pushes (their time with seconds) reach the screen through the app's service
		mApp.perform("wait:2000");
		s = screen();
		// (?s) lets .* cross newlines; the line right after 코스피 must now be a time with seconds.
		assertTrue(s, s.matches("(?s).*국내\n코스피\n\\d\\d:\\d\\d:\\d\\d\n.*"));
	}

	@Test
	public void moversListShowsEachRankTypeAndMarketAndOpensThePrice() throws Exception {
		mApp.perform("menu:4000000,4020000,-1");
		String s = screen();
		// 상승 is checked by default and its list leaves out the name the 하락 list shows.
		assertTrue(s, s.contains("[x] 상승") && s.contains("대성화학") && !s.contains("서울금융지주"));
		mApp.perform("tap:하락");
		s = screen();
		assertTrue(s, s.contains("서울금융지주") && !s.contains("대성화학"));
		mApp.perform("tap:코스닥");
		s = screen();
		assertTrue(s, s.contains("[x] 코스닥") && s.contains("코리아소프트") && !s.contains("서울금융지주"));
		mApp.perform("tap:코리아소프트");
		assertTrue(screen().contains("코리아소프트(200020)"));
	}

	@Test
	public void moversRowWithBlankChangeTypeShowsDashes() throws Exception {
		mApp.perform("menu:4000000,4020000,-1");
		// One row with price, change and ratio set but an empty changeType, handed straight to the
		// sise layer.
		CTR_IX08.RowData row = new CTR_IX08.RowData();
		row.code = "100020"; row.name = "대성화학"; row.currPrice = "248000";
		row.changeType = ""; row.change = "3000"; row.changeRatio = "1.22";
		CTR_IX08 tr = new CTR_IX08();
		tr.rowList = new ArrayList<>();
		tr.rowList.add(row);
		find(root(), CTrendIndexSiseLayer.class).setTr(tr);
		mApp.perform("screen");
		String s = screen();
		// Despite the set values, the three cells after the name must show dashes, so the empty
		// changeType alone decides the display.
		assertTrue(s, s.contains("대성화학\n-\n-\n-\n"));
	}

	@Test
	public void indexChartShowsEachPeriodPagesBackShowsCountsAndOpensFullScreen() throws Exception {
		mApp.perform("menu:4000000,4030000,-1");
		CTrendIndexChartLayer layer = find(root(), CTrendIndexChartLayer.class);
		// A non-empty mRecvTR row list shows the chart data arrived for the default period.
		assertTrue(rows(layer) > 0);
		String s = screen();
		assertTrue(s, s.contains("[x] 코스피\n[ ] 코스닥\n3\n412\n88\n420\n1"));

		for (String[] t : new String[][] { { "주", "1" }, { "월", "2" }, { "5분", "105" } }) {
			mApp.perform("tap:" + t[0]);
			// Each period tab must set mMainChartType to its paired number, 주 1, 월 2, 5분 105, and
			// still hold rows; the tab label names any failure.
			assertEquals(t[0], Integer.parseInt(t[1]), field(layer, "mMainChartType"));
			assertTrue(t[0], rows(layer) > 0);
		}

		mApp.perform("tap:일");
		// The row count on 일 is taken before the drag; after the wait it must be larger, so older
		// bars were added.
		int before = rows(layer);
		dragRight(find(root(), CChartView.class));
		mApp.perform("wait:300");
		assertTrue(rows(layer) > before);

		// The frame tap leaves the chart for the summary screen with 시세종합 and 하락 checked.
		mApp.perform("tap:#ui_trend_top_layer_frame_low");
		s = screen();
		assertTrue(s, s.contains("[x] 시세종합") && s.contains("[x] 하락") && s.contains("서울금융지주"));

		mApp.perform("menu:4000000,4030000,-1");
		mApp.perform("tap:전체화면");
		assertTrue(mApp.topActivity() instanceof CLandChartActivity);
	}

	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField sees only fields declared on the object's own class, not inherited
		// ones.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	private static int rows(CTrendIndexChartLayer layer) throws Exception {
		CTR_QT06 tr = (CTR_QT06) field(layer, "mRecvTR");
		// A missing row list counts as 0 rows.
		return tr.rowList == null ? 0 : tr.rowList.size();
	}

	/** A finger moving right over the chart, far enough to reach its oldest bar. */
	private void dragRight(View chart) throws Exception {
		// One gesture on a single down time: down at x=10, sixty moves 5px and 10ms apart reaching
		// x=310, up at 700ms; y stays a third of the way down.
		long t = SystemClock.uptimeMillis();
		float y = chart.getHeight() / 3f;
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, y, 0));
		for (int i = 1; i <= 60; i++)
			chart.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 10 + i * 5, y, 0));
		chart.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 310, y, 0));
	}

	@Test
	public void sectorTableShowsTheStandInRowsOfEachMarket() throws Exception {
		mApp.perform("menu:4000000,4040000,-1");
		String s = screen();
		// The first market shows 음식료품 but not 제약, and 코스닥 the reverse.
		assertTrue(s, s.contains("Update 20") && s.contains("음식료품\n") && !s.contains("제약"));
		mApp.perform("tap:코스닥");
		s = screen();
		assertTrue(s, s.contains("제약") && !s.contains("음식료품"));
	}

	@Test
	public void investorTableShowsTheStandInRows() throws Exception {
		mApp.perform("menu:4000000,4050000,-1");
		String s = screen();
		assertTrue(s, s.contains("Update 20") && s.contains("52,340\n15,230") && s.contains("-2,900"));
		// "Update ----" must be absent, so the update time was filled in.
		assertFalse(s.contains("Update ----"));
	}
}
