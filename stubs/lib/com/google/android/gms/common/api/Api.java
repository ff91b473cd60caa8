/*
 * Stand-in for com.google.android.gms.common.api.Api of Google Play services (see
 * location/LocationServices.java for why): what GoogleApiClient.Builder.addApi takes.
 */
package com.google.android.gms.common.api;

public final class Api {
}
