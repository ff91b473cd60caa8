/*
 * Holds one chart's price series and turns it into pixel offsets and axis labels for a chart view.
 * The constructor copies rows from a server response into parallel per-row arrays, parses each
 * row's date, and finds the price extremes. The get...Position methods then read the view's scroll
 * window, rectangle sizes and selection flags to fill matching position arrays, where a larger
 * offset sits lower in the drawing area. highestPrice and lowestPrice are shared state:
 * getMainPosition recomputes them for the visible window and getMAPosition reuses whatever they
 * hold, so it must run after getMainPosition. Labels come from getPrice and getSubPrices, which
 * also set the view's text paint size.
 */
package common.UI.Chart;

import common.Data.Network.Res.CTR_QT06;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

/**
 * 차트 데이터를 관리하는 객체
 *
 *
 */
public class CChartData
{
    protected static final String TAG = CChartData.class.getSimpleName();
    /**
     * Set once from the response row count. Every per-row array is sized to it, and the position
     * methods reallocate their arrays whenever the length no longer matches.
     */
    protected int count;// 데이터 개수
    /**
     * Row indices that getDateList keeps as date-axis candidates, rebuilt from scratch on each
     * call.
     */
    protected final ArrayList<Integer> dateList = new ArrayList<Integer>();
    /**
     * Service id from the constructor. Values of 3 and above are handled as intraday data whose
     * row dates hold only a time of day.
     */
    protected int dataType;// 주기타입
    /**
     * True when the response code is exactly three characters long. Main-chart labels are then
     * computed from prices divided by 100.
     */
    protected boolean isRevisionData;

    protected int[] openPrice;
    protected int[] highPrice;
    protected int[] lowPrice;
    protected int[] closePrice;
    protected int[] ma5Price;
    protected int[] ma20Price;
    protected int[] ma60Price;
    protected long[] volume;
    protected Date[] siseDate;
    protected boolean[] isThousand;

    /**
     * Price extremes for the current scale, or zero when no positive price was seen. Each
     * calcMinMaxPrice call resets them, and updateCurrentPrice can widen them.
     */
    protected int highestPrice;
    protected int lowestPrice;
    protected int currentPrice;

    /**
     * Closing-price extremes over the visible window, tracked only while the PI_AK volume-by-price
     * panel is selected. They bound the buckets in getAKPosition.
     */
    protected int highestClosePrice;
    protected int lowestClosePrice;

    /**
     * Vertical pixel offsets from the top of the main rectangle, one per row. Each pass rewrites
     * only the entries inside the visible window.
     */
    protected long[] openPos;
    protected long[] highPos;
    protected long[] lowPos;
    protected long[] closePos;
    protected long[] ma5Pos;
    protected long[] ma20Pos;
    protected long[] ma60Pos;
    protected long[] volumePos;
    /**
     * Per-bucket share of total volume in percent, and bar lengths in pixels, for the PI_AK panel.
     */
    protected float[] akValue;
    protected long[] akPos;
    /**
     * Smallest and largest nonzero close offsets in the visible window, tracked with PI_AK.
     */
    protected long closeTopPos;
    protected long closeBottomPos;
    protected long[] rsiPos;
    protected long[] obvPos;
    protected long[] macdPos;
    protected long[] stochasticsFastKPos;
    protected long[] stochasticsFastDPos;
    protected long[] stochasticsSlowKPos;
    protected long[] stochasticsSlowDPos;
    protected long[] disparity5Pos;
    protected long[] disparity10Pos;
    protected long[] disparity20Pos;

    protected long[] obv;
    protected int[] rsi;
    protected double[] macd;
    protected double[] stochasticsFastK;
    protected double[] stochasticsFastD;
    protected double[] stochasticsSlowK;
    protected double[] stochasticsSlowD;
    protected float[] disparity5Value;
    protected float[] disparity10Value;
    protected float[] disparity20Value;

    protected String[] mainPriceList;
    protected double[] mainPriceOriginL;
    protected String[] subVolumeList;
    protected String[] subObvList;
    protected String[] subDisparityList;
    /**
     * Row indices of the lowest low and highest high found in the constructor, or -1 when that
     * extreme is zero. On ties the larger index wins because the scan keeps overwriting.
     */
    protected int maxIndex;
    protected int minIndex;
    protected int changeType;

    protected final CChartView mChartView;

    /**
     * Pixel offsets of the 100 line on the disparity panel and of the zero line on the MACD panel.
     */
    protected long disparityHelpLinePos;
    protected long macdHelpLinePos;

