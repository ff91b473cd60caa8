/*
 * Shows a stock item's current-price detail. On first attach the view inflates its layout, wires
 * three buttons that ask the host activity to switch menus, and runs a QT04 query for the current
 * item. The reply fills the top summary and seven price columns, with prices colored against the
 * base price. CTR_4097 pushes then refresh the summary, high, low and volume, while CTR_4098
 * pushes are filtered but change nothing. Item changes from the summary listener,
 * onUpdateEventChanged or updateViewFlag replace mEventInfo and query again.
 */
package common.UI.Interest.Current;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.Network.CPacketBody;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_4097;
import common.Data.Network.Res.CTR_4098;
import common.Data.Network.Res.CTR_QT04;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.CBaseActivity;
import common.UI.Component.Content.CBaseView;
import common.UI.Interest.CInterestTopSummaryView;
import common.UI.Interest.CTopSummaryInfo;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CFormatUtil;
import common.Util.CLog;
import common.Util.CResUtil;

/**
 * 현재가와 호가  - mainView , 신규화면만들기
 * 
 * 
 */

public class CInterestAskingPriceMainNew extends CBaseView  {
	
	/**
	 * Log tag used by the push and updateViewFlag log lines.
	 */
	private static final String TAG = CInterestAskingPriceMainNew.class.getSimpleName();

	/**
	 * Used for inflation, color lookup and alerts; the button handlers cast it to CBaseActivity,
	 * so it must be that activity when a button is pressed.
	 */
	protected Context mContext;

	/**
	 * Item being shown. It is first set at the end of initView from CDataManager and later
	 * replaced on item changes; getData and updateViewFlag read its code without a null check.
	 */
	protected CEventInfo mEventInfo;
	protected CInterestTopSummaryView mTopSummaryView;

	/**
	 * Null until the first successful QT04 reply, so push handlers do nothing before then. A new
	 * object is built on each reply and each 4097 push.
	 */
	protected CTopSummaryInfo mTopSummaryInfo;
	
	/**
	 * All seven columns are written by the QT04 reply; a 4097 push rewrites only columns 3, 5 and
	 * 7.
	 */
	private TextView mColumn1;  //시가 
	private TextView mColumn2;  //상한
	private TextView mColumn3;	//고가 
	private TextView mColumn4;  //하한 
	private TextView mColumn5;	//저가 
	private TextView mColumn6;	//기준가 
	private TextView mColumn7;  //거래량 
	
	/**
	 * Forwards an item picked in the summary view to onUpdateEventChanged, which starts a new
	 * query.
	 */
	private CInterestTopSummaryView.TopSummaryListener mTopSummaryListener = new CInterestTopSummaryView.TopSummaryListener() {
		
		@Override
		public void onEventChanged(CEventInfo eventInfo) {
			onUpdateEventChanged(eventInfo);
		}
	};
	
	/**
	 * Each constructor only stores the context; views are built on first attach.
	 */
	public CInterestAskingPriceMainNew(Context context, Bundle extras) {
		super(context, extras);

		mContext = context;
	}
 
	public CInterestAskingPriceMainNew(Context context, AttributeSet attrs) {	
		super(context, attrs);
		
		mContext = context;
	}
	
	public CInterestAskingPriceMainNew(Context context) {	
		super(context);
		
		mContext = context;
	}

	@Override
	protected void onFirstAttachedToWindow() {
		super.onFirstAttachedToWindow();

		initView();

		getData();
	}
	
