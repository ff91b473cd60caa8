/*
 * Builds the basic settings screen: it inflates its own layout, may prepend an extra settings view
 * loaded by class name, copies stored preferences into checkboxes and status icons, and reacts to
 * taps on each row. On first attach it runs initView, then loadConfigStatus, then initSetListener;
 * listeners are attached last so that filling the checkboxes from preferences does not write
 * preferences back or show toasts. Every checkbox change goes through setConfigListStatus, which
 * updates the shared CAppInfo, SharedPreferences and side effects such as notifications. Network
 * work (stock list refresh, latest-version lookup, push registration) runs in CConnAsyncTask,
 * whose view() callback updates the UI with the result.
 */
package common.UI.Config;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import common.Data.CAppInfo;
import common.Data.CDataManager;
import common.Data.CPrefManager;
import common.Data.DB.CStockDB;
import common.Data.Network.Res.CTR_CO01;
import common.Data.Network.Res.CTR_QT13;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.CBaseActivity;
import common.UI.CInitManager;
import common.UI.Component.Content.CBaseView;
import common.UI.Component.Content.CErrorView;
import common.UI.Component.News.CSelectPortalDialog;
import common.UI.Menu.CMenuContentsFactory;
import common.UI.Menu.CMenuItemInfo;
import common.UI.Notification.CNotification;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CLog;
import common.Util.CSystemUtil;
import common.Util.CToastUtil;
import common.Util.CViewUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class CMenuConfigBasicLayout extends CBaseView implements CSelectPortalDialog.CSelectPortalDialogListener
{	
	private static final String TAG = CMenuConfigBasicLayout.class.getSimpleName();
	private final Context mContext;
	/**
	 * Holds whichever dialog was opened last (portal choice or stock update confirm), so a second
	 * tap on either row is ignored while one is still showing.
	 */
	private Dialog mDialog;

	private View mMenuConfigAlramLayout;
	private TextView mEventUpdateInfoText;
	private View mSendLogRowLayout;
	
	private View mFastSearchRowLayout;
	private CheckBox mFastSearchOnCheckBox;
	private View mFolderRowLayout;
	private CheckBox mFolderOnCheckBox;	
	private View mPushRowLayout;
	private CheckBox mPushOnCheckBox;
	private View mDisplayRowLayout;
	private CheckBox mDisplayOnCheckBox;
	private View mAlarmOnOffRowLayout;
	private ImageView mAlarmOnOffImageView;
	private View mPortalNewsRowLayout;
	private ImageView mPortalNewsImageView;
	// 종목 업데이트	
	private View mEventUpdateRowLayout;
	// 버전 체크
	private View mVersionStatusRowLayout;
	private TextView mVersionStatusTextView;
	/**
	 * Stays null until the CO01 response arrives; the version row passes it, together with
	 * mDownUrl, to the version check screen as is.
	 */
	private String mRecentVersion;
	private String mDownUrl;
	//설정 항목 식별자
	//빠른검색
	private static final String FAST_SEARCH_CHECK = "6";
	//폴더
	private static final String FOLDER_CHECK = "1";
	//푸시 알림
	private static final String PUSH_NOTICE_CHECK = "7";
	//화면 항상 켜짐
	private static final String DISPLAY_CHECK = "3";
			
	//브리핑기능 사용 여부
	private static final String BRIEFING_CHECK = "4";
	
	//앱 항목
	//푸시 데이터
	private static final String PUSH_CHECK = "2"; 
	
	// 포탈정보
	private static final String PORTAL_NAME_NAVER = "네이버";
	private static final String PORTAL_NAME_DAUM = "다음";
	
	public CMenuConfigBasicLayout(Context context)
	{
		super(context);
		mContext = context;
	}

	public CMenuConfigBasicLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
	}
	
	/**
	 * Each constructor keeps the context because click handlers later cast it to CBaseActivity to
	 * start activities and control progress and screen-on state.
	 */
	public CMenuConfigBasicLayout(Context context, Bundle parameters)
	{
		super(context, parameters);
		mContext = context;
	}

	@Override
	protected void onFirstAttachedToWindow()
	{
		super.onFirstAttachedToWindow();

		// The order matters: views must exist before loadConfigStatus fills them, and listeners
		// are attached only after the initial setChecked calls so those calls do not fire
		// setConfigListStatus.
		initView();
		loadConfigStatus();
		initSetListener();
	}

	private void initView()
	{		
		LayoutInflater inflate = LayoutInflater.from(mContext);
		// Inflated without a parent and then added with MATCH_PARENT params, so this view's own
		// LayoutParams decide the size.
		View containerView = inflate.inflate(R.layout.ui_menu_config_main_layout1, null, false);
		LinearLayout.LayoutParams containerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		addView(containerView, containerParams);

		mMenuConfigAlramLayout = (View)findViewById(R.id.menu_config_alram_layout);
		mFastSearchRowLayout = (View)findViewById(R.id.menu_config_fast_search_setting_layout);
		mFastSearchOnCheckBox = (CheckBox)findViewById(R.id.menu_config_fast_search_on_setting);
		mFolderRowLayout = (View)findViewById(R.id.menu_config_folder_setting_layout);
		mFolderOnCheckBox = (CheckBox)findViewById(R.id.menu_config_folder_on_setting);
		mPushRowLayout = (View)findViewById(R.id.menu_config_push_setting_layout);
		mPushOnCheckBox = (CheckBox)findViewById(R.id.menu_config_push_on_setting);
		mDisplayRowLayout = (View)findViewById(R.id.menu_config_display_setting_layout);
		mDisplayOnCheckBox = (CheckBox)findViewById(R.id.menu_config_display_on_setting);
		mAlarmOnOffRowLayout = (View)findViewById(R.id.menu_config_alarm_setting_layout);
		mAlarmOnOffImageView = (ImageView)findViewById(R.id.menu_config_alarm_img);
		mPortalNewsRowLayout = (View)findViewById(R.id.menu_config_portal_news_setting_layout);
		mPortalNewsImageView = (ImageView)findViewById(R.id.menu_config_portal_img);
		mEventUpdateRowLayout = (View)findViewById(R.id.menu_config_event_update_layout);
		mEventUpdateInfoText = (TextView)findViewById(R.id.event_update_info_text);
		mVersionStatusRowLayout = (View)findViewById(R.id.menu_config_version_info_layout);
		mVersionStatusTextView = (TextView)findViewById(R.id.menu_config_version_status_textview);
		mSendLogRowLayout = (View)findViewById(R.id.menu_config_send_log_layout);
		// The log-sending row is shown only while CLog.mUseLogSetting is on, though its click
		// listener is attached in every case.
		if(CLog.mUseLogSetting)  
		{
			mSendLogRowLayout.setVisibility(View.VISIBLE);
		}
		else
		{
			mSendLogRowLayout.setVisibility(View.GONE);
		}
	
		CMenuItemInfo menuItem = new CMenuItemInfo();
		// The extra settings view is found by a class name built from the app's package; if the
		// factory returns a CErrorView it is skipped and the screen works without it.
		menuItem.loadPath = mContext.getPackageName() + ".UI.Menu.Config.CMenuConfigView";
		CBaseView view = CMenuContentsFactory.loadContentView(mContext, menuItem);
		if(!(view instanceof CErrorView))
		{
			LinearLayout frame = (LinearLayout)findViewById(R.id.menu_config_root_setting_layout);
			// Inserted at index 0, so the loaded view appears above the built-in rows.
			frame.addView(view, 0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}
	
	private void initSetListener()
	{
		mMenuConfigAlramLayout.setOnClickListener(mOnClickListener);
		mFastSearchRowLayout.setOnClickListener(mOnClickListener);
		mFastSearchOnCheckBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
		mFolderRowLayout.setOnClickListener(mOnClickListener);
		mFolderOnCheckBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
		mPushRowLayout.setOnClickListener(mOnClickListener);
		mPushOnCheckBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
		mDisplayRowLayout.setOnClickListener(mOnClickListener);
		mDisplayOnCheckBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
		mAlarmOnOffRowLayout.setOnClickListener(mOnClickListener);
		mPortalNewsRowLayout.setOnClickListener(mOnClickListener);
		mEventUpdateRowLayout.setOnClickListener(mOnClickListener);
		mVersionStatusRowLayout.setOnClickListener(mOnClickListener);
		mSendLogRowLayout.setOnClickListener(mOnClickListener);
	}	
	//설정 항목 클릭시 이벤트 처리
	private View.OnClickListener mOnClickListener = new View.OnClickListener() 
	{
		@Override
		public void onClick(View v) 
		{
			// One listener serves every row; the branch is chosen by the clicked view's id.
			int id = v.getId();
			if(id == R.id.menu_config_alram_layout) 
			{
				// Intent 생성
				Intent intent = new Intent(mContext, CMenuConfigAlarmActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				((CBaseActivity)mContext).startActivity(intent);
			}
			else if(id == R.id.menu_config_fast_search_setting_layout) 
			{
				// Toggling the checkbox here fires mOnCheckedChangeListener, so tapping the row
				// and tapping the box itself take the same path into setConfigListStatus.
				if(mFastSearchOnCheckBox.isChecked()) 
				{
					mFastSearchOnCheckBox.setChecked(false);
				}
				else 
				{
					mFastSearchOnCheckBox.setChecked(true);
				}
			}
			else if(id == R.id.menu_config_folder_setting_layout) 
			{
				if(mFolderOnCheckBox.isChecked()) 
				{
					mFolderOnCheckBox.setChecked(false);
				}
				else 
				{
					mFolderOnCheckBox.setChecked(true);
				}
			}
			else if(id == R.id.menu_config_push_setting_layout) 
			{
				if(mPushOnCheckBox.isChecked()) 
				{
					mPushOnCheckBox.setChecked(false);
				}
				else 
				{
					mPushOnCheckBox.setChecked(true);
				}
			}
			else if(id == R.id.menu_config_display_setting_layout) 
			{
				if(mDisplayOnCheckBox.isChecked()) 
				{
					mDisplayOnCheckBox.setChecked(false);
				}
				else 
				{
					mDisplayOnCheckBox.setChecked(true);
				}
			}
			else if(id == R.id.menu_config_alarm_setting_layout) 
			{
				// Intent 생성
				Intent intent = new Intent(mContext, CMenuConfigAlarmSettingActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				((CBaseActivity)mContext).startActivityForResult(intent, CInitManager.REQUEST_CODE_CONFIG_ALARM);
			}
			else if(id == R.id.menu_config_portal_news_setting_layout) 
			{
				if(mDialog != null && mDialog.isShowing())
					return;
				
				mDialog = new CSelectPortalDialog(getContext(), CMenuConfigBasicLayout.this);
				mDialog.show();
			}
			else if(id == R.id.menu_config_event_update_layout) 
			{
				if(mDialog != null && mDialog.isShowing())
					return;
				
				// The confirm message shows the date from getUpdateDate; the positive listener
				// starts updateBatch and there is no negative action.
				mDialog = CDialogUtil.showAlertMsg(mContext, "종목정보를 업데이트 하시겠습니까?\n\n" + "마지막 업데이트 : " + getUpdateDate(mContext), 1, new DialogInterface.OnClickListener() 
				{
					@Override
					public void onClick(DialogInterface dialog, int which) 
					{
						CToastUtil.showToast(mContext, "종목 업데이트 중입니다.", Toast.LENGTH_LONG);
						updateBatch(mContext);
					}
				}, null, null);
	        }
			else if(id == R.id.menu_config_version_info_layout) 
			{
				Intent intent = new Intent(mContext, CMenuConfigVersionCheckActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// If the CO01 lookup has not finished yet, these extras are null.
				intent.putExtra("_intent_config_recent_version", mRecentVersion);
				intent.putExtra("_intent_config_down_url",mDownUrl);				
				((CBaseActivity)mContext).startActivity(intent);
			}
			else if(id == R.id.menu_config_send_log_layout) 
			{
				// Intent 생성
				Intent intent = new Intent(mContext, CMenuConfigLogActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				((CBaseActivity)mContext).startActivity(intent);

			}
		}
	};
	
	@Override
	public boolean onLayoutActivityResult(int requestCode, int resultCode, Intent data) 
	{
		// Handles only the alarm settings request, and only when it did not return RESULT_OK; it
		// re-reads "_sise_notice_use" and swaps the lamp icon. Every other result is passed to the
		// superclass.
		if(resultCode != Activity.RESULT_OK && requestCode == CInitManager.REQUEST_CODE_CONFIG_ALARM) 
		{
			SharedPreferences prf = CPrefManager.getInstance(mContext).getSharedPreferences();
			boolean isAlarmOn = prf.getBoolean("_sise_notice_use", false);
			if(isAlarmOn) 
			{
				mAlarmOnOffImageView.setImageResource(R.drawable.set_icon_lampon);
			}
			else 
			{
				mAlarmOnOffImageView.setImageResource(R.drawable.set_icon_lampoff);
			}		
			return true;
		}
		
		return super.onLayoutActivityResult(requestCode, resultCode, data);
	}

	public String getUpdateDate(Context context) 
	{
		// Returned unchanged when no stored date exists or reading it fails.
		String str = "업데이트 필요";
		
		CStockDB stockDB = new CStockDB(context);
		try {
			stockDB.open();
			int updateDate = stockDB.getBatchUpdateDate();
			// The stored value packs day-of-year and hour as day*1000+hour; for example 45014
			// splits into day 45 and hour 14.
			if(updateDate > 0) 
			{
				int day = updateDate/1000;
				int hour = updateDate%1000;

				Calendar calendar = Calendar.getInstance();
				// Only the day and hour are set, so the year is the current one; for day 45 this
				// formats as 14 February of the current year.
				calendar.set(Calendar.DAY_OF_YEAR, day);
				calendar.set(Calendar.HOUR_OF_DAY, hour);
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
				str = sdf.format(calendar.getTime());
			}
		}catch (Exception e) {
		}finally {
			stockDB.close();
		}
		
		return str;
	}
	
	private void updateBatch(final Context context) 
	{
		// Progress visibility doubles as a guard against a second update starting while one is
		// running; view() hides it again.
		if(isShowProgress())
		{
			return;
		}
		showProgress();
		CConnAsyncTask.CConnectorListener connectorListener = new CConnAsyncTask.CConnectorListener()
		{
			long trTime;
			long dbTime;
			@ Override
			public Object run() throws Exception 
			{
				CStockDB stockDB = new CStockDB(context);
				try 
				{
					stockDB.open();
					
					stockDB.isNeedBatchUpdate();
					
					long start = System.currentTimeMillis();
					String pdu = "QT13";

					IClientConnector connector = CNetworkManager.getInstance().getConnector();
					CTR_QT13 qt13;
					try
					{
						connector.open();
						// The stock list request uses the connector's long timeout, unlike the
						// version check, which calls sendRecvMsg without a timeout argument.
						qt13 = (CTR_QT13)connector.sendRecvMsg(pdu, null, connector.getLongTimeOut()).getPacketBody();
					}
					finally
					{
						connector.close();
					}
					
					trTime = System.currentTimeMillis() - start;
					if(CLog.mUseLogSetting) 
						CLog.i(TAG, "updateBatch()recv time="+trTime);
					start = System.currentTimeMillis();
					// Old rows are cleared and the new list is inserted inside one transaction
					// (truncateBatch's VACUUM cannot run there).
					stockDB.begin();
					// All existing batch rows are deleted before the new list is added; the delete
					// and the inserts both run inside the transaction begun above.
					stockDB.getDB().delete(CStockDB.TABLE_BATCH, null, null);
					
					// listCnt drives the loop, so it must not exceed the size of rowList or get(i)
					// throws.
					int maxCnt = qt13.listCnt;
					for(int i = 0; i < maxCnt; i ++) 
					{
						stockDB.addBatch(qt13.rowList.get(i));
					}
					stockDB.commit();
					// The date is stamped only after commit, so getUpdateDate reflects a completed
					// update and not a partial one.
					stockDB.updateBatchDate();
					dbTime = System.currentTimeMillis() - start;
					if(CLog.mUseLogSetting) 
						CLog.i(TAG, "updateBatch()db time="+dbTime);
				}
				catch (Exception e) 
				{
					CLog.e(TAG, "updateBatch", e);
					// Logged and rethrown rather than swallowed, so the exception reaches
					// CConnAsyncTask after the finally block closes the database.
					throw e;
				}
				finally
				{
					stockDB.close();
				}
				
				return null;
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult queryResult)
			{
				super.view(queryResult);

				// Progress is hidden first so that the retry path can pass the isShowProgress
				// guard in updateBatch.
				hideProgress();
				if(queryResult.result == 0) 
				{
					// A result of 0 is treated as success: the label is refreshed from the freshly
					// stamped date.
					mEventUpdateInfoText.setText("마지막 업데이트 : " + getUpdateDate(mContext));
					mEventUpdateInfoText.setVisibility(View.VISIBLE);
					CDialogUtil.showAlertMsg(context,"종목 데이터를 업데이트 하였습니다.", 0);
				}
				else 
				{
					CDialogUtil.showAlertMsg(context,"종목 데이터를 업데이트하는 중 장애가 발생하였습니다.\n다시 시도하시겠습니까?", 1, new DialogInterface.OnClickListener() 
					{
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							// Retry calls updateBatch again with the same context, which starts a
							// new task and a new progress indicator.
							updateBatch(context);
						}
					}, null, null);
				}
			}
		};
		
		CConnAsyncTask task  = new CConnAsyncTask();
		task.execute(connectorListener);
	}
	
	private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() 
	{
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
		{
			// 설정이 거부되면 리스너를 잠시 해제하고 체크 상태를 되돌림
			if(setConfigListStatus(buttonView, isChecked, true)) 
			{
				// The listener is removed while the box is set back, otherwise setChecked would
				// call this method again and re-run setConfigListStatus with the reverted value.
				buttonView.setOnCheckedChangeListener(null);
				buttonView.setChecked(!isChecked);
				buttonView.setOnCheckedChangeListener(this);
			}
		}
	};
	
	private void loadConfigStatus() 
	{
		boolean isFastSearchOn = false;
		boolean isFolderOn = false;
		boolean isPushDataOn = false;
		boolean isDisplayOn = false;

		SharedPreferences prf = CPrefManager.getInstance(mContext).getSharedPreferences();
		isFastSearchOn = prf.getBoolean("_use_fast_search", false);
		// Defaults differ by key: folder and push data count as on when never saved, while fast
		// search, screen-on and the alarm count as off.
		isFolderOn = prf.getBoolean("_folder_open", true);
		isPushDataOn = prf.getBoolean("_push_data", true);
		isDisplayOn = prf.getBoolean("_use_wake_on", false);
		boolean isAlarmOn = prf.getBoolean("_sise_notice_use", false);
		
		mFastSearchOnCheckBox.setChecked(isFastSearchOn);
		mFolderOnCheckBox.setChecked(isFolderOn);
		mPushOnCheckBox.setChecked(isPushDataOn);
		mDisplayOnCheckBox.setChecked(isDisplayOn);
		if(isAlarmOn) 
		{
			mAlarmOnOffImageView.setImageResource(R.drawable.set_icon_lampon);
		}
		else 
		{
			mAlarmOnOffImageView.setImageResource(R.drawable.set_icon_lampoff);
		}
		
		// A missing portal type defaults to 2, and type 1 is treated as 2; any type other than 2
		// or 3 leaves portalImage at 0.
		int portalType = prf.getInt("_portal_type", 2);
		if(portalType == 1) 
			portalType = 2;

		int portalImage = 0;
		switch(portalType) 
		{
		case 2 :
			portalImage = R.drawable.set_logo_daum;
			break;
		case 3 :
			portalImage = R.drawable.set_logo_naver;
			break;
		}
		mPortalNewsImageView.setImageResource(portalImage);
		// Reads the database on the calling thread each time the status is loaded.
		mEventUpdateInfoText.setText("마지막 업데이트 : " + getUpdateDate(mContext));
		mEventUpdateInfoText.setVisibility(View.VISIBLE);
		
		//버전 비교
		showVersionCompare();
	}
	
	/**
	 * Returns true only when the change must be undone (the push-notice row blocked by a pending
	 * click or running progress); for all other cases it returns false and the new state stands.
	 * isShowMsg controls the closing toast.
	 */
	private boolean setConfigListStatus(CompoundButton target, boolean isSet, boolean isShowMsg) 
	{
		// Each checkbox's tag must hold one of the id constants as text; a missing tag throws
		// here, and an unknown tag matches no branch.
		String checkId = target.getTag().toString();
		CAppInfo appInfo = CDataManager.getInstance().getAppInfo();
		
		String msg = null;
		String key = null;
		if(FAST_SEARCH_CHECK.equals(checkId)) 
		{
			key = "_use_fast_search";
			appInfo.useFastSearch = isSet;
			if(isSet) 
			{
				msg = "빠른검색 기능을 사용합니다.";
				// The same id, NOTI_FAST_SEARCH_ID, is used to post and to cancel the quick-search
				// notification.
				CNotification.addSearchNotification(mContext, CNotification.NOTI_FAST_SEARCH_ID);
			}
			else 
			{
				msg = "빠른검색 기능을 사용하지 않습니다.";
				CNotification.cancelNotification(mContext, CNotification.NOTI_FAST_SEARCH_ID);
			}
		}
		else if(FOLDER_CHECK.equals(checkId)) 
		{
			key = "_folder_open";
			appInfo.useFolderOpen = isSet;
			if(isSet)
			{
				msg = "관심종목의 종목선택 시, 상세정보를 확인하실 수 있습니다.";
			}
			else 
			{
				msg = "관심종목의 종목선택 시, 호가화면으로 이동합니다.";
			}
		}
		else if(PUSH_CHECK.equals(checkId)) 
		{
			key = "_push_data";
			appInfo.usePushData = isSet;
			if(isSet) 
			{
				msg = "실시간으로 시세를 조회합니다.";
			}
			else 
			{
				msg = "고객 설정에 따라 시세가 수동으로 조회됩니다.";
			}
		}
		else if(PUSH_NOTICE_CHECK.equals(checkId)) 
		{
			final CBaseActivity cbaseActivity = (CBaseActivity)mContext;
			
			// Refuses the change while the click is blocked or a progress indicator is up, and the
			// caller then reverts the checkbox.
			if (CViewUtil.disableClick(target,target) || cbaseActivity.isShowProgress())
				return true;
			
			cbaseActivity.showProgress();
			// The push-notice flag is kept only in CAppInfo; key stays null, so nothing is written
			// to SharedPreferences for this row.
			appInfo.useFcm= isSet;
			if(isSet) 
			{
				msg = "푸시 알림이 전송됩니다.";
			}
			else 
			{
				msg = "푸시 알림이 전송되지 않습니다.";
				// Turning push off suppresses the toast; turning it on still shows the message
				// when isShowMsg is true.
				isShowMsg = false;
			}
			
			// FCM 등록 ID 등록
			CConnAsyncTask.CConnectorListener connectorListener = new CConnAsyncTask.CConnectorListener()
			{
				@ Override
				public Object run() throws Exception
				{
					// Registration runs in the background; the progress shown above is hidden in
					// view() whatever the result.
					return CInitManager.registFcmRegistrationId(mContext);
				}
				
				
				@Override
				public void view(CConnAsyncTask.CQueryResult queryResult)
				{
					super.view(queryResult);
					cbaseActivity.hideProgress();
				}
			};	
			CConnAsyncTask task  = new CConnAsyncTask();
			task.execute(connectorListener);
		}
		else if(DISPLAY_CHECK.equals(checkId)) 
		{
			key = "_use_wake_on";
			appInfo.useWakeOn = isSet;
			if(isSet) 
			{
				msg = "화면이 항상 켜진 상태로 유지됩니다. 충전기를 연결한 상태에서 이용해주세요.";
			}
			else 
			{
				msg = "단말 설정에 따라 화면이 꺼집니다.";
			}
			((CBaseActivity)mContext).setKeepScreenOn(isSet);
		}
		else if(BRIEFING_CHECK.equals(checkId)) 
		{
			key = "_briefing_on";
			appInfo.useBriefing = isSet;
			if(isSet) 
			{
				msg = "브리핑 알림이 설정되었습니다.";
			}
			else 
			{
				msg = "브리핑 알림이 해제되었습니다.";
			}
		}
		
		// Branches that set key persist the new state synchronously with commit.
		if(key != null) 
		{
			SharedPreferences prf = CPrefManager.getInstance(mContext).getSharedPreferences();
			SharedPreferences.Editor edit = prf.edit();
			edit.putBoolean(key, isSet);
			if(BRIEFING_CHECK.equals(checkId))
				edit.remove("_briefing_present_date");
			edit.commit();
		} 
		if(isShowMsg) 
		{
			CToastUtil.showToast(mContext, msg, Toast.LENGTH_SHORT);
		}
		return false;
	}
	
	// 최신버전 체크
	private void showVersionCompare() 
	{
		CConnAsyncTask.CConnectorListener connectorListener = new CConnAsyncTask.CConnectorListener()
		{
			@ Override
			public Object run() throws Exception 
			{
				IClientConnector connector = CNetworkManager.getInstance().getConnector();
				try 
				{
					connector.open();
					return connector.sendRecvMsg("CO01", null).getPacketBody();
				}
				catch (Exception e) 
				{
					CLog.d(TAG, "checkedVersionCheck()", e);
					throw e;
				}
				finally
				{
					connector.close();		
				}
			}
			
			@Override
			public void view(CConnAsyncTask.CQueryResult queryResult)
			{
				super.view(queryResult);

				// The cached version and download URL change only on a successful response with
				// data; a failure leaves the previous values and label untouched.
				if(queryResult.result == 0 && queryResult.data != null) 
				{
					CTR_CO01 co01 = (CTR_CO01)queryResult.data;
					mRecentVersion = co01.version;
					mDownUrl = co01.downUrl;
					changeDisplayedVersion(mRecentVersion);
				}
			}
		};
		
		CConnAsyncTask task  = new CConnAsyncTask(mContext);
		task.execute(connectorListener);
	}
	
	private void changeDisplayedVersion(String network) 
	{
		// Compares the installed versionName with the server version; only the label text changes,
		// nothing is blocked.
		boolean needUpdate = CSystemUtil.isNeedUpdate(CDataManager.getInstance().getAppInfo().versionName, network);
		String msg = "최신버전 이용중";
		if(needUpdate) 
		{
			msg = "업데이트 있음";
		}
		mVersionStatusTextView.setText(msg);
	}

	@Override
	public void selectPortal(int type) 
	{
		// Called back by CSelectPortalDialog with the chosen type; the type is saved even when it
		// is neither 2 nor 3, in which case the image is 0 and the name is null.
		CPrefManager prf = CPrefManager.getInstance(mContext);
		SharedPreferences.Editor edit = prf.getSharedPreferences().edit();
		int portalImage = 0;
		String name = null;
		switch(type) 
		{
			case 2 :
				portalImage = R.drawable.set_logo_daum;
				// The extra syllable is added only for this name, so that the "로" at the start of
				// the toast text reads correctly after it.
				name = PORTAL_NAME_DAUM +"으";
				break;
			case 3 :
				portalImage = R.drawable.set_logo_naver;
				name = PORTAL_NAME_NAVER;
				break;
		}
		edit.putInt("_portal_type", type);
		edit.commit();
		mPortalNewsImageView.setImageResource(portalImage);
		CToastUtil.showToast(mContext, name +"로 포탈뉴스가 설정되었습니다.", Toast.LENGTH_SHORT);
	}
	
	@Override
	public void resumeView() 
	{
		super.resumeView();
	}

	@Override
	public void updateViewFlag(int flag) 
	{
		// The flag is ignored; the version is checked here and again inside loadConfigStatus.
		// Because the listeners are already attached at this point, any checkbox whose stored
		// value differs from its current state fires setConfigListStatus.
		showVersionCompare();
		loadConfigStatus();
	}

}
