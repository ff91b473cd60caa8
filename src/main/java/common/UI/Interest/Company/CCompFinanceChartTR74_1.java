/*
 * Draws a company financial chart for the rows of a CTR_CI04: bars for sales, operating profit and
 * net profit on a left axis, and lines for the two profit rates on a right axis, plus a legend.
 * setChartDataTR74_1 stores the data, computes both axis scales and their seven labels through
 * calcPercent and calcPrice, then clears every cached list and invalidates. The drawing overrides
 * of the base chart view then fill the date, bar and line position lists lazily, on the first draw
 * after each reset, and reuse them until the next data call. Rows are read from last to first, so
 * index 0 of every list is the last row.
 */
package common.UI.Interest.Company;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import common.Data.Network.Res.CTR_CI04;

import java.text.DecimalFormat;
import java.util.ArrayList;

// 재무재표 그래프
public class CCompFinanceChartTR74_1 extends CCompChartView {
	/**
	 * Null when no data or a non-positive count was given; every drawing method except the legend
	 * returns early on null.
	 */
	private CTR_CI04 m_data = null;
	// 왼쪽 가격
	private ArrayList<String> m_leftPriceList = new ArrayList<String>();
	// 오른쪽 가격
	private ArrayList<String> m_rightPriceList = new ArrayList<String>();
	// 날짜
	private ArrayList<String> m_dateList = new ArrayList<String>();
	/**
	 * X offsets in pixels inside the date and chart areas, one per row, shared by the bar, line
	 * and label drawing so the three stay aligned.
	 */
	private ArrayList<Float> m_datePosList = new ArrayList<Float>();
	
	/**
	 * Right-axis range after calcPercent rounds it, so the top and bottom labels equal these
	 * values and positions scale between them.
	 */
	private float m_maxPercent;
	private float m_minPercent;
	/**
	 * Left-axis range after calcPrice rounds it; bars and the zero line are scaled between these
	 * values.
	 */
	private double m_maxPrice;
	private double m_minPrice;
	/**
	 * Cached y positions in pixels from the chart top, filled in reverse row order and emptied by
	 * setChartDataTR74_1.
	 */
	ArrayList<Float> m_operProfitRatePosList = new ArrayList<Float>();
	ArrayList<Float> m_netProfitRatePosList = new ArrayList<Float>();
	ArrayList<Float> m_salesPosList = new ArrayList<Float>();
	ArrayList<Float> m_netProfitPosList = new ArrayList<Float>();
	ArrayList<Float> m_operProfitPosList = new ArrayList<Float>();
		
	// 매출액 색
	private int m_salesColor = Color.rgb(42, 88, 165);
	// 영업이익 색
	private int m_operProfitColor = Color.rgb(77, 184, 41);
	// 순이익 색 
	private int m_netProfitColor = Color.rgb(198, 48, 27);
	// 영업이익률 색
	private int m_operProfitRateColor = Color.rgb(745, 142, 2);
	// 순이익률 색
	private int m_netProfitRateColor = Color.rgb(149, 102, 61);

	private int m_helpTextColor = Color.BLACK;
	/**
	 * Height of one legend text line, set in computeLayout and used for both legend rows and the
	 * help area size.
	 */
	private float m_helpFontHeight;
	private float m_graphLineWidth = 1;
	private float m_graphLineRectWidth = 2;
	/**
	 * Width of one bar; each date slot holds three bars of this width side by side.
	 */
	private float m_graphSolidRectWidth = 5.33f;
	private float m_chartleftPadding = 20;
	/**
	 * Y of the value zero from the chart top, recomputed on every bar draw and used as the bar
	 * base when the range spans zero.
	 */
	private float m_forinfoZeropos = 0;
	
	/**
	 * Both constructors set the axis types and then scale the pixel sizes once.
	 */
	public CCompFinanceChartTR74_1(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_leftPriceType = 1;
		m_rightPriceType = 2;
		adjustDensity();
	}

	public CCompFinanceChartTR74_1(Context context) {
		super(context);
		m_leftPriceType = 1;
		m_rightPriceType = 2;
		adjustDensity();
	}

