package common.UI.Chart;

import android.graphics.Color;

import common.Data.Network.Res.CTR_QT06;
import common.Util.CLog;

/**
 * 차트 관련하여 계산로직 및 처리로직을 유틸성으로 제공하기 위한 Class
 */
public class CChartUtil {
    /** log tag */
    private static final String TAG = "CChartUtil";

    /**
     * 데이터를 통해 MV(MA)의 계산에 해당하는 값을 반환
     * @param rowData MV계산값에 해당하는 요소를 가져올 Data객체
     * @param condition 이동평균의 계산에 해당하는 기준값 (1 : 종가, 2 : 시가, 3 : 고가, 4 : 저가, ELSE : 0)
     * @return MV(MA)계산에 해당하는 Data
     */
    public static int getMACalcValue(CTR_QT06.RowData rowData, int condition){
        // Condition 1 is close, 2 is open, 3 is high and 4 is low. Any other value yields 0, so
        // averages built on it come out 0 rather than failing.
        int price = 0;
        switch (condition) {
            case 1: price = rowData.closePrice; break;
            case 2: price = rowData.openPrice; break;
            case 3: price = rowData.highPrice; break;
            case 4: price = rowData.lowPrice; break;
            default: price = 0;
        }
        return price;
    }

    /**
     * 이동평균 구하기
     * @param data source data
     * @param idx result와 index가 일치되어 있기 때문에 해당 data에서 어느위치 부터 시작하여야 하는지를 위한 파라미터
     * @param len 계산을 끝낼 위치(index)
     * @param line draw하기 위해 필요한 이동평균하기 위한 개수만큼 데이터를 차감해야 한다. 해당 파라미터
     * @return MA를 계산한 값의 배열
     */
    public static int[] calcMV(int data[], int idx, int len, int line) {
        // A null or empty input returns an empty array. The input array is never written; averages
        // go into a copy.
        int temp[] = new int[(data == null ? 0 : data.length)];
        if (temp.length == 0)
            return temp;
        // The running sum is a float, so it stays exact only up to 16,777,216; larger window sums
        // are rounded before the division.
        float sum = 0;

        // Positions outside idx to min(len, length - line) keep their raw values from data.
        System.arraycopy(data, 0, temp, 0, temp.length);
        // total rate calculate
        for (int i = idx; i < len && i < temp.length - line; i++){
            if (i == idx){
                sum = 0;
                for (int j = 0; j < line; j++)
                    sum += (float) temp[i + j];
                // The cast truncates toward zero, so a window summing to 15 over a line of 2 gives
                // 7.
                temp[i] = (int) (sum / line);
            } else {
                // temp[i - 1]은 이미 평균값으로 바뀌었으므로 원본 데이터로 이동합을 갱신
                sum = sum - data[i - 1]  + data[i + line - 1];
                temp[i] = (int)(sum/line);
            }
        }

        return temp;
    }