	protected void initView() {

		// Inflated with no parent and then added with match-parent LinearLayout params, so it
		// fills this view.
		View v = LayoutInflater.from(mContext).inflate(
				R.layout.ui_interest_new_current_price, null, false);
		addView(v, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		mTopSummaryView = (CInterestTopSummaryView) v
				.findViewById(R.id.top_summary_view);
		
		mColumn1 = (TextView) v.findViewById(R.id.ui_interest_currprice_column1);
		mColumn2 = (TextView) v.findViewById(R.id.ui_interest_currprice_column2);
		mColumn3 = (TextView) v.findViewById(R.id.ui_interest_currprice_column3);
		mColumn4 = (TextView) v.findViewById(R.id.ui_interest_currprice_column4);
		mColumn5 = (TextView) v.findViewById(R.id.ui_interest_currprice_column5);
		mColumn6 = (TextView) v.findViewById(R.id.ui_interest_currprice_column6);
		mColumn7 = (TextView) v.findViewById(R.id.ui_interest_currprice_column7);
		
		
		// 2020010 (종목정보:뉴스)
		Button newsButton = (Button) v.findViewById(R.id.ui_interest_currprice_news);
		newsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each of the three buttons builds a Bundle of one-, two- and three-depth menu ids
				// and passes it to the host activity's doSelectMenu. Only the ids differ between
				// the buttons.
				Bundle lparams = new Bundle();
				lparams.putInt("_intent_one_depth_id", 2000000);
				lparams.putInt("_intent_two_depth_id", 2020000);
				lparams.putInt("_intent_three_depth_id", 2020010);
				
				((CBaseActivity) mContext).doSelectMenu(lparams);
			}
		});
		
		// 2020030 (종목정보:한국거래소 공시)
		Button potal_newsButton = (Button) v.findViewById(R.id.ui_interest_currprice_potal_news);
		potal_newsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle lparams = new Bundle();
				lparams.putInt("_intent_one_depth_id", 2000000);
				lparams.putInt("_intent_two_depth_id", 2020000);
				lparams.putInt("_intent_three_depth_id", 2020030);
				((CBaseActivity) mContext).doSelectMenu(lparams);
			} 
		});
		
		// 2030000, 2030030 메뉴로 이동
		Button compInfoButton = (Button) v.findViewById(R.id.ui_interest_currprice_comp_info);
		compInfoButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle lparams = new Bundle();
				lparams.putInt("_intent_one_depth_id", 2000000);
				lparams.putInt("_intent_two_depth_id", 2030000);
				lparams.putInt("_intent_three_depth_id",2030030);
				
				((CBaseActivity) mContext).doSelectMenu(lparams);
			}
		});
 
		mTopSummaryView.setOnTopSummaryListener(mTopSummaryListener);

		// Takes the shared current item from CDataManager; getData queries its code right after
		// this method returns.
		mEventInfo = CDataManager.getInstance().getEventInfo();
	}

	/**
	 * Starts one QT04 query for mEventInfo.code. It returns at once while isShowProgress() is
	 * true, so a call made while a query is pending, including one from onUpdateEventChanged, is
	 * not started at once; the pending reply is discarded and the query runs again if the item changed.
	 */
	protected void getData() {
		if (isShowProgress())
			return;

		showProgress();

		// Captured so the reply handler can tell whether the item changed while the query was
		// pending.
		final CEventInfo queryEvent = mEventInfo;
		final String queryCode = mEventInfo.code;
		
		if (mTopSummaryView != null) {
			// Shows the item in the summary before any price has arrived.
			mTopSummaryView.updateView(mEventInfo);
		}

		CConnAsyncTask.CConnectorListener connectorListener = new CConnAsyncTask.CConnectorListener() {

			@Override
			public Object run() throws Exception {

				// run() fills only slot 0, with the QT04 body, and view() reads that slot.
				CPacketBody[] packetBodies = new CPacketBody[2];

				IClientConnector connector = CNetworkManager.getInstance()
						.getConnector();

				// A connection is opened for each query and closed in finally whether the send
				// succeeds or throws; any exception still leaves run().
				try {
					connector.open();

					// 현재가 현황
					packetBodies[0] = connector.sendRecvMsg(
							"QT04",
							new String[] { queryCode }).getPacketBody();
 
				} catch (Exception e) {
					throw e;
				} finally {
					if (connector != null)
						connector.close();
				}

				return packetBodies;
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				super.view(result);

				// Progress is hidden before the staleness check, so the getData call that follows
				// is not stopped by isShowProgress.
				hideProgress();

				// Both the object and its code are compared. For example, if the item changes from
				// A to B while A's query is pending, A's reply is dropped and a query for B
				// starts.
				if (queryEvent != mEventInfo || !queryCode.equals(mEventInfo.code)) {
					getData();
					return;
				}
 
				// Result 0 with data counts as success; anything else shows result.errorStr in an
				// alert.
				if (result.result == 0 && result.data != null) {
					CTR_QT04 res1 = (CTR_QT04) ((CPacketBody[]) result.data)[0];

					// The name and code type from the reply are written into the shared item,
					// which is then stored back in CDataManager.
					mEventInfo.name = res1.name;
					mEventInfo.codeType = res1.codeType;

					mTopSummaryInfo = new CTopSummaryInfo();

					mTopSummaryInfo.currPrice = res1.currPrice;
					mTopSummaryInfo.change = res1.change;
					mTopSummaryInfo.changeRatio = res1.changeRatio;
					mTopSummaryInfo.changeType = res1.changeType;
					mTopSummaryInfo.basePrice = res1.basePrice;

					if (mTopSummaryView != null) {
						mTopSummaryView.updateView(mEventInfo, mTopSummaryInfo);
					}

					CDataManager.getInstance().setEventInfo(mEventInfo);
					
					//입력값 세팅 
					int basePrice = CResUtil.getInt(res1.basePrice);  //기준가 
					int openPrice = CResUtil.getInt(res1.openPrice); //시가 
					int highPrice = CResUtil.getInt(res1.highPrice); //고가 
					int lowPrice = CResUtil.getInt(res1.lowPrice); //저가 
					
					int color_open		= CFormatUtil.getChangeTypeColor(mContext, CFormatUtil.getChangeType(basePrice, openPrice));
					int color_high		= CFormatUtil.getChangeTypeColor(mContext, CFormatUtil.getChangeType(basePrice, highPrice));
					int color_low		= CFormatUtil.getChangeTypeColor(mContext, CFormatUtil.getChangeType(basePrice, lowPrice));
					
					//상한 , 하한 가격
					int upper_Price = CResUtil.getInt(res1.upperPrice);   //상한 
					int lower_Price	= CResUtil.getInt(res1.lowerPrice);
					
					int color_upper		= CFormatUtil.getChangeTypeColor(mContext, CFormatUtil.getChangeType(basePrice, upper_Price));
					int color_lower		= CFormatUtil.getChangeTypeColor(mContext, CFormatUtil.getChangeType(basePrice, lower_Price));
										
					//1) 시가 
					mColumn1.setText(CFormatUtil.getLongNumFormat(res1.openPrice));
					mColumn1.setTextColor(color_open);
					//2) 상한 
					mColumn2.setText(CFormatUtil.getLongNumFormat(res1.upperPrice));
					mColumn2.setTextColor(color_upper);
					//3) 고가 
					mColumn3.setText(CFormatUtil.getLongNumFormat(res1.highPrice));
					mColumn3.setTextColor(color_high);
					//4) 하한 
					mColumn4.setText(CFormatUtil.getLongNumFormat(res1.lowerPrice));
					mColumn4.setTextColor(color_lower);
					//5) 저가 
					mColumn5.setText(CFormatUtil.getLongNumFormat(res1.lowPrice));
					mColumn5.setTextColor(color_low);
					//6) 기준가			
					mColumn6.setText(CFormatUtil.getLongNumFormat(mTopSummaryInfo.basePrice));					
					//7) 거래량 
					mColumn7.setText(CFormatUtil.getLongNumFormat(res1.accVolume));
					
				} else {
					CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
				}
			 
			}
		};

		CConnAsyncTask connAsyncTask = new CConnAsyncTask();
		connAsyncTask.execute(connectorListener);
	}
	
	@Override
	public void pushPacketData(CPacketData pushData) {
		// Null pushes are ignored; the action id is logged only when log settings are on.
		if (pushData == null)
			return;

		if (CLog.mUseLogSetting)
			CLog.d(TAG, "pushPacketData:actionID=" + pushData.getActionID());

		// Dispatch depends on the body's class; any other body type is ignored.
		if (pushData.getPacketBody() instanceof CTR_4097) {
			pushInternalCurrPrice((CTR_4097) pushData.getPacketBody());
		} else if (pushData.getPacketBody() instanceof CTR_4098) {
			pushInternalAskingPrice((CTR_4098) pushData.getPacketBody());
		}
	}
	
	protected void pushInternalCurrPrice(CTR_4097 res) {
		// Pushes for any other item are dropped, as are all pushes before the first QT04 reply.
		if (mEventInfo == null || !mEventInfo.code.equals(res.code)) {
			return;
		}
 
		if (mTopSummaryInfo == null)
			return;

		// A 4097 push carries no base price, so the one from the last QT04 reply is kept in the
		// new summary.
		String basePrice = mTopSummaryInfo.basePrice;

		mTopSummaryInfo = new CTopSummaryInfo();

		mTopSummaryInfo.currPrice = res.currPrice;
		mTopSummaryInfo.change = res.change;
		mTopSummaryInfo.changeRatio = res.changeRatio;
		mTopSummaryInfo.changeType = res.changeType;
		mTopSummaryInfo.basePrice = basePrice;

		if (mTopSummaryView != null) {
			mTopSummaryView.updateView(mTopSummaryInfo);
		}

		//입력값 세팅 
		int basePrice_int = CResUtil.getInt(mTopSummaryInfo.basePrice);  //기준가 
		int highPrice = CResUtil.getInt(res.highPrice); //고가 
		int lowPrice = CResUtil.getInt(res.lowPrice); //저가 
		
		int colorHigh		= CFormatUtil.getChangeTypeColor(mContext, CFormatUtil.getChangeType(basePrice_int, highPrice));
		int colorLOW		= CFormatUtil.getChangeTypeColor(mContext, CFormatUtil.getChangeType(basePrice_int, lowPrice));
							
		//3) 고가 
		mColumn3.setText(CFormatUtil.getLongNumFormat(res.highPrice));
		mColumn3.setTextColor(colorHigh);
	 
		//5) 저가 
		mColumn5.setText(CFormatUtil.getLongNumFormat(res.lowPrice));
		mColumn5.setTextColor(colorLOW);
		
		//7) 거래량 
		mColumn7.setText(CFormatUtil.getLongNumFormat(res.accVolume));
		 
	}

	protected void pushInternalAskingPrice(CTR_4098 res) {
		// Applies the same item and summary checks as 4097, but nothing follows them.
		if (mEventInfo == null || !mEventInfo.code.equals(res.code)) {
			return;
		}
 
		if (mTopSummaryInfo == null)
			return;
 
	} 
 
	@Override
	public void onUpdateEventChanged(CEventInfo eventInfo) {
		// The item is replaced before getData reads its code. If a query is still pending, its
		// reply handler sees the changed item and queries again.
		mEventInfo = eventInfo;

		if (mTopSummaryView != null) {
			mTopSummaryView.onUpdateEventChanged(eventInfo);
		}
		
		// mainview는 onupdate 후 데이터 조회해야됨 
		getData();
	}
	
	@Override
	public void updateViewFlag(int flag) {
		// Re-queries when the shared item's code differs from the shown one, or when flag is 1
		// even if the codes match. For example, with A shown and A shared, flag 0 does nothing and
		// flag 1 refetches A.
		CEventInfo event = CDataManager.getInstance().getEventInfo();
		
		CLog.i(TAG,"dev.updateViewFlag+"+mEventInfo.code.equals(event.code));		
	 	if(mEventInfo.code.equals(event.code) == false){				
	 		mEventInfo = event;
	 		getData();
	 	}else if(flag == 1) {
	 		mEventInfo = event;
	 		getData();
	 	}
	}
	
}
