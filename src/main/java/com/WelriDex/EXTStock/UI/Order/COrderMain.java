/*
 * Content frame for the order section. It builds its menus with COrderSubMenuFactory. On each menu
 * selection it first tells the current page it is leaving, then adds the chosen item's content.
 */
package com.WelriDex.EXTStock.UI.Order;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import common.UI.Menu.CContentFrameView;
import common.UI.Menu.CMenuFactory;
import common.UI.Menu.CMenuItemInfo;

public class COrderMain extends CContentFrameView {
	public COrderMain(Context context) {
		super(context);
	}

	public COrderMain(Context context, Bundle cbdata) {
		super(context, cbdata);
	}

	public COrderMain(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static final int REQUEST_CODE_ORDER = 1050;
	
	public static final String INTENT_KEY_ORDER_EXPERT = "intent_key_order_expert";
	public static final String INTENT_KEY_ORDER_STOCK_LIST = "intent_key_order_list";
	public static final String INTENT_KEY_ORDER_STOCK_VERSION = "_intent_key_order_stock_version";
	public static final String INTENT_KEY_ORDER_STOCK_POSITION = "intent_key_order_stock_position";

	@Override
	protected CMenuFactory getMenuFactory() {
		return new COrderSubMenuFactory();
	}

	@Override
	protected void setInitContent() {
		// Opens the first item of the first menu group, so the factory must yield at least one
		// group with at least one item, or get(0) throws.
		initWithContent(_menuDataSource.get(0).mMenuList.get(0));
	}

	@Override
	public void onSubMenuItemSelected(CMenuItemInfo menuItem) {
		notifyPreContentPageOut();
		addContent(menuItem);
	}

	@Override
	public void onMainMenuItemSelected(CMenuItemInfo menuItem) {
		notifyPreContentPageOut();
		// A main menu item opens its first sub item, so selecting one needs a non-empty mMenuList.
		addContent(menuItem.mMenuList.get(0));
	}

	@Override
	public void onMainMenuOpend() {
	}

	@Override
	public void onMainMenuClosed() {
	}
}
