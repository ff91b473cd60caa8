package com.dalleria.ksdevice;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/**
 * 기기 식별값 (와이파이 MAC, Android ID). raw 가 false 이면 앱 패키지명을 키로 한 HMAC-SHA1 의 16진 문자열을 돌려준다.
 */
public class KSDevice
{
	private Context mContext;
	private String mAlgorithm;

	/**
	 * @param context Context
	 * @param algorithm 해시 방식 ("sha1")
	 */
	public KSDevice(Context context, String algorithm)
	{
		mContext = context;
		mAlgorithm = algorithm;
	}

	/** 와이파이 MAC 주소 */
	public String getWifiMac(boolean raw) throws Exception
	{
		WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifiManager.getConnectionInfo();
		String mac = (info == null) ? null : info.getMacAddress();
		return raw ? mac : hash(mac);
	}

	/** Android ID */
	public String getAndroidId(boolean raw) throws Exception
	{
		String id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
		return raw ? id : hash(id);
	}

	private String hash(String value) throws Exception
	{
		if (value == null)	return "";
		if (!"sha1".equalsIgnoreCase(mAlgorithm))	throw new Exception("unsupported algorithm: " + mAlgorithm);
		KSDHmacSha hmac = new KSDHmacSha(mContext.getPackageName().getBytes("UTF-8"));
		hmac.update(value.getBytes("UTF-8"));
		return KSDHex.encodeUpper(hmac.doFinal());
	}
}
