/*
 * Checks and requests Android runtime permissions and the draw-over-other-apps permission. The
 * request helper asks only for the permissions still missing and reports whether the caller can go
 * ahead now. The later grant result is judged with getPermissionsGrantedResult. The overlay
 * permission is implicit before Android M and is otherwise requested through the system settings
 * screen.
 */
package common.Util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 런타임 권한 확인과 요청.
 */
public class CPermissionUtil
{
	/** 모든 권한이 있으면 true */
	public static boolean getCheckSelfPermissions(Context context, String... permissions)
	{
		// With no permissions given, the loop is skipped and the result is true. The first missing
		// permission ends the check.
		for (String permission : permissions)
		{
			if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED)	return false;
		}
		return true;
	}

	/**
	 * 권한이 모두 있으면 true, 없으면 없는 권한을 요청하고 false (결과는 onRequestPermissionsResult 의 requestCode).
	 */
	public static boolean getCheckSelfPermissionsAndRequest(Activity activity, int requestCode, String... permissions)
	{
		// Only the missing permissions are collected, so the system prompt does not ask again for
		// ones already granted.
		List<String> denied = new ArrayList<String>();
		for (String permission : permissions)
		{
			if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)	denied.add(permission);
		}
		// When everything is granted, no request is made and no onRequestPermissionsResult
		// callback follows.
		if (denied.isEmpty())	return true;
		ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), requestCode);
		return false;
	}

	/** 요청 결과가 모두 허용이면 true */
	public static boolean getPermissionsGrantedResult(int[] grantResults)
	{
		// An empty array counts as refused; Android passes empty arrays when the request is
		// interrupted.
		if (grantResults == null || grantResults.length == 0)	return false;
		for (int result : grantResults)
		{
			if (result != PackageManager.PERMISSION_GRANTED)	return false;
		}
		return true;
	}

	public static boolean getPermissionsGrantedResult(Context context, int[] grantResults)
	{
		// The context is unused; this overload just delegates.
		return getPermissionsGrantedResult(grantResults);
	}

	/** 다른 앱 위에 표시 권한 */
	public static boolean checkOverlayWindowPermission(Context context)
	{
		// Below Android M the permission comes with installation, so there is no runtime check.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)	return true;
		return Settings.canDrawOverlays(context);
	}

	/** 다른 앱 위에 표시 권한 설정 화면을 연다 (결과는 requestCode 로 onActivityResult) */
	public static void requestOverlayWindowPermission(Context context, int requestCode)
	{
		// The package URI makes the settings screen open on this app's own entry.
		Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
		if (context instanceof Activity)
		{
			((Activity) context).startActivityForResult(intent, requestCode);
		}
		else
		{
			// A non-Activity context cannot start an activity for a result, so the screen is
			// launched in a new task and no result comes back.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
