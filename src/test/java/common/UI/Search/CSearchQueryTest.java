/*
 * Runs CSearchQuery.makeQuery and makeArgs for one input against the batch table of CStockDB,
 * filled in setUp with four rows after truncateBatch. find returns "code:name" strings in cursor
 * order. The checks cover partial-name and code-prefix matching, an empty input, and typed quotes
 * being matched literally.
 */
package common.UI.Search;

import android.database.Cursor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import common.Data.DB.CStockDB;
import common.Data.Network.Res.CTR_QT13;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * 검색 조건(CSearchQuery)이 batch 테이블에서 찾는 종목 : 이름 일부, 코드 앞부분, 값은 인자로 바인딩.
 */
@RunWith(RobolectricTestRunner.class)
public class CSearchQueryTest {
	private CStockDB mDb;

	@Before
	public void setUp() {
		mDb = new CStockDB(RuntimeEnvironment.getApplication());
		mDb.open();
		// Emptying the table first keeps the expected results, such as the count of 4, tied to the
		// four rows added here.
		mDb.truncateBatch();
		add("005930", "삼성전자");
		add("066570", "LG전자");
		add("035720", "카카오");
		add("900001", "O'NEIL 100");
	}

	/** a row as the QT13 stock list gives it */
	private void add(String code, String name) {
		CTR_QT13.RowData row = new CTR_QT13.RowData();
		row.code = code;
		row.name = name;
		mDb.addBatch(row);
	}

	@After
	public void tearDown() {
		mDb.close();
	}

	private List<String> find(String input) {
		// The query and its arguments come from the same input; the typed text travels in the
		// arguments, not in the SQL string.
		Cursor cs = mDb.rawQueryBatch(CSearchQuery.makeQuery(input), CSearchQuery.makeArgs(input));
		List<String> codes = new ArrayList<>();
		while (cs.moveToNext())
			codes.add(cs.getString(1) + ":" + cs.getString(2)); // 1 code, 2 name: the columns the search screens read
		cs.close();
		return codes;
	}

	@Test
	public void findsByPartOfNameOrByCodePrefix() {
		// Two rows share the name part; they are expected in this order.
		assertEquals("[066570:LG전자, 005930:삼성전자]", find("전자").toString());
		assertEquals("[005930:삼성전자]", find("005930").toString());
		assertEquals("[005930:삼성전자]", find("0059").toString());
		// An empty input matches every row.
		assertEquals(4, find("").size());
	}

	@Test
	public void typedTextIsAValueNotSql() {
		// A name containing an apostrophe is found by its literal text.
		assertEquals("[900001:O'NEIL 100]", find("O'NEIL").toString());
		// Input shaped like an SQL condition matches nothing, so it is compared as a value.
		assertEquals("[]", find("x' or '1'='1").toString());
		assertEquals("[]", find("없는종목").toString());
	}
}
