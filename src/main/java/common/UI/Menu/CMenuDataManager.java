/*
 * Assembles the full menu tree from the per-section sub-menu factories and looks items up by view
 * id. The no-argument getAllMenuList builds the list once and caches it until clearMenu is called.
 * The boolean overload builds a fresh, uncached list on every call. The order-menu section comes
 * from a factory loaded by reflection from the app's package, and it is omitted when that class
 * cannot be loaded.
 */
package common.UI.Menu;

import common.Data.CDataManager;
import common.UI.Menu.Current.CCurrentSubMenuFactory;
import common.UI.Menu.Interest.CInterestSubMenuFactory;
import common.UI.Menu.ItemFinder.CItemFinderSubMenuFactory;
import common.UI.Menu.My.CMySubMenuFactory;
import common.UI.Menu.NotiEvent.CNotiEventSubMenuFactory;
import common.UI.Menu.RA.CRASubMenuFactory;
import common.UI.Menu.Setting.CSettingSubMenuFactory;
import common.UI.Menu.Trend.CTrendSubMenuFactory;
import common.Util.CDisplayManager;
import common.Util.CLog;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

public final class CMenuDataManager {
    private static final String TAG = CMenuDataManager.class.getSimpleName();
    
    private static CMenuDataManager instance;
    
    public static synchronized CMenuDataManager getInstance(){
        if (instance == null) {
            instance = new CMenuDataManager();
        }
        return instance;
    }

	/**
	 * Cached result of getAllMenuList(); null means the list is rebuilt on the next call.
	 */
	private List<CMenuItemInfo> mAllMenuList                                           = null;
    
    private CMenuDataManager(){
        
    }
    
    public List<CMenuItemInfo> getAllMenuList() {
        if (mAllMenuList == null) {
            mAllMenuList = new ArrayList<CMenuItemInfo>();
            
            // Sections are appended in display order, with the RA section placed right after the
            // interest section.
            mAllMenuList.addAll(new CInterestSubMenuFactory().makeMenuItemInfo());
            
            // 공통 주식앱이고 SIM이 준비된 경우에만 RA 메뉴를 추가한다. 
        	if (CDisplayManager.isCommonStockApp() && CDataManager.getInstance().getDeviceInfo().simReady) {
                mAllMenuList.addAll(new CRASubMenuFactory().makeMenuItemInfo());
        	}

            mAllMenuList.addAll(new CCurrentSubMenuFactory().makeMenuItemInfo());
            
            // 주문 연동
            CMenuFactory orderMenuFactory = getOrderMenuFactory();
            if(orderMenuFactory != null){
                mAllMenuList.addAll(orderMenuFactory.makeMenuItemInfo());
            }
            
            mAllMenuList.addAll(new CTrendSubMenuFactory().makeMenuItemInfo());
            mAllMenuList.addAll(new CItemFinderSubMenuFactory().makeMenuItemInfo());
            mAllMenuList.addAll(new CNotiEventSubMenuFactory().makeMenuItemInfo());
            
            mAllMenuList.addAll(new CMySubMenuFactory().makeMenuItemInfo());

            mAllMenuList.addAll(new CSettingSubMenuFactory().makeMenuItemInfo());
        }
        return mAllMenuList;
    }
    
    /**
     * Unlike the cached overload, this one passes the flag to the current and trend factories and
     * appends RA last instead of second.
     */
    public List<CMenuItemInfo> getAllMenuList(boolean isSimpleMarketInfoShowed) {
    	// This local list shadows the cached field and is never stored.
    	List<CMenuItemInfo> mAllMenuList = new ArrayList<CMenuItemInfo>();
    	 
        mAllMenuList.addAll(new CInterestSubMenuFactory().makeMenuItemInfo());
        
        // 기본메뉴
        mAllMenuList.addAll(new CCurrentSubMenuFactory().makeMenuItemInfo(isSimpleMarketInfoShowed));
        
        // 주문 연동
        CMenuFactory orderMenuFactory = getOrderMenuFactory();
        if(orderMenuFactory != null){
        	mAllMenuList.addAll(orderMenuFactory.makeMenuItemInfo());
        }
        
        mAllMenuList.addAll(new CTrendSubMenuFactory().makeMenuItemInfo(isSimpleMarketInfoShowed));
        mAllMenuList.addAll(new CItemFinderSubMenuFactory().makeMenuItemInfo());
        mAllMenuList.addAll(new CNotiEventSubMenuFactory().makeMenuItemInfo());
        
        mAllMenuList.addAll(new CMySubMenuFactory().makeMenuItemInfo());

        mAllMenuList.addAll(new CSettingSubMenuFactory().makeMenuItemInfo());

        // 공통 주식앱이고 SIM이 준비된 경우에만 RA 메뉴를 추가한다. 
    	if ( CDisplayManager.isCommonStockApp() && CDataManager.getInstance().getDeviceInfo().simReady ) {
            mAllMenuList.addAll(new CRASubMenuFactory().makeMenuItemInfo());
    	}
        
        return mAllMenuList;
    }
    
    public CMenuFactory getOrderMenuFactory(){
        CMenuFactory orderMenuFactory = null;
        
        try{
            String pkgName = CDataManager.getInstance().getAppInfo().packageName;
            // The class name is "<app package>.UI.Order.COrderSubMenuFactory", and the class needs
            // a public no-argument constructor.
            String classname = pkgName + ".UI.Order.COrderSubMenuFactory";
            
			if (CLog.mUseLogSetting)
				CLog.i(TAG, "getOrderSubMenu():classname=" + classname);
			
			Class<?> orderMenuFactoryClazz = Class.forName(classname);
			Constructor<?> constructor = orderMenuFactoryClazz.getConstructor();
			orderMenuFactory = (CMenuFactory) constructor.newInstance();
        }catch(Exception e){
			if (CLog.mUseLogSetting)
				CLog.e(TAG, "getOrderSubMenu", e);
        }
        
        return orderMenuFactory;
    }
    
    public CMenuItemInfo getMenuItemInfo(int menuId){
    	// Returns a matching item, or null when no item at any of the three levels has this id.
    	CMenuItemInfo menuItemInfo = null;

    	// Uses the cached list, building it on first use. It searches three levels: each top item,
    	// its children and their children.
    	for ( CMenuItemInfo firstDepth : getAllMenuList() ) {
            if (menuId == firstDepth.viewID) {
            	menuItemInfo = firstDepth;
            	break;
            }
            
            for ( CMenuItemInfo secondDepth : firstDepth.mMenuList) {
                if (menuId == secondDepth.viewID) {
                	menuItemInfo = secondDepth;
                	break;
                }                   	
                
            	for( CMenuItemInfo thirdDepth : secondDepth.mMenuList ) {
                    if (menuId == thirdDepth.viewID) {
                    	menuItemInfo = thirdDepth;
                    	break;
                    }                   	
            	}
            }
    	}

    	return menuItemInfo;
    }
    
    public void clearMenu() {
        // Drops the cache so the next getAllMenuList call runs every factory again.
        mAllMenuList = null;
    }
}
