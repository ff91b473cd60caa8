/*
 * Paged notice list with pull-to-refresh. mPage, mPageId, mPageCheck and mContinue together track
 * which page to request, whether to append or replace, and whether more pages exist. The first
 * page loads on the first attachment. Pull-to-refresh and updateViewFlag reset to page "01", and
 * the footer click requests the next page. CO03 responses fill a list shared with the adapter, and
 * tapping a row opens the detail activity with that row's title, date and index.
 */
package common.UI.Guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import common.Data.Network.Res.CTR_CO03;
import common.Data.Network.Res.CTR_CO03.RowData;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.CCommonActivity;
import common.UI.CInitManager;
import common.UI.Component.CPullToRefreshBase;
import common.UI.Component.CPullToRefreshListView;
import common.UI.Component.Content.CBaseView;
import common.UI.R;
import common.Util.CDateUtil;
import common.Util.CDialogUtil;
import common.Util.CLog;

import java.util.ArrayList;

public class CMenuGuideNoticeMain extends CBaseView{
	private static final String TAG	= CMenuGuideNoticeMain.class.getSimpleName();
	
	protected CMenuGuideNoticeListAdapter mMenuGuideNoticeListAdapter;
	protected ArrayList<RowData> mMenuGuideNoticeDataSource;
	
	private CPullToRefreshListView mMenuGuideNoticeListFrameView;
	protected ListView mMenuGuideNoticeListView;	
	
	/**
	 * mPageId is always mPage formatted as two digits and is the only field sent with CO03.
	 */
	private String mPageId = "01";	// 페이지네이션을 위한 변수
	private int mPage = 1;
	/**
	 * When mPageCheck is true, the next response is appended; when it is false, the existing rows
	 * are replaced. It stays true after a footer click until resetData.
	 */
	private boolean mPageCheck = false;
	/**
	 * mContinue becomes false once a page returns fewer than 15 rows, and that stops further
	 * footer requests.
	 */
	private boolean mContinue = true;
	private Context mContext;
	
	public CMenuGuideNoticeMain(Context context) {
		super(context);
		mContext = context;
	}
	public CMenuGuideNoticeMain(Context context, Bundle bundle) {
		super(context, bundle);
		mContext = context;
	}
	
	@Override
	protected void onFirstAttachedToWindow() {
		super.onFirstAttachedToWindow();
		
		initView(true);
	}
	
	/**
	 * 초기화정보
	 */
	private void resetData() {
		// These values return to the first page in replace mode, so the next response clears the
		// old rows.
		mPage = 1;
		mPageId = "01";
		mPageCheck = false;
		mContinue  = true;
	}
	
	private void initView(boolean getData) {
		View mainView = LayoutInflater.from(mContext).inflate(R.layout.ui_menu_guide_notice_main, null, false);
		addView(mainView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.MATCH_PARENT));
		// This list is handed to the adapter, which keeps the same reference; the request callback
		// mutates it and then notifies the adapter.
		mMenuGuideNoticeDataSource = new ArrayList<RowData>();
		mMenuGuideNoticeListFrameView = (CPullToRefreshListView)findViewById(R.id.menu_guide_notice_title_listview);
		mMenuGuideNoticeListView = mMenuGuideNoticeListFrameView.getRefreshableView();
		mMenuGuideNoticeListFrameView.setOnRefreshListener(new CPullToRefreshBase.OnRefreshListener<ListView>(){
			@Override
			public void onRefresh(CPullToRefreshBase<ListView> refreshView) {
				// 업데이트 시간 출력
				mMenuGuideNoticeListFrameView.setLastUpdatedLabel(CDateUtil.getPullToRefreshString(System.currentTimeMillis()));
				resetData();
				getData(mPageId);
			}
		});
		
