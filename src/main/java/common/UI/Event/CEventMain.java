/*
 * Event main screen: a pull-to-refresh list backed by CEventListAdapter, loaded through
 * CConnAsyncTask. getInitData fetches EV03 banners, decoding each image to a bitmap inside run(),
 * plus the first EV04 page, and then replaces the adapter's data. getMoreData fetches the next
 * EV04 page when the list is scrolled to its end and appends it. mPage and mContinue are paging
 * state shared by both methods: run() updates them from each response, and isShowProgress keeps a
 * second request from starting while one is in flight. First attach, pull-to-refresh and
 * updateViewFlag all enter through getInitData.
 */
package common.UI.Event;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import common.Data.Network.CPacketBody;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_EV03;
import common.Data.Network.Res.CTR_EV04;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.CDummyWebViewActivity;
import common.UI.Component.CPullToRefreshBase;
import common.UI.Component.CPullToRefreshListView;
import common.UI.Component.CWebView;
import common.UI.Component.Content.CBaseView;
import common.UI.R;
import common.Util.CDateUtil;
import common.Util.CDialogUtil;
import common.Util.CDisplayManager;
import common.Util.CLog;

/**
 * 이벤트 메인 화면
 */
public class CEventMain extends CBaseView {
	private static final String TAG = "CEventMain";
	/**
	 * Page number sent with EV04, formatted by getPageNo. Each response replaces it with the
	 * pageNo the server returns.
	 */
	private int mPage = 1;
	/**
	 * Set from the response header, true only when cont is "1". While false, scrolling to the end
	 * sends no further EV04 request.
	 */
	private boolean mContinue = true;
	private Context mContext;
	
	protected CEventListAdapter mEventListAdapter;
	protected ListView mEventListView;
	private CPullToRefreshListView mEventPullToRefreshListView;	
	
	public CEventMain(Context context) {
		super(context);
		mContext = context;
	}
	public CEventMain(Context context, Bundle param) {
		super(context, param);
		mContext = context;
	}
	
	@Override
	public void changeOrientation(int orientation) {		
		super.changeOrientation(orientation);
		
		if(CLog.mUseLogSetting)
			CLog.i(TAG, "changeOrientation()" + "orientation=" + orientation);
	}
	
	@Override
	protected void onFirstAttachedToWindow() {
		super.onFirstAttachedToWindow();
		
		initView(true);
	}
	
