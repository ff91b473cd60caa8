/*
 * Builds the lock-screen panel: a pager of market indices, a list of interest stocks, an update
 * prompt and an empty-list prompt. On construction it fills the views from the data saved in
 * shared preferences, then starts a request chain. initEncrypt fetches an AES iv and key through
 * IN09 when none is loaded, then getDataLS01 reads update info and group codes, getDataLS02
 * fetches the interest quotes, and getDataLS03 fetches the indices and calls updateData. The last
 * responses are kept in fields and written back to preferences on detach or state save. After
 * that, pushed 4096 and 4099 packets refresh the list, the market state and the index pager, and
 * the static drag flag holds back index updates.
 */
package common.LockScreen.Service.UI;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.CInterestGroupInfo;
import common.Data.CInterestGroupManager;
import common.Data.CPrefManager;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_4099;
import common.Data.Network.Res.CTR_IN09;
import common.Data.Network.Res.CTR_LS01;
import common.Data.Network.Res.CTR_LS02;
import common.Data.Network.Res.CTR_LS03;
import common.LockScreen.Service.lib.CirclePageIndicator;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.CBaseActivity;
import common.UI.Component.CTextView;
import common.UI.Component.Content.CBaseView;
import common.UI.Component.Content.IBaseLayout;
import common.UI.R;
import common.UI.Search.CEventDataManager;
import common.Util.CAESUtil;
import common.Util.CDialogUtil;
import common.Util.CDisplayManager;
import common.Util.CLog;
import common.Util.CResUtil;
import common.Util.CSystemUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <PRE>
 *  <pre>1.Action</pre>   : 잠금화면 서브  UI
 * </PRE>
 *
 */
