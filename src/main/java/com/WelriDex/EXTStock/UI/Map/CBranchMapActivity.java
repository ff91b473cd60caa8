/*
 * Supplies the layout-specific hooks that CAbsBranchMapActivity declares for the branch location
 * map screen. It loads the map layout and gets a GoogleMap from the layout's SupportMapFragment,
 * handing it to the callback. It shows the branch text panel when a map is obtained and hides it
 * when that fails. It also fills in the branch name, address and phone number and wires a dial
 * button.
 */
package com.WelriDex.EXTStock.UI.Map;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.WelriDex.EXTStock.R;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import common.UI.Map.CAbsBranchMapActivity;
import common.Util.CLog;

public class CBranchMapActivity extends CAbsBranchMapActivity {
	private final static String TAG = CBranchMapActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CLog.d(TAG, "onCreate");
		// obtainMap looks the map fragment up in this layout, so the content view must be set
		// before it runs.
		setContentView(R.layout.ui_order_map_location_layout);
	};

	@Override
	protected void onFailObtainMap() {
		LinearLayout textLayout = ((LinearLayout) findViewById(R.id.text_layout));
		if (textLayout != null) {
			// The null check lets this hook run on a layout that has no text panel.
			textLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onSuccessObtainMap() {
		LinearLayout textview = ((LinearLayout) findViewById(R.id.text_layout));
		if (textview != null) {
			textview.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void obtainMap(final IMapCallback callback) {
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(
				R.id.mapview_findbranch_location);

		// getMapAsync delivers the map on the main thread once it is ready, so the callback can
		// run after this method has returned.
		mapFragment.getMapAsync(new OnMapReadyCallback() {
			@Override
			public void onMapReady(GoogleMap map) {
				callback.onResult(map);
			}
		});
	}

	@Override
	protected void setFindBranchLocationWidget(String branchName, String addrName, final String branchPhoneNo) {
		TextView textName = (TextView) findViewById(R.id.textview_name);
		TextView textAddr = (TextView) findViewById(R.id.textview_address);
		TextView textPhoneNo = (TextView) findViewById(R.id.textview_phoneno);
		Button callBtn = (Button) findViewById(R.id.button_call);
		textName.setText(branchName + "지점");
		textAddr.setText(addrName);
		textPhoneNo.setText(branchPhoneNo);
		callBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in but does not place the
				// call, so no call permission is needed.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + branchPhoneNo));
				startActivity(intent);
			}
		});
	}
}
