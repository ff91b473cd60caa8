/*
 * Draws a line chart of four growth-rate series (total assets, current assets, tangible assets,
 * equity) from a CTR_CI08 result through the layout and draw hooks of CCompChartView.
 * setChartDataTR78_2 stores the rows, lets calcPercent build one shared percent axis, and clears
 * every cached list so the next draw rebuilds them. While drawing, drawChartDate fills the shared
 * x offsets and date labels, and drawLineGraph maps each value to a y offset between the axis
 * bounds and joins the points with markers. drawLeftPrice prints the seven axis labels, and
 * drawHelp renders a two-by-two legend in the strip that computeLayout reserves. Rows are plotted
 * in reverse list order, so the last row is leftmost.
 */
package common.UI.Interest.Company;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import common.Data.Network.Res.CTR_CI08;

import java.util.ArrayList;

public class CCompIndicatorChartTR78_2 extends CCompChartView {

    /**
     * Rows to plot; set to null when setChartDataTR78_2 gets null or a zero count, which makes the
     * date, graph and axis-label hooks draw nothing.
     */
    private CTR_CI08 m_data = null;

    /**
     * Seven axis labels from top to bottom, each one step below the previous, built by
     * calcPercent.
     */
    private ArrayList<String> m_leftPriceList = new ArrayList<String>();
    /**
     * Date labels and their x offsets, index-aligned; built lazily in drawChartDate and shared by
     * all four series in drawLineGraph.
     */
    private ArrayList<String> m_dateList = new ArrayList<String>();

    private ArrayList<Float> m_datePosList = new ArrayList<Float>();

    /**
     * Axis bounds after calcPercent widens them; a value equal to m_maxPercent sits at the chart
     * top and one equal to m_minPercent at the bottom.
     */
    private float m_maxPercent;
    private float m_minPercent;

    /**
     * Chart-local y offsets, one per row in the same reversed order as m_dateList, kept until the
     * next setChartDataTR78_2 call clears them.
     */
    ArrayList<Float> m_totalAssetsGrowthPosList = new ArrayList<Float>();
    ArrayList<Float> m_currentAssetsGrowthPosList = new ArrayList<Float>();
    ArrayList<Float> m_tangibleAssetsGrowthPosList = new ArrayList<Float>();
    ArrayList<Float> m_equityGrowthPosList = new ArrayList<Float>();


    private int m_totalAssetsGrowthColor = Color.rgb(42, 88, 165); // 총자산증가율
    private int m_currentAssetsGrowthColor = Color.rgb(77, 184, 41); // 유동자산증가율
    private int m_tangibleAssetsGrowthColor = Color.rgb(198, 48, 27); // 유형자산증가율
    private int m_equityGrowthColor = Color.rgb(255, 142, 2); // 자기자본증가율

    private int m_helpTextColor = Color.BLACK;

    /**
     * Pixel sizes scaled by density in adjustDensity; m_graphLineRectWidth is the half-side of
     * each point marker and the unit for the legend swatch geometry.
     */
    private float m_graphLineWidth = 1;
    private float m_graphLineRectWidth = 2;

    /**
     * Inset at both ends of the date axis, so the first and last points stay off the chart edges.
     */
    private float m_chartleftPadding = 20;

    /**
     * Height of one help-text line, set in computeLayout and used as the legend row height.
     */
    private float m_helpFontHeight;

    public CCompIndicatorChartTR78_2(Context context) {
        super(context);

        m_leftPriceType = 2;
        m_rightPriceType = 0;

        adjustDensity();
    }

    public CCompIndicatorChartTR78_2(Context context, AttributeSet attrs) {
        super(context, attrs);

        m_leftPriceType = 2;
        m_rightPriceType = 0;

        adjustDensity();
    }

    /**
     * Multiplies the pixel sizes by m_density; each constructor runs it once, and a second call
     * would scale them again.
     */
    @Override
    protected void adjustDensity() {
        super.adjustDensity();

        m_graphLineWidth *= m_density;
        m_graphLineRectWidth *= m_density;
        m_chartleftPadding *= m_density;
    }