	/**
	 * Multiplies each size by the density, so each call scales again; it runs once per
	 * construction.
	 */
	@Override
	protected void adjustDensity() {
		super.adjustDensity();
		m_graphLineWidth = m_graphLineWidth * m_density;
		m_graphLineRectWidth = m_graphLineRectWidth * m_density;
		m_graphSolidRectWidth = m_graphSolidRectWidth * m_density;
		m_chartleftPadding = m_chartleftPadding * m_density;
	}
	
	/**
	 * Reserves a help area 3.5 text lines tall at the bottom, inside the bottom padding, before
	 * the base layout runs.
	 */
	@Override
	protected void computeLayout() {
		int mHeight = getMeasuredHeight();
		int paddingBottom = getPaddingBottom();
		m_textPaint.setTextSize(m_helpTextSize);
		m_helpFontHeight = m_textPaint.getFontMetrics().bottom - m_textPaint.getFontMetrics().top;
		m_helpRect.bottom = mHeight - paddingBottom;
		m_helpRect.top = m_helpRect.bottom - m_helpFontHeight * 3.5f;
		super.computeLayout();
	}

	@Override
	protected void drawChartDate(Canvas canvas) {
		// Returns early without data, so no date labels are drawn.
		if (m_data == null)
			return;
		
		if(m_data.rowList.size() > 0)
		{
			// Labels and x positions are built only once per data set; the lists are cleared in
			// setChartDataTR74_1.
			if(m_dateList.size() == 0)
			{
				// Spreads rows evenly between the two paddings, e.g. 5 rows in a 400 px wide area
				// with 20 px padding give a step of (400 - 40) / 4 = 90 and positions 20, 110,
				// 200, 290, 380; a single row gets step 0 and sits at the padding.
				float width = m_data.rowList.size() > 1 ? (m_dateRect.width() - m_chartleftPadding * 2) / (m_data.rowList.size() - 1) : 0;
				for(int i = m_data.rowList.size() - 1; i >= 0; i--)
				{
					// Inserts a slash after the first four characters, so a "YYYYMM" value becomes
					// "YYYY/MM"; it takes the date to be at least four characters long.
					m_dateList.add(m_data.rowList.get(i).date.substring(0, 4) + "/" + m_data.rowList.get(i).date.substring(4));
				}
	
				for(int i = 0; i < m_data.rowList.size(); i++)
				{
					m_datePosList.add(m_chartleftPadding + i * width);
				}
			}

			drawChartDate(canvas, m_dateList, m_datePosList);
		}
	}
	
