/*
 * Checks CStockDB.isNeedBatchUpdate against the date held in the batch date table of a freshly
 * opened database. storeDate overwrites that date directly, so a test can place the last update on
 * another day or on the other side of 6 o'clock.
 */
package common.UI.Search;

import android.content.ContentValues;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import common.Data.DB.CStockDB;

import java.util.Calendar;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * 종목 목록(QT13)을 다시 받을지 정하는 규칙 CStockDB.isNeedBatchUpdate : 같은 날, 6시 기준 같은 쪽에서 받았으면 받지 않는다.
 */
@RunWith(RobolectricTestRunner.class)
public class CSearchBatchRuleTest {
	private CStockDB mDb;

	@Before
	public void setUp() {
		mDb = new CStockDB(RuntimeEnvironment.getApplication());
		mDb.open();
	}

	@After
	public void tearDown() {
		mDb.close();
	}

	/**
	 * update with a null where clause changes every row of TABLE_BATCH_DATE but inserts none, so a
	 * row must already exist.
	 */
	private void storeDate(int value) {
		ContentValues val = new ContentValues();
		val.put(CStockDB.KEY_DATE, value);
		mDb.getDB().update(CStockDB.TABLE_BATCH_DATE, val, null, null);
	}

	@Test
	public void firstUseNeedsTheListThenAnUpdateLastsUntilTheNextSix() {
		assertTrue(mDb.isNeedBatchUpdate());   // nothing stored yet (seeds the date row)
		assertTrue(mDb.isNeedBatchUpdate());   // the seed is not a date
		mDb.updateBatchDate();
		assertFalse(mDb.isNeedBatchUpdate());
	}

	@Test
	public void anotherDayOrTheOtherSideOfSixNeedsTheList() {
		// Called only to seed the date row that storeDate then updates.
		mDb.isNeedBatchUpdate();
		Calendar now = Calendar.getInstance();
		int day = now.get(Calendar.DAY_OF_YEAR);
		int hour = now.get(Calendar.HOUR_OF_DAY);

		// Stored as day-of-year * 1000 + hour; on day 120 at 14h this writes 119014, the same hour
		// one day earlier. On day 1 it uses day 2 so the value still names a different day.
		storeDate((day == 1 ? 2 : day - 1) * 1000 + hour);
		assertTrue(mDb.isNeedBatchUpdate());

		// Same day, other side of 6: at 14h this writes 120005, before 6h it writes hour 6.
		storeDate(day * 1000 + (hour >= 6 ? 5 : 6));
		assertTrue(mDb.isNeedBatchUpdate());
	}
}
