/*
 * Builds a one-entry menu tree for BizInfo. makeMenuItemInfo creates the BizInfo item, gives it
 * the four children from CCurrentSubMenuFactory and caches it; getParentMenuItemInfo reports that
 * item as the parent.
 */
package common.UI.Menu.Current.BizInfo;

import common.UI.Menu.CMenuFactory;
import common.UI.Menu.CMenuItemInfo;
import common.UI.Menu.Current.CCurrentSubMenuFactory;

import java.util.ArrayList;

/**
 * Desc:
 * BizInfo 메뉴 데이터 처리
 */
public class CBizInfoSubMenuFactory extends CMenuFactory
{
    private CMenuItemInfo bizInfo;

    public CBizInfoSubMenuFactory()
    {

    }

    /**
     * BizInfo 메뉴 데이터 생성
     */
    @Override
    public ArrayList<CMenuItemInfo> makeMenuItemInfo()
    {
        // Only the first call builds the list; later calls return the cached one.
        if (_dataSource != null)
            return _dataSource;

        _dataSource = new ArrayList<CMenuItemInfo>();
        bizInfo = CMenuFactory.getMenu_CURRENT_BIZINFO();
        bizInfo.mMenuList = CCurrentSubMenuFactory.makeCurrentBizInfoMenuItemInfo();

        _dataSource.add(bizInfo);

        return _dataSource;
    }

    @Override
    public CMenuItemInfo getParentMenuItemInfo(final CMenuItemInfo menuItemInfo)
    {
        // Null until makeMenuItemInfo has run; every argument gets the same item.
        return bizInfo;
    }
}
