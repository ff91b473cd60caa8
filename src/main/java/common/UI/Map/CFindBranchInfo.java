/*
 * Plain holder for one branch row: name, address, phone number and coordinates, all strings with
 * no parsing or checks. Each field stays null until its setter is called.
 */
package common.UI.Map;

/**
 * 지점정보 (CFindBranchInfoList 의 한 행). 위도/경도는 문자열로 두고 쓰는 곳에서 숫자로 바꾼다.
 */
public class CFindBranchInfo {
	private String mName;
	private String mAddress;
	private String mPhoneNo;
	/**
	 * Stored exactly as given, so a null or non-numeric value reaches whichever code converts it.
	 */
	private String mLatitude;
	private String mLongitude;

	public String getName() { return mName; }
	public void setName(String name) { mName = name; }

	public String getAddress() { return mAddress; }
	public void setAddress(String address) { mAddress = address; }

	public String getPhoneNo() { return mPhoneNo; }
	public void setPhoneNo(String phoneNo) { mPhoneNo = phoneNo; }

	public String getLatitude() { return mLatitude; }
	public void setLatitude(String latitude) { mLatitude = latitude; }

	public String getLongitude() { return mLongitude; }
	public void setLongitude(String longitude) { mLongitude = longitude; }
}
