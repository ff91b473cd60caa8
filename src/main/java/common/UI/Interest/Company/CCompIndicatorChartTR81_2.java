/*
 * Draws a yearly-style indicator chart from a CTR_CI11 data set: PSR as filled bars and PBR as a
 * line, both on the left axis, and PER as a line on the right axis, plus a two-row legend and date
 * labels. setChartDataTR81_2 stores the data, runs calcPercent once per axis (left, then right) to
 * fix each range and its seven labels, clears every cached position list and invalidates. The
 * overridden draw methods then rebuild the x and y position lists lazily on the first draw and
 * reuse them until the next data set. Rows are laid out in reverse order, so the last row is
 * leftmost, and every position list uses that same order so equal indices line up.
 */
package common.UI.Interest.Company;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import common.Data.Network.Res.CTR_CI11;

import java.util.ArrayList;

public class CCompIndicatorChartTR81_2  extends CCompChartView {

    /**
     * Null means there is nothing to draw: every data-dependent draw method returns early. It is
     * set only when the incoming data has count > 0.
     */
    private CTR_CI11                    m_data = null;
    /**
     * Seven axis labels, top to bottom, rebuilt by calcPercent for the left axis (PSR and PBR) and
     * the right axis (PER).
     */
    private ArrayList<String> m_leftPriceList = new ArrayList<String>();
    private ArrayList<String> m_rightPriceList = new ArrayList<String>();
    private       ArrayList<String>         m_dateList         = new ArrayList<String>();

    /**
     * X offsets within the date area, filled in drawChartDate; entry i belongs to row size-1-i.
     */
    private       ArrayList<Float>          m_datePosList      = new ArrayList<Float>();
    /**
     * Y offsets from the chart top (0 = axis maximum), one per row in the same reversed order as
     * m_datePosList, filled on first draw and cleared by setChartDataTR81_2.
     */
    ArrayList<Float>          m_perPosList   = new ArrayList<Float>();
    ArrayList<Float>          m_psrPosList   = new ArrayList<Float>();
    ArrayList<Float>          m_pbrPosList   = new ArrayList<Float>();

    private int m_psrColor = Color.rgb(192,224,230);
    private int m_perColor  = Color.rgb(77,184,41);
    private int m_pbrColor  = Color.rgb(42,88,165);
    private int  m_helpTextColor = Color.BLACK;

    private float m_graphLineWidth              = 1f;
    private float m_graphLineRectWidth          = 2f;
    private float m_graphSolidRectWidth = 16f;
    private float m_chartleftPadding        = 20f;

    private float m_helpFontHeight;

    /**
     * Index LEFT_VAL holds the shared PSR/PBR range, index RIGHT_VAL the PER range; after
     * calcPercent max is always greater than min, so the divisions by max - min in the draw
     * methods never hit zero.
     */
    private float[] m_maxPercent = new float[2];
    private float[] m_minPercent = new float[2];

    private int LEFT_VAL = 0;
    private int RIGHT_VAL = 1;

    /**
     * Selects which slot of m_maxPercent/m_minPercent and which label list calcPercent writes.
     */
    private int mIdx = 0;

    /**
     * Y offset of the value zero within the chart area on the left axis scale, recomputed on each
     * drawSolidGraph call.
     */
    private float       m_forinfoZeropos  = 0.f;

    public CCompIndicatorChartTR81_2(Context context) {
        super(context);
        m_leftPriceType = 2;
        m_rightPriceType = 2;
        // Turns the sizes below from density-independent units into pixels once per constructed
        // view.
        adjustDensity();
    }

