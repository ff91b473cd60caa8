/*
 * Shows a company's financial statements in three tabs: an income table with two charts, a
 * balance-sheet comparison table with two charts, and a cash-flow table. Each tab has its own
 * yearly/quarterly period and its own choice among four accounting standards. Tab taps, period
 * buttons and the standard picker load no data themselves; they update per-tab index fields and
 * ask the ICompFinanceDelegate for data. Results arrive through the setUpdateDataTransfer
 * overloads, each of which stores its response, makes that tab current in mCurrentView, and
 * redraws the charts and then the table. Every table shows the latest row in its second column,
 * the previous row in its first, and their difference in its third.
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

import common.Data.Network.Res.CTR_CI04;
import common.Data.Network.Res.CTR_CI05;
import common.Data.Network.Res.CTR_CI06;
import common.UI.R;
import common.Util.CLog;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Construction inflates the layout, wires the listeners and renders once with no response data.
 * With mCurrentView still 0, the income tab starts selected and all of its cells blank.
 */
public class CCompFinanceLayout extends LinearLayout {

    private final String TAG = CCompFinanceLayout.class.getSimpleName();
    /**
     * Tab headers. Each tap marks exactly one of them selected, switches the current view and then
     * asks the delegate for that tab's data.
     */
    private View mTabIncome, mTabCompare, mTabFlow;
    private LayoutInflater m_Inflater;
    private Context mContext;
    /**
     * One scrolling body per statement. The table setters make only the current one VISIBLE and
     * leave the other two INVISIBLE. Each body holds its own period buttons, standard label and
     * help icon under the same ids.
     */
    private ScrollView mIncomeBodyLayout, mCompareBodyLayout, mFlowBodyLayout;
    /**
     * Yearly/quarterly buttons, one pair per body. Their tags are cast to String and parsed as the
     * period index sent to the delegate, so each tag must be a decimal integer string.
     */
    private RadioButton mInComeYearly, mInComeQuarter;
    private RadioButton mCompareYearly, mCompareQuarter;
    private RadioButton mFlowYearly, mFlowQuarter;
    /**
     * Standard-name label in each body; tapping it opens the standard picker, whose choice is
     * written back into it.
     */
    private TextView mInComeIfrsBtn, mFlowIfrsBtn, mCompareIfrsBtn;
    /**
     * Help icon in each body; tapping it opens a tooltip anchored to the icon's on-screen
     * rectangle.
     */
    private ImageView mIncomeIfrsQuestionBtn, mflowIfrsQuestionBtn, mCompareIfrsQuestionBtn;

    /**
     * Income charts, fed mResTr74 by setChartViewData when the income tab is current.
     */
    private CCompFinanceChartTR74_1 mIncomeChartLayout1;
    private CCompFinanceChartTR74_2 mIncomeChartLayout2;

    /**
     * Balance-sheet charts, fed mResTr75 when the compare tab is current. The cash-flow tab has no
     * charts.
     */
    private CCompFinanceChartTR75_1 mCompareChartLayout1;
    private CCompFinanceChartTR75_2 mCompareChartLayout2;

    private View.OnClickListener mIfrsClickListener;
    /**
     * Picker labels in display order. A choice at position p is stored and sent as p + 1, so the
     * codes run from 1 to 4.
     */
    private final String[] ifrsItems = {"K-GAAP (개별)", "K-GAAP (연결)", "K-IFRS (별도)", "K-IFRS (연결)"};
    /**
     * The most recently built picker; it is replaced on every tap of a standard label.
     */
    private CCompListDialog mListDialog;
    private View.OnClickListener mIfrsQuestionClickListener;
    private View.OnClickListener mYearlyQuarterBtn;
    /**
     * Latest response for each statement. Each stays null until its first setUpdateDataTransfer
     * call, and a null or zero-count response renders that table blank.
     */
    private CTR_CI04 mResTr74;
    private CTR_CI05 mResTr75;
    private CTR_CI06 mResTr76;
    /**
     * 0 : 손익계산서
     * 1 : 현금흐름표
     * 2 : 재무상태표
     */
    private final int INCOMELAYOUT = 0, FLOWLAYOUT = 1, COMPARELAYOUT = 2;
    // 1 : 년, 그 외 : 분기
    private final int DAYTYPEYEAR = 1;
    /**
     * Which statement is current, starting at 0 (income). It decides which table and charts are
     * redrawn and which tab the picker and the getters act on. The flow tab (1) reads the CI06
     * response and the compare tab (2) reads the CI05 response, so the constant order differs from
     * the response numbering.
     */
    private int mCurrentView;
    /**
     * Per-tab period index. It is compared with a tapped button's tag, sent as termType, and used
     * to choose the column-3 header.
     */
    private int mIncomeIndex = DAYTYPEYEAR;
    private int mFlowIndex = DAYTYPEYEAR;
    private int mCompareIndex = DAYTYPEYEAR;
    /**
     * Per-tab standard code, sent as ifrsType. The value 4 matches the last picker entry (position
     * 3 plus one) until the user picks another.
     */
    private int mIncomeIfrsIndex = 4;
    private int mFlowIfrsIndex = 4;
    private int mCompareIfrsIndex = 4;

    /**
     * The call order matters: initLayout must inflate the views before initView looks them up, and
     * initView then renders once with mCurrentView at 0 and no data.
     */
    public CCompFinanceLayout(Context context) {
        super(context);
        mContext = context;
        initLayout();
        initView();
        setUpdateInitData();
    }

    public CCompFinanceLayout(final Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initLayout();
        initView();
        setUpdateInitData();
    }

    private ICompFinanceDelegate mDelegate;

    /**
     * The delegate is stored only after the initial render. That render makes no delegate calls,
     * so nothing is missed, and later taps reach it.
     */
    public CCompFinanceLayout(final Context context, ICompFinanceDelegate delegate) {
        super(context);
        mContext = context;
        initLayout();
        initView();
        setUpdateInitData();
        this.mDelegate = delegate;
    }


    /**
     * Replaces the receiver of data requests. With null, taps still update indexes, labels and
     * checked states but request nothing.
     */
    public void setDelegate(ICompFinanceDelegate delegate){
        this.mDelegate = delegate;
    }

