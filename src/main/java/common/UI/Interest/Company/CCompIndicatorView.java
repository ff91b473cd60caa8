/*
 * Shows company indicator data in one of five modes, each tied to a request code from CI07 to
 * CI11, below a top summary area for the current event. On first attach it builds the layout and
 * calls requestInit. requestInit resets the layout with an empty response for the current mode,
 * then requestDatus sends QT11 and the mode's CI request and handles the replies in
 * mAsyncCallback. The requestCTR_S077 to S081 delegate methods instead switch mMode and fetch one
 * CI reply synchronously through CIndicatorConnListener. Both paths share mMode and the inherited
 * progress state.
 */
package common.UI.Interest.Company;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_CI07;
import common.Data.Network.Res.CTR_CI08;
import common.Data.Network.Res.CTR_CI09;
import common.Data.Network.Res.CTR_CI10;
import common.Data.Network.Res.CTR_CI11;
import common.Data.Network.Res.CTR_QT11;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientAsyncCallback;
import common.Network.Connector.IClientConnector;
import common.UI.Menu.IContentPageEventListener;
import common.Util.CDialogUtil;
import common.Util.CLog;

public class CCompIndicatorView extends CInterestCompanyAbstractView implements CCompIndicatorLayout.ICompIndicatorDelegate, IContentPageEventListener{
	protected static final String TAG = CCompIndicatorView.class.getSimpleName();
	
	// S077
	private final static int MODE_077 = 77;
	// S078
	private final static int MODE_078 = 78;
	// S079
	private final static int MODE_079 = 79;
	// S080
	private final static int MODE_080 = 80;
	// S081
	private final static int MODE_081 = 81;
	
	private CCompIndicatorLayout mCompFinanceLayer;

	
	/**
	 * Picks which CI request and response type the view uses; it starts at MODE_077, so the first
	 * load fetches CI07.
	 */
	private int mMode = MODE_077;
	
	public CCompIndicatorView(Context context) {
		super(context);
	}
	
	public CCompIndicatorView(Context context, Bundle data){
		super(context,data);
	}
	
	/**
	 * object 생성자
	 * @param context
	 * @param attrs
	 */
	public CCompIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFirstAttachedToWindow() {
		super.onFirstAttachedToWindow();
		initView();
		
	}

	


	
	private void initView() {

		
		/** 상단 요약 영역 초기화 */
		initForTopSummaryView();
				
		// The layout gets this view as its delegate, and requestDatus reads its term and IFRS
		// types, so it must exist before requestInit runs.
		mCompFinanceLayer = new CCompIndicatorLayout(getContext(), this);
		addView(mCompFinanceLayer);
		
		
		requestInit();
		
	}

	
	
	@Override
	public void requestCTR_S077(String termType, String closeGubun) {
	
		// mMode is set before preRun and stays set even if preRun skips the fetch, so later
		// requestInit calls and async replies follow this mode.
		mMode = MODE_077;
		
		// closeGubun goes into the third request parameter, the slot that requestDatus fills with
		// the layout's IFRS type.
		new CIndicatorConnListener <CTR_CI07>().preRun("CI07", termType, closeGubun);
		
	}

	@Override
	public void requestCTR_S078(String termType, String closeGubun) {
	
		mMode = MODE_078;
		new CIndicatorConnListener <CTR_CI08>().preRun ("CI08", termType, closeGubun);
		

	}

	@Override
	public void requestCTR_S079(String termType, String closeGubun) {

		mMode = MODE_079;
		new CIndicatorConnListener <CTR_CI09>().preRun("CI09", termType, closeGubun);
		
	}

	@Override
	public void requestCTR_S080(String termType, String closeGubun) {
		mMode = MODE_080;
		new CIndicatorConnListener <CTR_CI10>().preRun("CI10", termType, closeGubun);
		
	}

	@Override
	public void requestCTR_S081(String termType, String closeGubun) {
		mMode = MODE_081;
		new CIndicatorConnListener <CTR_CI11>().preRun("CI11", termType, closeGubun);
		
	}

	/**
	 * Runs from initView, requestEventChanged and updateViewFlag: it refreshes the top summary,
	 * puts a new empty response of the current mode into the layout, then fetches fresh data.
	 */
	private void requestInit() {
		/** 최상단 영역 업데이트 */
		if(mTopSummaryView != null){
			mTopSummaryView.updateView(mEventInfo);
		}
		
		// There is no default case because mMode is only ever set to the five MODE constants.
		switch(mMode){
		case MODE_077:
			mCompFinanceLayer.setUpdateDataTransfer(new CTR_CI07());
			break;
		case MODE_078:
			mCompFinanceLayer.setUpdateDataTransfer(new CTR_CI08());
			break;
		case MODE_079:
			mCompFinanceLayer.setUpdateDataTransfer(new CTR_CI09());
			break;
		case MODE_080:
			mCompFinanceLayer.setUpdateDataTransfer(new CTR_CI10());
			break;
		case MODE_081:
			mCompFinanceLayer.setUpdateDataTransfer(new CTR_CI11());
			break;
		}
		
		requestDatus();

	}
	
