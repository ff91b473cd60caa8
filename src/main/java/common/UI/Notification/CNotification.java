/*
 * Static helpers that post, replace and cancel status-bar notifications, and create the builders
 * and Android O channels they use. Each add method wraps an Intent in a PendingIntent and fills a
 * builder from createNotificationCompatBuilder. It then cancels whatever is under the given id and
 * posts under that id, catching and logging any exception. On O and later, builders are bound to
 * one of three channel ids, and createNotificationChannel registers those channels. It should run
 * before anything is posted.
 */
package common.UI.Notification;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import common.UI.R;
import common.Util.CLog;

/**
 * 
 * 설명 : Notification에 대한 내용 담당.
 * 
 */
public class CNotification {

	private static final String TAG = "CNotification";
	public static final int NOTI_FAST_SEARCH_ID = 11223344;
	/**
	 * Channel for ordinary notifications, chosen when isOnService is false; registered with high
	 * importance.
	 */
	public static final String mNotiChannelId = "noti_channel_id";
	/**
	 * Channel chosen when isOnService is true; registered with minimum importance and no badge.
	 */
	public static final String mServiceChannelId = "service_channel_id";
	/**
	 * Channel used only by createVaccineNotificationBuilder; registered with importance NONE.
	 */
	public static final String mVaccineChannelId = "vaccine_channel_id";

	/**
	 * @이름: addDefaultNofitication
	 * @설명: 기본 안드로이드 노티피케이션
	 * @param context
	 * @param iconID
	 * @param iconResId
	 * @param ticker
	 * @param title
	 * @param text
	 *            void
	 */
	public static void addDefaultNofitication(Context context, Intent intent, int iconID, int iconResId, String ticker, String title, String text) {
		try {
			NotificationManager notifiMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Overwrites any data already on the caller's intent; with a main URI string M from
			// resources, the data becomes M?action=index.
			intent.setData(Uri.parse(String.format("%s?%s=%s", context.getString(R.string.tstock_uri_full_main), "action", "index")));
			// The notification id is the request code, so FLAG_UPDATE_CURRENT only replaces the
			// extras of a PendingIntent posted under the same id.
			PendingIntent contentIntent = PendingIntent.getActivity(context, iconID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			// false selects the ordinary notification channel on Android O and later.
			NotificationCompat.Builder builder = createNotificationCompatBuilder(context, false);
			builder.setSmallIcon(iconResId);
			builder.setContentTitle(title);
			builder.setContentText(text);
			// The notification is removed when the user taps it.
			builder.setAutoCancel(true);
			builder.setTicker(ticker);
			builder.setWhen(System.currentTimeMillis());
			builder.setContentIntent(contentIntent);
			// Cancelling first makes a post under the same id replace the old notification rather
			// than update it. Exceptions are logged.
			notifiMgr.cancel(iconID);
			notifiMgr.notify(iconID, builder.build());
		} catch (Exception ex) {
			CLog.e(TAG, "addDefaultNofitication()", ex);
		}
	}

	/**
	 * @이름: addEventInfoNofitication
	 * @설명: 이벤트 정보 포함된 안드로이드 노티피케이션
	 * @param context
	 * @param iconID
	 * @param iconResId
	 * @param ticker
	 * @param title
	 * @param text
	 * @param eventInfo
	 *            void
	 */
	public static void addEventInfoNofitication(Context context, Intent intent, int iconID, int iconResId, String ticker, String title, String text, String eventInfo) {
		try {
			NotificationManager notifiMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// eventInfo is placed in the query as given, e.g. eventInfo A1 gives
			// M?action=price&_intent_event_info=A1.
			intent.setData(Uri.parse(String.format("%s?%s=%s&%s=%s", context.getString(R.string.tstock_uri_full_main), "action", "price", "_intent_event_info",
					eventInfo)));
			// Request code is fixed at 0 here, so two posts whose intents match (same component
			// and same data) share one PendingIntent, and FLAG_UPDATE_CURRENT gives it the newest
			// extras.
			PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationCompat.Builder builder = createNotificationCompatBuilder(context, false);
			builder.setSmallIcon(iconResId);
			builder.setContentTitle(title);
			builder.setContentText(text);
			builder.setAutoCancel(true);
			builder.setTicker(ticker);
			builder.setWhen(System.currentTimeMillis());
			builder.setContentIntent(contentIntent);
			notifiMgr.cancel(iconID);
			notifiMgr.notify(iconID, builder.build());
		} catch (Exception ex) {
			CLog.e(TAG, "addEventInfoNofitication()", ex);
		}
	}

	/**
	 * 
	 * @프로그램 설명 : 종목 간편 검색 Notification 생성
	 * 
	 * @Method 설명 : 종목 간편 검색 Notification 생성
	 */
	public static void addSearchNotification(Context context, int iconID) {
		try {
			NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			Uri uri = Uri.parse(String.format("%s?%s=%s", context.getString(R.string.tstock_uri_full_main), "action", "search"));
			// No component is set, so the tap opens whatever activity has an intent filter
			// matching this URI.
			Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
			notificationIntent.setData(uri);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationCompat.Builder builder = createNotificationCompatBuilder(context, false);
			builder.setSmallIcon(R.drawable.notibar_icon36);
			builder.setContentIntent(pendingIntent);
			// Ongoing and not auto-cancelled, so the notification stays in the shade after a tap
			// or a swipe until cancelled by id.
			builder.setOngoing(true);
			builder.setAutoCancel(false);
			builder.setWhen(System.currentTimeMillis());
			// A custom RemoteViews layout supplies the whole look, which is why no title or text
			// is set.
			RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.ui_notification_form_search);
			builder.setContent(contentView);
			notificationManager.cancel(iconID);
			notificationManager.notify(iconID, builder.build());
		} catch (Exception e) {
			CLog.e(TAG, "addSearchNotification()", e);
		}
	}
	
