/*
 * Shows the notification/event menu pages, taking its menu tree from CNotiEventSubMenuFactory.
 * Every selection first calls notifyPreContentPageOut and then adds a page. A main-menu node opens
 * its first child, and a sub-menu node opens itself.
 */
package common.UI.Menu.NotiEvent;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import common.UI.Menu.CContentFrameView;
import common.UI.Menu.CMenuFactory;
import common.UI.Menu.CMenuItemInfo;

public class CNotiEventContentFrameView extends CContentFrameView {

    public CNotiEventContentFrameView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CNotiEventContentFrameView(Context context, Bundle param){
        super(context,param);
    }

    public CNotiEventContentFrameView(Context context){
        super(context);
    }

    @Override
    protected CMenuFactory getMenuFactory() {
        return new CNotiEventSubMenuFactory();
    }

    @Override
    protected void setInitContent() {
        // Starts on the first child of the root, which is the EVENT item in the factory's order.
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
