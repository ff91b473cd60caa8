/*
 * Shows a row of radio buttons as a page indicator inside an inflated layout. setIndicator(idx,
 * max) creates the buttons on first use, and both setIndicator overloads then check the button at
 * idx and uncheck the rest. Tapping a button reports its position to the registered listener, but
 * only setIndicator changes mCurrIndicatorIndex.
 */
package common.UI.Component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import common.UI.R;
import common.Util.CResUtil;

public class CPagerIndicator extends LinearLayout {
	private Context mContext;
	private RadioGroup mIndicatorGroup;
	private LinearLayout mContentLayout;

	private int mCurrIndicatorIndex;
	private OnPagerIndicatorChangedListener mPageIndicatorChangedListener;

	public interface OnPagerIndicatorChangedListener {
		public void onChanged(int indicatorIdx);
	}

	public CPagerIndicator(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public CPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		mContentLayout = (LinearLayout)inflater.inflate(R.layout.ui_common_pager_indicator_layout, null, false);
		LinearLayout.LayoutParams pLayoutParam = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mContentLayout, pLayoutParam);
		mIndicatorGroup = (RadioGroup)mContentLayout.findViewById(R.id.pager_indicator_layout);
	}
	
	public void setPagerIndicatorBackgroundResource(int resId) {
		mIndicatorGroup.setBackgroundResource(resId);
	}
	
	public void setPagerIndicatorBackground(Drawable pDrawable) {
		mIndicatorGroup.setBackgroundDrawable(pDrawable);
	}
	
	public void setPagerIndicatorBackgroundColor(int resId) {
		mIndicatorGroup.setBackgroundColor(resId);
	}

	public synchronized void setIndicator(int idx, int max) {
		mCurrIndicatorIndex = idx;

		// Buttons are built only while the group is empty; a later call with a different max keeps
		// the existing count.
		if (mIndicatorGroup.getChildCount() == 0) {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			
			for (int i = 0; i<max; i++) {
				RadioButton button = (RadioButton)inflater.inflate(R.layout.ui_common_pager_indicator_view, null, false);
				// The tag holds the button's position, which the click listener reads back.
				button.setTag(i);
				button.setOnClickListener(mClickListener);
				mIndicatorGroup.addView(button);
			}
		}

		int icount = mIndicatorGroup.getChildCount();
		for (int i = 0; i<icount; i++) {
			RadioButton button = (RadioButton)mIndicatorGroup.getChildAt(i);
			// An idx outside 0 to count-1 leaves every button unchecked.
			if (i == idx) {
				button.setChecked(true);
			}
			else {
				button.setChecked(false);
			}
		}
	}

	public void setIndicator(int idx) {
		// Returns early when idx already matches, including the starting value 0 before any button
		// exists.
		if (mCurrIndicatorIndex == idx) {
			return;
		}
		mCurrIndicatorIndex = idx;

		int icount = mIndicatorGroup.getChildCount();
		for (int i = 0; i<icount; i++) {
			RadioButton button = (RadioButton)mIndicatorGroup.getChildAt(i);
			if (i == idx) {
				button.setChecked(true);
			}
			else {
				button.setChecked(false);
			}
		}
	}
	
	public int getIndicatorIdx() {
		return mCurrIndicatorIndex;
	}
	
	public void setOnPagerIndicatorChangedListener(OnPagerIndicatorChangedListener listener) {
		mPageIndicatorChangedListener = listener;
	}

	private OnClickListener mClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v instanceof RadioButton) {
				if (mPageIndicatorChangedListener != null) {
					// The tag is the Integer set in setIndicator, parsed back from its string
					// form.
					int nIndex = CResUtil.parseInt(v.getTag().toString());
					mPageIndicatorChangedListener.onChanged(nIndex);
				}
			}
		}
	};
}