    /**
     * 이동평균(MA) 처리
     * @param chartData 차트 데이터
     * @param condition 이동평균기준조건
     * @return CChartData 객체
     */
    public static CTR_QT06 calcMV(CTR_QT06 chartData, int condition) {
        // This runs only when listCnt and the row list are both non-zero. Otherwise chartData is
        // returned unchanged, including null.
        if (null != chartData && 0 != (chartData.listCnt) && null != (chartData.rowList) && 0 != (chartData.rowList.size())) {
            int chartDataCount = chartData.rowList.size();
            CLog.d(TAG, "calcMV:condition=" + condition + ", chartDataCount=" + chartDataCount);

            // MA5 처리
            if (chartDataCount > 5) {
                // Row i gets the average of rows i to i+4, and the loop stops at count - 5, so the
                // last five rows keep whatever ma5Price they held. For example, 7 rows get values
                // at rows 0 and 1 only.
                float ma5priceSum = 0; // total price
                CLog.d(TAG, "calcMV:ma5Price calc...");
                for (int i = 0; i < chartDataCount - 5; i++) { // ma5 drawing 할수 있는 개수만큼은 처리 함..(IDX가 5이내에서는 ma5를 계산 못하기 때문에..)
                    if (i == 0) {
                        ma5priceSum = 0;
                        for (int j = 0; j < 5; j++) {
                            ma5priceSum += (float) getMACalcValue(chartData.rowList.get(j),
                                    condition);
                        }
                        chartData.rowList.get(i).ma5Price = (int) (ma5priceSum / 5);
                    } else {
                        // This is a sliding update that drops row i-1 and adds row i+4, instead of
                        // summing five rows again.
                        ma5priceSum = ma5priceSum - getMACalcValue(chartData.rowList.get(i - 1), condition)
                                + getMACalcValue(chartData.rowList.get(i + 4), condition);
                        chartData.rowList.get(i).ma5Price = (int) (ma5priceSum / 5);
                    }
                }
            }

            // MA20 처리
            if (chartDataCount > 20) {
                // This uses the same scheme with a 20-row window. With 20 rows or fewer, ma20Price
                // is left as it was.
                float ma20priceSum = 0; // total price
                CLog.d(TAG, "calcMV:ma20Price calc...");
                for (int i = 0; i < chartDataCount - 20; i++) { // ma20 drawing 할 수 있는 개수만큼은 처리 함..(IDX가 20이내에서는 ma20를 계산 못하기 때문에..)
                    if (i == 0) {
                        ma20priceSum = 0;
                        for (int j = 0; j < 20; j++) {
                            ma20priceSum += (float) getMACalcValue(chartData.rowList.get(j),
                                    condition);
                        }
                        chartData.rowList.get(i).ma20Price = (int) (ma20priceSum / 20);
                    } else {
                        ma20priceSum = ma20priceSum  - getMACalcValue(chartData.rowList.get(i - 1), condition)
                                                     + getMACalcValue(chartData.rowList.get(i + 19), condition);
                        chartData.rowList.get(i).ma20Price = (int) (ma20priceSum / 20);
                    }
                }
            }

            // MA60 처리
            if (chartDataCount > 60) {
                // This uses the same scheme with a 60-row window and runs only when there are more
                // than 60 rows.
                float ma60priceSum = 0; // total price
                CLog.d(TAG, "calcMV:ma60Price calc...");
                for (int i = 0; i < chartDataCount - 60; i++) { // ma60 drawing 할 수 있는 개수만큼은 처리 함..(IDX가 60이내에서는 ma60를 계산 못하기 때문에..)
                    if (i == 0) {
                        ma60priceSum = 0;
                        for (int j = 0; j < 60; j++) {
                            ma60priceSum += (float) getMACalcValue(chartData.rowList.get(j),
                                    condition);
                        }
                        chartData.rowList.get(i).ma60Price = (int) (ma60priceSum / 60);
                    } else {
                        ma60priceSum = ma60priceSum - getMACalcValue(chartData.rowList.get(i - 1), condition)
                                                    + getMACalcValue(chartData.rowList.get(i + 59), condition);
                        chartData.rowList.get(i).ma60Price = (int) (ma60priceSum / 60);
                    }
                }
            }
        }

        // The rows are updated in place, and the returned object is the one passed in.
        return chartData;
    }

    /**
     * This scales a decimal string by 100 and rounds, so "12.34" becomes 1234. Null throws
     * NullPointerException and non-numeric text throws NumberFormatException.
     */
    public static int convertCurrIndexRevisionValue(String indexCurr){
        float indexValue = Float.parseFloat(indexCurr);
        return Math.round(indexValue * 100);
    }

