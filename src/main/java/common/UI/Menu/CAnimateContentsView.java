package common.UI.Menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ViewAnimator;

import common.UI.Component.Content.CBaseView;
import common.UI.Order.CMainStockFirmManager;
import common.UI.R;
import common.Util.CLog;

/**
 * <p>새로운 View가 플립되듯이 넘어가고 이전 View가 되돌릴 수 있는 ContentsView.</p>
 * <li>최대 <code>MAX_VIEW_COUNT</code>개 히스토리를 관리한다. 이걸 넘어가는 View는 가장 오래된 View를 없앤다.</li>
 * <li>간다는 의미는 <code>addContentsView()</code> 이고 돌아간다는 의미는 <code>goBack()</code> 이다.</li>
 * <li>예외로 <code>addView()</code>/<code>removeXXX()</code> 이건 대응 메소드를 호출해도 애니메이션 처리를 하지 않는다.</li>
 */
public class CAnimateContentsView extends ViewAnimator {
	private static final String TAG = CAnimateContentsView.class.getSimpleName();

	/** default histroy count */
	private static final int MAX_VIEW_COUNT = 5;

	private Context mContext;
	/** 애니메이션 사용 여부 */
	private boolean mUseAnimation = true;
	/** animation check */
	private boolean mIsAnimation = false;
	/** 히스토리 가능한 갯수 */
	private int mMaxHistoryCount = MAX_VIEW_COUNT;

	public CAnimateContentsView(Context context) {
		super(context);

		mContext = context;
	}

