/*
 * Draws a paired bar chart of two ratios for each CTR_CI05 row: a currentRatio bar to the left of
 * each date mark and a deptRatio bar to its right, with seven percent labels on the left axis and
 * a two-item legend. setChartDataTR75_2 stores the data, runs calcPercent to fix the axis range
 * and labels, clears every cached list and invalidates. drawChartDate fills the date labels and x
 * positions once per data set, and drawSolidGraph does the same for the bar tops. drawSolidGraph
 * reads m_datePosList at the same index as each bar, so dates must be laid out before bars in a
 * draw pass.
 */
package common.UI.Interest.Company;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import common.Data.Network.Res.CTR_CI05;

import java.util.ArrayList;

public class CCompFinanceChartTR75_2 extends CCompChartView { // 유동비율 부채비율
    private CTR_CI05 m_data = null;

    /**
     * Seven axis labels from calcPercent, from m_maxPercent at the top down to m_minPercent in
     * equal steps.
     */
    private ArrayList<String> m_leftPriceList = new ArrayList<String>();
    /**
     * Date labels and their x offsets, in reversed row order (last row first); an empty list means
     * they have not been built for the current data yet.
     */
    private ArrayList<String> m_dateList = new ArrayList<String>();
    private ArrayList<Float> m_datePosList = new ArrayList<Float>();

    /**
     * Axis range in percent after calcPercent rounds it to a step grid; m_maxPercent maps to y 0
     * and m_minPercent to the chart height.
     */
    private float m_maxPercent;
    private float m_minPercent;

    /**
     * Bar tops in chart-local pixels, parallel to m_datePosList and in the same reversed row
     * order.
     */
    ArrayList<Float> m_currentRatioPosList = new ArrayList<Float>();    //좌표 (Y)
    ArrayList<Float> m_deptRatioPosList = new ArrayList<Float>();

    private int m_currentRatioColor = Color.rgb(41, 125, 231);
    private int m_deptRatioColor = Color.rgb(255, 0, 0);

    private int m_helpTextColor = Color.BLACK;

    private float m_helpFontHeight;

    private float m_graphLineWidth = 1.0f;
    private float m_graphLineRectWidth = 2.0f;
    private float m_graphSolidRectWidth = 10.67f;   //막대 그래프 한개 그리기
    private float m_chartleftPadding = 20f;   //막대 그래프 여백

    /**
     * Y of the value 0 inside the chart, recomputed on every draw.
     */
    private float m_forinfoZeropos = 0f;

    public CCompFinanceChartTR75_2(Context context) {
        super(context);
        m_leftPriceType = 2;
        m_rightPriceType = 0;
        adjustDensity();
    }

