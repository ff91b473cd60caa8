/*
 * Draws three growth-rate line series (sales, operating profit, net profit) from a CTR_CI08
 * response on top of CCompChartView, with a percent axis on the left, a date axis and a two-row
 * legend below. setChartDataTR78_1 stores the data, has calcPercent fix the axis range and its
 * seven labels, clears every cached list and invalidates the view. Date labels, x positions and
 * per-series y positions are built lazily on the first draw after that and reused until
 * computeLayout or new data clears them. drawLineGraph reads the x positions that drawChartDate
 * fills, so the date pass must have run for the same data and layout first. Rows are plotted from
 * the last row to the first, left to right.
 */
package common.UI.Interest.Company;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import common.Data.Network.Res.CTR_CI08;

import java.util.ArrayList;
import java.util.List;

/**
 * 이차 그래프(이익)에 대한 차트 컴포넌트이다.
 */

public class CCompIndicatorChartTR78_1 extends CCompChartView {
	/// TR 에서 받은 data
	private CTR_CI08 m_data = null;
	/// 왼쪽 가격축에 들어갈 데이터
	private ArrayList<String> m_leftPriceList = new ArrayList<String>();
	/// 날자(x)축에 들어갈 데이터
	private ArrayList<String> m_dateList = new ArrayList<String>();
	/// 날자(x) 좌표 리스트
	private ArrayList<Float> m_datePosList = new ArrayList<Float>();
	/// 매출액증가율 선그래프에 들어갈 데이터
	ArrayList<Float> m_salesGrowthPosList = new ArrayList<Float>();
	/// 영업이익증가율 선그래프에 들어갈 데이터
	ArrayList<Float> m_operProfitGrowthPosList = new ArrayList<Float>();
	/// 순이익증가율 선그래프에 들어갈 데이터
	ArrayList<Float> m_netProfitGrowthPosList = new ArrayList<Float>();

	/// 차트에서 최고 비율
	private float m_maxPercent;
	/// 차트에서 최저 비율
	private float m_minPercent;
	/// 도움말 폰트 높이
	private float m_helpFontHeight;

	/// x축 간의 근소한 Padding 값
	private float m_chartleftPadding = 20;
	/// 매출액증가율 color 값
	private int m_salesGrowthColor = Color.rgb(42, 88, 165);
	/// 영업이익증가율색 color 값
	private int m_operProfitGrowthColor = Color.rgb(77, 184, 41);
	/// 순이익증가율 color 값
	private int m_netProfitGrowthColor = Color.rgb(198, 48, 27);
	/// 도움말 text color 값
	private int m_helpTextColor = Color.BLACK;
	/// 선 그래프 선 폭 값
	private float m_graphLineWidth = 1;
	/// 선 그래프 사각형 넓이 값
	private float m_graphLineRectWidth = 2;

