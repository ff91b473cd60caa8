/*
 * Builds the current-price menu tree: one root item whose children are the Sise, News and BizInfo
 * groups, each filled by a static helper. makeMenuItemInfo() caches the tree built with bShowBiz
 * true and remembers its root, which getParentMenuItemInfo then returns for any item. The Sise,
 * News and BizInfo sub-factories call the same static helpers, so those menus list the same
 * children in the same order.
 */
package common.UI.Menu.Current;

import common.UI.Menu.CMenuFactory;
import common.UI.Menu.CMenuItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:
 * 현재가 서브 데이터정의 파일
 */
public class CCurrentSubMenuFactory extends CMenuFactory
{
    /**
     * Root item of the cached tree; stays null until makeMenuItemInfo() runs.
     */
    private CMenuItemInfo _currentInfo;

    public CCurrentSubMenuFactory()
    {

    }

    /**
     * 현재가 메뉴 데이터 생성
     */
    @Override
    public ArrayList<CMenuItemInfo> makeMenuItemInfo()
    {
        // Only the first call builds the tree; later calls return the same list.
        if (_dataSource != null)
            return _dataSource;

        // Passing true puts the BIZ entry in the Sise group, so that group has seven children.
        _dataSource = makeMenuItemInfo(true);
        _currentInfo = _dataSource.get(0);

        return _dataSource;
    }

    /**
     * Builds a new tree on each call and leaves the cache alone. The result is a one-element list
     * holding the root, whose mMenuList has Sise, News and BizInfo in that order; the flag only
     * decides whether the Sise group includes BIZ.
     */
    public ArrayList<CMenuItemInfo> makeMenuItemInfo(boolean bShowBiz)
    {
        ArrayList<CMenuItemInfo> dataSource = new ArrayList<CMenuItemInfo>();

        ArrayList<CMenuItemInfo> subMenuList = new ArrayList<CMenuItemInfo>();// subMenu Root 계정.

        CMenuItemInfo mInfo = getMenu_CURRENT();

        // Siese
        CMenuItemInfo menuSise = getMenu_CURRENT_SISE();
        menuSise.mMenuList = makeCurrentSiseMenuItemInfo(bShowBiz);
        subMenuList.add(menuSise);

        // News
        CMenuItemInfo menuNews = getMenu_CURRENT_NEWS();
        menuNews.mMenuList = makeCurrentNewsMenuItemInfo();
        subMenuList.add(menuNews);

        // BizInfo
        CMenuItemInfo menuBizInfo = getMenu_CURRENT_BIZINFO();
        menuBizInfo.mMenuList = makeCurrentBizInfoMenuItemInfo();
        subMenuList.add(menuBizInfo);

        mInfo.mMenuList = subMenuList;
        dataSource.add(mInfo);

        return dataSource;
    }

    @Override
    public CMenuItemInfo getParentMenuItemInfo(final CMenuItemInfo menuItemInfo)
    {
        // Ignores its argument; returns null before makeMenuItemInfo() has been called.
        return _currentInfo;
    }

    /**
     * Gives seven entries when bShowBiz is true and six otherwise. BIZ sits between PERDAY and
     * OUTTIME, so OUTTIME moves from index 5 to index 4 when BIZ is left out; the stock board
     * (a new-window menu) comes last.
     */
    public static List<CMenuItemInfo> makeCurrentSiseMenuItemInfo(boolean bShowBiz)
    {
        List<CMenuItemInfo> subSubMenuList = new ArrayList<CMenuItemInfo>();

        subSubMenuList.add(CMenuFactory.getMenu_CURRENT_SISE_PRICE());
        subSubMenuList.add(CMenuFactory.getMenu_CURRENT_SISE_CHART());
        subSubMenuList.add(CMenuFactory.getMenu_CURRENT_SISE_CONCLUSION());
        subSubMenuList.add(CMenuFactory.getMenu_CURRENT_SISE_PERDAY());

        /*bShowBiz가 true 일때만 아래 메뉴 추가*/
        if (bShowBiz == true)
            subSubMenuList.add(CMenuFactory.getMenu_CURRENT_SISE_BIZ());

        subSubMenuList.add(CMenuFactory.getMenu_CURRENT_SISE_OUTTIME());
        // 종목게시판 (새창)
        subSubMenuList.add(CMenuFactory.getMenu_CURRENT_SISE_GUESTBOARD());

        return subSubMenuList;
    }

    /**
     * Seven news entries in fixed order, NEWS first and TOTALSCRAP last, in a new list on each
     * call.
     */
    public static List<CMenuItemInfo> makeCurrentNewsMenuItemInfo()
    {
        List<CMenuItemInfo> subSubMenuList = new ArrayList<CMenuItemInfo>();

        subSubMenuList.add(CMenuFactory.getMenu_CURRENT_NEWS_NEWS());
        subSubMenuList.add(CMenuFactory.getMenu_CURRENT_NEWS_TOTALNEWS());
        subSubMenuList.add(CMenuFactory.getMenu_CURRENT_NEWS_DISC());
        subSubMenuList.add(CMenuFactory.getMenu_CURRENT_NEWS_TOTALDISC());
        subSubMenuList.add(CMenuFactory.getMenu_CURRENT_NEWS_PORTAL());
        subSubMenuList.add(CMenuFactory.getMenu_CURRENT_NEWS_SCRAP());
        subSubMenuList.add(CMenuFactory.getMenu_CURRENT_NEWS_TOTALSCRAP());

        return subSubMenuList;
    }

    /**
     * Four entries in fixed order: CONS, FIN, INFO, RATE.
     */
    public static List<CMenuItemInfo> makeCurrentBizInfoMenuItemInfo()
    {
        List<CMenuItemInfo> subSubMenuList = new ArrayList<CMenuItemInfo>();
        
        subSubMenuList.add(CMenuFactory.getMenu_CURRENT_BIZINFO_CONS());
        subSubMenuList.add(CMenuFactory.getMenu_CURRENT_BIZINFO_FIN());
        subSubMenuList.add(CMenuFactory.getMenu_CURRENT_BIZINFO_INFO());
        subSubMenuList.add(CMenuFactory.getMenu_CURRENT_BIZINFO_RATE());

        return subSubMenuList;
    }

    /**
     * A one-entry list holding DIAG_MAIN.
     */
    public static List<CMenuItemInfo> makeCurrentDiagMenuItemInfo()
    {
        List<CMenuItemInfo> subSubMenuList = new ArrayList<CMenuItemInfo>();

        subSubMenuList.add(CMenuFactory.getMenu_CURRENT_DIAG_MAIN());
        return subSubMenuList;
    }
}
