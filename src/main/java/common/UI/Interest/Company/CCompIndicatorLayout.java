/*
 * Shows a company's financial indicators in five switchable tabs, each with a comparison table and
 * two charts, as a LinearLayout subclass. Tab taps, yearly/quarterly buttons and the
 * accounting-basis dialog store each tab's choices in fields and ask an ICompIndicatorDelegate for
 * fresh data. The owner then hands each reply to the matching setUpdateDataTransfer overload,
 * which records the active tab, feeds both charts and rebuilds that tab's table. Construction must
 * inflate the layout before any view lookup, and must create the shared listeners before they are
 * attached. getTermType and getIfrsType report the active tab's stored choices back to the owner.
 */
package common.UI.Interest.Company;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import common.Data.Network.Res.CTR_CI07;
import common.Data.Network.Res.CTR_CI08;
import common.Data.Network.Res.CTR_CI09;
import common.Data.Network.Res.CTR_CI10;
import common.Data.Network.Res.CTR_CI11;
import common.UI.R;
import common.Util.CLog;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Keeps separate state per tab: a period index, an accounting-basis index and the last response
 * received. Switching tabs therefore never resets the other tabs' choices. Only the tab named by
 * mCurrentView is shown and is the one the basis dialog edits.
 */
public class CCompIndicatorLayout extends LinearLayout {
    private final String TAG = CCompIndicatorLayout.class.getSimpleName();

    private Context mContext;
    private LayoutInflater m_Inflater = null;

    /**
     * One scroll body per tab. Each set*Data method makes exactly one of them VISIBLE and the
     * other four INVISIBLE, so hidden bodies still keep their layout space. Each body contains
     * widgets with the same shared ids, which is why initTableView searches inside a specific
     * body.
     */
    private ScrollView mProfitabilityBodyLayout, mGrowthBodyLayout, mStabilityBodyLayout, mActivityBodyLayout, mValueBodyLayout;
    /**
     * Tab headers whose selected state is toggled by hand in each click handler. Exactly one of
     * them is left selected after construction and after every tab click.
     */
    private View mProfitabilityBtn, mGrowthBtn, mStabilityBtn, mActivityBtn, mValueBtn;
    /**
     * Each tab has two chart views. setUpdateDataTransfer gives both charts of a tab the same
     * response object that the table reads.
     */
    private CCompIndicatorChartTR77_1 mProfitabilityChartLayout1;
    private CCompIndicatorChartTR77_2 mProfitabilityChartLayout2;
    private CCompIndicatorChartTR78_1 mGrowthChartLayout1;
    private CCompIndicatorChartTR78_2 mGrowthChartLayout2;
    private CCompIndicatorChartTR79_1 mStabilityChartLayout1;
    private CCompIndicatorChartTR79_2 mStabilityChartLayout2;
    private CCompIndicatorChartTR80_1 mActivityChartLayout1;
    private CCompIndicatorChartTR80_2 mActivityChartLayout2;
    private CCompIndicatorChartTR81_1 mValueChartLayout1;
    private CCompIndicatorChartTR81_2 mValueChartLayout2;
    /**
     * Reassigned each time showIfrsSelectDlg runs, so it only ever refers to the most recently
     * built dialog.
     */
    private CCompListDialog mListDialog;

    /**
     * Outgoing data requests, one per tab. termIndex is the tab's period index as a string
     * (DAYTYPEYEAR, 1, for yearly), and termGubun is the basis index "1" to "4". Nothing in this
     * class feeds a reply back: the implementer must pass it to the matching setUpdateDataTransfer
     * overload for the table and charts to change.
     */
    public interface ICompIndicatorDelegate {
        void requestCTR_S077(String termIndex, String termGubun);
        void requestCTR_S078(String termIndex, String termGubun);
        void requestCTR_S079(String termIndex, String termGubun);
        void requestCTR_S080(String termIndex, String termGubun);
        void requestCTR_S081(String termIndex, String termGubun);
    }

    /**
     * May be null at any time; every call site checks it first, so user actions without a delegate
     * only update local state and views.
     */
    private ICompIndicatorDelegate mDelegate;

    /**
     * Builds the view for use from code without a delegate; requests made before setDelegate is
     * called are silently skipped.
     */
    public CCompIndicatorLayout(Context context) {
        super(context);
        this.mContext = context;
        initLayout();
        initView();

        setUpdateInitData();
    }

    /**
     * Constructor used for XML inflation; the attributes go only to the LinearLayout superclass
     * and do not affect the indicator state.
     */
    public CCompIndicatorLayout(Context context, AttributeSet set) {
        super(context, set);
        this.mContext = context;
        initLayout();
        initView();

        setUpdateInitData();
    }

    /**
     * Construction makes no delegate calls, so assigning the delegate after the view setup changes
     * nothing during setup.
     */
    public CCompIndicatorLayout(Context context, ICompIndicatorDelegate delegate) {
        super(context);
        this.mContext = context;
        initLayout();
        initView();

        setUpdateInitData();
        this.mDelegate = delegate;
    }

    /**
     * Replaces the delegate; passing null stops all outgoing requests without errors, because
     * every caller checks for null.
     */
    public void setDelegate(ICompIndicatorDelegate delegate) {
        this.mDelegate = delegate;
    }

    /**
     * Entry point for profitability data, called by the owner with a reply and by the tab handler
     * with a newly built object. Setting mCurrentView first means that later dialog choices and
     * getTermType/getIfrsType apply to this tab. The charts are fed before setProfitabilityData
     * rebuilds the table and shows this tab's body.
     */
    public void setUpdateDataTransfer(CTR_CI07 data) {
        mResTr77 = data;
        mCurrentView = PROFITABILITYLAYOUT;
        mProfitabilityChartLayout1.setChartDataTR77_1(mResTr77);
        mProfitabilityChartLayout2.setChartDataTR77_2(mResTr77);
        setProfitabilityData();
    }

    /**
     * Growth counterpart of the profitability overload: stores the reply, marks the growth tab
     * active, feeds its two charts and rebuilds the growth table.
     */
    public void setUpdateDataTransfer(CTR_CI08 data) {
        mResTr78 = data;
        mCurrentView = GROWTHLAYOUT;
        mGrowthChartLayout1.setChartDataTR78_1(mResTr78);
        mGrowthChartLayout2.setChartDataTR78_2(mResTr78);
        setGrowthData();
    }

    /**
     * Stability counterpart: besides the rows, setStabilityData also reads mStabilityIfrsIndex, so
     * the reserve-row title follows the basis last chosen for this tab.
     */
    public void setUpdateDataTransfer(CTR_CI09 data) {
        mResTr79 = data;
        mCurrentView = STABILITYLAYOUT;
        mStabilityChartLayout1.setChartDataTR79_1(mResTr79);
        mStabilityChartLayout2.setChartDataTR79_2(mResTr79);
        setStabilityData();
    }

    /**
     * Activity counterpart. Unlike the other four, setActivityData has no try block, so a
     * malformed row throws out of this method to its caller.
     */
    public void setUpdateDataTransfer(CTR_CI10 data) {
        mResTr80 = data;
        mCurrentView = ACTIVITYLAYOUT;
        mActivityChartLayout1.setChartDataTR80_1(mResTr80);
        mActivityChartLayout2.setChartDataTR80_2(mResTr80);
        setActivityData();
    }

    /**
     * Value counterpart: stores the reply, marks the value tab active, feeds both value charts and
     * rebuilds the value table.
     */
    public void setUpdateDataTransfer(CTR_CI11 data) {
        mResTr81 = data;
        mCurrentView = VALUELAYOUT;
        mValueChartLayout1.setChartDataTR81_1(mResTr81);
        mValueChartLayout2.setChartDataTR81_2(mResTr81);
        setValueData();
    }

    /**
     * Resets every tab's period index to yearly. The basis indices are not touched and keep their
     * field default of 4.
     */
    private void setUpdateInitData() {
        mActivityIndex = DAYTYPEYEAR;
        mGrowthIndex = DAYTYPEYEAR;
        mProfitabilityIndex = DAYTYPEYEAR;
        mStabilityIndex = DAYTYPEYEAR;
        mValueIndex = DAYTYPEYEAR;
    }

    /**
     * Must run before initView, because every findViewById in this class relies on the children
     * inflated here.
     */
    private void initLayout()
    {
        m_Inflater = (LayoutInflater)  mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated children become direct children of this layout and
        // this.findViewById can reach them.
        m_Inflater.inflate(R.layout.ui_interest_company_sub_indicator,this,true);
    }


    /**
     * Labels for the basis dialog. The dialog position "which" indexes this array directly, while
     * the stored basis index is which + 1; for example the last label is position 3 and is stored
     * as 4.
     */
    private final String ifrsItems[] = {"K-GAAP (개별)", "K-GAAP (연결)", "K-IFRS (별도)", "K-IFRS (연결)"};

    /**
     * Tab identifiers. mCurrentView holds one of these, and getTermType, getIfrsType and the basis
     * dialog branch on it.
     */
    private final int PROFITABILITYLAYOUT = 0;
    private final int GROWTHLAYOUT = 1;
    private final int STABILITYLAYOUT = 2;
    private final int ACTIVITYLAYOUT = 3;
    private final int VALUELAYOUT = 4;

    /**
     * Not initialised, so it is 0 (PROFITABILITYLAYOUT) until the first setUpdateDataTransfer.
     * That matches the profitability tab being marked selected at the end of loadView.
     */
    private int mCurrentView;
    /**
     * Period index meaning yearly. Each set*Data method compares its tab's index with this value
     * to choose the comparison-column heading "전년대비" (versus prior year); any other value gives
     * "전분기대비" (versus prior quarter).
     */
    private final int DAYTYPEYEAR = 1;
    /**
     * Per-tab period indices, replaced by the parsed tag of the tapped yearly or quarterly button
     * and sent as termIndex.
     */
    private int mActivityIndex = DAYTYPEYEAR;
    private int mGrowthIndex = DAYTYPEYEAR;
    private int mProfitabilityIndex = DAYTYPEYEAR;
    private int mStabilityIndex = DAYTYPEYEAR;
    private int mValueIndex = DAYTYPEYEAR;

    /**
     * Per-tab basis indices in the range 1 to 4, stored as dialog position + 1. The default 4
     * corresponds to the last ifrsItems label, but the button text only shows a label once a
     * choice is made in the dialog.
     */
    private int mActivityIfrsIndex = 4;
    private int mGrowthIfrsIndex = 4;
    private int mProfitabilityIfrsIndex = 4;
    private int mStabilityIfrsIndex = 4;
    private int mValueIfrsIndex = 4;

