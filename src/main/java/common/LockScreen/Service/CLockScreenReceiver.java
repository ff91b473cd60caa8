package common.LockScreen.Service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.telephony.TelephonyManager;
import android.util.Log;

import common.Data.CPrefManager;
import common.LockScreen.Service.UI.CLockScreenActivity;
import common.Util.CLog;

/**
 * Shows the lock screen activity on screen-on and closes it on screen-off. It is not shown while a
 * call is ringing or active.
 */
public class CLockScreenReceiver extends WakefulBroadcastReceiver {
  private static final String TAG = CLockScreenReceiver.class.getSimpleName();

  @Override
  public void onReceive(Context context, Intent intent) {
    CLog.d(TAG, "onReceive()");

    String action = intent.getAction();

    CLog.i(TAG, "onReceive." + "intent.action: " + action);

    // 스크린 on 상태
    if (Intent.ACTION_SCREEN_ON.equalsIgnoreCase(action)) {
      CLog.d(TAG, "screen on");

      processLockScreenOn(context);
    } else if (Intent.ACTION_SCREEN_OFF.equalsIgnoreCase(action)) { // 스크린 off 상태
      CLog.d(TAG, "screen off");
      processLockScreenOff(context);
    }
  }

  private void processLockScreenOn(Context context) {

    // Any call state other than idle, meaning ringing or off-hook, closes the lock screen instead
    // of showing it.
    if(isCallStateIdle(context)) {
        // 수신 대기/중이 아닌 경우 락스크린 띄우기
        showLockScreen(context);
    } else{
        // 수신 대기/중 일때 락스크린 종료 하기
        finishLockScreen(context);
    }

  }

  private void processLockScreenOff(Context context) {
    // 락스크린 종료 처리하기
    finishLockScreen(context);
  }

  /** 전화상태가 핸들폰이 쉬고 있는지 아닌지 check */
  private boolean isCallStateIdle(Context context) {
    TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    int callState = telephonyManager.getCallState();
    Log.d(TAG, "getCallState=" + callState);

    return callState == TelephonyManager.CALL_STATE_IDLE;
  }

  /** 락스크린 보여주기 */
  private void showLockScreen(Context context){
      SharedPreferences preferences = CPrefManager.getInstance(context).getSharedPreferences();
      // Despite the key name, true here enables the lock screen. Both settings default to off.
      boolean isOnLockscreen = preferences.getBoolean("env_off_lockscreen", false);
      boolean isOnlyInMarketTIme = preferences.getBoolean("env_only_in_market_time", false);

      // 락스크린 설정 읽어서 보여줄지 말지 판단
      if(isOnlyInMarketTIme && isOnLockscreen){
          // isOnLockscreen 켜져 있으면서 isOnlyInMarketTIme 도 켜져 있는 경우 장시간일 때만 실행하기.
          if(CServiceManager.getInMarketTime()){
              // 위 조건이 맞는 경우 장중 타임 일 때만 락스크린 띄우기
              Intent intent = new Intent(context, CLockScreenActivity.class);
              // NEW_TASK is required to start an activity from a receiver context. CLEAR_TOP with
              // SINGLE_TOP reuses a running instance instead of stacking another.
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
              context.startActivity(intent);
          }
      }else if(isOnLockscreen){
          // 장중/장외 상관 없이 설정 값만 켜진 경우 락스크린 실행하기
          Intent intent = new Intent(context, CLockScreenActivity.class);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
          context.startActivity(intent);
      }
  }

  /** 락스크린 종료하기 */
  private void finishLockScreen(Context context){
      Intent close_intent = new Intent(CLockScreenActivity.LOCKSCREEN_BROAD);
      close_intent.putExtra(CLockScreenActivity.LOCKSCREEN_BROAD, -100);
      // Sent through LocalBroadcastManager, so it only reaches receivers registered in this app's
      // process.
      LocalBroadcastManager.getInstance(context).sendBroadcast(close_intent);  // 종료
  }
}
