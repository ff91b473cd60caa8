/*
 * Loads stock code and name pairs from a bundled CSV asset, fills CEventInfo objects from one row
 * of a CStockDB batch lookup, and keeps the recent-search table in CStockDB (add one, replace all,
 * count, read, remove). Each overload that takes a Context opens its own CStockDB and closes it in
 * finally. Each overload that takes a CStockDB works on a database the caller has already opened
 * and leaves it open. The database methods log and rethrow any exception, while the CSV loader
 * logs and returns whatever it has collected.
 */
package common.UI.Search;

import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;

import common.Data.CEventInfo;
import common.Data.DB.CStockDB;
import common.Util.CLog;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class CEventDataManager {

	private static final String TAG = "CEventDataManager";
	
	private static CEventInfo eventInfo = null;

	/**
	 * Reads the whole "code.csv" asset into one buffer, splits it on "\n" into rows and each row
	 * on "," into fields, and makes one CEventInfo per row from the first two trimmed fields.
	 */
	public static List<CEventInfo> loadEventDataFromCSV(Context context){
		
		List<CEventInfo> tempList = new ArrayList<CEventInfo>();
		BufferedInputStream bIn = null;
		
		try {
			AssetManager assetManager = context.getAssets();
			InputStream in = assetManager.open("code.csv");
			
			bIn = new BufferedInputStream(in);
			byte[] bBuffer = new byte[bIn.available()];
			bIn.read(bBuffer);
			
			// The bytes are decoded with the platform default charset.
			String data = new String(bBuffer);
			String[] temp = data.split("\n");
			for (String aTemp : temp) {
				if (aTemp.indexOf("\r") != -1) {
					aTemp.replaceAll("\r", "");
				}
				String[] line = aTemp.split(",");
				// Rows with fewer than two fields, such as blank lines, are skipped, and any
				// fields after the second are ignored. For example, the row "A1, Foo \r" gives
				// code "A1" and name "Foo", because trim also removes the trailing carriage
				// return.
				if (line.length >= 2) {
					CEventInfo esiEvenInfo = new CEventInfo();
					esiEvenInfo.code = line[0].trim();
					esiEvenInfo.name = line[1].trim();
					tempList.add(esiEvenInfo);
				}
			}
			
		} 
		catch (IOException e) {
			CLog.e(TAG, "getEventDataFromCSV", e);
		} 
		finally{
			// bIn is still null if opening the asset failed, so there is nothing to close then.
			// Closing the buffered stream also closes the asset stream, and a failure on close is
			// ignored.
			if(bIn != null){
				try { bIn.close();	} 
				catch (IOException e) {}
			}
		}
		return tempList;
	}
	
	/**
	 * Looks up eventInfo.code, overwrites the passed object's fields in place and returns that
	 * same object. The code field itself is not copied back. If no row matches, the object comes
	 * back unchanged.
	 */
	public static CEventInfo getEventInfo(Context context, CEventInfo eventInfo) throws Exception{
		CStockDB sTokDb = new CStockDB(context);
		
		try{
			sTokDb.open();
			Cursor cursor	= sTokDb.getBatch(eventInfo.code);
			
			// Only the first matching row is read. Indexes 2 to 14 follow the column layout of the
			// cursor returned by getBatch.
			if(cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()){
				eventInfo.name 						= cursor.getString(2);				//종목명
				eventInfo.codeType 					= cursor.getInt(3);					//시장구분
				eventInfo.manageFlag 	= cursor.getString(4);				//관리
				eventInfo.mkAlertType 				= cursor.getString(5);				//시장경보코드
				eventInfo.unfaithDiscFlag 			= cursor.getString(6);				//불성실공시
				eventInfo.tradeSuspendFlag 		= cursor.getString(7);				//거래정지
				eventInfo.shortTermFlag 			= cursor.getString(8);				//단기과열
				eventInfo.tradeUnit 					= cursor.getInt(9);					//매매수량단위
				eventInfo.stdCode 						= cursor.getString(10);				//표준코드
				eventInfo.lowActive 				= cursor.getString(11);				//전일거래량
				eventInfo.cleanupMarketingFlag 	= cursor.getString(12);				//정리매매
				eventInfo.investmentProbableItem 	= cursor.getString(13);				//투자주의유의항목
				eventInfo.investmentRiskNoticeFlag		= cursor.getString(14);				//투자위험예고
			}
			if(cursor != null){
				cursor.close();
			}
		}
		catch (Exception e) { 
			CLog.e(TAG, "reCreateEvent", e);
			throw e;
		} 
		finally{
			sTokDb.close();
		}
		return eventInfo;
	}
	/**
	 * Unlike the overload above, this one returns a new CEventInfo and also copies the code from
	 * column 1. When nothing matches it returns a fresh, unfilled CEventInfo, never null.
	 */
	public static CEventInfo getEventInfo(Context context, String code) throws Exception{
		CStockDB sTokDb = new CStockDB(context);
		CEventInfo eventInfo = new CEventInfo();
		
		try {
			sTokDb.open();
			Cursor cursor	= sTokDb.getBatch(code);

			if(cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()){
				eventInfo.code					= cursor.getString(1);				//종목코드
				eventInfo.name 						= cursor.getString(2);				//종목명
				eventInfo.codeType 					= cursor.getInt(3);					//시장구분
				eventInfo.manageFlag 	= cursor.getString(4);				//관리
				eventInfo.mkAlertType 				= cursor.getString(5);				//시장경보코드
				eventInfo.unfaithDiscFlag 			= cursor.getString(6);				//불성실공시
				eventInfo.tradeSuspendFlag 		= cursor.getString(7);				//거래정지
				eventInfo.shortTermFlag 			= cursor.getString(8);				//단기과열
				eventInfo.tradeUnit 					= cursor.getInt(9);					//매매수량단위
				eventInfo.stdCode 						= cursor.getString(10);				//표준코드
				eventInfo.lowActive 				= cursor.getString(11);				//전일거래량
				eventInfo.cleanupMarketingFlag 	= cursor.getString(12);				//정리매매
				eventInfo.investmentProbableItem 	= cursor.getString(13);				//투자주의유의항목
				eventInfo.investmentRiskNoticeFlag		= cursor.getString(14);				//투자위험예고
			}
			if(cursor != null){
				cursor.close();
			}
		} 
		catch (Exception e) { 
			CLog.e(TAG, "reCreateEvent", e);
			throw e;
		}
		finally{
			sTokDb.close();
		}
		return eventInfo;
	}
	/**
	 * Uses the caller's already-open database and neither opens nor closes it, so the caller keeps
	 * ownership of the connection.
	 */
	public static CEventInfo getEventInfo(CStockDB sTokDb, CEventInfo eventInfo) throws Exception{
		try {
			Cursor cursor	= sTokDb.getBatch(eventInfo.code);
			
			if(cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()){
				eventInfo.name 						= cursor.getString(2);				//종목명
				eventInfo.codeType 					= cursor.getInt(3);					//시장구분
				eventInfo.manageFlag 	= cursor.getString(4);				//관리
				eventInfo.mkAlertType 				= cursor.getString(5);				//시장경보코드
				eventInfo.unfaithDiscFlag 			= cursor.getString(6);				//불성실공시
				eventInfo.tradeSuspendFlag 		= cursor.getString(7);				//거래정지
				eventInfo.shortTermFlag 			= cursor.getString(8);				//단기과열
				eventInfo.tradeUnit 					= cursor.getInt(9);					//매매수량단위
				eventInfo.stdCode 						= cursor.getString(10);				//표준코드
				eventInfo.lowActive 				= cursor.getString(11);				//전일거래량
				eventInfo.cleanupMarketingFlag 	= cursor.getString(12);				//정리매매
				eventInfo.investmentProbableItem 	= cursor.getString(13);				//투자주의유의항목
				eventInfo.investmentRiskNoticeFlag		= cursor.getString(14);				//투자위험예고
			}
			if(cursor != null){
				cursor.close();
			}
		} 
		catch (Exception e) { 
			CLog.e(TAG, "reCreateEvent", e);
			throw e;
		}
		return eventInfo;
	}
	/**
	 * Wraps the CStockDB overload below with its own open and close.
	 */
	public static void addLatelyEvent(Context context, CEventInfo eventInfo) throws Exception{
		CStockDB db = new CStockDB(context);
		try{
			db.open();
			addLatelyEvent(db, eventInfo);
		}
		catch(Exception e){
			CLog.e(TAG, "addLatelyEvent", e);
			throw e;
		}
		finally{
			db.close();
		}
	}
	public static void addLatelyEvent(CStockDB db, CEventInfo eventInfo) throws Exception{
		if (CLog.mUseLogSetting){
			CLog.d(TAG, "addLatelyEvent():code=" + eventInfo.code);
		}
		
	 	// Stores the current time in milliseconds with the code and name.
	 	db.addLatelyEvent(System.currentTimeMillis(), eventInfo.code, eventInfo.name);
	}
	/* 최근 검색 종목 List */
	public static void addLatelyEvent(Context context, List<CEventInfo> list) throws Exception{
		// Replaces the whole recent list. The table is emptied first, and then every entry is
		// inserted between begin and commit.
		if (CLog.mUseLogSetting){
			CLog.d(TAG, "addLatelyEvent():count=" + list.size());
		}
		
		CStockDB db = new CStockDB(context);

		try{
			db.open();
			
			// The table is emptied before begin() is called.
			db.truncateLatelyEvent();
			db.begin();
			long time = System.currentTimeMillis();
			// The loop inserts from last to first with a rising time, so the first list element
			// gets the latest time. For [A, B, C] starting at time T, C gets T, B gets T+1 and A
			// gets T+2.
			for(int i = list.size()-1; i>=0; i--){
				CEventInfo eventInfo = list.get(i);
				
				db.addLatelyEventBatch(time, eventInfo.code, eventInfo.name);
				if (CLog.mUseLogSetting){
					CLog.d(TAG, "addLatelyEvent():[" + i + "]:code=" + eventInfo.code +", name=" + eventInfo.name);
				}
				// Adding 1 on each pass keeps the times distinct and ordered, even when the whole
				// loop runs within one millisecond.
				time++;
			}
			db.commit();
		}
		catch(Exception e){
			CLog.e(TAG, "addLatelyEvent", e);
			throw e;
		}
		finally{
			db.close();
		}
	}
	/*========== DB 최근 검색 관련 ==========*/
	/* 최근 검색 COUNT */
	public static int getLatelyEventCount(Context context) throws Exception{
		// Returns the integer in column 0 of the first row of getLatelyCount, or 0 when the cursor
		// is null or empty.
		CStockDB db = new CStockDB(context);
		int count = 0;
		
		Cursor cursor = null;
		try{
			db.open();
			cursor = db.getLatelyCount();
			
			if (cursor!= null && cursor.getCount() > 0){
				// A new cursor sits before its first row, so moveToFirst is needed before getInt.
				cursor.moveToFirst();
				
				count	= cursor.getInt(0);
			}
		}
		catch(Exception e){
			
			CLog.e(TAG, "getLatelyEventCount", e);
			throw e;
		}
		finally{
			if (cursor != null){
				cursor.close();
			}
			
			db.close();
		}
		
		return count;
	}
	/* 최근 검색 종목 List */
	public static List<CEventInfo> getLatelyEvent(Context context) throws Exception{
		// Builds one CEventInfo per cursor row in cursor order, taking the code from column 1 and
		// the name from column 2. Column 0, the key, is only logged. The list is empty when there
		// are no rows.
		List<CEventInfo> list = new ArrayList<CEventInfo>();
		
		CStockDB db = new CStockDB(context);

		Cursor cursor = null;
		try{
			db.open();
			
			cursor = db.getLatelyList();
			
			if (cursor!= null && cursor.getCount() > 0){
				if (CLog.mUseLogSetting){
					CLog.d(TAG, "getLatelyEvent():count=" + cursor.getCount());
				}
				
				// The do/while reads the first row before moveToNext advances the cursor, so no
				// row is skipped.
				cursor.moveToFirst();
				do{
					String 	keyIdStr 	= cursor.getString(0);
					String 	code 		= cursor.getString(1);
					String 	name 		= cursor.getString(2);
					
					list.add(new CEventInfo(code,name));
					
					if (CLog.mUseLogSetting){
						CLog.i(TAG, "keyId=" + keyIdStr +", code=" + code);
					}
				}while(cursor.moveToNext());		
			}
		}
		catch(Exception e){
			
			CLog.e(TAG, "getLatelyEvent", e);
			throw e;
		}
		finally{
			if (cursor != null){
				cursor.close();
			}
			
			db.close();
		}
		
		return list;
	}
	
	/* 최근 검색 삭제 */
	public static void removeLatelyEvent(Context context, String keyIdStr) throws Exception{
		// Deletes the recent-search row with the given key string through the CStockDB call.
		CStockDB db = new CStockDB(context);
		
		try{
			db.open();
			db.removeLatelyEvent(keyIdStr);
		}
		catch(Exception e){
			CLog.e(TAG, "getLatelyEvent", e);
			throw e;
		}
		finally{
			db.close();
		}
	}
	/* 최근 검색 삭제 LIST */
	public static void removeLatelyEvent(Context context, List<String> list) throws Exception{
		// Removes each key in list order during a single open of the database.
		CStockDB db = new CStockDB(context);

		try{
			db.open();
			int size = list.size();
			
			for(int i = 0; i < size; i++){
				db.removeLatelyEvent(list.get(i));
			}
		}
		catch(Exception e){
			CLog.e(TAG, "getLatelyEvent", e);
			throw e;
		}
		finally{
			db.close();
		}
	}
}