		// 리스트 푸터
		View footerView = LayoutInflater.from(mContext).inflate(R.layout.ui_interest_current_list_footer, null, false);
		mMenuGuideNoticeListView.addFooterView(footerView);
		footerView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				// Example: after the first page, mPage goes from 1 to 2, so mPageId becomes "02"
				// and mPageCheck turns true for appending. The progress check stops double taps
				// from sending two requests.
				if(mContinue && !isShowProgress()){ //다음페이지가 존재할 경우
					mPage++;
					mPageCheck = true;
					mPageId = String.format("%02d", mPage);
					getData(mPageId);
				}
			}
		});
		
		
		// list view 초기화
		mMenuGuideNoticeListFrameView.setEmptyViewTitleDataQuery();;
		mMenuGuideNoticeListAdapter = new CMenuGuideNoticeListAdapter(getContext(), R.layout.ui_menu_guide_notice_list_row, mMenuGuideNoticeDataSource);
		mMenuGuideNoticeListView.setAdapter(mMenuGuideNoticeListAdapter);
		mMenuGuideNoticeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The tag holds the RowData the adapter stored for this row.
				RowData data = (RowData) view.getTag();
				
				Intent intent = new Intent(mContext, CMenuGuideNoticeDetailActivity.class);
				intent.putExtra(CMenuGuideNoticeDetailActivity.INTENT_KEY_NOTICE_TITLE, data.title);
				intent.putExtra(CMenuGuideNoticeDetailActivity.INTENT_KEY_NOTICE_DATE, data.date);
				// The row index becomes the sequence that the detail screen sends with CO04.
				intent.putExtra(CMenuGuideNoticeDetailActivity.INTENT_KEY_NOTICE_SEQ, data.index);
				((Activity)mContext).startActivityForResult(intent, CInitManager.REQUEST_CODE_MY_NOTICE);
			}
		});
		
		
		// 데이터 요청
		if(getData) getData(mPageId);
	}
	
	/**
	 * @param pageId
	 * 페이지별 리스트 데이터
	 */
	private void getData(String pageId) {
		
		// mPageId is stored even when the progress guard below skips the request.
		this.mPageId = pageId;
		
		if(isShowProgress())return;
		
		showProgress();
		
		CConnAsyncTask.CConnectorListener connector = new CConnAsyncTask.CConnectorListener() {
			
			@Override
			public Object run() throws Exception {
				IClientConnector conn = CNetworkManager.getInstance().getConnector();
				try {
					conn.open();
					// pageid를 실어 쏘고 -> 보내는 데이터
					Object obj = conn.sendRecvMsg("CO03", new String[]{mPageId}).getPacketBody();
					return obj;
					
				} catch(Exception e) {
					throw e;
					
				}finally{
					if( conn != null )				conn.close();
				}
			}
			
			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				
				// The empty view is switched to its no-data state before the result is handled, so
				// a list that stays empty shows that state.
				mMenuGuideNoticeListFrameView.setEmptyViewTitleNoData(); //리스트가 없을 경우 제목줄+텍스트 노출
				
				super.view(result);
				hideProgress();
				// The refresh spinner is stopped for every result code, including cancellation and
				// error.
				mMenuGuideNoticeListFrameView.onRefreshComplete();
				
				switch(result.result) {
				// -2 means the request was cancelled and is only logged; -1 shows the error text.
				case -2:
					CLog.w(TAG, "취소함");
					break;
				case -1:
					CDialogUtil.showAlertMsg(getContext(), result.errorStr, Toast.LENGTH_SHORT);
					break;
				case 0:
					CTR_CO03 nt03 = (CTR_CO03) result.data;
					
					// A null or empty row list changes nothing, and mContinue stays as it was. For
					// example, 15 rows keep paging on, while 7 rows end it.
					if (nt03.rowList != null) {
						if (nt03.rowList.size() > 0) {
							if(nt03.rowList.size() < 15){
								mContinue = false;
							}
							// Only a first-page request clears the list; a footer request appends
							// to it.
							if (!mPageCheck) {
								mMenuGuideNoticeDataSource.clear();
							}
							mMenuGuideNoticeDataSource.addAll(nt03.rowList);
							mMenuGuideNoticeListAdapter.notifyDataSetChanged();
						}
					}
					break;
				default:
					break;
				}
			}
		};
		new CConnAsyncTask().execute(connector);
	}
		
	@Override
	public void updateViewFlag(int updateDataFlag) {
		// The flag value is ignored: any update reloads from page "01" in replace mode.
		resetData();
		getData(mPageId); // 데이터 요청
	}
	
	@Override
	public boolean onLayoutActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == CInitManager.REQUEST_CODE_MY_NOTICE) {
			final CCommonActivity activity = (CCommonActivity) getContext();
			// Returning from the detail screen sets mIgnoreResume and reports the result as
			// handled.
			activity.mIgnoreResume = true;	// 상태 초기화를 막는다.
			return true;
		}
		
		return super.onLayoutActivityResult(requestCode, resultCode, data);
	}
}
