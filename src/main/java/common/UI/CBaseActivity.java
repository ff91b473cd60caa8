/*
 * Base activity that subclasses extend: it colours the system bars on creation, keeps the screen
 * awake while resumed when the app settings ask for it, and provides a progress overlay with a
 * timeout. Subclasses must assign mProgressView themselves, because every progress method does
 * nothing while it is null. A back-key release while the overlay is visible cancels each network
 * task in CConnAsyncTask's shared running map. It also holds per-activity integer-keyed tags,
 * which are cleared in onDestroy, and starts or stops the stock service and the widget alarm.
 */
package common.UI;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import common.Data.CDataManager;
import common.Network.CConnAsyncTask;
import common.UI.Menu.CMenuItemInfo;
import common.UI.Menu.ISelectMenuListener;
import common.UI.Service.CTStockService;
import common.UI.Service.CTStockServiceReceiver;
import common.Util.CLog;

import java.util.Enumeration;

public abstract class CBaseActivity extends Activity implements ISelectMenuListener {
	public static final String TAG = "CBaseActivity";
	/**
	 * 30000 ms, so 30 seconds: a progress overlay not hidden by then is hidden by
	 * mProgressTimeoutRunnable.
	 */
	private static final long PROGRESS_TIMEOUT = 30000;
	public boolean mIgnoreResume;
	protected final int PERMISSION_REQ_BEFORE_INTRO= 100;
	protected final int PERMISSION_REQ_AFTER_INTRO = 200;

