/*
 * Pull-to-refresh wrapper around a plain list. When the base shows its view during refresh, the
 * active loading indicator moves from the outer layout into the list, as a header row for
 * pull-down or a footer row for pull-up. createRefreshableView builds the in-list layouts.
 * setRefreshingInternal hides the outer layout and shows the matching in-list one, and resetHeader
 * reverses that; both shift the scroll by the header height. The inner list passes empty-view
 * calls to this outer view and holds a title until its default empty view is created on first
 * attach.
 */
package common.UI.Component;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import common.UI.Component.Internal.CLoadingLayout;
import common.UI.Component.Internal.IEmptyViewMethodAccessor;
import common.UI.R;
import common.Util.CLog;

public class CPullToRefreshListView extends CPullToRefreshAdapterViewBase<ListView> {

    /**
     * Platform-list subclass that adds the footer loading frame when an adapter is first set and
     * supplies a default no-data empty view.
     */
    class InternalListView extends CListView implements IEmptyViewMethodAccessor {

        /**
         * Title held until the default empty view exists.
         */
        private String initEmptyViewString;
        /**
         * True once the footer frame has been added, so a second setAdapter does not add it again.
         */
        private boolean mAddedLvFooter = false;
        /**
         * Keeps the default empty view from being set up again on a later attach.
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

        /**
         * If nothing has set an empty view by the first attach, inflates the no-data layout,
         * installs it, and copies in a title stored earlier.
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

        @Override
        public ContextMenu.ContextMenuInfo getContextMenuInfo() {
            return super.getContextMenuInfo();
        }

        /**
         * The footer frame must already exist from createRefreshableView; it is added once, as a
         * non-selectable footer, ahead of the adapter.
         */
        @Override
        public void setAdapter(ListAdapter adapter) {
            // Add the Footer View at the last possible moment
            if (!mAddedLvFooter) {
                addFooterView(mLvFooterLoadingFrame, null, false);
                mAddedLvFooter = true;
            }

            super.setAdapter(adapter);
        }

        /**
         * Forwards to the outer view's setEmptyView, whereas setEmptyViewInternal below reaches
         * the platform implementation.
         */
        @Override
        public void setEmptyView(View emptyView) {
            CPullToRefreshListView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            super.setEmptyView(emptyView);
        }

        /**
         * When an empty view exists, writes the title straight into no_data_text, logging if that
         * TextView is missing. Otherwise saves it for the first attach.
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
     * Every constructor disables the scroll block the base applies while refreshing.
     */
    public CPullToRefreshListView(Context context) {
        super(context);

        /** Listview 일경우 scroll dispatch 도중 refresh 가능하도록 */
        setDisableScrollingWhileRefreshing(false);
    }

    public CPullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        /** Listview 일경우 scroll dispatch 도중 refresh 가능하도록 */
        setDisableScrollingWhileRefreshing(false);
    }

    public CPullToRefreshListView(Context context, Mode mode) {
        super(context, mode);

        /** Listview 일경우 scroll dispatch 도중 refresh 가능하도록 */
        setDisableScrollingWhileRefreshing(false);
    }



