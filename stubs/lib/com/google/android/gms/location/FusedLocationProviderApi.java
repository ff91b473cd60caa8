/*
 * Stand-in for com.google.android.gms.location.FusedLocationProviderApi (see LocationServices.java):
 * requests the platform's GPS updates with the request's interval and displacement and hands each
 * location to the app's listener on the main thread.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Unlike the library's interface, this class returns nothing from either call and asks only the
 * platform's GPS provider, with no fused or network source.
 */
public class FusedLocationProviderApi {

	public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
		removeLocationUpdates(client, listener);
		android.location.LocationListener platformListener = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				listener.onLocationChanged(location);
			}
		};
		client.mLocationUpdates.put(listener, platformListener);
		locationManager(client).requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(),
				request.getSmallestDisplacement(), platformListener, Looper.getMainLooper());
	}

	public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
		android.location.LocationListener platformListener = client.mLocationUpdates.remove(listener);
		if (platformListener != null) locationManager(client).removeUpdates(platformListener);
	}

	private static LocationManager locationManager(GoogleApiClient client) {
		return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
	}
}
