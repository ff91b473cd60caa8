/*
 * A horizontal bar where a fixed-width marker slides across according to rate divided by the
 * maximum rate. Two empty spacer views flank the marker: the left one gets weight rate/max and the
 * right one gets one minus that, so the marker sits at that fraction of the leftover width.
 * hideData stores the current rate in a view tag and shows 0, showData restores the stored value,
 * and clearData discards it. setMaxRate does not redraw; the new maximum is applied on the next
 * setRate or setResources.
 */
package common.UI.Component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import common.UI.R;
import common.Util.CResUtil;

/**
 * 현재 가치/성과에 따라 좌우로 움직이는 형태의 가치/성과 표현용 CommonUI
 */
public class CSeekRatingBar extends LinearLayout {
	private static final double DEFAULT_MAX_RATE = 100;
	
	private ImageView mRateView;
	private ImageView mDummyLeftView;
	private ImageView mDummyRightView;
	private double mMaxRate;
	private double mRate;
	
	public CSeekRatingBar(Context context) {
		super(context);
		mMaxRate = DEFAULT_MAX_RATE;
		initView();
	}

	public CSeekRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMaxRate = DEFAULT_MAX_RATE;
		initView();
	}

	public CSeekRatingBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mMaxRate = DEFAULT_MAX_RATE;
		initView();
	}	
	
	private void initView() {
		setOrientation(HORIZONTAL);
		setBackgroundResource(R.drawable.int_graph_bar01);
		setPadding(0, 0, 0, 0);
		
		// Dummy Left.
		mDummyLeftView = new ImageView(getContext());
		// The left spacer starts at weight 0, so the marker is drawn at the far left until
		// updateView runs.
		LinearLayout.LayoutParams dummyLayLeft = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		dummyLayLeft.weight = 0;
		addView(mDummyLeftView, dummyLayLeft);
		
		// Rate Rating View
		mRateView = new ImageView(getContext());
		mRateView.setBackgroundResource(R.drawable.int_graph_bar01_p);
		// The marker uses WRAP_CONTENT so it keeps its own width; only the two spacers share the
		// remaining space by weight.
		LinearLayout.LayoutParams valueLay = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		addView(mRateView, valueLay);
		
		// Dummy Right
		mDummyRightView = new ImageView(getContext());
		LinearLayout.LayoutParams dummyLayRight = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		dummyLayRight.weight = 1;
		addView(mDummyRightView, dummyLayRight);
	}
	
	public void setResources(int backgroundResId, int rateResId) {
		setBackgroundResource(backgroundResId);
		setPadding(0, 0, 0, 0);
		
		mRateView.setBackgroundResource(rateResId);
		
		updateView();
	}
	
	public double getRate() {
		return mRate;
	}

	public void setRate(double rate) {
		// 현재 레이팅 값
		mRate = rate;
		
		updateView();
	}
	
	/**
	 * 데이터 마스킹 처리 (데이터 0 표시)
	 */
	public void hideData() {
		// This returns early if the stored value already equals the current rate, or if the rate
		// is 0 and a value is already stored. For example, with rate 40, the first call stores
		// 40.0 and shows 0. A second call sees rate 0 with a tag present and returns, so the
		// stored 40 is not overwritten with 0.
		if (new Double(mRate).equals(getTag(R.integer.masking_tag_key))
				|| (mRate == 0 && getTag(R.integer.masking_tag_key) != null)) {
			return;
		}
		
		setTag(R.integer.masking_tag_key, mRate);
		setRate(0);
	}
	
	/**
	 * 데이터 마스킹 처리 (정상 데이터 표시)
	 */
	public void showData() {
		if (getTag(R.integer.masking_tag_key) == null) {
			return;
		}

		// The tag holds the Double boxed by hideData and is read back through its string form.
		// Clearing the tag means a later showData does nothing until the next hideData.
		double rate = CResUtil.getDouble(getTag(R.integer.masking_tag_key).toString());
		setTag(R.integer.masking_tag_key, null);
		
		setRate(rate);
	}
	
	/**
	 * 데이터 초기화(N/A 등의 표시)
	 */
	public void clearData() {
		setTag(R.integer.masking_tag_key, null);
		setRate(0);
	}
	
	/**
	 * For example, with max 100 and rate 25, per is 0.25. The left weight becomes 0.25 and the
	 * right weight 0.75, so the free width splits 1:3 and the marker starts a quarter of the way
	 * across.
	 */
	private void updateView() {
		// Rate.
		double per = mRate / mMaxRate;
		LinearLayout.LayoutParams leftLay = (LinearLayout.LayoutParams)mDummyLeftView.getLayoutParams();
		leftLay.weight = (float)per;
		mDummyLeftView.setLayoutParams(leftLay);
		
		// Right View.
		LinearLayout.LayoutParams rightLay = (LinearLayout.LayoutParams)mDummyRightView.getLayoutParams();
		rightLay.weight = 1 - leftLay.weight;
		mDummyRightView.setLayoutParams(rightLay);
	}
	
	public double getMaxRate() {
		return mMaxRate;
	}
	
	public void setMaxRate(double maxRate) {
		mMaxRate = maxRate;
	}
}
