/*
 * Shows one item's daily conclusion rows under a price summary header, loaded page by page with
 * the QT09 request. The view builds itself on its first attach to a window. After that, getData
 * runs the request through CConnAsyncTask, and the reply fills the header and either replaces or
 * extends the cached packet in mRecvTR that backs the list adapter. Pull-to-refresh, an item
 * change from the header and updateViewFlag each reload from the first page. A tap on the list
 * footer asks for the next page only when the last reply set the continuation flag. Pushed
 * CTR_4097 packets update only the header price.
 */
package common.UI.Interest.Current;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_4097;
import common.Data.Network.Res.CTR_QT09;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.Component.CPullToRefreshBase;
import common.UI.Component.CPullToRefreshListView;
import common.UI.Component.Content.CBaseView;
import common.UI.Interest.CInterestTopSummaryView;
import common.UI.Interest.CTopSummaryInfo;
import common.UI.Menu.IContentPageEventListener;
import common.UI.R;
import common.Util.CDateUtil;
import common.Util.CDialogUtil;
import common.Util.CLog;

/**
 * 투자정보:실시간 정보:일자별체결
 */
public class CInterestConclutionDayMain extends CBaseView implements IContentPageEventListener {
    private static final String TAG = CInterestConclutionDayMain.class.getSimpleName();

    private Context mContext;
    /**
     * Item being shown. Its code keys each query and each pushed packet, and each successful reply
     * overwrites its name and codeType.
     */
    private CEventInfo mEventInfo;

    // 종목 요약 정보
    private CInterestTopSummaryView mTopSummaryView;
    /**
     * Price data last shown in the header. It stays null until the first successful reply, and
     * pushInternalCurrPrice ignores pushes while it is null.
     */
    private CTopSummaryInfo mTopSummaryInfo;

    private CPullToRefreshListView mListView;
    private ListView mRealListView;
    /**
     * Created on the first successful reply and reused afterwards, always fed the current mRecvTR.
     */
    private CConclutionDayListAdapter mListAdapter;

    // 수신 데이터
    private CTR_QT09 mRecvTR;
    /**
     * Written after each query from the reply header's cont field, and true only when that field
     * equals "1". The footer tap reads it to decide whether a next page exists.
     */
    private boolean mContinue;

    public CInterestConclutionDayMain(Context context) {
        super(context);
        mContext = context;
    }

    public CInterestConclutionDayMain(Context context, Bundle sis) {
        super(context, sis);
        mContext = context;
    }

