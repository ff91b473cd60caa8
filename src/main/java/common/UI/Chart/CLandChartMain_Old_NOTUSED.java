/*
 * Shows a landscape price chart for the current item, with a header of current price, change and
 * change ratio above it. The view is built on first attach: the layout is inflated, the header and
 * chart-type buttons are bound, and a full load starts. Each load runs on a CConnAsyncTask, which
 * sends a QT11 quote request and a QT06 or QT07 chart request over one connector. On the UI thread
 * the result refreshes the header and either replaces or extends the accumulated chart data.
 * Pushed 4097 packets update the header live, and switching to portrait finishes the activity with
 * the selected chart type as its result.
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

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.Network.CPacketBody;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_4097;
import common.Data.Network.Res.CTR_QT06;
import common.Data.Network.Res.CTR_QT11;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.Component.Content.CBaseView;
import common.UI.Interest.CTopSummaryInfo;
import common.UI.R;
import common.UI.Search.CSearchActivity;
import common.Util.CDialogUtil;
import common.Util.CFormatUtil;
import common.Util.CLog;
import common.Util.CResUtil;

public class CLandChartMain_Old_NOTUSED extends CBaseView {
    private static final String TAG = CLandChartMain_Old_NOTUSED.class.getSimpleName();

    /**
     * Values 0 to 3 select day, week, month and tick charts. Values above 100 are 100 plus the
     * minute interval, so 105 means 5-minute bars. It stays 0 unless the Bundle supplies
     * "_intent_main_chart_type".
     */
    private int mMainChartType = 0;
    private CChartView mChartView;
    private CChartControlHolder mChartControlHolder;
    private CEventInfo mEventInfo;
    private CTopViewHolder mTopViewHolder;
    private CTopSummaryInfo mTopSummaryInfo;

    private CChartSettingHolder mChartSettingHolder;
    /**
     * Holds the accumulated chart response. A full load replaces it and a paging load appends to
     * it; after every successful load it is handed to the chart view.
     */
    private CTR_QT06 mRecvTR;
    private Context mContext;
    /**
     * Read from the resources in initView and updated in changeOrientation. Only a PORTRAIT value
     * makes onLayoutBackPressed finish the activity.
     */
    private int mOrientation = Configuration.ORIENTATION_UNDEFINED;

    public CLandChartMain_Old_NOTUSED(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * The chart type is read from the same key that onLayoutBackPressed and changeOrientation use
     * to return it. With null args or no entry, it stays 0 (day).
     */
    public CLandChartMain_Old_NOTUSED(Context context, Bundle args) {
        super(context, args);

        if (args != null) {
            mMainChartType = args.getInt("_intent_main_chart_type", 0);
        }

        mContext = context;
    }

    public CLandChartMain_Old_NOTUSED(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
    }

    @Override
    protected void onFirstAttachedToWindow() {
        super.onFirstAttachedToWindow();

        initView();
    }

    private void initView() {
        // Captured here so that a back press before any orientation change still knows whether it
        // is in portrait.
        mOrientation = mContext.getResources().getConfiguration().orientation;

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without a parent, then added with MATCH_PARENT parameters so it fills this
        // view.
        View layoutView = inflater.inflate(R.layout.ui_land_chart_main, null, false);
        addView(layoutView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        mTopViewHolder = new CTopViewHolder();
        mTopViewHolder.searchBtn = findViewById(R.id.search_btn);
        mTopViewHolder.settingBtn = findViewById(R.id.setting_btn);
        mTopViewHolder.eventInfoText = findViewById(R.id.event_info_text);
        mTopViewHolder.priceText = findViewById(R.id.price_text);
        mTopViewHolder.changeText = findViewById(R.id.change_text);
        mTopViewHolder.changeRatioText = findViewById(R.id.change_ratio_text);
        mTopViewHolder.searchBtn.setOnClickListener(mTopViewClickListener);
        mTopViewHolder.settingBtn.setOnClickListener(mTopViewClickListener);

        mChartView = findViewById(R.id.chart_view);
        // When the chart reaches the end of its rows, it reports a time and a paging load
        // (loadType 1) is requested. The time is only sent for chart types 0 to 3. Minute types
        // make the same request without it.
        mChartView.setChartDataListener(new IChartDataListener() {
            @Override
            public void onDataEnd(String time) {
                // load older data appended to the current chart
                getData(mMainChartType, 1, time);
            }
        });

        mChartControlHolder = new CChartControlHolder();
        mChartControlHolder.chartTypeGroup = findViewById(R.id.chart_type_group);
        mChartControlHolder.chartTypeDayBtn = findViewById(R.id.type_radio_btn1);
        mChartControlHolder.chartTypeWeekBtn = findViewById(R.id.type_radio_btn2);
        mChartControlHolder.chartTypeMonthBtn = findViewById(R.id.type_radio_btn3);
        mChartControlHolder.chartTypeTickBtn = findViewById(R.id.type_radio_btn4);
        mChartControlHolder.chartType1MinBtn = findViewById(R.id.minute_radio_1);
        mChartControlHolder.chartType3MinBtn = findViewById(R.id.minute_radio_3);
        mChartControlHolder.chartType5MinBtn = findViewById(R.id.minute_radio_5);
        mChartControlHolder.chartType10MinBtn = findViewById(R.id.minute_radio_10);
        mChartControlHolder.chartType15MinBtn = findViewById(R.id.minute_radio_15);
        mChartControlHolder.chartType30MinBtn = findViewById(R.id.minute_radio_30);
        mChartControlHolder.chartType60MinBtn = findViewById(R.id.minute_radio_60);
        // Selects the radio button matching the type restored from args, before the click
        // listeners are attached.
        mChartControlHolder.setChartType(mMainChartType);
        mChartControlHolder.chartTypeDayBtn.setOnClickListener(mMainTypeClickListener);
        mChartControlHolder.chartTypeWeekBtn.setOnClickListener(mMainTypeClickListener);
        mChartControlHolder.chartTypeMonthBtn.setOnClickListener(mMainTypeClickListener);
        mChartControlHolder.chartTypeTickBtn.setOnClickListener(mMainTypeClickListener);
        mChartControlHolder.chartType1MinBtn.setOnClickListener(mMainTypeClickListener);
        mChartControlHolder.chartType3MinBtn.setOnClickListener(mMainTypeClickListener);
        mChartControlHolder.chartType5MinBtn.setOnClickListener(mMainTypeClickListener);
        mChartControlHolder.chartType10MinBtn.setOnClickListener(mMainTypeClickListener);
        mChartControlHolder.chartType15MinBtn.setOnClickListener(mMainTypeClickListener);
        mChartControlHolder.chartType30MinBtn.setOnClickListener(mMainTypeClickListener);
        mChartControlHolder.chartType60MinBtn.setOnClickListener(mMainTypeClickListener);

        // Stored chart settings are applied to the chart view before the settings holder is
        // created around it.
        CChartSharedDefine.setChartSetting(mContext, mChartView);
        mChartSettingHolder = new CChartSettingHolder(this, mChartView);

        // getData reads mEventInfo.code, so the event must be set before the first load below.
        mEventInfo = CDataManager.getInstance().getEventInfo();

        // loadType 0 with an empty time asks for the latest rows and replaces any existing data.
        getData(mMainChartType, 0, "");
    }

    @Override
    public void updateViewFlag(int viewFlag) {
        // The flag value is not used; any view update triggers a full reload of the current chart
        // type.
        getData(mMainChartType, 0, "");
    }

    @Override
    public void pushPacketData(CPacketData packetData) {
        if (packetData == null)
            return;

        if (CLog.mUseLogSetting)
            CLog.d(TAG, "pushPacketData:actionID=" + packetData.getActionID());

        // Only 4097 packets update the header, and the body is cast to CTR_4097 on that basis.
        if ("4097".equals(packetData.getActionID())) {
            pushInternalCurrPrice((CTR_4097) packetData.getPacketBody());
        }

        if (mChartView != null) {
            mChartView.pushPacketData(packetData);
        }
    }

    protected void pushInternalCurrPrice(CTR_4097 tr) {
        // Ignored unless the quote is for the item on screen and a summary already exists from a
        // completed load, because the base price is copied from it.
        if (mEventInfo == null || mEventInfo.code.equals(tr.code) == false || mTopSummaryInfo == null)
            return;

        // The 4097 packet carries no base price, so it is kept from the previous summary before a
        // fresh summary replaces it.
        String basePrice = mTopSummaryInfo.basePrice;
        mTopSummaryInfo = new CTopSummaryInfo();
        mTopSummaryInfo.currPrice = tr.currPrice;
        mTopSummaryInfo.change = tr.change;
        mTopSummaryInfo.changeRatio = tr.changeRatio;
        mTopSummaryInfo.changeType = tr.changeType;
        mTopSummaryInfo.basePrice = basePrice;
        updateTopView(mEventInfo, mTopSummaryInfo);
    }

    /**
     * loadType 0 replaces the chart data and any other value appends to it. The time is the paging
     * anchor. If a progress indicator is already showing, the call returns at once. So only one
     * load runs at a time, and a chart-type click during a load does not start a request.
     */
    private void getData(final int chartDataType, final int loadType, final String time) {
        if (CLog.mUseLogSetting)
            CLog.d(TAG, "getData():chartDataType=" + chartDataType + ", loadType=" + loadType + ", dateStr=" + time);

        if (isShowProgress())
            return;

        showProgress();

        CConnAsyncTask.CConnectorListener l = new CConnAsyncTask.CConnectorListener() {
            @Override
            public Object run() throws Exception {
                // Slot 0 holds the chart rows and slot 1 the QT11 quote; view() reads them by
                // these positions.
                CPacketBody[] body = new CPacketBody[2];

                IClientConnector connector = CNetworkManager.getInstance().getConnector();

                // The connector is closed in finally whether or not both requests succeed. Any
                // exception is passed on to the task.
                try {
                    connector.open();

                    // 실시간 정보 가져온다
                    body[1] = connector.sendRecvMsg("QT11",
                            new String[] {mEventInfo.code }).getPacketBody();

                    // day/week/month/tick types (0..3) vs. minute types (100 + minutes)
                    if (chartDataType <= 3) {
                        // The type is sent one-based, so day (0) goes out as "1" and tick (3) as
                        // "4", together with the time anchor.
                        body[0] = connector.sendRecvMsg("QT06",
                                new String[] {mEventInfo.code, String.valueOf(chartDataType + 1), time }).getPacketBody();
                    } else {
                        // The minute count is recovered by subtracting 100: type 115 is sent as
                        // "15".
                        body[0] = connector.sendRecvMsg("QT07",
                                new String[] {mEventInfo.code, String.valueOf(chartDataType - 100) }).getPacketBody();
                    }
                } catch (Exception e) {
                    throw e;
                } finally {
                    if (connector != null) {
                        connector.close();
                    }
                }
                return body;
            }

            @Override
            public void view(CConnAsyncTask.CQueryResult result) {
                super.view(result);
                // Progress is hidden before the result is checked, so later loads are unblocked
                // after both success and failure.
                hideProgress();

                // Success needs result code 0 and a data array. Anything else shows errorStr in an
                // alert and leaves the chart and header unchanged.
                if (result.result == 0 && result.data != null) {
                    CPacketBody[] body = (CPacketBody[]) result.data;
                    // Both QT06 and QT07 responses are read through the CTR_QT06 type.
                    CTR_QT06 tr = (CTR_QT06) body[0];
                    CTR_QT11 tr11 = (CTR_QT11) body[1];
                    // Status flags from the quote are written into the shared event info object.
                    mEventInfo.tradeSuspendFlag = tr11.tradeSuspendFlag;
                    mEventInfo.mkAlertType = tr11.mkAlertType;
                    mEventInfo.manageFlag = tr11.manageFlag;
                    mEventInfo.codeType = tr11.codeType;

                    mTopSummaryInfo = new CTopSummaryInfo();
                    mTopSummaryInfo.currPrice = "" + tr11.currPrice;
                    mTopSummaryInfo.change = tr11.change;
                    mTopSummaryInfo.changeRatio = tr11.changeRatio;
                    mTopSummaryInfo.changeType = tr11.changeType;
                    updateTopView(mEventInfo, mTopSummaryInfo);

                    // Replace when nothing is held yet or on a full load. Otherwise append the
                    // page's rows, add its count, and set isUpdate. A page with no rows leaves the
                    // data untouched.
                    if (mRecvTR == null || loadType == 0) {
                        mRecvTR = tr;
                    } else {
                        if (tr.rowList != null) {
                            mRecvTR.listCnt += tr.listCnt;
                            mRecvTR.rowList.addAll(tr.rowList);
                            mRecvTR.isUpdate = true;
                        }
                    }
                    // The current price and change type are taken from the latest quote on every
                    // load, including paging loads.
                    mRecvTR.currPrice = CResUtil.getInt(tr11.currPrice);
                    mRecvTR.changeType = tr11.changeType;
                    mChartView.setChartData(mRecvTR, mMainChartType);
                } else {
                    CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
                }
            }
        };

        CConnAsyncTask asyncTask = new CConnAsyncTask();
        asyncTask.execute(l);
    }

    @Override
    public void onUpdateEventChanged(CEventInfo[] infoList) {

    }

    @Override
    public void onUpdateEventChanged(CEventInfo info) {
        // A new item restarts from scratch: loadType 0 discards the previous item's rows.
        mEventInfo = info;
        getData(mMainChartType, 0, "");
    }

    private View.OnClickListener mTopViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks are disabled while the click is handled and re-enabled at the end.
            v.setClickable(false);
            int viewId = v.getId();

            if (viewId == R.id.search_btn) {
                Activity currActivity = (Activity) mContext;
                Intent intent = new Intent(currActivity, CSearchActivity.class);
                // Request code 1011 is used for the search screen. onLayoutActivityResult here
                // only passes the result on to the base class.
                currActivity.startActivityForResult(intent, 1011);
            } else if (viewId == R.id.setting_btn) {
                // Settings are handled entirely by the settings holder built in initView.
                mChartSettingHolder.showDep1();
            }

            v.setClickable(true);
        }
    };

    @Override
    public boolean onLayoutActivityResult(int requestCode, int resultCode, Intent data) {
        return super.onLayoutActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onLayoutBackPressed() {
        // In portrait, back finishes the activity with the chart type so the caller can restore
        // it. True is returned in both orientations, so the press always counts as handled.
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("_intent_main_chart_type", mMainChartType);
            Activity currActivity = (Activity) mContext;
            currActivity.setResult(Activity.RESULT_OK, resultIntent);
            currActivity.finish();
        }

        return true;
    }

    @Override
    public void changeOrientation(int orientation) {
        super.changeOrientation(orientation);

        mOrientation = orientation;

        if (mChartView != null) {
            mChartView.changeOrientation(orientation);
        }

        // Rotating to portrait ends this screen the same way a back press does, after the chart
        // view has been told of the change.
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            Intent resultIntent = new Intent();
            resultIntent.putExtra("_intent_main_chart_type", mMainChartType);

            Activity currActivity = (Activity) mContext;
            currActivity.setResult(Activity.RESULT_OK, resultIntent);
            currActivity.finish();
        }
    }

    private View.OnClickListener mMainTypeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.setClickable(false);
            int viewId = v.getId();

            // Each button maps to a type value, such as minute_radio_60 to 160, which getData
            // sends as "60". An unmatched ID keeps the previous type but still reloads.
            if (viewId == R.id.type_radio_btn1) {
                mMainChartType = 0;
            } else if (viewId == R.id.type_radio_btn2) {
                mMainChartType = 1;
            } else if (viewId == R.id.type_radio_btn3) {
                mMainChartType = 2;
            } else if (viewId == R.id.type_radio_btn4) {
                mMainChartType = 3;
            } else if (viewId == R.id.minute_radio_1) {
                mMainChartType = 101;
            } else if (viewId == R.id.minute_radio_3) {
                mMainChartType = 103;
            } else if (viewId == R.id.minute_radio_5) {
                mMainChartType = 105;
            } else if (viewId == R.id.minute_radio_10) {
                mMainChartType = 110;
            } else if (viewId == R.id.minute_radio_15) {
                mMainChartType = 115;
            } else if (viewId == R.id.minute_radio_30) {
                mMainChartType = 130;
            } else if (viewId == R.id.minute_radio_60) {
                mMainChartType = 160;
            }

            getData(mMainChartType, 0, "");

            v.setClickable(true);
        }
    };

    /**
     * Does nothing until initView has created the holder. Price and change use long-number
     * formatting and the ratio uses percent formatting. All three are colored by changeType, and
     * the change text also gets an arrow.
     */
    private void updateTopView(CEventInfo event, CTopSummaryInfo topSummary) {
        if (mTopViewHolder == null)
            return;

        mTopViewHolder.eventInfoText.setText(event.name);
        mTopViewHolder.priceText.setText(CFormatUtil.getLongNumFormat(mTopSummaryInfo.currPrice));
        mTopViewHolder.changeText.setText(CFormatUtil.getLongNumFormat(mTopSummaryInfo.change));
        mTopViewHolder.changeRatioText.setText(CFormatUtil.getFloatPerFormat(mTopSummaryInfo.changeRatio));
        CFormatUtil.showTitleChangeTypeColor(mContext, mTopViewHolder.priceText, mTopSummaryInfo.changeType);
        CFormatUtil.showTitleChangeTypeColor(mContext, mTopViewHolder.changeText, mTopSummaryInfo.changeType);
        CFormatUtil.showTitleChangeTypeArrow(mContext, mTopViewHolder.changeText, mTopSummaryInfo.changeType);
        CFormatUtil.showTitleChangeTypeColor(mContext, mTopViewHolder.changeRatioText, mTopSummaryInfo.changeType);
    }

    /**
     * Holds the header views looked up once in initView, so updates avoid repeated findViewById
     * calls.
     */
    private static class CTopViewHolder {
        public Button searchBtn;
        public Button settingBtn;

        public TextView eventInfoText;
        public TextView priceText;
        public TextView changeText;
        public TextView changeRatioText;
    }
}
