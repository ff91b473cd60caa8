/*
 * Shows one RA join page in a web view, chosen by the integer JOIN_TYPE extra in the starting
 * intent. onCreate registers the JavaScript bridge before loading, so the page can call it from
 * its first load.
 */
package common.UI.RA;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import common.UI.CBaseActivity;
import common.UI.Component.CWebView;
import common.UI.R;

public class CRAJoinWebViewActivity extends CBaseActivity {

  public static final String JOIN_TYPE = "join_type";

  public static final int RA_FREE_JOIN_TYPE = 1;
  public static final int RA_PAY_JOIN_TYPE = 2;
  public static final int RA_JOIN_CANCEL_TYPE = 3;

  /**
   * Paths under the RA web base URL of the setting (ra_web_url).
   */
  private static final String RA_FREE_JOIN_URL = "/join/join-entry";
  private static final String RA_PAY_JOIN_URL = "/join/join-phone";
  private static final String RA_JOIN_CANCEL_URL = "/join/join-cancel";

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
    // A missing intent or extra falls back to the free join page.
    int type = RA_FREE_JOIN_TYPE;
    if (intent != null) {
      if (intent.hasExtra(JOIN_TYPE)) {
        type = intent.getIntExtra(JOIN_TYPE, RA_FREE_JOIN_TYPE);
      }
    }
    loadWebView(type);
  }

  private void loadWebView(int type) {
    // Each URL is the ra_web_url resource followed by the path for the type; for example, type 2
    // loads that base plus /join/join-phone. A type other than 1, 2 or 3 matches no case and
    // leaves the web view empty.
    switch (type) {
      case RA_FREE_JOIN_TYPE:
        mWebView.loadUrl(getString(R.string.ra_web_url) + RA_FREE_JOIN_URL);
        break;
      case RA_PAY_JOIN_TYPE:
        mWebView.loadUrl(getString(R.string.ra_web_url) + RA_PAY_JOIN_URL);
        break;
      case RA_JOIN_CANCEL_TYPE:
        mWebView.loadUrl(getString(R.string.ra_web_url) + RA_JOIN_CANCEL_URL);
        break;
    }
  }

  private void initWebView(CWebView webView) {
    // Built without a base view, so join calls made from this page open another join activity
    // without storing a tab.
    CRAJavaScript jsBridge = new CRAJavaScript(this);
    // Clicks reported through the bridge's listener close this activity.
    jsBridge.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    webView.requestFocus();
    webView.addJavascriptInterface(jsBridge, "eventCall");
    webView.clearCache(true);
    webView.clearHistory();
  }


}
