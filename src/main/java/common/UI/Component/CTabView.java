/*
 * Pairs a CTabButton strip with a ViewAnimator that holds one panel per tab, both built from the
 * same CTabSettingInfos. Selecting a tab calls goTabPanel with that tab's id. goTabPanel finds the
 * panel whose tag carries the id, shows it, and calls updateViewFlag(0) on its content. Callers
 * put content into panels obtained from getTabPanel. The first child of a panel is treated as a
 * CBaseView, and onUpdateEventChanged forwards events only to the content of the displayed panel.
 */
package common.UI.Component;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ViewAnimator;

import common.Data.CBaseData;
import common.Data.CEventInfo;
import common.UI.Component.Content.CBaseView;
import common.UI.R;
import common.Util.CLog;

import java.util.ArrayList;

public class CTabView extends CBaseView {
    private static final String TAG = CTabView.class.getSimpleName();
    private final Context mContext;
    private final LayoutInflater mInflater;
    private CTabButton mTabGroup;
    private ViewAnimator mTabViewAnimator;
    private CTabSettingInfos mSettingInfos;

    public CTabView(Context context) {
        super(context);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        initView();
    }

    public CTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        initView();
    }

    public CTabView(Context context, Bundle inputData) {
        super(context, inputData);
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        initView();
    }

    /**
     * The inflated layout must contain tab_group as a CTabButton and tab_view_animator as a
     * ViewAnimator.
     */
    private void initView() {
        setOrientation(LinearLayout.VERTICAL);
        mInflater.inflate(R.layout.ui_common_tabview, this);
        mTabGroup = (CTabButton) findViewById(R.id.tab_group);
        mTabViewAnimator = (ViewAnimator) findViewById(R.id.tab_view_animator);

        // The strip reports selections by id, so panels are found by id rather than by position.
        mTabGroup.setTabSelectionCallBack(new CTabButton.ITabSelectionCallBack() {
            @Override
            public void onSelected(CTabSettingInfo info) {
                final int id = info.getId();
                goTabPanel(id);
            }
        });
    }

    /**
     * Returns null when there are no panels or the displayed panel is empty. A first child that is
     * not a CBaseView throws ClassCastException.
     */
    public CBaseView getDisplayedChildView() {
        final int childCount = mTabViewAnimator.getChildCount();
        final int idx = mTabViewAnimator.getDisplayedChild();

        if (childCount > 0) {
            final ViewGroup panel = (ViewGroup) mTabViewAnimator.getChildAt(idx);
            if (panel.getChildCount() > 0) {
                final CBaseView vw = (CBaseView) panel.getChildAt(0);
                return vw;
            }
        }
        return null;
    }

    @Override
    public void onUpdateEventChanged(CEventInfo event) {
        final CBaseView childView = getDisplayedChildView();
        if (childView != null) {
            childView.onUpdateEventChanged(event);
        }
    }

    /**
     * The strip and the panels are rebuilt from the same list, so tab i and panel i refer to the
     * same info.
     */
    public void setSettingInfos(CTabSettingInfos settingInfos) {
        mTabGroup.setSettingInfos(settingInfos);
        mSettingInfos = settingInfos;
        updateViews();
    }

    public void setSelection(CTabSettingInfo info) {
        mTabGroup.setSelection(info);
    }

    public void setSelection(int idx) {
        mTabGroup.setSelection(idx);
    }

    /**
     * Replaces all panels with empty ones, dropping any content that callers had added. Each new
     * panel is tagged with its info so it can be found by id.
     */
    private void updateViews() {
        mTabViewAnimator.removeAllViews();
        final int n = getTabSettingInfoCount();
        for (int i = 0; i < n; i++) {
            final CTabSettingInfo info = mSettingInfos.get(i);
            final View vw = mInflater.inflate(R.layout.ui_common_tabview_panel, null, false);
            vw.setTag(info);
            mTabViewAnimator.addView(vw);
        }
    }

    /**
     * Linear search by id. The first match wins if ids repeat. An unknown id is only logged, and
     * the displayed panel stays as it was.
     */
    public void goTabPanel(int id) {
        int selIdx = -1;
        final int childCount = mTabViewAnimator.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View vw = mTabViewAnimator.getChildAt(i);
            final CTabSettingInfo info = (CTabSettingInfo) vw.getTag();
            if (id == info.getId()) {
                selIdx = i;
                break;
            }
        }
        if (CLog.mUseLogSetting) {
            CLog.i(TAG, "id=" + id + ", selIdx=" + selIdx);
        }
        if (selIdx != -1) {
            mTabViewAnimator.setDisplayedChild(selIdx);
            ViewGroup panel = (ViewGroup) mTabViewAnimator.getChildAt(selIdx);
            if (panel.getChildCount() > 0) {
                CBaseView vw = (CBaseView) panel.getChildAt(0);
                // Runs each time the panel is shown, not only the first time.
                vw.updateViewFlag(0);
            }
        }
    }

    /**
     * Returns null when no panel carries the id.
     */
    public ViewGroup getTabPanel(int id) {
        final int childCount = mTabViewAnimator.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View vw = mTabViewAnimator.getChildAt(i);
            final CTabSettingInfo info = (CTabSettingInfo) vw.getTag();
            if (id == info.getId()) {
                return (ViewGroup) vw;
            }
        }
        return null;
    }

    public int getTabSettingInfoCount() {
        return mSettingInfos == null ? 0 : mSettingInfos.size();
    }

    public int getDisplayedChild() {
        return mTabViewAnimator.getDisplayedChild();
    }

    /**
     * Returns null when idx is past the last panel or the panel is still empty.
     */
    public CBaseView getChildViewAt(int idx) {
        if (idx < mTabViewAnimator.getChildCount()) {
            ViewGroup panel = (ViewGroup) mTabViewAnimator.getChildAt(idx);
            if (panel.getChildCount() > 0) {
                CBaseView vw = (CBaseView) panel.getChildAt(0);
                return vw;
            }
        }
        return null;
    }

    public int getChildViewCount() {
        return mTabViewAnimator.getChildCount();
    }

    public CTabSettingInfo getTabSettingInfo(int idx) {
        if (getTabSettingInfoCount() > idx) {
            return mSettingInfos.get(idx);
        } else {
            return null;
        }
    }

    /**
     * The id links a tab in the strip to its panel. The name is the tab's label.
     */
    public static class CTabSettingInfo extends CBaseData {
        private int id;
        private String name;

        public CTabSettingInfo() {
            super();
        }

        public CTabSettingInfo(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Plain list type shared by CTabButton and CTabView.
     */
    public static class CTabSettingInfos extends ArrayList<CTabSettingInfo> {
        private static final long serialVersionUID = 731505573922848009L;
    }
}
