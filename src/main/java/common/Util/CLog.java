package common.Util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 로그 출력.
 * mUseLogSetting 이 true 일 때만 호출부의 로그가 남는다 (if (CLog.mUseLogSetting) CLog.d(...)).
 * setLogMode(android, file) 로 안드로이드 로그와 파일 로그(getSavePath())를 켜고 끈다.
 */
public class CLog
{
	/** 로그 사용 여부 (안드로이드 로그 또는 파일 로그 중 하나라도 켜져 있으면 true) */
	public static boolean mUseLogSetting = false;

	/** 안드로이드 로그 사용 여부 */
	private static boolean mAndroidLog = false;
	/** 파일 로그 사용 여부 */
	private static boolean mFileLog = false;

	private static final String LOG_FILE_NAME = "tstock_log.txt";

	/**
	 * 로그 모드 설정
	 * @param androidLog 안드로이드 로그 사용 여부
	 * @param fileLog 파일 로그 사용 여부
	 */
	public static void setLogMode(boolean androidLog, boolean fileLog)
	{
		mAndroidLog = androidLog;
		mFileLog = fileLog;
		mUseLogSetting = androidLog || fileLog;
	}

	/** 로그 파일 경로, 외부 저장소가 없으면 null */
	public static String getSavePath()
	{
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))	return null;
		File dir = Environment.getExternalStorageDirectory();
		if (dir == null)	return null;
		return new File(dir, LOG_FILE_NAME).getAbsolutePath();
	}

	public static void d(String tag, String msg) { print(Log.DEBUG, tag, msg, null); }
	public static void i(String tag, String msg) { print(Log.INFO, tag, msg, null); }
	public static void w(String tag, String msg) { print(Log.WARN, tag, msg, null); }
	public static void e(String tag, String msg) { print(Log.ERROR, tag, msg, null); }
	public static void d(String tag, String msg, Throwable tr) { print(Log.DEBUG, tag, msg, tr); }
	public static void w(String tag, String msg, Throwable tr) { print(Log.WARN, tag, msg, tr); }
	public static void e(String tag, String msg, Throwable tr) { print(Log.ERROR, tag, msg, tr); }

	private static void print(int priority, String tag, String msg, Throwable tr)
	{
		String text = (tr == null) ? String.valueOf(msg) : msg + "\n" + Log.getStackTraceString(tr);
		// 오류 로그는 설정과 관계없이 안드로이드 로그로 남긴다.
		if (mAndroidLog || priority >= Log.ERROR)
		{
			Log.println(priority, String.valueOf(tag), text);
		}
		if (mFileLog)
		{
			writeFile(priority, tag, text);
		}
	}

	private static synchronized void writeFile(int priority, String tag, String text)
	{
		String path = getSavePath();
		if (path == null)	return;
		FileWriter writer = null;
		try
		{
			writer = new FileWriter(path, true);
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.KOREA).format(new Date());
			writer.write(time + " " + "VDIWE".charAt(Math.max(0, priority - Log.VERBOSE)) + "/" + tag + ": " + text + "\n");
		}
		catch (Exception e)
		{
			// 파일 로그 실패는 무시
		}
		finally
		{
			try { if (writer != null) writer.close(); } catch (Exception e) { }
		}
	}
}
