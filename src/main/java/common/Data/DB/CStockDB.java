/*
 * Keeps the app's local SQLite store in one file: a table of stock codes with their flags that is
 * filled in bulk, a one-row table stamping when that fill last ran, a capped list of recently
 * viewed stocks, widget registrations, and per-account scraps. open() builds the nested
 * DatabaseHelper, which creates or upgrades the schema, and stores the writable handle that every
 * other method uses until close(). A bulk refresh asks isNeedBatchUpdate() first, which also seeds
 * the stamp row, then inserts rows with addBatch() between begin() and commit(), and records the
 * time with updateBatchDate(). Writes either pass values through ContentValues or splice them into
 * SQL text after escapeSql() doubles their quotes.
 */
package common.Data.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import common.Data.Network.Res.CTR_QT13;
import common.UI.Component.News.CStockScrapInfo;
import common.UI.Widget.CWidgetInfo;
import common.Util.CLog;

import java.util.ArrayList;
import java.util.Calendar;

public class CStockDB {
	private static final String TAG = "CStockDB";

	/**
	 * File name handed to SQLiteOpenHelper; a different name opens a separate, empty database and
	 * leaves the existing file where it is.
	 */
	public static final String DB_NAME = "tstock3.db";

	public static final String TABLE_BATCH = "batch";
	public static final String TABLE_LATELY_EVENT = "lately_event";
	public static final String TABLE_BATCH_DATE = "batch_date";
	public static final String TABLE_WIDGET = "widget";
	public static final String TABLE_SCRAP = "scrap";
	
	/**
	 * The batch queries have no real _id column and alias code as _id instead, while lately_event
	 * and widget store their own text _id column.
	 */
	public static final String KEY_ID = "_id";
	public static final String KEY_CODE = "code";
	public static final String KEY_NAME = "name";
	public static final String KEY_CODE_TYPE = "code_type";
	public static final String KEY_MANAGE_FLAG = "manage_flag";
	public static final String KEY_MK_ALERT_TYPE = "mk_alert_type";
	public static final String KEY_UNFAITH_DISC_FLAG = "unfaith_disc_flag";
	public static final String KEY_TRADE_SUSPEND_FLAG = "trade_suspend_flag";
	public static final String KEY_SHORT_TERM_FLAG = "short_term_flag";
	public static final String KEY_TRADE_UNIT = "trade_unit";
	public static final String KEY_STANDARD_CODE = "standard_code";
	public static final String KEY_LOW_ACTIVE = "low_active";
	public static final String KEY_CLEANUP_MARKETING_FLAG = "cleanup_marketing_flag";
	public static final String KEY_INVESTMENT_PROBABLE_ITEM_FLAG = "investment_probable_item_flag";
	public static final String KEY_INVESTMENT_RISK_NOTICE_FLAG = "investment_risk_notice_flag";

	public static final String KEY_DATE = "date";
	
	public static final String KEY_WIDGET_TYPE = "widget_type";
	public static final String KEY_WIDGET_ID = "widget_id";
	
	public static final String KEY_SCRAP_ACCOUNT = "account";
	public static final String KEY_SCRAP_TYPE = "type";
	public static final String KEY_SCRAP_STOCKCODE = "stockcode";
	public static final String KEY_SCRAP_SOURCE = "source";
	/**
	 * Same string as KEY_DATE, but it names a column in the scrap table, not in batch_date.
	 */
	public static final String KEY_SCRAP_DATE = "date";
	public static final String KEY_SCRAP_EXTRATYPE = "extratype";
	public static final String KEY_SCRAP_TITLE = "title";
	public static final String KEY_SCRAP_TAG = "tag";

	/**
	 * Only addLatelyEvent trims to this cap; addLatelyEventBatch inserts without checking it.
	 */
	public static final int LATELY_EVENT_MAX_COUNT	= 30;
	
	public static final String INDEX_BATCH = "index_batch";
	public static final String INDEX_SCRAP = "index_scrap";
	
	private Context mContext = null;
	
	/**
	 * Null until open() and set back to null by close(); every query method dereferences it, so
	 * calling one outside that window throws NullPointerException.
	 */
	private SQLiteDatabase mDb;
	private DatabaseHelper mDbHelper;
	private final int DB_VERSION = 3;
	
	/**
	 * Column order that both addBatch overloads follow when appending values; each value sits
	 * between quotes, BATCH_MIDDLE closes one value and opens the next, and BATCH_END closes the
	 * last value and the statement, so the 14 columns need 13 BATCH_MIDDLE and one BATCH_END.
	 */
	public static final String BATCH_START = "insert into " +TABLE_BATCH+ "(code,name,code_type,manage_flag,mk_alert_type," 
											+"unfaith_disc_flag,trade_suspend_flag,short_term_flag,trade_unit,standard_code,low_active" 
											+",cleanup_marketing_flag" 
										    +",investment_probable_item_flag" 
										    +",investment_risk_notice_flag" 
										    +")values('";
	public static final String BATCH_MIDDLE = "','";
	public static final String BATCH_END = "');";

	/**
	 * Only keeps the context; nothing touches the database until open().
	 */
	public CStockDB(Context context) {
		mContext = context;
	}

	/**
	 * The first getWritableDatabase call on a new file runs onCreate, and when the stored version
	 * is below 3 it runs onUpgrade, so schema work happens here; a file that cannot be opened
	 * surfaces as an SQLException subclass.
	 */
	public void open() throws SQLException {
		mDbHelper = new DatabaseHelper(mContext);
		mDb = mDbHelper.getWritableDatabase();
	}
	
