/*
 * Draws a line chart of the debt ratio, current debt ratio and non-current debt ratio of each
 * CTR_CI09 row, with a date axis, a left percent scale and a two-row legend. setChartDataTR79_1
 * stores the data, has calcPercent widen the min/max into whole steps with seven scale labels,
 * clears the cached coordinate lists and invalidates the view. On the next draw, drawChartDate
 * builds the x positions and date labels once, and drawLineGraph builds each series' y positions
 * once and plots them against those x positions. Rows are placed in reverse list order, so the
 * last row sits at the left edge.
 */
package common.UI.Interest.Company;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import common.Data.Network.Res.CTR_CI09;

import java.util.ArrayList;

public class CCompIndicatorChartTR79_1 extends CCompChartView {
    // 객체들
    private CTR_CI09 m_data = null;
    
    /**
     * Seven labels running from the top of the scale down, rebuilt by calcPercent.
     */
    private ArrayList<String> m_leftPriceList = new ArrayList<String>();    // 왼쪽 가격 배열
    private ArrayList<String> m_dateList = new ArrayList<String>();         // 날짜 배열
    /**
     * Filled by drawChartDate and read by drawLineGraph for the x of every point, so both follow
     * the same reversed row order.
     */
    private ArrayList<Float> m_datePosList = new ArrayList<Float>();        // 날짜 포지션 배열

    // 좌표들
    ArrayList<Float> m_debtRatioPosList = new ArrayList<Float>();                                                 // 부채비율 포지션 배열
    /**
     * The three y lists are in pixels below the chart top and stay filled until setChartDataTR79_1
     * clears them; index i pairs with m_datePosList index i.
     */
    ArrayList<Float> m_currentDebtRatioPosList = new ArrayList<Float>();                                          // 유동부채비율 포지션 배열
    ArrayList<Float> m_notCurrentDebtRatioPosList = new ArrayList<Float>();                                       // 비유동부채비율 포지션 배열

    // 색상들
    private int m_debtRatioColor = Color.rgb(42, 88, 165);
    private int m_currentDebtRatioPosColor = Color.rgb(77, 184, 41);
    private int m_notCurrentDebtRatioColor = Color.rgb(198, 48, 27);
    /**
     * Opaque black, used for the legend labels.
     */
    private int m_helpTextColor = 0xff000000;

    /**
     * Scale bounds after calcPercent widens the data range; a value equal to m_maxPercent is drawn
     * at the chart top and one equal to m_minPercent at the bottom.
     */
    private float m_maxPercent;
    private float m_minPercent;

    /**
     * Set in computeLayout; the height of one legend row.
     */
    private float m_helpFontHeight;

    private float m_graphLineWidth = 1;
    /**
     * Half the side of each point marker, and the unit for spacing the legend markers.
     */
    private float m_graphLineRectWidth = 2;

    /**
     * Applied on both sides, so the first and last points are inset from the date area edges.
     */
    private float m_chartleftPadding = 20;

    /**
     * Both constructors set the same axis types and then scale the pixel sizes once.
     */
    public CCompIndicatorChartTR79_1(Context context) {
        super(context);
        
        super.m_leftPriceType = 2;
        super.m_rightPriceType = 0;
        adjustDensity();
    }

    public CCompIndicatorChartTR79_1(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        super.m_leftPriceType = 2;
        super.m_rightPriceType = 0;
        adjustDensity();
    }
    
    /**
     * The sizes are multiplied in place, so a second call would scale them twice.
     */
    protected void adjustDensity() {
        super.adjustDensity();
        m_graphLineWidth *= m_density;
        m_graphLineRectWidth *= m_density;
        m_chartleftPadding *= m_density;
    }

    /**
     * Reserves a legend band three and a half font heights tall at the bottom, above the bottom
     * padding; m_helpRect is set before the base computeLayout runs.
     */
    protected void computeLayout() {
        int height = getMeasuredHeight();
        int bottomPadding = getPaddingBottom();
        
        m_textPaint.setTextSize(m_helpTextSize);
        m_helpFontHeight = m_textPaint.getFontMetrics().bottom - m_textPaint.getFontMetrics().top;
        
        m_helpRect.bottom = height - bottomPadding;
        m_helpRect.top = m_helpRect.bottom - m_helpFontHeight * 3.5f;
        
        super.computeLayout();
    }
    
