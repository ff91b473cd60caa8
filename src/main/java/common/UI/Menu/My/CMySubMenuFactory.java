/*
 * Builds the My menu tree once, as one root whose child list is set to the main and portfolio
 * entries, and caches it in _dataSource.
 */
package common.UI.Menu.My;

import common.UI.Menu.CMenuFactory;
import common.UI.Menu.CMenuItemInfo;

import java.util.ArrayList;

public class CMySubMenuFactory extends CMenuFactory
{
	private CMenuItemInfo myInfo;

	@Override
	public ArrayList<CMenuItemInfo> makeMenuItemInfo() {
		if( _dataSource != null ) return _dataSource;

        _dataSource = new ArrayList<CMenuItemInfo>();
        ArrayList<CMenuItemInfo> subItems = new ArrayList<CMenuItemInfo>();

		// 1depth : My
		myInfo = this.getMenu_MY();
		{
			subItems.add(getMenu_MY_MAIN());

			subItems.add(getMenu_MY_PORTFOLIO());
		}
        myInfo.mMenuList = subItems;

		_dataSource.add(myInfo);

		return _dataSource;
	}

	@Override
	public CMenuItemInfo getParentMenuItemInfo(CMenuItemInfo itemInfo) {
		// Returns the root for any entry passed; it is null before the first build.
		return myInfo;
	}
}
