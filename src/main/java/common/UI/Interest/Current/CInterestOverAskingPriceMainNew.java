/*
 * Shows price details for the event held in mEventInfo. On first attach, initView builds the
 * layout, wires three menu buttons and reads the current event from CDataManager. getData then
 * sends a QT05 request, and its reply fills the top summary and six price columns. Pushed CTR_4097
 * packets later refresh the current price, high and low in place. Event changes from the top
 * summary listener, onUpdateEventChanged or updateViewFlag replace mEventInfo and request again,
 * and replies for an outdated event are dropped.
 */
package common.UI.Interest.Current;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.Network.CPacketBody;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_4097;
import common.Data.Network.Res.CTR_4098;
import common.Data.Network.Res.CTR_QT05;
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

public class CInterestOverAskingPriceMainNew extends CBaseView{

	private static final String TAG = CInterestOverAskingPriceMainNew.class.getSimpleName();
	protected Context mContext;
	protected CInterestTopSummaryView mTopSummaryView;
	
	protected CEventInfo mEventInfo;			// 요청데이터 
	protected CTopSummaryInfo mTopSummaryInfo;	// 요청데이터 응답받음 
	/**
	 * Columns 1 to 6 show the open, upper, high, lower, low and base prices, filled by getData and
	 * partly refreshed by pushInternalCurrPrice.
	 */
	private TextView mColumn1 ;
	private TextView mColumn2 ;
	private TextView mColumn3 ;
	private TextView mColumn4 ;
	private TextView mColumn5 ;
	private TextView mColumn6 ;
	/**
	 * Sends event changes chosen in the top summary view to onUpdateEventChanged, which requests
	 * data for the new event.
	 */
	private CInterestTopSummaryView.TopSummaryListener mTopSummaryListener = new CInterestTopSummaryView.TopSummaryListener() {
		
		@Override
		public void onEventChanged(CEventInfo info) {
			onUpdateEventChanged(info);
		}
	};
	
	public CInterestOverAskingPriceMainNew(Context context) {
		super(context);
		mContext = context;
	}
	
	public CInterestOverAskingPriceMainNew(Context context, Bundle bundle) {
		super(context, bundle);
		mContext = context;
	}	
	
	public CInterestOverAskingPriceMainNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onFirstAttachedToWindow() {
		super.onFirstAttachedToWindow();
		// initView must run before getData, because getData reads mEventInfo and the column views
		// that initView sets.
		initView();
		getData();
	}
	