	public SQLiteDatabase getDB()
	{
		return mDb;
	}

	/**
	 * Closing the helper closes the handle it gave out; calling this before open() throws
	 * NullPointerException because mDbHelper is still null.
	 */
	public void close() {
		mDbHelper.close();

		mDb = null;
	}

	// SQL 문자열 리터럴 안에 넣을 값의 작은따옴표를 이스케이프
	private static String escapeSql(Object value) {
		// String.valueOf lets ints and other objects pass too; for example O'Neil becomes O''Neil,
		// and a null value becomes the four-letter text null.
		return String.valueOf(value).replace("'", "''");
	}

	// ///////////////////////////////////////////////////////////////////////////////////
	// ///////////////////////////////////////////////////////////////////////////////////
	// table batch

	/**
	 * 배치데이터 업데이트 필요 유무
	 */
	public boolean isNeedBatchUpdate() {
		// The stamp is stored as day of year times 1000 plus hour, so a refresh at 14:00 on day 45
		// is stored as 45014 and reads back as iDay 45, iHour 14.
		boolean bRet = true;
		Calendar calNow = Calendar.getInstance();
		int curDate = calNow.get(Calendar.DAY_OF_YEAR);
		int curHour = calNow.get(Calendar.HOUR_OF_DAY); 
					
		// Only the first row is read; the table is kept as a single row by the placeholder insert
		// below and by the whole-table update in updateBatchDate.
		Cursor cs = mDb.query(true, TABLE_BATCH_DATE, new String[] { KEY_DATE }, null, null, null, null, null, null);
		
		if (cs != null) {
			if (cs.getCount() > 0) {
				cs.moveToFirst();
				
				int date = cs.getInt(0);
				
				// The -1 placeholder fails this test, so a freshly seeded row always reports that
				// an update is needed.
				if (date > 1000) {
					int iDay	= date / 1000;
					int iHour	= date % 1000;
					
					if(iDay == curDate)
					{
						// 같은 날 같은 시간대(6시 이전/이후)에 이미 업데이트했으면 필요없음
						if(	(curHour >= 6 && iHour >= 6) ||
							(curHour < 6  && iHour < 6 ))
							bRet = false;
					}
				}
			} else {
				// An empty table gets a -1 row here so that updateBatchDate, which updates without
				// inserting, has a row to change; the method still returns true.
				ContentValues val = new ContentValues();

				val.put(KEY_DATE, -1);

				mDb.insert(TABLE_BATCH_DATE, null, val);
			}

			cs.close();
		}

		return bRet;
	}

	/**
	 * 배치 데이터를 업데이트한 날짜 반환
	 */
	public int getBatchUpdateDate() {
		// Returns the raw encoded stamp: 0 when the table is empty, -1 for the placeholder,
		// otherwise day*1000+hour.
		Cursor cs = mDb.query(true, TABLE_BATCH_DATE, new String[] { KEY_DATE }, null, null, null, null, null, null);
		
		int iRet	= 0;
		if (cs != null) {
			if (cs.getCount() > 0) {
				cs.moveToFirst();
				iRet = cs.getInt(0);
			}
			cs.close();
		}
		return iRet;

	}

	/**
	 * 트랜잭션 시작(Batch Update 시)
	 */
	public void begin() {
		// Statements run between this and commit(), such as many addBatch calls, commit together
		// instead of once per insert.
		mDb.execSQL("begin;");
	}
	
	public void commit() {
		mDb.execSQL("commit;");
	}			

	/**
	 * 배치데이터 추가(insert) -TxCode =QT13
	 */
	public void addBatch(String code, String name, int codeType, String manageFlag, String mkAlertType, 
						 String unfaithDiscFlag, String tradeSuspendFlag,
						 String shortTermFlag, int tradeUnit, String full_code, String low_active ){
		 
		// The last three columns get empty strings from the two extra BATCH_MIDDLE plus BATCH_END;
		// codeType and tradeUnit are concatenated inside quotes, e.g. '1', and the columns'
		// integer affinity stores them as numbers.
		String insertBatchSql =  BATCH_START 
				+escapeSql(code)			+BATCH_MIDDLE
				+escapeSql(name)			+BATCH_MIDDLE
				+codeType		+BATCH_MIDDLE
				+escapeSql(manageFlag) 	+BATCH_MIDDLE
				+escapeSql(mkAlertType)	+BATCH_MIDDLE
				+escapeSql(unfaithDiscFlag)+BATCH_MIDDLE
				+escapeSql(tradeSuspendFlag)+BATCH_MIDDLE
				+escapeSql(shortTermFlag)+BATCH_MIDDLE
				+tradeUnit		+BATCH_MIDDLE
				+escapeSql(full_code)	+BATCH_MIDDLE
				+escapeSql(low_active)	+BATCH_MIDDLE
				+BATCH_MIDDLE
				+BATCH_MIDDLE
				+ BATCH_END;

		// Every insert statement is logged in full, so a bulk load writes one log line per row.
		CLog.i(TAG, "cstockDB.addBatch.insertBatchSQL="+insertBatchSql);			
		mDb.execSQL(insertBatchSql);
	} 

