/*
 * Draws a grouped bar chart of four turnover ratios (total assets, sales bonds, inventory and buy
 * debt) for each row of a CTR_CI10 data set, on top of the CCompChartView layout.
 * setChartDataTR80_1 stores the data, clears every cached list and calls calcPercent, which widens
 * the min/max range to a rounded seven-label left scale. On the next draw, drawChartDate fills the
 * date labels and their x positions, and drawSolidGraph fills the y positions of each series and
 * draws four bars side by side at each date. Both caches are built only while empty, so they keep
 * their values until new data arrives.
 */
package common.UI.Interest.Company;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import common.Data.Network.Res.CTR_CI10;

import java.util.ArrayList;

public class CCompIndicatorChartTR80_1 extends CCompChartView {
  /**
   * Null when no data was given or its count was not positive; every draw method then draws
   * nothing except the legend.
   */
  private CTR_CI10 m_data = null;

  // left 비율 -----------------------------------------------------------------------------------------------------
  private ArrayList<String> m_leftPriceList = new ArrayList<>();

  // 차트기간 -----------------------------------------------------------------------------------------------------
  private ArrayList<String> m_dateList = new ArrayList<String>();
  /**
   * X offsets of each date slot, in the same reversed row order as m_dateList; drawSolidGraph
   * indexes it by the same i as the series lists.
   */
  private ArrayList<Float> m_datePosList = new ArrayList<Float>();

  /**
   * Y offsets of each bar top, one per row in reversed row order; filled once per data set in
   * drawSolidGraph using the chart height at that time.
   */
  ArrayList<Float> m_totalAssetsTurnoverPosList = new ArrayList<Float>();
  ArrayList<Float> m_salesBondTurnoverPosList = new ArrayList<Float>();
  ArrayList<Float> m_inventoryTurnoverPosList = new ArrayList<Float>();
  ArrayList<Float> m_buyDebtTurnoverPosList = new ArrayList<Float>();
  /**
   * Height of one legend text line, from the font metrics set in computeLayout; drawHelp steps
   * down by this per legend row.
   */
  private float m_helpFontHeight;

  // 차트
  private int m_totalAssetsTurnoverColor = Color.rgb(42, 88, 165);
  private int m_salesBondTurnoverColor = Color.rgb(77, 184, 41);
  private int m_inventoryTurnoverColor = Color.rgb(198, 48, 27);
  private int m_buyDebtTurnoverColor = Color.rgb(255, 142, 2);
  private int m_helpTextColor = Color.BLACK;
  private float m_graphLineWidth = 1f;
  /**
   * Half-height of a legend swatch square; also used as the unit for swatch and text offsets in
   * drawHelp.
   */
  private float m_graphLineRectWidth = 2f;

  /**
   * Width of a single bar; each date gets four bars spanning two widths left and two widths right
   * of its x position.
   */
  private float m_graphSolidRectWidth = 4f;
  private float m_chartleftPadding = 20;

  /**
   * The price-type values are set before adjustDensity; the base class's use of them is not shown
   * here.
   */
  public CCompIndicatorChartTR80_1(Context context) {
    super(context);

    m_leftPriceType = 2;
    m_rightPriceType = 0;

    adjustDensity();
  }

  public CCompIndicatorChartTR80_1(Context context, AttributeSet attrs) {
    super(context, attrs);

    m_leftPriceType = 2;
    m_rightPriceType = 0;

    adjustDensity();
  }

  /**
   * Scales the pixel sizes by m_density. Each constructor calls it once, so each value is
   * multiplied once per instance.
   */
  protected void adjustDensity() {
    super.adjustDensity();

    m_graphLineWidth *= m_density;

    m_graphLineRectWidth *= m_density;
    m_graphSolidRectWidth *= m_density;

    m_chartleftPadding *= m_density;
  }

