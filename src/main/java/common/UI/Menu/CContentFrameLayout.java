package common.UI.Menu;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import common.Util.CLog;

/**
 * <p>
 * {@link android.widget.FrameLayout FrameLayout} 보다 더 강화된 Layout으로
 * <li>HoneyComb 미만에서 높이가 바뀌면 tag가 "fill"인 자식 View의 높이를 마지막 자식 View의 높이에 맞춘다.</li>
 * <li>레이아웃 전/후로 Listener에 알린다.</li>
 * </p>
 */
public class CContentFrameLayout extends FrameLayout {
	private static final String TAG = CContentFrameLayout.class.getSimpleName();

	private int oldLayoutHeight = 0;

	private CContentFrameLayoutListener mListener;

	public CContentFrameLayout(Context context) {
		super(context);
		init();
	}

	public CContentFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CContentFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {

	}

	/**
	 * @param listener 레이아웃 전/후 알림을 받을 Listener
	 * @see CContentFrameLayoutListener
	 */
	public void setContentFrameLayoutListener(CContentFrameLayoutListener listener) {
		mListener = listener;
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {

		if (null != mListener)
			mListener.onPreLayout(changed, l, t, r, b);

		super.onLayout(changed, l, t, r, b);
		int height = b - t;

		// 이전에 체크한 높이값과 같으면 처리하지 않는다.
		if (oldLayoutHeight != height && 11 > Build.VERSION.SDK_INT) {
			int count = getChildCount();

			if (CLog.mUseLogSetting)
				CLog.d(TAG, "onLayout()h="+height);

			// Needs the reference view plus at least one other child. A zero height is skipped.
			if (count >= 2 && height !=0) {

				// The last child sets the target height and is left out of the loop.
				count--;
				final int zHeight = getChildAt(count).getHeight();

				for (int idx = 0; idx < count; idx++) {
					final View child = getChildAt(idx);
					if ("fill".equals(child.getTag())
							&& zHeight != child.getHeight()) {
						// 100ms 후 높이를 조정한다.
						postDelayed(new Runnable() {

							public void run() {
								ViewGroup.LayoutParams lp = child.getLayoutParams();

								if (lp != null) {
									lp.height = zHeight;
									child.setLayoutParams(lp);
								}
							}
						}, 100);
					}
				}
			}

		}

		// Recorded on every layout, even when no adjustment was made.
		oldLayoutHeight = height;

		if (null != mListener)
			mListener.onAfterLayout(changed, l, t, r, b);
	}

	public interface CContentFrameLayoutListener {
		void onPreLayout(boolean changed, int l, int t,
				int r, int b);

		void onAfterLayout(boolean changed, int l, int t,
				int r, int b);
	}
}
