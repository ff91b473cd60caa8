package common.UI.Component.Internal;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import common.UI.Component.CPullToRefreshBase.Mode;
import common.UI.R;

/**
 * Pull-to-refresh 의 머리(당겨 내리기) 또는 꼬리(밀어 올리기) 로딩 뷰.
 * 당김 / 놓기 / 새로고침 중 세 상태의 문구와 진행 표시를 보여준다.
 */
public class CLoadingLayout extends FrameLayout {

	private final TextView mHeaderText;
	private final TextView mSubHeaderText;
	private final ProgressBar mHeaderProgress;

	private String mPullLabel;
	private String mRefreshingLabel;
	private String mReleaseLabel;

	/**
	 * @param mode PULL_DOWN_TO_REFRESH 면 머리, PULL_UP_TO_REFRESH 면 꼬리 문구를 쓴다.
	 * @param attrs R.styleable.PullToRefresh 로 읽은 값 (헤더 배경, 글자색). 호출한 쪽이 recycle 한다.
	 */
	public CLoadingLayout(Context context, Mode mode, TypedArray attrs) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.ui_common_pull_to_refresh_header, this);
		mHeaderText = (TextView) findViewById(R.id.pull_to_refresh_text);
		mSubHeaderText = (TextView) findViewById(R.id.pull_to_refresh_sub_text);
		mHeaderProgress = (ProgressBar) findViewById(R.id.pull_to_refresh_progress);

		mPullLabel = context.getString(mode == Mode.PULL_UP_TO_REFRESH
				? R.string.pull_to_refresh_from_bottom_pull_label : R.string.pull_to_refresh_pull_label);
		mRefreshingLabel = context.getString(R.string.pull_to_refresh_refreshing_label);
		mReleaseLabel = context.getString(R.string.pull_to_refresh_release_label);

		if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderTextColor)) {
			ColorStateList colors = attrs.getColorStateList(R.styleable.PullToRefresh_ptrHeaderTextColor);
			mHeaderText.setTextColor(colors);
			mSubHeaderText.setTextColor(colors);
		}
		if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderBackground)) {
			setBackgroundDrawable(attrs.getDrawable(R.styleable.PullToRefresh_ptrHeaderBackground));
		}

		reset();
	}

	/** 처음 상태: 당김 문구, 진행 표시 숨김 */
	public void reset() {
		mHeaderText.setText(mPullLabel);
		mHeaderProgress.setVisibility(View.GONE);
	}

	/** 기준 높이를 넘겨 당긴 상태 */
	public void releaseToRefresh() {
		mHeaderText.setText(mReleaseLabel);
	}

	/** 기준 높이 안쪽으로 돌아온 상태 */
	public void pullToRefresh() {
		mHeaderText.setText(mPullLabel);
	}

	/** 새로고침 중 */
	public void refreshing() {
		mHeaderText.setText(mRefreshingLabel);
		mHeaderProgress.setVisibility(View.VISIBLE);
	}

	public void setPullLabel(String pullLabel) {
		mPullLabel = pullLabel;
	}

	public void setRefreshingLabel(String refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
	}

	public void setReleaseLabel(String releaseLabel) {
		mReleaseLabel = releaseLabel;
	}

	/** 마지막 갱신 시각 같은 보조 문구. 비어 있으면 숨긴다. */
	public void setLastUpdatedLabel(CharSequence label) {
		mSubHeaderText.setText(label);
		mSubHeaderText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}
}
