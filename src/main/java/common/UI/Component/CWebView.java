/*
 * Wraps an inner web view in a frame layout with a progress overlay on top of it, configures the
 * web view during construction, and forwards most calls to it, doing nothing when it is null. A
 * chrome client shows the overlay when a load starts and hides it once progress reaches 80, then
 * notifies the registered listener; it also turns JavaScript alert and confirm calls into app
 * dialogs. A web view client sends some URLs to dial or view intents and loads the rest in the
 * same view. Detaching from the window clears history and cache and destroys the web view 100 ms
 * later if it is still detached. A static helper appends channel, event, user and device query
 * parameters to a URL.
 */
package common.UI.Component;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import common.Data.CDataManager;
import common.Data.CDeviceInfo;
import common.Data.CUserInfo;
import common.Data.Network.CPacketDataFactory;
import common.Network.CNetworkManager;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CHtmlSupportUtil;
import common.Util.CLog;

import java.util.HashMap;

public class CWebView extends FrameLayout
{
	private final String TAG = CWebView.class.getSimpleName();

	/**
	 * Called from the chrome client with the web view's current URL when the overlay is hidden at
	 * progress 80 or more, so it never fires while mUseProgressView is false.
	 */
	public static interface CWebViewEventListener
	{
		void onUrlLoadCompleted(String loadUrl);
	}

	/**
	 * Set by the attach and detach callbacks and read by the delayed destroy in clearResources.
	 */
	private boolean mIsAttached;

	protected Context mContext;
	protected View mProgressView;
	protected boolean mUseProgressView = true;
	/**
	 * Created in initView during construction; every forwarder still checks it for null, and a
	 * null view turns calls into no-ops or null or false results.
	 */
	protected CInternalWebView mWebView;
	private CWebViewEventListener mListener;


	/**
	 * Both constructors set mContext before initView, which builds the web view and inflates the
	 * overlay from that context.
	 */
	public CWebView(Context context)
	{
		super(context);

		mContext = context;
		mUseProgressView = true;

		initView();
	}

	public CWebView(Context context, AttributeSet attrs)
	{
		super(context, attrs);

		mContext = context;
		mUseProgressView = true;

		initView();
	}

	/**
	 * Back while the overlay is visible only hides the overlay and consumes the key; otherwise the
	 * event goes to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK
		&& this.isShowProgress())
		{
			hideProgress();

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	public void setUseProgressView(boolean useProgress)
	{
		mUseProgressView = useProgress;
	}

	public boolean isUseProgressView()
	{
		return this.mUseProgressView;
	}

	public void hideProgress()
	{
		if(mProgressView != null)
		{
			mProgressView.setVisibility(View.GONE);
		}
	}

	public void showProgress()
	{
		if(mProgressView != null)
		{
			mProgressView.setVisibility(View.VISIBLE);
		}
	}

	public boolean isShowProgress()
	{
		return (mProgressView != null
			&& mProgressView.getVisibility() == View.VISIBLE);
	}

	public boolean requestWebViewFocus()
	{
		if(this.mWebView != null)
			return this.mWebView.requestFocus();

		return false;
	}

	public void loadData(String data, String mimeType, String encoding)
	{
		if(mWebView != null)
			mWebView.loadData(data, mimeType, encoding);
	}

	public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl)
	{
		if(mWebView != null)
			mWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
	}

	public void loadUrl(String url)
	{
		if(mWebView != null)
			mWebView.loadUrl(url);
	}

	public void loadUrl(String url, HashMap<String, String> additionalHttpHeaders)
	{
		if(mWebView != null)
			mWebView.loadUrl(url, additionalHttpHeaders);
	}

	public void postUrl(String url, byte[] postData)
	{
		if(mWebView != null)
			mWebView.postUrl(url, postData);
	}

	public boolean canGoBack()
	{
		return (mWebView != null && mWebView.canGoBack());
	}

	/**
	 * When logging is on, the history is logged from the current entry down to index 0 before
	 * going back; with current index 2 it logs [2], [1], [0].
	 */
	public void goBack()
	{
		if(mWebView != null)
		{
			if(CLog.mUseLogSetting)
			{
				final WebBackForwardList list = mWebView.copyBackForwardList();
				if(list != null)
				{
					int currentIndex = list.getCurrentIndex();
					for(int i = currentIndex; i >= 0; i--)
					{
						final WebHistoryItem item = list.getItemAtIndex(i);
						CLog.d(TAG, "[" + i + "]" + item.getTitle() + "|" + item.getUrl());
					}
				}
			}

			mWebView.goBack();
		}
	}

