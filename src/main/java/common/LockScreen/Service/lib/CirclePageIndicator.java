/*
 * Keeps three pieces of scroll state (the page being scrolled from, the fraction scrolled past it,
 * and the last selected page). The pager's callbacks write them and onDraw reads them to place the
 * filled circle. Binding with setViewPager replaces the pager's single page-change listener with
 * this view, so other code hears page changes only by registering through this view. The measured
 * size and the drawing share one spacing, so the circles fill the measured width.
 */
package common.LockScreen.Service.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * ViewPager 의 쪽수만큼 작은 원을 가로로 그리고, 지금 쪽의 원을 채워 보여주는 표시기.
 * setViewPager 로 묶으면 쪽 넘김을 받아 다시 그리고, setOnPageChangeListener 의 리스너에 그대로 전해 준다.
 * snap 이면 쪽이 정해졌을 때만 채운 원이 옮겨 가고, 아니면 넘기는 동안 따라 움직인다.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Three density-independent pixels; at density 2 this is 6 px.
	 */
	private final float mRadius;

	private ViewPager mViewPager;
	private ViewPager.OnPageChangeListener mListener;
	private boolean mSnap;
	private int mCurrentPage;
	private int mSnapPage;
	private float mPageOffset;

	public CirclePageIndicator(Context context) {
		this(context, null);
	}

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		final float density = context.getResources().getDisplayMetrics().density;
		mRadius = 3 * density;
		mPaintStroke.setStyle(Paint.Style.STROKE);
		mPaintStroke.setStrokeWidth(density);
		mPaintStroke.setColor(Color.GRAY);
		mPaintFill.setStyle(Paint.Style.FILL);
		mPaintFill.setColor(Color.DKGRAY);
	}

	/** 지금 쪽을 나타내는 원의 색 */
	public void setFillColor(int fillColor) {
		mPaintFill.setColor(fillColor);
		invalidate();
	}

	/** true 면 넘기는 도중에는 채운 원을 옮기지 않는다. */
	public void setSnap(boolean snap) {
		mSnap = snap;
		invalidate();
	}

	public void setViewPager(ViewPager view) {
		if (mViewPager == view) return;
		// The pager keeps only one page-change listener, so the old pager is released before this
		// view takes over the new one.
		if (mViewPager != null) mViewPager.setOnPageChangeListener(null);
		mViewPager = view;
		mViewPager.setOnPageChangeListener(this);
		mCurrentPage = mSnapPage = mViewPager.getCurrentItem();
		mPageOffset = 0;
		requestLayout();
		invalidate();
	}

	/** 묶인 ViewPager 의 쪽 넘김을 받을 리스너 */
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mListener = listener;
	}

	private int getPageCount() {
		if (mViewPager == null) return 0;
		final PagerAdapter adapter = mViewPager.getAdapter();
		return (adapter == null) ? 0 : adapter.getCount();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int count = getPageCount();
		// Each circle is 2r wide with a 2r gap between neighbours. With three pages and r = 6 that
		// is 36 + 24 + 1 = 61 px plus padding. Math.max stops a page count of 0 from giving a
		// negative width.
		final int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius + (count - 1) * mRadius * 2 + 1);
		final int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
		setMeasuredDimension(resolveSize(Math.max(width, 0), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final int count = getPageCount();
		if (count == 0) return;

		// 원 지름의 두 배 간격으로, 가운데 맞춰 그린다.
		final float step = mRadius * 4;
		// This is the centre of the first circle, which keeps the row centred. For a width of 61,
		// three pages and a step of 24, it is (61 − 48) / 2 = 6.5.
		final float left = (getWidth() - (count - 1) * step) / 2f;
		final float cy = getHeight() / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * step, cy, mRadius, mPaintStroke);
		}
		// Without snap the fill slides with the scroll. Page 1 at offset 0.5 puts it halfway
		// between circles 1 and 2.
		final float position = mSnap ? mSnapPage : mCurrentPage + mPageOffset;
		canvas.drawCircle(left + position * step, cy, mRadius, mPaintFill);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		mCurrentPage = position;
		mPageOffset = positionOffset;
		invalidate();
		if (mListener != null) mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position) {
		// During a scroll that is not snapped, onPageScrolled drives mCurrentPage, so the fill
		// does not jump ahead of the finger. mSnapPage always records the selection.
		if (mSnap || mPageOffset == 0) {
			mCurrentPage = position;
		}
		mSnapPage = position;
		invalidate();
		if (mListener != null) mListener.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (mListener != null) mListener.onPageScrollStateChanged(state);
	}
}
