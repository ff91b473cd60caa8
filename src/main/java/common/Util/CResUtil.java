/*
 * Converts between fixed-length message fields and Java values. Reading trims each field with
 * String.trim, which also strips NUL bytes, and parses numbers leniently so that blanks and bad
 * input become 0. Writing pads to an exact byte length with spaces and truncates anything longer.
 * The class also covers big-endian binary numbers, gzip inflation, Base64, hex dumps through CLog,
 * and small string formatters used when building fields.
 */
package common.Util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.util.List;
import java.util.zip.GZIPInputStream;

/**
 * 전문 데이터 변환 유틸.
 * 전문 필드는 고정 길이 ASCII 이고, 한글 필드는 EUC-KR 로 인코딩된다.
 * 고정 길이로 쓸 때는 왼쪽 정렬 후 공백으로 채우고, 읽을 때는 앞뒤 공백과 NUL 을 제거한다.
 */
public class CResUtil
{
	/**
	 * Log tag for DumpPacket.
	 */
	private static final String TAG = CResUtil.class.getSimpleName();

	/** 한글 필드 문자셋 */
	public static final Charset CHARSET = Charset.forName("EUC-KR");
	/** ASCII 필드 문자셋 */
	private static final Charset NO_CHARSET = Charset.forName("ISO-8859-1");

	/**
	 * Padding byte for fixed-length text fields; arrayToArray pads with 0 instead.
	 */
	private static final byte PAD = ' ';

//////////////////////////////////////////////////////////////////////////////////////////
/// 수신 리스트 값 읽기

	/** 리스트의 index 번째 값, 없으면 "" */
	public static String getStringValue(List<String> list, int index)
	{
		// A null list, an out-of-range index and a null entry all read as an empty string, which
		// the numeric getters then turn into 0.
		if (list == null || index < 0 || index >= list.size())	return "";
		String value = list.get(index);
		return value == null ? "" : value;
	}

	public static int getIntValue(List<String> list, int index) { return getInt(getStringValue(list, index)); }
	public static float getFloatValue(List<String> list, int index) { return getFloat(getStringValue(list, index)); }
	public static double getDoubleValue(List<String> list, int index) { return getDouble(getStringValue(list, index)); }
	public static long getLongValue(List<String> list, int index) { return getLong(getStringValue(list, index)); }

//////////////////////////////////////////////////////////////////////////////////////////
/// 문자열 → 숫자 (공백, 앞의 '+', 천 단위 ',' 허용, 실패 시 0)

	private static String clean(String value)
	{
		if (value == null)	return "";
		// Example: " +1,234 " trims to "+1,234", loses the comma and then the sign, and becomes
		// "1234".
		String s = value.trim().replace(",", "");
		if (s.startsWith("+"))	s = s.substring(1).trim();
		return s;
	}

	public static double getDouble(String value)
	{
		String s = clean(value);
		if (s.length() == 0)	return 0;
		// Unparseable text such as "12a" yields 0 rather than an exception.
		try { return Double.parseDouble(s); } catch (NumberFormatException e) { return 0; }
	}

	public static long getLong(String value)
	{
		String s = clean(value);
		if (s.length() == 0)	return 0;
		// Decimal text falls back to double parsing and is truncated toward zero: "1,234.9"
		// becomes 1234.9 and then 1234.
		try { return Long.parseLong(s); } catch (NumberFormatException e) { return (long) getDouble(s); }
	}

	/**
	 * The int and short casts keep only the low bits of the long, so out-of-range values are not
	 * clamped.
	 */
	public static int getInt(String value) { return (int) getLong(value); }
	public static short getShort(String value) { return (short) getLong(value); }
	public static float getFloat(String value) { return (float) getDouble(value); }

	/** 길이, 개수 등의 정수 값 */
	public static int parseInt(String value) { return getInt(value); }

	/** "true"/"1"/"Y" 는 true */
	public static boolean parseBoolean(String value)
	{
		String s = clean(value);
		// Matching happens after clean, so " y " is true while "yes" or "2" is false.
		return "true".equalsIgnoreCase(s) || "1".equals(s) || "Y".equalsIgnoreCase(s);
	}

//////////////////////////////////////////////////////////////////////////////////////////
/// 바이트 → 문자열

	public static String arrayToStringNoCharset(ByteBuffer buffer, int offset, int length) { return arrayToStringNoCharset(buffer.array(), buffer.arrayOffset() + offset, length); }
	/**
	 * The ByteBuffer variants add arrayOffset, so offset is relative to the buffer's own view, and
	 * they need an array-backed buffer.
	 */
	public static String arrayToString(ByteBuffer buffer, int offset, int length) { return arrayToString(buffer.array(), buffer.arrayOffset() + offset, length); }
	public static int arrayToInteger(ByteBuffer buffer, int offset, int length) { return arrayToInteger(buffer.array(), buffer.arrayOffset() + offset, length); }

