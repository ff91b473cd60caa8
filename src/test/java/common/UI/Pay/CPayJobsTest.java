package common.UI.Pay;

import com.WelriDex.EXTStock.UI.CMaster;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import common.Data.CPrefManager;
import common.Util.CAESUtil;
import run.CStartDriver;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * From the launcher against the stand-ins (the TR server answers every licence "not paid",
 * the Play Store's billing service stand-in takes no payment): the watch list asks for the SP2
 * licence on its first load and masks the names; a row tap, after the Google account, opens the
 * purchase screen with the products and prices; buying fails and the list stays masked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CPayJobsTest {

	private CStartDriver mDriver;

	@Before
	public void setUp() throws Exception {
		java.lang.reflect.Field prefs = CPrefManager.class.getDeclaredField("instance");
		prefs.setAccessible(true);
		prefs.set(null, null);
		CAESUtil.getInstance().setKey("");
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

	private void assertMasked() {
		// a masked name, then its price
		List<String> texts = mDriver.texts();
		int row = texts.indexOf("****");
		assertTrue(texts.toString(), row >= 0 && texts.get(row + 1).matches("[0-9,]+"));
		assertFalse(texts.toString(), texts.contains("한빛전자"));
	}

	@Test
	public void gateMasksWatchListAndUnpaidPurchaseLeavesItMasked() throws Exception {
		mDriver.launch();
		mDriver.perform("tap:동의");
		CMaster main = (CMaster) mDriver.topActivity();
		assertMasked();

		mDriver.perform("tap:****");
		mDriver.perform("account:stub.user@example.com");
		mDriver.perform("tap:확인");
		assertTrue(mDriver.topActivity() instanceof CPayActivity);
		List<String> texts = mDriver.texts();
		assertTrue(texts.toString(), texts.contains("[button] 30일 이용권") && texts.contains("9,900원"));

		mDriver.perform("tap:#pay_info_payment_btn2");
		assertTrue(mDriver.texts().contains("결제가 취소되었습니다."));
		mDriver.perform("tap:확인");
		mDriver.perform("back");
		assertEquals(main, mDriver.topActivity());
		assertMasked();
	}
}
