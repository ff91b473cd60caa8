/*
 * Receives Firebase messages and token refreshes for the app. A new token is saved through
 * CFcmManager.storeRegistrationId and then handed to CInitManager. Each data message is
 * URL-decoded into a title, a text and three menu depth ids. These are packed into an intent for
 * the UI.CMaster activity and shown as a single notification, all while a CFcmManager wake lock is
 * held.
 */
package common.Fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import common.UI.CInitManager;
import common.UI.Notification.CNotification;
import common.UI.R;
import common.Util.CLog;

import java.net.URLDecoder;
import java.util.Map;

public class CMyFirebaseMessagingService extends FirebaseMessagingService {

	private final static String TAG = CMyFirebaseMessagingService.class.getSimpleName();
	NotificationManager mNotificationManager;
	/**
	 * Public static, set to true on every received message and never cleared in this class.
	 */
	public static boolean mIsFcmPush = false;

	@Override
	public void onNewToken(String s) {

		CLog.d(TAG, "onNewToken");

		try {

			CFcmManager.storeRegistrationId(getApplicationContext(), s);
			CInitManager.registFcmRegistrationId(getApplicationContext());
		} catch (Exception e) {
			CLog.d(TAG, "Exception e : " + e.getMessage());
		}
	}

	/**
	 * Called when message is received.
	 *
	 * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
	 */
	@Override
	public void onMessageReceived(RemoteMessage remoteMessage) {

		CFcmManager.acquireWakeLock(this);
		// The finally block releases the wake lock even when decoding or building the notification
		// throws.
		try {

		CLog.d(TAG, "onMessageReceived");
		CLog.d(TAG, remoteMessage.getData().toString());

		mIsFcmPush = true;

		String from = remoteMessage.getFrom();

		Map<String, String> data = remoteMessage.getData();

		String noti_title = "";
		String noti_message = "";

		int oneDepthId = -1;
		int twoDepthId = -1;
		int threeDepthId = -1;

		// One try covers all five fields, so a failure stops at that field. For example, with
		// one_depth "abc", parseInt throws, the title and text keep their decoded values, and all
		// three ids stay -1.
		try {

			noti_title = data.containsKey("noti_title") ? URLDecoder.decode(data.get("noti_title"), "UTF-8") : "";
			noti_message = data.containsKey("noti_message") ? URLDecoder.decode(data.get("noti_message"), "UTF-8") : "";
			oneDepthId = data.containsKey("one_depth") ? Integer.parseInt(URLDecoder.decode(data.get("one_depth"), "UTF-8")) : -1;
			twoDepthId = data.containsKey("two_depth") ? Integer.parseInt(URLDecoder.decode(data.get("two_depth"), "UTF-8")) : -1;
			threeDepthId = data.containsKey("three_depth") ? Integer.parseInt(URLDecoder.decode(data.get("three_depth"), "UTF-8")) : -1;

		} catch (Exception e) {

			CLog.d(TAG, e.toString());
		}

		Intent intent = new Intent();
		intent.setAction("menu_bundle_gcm");
		intent.putExtra("menu_bundle_gcm", new Bundle());

		Bundle bundle = new Bundle();
		bundle.putInt("_intent_one_depth_id", oneDepthId);
		bundle.putInt("_intent_two_depth_id", twoDepthId);
		bundle.putInt("_intent_three_depth_id", threeDepthId);

		intent.putExtra("menu_bundle", bundle);

		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

		intent.setClassName(this, getPackageName() + ".UI.CMaster");

		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and replaces its
		// extras with the latest message's ids.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder mBuilder;

		mBuilder = CNotification.createNotificationCompatBuilder(this, false);

		mBuilder.setSmallIcon(R.drawable.icon)
				.setContentTitle(noti_title)
				.setContentText(noti_message)
				.setContentIntent(contentIntent)
				.setAutoCancel(true);

		// The fixed id 11 makes each new push replace the previous notification instead of adding
		// another.
		mNotificationManager.notify( 11, mBuilder.build() );

		} finally {
			CFcmManager.releaseWakeLock();
		}
	}

	@Override
	public void onSendError(String msgId, Exception exception) {

		CLog.d(TAG, "onSendError: " + msgId + " Exception.getMessage : " + exception.getMessage());
	}

	@Override
	public void onDeletedMessages() {

		CLog.d(TAG, "onDeletedMessages");
	}
}
