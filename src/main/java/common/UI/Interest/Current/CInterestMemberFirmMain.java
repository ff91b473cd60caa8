/*
 * Shows a four-column table of per-member-firm rows for the event in mEventInfo, with ask-side
 * name and size on the left and bid-side name and size on the right, under a top summary view. The
 * layout is built on first attach, which also reads the current event from CDataManager and starts
 * the first fetch. Event changes from the summary view, from onUpdateEventChanged and from
 * updateViewFlag all end in getData. A QT10 reply refreshes the event name, the summary and the
 * table. After that, pushed 4097 packets for the same code update only the summary's price fields.
 */
package common.UI.Interest.Current;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_4097;
import common.Data.Network.Res.CTR_QT10;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.CCommonActivity;
import common.UI.Component.Content.CBaseView;
import common.UI.Interest.CInterestTopSummaryView;
import common.UI.Interest.CTopSummaryInfo;
import common.UI.Menu.IContentPageEventListener;
import common.UI.Order.CMainStockFirmManager;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CDisplayManager;
import common.Util.CFormatUtil;
import common.Util.CLog;

/**
 * 회원사별 순매수
 */
public class CInterestMemberFirmMain extends CBaseView implements IContentPageEventListener {
	
	private static final String TAG = "CInterestMemberFirmMain";
	
	private Context mContext;
	
	private CInterestTopSummaryView mTopSummaryView;
	
	private TableLayout mTableView;            // 회원사별 순매수 Table
	
	private CEventInfo mEventInfo;             // EventCode
	private CTopSummaryInfo mTopSummaryInfo;   // 요약정보
	
	/**
	 * Routes a selection made in the summary view into onUpdateEventChanged, so picking another
	 * event there reloads this table as well.
	 */
	private CInterestTopSummaryView.TopSummaryListener mTopSummaryListener = new CInterestTopSummaryView.TopSummaryListener() {
		@Override
		public void onEventChanged(CEventInfo eventInfo) {
			onUpdateEventChanged(eventInfo);
		}
	};
	
	
	public CInterestMemberFirmMain(Context context) {
		super(context);
		
		mContext = context;
	}
	
	public CInterestMemberFirmMain(Context context, Bundle savedState) {
		super(context, savedState);
		
		mContext = context;
	}
	
	public CInterestMemberFirmMain(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		
		mContext = context;
	}
	
	@Override
	protected void onFirstAttachedToWindow() {
		super.onFirstAttachedToWindow();
		
		initView();
	}
	
	/**
	 * View 초기화
	 */
	private void initView() {
		addView(LayoutInflater.from(mContext).inflate(R.layout.ui_interest_current_member_firms_main, null, false), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		mTopSummaryView = (CInterestTopSummaryView)findViewById(R.id.top_summary_view);
		mTableView = (TableLayout)findViewById(R.id.member_firms_table);
		
		// The listener is set before the first fetch. An event change during loading is stored by
		// onUpdateEventChanged, its getData call returns early, and the reply's code check then
		// loads the new event.
		mTopSummaryView.setOnTopSummaryListener(mTopSummaryListener);
		
		mEventInfo = CDataManager.getInstance().getEventInfo();
		
		getData(false);
	}
	
	/**
	 * mEventInfo is replaced before anything else so that a reply still in flight sees a different
	 * code and triggers a reload.
	 */
	@Override
	public void onUpdateEventChanged(CEventInfo eventCode) {
		mEventInfo = eventCode;
		
		if(mTopSummaryView != null) {
			mTopSummaryView.onUpdateEventChanged(eventCode);
		}
		
		getData(false);
	}
	
	/**
	 * 데이터 조회
	 */
	private void getData(boolean isUpDn) {
		
		// Only one request runs at a time. A call made while one is loading returns here; if
		// mEventInfo has changed, the pending reply triggers a new fetch.
		if(isShowProgress()) {
			return;
		}
		
		showProgress();
		
		if(mTopSummaryView != null) {
			mTopSummaryView.updateView(mEventInfo);
		}
		
		// Captured when the request is made, so the reply can be matched against whatever
		// mEventInfo holds when it arrives.
		final String reqCode = mEventInfo.code;
		
		CConnAsyncTask.CConnectorListener connectorListener = new CConnAsyncTask.CConnectorListener() {
			@Override
			public Object run() throws Exception {
				// Opens the connector, sends QT10 with the captured code and returns the reply
				// body; the finally block closes the connector whether the send succeeds or
				// throws.
				IClientConnector connector = CNetworkManager.getInstance().getConnector();
				
				try {
					connector.open();
					
					return connector.sendRecvMsg("QT10", new String[]{reqCode}).getPacketBody();
				} catch(Exception e) {
					throw e;
				} finally {
					if(connector != null) {
						connector.close();
					}
				}
			}
			
			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				super.view(result);
				
				// Progress is hidden before the stale check so that the getData call below is not
				// stopped by the isShowProgress guard.
				hideProgress();
				
				// Example: a load starts for code A and the user switches to B. When A's reply
				// arrives the codes differ, so A's data is dropped and B is requested.
				if(mEventInfo != null && !reqCode.equals(mEventInfo.code)) {
					getData(false);
					return;
				}
				
				// A reply counts as a success only when result is 0 and data is present; otherwise
				// errorStr is shown in an alert and the table is left as it was.
				if(result.result == 0 && result.data != null) {
					CTR_QT10 ctr = (CTR_QT10)result.data;
					
					mEventInfo.name = ctr.name;
					mEventInfo.codeType = ctr.codeType;
					
					// A new summary object is built from the reply's price fields only; basePrice
					// is not set here.
					mTopSummaryInfo = new CTopSummaryInfo();
					mTopSummaryInfo.currPrice = ctr.currPrice;
					mTopSummaryInfo.change = ctr.change;
					mTopSummaryInfo.changeRatio = ctr.changeRatio;
					mTopSummaryInfo.changeType = ctr.changeType;
					
					if(mTopSummaryView != null) {
						mTopSummaryView.updateView(mEventInfo, mTopSummaryInfo);
					}
					
					setMemberFirms(ctr);
					
					if(CLog.mUseLogSetting) {
						CLog.d(TAG, ctr.toRecvString());
					}
				} else {
					CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
				}
			}
		};
		
		new CConnAsyncTask().execute(connectorListener);
	}
	
