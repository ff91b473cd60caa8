/*
 * Turns compact date strings from server data into display text. YYYYMMDD becomes slash-separated
 * and YYYYMM becomes dot-separated, each with an optional parenthesized form.
 */
package common.UI.Interest.Company;

import common.Util.CLog;

public class CCompanyUtil {
    private static final String TAG = CCompanyUtil.class.getSimpleName();

    /**
     * 날짜 formating "/" - YYYY/MM/DD
     */
    public static String convertSlashDateStringYYMMDD(String str) {
        String text = "";
        try {
            // Works only on character positions and does not check for digits. For example,
            // "12345678" gives "1234/56/78" and longer input ignores everything after the eighth
            // character. Null input, or input shorter than eight characters, lands in the catch
            // and gives "----/--/--".
            text = String.format("%s/%s/%s", str.substring(0, 4), str.substring(4, 6), str.substring(6, 8));
        } catch (Exception e) {
            CLog.w(TAG, "convertDateString - 날짜 포맷 오류 : " + str);
            text = String.format("----/--/--");
        }
        return text;
    }
    
    
    /**
     * 날짜 formating "/" - (YYYY/MM/DD)
     */
    public static String convertSlashWithParenthesesDateStringYYMMDD(String str) {
        // The placeholder is wrapped as well, so bad input gives "(----/--/--)".
        String text = "("+convertSlashDateStringYYMMDD(str)+")";
        return text;
    }
    
    /**
     * 날짜 formating "." - YYYY.MM
     */
    public static String convertDotDateStringYYMM(String str) {
        String text = "";
        try {
            // For example, "123456" gives "1234.56". Null input, or input shorter than six
            // characters, gives "----.--".
            text = String.format("%s.%s", str.substring(0, 4), str.substring(4, 6));
        } catch (Exception e) {
            CLog.w(TAG, "convertDateString - 날짜 포맷 오류 : " + str);
            text = String.format("----.--");
        }
        return text;
    }
    
    /**
     * 날짜 formating "." - (YYYY.MM)
     */
    public static String convertDotWithParenthesesDateStringYYMM(String str) {
        String text = "("+convertDotDateStringYYMM(str)+")";
        return text;
    }
}
