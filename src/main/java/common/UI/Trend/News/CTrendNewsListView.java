/*
 * Shows a news list under a price summary header for the current event. When it is built from a
 * Bundle that holds a news id, it also opens that article's content screen as soon as the list is
 * set up. Prices reach the header in two ways. requestDatus sends a QT11 request on a background
 * connector task, and the reply is posted to the UI thread. Pushed CTR_4097 packets are also
 * applied, but only when their code matches the header's event. Both paths skip the header while
 * it is null, so initTopSummary must run first, which initView does.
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
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_4097;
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
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CLog;

public class CTrendNewsListView extends CNewsListView {

	public CTrendNewsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CTrendNewsListView(Context context) {
		super(context);
	}

	public CTrendNewsListView(Context context, Bundle bundle) {
		super(context, bundle);
		// Bundle.getString gives null when the key is absent, and a null id means the list opens
		// normally with no direct article.
		directNewsId = bundle.getString(INTENT_DIRECT_DETAIL_NEWS_ID);
	}

	public static final String INTENT_DIRECT_DETAIL_NEWS_ID = "direct_detail_news_id";
	/**
	 * Holds the id of one article to open directly. It is used at most once, because initView
	 * clears it before launching.
	 */
	private String directNewsId;
	private CInterestTopSummaryView mTopSummaryView;
	
	
	/**
	 * This type code is also sent as the news_type extra when an article is opened directly.
	 */
	@Override
	protected String NewsType() {
		return "1";
	}

	/**
	 * The body is empty, so nothing is built here. The summary header is added by initTopSummary
	 * instead.
	 */
	@Override
	protected void initNewsListHeaderView() {
	}
	
	/**
	 * Adds a full-width header whose height comes from dip53_33 with a dip40 bottom margin. It
	 * fills the header with the cached event info and wires its event-change listener back to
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
	protected void initView(boolean sortByInnerDate) {
		initTopSummary();
		// The sortByInnerDate argument is ignored. The list is sorted by inner date (true) only
		// when no direct article is pending, and it is false otherwise.
		if(directNewsId == null){
      super.initView(true);
		}else{
			super.initView(false);
			//direct flow
			Intent intent = new Intent(getContext(), CNewsContentActivity.class);
			intent.putExtra("news_type", NewsType());
			intent.putExtra("news_id", directNewsId);
			intent.putExtra("news_stockcode", "-1");
			intent.putExtra("request_require", true);
			// Clearing the id before launching means a later initView call builds the plain list
			// instead of reopening the same article.
			directNewsId = null;
			((Activity) getContext()).startActivityForResult(intent, CInitManager.REQUEST_CODE_NEWS);
		}
		
		mNewsListFrameView.setEmptyViewTitleDataQuery();
	}

	@Override
	protected void requestInit() {
		// Empties the current items and refreshes the adapter before reloading, so stale rows are
		// not shown while the header and news requests are in flight.
		setMoreButton();
		if (mNewsDataSource != null) {
			mNewsDataSource.clear();
			mNewsListAdapter.notifyDataSetChanged();
		}
		requestDatus();
		this.requestNewsUpdate();
	}

	@Override
	public void onUpdateEventChanged( CEventInfo eventInfo ) {
		// An event change from the header is handed to the base class's updateViewFlag with flag
		// 2.
		super.updateViewFlag(2);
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
			
			// The reply is applied inside post so the header is updated on the view's UI thread.
			// Replies with any action id other than QT11 are ignored.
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
	
	@Override
	public void pushPacketData(CPacketData packet) {
		// Only CTR_4097 bodies are handled, and every other pushed packet is dropped.
		if(packet.getPacketBody() instanceof CTR_4097) {
			pushInternalCurrPrice((CTR_4097) packet.getPacketBody());
		}
	}		
	
	protected void pushInternalCurrPrice(CTR_4097 resBody) {
		// A push is applied only if its code equals the header's event code. For example, a header
		// showing code A ignores a push for code B, and only the price fields are replaced.
		if(mTopSummaryView != null && mTopSummaryView.getEventInfo()!=null && mTopSummaryView.getEventInfo().code.equals(resBody.code)) {
			CTopSummaryInfo info = new CTopSummaryInfo();
			info.currPrice = resBody.currPrice;
			info.change = resBody.change;
			info.changeRatio = resBody.changeRatio;
			info.changeType = resBody.changeType;
			mTopSummaryView.updateView(info);
		}
	}
	
	
	public void requestDatus() {
		// Shows the cached event info right away, so the header is current before the asynchronous
		// quote reply arrives.
		if(mTopSummaryView != null) {
			mTopSummaryView.updateView(CDataManager.getInstance().getEventInfo());
		}
		
		
	  // 비동기 방식으로 접속하고 패킷을 송수신 처리.
		new CConnAsyncTask().execute(new CConnAsyncTask.CConnectorListener() {
			@Override
			public Object run() throws Exception {
			  // Opens the connector, sends QT11 with a one-element array holding the event code,
			  // and always closes the connector in finally. Errors are logged and rethrown to the
			  // task, and the quote itself arrives later through mAsyncCallback.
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
