/*
 * Provides an edit screen for one interest group. It loads the group's codes in the background,
 * shows them in a drag-and-drop list with checkboxes, and lets the user reorder rows, delete
 * checked rows, move them to another group or save the order. Group ID 11 takes its own path
 * throughout: its rows are read from and written to the lately-event store through
 * CEventDataManager, while other groups go through CInterestDataManager. getData, moveInterest,
 * saveInterest and saveLately each return early while a progress indicator is showing. Each
 * successful change either reloads through getData or finishes the hosting activity.
 */
package common.UI.Interest.Detail;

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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.CInterestGroupInfo;
import common.Data.CInterestGroupManager;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_PF01;
import common.Data.Network.Res.CTR_PF02;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientAsyncCallback;
import common.Network.Connector.IClientConnector;
import common.UI.CCommonActivity;
import common.UI.CInitManager;
import common.UI.Component.CCustomDialog;
import common.UI.Component.Content.CBaseView;
import common.UI.R;
import common.UI.Search.CEventDataManager;
import common.Util.CDialogUtil;
import common.Util.CLog;
import common.Util.CToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The view tree is inflated in onFirstAttachedToWindow rather than in the constructors, so the
 * widget fields and the adapter stay null until the view is first attached.
 */
public class CInterestEditMain extends CBaseView{
	private static final String TAG = CInterestEditMain.class.getSimpleName();

	/**
	 * Set by every constructor. It is cast to Activity to start the rename screen and to finish
	 * after saving, so those paths need an Activity as the context.
	 */
	private Context mContext;

	private Button mGroupSelector;
	private Button mGroupEditButton;
	private CDndListView mListView;
	private CInterestEditAdapter mInterestAdapter;
	private TextView mSelectCountText;
	private CheckBox mSelectAllCheck;

	private View mNoDataLayout;
	private TextView mNoDataText;

	private Button mRemoveButton;
	private Button mGroupMoveButton;
	private Button mCompleteButton;

	/**
	 * Rows currently shown. The adapter is built over this same list object, so the list is
	 * cleared and refilled in place rather than replaced. Its order is the order that the complete
	 * button saves.
	 */
	private List<CInterestInfo> mInterestList = new ArrayList<CInterestInfo>();
	/**
	 * Group being edited. It is read from CInterestGroupManager in initView and changed by group
	 * selection. The value 11 switches loading, saving and moving to the lately-event store.
	 */
	private int mInterestGroupID;
	/**
	 * Shared by both selection dialogs, so neither can open while the other is still showing.
	 */
	private Dialog mDialog;
	/**
	 * Set by the first drag callback and cleared by the drop, so a drop that has no drag before it
	 * leaves the list unchanged.
	 */
	private boolean mIsDnd = false;
	public CInterestEditMain(Context context) {
		super(context);
		mContext = context;
	}

	public CInterestEditMain(Context context, Bundle param) {
		super(context, param);
		mContext = context;
	}

