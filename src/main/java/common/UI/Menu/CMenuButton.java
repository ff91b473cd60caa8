/*
 * Compound menu button: a focusable, clickable frame that inflates a layout holding a CheckBox. It
 * routes text, checked state and background to that CheckBox.
 */
package common.UI.Menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import common.UI.R;

public class CMenuButton extends FrameLayout {
	
    private CheckBox mCheck;
    
    
	public CMenuButton(Context context) {
		super(context);
		init();
	}
	
	public CMenuButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public CMenuButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setFocusable(true);
		setClickable(true);
		
		LayoutInflater.from(getContext()).inflate(R.layout.ui_menu_button, this);
		
		mCheck = (CheckBox) findViewById(R.id.button_check);
	}
	
	public void setText(String text) {
		mCheck.setText(text);
	}

	/**
	 * Skips the call when the state already matches, so no redundant change is made.
	 */
	public void setChecked(boolean checked) {
		if (checked != mCheck.isChecked()) {
			mCheck.setChecked(checked);
		}
	}
	
	/**
	 * The background goes on the inner CheckBox, not on the frame itself.
	 */
	@Override
	public void setBackgroundResource(int resId) {
		mCheck.setBackgroundResource(resId);
	}
}
