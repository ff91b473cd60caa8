/*
 * Builds a snapshot of device identity from CDataManager's device info: the IP, a key taken from
 * the phone number or else from a MAC-derived value, the UUID, the carrier code and the device
 * model. Each lookup is wrapped so that a failure is logged and falls back instead of aborting.
 */
package common.Data;

import android.os.Build;

import common.Util.CLog;

public class CResUsrInfo
{
	private static final String TAG = "CResUsrInfo";
	public String mTelCode = null;// 통신사코드 		
	public String mKey = null;		 // 고객사번호(핸드폰번호) or MAC 주소
	public String sKey = null;		 // 해당파라미터는 TStore로그인(즉 고객사번호정보를 통한 로그인 기능) 이 적용된 이후부터 필요 없음
	public String model = "ANDROID"; // 단말모델명
	public String mIp = null;
	public boolean noUsim = false;
	public String mUuid = null;			// UUID
	
	private CResUsrInfo(){}
	
	public static final CResUsrInfo getResUsrInfo()
	{
		CResUsrInfo it = new CResUsrInfo();
		
		try
		{
			it.mIp = getLocalIEnumeration(); 
		}
		catch (Exception e)
		{
			CLog.e(TAG, "Local IP", e);
		}
		
		try
		{
			it.noUsim = false;
			it.mTelCode = "SKT";
			
			it.mUuid = CDataManager.getInstance().getDeviceInfo().deviceID;
			
			it.mKey = CDataManager.getInstance().getDeviceInfo().phoneNumber;
			
			// A null key, or one of three characters or fewer, counts as no USIM. The fallback
			// keeps only digits, uppercase A-F, '|' and '^', so "aa:BB:1C" becomes "BB1C".
			if(it.mKey == null || it.mKey.length() <= 3)
			{
				it.noUsim = true;
				it.mKey = getMacAddress().replaceAll("[^0-9|^A-F]", "");
			}
			else
			{
				// 첫 글자가 숫자가 아니면 제거
				if(!it.mKey.substring(0, 3).equals("989") && !Character.isDigit(it.mKey.charAt(0)))
				{
					// Drops just the first character, e.g. a leading '+'; a key starting with
					// "989" is left whole.
					int idx = 0;
					
					it.mKey = it.mKey.substring(idx + 1);
				}
			}
		}
		catch (Exception e)
		{
			CLog.e(TAG, "USIM", e);
			try
			{
				it.noUsim = true;
				it.mKey = getMacAddress().replaceAll("[^0-9|^A-F]", "");
			}
			catch (Exception e2)
			{
				CLog.e(TAG, "Get Mac Address", e2);
			}
		}
		
		// model
		if(it.model == null || it.model.equals("ANDROID"))
		{
			it.model = android.os.Build.MODEL;
		}
		
		return it;
	}
	
	private static String getLocalIEnumeration()
	{
		String localIp = CDataManager.getInstance().getDeviceInfo().ipAddr;
		
		if(localIp == null)
		{
			CLog.e(TAG, "localIp is null");
			localIp = "000000000000";
		}
		
		return localIp;
	}
	
	private static String getMacAddress()
	{
		String macAddress = CDataManager.getInstance().getDeviceInfo().macAddr;
		
		// From Android M onward, or when the stored MAC equals that fixed value, the device ID is
		// used in its place.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M || "020000000000".equals(macAddress))
			macAddress = CDataManager.getInstance().getDeviceInfo().deviceID;
		
		if(macAddress == null)
		{
			CLog.e(TAG, "macAddress is null");
			macAddress = "000000000000";
		}
		
		return macAddress;
	}
	
	/**
	 * Returns the IP when no USIM was detected, otherwise the phone-number key.
	 */
	public String getMkey()
	{
		String mkey = null;
		
		if(noUsim)
			mkey = mIp;
		else
			mkey = mKey;
		
		return mkey;
	}
}
