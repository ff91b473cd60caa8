/*
 * Activity that shows a web page whose title, URL and mode come from intent extras. The "event"
 * mode hides the title and bottom layer and shows the close button and image; any other mode does
 * the reverse. A promotion script object is exposed to the page as "eventCall" and closes the
 * activity when clicked. Both the back button and the system back key move through the page's
 * history before finishing.
 */
package common.UI;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import common.UI.Component.CWebView;
import common.UI.Promotion.CPromotionJavaScript;
import common.Util.CLog;

public class CDummyWebViewActivity extends CBaseActivity {

	public static final String VIEW_TITLE = "view_title";
	public static final String VIEW_URL = "view_url";
	public static final String VIEW_MODE = "view_mode";
	public static final String VIEW_MODE_EVENT = "event";

	private CWebView mWebView;
	private View mBottomLayer;
	private String mTitle;
	private String mUrl;
	private boolean isEventMode;
	private Button mBtnBack;
	private Button mBtnClose;
	private ImageView mIvTStock;

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_common_webview);
		
		final Intent intent = getIntent();
		mTitle = intent.getStringExtra(VIEW_TITLE);
		mUrl = intent.getStringExtra(VIEW_URL);
		String viewMode = intent.getStringExtra(VIEW_MODE);
        // Calling equals on the constant means a missing mode extra (null) simply selects the
        // normal mode.
        isEventMode = VIEW_MODE_EVENT.equals(viewMode);

        initView();
	}
	
	private void initView() {
		TextView title = (TextView)findViewById(R.id.common_webview_title_tv);
		mWebView = ((CWebView)findViewById(R.id.common_webview));
		mBottomLayer = findViewById(R.id.tvil_regist_bottomLayout);
        mBtnBack = (Button)findViewById(R.id.btn_back);
        mBtnClose = (Button)findViewById(R.id.btn_close);
        mIvTStock = (ImageView)findViewById(R.id.iv_tstock);

		CPromotionJavaScript promotion = new CPromotionJavaScript(this);
		promotion.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                if(CLog.mUseLogSetting) {
                    CLog.i(TAG, "CPromotionJavaScript:onClick()");
                }
				finish();
			}
		});
		// The page reaches this object as "eventCall"; it must be added before loadUrl for the
		// first page load to see it.
		mWebView.addJavascriptInterface(promotion, "eventCall");

        if (isEventMode) {
			mBottomLayer.setVisibility(View.GONE);
			title.setVisibility(View.GONE);
		} else {
			mBtnClose.setVisibility(View.GONE);
			mIvTStock.setVisibility(View.GONE);
		}
        mBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check guards the listener; finish runs only once there is no history
                // left to go back to.
                if (mWebView != null && mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
		// 취소버튼이벤트
		findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
            }
        });
		
		title.setText(mTitle);
		
	    // Only on API 10 and lower is the web view explicitly given focus.
	    if (android.os.Build.VERSION.SDK_INT <= android.os.Build.VERSION_CODES.GINGERBREAD_MR1) {
	    	mWebView.requestWebViewFocus();
	    }

		mWebView.loadUrl(mUrl);
	}
	
	@Override
	public void onBackPressed() {
		// The system back key mirrors mBtnBack: it goes through history first and closes only at
		// the first page.
		if (mWebView != null && mWebView.canGoBack())
			mWebView.goBack();
		else
        	super.onBackPressed();
	}

}
