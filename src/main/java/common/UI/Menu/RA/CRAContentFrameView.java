/*
 * Shows the RA service pages, taking its menu tree from CRASubMenuFactory. Each selection calls
 * notifyPreContentPageOut before it adds a page. A main-menu node opens its first child, and a
 * sub-menu node opens itself.
 */
package common.UI.Menu.RA;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import common.UI.Menu.CContentFrameView;
import common.UI.Menu.CMenuFactory;
import common.UI.Menu.CMenuItemInfo;

public class CRAContentFrameView extends CContentFrameView {

    public CRAContentFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CRAContentFrameView(Context context, Bundle param){
        super(context,param);
    }

    public CRAContentFrameView(Context context){
        super(context);
    }

    @Override
    protected CMenuFactory getMenuFactory() {
        return new CRASubMenuFactory();
    }

    @Override
    protected void setInitContent() {
        // Starts on the root's only child, the PORTFOLIO item.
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
