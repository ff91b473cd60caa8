/*
 * Shows the order book for mEventInfo with the inherited mIsOvertime flag set to true by all three
 * constructors, after the superclass constructor has run. A QT05 load fills the ask and bid lists,
 * the summary, the totals and the predicted-price panel. Pushed 4097 and 4098 packets then refresh
 * the summary and the book for the same code. getData returns early while progress is showing. The
 * push handlers do nothing until a load has stored mTopSummaryInfo.
 */
package common.UI.Interest.Current;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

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
import common.UI.CCommonActivity;
import common.UI.CInitManager;
import common.UI.Interest.CTopSummaryInfo;
import common.Util.CDialogUtil;
import common.Util.CLog;
import common.Util.CResUtil;

import java.util.Collections;

/**
 * 호가(장구분:시간)
 */
public class CInterestOverAskingPriceMain extends CInterestAskingPriceMain {
	
	private static final String TAG = "CInterestOverAskingPriceMain";
	
	
	
	public CInterestOverAskingPriceMain(Context context) {
		super(context);
		
		mIsOvertime = true;
		
	}
	
	public CInterestOverAskingPriceMain(Context context, Bundle savedState) {
		super(context, savedState);
		
		mIsOvertime = true;
	}
	
	public CInterestOverAskingPriceMain(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		
		mIsOvertime = true;
	}
	

