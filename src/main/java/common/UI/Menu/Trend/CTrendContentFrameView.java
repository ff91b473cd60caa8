/*
 * Shows the trend pages, taking its menu tree from CTrendSubMenuFactory. Each selection calls
 * notifyPreContentPageOut before it adds a page. A main-menu node opens its first child, and a
 * sub-menu node opens itself.
 */
package common.UI.Menu.Trend;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import common.UI.Menu.CContentFrameView;
import common.UI.Menu.CMenuFactory;
import common.UI.Menu.CMenuItemInfo;

public class CTrendContentFrameView extends CContentFrameView {
    public CTrendContentFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CTrendContentFrameView(Context context, Bundle param){
        super(context,param);
    }

    public CTrendContentFrameView(Context context){
        super(context);
    }

    @Override
    protected CMenuFactory getMenuFactory() {
        return new CTrendSubMenuFactory();
    }

    @Override
    protected void setInitContent() {
        // Starts on the first child of the TREND root, which is the JISUTOTAL item.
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