    public CCompIndicatorChartTR81_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        m_leftPriceType = 2;
        m_rightPriceType = 2;
        adjustDensity();
    }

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
        final int _measuredHeight = getMeasuredHeight();
        final int _paddingBottom = this.getPaddingBottom();

        m_textPaint.setTextSize(m_helpTextSize);
        m_helpFontHeight = m_textPaint.getFontMetrics().bottom - m_textPaint.getFontMetrics().top;
        m_helpRect.bottom = _measuredHeight - _paddingBottom;
        // The legend area sits on the bottom padding and is 3.5 text lines tall: drawHelp skips
        // one line, then draws two legend rows.
        m_helpRect.top = m_helpRect.bottom - (m_helpFontHeight * 3.5f);

        super.computeLayout();
    }

    @Override
    protected void drawChartDate(Canvas canvas) {

        if(m_data == null) {
            return;
        }

        if(m_data.rowList.size() > 0) {
            // Built only once per data set, because setChartDataTR81_2 empties this list.
            if(m_dateList.size() == 0) {
                // The first and last points sit m_chartleftPadding in from each edge; for example,
                // width 300, padding 20 and 5 rows give a gap of 65, so points at 20, 85, 150, 215
                // and 280. The Math.max keeps a single row from dividing by zero and places it at
                // the padding.
                float rowgap = (m_dateRect.width() - m_chartleftPadding * 2) / Math.max(1, m_data.rowList.size() - 1);

                for(int i = (m_data.rowList.size() - 1); i >= 0; i--) {
                    // Puts a slash after the first four characters of the date; a date shorter
                    // than four characters would throw StringIndexOutOfBoundsException.
                    m_dateList.add(m_data.rowList.get(i).date.substring(0, 4) + "/" + m_data.rowList.get(i).date.substring(4) );
                }

                for(int i = 0; i < m_data.rowList.size(); i++) {
                    m_datePosList.add(m_chartleftPadding + ( rowgap * i ));
                }
            }

            drawChartDate(canvas, m_dateList, m_datePosList);
        }
    }

    private void drawSolidGraph(Canvas canvas) {
        if(m_data == null) {
            return;
        }

        canvas.save();
        canvas.translate(  m_chartRect.left , m_chartRect.top );

        // Example: max 4, min -2 and height 300 give 4/6 of 300 = 200 px from the top.
        m_forinfoZeropos  = (m_maxPercent[LEFT_VAL] / (m_maxPercent[LEFT_VAL] -m_minPercent[LEFT_VAL])) * m_chartRect.height();

        if(m_data.rowList.size() > 0) {

            if( m_psrPosList.size() == 0 ) {
                for (int i = m_data.rowList.size() - 1; i >= 0; i--) {
                    // A value at the maximum maps to 0 and one at the minimum to the full height;
                    // with max 6, min 0 and height 300, a PSR of 2 gives 4/6 of 300 = 200.
                    float valPercent = (m_maxPercent[LEFT_VAL] - m_data.rowList.get(i).psr) / (m_maxPercent[LEFT_VAL] - m_minPercent[LEFT_VAL]);
                    m_psrPosList.add(valPercent * m_chartRect.height());
                }
            }
        }

        m_chartPaint.setColor(m_psrColor);
        m_chartPaint.setStrokeWidth(m_graphSolidRectWidth);
        m_chartPaint.setStyle(Paint.Style.FILL);

        // When the whole range is positive, bars grow up from the bottom edge.
        if( m_maxPercent[LEFT_VAL] > 0 && m_minPercent[LEFT_VAL] > 0 ) {
            for( int i = 0; i < m_psrPosList.size() ; i++ ) {
                // m_datePosList must hold at least as many entries as m_psrPosList, which holds
                // when drawChartDate has filled it for the same data.
                canvas.drawRect( m_datePosList.get(i) - ( m_graphSolidRectWidth * 0.5f), m_psrPosList.get(i),
                        m_datePosList.get(i) + ( m_graphSolidRectWidth * 0.5f), m_chartRect.height(), m_chartPaint);
            }
        }
        else if( m_maxPercent[LEFT_VAL] < 0 && m_minPercent[LEFT_VAL] < 0 ) {
            for( int i = 0; i < m_psrPosList.size() ; i++ ) {
                canvas.drawRect( m_datePosList.get(i) - ( m_graphSolidRectWidth * 0.5f), m_psrPosList.get(i),
                        m_datePosList.get(i) + ( m_graphSolidRectWidth * 0.5f), 0, m_chartPaint);
            }
        }
        else {
            for( int i = 0; i < m_psrPosList.size() ; i++ ) {
                canvas.drawRect( m_datePosList.get(i) - ( m_graphSolidRectWidth * 0.5f), m_psrPosList.get(i),
                        m_datePosList.get(i) + ( m_graphSolidRectWidth * 0.5f), m_chartRect.height() - (float) (m_chartRect.height() - m_forinfoZeropos), m_chartPaint);
            }
        }

        canvas.restore();
    }

    private void drawLineGraph(Canvas canvas) {
        if(m_data == null) {
            return;
        }

        canvas.save();
        canvas.translate( m_chartRect.left, m_chartRect.top );

        if(m_data.rowList.size() > 0) {

            if( m_perPosList.size() == 0 ) {
                for (int i = m_data.rowList.size() - 1; i >= 0; i--) {
                    // PER is scaled on the right axis range, unlike the other two series.
                    float valPercent = (m_maxPercent[RIGHT_VAL] - m_data.rowList.get(i).per) / (m_maxPercent[RIGHT_VAL] - m_minPercent[RIGHT_VAL]);
                    m_perPosList.add( valPercent * m_chartRect.height() );
                }
            }

            if( m_pbrPosList.size() == 0 ) {
                for (int i = m_data.rowList.size() - 1; i >= 0; i--) {
                    // PBR shares the left axis scale with the PSR bars.
                    float valPercent = (m_maxPercent[LEFT_VAL] - m_data.rowList.get(i).pbr) / (m_maxPercent[LEFT_VAL] - m_minPercent[LEFT_VAL]);
                    m_pbrPosList.add( valPercent  * m_chartRect.height() );
                }
            }

        }

        m_chartPaint.setStrokeWidth(m_graphLineWidth);

            m_chartPaint.setStyle(Paint.Style.STROKE);
            m_chartPaint.setColor(m_perColor);

            // Taking the shorter length keeps the loop from reading past either list.
            int length = Math.min(m_perPosList.size(), m_datePosList.size());

            for (int i = 0; i < length; i++) {
                m_chartPaint.setStyle(Paint.Style.STROKE);

                // Each point joins its right-hand neighbour, so the last point draws only its
                // marker.
                if (i < (length - 1)) {
                    canvas.drawLine(m_datePosList.get(i), m_perPosList.get(i), m_datePosList.get(i + 1), m_perPosList.get(i + 1), m_chartPaint);
                }

                m_chartPaint.setStyle(Paint.Style.FILL);
                // Square marker of side 2 × m_graphLineRectWidth centred on the point.
                canvas.drawRect(m_datePosList.get(i) - m_graphLineRectWidth, m_perPosList.get(i) - m_graphLineRectWidth, m_datePosList.get(i) + m_graphLineRectWidth, m_perPosList.get(i) + m_graphLineRectWidth, m_chartPaint);
            }

            m_chartPaint.setColor(m_pbrColor);
            length = Math.min(m_pbrPosList.size(), m_datePosList.size());

            for (int i = 0; i < length; i++) {
                m_chartPaint.setStyle(Paint.Style.STROKE);

                if (i < (length - 1)) {
                    canvas.drawLine(m_datePosList.get(i), m_pbrPosList.get(i), m_datePosList.get(i + 1), m_pbrPosList.get(i + 1), m_chartPaint);
                }

                m_chartPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(m_datePosList.get(i) - m_graphLineRectWidth, m_pbrPosList.get(i) - m_graphLineRectWidth, m_datePosList.get(i) + m_graphLineRectWidth, m_pbrPosList.get(i) + m_graphLineRectWidth, m_chartPaint);
            }

        canvas.restore();
    }

    @Override
    protected void drawChartMain(Canvas canvas) {
        drawSolidGraph(canvas);
        drawLineGraph(canvas);
    }

    @Override
    protected void drawHelp(Canvas canvas) {
        canvas.save();
        canvas.translate( m_helpRect.left, m_helpRect.top );
        m_textPaint.setColor(m_helpTextColor);
        m_textPaint.setTextSize(m_helpTextSize);

        m_chartPaint.setStrokeWidth(m_graphLineWidth);

        // Each legend half is sized from the widest label, "PER(우)", plus room for the marker; the
        // leftover half-width gap is split to centre the entries.
        float psrboxwidth = m_textPaint.measureText("PER(우)") + ( m_graphLineRectWidth * 3 );
        float psrgapwidth = (m_helpRect.width() / 2) - psrboxwidth;
        float perposx = psrboxwidth + psrgapwidth / 2;
        // The text size serves as the baseline offset inside each legend row.
        float top = m_textPaint.getTextSize();

        // The first shift leaves one blank line, so the two legend rows fill lines two and three
        // of the help area.
        canvas.translate(0f, m_helpFontHeight);
        m_chartPaint.setColor(m_psrColor);
        m_chartPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(  (psrgapwidth / 2 ) + ( m_graphLineRectWidth * 0.5f) , m_helpFontHeight * 0.5f - m_graphLineRectWidth, (psrgapwidth / 2) + ( m_graphLineRectWidth * 2.5f) , m_helpFontHeight * 0.5f + m_graphLineRectWidth, m_chartPaint );

        canvas.drawText("PSR", (psrgapwidth / 2) + ( m_graphLineRectWidth * 5.f), top, m_textPaint);

        m_chartPaint.setColor(m_perColor);
        m_chartPaint.setStyle(Paint.Style.STROKE);
        // The PER entry starts perposx to the right of the PSR entry, in the other half of the
        // legend.
        canvas.drawLine(  (psrgapwidth / 2) + perposx, m_helpFontHeight * 0.5f, (psrgapwidth / 2) + perposx + ( m_graphLineRectWidth * 3.f) , m_helpFontHeight * 0.5f, m_chartPaint );

        m_chartPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(  (psrgapwidth / 2) + perposx + ( m_graphLineRectWidth * 0.5f) , m_helpFontHeight * 0.5f - m_graphLineRectWidth, (psrgapwidth / 2) + perposx + ( m_graphLineRectWidth * 2.5f) , m_helpFontHeight * 0.5f + m_graphLineRectWidth, m_chartPaint );

        canvas.drawText("PER(우)", (psrgapwidth / 2) + perposx + ( m_graphLineRectWidth * 5.f) , top, m_textPaint);

        // Moves down one line for the second row, which holds only PBR.
        canvas.translate(0f, m_helpFontHeight);
        m_chartPaint.setColor(m_pbrColor);
        m_chartPaint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(  (psrgapwidth / 2), m_helpFontHeight * 0.5f, (psrgapwidth / 2) + ( m_graphLineRectWidth * 3.f) , m_helpFontHeight * 0.5f, m_chartPaint  );
        m_chartPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(  (psrgapwidth / 2) + ( m_graphLineRectWidth * 0.5f) , m_helpFontHeight * 0.5f - m_graphLineRectWidth, (psrgapwidth / 2) + ( m_graphLineRectWidth * 2.5f) , m_helpFontHeight * 0.5f + m_graphLineRectWidth, m_chartPaint );

        canvas.drawText("PBR", (psrgapwidth / 2) + ( m_graphLineRectWidth * 5.f) , top, m_textPaint);

        canvas.restore();
    }

    @Override
    protected void drawLeftPrice(Canvas canvas) {
        if(m_data == null) {
            return;
        }
        // Both axes are labelled with the unit "(X)" and the label lists from calcPercent.
        drawLeftPrice( canvas, "(X)" , m_leftPriceList );
    }

    @Override
    protected void drawRightPrice(Canvas canvas) {
        if(m_data == null) {
            return;
        }
        drawRightPrice( canvas, "(X)" , m_rightPriceList );
    }


    // Finds the value range for the current axis and rounds it to a step so that seven labels fit.
    private void calcPercent()
    {
        // The left axis must fit both PSR and PBR, so it scans both series; row 0 is read first,
        // so rowList must not be empty.
        if(mIdx == LEFT_VAL) {
            m_maxPercent[mIdx] = m_data.rowList.get(0).psr;
            m_minPercent[mIdx] = m_maxPercent[mIdx];

            for (int i = 1; i < m_data.rowList.size(); i++) {
                m_maxPercent[mIdx] = Math.max(m_maxPercent[mIdx], m_data.rowList.get(i).psr);
                m_minPercent[mIdx] = Math.min(m_minPercent[mIdx], m_data.rowList.get(i).psr);
            }

            for (int i = 0; i < m_data.rowList.size(); i++) {
                m_maxPercent[mIdx] = Math.max(m_maxPercent[mIdx], m_data.rowList.get(i).pbr);
                m_minPercent[mIdx] = Math.min(m_minPercent[mIdx], m_data.rowList.get(i).pbr);
            }
        }
        else {
            m_maxPercent[mIdx] = m_data.rowList.get(0).per;
            m_minPercent[mIdx] = m_maxPercent[mIdx];

            for (int i = 1; i < m_data.rowList.size(); i++) {
                m_maxPercent[mIdx] = Math.max(m_maxPercent[mIdx], m_data.rowList.get(i).per);
                m_minPercent[mIdx] = Math.min(m_minPercent[mIdx], m_data.rowList.get(i).per);
            }
        }

        // A flat series gets a range of 6 above its value and labels in steps of 1, e.g. 2 gives
        // labels 8, 7, …, 2, with min left at 2.
        if( m_maxPercent[mIdx] == m_minPercent[mIdx] ) {
            m_maxPercent[mIdx] += 6.0f;

            if(mIdx == LEFT_VAL) {
                m_leftPriceList.clear();

                for (int i = 0; i < 7; i++) {
                    m_leftPriceList.add(String.valueOf(m_maxPercent[mIdx] - i));
                }
            }
            else {
                m_rightPriceList.clear();

                for (int i = 0; i < 7; i++) {
                    m_rightPriceList.add(String.valueOf(m_maxPercent[mIdx] - i));
                }
            }
        }
        else {
            // The step is derived from the decimal text of range/5, then rounded up so that six
            // steps cover the range.
            float diffval = m_maxPercent[mIdx] - m_minPercent[mIdx];
            String[] arrdigit = String.valueOf(diffval).split("[.]");
            String[] arrdigit2 = String.valueOf(diffval / 5.0f).split("[.]");

            long baseval = 0;

            // A step below 1 (integer part "0") is found from its fraction digits and keeps cal +
            // 1 decimals in the labels.
            if(arrdigit2[0].compareTo("0") == 0) {

                int cal = 0;

                float baseval_f = 0;

                // When both fractions have equal length, the step is used as is: range 0.35 gives
                // step 0.07, cal 1 and labels formatted "%.2f".
                if (arrdigit[1].length() == arrdigit2[1].length()) {
                    baseval_f = Float.valueOf("0." + arrdigit2[1]);
                    cal = arrdigit2[1].length() - 1;
                } else {
                    byte[] bytedigit2 = arrdigit2[1].getBytes();

                    // skip leading zeros of the fraction
                    while (cal < bytedigit2.length && bytedigit2[cal] == 0x30) {
                        cal++;
                    }
                    // Keeps the fraction digits through the first non-zero one and adds one unit
                    // there: "035" gives cal 1, 0.03 + 0.01 = 0.04; range 1.2 gives 0.24 and a
                    // step of about 0.3.
                    baseval_f = (float) (Float.valueOf("0." + arrdigit2[1].substring(0, cal + 1)) + Math.pow(10, -(cal + 1)));
                }

                // The top is raised by one step and the bottom set six steps below, so the seven
                // labels fall exactly on the gridlines.
                m_maxPercent[mIdx] += baseval_f;
                m_minPercent[mIdx] = m_maxPercent[mIdx] - (baseval_f * 6.0f);

                if(mIdx == LEFT_VAL) {
                    m_leftPriceList.clear();
                    for (int i = 0; i < 7; i++) {
                        m_leftPriceList.add(String.format("%." + (cal + 1) + "f", m_maxPercent[mIdx] - (baseval_f * i)));
                    }
                }
                else {
                    m_rightPriceList.clear();
                    for (int i = 0; i < 7; i++) {
                        m_rightPriceList.add(String.format("%." + (cal + 1) + "f", m_maxPercent[mIdx] - (baseval_f * i)));
                    }
                }
            }
            else {
                if (arrdigit2[1].compareTo("0") == 0) {
                    // An exact whole step is used unchanged, e.g. range 35 gives 7.
                    baseval = Long.valueOf(arrdigit2[0]);
                } else {
                    byte[] bytedigit2 = arrdigit2[0].getBytes();

                    for (int i = 1; i < bytedigit2.length; i++) {
                        // Keeps the leading digit, sets the other digits to '0' and adds one unit
                        // of that place: 7.4 gives 8, and 12.3 gives 20.
                        bytedigit2[i] = 0x30;
                    }
                    baseval = (long) (Long.valueOf(new String(bytedigit2)) + Math.pow(10, arrdigit2[0].length() - 1));
                }

                long highval = (long)m_maxPercent[mIdx];

                // Integer division truncates toward zero, so a negative maximum is rounded up to a
                // multiple of the step, e.g. -13 with step 8 gives -8. A positive maximum goes to
                // the next multiple above: 40 with step 8 gives 48.
                if (highval < 0) {
                    highval = (highval / baseval) * baseval;
                } else {
                    highval = ((highval / baseval) + 1) * baseval;
                }

                m_maxPercent[mIdx] = highval;
                // With max 48 and step 8 the bottom is 0 and the labels are 48, 40, …, 0.
                m_minPercent[mIdx] = m_maxPercent[mIdx] - (baseval * 6);

                if(mIdx == LEFT_VAL) {
                    m_leftPriceList.clear();
                    for (int i = 0; i < 7; i++) {
                        m_leftPriceList.add(String.valueOf(m_maxPercent[mIdx] - (i * baseval)));
                    }
                }
                else {
                    m_rightPriceList.clear();
                    for (int i = 0; i < 7; i++) {
                        m_rightPriceList.add(String.valueOf(m_maxPercent[mIdx] - (i * baseval)));
                    }
                }
            }
        }
    }

    public void setChartDataTR81_2(CTR_CI11 data) {
        // Ranges are computed only for non-empty data: the left axis first, then the right, each
        // through mIdx.
        if(data != null && data.count > 0) {
            m_data = data;

            mIdx = LEFT_VAL;
            calcPercent();

            mIdx = RIGHT_VAL;
            calcPercent();
        }
        else {
            m_data = null;
        }

        // The caches are cleared even when the data is rejected, so the next draw recomputes
        // positions from the new ranges or draws nothing.
        m_dateList.clear();
        m_datePosList.clear();
        m_psrPosList.clear();
        m_pbrPosList.clear();
        m_perPosList.clear();

        invalidate();
    }
}
