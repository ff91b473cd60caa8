/*
 * A horizontal scroll view whose single horizontal LinearLayout holds the content views added
 * through addContentView. Every dispatched touch is copied and kept, so a click on the content
 * layout reaches the touch-click listener together with the latest touch event. Scroll offset
 * changes are passed to the scroll listener.
 */
package common.UI.Component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class CHorizontalRollerScrollView extends HorizontalScrollView {

	private Context mContext;
	private LinearLayout mContentLayout;
	private IOnTouchClickListener mRouteTouchClickListener;
	private IScrollChangedListener mScrollChangedListener;

	/**
	 * A copy owned by this view, recycled before each replacement.
	 */
	private MotionEvent mLastMotionEvent;

	public CHorizontalRollerScrollView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public CHorizontalRollerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	private void initView() {
		setSmoothScrollingEnabled(true);
		setAlwaysDrawnWithCacheEnabled(true);

		mContentLayout = new LinearLayout(mContext);
		mContentLayout.setOrientation(LinearLayout.HORIZONTAL);
		mContentLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reports nothing until at least one touch has been dispatched.
				if (mLastMotionEvent != null && mRouteTouchClickListener != null) {
					mRouteTouchClickListener.onClick(v, mLastMotionEvent);
				}
			}
		});

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// The content fills the height and its row is centred vertically.
		params.gravity = Gravity.CENTER_VERTICAL;

		addView(mContentLayout, params);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The framework may recycle the event it passes in after dispatch, so a copy is taken with
		// obtain and the previous copy is returned to the pool.
		if (mLastMotionEvent != null) {
			mLastMotionEvent.recycle();
		}
		mLastMotionEvent = MotionEvent.obtain(ev);

		// With no scroll listener set, the event is recorded but not passed to super, so neither
		// scrolling nor the children, content click included, receive it.
		if (mScrollChangedListener == null) {
			return false;
		}

		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		if (mScrollChangedListener != null) {
			mScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
		}
	}

	public void addContentView(View child, LinearLayout.LayoutParams params) {
		// Null params let the layout apply its default LayoutParams.
		if (params == null) {
			mContentLayout.addView(child);
		} else {
			mContentLayout.addView(child, params);
		}
	}

	public int getContentViewCount() {
		return mContentLayout.getChildCount();
	}

	public View getContentViewAt(int index) {
		return mContentLayout.getChildAt(index);
	}

	public void setScrollChangedListener(IScrollChangedListener listener) {
		mScrollChangedListener = listener;
	}

	public void setOnTouchClickListener(IOnTouchClickListener listener) {
		mRouteTouchClickListener = listener;
	}
}
