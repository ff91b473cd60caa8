/*
 * Shows the saved scrap items for the current interest stock, read from the local CStockDB, under
 * the same stock summary bar used by the news list. getData loads the bar's quote with a
 * synchronous QT11 request inside CConnAsyncTask, optionally refreshing the scrap list first. A
 * call made while a request is in progress sets mPendingRefresh and is replayed with a refresh
 * once that request ends. Stock changes from the bar, updateViewFlag and pushed CTR_4097 prices
 * all feed the same mEventInfo and bar. Detail screens open CPortalNewsContentActivity in
 * interest-scrap mode, and their result decides whether mIgnoreResume is set on the host activity.
 */
package common.UI.Interest.News;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.Toast;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.DB.CStockDB;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_4097;
import common.Data.Network.Res.CTR_QT11;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.CCommonActivity;
import common.UI.Component.News.CNewsUtil;
import common.UI.Component.News.CScrapListView;
import common.UI.Component.News.CStockScrapInfo;
import common.UI.Interest.CInterestTopSummaryView;
import common.UI.Interest.CTopSummaryInfo;
import common.UI.Menu.IContentPageEventListener;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CLog;
import common.Util.CToastUtil;

import java.util.ArrayList;

public class CInterestScrapListView extends CScrapListView implements IContentPageEventListener {

	/**
	 * Null until a successful QT11 reply; price pushes are ignored until then.
	 */
	private CTopSummaryInfo mTopSummaryInfo;
	private CEventInfo mEventInfo;
	/**
	 * Set when getData is called while progress is showing; the running request's view() clears it
	 * and calls getData(true) instead of applying its own result.
	 */
	private boolean mPendingRefresh;

	/**
	 * Reads the current account's scraps for mEventInfo.code; any exception, including one from a
	 * null mEventInfo, is logged, shown as a toast and turned into an empty list, and the database
	 * is closed in every case.
	 */
	@Override
	public ArrayList<CStockScrapInfo> getDataSource() {

		String user = CNewsUtil.getCurrentAccount();

		CStockDB db = new CStockDB(getContext());
		ArrayList<CStockScrapInfo> dataSource;
		try {
			db.open();
			dataSource = db.getStockScrap(user, mEventInfo.code);
		} catch (Exception e) {
			CLog.e(TAG, "스크랩 실패", e);
			CToastUtil.showToast(getContext().getApplicationContext(), "스크랩 정보 가져오기에 실패하였습니다.", Toast.LENGTH_SHORT).show();
			dataSource = new ArrayList<CStockScrapInfo>();
		} finally {
			db.close();
		}

		return dataSource;
	}

