/*
 * Formats news timestamps for list rows and resolves the current account id, falling back to
 * "guest" when none is stored.
 */
package common.UI.Component.News;

import common.Data.CDataManager;
import common.Util.CLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CNewsUtil {
	private static final String TAG = CNewsUtil.class.getSimpleName();
	
	private static final String GUEST_ACCOUNT = "guest";
	
	/**
	 * 뉴스 날짜 포맷
	 */
	public static String convertDateString(String yyyyMMddHHmm) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.KOREA);
		Date curDate = new Date();
		String newsDate;
		
		try {
			// 오늘 -> "시:분" 표시
			if(yyyyMMddHHmm.startsWith(sdf.format(curDate))) {
				newsDate = String.format("오늘 %s:%s", yyyyMMddHHmm.substring(8, 10), yyyyMMddHHmm.substring(10, 12));
			}
			// 그 이전 -> "00/00/00" 표기
			else {
				newsDate = String.format("%s/%s/%s", yyyyMMddHHmm.substring(2, 4), yyyyMMddHHmm.substring(4, 6), yyyyMMddHHmm.substring(6, 8));
			}
		}
		catch(Exception e) {
			CLog.w(TAG, "convertDateString - 날짜 포맷 오류 : " + yyyyMMddHHmm);
			newsDate = String.format("--/--/--");
		}
		
		return newsDate;
	}

	/**
	 * 현재 사용자 정보의 아이디를 리턴한다. 없으면 guest를 리턴한다.
	 */
	public static String getCurrentAccount() {
		String id = CDataManager.getInstance().getUserInfo().googleID;
		// Both a null id and an empty id become "guest".
		if(id == null || id.length() == 0) id = GUEST_ACCOUNT;
		return id;
	}
}
