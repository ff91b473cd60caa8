/*
 * Drives the My screens end to end through CStartDriver. Before each test it starts the stubs,
 * launches the app and taps the agreement. It then runs scripted steps such as "tap:",
 * "type:#id=value", "menu:" and "account:" and checks the shown texts, views and top activity. The
 * tests cover member info with a phone change by SMS code, and portfolio add, averaging, edit,
 * delete and import from the watch list. They also cover withdrawal followed by re-registration,
 * and the retention-period choice.
 */
package common.UI.My;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.WelriDex.EXTStock.UI.CMaster;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import common.Data.CPrefManager;
import common.UI.My.Regist.CRegistAgreeActivity;
import common.UI.R;
import run.CStartDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * My jobs from the launcher against the stand-in servers, as the start command runs them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = stubs.CStubWebView.class)
public class CMyJobsTest {

	/**
	 * Holds the driver for the current test; the withdrawal test replaces it after the app closes,
	 * and tearDown closes whichever driver is current.
	 */
	private CStartDriver mDriver;

	@Before
	public void setUp() throws Exception {
		// The stubs are started before every test but stopped only once, in stopStubs.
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

	/** My, then the stand-in's registered account picked in the account chooser. */
	private void login() throws Exception {
		// Opens the menu path given by the two ids, starts account registration, grants the
		// permission prompt, picks the account in the chooser and confirms.
		mDriver.perform("menu:6000000,6010000");
		mDriver.perform("tap:계정 등록");
		mDriver.perform("allow");
		mDriver.perform("account:stub.user@example.com");
		mDriver.perform("tap:확인");
	}

	private String text(String id) {
		// Looks the view up as "#" plus its id; if the view is missing, getText throws
		// NullPointerException.
		return ((TextView) mDriver.find("#" + id, TextView.class)).getText().toString();
	}

	private boolean shows(String text) {
		// Needs an exact match with one whole text on the screen, not a substring.
		return mDriver.texts().contains(text);
	}

	/** Masked account and phone, no product; the phone change refuses a wrong code and saves the new number. */
	@Test
	public void myInfoShowsMemberAndChangesPhoneWithSmsCode() throws Exception {
		login();
		assertEquals("stub.u**@example.com", text("my_et_account"));
		// The phone must start with 010, then three or four asterisks, then four digits.
		assertTrue(text("my_et_phoneno"), text("my_et_phoneno").matches("010-\\*{3,4}-\\d{4}"));
		assertTrue(shows("이용중인 상품이 없습니다."));

		mDriver.perform("tap:변경");
		mDriver.perform("type:#my_phone_no_textview3=4321");
		mDriver.perform("tap:인증요청");
		mDriver.perform("tap:확인");
		// The code 111111 must be refused and the save button must stay disabled; only the later
		// 123456 is accepted.
		mDriver.perform("type:#et_my_auth_no=111111");
		mDriver.perform("tap:#btn_ok_authno");
		assertTrue(shows("인증번호가 일치하지 않습니다."));
		mDriver.perform("tap:확인");
		assertTrue(shows("[button] 저장 (disabled)"));

		mDriver.perform("type:#et_my_auth_no=123456");
		mDriver.perform("tap:#btn_ok_authno");
		mDriver.perform("tap:확인");
		mDriver.perform("tap:저장");
		// Only the last part of the number was typed, so only the ending is checked.
		assertTrue(text("my_et_phoneno"), text("my_et_phoneno").endsWith("-4321"));
	}

	/** Holdings with totals; add by search (a second buy averages), edit, delete, add from the watch list. */
	@Test
	public void portfolioAddsAveragesEditsDeletesAndImportsFromWatchList() throws Exception {
		login();
		mDriver.perform("tap:포트폴리오");
		assertTrue(shows("한빛전자"));
		assertTrue(text("total_bid_price_text").endsWith("원"));

		// Worked example for the second buy: (10 × 18000 + 30 × 19000) / 40 = 750000 / 40 = 18750,
		// shown as "18,750/40주".
		buy("새봄식품", "18000", "10");
		assertTrue(shows("18,000/10주"));
		buy("새봄식품", "19000", "30");
		assertTrue(shows("18,750/40주"));

		mDriver.perform("tap:편집");
		// The name's TextView sits inside the row, so its parent gives access to that row's
		// price_text and select_check.
		View row = (View) mDriver.find("새봄식품", TextView.class).getParent();
		row.findViewById(R.id.price_text).performClick();
		mDriver.perform("wait:500");
		mDriver.perform("type:#price_edit=20000");
		mDriver.perform("type:#volume_edit=40");
		mDriver.perform("tap:#confirm_btn");
		mDriver.perform("tap:완료");
		// Finishing the edit must return to CMaster, where the edited price and volume show.
		assertTrue(mDriver.topActivity() instanceof CMaster);
		assertTrue(shows("20,000/40주"));

		mDriver.perform("tap:편집");
		row = (View) mDriver.find("새봄식품", TextView.class).getParent();
		row.findViewById(R.id.select_check).performClick();
		mDriver.perform("tap:삭제");
		mDriver.perform("tap:확인");
		mDriver.perform("tap:완료");
		assertNull(mDriver.find("새봄식품", TextView.class));

		// The count is read before the import so the test can show it changed afterwards.
		String count = text("portfolio_title_cnt");
		mDriver.perform("tap:추가");
		mDriver.perform("tap:관심종목에서 가져오기");
		mDriver.perform("tap:미래바이오");
		mDriver.perform("type:#volume_edit=5");
		mDriver.perform("tap:#confirm_btn");
		assertTrue(shows("미래바이오"));
		assertFalse(count.equals(text("portfolio_title_cnt")));
	}

	/**
	 * Searches for the stock by name, taps the result, types price and volume and confirms; a name
	 * already held is averaged, as the calling test checks.
	 */
	private void buy(String name, String price, String volume) throws Exception {
		mDriver.perform("tap:추가");
		mDriver.perform("tap:종목 직접 검색");
		mDriver.perform("type:#search_input_edit=" + name);
		mDriver.perform("tap:" + name);
		mDriver.perform("type:#price_edit=" + price);
		mDriver.perform("type:#volume_edit=" + volume);
		mDriver.perform("tap:#confirm_btn");
	}

	/** Withdrawing ends the app; the account then registers through terms and an SMS code. */
	@Test
	public void withdrawalEndsAppThenAccountRegisters() throws Exception {
		// Withdraws through the menu path and its two dialogs; the app must close completely.
		mDriver.perform("menu:7000000,7030000");
		mDriver.perform("tap:서비스 이용동의 철회");
		mDriver.perform("tap:예");
		mDriver.perform("tap:확인");
		assertTrue(mDriver.isClosed());

		// The closed driver is replaced by a new launch; there is no agreement tap here because
		// withdrawal undid it, and registration goes through the terms screen instead.
		mDriver = new CStartDriver(false);
		mDriver.launch();
		mDriver.perform("menu:6000000,6010000");
		mDriver.perform("tap:계정 등록");
		mDriver.perform("allow");
		mDriver.perform("account:stub.user@example.com");
		assertTrue(mDriver.topActivity() instanceof CRegistAgreeActivity);

		mDriver.perform("tap:#row1_layout");
		assertTrue(mDriver.texts().toString(), mDriver.texts().toString().contains("서비스 이용약관"));
		mDriver.perform("tap:닫기");
		mDriver.perform("tap:필수 약관 전체 동의");
		mDriver.perform("type:#my_phone_no_textview1=010");
		mDriver.perform("type:#my_phone_no_textview2=2222");
		mDriver.perform("type:#my_phone_no_textview3=3333");
		// Joining without an SMS code must be refused and must leave the terms screen open.
		mDriver.perform("tap:가입");
		// not without the SMS code
		assertTrue(mDriver.texts().toString().contains("휴대폰 인증 후 이용하세요."));
		assertTrue(mDriver.topActivity() instanceof CRegistAgreeActivity);
		mDriver.perform("tap:확인");
		mDriver.perform("tap:인증요청");
		mDriver.perform("tap:확인");
		mDriver.perform("type:#et_my_auth_no=123456");
		mDriver.perform("tap:#btn_ok_authno");
		mDriver.perform("tap:확인");
		mDriver.perform("tap:가입");
		assertTrue(shows("aT stock 회원가입이 완료되었습니다."));
		mDriver.perform("tap:확인");

		assertTrue(mDriver.topActivity() instanceof CMaster);
		assertEquals("stub.u**@example.com", text("my_et_account"));
		assertEquals("010-****-3333", text("my_et_phoneno"));
		// After registration the stored _login_user_grade must be 2.
		assertEquals(2, CPrefManager.getInstance(mDriver.topActivity()).getSharedPreferences().getInt("_login_user_grade", 0));
	}

	/** The chosen retention years are saved (MY33) and the stored expiry date shows (MY34). */
	@Test
	public void memberInfoRetentionSavesChosenYears() throws Exception {
		mDriver.perform("menu:7000000,7030000");
		mDriver.perform("tap:저장된 내정보 관리");
		mDriver.perform("tap:3년");
		mDriver.perform("tap:적용");

		Calendar c = Calendar.getInstance();
		// The expected expiry is today plus three years in yyyy.MM.dd, the format the screen
		// shows.
		c.add(Calendar.YEAR, 3);
		assertEquals(new SimpleDateFormat("yyyy.MM.dd").format(c.getTime()), text("menu_guide_member_info_d_day"));
		assertTrue(((RadioButton) mDriver.find("3년", RadioButton.class)).isChecked());
		// Going back must return to the list that contains the retention entry.
		mDriver.perform("tap:뒤로");
		assertTrue(shows("저장된 내정보 관리"));
	}
}
