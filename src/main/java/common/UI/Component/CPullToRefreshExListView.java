/*
 * Wraps an animated expandable list in the pull-to-refresh base. When the base is set to show its
 * loading view while refreshing, the spinner for an active refresh sits inside the list as a
 * header or footer row instead of in the outer layout. createRefreshableView builds the inner list
 * and both in-list loading layouts. setRefreshingInternal swaps the outer loading layout for the
 * in-list one, and resetHeader swaps them back; each shifts the scroll offset by the header
 * height. The inner list forwards empty-view calls to this outer view and keeps a pending empty
 * title until a default empty view exists.
 */
package common.UI.Component;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.TextView;

import common.UI.Component.Internal.CLoadingLayout;
import common.UI.Component.Internal.IEmptyViewMethodAccessor;
import common.UI.R;
import common.Util.CLog;

public class CPullToRefreshExListView extends CPullToRefreshAdapterViewBase<CAnimatedExpandableListView> {



    /**
     * Inner list view that adds the footer loading frame and routes empty view
     * handling through the outer pull-to-refresh view.
     */
    class InternalListView extends CAnimatedExpandableListView implements IEmptyViewMethodAccessor {


        /**
         * Title saved by setEmptyViewTitle while no empty view exists; it is applied when the
         * default empty view is inflated on first attach.
         */
        private String initEmptyViewString;
        /**
         * Keeps the footer frame from being added twice when setAdapter is called more than once.
         */
        private boolean mAddedLvFooter = false;
        /**
         * Makes the empty-view setup run only on the first attach, not after each detach and
         * reattach.
         */
        private boolean isAttached = false;

        public InternalListView(Context context) {
            super(context);
        }

        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public InternalListView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }


        @Override
        public ContextMenu.ContextMenuInfo getContextMenuInfo() {
            return super.getContextMenuInfo();
        }

        /**
         * The first time an adapter is set, adds the in-list footer loading frame as a
         * non-selectable footer with no data, then calls the platform setAdapter. It relies on
         * createRefreshableView having already filled mLvFooterLoadingFrame.
         */
        @Override
        public void setAdapter(ExpandableListAdapter adapter) {
            // Add the Footer View at the last possible moment
            if (!mAddedLvFooter) {
                addFooterView(mLvFooterLoadingFrame, null, false);
                mAddedLvFooter = true;
            }

            super.setAdapter(adapter);
        }

