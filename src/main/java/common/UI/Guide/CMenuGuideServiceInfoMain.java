/*
 * Shows a guide page loaded from a URL in a WebView. On its first attachment to a window it
 * inflates the layout, wires the back button to finish the hosting activity, picks a title from
 * the URL and loads the URL. The context must be a CBaseActivity, because the back button casts
 * it.
 */
package common.UI.Guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.UI.CBaseActivity;
import common.UI.Component.Content.CBaseView;
import common.UI.R;

public class CMenuGuideServiceInfoMain extends CBaseView{
	private Context mContext;
	
	private String mUrl;
	
	public CMenuGuideServiceInfoMain(Context context, String url){
		super(context);
		
		mUrl = url;
		mContext = context;
	}
	
	@Override
	protected void onFirstAttachedToWindow() {
		super.onFirstAttachedToWindow();
		
		initView();
	}
	
	private void initView() {
		View mainView = LayoutInflater.from(mContext).inflate(R.layout.ui_menu_guide_service_info_main, null, false);
		addView(mainView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.MATCH_PARENT));
		
		View view = findViewById(R.id.menu_guide_service_info_main_back_button);
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((CBaseActivity)mContext).finish();
			}
		});
		
		// 타이틀
		String title = "";
		// The title depends on a case-sensitive substring test. A URL containing "Widget" gets the
		// widget guide title, and any other URL gets the service guide title.
		if(mUrl.indexOf("Widget") != -1)	title = "위젯 이용안내";
		else								title = "서비스 이용안내";
		TextView titleTextView = (TextView) findViewById(R.id.menu_guide_service_info_title);
		titleTextView.setText(title);
		
		// 웹뷰
		WebView webView = (WebView) findViewById(R.id.menu_guide_service_info_webview);
		// The vertical scrollbar is drawn over the content instead of taking layout width.
		webView.setVerticalScrollbarOverlay(true);
		webView.loadUrl(mUrl);
	}
}
