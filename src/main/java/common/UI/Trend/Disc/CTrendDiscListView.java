/*
 * Turns the disc list into a trend screen by adding, above the list, a summary of the current
 * event and the index header, then sets up the list itself. When built with a bundle carrying a
 * direct disc sequence, the first initView also opens CDiscContentActivity for that sequence and
 * then clears it. A market switch from the header calls requestInit, which empties the list, syncs
 * mKospiKosdaq with the header, and re-requests the summary and the list. The index rows come from
 * a blocking "IX02" exchange in getTotalIndex and go to the header through setTotalIndex. The
 * summary comes from an async "QT11" reply whose callback updates views through post. Pushed
 * packets reach the header, and CTR_4097 prices also reach the summary.
 */
package common.UI.Trend.Disc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.Network.CPacketBody;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_4097;
import common.Data.Network.Res.CTR_IX02;
import common.Data.Network.Res.CTR_QT11;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientAsyncCallback;
import common.Network.Connector.IClientConnector;
import common.UI.CInitManager;
import common.UI.Component.Disc.CDiscContentActivity;
import common.UI.Component.Disc.CDiscListView;
import common.UI.Interest.CInterestTopSummaryView;
import common.UI.Interest.CTopSummaryInfo;
import common.UI.R;
import common.UI.Trend.CTrendTopIndexDisplayLayer;
import common.Util.CDialogUtil;
import common.Util.CLog;

