/*
 * Shows a full-screen, swipeable news detail screen. It reads the news type, stock code, news id
 * and an optional serialized list of rows from the launching Intent, then hands them to a
 * CNewsContentFrameView placed in the master layout. initView builds this state during onCreate,
 * but the frame view receives it only on the first onResume. The system back key and the frame
 * view's own back button both go through doFinish, so the caller gets the same result either way.
 */
package common.UI.Component.News;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import common.Data.Network.Res.CTR_ND01;
import common.UI.CBaseActivity;
import common.UI.R;
import common.Util.CLog;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

public class CNewsContentActivity extends CBaseActivity implements CNewsContentFrameView.CNewsContentFrameViewCallBackListener {
	
	private static final String TAG = CNewsContentActivity.class.getSimpleName();
	
	public static final String INTENT_KEY_NEWS_LIST	= "news_list";
	/**
	 * Boolean extra read on entry and echoed unchanged into the result Intent under the same key.
	 */
	public static final String INTENT_KEY_NEED_REQUEST_REQUIRE_TO_RETURN = "request_require";
	
	private String mNewsType;	/** {@link CNewsContentFrameView#INTENT_KEY_NEWS_TYPE} 값 */
	private String mStockCode;	/** {@link CNewsContentFrameView#INTENT_KEY_NEWS_STOCK_CODE} 값 */
	private String mNewsId;		/** {@link CNewsContentFrameView#INTENT_KEY_NEWS_ID} 값 */

	private CNewsContentFrameView contentFrameView;
	private ArrayList<CTR_ND01.RowData> mNewsList;
	/**
	 * Set on the first onResume so that later resumes do not reset the pager to the opened item
	 * and repeat its data request.
	 */
	private boolean isInited = false;
	private boolean mNeedRequestRequireToReturn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.hold);

		setContentView(R.layout.ui_common_activity_main_layout);
		
		initView();
	}
	
	private void initView() {
		contentFrameView = new CNewsContentFrameView(this);
		contentFrameView.setCallBackListener(this);
		
		Intent intent = getIntent();
		mNeedRequestRequireToReturn = intent.getBooleanExtra(INTENT_KEY_NEED_REQUEST_REQUIRE_TO_RETURN, false);
		mNewsType = intent.getStringExtra(CNewsContentFrameView.INTENT_KEY_NEWS_TYPE);
		mStockCode = intent.getStringExtra(CNewsContentFrameView.INTENT_KEY_NEWS_STOCK_CODE);
		mNewsId = intent.getStringExtra(CNewsContentFrameView.INTENT_KEY_NEWS_ID);
		mNewsList = null;
		
		// The list arrives as Java-serialized bytes; any stream or class error is only logged,
		// which leaves mNewsList null for the fallback below.
		byte[] byteArray = intent.getByteArrayExtra(INTENT_KEY_NEWS_LIST);
		if(byteArray != null){
			ByteArrayInputStream bis = new ByteArrayInputStream(byteArray);
			ObjectInput in = null;
			try {
				in = new ObjectInputStream(bis);
				mNewsList = (ArrayList<CTR_ND01.RowData>)in.readObject();
			} catch (StreamCorruptedException e) {
				CLog.e(TAG, "initView()", e);
			} catch (IOException e) {
				CLog.e(TAG, "initView()", e);
			} catch (ClassNotFoundException e) {
				CLog.e(TAG, "initView()", e);
			} finally {
				try {
					bis.close();
				} catch (IOException ex) {
					// ignore close exception
				}
			}
		}
		
		// Fallback when no list was passed or it could not be read: a one-row list carrying only
		// the opened news id, so the pager still has a single page to show.
		if(mNewsList == null){
			mNewsList = new ArrayList<CTR_ND01.RowData>();
			CTR_ND01.RowData data = new CTR_ND01.RowData();
			data.newsId = mNewsId;
			mNewsList.add(data);
		}
		
		LinearLayout master_layout = (LinearLayout)findViewById(R.id.master_layout);
		mProgressView = findViewById(R.id.progress_bar_layout);
		master_layout.addView(contentFrameView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(isInited == false){
			isInited = true;
			contentFrameView.setViewInfo(mNewsType, mNewsId, mStockCode, mNewsList);
		}
	}
	
	@Override
	public void onBackPressed() {
		doFinish();
	}
	
	private void doFinish(){
		Intent intent = new Intent();
		// Result mode 1 under this key is sent on every exit path, together with the request flag.
		intent.putExtra("portal_news_result_mode", 1);
		intent.putExtra(CNewsContentActivity.INTENT_KEY_NEED_REQUEST_REQUIRE_TO_RETURN, mNeedRequestRequireToReturn);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
	
	@Override
	public void requestNewsContentActionBack() {
		doFinish();
	}
}
