/*
 * Draws a solid bar of a chosen colour and length over a text view. The bar is anchored at the
 * left or right edge, and its length is a fraction of the view's width. Each setRatioBar overload
 * stores its values and calls invalidate so onDraw picks them up.
 */
package common.UI.Component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class CBarTextView extends TextView {
	
	public final static int DIRECTION_LEFT = 0x01;
	public final static int DIRECTION_RIGHT = 0x02;

	private int mBarColor = 0xff000000;
	/**
	 * Zero disables the bar entirely.
	 */
	private float mRatio = 0;
	/**
	 * The same inset is applied at both the top and the bottom of the bar.
	 */
	private int mPadding = 0;
	private int mDirection = DIRECTION_LEFT;
	
	
	private Paint mPaint = new Paint();

	public CBarTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public CBarTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public CBarTextView(Context context) {
		super(context);
		initView();
	}	
	

	private void initView() {
		
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		
		
		// The text is drawn first, so the bar is painted over it.
		super.onDraw(canvas);
		if(mRatio != 0){
			canvas.save();
			int left = 0;
			int top = 0 + mPadding;
			int right = this.getWidth();
			int bottom = this.getHeight() - mPadding;
			
			// Any direction other than DIRECTION_LEFT anchors the bar at the right edge. For
			// example, with width 200 and ratio 0.25 the bar spans 0 to 50 from the left, or 150
			// to 200 from the right.
			if(mDirection == DIRECTION_LEFT){
				right = Math.round(this.getWidth()*mRatio);
			}else{
				left = right - Math.round(this.getWidth()*mRatio);
			}

			mPaint.setColor(mBarColor);
			canvas.drawRect(left, top, right, bottom, mPaint);
	
			canvas.restore();
		}
	}	
		
	/**
	 * 
	 * @param direction 방향 - DIRECTION_LEFT : 왼쪽, 그 외 : 오른쪽
	 * @param color  막대기 색상 
	 * @param ratio 막대기 비 (너비 대비 비율)  
	 */
	public void setRatioBar(int direction, int color, float ratio) { 
		mDirection = direction;
		mBarColor = color;
		mRatio = ratio;
		invalidate();
	}
	
	public void setRatioBar(int direction, int padding,int color, float ratio) { 
		mDirection = direction;
		mPadding = padding;
		mBarColor = color;
		mRatio = ratio;
		invalidate();
	}
	public void setRatioBar(int direction, int padding,int topPadding,int color, float ratio) { 
		mDirection = direction;
		// topPadding becomes the vertical inset used for both top and bottom.
		mPadding = topPadding;
		mBarColor = color;
		mRatio = ratio;
		invalidate();
	}	
}
