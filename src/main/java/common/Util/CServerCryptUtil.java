/*
 * Reversible string scrambling driven by tables drawn from a seeded Random: each character or byte
 * gets an offset from VAL_ARRAY chosen by its position, added to encrypt and subtracted to
 * decrypt. The byte form also adds a 2-byte mark and a dummy block and Base64-encodes the result,
 * and isEncrypt checks for that mark. The tables are static and shared by every caller, built
 * lazily from a fixed seed or by setSeed, so both sides must use the same seed. The wrapper
 * methods return null on null input or on a logged exception.
 */
package common.Util;

import java.util.Arrays;
import java.util.Random;

public class CServerCryptUtil {
	private static final String TAG = CServerCryptUtil.class.getSimpleName();

	private static final class CSecureRandom extends Random {
		private static final long serialVersionUID = 7879182574154544652L;

		/**
		 * Sums the signed bytes into one long seed, so byte order is lost: "ab" and "ba" produce
		 * the same tables.
		 */
		public final synchronized void setSeed(byte[] seed) {
			long longSeed = 0;
			for (int i = 0; i < seed.length; i++) {
				longSeed += (long) seed[i];
			}

			super.setSeed(longSeed);
		}
	}

	private static final class CCipherAlgorithm {
		private static final int VAL_LENGTH = 256;
		private static int[] VAL_ARRAY;

		private static final int MARKP_LENGTH = 2;
		private static final byte[] MARK_ARRAY = new byte[MARKP_LENGTH];

		private static final int DUMMY_LENGTH = 0;
		private static byte[] DUMMY_ARRAY = null;

		private static boolean UsePrefix = false;

		/**
		 * Draws happen in a fixed order (256 offsets each in 0..255, then the mark, the dummy and
		 * the prefix flag), so the same seed always rebuilds the same tables; a null seed leaves
		 * Random seeded by its default constructor.
		 */
		private static final void setSeed(String seed) {
			CSecureRandom rand = new CSecureRandom();
			if (seed != null) {
				rand.setSeed(seed.getBytes());
			}
			VAL_ARRAY = new int[VAL_LENGTH];
			int length = VAL_ARRAY.length;
			for (int i = 0; i < length; i++) {
				VAL_ARRAY[i] = rand.nextInt(length);
			}
			rand.nextBytes(MARK_ARRAY);
			DUMMY_ARRAY = new byte[DUMMY_LENGTH];
			rand.nextBytes(DUMMY_ARRAY);
			UsePrefix = rand.nextBoolean();
		}
		
		private static final void setSeed() {
			setSeed("default seed");
		}

		private static final String encryptFixedLength(String inputString) throws Exception {
			if (VAL_ARRAY == null) {
				setSeed();
			}
			char orgChars[] = inputString.toCharArray();
			// dstChars is the same array as orgChars, which works because each slot is read before
			// it is overwritten. The char cast wraps modulo 65536; for example 'A' (65) with
			// offset 10 becomes 'K' (75).
			char dstChars[] = orgChars;
			int length = dstChars.length;
			for (int i = 0; i < length; i++) {
				int idx = i % VAL_ARRAY.length;
				dstChars[i] = (char) (orgChars[i] + VAL_ARRAY[idx]);
			}
			return new String(dstChars);
		}

		private static final String decryptFixedLength(String inputString) throws Exception {
			if (VAL_ARRAY == null) {
				setSeed();
			}
			char orgChars[] = inputString.toCharArray();
			char dstChars[] = orgChars;
			int length = dstChars.length;
			for (int i = 0; i < length; i++) {
				int idx = i % VAL_ARRAY.length;
				dstChars[i] = (char) (orgChars[i] - VAL_ARRAY[idx]);
			}
			return new String(dstChars);
		}

		private static final byte[] encrypt(String inputString) throws Exception {
			if (VAL_ARRAY == null || DUMMY_ARRAY == null) {
				setSeed();
			}
			// Bytes come from the platform default charset, and decrypt rebuilds the string with
			// the same charset; the byte cast wraps the offsets modulo 256.
			byte[] dstByte = inputString.getBytes();

			int length = dstByte.length;
			for (int i = 0; i < length; i++) {
				int idx = i % VAL_ARRAY.length;
				dstByte[i] = (byte) (dstByte[i] + VAL_ARRAY[idx]);
			}

			// The layout is the mark, then the dummy and the data in an order set by UsePrefix;
			// with DUMMY_LENGTH 0, a 5-byte input becomes 7 bytes before encoding.
			dstByte = getMergeByte(dstByte);
			String encode = BASE64.enc(dstByte, 0, dstByte.length);

			return encode.getBytes();
		}