	/**
	 * Both constructors set the same axis types and scale the pixel sizes once through
	 * adjustDensity.
	 */
	public CCompIndicatorChartTR78_1(Context context) {
		super(context);
		m_leftPriceType = 2;
		m_rightPriceType = 0;
		adjustDensity();
	}
	/**
	 * Same setup as the Context-only constructor, used when the view is inflated from layout XML
	 * with attributes.
	 */
	public CCompIndicatorChartTR78_1(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_leftPriceType = 2;
		m_rightPriceType = 0;
		adjustDensity();
	}
	@Override
	protected void adjustDensity() {
		super.adjustDensity();
		// Line width, marker half-size and side padding start in density-independent units and are
		// multiplied in place, so a second call would scale them again: padding 20 at density 2
		// becomes 40, then 80.
		m_graphLineWidth *= m_density;
		m_graphLineRectWidth *= m_density;
		m_chartleftPadding *= m_density;
	}
	/// 차트 위치를 계산한다.
	@Override
	protected void computeLayout() {
		int h = getMeasuredHeight();
		int paddingBottom = getPaddingBottom();
		// The font height is bottom minus top of the metrics, so the help text size must be set on
		// the paint before reading them.
		m_textPaint.setTextSize(m_helpTextSize);
		m_helpFontHeight = m_textPaint.getFontMetrics().bottom - m_textPaint.getFontMetrics().top;
		// help 영역의 기본 크기는 3.5줄을 기본으로 한다.
		m_helpRect.bottom = h - paddingBottom;
		// The legend draws its two rows at one and two font heights below this top, leaving half a
		// line of room.
		m_helpRect.top = m_helpRect.bottom - m_helpFontHeight * 3.5f;
		super.computeLayout();
		// The cached labels and positions depend on the rects just computed, so they are emptied
		// to be rebuilt on the next draw.
		m_dateList.clear();
		m_datePosList.clear();
		m_salesGrowthPosList.clear();
		m_operProfitGrowthPosList.clear();
		m_netProfitGrowthPosList.clear();
	}
	/// 날짜축을 그린다.
	@Override
	protected void drawChartDate(Canvas canvas) {
		if (m_data == null)
			return;

		if (m_data.rowList.size()>0) {
			// 날자축 리스트를 구성한다.
			if (m_dateList.size() == 0) {
				// Spacing spreads the points between the two paddings: with a 400-pixel date rect,
				// padding 20 and five rows, w = 360 / 4 = 90, giving x = 20, 110, 200, 290, 380; a
				// single row divides by 1 and sits at the padding.
				float w = (m_dateRect.width() - m_chartleftPadding*2.0f) / Math.max(1, m_data.rowList.size() -1);
				// Labels run from the last row to the first to match the x positions; each date
				// needs at least four characters, the first four go before the slash and the rest
				// after it.
				for (int i = m_data.rowList.size()-1; i >=0 ; --i)
					m_dateList.add(m_data.rowList.get(i).date.substring(0,4) + "/" + m_data.rowList.get(i).date.substring(4));
				for (int i = 0; i < m_data.rowList.size(); ++i)
					m_datePosList.add( m_chartleftPadding + w * i);
			}
			// Because the lists are only filled while empty, later redraws reuse them without
			// recomputing.
			drawChartDate(canvas, m_dateList, m_datePosList);
		}
	}

