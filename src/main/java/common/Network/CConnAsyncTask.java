package common.Network;

import android.content.Context;
import android.os.AsyncTask;

import common.Util.CLog;

import java.util.Hashtable;

/**
 * 서버 요청을 백그라운드에서 실행하고 결과를 UI 스레드의 view() 로 넘긴다.
 * CConnectorListener.run() 이 백그라운드에서 실행되고, 그 결과(또는 오류, 취소)가 CQueryResult 로 view() 에 전달된다.
 * 실행 중인 작업은 runningHashMap 에 있으며, 뒤로가기 시 doCancel() 로 취소된다.
 */
public class CConnAsyncTask extends AsyncTask<CConnAsyncTask.CConnectorListener, Void, CConnAsyncTask.CQueryResult>
{
	private static final String TAG = CConnAsyncTask.class.getSimpleName();

	/** 결과 - 정상 */
	public static final int RESULT_OK = 0;
	/** 결과 - 오류 (errorStr 에 메시지) */
	public static final int RESULT_ERROR = -1;
	/** 결과 - 취소 */
	public static final int RESULT_CANCEL = -2;

	/** 실행 중인 작업 목록 */
	public static final Hashtable<CConnAsyncTask, CConnAsyncTask> runningHashMap = new Hashtable<CConnAsyncTask, CConnAsyncTask>();

	/** 요청 처리 */
	public static abstract class CConnectorListener
	{
		/** 백그라운드에서 실행, 반환값은 CQueryResult.data 가 된다. */
		public abstract Object run() throws Exception;

		/** UI 스레드에서 결과 처리 */
		public void view(CQueryResult queryResult) { }
	}

	/** 요청 결과 */
	public static class CQueryResult
	{
		/** 0 정상, -1 오류, -2 취소 */
		public int result = RESULT_OK;
		/** run() 의 반환값 */
		public Object data = null;
		/** 오류 메시지 */
		public String errorStr = null;
	}

	private Context mContext;
	private CConnectorListener mListener;

	public CConnAsyncTask()
	{
		this(null);
	}

	public CConnAsyncTask(Context context)
	{
		mContext = context;
	}

	@Override
	protected void onPreExecute()
	{
		runningHashMap.put(this, this);
	}

	@Override
	protected CQueryResult doInBackground(CConnectorListener... listeners)
	{
		CQueryResult queryResult = new CQueryResult();
		mListener = (listeners == null || listeners.length == 0) ? null : listeners[0];
		try
		{
			if (mListener != null)	queryResult.data = mListener.run();
		}
		catch (CConnectorCancelException e)
		{
			queryResult.result = RESULT_CANCEL;
			queryResult.errorStr = e.getMessage();
		}
		catch (Exception e)
		{
			if (CLog.mUseLogSetting) CLog.e(TAG, "doInBackground", e);
			queryResult.result = isCancelled() ? RESULT_CANCEL : RESULT_ERROR;
			queryResult.errorStr = e.getMessage();
		}
		return queryResult;
	}

	@Override
	protected void onPostExecute(CQueryResult queryResult)
	{
		runningHashMap.remove(this);
		if (mListener != null)	mListener.view(queryResult);
	}

	@Override
	protected void onCancelled(CQueryResult queryResult)
	{
		runningHashMap.remove(this);
		if (queryResult == null)	queryResult = new CQueryResult();
		queryResult.result = RESULT_CANCEL;
		if (CLog.mUseLogSetting) CLog.d(TAG, "onCancelled");
		if (mListener != null)	mListener.view(queryResult);
	}

	/** 작업 취소 */
	public void doCancel(boolean mayInterruptIfRunning)
	{
		runningHashMap.remove(this);
		cancel(mayInterruptIfRunning);
	}
}
