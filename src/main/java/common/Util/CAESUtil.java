package common.Util;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 헤더 mKey 암호화용 AES.
 * IN09 응답의 일회용 IV 와 Key (각 16자) 로 AES-128-CBC/PKCS5 암호화 후 Base64 (줄바꿈 없음) 로 만든다.
 * 12자 이하 입력이면 한 블록이 되어 24자가 된다. 키는 프로세스가 살아 있는 동안만 유지된다.
 */
public class CAESUtil
{
	private static final Charset ASCII = Charset.forName("US-ASCII");

	private static CAESUtil instance = null;

	private String mIv = null;
	private String mKey = null;

	public static synchronized CAESUtil getInstance()
	{
		if (instance == null)	instance = new CAESUtil();
		return instance;
	}

	public void setIv(String iv) { mIv = iv; }
	public void setKey(String key) { mKey = key; }
	public String getIv() { return mIv; }
	public String getKey() { return mKey; }

	/** IV 와 Key 가 모두 있으면 true */
	public boolean availableAES()
	{
		return !TextUtils.isEmpty(mIv) && !TextUtils.isEmpty(mKey);
	}

	public String encrypt(String text) throws Exception
	{
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(mKey.getBytes(ASCII), "AES"), new IvParameterSpec(mIv.getBytes(ASCII)));
		return Base64.encodeToString(cipher.doFinal(text.getBytes(ASCII)), Base64.NO_WRAP);
	}
}
