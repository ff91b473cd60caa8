/*
 * Lays out a chart frame with a left price axis, a right price axis and a date strip below, and
 * draws their labels, tick marks, dashed grid lines and border. onMeasure fixes the size, onLayout
 * calls computeLayout to turn that size, the padding, the text sizes and the price types into
 * rectangles, and onDraw clears to white and calls the draw steps in a fixed order. The
 * no-argument draw methods are empty here, so anything drawn beyond the white fill and the frame
 * comes from overrides. Those overrides can call the list-taking overloads to do the drawing. Two
 * shared Paint objects are reset to a colour and size at the start of each drawing step before
 * they are used.
 */
package common.UI.Interest.Company;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import common.Util.CDisplayManager;

import java.util.ArrayList;

public class CCompChartView extends View {

	
	/**
	 * Zero until adjustDensity runs.
	 */
	protected float m_density;
	
	protected int m_indicateColor;
	protected int m_chartLineColor;
	protected int m_chartBorderColor;
	protected int m_chartRectColor;
	protected int m_leftPriceColor;
	protected int m_rightPriceColor;
	protected int m_dateColor;
	
	/**
	 * The padding fields are never set in this class, so they default to 0 unless assigned
	 * elsewhere.
	 */
	protected float m_leftPriceLeftPadding;
	protected float m_leftPriceRightPadding;
	protected float m_rightPriceLeftPadding;
	protected float m_rightPriceRightPadding;
	protected float m_dateTopPadding;
	protected float m_dateBottomPadding;
	
	/**
	 * On and off lengths of the DashPathEffect used for the inner horizontal grid lines.
	 */
	protected float m_chartDashWidth;
	protected float m_chartDashGap;
	protected float m_chartLineWidth;		// chart line width.
	protected float m_chartBorderWidth;		// chart border width.
	protected float m_indicateWidth;
	/**
	 * These text sizes are unscaled until adjustDensity multiplies them by the display density.
	 */
	protected float m_leftPriceTextSize;
	protected float m_rightPriceTextSize;
	protected float m_dateTextSize;
	protected float m_helpTextSize;
	
	/**
	 * Also the height of the tick strip above the date labels, which is counted into the date
	 * rectangle's height.
	 */
	protected float m_indicateLength;		// rightPrice, leftPrice, date indicate length
	
	
	/**
	 * Selects which sample string sizes the axis width in computeLayout. Any value other than
	 * PRICE_NORMAL or PRICE_PERCENT leaves the axis at zero width, so its draw step returns at
	 * once.
	 */
	protected int m_leftPriceType;
	protected int m_rightPriceType;
	
	/**
	 * Filled in view coordinates by computeLayout, and each draw step translates the canvas to its
	 * own rectangle's origin.
	 */
	protected RectF m_leftPriceRect;
	protected RectF m_rightPriceRect;
	protected RectF m_chartRect;
	protected RectF m_dateRect;
	protected RectF m_helpRect;
	
	
	/**
	 * Shared by the tick, frame and grid drawing, so each step sets the colour and stroke width
	 * before drawing.
	 */
	protected Paint m_chartPaint;			// for chart background draw paint.
	protected Paint m_textPaint;			// for text draw paint.
	
	
	protected static final int PRICE_NONE = 0;
	protected static final int PRICE_NORMAL = 1;
	protected static final int PRICE_PERCENT = 2;
	
	
	/**
	 * Both constructors set the same defaults; the text sizes stay unscaled until adjustDensity is
	 * called.
	 */
	public CCompChartView(Context context) {
		super(context);
		
		m_indicateColor = Color.rgb(138, 138, 138);
		m_chartLineColor = Color.rgb(218, 218, 218);
		m_chartBorderColor = Color.rgb(161, 161, 161);
		m_chartRectColor = Color.rgb(231, 231, 231);
		m_leftPriceColor = Color.rgb(73, 73, 73);
		m_rightPriceColor = Color.rgb(73, 73, 73);
		m_dateColor = Color.rgb(73, 73, 73);
		
		m_chartDashWidth = 1f;
		m_chartDashGap = 1f;
		m_chartLineWidth = 1f;
		m_chartBorderWidth = 1f;
		m_indicateWidth = 1f;
		m_leftPriceTextSize = 8.67f;
		m_rightPriceTextSize = 8.67f;
		m_dateTextSize = 8.67f;
		m_helpTextSize = 8.67f;
		
		m_indicateLength = 4f;
		m_leftPriceType = PRICE_PERCENT;
		m_rightPriceType = PRICE_PERCENT;
		
		m_chartPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_leftPriceRect = new RectF();
		m_rightPriceRect = new RectF();
		m_chartRect = new RectF();
		m_dateRect = new RectF();
		m_helpRect = new RectF();
	}
	