public class CLockScreenLayout extends CBaseView implements
		IBaseLayout {
	public static final int LOCKSCREEN_SEARCH_ACTION = 200;

	private static final String TAG = CLockScreenLayout.class.getSimpleName();
	/**
	 * Title shown on the index header before any LS03 response replaces it; initUpdateLastData
	 * sets it.
	 */
	private static final String DUMMY_INDEX_AREAGROUP_NAME = "국내";

	/**
	 * 장마감, 장전, 장중 여부
	 */

	/**
	 * 장중 코드
	 */
	public static final String MARKET_OPEN_CODE = "2";
	/**
	 * 장마감 코드
	 */
	public static final String MARKET_CLOSE_CODE = "8";

	/**
	 * 장중
	 */
	public static final String MARKET_OPEN = "장중";
	/**
	 * 장마감
	 */
	public static final String MARKET_CLOSE = "장마감";



	/**
	 * 더미 로딩용 값
	 */
	public static final float DUMMY_LOADING_IDX = 0.0f;
	/**
	 * 더미 로딩용 마크. (화살표)
	 */
	public static final String DUMMY_LOADING_MARK = "-";
	/**
	 * 더미 로딩용 텍스트
	 */
	public static final String DUMMY_LOADING_TEXT = "조회중";

	/**
	 * 마지막 데이터 저장시 부모 뷰 data 구분자
	 */
	private static final String LAST_DATA_PARENT_DELIMITER = ":";

	/**
	 * 마지막 데이터 저장시 자식 뷰 data 구분자
	 */
	private static final String LAST_DATA_CHILD_DELIMITER = "_";

	/**
	 * Static, so it is shared by every instance; while true, pushPacketData still updates the
	 * market state text but skips passing 4099 packets to the index adapter.
	 */
	public static boolean mDraging = false;

	/**
	 * Cast to CLockScreenActivity, CBaseActivity or Activity in the click handlers and the failure
	 * paths, so the layout must be created with such an activity as its context.
	 */
	private Context mContext;
	private LayoutInflater mLayoutInflater;

	/**
	 * 장마감 텍스트 뷰
	 */
	private TextView mMarketStateTextView;
	/**
	 * 지수 레이아웃
	 */
	private LinearLayout mIndexLayout;
	/**
	 * 지수 타이틀 좌측 버튼
	 */
	private ImageButton mIndexTitleLeftButton;
	/**
	 * 지수 타이틀 텍스트 뷰
	 */
	private TextView mIndexTitleTextView;
	/**
	 * 지수 타이틀 우측 버튼
	 */
	private ImageButton mIndexTitleRightButton;
	/**
	 * 지수 페이징을 위한 뷰 페이저
	 */
	private ViewPager mIndexPager;
	/**
	 * 지수 페이저에 달린 인디케이터
	 */
	private CirclePageIndicator mIndexIndicator;
	/**
	 * 메시지를 가진 텍스트뷰
	 */
	private CTextView mLockscreenMessageTextView;

	/**
	 * 관심 리스트 레이아웃
	 */
	private LinearLayout mInterestLayout;
	/**
	 * 지수 페이저의 adapter
	 */
	private CIndexPagerAdapter mIndexAdapter;
	/**
	 * 지수 영역 레이아웃의 타이틀
	 */
	private String[] mIndexTitles;
	/**
	 * 관심 영역 레이아웃
	 */
	private CInterestListLayout mInterestListLayout;
	/**
	 * 데이터가 없을 때 보여 줄 레이아웃
	 */
	private LinearLayout mInterestNullLayout;

	/**
	 * 업데이트 유도 화면
	 */
	private LinearLayout mUpdateLayout;
	/**
	 * 업데이트 유도 버튼
	 */
	private Button mUpdateButton;

	/**
	 * 메시지 레이아웃
	 */
	private LinearLayout mLockscreenMessageLayout;

	/**
	 * Default text of the message bar, restored after every successful LS02 or LS03 response.
	 */
	private static final String MESSAGE_INTERNATIONAL = "15~20분 지연 또는 종가 지수임(제공: 이데일리)";
	/**
	 * Set on any failed LS01, LS02 or LS03 response; onPageSelected checks for this exact text to
	 * decide whether the bar stays visible on the first page.
	 */
	private static final String MESSAGE_NETWORK_ERR = "네트워크상태가 원활하지 않습니다.";

	/**
	 * Last successful LS01 response; the update button reads its downloadUrl.
	 */
	private CTR_LS01 mRecvTR_LS01;
	/**
	 * Last successful LS02 response; it feeds setInterestView and is serialized by
	 * saveLastDataToSharedPref.
	 */
	private CTR_LS02 mRecvTR_LS02;
	/**
	 * Last successful LS03 response; it feeds the market state, the index pager and the saved
	 * index string.
	 */
	private CTR_LS03 mRecvTR_LS03;

	/**
	 * 지수/관심 뷰 초기 설정 완료 여부<br>
	 * true 일 경우 이후 수신 시 지수 adapter만 갱신한다.
	 */
	private boolean mIsSecondSendTR;

	public static ArrayList<CTR_LS03.RowData> mLs03rowData;

	/**
	 * The Boolean argument is not read here.
	 */
	public CLockScreenLayout(Context context, Boolean flag) {
		super(context);

		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);

		// initView must run first because initUpdateLastData writes into the views and the pager
		// that initView looks up.
		initView();
		initUpdateLastData();
		// Starts the network chain that replaces the placeholder or restored data with fresh
		// responses.
		initEncrypt();
	}

	/**
	 * UI를 초기화 시킨다.
	 */
	private void initView() {
		// 부모 레이아웃 설정
		setOrientation(LinearLayout.VERTICAL);
		// 내부 화면 설정
		mLayoutInflater.inflate(R.layout.ui_lockscreen_sub_content_layout,
				this, true);

		CPrefManager prefMgr = CPrefManager.getInstance(mContext);
		// Defaults to true, so the white theme applies unless the preference has been set to
		// false.
		boolean isWhiteBackgroundColor = prefMgr.getSharedPreferences()
				.getBoolean("env_lockscreen_white_bg_color", true);

		/* 장마감 시 표시되는 마크 */
		mMarketStateTextView = (TextView) findViewById(R.id.market_state_textview);

		/* 'another message'를 가진 뷰(글씨) 설정 */
		mLockscreenMessageLayout = (LinearLayout) findViewById(R.id.lockscreen_message_layout);
		// The message bar starts fully transparent; a network error or moving the index pager off
		// its first page makes it visible.
		CDisplayManager.setViewAlpha(mLockscreenMessageLayout, 0.0f);

		mLockscreenMessageTextView = (CTextView) this
				.findViewById(R.id.lockscreen_message_textview);
		mLockscreenMessageTextView.setText(MESSAGE_INTERNATIONAL);

		ImageView refreshImage = (ImageView) this
				.findViewById(R.id.lockscreen_refresh_image);
		refreshImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 새로고침 애니메이션 추가.
				v.startAnimation(AnimationUtils.loadAnimation(mContext,
						R.anim.rotate));
				// Refreshing reruns the whole chain from the key check, not only the index
				// request.
				initEncrypt();
			}
		});

		/* 지수 레이아웃 설정 */
		mIndexLayout = (LinearLayout) this
				.findViewById(R.id.lockscreen_index_layout);

		mIndexTitleLeftButton = (ImageButton) this
				.findViewById(R.id.lockscreen_index_title_left_button);
		mIndexTitleTextView = (TextView) this
				.findViewById(R.id.lockscreen_index_title_textview);
		mIndexTitleRightButton = (ImageButton) this
				.findViewById(R.id.lockscreen_index_title_right_button);

		mIndexPager = (ViewPager) this.findViewById(R.id.lockscreen_index_pager);
		mIndexIndicator = (CirclePageIndicator) this
				.findViewById(R.id.lockscreen_index_indicator);

		/* 관심 리스트 설정 */
		mInterestLayout = (LinearLayout) this
				.findViewById(R.id.lockscreen_interest_layout);
		TextView interest_textview = (TextView) this
				.findViewById(R.id.lockscreen_interest_textview);

		mUpdateLayout = (LinearLayout) this
				.findViewById(R.id.lockscreen_update_layout);
		TextView update_textview = (TextView) this
				.findViewById(R.id.lockscreen_update_textview);
		mUpdateButton = (Button) this
				.findViewById(R.id.lockscreen_update_button);
		mUpdateButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens the downloadUrl from the LS01 response stored in getDataLS01's callback,
				// then finishes the hosting activity so the lock screen closes.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri
						.parse(mRecvTR_LS01.downloadUrl));
				mContext.startActivity(intent);
				((CBaseActivity) mContext).finish();
			}
		});

		/* 데이터가 없을 때 보여줄 레이아웃 */
		mInterestNullLayout = (LinearLayout) this
				.findViewById(R.id.lockscreen_interest_null_layout);
		TextView interestNullText = (TextView) this
				.findViewById(R.id.lockscreen_interest_null_textview);
		Button interestNullButton = (Button) this
				.findViewById(R.id.lockscreen_interest_null_button);
		// The button and the whole empty layout share mClickListener, which tells them apart by
		// view id.
		interestNullButton.setOnClickListener(mClickListener);
		mInterestNullLayout.setOnClickListener(mClickListener);

		/* 배경에 따른 UI 처리 */
		if (!isWhiteBackgroundColor) {
			Drawable blackBox = this.getContext().getResources().getDrawable(R.drawable.tstock_black_box);
			int blackStayTxtColor = this.getContext().getResources().getColor(R.color.lockscreen_black_stay_text_color);

			/* black box */
			mIndexTitleTextView.setTextColor(Color.rgb(255, 255, 255));
			mIndexTitleLeftButton.setImageResource(R.drawable.lock_market_left_2);
			mIndexIndicator.setFillColor(Color.WHITE);
			mInterestLayout.setBackgroundDrawable(blackBox);
			interest_textview.setTextColor(blackStayTxtColor);
			mUpdateLayout.setBackgroundDrawable(blackBox);
			update_textview.setTextColor(blackStayTxtColor);
			mUpdateButton.setBackgroundResource(R.drawable.lock_btn_update_2);
			mInterestNullLayout.setBackgroundDrawable(blackBox);
			interestNullText.setTextColor(blackStayTxtColor);
			interestNullButton.setBackgroundResource(R.drawable.lock_btn_add_2);
			mIndexTitleRightButton.setImageResource(R.drawable.lock_market_right_2);
			mIndexLayout.setBackgroundDrawable(blackBox);
		}

		/* 최근 검색 리스트에 따른 UI 설정 초기화 */
		SharedPreferences preferences = CPrefManager.getInstance(mContext).getSharedPreferences();
		// Selected interest group, default 1; group 0 is handled as the recent-search list here,
		// in getDataLS01 and in nextStep.
		int lastMenuId = preferences.getInt("env_lockscreen_interest_group", 1);
		List<CInterestGroupInfo> infoList = CInterestGroupManager.getInstance().getRecentInterestGroupList(mContext);
		// The first entry of the recent group list is read as the recent-search group's info.
		CInterestGroupInfo rencetEventListInfo = infoList.get(0);

		// With group 0 and no recent searches, the prompt text changes, the add button is hidden,
		// and a new listener replaces mClickListener so a tap opens search without the size check.
		if (lastMenuId == 0 && rencetEventListInfo.eventCount == 0) {
			interestNullText.setText("최근 검색 종목이 없습니다.");
			interestNullButton.setVisibility(View.GONE);

			mInterestNullLayout.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showSearchLayout();
				}
			});
		}

	}

	/**
	 * 데이터가 없을 때 보여주는 레이아웃 클릭 시 검색 화면을 연다.
	 */
	View.OnClickListener mClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The ids match both views registered in initView, so a tap on either one leads to
			// showSearchLayout.
			int viewId = v.getId();

			if (viewId == R.id.lockscreen_interest_null_layout
					|| viewId == R.id.lockscreen_interest_null_button) {
				showSearchLayout();
			}
		}
	};

	/**
	 * 검색 화면을 연다. 관심 그룹의 종목 수가 한도에 이르면 알림만 띄운다.
	 */
	private void showSearchLayout() {
		CPrefManager prefMgr = CPrefManager.getInstance(mContext);
		int menuId = prefMgr.getSharedPreferences().getInt(
				"env_lockscreen_interest_group", 1);
		// For group 11 the search view opens without checking how many stocks the group already
		// holds.
		if (menuId == 11) {
			((CLockScreenActivity) mContext)
					.initSearchView(menuId);
		} else {
			CDataManager manager = CDataManager.getInstance();
			int maxSize = 0;

			if (manager.getUserInfo().isCertiMember()) {
				// The limit depends on isCertiMember: 30 when true, 15 otherwise.
				maxSize = 30;
			} else {
				maxSize = 15;
			}

			CInterestGroupManager groupMgr = CInterestGroupManager
					.getInstance();
			CInterestGroupInfo groupInfo = groupMgr
					.getRecentInterestGroupInfoByID(groupMgr
							.getCurrentInterestGroupID());
			// Example: a member who is not certified, with 12 stocks in the current group, gets 15
			// - 12 = 3 and the search opens; with 15 stocks the result is 0 and only the alert is
			// shown.
			int addableSize = maxSize - groupInfo.eventCount;

			if (addableSize <= 0) {
				CDialogUtil.showAlertMsg(mContext,
						"더 이상 종목을 추가할 수 없습니다.", 0);
			} else {
				((CLockScreenActivity) mContext)
						.initSearchView(menuId);
			}
		}
	}

	/**
	 * 마지막 자료가 있으면 불러온다.
	 */
	private void initUpdateLastData() {
		mIndexTitleTextView.setText(DUMMY_INDEX_AREAGROUP_NAME);

		// 레이아웃이 처음 시작 시에는 SharedPreference에 마지막 데이터 정보가 있으면 불러온다.
		CPrefManager prefMgr = CPrefManager.getInstance(mContext);

		SharedPreferences prefs = prefMgr.getSharedPreferences();
		// Expected format is records joined by ':' with five '_' fields each, e.g.
		// "A_2500.0_10.5_2_0.42:B_800.0_-3.0_5_-0.37" restores two index rows on one page.
		String indexDataListStr = prefs.getString("last_index_data_list", null);
		if (indexDataListStr != null && indexDataListStr.length() != 0) {
			String[] indexDatas = indexDataListStr.split(LAST_DATA_PARENT_DELIMITER);

			/* last data 인덱스 값 형식에 맞도록 생성 */
			CTR_LS03 dummyLS03 = new CTR_LS03();
			// Restored data always forms a single area row, so the pager starts with one page
			// until LS03 arrives.
			dummyLS03.listCnt = 1;
			dummyLS03.rowList = new ArrayList<>();

			CTR_LS03.RowData dummySubRow = new CTR_LS03.RowData();
			// One index per saved record; a record with fewer than five fields throws here because
			// this branch has no catch.
			dummySubRow.indexCnt = indexDatas.length;
			dummySubRow.subRowList = new ArrayList<>(dummySubRow.indexCnt);

			for (int i = 0; i < dummySubRow.indexCnt; i++) {
				CTR_LS03.SubRowData dummySubIndex = new CTR_LS03.SubRowData();
				dummySubIndex.name = indexDatas[i].split(LAST_DATA_CHILD_DELIMITER)[0];
				dummySubIndex.currIndex = CResUtil.getFloat(indexDatas[i].split(LAST_DATA_CHILD_DELIMITER)[1]);
				dummySubIndex.change = CResUtil.getFloat(indexDatas[i].split(LAST_DATA_CHILD_DELIMITER)[2]);
				dummySubIndex.changeType = CResUtil.getInt(indexDatas[i].split(LAST_DATA_CHILD_DELIMITER)[3]);
				dummySubIndex.changeRatio = CResUtil.getFloat(indexDatas[i].split(LAST_DATA_CHILD_DELIMITER)[4]);
				dummySubIndex.siseTime= "999999";

				dummySubRow.subRowList.add(dummySubIndex);
			}

			dummyLS03.rowList.add(dummySubRow);

			// 첫 요청 때는 데이터를 이렇게 만들어 넣어준 후, 갱신시 데이터가 있을 때만 받는다.
			mIndexAdapter = new CIndexPagerAdapter(mContext, dummyLS03);
			mIndexPager.setAdapter(mIndexAdapter);
		} else {
			/* last data가 없는 경우 표준값을 설정 */
			CTR_LS03 dummyLS03 = new CTR_LS03();
			dummyLS03.listCnt = 1;
			dummyLS03.rowList = new ArrayList<>();

			CTR_LS03.RowData dummySubRow = new CTR_LS03.RowData();
			dummySubRow.indexCnt = 2;
			dummySubRow.subRowList = new ArrayList<>(dummySubRow.indexCnt);

			CTR_LS03.SubRowData dummySubIndex1 = new CTR_LS03.SubRowData();
			dummySubIndex1.name = "코스피";
			dummySubIndex1.currIndex = DUMMY_LOADING_IDX;
			dummySubIndex1.siseTime= "999999";
			dummySubRow.subRowList.add(dummySubIndex1);

			CTR_LS03.SubRowData dummySubIndex2 = new CTR_LS03.SubRowData();
			dummySubIndex2.name = "코스닥";
			dummySubIndex2.currIndex = DUMMY_LOADING_IDX;
			dummySubIndex2.siseTime= "999999";
			dummySubRow.subRowList.add(dummySubIndex2);

			dummyLS03.rowList.add(dummySubRow);

			mIndexAdapter = new CIndexPagerAdapter(mContext, dummyLS03);
			mIndexPager.setAdapter(mIndexAdapter);
		}

		// Interest records carry six fields: code, name, price, change, change type and change
		// ratio.
		String interestDataListStr = prefs.getString("last_interest_data_list", null);

		if (CLog.mUseLogSetting) {
			CLog.d(TAG, "interestDataListStr=" + interestDataListStr);
		}

		// With no saved list, the update and interest layouts are hidden, the empty prompt is
		// shown, and a request starts at once; the constructor starts one more after this returns.
		if (interestDataListStr == null || interestDataListStr.length() == 0) {
			mUpdateLayout.setVisibility(View.GONE);
			mInterestLayout.setVisibility(View.GONE);
			mInterestNullLayout.setVisibility(View.VISIBLE);

			initEncrypt();
		} else {

			// Example: "A001_Name_70000_500_2_0.72" becomes one row with code "A001", price
			// "70000", change "500", type 2 and ratio "0.72".
			String[] interestDatas = interestDataListStr.split(LAST_DATA_PARENT_DELIMITER);
			CTR_LS02 dummyData = new CTR_LS02();
			dummyData.listCnt = interestDatas.length;
			dummyData.rowList = new ArrayList<>();

			// A record with fewer than six fields throws out of the loop; the catch only logs, so
			// no list layout is built from the saved data.
			try {
				/* rowList, subRowList 초기화 */
				for (int i = 0; i < dummyData.listCnt; i++) {
					CTR_LS02.RowData rowData = new CTR_LS02.RowData();
					rowData.code = interestDatas[i].split(LAST_DATA_CHILD_DELIMITER)[0];
					rowData.name = interestDatas[i].split(LAST_DATA_CHILD_DELIMITER)[1];
					rowData.currPrice = interestDatas[i].split(LAST_DATA_CHILD_DELIMITER)[2];
					rowData.change = interestDatas[i].split(LAST_DATA_CHILD_DELIMITER)[3];
					rowData.changeType = CResUtil.getInt(interestDatas[i].split(LAST_DATA_CHILD_DELIMITER)[4]);
					rowData.changeRatio = interestDatas[i].split(LAST_DATA_CHILD_DELIMITER)[5];

					dummyData.rowList.add(rowData);
				}

				// Clears any earlier list view before adding the rebuilt one, so only one list is
				// ever shown.
				mInterestLayout.removeAllViews();
				mInterestListLayout = new CInterestListLayout(mContext, dummyData);

				mInterestLayout.addView(mInterestListLayout, ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			} catch (Exception e) {
				if (CLog.mUseLogSetting) {
					CLog.e(TAG, e.getMessage(), e);
				}
			}
		}
	}

	/**
	 * 부모에 붙을 때 배경을 다시 설정하고 데이터를 다시 조회한다.
	 */
	@Override
	protected void attachViewToParent(View child, int index,
			ViewGroup.LayoutParams params) {
		// Each call applies the dark index background again if it is chosen and restarts the
		// request chain from the key check.
		super.attachViewToParent(child, index, params);

		CPrefManager prefMgr = CPrefManager
				.getInstance(mContext);
		SharedPreferences pref = prefMgr.getSharedPreferences();
		boolean isWhiteBackgroundColor = pref.getBoolean(
				"env_lockscreen_white_bg_color", true);

		if (!isWhiteBackgroundColor) {
			Drawable blackBox = this.getContext().getResources()
					.getDrawable(R.drawable.tstock_black_box);
			mIndexLayout.setBackgroundDrawable(blackBox);
		}

		initEncrypt();
	}

	/**
	 * 부모에서 떨어질 때 마지막 데이터를 저장한다.
	 */
	@Override
	protected void detachViewFromParent(View child) {
		if (CLog.mUseLogSetting) {
			CLog.i(TAG, "detachViewFromParent");
		}
		// UserData 데이터 저장
		saveLastDataToSharedPref();

		// The save runs before super so the latest responses are written while this view still
		// holds them.
		super.detachViewFromParent(child);
	}

	/**
	 * 현재 최신 데이터를 SharedPreference에 저장한다.
	 */
	public void saveLastDataToSharedPref() {
		CPrefManager prefMgr = CPrefManager
				.getInstance(mContext);

		/* 마지막 관심 종목 리스트 데이터 저장 */
		SharedPreferences.Editor pref = prefMgr.getSharedPreferences()
				.edit();
		// Storing null for a key removes it in SharedPreferences, so the next construction takes
		// the empty-prompt branch in initUpdateLastData.
		if (mRecvTR_LS02 == null || mRecvTR_LS02.listCnt == 0) {
			pref.putString("last_interest_data_list", null);

			CLog.e(TAG, "mRecvTR_LS02=" + mRecvTR_LS02);
		} else {
			try {
				// interest list 데이터 저장
				StringBuffer interestNameList = new StringBuffer();
				// Loops over listCnt rows; records are joined by ':' with none after the last,
				// e.g. two rows give "c1_n1_p1_ch1_t1_r1:c2_n2_p2_ch2_t2_r2".
				int curInterestCount = mRecvTR_LS02.listCnt;

				for (int i = 0; i < curInterestCount; i++) {
					CTR_LS02.RowData data = mRecvTR_LS02.rowList
							.get(i);

					String code = data.code;
					String name = data.name;
					String price = data.currPrice;
					String change = data.change;
					int type = data.changeType;
					String changeRate = data.changeRatio;

					interestNameList.append(code + LAST_DATA_CHILD_DELIMITER);
					interestNameList.append(name + LAST_DATA_CHILD_DELIMITER);
					interestNameList.append(price + LAST_DATA_CHILD_DELIMITER);
					interestNameList.append(change + LAST_DATA_CHILD_DELIMITER);
					interestNameList.append(type + LAST_DATA_CHILD_DELIMITER);
					interestNameList.append(changeRate);

					if (i != curInterestCount - 1) {
						interestNameList.append(LAST_DATA_PARENT_DELIMITER);
					}
				}

				pref.putString("last_interest_data_list", interestNameList
						.toString());
			} catch (Exception e) {
				CLog.e(TAG, e.getMessage(), e);
			}
		}

		if (mRecvTR_LS03 == null || mRecvTR_LS03.listCnt == 0) {
			CLog.e(TAG, "mRecvTR_LS03=" + mRecvTR_LS03);

			pref.putString("last_index_data_list", null);
		} else {
			try {
				// index 데이터 저장
				StringBuffer IndexList = new StringBuffer();
				// Only the first area row is saved, so a later restore rebuilds that single page.
				int curCount = mRecvTR_LS03.rowList.get(0).indexCnt;

				for (int i = 0; i < curCount; i++) {
					CTR_LS03.SubRowData data = mRecvTR_LS03.rowList
							.get(0).subRowList.get(i);

					String name = data.name;
					// Floats are written with their default string form, e.g. 2500.0f becomes
					// "2500.0", which CResUtil.getFloat parses back on restore.
					float value = data.currIndex;
					float change = data.change;
					int type = data.changeType;
					float changeRate = data.changeRatio;

					IndexList.append(name + LAST_DATA_CHILD_DELIMITER);
					IndexList.append(value + LAST_DATA_CHILD_DELIMITER);
					IndexList.append(change + LAST_DATA_CHILD_DELIMITER);
					IndexList.append(type + LAST_DATA_CHILD_DELIMITER);
					IndexList.append(changeRate);

					if (i != curCount - 1) {
						IndexList.append(LAST_DATA_PARENT_DELIMITER);
					}
				}

				pref.putString("last_index_data_list", IndexList.toString());
			} catch (Exception e) {
				CLog.e(TAG, e.getMessage(), e);

				pref.putString("last_index_data_list", null);
			}
		}

		// commit writes both keys synchronously before returning, so the data is stored even if
		// the process ends right after.
		pref.commit();
	}

	/**
	 * 업데이트 정보 TR과 메시지를 요청한다.
	 */
	private void getDataLS01() {
		CPrefManager prefMgr = CPrefManager.getInstance(mContext);
		// Read once and captured, so the request and its callback use the same group even if the
		// preference changes meanwhile.
		final int menuId = prefMgr.getSharedPreferences().getInt("env_lockscreen_interest_group", 1);

		CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {

			@Override
			public Object run() throws Exception {

				IClientConnector clientConnector = null;

				try {
					clientConnector = CNetworkManager.getInstance()
							.getConnector();

					clientConnector.open();
					// LS01 is sent with the user grade and the selected group id.
					CPacketData ls01_recv = clientConnector.sendRecvMsg(
							"LS01",
							new String[] {
									String.valueOf(CDataManager.getInstance().getUserInfo().userGrade),
									String.valueOf(menuId)
							});

					return ls01_recv.getPacketBody();
				} finally {
					if (clientConnector != null) {
						clientConnector.close();
					}
				}
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				super.view(result);

				// Only result code 0 with a non-null body counts as success; everything else shows
				// the network error.
				if (result.result == 0 && result.data != null) {
					CTR_LS01 receivedData = (CTR_LS01) result.data;

					// Compares the installed versionName with the lockVersion returned by the
					// server to decide whether the update prompt replaces the list.
					boolean isUpdateVisible = CSystemUtil.isNeedUpdate(CDataManager.getInstance()
									.getAppInfo().versionName, receivedData.lockVersion);

					// 업데이트가 필요한 경우
					if (isUpdateVisible) {
						mUpdateLayout.setVisibility(View.VISIBLE);
						mInterestLayout.setVisibility(View.GONE);
						mInterestNullLayout.setVisibility(View.GONE);
					// 서버의 응답이 없거나 관심 종목에 따른 분기
					} else {
						int eventSize = 0;

						// Codes in LS01 show the list; otherwise group 0 with at least one recent
						// search also shows it, and any failure reading recent searches leaves the
						// count at 0 and shows the empty prompt.
						if (receivedData.listCnt != 0) {
							mUpdateLayout.setVisibility(View.GONE);
							mInterestLayout.setVisibility(View.VISIBLE);
							mInterestNullLayout.setVisibility(View.GONE);
						} else {
							try {
								List<CEventInfo> eventInfoList = CEventDataManager.getLatelyEvent(mContext);
								eventSize = eventInfoList.size();
							} catch (Exception e) {
							}

							if (menuId == 0 && eventSize > 0) {
								mUpdateLayout.setVisibility(View.GONE);
								mInterestLayout.setVisibility(View.VISIBLE);
								mInterestNullLayout.setVisibility(View.GONE);
							} else {
								mUpdateLayout.setVisibility(View.GONE);
								mInterestLayout.setVisibility(View.GONE);
								mInterestNullLayout.setVisibility(View.VISIBLE);
							}			
						}
					}

					// Stored before the next request so the update button can read downloadUrl.
					mRecvTR_LS01 = receivedData;

					// 업데이트가 필요하면 일단 ls03만 요청
					if (isUpdateVisible) {
						// When an update is needed the interest request is skipped and only the
						// indices are fetched.
						getDataLS03();
					} else {
						// nextStep turns the group setting and the LS01 codes into the
						// count-prefixed arguments for LS02.
						String[] ls02_input = nextStep(menuId, receivedData);
						getDataLS02(ls02_input);
					}
				} else {
					CDisplayManager.setViewAlpha(mLockscreenMessageLayout, 1.0f);

					mLockscreenMessageTextView.setText(MESSAGE_NETWORK_ERR);
				}
			}

		};

		CConnAsyncTask task = new CConnAsyncTask(null);
		task.execute(listener);
	}

	/**
	 * 암호화 데이터를 요청한다.
	 */
	private void initEncrypt() {
		CAESUtil aesUtil = CAESUtil.getInstance();

		// When an AES key is already loaded the chain starts at LS01; otherwise IN09 first
		// supplies the iv and key.
		if (aesUtil.availableAES()) {
			getDataLS01();
		} else {
			CConnAsyncTask.CConnectorListener EncryListener = new CConnAsyncTask.CConnectorListener() {

				@Override
				public Object run() throws Exception {

					// The connector is obtained outside the try, so the finally block always has
					// one to close.
					IClientConnector clientConnector = CNetworkManager
							.getInstance().getConnector();

					try {
						clientConnector.open();
						CPacketData in09_recv = clientConnector.sendRecvMsg(
								"IN09", null);

						return in09_recv.getPacketBody();
					} catch (Exception e) {
						if (CLog.mUseLogSetting) {
							CLog.d(TAG, "initEncrypt", e);
						}
						// Rethrown after logging so the async task reports a failed result to
						// view().
						throw e;
					} finally {
						clientConnector.close();
					}
				}

				@Override
				public void view(CConnAsyncTask.CQueryResult result) {
					if (result.result == 0 && result.data != null) {
						CTR_IN09 receivedData = (CTR_IN09) result.data;

						CAESUtil aesUtil = CAESUtil.getInstance();
						// The iv and key must be set before getDataLS01 so the LS01 exchange can
						// use them.
						aesUtil.setIv(receivedData.iv);
						aesUtil.setKey(receivedData.key);

						getDataLS01();
					} else {
						// Without a key the lock-screen activity is closed instead of showing an
						// error.
						Activity a = (Activity) mContext;
						a.finish();
					}
				}
			};

			CConnAsyncTask task = new CConnAsyncTask(null);
			task.execute(EncryListener);
		}
	}

	/**
	 * 설정 값에 따라 다음 api 신호를 정리해 놓는다.
	 * 
	 * @param nextSignal
	 *            : 잠금화면 관심 그룹 설정값
	 * @param LS01
	 *            : 저장해 놓은 TR 정보
	 * @return : LS02요청 시 필요한 데이터들로 바꾸어서 반환한다.
	 */
	private String[] nextStep(int nextSignal, CTR_LS01 LS01) {
		String[] sendData;

		// Group 0 takes codes from the recent searches; any other group takes them from LS01 rows.
		// The result holds the count followed by the codes, e.g. LS01 codes "A","B" give
		// {"2","A","B"}.
		if (nextSignal == 0) {
			try {
				List<CEventInfo> dataList = CEventDataManager.getLatelyEvent(mContext);
				int dataCount = dataList.size();

				List<String> codeList = new ArrayList<>(dataCount);
				for(int i=0;i<dataCount;i++) {
					codeList.add(dataList.get(i).code);					
				}
				
				dataCount = codeList.size();
				sendData = new String[1 + dataCount];

				sendData[0] = dataCount + "";

				for (int i = 0; i < dataCount; i++) {
					sendData[1 + i] = codeList.get(i);
				}
			} catch (Exception e) {
				// A failure reading recent searches returns null in place of the argument array.
				sendData = null;
				CLog.e(TAG, e.getMessage(), e);
			}
		} else {
			int LS01Count = LS01.listCnt;

			sendData = new String[1 + LS01Count];
			sendData[0] = LS01Count + "";

			for (int i = 0; i < LS01.listCnt; i++) {
				CTR_LS01.RowData subData = LS01.rowList.get(i);

				sendData[1 + i] = subData.code;
			}
		}

		return sendData;
	}

	/**
	 * 설정된 정보로 LS02에 요청한다.
	 * 
	 * @param ls02_input
	 *            : 입력 데이터
	 */
	private void getDataLS02(final String[] ls02_input) {
		/* 관심 종목 리스트(LS02) 요청 */
		CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {

			@Override
			public Object run() throws Exception {
				IClientConnector clientConnector = null;

				try {
					clientConnector = CNetworkManager.getInstance()
							.getConnector();

					clientConnector.open();
					CPacketData ls02_recv = clientConnector.sendRecvMsg(
							"LS02", ls02_input);

					return ls02_recv.getPacketBody();
				} finally {
					if (clientConnector != null) {
						clientConnector.close();
					}
				}
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				super.view(result);

				if (result.result == 0 && result.data != null) {

					CTR_LS02 receivedData = (CTR_LS02) result.data;

					// The message bar is hidden only while the first index page is shown;
					// onPageSelected keeps it visible on the other pages.
					if (mIndexPager != null
							&& mIndexPager.getCurrentItem() == 0) {
						CDisplayManager.setViewAlpha(mLockscreenMessageLayout, 0.0f);
					}

					mLockscreenMessageTextView.setText(MESSAGE_INTERNATIONAL);
					mRecvTR_LS02 = receivedData;
					// LS03 is requested only after LS02 succeeds, so updateData sees the new
					// interest data on this path.
					getDataLS03();

					if (CLog.mUseLogSetting) {
						CLog.d(TAG, receivedData.toRecvString());
					}
				} else {
					CDisplayManager.setViewAlpha(mLockscreenMessageLayout, 1.0f);

					mLockscreenMessageTextView.setText(MESSAGE_NETWORK_ERR);
				}
			}
		};

		CConnAsyncTask task = new CConnAsyncTask(null);
		task.execute(listener);
	}

	/**
	 * 지수 TR을 요청한다.
	 */
	private void getDataLS03() {
		CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {

			@Override
			public Object run() throws Exception {
				IClientConnector clientConnector = null;

				try {
					clientConnector = CNetworkManager.getInstance().getConnector();

					clientConnector.open();
					CPacketData ls03_recv = clientConnector.sendRecvMsg(
							"LS03", new String[] {});

					return ls03_recv.getPacketBody();
				} finally {
					if (clientConnector != null) {
						clientConnector.close();
					}
				}
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				super.view(result);

				if (result.result == 0 && result.data != null) {
					CTR_LS03 receivedData = (CTR_LS03) result.data;

					if (mIndexPager != null
							&& mIndexPager.getCurrentItem() == 0) {
						CDisplayManager.setViewAlpha(mLockscreenMessageLayout, 0.0f);
					}

					mLockscreenMessageTextView.setText(MESSAGE_INTERNATIONAL);

					mRecvTR_LS03 = receivedData;

					// Views are refreshed before the logging loop below.
					updateData();

					for (int k = 0; k < mRecvTR_LS03.listCnt; k++) {
						CTR_LS03.RowData data = mRecvTR_LS03.rowList.get(k);

						for (int l = 0; l < data.subRowList.size(); l++) {
							CTR_LS03.SubRowData subData = data.subRowList
									.get(l);

							// Logs every index name and value on each response through CLog.i,
							// outside the mUseLogSetting check.
							CLog.i(TAG, "mRecvTR_LS03.index="	+ subData.name + ", subRow=" + subData.currIndex);
						}
					}

					if (CLog.mUseLogSetting) {
						CLog.d(TAG, receivedData.toRecvString());
					}
				} else {
					CDisplayManager.setViewAlpha(mLockscreenMessageLayout, 1.0f);

					mLockscreenMessageTextView.setText(MESSAGE_NETWORK_ERR);
				}
			}
		};

		CConnAsyncTask task = new CConnAsyncTask(null);
		task.execute(listener);
	}

	/**
	 * 전체적으로 뷰의 엘리먼트를 갱신해 준다.
	 */
	private void updateData() {
		// 일반 데이터 갱신
		setMarketStatusView();

		// 지수 데이터 셋팅
		if (mIsSecondSendTR) {
			// After the first full build, later LS03 responses only refresh the existing adapter;
			// the interest list is not rebuilt here and is updated through 4096 pushes.
			if (mIndexAdapter != null) {
				mIndexAdapter.updateTR(mRecvTR_LS03);
			}
		} else {
			// The first response builds the index pager and the interest list; setInterestView
			// then sets mIsSecondSendTR.
			setIndexView();
			setInterestView();
		}
	}

	/**
	 * 잠금 화면 시작시, 장중/장전/장마감 상태에 따른 UI 설정
	 */
	private void setMarketStatusView() {
		String isMarketOpen = mRecvTR_LS03.jangId;
		// Example: jangId "2" gives the open text and the lock_possible icon; "8" or any other
		// value gives the closed text and the lock_impossible icon.
		int image = MARKET_OPEN_CODE.equals(isMarketOpen) ? R.drawable.lock_possible
				: R.drawable.lock_impossible;
		String message = MARKET_OPEN_CODE.equals(isMarketOpen) ? MARKET_OPEN
				: MARKET_CLOSE;

		mMarketStateTextView.setText(message);

		Drawable drawable = mContext.getResources().getDrawable(image);
		// Bounds must be set by hand because setCompoundDrawables, unlike the intrinsic-bounds
		// variants, draws with whatever bounds the drawable already has.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		mMarketStateTextView.setCompoundDrawables(drawable, null, null, null);
		mMarketStateTextView.setCompoundDrawablePadding(8);
	}

	/**
	 * LS03을 이용해서 인덱스 레이아웃의 설정
	 */
	private void setIndexView() {
		// SharedPreference 값에서 백그라운드 값 설정
		CPrefManager mPrefManager = CPrefManager.getInstance(mContext);
		if (!mPrefManager.getSharedPreferences().getBoolean("env_lockscreen_white_bg_color", true)) {
			Drawable blackBox = this.getContext().getResources().getDrawable(R.drawable.tstock_black_box);
			mIndexLayout.setBackgroundDrawable(blackBox);
		}

		// Title 데이터의 셋팅
		mIndexTitles = new String[mRecvTR_LS03.listCnt];
		for (int i = 0; i < mRecvTR_LS03.listCnt; i++) {
			mIndexTitles[i] = mRecvTR_LS03.rowList.get(i).areaName;
		}
		mIndexTitleTextView.setText(mIndexTitles[0]);

		// ViewPager 설정 및 TR 데이터 삽입
		mIndexAdapter = new CIndexPagerAdapter(mContext, mRecvTR_LS03);
		// Keeps every page alive beside the current one, e.g. 3 areas give a limit of 2; ViewPager
		// raises any value below 1 to 1.
		int pageSize = mRecvTR_LS03.listCnt - 1;

		mIndexPager.setOffscreenPageLimit(pageSize);
		mIndexPager.setAdapter(mIndexAdapter);
		mIndexIndicator.setViewPager(mIndexPager);
		mIndexTitleLeftButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpToPage(v);
			}
		});
		mIndexTitleRightButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				jumpToPage(v);
			}
		});

		mIndexIndicator.setSnap(true);
		// The listener is set on the indicator rather than on the pager itself.
		mIndexIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// The first page hides the left arrow and shows the message bar only when it holds
				// the network error; the last page hides the right arrow; middle pages show both.
				// With a single page the first-page branch applies.
				mIndexTitleTextView.setText(mIndexTitles[arg0]);

				int lastIdx = mIndexTitles.length - 1;

				if (arg0 == 0) {
					mIndexTitleLeftButton.setVisibility(View.INVISIBLE);
					mIndexTitleRightButton.setVisibility(View.VISIBLE);

					String message = mLockscreenMessageTextView.getText().toString();
					if (MESSAGE_NETWORK_ERR.equals(message)) {
						CDisplayManager.setViewAlpha(mLockscreenMessageLayout, 1.0f);
					} else {
						CDisplayManager.setViewAlpha(mLockscreenMessageLayout, 0.0f);
					}
				} else if (arg0 == lastIdx) {
					mIndexTitleLeftButton.setVisibility(View.VISIBLE);
					mIndexTitleRightButton.setVisibility(View.INVISIBLE);

					CDisplayManager.setViewAlpha(mLockscreenMessageLayout, 1.0f);
				} else {
					mIndexTitleLeftButton.setVisibility(View.VISIBLE);
					mIndexTitleRightButton.setVisibility(View.VISIBLE);

					CDisplayManager.setViewAlpha(mLockscreenMessageLayout, 1.0f);
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * LS02을 이용해서 관심 레이아웃을 설정
	 */
	private void setInterestView() {
		mInterestLayout.removeAllViews();
		mInterestListLayout = new CInterestListLayout(mContext, mRecvTR_LS02);
		mInterestLayout.addView(mInterestListLayout, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);

		mIsSecondSendTR = true;
	}

	/**
	 * 레이아웃 제목의 좌/우로 슬라이드를 넘길 수 있도록 설정한다.
	 * 
	 * @param v
	 *            : 버튼 클릭 시 방향성 관련
	 */
	private void jumpToPage(View v) {
		// The left button steps back one page and the right button steps forward;
		// ViewPager.setCurrentItem clamps the result to the valid page range.
		int page = mIndexPager.getCurrentItem();

		if (v == mIndexTitleLeftButton)
			page--;
		else if (v == mIndexTitleRightButton)
			page++;

		mIndexPager.setCurrentItem(page);
	}

	/**
	 * 뷰 갱신 요청 시 데이터를 다시 조회한다.
	 *
	 * @param viewFlag
	 */
	@Override
	public void updateViewFlag(int viewFlag) {
		// Any flag value restarts the full request chain.
		initEncrypt();
	}

	/**
	 * 잠금 화면이 종목 데이터를 비동기로 받아서 인터페이스로 갱신해주는 함수.
	 */
	@Override
	public void pushPacketData(CPacketData packet) {
		super.pushPacketData(packet);

		/* 시세 데이터 비동기로 들어오면 관심 레이아웃을 갱신한다. */
		if (mInterestListLayout != null && "4096".equals(packet.getActionID())) {
			mInterestListLayout.pushPacketData(packet);
		}

		/* 장 정보 갱신 */
		if ("4099".equals(packet.getActionID())) {
			Drawable drawable = null;
			int image;
			String message;

			CTR_4099 data = (CTR_4099) packet.getPacketBody();

			// The market state changes only for index codes "101" or "301"; jangId "2" shows open,
			// any other value shows closed.
			if ("101".equals(data.indexCode) || "301".equals(data.indexCode)) {
				if ("2".equals(data.jangId)) {
					image = R.drawable.lock_possible;
					message = MARKET_OPEN;
				} else {
					image = R.drawable.lock_impossible;
					message = MARKET_CLOSE;
				}

				mMarketStateTextView.setText(message);

				drawable = mContext.getResources().getDrawable(image);
				drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
				mMarketStateTextView.setCompoundDrawables(drawable, null, null, null);
			}

			// During a drag the state text above still changes but the index pages are left alone
			// until a later packet.
			if (isDraging()) {
				return;
			}

			/* 지수 레이아웃을 갱신한다. */
			if (mIndexAdapter != null) {
				mIndexAdapter.pushPacketData(packet);
			}
		}
	}

	/**
	 * mDraging 값을 제공한다.
	 */
	public static boolean isDraging() {
		return mDraging;
	}
	
	/**
	 * mDraging 값 중 setter
	 * @param draging
	 */
	public static void setDraging(boolean draging) {
		mDraging = draging;
	}

	/**
	 * 화면 재개 시 데이터를 다시 조회한다.
	 */
	@Override
	public void resumeView() {
		// Resuming restarts the chain from the key check, so fresh LS01, LS02 and LS03 data is
		// loaded.
		initEncrypt();
	}

	/**
	 * 화면 정지 시 PUSH를 중단한다.
	 */
	@Override
	public void pauseView() {
		// Stops pushed packets through the shared network manager; resumeView does not restart
		// them directly.
		CNetworkManager.getInstance().doStopPush();
	}

	/**
	 * 끝나기 전에 현재 SharedPreference에 현재 데이터들을 저장한다.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		CLog.i(TAG, "onSaveInstanceState");
		// Nothing is put in the Bundle; the state goes only to shared preferences, the same store
		// that detachViewFromParent writes.
		saveLastDataToSharedPref();
	}

	/**
	 * Unused callback
	 */
	@Override
	public void changeOrientation(int orientation) {
	}

	@Override
	public void onHistoryBack() {}

	@Override
	public void onAnimationEnd() {}

	@Override
	public void onAnimationStart() {}

	@Override
	public void onScreenOff() {}

	@Override
	public void onScreenOn() {}

	/**
	 * Returns false so this layout never consumes the back key.
	 */
	@Override
	public boolean onLayoutBackPressed() { return false; }
	
	@Override
	public boolean onLayoutActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns false to report that this layout did not handle the result.
		return false;
	}

	@Override
	public boolean onLayoutPrepareOptionsMenu(Menu menu) {
		// Returns false so this layout adds nothing to the options menu.
		return false;
	}

	@Override
	public boolean onLayoutOptionsItemSelected(MenuItem item) {
		// Returns false so menu selections are left to the host.
		return false;
	}

	@Override
	public void setTargetView(View senderView) {}

	@Override
	public void onUpdateEventChanged(CEventInfo eventInfo) {}

	@Override
	public void onUpdateEventChanged(CEventInfo[] evtList) {}
}
