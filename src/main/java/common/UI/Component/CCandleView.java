/*
 * Draws a single price candle inside the view's padding. A CCandleInfo holds the prices and a type
 * code, and setCandleInfo redraws with it. Prices map linearly onto the height between lowerPrice
 * (bottom) and upperPrice (top). Over that range a middle line, a thin high-low bar and an
 * open-close body are drawn in a color chosen by getCandleColor.
 */
package common.UI.Component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import common.Util.CDisplayManager;

public class CCandleView extends View {
    public final static int DEFAULT_HIGH_CANDLE_COLOR = Color.parseColor("#d92334"); //빨강
    public final static int DEFAULT_LOW_CANDLE_COLOR = Color.parseColor("#0989bf"); //파랑
    public final static int DEFAULT_SAME_CANDLE_COLOR = Color.parseColor("#000000"); //검정
    public final static int MAX_CANDLE_WIDTH = 20;  //최대 너비(dip)
    public final static int MAX_CALDLE_LINE_WIDTH = 4; //고가~저가 선 최대 너비(dip)
    /**
     * Used as raw pixels for the body's left and right inset. Unlike the two limits above, it is
     * not converted from dip.
     */
    public final static int CANDLE_WIDTH_PADDING = 3;
    private Context mContext;
    private CCandleInfo candleInfo;
    private Paint mChartPaint = new Paint();
    private Paint mChartMiddleLinePaint = new Paint();
    /**
     * Pixel values of the two dip limits, set once in initView.
     */
    private int maxCandleWidth = 0;
    private int maxCandleLineWidth = 0;

    public CCandleView(final Context context) {
        super(context);
        this.mContext = context;
        this.initView();
    }