	protected View mProgressView;
	protected boolean mUseFlag;
	protected int mResultCode = Activity.RESULT_CANCELED;	// 기본값 RESULT_CANCELED
	/**
	 * SparseArray maps int keys without boxing them; getTag returns null for a key that was never
	 * set.
	 */
	private final SparseArray<Object> mTagHashMap = new SparseArray<Object>();

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setStatusBarColor(Color.parseColor("#474542"));
        if(CLog.mUseLogSetting) {
            CLog.i(TAG, "onCreate()" + "savedInstanceState=" + savedInstanceState);
        }
		mUseFlag = false;
		mIgnoreResume = false;
	}

	@Override
	protected void onStart() {
		super.onStart();
        if(CLog.mUseLogSetting) {
            CLog.i(TAG, "onStart()");
        }
	}

	@Override
	protected void onRestart() {
		super.onRestart();
        if(CLog.mUseLogSetting) {
            CLog.i(TAG, "onRestart()");
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
        if(CLog.mUseLogSetting) {
            CLog.i(TAG, "onResume()");
        }

		// The screen is kept awake only while resumed; onPause always turns it off, so the setting
		// is re-read on every resume.
		if (CDataManager.getInstance().getAppInfo().useWakeOn) {
			setKeepScreenOn(true);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
        if(CLog.mUseLogSetting) {
            CLog.i(TAG, "onPause()");
        }
		setKeepScreenOn(false);
	}

	@Override
	protected void onStop() {
		super.onStop();
        if(CLog.mUseLogSetting) {
            CLog.i(TAG, "onStop()");
        }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		clearInternalData();
        if(CLog.mUseLogSetting) {
            CLog.i(TAG, "onDestroy()");
        }
	}

	public void setStatusBarColor(int color) {
		//statusBar/NavigationBar 색상을 지정한다
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(color);
			window.setNavigationBarColor(color);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// isShowProgress() ignores clickability, so any visible overlay makes back cancel work. A
		// long press, or back with no overlay, falls through to super.
		if (keyCode == KeyEvent.KEYCODE_BACK && !event.isLongPress() && isShowProgress()) {
			try {
				// An exception here stops the loop, so later tasks are left uncancelled; it is
				// only logged.
				Enumeration<CConnAsyncTask> enumerations = CConnAsyncTask.runningHashMap.elements();
				while (enumerations.hasMoreElements())
				{
					CConnAsyncTask task = enumerations.nextElement();
					task.doCancel(true);
				}
			} catch (Exception e) {
                if(CLog.mUseLogSetting) {
                    CLog.e(TAG, "onKeyUp", e);
                }
			}
			// The overlay is hidden only when entries remain after cancelling; the key is consumed
			// either way.
			if (CConnAsyncTask.runningHashMap.size() > 0) {
				CConnAsyncTask.runningHashMap.clear();
				hideProgress();
			}
			return true;
		}
        // 주의 : 반드시 호출할 것
		return super.onKeyUp(keyCode, event);
	}

	public boolean isUseFlag() {
		return mUseFlag;
	}

	public void setUseFlag(boolean useFlag) {
		this.mUseFlag = useFlag;
	}

	public void hideProgress() {
		if (mProgressView != null) {
			// Removing the pending timeout stops an earlier showProgress's timer from hiding a
			// later overlay.
			mProgressView.removeCallbacks(mProgressTimeoutRunnable);
			mProgressView.setVisibility(View.GONE);
			mProgressView.setClickable(true);
		}
	}

	public void showProgress(boolean isClickable) {
		if (mProgressView != null) {
			mProgressView.setClickable(isClickable);
			mProgressView.setVisibility(View.VISIBLE);
			// Each call posts another timeout. hideProgress removes them, and so does any later
			// hideProgress call.
			mProgressView.postDelayed(mProgressTimeoutRunnable, PROGRESS_TIMEOUT);
		}
	}

	public void showProgress() {
		showProgress(true);
	}

    public boolean isShowProgress() {
        return isShowProgress(false /* isClickable */);
    }

	/**
	 * With isClickable true the overlay must also be clickable. For example, visible and
	 * non-clickable gives true for isShowProgress(false) but false for isShowProgress(true).
	 */
	public boolean isShowProgress(boolean isClickable) {
		boolean isShow = false;
		if (mProgressView != null && (mProgressView.getVisibility() == View.VISIBLE) && (!isClickable || mProgressView.isClickable())) {
			isShow = true;
		}
		return isShow;
	}

	private Runnable mProgressTimeoutRunnable = new Runnable() {
		@Override
		public void run() {
            if(CLog.mUseLogSetting) {
                CLog.w(TAG, "mProgressTimeoutRunnable timeout occur!");
            }
			// This restores the same state as hideProgress (GONE and clickable), so the next
			// showProgress starts clean.
			if (mProgressView != null) {
				mProgressView.setVisibility(View.GONE);
				mProgressView.setClickable(true);
			}
		}
	};

	public void setKeepScreenOn(boolean isKeep) {
		Window win = getWindow();
		View decorView = win.getDecorView();
		decorView.setKeepScreenOn(isKeep);
	}

	/**
	 * Recording the code lets subclasses read the last result they set, which starts as
	 * RESULT_CANCELED.
	 */
	protected void setActivityResult(int resultCode) {
		super.setResult(resultCode);
		mResultCode = resultCode;
	}

	protected void setActivityResult(int resultCode, Intent data) {
		super.setResult(resultCode, data);
		mResultCode = resultCode;
	}
	
	public void startTStockService() {
		// 서비스 실행
		Intent intent = new Intent(this, CTStockService.class);
		// From API 26 a background start must use startForegroundService, and the service must
		// then call startForeground soon after.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
			startForegroundService(intent);
		} else {
			startService(intent);
		}
	}
	
	public void stopTStockService() {
		Intent intent = new Intent(this, CTStockService.class);
		stopService(intent);
	}
	
	public void startWidget() {
		CTStockServiceReceiver.sendStartAlarm(this);
	}
	
	public void stopWidget() {
		CTStockServiceReceiver.sendStopAlarm(this);
	}

	private void clearInternalData() {
		mTagHashMap.clear();
	}

	public Object getTag(int key) {
		return mTagHashMap.get(key);
	}

	public void setTag(int key, Object value) {
		mTagHashMap.put(key, value);
	}

    /**
     * The menu hooks below are empty defaults that subclasses override; getCurrentMenuItemInfo
     * returns null until then.
     */
    @Override
    public void doSelectMenu(Bundle info) {}
    /**
     * 메뉴 선택 처리용 (하위 클래스에서 구현한다).
     *
     * @param info
     *            선택된 메뉴 정보
     * @param isTab
     *            탭 여부
     */
    public void doSelectMenu(Bundle info, boolean isTab) {}

    @Override
    public void setMenuSelect(int idx) {}
    @Override
    public CMenuItemInfo getCurrentMenuItemInfo() {
        return null;
    }

    public void onScreenOn() {}
    public void onScreenOff() {}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(CLog.mUseLogSetting) {
            CLog.i(TAG, "onLayoutRequestPermissionsResult." + TAG);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