	/**
	 * 회원사별 순매수
	 * @param ctr
	 */
	private void setMemberFirms(CTR_QT10 ctr) {
		// Earlier rows are removed so that each reload replaces the table instead of appending to
		// it.
		mTableView.removeAllViews();
		
		// The row count is the larger of the two list sizes. For example, with 5 ask rows and 3
		// bid rows the table gets 5 rows, and rows 4 and 5 have bid cells with no text or colours
		// set here.
		int count = 0;
		
		if(ctr.askRowList != null) {
			count = ctr.askRowList.size();
		}
		
		if(ctr.bidRowList != null && count < ctr.bidRowList.size()) {
			count = ctr.bidRowList.size();
		}
		
		int askSizeTxtColor = Color.parseColor("#3c3c3c");	/* 매도수량: 3c3c3c */
		int bidSizeTxtColor = Color.parseColor("#3c3c3c");	/* 매수수량: 3c3c3c */
		int priceTxtColor = Color.parseColor("#3c3c3c"); 	/* rgb(60, 60, 60) */
		int askCellBgColor = Color.parseColor("#cde2f0"); 	/* rgb(205, 226, 240) */
		int bidCellBgColor = Color.parseColor("#f4d9d8"); 	/* rgb(244, 217, 216) */
		int sizeCellBgColor = Color.parseColor("#f0f0f0"); 	/* rgb(240, 240, 240) */
		
		// About 0.66dp converted to pixels; it is used as the gap below each row and to the right
		// of each cell.
		int margin = CDisplayManager.dipToPix(mContext, 0.66f);
		
		TableLayout.LayoutParams tableRowParam = new TableLayout.LayoutParams();
		tableRowParam.width = TableLayout.LayoutParams.MATCH_PARENT;
		tableRowParam.height = TableLayout.LayoutParams.WRAP_CONTENT;
		tableRowParam.bottomMargin = margin;
		
		// Zero width with a weight of 0.25 on each of the four cells splits the row into equal
		// columns.
		TableRow.LayoutParams cellParam = new TableRow.LayoutParams();
		cellParam.width = 0;
		cellParam.height = TableRow.LayoutParams.MATCH_PARENT;
		cellParam.weight = 0.25f; 
		cellParam.rightMargin = margin;
		
		LayoutInflater inflater = LayoutInflater.from(mContext);
		
		for(int i = 0; i < count; i++) {
			TableRow tableRow = new TableRow(mContext);
			
			TextView askPriceTxt = (TextView)inflater.inflate(R.layout.ui_interest_current_member_firms_textview, null, false);
			askPriceTxt.setGravity(Gravity.CENTER);
			TextView askSizeTxt = (TextView)inflater.inflate(R.layout.ui_interest_current_member_firms_textview, null, false);
			TextView bidPriceTxt = (TextView)inflater.inflate(R.layout.ui_interest_current_member_firms_textview, null, false);
			bidPriceTxt.setGravity(Gravity.CENTER);
			TextView bidSizeTxt = (TextView)inflater.inflate(R.layout.ui_interest_current_member_firms_textview, null, false);
			
			// Each side is filled only while its own list still has an entry for this index, so
			// the shorter side leaves blank cells.
			if(ctr.askRowList != null && i < ctr.askRowList.size()) {
				CTR_QT10.RowData data = ctr.askRowList.get(i);
				
				askPriceTxt.setText(data.name);
				askPriceTxt.setTextColor(priceTxtColor);
		        askPriceTxt.setBackgroundColor(askCellBgColor);
		        
		        askSizeTxt.setText(CFormatUtil.getLongNumFormat(data.size));
		        askSizeTxt.setTextColor(askSizeTxtColor);
		        askSizeTxt.setBackgroundColor(sizeCellBgColor);
			}
			
			if(ctr.bidRowList != null && i < ctr.bidRowList.size()) {
				CTR_QT10.RowData data = ctr.bidRowList.get(i);
				
				bidPriceTxt.setText(data.name);
				bidPriceTxt.setTextColor(priceTxtColor);
		        bidPriceTxt.setBackgroundColor(bidCellBgColor);
		        
		        bidSizeTxt.setText(CFormatUtil.getLongNumFormat(data.size));
		        bidSizeTxt.setTextColor(bidSizeTxtColor);
		        bidSizeTxt.setBackgroundColor(sizeCellBgColor);
			}
			
			// Column order: ask size, ask name, bid name, bid size.
			tableRow.addView(askSizeTxt, cellParam);
			tableRow.addView(askPriceTxt, cellParam);
			tableRow.addView(bidPriceTxt, cellParam);
			tableRow.addView(bidSizeTxt, cellParam);
			
			mTableView.addView(tableRow, tableRowParam);
		}
	}

	
	/********************
	 * IContentPageEventListener
	 ********************/
	@Override
	public void pushPacketData(CPacketData packetData) {
		if(packetData == null) {
			return;
		}
		
		if(CLog.mUseLogSetting) {
			CLog.d(TAG, "pushPacketData:actionID=" + packetData.getActionID());
		}
		
		// Only 4097 bodies are handled here; any other packet type is ignored.
		if(packetData.getPacketBody() instanceof CTR_4097) {
			pushInternalCurrPrice((CTR_4097)packetData.getPacketBody());
		}
	}
	
