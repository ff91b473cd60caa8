/*
 * Shows the results of a power search. The PO02 input array and its condition list arrive either
 * through the constructor Bundle or through the result from CPowerActivity. initResultView builds
 * one header per condition in the horizontal scroller, sends PO02, and fills a split list adapter
 * with one row per returned item. Header taps sort the shared result list by that column, and the
 * scroller forwards its offsets to the adapter. mInputs and mPowerCondition hold the pending
 * request; both are cleared on detach and after rows load, and mPowerCondition is also cleared
 * after an empty result.
 */
package common.UI.Search;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.Network.Res.CTR_PO02;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.CBaseActivity;
import common.UI.CInitManager;
import common.UI.Component.CPullToRefreshBase;
import common.UI.Component.CPullToRefreshListView;
import common.UI.Component.Content.CBaseView;
import common.UI.R;
import common.Util.CDateUtil;
import common.Util.CDialogUtil;
import common.Util.CLog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * 파워 검색 결과 Layout입니다.
 *  CPowerActivity에서 입력한 조건을 바탕으로  "PO02" 요청합니다
 */
public class CPowerSearchLayout extends CBaseView
{
	private final String TAG = CPowerSearchLayout.class.getSimpleName();
	
	/**
	 * Extra keys shared by the constructor Bundle and the CPowerActivity result Intent: a String[]
	 * of PO02 inputs and a Parcelable list of CPowerCondition.
	 */
	public static final String INTENT_KEY_POWER_INPUT_TR = "intent_key_power_input";
	public static final String INTENT_KEY_POWER_CONDITION_LIST = "intent_power_condition_list";
	
	/** Parent Context 객체 */
	private final Context mContext;
	
	/** PowerActivity에서 생성된 입력값 조건 */
	private final ArrayList<CPowerCondition> mPowerCondition = new ArrayList<CPowerCondition>();
	/**
	 * PO02 input fields, sent as they are. Null means there is nothing to query: initResultView
	 * then shows the zero-result title, and onFirstAttachedToWindow opens CPowerActivity.
	 */
	private String[] mInputs;
	
	/** Main ListView */
	private ListView mSearchListView;

	/** Item ListAdapter */
	private CPowerSearchSplitListAdapter mSplitAdapter;

	/** HorizontalScrollView Class */
	private CPowerHorizontalScrollView mClumnScrollView;
	
	/** 파워 검색 객체 결과 값을 가지고 있는 Data 객체 */
	private final List<CPowerSearchAdapterData> mResultDataList = new ArrayList<CPowerSearchAdapterData>();
	
	/**
	 * Shows the PO02 count formatted with mPriceFormat, so 1500 becomes " 1,500".
	 */
	private TextView mSearchResultTextView;
	/** 파워 검색 조건 입력 화면을 다시 띄우기 위한 버튼 */
	private LinearLayout mPowerSearchActShowBtn;
	
	/**
	 * Hint that more columns lie to the right, shown for 2000 ms when there are three or more
	 * conditions.
	 */
	private ImageView mScrollRightIndicator;
	
	/** PO02 결과 List count 수 */
	private int mPowerResultCount;

	/**
	 * Pull-to-refresh wrapper whose inner list is mSearchListView; its empty view title reports
	 * loading, no data or zero results.
	 */
	private CPullToRefreshListView mPowerSearchListViewFrame;
	
	/** 종목명 열 제목 버튼. 이 버튼을 클릭하면 종목명으로 정렬함 */
	private Button mEventName;
	
	/** 소수점 2자리 까지 단위 조건  */
	private DecimalFormat mDecimalFormat = new DecimalFormat("#,##0.00");
	/**
	 * Grouped with no fraction digits; used for the result count and for values whose unit is
	 * neither % nor 배.
	 */
	private DecimalFormat mPriceFormat = new DecimalFormat("#,###");
	
	/**
	 * Code and name of the last tapped row, copied into the CEventInfo that is passed on.
	 */
	private String mCurrItemCode;
	private String mCurrItemName;
	
	/** 생성자
	 * @param context Context Class */
	public CPowerSearchLayout(Context context)
	{
		super(context);
		mContext = context;
		if (CLog.mUseLogSetting) CLog.d(TAG, "CPowerSearchLayout()");
	}
	
