package com.dalleria.ksdevice;

/**
 * Converts between bytes and hexadecimal text, two digits per byte, high nibble first.
 */
public class KSDHex {
	/**
	 * buffer를 hexadecimal string으로 변환한다.
	 * @param buffer hexadecimal string으로 변환할 대상
	 * @param isUpper '0'이면 소문자, 그 외에는 대문자
	 * @param isSpace '1'이면 공백을 붙이고 그 외에는 공백을 붙이지 않는다.
	 * @return hexadecimal string
	 */
	public static String encode(byte[] buffer, int isUpper, int isSpace) {
		int bufferLen = buffer.length;
		int i, j;
		// Bytes go in chunks of 16, and the loop runs nloop + 1 times. When the length is a
		// multiple of 16, the last pass has strLen 0 and adds nothing: 32 bytes gives passes 0, 1
		// and an empty 2.
		int nloop = bufferLen / 16;
		int loopCnt, strLen;
		StringBuffer resultString = new StringBuffer(256);

		char left;
		char right;

		for (i = 0; i <= nloop; i++) {
			StringBuffer strTmp = new StringBuffer(83);
			loopCnt = i * 16;
			strLen = Math.min(16, bufferLen - loopCnt);
			for (j = 0; j < strLen; j++) {
				// The shift sign-extends negative bytes, so the mask is needed. 0xA7 is -89, -89
				// >> 4 is -6, and -6 & 0xF is 10, which gives 'a'.
				left = forDigit((buffer[loopCnt + j] >> 4) & 0xF, 16);
				right = forDigit(buffer[loopCnt + j] & 0xF, 16);
				// forDigit always yields lowercase, so the case is set here. Any isUpper other
				// than 0 gives uppercase.
				if (isUpper == 0) {
					strTmp.append(Character.toLowerCase(left));
					strTmp.append(Character.toLowerCase(right));
				} else {
					strTmp.append(Character.toUpperCase(left));
					strTmp.append(Character.toUpperCase(right));
				}
				// 전체의 마지막 byte가 아닐 경우 space 삽입.
				if (isSpace == 1) {
					if (loopCnt + j != bufferLen - 1) {
						strTmp.append(" ");
					}
				}
			}
			resultString.append(strTmp.toString());
		}

		return resultString.toString();
	}

	/**
	 * byte[]를 대문자 hexadecimal string으로 변환한다.
	 * @param buffer hexadecimal string으로 변환할 대상
	 * @return hexadecimal string
	 */
	public static String encodeUpper(byte[] buffer) {
		return encode(buffer, 1, 0);
	}

	/**
	 * byte[]를 소문자 hexadecimal string으로 변환한다.
	 * @param buffer hexadecimal string으로 변환할 대상
	 * @return hexadecimal string
	 */
	public static String encodeLower(byte[] buffer) {
		return encode(buffer, 0, 0);
	}

	/**
	 * byte[]를 대문자 hexadecimal string으로 변환한다. string의 각 byte는 공통으로 공백을 포함하고 있다.
	 * @param buffer hexadecimal string으로 변환할 대상
	 * @return hexadecimal string
	 */
	public static String encodeUpperSpace(byte[] buffer) {
		return encode(buffer, 1, 1);
	}

	/**
	 * byte[]를 소문자 hexadecimal string으로 변환한다. string의 각 byte는 공통으로 공백을 포함하고 있다.
	 * @param buffer hexadecimal string으로 변환할 대상
	 * @return hexadecimal string
	 */
	public static String encodeLowerSpace(byte[] buffer) {
		return encode(buffer, 0, 1);
	}

	/**
	 * hexadecimal 코딩된 byte 형식을 디코딩하여 byte[] 형식으로 변환한다.
	 * @param hex hexadecimal string
	 * @return byte[]로 변환된 hexadecimal string
	 */
	public static byte[] decode(byte[] hex) {
		int length = hex.length;

		// An odd length returns null rather than an array.
		if (length % 2 == 1)
			return null;

		byte[] out = new byte[length / 2];
		for (int i = 0; i < length; i += 2) {
			// The checks go 'a', then 'A', then '0', which is their ASCII order, and reordering
			// them misreads letters. No character is rejected, so the input must hold only hex
			// digits.
			int val;

			// hi byte
			if (hex[i] >= 'a') {
				val = (hex[i] - 'a' + 10) << 4;
			} else if (hex[i] >= 'A') {
				val = (hex[i] - 'A' + 10) << 4;
			} else {
				val = (hex[i] - '0') << 4;
			}

			// lo byte
			if (hex[i + 1] >= 'a') {
				val += (hex[i + 1] - 'a' + 10);
			} else if (hex[i + 1] >= 'A') {
				val += (hex[i + 1] - 'A' + 10);
			} else {
				val += (hex[i + 1] - '0');
			}

			// For valid digits val is 0..255. The cast keeps the low 8 bits, so "ff" becomes -1.
			out[i / 2] = (byte) val;
		}

		return out;
	}

	/**
	 * hexadecimal 코딩된 string 형식을 디코딩하여 byte[] 형식으로 변환한다.
	 * @param hex hexadecimal string
	 * @return byte[]로 변환된 hexadecimal string
	 */
	public static byte[] decode(String hex) {
		// getBytes uses the default charset. Hex digits are ASCII, so each maps to one byte.
		return decode(hex.getBytes());
	}

	/**
	 * Returns '\0' for a digit outside 0..radix-1 or a radix outside Character's limits. Digits 10
	 * and up map to lowercase letters, so 11 gives 'b'.
	 */
	public static char forDigit(int digit, int radix) {
		if (digit >= radix || digit < 0) {
			return '\0';
		}
		if ((radix < Character.MIN_RADIX) || (radix > Character.MAX_RADIX)) {
			return '\0';
		}
		if (digit < 10) {
			return (char) ('0' + digit);
		}
		return (char) ('a' - 10 + digit);
	}
}
