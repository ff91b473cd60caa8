/*
 * Posts a one-off notification with a new id on each call, so successive calls stack up instead of
 * replacing each other.
 */
package common.UI.Notification;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

/**
 * 
 * 설명 : Notification에 대한 내용 담당.
 * 
 */
public class CNotificationUtil {

	/**
	 * 노티바 호출
	 * 
	 * @param context
	 * @param cmd
	 * @param image
	 * @param title
	 * @param msg
	 * @param nselect
	 */
	public static void showNotify(Context context, int cmd, int image, String title, String msg, Intent nselect) {
		// The millisecond clock is cast to int, keeping only its low 32 bits; two calls within the
		// same millisecond get the same id, and the second replaces the first.
		int notifyId = (int) System.currentTimeMillis();
		long when = System.currentTimeMillis();
		// Turns a null title into the text "null" instead of passing null.
		title = "" + title;

		PendingIntent pendingIntent = null;
		// Without nselect the content intent stays null, so tapping the notification opens
		// nothing.
		if (nselect != null) {
			// FLAG_CANCEL_CURRENT cancels any existing PendingIntent with the same cmd and a
			// matching intent, so older notifications built with it no longer open anything when
			// tapped.
			pendingIntent = PendingIntent.getActivity(context, cmd, nselect, PendingIntent.FLAG_CANCEL_CURRENT);
		}

		NotificationCompat.Builder builder = null;
		NotificationManager notiManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// From Jelly Bean, BigTextStyle lets a long message expand; the else branch builds the
		// same notification without that style.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			builder = CNotification.createNotificationCompatBuilder(context, false)
			.setContentIntent(pendingIntent)
			.setSmallIcon(image)
			.setTicker(msg)
			.setWhen(when)
			.setStyle(new NotificationCompat.BigTextStyle()
					.bigText(msg))
			.setContentTitle(title)
			.setContentText(msg)
			.setAutoCancel(true);
			notiManager.notify(notifyId, builder.build());
		} else {
			builder = CNotification.createNotificationCompatBuilder(context, false)
					.setContentIntent(pendingIntent)
					.setSmallIcon(image)
					.setTicker(msg)
					.setWhen(when)
					.setContentTitle(title)
					.setContentText(msg)
					.setAutoCancel(true);
			notiManager.notify(notifyId, builder.build());
		}
	}
}
