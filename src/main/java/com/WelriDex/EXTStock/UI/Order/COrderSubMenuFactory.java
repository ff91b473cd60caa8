/*
 * Builds, on the first call, a one-entry ORDER menu whose single child loads COrderMainView by
 * class name, and gives that ORDER item as the parent of any child.
 */
package com.WelriDex.EXTStock.UI.Order;

import common.Data.CDataManager;
import common.UI.Menu.CMenuFactory;
import common.UI.Menu.CMenuItemInfo;
import common.Util.IKeepClassForProguard;

import java.util.ArrayList;

public class COrderSubMenuFactory extends CMenuFactory implements IKeepClassForProguard {

	private CMenuItemInfo orderInfo;

	@Override
	public ArrayList<CMenuItemInfo> makeMenuItemInfo() {
		// Later calls return the cached list, so orderInfo keeps the value set on the first build.
		if (_dataSource != null)
			return _dataSource;

		_dataSource = new ArrayList<CMenuItemInfo>();

		ArrayList<CMenuItemInfo> child = new ArrayList<CMenuItemInfo>();

		// Order
		orderInfo = getMenu_ORDER();

		CMenuItemInfo orderChildInfo = getMenu_ORDER_ORDER();
		orderChildInfo.loadPath = CDataManager.getInstance().getAppInfo().packageName + ".UI.Order.COrderMainView";
		child.add(orderChildInfo);
		orderInfo.mMenuList = child;
		_dataSource.add(orderInfo);

		return _dataSource;
	}

	@Override
	public CMenuItemInfo getParentMenuItemInfo(CMenuItemInfo childMenu) {
		return orderInfo;
	}

}
