/*
 * Builds one child view per Adapter item and places them directly in this vertical LinearLayout,
 * with no scroll container around them. Any scrolling comes from scrollTo on the layout's own
 * content. notifyDataSetChanged rebinds the existing children when the adapter count matches the
 * item count, and otherwise clears the children and rebuilds them, with divider views between
 * items when a divider height is set. Position tags on the items let the shared click handlers
 * report positions to the caller's listeners. The adapter observer follows attach and detach.
 */
package common.UI.Component;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

import common.Util.CDisplayManager;
import common.Util.CLog;
import common.Util.CResUtil;

/**
 * 警告！这个多个限制，请确认你要使用的情况，是否合适
 * 
 * 不要在大量动态添加删减视图的情况下使用，数量变化时会重建全部视图
 * 
 */
public class CVerticalViewGroup extends LinearLayout {
	private static final String TAG = CVerticalViewGroup.class.getSimpleName();

	private OnItemClickListener mRouteOnItemClickListener;
	private OnItemLongClickListener mRouteOnItemLongClickListener;

	/**
	 * Always this view itself, so every child index refers to this layout's own children.
	 */
	private LinearLayout mContentLayout;
	private Context mContext;
	private Adapter mAdapter;

	private Drawable mDivider;
	/**
	 * Pixels. Any value above zero means items and dividers alternate among the children, and the
	 * index conversions depend on that pattern being present.
	 */
	private int mDividerHeight = 0;


