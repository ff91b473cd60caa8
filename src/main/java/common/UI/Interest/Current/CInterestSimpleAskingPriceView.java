/*
 * Shows the order book (ask and bid rows) for the instrument in mEventInfo, together with its
 * upper and lower limit prices, and keeps it current from pushed packets. getData sends a "QT04"
 * request on a CConnAsyncTask, then fills mTopSummaryInfo, the two limit texts and mRowList (asks
 * reversed, then bids), and passes them to updateAskingPrice, which builds or refreshes the
 * adapter. pushPacketData sends CTR_4097 packets to the header price state and CTR_4198 packets to
 * a rebuild of mRowList. Both handlers drop packets while mTopSummaryInfo is null, so pushes count
 * only after a successful load. Taps on a limit-price area or on a list row reach the callback
 * from setAskingPriceCallback as a CAskingPriceInfo.
 */
package common.UI.Interest.Current;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import common.Data.CAskEventInfo;
import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.Network.CPacketBody;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_4097;
import common.Data.Network.Res.CTR_4198;
import common.Data.Network.Res.CTR_QT04;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.CInitManager;
import common.UI.Component.Content.CBaseView;
import common.UI.Interest.CTopSummaryInfo;
import common.UI.Menu.IContentPageEventListener;
import common.UI.R;
import common.UI.Search.CEventDataManager;
import common.Util.CDialogUtil;
import common.Util.CFormatUtil;
import common.Util.CLog;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 *
 * 관심 > 현재가 > 실시간 호가 정보
 *
 */
public class CInterestSimpleAskingPriceView extends CBaseView implements ISimpleAskingBaseLayout, IContentPageEventListener {
    protected static final String TAG = "CInterestSimpleAskingPriceView";
    public static final int MAX_ROLLING_COUNT = 10;                     // 호가 롤링 최대 Count
    /**
     * Cleared at the start of each getData and set only after a successful response, so
     * getAskEventInfo returns null while a request is pending or after it has failed.
     */
    protected CAskEventInfo mAskEventInfo;                              // 호가 기본정보
    /**
     * Header price state, also used as a gate: the push handlers return early while it is null,
     * and its basePrice comes only from the last loaded response.
     */
    protected CTopSummaryInfo mTopSummaryInfo;

    protected Context mContext;

    /**
     * Its code is sent in each request and compared against the code of every push packet;
     * onUpdateEventChanged, updateViewFlag(int) and onLayoutActivityResult replace it.
     */
    protected CEventInfo mEventInfo;

    protected LinearLayout mUpperPriceLayout;    // 상한가 영역
    protected LinearLayout mLowerPriceLayout;    // 하한가 영역
    protected TextView mUpperPriceText;          // 상한가
    protected TextView mLowerPriceText;          // 하한가
    protected ListView mListView;
    /**
     * The adapter is created with this same list instance, and the list is rebuilt in place by
     * clear and add rather than replaced.
     */
    protected List<CAskingPriceInfo> mRowList = new ArrayList<CAskingPriceInfo>();
    protected CSimpleAskingPriceListAdapter mAdapter;
    protected boolean mIsOvertime;							// 시간외 구분
    protected IAskingPriceCallback mAskingPriceCallback;

    public CInterestSimpleAskingPriceView(final Context context) {
        super(context);
        mContext = context;

        // Called from the constructor, so an override in a subclass runs before that subclass's
        // field initializers and constructor body have run.
        initView();
        initAfterView();
    }

    public CInterestSimpleAskingPriceView(final Context context, final Bundle extras) {
        super(context, extras);
        mContext = context;

        initView();
        initAfterView();
    }

