/*
 * Thin static wrappers that pass strings through the MCBox crypto library, getting its instance
 * from the Context and the LIC key on every call; encrypt pairs with decrypt and encrypt256 with
 * decrypt256.
 */
package common.Util;

import android.content.Context;

import com.WelriDex.crypto.MCBox;

public class CMCBoxUtil {
	private static final String LIC = "YOUR_MCBOX_LICENSE_KEY";

	public static final String encrypt(Context context, String data) {
		return MCBox.getInstance(context, LIC).encrypt(data);
	}

	public static final String decrypt(Context context, String encryptData) {
		return MCBox.getInstance(context, LIC).decrypt(encryptData);
	}

	public static final String encrypt256(Context context, String data) {
		return MCBox.getInstance(context, LIC).encrypt256(data);
	}

	public static final String decrypt256(Context context, String encryptData) {
		return MCBox.getInstance(context, LIC).decrypt256(encryptData);
	}
}
