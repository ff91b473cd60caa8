/*
 * Shows the disclosure list for the current stock beneath a top summary bar with its price.
 * initView adds the bar and loads the current event from CDataManager; when the bundle carried a
 * disclosure sequence, it also opens that disclosure's detail screen once. requestDatus opens the
 * connector and sends a QT11 stock query and an ND03 list query. Replies reach mAsyncCallback and
 * are posted to the UI thread, where they fill the summary and append list rows. An event change
 * empties the list and queries again, and live CTR_4097 packets refresh the price in the bar.
 */
package common.UI.Interest.Disc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_4097;
import common.Data.Network.Res.CTR_ND03;
import common.Data.Network.Res.CTR_QT11;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientAsyncCallback;
import common.Network.Connector.IClientConnector;
import common.UI.CInitManager;
import common.UI.Component.Disc.CDiscContentActivity;
import common.UI.Component.Disc.CDiscListView;
import common.UI.Interest.CInterestTopSummaryView;
import common.UI.Interest.CTopSummaryInfo;
import common.UI.Menu.IContentPageEventListener;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CLog;

public class CInterestDiscListView extends CDiscListView implements IContentPageEventListener {
	/**
	 * Bundle keys read by the (Context, Bundle) constructor to jump straight to one disclosure's
	 * detail screen.
	 */
	public static final String INTENT_DIRECT_DETAIL_DISC_SEQ = "direct_detail_disc_seq";
	public static final String INTENT_DIRECT_DETAIL_STOCK_CODE = "direct_detail_stock_code";

	/**
	 * Set from the bundle and cleared once the detail screen is launched, so the jump happens a
	 * single time.
	 */
	private String directDiscSeq;
	private String directStockCode;

	private CInterestTopSummaryView mTopSummaryView;
	/**
	 * Last price summary shown; it stays null until the first QT11 reply, which lets push updates
	 * through.
	 */
	private CTopSummaryInfo mTopSummaryInfo;
	/**
	 * Stock being shown; incoming CTR_4097 packets must carry the same code to update the bar.
	 */
	private CEventInfo mEventInfo;


	public CInterestDiscListView(Context context, Bundle bundle) {
		super(context, bundle);
		directDiscSeq = bundle.getString(INTENT_DIRECT_DETAIL_DISC_SEQ);
		directStockCode = bundle.getString(INTENT_DIRECT_DETAIL_STOCK_CODE);
	}
	
	/**
	 * Sends event changes made in the summary bar down the same reload path as page events.
	 */
	private CInterestTopSummaryView.TopSummaryListener mTopSummaryListener = new CInterestTopSummaryView.TopSummaryListener() {
		@Override
		public void onEventChanged(CEventInfo info) {
			onUpdateEventChanged(info);
		}
	};

	public CInterestDiscListView(Context context) {
		super(context);
		
	}
	
	public CInterestDiscListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initView(boolean isIncrease) {
		// 기본 정보
		initForTopSummaryView();

		// Without a direct target the list initializes normally; with one, isIncrease is forced
		// false and the detail activity is started on top.
		if (directDiscSeq == null) {
			super.initView(isIncrease);
		} else {
			super.initView(false);

			// 사수공시 상세 화면 바로 가기
			Intent intent = new Intent(getContext(), CDiscContentActivity.class);
			intent.putExtra("disc_type", getDiscType());
			intent.putExtra("disc_seq", directDiscSeq);
			intent.putExtra("stockcode", directStockCode);
			intent.putExtra("request_require", true);
			
			// Cleared before launching so that a later initView call takes the normal branch
			// instead of reopening the detail.
			directDiscSeq = null;
			((Activity) getContext()).startActivityForResult(intent, CInitManager.REQUEST_CODE_DISC);
		}

		// Shows the querying title in the empty view until an ND03 reply switches it to the
		// no-data title.
		mDiscListFrameView.setEmptyViewTitleDataQuery();
	}

	
	/**
	 * TopSummary , 기본정보 세팅
	 */
	private void initForTopSummaryView() {
		// Each call builds a new bar and adds it to this view, sized from the
		// interest_top_stockbar dimensions.
		mTopSummaryView = new CInterestTopSummaryView(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
						(int) getContext().getResources().getDimensionPixelSize(R.dimen.interest_top_stockbar_height));
		lp.bottomMargin = getContext().getResources().getDimensionPixelSize(R.dimen.interest_top_stockbar_margin_bottom);
		addView(mTopSummaryView, lp);

		mTopSummaryView.setOnTopSummaryListener(mTopSummaryListener);
		
		//기본 세팅값을 넣어준다.
		mEventInfo = CDataManager.getInstance().getEventInfo();
	}

