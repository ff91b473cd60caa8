/*
 * Caches whether the user is a free user of the paid add-on service, refreshing at most once per
 * calendar day. The single static instance keeps the date of the last successful check and its
 * answer. checkFree answers from these when the stored date is today or later; otherwise it sends
 * an "MY13" request on a CConnAsyncTask and, on success, stores today's date and the flag before
 * reporting. initFree clears the cache so the next check asks the server.
 */
package common.UI.Pay;

import android.content.Context;

import common.Data.Network.Res.CTR_MY13;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.Util.CLog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CPayCache
{
	private static final String TAG = CPayCache.class.getSimpleName();
	
	private static CPayCache _instance = null;
	/**
	 * Created lazily. Only the first caller's context is used, and only for its application
	 * context.
	 */
	public static CPayCache getInstance(Context context)
	{
		if( _instance == null )
			_instance = new CPayCache(context);
		return _instance;
	}

	/*
	 *******************************************************************************************************************
	 * 부가서비스 비용 결제
	 * 
	 *******************************************************************************************************************
	 **/
	private Context mAppContext = null;
	private CPayCache(Context context)
	{
		mAppContext = context.getApplicationContext();
		
		initFree();
	}
	/**
	 * The date as yyyyMMdd digits. Year, month and day run from most to least significant, so a
	 * later day is always a larger integer.
	 */
	private int getCurrDateInt()
	{
		Date currentTime = new Date();
		String currentTimeStr = new SimpleDateFormat("yyyyMMdd").format(currentTime);
		int currentTimeInt = Integer.parseInt(currentTimeStr);
		return currentTimeInt;
	}

	// 자유이용권 사용자 체크
	private int mCheckDate;
	private boolean mIsFreeUser;
	public void initFree()
	{
		CLog.d(TAG, "initFree ");

		// A date of 0 is below any current date integer, so the next checkFree always queries the
		// server.
		mCheckDate = 0;
		mIsFreeUser = false;
	}
	public interface IPayCacheCallBack
	{
		void onVerifiedFreeUser(boolean isFreeUser);
		void onVerifyFailedFreeUser(String errorStr);
	}
	public void checkFree(final Context context, final IPayCacheCallBack callBack)
	{
		CLog.d(TAG, "isFree : 부가서비스 무료 사용자 조회");

		int currDate = getCurrDateInt();
		// On a cache hit the callback runs synchronously in this call; on a miss it runs later
		// from view.
		if( currDate <= mCheckDate )
		{
			CLog.d(TAG, "isFree : 부가서비스 무료 사용자 조회 캐쉬데이터 이용 - " + mIsFreeUser + ", 체크데이트 : " + mCheckDate);
			callBack.onVerifiedFreeUser(mIsFreeUser);
		}
		else
		{
			CLog.d(TAG, "isFree : 부가서비스 무료 사용자 조회 캐쉬데이터 업데이트 조회");
			CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {
				@Override
				public Object run() throws Exception {
					IClientConnector connector = CNetworkManager.getInstance().getConnector();
					try {
						connector.open();
						return connector.sendRecvMsg("MY13", new String[0]).getPacketBody();
					} finally {
						// The connector is closed in finally, so it is released even when open or
						// sendRecvMsg throws.
						if (connector != null) connector.close();
					}
				}

				@Override
				public void view(CConnAsyncTask.CQueryResult result) {
					super.view(result);

					// Only a zero result with data updates the cache. A failure leaves the
					// previous date and flag unchanged, so the next call retries the query.
					if (result.result == 0 && result.data != null) {
						CTR_MY13 my13 = (CTR_MY13) result.data;
						mCheckDate = getCurrDateInt();
						mIsFreeUser = my13.isFreeUser();
						CLog.d(TAG, "isFree : 부가서비스 무료 사용자 조회 캐쉬데이터 업데이트 - " + mIsFreeUser + ", 체크데이트 : " + mCheckDate);
						callBack.onVerifiedFreeUser(mIsFreeUser);
					} else {
						CLog.e(TAG, "isFree : 부가서비스 무료 사용자 조회 캐쉬데이터 업데이트 오류 - " + result.errorStr);
						callBack.onVerifyFailedFreeUser(result.errorStr);
					}
				}
			};
			CConnAsyncTask task = new CConnAsyncTask();
			task.execute(new CConnAsyncTask.CConnectorListener[]{listener});
		}
	}
}