    /**
     * 볼린저밴드(BB) 처리
     * @param chartData 차트 데이터
     * @param condition 이동평균기준조건
     * @return CChartData 객체
     */
    public static CTR_QT06 calcBB(CTR_QT06 chartData, int condition) {
        if (null != chartData && 0 != (chartData.listCnt) && null != (chartData.rowList) && 0 != (chartData.rowList.size())) {
            int chartDataCount = chartData.rowList.size();
            if (chartDataCount > 20) {
                if (CLog.mUseLogSetting) {
                    CLog.d(TAG, "calcPriceIndex:bb calc...");
                }

                float sum = 0; // 20일 이동합
                // In BB mode the MA fields are reused: ma20Price holds the middle band, ma5Price
                // the upper band and ma60Price the lower band.
                for (int i = 0; i < chartDataCount - 20; i++) {
                    // The deviation window always takes the close prices of rows i to i+19,
                    // whatever condition selects for the middle band.
                    double[] doubleArr = new double[20];
                    for (int j = 0, length = doubleArr.length; j < length; j++) {
                        doubleArr[j] = chartData.rowList.get(j + i).closePrice;
                    }

                    // 20일 이동평균 구하기
                    if (i == 0) {
                        sum = 0;
                        for (int j = 0; j < 20; j++) {
                            sum += (float) getMACalcValue(chartData.rowList.get(j), condition);
                        }
                        // The bands are the middle plus and minus twice the population deviation
                        // (bias 0), truncated to int. For example, a middle of 100 and a deviation
                        // of 3.7 give 107 and 93.
                        chartData.rowList.get(i).ma20Price = (int) (sum / 20);

                        // ma20에 해당하는 값과 표준편차를 계산한 값을 이용하여 BB(Bolinger Band) 처리
                        chartData.rowList.get(i).ma5Price = chartData.rowList.get(i).ma20Price
                                + (int) (standardDeviation(doubleArr, 0) * 2);
                        chartData.rowList.get(i).ma60Price = chartData.rowList.get(i).ma20Price
                                - (int) (standardDeviation(doubleArr, 0) * 2);
                    } else {
                        sum = sum - getMACalcValue(chartData.rowList.get(i - 1), condition) + getMACalcValue(chartData.rowList.get(i + 19), condition);
                        chartData.rowList.get(i).ma20Price = (int) (sum / 20);
                        // ma20에 해당하는 값과 표준편차를 계산한 값을 이용하여 BB(Bolinger Band) 처리
                        chartData.rowList.get(i).ma5Price = chartData.rowList.get(i).ma20Price
                                + (int) (standardDeviation(doubleArr, 0) * 2);
                        chartData.rowList.get(i).ma60Price = chartData.rowList.get(i).ma20Price
                                - (int) (standardDeviation(doubleArr, 0) * 2);
                    }

                }
            }
        }

        return chartData;
    }

    /**
     * 엔벨로프(EV) 처리
     * @param chartData 차트 데이터
     * @param condition 이동평균기준조건
     * @return CChartData 객체
     */
    public static CTR_QT06 calcEV(CTR_QT06 chartData, int condition) {
        if (null != chartData && 0 != (chartData.listCnt) && null != (chartData.rowList) && 0 != (chartData.rowList.size())) {
            int chartDataCount = chartData.rowList.size();
            if (chartDataCount > 20) {
                if (CLog.mUseLogSetting) {
                    CLog.d(TAG, "calcPriceIndex:en calc...");
                }

                float sum = 0; // 20일 이동합
                // The fields are reused as in BB mode: ma20Price is the middle, ma5Price the upper
                // band and ma60Price the lower band.
                for (int i = 0; i < chartDataCount - 20; i++) {
                    double[] doubleArr = new double[20];
                    for (int j = 0, length = doubleArr.length; j < length; j++) {
                        doubleArr[j] = chartData.rowList.get(j + i).closePrice;
                    }

                    // 20일 이동평균 구하기
                    if (i == 0) {
                        sum = 0;
                        for (int j = 0; j < 20; j++) {
                            sum += (float) getMACalcValue(chartData.rowList.get(j),
                                    condition);
                        }
                        chartData.rowList.get(i).ma20Price = (int) (sum / 20);
                        // ma20에 해당하는 데이터값을 이용하여 EN(엔벨로프) 처리
                        chartData.rowList.get(i).ma5Price = chartData.rowList.get(i).ma20Price + (int) (chartData.rowList.get(i).ma20Price * 0.08f);
                        chartData.rowList.get(i).ma60Price = chartData.rowList.get(i).ma20Price - (int) (chartData.rowList.get(i).ma20Price * 0.08f);
                    } else {
                        sum = sum - getMACalcValue(chartData.rowList.get(i - 1), condition) + getMACalcValue(chartData.rowList.get(i + 19), condition);
                        chartData.rowList.get(i).ma20Price = (int) (sum / 20);
                        // ma20에 해당하는 데이터값을 이용하여 EN(엔벨로프) 처리
                        chartData.rowList.get(i).ma5Price = chartData.rowList.get(i).ma20Price + (int) (chartData.rowList.get(i).ma20Price * 0.08f);
                        chartData.rowList.get(i).ma60Price = chartData.rowList.get(i).ma20Price - (int) (chartData.rowList.get(i).ma20Price * 0.08f);
                    }

                }
            }
        }

        return chartData;
    }

