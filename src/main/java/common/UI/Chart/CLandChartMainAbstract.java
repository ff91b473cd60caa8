/*
 * Builds the chart screen's shared layout and controls and routes every data request through the
 * abstract getData. On first attach, initView inflates the subclass layout, wires the chart view,
 * the chart-type radio buttons and the settings holder, lets the subclass add its own views
 * through initViewSub, and then requests the first full load. mMainChartType holds the selected
 * type, and mLoadType tells the subclass whether a reply replaces (0) or extends (1) the data. The
 * type also travels into and out of the screen under the "_intent_main_chart_type" extra.
 */
package common.UI.Chart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import common.UI.Component.Content.CBaseView;
import common.UI.R;

// ===============================================================================================
/**
 * 차트 화면 레이아웃.
 */
// ===============================================================================================
public abstract class CLandChartMainAbstract extends CBaseView {
    protected Context mContext;

    protected CChartSettingHolder mChartSettingHolder;
    protected CChartControlHolder mChartControlHolder;
    protected CChartView mChartView;

    /**
     * Starts as CHART_DAY unless the Bundle constructor supplies a type; it is changed by the type
     * buttons and returned to the caller on back.
     */
    protected int mMainChartType = IChartDefine.CHART_DAY;
    /**
     * 0 for a full reload and 1 when the chart view asks for older data; the subclass stores here
     * the value passed to getData.
     */
    protected int mLoadType = 0;

    public CLandChartMainAbstract(Context context) {
        super(context);

        mContext = context;
    }

    public CLandChartMainAbstract(Context context, Bundle data) {
        super(context, data);

        if(data != null) {
            // Reads the same extra that onLayoutBackPressed writes, defaulting to 0 when it is
            // absent.
            mMainChartType = data.getInt("_intent_main_chart_type", 0);
        }

        mContext = context;
    }

    // -----------------------------------------------------------------------------------------
    // xml을 사용할 경우 시스템에서 사용
    // -----------------------------------------------------------------------------------------
    public CLandChartMainAbstract(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
    }

    protected abstract View getMainLayout();

    @Override
    protected void onFirstAttachedToWindow() {
        super.onFirstAttachedToWindow();

        // Views are built on first attach rather than in a constructor, so all three constructors
        // share this setup.
        initView();
    }

