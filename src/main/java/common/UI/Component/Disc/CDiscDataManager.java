/*
 * Static helpers that map disclosure type codes to scrap database types and back, and that make
 * blocking ND03 list and ND04 detail requests through the shared network connector. Each request
 * opens the connector, sends positional string fields, casts the packet body to the response type,
 * and closes the connector in finally, passing any failure on to the caller. Because the calls
 * block, the frame view runs them inside CConnAsyncTask.
 */
package common.UI.Component.Disc;

import common.Data.Network.Res.CTR_ND03;
import common.Data.Network.Res.CTR_ND04;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.Util.CLog;

public class CDiscDataManager {

    private static final String TAG = CDiscDataManager.class.getSimpleName();
	
	/* 공시종류 */
	public static final String DISC_TYPE_ALL   = "1";
	public static final String DISC_TYPE_STOCK = "2";
	
    /**
     * "1" maps to 1 and "2" maps to 3; any other string is logged and treated as 1.
     */
    public static final int convertDiscTypeToScrapDbType(String newsType_EventCode) {
		if (newsType_EventCode.equals(CDiscDataManager.DISC_TYPE_ALL)) {
			return 1;
		} else if (newsType_EventCode.equals(CDiscDataManager.DISC_TYPE_STOCK)) {
			return 3;
		} else {
			CLog.d(TAG, "convertNewsTypeToScrapDbType() 오류 발생, 인식할 수 없는 type입니다. (기본 값으로 동작) type-" + newsType_EventCode);
			return 1;
		}
	}
    
    /**
     * The reverse mapping: 3 gives "2", and every other value gives "1", so an unrecognised type
     * that was stored as 1 comes back as "1".
     */
    public static final String convertScrapDbTypeToDiscType(int scrapDbType) {
        switch (scrapDbType) {
            case 3:
                return CDiscDataManager.DISC_TYPE_STOCK;
            default:
                return CDiscDataManager.DISC_TYPE_ALL;
        }
    }
	
	/** 공시 상세보기 요청 */
	public static CTR_ND04 getDiscContent_S319(String discSeq, String stockCode) throws Exception {
		IClientConnector connector = CNetworkManager.getInstance().getConnector();
		try {
		    connector.open();
			
			CLog.e(TAG, "stockCode : " + stockCode);
			CLog.e(TAG, "discSeq : " + discSeq);
			
			// The fields are stock code, then seq, in that order.
			return (CTR_ND04)connector.sendRecvMsg("ND04", new String[]{
					stockCode,
					discSeq
			}).getPacketBody();
			
		} catch (Exception e) {
			throw e;
		} finally {
			connector.close();
		}
	}

	/**
	 * 종목코드별 공시 리스트 요청<br/>
	 */
	public static CTR_ND03 getDiscList_Stock_S318(String stockCode, String seq) throws Exception {
		IClientConnector connector = CNetworkManager.getInstance().getConnector();
		try {
		    connector.open();
		    
			// Fields are positional, in the list screens' order (SEQ before the stock code); the
			// start-count field is empty for a single stock.
			return (CTR_ND03)connector.sendRecvMsg("ND03", new String[]{
					DISC_TYPE_STOCK,/* 구분 */
					"",				/* 시작 건수 */
					seq,			/* SEQ */
					stockCode,/* 종목코드 */
					"1",	 		/* 화면id */
			}).getPacketBody();
			
		} catch (Exception e) {
			throw e;
		} finally {
			connector.close();
		}
	}
	
	/**모든 종목인 공시리스트 요청*/
	public static CTR_ND03 getDiscList_All_S318(String seq, int count) throws Exception {
		IClientConnector connector = CNetworkManager.getInstance().getConnector();
		try {
		    connector.open();
			
			// The count is sent as the start-count field, and the stock code is empty because this
			// list covers all stocks.
			return (CTR_ND03)connector.sendRecvMsg("ND03", new String[]{
					DISC_TYPE_ALL, /* 구분 */
					String.valueOf(count),	/* 시작 건수 */
					seq,					/* SEQ */
					"",		/* 종목코드 */
					"1",	 /* 화면id */
			}).getPacketBody();
			
		} catch (Exception e) {
			throw e;
		} finally {
			connector.close();
		}
	}
}
