/*
 * Hosts the alarm settings view, CMenuConfigAlarmSettingMain, in the shared main layout. It
 * forwards the back key and activity results to that view through IBaseLayout, including the
 * result of the event search the view launches.
 */
package common.UI.Config;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import common.UI.CBaseActivity;
import common.UI.Component.Content.IBaseLayout;
import common.UI.R;

public class CMenuConfigAlarmSettingActivity extends CBaseActivity {

	private IBaseLayout mCurrentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ui_common_activity_main_layout);

		initView();
	}

	private void initView() {
		CMenuConfigAlarmSettingMain layout = new CMenuConfigAlarmSettingMain(this);
		mCurrentLayout = layout;

		LinearLayout masterLayout = (LinearLayout) findViewById(R.id.master_layout);
		mProgressView = findViewById(R.id.progress_bar_layout);
		masterLayout.addView(layout, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onBackPressed() {
		// The layout saves its settings first, and then super.onBackPressed finishes the activity;
		// the layout's boolean result is ignored.
		if (mCurrentLayout != null)
			mCurrentLayout.onLayoutBackPressed();
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// The super call runs first, and then every result is offered to the layout, which picks
		// out the event search by request code.
		if (mCurrentLayout != null)
			mCurrentLayout.onLayoutActivityResult(requestCode, resultCode, intent);
	}
}
