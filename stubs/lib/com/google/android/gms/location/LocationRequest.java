/*
 * Stand-in for com.google.android.gms.location.LocationRequest (see LocationServices.java): keeps
 * the interval and displacement that FusedLocationProviderApi passes on to the platform.
 */
package com.google.android.gms.location;

public class LocationRequest {
	public static final int PRIORITY_HIGH_ACCURACY = 100;

	private long mInterval = 3600000;
	private float mSmallestDisplacement;

	public static LocationRequest create() {
		return new LocationRequest();
	}

	public LocationRequest setPriority(int priority) { return this; }
	public LocationRequest setFastestInterval(long millis) { return this; }
	public LocationRequest setInterval(long millis) { mInterval = millis; return this; }
	public LocationRequest setSmallestDisplacement(float meters) { mSmallestDisplacement = meters; return this; }

	public long getInterval() { return mInterval; }
	public float getSmallestDisplacement() { return mSmallestDisplacement; }
}
