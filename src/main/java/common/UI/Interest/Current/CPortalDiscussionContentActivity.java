/*
 * Full-screen screen that shows a stock discussion board in a CPortalDiscussionContentView. It
 * reads the board mode and stock code from the launching Intent, then hands them to the view along
 * with itself as the back listener. Back presses are ignored while progress shows, go back through
 * web history when possible, and otherwise close the screen.
 */
package common.UI.Interest.Current;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import common.UI.CBaseActivity;
import common.UI.Interest.News.CPortalNewsContentView;
import common.UI.R;

public class CPortalDiscussionContentActivity extends CBaseActivity implements CPortalNewsContentView.CPortalNewsContentViewCallBackListener {
	private CPortalDiscussionContentView contentView;
	public static final String PORTAL_DISCUSSION_MODE_KEY = "portal_discussion_mode";
	public static final String PORTAL_DISCUSSION_CODE_KEY = "portal_discussion_code";

	/**
	 * Mode values for PORTAL_DISCUSSION_MODE_KEY; the view treats any value other than
	 * PORTAL_DISCUSSION_DAUM like the default.
	 */
	public static final int PORTAL_DISCUSSION_NAVER = 0;
	public static final int PORTAL_DISCUSSION_DAUM = 1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.hold);
		setContentView(R.layout.ui_common_activity_main_layout);

		initView();
	}

	private void initView() {
		contentView = new CPortalDiscussionContentView(this);

		Intent intent = getIntent();

		LinearLayout masterLayout = (LinearLayout)findViewById(R.id.master_layout);
		mProgressView = findViewById(R.id.progress_bar_layout);
		masterLayout.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		// When the mode extra is missing, PORTAL_DISCUSSION_NAVER is used.
		contentView.loadPortal(
				intent.getIntExtra(PORTAL_DISCUSSION_MODE_KEY, PORTAL_DISCUSSION_NAVER),
				intent.getStringExtra(PORTAL_DISCUSSION_CODE_KEY),
				this);
	}


	@Override
	public void onBackPressed() {

		// A showing progress view swallows back presses entirely.
		if (isShowProgress()) {
			return;
		}

		if (contentView.isBackable()) {
			contentView.doBack();
		} else {
			doFinish();
		}

	}

	private void doFinish() {
		finish();
	}

	/**
	 * The header back button closes the screen directly, skipping any web history.
	 */
	@Override
	public void requestPortalNewsActionBack() {
		doFinish();
	}
}
