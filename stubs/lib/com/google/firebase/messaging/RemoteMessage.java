/*
 * Stand-in for firebase-messaging's RemoteMessage (see FirebaseMessagingService): a message as Google
 * Play services hands it to the app, its data keys as intent extras. Only the members the app calls.
 */
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

	private final Bundle mBundle;

	public RemoteMessage(Bundle bundle) {
		mBundle = bundle == null ? new Bundle() : bundle;
	}

	/** The sender id (or topic) the message came from. */
	public String getFrom() {
		return mBundle.getString("from");
	}

	/** The message's data payload: every extra but the reserved ones (from, message_type, collapse_key, google.*). */
	public Map<String, String> getData() {
		Map<String, String> data = new HashMap<String, String>();
		for (String key : mBundle.keySet()) {
			Object value = mBundle.get(key);
			if (value instanceof String && !key.startsWith("google.") && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
				data.put(key, (String) value);
			}
		}
		return data;
	}
}
