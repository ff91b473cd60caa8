/*
 * Wraps the app's private "tstock3" SharedPreferences file in a lazily created singleton. It adds
 * helpers that store values encrypted through CCryptUtil and read them back decrypted.
 */
package common.Data;

import android.content.Context;
import android.content.SharedPreferences;

import common.Util.CCryptUtil;
import common.Util.IKeepClassForProguard;

/***********************************************************
 * 설정값 관리 매니져
 ***********************************************************/
public class CPrefManager implements IKeepClassForProguard
{
	private static CPrefManager instance = null;
	
	private Context mContext = null;
	private SharedPreferences mSharedPref = null;
	
	private CPrefManager(Context context)
	{
		// Keeps the application context instead of the passed one, so the long-lived singleton
		// does not hold an activity.
		mContext = context.getApplicationContext();
	}
	
	public static CPrefManager getInstance(Context context)
	{
		if(instance == null)
			instance = new CPrefManager(context);
		
		return instance;
	}
	
	/** SharedPreference 가져오기 */
	public SharedPreferences getSharedPreferences()
	{
		if(mSharedPref == null)
			mSharedPref = mContext.getSharedPreferences("tstock3", Context.MODE_PRIVATE);
		
		return mSharedPref;
	}
	
	/** preference 암호화 */
	public String encryptPrefVal(String value)
	{
		return new String(CCryptUtil.encrypt(value));
	}
	
	/** 값을 암호화하여 preference 에 저장 */
	public void putSecurityPref(String key, String value)
	{
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putString(key, new String(CCryptUtil.encrypt(value)));
		editor.commit();
	}
	
	/** 값을 복호화하여 preference 에서 가져옴 */
	public String getSecurityPref(String key, String defVal)
	{
		// A missing key, or a stored value equal to defVal, returns defVal. A value that isEncrypt
		// does not recognise is returned as stored, after being re-saved encrypted.
		SharedPreferences pref = getSharedPreferences();
		
		// 저장된 값이 없으면 기본값
		if(!pref.contains(key)) return defVal;
		
		String val = pref.getString(key, defVal);
		
		if(null == val || val.equals(defVal)) return defVal;
		
		byte[] valByte = val.getBytes();
		
		// 복호화
		if(CCryptUtil.isEncrypt(valByte))
			val = CCryptUtil.decrypt(valByte);
		else
			// 기존 평문 값이 들어가 있다면 암호화하여 다시 저장
			putSecurityPref(key, val);
		
		return val;
	}
	
	/** pref 초기화 */
	public void clear()
	{
		// Only drops the cached handle, so the next getSharedPreferences call fetches it again;
		// stored values stay.
		mSharedPref = null;
	}
}