    /**
     * Reserves a help strip 3.5 text lines tall at the bottom, above the bottom padding, then lets
     * the base layout run with m_helpRect already set. Example: font height 20, measured height
     * 600 and padding 0 give a strip from 530 to 600.
     */
    @Override
    protected void computeLayout() {
        final int measuredHeight = this.getMeasuredHeight();
        final int paddingBottom = this.getPaddingBottom();

        m_textPaint.setTextSize(m_helpTextSize);
        m_helpFontHeight = m_textPaint.getFontMetrics().bottom - m_textPaint.getFontMetrics().top;

        m_helpRect.bottom = measuredHeight - paddingBottom;
        m_helpRect.top = m_helpRect.bottom - m_helpFontHeight * 3.5f;

        super.computeLayout();
    }

    /**
     * Fills the date labels and x offsets once per data set, then hands them to the base date
     * drawer.
     */
    @Override
    protected void drawChartDate(Canvas canvas) {
        if (m_data == null) {
            return;
        }

        if (m_data.rowList.size() > 0) {

            // Built only while empty, so it runs once per data set; setChartDataTR78_2 clears both
            // lists.
            if (m_dateList.size() == 0) {
                // Spreads the points evenly between the two insets; Math.max keeps a single row
                // from dividing by zero. Example: width 300, inset 20 and five rows give interval
                // 65 and offsets 20, 85, 150, 215, 280.
                float entryInterval = (m_dateRect.width() - m_chartleftPadding*2) / Math.max(1, m_data.rowList.size()-1);

                // Walks rows from last to first, so the last row is plotted leftmost; the date
                // splits after four characters, so "202312" becomes "2023/12".
                for (int i = m_data.rowList.size() - 1; i >= 0; i--) {
                    m_dateList.add(m_data.rowList.get(i).date.substring(0, 4) + "/" + m_data.rowList.get(i).date.substring(4));
                }
                for (int i = 0; i < m_data.rowList.size(); i++) {
                    m_datePosList.add(m_chartleftPadding + entryInterval * i);
                }
            }

            drawChartDate(canvas, m_dateList, m_datePosList);
        }
    }

    /**
     * Plots in chart-local coordinates after translating to the chart corner, using x offsets from
     * m_datePosList, which drawChartDate must have filled earlier in the same draw pass.
     */
    private void drawLineGraph(Canvas canvas) {
        if (m_data == null) {
            return;
        }

        canvas.save();
        canvas.translate(m_chartRect.left, m_chartRect.top);

        if (m_data.rowList.size() > 0) {
            if (m_totalAssetsGrowthPosList.size() == 0) {
                for (int i = m_data.rowList.size() - 1; i >= 0; i--) {
                    // Linear mapping that puts m_maxPercent at y 0 and m_minPercent at the chart
                    // height; calcPercent keeps the two apart. Example: max 30, min -30, value 15,
                    // height 240 give (30 - 15) / 60 = 0.25, so y = 60.
                    float percentage = (m_maxPercent - m_data.rowList.get(i).totalAssetsGrowth) / (m_maxPercent - m_minPercent);
                    m_totalAssetsGrowthPosList.add(percentage * m_chartRect.height());
                }
            }
        }

        // The remaining series use the same row order and mapping, so all four share one scale.
        if (m_data.rowList.size() > 0) {
            if (m_currentAssetsGrowthPosList.size() == 0) {
                for (int i = m_data.rowList.size() - 1; i >= 0; i--) {
                    float percentage = (m_maxPercent - m_data.rowList.get(i).currentAssetsGrowth) / (m_maxPercent - m_minPercent);
                    m_currentAssetsGrowthPosList.add(percentage * m_chartRect.height());
                }
            }
        }

        if (m_data.rowList.size() > 0) {
            if (m_tangibleAssetsGrowthPosList.size() == 0) {
                for (int i = m_data.rowList.size() - 1; i >= 0; i--) {
                    float percentage = (m_maxPercent - m_data.rowList.get(i).tangibleAssetsGrowth) / (m_maxPercent - m_minPercent);
                    m_tangibleAssetsGrowthPosList.add(percentage * m_chartRect.height());
                }
            }
        }

        if (m_data.rowList.size() > 0) {
            if (m_equityGrowthPosList.size() == 0) {
                for (int i = m_data.rowList.size() - 1; i >= 0; i--) {
                    float percentage = (m_maxPercent - m_data.rowList.get(i).equityGrowth) / (m_maxPercent - m_minPercent);
                    m_equityGrowthPosList.add(percentage * m_chartRect.height());
                }
            }
        }

        // ------------- Draw Total Assets Growth -------------
        m_chartPaint.setColor(m_totalAssetsGrowthColor);
        // Stroke width is set once here and kept for all four series.
        m_chartPaint.setStrokeWidth(m_graphLineWidth);

        m_chartPaint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < m_totalAssetsGrowthPosList.size(); i++) {
            // Style switches per point because the segment needs STROKE and the marker after it
            // needs FILL.
            m_chartPaint.setStyle(Paint.Style.STROKE);
            // The last point has no successor, so it gets only its marker.
            if (i < m_totalAssetsGrowthPosList.size() - 1) {
                canvas.drawLine(m_datePosList.get(i), m_totalAssetsGrowthPosList.get(i), m_datePosList.get(i + 1), m_totalAssetsGrowthPosList.get(i + 1), m_chartPaint);
            }
            m_chartPaint.setStyle(Paint.Style.FILL);
            // Filled square centred on the point, reaching m_graphLineRectWidth each way.
            canvas.drawRect(m_datePosList.get(i) - m_graphLineRectWidth, m_totalAssetsGrowthPosList.get(i) - m_graphLineRectWidth, m_datePosList.get(i) + m_graphLineRectWidth, m_totalAssetsGrowthPosList.get(i) + m_graphLineRectWidth, m_chartPaint);
        }