    public CCompFinanceChartTR75_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_leftPriceType = 2;
        m_rightPriceType = 0;
        adjustDensity();
    }

    @Override
    protected void adjustDensity() {
        super.adjustDensity();
        // Turns the density-independent sizes above into pixels; each extra call would scale them
        // again.
        m_graphLineWidth *= m_density;
        m_graphLineRectWidth *= m_density;
        m_graphSolidRectWidth *= m_density;
        m_chartleftPadding *= m_density;
    }

    @Override
    protected void computeLayout() {
        // The help strip is anchored to the bottom: its bottom is the measured height minus bottom
        // padding and it is 2.5 font heights tall, and both are set before super.computeLayout
        // runs.
        int contentWidth = getMeasuredHeight();
        int contentPaddingBottom = getPaddingBottom();

        m_textPaint.setTextSize(m_helpTextSize);
        m_helpFontHeight = m_textPaint.getFontMetrics().bottom - m_textPaint.getFontMetrics().top;

        m_helpRect.bottom = contentWidth - contentPaddingBottom;
        m_helpRect.top = m_helpRect.bottom - m_helpFontHeight * 2.5f;
        super.computeLayout();
    }

    // Draw date
    @Override
    protected void drawChartDate(Canvas canvas) {
        if (m_data == null) {
            return;
        }

        if (m_data.rowList.size() > 0) {
            int i;
            if (m_dateList.size() == 0) {
                // Spreads n dates evenly between the two paddings, e.g. width 300, padding 20 and
                // 5 rows give 260 / 4 = 65, so x = 20, 85, 150, 215, 280; max(1, ...) keeps a
                // single row from dividing by zero.
                float datePos = (m_dateRect.width() - (m_chartleftPadding * 2)) / Math.max(1, m_data.rowList.size() - 1);
                for (i = (m_data.rowList.size() - 1); i >= 0; i--) {
                    // Turns a date such as "202312" into "2023/12"; rows are added last first, so
                    // row 0 ends up at the rightmost position.
                    m_dateList.add(m_data.rowList.get(i).date.substring(0, 4) + "/" + m_data.rowList.get(i).date.substring(4));
                }

                for (i = 0; i < m_data.rowList.size(); i++)
                    m_datePosList.add(m_chartleftPadding + i * datePos);
            }
            drawChartDate(canvas, m_dateList, m_datePosList);
        }
    }

    // Draw 채움그래프
    private void drawSolidGraph(Canvas canvas) {
        if (m_data == null) {
            return;
        }

        // From here on, x is measured from the chart's left edge and y from its top.
        canvas.save();
        canvas.translate(m_chartRect.left, m_chartRect.top);

        // Y position of the zero line
        m_forinfoZeropos = (m_maxPercent / (m_maxPercent - m_minPercent)) * m_chartRect.height();

        // Get Y Position
        if (m_data.rowList.size() > 0 && m_currentRatioPosList.size() == 0) {
            float forinfoPos;
            for (int i = (m_data.rowList.size() - 1); i >= 0; i--) {
                // Linear map from value to y: with max 600, min -600 and height 240, a ratio of
                // 300 gives (600 - 300) / 1200 * 240 = 60 px, and the zero line is at 600 / 1200 *
                // 240 = 120 px.
                forinfoPos = (m_maxPercent - m_data.rowList.get(i).currentRatio) / (m_maxPercent - m_minPercent);
                m_currentRatioPosList.add(forinfoPos * m_chartRect.height());
            }
        }

        if (m_data.rowList.size() > 0 && m_deptRatioPosList.size() == 0) {
            float forinfoPos;
            for (int i = (m_data.rowList.size() - 1); i >= 0; i--) {
                forinfoPos = (m_maxPercent - m_data.rowList.get(i).deptRatio) / (m_maxPercent - m_minPercent);
                m_deptRatioPosList.add(forinfoPos * m_chartRect.height());
            }
        }

        m_chartPaint.setColor(m_currentRatioColor);
        m_chartPaint.setStrokeWidth(m_graphSolidRectWidth);
        m_chartPaint.setStyle(Paint.Style.FILL);
        int i = 0;
        // Bars run from their value to the bottom when the whole range is above zero, to the top
        // when it is below zero, and otherwise to the zero line; each currentRatio bar ends at its
        // date x and each deptRatio bar starts there, so a pair meets at the mark.
        if (m_maxPercent > 0 && m_minPercent > 0) {
            for (i = 0; i < m_currentRatioPosList.size(); i++) {
                canvas.drawRect(m_datePosList.get(i) - m_graphSolidRectWidth, m_currentRatioPosList.get(i), m_datePosList.get(i), m_chartRect.height(), m_chartPaint);
            }

            m_chartPaint.setColor(m_deptRatioColor);

            for (i = 0; i < m_deptRatioPosList.size(); i++) {
                canvas.drawRect(m_datePosList.get(i), m_deptRatioPosList.get(i), m_datePosList.get(i) + m_graphSolidRectWidth, m_chartRect.height(), m_chartPaint);
            }
        } else if (m_maxPercent < 0 && m_minPercent < 0) {
            for (i = 0; i < m_currentRatioPosList.size(); i++) {
                canvas.drawRect(m_datePosList.get(i) - m_graphSolidRectWidth, m_currentRatioPosList.get(i), m_datePosList.get(i), 0f, m_chartPaint);
            }

            m_chartPaint.setColor(m_deptRatioColor);

            for (i = 0; i < m_deptRatioPosList.size(); i++) {
                canvas.drawRect(m_datePosList.get(i), m_deptRatioPosList.get(i), m_datePosList.get(i) + m_graphSolidRectWidth, 0f, m_chartPaint);
            }
        } else {
            for (i = 0; i < m_currentRatioPosList.size(); i++) {
                // height - (height - zero) reduces to m_forinfoZeropos, the zero line.
                canvas.drawRect(m_datePosList.get(i) - m_graphSolidRectWidth, m_currentRatioPosList.get(i), m_datePosList.get(i), m_chartRect.height() - ((m_chartRect.height()) - (m_forinfoZeropos)), m_chartPaint);
            }

            m_chartPaint.setColor(m_deptRatioColor);

            for (i = 0; i < m_deptRatioPosList.size(); i++) {
                canvas.drawRect(m_datePosList.get(i), m_deptRatioPosList.get(i), m_datePosList.get(i) + m_graphSolidRectWidth, m_chartRect.height() - ((m_chartRect.height()) - (m_forinfoZeropos)), m_chartPaint);
            }
        }

        canvas.restore();
    }

    // Draw main
    @Override
    protected void drawChartMain(Canvas canvas) {
        // Draw 그래프
        drawSolidGraph(canvas);

    }


    @Override
    protected void drawHelp(Canvas canvas) {
        canvas.save();
        canvas.translate(m_helpRect.left, m_helpRect.top);

        m_textPaint.setColor(m_helpTextColor);
        m_textPaint.setTextSize((m_helpTextSize));
        m_chartPaint.setStrokeWidth(m_graphLineWidth);
        float helpTextWidth = m_textPaint.measureText("유동비율"); // 제일 긴 텍스트
        // Column width is the label width plus 3 swatch units; this works out to (width / 2 -
        // column width) / 2, which centres the first column in the left half, and secondColLeft
        // then places the second column exactly half the strip width further right.
        float helpRectLeft = (m_helpRect.width() / 2.0f) - helpTextWidth; //칸

        helpRectLeft = helpRectLeft - m_graphLineRectWidth * 3f;
        helpRectLeft = helpRectLeft / 2.0f;

        float colWidth = helpTextWidth + m_graphLineRectWidth * 3f;
        float secondColLeft = colWidth + helpRectLeft;
        float textY = m_textPaint.getTextSize();

        // Moves the legend row down by one font height inside the 2.5-font-high strip.
        canvas.translate(0, m_helpFontHeight);

        ////////////////////////////////////////////////////////////////////////////////////////////////////
        // 유동비율
        float forinfoL = helpRectLeft + (m_graphLineRectWidth / 2.0f);
        // The swatch is 2 units wide and 2 units tall, centred on half a font height, and the
        // label starts 5 units from the column edge.
        float forinfoT = (m_helpFontHeight / 2.0f) - m_graphLineRectWidth;
        float forinfoR = helpRectLeft + (m_graphLineRectWidth * 2.5f);
        float forinfoB = (m_helpFontHeight / 2.0f) + m_graphLineRectWidth;

        // 사각형의 색 지정, 채우기
        m_chartPaint.setColor(m_currentRatioColor);
        m_chartPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(forinfoL, forinfoT, forinfoR, forinfoB, m_chartPaint);

        // 유동비율 name
        canvas.drawText("유동비율", helpRectLeft + (m_graphLineRectWidth * 5f), textY, m_textPaint);

        ////////////////////////////////////////////////////////////////////////////////////////////////////
        // 부채비율
        forinfoL = helpRectLeft + (m_graphLineRectWidth / 2.0f) + secondColLeft;
        forinfoT = (m_helpFontHeight / 2.0f) - m_graphLineRectWidth;
        forinfoR = helpRectLeft + (m_graphLineRectWidth * 2.5f) + secondColLeft;
        forinfoB = (m_helpFontHeight / 2.0f) + m_graphLineRectWidth;

        // 사각형의 색 지정, 채우기
        m_chartPaint.setColor(m_deptRatioColor);
        m_chartPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(forinfoL, forinfoT, forinfoR, forinfoB, m_chartPaint);

        // 부채비율 name
        canvas.drawText("부채비율", helpRectLeft + (m_graphLineRectWidth * 5f) + secondColLeft, textY, m_textPaint);

        ////////////////////////////////////////////////////////////////////////////////////////////////////
        canvas.restore();
    }


    // Draw left price
    @Override
    protected void drawLeftPrice(Canvas canvas) {
        if (m_data == null) {
            return;
        }

        // Draws m_leftPriceList with the unit "(%)".
        drawLeftPrice(canvas, "(%)", m_leftPriceList);
    }

    /**
     * Reads rowList.get(0), so it needs at least one row; it overwrites both range fields and the
     * label list.
     */
    private void calcPercent() {

        m_maxPercent = m_data.rowList.get(0).deptRatio;
        m_minPercent = m_maxPercent;

        for (int i = 1; i < m_data.rowList.size(); i++) {
            m_maxPercent = Math.max(m_maxPercent, m_data.rowList.get(i).deptRatio);
            m_minPercent = Math.min(m_minPercent, m_data.rowList.get(i).deptRatio);
        }

        // Both ratios share one axis, so the range covers every deptRatio and every currentRatio.
        for (int i = 0; i < m_data.rowList.size(); i++) {
            m_maxPercent = Math.max(m_maxPercent, m_data.rowList.get(i).currentRatio);
            m_minPercent = Math.min(m_minPercent, m_data.rowList.get(i).currentRatio);
        }

        int i;
        // A flat series gets a range of 6 above its value, e.g. all 50 gives labels 56.0 down to
        // 50.0 in steps of 1.
        if (m_maxPercent == m_minPercent) {
            m_maxPercent += 6;
            m_leftPriceList.clear();
            for (i = 0; i < 7; i++) {
                m_leftPriceList.add(String.valueOf(m_maxPercent - i));
            }

        } else {
            float gap = m_maxPercent - m_minPercent; // ex. 534.234
            String[] gapstr = String.valueOf(gap).split("[.]"); // ex. ["534","234"]

            // The step is derived from a fifth of the gap by reading its decimal digits as text.
            String[] gap7str = String.valueOf(gap / 5).split("[.]");
            long gap7;
            float gap7f;
            // A step below 1 is kept in its fractional digits.
            if (gap7str[0].compareTo("0") == 0) {
                int point = 0;
                if (gapstr[1].length() == gap7str[1].length()) {
                    point = 0;
                    gap7f = Float.valueOf("0." + gap7str[1]);
                } else {
                    // Keeps the fraction up to its first nonzero digit and rounds that digit up,
                    // e.g. gap 0.1 gives gap / 5 = 0.02, point 1 and a step of 0.02 + 0.01 = 0.03.
                    byte b[] = gap7str[1].getBytes();
                    // skip leading '0' digits of the fraction
                    for (point = 0; point < b.length && b[point] == 0x30; point++) {
                    }
                    gap7f = (float) (Float.valueOf("0." + gap7str[1].substring(0, point + 1)) + Math.pow(10, -(point + 1)));
                }

                // The top moves up by one step and the range spans six steps, giving seven labels
                // with point + 1 decimals.
                m_maxPercent += gap7f;
                m_minPercent = m_maxPercent - (gap7f * 6);

                m_leftPriceList.clear();
                for (i = 0; i < 7; i++) {
                    m_leftPriceList.add(String.format("%." + (point + 1) + "f", m_maxPercent - (i * gap7f)));
                }
            } else {
                // A whole step is used as is; otherwise only the leading digit is kept and raised
                // by one, e.g. gap 534.234 gives 106.8468, so "106" becomes "100" + 100 = 200.
                if (gap7str[1].compareTo("0") == 0) {
                    gap7 = Long.valueOf(gap7str[0]);
                } else {
                    byte b[] = gap7str[0].getBytes();

                    for (i = 1; i < b.length; i++) {
                        b[i] = 0x30;
                    }
                    gap7 = (long) (Long.valueOf(new String(b)) + Math.pow(10, gap7str[0].length() - 1));
                }

                long max = (long) m_maxPercent;
                // Snaps the top to a multiple of the step: 534 with step 200 gives (2 + 1) * 200 =
                // 600 and a bottom of 600 - 1200 = -600; a negative top is truncated toward zero
                // instead, e.g. -150 gives 0.
                max = (max < 0) ? (max / gap7) : (max / gap7) + 1;
                m_maxPercent = gap7 * max;
                m_minPercent = m_maxPercent - (gap7 * 6);

                m_leftPriceList.clear();
                for (i = 0; i < 7; i++) {
                    m_leftPriceList.add(String.valueOf(m_maxPercent - (i * gap7)));
                }
            }
        }
    }

    /**
     * A null value or a count of zero or less clears the data, so the drawing methods return
     * early.
     */
    public void setChartDataTR75_2(CTR_CI05 data) {
        if (data == null || data.count <= 0) {
            m_data = null;
        } else {
            m_data = data;
            calcPercent();
        }

        // Clears every cached list so the next draw rebuilds them from the new data and range.
        m_dateList.clear();
        m_datePosList.clear();
        m_currentRatioPosList.clear();
        m_deptRatioPosList.clear();

        invalidate();
    }
}
