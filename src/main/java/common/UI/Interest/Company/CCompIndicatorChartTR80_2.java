/*
 * Draws four day-count series from a CTR_CI10 result as line charts with square point markers on
 * one shared vertical scale, with a dated x axis and a two-by-two legend below. setChartDataTR80_2
 * stores the data, has calcDay compute the scale bounds and axis labels, empties the cached
 * coordinate lists and requests a redraw. The coordinate lists are rebuilt lazily on the next
 * draw: drawChartDate fills the date labels and x positions, and drawLineGraph fills the y
 * positions of each series. Both keep reusing those lists until new data arrives. drawLineGraph
 * reads m_datePosList by index, so it depends on drawChartDate having filled it first.
 */
package common.UI.Interest.Company;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import common.Data.Network.Res.CTR_CI10;

import java.util.ArrayList;

public class CCompIndicatorChartTR80_2 extends CCompChartView{
	/**
	 * Null when no data was set or the last data had count of zero or less; every data-dependent
	 * draw method returns early in that case.
	 */
	private CTR_CI10 m_data = null;

	/**
	 * Seven axis labels, top value first, rewritten by each calcDay call.
	 */
	private ArrayList<String> m_leftPriceList = new ArrayList<>();

	/**
	 * Date labels and their x positions are filled together, one entry per row, in reverse rowList
	 * order; an empty list means they are rebuilt on the next draw.
	 */
	private ArrayList<String> m_dateList = new ArrayList<>();
	private ArrayList<Float> m_datePosList = new ArrayList<>();

	/**
	 * Y positions of each series, index-aligned with m_datePosList; they are cleared on new data
	 * and refilled by drawLineGraph.
	 */
	ArrayList<Float> m_salesBondTurnDaysPosList = new ArrayList<>();
	ArrayList<Float> m_inventoryTurnDaysPosList = new ArrayList<>();
	ArrayList<Float> m_buyDebtTurnDaysPosList = new ArrayList<>();
	ArrayList<Float> m_cashCyclePosList = new ArrayList<>();

	/**
	 * After calcDay, m_maxDay is always greater than m_minDay, so the divisor in drawLineGraph is
	 * never zero.
	 */
	private int m_maxDay;	// 차트 최대 일수
	private int m_minDay;	// 차트 최소 일수

	private int m_salesBondTurnDaysColor = Color.rgb(42, 88, 165);
	private int m_inventoryTurnDaysColor = Color.rgb(77, 184, 41);
	private int m_buyDebtTurnDaysColor = Color.rgb(198, 48, 27);
	private int m_cashCycleColor = Color.rgb(255, 142, 2);

	private int m_helpTextColor = Color.BLACK;
	private float m_graphLineWidth = 1;	// 그래프 선 굵기
	/**
	 * Half the side of each square point marker, which spans from x minus this value to x plus
	 * this value.
	 */
	private float m_graphLineRectWidth = 2;	// 그래프 사각형 굵기


	private float m_chartleftPadding = 20;	// 차트 좌측 여백
	private float m_helpFontHeight;

	public CCompIndicatorChartTR80_2(Context context) {
		super(context);
		// 기본값 설정
		m_leftPriceType = 1;	// 좌측 가격 타입
		m_rightPriceType = 0;	// 우측 가격 타입
		adjustDensity();
	}

	public CCompIndicatorChartTR80_2(Context context, AttributeSet attrs) {
		super(context, attrs);
		// 기본값 설정
		m_leftPriceType = 1;	// 좌측 가격 타입
		m_rightPriceType = 0;	// 우측 가격 타입
		adjustDensity();
	}

