/*
 * Runs the setup panel for an interest-list widget. It loads the stocks of the current interest
 * group, lets the user tick some of them, and hands the ticked ones to the delegate as widget
 * entries of type 11. init must run first, because it wires the buttons, the adapter and the
 * select-all box, and it reads the current group. show and the group dialog call getData, which
 * fetches in a background task. mInterestList, which the adapter shows, is only cleared and
 * refilled in getData's result handler. updateEventInfos saves the merged codes and then reloads
 * through getData as well.
 */
package common.UI.Widget;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.CInterestGroupInfo;
import common.Data.CInterestGroupManager;
import common.Data.Network.CPacketBody;
import common.Data.Network.Res.CTR_PF01;
import common.Data.Network.Res.CTR_PF02;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.CSocketInfo;
import common.Network.Connector.IClientConnector;
import common.UI.CBaseActivity;
import common.UI.CInitManager;
import common.UI.Component.CCustomDialog;
import common.UI.Interest.Detail.CInterestDataManager;
import common.UI.Interest.Detail.CInterestEditAdapter;
import common.UI.Interest.Detail.CInterestInfo;
import common.UI.R;
import common.UI.Search.CEventDataManager;
import common.UI.Search.CSearchActivity;
import common.Util.CDialogUtil;
import common.Util.CLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Interesting위젯ViewHolder
 * 
 */
public class CWidgetConfigureSiseViewHolderInteresting implements IWidgetConfigureViewHolder {
	private static final String TAG = CWidgetConfigureSiseViewHolderInteresting.class.getSimpleName();
	private Context mContext;
	private IWidgetConfigureViewHolderDelegate mDelegate;
	private ViewGroup mRootView;
	public Button mAddBtn;
	public Button mGroupSelector;
	private ListView mInterestListView;
	/**
	 * Group whose stocks are listed. Per the code's own comments, 11 is the recent-search group:
	 * it is read locally instead of from the server, and no stocks can be added to it.
	 */
	public int mInterestGroupID;
	/**
	 * Same list object the adapter was built with. getData clears and refills it in place, so the
	 * adapter keeps a valid reference and only needs notifyDataSetChanged.
	 */
	private ArrayList<CInterestInfo> mInterestList;
	private CInterestEditAdapter mInterestAdapter;
	/**
	 * Stamped onto every CWidgetInfo built when OK is pressed. update can replace it after init.
	 */
	private int mAppWidgetId;
	private CheckBox mAllCheckBox;
	private TextView mSelectCountText;