	/**
	 * On RESULT_OK, a result without the NEED_TO_REFRESH mode (a missing key reads as NOT_DEFINED)
	 * sets mIgnoreResume on the host, which must be a CCommonActivity;
	 * CPortalNewsContentActivity.doFinish always sends NEED_TO_REFRESH, so its results leave the
	 * flag alone. The superclass always gets the result afterwards.
	 */
	@Override
	public boolean onLayoutActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			if (data.getIntExtra(CPortalNewsContentActivity.PORTAL_NEWS_RESULT_STATE_MODE_KEY, CPortalNewsContentActivity.PORTAL_NEWS_RESULT_STATE_NOT_DEFINED) != CPortalNewsContentActivity.PORTAL_NEWS_RESULT_STATE_NEED_TO_REFRESH) {
				((CCommonActivity) getContext()).mIgnoreResume = true;
			}
		}

		return super.onLayoutActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Bar built in initForTopSummaryView and updated from QT11 replies, pushes and event changes.
	 */
	private CInterestTopSummaryView mTopSummaryView;

	/**
	 * Forwards a stock chosen in the summary bar to onUpdateEventChanged.
	 */
	private CInterestTopSummaryView.TopSummaryListener mTopSummaryListener = new CInterestTopSummaryView.TopSummaryListener() {

		@Override
		public void onEventChanged(CEventInfo event) {
			onUpdateEventChanged(event);
		}

	};

	public CInterestScrapListView(Context context) {
		super(context);
	}

	public CInterestScrapListView(Context context, Bundle data) {
		super(context, data);
	}

	public CInterestScrapListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The bar is built, and its first load started, before the superclass sets up the list.
	 */
	@Override
	protected void initView() {
		initForTopSummaryView();
		super.initView();
	}

	/**
	 * 상단 종목 요약 정보
	 */
	private void initForTopSummaryView() {

		mTopSummaryView = new CInterestTopSummaryView(getContext());

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) getContext().getResources().getDimensionPixelSize(R.dimen.interest_top_stockbar_height));
		params.bottomMargin = (int) getContext().getResources().getDimensionPixelSize(R.dimen.interest_top_stockbar_margin_bottom);

		addView(mTopSummaryView, params);

		mTopSummaryView.setOnTopSummaryListener(mTopSummaryListener);

		mEventInfo = CDataManager.getInstance().getEventInfo();

		// The first load skips refreshScrapInfo; later loads from updateViewFlag and event changes
		// pass true.
		getData(false);
	}

	/**
	 * Does not call the superclass; it re-reads the current event and reloads the quote and
	 * scraps.
	 */
	@Override
	public void updateViewFlag(int reason) {
		mEventInfo = CDataManager.getInstance().getEventInfo();

		getData(true);
	}

	/**
	 * Only CTR_4097 bodies are handled; null packets and other bodies are ignored.
	 */
	@Override
	public void pushPacketData(CPacketData packetData) {

		if (packetData == null) {
			return;
		}

		if (CLog.mUseLogSetting) {
			CLog.d(TAG, "pushPacketData:actionID=" + packetData.getActionID());
		}

		if (packetData.getPacketBody() instanceof CTR_4097) {

			CTR_4097 ct = (CTR_4097) packetData.getPacketBody();

			pushInternalCurrPrice(ct);
		}
	}

	/**
	 * Same rule as the news list: applied only for the current stock and after a QT11 quote
	 * exists, keeping just the four pushed price fields.
	 */
	protected void pushInternalCurrPrice(CTR_4097 ct) {
		if (mEventInfo != null && mEventInfo.code.equals(ct.code)) {

			if (mTopSummaryInfo == null) {
				return;
			}

			mTopSummaryInfo = new CTopSummaryInfo();

			mTopSummaryInfo.currPrice = ct.currPrice;
			mTopSummaryInfo.change = ct.change;
			mTopSummaryInfo.changeRatio = ct.changeRatio;
			mTopSummaryInfo.changeType = ct.changeType;

			CLog.w(TAG, "CTR_4097 \uC804\uBB38\uC744 \uD1B5\uD574 \uC804\uC77C\uC885\uAC00(\uAE30\uC900\uAC00)\uB97C \uD655\uC778\uD560 \uC218 \uC5C6\uC74C.");

			if (mTopSummaryView != null) {
				mTopSummaryView.updateView(mTopSummaryInfo);
			}
		}
	}

	/**
	 * eventInfo must be non-null for the later getData request; the bar is told first, then quote
	 * and scraps are reloaded.
	 */
	@Override
	public void onUpdateEventChanged(CEventInfo eventInfo) {
		mEventInfo = eventInfo;

		// 종목요약 표시
		if (mTopSummaryView != null) {
			mTopSummaryView.onUpdateEventChanged(mEventInfo);
		}

		// 항목 갱신
		getData(true);
	}

	/**
	 * 데이터 가져오는 함수
	 */
	private void getData(boolean isRefresh) {

		// A call during a running request is recorded rather than dropped; for example, two stock
		// changes in quick succession lead to one deferred getData(true) using whatever mEventInfo
		// holds when the first request finishes.
		if (isShowProgress()) {
			mPendingRefresh = true;
			return;
		}
		showProgress();

		if (mTopSummaryView != null) {
			mTopSummaryView.updateView(mEventInfo);
		}
		
		// refreshScrapInfo runs before the network request starts, regardless of its outcome.
		if(isRefresh) {
			refreshScrapInfo();
		}

		CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {

			@Override
			public Object run() throws Exception {

				IClientConnector connector = CNetworkManager.getInstance().getConnector();
				try {
					connector.open();

					// Synchronous request; the reply body becomes result.data for view(), and the
					// connector is closed in finally on success or failure.
					return connector.sendRecvMsg("QT11", new String[] { mEventInfo.code }).getPacketBody();
				} catch (Exception e) {
					throw e;
				} finally {
					if (connector != null) {
						connector.close();
					}
				}

			}

			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				super.view(result);

				// Progress is hidden before the pending check, since getData returns early while
				// it is showing.
				hideProgress();

				// A pending call wins: this result, success or failure, is discarded and the load
				// runs again with refresh.
				if (mPendingRefresh) {
					mPendingRefresh = false;
					getData(true);
					return;
				}

				// Success needs result 0 and a body; anything else shows result.errorStr as a
				// short alert.
				if (result.result == 0 && result.data != null) {
					CTR_QT11 data = (CTR_QT11) result.data;

					mEventInfo.name = data.name;
					mEventInfo.tradeSuspendFlag = data.tradeSuspendFlag;
					mEventInfo.mkAlertType = data.mkAlertType;
					mEventInfo.manageFlag = data.manageFlag;
					mEventInfo.codeType = data.codeType;

					mTopSummaryInfo = new CTopSummaryInfo();

					mTopSummaryInfo.currPrice = data.currPrice;
					mTopSummaryInfo.change = data.change;
					mTopSummaryInfo.changeRatio = data.changeRatio;
					mTopSummaryInfo.changeType = data.changeType;

					CLog.w(TAG, "S313 \uC804\uBB38\uC744 \uD1B5\uD574 \uC804\uC77C\uC885\uAC00(\uAE30\uC900\uAC00)\uB97C \uD655\uC778\uD560 \uC218 \uC5C6\uC74C.");

					if (mTopSummaryView != null) {
						mTopSummaryView.updateView(mEventInfo, mTopSummaryInfo);
					}

				} else {
					CDialogUtil.showAlertMsg(getContext(), result.errorStr, Toast.LENGTH_SHORT);
				}
			}
		};

		new CConnAsyncTask().execute(listener);
	}

	/**
	 * Stops price pushes when the page is left.
	 */
	@Override
	public void preContentPageOut() {
		CNetworkManager.getInstance().doStopPush();

	}

	/**
	 * Tags the detail intent so CPortalNewsContentActivity opens in interest-scrap mode and reads
	 * the content info extra; the result-mode extra is also set to NEED_TO_REFRESH on the request.
	 */
	@Override
	protected void setPortalNewsViewMode(Intent intent) {
		intent.putExtra(CPortalNewsContentActivity.PORTAL_NEWS_RESULT_STATE_MODE_KEY, CPortalNewsContentActivity.PORTAL_NEWS_RESULT_STATE_NEED_TO_REFRESH);
		intent.putExtra(CPortalNewsContentActivity.PORTAL_NEWS_EXTRA_KEY_MODE, CPortalNewsContentActivity.PORTAL_NEWS_CONTENT_MODE_INTEREST_SCRAP);
	}
}
