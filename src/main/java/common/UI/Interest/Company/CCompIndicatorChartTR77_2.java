/*
 * Draws a company indicator chart with net profit as filled bars on one value scale and ROA, ROE
 * and ROIC as marked line series on a shared percent scale, plus a two-row legend underneath.
 * setChartDataTR77_2 stores the rows, derives both axis ranges and their seven tick labels through
 * calcPercent and calcPrice, then clears every cached coordinate list and invalidates. On the next
 * draw, drawChartDate fills the x positions, and drawSolidGraph and drawLineGraph map values to y
 * offsets within the chart height. Those offsets stay cached until new data or a new layout clears
 * them. Rows are cached last to first, so the last row is plotted leftmost. The net profit labels
 * appear on the left axis and the percent labels on the right.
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

/**
 * TR_CI07
 * 기업평가지표
 *
 * @class CCompIndicatorChartTR77_2
 */
public class CCompIndicatorChartTR77_2 extends CCompChartView {

    /**
     * 재무양 데이터
     */
    private CTR_CI07 m_data = null;

    /**
     * 좌측 가격 텍스트 리스트
     */
    private ArrayList<String> m_leftPriceList = new ArrayList<>();

    /**
     * 우측 가격 텍스트 리스트
     */
    private ArrayList<String> m_rightPriceList = new ArrayList<>();

    /**
     * 날짜 리스트
     */
    private ArrayList<String> m_dateList = new ArrayList<>();

    /**
     * 날짜 좌표 리스트
     */
    private ArrayList<Float> m_datePosList = new ArrayList<>();

    /**
     * 당기순이익 좌표 리스트
     */
    ArrayList<Float> m_netProfitPosList = new ArrayList<>();
    /**
     * ROA 좌표 리스트
     */
    ArrayList<Float> m_ROAPosList = new ArrayList<>();
    /**
     * ROE 좌표 리스트
     */
    ArrayList<Float> m_ROEPosList = new ArrayList<>();
    /**
     * ROIC 좌표 리스트
     */
    ArrayList<Float> m_ROICPosList = new ArrayList<>();

    /**
     * 당기순이익 색상
     */
    private int m_netProfitColor = Color.rgb(192, 224, 230);
    /**
     * ROA 색상
     */
    private int m_ROAColor = Color.rgb(77, 184, 41);
    /**
     * ROE 색상
     */
    private int m_ROEColor = Color.rgb(42, 88, 165);
    /**
     * ROIC 색상
     */
    private int m_ROICColor = Color.rgb(198, 48, 27);
    /**
     * 도움말 색상
     */
    private int m_helpTextColor = Color.BLACK;
    /**
     * 그래프 선 굵기값
     */
    private float m_graphLineWidth = 1.0f;
    /**
     * 그래프 선이 겹치는 사각형 너비길이값
     */
    private float m_graphLineRectWidth = 2.0f;

    /**
     * 그래프 막대 사각형 너비길이값
     */
    private float m_graphSolidRectWidth = 16.0f;
    /**
     * 재무양표시창 왼쪽 및 오른쪽 여백값(수자는 밀도에 따라 배률된다.)
     */
    private float m_chartleftPadding = 20.0f;

    /**
     * 도움말 폭자높이
     */
    private float m_helpFontHeight;

    /**
     * 가격의 최대값
     */
    private double m_maxPrice;
    /**
     * 가격의 최소값
     */
    private double m_minPrice;

    /**
     * 퍼센트의 최대값
     */
    private float m_maxPercent;
    /**
     * 퍼센트의 최소값
     */
    private float m_minPercent;

    /**
     * 가로선의 처음위치값(당기순이익차트를 배치하기 위한 가로선의 위치값)
     */
    private float m_forinfoZeropos = 0;

    /**
     * 재무양표시창생성자
     *
     * @param context
     */
    public CCompIndicatorChartTR77_2(Context context) {
        super(context);
        this.m_leftPriceType = 1;
        this.m_rightPriceType = 2;
        // Scales the widths and padding by density once per instance; each further call would
        // multiply them by the density again.
        adjustDensity();
    }

