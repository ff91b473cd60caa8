/*
 * Runs the company overview screen. On first attach it adds the top price bar and a
 * CCompSummaryLayout, then one background task requests QT11 (current price) and CI03 (company
 * overview) for mEventInfo.code. Both replies come back through mAsyncCallback, which moves to the
 * UI thread, routes QT11 to the top bar and CI03 to the layout, and hides progress once
 * getRemainCount() returns zero. The progress indicator also works as a busy flag: a request made
 * while it shows sets mPendingRequest, and the callback reissues requestInit after the running
 * replies finish. Every reload first clears the layout with an empty CTR_CI03.
 */
package common.UI.Interest.Company;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_CI03;
import common.Data.Network.Res.CTR_QT11;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientAsyncCallback;
import common.Network.Connector.IClientConnector;
import common.UI.Menu.IContentPageEventListener;
import common.Util.CDialogUtil;
import common.Util.CLog;

/**
 * 상세 - 기업개요
 */
public class CCompSummaryView extends CInterestCompanyAbstractView implements IContentPageEventListener {

    protected static final String TAG = CCompSummaryView.class.getSimpleName();

    private CCompSummaryLayout mCompSummaryLayout;

    /**
     * Set when requestDatus is called during a running load. While it is true, incoming replies
     * are not applied and are only used to decide when to reload.
     */
    private boolean mPendingRequest;

    public CCompSummaryView(Context context) {
        super(context);
    }

    public CCompSummaryView(Context context, Bundle data) {
        super(context, data);
    }

    public CCompSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFirstAttachedToWindow() {
        super.onFirstAttachedToWindow();
        // Runs on first attach instead of in the constructors, so the top bar, mEventInfo and the
        // layout exist only after this point.
        initView();
    }

    /**
     * TR 요청 및 뷰 초기화
     */
    private void initView() {
        // top summary
        initForTopSummaryView();

        // main view
        mCompSummaryLayout = new CCompSummaryLayout(getContext());
        // Added after the top bar, so it sits below it in the vertical layout set by the base
        // class.
        addView(mCompSummaryLayout);

        // 데이터 요청
        requestInit();
    }

    /**
     * 데이터 요청
     */
    private void requestInit() {
        // 상단 view 업데이트
        if(mTopSummaryView !=null) mTopSummaryView.updateView(mEventInfo);

        // transfer 데이터 셋팅
        mCompSummaryLayout.setUpdateDataTransfer(new CTR_CI03());
        requestDatus();
    }

    @Override
    protected void requestEventChanged() {
        // The base class calls this when the top bar switches to a different stock code; it
        // reloads both the top bar and the overview.
        requestInit();
    }
    
	@Override
	public void updateViewFlag(int requestShow) {		
    	CEventInfo currentEvent = CDataManager.getInstance().getEventInfo();
    	// Codes are compared instead of objects, so a new CEventInfo with the same code keeps the
    	// current mEventInfo. requestInit runs in both cases. mEventInfo and mTopSummaryView must
    	// already be set, which happens on first attach.
    	boolean isUpdate= !mEventInfo.code.equals(currentEvent.code);
    	
    	CLog.i(TAG, "devuser.updateViewFlag+"+!isUpdate);
    	if(isUpdate){
    		mEventInfo = currentEvent;
	    	mTopSummaryView.onUpdateEventChanged(currentEvent);
    	}
    	requestInit();
	}
	
    @Override
    public void preContentPageOut() {
        // Stops push delivery through the shared network manager when the page is left.
        CNetworkManager.getInstance().doStopPush();
    }

    /**
     * QT11 - 현재가 연속성 TR, CI03 - 기업개요 응답 결과 CallBack
     */
    IClientAsyncCallback mAsyncCallback = new IClientAsyncCallback() {
        @Override
        public void onReceived(final CPacketData packetData) {
            super.onReceived(packetData);
            if (CLog.mUseLogSetting) {
                CLog.i(TAG, "onReceived():" + packetData.toSimpleString());
            }
            // post runs the handling on the UI thread, where the views can be changed.
            post(new Runnable() {
                @Override
                public void run() {
                    // Replies from the superseded load are dropped. When getRemainCount() reaches
                    // zero, progress is hidden first, so requestInit's call to requestDatus sees
                    // no progress and sends fresh requests.
                    if (mPendingRequest) {
                        if (getRemainCount() == 0) {
                            hideProgress();
                            requestInit();
                        }
                        return;
                    }
                    String actionId = packetData.getActionID();

                    // 상단 현재가, 전일대비, 등락률 view 업데이트
                    if ("QT11".equals(actionId)) {
                        CTR_QT11 res = (CTR_QT11) packetData.getPacketBody();
                        // The trading flags are copied here because updateTopSummaryView copies
                        // only the name and price fields.
                        mEventInfo.tradeSuspendFlag = res.tradeSuspendFlag;
                        mEventInfo.mkAlertType = res.mkAlertType;
                        mEventInfo.manageFlag = res.manageFlag;
                        updateTopSummaryView(res);
                    }

                    // 기업개요 응답 결과로 업데이트
					else if ("CI03".equals(actionId)) {
			            CTR_CI03 res = (CTR_CI03) packetData.getPacketBody();
			            mCompSummaryLayout.setUpdateDataTransfer(res);
					}
					
					if(getRemainCount()==0) hideProgress();
                }
            });
        }

        @Override
        public void onError(String trCode, String errorCode, final String msg) {
            super.onError(trCode, errorCode, msg);
            post(new Runnable() {
                @Override
                public void run() {
                    // An error hides progress but leaves mPendingRequest as it is, so no queued
                    // reload is sent from this path.
                    hideProgress();
                    CDialogUtil.showAlertMsg(getContext(), msg, 0);
                }
            });
        }
    };

    /**
     * CI03(기업개요), QT11(현재가 연속성) 서비스 요청
     */
    private void requestDatus() {
        // While progress shows, no new request is sent. A requestInit during a load resets the
        // layout and is sent again once the current replies are in.
        if (isShowProgress()) {
            mPendingRequest = true;
            return;
        }

        mPendingRequest = false;
        showProgress();

        CConnAsyncTask.CConnectorListener connectorListener = new CConnAsyncTask.CConnectorListener() {
            @Override
            public Object run() throws Exception {
                // 연결
                IClientConnector connector = CNetworkManager.getInstance().getConnector();
                try {
                    // Both sends hand mAsyncCallback to the connector, and this run returns null
                    // because replies come through the callback instead of a return value.
                    connector.open();

                    // 요청
                    // 현재가
                    String actionID = "QT11";
                    // Both keys read mEventInfo.code on the background thread at the moment of
                    // sending.
                    String[] keys = { mEventInfo.code };
                    connector.sendAsyncMsg(mAsyncCallback, actionID, keys);

                    // 기업개요
                    actionID = "CI03";
                    String[] ci03_keys = { mEventInfo.code };
                    connector.sendAsyncMsg(mAsyncCallback, actionID, ci03_keys);
                } catch (Exception e) {
                    throw e;
                } finally {
                    if (connector != null) {
                        connector.close();
                    }
                }
                return null;
            }

            @Override
            public void view(CConnAsyncTask.CQueryResult queryResult) {
                super.view(queryResult);
                // Only a failed task (result -1) is handled here. A successful one leaves progress
                // showing for the callback to hide.
                if (queryResult.result == -1) {
                    hideProgress();
                    CDialogUtil.showAlertMsg(getContext(), queryResult.errorStr, 0);
                }
            }
        };

        CConnAsyncTask task = new CConnAsyncTask();
        task.execute(connectorListener);
    }
}
