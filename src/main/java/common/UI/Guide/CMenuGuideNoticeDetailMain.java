/*
 * Displays one notice. On its first attachment to a window it inflates its layout, makes the back
 * button finish the hosting activity, and starts a background CO04 request keyed by the notice
 * sequence. The result callback hides the progress indicator and fills three views. The title
 * comes from the constructor argument. The body goes into the WebView as plain text or HTML, and
 * the date is formatted from the constructor argument. The context must be a CBaseActivity,
 * because the back button casts it to finish the screen.
 */
package common.UI.Guide;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.Data.Network.Res.CTR_CO04;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.CBaseActivity;
import common.UI.Component.Content.CBaseView;
import common.UI.R;
import common.Util.CHtmlSupportUtil;
import common.Util.CLog;
import common.Util.CResUtil;

public class CMenuGuideNoticeDetailMain extends CBaseView {
	private static final String TAG = CMenuGuideNoticeDetailMain.class.getSimpleName();
	
	private Context mContext;
	
	private String mNoticeTitle;
	private String mNoticeDate;
	private String mNoticeSeq;
	
	private TextView mTitleTextView;
	private TextView mDateTextView;
	private WebView mContentWebView;
	
	public CMenuGuideNoticeDetailMain(Context context, String noticeTitle, String noticeDate, String noticeSeq){
		super(context);
		mNoticeTitle	= noticeTitle;
		mNoticeDate		= noticeDate;
		mNoticeSeq		= noticeSeq;
		mContext		= context;
	}
	
	@Override
	protected void onFirstAttachedToWindow() {
		super.onFirstAttachedToWindow();
		
		initView(true);
	}
	
	/**
	 * With getData false the views are built but no request is sent; this file calls it only with
	 * true.
	 */
	private void initView(boolean getData) {
		View mainView = LayoutInflater.from(mContext).inflate(R.layout.ui_menu_guide_notice_detail_main, null, false);
		addView(mainView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.MATCH_PARENT));
		
		// 뒤로가기 버튼
		View view = findViewById(R.id.menu_guide_notice_detail_main_back_button);
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				((CBaseActivity)mContext).finish();
			}
		});
		
		mTitleTextView 	= (TextView) findViewById(R.id.ui_menu_guide_notice_detail_title);
		mDateTextView 	= (TextView) findViewById(R.id.ui_menu_guide_notice_detail_date);
		mContentWebView = (WebView) findViewById(R.id.ui_menu_guide_notice_detail_content);
		// A transparent background lets the inflated layout's background show through the WebView.
		mContentWebView.setBackgroundColor(Color.TRANSPARENT);
		mContentWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_INSET);
		
		if(getData) requestInit();
	}
	
	private void requestInit() {
		// While a progress indicator is already showing, a second request is not started, so
		// repeated attachment cannot send duplicate CO04 calls.
		if(isShowProgress())return;
		
		showProgress();
		
		CConnAsyncTask.CConnectorListener connector = new CConnAsyncTask.CConnectorListener() {
			
			@Override
			public Object run() throws Exception {
				IClientConnector conn = CNetworkManager.getInstance().getConnector();
				try {
					// request
					conn.open();
					Object obj = conn.sendRecvMsg("CO04", new String[]{mNoticeSeq}).getPacketBody();
					return obj;
					
				} catch(Exception e) {
					CLog.d(TAG, "checkedVersionCheck()", e);
					throw e;
				}finally{
					conn.close();
				}
			}
			
			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				super.view(result);
				hideProgress();
				
				// Only result code 0 with non-null data changes the screen; -1 and every other
				// code leave the views empty.
				switch(result.result) {
				case -1:
					break;
				case 0:
					if(result.data == null) break;
					
					CTR_CO04 data = (CTR_CO04) result.data;
					
					// title
					mTitleTextView.setText(mNoticeTitle);
					
					// contents
					String mimeType = "text/plain";
					String contents = data.contents;
					// A body that has both a '<' and a '>' anywhere is treated as HTML and
					// converted with plainToHtml. For example, "a < b > c" takes the HTML path,
					// while "Hello" stays text/plain.
					if(contents.indexOf("<") != -1 && contents.indexOf(">") != -1){
						mimeType = "text/html";
						contents = CHtmlSupportUtil.plainToHtml(contents);
					}
					// A fixed base string and a null history URL are passed, so the content is
					// loaded as inline data.
					mContentWebView.loadDataWithBaseURL("tstock_notice_detail", contents, mimeType, "UTF-8", null);
					
					// date
					try{
						mDateTextView.setText(CResUtil.toDateFormatYMMDD(mNoticeDate));
					}catch(Exception e){
						CLog.e(TAG, "requestInit()", e);
						mDateTextView.setText("--.--.--");
					}
					break;
				default:
					break;
				}
			}
		};
		new CConnAsyncTask().execute(connector);
	}
	
}
