package common.UI.Component.News;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import common.Data.DB.CStockDB;
import common.Data.Network.Res.CTR_ND01;
import common.Data.Network.Res.CTR_ND03;
import common.UI.Component.CWebView;
import common.UI.Component.Disc.CDiscListView;
import common.UI.R;
import run.CStartDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * News jobs (news lists and reader, disclosure lists and reader, portal news, scrap
 * lists), run from the launcher as the start command runs them, against the stand-in servers
 * (5 rows a page). The stock is chosen first with the price deep link (한빛전자, 100010).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = stubs.CStubWebView.class)
public class CNewsJobsTest {

	private CStartDriver mDriver;

	@Before
	public void setUp() throws Exception {
		CStartDriver.stubs("start");
		mDriver = new CStartDriver(false);
		mDriver.launch();
		mDriver.perform("tap:동의");
		mDriver.perform("uri:extstock://main?action=price&_intent_event_info=100010");
		mDriver.perform("tap:뉴스");
	}

	@After
	public void tearDown() {
		mDriver.close();
	}

	@AfterClass
	public static void stopStubs() {
		CStartDriver.stubs("stop");
	}

	/** The shown view of this class on the top activity. */
	static <T> T shown(CStartDriver driver, Class<T> type) {
		return find(driver.topActivity().getWindow().getDecorView(), type);
	}

	private static <T> T find(View v, Class<T> type) {
		if (!v.isShown()) return null;
		if (type.isInstance(v)) return type.cast(v);
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}

	static List<String> titles(List<CTR_ND01.RowData> rows) {
		List<String> out = new ArrayList<>();
		for (CTR_ND01.RowData r : rows) out.add(r.newsTitle);
		return out;
	}

	static boolean scrapped(int type, String code, String source) {
		CStockDB db = new CStockDB(RuntimeEnvironment.getApplication());
		db.open();
		try {
			return db.existScrap(CNewsUtil.getCurrentAccount(), type, code, source);
		} finally {
			db.close();
		}
	}

	private boolean shows(String text) {
		return mDriver.texts().contains(text);
	}

	private boolean showsPart(String start, String part) {
		for (String line : mDriver.texts()) if (line.startsWith(start) && line.contains(part)) return true;
		return false;
	}

