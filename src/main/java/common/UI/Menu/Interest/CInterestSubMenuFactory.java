/*
 * Builds the interest menu tree once, as one root with eleven child entries cached in _dataSource,
 * and maps interest group IDs to view IDs.
 */
package common.UI.Menu.Interest;

import common.UI.Menu.CMenuFactory;
import common.UI.Menu.CMenuItemInfo;

import java.util.ArrayList;

public class CInterestSubMenuFactory extends CMenuFactory
{
	private CMenuItemInfo interestInfo;

	@Override
	public ArrayList<CMenuItemInfo> makeMenuItemInfo() {
		if( _dataSource != null ) return _dataSource;

        _dataSource = new ArrayList<CMenuItemInfo>();
        ArrayList<CMenuItemInfo> subItems = new ArrayList<CMenuItemInfo>();

		// 1depth : 관심
		interestInfo = this.getMenu_INTEREST();
		{
			subItems.add(getMenu_INTEREST_MAINRECENT());

			subItems.add(getMenu_INTEREST_MAIN1());
			subItems.add(getMenu_INTEREST_MAIN2());
			subItems.add(getMenu_INTEREST_MAIN3());
			subItems.add(getMenu_INTEREST_MAIN4());
			subItems.add(getMenu_INTEREST_MAIN5());
			subItems.add(getMenu_INTEREST_MAIN6());
			subItems.add(getMenu_INTEREST_MAIN7());
			subItems.add(getMenu_INTEREST_MAIN8());
			subItems.add(getMenu_INTEREST_MAIN9());
			subItems.add(getMenu_INTEREST_MAIN10());
		}
        // The root's child list is replaced by subItems rather than appended to.
        interestInfo.mMenuList = subItems;

		_dataSource.add(interestInfo);

		return _dataSource;
	}

	@Override
	public CMenuItemInfo getParentMenuItemInfo(CMenuItemInfo itemInfo) {
		// Returns the root whatever entry is passed; it is null before the first build.
		return interestInfo;
	}

	/**
	 * Scales the group ID by 10000 and adds 1000000, so group 3 gives 30000 + 1000000 = 1030000;
	 * group 0 instead returns 1110000.
	 */
	public static int convertGroupIDToViewID(int groupID) {
		int viewID = groupID * 10000;
		if (viewID == 0) {
			return 1110000;
		}
		return viewID + 1000000;
	}

}
