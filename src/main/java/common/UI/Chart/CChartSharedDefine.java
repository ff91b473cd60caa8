package common.UI.Chart;

import android.content.Context;
import android.content.SharedPreferences;

import common.Data.CPrefManager;
import common.Util.CLog;

import java.util.Arrays;

/**
 * 차트 설정을 저장하기 위한 Shared preference 처리 Class
 */
public class CChartSharedDefine {
    /** log tag */
    private static final String TAG = "CChartSharedDefine";

    /** 지표선택 : MA,BB,EN */
    public static final String PI_SELECTION = "pi_selection";
    /** AK bar 개수 */
    public static final String AK_COUNT = "ak_count";
    /** AK 이동평균선 색상 */
    public static final String AK_COLOR = "ak_color";
    /** BB 조건 */
    public static final String BB_CONDITION = "bb_condition";
    /** BB 상단밴드 색상 */
    public static final String BB_UPPER_COLOR = "bb_upper_color";
    /** BB 하단밴드 색상  */
    public static final String BB_LOWER_COLOR = "bb_lower_color";
    /** BB 중간밴드 색상  */
    public static final String BB_STAY_COLOR = "bb_stay_color";
    /** EV 조건 */
    public static final String EV_CONDITION = "ev_condition";
    /** EN 상단밴드 색상 */
    public static final String EV_UPPER_COLOR = "ev_upper_color";
    /** EN 하단밴드 색상 */
    public static final String EV_LOWER_COLOR = "ev_lower_color";
    /** EN 중간밴드 색상 */
    public static final String EV_STAY_COLOR = "ev_stay_color";
    /** 이동평균선 타입 */
    public static final String SE_SELECTION = "se_selection";
    /** ma5 사용 여부 */
    public static final String MA5 = "ma5";
    /** ma20 사용 여부 */
    public static final String MA20 = "ma20";
    /** ma60 사용 여부 */
    public static final String MA60 = "ma60";
    /** ma5 선 색상 */
    public static final String MA5_COLOR = "ma5_color";
    /** ma20 선 색상 */
    public static final String MA20_COLOR = "ma20_color";
    /** ma60 선 색상 */
    public static final String MA60_COLOR = "ma60_color";
    /** 이동평균선 기준 조건 */
    public static final String MA_CONDITION = "ma_condition";
    /** ma line의 thickness */
    public static final String MA_LINE_SIZE = "ma_line_size";
    /** 캔들 최소 Size */
    public static final String CANDLE_MIN_SIZE = "candle_min_size";
    /** 캔들 상승분 색상 */
    public static final String CANDLE_UPPER_COLOR = "candle_upper_color";
    /** 캔들 하락분 색상 */
    public static final String CANDLE_LOWER_COLOR = "candle_lower_color";
    /** 캔들 등락분 색상 */
    public static final String CANDLE_STAY_COLOR = "candle_stay_color";