    /**
     * Delegates to the inner list, which returns the platform list's context menu info.
     */
    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return ((InternalListView) getRefreshableView()).getContextMenuInfo();
    }



    /**
     * Used for the log message in the inner list.
     */
    private static final String TAG = "CPullToRefreshListView";



    /**
     * Frame for the footer loading layout, kept here until the inner setAdapter adds it to the
     * list.
     */
    private FrameLayout mLvFooterLoadingFrame;
    /**
     * Loading layouts shown inside the list; they are null before createRefreshableView runs,
     * hence the null checks in the label setters.
     */
    private CLoadingLayout mHeaderLoadingView;
    private CLoadingLayout mFooterLoadingView;



    /**
     * Updates the base label and mirrors it onto the in-list header layout when the mode allows
     * pulling down, and onto the footer layout when it allows pulling up. The refreshing and
     * release setters follow the same rule.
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
    protected final ListView createRefreshableView(Context context, AttributeSet attrs) {
        // Both in-list loading layouts are created hidden from the same styled attributes; only
        // the header frame is attached here, as a non-selectable header.
        ListView lv = new InternalListView(context, attrs);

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

        // Recycled only after both layouts have read the attributes.
        a.recycle();

        // Uses the platform list id, so the list can be found by android.R.id.list.
        lv.setId(android.R.id.list);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            lv.setBackgroundResource(R.drawable.int_list_bg_body_nor);
        }

        return lv;
    }



    /**
     * Defers wholly to the base when in-list views are off or there is no data to show. Otherwise
     * it makes the outer loading layout visible. If the list still shows the refreshing edge and
     * getState() is not 3, it selects that edge and moves the scroll by the header height. It then
     * hides the in-list layout and calls the base.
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
                // getCount includes the header and footer frames, so the footer frame is the last
                // position; with 5 adapter items the selection is 6.
                selection = count - 1;
                // The jump happens only when the footer frame is the last visible position, that
                // is, the list is at the bottom.
                reset = mRefreshableView.getLastVisiblePosition() == selection;

                heightScrolled = getHeaderHeight();
                break;
            case PULL_DOWN_TO_REFRESH:
            default:
                originalLoadingLayout = getHeaderLayout();
                listViewLoadingLayout = mHeaderLoadingView;
                // For pull-down the list must show its first position, the header frame.
                reset = mRefreshableView.getFirstVisiblePosition() == 0;
                selection = 0;

                // With a header height of 100, pull-down sets the scroll to -100 and pull-up to
                // 100.
                heightScrolled = -getHeaderHeight();
                break;
        }

        originalLoadingLayout.setVisibility(View.VISIBLE);

        if (reset && getState() != 3) {
            mRefreshableView.setSelection(selection);
            setHeaderScroll(heightScrolled);
        }

        listViewLoadingLayout.setVisibility(View.GONE);

        // 부모함수 최종호출위치...
        super.resetHeader();
    }

    /**
     * With no adapter, an empty adapter, or in-list views off, the base handles everything.
     * Otherwise the base is told not to scroll, and this method offsets the scroll by the header
     * height itself. It swaps the outer loading layout, made INVISIBLE so it keeps its space, for
     * the in-list one and starts it. When doScroll is true, it selects the refreshing edge and
     * animates back to scroll 0.
     */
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
                // A pull-down at scroll -150 with a header height of 100 yields -50; a pull-up at
                // 150 in the branch above yields 50.
                heightScrolled = getScrollY() + getHeaderHeight();
                selection = 0;
                break;
        }

        if (doScroll) {
            setHeaderScroll(heightScrolled);
        }

        originalLoadingLayout.setVisibility(View.INVISIBLE);
        listViewLoadingLayout.setVisibility(View.VISIBLE);
        listViewLoadingLayout.refreshing();

        // The selection happens after the in-list layout becomes visible; smoothScrollTo then
        // animates from the offset set above to 0.
        if (doScroll) {
            mRefreshableView.setSelection(selection);
            smoothScrollTo(0);
        }
    }



    /**
     * Unlike the other title methods, passes the text through unchanged, including null.
     */
    public void setEmptyViewTitle(String emptyText) {
        ((InternalListView) getRefreshableView()).setEmptyViewTitle(emptyText);
    }

    /**
     * This method and the next use the data-query and no-data string resources.
     */
    public void setEmptyViewTitleDataQuery() {
        ((InternalListView) getRefreshableView()).setEmptyViewTitle(getContext().getResources().getString(R.string.pull_to_refresh_emptytitle_dataquery));
    }

    public void setEmptyViewTitleNoData() {
        ((InternalListView) getRefreshableView()).setEmptyViewTitle(getContext().getResources().getString(R.string.pull_to_refresh_emptytitle_nodata));
    }

}
