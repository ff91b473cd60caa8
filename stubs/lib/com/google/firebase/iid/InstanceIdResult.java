/*
 * Stand-in for firebase-iid's InstanceIdResult (see FirebaseInstanceId): only the member the app calls.
 */
package com.google.firebase.iid;

public interface InstanceIdResult {
	/** The FCM registration token of this app install. */
	String getToken();
}
