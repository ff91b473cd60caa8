/*
 * Abstract screen that lists stored scraps. Subclasses supply the records through getDataSource
 * and adjust the portal intent through setPortalNewsViewMode. The list and its empty view are
 * built on first attach, and refreshScrapInfo later re-reads the records and hands them to the
 * adapter. A tapped row is routed by its scrap type: news opens CNewsContentActivity, portal links
 * open CPortalNewsContentActivity, disclosures are only logged, and unknown types show a toast.
 */
package common.UI.Component.News;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.UI.Component.CListView;
import common.UI.Component.Content.CBaseView;
import common.UI.Interest.News.CPortalNewsContentActivity;
import common.UI.Interest.News.CPortalNewsContentView;
import common.UI.R;
import common.Util.CLog;
import common.Util.CToastUtil;

import java.util.ArrayList;

public abstract class CScrapListView extends CBaseView {
	protected static final String TAG = CScrapListView.class.getSimpleName();
	
	protected CListView mScrapListView;
	protected CScrapListAdapter mScrapListAdapter;
	
	protected ArrayList<CStockScrapInfo> mScrapDataSource;
	
	public CScrapListView(Context context, Bundle savedInstance) {
		super(context, savedInstance);
		initOperation();
	}

	public CScrapListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initOperation();
	}
	
	public CScrapListView(Context context) {
		super(context);
		initOperation();
	}
	
	/**
	 * Override 기본 생성자
	 */
	protected void initOperation() {
		setOrientation(LinearLayout.VERTICAL);
	}
	
	/**
	 * Override onFirstAttachedToWindow
	 */
	@Override
	protected void onFirstAttachedToWindow() {
		super.onFirstAttachedToWindow();
		
		initView();
	}
	
	/**
	 * 스크랩 데이터를 갱신하고, List를 새로고침한다.
	 */
	protected void refreshScrapInfo() {
		// This needs mScrapListAdapter from initView, so calling it before the first attach would
		// throw a NullPointerException.
		mScrapDataSource = getDataSource();
		mScrapListAdapter.updateDataSource(mScrapDataSource);
	}
	
	/**
	 * 기본 생성자 이후 View 구성 위함
	 */
	protected void initView() {
		mScrapDataSource = getDataSource();
		
		// ListView 생성
		mScrapListView = (CListView)LayoutInflater.from(getContext()).inflate(R.layout.ui_common_listview, null, false);
		addView(mScrapListView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		mScrapListAdapter = new CScrapListAdapter(getContext(), R.layout.ui_common_news_row, mScrapDataSource);
		mScrapListView.setAdapter(mScrapListAdapter);
		
		mScrapListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CStockScrapInfo itemInfo = (CStockScrapInfo)view.getTag();
				
				// Each block has two case labels, so all-news and stock-news open the same screen,
				// and both disclosure types are handled alike.
				switch(itemInfo.type) {
					case CStockScrapInfo.SCRAP_TYPE_ALL_NEWS :
					case CStockScrapInfo.SCRAP_TYPE_STOCK_NEWS :
				{
					Intent it = new Intent(getContext(), CNewsContentActivity.class);
					it.putExtra("news_type", CNewsDataManager.convertScrapDbTypeToNewsType(itemInfo.type));
					it.putExtra("news_id", itemInfo.source);
					it.putExtra("news_stockcode", itemInfo.stockcode);
					
					((Activity)getContext()).startActivityForResult(it, 1001);
					break;
				}
				
					case CStockScrapInfo.SCRAP_TYPE_ALL_DISC :
					case CStockScrapInfo.SCRAP_TYPE_STOCK_DISC :
				{
					// 공시 스크랩은 처리하지 않는다.
					
					CLog.w(TAG, "공시 스크랩은 지원되지 않음!!!");
					break;
				}
				
					case CStockScrapInfo.SCRAP_TYPE_STOCK_PORTAL :
				{
					String extraTitle = "";
					
					// extraTitle is used only in the log line below; SCRAP_EXTRATYPE_NATE has no
					// case of its own and falls to the unknown-portal label.
					switch(itemInfo.extratype) {
						case CStockScrapInfo.SCRAP_EXTRATYPE_NONE :
						{
							CLog.w(TAG, "미정의!!!");
							
							extraTitle = "미정의 : ";
							break;
						}
						case CStockScrapInfo.SCRAP_EXTRATYPE_DAUM :
						{
							CLog.w(TAG, "다음!!!");
							
							extraTitle = "다음 : ";
							break;
						}
						case CStockScrapInfo.SCRAP_EXTRATYPE_NAVER :
						{
							CLog.w(TAG, "네이버!!!");
							
							extraTitle = "네이버 : ";
							break;
						}
						
						default :
						{
							CLog.w(TAG, "알 수 없는 포털!!!");
							
							extraTitle = "알 수 없는 포털 : ";
							break;
						}
					}
					
					Intent it = new Intent(getContext(), CPortalNewsContentActivity.class);
					CPortalNewsContentView.CPortalNewsContentInfo pinfo = new CPortalNewsContentView.CPortalNewsContentInfo();
					pinfo.url = itemInfo.source;
					pinfo.stockCode = itemInfo.stockcode;
					pinfo.stockName = itemInfo.tag;
					// The source URL, stock code and tag travel together in one
					// CPortalNewsContentInfo extra; setPortalNewsViewMode runs before the start so
					// the subclass can adjust the intent.
					it.putExtra("portalnews_url", pinfo);
					setPortalNewsViewMode(it);

					((Activity)getContext()).startActivityForResult(it, 1000);
					
					CLog.w(TAG, "포털 링크를 타야함!!!" + itemInfo.source + ":" + extraTitle);
					
					break;
				}
				
				default :
				{
					CLog.w(TAG, "알 수 없는 스크랩 정보!!!");
					
					// Any type outside 0–4 lands here.
					CToastUtil.showToast(getContext().getApplicationContext(), "스크랩 정보가 손상되었습니다.", 0);
					break;
				}
				}
			}
		});
		
		// The empty view is a sibling of the list and starts hidden; after setEmptyView, the list
		// shows it whenever the adapter count is zero.
		View listEmptyView = LayoutInflater.from(getContext()).inflate(R.layout.ui_common_list_no_data, null, false);
		listEmptyView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		listEmptyView.setVisibility(View.GONE);
		addView(listEmptyView);
		mScrapListView.setEmptyView(listEmptyView);
		((TextView)listEmptyView.findViewById(R.id.no_data_text)).setText("스크랩 데이터가 없습니다.");
	}
	
	/**
	 * 인터넷 포털 뉴스 링크를 타기 전에 액티비티 모드를 설정한다.
	 */
	protected abstract void setPortalNewsViewMode(Intent intent);
	
	/**
	 * 스크랩 정보를 반환하는 메소드
	 */
	public abstract ArrayList<CStockScrapInfo> getDataSource();
}