	/// 가격에 따른 선그래프를 그린다.
	private void drawLineGraph(Canvas canvas) {
		if (m_data == null)
			return;

		// Drawing happens in chart-relative coordinates; the save/restore pair undoes the
		// translate for the other draw passes.
		canvas.save();
		canvas.translate(m_chartRect.left, m_chartRect.top);

		// (max - value)/(max - min) puts m_maxPercent at y=0 and m_minPercent at the bottom. With
		// 12 and -6, a value of 3 maps to half the height. The lists are built once and cleared
		// by setChartDataTR78_1 and computeLayout.
		if (m_data.rowList.size() > 0 && m_salesGrowthPosList.size() == 0) {
			for ( int i = m_data.rowList.size()-1; i >= 0; --i) {
				float v;
				v = ( m_maxPercent - m_data.rowList.get(i).salesGrowth)/ (m_maxPercent-m_minPercent);
				m_salesGrowthPosList.add(m_chartRect.height() * v);
			}
		}
		if (m_data.rowList.size() > 0 && m_operProfitGrowthPosList.size() == 0) {
			for ( int i = m_data.rowList.size()-1; i >= 0; --i) {
				float v;
				v = ( m_maxPercent - m_data.rowList.get(i).operProfitGrowth)/ (m_maxPercent-m_minPercent);
				m_operProfitGrowthPosList.add(m_chartRect.height() * v);
			}
		}
		if (m_data.rowList.size() > 0 && m_netProfitGrowthPosList.size() == 0) {
			for ( int i = m_data.rowList.size()-1; i >= 0; --i) {
				float v;
				v = ( m_maxPercent - m_data.rowList.get(i).netProfitGrowth)/ (m_maxPercent-m_minPercent);
				m_netProfitGrowthPosList.add(m_chartRect.height() * v);
			}
		}

		// 매출액증가율 선 색깔 지정
		m_chartPaint.setColor(m_salesGrowthColor);
		// Each series uses one paint: STROKE for the segment to the next point, then FILL for a
		// square of half-width m_graphLineRectWidth around the point, so the style is reset inside
		// every iteration.
		m_chartPaint.setStrokeWidth(m_graphLineWidth);
		m_chartPaint.setStyle(Paint.Style.STROKE);

		for (int i = 0; i < m_salesGrowthPosList.size(); ++i) {
			// 선 그래프를 그린다.
			m_chartPaint.setStyle(Paint.Style.STROKE);
			// The last point has no following point, so it gets only its marker.
			if (i < m_salesGrowthPosList.size() - 1) {
				canvas.drawLine(m_datePosList.get(i), m_salesGrowthPosList.get(i), m_datePosList.get(i + 1), m_salesGrowthPosList.get(i + 1), m_chartPaint);
			}

			m_chartPaint.setStyle(Paint.Style.FILL);
			canvas.drawRect( m_datePosList.get(i) - m_graphLineRectWidth , m_salesGrowthPosList.get(i) - m_graphLineRectWidth
							,m_datePosList.get(i) + m_graphLineRectWidth , m_salesGrowthPosList.get(i) + m_graphLineRectWidth, m_chartPaint);
		}
		// 영업이익증가율 선 색깔 지정
		m_chartPaint.setColor(m_operProfitGrowthColor);

		// Stroke width is still the one set for the sales series; only the color changes between
		// series.
		for (int i = 0; i < m_operProfitGrowthPosList.size(); ++i) {
			// 선 그래프를 그린다.
			m_chartPaint.setStyle(Paint.Style.STROKE);
			if (i < m_operProfitGrowthPosList.size() - 1) {
				canvas.drawLine(m_datePosList.get(i), m_operProfitGrowthPosList.get(i), m_datePosList.get(i + 1), m_operProfitGrowthPosList.get(i + 1), m_chartPaint);
			}

			m_chartPaint.setStyle(Paint.Style.FILL);
			canvas.drawRect( m_datePosList.get(i) - m_graphLineRectWidth , m_operProfitGrowthPosList.get(i) - m_graphLineRectWidth
					,m_datePosList.get(i) + m_graphLineRectWidth , m_operProfitGrowthPosList.get(i) + m_graphLineRectWidth, m_chartPaint);
		}
		// 순이익증가율 선 색깔 지정
		m_chartPaint.setColor(m_netProfitGrowthColor);

		for (int i = 0; i < m_netProfitGrowthPosList.size(); ++i) {
			// 선 그래프를 그린다.
			m_chartPaint.setStyle(Paint.Style.STROKE);
			if (i < m_netProfitGrowthPosList.size() - 1) {
				canvas.drawLine(m_datePosList.get(i), m_netProfitGrowthPosList.get(i), m_datePosList.get(i + 1), m_netProfitGrowthPosList.get(i + 1), m_chartPaint);
			}

			m_chartPaint.setStyle(Paint.Style.FILL);
			canvas.drawRect( m_datePosList.get(i) - m_graphLineRectWidth , m_netProfitGrowthPosList.get(i) - m_graphLineRectWidth
					,m_datePosList.get(i) + m_graphLineRectWidth , m_netProfitGrowthPosList.get(i) + m_graphLineRectWidth, m_chartPaint);
		}

		canvas.restore();
	}

	/// 메인차트를 그린다.
	@Override
	protected void drawChartMain(Canvas canvas) {
		// 선 그래프 축을 그린다.
		drawLineGraph(canvas);
	}