	@Override
	protected void requestEventChanged() {
		requestInit();
	}
	
	@Override
	public void updateViewFlag(int id) {
		
		
		CEventInfo new_ev = CDataManager.getInstance().getEventInfo();
	CLog.i(TAG, "mrsohn.updateViewFlag+" + ( mEventInfo.code.equals(new_ev.code)));
		
		// Swaps in the manager's event info only when its code differs, but requestInit reloads
		// the data either way.
		if( !mEventInfo.code.equals(new_ev.code)) {
			
			mEventInfo = new_ev;
			mTopSummaryView.onUpdateEventChanged(new_ev);
			
			
		}
		
		requestInit();
		
	}

	
	/**
	 * Sends both requests without waiting for replies; the progress shown here is hidden in
	 * mAsyncCallback or, on a failed send, in view.
	 */
	private void requestDatus() {
	
		if(isShowProgress()){
			return;
		}
		
		showProgress();

		CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {
			
			@Override
			public Object run() throws Exception {
				IClientConnector connector = CNetworkManager.getInstance().getConnector();
				try {
					connector.open();
					
					// QT11 goes first with only the event code; its reply updates mEventInfo and
					// the top summary.
					String[] params = new String[]{mEventInfo.code};
					connector.sendAsyncMsg(mAsyncCallback, "QT11", params);
					
					// Term and IFRS types come from the layout's current selection, not from the
					// arguments of the requestCTR methods.
					params = new String[]{
							mEventInfo.code, 
							mCompFinanceLayer.getTermType(), 
							mCompFinanceLayer.getIfrsType()};
					
					switch(mMode){
					case MODE_077:{
						connector.sendAsyncMsg(mAsyncCallback, "CI07", params);
						break;
					}
					case MODE_078:{
						connector.sendAsyncMsg(mAsyncCallback, "CI08", params);
						break;
					}
					case MODE_079:{
						connector.sendAsyncMsg(mAsyncCallback, "CI09", params);
						break;
					}
					case MODE_080:{
						connector.sendAsyncMsg(mAsyncCallback, "CI10", params);
						break;
					}
					case MODE_081:{
						connector.sendAsyncMsg(mAsyncCallback, "CI11", params);
						break;
					}
					default:
						CLog.e(TAG, "모드 값이 잘못되었습니다.");
						break;
					}
					
				} catch (Exception e) {
					throw e;
				} finally {
					if (connector != null)
						connector.close();
				}
				
				// run returns no data, since the replies are handled by mAsyncCallback rather than
				// by view.
				return null;
			}
			
			public void view(CConnAsyncTask.CQueryResult result) {
				super.view(result);
				
				// Only result -1 is handled here; on success the progress stays until the async
				// replies clear it.
				if (result.result == -1) {
					hideProgress();
					
					CDialogUtil.showAlertMsg(getContext(), result.errorStr, 0);
				}
			};
		};
		
		new CConnAsyncTask().execute(listener);
		
	}
	
	
	/**
	 * Every requestDatus call shares this callback, and it tells replies apart by action ID.
	 */
	IClientAsyncCallback mAsyncCallback = new IClientAsyncCallback() {
		@Override
		public void onReceived(final CPacketData packetData) {
			super.onReceived(packetData);
			if (CLog.mUseLogSetting) {
				CLog.i(TAG, "onReceived():" + packetData.toSimpleString());
			}
			// post runs the handling on the UI thread, where the views and mEventInfo are changed.
			post(new Runnable() {
				@Override
				public void run() {
					
					String actionID = packetData.getActionID();

					if("QT11".equals(actionID)){
						CTR_QT11 qt11 = (CTR_QT11)packetData.getPacketBody();
						// Copies the quote's status flags and code into the shared mEventInfo,
						// which later requests read their code from.
						mEventInfo.tradeSuspendFlag = qt11.tradeSuspendFlag;
						mEventInfo.mkAlertType  = qt11.mkAlertType;
						mEventInfo.manageFlag = qt11.manageFlag;
						mEventInfo.codeType = qt11.codeType;
						mEventInfo.code  = qt11.code;
						updateTopSummaryView(qt11);
					
					} else if (("CI07".equals(actionID) && mMode == MODE_077)
							|| ("CI08".equals(actionID) && mMode == MODE_078)
							|| ("CI09".equals(actionID) && mMode == MODE_079)
							|| ("CI10".equals(actionID) && mMode == MODE_080)
							|| ("CI11".equals(actionID) && mMode == MODE_081)
							)
					{
						// Only a reply for the current mMode gets here, so the cast by mMode
						// matches it. A reply for a tab the user has left is skipped.
						switch(mMode){
						case MODE_077:
							mCompFinanceLayer.setUpdateDataTransfer((CTR_CI07)packetData.getPacketBody());
							break;
						case MODE_078:
							mCompFinanceLayer.setUpdateDataTransfer((CTR_CI08)packetData.getPacketBody());
							break;
						case MODE_079:
							mCompFinanceLayer.setUpdateDataTransfer((CTR_CI09)packetData.getPacketBody());
							break;
						case MODE_080:
							mCompFinanceLayer.setUpdateDataTransfer((CTR_CI10)packetData.getPacketBody());
							break;
						case MODE_081:
							mCompFinanceLayer.setUpdateDataTransfer((CTR_CI11)packetData.getPacketBody());
							break;
						default:
							break;
						}
					}
					
					
					// Runs after every reply, including stale CI replies that the branch above
					// skips, so progress ends once getRemainCount() reaches 0.
					if (getRemainCount() == 0) {
						hideProgress();
					}
				}
			});
		}

		@Override
		public void onError(final String key, final String code, final String msg) {
			super.onError(key, code, msg);
			post(new Runnable() {
				@Override
				public void run() {
					// An error hides the progress without checking getRemainCount().
					hideProgress();
					CDialogUtil.showAlertMsg(getContext(), msg, 0);
				}
			});
		}
	};
	

