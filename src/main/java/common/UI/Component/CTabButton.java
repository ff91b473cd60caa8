/*
 * Draws a row of overlapping tab buttons inside a FrameLayout. Each tab is inflated from a layout
 * and pushed right with left padding so that neighbouring tabs overlap. setSettingInfos rebuilds
 * all tabs through updateViews, which restores the previous selection, clamped to the new count. A
 * selection, whether from a click or from setSelection, unchecks the other tabs, restacks them so
 * the chosen tab is on top, and reports its CTabSettingInfo through ITabSelectionCallBack.
 * onLayout rebuilds the tabs 100 ms after each later size change, so tab widths follow the view's
 * width.
 */
package common.UI.Component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import common.UI.Component.CTabView.CTabSettingInfo;
import common.UI.Component.CTabView.CTabSettingInfos;
import common.UI.R;
import common.Util.CDisplayManager;
import common.Util.CLog;

import java.util.ArrayList;
import java.util.List;

public class CTabButton extends FrameLayout implements View.OnClickListener {
    private static final String TAG = CTabButton.class.getSimpleName();
    private final Context mContext;
    private final LayoutInflater mInflater;
    private CTabSettingInfos mSettingInfos;
    /**
     * Holds the same views as the children, but in creation order. bringChildToFront reorders
     * getChildAt, so every index lookup goes through this list instead.
     */
    private final List<View> mDisplayOrderList = new ArrayList<View>();
    private int mButtonMargin = 0;
    private static final float OVERLAP_WIDTH = 30f;
    /**
     * Replaced with the pixel value in initView.
     */
    private float mOverlapWidth = OVERLAP_WIDTH;
    /**
     * Kept across rebuilds so updateViews can restore the selection.
     */
    private int mSelectedIdx;
    private ITabSelectionCallBack mCallBack;
    /**
     * False until the first onLayout, so the first layout pass never triggers a rebuild.
     */
    private boolean mIsLayoutRequested;

    public CTabButton(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        initView();
    }