	public CInterestEditMain(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onFirstAttachedToWindow() {
		super.onFirstAttachedToWindow();
		initView();
	}

	/**
	 * One click handler for all five buttons, dispatched by view ID.
	 */
	private OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if(id == R.id.interest_group_option){
				showGroupSelect();
			}else if(id == R.id.interest_group_edit_btn){
				// 11: 최근검색 그룹
				if(mInterestGroupID == 11){
					CDialogUtil.showAlertMsg(mContext,"최근검색 그룹명은 변경할 수 없습니다.", 0);
				}else{
					// The result of the rename screen comes back through onLayoutActivityResult
					// with the same request code, where only the selector label is refreshed.
					Activity activity = (Activity) mContext;
					Intent intent = new Intent(mContext,CInterestActivity.class);
					intent.putExtra("_intent_interest_type", 2);
					activity.startActivityForResult(intent, CInitManager.REQUEST_CODE_INTEREST_GROUP);
				}
			}else if(id == R.id.remove_btn){
				// Here the checked codes are used only for the count and the confirmation text.
				// The actual removal happens in saveInterest or saveLately after the user
				// confirms.
				List<String> selectList = mInterestAdapter.getCodeList(true);
				if(selectList.size() > 0){
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if(mInterestGroupID == 11){
								// Removal is done by saving the rows that remain. isFinish is
								// false, so the screen stays open and reloads.
								saveLately(true,false);
							}else{
								saveInterest(true,false);
							}
						}
					};
					CDialogUtil.showAlertMsg(mContext,"선택하신 종목 " + selectList.size() + "개를 삭제하시겠습니까?", 1, listener, null);
				} else {
					CDialogUtil.showAlertMsg(mContext,"선택된 종목이 없습니다.", 0);
				}
			}else if(id == R.id.group_move_btn){
				// checkSelection shows its own alert when nothing is checked, so no else branch is
				// needed.
				if(checkSelection() > 0){
					showGroupSelectForMove();
				}
			}else if(id == R.id.complete_btn){
				// Saves mInterestList in its current order, including any drag-and-drop changes,
				// and then finishes the activity.
				if(mInterestGroupID == 11){
					saveLately(false,true);
				}else{
					saveInterest(false,true);
				}
			}
		}
	};

	/**
	 * Applies the select-all box to every row. onChanged below detaches this listener while it
	 * syncs the box, so syncing never re-toggles every row.
	 */
	private CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(mInterestAdapter != null){
				mInterestAdapter.setAllChecked(isChecked);
			}
		}
	};

	private  CDndListView.DragListener mDragListener = new CDndListView.DragListener() {
		
		@Override
		public void drag(int startIndex, int fromIndex) {
			if(!mIsDnd) mIsDnd = true;
		}
	};

	private CDndListView.DropListener mDropListener = new CDndListView.DropListener() {

		@Override
		public void drop(int startIndex, int toIndex) {
			// Reordering happens only after a drag has set the flag. Clearing the flag first means
			// a repeated drop callback moves nothing.
			if (mIsDnd) {
				CLog.i("Drag and Drop : drop", "from : " + startIndex + ", to : " + toIndex);
				mIsDnd = false;
				// Both indexes are used directly as positions in mInterestList.
				userLineUpChangeOrder(startIndex, toIndex);
			}
		}
	};

	/**
	 * Handles the PF01 reply sent by requestDatus. The reply may arrive off the UI thread, so all
	 * view and map work is posted to this view.
	 */
	IClientAsyncCallback mAsyncCallback = new IClientAsyncCallback() {

		@Override
		public void onReceived(final CPacketData packetData) {

			super.onReceived(packetData);

			if (CLog.mUseLogSetting) {
				CLog.i(TAG, "onReceived():" + packetData.toSimpleString());
			}

			// Runs on the UI thread, the same thread on which requestDatus stores group 11's
			// count, so both writers touch the shared count map from one thread.
			post(new Runnable() {
				@Override
				public void run() {
					if ("PF01".equals(packetData.getActionID())) {
						CTR_PF01 pf = (CTR_PF01) packetData.getPacketBody();
						CInterestGroupManager groupManager = CInterestGroupManager.getInstance();
						SparseArray<Integer> groupHash = groupManager.getGroupCountHash();

						// For each row in the reply, the group's count is replaced with pfCntList.
						// Groups missing from the reply keep the counts they already had.
						for (int i = 0; i < pf.listCnt; i++) {
							CTR_PF01.RowData rowData = pf.rowList.get(i);
							groupHash.remove(rowData.grpId);
							groupHash.put(rowData.grpId, rowData.pfCntList);
						}

						int currentId = groupManager.getCurrentInterestGroupID();
						if (CLog.mUseLogSetting) {
							CLog.i(TAG, "getData():currentInterestGroupID=" + currentId);
						}
						CInterestGroupInfo currentInfo = groupManager.getRecentInterestGroupInfoByID(currentId);

						// Rebuilds the label with the current group's name and count, for example
						// a group named A with eventCount 5 reads "A (5)".
						mGroupSelector.setText(currentInfo.interestGroupName + " (" + currentInfo.eventCount + ")");
					}
				}
			});

		}
	};

	/**
	 * Inflates the layout, binds the widgets and listeners, and creates the adapter over
	 * mInterestList before calling getData, because getData's result handler calls
	 * notifyDataSetChanged on that adapter.
	 */
	private void initView(){
		LayoutInflater inflater = LayoutInflater.from(mContext);

		LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		addView(inflater.inflate(R.layout.ui_interest_detail_edit_main, null, false),param);

		View titleLayout = findViewById(R.id.title_layout);
		// The title bar is hidden when the view is hosted in a CCommonActivity.
		if(mContext instanceof CCommonActivity){
			titleLayout.setVisibility(View.GONE);
		}

		mGroupSelector = (Button) findViewById(R.id.interest_group_option);
		mGroupEditButton = (Button) findViewById(R.id.interest_group_edit_btn);
		mSelectCountText = (TextView) findViewById(R.id.select_count_text);
		mSelectAllCheck = (CheckBox) findViewById(R.id.select_all_check);
		mListView = (CDndListView) findViewById(R.id.interest_edit_list);
		mNoDataLayout = (View)findViewById(R.id.no_data_layout);
		mNoDataText = (TextView)findViewById(R.id.no_data_text);

		mRemoveButton = (Button) findViewById(R.id.remove_btn);
		mGroupMoveButton = (Button) findViewById(R.id.group_move_btn);
		mCompleteButton = (Button) findViewById(R.id.complete_btn);
		mNoDataLayout.setVisibility(View.GONE);
		
		// The group to edit is the one the manager marks as current at first attach.
		mInterestGroupID = CInterestGroupManager.getInstance().getCurrentInterestGroupID();
		CInterestGroupInfo curInfo = CInterestGroupManager.getInstance().getRecentInterestGroupInfoByID(mInterestGroupID);

		mGroupSelector.setText(curInfo.interestGroupName + " (" + curInfo.eventCount + ")");

		mGroupSelector.setOnClickListener(mOnClickListener);
		mGroupEditButton.setOnClickListener(mOnClickListener);
		mSelectAllCheck.setOnCheckedChangeListener(mCheckedChangeListener);
		mRemoveButton.setOnClickListener(mOnClickListener);
		mGroupMoveButton.setOnClickListener(mOnClickListener);
		mCompleteButton.setOnClickListener(mOnClickListener);

		mInterestAdapter = new CInterestEditAdapter(mContext, mInterestList, mInterestGroupID);		
		mInterestAdapter.setOnSelectChangedListener(new CInterestEditAdapter.OnSelectChangedListener() {
			
			@Override
			public void onChanged(int count) {
				mSelectCountText.setText("" + count);
				
				boolean isSelectedAll = false;
				// Select-all is checked only when there is at least one row and every row is
				// checked. For example, 3 of 3 checks it, while 0 of 0 leaves it unchecked.
				if(count > 0 && count == mInterestAdapter.getCount()){
					isSelectedAll = true;
				}
				
				if(isSelectedAll != mSelectAllCheck.isChecked()){
					// Detaching the listener stops setChecked from calling setAllChecked. For
					// example, unchecking one of 3 checked rows turns the box off, and without the
					// detach that would clear the other two rows as well.
					mSelectAllCheck.setOnCheckedChangeListener(null);
					mSelectAllCheck.setChecked(isSelectedAll);
					mSelectAllCheck.setOnCheckedChangeListener(mCheckedChangeListener);
				}
			}
		});
		mListView.setAdapter(mInterestAdapter);
		mListView.setEditMode(true);
		// Sets the view ID within each row that the list uses for dragging.
		mListView.setDndView(R.id.dndrow_finger);
		mListView.setDragListener(mDragListener);
		mListView.setDropListener(mDropListener);
		getData();
	}

	/**
	 * Shows the list when the adapter has rows and the empty layout otherwise. The message is set
	 * in both cases, so callers pass text suited to the moment: a querying message before a load,
	 * a no-data message after it.
	 */
	private void updateEmptyView(String msg) {
		if (mInterestAdapter != null && mInterestAdapter.getCount() != 0) {
			mListView.setVisibility(VISIBLE);
			mNoDataLayout.setVisibility(GONE);
		} else {
			mListView.setVisibility(GONE);
			mNoDataLayout.setVisibility(VISIBLE);
		}
		mNoDataText.setText(msg);
	}

	private void showGroupSelect(){
		// Ignores the click while a previous selection dialog is still open.
		if(mDialog != null && mDialog.isShowing()) return;

		final List<CInterestGroupInfo> interestGroupInfoList = CInterestGroupManager.getInstance().getRecentInterestGroupList(mContext);

		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,R.layout.ui_common_list_row_text1,R.id.name_text);
		// The adapter is filled in the same order as interestGroupInfoList, so the clicked index
		// `which` maps straight to a list entry.
		for(int i = 0,n = interestGroupInfoList.size(); i < n; i++){
			CInterestGroupInfo info = interestGroupInfoList.get(i);
			adapter.add(info.interestGroupName + " (" + info.eventCount + ")");
		}

		DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				CInterestGroupInfo info = interestGroupInfoList.get(which);
				mInterestGroupID = info.interestGroupID;

				// Also written back to the manager, because the load result and the PF01 handler
				// build the label from the manager's current ID rather than from mInterestGroupID.
				CInterestGroupManager.getInstance().setCurrentInterestGroupID(mInterestGroupID);
				mGroupSelector.setText(info.interestGroupName + " (" + info.eventCount + ")");

				getData();
			}
		};
		CCustomDialog dialog = new CCustomDialog(mContext);
		dialog.setTitle("그룹선택");
		dialog.setAdapter(adapter, clickListener);
		dialog.setPositiveButton("닫기", null);
		dialog.show();
		mDialog = dialog;
	}

	private void showGroupSelectForMove(){
		if(mDialog != null && mDialog.isShowing()) return;

		// Unlike showGroupSelect, the move targets come from getInterestGroupList, not the
		// recent-group list.
		final List<CInterestGroupInfo> interestGroupInfoList = CInterestGroupManager.getInstance().getInterestGroupList(mContext);

		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,R.layout.ui_common_list_row_text1,R.id.name_text);
		for(int i = 0,n = interestGroupInfoList.size(); i < n; i++){
			CInterestGroupInfo info = interestGroupInfoList.get(i);
			adapter.add(info.interestGroupName + " (" + info.eventCount + ")");
		}

		DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				CInterestGroupInfo info = interestGroupInfoList.get(which);
				// The current group can still be chosen here; moveInterest rejects it with an
				// alert.
				moveInterest(info.interestGroupID);
			}
		};
		CCustomDialog dialog = new CCustomDialog(mContext);
		dialog.setTitle("그룹선택");
		dialog.setAdapter(adapter, clickListener);
		dialog.setPositiveButton("닫기", null);
		dialog.show();
		mDialog = dialog;
	}

	/**
	 * Loads the rows of mInterestGroupID in a background task and starts a separate count refresh.
	 * While a progress indicator is showing, the call returns at once, so a reload requested
	 * during another operation is dropped.
	 */
	private void getData() {

		if (CLog.mUseLogSetting) {
			CLog.d(TAG, "initGetData:mInterestIndex=" + mInterestGroupID);
		}

		if(isShowProgress()) return;
		updateEmptyView(mContext.getString(R.string.pull_to_refresh_emptytitle_dataquery));
		showProgress();

		// requestDatus runs as its own task and is not awaited. Its counts reach the label through
		// mAsyncCallback, independently of this load.
		requestDatus();

		CConnAsyncTask.CConnectorListener connLisnter = new CConnAsyncTask.CConnectorListener() {
			@Override
			public Object run() throws Exception {
				List<CEventInfo> eventList = new ArrayList<CEventInfo>();
				if(mInterestGroupID == 11){
					eventList = CEventDataManager.getLatelyEvent(mContext);
				}else{
					// PF02 rows are turned into CEventInfo so both branches return the same list
					// type.
					CTR_PF02 pf = CInterestDataManager.getInterest(mInterestGroupID);
					for(int i = 0; i < pf.listCnt; i++){
						CTR_PF02.RowData rowData = pf.rowList.get(i);
						eventList.add(new CEventInfo(rowData.code, rowData.name, mInterestGroupID));
					}
				}
				return eventList;
			}
			
			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				super.view(result);
				hideProgress();
				
				CInterestGroupManager groupManager = CInterestGroupManager.getInstance();
				CInterestGroupInfo info = groupManager.getRecentInterestGroupInfoByID(groupManager.getCurrentInterestGroupID());
				
				mGroupSelector.setText(info.interestGroupName + " (" + info.eventCount + ")");
				
				// The list is cleared before the result is checked, so a failed load shows the
				// empty view rather than stale rows.
				mInterestList.clear();
				if(result.result != 0 || result.data == null){
					mInterestAdapter.notifyDataSetChanged();
					CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
				} else {
					List<CEventInfo> list = (List<CEventInfo>) result.data;
					// The selection counter is reset to 0 for the newly loaded rows.
					mSelectCountText.setText("0");
					for(int i = 0,n = list.size(); i < n; i++){
						CEventInfo eventInfo = list.get(i);
						mInterestList.add(new CInterestInfo(mInterestGroupID,eventInfo.code,eventInfo.name));
					}
					
					mInterestAdapter.notifyDataSetChanged();
				}
				
				updateEmptyView(mContext.getString(R.string.pull_to_refresh_emptytitle_nodata));
			}
		};
		new CConnAsyncTask().execute(connLisnter);
	}

	/**
	 * Handles only a successful return from the rename screen, by relabelling the selector. Every
	 * other result is passed to CBaseView.
	 */
	@Override
	public boolean onLayoutActivityResult(int requestCode, int resultCode,
			Intent data) {
		if(resultCode == Activity.RESULT_OK){
			if(requestCode == CInitManager.REQUEST_CODE_INTEREST_GROUP){
				// 그룹명 변경 화면에서 돌아왔을 때 그룹명 갱신
				CInterestGroupManager groupManager = CInterestGroupManager.getInstance();
				CInterestGroupInfo info = groupManager.getRecentInterestGroupInfoByID(groupManager.getCurrentInterestGroupID());

				mGroupSelector.setText(info.interestGroupName + " (" + info.eventCount + ")");
				return true;
			}
			return super.onLayoutActivityResult(requestCode, resultCode, data);
		}
		return super.onLayoutActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returns the number of checked rows and shows an alert when that number is zero. With no
	 * adapter it returns 0 without an alert.
	 */
	private int checkSelection(){
		if(mInterestAdapter == null) return 0;
		
		List<String> selectList = mInterestAdapter.getCodeList(true);
		
		if(selectList.size() == 0){
			CDialogUtil.showAlertMsg(mContext,"선택된 종목이 없습니다.", 0);
		}
		
		return selectList.size();
	}
	
	/**
	 * Moves the checked codes into targetGroupID and reloads on success. Moving into the group
	 * already being edited is refused before any work starts.
	 */
	private void moveInterest(final int targetGroupID){
		if(mInterestAdapter == null ) return;
		if(isShowProgress()) return;
		if(targetGroupID == mInterestGroupID){
			CDialogUtil.showAlertMsg(mContext,"같은 그룹으로 이동할 수 없습니다.", 0);
			return;
		}
		
		showProgress();
		// The checked codes are captured on the UI thread, before the background task starts.
		final List<String> checkedList = mInterestAdapter.getCodeList(true);
		CConnAsyncTask.CConnectorListener connLisnter = new CConnAsyncTask.CConnectorListener() {
			@Override
			public Object run() throws Exception {
				// param keeps the full set of checked codes, because checkedList is trimmed below.
				List<String> param = new ArrayList<String>();
				param.addAll(checkedList);
				
				// For group 11 the move rewrites the target group: its existing codes keep their
				// order and checked codes not yet in it are appended. For example, target [A,B]
				// with checked [B,C] is saved as [A,B,C], and then B and C are removed from recent
				// events.
				if(mInterestGroupID == 11){
					//1.최근그룹에서 선택한 종목을 대상 그룹 종목 뒤에 추가
					List<String> total = new ArrayList<String>();
					
					CTR_PF02 pf = CInterestDataManager.getInterest(targetGroupID);
					if(pf.listCnt > 0){
						for(int i = 0,n = pf.rowList.size(); i < n; i++){
							CTR_PF02.RowData rowData = pf.rowList.get(i);
							total.add(rowData.code);
							// A checked code already in the target is dropped from checkedList so
							// it is not added twice.
							int selectIndex = checkedList.indexOf(rowData.code);
							if(selectIndex != -1){
								checkedList.remove(selectIndex);
							}
						}
					}
					
					total.addAll(checkedList);
					
					String[] codeArray = new String[total.size()];
					total.toArray(codeArray);
					
					CInterestDataManager.saveInterest(targetGroupID, codeArray);
					
					//2.최근검색 종목에서 삭제
					CEventDataManager.removeLatelyEvent(mContext, param);
				}else{
					String[] codeArray = new String[checkedList.size()];
					checkedList.toArray(codeArray);
					// Groups other than 11 use a single moveInterest call with the source and
					// target IDs.
					CInterestDataManager.moveInterest(mInterestGroupID, targetGroupID, codeArray);
				}
				return null;
			}
			
			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				super.view(result);
				hideProgress();
				
				if(result.result == 0){
					CToastUtil.showToast(mContext, "관심종목을 이동하였습니다.", 0);
					getData();
				} else {
					CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
				}
			}
		};
		new CConnAsyncTask().execute(connLisnter);
	}

	/**
	 * Overwrites mInterestGroupID's code list. With isRemove, it first requires at least one
	 * checked row and then saves getCodeList(false). Otherwise it saves every row of mInterestList
	 * in on-screen order. isFinish chooses between closing the activity and reloading.
	 */
	private void saveInterest(final boolean isRemove, final boolean isFinish){
		if(mInterestAdapter == null ) return;
		if(isShowProgress()) return;
		
		final String[] codeArray;
		final int deleteCount;
		if(isRemove){
			deleteCount = checkSelection();
			// deleteCount is fixed before saving and reused only in the toast. For example, 2
			// checked rows produce the message "2개 종목이 삭제되었습니다.".
			if(deleteCount <= 0) return;
			
			List<String> codeList = mInterestAdapter.getCodeList(false);
			codeArray = new String[codeList.size()];
			for(int i = 0,n = codeList.size(); i < n; i++){
				codeArray[i] = codeList.get(i);
			}
		}else{
			// mInterestList already reflects any drag-and-drop moves, so this save keeps the new
			// order.
			codeArray = new String[mInterestList.size()];
			deleteCount = 0;
			for(int i = 0,n = mInterestList.size(); i < n; i++){
				codeArray[i] = mInterestList.get(i).code;
			}
		}
		showProgress();
		
		CConnAsyncTask.CConnectorListener connLisnter = new CConnAsyncTask.CConnectorListener() {
			@Override
			public Object run() throws Exception {
				CInterestDataManager.saveInterest(mInterestGroupID, codeArray);
				return null;
			}
			
			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				super.view(result);
				hideProgress();
				
				if(result.result == 0){
					String msg = "";
					if(isRemove){
						msg = deleteCount + "개 종목이 삭제되었습니다.";
					}else{
						msg = "관심종목이 저장되었습니다.";
					}
					CToastUtil.showToast(mContext, msg, 0);
					if(isFinish){
						Activity activity = (Activity) mContext;
						activity.finish();
					}else{
						getData();
					}
				} else {
					CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
				}
			}
		};
		new CConnAsyncTask().execute(connLisnter);
	}

	/**
	 * The group 11 counterpart of saveInterest: it builds CEventInfo entries and passes them to
	 * addLatelyEvent. For removal, it keeps those rows of mInterestList whose code appears in
	 * getCodeList(false).
	 */
	private void saveLately(final boolean isRemove, final  boolean isFinish){
		if(mInterestAdapter == null ) return;
		if(isShowProgress()) return;
		
		final List<CEventInfo> infoList = new ArrayList<CEventInfo>();
		final int deleteCount;
		if(isRemove){
			deleteCount = checkSelection();
			if(deleteCount <= 0) return;
			
			List<String> codeList = mInterestAdapter.getCodeList(false);
			// Looping over mInterestList rather than codeList keeps the on-screen order and
			// supplies each row's name, which codeList does not hold.
			for(int i = 0,n = mInterestList.size(); i < n; i++){
				CInterestInfo interestInfo = mInterestList.get(i);
				if(codeList.contains(interestInfo.code)){
					infoList.add(new CEventInfo(interestInfo.code, interestInfo.name, mInterestGroupID));
				}
			}
		}else{
			
			for(int i = 0,n = mInterestList.size(); i < n; i++){
				CInterestInfo interestInfo = mInterestList.get(i);
				infoList.add(new CEventInfo(interestInfo.code, interestInfo.name, mInterestGroupID));
			}
			deleteCount = 0;
		}
		
		showProgress();
		CConnAsyncTask.CConnectorListener connLisnter = new CConnAsyncTask.CConnectorListener() {
			@Override
			public Object run() throws Exception {
				CEventDataManager.addLatelyEvent(mContext,infoList);
				return null;
			}
			
			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				super.view(result);
				hideProgress();
				
				if(result.result == 0){
					String msg= "";
					if(isRemove){
						msg = deleteCount + "개 종목이 삭제되었습니다.";
					}else{
						msg = "최근검색 종목이 저장되었습니다.";
					}
					CToastUtil.showToast(mContext, msg, 0);
					if(isFinish){
						Activity activity = (Activity) mContext;
						activity.finish();
					}else{
						getData();
					}
				} else {
					CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
				}
			}
		};
		new CConnAsyncTask().execute(connLisnter);
	}
	
	/**
	 * Moves one row by removing it at from and then inserting it at to. The insert position is
	 * applied after the removal has shifted later rows down. For example, [A,B,C,D] with from 0
	 * and to 2 becomes [B,C,A,D].
	 */
	private void userLineUpChangeOrder(int from, int to) {	
		CInterestInfo interestInfo =  mInterestList.get(from);
		mInterestList.remove(from);
		mInterestList.add(to, interestInfo);
		    if(mInterestAdapter != null) {
		    	mInterestAdapter.notifyDataSetChanged();
		    	updateEmptyView(mContext.getString(R.string.pull_to_refresh_emptytitle_nodata));
		    
		}
	}
	
	/**
	 * Sends PF01 with the user's grade as its only parameter. The reply is handled by
	 * mAsyncCallback, which updates the shared group-count map and the selector label.
	 */
	private void requestDatus() {
		
		CConnAsyncTask.CConnectorListener connLisnter = new CConnAsyncTask.CConnectorListener() {
			@Override
			public Object run() throws Exception {
				IClientConnector connector = CNetworkManager.getInstance().getConnector();

				try {
					CInterestGroupManager groupManager = CInterestGroupManager.getInstance();
					final SparseArray<Integer> groupHash = groupManager.getGroupCountHash();
					// The recent group's count comes from local storage, not from PF01, so it is
					// read here and stored on the UI thread before the request.
					final Integer latelyCount = CEventDataManager.getLatelyEventCount(mContext);
					// Group 11's entry is written on the UI thread, the same thread where the PF01
					// handler writes the other groups' counts.
					post(new Runnable() {
						@Override
						public void run() {
							groupHash.remove(11);
							groupHash.put(11, latelyCount);
						}
					});

					// The connector opened here is closed in the finally block, whether or not the
					// send throws.
					connector.open();

					String userGrade = "" + CDataManager.getInstance().getUserInfo().userGrade;
					String[] params = {userGrade};

					connector.sendAsyncMsg(mAsyncCallback, "PF01", params);
				} catch(Exception e) {
					throw e;
				} finally {
					if (connector != null) {
						connector.close();
					}
				}

				return null;
			}

		};

		new CConnAsyncTask().execute(connLisnter);

	}

	/**
	 * Left empty: this screen takes no action on pushed packets.
	 */
	@Override
	public void pushPacketData(CPacketData pd) {

	}

	/**
	 * Left empty: event updates do not change this screen.
	 */
	@Override
	public void onUpdateEventChanged(CEventInfo[] event) {

	}
}
