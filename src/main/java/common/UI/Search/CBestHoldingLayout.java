/*
 * Shows a ranked stock list and the current market index for one of two markets, which two radio
 * buttons select, and opens a stock's detail menu when a row is tapped. On first attach it builds
 * the views and then starts two separate async requests. IX02 fills the index labels through
 * setTopStateLabelInfo, and V004 rebuilds the list adapter. Both requests read the shared
 * mMarketType, which each button sets before running them again. Only the V004 request checks the
 * progress indicator, so the index request still runs when the list request is skipped.
 */
package common.UI.Search;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.Network.Res.CTR_IX02;
import common.Data.Network.Res.CTR_V004;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.CBaseActivity;
import common.UI.Component.CTextView;
import common.UI.Component.Content.CBaseView;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CFormatUtil;
import common.Util.CLog;

import java.util.ArrayList;

public class CBestHoldingLayout extends CBaseView {

    private static final String TAG = CBestHoldingLayout.class.getSimpleName();
    /**
     * Market codes sent as the first V004 field; mMarketType holds one of these, and
     * doPowerRankJisu maps it to an IX02 index code.
     */
    private final static String KOSPI_VALUE = "1";
    private final static String KOSDAQ_VALUE = "2";
    /**
     * Index code for the IX02 request, written inside run() from mMarketType just before the
     * message is sent.
     */
    private String mInputType;

    private Context mContext;
    /**
     * Replaced by a new adapter on each successful V004 response; the row click listener reads
     * items from whichever adapter is current.
     */
    private CBestListAdapter bestListAdapter;

    /**
     * Starts as KOSPI, so the first load after attach requests the KOSPI list and index.
     */
    private String mMarketType = KOSPI_VALUE;

    private ListView mListView;
    private RadioButton mKospiButton;
    private RadioButton mKosdaqButton;
    private CTextView mCurrIndexLabel;
    private TextView mChangeLabel;

    public CBestHoldingLayout(Context context) {
        super(context);
        mContext = context;
    }

    public CBestHoldingLayout(Context context, Bundle savedInstanceState) {
        super(context, savedInstanceState);
        mContext = context;
    }

    public CBestHoldingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * initView runs before both requests so the list and labels exist when their callbacks write
     * to them.
     */
    @Override
    protected void onFirstAttachedToWindow() {
        super.onFirstAttachedToWindow();

        initView();
        doPowerRankJisu();
        getDataInterest(mMarketType, "D");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

    }

