/*
 * Shows a company's financial analysis in one of three modes, each backed by its own request
 * (CI04, CI05 or CI06) sent through the shared network connector. On first attach the layout is
 * built, and requestInit hands it an empty response for the current mode before requestDatus sends
 * QT11 plus the mode request asynchronously. Replies arrive through mAsyncCallback, which updates
 * mEventInfo, the top summary and the layout. Tab changes from the layout come in through
 * requestCTR_S074/075/076, which set mMode and run a blocking send-and-receive in
 * CFinanceConnListener. Progress state gates every load, and mReloadPending turns overlapping
 * reloads into one.
 */
package common.UI.Interest.Company;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_CI04;
import common.Data.Network.Res.CTR_CI05;
import common.Data.Network.Res.CTR_CI06;
import common.Data.Network.Res.CTR_QT11;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientAsyncCallback;
import common.Network.Connector.IClientConnector;
import common.UI.Menu.IContentPageEventListener;
import common.Util.CDialogUtil;
import common.Util.CLog;

/**
 * 재무분석
 */
public class CCompFinanceView extends CInterestCompanyAbstractView implements CCompFinanceLayout.ICompFinanceDelegate, IContentPageEventListener {
    protected static final String TAG = CCompFinanceView.class.getSimpleName();

    /**
     * These constants pick both the action sent and the response class the layout is given; mMode
     * starts at the summary mode.
     */
    private static final int MODE_074 = 74;// 재무분석 요약
    private static final int MODE_075 = 75;// 손익추이 분석
    private static final int MODE_076 = 76;// 재무비율
    private int mMode = MODE_074;
    /**
     * Set when requestDatus is called during a load; finishLoad clears it and runs requestDatus
     * once more, so any number of calls during one load give one reload.
     */
    private boolean mReloadPending;

    /**
     * Created in initView on first attach; requestInit and the callbacks call it without a null
     * check, so they rely on that having run.
     */
    private CCompFinanceLayout mCompFinanceLayer;

    public CCompFinanceView(Context context) {
        super(context);
    }

    public CCompFinanceView(Context context, Bundle bundle) {
        super(context, bundle);
    }

    public CCompFinanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFirstAttachedToWindow() {
        super.onFirstAttachedToWindow();

        initView();
    }

    private void initView() {
        initForTopSummaryView();

        /**
         * 재무분석
         */
        mCompFinanceLayer = new CCompFinanceLayout(getContext(), this);
        addView(mCompFinanceLayer);

        // Must come after the layout is created, because requestInit passes data to
        // mCompFinanceLayer.
        requestInit();
    }

    @Override
    public void requestCTR_S074(String mTermType, String mIfrsType) {
        // mMode is set before preRun, so later reloads use this tab's action and mAsyncCallback
        // ignores replies for other tabs; it is set even when preRun returns early because a load
        // is showing.
        mMode = MODE_074;
        // Sends the term and IFRS types given by the layout, whereas requestDatus reads them back
        // through the layout's getters.
        new CFinanceConnListener<CTR_CI04>().preRun("CI04", mTermType, mIfrsType);
    }

    @Override
    public void requestCTR_S075(String mTermType, String mIfrsType) {
        mMode = MODE_075;
        new CFinanceConnListener<CTR_CI05>().preRun("CI05", mTermType, mIfrsType);
    }

    @Override
    public void requestCTR_S076(String mTermType, String mIfrsType) {
        mMode = MODE_076;
        new CFinanceConnListener<CTR_CI06>().preRun("CI06", mTermType, mIfrsType);
    }

    /**
     * Refreshes the top summary, clears the layout with an empty response of the current mode's
     * type, then loads; for example, in MODE_075 the layout first gets new CTR_CI05() and then the
     * CI05 reply.
     */
    private void requestInit() {
        if (mTopSummaryView != null)
            mTopSummaryView.updateView(mEventInfo);

        switch (mMode) {
            case MODE_074:
                mCompFinanceLayer.setUpdateDataTransfer(new CTR_CI04());
                break;
            case MODE_075:
                mCompFinanceLayer.setUpdateDataTransfer(new CTR_CI05());
                break;
            case MODE_076:
                mCompFinanceLayer.setUpdateDataTransfer(new CTR_CI06());
                break;
        }

        requestDatus();
    }

    @Override
    protected void requestEventChanged() {
        requestInit();
    }

