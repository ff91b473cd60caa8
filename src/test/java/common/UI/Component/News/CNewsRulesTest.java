package common.UI.Component.News;

import android.widget.Button;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import common.Data.CDataManager;
import common.UI.Component.Content.IBaseLayout;
import common.UI.R;
import run.CStartDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the news jobs rest on: the next page's key is the last row of the page before, and a
 * refresh starts from the first page again; a scrap belongs to one account and one article.
 * Run from the launcher against the stand-in servers (5 news a page; 한빛전자 has 6).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CNewsRulesTest {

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
		CDataManager.getInstance().getUserInfo().googleID = null;
		mDriver.close();
	}

	@AfterClass
	public static void stopStubs() {
		CStartDriver.stubs("stop");
	}

	@Test
	public void nextPageKeyIsTheLastRowAndARefreshStartsOver() throws Exception {
		CNewsListView list = CNewsJobsTest.shown(mDriver, CNewsListView.class);
		assertEquals(5, list.mNewsDataSource.size());
		// the server's rows come newest first: the fifth is the key of the next page
		assertEquals("0000000902", list.getLastNewsCode());

		list.mNewsListFooterView.performClick();
		mDriver.perform("wait:300");
		assertEquals(6, list.mNewsDataSource.size());
		assertEquals("0000000901", list.getLastNewsCode());

		// a refresh clears the rows, so the key is the first page's again
		list.updateViewFlag(IBaseLayout.REFRESH_BY_BUTTON);
		mDriver.perform("wait:300");
		assertEquals(5, list.mNewsDataSource.size());
		assertFalse(CNewsJobsTest.titles(list.mNewsDataSource).contains("한빛전자, 해외 법인 설립"));
		assertEquals("0000000902", list.getLastNewsCode());
	}

	private int scrapButtonArt() {
		Button scrap = (Button) mDriver.find("스크랩", Button.class);
		return shadowOf(scrap.getBackground()).getCreatedFromResId();
	}

	@Test
	public void aScrapBelongsToOneAccountAndOneArticle() throws Exception {
		CDataManager.getInstance().getUserInfo().googleID = null;
		mDriver.perform("tap:한빛전자 1분기 실적 전망 상향");
		mDriver.perform("tap:스크랩");
		assertEquals(R.drawable.int_btn_nclip, scrapButtonArt());
		assertTrue(CNewsJobsTest.scrapped(CStockScrapInfo.SCRAP_TYPE_STOCK_NEWS, "100010", "0000001002"));

		// another article is another source: not scrapped
		mDriver.perform("back");
		mDriver.perform("tap:한빛전자, 차세대 메모리 양산 돌입");
		assertEquals(R.drawable.int_btn_clip, scrapButtonArt());
		mDriver.perform("back");

		// another account sees none of the guest's scraps, and its own unscrap leaves them
		CDataManager.getInstance().getUserInfo().googleID = "tester@example.com";
		mDriver.perform("tap:한빛전자 1분기 실적 전망 상향");
		assertEquals(R.drawable.int_btn_clip, scrapButtonArt());
		mDriver.perform("tap:스크랩");
		assertTrue(CNewsJobsTest.scrapped(CStockScrapInfo.SCRAP_TYPE_STOCK_NEWS, "100010", "0000001002"));
		mDriver.perform("tap:스크랩");
		mDriver.perform("tap:해제");
		assertFalse(CNewsJobsTest.scrapped(CStockScrapInfo.SCRAP_TYPE_STOCK_NEWS, "100010", "0000001002"));
		mDriver.perform("back");
		mDriver.perform("tap:종목스크랩");
		assertTrue(mDriver.texts().contains("스크랩 데이터가 없습니다."));

		CDataManager.getInstance().getUserInfo().googleID = null;
		assertEquals("guest", CNewsUtil.getCurrentAccount());
		assertTrue(CNewsJobsTest.scrapped(CStockScrapInfo.SCRAP_TYPE_STOCK_NEWS, "100010", "0000001002"));
	}
}
