/*
 * Index chart view that switches between KOSPI (mode 1, code 101) and KOSDAQ (mode 2, code 301)
 * with two toggle buttons. It shows the index price, change and change ratio at the top and feeds
 * chart rows to the inherited chart view. getData opens a connector and sends two async requests:
 * IX02 for the current index values and IX04 for chart rows. mAsyncCallback handles each reply on
 * the UI thread, updating the top view from IX02 and storing or accumulating IX04 data before
 * passing it to the chart. Live 4099 pushes for the selected index update both the top view and
 * the chart, and back press returns the current mode to the caller.
 */
package common.UI.Chart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_4099;
import common.Data.Network.Res.CTR_IX02;
import common.Data.Network.Res.CTR_IX04;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientAsyncCallback;
import common.Network.Connector.IClientConnector;
import common.UI.Interest.CTopSummaryInfo;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CFormatUtil;
import common.Util.CLog;

public class CLandChartJisuMain extends CLandChartMainAbstract {
    private static final String TAG = CLandChartMain.class.getSimpleName();

    // 상단 코스피, 코스닥 선택, 설정 버튼 클릭 리스너
    private View.OnClickListener mTopViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button is disabled while the click is handled. The setting button is enabled again
            // at the end; the index buttons keep the state set by setKospi/setKosdaq.
            v.setClickable(false);    // 여러번 눌림 방지

            // Picking an index sets the mode and buttons first, then reloads, so both requests
            // carry the new index code.
            int viewId = v.getId();
            if (viewId == R.id.kospi_btn) { //코스피 토글버튼
                setKospi();
                getDataInit();
            }
            else if (viewId == R.id.kosdaq_btn) { //코스닥 토글버튼
                setKosdaq();
                getDataInit();
            }
            else if (viewId == R.id.setting_btn) { //설정 버튼
                mChartSettingHolder.showDep1();
            }

