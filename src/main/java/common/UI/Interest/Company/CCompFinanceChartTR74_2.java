/*
 * Draws a company's sales, operating-profit and net-profit growth rates as three line series with
 * square markers over shared date columns. It also draws a percent axis and a two-row legend.
 * setChartDataTR74_2 stores the response, has calcPercent derive the axis range and its seven
 * labels, empties every cached coordinate list and requests a redraw. On the next draw,
 * drawChartDate fills the date labels and x positions, and drawChartMain fills each series' y
 * positions, each only while its list is empty. drawChartMain reads x positions that only
 * drawChartDate fills, so the date pass must run first for the current data.
 */
package common.UI.Interest.Company;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import common.Data.Network.Res.CTR_CI04;

import java.util.ArrayList;

public class CCompFinanceChartTR74_2 extends CCompChartView {

    /**
     * Current response. It is null when no data or a count of zero was given, which makes the
     * axis, date and series drawing return early.
     */
    private CTR_CI04 m_data;
    private ArrayList<String> m_leftPriceList;
    private ArrayList<String> m_dateList;
    /**
     * X offsets of each date column, shared by the date labels and by all three series in
     * drawChartMain.
     */
    private ArrayList<Float> m_datePosList;
    ArrayList<Float> m_salesGrowthPosList;          // 매출액 증가율 위치 리스트
    ArrayList<Float> m_operProfitGrowthPosList;     // 영업이익 증가율 위치 리스트
    ArrayList<Float> m_netProfitGrowthPosList;      // 순이익 증가율 위치 리스트
    private int m_salesGrowthColor;                 // 매출액 증가율 색
    private int m_operProfitGrowthColor;            // 영업이익 증가율 색
    private int m_netProfitGrowthColor;             // 순이익 증가율 색
    private float m_minPercent;                     // 최소 이율
    private float m_maxPercent;                     // 최대 이율
    /**
     * Height of one help-text line, font metrics bottom minus top. It is set in computeLayout and
     * used as the legend's row step.
     */
    private float m_helpFontHeight;

    private int m_helpTextColor;

    private float m_graphLineWidth;                 // 그래프 선 굵기
    /**
     * After density scaling this is half the side of each marker square, since squares span plus
     * and minus this around a point. The default 2.0 gives 4-unit squares, and the legend uses
     * multiples of it for its line and text offsets.
     */
    private float m_graphRectWidth;                 // 그래프 사각형 굵기
    private float m_chartleftPadding;


    /**
     * Sets unscaled defaults and then scales them once in adjustDensity. Both constructors do the
     * same, so a changed default must change in both.
     */
    public CCompFinanceChartTR74_2(Context context) {
        super(context);
        m_data = null;
        m_leftPriceList = new ArrayList<>();
        m_dateList = new ArrayList<>();
        m_datePosList = new ArrayList<>();
        m_salesGrowthPosList = new ArrayList<>();
        m_operProfitGrowthPosList = new ArrayList<>();
        m_netProfitGrowthPosList = new ArrayList<>();
        m_salesGrowthColor = Color.rgb(0x2A, 0x58, 0xA5);
        m_operProfitGrowthColor = Color.rgb(0x4D, 0xB8, 0x29);
        m_netProfitGrowthColor = Color.rgb(0xC6, 0x30, 0x1B);

        m_helpTextColor = Color.BLACK;

        m_graphLineWidth = 1.0f;        // 그래프 선 굵기
        m_graphRectWidth = 2.0f;        // 그래프 사각형 굵기

        m_chartleftPadding = 20.0f;     // 차트 좌우 여백

        m_leftPriceType = 2;
        m_rightPriceType = 0;
        // Must follow the width and padding assignments above, because it multiplies them in
        // place; a second call would scale them twice.
        adjustDensity();
    }

    public CCompFinanceChartTR74_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_data = null;
        m_leftPriceList = new ArrayList<>();
        m_dateList = new ArrayList<>();
        m_datePosList = new ArrayList<>();
        m_salesGrowthPosList = new ArrayList<>();
        m_operProfitGrowthPosList = new ArrayList<>();
        m_netProfitGrowthPosList = new ArrayList<>();
        m_salesGrowthColor = Color.rgb(0x2A, 0x58, 0xA5);
        m_operProfitGrowthColor = Color.rgb(0x4D, 0xB8, 0x29);
        m_netProfitGrowthColor = Color.rgb(0xC6, 0x30, 0x1B);

        m_helpTextColor = Color.BLACK;

        m_graphLineWidth = 1.0f;        // 그래프 선 굵기
        m_graphRectWidth = 2.0f;        // 그래프 사각형 굵기 

