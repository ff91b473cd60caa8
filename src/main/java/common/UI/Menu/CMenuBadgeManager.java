/*
 * Persists menu badge state in the app's shared preferences and reads it back for the menu screen.
 * Response objects feed it: an event response records its last update time, and a menu-list
 * response records the ids flagged for a badge. Entering the event menu copies that update time
 * into a second key. isEventBadgeOn compares the two keys, so the event badge lights only when an
 * update arrives that is newer than the last visit. All state lives in preferences, so the
 * singleton keeps no fields of its own.
 */
package common.UI.Menu;

import android.content.Context;
import android.content.SharedPreferences;

import common.Data.CPrefManager;
import common.Data.Network.Res.CTR_EV02;
import common.Data.Network.Res.CTR_EV08;
import common.Util.CLog;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * <pre>
 * 메뉴 배지 매니저
 *
 * 전문 확인후 배지 상태 저장
 * 메뉴화면 진입시 배지 상태 펼처주고 비활성화
 * 
 * </pre>
 */

public class CMenuBadgeManager {
	
    private static final String TAG                  			= CMenuBadgeManager.class.getSimpleName();
    
    /**
     * Event update time taken from the response. It is compared with BADGE_KEY_EVENT_IN, which
     * holds the update time that was current at the last event-menu entry.
     */
    private static final String BADGE_KEY_EVENT_TR       		= "_menubadge_event_tr";
    private static final String BADGE_KEY_EVENT_IN       		= "_menubadge_event_in";
    private static final String BADGE_KEY_MENU_ID       		= "_menubadge_id";
    
	private static CMenuBadgeManager instance;
	
	public static CMenuBadgeManager getInstance() {
		if (instance == null) {
            instance = new CMenuBadgeManager();
        }

		return instance;
	}

	public void initBadgeState() {
	}
	
	public void setBadgeState(Context context, CTR_EV02 data) {
		SharedPreferences settings = CPrefManager.getInstance(context).getSharedPreferences();
		SharedPreferences.Editor editor = settings.edit();        
        
		editor.putLong(BADGE_KEY_EVENT_TR, data.lastUpdateTime);
		CLog.d(TAG, String.format("setBadgeState %s : %d", BADGE_KEY_EVENT_TR, data.lastUpdateTime));
		
        editor.commit();
	}
	
	public void setBadgeState(Context context, CTR_EV08 listData) {
		SharedPreferences settings = CPrefManager.getInstance(context).getSharedPreferences();
		SharedPreferences.Editor editor = settings.edit();        
        
		Set<String> menuIds = new HashSet<>();
		
		// Only the first listCnt rows are read, so listCnt must not exceed rowList's size. Rows
		// whose menuFlag is not exactly "Y" are left out.
		for ( int i=0; i<listData.listCnt; i++ ) {
			if ("Y".equals(listData.rowList.get(i).menuFlag)) {
				menuIds.add(listData.rowList.get(i).menuId);
			}
		}
		
		// The new set replaces any earlier one, so ids missing from this response lose their
		// badge.
		editor.putStringSet(BADGE_KEY_MENU_ID, menuIds);
		
        editor.commit();
	}
	
	public void setBadgeState(Context context, int viewId, IMenuBadgeCallBack badgeListener) {
		// 이벤트 메뉴 진입시 마지막 전문 시간을 진입 시간으로 저장
		if (viewId == 7000000 ) {
			SharedPreferences settings = CPrefManager.getInstance(context).getSharedPreferences();
	        long lastTransactionTime = settings.getLong(BADGE_KEY_EVENT_TR, 0);
	        
			SharedPreferences.Editor editor = settings.edit();        
	        
			// The stored update time is copied instead of the clock, so the badge stays off until
			// a response brings a strictly later time.
			editor.putLong(BADGE_KEY_EVENT_IN, lastTransactionTime);
			CLog.d(TAG, String.format("setBadgeState event %s : %d", BADGE_KEY_EVENT_IN, lastTransactionTime));
	        editor.commit();
	        
	        // badgeListener must be non-null on this path. It is called after the commit, so the
	        // listener reads the new state.
	        badgeListener.onEventBadgeChanged();
		}
	}
	
	public boolean isEventBadgeOn(Context context) {
		SharedPreferences settings = CPrefManager.getInstance(context).getSharedPreferences();
        long lastTransactionTime = settings.getLong(BADGE_KEY_EVENT_TR, 0);
        long lastEnterTime = settings.getLong(BADGE_KEY_EVENT_IN, 0);
        
        // Example: an update time of 200 and an entry time of 100 give true. After entering the
        // menu, the entry time becomes 200 and the result is false. A zero update time, meaning
        // none is stored, always gives false.
        if ( lastTransactionTime != 0 && lastTransactionTime > lastEnterTime ) {
        	CLog.d(TAG, String.format("isEventBadgeOn 전문 %d, 메뉴진입 %d 뱃지표시", lastTransactionTime, lastEnterTime));
        	return true;
        }
        else {
        	CLog.d(TAG, String.format("isEventBadgeOn 전문 %d, 메뉴진입 %d 뱃지미표시", lastTransactionTime, lastEnterTime));
        	return false;
        }
	}
	
	public ArrayList getBadgeMenuIdList(Context context) {
		SharedPreferences settings = CPrefManager.getInstance(context).getSharedPreferences();
        Set<String> menuIds = settings.getStringSet(BADGE_KEY_MENU_ID, null);
        
        // Returns null, not an empty list, when no set is stored or the stored set is empty.
        if ( menuIds == null || menuIds.size() <=0 )
        	return null;

        // Copies the stored set into a new list. The order follows the set's iteration and is not
        // guaranteed.
        ArrayList resultList = new ArrayList();
        resultList.addAll(menuIds);
        
        return resultList;
	}
	
	
	private CMenuBadgeManager() {
		
    }
	
	public interface IMenuBadgeCallBack {
		public void onEventBadgeChanged();
	}
}
