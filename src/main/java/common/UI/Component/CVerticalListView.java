/*
 * Shows every item of an Adapter as a real child view, stacked in a vertical LinearLayout inside a
 * ScrollView, with no view recycling. notifyDataSetChanged compares how many items the layout
 * holds with the adapter count. Equal counts rebind each slot in place; different counts clear the
 * layout and rebuild it, putting a divider view between items when a divider height is set. Each
 * item carries its position as a tag, which the shared click handlers turn back into a position
 * for the caller's listeners. The adapter observer is registered on setAdapter and on attach, and
 * removed on detach.
 */
package common.UI.Component;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import common.Util.CDisplayManager;
import common.Util.CLog;
import common.Util.CResUtil;

/**
 * 警告！这个多个限制，请确认你要使用的情况，是否合适
 * 
 * 不要在大量动态添加删减视图的情况下使用，数量变化时会重建全部视图
 * 
 */
public class CVerticalListView extends ScrollView {
	private static final String TAG = CVerticalListView.class.getSimpleName();

	private OnItemClickListener mRouteOnItemClickListener;
	private OnItemLongClickListener mRouteOnItemLongClickListener;

	/**
	 * The single child of the ScrollView; all item and divider views live here, so child indexes
	 * here are what getViewIndex maps to.
	 */
	private LinearLayout mContentLayout;
	private Context mContext;
	private Adapter mAdapter;

	private Drawable mDivider;
	/**
	 * Pixels. Any value above zero means the children alternate item, divider, item, and both
	 * getViewCount and getViewIndex assume that pattern is actually present.
	 */
	private int mDividerHeight = 0;

	public CVerticalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	public CVerticalListView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public void setScrollChangedListener(
			IScrollChangedListener mScrollChangedListener) {
		this.mScrollChangedListener = mScrollChangedListener;
	}

	private void initView() {
		mContentLayout = new LinearLayout(mContext);

		mContentLayout.setOrientation(LinearLayout.VERTICAL);
		this.addView(mContentLayout, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public interface OnItemClickListener {
		void onItemClick(CVerticalListView parent, View view, int position,
				long id);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mRouteOnItemClickListener = listener;
	}

	public interface OnItemLongClickListener {
		boolean onItemLongClick(CVerticalListView parent, View view,
				int position, long id);
	}

	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		mRouteOnItemLongClickListener = listener;
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (mRouteOnItemClickListener != null) {
				// The tag is the Integer position set when the view was added; it is parsed back
				// via CResUtil.getInt, and the view's own id is passed as the id.
				String strPos = v.getTag().toString();
				int pos = CResUtil.getInt(strPos);
				mRouteOnItemClickListener.onItemClick(
						CVerticalListView.this, v, pos, v.getId());
			}
		}
	};

