/*
 * Hosts the branch-search screen as a custom view inside the shared main layout. initView reads
 * the map type and stock firm code and name from the intent, repackages the code and name in a
 * Bundle, builds the matching view and adds it full-size to master_layout. Back presses and
 * activity results go to that view first, and the activity handles them only if the view does not.
 */
package common.UI.Map;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import common.UI.CBaseActivity;
import common.UI.Component.Content.CBaseView;
import common.UI.Component.Content.IBaseLayout;
import common.UI.R;

public class CBranchSearchActivity extends CBaseActivity
{
	/**
	 * Default map type when the intent carries no INTENT_MAP_TYPE extra.
	 */
	public static final int TYPE_BRANCH_SEARCH = 11;

	public static final String INTENT_MAP_TYPE = "_intent_map_type";
	public static final String INTENT_STOCK_FIRM_CODE = "_intent_stock_firm_code";
	public static final String INTENT_STOCK_FIRM_NAME = "_intent_stock_firm_name";

	private IBaseLayout mCurrentLayout;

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
		// Long-presses of the search key are consumed here so that the base class never sees them.
		if (keyCode == KeyEvent.KEYCODE_SEARCH)
			return true;
		return super.onKeyLongPress(keyCode, event);
	}

	@Override
	public void onBackPressed()
	{
		// The view returns true to consume the back press itself; otherwise the activity handles
		// it normally.
		if (mCurrentLayout != null && mCurrentLayout.onLayoutBackPressed())
			return;
		super.onBackPressed();
	}

	private void initView()
	{
		Intent intent = getIntent();
		int mapType = intent.getIntExtra(INTENT_MAP_TYPE, TYPE_BRANCH_SEARCH);
		String stockFirmCode = intent.getStringExtra(INTENT_STOCK_FIRM_CODE);
		String stockFirmName = intent.getStringExtra(INTENT_STOCK_FIRM_NAME);

		Bundle param = new Bundle();
		param.putString(INTENT_STOCK_FIRM_CODE, stockFirmCode);
		param.putString(INTENT_STOCK_FIRM_NAME, stockFirmName);

		CBaseView editTypeView = getEditTypeView(mapType, param);
		mCurrentLayout = editTypeView;

		LinearLayout mainLayout = (LinearLayout) findViewById(R.id.master_layout);
		// mProgressView is not declared in this class.
		mProgressView = findViewById(R.id.progress_bar_layout);
		mainLayout.addView(editTypeView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	private CBaseView getEditTypeView(int mapType, Bundle param)
	{
		CBaseView v = null;

		// Only TYPE_BRANCH_SEARCH builds a view; any other type leaves v null.
		switch (mapType)
		{
			case TYPE_BRANCH_SEARCH:
				v = new CBranchSearchMain(this, param);
				break;
		}

		return v;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);

		// Passes results on so the hosted view can react to activities it started.
		if (mCurrentLayout != null)
			mCurrentLayout.onLayoutActivityResult(requestCode, resultCode, data);
	}
}
