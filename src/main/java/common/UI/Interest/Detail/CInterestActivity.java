/*
 * Builds one of three interest-group screens once in onCreate, chosen by the intent's type extra,
 * and places it in the master layout. Activity events are then passed to that screen through
 * IBaseLayout: resume, back key, orientation changes, activity results, and push packets from a
 * local broadcast. The receiver is registered after mCurrentLayout is set and unregistered in
 * onDestroy, so every forwarded call reaches the same screen.
 */
package common.UI.Interest.Detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.LinearLayout;

import common.Data.Network.CPacketData;
import common.UI.CBaseActivity;
import common.UI.Component.Content.CBaseView;
import common.UI.Component.Content.IBaseLayout;
import common.UI.R;

/**
 * 관심종목 편집(1031), 그룹명 변경(1033), 가로보기(1031) 화면.
 * _intent_interest_type 이 없으면 편집, 2 는 그룹명 변경, 3 은 가로보기.
 */
public class CInterestActivity extends CBaseActivity {
	public static final String INTENT_INTEREST_TYPE = "_intent_interest_type";
	public static final int TYPE_GROUP_EDIT = 2;
	public static final int TYPE_LAND = 3;

	private IBaseLayout mCurrentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 첫번째 onResume() 은 무시한다.
		mIgnoreResume = true;
		setContentView(R.layout.ui_common_activity_main_layout);

		// A missing extra reads as 0, so it and any value other than 2 or 3 fall through to the
		// edit screen.
		int type = getIntent().getIntExtra(INTENT_INTEREST_TYPE, 0);
		CBaseView mainLayout;
		if (type == TYPE_GROUP_EDIT) {
			mainLayout = new CInterestGroupEditMain(this);
		} else if (type == TYPE_LAND) {
			mainLayout = new CInterestDetailLandMain(this);
		} else {
			mainLayout = new CInterestEditMain(this);
		}
		// CBaseView is itself an IBaseLayout, so whichever screen was built here receives every
		// later lifecycle call.
		mCurrentLayout = mainLayout;

		mProgressView = findViewById(R.id.progress_bar_layout);
		LinearLayout masterLayout = (LinearLayout) findViewById(R.id.master_layout);
		masterLayout.addView(mainLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		LocalBroadcastManager.getInstance(this).registerReceiver(mLocalBroadcastReceiver,
				new IntentFilter("common.UI.Service.Action.PUSH_DATA"));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is set in onCreate, so the resume right after creation only clears it.
		// resumeView runs from the second resume on, for example when returning from another
		// activity.
		if (mIgnoreResume) {
			mIgnoreResume = false;
			return;
		}
		mCurrentLayout.resumeView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate. Without it, the LocalBroadcastManager singleton
		// keeps holding the receiver, and through it this activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalBroadcastReceiver);
	}

	@Override
	public void onBackPressed() {
		// 화면이 뒤로가기를 처리하면 Activity 는 그대로 둔다.
		if (!mCurrentLayout.onLayoutBackPressed()) {
			super.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		mCurrentLayout.changeOrientation(newConfig.orientation);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		mCurrentLayout.onLayoutActivityResult(requestCode, resultCode, data);
	}

	private BroadcastReceiver mLocalBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only intents that carry a parcelable under "_intent_push_data" are forwarded. The
			// cast expects a CPacketData, and any other parcelable type would throw
			// ClassCastException here.
			Parcelable parcelable = intent.getParcelableExtra("_intent_push_data");
			if (parcelable != null) {
				mCurrentLayout.pushPacketData((CPacketData) parcelable);
			}
		}
	};
}
