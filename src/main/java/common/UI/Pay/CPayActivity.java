/*
 * Hosts a single payment screen chosen by the gateway type from CPayCommonHelper.getPgType: "P"
 * builds a CPayPlayStoreMain, "T" a CPayTStoreDirectMain, and any other value logs an error and
 * finishes the activity. The service type from the launching intent is copied into the Bundle
 * handed to that screen. The screen is kept as the current layout, and back presses and activity
 * results are forwarded to it.
 */
package common.UI.Pay;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import common.UI.CBaseActivity;
import common.UI.Component.Content.IBaseLayout;
import common.UI.Pay.playstore.CPayPlayStoreMain;
import common.UI.Pay.tstoreDirect.CPayTStoreDirectMain;
import common.UI.R;
import common.Util.CLog;

public class CPayActivity extends CBaseActivity
{
	private static final String TAG = CPayActivity.class.getSimpleName();
	private IBaseLayout mCurrentLayout = null;
	/**
	 * Intent extra key for the service type. Within these files CPayBaseView fills it with "SP1"
	 * or "SP2" when it launches this activity.
	 */
	public final static String INTENT_SERVICE_TYPE = "_intent_service_type";

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_common_activity_main_layout);
		initView();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event)
	{
		// A long press on the search key is consumed and does nothing; every other key goes to the
		// inherited handling.
		switch(keyCode)
		{
			case KeyEvent.KEYCODE_SEARCH:
				return true;
			default:
				return super.onKeyLongPress(keyCode, event);
		}
	}

	private void initView()
	{
		CPayMain main = null;
		// The result is set to cancelled first, so finishing by any route that sets no later
		// result reports RESULT_CANCELED, which CPayBaseView turns into onPaymentFailed.
		setResult(RESULT_CANCELED, null);


		String serviceType = getIntent().getStringExtra(INTENT_SERVICE_TYPE);

		Bundle arg = new Bundle();
		arg.putString(INTENT_SERVICE_TYPE, serviceType);
		if (CPayCommonHelper.getPgType(CPayActivity.this).equals("P")) {
			main = new CPayPlayStoreMain(CPayActivity.this, arg);
		}
		else if( CPayCommonHelper.getPgType(CPayActivity.this).equals("T") )
		{
			main = new CPayTStoreDirectMain(CPayActivity.this, arg);
		}
		else
		{
			CLog.e(TAG, "not defined pgtype");
			setResult(RESULT_CANCELED, null);
			finish();
			return;
		}
		mCurrentLayout = main;

		LinearLayout masterLayout = (LinearLayout)findViewById(R.id.master_layout);
		mProgressView = findViewById(R.id.progress_bar_layout);
		masterLayout.addView(main, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onBackPressed()
	{
		// While progress is showing, back is ignored. Otherwise the current layout can consume it
		// before the inherited handling runs.
		if( isShowProgress() == true ) return;

		if( mCurrentLayout != null )
		{
			if( mCurrentLayout.onLayoutBackPressed() == true ) return;
		}

		super.onBackPressed();
	}

	@Override	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Results reach only the current layout. When initView returned early for an unknown
		// gateway type, it is null and results are dropped.
		if( mCurrentLayout != null )
		{
			mCurrentLayout.onLayoutActivityResult(requestCode, resultCode, data);
		}
	}
}
