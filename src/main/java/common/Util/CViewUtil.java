package common.Util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;

/**
 * 뷰와 이미지 도움 함수.
 */
public class CViewUtil
{
	/** 연속 클릭 방지 시간 */
	private static final long CLICK_INTERVAL = 1000;
	private static long mLastClickTime = 0;

	/**
	 * 두 이미지를 가로로 붙인다 (first 가 왼쪽).
	 */
	public static Bitmap combineImages(Bitmap first, Bitmap second)
	{
		int width = first.getWidth() + second.getWidth();
		int height = Math.max(first.getHeight(), second.getHeight());
		Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		canvas.drawBitmap(first, 0f, (height - first.getHeight()) / 2f, null);
		canvas.drawBitmap(second, first.getWidth(), (height - second.getHeight()) / 2f, null);
		return result;
	}

	/**
	 * 연속 클릭 방지. 직전 클릭 후 CLICK_INTERVAL 안이면 true (이번 클릭은 무시할 것).
	 * 아니면 views 를 잠시 비활성화하고 false.
	 */
	public static boolean disableClick(View... views)
	{
		long now = SystemClock.elapsedRealtime();
		if (now - mLastClickTime < CLICK_INTERVAL)	return true;
		mLastClickTime = now;
		for (final View view : views)
		{
			if (view == null || !view.isEnabled())	continue;
			view.setEnabled(false);
			view.postDelayed(new Runnable() {
				@Override
				public void run() { view.setEnabled(true); }
			}, CLICK_INTERVAL);
		}
		return false;
	}
}