    /**
     * Constructor ~ qt06 Data
     * @param view 차트 View
     * @param data 서버 Data
     * @param serviceID 주기타입
     */
    public CChartData(CChartView view, CTR_QT06 data, int serviceID)
    {
        mChartView = view;
        // A null row list is treated as empty. All arrays are then zero length and both extreme
        // indices stay -1.
        this.count = data.rowList == null ? 0 : data.rowList.size();
        this.dataType = serviceID;
        isRevisionData = data.code != null && data.code.length() == 3;

        openPrice = new int[count];
        highPrice = new int[count];
        lowPrice = new int[count];
        closePrice = new int[count];
        ma5Price = new int[count];
        ma20Price = new int[count];
        ma60Price = new int[count];
        volume = new long[count];
        siseDate = new Date[count];
        isThousand = new boolean[count];

        SimpleDateFormat dateFormat;
        String curDate = null;

        // For intraday types the format parses a time prefixed with today's day string, so every
        // row is stamped with the current date.
        if (dataType >= 3)
        {
            dateFormat = mChartView.mDateTimeFormat;
            curDate = mChartView.mDayFormat.format(new Date());
        }
        else
        {
            dateFormat = mChartView.mDayFormat;
        }

        // index and pos always advance together, so pos is simply the row index.
        for (int index = 0, pos = 0; index < count; index++, pos++)
        {
            CTR_QT06.RowData row = data.rowList.get(index);

            openPrice[pos] = row.openPrice;
            highPrice[pos] = row.highPrice;
            lowPrice[pos] = row.lowPrice;
            closePrice[pos] = row.closePrice;
            ma5Price[pos] = row.ma5Price;
            ma20Price[pos] = row.ma20Price;
            ma60Price[pos] = row.ma60Price;
            volume[pos] = row.volume;
            isThousand[pos] = row.type > 0;

            try
            {
                String date;
                if (dataType >= 3)
                {

                    date = row.date;
                    // Brings the time to six digits before today's date is prepended: five-digit
                    // times are left-padded and longer ones truncated. Times of four digits or
                    // fewer pass through unchanged.
                    if (date.length() == 5)// 93000
                    {
                        date = "0" + date;// 093000
                    }
                    else if (date.length() > 6)// 15300000
                    {
                        date = date.substring(0, 6);
                    }

                    date = curDate + date;
                }
                else
                {
                    date = row.date;
                }

                // A string the format cannot parse leaves siseDate null for that row, and
                // getDateList skips such rows.
                siseDate[pos] = dateFormat.parse(date);
            }
            catch (ParseException e)
            {
            }
        }

        // This first scan spans all rows and uses only high and low (or close in tick mode). It
        // has no moving averages and no top margin.
        calcMinMaxPrice(0, count, false);

        maxIndex = -1;
        minIndex = -1;
        // Example: lows 900, 850, 850 give lowestPrice 850 and minIndex 2, since the later equal
        // row overwrites the earlier one.
        for (int index = 0, pos = 0; index < count; index++, pos++)
        {
            if (lowPrice[pos] == lowestPrice && lowestPrice != 0)
            {
                minIndex = pos;
            }

            if (highPrice[pos] == highestPrice && highestPrice != 0)
            {
                maxIndex = pos;
            }
        }

        currentPrice = data.currPrice;
        changeType = data.changeType;

        // Without a positive current price from the server, row 0's close is used, which treats
        // row 0 as the latest row.
        if (currentPrice <= 0 && count > 0)
        {
            currentPrice = closePrice[0];
        }
    }


    /**
     * 현재가격 업데이트
     * @param price 현재가격
     */
    public void updateCurrentPrice(int price)
    {
        // This only widens the range. A price above the high or below the low becomes the new
        // extreme and points maxIndex or minIndex at row 0. Position arrays are not touched, so
        // they need recomputing to show the new range.
        currentPrice = price;

        if (currentPrice > highestPrice)
        {
            maxIndex = 0;
            highestPrice = currentPrice;
        }
        if (currentPrice < lowestPrice)
        {
            minIndex = 0;
            lowestPrice = currentPrice;
        }
    }


    /**
     * 최대 최소값 계산
     * @param startIndex 시작 인덱스
     * @param count 끝 인덱스(미포함)
     * @param isAllData 이평 포함 여부
     */
    private void calcMinMaxPrice(int startIndex, int count, boolean isAllData)
    {
        // These sentinels survive the loop when no positive value is seen and are turned into 0
        // below. Every comparison treats zero and negative entries as missing.
        highestPrice = Integer.MIN_VALUE;
        lowestPrice = Integer.MAX_VALUE;

        for (int index = startIndex; index < count; index++)
        {
            // Tick charts use only the close for both extremes. Other charts use high and low, and
            // with isAllData also the three moving averages.
            if (mChartView.mPeriodChartType == IChartDefine.CHART_TICK)
            {
                if (closePrice[index] > 0 && highestPrice < closePrice[index])
                {
                    highestPrice = closePrice[index];
                }
            }
            else
            {
                if (highPrice[index] > 0 && highestPrice < highPrice[index])
                {
                    highestPrice = highPrice[index];
                }
                if (isAllData)
                {
                    if (ma5Price[index] > 0 && highestPrice < ma5Price[index])
                    {
                        highestPrice = ma5Price[index];
                    }

                    if (ma20Price[index] > 0 && highestPrice < ma20Price[index])
                    {
                        highestPrice = ma20Price[index];
                    }

                    if (ma60Price[index] > 0 && highestPrice < ma60Price[index])
                    {
                        highestPrice = ma60Price[index];
                    }
                }

            }

            if (mChartView.mPeriodChartType == IChartDefine.CHART_TICK)
            {
                if (closePrice[index] > 0 && lowestPrice > closePrice[index])
                {
                    lowestPrice = closePrice[index];
                }
            }
            else
            {
                if (lowPrice[index] > 0 && lowestPrice > lowPrice[index])
                {
                    lowestPrice = lowPrice[index];
                }

                if (isAllData)
                {
                    if (ma5Price[index] > 0 && lowestPrice > ma5Price[index])
                    {
                        lowestPrice = ma5Price[index];
                    }

                    if (ma20Price[index] > 0 && lowestPrice > ma20Price[index])
                    {
                        lowestPrice = ma20Price[index];
                    }

                    if (ma60Price[index] > 0 && lowestPrice > ma60Price[index])
                    {
                        lowestPrice = ma60Price[index];
                    }
                }
            }

            // Close extremes are tracked only when the PI_AK panel is shown and isAllData is set.
            // They start from the first row of the range and, unlike the checks above, do not skip
            // zero closes.
            if (mChartView.mPISelection == IChartDefine.PI_AK && isAllData)
            {
                if (index == startIndex)
                {
                    highestClosePrice = closePrice[index];
                    lowestClosePrice = closePrice[index];
                }

                if (closePrice[index] >= highestClosePrice)
                {
                    highestClosePrice = closePrice[index];
                }

                if (lowestClosePrice >= closePrice[index])
                {
                    lowestClosePrice = closePrice[index];
                }
            }
        }

        highestPrice = highestPrice == Integer.MIN_VALUE ? 0 : highestPrice;
        lowestPrice = lowestPrice == Integer.MAX_VALUE ? 0 : lowestPrice;

        // Example: highest 1400 and lowest 700 give a margin of 700 divided by 7, which is 100, so
        // highestPrice becomes 1500.
        if (isAllData && mChartView.mViewType == 1)
        {
            // 상단 여백: 가격 폭의 1/7
            highestPrice += (int) ((highestPrice - lowestPrice) * 0.14285715f);
        }
    }