    /**
     * One yearly/quarterly pair per tab. mYearlyQuarterBtn sets their checked states explicitly so
     * that only one button in a pair is checked.
     */
    private RadioButton mActivityYearly, mActivityQuarter;
    private RadioButton mGrowthYearly, mGrowthQuarter;
    private RadioButton mProfitabilityYearly, mProfitabilityQuarter;
    private RadioButton mStabilityYearly, mStabilityQuarter;
    private RadioButton mValueYearly, mValueQuarter;
    /**
     * Text views that open the basis dialog; the dialog replaces the active tab's text with the
     * chosen label.
     */
    private TextView mActivityIfrsBtn, mGrowthIfrsBtn, mProfitabilityIfrsBtn, mStabilityIfrsBtn, mValueIfrsBtn;
    private ImageView mActivityQuestionIfrsBtn, mGrowthIfrsQuestionBtn, mProfitabilityIfrsQuestionBtn, mStabilityIfrsQuestionBtn, mValueIfrsQuestionBtn;

    /**
     * Last response per tab, null until that tab's first transfer. Only the matching set*Data
     * method reads it, and only the matching setUpdateDataTransfer overload overwrites it.
     */
    private CTR_CI07 mResTr77;
    private CTR_CI08 mResTr78;
    private CTR_CI09 mResTr79;
    private CTR_CI10 mResTr80;
    private CTR_CI11 mResTr81;

    /**
     * The order matters: listeners must exist before initTableView attaches them, and loadView
     * must find the body layouts before initTableView searches inside them, or that search would
     * dereference null.
     */
    private void initView()
    {
        // Creates the three shared listener objects. If this ran after initTableView, the buttons
        // would be given null listeners and taps would do nothing.
        initListener();
        /**
         * 항목 구분 메뉴 뷰 초기화
         */
        loadView();
        /**
         * 차트 뷰 초기화
         */
        initChartView();

        /**
         * 테이블 뷰 초기화
         */
        initTableView();
    }

