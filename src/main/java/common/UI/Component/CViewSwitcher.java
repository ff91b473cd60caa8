/*
 * Hands each touch event to a listener without letting that listener consume it.
 * setOnTouchListener only stores the listener, and dispatchTouchEvent passes every event to it
 * before normal dispatch, ignoring what it returns.
 */
package common.UI.Component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ViewSwitcher;

public class CViewSwitcher extends ViewSwitcher implements View.OnTouchListener {
	private OnTouchListener mParentOnTouchListener = null;

	public CViewSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CViewSwitcher(Context context) {
		super(context);
		initView();
	}

	private void initView() {

	}

	@Override
	public void setOnTouchListener(OnTouchListener l) {
		mParentOnTouchListener = l;
	}

	private long mEventTime = 0;

	private boolean invokeTouchEvent(MotionEvent event) {
		if (mParentOnTouchListener != null) {
			mParentOnTouchListener.onTouch(CViewSwitcher.this, event);
		}
		
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		mEventTime = ev.getEventTime();
		invokeTouchEvent(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// When this switcher is also a child's touch listener, an event already passed on by
		// dispatchTouchEvent has the same event time and is skipped, so the stored listener sees
		// it only once.
		if (event.getEventTime() != mEventTime) {
			invokeTouchEvent(event);
		}
		return false;
	}
}