    /**
     * 메인차트 위치값 계산
     */
    protected void getMainPosition()
    {
        // The four arrays are allocated only when missing or when the row count changed. Otherwise
        // entries outside the visible window keep values from earlier passes.
        if (openPos == null || openPos.length != count)
        {
            openPos = new long[count];
            highPos = new long[count];
            lowPos = new long[count];
            closePos = new long[count];
        }

        // The visible window starts at mChartLeftItem and runs for up to mChartMaxItemCount rows,
        // clipped at count.
        final int startIndex = mChartView.mChartLeftItem;
        final int lastIndex =
            (mChartView.mChartLeftItem + mChartView.mChartMaxItemCount) < count ? (mChartView.mChartLeftItem + mChartView.mChartMaxItemCount) : count;

        // Recomputes the shared highestPrice and lowestPrice for this window, with moving averages
        // and margin. getMAPosition relies on these values.
        calcMinMaxPrice(startIndex, lastIndex, true);

        int spreadValue;
        float oneUnitSize;
        // Six pixels are held back from the rectangle height. Example: highest 1500, lowest 1000
        // and a 506-pixel rectangle give one pixel per price unit, so a close of 1200 sits 300
        // pixels below the top. A flat range sets the scale to 0, which puts every row at the top.
        if ((spreadValue = highestPrice - lowestPrice) > 0)
        {
            oneUnitSize = (mChartView.mChartMainRect.height() - 6) / (float) spreadValue;
        }
        else
        {
            oneUnitSize = 0;
        }

        for (int index = startIndex; index < lastIndex; index++)
        {
            closePos[index] = (long) ((highestPrice - closePrice[index]) * oneUnitSize);

            // A missing open, high or low (zero or below) is drawn at the close offset, so the
            // candle collapses there.
            if (openPrice[index] > 0)
            {
                openPos[index] = (long) ((highestPrice - openPrice[index]) * oneUnitSize);
            }
            else
            {
                openPos[index] = closePos[index];
            }

            if (highPrice[index] > 0)
            {
                highPos[index] = (long) ((highestPrice - highPrice[index]) * oneUnitSize);
            }
            else
            {
                highPos[index] = closePos[index];
            }

            if (lowPrice[index] > 0)
            {
                lowPos[index] = (long) ((highestPrice - lowPrice[index]) * oneUnitSize);
            }
            else
            {
                lowPos[index] = closePos[index];
            }

            if (mChartView.mPISelection == IChartDefine.PI_AK)
            {
                if (index == startIndex)
                {
                    closeTopPos = closePos[index];
                    closeBottomPos = closePos[index];
                }

                // Zero offsets, meaning closes at the window high, are left out of top and bottom
                // tracking except as the starting value at the first row.
                if (closePos[index] != 0 && closeTopPos >= closePos[index])
                {
                    closeTopPos = closePos[index];
                }

                if (closePos[index] != 0 && closePos[index] >= closeBottomPos)
                {
                    closeBottomPos = closePos[index];
                }

            }
        }

        // getAKPosition uses the close extremes found by calcMinMaxPrice, so it must follow that
        // call.
        if (mChartView.mPISelection == IChartDefine.PI_AK)
        {
            getAKPosition(lastIndex);
        }

        // Five axis labels for view type 0, seven otherwise.
        int countYAxis = mChartView.mViewType == 0 ? 5 : 7;
        mainPriceList = new String[countYAxis];
        mainPriceOriginL = new double[countYAxis];

        if (isRevisionData) // 가격을 100으로 나눠 표시
        {
            getPrice(countYAxis, highestPrice / 100f, lowestPrice / 100f, true, mainPriceList, mainPriceOriginL);
        }
        else
        {
            getPrice(countYAxis, highestPrice, lowestPrice, false, mainPriceList, mainPriceOriginL);
        }

    }


