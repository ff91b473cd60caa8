/*
 * Checks chart rules without the app. A plain Activity hosts CChartView instances fed with
 * hand-built QT06 rows, and a listener collects the keys passed to onDataEnd. Two tests inflate
 * the landscape layout and click through four levels of the settings holder. They then check that
 * CChartSharedDefine.setChartSetting gives a new chart the same condition. Other tests check that
 * an MA condition leaves the Bollinger values alone and that RSI is computed from a constructed
 * series.
 */
package common.UI.Chart;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import common.Data.Network.Res.CTR_QT06;
import common.UI.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The rules the charts rest on: the key a chart sends when it runs out of rows, and the chart
 * settings panel's BB/EV condition, which must be kept for the next chart.
 */
@RunWith(RobolectricTestRunner.class)
public class CChartRulesTest {

	private Activity mActivity;
	/**
	 * JUnit makes a new instance for each test, so the key list starts empty in every test.
	 */
	private final List<String> mKeys = new ArrayList<>();

	@Before
	public void setUp() {
		mActivity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** rows newest first, as QT06 gives them */
	private static CTR_QT06 rows(String... dates) {
		CTR_QT06 tr = new CTR_QT06();
		tr.code = "005930";
		tr.rowList = new ArrayList<>();
		// Row 0, the newest, gets 1000 and each older row one more, so in time order the price
		// falls by 1 a day.
		int price = 1000;
		for (String d : dates) {
			CTR_QT06.RowData r = new CTR_QT06.RowData();
			r.date = d;
			r.openPrice = r.highPrice = r.lowPrice = r.closePrice = price++;
			r.volume = 10;
			tr.rowList.add(r);
		}
		// listCnt is kept equal to the number of rows built.
		tr.listCnt = tr.rowList.size();
		return tr;
	}

	private CChartView chart(CTR_QT06 data, int type) {
		CChartView v = new CChartView(mActivity);
		v.setChartDataListener(new IChartDataListener() {
			@Override
			public void onDataEnd(String nextKey) {
				mKeys.add(nextKey);
			}
		});
		v.setChartData(data, type);
		return v;
	}

	@Test
	public void dayChartAsksForDaysBeforeItsOldestRowOncePerGesture() {
		CChartView v = chart(rows("20240315", "20240314", "20240313"), IChartDefine.CHART_DAY);
		// The second call adds no key, so one gesture makes one request; the key is the oldest
		// row's date, 20240313.
		v.callDataEnd();
		v.callDataEnd();
		assertEquals(1, mKeys.size());
		assertEquals("20240313", mKeys.get(0));
	}

	@Test
	public void monthChartAsksFromTheEndOfThePreviousMonth() {
		// The oldest row is 20240301, so the key is the previous month, 202402, with day 31, even
		// though February has no 31st.
		chart(rows("20240401", "20240301"), IChartDefine.CHART_MONTH).callDataEnd();
		assertEquals("20240231", mKeys.get(0));
	}

	@Test
	public void tickAndMinuteChartsAskForNoOlderPage() {
		// Tick rows use 8-digit times and minute rows 6-digit ones; neither chart calls onDataEnd.
		chart(rows("09301500", "09301400"), IChartDefine.CHART_TICK).callDataEnd();
		chart(rows("093000", "092500"), IChartDefine.CHART_5MINUTE).callDataEnd();
		assertTrue(mKeys.isEmpty());
	}

	private static RadioButton tagged(View root, String tag) {
		// Depth-first search; the tag is compared through String.valueOf so numeric and string
		// tags both match, and null comes back when nothing matches.
		if (root instanceof RadioButton && tag.equals(String.valueOf(root.getTag()))) return (RadioButton) root;
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				RadioButton r = tagged(g.getChildAt(i), tag);
				if (r != null) return r;
			}
		}
		return null;
	}

	/** PI -> (BB or EV) -> condition -> "고가"; a new chart then starts with that condition. */
	private CChartView pickCondition(String piTag) {
		View root = LayoutInflater.from(mActivity).inflate(R.layout.ui_land_chart_main, null, false);
		CChartView chartView = (CChartView) root.findViewById(R.id.chart_view);
		CChartSettingHolder holder = new CChartSettingHolder(root, chartView);
		// The clicks go from menu_1 on level 1, to the PI button tagged piTag on level 2, to
		// menu_1 on level 3, to the condition tagged "3" on level 4; a missing tag makes tagged
		// return null and the click throws.
		holder.showDep1();
		root.findViewById(R.id.dep1_layout).findViewById(R.id.menu_1).performClick();
		tagged(root.findViewById(R.id.dep2_layout), piTag).performClick();
		root.findViewById(R.id.dep3_layout).findViewById(R.id.menu_1).performClick();
		tagged(root.findViewById(R.id.dep4_layout), "3").performClick();
		return chartView;
	}

	@Test
	public void bollingerConditionIsAppliedAndKeptForTheNextChart() {
		CChartView shown = pickCondition("2");
		// The picked condition, 3, is applied, while the other band's condition stays at 1.
		assertEquals(3, shown.getBBCondition());
		assertEquals(1, shown.getEVCondition());

		CChartView next = new CChartView(mActivity);
		// A fresh view takes the saved settings: BB condition 3 and PI selection 2.
		CChartSharedDefine.setChartSetting(mActivity, next);
		assertEquals(3, next.getBBCondition());
		assertEquals(2, next.getChartPISelection());
	}

	@Test
	public void envelopeConditionIsAppliedAndKeptForTheNextChart() {
		CChartView shown = pickCondition("3");
		assertEquals(3, shown.getEVCondition());
		assertEquals(1, shown.getBBCondition());

		CChartView next = new CChartView(mActivity);
		CChartSharedDefine.setChartSetting(mActivity, next);
		assertEquals(3, next.getEVCondition());
	}

	private static String[] days(int count) {
		String[] dates = new String[count];
		// 20240330 minus i stays within March for up to 30 days; 30 days end at 20240301.
		for (int i = 0; i < count; i++) dates[i] = String.valueOf(20240330 - i);
		return dates;
	}

	/** with the Bollinger bands shown, picking an MA condition leaves the bands' values */
	@Test
	public void maConditionLeavesTheBollingerBandsShown() {
		CChartView v = chart(rows(days(30)), IChartDefine.CHART_DAY);
		// PI selection 2 is the Bollinger view, and row 0's ma5Price is read as its band value.
		v.setChartPISelection(2);
		int upper = v.mRecvTrData.rowList.get(0).ma5Price;
		v.setMACondition(2);
		assertEquals(upper, v.mRecvTrData.rowList.get(0).ma5Price);
	}

	/** 14 changes: the newest day's rise of 10 after 13 falls of 1 gives RSI 10/23 */
	@Test
	public void rsiCountsTheNewestDaysOwnChange() {
		// Rows 15 to 1 close at 1015 down to 1001, giving 14 falls of 1. Row 0 closes at 1011, a
		// rise of 10. The last 14 changes are that rise plus 13 falls, so RSI is 100 × 10 / 23 =
		// 43.47, truncated to 43.
		CTR_QT06 tr = rows(days(16));
		for (int i = 1; i < 16; i++) tr.rowList.get(i).closePrice = 1000 + i;
		tr.rowList.get(0).closePrice = 1011;
		CChartData data = new CChartData(chart(tr, IChartDefine.CHART_DAY), tr, IChartDefine.CHART_DAY);
		data.getRSIPosition();
		assertEquals(43, data.rsi[0]);
	}
}
