/*
 * Drives CInterestAskingPriceMain directly, without a server. setUp builds its views and fixes
 * stock 005930 with a base price of 10100. The helpers wrap CTR_4198 book rows and CTR_4097 trades
 * in CPacketData and hand them to pushPacketData. The tests then read the text and colour of
 * row_txt1 in the price, size and trade lists, and every colour check is measured against the
 * 10100 set in setUp.
 */
package common.UI.Interest.Current;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import common.Data.CEventInfo;
import common.Data.Network.CPacketBody;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_4097;
import common.Data.Network.Res.CTR_4198;
import common.UI.Component.CVerticalViewGroup;
import common.UI.Interest.CTopSummaryInfo;
import common.UI.R;

import static org.junit.Assert.assertEquals;

/**
 * The rules the order book rests on, fed as the server's pushes feed it: ask rows shown highest
 * first above the bids, prices coloured against the base price, the rolling trade list.
 */
@RunWith(RobolectricTestRunner.class)
public class CAskingPriceRulesTest {

	private Activity mActivity;
	private CInterestAskingPriceMain mMain;

	@Before
	public void setUp() {
		mActivity = Robolectric.buildActivity(Activity.class).setup().get();
		// initView runs first so that mTopSummaryView and the price, size and trade lists exist
		// before setUp and the tests use them.
		mMain = new CInterestAskingPriceMain(mActivity);
		mMain.initView();
		mMain.mEventInfo = new CEventInfo();
		mMain.mEventInfo.code = "005930";
		mMain.mTopSummaryView.onUpdateEventChanged(mMain.mEventInfo);
		mMain.mTopSummaryInfo = new CTopSummaryInfo();
		mMain.mTopSummaryInfo.currPrice = "10100";
		// With currPrice and basePrice both 10100, a book price of 10100 counts as level, a higher
		// one as up and a lower one as down in the colour test.
		mMain.mTopSummaryInfo.basePrice = "10100";
	}

	/**
	 * Each argument is a price and a size joined by 'x', so "10150x300" gives price "10150" and
	 * size "300"; an argument without 'x' throws ArrayIndexOutOfBoundsException.
	 */
	private static List<CTR_4198.RowData> book(String... priceSize) {
		List<CTR_4198.RowData> rows = new ArrayList<>();
		for (String ps : priceSize) {
			CTR_4198.RowData r = new CTR_4198.RowData();
			r.price = ps.split("x")[0];
			r.size = ps.split("x")[1];
			rows.add(r);
		}
		return rows;
	}

	private void push(String id, CPacketBody body) {
		CPacketData pd = new CPacketData();
		pd.setActionID(id);
		pd.setPacketBody(body);
		mMain.pushPacketData(pd);
	}

