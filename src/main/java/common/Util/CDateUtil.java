package common.Util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 날짜 표시와 갱신 시점 판단.
 */
public class CDateUtil
{
	/** 당겨서 새로고침 목록의 "최종 업데이트" 문구 */
	public static String getPullToRefreshString(long millis)
	{
		return "최종 업데이트 : " + new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.KOREA).format(new Date(millis));
	}

	/**
	 * 저장된 RA 포트폴리오를 다시 받아야 하는지 여부. 저장한 날짜가 오늘이 아니면 true.
	 * @param savedMillis 저장 시각
	 */
	public static boolean raDataUpdateTimeCheck(Context context, long savedMillis)
	{
		Calendar saved = Calendar.getInstance();
		saved.setTimeInMillis(savedMillis);
		Calendar now = Calendar.getInstance();
		return saved.get(Calendar.YEAR) != now.get(Calendar.YEAR) || saved.get(Calendar.DAY_OF_YEAR) != now.get(Calendar.DAY_OF_YEAR);
	}
}