	/**
	 * 뷰 초기화
	 */
	private void initView(boolean initData) {
		// The layout is inflated and added here; the refresh, click and scroll listeners are
		// wired; and data is requested only when initData is true.
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View ll = inflater.inflate(R.layout.ui_event_main, null, false);
				
		addView(ll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		mEventPullToRefreshListView = (CPullToRefreshListView)findViewById(R.id.ui_event_main_listview);
		mEventListView = mEventPullToRefreshListView.getRefreshableView();
		mEventListView.setDividerHeight(0);
		mEventPullToRefreshListView.setOnRefreshListener(new CPullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(CPullToRefreshBase<ListView> refreshView) {
				// A pull updates the label with the current time and reloads everything from page
				// 1.
				mEventPullToRefreshListView.setLastUpdatedLabel(CDateUtil.getPullToRefreshString(System.currentTimeMillis()));
				getInitData();
			}
		});
		
		mEventListAdapter = new CEventListAdapter(getContext());
		mEventListView.setAdapter(mEventListAdapter);
		mEventListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row's class decides which URL is opened. A row of any other class leaves url
				// null, and nothing is started.
				Object obj = parent.getItemAtPosition(position);
				String url = null;
				
				if (obj instanceof CTR_EV03.RowData) {
					CTR_EV03.RowData ev03 = (CTR_EV03.RowData)obj;
					url = CWebView.makeUrlWithDeviceInfoParam(ev03.eventUrl,ev03.eventId);
				} else if (obj instanceof CTR_EV04.RowData) {
					CTR_EV04.RowData ev04 = (CTR_EV04.RowData)obj;
					url = CWebView.makeUrlWithDeviceInfoParam(ev04.eventUrl,ev04.eventId);
				}
				
				if (CLog.mUseLogSetting) {
					CLog.i(TAG, "onItemClick():position=" + position + ", eventUrl=" + url);
				}
				
				if (url != null) {
					Intent intent = new Intent(mContext, CDummyWebViewActivity.class);
					intent.putExtra("view_mode", "event");
					intent.putExtra("view_title", "aT Stock");
					intent.putExtra("view_url", url);
					mContext.startActivity(intent);
				}
			}
		});
		mEventListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if(view.getAdapter() == null){
					return;
				}
				
				// Returns early while the list is empty, so an empty screen never requests further
				// pages.
				if(view.getAdapter().getCount() == 0){
					return;
				}
				
				// Fires once the last visible row reaches the end. For example, first 5 + visible
				// 6 >= total 11. The repeated onScroll calls that follow are turned away by
				// isShowProgress in getMoreData.
				if (mContinue && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
					getMoreData();
				}
			}
		});

		if (initData == true) {
			getInitData();			
		}
		mEventPullToRefreshListView.setEmptyViewTitleDataQuery();	
	}
	
	/**
	 * 페이지 번호 초기화
	 */
	private void initPageNo() {
		mPage = 1;
		mContinue = true;
	}
	
	/**
	 * 페이지 번호 조회
	 * 
	 * @return 페이지 번호
	 */
	private String getPageNo() {
		// Zero-pads to two digits: page 3 is sent as "03", while 12 stays "12".
		return String.format("%02d", mPage);
	}
	
	/**
	 * 페이지 번호 설정
	 * 
	 * @param pageNo 페이지 번호
	 */
	private void setPageNo(int pageNo) {
		mPage = pageNo;
	}
	
	/**
	 * 이벤트 배너 이미지 - byte 배열 -> bitmap 변환
	 * 
	 * @param ev03 데이터 정보
	 * @return bitmap
	 */
	private Bitmap decodeByteArray(CTR_EV03.RowData ev03) {
		// A null or empty array yields a null bitmap, and the adapter then drops that banner row.
		if (ev03.bannerImg == null || ev03.bannerImg.length == 0) {
			return null;
		}
		
		Bitmap bitmap = null;
        
        // On API 11 and above the image is decoded at full size with the default config.
        if (Build.VERSION.SDK_INT >= 11) { // 버전 11 이상 최적화 방식
        	bitmap = BitmapFactory.decodeByteArray(ev03.bannerImg, 0, ev03.bannerImg.length);
        } else { // 버전 11 미만 최적화 방식
        	BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image's dimensions and allocates no pixels.
            options.inJustDecodeBounds = true;
            
        	BitmapFactory.decodeByteArray(ev03.bannerImg, 0, ev03.bannerImg.length, options);
    		
    		int width = options.outWidth;
    		int height = options.outHeight;
    		int maxSize = Math.max(width, height);
    		int displayWidth = CDisplayManager.getDisplayWidth(mContext);
    		int displayHeight = CDisplayManager.getDisplayHeight(mContext);
    		int displayMaxSize = Math.max(displayWidth, displayHeight);
    		
    		CLog.d(TAG, String.format("decodeByteArray - Image width %d, height %d, max %d ", width, height, maxSize));
    		CLog.d(TAG, String.format("decodeByteArray - Display width %d, height %d, max %d ", displayWidth, displayHeight, displayMaxSize));
    		
    		options.inJustDecodeBounds = false;
    		
            // Halves the image when its longer side exceeds 1.5 times the display's longer side.
            // For example, a display of 480x800 gives a threshold of 1200, so a 1600x400 image is
            // decoded as 800x200.
            if (displayMaxSize * 1.5 < maxSize) { // 화면크기 이상으로 이미지가 클경우 이미지를 원본 사이즈에서 1/2배 축소
    			options.inSampleSize = 2;
    		} else { // 화면크기와 비슷한 경우 원본 사용
    			options.inSampleSize = 1;
    		}
            
            // RGB_565 uses two bytes per pixel and drops the alpha channel.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
    		
    		CLog.d(TAG, String.format("decodeByteArray - sample size %d", options.inSampleSize));
    		
    		bitmap = BitmapFactory.decodeByteArray(ev03.bannerImg, 0, ev03.bannerImg.length, options);
        }
        
		return bitmap;
	}
	
	/**
	 * EV03(이벤트배너), EV04(이벤트정보) 데이터 요청
	 */
	private void getInitData() {
		// A request is already running, so only the refresh animation is stopped and no second
		// load starts.
		if(isShowProgress()) {
			mEventPullToRefreshListView.onRefreshComplete();
			return;
		}
		
		// The previous paging state is saved so that a cancel or error can restore it after
		// initPageNo resets it.
		final int prevPage = mPage;
		final boolean prevContinue = mContinue;
		initPageNo();
		mEventPullToRefreshListView.setEmptyViewTitleDataQuery();
		showProgress();
		
		CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {
			@Override
			public Object run() throws Exception {
				CPacketBody[] packetBodyAry = new CPacketBody[2];
				IClientConnector manager = CNetworkManager.getInstance().getConnector();
				
				try {
					manager.open();
					
					{
						/* TR : EV03 */
						CPacketData packetData = manager.sendRecvMsg("EV03", null);
						CTR_EV03 ev03 = (CTR_EV03)packetData.getPacketBody();
						
						// Decoding happens inside run(), alongside the network calls, so view()
						// receives ready-made bitmaps. The loop trusts listCnt to match rowList's
						// size.
						for (int i = 0; i < ev03.listCnt; i++) { // 배너 어레이 처리
							CTR_EV03.RowData rowData = ev03.rowList.get(i);
							
							rowData.bannerBitmap = decodeByteArray(rowData);
						}
						
						packetBodyAry[0] = ev03;
					}
					
					{
						/* TR : EV04 */
						CPacketData packetData = manager.sendRecvMsg("EV04", new String[]{getPageNo()});
						CTR_EV04 ev04 = (CTR_EV04)packetData.getPacketBody();
						
						// The paging state is written inside run(), so it already holds the
						// server's values by the time view() runs.
						setPageNo(ev04.pageNo);
						mContinue = "1".equals(packetData.getPacketHeader().cont);
						packetBodyAry[1] = ev04;
					}
				} catch (Exception e) { 
					// Rethrown so that the task reports a failure. The finally block closes the
					// connector on both paths.
					throw e; 
				} finally {
		       		if(manager != null) {
		       			manager.close();
		       		}
				}
				
				// Index 0 holds EV03 and index 1 holds EV04; view() casts them back by the same
				// indices.
				return packetBodyAry;
			}
			
			@Override
			public void view(CConnAsyncTask.CQueryResult queryResult) {
				mEventPullToRefreshListView.setEmptyViewTitleNoData();
				mEventPullToRefreshListView.onRefreshComplete();
				super.view(queryResult);
				hideProgress();
				
				// The result codes are 0 success, -2 cancel and -1 error. Both failure paths
				// restore the page and continue flag saved before the request.
				switch (queryResult.result) {
				case 0: // 성공
					CPacketBody[] packetBodyAry = (CPacketBody[])queryResult.data;
					CTR_EV03 ev03 = (CTR_EV03)packetBodyAry[0];
					CTR_EV04 ev04 = (CTR_EV04)packetBodyAry[1];
					
					mEventListAdapter.setTrData(ev03, ev04);
					break;
				case -2: // 취소
					CLog.d(TAG, "취소함"); 
					setPageNo(prevPage);
					mContinue = prevContinue;
					break;
				case -1: // 오류
					setPageNo(prevPage);
					mContinue = prevContinue;
					CDialogUtil.showAlertMsg(getContext(), queryResult.errorStr, 0);
					break;
				default:
					break;
				}
			}
		};
		
		CConnAsyncTask task = new CConnAsyncTask();
		task.execute(new CConnAsyncTask.CConnectorListener[]{listener});
	}
	
	/**
	 * EV04(이벤트정보) 데이터 요청
	 */
	private void getMoreData() {
		// Unlike getInitData, a busy state is simply ignored here, because no refresh animation
		// needs ending.
		if(isShowProgress())
			return;
		
		showProgress();
		
		CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {
			@Override
			public Object run() throws Exception {
				CTR_EV04 ev04 = null;
				IClientConnector manager = CNetworkManager.getInstance().getConnector();
				
				try {
					manager.open();
					
					/* TR : EV04 */
					CPacketData packetData = manager.sendRecvMsg("EV04", new String[]{getPageNo()});
					ev04 = (CTR_EV04)packetData.getPacketBody();
					// The next page number comes from the response, not from local incrementing.
					setPageNo(ev04.pageNo);
					mContinue = "1".equals(packetData.getPacketHeader().cont);
				} catch (Exception e) { 
					throw e; 
				} finally {
		       		if(manager != null) {
		       			manager.close();
		       		}
				}
				
				return ev04;
			}
			
			@Override
			public void view(CConnAsyncTask.CQueryResult queryResult) {
				super.view(queryResult);
				hideProgress();
				
				switch (queryResult.result) {
				case 0: // 성공
					CTR_EV04 ev04 = (CTR_EV04)queryResult.data;
					
					// Appends after the existing rows. Banners and earlier pages are kept.
					mEventListAdapter.addTrData(ev04);
					break;
				case -2: // 취소
					CLog.d(TAG, "취소함"); 
					break;
				case -1: // 오류
					CDialogUtil.showAlertMsg(getContext(), queryResult.errorStr, 0);
					break;
				default:
					break;
				}
			}
		};
		
		CConnAsyncTask task = new CConnAsyncTask();
		task.execute(new CConnAsyncTask.CConnectorListener[]{listener});
	}
	
	@Override
	public void updateViewFlag(int viewFlag) {
		CLog.d(TAG,"updateViewFlag");
		// Every view flag value triggers the same full reload from page 1.
		getInitData();
	}
}
