/*
 * Hosts one registration screen inside a shared container and picks the screen from the
 * INTENT_TYPE_REGIST extra. Type 1, the default, builds CRegistAgreeView from the Google ID and
 * the launch intent. Type 2 builds CRegistAgreeInfoView from a title and a URL. The chosen view is
 * kept as mCurrentLayout, which receives activity results and the resume and pause calls.
 */
package common.UI.My.Regist;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import common.UI.CBaseActivity;
import common.UI.Component.Content.CBaseView;
import common.UI.Component.Content.IBaseLayout;
import common.UI.R;
import common.Util.CLog;

/**
 *  회원가입 이용약관 Activity
 */
public class CRegistAgreeActivity extends CBaseActivity {
	public static final String INTENT_AGREE_TITLE = "_intent_agree_title";		// 이용약관 타이틀 string
	public static final String INTENT_AGREE_URL = "_intent_agree_url";			// 이용약관 url
	public static final String INTENT_REQUEST_CODE = "_intent_request_code";
	public static final String INTENT_TYPE_REGIST = "_intent_type_regist";      // 1 : 회원가입, 2 : 이용약관 상세정보보기
	public static final String INTENT_GOOGLE_ID = "_intent_google_id";
	public static final String INTENT_PHONE_NO = "_intent_phone_no";

	/**
	 * Used as the default when the extra is absent, so callers that set no type get the
	 * registration flow.
	 */
	private static final int TYPE_REGIST_INPUT = 1;

	public static final int TYPE_REGIST_AGREE = 2;


	private Context mContext;
	private LinearLayout mMasterLayout;
	private IBaseLayout mCurrentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_common_activity_main_layout);

		mContext = this;
		// Progress overlay that isShowProgress checks in onBackPressed.
		mProgressView = findViewById(R.id.progress_bar_layout);
		mMasterLayout = (LinearLayout)findViewById(R.id.master_layout);

		initView();
	}

	@Override
	public void onBackPressed() {
		// Back is ignored while progress is showing.
		if (isShowProgress()) return;
		super.onBackPressed();
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
		return super.onKeyLongPress(keyCode, event);
	}

	private void initView() {
		Intent intent = getIntent();

		CBaseView childView = null;
		int intentTypeRegist = intent.getIntExtra(INTENT_TYPE_REGIST, TYPE_REGIST_INPUT);

		if (intentTypeRegist == TYPE_REGIST_INPUT) {
			String googleId = intent.getStringExtra(INTENT_GOOGLE_ID);

			Bundle bundle = new Bundle();
			bundle.putString(INTENT_GOOGLE_ID, googleId);

			CLog.d("", "googleId=" + googleId);

			// The registration view gets the Google ID in the bundle and the whole launch intent.
			childView = new CRegistAgreeView(mContext, bundle, intent);

		} else if (intentTypeRegist == TYPE_REGIST_AGREE) {
			String title = intent.getStringExtra(INTENT_AGREE_TITLE);
			String url = intent.getStringExtra(INTENT_AGREE_URL);

			Bundle bundle = new Bundle();
			bundle.putString(INTENT_AGREE_TITLE, title);
			bundle.putString(INTENT_AGREE_URL, url);
			// The terms view gets only the title and the URL, copied into a new bundle.
			childView = new CRegistAgreeInfoView(mContext, bundle);
		}

		mCurrentLayout = childView;
		mMasterLayout.addView(childView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean b = false;
		if (mCurrentLayout != null) {
			b = mCurrentLayout.onLayoutActivityResult(requestCode, resultCode, data);
		}
		// super.onActivityResult runs only when the current layout returns true.
		if (b) super.onActivityResult(requestCode, resultCode, data);
	}

    @Override
    protected void onResume() {
        super.onResume();

		// Resume and pause are forwarded to the hosted view.
		mCurrentLayout.resumeView();
    }

	@Override
	protected void onPause() {
		super.onPause();
		mCurrentLayout.pauseView();
	}
}