    /**
     * Same setup as the single-argument constructor; this is the form Android uses when the view
     * is inflated from layout XML.
     */
    public CCompIndicatorChartTR77_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.m_leftPriceType = 1;
        this.m_rightPriceType = 2;
        adjustDensity();
    }

    /**
     * 밀도에 따라 현시용 초기값들을 조절한다.
     */
    @Override
    protected void adjustDensity() {
        super.adjustDensity();

        // The four sizes are given in density-independent units and become pixels here, e.g. a
        // padding of 20 at density 2 becomes 40 px.
        this.m_graphLineWidth *= m_density;
        this.m_graphLineRectWidth *= m_density;
        this.m_graphSolidRectWidth *= m_density;
        this.m_chartleftPadding *= m_density;
    }

    /**
     * 재무양표시창의 뼈대를 계산한다.
     */
    @Override
    protected void computeLayout() {
        int height = getMeasuredHeight();
        int paddingBottom = getPaddingBottom();

        // The help text size is applied before the font metrics are read, because the metrics
        // follow the paint's current size.
        m_textPaint.setTextSize(m_helpTextSize);
        m_helpFontHeight = m_textPaint.getFontMetrics().bottom - m_textPaint.getFontMetrics().top;
        // Reserves a band 3.5 font heights tall at the bottom, inside the bottom padding, for the
        // legend that drawHelp draws. It is set before the parent's layout is computed.
        m_helpRect.bottom = height - paddingBottom;
        m_helpRect.top = m_helpRect.bottom - m_helpFontHeight * 3.5f;

        super.computeLayout();

        // Cached labels and coordinates depend on the rectangles just computed, so they are
        // dropped here and rebuilt on the next draw.
        m_dateList.clear();
        m_datePosList.clear();
        m_netProfitPosList.clear();
        m_ROAPosList.clear();
        m_ROEPosList.clear();
        m_ROICPosList.clear();
    }

    /**
     * 재무양표시창의 x축을 그린다.
     */
    @Override
    protected void drawChartDate(Canvas canvas) {
        // setChartDataTR77_2 leaves m_data null for null or empty input, and in that case no axis
        // is drawn.
        if (m_data == null) {
            return;
        }

        if (m_data.rowList.size() > 0) {
            if (m_dateList.size() == 0) {
                // Spreads the points evenly between the side paddings, e.g. width 300, padding 20,
                // 6 rows gives (300 - 40) / 5 = 52 px apart. The date and position lists are
                // filled only while empty, so they stay cached until setChartDataTR77_2 or
                // computeLayout clears them.
                float deltaPos = (m_dateRect.width() - m_chartleftPadding * 2) / Math.max(1, m_data.rowList.size() - 1);
                for (int i = m_data.rowList.size() - 1; i >= 0; i--) {
                    // Each label is the first four characters of the row's date, a slash, then the
                    // rest. A date shorter than four characters makes substring throw.
                    m_dateList.add(m_data.rowList.get(i).date.substring(0, 4) + "/" + m_data.rowList.get(i).date.substring(4));
                }
                // Positions run left to right from the padding, so index 0 pairs with the last
                // row, matching the reversed label order.
                for (int i = 0; i < m_data.rowList.size(); i++) {
                    m_datePosList.add(m_chartleftPadding + deltaPos * i);
                }
            }

            drawChartDate(canvas, m_dateList, m_datePosList);
        }
    }

    /**
     * 차트의 주막대그림을 그린다.(당기순이익)
     *
     * @param canvas
     */
    private void drawSolidGraph(Canvas canvas) {
        if (m_data == null) {
            return;
        }

        // Coordinates below are offsets from the chart rectangle's top-left corner; the restore at
        // the end undoes this translation.
        canvas.save();
        canvas.translate(m_chartRect.left, m_chartRect.top);

        // The zero line lies at the share of the range above zero times the height. With the
        // calcPrice range of 1344 to -672 this is 1344 / 2016, two thirds of the height. calcPrice
        // never leaves max equal to min, so the division has a nonzero divisor.
        m_forinfoZeropos = (float) (m_maxPrice / (m_maxPrice - m_minPrice)) * m_chartRect.height();
        // Bar tops are cached in reversed row order so that index i lines up with m_datePosList
        // index i.
        if (m_data.rowList.size() > 0 && m_netProfitPosList.size() == 0) {
            for (int i = m_data.rowList.size() - 1; i >= 0; i--) {
                // 최대값을 위쪽 끝, 최소값을 아래쪽 끝으로 하는 y 좌표
                float pos = (float) ((m_maxPrice - m_data.rowList.get(i).netProfit) / (m_maxPrice - m_minPrice));
                m_netProfitPosList.add(pos * m_chartRect.height());
            }
        }

        m_chartPaint.setColor(m_netProfitColor);
        m_chartPaint.setStrokeWidth(m_graphSolidRectWidth);
        m_chartPaint.setStyle(Paint.Style.FILL);
        // Bars run from the value down to the bottom when the whole range is positive, and up to
        // the top when it is wholly negative. Otherwise they run to the zero line, which includes
        // a range with a bound of exactly 0. Each x is read from m_datePosList by the same index,
        // so drawChartDate must already have filled it in this draw.
        if(m_maxPrice > 0 && m_minPrice > 0) {
            for (int i = 0; i < m_netProfitPosList.size(); i++) {
                canvas.drawRect(m_datePosList.get(i) - m_graphSolidRectWidth * 0.5f,//사각형왼쪽윗좌표.x
                        m_netProfitPosList.get(i),//y
                        m_datePosList.get(i) + m_graphSolidRectWidth * 0.5f,//오른쪽아래좌표.x
                        m_chartRect.height(),//y
                        m_chartPaint);
            }
        }else if(m_maxPrice < 0 && m_minPrice < 0){
            for (int i = 0; i < m_netProfitPosList.size(); i++) {
                canvas.drawRect(m_datePosList.get(i) - m_graphSolidRectWidth * 0.5f,//사각형왼쪽윗좌표.x
                        m_netProfitPosList.get(i),//y
                        m_datePosList.get(i) + m_graphSolidRectWidth * 0.5f,//오른쪽아래좌표.x
                        0, //사각형오른쪽아래좌표.y
                        m_chartPaint);
            }
        }else{
            // height - (height - m_forinfoZeropos) reduces to m_forinfoZeropos, so each bar spans
            // between its value and the zero line.
            for (int i = 0; i < m_netProfitPosList.size(); i++) {
                canvas.drawRect(m_datePosList.get(i) - m_graphSolidRectWidth * 0.5f,//사각형왼쪽윗좌표.x
                        m_netProfitPosList.get(i),//y
                        m_datePosList.get(i) + m_graphSolidRectWidth * 0.5f,//오른쪽아래좌표.x
                        m_chartRect.height() - (m_chartRect.height() - m_forinfoZeropos),//사각형오른쪽아래좌표.y
                        m_chartPaint);
            }
        }
        canvas.restore();
    }

    /**
     * 차트의 선그래프그림을 그린다.(ROA, ROE, ROIC)
     *
     * @param canvas
     */
    private void drawLineGraph(Canvas canvas) {
        if (m_data == null) {
            return;
        }

        canvas.save();
        canvas.translate(m_chartRect.left, m_chartRect.top);

        // Each series maps to y by (maxPercent - value) / (maxPercent - minPercent) times the
        // height, putting maxPercent at the top and minPercent at the bottom. For example, with a
        // range of -10 to 50 an ROA of 20 sits at half the height.
        if (m_data.rowList.size() > 0 && m_ROAPosList.size() == 0) {//ROA정보
            for (int i = m_data.rowList.size() - 1; i >= 0; i--) {
                float pos = (float) (m_maxPercent - m_data.rowList.get(i).roa) / (m_maxPercent - m_minPercent);
                m_ROAPosList.add(pos * m_chartRect.height());
            }
        }

        if (m_data.rowList.size() > 0 && m_ROEPosList.size() == 0) {//ROE정보
            for (int i = m_data.rowList.size() - 1; i >= 0; i--) {
                float pos = (float) (m_maxPercent - m_data.rowList.get(i).roe) / (m_maxPercent - m_minPercent);
                m_ROEPosList.add(pos * m_chartRect.height());
            }
        }

        if (m_data.rowList.size() > 0 && m_ROICPosList.size() == 0) {//ROIC정보
            for (int i = m_data.rowList.size() - 1; i >= 0; i--) {
                float pos = (float) (m_maxPercent - m_data.rowList.get(i).roic) / (m_maxPercent - m_minPercent);
                m_ROICPosList.add(pos * m_chartRect.height());
            }
        }

        // The stroke width is set once and shared by all three series; only the color and style
        // change between them.
        m_chartPaint.setColor(m_ROAColor);
        m_chartPaint.setStrokeWidth(m_graphLineWidth);
        m_chartPaint.setStyle(Paint.Style.STROKE);
        for (int i = 0; i < m_ROAPosList.size(); i++) {//ROA
            // The style switches for every point: STROKE for the segment to the next point, FILL
            // for a square marker twice m_graphLineRectWidth wide. The last point therefore gets a
            // marker but no segment.
            m_chartPaint.setStyle(Paint.Style.STROKE);
            if (i < m_ROAPosList.size() - 1) {
                canvas.drawLine(m_datePosList.get(i), m_ROAPosList.get(i), m_datePosList.get(i + 1), m_ROAPosList.get(i + 1), m_chartPaint);
            }

            m_chartPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(m_datePosList.get(i) - m_graphLineRectWidth,
                    m_ROAPosList.get(i) - m_graphLineRectWidth,
                    m_datePosList.get(i) + m_graphLineRectWidth,
                    m_ROAPosList.get(i) + m_graphLineRectWidth, m_chartPaint);
        }

        // ROE repeats the ROA pattern with its own color and cached positions.
        m_chartPaint.setColor(m_ROEColor);
        for (int i = 0; i < m_ROEPosList.size(); i++) {//ROE
            m_chartPaint.setStyle(Paint.Style.STROKE);
            if (i < m_ROEPosList.size() - 1) {
                canvas.drawLine(m_datePosList.get(i), m_ROEPosList.get(i), m_datePosList.get(i + 1), m_ROEPosList.get(i + 1), m_chartPaint);
            }

            m_chartPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(m_datePosList.get(i) - m_graphLineRectWidth,
                    m_ROEPosList.get(i) - m_graphLineRectWidth,
                    m_datePosList.get(i) + m_graphLineRectWidth,
                    m_ROEPosList.get(i) + m_graphLineRectWidth, m_chartPaint);
        }

        // ROIC repeats the same pattern; its markers are drawn last and so end up on top.
        m_chartPaint.setColor(m_ROICColor);
        for (int i = 0; i < m_ROICPosList.size(); i++) {//ROIC
            m_chartPaint.setStyle(Paint.Style.STROKE);
            if (i < m_ROICPosList.size() - 1) {
                canvas.drawLine(m_datePosList.get(i), m_ROICPosList.get(i), m_datePosList.get(i + 1), m_ROICPosList.get(i + 1), m_chartPaint);
            }

            m_chartPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(m_datePosList.get(i) - m_graphLineRectWidth,
                    m_ROICPosList.get(i) - m_graphLineRectWidth,
                    m_datePosList.get(i) + m_graphLineRectWidth,
                    m_ROICPosList.get(i) + m_graphLineRectWidth, m_chartPaint);
        }

        canvas.restore();
    }

    /**
     * 나타난 차트를 그린다.
     * @param canvas
     */
    @Override
    protected void drawChartMain(Canvas canvas) {
        // Bars are drawn first so that the percent lines and markers stay visible over them.
        drawSolidGraph(canvas);
        drawLineGraph(canvas);
    }

    /**
     * 차트표식을 그린다.
     * @param canvas
     */
    @Override
    protected void drawHelp(Canvas canvas) {
        canvas.save();
        canvas.translate(m_helpRect.left, m_helpRect.top);
        m_textPaint.setColor(m_helpTextColor);
        m_textPaint.setTextSize(m_helpTextSize);
        m_chartPaint.setStrokeWidth(m_graphLineWidth);

        // Column width is the net profit label's width plus three marker widths, which leaves room
        // for the swatch in front of the text.
        float sepWidth = m_textPaint.measureText("당기순이익(우)") + m_graphLineRectWidth * 3;
        // startX centers one column in the left half of the legend. The second column starts at
        // startX + ishureStart = 2 * startX + sepWidth, which is exactly half the width. For
        // example, width 400 and sepWidth 100 give startX 50 and a second column at 200.
        float startX = (m_helpRect.width() / 2 - sepWidth)/2;
        float ishureStart = (sepWidth + startX);
        // Text baselines sit one text size below each row's top, while swatches are centered at
        // half the font height.
        float xPos = m_textPaint.getTextSize();
        // The first row begins one font height down, so that band of the 3.5-height legend area
        // stays empty above the two rows.
        canvas.translate(0, m_helpFontHeight);
        {
            // The net profit entry uses only a filled square, like the bars; the other three
            // entries draw a line with a marker.
            m_chartPaint.setColor(m_netProfitColor);
            m_chartPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(startX+m_graphLineRectWidth * 0.5f,//왼 x
                    m_helpFontHeight * 0.5f - m_graphLineRectWidth,//y
                    startX+m_graphLineRectWidth * 2.5f,//오른 x
                    m_helpFontHeight * 0.5f + m_graphLineRectWidth,//y
                    m_chartPaint);

            // Each label starts five marker widths after its column's start, clear of the swatch.
            canvas.drawText("당기순이익(우)", startX+m_graphLineRectWidth * 5, xPos, m_textPaint);

        }
        {
            m_chartPaint.setColor(m_ROAColor);
            m_chartPaint.setStyle(Paint.Style.STROKE);
            canvas.drawLine(startX+ishureStart,m_helpFontHeight * 0.5f ,startX+m_graphLineRectWidth * 3 + ishureStart, m_helpFontHeight * 0.5f ,m_chartPaint);
            m_chartPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(ishureStart+startX+m_graphLineRectWidth * 0.5f,
                    m_helpFontHeight * 0.5f - m_graphLineRectWidth,//y
                    ishureStart+startX+m_graphLineRectWidth * 2.5f,//오른 x
                    m_helpFontHeight * 0.5f + m_graphLineRectWidth,//y
                    m_chartPaint);
            canvas.drawText("ROA", m_graphLineRectWidth * 5 + startX + ishureStart, xPos, m_textPaint);
        }

        // Moves down one more font height for the second row, which holds ROE and ROIC.
        canvas.translate(0, m_helpFontHeight);
        {
            m_chartPaint.setColor(m_ROEColor);
            m_chartPaint.setStyle(Paint.Style.STROKE);
            canvas.drawLine(startX,m_helpFontHeight * 0.5f ,startX + m_graphLineRectWidth * 3, m_helpFontHeight * 0.5f,m_chartPaint);
            m_chartPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(startX+m_graphLineRectWidth * 0.5f,
                    m_helpFontHeight * 0.5f - m_graphLineRectWidth,//y
                    startX+m_graphLineRectWidth * 2.5f,//오른 x
                    m_helpFontHeight * 0.5f + m_graphLineRectWidth,//y
                    m_chartPaint);

            canvas.drawText("ROE", m_graphLineRectWidth * 5 + startX, xPos, m_textPaint);
        }
        {
            m_chartPaint.setColor(m_ROICColor);
            m_chartPaint.setStyle(Paint.Style.STROKE);
            canvas.drawLine(ishureStart+startX,m_helpFontHeight*0.5f, startX + m_graphLineRectWidth * 3 + ishureStart, m_helpFontHeight*0.5f,m_chartPaint);
            m_chartPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(ishureStart+m_graphLineRectWidth * 0.5f + startX,
                    m_helpFontHeight * 0.5f - m_graphLineRectWidth,//y
                    ishureStart+m_graphLineRectWidth * 2.5f + startX,//오른 x
                    m_helpFontHeight * 0.5f + m_graphLineRectWidth,//y
                    m_chartPaint);
            canvas.drawText("ROIC", startX +m_graphLineRectWidth * 5 + ishureStart, xPos, m_textPaint);
        }

        canvas.restore();
    }

    /**
     * 가로선의 왼쪽 가격값을 그린다.(당기순이익)
     * @param canvas
     */
    @Override
    protected void drawLeftPrice(Canvas canvas) {
        if (m_data == null) {
            return;
        }

        // The left axis shows the net profit labels kept in m_rightPriceList, with the unit string
        // "(억원)".
        drawLeftPrice(canvas, "(억원)", m_rightPriceList);
    }

    /**
     * 가로선의 오른쪽 가격값을 그린다.(백분률)
     * @param canvas
     */
    @Override
    protected void drawRightPrice(Canvas canvas) {
      if (m_data == null) {
            return;
        }

        // The right axis shows the percent labels kept in m_leftPriceList.
        drawRightPrice(canvas, "(%)", m_leftPriceList);
    }

    /**
     * 백분률의 최대값, 최소값, 가격표의 값들을 계산한다.
     */
    private void calcPercent() {
        // 최대, 최소 백분률
        m_maxPercent = m_data.rowList.get(0).roa;
        // Reads row 0, so at least one row is required. The range starts at the first ROA and is
        // widened by every ROA, ROE and ROIC value.
        m_minPercent = m_maxPercent;

        for (int i = 1; i < m_data.rowList.size(); i++) {
            m_maxPercent = Math.max(m_maxPercent, m_data.rowList.get(i).roa);
            m_minPercent = Math.min(m_minPercent, m_data.rowList.get(i).roa);
        }

        for (int i = 0; i < m_data.rowList.size(); i++) {
            m_maxPercent = Math.max(m_maxPercent, m_data.rowList.get(i).roe);
            m_minPercent = Math.min(m_minPercent, m_data.rowList.get(i).roe);
        }

        for (int i = 0; i < m_data.rowList.size(); i++) {
            m_maxPercent = Math.max(m_maxPercent, m_data.rowList.get(i).roic);
            m_minPercent = Math.min(m_minPercent, m_data.rowList.get(i).roic);
        }

        // 가격표렬(왼쪽)목록작성
        if (m_maxPercent == m_minPercent) {
            // A flat range is raised by 6 so the seven labels step by 1, and min keeps its old
            // value, which equals max - 6. For example, all values at 5 give the labels 11.0 down
            // to 5.0.
            m_maxPercent += 6;
            m_leftPriceList.clear();
            for (int i = 0; i < 7; i++) {
                m_leftPriceList.add(String.valueOf(m_maxPercent - i));
            }
        } else {
            // Otherwise the step is range / 5 rounded up at its leading digit, read from the
            // decimal text of the float.
            float deltaPercent = m_maxPercent - m_minPercent;
            String deltaStr = String.valueOf(deltaPercent);
            String[] deltas = deltaStr.split("[.]");
            String deltaRowStr = String.valueOf(deltaPercent / 5);
            String[] deltaRows = deltaRowStr.split("[.]");

            // An integer part of "0" means the step is below 1.
            if (deltaRows[0].compareTo("0") == 0) {
                // 간격의 정수부가 0인 경우

                float deltaLine = 0;
                int lineNum = 0;
                // When range and range / 5 have the same number of fraction digits, the fraction
                // of range / 5 is used as the step unchanged, and the labels get one decimal.
                if (deltas[1].length() == deltaRows[1].length()) {
                    deltaLine = Float.valueOf("0." + deltaRows[1]);
                } else {
                    // Otherwise the step is rounded up at the first nonzero fraction digit. A
                    // fraction of "012" gives lineNum 1, f = 0.01 and a step of 0.02, and lineNum
                    // + 1 sets the number of decimals in the labels.
                    byte bts[] = deltaRows[1].getBytes();
                    for (lineNum = 0; lineNum < bts.length; lineNum++) {
                        if (bts[lineNum] != 0x30) {
                            break;
                        }
                    }

                    float f = Float.valueOf("0." + deltaRows[1].substring(0, lineNum + 1));
                    deltaLine = (float) (f + Math.pow(10, -1 - lineNum));
                }

                // Max is raised by one step without snapping to a grid, and min is placed six
                // steps below it, which gives seven labels.
                m_maxPercent = m_maxPercent + deltaLine;
                m_minPercent = m_maxPercent - 6 * deltaLine;
                m_leftPriceList.clear();
                for (int i = 0; i < 7; i++) {
                    m_leftPriceList.add(String.format("%." + (lineNum + 1) + "f", m_maxPercent - i * deltaLine));
                }
            } else {
                long deltaLine = 0;
                // An integral range / 5 is used as the step as it is. Otherwise the leading digit
                // is kept, the rest is zeroed and one unit of that digit is added, so 9.46 gives
                // 10 and 23.4 gives 30.
                if (deltaRows[1].compareTo("0") == 0) {
                    deltaLine = Long.valueOf(deltaRows[0]);
                } else {
                    byte bts[] = deltaRows[0].getBytes();
                    for (int i = 1; i < bts.length; i++) {
                        bts[i] = 0x30;
                    }

                    deltaLine = (long) (Long.valueOf(new String(bts)) + Math.pow(10, deltaRows[0].length() - 1));
                }

                // Max is snapped to a multiple of the step after truncating it to a long. A
                // non-negative max moves to the next multiple above, so 47 with step 10 gives 50.
                // For a negative max, integer division rounds toward zero, so -25 gives -20.
                long maxValue = (long) m_maxPercent;
                long indexPrice = maxValue < 0 ? maxValue / deltaLine : (maxValue / deltaLine + 1);
                m_maxPercent = indexPrice * deltaLine;
                // Min lies six steps below, so max 50 with step 10 gives labels from 50.0 down to
                // -10.0.
                m_minPercent = m_maxPercent - 6 * deltaLine;

                m_leftPriceList.clear();
                for (int i = 0; i < 7; i++) {
                    m_leftPriceList.add(String.valueOf(m_maxPercent - i * deltaLine));
                }
            }
        }
    }

    /**
     * 당기순이익값의 최대최소를 판정하고 가격표의 가격값들을 작성한다.
     */
    private void calcPrice() {
        // 최대, 최소 가격치
        m_maxPrice = m_data.rowList.get(0).netProfit;
        // Uses the same scheme as calcPercent, in double precision over netProfit; the
        // integer-step labels are grouped by thousands.
        m_minPrice = m_maxPrice;

        for (int i = 1; i < m_data.rowList.size(); i++) {
            m_maxPrice = Math.max(m_maxPrice, m_data.rowList.get(i).netProfit);
            m_minPrice = Math.min(m_minPrice, m_data.rowList.get(i).netProfit);
        }


        // The "#,###" pattern groups thousands and drops the fraction, so 1344.0 prints as 1,344.
        DecimalFormat df = new DecimalFormat("#,###");
        // 가격표렬(우측)목록작성
        if (m_maxPrice == m_minPrice) {
            // A flat range is raised by 6 with unit steps, as in calcPercent, but the labels go
            // through the grouping format.
            m_maxPrice += 6;
            m_rightPriceList.clear();
            for (int i = 0; i < 7; i++) {
                m_rightPriceList.add(df.format(m_maxPrice - i));
            }
        } else {
            // Example: a max of 1230 and a min of -450 give a range of 1680 and a range / 5 of
            // "336.0", whose zero fraction makes 336 the step.
            double deltaPrice = m_maxPrice - m_minPrice;
            String deltaStr = String.valueOf(deltaPrice);
            String[] deltas = deltaStr.split("[.]");
            String deltaRowStr = String.valueOf(deltaPrice / 5);
            String[] deltaRows = deltaRowStr.split("[.]");

            if (deltaRows[0].compareTo("0") == 0) {
                // 간격의 정수부가 0인 경우
                double deltaLine = 0;
                int lineNum = 0;
                if (deltas[1].length() == deltaRows[1].length()) {
                    deltaLine = Double.valueOf("0." + deltaRows[1]);
                } else {
                    byte bts[] = deltaRows[1].getBytes();
                    for (lineNum = 0; lineNum < bts.length; lineNum++) {
                        if (bts[lineNum] != 0x30) {
                            break;
                        }
                    }

                    double f = Double.valueOf("0." + deltaRows[1].substring(0, lineNum + 1));
                    deltaLine = f + Math.pow(10, -1 - lineNum);
                }

                m_maxPrice = m_maxPrice + deltaLine;
                m_minPrice = m_maxPrice - 6 * deltaLine;
                m_rightPriceList.clear();
                for (int i = 0; i < 7; i++) {
                    // Steps below 1 are formatted with lineNum + 1 decimals and no thousands
                    // grouping.
                    m_rightPriceList.add(String.format("%." + (lineNum + 1) + "f", m_maxPrice - i * deltaLine));
                }
            } else {
                long deltaLine = 0;
                if (deltaRows[1].compareTo("0") == 0) {
                    deltaLine = Long.valueOf(deltaRows[0]);
                } else {
                    byte bts[] = deltaRows[0].getBytes();
                    for (int i = 1; i < bts.length; i++) {
                        bts[i] = 0x30;
                    }

                    deltaLine = (long) (Long.valueOf(new String(bts)) + Math.pow(10, deltaRows[0].length() - 1));
                }

                // Continuing the example, 1230 / 336 = 3, plus 1 gives 4, so max is 1344 and min
                // is 1344 - 2016 = -672. The labels run from "1,344" down to "-672".
                long maxValue = (long) m_maxPrice;
                long indexPrice = maxValue < 0 ? maxValue / deltaLine : (maxValue / deltaLine + 1);
                m_maxPrice = indexPrice * deltaLine;
                m_minPrice = m_maxPrice - 6 * deltaLine;

                m_rightPriceList.clear();
                for (int i = 0; i < 7; i++) {
                    m_rightPriceList.add(df.format(m_maxPrice - i * deltaLine));
                }
            }
        }
    }

    /**
     * 새 데이터가 들어왔을때 차트를 갱신한다.
     */
    public void setChartDataTR77_2(CTR_CI07 data) {
        // Null data or a count of 0 or less clears m_data, which makes the date, bar, line and
        // axis-label drawing return early. Valid data gets both axis ranges computed right away.
        if (data == null || data.count <= 0) {
            m_data = null;
        } else {
            m_data = data;
            calcPercent();
            calcPrice();
        }

        // The caches are cleared in both cases, so the next draw rebuilds every position from the
        // new ranges; invalidate then requests that draw.
        m_dateList.clear();
        m_datePosList.clear();
        m_netProfitPosList.clear();
        m_ROAPosList.clear();
        m_ROEPosList.clear();
        m_ROICPosList.clear();
        invalidate();
    }
}