	/**
	 * Reads a pending search from the Bundle. The condition list is kept only when the input array
	 * is also present, and both keys are removed from the Bundle once read.
	 */
	public CPowerSearchLayout(Context context, Bundle bundle)
	{
		super(context, bundle);
		mContext = context;	

		if (CLog.mUseLogSetting) CLog.d(TAG, "CPowerSearchLayout():bundle="+bundle);

		if(bundle!=null) {
			mInputs = bundle.getStringArray(INTENT_KEY_POWER_INPUT_TR);
			
			ArrayList<CPowerCondition> cond = bundle.getParcelableArrayList(INTENT_KEY_POWER_CONDITION_LIST);
			mPowerCondition.clear();
			if(mInputs!=null && cond!=null)
				mPowerCondition.addAll(cond);
			bundle.remove(INTENT_KEY_POWER_INPUT_TR);
			bundle.remove(INTENT_KEY_POWER_CONDITION_LIST);
		}
	}
	
	/* (non-Javadoc)
	 * @see common.UI.Component.Content.CBaseView#onFirstAttachedToWindow() */
	@Override
	protected void onFirstAttachedToWindow() {
		super.onFirstAttachedToWindow();
		if (CLog.mUseLogSetting) CLog.d(TAG, "onFirstAttachedToWindow():mInputs="+Arrays.toString(mInputs));
		// With nothing to search, CPowerActivity is started for a result. The views are still
		// built, so the layout shows the zero-result title until onLayoutActivityResult delivers
		// input.
		if(mInputs==null) {
			showPowerSearchActivity();
		}
		initView();
		initResultView();
	}

