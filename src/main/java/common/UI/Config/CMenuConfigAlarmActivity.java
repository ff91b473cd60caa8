/*
 * Hosts one full-screen content view, a CMenuConfigAlramMain, inside the shared main layout, and
 * passes activity results and the back key to it. The view is created during onCreate, so both
 * callbacks expect mContentView to be set by then.
 */
package common.UI.Config;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import common.UI.CBaseActivity;
import common.UI.Component.Content.CBaseView;
import common.UI.R;

public class CMenuConfigAlarmActivity extends CBaseActivity {

	private CBaseView mContentView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ui_common_activity_main_layout);

		initView();
	}

	private void initView() {
		mContentView = new CMenuConfigAlramMain(this);

		LinearLayout masterLayout = (LinearLayout) findViewById(R.id.master_layout);
		mProgressView = findViewById(R.id.progress_bar_layout);
		masterLayout.addView(mContentView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		mContentView.onLayoutActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onBackPressed() {
		// The default back handling is not called, so whether the screen closes depends only on
		// the content view.
		mContentView.onLayoutBackPressed();
	}

}