        /**
         * Routes to the outer view's setEmptyView; setEmptyViewInternal below is the path that
         * reaches the platform list's own setEmptyView.
         */
        public void setEmptyView(View emptyView) {
            CPullToRefreshExListView.this.setEmptyView(emptyView);
        }

        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }

        /**
         * On first attach, if no empty view has been set, inflates the shared no-data layout and
         * installs it through setEmptyView. It then writes any title saved earlier into its
         * no_data_text view.
         */
        @Override
        protected void onAttachedToWindow() {
            super.onAttachedToWindow();

            if (!isAttached) {
                isAttached = true;

                if (getEmptyView() == null) {
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    View emptyViewDataQuery = inflater.inflate(R.layout.ui_common_list_no_data, null, false);

                    setEmptyView(emptyViewDataQuery);

                    if (initEmptyViewString != null) {
                        ((TextView)getEmptyView().findViewById(R.id.no_data_text)).setText(initEmptyViewString);
                    }
                }
            }
        }



        /**
         * When an empty view exists, sets the text of its no_data_text view, or logs if that view
         * is absent. Otherwise keeps the title for onAttachedToWindow to apply.
         */
        public void setEmptyViewTitle(String title) {
            if (getEmptyView() != null) {
                View view = (View) getEmptyView().findViewById(R.id.no_data_text);
                if (view != null) {
                    ((TextView)view).setText(title);
                } else {
                    CLog.d(TAG, "no_data_text id의 TextView가 존재하지 않음");
                }
            } else {
                this.initEmptyViewString = title;
            }
        }

    }

    /**
     * Each constructor lets the base build the view and then turns off the scroll block during a
     * refresh.
     */
    public CPullToRefreshExListView(Context context) {
        super(context);

        /** Listview 일경우 scroll dispatch 도중 refresh 가능하도록 */
        setDisableScrollingWhileRefreshing(false);
    }

    public CPullToRefreshExListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        /** Listview 일경우 scroll dispatch 도중 refresh 가능하도록 */
        setDisableScrollingWhileRefreshing(false);
    }

    public CPullToRefreshExListView(Context context, Mode mode) {
        super(context, mode);

        /** Listview 일경우 scroll dispatch 도중 refresh 가능하도록 */
        setDisableScrollingWhileRefreshing(false);
    }



    /**
     * Returns the inner list's context menu info, which is the platform list's own value.
     */
    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return ((InternalListView) getRefreshableView()).getContextMenuInfo();
    }


    /**
     * Log tag, also used by the inner list's missing-TextView message.
     */
    protected static final String TAG = "CPullToRefreshExListView";


    /**
     * Frame holding the footer loading layout; created in createRefreshableView and attached to
     * the list by the inner setAdapter.
     */
    private FrameLayout mLvFooterLoadingFrame;
    /**
     * In-list loading layouts for pull-down and pull-up. They are null until createRefreshableView
     * runs, which is why the label setters check for null.
     */
    private CLoadingLayout mHeaderLoadingView;
    private CLoadingLayout mFooterLoadingView;



    /**
     * Passes the label to the base and also to each in-list loading layout the mode covers, so a
     * mode allowing both directions updates both. The refreshing and release label setters below
     * follow the same pattern.
     */
    @Override
    public void setPullLabel(String pullLabel, Mode mode) {
        super.setPullLabel(pullLabel, mode);

        if (null != mHeaderLoadingView && mode.canPullDown()) {
            mHeaderLoadingView.setPullLabel(pullLabel);
        }
        if (null != mFooterLoadingView && mode.canPullUp()) {
            mFooterLoadingView.setPullLabel(pullLabel);
        }
    }

    @Override
    public void setRefreshingLabel(String refreshingLabel, Mode mode) {
        super.setRefreshingLabel(refreshingLabel, mode);

        if (null != mHeaderLoadingView && mode.canPullDown()) {
            mHeaderLoadingView.setRefreshingLabel(refreshingLabel);
        }
        if (null != mFooterLoadingView && mode.canPullUp()) {
            mFooterLoadingView.setRefreshingLabel(refreshingLabel);
        }
    }

    @Override
    public void setReleaseLabel(String releaseLabel, Mode mode) {
        super.setReleaseLabel(releaseLabel, mode);

        if (null != mHeaderLoadingView && mode.canPullDown()) {
            mHeaderLoadingView.setReleaseLabel(releaseLabel);
        }
        if (null != mFooterLoadingView && mode.canPullUp()) {
            mFooterLoadingView.setReleaseLabel(releaseLabel);
        }
    }

    @Override
    protected final CAnimatedExpandableListView createRefreshableView(Context context, AttributeSet attrs) {
        // Both loading layouts start GONE, so they take no space until setRefreshingInternal shows
        // one. The header frame is added now as a non-selectable header, while the footer frame is
        // only stored for the inner setAdapter to add.
        CAnimatedExpandableListView lv = new InternalListView(context, attrs);

        // The styled PullToRefresh attributes are read once, passed to both loading layouts, then
        // recycled.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PullToRefresh);

        // Create Loading Views ready for use later
        mHeaderLoadingView = new CLoadingLayout(context, Mode.PULL_DOWN_TO_REFRESH, a);
        mHeaderLoadingView.setVisibility(View.GONE);
        FrameLayout frame = new FrameLayout(context);
        frame.addView(mHeaderLoadingView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        lv.addHeaderView(frame, null, false);

        mFooterLoadingView = new CLoadingLayout(context, Mode.PULL_UP_TO_REFRESH, a);
        mFooterLoadingView.setVisibility(View.GONE);

        mLvFooterLoadingFrame = new FrameLayout(context);
        mLvFooterLoadingFrame.addView(mFooterLoadingView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);

        a.recycle();

        // Gives the list the platform list id, so lookups by android.R.id.list find it.
        lv.setId(android.R.id.list);

        // The list background drawable is applied only on Lollipop and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lv.setBackgroundResource(R.drawable.int_list_bg_body_nor);
        }

        return lv;
    }



    /**
     * Falls back to the base reset when in-list loading views are off or the adapter is missing or
     * empty. Otherwise it shows the outer loading layout. If the list still shows the edge that
     * was refreshing and getState() is not 3, it jumps to that edge and offsets the scroll by the
     * header height, so the outer layout takes the place of the in-list one. It then hides the
     * in-list layout and lets the base finish.
     */
    @Override
    protected void resetHeader() {
        ListAdapter adapter = mRefreshableView.getAdapter();

        if (!getShowViewWhileRefreshing() || adapter == null || adapter.isEmpty()) {
            super.resetHeader();
            return;
        }

        final int heightScrolled;
        boolean reset;
        final CLoadingLayout originalLoadingLayout, listViewLoadingLayout;

        int selection;

        switch (getCurrentMode()) {
            case PULL_UP_TO_REFRESH:
                originalLoadingLayout = getFooterLayout();
                listViewLoadingLayout = mFooterLoadingView;

                int count = mRefreshableView.getCount();
                // getCount includes the header and footer frames, so with 10 rows from the adapter
                // the last position, the footer frame, is 11.
                selection = count - 1;
                reset = mRefreshableView.getLastVisiblePosition() == selection;

                // Pull-up offsets by plus the header height and pull-down by minus it; with a
                // header height of 120 the scroll becomes 120 or -120.
                heightScrolled = getHeaderHeight();
                break;
            case PULL_DOWN_TO_REFRESH:
            default:
                originalLoadingLayout = getHeaderLayout();
                listViewLoadingLayout = mHeaderLoadingView;
                reset = mRefreshableView.getFirstVisiblePosition() == 0;
                selection = 0;

                heightScrolled = -getHeaderHeight();
                break;
        }

        originalLoadingLayout.setVisibility(View.VISIBLE);

        if (reset && getState() != 3) {
            mRefreshableView.setSelection(selection);
            setHeaderScroll(heightScrolled);
        }

        listViewLoadingLayout.setVisibility(View.GONE);

        super.resetHeader();
    }

    @Override
    protected void setRefreshingInternal(boolean doScroll) {
        ListAdapter adapter = mRefreshableView.getAdapter();

        if (!getShowViewWhileRefreshing() || adapter == null || adapter.isEmpty()) {
            super.setRefreshingInternal(doScroll);
            return;
        }

        super.setRefreshingInternal(false);

        final int heightScrolled;
        final CLoadingLayout originalLoadingLayout, listViewLoadingLayout;

        int selection;

        switch (getCurrentMode()) {
            case PULL_UP_TO_REFRESH:
                originalLoadingLayout = getFooterLayout();
                listViewLoadingLayout = mFooterLoadingView;

                // footer 기준 refresh 시 header 높이를 고려
                heightScrolled = getScrollY() - getHeaderHeight();

                int count = mRefreshableView.getCount();
                selection = count -1;

                break;
            case PULL_DOWN_TO_REFRESH:
            default:
                originalLoadingLayout = getHeaderLayout();
                listViewLoadingLayout = mHeaderLoadingView;
                // Pulling down from a scroll of -200 with a header height of 120 gives -80;
                // pulling up from 200 in the branch above gives 80.
                heightScrolled = getScrollY() + getHeaderHeight();
                selection = 0;
                break;
        }

        // The offset is applied before the layouts swap, and smoothScrollTo(0) below animates from
        // it.
        if (doScroll) {
            setHeaderScroll(heightScrolled);
        }

        originalLoadingLayout.setVisibility(View.INVISIBLE);
        listViewLoadingLayout.setVisibility(View.VISIBLE);
        listViewLoadingLayout.refreshing();

        if (doScroll) {
            mRefreshableView.setSelection(selection);
            smoothScrollTo(0);
        }
    }



    /**
     * A null title falls back to the data-query string resource before it reaches the inner list.
     */
    public void setEmptyViewTitle(String emptyText) {
        if( null == emptyText) {
            Context context = getContext();
            emptyText = context.getResources().getString(R.string.pull_to_refresh_emptytitle_dataquery);
        }

        ((InternalListView) getRefreshableView()).setEmptyViewTitle(emptyText);
    }

    /**
     * This method and the next set the empty title to the data-query or the no-data string
     * resource.
     */
    public void setEmptyViewTitleDataQuery() {
        ((InternalListView) getRefreshableView()).setEmptyViewTitle(getContext().getResources().getString(R.string.pull_to_refresh_emptytitle_dataquery));
    }

    public void setEmptyViewTitleNoData() {
        ((InternalListView) getRefreshableView()).setEmptyViewTitle(getContext().getResources().getString(R.string.pull_to_refresh_emptytitle_nodata));
    }

}
