package common.UI.Component.Disc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import common.Data.CDataManager;
import common.Data.Network.CPacketBody;
import common.Data.Network.Res.CTR_ND03;
import common.Data.Network.Res.CTR_ND03.RowData;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.CCommonActivity;
import common.UI.Component.CPullToRefreshBase;
import common.UI.Component.CPullToRefreshListView;
import common.UI.Component.Content.CBaseView;
import common.UI.R;
import common.Util.CDateUtil;
import common.Util.CDialogUtil;
import common.Util.CLog;

import java.util.ArrayList;

/**
 * 당겨서 새로고침되는 공시 목록과 "더보기" 꼬리 행. (뉴스 목록 CNewsListView 와 같은 짜임)
 * 하위 클래스가 공시 종류("1" 전체, "2" 종목), 머리 뷰, 첫 요청을 정한다.
 * 다음 쪽은 ND03 으로 받으며, 응답의 마지막 행이 다음 요청의 키가 된다.
 */
public abstract class CDiscListView extends CBaseView {
	protected static final String TAG = CDiscListView.class.getSimpleName();

	/** 첫 쪽을 요청할 때의 키 */
	private static final String FIRST_KEY = "000000";

	protected CPullToRefreshListView mDiscListFrameView;
	protected CDiscListAdapter mDiscListAdapter;
	protected ListView mDiscListView;
	protected View mDiscListFooterView;
	protected ArrayList<RowData> mDiscDataSource;
	protected String mCode;
	/** 전체 공시의 시장 구분 */
	protected int mKospiKosdaq;

	/** 다음 쪽 요청의 키가 될 마지막 행 */
	private RowData mLastData;

	public CDiscListView(Context context) {
		super(context);
		initOperation();
	}

	public CDiscListView(Context context, Bundle bundle) {
		super(context, bundle);
		initOperation();
	}

