/*
 * Sise submenu content view. Its constructors defer to CSubContentFrameView, and its menu data
 * comes from CSiseSubMenuFactory, which lists the Sise items with BIZ included.
 */
package common.UI.Menu.Current.Sise;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import common.UI.Menu.CMenuFactory;
import common.UI.Menu.CSubContentFrameView;

/**
 * Desc:
 * Sise Content 뷰
 */
public class CSiseContentFrameView extends CSubContentFrameView
{
    public CSiseContentFrameView(Context context)
    {
        super(context);
    }

    public CSiseContentFrameView(Context context, Bundle bundle)
    {
        super(context, bundle);
    }

    public CSiseContentFrameView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * Each call returns a new factory, so any caching is per instance.
     */
    @Override
    protected CMenuFactory getSubMenuFactory()
    {
        return new CSiseSubMenuFactory();
    }
}
