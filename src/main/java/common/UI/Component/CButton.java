/*
 * Button that shrinks its text horizontally through CDisplayManager.setTextScaleX so the text fits
 * the button's width. The last known width is cached in a field. Layout and size changes update
 * it, and text changes reapply the scale with it.
 */
package common.UI.Component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import common.Util.CDisplayManager;

public class CButton extends Button {
    /**
     * Width in pixels last used for scaling. 0 means not known yet.
     */
    private int width = 0;

    public CButton(Context context) {
        super(context);
    }
    
    public CButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public CButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    @Override
    protected void onTextChanged(final CharSequence text, final int start
            , final int lengthBefore, final int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (null != text && 0 < text.length()) {
            // Before any layout has set a width, the one-argument setTextScaleX is used and the
            // width it returns is cached for later calls.
            if (0 == this.width) {
                this.width = CDisplayManager.setTextScaleX(this);
            } else {
                CDisplayManager.setTextScaleX(this, this.width);
            }
        }
    }
    
    @Override
    protected void onLayout(final boolean changed, final int left
            , final int top, final int right, final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only on a changed layout is the width recomputed. It is cached even when the text is
        // empty, so later text changes use the laid-out width.
        if (true == changed) {
            final int w = right - left;
            final CharSequence text = this.getText();
            
            if (null != text && 0 < text.length()) {
                CDisplayManager.setTextScaleX(this, w);
            }
            
            this.width = w;
        }
    }
    
    @Override
    protected void onSizeChanged(final int w, final int h
            , final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size that matches the cached width skips rescaling, so a layout pass that already
        // applied this width does no repeat work.
        if (w != this.width) {
            final CharSequence text = this.getText();
            if (null != text && 0 < text.length()) {
                CDisplayManager.setTextScaleX(this, w);
            }
            this.width = w;
        }
    }
}