  /**
   * Reserves a band of 3.5 text lines at the bottom padding edge for the two-row legend, then runs
   * the base layout.
   */
  protected void computeLayout() {
    int measuredHeight = getMeasuredHeight();
    int paddingBottom = getPaddingBottom();

    m_textPaint.setTextSize(m_helpTextSize);
    m_helpFontHeight = m_textPaint.getFontMetrics().bottom - m_textPaint.getFontMetrics().top;

    m_helpRect.bottom = measuredHeight - paddingBottom;
    m_helpRect.top = m_helpRect.bottom - m_helpFontHeight * 3.5f;

    super.computeLayout();
  }

  /**
   * Builds the date labels once per data set, then draws them each time.
   */
  protected void drawChartDate(Canvas a_canvas) {
    if (m_data == null) return;

    if (m_data.rowList.size() > 0) {
      // 차트기간-----------------------------------------------------------------
      if (m_dateList.size() == 0) {
        // Spreads the slots evenly across the date area minus padding on both sides. With 5 rows
        // and an inner width of 400, the spacing is 100. Math.max keeps a single row from dividing
        // by zero and places it at the left padding.
        float spacingPerDay = (m_dateRect.width() - m_chartleftPadding * 2) / Math.max(1f, (float) m_data.rowList.size() - 1);

        // Walks rows from last to first so slot 0 is the last row. Each label is the first four
        // characters of date, a slash, then the rest, so "abcdef" becomes "abcd/ef".
        for (int i = m_data.rowList.size() - 1; i >= 0; --i) {
          StringBuilder sb = new StringBuilder();
          sb.append(m_data.rowList.get(i).date.substring(0, 4)).append("/");
          sb.append(m_data.rowList.get(i).date.substring(4));
          m_dateList.add(sb.toString());
        }

        for (int i = 0; i < m_data.rowList.size(); i++)
          m_datePosList.add(m_chartleftPadding + spacingPerDay * i);
      }

      drawChartDate(a_canvas, m_dateList, m_datePosList);
    }
  }


  /**
   * Bounds of the rounded scale from calcPercent; the top of the chart maps to m_maxPercent and
   * the bottom to m_minPercent.
   */
  private float m_maxPercent;
  private float m_minPercent;
  /**
   * Y offset of value zero inside the chart: max/(max-min) of the height. For a scale from 6 to -6
   * on a height of 120, it is 60.
   */
  private float m_forinfoZeropos = 0;

