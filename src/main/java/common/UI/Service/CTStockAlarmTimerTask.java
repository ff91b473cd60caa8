/*
 * A TimerTask that runs one of three checks, chosen by its check type: a market open or close
 * reminder, a price notification for one stored stock code, and a daily holiday query. While the
 * shared holiday flag is set, every run is skipped except the holiday check, which refreshes that
 * flag from a "CO02" server reply. Network calls go through CConnAsyncTask. The listener's run
 * opens a connector, sends one request and returns the packet body, and its view reads the result.
 * Any exception in run() is caught, so an error does not end the Timer thread that runs the other
 * tasks.
 */
package common.UI.Service;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import common.Data.CAppInfo;
import common.Data.CDataManager;
import common.Data.CPrefManager;
import common.Data.Network.Res.CTR_CO02;
import common.Data.Network.Res.CTR_QT11;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.CSocketInfo;
import common.Network.Connector.IClientConnector;
import common.UI.Notification.CNotification;
import common.UI.R;
import common.Util.CFormatUtil;
import common.Util.CLog;

import java.util.Calendar;
import java.util.TimerTask;

public class CTStockAlarmTimerTask extends TimerTask
{
	/**
	 * 로그 태그
	 */
	private static final String TAG = CTStockAlarmTimerTask.class.getSimpleName();

	/**
	 * These hours bound the checks. The open reminder fires only before 9. The close reminder is
	 * dropped only after 15. Price pushes run from 9:00 through 14:59.
	 */
	private static final int MARKET_OPEN_HOUR 	= 9; 	// 시작 시간(장전출발(장시작 전))
	private static final int MARKET_CLOSE_HOUR  = 15; 	// 마감 시간

	/**
	 * 알람 아이콘 리소스 ID
	 */	
	private static final int NOTIFICATION_ICON_RES_ID = R.drawable.notibar_icon36;
	
	/**
	 * 알림 체크 타입 상수
	 */		
	public static final int MARKET_TYPE_NONE 	= -1; // 장이벤트 없음.
	public static final int MARKET_TYPE_BEFORE 	= 101; // 장이벤트 장전출발
	public static final int MARKET_TYPE_AFTER 	= 102; // 장이벤트 장마감

	/**
	 * 체크 타입 상수 정의
	 */	
	public static final int CHECK_TYPE_MARKET_TIME 			= 100; // 장전출발 or 장마감
	public static final int CHECK_TYPE_EVENT_SISE_TIME 		= 200; // 종목 푸시
	public static final int CHECK_TYPE_DAILY_HOLIDAY_CHECK 	= 300; // 휴장일 체크
	
	/**
	 * 현재 체크 타입
	 */
	private int mCheckType;
	
	/**
	 * 현재 체크 분 - 초기값
	 */	
	private int mCheckMinute = 0;
	
	/**
	 * 현재 보여주는 분
	 */		
	private String mDisplayMinute;
	
	/**
	 * 장이벤트 타입(장전출발, 장마감)
	 */	
	private int mMarketType;
	
	/**
	 * Context
	 */
	private Context mContext;
	
	
	/**
	 * Used for the price and holiday checks. mMarketType and mCheckMinute keep their defaults of 0
	 * and mDisplayMinute stays null.
	 */
	public CTStockAlarmTimerTask(Context context, int checkType)
	{
		mContext = context;
		mCheckType = checkType;
	}	
	
	/**
	 * type is the minute past the hour: 45, 50, 55 before the 9:00 open and 15, 20, 25 before the
	 * 15:30 close set the display text; any other value leaves mDisplayMinute null.
	 */
	public CTStockAlarmTimerTask(Context context, int checkType, int marketType, int type)
	{
		mContext = context;
		mCheckType = checkType;
		mMarketType = marketType;
		mCheckMinute = type;
		
		switch(type)
		{
			case 45:
			case 15:
				mDisplayMinute = "15분";
				break;
			case 50:
			case 20:
				mDisplayMinute = "10분";
				break;
			case 55:
			case 25:
				mDisplayMinute = "5분";
				break;
		}
	}	
	
