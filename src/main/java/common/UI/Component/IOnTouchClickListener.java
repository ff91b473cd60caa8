/*
 * Callback for a click that also receives the triggering touch event.
 */
package common.UI.Component;

import android.view.MotionEvent;
import android.view.View;

public interface IOnTouchClickListener
{
	public abstract void onClick(View v, MotionEvent event);
}