    /**
     * Finds the five bodies and five tab headers, wires the tab clicks and highlights the first
     * tab. It does not change any body's visibility; that waits for the first set*Data call.
     */
    private void loadView() {
        mActivityBodyLayout = (ScrollView)findViewById(R.id.Comp_Sub_Indicator_Activity_Body_Layout);
        mGrowthBodyLayout = (ScrollView)findViewById(R.id.Comp_Sub_Indicator_Growth_Body_Layout);
        mProfitabilityBodyLayout = (ScrollView)findViewById(R.id.Comp_Sub_Indicator_Profitability_Body_Layout);
        mStabilityBodyLayout = (ScrollView)findViewById(R.id.Comp_Sub_Indicator_Stability_Body_Layout);
        mValueBodyLayout = (ScrollView)findViewById(R.id.Comp_Sub_Indicator_Value_Body_Layout);

        mActivityBtn = (View)findViewById(R.id.Comp_Sub_Indicator_Activity_Tab);
        mGrowthBtn = (View)findViewById(R.id.Comp_Sub_Indicator_Growth_Tab);
        mProfitabilityBtn = (View)findViewById(R.id.Comp_Sub_Indicator_Profitability_Tab);
        mStabilityBtn = (View)findViewById(R.id.Comp_Sub_Indicator_Stability_Tab);
        mValueBtn = (View)findViewById(R.id.Comp_Sub_Indicator_Value_Tab);

        // Each tab handler follows the same three steps: highlight only this tab, switch the panel
        // at once with a newly built response, then request real data using the stored period and
        // basis indices for this tab.
        mProfitabilityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**
                 * 수익성 레이아웃
                 */
                mProfitabilityBtn.setSelected(true);
                mGrowthBtn.setSelected(false);
                mStabilityBtn.setSelected(false);
                mActivityBtn.setSelected(false);
                mValueBtn.setSelected(false);
                // Switching here means mCurrentView and the visible body change before the request
                // goes out. The table and charts show the new object's contents until the
                // delegate's reply is transferred in.
                setUpdateDataTransfer(new CTR_CI07());
                if(mDelegate != null) {
                    // Uses the indices stored for this tab, so coming back to a tab requests data
                    // with the choices made there earlier rather than the defaults.
                    mDelegate.requestCTR_S077(String.valueOf(mProfitabilityIndex), String.valueOf(mProfitabilityIfrsIndex));
                }
            }
        });

        mGrowthBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**
                 * 성장성 레이아웃
                 */
                mProfitabilityBtn.setSelected(false);
                mGrowthBtn.setSelected(true);
                mStabilityBtn.setSelected(false);
                mActivityBtn.setSelected(false);
                mValueBtn.setSelected(false);
                // Same pattern as the profitability tab: the growth body is shown from a newly
                // built CTR_CI08, and then mGrowthIndex and mGrowthIfrsIndex are sent.
                setUpdateDataTransfer(new CTR_CI08());
                if(mDelegate != null) {
                    mDelegate.requestCTR_S078(String.valueOf(mGrowthIndex), String.valueOf(mGrowthIfrsIndex));
                }
            }
        });

        mStabilityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**
                 * 안정성 레이아웃
                 */
                mProfitabilityBtn.setSelected(false);
                mGrowthBtn.setSelected(false);
                mStabilityBtn.setSelected(true);
                mActivityBtn.setSelected(false);
                mValueBtn.setSelected(false);
                // Showing the stability body also re-applies the reserve-row title from the stored
                // basis index before the request is sent.
                setUpdateDataTransfer(new CTR_CI09());
                if(mDelegate != null) {
                    mDelegate.requestCTR_S079(String.valueOf(mStabilityIndex), String.valueOf(mStabilityIfrsIndex));
                }
            }
        });

        mActivityBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**
                 * 활동성 레이아웃
                 */
                mProfitabilityBtn.setSelected(false);
                mGrowthBtn.setSelected(false);
                mStabilityBtn.setSelected(false);
                mActivityBtn.setSelected(true);
                mValueBtn.setSelected(false);
                // A new CTR_CI10 goes through setActivityData, which has no exception handling, so
                // its row contents must be valid when this runs.
                setUpdateDataTransfer(new CTR_CI10());
                if(mDelegate != null) {
                    mDelegate.requestCTR_S080(String.valueOf(mActivityIndex), String.valueOf(mActivityIfrsIndex));
                }
            }
        });

        mValueBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**
                 * 가치 평가 레이아웃
                 */
                mActivityBtn.setSelected(false);
                mGrowthBtn.setSelected(false);
                mProfitabilityBtn.setSelected(false);
                mStabilityBtn.setSelected(false);
                mValueBtn.setSelected(true);
                setUpdateDataTransfer(new CTR_CI11());
                if(mDelegate != null) {
                    mDelegate.requestCTR_S081(String.valueOf(mValueIndex), String.valueOf(mValueIfrsIndex));
                }
            }
        });
        // Initial highlight, applied without a click, so no request is sent during construction.
        // It agrees with mCurrentView's default of 0.
        mProfitabilityBtn.setSelected(true);
        mGrowthBtn.setSelected(false);
        mStabilityBtn.setSelected(false);
        mActivityBtn.setSelected(false);
        mValueBtn.setSelected(false);
    }

    /**
     * Every tab body uses the same ids for its period buttons, basis label and help icon. Each
     * lookup is therefore scoped to one body; a root-level lookup would return only the first
     * match found in the tree.
     */
    private void initTableView() {
        // Scoped to the activity body so this button pair belongs to the activity tab only.
        mActivityYearly = (RadioButton) mActivityBodyLayout.findViewById(R.id.Comp_Sub_Yearly_Btn);
        mActivityQuarter = (RadioButton) mActivityBodyLayout.findViewById(R.id.Comp_Sub_Quarter_Btn);

        mGrowthYearly = (RadioButton) mGrowthBodyLayout.findViewById(R.id.Comp_Sub_Yearly_Btn);
        mGrowthQuarter = (RadioButton) mGrowthBodyLayout.findViewById(R.id.Comp_Sub_Quarter_Btn);

        mProfitabilityYearly = (RadioButton) mProfitabilityBodyLayout.findViewById(R.id.Comp_Sub_Yearly_Btn);
        mProfitabilityQuarter = (RadioButton) mProfitabilityBodyLayout.findViewById(R.id.Comp_Sub_Quarter_Btn);

        mStabilityYearly = (RadioButton) mStabilityBodyLayout.findViewById(R.id.Comp_Sub_Yearly_Btn);
        mStabilityQuarter = (RadioButton) mStabilityBodyLayout.findViewById(R.id.Comp_Sub_Quarter_Btn);

        mValueYearly = (RadioButton) mValueBodyLayout.findViewById(R.id.Comp_Sub_Yearly_Btn);
        mValueQuarter = (RadioButton) mValueBodyLayout.findViewById(R.id.Comp_Sub_Quarter_Btn);

        mActivityIfrsBtn = (TextView) mActivityBodyLayout.findViewById(R.id.Comp_Ifrs_Name);
        mGrowthIfrsBtn = (TextView) mGrowthBodyLayout.findViewById(R.id.Comp_Ifrs_Name);
        mProfitabilityIfrsBtn = (TextView) mProfitabilityBodyLayout.findViewById(R.id.Comp_Ifrs_Name);
        mStabilityIfrsBtn = (TextView) mStabilityBodyLayout.findViewById(R.id.Comp_Ifrs_Name);
        mValueIfrsBtn = (TextView) mValueBodyLayout.findViewById(R.id.Comp_Ifrs_Name);

        mActivityQuestionIfrsBtn = (ImageView) mActivityBodyLayout.findViewById(R.id.Question_Button);
        mGrowthIfrsQuestionBtn = (ImageView) mGrowthBodyLayout.findViewById(R.id.Question_Button);
        mProfitabilityIfrsQuestionBtn = (ImageView) mProfitabilityBodyLayout.findViewById(R.id.Question_Button);
        mStabilityIfrsQuestionBtn = (ImageView) mStabilityBodyLayout.findViewById(R.id.Question_Button);
        mValueIfrsQuestionBtn = (ImageView) mValueBodyLayout.findViewById(R.id.Question_Button);

        /**
         * 연간/분기 리스너
         */
        mActivityYearly.setOnClickListener(mYearlyQuarterBtn);
        // All ten period buttons share one listener, which decides which tab is meant by comparing
        // the clicked view's identity with these fields.
        mActivityQuarter.setOnClickListener(mYearlyQuarterBtn);
        mGrowthYearly.setOnClickListener(mYearlyQuarterBtn);
        mGrowthQuarter.setOnClickListener(mYearlyQuarterBtn);
        mProfitabilityYearly.setOnClickListener(mYearlyQuarterBtn);
        mProfitabilityQuarter.setOnClickListener(mYearlyQuarterBtn);
        mStabilityYearly.setOnClickListener(mYearlyQuarterBtn);
        mStabilityQuarter.setOnClickListener(mYearlyQuarterBtn);
        mValueYearly.setOnClickListener(mYearlyQuarterBtn);
        mValueQuarter.setOnClickListener(mYearlyQuarterBtn);

        /**
         * 재무구분 선택 리스너
         */
        mActivityIfrsBtn.setOnClickListener(mIfrsClickListener);
        // One listener for all five basis labels. The dialog it opens applies the choice to the
        // tab named by mCurrentView, not to the label that was tapped.
        mGrowthIfrsBtn.setOnClickListener(mIfrsClickListener);
        mProfitabilityIfrsBtn.setOnClickListener(mIfrsClickListener);
        mStabilityIfrsBtn.setOnClickListener(mIfrsClickListener);
        mValueIfrsBtn.setOnClickListener(mIfrsClickListener);

        /**
         * 재무구분 물음표 선택 리스너
         */
        mActivityQuestionIfrsBtn.setOnClickListener(mIfrsQuestionClickListener);
        // All help icons share one listener, which anchors the tooltip to whichever icon was
        // tapped.
        mGrowthIfrsQuestionBtn.setOnClickListener(mIfrsQuestionClickListener);
        mProfitabilityIfrsQuestionBtn.setOnClickListener(mIfrsQuestionClickListener);
        mStabilityIfrsQuestionBtn.setOnClickListener(mIfrsQuestionClickListener);
        mValueIfrsQuestionBtn.setOnClickListener(mIfrsQuestionClickListener);
    }

    /**
     * Shows the profitability body and fills its table. Column 2 takes row 0 (the current period),
     * column 1 takes row 1 (the comparison period), and column 3 holds the row 0 minus row 1
     * difference. The heading of column 3 depends on mProfitabilityIndex.
     */
    private void setProfitabilityData() {
        mActivityBodyLayout.setVisibility(View.INVISIBLE);
        mGrowthBodyLayout.setVisibility(View.INVISIBLE);
        mProfitabilityBodyLayout.setVisibility(View.VISIBLE);
        mStabilityBodyLayout.setVisibility(View.INVISIBLE);
        mValueBodyLayout.setVisibility(View.INVISIBLE);

        //수익성
        TextView profitabilityBodyDate1 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Profitability_Body_date1);// 전년 일자
        // Lookups run from the root on every call. These ids are unique to the profitability body,
        // unlike the shared ids in initTableView.
        TextView profitabilityBodyDate2 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Profitability_Body_date2);// 당기 일자
        TextView profitabilityBodyOperProfitRate1 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Profitability_Body_operProfitRate1);// 전년 영업이익률
        TextView profitabilityBodyOperProfitRate2 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Profitability_Body_operProfitRate2);// 당기 영업이익률
        TextView profitabilityBodyOperProfitRate3 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Profitability_Body_operProfitRate3);// 전년대비 영업이익률
        TextView profitabilityBodyNetProfitRate1 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Profitability_Body_netProfitRate1);// 전년 순이익률
        TextView profitabilityBodyNetProfitRate2 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Profitability_Body_netProfitRate2);// 당기 순이익률
        TextView profitabilityBodyNetProfitRate3 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Profitability_Body_netProfitRate3);// 전년대비 순이익률
        TextView profitabilityBodyRoe1 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Profitability_Body_roe1);//전년 ROE
        TextView profitabilityBodyRoe2 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Profitability_Body_roe2);//당기 ROE
        TextView profitabilityBodyRoe3 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Profitability_Body_roe3);// 전년대비 ROE
        TextView profitabilityBodyRoa1 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Profitability_Body_roa1);//전년 ROA
        TextView profitabilityBodyRoa2 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Profitability_Body_roa2);// 당기 ROA
        TextView profitabilityBodyRoa3 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Profitability_Body_roa3);// 전년대비 ROA
        TextView profitabilityRoic1 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Profitability_roic1);//전년 ROIC
        TextView profitabilityRoic2 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Profitability_roic2);// 당기 ROIC
        TextView profitabilityRoic3 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Profitability_roic3);// 전년대비 ROIC
        TextView profitabilityBodyDate3 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Profitability_Body_date3);// 년도(전년대비)

        // The heading is read from the stored period index. A period tap therefore changes the
        // heading only when the next transfer rebuilds this table.
        if(mProfitabilityIndex == DAYTYPEYEAR) {
            profitabilityBodyDate3.setText("전년대비");
        } else {
            profitabilityBodyDate3.setText("전분기대비");
        }
        // count is trusted as the number of rows. With count > 0 rowList must hold row 0, and with
        // count > 1 it must also hold row 1, or get throws and the catch below stops filling the
        // table.
        if(mResTr77 != null && mResTr77.count > 0)
        {
            try {
                // Formatted as described in setDateChangeType; the empty-string prefix only turns
                // the result into a CharSequence for setText.
                profitabilityBodyDate2.setText("" + setDateChangeType(mResTr77.rowList.get(0).date));
                profitabilityBodyOperProfitRate2.setText(setFormatChange(mResTr77.rowList.get(0).operProfitRate));
                profitabilityBodyNetProfitRate2.setText(setFormatChange(mResTr77.rowList.get(0).netProfitRate));
                profitabilityBodyRoe2.setText(setFormatChange(mResTr77.rowList.get(0).roe));
                profitabilityBodyRoa2.setText(setFormatChange(mResTr77.rowList.get(0).roa));
                profitabilityRoic2.setText(setFormatChange(mResTr77.rowList.get(0).roic));

                // With exactly one row, the previous-period and difference cells are cleared.
                if(mResTr77.count > 1) {
                    profitabilityBodyDate1.setText("" + setDateChangeType(mResTr77.rowList.get(1).date));
                    profitabilityBodyOperProfitRate1.setText(setFormatChange(mResTr77.rowList.get(1).operProfitRate));
                    // Column 3 is a plain subtraction: for example, row 0 at 12.5 and row 1 at
                    // 10.0 give 2.5, shown as "2.50"; a fall shows a leading minus sign.
                    profitabilityBodyOperProfitRate3.setText(setFormatChange(getYearOnYearRatio(mResTr77.rowList.get(0).operProfitRate, mResTr77.rowList.get(1).operProfitRate)));
                    profitabilityBodyNetProfitRate1.setText(setFormatChange(mResTr77.rowList.get(1).netProfitRate));
                    profitabilityBodyNetProfitRate3.setText(setFormatChange(getYearOnYearRatio(mResTr77.rowList.get(0).netProfitRate, mResTr77.rowList.get(1).netProfitRate)));
                    profitabilityBodyRoe1.setText(setFormatChange(mResTr77.rowList.get(1).roe));
                    profitabilityBodyRoe3.setText(setFormatChange(getYearOnYearRatio(mResTr77.rowList.get(0).roe, mResTr77.rowList.get(1).roe)));
                    profitabilityBodyRoa1.setText(setFormatChange(mResTr77.rowList.get(1).roa));
                    profitabilityBodyRoa3.setText(setFormatChange(getYearOnYearRatio(mResTr77.rowList.get(0).roa, mResTr77.rowList.get(1).roa)));
                    profitabilityRoic3.setText(setFormatChange(getYearOnYearRatio(mResTr77.rowList.get(0).roic, mResTr77.rowList.get(1).roic)));
                    profitabilityRoic1.setText(setFormatChange(mResTr77.rowList.get(1).roic));
                } else {
                    profitabilityBodyDate1.setText("");
                    profitabilityBodyOperProfitRate1.setText("");
                    profitabilityBodyOperProfitRate3.setText("");
                    profitabilityBodyNetProfitRate1.setText("");
                    profitabilityBodyNetProfitRate3.setText("");
                    profitabilityBodyRoe1.setText("");
                    profitabilityBodyRoe3.setText("");
                    profitabilityBodyRoa1.setText("");
                    profitabilityBodyRoa3.setText("");
                    profitabilityRoic3.setText("");
                    profitabilityRoic1.setText("");
                }
            } catch (Exception e){
                // Cells set before the exception keep their new text and later cells keep whatever
                // they showed before, so the table can mix old and new values after a failure.
                CLog.e(TAG, "setProfitabilityData()  mResTr77 : " , e);
            }
        }else{
            // With no response or no rows, both value columns and the difference column are
            // blanked; the heading set above stays.
            profitabilityBodyDate2.setText("");
            profitabilityBodyOperProfitRate2.setText("");
            profitabilityBodyNetProfitRate2.setText("");
            profitabilityBodyRoe2.setText("");
            profitabilityBodyRoa2.setText("");
            profitabilityRoic2.setText("");

            profitabilityBodyDate1.setText("");
            profitabilityBodyOperProfitRate1.setText("");
            profitabilityBodyOperProfitRate3.setText("");
            profitabilityBodyNetProfitRate1.setText("");
            profitabilityBodyNetProfitRate3.setText("");
            profitabilityBodyRoe1.setText("");
            profitabilityBodyRoe3.setText("");
            profitabilityBodyRoa1.setText("");
            profitabilityBodyRoa3.setText("");
            profitabilityRoic1.setText("");
            profitabilityRoic3.setText("");
        }
    }

    /**
     * Growth version of the same table rules: row 0 fills column 2, row 1 fills column 1, and
     * column 3 is their difference, for seven growth measures.
     */
    private void setGrowthData() {
        mActivityBodyLayout.setVisibility(View.INVISIBLE);
        mGrowthBodyLayout.setVisibility(View.VISIBLE);
        mProfitabilityBodyLayout.setVisibility(View.INVISIBLE);
        mStabilityBodyLayout.setVisibility(View.INVISIBLE);
        mValueBodyLayout.setVisibility(View.INVISIBLE);

        //성장성
        TextView growthBodyDate1 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Growth_Body_date1);// 전년 일자
        TextView growthBodyDate2 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Growth_Body_date2);// 당기 일자
        TextView growthBodySalesGrowth1 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Growth_Body_salesGrowth1); // 전년 매출액계수
        TextView growthBodySalesGrowth2 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Growth_Body_salesGrowth2); // 당기 매출액계수
        TextView growthBodySalesGrowth3 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Growth_Body_salesGrowth3); // 전년대비 매출액계수
        TextView growthBodyOperProfitGrowth1 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Growth_Body_operProfitGrowth1); // 전년 영업이익계수
        TextView growthBodyOperProfitGrowth2 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Growth_Body_operProfitGrowth2); // 당기 영업이익계수
        TextView growthBodyOperProfitGrowth3 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Growth_Body_operProfitGrowth3); // 전년대비 영업이익계수
        TextView growthBodyNetProfitGrowth1 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Growth_Body_netProfitGrowth1); // 전년 순이익계수
        TextView growthBodyNetProfitGrowth2 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Growth_Body_netProfitGrowth2); // 당기 순이익계수
        TextView growthBodyNetProfitGrowth3 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Growth_Body_netProfitGrowth3); // 전년대비 순이익계수
        TextView growthBodyTotalAssetsGrowth1 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Growth_Body_totalAssetsGrowth1); // 전년 총자산계수
        TextView growthBodyTotalAssetsGrowth2 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Growth_Body_totalAssetsGrowth2); // 당기 총자산계수
        TextView growthBodyTotalAssetsGrowth3 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Growth_Body_totalAssetsGrowth3); // 전년대비 총자산계수
        TextView growthCurrentAssetsGrowth1 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Growth_currentAssetsGrowth1); // 전년 유동자산계수
        TextView growthCurrentAssetsGrowth2 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Growth_currentAssetsGrowth2); // 당기 유동자산계수
        TextView growthCurrentAssetsGrowth3 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Growth_currentAssetsGrowth3); // 전년대비 유동자산계수
        TextView growthTangibleAssetsGrowth1 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Growth_tangibleAssetsGrowth1); // 전년 유형자산계수
        TextView growthTangibleAssetsGrowth2 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Growth_tangibleAssetsGrowth2); // 당기 유형자산계수
        TextView growthTangibleAssetsGrowth3 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Growth_tangibleAssetsGrowth3); // 전년대비 유형자산계수
        TextView growthEquityGrowth1 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Growth_equityGrowth1); // 전년 자기자본계수
        TextView growthEquityGrowth2 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Growth_equityGrowth2); // 당기 자기자본계수
        TextView growthEquityGrowth3 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Growth_equityGrowth3); // 전년대비 자기자본계수
        TextView growthBodyDate3 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Growth_Body_date3);// 년도(전년대비)

        if(mGrowthIndex == DAYTYPEYEAR) {
            growthBodyDate3.setText("전년대비");
        } else {
            growthBodyDate3.setText("전분기대비");
        }
        // Same row-count rule as the profitability table: count decides how many rows are read, so
        // rowList must hold that many.
        if(mResTr78 != null && mResTr78.count > 0)
        {
            try {
                growthBodyDate2.setText(""+setDateChangeType(mResTr78.rowList.get(0).date));
                growthBodySalesGrowth2.setText(setFormatChange(mResTr78.rowList.get(0).salesGrowth));
                growthBodyOperProfitGrowth2.setText(setFormatChange(mResTr78.rowList.get(0).operProfitGrowth));
                growthBodyNetProfitGrowth2.setText(setFormatChange(mResTr78.rowList.get(0).netProfitGrowth));
                growthBodyTotalAssetsGrowth2.setText(setFormatChange(mResTr78.rowList.get(0).totalAssetsGrowth));
                growthCurrentAssetsGrowth2.setText(setFormatChange(mResTr78.rowList.get(0).currentAssetsGrowth));
                growthTangibleAssetsGrowth2.setText(setFormatChange(mResTr78.rowList.get(0).tangibleAssetsGrowth));
                growthEquityGrowth2.setText(setFormatChange(mResTr78.rowList.get(0).equityGrowth));

                if(mResTr78.count > 1) {
                    growthBodyDate1.setText("" + setDateChangeType(mResTr78.rowList.get(1).date));
                    growthBodySalesGrowth1.setText(setFormatChange(mResTr78.rowList.get(1).salesGrowth));
                    // Row 0 minus row 1 of the two growth values, for example 8.0 and 5.5 give
                    // "2.50".
                    growthBodySalesGrowth3.setText(setFormatChange(getYearOnYearRatio(mResTr78.rowList.get(0).salesGrowth, mResTr78.rowList.get(1).salesGrowth)));
                    growthBodyOperProfitGrowth1.setText(setFormatChange(mResTr78.rowList.get(1).operProfitGrowth));
                    growthBodyOperProfitGrowth3.setText(setFormatChange(getYearOnYearRatio(mResTr78.rowList.get(0).operProfitGrowth, mResTr78.rowList.get(1).operProfitGrowth)));
                    growthBodyNetProfitGrowth1.setText(setFormatChange(mResTr78.rowList.get(1).netProfitGrowth));
                    growthBodyNetProfitGrowth3.setText(setFormatChange(getYearOnYearRatio(mResTr78.rowList.get(0).netProfitGrowth, mResTr78.rowList.get(1).netProfitGrowth)));
                    growthBodyTotalAssetsGrowth1.setText(setFormatChange(mResTr78.rowList.get(1).totalAssetsGrowth));
                    growthBodyTotalAssetsGrowth3.setText(setFormatChange(getYearOnYearRatio(mResTr78.rowList.get(0).totalAssetsGrowth, mResTr78.rowList.get(1).totalAssetsGrowth)));
                    growthCurrentAssetsGrowth1.setText(setFormatChange(mResTr78.rowList.get(1).currentAssetsGrowth));
                    growthCurrentAssetsGrowth3.setText(setFormatChange(getYearOnYearRatio(mResTr78.rowList.get(0).currentAssetsGrowth, mResTr78.rowList.get(1).currentAssetsGrowth)));
                    growthTangibleAssetsGrowth1.setText(setFormatChange(mResTr78.rowList.get(1).tangibleAssetsGrowth));
                    growthTangibleAssetsGrowth3.setText(setFormatChange(getYearOnYearRatio(mResTr78.rowList.get(0).tangibleAssetsGrowth, mResTr78.rowList.get(1).tangibleAssetsGrowth)));
                    growthEquityGrowth1.setText(setFormatChange(mResTr78.rowList.get(1).equityGrowth));
                    growthEquityGrowth3.setText(setFormatChange(getYearOnYearRatio(mResTr78.rowList.get(0).equityGrowth, mResTr78.rowList.get(1).equityGrowth)));
                } else {
                    growthBodyDate1.setText("");
                    growthBodySalesGrowth1.setText("");
                    growthBodySalesGrowth3.setText("");
                    growthBodyOperProfitGrowth1.setText("");
                    growthBodyOperProfitGrowth3.setText("");
                    growthBodyNetProfitGrowth1.setText("");
                    growthBodyNetProfitGrowth3.setText("");
                    growthBodyTotalAssetsGrowth1.setText("");
                    growthBodyTotalAssetsGrowth3.setText("");
                    growthCurrentAssetsGrowth1.setText("");
                    growthCurrentAssetsGrowth3.setText("");
                    growthTangibleAssetsGrowth1.setText("");
                    growthTangibleAssetsGrowth3.setText("");
                    growthEquityGrowth1.setText("");
                    growthEquityGrowth3.setText("");
                }
            } catch (Exception e){
                // Only logs; the growth cells written before the failure are not rolled back.
                CLog.e(TAG, "setGrowthData() mResTr78 : " , e);
            }
        }else{
            growthBodyDate2.setText("");
            growthBodySalesGrowth2.setText("");
            growthBodyOperProfitGrowth2.setText("");
            growthBodyNetProfitGrowth2.setText("");
            growthBodyTotalAssetsGrowth2.setText("");
            growthCurrentAssetsGrowth2.setText("");
            growthTangibleAssetsGrowth2.setText("");
            growthEquityGrowth2.setText("");

            growthBodyDate1.setText("");
            growthBodySalesGrowth1.setText("");
            growthBodySalesGrowth3.setText("");
            growthBodyOperProfitGrowth1.setText("");
            growthBodyOperProfitGrowth3.setText("");
            growthBodyNetProfitGrowth1.setText("");
            growthBodyNetProfitGrowth3.setText("");
            growthBodyTotalAssetsGrowth1.setText("");
            growthBodyTotalAssetsGrowth3.setText("");
            growthCurrentAssetsGrowth1.setText("");
            growthCurrentAssetsGrowth3.setText("");
            growthTangibleAssetsGrowth1.setText("");
            growthTangibleAssetsGrowth3.setText("");
            growthEquityGrowth1.setText("");
            growthEquityGrowth3.setText("");
        }
    }

    /**
     * Stability version of the table, with nine measures and one extra rule: the reserve-row title
     * depends on the stored basis index.
     */
    private void setStabilityData() {
        mActivityBodyLayout.setVisibility(View.INVISIBLE);
        mGrowthBodyLayout.setVisibility(View.INVISIBLE);
        mProfitabilityBodyLayout.setVisibility(View.INVISIBLE);
        mStabilityBodyLayout.setVisibility(View.VISIBLE);
        mValueBodyLayout.setVisibility(View.INVISIBLE);

        //안정성
        TextView stabilityBodyDate1 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Stability_Body_date1);// 전년 일자
        TextView stabilityBodyDate2 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Stability_Body_date2);// 당기 일자
        TextView stabilityBodyDebtRatio1 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Stability_Body_debtRatio1);// 전년 부채비율
        TextView stabilityBodyDebtRatio2 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Stability_Body_debtRatio2);// 당기 부채비율
        TextView stabilityBodyDebtRatio3 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Stability_Body_debtRatio3);// 전년대비 부채비율
        TextView stabilityBodyCurrentDebtRatio1 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Stability_Body_currentDebtRatio1);// 전년 유동부채비율
        TextView stabilityBodyCurrentDebtRatio2 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Stability_Body_currentDebtRatio2);// 당기 유동부채비율
        TextView stabilityBodyCurrentDebtRatio3 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Stability_Body_currentDebtRatio3);// 전년대비 유동부채비율
        TextView stabilityBodyNotCurrentDebtRatio1 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Stability_Body_notCurrentDebtRatio1);// 전년 비유동부채비율
        TextView stabilityBodyNotCurrentDebtRatio2 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Stability_Body_notCurrentDebtRatio2);// 당기 비유동부채비율
        TextView stabilityBodyNotCurrentDebtRatio3 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Stability_Body_notCurrentDebtRatio3);// 전년대비 비유동부채비율
        TextView stabilityBodyNetDebtRatio1 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Stability_Body_netDebtRatio1);// 전년 순차입금비율
        TextView stabilityBodyNetDebtRatio2 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Stability_Body_netDebtRatio2);// 당기 순차입금비율
        TextView stabilityBodyNetDebtRatio3 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Stability_Body_netDebtRatio3);// 전년대비 순차입금비율

        TextView stabilityCurrentRatio1 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Stability_currentRatio1);// 전년 유동비율
        TextView stabilityCurrentRatio2 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Stability_currentRatio2);// 당기 유동비율
        TextView stabilityCurrentRatio3 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Stability_currentRatio3);// 전년대비 유동비율
        TextView stabilityQuickRatio1 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Stability_quickRatio1);// 전년 당좌비율
        TextView stabilityQuickRatio2 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Stability_quickRatio2);// 당기 당좌비율
        TextView stabilityQuickRatio3 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Stability_quickRatio3);// 전년대비 당좌비율
        TextView stabilityInterestCompensateRatio1 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Stability_interestCompensateRatio1);// 전년 이자보전비율
        TextView stabilityInterestCompensateRatio2 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Stability_interestCompensateRatio2);// 당기 이자보전비율
        TextView stabilityInterestCompensateRatio3 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Stability_interestCompensateRatio3);// 전년대비 이자보전비율
        TextView stabilityFinanceExpenseRatio1 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Stability_financeExpenseRatio1);// 전년 금융비용부담율
        TextView stabilityFinanceExpenseRatio2 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Stability_financeExpenseRatio2);// 당기 금융비용부담율
        TextView stabilityFinanceExpenseRatio3 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Stability_financeExpenseRatio3);// 전년대비 금융비용부담율
        TextView stabilityReserveRatio1 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Stability_reserveRatio1);// 전년 유보율
        TextView stabilityReserveRatio2 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Stability_reserveRatio2);// 당기 유보율
        TextView stabilityReserveRatio3 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Stability_reserveRatio3);// 전년대비 유보율
        TextView stabilityBodyDate3 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Stability_Body_date3);// 년도(전년대비)
        // Its text is the only part of this table that depends on the accounting basis rather than
        // on the response.
        TextView stabilityReserveTitle = (TextView) findViewById(R.id.Comp_Sub_Indicator_Stability_ReserveTitle);// 유보율/ 자본유보율

        if(mStabilityIndex == DAYTYPEYEAR) {
            stabilityBodyDate3.setText("전년대비");
        } else {
            stabilityBodyDate3.setText("전분기대비");
        }

        // Indices 3 and 4 come from dialog positions 2 and 3, the two K-IFRS labels in ifrsItems,
        // and give the title "자본유보율". Indices 1 and 2 (the K-GAAP labels) give "유보율", and so does
        // any other value.
        if((mStabilityIfrsIndex == 3) || (mStabilityIfrsIndex == 4)) {
            stabilityReserveTitle.setText("자본유보율");
        } else {
            stabilityReserveTitle.setText("유보율");
        }
        // Requires at least one row; a count above 1 also needs a second row in rowList.
        if(mResTr79 != null && mResTr79.count > 0)
        {
            try {
                stabilityBodyDate2.setText(""+setDateChangeType(mResTr79.rowList.get(0).date));
                stabilityBodyDebtRatio2.setText(setFormatChange(mResTr79.rowList.get(0).debtRatio));
                stabilityBodyCurrentDebtRatio2.setText(setFormatChange(mResTr79.rowList.get(0).currentDebtRatio));
                stabilityBodyNotCurrentDebtRatio2.setText(setFormatChange(mResTr79.rowList.get(0).notCurrentDebtRatio));
                stabilityBodyNetDebtRatio2.setText(setFormatChange(mResTr79.rowList.get(0).netDebtRatio));
                stabilityCurrentRatio2.setText(setFormatChange(mResTr79.rowList.get(0).currentRatio));
                stabilityQuickRatio2.setText(setFormatChange(mResTr79.rowList.get(0).quickRatio));
                stabilityInterestCompensateRatio2.setText(setFormatChange(mResTr79.rowList.get(0).interestCompensateRatio));
                stabilityFinanceExpenseRatio2.setText(setFormatChange(mResTr79.rowList.get(0).financeExpenseRatio));
                stabilityReserveRatio2.setText(setFormatChange(mResTr79.rowList.get(0).reserveRatio));

                if(mResTr79.count > 1) {
                    stabilityBodyDate1.setText("" + setDateChangeType(mResTr79.rowList.get(1).date));

                    stabilityBodyDebtRatio1.setText(setFormatChange(mResTr79.rowList.get(1).debtRatio));
                    // For example, a debt ratio of 120.0 in row 0 and 150.0 in row 1 gives -30.0,
                    // shown as "-30.00".
                    stabilityBodyDebtRatio3.setText(setFormatChange(getYearOnYearRatio(mResTr79.rowList.get(0).debtRatio, mResTr79.rowList.get(1).debtRatio)));
                    stabilityBodyCurrentDebtRatio1.setText(setFormatChange(mResTr79.rowList.get(1).currentDebtRatio));
                    stabilityBodyCurrentDebtRatio3.setText(setFormatChange(getYearOnYearRatio(mResTr79.rowList.get(0).currentDebtRatio, mResTr79.rowList.get(1).currentDebtRatio)));
                    stabilityBodyNotCurrentDebtRatio1.setText(setFormatChange(mResTr79.rowList.get(1).notCurrentDebtRatio));
                    stabilityBodyNotCurrentDebtRatio3.setText(setFormatChange(getYearOnYearRatio(mResTr79.rowList.get(0).notCurrentDebtRatio, mResTr79.rowList.get(1).notCurrentDebtRatio)));
                    stabilityBodyNetDebtRatio1.setText(setFormatChange(mResTr79.rowList.get(1).netDebtRatio));
                    stabilityBodyNetDebtRatio3.setText(setFormatChange(getYearOnYearRatio(mResTr79.rowList.get(0).netDebtRatio, mResTr79.rowList.get(1).netDebtRatio)));
                    stabilityCurrentRatio1.setText(setFormatChange(mResTr79.rowList.get(1).currentRatio));
                    stabilityCurrentRatio3.setText(setFormatChange(getYearOnYearRatio(mResTr79.rowList.get(0).currentRatio, mResTr79.rowList.get(1).currentRatio)));
                    stabilityQuickRatio1.setText(setFormatChange(mResTr79.rowList.get(1).quickRatio));
                    stabilityQuickRatio3.setText(setFormatChange(getYearOnYearRatio(mResTr79.rowList.get(0).quickRatio, mResTr79.rowList.get(1).quickRatio)));
                    stabilityInterestCompensateRatio1.setText(setFormatChange(mResTr79.rowList.get(1).interestCompensateRatio));
                    stabilityInterestCompensateRatio3.setText(setFormatChange(getYearOnYearRatio(mResTr79.rowList.get(0).interestCompensateRatio, mResTr79.rowList.get(1).interestCompensateRatio)));
                    stabilityFinanceExpenseRatio1.setText(setFormatChange(mResTr79.rowList.get(1).financeExpenseRatio));
                    stabilityFinanceExpenseRatio3.setText(setFormatChange(getYearOnYearRatio(mResTr79.rowList.get(0).financeExpenseRatio, mResTr79.rowList.get(1).financeExpenseRatio)));
                    stabilityReserveRatio1.setText(setFormatChange(mResTr79.rowList.get(1).reserveRatio));
                    stabilityReserveRatio3.setText(setFormatChange(getYearOnYearRatio(mResTr79.rowList.get(0).reserveRatio, mResTr79.rowList.get(1).reserveRatio)));

                } else {
                    stabilityBodyDate1.setText("");
                    stabilityBodyDebtRatio1.setText("");
                    stabilityBodyDebtRatio3.setText("");
                    stabilityBodyCurrentDebtRatio1.setText("");
                    stabilityBodyCurrentDebtRatio3.setText("");
                    stabilityBodyNotCurrentDebtRatio1.setText("");
                    stabilityBodyNotCurrentDebtRatio3.setText("");
                    stabilityBodyNetDebtRatio1.setText("");
                    stabilityBodyNetDebtRatio3.setText("");
                    stabilityCurrentRatio1.setText("");
                    stabilityCurrentRatio3.setText("");
                    stabilityQuickRatio1.setText("");
                    stabilityQuickRatio3.setText("");
                    stabilityInterestCompensateRatio1.setText("");
                    stabilityInterestCompensateRatio3.setText("");
                    stabilityFinanceExpenseRatio1.setText("");
                    stabilityFinanceExpenseRatio3.setText("");
                    stabilityReserveRatio1.setText("");
                    stabilityReserveRatio3.setText("");
                }
            } catch (Exception e){
                // Logged only; cells already written stay as written.
                CLog.e(TAG, "setStabilityData() mResTr79 : " , e);
            }
        }else{
            stabilityBodyDate2.setText("");
            stabilityBodyDebtRatio2.setText("");
            stabilityBodyCurrentDebtRatio2.setText("");
            stabilityBodyNotCurrentDebtRatio2.setText("");
            stabilityBodyNetDebtRatio2.setText("");
            stabilityCurrentRatio2.setText("");
            stabilityQuickRatio2.setText("");
            stabilityInterestCompensateRatio2.setText("");
            stabilityFinanceExpenseRatio2.setText("");
            stabilityReserveRatio2.setText("");

            stabilityBodyDate1.setText("");
            stabilityBodyDebtRatio1.setText("");
            stabilityBodyDebtRatio3.setText("");
            stabilityBodyCurrentDebtRatio1.setText("");
            stabilityBodyCurrentDebtRatio3.setText("");
            stabilityBodyNotCurrentDebtRatio1.setText("");
            stabilityBodyNotCurrentDebtRatio3.setText("");
            stabilityBodyNetDebtRatio1.setText("");
            stabilityBodyNetDebtRatio3.setText("");
            stabilityCurrentRatio1.setText("");
            stabilityCurrentRatio3.setText("");
            stabilityQuickRatio1.setText("");
            stabilityQuickRatio3.setText("");
            stabilityInterestCompensateRatio1.setText("");
            stabilityInterestCompensateRatio3.setText("");
            stabilityFinanceExpenseRatio1.setText("");
            stabilityFinanceExpenseRatio3.setText("");
            stabilityReserveRatio1.setText("");
            stabilityReserveRatio3.setText("");
        }

    }

    /**
     * Activity version with four turnover measures. It has no try block, so a short or null date
     * string, or a count larger than rowList, throws out to setUpdateDataTransfer and on to its
     * caller.
     */
    private void setActivityData() {
        mActivityBodyLayout.setVisibility(View.VISIBLE);
        mGrowthBodyLayout.setVisibility(View.INVISIBLE);
        mProfitabilityBodyLayout.setVisibility(View.INVISIBLE);
        mStabilityBodyLayout.setVisibility(View.INVISIBLE);
        mValueBodyLayout.setVisibility(View.INVISIBLE);

        //활동성
        TextView activityBodyDate1 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Activity_Body_date1);// 전년 일자
        TextView activityBodyDate2 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Activity_Body_date2);// 당기 일자
        TextView activityBodyTotalAssetsTurnover1 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Activity_Body_totalAssetsTurnover1); // 전년 총자산회전율
        TextView activityBodyTotalAssetsTurnover2 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Activity_Body_totalAssetsTurnover2); // 당기 총자산회전율
        TextView activityBodyTotalAssetsTurnover3 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Activity_Body_totalAssetsTurnover3); // 전년대비 총자산회전율
        TextView activityBodySalesBondTurnover1 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Activity_Body_salesBondTurnover1); // 전년 매출채권회전율
        TextView activityBodySalesBondTurnover2 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Activity_Body_salesBondTurnover2); // 당기 매출채권회전율
        TextView activityBodySalesBondTurnover3 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Activity_Body_salesBondTurnover3); // 전년대비 매출채권회전율
        TextView activityBodyInventoryTurnover1 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Activity_Body_inventoryTurnover1); // 전년 재고자산회전율
        TextView activityBodyInventoryTurnover2 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Activity_Body_inventoryTurnover2); // 당기 재고자산회전율
        TextView activityBodyInventoryTurnover3 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Activity_Body_inventoryTurnover3); // 전년대비 재고자산회전율
        TextView activityBodyBuyDebtTurnover1 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Activity_Body_buyDebtTurnover1); // 전년 매입채무회전율
        TextView activityBodyBuyDebtTurnover2 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Activity_Body_buyDebtTurnover2); // 당기 매입채무회전율
        TextView activityBodyBuyDebtTurnover3 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Activity_Body_buyDebtTurnover3); // 전년대비 매입채무회전율
        TextView activityBodyDate3 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Activity_Body_date3);// 년도(전년대비)

        // Same heading rule as the other tabs, read from mActivityIndex.
        if(mActivityIndex == DAYTYPEYEAR) {
            activityBodyDate3.setText("전년대비");
        } else {
            activityBodyDate3.setText("전분기대비");
        }

        // Row 0 is always read once count > 0, and row 1 only when count > 1.
        if(mResTr80 != null && mResTr80.count > 0)
        {
            activityBodyDate2.setText(""+setDateChangeType(mResTr80.rowList.get(0).date));
            activityBodyTotalAssetsTurnover2.setText(setFormatChange(mResTr80.rowList.get(0).totalAssetsTurnover));
            activityBodySalesBondTurnover2.setText(setFormatChange(mResTr80.rowList.get(0).salesBondTurnover));
            activityBodyInventoryTurnover2.setText(setFormatChange(mResTr80.rowList.get(0).inventoryTurnover));
            activityBodyBuyDebtTurnover2.setText(setFormatChange(mResTr80.rowList.get(0).buyDebtTurnover));

            if(mResTr80.count > 1){
                activityBodyDate1.setText("" + setDateChangeType(mResTr80.rowList.get(1).date));
                activityBodyTotalAssetsTurnover1.setText(setFormatChange(mResTr80.rowList.get(1).totalAssetsTurnover));
                // Difference of the two turnover values, for example 3.2 and 2.7 give "0.50".
                activityBodyTotalAssetsTurnover3.setText(setFormatChange(getYearOnYearRatio(mResTr80.rowList.get(0).totalAssetsTurnover, mResTr80.rowList.get(1).totalAssetsTurnover)));
                activityBodySalesBondTurnover1.setText(setFormatChange(mResTr80.rowList.get(1).salesBondTurnover));
                activityBodySalesBondTurnover3.setText(setFormatChange(getYearOnYearRatio(mResTr80.rowList.get(0).salesBondTurnover, mResTr80.rowList.get(1).salesBondTurnover)));
                activityBodyInventoryTurnover1.setText(setFormatChange(mResTr80.rowList.get(1).inventoryTurnover));
                activityBodyInventoryTurnover3.setText(setFormatChange(getYearOnYearRatio(mResTr80.rowList.get(0).inventoryTurnover, mResTr80.rowList.get(1).inventoryTurnover)));
                activityBodyBuyDebtTurnover1.setText(setFormatChange(mResTr80.rowList.get(1).buyDebtTurnover));
                activityBodyBuyDebtTurnover3.setText(setFormatChange(getYearOnYearRatio(mResTr80.rowList.get(0).buyDebtTurnover, mResTr80.rowList.get(1).buyDebtTurnover)));
            }else{
                activityBodyDate1.setText("");
                activityBodyTotalAssetsTurnover1.setText("");
                activityBodyTotalAssetsTurnover3.setText("");
                activityBodySalesBondTurnover1.setText("");
                activityBodySalesBondTurnover3.setText("");
                activityBodyInventoryTurnover1.setText("");
                activityBodyInventoryTurnover3.setText("");
                activityBodyBuyDebtTurnover1.setText("");
                activityBodyBuyDebtTurnover3.setText("");
            }
        }else{
            activityBodyDate2.setText("");
            activityBodyTotalAssetsTurnover2.setText("");
            activityBodySalesBondTurnover2.setText("");
            activityBodyInventoryTurnover2.setText("");
            activityBodyBuyDebtTurnover2.setText("");

            activityBodyDate1.setText("");
            activityBodyTotalAssetsTurnover1.setText("");
            activityBodyTotalAssetsTurnover3.setText("");
            activityBodySalesBondTurnover1.setText("");
            activityBodySalesBondTurnover3.setText("");
            activityBodyInventoryTurnover1.setText("");
            activityBodyInventoryTurnover3.setText("");
            activityBodyBuyDebtTurnover1.setText("");
            activityBodyBuyDebtTurnover3.setText("");
        }
    }

    /**
     * Value version of the table, filling eleven per-share and valuation measures with the same
     * column rules.
     */
    private void setValueData() {
        mActivityBodyLayout.setVisibility(View.INVISIBLE);
        mGrowthBodyLayout.setVisibility(View.INVISIBLE);
        mProfitabilityBodyLayout.setVisibility(View.INVISIBLE);
        mStabilityBodyLayout.setVisibility(View.INVISIBLE);
        mValueBodyLayout.setVisibility(View.VISIBLE);

        //가치평가
        TextView valueBodyDate1 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Value_Body_date1);// 전년 일자
        TextView valueBodyDate2 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Value_Body_date2);// 당기 일자
        TextView valueBodyEps1 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Value_Body_eps1); // 전년 주당순이익
        TextView valueBodyEps2 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Value_Body_eps2); // 당기 주당순이익
        TextView valueBodyEps3 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Value_Body_eps3); // 전년대비 주당순이익
        TextView valueBodyBps1 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Value_Body_bps1); // 전년 주당순자산
        TextView valueBodyBps2 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Value_Body_bps2); // 당기 주당순자산
        TextView valueBodyBps3 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Value_Body_bps3); // 전년대비 주당순자산
        TextView valueBodySps1 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Value_Body_sps1); // 전년 주당매출액
        TextView valueBodySps2 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Value_Body_sps2); // 당기 주당매출액
        TextView valueBodySps3 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Value_Body_sps3); // 전년대비 주당매출액
        TextView valueBodyPer1 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Value_Body_per1); // 전년 PER
        TextView valueBodyPer2 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Value_Body_per2); // 당기 PER
        TextView valueBodyPer3 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Value_Body_per3); // 전년대비 PER
        TextView valueBodyPbr1 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Value_Body_pbr1); // 전년 PBR
        TextView valueBodyPbr2 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Value_Body_pbr2); // 당기 PBR
        TextView valueBodyPbr3 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Value_Body_pbr3); // 전년대비 PBR
        TextView valueBodyPcr1 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Value_Body_pcr1); // 전년 PCR
        TextView valueBodyPcr2 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Value_Body_pcr2); // 당기 PCR
        TextView valueBodyPcr3 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Value_Body_pcr3); // 전년대비 PCR
        TextView valueBodyPsr1 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Value_Body_psr1); // 전년 PSR
        TextView valueBodyPsr2 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Value_Body_psr2); // 당기 PSR
        TextView valueBodyPsr3 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Value_Body_psr3); // 전년대비 PSR
        TextView valueBodyEvebitda1 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Value_Body_evebitda1); // 전년 EV/EBITDA
        TextView valueBodyEvebitda2 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Value_Body_evebitda2); // 당기 EV/EBITDA
        TextView valueBodyEvebitda3 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Value_Body_evebitda3); // 전년대비 EV/EBITDA
        TextView valueBodyCashDividendRate1 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Value_Body_cashDividendRate1); // 전년 현금배당률
        TextView valueBodyCashDividendRate2 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Value_Body_cashDividendRate2); // 당기 현금배당률
        TextView valueBodyCashDividendRate3 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Value_Body_cashDividendRate3); // 전년대비 현금배당률
        TextView valueBodyCashPayoutRatio1 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Value_Body_cashPayoutRatio1); // 전년 현금배당성향
        TextView valueBodyCashPayoutRatio2 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Value_Body_cashPayoutRatio2); // 당기 현금배당성향
        TextView valueBodyCashPayoutRatio3 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Value_Body_cashPayoutRatio3); // 전년대비 현금배당성향
        TextView valueBodyDate3 = (TextView) findViewById(R.id.Comp_Sub_Indicator_Value_Body_date3);// 년도(전년대비)

        if(mValueIndex == DAYTYPEYEAR) {
            valueBodyDate3.setText("전년대비");
        } else {
            valueBodyDate3.setText("전분기대비");
        }

        // Requires at least one row, and a second row in rowList when count > 1.
        if(mResTr81 != null && mResTr81.count > 0)
        {
            try{
                valueBodyDate2.setText(""+setDateChangeType(mResTr81.rowList.get(0).date));
                valueBodyEps2.setText(setFormatChange(mResTr81.rowList.get(0).eps));
                valueBodyBps2.setText(setFormatChange(mResTr81.rowList.get(0).bps));
                valueBodySps2.setText(setFormatChange(mResTr81.rowList.get(0).sps));
                valueBodyPer2.setText(setFormatChange(mResTr81.rowList.get(0).per));
                valueBodyPbr2.setText(setFormatChange(mResTr81.rowList.get(0).pbr));
                valueBodyPcr2.setText(setFormatChange(mResTr81.rowList.get(0).pcr));
                valueBodyPsr2.setText(setFormatChange(mResTr81.rowList.get(0).psr));
                valueBodyEvebitda2.setText(setFormatChange(mResTr81.rowList.get(0).evebitda));
                valueBodyCashDividendRate2.setText(setFormatChange(mResTr81.rowList.get(0).cashDividendRate));
                valueBodyCashPayoutRatio2.setText(setFormatChange(mResTr81.rowList.get(0).cashPayoutRatio));

                if(mResTr81.count > 1){
                    valueBodyDate1.setText("" + setDateChangeType(mResTr81.rowList.get(1).date));
                    valueBodyEps1.setText(setFormatChange(mResTr81.rowList.get(1).eps));
                    // For example, a row 0 value of 1500.0 and a row 1 value of 1200.0 give
                    // "300.00"; values of a thousand or more get grouping commas.
                    valueBodyEps3.setText(setFormatChange(getYearOnYearRatio(mResTr81.rowList.get(0).eps, mResTr81.rowList.get(1).eps)));
                    valueBodyBps1.setText(setFormatChange(mResTr81.rowList.get(1).bps));
                    valueBodyBps3.setText(setFormatChange(getYearOnYearRatio(mResTr81.rowList.get(0).bps, mResTr81.rowList.get(1).bps)));
                    valueBodySps1.setText(setFormatChange(mResTr81.rowList.get(1).sps));
                    valueBodySps3.setText(setFormatChange(getYearOnYearRatio(mResTr81.rowList.get(0).sps, mResTr81.rowList.get(1).sps)));
                    valueBodyPer1.setText(setFormatChange(mResTr81.rowList.get(1).per));
                    valueBodyPer3.setText(setFormatChange(getYearOnYearRatio(mResTr81.rowList.get(0).per, mResTr81.rowList.get(1).per)));
                    valueBodyPbr1.setText(setFormatChange(mResTr81.rowList.get(1).pbr));
                    valueBodyPbr3.setText(setFormatChange(getYearOnYearRatio(mResTr81.rowList.get(0).pbr, mResTr81.rowList.get(1).pbr)));
                    valueBodyPcr1.setText(setFormatChange(mResTr81.rowList.get(1).pcr));
                    valueBodyPcr3.setText(setFormatChange(getYearOnYearRatio(mResTr81.rowList.get(0).pcr, mResTr81.rowList.get(1).pcr)));
                    valueBodyPsr1.setText(setFormatChange(mResTr81.rowList.get(1).psr));
                    valueBodyPsr3.setText(setFormatChange(getYearOnYearRatio(mResTr81.rowList.get(0).psr, mResTr81.rowList.get(1).psr)));
                    valueBodyEvebitda1.setText(setFormatChange(mResTr81.rowList.get(1).evebitda));
                    valueBodyEvebitda3.setText(setFormatChange(getYearOnYearRatio(mResTr81.rowList.get(0).evebitda, mResTr81.rowList.get(1).evebitda)));
                    valueBodyCashDividendRate1.setText(setFormatChange(mResTr81.rowList.get(1).cashDividendRate));
                    valueBodyCashDividendRate3.setText(setFormatChange(getYearOnYearRatio(mResTr81.rowList.get(0).cashDividendRate, mResTr81.rowList.get(1).cashDividendRate)));
                    valueBodyCashPayoutRatio1.setText(setFormatChange(mResTr81.rowList.get(1).cashPayoutRatio));
                    valueBodyCashPayoutRatio3.setText(setFormatChange(getYearOnYearRatio(mResTr81.rowList.get(0).cashPayoutRatio, mResTr81.rowList.get(1).cashPayoutRatio)));
                }else{
                    valueBodyDate1.setText("");
                    valueBodyEps1.setText("");
                    valueBodyEps3.setText("");
                    valueBodyBps1.setText("");
                    valueBodyBps3.setText("");
                    valueBodySps1.setText("");
                    valueBodySps3.setText("");
                    valueBodyPer1.setText("");
                    valueBodyPer3.setText("");
                    valueBodyPbr1.setText("");
                    valueBodyPbr3.setText("");
                    valueBodyPcr1.setText("");
                    valueBodyPcr3.setText("");
                    valueBodyPsr1.setText("");
                    valueBodyPsr3.setText("");
                    valueBodyEvebitda1.setText("");
                    valueBodyEvebitda3.setText("");
                    valueBodyCashDividendRate1.setText("");
                    valueBodyCashDividendRate3.setText("");
                    valueBodyCashPayoutRatio1.setText("");
                    valueBodyCashPayoutRatio3.setText("");
                }
            } catch (Exception e) {
                // Logged only; the value cells stay partly updated.
                CLog.e(TAG, "setValueData() mResTr81 : " , e);
            }
        }else{
            valueBodyDate2.setText("");
            valueBodyEps2.setText("");
            valueBodyBps2.setText("");
            valueBodySps2.setText("");
            valueBodyPer2.setText("");
            valueBodyPbr2.setText("");
            valueBodyPcr2.setText("");
            valueBodyPsr2.setText("");
            valueBodyEvebitda2.setText("");
            valueBodyCashDividendRate2.setText("");
            valueBodyCashPayoutRatio2.setText("");

            valueBodyDate1.setText("");
            valueBodyEps1.setText("");
            valueBodyEps3.setText("");
            valueBodyBps1.setText("");
            valueBodyBps3.setText("");
            valueBodySps1.setText("");
            valueBodySps3.setText("");
            valueBodyPer1.setText("");
            valueBodyPer3.setText("");
            valueBodyPbr1.setText("");
            valueBodyPbr3.setText("");
            valueBodyPcr1.setText("");
            valueBodyPcr3.setText("");
            valueBodyPsr1.setText("");
            valueBodyPsr3.setText("");
            valueBodyEvebitda1.setText("");
            valueBodyEvebitda3.setText("");
            valueBodyCashDividendRate1.setText("");
            valueBodyCashDividendRate3.setText("");
            valueBodyCashPayoutRatio1.setText("");
            valueBodyCashPayoutRatio3.setText("");
        }
    }

    /**
     * 일자 문자열(yyyyMM...)을 yyyy.MM 형식으로 변환
     */
    private String setDateChangeType(String data)
    {
        String res = "";
        // A null date throws here; the calling set*Data methods catch and log it, except
        // setActivityData.
        data = data.trim();

        // Input that is empty or only whitespace returns the empty string, so the date cell is
        // blanked rather than formatted.
        if(data.length() > 0) {
            // Takes characters 0–3, a dot, then characters 4–5, and drops anything after the sixth
            // character. A trimmed input of one to five characters throws
            // StringIndexOutOfBoundsException.
            res = String.format("%s.%s", data.substring(0, 4), data.substring(4, 6));
        } else {
            res = data;
        }

        return res;
    }

    /**
     * 소수점 둘째 자리까지 천 단위 구분 기호로 표시
     */
    private String setFormatChange(float data)
    {
        // A new formatter on every call, using the default locale's symbols. The pattern groups
        // thousands and always prints at least one integer digit and exactly two decimals, with
        // DecimalFormat's default half-even rounding; for example 1234.567 becomes "1,234.57", 0.5
        // becomes "0.50" and -3 becomes "-3.00".
        DecimalFormat format = new DecimalFormat("###,##0.00");

        String res  = format.format(data);

        return res;
    }

    /**
     * Each cast requires the inflated layout to declare the matching chart class at that id;
     * otherwise a ClassCastException is thrown during construction.
     */
    private void initChartView() {
        mProfitabilityChartLayout1 = (CCompIndicatorChartTR77_1) findViewById(R.id.Comp_Sub_Indicator_Profitability_Chart_Layout1);
        mProfitabilityChartLayout2 = (CCompIndicatorChartTR77_2) findViewById(R.id.Comp_Sub_Indicator_Profitability_Chart_Layout2);
        mGrowthChartLayout1 = (CCompIndicatorChartTR78_1) findViewById(R.id.Comp_Sub_Indicator_Growth_Chart_Layout1);
        mGrowthChartLayout2 = (CCompIndicatorChartTR78_2) findViewById(R.id.Comp_Sub_Indicator_Growth_Chart_Layout2);
        mStabilityChartLayout1 = (CCompIndicatorChartTR79_1) findViewById(R.id.Comp_Sub_Indicator_Stability_Chart_Layout1);
        mStabilityChartLayout2 = (CCompIndicatorChartTR79_2) findViewById(R.id.Comp_Sub_Indicator_Stability_Chart_Layout2);
        mActivityChartLayout1 = (CCompIndicatorChartTR80_1) findViewById(R.id.Comp_Sub_Indicator_Activity_Chart_Layout1);
        mActivityChartLayout2 = (CCompIndicatorChartTR80_2) findViewById(R.id.Comp_Sub_Indicator_Activity_Chart_Layout2);
        mValueChartLayout1 = (CCompIndicatorChartTR81_1) findViewById(R.id.Comp_Sub_Indicator_Value_Chart_Layout1);
        mValueChartLayout2 = (CCompIndicatorChartTR81_2) findViewById(R.id.Comp_Sub_Indicator_Value_Chart_Layout2);
    }

    /**
     * Created in initListener and shared across all five tabs; they are null until initListener
     * runs.
     */
    private View.OnClickListener mIfrsClickListener, mIfrsQuestionClickListener, mYearlyQuarterBtn;

    private void initListener() {
        mIfrsClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tapped view is passed along, but the choice is applied to the tab named by
                // mCurrentView.
                showIfrsSelectDlg(view);
            }
        };

        /**
         * 재무구분 물음표 선택 리스너
         */
        mIfrsQuestionClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getGlobalVisibleRect fills the rect with the visible area of the tapped icon in
                // root-view coordinates, and the tooltip dialog uses it as its anchor.
                Rect anchorRect = new Rect();
                view.getGlobalVisibleRect(anchorRect);
                new CCompToolTipDialog(mContext).showIfrsTooltip(anchorRect);
            }
        };

        // Dispatches by comparing the view's identity with each tab's pair. Each tab's branch
        // parses the button tag as the new period index, ignores a tap on the period already
        // chosen, sets the pair's checked states, and sends a request with that tab's stored basis
        // index. The table heading changes only when the reply is transferred.
        mYearlyQuarterBtn = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(view == mProfitabilityYearly || view == mProfitabilityQuarter) {
                    // The tag must be a String holding an integer; another type fails the cast and
                    // non-numeric text throws NumberFormatException.
                    int termIndex = Integer.valueOf((String) view.getTag());
                    // Returning early avoids a duplicate request when the user taps the period
                    // already in use.
                    if(mProfitabilityIndex == termIndex) return;
                    mProfitabilityIndex = Integer.valueOf((String) view.getTag());
                    if(view == mProfitabilityYearly) {
                        // Both buttons are set explicitly, so only one of the pair is checked
                        // regardless of how the layout groups them.
                        mProfitabilityYearly.setChecked(true);
                        mProfitabilityQuarter.setChecked(false);
                    } else {
                        mProfitabilityYearly.setChecked(false);
                        mProfitabilityQuarter.setChecked(true);
                    }
                    // The request uses the tag text itself, which equals the stored index as a
                    // string when the tag is a plain integer such as "1".
                    if(mDelegate != null) {
                        // 수익성 데이터를 요청함
                        mDelegate.requestCTR_S077(String.valueOf(view.getTag()), String.valueOf(mProfitabilityIfrsIndex));
                    }

                } else if(view == mGrowthYearly || view == mGrowthQuarter) {
                    int termIndex = Integer.valueOf((String) view.getTag());
                    if(mGrowthIndex == termIndex) return;
                    mGrowthIndex = Integer.valueOf((String) view.getTag());
                    if(view == mGrowthYearly) {
                        mGrowthYearly.setChecked(true);
                        mGrowthQuarter.setChecked(false);
                    } else {
                        mGrowthYearly.setChecked(false);
                        mGrowthQuarter.setChecked(true);
                    }
                    if(mDelegate != null) {
                        // 성장성 데이터를 요청함
                        mDelegate.requestCTR_S078(String.valueOf(view.getTag()), String.valueOf(mGrowthIfrsIndex));
                    }
                } else if(view == mStabilityYearly || view == mStabilityQuarter) {
                    // Stability branch: the period change does not alter the reserve title, which
                    // depends only on mStabilityIfrsIndex.
                    int termIndex = Integer.valueOf((String) view.getTag());
                    if(mStabilityIndex == termIndex) return;
                    mStabilityIndex = Integer.valueOf((String) view.getTag());
                    if(view == mStabilityYearly) {
                        mStabilityYearly.setChecked(true);
                        mStabilityQuarter.setChecked(false);
                    } else {
                        mStabilityYearly.setChecked(false);
                        mStabilityQuarter.setChecked(true);
                    }
                    if(mDelegate != null) {
                        // 안정성 데이터를 요청함
                        mDelegate.requestCTR_S079(String.valueOf(view.getTag()), String.valueOf(mStabilityIfrsIndex));
                    }
                } else if(view == mActivityYearly || view == mActivityQuarter) {
                    int termIndex = Integer.valueOf((String) view.getTag());
                    if(mActivityIndex == termIndex) return;
                    mActivityIndex = Integer.valueOf((String) view.getTag());
                    if(view == mActivityYearly) {
                        mActivityYearly.setChecked(true);
                        mActivityQuarter.setChecked(false);
                    } else {
                        mActivityYearly.setChecked(false);
                        mActivityQuarter.setChecked(true);
                    }
                    if(mDelegate != null) {
                        // 활동성 데이터를 요청함
                        mDelegate.requestCTR_S080(String.valueOf(view.getTag()), String.valueOf(mActivityIfrsIndex));
                    }
                } else if(view == mValueYearly || view == mValueQuarter) {
                    // Value branch, handled in the same way as the others; a tap that reaches none
                    // of the five branches does nothing.
                    int termIndex = Integer.valueOf((String) view.getTag());
                    if(mValueIndex == termIndex) return;
                    mValueIndex = Integer.valueOf((String) view.getTag());
                    if(view == mValueYearly) {
                        mValueYearly.setChecked(true);
                        mValueQuarter.setChecked(false);
                    } else {
                        mValueYearly.setChecked(false);
                        mValueQuarter.setChecked(true);
                    }
                    if(mDelegate != null) {
                        // 가치평가 데이터를 요청함
                        mDelegate.requestCTR_S081(String.valueOf(view.getTag()), String.valueOf(mValueIfrsIndex));
                    }
                }
            }
        };
    }

    /**
     * 재무구분 선택 목록 다이얼로그 표시
     * @param view 클릭된 재무구분 뷰
     */
    private void showIfrsSelectDlg(final View view) {

        // Builds one list item per ifrsItems entry, shows the dialog, and applies the pick to the
        // active tab: it updates that tab's label and basis index and requests new data.
        CLog.d(CCompFinanceLayout.class.getSimpleName(), "showInterestGroupSelectDlg() ========" );

        // Each item carries its label and its position as text, "0" to "3", while the value stored
        // on selection is position + 1.
        ArrayList<CCompMyCommonItem> data = new ArrayList<CCompMyCommonItem>();

        int len = ifrsItems.length;
        for(int i =0; i<len; i++){
            String item = ifrsItems[i];
            data.add(new CCompMyCommonItem(item, i+""));
        }

        // The callback runs later, when the user picks an entry, so it reads mCurrentView at that
        // moment rather than when the dialog was opened.
        mListDialog = CCompListDialog.makeCompListDialog(mContext, data, "선택", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // For example, picking the third entry gives which = 2, so the stored index is 3;
                // on the stability tab the reserve title then becomes "자본유보율" at the next rebuild.
                int ifrsIndex = which + 1;
                String ifrsType = String.valueOf(ifrsIndex);

                // Only the active tab's label, index and request change; the other tabs keep their
                // basis choices.
                if(mCurrentView == PROFITABILITYLAYOUT) {
                    mProfitabilityIfrsBtn.setText(ifrsItems[which]);
                    mProfitabilityIfrsIndex = ifrsIndex;
                    if(mDelegate != null) {
                        mDelegate.requestCTR_S077(String.valueOf(mProfitabilityIndex), String.valueOf(mProfitabilityIfrsIndex));
                    }
                } else if(mCurrentView == GROWTHLAYOUT) {
                    mGrowthIfrsBtn.setText(ifrsItems[which]);
                    mGrowthIfrsIndex = ifrsIndex;
                    if(mDelegate != null) {
                        mDelegate.requestCTR_S078(String.valueOf(mGrowthIndex), String.valueOf(mGrowthIfrsIndex));
                    }
                } else if(mCurrentView == STABILITYLAYOUT) {
                    mStabilityIfrsBtn.setText(ifrsItems[which]);
                    mStabilityIfrsIndex = ifrsIndex;
                    if(mDelegate != null) {
                        mDelegate.requestCTR_S079(String.valueOf(mStabilityIndex), String.valueOf(mStabilityIfrsIndex));
                    }
                } else if(mCurrentView == ACTIVITYLAYOUT) {
                    mActivityIfrsBtn.setText(ifrsItems[which]);
                    mActivityIfrsIndex = ifrsIndex;
                    if(mDelegate != null) {
                        mDelegate.requestCTR_S080(String.valueOf(mActivityIndex), String.valueOf(mActivityIfrsIndex));
                    }
                } else if(mCurrentView == VALUELAYOUT) {
                    mValueIfrsBtn.setText(ifrsItems[which]);
                    mValueIfrsIndex = ifrsIndex;
                    if(mDelegate != null) {
                        mDelegate.requestCTR_S081(String.valueOf(mValueIndex), String.valueOf(mValueIfrsIndex));
                    }
                }
            }
        });

        // Shown at once; a new dialog is built and assigned on every tap.
        mListDialog.show();
    }

    /**
     * Returns the active tab's period index as text, for example "1" while the active tab is on
     * yearly. The default branch runs only if mCurrentView is outside 0–4, which no code here
     * assigns; it logs a warning and falls back to the profitability index.
     */
    public String getTermType() {
        String termTypeData = "";
        switch (mCurrentView) {
            case PROFITABILITYLAYOUT:
                termTypeData = String.valueOf(mProfitabilityIndex);
                break;
            case GROWTHLAYOUT:
                termTypeData = String.valueOf(mGrowthIndex);
                break;
            case STABILITYLAYOUT:
                termTypeData = String.valueOf(mStabilityIndex);
                break;
            case ACTIVITYLAYOUT:
                termTypeData = String.valueOf(mActivityIndex);
                break;
            case VALUELAYOUT:
                termTypeData = String.valueOf(mValueIndex);
                break;
            default:
                CLog.w(TAG, "기본값 설정 - TermType 확인 필요");
                termTypeData = String.valueOf(mProfitabilityIndex);
                break;
        }

        return termTypeData;
    }

    /**
     * Returns the active tab's basis index as text, "4" until a choice is made for that tab. Like
     * getTermType, it falls back to profitability with a warning for an unknown mCurrentView.
     */
    public String getIfrsType() {
        String ifrsTypeData = "";
        switch (mCurrentView) {
            case PROFITABILITYLAYOUT:
                ifrsTypeData = String.valueOf(mProfitabilityIfrsIndex);
                break;
            case GROWTHLAYOUT:
                ifrsTypeData = String.valueOf(mGrowthIfrsIndex);
                break;
            case STABILITYLAYOUT:
                ifrsTypeData = String.valueOf(mStabilityIfrsIndex);
                break;
            case ACTIVITYLAYOUT:
                ifrsTypeData = String.valueOf(mActivityIfrsIndex);
                break;
            case VALUELAYOUT:
                ifrsTypeData = String.valueOf(mValueIfrsIndex);
                break;
            default:
                CLog.w(TAG, "기본값 설정 - IfrsType 확인 필요");
                ifrsTypeData = String.valueOf(mProfitabilityIfrsIndex);
                break;
        }
        return ifrsTypeData;
    }

    // 당기 값과 비교 기간 값의 차이
    private float getYearOnYearRatio(float fprData, float spdData) {
        // A plain difference, not a quotient: 15.0 and 12.0 give 3.0, not 1.25. The result is
        // passed straight to setFormatChange.
        return fprData - spdData;
    }
}