	/**
	 * 배치데이터 추가(insert) -TxCode =QT13
	 */
	public void addBatch(CTR_QT13.RowData rowData) {

		// Fills all 14 columns from the row; escapeSql also turns non-string fields into their
		// String.valueOf text.
		String insertBatchSQL = 
				BATCH_START
				+escapeSql(rowData.code)			+BATCH_MIDDLE
				+escapeSql(rowData.name)			+BATCH_MIDDLE
				+escapeSql(rowData.codeType)			+BATCH_MIDDLE
				+escapeSql(rowData.manageFlag)			+BATCH_MIDDLE
				+escapeSql(rowData.mkAlertType)		+BATCH_MIDDLE
				+escapeSql(rowData.unfaithDiscFlag)	+BATCH_MIDDLE
				+escapeSql(rowData.tradeSuspendFlag)	+BATCH_MIDDLE
				+escapeSql(rowData.shortTermFlag)		+BATCH_MIDDLE
				+escapeSql(rowData.tradeUnit)			+BATCH_MIDDLE
				+escapeSql(rowData.fullCode)			+BATCH_MIDDLE
				+escapeSql(rowData.lowActive)			+BATCH_MIDDLE
				+escapeSql(rowData.cleanupMarketingFlag)			+BATCH_MIDDLE
				+escapeSql(rowData.investmentProbableItem)			+BATCH_MIDDLE
				+escapeSql(rowData.investmentRiskNoticeFlag)			+BATCH_END
			;

		mDb.execSQL(insertBatchSQL);
	}

	/**
	 * 배치데이터 업데이트 한 날을 기록한다(오늘날)
	 */
	public int updateBatchDate() {
		// Minutes are dropped: 14:30 on day 45 becomes 45014, which is the format
		// isNeedBatchUpdate splits apart.
		Calendar calNow = Calendar.getInstance();
		int curDate = calNow.get(Calendar.DAY_OF_YEAR) * 1000
						+ calNow.get(Calendar.HOUR_OF_DAY); 

		ContentValues val = new ContentValues();

		val.put(KEY_DATE, curDate);

		// No where clause, so every row changes; the returned count is 0 when the table is empty,
		// for instance after truncateBatchDate with no isNeedBatchUpdate call in between to reseed
		// it.
		return mDb.update(TABLE_BATCH_DATE, val, null, null);
	}

	/**
	 * 배치데이터 Table의 데이터를 지운다
	 */
	public void truncateBatch() {
		mDb.execSQL("delete from " + TABLE_BATCH + ";");
		
		// VACUUM shrinks the file after the delete; SQLite refuses VACUUM while a transaction is
		// open, so this must not run between begin() and commit().
		mDb.execSQL("VACUUM;");
	}

	/**
	 * 배치데이터를 업데이트한 날짜 Table의 데이터를 지운다
	 */
	public void truncateBatchDate() {
		// After this the next isNeedBatchUpdate finds no row, reseeds -1 and reports that an
		// update is needed.
		mDb.execSQL("delete from " + TABLE_BATCH_DATE + ";");
		
		mDb.execSQL("VACUUM;");
	}

	// 배치 찾기
	public Cursor rawQueryBatch(String sql) {
		// No arguments are bound, so the where clause must be complete on its own without any ?
		// marks.
		return rawQueryBatch(sql, null);
	}

	// 배치 찾기 (where 절의 ? 에 args 를 바인딩)
	public Cursor rawQueryBatch(String sql, String[] args) {
		
		// Aliasing code as _id gives CursorAdapter the _id column it requires. The argument is a
		// raw where clause used as is; values go in args for its ? marks. Rows come back
		// ordered by name.
		return  mDb.query(TABLE_BATCH, new String[] { 
						KEY_CODE + " " + KEY_ID, 
						KEY_CODE, 
						KEY_NAME, 
						KEY_CODE_TYPE, 
						KEY_MANAGE_FLAG,
						KEY_MK_ALERT_TYPE,
						KEY_UNFAITH_DISC_FLAG,
						KEY_TRADE_SUSPEND_FLAG,
						KEY_SHORT_TERM_FLAG,
						KEY_TRADE_UNIT,
						KEY_STANDARD_CODE
						},
				sql, args, null, null, KEY_NAME );
		
	}	

	/**
	 * 배치데이터 조회(code)
	 */
	public Cursor getBatch(String code) {
		// Looks up one code with the quote-escaped value spliced into the where clause and returns
		// a cursor already on its first row, or null when nothing matches; the caller owns a
		// non-null cursor and must close it.
		Cursor cursor = mDb.query(TABLE_BATCH, 
				new String[] { 
						KEY_CODE + " " + KEY_ID, 
						KEY_CODE, 
						KEY_NAME, 
						KEY_CODE_TYPE, 
						KEY_MANAGE_FLAG,
						KEY_MK_ALERT_TYPE,
						KEY_UNFAITH_DISC_FLAG,
						KEY_TRADE_SUSPEND_FLAG,
						KEY_SHORT_TERM_FLAG,
						KEY_TRADE_UNIT,
						KEY_STANDARD_CODE,
						KEY_LOW_ACTIVE,
						KEY_CLEANUP_MARKETING_FLAG,
						KEY_INVESTMENT_PROBABLE_ITEM_FLAG,
						KEY_INVESTMENT_RISK_NOTICE_FLAG
						},  
					KEY_CODE + "=" + "'" + escapeSql(code) +"'", null, null, null, null);

		if (cursor != null && cursor.getCount() > 0) {
			cursor.moveToFirst();
			return cursor;
		}
		if (cursor != null) {
			cursor.close();
		}
		return null;
	}
	public Cursor getBatchCount() {
		// Returns a one-row cursor; the caller moves it to the first row, reads column 0 and
		// closes it.
		return mDb.rawQuery("select count(*) from " + TABLE_BATCH + ";", null);
	}
	