	public CCompChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		m_indicateColor = Color.rgb(138, 138, 138);
		m_chartLineColor = Color.rgb(218, 218, 218);
		m_chartBorderColor = Color.rgb(161, 161, 161);
		m_chartRectColor = Color.rgb(231, 231, 231);
		m_leftPriceColor = Color.rgb(73, 73, 73);
		m_rightPriceColor = Color.rgb(73, 73, 73);
		m_dateColor = Color.rgb(73, 73, 73);
		
		m_chartDashWidth = 1f;
		m_chartDashGap = 1f;
		m_chartLineWidth = 1f;
		m_chartBorderWidth = 1f;
		m_indicateWidth = 1f;
		m_leftPriceTextSize = 8.67f;
		m_rightPriceTextSize = 8.67f;
		m_dateTextSize = 8.67f;
		m_helpTextSize = 8.67f;
		
		m_indicateLength = 4f;
		m_leftPriceType = PRICE_PERCENT;
		m_rightPriceType = PRICE_PERCENT;
		
		m_chartPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		m_leftPriceRect = new RectF();
		m_rightPriceRect = new RectF();
		m_chartRect = new RectF();
		m_dateRect = new RectF();
		m_helpRect = new RectF();
	}
	
	
	/**
	 * Multiplies in place, so each call scales again: with density 2, 8.67 becomes 17.34 after one
	 * call and 34.68 after two. Only the text sizes are scaled; line widths and tick length are
	 * not. It needs to run before layout, because computeLayout measures with these sizes.
	 */
	protected void adjustDensity() {
		m_density = CDisplayManager.getDensity(getContext());
		
		m_leftPriceTextSize *= m_density;
		m_rightPriceTextSize *= m_density;
		m_dateTextSize *= m_density;
		m_helpTextSize *= m_density;
	}
	
	
	protected void drawLeftPrice(Canvas canvas) {
		
	}
	
	
	protected void drawRightPrice(Canvas canvas) {
		
	}
	
	
	protected void drawChartMain(Canvas canvas) {
		
	}
	
	
	protected void drawChartDate(Canvas canvas) {
		
	}
	
	
	protected void drawHelp(Canvas canvas) {
		
	}
	
	
	// Draws the title, the price labels and their indicators, and dashed grid lines across the chart.
	protected void drawLeftPrice(Canvas canvas, String title, ArrayList<String> priceList) {
		// Skipped when the axis has no area, for example when the left price type gives it zero
		// width.
		if(m_leftPriceRect.width() <= 0 || m_leftPriceRect.height() <= 0)
			return;
		
		if(priceList == null || priceList.size() == 0)
			return;
		
		Paint dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		dashPaint.setColor(m_chartLineColor);
		dashPaint.setStyle(Paint.Style.STROKE);
		dashPaint.setStrokeWidth(m_chartLineWidth);
		dashPaint.setPathEffect(new DashPathEffect(new float[]{m_chartDashWidth, m_chartDashGap}, 0));
		
		canvas.save();
		// From here on, x and y are measured from the top-left of the left price rectangle.
		canvas.translate(m_leftPriceRect.left, m_leftPriceRect.top);
		
		m_textPaint.setColor(m_leftPriceColor);
		m_textPaint.setTextSize(m_leftPriceTextSize);
		m_chartPaint.setColor(m_indicateColor);
		m_chartPaint.setStrokeWidth(m_indicateWidth);
		
		// The first row is as tall as the text, and the title's baseline sits at its bottom,
		// right-aligned to the axis edge.
		canvas.translate(0, m_textPaint.getTextSize());
		if(title != null)
			canvas.drawText(title, m_leftPriceRect.width() - m_textPaint.measureText(title), 0, m_textPaint);
		// The first price row sits at twice the text size from the top. With equal left and right
		// text sizes this matches m_chartRect.top.
		canvas.translate(0, m_textPaint.getTextSize());
		
		float gap = 0f;
		if(priceList.size() > 1)
			gap = (m_leftPriceRect.height() - m_textPaint.getTextSize() * 2) / (priceList.size() - 1);
		
		for(int i = 0; i < priceList.size(); i++){
			// Each tick runs from m_indicateLength inside the axis edge out to the edge plus the
			// border width minus 1.
			float indicateStart = m_leftPriceRect.width() - m_indicateLength;
			
			// The y offset uses m_indicateWidth - m_chartLineWidth, which is 0 with the default
			// widths of 1. Middle rows use half of that offset.
			if(i == 0){
				canvas.drawLine(indicateStart, m_indicateWidth - m_chartLineWidth, m_chartBorderWidth - 1 + m_leftPriceRect.width(), m_indicateWidth - m_chartLineWidth, m_chartPaint);
			}else if(i == priceList.size() - 1){
				canvas.drawLine(indicateStart, 0, m_chartBorderWidth - 1 + m_leftPriceRect.width(), 0, m_chartPaint);
			}else{
				// The dashed grid is drawn only for middle rows, because drawChartBackround draws
				// the top and bottom edges as solid lines.
				canvas.drawLine(m_leftPriceRect.width(), 0, m_chartRect.width() + m_leftPriceRect.width(), 0, dashPaint);
				canvas.drawLine(indicateStart, (m_indicateWidth - m_chartLineWidth) / 2, m_chartBorderWidth - 1 + m_leftPriceRect.width(), (m_indicateWidth - m_chartLineWidth) / 2, m_chartPaint);
			}
			
			// The label is right-aligned to the left of the tick, minus the right padding, with
			// its baseline on the row line.
			canvas.drawText(priceList.get(i), m_leftPriceRect.width() - m_textPaint.measureText(priceList.get(i)) - m_indicateLength - m_leftPriceRightPadding, 0, m_textPaint);
			canvas.translate(0, gap);
		}
		
		canvas.restore();
	}
	
	
	/**
	 * Mirrors drawLeftPrice: the title is left-aligned and ticks grow rightward from the axis's
	 * left edge. No dashed grid is drawn here, since the left axis already draws it across the
	 * chart.
	 */
	protected void drawRightPrice(Canvas canvas, String title, ArrayList<String> priceList) {
		if(m_rightPriceRect.width() <= 0 || m_rightPriceRect.height() <= 0)
			return;
		
		if(priceList == null || priceList.size() == 0)
			return;
		
		canvas.save();
		canvas.translate(m_rightPriceRect.left, m_rightPriceRect.top);
		
		m_textPaint.setColor(m_rightPriceColor);
		m_textPaint.setTextSize(m_rightPriceTextSize);
		m_chartPaint.setColor(m_indicateColor);
		m_chartPaint.setStrokeWidth(m_indicateWidth);
		
		canvas.translate(0, m_textPaint.getTextSize());
		if(title != null)
			canvas.drawText(title, 0, 0, m_textPaint);
		canvas.translate(0, m_textPaint.getTextSize());
		
		float gap = 0f;
		if(priceList.size() > 1)
			gap = (m_rightPriceRect.height() - m_textPaint.getTextSize() * 2) / (priceList.size() - 1);
		
		for(int i = 0; i < priceList.size(); i++){
			if(i == 0){
				// The ticks start at 1 - m_chartBorderWidth, which is 0 with the default border
				// width, so they meet the chart's right border.
				canvas.drawLine(1 - m_chartBorderWidth, m_indicateWidth - m_chartLineWidth, m_indicateLength, m_indicateWidth - m_chartLineWidth, m_chartPaint);
			}else if(i == priceList.size() - 1){
				canvas.drawLine(1 - m_chartBorderWidth, 0, m_indicateLength, 0, m_chartPaint);
			}else{
				canvas.drawLine(1 - m_chartBorderWidth, (m_indicateWidth - m_chartLineWidth) / 2, m_indicateLength, (m_indicateWidth - m_chartLineWidth) / 2, m_chartPaint);
			}
			
			// The label starts after the tick plus the left padding.
			canvas.drawText(priceList.get(i), m_indicateLength + m_rightPriceLeftPadding, 0, m_textPaint);
			canvas.translate(0, gap);
		}
		
		canvas.restore();
	}
	
	
	// Draws each date label centered on its x position, with an indicator tick above it.
	protected void drawChartDate(Canvas canvas, ArrayList<String> dateList, ArrayList<Float> positionList) {
		if(m_dateRect.width() <= 0 || m_dateRect.height() <= 0)
			return;
		
		if(dateList == null || dateList.size() == 0)
			return;
		
		if(positionList == null || positionList.size() == 0)
			return;
		
		canvas.save();
		canvas.translate(m_dateRect.left, m_dateRect.top);
		
		m_textPaint.setColor(m_dateColor);
		m_textPaint.setTextSize(m_dateTextSize);
		m_chartPaint.setColor(m_indicateColor);
		m_chartPaint.setStrokeWidth(m_indicateWidth);
		
		// Iterates over positionList, so dateList must have at least as many entries. Positions
		// are x values relative to the date rectangle's left edge.
		for(int i = 0; i < positionList.size(); i++){
			float halfWidth = m_textPaint.measureText(dateList.get(i)) / 2;
			// The label's baseline sits below the tick and the top padding, and the label is
			// centred on its position by subtracting half its measured width.
			canvas.drawText(dateList.get(i), positionList.get(i) - halfWidth, m_indicateLength + m_dateTopPadding + m_textPaint.getTextSize(), m_textPaint);
			canvas.drawLine(positionList.get(i), 0, positionList.get(i), m_indicateLength, m_chartPaint);
		}
		
		canvas.restore();
	}
	
	
	/**
	 * Widths come first: the axis widths are measured from sample strings, and the chart fills the
	 * space between the axes. Heights follow from the date strip, which is placed first at the
	 * bottom, and the chart and axes end just above it.
	 */
	protected void computeLayout() {
		
		int measuredWidth = getMeasuredWidth();
		int measuredHeight = getMeasuredHeight();
		
		int paddingTop = getPaddingTop();
		int paddingBottom = getPaddingBottom();
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		
		float right_indicateLength = 0f;
		float right_textheight = 0f;
		float left_indicateLength = 0f;
		float left_textHeight = 0f;
		
		m_textPaint.setTextSize(m_leftPriceTextSize);
		
		if(m_leftPriceType == PRICE_NORMAL){
			
			// The axis width is the sample string's measured width plus the tick and both
			// paddings. For example, a 50 px sample with a 4 px tick and no padding gives 54 px.
			left_indicateLength = m_textPaint.measureText("12,345,678") + m_indicateLength + m_leftPriceLeftPadding + m_leftPriceRightPadding;
			
			left_textHeight = m_textPaint.getTextSize();
		}else if(m_leftPriceType == PRICE_PERCENT){
						
			left_indicateLength = m_textPaint.measureText("-10,000") + m_indicateLength + m_leftPriceLeftPadding + m_leftPriceRightPadding;

			left_textHeight = m_textPaint.getTextSize();
		}
		
		m_leftPriceRect.left = paddingLeft;
		m_leftPriceRect.right = m_leftPriceRect.left + left_indicateLength;
		
		m_textPaint.setTextSize(m_rightPriceTextSize);	
		
		if(m_rightPriceType == PRICE_NORMAL)
		{
			right_indicateLength = m_textPaint.measureText("12,345,678") + m_indicateLength + m_rightPriceLeftPadding + m_rightPriceRightPadding;
			
			right_textheight = m_textPaint.getTextSize();
		}
		else if(m_rightPriceType == PRICE_PERCENT)
		{
			right_indicateLength = m_textPaint.measureText("-10,000") + m_indicateLength + m_rightPriceRightPadding + m_rightPriceLeftPadding;
			
			right_textheight = m_textPaint.getTextSize();
		}
		
		// Placed flush against the right padding; with zero width, both edges sit at that padding.
		m_rightPriceRect.left = measuredWidth - right_indicateLength - paddingRight;
		m_rightPriceRect.right = m_rightPriceRect.left + right_indicateLength;
		
		
		// A 1 px gap separates the chart from each axis, and the date and help strips share the
		// chart's horizontal span.
		m_chartRect.left = m_leftPriceRect.right + 1f;
		m_chartRect.right = m_rightPriceRect.left - 1f;
		
		m_dateRect.left = m_chartRect.left;
		m_dateRect.right = m_chartRect.right;
		
		m_helpRect.left = m_chartRect.left;
		m_helpRect.right = m_chartRect.right;
		
		m_textPaint.setTextSize(m_dateTextSize);
		float dateHeight = m_textPaint.getTextSize() + m_indicateLength;
		// computeLayout sets only the help rectangle's left and right edges. While its height is
		// zero, the date strip sits on the bottom padding instead of above the help area.
		if(m_helpRect.height() > 0){
			m_dateRect.bottom = m_helpRect.top - 1;
			
			m_dateRect.top = m_dateRect.bottom - dateHeight;
		}else{
			m_dateRect.bottom = measuredHeight - paddingBottom;
			// For example, a height of 240, no padding, a date text size of 8.67 and a tick of 4
			// put the date strip from 227.33 to 240.
			m_dateRect.top = m_dateRect.bottom - dateHeight;
		}
		
		float temp = 0f;
		
		// The header reserves two rows of the larger axis text: one for the title and one down to
		// the first price label's baseline.
		if(left_textHeight > right_textheight)
			temp = left_textHeight*2;
		else
			temp = right_textheight*2;

		m_chartRect.top = paddingTop + temp;
		// The chart and both axes end 1 px above the date strip, so the last price label lands on
		// the chart's bottom border.
		m_chartRect.bottom = m_dateRect.top - 1f;
		
		m_leftPriceRect.top = paddingTop;
		m_leftPriceRect.bottom = m_dateRect.top - 1f;
		
		m_rightPriceRect.top = paddingTop;
		m_rightPriceRect.bottom = m_dateRect.top - 1f;
		
	}
	
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		// The frame is drawn after the axis labels, then the main content is drawn over it, and
		// the help area is drawn last.
		canvas.drawColor(Color.WHITE);
		drawLeftPrice(canvas);
		drawRightPrice(canvas);
		drawChartDate(canvas);
		drawChartBackround(canvas);								
		drawChartMain(canvas);
		drawHelp(canvas);
	}
	
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    // Both EXACTLY and AT_MOST take the offered size, and only UNSPECIFIED falls back to 320
	    // by 240 px.
	    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
	    int widthSize = MeasureSpec.getSize(widthMeasureSpec);
	    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
	    int heightSize = MeasureSpec.getSize(heightMeasureSpec);

	    int width;
	    int height;

	    // Measure Width
	    if (widthMode == MeasureSpec.EXACTLY) {
	       // Must be this size
	       width = widthSize;
	    } else if (widthMode == MeasureSpec.AT_MOST) {
	       // Can't be bigger than...
	       width = widthSize;
	    } else {
	       // Be whatever you want
	       width = 320;
	    }

	    // Measure Height
	    if (heightMode == MeasureSpec.EXACTLY) {
	       // Must be this size
	       height = heightSize;
	    } else if (heightMode == MeasureSpec.AT_MOST) {
	       // Can't be bigger than...
	       height = heightSize;
	    } else {
	       // Be whatever you want
	       height = 240;
	    }
		   
		setMeasuredDimension(width, height);
	}
	
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Runs on every layout pass, so the rectangles follow the latest measured size and text
		// sizes.
		computeLayout();
		super.onLayout(changed, l, t, r, b);
	}
		
	
	/**
	 * The top line always uses the grid colour and the bottom line the border colour. Each side
	 * edge uses the border colour and width only when its axis rectangle has area, and otherwise
	 * the thinner grid line.
	 */
	protected void drawChartBackround(Canvas canvas) {
		if(m_chartRect.width() <= 0 || m_chartRect.height() <= 0)
			return;
		
		canvas.save();
		canvas.translate(m_chartRect.left, m_chartRect.top);
		
		m_chartPaint.setColor(m_chartLineColor);
		m_chartPaint.setStrokeWidth(m_chartLineWidth);
		canvas.drawLine(0, 0, m_chartRect.width(), 0, m_chartPaint);
		
		if(m_leftPriceRect.width() > 0 && m_leftPriceRect.height() > 0){
			m_chartPaint.setColor(m_chartBorderColor);
			m_chartPaint.setStrokeWidth(m_chartBorderWidth);
			canvas.drawLine(0, 0, 0, m_chartRect.height(), m_chartPaint);
		}else{
			m_chartPaint.setColor(m_chartLineColor);
			m_chartPaint.setStrokeWidth(m_chartLineWidth);
			canvas.drawLine(0, 0, 0, m_chartRect.height(), m_chartPaint);
		}
		
		if(m_rightPriceRect.width() > 0 && m_rightPriceRect.height() > 0){
			m_chartPaint.setColor(m_chartBorderColor);
			m_chartPaint.setStrokeWidth(m_chartBorderWidth);
			canvas.drawLine(m_chartRect.width(), 0, m_chartRect.width(), m_chartRect.height(), m_chartPaint);
		}else{
			m_chartPaint.setColor(m_chartLineColor);
			m_chartPaint.setStrokeWidth(m_chartLineWidth);
			canvas.drawLine(m_chartRect.width(), 0, m_chartRect.width(), m_chartRect.height(), m_chartPaint);
		}
		
		m_chartPaint.setColor(m_chartBorderColor);
		m_chartPaint.setStrokeWidth(m_chartBorderWidth);
		canvas.drawLine(0, m_chartRect.height(), m_chartRect.width(), m_chartRect.height(), m_chartPaint);
		
		
		canvas.restore();
	}
}
