package common.UI.Guide;

import android.content.Intent;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import common.UI.CDummyWebViewActivity;
import common.UI.Promotion.CPromotionActivity;
import common.UI.RA.CRAJoinWebViewActivity;
import run.CStartDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Events, notices, guide and promotion jobs from the launcher against the stand-in
 * servers, as the start command runs them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = stubs.CStubWebView.class)
public class CNotiEventJobsTest {

	private CStartDriver mDriver;

	@Before
	public void setUp() throws Exception {
		CStartDriver.stubs("start");
		mDriver = new CStartDriver(false);
	}

	@After
	public void tearDown() {
		mDriver.close();
		System.clearProperty("stub.promotion");
	}

	@AfterClass
	public static void stopStubs() {
		CStartDriver.stubs("stop");
	}

	private String screen() {
		return mDriver.texts().toString();
	}

	/** Events (EV03/EV04) and notices (CO03/CO04) list and open; the guide opens its pages (MY08); account opening lists the firms (OR03) and dials. */
	@Test
	public void eventsNoticesGuideAndAccountOpening() throws Exception {
		mDriver.launch();
		mDriver.perform("tap:동의");

		mDriver.perform("menu:7000000,7010000");
		mDriver.perform("tap:봄맞이 관심종목 등록 이벤트");
		assertTrue(mDriver.topActivity() instanceof CDummyWebViewActivity);
		assertTrue(screen(), screen().contains("관심종목을 5개 이상 등록하면 응모됩니다."));
		mDriver.perform("back");

		mDriver.perform("menu:7000000,7020000");
		mDriver.perform("tap:시스템 점검 안내");
		assertTrue(mDriver.topActivity() instanceof CMenuGuideNoticeDetailActivity);
		assertTrue(screen(), screen().contains("3월 9일 02:00~06:00 시스템 점검이 있습니다."));
		mDriver.perform("tap:뒤로");

		mDriver.perform("menu:7000000,7030000");
		mDriver.perform("tap:서비스 이용안내");
		assertTrue(mDriver.topActivity() instanceof CDummyWebViewActivity);
		assertTrue(screen(), screen().contains("서비스 안내"));
		mDriver.perform("back");

		mDriver.perform("tap:계좌개설 안내");
		assertTrue(mDriver.topActivity() instanceof CMenuGuideServiceOpenAccountActivity);
		mDriver.perform("tap:#market_imageview@2");
		mDriver.perform("tap:고객센터 전화");
		Intent dial = mDriver.leftApp.get(mDriver.leftApp.size() - 1);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertTrue(dial.getData().toString(), dial.getData().toString().startsWith("tel:1588"));
	}

	/** With an event on, the start-up chain (EV07) opens the promotion page, whose join button reaches the RA join. */
	@Test
	public void promotionOpensFromStartAndJoinReachesRa() throws Exception {
		System.setProperty("stub.promotion", "Y");
		mDriver.launch();
		mDriver.perform("tap:동의");
		assertTrue(mDriver.topActivity() instanceof CPromotionActivity);
		assertTrue(screen(), screen().contains("봄맞이 관심종목 등록 이벤트"));

		mDriver.perform("js:eventCall.callJoin()");
		assertTrue(mDriver.topActivity() instanceof CRAJoinWebViewActivity);
	}
}
