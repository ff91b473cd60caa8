/*
 * After-hours variant of the parent view: same layout, limit-price buttons, callbacks and adapter
 * handling, but it loads with "QT05" and takes order-book pushes from CTR_4098 instead of
 * CTR_4198. Its getData repeats the parent's flow: clear the header state, request, rebuild
 * mRowList as reversed asks then bids, then reset the adapter. Unlike the parent, it does not add
 * the event to the recently viewed list. Trade pushes (CTR_4097) still refresh the header price
 * and keep the loaded basePrice.
 */
package common.UI.Interest.Current;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.AttributeSet;

import common.Data.CAskEventInfo;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_4097;
import common.Data.Network.Res.CTR_4098;
import common.Data.Network.Res.CTR_QT05;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.Interest.CTopSummaryInfo;
import common.Util.CDialogUtil;
import common.Util.CFormatUtil;
import common.Util.CLog;

import java.util.Collections;

/**
 *
 * 관심 > 현재가 > 시간외 실시간 호가 정보
 *
 */
public class CInterestSimpleOverAskingPriceView extends CInterestSimpleAskingPriceView {
    private static final String TAG = "CInterestSimpleOverAskingPriceView";

    public CInterestSimpleOverAskingPriceView(final Context context) {
        super(context);
        // Set only after super(...) returns, so it is still false while the parent's initView and
        // initAfterView run.
        mIsOvertime = true;
    }

    public CInterestSimpleOverAskingPriceView(final Context context, final Bundle extras) {
        super(context, extras);
        mIsOvertime = true;
    }

    public CInterestSimpleOverAskingPriceView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mIsOvertime = true;
    }

    // 시간외 호가 Data 호출
    @Override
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

                    // Returns the QT05 body directly; finally closes the connection on success and
                    // on exception alike.
                    return conn.sendRecvMsg("QT05", new String[]{mEventInfo.code}).getPacketBody();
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

                // Success needs result code 0 and non-null data. Otherwise an alert shows
                // result.errorStr, and the callback's failure fires only when that alert is
                // dismissed.
                if ( result.result == 0 && result.data != null ) {
                    CTR_QT05 qt05 = (CTR_QT05) result.data;
                    mAskEventInfo = new CAskEventInfo(qt05);

                    mTopSummaryInfo = new CTopSummaryInfo();
                    mTopSummaryInfo.currPrice = qt05.currPrice;
                    mTopSummaryInfo.change = qt05.change;
                    mTopSummaryInfo.changeRatio = qt05.changeRatio;
                    mTopSummaryInfo.changeType = qt05.changeType;
                    mTopSummaryInfo.basePrice = qt05.basePrice;

                    if ( mUpperPriceText != null ) {
                        mUpperPriceText.setText(CFormatUtil.getLongNumFormat(qt05.upperPrice));
                        mLowerPriceText.setText(CFormatUtil.getLongNumFormat(qt05.lowerPrice));
                    }

                    mRowList.clear();
                    int size = qt05.askRowList.size();
                    for ( int i = 0; i < size; i++ ) {
                        CTR_QT05.RowData row = qt05.askRowList.get(i);
                        CAskingPriceInfo info = new CAskingPriceInfo(row.price, row.size);
                        mRowList.add(info);
                    }
                    // Reversing only the ask part gives, for asks [a1, a2] and bids [b1, b2], the
                    // order [a2, a1, b1, b2].
                    Collections.reverse(mRowList);

                    size = qt05.bidRowList.size();
                    for ( int i = 0; i < size; i++ ) {
                        CTR_QT05.RowData row = qt05.bidRowList.get(i);
                        CAskingPriceInfo info = new CAskingPriceInfo(row.price, row.size);
                        mRowList.add(info);
                    }
                    // true rebuilds the adapter with this response's current and base prices.
                    updateAskingPrice(qt05.currPrice, qt05.basePrice, qt05.totAskSize, qt05.totBidSize, true);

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

        if ( callBack == null ) {
            CConnAsyncTask task = new CConnAsyncTask(mContext);
            task.execute(connectorLister);
        } else {
            CConnAsyncTask task = new CConnAsyncTask();
            task.execute(connectorLister);
        }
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
        else if (packetData.getPacketBody() instanceof CTR_4098) {
            CTR_4098 ctr_4098 = (CTR_4098) packetData.getPacketBody();
            pushInternalAskingPrice(ctr_4098);
        }
    }

    @Override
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
    protected void pushInternalAskingPrice(CTR_4098 ctr_4098) {
        if ((mEventInfo != null) && (mEventInfo.code.equals(ctr_4098.code))) {
            // 헤더 시세정보가 없을 경우
            if ((mTopSummaryInfo == null))
                return;

            mRowList.clear();
            int size = ctr_4098.askRowList.size();
            for ( int i = 0; i < size; i++ ) {
                CTR_4098.RowData row = ctr_4098.askRowList.get(i);
                CAskingPriceInfo info = new CAskingPriceInfo(row.price, row.size);
                mRowList.add(info);
            }
            Collections.reverse(mRowList);

            size = ctr_4098.bidRowList.size();
            for ( int i = 0; i < size; i++ ) {
                CTR_4098.RowData row = ctr_4098.bidRowList.get(i);
                CAskingPriceInfo info = new CAskingPriceInfo(row.price, row.size);
                mRowList.add(info);
            }

            updateAskingPrice(mTopSummaryInfo.currPrice, mTopSummaryInfo.basePrice, ctr_4098.totAskSize, ctr_4098.totBidSize, false);
        }
    }
}