	/**
	 * Scaling multiplies the current values, so each further call would scale the sizes again.
	 */
	protected void adjustDensity() {
		super.adjustDensity();

		m_graphLineWidth *= m_density;
		m_graphLineRectWidth *= m_density;
		m_chartleftPadding *= m_density;
	}
	/**
	 * The local w actually holds the measured height and h the bottom padding; the text size is
	 * set first so the font metrics match the legend text.
	 */
	protected void computeLayout() {
		int w = getMeasuredHeight();
		int h = getPaddingBottom();
		m_textPaint.setTextSize(m_helpTextSize);
		m_helpFontHeight = m_textPaint.getFontMetrics().bottom - m_textPaint.getFontMetrics().top;
		// help 영역
		m_helpRect.bottom = w - h;
		// The band is 3.5 font heights tall, which fits the two legend rows that drawHelp shifts
		// down by one font height each.
		m_helpRect.top = m_helpRect.bottom - (m_helpFontHeight * 3.5f);

		super.computeLayout();
	}
	protected void drawChartDate(Canvas canvas) {
		if(m_data == null)
			return;

		// date
		if(m_data.rowList.size() > 0){
			if(m_dateList.size() == 0){
				// Points span the width minus padding on both sides; e.g. width 300, padding 20
				// and 5 rows give 260 / 4 = 65, so x = 20, 85, 150, 215, 280. Math.max keeps a
				// single row from dividing by zero.
				float stepSize = (m_dateRect.width() - m_chartleftPadding * 2) / Math.max(m_data.rowList.size() - 1, 1);
				// 날짜 리스트 생성
				for(int i=m_data.rowList.size() - 1; i >= 0 ; i--) {
					// The first four characters are split off with a slash, so a value such as
					// 202312 becomes 2023/12.
					m_dateList.add(m_data.rowList.get(i).date.substring(0, 4) + "/" + m_data.rowList.get(i).date.substring(4));
				}
				// 날짜 X축 좌표 리스트 생성
				for(int i=0; i < m_data.rowList.size() ; i++)
					m_datePosList.add(m_chartleftPadding + (i * stepSize));
			}
			drawChartDate(canvas, m_dateList, m_datePosList);
		}
	}
	private void drawLineGraph(Canvas canvas)
	{
		if(m_data == null)
			return;

		// The translate below is undone by restore, so later drawing keeps the original origin.
		canvas.save();

		// 차트 영역 이동
		canvas.translate(m_chartRect.left, m_chartRect.top);

		// 매출채권회전일수
		if(m_data.rowList.size() > 0 && m_salesBondTurnDaysPosList.size() == 0){
			for(int i=m_data.rowList.size() - 1; i >= 0; i--) {
				// Larger values map nearer the top because canvas y grows downward; e.g. max 60,
				// min 0, value 15 gives ratio 0.75, so y is three quarters of the chart height.
				float ratio = ((float) (m_maxDay - m_data.rowList.get(i).salesBondTurnDays) ) / ((float) (m_maxDay - m_minDay));
				m_salesBondTurnDaysPosList.add(m_chartRect.height() * ratio);
			}
		}

		// 재고자산회전일수
		if(m_data.rowList.size() > 0 && m_inventoryTurnDaysPosList.size() == 0){
			for(int i=m_data.rowList.size() - 1; i >= 0; i--) {
				float ratio = ((float) (m_maxDay - m_data.rowList.get(i).inventoryTurnDays)) / ((float) (m_maxDay - m_minDay));
				m_inventoryTurnDaysPosList.add(m_chartRect.height() * ratio);
			}
		}
		// 매입채무회전일수
		if(m_data.rowList.size() > 0 && m_buyDebtTurnDaysPosList.size() == 0){
			for(int i=m_data.rowList.size() - 1; i >= 0; i--) {
				float ratio = ((float) (m_maxDay - m_data.rowList.get(i).buyDebtTurnDays) ) / ((float) (m_maxDay - m_minDay));
				m_buyDebtTurnDaysPosList.add(m_chartRect.height() * ratio);
			}
		}
		// Cash Cycle
		if(m_data.rowList.size() > 0 && m_cashCyclePosList.size() == 0){
			for(int i=m_data.rowList.size() - 1; i >= 0; i--) {
				float ratio = ((float) (m_maxDay - m_data.rowList.get(i).cashCycle) ) / ((float) (m_maxDay - m_minDay));
				m_cashCyclePosList.add(m_chartRect.height() * ratio);
			}
		}

		// 매출채권회전일수
		m_chartPaint.setColor(m_salesBondTurnDaysColor);
		m_chartPaint.setStrokeWidth(m_graphLineWidth);
		m_chartPaint.setStyle(Paint.Style.STROKE);
		// Each point draws a segment to the next point, which is skipped for the last point, and
		// then a filled marker. The style is switched per step because the line and the square
		// share m_chartPaint.
		for(int idx=0; idx < m_salesBondTurnDaysPosList.size(); idx++){
			m_chartPaint.setStyle(Paint.Style.STROKE);
			if(idx < m_salesBondTurnDaysPosList.size() - 1)
				canvas.drawLine(m_datePosList.get(idx), m_salesBondTurnDaysPosList.get(idx), m_datePosList.get(idx + 1), m_salesBondTurnDaysPosList.get(idx + 1), m_chartPaint);
			m_chartPaint.setStyle(Paint.Style.FILL);
			canvas.drawRect(m_datePosList.get(idx) - m_graphLineRectWidth, m_salesBondTurnDaysPosList.get(idx) - m_graphLineRectWidth, m_datePosList.get(idx) + m_graphLineRectWidth, m_salesBondTurnDaysPosList.get(idx) + m_graphLineRectWidth, m_chartPaint);
		}

		// 재고자산회전일수
		m_chartPaint.setColor(m_inventoryTurnDaysColor);
		for(int idx=0; idx < m_inventoryTurnDaysPosList.size(); idx++){
			m_chartPaint.setStyle(Paint.Style.STROKE);
			if(idx < m_inventoryTurnDaysPosList.size() - 1)
				canvas.drawLine(m_datePosList.get(idx), m_inventoryTurnDaysPosList.get(idx), m_datePosList.get(idx + 1), m_inventoryTurnDaysPosList.get(idx + 1), m_chartPaint);
			m_chartPaint.setStyle(Paint.Style.FILL);
			canvas.drawRect(m_datePosList.get(idx) - m_graphLineRectWidth, m_inventoryTurnDaysPosList.get(idx)- m_graphLineRectWidth, m_datePosList.get(idx) + m_graphLineRectWidth, m_inventoryTurnDaysPosList.get(idx)+ m_graphLineRectWidth, m_chartPaint);
		}

		// 매입채무회전일수
		m_chartPaint.setColor(m_buyDebtTurnDaysColor);
		for(int idx=0; idx < m_buyDebtTurnDaysPosList.size(); idx++){
			m_chartPaint.setStyle(Paint.Style.STROKE);
			if(idx < m_buyDebtTurnDaysPosList.size() - 1)
				canvas.drawLine(m_datePosList.get(idx), m_buyDebtTurnDaysPosList.get(idx), m_datePosList.get(idx + 1), m_buyDebtTurnDaysPosList.get(idx + 1), m_chartPaint);
			m_chartPaint.setStyle(Paint.Style.FILL);
			canvas.drawRect(m_datePosList.get(idx) - m_graphLineRectWidth, m_buyDebtTurnDaysPosList.get(idx) - m_graphLineRectWidth, m_datePosList.get(idx) + m_graphLineRectWidth, m_buyDebtTurnDaysPosList.get(idx) + m_graphLineRectWidth, m_chartPaint);
		}

		// Cash Cycle
		m_chartPaint.setColor(m_cashCycleColor);
		for(int idx=0; idx < m_cashCyclePosList.size(); idx++){
			m_chartPaint.setStyle(Paint.Style.STROKE);
			if(idx < m_cashCyclePosList.size() - 1)
				canvas.drawLine(m_datePosList.get(idx), m_cashCyclePosList.get(idx), m_datePosList.get(idx + 1), m_cashCyclePosList.get(idx + 1), m_chartPaint);
			m_chartPaint.setStyle(Paint.Style.FILL);
			canvas.drawRect(m_datePosList.get(idx) - m_graphLineRectWidth, m_cashCyclePosList.get(idx) - m_graphLineRectWidth, m_datePosList.get(idx) + m_graphLineRectWidth, m_cashCyclePosList.get(idx) + m_graphLineRectWidth, m_chartPaint);
		}

		canvas.restore();
	}
	protected void drawChartMain(Canvas canvas)
	{
		drawLineGraph(canvas);
	}
	protected void drawHelp(Canvas canvas){

		canvas.save();

		canvas.translate(m_helpRect.left, m_helpRect.top);

		m_textPaint.setColor(m_helpTextColor);
		m_textPaint.setTextSize(m_helpTextSize);
		m_chartPaint.setStrokeWidth(m_graphLineWidth);

		// Here left centres one entry of marker width plus text width within half the help width.
		// left + step then equals exactly half the width, so the second column starts at the
		// midpoint.
		float left = (m_helpRect.width() / 2 - (m_textPaint.measureText("매출채권회전일수") + m_graphLineRectWidth * 3)) / 2;
		float step = left + (m_textPaint.measureText("매출채권회전일수") + m_graphLineRectWidth * 3);
		float fontSize = m_textPaint.getTextSize();

		// 매출채권회전일수
		canvas.translate(0, m_helpFontHeight);
		m_chartPaint.setColor(m_salesBondTurnDaysColor);
		m_chartPaint.setStyle(Paint.Style.STROKE);
		canvas.drawLine(left, m_helpFontHeight * 0.5f, left + m_graphLineRectWidth * 3, m_helpFontHeight * 0.5f, m_chartPaint);
		m_chartPaint.setStyle(Paint.Style.FILL);
		canvas.drawRect(left + m_graphLineRectWidth * 0.5f, m_helpFontHeight * 0.5f - m_graphLineRectWidth, left + m_graphLineRectWidth * 2.5f, m_helpFontHeight * 0.5f + m_graphLineRectWidth, m_chartPaint);
		// The baseline is at the text size, and the text starts two marker widths past the end of
		// the 3-unit legend line.
		canvas.drawText("매출채권회전일수", left + m_graphLineRectWidth * 5, fontSize, m_textPaint);

		// 재고자산회전일수
		m_chartPaint.setColor(m_inventoryTurnDaysColor);
		m_chartPaint.setStyle(Paint.Style.STROKE);
		canvas.drawLine(left + step, m_helpFontHeight * 0.5f, left + m_graphLineRectWidth * 3 + step, m_helpFontHeight * 0.5f, m_chartPaint);
		m_chartPaint.setStyle(Paint.Style.FILL);
		canvas.drawRect(left + m_graphLineRectWidth * 0.5f + step, m_helpFontHeight * 0.5f - m_graphLineRectWidth, left + m_graphLineRectWidth * 2.5f + step, m_helpFontHeight * 0.5f + m_graphLineRectWidth, m_chartPaint);
		canvas.drawText("재고자산회전일수", left + m_graphLineRectWidth * 5 + step, fontSize, m_textPaint);


		// 매입채무회전일수
		canvas.translate(0, m_helpFontHeight);
		m_chartPaint.setColor(m_buyDebtTurnDaysColor);
		m_chartPaint.setStyle(Paint.Style.STROKE);
		canvas.drawLine(left, m_helpFontHeight * 0.5f, left + m_graphLineRectWidth * 3, m_helpFontHeight * 0.5f, m_chartPaint);
		m_chartPaint.setStyle(Paint.Style.FILL);
		canvas.drawRect(left + m_graphLineRectWidth * 0.5f, m_helpFontHeight * 0.5f - m_graphLineRectWidth, left + m_graphLineRectWidth * 2.5f, m_helpFontHeight * 0.5f + m_graphLineRectWidth, m_chartPaint);
		canvas.drawText("매입채무회전일수", left + m_graphLineRectWidth * 5, fontSize, m_textPaint);

		// Cash Cycle
		m_chartPaint.setColor(m_cashCycleColor);
		m_chartPaint.setStyle(Paint.Style.STROKE);
		canvas.drawLine(left + step, m_helpFontHeight * 0.5f, left + m_graphLineRectWidth * 3 + step, m_helpFontHeight * 0.5f, m_chartPaint);
		m_chartPaint.setStyle(Paint.Style.FILL);
		canvas.drawRect(left + m_graphLineRectWidth * 0.5f + step, m_helpFontHeight * 0.5f - m_graphLineRectWidth, left + m_graphLineRectWidth * 2.5f + step, m_helpFontHeight * 0.5f + m_graphLineRectWidth, m_chartPaint);
		canvas.drawText("Cash Cycle", left + m_graphLineRectWidth * 5 + step, fontSize, m_textPaint);

		canvas.restore();
	}
	protected void drawLeftPrice(Canvas canvas){
		if(m_data == null)
			return;

		drawLeftPrice(canvas, "(일)", m_leftPriceList);
	}
	/**
	 * Needs at least one row, since it reads row 0. All four series are merged into one range so
	 * they share the same axis.
	 */
	private void calcDay(){

		// 매출채권회전일수
		m_maxDay = m_data.rowList.get(0).salesBondTurnDays;
		m_minDay = m_data.rowList.get(0).salesBondTurnDays;

		for(int i=1; i<m_data.rowList.size(); i++){
			m_maxDay = (int) Math.max(m_maxDay,m_data.rowList.get(i).salesBondTurnDays);
			m_minDay = (int) Math.min(m_minDay,m_data.rowList.get(i).salesBondTurnDays);
		}
		// 재고자산회전일수
		for(int i=0; i<m_data.rowList.size(); i++){
			m_maxDay = (int) Math.max(m_maxDay, m_data.rowList.get(i).inventoryTurnDays);
			m_minDay = (int) Math.min(m_minDay, m_data.rowList.get(i).inventoryTurnDays);
		}
		// 매입채무회전일수
		for(int i=0; i<m_data.rowList.size(); i++){
			m_maxDay = (int) Math.max(m_maxDay, m_data.rowList.get(i).buyDebtTurnDays);
			m_minDay = (int) Math.min(m_minDay, m_data.rowList.get(i).buyDebtTurnDays);
		}
		// Cash Cycle
		for(int i=0; i<m_data.rowList.size(); i++){
			m_maxDay = (int) Math.max(m_maxDay, m_data.rowList.get(i).cashCycle);
			m_minDay = (int) Math.min(m_minDay, m_data.rowList.get(i).cashCycle);
		}

		// Example: min 3 and max 48 give cha = 45 and cha6 = 9. The max becomes (48 / 9 + 1) * 9 =
		// 54 and the min becomes 54 - 54 = 0, so the labels run 54, 45, and so on down to 0.
		if(m_maxDay > m_minDay){
			// 최대값 최소값의 차이로 눈금 간격 계산
			int cha = m_maxDay - m_minDay;
			// cha6 is cha / 5 rounded up, so it is at least 1 whenever max exceeds min.
			int cha6 = cha / 5;
			if(cha % 5 > 0)
				cha6 += 1;
			// 상단 최대값 조절
			m_maxDay = m_maxDay < 0 ? (m_maxDay / cha6) : (m_maxDay / cha6 + 1);
			m_maxDay *= cha6;
			// 하단 최소값 세팅
			m_minDay = m_maxDay - cha6 * 6;

			// 좌측 눈금 라벨 7개 삽입
			m_leftPriceList.clear();
			for(int i=0; i<7; i++){
				int cha10 = m_maxDay - i * cha6;
				m_leftPriceList.add(String.valueOf(cha10));
			}
		}
		else{
			// All values are equal, so a fixed range of 60 days with steps of 10 is used; every
			// point then lies on the bottom edge.
			int cha = 60;
			m_maxDay = m_minDay + cha;
			// 좌측 눈금 라벨 7개 삽입
			m_leftPriceList.clear();
			for(int i=0; i<7; i++){
				int aa = m_maxDay - i * 10;
				m_leftPriceList.add(String.valueOf(aa));
			}
		}
	}
	/**
	 * The cached lists are cleared in both branches so stale coordinates are never drawn with the
	 * new scale, and invalidate schedules the rebuild.
	 */
	public void setChartDataTR80_2(CTR_CI10 data){
		if(data != null && data.count > 0){
			m_data = data;
			calcDay();
		}
		else {
			m_data = null;
		}
		m_dateList.clear();
		m_datePosList.clear();
		m_salesBondTurnDaysPosList.clear();
		m_inventoryTurnDaysPosList.clear();
		m_buyDebtTurnDaysPosList.clear();
		m_cashCyclePosList.clear();
		invalidate();
	}

}
