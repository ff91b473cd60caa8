/*
 * Bridges page script in a WebView to the hosting Activity. Each @JavascriptInterface method turns
 * a page call into an Android action: finishing or returning a result, opening links or in-app
 * screens, showing a web dialog, selecting a menu, or storing event info. Methods that touch views
 * or listeners post a Runnable to mHandler, so that work runs on the thread that built this
 * object. Other methods call the Activity directly from the calling thread. Subclasses add their
 * own calls and can override callOnResult.
 */
package common.UI.Component;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.UI.Ad.CAdActivity;
import common.UI.CBaseActivity;
import common.UI.CCommonActivity;
import common.UI.CDummyWebViewActivity;
import common.UI.CInitManager;
import common.UI.Promotion.CPromotionJavaScript;
import common.UI.R;
import common.UI.Search.CEventDataManager;
import common.Util.CDialogUtil;
import common.Util.CDisplayManager;
import common.Util.CHtmlSupportUtil;
import common.Util.CLog;

/**
 * The constructor casts its context to Activity, so it must be given an Activity or it throws
 * ClassCastException.
 */
public abstract class CBaseJavaScript {
    private static final String TAG = CBaseJavaScript.class.getSimpleName();
    protected View.OnClickListener mClickListener;
    protected final Activity mActivity;
    /**
     * Created during construction, so it binds to that thread's Looper. Posted work then runs
     * there, and not on the WebView thread that invokes script callbacks.
     */
    protected final Handler mHandler = new Handler();

    public CBaseJavaScript(final Context context) {
        this.mActivity = (Activity)context;
    }

    public void setOnClickListener(View.OnClickListener listener) {
        this.mClickListener = listener;
    }

