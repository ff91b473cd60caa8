/*
 * Builds the item-finder menu tree once, as a single root whose child list is set to five entries,
 * and caches it in _dataSource for later calls.
 */
package common.UI.Menu.ItemFinder;

import common.UI.Menu.CMenuFactory;
import common.UI.Menu.CMenuItemInfo;

import java.util.ArrayList;

public class CItemFinderSubMenuFactory extends CMenuFactory
{
	private CMenuItemInfo finderInfo;

	@Override
	public ArrayList<CMenuItemInfo> makeMenuItemInfo() {
		if( _dataSource != null ) return _dataSource;

        _dataSource = new ArrayList<CMenuItemInfo>();
        ArrayList<CMenuItemInfo> subItems = new ArrayList<CMenuItemInfo>();

		// 1depth : 종목찾기
		finderInfo = this.getMenu_ITEMFINDER();
		{
			subItems.add(getMenu_ITEMFINDER_HOT());
			subItems.add(getMenu_ITEMFINDER_INTBEST());
			subItems.add(getMenu_ITEMFINDER_HOLDBEST());
			subItems.add(getMenu_ITEMFINDER_RANK());
			subItems.add(getMenu_ITEMFINDER_POWER());
		}
        finderInfo.mMenuList = subItems;

		_dataSource.add(finderInfo);

		return _dataSource;
	}

	@Override
	public CMenuItemInfo getParentMenuItemInfo(CMenuItemInfo itemInfo) {
		// Returns the root whatever entry is passed; it is null until makeMenuItemInfo has run.
		return finderInfo;
	}

}