    /**
     * Income response: stores it, makes the income tab current and redraws its charts and table.
     * The income tab also calls this with a freshly constructed response to switch views before it
     * issues its request.
     */
    public void setUpdateDataTransfer(CTR_CI04 resTr74) {
        mResTr74 = resTr74;
        mCurrentView = INCOMELAYOUT;
        setChartViewData();
        setTableViewData();
    }

    /**
     * Balance-sheet response: stores it, makes the compare tab (2) current and redraws its charts
     * and table.
     */
    public void setUpdateDataTransfer(CTR_CI05 resTr75) {
        mResTr75 = resTr75;
        mCurrentView = COMPARELAYOUT;
        setChartViewData();
        setTableViewData();
    }

    /**
     * Cash-flow response: stores it, makes the flow tab (1) current and redraws its table.
     * setChartViewData does nothing for this tab.
     */
    public void setUpdateDataTransfer(CTR_CI06 resTr76) {
        mResTr76 = resTr76;
        mCurrentView = FLOWLAYOUT;
        setChartViewData();
        setTableViewData();
    }


    /**
     * Resets all three period indexes to yearly. The IFRS indexes keep their initial 4.
     */
    private void setUpdateInitData() {
        mIncomeIndex = DAYTYPEYEAR;
        mFlowIndex = DAYTYPEYEAR;
        mCompareIndex = DAYTYPEYEAR;
    }


