/*
 * Shows an industry-index chart with its bottom controls, and turns the user's choices into data
 * requests that it passes to a delegate instead of sending them itself. The layout is inflated
 * once, on first attach. The day, week, month and minute buttons set mMainChartType and call
 * getData, and the chart's end-of-data callback calls getData again with a date to load further
 * data. The owner answers through setTr, which replaces or appends rows in mRecvTR and redraws the
 * chart. The full-mode button opens the landscape chart, and onLayoutActivityResult restores the
 * chart type and mode that screen returns. If setDelegate has not been called before first attach,
 * the initial request is only logged and dropped.
 */
package common.UI.Trend.Index;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_IX04;
import common.Data.Network.Res.CTR_QT06;
import common.UI.CBaseActivity;
import common.UI.CInitManager;
import common.UI.Chart.CChartControlHolder;
import common.UI.Chart.CChartSharedDefine;
import common.UI.Chart.CChartUtil;
import common.UI.Chart.CChartView;
import common.UI.Chart.CLandChartActivity;
import common.UI.Chart.IChartDataListener;
import common.UI.Component.Content.CBaseView;
import common.UI.R;
import common.Util.CLog;

/**
 * 업종지수 > 그래프 레이어
 */
public class CTrendIndexChartLayer extends CBaseView {
    private static final String TAG = CTrendIndexChartLayer.class.getSimpleName();

    /**
     * Implemented by the owner, which performs the actual data requests and holds the current
     * mode. The layer only reads the mode to pass it to the landscape chart, and writes back the
     * mode that screen returns.
     */
    public interface ICTrendIndexChartLayerDelegate {
        void requestChartDataUpdate(int chartType, int loadType, String currentChartDataStr);
        int getCurrentMode();
        void setCurrentMode(int mode);
    }

    private ICTrendIndexChartLayerDelegate mDelegate;

    private CChartView mChartView;
    private CChartControlHolder mChartControlHolder;

    // 0-일, 1-주, 2-월, 101-1분..
    private int mMainChartType = 0;
    /**
     * Minute code remembered for the minute tab. Codes are 100 plus the minutes, so the default
     * 105 is 5 minutes and 60 minutes is 160.
     */
    private int mMinChartType = 105;
    /**
     * Chart data kept across pages. setTr replaces it on the first page and appends later pages to
     * it, and setTrInit resets it to a new empty object.
     */
    private CTR_QT06 mRecvTR;


    /**
     * Read only in initView, so disableTrRequestOnInit has an effect only when it is called before
     * the view is first attached.
     */
    private boolean requireTrRequestOnInit = true;

    public void disableTrRequestOnInit() {
        requireTrRequestOnInit = false;
    }

    public boolean disabledTrRequestOnInit() {
        return !requireTrRequestOnInit;
    }


    public CTrendIndexChartLayer(Context context) {
        super(context);
    }

    public CTrendIndexChartLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFirstAttachedToWindow() {  // 최초 호출시만 실행
        super.onFirstAttachedToWindow();
        initView();
    }