    protected void drawChartDate(Canvas canvas) {
        if (m_data == null) return;
        
        if (m_data.rowList.size() > 0) {
            // Labels and positions are built only while the cache is empty, that is on the first
            // draw after setChartDataTR79_1.
            if (m_dateList.size() == 0) {
                // Example: date area 300 wide, inset 20, five rows gives (300 - 40) / 4 = 65, so
                // points at 20, 85, 150, 215 and 280. Math.max stops a single row from dividing by
                // zero and leaves it at the left inset.
                float dateInterval = (m_dateRect.width() - (m_chartleftPadding * 2)) / Math.max(1, m_data.rowList.size() - 1);
                for (int i=m_data.rowList.size()-1; i>=0; i--) {
                    // Inserts a slash after the first four characters, so "abcdef" becomes
                    // "abcd/ef"; rows are read last to first.
                    m_dateList.add(m_data.rowList.get(i).date.substring(0, 4) + "/" + m_data.rowList.get(i).date.substring(4));
                }
                
                for (int i=0; i<m_data.rowList.size(); i++) {
                    m_datePosList.add(m_chartleftPadding + (dateInterval * i));
                }
            }
            
            drawChartDate(canvas, m_dateList, m_datePosList);
        }
    }

    private void drawLineGraph(Canvas canvas) {
        if (m_data == null) return;
        
        canvas.save();
        
        // Everything below is relative to the chart area's top-left corner; restore undoes the
        // shift.
        canvas.translate(m_chartRect.left, m_chartRect.top);
        
        float h = m_chartRect.height();
        
        // Reads m_datePosList without filling it, so drawChartDate must already have built the
        // positions for these rows.
        if (m_data.rowList.size() > 0 && m_debtRatioPosList.size() == 0) {
            for (int i=m_data.rowList.size()-1; i>=0; i--) {
                // Maps m_maxPercent to 0 and m_minPercent to 1 of the height; e.g. max 140, min
                // 20, value 80 gives 0.5, the middle. calcPercent leaves max above min, so the
                // divisor is positive.
                float y = (m_maxPercent - m_data.rowList.get(i).debtRatio) / (m_maxPercent - m_minPercent);
                m_debtRatioPosList.add(y * h);
            }
        }

        if (m_data.rowList.size() > 0 && m_currentDebtRatioPosList.size() == 0) {
            for (int i=m_data.rowList.size()-1; i>=0; i--) {
                float y = (m_maxPercent - m_data.rowList.get(i).currentDebtRatio) / (m_maxPercent - m_minPercent);
                m_currentDebtRatioPosList.add(y * h);
            }
        }

        if (m_data.rowList.size() > 0 && m_notCurrentDebtRatioPosList.size() == 0) {
            for (int i=m_data.rowList.size()-1; i>=0; i--) {
                float y = (m_maxPercent - m_data.rowList.get(i).notCurrentDebtRatio) / (m_maxPercent - m_minPercent);
                m_notCurrentDebtRatioPosList.add(y * h);
            }
        }
        
        // 부채비율 선 
        float x1, y1, x2, y2;
        m_chartPaint.setColor(m_debtRatioColor);
        m_chartPaint.setStrokeWidth(m_graphLineWidth);
        m_chartPaint.setStyle(Paint.Style.STROKE);
        
        // Each point draws a line to the next point, skipped for the last, then a filled square
        // centred on the point; the style goes back to STROKE each pass because the square leaves
        // it on FILL.
        for(int i=0; i<m_debtRatioPosList.size(); i++) {
            m_chartPaint.setStyle(Paint.Style.STROKE);
            
            if (i < m_debtRatioPosList.size() - 1) {
                x1 = m_datePosList.get(i);
                y1 = m_debtRatioPosList.get(i);
                
                x2 = m_datePosList.get(i+1);
                y2 = m_debtRatioPosList.get(i+1);
                
                canvas.drawLine(x1, y1, x2, y2, m_chartPaint);
            }
            
            m_chartPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(m_datePosList.get(i) - m_graphLineRectWidth, 
                            m_debtRatioPosList.get(i) - m_graphLineRectWidth, 
                            m_datePosList.get(i) + m_graphLineRectWidth, 
                            m_debtRatioPosList.get(i) + m_graphLineRectWidth, m_chartPaint);
        }

        // 유동부채비율 선 
        m_chartPaint.setColor(m_currentDebtRatioPosColor);
        // Same drawing with the stroke width set above; drawn after the first series, so it lies
        // over it where they cross.
        for(int i=0; i<m_currentDebtRatioPosList.size(); i++) {
            m_chartPaint.setStyle(Paint.Style.STROKE);

            if (i < m_currentDebtRatioPosList.size() - 1) {
                x1 = m_datePosList.get(i);
                y1 = m_currentDebtRatioPosList.get(i);
                
                x2 = m_datePosList.get(i+1);
                y2 = m_currentDebtRatioPosList.get(i+1);
                
                canvas.drawLine(x1, y1, x2, y2, m_chartPaint);
            }
            
            m_chartPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(m_datePosList.get(i) - m_graphLineRectWidth, 
                            m_currentDebtRatioPosList.get(i) - m_graphLineRectWidth, 
                            m_datePosList.get(i) + m_graphLineRectWidth, 
                            m_currentDebtRatioPosList.get(i) + m_graphLineRectWidth, m_chartPaint);
        }
        
        // 비유동부채비율 선 
        m_chartPaint.setColor(m_notCurrentDebtRatioColor);
        // Drawn last, so this series lies over the other two.
        for(int i=0; i<m_notCurrentDebtRatioPosList.size(); i++) {
            m_chartPaint.setStyle(Paint.Style.STROKE);

            if (i < m_notCurrentDebtRatioPosList.size() - 1) {
                x1 = m_datePosList.get(i);
                y1 = m_notCurrentDebtRatioPosList.get(i);
                
                x2 = m_datePosList.get(i+1);
                y2 = m_notCurrentDebtRatioPosList.get(i+1);
                
                canvas.drawLine(x1, y1, x2, y2, m_chartPaint);
            }
            
            m_chartPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(m_datePosList.get(i) - m_graphLineRectWidth, 
                            m_notCurrentDebtRatioPosList.get(i) - m_graphLineRectWidth, 
                            m_datePosList.get(i) + m_graphLineRectWidth, 
                            m_notCurrentDebtRatioPosList.get(i) + m_graphLineRectWidth, m_chartPaint);
        }
        
        canvas.restore();
    }

