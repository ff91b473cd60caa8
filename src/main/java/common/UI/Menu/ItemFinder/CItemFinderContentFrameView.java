/*
 * Shows item-finder screens from the one-root tree built by CItemFinderSubMenuFactory, opening the
 * root's first child at start. Selecting a main entry opens its first child, and selecting a sub
 * entry opens that entry directly, each after notifyPreContentPageOut.
 */
package common.UI.Menu.ItemFinder;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import common.UI.Menu.CContentFrameView;
import common.UI.Menu.CMenuFactory;
import common.UI.Menu.CMenuItemInfo;

public class CItemFinderContentFrameView extends CContentFrameView
{
	public CItemFinderContentFrameView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CItemFinderContentFrameView(Context ctx, Bundle savedInstanceState) {
		super(ctx, savedInstanceState);
	}

	public CItemFinderContentFrameView(Context context) {
		super(context);
	}

	@Override
	protected CMenuFactory getMenuFactory() {
		return new CItemFinderSubMenuFactory();
	}

	@Override
	protected void setInitContent() {
		// Index 0 of the root's children is the HOT entry, the first one the factory adds.
		CMenuItemInfo itemInfo = _menuDataSource.get(0).mMenuList.get(0);
		initWithContent(itemInfo);
	}

	@Override
	public void onMainMenuItemSelected(CMenuItemInfo itemInfo) {
		notifyPreContentPageOut();
		CMenuItemInfo subMenuInfo = itemInfo.mMenuList.get(0);
		addContent(subMenuInfo);
	}

	@Override
	public void onSubMenuItemSelected(CMenuItemInfo itemInfo) {
		notifyPreContentPageOut();
		addContent(itemInfo);
	}

	@Override
	public void onMainMenuOpend() {
		
	}

	@Override
	public void onMainMenuClosed() {
		
	}
}