        m_chartleftPadding = 20.0f;     // 차트 좌우 여백

        m_leftPriceType = 2;
        m_rightPriceType = 0;
        adjustDensity();
    }

    @Override
    protected void adjustDensity() {
        // The parent's version runs first, then the three sizes are multiplied by m_density, e.g.
        // a padding of 20 at density 2.0 becomes 40.
        super.adjustDensity();

        // density에 따른 값 보정
        m_graphLineWidth *= m_density;
        m_graphRectWidth *= m_density;
        m_chartleftPadding *= m_density;
    }

    @Override
    protected void computeLayout() {
        // parent에서 사용하는 member의 값을 계산한다.
        int height = getMeasuredHeight();
        int paddingBottom = getPaddingBottom();

        // 도움말 RECT
        m_textPaint.setTextSize(m_helpTextSize);
        m_helpFontHeight = m_textPaint.getFontMetrics().bottom - m_textPaint.getFontMetrics().top;
        m_helpRect.bottom = height - paddingBottom;
        // The help area ends at the bottom padding edge and is 3.5 line heights tall, which fits
        // the legend's two rows after its one-line offset.
        m_helpRect.top = m_helpRect.bottom - m_helpFontHeight * 3.5f;

        // m_helpRect is filled in before delegating, so the parent's layout pass runs with the
        // current help area.
        super.computeLayout();
    }

    @Override
    protected void drawLeftPrice(Canvas canvas) {
        if(m_data == null) return;
        String title = "(%)";
        // The labels come from m_leftPriceList, which calcPercent fills with seven values from top
        // to bottom.
        drawLeftPrice(canvas, title, m_leftPriceList);
    }

    @Override
    protected void drawChartDate(Canvas canvas) {
        if(m_data == null) return;
        if(m_data.rowList.size() > 0) {
            // Computed once per data set; setChartDataTR74_2 clears both lists so the next draw
            // rebuilds them.
            if(m_dateList.size() == 0) {
                // 날짜 좌표 위치 구함.
                float center = (m_dateRect.width() - m_chartleftPadding * 2.0f) / Math.max(m_data.rowList.size() - 1, 1);

                // Rows are walked from last to first, so the last row of rowList becomes the
                // leftmost column. The series loops use the same order so their indexes line up
                // with these.
                for (int i = m_data.rowList.size() - 1; i >= 0; i--) {
                    // Expects a date of at least four characters and puts a slash after the
                    // fourth, e.g. "202312" becomes "2023/12".
                    m_dateList.add(m_data.rowList.get(i).date.substring(0, 4) + "/" + m_data.rowList.get(i).date.substring(4));
                }

                // Columns are evenly spaced inside the padding. With a 340-wide date area, padding
                // 20 and 4 rows, the step is (340-40)/3 = 100, giving 20, 120, 220 and 320.
                // max(n-1,1) stops a single row from dividing by zero and places it at the left
                // padding.
                for (int i = 0; i < m_data.rowList.size(); i++) {
                    m_datePosList.add(m_chartleftPadding + i * center);
                }
            }
            drawChartDate(canvas, m_dateList, m_datePosList);
        }
    }

    @Override
    protected void drawChartMain(Canvas canvas) {
        if(m_data == null) return;
        canvas.save();
        // Series coordinates are relative to the chart rectangle's top-left corner; restore() at
        // the end undoes this shift.
        canvas.translate(m_chartRect.left, m_chartRect.top);

        if(m_data.rowList.size() > 0) {
            if(m_salesGrowthPosList.size() == 0) {
                // 매출액 증가율 위치 계산
                for (int i = m_data.rowList.size() - 1; i >= 0; i--) {
                    // Maps the value linearly, so m_maxPercent lands at the top (0) and
                    // m_minPercent at the bottom (chart height). With max 60, min -60 and value 0,
                    // the point sits at half height.
                    float hPos = (m_maxPercent - m_data.rowList.get(i).salesGrowth) / (m_maxPercent - m_minPercent);
                    m_salesGrowthPosList.add(hPos * m_chartRect.height());
                }
            }

            if(m_operProfitGrowthPosList.size() == 0) {
                // 영업이익 증가율 위치 계산
                for (int i = m_data.rowList.size() - 1; i >= 0; i--) {
                    float hPos = (m_maxPercent - m_data.rowList.get(i).operProfitGrowth) / (m_maxPercent - m_minPercent);
                    m_operProfitGrowthPosList.add(hPos * m_chartRect.height());
                }
            }

            if(m_netProfitGrowthPosList.size() == 0) {
                // 순이익 증가율 위치 계산
                for (int i = m_data.rowList.size() - 1; i >= 0; i--) {
                    float hPos = (m_maxPercent - m_data.rowList.get(i).netProfitGrowth) / (m_maxPercent - m_minPercent);
                    m_netProfitGrowthPosList.add(hPos * m_chartRect.height());
                }
            }
        }

        // 매출액 증가 차트
        m_chartPaint.setColor(m_salesGrowthColor);
        m_chartPaint.setStrokeWidth(m_graphLineWidth);  // 그래프 선 굵기
        m_chartPaint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < m_salesGrowthPosList.size(); i++) {
            // Style is reset to STROKE on each pass because the marker drawing below switches it
            // to FILL.
            m_chartPaint.setStyle(Paint.Style.STROKE);
            // The last point has no successor, so only its marker is drawn.
            if(i < m_salesGrowthPosList.size() - 1) {
                // 라인 그리기
                canvas.drawLine(m_datePosList.get(i), m_salesGrowthPosList.get(i), m_datePosList.get(i + 1), m_salesGrowthPosList.get(i + 1), m_chartPaint);
            }

            m_chartPaint.setStyle(Paint.Style.FILL);
            // 사각형 그리기
            canvas.drawRect(m_datePosList.get(i) - m_graphRectWidth, m_salesGrowthPosList.get(i) - m_graphRectWidth, 
                    m_datePosList.get(i) + m_graphRectWidth, m_salesGrowthPosList.get(i) + m_graphRectWidth, m_chartPaint);
        }

        // 영업이익 증가 차트
        m_chartPaint.setColor(m_operProfitGrowthColor);
        // Same line-and-marker drawing as the sales series, reusing the stroke width already set
        // on the shared paint.
        for (int i = 0; i < m_operProfitGrowthPosList.size(); i++) {
            m_chartPaint.setStyle(Paint.Style.STROKE);
            if(i < m_operProfitGrowthPosList.size() - 1) {
                // 라인 그리기
                canvas.drawLine(m_datePosList.get(i), m_operProfitGrowthPosList.get(i), m_datePosList.get(i + 1), m_operProfitGrowthPosList.get(i + 1), m_chartPaint);
            }

            m_chartPaint.setStyle(Paint.Style.FILL);
            // 사각형 그리기
            canvas.drawRect(m_datePosList.get(i) - m_graphRectWidth, m_operProfitGrowthPosList.get(i) - m_graphRectWidth, 
                    m_datePosList.get(i) + m_graphRectWidth, m_operProfitGrowthPosList.get(i) + m_graphRectWidth, m_chartPaint);
        }

        // 순이익 증가 차트
        m_chartPaint.setColor(m_netProfitGrowthColor);
        for (int i = 0; i < m_netProfitGrowthPosList.size(); i++) {
            m_chartPaint.setStyle(Paint.Style.STROKE);
            if(i < m_netProfitGrowthPosList.size() - 1) {
                // 라인 그리기
                canvas.drawLine(m_datePosList.get(i), m_netProfitGrowthPosList.get(i), m_datePosList.get(i + 1), m_netProfitGrowthPosList.get(i + 1), m_chartPaint);
            }

            m_chartPaint.setStyle(Paint.Style.FILL);
            // 사각형 그리기
            canvas.drawRect(m_datePosList.get(i) - m_graphRectWidth, m_netProfitGrowthPosList.get(i) - m_graphRectWidth, 
                    m_datePosList.get(i) + m_graphRectWidth, m_netProfitGrowthPosList.get(i) + m_graphRectWidth, m_chartPaint);
        }

        canvas.restore();
    }

    @Override
    protected void drawHelp(Canvas canvas) {
        // Unlike the other draw methods this does not check m_data, so the legend is drawn even
        // without data.
        canvas.save();
        canvas.translate(m_helpRect.left, m_helpRect.top);

        String text;
        m_textPaint.setColor(m_helpTextColor);
        m_textPaint.setTextSize(m_helpTextSize);

        m_chartPaint.setStrokeWidth(m_graphLineWidth);  // 그래프 선 굵기

        // 도움말 그리기
        // 첫번째 라인
        // 매출액 증가율
        float width = m_textPaint.measureText("영업이익 증가율") + m_graphRectWidth * 3.0f;
        // Each legend item is as wide as the longest label plus its marker. startX centres one
        // item in the left half of the help area, and center equals startX plus width, so the
        // second column starts at baseX+center, the exact middle of the help area.
        float startX = (m_helpRect.width() / 2 - width) / 2;
        float center = width + startX;
        float baseX = 0, baseY = 0;
        // The text size is used as the baseline, so text sits about one size below the row's top
        // while the markers are drawn at half the line height.
        baseY = m_textPaint.getTextSize();
        baseX = startX;
        // Shifts down one line first, leaving the top line of the help area empty; the second row
        // shifts down one more line.
        canvas.translate(0, m_helpFontHeight);
        m_chartPaint.setColor(m_salesGrowthColor);
        m_chartPaint.setStyle(Paint.Style.STROKE);
        // Each legend marker is a line three half-squares long with a filled square from 0.5 to
        // 2.5 of them, and the label starts at 5.
        canvas.drawLine(baseX, m_helpFontHeight * 0.5f, baseX + m_graphRectWidth * 3.0f, m_helpFontHeight * 0.5f, m_chartPaint);
        m_chartPaint.setStyle(Paint.Style.FILL);
        // 사각형 그리기
        canvas.drawRect(baseX + m_graphRectWidth * 0.5f, m_helpFontHeight * 0.5f - m_graphRectWidth,
                baseX + m_graphRectWidth * 2.5f, m_helpFontHeight * 0.5f + m_graphRectWidth, m_chartPaint);
        text = "매출액 증가율";
        canvas.drawText(text, baseX + m_graphRectWidth * 5.0f, baseY, m_textPaint);
        m_chartPaint.setColor(Color.RED);

        // 영업이익 증가율
        m_chartPaint.setColor(m_operProfitGrowthColor);
        m_chartPaint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(baseX + center, m_helpFontHeight * 0.5f, baseX + m_graphRectWidth * 3.0f + center, m_helpFontHeight * 0.5f, m_chartPaint);
        m_chartPaint.setStyle(Paint.Style.FILL);
        // 사각형 그리기
        canvas.drawRect(baseX + m_graphRectWidth * 0.5f + center, m_helpFontHeight * 0.5f - m_graphRectWidth,
                baseX + m_graphRectWidth * 2.5f + center, m_helpFontHeight * 0.5f + m_graphRectWidth, m_chartPaint);
        text = "영업이익 증가율";
        canvas.drawText(text, baseX + m_graphRectWidth * 5.0f + center, baseY, m_textPaint);

        // 2번째 라인
        canvas.translate(0, m_helpFontHeight);
        // 순이익 증가율
        m_chartPaint.setColor(m_netProfitGrowthColor);
        // The net-profit item reuses the first column's x position on the second row.
        m_chartPaint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(baseX, m_helpFontHeight * 0.5f, baseX + m_graphRectWidth * 3.0f, m_helpFontHeight * 0.5f, m_chartPaint);
        m_chartPaint.setStyle(Paint.Style.FILL);
        // 사각형 그리기
        canvas.drawRect(baseX + m_graphRectWidth * 0.5f, m_helpFontHeight * 0.5f - m_graphRectWidth,
                baseX + m_graphRectWidth * 2.5f, m_helpFontHeight * 0.5f + m_graphRectWidth, m_chartPaint);
        text = "순이익 증가율";
        canvas.drawText(text, baseX + m_graphRectWidth * 5.0f, baseY, m_textPaint);

        canvas.restore();
    }

    // 퍼센트 계산
    private void calcPercent() {
        int i;

        // Reads row 0 without a size check, so rowList must hold at least one row;
        // setChartDataTR74_2 only checks count.
        m_maxPercent = m_data.rowList.get(0).salesGrowth;   // 최대 이율
        m_minPercent = m_maxPercent;                        // 최소 이율

        // 최대 이율 찾기. 매출액
        for(i = 1; i < m_data.rowList.size(); i++) {
            m_maxPercent = Math.max(m_maxPercent, m_data.rowList.get(i).salesGrowth);
            m_minPercent = Math.min(m_minPercent, m_data.rowList.get(i).salesGrowth);
        }

        // 영업이익
        for(i = 0; i < m_data.rowList.size(); i++) {
            // Min and max span all three series so every line fits one shared axis.
            m_maxPercent = Math.max(m_maxPercent, m_data.rowList.get(i).operProfitGrowth);
            m_minPercent = Math.min(m_minPercent, m_data.rowList.get(i).operProfitGrowth);
        }

        // 순이익
        for(i = 0; i < m_data.rowList.size(); i++) {
            m_maxPercent = Math.max(m_maxPercent, m_data.rowList.get(i).netProfitGrowth);
            m_minPercent = Math.min(m_minPercent, m_data.rowList.get(i).netProfitGrowth);
        }

        String stringBase, stringResult;
        String[] arrayBase, array;
        float pregangValue, checkPregangValue;    // 계산용 float
        long preValue;      // 계산용 long
        String format;
        int pos;

        // When every value is equal, the axis runs from the value up six steps of 1. If all values
        // are 5, max becomes 11, min stays 5, and the labels run from "11.0" down to "5.0".
        if(m_maxPercent == m_minPercent) {
            // 7개 단위로 나눠서 계산.
            m_maxPercent += 6.0f;       // base
            m_leftPriceList.clear();

            for(i = 0; i < 7; i++) {
                m_leftPriceList.add(String.valueOf(m_maxPercent - i));
            }
        }
        else {
            // The span is cut into fifths, and the step is then rounded up and the top raised, so
            // seven labels with six equal steps cover the data.
            pregangValue = m_maxPercent - m_minPercent;
            stringBase = String.valueOf(pregangValue);
            arrayBase = stringBase.split("[.]");

            // 6등분이 나오게 한다.
            stringResult = String.valueOf(pregangValue / 5.0f);
            array = stringResult.split("[.]");

            // A step below 1 is handled from the digits of its decimal string.
            if(array[0].compareTo("0") == 0) {
                // 0.??? 형태
                // 소수점 자리수 알아낸다.
                if(arrayBase[1].length() == array[1].length()) {
                    // 소수점 자리수가 같다.
                    checkPregangValue = Float.valueOf("0." + array[1]);
                    pos = array[1].length() - 1;
                }
                else {
                    // 소수점 0 이 아닌 곳까지 카운트 한다.
                    byte[] carray = array[1].getBytes();
                    for(i = 0; i < carray.length; i++) {
                        if(carray[i] != '0')
                            break;
                    }
                    // Otherwise pos counts the step's leading zero decimals.
                    pos = i;
                    // The step is cut at its first non-zero digit and raised by one unit there. A
                    // step string of "0.02" gives 0.02 + 0.01 = 0.03, printed with "%.2f".
                    checkPregangValue = (float) (Float.valueOf("0." + array[1].substring(0, pos + 1)).floatValue() + Math.pow(10, -i - 1));
                }

                m_maxPercent += checkPregangValue;
                // The top moves up one step and the bottom is placed six steps below it.
                m_minPercent = m_maxPercent - 6.0f * checkPregangValue;
                format = "%." + String.valueOf(pos + 1) + "f";
                m_leftPriceList.clear();

                for(i = 0; i < 7; i++) {
                    m_leftPriceList.add(String.format(format, m_maxPercent - i * checkPregangValue));
                }
            }
            else {
                // Step of 1 or more: a whole step is used as is.
                if(array[1].compareTo("0") == 0) {
                    // 1.0 형태
                    preValue = Long.valueOf(array[0]).longValue();
                }
                else {
                    // 2.xxx 형태
                    byte[] carray = array[0].getBytes();
                    for(i = 1; i < carray.length; i++)
                        carray[i] = '0';

                    // Keeps the leading digit, zeroes the rest and adds one unit of that digit. A
                    // step of 11.88 gives "10" + 10 = 20, and a step of 2.5 gives 2 + 1 = 3.
                    preValue = (long) (Long.valueOf(new String(carray)).longValue() + Math.pow(10, array[0].length() - 1));
                }

                // Max is truncated toward zero and snapped to a multiple of the step. A negative
                // top goes to the multiple nearer zero, e.g. -3.5 with step 4 gives 0.
                if((long)m_maxPercent < 0) {
                    m_maxPercent = ((long) m_maxPercent / preValue) * preValue;
                }
                else {
                    // A positive top goes to the next multiple above its integer part, e.g. 47.3
                    // with step 20 gives 60, and then min is 60 - 120 = -60.
                    m_maxPercent = ((long) m_maxPercent / preValue + 1) * preValue;
                }

                m_minPercent = m_maxPercent - 6L * preValue;
                m_leftPriceList.clear();

                for(i = 0; i < 7; i++) {
                    // Labels are floats turned to text, e.g. "60.0", "40.0" down to "-60.0".
                    m_leftPriceList.add(String.valueOf(m_maxPercent - i * preValue));
                }
            }
        }
    }

    public void setChartDataTR74_2(CTR_CI04 data) {
        // Data is kept only when count is above zero; otherwise m_data becomes null and the axis,
        // dates and series are skipped.
        if(data != null && data.count > 0) {
            m_data = data;
            calcPercent();
        }
        else {
            m_data = null;
        }

        // The cached labels and positions belong to the previous data, so they are cleared for the
        // draw methods to rebuild on the next pass.
        m_dateList.clear();
        m_datePosList.clear();
        m_salesGrowthPosList.clear();
        m_operProfitGrowthPosList.clear();
        m_netProfitGrowthPosList.clear();
        invalidate();
    }

}
