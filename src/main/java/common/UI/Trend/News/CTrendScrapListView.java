/*
 * Shows the user's saved scraps for the current account under the same price summary header used
 * by the trend screens. initView builds the header, then the base list, then requests a QT11
 * quote, and that order keeps the header non-null when the request updates it. Event changes and
 * updateViewFlag reload the scraps from the local database and re-request the quote, but only
 * while no progress indicator is showing. Pushed CTR_4097 prices update the header only when their
 * code matches its event. Returning from an article with RESULT_OK sets mIgnoreResume on the host
 * activity unless the result is in change mode.
 */
package common.UI.Trend.News;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.DB.CStockDB;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_4097;
import common.Data.Network.Res.CTR_QT11;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientAsyncCallback;
import common.Network.Connector.IClientConnector;
import common.UI.CCommonActivity;
import common.UI.Component.News.CNewsUtil;
import common.UI.Component.News.CScrapListView;
import common.UI.Component.News.CStockScrapInfo;
import common.UI.Interest.CInterestTopSummaryView;
import common.UI.Interest.CTopSummaryInfo;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CLog;
import common.Util.CToastUtil;

import java.util.ArrayList;

public class CTrendScrapListView extends CScrapListView {

	public CTrendScrapListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CTrendScrapListView(Context context) {
		super(context);
	}

	public CTrendScrapListView(Context context, Bundle bundle) {
		super(context, bundle);
	}


	/**
	 * This field stays null until initTopSummary runs, and every header update below checks for
	 * that.
	 */
	private CInterestTopSummaryView mTopSummaryView;
	