	public CAnimateContentsView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
	}

	public void setMaxHistoryCount(int count) {
		mMaxHistoryCount = count;
	}

	public void setUseAnimation(boolean isUse) {
		mUseAnimation = isUse;
	}

	public boolean isAnimation() {
		return mIsAnimation;
	}

	@Override
	@Deprecated
	public void addView(View child) {
		super.addView(child);
	}
	@Override
	@Deprecated
	public void addView(View child, int index) {
		super.addView(child, index);
	}
	@Override
	@Deprecated
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
	}
	@Override
	@Deprecated
	public void addView(View child, int width, int height) {
		super.addView(child, width, height);
	}
	@Override
	@Deprecated
	public void addView(View child, ViewGroup.LayoutParams params) {
		super.addView(child, params);
	}
	@Override
	@Deprecated
	public void removeAllViews() {
		super.removeAllViews();
	}

	/**
	 * Adds or refreshes a view in the history and returns false if any step throws. Views are
	 * matched by class, so a new instance of a class already in the history replaces the old one.
	 */
	public synchronized boolean addContentsView(CBaseView view) {
		try {
			// Drops views whose tag was cleared by mRemoveAnimationListener after a goBack, before
			// any index below is computed.
			removeNullTagView();

			// Clears the previous animations so the refresh path's remove and add steps do not
			// play them.
			setInAnimation(null);
			setOutAnimation(null);

			int count = getChildCount();

			if ( 0 < count ) {

				View currentView = getChildAt(count - 1);
				int sameViewIdx = isContains(view);

				if (CLog.mUseLogSetting)
					CLog.d(TAG, "count : " + count + ", idx : " + sameViewIdx + ", last view : " + currentView.getClass().toString() + ", new view : " + view.getClass().toString());

				// The same class is already displayed, so it is swapped in place without
				// animation. The listener still gets start and end through dummyAnimation.
				if (sameViewIdx == count - 1) {// refresh only last View
					if (CLog.mUseLogSetting)
						CLog.d(TAG, "addContentsView():refresh");

					removeViewAt(sameViewIdx);
					addView(view);
					if (getCurrentView() != view)
						setDisplayedChild(sameViewIdx);
					dummyAnimation();

				} else {
					if (CLog.mUseLogSetting)
						CLog.d(TAG, "addContentsView():animate");

					// Set before the views change so goBack ignores back presses until the add
					// listener clears it.
					mIsAnimation = true;

					// A view of the same class elsewhere is moved to the end rather than
					// duplicated. Otherwise, a full history drops its oldest entry: with 5
					// children and a maximum of 5, index 0 is removed and the count stays 5.
					if (sameViewIdx != -1) {
						removeViewAt(sameViewIdx);
					} else if (getChildCount() >= mMaxHistoryCount) {
						removeViewAt(0);
					}
					super.addView(view);

					if (mUseAnimation) {
						setInAnimation(mContext, R.anim.push_left_in);
						setOutAnimation(mContext, R.anim.push_left_out);
						// The listener is attached after setInAnimation so it is on the animation
						// just loaded. Its end callback resets mIsAnimation.
						getInAnimation().setAnimationListener(mAddAnimationListener);
					} else {
						// Without animation the same listener runs after 100ms, so mIsAnimation is
						// still reset.
						dummayAnimation(mAddAnimationListener);
					}

					int idx = getChildCount() - 1;
					if (getCurrentView() != view)
						setDisplayedChild(idx);
				}
			} else {
				if (CLog.mUseLogSetting)
					CLog.d(TAG, "addContentsView():first add");

				super.addView(view);
				dummyAnimation();
			}
		} catch (Exception e) {
			CLog.e(TAG, "addContentsView", e);
			return false;
		}

		return true;
	}

	/**
	 * <p>애니메이션 없이 100ms 후 ContentsViewChangedListener의 시작/종료 콜백을 호출한다.</p>
	 */
	private void dummyAnimation() {

		// Start and end are sent back to back, 100ms later, on the view's thread.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				if (mContentsViewChangedListener != null) {
					mContentsViewChangedListener.onAnimaionStart();
					mContentsViewChangedListener.onAnimaionEnd();
				}
			}
		}, 100);

	}

	/**
	 * <p>애니메이션을 하지 않도록 설정한 경우 빈 애니메이션을 흉내내어 Listener의 콜백을 호출한다.</p>
	 */
	private void dummayAnimation(final Animation.AnimationListener listener) {

		postDelayed(new Runnable() {
			@Override
			public void run() {
				listener.onAnimationStart(null);
				listener.onAnimationEnd(null);
			}
		}, 100);

	}

	/**
	 * <p>히스토리에 등록 할 View가 이미 등록되어 있는지 확인한다.</p>
	 * <li>이때는 class의 toString() 으로 확인한다.</li>
	 *
	 * @param newView 등록하려는 View
	 * @return -1 if it is not contained, others otherwise.
	 */
	private int isContains(CBaseView newView) {
		// Returns the first child whose class matches, or -1.
		String className = newView.getClass().toString();

		int count = getChildCount();
		int index = -1;
		for ( int idx = 0; idx < count; idx++ ) {
			if ( className.equals(getChildAt(idx).getClass().toString()) ) {
				index = idx;
				break;
			}
		}
		return index;
	}

	/**
	 * <p>tag정보가 없는 View가 있는지 확인하고 있으면 지운다.</p>
	 */
	private void removeNullTagView() {

		// Walks backwards so removing a child does not shift indices still to be visited.
		for (int idx = getChildCount() - 1; 0 <= idx; idx--) {
			if (getChildAt(idx).getTag() == null)
				removeViewAt(idx);
		}
	}

	/**
	 * <p>메인 증권사 전용 메뉴 정보가 있는 View를 지운다.</p>
	 */
	private void removeMainStockViewView() {

		for (int idx = getChildCount() - 1; 0 <= idx; idx--) {
			// Tags must be CMenuItemInfo or null, or this cast throws.
			CMenuItemInfo menuInfo = (CMenuItemInfo)getChildAt(idx).getTag();
			if (menuInfo != null && CMainStockFirmManager.getInstance().isMenuForMainStockFirm(menuInfo.viewID))
				removeViewAt(idx);
		}
	}

	/**
	 * <p>태그가 없는 View와, 메인 증권사가 아닐 경우 메인 증권사 전용 View를 지운 뒤 뒤로 갈 수 있는지 확인한다.</p>
	 */
	public boolean canBack() {

		removeNullTagView();

		if (!CMainStockFirmManager.getInstance().checkMainStockFirm(mContext))
			removeMainStockViewView();

		// Back is possible only with two or more children and when the first child is not the one
		// displayed.
		boolean isCanBack = getChildCount() > 1 && (!getCurrentView().equals(getChildAt(0)));
		if (CLog.mUseLogSetting)
			CLog.d(TAG, "canBack():isCanBack=" + isCanBack);
		return isCanBack;
	}

	public boolean goBack() {
		return goBack(false);
	}

	/**
	 * <p>애니메이션 중 Back이면 ignoreAnimation이 아닌 경우 무시하도록 한다.</p>
	 */
	public synchronized boolean goBack(boolean ignoreAnimation) {

		if (CLog.mUseLogSetting)
			CLog.d(TAG, "goBack():mIsAnimation=" + mIsAnimation);

		// Returns false during a transition unless ignoreAnimation is set.
		if (mIsAnimation && !ignoreAnimation)
			return false;

		mIsAnimation = true;

		setInAnimation(null);
		setOutAnimation(null);

		if (mUseAnimation) {
			setInAnimation(mContext, R.anim.push_right_in);
			setOutAnimation(mContext, R.anim.push_right_out);
			getInAnimation().setAnimationListener(mRemoveAnimationListener);
		} else {
			dummayAnimation(mRemoveAnimationListener);
		}

		// ViewAnimator wraps from the first child to the last, so callers check canBack first.
		showPrevious();

		if (null != mContentsViewChangedListener) {
			if (CLog.mUseLogSetting) {
				StringBuilder history = new StringBuilder();
				int count = getChildCount();
				for (int idx = 0; idx < count; idx++)
					history.append(((CMenuItemInfo)getChildAt(idx).getTag()).label + ">");
				CLog.d(TAG, "goBack():history="+history.toString());
			}

			View curView = getCurrentView();
			// onChange receives the tag of the view now displayed.
			CMenuItemInfo menuInfo = (CMenuItemInfo) curView.getTag();
			if (CLog.mUseLogSetting)
				CLog.d(TAG, "goBack():curr="+menuInfo.label);
			mContentsViewChangedListener.onChange(curView, menuInfo);
		}

		return true;
	}

	/** on start/end animation listener for push animation */
	private Animation.AnimationListener mAddAnimationListener = new Animation.AnimationListener() {

		public void onAnimationEnd(Animation animation) {
			mIsAnimation = false;
			if (null != mContentsViewChangedListener)
				mContentsViewChangedListener.onAnimaionEnd();
		}

		public void onAnimationStart(Animation animation) {
			mIsAnimation = true;
			if (null != mContentsViewChangedListener)
				mContentsViewChangedListener.onAnimaionStart();
		}

		public void onAnimationRepeat(Animation animation) {}
	};

	/** on start/end animation listener for pull animation */
	private Animation.AnimationListener mRemoveAnimationListener = new Animation.AnimationListener() {

		public void onAnimationEnd(Animation animation) {
			mIsAnimation = false;

			// Clears the tags of the children after the displayed one so the next addContentsView or
			// canBack removes them. With a single child, nothing is cleared.
			int count = getChildCount();
			for (int idx = getDisplayedChild() + 1; idx < count; idx++) {
				View view = getChildAt(idx);
				view.setTag(null);// removeNullTagView()에서 지워지도록 태그를 삭제
			}
		}

		public void onAnimationStart(Animation animation) {
			mIsAnimation = true;
		}

		public void onAnimationRepeat(Animation animation) {}
	};

	private ContentsViewChangedListener mContentsViewChangedListener;

	public void setOnContentsViewChangedListener(ContentsViewChangedListener listener) {
		this.mContentsViewChangedListener = listener;
	}

	public interface ContentsViewChangedListener {
		void onChange(View contentsView, CMenuItemInfo menuInfo);
		void onAnimaionStart();
		void onAnimaionEnd();
	}
}
