/*
 * Maps news type strings to the integer types used by the scrap database and back, and wraps the
 * two news network requests: ND01 for lists and ND02 for one article's detail. Each request opens
 * the shared connector, sends one message and closes the connector in a finally block, whether or
 * not the call fails.
 */
package common.UI.Component.News;

import common.Data.Network.Res.CTR_ND01;
import common.Data.Network.Res.CTR_ND02;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.Util.CLog;

public class CNewsDataManager {

	private static final String TAG = CNewsDataManager.class.getSimpleName();
	
	/** 전체 뉴스 타입 */
	public static final String NEWS_TYPE_ALL = "1";
	/** 종목 뉴스 타입 */
	public static final String NEWS_TYPE_STOCK = "2";
	
	/** 콘텐츠 스크랩 db 형식에 맞춰서 변경 */
	public static final int convertNewsTypeToScrapDbType(String newsType) {
		// newsType must be non-null. "1" gives 0, "2" gives 2, and any other value is logged and
		// treated as 0.
		if(newsType.equals(NEWS_TYPE_ALL)){
			return 0;
		}else if(newsType.equals(NEWS_TYPE_STOCK)){
			return 2; 
		}else{
			CLog.d(TAG, "convertNewsTypeToScrapDbType() 오류 발생, 인식할 수 없는 type입니다. (기본 값으로 동작) type-" + newsType);
			return 0;
		}
	}
	
	public static final String convertScrapDbTypeToNewsType(int scrapType) {
		// Only 2 maps back to stock news; 0, or any other number, maps to all news, so both
		// defined types round-trip.
		if (scrapType != 2) {
			return NEWS_TYPE_ALL;
		}
		return NEWS_TYPE_STOCK;
	}
	
	/**
	 * (종목) 리스트 데이터 요청
	 * @param date 조회기준시간
	 */
	public static CTR_ND01 getNewsList_Stock_S316(String shortCode, String date) throws Exception{
		IClientConnector connector = CNetworkManager.getInstance().getConnector();
		try {
			connector.open();
			// The first field holds the same value as NEWS_TYPE_STOCK; the all-news request below
			// sends NEWS_TYPE_ALL's value there, with an empty third field.
			return (CTR_ND01) connector.sendRecvMsg("ND01", new String[]{"2", shortCode, date}).getPacketBody();
		}
		catch (Exception ex) {
			throw ex;
		}
		finally {
			connector.close();
		}
	}
	
	/** 
	 * (전체) 리스트 데이터 요청.
	 */ 
	public static CTR_ND01 getNewsList_All_S316(String date) throws Exception{
		IClientConnector connector = CNetworkManager.getInstance().getConnector();
		try {
			connector.open();
			return (CTR_ND01) connector.sendRecvMsg("ND01", new String[]{"1", date, ""}).getPacketBody();
		}
		catch (Exception ex) {
			throw ex;
		}
		finally {
			connector.close();
		}
	}
	
	/**
	 * 뉴스 상세 데이터 요청
	 * @param newsId	뉴스 코드
	 */
	public static CTR_ND02 getNewsContent_S317(String newsId) throws Exception{
		IClientConnector connector = CNetworkManager.getInstance().getConnector();
		try {
			connector.open();
			return (CTR_ND02) connector.sendRecvMsg("ND02", new String[]{newsId}).getPacketBody();
		}
		catch (Exception ex) {
			throw ex;
		}
		finally {
			connector.close();
		}
	}
}
