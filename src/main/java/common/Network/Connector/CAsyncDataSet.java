package common.Network.Connector;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 비동기 방식시 사용되는 데이터 집합 TR의 보내기 수만큼 생성.
 *
 * 각각의 callback에 timeout 설정을 위해서 schedule을 사용
 *
 * 자식 클래스 참조 : 없음
 *
 */
public final class CAsyncDataSet implements Serializable{
	private static final long serialVersionUID = 5992742051615204084L;

	private static final String TAG = CAsyncDataSet.class.getSimpleName();

	/**
	 * 응답 대기 최대 시간(msec)
	 */
	public static final long READ_TIMEOUT = 15000;

	/**
	 * 응답을 대기 최대 유지시간 : 60초
	 */
	public static final long MAX_ALIVE_TIME = 60000;

	/**
	 * 최대 대기 개수 : 10
	 */
	public static final int MAX_COUNT = 10;

	/**
	 * 비동기 시 전송된 tr의 대기자료 hashtable저장
	 */
	protected final Hashtable<String, IClientAsyncCallback> callbackHash = new Hashtable<String, IClientAsyncCallback>();

	private final Handler mExpireHandler = new Handler(Looper.getMainLooper());

	public CAsyncDataSet(){}

	public void putCallback(String key, IClientAsyncCallback callback) {
		// Sweeping starts only once more than MAX_COUNT (10) callbacks are already held. Entries
		// older than MAX_ALIVE_TIME are dropped silently, with neither onError nor clear().
		if(callbackHash.size()>MAX_COUNT) {
			//메모리 누수를 막기위한 가비지 처리 [공통부]
			long now = System.currentTimeMillis();
			String pool_key = null;
			for(Enumeration<String> keys=callbackHash.keys(); keys.hasMoreElements();) {
				pool_key = keys.nextElement();
				if(isExpired(callbackHash.get(pool_key), now)) {
					// Removing while walking is allowed here because the Enumeration from
					// Hashtable.keys() is not fail-fast.
					callbackHash.remove(pool_key);
				}
			}
		}
		// A callback already registered under the same key is cleared before the new one replaces
		// it.
		IClientAsyncCallback   clientAsyncCallback = callbackHash.remove(key);
		if(clientAsyncCallback!=null) {
			clientAsyncCallback.clear();
		}
		// This put time is what isExpired later measures against.
		callback.putInfo(key, System.currentTimeMillis());
		callbackHash.put(key, callback);
		setSchedule(key, callback);
	}

	// READ_TIMEOUT 이후에도 응답이 없으면 callback을 제거하고 오류 통지
	private void setSchedule(final String key, final IClientAsyncCallback callback) {
		// Each put posts its own timer on the main looper, so onError runs on the main thread. It
		// fires only if the key still holds this callback, so a callback already removed by a response gets
		// no error, and a newer callback put under the same key is left to its own timer.
		mExpireHandler.postDelayed(new Runnable() {
			public void run() {
				IClientAsyncCallback callbackInfo = null;
				synchronized (callbackHash) {
					if(callbackHash.get(key)==callback) {
						callbackInfo = callbackHash.remove(key);
					}
				}
				if(callbackInfo!=null) {
					callbackInfo.onError(getActionID(key), key,
							"\uc11c\ubc84\uc640\uc758 \ud1b5\uc2e0\uc0c1\ud0dc\uac00 \uc6d0\ud65c\ud558\uc9c0 \uc54a\uc2b5\ub2c8\ub2e4. \uc7a0\uc2dc\ud6c4 \uc0ac\uc6a9\ud558\uc138\uc694");
				}
			}
		}, READ_TIMEOUT);
	}

	public boolean isExpired(IClientAsyncCallback callback, long now) {
		// The comparison is strict, so a callback exactly 60000 ms old is not yet expired.
		if( (now-callback.getPutTime())> MAX_ALIVE_TIME ) {//60초 이상 대기
			return true;
		}
		return false;
	}

	/**
	 * The action ID is the first four characters of the key, e.g. "ABCD0001" gives "ABCD". Null,
	 * empty or shorter keys give "".
	 */
	public static String getActionID(String key) {
		if( !TextUtils.isEmpty(key) ) {
			if( key.length()>=4 ) {
				return key.substring(0,4);
			}
		}
		return "";
	}

	public IClientAsyncCallback getCallback(String key) {
		return callbackHash.get(key);
	}

	public IClientAsyncCallback removeCallback(String key) {
		return callbackHash.remove(key);
	}

	public void clear() {
		//Scheduler 회수
		callbackHash.clear();
		// The null token removes every pending timeout posted through this handler.
		mExpireHandler.removeCallbacksAndMessages(null);
	}
}
