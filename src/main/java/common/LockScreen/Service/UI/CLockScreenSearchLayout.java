/*
 * Lets the user pick stock items on the lock screen and register them in the interest group given
 * at construction. There are three ways in: a popup of recently viewed items read locally, two
 * "Best" popups filled from a QT02 server request, and the items already collected in
 * mSearchSelectEventLayout. Every path ends in addInterest, which removes duplicate codes, saves
 * them on a background CConnAsyncTask and then closes the sub layout. mDialog is shared across the
 * popup methods so a new popup is not stacked on one that is showing. The context is cast to
 * CBaseActivity and CLockScreenActivity, so it must be a CLockScreenActivity.
 */
package common.LockScreen.Service.UI;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.Network.Res.CTR_QT02;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.CBaseActivity;
import common.UI.Component.CCustomDialog;
import common.UI.Interest.Detail.CInterestDataManager;
import common.UI.R;
import common.UI.Search.CEventDataManager;
import common.UI.Search.CSearchBestAdapter;
import common.UI.Search.CSearchMain;
import common.UI.Search.CSearchRecentAdapter;
import common.Util.CDialogUtil;
import common.Util.CLog;
import common.Util.CToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CLockScreenSearchLayout extends CSearchMain
{
	private static final String TAG = CLockScreenSearchLayout.class.getSimpleName();

	/**
	 * Kept so it can be cast to the hosting activity for progress handling, starting activities
	 * and hiding the sub layout.
	 */
	private Context mContext;
	/**
	 * Interest group index that every save through addInterest is written to.
	 */
	private int mGroupIdx;
	
	public CLockScreenSearchLayout(Context context, Bundle intentBundle, int groupIdx) {
		super(context, intentBundle);
		
		mContext = context;
		mGroupIdx = groupIdx;
	}

	@Override
	protected void onFirstAttachedToWindow() {
		super.onFirstAttachedToWindow();
		
		//음성검색 버튼 숨김
		mSearchVoiceBtn.setVisibility(View.GONE);

		// Wires the add button, the voice button and the list taps to the listeners defined
		// further down.
		initListener();
	}
	
	private void initListener() {
		mSearchAddBtn.setOnClickListener(mClickListener);
		mSearchVoiceBtn.setOnClickListener(mClickListener);
		mSearchListView.setOnItemClickListener(mOnItemClickListener);
	}

	/**
	 * Builds a checkable popup from locally stored recent items. An empty list and any failure
	 * while building the popup both end in the catch block, which shows a single "no recent items"
	 * alert.
	 */
	@Override
	protected void showSearchRecentForAdd() {
		// Does nothing if a previous popup is still on screen.
		if ( mDialog != null && mDialog.isShowing() )	return;
		
		try {			
			List<CEventInfo> arrEvent = CEventDataManager.getLatelyEvent(mContext);
			int eventCount = arrEvent.size();
			// Throwing here sends the empty case to the same alert used for real failures.
			if( eventCount == 0 )	throw new Exception("eventCount is zero");
			
			// Passes the base class's mAvailableCount to the adapter unchanged.
			final CSearchRecentAdapter adapter = new CSearchRecentAdapter(mContext, arrEvent, true, mAvailableCount);

			View contentView = LayoutInflater.from(mContext).inflate(R.layout.ui_search_recent_popup, null, false);
			ListView listView = (ListView)contentView.findViewById(R.id.search_result_list);
			listView.setAdapter(adapter);
			
			final TextView resultTextView = (TextView)contentView.findViewById(R.id.search_select_text);

			adapter.setOnEventCheckListener(new CSearchRecentAdapter.OnEventCheckListener(){
				@Override
				public void onEventCheck(int checkCount)
				{
					// Shows the adapter's current number of checked rows, for example "3" after
					// three rows are ticked.
					resultTextView.setText(""+checkCount);
				}
			});

			DialogInterface.OnClickListener listener1 = new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int id)
				{
					ArrayList<String> linkCheckList = adapter.getCheckList();
					if( linkCheckList.size() == 0 )
					{
						CDialogUtil.showAlertMsg(mContext, "선택된 종목이 없습니다.", 0);
					}
					else
					{
						addItemDissmiss(dialog, linkCheckList);
					}
				}
			};
			
			CCustomDialog customDialog = new CCustomDialog(mContext);
			// With auto-dismiss off, the popup is closed by addItemDissmiss calling dismiss()
			// after a non-empty selection. With nothing checked, the alert appears while the popup
			// stays open.
			customDialog.setAutoDismiss(false);
			customDialog.setTitle("최근검색");
			customDialog.setView(contentView);
			customDialog.setPositiveButton("등록", listener1);
			customDialog.setNegativeButton("취소", null);
			customDialog.show();
			
			// Stored so the guard at the top of each popup method can see that this dialog is
			// showing.
			mDialog = customDialog;
		}
		catch( Exception e ) {
			if( CLog.mUseLogSetting ) {
				CLog.e(TAG, "showSearchRecent()", e);
			}
			CDialogUtil.showAlertMsg(mContext, "최근검색 종목이 없습니다.", 0);
		}
	}
	
	@Override
	protected void showSearchHotBestForAdd()
	{
		// The progress guard stops a second request from starting while one is in flight.
		if( isShowProgress() )	return;
		showProgress();

		// run() executes on the task's background side and view() handles the result afterwards.
		// The connector is closed in finally, so it is released whether the send succeeds or
		// throws.
		CConnAsyncTask.CConnectorListener connectorListener = new CConnAsyncTask.CConnectorListener()
		{
			
			@Override
			public Object run() throws Exception
			{
				IClientConnector connector = CNetworkManager.getInstance().getConnector();
				try {
					connector.open();
					// Same request as the interest variant below, except that the first parameter
					// here is "1" instead of "2".
					return connector.sendRecvMsg("QT02", new String[]{"1","1"}).getPacketBody();
				} catch (Exception e) {
					throw e;
				} finally {
					if( connector != null )	connector.close();
				}
			}
			
			@Override
			public void view(CConnAsyncTask.CQueryResult queryResult)
			{
				super.view(queryResult);
				
				((CBaseActivity)mContext).hideProgress();
				// A non-zero result code or a missing body counts as "no items", and no popup is
				// built.
				if( queryResult.result != 0 || queryResult.data == null ) {
					CDialogUtil.showAlertMsg(mContext, "핫종목 Best 종목이 없습니다.", 0);
					return;
				}
				final List<CEventInfo> arrEvent = new ArrayList<CEventInfo>();
				CTR_QT02 record = (CTR_QT02)queryResult.data;
				// Iterates up to the record's listCnt, not rowList.size(), so the two are expected
				// to agree.
				for( int i=0 ; i<record.listCnt ; i++ )
				{
					CTR_QT02.RowData rowData = record.rowList.get(i);
					arrEvent.add( new CEventInfo(rowData.code, rowData.name) );
				}
				final CSearchBestAdapter adapter = new CSearchBestAdapter(mContext, arrEvent, true, mAvailableCount);

				View contentView = LayoutInflater.from(mContext).inflate(R.layout.ui_search_hot_best_popup, null, false);
				final View progressBar = contentView.findViewById(R.id.progress_bar_layout);
				
				// KOSPI, KOSDAK 선택 버튼
				RadioGroup radioGroup = (RadioGroup)contentView.findViewById(R.id.kospi_kosdak_select);
				radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()	{
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId)
					{
						// The kospi_btn id maps to 1 and any other checked id maps to 2. The
						// popup's list, adapter and inner progress view are handed on so the
						// reload can update them in place.
						int marketType = checkedId==R.id.kospi_btn ? 1 : 2;
						
						getSeachHotBestData(progressBar, arrEvent, adapter, marketType);
					}
				});		
				
				ListView listView = (ListView)contentView.findViewById(R.id.search_result_list);
				listView.setAdapter(adapter);
				
				final TextView resultTextView = (TextView)contentView.findViewById(R.id.search_select_text);
				adapter.setOnEventCheckListener(new CSearchBestAdapter.OnEventCheckListener(){
					@Override
					public void onEventCheck(int checkCount)
					{
						resultTextView.setText(""+checkCount);
					}
				});

				DialogInterface.OnClickListener listener2 = new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int id)
					{
						ArrayList<String> linkCheckList = adapter.getCheckList();
						if( linkCheckList.size() == 0 )
						{
							CDialogUtil.showAlertMsg(mContext, "선택된 종목이 없습니다.", 0);
						}
						else
						{
							addItemDissmiss(dialog, linkCheckList);
						}
					}
				};

				// Checked only after the response arrives, so if another popup opened during the
				// request, this result is dropped.
				if ( mDialog != null && mDialog.isShowing() )	return;

				CCustomDialog customDialog = new CCustomDialog(mContext);
				customDialog.setAutoDismiss(false);
				customDialog.setTitle("핫종목 Best");
				customDialog.setView(contentView);
				customDialog.setPositiveButton("등록", listener2);
				customDialog.setNegativeButton("취소", null);
				customDialog.show();

				mDialog = customDialog;				
			}
		};
		
		CConnAsyncTask task = new CConnAsyncTask();
		task.execute(connectorListener);
	}

	/**
	 * Same flow as showSearchHotBestForAdd, but it uses the "2" request parameter, a different
	 * layout and a different title.
	 */
	@Override
	protected void showSearchInterestBestForAdd()
	{
		if( isShowProgress() )	return;
		showProgress();

		CConnAsyncTask.CConnectorListener connectorListener = new CConnAsyncTask.CConnectorListener()
		{
			
			@Override
			public Object run() throws Exception
			{
				IClientConnector connector = CNetworkManager.getInstance().getConnector();
				try {
					connector.open();
					return connector.sendRecvMsg("QT02", new String[]{"2","1"}).getPacketBody();
				} catch (Exception e) {
					throw e;
				} finally {
					if( connector != null )	connector.close();
				}
			}
			
			@Override
			public void view(CConnAsyncTask.CQueryResult queryResult)
			{
				super.view(queryResult);
				
				((CBaseActivity)mContext).hideProgress();
				if( queryResult.result != 0 || queryResult.data == null ) {
					CDialogUtil.showAlertMsg(mContext, "관심 Best 종목이 없습니다.", 0);
					return;
				}
				final List<CEventInfo> arrEvent = new ArrayList<CEventInfo>();
				CTR_QT02 record = (CTR_QT02)queryResult.data;
				for( int i=0 ; i<record.listCnt ; i++ )
				{
					CTR_QT02.RowData rowData = record.rowList.get(i);
					arrEvent.add( new CEventInfo(rowData.code, rowData.name) );
				}
				final CSearchBestAdapter adapter = new CSearchBestAdapter(mContext, arrEvent, true, mAvailableCount);

				View contentView = LayoutInflater.from(mContext).inflate(R.layout.ui_search_interest_best_popup, null, false);
				final View progressBar = contentView.findViewById(R.id.progress_bar_layout);
				
				// KOSPI, KOSDAK 선택 버튼
				RadioGroup radioGroup = (RadioGroup)contentView.findViewById(R.id.kospi_kosdak_select);
				radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()	{
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId)
					{
						int marketType = checkedId==R.id.kospi_btn ? 1 : 2;
						
						getSeachInterestBestData(progressBar, arrEvent, adapter, marketType);
					}
				});		
				
				ListView listView = (ListView)contentView.findViewById(R.id.search_result_list);
				listView.setAdapter(adapter);
				
				final TextView resultTextView = (TextView)contentView.findViewById(R.id.search_select_text);
				adapter.setOnEventCheckListener(new CSearchBestAdapter.OnEventCheckListener(){
					@Override
					public void onEventCheck(int checkCount)
					{
						resultTextView.setText(""+checkCount);
					}
				});

				DialogInterface.OnClickListener listener2 = new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int id)
					{
						ArrayList<String> linkCheckList = adapter.getCheckList();
						// Unlike the other two popups, this one does not check for an empty list
						// here. addItemDissmiss raises the same alert in that case.
						addItemDissmiss(dialog, linkCheckList);
					}
				};

				if ( mDialog != null && mDialog.isShowing() )	return;

				CCustomDialog customDialog = new CCustomDialog(mContext);
				customDialog.setAutoDismiss(false);
				customDialog.setTitle("관심 Best");
				customDialog.setView(contentView);
				customDialog.setPositiveButton("등록", listener2);
				customDialog.setNegativeButton("취소", null);
				customDialog.show();

				mDialog = customDialog;				
			}
		};
		
		CConnAsyncTask task = new CConnAsyncTask();
		task.execute(connectorListener);
	}

	/**
	 * Turns checked codes into CEventInfo objects with empty names and starts the save. The popup
	 * is dismissed right after addInterest returns, before the background save has finished.
	 */
	private void addItemDissmiss(DialogInterface dialog, ArrayList<String> arrCodeList )
	{
		if( arrCodeList.size() == 0 )
		{
			CDialogUtil.showAlertMsg(mContext, "선택된 종목이 없습니다.", 0);
		}
		else {
			CEventInfo[] arrEvent = new CEventInfo[arrCodeList.size()];
			for( int i=0 ; i<arrEvent.length ; i++ )
				arrEvent[i] = new CEventInfo(arrCodeList.get(i), "");
				
			addInterest(mGroupIdx, arrEvent);
			dialog.dismiss();
		}
	}
	
	/**
	 * Dispatches by view id. Ids other than the add and voice buttons are ignored.
	 */
	View.OnClickListener mClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int id = v.getId();
			if( id == R.id.search_add_btn )
			{
				addItem(v);
			}
			else if( id == R.id.search_voice_btn )
			{
				searchVoice();
			}
		}
	};
	
	AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// The list adapter must supply Cursor rows. Column 1 is read as the code and column 2
			// as the name.
			Cursor cursor = (Cursor)parent.getItemAtPosition(position);
			String code = cursor.getString(1);
			String name = cursor.getString(2);
			
			CEventInfo event = new CEventInfo(code, name);
			// Sets the tapped item as the current event before the lock screen hands off to
			// startTstock.
			CDataManager.getInstance().setEventInfo(event);
			
			try {
				// A failure to record the item as recent is swallowed, so navigation still
				// happens.
				CEventDataManager.addLatelyEvent(mContext, event );
			} catch (Exception e) {}
			
			Bundle bundle = new Bundle();
			bundle.putInt("_intent_one_depth_id", 2000000);
			bundle.putInt("_intent_two_depth_id", 2010000);
			bundle.putInt("_intent_three_depth_id", 2010010);
			
			CLockScreenActivity.startTstock(mContext, bundle);
		}
	};

	/**
	 * 음성검색 시작
	 */
	private void searchVoice()
	{
		// Checks whether any activity can handle the speech recognition intent. It offers the
		// market link when none is found and starts recognition otherwise.
		PackageManager pkgManager = mContext.getPackageManager();
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		List<ResolveInfo> list = pkgManager.queryIntentActivities(intent, 0);  
		if (list == null || list.size() == 0) {
			showVoiceAlertDialog();
		} else {
			startVoiceRecognitionActivity();
		}
	}
	
	private void startVoiceRecognitionActivity()
    {
	    // Launched through the hosting CLockScreenActivity with request code 1021, so the result
	    // is delivered to that activity.
	    Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
	    intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
	    intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "aT stock 검색");

	    ((CLockScreenActivity)mContext).startActivityForResult(intent, 1021);
    }
	
	private void showVoiceAlertDialog() {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				try {
					// Any failure to open the market link is only logged, and the alert has
					// already closed.
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse( "market://search?q=pname:com.google.android.voicesearch.x"));
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					mContext.startActivity(intent);
				} catch(Exception e) {
					CLog.e(TAG, "showAlertDialog", e);
				}
			}
		};
		
		CDialogUtil.showAlertMsg(mContext, "음성검색 설치확인", "음성검색 프로그램이 설치되어 있지 않습니다.\n안드로이드 마켓으로 이동하시겠습니까?", 
				1, listener, null, null);
	}
	
	/**
	 * 선택된 종목들을 관심종목으로 등록
	 * @param v
	 */
	private void addItem(View v)
	{
		// Each child view of mSearchSelectEventLayout is one selected item, with its code stored
		// as the view's tag.
		if( mSearchSelectEventLayout.getChildCount() == 0 ) {
			CDialogUtil.showAlertMsg(mContext, "선택된 종목이 없습니다.", 0);
			return;
		}
		
		//키패드 제거
		if( v != null ) 
		{
			// Hides the soft keyboard before registering, using the clicked view's window token. A
			// null view skips this step.
			InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
		
		CEventInfo[] eventInfos = new CEventInfo[mSearchSelectEventLayout.getChildCount()];
		for( int i=0 ; i<mSearchSelectEventLayout.getChildCount() ; i++ )
		{
			// Each child must carry a non-null tag, otherwise toString() throws.
			String code = mSearchSelectEventLayout.getChildAt(i).getTag().toString();
			eventInfos[i] = new CEventInfo(code, "");
		}
		
		// Always true at this point, since an empty layout already returned above.
		if( eventInfos.length > 0 )
		{
			CToastUtil.showToast(getContext(), "종목 " + eventInfos.length + "개를 등록합니다.", Toast.LENGTH_SHORT);

			addInterest(mGroupIdx, eventInfos);
		}
	}

	/**
	 * save interest
	 * @param groupID
	 * @param eventInfos
	 */
	private void addInterest(final int groupID, CEventInfo[] eventInfos) {
		// Removes duplicate codes and saves the rest to groupID in the background. Callers always
		// pass at least one element, which the index-0 check below relies on.
		List<String> codeList = new ArrayList<String>();
		
		// Only the first element's code is checked for null.
		if( eventInfos[0].code == null ) {
			Toast.makeText(mContext, "eventInfos is null", Toast.LENGTH_SHORT).show();
			return;
		}
		
		for( CEventInfo eventInfo : eventInfos ) {
			String code = eventInfo.code;
			// Keeps the first occurrence of each code, so codes A, B, A become A, B, in that
			// order.
			if ( !codeList.contains(code) ) {
				codeList.add(code);
			}
		}
		// Paired with hideProgress in view() below, which runs once the task reports back.
		showProgress();
		
		final String[] codes = new String[codeList.size()];
		codeList.toArray(codes);
		
		CConnAsyncTask.CConnectorListener connAsyncTaskListener = new CConnAsyncTask.CConnectorListener() {			
			@Override
			public Object run() throws Exception {
				if( codes.length > 0 ) {
					CInterestDataManager.saveInterest(groupID, codes);
				}
				return null;
			}
			
			@Override
			public void view(CConnAsyncTask.CQueryResult queryResult) {
				super.view(queryResult);
				
				((CBaseActivity)mContext).hideProgress();
				
				// On success the lock screen's sub layout is hidden. Otherwise the task's errorStr
				// is shown in an alert.
				if ( queryResult.result == 0 ) {
					((CLockScreenActivity)mContext).hideSubLayout();
				} else {
					CDialogUtil.showAlertMsg(mContext, queryResult.errorStr, 0);
				}
			}
		};
		
		new CConnAsyncTask().execute(connAsyncTaskListener);
	}
	
	
	/**
	 * Logs the request code, result code and intent, then returns false for every request.
	 */
	@Override
    public boolean onLayoutActivityResult(int requestCode, int resultCode, Intent data)
    {
		CLog.i(TAG, "onLayoutActivityResult=" + requestCode + ", resultCode=" + resultCode + ", data=" + data);
		
		return false;
    }
	
}
