/*
 * Keeps one shared instance that schedules the app's recurring stock work. A daily holiday check
 * runs on its own Timer. Market open and close reminders and a periodic price-change check run on
 * a Timer taken from CTimerManager. A widget refresh loop runs on a Handler. Each timer job is a
 * CTStockAlarmTimerTask tagged with a check type, and the task decides at run time whether to act.
 * Preferences hold the user's choices as small indexes, which are turned into minutes here before
 * scheduling.
 */
package common.UI.Service;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import common.Data.CPrefManager;
import common.Data.CTimerManager;
import common.UI.Widget.CWidgetManagerForNews;
import common.UI.Widget.CWidgetManagerForNewsFull;
import common.UI.Widget.CWidgetManagerForSise;
import common.UI.Widget.CWidgetManagerForSiseFull;
import common.UI.Widget.CWidgetManagerForSiseThumb;
import common.UI.Widget.CWidgetManagerForTotal;

import java.util.Calendar;
import java.util.Timer;

public class CTStockAlarmManager
{
	private static CTStockAlarmManager instance = null;
	
	private Context mContext;
	private Timer mDailyCheckTimer;
	private Timer mNotificationAlarmTimer;
	
	/**
	 * Creates the instance lazily from the application context. Later calls return the same object
	 * whatever context they pass, except in the case handled next.
	 */
	static public CTStockAlarmManager getInstance(Context context)
	{
		if( instance == null )
		{
			instance = new CTStockAlarmManager(context.getApplicationContext());
		}
		
    	// When the stored context is missing or restricted, the caller's context replaces it.
    	// Later tasks and widget updates then use that context.
    	if(instance.mContext == null || instance.mContext.isRestricted())
		{
    		instance.mContext = context;
		}
        return instance;
	}	
	
	private CTStockAlarmManager(Context context)
	{
		mContext = context;
	}	
	
	/**
	 * 매일 오전 8시 30분부터 하루 간격으로 휴장일 체크
	 */	
	public void setDailyHolidayTimer()
	{
		CTStockAlarmTimerTask timerTask = new CTStockAlarmTimerTask(mContext, CTStockAlarmTimerTask.CHECK_TYPE_DAILY_HOLIDAY_CHECK);
		// The Calendar starts from now, so seconds and milliseconds keep their current values.
		// After 8:30 the first time is in the past and Timer.schedule runs the task at once.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.AM_PM, Calendar.AM);
		calendar.set(Calendar.HOUR, 8);
		calendar.set(Calendar.MINUTE, 30);		
		mDailyCheckTimer = new Timer();
		// The period is 24*60*60*1000 = 86,400,000 ms. schedule is fixed-delay, so a late run
		// pushes every later run back.
		mDailyCheckTimer.schedule(timerTask, calendar.getTime(), 24*60*60*1000);
	}
	 
	/**
	 * 장전출발 / 장마감 알람 및 종목 변동 알람 타이머 설정
	 * 장전출발: 8시 45분 ~ 8시 55분, 장마감: 15시 15분 ~ 15시 25분
	 */		
	public void setNotificationAlarmTimer()
	{
		SharedPreferences pref = CPrefManager.getInstance(mContext).getSharedPreferences();
		
		//장전출발 타입 값 (-1: None, 0: 5분전, 1: 10분전, 2: 15분전)		 
		int beforeNoticeType = pref.getInt("_sise_before_notice_time", -1);
		//장마감 타입 값 (-1: None, 0: 5분전, 1: 10분전, 2: 15분전)
		int afterNoticeType = pref.getInt("_sise_after_notice_time", -1);
		
		// Turns the index into a minute past 8: 0→55 (5 minutes before the 9:00 open), 1→50, 2→45.
		// Any other value, including -1, is left unchanged.
		switch(beforeNoticeType)
		{
			case 0:
				beforeNoticeType = 55;
				break;
			case 1:
				beforeNoticeType = 50;
				break;
			case 2:
				beforeNoticeType = 45;
				break;
		}
				
		// Turns the index into a minute past 15: 0→25, 1→20, 2→15. The task shows these as 5, 10
		// and 15 minutes before close.
		switch(afterNoticeType)
		{
			case 0:
				afterNoticeType = 25;
				break;
			case 1:
				afterNoticeType = 20;
				break;
			case 2:
				afterNoticeType = 15;
				break;
		}		
		
		// The reminders and the price task all go on this timer, and cancelNotificationAlarmTimers
		// cancels this same object.
		mNotificationAlarmTimer = CTimerManager.getInstance().getTimer();
		
		//장전출발 알람
		if (beforeNoticeType != -1)
		{
			Calendar marketCalendar = Calendar.getInstance();
			// Sets today at 8:mm, for example 8:55, with the current seconds. If that time has
			// passed, scheduleAtFixedRate runs the task at once and the task's minute check drops
			// that run. The next run is at the same time tomorrow.
			marketCalendar.set(Calendar.HOUR_OF_DAY, 8);
			marketCalendar.set(Calendar.MINUTE, beforeNoticeType);
			CTStockAlarmTimerTask marketTimerTask = new CTStockAlarmTimerTask(mContext, CTStockAlarmTimerTask.CHECK_TYPE_MARKET_TIME, CTStockAlarmTimerTask.MARKET_TYPE_BEFORE, beforeNoticeType);
			mNotificationAlarmTimer.scheduleAtFixedRate(marketTimerTask, marketCalendar.getTime(), 24*60*60*1000);
		}
		
		//장마감 알람
		if (afterNoticeType != -1)
		{
			Calendar marketCalendar = Calendar.getInstance();
			marketCalendar.set(Calendar.HOUR_OF_DAY, 15);
			marketCalendar.set(Calendar.MINUTE, afterNoticeType);	
			
			CTStockAlarmTimerTask marketTimerTask = new CTStockAlarmTimerTask(mContext, CTStockAlarmTimerTask.CHECK_TYPE_MARKET_TIME, CTStockAlarmTimerTask.MARKET_TYPE_AFTER, afterNoticeType);
			mNotificationAlarmTimer.scheduleAtFixedRate(marketTimerTask, marketCalendar.getTime(), 24*60*60*1000); 
		}		
		
		//종목 변동 알람
		int eventNoticeType = pref.getInt("_sise_event_notice_time", -1);
		// Turns the index into an interval in minutes: 0→5, 1→10, 2→30, 3→60. Other values pass
		// through, so -1 fails the > 0 test below.
		switch(eventNoticeType)
		{
			case 0:
				eventNoticeType = 5;
				break;
			case 1:
				eventNoticeType = 10;
				break;
			case 2:
				eventNoticeType = 30;
				break;
			case 3:
				eventNoticeType = 60;
				break;
		}
		
		String eventNoticeCode = pref.getString("_sise_event_notice_code", null);
		CTStockAlarmTimerTask eventTimerTask = new CTStockAlarmTimerTask(mContext, CTStockAlarmTimerTask.CHECK_TYPE_EVENT_SISE_TIME);
		
		// The price-change task is scheduled only while a stock code and an interval are stored.
		// The task reads the code again on every run.
		if(eventNoticeCode != null && eventNoticeCode.length() != 0 && eventNoticeType > 0)
		{
			// The first delay and the period are the same. Index 1 gives 10*1000*60 = 600,000 ms,
			// so the first run comes 10 minutes after scheduling.
			mNotificationAlarmTimer.scheduleAtFixedRate(eventTimerTask, eventNoticeType*1000*60, eventNoticeType*1000*60);
		}
	} 
	 
