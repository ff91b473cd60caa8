package common.Data;

import common.Util.CCryptUtil;

import java.util.ArrayList;
import java.util.List;

/*****************************************************
 * 사용자 정보.
 *****************************************************/
public class CUserInfo extends CBaseData
{
	public String loginID = "";				//주식계좌
	public String loginName = "";			//사용자명
	
	/**
	 * loginPW, loginCertPW and personNum are kept only encrypted. Getters decrypt on each call,
	 * and setters encrypt.
	 */
	private byte[] loginPW;					// 암호화된 계좌 비번
	
	public String loginTime = "";
	private byte[] loginCertPW;
	public String certDN = "";				// 인증서 DN
	
	public String certSerial = "";			// 인증서 시리얼
	
	public byte[] pubKey;					// [mobit] 암호화에 필요한 KEYBOARD_KEY
	public int pubKeyLen;					// [mobit] 암호화에 필요한 KEYBOARD_KEY 길이
	public byte[] keyboardSKey;				// [mobit] 암호화에 필요한 S_KEY
	public byte[] accountPwdEncBuf;			// [mobit] 암호화에 필요한 버퍼
	
	public String loginData = "";
	public String googleID = "";	
	
	// google
	// 1 : 구글 로그인만 한 사용자
	// 2 : 인증서 미등록
	// 3 : 인증서 등록
	public int userGrade = 1;
	public String consultNickName = "";
	
	private byte[] personNum;				// [Mobit] 암호화에 필요한 보안데이터
	
	public String mainAccountNo;			//대표계좌번호
	
	public boolean isSimpleCertCheck = true;
	
	public int accountPosition = 0;			// 계좌정보 변동될 경우, 계좌위치
	public int transAccountPosition = 0;	// 계좌정보 변동될 경우, 이체가능계좌위치
	public int depositAccountPosition = 0;	// 계좌정보 변동될 경우, 출금가능계좌위치
	public int allAccountPosition = 0;		// 계좌정보 변동될 경우, 미상품 계좌위치
	
	private IAccountInfo selectedAccountInfo;
	
	public List<IAccountInfo> accountList = new ArrayList<IAccountInfo>();	//계좌 리스트
	public List<IAccountInfo> transfAccountList = new ArrayList<IAccountInfo>();
	public List<IAccountInfo> depositAccountList = new ArrayList<IAccountInfo>();
	public List<IAccountInfo> allAccountList = new ArrayList<IAccountInfo>();
	
	private String accountType = "";
	
	private String loginEncPW; //[Mobit] 암호화 된 계좌 비밀번호
	private String loginCertEncPW; //[Mobit] 암호화된 인증서 비밀번호 
	
	private Object data;
	
	public boolean isPasswordSave;			// 주문-계좌비번 저장 여부??
	
	// google
	public static final int USER_GRADE_BLUE = 1;
	public static final int USER_GRADE_ORANGE = 2;
	public static final int USER_GRADE_RED = 3;
	
	/** 여러 계좌중 현재 선택된 계좌가 있으면 선택된 계좌 리턴, 아니면 첫번째 계좌 리턴 */
	public IAccountInfo getSelectedAccountInfo()
	{
		if(selectedAccountInfo == null && !accountList.isEmpty())
			selectedAccountInfo = accountList.get(0);
		else if(accountList.indexOf(selectedAccountInfo) == -1)
			selectedAccountInfo = accountList.isEmpty() ? null : accountList.get(0);
		
		return selectedAccountInfo;
	}
	/**
	 * All four getters share selectedAccountInfo, so one call can replace the selection another
	 * returned.
	 */
	public IAccountInfo getSelectedTransfAccountInfo()
	{
		if(selectedAccountInfo == null && !transfAccountList.isEmpty())
			selectedAccountInfo = transfAccountList.get(0);
		else if(transfAccountList.indexOf(selectedAccountInfo) == -1)
			selectedAccountInfo = transfAccountList.isEmpty() ? null : transfAccountList.get(0);
		
		return selectedAccountInfo;
	}
	public IAccountInfo getSelectedDepositAccountInfo()
	{
		if(selectedAccountInfo == null && !depositAccountList.isEmpty())
			selectedAccountInfo = depositAccountList.get(0);
		else if(depositAccountList.indexOf(selectedAccountInfo) == -1)
			selectedAccountInfo = depositAccountList.isEmpty() ? null : depositAccountList.get(0);
		
		return selectedAccountInfo;
	}
	public IAccountInfo getSelectedAllAccountInfo()
	{
		if(selectedAccountInfo == null && !allAccountList.isEmpty())
			selectedAccountInfo = allAccountList.get(0);
		else if(allAccountList.indexOf(selectedAccountInfo) == -1)
			selectedAccountInfo = allAccountList.isEmpty() ? null : allAccountList.get(0);
		
		return selectedAccountInfo;
	}
	