	public void reload()
	{
		if(mWebView != null)
			mWebView.reload();
	}

	public void clearHistory()
	{
		if(mWebView != null)
			mWebView.clearHistory();
	}

	public void clearCache(boolean includeDiskFiles)
	{
		if(mWebView != null)
			mWebView.clearCache(includeDiskFiles);
	}

	public void destroy()
	{
		if(mWebView != null)
			mWebView.destroy();
	}

	/**
	 * Returns null when there is no web view, so callers must check before changing settings.
	 */
	public WebSettings getSettings()
	{
		if(mWebView != null)
			return mWebView.getSettings();

		return null;
	}

	public void addJavascriptInterface(Object object, String name)
	{
		if(mWebView != null)
			mWebView.addJavascriptInterface(object, name);
	}

	public String getUrl()
	{
		if(mWebView != null)
			return mWebView.getUrl();

		return null;
	}

	public void setWebChromeClient(WebChromeClient client)
	{
		if(mWebView != null)
			mWebView.setWebChromeClient(client);
	}

	public void setWebViewClient(android.webkit.WebViewClient client)
	{
		if(mWebView != null)
			mWebView.setWebViewClient(client);
	}

	public void setVerticalScrollbarOverlay(boolean overlay)
	{
		if(mWebView != null)
			mWebView.setVerticalScrollbarOverlay(overlay);
	}

