/*
 * Draws a company indicator chart with two bar series, interest-bearing debt and net debt, on a
 * left axis, and one line series, the interest coverage ratio, on a right axis, one slot per row
 * of a CTR_CI09 response. setChartDataTR79_2 stores the data, has calcPercent and calcPrice pick
 * rounded axis ranges and seven tick labels each, clears every cached position list and
 * invalidates. The base class drawing hooks then rebuild the cached x and y positions the first
 * time they run after a reset. drawChartDate must fill m_datePosList before drawChartMain runs,
 * because both graph methods read x positions from that list by row index.
 */
package common.UI.Interest.Company;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import common.Data.Network.Res.CTR_CI09;

import java.text.DecimalFormat;
import java.util.ArrayList;

// 이자비용발생부채(S)/순부채(S)/이자보상배율(L)
public class CCompIndicatorChartTR79_2 extends CCompChartView {

    private CTR_CI09 m_data = null;
    /**
     * Seven tick labels for the left axis, ordered from top to bottom; built by calcPrice.
     */
    private ArrayList<String> m_leftPriceList = new ArrayList<String>();		// 세로 가격
    private ArrayList<String> m_rightPriceList = new ArrayList<String>(); 	// 세로 비율
    /**
     * Date labels and their x positions, in drawing order, so the last row of rowList comes first;
     * both are filled lazily by drawChartDate.
     */
    private ArrayList<String> m_dateList = new ArrayList<>();				// 가로 일자
    private ArrayList<Float> m_datePosList = new ArrayList<>();				// 일자 위치

    /**
     * Chart-local y positions, one per row, in the same reversed order as m_datePosList, so index
     * i of each list refers to the same slot.
     */
    ArrayList<Float> m_interestBaringDebtPosList = new ArrayList<>();		// 이자비용발생부채 그려야 할 위치
    ArrayList<Float> m_netDebtPosList = new ArrayList<>();					// 순부채 그려야 할 위치
    ArrayList<Float> m_interestCompensateRatioPosList = new ArrayList<>();	// 이자보상배율 그려야 할 위치

    /**
     * Right axis range after rounding; both graph methods map values linearly into the chart
     * height between these bounds.
     */
    private float m_minPercent;			// 이자보상배율 우측 세로축 최소값
    private float m_maxPercent;			// 이자보상배율 우측 세로축 최대값

    private double m_minPrice;			// 이자비용발생부채, 순부채 좌측 세로축 최소값
    private double m_maxPrice;			// 이자비용발생부채, 순부채 좌측 세로축 최대값

    private int m_interestBaringDebtColor = Color.rgb(42, 88, 165);		// 이자비용 발생부채 차트 색
    private int m_netDebtColor = Color.rgb(77, 184, 41);				// 순부채 차트 색
    private int m_interestCompensateRatioColor = Color.rgb(198, 48, 27);// 이자보상배율 차트 색

    private int m_helpTextColor = Color.BLACK;		//안내글 색
    private float m_helpFontHeight;					//안내글 텍스트 높이

    private float m_graphLineWidth = 1.0f;			//선 그래프 굵기
    private float m_graphLineRectWidth = 2.0f;		//선 그래프 점 크기
    private float m_graphSolidRectWidth = 10.67f;	//채우기 그래프 너비
    private float m_chartleftPadding = 20.0f;		//차트 좌우 패딩

    /**
     * Chart-local y of the value zero on the left axis, recomputed on every drawSolidGraph call
     * and used as the bar base when the range crosses zero.
     */
    private float m_forinfoZeropos = 0;

    public CCompIndicatorChartTR79_2(Context context) {
        super(context);
        m_leftPriceType = 1;
        m_rightPriceType = 2;
        adjustDensity();
    }

