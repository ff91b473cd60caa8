/*
 * Stand-in for com.google.android.gms.maps.model.BitmapDescriptor (see ../GoogleMap.java): a
 * drawable resource id.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
	final int mResId;

	BitmapDescriptor(int resId) {
		mResId = resId;
	}
}
