/*
 * Exercises CStockDB on a Robolectric application, opening a handle in setUp and closing it in
 * tearDown. One test fills the stock master batch in the order truncate, begin, add rows, commit,
 * record date, then looks rows up by code and by a name pattern. Another hand-builds a version 2
 * file and checks that reopening it accepts rows with the newer columns. The last adds, finds and
 * removes a news scrap for one account.
 */
package common.Data.DB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import common.Data.Network.Res.CTR_QT13;
import common.UI.Component.News.CStockScrapInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The stock master batch (QT13 rows) and news scraps as the search and news screens store and
 * look them up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CStockDBTest
{
	private CStockDB db;

	@Before
	public void setUp()
	{
		db = new CStockDB(RuntimeEnvironment.getApplication());
		db.open();
	}

	@After
	public void tearDown()
	{
		db.close();
	}

	/**
	 * Builds a batch row whose flags are fixed, so that only the code, name and manage flag vary;
	 * the full code wraps the code, so 035720 gives KR7035720003, which is later read back as the
	 * standard code.
	 */
	private static CTR_QT13.RowData row(String code, String name, String manageFlag)
	{
		CTR_QT13.RowData row = new CTR_QT13.RowData();
		row.code = code;
		row.name = name;
		row.codeType = 1;
		row.manageFlag = manageFlag;
		row.mkAlertType = "00";
		row.unfaithDiscFlag = "N";
		row.tradeSuspendFlag = "N";
		row.shortTermFlag = "N";
		row.tradeUnit = 1;
		row.fullCode = "KR7" + code + "003";
		row.lowActive = "Y";
		row.cleanupMarketingFlag = "N";
		row.investmentProbableItem = "N";
		row.investmentRiskNoticeFlag = "N";
		return row;
	}

	@Test
	public void batchIsStoredAndFoundByCodeAndName()
	{
		// Until updateBatchDate has run, an update must be reported as needed.
		assertTrue(db.isNeedBatchUpdate());

		// the update sequence of CSearchMain: truncate, begin, rows, commit, date
		db.truncateBatch();
		db.begin();
		db.addBatch(row("005930", "삼성전자", "N"));
		// The apostrophe in the name checks that the value round-trips unchanged.
		db.addBatch(row("035720", "카카오's", "Y"));
		db.commit();
		// Recording the date after commit is what turns isNeedBatchUpdate false.
		db.updateBatchDate();
		assertFalse(db.isNeedBatchUpdate());

		// getBatch returns a cursor already on its row, so columns are read without moving it; an
		// unknown code gives null rather than an empty cursor.
		Cursor cs = db.getBatch("035720");
		assertEquals("카카오's", cs.getString(cs.getColumnIndex(CStockDB.KEY_NAME)));
		assertEquals("Y", cs.getString(cs.getColumnIndex(CStockDB.KEY_MANAGE_FLAG)));
		assertEquals("KR7035720003", cs.getString(cs.getColumnIndex(CStockDB.KEY_STANDARD_CODE)));
		assertEquals("Y", cs.getString(cs.getColumnIndex(CStockDB.KEY_LOW_ACTIVE)));
		cs.close();
		assertNull(db.getBatch("999999"));

		// rawQueryBatch takes a where clause with bound arguments; %삼성% matches only one of the
		// two stored names.
		cs = db.rawQueryBatch(CStockDB.KEY_NAME + " like ?", new String[] { "%삼성%" });
		assertEquals(1, cs.getCount());
		cs.moveToFirst();
		assertEquals("005930", cs.getString(cs.getColumnIndex(CStockDB.KEY_ID)));
		cs.close();
	}

	@Test
	public void batchIsStoredAfterUpgradeOfVersion2File()
	{
		// a device holding version 2 of the file: batch has no columns of version 3 yet
		db.close();
		Application app = RuntimeEnvironment.getApplication();
		app.deleteDatabase(CStockDB.DB_NAME);
		SQLiteDatabase old = app.openOrCreateDatabase(CStockDB.DB_NAME, 0, null);
		old.execSQL("create table batch (code text not null, name text not null, code_type integer default 0,"
				+ " manage_flag text default 'N', mk_alert_type text default '00', unfaith_disc_flag text default 'N',"
				+ " trade_suspend_flag text default 'N', short_term_flag text default 'N', trade_unit integer default 1,"
				+ " standard_code text default '', low_active text default '');");
		old.execSQL("create table batch_date (date int not null);");
		// The user version written here is the version the reopened CStockDB finds in the file.
		old.setVersion(2);
		old.close();

		db.open();
		db.addBatch(row("005930", "삼성전자", "N"));
		Cursor cs = db.getBatch("005930");
		// The column absent from the version 2 table is readable after reopening and holds the
		// row's N.
		assertEquals("N", cs.getString(cs.getColumnIndex(CStockDB.KEY_INVESTMENT_RISK_NOTICE_FLAG)));
		cs.close();
	}

	@Test
	public void scrapIsStoredFoundAndRemoved()
	{
		CStockScrapInfo scrap = new CStockScrapInfo();
		scrap.account = "user@example.com";
		scrap.type = CStockScrapInfo.SCRAP_TYPE_STOCK_NEWS;
		scrap.extratype = CStockScrapInfo.SCRAP_EXTRATYPE_NONE;
		scrap.stockcode = "005930";
		scrap.date = "20240115093000";
		scrap.source = "N0001";
		scrap.title = "삼성전자, 1분기 실적 발표 앞두고 외국인 순매수 이어가";
		scrap.tag = "tag";
		db.addScrap(scrap);

		assertTrue(db.existScrap("user@example.com", CStockScrapInfo.SCRAP_TYPE_STOCK_NEWS, "005930", "N0001"));
		// existScrap also matches on type, so the same code and source under the disclosure type
		// is not found.
		assertFalse(db.existScrap("user@example.com", CStockScrapInfo.SCRAP_TYPE_STOCK_DISC, "005930", "N0001"));

		ArrayList<CStockScrapInfo> found = db.getStockScrap("user@example.com", "005930");
		assertEquals(1, found.size());
		// The title comes back shortened to its first 25 characters followed by three dots.
		assertEquals("삼성전자, 1분기 실적 발표 앞두고 외국인 순...", found.get(0).title);
		assertEquals("N0001", found.get(0).source);
		// Scraps are kept per account, so another account sees none for the same code.
		assertEquals(0, db.getStockScrap("other@example.com", "005930").size());

		// Removal takes the same four keys as existScrap; afterwards the account has no scraps
		// left.
		db.removeScrap("user@example.com", CStockScrapInfo.SCRAP_TYPE_STOCK_NEWS, "005930", "N0001");
		assertEquals(0, db.getAllScrap("user@example.com").size());
	}
}