	/**
	 * On API levels above 10 the built-in zoom controls are turned off; on 10 and below they are
	 * turned on.
	 */
	public void zoomControlUseSetting(WebSettings settings)
	{
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1)
		{
			settings.setBuiltInZoomControls(false);
		}
		else
		{
			settings.setBuiltInZoomControls(true);
		}
	}

    /**
     * The background setters style the inner web view instead of this frame, and the null check
     * makes any call before initView a no-op.
     */
    @Override
    public void setBackgroundColor(int color)
    {
    	if(mWebView != null)
    	{
    		mWebView.setBackgroundColor(color);
    	}
    }

    @Override
    public void setBackgroundDrawable(Drawable background)
    {
    	if(mWebView != null)
    	{
    		mWebView.setBackgroundDrawable(background);
    	}
    }

    @Override
    public void setBackgroundResource(int resid)
    {
    	if(mWebView != null)
    	{
    		mWebView.setBackgroundResource(resid);
    	}
    }

	/**
	 * The web view is added before the overlay, so the overlay is drawn on top of it.
	 */
	private void initView()
	{
		{
			mWebView = new CInternalWebView(this.mContext);
			// A fully transparent background, so whatever lies behind this frame shows through the
			// page.
			mWebView.setBackgroundColor(0x00000000);

			android.widget.FrameLayout.LayoutParams p = new android.widget.FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			this.addView(mWebView, p);

			//progress
			LayoutInflater Inflater = LayoutInflater.from(this.mContext);
	        // Inflated with no parent, so its layout size comes from the params passed to addView
	        // below.
	        mProgressView = Inflater.inflate(R.layout.ui_common_progress_dialog_content, null, false);

			// The overlay starts hidden and is not clickable, so it does not take touches meant
			// for the page.
			mProgressView.setVisibility(View.GONE);
			mProgressView.setClickable(false);

			p = new android.widget.FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			this.addView(mProgressView, p);
		}

		final WebSettings settings = mWebView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setSupportZoom(true);
		settings.setLightTouchEnabled(true);
		settings.setCacheMode(WebSettings.LOAD_DEFAULT);
		settings.setDomStorageEnabled(true);

		// On API 21 and above, mixed content is allowed in compatibility mode.
		if ( Build.VERSION.SDK_INT >= 21 ) //Build.VERSION_CODES.LOLLIPOP
		{
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); // 5.0(롤리팝)대응
		}

		zoomControlUseSetting(settings);

		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.setDrawingCacheEnabled(true);
		mWebView.setDrawingCacheBackgroundColor(0);
		// Remote debugging of web contents is turned on only when logging is on and the API level
		// is 19 or higher.
		if(CLog.mUseLogSetting)
		{
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) // WebViewDebug
			{
				CInternalWebView.setWebContentsDebuggingEnabled(true);
			}
		}

		// Installed last; calling setWebChromeClient or setWebViewClient later replaces these,
		// which removes the overlay handling or the URL routing.
		mWebView.setWebChromeClient(new CCustomChromeClient());
		mWebView.setWebViewClient(new CCustomWebViewClient());
	}

	public boolean isAttached()
	{
		return mIsAttached;
	}

	/**
	 * Also true before the first attach, since the flag starts as false.
	 */
	public boolean isDetached()
	{
		return mIsAttached == false;
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();

		this.mIsAttached = true;

		if(CLog.mUseLogSetting)
		{
			CLog.d(TAG, "onAttachedToWindow");
		}
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();

		this.mIsAttached = false;

		if(CLog.mUseLogSetting)
		{
			CLog.d(TAG, "onDetachedFromWindow");
		}

		// Runs on every detach, so a view that stays detached longer than 100 ms loses its web
		// view for good.
		release();
	}

	public void release()
	{
		clearResources();
	}

	/**
	 * Each step catches and ignores its exceptions so the rest of the cleanup still runs.
	 */
	public void clearResources()
	{
		if(this.mWebView == null)
			return;

		try
		{
			this.clearHistory();
		}
		catch(Exception e)
		{
		}

		try
		{
			this.clearCache(true);
		}
		catch(Exception e)
		{
		}

		// Destroy is deferred 100 ms and runs only if the view is still detached, so a quick
		// reattach keeps the web view, although its history and cache are already cleared.
		this.postDelayed(new Runnable()
		{
			public void run()
			{
				try
				{
					if(isDetached())
						destroy();
				}
				catch(Exception e)
				{
				}
			}
		}, 100);

		if(CLog.mUseLogSetting)
		{
			CLog.d(TAG, "clearResources()");
		}
	}

	public void setCWebViewEventListener(CWebViewEventListener listener)
	{
		this.mListener = listener;
	}

	protected class CCustomChromeClient extends WebChromeClient
	{
		/**
		 * True while waiting for the first progress report of a new load.
		 */
		private boolean isFirst = true;

		@Override
		public void onProgressChanged(WebView view, int newProgress)
		{
			if(mUseProgressView)
			{
				// Traced: reports 10, 50, 85, 100 show the overlay at 10, keep it at 50, hide it
				// and notify the listener at 85, and reset isFirst at 100. If the first report is
				// already 100, nothing is shown, so the listener is not called.
				if(isFirst && newProgress != 100)
				{
					isFirst = false;
					showProgress();
				}
				else
				{
					if(isShowProgress() && newProgress >= 80)
					{
						hideProgress();

						if(mListener != null)
						{
							mListener.onUrlLoadCompleted(mWebView.getUrl());
						}
					}

					if(newProgress == 100)
					{
						isFirst = true;
					}
				}
			}

			if(CLog.mUseLogSetting)
				CLog.d(TAG, "onProgressChanged:" + newProgress);

			super.onProgressChanged(view, newProgress);
		}

		/**
		 * Returning true takes over the alert; the result is confirmed on dismiss however the
		 * dialog closes, so the page script is not left waiting.
		 */
		@Override
		public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
		{
			// 0: 확인 버튼만
			CDialogUtil.showAlertMsg(mContext
				, message
				, 0
				, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
					}
				}
				, new DialogInterface.OnDismissListener()
				{
					@Override
					public void onDismiss(DialogInterface dialog)
					{
						result.confirm();
					}
				});

			return true;
		}

		/**
		 * The two button handlers record OK or cancel on the dialog and the dismiss handler turns
		 * that flag into confirm or cancel, so the dialog passed back must be a CCustomDialog.
		 */
		@Override
		public boolean onJsConfirm(WebView view, String url, String message, final JsResult result)
		{
			// 1: 확인/취소 버튼
			CDialogUtil.showAlertMsg(mContext
				, message
				, 1
				, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						((CCustomDialog)dialog).setIsOK(true);
					}
				}
				, new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						((CCustomDialog)dialog).setIsOK(false);
					}
				}
				, new DialogInterface.OnDismissListener()
				{
					@Override
					public void onDismiss(DialogInterface dialog)
					{
						if(((CCustomDialog)dialog).isOK())
						{
							result.confirm();
						}
						else
						{
							result.cancel();
						}
					}
				});

			return true;
		}
	}

	protected class CCustomWebViewClient extends WebViewClient
    {
		@Override
    	public void onLoadResource(WebView view, String url)
    	{
			if(CLog.mUseLogSetting)
			{
				CLog.d(TAG, "onLoadResource:url=" + url);
			}

    		super.onLoadResource(view, url);
    	}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			if(CLog.mUseLogSetting)
			{
				CLog.d(TAG, "onPageStarted:url=" + url);
			}

			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if(CLog.mUseLogSetting)
			{
				CLog.d(TAG, "onPageFinished:url=" + url);
			}
			// Gives focus to the web view after each page load so key input reaches the page.
			view.requestFocus();
			super.onPageFinished(view, url);
		}

		@Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
		{
			if(CLog.mUseLogSetting)
				CLog.d(TAG, "onReceivedError:[" + errorCode + "]:" + description);

        	super.onReceivedError(view, errorCode, description, failingUrl);
        }

		/**
		 * Ignored URLs return false so the web view loads them itself; dial URLs return true even
		 * if no dialer exists; view URLs return true once an activity starts, or false when none
		 * is found so the web view loads them; all others are loaded explicitly here and return
		 * true.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			if(CHtmlSupportUtil.useIgnoreURL(url))
			{
				// 선처리하거나 다운로드도 하지 않음
				return false;
			}
			else if(CHtmlSupportUtil.useActionCallURL(url))
			{
				// 폰걸기
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
				try
				{
					mContext.startActivity(intent);
				}
				catch(ActivityNotFoundException e)
				{
				}
				return true;
			}
			else if(CHtmlSupportUtil.useActionViewURL(url))
			{
				// 외부 URL
				Uri uri = Uri.parse(url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);

				try
				{
					mContext.startActivity(intent);
				}
				catch(ActivityNotFoundException e)
				{
					return false;
				}
			}
			else
			{
				mWebView.loadUrl(url);
			}

			return true;
		}
    }

	/**
     * URL에 공통 파라메터 추가, Url 정보에 단말 정보, 이벤트 정보 등 추가시 사용한다
     */
	public static String makeUrlWithDeviceInfoParam(String url, String eventId)
	{
		// A null or empty URL is returned unchanged.
		if(url != null
		&& url.length() > 0)
		{
			String paramUrl = url;

			final CDataManager dataMgr = CDataManager.getInstance();
			final CDeviceInfo deviceInfo = dataMgr.getDeviceInfo();
			final CUserInfo userInfo = dataMgr.getUserInfo();

			// 쿼리 문자열 유무 체크
			if(paramUrl.contains("?"))
			{
				paramUrl += "&PRDT_TYPE=" + CNetworkManager.getInstance().getChannel();
			}
			else
			{
				paramUrl += "?PRDT_TYPE=" + CNetworkManager.getInstance().getChannel();
			}

			paramUrl += "&EVENT_ID=" + Uri.encode(eventId);						// 이벤트 정보
			// Unlike the other values, the grade is appended without encoding.
			paramUrl += "&USER_GRADE=" + userInfo.userGrade;		// 회원 등급
			// Uses the Google ID when it is valid, otherwise the device info from
			// CPacketDataFactory; String.valueOf makes a null value appear as the text null.
			paramUrl += "&USER_KEY=" + Uri.encode(String.valueOf(userInfo.isValidGoogleID() ? userInfo.googleID : CPacketDataFactory.getDeviceInfo()));	// 회원 정보
			paramUrl += "&PHONE_NO=" + Uri.encode(String.valueOf(CPacketDataFactory.getPhoneNo()));	// 전화번호
			paramUrl += "&MODEL="  + Uri.encode(String.valueOf(deviceInfo.model));				// 실행 중인 기기의 전체 기종명

			url = paramUrl;
		}

		return url;
	}
}