    /**
     * 차트 설정값을 Shared preference 로부터 읽어옴
     * @param context 컨텍스트
     * @param chartView 차트 VIEW
     */
    public static void setChartSetting(Context context, CChartView chartView) {
        // Every key read here falls back to its default when absent, so a fresh install and the
        // state right after clearChartSetting give the same chart: selection 0, AK count 6,
        // conditions 1, all three MA lines on, line size 2 and candle minimum size 7.
        SharedPreferences sharedPreferences = CPrefManager.getInstance(context).getSharedPreferences();
        // Each key must be read with the type it was saved with, because SharedPreferences throws
        // ClassCastException on a type mismatch. The save methods below store these int keys only
        // through putInt.
        int piSelection = sharedPreferences.getInt(PI_SELECTION, 0);
        // The default of 6 matches the default named on saveAKCountSetting.
        int akCount = sharedPreferences.getInt(AK_COUNT, 6);
        int akColor = sharedPreferences.getInt(AK_COLOR, CChartView.DEFAULT_AK_COLOR);
        // The BB, EV and MA conditions all default to 1, which getMACalcValue maps to the close
        // price. A value outside 1 to 4 makes every average come out 0.
        int bbCondition = sharedPreferences.getInt(BB_CONDITION, 1);
        int bbUpperColor = sharedPreferences.getInt(BB_UPPER_COLOR, CChartView.DEFAULT_UPPER_BB_COLOR);
        int bbLowerColor = sharedPreferences.getInt(BB_LOWER_COLOR, CChartView.DEFAULT_LOWER_BB_COLOR);
        int bbStayColor  = sharedPreferences.getInt(BB_STAY_COLOR, CChartView.DEFAULT_STAY_BB_COLOR);
        int evCondition = sharedPreferences.getInt(EV_CONDITION, 1);
        int evUpperColor = sharedPreferences.getInt(EV_UPPER_COLOR, CChartView.DEFAULT_UPPER_EV_COLOR);
        int evLowerColor = sharedPreferences.getInt(EV_LOWER_COLOR, CChartView.DEFAULT_LOWER_EV_COLOR);
        int evSameColor  = sharedPreferences.getInt(EV_STAY_COLOR, CChartView.DEFAULT_STAY_EV_COLOR);
        int seSelection = sharedPreferences.getInt(SE_SELECTION, 1);
        // The index order is fixed: 0 is MA5, 1 is MA20 and 2 is MA60. saveMaSetting writes in
        // this order and setChartMASetting receives it.
        boolean maArray[] = new boolean[3];
        maArray[0] = sharedPreferences.getBoolean(MA5, true);
        maArray[1] = sharedPreferences.getBoolean(MA20, true);
        maArray[2] = sharedPreferences.getBoolean(MA60, true);
        int conditionMA = sharedPreferences.getInt(MA_CONDITION, 1);
        int maLineSize = sharedPreferences.getInt(MA_LINE_SIZE, 2);
        int ma5Color = sharedPreferences.getInt(MA5_COLOR, CChartView.DEFAULT_MA5_COLOR);
        int ma20Color = sharedPreferences.getInt(MA20_COLOR, CChartView.DEFAULT_MA20_COLOR);
        int ma60Color = sharedPreferences.getInt(MA60_COLOR, CChartView.DEFAULT_MA60_COLOR);
        // This value is stored under CANDLE_MIN_SIZE but applied through setCandleSize, so both
        // names refer to the same value.
        int candleMinSize = sharedPreferences.getInt(CANDLE_MIN_SIZE, 7);
        int candleUpperColor = sharedPreferences.getInt(CANDLE_UPPER_COLOR, CChartView.DEFAULT_UPPER_CANDLE_COLOR);
        int candleLowerColor = sharedPreferences.getInt(CANDLE_LOWER_COLOR, CChartView.DEFAULT_LOWER_CANDLE_COLOR);
        int candleStayColor = sharedPreferences.getInt(CANDLE_STAY_COLOR, CChartView.DEFAULT_STAY_CANDLE_COLOR);

        // These log lines run on every call and print every stored value before any of them
        // reaches the view.
        CLog.d(TAG, "piSelection=" + piSelection);
        CLog.d(TAG, "akCount=" + akCount);
        CLog.d(TAG, "akColor=" + akColor);
        CLog.d(TAG, "bbCondition=" + bbCondition);
        CLog.d(TAG, "bbUpperColor=" + bbUpperColor);
        CLog.d(TAG, "bbLowerColor=" + bbLowerColor);
        CLog.d(TAG, "bbSameColor=" + bbStayColor);
        CLog.d(TAG, "evCondition=" + evCondition);
        CLog.d(TAG, "evUpperColor=" + evUpperColor);
        CLog.d(TAG, "evLowerColor=" + evLowerColor);
        CLog.d(TAG, "evSameColor=" + evSameColor);
        CLog.d(TAG, "seSelection=" + seSelection);
        CLog.d(TAG, "maArray=" + Arrays.toString(maArray));
        CLog.d(TAG, "maLineSize=" + maLineSize);
        CLog.d(TAG, "conditionMA=" + conditionMA);
        CLog.d(TAG, "ma5Color=" + ma5Color);
        CLog.d(TAG, "ma20Color=" + ma20Color);
        CLog.d(TAG, "ma60Color=" + ma60Color);
        CLog.d(TAG, "candleMinSize=" + candleMinSize);
        CLog.d(TAG, "candleUpperColor=" + candleUpperColor);
        CLog.d(TAG, "candleLowerColor=" + candleLowerColor);
        CLog.d(TAG, "candleStayColor=" + candleStayColor);

        // Nothing is applied to the view until all values have been read.
        chartView.setChartPISelection(piSelection);
        chartView.setChartAKCount(akCount);
        chartView.setChartAKColor(akColor);
        chartView.setBBCondition(bbCondition);
        chartView.setChartUpperBBColor(bbUpperColor);
        chartView.setChartLowerBBColor(bbLowerColor);
        chartView.setChartStayBBColor(bbStayColor);
        chartView.setEVCondition(evCondition);
        chartView.setChartUpperEVColor(evUpperColor);
        chartView.setChartLowerEVColor(evLowerColor);
        chartView.setChartStayEVColor(evSameColor);
        // SE_SELECTION is applied as the chart sub type.
        chartView.setChartSubType(seSelection);
        chartView.setChartMASetting(maArray);
        chartView.setMACondition(conditionMA);
        // MA_LINE_SIZE is passed to the line length setter, while the save side calls the same
        // value a thickness.
        chartView.setChartGraphMALineLength(maLineSize);
        chartView.setChartMa5Color(ma5Color);
        chartView.setChartMa20Color(ma20Color);
        chartView.setChartMa60Color(ma60Color);
        chartView.setCandleSize(candleMinSize);
        chartView.setChartUpperCandleColor(candleUpperColor);
        chartView.setChartLowerCandleColor(candleLowerColor);
        chartView.setChartStayCandleColor(candleStayColor);
    }

