/*
 * Stand-in for com.google.android.gms.maps.GoogleMap (Google Play services maps 17.0.0). The served
 * library gets its map only from the Google Play services app on the device (GoogleMap wraps that
 * app's delegate; CameraUpdateFactory and BitmapDescriptorFactory are set up by it), and its
 * SupportMapFragment is an AndroidX fragment that the app's support-library FragmentActivity
 * cannot hold. This stand-in draws no map: it keeps the camera, markers and listeners that the app
 * sets and lists them as text in SupportMapFragment's view - a camera line (tap = map click at the
 * camera target) and one line per marker with its icon (tap = marker click). With my location on,
 * it follows the platform's GPS location (LocationManager).
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

	public interface OnMapClickListener {
		void onMapClick(LatLng point);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	public interface OnMyLocationChangeListener {
		void onMyLocationChange(Location location);
	}

	private final LinearLayout mView;
	private final TextView mCameraView;
	private LatLng mCameraTarget;
	private float mZoom;
	private OnMapClickListener mMapClickListener;
	private OnMarkerClickListener mMarkerClickListener;
	private OnMyLocationChangeListener mMyLocationChangeListener;
	private android.location.LocationListener mMyLocationListener;

	GoogleMap(LinearLayout view) {
		mView = view;
		mCameraView = new TextView(view.getContext());
		mCameraView.setText("지도");
		mCameraView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mMapClickListener != null && mCameraTarget != null) mMapClickListener.onMapClick(mCameraTarget);
			}
		});
		view.addView(mCameraView);
	}

	public Marker addMarker(MarkerOptions options) {
		final TextView line = new TextView(mView.getContext());
		final Marker marker = new Marker(options, line);
		line.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mMarkerClickListener != null) mMarkerClickListener.onMarkerClick(marker);
			}
		});
		mView.addView(line);
		return marker;
	}

	public void moveCamera(CameraUpdate update) {
		mCameraTarget = update.mTarget;
		mZoom = update.mZoom;
		mCameraView.setText("지도 " + mCameraTarget + " zoom " + mZoom);
	}

	public void setMyLocationEnabled(boolean enabled) {
		LocationManager lm = (LocationManager) mView.getContext().getSystemService(Context.LOCATION_SERVICE);
		if (mMyLocationListener != null) lm.removeUpdates(mMyLocationListener);
		mMyLocationListener = null;
		if (!enabled) return;
		mMyLocationListener = new android.location.LocationListener() {
			@Override
			public void onLocationChanged(Location location) {
				if (mMyLocationChangeListener != null) mMyLocationChangeListener.onMyLocationChange(location);
			}
		};
		lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mMyLocationListener, Looper.getMainLooper());
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mMapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		mMarkerClickListener = listener;
	}

	public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
		mMyLocationChangeListener = listener;
	}
}