    private void initView() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.ui_trend_index_chart_main, null, false);
        addView(rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        mChartView = (CChartView)findViewById(R.id.chart_view);
        // When the chart reaches the end of its loaded data it reports a date string, and this
        // asks for the next page with load type 1 for the current main type. setTr appends rows
        // only when its index is nonzero, so the reply to this request has to arrive with one.
        mChartView.setChartDataListener(new IChartDataListener() {
            @Override
            public void onDataEnd(String dateStr) {
                // 다음 데이터 요청
                getData(mMainChartType, 1, dateStr);
            }
        });

        //chart bottom menu
        mChartControlHolder = new CChartControlHolder();
        mChartControlHolder.fullModeBtn = (Button)findViewById(R.id.full_mode_btn);
        //type
        mChartControlHolder.chartTypeGroup = (RadioGroup)findViewById(R.id.chart_type_group);
        mChartControlHolder.chartTypeDayBtn = (RadioButton)findViewById(R.id.type_radio_btn1);
        mChartControlHolder.chartTypeWeekBtn = (RadioButton)findViewById(R.id.type_radio_btn2);
        mChartControlHolder.chartTypeMonthBtn = (RadioButton)findViewById(R.id.type_radio_btn3);
        mChartControlHolder.chartTypeMinBtn = (RadioButton)findViewById(R.id.type_radio_btn5);
        //minute
        mChartControlHolder.chartMinuteGroup = (RadioGroup)findViewById(R.id.chart_type_minute_group);
        mChartControlHolder.chartType1MinBtn = (RadioButton)findViewById(R.id.minute_radio_1);
        mChartControlHolder.chartType3MinBtn = (RadioButton)findViewById(R.id.minute_radio_3);
        mChartControlHolder.chartType5MinBtn = (RadioButton)findViewById(R.id.minute_radio_5);
        mChartControlHolder.chartType10MinBtn = (RadioButton)findViewById(R.id.minute_radio_10);
        mChartControlHolder.chartType15MinBtn = (RadioButton)findViewById(R.id.minute_radio_15);
        mChartControlHolder.chartType30MinBtn = (RadioButton)findViewById(R.id.minute_radio_30);
        mChartControlHolder.chartType60MinBtn = (RadioButton)findViewById(R.id.minute_radio_60);
        //
        mChartControlHolder.chartPopupView = findViewById(R.id.chart_popup_layout);

        // The full-mode button and the four main type tabs share one listener that branches on the
        // view id.
        mChartControlHolder.fullModeBtn.setOnClickListener(mMainTypeClickListener);
        mChartControlHolder.chartTypeDayBtn.setOnClickListener(mMainTypeClickListener);
        mChartControlHolder.chartTypeWeekBtn.setOnClickListener(mMainTypeClickListener);
        mChartControlHolder.chartTypeMonthBtn.setOnClickListener(mMainTypeClickListener);
        mChartControlHolder.chartTypeMinBtn.setOnClickListener(mMainTypeClickListener);

        mChartControlHolder.chartType1MinBtn.setOnClickListener(mMinTypeClickListener);
        mChartControlHolder.chartType3MinBtn.setOnClickListener(mMinTypeClickListener);
        mChartControlHolder.chartType5MinBtn.setOnClickListener(mMinTypeClickListener);
        mChartControlHolder.chartType10MinBtn.setOnClickListener(mMinTypeClickListener);
        mChartControlHolder.chartType15MinBtn.setOnClickListener(mMinTypeClickListener);
        mChartControlHolder.chartType30MinBtn.setOnClickListener(mMinTypeClickListener);
        mChartControlHolder.chartType60MinBtn.setOnClickListener(mMinTypeClickListener);

        // Chart settings are applied before the first request, and the same call is repeated after
        // returning from the landscape chart.
        CChartSharedDefine.setChartSetting(getContext(), mChartView);
        if(requireTrRequestOnInit) {
            // Initial load uses the current main type (0, day, unless it was changed before
            // attach), load type 0 and an empty date, which match the getDefault values.
            getData(mMainChartType, 0, "");
        }
    }

    @Override
    public void pushPacketData(CPacketData packetData) {
        if(packetData == null) {
            return;
        }
        if(CLog.mUseLogSetting)CLog.d(TAG, "pushPacketData:actionID=" + packetData.getActionID());

        // mChartView is assigned in initView, so packets that arrive before the first attach are
        // dropped.
        if(mChartView != null) {
            mChartView.pushPacketData(packetData);
        }
    }

    /** 가로 차트 화면에서 돌아온 결과를 처리한다.
     * @return 처리했으면 true
     */
    @Override
    public boolean onLayoutActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for REQUEST_CODE_CHART is consumed. Any other result returns false, so
        // it is reported as not handled.
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == CInitManager.REQUEST_CODE_CHART) {
                CChartSharedDefine.setChartSetting(getContext(), mChartView);
                // The type chosen in landscape replaces the portrait one, falling back to the
                // current type if the extra is absent. The mode falls back to 1.
                mMainChartType = data.getIntExtra("_intent_main_chart_type", mMainChartType);
                if(mDelegate != null) {
                    mDelegate.setCurrentMode(data.getIntExtra("code_key", 1));
                }else{
                    CLog.e(TAG, "델리게이트 선언이 필요함!!");
                }
                // Syncs the portrait radio buttons with the returned type. No data is requested
                // here.
                mChartControlHolder.setChartTypeForPortrait(mMainChartType);
                return true;
            }
        }
        return false;
    }

    @Override
    public void changeOrientation(int orientation) {
    }

    public void setDelegate(ICTrendIndexChartLayerDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * These three getters report the arguments of a fresh load: an empty date, load type 0 and the
     * current main type.
     */
    public String getDefaultDateStr() {
        return "";
    }

    public int getDefaultLoadType() {
        return 0;
    }

    public int getDefaultChartDataType() {
        return mMainChartType;
    }

    /**
     * Every request goes through here. With no delegate the request is logged and lost, and
     * nothing is queued or retried.
     */
    private void getData(int chartType, int loadType, String currentChartDataStr) {
        if(mDelegate == null) {
            CLog.d(TAG, "이벤트 처리 실패 - setDelegate() 사용 확인");
            return;
        }
        mDelegate.requestChartDataUpdate(chartType, loadType, currentChartDataStr);
    }

    private View.OnClickListener mMainTypeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.setClickable(false);

            int id = v.getId();
            if (id == R.id.full_mode_btn) {	//Full Mode
                // The context is cast to CBaseActivity so it can start the landscape chart for a
                // result, so this layer must live inside one.
                CBaseActivity context = ((CBaseActivity)getContext());
                Intent intent = new Intent(getContext(), CLandChartActivity.class);
                // Extras read by the landscape chart are chart kind 2, the current main type, and
                // the delegate's mode under code_key. The main type key and code_key are read back
                // in onLayoutActivityResult.
                intent.putExtra("_intent_chart_type", 2);
                intent.putExtra("_intent_main_chart_type", mMainChartType);
                if(mDelegate != null) {
                    intent.putExtra("code_key", mDelegate.getCurrentMode());
                }else{
                    CLog.d(TAG, "델리게이트 선언이 필요함!!");
                }
                context.startActivityForResult(intent, CInitManager.REQUEST_CODE_CHART);
            } else if (id == R.id.type_radio_btn1) {	//day
                // Day, week and month hide the minute picker and start a fresh load with types 0,
                // 1 and 2. The minute tab leaves the picker as it is.
                mChartControlHolder.hideTypeMin();

                mChartControlHolder.chartTypeDayBtn.setChecked(true);
                mMainChartType = 0;
                getData(mMainChartType, 0, "");
            } else if (id == R.id.type_radio_btn2) {	//week
                mChartControlHolder.hideTypeMin();

                mChartControlHolder.chartTypeWeekBtn.setChecked(true);
                mMainChartType = 1;
                getData(mMainChartType, 0, "");
            } else if (id == R.id.type_radio_btn3) {	//month
                mChartControlHolder.hideTypeMin();

                mChartControlHolder.chartTypeMonthBtn.setChecked(true);
                mMainChartType = 2;
                getData(mMainChartType, 0, "");
            } else if (id == R.id.type_radio_btn5) {	//min
                // This tab requests the minute interval picked last, 105 (5분) until one is picked.
                mChartControlHolder.chartTypeMinBtn.setChecked(true);
                mMainChartType = mMinChartType;
                getData(mMainChartType, 0, "");
            }
            v.setClickable(true);
        }
    };

    /**
     * Handles the minute picker. Each button sets the tab label and mMinChartType (100 plus the
     * minutes), then the shared tail hides the picker, selects the minute tab and requests that
     * type. For example, choosing 15분 stores 115 and calls getData(115, 0, "").
     */
    private View.OnClickListener mMinTypeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.setClickable(false);

            int id = v.getId();
            if (id == R.id.minute_radio_1) {
                mChartControlHolder.chartTypeMinBtn.setText("1분");
                mChartControlHolder.chartType1MinBtn.setChecked(true);
                mMinChartType = 101;
            } else if (id == R.id.minute_radio_3) {
                mChartControlHolder.chartTypeMinBtn.setText("3분");
                mChartControlHolder.chartType3MinBtn.setChecked(true);
                mMinChartType = 103;
            } else if (id == R.id.minute_radio_5) {
                mChartControlHolder.chartTypeMinBtn.setText("5분");
                mChartControlHolder.chartType5MinBtn.setChecked(true);
                mMinChartType = 105;
            } else if (id == R.id.minute_radio_10) {
                mChartControlHolder.chartTypeMinBtn.setText("10분");
                mChartControlHolder.chartType10MinBtn.setChecked(true);
                mMinChartType = 110;
            } else if (id == R.id.minute_radio_15) {
                mChartControlHolder.chartTypeMinBtn.setText("15분");
                mChartControlHolder.chartType15MinBtn.setChecked(true);
                mMinChartType = 115;
            } else if (id == R.id.minute_radio_30) {
                mChartControlHolder.chartTypeMinBtn.setText("30분");
                mChartControlHolder.chartType30MinBtn.setChecked(true);
                mMinChartType = 130;
            } else if (id == R.id.minute_radio_60) {
                mChartControlHolder.chartTypeMinBtn.setText("60분");
                mChartControlHolder.chartType60MinBtn.setChecked(true);
                mMinChartType = 160;
            }

            // Runs for every click on this listener, so an id not matched above still re-requests
            // the previous minute type.
            mChartControlHolder.hideTypeMin();
            mChartControlHolder.chartTypeMinBtn.setChecked(true);
            mMainChartType = mMinChartType;
            getData(mMainChartType, 0, "");
            v.setClickable(true);
        }
    };

    /**
     * Index 0, or no data kept yet, makes the incoming CTR_IX04 itself the kept object. Any other
     * index appends its rows to the kept object, adds its count to listCnt and sets isUpdate. The
     * price and change type are applied either way, and the chart is redrawn with the current main
     * type.
     */
    public void setTr(CTR_IX04 rowList, int currentDataIndex, String base, int changeType) {
        if(mRecvTR == null || currentDataIndex == 0) {
            mRecvTR = rowList;
        }else
        {
            // A page with a null row list appends nothing, but the price and change type below are
            // still updated.
            if(rowList.rowList != null) {
                mRecvTR.listCnt += rowList.listCnt;
                mRecvTR.rowList.addAll(rowList.rowList);
                mRecvTR.isUpdate = true;
            }
        }
        // base is converted through CChartUtil before being stored as the current price.
        mRecvTR.currPrice = CChartUtil.convertCurrIndexRevisionValue(base);
        mRecvTR.changeType = changeType;
        mChartView.setChartData(mRecvTR, mMainChartType);
    }
    
    /**
     * Replaces the kept data with a new empty CTR_QT06 and redraws the chart with it for the
     * current main type.
     */
    public void setTrInit() {
        mRecvTR = new CTR_QT06();
        mChartView.setChartData(mRecvTR, mMainChartType);
    }
}
