/*
 * Hosts the news detail pager: it inflates the frame layout, attaches a
 * CNewsContentViewPagerAdapter and fetches a page's detail over the network whenever the adapter
 * asks through onRequestDataOnView. setViewInfo is the entry point and may run before the view is
 * attached, so initView is guarded to inflate only once, whichever of setViewInfo or
 * onFirstAttachedToWindow comes first. Fetch results go back to the adapter with the position and
 * id that started them, plus the news type and stock code stored here. The back button is
 * forwarded to the registered CNewsContentFrameViewCallBackListener.
 */
package common.UI.Component.News;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import common.Data.Network.Res.CTR_ND01;
import common.Data.Network.Res.CTR_ND02;
import common.Network.CConnAsyncTask;
import common.UI.Component.Content.CBaseView;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CLog;

import java.util.ArrayList;

public class CNewsContentFrameView extends CBaseView implements CNewsContentViewPagerAdapter.INewsContentViewPagerAdapterEventListener{
	
	private static final String TAG = CNewsContentFrameView.class.getSimpleName();
	
	/** 뉴스 타입, 1 : 뉴스홈뉴스(종목코드없음), 2 : 뉴스홈뉴스(종목뉴스) */
	public static final String INTENT_KEY_NEWS_TYPE	= "news_type";
	// 뉴스의 종목코드 값. String
	public static final String INTENT_KEY_NEWS_STOCK_CODE = "news_stockcode";
	// 뉴스코드 값. String
	public static final String INTENT_KEY_NEWS_ID = "news_id";
	
	private ViewPager mNewsContentViewPager;
	private CNewsContentViewPagerAdapter mNewsContentViewPagerAdapter;
	
	private String mNewsType;	/** {@link #INTENT_KEY_NEWS_TYPE} 값 */
	private String mStockCode;	/** {@link #INTENT_KEY_NEWS_STOCK_CODE} 값 */
	private CNewsContentFrameViewCallBackListener mListener;

	public CNewsContentFrameView(Context context) {
		super(context);
	}

	public CNewsContentFrameView(Context context, Bundle savedInstanceState) {
		super(context, savedInstanceState);
	}

	public CNewsContentFrameView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFirstAttachedToWindow() {
		super.onFirstAttachedToWindow();
		initView();
	}
	
	/**
	 * Guards initView, which both callers share, so the layout and adapter are created exactly
	 * once.
	 */
	private boolean isInited = false;
	