    /**
     * 차트 세팅값을 clear...
     * (Chart 설정 초기화용으로 사용)
     * @param context 컨텍스트
     */
    public static void clearChartSetting(Context context) {
        // The whole reset goes through one editor and one commit, so all keys are removed
        // together. A key added to the constants above but not listed here survives a reset and
        // keeps its old value.
        SharedPreferences.Editor editor = CPrefManager.getInstance(context).getSharedPreferences().edit();
        editor.remove(PI_SELECTION);
        editor.remove(AK_COUNT);
        editor.remove(AK_COLOR);
        editor.remove(BB_CONDITION);
        editor.remove(BB_UPPER_COLOR);
        editor.remove(BB_LOWER_COLOR);
        editor.remove(BB_STAY_COLOR);
        editor.remove(EV_CONDITION);
        editor.remove(EV_UPPER_COLOR);
        editor.remove(EV_LOWER_COLOR);
        editor.remove(EV_STAY_COLOR);
        editor.remove(SE_SELECTION);
        editor.remove(MA5);
        editor.remove(MA20);
        editor.remove(MA60);
        editor.remove(MA5_COLOR);
        editor.remove(MA20_COLOR);
        editor.remove(MA60_COLOR);
        editor.remove(MA_CONDITION);
        editor.remove(MA_LINE_SIZE);
        editor.remove(CANDLE_MIN_SIZE);
        editor.remove(CANDLE_UPPER_COLOR);
        editor.remove(CANDLE_LOWER_COLOR);
        editor.remove(CANDLE_STAY_COLOR);
        // commit writes synchronously on the calling thread before returning, as in every save
        // method below.
        editor.commit();
    }

    /**
     * 지표선택 MA,BB,EN
     * @param context 컨텍스트
     * @param piSelection 0 : MA, 2 : BB, 3 : EN
     */
    public static void savePISetting(Context context, int piSelection) {
        // The remove and the put share one editor, and the put takes effect at commit, so the key
        // ends up holding the new value. Every save method below follows this pattern and stores
        // its value without any range check.
        SharedPreferences.Editor editor = CPrefManager.getInstance(context).getSharedPreferences().edit();
        editor.remove(PI_SELECTION);
        // Values other than 0, 2 and 3 are stored as given, and calcPriceIndex then leaves the
        // chart data unchanged.
        editor.putInt(PI_SELECTION, piSelection);
        editor.commit();
    }

    /**
     * AK bar의 개수를 저장..
     * @param context 컨텍스트
     * @param akCount AK bar의 개수 (기본값 6개)
     */
    public static void saveAKCountSetting(Context context, int akCount) {
        SharedPreferences.Editor editor = CPrefManager.getInstance(context).getSharedPreferences().edit();
        editor.remove(AK_COUNT);
        // Whatever is stored here is read back as-is by setChartSetting, which uses 6 only when
        // the key is absent.
        editor.putInt(AK_COUNT, akCount);
        editor.commit();
    }

    /**
     * AK bar의 라인색상 저장
     * @param context 컨텍스트
     * @param akColor AK bar의 라인색상값
     */
    public static void saveAKColor(Context context, int akColor) {
        SharedPreferences.Editor editor = CPrefManager.getInstance(context).getSharedPreferences().edit();
        editor.remove(AK_COLOR);
        editor.putInt(AK_COLOR, akColor);
        editor.commit();
    }

    /**
     * BB의 조건을 저장
     * @param context 컨텍스트
     * @param bbCondition BB의 조건
     */
    public static void saveBBCondition(Context context, int bbCondition) {
        SharedPreferences.Editor editor = CPrefManager.getInstance(context).getSharedPreferences().edit();
        editor.remove(BB_CONDITION);
        editor.putInt(BB_CONDITION, bbCondition);
        editor.commit();
    }

