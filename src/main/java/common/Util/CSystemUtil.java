package common.Util;

import android.content.Context;
import android.os.Build;
import android.os.UserManager;

/**
 * 버전 비교와 사용자 구분.
 */
public class CSystemUtil
{
	/**
	 * 서버 버전이 설치 버전보다 새로우면 true. "1.2.10" 처럼 점으로 나눈 숫자를 앞에서부터 비교한다.
	 * @param installedVer 설치된 버전
	 * @param serverVer 서버의 최신 버전
	 */
	public static boolean isNeedUpdate(String installedVer, String serverVer)
	{
		if (installedVer == null || serverVer == null)	return false;
		String[] installed = installedVer.trim().split("\\.");
		String[] server = serverVer.trim().split("\\.");
		for (int i = 0, n = Math.max(installed.length, server.length); i < n; i++)
		{
			int a = i < installed.length ? CResUtil.getInt(installed[i]) : 0;
			int b = i < server.length ? CResUtil.getInt(server[i]) : 0;
			if (a != b)	return b > a;
		}
		return false;
	}

	/** 기기의 기본(소유자) 사용자이면 true. 보조 사용자나 프로필이면 false */
	public static boolean isBasicUser(Context context)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)	return true;
		UserManager userManager = (UserManager) context.getSystemService(Context.USER_SERVICE);
		return userManager == null || userManager.isSystemUser();
	}
}
