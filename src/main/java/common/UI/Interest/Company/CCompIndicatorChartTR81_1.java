/*
 * Draws a per-share indicator bar chart on top of the CCompChartView base: for each row of a
 * CTR_CI11 result it places three adjacent bars (SPS, BPS and EPS) above a date label, plus
 * left-axis price labels and a two-row colour legend. setChartDataTR81_1 stores the data, computes
 * a rounded value range with calcPrice and empties every cached coordinate list. The draw
 * overrides then rebuild those lists lazily on the first draw after new data. drawSolidGraph reads
 * the x positions that only drawChartDate fills, so date drawing must happen before the bars are
 * drawn.
 */
package common.UI.Interest.Company;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import common.Data.Network.Res.CTR_CI11;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 주당 지표(SPS, BPS, EPS) 막대 차트
 */
public class CCompIndicatorChartTR81_1 extends CCompChartView {

    /**
     * Null when no data is set or the last data had count <= 0; every drawing method returns early
     * in that case.
     */
    private CTR_CI11 m_data = null;

    /**
     * Seven axis label strings from calcPrice, top value first.
     */
    private ArrayList<String> m_leftPriceList = new ArrayList<String>();
    /**
     * Date labels and their x positions, built once per data set in drawChartDate and reused by
     * the bar drawing.
     */
    private ArrayList<String> m_dateList = new ArrayList<String>();
    private ArrayList<Float>  m_datePosList = new ArrayList<Float>();

    /**
     * Bar top y coordinates per series, relative to the chart rect top, in the same reversed row
     * order as m_datePosList so index i shares one x position.
     */
    ArrayList<Float> m_spsPosList = new ArrayList<Float>();
    ArrayList<Float> m_bpsPosList = new ArrayList<Float>();
    ArrayList<Float> m_epsPosList = new ArrayList<Float>();

    /**
     * Rounded axis range from calcPrice; every bar y coordinate is a linear map of a value between
     * these two.
     */
    private double m_maxPrice;
    private double m_minPrice;

    private int m_spsColor = Color.rgb(42,  88, 165);
    private int m_bpsColor = Color.rgb(77, 184,  41);
    private int m_epsColor = Color.rgb(198,  48,  27);
    private int m_helpTextColor = Color.BLACK;

    private float m_helpFontHeight;
    private float m_graphLineWidth = 1.0f;
    private float m_graphLineRectWidth = 2.0f;
    /**
     * Pixel sizes given in density-independent units, multiplied by m_density once in
     * adjustDensity.
     */
    private float m_graphSolidRectWidth = 5.33f;

    private float m_chartleftPadding = 20.0f;
    /**
     * Y of the value 0 inside the chart rect, used as the bar base when the range spans zero.
     */
    private float m_forinfoZeropos = 0;

    public CCompIndicatorChartTR81_1(Context context) {
        super(context);
        m_leftPriceType = 1;
        m_rightPriceType = 0;
        adjustDensity();
    }
    public CCompIndicatorChartTR81_1(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_leftPriceType = 1;
        m_rightPriceType = 0;
        adjustDensity();
    }

    @Override
    protected void adjustDensity() {
        super.adjustDensity();
        // Each constructor calls this once after super(), so each size is scaled exactly once per
        // instance.
        m_graphLineWidth *= m_density;
        m_graphLineRectWidth *= m_density;
        m_graphSolidRectWidth *= m_density;

        m_chartleftPadding *= m_density;
    }

    @Override
    protected void computeLayout() {
        int viewHeight = getMeasuredHeight();
        int paddingBottom = getPaddingBottom();

        m_textPaint.setTextSize(m_helpTextSize);
        // Line height is the full font extent (bottom minus top), not just the text size.
        m_helpFontHeight = m_textPaint.getFontMetrics().bottom - m_textPaint.getFontMetrics().top;
        m_helpRect.bottom = viewHeight - paddingBottom;
        // The legend area takes the bottom 3.5 line heights above the bottom padding, leaving room
        // for two legend rows; it is set before the base layout runs.
        m_helpRect.top = (float)m_helpRect.bottom - m_helpFontHeight * 3.5f;

        super.computeLayout();
    }

