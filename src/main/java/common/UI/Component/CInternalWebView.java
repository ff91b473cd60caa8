/*
 * A WebView whose focus requests and focus clearing catch any exception from the base
 * implementation. The exception is logged when logging is enabled, and the call then returns
 * normally instead of throwing. A focus change is logged before the base class handles it.
 */
package common.UI.Component;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import common.Util.CLog;

public class CInternalWebView extends WebView {

	private static final String TAG = CInternalWebView.class.getSimpleName();

	public CInternalWebView(Context context) {
		super(context);
	}

	public CInternalWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean requestFocus(int direction, Rect previouslyFocusedRect) {
	    try {
            return super.requestFocus(direction, previouslyFocusedRect);
        } catch (Exception e) {
            if (CLog.mUseLogSetting) {
                CLog.e(TAG, "requestFocus", e);
            }
        }
	    
	    // Reached only after an exception, so the caller sees that focus was not taken.
	    return false;
	}
	
	@Override
	public void requestFocusNodeHref(Message hrefMsg) {
	    try {
	        super.requestFocusNodeHref(hrefMsg);
        } catch (Exception e) {
            if (CLog.mUseLogSetting) {
                CLog.e(TAG, "requestFocusNodeHref", e);
            }
        }
	}
	
	@Override
	public void requestChildFocus(View child, View focused) {
	    try {
            super.requestChildFocus(child, focused);
        } catch (Exception e) {
            if (CLog.mUseLogSetting) {
                CLog.e(TAG, "requestChildFocus", e);
            }
        }
	}
	
	@Override
	public void clearFocus() {
	    try {
            super.clearFocus();
        } catch (Exception e) {
            if (CLog.mUseLogSetting) {
                CLog.e(TAG, "clearFocus", e);
            }
        }
	}
	
	@Override
	public void clearChildFocus(View child) {
	    try {
            super.clearChildFocus(child);
        } catch (Exception e) {
            if (CLog.mUseLogSetting) {
                CLog.e(TAG, "clearChildFocus", e);
            }
        }
	}
	
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
	    if (CLog.mUseLogSetting) {
            CLog.d(TAG, "onFocusChanged():gainFocus=" + gainFocus);
        }
	    // Logged before super, so the entry appears even if the base handler fails.
	    super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}
}
