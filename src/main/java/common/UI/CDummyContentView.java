/*
 * Container view that shows one supplied child at a time: showContentView replaces any existing
 * children and makes the container visible, and exitView empties and hides it. A back press first
 * exits and then passes the event on to the base view.
 */
package common.UI;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import common.UI.Component.Content.CBaseView;

/**
 * Dummy용 View
 */
public class CDummyContentView extends CBaseView {
	private Context mContext;
	interface Function{
		void exitListener();
	}

	public CDummyContentView(Context context) {
		super(context);
		this.mContext = context;
	}

	public CDummyContentView(Context context, Bundle bundle) {
		super(context, bundle);
		this.mContext = context;
	}

	public CDummyContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	protected void showContentView(View view){
		// Clearing first keeps at most one child, even on repeated calls.
		removeAllViews();
		addView(view);
		this.setVisibility(VISIBLE);
	}
	protected void exitView() {
		removeAllViews();
		this.setVisibility(GONE);
	}


	@Override
	public boolean onLayoutBackPressed() {
		exitView();
		return super.onLayoutBackPressed();
	}

	@Override
	public boolean onLayoutActivityResult(int requestCode, int resultCode, Intent data) {
		return super.onLayoutActivityResult(requestCode, resultCode, data);
	}

}
