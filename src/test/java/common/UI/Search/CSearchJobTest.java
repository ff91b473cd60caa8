/*
 * Exercises the stock search screen from app launch through CStartDriver, opening it by URI, from
 * the watch list's 추가 button, or through the title search field. Each test starts the stub
 * servers, launches, accepts the first screen, and stop closes the app before stopping them.
 * Checks read the visible texts joined by newlines, so a result count, code and name must sit on
 * consecutive lines. Toasts are read through ShadowToast, which lets the test tell whether the
 * stock list was fetched on opening.
 */
package common.UI.Search;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import common.UI.CCommonActivity;
import run.CStartDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * 종목 검색 화면: 종목 목록(QT13)을 한 번 받아 이름 일부와 코드로 찾고, 최근 검색과 핫/관심 Best 를
 * 보여 주고, 고른 종목을 부른 화면에 돌려준다.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CSearchJobTest {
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

	@Test
	public void searchFindsStocksKeepsRecentShowsBestAndReturnsThePick() throws Exception {
		// The URI opens CSearchActivity directly; the first open shows the updating toast and a
		// list whose count line reads 8.
		mApp.perform("uri:extstock://main?action=search");
		assertTrue(mApp.topActivity() instanceof CSearchActivity);
		assertEquals("종목 업데이트 중입니다.", ShadowToast.getTextOfLatestToast());
		assertTrue(screen().contains("8\n200030\n누리반도체"));

		mApp.perform("type:#search_input_edit=전자");
		// A part of a name narrows the list to one row, shown as count, code, name, then the next
		// line.
		assertTrue(screen().contains("1\n100010\n한빛전자\nEXTStock"));
		mApp.perform("type:#search_input_edit=없는종목");
		// No match shows a count of 0 and the empty message.
		assertTrue(screen().contains("0\n조회된 데이터가 없습니다."));

		// Each best list opens from the search screen and back returns to it; the 코스닥 tap must
		// move the check and the rows.
		mApp.perform("tap:핫종목");
		mApp.perform("tap:코스닥");
		String s = screen();
		assertTrue(s, s.contains("핫종목 Best\n[ ] 코스피\n[x] 코스닥\n200010\n미래바이오"));
		mApp.perform("back");
		mApp.perform("tap:관심Best");
		assertTrue(screen().contains("관심 Best\n[x] 코스피\n[ ] 코스닥\n100010\n한빛전자"));
		mApp.perform("back");

		// a whole code with one match is picked by itself and goes back to the screen that asked
		mApp.perform("type:#search_input_edit=200030");
		assertTrue(mApp.topActivity() instanceof CCommonActivity);
		assertTrue(screen().contains("누리반도체(200030)"));

		// Clears recorded toasts so the count below covers only the second open.
		ShadowToast.reset();
		mApp.perform("uri:extstock://main?action=search");
		assertEquals(0, ShadowToast.shownToastCount()); // the stock list is not fetched again
		// The earlier pick is now listed under 최근검색 and tapping its code returns to the price
		// screen again.
		mApp.perform("tap:최근검색");
		mApp.perform("tap:200030");
		assertTrue(mApp.topActivity() instanceof CCommonActivity);
		assertTrue(screen().contains("누리반도체(200030)"));
	}

	@Test
	public void pickedStocksGoBackToTheWatchList() throws Exception {
		// The watch list group shows 3 items; adding one checked search result must make it 4.
		assertTrue(screen(), screen().contains("그룹1 (3)"));
		mApp.perform("tap:추가");
		mApp.perform("type:#search_input_edit=코리아");
		mApp.perform("tap:#search_select_check");
		mApp.perform("tap:등록");
		assertTrue(mApp.topActivity() instanceof CCommonActivity);
		assertTrue(screen(), screen().contains("그룹1 (4)"));
	}

	@Test
	public void pickedCountStaysShownWhileSearchingOn() throws Exception {
		mApp.perform("tap:추가");
		mApp.perform("type:#search_input_edit=코리아");
		mApp.perform("tap:#search_select_check");
		mApp.perform("type:#search_input_edit=없는종목");
		String s = screen();
		// After a search with no matches, the pick still counts: the screen shows 0 results
		// followed by 1 picked.
		assertTrue(s, s.contains("코리아소\n0\n1\n"));
	}

	@Test
	public void titleSearchPicksAWholeCodeEachTimeInTheSameScreen() throws Exception {
		// Typing a whole code in the title search opens that stock; the second run from the screen
		// it opened must work the same way.
		mApp.perform("tap:전체메뉴");
		mApp.perform("type:#title_search_edit=100020");
		assertTrue(screen().contains("대성화학(100020)"));
		mApp.perform("tap:전체메뉴");
		mApp.perform("type:#title_search_edit=200030");
		assertTrue(screen(), screen().contains("누리반도체(200030)"));
	}
}
