/*
 * Wraps a CTextView in a FrameLayout, placed at the right and centred vertically, and squeezes its
 * text horizontally to fit the frame's width. The inner view's text-change listener, onLayout and
 * onSizeChanged all call CDisplayManager.setTextScaleX while useAutoResize is on. The last width
 * they used is kept in width, so later text changes reuse it. The setText and setTextColor
 * overloads forward unchanged to the inner view.
 */
package common.UI.Component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import common.Util.CDisplayManager;

/**
 * @define 화살표가 있는 텍스트
 */
public class CArrowTextView extends FrameLayout {
	
	private final CTextView mTextView;
	private boolean useAutoResize = true;
	private boolean useVertical = false;
	/**
	 * Zero until a layout pass, a size change or the first scaled text change sets it; the
	 * text-change listener reads it to choose which setTextScaleX overload to call.
	 */
	private int width;

	public CArrowTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// The same attrs and defStyle given to the frame are also given to the inner text view.
		mTextView = new CTextView(context, attrs, defStyle);
		init();
	}

	public CArrowTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTextView = new CTextView(context, attrs);
		init();
	}

	public CArrowTextView(Context context) {
		super(context);
		mTextView = new CTextView(context);
		init();
	}
	
	private void init() {
		mTextView.setAutoResize(false); // auto resize 처리용 뷰가 따로 있으므로 TextView의 Auto Resize는 사용 안함
		mTextView.setOnTextChangeListener(new CTextView.ITextChangeListener() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty or null text is never scaled.
				if (useAutoResize && (s != null && s.length() > 0)) {
					// Before any width is known, the single-argument overload is used and its
					// returned value becomes the cached width. Afterwards the cached width is
					// passed in.
					if (width == 0) width = CDisplayManager.setTextScaleX(mTextView);
					else CDisplayManager.setTextScaleX(mTextView, width);
				}
			}
		});
		
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Right gravity keeps the text flush with the right edge once it has been narrowed.
		params.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
		addView(mTextView, params);
	}

	/**
	 * @param isAutoResize 텍스트 길이에 따라 스케일 수정여부
	 */
	public void setAutoResize(boolean isAutoResize) {
		this.useAutoResize = isAutoResize;
	}
	
	/**
	 * @define 텍스트 길이에 따라 스케일 수정여부
	 */
	public boolean isAutoResize() {
		return useAutoResize;
	}
	
	/**
	 * 세로보기 사용
	 */
	public void setUseVertical(boolean useVertical) {
		this.useVertical = useVertical;
		// Also pushed to the inner view, so both flags stay equal when set through this method.
		mTextView.setUseVertical(useVertical);
	}
	
	public boolean isUseVertical() {
		return useVertical;
	}
	
	public CTextView getTextView() {
		return mTextView;
	}

	public void setText(final CharSequence text, final TextView.BufferType type) {
		mTextView.setText(text, type);
	}
	
	public void setText(final CharSequence text) {
		mTextView.setText(text);
	}
	
	public void setText(final int resid) {
		mTextView.setText(resid);
	}
	
	public void setTextColor(final int color) {
		mTextView.setTextColor(color);
	}
	
	public void setTextColor(final ColorStateList colors) {
		mTextView.setTextColor(colors);
	}

	public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom) {
		mTextView.setCompoundDrawables(left, top, right, bottom);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		// Only layouts whose bounds changed rescale. The width is recorded even when the text is
		// empty, so later text changes scale to it.
		if (useAutoResize && changed) {
			final int w = (right - left);
			
			final CharSequence chars = mTextView.getText();
			if (chars != null && chars.length() > 0) {
				CDisplayManager.setTextScaleX(mTextView, w);
			}
			width = w;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		if (useAutoResize) {
			// Skips work when onLayout has already recorded this width.
			if (w != width) {
				final CharSequence chars = mTextView.getText();
				if (chars != null && chars.length() > 0) {
					CDisplayManager.setTextScaleX(mTextView, w);
				}
				width = w;
			}
		}
	}
}
