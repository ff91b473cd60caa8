/*
 * Stand-in for com.google.android.gms.common.api.GoogleApiClient of Google Play services (see
 * location/LocationServices.java for why). connect() succeeds at once and tells the connection
 * callbacks, and isConnected() is true until disconnect(); disconnect() drops the location updates asked through this client.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoogleApiClient {

	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static final class Builder {
		private final GoogleApiClient mClient;

		public Builder(Context context) {
			mClient = new GoogleApiClient(context);
		}

		public Builder addApi(Api api) {
			return this;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
			mClient.mCallbacks.add(callbacks);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			return this;
		}

		public GoogleApiClient build() {
			return mClient;
		}
	}

	private final Context mContext;
	private boolean mConnected;
	private final List<ConnectionCallbacks> mCallbacks = new ArrayList<ConnectionCallbacks>();
	/** Location updates asked through this client: app listener -> platform listener. */
	public final Map<Object, android.location.LocationListener> mLocationUpdates = new HashMap<Object, android.location.LocationListener>();

	private GoogleApiClient(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public boolean isConnected() {
		return mConnected;
	}

	public void connect() {
		mConnected = true;
		for (ConnectionCallbacks callbacks : mCallbacks) callbacks.onConnected(null);
	}

	public void disconnect() {
		mConnected = false;
		LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		for (android.location.LocationListener l : mLocationUpdates.values()) lm.removeUpdates(l);
		mLocationUpdates.clear();
	}
}