	@Override
	public void init(ViewGroup root, IWidgetConfigureViewHolderDelegate delegate, int widgetId) {
		mRootView = root;
		mDelegate = delegate;
		mAppWidgetId = widgetId;

		// This context is later cast to CBaseActivity in addInterest, so the root view must live
		// in such an activity.
		mContext = mRootView.getContext();

		mRootView.findViewById(R.id.ui_widget_interest_Cancel_Button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mDelegate != null) {
					mDelegate.onCanceled();
				}

			}
		});

		mRootView.findViewById(R.id.ui_widget_interest_Ok_Button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mDelegate == null) {
					CLog.d(TAG, "Delegate 선언이 누락되어 위젯 추가 수행 불가");
					return;
				}

				// 선택된 것들을 처리한다.
				List<CInterestInfo> selectList = mInterestAdapter.getSelectedList();
				// With nothing ticked, only an alert appears and addWidget is never called.
				if (selectList == null || selectList.size() == 0) {
					CCustomDialog d = new CCustomDialog(mContext);
					d.setTitle("알림");
					d.setMessage("선택되지 않았습니다.");
					d.setNegativeButton("취소", null);
					d.show();
					return;
				}

				ArrayList<CWidgetInfo> list = new ArrayList<CWidgetInfo>();
				for (CInterestInfo info : selectList) {
					CWidgetInfo widgetInfo = new CWidgetInfo();
					widgetInfo.widgetId = mAppWidgetId;
					widgetInfo.widgetType = 11; // 관심 1번 위젯
					widgetInfo.code = info.code;
					widgetInfo.name = info.name;
					list.add(widgetInfo);
				}

				// The type 11 goes both on each entry and as the argument, and every entry carries
				// the same widget id.
				mDelegate.addWidget(mAppWidgetId, 11, list);

			}
		});

		mGroupSelector = (Button) mRootView.findViewById(R.id.interest_group_option);
		mGroupSelector.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				showGroupSelect();
			}
		});

		mAddBtn = (Button) mRootView.findViewById(R.id.interest_add_btn);
		mAddBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				addInterest();
			}
		});

		mInterestList = new ArrayList<CInterestInfo>();
		// The adapter gets whatever mInterestGroupID holds at this point. updateGroupName, which
		// runs at the end of init, is what first reads the manager's current group into the field.
		mInterestAdapter = new CInterestEditAdapter(mContext, mInterestList, mInterestGroupID);

		mInterestListView = (ListView) mRootView.findViewById(R.id.ui_widget_interest_listview);
		mInterestListView.setAdapter(mInterestAdapter);
		mAllCheckBox = (CheckBox) root.findViewById(R.id.select_all_check);
		mAllCheckBox.setOnCheckedChangeListener(mAllCheckListener);
		mInterestAdapter.setOnSelectChangedListener(new CInterestEditAdapter.OnSelectChangedListener() {
			@Override
			public void onChanged(int count) {
				mSelectCountText.setText(count + "");
				// The listener is detached while the box is set from code. Otherwise setChecked
				// would fire mAllCheckListener and re-tick or untick every row. Example: 5 rows
				// with 5 ticked gives checked; 0 rows with 0 ticked stays unchecked because of
				// count != 0.
				mAllCheckBox.setOnCheckedChangeListener(null);
				mAllCheckBox.setChecked(count != 0 && mInterestAdapter.getCount() == count);
				mAllCheckBox.setOnCheckedChangeListener(mAllCheckListener);
			}
		});
		mSelectCountText = (TextView) root.findViewById(R.id.select_count_text);

		// 데이터 갱신.
		CInterestGroupManager.getInstance().getRecentInterestGroupList(mContext);
		updateGroupName();

	}

	/**
	 * Ticking or unticking the select-all box pushes that state to every row through the adapter.
	 */
	private CompoundButton.OnCheckedChangeListener mAllCheckListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (mInterestAdapter != null) {
				mInterestAdapter.setAllChecked(isChecked);
			}
		}
	};

	/** 그룹명 갱신 */
	public void updateGroupName() {
		try {
			// The field is resynced here from the manager, so anything that changes the group must
			// first store it in the manager.
			mInterestGroupID = CInterestGroupManager.getInstance().getCurrentInterestGroupID();
			CInterestGroupInfo info = CInterestGroupManager.getInstance().getRecentInterestGroupInfoByID(mInterestGroupID);
			mGroupSelector.setText(info.interestGroupName + " (" + info.eventCount + ")");
		} catch (Exception e) {
			CLog.e(TAG, "데이터 조회 실패 : " + e.getMessage());
			// Any failure, such as no info for the id, falls back to the generic label.
			mGroupSelector.setText("그룹 선택");
		}
	}

	@Override
	public void update(int widgetId) {
		// Only the id is stored; the list is not reloaded.
		mAppWidgetId = widgetId;
	}

	@Override
	public void hide() {
		mRootView.setVisibility(View.GONE);
	}

	@Override
	public void show() {
		mRootView.setVisibility(View.VISIBLE);
		// getData is called with isClear true, so the reload is skipped while a progress indicator
		// is already showing.
		getData(true);
	}

	/**
	 * 관심 종목 추가.
	 */
	private void addInterest() {
		// 11: 최근검색 그룹
		if (mInterestGroupID == 11) {
			CDialogUtil.showAlertMsg(mContext, "최근검색은 등록할 수 없습니다.", 0);
			return;
		}

		// 해당그룹에 몇개 하나가 남았는지 체크한다.
		// 인증회원은 30개 추가 가능.
		int maxInterestCount = 15;
		// The limit is 15 stocks per group, or 30 for a certified member. Example: an uncertified
		// user with 12 stocks in the group gets max 3, which is passed to the search screen; 15 or
		// more stocks brings up the alert instead.
		boolean certi = CDataManager.getInstance().getUserInfo().isCertiMember();
		if (certi) {
			maxInterestCount = 30;
		}

		CInterestGroupManager m = CInterestGroupManager.getInstance();
		CInterestGroupInfo i = m.getRecentInterestGroupInfoByID(m.getCurrentInterestGroupID());

		int max = maxInterestCount - (i == null ? 0 : i.eventCount);
		if (max <= 0) {
			CDialogUtil.showAlertMsg(mContext, "더 이상 종목을 추가할 수 없습니다.", 0);
			return;
		}

		// The search result comes back to this activity under REQUEST_CODE_EVENT_SELECT, not to
		// this holder.
		CBaseActivity df = (CBaseActivity) mContext;

		Intent searchIntent = new Intent(mContext, CSearchActivity.class);
		// SINGLE_TOP plus CLEAR_TOP reuse an existing search screen and drop whatever sits above
		// it, instead of stacking a new one.
		searchIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		searchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		searchIntent.putExtra("_intent_event_search_type", 2);
		searchIntent.putExtra("_intent_interest_max", max);
		df.startActivityForResult(searchIntent, CInitManager.REQUEST_CODE_EVENT_SELECT);
	}

	// 그룹 다이얼로그를 띄운다.
	private void showGroupSelect() {
		final List<CInterestGroupInfo> interestGroupInfoList = CInterestGroupManager.getInstance()
				.getRecentInterestGroupList(mContext);

		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext, R.layout.ui_common_list_row_text1,
				R.id.name_text);
		int cnt = interestGroupInfoList.size();
		for (int i = 0; i < cnt; i++) {
			CInterestGroupInfo i1 = interestGroupInfoList.get(i);
			adapter.add(i1.interestGroupName + " (" + i1.eventCount + ")");
		}

		DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which is the row index. The rows were added in list order, so it indexes
				// interestGroupInfoList directly.
				CInterestGroupInfo b = (CInterestGroupInfo) interestGroupInfoList.get(which);

				mInterestGroupID = b.interestGroupID;
				// The id is stored in the manager first, because updateGroupName reads the current
				// group back from there.
				CInterestGroupManager.getInstance().setCurrentInterestGroupID(mInterestGroupID);
				updateGroupName();
				// 획득된 그룹내 관심 종목을 구성한다.
				getData(true);
			}
		};

		CCustomDialog c = new CCustomDialog(mContext);
		c.setTitle("그룹선택");
		c.setAdapter(adapter, onClickListener);
		c.setPositiveButton("닫기", null);
		c.show();
	}

	/**
	 * 데이터 사용자 설정시 데이터를 불러오는 부분 이다.
	 * 
	 * @param isClear
	 *            초기에 표시를 진행할때 이다.
	 */
	private void getData(final boolean isClear) {
		if (mDelegate == null) {
			return;
		}

		// The in-progress check applies only for isClear. The call from updateEventInfos passes
		// false, because that flow has already shown the progress indicator itself and would
		// otherwise be blocked by it.
		if (isClear) {
			if (mDelegate.checkIsShowProgress()) {
				// 이미 조회 진행중..
				return;
			}
		}

		mDelegate.callShowProgress();

		CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {

			@Override
			public Object run() throws Exception {

				// 11: 최근검색 그룹
				if (mInterestGroupID == 11) {
					// 최근검색의 경우 서버에서 가져오지 않기 때문에 바로 등록하고 종료.
					return CEventDataManager.getLatelyEvent(mContext);
				}

				// Starts as null so the finally block closes only a connector that was actually
				// obtained.
				IClientConnector connector = null;
				try {
					CNetworkManager networkManager = CNetworkManager.getInstance();
					CSocketInfo info = networkManager.getDefaultSocketInfo();
					// With no default socket info, the manager's default connector is used.
					// Otherwise a new CSocketInfo is built from the same address and port with
					// 1090 as its third argument.
					if (info == null) {
						connector = networkManager.getConnector();
					} else {
						// 소켓 정보가 있따.
						connector = networkManager.getConnector(new CSocketInfo(info.getServerAddress(), info.getServerPort(), 1090));
					}

					connector.open();

					CPacketBody recvBody = null;
					String code = null;
					// 사용자 등급 얻기.
					int userLevel = CDataManager.getInstance().getUserInfo().userGrade;
					// 사용자 등급.
					code = userLevel + "";
					// 그룹 id
					String groupId = mInterestGroupID + "";
					// PF01 and PF02 are both sent the same payload: the user grade, then the group
					// id.
					String[] data = { code, groupId };

					// 관심종목 그룹을 얻습니다.
					CPacketBody body = connector.sendRecvMsg("PF01", data).getPacketBody();
					CTR_PF01 body1 = (CTR_PF01) body;

					// 그룹별 관심종목 수 다시 추출
					SparseArray<Integer> groupCountHash = CInterestGroupManager.getInstance().getGroupCountHash();
					// The server reply carries no count for group 11, so its count is filled from
					// the local recent-search list. Each remove-then-put replaces a group's entry.
					groupCountHash.remove(11);
					groupCountHash.put(11, CEventDataManager.getLatelyEventCount(mContext));

					// 그룹별로 Count를 저장합니다.
					for (int i = 0; i < body1.listCnt; i++) {
						// The loop is bounded by listCnt, so rowList must hold at least that many
						// rows. Each row overwrites its group's stock count.
						CTR_PF01.RowData r = body1.rowList.get(i);
						groupCountHash.remove(r.grpId);
						groupCountHash.put(r.grpId, r.pfCntList);
					}

					// 추출된 그룹에 대한 종목들을 읽어들인다.
					recvBody = (CTR_PF02) connector.sendRecvMsg("PF02", data).getPacketBody();

					return recvBody;
				} catch (Exception e) {
					throw e;
				} finally {
					// The connection is closed whether the requests succeed or throw.
					if (connector != null) {
						// 연결 종료.
						connector.close();
					}
				}
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				super.view(result);

				// The progress indicator is hidden before the result is examined, on both the
				// success and the error path.
				mDelegate.callHideProgress();
				// The list is cleared even on error, so a failed load leaves it empty.
				mInterestList.clear();

				// 데이터가 존재하는지 조회한다.
				if (result.result == 0) {

					// The data is a CTR_PF02 for server groups and a list of CEventInfo for the
					// recent-search group. Both become CInterestInfo tagged with the current
					// group.
					if (result.data instanceof CTR_PF02) {
						CTR_PF02 packet = (CTR_PF02) result.data;
						if (packet != null && packet.rowList != null) {
							for (int i = 0, size = packet.rowList.size(); i < size; i++) {
								CTR_PF02.RowData f = packet.rowList.get(i);
								CInterestInfo info = new CInterestInfo(mInterestGroupID, f.code, f.name);
								mInterestList.add(info);
							}
						}
					} else {
						List<CEventInfo> list = (List<CEventInfo>) result.data;
						if (list != null) {
							for (int i = 0, size = list.size(); i < size; i++) {
								CEventInfo event = list.get(i);
								CInterestInfo info = new CInterestInfo(mInterestGroupID, event.code, event.name);
								mInterestList.add(info);
							}
						}
					}
				} else {
					CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
				}
				// 그룹 명 및 카운트를 갱신한다.
				updateGroupName();

				// Called after the refill on every outcome, so the view always matches
				// mInterestList.
				mInterestAdapter.notifyDataSetChanged();

			}
		};

		CConnAsyncTask task = new CConnAsyncTask();
		task.execute(listener);
	}

	/**
	 * 관심종목 수정
	 */
	@Override
	public void updateEventInfos(CEventInfo[] data) {
		// 관심종목 수정 등록

		// 코드리스트 얻기
		List<String> codeList = new ArrayList<String>();
		// Existing codes keep their order and new codes are appended without duplicates. Example:
		// current [A, B] plus incoming [B, C] gives [A, B, C].
		for (int i = 0, size = mInterestList.size(); i < size; i++) {
			codeList.add(mInterestList.get(i).code);
		}

		// 현재 관심 종목 코드에 존재하지 않는 경우 추가
		for (CEventInfo item : data) {
			String code = item.code;
			if (!codeList.contains(code)) {
				codeList.add(code);
			}
		}

		// 코드 등록, 업데이트
		mDelegate.callShowProgress();

		final String[] codes = new String[codeList.size()];
		codeList.toArray(codes);

		CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {
			@Override
			public Object run() throws Exception {
				// 코드등록
				if (codes.length > 0) {
					// Nothing is saved when the merged list is empty, yet the task still reports
					// success and triggers a reload.
					CInterestDataManager.saveInterest(mInterestGroupID, codes);
				}
				return null;
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				super.view(result);
				if (result.result == 0) {
					// Passes false, so the reload runs even though the progress indicator from
					// this flow is still showing; getData's result handler hides it.
					getData(false);
				} else {
					// getData will not run on this path, so the progress indicator has to be
					// hidden here.
					mDelegate.callHideProgress();
					CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
				}
			}
		};
		CConnAsyncTask task = new CConnAsyncTask();
		task.execute(listener);
	}
}
