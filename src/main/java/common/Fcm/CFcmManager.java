/*
 * Keeps the device's Firebase messaging token in the app's shared preferences, tied to the app
 * version it was saved under, and holds push settings and a screen wake lock. registerFcm asks
 * getRegistrationId for the stored token and, when that is empty, starts registerInBackground,
 * whose completion listener saves the new token through storeRegistrationId. getRegistrationId
 * returns that token only while the saved version equals the current one. The instance methods
 * read and write the raw token and two boolean flags in the same preferences, and acquireWakeLock
 * and releaseWakeLock share one static lock.
 */
package common.Fcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.PowerManager;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import common.Data.CDataManager;
import common.Data.CPrefManager;
import common.Util.CLog;
import common.Util.CResUtil;

public class CFcmManager {

	private final static String TAG = CFcmManager.class.getSimpleName();

	private static CFcmManager instance;

	public static CFcmManager getInstance() {
		if (instance == null) {
			instance = new CFcmManager();
		}

		return instance;
	}

	/**
	 * Returns true only when no usable token is stored and the background request was started. It
	 * returns false when a token already exists for this version or when starting the task throws.
	 * True does not mean a token arrived, since the token is saved later in the completion
	 * listener.
	 */
	public static boolean registerFcm(Context context) {
		String fcmRegistrationId = getRegistrationId(context);

		if ((fcmRegistrationId == null) || (fcmRegistrationId.length() == 0)) {
			try {
				registerInBackground(context);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

		} else {
			CLog.d(TAG, "Existing registration ID.");
			return false;
		}

		return true;
	}

	/**
	 * doInBackground only issues the token request and returns true at once. On failure only a
	 * warning is logged and nothing is stored, so a later registerFcm call tries again.
	 */
	private static void registerInBackground(final Context context) {
		new AsyncTask<Void, Integer, Boolean>() {
			@Override
			protected Boolean doInBackground(Void... params) {

				FirebaseInstanceId.getInstance().getInstanceId()
						.addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {

							@Override
							public void onComplete(@NonNull Task<InstanceIdResult> task) {

								if ( ! task.isSuccessful() ) {

									CLog.w(TAG, "getInstanceId failed", task.getException());

									return;
								}

								// Get new Instance ID token
								String token = task.getResult().getToken();

								CFcmManager.storeRegistrationId(context, token);

								CLog.d(TAG, "Device registered, registration ID=" + token);
							}
						});

				return true;
			}

			@Override
			protected void onPostExecute(Boolean status) {

			}
		}.execute(new Void[]{null, null, null});
	}


	/**
	 * Saves the token together with the current app version so that getRegistrationId can reject
	 * it after an update.
	 */
	public static void storeRegistrationId(Context context, String regId) {

		SharedPreferences prefs = CPrefManager.getInstance(context).getSharedPreferences();

		int appVersion = CResUtil.getInt( CDataManager.getInstance().getAppInfo().versionCode );

		CLog.d(TAG, "Saving regId on app version " + appVersion );

		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("_push_fcm_reg_id", regId);
		editor.putInt("_push_fcm_app_version", appVersion);
		editor.apply();
	}


	/**
	 * Returns "" when no token is stored or when the saved version differs from the current one.
	 * For example, a token saved under version 41 reads as empty once the app reports 42.
	 */
	public static String getRegistrationId(Context context) {

		String registerId = "";

		SharedPreferences prefs = CPrefManager.getInstance(context).getSharedPreferences();

		registerId = prefs.getString("_push_fcm_reg_id", "");

		if ((registerId == null) || (registerId.length() == 0)) {
			CLog.d(TAG, "Registration not found.");
			return "";
		}

		// A registration id stored by another app version is treated as missing
		int registeredVersion = prefs.getInt("_push_fcm_app_version", Integer.MIN_VALUE);

		int currentVersion = CResUtil.getInt( CDataManager.getInstance().getAppInfo().versionCode );

		if (registeredVersion != currentVersion) {
			CLog.d(TAG, "App version changed.");
			return "";
		}

		return registerId;
	}

	/**
	 * Writes only the token, not the version key, so getRegistrationId returns it only if
	 * storeRegistrationId saved a matching version earlier.
	 */
	public void setFcmAppRegistredId(Context context, String id) {

		SharedPreferences pref = CPrefManager.getInstance(context).getSharedPreferences();
		SharedPreferences.Editor editor = pref.edit();
		editor.putString("_push_fcm_reg_id", id);
		editor.apply();
	}

	public String getFcmAppRegistredId(Context context) {
		SharedPreferences pref = CPrefManager.getInstance(context).getSharedPreferences();
		return pref.getString("_push_fcm_reg_id", "");
	}

	public void setFcmUsePref(Context context, boolean value) {
		SharedPreferences pref = CPrefManager.getInstance(context).getSharedPreferences();
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("_push_fcm_use", value);
		editor.apply();
	}

	public boolean getFcmUsePref(Context context) {
		SharedPreferences pref = CPrefManager.getInstance(context).getSharedPreferences();
		return pref.getBoolean("_push_fcm_use", false);
	}

	public void setFcmUsePopupPref(Context context, boolean value) {
		SharedPreferences pref = CPrefManager.getInstance(context).getSharedPreferences();
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("_push_fcm_use_popup", value);
		// commit writes synchronously, unlike apply in the other setters, so the value is stored
		// when this returns.
		editor.commit();
	}

	public boolean getFcmUsePopupPref(Context context) {
		SharedPreferences pref = CPrefManager.getInstance(context).getSharedPreferences();
		return pref.getBoolean("_push_fcm_use_popup", true);
	}

	private static PowerManager.WakeLock mWakeLock;

	/**
	 * Creates a new screen-bright lock that turns the screen on when acquired and keeps it lit
	 * briefly after release. The static field is replaced on each call, so releaseWakeLock
	 * releases only the most recent lock.
	 */
	public static void acquireWakeLock(Context context) {
		CLog.i(TAG, "acquireWakeLock : "+mWakeLock);
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, context.getPackageName()+":WAKEUP");
		mWakeLock.acquire();
		CLog.i(TAG, "mWakeLock mWakeLock : "+mWakeLock);
	}


	/**
	 * Clearing the field after release makes a second call do nothing instead of releasing twice.
	 */
	public static void releaseWakeLock() {
		if (mWakeLock != null) {
			mWakeLock.release();
			mWakeLock = null;
		}

		CLog.i(TAG, "mWakeLock : "+mWakeLock);
	}
}