    public CCompIndicatorChartTR79_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_leftPriceType = 1;
        m_rightPriceType = 2;
        adjustDensity();
    }

    /**
     * Converts the pixel sizes above to density-scaled values, so this must run exactly once per
     * instance.
     */
    @Override
    protected void adjustDensity() {
        super.adjustDensity();
        m_graphLineWidth *= m_density;
        m_graphLineRectWidth *= m_density;
        m_graphSolidRectWidth *= m_density;
        m_chartleftPadding *= m_density;
    }

    @Override
    protected void computeLayout() {
        // Despite its name, w holds the measured height; the help rect is pinned to the bottom
        // padding edge and given room for 3.5 text lines before the base layout runs.
        final int w = getMeasuredHeight();
        final int y = getPaddingBottom();

        m_textPaint.setTextSize(m_helpTextSize);
        m_helpFontHeight = m_textPaint.getFontMetrics().bottom - m_textPaint.getFontMetrics().top;

        m_helpRect.bottom = w - y;
        m_helpRect.top = m_helpRect.bottom - m_helpFontHeight*3.5f;

        super.computeLayout();
    }

    @Override
    protected void drawChartDate(Canvas canvas) {
        if(m_data == null) {
            return;
        }

        if(m_data.rowList.size() > 0) {
            // Dates and positions are computed only when the lists are empty, i.e. once after each
            // setChartDataTR79_2 call.
            if (m_dateList.size() == 0) {
                // Spreads the rows evenly between the side paddings, e.g. width 300, padding 20
                // and 5 rows give a step of 260/4 = 65 and x = 20, 85, 150, 215, 280; max(1, …)
                // keeps a single row from dividing by zero and puts it at x = padding.
                float fProtionRatio = (float) (m_dateRect.width() - 2 * m_chartleftPadding) / (float) Math.max(1, m_data.rowList.size() - 1);
                for (int i = m_data.rowList.size() - 1; i >= 0; i--) {
                    // Inserts a slash after the first four characters of the row's date string;
                    // substring assumes at least four characters.
                    m_dateList.add(m_data.rowList.get(i).date.substring(0, 4) + "/" + m_data.rowList.get(i).date.substring(4));
                }
                for (int i = 0; i < m_data.rowList.size(); ++i) {
                    float date_pos = m_chartleftPadding + i * fProtionRatio;
                    m_datePosList.add(date_pos);
                }
            }
            drawChartDate(canvas, m_dateList, m_datePosList);
        }
    }

    /**
     * Draws the two bar series side by side at each date x, interest-bearing debt just left of x
     * and net debt just right of it, each m_graphSolidRectWidth wide.
     */
    private void drawSolidGraph(Canvas canvas){
        if(m_data == null) {
            return;
        }

        canvas.save();
        canvas.translate((float) m_chartRect.left, (float) m_chartRect.top);

        // Fraction of the height above zero, e.g. max 300, min -300 and a 200 px chart give 0.5
        // and a zero line at y = 100.
        float mMaxHeightRatio = (float)(m_maxPrice / (m_maxPrice - m_minPrice));	// 최고가 비율 차트비율
        m_forinfoZeropos = mMaxHeightRatio * m_chartRect.height();

        if(m_data.rowList.size() > 0 && m_interestBaringDebtPosList.size() == 0)
        {
            for (int i = m_data.rowList.size() - 1; i >= 0; i--) {
                // Maps a value to y = (max - v) / (max - min) * height, so max lands at 0 and min
                // at the bottom; the denominator is never zero because calcPrice always widens an
                // equal range.
                float detail_ratio = (float)((m_maxPrice - m_data.rowList.get(i).interestBaringDebt) / (m_maxPrice - m_minPrice));
                float detail_pos = detail_ratio * m_chartRect.height();
                m_interestBaringDebtPosList.add(detail_pos);
            }
        }

        if(m_data.rowList.size() > 0 && m_netDebtPosList.size() == 0)
        {
            for (int i = m_data.rowList.size() - 1; i >= 0; i--) {
                float detail_ratio = (float)((m_maxPrice - m_data.rowList.get(i).netDebt) / (m_maxPrice - m_minPrice));
                float detail_pos = detail_ratio * m_chartRect.height();
                m_netDebtPosList.add(detail_pos);
            }
        }

        // 이자비용발생부채, 채우기, 색상
        m_chartPaint.setColor(m_interestBaringDebtColor);
        // Each bar is drawn as a filled rect, so the stroke width does not change its size.
        m_chartPaint.setStrokeWidth(m_graphSolidRectWidth);
        m_chartPaint.setStyle(Paint.Style.FILL);

        // 최고가와 최저가가 모두 양수
        if(m_maxPrice > 0 && m_minPrice > 0){
            // Whole range above zero: bars grow up from the chart bottom.
            for (int i = 0; i< m_interestBaringDebtPosList.size(); i++) {
                canvas.drawRect(m_datePosList.get(i) - m_graphSolidRectWidth, m_interestBaringDebtPosList.get(i), m_datePosList.get(i), m_chartRect.height(), m_chartPaint);
            }

            // 순부채
            m_chartPaint.setColor(m_netDebtColor);
            for (int i = 0; i< m_netDebtPosList.size(); i++) {
                canvas.drawRect(m_datePosList.get(i), m_netDebtPosList.get(i), m_datePosList.get(i) + m_graphSolidRectWidth, m_chartRect.height(), m_chartPaint);
            }
        }
        // 최고가와 최저가가 모두 음수
        else if(m_maxPrice < 0 && m_minPrice < 0){
            // Whole range below zero: bars hang down from the chart top.
            for (int i = 0; i< m_interestBaringDebtPosList.size(); i++) {
                canvas.drawRect(m_datePosList.get(i) - m_graphSolidRectWidth, m_interestBaringDebtPosList.get(i), m_datePosList.get(i), 0.0f, m_chartPaint);
            }

            // 순부채
            m_chartPaint.setColor(m_netDebtColor);
            for (int i = 0; i< m_netDebtPosList.size(); i++) {
                canvas.drawRect(m_datePosList.get(i), m_netDebtPosList.get(i), m_datePosList.get(i) + m_graphSolidRectWidth, 0.0f, m_chartPaint);
            }
        }
        // 최저가는 음수 최대가는 양수
        else{
            // Range spans zero, or one bound is exactly zero: bars run between the value and the
            // zero line; height - (height - zero) reduces to m_forinfoZeropos.
            for (int i = 0; i< m_interestBaringDebtPosList.size(); i++) {
                canvas.drawRect(m_datePosList.get(i) - m_graphSolidRectWidth, m_interestBaringDebtPosList.get(i), m_datePosList.get(i), m_chartRect.height() - (m_chartRect.height() - m_forinfoZeropos), m_chartPaint);
            }

            // 순부채
            m_chartPaint.setColor(m_netDebtColor);
            for (int i = 0; i< m_netDebtPosList.size(); i++) {
                canvas.drawRect(m_datePosList.get(i), m_netDebtPosList.get(i), m_datePosList.get(i) + m_graphSolidRectWidth,  m_chartRect.height() - (m_chartRect.height() - m_forinfoZeropos), m_chartPaint);
            }

        }

        canvas.restore();
    }

    /**
     * Draws the coverage ratio as segments joining consecutive points, plus a small filled square
     * at every point.
     */
    private  void drawLineGraph(Canvas canvas){
        if(m_data == null) {
            return;
        }

        canvas.save();
        canvas.translate((float) m_chartRect.left, (float) m_chartRect.top);

        if(m_data.rowList.size() > 0 && m_interestCompensateRatioPosList.size() == 0)
        {
            for (int i = m_data.rowList.size() - 1; i >= 0; i--) {
                // Same linear mapping as the bars but against the right axis bounds from
                // calcPercent.
                float detail_ratio = ((float)(m_maxPercent - m_data.rowList.get(i).interestCompensateRatio) / (float)(m_maxPercent - m_minPercent));
                float detail_pos = detail_ratio * m_chartRect.height();
                m_interestCompensateRatioPosList.add(detail_pos);
            }
        }

        // 이자보상배율, 선, 사각형, 색상
        m_chartPaint.setColor(m_interestCompensateRatioColor);
        m_chartPaint.setStrokeWidth(m_graphLineWidth);
        m_chartPaint.setStyle(Paint.Style.STROKE);

        for (int i = 0; i < m_interestCompensateRatioPosList.size(); i++) {
            // The style is switched on every pass because the segment must be stroked and the
            // point square filled with the same paint.
            m_chartPaint.setStyle(Paint.Style.STROKE);
            if (i < m_interestCompensateRatioPosList.size() - 1)
                canvas.drawLine(m_datePosList.get(i), m_interestCompensateRatioPosList.get(i), m_datePosList.get(i + 1), m_interestCompensateRatioPosList.get(i + 1), m_chartPaint);

            m_chartPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(m_datePosList.get(i)-m_graphLineRectWidth, m_interestCompensateRatioPosList.get(i)-m_graphLineRectWidth, m_datePosList.get(i)+m_graphLineRectWidth, m_interestCompensateRatioPosList.get(i)+m_graphLineRectWidth, m_chartPaint);
        }

        canvas.restore();

    }

    @Override
    protected void drawChartMain(Canvas canvas) {

        drawSolidGraph(canvas);
        drawLineGraph(canvas);
    }

    /**
     * Draws the legend in two rows inside the help rect: both bar series side by side in the first
     * row, the ratio line below.
     */
    @Override
    protected void drawHelp(Canvas canvas) {

        canvas.save();
        canvas.translate(m_helpRect.left, m_helpRect.top);

        m_textPaint.setColor(m_helpTextColor);
        m_textPaint.setTextSize(m_helpTextSize);
        m_chartPaint.setStrokeWidth(m_graphLineWidth);

        float drawWordSize = m_textPaint.measureText("이자비용발생부채");
        float drawNextLineSize = drawWordSize + (m_graphLineRectWidth * 3);
        // Centers each legend item in half of the rect width, using the longest label as the item
        // width; e.g. width 400 and item 120 give a gap of 40, and the second item then starts at
        // 40 + 160 = 200, the exact midpoint.
        float drawWordSpread = ((m_helpRect.width() / 2.0f) - drawNextLineSize) / 2;	// 글씨를 적당히 띄워주기 위한 갭 보정값 ex) 이자비용발생부채  순부채
        float lastWordPosition = drawNextLineSize + drawWordSpread;
        float helpTextSize = m_textPaint.getTextSize();

        // Skips one text line before the first row; each row's text baseline is then drawn at
        // helpTextSize below the row top.
        canvas.translate(0.0f, m_helpFontHeight);

        //이자비용발생부채
        m_chartPaint.setColor(m_interestBaringDebtColor);
        m_chartPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(drawWordSpread+m_graphLineRectWidth*0.5f, m_helpFontHeight*0.5f - m_graphLineRectWidth, drawWordSpread+m_graphLineRectWidth*2.5f, m_helpFontHeight*0.5f+m_graphLineRectWidth, m_chartPaint);
        // The marker square spans 0.5 to 2.5 marker units and the label starts at 5 units, leaving
        // a fixed gap after the swatch.
        canvas.drawText("이자비용발생부채", drawWordSpread + m_graphLineRectWidth*(2+3), helpTextSize, m_textPaint);

        // 순부채
        m_chartPaint.setColor(m_netDebtColor);
        m_chartPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(drawWordSpread+m_graphLineRectWidth*0.5f+lastWordPosition, m_helpFontHeight*0.5f - m_graphLineRectWidth, drawWordSpread+m_graphLineRectWidth*2.5f+lastWordPosition, m_helpFontHeight*0.5f+m_graphLineRectWidth, m_chartPaint);
        canvas.drawText("순부채", drawWordSpread + m_graphLineRectWidth*(2+3)+lastWordPosition, helpTextSize, m_textPaint);

        canvas.translate(0.0f, m_helpFontHeight);

        // 이자보상배율
        m_chartPaint.setColor(m_interestCompensateRatioColor);
        // The ratio legend mimics the chart itself: a short stroked line three units long with a
        // filled square over it.
        m_chartPaint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(drawWordSpread, m_helpFontHeight*0.5f, drawWordSpread+m_graphLineRectWidth*3.0f, m_helpFontHeight*0.5f, m_chartPaint);

        m_chartPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(drawWordSpread+m_graphLineRectWidth*0.5f, m_helpFontHeight*0.5f - m_graphLineRectWidth, drawWordSpread+m_graphLineRectWidth*2.5f, m_helpFontHeight*0.5f+m_graphLineRectWidth, m_chartPaint);
        canvas.drawText("이자보상배율(우)", drawWordSpread + m_graphLineRectWidth*5.0f, helpTextSize, m_textPaint);

        canvas.restore();
    }

    @Override
    protected void drawLeftPrice(Canvas canvas) {
        // Without data no axis labels are drawn; the label lists may still hold values from an
        // earlier data set.
        if(m_data == null) {
            return;
        }
        drawLeftPrice(canvas, "(억원)", m_leftPriceList);
    }

    @Override
    protected void drawRightPrice(Canvas canvas) {
        if(m_data == null) {
            return;
        }
        drawRightPrice(canvas, "(X)", m_rightPriceList);
    }


    /**
     *
     * 이자보상배율(우측 세로축)
     */
    private void calcPercent(){

        // Seeds max and min from row 0, so this relies on count > 0 meaning rowList has at least
        // one row.
        m_maxPercent = m_data.rowList.get(0).interestCompensateRatio;
        m_minPercent = m_maxPercent;

        for(int i=1;i<m_data.rowList.size();i++)
        {
            m_maxPercent = Math.max(m_maxPercent, m_data.rowList.get(i).interestCompensateRatio);
            m_minPercent = Math.min(m_minPercent, m_data.rowList.get(i).interestCompensateRatio);
        }

        // 가격이 하나로 동일
        if(m_maxPercent == m_minPercent){
            // Equal values get a range of 6 with a step of 1 and labels from min + 6 down to min;
            // m_minPercent keeps the original value.
            m_maxPercent += 6;
            m_rightPriceList.clear();
            for(int i=0;i<7;i++)
            {
                m_rightPriceList.add(String.valueOf(m_maxPercent - i));
            }
            return;
        }

        // 소수점 처리
        float priceGap =  (m_maxPercent - m_minPercent);
        // Splits the decimal text of the gap and of gap/5 into integer and fraction digits to
        // choose a round step that covers the gap in five steps.
        String decimalGap = String.valueOf(priceGap).split("[.]")[1];
        String integerGapDivided = String.valueOf(priceGap/5).split("[.]")[0];
        String decimalGapDivided = String.valueOf(priceGap/5).split("[.]")[1];
        // Integer part "0" means gap/5 is below 1, so the step is a decimal fraction.
        if(integerGapDivided.compareTo("0") == 0){ //  < 1
            int gapFixNum = 0;	// 소수점 최대길이 보정값
            byte[] byteGapDivided;
            float floatGapDivided = 0;

            // 나눈 간격의 소수 자릿수가 원래 간격과 같음
            if(decimalGap.length() == decimalGapDivided.length()) {
                // When gap/5 has as many fraction digits as the gap, it is used unchanged as the
                // step.
                floatGapDivided = Float.valueOf("0."+decimalGapDivided);
                gapFixNum = 0;
            }
            // 첫 유효 자릿수까지 취해 올림
            else{
                // Otherwise keeps fraction digits up to the first non-zero one and raises that
                // digit by one; gapFixNum records the leading zeros so the labels show enough
                // decimals.
                byteGapDivided = decimalGapDivided.getBytes();
                int i=0;
                for(;i<byteGapDivided.length;i++){
                    if(byteGapDivided[i]!=48){ // !=0
                        break;
                    }
                }
                String bufDecimalGapDivided = decimalGapDivided.substring(0,i+1);	// 유효갯수까지 취함
                floatGapDivided = Float.valueOf("0."+bufDecimalGapDivided);
                floatGapDivided += Math.pow(10, (i+1) * -1);
                gapFixNum = i;
            }

            m_maxPercent += floatGapDivided;
            // Top label sits one step above the data max, and the axis spans exactly six steps
            // below it.
            m_minPercent = m_maxPercent - floatGapDivided*6;
            m_rightPriceList.clear();
            for(int i=0;i<7;i++)
            {
                // Labels carry gapFixNum + 1 decimals, e.g. a step of 0.05 gives two.
                m_rightPriceList.add(String.format("%."+(gapFixNum+1)+"f", (m_maxPercent - i*floatGapDivided)));
            }
        }
        else {
            long longMaxGapDivided = 0;
            // 나눈 간격이 정수
            if (decimalGapDivided.compareTo("0") == 0) {
                // An integral gap/5 is used as the step directly.
                longMaxGapDivided = Long.valueOf(integerGapDivided);
            }
            // 최고 자릿수만 남기고 올림
            else {
                // Otherwise rounds gap/5 up to the next value with one significant digit, e.g.
                // 246.8 keeps "246", becomes 200 and then 300; 7.4 becomes 8.
                byte[] byteDiv = integerGapDivided.getBytes();
                for (int i = 1; i < byteDiv.length; i++) {
                    byteDiv[i] = 48;
                }
                longMaxGapDivided = Long.valueOf(new String(byteDiv));
                longMaxGapDivided += Math.pow(10, (integerGapDivided.length() - 1));
            }

            long longMaxPercent = (long) m_maxPercent;
            // A positive max moves to the next multiple of the step strictly above it, e.g. 1234
            // with step 300 gives 1500; a negative max truncates toward zero, which also rounds it
            // up, e.g. -7 with step 3 gives -6.
            m_maxPercent = (longMaxPercent < 0 ? longMaxPercent / longMaxGapDivided : longMaxPercent / longMaxGapDivided + 1) * longMaxGapDivided;

            m_minPercent = m_maxPercent - longMaxGapDivided * 6;
            m_rightPriceList.clear();
            for (int i = 0; i < 7; i++) {
                m_rightPriceList.add(String.valueOf((m_maxPercent - i * longMaxGapDivided)));
            }
        }
    }

    /**
     *
     * 이자비용발생부채, 순부채(좌측 세로축)
     */
    private void calcPrice(){

        // Both bar series share the left axis, so the range covers interest-bearing debt and net
        // debt together; row 0 seeds it, again assuming at least one row.
        m_maxPrice = m_data.rowList.get(0).interestBaringDebt;
        m_minPrice = m_maxPrice;

        for(int i=1;i<m_data.rowList.size();i++)
        {
            m_maxPrice = Math.max(m_maxPrice, m_data.rowList.get(i).interestBaringDebt);
            m_minPrice = Math.min(m_minPrice, m_data.rowList.get(i).interestBaringDebt);
        }

        // Starts at 0 rather than 1 because row 0's net debt has not been included yet.
        for(int i=0;i<m_data.rowList.size();i++)
        {
            m_maxPrice = Math.max(m_maxPrice, m_data.rowList.get(i).netDebt);
            m_minPrice = Math.min(m_minPrice, m_data.rowList.get(i).netDebt);
        }

        // Integer labels get thousands grouping; the fractional branch below uses String.format
        // instead.
        DecimalFormat df = new DecimalFormat("#,###");

        // 가격이 하나로 동일
        if(m_maxPrice == m_minPrice){
            // As in calcPercent, an equal range becomes min to min + 6 with a step of 1.
            m_maxPrice += 6.0;
            m_leftPriceList.clear();
            for(int i=0;i<7;i++)
            {
                m_leftPriceList.add(df.format(m_maxPrice - i));
            }
            return;
        }

        // 소수점 처리
        double priceGap =  (m_maxPrice - m_minPrice);
        // Same step selection as calcPercent, done in double precision for the debt values.
        String decimalGap = String.valueOf(priceGap).split("[.]")[1];
        String integerGapDivided = String.valueOf(priceGap/5).split("[.]")[0];
        String decimalGapDivided = String.valueOf(priceGap/5).split("[.]")[1];
        if(integerGapDivided.compareTo("0") == 0){ //  < 1
            int gapFixNum = 0;	// 소수점 최대길이 보정값
            byte[] byteGapDivided;
            double doubleGapDivided = 0;

            // 나눈 간격의 소수 자릿수가 원래 간격과 같음
            if(decimalGap.length() == decimalGapDivided.length()) {
                doubleGapDivided = Double.valueOf("0."+decimalGapDivided);
                gapFixNum = 0;
            }
            // 첫 유효 자릿수까지 취해 올림
            else{
                // Example: gap 0.2 gives gap/5 = 0.04, whose two fraction digits differ from the
                // gap's one, so the first non-zero digit is at i = 1, "04" becomes 0.04 + 0.01 =
                // 0.05 and labels use two decimals.
                byteGapDivided = decimalGapDivided.getBytes();
                int i=0;
                for(;i<byteGapDivided.length;i++){
                    if(byteGapDivided[i]!=48){ // !=0
                        break;
                    }
                }
                String bufDecimalGapDivided = decimalGapDivided.substring(0,i+1);	// 유효갯수까지 취함
                doubleGapDivided = Double.valueOf("0."+bufDecimalGapDivided);
                doubleGapDivided += Math.pow(10, (i+1) * -1);
                gapFixNum = i;
            }

            m_maxPrice = m_maxPrice + doubleGapDivided;
            m_minPrice = m_maxPrice - doubleGapDivided * 6;
            m_leftPriceList.clear();
            for(int i=0;i<7;i++)
            {
                m_leftPriceList.add(String.format("%."+(gapFixNum+1)+"f", (m_maxPrice - (double)i*doubleGapDivided)));
            }
        }
        else {
            long longMaxGapDivided = 0;
            // 나눈 간격이 정수
            if (decimalGapDivided.compareTo("0") == 0) {
                longMaxGapDivided = Long.valueOf(integerGapDivided);
            }
            // 최고 자릿수만 남기고 올림
            else {
                // Example: gap 37 gives 7.4, which is not integral, so the step becomes 7 + 1 = 8.
                byte[] byteDiv = integerGapDivided.getBytes();
                for (int i = 1; i < byteDiv.length; i++) {
                    byteDiv[i] = 48;
                }
                longMaxGapDivided = Long.valueOf(new String(byteDiv));
                longMaxGapDivided += Math.pow(10, (integerGapDivided.length() - 1));
            }

            long longMaxPrice = (long)m_maxPrice;
            // Rounds the max up to a step multiple as in calcPercent, e.g. max 1234.5 and step 300
            // give 1500 and min 1500 - 1800 = -300.
            long roundedMaxPrice = (longMaxPrice < 0 ? longMaxPrice / longMaxGapDivided : longMaxPrice / longMaxGapDivided + 1) * longMaxGapDivided;
            m_maxPrice = roundedMaxPrice;

            m_minPrice = roundedMaxPrice - longMaxGapDivided * 6;
            m_leftPriceList.clear();
            for (int i = 0; i < 7; i++) {
                // Labels run from the rounded max down by one step each, seven in all, so the last
                // equals m_minPrice.
                m_leftPriceList.add(df.format(m_maxPrice - (double)(i*longMaxGapDivided)));
            }
        }
    }



    /**
     * Entry point for new data; empty or null input clears m_data, and every draw method then
     * returns early.
     */
    public void setChartDataTR79_2(CTR_CI09 data) {
        if(data != null && data.count > 0) {
            m_data = data;
            // Both axis calculations must finish before the next draw, because the position caches
            // map values into the ranges they set.
            calcPercent();
            calcPrice();
        } else {
            m_data = null;
        }

        // 데이터 리셋
        m_dateList.clear(); // 날자
        // Clearing the caches forces the draw methods to rebuild positions for the new data and
        // ranges; each list is filled only while it is empty, so stale positions would otherwise
        // be reused.
        m_datePosList.clear(); // 날자 위치

        // 이자비용발생부채, 순부채, 이자보상배율 그려야 할 위치
        m_interestBaringDebtPosList.clear();
        m_netDebtPosList.clear();
        m_interestCompensateRatioPosList.clear();

        invalidate();
    }

}
