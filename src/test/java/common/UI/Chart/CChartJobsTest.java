/*
 * Drives the chart screens end to end through CStartDriver. Each test starts the stub servers,
 * launches the app and taps consent, then opens a chart by deep link or by menu ids. It then
 * checks the rows loaded into the CChartView found by its id. The landscape screen is checked
 * through the driver's top activity, and its chart is looked up again after it opens.
 */
package common.UI.Chart;

import android.view.View;
import android.widget.RadioButton;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.CStartDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Charts, from the launcher against the stand-in servers: the stock's portrait chart (day,
 * a chosen minute chart, an older page), its landscape screen, and the index chart's landscape
 * screen opened from the market-trend chart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CChartJobsTest {

	private CStartDriver mDriver;

	@Before
	public void setUp() throws Exception {
		// Stubs are started before every test but stopped only in the class-level teardown below.
		CStartDriver.stubs("start");
		mDriver = new CStartDriver(false);
		mDriver.launch();
		// The launch waits on the consent screen until 동의 is tapped, so the chart deep links need
		// this step.
		mDriver.perform("tap:동의");
	}

	@After
	public void tearDown() {
		mDriver.close();
	}

	@AfterClass
	public static void stopStubs() {
		CStartDriver.stubs("stop");
	}

	private CChartView chart() {
		// Looked up afresh on each call, so after 전체화면 it returns whatever chart_view the driver
		// finds then, not the portrait view held in a local.
		return (CChartView) mDriver.find("#chart_view", CChartView.class);
	}

	private static int rows(CChartView chart) {
		// Missing data counts as zero rows, so an empty chart fails on the count rather than with
		// a NullPointerException.
		return chart.mRecvTrData == null ? 0 : chart.mRecvTrData.rowList.size();
	}

	@Test
	public void stockChartPagesPicksMinutesAndOpensLandscape() throws Exception {
		mDriver.perform("uri:extstock://main?action=chart&_intent_event_info=200010");
		CChartView chart = chart();
		int days = rows(chart);
		assertTrue(days > 0);
		assertEquals("200010", chart.mRecvTrData.code);

		// scrolled to its oldest day, the chart asks for the page before it
		chart.callDataEnd();
		mDriver.perform("wait:300");
		assertTrue(rows(chart) > days);

		// 분 opens the minute group, which must be visible before its 30분 button can be tapped.
		mDriver.perform("tap:분");
		assertEquals(View.VISIBLE, mDriver.find("#chart_type_minute_group", View.class).getVisibility());
		mDriver.perform("tap:30분");
		assertEquals(IChartDefine.CHART_30MINUTE, chart.mPeriodChartType);
		assertTrue(rows(chart) > 0);
		assertEquals("30분", ((RadioButton) mDriver.find("#type_radio_btn5", RadioButton.class)).getText().toString());

		mDriver.perform("tap:전체화면");
		assertTrue(mDriver.topActivity() instanceof CLandChartActivity);
		CChartView land = chart();
		// The landscape chart keeps the 30-minute type picked in portrait.
		assertEquals(IChartDefine.CHART_30MINUTE, land.mPeriodChartType);
		assertTrue(rows(land) > 0);
	}

	@Test
	public void indexChartOpensLandscapeFromTheTrendChart() throws Exception {
		// Top-level menu 4000000 and its sub-menu 4030000; that screen's full_mode_btn opens the
		// index chart in landscape.
		mDriver.perform("menu:4000000,4030000");
		mDriver.perform("tap:#full_mode_btn");
		assertTrue(mDriver.topActivity() instanceof CLandChartActivity);
		assertTrue(rows(chart()) > 0);
	}
}