	// 매출액, 영업이익, 순이익 차트
	private void drawSolidGraph(Canvas canvas) {
		if (m_data == null)
			return;

		canvas.save();
		canvas.translate(m_chartRect.left, m_chartRect.top);
		
		// The zero line lies max / (max - min) of the height below the top; with max 300, min -300
		// and a 600 px chart it is at 300.
		m_forinfoZeropos = (float) (m_maxPrice / (m_maxPrice - m_minPrice)) * m_chartRect.height();

		// 매출액 막대 위치
		if(m_data.rowList.size() > 0 && m_salesPosList.size() == 0)
		{
			for(int i = m_data.rowList.size() - 1; i >= 0; i--)
			{
				// Maps a value to a y offset where max is 0 and min is the full height; with max
				// 1800, min 0, height 600, sales of 900 land at 300.
				float pos = (float) ((m_maxPrice - m_data.rowList.get(i).sales) / (m_maxPrice - m_minPrice));
				m_salesPosList.add(pos * m_chartRect.height());
			}
		}

		// 영업이익 막대 위치
		if(m_data.rowList.size() > 0 && m_operProfitPosList.size() == 0)
		{
			for(int i = m_data.rowList.size() - 1; i >= 0; i--)
			{
				float pos = (float) ((m_maxPrice - m_data.rowList.get(i).operProfit) / (m_maxPrice - m_minPrice));
				m_operProfitPosList.add(pos * m_chartRect.height());
			}
		}
		
		// 순이익 막대 위치
		if(m_data.rowList.size() > 0 && m_netProfitPosList.size() == 0)
		{
			for(int i = m_data.rowList.size() - 1; i >= 0; i--)
			{
				float pos =  (float) ((m_maxPrice - m_data.rowList.get(i).netProfit) / (m_maxPrice - m_minPrice));
				m_netProfitPosList.add(pos * m_chartRect.height());
			}
		}
		
		// 매출액
		m_chartPaint.setColor(m_salesColor);
		m_chartPaint.setStrokeWidth(m_graphSolidRectWidth);
		m_chartPaint.setStyle(Paint.Style.FILL);
		
		// Both bounds positive puts zero below the chart, so bars rise from the bottom; both
		// negative puts it above, so bars hang from the top; otherwise bars start at the zero
		// line.
		if(m_maxPrice > 0 && m_minPrice > 0)
		{
			for(int i = 0; i < m_salesPosList.size(); i++)
			{
				// Sales sit left of the date position, operating profit centred on it, net profit
				// to its right, each one bar wide.
				canvas.drawRect(m_datePosList.get(i) - m_graphSolidRectWidth * 1.5f, m_salesPosList.get(i), 
						m_datePosList.get(i) - m_graphSolidRectWidth * 0.5f, m_chartRect.height(), m_chartPaint);
			}
		
			// 영업이익
			m_chartPaint.setColor(m_operProfitColor);
			for(int i = 0; i < m_operProfitPosList.size(); i++)
			{
				canvas.drawRect(m_datePosList.get(i) - m_graphSolidRectWidth * 0.5f, m_operProfitPosList.get(i), 
						m_datePosList.get(i) + m_graphSolidRectWidth * 0.5f, m_chartRect.height(), m_chartPaint);
			}

			// 순이익
			m_chartPaint.setColor(m_netProfitColor);
			for(int i = 0; i < m_netProfitPosList.size(); i++)
			{
				canvas.drawRect(m_datePosList.get(i) + m_graphSolidRectWidth * 0.5f, m_netProfitPosList.get(i), 
						m_datePosList.get(i) + m_graphSolidRectWidth * 1.5f, m_chartRect.height(), m_chartPaint);
			}
		}
		else if(m_maxPrice < 0 && m_minPrice < 0)
		{
			for(int i = 0; i < m_salesPosList.size(); i++)
			{
				canvas.drawRect(m_datePosList.get(i) - m_graphSolidRectWidth * 1.5f, m_salesPosList.get(i), 
						m_datePosList.get(i) - m_graphSolidRectWidth * 0.5f, 0, m_chartPaint);
			}
		
			// 영업이익
			m_chartPaint.setColor(m_operProfitColor);
			for(int i = 0; i < m_operProfitPosList.size(); i++)
			{
				canvas.drawRect(m_datePosList.get(i) - m_graphSolidRectWidth * 0.5f, m_operProfitPosList.get(i), 
						m_datePosList.get(i) + m_graphSolidRectWidth * 0.5f, 0, m_chartPaint);
			}

			// 순이익
			m_chartPaint.setColor(m_netProfitColor);
			for(int i = 0; i < m_netProfitPosList.size(); i++)
			{
				canvas.drawRect(m_datePosList.get(i) + m_graphSolidRectWidth * 0.5f, m_netProfitPosList.get(i), 
						m_datePosList.get(i) + m_graphSolidRectWidth * 1.5f, 0, m_chartPaint);
			}
		}
		else
		{
			for(int i = 0; i < m_salesPosList.size(); i++)
			{
				canvas.drawRect(m_datePosList.get(i) - m_graphSolidRectWidth * 1.5f, m_salesPosList.get(i), 
						m_datePosList.get(i) - m_graphSolidRectWidth * 0.5f, m_chartRect.height() - (m_chartRect.height() - m_forinfoZeropos), m_chartPaint);
			}
			
			// 영업이익
			m_chartPaint.setColor(m_operProfitColor);
			for(int i = 0; i < m_operProfitPosList.size(); i++)
			{
				canvas.drawRect(m_datePosList.get(i) - m_graphSolidRectWidth * 0.5f, m_operProfitPosList.get(i), 
						m_datePosList.get(i) + m_graphSolidRectWidth * 0.5f, m_chartRect.height() - (m_chartRect.height() - m_forinfoZeropos), m_chartPaint);
			}
	
			// 순이익
			m_chartPaint.setColor(m_netProfitColor);
			for(int i = 0; i < m_netProfitPosList.size(); i++)
			{
				canvas.drawRect(m_datePosList.get(i) + m_graphSolidRectWidth * 0.5f, m_netProfitPosList.get(i), 
						m_datePosList.get(i) + m_graphSolidRectWidth * 1.5f, m_chartRect.height() - (m_chartRect.height() - m_forinfoZeropos), m_chartPaint);
			}
		}
		
		canvas.restore();
	}