	public Cursor getLatelyCount() {
		return mDb.rawQuery("select count(*) from " + TABLE_LATELY_EVENT + ";", null);
	}	
	//////////////////////////////////////////////////////////////////////////////////////
	// table lately event
	/**
	 * 최근이벤트테이블에서 주어진 쿼리스트링으로 검색
	 */
	public Cursor rawQueryLately(String sql) {
		// The argument is used as a raw where clause with no bound values, and rows come back
		// ordered by _id descending.
		return mDb.query(TABLE_LATELY_EVENT,
				new String[] { KEY_ID, KEY_CODE, KEY_NAME },
				sql, null, null, null, KEY_ID + " desc");		
	}
	
	/**
	 * 최근이벤트테이블에서 아이디,코드,이름 컬럼을 조회 해 반환
	 */
	public Cursor getLatelyList() {
		// Returns every row ordered by _id descending; addLatelyEvent relies on this order, taking
		// the last row as the one with the smallest _id.
		return mDb.query(true, TABLE_LATELY_EVENT,
						new String[] { 
										KEY_ID, 
										KEY_CODE, 
										KEY_NAME 
									 },
						null, null, null, null, KEY_ID + " desc", null);
	}
	
	/**
	 * 최근이벤트테이블에 종목을 추가한다. 동일종목이 있으면 삭제 후 새로 추가한다.
	 */
	public long addLatelyEvent(long Id, String code, String name) {
		String   table	= TABLE_LATELY_EVENT;
		
		// 현재 아이템의 pk(PK)가 있다면 삭제
		mDb.delete(table, KEY_CODE + " = " + "'" + escapeSql(code) + "'", null);

		Cursor	cs = getLatelyList();
		
		if(cs!=null){
			
			// 30개가 넘으면 제일 아래로부터 삭제
			if (cs.getCount() >= LATELY_EVENT_MAX_COUNT) {
				cs.moveToLast();
			
				// Column 1 is code in getLatelyList's projection; the delete goes by code, not by
				// _id.
				String stockCode = cs.getString(1);
				mDb.delete(table, KEY_CODE + " = " + "'" + escapeSql(stockCode) + "'", null);
			}

			cs.close();
		}
		
		// 새로 추가
		ContentValues values = new ContentValues();
		// The caller's Id decides the position in the list, since reads order by _id descending.
		values.put(KEY_ID, Id);
		values.put(KEY_NAME, name);
		values.put(KEY_CODE, code);

		return mDb.insert(table, null, values);
	}

	// 최근 이벤트 일괄 입력 
	public void addLatelyEventBatch(long Id, String code, String name) {
		// The values are positional, so they must follow CREATE_LATELY_EVENT's column order of
		// _id, code, name; nothing is deduplicated or trimmed to LATELY_EVENT_MAX_COUNT here.
		String sql = "insert into " + TABLE_LATELY_EVENT + " values ('" + Id + "', '" + escapeSql(code) + "', '" + escapeSql(name) + "');";
		mDb.execSQL(sql);
	}

	
	/**
	 * 최근 종종목 삭제
	 */
	public void removeLatelyEvent(String code) {
		// Deletes every row with that code.
		mDb.execSQL("delete from " + TABLE_LATELY_EVENT + " where "
				+ KEY_CODE + " = '" + escapeSql(code) + "';");
	}

	/**
	 * 최근이벤트 Table의 데이터를 지운다
	 */
	public void truncateLatelyEvent() {
		mDb.execSQL("delete from " + TABLE_LATELY_EVENT + ";");
		
		mDb.execSQL("VACUUM;");
	}

	// ///////////////////////////////////////////////////////////////////////////////////
	// widget table

	/**
	 * 위젯테이블에서 위젯타입으로 필터링 한 위젯 갯수를 조회
	 */
	public Cursor getWidgetCount(int type) {
		// Returns a count cursor the caller must read and close; the int type is concatenated
		// straight into the SQL.
		String sqlWhere = "select count(*) from " + TABLE_WIDGET + " where "
								+ KEY_WIDGET_TYPE + " = " + type + ";";
		
		return mDb.rawQuery(sqlWhere, null);
	}
	public int getWidgetCount() {
		String sqlWhere = "select count(*) from " + TABLE_WIDGET;
		
		int count = 0 ;
		
		Cursor cs = mDb.rawQuery(sqlWhere, null);
		
		// 전체 갯수 조회
		cs.moveToFirst();
		count = cs.getInt(0);		
		cs.close();
		
		return count;
	}
	
	/**뉴스 위젯 갯수*/
	public int getNewsWidgetCount() {
		int count = 0 ;
		
		int	type = 31;
		String sqlWhere = "select count(*) from " + TABLE_WIDGET + " where "
								+ KEY_WIDGET_TYPE + " = " + type + ";";
		
		
		Cursor cs = mDb.rawQuery(sqlWhere, null);
		
		// 전체 갯수 조회
		cs.moveToFirst();
		count = cs.getInt(0);		
		cs.close();
		
		return count;
	}	
	
