/*
 * Shows a swipeable set of disclosure detail pages in a full-screen activity. onCreate inflates
 * the common layout, and initView builds a CDiscContentFrameView from the launching intent's
 * extras. The first onResume hands the type, the selected seq, the stock code and the list to that
 * view. The hardware back key and the view's own back button both end in doFinish, which returns
 * RESULT_OK with the refresh flag exactly as it was received.
 */
package common.UI.Component.Disc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import common.Data.Network.Res.CTR_ND03.RowData;
import common.UI.CBaseActivity;
import common.UI.R;

import java.util.ArrayList;

public class CDiscContentActivity extends CBaseActivity implements CDiscContentFrameView.CContentFrameViewCallBackListener{

    public static final String INTENT_KEY_DISC_LIST     = "disc_list";
    public static final String INTENT_KEY_NEED_REQUEST_REQUIRE_TO_RETURN = "request_require";
    
	/* View Object */
	private CDiscContentFrameView contentFrameView;
	
	/* UI 객체 */
	private String mDiscType;
	private String mStockCode;
	private String mDiscSeq;
	
	/* 새로고침 여부 */
	private boolean mNeedRequestRequireToReturn;
	
	/* 초기화 여부 */
	private boolean isInited = false;
	
	/* 리스트 */
	private ArrayList<RowData> mDiscList;
	
	public CDiscContentActivity() { }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.hold);
		setContentView(R.layout.ui_common_activity_main_layout);
		
		initView();
	}

	private void initView() {
		contentFrameView = new CDiscContentFrameView(this);
		contentFrameView.setCallBackListener(this);
		final Intent intent = getIntent();
		mNeedRequestRequireToReturn = intent.getBooleanExtra(INTENT_KEY_NEED_REQUEST_REQUIRE_TO_RETURN,false);
		mDiscType = intent.getStringExtra(CDiscContentFrameView.INTENT_KEY_DISC_TYPE);
		mStockCode = intent.getStringExtra(CDiscContentFrameView.INTENT_KEY_STOCK_CODE);
		mDiscSeq = intent.getStringExtra(CDiscContentFrameView.INTENT_KEY_DISC_SEQ);
		// With no list extra, a one-item list holding only the requested seq is built, so the
		// pager shows that single disclosure and the frame's seq match selects index 0.
		mDiscList = intent.getParcelableArrayListExtra(INTENT_KEY_DISC_LIST);
		if(mDiscList == null) {
    		mDiscList = new ArrayList<RowData>();
    		RowData row = new RowData();
    		row.discSeq = mDiscSeq;
    		mDiscList.add(row);
    	}
		
        LinearLayout masterLayout = (LinearLayout)findViewById(R.id.master_layout);
        mProgressView = findViewById(R.id.progress_bar_layout);
		masterLayout.addView(contentFrameView, new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The view is filled only on the first resume, so returning to this activity later keeps
		// the page the user is on instead of reloading and jumping back.
		if(!isInited) {
			isInited = true;
			contentFrameView.setViewInfo(mDiscType, mDiscSeq, mStockCode, mDiscList);
		}
	}
 
	@Override
	public void onBackPressed() {
		doFinish();
	}
    
    @Override
    public void requestDiscContentActionBack() {
    	doFinish();
    }
    
    private void doFinish() {
    	Intent intent = new Intent();
    	// The flag is not changed here, so the caller gets back the value it passed in, or false
    	// if it passed none.
    	intent.putExtra(INTENT_KEY_NEED_REQUEST_REQUIRE_TO_RETURN, mNeedRequestRequireToReturn);
    	setResult(Activity.RESULT_OK, intent);
    	finish();
    }
}
