/*
 * Shows a company's market figures in two tab modes: a consensus view filled from a CTR_CI01
 * response and a provisional-results view filled from a CTR_CI02 response, each in its own
 * ScrollView. A tab click first refills the views from an empty response object and then asks the
 * delegate for fresh data. The caller later hands the real response back through one of the
 * setUpdateDataTransfer overloads, which picks the visible ScrollView and writes every text view.
 * The accounting-standard choice is held as a 1-based string in mIfrsIndex and mirrored to the
 * static mTemporaryIfrsIndex. Choosing a standard in the list dialog re-requests the provisional
 * data with that index.
 */
package common.UI.Interest.Company;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import common.Data.Network.Res.CTR_CI01;
import common.Data.Network.Res.CTR_CI02;
import common.UI.R;
import common.Util.CLog;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CCompConditionLayout extends LinearLayout {
    private final String TAG = CCompConditionLayout.class.getSimpleName();
    /**
     * Static, so it is shared by every instance and keeps the last choice made in any of them. Its
     * default of 4 agrees with mIfrsIndex "4", the fourth entry of ifrsItems.
     */
    public static int mTemporaryIfrsIndex = 4;
    private Context mContext;
    private LayoutInflater mInflater;
    private View mTabConsensus;
    private View mTabTemporary;
    private TextView mTemporaryIfrsBtn;
    private OnClickListener mIfrsClickListener;
    private ImageView mIfrsQuestionBtn;
    private ScrollView mConsensusLayer, mTemporaryLayer;
    private RadioGroup mSub_Year_Layer;
    private CTR_CI01 mResTr71;
    private CTR_CI02 mResTr72;
    private CCompListDialog mListDialog;
    private ICompConditionDelegate mDelegate;
    /**
     * Holds a 1-based position in ifrsItems as a string, "1" to "4"; the default "4" selects
     * ifrsItems[3]. This exact string is what requestCTR_S072 receives.
     */
    private String mIfrsIndex = "4";
    private TextView mOpinionText;

    /**
     * Order matters: the dialog position which maps to ifrsItems[which], and the stored index
     * becomes which + 1.
     */
    private final String[] ifrsItems = new String[] {"K-GAAP (개별)", "K-GAAP (연결)", "K-IFRS (별도)", "K-IFRS (연결)"};

    /**
     * Used for XML inflation and leaves mDelegate null until setDelegate is called. Until then,
     * tab clicks only reset the views and request nothing.
     */
    public CCompConditionLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initLayout();
        initView();
    }

    /**
     * The delegate is assigned after initView, but the listeners set up there cannot fire until
     * construction has finished, so they still see it.
     */
    public CCompConditionLayout(Context context, ICompConditionDelegate mDelegate) {
        super(context);
        this.mContext = context;
        initLayout();
        initView();
        this.mDelegate = mDelegate;
    }

    public String getIfrsType() {
        return mIfrsIndex;
    }

    public void setDelegate(ICompConditionDelegate mDelegate) {
        this.mDelegate = mDelegate;
    }

    /**
     * Shows the consensus ScrollView and hides the provisional one, then fills the price block
     * before the consensus block. Both blocks read mResTr71, so it is stored first.
     */
    public void setUpdateDataTransfer(CTR_CI01 res) {
        mResTr71 = res;
        mConsensusLayer.setVisibility(View.VISIBLE);
        mTemporaryLayer.setVisibility(View.INVISIBLE);
        setSiseData();
        setConsensusData();
    }

    /**
     * Mirror of the CTR_CI01 overload: the provisional ScrollView is shown and filled from
     * mResTr72.
     */
    public void setUpdateDataTransfer(CTR_CI02 res) {
        mResTr72 = res;
        mConsensusLayer.setVisibility(View.INVISIBLE);
        mTemporaryLayer.setVisibility(View.VISIBLE);
        setTemporaryData();
    }

    /**
     * With attachToRoot set to true, the inflated views become children of this layout. This must
     * run before loadView, whose findViewById calls search those children.
     */
    private void initLayout() {
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInflater.inflate(R.layout.ui_interest_company_sub_condition, this, true);
    }

    /**
     * initListener must run first so that mIfrsClickListener is already built when loadView
     * attaches it. In the reverse order, both IFRS views would get a null listener.
     */
    private void initView() {
        initListener();
        loadView();
    }

    private void loadView() {
        mTabConsensus = findViewById(R.id.Comp_Sub_Condition_Consensus_Tab);
        mTabConsensus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mTabConsensus.setSelected(true);
                mTabTemporary.setSelected(false);
                // Refills the views from a freshly constructed response, so the previous figures
                // are replaced before the delegate's request is answered.
                setUpdateDataTransfer(new CTR_CI01());

                if (mDelegate != null) {
                    mDelegate.requestCTR_S071();
                }
            }
        });
        // Starts in consensus mode; the tab selection states are kept mutually exclusive by the
        // two click handlers.
        mTabConsensus.setSelected(true);

        mTabTemporary = findViewById(R.id.Comp_Sub_Condition_Temporary_Tab);
        mTabTemporary.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mTabConsensus.setSelected(false);
                mTabTemporary.setSelected(true);
                setUpdateDataTransfer(new CTR_CI02());

                if (mDelegate != null) {
                    // The provisional request always carries the currently selected
                    // accounting-standard index.
                    mDelegate.requestCTR_S072(mIfrsIndex);
                }
            }
        });
        mTabTemporary.setSelected(false);

        mTemporaryIfrsBtn = (TextView) findViewById(R.id.Comp_Ifrs_Name);
        mIfrsQuestionBtn = (ImageView) findViewById(R.id.Question_Button);
        mSub_Year_Layer = (RadioGroup) findViewById(R.id.Comp_Sub_Yearly_Layer);
        // Both views share one listener, which tells them apart by comparing object identity with
        // mIfrsQuestionBtn.
        mIfrsQuestionBtn.setOnClickListener(mIfrsClickListener);
        mTemporaryIfrsBtn.setOnClickListener(mIfrsClickListener);
        mConsensusLayer = (ScrollView) findViewById(R.id.Comp_Sub_Condition_Layer_Consensus);
        mTemporaryLayer = (ScrollView) findViewById(R.id.Comp_Sub_Condition_Layer_Temporary);
    }

    private void setConsensusData() {
        final TextView mTextView_CNS_date = (TextView) findViewById(R.id.Comp_Sub_Condition_Consensus_Date);
        final TextView mTextView_trdType = (TextView) findViewById(R.id.Comp_Sub_Condition_Consensus_Body_cnsRating);
        final TextView mTextView_cnsPrice = (TextView) findViewById(R.id.Comp_Sub_Condition_Consensus_Body_cnsPrice);
        final TextView mTextView_eps = (TextView) findViewById(R.id.Comp_Sub_Condition_Consensus_Body_eps);
        final TextView mTextView_per = (TextView) findViewById(R.id.Comp_Sub_Condition_Consensus_Body_per);
        final TextView mTextView_cnsCnt = (TextView) findViewById(R.id.Comp_Sub_Condition_Consensus_Body_cnsCnt);
        final LinearLayout mLLTemporaryDesc = (LinearLayout) findViewById(R.id.Comp_Sub_Condition_Temporary_Desc);
        // Consensus mode hides the provisional description, the IFRS name, the question icon and
        // the year radio group. setTemporaryData shows only the first three of these again.
        mLLTemporaryDesc.setVisibility(View.GONE);
        mTemporaryIfrsBtn = (TextView) findViewById(R.id.Comp_Ifrs_Name);
        mTemporaryIfrsBtn.setVisibility(View.GONE);
        mIfrsQuestionBtn.setVisibility(View.GONE);
        mSub_Year_Layer.setVisibility(View.GONE);

        try {
            // An empty date is shown as blank without reaching the converter; any other value,
            // null included, is passed to it.
            if (!"".equals(mResTr71.trdDate)) {
                mTextView_CNS_date.setText(CCompanyUtil.convertSlashWithParenthesesDateStringYYMMDD(mResTr71.trdDate));
            } else {
                mTextView_CNS_date.setText("");
            }
            mTextView_trdType.setText(mResTr71.cnsRating);
            mTextView_cnsPrice.setText(setFormatPrice(mResTr71.cnsPrice));
            mTextView_eps.setText(setFormatPrice(mResTr71.eps));
            // PER is the only field here formatted with two decimals; the other numeric fields are
            // rounded to whole numbers.
            mTextView_per.setText(setFormatPrice2(mResTr71.per));
            mTextView_cnsCnt.setText(String.valueOf(mResTr71.cnsCnt));

            // Opinion
            setConsensusOpinionData();
        } catch (Exception e) {
            // Any exception lands here: a non-numeric value rejected by Double.parseDouble, or a
            // null field. All six fields are blanked, even ones already set. The opinion label is
            // moved to a fixed 48.30dp left and -10dp top margin and hidden, overriding whatever
            // setConsensusOpinionData had already applied.
            CLog.e(TAG, "setConsensusData()", e);
            mTextView_CNS_date.setText("");
            mTextView_trdType.setText("");
            mTextView_cnsPrice.setText("");
            mTextView_eps.setText("");
            mTextView_per.setText("");
            mTextView_cnsCnt.setText("");

            mOpinionText = (TextView) findViewById(R.id.Comp_Sub_Condition_Consensus_opinion_Text);
            RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) mOpinionText.getLayoutParams();
            if (CLog.mUseLogSetting) {
                ImageView temp = (ImageView) findViewById(R.id.Comp_Sub_Condition_Consensus_Opinion_Bar);
                temp.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            }
            // getDIPChangeValue turns both dp values into whole pixels for the current screen
            // density.
            layoutParams.setMargins(getDIPChangeValue((float) 48.30), getDIPChangeValue((float) -10.0), 0, 0);
            mOpinionText.setLayoutParams(layoutParams);
            mOpinionText.setText("");
            mOpinionText.setVisibility(INVISIBLE);
        }
    }

    /**
     * Fills the nine price, volume and rate fields from mResTr71. Every field goes through
     * setFormatPrice, so rates lose their fraction: "12.6" is shown as "13".
     */
    private void setSiseData() {
        final TextView mTextView_closePrice = (TextView) findViewById(R.id.Comp_Sub_Condition_Sise_Body_closePrice);
        final TextView mTextView_52Week_Low = (TextView) findViewById(R.id.Comp_Sub_Condition_Sise_Body_52Week_Low);
        final TextView mTextView_52Week_High = (TextView) findViewById(R.id.Comp_Sub_Condition_Sise_Body_52Week_High);
        final TextView mTextView_parPrice = (TextView) findViewById(R.id.Comp_Sub_Condition_Sise_Body_parPrice);
        final TextView mTextView_volume = (TextView) findViewById(R.id.Comp_Sub_Condition_Sise_Body_trade_volume);
        final TextView mTextView_mktVal = (TextView) findViewById(R.id.Comp_Sub_Condition_Sise_Body_mktVal);
        final TextView mTextView_freeFloatRate =
            (TextView) findViewById(R.id.Comp_Sub_Condition_Sise_Body_freeFloatRate);
        final TextView mTextView_frgnStkRate = (TextView) findViewById(R.id.Comp_Sub_Condition_Sise_Body_frgnStkRate);
        final TextView mTextView_accTurnover =
            (TextView) findViewById(R.id.Comp_Sub_Condition_Sise_Body_trade_accTurnover);
        // The IFRS selector belongs to the provisional view only, so it is hidden whenever
        // consensus data is shown.
        mTemporaryIfrsBtn.setVisibility(View.GONE);

        try {
            mTextView_closePrice.setText(setFormatPrice(mResTr71.closePrice));
            mTextView_mktVal.setText(setFormatPrice(mResTr71.mktVal));
            mTextView_freeFloatRate.setText(setFormatPrice(mResTr71.freeFloatRate));
            mTextView_frgnStkRate.setText(setFormatPrice(mResTr71.frgnStkRate));
            mTextView_52Week_Low.setText(setFormatPrice(mResTr71.lowPrice52Week));
            mTextView_52Week_High.setText(setFormatPrice(mResTr71.highPrice52Week));
            mTextView_parPrice.setText(setFormatPrice(mResTr71.parPrice));
            mTextView_volume.setText(setFormatPrice(mResTr71.accVolume));
            mTextView_accTurnover.setText(setFormatPrice(mResTr71.accTurnover));
        } catch (Exception e) {
            CLog.e(TAG, "setSiseData()", e);
            mTextView_closePrice.setText("");
            mTextView_mktVal.setText("");
            mTextView_freeFloatRate.setText("");
            mTextView_frgnStkRate.setText("");
            mTextView_52Week_Low.setText("");
            mTextView_52Week_High.setText("");
            mTextView_parPrice.setText("");
            mTextView_volume.setText("");
            mTextView_accTurnover.setText("");
        }
    }

    private void setTemporaryData() {
        final TextView mTextView_yymmYearP = (TextView) findViewById(R.id.Comp_Sub_Condition_Temporary_Body_yymmYearP);
        final TextView mTextView_yymmYearE = (TextView) findViewById(R.id.Comp_Sub_Condition_Temporary_Body_yymmYearE);
        final TextView mTextView_yymmQuarterP =
            (TextView) findViewById(R.id.Comp_Sub_Condition_Temporary_Body_yymmQuarterP);
        final TextView mTextView_yymmQuarterE =
            (TextView) findViewById(R.id.Comp_Sub_Condition_Temporary_Body_yymmQuarterE);
        final TextView mTextView_salesYearP =
            (TextView) findViewById(R.id.Comp_Sub_Condition_Temporary_Body_salesYearP);
        final TextView mTextView_salesYearE =
            (TextView) findViewById(R.id.Comp_Sub_Condition_Temporary_Body_salesYearE);
        final TextView mTextView_salesQuarterP =
            (TextView) findViewById(R.id.Comp_Sub_Condition_Temporary_Body_salesQuarterP);
        final TextView mTextView_salesQuarterE =
            (TextView) findViewById(R.id.Comp_Sub_Condition_Temporary_Body_salesQuarterE);
        final TextView mTextView_operProfitYearP =
            (TextView) findViewById(R.id.Comp_Sub_Condition_Temporary_Body_operProfitYearP);
        final TextView mTextView_operProfitYearE =
            (TextView) findViewById(R.id.Comp_Sub_Condition_Temporary_Body_operProfitYearE);
        final TextView mTextView_operProfitQuarterP =
            (TextView) findViewById(R.id.Comp_Sub_Condition_Temporary_Body_operProfitQuarterP);
        final TextView mTextView_operProfitQuarterE =
            (TextView) findViewById(R.id.Comp_Sub_Condition_Temporary_Body_operProfitQuarterE);
        final TextView mTextView_netProfitYearP =
            (TextView) findViewById(R.id.Comp_Sub_Condition_Temporary_Body_netProfitYearP);
        final TextView mTextView_netProfitYearE =
            (TextView) findViewById(R.id.Comp_Sub_Condition_Temporary_Body_netProfitYearE);
        final TextView mTextView_netProfitQuarterP =
            (TextView) findViewById(R.id.Comp_Sub_Condition_Temporary_Body_netProfitQuarterP);
        final TextView mTextView_netProfitQuarterE =
            (TextView) findViewById(R.id.Comp_Sub_Condition_Temporary_Body_netProfitQuarterE);
        final TextView mTextView_epsYearP = (TextView) findViewById(R.id.Comp_Sub_Condition_Temporary_Body_epsYearP);
        final TextView mTextView_epsYearE = (TextView) findViewById(R.id.Comp_Sub_Condition_Temporary_Body_epsYearE);
        final TextView mTextView_epsQuarterP =
            (TextView) findViewById(R.id.Comp_Sub_Condition_Temporary_Body_epsQuarterP);
        final TextView mTextView_epsQuarterE =
            (TextView) findViewById(R.id.Comp_Sub_Condition_Temporary_Body_epsQuarterE);
        final LinearLayout mLLTemporaryDesc = (LinearLayout) findViewById(R.id.Comp_Sub_Condition_Temporary_Desc);
        // Provisional mode shows the description, IFRS name and question icon that consensus mode
        // hid.
        mLLTemporaryDesc.setVisibility(View.VISIBLE);
        mTemporaryIfrsBtn.setVisibility(View.VISIBLE);
        mIfrsQuestionBtn.setVisibility(View.VISIBLE);

        try {
            // Replaces null estimate-period strings with "" in the response object itself, before
            // the yymm accessor methods read them.
            mResTr72.yymmYearE = (mResTr72.yymmYearE == null) ? "" : mResTr72.yymmYearE;
            mResTr72.yymmQuarterE = (mResTr72.yymmQuarterE == null) ? "" : mResTr72.yymmQuarterE;

            mTextView_yymmYearP.setText(mResTr72.yymmYearP());
            mTextView_yymmYearE.setText(mResTr72.yymmYearE());
            mTextView_yymmQuarterP.setText(mResTr72.yymmQuarterP());
            mTextView_yymmQuarterE.setText(mResTr72.yymmQuarterE());
            mTextView_salesYearP.setText(setFormatPrice(mResTr72.salesYearP));
            mTextView_salesYearE.setText(setFormatPrice(mResTr72.salesYearE));
            mTextView_salesQuarterP.setText(setFormatPrice(mResTr72.salesQuarterP));
            mTextView_salesQuarterE.setText(setFormatPrice(mResTr72.salesQuarterE));
            mTextView_operProfitYearP.setText(setFormatPrice(mResTr72.operProfitYearP));
            mTextView_operProfitYearE.setText(setFormatPrice(mResTr72.operProfitYearE));
            mTextView_operProfitQuarterP.setText(setFormatPrice(mResTr72.operProfitQuarterP));
            mTextView_operProfitQuarterE.setText(setFormatPrice(mResTr72.operProfitQuarterE));
            mTextView_netProfitYearP.setText(setFormatPrice(mResTr72.netProfitYearP));
            mTextView_netProfitYearE.setText(setFormatPrice(mResTr72.netProfitYearE));
            mTextView_netProfitQuarterP.setText(setFormatPrice(mResTr72.netProfitQuarterP));
            mTextView_netProfitQuarterE.setText(setFormatPrice(mResTr72.netProfitQuarterE));
            mTextView_epsYearP.setText(setFormatPrice(mResTr72.epsYearP));
            mTextView_epsYearE.setText(setFormatPrice(mResTr72.epsYearE));
            mTextView_epsQuarterP.setText(setFormatPrice(mResTr72.epsQuarterP));
            mTextView_epsQuarterE.setText(setFormatPrice(mResTr72.epsQuarterE));
        } catch (Exception e) {
            CLog.e(TAG, "setTemporaryData()", e);
            mTextView_yymmYearP.setText("");
            mTextView_yymmYearE.setText("");
            mTextView_yymmQuarterP.setText("");
            mTextView_yymmQuarterE.setText("");
            mTextView_salesYearP.setText("");
            mTextView_salesYearE.setText("");
            mTextView_salesQuarterP.setText("");
            mTextView_salesQuarterE.setText("");
            mTextView_operProfitYearP.setText("");
            mTextView_operProfitYearE.setText("");
            mTextView_operProfitQuarterP.setText("");
            mTextView_operProfitQuarterE.setText("");
            mTextView_netProfitYearP.setText("");
            mTextView_netProfitYearE.setText("");
            mTextView_netProfitQuarterP.setText("");
            mTextView_netProfitQuarterE.setText("");
            mTextView_epsYearP.setText("");
            mTextView_epsYearE.setText("");
            mTextView_epsQuarterP.setText("");
            mTextView_epsQuarterE.setText("");
        }
    }

    /**
     * Null or blank input gives "0". Otherwise the text is parsed as a double and grouped by
     * thousands with no fraction digits, using DecimalFormat's default HALF_EVEN rounding, so
     * "1234567.5" becomes "1,234,568". Text that is not numeric, such as "1,234", throws
     * NumberFormatException, which the caller's try block handles.
     */
    private String setFormatPrice(String miniStock) {
        if (miniStock == null || miniStock.trim().equals("")) {
            return "0";
        } else if (miniStock.length() > 0) {
            DecimalFormat df = new DecimalFormat("###,###,###");
            return df.format(Double.parseDouble(miniStock));
        }
        return null;
    }

    /**
     * Same rules as setFormatPrice, but the result always has exactly two decimals: blank gives
     * "0.00", "8.5" gives "8.50" and "0.123" gives "0.12".
     */
    private String setFormatPrice2(String miniStock) {
        if (miniStock == null || miniStock.trim().equals("")) {
            return "0.00";
        } else if (miniStock.length() > 0) {
            DecimalFormat df = new DecimalFormat("###,###,##0.00");
            return df.format(Double.parseDouble(miniStock));
        }
        return null;
    }

    /* 클릭 이벤트 정의 */
    private void initListener() {
        // The question icon opens a tooltip at its own position. Any other view using this
        // listener, in practice the IFRS name text, opens the standard-selection dialog.
        mIfrsClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == mIfrsQuestionBtn) {
                    Rect rect = new Rect();
                    // getGlobalVisibleRect fills rect with the icon's visible bounds in screen
                    // coordinates, which the tooltip receives as its anchor.
                    v.getGlobalVisibleRect(rect);
                    CCompToolTipDialog dialog = new CCompToolTipDialog(mContext);
                    dialog.showIfrsTooltip(rect);
                } else {
                    showIfrsSelectDlg(v);
                }
            }
        };
    }

    /**
     * Converts dp to pixels with the display density and truncates toward zero. At density 2.0,
     * 48.30dp gives 96.6 and then 96, and -10dp gives -20.
     */
    private int getDIPChangeValue(float value) {
        float _value = value;
        _value = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, _value, getResources().getDisplayMetrics());
        return (int) _value;
    }

    /**
     * Places the rating label along the opinion bar by setting its left margin from the numeric
     * rating, then shows or hides it by investType.
     */
    private void setConsensusOpinionData() {
        mOpinionText = (TextView) findViewById(R.id.Comp_Sub_Condition_Consensus_opinion_Text);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mOpinionText.getLayoutParams();
        if (CLog.mUseLogSetting) {
            ImageView temp = (ImageView) findViewById(R.id.Comp_Sub_Condition_Consensus_Opinion_Bar);
            temp.post(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        String mOpinion;
        // A null rating is treated as "0". Rating text that Float.valueOf cannot parse throws, and
        // setConsensusData's catch then handles it.
        if (mResTr71.cnsRating == null) {
            mOpinion = "0";
        } else {
            mOpinion = mResTr71.cnsRating;
        }

        // Simplifies to left = 58.63 * rating - 58.3 dp. For rating 3: -5 + 159.9 - 53.3 + 15.99 =
        // 117.59dp. Rating 0 gives -58.3dp, and rating 5 gives 234.85dp.
        float left = -5 + ((53.3f) * Float.valueOf(mOpinion) - (53.3f)
            + (53.3f) * Float.valueOf(mOpinion) / 10);
        layoutParams.setMargins(getDIPChangeValue(left), getDIPChangeValue((float) -10.0), 0, 0);
        mOpinionText.setLayoutParams(layoutParams);
        mOpinionText.setText(mOpinion);
        // When investType is 0 the label is hidden, but its position and text are still updated.
        if (mResTr71.investType == 0) {
            mOpinionText.setVisibility(INVISIBLE);
        } else {
            mOpinionText.setVisibility(VISIBLE);
        }
    }

    /**
     * Builds a new list dialog on every click. Each item carries its 0-based position as a string,
     * while the chosen value is stored 1-based.
     */
    private void showIfrsSelectDlg(final View v) {
        ArrayList<CCompMyCommonItem> itemList = new ArrayList<>();
        for (int i = 0; i < ifrsItems.length; i++) {
            String item = ifrsItems[i];
            itemList.add(new CCompMyCommonItem(item, i + ""));
        }

        mListDialog = CCompListDialog.makeCompListDialog(mContext, itemList, "선택",
            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Maps the 0-based position to the 1-based index, so which 0 gives "1" with
                    // ifrsItems[0], and which 3 gives "4".
                    mIfrsIndex = (which + 1) + "";
                    mTemporaryIfrsBtn.setText(ifrsItems[which]);
                    // Updates the static copy as well, so it reflects the last choice across all
                    // instances.
                    mTemporaryIfrsIndex = which + 1;

                    if (mDelegate != null) {
                        // Re-requests provisional data right away with the new index; without a
                        // delegate, only the label and the stored index change.
                        mDelegate.requestCTR_S072(mIfrsIndex);
                    }
                }
            });

        mListDialog.show();
    }

    /* 콜백 Interface 정의  */
    public interface ICompConditionDelegate {
        /**
         * Called from the consensus tab click. The view shows the new figures only once the
         * CTR_CI01 response is passed to setUpdateDataTransfer.
         */
        public void requestCTR_S071();

        /**
         * ifrsType is the 1-based string from mIfrsIndex, "1" to "4". It is called from the
         * provisional tab click and after each choice in the selection dialog.
         */
        public void requestCTR_S072(String ifrsType);
    }
}
