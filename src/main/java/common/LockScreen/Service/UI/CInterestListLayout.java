/*
 * Builds the lock screen watchlist page. It inflates the list layout into this vertical view,
 * reads the white-background preference (true when unset) and attaches a CInterestListAdapter over
 * the received CTR_LS02. Touches on the list report drag state to CLockScreenLayout. A tap stores
 * the tapped stock as event info and calls CLockScreenActivity.startTstock with a bundle of three
 * depth ids. Pushed packets go to the base view and then to the adapter.
 */
package common.LockScreen.Service.UI;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.CPrefManager;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_LS02;
import common.UI.Component.CListView;
import common.UI.Component.Content.CBaseView;
import common.UI.R;
import common.Util.CLog;
import common.Util.CToastUtil;

public class CInterestListLayout extends CBaseView {
	private final String TAG = CInterestListLayout.class.getSimpleName();
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	/**
	 * Same object the adapter holds, so quote updates the adapter applies change these rows too.
	 */
	private CTR_LS02 mRecvTr;
	private CInterestListAdapter mInterestListAdapter;
	
	public CInterestListLayout(Context context, CTR_LS02 tTR) {
		super(context);
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mRecvTr = tTR;
		initView();
	}
	
	private void initView(){
		setOrientation(LinearLayout.VERTICAL);
		mLayoutInflater.inflate(R.layout.ui_lockscreen_interest_list_layout, this, true);
		
		boolean isWhiteBg = CPrefManager.getInstance(mContext).getSharedPreferences().getBoolean("env_lockscreen_white_bg_color", true);
		mInterestListAdapter = new CInterestListAdapter(mContext, mRecvTr, isWhiteBg);
		CListView listView = (CListView) findViewById(R.id.list_view);
		listView.setAdapter(mInterestListAdapter);
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int action = event.getAction();
				// Down, move and scroll mark dragging; up and cancel clear it.
				switch (action) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
				case MotionEvent.ACTION_SCROLL:
					CLockScreenLayout.setDraging(true);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					CLockScreenLayout.setDraging(false);
					break;
				default:
					break;
				}
				// Unconsumed, so scrolling and item clicks still reach the list.
				return false;
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 클릭한 항목객체
				CTR_LS02.RowData mData = (CTR_LS02.RowData)parent.getItemAtPosition(position);
				// Failures while saving the event info or launching are logged, and the click
				// handling ends there.
				try{
					// 사용자가 클릭한 종목정보를 저장
					CEventInfo tEventInfo = new CEventInfo(mData.code, mData.name);
					CDataManager.getInstance().setEventInfo(tEventInfo);
					
					// The debug log and toast appear only when log settings are on.
					if(CLog.mUseLogSetting){
						CLog.i(TAG, "code=" + mData.code + "|name=" + mData.name);
						CToastUtil.showToast(mContext, "code=" + mData.code + "|name=" + mData.name);
					}
					Bundle bundle = new Bundle();
					// The three depth ids travel in the bundle passed to startTstock; the event
					// info has already been stored in CDataManager before this call.
					bundle.putInt("_intent_one_depth_id", 2000000);
					bundle.putInt("_intent_two_depth_id", 2010000);
					bundle.putInt("_intent_three_depth_id", 2010010);
					CLockScreenActivity.startTstock(mContext, bundle);
				} catch(Exception e) {
					CLog.e("", e.getMessage(), e);
					return;
				}
			}
			
		});
		// On a dark background the list uses the black selector; the white case keeps the default
		// one.
		if(!isWhiteBg && listView != null) {
			listView.setSelector(R.color.lockscreen_black_list_selector);
		}
	}
	
	@Override
	public void pushPacketData(CPacketData packetData){
		super.pushPacketData(packetData);
		// The adapter applies "4096" quotes to its rows and ignores any other action id.
		if(mInterestListAdapter != null){
			mInterestListAdapter.pushPacketData(packetData);
		}
	}
}
