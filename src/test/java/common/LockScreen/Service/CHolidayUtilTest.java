package common.LockScreen.Service;

import org.junit.Test;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;

/**
 * The day rules behind the lock screen's market-hours setting (CHolidayUtil): fixed holidays by
 * month and day, the listed lunar and substitute holidays by date, and weekends.
 */
public class CHolidayUtilTest {

	private static boolean check(String rule, String date) throws Exception {
		Method m = CHolidayUtil.class.getDeclaredMethod(rule, String.class);
		m.setAccessible(true);
		return (Boolean) m.invoke(new CHolidayUtil(), date);
	}

	@Test
	public void holidaysAndWeekends() throws Exception {
		assertEquals(true, check("isHolidaySolar", "20261225"));
		assertEquals(true, check("isHolidaySolar", "20270301"));
		assertEquals(false, check("isHolidaySolar", "20261224"));
		assertEquals(true, check("isHolidayLunar", "20210920"));
		assertEquals(false, check("isHolidayLunar", "20220920"));
		assertEquals(true, check("isHolidayExcept", "20201231"));
		// 2026-12-19 is a Saturday, 12-20 a Sunday, 12-18 a Friday, 2027-01-04 a Monday
		assertEquals(true, check("isWeekend", "20261219"));
		assertEquals(true, check("isWeekend", "20261220"));
		assertEquals(false, check("isWeekend", "20261218"));
		assertEquals(false, check("isWeekend", "20270104"));
	}
}