    public CInterestConclutionDayMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * The layout is built only on the first attach, and building it also starts the first query.
     */
    @Override
    protected void onFirstAttachedToWindow() {
        super.onFirstAttachedToWindow();
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(mContext)
                .inflate(R.layout.ui_interest_current_conclution_day_main, null, false);
        addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        mTopSummaryView = (CInterestTopSummaryView)findViewById(R.id.top_summary_view);

        mListView = (CPullToRefreshListView)findViewById(R.id.list_view);
        // The footer and adapter go on the inner ListView, not on the pull-to-refresh wrapper.
        mRealListView = mListView.getRefreshableView();
        mListView.setOnRefreshListener(new CPullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(CPullToRefreshBase<ListView> refreshView) {
                // Stamps the refresh time label, then reloads from the first page, replacing any
                // cached rows.
                mListView.setLastUpdatedLabel(CDateUtil.getPullToRefreshString(System.currentTimeMillis()));
                getData(false);
            }
        });
        // footer
        View footerView = LayoutInflater.from(mContext).inflate(R.layout.ui_interest_current_list_footer, null, false);
        // The footer is added here, before the first reply sets the adapter, which older ListView
        // releases require.
        mRealListView.addFooterView(footerView);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the last reply did not signal more data, the tap does nothing.
                if (mContinue) {
                    getData(true);
                }
            }
        });

        // event listener
        mTopSummaryView.setOnTopSummaryListener(mTopSummaryListener);

        // 종목정보
        mEventInfo = CDataManager.getInstance().getEventInfo();

        // The first query uses the shared current item read from CDataManager just above.
        getData(false);
    }

    /**
     * Forwards an item picked in the header view to onUpdateEventChanged, so both paths behave the
     * same.
     */
    private CInterestTopSummaryView.TopSummaryListener mTopSummaryListener =
            new CInterestTopSummaryView.TopSummaryListener() {
                @Override
                public void onEventChanged(CEventInfo eventInfo) {
                    onUpdateEventChanged(eventInfo);
                }
            };

    /**
     * 종목 변경
     *
     * @param eventInfo
     */
    @Override
    public void onUpdateEventChanged(CEventInfo eventInfo) {
        // Switches the item and reloads from the first page. If a query is already running,
        // getData returns at once and this reload is dropped.
        mEventInfo = eventInfo;
        if (mTopSummaryView != null) {
            mTopSummaryView.onUpdateEventChanged(eventInfo);
        }
        getData(false);
    }

    /**
     * With isAppend true, asks for the page after the last cached row and appends it. With false,
     * asks for the first page and replaces the cache.
     */
    private void getData(final boolean isAppend) {
        // Only one query runs at a time: while the progress view is shown, any further call is
        // dropped, not queued.
        if (isShowProgress()) {
            return;
        }
        // 전문 조회..
        mListView.setEmptyViewTitleDataQuery();
        showProgress();

        if (mTopSummaryView != null) {
            // Refreshes the header with the known item details before the reply arrives.
            mTopSummaryView.updateView(mEventInfo);
        }

        CConnAsyncTask.CConnectorListener connListener = new CConnAsyncTask.CConnectorListener() {

            @Override
            public Object run() throws Exception {
                // Opens a connector, sends one request and closes the connector in finally, so it
                // is closed on failure too. The exception is rethrown to the task.
                IClientConnector clientConn = CNetworkManager.getInstance().getConnector();
                try {
                    clientConn.open();

                    String nextDate;
                    // The next page is keyed by the date of the last cached row. For example, with
                    // 20 rows cached, the date of row index 19 is sent. Without cached rows or
                    // when not appending, the fixed start value below is sent.
                    if (isAppend && mRecvTR != null && mRecvTR.rowList != null) {
                        int size = mRecvTR.rowList.size();
                        nextDate = mRecvTR.rowList.get(size - 1).date;
                    } else {
                        nextDate = "00000000";
                    }
                    CPacketData recvPacket = clientConn.sendRecvMsg("QT09",
                            new String[]{mEventInfo.code, nextDate});
                    // mContinue is written inside run, before view handles the reply.
                    mContinue = "1".equals(recvPacket.getPacketHeader().cont);
                    return recvPacket.getPacketBody();
                } catch (Exception e) {
                    throw e;
                } finally {
                    if (clientConn != null) {
                        clientConn.close();
                    }
                }
            }

            @Override
            public void view(final CConnAsyncTask.CQueryResult result) {
                super.view(result);
                // Progress is hidden first so that the next getData call is no longer dropped.
                hideProgress();

                mListView.setEmptyViewTitleNoData();
                mListView.onRefreshComplete();

                // A result code of 0 with data is success; anything else shows result.errorStr in
                // an alert.
                if (result.result == 0 && result.data != null) {
                    CTR_QT09 packet = (CTR_QT09)result.data;
                    mEventInfo.name = packet.name;
                    mEventInfo.codeType = packet.codeType;
                    // A fresh summary built from the reply. basePrice is not filled here.
                    mTopSummaryInfo = new CTopSummaryInfo();
                    mTopSummaryInfo.currPrice = packet.currPrice;
                    mTopSummaryInfo.change = packet.change;
                    mTopSummaryInfo.changeRatio = packet.changeRatio;
                    mTopSummaryInfo.changeType = packet.changeType;
                    if (mTopSummaryView != null) {
                        mTopSummaryView.updateView(mEventInfo, mTopSummaryInfo);
                    }
                    // oldListSize keeps the row count from before an append. It stays 0 when the
                    // reply replaces the cache, and the reply's header fields are then replaced
                    // too.
                    int oldListSize = 0;
                    if (mRecvTR != null && isAppend) {
                        oldListSize = mRecvTR.rowList.size();
                        mRecvTR.rowList.addAll(packet.rowList);
                    } else {
                        mRecvTR = packet;
                    }

                    if (mListAdapter == null) {
                        mListAdapter = new CConclutionDayListAdapter(mContext, mRecvTR);
                        mRealListView.setAdapter(mListAdapter);
                    } else {
                        mListAdapter.updatePacketData(mRecvTR);

                        // After an append, the list moves to the first new row. For example, 20
                        // cached rows plus 20 new ones give oldListSize 20, and row 20 is selected
                        // if the adapter counts one item per row. On a replace, it moves to row 0
                        // when any rows exist.
                        if (oldListSize < mListAdapter.getCount()) {
                            mRealListView.setSelection(oldListSize);
                        }
                    }

                    if (CLog.mUseLogSetting) {
                        CLog.d(TAG, packet.toRecvString());
                    }
                } else {
                    CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
                }
            }
        };
        new CConnAsyncTask().execute(connListener);
    }

    @Override
    public void pushPacketData(CPacketData packetData) {
        // Null pushes are ignored, and only CTR_4097 bodies are acted on.
        if (packetData == null) {
            return;
        }
        if (CLog.mUseLogSetting) {
            CLog.d(TAG, "pushPacketData:actionID=" + packetData.getActionID());
        }

        Object packet = packetData.getPacketBody();
        if (packet instanceof CTR_4097) {
            // 현재가 갱신
            CTR_4097 recvPacket = (CTR_4097)packet;
            pushInternalCurrPrice(recvPacket);
        }
    }

    @Override
    public void updateViewFlag(int flag) {
        // The flag value is not read. The item is re-read from CDataManager and the list reloads
        // from the first page.
        mEventInfo = CDataManager.getInstance().getEventInfo();
        // 종목 자동 변경여부에 따라 무조건 데이터를 다시 받아오도록한다.
        getData(false);
    }

    protected void pushInternalCurrPrice(CTR_4097 packet) {
        // Pushes for any other item code are dropped. A push arriving before the first successful
        // reply is also dropped by the next check.
        if ((mEventInfo == null) || !mEventInfo.code.equals(packet.code)) {
            return;
        }
        if (mTopSummaryInfo == null) {
            return;
        }
        // basePrice is carried over from the previous summary, and every other field comes from
        // the push.
        String basePrice = mTopSummaryInfo.basePrice;
        mTopSummaryInfo = new CTopSummaryInfo();
        mTopSummaryInfo.currPrice = packet.currPrice;
        mTopSummaryInfo.change = packet.change;
        mTopSummaryInfo.changeRatio = packet.changeRatio;
        mTopSummaryInfo.changeType = packet.changeType;
        mTopSummaryInfo.basePrice = basePrice;
        if (mTopSummaryView != null) {
            // The one-argument updateView changes only the price part of the header.
            mTopSummaryView.updateView(mTopSummaryInfo);
        }
    }

    @Override
    public void preContentPageOut() {
        // Leaving the page stops push delivery through CNetworkManager.
        CNetworkManager.getInstance().doStopPush();
    }
}
