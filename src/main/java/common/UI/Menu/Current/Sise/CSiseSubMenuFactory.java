package common.UI.Menu.Current.Sise;

import common.UI.Menu.CMenuFactory;
import common.UI.Menu.CMenuItemInfo;
import common.UI.Menu.Current.CCurrentSubMenuFactory;

import java.util.ArrayList;

/**
 * Desc:
 * Sise 메뉴 데이터 처리
 */
public class CSiseSubMenuFactory extends CMenuFactory
{
    private CMenuItemInfo siseInfo;

    public CSiseSubMenuFactory()
    {

    }

    /**
     * Sise 메뉴 데이터 생성
     */
    @Override
    public ArrayList<CMenuItemInfo> makeMenuItemInfo()
    {
        if (_dataSource != null)
            return _dataSource;

        _dataSource = new ArrayList<CMenuItemInfo>();
        siseInfo = CMenuFactory.getMenu_CURRENT_SISE();
        // Always passes true, so this standalone Sise list always includes the BIZ entry (seven
        // items).
        siseInfo.mMenuList = CCurrentSubMenuFactory.makeCurrentSiseMenuItemInfo(true);

        _dataSource.add(siseInfo);

        return _dataSource;
    }

    @Override
    public CMenuItemInfo getParentMenuItemInfo(final CMenuItemInfo menuItemInfo)
    {
        // Returns the Sise root for any item. It is null until makeMenuItemInfo() has run.
        return siseInfo;
    }
}
