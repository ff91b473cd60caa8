/*
 * Stand-in for com.google.android.gms.maps.model.Marker (see ../GoogleMap.java): its line on the map
 * view shows the icon, title, snippet and position.
 */
package com.google.android.gms.maps.model;

import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Unlike the library's Marker, it has a public constructor and appears as one text line, and
 * remove only detaches that line.
 */
public final class Marker {
	private final TextView mLine;
	private LatLng mPosition;
	private final String mTitle;
	private String mSnippet;

	public Marker(MarkerOptions options, TextView line) {
		mLine = line;
		mPosition = options.mPosition;
		mTitle = options.mTitle;
		mSnippet = options.mSnippet;
		if (options.mIcon != null) line.setCompoundDrawablesWithIntrinsicBounds(options.mIcon.mResId, 0, 0, 0);
		show();
	}

	public String getTitle() { return mTitle; }
	public String getSnippet() { return mSnippet; }

	public void setPosition(LatLng position) {
		mPosition = position;
		show();
	}

	public void setSnippet(String snippet) {
		mSnippet = snippet;
		show();
	}

	public void remove() {
		if (mLine.getParent() != null) ((ViewGroup) mLine.getParent()).removeView(mLine);
	}

	private void show() {
		mLine.setText(mTitle + " | " + mSnippet + " | " + mPosition);
	}
}
