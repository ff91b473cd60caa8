package common.UI.Ad;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.WelriDex.EXTStock.UI.CMaster;

import run.CStartDriver;

import static org.junit.Assert.assertTrue;

/**
 * J49, run from the launcher as the start command runs it: a banner on a web page of the app (the
 * RA tab, bridge eventCall) calls callBannerLink, and CAdActivity shows the banner's page.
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
		mDriver.perform("tap:추천종목");
		mDriver.perform("js:eventCall.callBannerLink('http://127.0.0.1:18050/event/0001')");
		assertTrue(mDriver.topActivity() instanceof CAdActivity);
		assertTrue(mDriver.texts().toString(), mDriver.texts().toString().contains("[web] 신규 가입 감사 이벤트"));

		mDriver.perform("tap:닫기");
		assertTrue(mDriver.topActivity() instanceof CMaster);
	}
}
