/*
 * Only when created in code through the one-argument constructor does this TextView get 18sp
 * centered text in the "White" color, looked up by name at runtime; XML-inflated instances keep
 * their attributes.
 */
package common.UI.Component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
*
* 다이얼로그 타이틀
*
*/
public class CDialogTextView extends TextView {

	public CDialogTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CDialogTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CDialogTextView(Context context) {
		super(context);
		setLayoutView();
	}
	
	private void setLayoutView() {
		int textColorId = getResources().getIdentifier("White", "color", getContext().getPackageName());
		
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
		setTextColor(getResources().getColor(textColorId));		
		setGravity(Gravity.CENTER);
		
	}
}