	public CVerticalViewGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public CVerticalViewGroup(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public void setScrollChangedListener(
			IScrollChangedListener mScrollChangedListener) {
		this.mScrollChangedListener = mScrollChangedListener;
	}

	private void initView() {

		mContentLayout = this;

		mContentLayout.setOrientation(LinearLayout.VERTICAL);

	}

	public interface OnItemClickListener {
		void onItemClick(CVerticalViewGroup parent, View view, int position,
				long id);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mRouteOnItemClickListener = listener;
	}

	public interface OnItemLongClickListener {
		boolean onItemLongClick(CVerticalViewGroup parent, View view,
				int position, long id);
	}

	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		mRouteOnItemLongClickListener = listener;
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (mRouteOnItemClickListener != null) {
				// The position is read back from the Integer tag set when the item was added; the
				// view id, not an adapter id, goes to the listener.
				String strPos = v.getTag().toString();
				int pos = CResUtil.getInt(strPos);
				mRouteOnItemClickListener.onItemClick(
						CVerticalViewGroup.this, v, pos, v.getId());
			}
		}
	};

	private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
		public boolean onLongClick(View v) {
			if (mRouteOnItemLongClickListener != null) {
				String strPos = v.getTag().toString();
				int pos = CResUtil.getInt(strPos);
				return mRouteOnItemLongClickListener.onItemLongClick(
						CVerticalViewGroup.this, v, pos, v.getId());
			}
			// Unconsumed, so a plain click can still follow the long press.
			return false;
		}
	};

	public Object getItemAtPosition(int position) {
		if (mAdapter == null) {
			return null;
		}
		return mAdapter.getItem(position);
	}

	public void setAdapter(Adapter adapter) {
		unregisterDataSetObserver();
		// A null adapter fails at this line; any earlier adapter is unregistered before the new
		// one is stored.
		adapter.registerDataSetObserver(mDataSetObserver);

		mAdapter = adapter;
		notifyDataSetChanged();
	}

	public Adapter getAdapter() {
		return mAdapter;
	}

	private DataSetObserver mDataSetObserver = new DataSetObserver() {
		public void onChanged() {
			notifyDataSetChanged();
		}

		public void onInvalidated() {
			notifyDataSetInvalidated();
		}
	};

	/**
	 * 设置分割线
	 */
	public void setDivider(Drawable divider) {
		// Dividers are only built during a full rebuild, so a change here reaches the screen only
		// when the item count next changes. An intrinsic height of zero falls back to the minimum
		// height, and a result at or below zero disables dividers.
		mDivider = divider;
		if (mDivider != null) {
			mDividerHeight = mDivider.getIntrinsicHeight();
			if (mDividerHeight == 0) {
				mDividerHeight = mDivider.getMinimumHeight();
			}
		}
	}

	/**
	 * 显示默认的分割线（0.66dp）
	 */
	public void setDividerEnable() {
		mDividerHeight = CDisplayManager.dipToPix(getContext(), 0.66f);
	}

	/**
	 * 设置分割线高度
	 * 
	 * @param height
	 *            单位dip
	 */
	public void setDividerHeight(float height) {
		mDividerHeight = CDisplayManager.dipToPix(getContext(), height);
	}

	private int getViewCount() {
		// Example with dividers: 4 items take 7 children, and (7+1)/2 = 4. Without dividers the
		// child count is the item count.
		int count = mContentLayout.getChildCount();
		if (mDividerHeight > 0) {
			count += 1;
			count /= 2;
		}
		return count;
	}

	/**
	 * 通过Item的位置取得LinearLayout对应的位置
	 */
	private int getViewIndex(int position) {
		if (mDividerHeight > 0) {
			// Dividers take the odd indexes, so item 3 is child 6.
			return position * 2;
		}
		return position;
	}

	public void notifyDataSetChanged() {
		if (mAdapter == null) {
			return;
		}

		int viewCount = getViewCount();
		int adapterCount = mAdapter.getCount();

		if (CLog.mUseLogSetting) {
			CLog.d(TAG, "notifyDataSetChanged():viewCount=" + viewCount
					+ ", adapterCount=" + adapterCount);
		}

		// 相同长度的情况下直接更新
		if (viewCount == adapterCount) {
			for (int i = 0; i < adapterCount; i++) {
				View convertView = mContentLayout.getChildAt(getViewIndex(i));
				View item = mAdapter.getView(i, convertView, this);
				if (item != convertView) {
					item.setTag(i);
					// Routed listeners go only to views that are not already clickable, so an
					// item's own click handling is left alone.
					if (!item.isClickable()) {
						item.setOnClickListener(mOnClickListener);
						item.setOnLongClickListener(mOnLongClickListener);
					}
					mContentLayout.removeViewAt(getViewIndex(i));
					mContentLayout.addView(item, getViewIndex(i),
							new LinearLayout.LayoutParams(
									LinearLayout.LayoutParams.MATCH_PARENT,
									LinearLayout.LayoutParams.WRAP_CONTENT));
				}
			}
		} else {
			// 不同长度的情况下，全部更新

			// 清除所有，再重新添加
			mContentLayout.removeAllViews();

			// 构建用的数据
			for (int i = 0; i < adapterCount; i++) {
				View item = mAdapter.getView(i, null, this);
				item.setTag(i);
				if (!item.isClickable()) {
					item.setOnClickListener(mOnClickListener);
					item.setOnLongClickListener(mOnLongClickListener);
				}
				LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				mContentLayout.addView(item, layoutParam);

				// 添加分割线
				if (mDividerHeight > 0) {
					LinearLayout.LayoutParams dividerParam = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT,
							mDividerHeight);
					View itemDivider = new View(mContext);
					if (mDivider != null) {
						itemDivider.setBackgroundDrawable(mDivider);
					}
					// The divider after the last item is skipped, giving 2n-1 children for n
					// items.
					if (i != adapterCount - 1) {
						mContentLayout.addView(itemDivider, dividerParam);
					}
				}
			}
		}
	}

	/**
	 * The offset comes from getScrollY of this layout, which changes only through scrollTo, as
	 * setSelection does. It returns the first item whose centre lies strictly inside the visible
	 * span, or 0 if none does.
	 */
	public int getFirstVisiblePosition() {
		int count = getViewCount();

		// 滚动坐标信息
		int scrollStart = getScrollY();
		int scrollEnd = scrollStart + getHeight();

		int position = 0;
		for (int i = 0; i < count; i++) {
			View view = mContentLayout.getChildAt(getViewIndex(i));

			// 对应Item的中间坐标
			int childCenterY = ((view.getTop() + view.getBottom()) / 2);

			if (view.getTag() != null && scrollStart < childCenterY
					&& childCenterY < scrollEnd) {
				position = i;
				break;
			}
		}

		return position;
	}

	/**
	 * The same forward search against an offset given by the caller.
	 */
	public int getFirstVisiblePosition(int scrollStart) {
		int count = getViewCount();

		// 滚动坐标信息
		int scrollEnd = scrollStart + getHeight();

		int position = 0;
		for (int i = 0; i < count; i++) {
			View view = mContentLayout.getChildAt(getViewIndex(i));

			// 对应Item的中间坐标
			int childCenterY = ((view.getTop() + view.getBottom()) / 2);

			if (view.getTag() != null && scrollStart < childCenterY
					&& childCenterY < scrollEnd) {
				position = i;
				break;
			}
		}

		return position;
	}

	public int getLastVisiblePosition() {
		int count = getViewCount();

		// 滚动坐标信息
		int scrollStart = getScrollY();
		int scrollEnd = scrollStart + getHeight();

		// The backward search falls back to count - 1, which is -1 when there are no items.
		int position = count - 1;
		for (int i = count - 1; i >= 0; i--) {
			View view = mContentLayout.getChildAt(getViewIndex(i));

			// 对应Item的中间坐标
			int childCenterY = ((view.getTop() + view.getBottom()) / 2);

			if (view.getTag() != null && scrollStart < childCenterY
					&& childCenterY < scrollEnd) {
				position = i;
				break;
			}
		}

		return position;
	}

	public int getLastVisiblePosition(int scrollStart) {
		int count = getViewCount();

		// 滚动坐标信息
		int scrollEnd = scrollStart + getHeight();

		int position = count - 1;
		for (int i = count - 1; i >= 0; i--) {
			View view = mContentLayout.getChildAt(getViewIndex(i));

			// 对应Item的中间坐标
			int childCenterY = ((view.getTop() + view.getBottom()) / 2);

			if (view.getTag() != null && scrollStart < childCenterY
					&& childCenterY < scrollEnd) {
				position = i;
				break;
			}
		}

		return position;
	}

	public void notifyDataSetInvalidated() {
		if (mAdapter == null) {
			return;
		}

		int viewCount = getViewCount();

		int adapterCount = mAdapter.getCount();
		// Rebinds in place without inserting returned views; a count change falls back to a full
		// rebuild.
		if (viewCount == adapterCount) {
			// 相同长度的情况下直接更新
			for (int i = 0; i < viewCount; i++) {
				View convertView = mContentLayout.getChildAt(getViewIndex(i));
				mAdapter.getView(i, convertView, this);
			}
		} else {
			// 不同长度的情况下，全部更新
			notifyDataSetChanged();
		}
	}

	private IScrollChangedListener mScrollChangedListener;

	/**
	 * API9以上由系统调用，将当前滚动位置同时作为新旧位置转发给监听器。
	 */
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	protected void onOverScrolled(int scrollX, int scrollY,
			boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		if (mScrollChangedListener != null) {
			mScrollChangedListener.onScrollChanged(scrollX, scrollY, scrollX,
					scrollY);
		}
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		if (mScrollChangedListener != null) {
			mScrollChangedListener.onScrollChanged(x, y, oldx, oldy);
		}
	}

	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unregisterDataSetObserver();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mAdapter != null) {
			// Removing first avoids registering the same observer twice, which
			// DataSetObservable-backed adapters reject.
			unregisterDataSetObserver();
			mAdapter.registerDataSetObserver(mDataSetObserver);
			notifyDataSetChanged();
		}
	}

	private void unregisterDataSetObserver() {
		// Failures from unregistering an observer that is already gone are ignored.
		try {
			if (mAdapter != null) {
				mAdapter.unregisterDataSetObserver(mDataSetObserver);
			}
		} catch (Exception ex) {
		}
	}

	private int mSelectedPosition;

	public void setSelection(int position) {
		mSelectedPosition = position;

		try {
			// Scrolls this layout's content so the item's top is at the top edge. A position with
			// no child fails on null and is ignored.
			int newY = mContentLayout.getChildAt(getViewIndex(mSelectedPosition))
					.getTop();
			scrollTo(0, newY);
		} catch (Exception ex) {
		}
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// Restores the remembered selection's scroll after the bounds change, since the item tops
		// move.
		if (changed) {
			try {
				int newY = mContentLayout.getChildAt(getViewIndex(mSelectedPosition))
						.getTop();
				scrollTo(0, newY);
			} catch (Exception ex) {
			}
		}
	}

	/**
	 * 纵向OverScroll的事件侦听器
	 */
	public interface OnVerticalOverScrollListener {

		/**
		 * OverScroll开始事件
		 */
		public void onOverScrollStart();

		/**
		 * OverScroll结束事件
		 */
		public void onOverScrollEnd();
	}
}
