/*
 * Shows a horizontally paged strip of event summaries: the current event alone, or every event of
 * its group when it has one. The updateView overloads store a new event, a new summary or both,
 * then call bindViewData with flags that say which parts to rebuild. Rebuilding the event part
 * replaces the pager adapter, jumps to the current event's page without firing the page listener,
 * and then hands the summary to that page's view. A later swipe writes the chosen event into
 * CDataManager and reports it to the listener. When there is more than one page, an arrow is shown
 * briefly.
 */
package common.UI.Interest;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.CInterestGroupManager;
import common.UI.CCommonActivity;
import common.UI.Component.Content.CBaseView;
import common.UI.R;
import common.UI.Search.CEventDataManager;
import common.Util.CLog;

import java.util.ArrayList;
import java.util.List;

public class CInterestTopSummaryView extends CBaseView {
    static private final String TAG = CInterestTopSummaryView.class.getSimpleName();

    /**
     * Also cast to CCommonActivity in updateView(CEventInfo) to close the all-menu.
     */
    private final Context mContext;

    /**
     * The adapter receives this listener when it is built, so set it before the first updateView
     * for the pages to get it.
     */
    private TopSummaryListener mListener;
    private ViewPager mViewPager;
    private View mArrowView;

    private CEventInfo mEventInfo;
    /**
     * Backs the pager pages; its indexes match adapter positions, which onPageSelected relies on.
     */
    private final List<CEventInfo> mEventInfoList = new ArrayList<CEventInfo>();
    private CInterestTopSummaryPagerAdapter mAdapter;

    private CTopSummaryInfo mTopSummaryInfo;

    public interface TopSummaryListener {
        public void onEventChanged(CEventInfo eventInfo);
    }

    public CInterestTopSummaryView(Context context) {
        super(context);
        mContext = context;

        initView();
    }

    public CInterestTopSummaryView(Context context, Bundle bundle) {
        super(context, bundle);
        mContext = context;

        initView();
    }