    private void initLayout() {
        // Inflating with attachToRoot true adds the children directly under this LinearLayout, so
        // the findViewById calls on this view that follow can find them.
        m_Inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        m_Inflater.inflate(R.layout.ui_interest_company_sub_finance, this, true);

        mTabIncome = findViewById(R.id.Comp_Sub_Finance_Income_Tab);
        // Selects this tab and replaces the stored income response with a newly constructed one,
        // dropping the previous data. It then requests income data using the tab's current period
        // and standard.
        mTabIncome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTabIncome.setSelected(true);
                mTabCompare.setSelected(false);
                mTabFlow.setSelected(false);
                setUpdateDataTransfer(new CTR_CI04());

                if (mDelegate != null)
                    mDelegate.requestCTR_S074(String.valueOf(mIncomeIndex), String.valueOf(mIncomeIfrsIndex));
            }
        });

        // Looked up by resource name at runtime rather than through R.id, so the name string must
        // match an id in the inflated layout.
        mTabCompare = findViewById(mContext.getResources().getIdentifier("Comp_Sub_Finance_Compare_Tab", "id", mContext.getPackageName()));
        // Same sequence as the income tab, but for the balance-sheet response and the S075
        // request.
        mTabCompare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTabIncome.setSelected(false);
                mTabCompare.setSelected(true);
                mTabFlow.setSelected(false);
                setUpdateDataTransfer(new CTR_CI05());
                if (mDelegate != null)
                    mDelegate.requestCTR_S075(String.valueOf(mCompareIndex), String.valueOf(mCompareIfrsIndex));
            }
        });

        mTabFlow = findViewById(R.id.Comp_Sub_Finance_Flow_Tab);
        // Same sequence for the cash-flow response and the S076 request.
        mTabFlow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mTabIncome.setSelected(false);
                mTabCompare.setSelected(false);
                mTabFlow.setSelected(true);
                setUpdateDataTransfer(new CTR_CI06());
                if (mDelegate != null)
                    mDelegate.requestCTR_S076(String.valueOf(mFlowIndex), String.valueOf(mFlowIfrsIndex));
            }
        });

        // Initial selection is the income tab, matching mCurrentView's starting value of 0.
        mTabIncome.setSelected(true);
        mTabCompare.setSelected(false);
        mTabFlow.setSelected(false);


    }


    private void initView() {
        // initListener must run before loadView. loadView attaches the listener fields, and in the
        // reverse order it would attach nulls, leaving every period button, label and help icon
        // unresponsive.
        initListener();
        loadView();
        setChartViewData();
        setTableViewData();
    }

    /**
     * Dispatches on mCurrentView. There is no default, so a value outside 0 to 2 would redraw
     * nothing.
     */
    private void setTableViewData() {
        switch (mCurrentView) {
            case INCOMELAYOUT:
                setImcomeData();
                break;
            case FLOWLAYOUT:
                setFlowData();
                break;
            case COMPARELAYOUT:
                setCompareData();
                break;
        }
    }

    /**
     * Fills the cash-flow table from mResTr76. Row 0 goes to column 2, row 1 to column 1, and
     * column 3 gets row 0 minus row 1 with two decimals. Example: operating cash of "500" and
     * "350" shows "500.0", "350.0" and "150.00".
     */
    private void setFlowData() {
        mIncomeBodyLayout.setVisibility(View.INVISIBLE);
        mCompareBodyLayout.setVisibility(View.INVISIBLE);
        mFlowBodyLayout.setVisibility(View.VISIBLE);

        // Cell views are looked up on every render, not cached in fields.
        TextView dateTextView1 = (TextView) findViewById(R.id.Comp_Sub_Finance_Flow_Body_date1);
        TextView dateTextView2 = (TextView) findViewById(R.id.Comp_Sub_Finance_Flow_Body_date2);


        TextView cashFlowFromOperating1 = (TextView) findViewById(R.id.Comp_Sub_Finance_Flow_Body_cashFlowFromOperatings1);
        TextView cashFlowFromOperating2 = (TextView) findViewById(R.id.Comp_Sub_Finance_Flow_Body_cashFlowFromOperatings2);
        TextView cashFlowFromOperating3 = (TextView) findViewById(R.id.Comp_Sub_Finance_Flow_Body_cashFlowFromOperatings3);

        TextView cashFlowFromInvesting1 = (TextView) findViewById(R.id.Comp_Sub_Finance_Flow_Body_cashFlowFromInvesting1);
        TextView cashFlowFromInvesting2 = (TextView) findViewById(R.id.Comp_Sub_Finance_Flow_Body_cashFlowFromInvesting2);
        TextView cashFlowFromInvesting3 = (TextView) findViewById(R.id.Comp_Sub_Finance_Flow_Body_cashFlowFromInvesting3);

        TextView cashFlowFromFinancing1 = (TextView) findViewById(R.id.Comp_Sub_Finance_Flow_Body_cashFlowFromFinancing1);
        TextView cashFlowFromFinancing2 = (TextView) findViewById(R.id.Comp_Sub_Finance_Flow_Body_cashFlowFromFinancing2);
        TextView cashFlowFromFinancing3 = (TextView) findViewById(R.id.Comp_Sub_Finance_Flow_Body_cashFlowFromFinancing3);


        TextView cashGrowth1 = (TextView) findViewById(R.id.Comp_Sub_Finance_Flow_Body_cashGrowth1);
        TextView cashGrowth2 = (TextView) findViewById(R.id.Comp_Sub_Finance_Flow_Body_cashGrowth2);
        TextView cashGrowth3 = (TextView) findViewById(R.id.Comp_Sub_Finance_Flow_Body_cashGrowth3);


        TextView dateTextView3 = (TextView) findViewById(R.id.Comp_Sub_Finance_Flow_Body_date3);

        // Column 3's header follows mFlowIndex as it stands at render time. A period change
        // therefore relabels it only when the next response is rendered.
        if (mFlowIndex == DAYTYPEYEAR)
            dateTextView3.setText("전년대비");
        else
            dateTextView3.setText("전분기대비");

        // A null response or a count of 0 takes the else branch and blanks every cell. The
        // rowList.get calls are guarded by count, not by the list's size.
        if (mResTr76 != null && mResTr76.count > 0) {
            // A parse or index failure is logged and stops filling. Cells already set keep their
            // new text, while the rest keep whatever they showed before.
            try {
                dateTextView2.setText(setDateChangeType(mResTr76.rowList.get(0).date) + "");
                // Double.valueOf parses the response's string field, throwing on null or
                // non-numeric text. The result is then formatted with one decimal and thousands
                // grouping.
                cashFlowFromOperating2.setText(setFormatChange(Double.valueOf(mResTr76.rowList.get(0).cashFlowFromOperatings)));
                cashFlowFromInvesting2.setText(setFormatChange(Double.valueOf(mResTr76.rowList.get(0).cashFlowFromInvesting)));
                cashFlowFromFinancing2.setText(setFormatChange(Double.valueOf(mResTr76.rowList.get(0).cashFlowFromFinancing)));
                cashGrowth2.setText(setFormatChange(Double.valueOf(mResTr76.rowList.get(0).cashGrowth)));

                // With only one row, columns 1 and 3 are cleared so no earlier values remain.
                if (mResTr76.count > 1) {
                    dateTextView1.setText(setDateChangeType(mResTr76.rowList.get(1).date) + "");
                    cashFlowFromOperating1.setText(setFormatChange(Double.valueOf(mResTr76.rowList.get(1).cashFlowFromOperatings)));
                    // The third-column value is latest minus previous, e.g. 500 minus 350 gives
                    // "150.00".
                    cashFlowFromOperating3.setText(setFormatChange2(getYearOnYearRatio(Double.valueOf(mResTr76.rowList.get(0).cashFlowFromOperatings), Double.valueOf(mResTr76.rowList.get(1).cashFlowFromOperatings))));

                    cashFlowFromInvesting1.setText(setFormatChange(Double.valueOf(mResTr76.rowList.get(1).cashFlowFromInvesting)));
                    cashFlowFromInvesting3.setText(setFormatChange2(getYearOnYearRatio(Double.valueOf(mResTr76.rowList.get(0).cashFlowFromInvesting), Double.valueOf(mResTr76.rowList.get(1).cashFlowFromInvesting))));

                    cashFlowFromFinancing1.setText(setFormatChange(Double.valueOf(mResTr76.rowList.get(1).cashFlowFromFinancing)));
                    cashFlowFromFinancing3.setText(setFormatChange2(getYearOnYearRatio(Double.valueOf(mResTr76.rowList.get(0).cashFlowFromFinancing), Double.valueOf(mResTr76.rowList.get(1).cashFlowFromFinancing))));

                    cashGrowth1.setText(setFormatChange(Double.valueOf(mResTr76.rowList.get(1).cashGrowth)));
                    cashGrowth3.setText(setFormatChange2(getYearOnYearRatio(Double.valueOf(mResTr76.rowList.get(0).cashGrowth), Double.valueOf(mResTr76.rowList.get(1).cashGrowth))));
                } else {
                    dateTextView1.setText("");
                    cashFlowFromOperating1.setText("");
                    cashFlowFromOperating3.setText("");
                    cashFlowFromInvesting1.setText("");
                    cashFlowFromInvesting3.setText("");
                    cashFlowFromFinancing1.setText("");
                    cashFlowFromFinancing3.setText("");
                    cashGrowth1.setText("");
                    cashGrowth3.setText("");
                }
            } catch (Exception e) {
                CLog.e(TAG, "setFlowData() mResTr76 : ", e);
            }
        } else {
            // No data: every cell in all three columns is cleared.
            dateTextView2.setText("");
            cashFlowFromOperating2.setText("");
            cashFlowFromInvesting2.setText("");
            cashFlowFromFinancing2.setText("");
            cashGrowth2.setText("");

            dateTextView1.setText("");
            cashFlowFromOperating1.setText("");
            cashFlowFromOperating3.setText("");

            cashFlowFromInvesting1.setText("");
            cashFlowFromInvesting3.setText("");

            cashFlowFromFinancing1.setText("");
            cashFlowFromFinancing3.setText("");

            cashGrowth1.setText("");
            cashGrowth3.setText("");
        }
    }

    /**
     * Fills the balance-sheet table from mResTr75 with the same column layout as the flow table.
     * Example: total assets of "1200" and "1000" shows "1,200.0", "1,000.0" and "200.00".
     */
    private void setCompareData() {
        mIncomeBodyLayout.setVisibility(View.INVISIBLE);
        mCompareBodyLayout.setVisibility(View.VISIBLE);
        mFlowBodyLayout.setVisibility(View.INVISIBLE);

        TextView dateTextView1, dateTextView2;
        dateTextView1 = (TextView) findViewById(R.id.Comp_Sub_Finance_Compare_Body_date1);
        dateTextView2 = (TextView) findViewById(R.id.Comp_Sub_Finance_Compare_Body_date2);

        TextView totalAssets1 = (TextView) findViewById(R.id.Comp_Sub_Finance_Compare_Body_totalAssets1);
        TextView totalAssets2 = (TextView) findViewById(R.id.Comp_Sub_Finance_Compare_Body_totalAssets2);
        TextView totalAssets3 = (TextView) findViewById(R.id.Comp_Sub_Finance_Compare_Body_totalAssets3);

        TextView currentAssets1 = (TextView) findViewById(R.id.Comp_Sub_Finance_Compare_Body_currentAssets1);
        TextView currentAssets2 = (TextView) findViewById(R.id.Comp_Sub_Finance_Compare_Body_currentAssets2);
        TextView currentAssets3 = (TextView) findViewById(R.id.Comp_Sub_Finance_Compare_Body_currentAssets3);

        TextView notCurrentAssets1 = (TextView) findViewById(R.id.Comp_Sub_Finance_Compare_Body_notCurrentAssets1);
        TextView notCurrentAssets2 = (TextView) findViewById(R.id.Comp_Sub_Finance_Compare_Body_notCurrentAssets2);
        TextView notCurrentAssets3 = (TextView) findViewById(R.id.Comp_Sub_Finance_Compare_Body_notCurrentAssets3);

        TextView totalLiability1 = (TextView) findViewById(R.id.Comp_Sub_Finance_Compare_Body_totalLiability1);
        TextView totalLiability2 = (TextView) findViewById(R.id.Comp_Sub_Finance_Compare_Body_totalLiability2);
        TextView totalLiability3 = (TextView) findViewById(R.id.Comp_Sub_Finance_Compare_Body_totalLiability3);

        TextView totalCapital1 = (TextView) findViewById(R.id.Comp_Sub_Finance_Compare_Body_totalCapital1);
        TextView totalCapital2 = (TextView) findViewById(R.id.Comp_Sub_Finance_Compare_Body_totalCapital2);
        TextView totalCapital3 = (TextView) findViewById(R.id.Comp_Sub_Finance_Compare_Body_totalCapital3);


        TextView dateTextView3 = (TextView) findViewById(R.id.Comp_Sub_Finance_Compare_Body_date3);
        // Header for column 3, chosen by mCompareIndex when rendering.
        if (mCompareIndex == DAYTYPEYEAR)
            dateTextView3.setText("전년대비");
        else
            dateTextView3.setText("전분기대비");

        // A null or zero-count response clears all cells; parse and index failures are logged,
        // leaving any cells not yet set unchanged.
        if (mResTr75 != null && mResTr75.count > 0) {
            try {
                dateTextView2.setText(setDateChangeType(mResTr75.rowList.get(0).date) + "");
                totalAssets2.setText(setFormatChange(Double.valueOf(mResTr75.rowList.get(0).totalAssets)));
                currentAssets2.setText(setFormatChange(Double.valueOf(mResTr75.rowList.get(0).currentAssets)));
                notCurrentAssets2.setText(setFormatChange(Double.valueOf(mResTr75.rowList.get(0).notCurrentAssets)));
                totalLiability2.setText(setFormatChange(Double.valueOf(mResTr75.rowList.get(0).totalLiability)));
                totalCapital2.setText(setFormatChange(Double.valueOf(mResTr75.rowList.get(0).totalCapital)));

                // Only with at least two rows can the previous column and the difference column be
                // filled.
                if (mResTr75.count > 1) {
                    dateTextView1.setText(setDateChangeType(mResTr75.rowList.get(1).date) + "");
                    totalAssets1.setText(setFormatChange(Double.valueOf(mResTr75.rowList.get(1).totalAssets)));
                    totalAssets3.setText(setFormatChange2(getYearOnYearRatio(Double.valueOf(mResTr75.rowList.get(0).totalAssets), Double.valueOf(mResTr75.rowList.get(1).totalAssets))));

                    currentAssets1.setText(setFormatChange(Double.valueOf(mResTr75.rowList.get(1).currentAssets)));
                    currentAssets3.setText(setFormatChange2(getYearOnYearRatio(Double.valueOf(mResTr75.rowList.get(0).currentAssets), Double.valueOf(mResTr75.rowList.get(1).currentAssets))));

                    notCurrentAssets1.setText(setFormatChange(Double.valueOf(mResTr75.rowList.get(1).notCurrentAssets)));
                    notCurrentAssets3.setText(setFormatChange2(getYearOnYearRatio(Double.valueOf(mResTr75.rowList.get(0).notCurrentAssets), Double.valueOf(mResTr75.rowList.get(1).notCurrentAssets))));

                    totalLiability1.setText(setFormatChange(Double.valueOf(mResTr75.rowList.get(1).totalLiability)));
                    totalLiability3.setText(setFormatChange2(getYearOnYearRatio(Double.valueOf(mResTr75.rowList.get(0).totalLiability), Double.valueOf(mResTr75.rowList.get(1).totalLiability))));

                    totalCapital1.setText(setFormatChange(Double.valueOf(mResTr75.rowList.get(1).totalCapital)));
                    totalCapital3.setText(setFormatChange2(getYearOnYearRatio(Double.valueOf(mResTr75.rowList.get(0).totalCapital), Double.valueOf(mResTr75.rowList.get(1).totalCapital))));
                } else {
                    dateTextView1.setText("");
                    totalAssets1.setText("");
                    totalAssets3.setText("");
                    currentAssets1.setText("");
                    currentAssets3.setText("");
                    notCurrentAssets1.setText("");
                    notCurrentAssets3.setText("");
                    totalLiability1.setText("");
                    totalLiability3.setText("");
                    totalCapital1.setText("");
                    totalCapital3.setText("");
                }
            } catch (Exception e) {
                CLog.e(TAG, "setCompareData() mResTr75 : ", e);
            }
        } else {
            // No data: both value columns and the difference column are emptied.
            dateTextView2.setText("");
            totalAssets2.setText("");
            currentAssets2.setText("");
            notCurrentAssets2.setText("");
            totalLiability2.setText("");
            totalCapital2.setText("");

            dateTextView1.setText("");
            totalAssets1.setText("");
            totalAssets3.setText("");

            currentAssets1.setText("");
            currentAssets3.setText("");

            notCurrentAssets1.setText("");
            notCurrentAssets3.setText("");

            totalLiability1.setText("");
            totalLiability3.setText("");

            totalCapital1.setText("");
            totalCapital3.setText("");
        }
    }

    /**
     * Fills the income table from mResTr74 with seven line items, row 0 in column 2, row 1 in
     * column 1 and their difference in column 3. The sellManageCost field feeds the sellManageCos
     * cells.
     */
    private void setImcomeData() {
        mIncomeBodyLayout.setVisibility(View.VISIBLE);
        mCompareBodyLayout.setVisibility(View.INVISIBLE);
        mFlowBodyLayout.setVisibility(View.INVISIBLE);

        TextView dateTextView1, dateTextView2;
        dateTextView1 = (TextView) findViewById(R.id.Comp_Sub_Finance_Income_Body_date1);
        dateTextView2 = (TextView) findViewById(R.id.Comp_Sub_Finance_Income_Body_date2);

        TextView sales1 = (TextView) findViewById(R.id.Comp_Sub_Finance_Income_Body_sales1);
        TextView sales2 = (TextView) findViewById(R.id.Comp_Sub_Finance_Income_Body_sales2);
        TextView sales3 = (TextView) findViewById(R.id.Comp_Sub_Finance_Income_Body_sales3);

        TextView salesPrimeCost1 = (TextView) findViewById(R.id.Comp_Sub_Finance_Income_Body_salesPrimeCost1);
        TextView salesPrimeCost2 = (TextView) findViewById(R.id.Comp_Sub_Finance_Income_Body_salesPrimeCost2);
        TextView salesPrimeCost3 = (TextView) findViewById(R.id.Comp_Sub_Finance_Income_Body_salesPrimeCost3);

        TextView salesTotalProfit1 = (TextView) findViewById(R.id.Comp_Sub_Finance_Income_Body_salesTotalProfit1);
        TextView salesTotalProfit2 = (TextView) findViewById(R.id.Comp_Sub_Finance_Income_Body_salesTotalProfit2);
        TextView salesTotalProfit3 = (TextView) findViewById(R.id.Comp_Sub_Finance_Income_Body_salesTotalProfit3);

        TextView sellManageCos1 = (TextView) findViewById(R.id.Comp_Sub_Finance_Income_Body_sellManageCos1);
        TextView sellManageCos2 = (TextView) findViewById(R.id.Comp_Sub_Finance_Income_Body_sellManageCos2);
        TextView sellManageCos3 = (TextView) findViewById(R.id.Comp_Sub_Finance_Income_Body_sellManageCos3);

        TextView operProfit1 = (TextView) findViewById(R.id.Comp_Sub_Finance_Income_Body_operProfit1);
        TextView operProfit2 = (TextView) findViewById(R.id.Comp_Sub_Finance_Income_Body_operProfit2);
        TextView operProfit3 = (TextView) findViewById(R.id.Comp_Sub_Finance_Income_Body_operProfit3);

        TextView prevOperProfit1 = (TextView) findViewById(R.id.Comp_Sub_Finance_Income_Body_prevOperProfit1);
        TextView prevOperProfit2 = (TextView) findViewById(R.id.Comp_Sub_Finance_Income_Body_prevOperProfit2);
        TextView prevOperProfit3 = (TextView) findViewById(R.id.Comp_Sub_Finance_Income_Body_prevOperProfit3);

        TextView netProfit1 = (TextView) findViewById(R.id.Comp_Sub_Finance_Income_Body_netProfit1);
        TextView netProfit2 = (TextView) findViewById(R.id.Comp_Sub_Finance_Income_Body_netProfit2);
        TextView netProfit3 = (TextView) findViewById(R.id.Comp_Sub_Finance_Income_Body_netProfit3);

        TextView dateTextView3 = (TextView) findViewById(R.id.Comp_Sub_Finance_Income_Body_date3);
        // Header for column 3, chosen by mIncomeIndex when rendering.
        if (mIncomeIndex == DAYTYPEYEAR)
            dateTextView3.setText("전년대비");
        else
            dateTextView3.setText("전분기대비");

        // Guarded by count like the other tables. Any exception inside the try is logged, and
        // cells not yet reached keep their earlier text.
        if (mResTr74 != null && mResTr74.count > 0) {
            try {
                dateTextView2.setText(setDateChangeType(mResTr74.rowList.get(0).date) + "");

                sales2.setText(setFormatChange(Double.valueOf(mResTr74.rowList.get(0).sales)));

                salesPrimeCost2.setText(setFormatChange(Double.valueOf(mResTr74.rowList.get(0).salesPrimeCost)));

                salesTotalProfit2.setText(setFormatChange(Double.valueOf(mResTr74.rowList.get(0).salesTotalProfit)));

                sellManageCos2.setText(setFormatChange(Double.valueOf(mResTr74.rowList.get(0).sellManageCost)));

                operProfit2.setText(setFormatChange(Double.valueOf(mResTr74.rowList.get(0).operProfit)));

                prevOperProfit2.setText(setFormatChange(Double.valueOf(mResTr74.rowList.get(0).prevOperProfit)));

                netProfit2.setText(setFormatChange(Double.valueOf(mResTr74.rowList.get(0).netProfit)));

                // A single row leaves columns 1 and 3 empty, since no difference can be computed.
                if (mResTr74.count > 1) {
                    dateTextView1.setText(setDateChangeType(mResTr74.rowList.get(1).date) + "");
                    sales1.setText(setFormatChange(Double.valueOf(mResTr74.rowList.get(1).sales)));
                    sales3.setText(setFormatChange2(getYearOnYearRatio(Double.valueOf(mResTr74.rowList.get(0).sales), Double.valueOf(mResTr74.rowList.get(1).sales))));

                    salesPrimeCost1.setText(setFormatChange(Double.valueOf(mResTr74.rowList.get(1).salesPrimeCost)));
                    salesPrimeCost3.setText(setFormatChange2(getYearOnYearRatio(Double.valueOf(mResTr74.rowList.get(0).salesPrimeCost), Double.valueOf(mResTr74.rowList.get(1).salesPrimeCost))));

                    salesTotalProfit1.setText(setFormatChange(Double.valueOf(mResTr74.rowList.get(1).salesTotalProfit)));
                    salesTotalProfit3.setText(setFormatChange2(getYearOnYearRatio(Double.valueOf(mResTr74.rowList.get(0).salesTotalProfit), Double.valueOf(mResTr74.rowList.get(1).salesTotalProfit))));

                    sellManageCos1.setText(setFormatChange(Double.valueOf(mResTr74.rowList.get(1).sellManageCost)));
                    sellManageCos3.setText(setFormatChange2(getYearOnYearRatio(Double.valueOf(mResTr74.rowList.get(0).sellManageCost), Double.valueOf(mResTr74.rowList.get(1).sellManageCost))));

                    operProfit1.setText(setFormatChange(Double.valueOf(mResTr74.rowList.get(1).operProfit)));
                    operProfit3.setText(setFormatChange2(getYearOnYearRatio(Double.valueOf(mResTr74.rowList.get(0).operProfit), Double.valueOf(mResTr74.rowList.get(1).operProfit))));

                    prevOperProfit1.setText(setFormatChange(Double.valueOf(mResTr74.rowList.get(1).prevOperProfit)));
                    prevOperProfit3.setText(setFormatChange2(getYearOnYearRatio(Double.valueOf(mResTr74.rowList.get(0).prevOperProfit), Double.valueOf(mResTr74.rowList.get(1).prevOperProfit))));

                    netProfit1.setText(setFormatChange(Double.valueOf(mResTr74.rowList.get(1).netProfit)));
                    netProfit3.setText(setFormatChange2(getYearOnYearRatio(Double.valueOf(mResTr74.rowList.get(0).netProfit), Double.valueOf(mResTr74.rowList.get(1).netProfit))));
                } else {
                    dateTextView1.setText("");
                    sales1.setText("");
                    sales3.setText("");
                    salesPrimeCost1.setText("");
                    salesPrimeCost3.setText("");
                    salesTotalProfit1.setText("");
                    salesTotalProfit3.setText("");
                    sellManageCos1.setText("");
                    sellManageCos3.setText("");
                    operProfit1.setText("");
                    operProfit3.setText("");
                    prevOperProfit1.setText("");
                    prevOperProfit3.setText("");
                    netProfit1.setText("");
                    netProfit3.setText("");
                }
            } catch (Exception e) {
                CLog.e(TAG, "setImcomeData() mResTr74 : ", e);
            }
        } else {
            // No data: every income cell is cleared.
            dateTextView2.setText("");
            sales2.setText("");
            salesPrimeCost2.setText("");
            salesTotalProfit2.setText("");
            sellManageCos2.setText("");
            operProfit2.setText("");
            prevOperProfit2.setText("");
            netProfit2.setText("");

            dateTextView1.setText("");
            sales1.setText("");
            sales3.setText("");

            salesPrimeCost1.setText("");
            salesPrimeCost3.setText("");

            salesTotalProfit1.setText("");
            salesTotalProfit3.setText("");

            sellManageCos1.setText("");
            sellManageCos3.setText("");

            operProfit1.setText("");
            operProfit3.setText("");

            prevOperProfit1.setText("");
            prevOperProfit3.setText("");

            netProfit1.setText("");
            netProfit3.setText("");
        }
    }

    /***
     * 년, 분기 결산 타입 포매팅
     */
    private String setDateChangeType(String date) {
        // Trims the date, then joins its first four characters, a dot and the next two: "20231231"
        // becomes "2023.12". Empty or blank input returns "". Non-empty input shorter than six
        // characters throws StringIndexOutOfBoundsException and null throws NullPointerException;
        // both are caught by the calling table setter.
        String returnValue = date.trim();
        if (returnValue.length() > 0) {
            String year = returnValue.substring(0, 4);
            String tmpVlaue = returnValue.substring(4, 6);

            returnValue = String.format("%s.%s", year, tmpVlaue);
        }
        return returnValue;
    }

    /**
     * Returns value1 minus value2, where callers pass the latest row first. For example, 1200.0
     * and 1000.0 give 200.0. The arguments come from Double.valueOf(String), which never returns
     * null.
     */
    private Double getYearOnYearRatio(Double value1, Double value2) {
        return value1 - value2;
    }

    /***
     * 소수 자리에서 반올림 처리
     */
    private String setFormatChange(Double value) {
        // A new formatter is built on each call. It uses thousands grouping, at least one integer
        // digit and exactly one decimal, with DecimalFormat's default HALF_EVEN rounding. For
        // example, 1234.56 becomes "1,234.6", 0.04 becomes "0.0" and -2500 becomes "-2,500.0".
        DecimalFormat decform = new DecimalFormat("###,##0.0");
        return decform.format(value);
    }

    private String setFormatChange2(Double value) {
        // Same as setFormatChange but with exactly two decimals, used for the difference column:
        // 150 becomes "150.00", 1234.5 becomes "1,234.50".
        DecimalFormat decform = new DecimalFormat("###,##0.00");
        return decform.format(value);
    }


    /***
     * Layout 유형에 따른 Chart data binding
     */
    private void setChartViewData() {

        // The charts receive the stored response even when it is null, as on the first render from
        // initView. The flow case deliberately binds nothing.
        switch (mCurrentView) {
            case INCOMELAYOUT:
                mIncomeChartLayout1.setChartDataTR74_1(mResTr74);
                mIncomeChartLayout2.setChartDataTR74_2(mResTr74);
                break;
            case FLOWLAYOUT:
                break;
            case COMPARELAYOUT:
                mCompareChartLayout1.setChartDataTR75_1(mResTr75);
                mCompareChartLayout2.setChartDataTR75_2(mResTr75);
                break;
        }
    }

    private void loadView() {
        // The three statement bodies. Their visibility is switched by the table setters.
        mIncomeBodyLayout = (ScrollView) findViewById(R.id.Comp_Sub_Finance_Income_Body_Layout);
        mCompareBodyLayout = (ScrollView) findViewById(R.id.Comp_Sub_Finance_Compare_Body_Layout);
        mFlowBodyLayout = (ScrollView) findViewById(R.id.Comp_Sub_Finance_Flow_Body_Layout);

        // Each body contains its own copy of these ids, so every lookup is scoped to one body. A
        // lookup on this layout would find only the first match.
        mInComeYearly = (RadioButton) mIncomeBodyLayout.findViewById(R.id.Comp_Sub_Yearly_Btn);
        mFlowYearly = (RadioButton) mFlowBodyLayout.findViewById(R.id.Comp_Sub_Yearly_Btn);
        mCompareYearly = (RadioButton) mCompareBodyLayout.findViewById(R.id.Comp_Sub_Yearly_Btn);

        mInComeQuarter = (RadioButton) mIncomeBodyLayout.findViewById(R.id.Comp_Sub_Quarter_Btn);
        mFlowQuarter = (RadioButton) mFlowBodyLayout.findViewById(R.id.Comp_Sub_Quarter_Btn);
        mCompareQuarter = (RadioButton) mCompareBodyLayout.findViewById(R.id.Comp_Sub_Quarter_Btn);

        mInComeIfrsBtn = (TextView) mIncomeBodyLayout.findViewById(R.id.Comp_Ifrs_Name);
        mFlowIfrsBtn = (TextView) mFlowBodyLayout.findViewById(R.id.Comp_Ifrs_Name);
        mCompareIfrsBtn = (TextView) mCompareBodyLayout.findViewById(R.id.Comp_Ifrs_Name);

        mIncomeIfrsQuestionBtn = (ImageView) mIncomeBodyLayout.findViewById(R.id.Question_Button);
        mflowIfrsQuestionBtn = (ImageView) mFlowBodyLayout.findViewById(R.id.Question_Button);
        mCompareIfrsQuestionBtn = (ImageView) mCompareBodyLayout.findViewById(R.id.Question_Button);


        // One listener serves all six period buttons and tells them apart by object identity.
        mInComeYearly.setOnClickListener(mYearlyQuarterBtn);
        mFlowYearly.setOnClickListener(mYearlyQuarterBtn);
        mCompareYearly.setOnClickListener(mYearlyQuarterBtn);
        mInComeQuarter.setOnClickListener(mYearlyQuarterBtn);
        mFlowQuarter.setOnClickListener(mYearlyQuarterBtn);
        mCompareQuarter.setOnClickListener(mYearlyQuarterBtn);

        // All three standard labels share one listener. The picker it opens acts on the current
        // tab, not on the tapped label.
        mInComeIfrsBtn.setOnClickListener(mIfrsClickListener);
        mFlowIfrsBtn.setOnClickListener(mIfrsClickListener);
        mCompareIfrsBtn.setOnClickListener(mIfrsClickListener);

        mIncomeIfrsQuestionBtn.setOnClickListener(mIfrsQuestionClickListener);
        mflowIfrsQuestionBtn.setOnClickListener(mIfrsQuestionClickListener);
        mCompareIfrsQuestionBtn.setOnClickListener(mIfrsQuestionClickListener);

        // These casts require the layout to declare these ids with exactly these chart classes.
        mIncomeChartLayout1 = (CCompFinanceChartTR74_1) findViewById(R.id.Comp_Sub_Finance_Income_Chart_Layout1);
        mIncomeChartLayout2 = (CCompFinanceChartTR74_2) findViewById(R.id.Comp_Sub_Finance_Income_Chart_Layout2);


        mCompareChartLayout1 = (CCompFinanceChartTR75_1) findViewById(R.id.Comp_Sub_Finance_Compare_Chart_Layout1);
        mCompareChartLayout2 = (CCompFinanceChartTR75_2) findViewById(R.id.Comp_Sub_Finance_Compare_Chart_Layout2);

    }

    private void initListener() {
        // Opens the standard picker. The tapped view is passed along but not read there.
        mIfrsClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showIfrsSelectDlg(v);
            }
        };

        mIfrsQuestionClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the tapped icon's visible rectangle in window coordinates and gives it to
                // a new tooltip dialog. A new dialog is created on every tap.
                Rect location = new Rect();
                v.getGlobalVisibleRect(location);
                CCompToolTipDialog toolTipDialog = new CCompToolTipDialog(mContext);
                toolTipDialog.showIfrsTooltip(location);

            }
        };

        mYearlyQuarterBtn = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Identity comparison decides which tab's period pair was tapped.
                if (v == mInComeYearly || v == mInComeQuarter) {
                    // Integer.valueOf returns an Integer compared with an int field, so it is
                    // unboxed and compared by value. Tapping the already active period returns
                    // without updating state or sending a request.
                    if (mIncomeIndex == Integer.valueOf((String) v.getTag()))
                        return;

                    mIncomeIndex = Integer.valueOf((String) v.getTag());

                    // Both buttons' checked states are set explicitly so that only the tapped one
                    // shows as checked.
                    if (v == mInComeYearly) {
                        mInComeYearly.setChecked(true);
                        mInComeQuarter.setChecked(false);
                    } else {
                        mInComeYearly.setChecked(false);
                        mInComeQuarter.setChecked(true);
                    }

                    if (mDelegate != null) {
                        // Sends the tag text itself as termType, the same value just parsed into
                        // mIncomeIndex. The table is not redrawn here; that happens when the
                        // response arrives.
                        mDelegate.requestCTR_S074(String.valueOf(v.getTag()), String.valueOf(mIncomeIfrsIndex));
                    }

                } else if (v == mCompareYearly || v == mCompareQuarter) {
                    // Balance-sheet pair: same duplicate check, index update, check-state update
                    // and request as the income pair.
                    if (mCompareIndex == Integer.valueOf((String) v.getTag()))
                        return;

                    mCompareIndex = Integer.valueOf((String) v.getTag());
                    if (v == mCompareYearly) {
                        mCompareYearly.setChecked(true);
                        mCompareQuarter.setChecked(false);
                    } else {
                        mCompareYearly.setChecked(false);
                        mCompareQuarter.setChecked(true);
                    }
                    if (mDelegate != null) {
                        mDelegate.requestCTR_S075(String.valueOf(v.getTag()), String.valueOf(mCompareIfrsIndex));
                    }

                } else if (v == mFlowYearly || v == mFlowQuarter) {
                    // Cash-flow pair: same steps, ending in the S076 request.
                    if (mFlowIndex == Integer.valueOf((String) v.getTag()))
                        return;

                    mFlowIndex = Integer.valueOf((String) v.getTag());

                    if (v == mFlowYearly) {
                        mFlowYearly.setChecked(true);
                        mFlowQuarter.setChecked(false);
                    } else {
                        mFlowYearly.setChecked(false);
                        mFlowQuarter.setChecked(true);
                    }
                    if (mDelegate != null) {
                        mDelegate.requestCTR_S076(String.valueOf(v.getTag()), String.valueOf(mFlowIfrsIndex));
                    }
                }


            }
        };
    }


    /**
     * Builds one entry per label, each with its position ("0" to "3") as the second value, and
     * shows the list dialog. A choice updates the current tab's standard code and label, then
     * requests that tab's data with its current period. The view argument is not read. The target
     * comes from mCurrentView, and only the current body's label is visible and tappable.
     */
    private void showIfrsSelectDlg(View v) {

        ArrayList<CCompMyCommonItem> itemList = new ArrayList<>();

        int itemIndex = 0;
        for (String item : ifrsItems) {
            itemList.add(new CCompMyCommonItem(item, itemIndex + ""));
            itemIndex++;
        }

        mListDialog = CCompListDialog.makeCompListDialog(mContext, itemList, "선택", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                switch (mCurrentView) {
                    case INCOMELAYOUT:

                        // Stores position plus one; choosing position 2 stores 3 and shows
                        // ifrsItems[2]. A position outside 0 to 3 would throw on the array access.
                        mIncomeIfrsIndex = which + 1;
                        mInComeIfrsBtn.setText(ifrsItems[which]);
                        if (mDelegate != null) {
                            mDelegate.requestCTR_S074(String.valueOf(mIncomeIndex), String.valueOf(mIncomeIfrsIndex));
                        }
                        break;

                    case FLOWLAYOUT:

                        // Cash-flow tab: updates its own code and label and sends the S076
                        // request.
                        mFlowIfrsIndex = which + 1;
                        mFlowIfrsBtn.setText(ifrsItems[which]);
                        if (mDelegate != null) {
                            mDelegate.requestCTR_S076(String.valueOf(mFlowIndex), String.valueOf(mFlowIfrsIndex));
                        }

                        break;
                    case COMPARELAYOUT:

                        // Balance-sheet tab: updates its own code and label and sends the S075
                        // request.
                        mCompareIfrsIndex = which + 1;
                        mCompareIfrsBtn.setText(ifrsItems[which]);
                        if (mDelegate != null) {
                            mDelegate.requestCTR_S075(String.valueOf(mCompareIndex), String.valueOf(mCompareIfrsIndex));
                        }
                        break;

                    default:
                        // Reached only if mCurrentView held something other than 0, 1 or 2, which
                        // the setUpdateDataTransfer overloads never assign. It falls back to
                        // updating the income tab.
                        CLog.w(TAG, "기본값 설정 - mListDialog 이벤트 흐름 확인 필요");
                        mIncomeIfrsIndex = which + 1;
                        mInComeIfrsBtn.setText(ifrsItems[which]);
                        if (mDelegate != null) {
                            mDelegate.requestCTR_S074(String.valueOf(mIncomeIndex), String.valueOf(mIncomeIfrsIndex));
                        }
                        break;
                }
            }
        });
        // Shows the dialog; the choice is handled asynchronously in the listener above.
        mListDialog.show();
    }

    /**
     * Returns the current tab's period index as a decimal string, e.g. "1" for yearly. The default
     * branch falls back to the income value.
     */
    public String getTermType() {
        String termType;
        switch (mCurrentView) {
            case INCOMELAYOUT:
                termType = String.valueOf(mIncomeIndex);
                break;

            case FLOWLAYOUT:
                termType = String.valueOf(mFlowIndex);
                break;
            case COMPARELAYOUT:
                termType = String.valueOf(mCompareIndex);
                break;

            default:
                CLog.w(TAG, "기본값 설정 - TermType 확인 필요");
                termType = String.valueOf(mIncomeIndex);
                break;
        }

        return termType;
    }

    /**
     * Returns the current tab's standard code as a decimal string, "4" until a choice is made, or
     * 1 to 4 afterward. The default branch falls back to the income value.
     */
    public String getIfrsType() {
        String ifrsType;
        switch (mCurrentView) {
            case INCOMELAYOUT:
                ifrsType = String.valueOf(mIncomeIfrsIndex);
                break;

            case FLOWLAYOUT:
                ifrsType = String.valueOf(mFlowIfrsIndex);
                break;
            case COMPARELAYOUT:
                ifrsType = String.valueOf(mCompareIfrsIndex);
                break;

            default:
                CLog.w(TAG, "기본값 설정 - IfrsType 확인 필요");
                ifrsType = String.valueOf(mIncomeIfrsIndex);
                break;
        }

        return ifrsType;
    }

    /**
     * Receives the data requests: S074 for income, S075 for the balance-sheet tab and S076 for
     * cash flow. termType is the tab's period index (1 for yearly) and ifrsType its standard code
     * (1 to 4), both as decimal strings.
     */
    public interface ICompFinanceDelegate {
        void requestCTR_S074(String termType, String ifrsType);
        void requestCTR_S075(String termType, String ifrsType);
        void requestCTR_S076(String termType, String ifrsType);
    }
}