    public CCandleView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        this.initView();
    }


    private void initView() {
        this.maxCandleWidth = CDisplayManager.dipToPix(this.mContext, (float)MAX_CANDLE_WIDTH);
        this.maxCandleLineWidth = CDisplayManager.dipToPix(this.mContext, (float)MAX_CALDLE_LINE_WIDTH);
    }

    /**
     * Nothing is drawn with no info or an openPrice of 0. Drawing starts at the left padding edge.
     * The width is capped at maxCandleWidth, and the wick takes a fifth of it, capped at
     * maxCandleLineWidth. Example: 60 px content at density 2 gives width min(60, 40) = 40 and
     * wick round(40 / 5) = 8, which is within the 8 px cap.
     */
    @Override
    protected void onDraw(final Canvas canvas) {
        int X;
        int height;
        int width;
        int candleWidth;
        int upperPrice;
        int lowerPrice;
        int highY;
        int lowY;
        int openY;
        int closeY;
        int candleColor;

        if (null == this.candleInfo
                || 0 == this.candleInfo.openPrice) {
            //pass...
        } else {
            X = this.getMeasuredWidth();
            height = this.getMeasuredHeight();

            int left = this.getPaddingLeft();
            int right = X - this.getPaddingRight();
            int top = this.getPaddingTop();
            int bottom = height - this.getPaddingBottom();

            candleColor = this.candleInfo.getCandleColor();

            width = right - left;
            width = width > this.maxCandleWidth ? this.maxCandleWidth : width;
            height = bottom - top;

            candleWidth = Math.round((float)width / 5.0f);
            candleWidth = candleWidth > this.maxCandleLineWidth ? this.maxCandleLineWidth : candleWidth;

            upperPrice = this.candleInfo.upperPrice;
            lowerPrice = this.candleInfo.lowerPrice;

            // Price to y: height - round((price - lower) / (upper - lower) * height), so higher
            // prices sit higher. Example: lower 100, upper 200, height 50, price 150 gives 50 - 25
            // = 25.
            highY = height - Math.round(((float)(this.candleInfo.highPrice - lowerPrice)
                    / (float)(upperPrice - lowerPrice)) * (float)height);
            lowY = height - Math.round(((float)(this.candleInfo.lowPrice - lowerPrice)
                    / (float)(upperPrice - lowerPrice)) * (float)height);
            openY = height - Math.round(((float)(this.candleInfo.openPrice - lowerPrice)
                    / (float)(upperPrice - lowerPrice)) * (float)height);
            closeY = height - Math.round(((float)(this.candleInfo.closePrice - lowerPrice)
                    / (float)(upperPrice - lowerPrice)) * (float)height);

            canvas.save();
            canvas.translate((float)left, (float)top);

            //Draw middle line
            this.mChartMiddleLinePaint.setColor(Color.rgb(66, 36, 6));
            this.mChartMiddleLinePaint.setStyle(Paint.Style.STROKE);
            canvas.drawLine(0.0f, height / 2.0f, width, height / 2.0f, this.mChartMiddleLinePaint);

            //Draw high~low line
            this.mChartPaint.setColor(candleColor);
            this.mChartPaint.setStyle(Paint.Style.STROKE);
            // The second setStyle wins, so the wick is a filled rectangle, candleWidth wide and
            // centred on the capped width, from highY down to lowY.
            this.mChartPaint.setStyle(Paint.Style.FILL);
            canvas.drawRect(width / 2.0f - candleWidth / 2.0f, highY
                    , width / 2.0f + candleWidth / 2.0f, lowY, this.mChartPaint);

            //Draw open~close rect
            if (openY == closeY) {
                canvas.drawRect(CANDLE_WIDTH_PADDING, openY - 1
                        , width - CANDLE_WIDTH_PADDING, closeY + 1, this.mChartPaint);
            } else if (openY < closeY) {
                canvas.drawRect(CANDLE_WIDTH_PADDING, openY
                        , width - CANDLE_WIDTH_PADDING, closeY, this.mChartPaint);
            } else {
                canvas.drawRect(CANDLE_WIDTH_PADDING, closeY
                        , width - CANDLE_WIDTH_PADDING, openY, this.mChartPaint);
            }

            canvas.restore();
        }

    }

    public void setCandleInfo(final CCandleInfo candleInfo) {
        this.candleInfo = candleInfo;
        this.invalidate();
    }

    public CCandleInfo getCandleInfo() {
        return this.candleInfo;
    }



    /**
     * Price data for one candle. Both constructors take open, close, high, low in that order. The
     * five-argument form leaves upperPrice and lowerPrice at 0.
     */
    public static class CCandleInfo {
        public int openPrice;
        public int highPrice;
        public int lowPrice;
        public int closePrice;
        public int type;
        public int upperPrice;
        public int lowerPrice;

        public CCandleInfo(final int openPrice, final int closePrice
                , final int highPrice, final int lowPrice
                , final int upperPrice, final int lowerPrice, final int type) {
            this.openPrice = openPrice;
            this.closePrice = closePrice;
            this.highPrice = highPrice;
            this.lowPrice = lowPrice;
            this.upperPrice = upperPrice;
            this.lowerPrice = lowerPrice;
            this.type = type;
        }

        public CCandleInfo(final int openPrice, final int closePrice
                , final int highPrice, final int lowPrice, final int type) {
            this.openPrice = openPrice;
            this.closePrice = closePrice;
            this.highPrice = highPrice;
            this.lowPrice = lowPrice;
            this.type = type;
        }

        /**
         * A rise (open < close) uses the high color and a fall uses the low color. With open equal
         * to close, type 1 or 2 picks the high color, type 4 or 5 the low color, and any other
         * type the same color.
         */
        public int getCandleColor() {
            int candleColor = DEFAULT_SAME_CANDLE_COLOR;

            if (this.openPrice == this.closePrice) {
                if (this.type == 2
                        || this.type == 1) {
                    candleColor = DEFAULT_HIGH_CANDLE_COLOR;
                } else if (this.type == 5
                        || this.type == 4) {
                    candleColor = DEFAULT_LOW_CANDLE_COLOR;
                } else {
                    candleColor = DEFAULT_SAME_CANDLE_COLOR;
                }
            } else {
                if (this.openPrice < this.closePrice) {
                    candleColor = DEFAULT_HIGH_CANDLE_COLOR;
                } else {
                    candleColor = DEFAULT_LOW_CANDLE_COLOR;
                }
            }

            return candleColor;
        }
    }
}
