package common.Data;

/*****************************************************
 * 계좌정보 인터페이스
 *****************************************************/
public interface IAccountInfo
{
	/** 표시용 계좌번호 얻어오기 */
	String getDisplayAccountNo();
	
	/** 계좌번호 얻어오기 */
	String getAccountNo();
	
	/** 계좌명 얻어오기 */
	String getAccountName();
	
	/** 상품번호 얻어오기 */
	String getProductNo();
	
	/** 계좌 비밀번호 얻어오기 */
	String getAccountPW();
	
	/** 계좌 비밀번호 셋팅하기 */
	void setAccountPW(String value);
	
	/** KDS 암호화된 계좌 비밀번호 얻어오기 */
	String getAccountEncPW();

	/** KDS 암호화된 계좌 비밀번호 셋팅하기 */
	void setAccountEncPW(String value);
	
	/**
	 * Arbitrary object attached by the implementation. Callers must know its runtime type to cast
	 * it.
	 */
	Object getData();
	
	void setData(Object data);
	
	/** 계좌식별번호 얻어오기 */
	String getAccntIdentyNum();
}
