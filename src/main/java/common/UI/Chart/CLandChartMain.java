/*
 * Shows a landscape stock chart with a top price summary, fetching the data over the network and
 * refreshing it from pushed packets. getData starts a background task that opens the connector and
 * sends a QT11 price request plus a QT06 or QT07 chart request. The replies arrive in
 * mAsyncCallback, which posts to the UI thread to fill mTopSummaryInfo, merge chart rows into
 * mRecvTR and hand them to mChartView. Pushed 4097 packets update the same summary between loads.
 * While a load's progress is shown, new requests are dropped, except an event change, which is
 * parked in mPendingEventInfo and replayed once the load ends or fails.
 */
package common.UI.Chart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_4097;
import common.Data.Network.Res.CTR_QT06;
import common.Data.Network.Res.CTR_QT11;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientAsyncCallback;
import common.Network.Connector.IClientConnector;
import common.UI.Interest.CTopSummaryInfo;
import common.UI.R;
import common.UI.Search.CSearchActivity;
import common.Util.CDialogUtil;
import common.Util.CFormatUtil;
import common.Util.CLog;
import common.Util.CResUtil;

public class CLandChartMain extends CLandChartMainAbstract {
    private static final String TAG = "CLandChartMain";

    /**
     * Accumulated chart reply: replaced on a full load, grown in place on a load-more, and the
     * object handed to the chart view after every chart reply.
     */
    private CTR_QT06 mRecvTR;

    public CLandChartMain(Context context) {
        super(context);
    }

    public CLandChartMain(Context context, Bundle data) {
        super(context, data);

        mEventInfo = CDataManager.getInstance().getEventInfo();
    }

    // -----------------------------------------------------------------------------------------
    // xml을 사용할 경우 시스템에서 사용
    // -----------------------------------------------------------------------------------------
    public CLandChartMain(Context context, AttributeSet attrs) {
        super(context, attrs);

        mEventInfo = CDataManager.getInstance().getEventInfo();
    }

    @Override
    protected View getMainLayout() {
        // Inflated without a parent; initView then adds it to this view with match-parent layout
        // params.
        return LayoutInflater.from(mContext).inflate(R.layout.ui_land_chart_main, null, false);
    }

    /**
     * Caches the top summary views once so that price updates can set text without looking the
     * views up again.
     */
    private static class CTopViewHolder {
        public LinearLayout topInfoLayout;
        public Button searchBtn;
        public Button settingBtn;
        public TextView eventInfoText;
        public TextView priceText;
        public TextView changeText;
        public TextView changeRatioText;
    }

    private CTopViewHolder mTopViewHolder;
    @Override
    protected void initViewSub() {
        int orientation = mContext.getResources().getConfiguration().orientation;
        mTopViewHolder = new CTopViewHolder();
        mTopViewHolder.topInfoLayout = (LinearLayout)findViewById(R.id.top_info_layout);
        mTopViewHolder.searchBtn = (Button)findViewById(R.id.search_btn);
        mTopViewHolder.settingBtn = (Button)findViewById(R.id.setting_btn);

        mTopViewHolder.eventInfoText = (TextView)findViewById(R.id.event_info_text);
        mTopViewHolder.priceText = (TextView)findViewById(R.id.price_text);
        mTopViewHolder.changeText = (TextView)findViewById(R.id.change_text);
        mTopViewHolder.changeRatioText = (TextView)findViewById(R.id.change_ratio_text);

        mTopViewHolder.searchBtn.setOnClickListener(mTopViewClickListener);
        mTopViewHolder.settingBtn.setOnClickListener(mTopViewClickListener);

        // Portrait stacks the summary items vertically and landscape lays them in a row;
        // changeOrientation applies the same rule on later rotations.
        if(orientation == Configuration.ORIENTATION_PORTRAIT) {
            mTopViewHolder.topInfoLayout.setOrientation(LinearLayout.VERTICAL);
        } else {
            mTopViewHolder.topInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
        }
    }

