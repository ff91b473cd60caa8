/*
 * News submenu content view that gets its menu data from CNewsSubMenuFactory. It extends back
 * handling: a back press the parent leaves unhandled on screen 2020030 makes the activity select
 * menu 2020010.
 */
package common.UI.Menu.Current.News;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import common.UI.CBaseActivity;
import common.UI.Menu.CMenuFactory;
import common.UI.Menu.CMenuItemInfo;
import common.UI.Menu.CSubContentFrameView;

/**
 * Desc:
 * 뉴스 Content 뷰
 */
public class CNewsContentFrameView extends CSubContentFrameView
{
    public CNewsContentFrameView(Context context)
    {
        super(context);
    }

    public CNewsContentFrameView(Context context, Bundle bundle)
    {
        super(context, bundle);
    }

    public CNewsContentFrameView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected CMenuFactory getSubMenuFactory()
    {
        return new CNewsSubMenuFactory();
    }

    @Override
    public boolean onLayoutBackPressed()
    {
        // The parent handles the press first; the redirect is tried only when it returns false.
        boolean bBack = super.onLayoutBackPressed();

        CMenuItemInfo info = getCurrentMenuItemInfo();

        // 상위에서 처리되지 않은 뒤로가기를 2020030 화면에서 받으면 2020010 메뉴로 이동
        if (!bBack && info != null && info.viewID == 2020030)
        {
            Bundle bundle = new Bundle();

            // The depth one, two and three ids give the full path of the target menu, top level
            // first.
            bundle.putInt("_intent_one_depth_id", 2000000);
            bundle.putInt("_intent_two_depth_id", 2020000);
            bundle.putInt("_intent_three_depth_id", 2020010);

            ((CBaseActivity) getContext()).doSelectMenu(bundle);

            // Returns true, so the press counts as handled, the same as one the parent consumed.
            bBack = true;
        }

        return bBack;
    }
}