    @Override
    protected void drawChartDate(Canvas canvas) {
        if (m_data == null)
        {
            return;
        }

        if (m_data.rowList.size() > 0)
        {
            // Labels and positions are built only when the cache is empty, which
            // setChartDataTR81_1 ensures after each new data set.
            if (m_dateList.size() == 0)
            {
                // Spreads points evenly between two side paddings; e.g. width 320, padding 20 and
                // 5 rows give a gap of 70 and x = 20, 90, 160, 230, 300. Math.max keeps the
                // divisor at 1 for a single row.
                float gapX = (m_dateRect.width() - m_chartleftPadding * 2) / Math.max(1, m_data.rowList.size() - 1);

                // Rows are walked from last to first, so the last row is drawn leftmost.
                for (int i = m_data.rowList.size() - 1; i >= 0; i--)
                {
                    // Each label is the first four characters of the date, a slash, then the rest,
                    // so a date string shorter than four characters would throw.
                    m_dateList.add(m_data.rowList.get(i).date.substring(0, 4) + "/" + m_data.rowList.get(i).date.substring(4));
                }

                for (int i = 0; i < m_data.rowList.size(); i++)
                {
                    m_datePosList.add(m_chartleftPadding + gapX * i);
                }
            }

            drawChartDate(canvas, m_dateList, m_datePosList);
        }
    }

    private void drawSolidGraph(Canvas canvas)
    {
        if (m_data == null)
        {
            return;
        }

        // 그래프 그릴 위치로 이동
        canvas.save();
        // After this translate, y = 0 is the chart top. The zero line is max / (max - min) *
        // height; e.g. max 1500, min -1500 and height 300 put it at 150.
        canvas.translate(m_chartRect.left, m_chartRect.top);

        // 기준선 중심 좌표 구함
        m_forinfoZeropos = (float)(m_maxPrice / (m_maxPrice - m_minPrice)) * m_chartRect.height();

        // 좌표를 구함
        if (m_data.rowList.size() > 0 && m_spsPosList.size() == 0)
        {
            for (int i = m_data.rowList.size() - 1; i >= 0; i--)
            {
                // Maps a value to y = (max - value) / (max - min) * height, so max lands at 0 and
                // min at the bottom; e.g. value 500 in the range 1500 to -1500 with height 300
                // gives 100.
                float xpos = (float)((m_maxPrice - m_data.rowList.get(i).sps) / (m_maxPrice - m_minPrice));
                m_spsPosList.add(xpos * m_chartRect.height());
            }
        }

        // 좌표를 구함
        if (m_data.rowList.size() > 0 && m_bpsPosList.size() == 0)
        {
            for (int i = m_data.rowList.size() - 1; i >= 0; i--)
            {
                float ypos = (float)((m_maxPrice - m_data.rowList.get(i).bps) / (m_maxPrice - m_minPrice));
                m_bpsPosList.add(ypos * m_chartRect.height());
            }
        }

        // 좌표를 구함
        if (m_data.rowList.size() > 0 && m_epsPosList.size() == 0)
        {
            for (int i = m_data.rowList.size() - 1; i >= 0; i--)
            {
                float ypos = (float)((m_maxPrice - m_data.rowList.get(i).eps) / (m_maxPrice - m_minPrice));
                m_epsPosList.add(ypos * m_chartRect.height());
            }
        }

        // 좌표에 맞게 사각형을 만들어 그림
        m_chartPaint.setColor(m_spsColor);
        m_chartPaint.setStrokeWidth(m_graphSolidRectWidth);
        // Bars are filled rectangles whose width is m_graphSolidRectWidth; the stroke width has no
        // effect on FILL shapes.
        m_chartPaint.setStyle(Paint.Style.FILL);

        // With a fully positive range the bars grow up from the chart bottom.
        if (m_maxPrice > 0 && m_minPrice > 0)
        {
            for (int i=0; i<m_spsPosList.size(); i++)
            {
                // Per date x, SPS occupies [x - 2w, x - w], BPS [x - w, x] and EPS [x, x + w],
                // where w is m_graphSolidRectWidth.
                canvas.drawRect(m_datePosList.get(i) - m_graphSolidRectWidth * 2, m_spsPosList.get(i), m_datePosList.get(i) - m_graphSolidRectWidth, m_chartRect.height(), m_chartPaint);
            }
            m_chartPaint.setColor(m_bpsColor);
            for (int i=0; i<m_bpsPosList.size(); i++)
            {
                canvas.drawRect(m_datePosList.get(i) - m_graphSolidRectWidth, m_bpsPosList.get(i), m_datePosList.get(i), m_chartRect.height(), m_chartPaint);
            }
            m_chartPaint.setColor(m_epsColor);
            for (int i=0; i<m_epsPosList.size(); i++)
            {
                canvas.drawRect(m_datePosList.get(i), m_epsPosList.get(i), m_datePosList.get(i) + m_graphSolidRectWidth, m_chartRect.height(), m_chartPaint);
            }
        } else if (m_maxPrice < 0 && m_minPrice < 0)
        {
            // With a fully negative range the bars hang down from the chart top.
            for (int i=0; i<m_spsPosList.size(); i++)
            {
                canvas.drawRect(m_datePosList.get(i) - m_graphSolidRectWidth * 2, m_spsPosList.get(i), m_datePosList.get(i) - m_graphSolidRectWidth, 0, m_chartPaint);
            }
            m_chartPaint.setColor(m_bpsColor);
            for (int i=0; i<m_bpsPosList.size(); i++)
            {
                canvas.drawRect(m_datePosList.get(i) - m_graphSolidRectWidth, m_bpsPosList.get(i), m_datePosList.get(i), 0, m_chartPaint);
            }
            m_chartPaint.setColor(m_epsColor);
            for (int i=0; i<m_epsPosList.size(); i++)
            {
                canvas.drawRect(m_datePosList.get(i), m_epsPosList.get(i), m_datePosList.get(i) + m_graphSolidRectWidth, 0, m_chartPaint);
            }
        } else
        {
            // Otherwise the range spans zero (or touches it), and each bar runs between its value
            // and the zero line.
            for (int i=0; i<m_spsPosList.size(); i++)
            {
                // height - (height - zero) reduces to m_forinfoZeropos, the zero-line y.
                canvas.drawRect(m_datePosList.get(i) - m_graphSolidRectWidth * 2, m_spsPosList.get(i), m_datePosList.get(i) - m_graphSolidRectWidth, m_chartRect.height() - (m_chartRect.height() - m_forinfoZeropos), m_chartPaint);
            }
            m_chartPaint.setColor(m_bpsColor);
            for (int i=0; i<m_bpsPosList.size(); i++)
            {
                canvas.drawRect(m_datePosList.get(i) - m_graphSolidRectWidth, m_bpsPosList.get(i), m_datePosList.get(i), m_chartRect.height() - (m_chartRect.height() - m_forinfoZeropos), m_chartPaint);
            }
            m_chartPaint.setColor(m_epsColor);
            for (int i=0; i<m_epsPosList.size(); i++)
            {
                canvas.drawRect(m_datePosList.get(i), m_epsPosList.get(i), m_datePosList.get(i) + m_graphSolidRectWidth, m_chartRect.height() - (m_chartRect.height() - m_forinfoZeropos), m_chartPaint);
            }
        }

        // 그래프 그린 상태 복구
        canvas.restore();
    }

