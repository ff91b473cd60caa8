package common.UI.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

/**
 * TStock 서비스 제어하기 위한 BroadcastReceiver
 */
public class CTStockServiceReceiver extends BroadcastReceiver {
	/**
	 * Each tail is appended to the package name, e.g. package "a.b" gives
	 * "a.b.Service.Action.START_ALARM".
	 */
	private static final String ACTION_START_ALARM_TAIL = ".Service.Action.START_ALARM";
	private static final String ACTION_STOP_ALARM_TAIL = ".Service.Action.STOP_ALARM";
	private static final String ACTION_NOTIFICATION_ALARM_TAIL = ".Service.Action.ACTION_NOTIFICATION_ALARM";

	/**
	 * Set on first use and kept for the life of the process; the access is not synchronized.
	 */
	private static String mActionStartAlarmStr;
	private static String mActionStopAlarmStr;
	private static String mActionNotificationAlarmStr;
	
	/**
	 * Alarm 제어를 위한 BroadcastReceiver action명 가져오기
	 * 
	 * @param context
	 * @return
	 */
	public static String getActionStartAlarm(Context context) {
		if (mActionStartAlarmStr == null) {
			mActionStartAlarmStr = context.getPackageName()
					+ ACTION_START_ALARM_TAIL;
		}

		return mActionStartAlarmStr;
	}

	/**
	 * Alarm 제어를 위한 BroadcastReceiver action명 가져오기
	 * 
	 * @param context
	 * @return
	 */
	public static String getActionStopAlarm(Context context) {
		if (mActionStopAlarmStr == null) {
			mActionStopAlarmStr = context.getPackageName()
					+ ACTION_STOP_ALARM_TAIL;
		}

		return mActionStopAlarmStr;
	}
	
	/**
	 * Local Alarm 제어를 위한 BroadcastReceiver action명 가져오기
	 * 
	 * @param context
	 * @return
	 */
	public static String getActionNotificationAlarm(Context context) {
		if (mActionNotificationAlarmStr == null) {
			mActionNotificationAlarmStr = context.getPackageName()
					+ ACTION_NOTIFICATION_ALARM_TAIL;
		}

		return mActionNotificationAlarmStr;
	}

	/**
	 * Alarm을 시작하기 위해 BroadcastReceiver 명령 전달
	 * 
	 * @param context
	 */
	public static void sendStartAlarm(Context context) {
		// This explicit intent reaches the CTStockServiceReceiver of the manifest (see onReceive).
		Intent intent = new Intent(context, CTStockServiceReceiver.class);
		intent.setAction(getActionStartAlarm(context));
		context.sendBroadcast(intent);
	}

	/**
	 * Alarm을 중지하기 위해 BroadcastReceiver 명령 전달
	 * 
	 * @param context
	 */
	public static void sendStopAlarm(Context context) {
		Intent intent = new Intent(context, CTStockServiceReceiver.class);
		intent.setAction(getActionStopAlarm(context));
		context.sendBroadcast(intent);
	}
	
	/**
	 * Notification Alarm을 시작하기 위해 BroadcastReceiver 명령 전달
	 * 
	 * @param context
	 */
	public static void sendNotificationAlarm(Context context) {
		Intent intent = new Intent(context, CTStockServiceReceiver.class);
		intent.setAction(getActionNotificationAlarm(context));
		context.sendBroadcast(intent);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
	 * android.content.Intent)
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		// 명시적 Alarm 명령은 프로세스의 알람 매니저(CTStockService 와 같은 싱글톤)로 전달
		String action = intent.getAction();
		if (getActionStartAlarm(context).equals(action)) {
			CTStockAlarmManager.getInstance(context).startWidgetAlarm(((PowerManager) context.getSystemService(Context.POWER_SERVICE)).isInteractive());
		} else if (getActionStopAlarm(context).equals(action)) {
			CTStockAlarmManager.getInstance(context).stopWidgetAlarm();
		} else if (getActionNotificationAlarm(context).equals(action)) {
			CTStockAlarmManager.getInstance(context).setNotificationAlarmTimer();
		}
	}
}
