/*
 * Shows company condition data for the current stock in one of two modes: mode 71 fetches CI01,
 * and mode 72 fetches CI02 with an IFRS type. On first attach, it builds the layout and clears it
 * with an empty packet for the current mode. It then sends QT11 (summary) and the mode's CI packet
 * asynchronously, and mAsyncCallback handles each reply on the UI thread. When the layout switches
 * modes, one request-reply call runs through CS071ConnListener or CS072ConnListener. The shared
 * progress indicator also works as a lock: while it is showing, any new request is dropped.
 */
package common.UI.Interest.Company;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.Toast;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_CI01;
import common.Data.Network.Res.CTR_CI02;
import common.Data.Network.Res.CTR_QT11;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientAsyncCallback;
import common.Network.Connector.IClientConnector;
import common.UI.Menu.IContentPageEventListener;
import common.Util.CDialogUtil;
import common.Util.CLog;

public class CCompConditionView extends CInterestCompanyAbstractView implements CCompConditionLayout.ICompConditionDelegate, IContentPageEventListener {
	protected static final String TAG = CCompConditionView.class.getSimpleName();
	
	private static final int MODE_071 = 71;
	private static final int MODE_072 = 72;
	/**
	 * Chooses which CI packet is requested, which empty packet resets the layout, and which
	 * replies are accepted. It is read on the worker thread in requestDatus and on the UI thread
	 * in the callback.
	 */
	private int mMode = MODE_071;

	/**
	 * 기업정보 레이아웃
	 */
	private CCompConditionLayout mCompConditionLayer;
	public CCompConditionView(Context context) {
		super(context);
	}

	public CCompConditionView(Context context, Bundle extraData) {
		super(context, extraData);
	}
	
	public CCompConditionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	
	@Override
	protected void onFirstAttachedToWindow() {
		super.onFirstAttachedToWindow();
		
		initView();		
	}
	
	private void initView() {
		initForTopSummaryView();
			
		// The layout gets this view as its delegate. It has to exist before requestInit, because
		// requestInit and requestDatus both use it.
		mCompConditionLayer = new CCompConditionLayout(getContext(),this);
		addView(mCompConditionLayer);

		requestInit();
	}
	
	/* (non-Javadoc)
	 * @see common.UI.Interest.Company.CCompConditionLayout.ICompConditionDelegate#requestCTR_S072(java.lang.String)
	 */
	@Override
	public void requestCTR_S072(String ifrsType) {
		// The mode is switched before preRun. So even if preRun returns early because progress is
		// showing, later requestInit calls and callbacks already use CI02.
		mMode = MODE_072;
		
		new CS072ConnListener().preRun(ifrsType);
	}

	/* (non-Javadoc)
	 * @see common.UI.Interest.Company.CCompConditionLayout.ICompConditionDelegate#requestCTR_S071()
	 */
	@Override
	public void requestCTR_S071() {
		mMode = MODE_071;

		new CS071ConnListener().preRun();
	}

	/**
	 * Refreshes the top summary, resets the layout with an empty packet of the current mode, and
	 * then fetches both the summary and the mode's data.
	 */
	private void requestInit() {
		if(mTopSummaryView != null) {
			mTopSummaryView.updateView(mEventInfo);
		}

		// 초기화
		switch(mMode) {
		case MODE_071:
			// An empty response object clears the previous stock's figures before the new reply
			// arrives.
			mCompConditionLayer.setUpdateDataTransfer(new CTR_CI01());
			break;
		case MODE_072:
			mCompConditionLayer.setUpdateDataTransfer(new CTR_CI02());
			break;
		}

		// 데이터 받기
		requestDatus();	
	}
	
	@Override
	protected void requestEventChanged() {
		requestInit();
	}

	@Override
	public void updateViewFlag(int titleFlag) {
		// The global event info is compared by code. Only when the stock differs is it adopted and
		// passed to the top summary. A refetch happens in every case.
		CEventInfo eventInfo = CDataManager.getInstance().getEventInfo();
		CLog.i(TAG, "devlog.updateViewFlag+" + (mEventInfo.code.equals(eventInfo.code)));
		if(!mEventInfo.code.equals(eventInfo.code)) {
			mEventInfo = eventInfo;
			mTopSummaryView.onUpdateEventChanged(eventInfo);
		}

		requestInit();
	}
	
