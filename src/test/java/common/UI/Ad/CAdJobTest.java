package common.UI.Ad;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import common.UI.CDummyWebViewActivity;

import run.CStartDriver;

import static org.junit.Assert.assertTrue;

/**
 * Run from the launcher as the start command runs it: the banner on an event's page (opened from
 * the event list, bridge eventCall) calls callBannerLink, and CAdActivity shows the banner's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = stubs.CStubWebView.class)
public class CAdJobTest {

	private CStartDriver mDriver;

	@Before
	public void setUp() throws Exception {
		CStartDriver.stubs("start");
		mDriver = new CStartDriver(false);
		mDriver.launch();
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

	@Test
	public void bannerClickOpensItsPage() throws Exception {
		mDriver.perform("menu:7000000,7010000");
		mDriver.perform("tap:봄맞이 관심종목 등록 이벤트");
		mDriver.perform("js:eventCall.callBannerLink('http://127.0.0.1:18050/event/recommend')");
		assertTrue(mDriver.topActivity() instanceof CAdActivity);
		assertTrue(mDriver.texts().toString(), mDriver.texts().toString().contains("[web] 추천 이벤트"));

		mDriver.perform("tap:닫기");
		assertTrue(mDriver.topActivity() instanceof CDummyWebViewActivity);
	}
}