    /**
     * 매물구성 위치값 계산
     */
    protected void getAKPosition(int lastIndex)
    {
        int[] sumVolumeAtPrice = new int[mChartView.mChartAKCount];
        akValue = new float[mChartView.mChartAKCount];
        akPos = new long[mChartView.mChartAKCount];
        int maxValue = 0;
        int sumAllVolume = 0;

        // The close range is cut into mChartAKCount buckets of rounded equal width. Example:
        // closes from 1000 to 1100 with 10 buckets give width 10. The last bucket covers 1000 up
        // to 1010, each earlier bucket the next 10 above, and bucket 0 is widened to 1101 so the
        // top close is counted.
        double raw = highestClosePrice - lowestClosePrice;
        double d = mChartView.mChartAKCount;
        final int compartment = (int) Math.round(raw / d);
        int maxPrice = lowestClosePrice + compartment;
        int minPrice = lowestClosePrice;

        for (int index = mChartView.mChartAKCount - 1; index >= 0; index--)
        {
            if (index == 0)
            {
                maxPrice = highestClosePrice + 1;
            }
            int sum = 0;
            // Volume is summed from row 0 up to lastIndex, not from the window start, so rows
            // scrolled off to the left still count.
            for (int jndex = 0; jndex < lastIndex; jndex++)
            {
                if (maxPrice > closePrice[jndex] && closePrice[jndex] >= minPrice)
                {
                    sum += volume[jndex];
                }
            }
            sumVolumeAtPrice[index] = sum;

            // maxValue starts from the first bucket filled and keeps the largest sum. It scales
            // the bars so the biggest bucket spans the full rectangle width, less 3 pixels.
            if (index == mChartView.mChartAKCount - 1 || sumVolumeAtPrice[index] >= maxValue)
            {
                maxValue = sumVolumeAtPrice[index];
            }
            sumAllVolume += sum;

            // Moves both bounds up one bucket width. Each bucket includes its lower bound and
            // excludes its upper bound.
            maxPrice += compartment;
            minPrice = maxPrice - compartment;
        }

        float width = mChartView.mChartMainRect.width();
        for (int index = 0; index < mChartView.mChartAKCount; index++)
        {
            // Each bucket's percentage of total volume, e.g. 250 of 1000 gives 25.
            akValue[index] = (float) (sumVolumeAtPrice[index] / (double) sumAllVolume * 100);
            akPos[index] = (int) ((float) (sumVolumeAtPrice[index] / (double) maxValue) * width) - 3;
        }
    }


    /**
     * 이평위치 계산
     */
    protected void getMAPosition()
    {
        // Uses highestPrice and lowestPrice as the last calcMinMaxPrice call left them. It must
        // run after getMainPosition for the same window, or its lines will not line up with the
        // candles.
        if (ma5Pos == null || ma5Pos.length != count)
        {
            ma5Pos = new long[count];
            ma20Pos = new long[count];
            ma60Pos = new long[count];
        }
        else
        {
            Arrays.fill(ma5Pos, 0);
            Arrays.fill(ma20Pos, 0);
            Arrays.fill(ma60Pos, 0);
        }

        final int startIndex = mChartView.mChartLeftItem;
        final int lastIndex =
            (mChartView.mChartLeftItem + mChartView.mChartMaxItemCount) < count ? (mChartView.mChartLeftItem + mChartView.mChartMaxItemCount) : count;

        int spreadValue;
        float oneUnitSize;
        if ((spreadValue = highestPrice - lowestPrice) > 0)
        {
            oneUnitSize = (mChartView.mChartMainRect.height() - 6) / (float) spreadValue;
        }
        else
        {
            oneUnitSize = 0;
        }

        for (int index = startIndex; index < lastIndex; index++)
        {
            // In tick mode all moving-average offsets stay 0.
            if (mChartView.mPeriodChartType == IChartDefine.CHART_TICK)
            {
                continue;
            }

            // A zero offset marks a missing average, though an average exactly at the window high
            // also lands at 0.
            if (ma5Price[index] > 0)
            {
                ma5Pos[index] = (long) ((highestPrice - ma5Price[index]) * oneUnitSize);
            }
            else
            {
                ma5Pos[index] = 0;
            }

            if (ma20Price[index] > 0)
            {
                ma20Pos[index] = (long) ((highestPrice - ma20Price[index]) * oneUnitSize);
            }
            else
            {
                ma20Pos[index] = 0;
            }

            if (ma60Price[index] > 0)
            {
                ma60Pos[index] = (long) ((highestPrice - ma60Price[index]) * oneUnitSize);
            }
            else
            {
                ma60Pos[index] = 0;
            }
        }
    }


    /**
     * 거래량위치 계산
     */
    protected void getVolumePosition()
    {
        if (volumePos == null || volumePos.length != count)
        {
            volumePos = new long[count];
        }
        else
        {
            Arrays.fill(volumePos, 0);
        }

        final int startIndex = mChartView.mChartLeftItem;
        final int lastIndex =
            (mChartView.mChartLeftItem + mChartView.mChartMaxItemCount) < count ? (mChartView.mChartLeftItem + mChartView.mChartMaxItemCount) : count;

        // Extremes come only from positive volumes in the visible window. With none, the scale
        // falls back to 0 to 100.
        long max = Long.MIN_VALUE;
        long min = Long.MAX_VALUE;

        for (int index = startIndex; index < lastIndex; index++)
        {
            if (volume[index] > 0 && max < volume[index])
            {
                max = volume[index];
            }

            if (volume[index] > 0 && min > volume[index])
            {
                min = volume[index];
            }
        }

        if (max == Long.MIN_VALUE)
        {
            max = 100;
        }
        if (min == Long.MAX_VALUE)
        {
            min = 0;
        }

        // Offsets are computed for every row against the visible scale, so rows outside the window
        // can fall beyond the rectangle. Example: max 5000, min 1000 and a 206-pixel panel give
        // 0.05 pixels per unit, so volume 3000 sits 100 pixels down and the minimum sits at the
        // panel bottom.
        float onePointSize = (mChartView.mChartSubRect.height() - 6) / (float) (max - min);
        for (int index = 0; index < count; index++)
        {
            volumePos[index] = (long) ((max - volume[index]) * onePointSize);
        }

        // Four labels, shortened with k or m when too wide.
        subVolumeList = getSubPrices(max, min, false, new String[4]);
    }


