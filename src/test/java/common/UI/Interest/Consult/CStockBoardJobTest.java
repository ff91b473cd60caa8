package common.UI.Interest.Consult;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import common.UI.Component.CWebView;
import common.UI.Menu.CMenuNewWindowActivity;
import run.CStartDriver;

import static org.junit.Assert.assertTrue;

/**
 * Stock board, from the launcher against the stand-in servers: without a nickname it asks for
 * one (MY15), registers it (MY16) and shows the board page that HN01 names for the stock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CStockBoardJobTest {

	private CStartDriver mDriver;

	@Before
	public void setUp() throws Exception {
		CStartDriver.stubs("start");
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

	@Test
	public void boardAsksForANicknameRegistersItAndOpensTheBoardPage() throws Exception {
		mDriver.perform("tap:종목게시판");
		assertTrue(mDriver.topActivity() instanceof CMenuNewWindowActivity);
		assertTrue(mDriver.texts().contains("필명 등록"));

		mDriver.perform("type:#popup_consult_nick_name_edittext=주식왕");
		mDriver.perform("tap:등록");
		assertTrue(mDriver.texts().contains("필명이 등록 되었습니다"));
		mDriver.perform("tap:확인");
		// read back from the server (MY15)
		assertTrue(mDriver.texts().contains("주식왕 님"));

		String url = ((CWebView) mDriver.find("#hn_consel_webview", CWebView.class)).getUrl();
		assertTrue(url, url.startsWith("http://127.0.0.1:18050/t_stockConsult/list/list.cmd?") && url.contains("stock_code=100010"));
	}
}
