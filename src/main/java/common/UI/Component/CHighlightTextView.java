/*
 * Briefly highlights a text view by swapping its background. startEffect saves the current
 * background, shows the highlight shape and can schedule its own end after EFFECT_TIME (1000 ms).
 * stopEffect and that scheduled runnable put the saved background back. Both paths go through one
 * setEffect method.
 */
package common.UI.Component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import common.UI.R;
import common.Util.CLog;

/**
 * 특정 효과가 들어간 TextView. <br>
 * 일정시간동안 백그라운드 이미지의 효과를 준다.
 * 
 */
public class CHighlightTextView extends CTextView {
	private static final String TAG = CHighlightTextView.class.getSimpleName();

	/**
	 * effect what.
	 */
	public static final int WHAT_EFFECT = 0;

	/**
	 * 효과 적용 시간(1초)
	 */
	public static final long EFFECT_TIME = 1 * 1000;

	private boolean mUseEffect = false;
	private Drawable mDrawable = null;

	private Runnable mStopEffectRunnable = new Runnable() {
		@Override
		public void run() {
			setEffect(false, true);
		}
	};

	/**
	 * 생성자
	 * 
	 * @param context
	 */
	public CHighlightTextView(Context context) {
		super(context);
		initView();
	}

	/**
	 * 생성자
	 * 
	 * @param context
	 * @param attrs
	 */
	public CHighlightTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	/**
	 * 생성자
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public CHighlightTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {

	}

	public void startEffect(boolean isManual) {
		// Returns at once while a highlight is active, so repeated starts do not stack timers.
		if (mUseEffect) { return; }

		setEffect(true, false);

		if (isManual) {
			// Only manual starts end automatically; otherwise the highlight stays until stopEffect
			// is called.
			postDelayed(mStopEffectRunnable, EFFECT_TIME);
		}

		if (CLog.mUseLogSetting) {
			CLog.d(TAG, "startEffect");
		}
	}

	public void stopEffect() {
		setEffect(false, true);
	}

	private synchronized void setEffect(boolean flag, boolean isFirstSet) {
		mUseEffect = flag;

		// The original background is captured once, on the first start, and reused for every
		// restore. A stop before any start sets a null background.
		if (mDrawable == null && isFirstSet == false) {
			mDrawable = getBackground();
		}

		if (flag) {
			setBackgroundResource(R.drawable.com_highlight_text_bg_shape);
		} else {
			setBackgroundDrawable(mDrawable);
		}
	}
}
