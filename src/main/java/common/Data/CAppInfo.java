/*
 * Holds app-wide settings as public fields, mostly feature switches, plus a map from a string key
 * to a menu Bundle.
 */
package common.Data;

import android.os.Bundle;

import common.Util.CLog;

import java.util.HashMap;
import java.util.Map;

public class CAppInfo extends CBaseData{

    public static final int TSTOCKNOTI_ID = 111111;

    public String packageName = "";
    public String appName = "aT stock";

    public String versionCode = "";
    public String versionName = "";
    public boolean usePushData = true;
    public boolean useLockScreenPushData = true;
    public boolean useFcm = false;
    public boolean useBriefing = false;
    public boolean useWakeOn = false;
    /** 동일 폴더 내 메뉴 open여부 */
    public boolean useFolderOpen = true;

    public boolean useFastSearch = false;

    public boolean isInterestExp;

    public boolean isHoliDay= false;
    private Map<String,Bundle> menuMap = new HashMap<String,Bundle>();
    /**
     * Logs the key and returns null when no Bundle was stored under it. setMenuMap replaces any
     * earlier Bundle for the same key.
     */
    public Bundle getMenuMap(String key){
        CLog.i("","getMenuMap="+key);
        return this.menuMap.get(key);
    }
    public void setMenuMap(String key, Bundle obj){
        this.menuMap.put(key,obj);
    }

}
