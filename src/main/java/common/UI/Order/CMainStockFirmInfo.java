package common.UI.Order;

/**
 * 
 * 설명 : 최근 사용된 주식주문 주거래 증권사 정보.
 * 
 */
public class CMainStockFirmInfo {
	
	/**
	 * Both fields are filled together by getMainStockFirmInfo.
	 */
	public String mainStockFirm; // 주거래 증권사 채널코드.
	
	public String mainStockFirmPkg; //주거래 마켓 패키지명.
}