	public CDiscListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initOperation();
	}

	private void initOperation() {
		setOrientation(LinearLayout.VERTICAL);
		// getDiscType 은 생성자 안에서 불리므로 상수를 돌려줘야 한다.
		if (CDiscDataManager.DISC_TYPE_STOCK.equals(getDiscType())) {
			mCode = CDataManager.getInstance().getEventInfo().code;
		}
	}

	@Override
	protected void onFirstAttachedToWindow() {
		super.onFirstAttachedToWindow();
		initView(true);
	}

	/**
	 * 목록 뷰를 만든다.
	 * @param loadData 곧바로 첫 쪽을 요청할지
	 */
	protected void initView(boolean loadData) {
		initListHeaderView();

		mDiscDataSource = new ArrayList<RowData>();

		mDiscListFrameView = (CPullToRefreshListView) View.inflate(getContext(), R.layout.ui_common_news_list, null);
		addView(mDiscListFrameView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		mDiscListFrameView.setOnRefreshListener(new CPullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(CPullToRefreshBase<ListView> refreshView) {
				mDiscListFrameView.setLastUpdatedLabel(CDateUtil.getPullToRefreshString(System.currentTimeMillis()));
				requestInit();
			}
		});

		mDiscListView = mDiscListFrameView.getRefreshableView();
		mDiscListAdapter = new CDiscListAdapter(getContext(), R.layout.ui_common_news_row, mDiscDataSource);
		mDiscListView.setAdapter(mDiscListAdapter);

		// 더보기
		mDiscListFooterView = View.inflate(getContext(), R.layout.ui_common_news_footer, null);
		mDiscListView.addFooterView(mDiscListFooterView);
		mDiscListFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				requestDiscUpdate();
			}
		});

		// 행을 누르면 공시 본문 화면으로. 목록을 함께 넘겨 좌우로 넘겨 볼 수 있다.
		mDiscListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RowData rd = (RowData) parent.getItemAtPosition(position);
				if (rd == null) return;

				Intent it = new Intent(getContext(), CDiscContentActivity.class);
				it.putExtra(CDiscContentFrameView.INTENT_KEY_DISC_TYPE, getDiscType());
				it.putExtra(CDiscContentFrameView.INTENT_KEY_DISC_SEQ, rd.discSeq);
				it.putExtra(CDiscContentFrameView.INTENT_KEY_STOCK_CODE,
						CDiscDataManager.DISC_TYPE_STOCK.equals(getDiscType()) ? mCode : "-1");
				it.putParcelableArrayListExtra(CDiscContentActivity.INTENT_KEY_DISC_LIST, mDiscDataSource);
				it.putExtra(CDiscContentActivity.INTENT_KEY_NEED_REQUEST_REQUIRE_TO_RETURN, false);
				((Activity) getContext()).startActivityForResult(it, 1002);
			}
		});

		mDiscListFrameView.setEmptyViewTitleDataQuery();

		if (loadData) requestInit();
	}

	@Override
	public void updateViewFlag(int flag) {
		mCode = CDataManager.getInstance().getEventInfo().code;
		requestInit();
	}

	/** 공시 본문 화면에서 돌아왔을 때: 다시 읽을 필요가 없으면 화면 복귀 때의 재요청을 막는다. */
	@Override
	public boolean onLayoutActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && requestCode == 1002) {
			if (!data.getBooleanExtra(CDiscContentActivity.INTENT_KEY_NEED_REQUEST_REQUIRE_TO_RETURN, false)
					&& getContext() instanceof CCommonActivity) {
				((CCommonActivity) getContext()).mIgnoreResume = true;
			}
			return true;
		}
		return super.onLayoutActivityResult(requestCode, resultCode, data);
	}

	/** 목록 머리 뷰를 붙인다. */
	protected abstract void initListHeaderView();

	/** 처음부터 다시 읽는다 (첫 요청, 새로고침). */
	protected abstract void requestInit();

	/** "1" 전체 공시, "2" 종목 공시 */
	protected abstract String getDiscType();

	/** 목록 위에 보일 지수 정보를 받는다 (작업 스레드). 없으면 null. */
	public CPacketBody getTotalIndex() throws Exception {
		return null;
	}

	/** getTotalIndex 로 받은 지수 정보를 보여준다 (UI 스레드). */
	public void setTotalIndex(CPacketBody packetBody) {
	}

	/** 더보기 행을 (한 번만) 붙인다. */
	protected void setMoreButton() {
		mDiscListView.removeFooterView(mDiscListFooterView);
		mDiscListView.addFooterView(mDiscListFooterView);
	}

	protected void unsetMoreButton() {
		mDiscListView.removeFooterView(mDiscListFooterView);
	}

	/** 응답 한 쪽을 받은 뒤: 더 받을 행이 없으면 더보기를 뗀다. */
	protected void postDiscUpdate(CTR_ND03 data) {
		if (data.rowList == null || data.rowList.isEmpty()) unsetMoreButton();
		else setMoreButton();
	}

	protected void setLastKey(RowData rowData) {
		mLastData = rowData;
	}

	/** 마지막 행이 지금 목록에 있으면 그 일련번호, 아니면(처음, 비운 뒤) 첫 쪽 키 */
	protected String getLastKey() {
		if (mDiscDataSource != null && mLastData != null && mDiscDataSource.contains(mLastData)) {
			return mLastData.discSeq;
		}
		return FIRST_KEY;
	}

	/** 다음 쪽(처음이면 첫 쪽)을 ND03 으로 받아 붙인다. 전체 공시면 지수 정보도 함께 받는다. */
	protected void requestDiscUpdate() {
		if (isShowProgress()) return;

		mDiscListFrameView.setEmptyViewTitleDataQuery();
		showProgress();

		new CConnAsyncTask().execute(new CConnAsyncTask.CConnectorListener() {
			@Override
			public Object run() throws Exception {
				CPacketBody totalIndex = getTotalIndex();

				String[] body;
				if (CDiscDataManager.DISC_TYPE_ALL.equals(getDiscType())) {
					body = new String[]{CDiscDataManager.DISC_TYPE_ALL, String.valueOf(mKospiKosdaq), getLastKey(), "", "1"};
				} else {
					body = new String[]{CDiscDataManager.DISC_TYPE_STOCK, "", getLastKey(), mCode, "1"};
				}

				IClientConnector cn = CNetworkManager.getInstance().getConnector();
				try {
					cn.open();
					return new Object[]{totalIndex, cn.sendRecvMsg("ND03", body).getPacketBody()};
				} finally {
					cn.close();
				}
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult qResult) {
				mDiscListFrameView.setEmptyViewTitleNoData();
				super.view(qResult);
				hideProgress();

				switch (qResult.result) {
					case CConnAsyncTask.RESULT_CANCEL:
						CLog.w(TAG, "취소함");
						break;
					case CConnAsyncTask.RESULT_ERROR:
						mDiscListFrameView.onRefreshComplete();
						CDialogUtil.showAlertMsg(getContext(), qResult.errorStr, 0);
						break;
					case CConnAsyncTask.RESULT_OK: {
						Object[] result = (Object[]) qResult.data;
						if (result[0] != null) setTotalIndex((CPacketBody) result[0]);

						CTR_ND03 data = (CTR_ND03) result[1];
						if (data.rowList != null && data.rowList.size() > 0) {
							setLastKey(data.rowList.get(data.rowList.size() - 1));
							mDiscDataSource.addAll(data.rowList);
						}
						mDiscListAdapter.notifyDataSetChanged();
						mDiscListFrameView.onRefreshComplete();
						postDiscUpdate(data);
						break;
					}
				}
			}
		});
	}
}
