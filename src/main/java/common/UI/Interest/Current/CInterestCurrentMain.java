/*
 * A view that, on its first attach to a window, inflates the ui_interest_current_main layout and
 * adds it so that it fills this view.
 */
package common.UI.Interest.Current;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import common.UI.Component.Content.CBaseView;
import common.UI.R;

public class CInterestCurrentMain extends CBaseView {
	
	private Context mContext;
	
	
	public CInterestCurrentMain(Context context) {
		super(context);
		
		mContext = context;
	}
	
	public CInterestCurrentMain(Context context, Bundle savedState) {
		super(context, savedState);
		
		mContext = context;
	}

	public CInterestCurrentMain(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		
		mContext = context;
	}
	
	
	@Override
	protected void onFirstAttachedToWindow() {
		super.onFirstAttachedToWindow();
		
		initView();
	}
	
	
	private void initView() {
		// The inflated layout has a null root and is not attached, so its own root layout params
		// are not applied; the MATCH_PARENT LinearLayout params passed to addView make it fill
		// this view.
		addView(LayoutInflater.from(mContext).inflate(R.layout.ui_interest_current_main, null, false), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}
}