	private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {
		public boolean onLongClick(View v) {
			if (mRouteOnItemLongClickListener != null) {
				String strPos = v.getTag().toString();
				int pos = CResUtil.getInt(strPos);
				return mRouteOnItemLongClickListener.onItemLongClick(
						CVerticalListView.this, v, pos, v.getId());
			}
			// Returning false leaves the long press unconsumed, so the normal click can still fire
			// on release.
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
		// The adapter must be non-null because it is registered before being stored; the previous
		// adapter, if any, stops notifying this view first.
		unregisterDataSetObserver();
		adapter.registerDataSetObserver(mDataSetObserver);

		mAdapter = adapter;
		// The old children are still present here, so an adapter of the same size gets its views
		// rebound in place rather than rebuilt.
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
		// The value is only stored: divider views are created during a full rebuild, so existing
		// children keep their layout until the item count changes. A null drawable leaves the
		// previous height unchanged. An intrinsic height of exactly zero falls back to the minimum
		// height, and any height at or below zero means no dividers.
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
		// Sets only the height; with no drawable set, each divider is a plain view with no
		// background.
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

	/**
	 * Turns the child count back into an item count. With dividers, n items take 2n-1 children, so
	 * 5 children give (5+1)/2 = 3 items, and an empty layout gives (0+1)/2 = 0.
	 */
	private int getViewCount() {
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
			// With dividers, items sit at even indexes: item 2 is child 4, after item 0, a
			// divider, item 1 and a divider.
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
					// A view that is already clickable keeps its own click handling and gets no
					// routed listeners; setting a click listener also makes the view clickable.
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
					// No divider follows the last item, which keeps the child count at 2n-1 as
					// getViewCount expects.
					if (i != adapterCount - 1) {
						mContentLayout.addView(itemDivider, dividerParam);
					}
				}
			}
		}
	}

	/**
	 * Finds the first item whose vertical centre lies strictly between the scroll offset and the
	 * offset plus the view height. Example without dividers: offset 100, height 400, items 80 px
	 * tall; item 0 has its centre at 40 and fails, item 1 has its centre at 120 and passes, so the
	 * result is 1. If no item qualifies, or the list is empty, the result is 0.
	 */
	public int getFirstVisiblePosition() {
		int count = getViewCount();

		// ScrollView坐标信息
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
	 * Runs the same forward search, but against an offset given by the caller instead of the
	 * current one.
	 */
	public int getFirstVisiblePosition(int scrollStart) {
		int count = getViewCount();

		// ScrollView坐标信息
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

		// ScrollView坐标信息
		int scrollStart = getScrollY();
		int scrollEnd = scrollStart + getHeight();

		int position = count - 1;
		// Scans backward from the end. If no item qualifies, the result is count - 1, which is -1
		// for an empty list.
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

		// ScrollView坐标信息
		int scrollEnd = scrollStart + getHeight();

		int position = count - 1;
		// Runs the same backward search against an offset given by the caller, with the same
		// fallback.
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
		// Same count: the adapter rebinds each existing child, and the view it returns is ignored,
		// so only in-place updates show. A different count falls back to a full rebuild.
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
		// Offsets already forwarded from onOverScrolled may arrive here as well, so a listener can
		// see the same position more than once.
		super.onScrollChanged(x, y, oldx, oldy);
		if (mScrollChangedListener != null) {
			mScrollChangedListener.onScrollChanged(x, y, oldx, oldy);
		}
	}

	/**
	 * After detach the adapter stays set, but this view stops following its changes until it is
	 * attached again.
	 */
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unregisterDataSetObserver();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mAdapter != null) {
			// The observer is removed first because adapters built on DataSetObservable reject a
			// second registration of the same observer. The rebuild or rebind that follows catches
			// up on any changes made while detached.
			unregisterDataSetObserver();
			mAdapter.registerDataSetObserver(mDataSetObserver);
			notifyDataSetChanged();
		}
	}

	private void unregisterDataSetObserver() {
		// Unregistering an observer that is not registered can throw, for example after a detach
		// has already removed it; that failure is ignored.
		try {
			if (mAdapter != null) {
				mAdapter.unregisterDataSetObserver(mDataSetObserver);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Remembered so onLayout can scroll to the item again after the bounds change; it starts at 0,
	 * the first item.
	 */
	private int mSelectedPosition;

	/**
	 * 选中一项 
	 */
	public void setSelection(int position) {
		mSelectedPosition = position;

		try {
			// Puts the item's top edge at the top of the view. A position with no matching child
			// gives null, the exception is swallowed, and the scroll stays unchanged.
			int newY = mContentLayout.getChildAt(getViewIndex(mSelectedPosition))
					.getTop();
			scrollTo(0, newY);
		} catch (Exception ex) {
		}
	}

	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// The item tops move when the bounds change, so the stored selection is scrolled to again.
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
	 * 滚动到中心位置
	 */
	public void doScrollCenter() {
		if (mContentLayout == null) {
			return;
		}

		int contentHeight = mContentLayout.getHeight();
		int scrollHeight = getHeight();

		// Example: 1000 px of content in a 400 px view gives (1000-400)/2 = 300, which centres the
		// content. Content no taller than the view gives zero or less, and nothing scrolls.
		int scrollTo = (contentHeight - scrollHeight) / 2;

		// 太短的时候，没必要进行滚动
		if (scrollTo > 0) {
			smoothScrollTo(0, scrollTo);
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
