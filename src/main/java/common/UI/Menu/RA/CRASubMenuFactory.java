/*
 * Builds and caches a menu tree with one root, RA_SERVICE, that holds a single PORTFOLIO child.
 */
package common.UI.Menu.RA;

import common.UI.Menu.CMenuFactory;
import common.UI.Menu.CMenuItemInfo;

import java.util.ArrayList;

public class CRASubMenuFactory extends CMenuFactory {

    private CMenuItemInfo raServiceInfo;
    @Override
    public ArrayList<CMenuItemInfo> makeMenuItemInfo() {
        // Returns the cached list once it exists, so the tree is made on the first call only.
        if( _dataSource != null )
            return _dataSource;

        _dataSource = new ArrayList<>();
        ArrayList<CMenuItemInfo> menuItems = new ArrayList<>();
        raServiceInfo = getMenu_RA_SERVICE();

        CMenuItemInfo forRAServiceItem = getMenu_RA_SERVICE_PORTFOLIO();
        menuItems.add(forRAServiceItem);

        raServiceInfo.mMenuList = menuItems;

        _dataSource.add(raServiceInfo);
        return _dataSource;
    }

    @Override
    public CMenuItemInfo getParentMenuItemInfo(CMenuItemInfo item) {
        // Returns the root whatever item is given, and null before the first build.
        return raServiceInfo;
    }
}