    /**
     * RSI위치 계산
     */
    protected void getRSIPosition()
    {
        if (rsiPos == null || rsiPos.length != count)
        {
            rsi = new int[count];
            rsiPos = new long[count];
        }
        else
        {
            Arrays.fill(rsi, 0);
            Arrays.fill(rsiPos, 0);
        }

        // Covers all rows regardless of scrolling.
        final int lastIndex = count;

        float oneUnitSize = mChartView.mChartSubRect.height() - 6;

        for (int index = 0; index < lastIndex; index++)
        {
            int nextIndex = index + 14;
            // Each value needs the 14 rows after it, so the last 14 rows have no value and get -1.
            if (nextIndex >= lastIndex)
            {
                rsiPos[index] = -1;
                rsi[index] = 0;
                continue;
            }

            long upValue = 0;
            long downValue = 0;
            long sum = 0;

            // Compares 14 neighbouring pairs, from index through index+14. Both sums only ever
            // receive zero or negative amounts, so sum is zero or negative and the ratios below
            // stay between 0 and 1.
            for (int jndex = index; jndex < nextIndex; jndex++)
            {
                if (closePrice[jndex] < closePrice[jndex + 1])
                {
                    downValue += closePrice[jndex] - closePrice[jndex + 1];
                }
                else
                {
                    upValue += closePrice[jndex + 1] - closePrice[jndex];
                }
            }

            sum = upValue + downValue;

            if (sum == 0)
            {
                rsiPos[index] = -1;
                rsi[index] = 0;
            }
            else
            {
                // Example: upValue -30 and downValue -10 give sum -40, rsi 75, and an offset of
                // one quarter of the panel height. Higher readings therefore sit nearer the top.
                rsiPos[index] = (long) ((downValue * oneUnitSize) / sum);
                rsi[index] = (int) ((upValue * 100) / sum);
            }
        }
    }


    /**
     * OBV위치 계산
     */
    protected void getOBVPosition()
    {
        if (obvPos == null || obvPos.length != count)
        {
            obv = new long[count];
            obvPos = new long[count];
        }
        else
        {
            Arrays.fill(obv, 0);
            Arrays.fill(obvPos, 0);
        }

        final int startIndex = mChartView.mChartLeftItem;
        final int lastIndex = (mChartView.mChartLeftItem + mChartView.mChartMaxItemCount) < count ?
            (mChartView.mChartLeftItem + mChartView.mChartMaxItemCount) : count;

        long max = 0;
        long min = 0;

        float oneUnitSize = mChartView.mChartSubRect.height() - 6;

        // Runs from the oldest visible row toward startIndex. The oldest row starts at its own
        // volume. Each newer row adds its volume when its close is above the next older row's
        // close, subtracts it when below, and keeps the value when equal.
        for (int index = lastIndex - 1; index >= startIndex; index--)
        {
            if (index == lastIndex - 1)
            {
                obv[index] = volume[index];
                min = volume[index];
                max = volume[index];
            }
            else
            {
                if (closePrice[index] > closePrice[index + 1])
                {
                    obv[index] = obv[index + 1] + volume[index];
                    // max only grows on additions and min only shrinks on subtractions. That is
                    // enough because an unchanged row repeats a value already seen. Example:
                    // volumes 100 (oldest), then 50 on a rise, then 30 on a fall, give 100, 150
                    // and 120, so max is 150 and min is 100.
                    max = Math.max(obv[index], max);
                }
                else if (closePrice[index] < closePrice[index + 1])
                {
                    obv[index] = obv[index + 1] - volume[index];
                    min = Math.min(obv[index], min);
                }
                else
                {
                    obv[index] = obv[index + 1];
                }
            }

        }

        for (int index = startIndex; index < lastIndex; index++)
        {
            // Offsets run from 0 at max to the panel height at min.
            obvPos[index] = (long) ((max - obv[index]) * oneUnitSize / (max - min));
        }

        subObvList = getSubPrices(max, min, false, new String[4]);
    }


    /**
     * MACD위치 계산
     */
    protected void getMACDPosition()
    {
        if (macdPos == null || macdPos.length != count)
        {
            macd = new double[count];
            macdPos = new long[count];
        }
        else
        {
            Arrays.fill(macd, 0);
            Arrays.fill(macdPos, 0);
        }

        final int lastIndex = count;

        float oneUnitSize = mChartView.mChartSubRect.height() - 6;
        // Walks from the oldest row, pos = count - 1, toward row 0. index counts rows processed,
        // so index 11 is the twelfth oldest row.
        int startPos = lastIndex - 1;
        double emaShort = 0;
        double emaLong = 0;
        double min = 0;
        double max = 0;
        for (int index = 0, pos = startPos; index < lastIndex; index++, pos--)
        {
            // The first 11 rows processed have no value and keep offset -1.
            if (index < 11)
            {
                macd[pos] = 0;
                macdPos[pos] = -1;
                continue;
            }
            else if (index == 11)
            {
                double sumEmaWeight = 0.0;
                double sumEmaValue = 0.0;

                // Math.pow(0.0, 0) is 1 and Math.pow(0.0, j) is 0 for larger j. The weighted sum
                // therefore reduces to closePrice[pos], and the short average is seeded with that
                // close.
                for (int j = 0; j < 12; j++)
                {
                    sumEmaWeight += Math.pow(0.0, j);
                    sumEmaValue += closePrice[pos + j] * Math.pow(0.0, j);
                }

                if (sumEmaWeight != 0)
                {
                    emaShort = sumEmaValue / sumEmaWeight;
                }
                else
                {
                    emaShort = 0;
                }
                max = emaShort;
                min = emaShort;
            }
            else
            {
                // Exponential step with factor 2/13. Example: average 1000 and close 1130 give
                // 1000 + 260/13 = 1020. The long average below uses 2/27.
                emaShort += ((closePrice[pos] - emaShort) * 2) / 13;
            }

            // The long average is seeded the same way at the 26th row processed. MACD values start
            // one row later, at index 26, and rows before that keep offset -1.
            if (index == 25)
            {
                double sumEmaWeight = 0.0;
                double sumEmaValue = 0.0;

                for (int j = 0; j < 26; j++)
                {
                    sumEmaWeight += Math.pow(0.0, j);
                    sumEmaValue += closePrice[pos + j] * Math.pow(0.0, j);
                }

                if (sumEmaWeight != 0)
                {
                    emaLong = sumEmaValue / sumEmaWeight;
                }
                else
                {
                    emaLong = 0;
                }
            }
            else if (index >= 26)
            {
                emaLong += ((closePrice[pos] - emaLong) * 2) / 27;
                macd[pos] = emaShort - emaLong;

                // The first MACD value resets max and min, replacing the seed taken from the short
                // average at index 11.
                if(index == 26)
                {
                    max = macd[pos];
                    min = macd[pos];
                }
                else
                {
                    min = Math.min(min, macd[pos]);
                    max = Math.max(max, macd[pos]);
                }
            }
            else
            {
                macdPos[pos] = -1;
            }
        }

        // Forces zero into the range: if all values are positive min becomes its negative, and if
        // all are negative max does. Example: min 2 and max 8 become -2 and 8, so the zero line
        // sits at 8/10 of the panel height.
        if (min > 0 && max > 0)
        {
            min = -min;
        }
        else if (min < 0 && max < 0)
        {
            max = -max;
        }

        macdHelpLinePos = (long) ((max * oneUnitSize) / (max - min));
        // pos starts at the row where index 26 landed and moves toward row 0.
        for (int index = 26, pos = lastIndex - 1 - 26; index < lastIndex; index++, pos--)
        {
            macdPos[pos] = (long) (((max - macd[pos]) * oneUnitSize) / (max - min));
        }
    }