    public CTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        initView();
    }

    public void setTabSelectionCallBack(ITabSelectionCallBack callBack) {
        mCallBack = callBack;
    }

    private void initView() {
        mOverlapWidth = CDisplayManager.dipToPix(mContext, OVERLAP_WIDTH);
        mButtonMargin = CDisplayManager.dipToPix(mContext, 10);
    }

    public void setSettingInfos(CTabSettingInfos settingInfos) {
        mSettingInfos = settingInfos;
        updateViews();
    }

    /**
     * Matches by id. If no tab has that id, the first tab is selected.
     */
    public void setSelection(CTabSettingInfo info) {
        final int n = getTabSettingInfoCount();
        int selIdx = 0;
        for (int i = 0; i < n; i++) {
            final CTabSettingInfo s = mSettingInfos.get(i);
            if (s.getId() == info.getId()) {
                selIdx = i;
                break;
            }
        }
        setSelection(selIdx);
    }

    /**
     * idx must lie between 0 and the tab count minus 1. Tabs are raised from both ends toward idx.
     * For example, with 5 tabs and idx 2, the raise order is 0, 1, 4, 3, 2, so the stack from
     * bottom to top is 0, 1, 4, 3, 2: tabs nearer the selection cover those farther away. The
     * callback fires on every call, including the one from updateViews.
     */
    public void setSelection(int idx) {
        mSelectedIdx = idx;
        if (CLog.mUseLogSetting) {
            CLog.i(TAG, "setSelection():idx=" + idx);
        }

        // Bring tabs to front from the outside in, so the selected one ends on top
        for (int i = 0; i < idx; i++) {
            final View vw = mDisplayOrderList.get(i);
            final CViewHolder h = (CViewHolder) vw.getTag();
            h.button.setChecked(false);
            bringChildToFront(vw);
            requestLayout();
        }

        // getChildCount equals the size of mDisplayOrderList, because every child is added to both
        // together.
        for (int i = getChildCount() - 1; i > idx; i--) {
            final View vw = mDisplayOrderList.get(i);
            final CViewHolder h = (CViewHolder) vw.getTag();
            h.button.setChecked(false);
            bringChildToFront(vw);
            requestLayout();
        }

        {
            final View vw = mDisplayOrderList.get(idx);
            final CViewHolder h = (CViewHolder) vw.getTag();
            h.button.setChecked(true);
            bringChildToFront(vw);
            requestLayout();

            // The info was attached to buttonView in updateViews.
            final CTabSettingInfo info = (CTabSettingInfo) h.buttonView.getTag();
            if (mCallBack != null) {
                mCallBack.onSelected(info);
            }
        }
    }

    /**
     * Stored as the tag of each tab's root view.
     */
    private class CViewHolder {
        public View buttonView;
        public CheckBox button;
    }

    /**
     * Discards all tabs and builds one per CTabSettingInfo.
     */
    private void updateViews() {
        removeAllViews();
        mDisplayOrderList.clear();

        final int n = getTabSettingInfoCount();
        final int allWidth;
        // Before the first layout the width is 0, so the screen width is used instead.
        if (getWidth() == 0) {
            allWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        } else {
            allWidth = getWidth();
        }
        // Widens each button enough to cover the overlaps and the two margins. For example, with
        // allWidth 1080, n 3, overlap 60 px and margin 20 px: (1080 + 60·2 + 20·2) / 3 = 1240 / 3
        // → 413.
        final int buttonWidth = (int) ((allWidth + mOverlapWidth * (n - 1) + mButtonMargin * 2) / n);
        if (CLog.mUseLogSetting) {
            CLog.i(TAG, "allWidth=" + allWidth + ", buttonWidth=" + buttonWidth);
        }

        int activeButtonIdx = 0;
        int padding = 0;
        for (int i = 0; i < n; i++) {
            final CTabSettingInfo info = mSettingInfos.get(i);
            final View vw = mInflater.inflate(R.layout.ui_common_tabview_button, null, false);

            final CViewHolder h = new CViewHolder();

            h.buttonView = vw.findViewById(R.id.tab_view_button);
            h.buttonView.setTag(info);
            h.buttonView.setOnClickListener(this);

            h.button = (CheckBox) vw.findViewById(R.id.tab_view_button_check);
            h.button.setText(info.getName());

            vw.setTag(h);

            // Each tab is shifted right so that neighbouring tabs overlap by mOverlapWidth
            if (buttonWidth > 0) {
                if (i == activeButtonIdx) {
                    padding = 0;
                } else {
                    padding = (int) (padding + (buttonWidth - mOverlapWidth));
                }
                vw.setPadding(padding, 0, 0, 0);
                h.button.setMinimumWidth(buttonWidth);
                final LinearLayout.LayoutParams vwLp = (LinearLayout.LayoutParams) h.button.getLayoutParams();
                if (vwLp != null) {
                    vwLp.width = buttonWidth;
                }
            }

            // All tabs are stacked at the top left of the frame and differ only in their padding.
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.TOP | Gravity.LEFT;
            // The negative margin pulls every tab left by mButtonMargin, which offsets the
            // 2·margin added into buttonWidth.
            params.leftMargin = -mButtonMargin;
            addView(vw, params);
            mDisplayOrderList.add(vw);
        }
        // With no tabs nothing is selected and no callback fires.
        if (n > 0) {
            setSelection(Math.min(mSelectedIdx, n - 1));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        final int width = right - left;
        if (CLog.mUseLogSetting) {
            CLog.i(TAG, "onLayout():changed=" + changed + ", width=" + width);
        }
        // Rebuild the tabs on size changes after the first layout pass
        if (mIsLayoutRequested && changed) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateViews();
                }
            }, 100);
        }
        if (!mIsLayoutRequested) {
            mIsLayoutRequested = true;
        }
    }

    /**
     * Returns 0 before any setting infos are given.
     */
    public int getTabSettingInfoCount() {
        return mSettingInfos == null ? 0 : mSettingInfos.size();
    }

    /**
     * Returns null when idx is past the end.
     */
    public CTabSettingInfo getTabSettingInfo(int idx) {
        if (getTabSettingInfoCount() > idx) {
            return mSettingInfos.get(idx);
        } else {
            return null;
        }
    }

    @Override
    public void onClick(View vw) {
        // Clicks arrive on buttonView. Its parent is the inflated tab root that was stored in
        // mDisplayOrderList, which must be a LinearLayout for this cast to succeed.
        final LinearLayout parentVw = (LinearLayout) vw.getParent();
        final int idx = mDisplayOrderList.indexOf(parentVw);
        if (CLog.mUseLogSetting) {
            CLog.i(TAG, "onClick():idx=" + idx);
        }
        setSelection(idx);
    }

    public interface ITabSelectionCallBack {
        public void onSelected(CTabSettingInfo info);
    }
}
