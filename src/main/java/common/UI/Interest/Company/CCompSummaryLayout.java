/*
 * Shows the company overview body. It inflates a fixed layout into this LinearLayout, looks up its
 * text views and sales chart once during construction, and fills them from a CTR_CI03 response.
 * Callers pass each new response through setUpdateDataTransfer, which stores it and redraws right
 * away. The constructor that takes a response only stores it, so nothing is shown until
 * setUpdateDataTransfer is called. The chart receives the same response after the text fields.
 */
package common.UI.Interest.Company;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.Data.Network.Res.CTR_CI03;
import common.UI.R;
import common.Util.CLog;

// 상세 - 기업개요 하위 레이아웃
public class CCompSummaryLayout extends LinearLayout {

    protected static final String TAG = CCompSummaryLayout.class.getSimpleName();

    private TextView mMajorUpdateDateText;

    // 매출 차트
    private CCompSummaryChartTR73 mMajorChartLayout;

    private TextView mSKind;
    private TextView mSMajor;
    private TextView mBasicBodyEps;
    private TextView mBasicBodyPer;
    private TextView mBasicBodyDividendYield;
    private TextView mBasicBodyEstDate;

    private LayoutInflater m_Inflater = null;

    /**
     * The last response passed in; setDataView reads every displayed value from it.
     */
    private CTR_CI03 mResTR0073;

    private Context mContext;

    public CCompSummaryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initLayout();
        initView();
    }

    public CCompSummaryLayout(Context context) {
        super(context);
        this.mContext = context;
        initLayout();
        initView();
    }

    public CCompSummaryLayout(Context context ,CTR_CI03 res) {
        super(context);
        this.mContext = context;
        this.mResTR0073 = res;
        initLayout();
        initView();
    }

    /**
     * CCompSummaryView first passes an empty CTR_CI03 here to reset the fields before each
     * request, then passes the real CI03 body when the reply arrives.
     */
    public void setUpdateDataTransfer(CTR_CI03 res){
        this.mResTR0073 = res;
        setDataView();
    }

    /**
     * 레이아웃 로드
     */
    private void initLayout() {
        m_Inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated children become children of this layout. That lets
        // findViewById on this view reach them, and every lookup in loadView depends on this
        // running first.
        m_Inflater.inflate(R.layout.ui_interest_company_sub_summary, this, true);
    }

    /**
     * 뷰 초기화
     */
    private void initView() {
        loadView();
    }

    /**
     * 뷰 로드
     */
    private void loadView() {
        // 기준월 - CI03서비스 데이터 결과값에 따른 변경
        mMajorUpdateDateText = (TextView) findViewById(R.id.Comp_Sub_Summary_Major_Date);

        // 매출 차트
        mMajorChartLayout = (CCompSummaryChartTR73) findViewById(R.id.Comp_Sub_Summary_Mojor_Chart_Layout);

        // 기본 바디영역 로드
        initBasicView();
    }

    /**
     * 기본 뷰 영역 구성
     */
    private void initBasicView() {
        mSKind = (TextView) findViewById(R.id.Comp_S_Kind);
        mSMajor = (TextView) findViewById(R.id.Comp_S_Major);
        mBasicBodyEps = (TextView) findViewById(R.id.Comp_Sub_Summary_Basic_Body_Eps);
        mBasicBodyPer = (TextView) findViewById(R.id.Comp_Sub_Summary_Basic_Body_Per);
        mBasicBodyDividendYield = (TextView) findViewById(R.id.Comp_Sub_Summary_Basic_Body_DividendYield);
        mBasicBodyEstDate = (TextView) findViewById(R.id.Comp_Sub_Summary_Basic_Body_EstDate);
    }

    /**
     * 데이터 적용
     */
    private void setDataView() {
        // Returns before the chart is touched as well, so a null response leaves every view
        // showing what it showed before.
        if (mResTR0073 == null) {
            CLog.w(TAG, "필요전문 CTR_CI03 값이 null임");
            return;
        }

        //날짜가 넘어오지 않는 경우 Exception처리후 공백으로 처리한다.
        try {
            // 업종명, 주요제품
            mSKind.setText(mResTR0073.indName);
            mSMajor.setText(mResTR0073.mainProduct);

            // EPS
            mBasicBodyEps.setText(mResTR0073.eps);

            // PER
            mBasicBodyPer.setText(mResTR0073.per);

            // 배당수익률
            mBasicBodyDividendYield.setText(mResTR0073.dividendYield);

            // EST BASIS - 컨센서스 기준일
            mBasicBodyEstDate.setText(CCompanyUtil.convertSlashDateStringYYMMDD(mResTR0073.estDate));

            // 기준월 - 매출차트 기준일
            mMajorUpdateDateText.setText(CCompanyUtil.convertDotWithParenthesesDateStringYYMM(mResTR0073.yyyymm));
        } catch (Exception e) {
            // Any exception in the block above blanks all seven text fields together, so new and
            // stale values are never mixed. The date converters catch their own errors and return
            // dash placeholders, so a short or null date shows dashes instead of reaching this
            // branch. The chart below is updated either way.
            mSKind.setText("");
            mSMajor.setText("");
            mBasicBodyEps.setText("");
            mBasicBodyPer.setText("");
            mBasicBodyDividendYield.setText("");
            mBasicBodyEstDate.setText("");
            mMajorUpdateDateText.setText("");
        }

        // 차트
        mMajorChartLayout.setChartDataTR73(mResTR0073);
    }
}
