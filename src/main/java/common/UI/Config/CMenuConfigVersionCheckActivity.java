/*
 * Hosts the version check screen. It reads the latest version and download URL from intent extras
 * and adds a CMenuConfigVersionCheckMain that fills the master layout.
 */
package common.UI.Config;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import common.UI.CBaseActivity;
import common.UI.R;

/**
 * 어플 버전 체크.
 * 
 */
public class CMenuConfigVersionCheckActivity extends CBaseActivity {
	
	/**
	 * These are the extra keys callers must set. A missing extra reaches the view as null.
	 */
	public static final String INTENT_CONFIG_RECENT_VERSION = "_intent_config_recent_version";
	public static final String INTENT_CONFIG_DOWN_URL = "_intent_config_down_url";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    setContentView(R.layout.ui_common_activity_main_layout);
	    
	    initView();
	}
	
	private void initView() {
		Intent i = getIntent();
		String recentVersion = i.getStringExtra(CMenuConfigVersionCheckActivity.INTENT_CONFIG_RECENT_VERSION);
		String downUrl = i.getStringExtra(CMenuConfigVersionCheckActivity.INTENT_CONFIG_DOWN_URL);
		
		final CMenuConfigVersionCheckMain mainLayout = new CMenuConfigVersionCheckMain(this, recentVersion, downUrl);
		
		LinearLayout masterLayout = (LinearLayout)findViewById(R.id.master_layout);
		// This assigns the base class's progress view so it can show and hide the progress bar in
		// this layout.
		mProgressView = findViewById(R.id.progress_bar_layout);
		masterLayout.addView(mainLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}
}
