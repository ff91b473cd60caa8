/*
 * Hosts the notice detail screen. It reads the title, date and sequence extras from the launching
 * intent, builds a CMenuGuideNoticeDetailMain from them and adds it at full size to the shared
 * master layout. The detail view asks for the notice body only once it is attached to the window.
 */
package common.UI.Guide;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import common.UI.CBaseActivity;
import common.UI.R;

public class CMenuGuideNoticeDetailActivity extends CBaseActivity{
	/**
	 * These three keys are the same ones CMenuGuideNoticeMain uses when it puts the extras, so a
	 * rename must change both sides together.
	 */
	public static final String INTENT_KEY_NOTICE_TITLE = "_intent_key_notice_title";
	public static final String INTENT_KEY_NOTICE_DATE = "_intent_key_notice_date";
	public static final String INTENT_KEY_NOTICE_SEQ = "_intent_key_notice_seq";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_common_activity_main_layout);
		
		initView();
	}
	
	private void initView() {
		Intent intent = getIntent();
		String title = intent.getStringExtra(INTENT_KEY_NOTICE_TITLE);
		String date = intent.getStringExtra(INTENT_KEY_NOTICE_DATE);
		// The sequence is the only value sent with the CO04 request that fetches the notice body.
		String seq = intent.getStringExtra(INTENT_KEY_NOTICE_SEQ);
		CMenuGuideNoticeDetailMain layout = new CMenuGuideNoticeDetailMain(this, title, date, seq);
		LinearLayout masterView = (LinearLayout) findViewById(R.id.master_layout);
		// The inherited progress view must be bound here, before the detail view is attached,
		// because the view's request calls showProgress and hideProgress as soon as it is
		// attached.
		mProgressView = findViewById(R.id.progress_bar_layout);	// 프로그레스바 설정
		masterView.addView(layout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
	}
}