	/**시세 위젯 갯수*/
	public int getSiseWidgetCount() {
		// Both widget types 21 and 11 are counted together in one figure.
		String sqlWhere = "select count(*) from " + TABLE_WIDGET + " where "
								+ KEY_WIDGET_TYPE + " in (21, 11);";
		
		int count = 0 ;
		
		Cursor cs = mDb.rawQuery(sqlWhere, null);
		
		// 전체 갯수 조회
		cs.moveToFirst();
		count = cs.getInt(0);		
		cs.close();
		
		return count;
	}	
	
	/**
	 * 위젯테이블에서 위젯타입으로 필터링 해 위젯 정보 리스트를 반환
	 */
	public ArrayList<CWidgetInfo> getWidgetListByWidgetType(int iWidgetType) {
		ArrayList<CWidgetInfo> result = new ArrayList<CWidgetInfo>();
		Cursor cs = null;
		try {
			// Distinct over code, name and widget_id, so identical rows collapse into one entry.
			cs = mDb.query(true, TABLE_WIDGET, new String[] { KEY_CODE, KEY_NAME, KEY_WIDGET_ID }
						, KEY_WIDGET_TYPE + " = " + iWidgetType, null, null, null, null, null);

			if (cs != null) {
				// On an empty cursor moveToFirst fails and isAfterLast is true, so the loop is
				// skipped and the list comes back empty.
				cs.moveToFirst();

				CWidgetInfo widgetInfo = null;
				

				while (cs.isAfterLast() == false) {
					widgetInfo = new CWidgetInfo();

					widgetInfo.code = cs.getString(cs.getColumnIndex(KEY_CODE));
					widgetInfo.name = cs.getString(cs.getColumnIndex(KEY_NAME));

					widgetInfo.widgetId = cs.getInt(cs.getColumnIndex(KEY_WIDGET_ID));
					widgetInfo.widgetType = iWidgetType;
					
					// Rows whose code is exactly two characters are left out; a null code throws
					// here, and the catch below returns the rows gathered up to that point.
					if(widgetInfo.code.length() != 2 )
					result.add(widgetInfo);
					
					cs.moveToNext();
				}
			}
		} catch (Exception e) {
			// Any exception is logged and the list built so far is returned, so callers receive a
			// list, not null.
			CLog.w(TAG, "getWidgetInfo() 오류 발생 : " + e.getMessage());
		} finally {
			if (cs != null) {
				cs.close();
			}
		}
		return result;
	}

	/**
	 * 위젯테이블에 위젯을 추가
	 */
	public long addWidget(String code, String name, int widgetId, int widgetType) {
		ContentValues values = new ContentValues();

		// _id is the current time in milliseconds as text; widget_id is not checked for
		// duplicates, so the same id can be stored twice and removeWidget then deletes both rows.
		values.put(KEY_ID, "" + System.currentTimeMillis());
		values.put(KEY_NAME, name);
		values.put(KEY_CODE, code);
		values.put(KEY_WIDGET_ID, widgetId);
		values.put(KEY_WIDGET_TYPE, widgetType);

		return mDb.insert(TABLE_WIDGET, null, values);
	}

	/**
	 * 위젯테이블에 있는 데이터 중 code(종목코드), name(종목명), widget_id(위젯 아이디), widget_type(위젯 타입)을 반환
	 */
	public ArrayList<CWidgetInfo> getWidgetList() {
		Cursor cs = null;
		ArrayList<CWidgetInfo> result = new ArrayList<CWidgetInfo>();
		try {
			// Unlike getWidgetListByWidgetType this reads widget_type from each row and keeps
			// every code, two-character codes included.
			cs = mDb.query(true, TABLE_WIDGET, new String[] { KEY_CODE, KEY_NAME, KEY_WIDGET_ID, KEY_WIDGET_TYPE }
						, null, null, null, null, null, null);
			
			if (cs != null) {
				cs.moveToFirst();

				CWidgetInfo widgetInfo = null;
				while (cs.isAfterLast() == false) {
					widgetInfo = new CWidgetInfo();

					widgetInfo.code = cs.getString(cs.getColumnIndex(KEY_CODE));
					widgetInfo.name = cs.getString(cs.getColumnIndex(KEY_NAME));
					widgetInfo.widgetId = cs.getInt(cs.getColumnIndex(KEY_WIDGET_ID));
					widgetInfo.widgetType = cs.getInt(cs.getColumnIndex(KEY_WIDGET_TYPE));
					result.add(widgetInfo);
					cs.moveToNext();
				}
			}
		} catch (Exception e) {
			CLog.w(TAG, "getWidgetInfo() 오류 발생 : " + e.getMessage());
		} finally {
			if (cs != null) {
				cs.close();
			}
		}
		return result;
	}

	
	/**
	 * 위젯테이블에서 위젯아이디로 필터링 해 해당 데이터를 삭제
	 */
	public void removeWidget(int widgetId) {
		// Deletes every row carrying that widget id.
		mDb.execSQL("delete from " + TABLE_WIDGET + " where " + KEY_WIDGET_ID
				+ " = " + widgetId + ";");
	}