    /**
     * The main chart area contains only the three bar series.
     */
    @Override
    protected void drawChartMain(Canvas canvas) {
        // 그래프 그리기
        drawSolidGraph(canvas);
    }

    @Override
    protected void drawLeftPrice(Canvas canvas) {
        if (m_data == null)
        {
            return;
        }

        // Labels come from m_leftPriceList, which calcPrice filled when the data was set.
        drawLeftPrice(canvas, "(원)", m_leftPriceList);
    }

    @Override
    protected void drawHelp(Canvas canvas) {
        // 도움말 그리기 위치로 이동
        canvas.save();
        canvas.translate(m_helpRect.left, m_helpRect.top);

        m_textPaint.setColor(m_helpTextColor);
        m_textPaint.setTextSize(m_helpTextSize);
        m_chartPaint.setStrokeWidth(m_graphLineWidth);

        // A legend column is the "SPS" text width plus three swatch widths; spaceX centres 1.5
        // such columns in half of the legend width.
        float helpRectFullWidth = m_textPaint.measureText("SPS") + m_graphLineRectWidth * 3.0f;
        float spaceX = ((float)m_helpRect.width() / 2.0f - helpRectFullWidth * 1.5f) / 2.0f;

        float helpRectStartPoint = spaceX;
        float helpRectTextPoint = helpRectFullWidth + spaceX;
        // The second column starts at 2 * spaceX + column width, to the right of the first.
        float helpRectStartX = spaceX + helpRectTextPoint;

        // Shifts down one line so the first row sits below a blank half-line area; ypos puts the
        // text baseline one text size lower.
        canvas.translate(0, m_helpFontHeight);
        float ypos = m_textPaint.getTextSize();

        m_chartPaint.setColor(m_spsColor);
        m_chartPaint.setStyle(Paint.Style.FILL);
        // Each swatch is a 2w by 2w square centred on the row's middle, with its text starting at
        // x + 5w.
        canvas.drawRect(helpRectStartPoint + m_graphLineRectWidth * 0.5f, m_helpFontHeight * 0.5f - m_graphLineRectWidth,
                helpRectStartPoint + m_graphLineRectWidth * 2.5f, m_helpFontHeight * 0.5f + m_graphLineRectWidth, m_chartPaint);
        canvas.drawText("SPS", helpRectStartPoint + m_graphLineRectWidth * 5.0f, ypos, m_textPaint);
        m_chartPaint.setColor(m_bpsColor);
        m_chartPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(helpRectStartX + m_graphLineRectWidth * 0.5f, m_helpFontHeight * 0.5f - m_graphLineRectWidth,
                helpRectStartX + m_graphLineRectWidth * 2.5f, m_helpFontHeight * 0.5f + m_graphLineRectWidth, m_chartPaint);
        canvas.drawText("BPS", helpRectStartX + m_graphLineRectWidth * 5.0f, ypos, m_textPaint);

        // Second legend row, holding EPS under the SPS column.
        canvas.translate(0, m_helpFontHeight);
        m_chartPaint.setColor(m_epsColor);
        m_chartPaint.setStyle(Paint.Style.STROKE);
        // The EPS key draws a short horizontal line through its swatch.
        canvas.drawLine(helpRectStartPoint, m_helpFontHeight * 0.5f, helpRectStartPoint + m_graphLineRectWidth * 3.0f, m_helpFontHeight * 0.5f, m_chartPaint);
        m_chartPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(helpRectStartPoint + m_graphLineRectWidth * 0.5f, m_helpFontHeight * 0.5f - m_graphLineRectWidth,
                helpRectStartPoint + m_graphLineRectWidth * 2.5f, m_helpFontHeight * 0.5f + m_graphLineRectWidth, m_chartPaint);
        canvas.drawText("EPS", helpRectStartPoint + m_graphLineRectWidth * 5.0f, ypos, m_textPaint);

        // 도움말 그린 위치 복구
        canvas.restore();
    }

