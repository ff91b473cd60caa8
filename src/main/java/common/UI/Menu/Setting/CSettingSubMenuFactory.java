/*
 * Builds and caches the settings menu tree: one SETTING root whose children are BASIC and, only
 * when the app's package name passes isTstock4, LOCKSCREEN.
 */
package common.UI.Menu.Setting;

import common.Data.CDataManager;
import common.UI.Menu.CMenuFactory;
import common.UI.Menu.CMenuItemInfo;

import java.util.ArrayList;

public class CSettingSubMenuFactory extends CMenuFactory {
    private CMenuItemInfo settingInfo;

    @Override
    public ArrayList<CMenuItemInfo> makeMenuItemInfo() {
        // The package check runs only on the first build, and later calls return the cached list
        // unchanged.
        if( _dataSource != null )
            return _dataSource;

        _dataSource = new ArrayList<>();
        ArrayList<CMenuItemInfo> menuItems = new ArrayList<>();
        settingInfo = getMenu_SETTING();
        CMenuItemInfo basic = getMenu_SETTING_BASIC();
        menuItems.add(basic);

        String szPackage = CDataManager.getInstance().getAppInfo().packageName;
        if(CDataManager.getInstance().isTstock4(szPackage)){
            CMenuItemInfo lockScreen = getMenu_SETTING_LOCKSCREEN();
            menuItems.add(lockScreen);
        }

        settingInfo.mMenuList = menuItems;

        _dataSource.add(settingInfo);
        return _dataSource;
    }

    @Override
    public CMenuItemInfo getParentMenuItemInfo(CMenuItemInfo item) {
        // Returns the root for any item, and null before the first build.
        return settingInfo;
    }
}
