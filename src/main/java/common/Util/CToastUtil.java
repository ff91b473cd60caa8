/*
 * Shows short, long or centred toast messages. The two-argument form delegates with LENGTH_SHORT,
 * and the centred form is always long.
 */
package common.Util;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 토스트 메시지 표시.
 */
public class CToastUtil
{
	public static void showToast(Context context, String msg)
	{
		showToast(context, msg, Toast.LENGTH_SHORT);
	}

	/**
	 * @param duration Toast.LENGTH_SHORT(0) 또는 Toast.LENGTH_LONG(1)
	 * @return 표시한 Toast
	 */
	public static Toast showToast(Context context, String msg, int duration)
	{
		// Any duration other than LENGTH_LONG, such as 5 or -1, falls back to LENGTH_SHORT.
		Toast toast = Toast.makeText(context, msg, duration == Toast.LENGTH_LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
		toast.show();
		return toast;
	}

	/** 화면 가운데에 표시 */
	public static void showToastWithCenterText(Context context, String msg)
	{
		Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