            if (viewId == R.id.setting_btn) v.setClickable(true);    // 여러번 눌림 방지
        }
    };

    /**
     * Holds the last IX04 dataset given to the chart. Load type 0 replaces it, and other load
     * types append rows to it.
     */
    private CTR_IX04 mRecvTR;

    /**
     * 상단 view, 2차 레이아웃의 view
     */
    private CTopViewHolder mTopViewHolder;

    /**
     * 상단 내용 정보
     */
    private CTopSummaryInfo mTopSummaryInfo;

    /***
     * 코스피,코스닥 채널 구분 (1: 코스피, 2: 코스닥)
     */
    private int mMode = 1;

    /**
     * kospi 차트 세팅
     */
    public void setKospi()
    {
        // The selected button becomes unclickable and the other clickable, which also re-enables a
        // button the click listener disabled. Before initViewSub has built the holder, only the
        // mode changes.
        mMode = 1;

        if(mTopViewHolder != null && mTopViewHolder.kospiBtn != null && mTopViewHolder.kosdaqBtn != null) {
            mTopViewHolder.kospiBtn.setClickable(false);
            mTopViewHolder.kosdaqBtn.setClickable(true);
            mTopViewHolder.kospiBtn.setChecked(true);
            mTopViewHolder.kosdaqBtn.setChecked(false);
        }
    }
    /**
     * kosdaq 차트 설정
     */
    public void setKosdaq()
    {
        // Mirror of setKospi: KOSDAQ is checked and locked, and KOSPI is unchecked and clickable
        // again.
        mMode = 2;

        if(mTopViewHolder != null && mTopViewHolder.kospiBtn != null && mTopViewHolder.kosdaqBtn != null) {
            mTopViewHolder.kospiBtn.setClickable(true);
            mTopViewHolder.kosdaqBtn.setClickable(false);
            mTopViewHolder.kospiBtn.setChecked(false);
            mTopViewHolder.kosdaqBtn.setChecked(true);
        }
    }

    /**
     * 차트 모드에 따라 구분코드 가져오기
     * @return 차트 모드 구분값
     */
    public int getMode()
    {
        return this.mMode;
    }
    /**
     * 차트 모드로 코드 보내기
     * @return 차트 모드
     */
    public String getModeString()
    {
        // Mode 2 gives KOSDAQ code 301, and mode 1 or any other value gives 101. The code is used
        // in request arguments and to filter 4099 pushes.
        return this.mMode == 2 ? "301" : "101";
    }

    public CLandChartJisuMain ( Context context ) {
        super(context);
    }

    public CLandChartJisuMain ( Context context, Bundle b) {
        super(context, b);
    }

    public CLandChartJisuMain ( Context context, AttributeSet attrs ) {
        super(context,attrs);
    }


    @Override
    protected View getMainLayout() {
        return LayoutInflater.from(mContext).inflate(R.layout.ui_land_chart_mainjisu, null, false);
    }

    @Override
    protected void initViewSub() {

        // Configuration.ORIENTATION_PORTRAIT is 1, the same value as LinearLayout.VERTICAL, so the
        // comparison below gives a vertical top layout in portrait and a horizontal one otherwise.
        int orientation = (int)mContext.getResources().getConfiguration().orientation;

        mTopViewHolder = new CTopViewHolder();

        mTopViewHolder.topInfoLayout = (LinearLayout)findViewById(R.id.top_info_layout);

        mTopViewHolder.kospiBtn = (ToggleButton)findViewById(R.id.kospi_btn);
        mTopViewHolder.kosdaqBtn = (ToggleButton)findViewById(R.id.kosdaq_btn);
        mTopViewHolder.settingBtn = (Button)findViewById(R.id.setting_btn);

        mTopViewHolder.priceText = (TextView)findViewById(R.id.price_text);
        mTopViewHolder.changeText = (TextView)findViewById(R.id.change_text);
        mTopViewHolder.changeRatioText = (TextView)findViewById(R.id.change_ratio_text);
        mTopViewHolder.kospiBtn.setOnClickListener(mTopViewClickListener);
        mTopViewHolder.kosdaqBtn.setOnClickListener(mTopViewClickListener);
        mTopViewHolder.settingBtn.setOnClickListener(mTopViewClickListener);

        // 처음시작 mode에 따라 구분해서 settion
        if ( mMode == 1 ) {
            setKospi();
        }
        else if ( mMode == 2 ) {
            setKosdaq();
        }

        // 날짜 및 상단 view는
        // 1. landscape 인 경우: horizontal
        // 2. portrait 인 경우: vertical
        if (orientation == LinearLayout.VERTICAL) {
            mTopViewHolder.topInfoLayout.setOrientation(LinearLayout.VERTICAL);
        }
        else {
            mTopViewHolder.topInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
        }


        // Starts empty. The IX04 handler copies price values from it only after updateTopView has
        // filled currPrice.
        mTopSummaryInfo = new CTopSummaryInfo();
    }

    @Override
    public boolean onLayoutBackPressed() {
        // Reports the main chart type and mode to the caller with RESULT_OK and finishes.
        // Returning true stops the activity from running its own back handling.
        Intent intent = new Intent();
        intent.putExtra(CLandChartActivity.INTENT_MAIN_CHART_TYPE, mMainChartType);
        intent.putExtra(CLandChartActivity.INTENT_JISUCHART_MODE_KEY, mMode);
        ((Activity)mContext).setResult(Activity.RESULT_OK, intent);
        ((Activity)mContext).finish();

        return true;
    }

    @Override
    public void changeOrientation(int orientation) {
        // The activity passes Configuration.orientation, so a value of 1 (portrait) makes the top
        // layout vertical, the same as in initViewSub.
        super.changeOrientation(orientation);

        if ( mTopViewHolder != null ) {
            if ( mTopViewHolder.topInfoLayout != null ) {
                // 날짜 및 상단 view는
                // 1. landscape 인 경우: horizontal
                // 2. portrait 인 경우: vertical
                if (orientation == LinearLayout.VERTICAL) {
                    mTopViewHolder.topInfoLayout.setOrientation(LinearLayout.VERTICAL);
                }
                else {
                    mTopViewHolder.topInfoLayout.setOrientation(LinearLayout.HORIZONTAL);
                }
            }
        }
    }

    @Override
    public void pushPacketData(CPacketData tr) {
        if ( tr == null ) return;

        if ( CLog.mUseLogSetting ) {
            CLog.d(TAG, "pushPacketData:actionID=" + tr.getActionID());
        }

        String actionID = tr.getActionID();

        // 지수 current price
        if ( "4099".equals(actionID) ) {
            CTR_4099 temp = (CTR_4099) tr.getPacketBody();

            // Only pushes whose index code matches the current mode are applied. For example, in
            // KOSDAQ mode a push with indexCode 101 is ignored.
            if ( temp.indexCode.equals(getModeString()) ) {

                // 1) 상단
                pushInternalCurrPrice(temp);

                // 2) 메인차트
                if ( mChartView != null ) {
                    mChartView.pushPacketData(tr);
                }
            }
        }
    }

    /**
     * [PUSH] 지수 현재가로 상단 갱신
     * @param temp
     */
    protected void pushInternalCurrPrice(CTR_4099 temp) {
        if ( temp != null ) {
            // currIndex is turned into a string by concatenation, so pushed values go through the
            // same formatting path as IX02 strings.
            updateTopView(temp.changeType
                    , temp.currIndex + ""
                    , temp.change
                    , temp.changeRatio);
        }
    }

    private void updateTopView(int changeType, String currPrice
            , String change, String changeRatio) {
        if ( mTopViewHolder == null ) return;

        // Values are formatted as numbers or a percent and then colored by changeType; only the
        // change text also gets the arrow.
        mTopViewHolder.priceText.setText(CFormatUtil.getFloatNumFormat(currPrice));
        mTopViewHolder.changeText.setText(CFormatUtil.getFloatNumFormat(change));
        mTopViewHolder.changeRatioText.setText(CFormatUtil.getFloatPerFormat(changeRatio));


        CFormatUtil.showTitleChangeTypeColor(mContext, mTopViewHolder.priceText, changeType);
        CFormatUtil.showTitleChangeTypeColor(mContext, mTopViewHolder.changeText, changeType);
        CFormatUtil.showTitleChangeTypeArrow(mContext, mTopViewHolder.changeText, changeType);
        CFormatUtil.showTitleChangeTypeColor(mContext, mTopViewHolder.changeRatioText, changeType);

        // 상단 정보 저장
        this.mTopSummaryInfo.currPrice = currPrice;
        // Values are stored unformatted. The IX04 handler converts currPrice with CChartUtil
        // before putting it into the chart data.
        this.mTopSummaryInfo.change = change;
        this.mTopSummaryInfo.changeRatio = changeRatio;
        this.mTopSummaryInfo.changeType = changeType;
    }

    private static class CTopViewHolder {
        public LinearLayout topInfoLayout;

        public ToggleButton kospiBtn;
        public ToggleButton kosdaqBtn;
        public Button	    settingBtn;		//설정 버튼
        public TextView priceText;
        public TextView changeText;
        public TextView changeRatioText;
    }

    /**
     * @param chartDataType
     *            차트 데이터 종류 (요청 시 +1 해서 전송)
     * @param loadType
     *            로드 종류 (0: 초기 로드, 그 외: 과거 데이터 누적)
     * @param dateStr
     * 		  [범위] 업데이트때 최근 미래 데이터에 대한 date 범위 지정
     */
    @Override
    protected void getData (final int chartDataType, int loadType, final String dateStr) {
        if ( CLog.mUseLogSetting ) {
            CLog.d(TAG, "getData():chartDataType=" + chartDataType + ", loadType=" + loadType
                    + ", dateStr=" + dateStr);
        }

        // No request is made while a progress view is showing, so only one load runs at a time.
        // Progress stays up until the callback finds no remaining replies or an error occurs.
        if ( isShowProgress() ) return;

        // progress show
        showProgress();

        // The IX04 reply reads mLoadType later to choose between replacing and appending data.
        mLoadType = loadType;

        CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {
            @Override
            public Object run() throws Exception {
                // Both requests are sent from the background run method, and replies arrive later
                // through mAsyncCallback. The connector is closed in finally after the sends,
                // whether or not they succeed.
                IClientConnector connector = CNetworkManager.getInstance().getConnector();

                try {
                    connector.open();

                    int size = 2;
                    String type   = "01";

                    // S326[RQ]지수 현재가 정보
                    String[] args = new String[size];
                    // IX02 arguments are type 01 and the index code for the current mode.
                    args[0] = type;
                    args[1] = getModeString();

                    connector.sendAsyncMsg(mAsyncCallback, "IX02", args);


                    // 1) [IX04] 지수차트 요청

                    size   = 3;

                    args = new String[size];
                    args[0] = getModeString();
                    // IX04 arguments are the index code, the chart data type plus one (for
                    // example, 0 is sent as 1) and the date range string.
                    args[1] = String.valueOf((chartDataType + 1));
                    args[2] = dateStr;

                    connector.sendAsyncMsg(mAsyncCallback, "IX04", args);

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
            public void view(CConnAsyncTask.CQueryResult result) {
                super.view(result);

                // Only a failure result of -1 from run ends the progress here; on success, the
                // reply callback hides it.
                if ( result.result == -1 ) {
                    hideProgress();

                    CDialogUtil.showAlertMsg(mContext, result.errorStr, Toast.LENGTH_SHORT);
                }
            }
        };
        new CConnAsyncTask().execute(listener);
    }

    IClientAsyncCallback mAsyncCallback = new IClientAsyncCallback() {
        @Override
        public void onReceived(final CPacketData tr) {
            super.onReceived(tr);

            if ( CLog.mUseLogSetting ) {
                CLog.i(TAG, "onReceived():" + tr.toSimpleString());
            }

            // Packet handling is posted to this view's message queue, so UI updates run on the
            // main thread.
            post(new Runnable() {

                @Override
                public void run() {
                    String actionID = tr.getActionID();

                    if ( "IX02".equals(actionID) ) {
                        CTR_IX02 temp = (CTR_IX02) tr.getPacketBody();

                        if ( temp == null ) {
                            CLog.w(TAG, "S326 지수 현재가 정보가 올바르지 않아 동작이 무시됨");
                            // For an empty reply, progress is hidden only when getRemainCount
                            // reports that no other reply is pending.
                            if ( getRemainCount() == 0 ) hideProgress();
                            return;
                        }

                        CTR_IX02.RowData rowData = null;
                        // Takes the first row whose code matches the mode, 101 for KOSPI and 301
                        // for KOSDAQ. If no row matches, the top view is left unchanged.
                        for (CTR_IX02.RowData data : temp.rowList) {
                            // 코스피 Mode일 경우
                            if (mMode == 1 && data.code.equals("101")) {
                                rowData = data;
                                break;
                            }
                            // 코스닥 Mode일 경우
                            else if (mMode == 2 && data.code.equals("301")) {
                                rowData = data;
                                break;
                            }
                        }

                        if ( rowData == null ) {
                            CLog.w(TAG, "S326 지수 현재가 정보를 찾을 수 없어 동작이 무시됨");
                            if ( getRemainCount() == 0 ) hideProgress();
                            return;
                        }

                        // 상단뷰를 업데이트한다.
                        updateTopView(Integer.parseInt(rowData.changeType), rowData.currPrice, rowData.change, rowData.changeRatio);
                    }
                    else if ( "IX04".equals(actionID) ) {
                        CTR_IX04 temp = (CTR_IX04) tr.getPacketBody();

                        // [과거 데이터] 요청인 경우 누적
                        if ( mRecvTR == null || mLoadType == 0 )
                            mRecvTR = temp;
                        else {
                            if ( temp.rowList != null ) {
                                mRecvTR.listCnt += temp.listCnt;
                                mRecvTR.rowList.addAll(temp.rowList);
                                mRecvTR.isUpdate = true;
                            }
                        }

                        // Once IX02 values are stored, the chart data's current price and change
                        // type are overwritten with them.
                        if ( mTopSummaryInfo.currPrice != null ) {
                            mRecvTR.currPrice = CChartUtil.convertCurrIndexRevisionValue(mTopSummaryInfo.currPrice);
                            mRecvTR.changeType = mTopSummaryInfo.changeType;
                        }

                        mChartView.setChartData(mRecvTR, mMainChartType);
                    }

                    // 모든 패킷 수신 완료면 프로그레스 바 종료
                    if ( getRemainCount() == 0 ) {
                        hideProgress();
                    }
                }

            });

        }

        @Override
        public void onError(String errorCode, String errorName, final String msg) {
            super.onError(errorCode, errorName, msg);

            post(new Runnable() {

                @Override
                public void run() {
                    // Any error ends the progress and shows the message as a short alert.
                    hideProgress();

                    CDialogUtil.showAlertMsg(getContext(), msg, Toast.LENGTH_SHORT);
                }

            });
        }
    };

}