    /**
     * BB 의 상단밴드 색상 저장
     * @param context 컨텍스트
     * @param bbUpperColor BB 의 상단밴드 색상
     */
    public static void saveBBUpperColor(Context context, int bbUpperColor) {
        SharedPreferences.Editor editor = CPrefManager.getInstance(context).getSharedPreferences().edit();
        editor.remove(BB_UPPER_COLOR);
        editor.putInt(BB_UPPER_COLOR, bbUpperColor);
        editor.commit();
    }

    /**
     * BB의 하단밴드 색상 저장
     * @param context 컨텍스트
     * @param bbLowerColor BB 의 하단밴드 색상
     */
    public static void saveBBLowerColor(Context context, int bbLowerColor) {
        SharedPreferences.Editor editor = CPrefManager.getInstance(context).getSharedPreferences().edit();
        editor.remove(BB_LOWER_COLOR);
        editor.putInt(BB_LOWER_COLOR, bbLowerColor);
        editor.commit();
    }

    /**
     * BB의 중간밴드 색상 저장
     * @param context 컨텍스트
     * @param bbStayColor BB 의 중간밴드 색상
     */
    public static void saveBBStayColor(Context context, int bbStayColor) {
        SharedPreferences.Editor editor = CPrefManager.getInstance(context).getSharedPreferences().edit();
        editor.remove(BB_STAY_COLOR);
        editor.putInt(BB_STAY_COLOR, bbStayColor);
        editor.commit();
    }

    /**
     * EV의 조건을 저장
     * @param context 컨텍스트
     * @param evCondition EV의 조건
     */
    public static void saveEVCondition(Context context, int evCondition) {
        SharedPreferences.Editor editor = CPrefManager.getInstance(context).getSharedPreferences().edit();
        editor.remove(EV_CONDITION);
        editor.putInt(EV_CONDITION, evCondition);
        editor.commit();
    }

    /**
     * EV의 상단밴드 색상 저장
     * @param context 컨텍스트
     * @param evUpperColor EV의 상단밴드 색상
     */
    public static void saveEVUpperColor(Context context, int evUpperColor) {
        SharedPreferences.Editor editor = CPrefManager.getInstance(context).getSharedPreferences().edit();
        editor.remove(EV_UPPER_COLOR);
        editor.putInt(EV_UPPER_COLOR, evUpperColor);
        editor.commit();
    }

    /**
     * EV의 하단밴드 색상 저장
     * @param context 컨텍스트
     * @param evLowerColor EV의 하단밴드 색상
     */
    public static void saveEVLowerColor(Context context, int evLowerColor) {
        SharedPreferences.Editor editor = CPrefManager.getInstance(context).getSharedPreferences().edit();
        editor.remove(EV_LOWER_COLOR);
        editor.putInt(EV_LOWER_COLOR, evLowerColor);
        editor.commit();
    }

    /**
     * EV의 중간밴드 색상 저장
     * @param context 컨텍스트
     * @param evStayColor EV의 중간밴드 색상
     */
    public static void saveEVStayColor(Context context, int evStayColor) {
        SharedPreferences.Editor editor = CPrefManager.getInstance(context).getSharedPreferences().edit();
        editor.remove(EV_STAY_COLOR);
        editor.putInt(EV_STAY_COLOR, evStayColor);
        editor.commit();
    }

    /**
     * 이동평균선 타입 저장
     * @param context 컨텍스트
     * @param seSelection 이동평균선 타입
     */
    public static void saveSESetting(Context context, int seSelection) {
        SharedPreferences.Editor editor = CPrefManager.getInstance(context).getSharedPreferences().edit();
        editor.remove(SE_SELECTION);
        editor.putInt(SE_SELECTION, seSelection);
        editor.commit();
    }

    /**
     * MA(이동평균선)의 선 유무 값을 저장
     * @param context 컨텍스트
     * @param maArray [0]=ma5 on/off, [1]=ma20 on/off, [2]=ma60 on/off
     */
    public static void saveMaSetting(Context context, boolean[] maArray) {
        // maArray must hold at least three elements. A shorter array throws
        // ArrayIndexOutOfBoundsException and a null array throws NullPointerException, both before
        // commit, so nothing is written.
        SharedPreferences.Editor editor = CPrefManager.getInstance(context).getSharedPreferences().edit();
        editor.remove(MA5);
        editor.remove(MA20);
        editor.remove(MA60);
        // Indexes 0, 1 and 2 map to MA5, MA20 and MA60, the same order setChartSetting reads them
        // back in.
        editor.putBoolean(MA5, maArray[0]);
        editor.putBoolean(MA20, maArray[1]);
        editor.putBoolean(MA60, maArray[2]);
        editor.commit();
    }

