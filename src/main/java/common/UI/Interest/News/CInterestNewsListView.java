/*
 * Shows the news list for the currently selected interest stock, with a stock summary bar added on
 * top. On init it either loads the list normally or, when a news id arrived in the constructor
 * Bundle, opens that item's detail activity once. requestDatus opens a connector and fires a QT11
 * quote request and an ND01 news request asynchronously. Both replies arrive in mAsyncCallback,
 * are handed to the UI thread with post, and fill mEventInfo, the summary bar and the list.
 * Choosing another stock in the bar goes through onUpdateEventChanged, which clears the list and
 * repeats the request, while pushed CTR_4097 packets keep the bar's price current.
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
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_4097;
import common.Data.Network.Res.CTR_ND01;
import common.Data.Network.Res.CTR_QT11;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientAsyncCallback;
import common.Network.Connector.IClientConnector;
import common.UI.CInitManager;
import common.UI.Component.News.CNewsContentActivity;
import common.UI.Component.News.CNewsListView;
import common.UI.Interest.CInterestTopSummaryView;
import common.UI.Interest.CTopSummaryInfo;
import common.UI.Menu.IContentPageEventListener;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CLog;

public class CInterestNewsListView extends CNewsListView implements IContentPageEventListener {

	private CInterestTopSummaryView mTopSummaryView;

	/**
	 * Last quote shown in the bar; it stays null until a QT11 reply arrives, and
	 * pushInternalCurrPrice drops price pushes while it is null.
	 */
	private CTopSummaryInfo mTopSummaryInfo;

	/**
	 * Stock whose news and quote are requested; it is taken from CDataManager on init and in
	 * updateViewFlag, replaced on event change, and filled in field by field by QT11 replies.
	 */
	private CEventInfo mEventInfo;

	/**
	 * Forwards a stock chosen in the summary bar to onUpdateEventChanged, which reloads everything
	 * for it.
	 */
	private CInterestTopSummaryView.TopSummaryListener mTopSummaryListener = new CInterestTopSummaryView.TopSummaryListener() {

		@Override
		public void onEventChanged(CEventInfo event) {
			onUpdateEventChanged(event);
		}

	};

	/**
	 * Set only by the Bundle constructor; a non-null id makes the next initView open that news
	 * detail, after which the id is cleared.
	 */
	private String directNewsId;
	private String directStockCode;

	/**
	 * Bundle keys read by the Bundle constructor to request a direct jump to one news item.
	 */
	public final static String INTENT_DIRECT_DETAIL_NEWS_ID = "direct_detail_news_id";
	public final static String INTENT_DIRECT_DETAIL_STOCK_CODE = "direct_detail_stock_code";

	public CInterestNewsListView(Context context) {
		super(context);
	}

	public CInterestNewsListView(Context context, Bundle data) {
		super(context, data);
		directNewsId = data.getString(INTENT_DIRECT_DETAIL_NEWS_ID);
		directStockCode = data.getString(INTENT_DIRECT_DETAIL_STOCK_CODE);
	}

	public CInterestNewsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initView(boolean isRequest) {
		// The bar is built before the superclass view setup in either branch.
		initForTopSummaryView();
		
		
		if(directNewsId == null) {
			super.initView(isRequest);
		} else {
			// Direct path: the list is set up without requesting data, then the detail screen for
			// the given news item is opened; the context must be an Activity for the cast below,
			// and the result comes back under CInitManager.REQUEST_CODE_NEWS.
			super.initView(false);
			
			Intent intent = new Intent(getContext(), CNewsContentActivity.class);
			intent.putExtra("news_type", NewsType());
			intent.putExtra("news_id", directNewsId);
			intent.putExtra("news_stockcode", directStockCode);
			intent.putExtra("request_require", true);
			
			// Cleared before launching so a later initView takes the normal path instead of
			// opening the same detail again.
			directNewsId = null;
			
			((Activity)getContext()).startActivityForResult(intent, CInitManager.REQUEST_CODE_NEWS);
		}
		
		mNewsListFrameView.setEmptyViewTitleDataQuery();
	}

	/**
	 * Left empty, so this view adds no list header.
	 */
	@Override
	protected void initNewsListHeaderView() {

	}

	/**
	 * Type code sent as the first ND01 parameter; with "2", requestDatus takes the branch that
	 * also sends the stock code mCode.
	 */
	@Override
	protected String NewsType() {
		return "2";
	}

	/**
	 * Creates the summary bar with height and bottom margin from dimension resources, appends it
	 * to this layout, hooks up the listener and loads the current event from CDataManager.
	 */
	private void initForTopSummaryView() {

		mTopSummaryView = new CInterestTopSummaryView(getContext());

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (int) getContext().getResources().getDimensionPixelSize(R.dimen.interest_top_stockbar_height));
		params.bottomMargin = (int) getContext().getResources().getDimensionPixelSize(R.dimen.interest_top_stockbar_margin_bottom);

		addView(mTopSummaryView, params);

		mTopSummaryView.setOnTopSummaryListener(mTopSummaryListener);

		mEventInfo = CDataManager.getInstance().getEventInfo();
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
	 * Applies a pushed price only when it is for the current stock code and a QT11 quote has
	 * already set mTopSummaryInfo; mEventInfo.code must be non-null for the equals call.
	 */
	protected void pushInternalCurrPrice(CTR_4097 ct) {
		if (mEventInfo != null && mEventInfo.code.equals(ct.code)) {

			if (mTopSummaryInfo == null) {
				return;
			}

			// A fresh object holding only the four pushed price fields replaces the previous
			// quote.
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
	 * Restarts the list: loaded rows are cleared and the adapter notified so the emptied list
	 * shows, then data is requested again.
	 */
	@Override
	protected void requestInit() {
		setMoreButton();
		if (mNewsDataSource != null) {
			mNewsDataSource.clear();
			mNewsListAdapter.notifyDataSetChanged();
		}
		this.requestDatus();
	}

	/**
	 * mCode is switched to the new stock before requestInit so both the QT11 and ND01 requests use
	 * it; eventInfo must be non-null.
	 */
	@Override
	public void onUpdateEventChanged(CEventInfo eventInfo) {
		mEventInfo = eventInfo;
		mCode = mEventInfo.code;

		if (mTopSummaryView != null) {
			mTopSummaryView.onUpdateEventChanged(eventInfo);
		}
		requestInit();
	}

	@Override
	public void updateViewFlag(int reason) {

		if (CLog.mUseLogSetting) {
			CLog.d(TAG, "CInterestNewsListView.updateViewFlag=" + reason);
		}

		// The current event is re-read before the superclass handles the flag, so later requests
		// and pushes compare against it.
		mEventInfo = CDataManager.getInstance().getEventInfo();

		super.updateViewFlag(reason);
	}

	/**
	 * Stops price pushes when the page is left.
	 */
	@Override
	public void preContentPageOut() {
		CNetworkManager.getInstance().doStopPush();
	}

	/**
	 * Drops the call while progress is already showing, so only one request round runs at a time;
	 * progress is hidden later by the reply callbacks or by a failure in view().
	 */
	public void requestDatus() {
		if (isShowProgress()) {
			return;
		}
		showProgress();

		mNewsListFrameView.setEmptyViewTitleDataQuery();
		
		if (mTopSummaryView != null) {
			mTopSummaryView.updateView(mEventInfo);
		}

		CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {

			@Override
			public Object run() throws Exception {
				IClientConnector connector = CNetworkManager.getInstance().getConnector();
				try {
					connector.open();
					// Passes the last news code recorded by earlier ND01 replies through
					// setLastNewsCode.
					String lastNewsCode = getLastNewsCode();
					connector.sendAsyncMsg(mAsyncCallback, "QT11", new String[] { mCode });
					// The "1" branch sends no stock code; this class's NewsType() always returns
					// "2".
					if (NewsType().equals("1")) {
						connector.sendAsyncMsg(mAsyncCallback, "ND01", new String[] { "1", lastNewsCode, "" });
					} else {
						connector.sendAsyncMsg(mAsyncCallback, "ND01", new String[] { "2", lastNewsCode, mCode });
					}

				} catch (Exception e) {
					if (CLog.mUseLogSetting) {
						CLog.e(TAG, "requestDatus", e);
					}
					// Rethrown after logging; the connector is still closed in finally.
					throw e;
				} finally {
					if (connector != null) {
						connector.close();
					}
				}
				return null;
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				super.view(result);
				// Only failure is handled here; on success progress stays up until the
				// asynchronous replies clear it.
				if (result.result == -1) {
					// 실패
					hideProgress();
					CDialogUtil.showAlertMsg(getContext(), result.errorStr, Toast.LENGTH_SHORT);
				}
			}
		};

		new CConnAsyncTask().execute(listener);
	}

	/**
	 * Receives QT11 and ND01 replies and hands each to post, which runs it on the UI thread before
	 * any field or view is changed.
	 */
	IClientAsyncCallback mAsyncCallback = new IClientAsyncCallback() {
		@Override
		public void onReceived(final CPacketData packetData) {
			super.onReceived(packetData);

			if (CLog.mUseLogSetting) {
				CLog.i(TAG, "onReceived():" + packetData.toSimpleString());
			}

			post(new Runnable() {

				@Override
				public void run() {

					String actionId = packetData.getActionID();
					// QT11 copies stock attributes into mEventInfo, which must be non-null, and
					// builds a new quote for the bar.
					if ("QT11".equals(actionId)) {
						CTR_QT11 data = (CTR_QT11) packetData.getPacketBody();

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

						CLog.w(TAG, "S046 \uC804\uBB38\uC744 \uD1B5\uD574 \uC804\uC77C\uC885\uAC00(\uAE30\uC900\uAC00)\uB97C \uD655\uC778\uD560 \uC218 \uC5C6\uC74C.");

						if (mTopSummaryView != null) {
							mTopSummaryView.updateView(mEventInfo, mTopSummaryInfo);
						}
					} else if ("ND01".equals(actionId)) {
						// 데이터가 없습니다 표시!
						mNewsListFrameView.setEmptyViewTitleNoData();

						// The empty-view title is switched to no-data before rows are added, so an
						// empty reply leaves the list with that title.
						CTR_ND01 data = (CTR_ND01) packetData.getPacketBody();

						// The last row of each non-empty page becomes the code passed to the next
						// ND01 request; a null or empty row list adds nothing and keeps the old
						// code.
						if (data.rowList != null && data.rowList.size() > 0) {
							setLastNewsCode(data.rowList.get(data.rowList.size() - 1));
							mNewsDataSource.addAll(data.rowList);
						}

						mNewsListAdapter.notifyDataSetChanged();

						mNewsListFrameView.onRefreshComplete();
						
						postNewsUpdate(data);
					}
					// Checked after either reply; progress is hidden only once getRemainCount()
					// reports zero.
					if (getRemainCount() == 0) {
						hideProgress();
					}

				}

			});

		}

		// Any error hides progress at once, even if another reply is still due, and shows the
		// message as a short alert.
		@Override
		public void onError(String trCode, final String errorCode, final String errorMsg) {
			super.onError(trCode, errorCode, errorMsg);
			post(new Runnable() {

				@Override
				public void run() {

					hideProgress();
					CDialogUtil.showAlertMsg(getContext(), errorMsg, Toast.LENGTH_SHORT);
				}
			});
		}

	};
}