    protected void initView() {
        // The layout must be added before the findViewById calls below, which search this view's
        // children.
        addView(getMainLayout(), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        mChartView = (CChartView)findViewById(R.id.chart_view);
        // When the chart reaches the end of its data, it asks for more with load type 1 and the
        // date it stopped at, keeping the current type.
        mChartView.setChartDataListener(new IChartDataListener() {
            @Override
            public void onDataEnd(String endDateStr) {
                getData(mMainChartType, 1, endDateStr);
            }
        });

        mChartControlHolder = new CChartControlHolder();
        mChartControlHolder.chartTypeGroup = (RadioGroup)findViewById(R.id.chart_type_group);
        mChartControlHolder.chartTypeDayBtn = (RadioButton)findViewById(R.id.type_radio_btn1);
        mChartControlHolder.chartTypeWeekBtn = (RadioButton)findViewById(R.id.type_radio_btn2);
        mChartControlHolder.chartTypeMonthBtn = (RadioButton)findViewById(R.id.type_radio_btn3);
        mChartControlHolder.chartTypeTickBtn = (RadioButton)findViewById(R.id.type_radio_btn4);

        mChartControlHolder.chartType1MinBtn = (RadioButton)findViewById(R.id.minute_radio_1);
        mChartControlHolder.chartType3MinBtn = (RadioButton)findViewById(R.id.minute_radio_3);
        mChartControlHolder.chartType5MinBtn = (RadioButton)findViewById(R.id.minute_radio_5);
        mChartControlHolder.chartType10MinBtn = (RadioButton)findViewById(R.id.minute_radio_10);
        mChartControlHolder.chartType15MinBtn = (RadioButton)findViewById(R.id.minute_radio_15);
        mChartControlHolder.chartType30MinBtn = (RadioButton)findViewById(R.id.minute_radio_30);
        mChartControlHolder.chartType60MinBtn = (RadioButton)findViewById(R.id.minute_radio_60);

        // Checks the button that matches the current type before the listeners are attached.
        mChartControlHolder.setChartTypeForLandscape(mMainChartType);

        mChartControlHolder.chartTypeDayBtn.setOnClickListener(mMainTypeClickListener);
        mChartControlHolder.chartTypeWeekBtn.setOnClickListener(mMainTypeClickListener);
        mChartControlHolder.chartTypeMonthBtn.setOnClickListener(mMainTypeClickListener);
        // The tick button is the only one null-checked, so the layout may omit it.
        if(mChartControlHolder.chartTypeTickBtn != null) {
            mChartControlHolder.chartTypeTickBtn.setOnClickListener(mMainTypeClickListener);
        }

        mChartControlHolder.chartType1MinBtn.setOnClickListener(mMainTypeClickListener);
        mChartControlHolder.chartType3MinBtn.setOnClickListener(mMainTypeClickListener);
        mChartControlHolder.chartType5MinBtn.setOnClickListener(mMainTypeClickListener);
        mChartControlHolder.chartType10MinBtn.setOnClickListener(mMainTypeClickListener);
        mChartControlHolder.chartType15MinBtn.setOnClickListener(mMainTypeClickListener);
        mChartControlHolder.chartType30MinBtn.setOnClickListener(mMainTypeClickListener);
        mChartControlHolder.chartType60MinBtn.setOnClickListener(mMainTypeClickListener);

        // Settings are applied to the chart view before the settings holder is built around it and
        // before initViewSub, which can wire buttons to that holder.
        CChartSharedDefine.setChartSetting(mContext, mChartView);

        mChartSettingHolder = new CChartSettingHolder(CLandChartMainAbstract.this, mChartView);

        initViewSub();

        // The first full load comes last, after the subclass views exist.
        getDataInit();
    }

    /**
     * Overridable first load: load type 0 with no end date.
     */
    protected void getDataInit() {
        getData(mMainChartType, 0, "");
    }

    protected abstract void initViewSub();

    protected View.OnClickListener mMainTypeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.setClickable(false);

            // 일/주/월/틱은 0~3, 분봉은 100 + 분 단위
            int id = v.getId();
            if (id == R.id.type_radio_btn1) {
                mMainChartType = IChartDefine.CHART_DAY;
            } else if (id == R.id.type_radio_btn2) {
                mMainChartType = IChartDefine.CHART_WEEK;
            } else if (id == R.id.type_radio_btn3) {
                mMainChartType = IChartDefine.CHART_MONTH;
            } else if (id == R.id.type_radio_btn4) {
                mMainChartType = IChartDefine.CHART_TICK;
            } else if (id == R.id.minute_radio_1) {
                mMainChartType = IChartDefine.CHART_1MINUTE;
            } else if (id == R.id.minute_radio_3) {
                mMainChartType = IChartDefine.CHART_3MINUTE;
            } else if (id == R.id.minute_radio_5) {
                mMainChartType = IChartDefine.CHART_5MINUTE;
            } else if (id == R.id.minute_radio_10) {
                mMainChartType = IChartDefine.CHART_10MINUTE;
            } else if (id == R.id.minute_radio_15) {
                mMainChartType = IChartDefine.CHART_15MINUTE;
            } else if (id == R.id.minute_radio_30) {
                mMainChartType = IChartDefine.CHART_30MINUTE;
            } else if (id == R.id.minute_radio_60) {
                mMainChartType = IChartDefine.CHART_60MINUTE;
            }

            // An unmatched id leaves the type unchanged but still triggers a full reload.
            getData(mMainChartType, 0, "");

            v.setClickable(true);
        }
    };

    protected abstract void getData(int chartDataType, int loadType, String endDateStr);

    @Override
    public void updateViewFlag(int viewFlag) {
        // The flag value is not used; any update reloads the current type from scratch.
        getData(mMainChartType, 0, "");
    }

    @Override
    public boolean onLayoutBackPressed() {
        // The current type goes back to the calling activity with RESULT_OK and the activity
        // finishes; returning true marks the back press as handled.
        Intent intent = new Intent();
        intent.putExtra("_intent_main_chart_type", mMainChartType);

        Activity activity = (Activity) mContext;
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
        return true;
    }

    @Override
    public boolean onLayoutActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the base class result counts; this screen handles no request codes itself.
        boolean result = super.onLayoutActivityResult(requestCode, resultCode, data);
        if(result) return result;

        return false;
    }
}
