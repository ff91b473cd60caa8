/*
 * Clickable frame that wraps a CTextView and a CheckBox inflated from ui_common_checkbutton. Its
 * setters forward text, color, size and checked state to those children, and each is skipped when
 * the child is missing from the layout. setBackgroundResource is redirected to the CheckBox, so
 * the frame's own background cannot be set through it.
 */
package common.UI.Component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import common.UI.R;

public class CCheckButton extends FrameLayout {
    
    private CTextView textView;
    private CheckBox  checkBox;
    
    public CCheckButton(Context context) {
        super(context);
        init();
    }
    
    public CCheckButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public CCheckButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    private void init() {
        
        // The frame itself takes clicks and focus, so the whole control acts as one button.
        this.setClickable(true);
        this.setFocusable(true);
        
        final Context context = this.getContext();
        final LayoutInflater inflater = LayoutInflater.from(context);
        
        // Passing this as the root attaches the inflated views as children of the frame.
        inflater.inflate(R.layout.ui_common_checkbutton,this);
        
        this.textView = (CTextView)this.findViewById(R.id.ui_common_textview);
        this.checkBox = (CheckBox)this.findViewById(R.id.ui_common_checkbox);
    }
    
    public void setText(final String text) {
        if (null != this.textView) {
            this.textView.setText(text);
        }
    }
    
    public void setTextColor(final ColorStateList colors) {
        if (null != this.textView) {
            this.textView.setTextColor(colors);
        }
    }
    
    public void setTextSize(final int unit, final float size) {
        if (null != this.textView) {
            this.textView.setTextSize(unit, size);
        }
    }
    
    public void setChecked(final boolean checked) {
        if (null != this.checkBox) {
            this.checkBox.setChecked(checked);
        }
    }
    
    /**
     * Overrides the View method. The background goes to the CheckBox, and nothing is set when it
     * is missing.
     */
    @Override
    public void setBackgroundResource(final int resId) {
        if (null != this.checkBox) {
            this.checkBox.setBackgroundResource(resId);
        }
    }

}