	/** The stock's news in pages, the article reader with swiping and scrap, all news, no news. */
	@Test
	public void newsListsPageAndTheReaderSwipesAndScraps() throws Exception {
		CNewsListView list = shown(mDriver, CNewsListView.class);
		assertEquals(5, list.mNewsDataSource.size());
		for (String title : titles(list.mNewsDataSource)) assertTrue(title, title.startsWith("한빛전자"));
		int footers = list.mNewsListView.getFooterViewsCount();

		// "more" brings the next (last) page and goes away
		list.mNewsListFooterView.performClick();
		mDriver.perform("wait:300");
		assertEquals(6, list.mNewsDataSource.size());
		assertTrue(titles(list.mNewsDataSource).contains("한빛전자, 해외 법인 설립"));
		assertEquals(footers - 1, list.mNewsListView.getFooterViewsCount());

		// the reader shows the body, swiping shows the next article
		mDriver.perform("tap:한빛전자 1분기 실적 전망 상향");
		assertTrue(mDriver.topActivity() instanceof CNewsContentActivity);
		assertTrue(shows("증권가는 한빛전자의 1분기 영업이익 전망치를 잇달아 올리고 있다."));
		ViewPager pager = (ViewPager) mDriver.find("#ui_common_new_content_view_pager", ViewPager.class);
		pager.setCurrentItem(pager.getCurrentItem() + 1, false);
		mDriver.perform("wait:300");
		assertTrue(shows("한빛전자가 신규 반도체 공장 부지를 확정했다."));

		// scrap the shown article, then take it back
		mDriver.perform("tap:스크랩");
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.newsscrap_add), ShadowToast.getTextOfLatestToast());
		assertTrue(scrapped(CStockScrapInfo.SCRAP_TYPE_STOCK_NEWS, "100010", "0000000904"));
		mDriver.perform("tap:스크랩");
		mDriver.perform("tap:해제");
		assertFalse(scrapped(CStockScrapInfo.SCRAP_TYPE_STOCK_NEWS, "100010", "0000000904"));
		mDriver.perform("back");

		// all news: every stock's news
		mDriver.perform("tap:전체뉴스");
		List<String> all = titles(shown(mDriver, CNewsListView.class).mNewsDataSource);
		assertEquals(5, all.size());
		assertTrue(all.contains("미래바이오, 신약 임상 2상 결과 발표"));
		assertTrue(all.contains("코스피, 외국인 매수에 상승 출발"));

		// a stock without news shows the list's empty text
		mDriver.perform("uri:extstock://main?action=price&_intent_event_info=100030");
		mDriver.perform("tap:뉴스");
		mDriver.perform("tap:종목뉴스");
		assertEquals(0, shown(mDriver, CNewsListView.class).mNewsDataSource.size());
		assertTrue(shows(RuntimeEnvironment.getApplication().getString(R.string.pull_to_refresh_emptytitle_nodata)));
	}

	/** The stock's disclosures in pages, the reader (gzip body) with swiping and scrap, all disclosures by market. */
	@Test
	public void disclosureListsPageAndTheReaderShowsTheBody() throws Exception {
		// a stock without disclosures shows the list's empty text; the list follows the chosen stock
		mDriver.perform("uri:extstock://main?action=price&_intent_event_info=100030");
		mDriver.perform("tap:뉴스");
		mDriver.perform("tap:종목공시");
		assertTrue(shows(RuntimeEnvironment.getApplication().getString(R.string.pull_to_refresh_emptytitle_nodata)));
		mDriver.perform("uri:extstock://main?action=price&_intent_event_info=100010");
		// the frame's own 뉴스 tab (the price screen's 뉴스 button opens 종목뉴스)
		mDriver.perform("tap:뉴스@2");
		CDiscListView list = shown(mDriver, CDiscListView.class);
		List<CTR_ND03.RowData> source = discRows(list);
		assertEquals(5, source.size());
		for (CTR_ND03.RowData r : source) assertEquals("100010", r.stockCode);

		// "more" brings the next page; an empty page ends the list
		mDriver.find("더보기", View.class).performClick();
		mDriver.perform("wait:300");
		assertEquals(6, discRows(list).size());
		mDriver.find("더보기", View.class).performClick();
		mDriver.perform("wait:300");
		assertEquals(6, discRows(list).size());
		assertFalse(shows("더보기"));

		// the reader shows the zipped body, swiping shows the next disclosure
		mDriver.perform("tap:[기재정정]단일판매ㆍ공급계약체결");
		assertTrue(showsPart("[web]", "1. 계약 내용: 메모리 반도체 공급 2. 계약 금액: 1조 2천억원"));
		ViewPager pager = (ViewPager) mDriver.find("#ui_common_content_view_pager", ViewPager.class);
		pager.setCurrentItem(pager.getCurrentItem() + 1, false);
		mDriver.perform("wait:300");
		assertTrue(showsPart("[web]", "1주당 배당금: 보통주 1,500원"));

		// scrap under the disclosure type, then take it back
		mDriver.perform("tap:스크랩");
		assertTrue(scrapped(CStockScrapInfo.SCRAP_TYPE_STOCK_DISC, "100010", "000099"));
		assertFalse(scrapped(CStockScrapInfo.SCRAP_TYPE_STOCK_NEWS, "100010", "000099"));
		mDriver.perform("tap:스크랩");
		mDriver.perform("tap:해제");
		assertFalse(scrapped(CStockScrapInfo.SCRAP_TYPE_STOCK_DISC, "100010", "000099"));
		mDriver.perform("back");

		// all disclosures of the chosen market
		mDriver.perform("tap:전체공시");
		assertTrue(shows("[한빛전자] [기재정정]단일판매ㆍ공급계약체결"));
		assertTrue(shows("[대성화학] 신규시설투자등"));
		assertFalse(shows("[미래바이오] 임상시험 결과 공시"));
		mDriver.perform("tap:코스닥");
		assertTrue(shows("[미래바이오] 임상시험 결과 공시"));
		assertFalse(shows("[대성화학] 신규시설투자등"));
	}

	@SuppressWarnings("unchecked")
	private static List<CTR_ND03.RowData> discRows(CDiscListView list) throws Exception {
		java.lang.reflect.Field f = CDiscListView.class.getDeclaredField("mDiscDataSource");
		f.setAccessible(true);
		return new ArrayList<>((List<CTR_ND03.RowData>) f.get(list));
	}

	/** Portal news opens the stand-in's page of the chosen portal; the choice is kept; a page is scrapped. */
	@Test
	public void portalNewsOpensTheChosenPortalAndKeepsTheChoice() throws Exception {
		mDriver.perform("tap:포탈뉴스");
		Activity portal = mDriver.topActivity();
		assertEquals("common.UI.Interest.News.CPortalNewsContentActivity", portal.getClass().getName());
		CWebView web = (CWebView) mDriver.find("#ui_common_portalnews_webview", CWebView.class);
		assertEquals("http://127.0.0.1:18050/portal/news2?code=100010", web.getUrl());

		mDriver.perform("tap:포털선택");
		mDriver.perform("tap:네이버");
		assertEquals("http://127.0.0.1:18050/portal/news1?code=100010", web.getUrl());

		// the page is scrapped under the title the user types
		mDriver.perform("tap:스크랩");
		mDriver.perform("type:내 포털 스크랩");
		mDriver.perform("tap:확인");
		assertTrue(scrapped(CStockScrapInfo.SCRAP_TYPE_STOCK_PORTAL, "100010", "http://127.0.0.1:18050/portal/news1?code=100010"));

		// closed and opened again: the chosen portal stays
		mDriver.perform("tap:닫기");
		mDriver.perform("tap:포탈뉴스");
		assertEquals("http://127.0.0.1:18050/portal/news1?code=100010",
				((CWebView) mDriver.find("#ui_common_portalnews_webview", CWebView.class)).getUrl());
	}

	/** A scrapped article shows in the stock and all-scrap lists, opens from there, and unscrapping drops it. */
	@Test
	public void scrapListsShowTheScrapsAndDropAnUnscrappedOne() throws Exception {
		// a stock article and a market article are scrapped in the reader
		mDriver.perform("tap:한빛전자 1분기 실적 전망 상향");
		mDriver.perform("tap:스크랩");
		mDriver.perform("back");
		mDriver.perform("tap:전체뉴스");
		mDriver.perform("tap:코스피, 외국인 매수에 상승 출발");
		mDriver.perform("tap:스크랩");
		mDriver.perform("back");

		mDriver.perform("tap:종목스크랩");
		assertTrue(shows("한빛전자 1분기 실적 전망 상향"));
		assertFalse(shows("코스피, 외국인 매수에 상승 출발"));

		mDriver.perform("tap:전체스크랩");
		assertTrue(shows("한빛전자 1분기 실적 전망 상향"));
		assertTrue(shows("코스피, 외국인 매수에 상승 출발"));

		// opened from the list, unscrapped, and gone from the list on return
		mDriver.perform("tap:코스피, 외국인 매수에 상승 출발");
		assertTrue(shows("코스피 지수가 외국인의 순매수에 힘입어 상승 출발했다."));
		mDriver.perform("tap:스크랩");
		mDriver.perform("tap:해제");
		mDriver.perform("back");
		assertFalse(shows("코스피, 외국인 매수에 상승 출발"));
		assertTrue(shows("한빛전자 1분기 실적 전망 상향"));
	}
}