	/**
	 * Runs one CI request synchronously in the background task and applies the reply in view; each
	 * request makes a new instance, whose fields carry the arguments into run.
	 */
	private class CIndicatorConnListener <T> {

		private String mActionId;
		private String mTermType;
		private String mIfrsType;

		public CIndicatorConnListener(){
			
		}
		
		public void preRun(final String actionId, final String termType, final String ifrsType) {
			
			// Uses the same progress guard as requestDatus, so a request made while either fetch
			// shows progress is dropped.
			if(isShowProgress()){
				return;
			}
			
			showProgress();			
			
			mActionId = actionId;
			mTermType = termType;
			mIfrsType = ifrsType;
			
			
			CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {
				
				@Override
				public Object run() throws Exception {
					
					IClientConnector connector = CNetworkManager.getInstance().getConnector();
					try {
						connector.open();
						
						String[] params = new String[]{
								mEventInfo.code, 
								mTermType, 
								mIfrsType};

						
						// sendRecvMsg waits for the reply on the background thread, and the reply
						// body becomes result.data in view.
						CPacketData packetData = connector.sendRecvMsg(mActionId, params);
						return packetData.getPacketBody();
					} catch (Exception e) {
						throw e;
					} finally {
						connector.close();
					}
					
				}
			
				public void view(CConnAsyncTask.CQueryResult result) {
					super.view(result);
					
					hideProgress();
				
					// Progress is already hidden for every code. -1 shows result.errorStr, -2 is
					// only logged, 0 applies the data, and other codes do nothing more.
					switch(result.result){
						case -1 :{ CDialogUtil.showAlertMsg(getContext(), result.errorStr, 0);
								break;
						}
						case -2 :{CLog.w(TAG, "취소함");
								break;
						}
						case 0 :{
							
							Object obj = result.data;
							 // The setter overload is chosen by the body's runtime type, not by
							 // mMode, so the reply is applied even if mMode changed after the
							 // request.
							 if( obj instanceof CTR_CI07 ){
								CTR_CI07 ci = ( CTR_CI07 ) result.data;
								mCompFinanceLayer.setUpdateDataTransfer(ci);
								break;
							
							} else if( obj instanceof CTR_CI08) {
								
								CTR_CI08 ci = (CTR_CI08)result.data;
								mCompFinanceLayer.setUpdateDataTransfer(ci);
								break;
							} else if( obj instanceof CTR_CI09){
								CTR_CI09 ci = (CTR_CI09)result.data;
								mCompFinanceLayer.setUpdateDataTransfer(ci);
								break;
							} else if( obj instanceof CTR_CI10){
								CTR_CI10 ci = (CTR_CI10)result.data;
								mCompFinanceLayer.setUpdateDataTransfer(ci);
								break;
							} else if( obj instanceof CTR_CI11){
								CTR_CI11 ci = (CTR_CI11)result.data;
								mCompFinanceLayer.setUpdateDataTransfer(ci);
								break;
							} else {
								// A body of any other type, null included, shows an alert and logs
								// an error.
								CDialogUtil.showAlertMsg(getContext(), "수행할 수 없습니다.", 0);
								CLog.e(TAG, "해당 전문에 대한 처리를 추가해야 합니다.");
								break;
							}
							
						}
					}
					
				};
			};
			
			new CConnAsyncTask().execute(listener);			
		}
	}
	
	
	@Override
	public void preContentPageOut() {
		// Calls doStopPush on the network manager when the content page is left.
		CNetworkManager.getInstance().doStopPush();
		
	}
}
