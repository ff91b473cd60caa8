/*
 * Hosts the service guide screen. It reads the URL extra and hands it to a
 * CMenuGuideServiceInfoMain, which is added at full size to the master layout, and it binds the
 * progress view the same way as the notice detail screen.
 */
package common.UI.Guide;

import android.os.Bundle;
import android.widget.LinearLayout;

import common.UI.CBaseActivity;
import common.UI.R;

public class CMenuGuideServiceInfoActivity extends CBaseActivity {
	/**
	 * This key is read here; it differs from the other screens' key prefixes and must match the
	 * sender exactly.
	 */
	public static final String INTENT_KEY_INFO_URL = "_intent_ket_info_url";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_common_activity_main_layout);
		
		initView();
	}

	private void initView() {
		String url = getIntent().getStringExtra(INTENT_KEY_INFO_URL);
		
		CMenuGuideServiceInfoMain layout = new CMenuGuideServiceInfoMain(this, url);
		LinearLayout masterView = (LinearLayout) findViewById(R.id.master_layout);
		mProgressView = findViewById(R.id.progress_bar_layout);
		masterView.addView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}
}
