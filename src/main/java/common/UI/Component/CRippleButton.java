/*
 * A compound view that inflates a layout holding a main button and a ripple button layered in this
 * frame. It forwards the text and background setters to the main button, and a separate setter
 * styles the ripple button.
 */
package common.UI.Component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;

import common.UI.R;

/**
 * 메인 버튼 위에 리플 버튼을 겹쳐 표시하는 Customizing Button
 */
public class CRippleButton extends FrameLayout {
	private Button mMainButton;
	private Button mRippleButton;

	public CRippleButton(Context context) {
		super(context);
		init();
	}
	
	public CRippleButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	public CRippleButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	
	/**
	 * 초기화
	 */
	private void init() {
		// 커스텀 버튼이므로 이벤트 관련 설정을 해준다.
		setFocusable(true);
		setClickable(true);
		
		// Passing this as the root attaches the inflated children to this frame, so the two
		// lookups below can find them. Every setter dereferences these fields, so init must run in
		// each constructor before any setter is called.
		LayoutInflater.from(getContext()).inflate(R.layout.ui_ripple_button, this);
		mMainButton = (Button) findViewById(R.id.button_main);
		mRippleButton = (Button) findViewById(R.id.button_ripple);
	}
	
	public void setText(String text) {
		mMainButton.setText(text);
	}
	
	public void setTextColor(int color) {
		mMainButton.setTextColor(color);
	}
	
	public void setTextColor(ColorStateList color) {
		mMainButton.setTextColor(color);
	}
	
	public void setTextSize(float pixel) {
		mMainButton.setTextSize(pixel);
	}
	
	public void setTextSize(int unit, float size) {
		mMainButton.setTextSize(unit, size);
	}
	
	/**
	 * The override sends the background to the main button rather than to the frame itself.
	 */
	@Override
	public void setBackgroundResource(int resId) {
		mMainButton.setBackgroundResource(resId);
	}
	
	public void setRippleBackgroundResource(int resId) {
		mRippleButton.setBackgroundResource(resId);
	}
}
