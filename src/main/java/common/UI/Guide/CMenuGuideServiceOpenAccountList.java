/*
 * Plain holder of public fields for one account-opening entry: product type, name, readiness flag,
 * info page address and phone number.
 */
package common.UI.Guide;

public class CMenuGuideServiceOpenAccountList{
	public String prdtType, prdtName, readyYn, accountInfoUrl, phoneNo;
	
	public CMenuGuideServiceOpenAccountList() {}
	
	public CMenuGuideServiceOpenAccountList(String prdtType, String prdtName,
			String readyYn, String accountInfoUrl, String phoneNo) {
		super();
		this.prdtType = prdtType;
		this.prdtName = prdtName;
		this.readyYn = readyYn;
		this.accountInfoUrl = accountInfoUrl;
		this.phoneNo = phoneNo;
	}	
}