    /**
     * The main area holds only the three line series.
     */
    protected void drawChartMain(Canvas canvas) {
        drawLineGraph(canvas);
    }

    /**
     * Drawn whether or not data is set.
     */
    protected void drawHelp(Canvas canvas) {
        canvas.save();
        
        canvas.translate(m_helpRect.left, m_helpRect.top);
        
        m_textPaint.setColor(m_helpTextColor);
        m_textPaint.setTextSize(m_helpTextSize);
        
        m_chartPaint.setStrokeWidth(m_graphLineWidth);
        
        String leftText = "부채비율";
        // 가장 긴 항목(비유동부채비율) 기준으로 폭 계산
        float leftTextLen = m_textPaint.measureText("비유동부채비율") + m_graphLineRectWidth * 3;
        // Centres a column of width leftTextLen in the left half; rightStartPos is the offset of
        // the second column. Example: help width 400, leftTextLen 100 gives leftStartPos 50 and
        // rightStartPos 150, so the columns start at 50 and 200.
        float leftStartPos = ((m_helpRect.width() / 2.0f) - leftTextLen) / 2.0f;
        float rightStartPos = leftTextLen + leftStartPos;
        
        // Text baseline, one text size below each row's top.
        float y = m_textPaint.getTextSize();
        // help0 : 부채비율
        canvas.translate(0, m_helpFontHeight);
        // The translate above moves down one font height first, so the first row fills the second
        // font-height band of the help area and the second row the third.
        m_chartPaint.setColor(m_debtRatioColor);
        m_chartPaint.setStyle(Paint.Style.STROKE);
        // Each marker is a line three units long at half the row height, a filled square from 0.5
        // to 2.5 units over it, and its label starting at 5 units.
        canvas.drawLine(leftStartPos, m_helpFontHeight * 0.5f, leftStartPos + (m_graphLineRectWidth * 3), m_helpFontHeight * 0.5f, m_chartPaint);
        m_chartPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(leftStartPos + (m_graphLineRectWidth * 0.5f), m_helpFontHeight * 0.5f - m_graphLineRectWidth, leftStartPos + (m_graphLineRectWidth * 2.5f), m_helpFontHeight * 0.5f + m_graphLineRectWidth, m_chartPaint);
        canvas.drawText(leftText, leftStartPos + (m_graphLineRectWidth * 5), y, m_textPaint);
        
        // help0 : 유동부채비율
        leftText = "유동부채비율";
        m_chartPaint.setColor(m_currentDebtRatioPosColor);
        m_chartPaint.setStyle(Paint.Style.STROKE);
        // Same marker shifted right by rightStartPos, on the same row.
        canvas.drawLine(leftStartPos + rightStartPos, m_helpFontHeight * 0.5f, leftStartPos + (m_graphLineRectWidth * 3) + rightStartPos, m_helpFontHeight * 0.5f, m_chartPaint);
        m_chartPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(leftStartPos + (m_graphLineRectWidth * 0.5f) + rightStartPos, m_helpFontHeight * 0.5f - m_graphLineRectWidth, leftStartPos + (m_graphLineRectWidth * 2.5f) + rightStartPos, m_helpFontHeight * 0.5f + m_graphLineRectWidth, m_chartPaint);
        canvas.drawText(leftText, leftStartPos + (m_graphLineRectWidth * 5) + rightStartPos, y, m_textPaint);
        
        // help1 : 비유동부채비율
        leftText = "비유동부채비율";
        // Second row, with one entry in the left column.
        canvas.translate(0, m_helpFontHeight);
        m_chartPaint.setColor(m_notCurrentDebtRatioColor);
        m_chartPaint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(leftStartPos, m_helpFontHeight * 0.5f, leftStartPos + (m_graphLineRectWidth * 3), m_helpFontHeight * 0.5f, m_chartPaint);
        m_chartPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(leftStartPos + (m_graphLineRectWidth * 0.5f), m_helpFontHeight * 0.5f - m_graphLineRectWidth, leftStartPos + (m_graphLineRectWidth * 2.5f), m_helpFontHeight * 0.5f + m_graphLineRectWidth, m_chartPaint);
        canvas.drawText(leftText, leftStartPos + (m_graphLineRectWidth * 5), y, m_textPaint);
        
        // Also undoes both row translations.
        canvas.restore();
    }