        // ------------- Draw Current Assets Growth -------------
        m_chartPaint.setColor(m_currentAssetsGrowthColor);

        for (int i = 0; i < m_currentAssetsGrowthPosList.size(); i++) {
            m_chartPaint.setStyle(Paint.Style.STROKE);
            if (i < m_currentAssetsGrowthPosList.size() - 1) {
                canvas.drawLine(m_datePosList.get(i), m_currentAssetsGrowthPosList.get(i), m_datePosList.get(i + 1), m_currentAssetsGrowthPosList.get(i + 1), m_chartPaint);
            }
            m_chartPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(m_datePosList.get(i) - m_graphLineRectWidth, m_currentAssetsGrowthPosList.get(i) - m_graphLineRectWidth, m_datePosList.get(i) + m_graphLineRectWidth, m_currentAssetsGrowthPosList.get(i) + m_graphLineRectWidth, m_chartPaint);
        }

        // ------------- Draw Tangible Assets Growth -------------
        m_chartPaint.setColor(m_tangibleAssetsGrowthColor);

        for (int i = 0; i < m_tangibleAssetsGrowthPosList.size(); i++) {
            m_chartPaint.setStyle(Paint.Style.STROKE);
            if (i < m_tangibleAssetsGrowthPosList.size() - 1) {
                canvas.drawLine(m_datePosList.get(i), m_tangibleAssetsGrowthPosList.get(i), m_datePosList.get(i + 1), m_tangibleAssetsGrowthPosList.get(i + 1), m_chartPaint);
            }
            m_chartPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(m_datePosList.get(i) - m_graphLineRectWidth, m_tangibleAssetsGrowthPosList.get(i) - m_graphLineRectWidth, m_datePosList.get(i) + m_graphLineRectWidth, m_tangibleAssetsGrowthPosList.get(i) + m_graphLineRectWidth, m_chartPaint);
        }

        // ------------- Draw Equity Growth -------------
        m_chartPaint.setColor(m_equityGrowthColor);

        for (int i = 0; i < m_equityGrowthPosList.size(); i++) {
            m_chartPaint.setStyle(Paint.Style.STROKE);
            if (i < m_equityGrowthPosList.size() - 1) {
                canvas.drawLine(m_datePosList.get(i), m_equityGrowthPosList.get(i), m_datePosList.get(i + 1), m_equityGrowthPosList.get(i + 1), m_chartPaint);
            }
            m_chartPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(m_datePosList.get(i) - m_graphLineRectWidth, m_equityGrowthPosList.get(i) - m_graphLineRectWidth, m_datePosList.get(i) + m_graphLineRectWidth, m_equityGrowthPosList.get(i) + m_graphLineRectWidth, m_chartPaint);
        }

