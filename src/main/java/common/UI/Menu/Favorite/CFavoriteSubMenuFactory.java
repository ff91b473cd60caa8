/*
 * Builds a one-level favorite menu whose children are shortcuts to other screens, and restores
 * which children are checked from a saved preference. makeMenuItemInfo builds the tree once and
 * caches it in _dataSource, so later lookups return the same CMenuItemInfo objects.
 * getFavoriteMenuInfo reads "viewID:flag" lines from "menu_favorite_setting2" and marks the
 * matching cached children in saved order. When the saved count and the child count differ, it
 * falls back to default check states for all children.
 */
package common.UI.Menu.Favorite;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import common.Data.CDataManager;
import common.Data.CPrefManager;
import common.UI.Menu.CMenuFactory;
import common.UI.Menu.CMenuItemInfo;
import common.Util.CDisplayManager;
import common.Util.CLog;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CFavoriteSubMenuFactory extends CMenuFactory
{
    /**
     * View IDs that are checked by default when the display is not high resolution.
     */
    private static final int[] DefaultMenus = {
        1000000,
        2000000,
        3000000,
        2010020,
        9000000,
        2020000,
        4000000,
        2030000,
        5000000,
        7000000,
    };

    private CMenuItemInfo favoriteInfo;

    /**
     * Scans the cached children in order and returns null when no child has the ID, so saved IDs
     * for entries missing on this device are skipped.
     */
    private CMenuItemInfo getSearchedMenuInfo(int viewID)
    {
        for (CMenuItemInfo info : this.makeMenuItemInfo().get(0).mMenuList) {
            if (viewID == info.viewID) {
                return info;
            }
        }
        return null;
    }

    public List<CMenuItemInfo> getFavoriteMenuInfo(Context context)
    {
        List<CMenuItemInfo> infoList = new ArrayList<>();
        try {
            List<CMenuItemInfo> products = this.makeMenuItemInfo().get(0).mMenuList;

            SharedPreferences pref = CPrefManager.getInstance(context).getSharedPreferences();
            String settingInfo = pref.getString("menu_favorite_setting2", "");
            if (CLog.mUseLogSetting) CLog.i(TAG, "settingInfo="+settingInfo);
            if (!TextUtils.isEmpty(settingInfo)) {
                String[] infos = settingInfo.split("\n");
                for (String info : infos) {
                    // A line without ':' makes tok[1] throw, and the catch below then returns only
                    // the entries gathered before that line.
                    String[] tok = info.split(":");
                    int viewID = CResUtil.parseInt(tok[0]);
                    boolean checked = CResUtil.parseBoolean(tok[1]);

                    CMenuItemInfo itemInfo = getSearchedMenuInfo(viewID);
                    if (itemInfo != null) {
                        itemInfo.isChecked = checked;
                        infoList.add(itemInfo);
                    }
                }
            }

            // 즐겨찾기 업데이트 시 현재 설정 상태와 설정 정보가 달라 설정 정보에 없는 메뉴가 있으면 기본 메뉴 설정으로 추가 한다.
            if (infoList.size() != products.size()) {
                // binarySearch needs ascending order, so the shared static array is sorted in
                // place first.
                Arrays.sort(DefaultMenus);

                int idx = -1;
                boolean isHighResolution = CDisplayManager.isHighResolution(context);
                for (CMenuItemInfo info : products) {
                    if (isHighResolution) {
                        idx = -1;
                        info.isChecked = true;
                    }
                    else {
                        // For example, 2010020 is in the table, so idx >= 0 and the entry is
                        // checked; an ID absent from the table gives a negative result and stays
                        // unchecked.
                        idx = Arrays.binarySearch(DefaultMenus, info.viewID);
                        info.isChecked = idx >= 0;
                    }

                    if (CLog.mUseLogSetting) CLog.i(TAG, "idx="+idx+", checked="+info.isChecked);
                }

                // The saved entries are the same objects as products, so the list is rebuilt from
                // products alone rather than appended to, which would show them twice.
                infoList.clear();
                infoList.addAll(products);
            }
        }
        catch (Exception ignored) {}

        return infoList;
    }

    @Override
    public ArrayList<CMenuItemInfo> makeMenuItemInfo() {
        // After the first build the cached tree is returned, and the order of the additions below
        // is also the order of the fallback list.
        if (_dataSource != null) return _dataSource;

        _dataSource = new ArrayList<CMenuItemInfo>();
        CMenuItemInfo info1;
        CMenuItemInfo info2;

        favoriteInfo = this.getMenu_FAVORITE();
        {
            info1 = this.getMenu_INTEREST();
            favoriteInfo.mMenuList.add(info1);
            {
                info2 = this.getMenu_CURRENT();
                favoriteInfo.mMenuList.add(info2);
            }

            info1 = this.getMenu_ORDER();
            favoriteInfo.mMenuList.add(info1);

            info1 = getMenu_CURRENT_SISE_CHART();
            // The chart, news and business-info entries reuse the CURRENT entry's loadPath.
            info1.loadPath = this.getMenu_CURRENT().loadPath;
            favoriteInfo.mMenuList.add(info1);

            // This entry is added only in the common stock app with a ready SIM, so the child
            // count compared in getFavoriteMenuInfo varies by device.
            if (CDisplayManager.isCommonStockApp()) {
                if (CDataManager.getInstance().getDeviceInfo().simReady) {
                    info1 = this.getMenu_RA_SERVICE();
                    favoriteInfo.mMenuList.add(info1);
                }
            }

            info1 = this.getMenu_CURRENT_NEWS();
            info1.loadPath = this.getMenu_CURRENT().loadPath;
            favoriteInfo.mMenuList.add(info1);

            info1 = this.getMenu_TREND();
            favoriteInfo.mMenuList.add(info1);

            info1 = getMenu_CURRENT_BIZINFO();
            info1.loadPath = this.getMenu_CURRENT().loadPath;
            favoriteInfo.mMenuList.add(info1);

            info1 = this.getMenu_ITEMFINDER();
            favoriteInfo.mMenuList.add(info1);

            info1 = this.getMenu_NOTIEVENT();
            favoriteInfo.mMenuList.add(info1);
        }
        _dataSource.add(favoriteInfo);

        return _dataSource;
    }

    @Override
    public CMenuItemInfo getParentMenuItemInfo(CMenuItemInfo itemInfo) {
        // Returns the root whatever entry is passed; it is null until makeMenuItemInfo has run.
        return favoriteInfo;
    }
}
