/*
 * A TextView that can stack its characters one per line and, while auto-resize is on, rescales
 * text horizontally through CDisplayManager.setTextScaleX whenever the text, layout or size
 * changes. The width field holds the last width used for scaling. It is shared by the three
 * callbacks so each can skip or reuse work. Text changes are also relayed to an optional
 * ITextChangeListener.
 */
package common.UI.Component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import common.Util.CDisplayManager;

public class CTextView extends TextView {
    /**
     * 0 until a width is first known. Used as the target width when text changes.
     */
    private int width = 0;
    /**
     * Auto-resize is on by default.
     */
    private boolean useAutoResize = true;
    private boolean useVertical = false;
    private ITextChangeListener mListener;

    public CTextView(Context context) {
        super(context);
    }

    public CTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnTextChangeListener(ITextChangeListener listener) {
        mListener = listener;
    }

    public void setAutoResize(boolean useAuto) {
        useAutoResize = useAuto;
    }

    public boolean isAutoResize() {
        return useAutoResize;
    }

    public void setUseVertical(boolean useVerti) {
        useVertical = useVerti;
    }

    public boolean isUseVertical() {
        return useVertical;
    }

    /**
     * For example, "ABC" becomes "A\nB\nC". Turning useVertical on or off does not rewrite the
     * current text; it applies from the next setText.
     */
    @Override
    public void setText(CharSequence text, android.widget.TextView.BufferType type) {
        // In vertical mode every character goes on its own line
        if (useVertical && text != null) {
            final StringBuilder builder = new StringBuilder();
            final int len = text.length();
            for (int i = 0; i < len; i++) {
                builder.append(text.charAt(i));
                if (i != len - 1) {
                    builder.append("\n");
                }
            }
            super.setText(builder.toString(), type);
        } else {
            super.setText(text, type);
        }
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        if (mListener != null) {
            // The listener receives the text as stored, so in vertical mode it includes the
            // inserted line breaks.
            mListener.onTextChanged(text, start, lengthBefore, lengthAfter);
        }

        if (useAutoResize && text != null && text.length() > 0) {
            // While no width is known, the one-argument form is used and its return value is kept
            // as width for later calls.
            if (width == 0) {
                width = CDisplayManager.setTextScaleX(this);
            } else {
                CDisplayManager.setTextScaleX(this, width);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Scales to the new width and records it, even when the text is empty.
        if (useAutoResize && changed) {
            final int currWidth = right - left;
            final CharSequence text = getText();
            if (text != null && text.length() > 0) {
                CDisplayManager.setTextScaleX(this, currWidth);
            }
            width = currWidth;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Rescales only when the new width differs from the recorded one, which avoids repeating
        // the scaling onLayout has just done.
        if (useAutoResize && w != width) {
            CharSequence text = getText();
            if (text != null && text.length() > 0) {
                CDisplayManager.setTextScaleX(this, w);
            }
            width = w;
        }
    }

    interface ITextChangeListener {
        public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter);
    }
}
