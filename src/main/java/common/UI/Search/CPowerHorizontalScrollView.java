package common.UI.Search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 조건 리스트 가로 스크롤이 가능한 레이아웃, 내부 LinearLayout에 열 제목 view를 추가하여 관리한다
 */
public class CPowerHorizontalScrollView extends HorizontalScrollView
{
	/** Context 객체 */
	private Context mContext;
	/** CPowerScrollChangedListener 객체 (hori scroll) */
	private CPowerScrollChangedListener mScrollChangedListener;
	/** contentLayout 객체 */
	private LinearLayout mContentLayout;
		
	/** 생성자 
	 * @param context Context class */
	public CPowerHorizontalScrollView(Context context)
	{
		// Returns false without touching the view until setScrollChangedListener is called. If a
		// scroll listener has not been set, touch scrolling does not happen at all.
		super(context);
		mContext = context;
		initView();
	}
	
	/** 생성자 
	 * @param context Context class 
	 * @param attrs AttributeSet class*/
	public CPowerHorizontalScrollView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		initView();
	}
	
	/** 가로 방향 LinearLayout을 생성하여 View를 구성한다 */
	private void initView()
	{
		this.setSmoothScrollingEnabled(true); // 부드러운 스크롤
		this.setAlwaysDrawnWithCacheEnabled(true);  // cache 화면 항상 보이기
		
		// HorizontalScrollView accepts only one direct child, so every column header goes into
		// this inner horizontal layout instead of the scroll view itself.
		mContentLayout = new LinearLayout(mContext);
		mContentLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		// The width wraps the content so the row can grow wider than the screen. That extra width
		// is what becomes scrollable.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT); // 너비는 콘텐츠에 맞춤, 길이는 모두 차지
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		
		this.addView(mContentLayout, layoutParams);
	}
	
	/* (non-Javadoc)
	 * @see android.widget.HorizontalScrollView#onTouchEvent(android.view.MotionEvent) */
	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (mScrollChangedListener == null)
		{
			return false;
		}
		
		return super.onTouchEvent(ev);
	}
	
	/* (non-Javadoc)
	 * @see android.widget.HorizontalScrollView#onScrollChanged(int, int, int, int) */
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		// The listener is told only after the base class has updated its own scroll state.
		super.onScrollChanged(l, t, oldl, oldt);
		if (mScrollChangedListener != null)
		{
			mScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
		}
		
	}
	
	/** contentLayout에 view 추가
	 * @param view view 객체
	 * @param layoutParams LinearLayout.LayoutParams 객체 */
	public void addContentView(View view, LinearLayout.LayoutParams layoutParams)
	{
		// With null params, the inner layout's default child layout params apply.
		if (layoutParams == null)
		{
			mContentLayout.addView(view);
		}
		else
		{
			mContentLayout.addView(view, layoutParams);
		}
	}
	
	/** contentLayout의 view개수
	 * @return int element 개수*/
	public int getContentViewCount()
	{
		return mContentLayout.getChildCount();
	}
	
	/** 해당 인덱스 view 획득 
	 * @param index index값
	 * @return view 객체 */
	public View getContentViewAt(int index)
	{
		return mContentLayout.getChildAt(index);
	}
	
	/** contentLayout의 모든 view 삭제 */
	public void clearContentView()
	{
		if (mContentLayout != null)
			mContentLayout.removeAllViews();
	}
	
	/** scroll 상태 변화 listener 등록
	 * @param listener CPowerScrollChangedListener 객체 */
	public void setScrollChangedListener(CPowerScrollChangedListener listener)
	{
		mScrollChangedListener = listener;
	}
}
