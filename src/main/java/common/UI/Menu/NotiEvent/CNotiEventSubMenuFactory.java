/*
 * Builds and caches a menu tree with one root, NOTIEVENT, whose children are EVENT, NOTI and GUIDE
 * in that order.
 */
package common.UI.Menu.NotiEvent;

import common.UI.Menu.CMenuFactory;
import common.UI.Menu.CMenuItemInfo;

import java.util.ArrayList;

public class CNotiEventSubMenuFactory extends CMenuFactory {
    private CMenuItemInfo finderInfo;
    @Override
    public ArrayList<CMenuItemInfo> makeMenuItemInfo() {
        // Once _dataSource is set it is returned as is, so the tree is built only on the first
        // call.
        if( _dataSource != null )
            return _dataSource;

        _dataSource = new ArrayList<>();
        ArrayList<CMenuItemInfo> menuItems = new ArrayList<>();
        finderInfo = getMenu_NOTIEVENT();

        CMenuItemInfo forFinderItem = getMenu_NOTIEVENT_EVENT();
        menuItems.add(forFinderItem);
        forFinderItem = getMenu_NOTIEVENT_NOTI();
        menuItems.add(forFinderItem);
        forFinderItem = getMenu_NOTIEVENT_GUIDE();
        menuItems.add(forFinderItem);

        finderInfo.mMenuList = menuItems;

        _dataSource.add(finderInfo);
        return _dataSource;
    }

    @Override
    public CMenuItemInfo getParentMenuItemInfo(CMenuItemInfo item) {
        // Ignores item and returns the root, which stays null until makeMenuItemInfo has run.
        return finderInfo;
    }
}
