/*
 * Shows the price rows of one interest group in a pull-to-refresh list. The base constructor calls
 * initView, which inflates the layout and wires the refresh gesture to getData; updateViewFlag
 * also calls getData. getData clears mEventInfoList and runs a CConnAsyncTask. Its run step picks
 * the request by group ID. Its view step rebuilds mEventInfoList from the CTR_PF07 response,
 * registers it with CInterestGroupManager and installs a fresh adapter. Pushed packets reach the
 * adapter only once a load has succeeded.
 */
package common.UI.Interest.Detail;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import common.Data.CEventInfo;
import common.Data.CInterestGroupManager;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_PF07;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.UI.Component.CPullToRefreshBase;
import common.UI.Component.CPullToRefreshListView;
import common.UI.R;
import common.UI.Search.CEventDataManager;
import common.Util.CDateUtil;
import common.Util.CDialogUtil;
import common.Util.CLog;

import java.util.ArrayList;
import java.util.List;

/**  
 * @Class Name CInterestListLandLayout
 */
public class CInterestListLandLayout extends CInterestListLayout {

	private static final String TAG = CInterestListLandLayout.class.getSimpleName();
	/**
	 * Null until the first successful load, and replaced rather than updated on every reload.
	 */
	private CInterestListLandAdapter mInterestListAdapter;

	/**
	 * Assigned inside initView, which runs during the super constructor; an initializer on these
	 * fields would run afterwards and overwrite the value. This one is the inner ListView of
	 * mInterestListView and is the one that receives the adapter.
	 */
	private ListView mInterestRealListView;
	private CPullToRefreshListView mInterestListView;

	public CInterestListLandLayout(Context context, int interestGroupID) {
		super(context, interestGroupID);
	}

	public CInterestListLandLayout(Context context, int interestGroupID,
			int mode) {
		super(context, interestGroupID, mode);
	}

	public CInterestListLandAdapter getInterestAdapter() {
		return mInterestListAdapter;
	}


	@Override
	protected void initView() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// Inflated without a parent, so the root's XML layout params are dropped and MATCH_PARENT
		// params are supplied when it is added.
		View contentLayout = inflater.inflate(R.layout.ui_interest_detail_land_list_layout, null, false);
		LinearLayout.LayoutParams tmpParam = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		this.addView(contentLayout, tmpParam);

		mInterestListView = (CPullToRefreshListView)findViewById(R.id.interest_list_view);
		mInterestListView.setOnRefreshListener(new CPullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(CPullToRefreshBase<ListView> refreshView) {
				// Stamps the refresh label with the current time before reloading.
				mInterestListView.setLastUpdatedLabel(CDateUtil
						.getPullToRefreshString(System.currentTimeMillis()));
				getData();
			}
		});
		mInterestRealListView = mInterestListView.getRefreshableView();
	}

	private void getData() {
		if (CLog.mUseLogSetting)
			CLog.d(TAG, "initGetData:mInterestIndex=" + mInterestGroupID);

		// Shows the querying title while loading; view() switches it to the no-data title.
		mInterestListView.setEmptyViewTitleDataQuery();
		this.showProgress();
		// Cleared before the query so the list is rebuilt from scratch; if the query fails it
		// stays empty while the previous adapter stays on screen.
		this.mEventInfoList.clear();

		CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {
			@Override
			public Object run() throws Exception {
				//pctl 중지
				CNetworkManager.getInstance().doStopPush();
				
				// group 11 holds recently viewed events
				if (mInterestGroupID == 11)
				{
					List<CEventInfo> cEventList = CEventDataManager.getLatelyEvent(mContext);
					
					// Collects the codes of the recently viewed events, in the order
					// getLatelyEvent returns them, for the price request.
					List<String> codeList = new ArrayList<String>(cEventList.size());
					int tmpSize = cEventList.size();
					for (int i = 0; i < tmpSize; i++) 
					{
						codeList.add(cEventList.get(i).code);
					}
					return CInterestDataManager.getRecentPrice(codeList);
				}
				else
				{
					return CInterestDataManager.getInterestPrice(mInterestGroupID);
				}
				
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				super.view(result);
				// Progress and the refresh indicator are closed on success and failure alike.
				CInterestListLandLayout.this.hideProgress();
				mInterestListView.setEmptyViewTitleNoData();
				mInterestListView.onRefreshComplete();

				// Success needs result code 0 and non-null data; anything else shows
				// result.errorStr in an alert.
				if (result.result == 0 && result.data != null) {
					CTR_PF07 ctr = (CTR_PF07)result.data;

					// The loop bound comes from listCnt, so rowList must hold at least that many
					// rows or get throws.
					int listSize = ctr.listCnt;
					for (int i = 0; i < listSize; i++) {
						CTR_PF07.RowData rowData = ctr.rowList.get(i);
						mEventInfoList.add(new CEventInfo(rowData.code, rowData.name, mInterestGroupID));
					}

					// Shares the rebuilt list with CInterestGroupManager under this group ID.
					CInterestGroupManager.getInstance().addGroupInfo(mInterestGroupID, mEventInfoList);

					mInterestListAdapter = new CInterestListLandAdapter(mContext, ctr, mInterestGroupID);
					mInterestRealListView.setAdapter(mInterestListAdapter);

					if (CLog.mUseLogSetting)
						CLog.d(TAG, ctr.toRecvString());
				}
				else {
					CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
				}
			}
		};
		CConnAsyncTask connAsyncTask = new CConnAsyncTask();
		connAsyncTask.execute(listener);
	}

	@Override
	public void updateViewFlag(int mViewFlag) {
		// The flag value is ignored; every call reloads.
		getData();
	}

	@Override
	public boolean onLayoutBackPressed() {
		return false;
	}

	@Override
	public void pushPacketData(CPacketData packetData) {
		// Base handling runs first; the adapter sees packets only after a successful load has
		// created it.
		super.pushPacketData(packetData);
		if (mInterestListAdapter != null)
		{
			mInterestListAdapter.pushPacketData(packetData);
		}
	}

	@Override
	public boolean onLayoutActivityResult(int requestCode, int resultCode,
			Intent data) {
		return false;
	}
	
	@Override
	public void onUpdateEventChanged(CEventInfo ei) {
		
	}
	
	@Override
	public void closeDirectOrder() {
	}

}
