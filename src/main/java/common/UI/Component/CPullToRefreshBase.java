package common.UI.Component;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;

import common.UI.Component.Internal.CLoadingLayout;
import common.UI.R;

/**
 * 당겨서 새로고침 뷰의 기반.
 * 세로 LinearLayout 에 [머리 로딩 뷰][새로고침 대상 뷰][꼬리 로딩 뷰] 를 두고, 음수 패딩으로 로딩 뷰를 화면 밖에 숨긴다.
 * 대상 뷰가 끝에 닿은 상태에서 당기면 자신을 스크롤해 로딩 뷰를 드러내고, 로딩 뷰 높이를 넘겨 놓으면 새로고침을 시작한다.
 * 스크롤 값은 당겨 내리면 음수, 밀어 올리면 양수다.
 */
public abstract class CPullToRefreshBase<T extends View> extends LinearLayout {

	/** 당기는 방향 */
	public static enum Mode {
		/** 위에서 당겨 내려 새로고침 */
		PULL_DOWN_TO_REFRESH(0x1),
		/** 아래에서 밀어 올려 새로고침 */
		PULL_UP_TO_REFRESH(0x2),
		/** 양쪽 모두 */
		BOTH(0x3);

		private final int mIntValue;

		Mode(int intValue) {
			mIntValue = intValue;
		}

		public boolean canPullDown() {
			return (mIntValue & PULL_DOWN_TO_REFRESH.mIntValue) != 0;
		}

		public boolean canPullUp() {
			return (mIntValue & PULL_UP_TO_REFRESH.mIntValue) != 0;
		}

		/** ptrMode 속성 값(1, 2, 3)을 Mode 로. 모르는 값은 PULL_DOWN_TO_REFRESH. */
		static Mode mapIntToMode(int intValue) {
			for (Mode mode : values()) {
				if (mode.mIntValue == intValue) return mode;
			}
			return PULL_DOWN_TO_REFRESH;
		}
	}

	/** 새로고침 시작 통지 */
	public static interface OnRefreshListener<V extends View> {
		public void onRefresh(CPullToRefreshBase<V> refreshView);
	}

	/** 손가락 이동 거리 대비 당겨지는 거리의 비 */
	static final float FRICTION = 2.0f;
	static final int SMOOTH_SCROLL_DURATION_MS = 190;

	/** 상태: 당기는 중 (기준 높이 이하), 또는 쉬는 중 */
	static final int PULL_TO_REFRESH = 0x0;
	/** 상태: 기준 높이를 넘겨 당긴 중. 놓으면 새로고침 */
	static final int RELEASE_TO_REFRESH = 0x1;
	/** 상태: 새로고침 중. (0x3 은 코드로 시작한 새로고침이며, 여기서 그렇게 시작하는 곳은 없다.) */
	static final int REFRESHING = 0x2;

	private int mTouchSlop;
	private float mInitialMotionY;
	private float mLastMotionX;
	private float mLastMotionY;
	private boolean mIsBeingDragged = false;

	private int mState = PULL_TO_REFRESH;
	private Mode mMode = Mode.PULL_DOWN_TO_REFRESH;
	private Mode mCurrentMode;
	private boolean mDisableScrollingWhileRefreshing = true;

	protected T mRefreshableView;

	private CLoadingLayout mHeaderLayout;
	private CLoadingLayout mFooterLayout;
	private int mHeaderHeight;

	private OnRefreshListener<T> mOnRefreshListener;
	private ValueAnimator mScrollAnimator;

	public CPullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public CPullToRefreshBase(Context context, Mode mode) {
		super(context);
		mMode = mode;
		init(context, null);
	}

	public CPullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(LinearLayout.VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);
		if (a.hasValue(R.styleable.PullToRefresh_ptrMode)) {
			mMode = Mode.mapIntToMode(a.getInteger(R.styleable.PullToRefresh_ptrMode, 0x1));
		}

		mRefreshableView = createRefreshableView(context, attrs);
		addRefreshableView(context, mRefreshableView);

