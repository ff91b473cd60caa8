/*
 * Runs a periodic keep-alive for one client connector on a java.util.Timer. startKeepAliveTimer
 * resets the timestamps, replaces any running timer and schedules a task that calls the
 * connector's sendKeepAlive once the last send is at least ten seconds old. After three failed
 * sends in a row, the task tears down every connector through the CNetworkManager singleton. The
 * timestamps are shared between callers and the timer thread, and setLastTime or
 * stopKeepAliveTimer push the next send back by resetting them.
 */
package common.Network;

import common.Network.Connector.IClientConnector;
import common.Util.CLog;

import java.util.Timer;
import java.util.TimerTask;

public class CKeepAlive
{
	private static final String TAG = CKeepAlive.class.getSimpleName();

	private Timer mKeepAliveTimer = null;
	
	/**
	 * mLastTime is only read for the debug log here; mAliveLastTime is what gates the sends.
	 */
	private long mLastTime = 0;
	private long mAliveLastTime = 0;

	public static final int SEND_FAIL_MAX_COUNT = 3;
	
	public static final long KEEP_CHECK_ALIVE_TIME = 10000;
	public static final long KEEP_CHECK_INTERVAL = 5000;
	
	/**
	 * 1000 * 60 * 120 = 7,200,000 ms, which is two hours.
	 */
	public static final long EXPIRE_ALIVE_TIME = (1000 * 60 * 120);

	private CKeepAlive()
	{
	}

	public static CKeepAlive newInstance()
	{
		CKeepAlive keepalive = new CKeepAlive();
		return keepalive;
	}

	public void setLastTime()
	{
		mLastTime = System.currentTimeMillis();
		mAliveLastTime = mLastTime;
	}

	public void startKeepAliveTimer(final IClientConnector connector)
	{
		setLastTime();
		if(CLog.mUseLogSetting)
			CLog.d(TAG, "startKeepAliveTimer");
		TimerTask task = new TimerTask()
		{
			private int failCount = 0;
			
			@Override
			public void run()
			{
				long nowTime = System.currentTimeMillis();
				long recentTime = (nowTime - mLastTime);
				long recentAliveTime = (nowTime - mAliveLastTime);
				if(CLog.mUseLogSetting)
					CLog.d(TAG, "recentTime=" + recentTime + ", recentAliveTime=" + recentAliveTime);
				
				if (recentAliveTime >= KEEP_CHECK_ALIVE_TIME)
				{
					try
					{
						// Stamped before sending, so a failed send also waits the full ten seconds
						// before the next try; with 5 s ticks, three failures span about 20 s.
						mAliveLastTime = System.currentTimeMillis();
						sendKeepAlive(connector);
						failCount = 0;
					}
					catch (Exception e)
					{
						failCount++;
						
						CLog.w(TAG, "sendKeepAlive", e);
					}
				}
				
				if (failCount >= SEND_FAIL_MAX_COUNT)
				{
					CNetworkManager.getInstance().destroy();
					return;
				}
			}
		};
		
		// Cancels any previous timer so that only one task sends keep-alives for this instance.
		if (mKeepAliveTimer != null)
		{
			stopKeepAliveTimer();
		}
		mKeepAliveTimer = new Timer();
		//시작 5초후 부터 5초마다 타이머 작동 
		mKeepAliveTimer.scheduleAtFixedRate(task, KEEP_CHECK_INTERVAL, KEEP_CHECK_INTERVAL);
	}

	private final void sendKeepAlive(IClientConnector connector) throws Exception
	{
		if(CLog.mUseLogSetting)
		{
			CLog.d(TAG, "sendKeepAlive");
		}
		connector.sendKeepAlive();
	}

	public final void stopKeepAliveTimer()
	{
		setLastTime();
		if(CLog.mUseLogSetting)
			CLog.d(TAG, "stopKeepAliveTimer");
		if (mKeepAliveTimer != null)
		{
			try
			{
				mKeepAliveTimer.cancel();
				mKeepAliveTimer.purge();
			}
			catch (Exception e)
			{
			}
			mKeepAliveTimer = null;
		}
	}
}
