/*
 * Shows a terms page, with the title in a text view and the URL loaded into a CWebView. Both
 * values are read from the bundle at construction, and the view is built right there in the
 * constructor. The close button finishes the host activity.
 */
package common.UI.My.Regist;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.UI.Component.CWebView;
import common.UI.Component.Content.CBaseView;
import common.UI.R;

/**
 * 인증 약관
 */
public class CRegistAgreeInfoView extends CBaseView {
	private Context mContext;
	private TextView mTitleText;
	private CWebView mWebView;
	private Button mCloseButton;
	private String mTitleStr;
	private String mUrlStr;


	public CRegistAgreeInfoView(Context context, Bundle intent) {
		super(context);
		mContext = context;

		// With a null bundle, title and URL both stay null and are passed on as they are.
		if (intent != null) {
			mTitleStr = intent.getString(CRegistAgreeActivity.INTENT_AGREE_TITLE);
			mUrlStr = intent.getString(CRegistAgreeActivity.INTENT_AGREE_URL);
		}

		initView();
	}

	@SuppressWarnings("ConstantConditions")
    private void initView() {
		addView(
			LayoutInflater.from(mContext).inflate(R.layout.ui_promotion_agree_main, null, false),
			new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mTitleText = (TextView)findViewById(R.id.title_text);
		mWebView = (CWebView)findViewById(R.id.web_view);

		mCloseButton = (Button)findViewById(R.id.close_button);

		mTitleText.setText(mTitleStr);

		// The URL is loaded at once during construction, before the view is attached.
		mWebView.loadUrl(mUrlStr);

		mCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity)mContext).finish();
			}
		});
	}

}
