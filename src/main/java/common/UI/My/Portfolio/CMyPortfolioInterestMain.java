/*
 * Shows the stocks in one interest group, lets the user switch groups through a dialog, and hands
 * the tapped stock back to the calling activity. Nothing is built in the constructors; the layout
 * and the first load are created in onFirstAttachedToWindow through initView. initView reads the
 * current group from the shared CInterestGroupManager singleton and calls getData. getData runs a
 * background request that refreshes the per-group counts and then loads the rows, and view()
 * refills mInterestList, the list the adapter reads, and toggles the empty placeholder. Picking a
 * group writes its ID back to the manager, and the label after each load is rebuilt from that ID.
 */
package common.UI.My.Portfolio;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.CInterestGroupInfo;
import common.Data.CInterestGroupManager;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_PF07;
import common.Data.Network.Res.CTR_S302;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.CInitManager;
import common.UI.Component.CCustomDialog;
import common.UI.Component.Content.CBaseView;
import common.UI.Interest.Detail.CInterestDataManager;
import common.UI.Interest.Detail.CInterestInfo;
import common.UI.R;
import common.UI.Search.CEventDataManager;
import common.Util.CDialogUtil;
import common.Util.CLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 내 자산 > 투자 관심종목
 */
public class CMyPortfolioInterestMain extends CBaseView {
	private final static String TAG = CMyPortfolioInterestMain.class.getSimpleName();
	/**
	 * Cast to Activity wherever a result is set or the screen is finished, so this view must be
	 * hosted by an Activity.
	 */
	private Context mContext;

	private Button mGroupSelector;
	private ListView mListView;
	private CMyPortfolioInterestAdapter mAdapter;
	/**
	 * Shared with mAdapter by reference and refilled in place on each load, so
	 * notifyDataSetChanged is enough to redraw it.
	 */
	private List<CInterestInfo> mInterestList = new ArrayList<CInterestInfo>();
	/**
	 * Kept so that a tap while the dialog is still showing returns it instead of opening a second
	 * one.
	 */
	private Dialog mGroupSelectDialog;
	private Button mCompleteButton;
	/**
	 * Group whose rows are loaded; it comes from the manager in initView and from the dialog
	 * choice afterwards.
	 */
	private int mInterestGroupID;
	private View mNoDataLayout;
	private TextView mNoDataText;

	public CMyPortfolioInterestMain(Context context) {
		super(context);
		mContext = context;
	}

	@SuppressWarnings("unused")
	public CMyPortfolioInterestMain(Context context, Bundle bundle) {
		super(context, bundle);
		mContext = context;
	}

