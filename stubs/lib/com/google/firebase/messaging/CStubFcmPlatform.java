/*
 * Stand-in for the device side of Firebase Cloud Messaging, which Google Play services runs and this
 * host lacks: it makes this install's registration token (random, kept until the app's data is
 * cleared), and hands tokens and messages to the app's messaging service, the service of the app's
 * package with the action com.google.firebase.MESSAGING_EVENT, with the intents the platform uses.
 * Run and tests call deliverMessage to play a message sent to this install.
 */
package com.google.firebase.messaging;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.util.Base64;

import java.security.SecureRandom;
import java.util.Map;

public final class CStubFcmPlatform {

	public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
	public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";
	public static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	private static final String PREFS = "stub_fcm_platform";

	private CStubFcmPlatform() {
	}

	/** This install's token; the first call makes it and tells the app's messaging service (onNewToken). */
	public static synchronized String getToken(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String token = prefs.getString("token", null);
		if (token == null) {
			SecureRandom random = new SecureRandom();
			byte[] iid = new byte[8], key = new byte[105];
			random.nextBytes(iid);
			random.nextBytes(key);
			int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
			token = Base64.encodeToString(iid, flags) + ":APA91b" + Base64.encodeToString(key, flags);
			prefs.edit().putString("token", token).commit();
			deliver(context, new Intent(ACTION_NEW_TOKEN).putExtra("token", token));
		}
		return token;
	}

	/** A data message sent to this install, as the platform hands it over. */
	public static void deliverMessage(Context context, String from, Map<String, String> data) {
		Intent intent = new Intent(ACTION_RECEIVE);
		intent.putExtra("from", from);
		intent.putExtra("google.message_id", "0:" + System.currentTimeMillis());
		for (Map.Entry<String, String> e : data.entrySet()) {
			intent.putExtra(e.getKey(), e.getValue());
		}
		deliver(context, intent);
	}

	private static void deliver(Context context, Intent intent) {
		ResolveInfo service = context.getPackageManager().resolveService(new Intent(ACTION_MESSAGING_EVENT).setPackage(context.getPackageName()), 0);
		if (service == null) return;
		intent.setClassName(service.serviceInfo.packageName, service.serviceInfo.name);
		context.startService(intent);
	}
}