	/**
	 * Adds a full-width header whose height comes from dip53_33 with a dip40 bottom margin. It
	 * fills the header with the cached event info and routes event changes to
	 * onUpdateEventChanged.
	 */
	private void initTopSummary() {
		LinearLayout.LayoutParams params;

				
		params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int)getContext().getResources().getDimension(R.dimen.dip53_33)
				);
		params.bottomMargin = (int)getContext().getResources().getDimension(R.dimen.dip40);
		
		mTopSummaryView = new CInterestTopSummaryView(getContext());
		addView(mTopSummaryView, params);
		
		mTopSummaryView.updateView(CDataManager.getInstance().getEventInfo());
		mTopSummaryView.setOnTopSummaryListener(mTopSummaryListener);
	}

	@Override
	protected void initView() {
		// The header must exist before super.initView and requestDatus, because requestDatus skips
		// the immediate header refresh when it is null.
		initTopSummary();
		super.initView();
		requestDatus();
	}

	@Override
	public ArrayList<CStockScrapInfo> getDataSource() {
		// Reads every scrap saved for the current account from the local stock database. On any
		// exception it logs the error, shows a toast and returns an empty list in its place, and
		// the database is closed in finally either way.
		String account = CNewsUtil.getCurrentAccount(); // 현재 접속해 있는 계좌번호
		CStockDB db = new CStockDB(getContext());
		ArrayList<CStockScrapInfo> datas = null;
		try{
			db.open();
			datas = db.getAllScrap(account);
		}catch(Exception e){
			CLog.e(TAG, "스크랩 실패", e);
			CToastUtil.showToast(getContext().getApplicationContext(), "스크랩 정보 가져오기에 실패하였습니다.", 0).show();
			datas = new ArrayList<CStockScrapInfo>();
		}finally{
			db.close();
		}
		
		// Each entry's title and stock code is logged at debug level, and this does not depend on
		// mUseLogSetting.
		for(CStockScrapInfo q : datas) {
			CLog.d(TAG, q.title+" / "+q.stockcode);
		}
		return datas;
	}
	
	@Override
	public boolean onLayoutActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only RESULT_OK results are checked. A missing mode extra reads as 0, so mIgnoreResume is
		// set on the host activity, which must be a CCommonActivity, in every case except mode 1.
		if(resultCode == Activity.RESULT_OK) {
			// 변경모드에서는 갱신을 하지 않는다.
			if(data.getIntExtra("portal_news_result_mode", 0) != 1) {
				//back from content
				((CCommonActivity)getContext()).mIgnoreResume = true;
			}
		}
		
		return super.onLayoutActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void setPortalNewsViewMode(Intent intent){
		// Mode 1 is the value onLayoutActivityResult looks for when deciding to skip setting
		// mIgnoreResume.
		intent.putExtra("portal_news_result_mode", 1);	// 리스트 변경 모드만 사용한다.
		intent.putExtra("portalnews_mode", 2);
	}
	
	@Override
	public void updateViewFlag(int updateViewFrag) {
		// The flag value is ignored. Calls made while progress is showing return at once, so
		// overlapping refreshes are dropped, and refreshScrapInfo runs synchronously between
		// showProgress and hideProgress before the asynchronous quote request starts.
		if(isShowProgress()) {
			return;
		}
		showProgress();
		refreshScrapInfo();
		hideProgress();
		requestDatus();
	}
	
	@Override
	public void pushPacketData(CPacketData packet) {
		// Only CTR_4097 bodies are handled, and every other pushed packet is dropped.
		if(packet.getPacketBody() instanceof CTR_4097) {
			pushInternalCurrPrice((CTR_4097) packet.getPacketBody());
		}
	}		
	
	protected void pushInternalCurrPrice(CTR_4097 resBody) {
		// A push is applied only when its code equals the header's event code, and then only the
		// price fields are replaced.
		if(mTopSummaryView != null && mTopSummaryView.getEventInfo()!=null && mTopSummaryView.getEventInfo().code.equals(resBody.code)) {
			CTopSummaryInfo info = new CTopSummaryInfo();
			info.currPrice = resBody.currPrice;
			info.change = resBody.change;
			info.changeRatio = resBody.changeRatio;
			info.changeType = resBody.changeType;
			mTopSummaryView.updateView(info);
		}
	}
	
	@Override
	public void onUpdateEventChanged(CEventInfo eventInfo) {
		// An event change runs this class's own refresh, which reloads the scraps and re-requests
		// the quote.
		this.updateViewFlag(2);
	}
	
	/**
	 * callback
	 */
	private CInterestTopSummaryView.TopSummaryListener mTopSummaryListener = new CInterestTopSummaryView.TopSummaryListener() {			
		@Override
		public void onEventChanged(CEventInfo eventInfo) {
			onUpdateEventChanged(eventInfo);
		}
	};
	
	/**
	 * callback
	 */
	private IClientAsyncCallback mAsyncCallback = new IClientAsyncCallback() {
		@Override
		public void onReceived(final CPacketData packetData) {
			super.onReceived(packetData);
			if(CLog.mUseLogSetting) {
				CLog.i(TAG, "onReceived():"+packetData.toSimpleString());
			}
						
			// The reply is applied on the UI thread through post, and only QT11 replies change the
			// header.
			post(new Runnable() {					
				@Override
				public void run() {
					if("QT11".equals(packetData.getActionID())) {
						CTR_QT11 resBody = (CTR_QT11)packetData.getPacketBody();
						
						CTopSummaryInfo info = new CTopSummaryInfo();
						info.currPrice = resBody.currPrice;
						info.change = resBody.change;
						info.changeRatio = resBody.changeRatio;
						info.changeType = resBody.changeType;
						
						if(mTopSummaryView != null) {
							mTopSummaryView.updateView(CDataManager.getInstance().getEventInfo(), info);
						}
					}
				}
			});
		}
		@Override
		public void onError( String a_strCode, String a_strType, final String a_strMessage ) {
			super.onError( a_strCode, a_strType, a_strMessage );
			post( new Runnable() {
				@Override public void run() {
					// A failed request clears any progress indicator and shows the server's
					// message in an alert.
					hideProgress();
					CDialogUtil.showAlertMsg(getContext(), a_strMessage, 0);
				}
			});
		}
	};
	
	public void requestDatus() {
		if(mTopSummaryView != null) {
			// Shows the cached event info right away, so the header matches the event before the
			// quote reply arrives.
			mTopSummaryView.updateView(CDataManager.getInstance().getEventInfo());
		}		
		
	  // 비동기 방식으로 접속하고 패킷을 송수신 처리.
		new CConnAsyncTask().execute(new CConnAsyncTask.CConnectorListener() {
			@Override
			public Object run() throws Exception {
			  // Opens the connector, sends QT11 with the current event code as the only content,
			  // and always closes the connector in finally. Errors are logged and rethrown, and
			  // the quote arrives later through mAsyncCallback.
			  IClientConnector conn = CNetworkManager.getInstance().getConnector();
			  try {
			    conn.open();

			    String code = CDataManager.getInstance().getEventInfo().code;
			    String[] contents = new String[]{code};
			    
			    conn.sendAsyncMsg(mAsyncCallback, "QT11", contents);
			  } catch (Exception e) {
          if(CLog.mUseLogSetting)
          {
            CLog.e(TAG, "requestDatus", e);
          }
			    throw e;
			  } finally {
			    if (conn != null)
			    	conn.close();
			  }
				return null;
			}
		});
	}
}