    /**
     * 지표선택종류에 대한 처리 로직
     * @param chartData 처리하고자 하는 차트 데이터
     * @param condition 기준조건
     * @param piSelection 지표선택(MA, BB, EN)
     */
    public static CTR_QT06 calcPriceIndex(CTR_QT06 chartData, int condition, int piSelection) {
        if (null != chartData && 0 != (chartData.listCnt) && null != (chartData.rowList) && 0 != (chartData.rowList.size())) {
            int chartDataCount = chartData.rowList.size();
            if (CLog.mUseLogSetting) {
                CLog.d(TAG, "calcMV:condition=" + condition + ", chartDataCount=" + chartDataCount
                        + ", piSelection=" + piSelection);
            }

            // 1. MA(이동평균)처리
            if (piSelection == IChartDefine.PI_MA) {
                // Selection 0 runs MA, 2 runs BB and 3 runs EN; 1 and any other value return the
                // data unchanged. All three write into ma5Price, ma20Price and ma60Price, so the
                // rows hold only one selection's results at a time.
                return calcMV(chartData, condition);
            }
            // 2. BB(볼린저밴드)처리
            else if (piSelection == IChartDefine.PI_BB) {
                return calcBB(chartData, condition);
            }
            // 3. EN(엔벨로프)처리
            else if (piSelection == IChartDefine.PI_EV) {
                return calcEV(chartData, condition);
            }
        }

        return chartData;
    }

    /**
     * An empty array gives 0/0, which is NaN.
     */
    public static double mean(double[] m) {
        double sum = 0;
        for (int i = 0; i < m.length; i++) {
            sum += m[i];
        }
        return sum / m.length;
    }

    /**
     * 표준편차식에 해당하는 계산처리 로직
     * @param a 입력하고자 하는 데이터가 존재하는 double배열
     * @param bias bias
     * @return 계산된 값
     */
    public static double standardDeviation(double[] a, int bias) {
        // Fewer than two values give NaN.
        if (a.length < 2) {
            return Double.NaN;
        }
        double sum = 0;
        double m = mean(a);
        for (int i = 0; i < a.length; i++) {
            double v = (a[i] - m);    // v[i] = x[i] - (sum/n)
            sum += v * v;
        }

        // A bias of 0 divides by n (population deviation), and a bias of 1 divides by n - 1
        // (sample deviation).
        return Math.sqrt(sum / (a.length - bias));
    }

    /**
     * Alpha값을 이용하여 hexa형식의 색상값을 적용, 동적 처리가 필요한경우 사용
     * @param argb 색상 앞에 붙일 alpha hexa 문자열
     * @param color Argb에 적용하고자하는 색상값
     * @return 적용된 hexa형식의 색상값
     */
    public static int setAlphaColor(String argb, int color) {
        // The mask drops the color's own alpha, and %06X pads to six uppercase hex digits, so argb
        // "80" with 0xFF0000FF gives "#800000FF". The combined string must be one Color.parseColor
        // accepts, or it throws IllegalArgumentException.
        return Color.parseColor("#"+argb+String.format("%06X", (0xFFFFFF & color)));
    }
}