    /**
     * Draws the calcPercent labels with "(%)" as the unit; skipped without data.
     */
    protected void drawLeftPrice(Canvas canvas) {
        if (m_data == null) return;
        
        drawLeftPrice(canvas, "(%)", m_leftPriceList);
    }

    /**
     * Starts from row 0, so it needs at least one row; the range covers all three series so every
     * point fits on the chart.
     */
    private void calcPercent() {
        // 차트의 Min, Max값 구하기
        m_maxPercent = m_data.rowList.get(0).debtRatio;
        m_minPercent = m_maxPercent;
        for (int i=1; i<m_data.rowList.size(); i++) {
            m_maxPercent = Math.max(m_maxPercent, m_data.rowList.get(i).debtRatio);
            m_minPercent = Math.min(m_minPercent, m_data.rowList.get(i).debtRatio);
        }
    
        for (int i=0; i<m_data.rowList.size(); i++) {
            m_maxPercent = Math.max(m_maxPercent, m_data.rowList.get(i).currentDebtRatio);
            m_minPercent = Math.min(m_minPercent, m_data.rowList.get(i).currentDebtRatio);
        }
    
        for (int i=0; i<m_data.rowList.size(); i++) {
            m_maxPercent = Math.max(m_maxPercent, m_data.rowList.get(i).notCurrentDebtRatio);
            m_minPercent = Math.min(m_minPercent, m_data.rowList.get(i).notCurrentDebtRatio);
        }
    
        // 가격 설정
        if (m_maxPercent == m_minPercent) {
            // Flat data: e.g. all values 50 gives max 56 and min still 50, labels "56.0" down to
            // "50.0" in steps of 1.
            m_maxPercent += 6;
            m_leftPriceList.clear();
            for (int i=0; i<7; i++) {
                m_leftPriceList.add(String.valueOf(m_maxPercent - i));
            }
        } else {
            float balance = m_maxPercent - m_minPercent;
            // The digits of the range and of one fifth of it are inspected as strings split at the
            // decimal point.
            String[] balanceStr = String.valueOf(balance).split("[.]");
            // 범위의 1/5 간격을 정수부/소수부로 분리
            String[] splitStr = String.valueOf(balance / 5).split("[.]");
            
            // A step below 1 gives a decimal step and decimal labels.
            if (splitStr[0].compareTo("0") == 0) {
                // 소수 간격
                float new_balance;
                int zeroCount;
    
                // Equal fraction lengths keep the step as is: range 0.75 gives step "0.15", labels
                // with two decimals.
                if (balanceStr[1].length() == splitStr[1].length()) {
                    new_balance = Float.valueOf("0." + splitStr[1]);
                    zeroCount = splitStr[1].length() - 1;
                } else {
                    // 소수부 앞쪽 0의 개수를 세고 첫 유효 자리를 1 올림
                    byte[] rstByteArray = splitStr[1].getBytes();
                    // Counts leading zeros of the fraction and rounds up at the first nonzero
                    // digit: range 0.2 gives step "0.04", one zero, base 0.04, new_balance about
                    // 0.05.
                    for (zeroCount=0; zeroCount<rstByteArray.length && rstByteArray[zeroCount] == '0'; zeroCount++) {}
                    double base = Float.valueOf("0." + splitStr[1].substring(0, zeroCount + 1)).floatValue();
                    new_balance = (float) (base + Math.pow(10, -zeroCount - 1));
                }
    
                // The top rises one step and the bottom sits six steps below, so seven labels
                // cover the range; max 1.0 with step 0.05 gives about 1.05 down to 0.75.
                m_maxPercent += new_balance;
                m_minPercent = m_maxPercent - (new_balance * 6);
    
                m_leftPriceList.clear();
                String format = "%." + (zeroCount + 1) + "f";
                for (int i=0; i<7; i++) {
                    m_leftPriceList.add(String.format(format, (m_maxPercent - (i * new_balance))));
                }
            } else {
                // 큰수
                long new_balance = 0;
                // A whole step is kept: range 60 gives "12.0", so step 12.
                if (splitStr[1].compareTo("0") == 0) {
                    new_balance = Long.valueOf(splitStr[0]);
                } else {
                    // 첫 자리 외에는 0으로 바꾼 뒤 첫 자리를 1 올림
                    byte[]rstByteArray = splitStr[0].getBytes();
                    for(int i=1; i<rstByteArray.length; i++) {
                        rstByteArray[i] = '0';
                    }
                    // Otherwise the integer part is rounded up at its leading digit: step 12.6
                    // gives "10" plus 10, so 20.
                    double base = Long.valueOf(new String(rstByteArray)).longValue();
                    base += Math.pow(10, splitStr[0].length()-1);
                    new_balance = (long)base;
                }

                // The top becomes a step multiple above the integer part of max: 137 with step 20
                // gives 137 / 20 = 6, plus 1, so 140 and bottom 20. For a negative max, truncating
                // division already rounds toward zero: -5 gives 0.
                long left_m_maxPercent = (long)m_maxPercent;
                if (left_m_maxPercent < 0) left_m_maxPercent = left_m_maxPercent / new_balance;
                else left_m_maxPercent = (left_m_maxPercent / new_balance) + 1;
                m_maxPercent = left_m_maxPercent * new_balance;
                m_minPercent = m_maxPercent - (new_balance * 6);
    
                m_leftPriceList.clear();
                for (int i=0; i<7; i++) {
                    // Values are floats, so labels read like "140.0".
                    m_leftPriceList.add(String.valueOf((m_maxPercent - (i * new_balance))));
                }
            }
        }
    }

    public void setChartDataTR79_1(CTR_CI09 data) {
        // Data with a positive count is kept and scaled; otherwise the date axis, lines and left
        // scale are skipped, while the legend still draws.
        if (data != null && data.count > 0) {
            m_data = data;
            calcPercent();
        } else {
            m_data = null;
        }
        
        // Clearing the caches makes the next draw rebuild dates and positions from the new data
        // and scale.
        m_dateList.clear();
        m_datePosList.clear();
        m_debtRatioPosList.clear();
        m_currentDebtRatioPosList.clear();
        m_notCurrentDebtRatioPosList.clear();

        invalidate();
    }
}
