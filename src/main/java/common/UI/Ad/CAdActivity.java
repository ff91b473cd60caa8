/*
 * Shows the ad click page in the shared web view layout, reading the URL from the intent extra and
 * hiding the layout's title and close button. Back steps through the web view's history before
 * leaving, while the cancel button finishes at once.
 */
package common.UI.Ad;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import common.UI.CBaseActivity;
import common.UI.Component.CWebView;
import common.UI.R;
import common.Util.CLog;

/**
 * 배너 광고 클릭 화면 (CBaseJavaScript.callBannerLink, 요청코드 CInitManager.REQUEST_CODE_AD 1300)<br>
 * extra _intent_ad_click_url 의 페이지를 웹뷰로 보여준다. (CDummyWebViewActivity 와 같은 구성)
 */
public class CAdActivity extends CBaseActivity {

	public static final String INTENT_AD_CLICK_URL = "_intent_ad_click_url";

	private CWebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_common_webview);

		final Intent intent = getIntent();
		String url = intent.getStringExtra(INTENT_AD_CLICK_URL);
		if (CLog.mUseLogSetting) CLog.d(TAG, "CAdActivity url=" + url);

		mWebView = (CWebView)findViewById(R.id.common_webview);
		findViewById(R.id.common_webview_title_tv).setVisibility(View.GONE);
		findViewById(R.id.btn_close).setVisibility(View.GONE);

		// Routed through onBackPressed so the back button also walks the web history first.
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		// 닫기
		findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mWebView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		// Goes back one page while the web view has history; otherwise falls to the base class
		// handling.
		if (mWebView != null && mWebView.canGoBack())
			mWebView.goBack();
		else
			super.onBackPressed();
	}
}