    /**
     * 빠른스토케스틱 위치 계산
     */
    protected void getSTOCHASTICSFastPosition()
    {
        if (stochasticsFastDPos == null || stochasticsFastDPos.length != count)
        {
            this.stochasticsFastK = new double[count];
            this.stochasticsFastD = new double[count];
            this.stochasticsFastKPos = new long[count];
            this.stochasticsFastDPos = new long[count];
        }
        else
        {
            Arrays.fill(stochasticsFastK, 0);
            Arrays.fill(stochasticsFastD, 0);
            Arrays.fill(stochasticsFastKPos, 0);
            Arrays.fill(stochasticsFastDPos, 0);
        }

        final int lastIndex = count;
        float oneUnitSize = mChartView.mChartSubRect.height() - 6;

        // Covers all rows. K for a row uses that row and the 11 rows after it. It is the close's
        // place between the lowest low and highest high of those 12 rows, from 0 to 1.
        for (int index = lastIndex - 1; index >= 0; index--)
        {
            // Rows too near the end of the data get K 0 and offset -1. A flat window where high
            // equals low gets the same.
            if (count <= 12 + index)
            {
                stochasticsFastK[index] = 0;
                stochasticsFastKPos[index] = -1;
            }
            else
            {
                double tempmin = lowPrice[index];
                double tempmax = highPrice[index];

                for (int j = index + 11; j >= index; j--)
                {
                    tempmin = Math.min(lowPrice[j], tempmin);
                    tempmax = Math.max(highPrice[j], tempmax);
                }

                if (tempmin == tempmax)
                {
                    stochasticsFastK[index] = 0;
                    stochasticsFastKPos[index] = -1;
                }
                else
                {
                    // Example: low 900, high 1100 and close 1050 give K 0.75, drawn a quarter of
                    // the panel height from the top.
                    stochasticsFastK[index] = (closePrice[index] - tempmin) / (tempmax - tempmin);
                    stochasticsFastKPos[index] = (long) ((1 - stochasticsFastK[index]) * oneUnitSize);
                }
            }
        }

        // D is the mean of K over the row and the next 4 rows. It needs 5 more rows than K, so it
        // stops 5 rows further from the end.
        for (int index = lastIndex - 1; index >= 0; index--)
        {
            if (count <= 12 + index + 5)
            {
                stochasticsFastD[index] = 0;
                stochasticsFastDPos[index] = -1;
            }
            else
            {
                double tempSum = 0;

                for (int k = index + 4; k >= index; k--)
                {
                    tempSum += stochasticsFastK[k];
                }

                stochasticsFastD[index] = tempSum / 5;
                stochasticsFastDPos[index] = (long) ((1 - stochasticsFastD[index]) * oneUnitSize);
            }
        }
    }


