/*
 * Activity that hosts one menu content view in a separate window. onCreate registers a local
 * broadcast receiver, reads the CMenuItemInfo from the "_intent_menu_info" extra, builds the view
 * through CMenuContentsFactory and adds it to master_layout. Back presses, activity results, pause
 * and resume, and pushed packets are passed on to that view. A menu chosen inside this window is
 * not opened here. Its bundle is returned as the activity result and the activity finishes.
 * onDestroy unregisters the receiver.
 */
package common.UI.Menu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.LinearLayout;

import common.Data.CDataManager;
import common.Data.Network.CPacketData;
import common.UI.CBaseActivity;
import common.UI.Component.Content.CBaseView;
import common.UI.R;

public class CMenuNewWindowActivity extends CBaseActivity {

	@SuppressWarnings("unused")
	private static final String TAG = "CMenuNewWindowActivity";
	private CBaseView mContentView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ui_common_activity_main_layout);
		
		// The receiver is registered before initView runs, so its handlers check mContentView for
		// null.
		this.registBroadcastReceiver();
		CMenuItemInfo itemInfo = getIntent().getParcelableExtra("_intent_menu_info");
		this.initView(itemInfo);
	}

	private void initView(CMenuItemInfo itemInfo) {
		mContentView = CMenuContentsFactory.loadContentView(this, itemInfo);
		LinearLayout masterLayout = (LinearLayout) this.findViewById(R.id.master_layout);
		// mProgressView is not declared here and comes from CBaseActivity; it is set before the
		// view is added.
		mProgressView = this.findViewById(R.id.progress_bar_layout);
		masterLayout.addView(mContentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}
	
	private void registBroadcastReceiver() {
		// Any exception during registration is swallowed, and the activity then runs without push
		// or screen-on updates.
		try {
			IntentFilter intentFilter = new IntentFilter();
			// This action string must match the one the sender broadcasts, or no packets arrive.
			intentFilter.addAction("common.UI.Service.Action.PUSH_DATA");
			intentFilter.addAction(Intent.ACTION_SCREEN_ON);
			LocalBroadcastManager.getInstance(this).registerReceiver(mLocalBroadcastReceiver, intentFilter);
		} catch (Exception e) {
		}		
	}

	private void unregistBroadcastReceiver() {
		try {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalBroadcastReceiver);
		} catch (Exception e) {
		}
	}
	
	/**
	 * PUSH_DATA and screen on are added to the filter, so the screen off branch runs only for
	 * intents delivered here by other means.
	 */
	private BroadcastReceiver mLocalBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ("common.UI.Service.Action.PUSH_DATA".equals(action)) {
				
				// While progress is showing, pushed packets are dropped, not queued.
				if (isShowProgress()) {
					return;
				}
				
				Parcelable tempPacket = intent.getParcelableExtra("_intent_push_data");
				if (tempPacket != null) {

					// The cast is unchecked; an extra of another Parcelable type would throw
					// ClassCastException here.
					CPacketData data = (CPacketData) tempPacket;
					if (mContentView != null) {
						mContentView.pushPacketData(data);
					}
				}
			}			
			else if (Intent.ACTION_SCREEN_ON.equals(action)) {
				if (isShowProgress()) {
					return;
				}
				
				// The view is refreshed on screen on only when the app info has usePushData set.
				if (CDataManager.getInstance().getAppInfo().usePushData) {
					if (mContentView != null) {
						mContentView.updateViewFlag(4);
					}
				}
			}
			else if (Intent.ACTION_SCREEN_OFF.equals(action)){			
			}
		}
	};
	
	@Override
	public void onBackPressed() {
		// The content view handles the press first; a true return consumes it and the activity
		// stays open.
		if (mContentView != null && mContentView.onLayoutBackPressed()) {
			return;
		}
		else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// mIgnoreResume skips exactly one resume and is then reset, so the next onResume reaches
		// the view again.
		if (mIgnoreResume) {
			mIgnoreResume = false;
			return;
		}
		
		if (mContentView != null) {
			mContentView.resumeView();
		}		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (mContentView != null) {
			mContentView.pauseView();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (mContentView != null) {
			// Results from windows this view starts, such as new-window menus, reach it only
			// through this call.
			mContentView.onLayoutActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * 새창에서 선택한 메뉴는 메인 프레임이 연다 (결과 Intent 의 menu_bundle).
	 */
	@Override
	public void doSelectMenu(Bundle info) {
		Intent data = new Intent();
		data.putExtra("menu_bundle", info);
		// The caller that started this activity for a result receives RESULT_OK together with the
		// bundle.
		setActivityResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here pairs with registration in onCreate, so the receiver is active for
		// the activity's whole life.
		this.unregistBroadcastReceiver();
	}	
}