	/**
	 * 
	 * @프로그램 설명 : 기본 안드로이드 노티피케이션.
	 */
	public static void addPushNofitication(Context context, Intent intent, int iconID, int iconResId, String ticker, String title, String text) {
		try {
			NotificationManager notifiMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// Unlike addDefaultNofitication, the caller's intent is used without changing its
			// data.
			PendingIntent contentIntent = PendingIntent.getActivity(context, iconID, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationCompat.Builder builder = createNotificationCompatBuilder(context, false);
			builder.setSmallIcon(iconResId);
			builder.setContentTitle(title);
			builder.setContentText(text);
			builder.setAutoCancel(true);
			builder.setTicker(ticker);
			builder.setWhen(System.currentTimeMillis());
			builder.setContentIntent(contentIntent);
			
			notifiMgr.cancel(iconID);
			notifiMgr.notify(iconID, builder.build());
		} catch (Exception ex) {
			CLog.e(TAG, "addPushNofitication()", ex);
		}
	}

	/**
	 * Removes only the notification posted under this id; nothing happens if none is showing.
	 */
	public static void cancelNotification(Context context, int iconID) {
		try {
			NotificationManager notifiMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			notifiMgr.cancel(iconID);
		} catch (Exception e) {
			CLog.e(TAG, "cancelNotification()", e);
		}
	}
	
	/**
	 * Below O the one-argument constructor is used and no channel applies; from O the flag picks
	 * the service or the ordinary channel.
	 */
	public static NotificationCompat.Builder createNotificationCompatBuilder(Context context, boolean isOnService) {
		NotificationCompat.Builder builder = null;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String channelId = isOnService ? mServiceChannelId : mNotiChannelId;
			builder = new NotificationCompat.Builder(context, channelId);
		}else {
			builder = new NotificationCompat.Builder(context);
		}
		return builder;
	}
	
	/**
	 * Framework-builder counterpart of createNotificationCompatBuilder, with the same channel
	 * choice.
	 */
	public static Notification.Builder createNotificationBuilder(Context context, boolean isOnService) {
		Notification.Builder builder = null;
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String channelId = isOnService ? mServiceChannelId : mNotiChannelId;
			builder = new Notification.Builder(context, channelId);
		}else {
			builder = new Notification.Builder(context);
		}
		return builder;
	}

	@TargetApi(Build.VERSION_CODES.O)
	public static Notification.Builder createVaccineNotificationBuilder(Context context){
		return new Notification.Builder(context, mVaccineChannelId);
	}
	
	//Oreo 버전부터 필요한 Notification 채널 설정
	public static void createNotificationChannel(Context context) {
        // Below O there are no channels, so nothing is done.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelName;
            int importance;
            NotificationManager notiManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

            //우선순위 최저 서비스 채널 생성
            channelName = "aT stock 서비스";
            importance = NotificationManager.IMPORTANCE_MIN;
            // Creating a channel whose id already exists does not change its importance, so
            // repeating this call keeps each channel's first importance.
            NotificationChannel servictService = new NotificationChannel(mServiceChannelId, channelName, importance);
            servictService.setShowBadge(false);
            notiManager.createNotificationChannel(servictService);
            
            //알림 없음 백신 채널 생성
            channelName = "백신";
            // Notifications on this channel are not shown to the user.
            importance = NotificationManager.IMPORTANCE_NONE;
            NotificationChannel vaccineChannel = new NotificationChannel(mVaccineChannelId, channelName, importance);
            vaccineChannel.setShowBadge(false);
            notiManager.createNotificationChannel(vaccineChannel);
            
            //우선순위 긴급 Notification 채널 생성
            channelName = "aT stock";
            importance = NotificationManager.IMPORTANCE_HIGH;
            // High importance lets notifications on this channel pop up on screen as well as sit
            // in the shade.
            NotificationChannel defaultChannel = new NotificationChannel(mNotiChannelId, channelName, importance);
            notiManager.createNotificationChannel(defaultChannel);
        }
	}
}
