/*
 * Shows a rolling list of recent conclusions for one item under a price summary header, seeded by
 * the QT08 request and grown by pushed prices. The view builds itself on its first attach. After
 * that, getData runs one request at a time on CConnAsyncTask and remembers which item it asked
 * for. A reply that arrives after the item has changed is dropped in favor of a fresh query. Each
 * pushed CTR_4097 for the shown item updates the header and adds a row at the top of the cached
 * list. The list is trimmed to MAX_ROLLING_COUNT rows.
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
import common.Data.Network.Res.CTR_QT08;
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
 * 투자정보:실시간 정보:체결
 */
public class CInterestConclutionMain extends CBaseView implements IContentPageEventListener {
    private static final String TAG = CInterestConclutionMain.class.getSimpleName();

    private Context mContext;
    /**
     * Current item. Each query compares it by reference with the item it captured when it started.
     */
    private CEventInfo mEventInfo;

    // 종목 요약 정보
    private CInterestTopSummaryView mTopSummaryView;
    /**
     * Header price data. It is cleared on an item change, so pushes are ignored until the new
     * item's reply arrives.
     */
    private CTopSummaryInfo mTopSummaryInfo;

    private CPullToRefreshListView mListView;
    private ListView mRealListView;
    /**
     * Created on the first successful reply. Later replies and pushes reuse it with the same
     * mRecvTR.
     */
    private CConclutionListAdapter mListAdapter;

    // 수신 데이터
    private CTR_QT08 mRecvTR;

    public CInterestConclutionMain(Context context) {
        super(context);
        mContext = context;
    }

    public CInterestConclutionMain(Context context, Bundle sis) {
        super(context, sis);
        mContext = context;
    }

    public CInterestConclutionMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFirstAttachedToWindow() {
        // Building the layout only on the first attach also starts the first query.
        super.onFirstAttachedToWindow();
        initView();
    }

    private void initView() {
        View contentView = LayoutInflater.from(mContext)
                .inflate(R.layout.ui_interest_current_conclution_main, null, false);
        addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        mTopSummaryView = (CInterestTopSummaryView)findViewById(R.id.top_summary_view);

        mListView = (CPullToRefreshListView)findViewById(R.id.list_view);
        mRealListView = mListView.getRefreshableView();
        mListView.setOnRefreshListener(new CPullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(CPullToRefreshBase<ListView> refreshView) {
                // Stamps the refresh time label and reloads the whole list.
                mListView.setLastUpdatedLabel(CDateUtil.getPullToRefreshString(System.currentTimeMillis()));
                getData(false);
            }
        });

        // event listener
        mTopSummaryView.setOnTopSummaryListener(mTopSummaryListener);

        // 종목정보
        mEventInfo = CDataManager.getInstance().getEventInfo();

