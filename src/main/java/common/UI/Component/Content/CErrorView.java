/*
 * Content view built on CBaseView that uses the first attach to call its private initView, leaving
 * every other lifecycle hook to the base defaults.
 */
package common.UI.Component.Content;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;

public class CErrorView extends CBaseView {
	
	public CErrorView(Context context) {
		super(context);
	}

	public CErrorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CErrorView(Context context, Bundle bundle) {
		super(context, bundle);
	}

	@Override
	protected void onFirstAttachedToWindow() {
		super.onFirstAttachedToWindow();

		initView();
	}

	private void initView(){};

}