    /**
     * Finds the overall min and max across SPS, BPS and EPS, then widens them to a rounded range
     * split into six equal steps with seven labels. It reads rowList.get(0), so it needs at least
     * one row.
     */
    private void calcPrice()
    {
        m_maxPrice = m_data.rowList.get(0).sps;
        m_minPrice = m_data.rowList.get(0).sps;

        for (int i = 1; i < m_data.rowList.size(); i++)
        {
            m_maxPrice = Math.max(m_maxPrice, m_data.rowList.get(i).sps);
            m_minPrice = Math.min(m_minPrice, m_data.rowList.get(i).sps);
        }

        for (int i = 0; i < m_data.rowList.size(); i++)
        {
            m_maxPrice = Math.max(m_maxPrice, m_data.rowList.get(i).bps);
            m_minPrice = Math.min(m_minPrice, m_data.rowList.get(i).bps);
        }

        for (int i = 0; i < m_data.rowList.size(); i++)
        {
            m_maxPrice = Math.max(m_maxPrice, m_data.rowList.get(i).eps);
            m_minPrice = Math.min(m_minPrice, m_data.rowList.get(i).eps);
        }

        // 최대값, 최소값이 같은 경우
        // 0, 1, 2, 3, 4, 5, 6
        // 최대값과 최소값을 계산하여 좌측값을 보여줌
        DecimalFormat formatter = new DecimalFormat("#,###");
        // Equal extremes would give a zero divisor in the y mapping; e.g. all values 10 give max
        // 16, min 10 and labels 16 down to 10.
        if (m_maxPrice == m_minPrice)
        {
            m_maxPrice += 6;

            m_leftPriceList.clear();
            for (int i = 0; i < 7; i++)
            {
                m_leftPriceList.add(formatter.format(m_maxPrice - i));
            }
        } else
        {
            double priceDiv = 6;
            double valueScale;

            valueScale = m_maxPrice - m_minPrice;

            // The fraction digits of the raw range are compared below with those of the step to
            // choose the rounding.
            String spiltMax = String.valueOf(valueScale);
            String[] m_splitMax = spiltMax.split("[.]");

            // 값의 범위를 5로 나눈 값을 기준으로 그리드 단위를 잡음
            double placeScale = (valueScale / 5.0);

            //소수점값을 통해 자리수를 확인
            //ex) placeScale = 0.1935;
            String spiltValue = String.valueOf(placeScale);
            // Step below 1; e.g. range 0.9675 gives a step of 0.1935.
            String[] m_spiltValue = spiltValue.split("[.]");

            // 단위가 1 미만인 경우 소수 자리수로 단위를 정함
            if (m_spiltValue[0].compareTo("0") == 0)
            {
                // 소수부 길이가 같으면 그대로 사용, 다르면 첫 유효 자리까지 잘라 한 단위 올림
                int digit = 0;
                if (m_splitMax[1].length() == m_spiltValue[1].length())
                {
                    placeScale = Double.valueOf("0." + m_spiltValue[1]);
                } else
                {
                    int i = 0;
                    byte[] tmptton = m_spiltValue[1].getBytes();

                    // Finds the index of the first fraction digit that is not the character '0'.
                    for (i = 0 ; i < tmptton.length ; i++)
                    {
                        if (tmptton[i] != 0x30)
                            break;
                    }

                    // Keeps digits up to the first significant one and adds one unit there; e.g.
                    // 0.1935 gives i = 0 and 0.1 + 0.1 = 0.2, while 0.0042 gives i = 2 and 0.004 +
                    // 0.001 = 0.005.
                    placeScale = Double.valueOf("0." + m_spiltValue[1].substring(0, i+1)) + Math.pow(10, -(i+1));
                    digit = i;
                }

                // The top label is one step above the data max, and the bottom label is six steps
                // below it.
                m_maxPrice += placeScale;
                m_minPrice = m_maxPrice - priceDiv * placeScale;

                m_leftPriceList.clear();
                for (int i = 0; i < priceDiv + 1 ; i++)
                {
                    // Labels get digit + 1 decimals, matching the precision of the rounded step.
                    String formatN = "%." + (digit+1) + "f";
                    m_leftPriceList.add(String.format(formatN, m_maxPrice - (i * placeScale)));
                }
            } else {
                long productPlaceScale;    //자리수 값

                // Step of 1 or more; e.g. 426.0 keeps 426 while 426.3 becomes 500.
                if (m_spiltValue[1].compareTo("0") == 0)
                {
                    //소수점이 0이면 그냥 정수값으로 사용
                    //ex)426.0
                    productPlaceScale = Long.valueOf(m_spiltValue[0]);
                } else {
                    //최상위 자리만 남기고 한 단위 올림
                    //ex) 426.3 -> 500
                    byte[] tmpton = m_spiltValue[0].getBytes();
                    for (int i = 1; i < tmpton.length; i++)
                    {
                        tmpton[i] = 0x30;
                    }
                    // Keeps the leading digit, zeroes the rest and adds 10^(digits-1); e.g. "426"
                    // becomes 400 + 100 = 500.
                    productPlaceScale = (long) (Long.valueOf(new String(tmpton)) + Math.pow(10, (m_spiltValue[0].length() - 1)));
                }

                //정수로 변환
                long tmpMax = (long) m_maxPrice;
                // Java long division truncates toward zero; e.g. max -300 with step 500 gives 0,
                // while max 1234 gives 1234 / 500 + 1 = 3, so 1500.
                if (tmpMax < 0)
                {
                    //음수는 0 방향으로 절사
                    tmpMax = (tmpMax) / productPlaceScale;
                } else {
                    //양수는 한 단위 올림
                    tmpMax = (tmpMax) / productPlaceScale + 1;
                }

                //단위의 배수로 맞춤
                tmpMax = productPlaceScale * tmpMax;

                m_maxPrice = tmpMax;
                // Six steps below the top; e.g. a top of 1500 with step 500 gives a min of -1500
                // and labels 1500 down to -1500.
                m_minPrice = tmpMax - (priceDiv * productPlaceScale);

                m_leftPriceList.clear();
                for (int i = 0; i < priceDiv + 1 ; i++)
                {
                    double highing = (productPlaceScale * i);
                    m_leftPriceList.add(formatter.format(m_maxPrice - highing));
                }
            }
        }
    }

    public void setChartDataTR81_1(CTR_CI11 data) {
        // Null data or a count of zero or less clears the chart instead of computing a range.
        if (data != null && data.count > 0)
        {
            m_data = data;

            calcPrice();
        } else
        {
            m_data = null;
        }

        // Emptying the caches makes the next draw recompute dates and bar positions for the new
        // data and range.
        m_dateList.clear();
        m_datePosList.clear();
        m_spsPosList.clear();
        m_bpsPosList.clear();
        m_epsPosList.clear();
        // Requests a redraw so the new data, or the cleared chart, appears.
        invalidate();
    }
}
