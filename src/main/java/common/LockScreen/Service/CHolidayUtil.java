package common.LockScreen.Service;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Decides whether today is a fixed solar holiday, a listed lunar or substitute holiday, or a
 * weekend, using the device's default time zone.
 */
public class CHolidayUtil {
    private Calendar mCal;
    private String[] mSolarArr, mLunarArr, mExceptArr;

    public CHolidayUtil() {
        mCal = Calendar.getInstance();

        // 양력 공휴일 (월일 형식) - 고정된 공휴일
        mSolarArr = new String[]{"0101", "0301", "0501", "0505", "0606", "0815", "1003", "1009", "1225", "1231"};

        /* 음력 공휴일 (년월일 형식)
            - 음력 기준 공휴일로 매년 양력 날짜가 달라질 수 있음
            - 2021년 12월 31일까지만 등록되어 있음 */
        mLunarArr = new String[]{
                "20170127", "20170130", "20170503", "20171004", "20171005", "20171006",
                "20180215", "20180216", "20180507", "20180522", "20180613", "20180924", "20180925", "20180926",
                "20190204", "20190205", "20190206", "20190506", "20190912", "20190913",
                "20200124", "20200127", "20200430", "20200930", "20201001", "20201002",
                "20210211", "20210212", "20210519", "20210920", "20210921", "20210922"
        };

        // 임시 공휴일 (년월일 형식)
        mExceptArr = new String[]{
                "20140604", "20160413", "20161230", "20170509", "20171229",
                "20191231", "20201231", "20211231"
        };
    }

    /**
     * 양력 공휴일 판별
     * - 월일(MMdd) 형식의 배열로 판별
     *
     * @param inputDate 비교 날짜 (형식: YYYYMMDD), 입력값이 없는 경우 현재 기기 날짜로 비교
     */
    private boolean isHolidaySolar(String inputDate) {
        // 파라미터가 없는 경우 현재 날짜로 확인 - MMdd (0815, 1225 등)
        String inputMMdd = inputDate != null && inputDate.length() <= 8 ? inputDate.substring(4) : new SimpleDateFormat("MMdd").format(mCal.getTime());

        // 양력 공휴일에 해당하는지 확인
        for (String compareDate : mSolarArr)
            if (inputMMdd.equals(compareDate)) return true;

        return false;
    }

    /**
     * 음력 공휴일 판별
     * - 년월일(YYYYMMDD) 형식의 배열로 판별
     *
     * @param inputDate 비교 날짜 (형식: YYYYMMDD)
     */
    private boolean isHolidayLunar(String inputDate) {
        // 음력 공휴일에 해당하는지 확인
        for (String compareDate : mLunarArr)
            if (inputDate.equals(compareDate)) return true;

        return false;
    }

    /**
     * 임시 공휴일 판별
     * - 년월일(YYYYMMDD) 형식의 배열로 판별
     *
     * @param inputDate 비교 날짜 (형식: YYYYMMDD)
     */
    private boolean isHolidayExcept(String inputDate) {
        // 임시 공휴일에 해당하는지 확인
        for (String compareDate : mExceptArr)
            if (inputDate.equals(compareDate)) return true;

        return false;
    }

    /**
     * 주말 판별 (일요일과 토요일)
     *
     * @param inputDate 비교 날짜 (형식: YYYYMMDD)
     */
    private boolean isWeekend(String inputDate) {

        // Calendar months are 0-based, so "20190315" sets MONTH to 2. This overwrites the date
        // held in mCal.
        mCal.set(Calendar.YEAR, Integer.parseInt(inputDate.substring(0, 4)));
        mCal.set(Calendar.MONTH, Integer.parseInt(inputDate.substring(4, 6)) - 1);
        mCal.set(Calendar.DAY_OF_MONTH, Integer.parseInt(inputDate.substring(6)));

        // Calendat.DAY_OF_WEEK 값이 일요일(1)이거나 토요일(7)인지 여부
        return mCal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY || mCal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY;
    }

    /**
     * 금일 공휴일 여부 판별
     */
    public boolean getIsHoliday() {
        // The date comes from the device's default time zone, while getInMarketTime reads the hour
        // in Asia/Seoul.
        mCal.setTime(new Date(System.currentTimeMillis())); // 현재 날짜/시간 설정
        String nowDate = new SimpleDateFormat("yyyyMMdd").format(mCal.getTime()); // 현재 일시(YYYYMMDD)

        // The chain yields true as soon as one check matches, and false otherwise. A matching
        // check runs twice. The lunar and substitute lists hold exact dates, so days beyond the
        // last listed one match only as fixed holidays or weekends.
        return isHolidaySolar(nowDate) ? isHolidaySolar(nowDate) :  // 양력 공휴일 여부 (기본, 매년 동일)
                isHolidayLunar(nowDate) ? isHolidayLunar(nowDate) :  // 음력 공휴일 여부 (매년 날짜 다름)
                        isHolidayExcept(nowDate) ? isHolidayExcept(nowDate) :  // 임시 공휴일 여부
                                isWeekend(nowDate) ? isWeekend(nowDate) : false;   // 토/일요일 포함 여부
    }
}