        // Undoes the translate so later hooks draw in view coordinates.
        canvas.restore();
    }

    @Override
    protected void drawChartMain(Canvas canvas) {
        drawLineGraph(canvas);
    }

    /*
     * [C:도움말영역] 총자산증가율 유동자산증가율 유형자산증가율 자기자본증가율
     */
    @Override
    protected void drawHelp(Canvas canvas) {

        // Lays out the legend as two rows of two cells, total and current assets first, then
        // tangible assets and equity, each row one help-font height tall.
        canvas.save();
        canvas.translate(m_helpRect.left, m_helpRect.top);

        m_textPaint.setColor(m_helpTextColor);
        m_textPaint.setTextSize(m_helpTextSize);

        m_chartPaint.setStrokeWidth(m_graphLineWidth);

        // Each cell is sized from the label "유동자산증가율" plus a swatch allowance; startPosition
        // centres a cell within half the strip, and the second column then begins at exactly half
        // the width. Example: width 400 and cell 120 give startPosition 40 and columns at 40 and
        // 200.
        float helpColorItem = m_textPaint.measureText("유동자산증가율") + m_graphLineRectWidth * 3;
        float startPosition = ((m_helpRect.width() / 2.0f) - helpColorItem) / 2.0f;
        float firstStartPosition = startPosition;
        float secondStartPosition = firstStartPosition + (helpColorItem + startPosition);
        // Text baseline within a row, taken as the text size.
        float TextAlignBottom = m_textPaint.getTextSize();

        // Skips one line first, so the rows fill the second and third of the 3.5 lines reserved in
        // computeLayout.
        canvas.translate(0, m_helpFontHeight);

        // ------------- Draw Total Assets Growth -------------
        m_chartPaint.setColor(m_totalAssetsGrowthColor);
        m_chartPaint.setStyle(Paint.Style.STROKE);

        // Swatch is a line three units wide at mid-row with a filled square from 0.5 to 2.5 units
        // on top, echoing a chart point and its marker; the label starts at five units.
        canvas.drawLine(firstStartPosition, m_helpFontHeight * 0.5f, firstStartPosition + m_graphLineRectWidth*3, m_helpFontHeight * 0.5f, m_chartPaint);

        m_chartPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(firstStartPosition + m_graphLineRectWidth * 0.5f, m_helpFontHeight * 0.5f - m_graphLineRectWidth, firstStartPosition + m_graphLineRectWidth * 2.5f, m_helpFontHeight * 0.5f + m_graphLineRectWidth, m_chartPaint);

        canvas.drawText("총자산증가율", firstStartPosition + m_graphLineRectWidth*5, TextAlignBottom, m_textPaint);

        // ------------- Draw Current Assets Growth -------------
        m_chartPaint.setColor(m_currentAssetsGrowthColor);
        m_chartPaint.setStyle(Paint.Style.STROKE);

        canvas.drawLine(secondStartPosition, m_helpFontHeight * 0.5f, secondStartPosition + m_graphLineRectWidth*3, m_helpFontHeight * 0.5f, m_chartPaint);

        m_chartPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(secondStartPosition + m_graphLineRectWidth * 0.5f, m_helpFontHeight * 0.5f - m_graphLineRectWidth, secondStartPosition + m_graphLineRectWidth * 2.5f, m_helpFontHeight * 0.5f + m_graphLineRectWidth, m_chartPaint);

        canvas.drawText("유동자산증가율", secondStartPosition + m_graphLineRectWidth*5, TextAlignBottom, m_textPaint);

        // Moves down one line for the second legend row.
        canvas.translate(0, m_helpFontHeight);

        // ------------- Draw Tangible Assets Growth -------------
        m_chartPaint.setColor(m_tangibleAssetsGrowthColor);
        m_chartPaint.setStyle(Paint.Style.STROKE);

        canvas.drawLine(firstStartPosition, m_helpFontHeight * 0.5f, firstStartPosition + m_graphLineRectWidth*3, m_helpFontHeight * 0.5f, m_chartPaint);

        m_chartPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(firstStartPosition + m_graphLineRectWidth * 0.5f, m_helpFontHeight * 0.5f - m_graphLineRectWidth, firstStartPosition + m_graphLineRectWidth * 2.5f, m_helpFontHeight * 0.5f + m_graphLineRectWidth, m_chartPaint);

        canvas.drawText("유형자산증가율", firstStartPosition + m_graphLineRectWidth * 5, TextAlignBottom, m_textPaint);

        // ------------- Draw Equity Growth -------------
        m_chartPaint.setColor(m_equityGrowthColor);
        m_chartPaint.setStyle(Paint.Style.STROKE);

        canvas.drawLine(secondStartPosition, m_helpFontHeight * 0.5f, secondStartPosition + m_graphLineRectWidth*3, m_helpFontHeight * 0.5f, m_chartPaint);

        m_chartPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(secondStartPosition + m_graphLineRectWidth * 0.5f, m_helpFontHeight * 0.5f - m_graphLineRectWidth, secondStartPosition + m_graphLineRectWidth * 2.5f, m_helpFontHeight * 0.5f + m_graphLineRectWidth, m_chartPaint);

        canvas.drawText("자기자본증가율", secondStartPosition + m_graphLineRectWidth * 5, TextAlignBottom, m_textPaint);

        canvas.restore();
    }

    /**
     * Prints the labels from calcPercent with a "(%)" unit, or nothing when there is no data.
     */
    @Override
    protected void drawLeftPrice(Canvas canvas) {
        if (m_data == null) {
            return;
        }
        drawLeftPrice(canvas, "(%)", m_leftPriceList);
    }

    /**
     * 왼쪽 가격 구간 계산 (6구간)
     */
    private void calcPercent() {

        // Needs at least one row; both bounds are seeded from the first total-assets value, so the
        // first loop starts at index 1.
        m_maxPercent = m_data.rowList.get(0).totalAssetsGrowth;
        m_minPercent = m_maxPercent;

        for (int i = 1; i < m_data.rowList.size(); i++) {
            m_maxPercent = Math.max(m_maxPercent, m_data.rowList.get(i).totalAssetsGrowth);
            m_minPercent = Math.min(m_minPercent, m_data.rowList.get(i).totalAssetsGrowth);
        }
        // The other three series fold into the same bounds, giving one axis for all four.
        for (int i = 0; i < m_data.rowList.size(); i++) {
            m_maxPercent = Math.max(m_maxPercent, m_data.rowList.get(i).currentAssetsGrowth);
            m_minPercent = Math.min(m_minPercent, m_data.rowList.get(i).currentAssetsGrowth);
        }
        for (int i = 0; i < m_data.rowList.size(); i++) {
            m_maxPercent = Math.max(m_maxPercent, m_data.rowList.get(i).tangibleAssetsGrowth);
            m_minPercent = Math.min(m_minPercent, m_data.rowList.get(i).tangibleAssetsGrowth);
        }
        for (int i = 0; i < m_data.rowList.size(); i++) {
            m_maxPercent = Math.max(m_maxPercent, m_data.rowList.get(i).equityGrowth);
            m_minPercent = Math.min(m_minPercent, m_data.rowList.get(i).equityGrowth);
        }

        // A flat data set gets a 6-unit range in 1-unit steps above the value. Example: all values
        // 5 give max 11, min stays 5, labels "11.0" down to "5.0".
        if (m_maxPercent == m_minPercent) {
            m_maxPercent = m_maxPercent + 6;
            m_leftPriceList.clear();
            for (int i = 0; i < 7; i++) {
                m_leftPriceList.add(String.valueOf(m_maxPercent-i));
            }
        } else {

            // The step comes from decimal strings: aVal is the range, and bStrList holds aVal / 5
            // split into whole and fractional digits.
            float aVal = m_maxPercent - m_minPercent;
            String[] aStrList = String.valueOf(aVal).split("[.]");
            String[] bStrList = String.valueOf(aVal / 5.0f).split("[.]");
            if (bStrList[0].compareTo("0") == 0) {
                float bVal = 0;
                int decimalDigit = 0;
                // With equal fractional digit counts the step is used as printed, e.g. step string
                // "0.1" gives bVal 0.1 and labels with one decimal.
                if (aStrList[1].length() == bStrList[1].length()) { // 0.01 or
                    // 0.001
                    bVal = Float.valueOf("0." + bStrList[1]);
                    decimalDigit = bStrList[1].length() - 1;
                } else {
                    byte[] byteList = bStrList[1].getBytes();
                    // index of the first non-'0' fractional digit
                    int index;
                    for (index = 0; index < byteList.length && byteList[index] == 48; index++) {
                    }

                    // Otherwise the step is cut after its first nonzero fractional digit and
                    // raised one unit there: "0.24" gives 0.2 + 0.1 = 0.3 with one label decimal,
                    // "0.046" gives 0.04 + 0.01 = 0.05 with two.
                    decimalDigit = index;
                    bVal = (float) (Float.valueOf("0." + bStrList[1].substring(0, index + 1)).floatValue()
                            + 1 * Math.pow(10, -(index + 1)));
                }

                // The top rises one step above the data maximum without snapping; since bVal is at
                // least about aVal / 5, the bottom, five steps below the old maximum, still
                // reaches the old minimum.
                m_maxPercent = m_maxPercent + bVal;
                m_minPercent = m_maxPercent - (bVal * 6);

                m_leftPriceList.clear();
                for (int i = 0; i < 7; i++) {
                    m_leftPriceList.add(String.format("%." + (decimalDigit + 1) + "f", m_maxPercent - (bVal * i)));
                }
            } else {
                long bVal = 0;
                // A whole step such as "10.0" is used directly.
                if (bStrList[1].compareTo("0") == 0) {
                    bVal = Long.valueOf(bStrList[0]);
                } else {
                    // Otherwise the leading digit is kept, the rest zeroed, and one unit of that
                    // place added: "23.4" becomes 20 + 10 = 30, "7.2" becomes 7 + 1 = 8.
                    byte[] arr = bStrList[0].getBytes();
                    for (int i = 1; i < arr.length; i++) {
                        arr[i] = 48;
                    }

                    String sss = new String(arr);
                    bVal = Long.valueOf(sss).longValue() + (long) (1 * Math.pow(10, bStrList[0].length() - 1));
                }

                // Snaps the top to a multiple of bVal from the truncated maximum; long division
                // truncates toward zero, so -17 with step 10 gives -10, while 40 or 45 with step
                // 10 give 50.
                long aValLong = (long) m_maxPercent;

                if (aValLong < 0) {
                    m_maxPercent = (aValLong / bVal) * bVal;
                } else {
                    m_maxPercent = ((aValLong / bVal) + 1) * bVal;
                }

                // Example: max 45.3 and min -2 give range 47.3, a step string starting "9." and
                // bVal 10, so the axis runs from 50 to -10 with labels "50.0" to "-10.0".
                m_minPercent = m_maxPercent - (bVal * 6);
                m_leftPriceList.clear();
                for (int i = 0; i < 7; i++) {
                    m_leftPriceList.add(String.valueOf(m_maxPercent - (bVal * i)));
                }
            }
        }
    }

    /**
     * Resets every cached list even when the data is rejected, so the next draw rebuilds positions
     * against the new axis; invalidate schedules that redraw.
     */
    public void setChartDataTR78_2(CTR_CI08 data) {
        // Only a result with a positive count reaches calcPercent, which reads the first row.
        if (data != null && data.count > 0) {
            this.m_data = data;

            calcPercent();
        } else {
            this.m_data = null;
        }

        m_dateList.clear();
        m_datePosList.clear();

        m_totalAssetsGrowthPosList.clear();
        m_currentAssetsGrowthPosList.clear();
        m_tangibleAssetsGrowthPosList.clear();
        m_equityGrowthPosList.clear();

        invalidate();
    }
}
