/*
 * Builds the swipeable disclosure detail frame. setViewInfo inflates the layout and adapter once,
 * hands the list to the adapter, jumps to the page whose seq matches, and asks the adapter to load
 * that page and every page selected later. When the adapter has no cached content for a page, it
 * calls onRequestDataOnView. That runs a background ND04 request and pushes the result back into
 * the adapter for the same position. The back button forwards to the listener set through
 * setCallBackListener. Page arrows appear only for lists longer than one and hide after two
 * seconds.
 */
package common.UI.Component.Disc;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import common.Data.Network.Res.CTR_ND03.RowData;
import common.Data.Network.Res.CTR_ND04;
import common.Network.CConnAsyncTask;
import common.UI.Component.Content.CBaseView;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CLog;

import java.util.ArrayList;

public class CDiscContentFrameView extends CBaseView implements CDiscContentViewPagerAdapter.IContentViewPagerAdapterEventListener {
	
    private static final String TAG = CDiscContentFrameView.class.getSimpleName();
    
	/* View Object */
	private ViewPager mDiscContentViewPager;
	
	/* Adapter */
	private CDiscContentViewPagerAdapter mDiscContentViewPagerAdapter;
	
	/* Listener */
	private CContentFrameViewCallBackListener mListener;
	
	/* UI 객체 */
	private String mDiscType;
	private String mStockCode;

	/* 초기화 여부 */
	private boolean isInited = false;
    
    public static final String INTENT_KEY_DISC_TYPE     = "disc_type";
    public static final String INTENT_KEY_STOCK_CODE    = "stockcode";
    public static final String INTENT_KEY_DISC_SEQ      = "disc_seq";

	public CDiscContentFrameView(Context context) {
		super(context);
	}
	
	public CDiscContentFrameView(Context context, Bundle savedInstanceState) {
        super(context, savedInstanceState);
    }
	
	public CDiscContentFrameView(Context context, AttributeSet attrs) {
    	super(context, attrs);
    }

	@Override
    protected void onFirstAttachedToWindow() {
    	super.onFirstAttachedToWindow();
    }
	
	/**
	 * Matches discSeq against each row's seq with equals; if no row matches, the pager stays on
	 * its current page, which is index 0 on the first call.
	 */
	public void setViewInfo(String discType, String discSeq, String stockCode, ArrayList<RowData> discList) {
		
		initView();//초기화는 한번만 한다.
		
		/* 파라메터 저장 */
		mDiscType = discType;
		mStockCode = stockCode;
		
		// setDataSource sorts the list in place, newest first, so the index found by the loop
		// below is a position in that sorted order.
		mDiscContentViewPagerAdapter.setDataSource(discList);
		
		/* 선택된 공시 위치로 이동 */
		int listSize = discList.size();
		for (int i = 0; i < listSize; i++) {
		    RowData item = discList.get(i);
		    if (item.discSeq.equals(discSeq)) {
	    		// false jumps straight to the page without the scrolling animation.
	    		mDiscContentViewPager.setCurrentItem(i, false);
	    		break;
		    }
		}
		
		// The page listener is attached only after the jump, so the initial page is not reported
		// through onPageSelected and has to be requested explicitly here.
		mDiscContentViewPagerAdapter.requestUpdate(mDiscContentViewPager, mDiscContentViewPager.getCurrentItem());
		
		mDiscContentViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) { }
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) { }
            @Override
            public void onPageSelected(int arg0) {
                mDiscContentViewPagerAdapter.requestUpdate(mDiscContentViewPager, arg0);
            }
        });
		
		// For example, a three-item list shows both arrows and then hides them after 2000 ms; a
		// one-item list hides them at once.
		if(discList != null && discList.size() > 1) {
		    findViewById(R.id.ui_common_left_arrow).setVisibility(View.VISIBLE);
	        findViewById(R.id.ui_common_right_arrow).setVisibility(View.VISIBLE);
	        
	        final int dismissTime = 2000;
	        postDelayed(new Runnable() {
                @Override
                public void run() {
                    findViewById(R.id.ui_common_left_arrow).setVisibility(View.GONE);
                    findViewById(R.id.ui_common_right_arrow).setVisibility(View.GONE);
                }
            }, dismissTime);
		} else {
		    findViewById(R.id.ui_common_left_arrow).setVisibility(View.GONE);
        	findViewById(R.id.ui_common_right_arrow).setVisibility(View.GONE);
		}
	}
	
	private void initView() {
		/* 이미 생성되어 진행되면 추가적으로 진행 할 필요가 없음 */
		if(isInited == true) return;
		isInited = true;		
		
		/* 기본 정보 설정 */
		inflate(getContext(),R.layout.ui_common_disc_contentframe,this);
		
		mDiscContentViewPager = (ViewPager)findViewById(R.id.ui_common_content_view_pager);
		
		/* 리스트 연결 */
		mDiscContentViewPagerAdapter = new CDiscContentViewPagerAdapter(getContext(), mStockCode, this);
		mDiscContentViewPager.setAdapter(mDiscContentViewPagerAdapter);
		
		/* Listener */
		findViewById(R.id.ui_common_detail_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mListener != null) {
					mListener.requestDiscContentActionBack();
				}
			}
		});
	}
	
	public void setCallBackListener(CContentFrameViewCallBackListener listener) { mListener = listener; }
	public interface CContentFrameViewCallBackListener {
		public void requestDiscContentActionBack();//백버튼
	}

	@Override
	public void onRequestDataOnView(int position, String discSeq, String mEventCode) {
		CDiscContentConnListener connLinstener = new CDiscContentConnListener();
		connLinstener.preRun(position, discSeq);
	}
	
	private class CDiscContentConnListener {
		private int mPosition;
	    private String mDiscSeq;
		public CDiscContentConnListener() { }
	    
	    public void preRun(int position, String discSeq) {
	        // While a request's progress is showing, a new request is dropped; that page loads
	        // when it is selected again, because the next selection calls requestUpdate.
	        if(isShowProgress()) return;
	        showProgress();
	        
	        mPosition = position;
	        mDiscSeq = discSeq;
	        
	        CConnAsyncTask task = new CConnAsyncTask();
	        task.execute(new CConnAsyncTask.CConnectorListener() {
	            @Override
	            public Object run() throws Exception {
	                // Runs on CConnAsyncTask's worker, so the blocking network call stays off the
	                // UI thread; mStockCode is read when the task runs.
	                return CDiscDataManager.getDiscContent_S319(mDiscSeq, mStockCode);
	            }

	            @Override
	            public void view(CConnAsyncTask.CQueryResult qResult) {
	                super.view(qResult);
	                hideProgress();

	                // -2 means cancelled and is only logged; -1 shows the error text in a dialog;
	                // 0 delivers the parsed ND04 body; any other code is ignored.
	                switch (qResult.result) {
	                    case -2:
	                        CLog.w(TAG, "취소함");
	                        break;
	                    case -1:
	                        CDialogUtil.showAlertMsg(getContext(), qResult.errorStr, 0);
	                        break;
	                    case 0:
	                        CTR_ND04 data = (CTR_ND04)qResult.data;
	                        // The frame's type and stock code go with every page, because one list
	                        // holds disclosures of a single type and stock.
	                        mDiscContentViewPagerAdapter.setDiscContent(mDiscContentViewPager, mPosition, mDiscType, mDiscSeq, mStockCode, data);
	                        break;
	                }
	            }
	        });
	    }
	}
}
