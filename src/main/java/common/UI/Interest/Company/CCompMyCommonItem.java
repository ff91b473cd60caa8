package common.UI.Interest.Company;

/**
 * 관심종목 > 기업 공통으로 사용되는 아이템 기반 클래스
 *
 */
public class CCompMyCommonItem {
	
	public String name;
	public String code;

	/**
	 * Stores name and code as given, without checks.
	 */
	public CCompMyCommonItem(String name, String code) {
		this.name = name;
		this.code = code;
	}
}
