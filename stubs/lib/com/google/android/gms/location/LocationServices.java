/*
 * Stand-in for com.google.android.gms.location.LocationServices (Google Play services location
 * 16.0.0). The served library's fused provider and GoogleApiClient bind to the Google Play services
 * app on the device, which neither Robolectric nor a device without it has; CAbsBranchMapActivity
 * runs on this stand-in, whose fused provider hands on the platform's GPS location (LocationManager).
 */
package com.google.android.gms.location;

import com.google.android.gms.common.api.Api;

public class LocationServices {
	public static final Api API = new Api();
	public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
}