    /**
     * 느린스토케스틱 위치 계산
     */
    protected void getSTOCHASTICSSlowPosition()
    {
        // Reallocation here is keyed on stochasticsSlowD alone. stochasticsFastK is shared with
        // getSTOCHASTICSFastPosition and rewritten below with the same K formula, without touching
        // its offsets.
        if (stochasticsSlowD == null || stochasticsSlowD.length != count)
        {
            this.stochasticsFastK = new double[count];
            this.stochasticsSlowK = new double[count];
            this.stochasticsSlowD = new double[count];
            this.stochasticsSlowKPos = new long[count];
            this.stochasticsSlowDPos = new long[count];
        }
        else
        {
            Arrays.fill(stochasticsFastK, 0);
            Arrays.fill(stochasticsSlowK, 0);
            Arrays.fill(stochasticsSlowD, 0);
            Arrays.fill(stochasticsSlowKPos, 0);
            Arrays.fill(stochasticsSlowDPos, 0);
        }

        final int lastIndex = count;
        float oneUnitSize = mChartView.mChartSubRect.height() - 6;

        for (int index = lastIndex - 1; index >= 0; index--)
        {
            if (count <= 12 + index)
            {
                stochasticsFastK[index] = 0;
            }
            else
            {
                double tempmin = lowPrice[index];
                double tempmax = highPrice[index];

                for (int j = (index + 11); j >= index; j--)
                {
                    tempmin = Math.min(lowPrice[j], tempmin);
                    tempmax = Math.max(highPrice[j], tempmax);
                }

                if (tempmin == tempmax)
                {
                    stochasticsFastK[index] = 0;
                }
                else
                {
                    stochasticsFastK[index] = (closePrice[index] - tempmin) / (tempmax - tempmin);
                }
            }
        }

        // Slow K is the 5-row mean of fast K, with -1 offsets where too few rows remain.
        for (int index = lastIndex - 1; index >= 0; index--)
        {
            if (count <= 12 + index + 5)
            {
                stochasticsSlowK[index] = 0;
                stochasticsSlowKPos[index] = -1;
            }
            else
            {
                double tempSum = 0;

                for (int j = index + 4; j >= index; j--)
                {
                    tempSum += stochasticsFastK[j];
                }

                stochasticsSlowK[index] = tempSum / 5;
                stochasticsSlowKPos[index] = (long) ((1 - stochasticsSlowK[index]) * oneUnitSize);
            }
        }

        // Slow D is the 5-row mean of slow K, so it needs 5 more rows again.
        for (int index = lastIndex - 1; index >= 0; index--)
        {
            if (count <= 12 + index + 5 + 5)
            {
                stochasticsSlowD[index] = 0;
                stochasticsSlowDPos[index] = -1;
            }
            else
            {
                double tempSum = 0;

                for (int k = index + 4; k >= index; k--)
                {
                    tempSum += stochasticsSlowK[k];

                }

                stochasticsSlowD[index] = tempSum / 5;
                stochasticsSlowDPos[index] = (long) ((1 - stochasticsSlowD[index]) * oneUnitSize);
            }
        }
    }


    /**
     * 이격도 위치 계산
     */
    protected void getDisparityPosition()
    {
        if (disparity5Value == null || disparity5Value.length != count)
        {
            disparity5Value = new float[count];
            disparity10Value = new float[count];
            disparity20Value = new float[count];
            disparity5Pos = new long[count];
            disparity10Pos = new long[count];
            disparity20Pos = new long[count];
        }
        else
        {
            Arrays.fill(disparity5Value, 0);
            Arrays.fill(disparity10Value, 0);
            Arrays.fill(disparity20Value, 0);
            Arrays.fill(disparity5Pos, 0);
            Arrays.fill(disparity10Pos, 0);
            Arrays.fill(disparity20Pos, 0);
        }

        final int startIndex = mChartView.mChartLeftItem;
        final int lastIndex =
            (mChartView.mChartLeftItem + mChartView.mChartMaxItemCount) < count ? (mChartView.mChartLeftItem + mChartView.mChartMaxItemCount) : count;

        int[] rawData;
        // mMACondition picks the source series: 2 is open, 3 is high, 4 is low, and anything else
        // is close.
        switch (mChartView.mMACondition)
        {
            case 2:
                rawData = openPrice;
                break;
            case 3:
                rawData = highPrice;
                break;
            case 4:
                rawData = lowPrice;
                break;
            default:
                rawData = closePrice;
                break;
        }

        // The averages are read by row index below, so the returned arrays are indexed like
        // rawData.
        int[] closePrice5MA = CChartUtil.calcMV(rawData, startIndex, lastIndex, 5);
        int[] closePrice10MA = CChartUtil.calcMV(rawData, startIndex, lastIndex, 10);
        int[] closePrice20MA = CChartUtil.calcMV(rawData, startIndex, lastIndex, 20);

        for (int index = startIndex; index < lastIndex; index++)
        {
            float price = rawData[index];

            // Disparity is the price as a percentage of its average, e.g. 105 against an average
            // of 100 gives 105. A nonpositive average stores -1 to mark no value.
            if (closePrice5MA[index] > 0)
            {
                disparity5Value[index] = price / closePrice5MA[index] * 100;
            }
            else
            {
                disparity5Value[index] = -1;
            }

            if (closePrice10MA[index] > 0)
            {
                disparity10Value[index] = price / closePrice10MA[index] * 100;
            }
            else
            {
                disparity10Value[index] = -1;
            }

            if (closePrice20MA[index] > 0)
            {
                disparity20Value[index] = price / closePrice20MA[index] * 100;
            }
            else
            {
                disparity20Value[index] = -1;
            }
        }

        // Float.MIN_VALUE is the smallest positive float, so the first nonnegative disparity above
        // it replaces it. With no values at all, the range falls back to 90 to 110.
        float max = Float.MIN_VALUE;
        float min = Float.MAX_VALUE;

        for (int index = startIndex; index < lastIndex; index++)
        {
            if (disparity5Value[index] >= 0 && max < disparity5Value[index])
            {
                max = disparity5Value[index];
            }

            if (disparity10Value[index] >= 0 && max < disparity10Value[index])
            {
                max = disparity10Value[index];
            }

            if (disparity20Value[index] >= 0 && max < disparity20Value[index])
            {
                max = disparity20Value[index];
            }

            if (disparity5Value[index] >= 0 && min > disparity5Value[index])
            {
                min = disparity5Value[index];
            }

            if (disparity10Value[index] >= 0 && min > disparity10Value[index])
            {
                min = disparity10Value[index];
            }

            if (disparity20Value[index] >= 0 && min > disparity20Value[index])
            {
                min = disparity20Value[index];
            }
        }

        if (max == Float.MIN_VALUE)
        {
            max = 110;
        }
        if (min == Float.MAX_VALUE)
        {
            min = 90;
        }

        // Offsets for all rows use the visible window's scale, and missing values get 0. Example:
        // max 110, min 90 and a 206-pixel panel give 10 pixels per point, so 105 sits 50 pixels
        // down.
        float onePointSize = (mChartView.mChartSubRect.height() - 6) / (max - min);
        for (int index = 0; index < count; index++)
        {
            if (disparity5Value[index] > 0)
            {
                disparity5Pos[index] = (long) ((max - disparity5Value[index]) * onePointSize);
            }
            else
            {
                disparity5Pos[index] = 0;
            }

            if (disparity10Value[index] > 0)
            {
                disparity10Pos[index] = (long) ((max - disparity10Value[index]) * onePointSize);
            }
            else
            {
                disparity10Pos[index] = 0;
            }

            if (disparity20Value[index] > 0)
            {
                disparity20Pos[index] = (long) ((max - disparity20Value[index]) * onePointSize);
            }
            else
            {
                disparity20Pos[index] = 0;
            }
        }

        // Offset of the 100 line. With the example above it is 100 pixels down.
        disparityHelpLinePos = (long) ((max - 100) * onePointSize);

        // plusModel true keeps these labels unshortened.
        subDisparityList = getSubPrices(max, min, true, new String[4]);
    }


