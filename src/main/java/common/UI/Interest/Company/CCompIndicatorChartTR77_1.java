/*
 * Draws a combined company indicator chart: sales as filled bars scaled against the left axis, and
 * operating and net profit rates as marked polylines scaled against the right axis, with a two-row
 * legend in the help band below. setChartDataTR77_1 is the entry point: it stores the data,
 * computes rounded axis ranges and seven tick labels per axis through calcPercent and calcPrice,
 * clears every cached position list and requests a redraw. The draw methods then fill those lists
 * lazily, so pixel positions are computed once per data set and reused on later draws. The bar and
 * line painters index m_datePosList, which drawChartDate fills, so they rely on it having been
 * populated first.
 */
package common.UI.Interest.Company;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import common.Data.Network.Res.CTR_CI07;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CCompIndicatorChartTR77_1 extends CCompChartView {
    /**
     * Null when no data or an empty set was given; every draw method except drawHelp returns early
     * on null.
     */
    private CTR_CI07 m_data = null;
    /**
     * Sales axis range as widened by calcPrice; y = (max - value) / (max - min) * height maps max
     * to the top and min to the bottom of the chart rect.
     */
    private double m_maxPrice;
    private double m_minPrice;
    /**
     * Shared range for both profit-rate series, widened by calcPercent.
     */
    private float m_maxPercent;
    private float m_minPercent;

    /* Def */
    private float m_helpFontHeight;
    /**
     * Seven tick label strings each, from the top value down, filled by calcPrice and calcPercent.
     */
    private ArrayList<String> m_leftPriceList = new ArrayList<String>();
    private ArrayList<String> m_rightPriceList = new ArrayList<String>();
    /**
     * Date labels and their x offsets within the chart, built once per data set by drawChartDate;
     * index i corresponds to rowList entry size-1-i.
     */
    private ArrayList<String> m_dateList = new ArrayList<String>();
    private ArrayList<Float> m_datePosList = new ArrayList<Float>();
    /**
     * Cached y offsets per series, relative to the chart rect's top, in the same reversed order as
     * m_datePosList.
     */
    ArrayList<Float> m_salesPosList = new ArrayList<Float>();
    ArrayList<Float> m_operProfitRatePosList = new ArrayList<Float>();
    ArrayList<Float> m_netProfitRatePosList = new ArrayList<Float>();

    /* Style */
    private int m_salesColor = Color.rgb(192, 224, 230);
    private int m_operProfitRateColor = Color.rgb(77, 184, 41);
    private int m_netProfitRateColor = Color.rgb(42, 88, 165);
    private int m_helpTextColor = 0xff000000;
    /**
     * Sizes in dp, turned into pixels by adjustDensity: line stroke, half-width of the point
     * markers, and sales bar width.
     */
    private float m_graphLineWidth = 1.0f;
    private float m_graphLineRectWidth = 2.0f;
    private float m_graphSolidRectWidth = 16.0f;

    /* Layout */
    private float m_chartleftPadding = 20.0f;

    /* Constructor */
    public CCompIndicatorChartTR77_1(Context context) {
        super(context);
        m_leftPriceType = 1;
        m_rightPriceType = 2;
        this.adjustDensity();
    }

    public CCompIndicatorChartTR77_1(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_leftPriceType = 1;
        m_rightPriceType = 2;
        this.adjustDensity();
    }

    /**
     * Scales the dp sizes by m_density in place; running it a second time would scale them twice.
     */
    @Override
    protected void adjustDensity() {
        super.adjustDensity();

        m_graphLineWidth *= m_density;
        m_graphLineRectWidth *= m_density;
        m_graphSolidRectWidth *= m_density;
        m_chartleftPadding *= m_density;

    }

    //재무정보 검정색 0 기준 좌표 계산을 위해...
    private float m_forinfoZeropos = 0.0f;

    /* Compute Layout */
    @Override
    protected void computeLayout() {
        // Measures the font height with the help text size first, then reserves a help band of 3.5
        // font heights above the bottom padding before the base layout runs.
        int h = this.getMeasuredHeight();
        int paddingBottom = this.getPaddingBottom();

        m_textPaint.setTextSize(m_helpTextSize);
        m_helpFontHeight = m_textPaint.getFontMetrics().bottom
                - m_textPaint.getFontMetrics().top;

        /* HELP */
        m_helpRect.bottom = h-paddingBottom;
        m_helpRect.top = m_helpRect.bottom - (m_helpFontHeight * 3.5f);
        super.computeLayout();
    }

    /**
     * Builds the date labels and x positions once per data set and draws them; the positions are
     * shared with both graph painters.
     */
    @Override
    protected void drawChartDate(Canvas canvas) {
        if(m_data == null)return;

        if (m_data.rowList.size() > 0) {
            if (m_dateList.size() == 0) {
                // Splits the usable width into n-1 gaps; with a single row the divisor is clamped
                // to 1. For a 300px date rect, 20px padding and 5 rows, termWidth is 260/4 = 65,
                // giving x = 20, 85, 150, 215, 280.
                float termWidth = (m_dateRect.width() - m_chartleftPadding * 2)
                        / Math.max(m_data.rowList.size() - 1, 1);
                // Walks rowList backwards and inserts a slash after the first four characters of
                // each date string, so "abcdef" becomes "abcd/ef".
                for (int i = m_data.rowList.size() - 1; i >= 0; --i) {
                    m_dateList.add(m_data.rowList.get(i).date.substring(0, 4) + "/"
                            + m_data.rowList.get(i).date.substring(4));
                }

                for (int i = 0; i < m_data.rowList.size(); i++) {
                    m_datePosList.add(m_chartleftPadding + i * termWidth);
                }
            }
            // Hands the cached lists to the three-argument overload, which does the text drawing.
            drawChartDate(canvas, m_dateList, m_datePosList);
        }
    }
    /**
     * Draws one filled sales bar per date, from the value's y to a baseline chosen by the sign of
     * the axis range.
     */
    private void drawSolidGraph(Canvas canvas) {
        if(m_data == null)return;

        canvas.save();
        // All coordinates below are relative to the chart rect's top-left corner.
        canvas.translate(m_chartRect.left, m_chartRect.top);

        //재무정보 검정색 0 기준 좌표 계산을 위해...
        m_forinfoZeropos = (float) (m_maxPrice/(m_maxPrice-m_minPrice)) * m_chartRect.height();

        // Value-to-y mapping: with max 100, min -50 and height 300, sales 40 gives
        // (100-40)/150*300 = 120, and zero lands at 200, the value held in m_forinfoZeropos.
        if (m_data.rowList.size() > 0) {
            if (m_salesPosList.size() == 0) {
                for (int i = m_data.rowList.size() - 1; i >= 0; --i) {
                    float percent = (float) ((m_maxPrice - m_data.rowList.get(i).sales) / (m_maxPrice - m_minPrice));
                    float y = percent * m_chartRect.height();
                    m_salesPosList.add(y);
                }
            }
        }

        /* Solid Rect Graph */
        m_chartPaint.setColor(m_salesColor);
        m_chartPaint.setStrokeWidth(m_graphSolidRectWidth);
        m_chartPaint.setStyle(Paint.Style.FILL);
        // Range entirely above zero: bars rise from the bottom edge.
        if (m_maxPrice > 0 && m_minPrice> 0) {
            for (int i = 0; i < m_salesPosList.size(); i++) {
                    canvas.drawRect(m_datePosList.get(i) - m_graphSolidRectWidth * 0.5f,
                            m_salesPosList.get(i),
                            m_datePosList.get(i) + m_graphSolidRectWidth * 0.5f,
                            m_chartRect.height(),
                            m_chartPaint);
            }
        } else if (m_maxPrice < 0 && m_minPrice < 0) {
            // Range entirely below zero: bars hang from the top edge at y 0.
            for (int i = 0; i < m_salesPosList.size(); i++) {
                canvas.drawRect(m_datePosList.get(i) - m_graphSolidRectWidth * 0.5f,
                        m_salesPosList.get(i),
                        m_datePosList.get(i) + m_graphSolidRectWidth * 0.5f,
                        0,
                        m_chartPaint);
            }
        } else {
            // Range spans or touches zero: bars run to the zero line; the bottom expression
            // reduces to m_forinfoZeropos.
            for (int i = 0; i < m_salesPosList.size(); i++) {
                canvas.drawRect(m_datePosList.get(i) - m_graphSolidRectWidth * 0.5f,
                        m_salesPosList.get(i),
                        m_datePosList.get(i) + m_graphSolidRectWidth * 0.5f,
                        m_chartRect.height()- (m_chartRect.height()-m_forinfoZeropos),
                        m_chartPaint);
            }
        }
        canvas.restore();
    }

    /**
     * Draws both profit-rate series on the shared percent scale as segments joining consecutive
     * points plus a filled square at each point.
     */
    private void drawLineGraph(Canvas canvas) {
        if(m_data == null)return;

        canvas.save();
        canvas.translate(m_chartRect.left, m_chartRect.top);

        if (m_data.rowList.size() > 0) {
            if (m_operProfitRatePosList.size() == 0) {
                for (int i = m_data.rowList.size() - 1; i >= 0; --i) {
                    // Same mapping as the sales bars, but against m_maxPercent and m_minPercent.
                    float percent = (m_maxPercent - m_data.rowList.get(i).operProfitRate) / (m_maxPercent - m_minPercent);
                    float y = percent * m_chartRect.height();
                    m_operProfitRatePosList.add(y);
                }
            }
        }
        if (m_data.rowList.size() > 0) {
            if (m_netProfitRatePosList.size() == 0) {
                for (int i = m_data.rowList.size() - 1; i >= 0; --i) {
                    float percent = (m_maxPercent - m_data.rowList.get(i).netProfitRate) / (m_maxPercent - m_minPercent);
                    float y = percent * m_chartRect.height();
                    m_netProfitRatePosList.add(y);
                }
            }
        }

        /* Line Graph */
        m_chartPaint.setColor(m_operProfitRateColor);
        m_chartPaint.setStrokeWidth(m_graphLineWidth);
        m_chartPaint.setStyle(Paint.Style.STROKE);
        //영업이익율
        for (int i = 0; i < m_operProfitRatePosList.size(); i++) {
            // Style is switched per point because the segment needs STROKE and the marker FILL on
            // the same paint.
            m_chartPaint.setStyle(Paint.Style.STROKE);
            // The last point has no successor, so it gets only its marker.
            if (i < m_operProfitRatePosList.size() - 1) {
                canvas.drawLine(m_datePosList.get(i),
                        m_operProfitRatePosList.get(i),
                        m_datePosList.get(i + 1),
                        m_operProfitRatePosList.get(i + 1),
                        m_chartPaint);

            }
            // Marker is a square of side 2 × m_graphLineRectWidth centred on the point.
            m_chartPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(m_datePosList.get(i) - m_graphLineRectWidth,
                    m_operProfitRatePosList.get(i) - m_graphLineRectWidth,
                    m_datePosList.get(i) + m_graphLineRectWidth,
                    m_operProfitRatePosList.get(i) + m_graphLineRectWidth,
                    m_chartPaint);

        }
        //순이익률
        m_chartPaint.setColor(m_netProfitRateColor);
        for (int i = 0; i < m_netProfitRatePosList.size(); i++) {
            m_chartPaint.setStyle(Paint.Style.STROKE);
            if (i < m_netProfitRatePosList.size() - 1) {
                canvas.drawLine(m_datePosList.get(i),
                        m_netProfitRatePosList.get(i),
                        m_datePosList.get(i + 1),
                        m_netProfitRatePosList.get(i + 1),
                        m_chartPaint);
            }
            m_chartPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(m_datePosList.get(i) - m_graphLineRectWidth,
                    m_netProfitRatePosList.get(i) - m_graphLineRectWidth,
                    m_datePosList.get(i) + m_graphLineRectWidth,
                    m_netProfitRatePosList.get(i) + m_graphLineRectWidth,
                    m_chartPaint);
        }

        canvas.restore();
    }
    /**
     * Bars go first so the rate lines and markers paint over them.
     */
    @Override
    protected void drawChartMain(Canvas canvas) {
        drawSolidGraph(canvas);
        drawLineGraph(canvas);
    }

    /**
     * Draws the legend: sales and operating rate on the first row, net rate on the second, each as
     * a swatch with its label starting five marker widths from the swatch start.
     */
    @Override
    protected void drawHelp(Canvas canvas) {
        /* Draw Line and Solid Rect */
        canvas.save();
        canvas.translate(m_helpRect.left, m_helpRect.top);

        m_textPaint.setColor(m_helpTextColor);
        m_textPaint.setTextSize(m_helpTextSize);
        m_chartPaint.setStrokeWidth(m_graphLineWidth);


        /* first line rect */
        float w = m_textPaint.measureText("영업이익률") + m_graphLineRectWidth * 3;

        // w is the widest label plus the swatch width; left centres w in the left half of the help
        // rect. The second column starts at left + left2 = 2·left + w, which is half the width:
        // with width 400 and w 80, left is 60, left2 140, and the second item starts at 200.
        float left = (m_helpRect.width() / 2 - w) / 2;
        float left2 = (left + w);
        // Text baselines sit at the text size while swatches are centred at half the font height,
        // which lines them up within each row.
        float textSize = m_textPaint.getTextSize();

        //매출액
        canvas.translate(0, m_helpFontHeight);
        // The sales swatch is a filled square only, matching the bars; the rate swatches add a
        // line three marker widths long behind the square, matching the line series.
        m_chartPaint.setColor(m_salesColor);
        m_chartPaint.setStyle(Paint.Style.FILL);

        canvas.drawRect(left + m_graphLineRectWidth * 0.5f,
                m_helpFontHeight * 0.5f - m_graphLineRectWidth,
                left + m_graphLineRectWidth * 2.5f,
                m_helpFontHeight * 0.5f + m_graphLineRectWidth,
                m_chartPaint);
        canvas.drawText("매출액", left + +m_graphLineRectWidth * 5.0f,
                textSize, m_textPaint);

        //영업이익률
        m_chartPaint.setColor(m_operProfitRateColor);
        m_chartPaint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(left + left2,
                m_helpFontHeight * 0.5f,
                m_graphLineRectWidth*3 + left + left2,
                m_helpFontHeight * 0.5f,
                m_chartPaint);
        m_chartPaint.setStyle(Paint.Style.FILL);

        canvas.drawRect(m_graphLineRectWidth * 0.5f + left + left2,
                m_helpFontHeight * 0.5f - m_graphLineRectWidth,
                m_graphLineRectWidth * 2.5f + left + left2,
                m_helpFontHeight * 0.5f + m_graphLineRectWidth,
                m_chartPaint);
        canvas.drawText("영업이익률", left + +m_graphLineRectWidth * 5f + left2,
                textSize, m_textPaint);

       //순이익률
        canvas.translate(0, m_helpFontHeight);
        // Second row, shifted down one more font height.
        m_chartPaint.setColor(m_netProfitRateColor);
        m_chartPaint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(left,
                m_helpFontHeight * 0.5f,
                left + m_graphLineRectWidth*3,
                m_helpFontHeight * 0.5f,
                m_chartPaint);

        m_chartPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(left + m_graphLineRectWidth * 0.5f,
                m_helpFontHeight * 0.5f - m_graphLineRectWidth,
                left + m_graphLineRectWidth * 2.5f,
                m_helpFontHeight * 0.5f + m_graphLineRectWidth,
                m_chartPaint);
        canvas.drawText("순이익률", left + m_graphLineRectWidth * 5.0f,
                textSize, m_textPaint);

        canvas.restore();
    }

    /**
     * Passes the axis unit text and tick list to the base overload; nothing is drawn without data.
     */
    @Override
    protected void drawLeftPrice(Canvas canvas) {
        if(m_data == null)return;
        drawLeftPrice(canvas, "(억원)", m_leftPriceList);
    }

    @Override
    protected void drawRightPrice(Canvas canvas) {
        if(m_data == null)return;
        drawRightPrice(canvas, "(%)", m_rightPriceList);
    }

    /**
     * Finds the joint min and max of both rates, then picks a step and top value so seven labels
     * at equal steps cover the range; reads rowList.get(0), so rowList must be non-empty.
     */
    private void calcPercent() {
        m_maxPercent = m_data.rowList.get(0).operProfitRate;
        m_minPercent = m_maxPercent;
        for (int i = 1; i < m_data.rowList.size(); ++i) {
            m_maxPercent = Math.max(m_maxPercent, m_data.rowList.get(i).operProfitRate);
            m_minPercent = Math.min(m_minPercent, m_data.rowList.get(i).operProfitRate);
        }
        for (int i = 0; i < m_data.rowList.size(); ++i) {
            m_maxPercent = Math.max(m_maxPercent, m_data.rowList.get(i).netProfitRate);
            m_minPercent = Math.min(m_minPercent, m_data.rowList.get(i).netProfitRate);
        }
        // Flat data: the top becomes value + 6 and the step 1, while the min keeps the old value,
        // so it sits on the seventh label; all rates 3 give labels 9.0 down to 3.0.
        if (m_maxPercent == m_minPercent) {
            m_maxPercent += 6;
            m_rightPriceList.clear();
            for (int i = 0; i < 7; ++i) {
                m_rightPriceList.add(String.valueOf(m_maxPercent - i));
            }
        } else {
            // The step is derived from the decimal text of diff/5; whether its integer part is 0
            // or its fraction is 0 picks one of three branches, and each sets the new min to the
            // top minus six steps.
            float diff = m_maxPercent - m_minPercent;
            String[] str = String.valueOf(diff).split("[.]");
            String[] str2 = String.valueOf(diff/5).split("[.]");

            // Step below 1: the top is raised by exactly one step.
            if(str2[0].compareTo("0")==0){
                float gap;
                //소수점이상은 0이고 소수점이하가 상단의 diff 와 같다.
                int zeroCnt = 0;
                // With equal fraction lengths, diff/5 is used unchanged as the step, and zeroCnt
                // is the fraction length less one, so labels show every decimal of the step.
                if(str[1].length() == str2[1].length()){
                    gap= Float.valueOf("0." + str2[1]);
                    zeroCnt = str2[1].length() - 1;
                }else{
                    //소수점이상은 0이고 소수점 이하 길이가 다르다. 소수점 이하에서 0의 개수를 구한다.
                    byte[] temp = str2[1].getBytes();
                    // Counts leading zeros of the fraction (the byte compared is the digit zero),
                    // keeps the first non-zero digit and adds one unit in that place: diff 2.3
                    // gives diff/5 0.46, so a is 0.4, t 0.1 and gap 0.5.
                    zeroCnt = 0;
                    while(zeroCnt<temp.length && temp[zeroCnt]==0x30)++zeroCnt;
                    Float a = Float.valueOf("0." + str2[1].substring(0, zeroCnt + 1));
                    double t = Math.pow(10.0f, -zeroCnt - 1);
                    gap = (float) (a + t);
                }
                // Continuing the example, a max of 5.0 becomes 5.5 and the min 2.5, below the old
                // min 2.7, with labels 5.5 to 2.5 at zeroCnt + 1 = 1 decimal.
                m_maxPercent += gap;
                m_minPercent = m_maxPercent - (6 * gap);

                m_rightPriceList.clear();
                for (int i = 0; i < 7; ++i) {
                    m_rightPriceList.add(String.format("%."+(zeroCnt + 1)+"f", m_maxPercent - (i*gap)));
                }
            }else if(str2[1].compareTo("0")==0){
                /* 소수점 이상 Data*/
                long gap;
                //소수점이상은 0이 아니고 소수점 이하가 0이다.
                gap = Long.valueOf(str2[0]);
                // Integer step: a positive top rounds to the next multiple of gap strictly above
                // it (37 with gap 10 gives 40, and 40 gives 50); a negative top truncates toward
                // zero, which also rounds up (-37 gives -30).
                long maxValue = (long) m_maxPercent;
                if (maxValue < 0) {
                    m_maxPercent = ((maxValue / gap ) * gap);
                } else {
                    m_maxPercent = (((maxValue / gap ) + 1 ) * gap);
                }
                m_minPercent = m_maxPercent - (6 * gap);

                m_rightPriceList.clear();
                for (int i = 0; i < 7; ++i) {
                    m_rightPriceList.add(String.valueOf(m_maxPercent - (i * gap)));
                }
            }else{
                //소수점이상과 소수점 이하 둘다 0이 아니다.
                byte[] temp = str2[0].getBytes();
                long gap;
                // Keeps the leading digit of the integer part, zeroes the rest and adds one unit
                // in the leading place: 23.4 gives 20 + 10 = 30, and 9.2 gives 9 + 1 = 10.
                for(int i=1;i<temp.length;++i)temp[i]=0x30;
                Long a = Long.valueOf(new String(temp));
                double t = Math.pow(10, str2[0].length() - 1);
                gap =(long) (a + t);
                long maxValue = (long) m_maxPercent;
                if (maxValue < 0) {
                    m_maxPercent = ((maxValue / gap ) * gap);
                } else {
                    m_maxPercent = (((maxValue / gap ) + 1 ) * gap);
                }
                m_minPercent = m_maxPercent - (6 * gap);

                m_rightPriceList.clear();
                for (int i = 0; i < 7; ++i) {
                    m_rightPriceList.add(String.valueOf(m_maxPercent - (i * gap)));
                }
            }
        }
    }

    /**
     * Same scheme as calcPercent, applied to sales with doubles; labels from the integer-step
     * branches get thousands separators from formatter.
     */
    private void calcPrice() {
        m_maxPrice = m_data.rowList.get(0).sales;
        m_minPrice = m_maxPrice;
        for (int i = 1; i < m_data.rowList.size(); ++i) {
            m_maxPrice = Math.max(m_maxPrice, m_data.rowList.get(i).sales);
            m_minPrice = Math.min(m_minPrice, m_data.rowList.get(i).sales);
        }

        DecimalFormat formatter = new DecimalFormat("#,###");
        if (m_maxPrice == m_minPrice) {
            m_maxPrice += 6;
            m_leftPriceList.clear();
            for (int i = 0; i < 7; ++i) {
                m_leftPriceList.add(formatter.format(m_maxPrice - i));
            }
        } else {
            double diff = m_maxPrice - m_minPrice;
            String[] str = String.valueOf(diff).split("[.]");
            String[] str2 = String.valueOf(diff/5).split("[.]");
            if(str2[0].compareTo("0")==0){
                double gap;
                //소수점이상은 0이고 소수점이하가 상단의 diff 와 같다.
                int zeroCnt = 0;
                // Unlike calcPercent, zeroCnt stays 0 in this case, so these labels get one
                // decimal place whatever the fraction length.
                if(str[1].length() == str2[1].length()){
                    gap= Double.valueOf("0." + str2[1]);
                }else{
                    //소수점이상은 0이고 소수점 이하 길이가 다르다. 소수점 이하에서 0의 개수를 구한다.
                    byte[] temp = str2[1].getBytes();
                    zeroCnt = 0;
                    while(zeroCnt<temp.length && (char)temp[zeroCnt]=='0')++zeroCnt;
                    Double a = Double.valueOf("0." + str2[1].substring(0, zeroCnt + 1));
                    double t = Math.pow(10.0f, -zeroCnt - 1);
                    gap = a + t;
                }
                m_maxPrice += gap;
                m_minPrice = m_maxPrice - (6 * gap);

                m_leftPriceList.clear();
                for (int i = 0; i < 7; ++i) {
                    m_leftPriceList.add(String.format("%."+(zeroCnt + 1)+"f", m_maxPrice - (i*gap)));
                }
            }else if(str2[1].compareTo("0")==0){
                /* 소수점 이상 Data*/
                long gap;
                //소수점이상은 0이 아니고 소수점 이하가 0이다.
                gap = Long.valueOf(str2[0]);
                // The rounded top is computed in a local long before being stored, so m_maxPrice
                // and m_minPrice become whole numbers.
                long maxValue = (long) m_maxPrice;
                if (maxValue < 0) {
                    maxValue = ((maxValue / gap ) * gap);
                } else {
                    maxValue = (((maxValue / gap ) + 1 ) * gap);
                }
                m_maxPrice = maxValue;
                m_minPrice = maxValue - (6 * gap);

                m_leftPriceList.clear();
                for (int i = 0; i < 7; ++i) {
                    m_leftPriceList.add(formatter.format(m_maxPrice - (i * gap)));
                }
            }else{
                //소수점이상과 소수점 이하 둘다 0이 아니다.
                byte[] temp = str2[0].getBytes();
                long gap;
                for(int i=1;i<temp.length;++i)temp[i]='0';
                Long a = Long.valueOf(new String(temp));
                double t = Math.pow(10, str2[0].length() - 1);
                gap =(long) (a + t);
                long maxValue = (long) m_maxPrice;
                if (maxValue < 0) {
                    maxValue = ((maxValue / gap ) * gap);
                } else {
                    maxValue = (((maxValue / gap ) + 1 ) * gap);
                }
                m_maxPrice = maxValue;
                m_minPrice = maxValue - (6 * gap);

                m_leftPriceList.clear();
                for (int i = 0; i < 7; ++i) {
                    m_leftPriceList.add(formatter.format(m_maxPrice - (i * gap)));
                }
            }
        }
    }
    /* Interface */
    public void setChartDataTR77_1(CTR_CI07 data) {
        // count > 0 is the only guard here; calcPercent and calcPrice read rowList.get(0), so
        // rowList must also be non-empty.
        if (data != null && data.count > 0) {
            m_data = data;
            calcPercent();
            calcPrice();
        }else m_data=null;
        // Clearing the caches makes the next draw rebuild dates and positions for the new ranges;
        // these lists are cleared nowhere else, so a size change alone keeps the old positions.
        m_dateList.clear();
        m_datePosList.clear();
        m_salesPosList.clear();
        m_operProfitRatePosList.clear();
        m_netProfitRatePosList.clear();
        // Requests a redraw, which runs the draw methods that refill the caches.
        this.invalidate();
    }

}