	/**
	 * Only ViewGroup children are rows; other children are dividers and are skipped, so the result
	 * holds one entry per row in screen order.
	 */
	private static List<String> texts(CVerticalViewGroup list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			if (!(list.getChildAt(i) instanceof ViewGroup)) continue; // divider
			out.add(((TextView) list.getChildAt(i).findViewById(R.id.row_txt1)).getText().toString());
		}
		return out;
	}

	private void pushBook() {
		CTR_4198 tr = new CTR_4198();
		tr.code = "005930";
		// best ask first, as the packet lists them
		tr.askRowList = book("10150x300", "10200x20", "10250x1");
		// Bids run down from 10100, so the first bid equals the base price, and the last size "0"
		// is the one whose cell is expected to be blank.
		tr.bidRowList = book("10100x500", "10050x40", "10000x0");
		tr.totAskSize = "321";
		tr.totBidSize = "540";
		push(CTR_4198.ActionID, tr);
	}

	@Test
	public void askRowsShowHighestFirstAboveTheBidsWithTheirSizes() {
		pushBook();
		// The asks arrive best first (10150) but are expected reversed, with the highest (10250)
		// on top and their sizes reversed alongside, and prices formatted with thousands
		// separators.
		assertEquals(List.of("10,250", "10,200", "10,150"), texts(mMain.mSellPriceList));
		assertEquals(List.of("1", "20", "300"), texts(mMain.mSellVolumeList));
		assertEquals(List.of("10,100", "10,050", "10,000"), texts(mMain.mBuyPriceList));
		// a zero size shows nothing
		assertEquals(List.of("500", "40", ""), texts(mMain.mBuyVolumeList));
	}

	private int color(int res) {
		return mActivity.getResources().getColor(res);
	}

	/**
	 * The index counts rows only, skipping dividers as texts does, and an index past the last row
	 * fails with an AssertionError.
	 */
	private int priceColor(CVerticalViewGroup list, int index) {
		int n = 0;
		for (int i = 0; i < list.getChildCount(); i++) {
			if (!(list.getChildAt(i) instanceof ViewGroup)) continue;
			if (n++ == index) return ((TextView) list.getChildAt(i).findViewById(R.id.row_txt1)).getCurrentTextColor();
		}
		throw new AssertionError("no row " + index);
	}

	@Test
	public void pricesAreRedAboveBlueBelowGreenAtTheBasePrice() {
		pushBook();
		// Against the base of 10100, the top ask 10250 is above it (red), the top bid 10100 equals
		// it (green) and the third bid 10000 is below it (blue).
		assertEquals(color(R.color.font_red), priceColor(mMain.mSellPriceList, 0));
		assertEquals(color(R.color.font_green), priceColor(mMain.mBuyPriceList, 0));
		assertEquals(color(R.color.font_blue), priceColor(mMain.mBuyPriceList, 2));

		// summary: open above, high above, low below the base price
		mMain.updateSummary("10100", "5000", "10150", "10300", "9900", "13130", "7070");
		assertEquals(color(R.color.font_red), mMain.mSummaryHolder.openPriceText.getCurrentTextColor());
		assertEquals(color(R.color.font_blue), mMain.mSummaryHolder.lowPriceText.getCurrentTextColor());
		assertEquals(color(R.color.font_red), mMain.mSummaryHolder.vHighPriceLabel.getCurrentTextColor());
	}

	/**
	 * Open, high and low all take the trade price and the change fields are fixed, so only price,
	 * volume and side differ from one trade to the next.
	 */
	private CTR_4097 trade(String price, String volume, int bidAskType) {
		CTR_4097 tr = new CTR_4097();
		tr.code = "005930";
		tr.currPrice = price;
		tr.volume = volume;
		tr.bidAskType = bidAskType;
		tr.changeType = 2;
		tr.change = "50";
		tr.changeRatio = "0.50";
		tr.accVolume = "1000";
		tr.openPrice = tr.highPrice = tr.lowPrice = price;
		return tr;
	}

	@Test
	public void tradesRollNewestFirstKeepingTenAndColourTheVolumeBySide() {
		// Twelve trades are priced 10100 to 10111 with volumes 1 to 12, side 2 on even i and side
		// 1 on odd i, so the newest (i = 11) is side 1.
		for (int i = 0; i < 12; i++) {
			push(CTR_4097.ActionID, trade(String.valueOf(10100 + i), String.valueOf(i + 1), i % 2 == 0 ? 2 : 1));
		}
		List<String> prices = texts(mMain.mConclutionHolder.priceListView);
		assertEquals(CInterestAskingPriceMain.MAX_ROLLING_COUNT, prices.size());
		// Newest first with ten kept: 10111 down to 10102, so the first two trades, 10100 and
		// 10101, have rolled off.
		assertEquals("10,111", prices.get(0));
		assertEquals("10,102", prices.get(9));
		// newest was a sell (1, blue), the one before a buy (2, red)
		assertEquals(color(R.color.font_blue), priceColor(mMain.mConclutionHolder.volumeListView, 0));
		assertEquals(color(R.color.font_red), priceColor(mMain.mConclutionHolder.volumeListView, 1));
		// another stock's trade changes nothing
		CTR_4097 other = trade("500", "1", 1);
		other.code = "000660";
		push(CTR_4097.ActionID, other);
		assertEquals("10,111", texts(mMain.mConclutionHolder.priceListView).get(0));
	}
}
