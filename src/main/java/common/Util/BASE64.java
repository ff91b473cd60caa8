/*
 * Thin wrappers over android.util.Base64: enc encodes a byte range with no line breaks, and dec
 * decodes with the default flags.
 */
package common.Util;

import android.util.Base64;

/**
 * Base64 인코딩 (CServerCryptUtil 용, 줄바꿈 없음).
 */
public class BASE64
{
	public static String enc(byte[] data, int offset, int length)
	{
		return Base64.encodeToString(data, offset, length, Base64.NO_WRAP);
	}

	public static byte[] dec(String data)
	{
		return Base64.decode(data, Base64.DEFAULT);
	}
}
