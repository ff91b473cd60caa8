package common.UI.RA;

import android.Manifest;
import android.app.Application;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.WelriDex.EXTStock.UI.CMaster;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTelephonyManager;

import common.Data.CDataManager;
import common.Data.CPrefManager;
import common.UI.R;
import common.Util.CAESUtil;
import common.Util.CMCBoxUtil;
import run.CStartDriver;
import stubs.CStubWebView;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * From the launcher against the stand-ins: an RA tab posts its MCBox-encrypted request to the
 * gateway stand-in, which shows that tab for that phone; the join and cancel pages, through the
 * page's bridge calls, change the RA user level and with it the ads (IN10).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = CStubWebView.class)
public class CRAJobsTest {

	private static final String PHONE = "01055550001";
	private CStartDriver mDriver;

	@Before
	public void setUp() throws Exception {
		java.lang.reflect.Field prefs = CPrefManager.class.getDeclaredField("instance");
		prefs.setAccessible(true);
		prefs.set(null, null);
		CAESUtil.getInstance().setKey("");
		// the device: a SIM of SKT with this number
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
		ShadowTelephonyManager tm = shadowOf(app.getSystemService(TelephonyManager.class));
		tm.setSimState(TelephonyManager.SIM_STATE_READY);
		tm.setSimOperator("45005");
		tm.setLine1Number(PHONE);
		CStartDriver.stubs("start");
		mDriver = new CStartDriver(false);
	}

	@After
	public void tearDown() {
		mDriver.close();
	}

	@AfterClass
	public static void stopStubs() {
		CStartDriver.stubs("stop");
	}

	private static WebView find(android.view.View v) {
		if (v instanceof WebView) return (WebView) v;
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				WebView w = find(((android.view.ViewGroup) v).getChildAt(i));
				if (w != null) return w;
			}
		}
		return null;
	}

	private static String page(WebView web) {
		return String.valueOf(((CStubWebView) Shadow.extract(web)).getLastLoadDataWithBaseURL().data);
	}

	/** Submits the shown page's form as the browser does, then runs the bridge call of its script. */
	private void submit(String path, String form, String script) throws Exception {
		WebView web = find(mDriver.topActivity().getWindow().getDecorView());
		web.postUrl(RuntimeEnvironment.getApplication().getString(R.string.ra_web_url) + path, form.getBytes(StandardCharsets.UTF_8));
		assertTrue(page(web), page(web).contains("eventCall." + script));
		CStubWebView.callJs(web, "eventCall." + script);
		mDriver.perform("wait:500");
	}

	@Test
	public void tabPostsEncryptedRequestAndJoinAndCancelChangeTheAds() throws Exception {
		mDriver.launch();
		mDriver.perform("tap:동의");
		CMaster main = (CMaster) mDriver.topActivity();
		assertEquals(1, CDataManager.getInstance().getAdInfo().listCnt);

		// the third tab (IPO): the gateway decrypts the post and shows that tab for this phone
		mDriver.perform("menu:9000000,9030000,-1");
		WebView tab = find(main.getWindow().getDecorView());
		String post = ((CStubWebView) Shadow.extract(tab)).lastPostData;
		assertTrue(post.startsWith("data="));
		assertFalse(post.contains(PHONE));
		JSONObject sent = new JSONObject(CMCBoxUtil.decrypt256(main, URLDecoder.decode(post.substring(5), "UTF-8")));
		assertEquals(3, sent.getInt("tab"));
		assertEquals(PHONE, sent.getString("telNo"));
		assertTrue(page(tab), page(tab).contains("투자자문 IPO") && page(tab).contains("회원이 아닙니다"));

		// free join: the join page, its form, then its script's userDataInfo: level 01, no ads
		CStubWebView.callJs(tab, "eventCall.freeJoin('3')");
		mDriver.perform("wait:300");
		assertTrue(mDriver.topActivity() instanceof CRAJoinWebViewActivity);
		submit("/join/join-entry", "mdn=" + PHONE + "&telCd=SKT&agree=Y", "userDataInfo()");
		assertTrue(mDriver.topActivity() == main);
		assertEquals("01", CDataManager.getInstance().getRAUserInfo().userLevel);
		assertEquals(0, CDataManager.getInstance().getAdInfo().listCnt);

		// paid join: no payment here
		CStubWebView.callJs(tab, "eventCall.payJoin('3')");
		mDriver.perform("wait:300");
		assertTrue(page(find(mDriver.topActivity().getWindow().getDecorView())).contains("가입되지 않습니다"));
		mDriver.perform("back");

		// cancel: level 00 again, and the ads come back
		CStubWebView.callJs(tab, "eventCall.joinCancel('3')");
		mDriver.perform("wait:300");
		submit("/join/join-cancel", "mdn=" + PHONE, "cancelComplete()");
		assertTrue(mDriver.topActivity() == main);
		assertEquals("00", CDataManager.getInstance().getRAUserInfo().userLevel);
		assertEquals(1, CDataManager.getInstance().getAdInfo().listCnt);
	}
}
