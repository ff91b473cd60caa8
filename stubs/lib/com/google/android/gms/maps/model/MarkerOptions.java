/*
 * Stand-in for com.google.android.gms.maps.model.MarkerOptions (see ../GoogleMap.java).
 */
package com.google.android.gms.maps.model;

/**
 * Keeps only position, title, snippet and icon, with no getters, unlike the library's class.
 */
public final class MarkerOptions {
	LatLng mPosition;
	String mTitle;
	String mSnippet;
	BitmapDescriptor mIcon;

	public MarkerOptions position(LatLng position) { mPosition = position; return this; }
	public MarkerOptions title(String title) { mTitle = title; return this; }
	public MarkerOptions snippet(String snippet) { mSnippet = snippet; return this; }
	public MarkerOptions icon(BitmapDescriptor icon) { mIcon = icon; return this; }
}
