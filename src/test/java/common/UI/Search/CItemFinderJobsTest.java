/*
 * Drives the stock-finder menu (5000000) from app launch through CStartDriver, one sub-menu per
 * check, and asserts only on the visible texts joined into one string. Each test starts the stub
 * servers, then builds, launches and accepts the first screen with the 동의 tap; stop closes the app
 * before stopping the servers, the reverse order. Market and period toggles are tapped by label,
 * and results are checked by presence, absence and relative order of row names, or by a number
 * read from a fixed offset below a name.
 */
package common.UI.Search;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.CStartDriver;

import static org.junit.Assert.assertTrue;

/**
 * 종목파인더(5000000)의 목록들을 앱 시작부터, 대역 TR 서버(stubs.CStubTrServer)의 시세로.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CItemFinderJobsTest {
	/**
	 * Built fresh for every test in start and closed in stop, so no screen state carries between
	 * tests.
	 */
	private CStartDriver mApp;

	@Before
	public void start() throws Exception {
		// The servers are started before the driver exists, so the launch below already has them
		// to talk to.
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

	/**
	 * Joining with newlines puts each view's text on its own line, so a row's cells are
	 * consecutive lines; count and the multi-line contains checks depend on that layout.
	 */
	private String screen() {
		return String.join("\n", mApp.texts());
	}

	/** the count of a best-list row: the name, price, ratio, then the count */
	private static long count(String s, String name) {
		// Finds the first line equal to name and parses the line three below it after dropping
		// commas; e.g. lines "name", "12,300", "1.50", "4,210" give 4210. If name is absent,
		// indexOf is -1 and index 2 of the screen is read instead.
		java.util.List<String> lines = java.util.Arrays.asList(s.split("\n"));
		return Long.parseLong(lines.get(lines.indexOf(name) + 3).replace(",", ""));
	}

	/** true when a appears on the screen before b */
	private static boolean before(String s, String a, String b) {
		// Compares first occurrences only; both strings must be present, so a missing row makes
		// the check false rather than passing.
		return s.contains(a) && s.contains(b) && s.indexOf(a) < s.indexOf(b);
	}

	@Test
	public void hotInterestAndHoldingBestFollowMarketAndPeriod() throws Exception {
		mApp.perform("menu:5000000,5010000,-1");
		String s = screen();
		// The first view must show a base-time line starting with "20", two names in that order,
		// and no name that belongs to the other market.
		assertTrue(s, s.contains("기준일시 : 20") && before(s, "한빛전자", "새봄식품") && !s.contains("미래바이오"));
		// Switching to 코스닥 must replace the list: the first market's leading name has to
		// disappear.
		mApp.perform("tap:코스닥");
		s = screen();
		assertTrue(s, before(s, "미래바이오", "다온게임즈") && !s.contains("한빛전자"));

		mApp.perform("menu:5000000,5040000,-1");
		// The daily screen is kept so the same stock's count can be compared after switching to
		// 월간; the monthly count must be the larger.
		String daily = screen();
		mApp.perform("tap:월간");
		s = screen();
		// "[x] 월간" is how the toggle reads when checked; "%)" shows a ratio column is drawn.
		assertTrue(s, s.contains("[x] 월간") && s.contains("%)") && before(s, "한빛전자", "대성화학"));
		assertTrue(s, count(s, "한빛전자") > count(daily, "한빛전자"));
		mApp.perform("tap:코스닥");
		s = screen();
		// The market switch must keep 월간 checked rather than resetting the period.
		assertTrue(s, s.contains("[x] 월간") && s.contains("%)") && s.contains("미래바이오") && !s.contains("한빛전자"));

		mApp.perform("menu:5000000,5050000,-1");
		mApp.perform("tap:코스닥");
		s = screen();
		assertTrue(s, before(s, "미래바이오", "누리반도체") && !s.contains("한빛전자"));
		// Tapping a row opens the price screen, whose title reads name(code).
		mApp.perform("tap:누리반도체");
		assertTrue(screen().contains("누리반도체(200030)"));
	}

	@Test
	public void rankSearchShowsTheStocksRankedByTheChosenItem() throws Exception {
		mApp.perform("menu:5000000,5060000,-1");
		// Until a ranking item is tapped, only the prompt is shown.
		assertTrue(screen().contains("검색조건을 선택하세요."));
		mApp.perform("tap:시가총액");
		String s = screen();
		// The chosen item checks its toggle, adds its column header, and the three names must come
		// in this order.
		assertTrue(s, s.contains("[x] 시가총액") && s.contains("시가총액(억원)")
				&& before(s, "한빛전자", "서울금융지주") && before(s, "서울금융지주", "새봄식품"));
		mApp.perform("tap:코스닥");
		s = screen();
		assertTrue(s, before(s, "미래바이오", "코리아소프트") && !s.contains("한빛전자"));
		mApp.perform("tap:코리아소프트");
		assertTrue(screen().contains("코리아소프트(200020)"));
	}

	@Test
	public void powerSearchWithTwoConditionsShowsSortableMatches() throws Exception {
		mApp.perform("menu:5000000,5070000,-1");
		// The power search sub-menu opens CPowerActivity rather than a layer in the main screen.
		assertTrue(mApp.topActivity() instanceof CPowerActivity);
		mApp.perform("tap:시가총액");
		mApp.perform("tap:확인");
		// Each condition is added by tapping its name and then 확인; here the start field of the
		// open condition gets 10 before confirming.
		mApp.perform("tap:외국인지분율");
		mApp.perform("type:#power_search_input_start_1=10");
		mApp.perform("tap:확인");
		mApp.perform("tap:검색");
		String s = screen();
		// Both column headers appear in sequence with ▼, the given value sits just above one name,
		// and a stock outside the conditions is absent.
		assertTrue(s, s.contains("시가총액(억원)▼\n외국인지분율(%)▼") && before(s, "대성화학", "41.70\n서울금융지주")
				&& s.contains("73.40")
				&& !s.contains("한빛전자"));

		// After two taps on the same header the two rows must appear in the opposite order to the
		// first result.
		mApp.perform("tap:외국인지분율(%)▼");
		mApp.perform("tap:외국인지분율(%)▼");
		s = screen();
		assertTrue(s, before(s, "서울금융지주", "대성화학"));
		mApp.perform("tap:대성화학");
		assertTrue(screen().contains("대성화학(100020)"));
	}

	@Test
	public void powerSearchJoinsConditionsWithTheChosenOr() throws Exception {
		mApp.perform("menu:5000000,5070000,-1");
		mApp.perform("tap:외국인지분율");
		mApp.perform("type:#power_search_input_start_1=40");
		mApp.perform("type:#power_search_input_finish_1=80");
		mApp.perform("tap:확인");
		mApp.perform("tap:배당수익률");
		mApp.perform("type:#power_search_input_start_1=5");
		mApp.perform("type:#power_search_input_finish_1=10");
		mApp.perform("tap:확인");
		// Toggles the operator joining the two conditions; the result must then include stocks
		// matching either range and still leave one out.
		mApp.perform("tap:#and_or_select0");
		mApp.perform("tap:검색");
		String s = screen();
		assertTrue(s, s.contains("한빛전자") && s.contains("대성화학") && s.contains("서울금융지주") && !s.contains("새봄식품"));
	}

	@Test
	public void powerSearchShowsTheKeptOperatorsAfterAConditionIsRemoved() throws Exception {
		mApp.perform("menu:5000000,5070000,-1");
		mApp.perform("tap:시가총액");
		mApp.perform("tap:확인");
		mApp.perform("tap:외국인지분율");
		mApp.perform("tap:확인");
		mApp.perform("tap:배당수익률");
		mApp.perform("tap:확인");
		// The operator between the second and third conditions is set before the first is removed.
		mApp.perform("tap:#and_or_select1");
		mApp.perform("tap:#close_button@3"); // the first condition's close button
		String s = screen();
		// The two kept conditions show their default ranges, and the OR chosen for them stays
		// checked after the removal.
		assertTrue(s, s.contains("[button] 검색\n외국인지분율\n50% 이상 100% 이하\n배당수익률\n5% 이상 100% 이하\n[x] OR"));
	}
}
