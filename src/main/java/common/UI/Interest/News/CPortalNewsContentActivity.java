/*
 * Activity that hosts a CPortalNewsContentView inside master_layout. The mode extra selects how
 * the view loads: both scrap modes pass the content info from the extras, while the stock mode and
 * any unknown value load without it. Leaving, whether by back press or through the view's back
 * callback, goes through doFinish, which always returns RESULT_OK with the NEED_TO_REFRESH result
 * mode.
 */
package common.UI.Interest.News;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import common.UI.CBaseActivity;
import common.UI.R;
import common.Util.CLog;

public class CPortalNewsContentActivity extends CBaseActivity {
	private CPortalNewsContentView contentView;
	/**
	 * Mode read from the launch extras in initView.
	 */
	private int mMode;
	
	/**
	 * Extra keys and mode values shared with callers such as CInterestScrapListView.
	 */
	public static final String	PORTAL_NEWS_EXTRA_KEY_MODE		= "portalnews_mode";
	public static final String	PORTAL_NEWS_EXTRA_KEY_INFO		= "portalnews_url";
	public static final int		PORTAL_NEWS_CONTENT_MODE_STOCK	= 0;
	public static final int		PORTAL_NEWS_CONTENT_MODE_INTEREST_SCRAP	= 1;
	public static final int		PORTAL_NEWS_CONTENT_MODE_TRENDS_SCRAP	= 2;
	
	/**
	 * Result extra read by callers; doFinish always sends NEED_TO_REFRESH.
	 */
	public static final String PORTAL_NEWS_RESULT_STATE_MODE_KEY = "portal_news_result_mode";
	public static final int PORTAL_NEWS_RESULT_STATE_NOT_DEFINED = 0;
	public static final int PORTAL_NEWS_RESULT_STATE_NEED_TO_REFRESH = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come before initView, which looks up views in this layout.
		overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.hold);
		setContentView(R.layout.ui_common_activity_main_layout);
		initView();
	}

	/**
	 * Lets the content view close the activity through the same path as back, so the refresh
	 * result is always set.
	 */
	private CPortalNewsContentView.CPortalNewsContentViewCallBackListener mCallbackListener = new CPortalNewsContentView.CPortalNewsContentViewCallBackListener() {
		@Override
		public void requestPortalNewsActionBack() {
			if(CLog.mUseLogSetting) {
				CLog.e(TAG, "requestPortalNewsActionBack()");
			}
			doFinish();
		}
	};

	private void initView() {
		contentView = new CPortalNewsContentView(CPortalNewsContentActivity.this);
		Intent intent = getIntent();
		// getExtras() must be non-null; a missing mode falls back to STOCK.
		mMode = intent.getExtras().getInt(PORTAL_NEWS_EXTRA_KEY_MODE, PORTAL_NEWS_CONTENT_MODE_STOCK);
		switch (mMode) {
		case PORTAL_NEWS_CONTENT_MODE_INTEREST_SCRAP:
		case PORTAL_NEWS_CONTENT_MODE_TRENDS_SCRAP:
			// The info extra is cast to CPortalNewsContentInfo, so the caller must store one under
			// PORTAL_NEWS_EXTRA_KEY_INFO.
			CPortalNewsContentView.CPortalNewsContentInfo info = (CPortalNewsContentView.CPortalNewsContentInfo)intent.getExtras().get(PORTAL_NEWS_EXTRA_KEY_INFO);
			contentView.loadView(info,mCallbackListener);
			break;
		case PORTAL_NEWS_CONTENT_MODE_STOCK:
		default:
			contentView.loadView(mCallbackListener);
			break;
		}

		LinearLayout layout = (LinearLayout) findViewById(R.id.master_layout);
		mProgressView = findViewById(R.id.progress_bar_layout);
		layout.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}
	
	/**
	 * Back is ignored while progress shows; otherwise it steps back inside the content view while
	 * it can, and only then finishes.
	 */
	@Override
	public void onBackPressed() {
		if (isShowProgress()) {
            return;
        }
		if(contentView.isBackable()) {
			contentView.doBack();
		} else {
			doFinish();
		}
	}
	
	/**
	 * The result extra is always NEED_TO_REFRESH, so a launching CInterestScrapListView never sets
	 * mIgnoreResume from this activity's result.
	 */
	private void doFinish() {
		Intent resultIntent = new Intent();
		resultIntent.putExtra(PORTAL_NEWS_RESULT_STATE_MODE_KEY, PORTAL_NEWS_RESULT_STATE_NEED_TO_REFRESH);
		setResult(RESULT_OK, resultIntent);
		finish();
	}
}
