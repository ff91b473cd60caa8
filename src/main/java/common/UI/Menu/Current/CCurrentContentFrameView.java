/*
 * Top-level content view for the current-price menu. CCurrentSubMenuFactory supplies a tree whose
 * single root holds the Sise, News and BizInfo groups. A selection from the main menu or the sub
 * menu first tells the previous page it is leaving, then adds a new content page.
 */
package common.UI.Menu.Current;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import common.UI.Menu.CContentFrameView;
import common.UI.Menu.CMenuFactory;
import common.UI.Menu.CMenuItemInfo;

/**
 * Desc:
 * 현재가 클릭시 보여지는 뷰
 */
public class CCurrentContentFrameView extends CContentFrameView
{
    public CCurrentContentFrameView(Context context)
    {
        super(context);
    }

    public CCurrentContentFrameView(Context context, Bundle bundle)
    {
        super(context, bundle);
    }

    public CCurrentContentFrameView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected CMenuFactory getMenuFactory()
    {
        return new CCurrentSubMenuFactory();
    }

    /**
     * 객체 초기화시 기본화면 설정
     */
    @Override
    protected void setInitContent()
    {
        // Opens the first child of the first root, which is the Sise group with that factory; both
        // lists must be non-empty.
        initWithContent(_menuDataSource.get(0).mMenuList.get(0));
    }

    @Override
    public void onSubMenuItemSelected(final CMenuItemInfo menuItemInfo)
    {
        notifyPreContentPageOut();
        addContent(menuItemInfo);
    }

    @Override
    public void onMainMenuItemSelected(final CMenuItemInfo menuItemInfo)
    {
        notifyPreContentPageOut();
        addContent(menuItemInfo.mMenuList.get(0));// 대메뉴 선택시 첫 번째 서브메뉴를 표시
    }

    @Override
    public void onMainMenuOpend()
    {

    }

    @Override
    public void onMainMenuClosed()
    {

    }
}
