/*
 * Builds a one-entry tree for News: the News group item with the seven children from
 * CCurrentSubMenuFactory. The tree is cached on the first build, and getParentMenuItemInfo returns
 * that item as the parent of any item.
 */
package common.UI.Menu.Current.News;

import common.UI.Menu.CMenuFactory;
import common.UI.Menu.CMenuItemInfo;
import common.UI.Menu.Current.CCurrentSubMenuFactory;

import java.util.ArrayList;

/**
 * Desc:
 * News 메뉴 데이터 처리
 */
public class CNewsSubMenuFactory extends CMenuFactory
{
    private CMenuItemInfo newsInfo;
    public CNewsSubMenuFactory()
    {

    }

    @Override
    public ArrayList<CMenuItemInfo> makeMenuItemInfo()
    {
        // Cached after the first build.
        if (_dataSource != null)
            return _dataSource;

        _dataSource = new ArrayList<CMenuItemInfo>();
        newsInfo = CMenuFactory.getMenu_CURRENT_NEWS();
        newsInfo.mMenuList = CCurrentSubMenuFactory.makeCurrentNewsMenuItemInfo();

        _dataSource.add(newsInfo);

        return _dataSource;
    }

    @Override
    public CMenuItemInfo getParentMenuItemInfo(final CMenuItemInfo menuItemInfo)
    {
        // Null until makeMenuItemInfo has run.
        return newsInfo;
    }
}