    /**
     * Runs the registered click listener with a null View. In callWebViewDialog that listener
     * dismisses the dialog. With no listener set, the call does nothing.
     */
    @JavascriptInterface
	public void callClose() {

        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (CBaseJavaScript.this.mClickListener != null) {
                    CBaseJavaScript.this.mClickListener.onClick(null);
                }
            }
        });
	}

    /**
     * Returns RESULT_OK with the extra action=exit to the caller, then finishes. Unlike callClose,
     * this runs directly on the calling thread.
     */
    @JavascriptInterface
	public void callExit() {
		Intent intent = new Intent();
		intent.putExtra("action", "exit");
		this.mActivity.setResult(Activity.RESULT_OK, intent);
		this.mActivity.finish();
	}

    @JavascriptInterface
	public void callSearchBranches() {
        // 지점찾기
        final Intent intent = new Intent(this.mActivity, common.UI.Map.CBranchSearchActivity.class);
        this.mActivity.startActivity(intent);
	}

    /**
     * One-argument form for scripts. It always finishes the Activity after launching the link, or
     * after the alert is dismissed.
     */
    @JavascriptInterface
	public void callDownload(final String link) {
        CBaseJavaScript.this.callDownload(link, true);
    }

    /**
     * Opens the link with ACTION_VIEW. If no app can handle it, startActivity throws and an alert
     * is shown instead. With isClose set, the Activity finishes either right after launch or when
     * that alert is dismissed, so it never stays open behind a failed download.
     */
    @JavascriptInterface
    public void callDownload(final String link, final boolean isClose) {
		try {
			final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
			this.mActivity.startActivity(intent);
            if (true == isClose) {
                this.mActivity.finish();
            }
		} catch (Exception e) {
			CLog.e(TAG, "callDownload", e);
            String msg = null;
			// The alert text depends on whether the link contains "tstore". Any other link gets
			// the generic market message.
			if (link.indexOf("tstore") != -1) {
				msg = "T store 어플리케이션이 설치되어 있지 않습니다.";
			} else {
				msg = "마켓 어플리케이션이 설치되어 있지 않습니다.";
			}
			CDialogUtil.showAlertMsg(this.mActivity, msg, 0, new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(final DialogInterface dialog) {
                    if (true == isClose) {
                        CBaseJavaScript.this.mActivity.finish();
                    }
				}
			});
		}
	}

    /**
     * Not exposed to script. It is an empty hook that subclasses override to react to a request
     * code and key.
     */
    public void callOnResult(final int requestCode, final String key) {
        //sub class call ...
    }

    /**
     * Routes a banner URL through the CHtmlSupportUtil checks, first match wins: ignored URLs do
     * nothing, call URLs open the dialer, view URLs go to an external handler. Anything else opens
     * CAdActivity for a result under CInitManager.REQUEST_CODE_AD. Exceptions are logged and
     * swallowed.
     */
    @JavascriptInterface
    public void callBannerLink(final String url) {
        try {
            if (CLog.mUseLogSetting) {
                CLog.d(TAG, "callBannerLink()"+"url="+url);
            }
            if (true == CHtmlSupportUtil.useIgnoreURL(url)){
                //pass...url not support
            } else if (true == CHtmlSupportUtil.useActionCallURL(url)) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                this.mActivity.startActivity(intent);
            } else if (true == CHtmlSupportUtil.useActionViewURL(url)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                this.mActivity.startActivity(intent);
            } else {
                Intent intent = new Intent(this.mActivity
                                , CAdActivity.class );
                intent.putExtra("_intent_ad_click_url", url);
                this.mActivity.startActivityForResult(intent, CInitManager.REQUEST_CODE_AD);
            }
        } catch (Exception err) {
            CLog.e(TAG, "callBannerLink", err);
        }
    }

    /**
     * Always hands the URL to an external ACTION_VIEW handler, with no CHtmlSupportUtil filtering.
     * Failures are only logged.
     */
    @JavascriptInterface
    public void callBrowserLink(final String url) {
        try {
            if (CLog.mUseLogSetting) {
                CLog.d(TAG, "callBrowserLink()"+"url="+url);
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            this.mActivity.startActivity(intent);
        } catch (Exception err) {
            CLog.e(TAG, "callBrowserLink", err);
        }
    }

    /**
     * Opens CDummyWebViewActivity, passing title, url and mode as the view_title, view_url and
     * view_mode extras.
     */
    @JavascriptInterface
    public void callWebViewLink(final String title, final String url, final String mode) {
        try {
            if (CLog.mUseLogSetting) {
                CLog.d(TAG, "callWebViewLink()"+"url="+url);
            }
            final Intent intent = new Intent(this.mActivity, CDummyWebViewActivity.class);
            intent.putExtra("view_title", title);
            intent.putExtra("view_url", url);
            intent.putExtra("view_mode", mode);
            this.mActivity.startActivity(intent);
        } catch (Exception err) {
            CLog.e(TAG, "callWebViewLink", err);
        }
    }

    /**
     * Shows a URL in a dialog sized as a percentage of the screen. The width uses the shorter
     * screen side and the height the longer, so the size does not depend on orientation.
     */
    @JavascriptInterface
    public void callWebViewDialog(final float wPer, final float hPer,
                                    final String title, final String url) {
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                final Context context = CBaseJavaScript.this.mActivity;
                final View.OnClickListener closeListener;
                final CCustomDialog5 dialog = new CCustomDialog5(context);
                final LayoutInflater inflater = LayoutInflater.from(context);
                final View view = inflater.inflate(R.layout.ui_common_webview_dialog, null, false);
                final int width, iWidth;
                final int height, iHeight;
                final DialogInterface.OnDismissListener dismissListener;

                width = CDisplayManager.getMinDimension(context);
                height = CDisplayManager.getMaxDimension(context);
                // Example: shorter side 1080 px and wPer 90 gives round(1080 * 0.9) = 972 px.
                iWidth = Math.round(width * (wPer / 100.0f));
                iHeight = Math.round(height * (hPer / 100.0f));

                final CWebView webView = (CWebView)view.findViewById(R.id.web_view);

                closeListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                };

                // The dialog's page gets its own CPromotionJavaScript under the name "eventCall".
                // Its close call runs closeListener, so a script close and the close button both
                // dismiss the dialog.
                CPromotionJavaScript promotionJavaScript
                        = new CPromotionJavaScript(context, null);
                promotionJavaScript.setOnClickListener(closeListener);

                webView.requestFocus();
                webView.addJavascriptInterface(promotionJavaScript, "eventCall");
                webView.clearCache(true);
                webView.clearHistory();

                // An empty or null title hides the whole title bar.
                if (TextUtils.isEmpty(title)) {
                    view.findViewById(R.id.title_layout).setVisibility(View.GONE);
                } else {
                    ((TextView)view.findViewById(R.id.title_text)).setText(title);
                }
                view.findViewById(R.id.close_btn).setOnClickListener(closeListener);

                // On dismiss, hides the soft keyboard if the input method is active, so it does
                // not stay open over the Activity after the dialog closes.
                dismissListener = new DialogInterface.OnDismissListener() {
                    public void onDismiss(final DialogInterface arg0) {
                        InputMethodManager imm = (InputMethodManager)context
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (imm.isActive() == true) {
                            imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
                        }
                    }
                };
                webView.loadUrl(url);
                dialog.setBodyBackgroundRes(R.drawable.com_transparent_shape);
                dialog.setAutoDismiss(false);
                // A negative percentage selects WRAP_CONTENT for that side instead of the computed
                // pixel size.
                dialog.setView(view
                        , new android.widget.LinearLayout.LayoutParams(
                                (0.0f > wPer ? ViewGroup.LayoutParams.WRAP_CONTENT : iWidth)
                                , (0.0f > hPer ? ViewGroup.LayoutParams.WRAP_CONTENT : iHeight)));
                dialog.setOnDismissListener(dismissListener);
                dialog.show();
            }
        });
    }

    public void callGoToExpertPage() {
        ((CBaseActivity)this.mActivity).setResult(Activity.RESULT_OK);
        this.mActivity.finish();
    }

    /**
     * Selects a menu by three depth ids. A CCommonActivity selects it in place. Any other Activity
     * restarts the package's UI.CMaster with clear-top, single-top and clear-task flags, passing
     * the ids in the menu_bundle extra.
     */
    @JavascriptInterface
    public void callGoTo(final int oneDepth, final int twoDepth, final int threeDepth) {
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                final Bundle bundle = new Bundle();
                bundle.putInt("_intent_one_depth_id", oneDepth);
                bundle.putInt("_intent_two_depth_id", twoDepth);
                bundle.putInt("_intent_three_depth_id", threeDepth);

                if (CBaseJavaScript.this.mActivity instanceof CCommonActivity) {
                    ((CCommonActivity)CBaseJavaScript.this.mActivity).doSelectMenu(bundle);
                } else {
                    final Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setClassName(CBaseJavaScript.this.mActivity
                            , CBaseJavaScript.this.mActivity.getPackageName()+".UI.CMaster");
                    intent.putExtra("menu_bundle", bundle);
                    CBaseJavaScript.this.mActivity.startActivity(intent);
                }
            }
        });
    }


    @JavascriptInterface
    public void callGoTo(final String path) {
        this.mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The menu Bundle comes from the app info's path-to-menu map and is passed on as
                // returned, with no check.
                final Bundle bundle = CDataManager.getInstance().getAppInfo().getMenuMap(path);
                if (CBaseJavaScript.this.mActivity instanceof CCommonActivity) {
                    ((CCommonActivity)CBaseJavaScript.this.mActivity).doSelectMenu(bundle);
                } else {
                    final Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_SINGLE_TOP
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setClassName(CBaseJavaScript.this.mActivity
                            , CBaseJavaScript.this.mActivity.getPackageName()+".UI.CMaster");
                    intent.putExtra("menu_bundle", bundle);
                    CBaseJavaScript.this.mActivity.startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds a CEventInfo from the code with an empty second field and tries to fill it through
     * CEventDataManager. If that lookup throws, the unfilled info is still stored, so setEventInfo
     * always runs.
     */
    @JavascriptInterface
    public void callSetEvent(final String code) {
        CEventInfo eventInfo = new CEventInfo(code, "");

        try {
            eventInfo = CEventDataManager.getEventInfo(this.mActivity, eventInfo);
        } catch (Exception e) {
            CLog.e(TAG, "callSetEvent", e);
        }
        CDataManager.getInstance().setEventInfo(eventInfo);
    }
}