		// 로딩 뷰는 모드가 허용하는 쪽에만 둔다.
		if (mMode.canPullDown()) {
			mHeaderLayout = new CLoadingLayout(context, Mode.PULL_DOWN_TO_REFRESH, a);
			addView(mHeaderLayout, 0, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		if (mMode.canPullUp()) {
			mFooterLayout = new CLoadingLayout(context, Mode.PULL_UP_TO_REFRESH, a);
			addView(mFooterLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		a.recycle();

		// 로딩 뷰 높이를 재어 두고, 그만큼의 음수 패딩으로 화면 밖에 숨긴다.
		CLoadingLayout measured = (mHeaderLayout != null) ? mHeaderLayout : mFooterLayout;
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		measured.measure(unspecified, unspecified);
		mHeaderHeight = measured.getMeasuredHeight();
		setPadding(getPaddingLeft(), mMode.canPullDown() ? -mHeaderHeight : 0,
				getPaddingRight(), mMode.canPullUp() ? -mHeaderHeight : 0);

		mCurrentMode = (mMode == Mode.PULL_UP_TO_REFRESH) ? Mode.PULL_UP_TO_REFRESH : Mode.PULL_DOWN_TO_REFRESH;
	}

	/** 새로고침 대상 뷰를 만든다. 생성자 안에서 불린다. */
	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** 대상 뷰의 맨 위가 보여 당겨 내릴 수 있는지 */
	protected abstract boolean isReadyForPullDown();

	/** 대상 뷰의 맨 아래가 보여 밀어 올릴 수 있는지 */
	protected abstract boolean isReadyForPullUp();

	/** 대상 뷰를 머리와 꼬리 사이, 남는 높이 전체에 둔다. */
	protected void addRefreshableView(Context context, T refreshableView) {
		addView(refreshableView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
	}

	/** 새로고침 중에도 대상 뷰가 터치(스크롤)를 받을지. 기본은 막는다(true). */
	public final void setDisableScrollingWhileRefreshing(boolean disableScrollingWhileRefreshing) {
		mDisableScrollingWhileRefreshing = disableScrollingWhileRefreshing;
	}

	/** 새로고침이 끝났음을 알린다. 로딩 뷰를 처음 상태로 돌리고 숨긴다. */
	public final void onRefreshComplete() {
		if (mState != PULL_TO_REFRESH) {
			resetHeader();
		}
	}

	public void setLastUpdatedLabel(String label) {
		if (mHeaderLayout != null) mHeaderLayout.setLastUpdatedLabel(label);
		if (mFooterLayout != null) mFooterLayout.setLastUpdatedLabel(label);
	}

	public void setPullLabel(String pullLabel, Mode mode) {
		if (mHeaderLayout != null && mode.canPullDown()) mHeaderLayout.setPullLabel(pullLabel);
		if (mFooterLayout != null && mode.canPullUp()) mFooterLayout.setPullLabel(pullLabel);
	}

	public void setRefreshingLabel(String refreshingLabel, Mode mode) {
		if (mHeaderLayout != null && mode.canPullDown()) mHeaderLayout.setRefreshingLabel(refreshingLabel);
		if (mFooterLayout != null && mode.canPullUp()) mFooterLayout.setRefreshingLabel(refreshingLabel);
	}

	public void setReleaseLabel(String releaseLabel, Mode mode) {
		if (mHeaderLayout != null && mode.canPullDown()) mHeaderLayout.setReleaseLabel(releaseLabel);
		if (mFooterLayout != null && mode.canPullUp()) mFooterLayout.setReleaseLabel(releaseLabel);
	}

	/** 새로고침 중 로딩 뷰를 보여 주는지. 늘 보여 준다. */
	protected boolean getShowViewWhileRefreshing() {
		return true;
	}

	protected final int getState() {
		return mState;
	}

	/** 지금(또는 마지막) 당긴 방향 */
	protected final Mode getCurrentMode() {
		return mCurrentMode;
	}

	protected final CLoadingLayout getHeaderLayout() {
		return mHeaderLayout;
	}

	protected final CLoadingLayout getFooterLayout() {
		return mFooterLayout;
	}

	/** 로딩 뷰의 높이. 새로고침을 시작하는 기준 거리이기도 하다. */
	protected final int getHeaderHeight() {
		return mHeaderHeight;
	}

	protected final void setHeaderScroll(int y) {
		scrollTo(0, y);
	}

	protected final void smoothScrollTo(int y) {
		if (mScrollAnimator != null) mScrollAnimator.cancel();
		mScrollAnimator = null;
		if (getScrollY() == y) return;

		mScrollAnimator = ValueAnimator.ofInt(getScrollY(), y);
		mScrollAnimator.setDuration(SMOOTH_SCROLL_DURATION_MS);
		mScrollAnimator.setInterpolator(new DecelerateInterpolator());
		mScrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setHeaderScroll((Integer) animation.getAnimatedValue());
			}
		});
		mScrollAnimator.start();
	}

	/** 로딩 뷰를 처음 상태로 돌리고 스크롤을 0 으로 되돌린다. */
	protected void resetHeader() {
		mState = PULL_TO_REFRESH;
		mIsBeingDragged = false;
		if (mHeaderLayout != null) mHeaderLayout.reset();
		if (mFooterLayout != null) mFooterLayout.reset();
		smoothScrollTo(0);
	}

	/**
	 * 새로고침 상태로 바꾼다.
	 * @param doScroll 로딩 뷰가 꼭 맞게 보이도록 스크롤할지
	 */
	protected void setRefreshingInternal(boolean doScroll) {
		mState = REFRESHING;
		if (mHeaderLayout != null) mHeaderLayout.refreshing();
		if (mFooterLayout != null) mFooterLayout.refreshing();
		if (doScroll) {
			smoothScrollTo(mCurrentMode == Mode.PULL_DOWN_TO_REFRESH ? -mHeaderHeight : mHeaderHeight);
		}
	}

	private boolean isRefreshing() {
		return mState == REFRESHING;
	}

	private boolean isReadyForPull() {
		return (mMode.canPullDown() && isReadyForPullDown()) || (mMode.canPullUp() && isReadyForPullUp());
	}

	/**
	 * 세로로 touch slop 보다 크게 움직였고 그 방향으로 당길 수 있으면 당기기를 시작한다.
	 * @return 당기는 중인지
	 */
	private boolean checkDragStart(MotionEvent event) {
		final float y = event.getY();
		final float dy = y - mLastMotionY;
		final float yDiff = Math.abs(dy);
		if (yDiff > mTouchSlop && yDiff > Math.abs(event.getX() - mLastMotionX)) {
			if (mMode.canPullDown() && dy > 0 && isReadyForPullDown()) {
				mCurrentMode = Mode.PULL_DOWN_TO_REFRESH;
				mIsBeingDragged = true;
			} else if (mMode.canPullUp() && dy < 0 && isReadyForPullUp()) {
				mCurrentMode = Mode.PULL_UP_TO_REFRESH;
				mIsBeingDragged = true;
			}
			if (mIsBeingDragged) {
				if (mScrollAnimator != null) mScrollAnimator.cancel();
				// 당긴 거리는 시작한 곳에서부터 잰다. 새로고침 중이면 지금 스크롤 위치에서 이어 간다.
				mInitialMotionY = y + getScrollY() * FRICTION;
				mLastMotionY = y;
			}
		}
		return mIsBeingDragged;
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent event) {
		if (isRefreshing() && mDisableScrollingWhileRefreshing) {
			return true;
		}

		final int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
			mIsBeingDragged = false;
			return false;
		}
		if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
			return true;
		}

