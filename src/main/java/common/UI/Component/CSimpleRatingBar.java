/*
 * A horizontal fill bar whose coloured part takes rate divided by the maximum rate of the bar's
 * width. Both children have width 0 and are sized only by weight. The rate view gets per, and the
 * dummy view gets one minus per. Masking works through a view tag: hideData stores the rate and
 * shows 0, and showData restores it. setMaxRate only takes effect on the next update.
 */
package common.UI.Component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import common.UI.R;
import common.Util.CResUtil;

/**
 * 현재 가치/성과 비율만큼 채워지는 형태의 가치/성과 표현용 CommonUI
 */
public class CSimpleRatingBar extends LinearLayout {
	private static final double DEFAULT_MAX_RATE = 100;
	
	private View mRateView;
	private View mDummyView;
	private double mMaxRate;
	private double mRate;
	
	public CSimpleRatingBar(Context context) {
		super(context);
		mMaxRate = DEFAULT_MAX_RATE;
		initView();
	}

	public CSimpleRatingBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mMaxRate = DEFAULT_MAX_RATE;
		initView();
	}

	public CSimpleRatingBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mMaxRate = DEFAULT_MAX_RATE;
		initView();
	}	
	
	private void initView() {
		setOrientation(HORIZONTAL);
		setBackgroundResource(R.drawable.int_graphbar_bg);
		setPadding(0, 0, 0, 0);
		
		// Rate View
		mRateView = new View(getContext());
		mRateView.setBackgroundResource(R.drawable.int_graphbar_in_y);
		LinearLayout.LayoutParams valueLay = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		valueLay.weight = 0;
		// The rate view starts at weight 0 and the dummy at weight 1, so the bar shows empty until
		// updateView runs.
		addView(mRateView, valueLay);

		// Dummy View
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
		param.weight = 1;
		mDummyView = new View(getContext());
		addView(mDummyView, param);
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
		// This only skips when a value is already stored and the rate shown is 0. That stops a
		// repeated hideData from replacing the stored rate with 0.
		if (getTag(R.integer.masking_tag_key) != null && mRate == 0) {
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

		// The boxed Double set by hideData is parsed back from its string form. The tag is then
		// cleared so a second showData has nothing to restore.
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
	 * For example, with max 100 and rate 30, the rate weight is 0.3 and the dummy weight 0.7.
	 * Because both widths are 0, the fill covers exactly 30% of the bar.
	 */
	private void updateView() {
		// Rate.
		double per = mRate / mMaxRate;
		LinearLayout.LayoutParams rateLay = (LinearLayout.LayoutParams)mRateView.getLayoutParams();
		rateLay.weight = (float)per;
		mRateView.setLayoutParams(rateLay);
		
		// Right View.
		LinearLayout.LayoutParams rightLay = (LinearLayout.LayoutParams)mDummyView.getLayoutParams();
		rightLay.weight = 1 - rateLay.weight;
		mDummyView.setLayoutParams(rightLay);
	}
	
	public double getMaxRate() {
		return mMaxRate;
	}
	
	public void setMaxRate(double maxRate) {
		mMaxRate = maxRate;
	}
}
