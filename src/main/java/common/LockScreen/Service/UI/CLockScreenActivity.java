/*
 * Runs a lock screen that appears over the keyguard and dismisses it. It shows a clock, a content
 * layout fed by pushed packet data, and a navigation bar over a dim overlay. onCreate builds the
 * views, starts a handler-driven clock loop and registers two local receivers: one stops the clock
 * and network on a finish status, the other forwards push data and screen-on events to the content
 * layout. A settings button or initSearchView slides a sub-layout up; closing it clears that
 * layout and rereads the lock-screen preferences in saveConfig. On stop and destroy,
 * releaseNetwork tears down push and the connector unless a foreground process carries this
 * package's name.
 */
package common.LockScreen.Service.UI;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.Data.CDataManager;
import common.Data.CPrefManager;
import common.Data.Network.CPacketData;
import common.LockScreen.Service.CServiceManager;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.CBaseActivity;
import common.UI.Component.Content.CBaseView;
import common.UI.Config.CMenuConfigLockScreenLayout;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CDisplayManager;
import common.Util.CLog;
import common.Util.CPermissionUtil;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class CLockScreenActivity extends CBaseActivity {


	public static final String INTENT_LOCKSCREEN_BUNDLE = "_intent_lockscreen_bundle";

	public static final String BUNDLE_LOCKSCREEN_INTEREST_VIEW_TYPE = "_bundle_lockscreen_interest_view_type";
	public static final String BUNDLE_LOCKSCREEN_EVENT_INFO = "_bundle_lockscreen_event_info";
	public static final String BUNDLE_LOCKSCREEN_INDUSTRY_CODE = "_bundle_lockscreen_industry_code";
	public static final String BUNDLE_LOCKSCREEN_INDUSTRY_MARKET_TYPE = "_bundle_lockscreen_industry_market_type";
	public static final String BUNDLE_LOCKSCREEN_MENU = "_bundle_lockscreen_menu";


	/**
	 * Boolean extra read by initView; when it is absent it defaults to true, so the content layout
	 * is built with its enter animation.
	 */
	public static final String LOCKSCREEN_SCREEN_OFF = "lockscreen_screen_off";
	/**
	 * Status value sent under the LOCKSCREEN_BROAD key; on it, mReceiver stops the clock and calls
	 * releaseNetwork.
	 */
	public static final int LOCKSCREEN_FINISH = -100;

	/**
	 * Action name built from the app's package name, e.g. com.x gives
	 * com.x.Service.CLockScreenActivity.Broadcast. It is computed once when the class loads, so
	 * CDataManager's app info must be available by then.
	 */
	public static final String LOCKSCREEN_BROAD = getLockBroadName();
	private CLockScreenNavigation mNavigation;
	private LinearLayout mSubLayout;

	/**
	 * Application context set in onCreate; startTstock reads it, so that static method depends on
	 * an instance having been created first.
	 */
	private static Context mContext;

	private TextView mDateText;
	private TextView mTimeText;

	private static final String TAG = "CLockScreenActivity";
	private Button mSettingButton;
	private CBaseView mSubView;
	/**
	 * True while the sub-layout's closing animation runs; onBackPressed ignores the back key then,
	 * so a second hide cannot start mid-animation.
	 */
	private boolean IS_ANIMATING = false;

	private LinearLayout mContentLayout;
	private CLockScreenLayout mBaseContentLayout;

	private final int PERMISSION_REQ_LOCK_SCREEN = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getApplicationContext();
		// Passing 0 for both animations turns off the window transition, so the lock screen
		// appears without sliding in.
		overridePendingTransition(0, 0);

		// show above the keyguard and dismiss it
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
		);

		// The clock starts before initView, but post only queues the runnable on this thread, so
		// mTimeText and mDateText are assigned before it first runs.
		mTimeHandler.post(mClockRunnable);
		initView();

		// mReceiver handles the finish status and mLocalBroadcastReceiver handles push data and
		// screen-on; finishOnDestroy unregisters both.
		registBroadcast();
		registBroadcastReceiver();

		startTStockService();

		loadSettingInfo();

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// Clearing all callbacks first keeps a single clock loop; posting again without it would
		// start a second chain ticking alongside the first.
		mTimeHandler.removeCallbacksAndMessages(null);
		mTimeHandler.post(mClockRunnable);

		if (mBaseContentLayout != null) {
			mBaseContentLayout.updateViewFlag(0);
		}
	}

	private static String getLockBroadName() {
		return CDataManager.getInstance().getAppInfo().packageName + ".Service.CLockScreenActivity.Broadcast";
	}

	private void initView() {
		// initView runs from onCreate and again from saveConfig. Each call inflates a fresh layout
		// and builds a new content layout and navigation view, replacing the previous ones.
		setContentView(R.layout.ui_lockscreen_main_layout);

		mProgressView = findViewById(R.id.progress_bar_layout);
		mTimeText = (TextView) findViewById(R.id.time_text);
		mDateText = (TextView) findViewById(R.id.date_text);

		mSettingButton = (Button) findViewById(R.id.setting_button);

		mSettingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				initConfigView();
			}
		});

		mContentLayout = (LinearLayout) findViewById(R.id.content_layout);

		boolean isShowEnterAnim = getIntent().getBooleanExtra(CLockScreenActivity.LOCKSCREEN_SCREEN_OFF, true);
		mBaseContentLayout = new CLockScreenLayout(this, isShowEnterAnim);
		mContentLayout.addView(mBaseContentLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		LinearLayout dimLayout = (LinearLayout) findViewById(R.id.dim_layout);

		// The dim overlay starts fully transparent and is handed to the navigation view.
		CDisplayManager.setViewAlpha(dimLayout, 0f);
		mNavigation = new CLockScreenNavigation(this, dimLayout);
		LinearLayout navigationLayout = (LinearLayout) findViewById(R.id.lockscreen_navigation_layout);
		navigationLayout.addView(mNavigation, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		checkGuide();

		// The phone-state permission is requested only if it is not held; the answer arrives in
		// onRequestPermissionsResult with PERMISSION_REQ_LOCK_SCREEN.
		boolean hasPermissionPhone = CPermissionUtil.getCheckSelfPermissions(mContext, android.Manifest.permission.READ_PHONE_STATE);

		if (CLog.mUseLogSetting)
			CLog.i(TAG, "doStart().permission=" + hasPermissionPhone);

		if (!hasPermissionPhone) {
			ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_PHONE_STATE}, PERMISSION_REQ_LOCK_SCREEN);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		if (CLog.mUseLogSetting)
			CLog.i(TAG, "onRequestPermissionsResult.requestCode=" + requestCode);

		if (requestCode == PERMISSION_REQ_LOCK_SCREEN) {
			// On a refusal an alert is shown. When it is dismissed, the permission is checked
			// again and the activity finishes only if it is still missing.
			boolean hasGranted = CPermissionUtil.getPermissionsGrantedResult(grantResults);

			if (!hasGranted) {
				CDialogUtil.showAlertMsg(this, "권한설정 후 이용 가능합니다.", 0,
						new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialogInterface) {
								//권한 체크해서 거부될 경우, 앱종료해야 함.
								boolean hasPermissionPhone = CPermissionUtil.getCheckSelfPermissions(mContext, android.Manifest.permission.READ_PHONE_STATE);
								if( hasPermissionPhone == false ) {
									finish();
								}
							}
						});
			}
		}
	}


	/**
	 * Each call adds a new config view to the sub-layout without clearing it; views are removed
	 * only when hideSubLayout's animation ends.
	 */
	private void initConfigView() {
		CBaseView configLayout = new CMenuConfigLockScreenLayout(this);
		mSubLayout = (LinearLayout) findViewById(R.id.lockscreen_sub_layout);
		mSubLayout.addView(configLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mSubView = configLayout;
		((TextView) findViewById(R.id.ui_activity_top_title_textview)).setText("잠금화면 설정");
		((Button) findViewById(R.id.ui_activity_top_title_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSubLayout();
			}
		});

		showSubLayout();
	}

	public void initSearchView(int lockScreenGridType) {

		Intent intent = getIntent();
		// The maximum saved word count comes from the launching intent and is 0 when that extra is
		// absent.
		int nMaxSaveWordCount = intent.getIntExtra("_intent_interest_max", 0);
		int nSearchMode;

		// Grid type 0 opens search mode 1 with the search title; any other value opens mode 2 with
		// the interest-registration title.
		if (lockScreenGridType == 0) {
			nSearchMode = 1;
			((TextView) findViewById(R.id.ui_activity_top_title_textview)).setText("종목검색");
		} else {
			((TextView) findViewById(R.id.ui_activity_top_title_textview)).setText("관심종목 등록");
			nSearchMode = 2;
		}

		mSubLayout = (LinearLayout) findViewById(R.id.lockscreen_sub_layout);

		Bundle param = new Bundle();
		param.putInt("_intent_event_search_type", nSearchMode);
		param.putInt("_intent_interest_max", nMaxSaveWordCount);

		CBaseView configLayout = new CLockScreenSearchLayout(this, param, lockScreenGridType);
		mSubLayout.addView(configLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mSubView = configLayout;
		((Button) findViewById(R.id.ui_activity_top_title_button)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideSubLayout();
			}
		});
		showSubLayout();
	}

	private void showSubLayout() {
		// As the slide-in starts, the content layout's last data is saved to preferences and only
		// then is the sub-layout made visible.
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_bottom);

		anim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
				mBaseContentLayout.saveLastDataToSharedPref();
				mSubLayout.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

		mSubLayout.startAnimation(anim);
	}

	public void hideSubLayout() {
		// Does nothing when no sub-layout has been opened or it is already hidden, so
		// onBackPressed can call it at any time.
		if (mSubLayout != null && mSubLayout.getVisibility() == View.VISIBLE) {
			Animation anim = AnimationUtils.loadAnimation(this, R.anim.slide_in_from_top_bottom);
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					IS_ANIMATING = true;
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Cleanup waits for the slide-out to end. Views are removed, the layout is
					// hidden and mSubView is cleared so onActivityResult stops forwarding. Then
					// saveConfig reapplies the preferences.
					mSubLayout.removeAllViews();
					mSubLayout.setVisibility(View.GONE);
					mSubView = null;
					saveConfig();
					IS_ANIMATING = false;
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			mSubLayout.startAnimation(anim);
		}
	}

	/**
	 * 설정 도움말 표시
	 */
	private void checkGuide() {
		SharedPreferences pref = CPrefManager.getInstance(this).getSharedPreferences();
		// The flag is written before the guide is shown, so the guide appears only on a start
		// where the flag is still unset, even if the user never taps close.
		boolean isGuide = pref.getBoolean("lock_screen_setting_guide_show", false);
		if (!isGuide) {
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("lock_screen_setting_guide_show", true);
			editor.commit();

			String titleString = "<font color=#bb2420>" + getResources().getString(R.string.app_name) + " 잠금화면</font> ";
			String messageString = "<font color=#313131>사용을 중단하려면 아래와 같이 설정을 변경 하시면 됩니다.</font>";

			final RelativeLayout guideLayout = (RelativeLayout) findViewById(R.id.lockscreen_guide_image);
			guideLayout.setVisibility(View.VISIBLE);

			TextView textView1 = (TextView) findViewById(R.id.lockscreen_guide_textview1);
			textView1.setText(Html.fromHtml(titleString + messageString));
			Button closeButton = (Button) findViewById(R.id.lockscreen_guide_close);
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					guideLayout.setVisibility(View.GONE);
				}
			});
		}
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onResume() {
		super.onResume();
		setKeepScreenOn(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		finishOnDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The network check runs on every stop, not only on destroy; releaseNetwork decides
		// whether anything is actually torn down.
		releaseNetwork();
	}

	private void finishOnDestroy() {
		CLog.d(TAG, "finishOnDestroy()");

		mBaseContentLayout.saveLastDataToSharedPref();
		unregistBroadcast();
		unregistBroadcastReceiver();
		// Removing all handler callbacks ends the clock loop, which would otherwise keep reposting
		// itself after the activity is gone.
		mTimeHandler.removeCallbacksAndMessages(null);
		releaseNetwork();
	}

	private void releaseNetwork(){
		// Scans running processes for a foreground one whose name equals this package. Only if
		// none matches are push stopped and the connector destroyed; any exception during teardown
		// is swallowed.
		boolean isAppRunning = false;
		ActivityManager manager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> list = manager.getRunningAppProcesses();
		for (ActivityManager.RunningAppProcessInfo info : list) {
			if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				String pName = info.processName;
				if (pName.equals(mContext.getPackageName())) {
					isAppRunning = true;
				}

				CLog.d("RunningAppProcessInfo=", pName);
			}
		}
		CLog.i(TAG, "appIsRunning=" + isAppRunning);

		if (!isAppRunning) {
			try {
				CNetworkManager networkManager = CNetworkManager.getInstance();
				IClientConnector connector = networkManager.getConnector();
				networkManager.doStopPush();
				connector.destroy();
			} catch (Exception e) {
			}
		}
	}

	private void registBroadcast() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(CLockScreenActivity.LOCKSCREEN_BROAD);

		LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);
	}

	private void unregistBroadcast() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
	}

	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// The status is an int extra keyed by the action name itself, defaulting to 0, which
			// matches no case.
			int status = intent.getIntExtra(CLockScreenActivity.LOCKSCREEN_BROAD, 0);

			switch (status) {
				case LOCKSCREEN_FINISH:
					mTimeHandler.removeCallbacksAndMessages(null);
					releaseNetwork();

				default:
					break;

			}
		}
	};

	/**
	 * 시간 변경
	 */
	private Handler mTimeHandler = new Handler();

	private void setTime(TextView tv) {

		Calendar now = Calendar.getInstance();
		// %tl prints the 12-hour hour without padding and %tM the two-digit minute, so 14:05 shows
		// as 2:05.
		tv.setText(String.format("%tl:%tM", now, now));
	}

	/**
	 * 날자 변경
	 */
	private void setDate(TextView tv) {
		Calendar now = Calendar.getInstance();
		// Month name, unpadded day of month and weekday name, formatted with the Korean locale
		// regardless of the device locale.
		tv.setText(String.format(Locale.KOREA, "%tB%te일 %tA", now, now, now));
	}

	private Runnable mClockRunnable = new Runnable() {

		@Override
		public void run() {
			// The next tick is delayed by 1000 ms minus the time spent updating the texts, e.g. a
			// 30 ms update schedules the next run in 970 ms, keeping ticks near one second apart.
			long beforeTime = System.currentTimeMillis();

			setTime(mTimeText);
			setDate(mDateText);

			long afterTime = System.currentTimeMillis();
			long secDiffTime = (afterTime - beforeTime);
			long diff = 1000 - secDiffTime;

			mTimeHandler.postDelayed(mClockRunnable, diff);
		}
	};

	/**
	 * Resolves the activity class named by the package name plus .UI.CMaster through reflection
	 * and starts it, putting a non-null bundle under menu_bundle, then finishes the caller. The
	 * cast requires context to be a CBaseActivity; any exception is caught and logged.
	 */
	public static void startTstock(Context context, Bundle bundle) {
		try {
			String className = mContext.getPackageName() + ".UI.CMaster";
			Class<?> clazz = Class.forName(className);

			Intent i = new Intent(mContext, clazz);
			if (bundle != null)
				i.putExtra("menu_bundle", bundle);
			// SINGLE_TOP with CLEAR_TOP reuses an existing instance of the target in its task and
			// removes activities above it; NEW_TASK allows the start from any context.
			i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(i);
			((CBaseActivity) context).finish();
		} catch (Exception e) {
			CLog.e("", e.getMessage(), e);
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so back never leaves the lock screen: it is ignored mid-animation
		// and otherwise only closes an open sub-layout.
		if (IS_ANIMATING) {
			return;
		}
		hideSubLayout();
	}

	private void saveConfig() {
		SharedPreferences pref = CPrefManager.getInstance(this).getSharedPreferences();
		// With the lock screen off in preferences the activity finishes. With it on, the activity
		// relaunches itself (reaching onNewIntent) when the market-time restriction is off or the
		// market is open, and in either case the views are rebuilt by initView.
		boolean lockScreen = pref.getBoolean("env_off_lockscreen", false);
		boolean lockScreen_time = pref.getBoolean("env_only_in_market_time", false);
		if (lockScreen) {
			if (!lockScreen_time || (lockScreen_time && CServiceManager.getInMarketTime())) {
				Intent intent = new Intent(this, CLockScreenActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
			initView();

		} else {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		CLog.i(TAG, "onActivityResult=" + requestCode + ", resultCode=" + resultCode + ", data=" + data);
		// Results reach the open sub-view only when the result is OK and a sub-view is present;
		// other results are logged and dropped.
		if (resultCode == RESULT_OK) {
			if (mSubView != null) {
				mSubView.onLayoutActivityResult(requestCode, resultCode, data);
			}
		}
	}


	private void registBroadcastReceiver() {

		try {
			IntentFilter filter = new IntentFilter();
			// LocalBroadcastManager delivers only intents sent through it within this process, so
			// both actions must be sent locally to reach this receiver.
			filter.addAction("common.UI.Service.Action.PUSH_DATA");
			filter.addAction(Intent.ACTION_SCREEN_ON);

			LocalBroadcastManager.getInstance(this).registerReceiver(mLocalBroadcastReceiver, filter);
		} catch (Exception e) {
		}
	}

	private void unregistBroadcastReceiver() {
		try {
			LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalBroadcastReceiver);
		} catch (Exception e) { }
	}

	private BroadcastReceiver mLocalBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			CLog.i(TAG, "mLocalBroadcastReceiver.getAction=" + action);

			if( "common.UI.Service.Action.PUSH_DATA".equals(action)) {

				// Push packets are dropped while the progress view is shown, as are screen-on
				// events below.
				if( isShowProgress() ) return ;

				Parcelable parcelable = intent.getParcelableExtra("_intent_push_data");

				if( parcelable != null ) {
					// The extra is cast to CPacketData, so a parcelable of another type would
					// throw here.
					CPacketData packetData = (CPacketData)parcelable;

					if( mBaseContentLayout != null ) {
						mBaseContentLayout.pushPacketData(packetData);
					}
				}

			} else if(android.content.Intent.ACTION_SCREEN_ON.equals(action)) {

				if( isShowProgress() ) return;
				// Screen-on passes flag 4 to the content layout only when the app info has push
				// data enabled.
				if( CDataManager.getInstance().getAppInfo().usePushData ) {
					if( mBaseContentLayout != null ) {
						mBaseContentLayout.updateViewFlag(4);
					}
				}

			} else if(android.content.Intent.ACTION_SCREEN_OFF.equals(action)) {


			}

		}
	};

	private void loadSettingInfo(){
	}

}