    private View.OnClickListener mTopViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clickable is turned off only for the body of this handler and is restored before it
            // returns.
            v.setClickable(false);
            int id = v.getId();
            if (id == R.id.search_btn) {
                Activity activity = (Activity) mContext;
                Intent intent = new Intent(activity, CSearchActivity.class);
                // The search screen is opened for a result with request code 1011 and search type
                // 4; this listener does not handle its answer.
                intent.putExtra("_intent_event_search_type", 4);
                activity.startActivityForResult(intent, 1011);
            } else if (id == R.id.setting_btn) {
                // mChartSettingHolder is built in initView before initViewSub wires this button,
                // so it exists by the time a click arrives.
                mChartSettingHolder.showDep1();
            }
            v.setClickable(true);
        }
    };

    /**
     * Holds only the most recent event chosen during a load; a later choice overwrites an earlier
     * one.
     */
    private CEventInfo mPendingEventInfo;

    /**
     * The field is cleared before replaying, so if the replayed call still finds a load running it
     * can park the event again instead of losing it. Callers run this after hideProgress so the
     * replay is not stopped by the progress check.
     */
    private void loadPendingEvent() {
        if (mPendingEventInfo == null) return;
        CEventInfo info = mPendingEventInfo;
        mPendingEventInfo = null;
        onUpdateEventChanged(info);
    }

    @Override
    public void onUpdateEventChanged(CEventInfo changeInfo) {
        // A new event chosen while a load is running is kept and loaded once that load ends.
        if (isShowProgress()) {
            mPendingEventInfo = changeInfo;
            return;
        }
        // Switching events always reloads from scratch (load type 0, empty end date) with the
        // current chart type.
        mEventInfo = changeInfo;
        getData(mMainChartType, 0, "");
    }

    @Override
    public void onUpdateEventChanged(CEventInfo[] arrEventInfo) {
    }

    @Override
    public void pushPacketData(CPacketData packetData) {
        if(packetData == null) return;

        if(CLog.mUseLogSetting) CLog.d(TAG, "pushPacketData:actionID=" + packetData.getActionID());

        // Action 4097 carries a live price for the top summary; every packet, 4097 or not, is also
        // forwarded to the chart view once it exists.
        if("4097".equals(packetData.getActionID())) {
            pushInternalCurrPrice((CTR_4097) packetData.getPacketBody());
        }
        if(mChartView != null) {
            mChartView.pushPacketData(packetData);
        }
    }
    
    protected void pushInternalCurrPrice(CTR_4097 packetData) {
        // Packets for another code are ignored, and so are all packets until a QT11 reply has
        // created the first summary.
        if(mEventInfo == null || !mEventInfo.code.equals(packetData.code)) return;

        if(mTopSummaryInfo == null) return;

        // The live packet carries no base price, so it is taken from the previous summary before
        // that object is replaced by a new one.
        String basePrice = mTopSummaryInfo.basePrice;

        mTopSummaryInfo = new CTopSummaryInfo();
        mTopSummaryInfo.currPrice = packetData.currPrice;
        mTopSummaryInfo.change = packetData.change;
        mTopSummaryInfo.changeRatio = packetData.changeRatio;
        mTopSummaryInfo.changeType = packetData.changeType;
        mTopSummaryInfo.basePrice = basePrice;

        updateTopView(mEventInfo, mTopSummaryInfo);
    }

    @Override
    public void changeOrientation(int screenType) {
        super.changeOrientation(screenType);

        if(mTopViewHolder != null && mTopViewHolder.topInfoLayout != null) {
            if(screenType == Configuration.ORIENTATION_PORTRAIT) {
                mTopViewHolder.topInfoLayout.setOrientation(LinearLayout.VERTICAL);
            } else {
                mTopViewHolder.topInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
            }
        }
    }

    private CEventInfo mEventInfo;
    private void updateTopView(CEventInfo eventInfo, CTopSummaryInfo summaryInfo) {
        if (mTopViewHolder == null) return;

        // The name comes from the eventInfo argument, but the price fields are read from
        // mTopSummaryInfo; both callers pass that same field as summaryInfo.
        mTopViewHolder.eventInfoText.setText(eventInfo.name);
        mTopViewHolder.priceText.setText(CFormatUtil.getLongNumFormat(mTopSummaryInfo.currPrice));
        mTopViewHolder.changeText.setText(CFormatUtil.getLongNumFormat(mTopSummaryInfo.change));
        mTopViewHolder.changeRatioText.setText(CFormatUtil.getFloatPerFormat(mTopSummaryInfo.changeRatio));

        // Price, change and ratio are all coloured by changeType; only the change text also gets
        // the arrow.
        CFormatUtil.showTitleChangeTypeColor(mContext, mTopViewHolder.priceText, mTopSummaryInfo.changeType);
        CFormatUtil.showTitleChangeTypeColor(mContext, mTopViewHolder.changeText, mTopSummaryInfo.changeType);
        CFormatUtil.showTitleChangeTypeArrow(mContext, mTopViewHolder.changeText, mTopSummaryInfo.changeType);
        CFormatUtil.showTitleChangeTypeColor(mContext, mTopViewHolder.changeRatioText, mTopSummaryInfo.changeType);
    }

    private CTopSummaryInfo mTopSummaryInfo;
    IClientAsyncCallback mAsyncCallback = new IClientAsyncCallback() {
        @Override
        public void onReceived(final CPacketData packetData) {
            super.onReceived(packetData);

            if(CLog.mUseLogSetting) CLog.i(TAG, "onReceived():" + packetData.toSimpleString());

            // post moves the handling onto the UI thread, where the views and the fields shared
            // with getData are touched.
            post(new Runnable() {
                @Override
                public void run() {
                    String actionID = packetData.getActionID();
                    if ("QT11".equals(actionID)) {
                        CTR_QT11 tr = (CTR_QT11) packetData.getPacketBody();
                        // The QT11 reply writes the trading status flags straight into mEventInfo
                        // and builds a fresh summary; this summary sets no base price.
                        mEventInfo.tradeSuspendFlag = tr.tradeSuspendFlag;
                        mEventInfo.mkAlertType = tr.mkAlertType;
                        mEventInfo.manageFlag = tr.manageFlag;
                        mEventInfo.codeType = tr.codeType;

                        mTopSummaryInfo = new CTopSummaryInfo();
                        // The price is kept as text here; the chart branch parses it back with
                        // CResUtil.getInt.
                        mTopSummaryInfo.currPrice = tr.currPrice + "";
                        mTopSummaryInfo.change = tr.change;
                        mTopSummaryInfo.changeRatio = tr.changeRatio;
                        mTopSummaryInfo.changeType = tr.changeType;

                        updateTopView(mEventInfo, mTopSummaryInfo);

                    } else if ("QT06".equals(actionID) || "QT07".equals(actionID)) {
                        CTR_QT06 tr = (CTR_QT06) packetData.getPacketBody();

                        // 추가 로딩이면 기존 데이터 뒤에 이어 붙인다
                        if (mRecvTR == null || mLoadType == 0) {
                            mRecvTR = tr;
                        } else {
                            if (tr.rowList != null) {
                                mRecvTR.listCnt += tr.listCnt;
                                mRecvTR.rowList.addAll(tr.rowList);
                                mRecvTR.isUpdate = true;
                            }
                        }

                        // When a summary exists, its latest price and change type override those
                        // in the chart data, so the chart shows the QT11 or live 4097 figure.
                        if (mTopSummaryInfo != null) {
                            mRecvTR.currPrice = CResUtil.getInt(mTopSummaryInfo.currPrice);
                            mRecvTR.changeType = mTopSummaryInfo.changeType;
                        }

                        mChartView.setChartData(mRecvTR, mMainChartType);
                    }

                    // Both the QT11 and the chart reply pass through here; the progress is hidden
                    // and a parked event replayed only once getRemainCount reports zero.
                    if(getRemainCount() == 0) {
                        hideProgress();
                        loadPendingEvent();
                    }
                }
            });
        }

        @Override
        public void onError(String actionID, String code, final String result) {
            super.onError(actionID, code, result);

            post(new Runnable() {
                @Override
                public void run() {
                    // Any error ends the load: the progress is hidden, the message is shown and a
                    // parked event is replayed.
                    hideProgress();
                    CDialogUtil.showAlertMsg(getContext(), result, Toast.LENGTH_SHORT);
                    loadPendingEvent();
                }
            });
        }
    };

    @Override
    protected void getData(final int chartDataType, int loadType, final String endDateStr) {
        if(CLog.mUseLogSetting) CLog.d(TAG, "getData():chartDataType=" + chartDataType + ", loadType=" + loadType + ", dateStr=" + endDateStr);

        // A call made during a running load is dropped, including load-more requests coming from
        // the chart view.
        if(isShowProgress()) return;

        showProgress();

        // Stored before sending so that the replies know whether to replace or append the chart
        // data.
        mLoadType = loadType;

        CConnAsyncTask.CConnectorListener network = new CConnAsyncTask.CConnectorListener() {
            @Override
            public Object run() throws Exception {
                IClientConnector connector = CNetworkManager.getInstance().getConnector();
                try {
                    connector.open();

                    // 현재가
                    String[] dataList1 = new String[] { mEventInfo.code };
                    connector.sendAsyncMsg(mAsyncCallback, "QT11", dataList1);

                    // 차트 데이터 (일/주/월/틱: QT06, 분봉: QT07)
                    if(chartDataType <= 3) {
                        String[] dataList2 = new String[] { mEventInfo.code, String.valueOf(chartDataType + 1), endDateStr };
                        connector.sendAsyncMsg(mAsyncCallback, "QT06", dataList2);
                    } else {
                        String[] dataList2 = new String[] { mEventInfo.code, String.valueOf(chartDataType - 100) };
                        connector.sendAsyncMsg(mAsyncCallback, "QT07", dataList2);
                    }
                } catch (Exception e) {
                    throw e;
                }
                finally {
                    // The connector is closed once the requests have been sent, whether sending
                    // succeeded or threw.
                    if (connector != null) {
                        connector.close();
                    }
                }
                return null;
            }

            @Override
            public void view(CConnAsyncTask.CQueryResult result) {
                super.view(result);
                // A result of -1 ends the load here; any other result leaves hiding the progress
                // to the reply callback.
                if (result.result == -1) {
                    hideProgress();
                    CDialogUtil.showAlertMsg(mContext, result.errorStr, Toast.LENGTH_SHORT);
                    loadPendingEvent();
                }
            }
        };
        new CConnAsyncTask().execute(network);
    }
}
