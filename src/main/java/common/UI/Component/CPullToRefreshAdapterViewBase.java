/*
 * Adapts the pull-to-refresh base to an AbsListView by placing the list inside a FrameLayout, so
 * an empty view can overlay the list in the same spot. setEmptyView moves the given view into that
 * frame and also hands it to the list. The two readiness checks report whether the first or the
 * last row is fully in view; the base uses them to decide when a drag turns into a pull.
 */
package common.UI.Component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import common.UI.Component.Internal.IEmptyViewMethodAccessor;

/**
 * 리스트(AbsListView)를 감싸는 당겨서 새로고침 뷰.
 * 리스트를 FrameLayout 에 담아 empty view 를 같은 자리에 겹쳐 두고, 리스트의 첫 행 / 마지막 행이 끝까지 보일 때 당길 수 있다.
 */
public abstract class CPullToRefreshAdapterViewBase<T extends AbsListView> extends CPullToRefreshBase<T> {

	// 기반 생성자 안(addRefreshableView)에서 채워지므로 초기값을 두지 않는다.
	private FrameLayout mRefreshableViewHolder;
	/**
	 * Kept so that a replacement empty view can first remove the previous one from the frame.
	 */
	private View mEmptyView;

	public CPullToRefreshAdapterViewBase(Context context) {
		super(context);
	}

	public CPullToRefreshAdapterViewBase(Context context, Mode mode) {
		super(context, mode);
	}

	public CPullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void addRefreshableView(Context context, T refreshableView) {
		mRefreshableViewHolder = new FrameLayout(context);
		mRefreshableViewHolder.addView(refreshableView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// A height of 0 with weight 1 gives the frame all the height left between the header and
		// footer loading layouts.
		addView(mRefreshableViewHolder, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
	}

	/**
	 * 리스트가 비었을 때 보일 뷰. 리스트 자리에 겹쳐 두고, 리스트 자신의 setEmptyView 에 넘긴다.
	 * 리스트의 setEmptyView 도 이리로 온다(IEmptyViewMethodAccessor).
	 */
	public void setEmptyView(View newEmptyView) {
		if (mEmptyView != null) {
			mRefreshableViewHolder.removeView(mEmptyView);
		}
		if (newEmptyView != null) {
			// The view is detached from any current parent first, because addView throws if the
			// child already has one.
			ViewParent parent = newEmptyView.getParent();
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(newEmptyView);
			}
			mRefreshableViewHolder.addView(newEmptyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}

		// The list's own setEmptyView is routed back here, so the internal setter is used when it
		// exists.
		if (mRefreshableView instanceof IEmptyViewMethodAccessor) {
			((IEmptyViewMethodAccessor) mRefreshableView).setEmptyViewInternal(newEmptyView);
		} else {
			mRefreshableView.setEmptyView(newEmptyView);
		}
		mEmptyView = newEmptyView;
	}

	@Override
	protected boolean isReadyForPullDown() {
		final Adapter adapter = mRefreshableView.getAdapter();
		// A list with no adapter or no rows counts as ready, so the empty view can still be
		// pulled.
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		if (mRefreshableView.getFirstVisiblePosition() == 0) {
			final View firstVisibleChild = mRefreshableView.getChildAt(0);
			if (firstVisibleChild != null) {
				// A top at 0 or below the edge means the first row is not partly scrolled off the
				// top.
				return firstVisibleChild.getTop() >= 0;
			}
		}
		return false;
	}

	@Override
	protected boolean isReadyForPullUp() {
		final Adapter adapter = mRefreshableView.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		final int lastItemPosition = mRefreshableView.getCount() - 1;
		final int lastVisiblePosition = mRefreshableView.getLastVisiblePosition();
		if (lastVisiblePosition >= lastItemPosition) {
			// The child index is an offset from the first visible position. For example, first 10
			// and last 17 give getChildAt(7).
			final View lastVisibleChild = mRefreshableView.getChildAt(lastVisiblePosition - mRefreshableView.getFirstVisiblePosition());
			if (lastVisibleChild != null) {
				// Ready only when the last row's bottom edge lies within the list's height.
				return lastVisibleChild.getBottom() <= mRefreshableView.getHeight();
			}
		}
		return false;
	}
}
