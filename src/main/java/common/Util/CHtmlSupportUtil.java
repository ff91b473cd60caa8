/*
 * Static helpers that classify URL strings by prefix, suffix or substring so callers can choose
 * how to open them, plus two small text rewrites for HTML display.
 */
package common.Util;

public class CHtmlSupportUtil {
	/**
	 * The pattern has no regex metacharacters, so replaceAll acts as a literal replace of the en
	 * dash entity with a hyphen; a null argument throws.
	 */
	public static String escapeHtmlCode(String html) {
		return html.replaceAll("&#8211;", "-");
	}	

	/**
	 * True when the URL contains any listed scheme or host fragment, or ends with .apk or
	 * ansimclick; the first hit sets the result, and a null url throws NullPointerException.
	 */
	public static boolean useActionViewURL(String url) {
		boolean result = false;
		if (url.contains("market://")) {
			result = true;
		} else if (url.endsWith(".apk")) {
			result = true;
		} else if (url.contains("http://market.android.com")) {
			result = true;
		} else if (url.contains("https://play.google.com")) {
			result = true;
		} else if (url.contains("vguard")) {
			result = true;
		} else if (url.contains("v3mobile")) {
			result = true;
		} else if (url.endsWith("ansimclick")) {
			result = true;
		} else if (url.contains("smhyundaiansimclick://")) {
			result = true;
		} else if (url.contains("smshinhanansimclick://")) {
			result = true;
		} else if (url.contains("smshinhancardusim://")) {
			result = true;
		} else if (url.contains("hanaansim://")) {
			result = true;
		} else if (url.contains("citiansimmobilevaccine://")) {
			result = true;
		} else if (url.contains("droidxantivirus")) {
			result = true;
		} else if (url.contains("http://m.ahnlab.com/kr/site/download")) {
			result = true;
		} else if (url.contains("ilkansimmobilevaccine://")) {
			result = true;
		} else if (url.contains("paypin://")) {
			result = true;
		}
		return result;
	}

	public static boolean useActionISPMobile(String url) {
		boolean result = false;
		if (url.startsWith("ispmobile")) {
			result = true;
		}
		return result;
	}

	public static boolean useActionCallURL(String url) {
		boolean result = false;
		if (url.startsWith("tel:")) {
			result = true;
		}
		return result;
	}

	public static boolean useIgnoreURL(String url) {
		boolean result = false;
		// indexOf == 0 means the URL starts with that text; only these two casings match, so TOAPP
		// does not.
		if (url.indexOf("toApp") == 0 || url.indexOf("toapp") == 0) {
			result = true;
		}
		return result;
	}
	
	/**
	 * 일반 text를 html text 형식으로 변환
	 * 
	 * @param plainText Html로 변환할 text
	 */
	public static String plainToHtml(String plainText) {
        
        if (plainText != null) {
            // The newline rewrite runs only when no <br> of any case is present, so text already
            // in HTML form is left alone.
            if (plainText.toLowerCase().indexOf("<br>") == -1) {
                plainText = plainText.replaceAll("\n", "<br>");
            }
        }
        return plainText;
    }
}
