/*
 * Hosts CRegistCompleteView as its only content, passing it the Google ID extra and the full
 * launch intent. Back presses go to the view first, and activity results are passed to it. Because
 * that view always returns true from onLayoutBackPressed, back always ends through the view's own
 * setFinish.
 */
package common.UI.My.Regist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import common.UI.CBaseActivity;
import common.UI.Component.Content.IBaseLayout;
import common.UI.R;

/**
 * 회원가입
 */
public class CRegistProfileActivity extends CBaseActivity {
	private Context mContext;
	private IBaseLayout mCurrentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_common_activity_main_layout);

		mContext = this;

		initView(getIntent());
	}

	@Override
	public void onBackPressed() {
		boolean ret = false;
		// The default back handling runs only if the view returns false.
		if (mCurrentLayout != null) ret = mCurrentLayout.onLayoutBackPressed();

		if (!ret) {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return super.onKeyLongPress(keyCode, event);
	}

	private void initView(Intent intent) {
		// Constructing the view already starts its server request for the user's grade.
		CRegistCompleteView childView = new CRegistCompleteView(mContext, intent.getStringExtra(CRegistAgreeActivity.INTENT_GOOGLE_ID), intent);
		mCurrentLayout = childView;
		LinearLayout masterLayout = (LinearLayout)findViewById(R.id.master_layout);
		mProgressView = findViewById(R.id.progress_bar_layout);
		masterLayout.addView(childView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean b = false;
		if (mCurrentLayout != null) {
			b = mCurrentLayout.onLayoutActivityResult(requestCode, resultCode, data);
		}

		// super.onActivityResult runs only when the view reports that it handled the result.
		if (b) super.onActivityResult(requestCode, resultCode, data);
	}
}