    @Override
    public void updateViewFlag(int viewFlag) {
        // Compares the stored stock code with the one held by CDataManager; only a different code
        // replaces mEventInfo and notifies the top summary, but the page reloads in both cases.
        CEventInfo mNewEventInfo = CDataManager.getInstance().getEventInfo();
        // Logs true when the code has not changed.
        CLog.i(TAG, "dev.updateViewFlag+" + String.valueOf(mEventInfo.code.equals(mNewEventInfo.code)));

        if (!mEventInfo.code.equals(mNewEventInfo.code)) {
            mEventInfo = mNewEventInfo;
            mTopSummaryView.onUpdateEventChanged(mEventInfo);
        }

        requestInit();
    }

    @Override
    public void preContentPageOut() {
        // Push updates are stopped when the page is left.
        CNetworkManager.getInstance().doStopPush();
    }

    private void finishLoad() {
        // Progress is hidden first so that requestDatus's isShowProgress check passes for the
        // queued reload.
        hideProgress();
        if (mReloadPending) {
            mReloadPending = false;
            requestDatus();
        }
    }

    private void requestDatus() {
        // A load already in progress defers this call. One reload is queued and sent when that load ends.
        if (isShowProgress()) {
            mReloadPending = true;
            return;
        }

        showProgress();

        // Both messages go out asynchronously on one connector; their replies come back through
        // mAsyncCallback, not from run, so run returns null.
        CConnAsyncTask mAsyncTask = new CConnAsyncTask();
        CConnAsyncTask.CConnectorListener mConnListener = new CConnAsyncTask.CConnectorListener() {

            @Override
            public void view(CConnAsyncTask.CQueryResult result) {
                super.view(result);

                // Only the exception case is handled here; on success progress stays up until the
                // callback has seen every reply.
                if (result.result == -1) {// Exception
                    finishLoad();
                    CDialogUtil.showAlertMsg(getContext(), result.errorStr, 0);
                    return;
                }
            }

            @Override
            public Object run() throws Exception {
                IClientConnector connector = CNetworkManager.getInstance().getConnector();
                try {
                    connector.open();

                    {
                        // QT11 takes only the stock code and refreshes trading status for the top
                        // summary.
                        String[] mParam = new String[]{mEventInfo.code};
                        connector.sendAsyncMsg(mAsyncCallback, "QT11", mParam);
                    }

                    // Parameter order is code, term type, IFRS type, the same order preRun uses.
                    String[] mParam = new String[]{mEventInfo.code, mCompFinanceLayer.getTermType(), mCompFinanceLayer.getIfrsType()};
                    switch (mMode) {
                        case MODE_074:
                            connector.sendAsyncMsg(mAsyncCallback, "CI04", mParam);
                            break;
                        case MODE_075:
                            connector.sendAsyncMsg(mAsyncCallback, "CI05", mParam);
                            break;
                        case MODE_076:
                            connector.sendAsyncMsg(mAsyncCallback, "CI06", mParam);
                            break;
                        default:
                            // An unknown mode sends only QT11.
                            CLog.e(TAG, "모드 값이 잘못되었습니다.");
                    }
                } catch (Exception e) {
                    throw e;
                } finally {
                    if (connector != null)
                        connector.close();
                }
                return null;
            }
        };
        mAsyncTask.execute(mConnListener);
    }


