/*
 * Keeps the app's background work running while the app is in use or idle. onCreate must run
 * first: it sets mAppContext, mLocalBroadcastManager and mAlarmManager, hands mPushHandler to the
 * network manager and registers screen on/off receivers. Push packets arrive on the handler and
 * are re-sent as local broadcasts. Screen events flip mIsScreenOn, start or stop the widget alarm
 * and are re-broadcast locally; mIsScreenOn is shared by both paths and the lifecycle methods.
 * onStartCommand re-reads widget, notice, lock-screen and push settings and may ask for a stop,
 * while onDestroy releases everything and may ask for a restart.
 */
package common.UI.Service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;

import common.Data.CDataManager;
import common.Data.CPrefManager;
import common.Data.Network.CPacketData;
import common.LockScreen.Service.CLockScreenReceiver;
import common.Network.CNetworkManager;
import common.UI.CBaseApplication;
import common.UI.Notification.CNotification;
import common.UI.R;
import common.UI.Widget.CWidgetManagerAbstract;
import common.Util.CLog;
import common.Util.KeyGuardUtils;

/**
 * 앱 구동시 백그라운드로 핸들링을 제공하기 위한 서비스
 */
public class CTStockService extends Service {
    private static final String TAG = "CTStockService";

    /**
     * Application context, set in onCreate; the push handler does nothing while it is null, and it
     * is later cast to CBaseApplication.
     */
    private Context mAppContext = null;
    /**
     * Screen state, set to true in onCreate and changed only by screen on/off broadcasts; it gates
     * push delivery and is passed to startWidgetAlarm.
     */
    private boolean mIsScreenOn = true;
    private boolean mIsLoadPushSettings = false;

    /**
     * In-process broadcaster for push packets and screen events; null until onCreate, which the
     * push handler checks.
     */
    private LocalBroadcastManager mLocalBroadcastManager;
    /**
     * Alarm manager from CTStockAlarmManager.getInstance, the same call the manifest receiver
     * makes for explicit alarm commands.
     */
    private CTStockAlarmManager mAlarmManager;