	/**
	 * @brief 체결데이터 받으면..
	 */
	@Override
	public void pushPacketData(CPacketData packetData) {

		if (packetData == null)
			return;

		if (CLog.mUseLogSetting)
			CLog.d(TAG, "pushPacketData:actionID=" + packetData.getActionID());

		// action ID
		Object packetBody = packetData.getPacketBody();

		if (packetBody instanceof CTR_4097) // 체결
			pushInternalCurrPrice((CTR_4097) packetBody);
	}

	/**
	 * @brief 현재 종목의 체결 데이터로 상단 요약 정보를 갱신한다.
	 */
	protected void pushInternalCurrPrice(CTR_4097 tr) {
		// Packets for other stocks are dropped: with code A shown, a packet for code B changes
		// nothing.
		if (mEventInfo == null || !mEventInfo.code.equals(tr.code))
			return;
		
		// Until the QT11 reply has built a first summary, push packets are ignored.
		if (mTopSummaryInfo == null)
			return;

		// A fresh summary replaces the old one, so it holds only the four price fields from the
		// packet.
		mTopSummaryInfo = new CTopSummaryInfo();
		mTopSummaryInfo.currPrice = tr.currPrice;
		mTopSummaryInfo.change = tr.change;
		mTopSummaryInfo.changeRatio = tr.changeRatio;
		mTopSummaryInfo.changeType = tr.changeType;

		CLog.w(TAG, "CTR_4097 전문을 통해 전일종가(기준가)를 확인할 수 없음.");
		
		if (mTopSummaryView != null)
			mTopSummaryView.updateView(mTopSummaryInfo);
	}
	
	@Override
	protected void initListHeaderView() {
		
	}

	@Override
	protected void requestInit() {
		// Empties the current rows and refreshes the adapter before querying, so rows from the
		// previous stock don't mix with the new results.
		setMoreButton();
		if (mDiscDataSource != null) {
			mDiscDataSource.clear();
			mDiscListAdapter.notifyDataSetChanged();
		}
		requestDatus();
	}

	/**
	 * @brief 이벤트가 발생했다면...
	 */
	@Override
	public void onUpdateEventChanged(CEventInfo eventInfo) {
		// The new code goes into mCode, which requestDatus sends in both queries.
		mEventInfo = eventInfo;
		mCode = mEventInfo.code;

		if (mTopSummaryView != null)
			mTopSummaryView.onUpdateEventChanged(eventInfo);

		requestInit();
	}

	@Override
	public void updateViewFlag(int viewToFlag) {
		// Reloads the shared current event before the base class handles the flag.
		mEventInfo = CDataManager.getInstance().getEventInfo();
		super.updateViewFlag(viewToFlag);
	}

	@Override
	public void preContentPageOut() {
		// Stops push delivery when the page leaves.
		CNetworkManager.getInstance().doStopPush();
	}