		switch (action) {
			case MotionEvent.ACTION_DOWN:
				mLastMotionY = mInitialMotionY = event.getY();
				mLastMotionX = event.getX();
				mIsBeingDragged = false;
				break;
			case MotionEvent.ACTION_MOVE:
				checkDragStart(event);
				break;
		}
		return mIsBeingDragged;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		if (isRefreshing() && mDisableScrollingWhileRefreshing) {
			return true;
		}

		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				// 자식이 받지 않은 터치(예: empty view 위). 당길 수 있을 때만 이어 받는다.
				if (isReadyForPull()) {
					mLastMotionY = mInitialMotionY = event.getY();
					mLastMotionX = event.getX();
					return true;
				}
				return false;

			case MotionEvent.ACTION_MOVE:
				if (mIsBeingDragged || checkDragStart(event)) {
					mLastMotionY = event.getY();
					pullEvent();
					return true;
				}
				break;

			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				if (mIsBeingDragged) {
					mIsBeingDragged = false;
					if (mState == RELEASE_TO_REFRESH && mOnRefreshListener != null) {
						setRefreshingInternal(true);
						mOnRefreshListener.onRefresh(this);
					} else {
						// 기준에 못 미쳤으면 처음 상태로. 새로고침 중이면 상태는 그대로 두고 스크롤만 되돌린다.
						if (!isRefreshing()) {
							mState = PULL_TO_REFRESH;
							if (mHeaderLayout != null) mHeaderLayout.reset();
							if (mFooterLayout != null) mFooterLayout.reset();
						}
						smoothScrollTo(0);
					}
					return true;
				}
				break;
		}
		return false;
	}

	/** 당긴 거리만큼 스크롤하고, 기준 높이를 넘나들 때 로딩 뷰 문구를 바꾼다. */
	private void pullEvent() {
		final float distance = (mInitialMotionY - mLastMotionY) / FRICTION;
		final int newHeight = (mCurrentMode == Mode.PULL_UP_TO_REFRESH)
				? Math.round(Math.max(distance, 0)) : Math.round(Math.min(distance, 0));
		setHeaderScroll(newHeight);

		if (isRefreshing() || newHeight == 0) return;

		final CLoadingLayout layout = (mCurrentMode == Mode.PULL_UP_TO_REFRESH) ? mFooterLayout : mHeaderLayout;
		if (mState == PULL_TO_REFRESH && mHeaderHeight < Math.abs(newHeight)) {
			mState = RELEASE_TO_REFRESH;
			layout.releaseToRefresh();
		} else if (mState == RELEASE_TO_REFRESH && mHeaderHeight >= Math.abs(newHeight)) {
			mState = PULL_TO_REFRESH;
			layout.pullToRefresh();
		}
	}
}
