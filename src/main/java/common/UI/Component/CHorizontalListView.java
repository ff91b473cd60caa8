/*
 * A horizontally scrolling row of views built from an Adapter, placed in one horizontal
 * LinearLayout inside this scroll view. When the divider width is above zero, a divider view sits
 * between neighbouring items, so item i lives at child 2i; getViewCount and getViewIndex do this
 * mapping for every other method. The adapter's change and invalidate callbacks are routed through
 * the observer to the two notify methods. Each item view carries its position as its tag, which
 * the shared click handlers read back to report clicks.
 */
package common.UI.Component;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import common.Util.CDisplayManager;
import common.Util.CLog;
import common.Util.CResUtil;

public class CHorizontalListView extends HorizontalScrollView {

    private static final String TAG = CHorizontalListView.class.getSimpleName();

    private Context mContext;
    private LinearLayout mContentLayout;
    private Adapter mAdapter;
    private Drawable mDivider;
    private int mDividerWidth = 0;

    private OnItemClickListener mRouteOnItemClickListener;
    private OnItemLongClickListener mRouteOnItemLongClickListener;

    /**
     * Registered in setAdapter and onAttachedToWindow, and removed on detach, so only the current
     * adapter refreshes this row while it is attached.
     */
    private DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onInvalidated() {
            notifyDataSetInvalidated();
        }
    };

    private OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            if (mRouteOnItemClickListener != null) {
                // The tag holds the position set when the child was bound, turned back into an int
                // through CResUtil.getInt; the view id is passed as the id argument.
                mRouteOnItemClickListener.onItemClick(CHorizontalListView.this, v, CResUtil.getInt(v.getTag().toString()), v.getId());
            }
        }
    };

    private OnLongClickListener mOnLongClickListener = new OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            if (mRouteOnItemLongClickListener != null) {
                // The listener's result tells the framework whether the long press was consumed;
                // false without a listener lets normal handling continue.
                return mRouteOnItemLongClickListener.onItemLongClick(CHorizontalListView.this, v, CResUtil.getInt(v.getTag().toString()), v.getId());
            }

            return false;
        }
    };

    public CHorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public CHorizontalListView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        mContentLayout = new LinearLayout(mContext);
        mContentLayout.setOrientation(LinearLayout.HORIZONTAL);
        // A HorizontalScrollView takes a single direct child, so every item and divider goes into
        // this layout instead.
        addView(mContentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setSelection(int position) {
        // The position must be below the item count: getChildAt returns null for an index past the
        // end.
        int pos = getViewIndex(position);
        View childView = mContentLayout.getChildAt(pos);
        // The child's left edge inside the content layout is the scroll offset that brings it to
        // the start edge; it is only meaningful after a layout pass.
        smoothScrollTo(childView.getLeft(), 0);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mRouteOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        mRouteOnItemLongClickListener = listener;
    }

    public Object getItemAtPosition(int position) {
        if (mAdapter == null) {
            return null;
        }
        Object obj = mAdapter.getItem(position);
        return obj;
    }

    public void setAdapter(Adapter adapter) {
        // Detaching the previous adapter first keeps its later changes from rebuilding this row;
        // the new adapter must not be null.
        unregisterDataSetObserver();
        adapter.registerDataSetObserver(mDataSetObserver);
        mAdapter = adapter;
        notifyDataSetChanged();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    /**
     * 设置默认的分隔线<br/>
     */
    public void setDivider(Drawable divider) {
        mDivider = divider;
    }

    /** 启用默认分隔线宽度 */
    public void setDividerEnable() {
        // Any width above zero turns dividers on. Set it before setAdapter, because the index
        // mapping assumes the dividers are already in the layout.
        mDividerWidth = CDisplayManager.dipToPix(getContext(), 0.66f);
    }

    /** 设置分隔线宽度 */
    public void setDividerHeight(float heightDip) {
        // The value becomes the width of each divider view, since dividers stand between items
        // laid out side by side.
        mDividerWidth = CDisplayManager.dipToPix(getContext(), heightDip);
    }

    /**
     * Counts items rather than children. With dividers, n items make 2n-1 children, and adding one
     * then halving gives n back, e.g. 5 children become 6/2 = 3 items; an empty layout gives 1/2 =
     * 0.
     */
    private int getViewCount() {
        int count = mContentLayout.getChildCount();
        if (mDividerWidth > 0) {// 当出现分隔符的时候，需要计算相应的UI个数
            count++;
            count /= 2;
        }

        return count;
    }

    /**
     * Item index to child index, skipping dividers: item 2 is child 4 when dividers are on, child
     * 2 otherwise.
     */
    private int getViewIndex(int index) {
        // 需要考虑分隔符的影响
        if (mDividerWidth > 0) {
            index *= 2;
        }
        return index;
    }

    public void notifyDataSetChanged() {
        if (mAdapter == null) {
            return;
        }

        // A matching count updates views in place; any other count rebuilds the whole row.
        final int childCount = getViewCount();
        final int childItemCount = mAdapter.getCount();

        if (CLog.mUseLogSetting) {
            CLog.d(TAG, "notifyDataSetChanged():viewCount=" + childCount + ", adapterCount=" + childItemCount);
        }

        // With the same count, existing children go in as convertView. A returned view other than
        // convertView takes that child's place with the same tag and listeners.
        if (childCount == childItemCount) {
            // 更新
            for (int i = 0; i < childItemCount; i++) {
                View convertView = mContentLayout.getChildAt(getViewIndex(i));
                View child = mAdapter.getView(i, convertView, this);
                if (child != convertView) {
                    // The boxed position becomes the tag the click handlers read.
                    child.setTag(i);
                    child.setOnClickListener(mOnClickListener);
                    child.setOnLongClickListener(mOnLongClickListener);
                    // Removing and adding at the same child index keeps the divider positions
                    // unchanged.
                    mContentLayout.removeViewAt(getViewIndex(i));
                    mContentLayout.addView(child, getViewIndex(i));
                }
            }
        } else {
            // 新增
            mContentLayout.removeAllViews();
            // The row has just been cleared, dividers included, so getView gets no convertView and
            // must create each view.
            for (int i = 0; i < childItemCount; i++) {
                View child = mAdapter.getView(i, null, this);
                child.setTag(i);
                child.setOnClickListener(mOnClickListener);
                child.setOnLongClickListener(mOnLongClickListener);
                mContentLayout.addView(child);

                if (mDividerWidth > 0) {
                    // 追加分隔线
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mDividerWidth, LayoutParams.MATCH_PARENT);
                    // Each divider is its own View because a view can have only one parent.
                    View dividerView = new View(mContext);
                    if (mDivider != null) {
                        // Without a drawable the divider is an empty gap of the set width.
                        dividerView.setBackgroundDrawable(mDivider);
                    }
                    // No divider after the last item, which keeps the child count at 2n-1.
                    if (i != childItemCount - 1) {
                        mContentLayout.addView(dividerView, params);
                    }
                }
            }
        }
    }

    /**
     * isShown checks the visibility of the view and its ancestors, not whether it lies inside the
     * scrolled viewport. Returns 0 when no item is shown.
     */
    public int getFirstVisiblePosition() {
        int firstVisiblePosition = 0;

        final int childCount = getViewCount();
        for (int i = 0; i < childCount; i++) {
            View child = mContentLayout.getChildAt(getViewIndex(i));
            if (child.isShown()) {
                firstVisiblePosition = i;
                break;
            }
        }

        return firstVisiblePosition;
    }

    public int getLastVisiblePosition() {
        // Starts from the last item and returns it when none is shown, which gives -1 for an empty
        // row.
        int lastVisiblePosition = getViewCount() - 1;

        for (int i = lastVisiblePosition; i >= 0; i--) {
            View child = mContentLayout.getChildAt(getViewIndex(i));
            if (child.isShown()) {
                lastVisiblePosition = i;
                break;
            }
        }

        return lastVisiblePosition;
    }

    public void notifyDataSetInvalidated() {
        if (mAdapter == null) {
            return;
        }

        // On equal counts only the existing views are passed to getView, and the returned view is
        // not added, so the adapter has to bind into convertView. Otherwise it falls back to a
        // full refresh.
        final int count = getViewCount();
        final int childItemCount = mAdapter.getCount();
        if (count == childItemCount) {
            for (int i = 0; i < count; i++) {
                final View convertView = mContentLayout.getChildAt(getViewIndex(i));

                mAdapter.getView(i, convertView, this);
            }
        } else {
            // 重新生成
            notifyDataSetChanged();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // After detach, adapter changes no longer reach this view until it is attached again.
        unregisterDataSetObserver();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mAdapter != null) {
            // Re-registering the same observer throws IllegalStateException, so it is removed
            // first; the refresh then picks up changes made while the view was detached.
            unregisterDataSetObserver();
            mAdapter.registerDataSetObserver(mDataSetObserver);
            notifyDataSetChanged();
        }
    }

    /**
     * Unregistering an observer that is not registered throws IllegalStateException. That happens,
     * for example, when setAdapter runs after a detach, and the exception is swallowed here.
     */
    private void unregisterDataSetObserver() {
        try {
            if (mAdapter != null) {
                mAdapter.unregisterDataSetObserver(mDataSetObserver);
            }
        } catch (Exception e) {

        }
    }

    public interface OnItemClickListener {
        public void onItemClick(CHorizontalListView parent, View child, int position, long id);
    }

    public interface OnItemLongClickListener {
        public boolean onItemLongClick(CHorizontalListView parent, View child, int position, long id);
    }

    public static interface OnVerticalOverScrollListener {
        public void onOverScrollStart();

        public void onOverScrollEnd();
    }
}