	/// 도움을 그린다.
	@Override
	protected void drawHelp(Canvas canvas) {

		canvas.save();
		// Legend: two entries on the first row and one on the second, each a short line three
		// marker widths long, a filled square from 0.5 to 2.5 marker widths, and its label
		// starting five marker widths to the right.
		canvas.translate(m_helpRect.left, m_helpRect.top);

		m_textPaint.setColor(m_helpTextColor);
		m_textPaint.setTextSize(m_helpTextSize);

		m_chartPaint.setStrokeWidth(m_graphLineWidth);

		// Column width is the measured width of a fixed label plus the line sample; startX centres
		// one column in the left half and the second column starts at startX + next. With a
		// 300-pixel help rect and temp 80: startX = (150 - 80) / 2 = 35, next = 115, second column
		// at 150.
		float temp = m_textPaint.measureText("영업이익률") + m_graphLineRectWidth * 3;
		float startX = (m_helpRect.width()/2 - temp)/2;

		float next = temp + startX;

		// Text baselines sit one text size below each row's top while the samples sit at half a
		// font height.
		float tempText = m_textPaint.getTextSize();
		// 첫 번째 line에 대한 기술
		canvas.translate(0, m_helpFontHeight);

		m_chartPaint.setColor(m_salesGrowthColor);
		m_chartPaint.setStyle(Paint.Style.STROKE);

		canvas.drawLine(startX, m_helpFontHeight * 0.5f,
				startX + m_graphLineRectWidth * 3, m_helpFontHeight * 0.5f,	m_chartPaint);

		m_chartPaint.setStyle(Paint.Style.FILL);
		canvas.drawRect(startX + m_graphLineRectWidth * 0.5f, m_helpFontHeight * 0.5f - m_graphLineRectWidth
						,startX + m_graphLineRectWidth * 2.5f , m_helpFontHeight * 0.5f + m_graphLineRectWidth, m_chartPaint);


		canvas.drawText("매출액증가율", startX + m_graphLineRectWidth * 5, tempText, m_textPaint);

		m_chartPaint.setColor(m_operProfitGrowthColor);
		m_chartPaint.setStyle(Paint.Style.STROKE);

		canvas.drawLine(startX + next, m_helpFontHeight * 0.5f,  startX + m_graphLineRectWidth * 3 + next, m_helpFontHeight * 0.5f, m_chartPaint);

		m_chartPaint.setStyle(Paint.Style.FILL);
		canvas.drawRect(startX + m_graphLineRectWidth * 0.5f + next, m_helpFontHeight * 0.5f - m_graphLineRectWidth
				,startX + m_graphLineRectWidth * 2.5f + next , m_helpFontHeight * 0.5f + m_graphLineRectWidth, m_chartPaint);

		canvas.drawText("영업이익증가율", startX + m_graphLineRectWidth * 5 + next, tempText, m_textPaint);

		// 두 번째 line에 대한 기술 (순이익증가율)
		canvas.translate(0, m_helpFontHeight);

		m_chartPaint.setColor(m_netProfitGrowthColor);
		m_chartPaint.setStyle(Paint.Style.STROKE);

		canvas.drawLine(startX, m_helpFontHeight * 0.5f,
				startX + m_graphLineRectWidth * 3, m_helpFontHeight * 0.5f,	m_chartPaint);

		m_chartPaint.setStyle(Paint.Style.FILL);
		canvas.drawRect(startX + m_graphLineRectWidth * 0.5f, m_helpFontHeight * 0.5f - m_graphLineRectWidth
				,startX + m_graphLineRectWidth * 2.5f , m_helpFontHeight * 0.5f + m_graphLineRectWidth, m_chartPaint);


		canvas.drawText("순이익증가율", startX + m_graphLineRectWidth *5, tempText, m_textPaint);

		canvas.restore();
	}

	/// 왼쪽 비율축을 그린다.
	@Override
	protected void drawLeftPrice(Canvas canvas) {
		// Without data the axis is skipped entirely.
		if (m_data == null)
			return;

		drawLeftPrice(canvas, "(%)", m_leftPriceList);
	}