	// 영업이익률, 순이익률 차트 
	private void drawLineGraph(Canvas canvas) {
		if (m_data == null)
			return;

		canvas.save();
		canvas.translate(m_chartRect.left, m_chartRect.top);

		// Rate positions use the right-axis range from calcPercent and are cached like the bar
		// positions.
		if(m_data.rowList.size() > 0 && m_operProfitRatePosList.size() == 0)
		{
			for(int i = m_data.rowList.size() - 1; i >= 0; i--)
			{
				float pos =  (m_maxPercent - m_data.rowList.get(i).operProfitRate) / (m_maxPercent - m_minPercent);
				m_operProfitRatePosList.add(pos * m_chartRect.height());
			}
		}
		
		if(m_data.rowList.size() > 0 && m_netProfitRatePosList.size() == 0)
		{
			for(int i = m_data.rowList.size() - 1; i >= 0; i--)
			{
				float pos =  (m_maxPercent - m_data.rowList.get(i).netProfitRate) / (m_maxPercent - m_minPercent);
				m_netProfitRatePosList.add(pos * m_chartRect.height());
			}
		}

		// 영업이익률
		m_chartPaint.setColor(m_operProfitRateColor);
		m_chartPaint.setStrokeWidth(m_graphLineWidth);
		m_chartPaint.setStyle(Paint.Style.STROKE);
		
		// Each point joins the next with a line, then gets a filled square marker; the style is
		// reset to STROKE each pass because the marker leaves it on FILL.
		for(int i = 0; i < m_operProfitRatePosList.size(); i++)
		{
			m_chartPaint.setStyle(Paint.Style.STROKE);
			if(i < m_operProfitRatePosList.size() - 1)
				canvas.drawLine(m_datePosList.get(i), m_operProfitRatePosList.get(i), m_datePosList.get(i + 1), m_operProfitRatePosList.get(i + 1), m_chartPaint);
			m_chartPaint.setStyle(Paint.Style.FILL);
			canvas.drawRect(m_datePosList.get(i) - m_graphLineRectWidth, m_operProfitRatePosList.get(i) - m_graphLineRectWidth, 
					m_datePosList.get(i) + m_graphLineRectWidth, m_operProfitRatePosList.get(i) + m_graphLineRectWidth, m_chartPaint);
		}
		
		// 순이익률
		m_chartPaint.setColor(m_netProfitRateColor);
		for(int i = 0; i < m_netProfitRatePosList.size(); i++)
		{
			m_chartPaint.setStyle(Paint.Style.STROKE);
			if(i < m_netProfitRatePosList.size() - 1)
				canvas.drawLine(m_datePosList.get(i), m_netProfitRatePosList.get(i), m_datePosList.get(i + 1), m_netProfitRatePosList.get(i + 1), m_chartPaint);
			m_chartPaint.setStyle(Paint.Style.FILL);
			canvas.drawRect(m_datePosList.get(i) - m_graphLineRectWidth, m_netProfitRatePosList.get(i) - m_graphLineRectWidth, 
					m_datePosList.get(i) + m_graphLineRectWidth, m_netProfitRatePosList.get(i) + m_graphLineRectWidth, m_chartPaint);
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
		// The legend has two rows: three bar keys, then two line keys under the first two columns.
		canvas.save();
		canvas.translate(m_helpRect.left, m_helpRect.top);
		m_textPaint.setColor(m_helpTextColor);
		m_textPaint.setTextSize(m_helpTextSize);
		
		m_chartPaint.setStrokeWidth(m_graphLineWidth);
		
		String name1 = "매출액";
		String name2 = "영업이익";
		String name3 = "순이익";
		String name4 = "영업이익률";
		String name5 = "순이익률";
		
		float name4Width = m_textPaint.measureText(name4);
		float name4length = m_graphLineRectWidth * 3 + name4Width;
		// Columns are sized from the widest label; e.g. a 600 px help area and a key plus label
		// width of 100 give margin (300 - 150) / 2 = 75 and gap 175, so columns start at 75, 250
		// and 425.
		float margin = (m_helpRect.width() / 2.0f - name4length * 1.5f) / 2.0f;
		
		float gap = name4length + margin;
		
		float textPos = m_textPaint.getTextSize();
		
		// Moves down one text line so the first row sits below a blank line at the top of the help
		// area.
		canvas.translate(0, m_helpFontHeight);
		
		// 매출액
		m_chartPaint.setColor(m_salesColor);
		m_chartPaint.setStyle(Paint.Style.FILL);
		canvas.drawRect(margin + m_graphLineRectWidth * 0.5f, m_helpFontHeight * 0.5f - m_graphLineRectWidth,
				margin + m_graphLineRectWidth * 2.5f, m_helpFontHeight * 0.5f + m_graphLineRectWidth, m_chartPaint);
		canvas.drawText(name1, m_graphLineRectWidth * 5 + margin, textPos, m_textPaint);
		
		// 영업이익
		m_chartPaint.setColor(m_operProfitColor);
		m_chartPaint.setStyle(Paint.Style.FILL);
		canvas.drawRect(margin + m_graphLineRectWidth * 0.5f + gap, m_helpFontHeight * 0.5f - m_graphLineRectWidth,
				margin + m_graphLineRectWidth * 2.5f + gap, m_helpFontHeight * 0.5f + m_graphLineRectWidth, m_chartPaint);
		canvas.drawText(name2, m_graphLineRectWidth * 5 + margin + gap, textPos, m_textPaint);

		// 순이익
		m_chartPaint.setColor(m_netProfitColor);
		m_chartPaint.setStyle(Paint.Style.FILL);
		canvas.drawRect(margin + m_graphLineRectWidth * 0.5f + gap * 2, m_helpFontHeight * 0.5f - m_graphLineRectWidth,
				margin + m_graphLineRectWidth * 2.5f + gap * 2, m_helpFontHeight * 0.5f + m_graphLineRectWidth, m_chartPaint);    
		canvas.drawText(name3, m_graphLineRectWidth * 5 + margin + gap * 2, textPos, m_textPaint);

		// Moves down a further text line for the rate keys, which draw a short line with the
		// square marker over it.
		canvas.translate(0, m_helpFontHeight);
		// 영업이익률
		m_chartPaint.setColor(m_operProfitRateColor);
		m_chartPaint.setStyle(Paint.Style.STROKE);
		canvas.drawLine(margin, m_helpFontHeight * 0.5f, margin + m_graphLineRectWidth * 3, m_helpFontHeight * 0.5f, m_chartPaint);
		m_chartPaint.setStyle(Paint.Style.FILL);
		canvas.drawRect(margin + m_graphLineRectWidth * 0.5f, m_helpFontHeight * 0.5f - m_graphLineRectWidth,
				margin + m_graphLineRectWidth * 2.5f, m_helpFontHeight * 0.5f + m_graphLineRectWidth, m_chartPaint);
		canvas.drawText(name4, m_graphLineRectWidth * 5 + margin, textPos, m_textPaint);
		
		// 순이익률
		m_chartPaint.setColor(m_netProfitRateColor);
		m_chartPaint.setStyle(Paint.Style.STROKE);
		canvas.drawLine(margin + gap, m_helpFontHeight * 0.5f, margin + m_graphLineRectWidth * 3 + gap, m_helpFontHeight * 0.5f, m_chartPaint);
		m_chartPaint.setStyle(Paint.Style.FILL);
		canvas.drawRect(margin + m_graphLineRectWidth * 0.5f + gap, m_helpFontHeight * 0.5f - m_graphLineRectWidth, 
				margin + m_graphLineRectWidth * 2.5f + gap, m_helpFontHeight * 0.5f + m_graphLineRectWidth, m_chartPaint);
		canvas.drawText(name5, margin + m_graphLineRectWidth * 5 + gap, textPos, m_textPaint);
		
		canvas.restore();
	}

	@Override
	protected void drawLeftPrice(Canvas canvas) {
		// Draws the label list calcPrice built, under the left-axis unit caption.
		if (m_data == null)
			return;
		
		drawLeftPrice(canvas, "(억원)", m_leftPriceList);
	}

	@Override
	protected void drawRightPrice(Canvas canvas) {
		if (m_data == null)
			return;
		
		drawRightPrice(canvas, "(%)", m_rightPriceList);
	}

	/**
	 * Finds the smallest and largest of both rates over all rows, then widens the range to a
	 * rounded step so that seven labels from max down to max - 6 * step cover it; it reads row 0
	 * directly, so at least one row must exist.
	 */
	private void calcPercent() 
	{
		int i;
		m_maxPercent = m_data.rowList.get(0).operProfitRate;
		m_minPercent = m_maxPercent;
		
		// 영업이익률
		for (i = 1; i < m_data.rowList.size(); i++) {
			m_maxPercent = Math.max(m_maxPercent, m_data.rowList.get(i).operProfitRate);
			m_minPercent = Math.min(m_minPercent, m_data.rowList.get(i).operProfitRate);
		}
		
		// 순이익률
		for (i=0; i < m_data.rowList.size(); i++) {
			m_maxPercent = Math.max(m_maxPercent, m_data.rowList.get(i).netProfitRate);
			m_minPercent = Math.min(m_minPercent, m_data.rowList.get(i).netProfitRate);
		}

		// A flat range would divide by zero when scaling, so it becomes a six-unit range above the
		// value with labels one apart.
		if (m_maxPercent == m_minPercent) {
			// 모두 같은 값일 경우
			m_maxPercent += 6;	
			m_rightPriceList.clear();
			for (i = 0; i < 7; i++) {
				m_rightPriceList.add(String.valueOf(m_maxPercent - i));
			}
		} else {
			float gap = m_maxPercent - m_minPercent;
			String[] gapStr = String.valueOf(gap).split("[.]");
			String[] dataStr = String.valueOf(gap / 5.0f).split("[.]");
			
			// A step below one takes the decimal branch; a step of one or more takes the integer
			// branch.
			if (dataStr[0].compareTo("0") == 0) {
				float data;
				int index;
				
				byte[] pointByte = dataStr[1].getBytes();
				
				// When the step has the same number of decimals as the range, it is used as is
				// with one decimal in the labels.
				if (gapStr[1].length() == dataStr[1].length()) {
					data = Float.valueOf("0." + dataStr[1]);
					index = 0;
				} else {
					index = 0;
					// Counts leading zeros of the step's decimals, keeps one more digit and adds
					// one unit there; e.g. "0.02" has one zero, keeps "02", adds 0.01 to give 0.03
					// and labels with two decimals.
					for (i = 0; i < pointByte.length; i++) {
						if (pointByte[i] == '0')
							index++;
						else
							break;
					}
					data = Float.valueOf("0." + dataStr[1].substring(0, index + 1));
					data = (float) (data + Math.pow(10, -index - 1));
				}

				m_maxPercent += data;
				m_minPercent = m_maxPercent - data * 6;
				
				m_rightPriceList.clear();
				for (i=0; i < 7; i++) {
					m_rightPriceList.add(String.format("%." + (index + 1) + "f", m_maxPercent - (data * i)));
				}
			} else {
				long temp;
				
				long data = -1;
				// An integer step is kept; otherwise every digit after the first becomes zero and
				// one unit of the top digit is added, e.g. 246.8 becomes 200 + 100 = 300.
				if (dataStr[1].compareTo("0") == 0) {
					data = Long.valueOf(dataStr[0]);
				} else {
					byte[] integerByte = dataStr[0].getBytes();
					for (i = 1; i < integerByte.length; i++) {
						integerByte[i] = '0';
					}

					data = (long) (Long.valueOf(new String(integerByte)) + Math.pow(10, dataStr[0].length() - 1));
				}
				
				temp = (long) m_maxPercent;	// 정수부분만 취한다.
				// Integer division truncates toward zero, so a negative max rounds up to a step
				// multiple, e.g. -250 with step 100 gives -200; a positive one moves to the next
				// multiple above, e.g. 250 gives 300 and 300 gives 400.
				if (temp < 0)
					temp = temp / data * data;
				else
					temp = (temp / data + 1) * data;
				
				m_maxPercent = temp;
				m_minPercent = m_maxPercent - data * 6;
				
				m_rightPriceList.clear();
				for (i=0; i < 7; i++) {
					m_rightPriceList.add(String.valueOf(m_maxPercent - (data * i)));
				}
			}
		}
	}

	/**
	 * Does for sales, net profit and operating profit on the left axis what calcPercent does for
	 * the rates, with double values and thousands separators on integer labels.
	 */
	private void calcPrice() 
	{
		int i;
		m_maxPrice = m_data.rowList.get(0).sales;
		m_minPrice = m_maxPrice;
		
		// 매출
		for (i = 1; i < m_data.rowList.size(); i++) {
			m_maxPrice = Math.max(m_maxPrice, m_data.rowList.get(i).sales);
			m_minPrice = Math.min(m_minPrice, m_data.rowList.get(i).sales);
		}

		// 순이익
		for (i=0; i < m_data.rowList.size(); i++) {
			m_maxPrice = Math.max(m_maxPrice, m_data.rowList.get(i).netProfit);
			m_minPrice = Math.min(m_minPrice, m_data.rowList.get(i).netProfit);
		}

		// 영업이익
		for (i=0; i < m_data.rowList.size(); i++) {
			m_maxPrice = Math.max(m_maxPrice, m_data.rowList.get(i).operProfit);
			m_minPrice = Math.min(m_minPrice, m_data.rowList.get(i).operProfit);
		}
		
		DecimalFormat decimalFormat = new DecimalFormat("#,###");
		if (m_maxPrice == m_minPrice) {
			m_maxPrice += 6;// 모두 같은 값일 경우
			m_leftPriceList.clear();
			for (i=0; i < 7; i++) {
				m_leftPriceList.add(decimalFormat.format(m_maxPrice - i));
			}
		} else {
			// For example a range of 1234 gives a step string of 246.8, rounded to 300; with max
			// 1500 the top becomes 1800, the bottom 0 and the labels 1,800 down to 0.
			double gap = m_maxPrice - m_minPrice;
			String[] gapStr = String.valueOf(gap).split("[.]");
			String[] dataStr = String.valueOf(gap / 5.0).split("[.]");
			
			if (dataStr[0].compareTo("0") == 0) {
				double data;
				int index;
				
				byte[] pointByte = dataStr[1].getBytes();
				
				if (gapStr[1].length() == dataStr[1].length()) {
					data = Double.valueOf("0." + dataStr[1]);
					index = 0;
				} else {
					index = 0;
					for (i = 0; i < pointByte.length; i++) {
						if (pointByte[i] == '0')
							index++;
						else
							break;
					}
					data = Double.valueOf("0." + dataStr[1].substring(0, index + 1));
					data = data + Math.pow(10, -index - 1);
				}

				m_maxPrice += data;
				m_minPrice = m_maxPrice - data * 6;
				
				m_leftPriceList.clear();
				for (i=0; i < 7; i++) {
					// Decimal steps are labelled with fixed decimals and no thousands separators,
					// unlike the integer branch.
					m_leftPriceList.add(String.format("%." + (index + 1) + "f", m_maxPrice - (data * i)));
				}
			} else {
				long temp;
				
				long data = -1;
				if (dataStr[1].compareTo("0") == 0) {
					data = Long.valueOf(dataStr[0]);
				} else {
					byte[] integerByte = dataStr[0].getBytes();
					for (i = 1; i < integerByte.length; i++) {
						integerByte[i] = '0';
					}

					data = (long) (Long.valueOf(new String(integerByte)) + Math.pow(10, dataStr[0].length() - 1));
				}
				
				temp = (long) m_maxPrice;	// 정수부분만 취한다.
				if (temp < 0)
					temp = temp / data * data;
				else
					temp = (temp / data + 1) * data;
				
				m_maxPrice = temp;
				m_minPrice = temp - data * 6;
				
				m_leftPriceList.clear();
				for (i=0; i < 7; i++) {
					m_leftPriceList.add(decimalFormat.format(m_maxPrice - (data * i)));
				}
			}
		}
	}

	/**
	 * A null or empty input clears the chart; either way all cached lists are emptied so the next
	 * draw rebuilds positions from the new scales and the current chart size.
	 */
	public void setChartDataTR74_1(CTR_CI04 data) {
		if (data == null || data.count <= 0)
			m_data = null;
		else {
			m_data = data;
			// Both scales must be ready before drawing, since the position formulas divide by
			// their ranges.
			calcPercent();
			calcPrice();
		}
		
		m_dateList.clear();
		m_datePosList.clear();
		
		m_operProfitRatePosList.clear();
		m_netProfitRatePosList.clear();
		m_salesPosList.clear();
		m_netProfitPosList.clear();
		m_operProfitPosList.clear();

		invalidate();
	}
}
