/*
 * Runs a host service in the foreground with a fixed notification that opens CBaseActivity. Also
 * decides whether the lock screen may show now, by combining the holiday and weekend check in
 * CHolidayUtil with the current hour in Seoul time.
 */
package common.LockScreen.Service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;

import common.UI.CBaseActivity;
import common.UI.Notification.CNotification;

import java.util.Calendar;
import java.util.TimeZone;

public class CServiceManager {

	private static CServiceManager instance;

	private static final int FOREGROUND_SERVICE_ID = 12132142;
	private static final int CONTROL_SERVICE = 4324324;
	private boolean useBackgroundService = true;

	
	public static CServiceManager getInstance() {
		if (instance == null) {
			instance = new CServiceManager();
		}

		return instance;
	}

	public boolean isUseBackgroundService() {
		return useBackgroundService;
	}

	public void setUseBackgroundService(boolean useBackgroundService) {
		this.useBackgroundService = useBackgroundService;
	}
	
	public void startForegroundService(Service service) {


		Intent notificationIntent = new Intent(service.getApplicationContext(), CBaseActivity.class);
		PendingIntent pendingIntent = PendingIntent.getActivity(service.getApplicationContext(),
																CONTROL_SERVICE,
																notificationIntent,
																PendingIntent.FLAG_UPDATE_CURRENT);

		// Looks up the drawable named icon by name at run time; getIdentifier returns 0 when no
		// such drawable exists.
		int resId = service.getResources().getIdentifier("icon", "drawable", service.getPackageName());

		Notification notification = CNotification.createNotificationCompatBuilder(service.getApplicationContext(), true)
												 .setSmallIcon(resId)
												 .setContentTitle("aT stock")
												 .setContentText("락스크린 서비스 사용 중")
												 .setTicker("락스크린 서비스 사용 중")
												 .setWhen(System.currentTimeMillis())
												 .setContentIntent(pendingIntent)
												 .build();

		// The same fixed id is used on every start, and stopForegroundService(true) also removes
		// this notification.
		service.startForeground(FOREGROUND_SERVICE_ID, notification);
	}
	
	public void stopForegroundService(Service service) {
		service.stopForeground(true);
	}

	/** 락스크린 장중 타임 여부 */
	public static boolean getInMarketTime(){
		CHolidayUtil holidayUtil = new CHolidayUtil();

		// 오늘이 공휴일/주말 판별
		if(holidayUtil.getIsHoliday()) return false;

		// 현재 시간 (한국기준)
		Calendar now = Calendar.getInstance(TimeZone.getTimeZone("Asia/Seoul"));
		// HOUR_OF_DAY runs from 0 to 23, so the check below passes from 08:00 to 15:59. For
		// example, 15:40 gives 15 and returns true, while 16:05 gives 16 and returns false.
		// Holidays and weekends have already returned false at any hour.
		int nowHour = now.get(Calendar.HOUR_OF_DAY);
		// 8시~15시 사이에만 락스크린 활성화

		if(nowHour >= 8 && nowHour <= 15) return true;
		return false;
	}
}