	@Override
	public void run()
	{
		try
		{
			// HOUR_OF_DAY gives 0 to 23, so every comparison below uses the 24-hour clock.
			Calendar c = Calendar.getInstance();
			int curHour = c.get(Calendar.HOUR_OF_DAY);
		
			// The holiday flag stops every check but the daily holiday check itself, which sets it anew.
			if(mCheckType != CHECK_TYPE_DAILY_HOLIDAY_CHECK && CDataManager.getInstance().getAppInfo().isHoliDay)
			{
				return;
			}
			
			Intent notificationIntent = new Intent(Intent.ACTION_VIEW);
			switch(mCheckType)	// 알람의 타입 체크
			{
				// 장전출발 / 장마감 알림
				case CHECK_TYPE_MARKET_TIME:
					// The reminder fires only when the current minute equals mCheckMinute. A task
					// built with 50 and run at 8:50 passes, but a run that slips to 8:51 shows
					// nothing.
					int min = c.get(Calendar.MINUTE);

					// Any market type other than MARKET_TYPE_BEFORE takes the close branch.
					if(mMarketType == MARKET_TYPE_BEFORE)
					{
						// 장전 출발 체크
						if(MARKET_OPEN_HOUR <= curHour)
							return;
					
						// 시간 체크
						if(mCheckMinute != min)
							return;
						
						// With mCheckMinute 50 this builds "장시작 10분 전입니다.". The same text is used
						// as ticker and body.
						String info = "장시작 " + mDisplayMinute + " 전입니다.";
						CNotification.addDefaultNofitication(mContext, notificationIntent, mCheckType, NOTIFICATION_ICON_RES_ID, info, "장시간 알림", info);
					}
					else
					{
						// 장마감 체크 (15시 15~25분)
						if(MARKET_CLOSE_HOUR < curHour)
							return;
					
						// 시간 체크
						if(mCheckMinute != min)
							return;
						
						String info = "장마감 " + mDisplayMinute + " 전입니다.";
						CNotification.addDefaultNofitication(mContext, notificationIntent, mCheckType, NOTIFICATION_ICON_RES_ID, info, "장시간 알림", info);								
					}
					
					break;
					
				// 9시-15시 사이에만 종목 시세 푸시 
				case CHECK_TYPE_EVENT_SISE_TIME:
					// At 15:00 curHour is 15 and the run returns. At 8:59 curHour is 8 and it also
					// returns.
					if ( curHour < MARKET_OPEN_HOUR || MARKET_CLOSE_HOUR <= curHour) // 시작 시간 > 현재 시간 or 마감 시간 <= 현재 시간 
					{
						return ;
					}
					
					SharedPreferences pref = CPrefManager.getInstance(mContext).getSharedPreferences();
					String eventNoticeCode = pref.getString("_sise_event_notice_code", null);
					
					// A missing or empty code makes the run a no-op. No request is sent.
					if(eventNoticeCode != null && eventNoticeCode.length() != 0)
					{
						showEventDataNotification(eventNoticeCode);
					}
					
					break;
					
				// 휴장일 체크
				case CHECK_TYPE_DAILY_HOLIDAY_CHECK:
					getHolidayData();
					
					break;
			}
		}
		catch(Exception e)
		{
		}
	}
	
