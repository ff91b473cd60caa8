/*
 * Computes an HMAC over SHA-1 using KSDSha1. The constructor starts the inner hash with the key
 * XORed with 0x36, and update feeds message bytes into it. doFinal finishes that inner digest,
 * then hashes it after the key XORed with 0x5c in a new KSDSha1.
 */
package com.dalleria.ksdevice;

public class KSDHmacSha {

	public static final int HMACSHA_MAXCBLOCK = 64;

	private KSDSha1 sha;
	private byte[] mKey = new byte[HMACSHA_MAXCBLOCK];
	private int mKeyLen;

	/**
	 * hmac key로 초기화한다.
	 * 
	 * @param key
	 *            hmac key
	 */
	public KSDHmacSha(byte[] key) {
		int i;

		// Keys longer than 64 bytes are cut to their first 64. The unused tail of mKey stays zero,
		// so it pads shorter keys.
		mKeyLen = key.length > HMACSHA_MAXCBLOCK ? HMACSHA_MAXCBLOCK : key.length;
		System.arraycopy(key, 0, mKey, 0, mKeyLen);

		byte[] onePad = new byte[HMACSHA_MAXCBLOCK];

		for (i = 0; i < HMACSHA_MAXCBLOCK; i++) {
			onePad[i] = (byte) (mKey[i] ^ (byte) 0x36);
		}

		sha = new KSDSha1();
		sha.update(onePad, 0, onePad.length);
	}

	/**
	 * hmac을 생성할 data를 입력한다.
	 * 
	 * @param data
	 *            hmac을 생성할 data
	 */
	public void update(byte[] data) {
		sha.update(data, 0, data.length);
	}

	/**
	 * hmac을 완성한다.
	 * 
	 * @return hmac
	 */
	public byte[] doFinal() {
		int i;

		byte[] sha1 = new byte[KSDSha1.DIGEST_LENGTH];
		this.sha.doFinal(sha1, 0);

		byte[] zeroPad = new byte[HMACSHA_MAXCBLOCK];
		for (i = 0; i < HMACSHA_MAXCBLOCK; i++) {
			zeroPad[i] = (byte) (mKey[i] ^ (byte) 0x5c);
		}

		KSDSha1 sha = new KSDSha1();
		sha.update(zeroPad, 0, zeroPad.length);
		sha.update(sha1, 0, sha1.length);

		byte[] hmacSha1 = new byte[KSDSha1.DIGEST_LENGTH];
		sha.doFinal(hmacSha1, 0);

		return hmacSha1;
	}

}
