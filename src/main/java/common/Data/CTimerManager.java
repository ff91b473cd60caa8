package common.Data;

import java.util.Timer;

/**
 * 알람용 Timer 제공. 받은 쪽이 cancel() 한 Timer 는 다시 쓸 수 없으므로 부를 때마다 새 Timer 를 준다.
 */
public class CTimerManager
{
	private static CTimerManager instance = null;

	public static synchronized CTimerManager getInstance()
	{
		if (instance == null)	instance = new CTimerManager();
		return instance;
	}

	/** 새 Timer (데몬 스레드) */
	public Timer getTimer()
	{
		return new Timer("CTimerManager", true);
	}
}