    public CInterestTopSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        initView();
    }

    /**
     * onPageSelected reads this field on every swipe, but an adapter that already exists keeps the
     * listener it was built with until the next event rebind.
     */
    public void setOnTopSummaryListener(TopSummaryListener listener) {
        mListener = listener;
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without a parent and then added with MATCH_PARENT params, so the layout fills
        // this view.
        View viewRoot = inflater.inflate(R.layout.ui_interest_top_summary, null, false);
        @SuppressWarnings("deprecation")
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(viewRoot, params);

        // These lookups find the pager and arrow inside the layout only because addView has
        // already attached it.
        mViewPager = (ViewPager)findViewById(R.id.pager_view);
        mArrowView = findViewById(R.id.arrow_view);
    }

    @Override
    public void onUpdateEventChanged(CEventInfo event) {
        // Only stores the event; nothing is rebound until an updateView call.
        mEventInfo = event;
    }

    @Override
    public void updateViewFlag(int flag) {
        // Ignores the flag and reloads the event from CDataManager without rebinding the pager.
        mEventInfo = CDataManager.getInstance().getEventInfo();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (CLog.mUseLogSetting)
            CLog.i(TAG, "onMeasure()widthMeasureSpec=" + widthMeasureSpec + ", heightMeasureSpec=" + heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (CLog.mUseLogSetting)
            CLog.i(TAG, "onLayout()changed="+ changed);
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (CLog.mUseLogSetting)
            CLog.i(TAG, "onSizeChanged()w="+w+", h="+h);
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * eventInfo must be non-null, since the log line reads its code before anything else.
     */
    public void updateView(CEventInfo eventInfo, CTopSummaryInfo topSummaryInfo) {
        mEventInfo = eventInfo;
        mTopSummaryInfo = topSummaryInfo;

        CLog.d(TAG, "CInterestTopSummaryView.updateView.mEventInfo="+mEventInfo.code);

        bindViewData(true, true);
    }

    public void updateView(CEventInfo eventInfo) {
        try {
            // If the context is not a CCommonActivity the cast throws, and the exception is
            // printed and ignored.
            if ( ((CCommonActivity)mContext).isShowAllMenu() ) {
                ((CCommonActivity)mContext).mAllMenuView.hideMenu(false);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }

        mEventInfo = eventInfo;

        CLog.d(TAG, "CInterestTopSummaryView.updateView2.mEventInfo="+mEventInfo.code);

        bindViewData(true, false);
    }

    public CEventInfo getEventInfo() {
        return mEventInfo;
    }

    /**
     * Needs an event stored by an earlier call, because the log reads mEventInfo.code.
     */
    public void updateView(CTopSummaryInfo topSummaryInfo) {
        mTopSummaryInfo = topSummaryInfo;

        CLog.d(TAG, "CInterestTopSummaryView.updateView3.mEventInfo="+mEventInfo.code);

        bindViewData(false, true);
    }

    /**
     * isEvent rebuilds the pages from mEventInfo, and isSummary pushes mTopSummaryInfo into the
     * current event's page. A summary that arrives before any adapter exists is only stored; it is
     * applied on a later call whose isSummary is true.
     */
    private void bindViewData(boolean isEvent, boolean isSummary) {
        if ( isEvent && (mEventInfo != null) ) {
            mEventInfoList.clear();
            if ( mAdapter != null ) {
                // Detaches the old adapter before the list it shares is refilled.
                mViewPager.setAdapter(null);
            }

            // A codeType of 0 gets the event resolved through CEventDataManager; if that throws,
            // the stored event is used unchanged.
            if ( mEventInfo.codeType == 0 ) {
                try {
                    mEventInfo = CEventDataManager.getEventInfo(mContext, mEventInfo);
                } catch (Exception e) {}
            }

            // A groupID of 0 means a single page. A group with a null or empty member list also
            // falls back to the event alone.
            if ( mEventInfo.groupID == 0 ) {
                mEventInfoList.add(mEventInfo);
            } else {
                List<CEventInfo> eventInfoList = CInterestGroupManager.getInstance().getGroupInfoList(mEventInfo.groupID);
                if ( (eventInfoList != null) && (eventInfoList.size() != 0) ) {
                    mEventInfoList.addAll(eventInfoList);
                } else {
                    mEventInfoList.add(mEventInfo);
                }

                if ( CLog.mUseLogSetting ) {
                    CLog.d(TAG, "eventInfoList size="+(eventInfoList != null ? eventInfoList.size() : 0));
                }
            }

            // bindView
            mAdapter = new CInterestTopSummaryPagerAdapter(mContext, mEventInfoList, mEventInfo.code, mListener);
            mViewPager.setAdapter(mAdapter);

            // For example, a group of three events where the current one is second gives currIdx
            // 1, and the pager jumps to page 1. If the event is not in the list, the result is -1
            // and no jump is made.
            int currIdx = mEventInfo.getIndexFrom(mEventInfoList);
            if ( currIdx != -1 ) {
                // Removing the listener first stops this jump from calling onPageSelected, which
                // would rewrite CDataManager and notify the listener for a change the user did not
                // make.
                mViewPager.setOnPageChangeListener(null);
                mViewPager.setCurrentItem(currIdx, false);
            }

            mViewPager.setOnPageChangeListener(mPageChangeListener);

            // The page built for the current code gets the resolved event, which may differ from
            // what was passed in after the codeType lookup.
            CInterestTopSummaryEventView eventInfoView = mAdapter.getSummaryEventView(mEventInfo.code);
            if ( eventInfoView != null ) {
                eventInfoView.updateView(mEventInfo);
            }

            if ( (mAdapter != null) && (mAdapter.getCount() > 1) ) {
                showArrowView();
            }

            if ( CLog.mUseLogSetting ) {
                CLog.d(TAG, "currIdx=" + currIdx + ", mEventInfo=" + mEventInfo.code + "|" + mEventInfo.name + "|" + mEventInfo.groupID);
            }
        }

        if ( isSummary && (mTopSummaryInfo != null) && (mEventInfo != null) && (mAdapter != null) ) {
            CInterestTopSummaryEventView eventInfoView = mAdapter.getSummaryEventView(mEventInfo.code);
            if ( eventInfoView != null ) {
                eventInfoView.updateView(mTopSummaryInfo);
            }

            if ( CLog.mUseLogSetting ) {
                CLog.d(TAG, "isSummary=" + isSummary + ", mEventInfo=" + mEventInfo.code);
            }
        }
    }

    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener () {
        @Override
        public void onPageScrolled(int currIdx, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int currIdx) {
            if (mAdapter != null) {
                if (CLog.mUseLogSetting)
                    CLog.d(TAG, "mPageChangeListener:position=" + currIdx);

                if (currIdx == 0 && mAdapter.getCount() > 1) {
                    showArrowView();
                } else if ( mAdapter.getCount() > 1 ) {
                    showArrowView();
                }

                // The position indexes mEventInfoList directly, because it is the same list the
                // adapter was built from.
                CEventInfo eventInfo = mEventInfoList.get(currIdx);
                // The global selection follows the swipe, so a later updateViewFlag reloads this
                // event.
                CDataManager.getInstance().setEventInfo(eventInfo);

                if ( mListener != null ) {
                    mListener.onEventChanged(eventInfo);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    private Runnable mArrowRunnable = new Runnable() {
        @Override
        public void run() {
            // Posted by showArrowView to hide the arrow after the delay.
            mArrowView.setVisibility(View.INVISIBLE);
        }
    };

    private void showArrowView() {
        // Cancelling the pending hide restarts the 2000 ms timer. For example, pages selected at 0
        // s and 1.5 s hide the arrow at 3.5 s.
        removeCallbacks(mArrowRunnable);
        mArrowView.setVisibility(View.VISIBLE);
        postDelayed(mArrowRunnable, 2000);
    }
}