	/**
	 * 공휴일 판단타이머 취소
	 */	
	public void cancelDailyCheckTimers()
	{
		// The null check covers a call made before setDailyHolidayTimer. A cancelled Timer takes
		// no new tasks, but setDailyHolidayTimer builds a new one each time.
		if(mDailyCheckTimer != null)
		{
			mDailyCheckTimer.cancel();
			mDailyCheckTimer.purge();
		}
	} 
	
	/**
	 * 알람 타이머 취소
	 */	
	public void cancelNotificationAlarmTimers()
	{
		if(mNotificationAlarmTimer != null)
		{
			mNotificationAlarmTimer.cancel();
			mNotificationAlarmTimer.purge();
		}
	}
	
	/**
	 * 주식 관련 타이머 모두 취소
	 */	
	public void cancelAllTimers()
	{
		cancelDailyCheckTimers();
		cancelNotificationAlarmTimers();
	}
	
	/**
	 * 위젯 alarm
	 */
	private Handler mWidgetHandler = new Handler();
    /**
     * Refreshes all six widget managers with one AppWidgetManager and then reposts itself. This
     * keeps the loop going until stopWidgetAlarm removes the pending post.
     */
    private Runnable mWidgetRunnable = new Runnable () 
    {
        public void run () 
        {
            AppWidgetManager manager = AppWidgetManager.getInstance(mContext);	
            CWidgetManagerForNews.getInstance(mContext).updateActiveAppWidget(manager);
    		CWidgetManagerForNewsFull.getInstance(mContext).updateActiveAppWidget(manager);
    		CWidgetManagerForSise.getInstance(mContext).updateActiveAppWidget(manager);
    		CWidgetManagerForSiseThumb.getInstance(mContext).updateActiveAppWidget(manager);
    		CWidgetManagerForSiseFull.getInstance(mContext).updateActiveAppWidget(manager);
    		CWidgetManagerForTotal.getInstance(mContext).updateActiveAppWidget(manager);
    		
    		runWidgetAlarm();
        }
    }; 
    
    /**
     * Queues the next refresh 6000 ms (6 seconds) ahead on mWidgetHandler. That Handler is bound
     * to the Looper of the thread that built this instance.
     */
    public synchronized void runWidgetAlarm()
    {
    	mWidgetHandler.postDelayed(mWidgetRunnable, 6000);
    }
    
    public synchronized void startWidgetAlarm(boolean isStart)
    {
    	// Stops first so that repeated starts never leave two refresh loops posted at once.
    	stopWidgetAlarm();
    	if(!isStart)
    	{
    		return;
    	}
    	
    	runWidgetAlarm();
    }
    
    public synchronized void stopWidgetAlarm()
    {
    	// A null token removes every pending post and message on this handler, including the
    	// queued widget runnable.
    	mWidgetHandler.removeCallbacksAndMessages(null);
    }
}
