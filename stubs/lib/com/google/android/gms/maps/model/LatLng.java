/*
 * Stand-in for com.google.android.gms.maps.model.LatLng (see ../GoogleMap.java).
 */
package com.google.android.gms.maps.model;

/**
 * Unlike the library's LatLng, it neither clamps latitude nor wraps longitude, and it prints plain
 * comma-separated degrees.
 */
public final class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return String.format(java.util.Locale.US, "%.5f,%.5f", latitude, longitude);
	}
}