  private void drawSolidGraph(Canvas a_canvas) {
    if (m_data == null) return;

    a_canvas.save();
    a_canvas.translate(m_chartRect.left, m_chartRect.top);

    // Drawing happens in chart-local coordinates after the translate, so 0 is the chart top and
    // height() is its bottom.
    m_forinfoZeropos = (m_maxPercent / (m_maxPercent - m_minPercent)) * m_chartRect.height();

    if (m_data.rowList.size() > 0 && m_totalAssetsTurnoverPosList.size() == 0) {
      for (int i = m_data.rowList.size() - 1; i >= 0; i--) {
        // A value v maps to height*(max-v)/(max-min). With max 14, min 2 and height 120, v=8 gives
        // 60. The same formula repeats for the other three series.
        float percent = (m_maxPercent - m_data.rowList.get(i).totalAssetsTurnover) / (m_maxPercent - m_minPercent);
        m_totalAssetsTurnoverPosList.add(m_chartRect.height() * percent);
      }
    }

    if (m_data.rowList.size() > 0 && m_salesBondTurnoverPosList.size() == 0) {
      for (int i = m_data.rowList.size() - 1; i >= 0; i--) {
        float percent = (m_maxPercent - m_data.rowList.get(i).salesBondTurnover) / (m_maxPercent - m_minPercent);
        m_salesBondTurnoverPosList.add(m_chartRect.height() * percent);
      }
    }

    if (m_data.rowList.size() > 0 && m_inventoryTurnoverPosList.size() == 0) {
      for (int i = m_data.rowList.size() - 1; i >= 0; i--) {
        float percent = (m_maxPercent - m_data.rowList.get(i).inventoryTurnover) / (m_maxPercent - m_minPercent);
        m_inventoryTurnoverPosList.add(m_chartRect.height() * percent);
      }
    }

    if (m_data.rowList.size() > 0 && m_buyDebtTurnoverPosList.size() == 0) {
      for (int i = m_data.rowList.size() - 1; i >= 0; i--) {
        float percent = (m_maxPercent - m_data.rowList.get(i).buyDebtTurnover) / (m_maxPercent - m_minPercent);
        m_buyDebtTurnoverPosList.add(m_chartRect.height() * percent);
      }
    }

    m_chartPaint.setColor(m_totalAssetsTurnoverColor);
    m_chartPaint.setStrokeWidth(m_graphSolidRectWidth);
    m_chartPaint.setStyle(Paint.Style.FILL);

    // When the whole scale is above zero, bars rise from the chart bottom. When it is wholly
    // below, they hang from the top. Otherwise they run between the value and the zero line. A
    // scale touching zero exactly falls to the last branch, where the zero line equals the chart
    // top or bottom.
    if (m_maxPercent > 0 && m_minPercent > 0) {

      for (int i = 0; i < m_totalAssetsTurnoverPosList.size(); i++) {
        a_canvas.drawRect(
            m_datePosList.get(i) - m_graphSolidRectWidth * 2,
            m_totalAssetsTurnoverPosList.get(i),
            m_datePosList.get(i) - m_graphSolidRectWidth,
            m_chartRect.height(),
            m_chartPaint);
      }
      m_chartPaint.setColor(m_salesBondTurnoverColor);
      for (int i = 0; i < m_salesBondTurnoverPosList.size(); i++) {
        a_canvas.drawRect(
            m_datePosList.get(i) - m_graphSolidRectWidth,
            m_salesBondTurnoverPosList.get(i),
            m_datePosList.get(i),
            m_chartRect.height(),
            m_chartPaint);
      }
      m_chartPaint.setColor(m_inventoryTurnoverColor);
      for (int i = 0; i < m_inventoryTurnoverPosList.size(); i++) {
        a_canvas.drawRect(
            m_datePosList.get(i),
            m_inventoryTurnoverPosList.get(i),
            m_datePosList.get(i) + m_graphSolidRectWidth,
            m_chartRect.height(),
            m_chartPaint);
      }
      m_chartPaint.setColor(m_buyDebtTurnoverColor);
      for (int i = 0; i < m_buyDebtTurnoverPosList.size(); i++) {
        a_canvas.drawRect(
            m_datePosList.get(i) + m_graphSolidRectWidth,
            m_buyDebtTurnoverPosList.get(i),
            m_datePosList.get(i) + m_graphSolidRectWidth * 2,
            m_chartRect.height(),
            m_chartPaint);
      }
    } else if (m_maxPercent < 0 && m_minPercent < 0) {
      for (int i = 0; i < m_totalAssetsTurnoverPosList.size(); i++) {
        a_canvas.drawRect(
            m_datePosList.get(i) - m_graphSolidRectWidth * 2,
            m_totalAssetsTurnoverPosList.get(i),
            m_datePosList.get(i) - m_graphSolidRectWidth,
            0, m_chartPaint);
      }
      m_chartPaint.setColor(m_salesBondTurnoverColor);
      for (int i = 0; i < m_salesBondTurnoverPosList.size(); i++) {
        a_canvas.drawRect(
            m_datePosList.get(i) - m_graphSolidRectWidth,
            m_salesBondTurnoverPosList.get(i),
            m_datePosList.get(i),
            0,
            m_chartPaint);
      }
      m_chartPaint.setColor(m_inventoryTurnoverColor);
      for (int i = 0; i < m_inventoryTurnoverPosList.size(); i++) {
        a_canvas.drawRect(
            m_datePosList.get(i),
            m_inventoryTurnoverPosList.get(i),
            m_datePosList.get(i) + m_graphSolidRectWidth,
            0,
            m_chartPaint);
      }
      m_chartPaint.setColor(m_buyDebtTurnoverColor);
      for (int i = 0; i < m_buyDebtTurnoverPosList.size(); i++) {
        a_canvas.drawRect(
            m_datePosList.get(i) + m_graphSolidRectWidth,
            m_buyDebtTurnoverPosList.get(i),
            m_datePosList.get(i) + m_graphSolidRectWidth * 2,
            0,
            m_chartPaint);
      }

    } else {
      // The bottom edge expression reduces to m_forinfoZeropos, the zero line.
      for (int i = 0; i < m_totalAssetsTurnoverPosList.size(); i++) {
        a_canvas.drawRect(
            m_datePosList.get(i) - m_graphSolidRectWidth * 2,
            m_totalAssetsTurnoverPosList.get(i),
            m_datePosList.get(i) - m_graphSolidRectWidth,
            m_chartRect.height() - (m_chartRect.height() - m_forinfoZeropos),
            m_chartPaint);
      }
      m_chartPaint.setColor(m_salesBondTurnoverColor);
      for (int i = 0; i < m_salesBondTurnoverPosList.size(); i++) {
        a_canvas.drawRect(
            m_datePosList.get(i) - m_graphSolidRectWidth,
            m_salesBondTurnoverPosList.get(i),
            m_datePosList.get(i),
            m_chartRect.height() - (m_chartRect.height() - m_forinfoZeropos),
            m_chartPaint);
      }
      m_chartPaint.setColor(m_inventoryTurnoverColor);
      for (int i = 0; i < m_inventoryTurnoverPosList.size(); i++) {
        a_canvas.drawRect(
            m_datePosList.get(i),
            m_inventoryTurnoverPosList.get(i),
            m_datePosList.get(i) + m_graphSolidRectWidth,
            m_chartRect.height() - (m_chartRect.height() - m_forinfoZeropos),
            m_chartPaint);
      }
      m_chartPaint.setColor(m_buyDebtTurnoverColor);
      for (int i = 0; i < m_buyDebtTurnoverPosList.size(); i++) {
        a_canvas.drawRect(
            m_datePosList.get(i) + m_graphSolidRectWidth,
            m_buyDebtTurnoverPosList.get(i),
            m_datePosList.get(i) + m_graphSolidRectWidth * 2,
            m_chartRect.height() - (m_chartRect.height() - m_forinfoZeropos),
            m_chartPaint);
      }
    }

    a_canvas.restore();
  }

