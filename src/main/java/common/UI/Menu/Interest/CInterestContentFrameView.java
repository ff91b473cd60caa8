/*
 * Shows interest-menu screens from the tree built by CInterestSubMenuFactory, starting at the
 * child for the current interest group. Selecting a main entry opens its first child, and
 * selecting a sub entry opens that entry directly. Both paths call notifyPreContentPageOut before
 * addContent.
 */
package common.UI.Menu.Interest;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import common.Data.CInterestGroupInfo;
import common.Data.CInterestGroupManager;
import common.UI.Menu.CContentFrameView;
import common.UI.Menu.CMenuFactory;
import common.UI.Menu.CMenuItemInfo;

public class CInterestContentFrameView extends CContentFrameView
{
	public CInterestContentFrameView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CInterestContentFrameView(Context ctx, Bundle savedInstanceState) {
		super(ctx, savedInstanceState);
	}

	public CInterestContentFrameView(Context context) {
		super(context);
	}

	@Override
	protected CMenuFactory getMenuFactory() {
		return new CInterestSubMenuFactory();
	}

	@Override
	protected void setInitContent() {
		int group_id = CInterestGroupManager.getInstance().getCurrentInterestGroupID();
		// The group's index picks a child of the root, so it must fall inside the eleven children
		// the factory builds or the list lookup throws.
		int main_index = CInterestGroupInfo.idToIndex(group_id);
		CMenuItemInfo itemInfo = _menuDataSource.get(0).mMenuList.get(main_index);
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
