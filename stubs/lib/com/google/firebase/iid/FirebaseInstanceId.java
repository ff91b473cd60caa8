/*
 * Stand-in for firebase-iid's FirebaseInstanceId. The real class needs a FirebaseApp made from the
 * google-services config and gets its token from Google's servers through Google Play services on
 * the device; neither is on this host. This one asks CStubFcmPlatform (the stand-in for that device
 * side) for the install's token, on a background thread, and completes a real play-services-tasks Task.
 * Only the members the app calls.
 */
package com.google.firebase.iid;

import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.CStubFcmPlatform;

import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class FirebaseInstanceId {

	private static FirebaseInstanceId sInstance;

	private final Executor mExecutor = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, "FirebaseInstanceId");
		t.setDaemon(true);
		return t;
	});

	/** Like the real one, takes no context: the instance of the process's application (FirebaseApp's context in the real library). */
	public static synchronized FirebaseInstanceId getInstance() {
		if (sInstance == null) sInstance = new FirebaseInstanceId();
		return sInstance;
	}

	/** The token of this install; a new install gets a new one, and the app's messaging service hears of it through onNewToken. */
	public Task<InstanceIdResult> getInstanceId() {
		final Context context;
		try {
			context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
		} catch (Exception e) {
			return Tasks.forException(e);
		}
		return Tasks.call(mExecutor, new Callable<InstanceIdResult>() {
			@Override
			public InstanceIdResult call() {
				final String token = CStubFcmPlatform.getToken(context);
				return new InstanceIdResult() {
					@Override
					public String getToken() {
						return token;
					}
				};
			}
		});
	}
}