	/** viewpager viewinfo 세팅 */
	public void setViewInfo(final String newsType, String newsId, String stockCode, ArrayList<CTR_ND01.RowData> newsList){
		initView();
		mNewsType = newsType;
		mStockCode = stockCode;
		// The adapter sorts this same list in place by date, newest first, so the search below
		// runs on the sorted order: if the opened id was the oldest of three rows, it is found at
		// index 2.
		mNewsContentViewPagerAdapter.setDataSource(newsList);	// 데이터 담기
		final int size = newsList.size();
		for(int index = 0; index < size; ++index){
			// When no row matches, the pager keeps its current item.
			if(newsList.get(index).newsId.equals(newsId)){
				mNewsContentViewPager.setCurrentItem(index, false);	// viewpager 초기 세팅 후 리스트 이동
				break;
			}
		}
		// Requests detail for the starting page; the adapter fetches now if that page's view
		// exists, otherwise it reserves the position and fetches when the view is instantiated.
		mNewsContentViewPagerAdapter.requestUpdate(mNewsContentViewPager, mNewsContentViewPager.getCurrentItem());	// viewpager 초기 데이터 요청
		mNewsContentViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) { }
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) { }
			
			@Override
			public void onPageSelected(int index) {
				// Each newly selected page requests its own detail; cached entries are shown
				// without a network call.
				mNewsContentViewPagerAdapter.requestUpdate(mNewsContentViewPager, index);
			}
		});
		// The arrows hint at swiping only when there is more than one page, and they are hidden
		// again after 2000 ms.
		if(newsList != null && newsList.size() > 1){
			
			// 좌우 화살표 표시. 개수 2개 이상일때만
			findViewById(R.id.ui_common_news_left_arrow).setVisibility(View.VISIBLE);
			findViewById(R.id.ui_common_news_right_arrow).setVisibility(View.VISIBLE);
			
			// 2초 후에 다시 사라짐
			postDelayed(new Runnable() {
				@Override
				public void run() {

					// 좌우 화살표 숨김
					findViewById(R.id.ui_common_news_left_arrow).setVisibility(View.GONE);
					findViewById(R.id.ui_common_news_right_arrow).setVisibility(View.GONE);
				}
			}, 2000);
		}else {
			
			// 좌우 화살표 숨김
			findViewById(R.id.ui_common_news_left_arrow).setVisibility(View.GONE);
			findViewById(R.id.ui_common_news_right_arrow).setVisibility(View.GONE);
		}
	}
	
	private void initView(){
		if(isInited){
			return;
		}
		isInited = true;
		View.inflate(getContext(), R.layout.ui_common_news_contentframe, this);
		mNewsContentViewPager = (ViewPager)findViewById(R.id.ui_common_new_content_view_pager);
		mNewsContentViewPagerAdapter = new CNewsContentViewPagerAdapter(getContext(), this);
		mNewsContentViewPager.setAdapter(mNewsContentViewPagerAdapter);
		findViewById(R.id.ui_common_news_detail_back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null){
					mListener.requestNewsContentActionBack();
				}
			}
		});
	}

	/** 뉴스 상세 액션 콜백 처리 리스너 세팅 */
	public void setCallBackListener(CNewsContentFrameViewCallBackListener listener) {
		mListener = listener;
	}
	
	/** CNewsContentViewPagerAdapter 콜백. 현재 보여지는 view에서 데이터 요청 이벤트 발생 시 콜백 */
	@Override
	public void onRequestDataOnView(int position, String newsId) {
		CNewsContentConnListener listener = new CNewsContentConnListener();
		listener.preRun(position, newsId);
	}
	
	/** 뉴스 상세 콜백 인터페이스 */
	public interface CNewsContentFrameViewCallBackListener {
		public void requestNewsContentActionBack();
	}
	
	/** 상세 뉴스 데이터 요청 */
	private class CNewsContentConnListener{
		
		private int mPosition;
		private String mNewsId;
		
		public void preRun(int position, String newsId){
			// Only one fetch runs at a time: while the progress indicator is showing, this request
			// is dropped rather than queued.
			if(isShowProgress()){
				return;
			}
			showProgress();

			mPosition = position;
			mNewsId = newsId;
			
			// A new listener object is made for each request, so mPosition and mNewsId belong to
			// this request and are still correct when its result arrives.
			new CConnAsyncTask().execute(new CConnAsyncTask.CConnectorListener() {
				
				@Override
				public Object run() throws Exception {
					return CNewsDataManager.getNewsContent_S317(mNewsId);
				}

				@Override
				public void view(CConnAsyncTask.CQueryResult result) {
					super.view(result);
					hideProgress();
					// Result codes: -1 shows the error text, -2 is a cancellation and is only
					// logged, and 0 carries a CTR_ND02 that the adapter shows and caches by news
					// id.
					switch (result.result) {
					case -1:
						// 에러메시지 보여주기.
						CDialogUtil.showAlertMsg(getContext(), result.errorStr, 0);
						break;
					case -2:
						//취소함.
						CLog.w(TAG, "취소함");
						break;
					case 0:
						CTR_ND02 data = (CTR_ND02)result.data;
						mNewsContentViewPagerAdapter.setNewsContent(mNewsContentViewPager, mPosition, mNewsType, mNewsId, mStockCode, data);
						break;
					default:
						break;
					}
				}
			});
		}
		
	}
}