	/** 로그인 아이디가 존재하는지 확인 */
	public boolean isValidLoginID()
	{
		// Null, empty or whitespace-only counts as absent.
		return loginID != null && loginID.trim().length() != 0 ? true : false;
	}
	
	/** 구글 아이디가 존재하는지 확인 */
	public boolean isValidGoogleID()
	{
		return googleID != null && googleID.trim().length() != 0 ? true : false;
	}

	/** 구글 로그인과 인증서 등록을 완료한 상태(일반 회원) */	 
	public boolean isCertiMember()
	{
		if(!isValidGoogleID()) return false;
		
		return userGrade == USER_GRADE_ORANGE || userGrade == USER_GRADE_RED;
	}
	
	/**
	 * Sets fields to null, not "", so readers must handle null. The stored passwords, googleID and
	 * the other three account lists are kept.
	 */
	public void doLogout()
	{
		loginID = null;
		certDN = null;
		certSerial = null;
		personNum = null;
		loginTime = null;
		loginData = null;
		accountPosition = 0;

		mainAccountNo = null;
		
		accountList.clear();
	}
	
	//getter && setter
	public String getLoginPW()
	{
		// 내부적으로는 복호화 시켜서 사용하도록(사용 안할때는 해당 메모리를 비우는 작업 필요)
		return CCryptUtil.decrypt(loginPW);
	}
	
	public void setLoginPW(String loginPW)
	{
		// 값 저장전에 encrypted 시킬것
		this.loginPW = CCryptUtil.encrypt(loginPW);
	}
	
	public String getLoginCertPW()
	{
		return CCryptUtil.decrypt(loginCertPW);
	}
	
	public void setLoginCertPW(String loginCertPW)
	{
		this.loginCertPW = CCryptUtil.encrypt(loginCertPW);
	}
	
	public String getCertSerial()
	{
		return certSerial;
	}
	
	public void setCertSerial(String certSerial)
	{
		this.certSerial = certSerial;
	}
	
	public String getPersonNum()
	{
		return CCryptUtil.decrypt(personNum);
	}
	
	public void setPersonNum(String personNum)
	{
		this.personNum = CCryptUtil.encrypt(personNum);
	}
	
	public String getLoginEncPW() 
	{
		return loginEncPW;
	}
	
	public void setLoginEncPW(String loginEncPW) 
	{
		this.loginEncPW = loginEncPW;
	}

	public String getLoginCertEncPW()
	{
		return loginCertEncPW;
	}

	public void setLoginCertEncPW(String loginCertEncPW)
	{
		this.loginCertEncPW = loginCertEncPW;
	}
	
	public Object getData()
	{
		return data;
	}
	
	public void setData(Object data)
	{
		this.data = data;
	}
	
	public boolean isSimpleCertCheck()
	{
		return isSimpleCertCheck;
	}
	
	public void setSimpleCertCheck(boolean isSimpleCertCheck)
	{
		this.isSimpleCertCheck = isSimpleCertCheck;
	}
	
	public String getAccountType()
	{
		return accountType;
	}
	public void setAccountType(String accountType)
	{
		this.accountType = accountType;
	}
}
