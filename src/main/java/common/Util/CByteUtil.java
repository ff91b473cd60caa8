package common.Util;

/**
 * 바이트 배열 도움 함수.
 */
public class CByteUtil
{
	/** src 를 length 바이트로 맞춘다 (넘치면 자르고 모자라면 뒤를 공백으로 채운다) */
	public static byte[] fillSpaceAtEnd(byte[] src, int length)
	{
		byte[] out = new byte[length];
		java.util.Arrays.fill(out, (byte) ' ');
		if (src != null)	System.arraycopy(src, 0, out, 0, Math.min(src.length, length));
		return out;
	}
}
