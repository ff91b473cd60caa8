/*
 * Shows the BizInfo submenu content: the three constructors only pass their arguments to
 * CSubContentFrameView, and the one override supplies the factory that builds its menu data.
 */
package common.UI.Menu.Current.BizInfo;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import common.UI.Menu.CMenuFactory;
import common.UI.Menu.CSubContentFrameView;

/**
 * Desc:
 * BizInfo Content 뷰
 */
public class CBizInfoContentFrameView extends CSubContentFrameView
{
    public CBizInfoContentFrameView(Context context)
    {
        super(context);
    }

    public CBizInfoContentFrameView(Context context, Bundle bundle)
    {
        super(context, bundle);
    }

    public CBizInfoContentFrameView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Each call returns a new CBizInfoSubMenuFactory.
     */
    @Override
    protected CMenuFactory getSubMenuFactory()
    {
        return new CBizInfoSubMenuFactory();
    }
}
