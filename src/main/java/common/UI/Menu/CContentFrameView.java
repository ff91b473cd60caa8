/*
 * Hosts menu-driven content screens inside a vertical frame. On first attach it inflates its
 * layout, finds the content switcher and the menu bar, and builds menu data from the subclass's
 * factory. It then shows either the screen named in the launch bundle or the subclass's default. A
 * selection resolves a bundle's deepest menu id to a menu item, which either opens a new-window
 * activity or loads or reuses a content view in the switcher. That view is recorded in the tracker
 * and the sub-menu bar and title are refreshed. Back presses, lifecycle, packet, event and options
 * calls go to the switcher's current view, and back steps walk the tracker.
 */
package common.UI.Menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import common.Data.CEventInfo;
import common.Data.Network.CPacketData;
import common.UI.CCommonActivity;
import common.UI.CInitManager;
import common.UI.Component.Content.CBaseView;
import common.UI.Order.CMainStockFirmManager;
import common.UI.R;
import common.Util.CLog;
import common.Util.CToastUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class CContentFrameView extends CBaseView
implements IMenuBarlayoutListener, ISelectMenuListener {
    /**
     * Key in a menu item's bundle that makes makeLoadContentView build a new view even when the
     * switcher already holds one with the same id; it is removed on first use, so it forces a
     * single rebuild.
     */
    public static final String BUNDLE_CREATE_CONTENT_FORCE = "bundle_create_content_force";
    protected LinearLayout mBottomTabMenu;
    private TextView mTvMainMenu;
    private Button mWeekissueButton;
    protected View _btnContentMenu;
    protected CContentSwitcher _contentSwitcher;
    protected boolean _isInit;
    protected CMenuFactory _menuFactory;
    protected CContentTracker _menuTracker;
    protected CMenuButtonFrameLayout _subMenuFrameLayout;
    protected ArrayList<CMenuItemInfo> _menuDataSource;
    private final Context mContext;
    /**
     * Launch bundle kept until the first attach has chosen the initial screen, then cleared;
     * addContent also sets it briefly so the default-content path can read the selection's bundle.
     */
    private Bundle mTempBundleInfo;
    private static final String TAG = CContentFrameView.class.getSimpleName();
    /**
     * Login state seen at construction; onHistoryBack compares it with the current state to decide
     * whether menu data must be rebuilt.
     */
    private boolean mLoginCheck;

    public CContentFrameView(Context context, Bundle bundle) {
        super(context, bundle);

        mContext = context;
        mTempBundleInfo = bundle;
        initOperation();
    }

    public CContentFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        initOperation();
    }

    public CContentFrameView(Context context) {
        super(context);

        mContext = context;
        initOperation();
    }

    /**
     * Runs from every constructor, before inflation, so the layout's views and the menu factory do
     * not exist yet; _isInit starts false so the first attach chooses the initial screen.
     */
    protected void initOperation() {
        mLoginCheck = CMenuFactory.isLogin();
        _isInit = false;
        _menuTracker = new CContentTracker();
    }

    protected void doInflate() {
        setOrientation(VERTICAL);
        ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
                R.layout.ui_common_content_frame, this, true);
    }

    @Override
    protected void onFirstAttachedToWindow() {
        super.onFirstAttachedToWindow();
        // Order matters: the layout must be inflated before the findViewById calls in the next two
        // steps, and setMenuBar creates _menuFactory, which setInitContent(Bundle) needs.
        doInflate();
        setContentSwitcher();
        setMenuBar();

        /** 초기화 화면 설정 */
        if (!_isInit) {
            // A bundle is used only when it has a two-depth id other than -1 or an order link
            // entry; a bundle carrying only a three-depth or one-depth id falls back to the
            // default screen.
            if (mTempBundleInfo != null && (mTempBundleInfo.getInt("_intent_two_depth_id", -1) != -1 ||
                    mTempBundleInfo.containsKey("_intent_order_link_info"))) {
                setInitContent(mTempBundleInfo);
            } else {
                setInitContent();
            }
            // Setting the flag keeps this from running again on later attaches, and clearing the
            // bundle stops initWithContent(naviInfo) from reusing launch data later.
            _isInit = true;
            mTempBundleInfo = null;
        }
    }

    /**
     * Subclasses supply the default screen, which is also used when a requested menu id cannot be
     * resolved.
     */
    protected abstract void setInitContent();

    protected void setInitContent(Bundle bundle) {
        // The deepest id present wins: with no three-depth id, a two-depth id of 5 and a one-depth
        // id of 3, the item for 5 is loaded; if all are absent, -1 is passed to the factory.
        int nId = bundle.getInt("_intent_three_depth_id", -1);
        if (nId == -1) {
            nId = bundle.getInt("_intent_two_depth_id", -1);
        }

        if (nId == -1) {
            nId = bundle.getInt("_intent_one_depth_id", -1);
        }

        CMenuItemInfo naviInfo = _menuFactory.convertMenuItemInfo(nId);
        initWithContent(naviInfo, bundle);
    }

    @Override
    public void doSelectMenu(Bundle bundle) {
        int nId = bundle.getInt("_intent_three_depth_id", -1);
        if (nId == -1) {
            nId = bundle.getInt("_intent_two_depth_id", -1);
        }

        if (nId == -1) {
            nId = bundle.getInt("_intent_one_depth_id", -1);
        }

        CMenuItemInfo naviInfo = _menuFactory.convertMenuItemInfo(nId);
        addContent(naviInfo, bundle);
    }

    protected void setContentSwitcher() {
        _contentSwitcher = (CContentSwitcher) findViewById(R.id.common_ui_content_switcher);
    }

    protected void setMenuBar() {
        mBottomTabMenu = (LinearLayout)findViewById(R.id.bottom_tab_menu);

        mTvMainMenu = (TextView)findViewById(R.id.ui_tv_2depthmenuname);
        _subMenuFrameLayout = (CMenuButtonFrameLayout) findViewById(R.id.ui_layer_menuframe_sub);
        // Picks in the sub-menu bar are handed to onSubMenuItemSelected; focus changes are
        // ignored.
        _subMenuFrameLayout.setLayoutListener(new CMenuButtonFrameLayout.ISubMenuLayoutListener() {
            @Override
            public void onSubMenuSelected(CMenuItemInfo menuInfo) {
                onSubMenuItemSelected(menuInfo);
            }

            @Override
            public void onSubMenuFocused() {
            }
        });

        _btnContentMenu = findViewById(R.id.ui_btn_content_menu);
        _btnContentMenu.setOnClickListener(new OnClickListener() {
            // Opens the all-menu screen with the item now shown; this cast needs the hosting
            // context to be a CCommonActivity.
            public void onClick(View v) {
                CMenuItemInfo itemInfo = getCurrentMenuItemInfo();
                ((CCommonActivity) mContext).showAllMenu(itemInfo);
            }
        });

        // 데이터 소스 초기화 하고 하단 탭은 필요에 따라서 선언해서 사용
        updateDataSourceFactory();
    }

    /**
     * Replaces both the factory and its menu tree; runs on first attach and again when the login
     * state has changed.
     */
    private void updateDataSourceFactory() {
        _menuFactory = getMenuFactory();
        _menuDataSource = _menuFactory.makeMenuItemInfo();
    }

    protected abstract CMenuFactory getMenuFactory();

    /**
     * Besides finding the list, this shows or hides the bottom tab bar, which is hidden only for
     * item id 9010000.
     */
    private List<CMenuItemInfo> getCurrentSubMenuList(CMenuItemInfo menuInfo) {
        if (menuInfo == null)
            return null;

        if (menuInfo.viewID == 9010000)
            mBottomTabMenu.setVisibility(View.GONE);
        else
            mBottomTabMenu.setVisibility(View.VISIBLE);

        // Returns the sub-menu list of the one-depth group that either is the item or directly
        // contains it; for a group A with children B and C, passing C returns [B, C]. Deeper items
        // match nothing and give null.
        for (CMenuItemInfo oneDepthMenuInfo : _menuDataSource) {
            if (menuInfo.viewID == oneDepthMenuInfo.viewID) { // Sub 메뉴의
                // 현재 선택된
                // 구룹을
                // 찾기 위함
                return oneDepthMenuInfo.mMenuList;
            }
            for (CMenuItemInfo secondDepthMenuInfo : oneDepthMenuInfo.mMenuList) {
                if (menuInfo.viewID == secondDepthMenuInfo.viewID) {
                    return oneDepthMenuInfo.mMenuList;
                }
            }
        }
        return null;
    }

    private void setMenuState(CMenuItemInfo menuInfo) {
        // The sub-menu bar gets the item's group list, and the title shows the label of the item's
        // parent from the factory.
        _subMenuFrameLayout.updateDataSource(getCurrentSubMenuList(menuInfo), menuInfo);
        String currentName = _menuFactory.getParentMenuItemInfo(menuInfo).label;
        mTvMainMenu.setText(currentName);
    }

    /**
     * 메뉴 선택에 따른, 메뉴 선택 상태가 변화될때 호출
     */
    private void setMenuSelectState(CMenuItemInfo menuInfo) {
        _subMenuFrameLayout.updateDataSource(getCurrentSubMenuList(menuInfo), menuInfo);
        String currentName = _menuFactory.getParentMenuItemInfo(menuInfo).label;
        mTvMainMenu.setText(currentName);

    }

    public void initWithContent(CMenuItemInfo naviInfo) {
        initWithContent(naviInfo, mTempBundleInfo);
    }

    /**
     * Starts a fresh history: the switcher replaces its view through initView, and the tracker is
     * cleared before the item is entered.
     */
    protected void initWithContent(CMenuItemInfo naviInfo, Bundle bundle) {
        if (CLog.mUseLogSetting)
            CLog.i(TAG, "initWithContent()");

        if (naviInfo == null) {
            // The toast appears only when log settings are on, but the error is always logged and
            // the default screen is shown.
            if (CLog.mUseLogSetting)
                CToastUtil.showToast(getContext(), "해당 메뉴를 찾을 수 없습니다.", Toast.LENGTH_SHORT);
            CLog.e(TAG, "initWithContent() - naviInfo is null, bundle=" + bundle);
            setInitContent();
            return;
        }

        // Hands the caller's bundle to the item's own bundle through the factory before either
        // path below uses the item.
        CMenuFactory.transBundle(bundle, naviInfo.bundle);
        // 새창 여부
        if (naviInfo.isNewWindow) {
            // The new-window path leaves the tracker and menu bar untouched; the result returns
            // under REQUEST_CODE_NEWWINDOW_MENU, and the cast needs the context to be an Activity.
            Intent intent = new Intent(mContext, CMenuNewWindowActivity.class);
            intent.putExtra("_intent_menu_info", naviInfo);
            ((Activity) mContext).startActivityForResult(intent, CInitManager.REQUEST_CODE_NEWWINDOW_MENU);
        } else {
            _contentSwitcher.initView(makeLoadContentView(_contentSwitcher, naviInfo), naviInfo);

            _menuTracker.clearTracking();
            _menuTracker.insertTracking(_menuFactory.getParentMenuItemInfo(naviInfo).viewID, naviInfo);
            setMenuState(naviInfo);

        }
    }

    public void addContent(CMenuItemInfo naviInfo) {
        addContent(naviInfo, null);
    }

    /**
     * Unlike initWithContent, this keeps earlier tracker entries, so back presses can return to
     * them.
     */
    protected void addContent(CMenuItemInfo naviInfo, Bundle bundle) {
        if (CLog.mUseLogSetting)
            CLog.i(TAG, "addContent()");

        if (naviInfo == null) {
            if (CLog.mUseLogSetting)
                CToastUtil.showToast(getContext(), "해당 메뉴를 찾을 수 없습니다.", Toast.LENGTH_SHORT);
            CLog.e(TAG, "addContent() - naviInfo is null, bundle=" + bundle);
            // As at the first build, the default content gets the selection's bundle.
            mTempBundleInfo = bundle;
            setInitContent();
            mTempBundleInfo = null;
            return;
        }

        CMenuFactory.transBundle(bundle, naviInfo.bundle);

        if (naviInfo.isNewWindow) { // 새창 여부

            Intent intent = new Intent(mContext, CMenuNewWindowActivity.class);
            intent.putExtra("_intent_menu_info", naviInfo);
            ((Activity) mContext).startActivityForResult(intent, CInitManager.REQUEST_CODE_NEWWINDOW_MENU);

        } else {
            // A different item from the one tracked now, or an empty tracker, moves forward with
            // nextView; picking the item already shown, say 7 while 7 is current, reloads it in
            // place through initView.
            if (_menuTracker != null && (_menuTracker.getCurrentTracking() == null || _menuTracker.getCurrentTracking().viewID != naviInfo.viewID))
                _contentSwitcher.nextView(makeLoadContentView(_contentSwitcher, naviInfo), naviInfo);
            else
                _contentSwitcher.initView(makeLoadContentView(_contentSwitcher, naviInfo), naviInfo);

            // Entries are keyed by the parent's view id, the same id onSaveInstanceState later
            // writes as the two-depth id.
            _menuTracker.insertTracking(_menuFactory.getParentMenuItemInfo(naviInfo).viewID, naviInfo);
            setMenuState(naviInfo);
        }
    }

    @Override
    public void onAnimationStart() {
    }

    @Override
    public void onAnimationEnd() {
    }

    @Override
    public boolean onLayoutBackPressed() {
        // The current screen gets the first chance to consume the back press, for example to close
        // its own inner state.
        CBaseView currentContentView = (CBaseView) _contentSwitcher.getCurrentView();
        if (currentContentView != null) {
            if (currentContentView.onLayoutBackPressed()) {
                return true;
            }
        }
        // When checkMainStockFirm returns false, the tracker is told to clear its main-stock
        // tracking before the back entry is read.
        if(!CMainStockFirmManager.getInstance().checkMainStockFirm(mContext)){
            _menuTracker.clearMainStockTracking();
        }
        CMenuItemInfo naviInfo = _menuTracker.getBackTracking();
        // With no earlier entry the press is not consumed, so the caller handles it.
        if (naviInfo == null) {
            return false;
        }

        // The page being left is notified before backView replaces it.
        notifyPreContentPageOut();
        _contentSwitcher.backView(makeLoadContentView(_contentSwitcher, naviInfo), naviInfo);
        setMenuState(naviInfo);

        return true;
    }

    @Override
    public boolean onLayoutActivityResult(int requestCode, int resultCode, Intent data) {
        // Each forwarding method below checks that the switcher exists and has at least one child
        // before casting its current view; with no child, the boolean ones return false and the
        // rest do nothing.
        if (_contentSwitcher != null && _contentSwitcher.getChildCount() > 0) {
            return ((CBaseView) _contentSwitcher.getCurrentView()).onLayoutActivityResult(requestCode, resultCode, data);
        }

        return false;
    }

    @Override
    public boolean onLayoutPrepareOptionsMenu(Menu menu) {
        if (_contentSwitcher != null && _contentSwitcher.getChildCount() > 0) {
            return ((CBaseView) _contentSwitcher.getCurrentView()).onLayoutPrepareOptionsMenu(menu);
        }

        return false;
    }

    @Override
    public boolean onLayoutOptionsItemSelected(MenuItem itemId) {
        if (_contentSwitcher != null && _contentSwitcher.getChildCount() > 0) {
            return ((CBaseView) _contentSwitcher.getCurrentView()).onLayoutOptionsItemSelected(itemId);
        }

        return false;
    }

    @Override
    public void pushPacketData(CPacketData packetData) {
        if (_contentSwitcher != null && _contentSwitcher.getChildCount() > 0) {
            ((CBaseView) _contentSwitcher.getCurrentView()).pushPacketData(packetData);
        }
    }

    @Override
    public void onUpdateEventChanged(CEventInfo eventInfo) {
        if (_contentSwitcher != null && _contentSwitcher.getChildCount() > 0) {
            ((CBaseView) _contentSwitcher.getCurrentView()).onUpdateEventChanged(eventInfo);
        }
    }

    @Override
    public void onUpdateEventChanged(CEventInfo[] eventInfos) {

        if (_contentSwitcher != null && _contentSwitcher.getChildCount() > 0) {
            ((CBaseView) _contentSwitcher.getCurrentView()).onUpdateEventChanged(eventInfos);
        }
    }

    @Override
    public void updateViewFlag(int updateFlag) {
        if (_contentSwitcher != null && _contentSwitcher.getChildCount() > 0) {
            ((CBaseView) _contentSwitcher.getCurrentView()).updateViewFlag(updateFlag);
        }
    }

    @Override
    public void resumeView() {
        if (_contentSwitcher != null && _contentSwitcher.getChildCount() > 0) {
            ((CBaseView) _contentSwitcher.getCurrentView()).resumeView();
        }
    }

    @Override
    public void pauseView() {
        if (_contentSwitcher != null && _contentSwitcher.getChildCount() > 0) {
            ((CBaseView) _contentSwitcher.getCurrentView()).pauseView();
        }
    }

    @Override
    public void onScreenOn() {
        if (_contentSwitcher != null && _contentSwitcher.getChildCount() > 0) {
            ((CBaseView) _contentSwitcher.getCurrentView()).onScreenOn();
        }
    }

    @Override
    public void onScreenOff() {
        if (_contentSwitcher != null && _contentSwitcher.getChildCount() > 0) {
            ((CBaseView) _contentSwitcher.getCurrentView()).onScreenOff();
        }
    }

    @Override
    public void changeOrientation(int orientation) {
        if (_contentSwitcher != null && _contentSwitcher.getChildCount() > 0) {
            ((CBaseView) _contentSwitcher.getCurrentView()).changeOrientation(orientation);
        }
    }

    @Override
    public void onHistoryBack() {

        // A changed login state rebuilds the menu tree and reselects the tracked item, since the
        // menu items on offer can differ by login.
        if (mLoginCheck != CMenuFactory.isLogin()) { // 로그인 상태가 변화하면 모든 것을 처음부터 재설정함.
            updateDataSourceFactory();
            setMenuSelectState(_menuTracker.getCurrentTracking());

            if (_contentSwitcher != null && _contentSwitcher.getChildCount() > 0) {
                ((CBaseView) _contentSwitcher.getCurrentView()).onHistoryBack();
            }
        } else {
            // Without a login change only the sub-menu bar is redrawn for the tracked item, using
            // the existing menu data.
            if(_subMenuFrameLayout != null){
                CMenuItemInfo naviInfo = _menuTracker.getCurrentTracking();
                if(naviInfo != null){
                    _subMenuFrameLayout.updateView(getCurrentSubMenuList(naviInfo), naviInfo);
                }
            }

            if (_contentSwitcher != null && _contentSwitcher.getChildCount() > 0) {
                ((CBaseView) _contentSwitcher.getCurrentView()).onHistoryBack();
            }
        }
    }

    public void notifyPreContentPageOut() {
        if (_contentSwitcher.getCurrentView() instanceof IContentPageEventListener) {
            ((IContentPageEventListener) _contentSwitcher.getCurrentView()).preContentPageOut();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outBundle) {
        // With an empty tracker nothing is saved, so a restore falls back to the default screen.
        CMenuItemInfo itemInfo = _menuTracker.getCurrentTracking();
        if (itemInfo == null)
            return;

        // For an item 8 under parent 4 this saves two-depth 4 and three-depth 8; when the parent
        // lookup returns the item's own id, three-depth stays -1.
        int nTwoDepthId = _menuFactory.getParentMenuItemInfo(itemInfo).viewID;
        int nThreeDepthId = -1;
        if (nTwoDepthId != itemInfo.viewID)
            nThreeDepthId = itemInfo.viewID;
        outBundle.putInt("_intent_two_depth_id", nTwoDepthId);
        outBundle.putInt("_intent_three_depth_id", nThreeDepthId);
    }

    /**
     * Searches the container's children for one tagged with the same view id, then builds a new
     * view when none is found, when forced, or when the item's load path is outside common.UI.
     */
    protected CBaseView makeLoadContentView(ViewGroup container, CMenuItemInfo menuInfo) {
        CBaseView targetView = null;
        // The item's bundle is shared with the menu data, so the force holds for this one build.
        boolean isForce = menuInfo.bundle != null && menuInfo.bundle.getBoolean(BUNDLE_CREATE_CONTENT_FORCE, false);
        if (isForce) menuInfo.bundle.remove(BUNDLE_CREATE_CONTENT_FORCE);
        int nViewIndex = -1;
        for (int i = 0, size = container.getChildCount(); i < size; i++) {
            CMenuItemInfo viewTag = (CMenuItemInfo) container.getChildAt(i).getTag();
            if (viewTag != null) {
                if (viewTag.viewID == menuInfo.viewID) {
                    nViewIndex = i;
                    break;
                }
            }
        }

        if (nViewIndex == -1) {
            targetView = CMenuContentsFactory.loadContentView(getContext(), menuInfo, this);
        } else {

            if (isForce) {
                // Clearing the old child's tag keeps it from matching later searches, so only the
                // new view is found for this id.
                container.getChildAt(nViewIndex).setTag(null);
                targetView = CMenuContentsFactory.loadContentView(getContext(), menuInfo, this);

            } else if (menuInfo.loadPath == null || menuInfo.loadPath.startsWith("common.UI")) {

            } else {
                // Other load paths are always rebuilt, and the old child is untagged as in the
                // forced case.
                container.getChildAt(nViewIndex).setTag(null);
                targetView = CMenuContentsFactory.loadContentView(getContext(), menuInfo, this);
            }
        }

        if (CLog.mUseLogSetting)
            CLog.i(TAG, "makeLoadContentView():loadedView=" + targetView);

        return targetView;
    }

    @Override
    public void setMenuSelect(int menuID) {
        // Does nothing until setMenuBar has created the sub-menu bar and the menu data.
        if (_subMenuFrameLayout == null || _menuDataSource == null) {
            return;
        }

        for (CMenuItemInfo oneDepthMenuInfo : _menuDataSource) {
            if (menuID == oneDepthMenuInfo.viewID) {
                _subMenuFrameLayout.setMenuSelectState(oneDepthMenuInfo);
                break;
            } else {
                // The inner break leaves only the inner loop, so later groups are still scanned;
                // only a match on a group id itself ends the whole search.
                for (CMenuItemInfo secondDepthMenuInfo : oneDepthMenuInfo.mMenuList) {
                    if (menuID == secondDepthMenuInfo.viewID) {
                        _subMenuFrameLayout.setMenuSelectState(secondDepthMenuInfo);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public CMenuItemInfo getCurrentMenuItemInfo() {
        CMenuItemInfo itemInfo = null;
        if(_contentSwitcher != null){
            // A current view that itself implements ISelectMenuListener reports its own item,
            // which allows nested frames; otherwise the menu item stored in the view's tag is
            // used.
            View currentView = _contentSwitcher.getCurrentView();
            if (currentView instanceof ISelectMenuListener) {
                itemInfo = ((ISelectMenuListener) currentView).getCurrentMenuItemInfo();
            } else {
                itemInfo = (CMenuItemInfo) currentView.getTag();
            }
        }

        return itemInfo;
    }

    @Override
    public void onLayoutRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The base class handles the result first, then it is passed to the current screen.
        super.onLayoutRequestPermissionsResult(requestCode, permissions, grantResults);
        CLog.i(TAG, "onLayoutRequestPermissionsResult." + TAG);
        ((CBaseView) _contentSwitcher.getCurrentView()).onLayoutRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