	/** ASCII (1바이트 1문자) */
	public static String arrayToStringNoCharset(byte[] array, int offset, int length)
	{
		// ISO-8859-1 maps each byte to one char, so length bytes always give length chars before
		// trimming.
		return new String(array, offset, length, NO_CHARSET).trim();
	}

	/** EUC-KR */
	public static String arrayToString(byte[] array, int offset, int length)
	{
		return new String(array, offset, length, CHARSET).trim();
	}

	public static int arrayToInteger(byte[] array, int offset, int length)
	{
		// The value is parsed through getInt, so a blank or non-numeric field reads as 0.
		return getInt(arrayToStringNoCharset(array, offset, length));
	}

	public static String getString(byte[] array, boolean useCharset)
	{
		if (array == null)	return "";
		return useCharset ? arrayToString(array, 0, array.length) : arrayToStringNoCharset(array, 0, array.length);
	}

//////////////////////////////////////////////////////////////////////////////////////////
/// 문자열 → 고정 길이 바이트

	private static byte[] fixBytes(byte[] src, int length)
	{
		// A negative length gives an empty array instead of an exception.
		byte[] out = new byte[Math.max(length, 0)];
		java.util.Arrays.fill(out, PAD);
		// Example: "AB" with length 4 becomes 'A','B',' ',' ', and "ABCDE" with length 4 keeps
		// "ABCD".
		if (src != null)	System.arraycopy(src, 0, out, 0, Math.min(src.length, out.length));
		return out;
	}

	/** ASCII 고정 길이 (정확히 length 바이트) */
	public static byte[] stringToArrayNoCharset(String value, int length)
	{
		// getBytes encodes characters outside ISO-8859-1 as '?'.
		return fixBytes(value == null ? null : value.getBytes(NO_CHARSET), length);
	}

	/** EUC-KR 고정 길이 (정확히 length 바이트) */
	public static byte[] stringToArray(String value, int length)
	{
		// A Hangul syllable takes two bytes in EUC-KR, so length counts bytes, not characters.
		return fixBytes(value == null ? null : value.getBytes(CHARSET), length);
	}

	/** buffer 의 offset 위치에 ASCII 고정 길이로 쓴다. 쓴 길이(length)를 돌려준다. */
	public static int copyStringToArrayNoCharset(String value, ByteBuffer buffer, int offset, int length)
	{
		byte[] bytes = stringToArrayNoCharset(value, length);
		// The absolute put leaves the buffer position unchanged; the caller advances its own
		// offset by the returned length.
		for (int i = 0; i < length; i++)	buffer.put(offset + i, bytes[i]);
		return length;
	}

	/** buffer 의 offset 위치에 EUC-KR 고정 길이로 쓴다. 쓴 길이(length)를 돌려준다. */
	public static int copyStringToArray(String value, ByteBuffer buffer, int offset, int length)
	{
		byte[] bytes = stringToArray(value, length);
		for (int i = 0; i < length; i++)	buffer.put(offset + i, bytes[i]);
		return length;
	}

//////////////////////////////////////////////////////////////////////////////////////////
/// 바이트 배열

	/** length 크기로 맞춘 배열 (부족하면 0 으로 채우고 넘치면 자른다) */
	public static byte[] arrayToArray(byte[] src, int length)
	{
		// Fills with zeros, unlike the space-padded text helpers.
		byte[] out = new byte[Math.max(length, 0)];
		if (src != null)	System.arraycopy(src, 0, out, 0, Math.min(src.length, out.length));
		return out;
	}

	public static void copyArray(byte[] src, int srcPos, byte[] dst, int dstPos, int length)
	{
		// This is a plain System.arraycopy, so bounds errors surface as IndexOutOfBoundsException.
		System.arraycopy(src, srcPos, dst, dstPos, length);
	}

	/** gzip 압축 해제 */
	public static byte[] unGZip(byte[] data) throws Exception
	{
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
		try
		{
			// The size is only an initial capacity guess; the stream grows as needed.
			ByteArrayOutputStream out = new ByteArrayOutputStream(data.length * 4);
			byte[] buf = new byte[8192];
			int read;
			while ((read = in.read(buf)) > 0)	out.write(buf, 0, read);
			return out.toByteArray();
		}
		finally
		{
			// The stream is closed even when inflation fails, and the exception still reaches the
			// caller.
			in.close();
		}
	}