	public CMyPortfolioInterestMain(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@SuppressWarnings("ConstantConditions")
    @Override
	protected void onFirstAttachedToWindow() {
		super.onFirstAttachedToWindow();

		initView();
	}

	private void initView() {
		addView(
			LayoutInflater.from(mContext).inflate(R.layout.ui_my_portfolio_interest_main, null, false),
			new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mGroupSelector = (Button)findViewById(R.id.interest_group_option);
		mListView = (ListView)findViewById(R.id.interest_list);
		mNoDataLayout = findViewById(R.id.no_data_layout);
		mNoDataText = (TextView)findViewById(R.id.no_data_text);
		mCompleteButton = (Button)findViewById(R.id.complete_btn);

		// Stays hidden until updateEmptyView picks list or placeholder from the adapter's row
		// count.
		mNoDataLayout.setVisibility(View.GONE);

		CInterestGroupManager interestManager = CInterestGroupManager.getInstance();
		// Runs before the current ID and its info are read from the same manager below.
		interestManager.getInterestGroupList(mContext);
		mInterestGroupID = CInterestGroupManager.getInstance().getCurrentInterestGroupID();

		CInterestGroupInfo info = CInterestGroupManager.getInstance().getRecentInterestGroupInfoByID(mInterestGroupID);
		// Label is the name followed by the count in parentheses, so a group "A" holding 5 stocks
		// shows "A (5)". The dialog rows and the label rebuilt after each load use the same
		// format.
		mGroupSelector.setText(info.interestGroupName + " (" + info.eventCount + ")");
		mGroupSelector.setOnClickListener(mOnClickListener);
		mCompleteButton.setOnClickListener(mOnClickListener);
		mAdapter = new CMyPortfolioInterestAdapter(mContext, mInterestList, mInterestGroupID);
		mListView.setAdapter(mAdapter);

		mListView.setOnItemClickListener(mOnItemClickListener);

		getData();
	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
			// Returns the stock's code, name and group as a CEventInfo under "_intent_event_info"
			// with RESULT_OK, then closes the host activity.
			CInterestInfo item = (CInterestInfo)adapterView.getItemAtPosition(position);
			Intent data = new Intent();
			data.putExtra("_intent_event_info", new CEventInfo(item.code, item.name, item.groupID));
			Activity activity = (Activity)mContext;
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		}
	};

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// One listener serves both buttons and branches on the view ID.
			int id = v.getId();
			if (id == R.id.interest_group_option) {
				mGroupSelectDialog = showGroupSelect();
			} else if (id == R.id.complete_btn) {
				((Activity)mContext).finish();
			}
		}
	};

	/**
	 * The list shows only when the adapter has rows; otherwise the placeholder shows. The message
	 * is set in both cases, so a call before a load shows the querying text and a call after it
	 * shows the no-data text.
	 */
	private void updateEmptyView(String msg) {
		if (mAdapter != null && mAdapter.getCount() != 0) {
			mListView.setVisibility(View.VISIBLE);
			mNoDataLayout.setVisibility(View.GONE);
		} else {
			mListView.setVisibility(View.GONE);
			mNoDataLayout.setVisibility(View.VISIBLE);
		}

		mNoDataText.setText(msg);
	}

	private Dialog showGroupSelect() {
		if (mGroupSelectDialog != null && mGroupSelectDialog.isShowing()) {
			return mGroupSelectDialog;
		}

		// Final so that the click index "which" maps back to this list. Rows are added in list
		// order, so adapter row i is list entry i.
		final List<CInterestGroupInfo> interestGroupInfoList = CInterestGroupManager.getInstance().getRecentInterestGroupList(mContext);

		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.ui_common_list_row_text1, R.id.name_text);
		for (int i = 0, size = interestGroupInfoList.size(); i < size; i++) {
			CInterestGroupInfo info = interestGroupInfoList.get(i);
			adapter.add(info.interestGroupName + " (" + info.eventCount + ")");
		}

		DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				CInterestGroupInfo info = interestGroupInfoList.get(which);
				mInterestGroupID = info.interestGroupID;
				mGroupSelector.setText(info.interestGroupName + " (" + info.eventCount + ")");
				// Must happen before getData, because view() rebuilds the label from the manager's
				// current ID and not from mInterestGroupID.
				CInterestGroupManager.getInstance().setCurrentInterestGroupID(mInterestGroupID);

				getData();
			}
		};

		CCustomDialog dialog = new CCustomDialog(mContext);
		dialog.setTitle("그룹선택");
		dialog.setAdapter(adapter, clickListener);
		// A null listener makes the close button only dismiss the dialog.
		dialog.setPositiveButton("닫기", null);
		dialog.show();

		return dialog;
	}

	private void getData() {
		if (CLog.mUseLogSetting) CLog.d(TAG, "initGetData:mInterestIndex=" + mInterestGroupID);

		// A call made while a load is in flight is dropped, not queued.
		if (isShowProgress()) return;
		updateEmptyView(mContext.getString(R.string.pull_to_refresh_emptytitle_dataquery));
		showProgress();

		final CConnAsyncTask.CConnectorListener l = new CConnAsyncTask.CConnectorListener() {
			@Override
			public Object run() throws Exception {
				IClientConnector connector = CNetworkManager.getInstance().getConnector();
				try {
					// The manager's count map is changed in place on the background thread. Group
					// 11 gets the locally counted lately-viewed total and the other groups get the
					// server's counts.
					SparseArray<Integer> groupCountHash = CInterestGroupManager.getInstance().getGroupCountHash();
					groupCountHash.remove(11); // 최근 본 종목
					groupCountHash.put(11, CEventDataManager.getLatelyEventCount(mContext));

					// S302 -> 관심그룹별종목건수조회
					connector.open();
					// The only parameter sent is the user's grade, as a string.
					CTR_S302 data = (CTR_S302)connector.sendRecvMsg("S302", new String[]{CDataManager.getInstance().getUserInfo().userGrade + ""}).getPacketBody();
					// Each returned row replaces the stored count for its group ID.
					for (int i = 0; i < data.listCnt; i ++) {
						CTR_S302.RowData rowData = data.rowList.get(i);
						groupCountHash.remove(rowData.grpId);
						groupCountHash.put(rowData.grpId, rowData.pfCntList);
					}
				} catch (Exception e) {
					// Nothing
				} finally {
					// Any error in the count refresh is swallowed, so the row load below still
					// runs. The connector is closed either way.
					connector.close();
				}

				// Group 11 loads prices for the codes in the lately-viewed list. Any other group
				// loads by its group ID.
				if (mInterestGroupID == 11) {
					List<CEventInfo> latelyEventList = CEventDataManager.getLatelyEvent(mContext);
					List<String> latelyCodeList = new ArrayList<String>(latelyEventList.size());
					for (int i = 0, size = latelyEventList.size(); i < size; i ++) {
						latelyCodeList.add(latelyEventList.get(i).code);
					}

					return CInterestDataManager.getRecentPrice(latelyCodeList); // 최근확인 종목 데이터요청
				} else {
					// TR호출
					return CInterestDataManager.getInterestPrice(mInterestGroupID); // 관심종목 데이터요청
				}
			}

			@Override
            public void view(CConnAsyncTask.CQueryResult result) {
				super.view(result);

				// Cleared first, so the next getData is not blocked by the check on progress.
				hideProgress();

				// Uses the manager's current group, which picks up the counts refreshed in run().
				int groupID = CInterestGroupManager.getInstance().getCurrentInterestGroupID();
				final CInterestGroupInfo info = CInterestGroupManager.getInstance().getRecentInterestGroupInfoByID(groupID);
				mGroupSelector.setText(info.interestGroupName + " (" + info.eventCount + ")");

				// Emptied before either branch, so a failed load leaves an empty list rather than
				// the previous group's rows.
				mInterestList.clear();

				// Success means result 0 with data present. Both request paths are read as
				// CTR_PF07, and each row is tagged with the group ID current at this moment.
				if (result.result == 0 && result.data != null) {
					CTR_PF07 data = (CTR_PF07)result.data;
					for (int i = 0, size = data.listCnt; i < size; i ++) {
						CTR_PF07.RowData rowData = data.rowList.get(i);
						mInterestList.add(new CInterestInfo(mInterestGroupID, rowData.code, rowData.name));
					}
					mAdapter.notifyDataSetChanged();

					if (CLog.mUseLogSetting) CLog.d(TAG, data.toRecvString());
				} else {
					mAdapter.notifyDataSetChanged();
					// On failure the adapter is still notified, so the cleared list is drawn, and
					// errorStr is shown in an alert.
					CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
				}

				// After success or failure, list or placeholder is chosen with the no-data
				// message.
				updateEmptyView(mContext.getString(R.string.pull_to_refresh_emptytitle_nodata));
			}
		};

		new CConnAsyncTask().execute(l);
	}

	@Override
	public void onUpdateEventChanged(CEventInfo[] arrInfo) {
		// Nothing
	}

	@Override
	public void pushPacketData(CPacketData data) {
		// Nothing
	}

	@Override
	public boolean onLayoutActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK with the interest-group request code is consumed; it refreshes the label
		// from the manager and does not reload rows. Every other result goes to super.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case CInitManager.REQUEST_CODE_INTEREST_GROUP: {
					CInterestGroupManager manager = CInterestGroupManager.getInstance();
					final CInterestGroupInfo info = manager.getRecentInterestGroupInfoByID(manager.getCurrentInterestGroupID());
					mGroupSelector.setText(info.interestGroupName + " (" + info.eventCount + ")");
				}
				return true;
			}
		}

		return super.onLayoutActivityResult(requestCode, resultCode, data);
	}
}