		private static final String decrypt(byte[] inputByte) throws Exception {
			if (VAL_ARRAY == null || DUMMY_ARRAY == null) {
				setSeed();
			}
			
			byte[] nBuffer = BASE64.dec(new String(inputByte));
			// Must run after decoding and before the offsets are removed, because the offsets were
			// applied to the data bytes only.
			nBuffer = getSrcByte(nBuffer);

			int length = nBuffer.length;
			for (int i = 0; i < length; i++) {
				int idx = i % VAL_ARRAY.length;
				nBuffer[i] = (byte) (nBuffer[i] - VAL_ARRAY[idx]);
			}
			
			return new String(nBuffer);
		}

		private static final boolean isEncrypt(byte[] inputByte) {
			if (VAL_ARRAY == null || DUMMY_ARRAY == null) {
				setSeed();
			}
			if (inputByte == null) {
				return false;
			}
			byte[] srcMark = getMarkByte(BASE64.dec(new String(inputByte)));
			return srcMark != null && Arrays.equals(MARK_ARRAY, srcMark);
		}

		private static final byte[] getMergeByte(byte[] orgBuf) {
			byte[] pByte = new byte[MARK_ARRAY.length + DUMMY_ARRAY.length + orgBuf.length];
			int nPos = 0;
			System.arraycopy(MARK_ARRAY, 0, pByte, nPos, MARK_ARRAY.length);
			nPos += MARK_ARRAY.length;
			if (UsePrefix) {
				System.arraycopy(DUMMY_ARRAY, 0, pByte, nPos, DUMMY_ARRAY.length);
				nPos += DUMMY_ARRAY.length;
				System.arraycopy(orgBuf, 0, pByte, nPos, orgBuf.length);
			} else {
				System.arraycopy(orgBuf, 0, pByte, nPos, orgBuf.length);
				nPos += orgBuf.length;
				System.arraycopy(DUMMY_ARRAY, 0, pByte, nPos, DUMMY_ARRAY.length);
			}
			return pByte;
		}

		private static final byte[] getSrcByte(byte[] orgBuf) {
			byte[] pByte;
			if (UsePrefix) {
				pByte = new byte[orgBuf.length - MARK_ARRAY.length + DUMMY_ARRAY.length];
				int nPos = MARK_ARRAY.length + DUMMY_ARRAY.length;
				System.arraycopy(orgBuf, nPos, pByte, 0, pByte.length);
			} else {
				pByte = new byte[orgBuf.length - DUMMY_ARRAY.length - MARK_ARRAY.length];
				System.arraycopy(orgBuf, MARK_ARRAY.length, pByte, 0, pByte.length);
			}
			return pByte;
		}

		private static final byte[] getMarkByte(byte[] orgBuf) {
			byte[] pByte = null;
			// The test is strictly greater, so a buffer holding only the mark, as encrypting an
			// empty string produces, yields null and isEncrypt returns false.
			if (orgBuf.length > MARKP_LENGTH) {
				pByte = new byte[MARKP_LENGTH];
				System.arraycopy(orgBuf, 0, pByte, 0, MARKP_LENGTH);
			}
			return pByte;
		}
	}

	/**
	 * Instance method, yet it uses the same static tables as the static methods.
	 */
	public String encryptFixedLength(String inputString) {
		if (inputString == null)
			return null;
		try {
			return CCipherAlgorithm.encryptFixedLength(inputString);
		} catch (Exception e) {
			CLog.e(TAG, "encryptFixedLength():" + e);
			return null;
		}
	}

	public String decryptFixedLength(String input) {
		if (input == null)
			return null;
		try {
			return CCipherAlgorithm.decryptFixedLength(input);
		} catch (Exception e) {
			CLog.e(TAG, "decryptFixedLength():" + e);
			return null;
		}
	}

	public static byte[] encrypt(String inputString) {
		if (inputString == null)
			return null;
		try {
			return CCipherAlgorithm.encrypt(inputString);
		} catch (Exception e) {
			CLog.e(TAG, "encrypt():" + e);
			return null;
		}
	}

	public static String decrypt(byte[] input) {
		if (input == null)
			return null;
		try {
			return CCipherAlgorithm.decrypt(input);
		} catch (Exception e) {
			CLog.e(TAG, "decrypt():" + e);
			return null;
		}
	}

	public static void setSeed(String seed) {
		CCipherAlgorithm.setSeed(seed);
	}

	public static boolean isEncrypt(byte[] input) {
		return CCipherAlgorithm.isEncrypt(input);
	}
}