	// 쓰레드 처리
	public void requestDatus() {
		// While a query is in flight the progress is showing, so the call returns early and no
		// duplicate request is sent.
		if (isShowProgress())
			return;
		
		// 팝업띄우기
		showProgress();

		// 빈타이틀 처리
		mDiscListFrameView.setEmptyViewTitleDataQuery();
		
		if (mTopSummaryView != null)
			mTopSummaryView.updateView(mEventInfo);

		// 쓰레드로 처리
		CConnAsyncTask asyncTask = new CConnAsyncTask();
		asyncTask.execute(new CConnAsyncTask.CConnectorListener() {

			@Override
			public Object run() throws Exception {
				// The connector is closed in finally even when a send fails; the exception is
				// rethrown so the task reports the failure to view().
				IClientConnector cn = CNetworkManager.getInstance().getConnector();

				try {
					cn.open();

					String[] list = { mCode };
					cn.sendAsyncMsg(mAsyncCallback, "QT11", list);

					// With this class's type "2", the else branch runs and asks ND03 for this
					// stock's rows after getLastKey; type "1" asks by mKospiKosdaq instead.
					if (getDiscType().equals("1")) {
						String[] list1 = { "1", String.valueOf(mKospiKosdaq),
								getLastKey(), "", "1" };
						cn.sendAsyncMsg(mAsyncCallback, "ND03", list1);

					} else {
						String[] list1 = { "2", "", getLastKey(),
								mCode, "1" };
						cn.sendAsyncMsg(mAsyncCallback, "ND03", list1);
					}

				} catch (Exception e) {
					if (CLog.mUseLogSetting)
						CLog.e(TAG, "requestDatus", e);

					throw e;

				} finally {
					if (cn != null)
						cn.close();
				}
				return null;
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				super.view(result);
				// A result of -1 marks a failed run: the progress is hidden and the error text is
				// shown.
				if (result.result == -1) {
					hideProgress();
					CDialogUtil.showAlertMsg(getContext(), result.errorStr, 0);
				}
			}

		});

	}

	@Override
	protected String getDiscType() {
		return "2";
	}

	/**
	 * @brief 네트웍시 나오는 메시지..
	 */
	IClientAsyncCallback mAsyncCallback = new IClientAsyncCallback() {
		@Override
		public void onReceived(final CPacketData packetData) {
			super.onReceived(packetData);

			if (CLog.mUseLogSetting)
				CLog.i(TAG, "onReceived():" + packetData.toSimpleString());

			// The reply is handled on the UI thread by posting it to this view.
			CInterestDiscListView.this.post(new Runnable() {

				@Override
				public void run() {
					String actionID = packetData.getActionID();

					if ("QT11".equals(actionID)) { // 주식 종목 조회
						
						CTR_QT11 packet = (CTR_QT11) packetData.getPacketBody();
						// QT11 copies the stock attributes into mEventInfo and builds the first
						// price summary, which also lets later push updates through.
						mEventInfo.name = packet.name;
						mEventInfo.tradeSuspendFlag = packet.tradeSuspendFlag;
						mEventInfo.mkAlertType = packet.mkAlertType;
						mEventInfo.manageFlag = packet.manageFlag;
						mEventInfo.codeType = packet.codeType;
						
						mTopSummaryInfo = new CTopSummaryInfo();
						mTopSummaryInfo.currPrice = packet.currPrice;
						mTopSummaryInfo.change = packet.change;
						mTopSummaryInfo.changeRatio = packet.changeRatio;
						mTopSummaryInfo.changeType = packet.changeType;
						
						CLog.w(TAG, "S046 전문을 통해 전일종가(기준가)를 확인할 수 없음.");
						
						if (mTopSummaryView != null)
							mTopSummaryView.updateView(mEventInfo, mTopSummaryInfo);
						
					} else if ("ND03".equals(actionID)) { // 공시 목록 조회
						// 데이터가 없습니다 표시 (조회 중 문구를 바꾼다)
						mDiscListFrameView.setEmptyViewTitleNoData();

						CTR_ND03 packet = (CTR_ND03) packetData.getPacketBody();
						// The last row becomes the paging key for the next ND03 request; an empty
						// reply leaves both the key and the rows unchanged.
						if (packet.rowList != null && packet.rowList.size() > 0) {
							setLastKey(packet.rowList
									.get(packet.rowList.size() - 1));
							mDiscDataSource.addAll(packet.rowList);
						}
						mDiscListAdapter.notifyDataSetChanged();
						mDiscListFrameView.onRefreshComplete();
						
						postDiscUpdate(packet);
					}
					
					// The progress is hidden only when getRemainCount returns 0.
					if (getRemainCount() == 0)
						hideProgress();
				}

			});
		}

		@Override
		public void onError(String trCode, String action, final String message) {
			super.onError(trCode, action, message);

			// On any error the progress is hidden and the message is shown on the UI thread.
			CInterestDiscListView.this.post(new Runnable() {

				@Override
				public void run() {
					hideProgress();
					CDialogUtil.showAlertMsg(getContext(), message, 0);
				}

			});
		}
	};

}
