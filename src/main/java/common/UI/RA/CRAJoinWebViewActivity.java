package common.UI.RA;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import common.UI.CBaseActivity;
import common.UI.Component.CWebView;
import common.UI.R;
import common.Util.CLog;

/**
 * Shows one join page, chosen by the JOIN_TYPE extra.
 */
public class CRAJoinWebViewActivity extends CBaseActivity {

  public static final String JOIN_TYPE = "join_type";

  public static final int RA_FREE_JOIN_TYPE = 1;
  public static final int RA_PAY_JOIN_TYPE = 2;
  public static final int RA_JOIN_CANCEL_TYPE = 3;

  /**
   * CLog.mUseLogSetting switches all three URLs together, between the dev host over http and the
   * production host over https.
   */
  private static final String RA_FREE_JOIN_URL = (CLog.mUseLogSetting ? "http://dev.advisor.example:18050/join/join-entry" : "https://www.advisor.example:8050/join/join-entry");
  private static final String RA_PAY_JOIN_URL = (CLog.mUseLogSetting ? "http://dev.advisor.example:18050/join/join-phone" : "https://www.advisor.example:8050/join/join-phone");
  private static final String RA_JOIN_CANCEL_URL = (CLog.mUseLogSetting ? "http://dev.advisor.example:18050/join/join-cancel" : "https://www.advisor.example:8050/join/join-cancel");

  private CWebView mWebView;

  //============================================================================
  // Override from Activity
  //============================================================================
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.ui_menu_ra_join_layout);
    mWebView = findViewById(R.id.ra_join_web_view);
    initWebView(mWebView);
    Intent intent = getIntent();
    // A missing intent or extra falls back to free join.
    int type = RA_FREE_JOIN_TYPE;
    if (intent != null) {
      if (intent.hasExtra(JOIN_TYPE)) {
        type = intent.getIntExtra(JOIN_TYPE, RA_FREE_JOIN_TYPE);
      }
    }
    loadWebView(type);
  }

  private void loadWebView(int type) {
    // An unknown type loads nothing, so the web view stays blank.
    switch (type) {
      case RA_FREE_JOIN_TYPE:
        mWebView.loadUrl(RA_FREE_JOIN_URL);
        break;
      case RA_PAY_JOIN_TYPE:
        mWebView.loadUrl(RA_PAY_JOIN_URL);
        break;
      case RA_JOIN_CANCEL_TYPE:
        mWebView.loadUrl(RA_JOIN_CANCEL_URL);
        break;
    }
  }

  private void initWebView(CWebView webView) {
    CRAJavaScript jsBridge = new CRAJavaScript(this);
    // The bridge's click listener closes this screen.
    jsBridge.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    webView.requestFocus();
    // The bridge must be added before loadWebView. An interface added after a page has loaded only
    // appears on the next load.
    webView.addJavascriptInterface(jsBridge, "eventCall");
    webView.clearCache(true);
    webView.clearHistory();
  }


}
