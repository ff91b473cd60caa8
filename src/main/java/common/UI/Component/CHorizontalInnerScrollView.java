package common.UI.Component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 가로형 스크롤뷰
 * 
 */
public class CHorizontalInnerScrollView extends HorizontalScrollView {
	/**
	 * Horizontal scroller holding a single horizontal row. Optional arrow icons are hidden when
	 * the row is scrolled to that end.
	 */
	private Context mContext;

	/**
	 * 화살표 아이콘
	 */
	private View mPrevIcon;
	private View mNextIcon;

	/**
	 * 생성자
	 */
	public CHorizontalInnerScrollView(Context context) {
		super(context);

		mContext = context;

		initView();
	}

	/**
	 * 생성자
	 */
	public CHorizontalInnerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;

		initView();
	}

	/**
	 * 뷰를 초기화 한다.
	 */
	private void initView() {
		setSmoothScrollingEnabled(true);
		setAlwaysDrawnWithCacheEnabled(true);
		
		// 컨텐츠 레이아웃
		mContentLayout = new LinearLayout(mContext);
		mContentLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		// Taps on the content are passed to the parent, so the whole row acts as one clickable
		// item. The parent must be a View.
		mContentLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				View parentView = (View) getParent();
				if (parentView.isClickable()) {
					parentView.performClick();
				}
			}
		});
		
		// A long click is consumed only if the parent handles it.
		mContentLayout.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				View parentView = (View) getParent();
				if (parentView.isLongClickable()) {
					return parentView.performLongClick();
				}

				return false;
			}
		});

		// 사각형 컨테이너 속성
		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		param.gravity = Gravity.CENTER_VERTICAL;

		// 컨테이너 설정
		addView(mContentLayout, param);
	}

	/**
	 * 화살표 아이콘을 설정한다.
	 * 
	 * @param prevIcon
	 * @param nextIcon
	 */
	public void setIcons(View prevIcon, View nextIcon) {
		mPrevIcon = prevIcon;
		mNextIcon = nextIcon;
	}

	/**
	 * 스크롤 정보가 변경된 것을 감지한다.
	 */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);

		if (mScrollChangedListener != null) {
			mScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
		}

		// Icons are refreshed on every scroll step.
		updateIndicatorView();
	}

	// ----------------------------------------------- 화면보드 처리 --------------------------------------------
	/**
	 * 컨테이너 레이아웃
	 */
	private LinearLayout mContentLayout;

	/**
	 * 스크롤 변경 리스너
	 */
	private IScrollChangedListener mScrollChangedListener;

	/**
	 * 모든 컨텐츠 뷰를 제거한다.
	 */
	public void removeAllContentViews() {
		mContentLayout.removeAllViews();
	}

	/**
	 * 컨텐츠 뷰를 추가한다.
	 * 
	 * @param view
	 * @param param
	 */
	public void addContentView(View view, LinearLayout.LayoutParams param) {
		if (param == null) {
			mContentLayout.addView(view);
		} else {
			mContentLayout.addView(view, param);
		}

		// Restarts a one-second timer on each add, so a batch of adds gives a single icon update
		// after layout has measured the new width.
		removeCallbacks(mIndicatorRunnable);
		postDelayed(mIndicatorRunnable, 1000);
	}

	/**
	 * 컨텐츠의 자식 뷰 숫자를 반환한다.
	 * 
	 * @return
	 */
	public int getContentViewCount() {
		return mContentLayout.getChildCount();
	}

	/**
	 * 컨텐츠의 자식 뷰를 index로 접근하여 반환한다.
	 * 
	 * @param index
	 * @return
	 */
	public View getContentViewAt(int index) {
		return mContentLayout.getChildAt(index);
	}

	/**
	 * 스크롤 리스너를 설정한다.
	 * 
	 * @param listener
	 */
	public void setScrollChangedListener(IScrollChangedListener listener) {
		mScrollChangedListener = listener;
	}

	
	/**
	 * 최대로 스크롤 가능한 위치를 반환한다.
	 */
	@Override
	public int getMaxScrollAmount() {
		int maxScrollAmount = 0;
		
		int w = getWidth() - getPaddingLeft() - getPaddingRight();
		
		if (getChildCount() > 0) {
			View child = getChildAt(0);
			// E.g. a 320px view and an 800px row, both without padding, give 480. A row narrower
			// than the view gives a negative value, clamped to 0 below.
			maxScrollAmount = child.getWidth() - child.getPaddingLeft() - child.getPaddingRight() - w;
		}
		
		return (maxScrollAmount < 0) ? 0 : maxScrollAmount;
	}

	/**
	 * 화살표 아이콘 표시를 갱신하는 작업
	 */
	private Runnable mIndicatorRunnable = new Runnable() {
		@Override
		public void run() {
			updateIndicatorView();
		}
	};

	private void updateIndicatorView() {
		// A non-null tag on the parent turns off icon updates. Both icons must be set.
		if (mPrevIcon == null || mNextIcon == null || ((View)getParent()).getTag() != null) { return; }

		// 좌우 끝 지점 체크
		int scrollX = getScrollX();
		int maxScrollX = getMaxScrollAmount();

		if (scrollX > 0) {
			mPrevIcon.setVisibility(View.VISIBLE);
		} else {
			mPrevIcon.setVisibility(View.INVISIBLE);
		}

		// The next arrow is hidden at the right end and when there is nothing to scroll.
		if (scrollX < maxScrollX && maxScrollX > 0) {
			mNextIcon.setVisibility(View.VISIBLE);
		} else {
			mNextIcon.setVisibility(View.INVISIBLE);
		}
	}
}