    private void initView() {

        // Inflated without a parent and then added with explicit MATCH_PARENT params so the
        // content fills this view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.ui_best_holding_layout, null, false);
        addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        mKospiButton = (RadioButton) view.findViewById(R.id.power_search_kospi_button);
        mKosdaqButton = (RadioButton) view.findViewById(R.id.power_search_kosdaq_button);

        mCurrIndexLabel = (CTextView) view.findViewById(R.id.trend_index_top_currIndex_label);
        mChangeLabel = (TextView) view.findViewById(R.id.trend_index_top_change_label);

        //----------------------------------------------------------------------------------------------
        // ListView 관련 처리
        //----------------------------------------------------------------------------------------------
        mListView = (ListView) findViewById(R.id.ui_best_list);
        // A tap stores the row's code and name as the shared event info in CDataManager before
        // asking the hosting CBaseActivity to switch menus with the three fixed depth ids.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter built from the latest V004 response.
                CBestListData info = bestListAdapter.getItem(position);
                CEventInfo mEventInfo = new CEventInfo(info.strCompanyCode, info.strCompanyName);
                CDataManager.getInstance().setEventInfo(mEventInfo);

                Bundle bundle = new Bundle();
                bundle.putInt("_intent_one_depth_id", 2000000);
                bundle.putInt("_intent_two_depth_id", 2010000);
                bundle.putInt("_intent_three_depth_id", 2010010);
                ((CBaseActivity) getContext()).doSelectMenu(bundle);
            }
        });

        // Each market button sets mMarketType first because both requests read it when they build
        // their parameters.
        mKospiButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMarketType = KOSPI_VALUE;

                doPowerRankJisu();
                getDataInterest(mMarketType, "D");
            }
        });
        mKosdaqButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mMarketType = KOSDAQ_VALUE;

                doPowerRankJisu();
                getDataInterest(mMarketType, "D");
            }
        });
    }

    /**
     * 잔고데이터 요청 - V004
     *
     * @param marketType (String) 시장구분(KOSPI: 1, KOSDAQ: 2)
     * @param searchType (String) 검색일(D: 일, W: 주, M: 월)
     */
    private void getDataInterest(final String marketType, final String searchType) {
        CLog.w(TAG, "## getDataInterest() -  marketType : " + marketType + " / searchType : " + searchType);

        // progress 가 show 상태일 때는 요청하지 않음
        if (isShowProgress())
            return;
        // progress show
        showProgress();

        // run() opens a connector, sends V004 with the two parameters and returns the packet body,
        // which view() then receives as result.data.
        CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {

            @Override
            public Object run() throws Exception {
                IClientConnector conn = CNetworkManager.getInstance().getConnector();
                try {
                    conn.open();

                    // 네트워크 전문 송수신 후 받은결과 리턴
                    return conn.sendRecvMsg("V004", new String[]{marketType, searchType}).getPacketBody();
                } catch (Exception e) {
                    // The exception is rethrown unchanged so it leaves run() for CConnAsyncTask to
                    // handle, while finally still closes the connector.
                    throw e;// 에러 처리하지 않고 넘긴다.
                } finally {
                    if (conn != null) {
                        conn.close();
                    }
                }
            }

            @Override
            public void view(CConnAsyncTask.CQueryResult result) {
                // Progress is hidden before the result is checked, so both the success and the
                // error branch clear it.
                super.view(result);

                // progress hide
                ((CBaseActivity) mContext).hideProgress();

                // Success needs a zero result and non-null data; anything else shows
                // result.errorStr in an alert and leaves the previous list in place.
                if (result.result == 0 && result.data != null) {
                    CTR_V004 pkbRecvTr = (CTR_V004) result.data;
                    CLog.w(TAG, " - ## Best Sub - Interest - pkbRecvTr.listCnt  : " + pkbRecvTr.listCnt);
                    ArrayList<CBestListData> listViewInfo = new ArrayList<CBestListData>();

                    // When listCnt is zero, the empty list still replaces the adapter below and
                    // clears the old rows.
                    if (pkbRecvTr.listCnt > 0) {

                        // listCnt drives the loop, so rowList must hold at least that many rows.
                        for (int i = 0; i < pkbRecvTr.listCnt; i++) {
                            // The ratio is reformatted to two decimals, e.g. "3.5" becomes "3.50";
                            // a non-numeric ratio makes Float.valueOf throw.
                            listViewInfo.add(new CBestListData(
                                    CFormatUtil.getNumberEscZero(pkbRecvTr.rowList.get(i).useCnt),                   // 등락
                                    CFormatUtil.getNumberEscZero(pkbRecvTr.rowList.get(i).seqNo),                     // 순위
                                    pkbRecvTr.rowList.get(i).code,                      // 종목코드
                                    pkbRecvTr.rowList.get(i).name,                      // 종목명
                                    pkbRecvTr.rowList.get(i).currPrice,                 // 현재가
                                    pkbRecvTr.rowList.get(i).changeType,                // 전일대비 상승하락 타입
                                    String.format("%.02f", Float.valueOf(pkbRecvTr.rowList.get(i).changeRatio)))   // 등락
                            );
                        }
                    }

                    bestListAdapter = new CBestListAdapter(mContext, R.layout.ui_village_best_sub_list, listViewInfo);
                    mListView.setAdapter(bestListAdapter);


                    // The full packet dump is logged only when logging is enabled.
                    if (CLog.mUseLogSetting)
                        CLog.d(TAG, pkbRecvTr.toRecvString());

                } else {
                    CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
                }
            }
        };
        new CConnAsyncTask().execute(new CConnAsyncTask.CConnectorListener[]{listener});
    }

    /**
     * 잔고 지수 가져오기 - IX02
     */
    private void doPowerRankJisu() {
        // Unlike getDataInterest, this request neither checks nor shows progress, so it is sent on
        // every call.
        CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {

            @Override
            public Object run() throws Exception {
                IClientConnector conn = CNetworkManager.getInstance().getConnector();
                try {
                    conn.open();

                    // Any market value other than "1" selects "301"; the fixed "01" goes out as
                    // the first field unchanged.
                    if(mMarketType.equals(KOSPI_VALUE))
                        mInputType = "101"; //101 KOSPI 지수
                    else
                        mInputType = "301"; //301 KOSDAQ 지수

                    return conn.sendRecvMsg("IX02", new String[]{"01", mInputType}).getPacketBody();// 받은결과 리턴
                } catch (Exception e) {
                    throw e;// 에러 처리하지 않고 넘긴다.
                } finally {
                    if (conn != null) {
                        conn.close();
                    }
                }
            }

            @Override
            public void view(CConnAsyncTask.CQueryResult result) {
                if (result.result == 0 && result.data != null) {
                    CTR_IX02 recvPacket = (CTR_IX02) result.data;

                    if (recvPacket != null) {
                        if (recvPacket.rowList != null) {
                            // Every row updates the same two labels, so when there are several
                            // rows the last one stays on screen.
                            int nSize = recvPacket.rowList.size();

                            for (int i = 0; i < nSize; i++) {
                                CTR_IX02.RowData info = recvPacket.rowList.get(i);

                                String currIndex = info.currPrice;              // 현재가
                                String change = info.change;                    // 대비
                                String changeRatio = info.changeRatio;          // 등락률
                                String changeType = info.changeType;            // 전일대비 상승/하락 Type

                                // changeType must be an integer string because it is parsed here,
                                // before setTopStateLabelInfo is entered.
                                setTopStateLabelInfo(Integer.parseInt(changeType), currIndex, change, changeRatio);
                            }
                        }
                    }
                } else {
                    // Same failure rule as the list request: the alert shows result.errorStr and
                    // the labels keep their old values.
                    CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
                }
            }
        };
        new CConnAsyncTask().execute(new CConnAsyncTask.CConnectorListener[]{listener});
    }

    /**
     * 차트 상단의 mCurrIndexLabel 세팅하는 함수
     *
     * @param changeType
     * @param currIndex
     * @param change
     * @param changeRatio
     */
    private void setTopStateLabelInfo(int changeType, String currIndex, String change, String changeRatio) {
        // Both labels take their colour from the same changeType before any text is set; an
        // exception during formatting is only logged, and the labels keep whatever was applied
        // before it.
        try {
            // TextView 의 RISE, FALL, UNCHG 컬러 세팅
            CFormatUtil.showChangeTypeColor(getContext(), mCurrIndexLabel, changeType);
            CFormatUtil.showChangeTypeColor(getContext(), mChangeLabel, changeType);

            // 상단 mCurrIndexLabel 의 TextView 의 값 세팅 및 포맷
            mCurrIndexLabel.setText(CFormatUtil.getFloatNumFormat(currIndex));

            // 상단 mChangeLabel 의 TextView 의 값 세팅 및 포맷, 하락과 상승에 대한 arrow 표시를 하기위해 +, - 기호를 셋팅
            CFormatUtil.showChangeTypeArrow(getContext(), mChangeLabel, changeType);
            // Builds "<change>(<ratio>%)", where %% emits a literal percent sign after the
            // formatted ratio.
            mChangeLabel.setText(String.format("%s(%s%%)", CFormatUtil.getFloatNumFormat(change), CFormatUtil.getFloatNumFormat(changeRatio)));
        } catch (Exception e) {
            CLog.w(TAG, "데이터 오류 : " + e.getMessage());
        }
    }
}
