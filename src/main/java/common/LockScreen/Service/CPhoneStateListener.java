/*
 * Tracks in one flag whether the phone is ringing or in a call. onCallStateChanged updates the
 * flag, and the shared instance from getInstance lets callers read or override it.
 */
package common.LockScreen.Service;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import common.Util.CLog;

public class CPhoneStateListener extends PhoneStateListener {

	private final static String TAG = CPhoneStateListener.class.getSimpleName();

	private static CPhoneStateListener instance;

	/** 전화 상태 체크 */
	private boolean mIsCallStateRinging;

	public static CPhoneStateListener getInstance() {
		if (instance == null) {
			instance = new CPhoneStateListener();
		}

		return instance;
	}

	// 벨이 울리거나 통화 중이면 true, 대기 상태이면 false
	@Override
	public void onCallStateChanged(int state, String incomingNumber) {

		// Any state other than the three handled here leaves the flag unchanged.
		if (state == TelephonyManager.CALL_STATE_IDLE) {

			mIsCallStateRinging = false;

		}else if(state == TelephonyManager.CALL_STATE_RINGING){

			mIsCallStateRinging = true;

		} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {

			mIsCallStateRinging = true;
		}

		CLog.d(TAG, "onCallStateChanged(): " + state);
	}

	public boolean getCallStateRinging() {
		CLog.d(TAG, "getCallStateRinging(): " + mIsCallStateRinging);
		return mIsCallStateRinging;
	}

	/**
	 * The value set here lasts only until the next call state change overwrites it.
	 */
	public void setCallStateRinging(boolean callStateRinging) {
		mIsCallStateRinging = callStateRinging;

		CLog.d(TAG, "setCallStateRinging(): " + mIsCallStateRinging);
	}

}