	/**
	 * 이벤트 종목 데이터를 보여줌
	 */		
	private void showEventDataNotification(final String code)
	{
		CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener()
		{
			@Override
			public Object run()
			throws Exception
			{
				CNetworkManager manager = CNetworkManager.getInstance();
				
				// With no default socket info, the manager's default connector is used. Otherwise
				// a connector is built from the default address and port plus 2001.
				CSocketInfo socketInfo = manager.getDefaultSocketInfo();
				
				IClientConnector connector = null;
				if(socketInfo == null)
				{
					connector = manager.getConnector();
				}
				else
				{
					connector = manager.getConnector(new CSocketInfo(socketInfo.getServerAddress(), socketInfo.getServerPort(), 2001));
				}
				
				try
				{
					// Sends "QT11" with the code as its only field. The exception is logged and
					// rethrown so CConnAsyncTask sees the failure, and finally closes the
					// connector on both paths.
					connector.open();
					
					return connector.sendRecvMsg("QT11", new String[]{code}).getPacketBody();
				}
				catch(Exception e)
				{
					CLog.d(TAG, "showEventDataNotification()", e);
					
					throw e;
				}
				finally
				{
					if(connector != null)
						connector.close();
				}
			}
			
			@Override
			public void view(CConnAsyncTask.CQueryResult result)
			{
				super.view(result);
				
				// A notification appears only for result code 0 with data present. Any failure
				// shows nothing.
				if(result.result == 0  &&  result.data != null)
				{
					CTR_QT11 data = (CTR_QT11)result.data;
					
					String name = data.name;
					String currentPrice = data.currPrice;
					String changePrice = data.change;
					String rate = data.changeRatio;
					
					String direction = "";
					
					// changeType 1 or 2 gives "+" and 4 or 5 gives "-". Any other value, such as
					// 3, leaves the sign empty on both the change and the rate.
					switch(data.changeType)
					{
						case 1:
						case 2:
							direction = "+"; // 상승
							break;
						case 4:
						case 5:
							direction = "-"; // 하락
							break;
					}
					
					Intent notificationIntent = new Intent(Intent.ACTION_VIEW);										
					// For changeType 2 the text reads as name, price, +change, +rate. It serves as
					// both ticker and body, with the name as title and the code passed last.
					CNotification.addEventInfoNofitication(mContext, notificationIntent, mCheckType, NOTIFICATION_ICON_RES_ID, name + " " + CFormatUtil.getLongNumFormat(currentPrice) + " " + direction + CFormatUtil.getLongNumFormat(changePrice) + " " + direction + CFormatUtil.getFloatPerFormat(rate),
						name, name + " " + CFormatUtil.getLongNumFormat(currentPrice) + " " + direction + CFormatUtil.getLongNumFormat(changePrice) + " " + direction + CFormatUtil.getFloatPerFormat(rate), code);
				}
			}
		};
		
		new CConnAsyncTask().execute(new CConnAsyncTask.CConnectorListener[]{listener}); 
	}	

	/**
	 * 휴장일 조회
	 */		
	private void getHolidayData()
	{
		CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener()
		{
			@Override
			public Object run()
			throws Exception
			{
				CNetworkManager manager = CNetworkManager.getInstance();
				
				CSocketInfo socketInfo = manager.getDefaultSocketInfo();
				
				IClientConnector connector = null;
				if(socketInfo == null)
				{
					connector = manager.getConnector();
				}
				else
				{
					connector = manager.getConnector(new CSocketInfo(socketInfo.getServerAddress(), socketInfo.getServerPort(), 2001));
				}
				
				try
				{
					connector.open();
					
					// CO02 takes no fields. The reply's isHoliday value alone sets the shared
					// flag.
					return connector.sendRecvMsg("CO02", null).getPacketBody();
				}
				catch(Exception e)
				{
					CLog.d(TAG, "getHolidayData()", e);
					
					throw e;
				}
				finally
				{
					if(connector != null)
						connector.close();
				}
			}
			
			@Override
			public void view(CConnAsyncTask.CQueryResult result)
			{
				super.view(result);
				
				if(result.result == 0  &&  result.data != null)
				{
					CTR_CO02 data = (CTR_CO02)result.data;
					CAppInfo appInfo = CDataManager.getInstance().getAppInfo();
					
					CLog.d(TAG, "isHoliday:"+data.isHoliday);
					// The flag becomes true only for "Y", and any other value clears it. A failed
					// query leaves it as it was, so the block on the other checks stays or stays
					// lifted.
					appInfo.isHoliDay = data.isHoliday.equals("Y") ? true : false;
				}
			}
		};
		
		new CConnAsyncTask().execute(new CConnAsyncTask.CConnectorListener[]{listener}); 
	}		
}
