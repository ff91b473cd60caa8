package common.UI.Component.News;

/**
 * 스크랩 DB 정보 클래스
 */
public class CStockScrapInfo {
	/**
	 * 스크랩 DB 정보의 타입
	 */
	public static final int SCRAP_TYPE_ALL_NEWS = 0;
	/**
	 * These ints are the stored scrap types. CScrapListView routes on them, so changing a value
	 * changes how existing entries open.
	 */
	public static final int SCRAP_TYPE_ALL_DISC = 1;
	public static final int SCRAP_TYPE_STOCK_NEWS = 2;
	public static final int SCRAP_TYPE_STOCK_DISC = 3;
	public static final int SCRAP_TYPE_STOCK_PORTAL = 4;


	/**
	 * 스크랩 DB 정보의 부가 타입(포털 정보)
	 */
	public static final int SCRAP_EXTRATYPE_NONE = 0;
	/**
	 * NATE has no case in CScrapListView and shows as an unknown portal. CSelectPortalDialog
	 * displays a stored 1 as Daum.
	 */
	public static final int SCRAP_EXTRATYPE_NATE = 1;
	public static final int SCRAP_EXTRATYPE_DAUM = 2;
	public static final int SCRAP_EXTRATYPE_NAVER = 3;
	
	/**
	 * 종목 코드 없는 뉴스
	 */
	public static final String SCRAP_STOCK_CODE_ALL = "-1";
	
	/**
	 * 스크랩 DB 기본 부가 타입
	 */
	public static final int SCRAP_EXTRATYPE_DEFAULT = SCRAP_EXTRATYPE_DAUM;
	
	/**
	 * 스크랩 DB 추가 시 삽입되는 제목 값의 길이 제한
	 */
	public static final int SCRAP_TITLE_LENGTH_LIMIT = 25;
	
	public String account;
	public int type;
	public int extratype;
	public String stockcode;
	/**
	 * Sorted as a string and formatted by convertDateString, so it should be yyyyMMddHHmm.
	 */
	public String date;
	/**
	 * News scraps keep the news ID here, and portal scraps keep the URL.
	 */
	public String source;
	public String title;
	public String tag;
}
