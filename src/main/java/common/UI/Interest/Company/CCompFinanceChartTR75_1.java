/*
 * Draws a company financial chart with two filled bars per data row, one for totalAssets and one
 * for totalLiability, on the left axis, plus a deptRatio line on the right axis.
 * setChartDataTR75_1 stores the rows, sets each axis range and its seven labels through
 * calcPercent and calcPrice, empties every cached position list and requests a redraw. The
 * overridden drawing hooks fill those caches on their first call. drawChartDate computes each
 * row's x position, and drawSolidGraph and drawLineGraph index those positions, so the date
 * positions must exist before bars and line are drawn. All position lists are built in reverse row
 * order, so index 0 refers to the last row.
 */
package common.UI.Interest.Company;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import common.Data.Network.Res.CTR_CI05;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CCompFinanceChartTR75_1 extends CCompChartView
{
	/**
	 * Null when no data or an empty result was set; every draw method that reads rows returns
	 * early in that case.
	 */
	private CTR_CI05 m_data = null;
	private ArrayList<String>	m_leftPriceList	= new ArrayList<String>();
	private ArrayList<String>	m_rightPriceList = new ArrayList<String>();
	private ArrayList<String>	m_dateList		= new ArrayList<String>();
	private ArrayList<Float> m_datePosList = new ArrayList<Float>();
	/**
	 * Y offsets inside the chart area, cached per data set: each list is filled once on the first
	 * draw and cleared only by setChartDataTR75_1.
	 */
	ArrayList<Float> m_totalAssetsPosList = new ArrayList<>();
	ArrayList<Float> m_totalLiabilityPosList = new ArrayList<>();
	ArrayList<Float> m_deptRatioPosList = new ArrayList<>();
	/**
	 * Left-axis range after rounding by calcPrice; bar heights are scaled against maxPrice minus
	 * minPrice.
	 */
	private double				m_maxPrice;
	private double				m_minPrice;
	/**
	 * Right-axis range after rounding by calcPercent, used to scale the deptRatio line.
	 */
	private float				m_minPercent;
	private float				m_maxPercent;

	private int					m_totalAssetsColor = Color.rgb(77, 184, 41);
	private int					m_totalLiabilityColor = Color.rgb(42, 88, 165);
	private int					m_deptRatioColor = Color.rgb(198, 48, 27);
	private int					m_helpTextColor = Color.BLACK;

	private float				m_graphLineWidth = 1;
	private float				m_graphLineRectWidth = 2;
	private float				m_graphSolidRectWidth = 10.67f;
	private float				m_chartleftPadding = 20.0f;

	private float				m_helpFontHeight;

	/**
	 * Y offset of the value zero inside the chart area, recomputed on every bar draw.
	 */
	private float				m_forinfoZeropos = 0;

	/**
	 * Both constructors set the base class axis types and then scale the sizes, so each instance
	 * scales its dimensions once.
	 */
	public CCompFinanceChartTR75_1(Context context)
	{
		super(context);
		m_leftPriceType = 1;
		m_rightPriceType = 2;
		adjustDensity();
	}
	public CCompFinanceChartTR75_1(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		m_leftPriceType = 1;
		m_rightPriceType = 2;
		adjustDensity();
	}

	/**
	 * Converts the widths and padding declared above into pixels by multiplying them by the screen
	 * density.
	 */
	@Override
	protected void adjustDensity()
	{
		super.adjustDensity();
		m_graphLineWidth *= m_density;
		m_graphLineRectWidth *= m_density;
		m_graphSolidRectWidth *= m_density;

		m_chartleftPadding *=m_density;
	}

	/**
	 * The legend area rests on the bottom padding edge and is 3.5 legend font heights tall. That
	 * leaves room for drawHelp's two rows, which start one and two font heights below its top.
	 */
	@Override
	protected void computeLayout()
	{
		int height = getMeasuredHeight();
		int paddingBottom = getPaddingBottom();

		m_textPaint.setTextSize(m_helpTextSize);
		m_helpFontHeight = m_textPaint.getFontMetrics().bottom - m_textPaint.getFontMetrics().top;
		m_helpRect.bottom = height - paddingBottom;
		m_helpRect.top = m_helpRect.bottom - m_helpFontHeight * 3.5f;

		super.computeLayout();
	}

	@Override
	protected void drawChartDate(Canvas canvas)
	{
		if (m_data == null)
			return;

		if (m_data.rowList.size() > 0) {
			if (m_dateList.size() == 0) {
				// Positions spread across the date area minus padding on each side. For example, a
				// 300-wide area with padding 20 and five rows gives gap 65 and x positions 20, 85,
				// 150, 215 and 280. A single row divides by 1 and sits at the left padding.
				float gap = (m_dateRect.width() - (m_chartleftPadding*2)) / Math.max(1, m_data.rowList.size() - 1);

				// rows are stored newest first; dates are drawn oldest first
				for (int i = m_data.rowList.size() - 1; i >= 0; i--) {
					// Splits each date string after its fourth character with a slash, so every
					// date needs at least four characters.
					m_dateList.add(m_data.rowList.get(i).date.substring(0, 4) + "/" + m_data.rowList.get(i).date.substring(4));
				}
				for (int i = 0; i < m_data.rowList.size(); i++) {
					m_datePosList.add(m_chartleftPadding + (gap * i));
				}
			}
			drawChartDate(canvas, m_dateList, m_datePosList);
		}
	}

	private void drawSolidGraph(Canvas canvas)
	{
		if (m_data == null)
			return;

		canvas.save();
		canvas.translate(m_chartRect.left, m_chartRect.top);
		// Zero is mapped like any other value: max 600, min -600 and height 300 put zero at 150.
		m_forinfoZeropos = (float) (m_maxPrice / (m_maxPrice - m_minPrice)) * m_chartRect.height();

		if(m_data.rowList.size() > 0 && m_totalAssetsPosList.size() == 0)
		{
			float ratio;
			// Maps a value as (max - value) / (max - min) times the height, so max lands at 0 and
			// min at the bottom. Iterating in reverse keeps these lists aligned with
			// m_datePosList.
			for(int i = m_data.rowList.size()-1 ; 0 <= i ; i--)
			{
				ratio = (float)( ( m_maxPrice - m_data.rowList.get(i).totalAssets) / (m_maxPrice - m_minPrice));
				m_totalAssetsPosList.add(ratio * m_chartRect.height());
			}
		}

		if(m_data.rowList.size() > 0 && m_totalLiabilityPosList.size() == 0)
		{
			float ratio;
			for(int i = m_data.rowList.size()-1 ; 0 <= i ; i--)
			{
				ratio = (float)( ( m_maxPrice - m_data.rowList.get(i).totalLiability) / (m_maxPrice - m_minPrice));
				m_totalLiabilityPosList.add(ratio * m_chartRect.height());
			}

		}
		m_chartPaint.setColor(m_totalAssetsColor);
		m_chartPaint.setStrokeWidth(m_graphSolidRectWidth);
		m_chartPaint.setStyle(Paint.Style.FILL);
		// bars grow from the bottom, the top, or the zero line depending on the sign of the range
		if(m_maxPrice > 0 && m_minPrice > 0){

			// Asset bars sit just left of each date x and liability bars just right of it, each
			// m_graphSolidRectWidth wide.
			for(int i= 0; i < m_totalAssetsPosList.size() ; i ++)
			{
				canvas.drawRect(m_datePosList.get(i)-m_graphSolidRectWidth ,
						m_totalAssetsPosList.get(i),
						m_datePosList.get(i),
						m_chartRect.height(),
						m_chartPaint);
			}
			m_chartPaint.setColor(m_totalLiabilityColor);

			for(int i= 0; i < m_totalLiabilityPosList.size() ; i ++)
			{
				canvas.drawRect(m_datePosList.get(i) ,
						m_totalLiabilityPosList.get(i),
						m_datePosList.get(i)+m_graphSolidRectWidth ,
						m_chartRect.height() ,
						m_chartPaint);
			}
		}
		else if(m_maxPrice < 0 && m_minPrice < 0)
		{
			// With an all-negative range the bars hang from the top edge, where zero would lie
			// above the chart.
			for(int i= 0; i < m_totalAssetsPosList.size() ; i ++)
			{
				canvas.drawRect(m_datePosList.get(i)-m_graphSolidRectWidth ,
						m_totalAssetsPosList.get(i),
						m_datePosList.get(i) ,
						0.0f,
						m_chartPaint);
			}
			m_chartPaint.setColor(m_totalLiabilityColor);

			for(int i= 0; i < m_totalLiabilityPosList.size() ; i ++)
			{
				canvas.drawRect(m_datePosList.get(i) ,
						m_totalLiabilityPosList.get(i),
						m_datePosList.get(i)+m_graphSolidRectWidth ,
						0.0f,
						m_chartPaint);
			}

		}
		else
		{
			// The bottom expression reduces to m_forinfoZeropos, so on a mixed range the bars run
			// from the zero line up for positive values and down for negative ones. When max or
			// min is exactly zero this branch applies, and zero lands on the top or bottom edge.
			for(int i= 0; i < m_totalAssetsPosList.size() ; i ++)
			{
				canvas.drawRect(m_datePosList.get(i)-m_graphSolidRectWidth,
						m_totalAssetsPosList.get(i),
						m_datePosList.get(i),
						m_chartRect.height() - (m_chartRect.height() - m_forinfoZeropos),
						m_chartPaint);
			}
			m_chartPaint.setColor(m_totalLiabilityColor);

			for(int i= 0; i < m_totalLiabilityPosList.size() ; i ++)
			{
				canvas.drawRect(m_datePosList.get(i) ,
						m_totalLiabilityPosList.get(i),
						m_datePosList.get(i)+m_graphSolidRectWidth,
						m_chartRect.height() - (m_chartRect.height() - m_forinfoZeropos),
						m_chartPaint);
			}
		}

		canvas.restore();
	}

	private void drawLineGraph(Canvas canvas)
	{
		if (m_data == null)
			return;

		canvas.save();
		canvas.translate(m_chartRect.left, m_chartRect.top);
		float ratio;
		// Same mapping as the bars, but against the percent range.
		if(m_data.rowList.size() > 0 && m_deptRatioPosList.size() == 0)
		{
			for(int i = m_data.rowList.size()-1  ; 0 <= i ; i--)
			{
				ratio = (float)((m_maxPercent - m_data.rowList.get(i).deptRatio) / (m_maxPercent - m_minPercent));
				m_deptRatioPosList.add(ratio * m_chartRect.height());
			}
		}

		m_chartPaint.setColor(m_deptRatioColor);
		m_chartPaint.setStrokeWidth(m_graphLineWidth);
		m_chartPaint.setStyle(Paint.Style.STROKE);

		for(int i=0; i < m_deptRatioPosList.size(); i ++)
		{
			// Reset to stroke on every pass because the marker drawn below leaves the paint in
			// fill mode.
			m_chartPaint.setStyle(Paint.Style.STROKE);


			// The last point has no following point, so it gets only its marker.
			if(i < m_deptRatioPosList.size()-1)
			{
				canvas.drawLine(m_datePosList.get(i),
						m_deptRatioPosList.get(i),
						m_datePosList.get(i+1),
						m_deptRatioPosList.get(i+1),
						m_chartPaint);
			}

			m_chartPaint.setStyle(Paint.Style.FILL);

			// Each marker is a filled square with side 2 times m_graphLineRectWidth, centred on
			// its point.
			canvas.drawRect(m_datePosList.get(i) - m_graphLineRectWidth,
					m_deptRatioPosList.get(i) - m_graphLineRectWidth,
					m_datePosList.get(i) + m_graphLineRectWidth,
					m_deptRatioPosList.get(i) + m_graphLineRectWidth,

					m_chartPaint);

		}

		canvas.restore();

	}

	@Override
	protected void drawChartMain(Canvas canvas)
	{
		drawSolidGraph(canvas);
		drawLineGraph(canvas);
	}

	@Override
	protected void drawHelp(Canvas canvas)
	{
		canvas.save();
		canvas.translate(m_helpRect.left, m_helpRect.top);
		m_textPaint.setColor(m_helpTextColor);
		m_textPaint.setTextSize(m_helpTextSize);
		m_chartPaint.setStrokeWidth(m_graphLineWidth);
		String drawText = "자산총계";
		String drawText1 = "부채총계";


		float boxWidth = m_helpRect.width();
		// Centres a block of swatch plus the widest label within the left half of the legend. For
		// example, a 400-wide box, label width 80 and rect width 2 give a block of 86 and a margin
		// of (200 - 86) / 2 = 57.
		float textFirstMargin = (float) ((boxWidth/2 - (m_textPaint.measureText("부채비율(우)")+(m_graphLineRectWidth * 3)))/2);

		// Margin plus this spacing equals half the box width (57 + 143 = 200 in the example), so
		// the second column starts at the middle.
		float text2Spacing = textFirstMargin + (m_textPaint.measureText("부채비율(우)")+(m_graphLineRectWidth * 3));
		float textFontHeight = m_textPaint.getTextSize();

		// The first row holds square swatches and labels for the two bar series, with each text
		// baseline one text size below the row top.
		canvas.translate(0.0f, m_helpFontHeight);
		m_chartPaint.setColor(m_totalAssetsColor);
		m_chartPaint.setStyle(Paint.Style.FILL);
		canvas.drawRect(textFirstMargin + (m_graphLineRectWidth * 0.5f),
				(m_helpFontHeight * 0.5f)- m_graphLineRectWidth,
				textFirstMargin + (m_graphLineRectWidth * 2.5f),
				(m_helpFontHeight * 0.5f)+m_graphLineRectWidth,
				m_chartPaint);

		canvas.drawText(drawText,
				textFirstMargin + (m_graphLineRectWidth *5f) , textFontHeight, m_textPaint);

		m_chartPaint.setColor(m_totalLiabilityColor);
		m_chartPaint.setStyle(Paint.Style.FILL);
		canvas.drawRect(textFirstMargin + (m_graphLineRectWidth * 0.5f) + text2Spacing,
				((m_helpFontHeight * 0.5f)- m_graphLineRectWidth),
				(m_graphLineRectWidth * 2.5f) + textFirstMargin + text2Spacing,
				(m_helpFontHeight * 0.5f)+m_graphLineRectWidth,
				m_chartPaint);

		canvas.drawText(drawText1,
				(m_graphLineRectWidth *5f) + textFirstMargin + text2Spacing , textFontHeight, m_textPaint);

		// The second row shows the line series as a short segment with a square marker, matching
		// how drawLineGraph draws each point.
		canvas.translate(0, m_helpFontHeight);

		m_chartPaint.setColor(m_deptRatioColor);
		m_chartPaint.setStyle(Paint.Style.STROKE);
		canvas.drawLine(textFirstMargin, m_helpFontHeight*0.5f, textFirstMargin + (m_graphLineRectWidth * 3) , m_helpFontHeight*0.5f, m_chartPaint);
		m_chartPaint.setStyle(Paint.Style.FILL);
		canvas.drawRect(textFirstMargin + (m_graphLineRectWidth * 0.5f),
				(m_helpFontHeight * 0.5f)- m_graphLineRectWidth,
				textFirstMargin + (m_graphLineRectWidth * 2.5f),
				(m_helpFontHeight * 0.5f)+m_graphLineRectWidth,
				m_chartPaint);

		canvas.drawText("부채비율(우)",
				textFirstMargin + (m_graphLineRectWidth *5f) , textFontHeight, m_textPaint);

		canvas.restore();
	}

	@Override
	protected void drawLeftPrice(Canvas canvas)
	{
		if (m_data == null)
			return;
		// Passes the unit label and the labels built by calcPrice to the base class overload;
		// drawRightPrice does the same with calcPercent's labels.
		drawLeftPrice(canvas, "(억원)", m_leftPriceList);
	}

	@Override
	protected void drawRightPrice(Canvas canvas)
	{
		if (m_data == null)
			return;
		drawRightPrice(canvas, "(%)", m_rightPriceList);
	}

	// Builds seven right-axis labels from a rounded step of one fifth of the ratio range.
	private void calcPercent()
	{
		// Seeds min and max from the first row so the loop can start at index 1.
		m_maxPercent = m_data.rowList.get(0).deptRatio;
		m_minPercent = m_maxPercent;

		for(int i =1 ;i<m_data.rowList.size(); i++)
		{
			m_maxPercent = Math.max(m_maxPercent,m_data.rowList.get(i).deptRatio);
			m_minPercent = Math.min(m_minPercent,m_data.rowList.get(i).deptRatio);
		}

		// A flat series gets a fixed range of 6 above its value, with labels stepping by 1.
		// m_minPercent keeps the original value, which equals the new max minus 6.
		if (m_maxPercent == m_minPercent) {
			m_maxPercent += 6;
			m_rightPriceList.clear();
			for (int i = 0; i < 7; i++)
				m_rightPriceList.add(String.valueOf(m_maxPercent - i));
		}
		else {
			float bazung = m_maxPercent	- m_minPercent;
			String[] bazArgs = String.valueOf(bazung).split("[.]");
			float jegum = bazung / 5;
			String[] jegumArgs = String.valueOf(jegum).split("[.]");
			// A step below 1 shows up as a zero integer part in its decimal string. For example,
			// range 0.7 gives step 0.14, whose fraction has more digits than the range's. The
			// digit at index 0 is kept and one unit added, giving 0.2 and labels with one decimal.
			if (jegumArgs[0].compareTo("0") == 0) {
				int m_dunce = 0;
				float dunce = 0;
				// When step and range have the same number of fractional digits, for example range
				// 0.5 and step 0.1, the step is used unrounded. m_dunce then stays 0, so labels
				// show one decimal.
				if (bazArgs[1].length() == jegumArgs[1].length()) {
					dunce = Float.valueOf("0." + jegumArgs[1]);
				}
				else {
					// position of the first non-zero fractional digit
					byte[] temp = jegumArgs[1].getBytes();
					for (int i = 0; i < temp.length; i++) {
						m_dunce = i;
						if (temp[i] != '0')
							break;
						m_dunce++;
					}

					dunce = (float) (Float.valueOf("0."
							+ jegumArgs[1].substring(0, m_dunce + 1)) + Math.pow(10, -m_dunce - 1));
				}

				m_maxPercent += dunce;
				m_minPercent = m_maxPercent - (6 * dunce);
				m_rightPriceList.clear();
				for (int i = 0; i < 7; i++) {
					m_rightPriceList.add(String.format("%." + (m_dunce + 1) + "f",
							m_maxPercent - (i * dunce)));
				}
			}
			else {
				long m_dunce;
				// A whole-number step such as 20.0 is used as is. Otherwise, for example 23.4, the
				// leading digit is kept, the rest are zeroed and one unit of that digit is added,
				// giving 30.
				if (jegumArgs[1].compareTo("0") == 0) {
					m_dunce = Long.valueOf(jegumArgs[0]);
				}
				else {
					// round the step up to the next leading-digit unit
					byte[] temp = jegumArgs[0].getBytes();
					for (int i = 1; i < temp.length; i++)
						temp[i] = '0';

					m_dunce = (long) (Long.valueOf(new String(temp)) + Math.pow(10, jegumArgs[0].length() - 1));
				}

				long maxPercent = (long) m_maxPercent;
				// A non-negative max moves to the next multiple of the step strictly above it: 85
				// with step 30 becomes 90, and 90 becomes 120. A negative max is truncated toward
				// zero, so -85 becomes -60. The range then spans six steps below that top.
				m_maxPercent = ((maxPercent < 0) ? maxPercent / m_dunce : maxPercent / m_dunce + 1)
						* m_dunce;
				m_minPercent = m_maxPercent - (6 * m_dunce);
				m_rightPriceList.clear();
				// Labels use the float's default text form, so they carry a decimal part such as
				// 90.0.
				for (int i = 0; i < 7; i++)
					m_rightPriceList.add(String.valueOf(m_maxPercent - i * m_dunce));
			}
		}
	}

	// Builds seven left-axis labels covering both total assets and total liabilities.
	private void calcPrice()
	{
		m_maxPrice = m_data.rowList.get(0).totalAssets;
		m_minPrice = m_maxPrice;

		for(int i =1 ;i<m_data.rowList.size(); i++)
		{
			m_maxPrice = Math.max(m_maxPrice,m_data.rowList.get(i).totalAssets);
			m_minPrice = Math.min(m_minPrice,m_data.rowList.get(i).totalAssets);
		}

		// Adds liabilities so both bar series fit one axis. This loop starts at 0 because row 0's
		// liability was not in the seed.
		for(int i=0; i<m_data.rowList.size(); i++)
		{
			m_maxPrice = Math.max(m_maxPrice,m_data.rowList.get(i).totalLiability);
			m_minPrice = Math.min(m_minPrice,m_data.rowList.get(i).totalLiability);
		}

		// Labels are whole numbers with thousands grouping.
		DecimalFormat format = new DecimalFormat("#,###");
		if (m_maxPrice == m_minPrice) {
			m_maxPrice += 6;
			m_leftPriceList.clear();
			for (int i = 0; i < 7; i++)
				m_leftPriceList.add(format.format(m_maxPrice - i));
		}
		else {
			double bazung = m_maxPrice	- m_minPrice;

			String[] bazArgs = String.valueOf(bazung).split("[.]");
			double jegum = bazung / 5;
			String[] jegumArgs = String.valueOf(jegum).split("[.]");
			if (jegumArgs[0].compareTo("0") == 0) {
				double dunce = 0;
				int m_dunce = 0;
				if (bazArgs[1].length() == jegumArgs[1].length()) {
					dunce = Double.valueOf("0." + jegumArgs[1]);
				}
				else {
					// position of the first non-zero fractional digit
					byte[] temp = jegumArgs[1].getBytes();
					for (int i = 0; i < temp.length; i++) {
						m_dunce = i;
						if (temp[i] != '0')
							break;
						m_dunce++;
					}

					dunce = Double.valueOf("0." + jegumArgs[1].substring(0, m_dunce + 1)) + Math.pow(10, -m_dunce - 1);
				}

				m_maxPrice += dunce;
				m_minPrice = m_maxPrice - (6 * dunce);
				m_leftPriceList.clear();
				for (int i = 0; i < 7; i++) {
					m_leftPriceList.add(String.format("%." + (m_dunce + 1) + "f",
							m_maxPrice - (i * dunce)));
				}
			}
			else {
				// Same step rules as calcPercent, on doubles. For example, range 5853 gives step
				// 1170.6, which rounds up to 2000; with max 7050 the top becomes 8000 and the
				// bottom -4000.
				long m_dunce;
				if (jegumArgs[1].compareTo("0") == 0) {
					m_dunce = Long.valueOf(jegumArgs[0]);
				}
				else {
					// round the step up to the next leading-digit unit
					byte[] temp = jegumArgs[0].getBytes();
					for (int i = 1; i < temp.length; i++)
						temp[i] = '0';

					m_dunce = (long) (Long.valueOf(new String(temp)) + Math.pow(10, jegumArgs[0].length() - 1));
				}

				long maxPrice = (long) m_maxPrice;
				long roundedMax = ((maxPrice < 0) ? maxPrice / m_dunce : maxPrice / m_dunce + 1)
						* m_dunce;
				m_maxPrice = roundedMax;

				m_minPrice = roundedMax - (6 * m_dunce);
				m_leftPriceList.clear();
				for (int i = 0; i < 7; i++)
					m_leftPriceList.add(format.format(m_maxPrice - (i * m_dunce)));
			}
		}
	}

	public void setChartDataTR75_1(CTR_CI05 data)
	{
		// Axis ranges are computed only for non-empty data; both calc methods read rowList index 0
		// directly.
		if (data != null && data.count > 0) {
			m_data = data;
			calcPercent();
			calcPrice();
		}
		else {
			m_data = null;
		}
		// Clearing the caches makes the next draw recompute dates and positions against the new
		// ranges; this also runs when the data is cleared.
		m_dateList.clear();
		m_datePosList.clear();


		m_totalAssetsPosList.clear();
		m_totalLiabilityPosList.clear();
		m_deptRatioPosList.clear();

		invalidate();
	}
}