	/**
	 * 위젯테이블에서 위젯아이디 목록중 해당하는 데이터를 삭제
	 */	
	public void removeWidgets(int[] widgetIds) {
		// Joins the ids with commas: [3, 7, 9] becomes "3,7,9" and the statement ends with in
		// (3,7,9); a null array throws NullPointerException.
		String ids = "";
		for (int i = 0, count = widgetIds.length; i < count; i++) {
			if(i != 0)
				ids += ",";
			
			ids += widgetIds[i];
		}
		
		mDb.execSQL("delete from " +	TABLE_WIDGET + 
			" where " +	KEY_WIDGET_ID +	" in " + "(" + ids + ");");
	}

	/**
	 * 위젯 테이블 초기화
	 */
	public void truncateWidget() {
		mDb.execSQL("delete from " + TABLE_WIDGET + ";");
		
		mDb.execSQL("VACUUM;");
	}

	// ///////////////////////////////////////////////////////////////////////////////////
	// scrap table
	public boolean existScrap(String account, int type, String stockcode, String source) {
		// The four columns are the scrap primary key, so at most one row matches; e.g. account
		// a'b, type 1, stockcode X1, source web yields account='a''b' AND type=1 AND
		// stockcode='X1' AND source='web'.
		String where = String.format("%s='%s' AND %s=%d AND %s='%s' AND %s='%s'", KEY_SCRAP_ACCOUNT, escapeSql(account), KEY_SCRAP_TYPE, type,
				KEY_SCRAP_STOCKCODE, escapeSql(stockcode), KEY_SCRAP_SOURCE, escapeSql(source));

		CLog.d(TAG, "스크랩 확인(existScrap)\n" + where);
		
		// Only the presence of a row matters, so a single column is fetched and the row count is
		// tested.
		Cursor cs = mDb.query(true, TABLE_SCRAP, new String[] { KEY_SCRAP_ACCOUNT }, where, null, null, null, null, null);
		
		boolean exsist = false;
		if (cs != null) {
			exsist = cs.getCount() != 0;
		}				
		
		if (cs != null) {
			cs.close();
		}	
		
		return exsist;
	}

	/**
	 * 스크랩 삭제
	 */
	public void removeScrap(String account, int type, String stockcode, String source) {
		String where = String.format("%s='%s' AND %s=%d AND %s='%s' AND %s='%s'", KEY_SCRAP_ACCOUNT, escapeSql(account), KEY_SCRAP_TYPE, type,
				KEY_SCRAP_STOCKCODE, escapeSql(stockcode), KEY_SCRAP_SOURCE, escapeSql(source));

		CLog.d(TAG, "스크랩 삭제(removeScrap)\n" + where);

		// Uses the same key match as existScrap, so at most one row goes.
		mDb.delete(TABLE_SCRAP, where, null);
	}

	/**
	 * 스크랩 추가
	 */
	public void addScrap(CStockScrapInfo stockScrap) {
		// A title longer than 25 characters is cut to 25 plus "..." (28 in all) and written back
		// into the caller's object, which therefore sees the shortened title; a null title throws
		// before anything is inserted.
		if (stockScrap.title.length() > 25) {
			stockScrap.title = stockScrap.title.substring(0, 25) + "...";
		}

		ContentValues values = new ContentValues();

		values.put(KEY_SCRAP_ACCOUNT, stockScrap.account);
		values.put(KEY_SCRAP_TYPE, stockScrap.type);
		values.put(KEY_SCRAP_STOCKCODE, stockScrap.stockcode);
		values.put(KEY_SCRAP_SOURCE, stockScrap.source);
		values.put(KEY_SCRAP_EXTRATYPE, stockScrap.extratype);
		values.put(KEY_SCRAP_DATE, stockScrap.date);
		values.put(KEY_SCRAP_TITLE, stockScrap.title);
		values.put(KEY_SCRAP_TAG, stockScrap.tag);

		// A row with the same account, type, stockcode and source breaks the primary key, so the
		// stored row keeps its date and title; calling removeScrap first replaces it.
		mDb.insert(TABLE_SCRAP, null, values);

		// The log text is assembled after the insert and shows the title as truncated.
		String columns = "";

		columns += String.format("- %s = %s\n", KEY_SCRAP_ACCOUNT, stockScrap.account);
		columns += String.format("- %s = %s\n", KEY_SCRAP_TYPE, stockScrap.type);
		columns += String.format("- %s = %s\n", KEY_SCRAP_STOCKCODE, stockScrap.stockcode);
		columns += String.format("- %s = %s\n", KEY_SCRAP_SOURCE, stockScrap.source);
		columns += String.format("- %s = %s\n", KEY_SCRAP_EXTRATYPE, stockScrap.extratype);
		columns += String.format("- %s = %s\n", KEY_SCRAP_DATE, stockScrap.date);
		columns += String.format("- %s = %s\n", KEY_SCRAP_TITLE, stockScrap.title);
		columns += String.format("- %s = %s", KEY_SCRAP_TAG, stockScrap.tag);

		CLog.d(TAG, "스크랩 추가(addScrap)\n" + columns);
	}