	protected void initView(){
		// The layout is inflated with no parent, so its root layout params are not applied;
		// addView supplies MATCH_PARENT params explicitly.
		View rootView = LayoutInflater.from(mContext).inflate(R.layout.ui_interest_new_current_price, null, false);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		addView(rootView, params);
		
		mTopSummaryView = (CInterestTopSummaryView) rootView.findViewById(R.id.top_summary_view);
		
		// 마지막 행은 사용하지 않는다.
		TableRow tr = (TableRow)rootView.findViewById(R.id.ui_interest_currprice_last_row);
		tr.setVisibility(View.GONE);
		mColumn1 = (TextView) rootView.findViewById(R.id.ui_interest_currprice_column1);
		mColumn2 = (TextView) rootView.findViewById(R.id.ui_interest_currprice_column2);
		mColumn3 = (TextView) rootView.findViewById(R.id.ui_interest_currprice_column3);
		mColumn4 = (TextView) rootView.findViewById(R.id.ui_interest_currprice_column4);
		mColumn5 = (TextView) rootView.findViewById(R.id.ui_interest_currprice_column5);
		mColumn6 = (TextView) rootView.findViewById(R.id.ui_interest_currprice_column6);
		
		Button newsBtn = (Button)rootView.findViewById(R.id.ui_interest_currprice_news);
		newsBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each button passes three depth ids in a Bundle to the hosting activity's
				// doSelectMenu, so mContext must be a CBaseActivity or the cast throws.
				Bundle b = new Bundle();
				b.putInt("_intent_one_depth_id", 2000000);
				b.putInt("_intent_two_depth_id", 2020000);
				b.putInt("_intent_three_depth_id", 2020010);
				((CBaseActivity)mContext).doSelectMenu(b);
			}
		});
		
		Button potalNewsBtn = (Button)rootView.findViewById(R.id.ui_interest_currprice_potal_news);
		potalNewsBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putInt("_intent_one_depth_id", 2000000);
				b.putInt("_intent_two_depth_id", 2020000);
				b.putInt("_intent_three_depth_id", 2020030);
				((CBaseActivity)mContext).doSelectMenu(b);
			}
		});
		
		Button coInfoBtn = (Button)rootView.findViewById(R.id.ui_interest_currprice_comp_info);
		coInfoBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bundle b = new Bundle();
				b.putInt("_intent_one_depth_id", 2000000);
				b.putInt("_intent_two_depth_id", 2030000);
				b.putInt("_intent_three_depth_id", 2030010);
				((CBaseActivity)mContext).doSelectMenu(b);
			}
		});
		
		mTopSummaryView.setOnTopSummaryListener(mTopSummaryListener);
		mEventInfo = CDataManager.getInstance().getEventInfo();
		
	}
	
	protected void getData(){
		if(isShowProgress()) {
			return ;
		}
		
		showProgress();
		
		// 상단 데이터는 이전 화면에서 가져욤.
		if(mTopSummaryView != null){
			mTopSummaryView.updateView(mEventInfo);
		}
		
		final CEventInfo reqEventInfo = mEventInfo;
		CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {

			@Override
			public Object run() throws Exception {
				CPacketBody[] bodys = new CPacketBody[2];
				IClientConnector connector = CNetworkManager.getInstance().getConnector();
				try {
					connector.open();
					
					bodys[0] = connector.sendRecvMsg("QT05", new String[] {reqEventInfo.code}).getPacketBody();
				}
				catch (Exception e) {
					// The exception is rethrown to the task after the finally block closes the
					// connector, so the connection is released on both success and failure.
					throw e;
				}
				finally {
					if (connector != null) {
						connector.close();
					}
				}
				
				return bodys;
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				super.view(result);
				// Progress must be hidden before the re-request below, or the isShowProgress guard
				// in getData would stop it.
				hideProgress();
				// The event changed while this request ran: drop this response and request the current one.
				if(reqEventInfo != mEventInfo){
					getData();
					return ;
				}
				// A result code of 0 with data counts as success. Anything else shows the task's
				// error string in an alert.
				if(result.result == 0 && result.data != null){
					// view() casts result.data back to the array that run() returned, with the
					// QT05 reply in slot 0.
					CPacketBody[] data = (CPacketBody[])result.data;
					CTR_QT05 tr = (CTR_QT05)data[0];

					//저장 
					mEventInfo.name = tr.name;
					mEventInfo.codeType = tr.codeType;
					
					mTopSummaryInfo = new CTopSummaryInfo();
					mTopSummaryInfo.currPrice = tr.currPrice;
					mTopSummaryInfo.change = tr.change;
					mTopSummaryInfo.changeRatio = tr.changeRatio;
					mTopSummaryInfo.changeType = tr.changeType;
					mTopSummaryInfo.basePrice = tr.basePrice;
					
					if(mTopSummaryView != null){
						mTopSummaryView.updateView(mEventInfo, mTopSummaryInfo);
					}
					
					// Each price is compared with the base price to get a change type, which then
					// picks its text color. For example, with base 10000 and high 10500, the high
					// column takes the color of a rise, and a low of 9800 takes the color of a
					// fall.
					int nBasePrcie = CResUtil.getInt(tr.basePrice);
					int nOpen = CResUtil.getInt(tr.openPrice);
					int nHigh = CResUtil.getInt(tr.highPrice);
					int nLow =  CResUtil.getInt(tr.lowPrice);
					
					int nOpenChangeType = CFormatUtil.getChangeType(nBasePrcie, nOpen);
					int nHighChangeType = CFormatUtil.getChangeType(nBasePrcie, nHigh);
					int nLowChangeType = CFormatUtil.getChangeType(nBasePrcie, nLow);
					
					int openColor = CFormatUtil.getChangeTypeColor(mContext, nOpenChangeType);
					int highColor = CFormatUtil.getChangeTypeColor(mContext, nHighChangeType);
					int lowColor = CFormatUtil.getChangeTypeColor(mContext, nLowChangeType);
					
					int upper = CResUtil.getInt(tr.upperPrice);
					int lower = CResUtil.getInt(tr.lowerPrice);
					
					int nUpperChangeType = CFormatUtil.getChangeType(nBasePrcie, upper);
					int nLowerChangeType = CFormatUtil.getChangeType(nBasePrcie, lower);
					
					int upperColor = CFormatUtil.getChangeTypeColor(mContext, nUpperChangeType);
					int lowerColor = CFormatUtil.getChangeTypeColor(mContext, nLowerChangeType);
					
					mColumn1.setText(CFormatUtil.getLongNumFormat(tr.openPrice));
					mColumn1.setTextColor(openColor);
					mColumn2.setText(CFormatUtil.getLongNumFormat(tr.upperPrice));
					mColumn2.setTextColor(upperColor);
					mColumn3.setText(CFormatUtil.getLongNumFormat(tr.highPrice));
					mColumn3.setTextColor(highColor);
					mColumn4.setText(CFormatUtil.getLongNumFormat(tr.lowerPrice));
					mColumn4.setTextColor(lowerColor);
					mColumn5.setText(CFormatUtil.getLongNumFormat(tr.lowPrice));
					mColumn5.setTextColor(lowColor);
					mColumn6.setText(CFormatUtil.getLongNumFormat(tr.basePrice));
					
				}
				else{
					CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
				}
			}
			
			
		};
		new CConnAsyncTask().execute(listener);
	}	
	
	@Override
	public void pushPacketData(CPacketData packetData) {
		// Dispatches by body type: CTR_4097 goes to the current-price handler, CTR_4098 to the
		// asking-price handler, and any other type is ignored.
		if(packetData == null) return;
		
		// Logging happens only when CLog.mUseLogSetting is on.
		if(CLog.mUseLogSetting) CLog.d(TAG, "pushPacketData:actionID=" + packetData.getActionID());
		
		if(packetData.getPacketBody() instanceof CTR_4097){
			pushInternalCurrPrice((CTR_4097)packetData.getPacketBody());
		}
		else if(packetData.getPacketBody() instanceof CTR_4098){
			pushInternalAskingPrice((CTR_4098)packetData.getPacketBody());
		}
		
	}	
	
	protected void pushInternalCurrPrice(CTR_4097 pb){
		// Packets for any code other than the shown event are ignored.
		if(mEventInfo== null || !mEventInfo.code.equals(pb.code) ){
			return ;
		}
		
		// The base price comes only from a successful QT05 reply, so pushes that arrive before one
		// are dropped.
		if(mTopSummaryInfo == null){
			return ;
		}
		
		String basePrice = mTopSummaryInfo.basePrice;
		
		// The summary object is replaced rather than edited, keeping the QT05 base price and
		// taking current price and change values from the push.
		mTopSummaryInfo = new CTopSummaryInfo();
		mTopSummaryInfo.currPrice = pb.currPrice;
		mTopSummaryInfo.change = pb.change;
		mTopSummaryInfo.changeRatio = pb.changeRatio;
		mTopSummaryInfo.changeType = pb.changeType;
		mTopSummaryInfo.basePrice = basePrice;
		
		if(mTopSummaryView != null){
			mTopSummaryView.updateView(mTopSummaryInfo);
		}
		
		int nBasePrcie = CResUtil.getInt(mTopSummaryInfo.basePrice);
		int nHigh = CResUtil.getInt(pb.highPrice);
		int nLow =  CResUtil.getInt(pb.lowPrice);
		
		
		int nHighChangeType = CFormatUtil.getChangeType(nBasePrcie, nHigh);
		int nLowChangeType = CFormatUtil.getChangeType(nBasePrcie, nLow);
		

		
		int highColor = CFormatUtil.getChangeTypeColor(mContext, nHighChangeType);
		int lowColor = CFormatUtil.getChangeTypeColor(mContext, nLowChangeType);

		
		// Only high and low are refreshed; open, upper, lower and base keep the values from the
		// last QT05 reply.
		mColumn3.setText(CFormatUtil.getLongNumFormat(pb.highPrice));
		mColumn3.setTextColor(highColor);
		mColumn5.setText(CFormatUtil.getLongNumFormat(pb.lowPrice));
		mColumn5.setTextColor(lowColor);
		
	}
	protected void pushInternalAskingPrice(CTR_4098 pb){
		// Uses the same code and summary guards as the current-price handler.
		if(mEventInfo== null || !mEventInfo.code.equals(pb.code) ){
			return ;
		}
		
		if(mTopSummaryInfo == null){
			return ;
		}
	}	
	
	@Override
	public void onUpdateEventChanged(CEventInfo e){
		// The top summary view is told first, so its event matches before the new request's reply
		// arrives.
		mEventInfo = e;
		
		if(mTopSummaryView != null){
			mTopSummaryView.onUpdateEventChanged(e);
		}
		
		getData();
	}
	
	@Override
	public void updateViewFlag(int flag) {

		// Both this event and mEventInfo are dereferenced, so both must be non-null, which means
		// initView must already have run.
		CEventInfo eventInfo = CDataManager.getInstance().getEventInfo();
		CLog.i(TAG, "mrsohn.updateViewFlag+"+  mEventInfo.code.equals(eventInfo.code) );
		
		// Requests again when the event held by CDataManager has a different code from the shown
		// one, or when flag is 1 even if the code is the same. Otherwise the view is left
		// unchanged.
		if(!mEventInfo.code.equals(eventInfo.code)
			|| flag == 1){
			//요청 
			mEventInfo = eventInfo;
			getData();
		}
		
		CLog.i(TAG, "updateViewFlag=" + flag);
		
	}	

}