	@Override
	protected void initAfterView() {
		// The detail button opens CInterestCurrentActivity with type 12 when the host is a
		// CCommonActivity, and finishes the host activity otherwise.
		mSummaryHolder.detailBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicking is turned off at the start of the handler and turned back on at its
				// end.
				v.setClickable(false);
				
				CBaseActivity act = (CBaseActivity)mContext;
				
				if(act instanceof CCommonActivity) {
					Intent nextIntent = new Intent(mContext, CInterestCurrentActivity.class);
					
					nextIntent.putExtra("_intent_interest_current_type", 12);
					
					act.startActivityForResult(nextIntent, CInitManager.REQUEST_CODE_INTEREST_CURRENT);
				} else {
					act.finish();
				}
				
				v.setClickable(true);
			}
		});
		
		// 체결
		mConclutionHolder.rootView.setVisibility(View.GONE);
		
		// The overtime totals layout is hidden whenever the overtime flag is set.
		if(mIsOvertime) {
			mTotalOvertimeHolder.overtimeLayout.setVisibility(View.GONE);
		}
	}

	@Override
	protected void getData() {
		
		if(isShowProgress()) {
			return;
		}
		
		showProgress();
		// The event object is captured by reference. The reply check compares objects, not codes,
		// so a new CEventInfo with the same code still causes a reload.
		final CEventInfo requestedEventInfo = mEventInfo;
		
		if(mTopSummaryView != null) {
			mTopSummaryView.updateView(mEventInfo);
		}
		
		CConnAsyncTask.CConnectorListener connectorListener = new CConnAsyncTask.CConnectorListener() {
			@Override
			public Object run() throws Exception {
				// The reply is returned as an array; view() reads slot 0 as the QT05 body.
				CPacketBody[] packetBodys = new CPacketBody[2];
				
				IClientConnector connector = CNetworkManager.getInstance().getConnector();
				
				try {
					connector.open();
					
					packetBodys[0] = connector.sendRecvMsg("QT05", new String[]{mEventInfo.code}).getPacketBody();
				} catch(Exception e) {
					throw e;
				} finally {
					if(connector != null) {
						connector.close();
					}
				}
				
				return packetBodys;
			}
			
			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				super.view(result);
				
				// Progress is hidden before the stale check so that the getData call below can
				// pass the isShowProgress guard.
				hideProgress();
				
				// The event changed while this load ran, so its reply is dropped and the current event is loaded.
				if(requestedEventInfo != mEventInfo) {
					getData();
					return;
				}
				
				if(result.result == 0 && result.data != null) {
					CPacketBody[] packetBodys = (CPacketBody[])result.data;
					
					CTR_QT05 ctr = (CTR_QT05)packetBodys[0];
					
					mEventInfo.name = ctr.name;
					mEventInfo.codeType = ctr.codeType;
					
					mTopSummaryInfo = new CTopSummaryInfo();
					mTopSummaryInfo.currPrice = ctr.currPrice;
					mTopSummaryInfo.change = ctr.change;
					mTopSummaryInfo.changeRatio = ctr.changeRatio;
					mTopSummaryInfo.changeType = ctr.changeType;
					// This basePrice is the value later pushes carry forward, because 4097 and
					// 4098 packets do not replace it.
					mTopSummaryInfo.basePrice = ctr.basePrice;
					
					if(mTopSummaryView != null) {
						mTopSummaryView.updateView(mEventInfo, mTopSummaryInfo);
					}
					
					mRowListSell.clear();
					
					int listCount = ctr.askRowList.size();
					
					for(int i = 0; i < listCount; i++) {
						CTR_QT05.RowData data = ctr.askRowList.get(i);
						
						CAskingPriceInfo info = new CAskingPriceInfo(data.price, data.size);
						mRowListSell.add(info);
					}
					
					// The ask rows are stored in reverse of the received order; for example,
					// received [a1, a2, a3] is kept as [a3, a2, a1]. The bid rows keep their
					// received order.
					Collections.reverse(mRowListSell);
					
					mRowListBuy.clear();
					
					listCount = ctr.bidRowList.size();
					
					for(int i = 0; i < listCount; i++) {
						CTR_QT05.RowData data = ctr.bidRowList.get(i);
						
						CAskingPriceInfo info = new CAskingPriceInfo(data.price, data.size);
						mRowListBuy.add(info);
					}
					
					// The full load passes true as the last argument to updateAskingPrice, while
					// the 4098 push passes false.
					updateAskingPrice(ctr.currPrice, ctr.basePrice, ctr.totAskSize, ctr.totBidSize, true);
					updateTotalOvertime(ctr.totAskSize, ctr.totBidSize, ctr.overTmAskSize, ctr.overTmBidSize);
					updateSummary(ctr.basePrice, null, ctr.openPrice, ctr.highPrice, ctr.lowPrice, ctr.upperPrice, ctr.lowerPrice);
					
					// A predicted price above 0 shows the predicted-trade panel. Otherwise that
					// panel is hidden too, and in both cases the conclusion panel stays hidden.
					if(CResUtil.getInt(ctr.predPrice) > 0) {
						mPreConcHolder.rootView.setVisibility(View.VISIBLE);
						mConclutionHolder.rootView.setVisibility(View.GONE);
						
						updatePreConc(ctr.predPrice, ctr.predChangeType, ctr.predChange, ctr.predChangeRatio, ctr.predVolume);
					} else {
						mPreConcHolder.rootView.setVisibility(View.GONE);
						mConclutionHolder.rootView.setVisibility(View.GONE);
					}
					
					updateViewAfterLoading();
				} else {
					CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
				}
			}
		};
		
		new CConnAsyncTask().execute(connectorListener);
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
		
		// 4097 bodies go to the current-price handler and 4098 bodies to the asking-price handler;
		// other types are ignored.
		if(packetData.getPacketBody() instanceof CTR_4097) {
			pushInternalCurrPrice((CTR_4097)packetData.getPacketBody());
		} else if(packetData.getPacketBody() instanceof CTR_4098) {
			pushInternalAskingPrice((CTR_4098)packetData.getPacketBody());
		}
	}
	
	/**
	 * (4097:내부)실시간현재가
	 * @param ctr
	 */
	@Override
	protected void pushInternalCurrPrice(CTR_4097 ctr) {
		/** 동일 종목코드인지 */
		if(mEventInfo == null || !(mEventInfo.code.equals(ctr.code))) {
			return;
		}
		
		/** 기존 시세가 없으면 불가 */
		if(mTopSummaryInfo == null) {
			return;
		}
		
		String basePrice = mTopSummaryInfo.basePrice;
		
		mTopSummaryInfo = new CTopSummaryInfo();
		mTopSummaryInfo.currPrice = ctr.currPrice;
		mTopSummaryInfo.change = ctr.change;
		mTopSummaryInfo.changeRatio = ctr.changeRatio;
		mTopSummaryInfo.changeType = ctr.changeType;
		
		mTopSummaryInfo.basePrice = basePrice;
		
		if(mTopSummaryView != null) {
			mTopSummaryView.updateView(mTopSummaryInfo);
		}
		
		// Null is passed for the second argument and for the upper and lower limits.
		updateSummary(basePrice, null, ctr.openPrice, ctr.highPrice, ctr.lowPrice, null, null);
	}
	
	protected void pushInternalAskingPrice(CTR_4098 ctr) {
		/** 동일 종목코드인지 */
		if(mEventInfo == null || !(mEventInfo.code.equals(ctr.code))) {
			return;
		}
		
		/** 기존 시세가 없으면 불가 */
		if(mTopSummaryInfo == null) {
			return;
		}
		
		// Each 4098 packet rebuilds both lists in full, in the same order as the QT05 load.
		mRowListSell.clear();
		
		int listCount = ctr.askRowList.size();
		
		for(int i = 0; i < listCount; i++) {
			
			CTR_4098.RowData data = ctr.askRowList.get(i);
			CAskingPriceInfo info = new CAskingPriceInfo(data.price, data.size);
			mRowListSell.add(info);
		}
		
		Collections.reverse(mRowListSell);
		
		mRowListBuy.clear();
		
		listCount = ctr.bidRowList.size();
		
		for(int i = 0; i < listCount; i++) {
			CTR_4098.RowData data = ctr.bidRowList.get(i);
			
			CAskingPriceInfo info = new CAskingPriceInfo(data.price, data.size);
			mRowListBuy.add(info);
		}
		
		// The current and base prices come from the stored summary, not from this packet.
		updateAskingPrice(mTopSummaryInfo.currPrice, mTopSummaryInfo.basePrice, ctr.totAskSize, ctr.totBidSize, false);
		updateTotalOvertime(ctr.totAskSize, ctr.totBidSize, ctr.overTotAskSize, ctr.overTotBidSize);
		
		if(CResUtil.getInt(ctr.predPrice) > 0) {
			mPreConcHolder.rootView.setVisibility(View.VISIBLE);
			mConclutionHolder.rootView.setVisibility(View.GONE);
			
			// predChangeRatio is converted to a String by concatenation before it is passed on.
			updatePreConc(ctr.predPrice, ctr.predChangeType, ctr.predChange, ctr.predChangeRatio + "", ctr.predVolume);
		} else {
			mPreConcHolder.rootView.setVisibility(View.GONE);
			mConclutionHolder.rootView.setVisibility(View.GONE);
		}
	}
}
