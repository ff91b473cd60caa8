/*
 * Stand-in for com.google.android.gms.common.api.Api of Google Play services (see
 * location/LocationServices.java for why): only a name for what GoogleApiClient.Builder.addApi takes.
 */
package com.google.android.gms.common.api;

public final class Api {
	private final String mName;

	public Api(String name) {
		mName = name;
	}

	@Override
	public String toString() {
		return mName;
	}
}