    /**
     * 날짜 리스트 생성
     */
    protected void getDateList()
    {
        dateList.clear();
        // Daily and longer types keep every row whose date parsed.
        if (dataType < 3)
        {
            for (int i = 0; i < count; i++)
            {
                if (siseDate[i] != null)
                {
                    dateList.add(i);
                }
            }
        }
        else
        {
            // Intraday data keeps a row only when its hour or minute differs from the previous
            // parsed row, so each run of rows sharing a minute contributes its first row. Example:
            // rows at 9:00, 9:00 and 9:01 keep the first and third.
            int hour = -1;
            int minute = -1;
            for (int i = 0; i < count; i++)
            {
                if (siseDate[i] != null)
                {
                    int curHour = siseDate[i].getHours();
                    int curMinute = siseDate[i].getMinutes();

                    if (curHour != hour || curMinute != minute)
                    {
                        dateList.add(i);
                    }

                    hour = curHour;
                    minute = curMinute;
                }
            }
        }
    }


    /**
     * Fills nEdgeCount evenly spaced axis values from high in slot 0 down to low in the last slot,
     * storing both the raw numbers and strings in the view's price format. Example: five slots
     * from 1500 to 1000 give 1500, 1375, 1250, 1125 and 1000.
     */
    protected void getPrice(int nEdgeCount, double high, double low, boolean isData, String[] priceList, double[] priceListOriginal)
    {
        if (nEdgeCount <= 0)
        {
            return;
        }

        DecimalFormat df = mChartView.mChartPriceFormat;
        // Sets the view's shared paint text size as a side effect.
        mChartView.mChartTextPaint.setTextSize(mChartView.mChartPriceTextSize);

        for (int index = 0; index < nEdgeCount; index++)
        {
            double price;

            // When high does not exceed low, slots are spaced 50 apart above low instead. Example:
            // five slots with low 1000 give 1200, 1150, 1100, 1050 and 1000.
            if (high > low)
            {
                price = (high - low) * (nEdgeCount - index - 1) / (double) (nEdgeCount - 1) + low;
            }
            else
            {
                int addVolume = 50;
                addVolume = (nEdgeCount - index - 1) * addVolume;
                price = (double) (low + addVolume);
            }

            priceListOriginal[index] = price;
            priceList[index] = df.format(price);
        }
    }


    /**
     * get Price
     *
     * @param high 고가
     * @param low 저가
     * @param plusModel 단위 축약 안 함
     * @param outPriceList 라벨 리스트
     * @return 리스트
     */
    protected String[] getSubPrices(double high, double low, boolean plusModel, String[] outPriceList)
    {
        // The slot count is the length of the caller's array, which is filled in place and
        // returned.
        int nEdgeCount = outPriceList.length;
        DecimalFormat df = this.mChartView.mChartPriceFormat;
        mChartView.mChartTextPaint.setTextSize(mChartView.mChartPriceTextSize);

        for (int i = 0; i < nEdgeCount; i++)
        {
            int index = 0;
            double price;
            if (high > low)
            {
                price = (high - low) * (nEdgeCount - i - 1) / (double) (nEdgeCount - 1) + low;
            }
            else
            {
                int addVolume = 50;
                addVolume = (nEdgeCount - i - 1) * addVolume;
                price = (double) (low + addVolume);
            }

            // Unless plusModel is set, a label too wide for the price rectangle (text plus both
            // paddings) is divided by 1000 until it fits, counting the divisions. Example: 2500000
            // may become 2500 with suffix k, or 2.5 with m, depending on the text width.
            if (!plusModel)
            {
                while (mChartView.mChartTextPaint.measureText(df.format(price))
                    + mChartView.mChartPriceLeftPadding + mChartView.mChartPriceRightPadding
                    > mChartView.mChartMainPriceRect.width())
                {
                    price = price / 1000;
                    index++;
                }
            }

            String strPrice;
            // One division adds k and two add m. Three or more fall to the default and get no
            // suffix.
            switch (index)
            {
                case 1:
                    strPrice = df.format(price) + "k";
                    break;
                case 2:
                    strPrice = df.format(price) + "m";
                    break;
                case 0:
                default:
                    strPrice = df.format(price);
            }

            outPriceList[i] = strPrice;
        }

        return outPriceList;
    }
}
