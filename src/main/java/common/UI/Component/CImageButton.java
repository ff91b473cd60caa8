/*
 * A clickable, focusable LinearLayout that inflates a text view and an image view into itself and
 * acts as one button. The setters forward to those children and do nothing when a child was not
 * found in the layout.
 */
package common.UI.Component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.UI.R;

/**
 * 按钮,含有文字+Icon
 */
public class CImageButton extends LinearLayout {    
	private TextView textView = null;
	private ImageView imageView = null;
	
    public CImageButton( Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init();
    }
    
    public CImageButton(Context context) {
        super(context);
        init();
    }

    public CImageButton(Context context, AttributeSet attrs){
        super(context, attrs);
        init();
    }
	
    private void init(){
        setClickable(true);
        setFocusable(true);
        // Passing this as the root attaches the inflated views directly as children.
        LayoutInflater.from(getContext()).inflate(R.layout.ui_common_imagebutton, this);
        // findViewById returns null when the id is absent from the layout; each setter checks for
        // that.
        textView = (TextView) findViewById(R.id.button_text);
        imageView = (ImageView) findViewById(R.id.button_img);
    }
    

    
    public void setText(String s){
        if (textView != null) {
        	textView.setText(s);
		}
    }


    
    public void setTextColor(ColorStateList colorList){
        if (textView != null) {
        	textView.setTextColor(colorList);
		}
    }
    
    /**
     * @param unit :TypedValue.COMPLEX_UNIT_DIP 
     * */
    public void setTextSize(int unit , float size) {
        if (textView != null) {
        	textView.setTextSize(unit, size);
		}
	}
    
    public void setImageResource(int resId) {
		if (imageView != null) {
			imageView.setImageResource(resId);
		}
	}
}