	/**
	 * (4097:내부)실시간현재가
	 * @param ctr
	 */
	protected void pushInternalCurrPrice(CTR_4097 ctr) {
		/** 동일 종목코드인지 */
		if(mEventInfo == null || !(mEventInfo.code.equals(ctr.code))) {
			return;
		}
		
		/** 기존 시세가 없으면 불가 */
		if(mTopSummaryInfo == null) {
			return;
		}
		
		// basePrice is carried over from the previous summary because the new object takes only
		// the price fields from the 4097 packet.
		String basePrice = mTopSummaryInfo.basePrice;
		
		mTopSummaryInfo = new CTopSummaryInfo();
		mTopSummaryInfo.currPrice = ctr.currPrice;
		mTopSummaryInfo.change = ctr.change;
		mTopSummaryInfo.changeRatio = ctr.changeRatio;
		mTopSummaryInfo.changeType = ctr.changeType;
		
		mTopSummaryInfo.basePrice = basePrice;
		
		if(mTopSummaryView != null) {
			// Only the summary is refreshed here; the event info and the member-firm table stay as
			// the last QT10 reply left them.
			mTopSummaryView.updateView(mTopSummaryInfo);
		}
	}
	
	/**
	 * If checkMainStockFirm fails, the host activity is sent back and nothing is loaded. Otherwise
	 * the event is re-read from CDataManager and fetched again.
	 */
	@Override
	public void updateViewFlag(int flag) {
		/** 회원사 인증을 한번도 하지 않은 경우 */
		if(!CMainStockFirmManager.getInstance().checkMainStockFirm(mContext)) {
			((CCommonActivity)mContext).onBackPressed(true, true);
			
			return;
		}
		
		mEventInfo = CDataManager.getInstance().getEventInfo();
		
		getData(false);
	}

	@Override
	public void preContentPageOut() {
		// Stops realtime pushes through CNetworkManager when this page is left.
		CNetworkManager.getInstance().doStopPush();
	}
}
