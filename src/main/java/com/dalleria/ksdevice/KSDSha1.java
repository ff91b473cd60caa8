/*
 * Computes SHA-1 digests incrementally: bytes gather in xBuf into 32-bit big-endian words, words
 * fill X[0..15], and each full block is expanded to 80 words and folded into H1..H5. finish pads
 * with 0x80, then zero bytes to a word boundary, then the 64-bit bit count in X[14..15]. doFinal
 * then writes the 20-byte digest and resets, so an instance can be reused for a new message.
 */
package com.dalleria.ksdevice;

public class KSDSha1 {

	public static final int DIGEST_LENGTH = 20;

	private int H1, H2, H3, H4, H5;
	private int[] X = new int[80];
	private int xOff;
	private byte[] xBuf = new byte[4];
	private int xBufOff = 0;
	private long byteCount;

	private static final int Y1 = 0x5a827999;
	private static final int Y2 = 0x6ed9eba1;
	private static final int Y3 = 0x8f1bbcdc;
	private static final int Y4 = 0xca62c1d6;

	public KSDSha1() {
		reset();
	}

	private void processWord(byte[] in, int inOff) {
		X[xOff++] = ((in[inOff] & 0xff) << 24) | ((in[inOff + 1] & 0xff) << 16)
				| ((in[inOff + 2] & 0xff) << 8) | ((in[inOff + 3] & 0xff));
		if (xOff == 16) {
			processBlock();
		}
	}

	private void unpackWord(int word, byte[] out, int outOff) {
		out[outOff] = (byte) (word >>> 24);
		out[outOff + 1] = (byte) (word >>> 16);
		out[outOff + 2] = (byte) (word >>> 8);
		out[outOff + 3] = (byte) word;
	}

	private void processLength(long bitLength) {
		// Fifteen or more words leave no room for the two length words, so the block is flushed
		// first. For example, 56 message bytes fill 14 words, padding makes 15, and the length
		// goes into a second block.
		if (xOff > 14) {
			processBlock();
		}

		X[14] = (int) (bitLength >>> 32);
		X[15] = (int) (bitLength & 0xffffffff);
	}

	public int doFinal(byte[] out, int outOff) {
		finish();

		unpackWord(H1, out, outOff);
		unpackWord(H2, out, outOff + 4);
		unpackWord(H3, out, outOff + 8);
		unpackWord(H4, out, outOff + 12);
		unpackWord(H5, out, outOff + 16);

		reset();

		return DIGEST_LENGTH;
	}

	public void reset() {
		byteCount = 0;

		xBufOff = 0;
		for (int i = 0; i < xBuf.length; i++) {
			xBuf[i] = 0;
		}

		H1 = 0x67452301;
		H2 = 0xefcdab89;
		H3 = 0x98badcfe;
		H4 = 0x10325476;
		H5 = 0xc3d2e1f0;

		xOff = 0;
		for (int i = 0, len = X.length; i != len; i++) {
			X[i] = 0;
		}
	}

	private int rotateLeft(int x, int n) {
		return (x << n) | (x >>> (32 - n));
	}

	private int ch(int a, int b, int c) {
		return (b & a) | ((~a) & c);
	}

	private int maj(int a, int b, int c) {
		return (b & a) | (b & c) | (a & c);
	}

	private int parity(int a, int b, int c) {
		return a ^ b ^ c;
	}

	private void processBlock() {
		for (int j = 16; j <= 79; j++) {
			X[j] = rotateLeft((X[j - 3] ^ X[j - 8] ^ X[j - 14] ^ X[j - 16]), 1);
		}

		int A = H1, B = H2, C = H3, D = H4, E = H5;

		for (int j = 0; j <= 19; j++) {
			int t = rotateLeft(A, 5) + ch(B, C, D) + E + X[j] + Y1;
			E = D;
			D = C;
			C = rotateLeft(B, 30);
			B = A;
			A = t;
		}
		for (int j = 20; j <= 39; j++) {
			int t = rotateLeft(A, 5) + parity(B, C, D) + E + X[j] + Y2;
			E = D;
			D = C;
			C = rotateLeft(B, 30);
			B = A;
			A = t;
		}
		for (int j = 40; j <= 59; j++) {
			int t = rotateLeft(A, 5) + maj(B, C, D) + E + X[j] + Y3;
			E = D;
			D = C;
			C = rotateLeft(B, 30);
			B = A;
			A = t;
		}
		for (int j = 60; j <= 79; j++) {
			int t = rotateLeft(A, 5) + parity(B, C, D) + E + X[j] + Y4;
			E = D;
			D = C;
			C = rotateLeft(B, 30);
			B = A;
			A = t;
		}

		H1 += A;
		H2 += B;
		H3 += C;
		H4 += D;
		H5 += E;

		// Clearing X lets the next block start from zeros, which the padding in finish relies on.
		xOff = 0;
		for (int i = 0, len = X.length; i != len; i++) {
			X[i] = 0;
		}
	}

	public void update(byte in) {
		xBuf[xBufOff++] = in;

		if (xBufOff == xBuf.length) {
			processWord(xBuf, 0);
			xBufOff = 0;
		}

		byteCount++;
	}

	public void update(byte[] in, int inOff, int len) {
		// Drains a partly filled xBuf byte by byte first, so that the middle loop can read whole
		// words straight from the input.
		while ((xBufOff != 0) && (len > 0)) {
			update(in[inOff]);

			inOff++;
			len--;
		}

		int length = xBuf.length;

		// Stops while more than four bytes remain, so a final full word goes through the
		// single-byte path.
		while (len > length) {
			processWord(in, inOff);

			inOff += length;
			len -= length;
			byteCount += length;
		}

		while (len > 0) {
			update(in[inOff]);

			inOff++;
			len--;
		}
	}

	public void finish() {
		// Taken before the padding bytes are fed in, since those also raise byteCount.
		long bitLength = (byteCount << 3);

		update((byte) 128);

		while (xBufOff != 0)
			update((byte) 0);
		processLength(bitLength);

		processBlock();
	}

	public byte[] digest(byte[] in) {
		byte[] out = new byte[DIGEST_LENGTH];
		update(in, 0, in.length);
		doFinal(out, 0);
		return out;
	}

	public void digestOut(byte[] out, byte[] in) {
		update(in, 0, in.length);
		doFinal(out, 0);
	}

}
