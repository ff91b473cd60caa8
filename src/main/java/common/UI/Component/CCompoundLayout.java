/*
 * Linear layout that tells a listener which child is under each touch. The child found is the
 * first, in child order, whose hit rectangle contains the point. It does not consume the event:
 * normal dispatch to the children still happens afterwards.
 */
package common.UI.Component;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class CCompoundLayout extends LinearLayout {

    private OnSelectionChangedListener mSelectionChangedListener = null;

    public CCompoundLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener changedListener) {
        this.mSelectionChangedListener = changedListener;
    }

    /**
     * Runs on every touch event, including down, move and up. The listener can therefore fire many
     * times per gesture, even for the same child, and does not fire when the point falls outside
     * every child.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int numView;
        int x_point;
        int y_point;
        Rect rect;
        View childAt;

        // hit rects are in this layout's coordinates, so use the local touch position
        x_point = (int)ev.getX();
        y_point = (int)ev.getY();

        for (numView = 0; numView < this.getChildCount(); ++numView) {
            childAt = this.getChildAt(numView);
            rect    = new Rect();
            childAt.getHitRect(rect);
            if (true == rect.contains(x_point, y_point)) {
                if (null != this.mSelectionChangedListener) {
                    this.mSelectionChangedListener.onSelectionChanged(childAt, numView);
                }
                break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Receives the touched child and its index in the layout.
     */
    public interface OnSelectionChangedListener {
        void onSelectionChanged(final View view, final int index);
    }
}