    /**
     * Push 데이터를 처리하는 Intent
     */
    private final Intent mPushDataIntent = new Intent("common.UI.Service.Action.PUSH_DATA");
    /**
     * Push 메시지 핸들러
     */
    protected Handler mPushHandler = new Handler() {
        /*
         * (non-Javadoc)
         *
         * @see android.os.Handler#handleMessage(android.os.Message)
         */
        @Override
        public void handleMessage(Message msg) {
            // Messages that arrive before onCreate has set both fields are dropped.
            if (mAppContext == null || mLocalBroadcastManager == null) {
                return;
            }

            // 화면이 off 일 때는 어떤 작업도 하지 않음
            if (!mIsScreenOn) {
                // Pushes received while the screen is off are dropped, not queued, so listeners
                // never get them later.
                return;
            }

            // 잘못된 메시지는 무시
            if (msg.obj == null) {
                return;
            }

            // The cast requires msg.obj to be a CPacketData; any other type throws
            // ClassCastException on the main thread.
            CPacketData packetData = (CPacketData) msg.obj;
            // One copy of the intent per push: LocalBroadcastManager delivers later, so a shared
            // instance would hand every receiver the last packet of a burst.
            Intent pushDataIntent = new Intent(mPushDataIntent);
            // Listeners must read the packet back with this same extra key.
            pushDataIntent.putExtra("_intent_push_data", packetData);

            // 해당 Activity/Fragment에 전달
            mLocalBroadcastManager.sendBroadcast(pushDataIntent);
        }
    };
    /**
     * 잠금화면 BRIC: 화면 on/off 는 실행 중 등록한 리시버에만 오므로 서비스가 등록
     */
    private final CLockScreenReceiver mLockScreenReceiver = new CLockScreenReceiver();
    /**
     * 전체 서비스 관리 BRIC
     */
    protected CTStockServiceReceiver mServiceBroadcastReceiver = new CTStockServiceReceiver() {
        /*
         * (non-Javadoc)
         *
         * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);

            // intent null 체크
            if (intent == null) {
                return;
            }

            // action key 확보
            String action = intent.getAction();
            if (CLog.mUseLogSetting) {
                CLog.d(TAG, "action=" + action);
            }

            // Only screen on/off events are re-broadcast locally. This receiver is registered for
            // those alone; the explicit alarm actions reach the manifest's CTStockServiceReceiver.
            boolean isPost = false;

            // Example: screen turns on, so mIsScreenOn becomes true, startWidgetAlarm(true) runs
            // and the intent is re-sent locally.
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                mIsScreenOn = true;
                isPost = true;
                mAlarmManager.startWidgetAlarm(mIsScreenOn);
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                mIsScreenOn = false;
                isPost = true;
                mAlarmManager.stopWidgetAlarm();
            } else if (getActionStartAlarm(mAppContext).equals(action)) {
                mAlarmManager.startWidgetAlarm(mIsScreenOn);
            } else if (getActionStopAlarm(mAppContext).equals(action)) {
                mAlarmManager.stopWidgetAlarm();
            } else if (getActionNotificationAlarm(mAppContext).equals(action)) {
                mAlarmManager.setNotificationAlarmTimer();
            }

            // The system intent object itself is forwarded, so local receivers see the same screen
            // action string.
            if (isPost) {
                // Activity/Fragment에서 사용할 수 있도록 재전송
                mLocalBroadcastManager.sendBroadcast(intent);
            }
        }
    };

    /*
     * (non-Javadoc)
     *
     * @see android.app.Service#onCreate()
     */
    @Override
    public void onCreate() {
        super.onCreate();

        if (CLog.mUseLogSetting) {
            CLog.d(TAG, "onCreate()");
        }

        // The application context is used rather than the service so singletons created below are
        // not tied to the service instance.
        mAppContext = getApplicationContext();
        mIsScreenOn = true;

        // Push핸들러 등록
        CNetworkManager.getInstance().setPushHandler(mPushHandler);

        // 시스템 브로드 캐스트 리시버 등록
        registBroadcastReceiver();

        // 이벤트 핸들러 정의
        mLocalBroadcastManager = LocalBroadcastManager.getInstance(mAppContext);

        // 공휴일 기능 타이머 설정
        mAlarmManager = CTStockAlarmManager.getInstance(mAppContext);

        // Sise-notice preference defaults to false, so holiday and notification timers start only
        // when it was turned on.
        SharedPreferences sharedPref = CPrefManager.getInstance(mAppContext).getSharedPreferences();

        if (sharedPref.getBoolean("_sise_notice_use", false)) {
            mAlarmManager.setDailyHolidayTimer();
            mAlarmManager.setNotificationAlarmTimer();
        }

        // 위젯 업데이트 타이머 설정
        if (CWidgetManagerAbstract.isUsedTstockWidget(mAppContext)) {
            // The widget alarm starts here only if a widget is in use; onStartCommand checks this
            // again on every start.
            mAlarmManager.startWidgetAlarm(mIsScreenOn);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Service#onStartCommand(android.content.Intent, int, int)
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // On API 26 and later the service is put in the foreground with notification id 1, built
        // on the builder CNotification returns.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder builder = CNotification.createNotificationBuilder(mAppContext, true);

            Intent notifyIntent = new Intent();
            // Tapping the notification opens the system settings for the channel
            // "service_channel_id", where the user can hide it.
            String intentAction = Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS;
            notifyIntent.setAction(intentAction);
            notifyIntent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            notifyIntent.putExtra(Settings.EXTRA_CHANNEL_ID, "service_channel_id");

            // Request code 0 and flags 0 give one PendingIntent that is reused across starts.
            PendingIntent notifyPendingIntent = PendingIntent.getActivity(
                    mAppContext,
                    0,
                    notifyIntent,
                    0
            );

            String description = "aT stock 서비스 실행 중 입니다.";

            builder.setSmallIcon(R.drawable.icon)
                .setContentTitle(description)
                .setContentIntent(notifyPendingIntent)
                .setContentText("알림을 없애시려면 여기를 터치 후 \"알림 표시\" 메뉴를 OFF해주시길 바랍니다.")
                .setStyle(new Notification.BigTextStyle()
                .bigText("알림을 없애시려면 여기를 터치 후 \"알림 표시\" 메뉴를 OFF해주시길 바랍니다."));

            Notification noti = builder.build();
            startForeground(1, noti);
        }

        // Settings are read fresh on each start, so changes made since onCreate take effect here.
        boolean useWidget = CWidgetManagerAbstract.isUsedTstockWidget(mAppContext);
        boolean useNotice = CPrefManager.getInstance(mAppContext).getSharedPreferences().getBoolean("_sise_notice_use", false);
        // Stored as an int with default 0; the stop check below needs exactly 1, while onDestroy
        // treats 0 as in use.
        int useLockScreen = CPrefManager.getInstance(mAppContext).getSharedPreferences().getInt("env_use_lockscreen_realtime", 0);
        // True when FCM is enabled or push settings have not been loaded.
        boolean usePushNotice = CDataManager.getInstance().getAppInfo().useFcm || !mIsLoadPushSettings;
        boolean runActivity = ((CBaseApplication) mAppContext).isRunningActivity();
        if (CLog.mUseLogSetting) {
            CLog.d(TAG, "onStartCommand():" +
                    "useWidget=" + useWidget
                    + ", useSiseNotice=" + useNotice
                    + ", useLockScreenSise=" + useLockScreen
                    + ", usePushNotice=" + usePushNotice
                    + ", runActivity=" + runActivity
            );
        }
        // Widget on starts the alarm; widget off stops it only when sise notice is on.
        if (useWidget) {
            mAlarmManager.startWidgetAlarm(mIsScreenOn);
        } else {
            if (useNotice) {
                mAlarmManager.stopWidgetAlarm();
            }
        }

        // Example: useWidget false and useNotice true stops the widget alarm, then sets the
        // holiday and notification timers; useWidget true and useNotice false cancels all timers
        // instead.
        if (useNotice) {
            mAlarmManager.setDailyHolidayTimer();
            mAlarmManager.setNotificationAlarmTimer();
        }else{
            if (useWidget) {
                mAlarmManager.cancelAllTimers();
            }
        }
        // A stop is requested only when all five conditions hold, e.g. no widget, notice off,
        // lock-screen value 1, push notice false and no running activity.
        if (!useWidget && !useNotice && useLockScreen == 1 && !usePushNotice && !runActivity) {
            if (CLog.mUseLogSetting) {
                CLog.d(TAG, "onStartCommand():sendBroadcast:service_stop");
            }
            CTStockBroadcastReceiver.sendStopService(mAppContext);
        }
        // Returns Service's default restart mode; the stop above only sends a broadcast and does
        // not end this call.
        return super.onStartCommand(intent, flags, startId);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Service#onRebind(android.content.Intent)
     */
    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);

        if (CLog.mUseLogSetting) {
            CLog.d(TAG, "onRebind()");
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Service#onUnbind(android.content.Intent)
     */
    @Override
    public boolean onUnbind(Intent intent) {
        if (CLog.mUseLogSetting) {
            CLog.d(TAG, "onUnbind()");
        }

        return super.onUnbind(intent);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Service#onDestroy()
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (CLog.mUseLogSetting) {
            CLog.d(TAG, "onDestroy()");
        }

        // 시스템 브로드 캐스트 리시버 해제
        unregistBroadcastReceiver();

        // 위젯 업데이트 타이머 해제 및 Activity 외부 알람 타이머 해제
        mAlarmManager.cancelAllTimers();
        // Timers are cancelled before the widget alarm is stopped, so no alarm manager work stays
        // scheduled once the service is gone.
        mAlarmManager.stopWidgetAlarm();

        // 네트워크 관리 매니져 해제
        CNetworkManager.getInstance().destroy();

        // tstock 서비스를 활성화할 지 결정
        boolean useWidget = CWidgetManagerAbstract.isUsedTstockWidget(mAppContext);
        boolean useNotice = CPrefManager.getInstance(mAppContext).getSharedPreferences().getBoolean("_sise_notice_use", false);
        // Here lock-screen use is true when the value is 0, the reverse of the value 1 that
        // onStartCommand checks.
        boolean useLockScreen = CPrefManager.getInstance(mAppContext).getSharedPreferences().getInt("env_use_lockscreen_realtime", 0) == 0;
        boolean usePushNotice = CDataManager.getInstance().getAppInfo().useFcm;
        boolean runActivity = ((CBaseApplication) mAppContext).isRunningActivity();
        // True when KeyGuardUtils reports the keyguard as not shown.
        boolean isOnKeyguard = !KeyGuardUtils.isShowKeyguard(mAppContext);
        if (CLog.mUseLogSetting) {
            CLog.d(TAG, "onDestroy():" +
                    "useWidget=" + useWidget
                    + ", useSiseNotice=" + useNotice
                    + ", useLockScreenSise=" + useLockScreen
                    + ", usePushNotice=" + usePushNotice
                    + ", runActivity=" + runActivity
            );
        }
        // Example: widget in use but keyguard shown gives isOnKeyguard false, so no restart is
        // requested.
        if ((useWidget || useNotice || useLockScreen || usePushNotice || runActivity)&& isOnKeyguard) {
            if (CLog.mUseLogSetting) {
                CLog.d(TAG, "onDestroy():sendBroadcast:service_start");
            }
            CTStockBroadcastReceiver.sendStartService(mAppContext);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Service#onBind(android.content.Intent)
     */
    @Override
    public IBinder onBind(Intent intent) {
        if (CLog.mUseLogSetting) {
            CLog.d(TAG, "onBind()");
        }

        // Returning null means clients cannot bind; the service is only started.
        return null;
    }

    /**
     * 시스템 이벤트를 처리하기 위한 BRIC 등록
     */
    private void registBroadcastReceiver() {
        try {
            // One filter serves both receivers, so each gets screen on and off only.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            // Exceptions are swallowed; if this call throws, the lock-screen receiver below is
            // never registered.
            registerReceiver(mServiceBroadcastReceiver, intentFilter);
            registerReceiver(mLockScreenReceiver, intentFilter);
        } catch (Exception e) {
            // nothing
        }
    }

    /**
     * 시스템 이벤트를 처리하기 위한 BRIC 해제
     */
    private void unregistBroadcastReceiver() {
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException; it
            // is swallowed, which also skips the second unregister.
            unregisterReceiver(mServiceBroadcastReceiver);
            unregisterReceiver(mLockScreenReceiver);
        } catch (Exception e) {
            // nothing
        }
    }

}