	/// 그래프를 그려나갈 버퍼를 계산한다.
	private void  calcPercent() {
		// 최고, 최저 비율을 구한다.
		List<CTR_CI08.RowData> rowList = m_data.rowList;
		// Requires a non-empty rowList; the range starts at the first sales growth and widens over
		// all three series so every point falls inside it.
		m_maxPercent = rowList.get(0).salesGrowth;
		m_minPercent = m_maxPercent;
		for (int i = 1; i < m_data.rowList.size(); ++i)
		{
			m_maxPercent = Math.max(m_maxPercent, m_data.rowList.get(i).salesGrowth);
			m_minPercent = Math.min(m_minPercent, m_data.rowList.get(i).salesGrowth);
		}
		for (int i = 0; i < m_data.rowList.size(); ++i)
		{
			m_maxPercent = Math.max(m_maxPercent, m_data.rowList.get(i).operProfitGrowth);
			m_minPercent = Math.min(m_minPercent, m_data.rowList.get(i).operProfitGrowth);
		}
		for (int i = 0; i < m_data.rowList.size(); ++i)
		{
			m_maxPercent = Math.max(m_maxPercent, m_data.rowList.get(i).netProfitGrowth);
			m_minPercent = Math.min(m_minPercent, m_data.rowList.get(i).netProfitGrowth);
		}

		// 최고, 최저의 차이가 0 일 경우의 처리
		if (m_maxPercent == m_minPercent) {
			// Flat data: the top moves up by 6 while m_minPercent keeps the old value, giving a
			// span of 6 and labels one apart; all values at 5 give labels 11.0 down to 5.0.
			m_maxPercent += 6;
			m_leftPriceList.clear();
			for ( int i = 0; i < 7; ++i) {
				m_leftPriceList.add( String.valueOf(m_maxPercent - i) );
			}
		}
		// 최고, 최저의 차이가 있는경우
		else {

			// The step comes from the decimal text of the range and of range / 5, rounded up to a
			// readable value; every branch yields seven labels six steps apart.
			float tempS1 = m_maxPercent - m_minPercent;

			String [] tempS2 = String.valueOf(tempS1).split("[.]");
			String [] tempS3 = String.valueOf(tempS1/5).split("[.]");

			if (tempS3[0].compareTo("0") == 0) {	// 조각이 1 미만인 경우
				int fCount = 0;		// float 조각의 소수점 자릿수
				float fValue = 0;
				// Equal fraction lengths mean range / 5 is used as the step as it stands: range
				// 2.0 gives step 0.4 and labels with one decimal.
				if (tempS2[1].length() == tempS3[1].length()) {
					fValue = Float.valueOf("0." + tempS3[1]);
					fCount = tempS3[1].length() - 1;
				}
				else {
					// Otherwise the step is cut after the first non-zero fraction digit and raised
					// one unit there: fraction 0734 gives 0.07 + 0.01 = 0.08 with fCount 1, so
					// labels show two decimals.
					byte[] bytes = tempS3[1].getBytes();
					for (fCount = 0; fCount < bytes.length; ++fCount) {
						if (bytes[fCount] != '0') {
							break;
						}
					}
					fValue = (float) (Float.valueOf("0." + tempS3[1].substring(0, fCount + 1)) + Math.pow(10, -1 - fCount));
				}
				// The top moves up one step and the bottom sits six steps below it.
				m_maxPercent += fValue;
				m_minPercent = m_maxPercent - 6 * fValue;
				m_leftPriceList.clear();
				for ( int i = 0; i < 7; ++i) {
					m_leftPriceList.add( String.format("%." + (fCount+1) + "f", m_maxPercent - i * fValue));
				}
			}
			else {	// 조각이 1 이상인 경우
				long dValue = 0;
				// An integral range / 5 is used directly: range 30 gives step 6.
				if (tempS3[1].compareTo("0") == 0) {
					dValue = Long.valueOf(tempS3[0]);	// 정수 조각으로 분할
				}
				else {
					// A fractional step keeps its leading digit, zeroes the rest and adds one unit
					// in that place: 7.4 gives 8, and an integer part of 37 gives 30 + 10 = 40.
					byte[] bytes = tempS3[0].getBytes();
					for (int i = 1; i < bytes.length; ++i) {
						bytes[i] = '0';
					}
					dValue = (long) (Long.valueOf(new String(bytes)) + Math.pow(10, tempS3[0].length()-1));
				}
				long maxValue = (long) m_maxPercent;
				// The top snaps to a multiple of the step at or above the truncated maximum;
				// integer division rounds toward zero, which already rounds negatives up. Step 8
				// and maximum 25 give (3 + 1) * 8 = 32 and a bottom of -16.
				m_maxPercent = (maxValue < 0 ? maxValue / dValue : maxValue / dValue + 1) * dValue;
				m_minPercent = m_maxPercent - 6 * dValue;
				m_leftPriceList.clear();
				for ( int i = 0; i < 7; ++i) {
					m_leftPriceList.add( String.valueOf(m_maxPercent - i * dValue) );
				}
			}
		}
	}

	/// 외부로부터 데이터를 받아서 화면에 새로그린다.
	public void setChartDataTR78_1( CTR_CI08 data ) {

		// Data without rows counts as none so the draw passes skip; calcPercent runs only here, so
		// the axis range follows each new data set.
		if (data != null && data.count > 0) {
			m_data = data;
			calcPercent();
		}
		else {
			m_data = null;
		}
		// Cached lists are cleared either way so the next draw rebuilds them against the new
		// range.
		m_dateList.clear();
		m_datePosList.clear();
		m_salesGrowthPosList.clear();
		m_operProfitGrowthPosList.clear();
		m_netProfitGrowthPosList.clear();
		invalidate();
	}
}
