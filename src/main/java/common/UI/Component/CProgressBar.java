/*
 * A ProgressBar subclass that only forwards its two constructors to ProgressBar.
 */
package common.UI.Component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CProgressBar extends ProgressBar {
	public CProgressBar(Context context) {
		super(context);
	}

	public CProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