	/** 패킷 16진 덤프를 로그로 남긴다 */
	public static void DumpPacket(String title, byte[] data, int length)
	{
		if (data == null)	return;
		// Dumps at most the array length, even if length asks for more.
		int len = Math.min(length, data.length);
		StringBuilder sb = new StringBuilder(title).append(" (").append(len).append(")\n");
		for (int i = 0; i < len; i += 16)
		{
			StringBuilder ascii = new StringBuilder();
			// Each line starts with its decimal byte offset, followed by up to 16 hex bytes.
			sb.append(String.format("%06d: ", i));
			for (int j = i; j < i + 16; j++)
			{
				if (j < len)
				{
					sb.append(String.format("%02X ", data[j] & 0xFF));
					// Only printable ASCII from 0x20 to 0x7E is shown; negative bytes and control
					// codes print as '.'.
					ascii.append(data[j] >= 0x20 && data[j] < 0x7F ? (char) data[j] : '.');
				}
				else	sb.append("   ");
			}
			// A short last line is padded with three spaces per missing byte, so the ASCII column
			// lines up.
			sb.append(' ').append(ascii).append('\n');
		}
		// Output goes through CLog.d, so nothing appears unless Android or file logging is
		// switched on.
		CLog.d(TAG, sb.toString());
	}

//////////////////////////////////////////////////////////////////////////////////////////
/// 빅엔디안 숫자

	public static short bigByteToShort(byte[] array, int pos) { return ByteBuffer.wrap(array, pos, 2).getShort(); }
	/**
	 * ByteBuffer defaults to big-endian, and pos plus the value size must fit in the array or wrap
	 * throws.
	 */
	public static int bigByteToInt(byte[] array, int pos) { return ByteBuffer.wrap(array, pos, 4).getInt(); }
	public static long bigByteToLong(byte[] array, int pos) { return ByteBuffer.wrap(array, pos, 8).getLong(); }
	public static float bigByteToFloat(byte[] array, int pos) { return ByteBuffer.wrap(array, pos, 4).getFloat(); }
	public static double bigByteToDouble(byte[] array, int pos) { return ByteBuffer.wrap(array, pos, 8).getDouble(); }

	/**
	 * Inverse of the readers above: fixed 2, 4 or 8 byte big-endian arrays.
	 */
	public static byte[] getShortToBigByte(short value) { return ByteBuffer.allocate(2).putShort(value).array(); }
	public static byte[] getIntToBigByte(int value) { return ByteBuffer.allocate(4).putInt(value).array(); }
	public static byte[] getLongToBigByte(long value) { return ByteBuffer.allocate(8).putLong(value).array(); }
	public static byte[] getFloatToBigByte(float value) { return ByteBuffer.allocate(4).putFloat(value).array(); }
	public static byte[] getDoubleToBigByte(double value) { return ByteBuffer.allocate(8).putDouble(value).array(); }

	/**
	 * Uses the same flags as BASE64.enc and dec.
	 */
	public static String encodeBase64(byte[] array, int offset, int length) { return android.util.Base64.encodeToString(array, offset, length, android.util.Base64.NO_WRAP); }
	public static byte[] decodeBase64(String value) { return android.util.Base64.decode(value, android.util.Base64.DEFAULT); }

//////////////////////////////////////////////////////////////////////////////////////////
/// 문자열 형식

	/** 왼쪽을 0 으로 채운 width 자리 숫자 문자열 (null 이면 0 만 width 개) */
	public static String getIntegerString(String value, int width)
	{
		// Only pads, never truncates: "42" at width 5 gives "00042", while "123456" at width 5
		// stays as is.
		String s = (value == null) ? "" : value.trim();
		StringBuilder sb = new StringBuilder();
		for (int i = s.length(); i < width; i++)	sb.append('0');
		return sb.append(s).toString();
	}

	/** 오른쪽을 공백으로 채운 width 자리 문자열 */
	public static String getFixedString(String value, int width)
	{
		// Unlike stringToArray, this counts characters rather than bytes, keeps leading and
		// trailing spaces, and never truncates.
		StringBuilder sb = new StringBuilder(value == null ? "" : value);
		while (sb.length() < width)	sb.append(' ');
		return sb.toString();
	}

	/** "20240115" → "24.01.15" (형식이 맞지 않으면 예외) */
	public static String toDateFormatYMMDD(String yyyymmdd)
	{
		String s = yyyymmdd.trim();
		// Only the first eight characters after trimming are used; a null argument throws
		// NullPointerException at trim.
		if (s.length() < 8)	throw new IllegalArgumentException("date=" + yyyymmdd);
		return s.substring(2, 4) + "." + s.substring(4, 6) + "." + s.substring(6, 8);
	}

	/** 숫자만 남긴다 */
	public static String eraseNoneNumericString(String value)
	{
		if (value == null)	return "";
		// Signs and decimal points are dropped too: "-1,234.5" becomes "12345".
		return value.replaceAll("[^0-9]", "");
	}
}
