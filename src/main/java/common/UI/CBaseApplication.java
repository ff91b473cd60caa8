package common.UI;

import android.app.Application;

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
        runningActivity = false;
        if(CLog.mUseLogSetting) {
            CLog.i(TAG, "onTerminate()");
        }
    }
}