  protected void drawChartMain(Canvas a_canvas) {
    drawSolidGraph(a_canvas);
  }

  /**
   * Lays out the legend as a two-by-two grid, each entry a colored square followed by its label.
   */
  protected void drawHelp(Canvas a_canvas) {
    a_canvas.save();
    a_canvas.translate(m_helpRect.left, m_helpRect.top);

    m_textPaint.setColor(m_helpTextColor);
    m_textPaint.setTextSize(m_helpTextSize);
    m_chartPaint.setStrokeWidth(m_graphLineWidth);

    // Column width is the widest label plus three swatch units. offsetx centres one column in half
    // the help rect, and second shifts entries into the right half.
    float textWidth1 = m_textPaint.measureText("매출채권회전율");
    textWidth1 += m_graphLineRectWidth * 3;

    float offsetx = ((m_helpRect.width() / 2f) - textWidth1) / 2f;
    float second = offsetx + textWidth1;

    float drawPosX = offsetx;
    float drawPosY = m_textPaint.getTextSize();

    // Each translate moves down one text line. Swatches are centred at half the line height, and
    // text sits on a baseline at the text size.
    a_canvas.translate(0, m_helpFontHeight);
    // ▣ 총자산회전율
    m_chartPaint.setColor(m_totalAssetsTurnoverColor);
    m_chartPaint.setStyle(Paint.Style.FILL);
    a_canvas.drawRect(drawPosX + m_graphLineRectWidth * 0.5f, m_helpFontHeight * .5f - m_graphLineRectWidth, drawPosX + m_graphLineRectWidth * 2.5f, m_helpFontHeight * .5f + m_graphLineRectWidth, m_chartPaint);
    a_canvas.drawText("총자산회전율", drawPosX + m_graphLineRectWidth * 5f, drawPosY, m_textPaint);

    // ▣ 매출채권회전율
    m_chartPaint.setColor(m_salesBondTurnoverColor);
    a_canvas.drawRect(drawPosX + m_graphLineRectWidth * 0.5f + second, m_helpFontHeight * .5f - m_graphLineRectWidth, drawPosX + m_graphLineRectWidth * 2.5f + second, m_helpFontHeight * .5f + m_graphLineRectWidth, m_chartPaint);
    a_canvas.drawText("매출채권회전율", drawPosX + m_graphLineRectWidth * 5f + second, drawPosY, m_textPaint);

    a_canvas.translate(0, m_helpFontHeight);
    // ▣ 재고자산회전율
    m_chartPaint.setColor(m_inventoryTurnoverColor);
    a_canvas.drawRect(drawPosX + m_graphLineRectWidth * 0.5f, m_helpFontHeight * .5f - m_graphLineRectWidth, drawPosX + m_graphLineRectWidth * 2.5f, m_helpFontHeight * .5f + m_graphLineRectWidth, m_chartPaint);
    a_canvas.drawText("재고자산회전율", drawPosX + m_graphLineRectWidth * 5f, drawPosY, m_textPaint);

    // ▣ 매입채무회전율
    m_chartPaint.setColor(m_buyDebtTurnoverColor);
    a_canvas.drawRect(drawPosX + m_graphLineRectWidth * 0.5f + second, m_helpFontHeight * .5f - m_graphLineRectWidth, drawPosX + m_graphLineRectWidth * 2.5f + second, m_helpFontHeight * .5f + m_graphLineRectWidth, m_chartPaint);
    a_canvas.drawText("매입채무회전율", drawPosX + m_graphLineRectWidth * 5f + second, drawPosY, m_textPaint);

    a_canvas.restore();
  }

