/*
 * Hosts the main RA web view inside a CBaseView and loads it with an encrypted form POST to the
 * gateway path under ra_web_url. The view is built on first attach, and the starting tab comes
 * from the bundle. The JavaScript bridge is registered with this layout, so it can later change
 * the tab through setTabPosition. reload posts again with the stored tab, and the back key steps
 * through the web history before falling back to the base view.
 */
package common.UI.RA;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import common.Data.CDataManager;
import common.Data.CDeviceInfo;
import common.UI.Component.CWebView;
import common.UI.Component.Content.CBaseView;
import common.UI.R;
import common.Util.CMCBoxUtil;

import java.net.URLEncoder;

import org.json.JSONObject;

public class CRAWebViewLayout extends CBaseView {

  private static final String RA_WEB_URL = "/gateway";

  private final Context mContext;

  private CWebView mRAWebView;

  /**
   * The tab number sent as "tab"; loadUrl sets 1 to 4, while setTabPosition can store any integer.
   */
  private int mPosition = 1;

  public CRAWebViewLayout(Context context) {
    super(context);
    mContext = context;
  }

  public CRAWebViewLayout(Context context, Bundle args) {
    super(context, args);
    mContext = context;
  }

  public CRAWebViewLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    mContext = context;
  }

  @Override
  protected void onFirstAttachedToWindow() {
    super.onFirstAttachedToWindow();
    initView();
  }

  private void initView() {
    View layout = LayoutInflater.from(mContext).inflate(R.layout.ui_menu_ra_main_layout, null, false);
    addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    mRAWebView = findViewById(R.id.web_view);
    initWebView(mRAWebView);
    loadUrl();
  }

  private void loadUrl() {
    CDataManager dm = CDataManager.getInstance();
    final CDeviceInfo deviceInfo = dm.getDeviceInfo();

    // Reset before reading the bundle, so a missing bundle or an unrecognised id gives tab 1.
    mPosition = 1;
    Bundle args = getBundle();
    if(args != null) {

      // Ids 9010000 to 9040000 map to tabs 1 to 4; a missing key defaults to 9010000 and so to tab
      // 1.
      int twoDepthId = args.getInt("_intent_two_depth_id", 9010000);
      switch (twoDepthId) {
        case 9010000:
          mPosition = 1;
          break;
        case 9020000:
          mPosition = 2;
          break;
        case 9030000:
          mPosition = 3;
          break;
        case 9040000:
          mPosition = 4;
          break;
      }
    }

    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("telNo", dm.getPhoneNumber(deviceInfo.phoneNumber));
      jsonObject.put("os", "A");
      jsonObject.put("time", System.currentTimeMillis());
      jsonObject.put("tab", mPosition);
      // The JSON text is encrypted, then URL-encoded as UTF-8 into the single form field data,
      // which postUrl sends as the request body.
      String params = "data=" + URLEncoder.encode(CMCBoxUtil.encrypt256(mContext, jsonObject.toString()), "UTF-8");
      mRAWebView.postUrl(mContext.getString(R.string.ra_web_url) + RA_WEB_URL, params.getBytes());
    } catch (Exception e) {
      // Any failure, including a null web view, only prints the stack trace and leaves the page
      // unloaded.
      e.printStackTrace();
    }
  }

  @Override
  public boolean onLayoutBackPressed() {
    if (mRAWebView != null && mRAWebView.canGoBack()) {
      mRAWebView.goBack();
      return true;
    }
    return super.onLayoutBackPressed();
  }

  @Override
  public void updateViewFlag(final int requestViewFlag) {
    // The flag is ignored; every update posts again with the current tab.
    reload();
  }

  private void initWebView(CWebView webView) {
    CRAJavaScript jsBridge = new CRAJavaScript(mContext, this);
    webView.requestFocus();
    webView.addJavascriptInterface(jsBridge, "eventCall");
    webView.clearCache(true);
    webView.clearHistory();
  }


  /**
   * Unlike loadUrl, it keeps mPosition instead of re-reading the bundle, so a tab stored through
   * the bridge survives the reload. Before the first attach, the null web view throws inside the
   * try and nothing loads.
   */
  public void reload() {
    CDataManager dm = CDataManager.getInstance();
    final CDeviceInfo deviceInfo = dm.getDeviceInfo();

    try {
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("telNo", dm.getPhoneNumber(deviceInfo.phoneNumber));
      jsonObject.put("os", "A");
      jsonObject.put("time", System.currentTimeMillis());
      jsonObject.put("tab", mPosition);
      String params = "data=" + URLEncoder.encode(CMCBoxUtil.encrypt256(mContext, jsonObject.toString()), "UTF-8");
      mRAWebView.postUrl(mContext.getString(R.string.ra_web_url) + RA_WEB_URL, params.getBytes());
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setTabPosition(String position) {
    // Null or non-numeric input leaves tab 1; for example, "3" stores 3 and "abc" stores 1.
    int tabPosition = 1;
    try{
      tabPosition = Integer.parseInt(position);
    } catch (Exception e) {}
    mPosition = tabPosition;
  }


}