    /**
     * 이동평균선의 기준 조건을 저장
     * @param context 컨텍스트
     * @param conditionMA 1 : 종가, 2 : 시가, 3 : 고가, 4 : 저가
     */
    public static void saveMAConditionSetting(Context context, int conditionMA) {
        SharedPreferences.Editor editor = CPrefManager.getInstance(context).getSharedPreferences().edit();
        editor.remove(MA_CONDITION);
        // The value is stored as given, and getMACalcValue treats anything outside 1 to 4 as a
        // price of 0.
        editor.putInt(MA_CONDITION, conditionMA);
        editor.commit();
    }

    /**
     * MA(이동평균선)의 두께값을 저장
     * @param context 컨텍스트
     * @param length 라인의 두께값
     */
    public static void saveMALineThickSetting(Context context, int length) {
        SharedPreferences.Editor editor = CPrefManager.getInstance(context).getSharedPreferences().edit();
        editor.remove(MA_LINE_SIZE);
        // This value is read back by setChartSetting under the same key, with a default of 2.
        editor.putInt(MA_LINE_SIZE, length);
        editor.commit();
    }

    /**
     * MA5(이동평균선5)의 선색상 저장
     * @param context 컨텍스트
     * @param ma5Color MA5 라인의 색상값
     */
    public static void saveMA5Color(Context context, int ma5Color) {
        SharedPreferences.Editor editor = CPrefManager.getInstance(context).getSharedPreferences().edit();
        editor.remove(MA5_COLOR);
        editor.putInt(MA5_COLOR, ma5Color);
        editor.commit();
    }

    /**
     * MA20(이동평균선20)의 선색상 저장
     * @param context 컨텍스트
     * @param ma20Color MA20 라인의 색상값
     */
    public static void saveMA20Color(Context context, int ma20Color) {
        SharedPreferences.Editor editor = CPrefManager.getInstance(context).getSharedPreferences().edit();
        editor.remove(MA20_COLOR);
        editor.putInt(MA20_COLOR, ma20Color);
        editor.commit();
    }

    /**
     * MA60(이동평균선60)의 선색상 저장
     * @param context 컨텍스트
     * @param ma60Color MA60 라인의 색상값
     */
    public static void saveMA60Color(Context context, int ma60Color) {
        SharedPreferences.Editor editor = CPrefManager.getInstance(context).getSharedPreferences().edit();
        editor.remove(MA60_COLOR);
        editor.putInt(MA60_COLOR, ma60Color);
        editor.commit();
    }

    /**
     * 캔들 최소 Size 저장
     * @param context 컨텍스트
     * @param candleMinSize 캔들 최소 Size
     */
    public static void saveCandleMinSetting(Context context, int candleMinSize) {
        SharedPreferences.Editor editor = CPrefManager.getInstance(context).getSharedPreferences().edit();
        editor.remove(CANDLE_MIN_SIZE);
        // setChartSetting reads this back with a default of 7 when the key is absent.
        editor.putInt(CANDLE_MIN_SIZE, candleMinSize);
        editor.commit();
    }

    /**
     * 캔들 상승분 색상 저장
     * @param context 컨텍스트
     * @param candleUpperColor 캔들 상승분 색상
     */
    public static void saveCandleUpperColor(Context context, int candleUpperColor) {
        SharedPreferences.Editor editor = CPrefManager.getInstance(context).getSharedPreferences().edit();
        editor.remove(CANDLE_UPPER_COLOR);
        editor.putInt(CANDLE_UPPER_COLOR, candleUpperColor);
        editor.commit();
    }

    /**
     * 캔들 하락분 색상 저장
     * @param context 컨텍스트
     * @param candleLowerColor 캔들 하락분 색상
     */
    public static void saveCandleLowerColor(Context context, int candleLowerColor) {
        SharedPreferences.Editor editor = CPrefManager.getInstance(context).getSharedPreferences().edit();
        editor.remove(CANDLE_LOWER_COLOR);
        editor.putInt(CANDLE_LOWER_COLOR, candleLowerColor);
        editor.commit();
    }

    /**
     * 캔들 등락분 색상 저장
     * @param context 컨텍스트
     * @param candleStayColor 캔들 등락분 색상
     */
    public static void saveCandleStayColor(Context context, int candleStayColor) {
        SharedPreferences.Editor editor = CPrefManager.getInstance(context).getSharedPreferences().edit();
        editor.remove(CANDLE_STAY_COLOR);
        editor.putInt(CANDLE_STAY_COLOR, candleStayColor);
        editor.commit();
    }

}
