/*
 * A BroadcastReceiver that starts or stops CTStockService in response to broadcasts. It handles
 * package-prefixed start, stop and network-change actions that its static send methods fire at
 * itself, plus the system connectivity-change and boot-completed actions. Action strings are built
 * from the package name on first use and cached in static fields. Network and boot events start
 * the service only when the keyguard is not showing, and network events also need an available
 * network.
 */
package common.UI.Service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import common.UI.CInitManager;
import common.Util.CLog;
import common.Util.KeyGuardUtils;

public class CTStockBroadcastReceiver extends BroadcastReceiver
{
	/**
	 * 로그 태그 
	 */
	private static final String TAG = CTStockBroadcastReceiver.class.getSimpleName();
    
	/**
	 * 서비스 시작 action 
	 */
	private static final String ACTION_START_SERVICE_TAIL = ".Service.Action.START_SERVICE";
	/**
	 * Null until getActionStartService first builds it, then reused for every later call.
	 */
	private static String mActionStartServiceStr;
	
	/**
	 * 서비스 종료 action 
	 */
	private static final String ACTION_STOP_SERVICE_TAIL = ".Service.Action.STOP_SERVICE";
	private static String mActionStopServiceStr;
	
	/**
	 * 네트워크 체인지 action 
	 */
	public static final String NetworkChange = ".Service.Action.NETWORK_CHANGE";
	private static String mNetworkChangeStr;
	
	
	public static final String ACTION_PUSH_DATA = "common.UI.Service.Action.PUSH_DATA";
	public static final String INTENT_PUSH_DATA = "_intent_push_data";
	
	private static String getActionStartService(Context context)
	{
		if(mActionStartServiceStr == null)
		{
			mActionStartServiceStr = context.getPackageName() + ACTION_START_SERVICE_TAIL;
		}
		
		return mActionStartServiceStr;
	}
	
	private static String getActionStopService(Context context)
	{
		if(mActionStopServiceStr == null)
		{
			mActionStopServiceStr = context.getPackageName() + ACTION_STOP_SERVICE_TAIL;
		}
		
		return mActionStopServiceStr;
	}
	
	private static String getActionNetworkChange(Context context)
	{
		if(mNetworkChangeStr == null)
		{
			mNetworkChangeStr = context.getPackageName() + NetworkChange;
		}
		
		return mNetworkChangeStr;
	}
	
	
	public static void sendStartService(Context context)
	{
		// The explicit component means this receiver gets the broadcast even though its action is
		// package-specific.
		Intent intent = new Intent(context, CTStockBroadcastReceiver.class);
		intent.setAction(getActionStartService(context));
		context.sendBroadcast(intent);
	}
	
	public static void sendStopService(Context context)
	{
		Intent intent = new Intent(context, CTStockBroadcastReceiver.class);
		intent.setAction(getActionStopService(context));
		context.sendBroadcast(intent);
	}
	
	public static void sendNetWorkChange(Context context)
	{
		Intent intent = new Intent(context, CTStockBroadcastReceiver.class);
		intent.setAction(getActionNetworkChange(context));
		context.sendBroadcast(intent);
	}

	
	@Override
	public void onReceive(Context context, Intent _intent)
	{
        String action = _intent.getAction();	
        if(CLog.mUseLogSetting)
            CLog.d(TAG, "action=" + action);
        
        // The app's own network action and the system connectivity action take the same path.
        if(getActionNetworkChange(context).equals(action) || "android.net.conn.CONNECTIVITY_CHANGE".equals(action))
        {
        	// 네트워크 사용 가능하고 잠금화면이 아니면 서비스 시작
        	if(CInitManager.availableNetwork(context) && !KeyGuardUtils.isShowKeyguard(context))
        	{
        		startService(context);
        	}
        }
        else if("android.intent.action.BOOT_COMPLETED".equals(action))
        {
        	if(!KeyGuardUtils.isShowKeyguard(context))
        	{
          		startService(context);
        	}
        }
        else if(getActionStartService(context).equals(action))
        {
        	startService(context);
        }
        else if(getActionStopService(context).equals(action))
        {
            stopService(context);
        }
    }
	
	/**
	 * 주식 Service를 시작함
	 */	
	private void startService(Context context)
	{
		Intent intent = new Intent(context, CTStockService.class);
		// From API 26 startForegroundService is used. The service must then call startForeground
		// within the platform's time limit.
		if (Build.VERSION.SDK_INT >= 26) 
		{
			//Service class
			context.startForegroundService(intent);
		} 
		else 
		{
			//Service class
		    context.startService(intent);
		}
	}

	/**
	 * 서비스 종료
	 */	
	private void stopService(Context context)
	{
		Intent intent = new Intent(context, CTStockService.class);

		// Stops the service whichever path started it.
		context.stopService(intent);
	}
}
