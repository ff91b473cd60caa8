/*
 * Web view for a stock discussion board. loadPortal inflates the layout into this view, connects
 * the header back button to the listener, and loads the board page for the stock code. The mode
 * decides which of two board pages is loaded. isBackable and doBack expose the web view's history
 * to the hosting screen.
 */
package common.UI.Interest.Current;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import common.UI.Component.CWebView;
import common.UI.Component.Content.CBaseView;
import common.UI.Interest.News.CPortalNewsContentView;
import common.UI.R;

public class CPortalDiscussionContentView extends CBaseView {
	private CWebView mWebView;
	private CPortalNewsContentView.CPortalNewsContentViewCallBackListener mListener;

	public CPortalDiscussionContentView(Context context) {
		super(context);
	}

	public CPortalDiscussionContentView(Context context, Bundle data) {
		super(context, data);
	}

	public CPortalDiscussionContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must run before doBack, because mWebView stays null until this method finds it in the
	 * inflated layout.
	 */
	public void loadPortal(int nMode, String stockCode, CPortalNewsContentView.CPortalNewsContentViewCallBackListener listener) {
		mListener = listener;
		inflate(getContext(), R.layout.ui_interest_current_discussion_content, this);

		findViewById(R.id.ui_common_news_detail_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.requestPortalNewsActionBack();
				}
			}
		});

		mWebView = (CWebView) findViewById(R.id.ui_common_portaldiscussion_webview);
		// Only PORTAL_DISCUSSION_DAUM picks the first page; every other mode value, including
		// unknown ones, falls through to the default page.
		switch (nMode) {
			case CPortalDiscussionContentActivity.PORTAL_DISCUSSION_DAUM:
				mWebView.loadUrl("http://m.stock.daum.net/m/item/bbs.daum?code=" + stockCode);
				break;
			default:
				mWebView.loadUrl("http://m.stock.naver.com/item/boardList.nhn?code=" + stockCode);
				break;
		}
	}

	public boolean isBackable() {
		// Reports false before loadPortal has run, so a caller that checks this first never
		// reaches doBack with a null web view.
		return mWebView != null ? mWebView.canGoBack() : false;
	}

	public void doBack() {
		mWebView.goBack();
	}
}
