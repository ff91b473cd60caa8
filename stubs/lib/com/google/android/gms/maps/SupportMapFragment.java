/*
 * Stand-in for com.google.android.gms.maps.SupportMapFragment (see GoogleMap.java), a
 * support-library fragment here: its view is a scrolling list that its GoogleMap fills with the
 * camera line and the markers; getMapAsync hands the map over once the view exists.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
	private GoogleMap mMap;
	private final List<OnMapReadyCallback> mPending = new ArrayList<OnMapReadyCallback>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ScrollView view = new ScrollView(inflater.getContext());
		view.setBackgroundColor(0xFFE4EEDC);
		LinearLayout lines = new LinearLayout(inflater.getContext());
		lines.setOrientation(LinearLayout.VERTICAL);
		view.addView(lines);
		mMap = new GoogleMap(lines);
		for (OnMapReadyCallback callback : mPending) callback.onMapReady(mMap);
		mPending.clear();
		return view;
	}

	@Override
	public void onDestroyView() {
		mMap.setMyLocationEnabled(false);
		mMap = null;
		super.onDestroyView();
	}

	public void getMapAsync(OnMapReadyCallback callback) {
		if (mMap != null) callback.onMapReady(mMap);
		else mPending.add(callback);
	}
}
