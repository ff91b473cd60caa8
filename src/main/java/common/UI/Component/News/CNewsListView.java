/*
 * Abstract news screen that places a subclass-supplied header above a pull-to-refresh list and
 * fills the list page by page. Subclasses supply NewsType, the header, and requestInit for the
 * first load and for pull refreshes. The footer button drives CNewsListConnListener, which fetches
 * the page after the last loaded row, appends it to the shared mNewsDataSource and shows or hides
 * the footer. Tapping a row opens CNewsContentActivity with the whole list serialized into the
 * intent. The handler for result 1001 can suppress the next reload on resume.
 */
package common.UI.Component.News;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import common.Data.CDataManager;
import common.Data.Network.Res.CTR_ND01;
import common.Data.Network.Res.CTR_ND01.RowData;
import common.Network.CConnAsyncTask;
import common.UI.CCommonActivity;
import common.UI.Component.CPullToRefreshBase;
import common.UI.Component.CPullToRefreshListView;
import common.UI.Component.Content.CBaseView;
import common.UI.R;
import common.Util.CDateUtil;
import common.Util.CDialogUtil;
import common.Util.CLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

public abstract class CNewsListView extends CBaseView {
	protected static final String TAG = CNewsListView.class.getSimpleName();
	
	protected CPullToRefreshListView mNewsListFrameView;
	protected CNewsListAdapter mNewsListAdapter;
	protected ListView mNewsListView;
	protected View mNewsListFooterView;
	protected ArrayList<RowData> mNewsDataSource;
	protected CNewsListConnListener mNewsConnListener;
	protected String mCode;
	
	protected static final int MENU_MANUAL_REFRESH = 0;
	protected static final int MENU_DISABLE_SCROLL = 1;
	protected static final int MENU_SET_MODE = 2;
	
	public CNewsListView(Context context, Bundle savedInstance) {
		super(context, savedInstance);
		initOperation();
	}

