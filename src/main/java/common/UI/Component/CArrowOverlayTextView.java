/*
 * Draws an optional right-pointing arrow over a text view's normal content, using the current text
 * colour. enableArrowOverlay and disableArrowOverlay only flip a flag that the next draw reads, so
 * nothing changes on screen until the view is redrawn.
 */
package common.UI.Component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class CArrowOverlayTextView extends TextView {

	private boolean isArrowOverlay = false;

	public CArrowOverlayTextView(Context context) {
		super(context);
	}

	public CArrowOverlayTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CArrowOverlayTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void enableArrowOverlay() {
		isArrowOverlay = true;
	}

	public void disableArrowOverlay() {
		isArrowOverlay = false;
	}

	@Override
	public void draw(Canvas canvas) {
		// The base content is drawn first, so the arrow lines land on top of the text.
		super.draw(canvas);

		if (isArrowOverlay) {
			// Example with a measured size of 100 by 40: h is 20, the middle line's y, and r is
			// 10, so the arrow heads run from (90,10) and (90,30) to the tip at (100,20).
			int w = this.getMeasuredWidth();
			int h = this.getMeasuredHeight() / 2;
			int r = h / 2;

			int textColor = getCurrentTextColor();

			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(textColor);
			paint.setStrokeWidth(1);
			paint.setStrokeCap(Paint.Cap.ROUND);
			// The shaft spans the full width at mid-height, and the two short lines meet at its
			// right end to form the head.
			canvas.drawLine(0, h, w, h, paint);
			canvas.drawLine(w - r, h - r, w, h, paint);
			canvas.drawLine(w - r, h + r, w, h, paint);
		}
	}
}
