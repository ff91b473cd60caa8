/*
 * Hosts the account-opening content in the common activity layout. It picks the content's
 * constructor by whether the launching intent carried a market code, and it passes back presses
 * and permission results on to that content.
 */
package common.UI.Guide;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import common.UI.CBaseActivity;
import common.UI.Component.Content.IBaseLayout;
import common.UI.R;

public class CMenuGuideServiceOpenAccountActivity extends CBaseActivity {
	private IBaseLayout mCurrentLayout;
	/**
	 * Key of the intent extra that holds the market code; the value is read as a string.
	 */
	public static final String INTENT_KEY_MARKET_CODE = "_intent_key_market_code";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_common_activity_main_layout);
		
		initView();
	}
	
	private void initView() {
		CMenuGuideServiceOpenAccountMain mainLayout;

		String marketCode = getIntent().getStringExtra(INTENT_KEY_MARKET_CODE);

		// A missing or empty code uses the one-argument constructor, so an empty string acts the
		// same as no extra.
		if (marketCode == null || marketCode.length() == 0) {
			mainLayout = new CMenuGuideServiceOpenAccountMain(this);
		} else {
			mainLayout = new CMenuGuideServiceOpenAccountMain(this, marketCode);
		}

		mCurrentLayout = mainLayout;

		LinearLayout masterLayout = (LinearLayout) findViewById(R.id.master_layout);
		// mProgressView is inherited from CBaseActivity and is set from this layout's progress
		// bar.
		mProgressView = findViewById(R.id.progress_bar_layout);

		masterLayout.addView(mainLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	@Override
	public void onBackPressed() {
		if (mCurrentLayout != null) {
			// A true return means the content handled the press, so the activity stays open.
			if( mCurrentLayout.onLayoutBackPressed() ) {
				return;
			}
		}
		
		super.onBackPressed();
	}
	
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		
		// Relies on mCurrentLayout having been set in onCreate; unlike onBackPressed, there is no
		// null check here.
		mCurrentLayout.onLayoutRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