    /**
     * Callback
     */
    IClientAsyncCallback mAsyncCallback = new IClientAsyncCallback() {
        @Override
        public void onReceived(final CPacketData packetData) {
            // Receives the replies to both QT11 and the mode request from requestDatus.
            super.onReceived(packetData);

            if (CLog.mUseLogSetting)
                CLog.i(TAG, "onReceived():" + packetData.toSimpleString());

            // post moves the handling onto the view's UI thread, so mEventInfo and the layout are
            // changed there.
            post(new Runnable() {

                @Override
                public void run() {
                    String actionID = packetData.getActionID();
                    if ("QT11".equals(actionID)) {
                        CTR_QT11 body = (CTR_QT11) packetData.getPacketBody();

                        // The three status flags are copied into the shared mEventInfo so that
                        // later top-summary updates show them.
                        mEventInfo.tradeSuspendFlag = body.tradeSuspendFlag;
                        mEventInfo.mkAlertType = body.mkAlertType;
                        mEventInfo.manageFlag = body.manageFlag;

                        updateTopSummaryView(body);
                    } else if (("CI04".equals(actionID) && mMode == MODE_074)
                            || ("CI05".equals(actionID) && mMode == MODE_075)
                            || ("CI06".equals(actionID) && mMode == MODE_076)) {
                        // Only a reply for the current mode is shown, so the cast by mMode
                        // matches it. A reply for a tab the user has left is skipped.
                        switch (mMode) {
                            case MODE_074:
                                CTR_CI04 ctr_CI04 = (CTR_CI04) packetData.getPacketBody();

                                mCompFinanceLayer.setUpdateDataTransfer(ctr_CI04);
                                break;
                            case MODE_075:
                                CTR_CI05 ctr_CI05 = (CTR_CI05) packetData.getPacketBody();

                                mCompFinanceLayer.setUpdateDataTransfer(ctr_CI05);
                                break;
                            case MODE_076:
                                CTR_CI06 ctr_CI06 = (CTR_CI06) packetData.getPacketBody();

                                mCompFinanceLayer.setUpdateDataTransfer(ctr_CI06);
                                break;
                        }
                    }
                    // Checked after every packet, including QT11 and skipped replies; once
                    // getRemainCount() reports zero the load ends and any queued reload starts.
                    if (getRemainCount() == 0)
                        finishLoad();
                }
            });
        }

        @Override
        public void onError(String _actionId, String _errCode, final String _errMsg) {
            super.onError(_actionId, _errCode, _errMsg);

            post(new Runnable() {
                @Override
                public void run() {
                    // Calls hideProgress directly rather than finishLoad, so a queued reload in
                    // mReloadPending does not run here and stays set until a later finishLoad.
                    hideProgress();
                    CDialogUtil.showAlertMsg(getContext(), _errMsg, 0);
                }
            });
        }

    };

    /**
     * Created once per tab request; holds the action id and types for the background run, and
     * unlike requestDatus gets its reply as the task result rather than through mAsyncCallback.
     */
    private class CFinanceConnListener<T> {
        private String mActionId;
        private String mTermType;
        private String mIfrsType;

        public void preRun(String _actionId, String _termType, String _ifRsType) {
            // A request made while a load is showing is dropped, not queued.
            if (isShowProgress())
                return;

            showProgress();

            this.mActionId = _actionId;
            this.mTermType = _termType;
            this.mIfrsType = _ifRsType;

            CConnAsyncTask mAsyncTask = new CConnAsyncTask();
            CConnAsyncTask.CConnectorListener mConnListener = new CConnAsyncTask.CConnectorListener() {

                @Override
                public void view(CConnAsyncTask.CQueryResult result) {
                    super.view(result);
                    // finishLoad runs before the result is handled, so a queued reload may start
                    // before this reply reaches the layout.
                    finishLoad();

                    // -2 is only logged as a cancel; any other code besides -1 and 0 is ignored.
                    switch (result.result) {
                        case -1: // Exception
                            CDialogUtil.showAlertMsg(getContext(), result.errorStr, 0);
                            break;
                        case -2:
                            CLog.w(TAG, "취소함");
                            break;
                        case 0:

                            Object _obj = result.data;
                            // The body is routed by its runtime class rather than by mMode, so any
                            // of the three response types reaches the layout.
                            if (_obj instanceof CTR_CI04) {
                                CTR_CI04 item = (CTR_CI04) _obj;
                                mCompFinanceLayer.setUpdateDataTransfer(item);
                            } else if (_obj instanceof CTR_CI05) {
                                CTR_CI05 item = (CTR_CI05) _obj;
                                mCompFinanceLayer.setUpdateDataTransfer(item);
                            } else if (_obj instanceof CTR_CI06) {
                                CTR_CI06 item = (CTR_CI06) _obj;
                                mCompFinanceLayer.setUpdateDataTransfer(item);
                            } else {
                                // Any other body type shows an alert and logs an error.
                                CDialogUtil.showAlertMsg(getContext(), "수행할 수 없습니다.", 0);
                                CLog.e(TAG, "해당 전문에 대한 처리를 추가해야 합니다.");
                            }
                            break;
                    }
                }

                @Override
                public Object run() throws Exception {
                    IClientConnector connector = CNetworkManager.getInstance().getConnector();
                    try {
                        connector.open();
                        String[] mParam = new String[]{mEventInfo.code, mTermType, mIfrsType};
                        // sendRecvMsg waits on the background thread for the reply, and its body
                        // becomes result.data in view.
                        return connector.sendRecvMsg(mActionId, mParam).getPacketBody();
                    } catch (Exception e) {
                        throw e;
                    } finally {
                        // The connector is closed whether the call returns or throws.
                        connector.close();
                    }
                }
            };
            mAsyncTask.execute(mConnListener);
        }
    }
}
