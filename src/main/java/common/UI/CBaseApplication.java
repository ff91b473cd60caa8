/*
 * Application class that runs once per process before any activity. Its onCreate gives the data
 * and network singletons the application context, loads interest group names, sets the default
 * server host and port from resources, and registers the notification channel. It also holds a
 * flag recording whether an activity is running, which other code sets through setRunningActivity.
 */
package common.UI;

import android.app.Application;

import common.Data.CDataManager;
import common.Data.CInterestGroupManager;
import common.Network.CNetworkManager;
import common.Network.Connector.CSocketInfo;
import common.UI.Notification.CNotification;
import common.Util.CLog;

public class CBaseApplication extends Application {
    private static final String TAG = "CBaseApplication";
    /** 현재 Activity가 실행중인지 여부 */
    private boolean runningActivity;

    public boolean isRunningActivity() {
        return runningActivity;
    }
    public void setRunningActivity(boolean isRunning) {
        runningActivity = isRunning;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        runningActivity = false;
        if(CLog.mUseLogSetting) {
            CLog.i(TAG, "onCreate()");
        }
        // 앱 전역 매니저 초기화 : 서버 접속 정보는 res/values/settings.xml
        CDataManager.getInstance().setContext(getApplicationContext());
        // 관심그룹명 (prefs)
        CInterestGroupManager.getInstance().load(getApplicationContext());
        // The host string and port integer come from app resources, so changing the server means
        // changing only those values.
        CNetworkManager networkManager = CNetworkManager.getInstance();
        networkManager.setContext(getApplicationContext());
        networkManager.setDefaultSocketInfo(new CSocketInfo(getString(R.string.server_host), getResources().getInteger(R.integer.server_port)));
        CNotification.createNotificationChannel(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if(CLog.mUseLogSetting) {
            CLog.i(TAG, "onLowMemory()");
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // The platform calls onTerminate only in emulated processes, so this reset is not reached
        // on real devices.
        runningActivity = false;
        if(CLog.mUseLogSetting) {
            CLog.i(TAG, "onTerminate()");
        }
    }
}