        // The first query uses the shared current item read from CDataManager just above.
        getData(false);
    }

    private CInterestTopSummaryView.TopSummaryListener mTopSummaryListener =
            new CInterestTopSummaryView.TopSummaryListener() {
                @Override
                public void onEventChanged(CEventInfo eventInfo) {
                    // An item picked in the header goes through the same path as an external item
                    // change.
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
        mEventInfo = eventInfo;
        // Clearing the summary stops pushInternalCurrPrice from mixing the old item's prices into
        // the header before the new reply arrives.
        mTopSummaryInfo = null;
        if (mTopSummaryView != null) {
            mTopSummaryView.onUpdateEventChanged(eventInfo);
        }
        getData(false);
    }

    private void getData(final boolean isAppend) {
        // Only one query runs at a time. While the progress view is up, a refresh is dropped, and
        // an item change is queried when the running query returns.
        if (isShowProgress()) {
            return;
        }
        // 전문 조회..
        mListView.setEmptyViewTitleDataQuery();
        showProgress();
        // Captured so that run asks for the item current at the start, and so view can tell
        // whether the item changed while the query ran.
        final CEventInfo reqEventInfo = mEventInfo;

        if (mTopSummaryView != null) {
            mTopSummaryView.updateView(mEventInfo);
        }

        CConnAsyncTask.CConnectorListener connListener = new CConnAsyncTask.CConnectorListener() {

            @Override
            public Object run() throws Exception {
                // One connector per query, closed in finally whether the send succeeds or throws.
                // The exception is rethrown to the task.
                IClientConnector clientConn = CNetworkManager.getInstance().getConnector();
                try {
                    clientConn.open();

                    CPacketData recvPacket = clientConn.sendRecvMsg("QT08",
                            new String[]{reqEventInfo.code});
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
                // Progress must be hidden before the re-query below, or getData would return at
                // once.
                hideProgress();

                mListView.setEmptyViewTitleNoData();
                mListView.onRefreshComplete();

                // The item changed while this query ran: discard it and query the current item.
                if (reqEventInfo != mEventInfo) {
                    // The comparison is by reference, so any new CEventInfo object triggers a
                    // re-query, even one with the same code.
                    getData(false);
                    return;
                }

                // A result code of 0 with data is success; otherwise the error string is shown in
                // an alert.
                if (result.result == 0 && result.data != null) {
                    CTR_QT08 packet = (CTR_QT08)result.data;
                    mEventInfo.name = packet.name;
                    mEventInfo.codeType = packet.codeType;
                    // A fresh summary built from the reply. basePrice is left unset here.
                    mTopSummaryInfo = new CTopSummaryInfo();
                    mTopSummaryInfo.currPrice = packet.currPrice;
                    mTopSummaryInfo.change = packet.change;
                    mTopSummaryInfo.changeRatio = packet.changeRatio;
                    mTopSummaryInfo.changeType = packet.changeType;
                    if (mTopSummaryView != null) {
                        mTopSummaryView.updateView(mEventInfo, mTopSummaryInfo);
                    }
                    // With isAppend false, the reply's packet becomes the cache and its rows
                    // replace the old ones.
                    if (mRecvTR != null && isAppend) {
                        mRecvTR.rowList.addAll(packet.rowList);
                    } else {
                        mRecvTR = packet;
                    }

                    if (mListAdapter == null) {
                        mListAdapter = new CConclutionListAdapter(mContext, mRecvTR);
                        mRealListView.setAdapter(mListAdapter);
                    } else {
                        mListAdapter.updatePacketData(mRecvTR);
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
        if (packetData == null) {
            return;
        }
        if (CLog.mUseLogSetting) {
            CLog.d(TAG, "pushPacketData:actionID=" + packetData.getActionID());
        }

        Object packet = packetData.getPacketBody();
        // Only CTR_4097 bodies are acted on; other push types are ignored.
        if (packet instanceof CTR_4097) {
            // 현재가 갱신
            CTR_4097 recvPacket = (CTR_4097)packet;
            pushInternalCurrPrice(recvPacket);
        }
    }

    protected void pushInternalCurrPrice(CTR_4097 packet) {
        // Pushes for other item codes are dropped, as are all pushes until a reply has filled
        // mTopSummaryInfo.
        if ((mEventInfo == null) || !mEventInfo.code.equals(packet.code)) {
            return;
        }
        if (mTopSummaryInfo == null) {
            return;
        }
        // basePrice survives from the previous summary, and the other fields are taken from the
        // push.
        String basePrice = mTopSummaryInfo.basePrice;
        mTopSummaryInfo = new CTopSummaryInfo();
        mTopSummaryInfo.currPrice = packet.currPrice;
        mTopSummaryInfo.change = packet.change;
        mTopSummaryInfo.changeRatio = packet.changeRatio;
        mTopSummaryInfo.changeType = packet.changeType;
        mTopSummaryInfo.basePrice = basePrice;
        if (mTopSummaryView != null) {
            mTopSummaryView.updateView(mTopSummaryInfo);
        }

        // 체결 리스트 업데이트
        if (mListAdapter != null && mRecvTR != null) {
            // A new row built from the push. Its time comes from siseTime and its price from
            // currPrice.
            CTR_QT08.RowData item = new CTR_QT08.RowData();
            item.changeType = packet.changeType;
            item.time = packet.siseTime;
            item.price = packet.currPrice;
            item.change = packet.change;
            item.changeRatio = packet.changeRatio;
            item.volume = packet.volume;
            item.bidAskType = packet.bidAskType;
            // The newest row goes first, so the list reads newest to oldest.
            mRecvTR.rowList.add(0, item);
            // Only one row is removed per push. For example, 20 cached rows become 21 and the
            // last, oldest row is removed, leaving 20. A reply with 30 rows shrinks by one row per
            // push.
            if (mRecvTR.rowList.size() > MAX_ROLLING_COUNT) {
                mRecvTR.rowList.remove(mRecvTR.rowList.size() - 1);
            }
            mListAdapter.notifyDataSetChanged();
            // Scrolls back to the top so the new row is visible.
            mRealListView.setSelection(0);
        }
    }

    @Override
    public void updateViewFlag(int flag) {
        // The flag is not read. The item is re-read from CDataManager and the list reloads.
        mEventInfo = CDataManager.getInstance().getEventInfo();
        // 종목 자동 변경여부에 따라 무조건 데이터를 다시 받아오도록한다.
        getData(false);
    }

    /**
     * Upper bound applied after each pushed row is inserted.
     */
    public static final int MAX_ROLLING_COUNT = 20;

    @Override
    public void preContentPageOut() {
        // Push delivery stops when the page is left.
        CNetworkManager.getInstance().doStopPush();
    }
}