	/**
	 * KEY_SCRAP_* 에 해당하는 키로 값을 매핑
	 */
	private ArrayList<CStockScrapInfo> parseStockScrapCursor(Cursor cs){
		// Reads stockcode by position 2, so the projection must keep stockcode third, as both
		// callers do; the cursor is not closed here because the callers close it in finally, and
		// an empty cursor yields an empty list.
		ArrayList<CStockScrapInfo> result = new ArrayList<CStockScrapInfo>();
		CStockScrapInfo stockScrapInfo;
		if (cs != null) {
			cs.moveToFirst();
			while (cs.isAfterLast() == false) {
				stockScrapInfo = new CStockScrapInfo();

				stockScrapInfo.account = cs.getString(cs.getColumnIndex(KEY_SCRAP_ACCOUNT));
				stockScrapInfo.type = cs.getInt(cs.getColumnIndex(KEY_SCRAP_TYPE));
				stockScrapInfo.stockcode = cs.getString(2);
				stockScrapInfo.date = cs.getString(cs.getColumnIndex(KEY_SCRAP_DATE));
				stockScrapInfo.extratype = cs.getInt(cs.getColumnIndex(KEY_SCRAP_EXTRATYPE));
				stockScrapInfo.title = cs.getString(cs.getColumnIndex(KEY_SCRAP_TITLE));
				stockScrapInfo.source = cs.getString(cs.getColumnIndex(KEY_SCRAP_SOURCE));
				stockScrapInfo.tag = cs.getString(cs.getColumnIndex(KEY_SCRAP_TAG));

				result.add(stockScrapInfo);
				cs.moveToNext();
			}
		}
		return result;
	}

	/**
	 * Returns an empty list when the account has no scraps and null only when the query throws;
	 * date is a text column, so descending order compares it as text.
	 */
	public ArrayList<CStockScrapInfo> getAllScrap(String account) {
		Cursor cs = null;
		ArrayList<CStockScrapInfo> result = null;
		try {
			cs = mDb.query(true, TABLE_SCRAP,
					new String[] { KEY_SCRAP_ACCOUNT, KEY_SCRAP_TYPE, KEY_SCRAP_STOCKCODE, KEY_SCRAP_SOURCE, KEY_SCRAP_DATE, KEY_SCRAP_EXTRATYPE, KEY_SCRAP_TITLE,
							KEY_SCRAP_TAG }, KEY_SCRAP_ACCOUNT + " = " + "'" + escapeSql(account) + "'", null, null, null, KEY_SCRAP_DATE + " desc", null);
			result = parseStockScrapCursor(cs);
		} catch (Exception e) {
			CLog.w(TAG, "getAllScrap() 오류 발생 : " + e.getMessage());
		} finally {
			if (cs != null) {
				cs.close();
			}
		}
		return result;
	}

	/**
	 * Same shape as getAllScrap but also filtered by stock code; the catch returns null, and
	 * finally still closes the cursor.
	 */
	public ArrayList<CStockScrapInfo> getStockScrap(String account, String stockcode) {
		Cursor cs = null;
		ArrayList<CStockScrapInfo> result ;

		try {
			String where = KEY_SCRAP_ACCOUNT + " = " + "'" + escapeSql(account) + "'" + " AND " + KEY_SCRAP_STOCKCODE + " = '" + escapeSql(stockcode) + "'";
			
			cs = mDb.query(	true, TABLE_SCRAP, new String[] { 
													KEY_SCRAP_ACCOUNT, 
													KEY_SCRAP_TYPE, 
													KEY_SCRAP_STOCKCODE, 
													KEY_SCRAP_SOURCE, 
													KEY_SCRAP_DATE, 
													KEY_SCRAP_EXTRATYPE, 
													KEY_SCRAP_TITLE,  
													KEY_SCRAP_TAG }, 
							where, 
							null, null, null, KEY_SCRAP_DATE + " desc", null);
			
			result = parseStockScrapCursor(cs);
			
		} catch (Exception e) {
			CLog.w(TAG, "getStockScrap() 오류 발생 : " + e.getMessage());
			return null;
		} finally {
			if (cs != null) {
				cs.close();
			}
		}

		return result;
	}
	/////////////////////////////////////////////////////////////////////////////////////
	private class DatabaseHelper extends SQLiteOpenHelper {
		
		/**
		 * No primary key, so repeated inserts of one code are stored twice; the defaults only
		 * matter for inserts that omit columns, which addBatch never does because it supplies all
		 * 14.
		 */
		private static final String CREATE_BATCH = 
				"create table if not exists " + TABLE_BATCH + " (" 
						+ KEY_CODE + " text not null, " 
						+ KEY_NAME + " text not null,"

						+ KEY_CODE_TYPE + " integer default 0,"
						+ KEY_MANAGE_FLAG + " text default 'N',"
						+ KEY_MK_ALERT_TYPE + " text default '00',"
						+ KEY_UNFAITH_DISC_FLAG + " text default 'N',"
						+ KEY_TRADE_SUSPEND_FLAG + " text default 'N',"
						+ KEY_SHORT_TERM_FLAG + " text default 'N',"
						+ KEY_TRADE_UNIT + " integer default 1 ,"
						+ KEY_STANDARD_CODE + " text  default '' ,"
						+ KEY_LOW_ACTIVE + " text default ''," 
						+ KEY_CLEANUP_MARKETING_FLAG + " text default ''," 
						+ KEY_INVESTMENT_PROBABLE_ITEM_FLAG + " text default ''," 
						+ KEY_INVESTMENT_RISK_NOTICE_FLAG + " text default ''" 						
						+ " );";
				
				/**
				 * Index on code serves getBatch's lookup by code.
				 */
				private static final String CREATE_BATCH_INDEX = 
						"create index if not exists " + INDEX_BATCH + " on " + TABLE_BATCH
									+ " (" + KEY_CODE + ");";

