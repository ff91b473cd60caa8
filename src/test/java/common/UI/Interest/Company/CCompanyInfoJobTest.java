/*
 * Opens the company-information pages for the stock chosen by deep link in setUp and reads their
 * figures from TextViews by id. The single test walks the tabs in order, and each tap changes the
 * shown page, so later lookups depend on the earlier taps. On the finance page one sales cell is
 * compared across the pickers: switching to quarterly and then to the separate K-GAAP standard
 * must each change it.
 */
package common.UI.Interest.Company;

import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import run.CStartDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

/**
 * Company information, from the launcher against the stand-in servers: the condition,
 * finance, summary and indicator pages show the server's figures, and the finance page follows
 * its period and IFRS pickers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CCompanyInfoJobTest {

	private CStartDriver mDriver;

	@Before
	public void setUp() throws Exception {
		CStartDriver.stubs("start");
		mDriver = new CStartDriver(false);
		mDriver.launch();
		mDriver.perform("tap:동의");
		// The price deep link selects stock 100010 before any company tab is tapped.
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

	private String text(String id) {
		return ((TextView) mDriver.find("#" + id, TextView.class)).getText().toString();
	}

	@Test
	public void companyPagesShowTheirTablesAndFollowThePickers() throws Exception {
		mDriver.perform("tap:투자정보");
		assertFalse(text("Comp_Sub_Condition_Sise_Body_closePrice").isEmpty());
		assertEquals("4.12", text("Comp_Sub_Condition_Consensus_Body_cnsRating"));
		mDriver.perform("tap:실적추정");
		assertFalse(text("Comp_Sub_Condition_Temporary_Body_salesYearE").isEmpty());

		mDriver.perform("tap:재무분석");
		// the latest year in the second column, up on the year before
		assertEquals((java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 1) + ".12", text("Comp_Sub_Finance_Income_Body_date2"));
		assertFalse(text("Comp_Sub_Finance_Income_Body_sales3").startsWith("-"));
		// Captured before the switch so the quarterly figure can be shown to differ.
		String yearly = text("Comp_Sub_Finance_Income_Body_sales1");
		mDriver.perform("tap:분기");
		String quarterly = text("Comp_Sub_Finance_Income_Body_sales1");
		assertNotEquals(yearly, quarterly);
		mDriver.perform("tap:#Comp_Ifrs_Name");
		mDriver.perform("tap:K-GAAP (개별)");
		// The picker's label must show the chosen standard before the figures are compared.
		assertEquals("K-GAAP (개별)", text("Comp_Ifrs_Name"));
		assertNotEquals(quarterly, text("Comp_Sub_Finance_Income_Body_sales1"));

		mDriver.perform("tap:기업정보");
		assertEquals("전기전자", text("Comp_S_Kind"));

		mDriver.perform("tap:투자지표");
		mDriver.perform("tap:안정성");
		assertFalse(text("Comp_Sub_Indicator_Stability_Body_debtRatio2").isEmpty());
	}
}