  protected void drawLeftPrice(Canvas a_canvas) {
    if (m_data == null) return;

    // Draws the labels prepared by calcPercent under the unit header "(비율)".
    drawLeftPrice(a_canvas, "(비율)", m_leftPriceList);
  }

  /**
   * Finds the min and max over all four series, then rounds them outward to a seven-label scale
   * with six equal steps. It reads rowList.get(0), so it needs at least one row.
   */
  private void calcPercent() {
    m_maxPercent = m_data.rowList.get(0).totalAssetsTurnover;
    m_minPercent = m_maxPercent;

    for (int i = 1; i < m_data.rowList.size(); i++) {
      m_maxPercent = Math.max(m_maxPercent, m_data.rowList.get(i).totalAssetsTurnover);
      m_minPercent = Math.min(m_minPercent, m_data.rowList.get(i).totalAssetsTurnover);
    }
    for (int i = 0; i < m_data.rowList.size(); i++) {
      m_maxPercent = Math.max(m_maxPercent, m_data.rowList.get(i).salesBondTurnover);
      m_minPercent = Math.min(m_minPercent, m_data.rowList.get(i).salesBondTurnover);
    }
    for (int i = 0; i < m_data.rowList.size(); i++) {
      m_maxPercent = Math.max(m_maxPercent, m_data.rowList.get(i).inventoryTurnover);
      m_minPercent = Math.min(m_minPercent, m_data.rowList.get(i).inventoryTurnover);
    }
    for (int i = 0; i < m_data.rowList.size(); i++) {
      m_maxPercent = Math.max(m_maxPercent, m_data.rowList.get(i).buyDebtTurnover);
      m_minPercent = Math.min(m_minPercent, m_data.rowList.get(i).buyDebtTurnover);
    }

    // Flat data gets a fixed step of 1. For all values at 3, the labels run from 9 down to 3.
    if (m_maxPercent == m_minPercent) {
      m_maxPercent = m_maxPercent + 6;

      m_leftPriceList.clear();
      for (int i = 0; i < 7; i++)
        m_leftPriceList.add(String.valueOf(m_maxPercent - i));
    } else {
      float calcMinMaxValue = m_maxPercent - m_minPercent;

      // The step is chosen from the decimal text of range/5, split at the point into integer and
      // fraction digits.
      String[] maxPriceData = String.valueOf(calcMinMaxValue).split("[.]");
      String[] maxPriceDataDiv6 = String.valueOf(calcMinMaxValue / 5f).split("[.]");

      // 나누기 값의 정수부가 0인 경우
      if (maxPriceDataDiv6[0].compareTo("0") == 0) {
        float perValue;
        int divideMinus = 0;

        if (maxPriceData[1].length() == maxPriceDataDiv6[1].length()) {
          // 소수 자릿수가 같으면 나누기 값의 소수부를 그대로 사용한다
          perValue = Float.valueOf("0." + maxPriceDataDiv6[1]);
          divideMinus = maxPriceDataDiv6[1].length() - 1;
        } else {
          // 첫 유효 자릿수에서 나누기 값을 올림한다
          byte[] divideMinusByte = maxPriceDataDiv6[1].getBytes();
          for (divideMinus = 0; divideMinus < divideMinusByte.length && divideMinusByte[divideMinus] == 48; divideMinus++) {
          }

          perValue = (float) (Float.valueOf("0." + maxPriceDataDiv6[1].substring(0, (divideMinus + 1))) + Math.pow(10, (divideMinus + 1) * -1));
        }

        // The max is raised by one step, and the min is set six steps below, so the range may
        // shift away from the data's min.
        m_maxPercent += perValue;
        m_minPercent = m_maxPercent - 6 * perValue;

        m_leftPriceList.clear();
        for (int i = 0; i < 7; i++)
          m_leftPriceList.add(String.format("%." + (divideMinus + 1) + "f", m_maxPercent - i * perValue));

      } else {
        long perValue;

        // One-or-above step. A whole quotient is used directly: range 10 gives step 2. Otherwise
        // only the leading digit is kept and raised by one unit of its place: 7.4 becomes 8, 27.4
        // becomes 30.
        if (maxPriceDataDiv6[1].compareTo("0") == 0) {
          // 나누기 값이 정수이면 그대로 사용
          perValue = Long.valueOf(maxPriceDataDiv6[0]);
        } else {
          // 정수부 1자리만 남기고 나머지 0으로 변환한 뒤 올림
          byte[] setZeroByte = maxPriceDataDiv6[0].getBytes();
          for (int i = 1; i < setZeroByte.length; i++) {
            setZeroByte[i] = 48;
          }

          perValue = (long) (Long.valueOf(new String(setZeroByte)) + Math.pow(10, maxPriceDataDiv6[0].length() - 1));
        }

        long maxValue = (long) m_maxPercent;
        // Rounds the truncated max to a multiple of the step: above it for non-negative values,
        // toward zero for negative ones. Max 12.3 with step 2 gives 14 and min 2.
        m_maxPercent = (maxValue < 0 ? maxValue / perValue : maxValue / perValue + 1) * perValue;
        m_minPercent = m_maxPercent - 6 * perValue;
        m_leftPriceList.clear();
        for (int i = 0; i < 7; i++)
          m_leftPriceList.add(String.valueOf(m_maxPercent - i * perValue));

      }
    }
  }

  /**
   * Accepts only non-null data with a positive count. Clearing the caches makes the next draw
   * rebuild the dates and bar positions against the new scale. invalidate then requests that draw.
   */
  public void setChartDataTR80_1(CTR_CI10 a_data) {
    if (a_data != null && a_data.count > 0)
      m_data = a_data;
    else
      m_data = null;

    m_dateList.clear();
    m_datePosList.clear();

    m_totalAssetsTurnoverPosList.clear();
    m_salesBondTurnoverPosList.clear();
    m_inventoryTurnoverPosList.clear();
    m_buyDebtTurnoverPosList.clear();

    if (m_data != null)
      calcPercent();

    invalidate();
  }
}
