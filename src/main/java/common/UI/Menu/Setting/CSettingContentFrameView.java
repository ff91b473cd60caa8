/*
 * Shows the settings pages, taking its menu tree from CSettingSubMenuFactory. Each selection calls
 * notifyPreContentPageOut before it adds a page. A main-menu node opens its first child, and a
 * sub-menu node opens itself.
 */
package common.UI.Menu.Setting;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import common.UI.Menu.CContentFrameView;
import common.UI.Menu.CMenuFactory;
import common.UI.Menu.CMenuItemInfo;

public class CSettingContentFrameView extends CContentFrameView {
    public CSettingContentFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CSettingContentFrameView(Context context, Bundle param){
        super(context,param);
    }

    public CSettingContentFrameView(Context context){
        super(context);
    }

    @Override
    protected CMenuFactory getMenuFactory() {
        return new CSettingSubMenuFactory();
    }

    @Override
    protected void setInitContent() {
        // Starts on the BASIC item, which the factory always puts first; the lock-screen item,
        // when present, follows it.
        initWithContent(_menuDataSource.get(0).mMenuList.get(0));
    }

    @Override
    public void onMainMenuItemSelected(CMenuItemInfo info) {
        notifyPreContentPageOut();
        // Throws if the picked node has no children.
        addContent(info.mMenuList.get(0));
    }

    @Override
    public void onSubMenuItemSelected(CMenuItemInfo info) {
        notifyPreContentPageOut();
        addContent(info);
    }

    @Override
    public void onMainMenuOpend() {}

    @Override
    public void onMainMenuClosed() {}
}