		/**
		 * One integer column, kept as a single row holding the encoded refresh stamp.
		 */
		private static final String CREATE_BATCH_DATE = 
				"create table if not exists " + TABLE_BATCH_DATE + " (" 
						+ KEY_DATE + " int not null"
						+ ");";
		
		private static final String CREATE_LATELY_EVENT =
				"create table if not exists " + TABLE_LATELY_EVENT + " (" 
						+ KEY_ID + " text not null, " 
						+ KEY_CODE + " text not null, " 
						+ KEY_NAME + " text not null" 
						+ ");";
		
		private static final String CREATE_WIDGET =
				"create table if not exists " + TABLE_WIDGET + " (" 
						+ KEY_ID + " text not null, " 
						+ KEY_CODE + " text, " 
						+ KEY_NAME + " text, " 
						+ KEY_WIDGET_ID + " integer, " 
						+ KEY_WIDGET_TYPE + " integer" 
					+ ");";
		
		/**
		 * The composite key of account, type, stockcode and source is what makes existScrap and
		 * removeScrap match at most one row.
		 */
		private static final String CREATE_SCRAP = 
				"create table if not exists "
						+ TABLE_SCRAP
						+ " ("	+ KEY_SCRAP_ACCOUNT		+ " text not null, "
								+ KEY_SCRAP_TYPE		+ " integer not null, "
								+ KEY_SCRAP_STOCKCODE	+ " text not null, "
								+ KEY_SCRAP_SOURCE		+ " text not null, "
								+ KEY_SCRAP_DATE		+ " text not null, "
								+ KEY_SCRAP_EXTRATYPE	+ " integer not null, "
								+ KEY_SCRAP_TITLE		+ " text not null, "
								+ KEY_SCRAP_TAG			+ " text not null, "
								
								+ "PRIMARY KEY"		+ " ("	+ KEY_SCRAP_ACCOUNT
															+ ", " + KEY_SCRAP_TYPE
															+ ", " + KEY_SCRAP_STOCKCODE
															+ ", " + KEY_SCRAP_SOURCE
															
												+ ")"
								+ ");";

		DatabaseHelper(Context context) {
			
			// The version number SQLiteOpenHelper compares is this literal; raising it makes
			// open() call onUpgrade with the stored version.
			super(	context,
					DB_NAME, 
					null,
					3);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			
			// Every statement uses if not exists, so running this again at the end of onUpgrade
			// leaves existing tables and their rows in place.
			CLog.i(TAG, "cstockDB.OnCreate ");
			
			db.execSQL(CREATE_BATCH);
			
			db.execSQL(CREATE_BATCH_INDEX);
			db.execSQL(CREATE_BATCH_DATE);
			db.execSQL(CREATE_LATELY_EVENT);
			db.execSQL(CREATE_WIDGET);

			db.execSQL(CREATE_SCRAP);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
			// The version log line is written only when CLog.mUseLogSetting is on.
			if (CLog.mUseLogSetting)
				CLog.w(TAG, "cstockDB.Upgrading from version " + oldVersion + " to " + newVersion);
			
			// Each version step runs in its own transaction; if a statement throws, the trace is
			// printed, endTransaction rolls that step back, and the later step and onCreate still
			// run.
			if (oldVersion < 2) {				
				try {
					CLog.w(TAG, "cstockDB.Upgrade Version2");
					db.beginTransaction();
					db.execSQL("ALTER TABLE " + TABLE_BATCH + " ADD COLUMN " + KEY_STANDARD_CODE + " text default '';");
					db.execSQL("ALTER TABLE " + TABLE_BATCH + " ADD COLUMN " + KEY_LOW_ACTIVE + " text default '';");
					
					// Clearing batch_date makes the next isNeedBatchUpdate reseed -1 and report
					// true, so the emptied batch table gets refilled with the new columns.
					db.execSQL("delete from " + TABLE_BATCH_DATE + ";");
					db.execSQL("delete from " + TABLE_BATCH + ";");	
					
					db.setTransactionSuccessful();	
				} catch(Exception e) {
					e.printStackTrace();
				}
				finally {
					db.endTransaction();
				}				
			}

			// From version 1 both blocks run in order, adding the two version-2 columns and then
			// the three version-3 columns.
			if (oldVersion < 3) {				
				try {
					CLog.w(TAG, "cstockDB.Upgrade Version3");
					db.beginTransaction();
					db.execSQL("ALTER TABLE " + TABLE_BATCH + " ADD COLUMN " + KEY_CLEANUP_MARKETING_FLAG + " text default '';");
					db.execSQL("ALTER TABLE " + TABLE_BATCH + " ADD COLUMN " + KEY_INVESTMENT_PROBABLE_ITEM_FLAG + " text default '';");
					db.execSQL("ALTER TABLE " + TABLE_BATCH + " ADD COLUMN " + KEY_INVESTMENT_RISK_NOTICE_FLAG + " text default '';");
					
					db.execSQL("delete from " + TABLE_BATCH_DATE + ";");
					db.execSQL("delete from " + TABLE_BATCH + ";");	
					
					db.setTransactionSuccessful();	
				} catch(Exception e) {
					e.printStackTrace();
				}
				finally {
					db.endTransaction();
				}				
			}
			
			// Creates any table or index still missing, since the upgrade steps above only alter
			// batch.
			onCreate(db);
		}
	}	

}
