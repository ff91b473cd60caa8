package common.UI.My;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import common.Data.CPrefManager;
import run.CStartDriver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Rules the My jobs rest on: the daily limit of SMS code requests, the averaged price of a second
 * buy, and the retention choice.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = stubs.CStubWebView.class)
public class CMyRulesTest {

	private CStartDriver mDriver;

	@Before
	public void setUp() throws Exception {
		resetSmsLimit();
		CStartDriver.stubs("start");
		mDriver = new CStartDriver(false);
		mDriver.launch();
		mDriver.perform("tap:동의");
	}

	@After
	public void tearDown() throws Exception {
		mDriver.close();
		resetSmsLimit();
	}

	@AfterClass
	public static void stopStubs() {
		CStartDriver.stubs("stop");
	}

	/** The limit lives in the process once read; a new one reads the stored date and count again. */
	private static void resetSmsLimit() throws Exception {
		ReflectionHelpers.setStaticField(Class.forName("common.UI.My.Regist.CSmsAuthViewHolderController$CLimitSmsRequest"), "mLimitSmsRequest", null);
	}

	/** No request made today yet (other tests of this process may have made some). */
	private static void clearSmsCount() {
		CPrefManager.getInstance(RuntimeEnvironment.getApplication()).getSharedPreferences().edit()
				.remove("CLimitSmsRequest_date").remove("CLimitSmsRequest_count").commit();
	}

	private void login() throws Exception {
		mDriver.perform("menu:6000000,6010000");
		mDriver.perform("tap:계정 등록");
		mDriver.perform("allow");
		mDriver.perform("account:stub.user@example.com");
		mDriver.perform("tap:확인");
	}

	private boolean shows(String text) {
		return mDriver.texts().contains(text);
	}

	/** Five code requests a day: the count left shows from three on, the sixth is refused, another day starts again. */
	@Test
	public void smsCodeRequestsAreLimitedPerDay() throws Exception {
		clearSmsCount();
		login();
		mDriver.perform("tap:변경");
		mDriver.perform("tap:인증요청");
		assertTrue(mDriver.texts().toString(), shows("인증번호를 요청하였습니다."));
		mDriver.perform("tap:확인");
		for (int left = 3; left >= 0; left--) {
			mDriver.perform("tap:인증요청");
			assertTrue(shows("인증번호를 요청하였습니다. (1일 요청가능 잔여 : " + left + ")"));
			mDriver.perform("tap:확인");
		}
		mDriver.perform("tap:인증요청");
		assertTrue(shows("일일 인증 요청 가능 횟수가 초과되었습니다."));
		mDriver.perform("tap:확인");

		// a count used up on another day does not hold today
		SharedPreferences prefs = CPrefManager.getInstance(mDriver.topActivity()).getSharedPreferences();
		assertEquals(0, prefs.getInt("CLimitSmsRequest_count", -1));
		prefs.edit().putString("CLimitSmsRequest_date", "20000101").commit();
		resetSmsLimit();
		mDriver.perform("tap:취소");
		mDriver.perform("tap:변경");
		mDriver.perform("tap:인증요청");
		assertTrue(shows("인증번호를 요청하였습니다."));
	}

	/** A code that arrives by SMS while the code is asked for fills the code field of the phone change. */
	@Test
	public void smsCodeIsFilledIn() throws Exception {
		login();
		mDriver.perform("tap:변경");
		mDriver.perform("tap:인증요청");
		mDriver.perform("tap:확인");
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		sms.putExtra("pdus", new Object[]{deliverPdu("[aT stock] 인증번호는 [654321] 입니다.")});
		RuntimeEnvironment.getApplication().sendBroadcast(sms);
		mDriver.perform("wait:300");
		assertEquals("654321", ((TextView) mDriver.find("#et_my_auth_no", TextView.class)).getText().toString());
	}

	/** An SMS-DELIVER PDU (3GPP 23.040) from 15880000 with a UCS-2 body. */
	private static byte[] deliverPdu(String body) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		byte[] head = {0x00, 0x04, 0x08, (byte) 0x81, 0x51, (byte) 0x88, 0x00, 0x00, 0x00, 0x08,
				0x52, 0x30, 0x71, 0x11, 0x04, 0x00, 0x00, (byte) text.length};
		out.write(head, 0, head.length);
		out.write(text, 0, text.length);
		return out.toByteArray();
	}

	/** A second buy of a held stock is saved with the volume-weighted price, rounded down, and the summed volume. */
	@Test
	public void secondBuyAveragesPriceRoundedDown() throws Exception {
		login();
		mDriver.perform("tap:포트폴리오");
		buy("서울금융지주", "1001", "3");
		assertTrue(shows("1,001/3주"));
		buy("서울금융지주", "1000", "2");
		// (3 x 1001 + 2 x 1000) / 5 = 1000.6
		assertTrue(shows("1,000/5주"));
	}

	private void buy(String name, String price, String volume) throws Exception {
		mDriver.perform("tap:추가");
		mDriver.perform("tap:종목 직접 검색");
		mDriver.perform("type:#search_input_edit=" + name);
		mDriver.perform("tap:" + name);
		mDriver.perform("type:#price_edit=" + price);
		mDriver.perform("type:#volume_edit=" + volume);
		mDriver.perform("tap:#confirm_btn");
	}

	/** Keeping the data until withdrawal shows no date, and the choice is checked again when the screen reopens. */
	@Test
	public void retentionUntilWithdrawalShowsNoDateAndReopensChecked() throws Exception {
		mDriver.perform("menu:7000000,7030000");
		mDriver.perform("tap:저장된 내정보 관리");
		mDriver.perform("tap:회원 탈퇴시까지");
		mDriver.perform("tap:적용");
		assertEquals("회원 탈퇴시까지", ((TextView) mDriver.find("#menu_guide_member_info_d_day", TextView.class)).getText().toString());

		mDriver.perform("tap:뒤로");
		mDriver.perform("tap:저장된 내정보 관리");
		assertTrue(((RadioButton) mDriver.find("회원 탈퇴시까지", RadioButton.class)).isChecked());
		assertEquals("회원 탈퇴시까지", ((TextView) mDriver.find("#menu_guide_member_info_d_day", TextView.class)).getText().toString());
	}
}
