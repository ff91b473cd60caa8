package common.UI.Interest.Current;

import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import common.Data.CEventInfo;
import common.UI.Component.CPullToRefreshListView;
import common.UI.Component.CVerticalViewGroup;
import common.UI.Order.CMainStockFirmManager;
import common.UI.R;
import run.CStartDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Current-price jobs (order book, after-hours book, trades, daily prices and member
 * firms), run from the launcher as the start command runs them, against the stand-in servers.
 * A main broker is registered first: the order book and the member-firm page stand behind it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CCurrentPriceJobsTest {

	private CStartDriver mDriver;

	@Before
	public void setUp() throws Exception {
		CStartDriver.stubs("start");
		// the user's main broker, whose app is on the phone
		PackageInfo broker = new PackageInfo();
		broker.packageName = "com.example.garam";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(broker);
		CMainStockFirmManager.getInstance().saveMainStockFirm(RuntimeEnvironment.getApplication(), "가람증권", broker.packageName);
		mDriver = new CStartDriver(false);
		mDriver.launch();
		mDriver.perform("tap:동의");
		mDriver.perform("uri:extstock://main?action=price&_intent_event_info=100010");
	}

	@After
	public void tearDown() {
		mDriver.close();
	}

	@AfterClass
	public static void stopStubs() {
		CStartDriver.stubs("stop");
	}

	private <T extends View> T view(String id, Class<T> type) {
		return type.cast(mDriver.find("#" + id, type));
	}

	private static List<String> rows(ViewGroup list) {
		List<String> out = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i).findViewById(R.id.row_txt1);
			if (row != null) out.add(((TextView) row).getText().toString());
		}
		return out;
	}

	private static int price(String s) {
		return Integer.parseInt(s.replace(",", ""));
	}

	/** Ten asks above ten bids with sizes, the summary and trades; pushes move them; a price opens its menu. */
	@Test
	public void orderBookShowsTenAsksAndBidsAndFollowsPushes() throws Exception {
		List<String> asks = rows(view("sell_price_list_view", CVerticalViewGroup.class));
		List<String> bids = rows(view("buy_price_list_view", CVerticalViewGroup.class));
		assertEquals(10, asks.size());
		assertEquals(10, bids.size());
		assertTrue(price(asks.get(9)) > price(bids.get(0)));
		assertEquals(10, rows(view("sell_volumn_list_view", CVerticalViewGroup.class)).size());
		TextView base = (TextView) view("asking_price_summary_layout", View.class).findViewById(R.id.row_txt1);
		assertEquals("71,000", base.getText().toString());
		assertTrue(mDriver.texts().contains("한빛전자(100010)"));
		assertTrue(rows(view("conclution_price_list_view", CVerticalViewGroup.class)).size() > 0);

		// the server's book pushes (4198) move the rows
		List<String> sizes = rows(view("sell_volumn_list_view", CVerticalViewGroup.class));
		mDriver.perform("wait:3000");
		assertNotEquals(sizes, rows(view("sell_volumn_list_view", CVerticalViewGroup.class)));

		mDriver.perform("tap:" + rows(view("sell_price_list_view", CVerticalViewGroup.class)).get(0));
		assertTrue(mDriver.texts().contains("--- window 2 ---"));
	}

	/** The user swipes to another stock and back before its book has come: the shown stock's name and book are shown. */
	@Test
	public void switchingBackDuringALoadShowsTheShownStock() throws Exception {
		View book = view("sell_price_list_view", CVerticalViewGroup.class);
		while (!(book instanceof CInterestAskingPriceMain)) book = (View) book.getParent();
		CEventInfo shown = new CEventInfo("100010", "");
		((CInterestAskingPriceMain) book).onUpdateEventChanged(new CEventInfo("100020", ""));
		// the other stock's reply arrives after the user is back
		Thread.sleep(500);
		((CInterestAskingPriceMain) book).onUpdateEventChanged(shown);
		mDriver.perform("wait:2000");
		assertEquals("한빛전자", shown.name);
		assertTrue(mDriver.texts().toString(), mDriver.texts().contains("한빛전자(100010)"));
	}

	/** The after-hours book (QT05, then 4098 pushes) shows the stock's asks above its bids. */
	@Test
	public void afterHoursBookShowsItsRows() throws Exception {
		mDriver.perform("tap:시간외");
		// QT05 gives three levels a side, the 4098 pushes five; either way asks sit above bids
		List<String> book = rows(view("sell_price_list_view", CVerticalViewGroup.class));
		List<String> bids = rows(view("buy_price_list_view", CVerticalViewGroup.class));
		assertTrue(book.size() >= 3);
		assertEquals(book.size(), bids.size());
		book.addAll(bids);
		for (int i = 1; i < book.size(); i++) assertTrue(book.toString(), price(book.get(i - 1)) > price(book.get(i)));
	}

	/** Trades, daily prices with their next page, member firms; an unknown code shows the server's text. */
	@Test
	public void tradesDailyPricesAndMemberFirms() throws Exception {
		mDriver.perform("tap:체결");
		assertTrue(view("list_view", CPullToRefreshListView.class).getRefreshableView().getAdapter().getCount() > 5);

		mDriver.perform("tap:일별");
		ListView daily = view("list_view", CPullToRefreshListView.class).getRefreshableView();
		int days = daily.getAdapter().getCount();
		// the footer below the fold, with its own click listener
		mDriver.perform("tap:더보기");
		int more = daily.getAdapter().getCount();
		assertTrue(days > 1 && more > days);

		mDriver.perform("tap:거래원");
		TableLayout firms = view("member_firms_table", TableLayout.class);
		assertEquals(5, firms.getChildCount());
		assertTrue(((TextView) ((TableRow) firms.getChildAt(0)).getChildAt(1)).getText().length() > 0);

		mDriver.perform("uri:extstock://main?action=price&_intent_event_info=999999");
		assertTrue(mDriver.texts().toString(), mDriver.texts().contains("종목코드(999999)에 해당하는 종목이 없습니다."));
	}
}
