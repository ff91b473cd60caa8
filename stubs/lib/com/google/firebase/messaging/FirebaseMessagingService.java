/*
 * Stand-in for firebase-messaging's FirebaseMessagingService. The real service is started by Google
 * Play services on the device (not on this host) with a new token or a message; this one takes the
 * same intents (from CStubFcmPlatform, the stand-in for that side), handles each on a background
 * thread as the real one does, and calls the app's overrides. Only the members the app overrides.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseMessagingService extends Service {

	private final Executor mExecutor = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "FirebaseMessagingService");
		t.setDaemon(true);
		return t;
	});

	@Override
	public final int onStartCommand(final Intent intent, int flags, final int startId) {
		mExecutor.execute(new Runnable() {
			@Override
			public void run() {
				try {
					handleIntent(intent);
				} finally {
					stopSelf(startId);
				}
			}
		});
		return START_NOT_STICKY;
	}

	private void handleIntent(Intent intent) {
		if (intent == null) return;
		if (CStubFcmPlatform.ACTION_NEW_TOKEN.equals(intent.getAction())) {
			onNewToken(intent.getStringExtra("token"));
		} else if (CStubFcmPlatform.ACTION_RECEIVE.equals(intent.getAction())) {
			String type = intent.getStringExtra("message_type");
			if ("deleted_messages".equals(type)) {
				onDeletedMessages();
			} else if ("send_error".equals(type)) {
				onSendError(intent.getStringExtra("google.message_id"), new Exception(intent.getStringExtra("error")));
			} else {
				onMessageReceived(new RemoteMessage(intent.getExtras()));
			}
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public void onNewToken(String token) {
	}

	public void onMessageReceived(RemoteMessage remoteMessage) {
	}

	public void onDeletedMessages() {
	}

	public void onSendError(String msgId, Exception exception) {
	}
}
