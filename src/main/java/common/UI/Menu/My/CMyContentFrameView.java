/*
 * Shows the My menu screens from the tree built by CMySubMenuFactory, opening the root's first
 * child at start. Selecting a main entry opens that entry's first child, and selecting a sub entry
 * opens the entry itself. Both paths first call notifyPreContentPageOut.
 */
package common.UI.Menu.My;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import common.UI.Menu.CContentFrameView;
import common.UI.Menu.CMenuFactory;
import common.UI.Menu.CMenuItemInfo;

public class CMyContentFrameView extends CContentFrameView
{
	public CMyContentFrameView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CMyContentFrameView(Context ctx, Bundle savedInstanceState) {
		super(ctx, savedInstanceState);
	}

	public CMyContentFrameView(Context context) {
		super(context);
	}

	@Override
	protected CMenuFactory getMenuFactory() {
		// Both branches return a CMySubMenuFactory, so the same tree is used whatever the login
		// state.
		if (CMenuFactory.isLogin()) {
			return new CMySubMenuFactory();
		} else {
			return new CMySubMenuFactory();
		}
	}

	@Override
	protected void setInitContent() {
		// Index 0 is the MY_MAIN entry, the first child the factory adds.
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

    @Override
    public void onLayoutRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes permission results straight to the base view.
        super.onLayoutRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