    public CInterestSimpleAskingPriceView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        initView();
        initAfterView();
    }

    public CAskEventInfo getAskEventInfo() {
        return mAskEventInfo;
    }

    public void setAskingPriceCallback(IAskingPriceCallback callback) {
        mAskingPriceCallback = callback;
    }

    protected void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with a null root, so the view gets no layout params from a parent and is added
        // here with explicit MATCH_PARENT params.
        View view = inflater.inflate(R.layout.ui_interest_current_simple_asking_price_main, null, false);
        addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 상한가
        mUpperPriceLayout = (LinearLayout) findViewById(R.id.upper_price_layout);
        // 하한가
        mLowerPriceLayout = (LinearLayout) findViewById(R.id.lower_price_layout);
        mUpperPriceText = (TextView) findViewById(R.id.upper_price_text);
        mLowerPriceText = (TextView) findViewById(R.id.lower_price_text);
        mListView = (ListView) findViewById(R.id.asking_price_listview);

        mUpperPriceLayout.setOnClickListener(mClickListener);
        mLowerPriceLayout.setOnClickListener(mClickListener);

        // getData reads mEventInfo.code, so a non-null event must be in place before any load.
        mEventInfo = CDataManager.getInstance().getEventInfo();
    }

    protected void initAfterView() {

    }

    // 상/하한선 버튼 리스너
    protected OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            TextView priceText = null;
            if ( viewId == R.id.upper_price_layout ) {
                priceText = mUpperPriceText;
            } else if ( viewId == R.id.lower_price_layout ) {
                priceText = mLowerPriceText;
            }

            if ( priceText != null && mAskingPriceCallback != null ) {
                String orderPrice = CResUtil.eraseNoneNumericString(priceText.getText().toString());
                CAskingPriceInfo askingPriceInfo = new CAskingPriceInfo(orderPrice, "0");
                mAskingPriceCallback.onSelected(askingPriceInfo);
            }
        }
    };

    // 호가리스트 선택 콜백
    protected CSimpleAskingPriceListAdapter.OnPopupClickListener mPopupClickListener = new CSimpleAskingPriceListAdapter.OnPopupClickListener() {
        // Reads the row's CAskingPriceInfo from the view tag and passes it on unchanged; the
        // MotionEvent is not used.
        @Override
        public void onClick(View view, MotionEvent event) {
            CAskingPriceInfo info = (CAskingPriceInfo) view.getTag();
            if ( mAskingPriceCallback != null ) {
                mAskingPriceCallback.onSelected(info);
            }
        }
    };

    @Override
    public boolean onLayoutBackPressed() {
        return false;
    }

    // 호가 Data 호출
    protected void getData(IAskingRequestEventInfoTrCallBack callBack) {
        if ( callBack == null ) showProgress();
        mAskEventInfo = null;
        mTopSummaryInfo = null;

        CConnAsyncTask.CConnectorListener connectorLister = new CConnAsyncTask.CConnectorListener() {

            @Override
            public Object run() throws Exception {
                IClientConnector conn = CNetworkManager.getInstance().getConnector();

                try {
                    conn.open();

                    CPacketBody packetBody = conn.sendRecvMsg("QT04", new String[]{mEventInfo.code}).getPacketBody();

                    // 최근 조회 종목에 추가
                    try {
                        // A failure while recording the recently viewed event is only logged, so
                        // it cannot fail the quote request.
                        CEventDataManager.addLatelyEvent(mContext, mEventInfo);
                    } catch ( Exception e ) {
                        CLog.e(TAG, "lately event add" , e);
                    }
                    return packetBody;
                } catch ( Exception e ) {
                    throw e;
                } finally {
                    if ( conn != null ) {
                        conn.close();
                    }
                }
            }

            @Override
            public void view(CConnAsyncTask.CQueryResult result) {
                super.view(result);

                // 접속 중지용 다이얼로그 숨김
                if ( callBack == null ) hideProgress();

                // Success needs result code 0 and non-null data. Otherwise result.errorStr is
                // shown in an alert, and the callback's failure is reported only once that alert
                // is dismissed.
                if ( result.result == 0 && result.data != null ) {
                    CTR_QT04 qt04 = (CTR_QT04) result.data;
                    mAskEventInfo = new CAskEventInfo(qt04);

                    mTopSummaryInfo = new CTopSummaryInfo();
                    mTopSummaryInfo.currPrice = qt04.currPrice;
                    mTopSummaryInfo.change = qt04.change;
                    mTopSummaryInfo.changeRatio = qt04.changeRatio;
                    mTopSummaryInfo.changeType = qt04.changeType;
                    mTopSummaryInfo.basePrice = qt04.basePrice;

                    if ( mUpperPriceText != null ) {
                        mUpperPriceText.setText(CFormatUtil.getLongNumFormat(qt04.upperPrice));
                        mLowerPriceText.setText(CFormatUtil.getLongNumFormat(qt04.lowerPrice));
                    }

                    mRowList.clear();
                    int size = qt04.askRowList.size();
                    for ( int i = 0; i < size; i++ ) {
                        CTR_QT04.RowData row = qt04.askRowList.get(i);
                        CAskingPriceInfo info = new CAskingPriceInfo(row.price, row.size);
                        mRowList.add(info);
                    }
                    // Reversing only the ask part puts the asks in reverse of their received order
                    // above the bids. For example, asks [a1, a2, a3] and bids [b1, b2] end as [a3,
                    // a2, a1, b1, b2], so a1 sits next to b1.
                    Collections.reverse(mRowList);

                    size = qt04.bidRowList.size();
                    for ( int i = 0; i < size; i++ ) {
                        CTR_QT04.RowData row = qt04.bidRowList.get(i);
                        CAskingPriceInfo info = new CAskingPriceInfo(row.price, row.size);
                        mRowList.add(info);
                    }

                    // true forces a new adapter, so the compare and base prices from this response
                    // replace those of any earlier instrument.
                    updateAskingPrice(qt04.currPrice, qt04.basePrice, qt04.totAskSize, qt04.totBidSize, true);

                    updateViewAfterLoading();

                    if ( callBack != null ) {
                        callBack.onRequestProcessComplete();
                    }
                } else {
                    CDialogUtil.showAlertMsg(mContext, result.errorStr, 0, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if ( callBack != null ) callBack.onRequestProcessFailed();
                        }
                    });
                }
            }
        };

        // The Context-taking task goes with the progress dialog path; the callback path uses the
        // no-argument task.
        if ( callBack == null ) {
            CConnAsyncTask task = new CConnAsyncTask(mContext);
            task.execute(connectorLister);
        } else {
            CConnAsyncTask task = new CConnAsyncTask();
            task.execute(connectorLister);
        }
    }

    @Override
    public void onUpdateEventChanged(CEventInfo event) {
        mEventInfo = event;
        getData(null);
    }

    @Override
    public void onUpdateEventChanged(CEventInfo event, IAskingRequestEventInfoTrCallBack callBack) {
        mEventInfo = event;
        getData(callBack);
    }

    @Override
    public void updateViewFlag(int showFlag) {
        mEventInfo = CDataManager.getInstance().getEventInfo();
        getData(null);
    }

    @Override
    public void updateViewFlag(int showFlag, IAskingRequestEventInfoTrCallBack callBack) {
        getData(callBack);
    }

    protected void updateViewAfterLoading() {
        // Runs 100 ms later, presumably so the new adapter is laid out before the visible
        // positions are read. With 20 rows and rows 0 to 7 visible, 20 - (7 - 0) = 13 and 13 / 2 =
        // 6 is selected, which scrolls the list toward its middle.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mListView != null && mListView.getAdapter() != null ) {
                    int scrollSpace = mListView.getAdapter().getCount() - (mListView.getLastVisiblePosition() - mListView.getFirstVisiblePosition());
                    mListView.setSelection( scrollSpace/2 );
                }
            }
        }, 100);
    }


    @Override
    public void pushPacketData(CPacketData packetData) {
        if (packetData == null)
            return;

        if (CLog.mUseLogSetting) {
            CLog.d(TAG, "pushPacketData:actionID=" + packetData.getActionID());
        }

        // 주식체결
        if (packetData.getPacketBody() instanceof CTR_4097) {
            CTR_4097 oCTR_4097 = (CTR_4097) packetData.getPacketBody();
            pushInternalCurrPrice(oCTR_4097);
        }
        // 실시간호가
        else if (packetData.getPacketBody() instanceof CTR_4198) {
            CTR_4198 ctr_4198 = (CTR_4198) packetData.getPacketBody();
            pushInternalAskingPrice(ctr_4198);
        }
    }

    /**
     * Replaces the header state with the trade's price fields but carries over basePrice from the
     * loaded response, since the packet's base is not read. The list and adapter are not touched
     * here; the new current price reaches the adapter on the next order-book push.
     */
    protected void pushInternalCurrPrice(CTR_4097 ctr_4097) {
        if ((mEventInfo != null) && (mEventInfo.code.equals(ctr_4097.code))) {
            if (mTopSummaryInfo == null)
                return;

            String basePrice = mTopSummaryInfo.basePrice;
            mTopSummaryInfo = new CTopSummaryInfo();
            mTopSummaryInfo.currPrice = ctr_4097.currPrice;
            mTopSummaryInfo.change = ctr_4097.change;
            mTopSummaryInfo.changeRatio = ctr_4097.changeRatio;
            mTopSummaryInfo.changeType = ctr_4097.changeType;
            mTopSummaryInfo.basePrice = basePrice;
        }
    }

    // 리얼 호가 처리
    protected void pushInternalAskingPrice(CTR_4198 ctr_4198) {
        if ((mEventInfo != null) && (mEventInfo.code.equals(ctr_4198.code))) {
            // 헤더 시세정보가 없을 경우
            if ((mTopSummaryInfo == null))
                return;

            mRowList.clear();
            int size = ctr_4198.askRowList.size();
            for ( int i = 0; i < size; i++ ) {
                CTR_4198.RowData row = ctr_4198.askRowList.get(i);
                CAskingPriceInfo info = new CAskingPriceInfo(row.price, row.size);
                mRowList.add(info);
            }
            Collections.reverse(mRowList);

            size = ctr_4198.bidRowList.size();
            for ( int i = 0; i < size; i++ ) {
                CTR_4198.RowData row = ctr_4198.bidRowList.get(i);
                CAskingPriceInfo info = new CAskingPriceInfo(row.price, row.size);
                mRowList.add(info);
            }

            updateAskingPrice(mTopSummaryInfo.currPrice, mTopSummaryInfo.basePrice, ctr_4198.totAskSize, ctr_4198.totBidSize, false);
        }
    }

    /**
     * A new adapter, with mRowList, the current price as compare value and the base price, is
     * built when none exists or updateCompareValue is true. Otherwise only the compare value is
     * updated. The total ask and bid sizes are accepted but not used, and nothing happens without
     * a list view.
     */
    protected void updateAskingPrice(String currPrice, String basePrice, String totAskSize, String totBidSize, boolean updateCompareValue) {
        if ( mListView == null ) return;

        int compValue = CResUtil.getInt(currPrice);
        int baseValue = CResUtil.getInt(basePrice);

        if ( mAdapter == null || updateCompareValue ) {
            mAdapter = new CSimpleAskingPriceListAdapter(mContext, mRowList, compValue, baseValue);

            mAdapter.setOnPopupClickListener(mPopupClickListener);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.updateCompareValue(compValue);
        }
    }

    @Override
    public void preContentPageOut() {
        // 시간외에도 Push 중지
        CNetworkManager.getInstance().doStopPush();
    }

    @Override
    public boolean onLayoutActivityResult(int requestCode, int resultCode, Intent data) {
        // Picks up the event that may have changed in CDataManager but does not reload; the new
        // event is fetched only by the next updateViewFlag or onUpdateEventChanged call.
        if (requestCode == CInitManager.REQUEST_CODE_INTEREST_CURRENT) {
            mEventInfo = CDataManager.getInstance().getEventInfo();
        }

        return false;
    }
}