	/* (non-Javadoc)
	 * @see common.UI.Component.Content.CBaseView#onDetachedFromWindow() */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Forgets the pending search on detach, so it is not sent again afterwards.
		mInputs = null;
		mPowerCondition.clear();
		if (CLog.mUseLogSetting) CLog.d(TAG, "onDetachedFromWindow()");
	}

	private void showPowerSearchActivity() {
		Intent showActIntent = new Intent(mContext, CPowerActivity.class);
		// With SINGLE_TOP and CLEAR_TOP, an existing CPowerActivity in the task is reused and the
		// activities above it are cleared. Its reply comes back to onLayoutActivityResult under
		// REQUEST_CODE_POWER_SEARCH.
		showActIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		((Activity)mContext).startActivityForResult(showActIntent, CInitManager.REQUEST_CODE_POWER_SEARCH);
	}

	/** PullToRefresh Listener */
	private CPullToRefreshBase.OnRefreshListener<ListView> mPowerSearchListView = new CPullToRefreshBase.OnRefreshListener<ListView>()
	{
		@Override
        public void onRefresh(CPullToRefreshBase<ListView> refreshView)
		{
			// Stamps the refresh time before reloading. initResultView either resends PO02 or,
			// with no pending input, ends the refresh with the zero-result title.
			mPowerSearchListViewFrame.setLastUpdatedLabel(CDateUtil.getPullToRefreshString(System.currentTimeMillis()));
			initResultView();
		}
	};
	
	/** View inflate */
	private void initView()
	{
		View layout = LayoutInflater.from(mContext).inflate(R.layout.ui_power_search_result, null, false);
		this.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		mPowerSearchListViewFrame = (CPullToRefreshListView) this.findViewById(R.id.power_search_result_list_view);
		mSearchListView = mPowerSearchListViewFrame.getRefreshableView();
		mPowerSearchListViewFrame.setOnRefreshListener(mPowerSearchListView);
		
		mEventName = (Button) layout.findViewById(R.id.power_select_event_name);
		// The stock-name header sorts with column index -1, which
		// CPowerSearchAdapterData.getCompareValue maps to the name. Each header tag holds its own
		// comparator.
		mEventName.setTag(new CPowerAdapterDataComparator(true, -1));
		mEventName.setOnClickListener(mColumnClickListener);
		
		mClumnScrollView = (CPowerHorizontalScrollView) layout.findViewById(R.id.power_search_result_horizontal_scroller);
		// Setting a listener also enables touch scrolling, because CPowerHorizontalScrollView
		// ignores touches while its listener is null. Offsets reach the adapter only once an
		// adapter exists.
		mClumnScrollView.setScrollChangedListener(new CPowerScrollChangedListener()
		{
			@Override
			public void onScrollChanged(int l, int t, int oldl, int oldt) {
				if (mSplitAdapter != null) {
					if (CLog.mUseLogSetting) CLog.d(TAG, "onScrollChanged:l = " + l);
					mSplitAdapter.updateScroll(l, t, oldl, oldt);
				}
			}
		});
		
		mSearchResultTextView = (TextView) layout.findViewById(R.id.power_search_result_text_view);
		mScrollRightIndicator = (ImageView)layout.findViewById(R.id.scroll_right_indicator);
		
		mPowerSearchActShowBtn = (LinearLayout) layout.findViewById(R.id.power_search_act_show_button);
		mPowerSearchActShowBtn.setOnClickListener(mClickListener);
    }
	
	/** 파워검색 조건에 따른 결과 출력 뷰 */
	private void initResultView() {
		// Returns without a request while isShowProgress is true. showProgress below and
		// hideProgress in view bracket each PO02 request.
		if(isShowProgress()) return;
		
		if(mInputs==null) {
	        mPowerSearchListViewFrame.setEmptyViewTitle("검색하신 조회결과는 0건 입니다.");
	        mPowerSearchListViewFrame.onRefreshComplete();
			return;
		}

		showProgress(); // 로딩..
		mPowerSearchListViewFrame.setEmptyViewTitleDataQuery();
		
		// Headers are rebuilt from the current condition list on each call, so the old columns are
		// removed first.
		mClumnScrollView.clearContentView();
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		TextView columnTextView;
		// Keeps each condition's unit by column index, for formatting the row values in view.
		String[] unitStrArr = new String[mPowerCondition.size()];
		
		LayoutInflater inflater = LayoutInflater.from(mContext);	
		int size = mPowerCondition.size();
		
		for(int i=0; i<size; i++) {
			CPowerCondition pCon = mPowerCondition.get(i);
			
			columnTextView = (TextView)inflater.inflate(R.layout.ui_power_search_select_split_scroll_list, null, false);
			
			unitStrArr[i] = pCon.unit;
			
			String strCondition = pCon.title;
			// Keeps the title up to its first '(' and appends the unit, so a title "ABC(x)" with
			// unit "배" becomes "ABC(배)▼".
			int pos = strCondition.indexOf("(");
			if(pos != -1)
				strCondition = strCondition.substring(0, pos);
			
			// Header i matches values[i] of each row, so this comparator sorts by that condition.
			columnTextView.setTag(new CPowerAdapterDataComparator(true, i));
			columnTextView.setText(strCondition+"("+unitStrArr[i]+")▼");
			columnTextView.setOnClickListener(mColumnClickListener);
			mClumnScrollView.addContentView(columnTextView, layoutParams);
		}
		
		CConnAsyncTask.CConnectorListener apiListener = new CConnAsyncTask.CConnectorListener() {
			@Override
			public Object run() throws Exception {
				IClientConnector connector = CNetworkManager.getInstance().getConnector();
				// The connector is closed in finally whether the send succeeds or throws; the
				// packet body becomes result.data.
				try {
					connector.open();
					return connector.sendRecvMsg("PO02", mInputs).getPacketBody();
				} finally {
					connector.close();
				}		
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				hideProgress(); // 로딩..
				// Success needs result code 0 and a body. Anything else shows the no-data title
				// and an alert with errorStr.
				if (result.result == 0 && result.data != null) {
					CTR_PO02 res = (CTR_PO02)result.data;
					
					mPowerResultCount = res.count;
					String formatString = " "+ mPriceFormat.format(mPowerResultCount);
					mSearchResultTextView.setText(formatString);

					int cond_count = mPowerCondition.size();
					
					// For example, with two conditions the indicator is hidden at once, while with
					// three it shows and then hides after 2000 ms.
					if(cond_count>=3) {
						mScrollRightIndicator.setVisibility(View.VISIBLE);
						mScrollRightIndicator.postDelayed(new Runnable() {
							@Override
							public void run() {
								mScrollRightIndicator.setVisibility(View.GONE);								
							}
						}, 2000);
					} else {
						mScrollRightIndicator.setVisibility(View.GONE);
					}
					
					// A zero count empties the list and clears the conditions but leaves mInputs
					// set.
					if (mPowerResultCount == 0) { // 조회된 종목 수가 0개면
						mSearchListView.setAdapter(null); // null값 넣어주고
						mPowerSearchListViewFrame.setEmptyViewTitleNoData();
						mPowerSearchListViewFrame.onRefreshComplete();
						mPowerCondition.clear();
						return; // 리스트뷰 비워둔채로 리턴
					} else {
						// The adapter is detached before mResultDataList is cleared and refilled.
						mSearchListView.setAdapter(null);
		    			mResultDataList.clear(); // 이전 Data를 지운다.
		    						
		    			// Reads rowList.get(i) for every i below res.count, so rowList must hold
		    			// at least count rows.
		    			for (int i=0; i<res.count; i++) {
		    				CPowerSearchAdapterData data = new CPowerSearchAdapterData();
		    				
		    				data.code = res.rowList.get(i).code; // 종목코드
		    				data.name = res.rowList.get(i).name; // 종목명
		    				data.values = new String[cond_count];
		    				
		    				// Only the first five conditions map to result_val1 through
		    				// result_val5; with more conditions, values beyond index 4 stay null.
		    				// Each value goes through powerSearchListFormat: unit % or 배 keeps two
		    				// decimals (3.5 becomes "3.50"), and any other unit gives a grouped
		    				// integer (12345.6 becomes "12,346").
		    				if(cond_count>=5) {
		    					data.values[4] = powerSearchListFormat(unitStrArr[4], res.rowList.get(i).result_val5); // 5번째 조건값 String으로 저장됨.
		    				}
		    				if(cond_count>=4) {
		    					data.values[3] = powerSearchListFormat(unitStrArr[3], res.rowList.get(i).result_val4); // 4번째 조건값 String으로 저장됨.
		    				}
		    				if(cond_count>=3) {
		    					data.values[2] = powerSearchListFormat(unitStrArr[2], res.rowList.get(i).result_val3); // 3번째 조건값 String으로 저장됨.
		    				}
		    				if(cond_count>=2) {
		    					data.values[1] = powerSearchListFormat(unitStrArr[1], res.rowList.get(i).result_val2); // 2번째 조건값 String으로 저장됨.
		    				}
		    				if(cond_count>=1) {
		    					data.values[0] = powerSearchListFormat(unitStrArr[0], res.rowList.get(i).result_val1); // 1번째 조건값 String으로 저장됨.
		    				}
		    				
		    				mResultDataList.add(data); // Data를 넣어준다.
		    			} // for
		    			
		    			/* 파워 검색 결과 어댑터 생성 */
		    			mSplitAdapter = new CPowerSearchSplitListAdapter(mContext, mResultDataList);
		    			
		    			/* 파워 검색 결과에서 셀을 클릭할 경우 */
		    			mSplitAdapter.setOnItemClickListener(mOnItemClickListViewListener);
		    			// The adapter is built on mResultDataList, the same list that header taps
		    			// sort in place.
		    			mSearchListView.setAdapter(mSplitAdapter);
		    			
	    				mPowerSearchListViewFrame.onRefreshComplete();
	    				// After a load there is no pending input, so a later pull-to-refresh takes
	    				// the no-input branch of initResultView unless new input arrives.
	    				mInputs = null;
	    				mPowerCondition.clear();
					} // else
				}  else {
					mPowerSearchListViewFrame.setEmptyViewTitleNoData();
					mPowerSearchListViewFrame.onRefreshComplete();
					CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
				}
			}
		};
		new CConnAsyncTask().execute(apiListener);
	}
	
	/** 파워 검색 결과 항목을 클릭할 경우 해당 종목을 선택하고 종목 메뉴로 이동 */
	private AdapterView.OnItemClickListener mOnItemClickListViewListener = new AdapterView.OnItemClickListener() {
		@Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			if (CLog.mUseLogSetting) CLog.d(TAG, "mOnItemClickListViewListener:position="+position);

			if (mSplitAdapter != null) {
				// Takes the tapped row's code and name into a CEventInfo, which is stored in
				// CDataManager before the menu switch.
				mCurrItemCode = mSplitAdapter.getItem(position).code;
				mCurrItemName = mSplitAdapter.getItem(position).name;
				
				CEventInfo eventInfo = new CEventInfo(mCurrItemCode, mCurrItemName);
				
				// A failure to record the recent item is logged and does not stop the navigation.
				try {
					CEventDataManager.addLatelyEvent(mContext, eventInfo);
				} catch (Exception e) {
					CLog.e(TAG, "initClickListener()", e);
				}

				CDataManager.getInstance().setEventInfo(eventInfo);
				
				Bundle event = new Bundle();
				// Three menu depth ids select the target menu; mContext must be a CBaseActivity
				// for doSelectMenu.
				event.putInt("_intent_one_depth_id", 2000000);				

				event.putInt("_intent_two_depth_id", 2010000);
				event.putInt("_intent_three_depth_id", 2010010);

				((CBaseActivity) mContext).doSelectMenu(event);
				
			}
		}
	};
	
	/**  파워 검색 조건의 각 열제목을 클릭 시 정렬 */
	private View.OnClickListener mColumnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			if (mResultDataList == null) return;
			// With no results there is no adapter to refresh, so header taps do nothing.
			if (mPowerResultCount == 0) return;
			
			CPowerAdapterDataComparator comparator = (CPowerAdapterDataComparator) v.getTag();
			// Sorts with the comparator's current direction and then flips it, so the next tap on
			// the same header reverses the order. Each header keeps its own direction.
			Collections.sort(mResultDataList, comparator);
			comparator.setAscending(!comparator.isAscending());
			mSplitAdapter.notifyDataSetChanged();
		}
	};
	
	/** 파워검색 다시하기 버튼 클릭시 */
    View.OnClickListener mClickListener = new View.OnClickListener()
    {
    	@Override
    	public void onClick(View view)
    	{
    		if (view == mPowerSearchActShowBtn) {
    			showPowerSearchActivity();
    		}
    	}
    };	
    
	/* (non-Javadoc)
	 * @see common.UI.Component.Content.CBaseView#updateViewFlag(int) */
	@Override
	public void updateViewFlag(int flag)
	{
		// Only logs; the flag does not change this layout.
		if (CLog.mUseLogSetting) CLog.d(TAG, "updateViewFlag()flag="+flag);
	}

	/* (non-Javadoc)
	 * @see common.UI.Component.Content.CBaseView#onLayoutActivityResult(int, int, android.content.Intent) */
	@Override
	public boolean onLayoutActivityResult(int requestCode, int resultCode, Intent data) {
		// Handles only the power search request and only when data is present. Both extras must be
		// present to reload; otherwise the call falls through to the base class, with the
		// conditions already cleared.
		if(requestCode == CInitManager.REQUEST_CODE_POWER_SEARCH && data!=null) {
			mInputs = data.getStringArrayExtra(INTENT_KEY_POWER_INPUT_TR);
			
			ArrayList<CPowerCondition> cond = data.getParcelableArrayListExtra(INTENT_KEY_POWER_CONDITION_LIST);
			mPowerCondition.clear();
			if(mInputs!=null && cond!=null) {
				mPowerCondition.addAll(cond);
				initResultView();
				return true;
			}
		}
		return super.onLayoutActivityResult(requestCode,resultCode,data);
	}

	/** 배, %의 경우 소수점 2자리 까지 표시하고, 그 외에는 정수로 표시함.
	 * @param unit 리스트에서 보여질 단위값(String)
	 * @param value 수치값 
	 * @return 포맷된 수치값 String */
	private String powerSearchListFormat(String unit, float value) {
		// 배, %의 경우 소수점 2자리 까지 유지함.
		if (unit.trim().equals("%") || unit.trim().equals("배"))
			return mDecimalFormat.format(value);
		else
			return mPriceFormat.format(value);
	}
}