public class CTrendDiscListView extends CDiscListView
        implements CTrendTopIndexDisplayLayer.CTrendIndexTopLayerEventListener
{
    public static final String INTENT_DIRECT_DETAIL_DISC_SEQ = "direct_detail_disc_seq";

    private CTrendTopIndexDisplayLayer mTopLayer;
    private CInterestTopSummaryView mTopSummaryView;
    private String directDiscSeq;

    /**
     * Forwards event changes from the summary view to onUpdateEventChanged.
     */
    private CInterestTopSummaryView.TopSummaryListener mTopSummaryListener = new CInterestTopSummaryView.TopSummaryListener()
    {
        @Override
        public void onEventChanged(CEventInfo eventInfo)
        {
            CTrendDiscListView.this.onUpdateEventChanged(eventInfo);
        }
    };

    /**
     * Both callbacks hand their UI work to View.post, so views are touched on the main thread and
     * not on the connector's callback thread.
     */
    private IClientAsyncCallback mAsyncCallback = new IClientAsyncCallback()
    {
        @Override
        public void onReceived(final CPacketData packetData)
        {
            super.onReceived(packetData);
            if (CLog.mUseLogSetting)
                CLog.i(TAG,"onReceived():" + packetData.toSimpleString());
            post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Only "QT11" replies are handled. The four price fields are copied into a
                    // CTopSummaryInfo and shown with the current event info from CDataManager.
                    if ("QT11".equals(packetData.getActionID()))
                    {
                        CTR_QT11 item = (CTR_QT11) packetData.getPacketBody();

                        CTopSummaryInfo summaryInfo = new CTopSummaryInfo();
                        summaryInfo.currPrice = item.currPrice;
                        summaryInfo.change = item.change;
                        summaryInfo.changeRatio = item.changeRatio;
                        summaryInfo.changeType = item.changeType;

                        // 탑 리스트 갱신
                        if (mTopSummaryView != null) mTopSummaryView.updateView(CDataManager.getInstance().getEventInfo(), summaryInfo);
                    }
                }
            });
        }

        @Override
        public void onError(final String actionID, String errorCode, final String errorMsg)
        {
            super.onError(actionID, errorCode, errorMsg);
            post(new Runnable()
            {
                @Override
                public void run()
                {
                    // On an error the progress is hidden before the alert, so the indicator does
                    // not stay up behind the dialog.
                    hideProgress();
                    CDialogUtil.showAlertMsg(getContext(), errorMsg, 0);
                }
            });
        }
    };

    public CTrendDiscListView(Context context)
    {
        super(context);
    }

    public CTrendDiscListView(Context context, Bundle bundle)
    {
        super(context, bundle);
        // Only this constructor reads the direct sequence, so views built from the other
        // constructors always start in total-list mode.
        directDiscSeq = bundle.getString(INTENT_DIRECT_DETAIL_DISC_SEQ);
    }

    public CTrendDiscListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    private void initTopSummary()
    {
        // The summary's height and bottom margin come from dimension resources and are truncated
        // to whole pixels.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, (int) getContext().getResources().getDimension(R.dimen.dip53_33));
        params.bottomMargin = (int) getContext().getResources().getDimension(R.dimen.dip40);

        mTopSummaryView = new CInterestTopSummaryView(getContext());
        addView(mTopSummaryView, params);

        // The summary is filled with the current event before the listener is attached.
        mTopSummaryView.updateView(CDataManager.getInstance().getEventInfo());
        mTopSummaryView.setOnTopSummaryListener(mTopSummaryListener);
    }

    private void initForTopIndexView()
    {
        mTopLayer = new CTrendTopIndexDisplayLayer(getContext());
        mTopLayer.setEventListener(this);
        // Copies the header's starting mode into the inherited mKospiKosdaq so the first list
        // request uses the same market the header shows.
        mKospiKosdaq = mTopLayer.getMode();
        addView(mTopLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * The discType argument is ignored. The summary and the header are added before the parent's
     * initView runs, and the direct sequence decides the mode passed up.
     */
    @Override
    protected void initView(boolean discType)
    {
        initTopSummary();
        initForTopIndexView();

        // With no direct sequence, the list runs in total mode: true goes to the parent, and the
        // adapter is set to total.
        if(directDiscSeq == null)
        {
            super.initView(true);
            mDiscListAdapter.setTotalDisc(true);
        }
        else
        {
            super.initView(false);

            Intent intent = new Intent(getContext(), CDiscContentActivity.class);
            intent.putExtra("disc_type", getDiscType());
            intent.putExtra("disc_seq", directDiscSeq);
            intent.putExtra("stockcode", "-1");
            intent.putExtra("request_require", true);
            // Clearing the sequence keeps later initView calls from opening the detail screen
            // again. The cast that follows requires the context to be an Activity.
            directDiscSeq = null;
            ((Activity) getContext()).startActivityForResult(intent, CInitManager.REQUEST_CODE_DISC);
        }

        mDiscListFrameView.setEmptyViewTitleDataQuery();
    }

    /**
     * Runs a blocking "IX02" exchange with fields "01" and the header's market code, and returns
     * the reply body. The connection is closed in finally whether the call succeeds or throws.
     */
    @Override
    public CPacketBody getTotalIndex() throws Exception
    {
        IClientConnector conn = CNetworkManager.getInstance().getConnector();

        try
        {
            conn.open();

            // 시장(kospi, kosdaq) 코드로 변환
            String marketCode = mTopLayer.getModeString();

            CPacketData packetData = conn.sendRecvMsg("IX02", new String[]{"01", marketCode});

            return packetData.getPacketBody();
        }
        catch (Exception e)
        {
            throw e;
        }
        finally
        {
            if (conn != null) conn.close();
        }
    }

    @Override
    public void setTotalIndex(CPacketBody packetBody)
    {
        // Bodies other than CTR_IX02 are ignored, so a failed or mismatched reply leaves the
        // header unchanged.
        if (packetBody instanceof CTR_IX02)
        {
            CTR_IX02 tr = (CTR_IX02) packetBody;
            mTopLayer.setTr(tr);
        }
    }

    @Override
    protected void requestInit()
    {
        // Existing rows are cleared and the adapter notified first, so the list empties at once.
        // The mode is synced before the summary and list requests are sent.
        setMoreButton();

        if (mDiscDataSource != null)
        {
            mDiscDataSource.clear();
            mDiscListAdapter.notifyDataSetChanged();
        }

        if (mTopLayer != null) mKospiKosdaq = mTopLayer.getMode();

        requestDatus();
        requestDiscUpdate();
    }

    /**
     * The header has already switched its mode before calling here, so requestInit picks up the
     * new market. The KOSDAQ callback does the same.
     */
    @Override
    public void requestKospiRequest()
    {
        requestInit();
    }

    @Override
    public void requestKosdaqRequest()
    {
        requestInit();
    }

    @Override
    public void updateViewFlag(int trTrigger)
    {
        super.updateViewFlag(trTrigger);
    }

    /**
     * An event change from the summary goes straight to the parent's updateViewFlag with trigger
     * 2, which bypasses this class's updateViewFlag override.
     */
    @Override
    public void onUpdateEventChanged(CEventInfo eventInfo)
    {
        super.updateViewFlag(2);
    }

    @Override
    public void pushPacketData(CPacketData packetData)
    {
        // Every packet goes to the header, which filters for CTR_4099 itself. CTR_4097 bodies also
        // update the summary.
        if (mTopLayer != null) mTopLayer.pushPacketData(packetData);
        if (packetData.getPacketBody() instanceof CTR_4097)
            pushInternalCurrPrice((CTR_4097) packetData.getPacketBody());
    }

    protected void pushInternalCurrPrice(CTR_4097 tr)
    {
        // The price is applied only when the summary has event info and the packet's code equals
        // that event's code. Prices for any other code are dropped.
        if (mTopSummaryView == null || mTopSummaryView.getEventInfo() == null) return;

        if (! mTopSummaryView.getEventInfo().code.equals(tr.code)) return;

        CTopSummaryInfo summaryInfo = new CTopSummaryInfo();
        summaryInfo.currPrice = tr.currPrice;
        summaryInfo.change = tr.change;
        summaryInfo.changeRatio = tr.changeRatio;
        summaryInfo.changeType = tr.changeType;

        mTopSummaryView.updateView(summaryInfo);
    }

    /**
     * Shows the current event in the summary at once, then sends "QT11" for that event's code on a
     * background task. The reply arrives later through mAsyncCallback, and run returns null
     * because there is no direct result.
     */
    public void requestDatus()
    {
        if (mTopSummaryView != null) mTopSummaryView.updateView(CDataManager.getInstance().getEventInfo());

        CConnAsyncTask task = new CConnAsyncTask();
        task.execute(new CConnAsyncTask.CConnectorListener()
        {
            @Override
            public Object run() throws Exception
            {
                IClientConnector conn = CNetworkManager.getInstance().getConnector();

                try
                {
                    conn.open();

                    // packet send하기
                    // QT11 종목 요약 정보 패킷 전송
                    String[] reqField = new String[]{CDataManager.getInstance().getEventInfo().code};
                    conn.sendAsyncMsg(mAsyncCallback, "QT11", reqField);
                }
                catch (Exception e)
                {
                    if (CLog.mUseLogSetting)
                        CLog.e(TAG, "requestDatus", e);

                    throw e;
                }
                finally
                {
                    if (conn != null) conn.close();
                }

                return null;
            }
        });
    }

    @Override
    protected String getDiscType()
    {
        // This value is also sent as "disc_type" in the direct-detail intent.
        return "1";
    }

    @Override
    protected void initListHeaderView()
    {

    }

}