	@Override
	public void preContentPageOut() {
		// 실시간 종목 및 지수 에약해 있는 부분이 해지 한다.
		CNetworkManager.getInstance().doStopPush();
	}


	/**
	 * 데이터를 요청한다.
	 */
	private void requestDatus() {
		// Only one request may be in flight; calls made while progress is showing are ignored.
		if(isShowProgress()) {

			return;
		}
		showProgress();

		CConnAsyncTask.CConnectorListener packetProcess = new CConnAsyncTask.CConnectorListener() {
			
			@Override
			public Object run() throws Exception {
				IClientConnector connector = CNetworkManager.getInstance().getConnector();
				try { 
					connector.open();
					
					// Both QT11 and CI01 take just the stock code. CI02 adds the layout's IFRS
					// type as a second parameter.
					String[] t = { mEventInfo.code };
					// QT11(요약)
					connector.sendAsyncMsg(mAsyncCallback, "QT11", t);
					
					switch (mMode) {
					case MODE_071:
						connector.sendAsyncMsg(mAsyncCallback, "CI01", t);
						break;
					case MODE_072:
						String[] params = {
								mEventInfo.code,
								mCompConditionLayer.getIfrsType()
						};
						connector.sendAsyncMsg(mAsyncCallback, "CI02", params);
						break;
					default:
						CLog.e(TAG, "모드 값이 잘못되었습니다.");
						break;
					}
				}
				catch(Exception e) {
					throw e;
				}
				finally {
					if(connector != null) { connector.close(); }
					
				}
				// Nothing is returned because the replies arrive through mAsyncCallback rather
				// than as this task's result.
				return null;
			}
			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				super.view(result);
				
				// Only a failed send (-1) is handled here. On success, the progress indicator
				// stays up until the callback has seen every reply.
				if(result.result == -1) {
					hideProgress();
					CDialogUtil.showAlertMsg(getContext(), result.errorStr, Toast.LENGTH_SHORT);
				}
			}
		};
		CConnAsyncTask task = new CConnAsyncTask();
		task.execute(packetProcess);
	}
	

	/**
	 * 네트워크 리스너 
	 */
	IClientAsyncCallback mAsyncCallback = new IClientAsyncCallback() {
		@Override
		public void onReceived(final CPacketData packetData) {
			super.onReceived(packetData);
			if(CLog.mUseLogSetting) CLog.i(TAG, "onReceived():" + packetData.toSimpleString());

			// Reply handling is posted to the view's UI thread, because it touches views and
			// mEventInfo.
			post(new Runnable() {
				@Override
				public void run() {
					String actionID = packetData.getActionID();
					if("QT11".equals(actionID)) {
						CTR_QT11 t = (CTR_QT11)packetData.getPacketBody();

						// The QT11 fields are copied into the shared mEventInfo, including its
						// code, so later requests use the stock the server returned.
						mEventInfo.tradeSuspendFlag = t.tradeSuspendFlag; // 거래정지예비구분 
						mEventInfo.mkAlertType = t.mkAlertType; // 가격경고종목구분  
						mEventInfo.manageFlag = t.manageFlag; // 관리불성실공시구분  
						mEventInfo.codeType = t.codeType; // 종목유형코드  
						mEventInfo.code = t.code; // 종목코드  
						updateTopSummaryView(t);
					}
					else if(("CI01".equals(actionID) && mMode == MODE_071) || ("CI02".equals(actionID) && mMode == MODE_072)) {
						// Only a reply for the current mMode gets here, so the cast by mMode
						// matches it. A reply for a tab the user has left is skipped.
						switch(mMode) {
						case MODE_071:
							mCompConditionLayer.setUpdateDataTransfer((CTR_CI01)packetData.getPacketBody());
							break;
						case MODE_072:
							mCompConditionLayer.setUpdateDataTransfer((CTR_CI02)packetData.getPacketBody());
							break;
						}
					}

					// 마지막 데이터를 받았는지 체크한다.
					if(getRemainCount() == 0) {
						hideProgress();
					}
				}
			});
		}

		@Override
		public void onError(String actionId, String errorCode, final String msg) {
			super.onError(actionId, errorCode, msg);

			post(new Runnable() {
				@Override
				public void run() {
					// Any error ends the wait right away, even if other replies are still pending.
					hideProgress();
					CDialogUtil.showAlertMsg(getContext(), msg, Toast.LENGTH_SHORT);
				}
			});
		}
	};
	
	/**
	 * 기업 현황 조회를 요청한다.
	 */
	private class CS072ConnListener {
		/**
		 * Holds the IFRS type for the worker-thread run method, which reads it after preRun
		 * returns.
		 */
		private String mIfrsType;
		public CS072ConnListener() { }
		public void preRun(String ifrsType) {
			if(isShowProgress()) {

				return;
			}
			showProgress();
			
			mIfrsType = ifrsType;
			CConnAsyncTask conn = new CConnAsyncTask();
			CConnAsyncTask.CConnectorListener packetProcess = new CConnAsyncTask.CConnectorListener() {
				@Override
				public Object run() throws Exception {
					IClientConnector connector = CNetworkManager.getInstance().getConnector();
					try { 
						connector.open();
						
						// The call blocks on the worker thread until the CI02 reply arrives, and
						// its body becomes the task result that view receives.
						CPacketData packetData = connector.sendRecvMsg("CI02", new String[]{mEventInfo.code, mIfrsType});
						CTR_CI02 t = (CTR_CI02)packetData.getPacketBody();
						return t;
					}
					catch(Exception e) { throw e; }
					finally { connector.close(); }
				}
				@Override
				public void view(CConnAsyncTask.CQueryResult result) {
					super.view(result);
					// Progress is hidden before the result code is checked, so a cancel (-2), an
					// error (-1) or a success (0) all release the request lock.
					hideProgress();
					switch(result.result) {
					case -2: CLog.w(TAG, "취소함"); break;
					case -1: CDialogUtil.showAlertMsg(getContext(), result.errorStr, Toast.LENGTH_SHORT); break;
					case 0: 
						CTR_CI02 data = (CTR_CI02)result.data;
						mCompConditionLayer.setUpdateDataTransfer(data);
						break;
					}
				}
			};
			conn.execute(packetProcess);
		}
	}


	/**
	 * 기업 현황 조회를 요청한다.
	 */
	private class CS071ConnListener {
		public CS071ConnListener() { }
		public void preRun() {
			if(isShowProgress()) {
				return;
			}
			showProgress();
			
			CConnAsyncTask conn = new CConnAsyncTask();
			CConnAsyncTask.CConnectorListener packetProcess = new CConnAsyncTask.CConnectorListener() {
				@Override
				public Object run() throws Exception {
					IClientConnector connector = CNetworkManager.getInstance().getConnector();
					try { 
						connector.open();
						
						// Same flow as the CI02 request, but it needs only the stock code.
						CPacketData packetData = connector.sendRecvMsg("CI01", new String[]{mEventInfo.code});
						CTR_CI01 t = (CTR_CI01)packetData.getPacketBody();
						return t;
					}
					catch(Exception e) { throw e; }
					finally { connector.close(); }
				}
				@Override
				public void view(CConnAsyncTask.CQueryResult result) {
					super.view(result);
					hideProgress();
					switch(result.result) {
					case -2: CLog.w(TAG, "취소함"); break;
					case -1: CDialogUtil.showAlertMsg(getContext(), result.errorStr, Toast.LENGTH_SHORT); break;
					case 0: 
						CTR_CI01 data = (CTR_CI01)result.data;
						mCompConditionLayer.setUpdateDataTransfer(data);
						break;
					}
				}
			};
			conn.execute(packetProcess);
		}
	}

}
