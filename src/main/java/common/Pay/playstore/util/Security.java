package common.Pay.playstore.util;

import android.text.TextUtils;
import android.util.Base64;

import common.Util.CLog;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;

/**
 * Checks that purchase data was signed by the store: an RSA (SHA1withRSA) signature over the JSON,
 * checked with the app's public key (Base64, X.509) that the server hands out (PM21 pubKey).
 */
public class Security {
	private static final String TAG = "IABUtil/Security";

	/** False when anything is missing or the signature does not match the data. */
	public static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
		if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
			CLog.e(TAG, "Purchase verification failed: missing data.");
			return false;
		}
		try {
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT)));
			Signature sig = Signature.getInstance("SHA1withRSA");
			sig.initVerify(key);
			sig.update(signedData.getBytes("UTF-8"));
			return sig.verify(Base64.decode(signature, Base64.DEFAULT));
		} catch (Exception e) {
			CLog.e(TAG, "Purchase verification failed: " + e);
			return false;
		}
	}
}