	public CNewsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initOperation();
	}
	
	public CNewsListView(Context context) {
		super(context);
		initOperation();
	}
	
	/**
	 * Override 기본 생성자
	 */
	protected void initOperation() {
		// 뉴스 리스트 초기 설정
		setOrientation(LinearLayout.VERTICAL);
		
		// NewsType() runs here during construction, before subclass fields are assigned, so its
		// result must not depend on them; for type "2" the code comes from the current event info,
		// and updateViewFlag re-reads it later.
		if (NewsType().equals("2")) {
			mCode = CDataManager.getInstance().getEventInfo().code;
		}
	}
	
	/**
	 * Override onFirstAttachedToWindow
	 */
	@Override
	protected void onFirstAttachedToWindow() {
		super.onFirstAttachedToWindow();
		initView(true);
	}
	
	/**
	 * 기본 생성자 이후 View 구성 위함
	 * @param loadData 최초 데이터를 로드할 지(true) / 이미 데이터가 로드되어 있는지(false)
	 */
	protected void initView(boolean loadData) {
		// 뉴스 리스트 헤더 View
		initNewsListHeaderView();
		
		// 뉴스 리스트 생성
		mNewsDataSource = new ArrayList<RowData>();
		
		// 뉴스 리스트 생성 - PullToRefreshListView를 사용함
		mNewsListFrameView = (CPullToRefreshListView) View.inflate(getContext(), R.layout.ui_common_news_list, null);
		// A height of 0 with weight 1 lets the list take whatever vertical space the header
		// leaves.
		addView(mNewsListFrameView, new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 1.0f));
		
		mNewsListFrameView.setOnRefreshListener(new CPullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(CPullToRefreshBase<ListView> refreshView) {
				mNewsListFrameView.setLastUpdatedLabel(CDateUtil.getPullToRefreshString(System.currentTimeMillis()));
				// requestInit is abstract, so the subclass decides how a pull refresh reloads.
				requestInit();
			}
		});
		
		mNewsListView = mNewsListFrameView.getRefreshableView();
		// The adapter holds this same list object, so appending to mNewsDataSource and calling
		// notifyDataSetChanged is enough to show new rows.
		mNewsListAdapter = new CNewsListAdapter(getContext(), R.layout.ui_common_news_row, mNewsDataSource);
		mNewsListView.setAdapter(mNewsListAdapter);

		// 더보기 Footer View
		mNewsListFooterView = View.inflate(getContext(), R.layout.ui_common_news_footer, null);
		mNewsListView.addFooterView(mNewsListFooterView);

		mNewsListFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				requestNewsUpdate();
			}
		});


		// 각 리스트 아이템의 click 이벤트 처리
		mNewsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tag is the RowData that the adapter's getView attached to this row view.
				RowData rd = (RowData)view.getTag();

				Intent it = new Intent(getContext(), CNewsContentActivity.class);
				it.putExtra("news_type", NewsType());
				it.putExtra("news_id", rd.newsId);
				// Only type "2" sends a real stock code; every other type sends "-1", the same
				// value as CStockScrapInfo.SCRAP_STOCK_CODE_ALL.
				if (NewsType().equals("2")) {
					it.putExtra("news_stockcode", mCode);
				} else if (NewsType().equals("1")) {
					it.putExtra("news_stockcode", "-1");
				} else {
					it.putExtra("news_stockcode", "-1");
				}
				// 리스트 전달
				if(mNewsDataSource != null) {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					try {
						ObjectOutputStream oos = new ObjectOutputStream(baos);
						// Writing the list requires every RowData to be Serializable; if writing
						// fails, the IOException is logged, the news_list extra is left out and
						// the activity still starts.
						oos.writeObject(mNewsDataSource);
						//오브젝트를 바이트 데이터로 전환시키면서 플래트닝이 일어남

						it.putExtra("news_list", baos.toByteArray());
					} catch(IOException e) {
						CLog.e(TAG, "initView()", e);
					} finally {
						try {
							baos.close();
						} catch(IOException e) { };
					}
				}
				// 하위 View에서 로딩 필요한지 전달
				it.putExtra("request_require", false);

				((Activity)getContext()).startActivityForResult(it, 1001);

			}
		});

		mNewsListFrameView.setEmptyViewTitleDataQuery();

		// When loadData is false, only the views are built and no request is sent.
		if(loadData) requestInit();
	}
	
	/**
	 * UpdateViewFlag Override
	 */
	@Override
	public void updateViewFlag(int flag) {
		// Re-reads the event code before reloading so that stock queries use the current code; the
		// flag value itself is not used.
		mCode = CDataManager.getInstance().getEventInfo().code;
		requestInit();
	}
	
	// Function ---------------------------------------------------------------------
		/**
		 * Data 최초 요청 및 새로고침 Request Method
		 */
		protected abstract void requestInit();
		
		/**
		 * 뉴스 본문 화면에서 돌아온 결과 처리
		 */
		@Override
		public boolean onLayoutActivityResult(int requestCode, int resultCode, Intent data) {
			// Only a successful return from the request-1001 content screen is consumed; every
			// other result goes to the base class.
			if(resultCode == Activity.RESULT_OK && requestCode == 1001) {
				boolean requestRequire = data.getBooleanExtra("request_require", false);
				
				if (requestRequire == false) {
					// Resume되었을 때 재요청하지 않도록 한다.
					((CCommonActivity)getContext()).mIgnoreResume = true;
				}
				
				return true;
			}
			return super.onLayoutActivityResult(requestCode, resultCode, data);
		}
		
		/**
		 * News Type Response Method
		 * @return
		 */
		protected abstract String NewsType();
		
		/**
		 * Init News ListHeader Method
		 */
		protected abstract void initNewsListHeaderView();
		
		/**
		 * News Update Method
		 */
		protected void requestNewsUpdate() {
			// The listener is created on first use and reused for later pages.
			if(mNewsConnListener == null) mNewsConnListener = new CNewsListConnListener();
			mNewsConnListener.preRun();
		}
		
		/**
		 * News Update Response Method
		 * @param data
		 */
		protected void postNewsUpdate(CTR_ND01 data) {
			// The footer is removed when the response's listCnt is smaller than its baseCnt. For
			// example, baseCnt 20 and listCnt 12 remove it, while 20 and 20 keep it.
			if(data.baseCnt > data.listCnt) unsetMoreButton();
			else setMoreButton();
		}
		
		/**
		 * 리스트 하단에 더보기 버튼 표시
		 */
		protected void setMoreButton() {
			// Removing the footer first keeps it from being added twice when it is already
			// present.
			mNewsListView.removeFooterView(mNewsListFooterView);
			mNewsListView.addFooterView(mNewsListFooterView);
		}
		
		/**
		 * 리스트 하단 더보기 버튼 제거
		 */
		protected void unsetMoreButton() {
			mNewsListView.removeFooterView(mNewsListFooterView);
		}
		
		/**
		 * 새로 불러와야 할 lastData를 설정
		 */
		protected RowData lastData;
		
		/**
		 * lastData가 기존 뉴스 소스에 존재하는지 체크하여, 존재한다면 데이터의 newsId를 가져오고, 아니라면 "0000000000"을 가져옴
		 */
		protected String getLastNewsCode() {
			// Returns the fixed zero code when nothing has been loaded yet, which leaves lastData
			// null, or when lastData is no longer in the list.
			if (mNewsDataSource != null && mNewsDataSource.contains(lastData)) {
				return lastData.newsId;
			} else {
				return "0000000000";
			}
		}
		
		/**
		 * 파라미터로 받은 값을을 lastData로 설정
		 */
		protected void setLastNewsCode(RowData rp) {
			lastData = rp;
		}
	// -------------------------------------------------------------------------------
	
	// Instance ----------------------------------------------------------------------
		/**
		 * News 추가 조회 클래스 (DataQuery 메서드 처리)
		 */
		protected class CNewsListConnListener {
			public CNewsListConnListener() {}

			public void preRun() {
				// While the progress indicator is showing, further taps are ignored, so only one
				// page request runs at a time.
				if(isShowProgress()) return;
				
				mNewsListFrameView.setEmptyViewTitleDataQuery();
				
				showProgress();
				
				new CConnAsyncTask().execute(new CConnAsyncTask.CConnectorListener() {
					@Override
					public Object run() throws Exception {
						// Type "1" queries all news; any other type queries by mCode.
						if (NewsType().equals("1")) {
							return CNewsDataManager.getNewsList_All_S316(getLastNewsCode());
						} else {
							return CNewsDataManager.getNewsList_Stock_S316(getLastNewsCode(), mCode);
						}
					}
					
					@Override
					public void view(CConnAsyncTask.CQueryResult qResult) {
						// Whatever the outcome, the empty view switches from its querying text to
						// its no-data text before the progress indicator is hidden.
						mNewsListFrameView.setEmptyViewTitleNoData();
						
						super.view(qResult);

						hideProgress();

						switch(qResult.result) {
							case -2:
								CLog.w(TAG, "취소함");
								break;

							case -1:
								// 오류 메시지
								CDialogUtil.showAlertMsg(getContext(), qResult.errorStr, 0);
								break;

							case 0: {
								CTR_ND01 data = (CTR_ND01) qResult.data;

								// mNewsDataSource에 리스트 추가

								if (!(data.rowList == null || data.rowList.size() <= 0)) {
									// lastData is taken in response order before the append, so
									// the next request passes this batch's final newsId even
									// though the adapter then re-sorts the merged list.
									setLastNewsCode(data.rowList.get(data.rowList.size()-1));
									mNewsDataSource.addAll(data.rowList);
									// This also re-sorts mNewsDataSource in place, newest first,
									// because the adapter shares it.
									mNewsListAdapter.notifyDataSetChanged();
								}

								// PullToRefresh Footer를 Done 상태로 변경
								mNewsListFrameView.onRefreshComplete();

								// 더보기 버튼을 설정한다.
								postNewsUpdate(data);

								break;
							}
						}
					}
				});
			}
		}
	//--------------------------------------------------------------------------------
}
