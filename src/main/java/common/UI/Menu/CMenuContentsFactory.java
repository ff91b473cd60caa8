/*
 * Creates views by reflection. Content views come from the class name stored in a menu item, and
 * the order menu provider comes from a class inside the app's own package. Failures are not thrown
 * to the caller: content loading falls back to an error view, and the provider lookup yields null.
 */
package common.UI.Menu;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import common.UI.Component.Content.CBaseView;
import common.UI.Component.Content.CErrorView;
import common.UI.R;
import common.Util.CLog;

import java.lang.reflect.Constructor;

public abstract class CMenuContentsFactory {
    private static final String TAG = CMenuContentsFactory.class.getSimpleName();
    
    public interface IOrderMenuProvider{
        public View getOrderMenuView();
    }
    
    public static CBaseView loadContentView(Context context, CMenuItemInfo menuItem) {
    	return loadContentView(context, menuItem, null);
    }
    
    public static CBaseView loadContentView(Context context, CMenuItemInfo menuItem, ISelectMenuListener accessListener){
    	CBaseView contentView = null;
        try {
            String className = menuItem.loadPath;
            
            if(CLog.mUseLogSetting) CLog.i(TAG, "loadContentView.classname=" + className);
            
            Class<?> clazz = Class.forName(className);
            
            // The bundle decides the constructor: (Context) without one, (Context, Bundle) with
            // one. The class must declare the matching public constructor.
            if ( menuItem.bundle == null ) {
            	Constructor<?> subClazzConstructor = clazz.getConstructor(Context.class);
            	contentView = (CBaseView)subClazzConstructor.newInstance(context);
            } else {
            	Constructor<?> subClazzConstructor = clazz.getConstructor(Context.class, Bundle.class);
            	contentView = (CBaseView)subClazzConstructor.newInstance(context, menuItem.bundle);
            }
        }
        catch (Exception e) {
            CLog.e(TAG, "loadContentView", e);
            contentView = new CErrorView(context); 
        }
        
        if ( contentView != null) {
        	// The plain tag carries the menu item, and the keyed tag carries the listener, which
        	// may be null.
        	contentView.setTag(menuItem);
        	contentView.setTag(R.integer.menu_access_tag_key, accessListener);
        }
        
        return contentView;
    }
    
    public static IOrderMenuProvider create(Context context){
        if(CLog.mUseLogSetting) CLog.d(TAG, "create():context=" + context);
        IOrderMenuProvider orderMenuProvider = null;
        try {
            String orderMenuProviderImpl = "UI.COrderMenuProviderImpl";

            // Resolved as "<package name>.UI.COrderMenuProviderImpl". An app without that class
            // gets null.
            Class<?> clazz = Class.forName(context.getPackageName() + "." + orderMenuProviderImpl);
            
            for ( Constructor<?> constructor : clazz.getConstructors() ) {
            	Class<?>[] parameterTypes = constructor.getParameterTypes();

            	// Only a public constructor taking exactly one Context is used. Without one, the
            	// result stays null.
            	if ( parameterTypes != null && parameterTypes.length == 1 && parameterTypes[0].getName().equals("android.content.Context") ) {
                	orderMenuProvider = (IOrderMenuProvider)constructor.newInstance(context);
            	}
            }
        }
        catch (ClassNotFoundException e) {
            CLog.d(TAG, "create", e);
        }
        catch (Exception e) {
            CLog.e(TAG, "create", e);
        }

        return orderMenuProvider;
    }
}
