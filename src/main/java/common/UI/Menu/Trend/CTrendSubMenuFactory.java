/*
 * Builds the trend menu tree: a TREND root with JISUTOTAL, SISETOTAL, CHART and TOB children, plus
 * TRADING when bIncludeBidAsk is true. The no-argument makeMenuItemInfo caches the full five-child
 * tree and keeps its root for getParentMenuItemInfo.
 */
package common.UI.Menu.Trend;

import common.UI.Menu.CMenuFactory;
import common.UI.Menu.CMenuItemInfo;

import java.util.ArrayList;

public class CTrendSubMenuFactory extends CMenuFactory {

    private CMenuItemInfo _jisuInfo;
    @Override
    public ArrayList<CMenuItemInfo> makeMenuItemInfo() {
        if( _dataSource != null )
            return _dataSource;

        _dataSource = makeMenuItemInfo(true);
        _jisuInfo = _dataSource.get(0);

        return _dataSource;
    }

    /**
     * Builds a fresh list on each call and sets neither _dataSource nor _jisuInfo. With false, the
     * root has four children.
     */
    public ArrayList<CMenuItemInfo> makeMenuItemInfo(boolean bIncludeBidAsk) {
        ArrayList<CMenuItemInfo> menuItems = new ArrayList<>();
        CMenuItemInfo trendJisuInfo = getMenu_TREND_JISUTOTAL();
        menuItems.add(trendJisuInfo);

        CMenuItemInfo trendSisetotalInfo = getMenu_TREND_TREND_SISETOTAL();
        menuItems.add(trendSisetotalInfo);

        CMenuItemInfo chartInfo = getMenu_TREND_CHART();
        menuItems.add(chartInfo);

        CMenuItemInfo tobInfo = getMenu_TREND_TOB();
        menuItems.add(tobInfo);

        if(bIncludeBidAsk){
            CMenuItemInfo leverageInfo = getMenu_TREND_TRADING();
            menuItems.add(leverageInfo);
        }

        ArrayList<CMenuItemInfo> ret = new ArrayList<>();
        CMenuItemInfo finderMenuItemInfo = getMenu_TREND();
        finderMenuItemInfo.mMenuList = menuItems;
        ret.add(finderMenuItemInfo);

        return ret;
    }

    @Override
    public CMenuItemInfo getParentMenuItemInfo(CMenuItemInfo item) {
        // _jisuInfo holds the TREND root, not the JISUTOTAL child, and it is null until the cached
        // tree exists.
        return _jisuInfo;
    }
}
