/*
 * Renders a stock price chart as an Android View, either as a compact close-price line (mini mode)
 * or as a wide chart with candles, an indicator overlay, a switchable sub chart, a date axis, a
 * scrollbar and a long-press detail box. Rows arrive through setChartData, or as live packets
 * through pushPacketData, and are kept in mRecvTrData; they are then turned into a CChartData that
 * holds pixel positions. Layout runs computeChart, initChartData, initChartPosition and
 * computeCurrentScale in that order. onDraw then paints the visible window from mChartLeftItem
 * across mChartMaxItemCount slots. Touch input scrolls, zooms or moves the detail cursor, and asks
 * the listener for earlier rows at the scroll end.
 */
package common.UI.Chart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.NinePatch;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_4097;
import common.Data.Network.Res.CTR_4099;
import common.Data.Network.Res.CTR_QT06;
import common.UI.R;
import common.Util.CDisplayManager;
import common.Util.CLog;
import common.Util.CResUtil;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * <b>[설명]</b>
 * 차트 화면
 */
public class CChartView extends View implements IChartDefine {
	protected static final String TAG = CChartView.class.getSimpleName();
	
	/**
	 * Received row set, with index 0 holding the newest row, because live ticks are inserted
	 * there; callDataEnd reads the last index to ask for earlier rows. Each indicator
	 * recalculation replaces this reference with the result of CChartUtil.calcPriceIndex.
	 */
	protected CTR_QT06 mRecvTrData;
	/**
	 * Pixel-ready data built from mRecvTrData by initChartData. It is null until layout or
	 * refreshChartView builds it, and onMeasure resets it to null, so the draw methods and setters
	 * check it first.
	 */
	protected CChartData mChartData;
	
	/**
	 * Zero selects the mini chart and any other value the wide chart; mini mode skips touch
	 * handling, indicator calculation and the sub chart.
	 */
	protected int mViewType;					// 챠트 유형 (0:미니차트, 1:와일드차트)
	protected int mPeriodChartType;				// 차트 주기유형
	protected int mSubChartType = SUB_VOLUME;			// 서브차트 유형
	/**
	 * Indicator recalculations pass this value to CChartUtil.calcPriceIndex, together with the
	 * condition that belongs to it.
	 */
	protected int mPISelection = 0;				// 선형지표 종류 (0:MA, 1:매물대, 2:BB, 3:EV)

	/**
	 * Lower bound in pixels for mCandleWidth: computeChart raises the width to it and downScale
	 * stops near it. initView sets it to 3 dp, setDefaultSetting to 7 dp, and setCandleSize to the
	 * dp value it is given.
	 */
	protected int mCandleMinSize;				// 캔들 최소 너비사이즈
	protected float mCandleWidth;				// 캔들 폭
	/**
	 * Each bar slot is mCandleWidth + mCandleGap pixels wide, and that slot width drives
	 * scrolling, hit testing, label spacing and the visible item count.
	 */
	protected float mCandleGap = 2;				// 캔들 간격

	/**
	 * Each entry is a spacing, not an absolute y, because drawChartBackground translates by every
	 * entry in turn before drawing a line. Four entries of height/4 therefore give lines at 1/4,
	 * 2/4 and 3/4 of the height and at the bottom.
	 */
	protected final ArrayList<Float> mChartMainWidthList = new ArrayList<Float>();		// MainView의 헬프라인 위치정보
	/**
	 * Follows the same spacing rule for the sub chart, and computeSubHelpLine rebuilds it on each
	 * wide draw.
	 */
	protected final ArrayList<Float> mChartSubWidthList = new ArrayList<Float>();		// SubView의 헬프라인 위치정보
	/**
	 * Horizontal gaps between drawn date labels, measured leftward from the right edge.
	 * drawChartDate fills it, and drawChartBackground turns it into the vertical grid lines of
	 * both panels.
	 */
	protected final ArrayList<Float> mChartRowList = new ArrayList<Float>();			// Column의 헬프라인 위치정보
	
	// 차트차원크기
	protected int mChartLineLength = 1;						// 라인선
	protected int mChartBorderLength = 1;					// 테두리 라인 굵기
	protected int mChartGraphLineLength = 2;				// 서브 Graph 두께
	protected int mChartGraphMALineLength = 2;				// Main MA Graph 두께
	protected int mMiniChartGraphLineLength = 1;			// Mini Graph 두께
	
	// 차트위치정보
	protected final RectF mChartMainRect = new RectF();			// 캔들 범위
	protected final RectF mChartDateRect = new RectF();			// 날짜 범위
	protected final RectF mChartSubRect = new RectF();			// 서브차트 범위
	protected final RectF mChartMainPriceRect = new RectF();		// 메인차트 지표 범위
	protected final RectF mChartSubPriceRect = new RectF();		// 서브차트 지표 범위

	// 차트차원정보
	protected int mChartLeftPadding = 0;					// 차트 패딩값
	protected int mChartRightPadding = 0;					// 차트 패딩값
	protected int mChartTopPadding = 0;					// 차트 패딩값
	protected int mChartBottomPadding = 0;				// 차트 패딩값
	protected float mChartPriceRightPadding = 4.67f;			// 지표의 좌표축패딩
	protected float mChartPriceLeftPadding = 3.33f;			// 지표의 좌표축패딩
	protected float mChartDetailPadding = 4.67f;				// 상세정보의 패딩
	protected float mChartDetailBoxPadding = 6.67f;			// 상세정보 항목내 패딩
	protected float mChartSlideBarSize = 3.33f;				// 스크롤바 사이즈
	protected float mChartDatePadding = 5.33f;				// 날짜의 패딩
	/**
	 * Width of the text "999,999,999" at the price text size, measured in initView and
	 * setViewType; computeChart adds both price paddings to it to get the width of the y-axis
	 * column.
	 */
	protected float mChartYAxisWidth = 0;					// 지표의 좌표축 사이즈 (자동으로 계산된다.)
	
	/**
	 * The long-press listener sets this and touch up or cancel clears it. While it is true, touch
	 * moves the detail cursor instead of scrolling.
	 */
	protected boolean mChartShowDetail = false;			// 상세정보 표시여부

	/**
	 * Index of the bar drawn in the slot nearest the right edge; higher indices are drawn further
	 * left, so leftMove raises this value and rightMove lowers it.
	 */
	protected int mChartLeftItem;							// 차트 맨 좌측 아이템
	/**
	 * Number of bar slots that fit across the date rect, set by computeCurrentScale.
	 */
	protected int mChartMaxItemCount;						// 화면에 보이는 날짜 갯수
	
	// Item Color Setting
	protected int mChartMainBGColor;						// 캔들 배경색
	protected int mChartLineColor;							// 구분선 색
	protected int mChartBorderColor;						// 테두리 색
	protected int mChartGraphColor;						// 챠트 그래프 색
	protected int mChartGraphFillColor;					// Mini 채움색
	protected int mChartPriceTextColor;					// 지표의 텍스트색
	protected int mChartDateTextColor;						// 날짜의 텍스트색
	protected int mChartMa5Color;							// 캔들의 MA 이동평균5선 그래프색
	protected int mChartMa20Color;							// 캔들의 MA 이동평균20선 그래프색
	protected int mChartMa60Color;							// 캔들의 MA 이동평균60선 그래프색
	protected int mChartMa120Color;						// 캔들의 MA 이동평균120선 그래프색
	protected int mChartUpperCandleColor;					// 캔들의 상승 봉 그래프색
	protected int mChartLowerCandleColor;					// 캔들의 하락 봉 그래프색
	protected int mChartStayCandleColor;					// 캔들의 보합 봉 그래프색
	protected int mChartMinTextColor;						// 캔들 최저값 텍스트 색
	protected int mChartMaxTextColor;						// 캔들 최고값 텍스트 색
	protected int mChartUpperBBColor;						// 캔들의 BB 상한선 그래프색
	protected int mChartLowerBBColor;						// 캔들의 BB 하한선 그래프색
	protected int mChartStayBBColor;						// 캔들의 BB 중심선 그래프색
	protected int mChartUpperEVColor;						// 캔들의 EV 상한선 그래프색
	protected int mChartLowerEVColor;						// 캔들의 EV 하한선 그래프색
	protected int mChartStayEVColor;						// 캔들의 EV 중심선 그래프색
	protected int mChartAKColor;							// 매물대 색

	// 서브차트의 봉 그래프색
	protected int mChartVolumeUpperColor;					// 거래량의 상승 봉 그래프색
	protected int mChartVolumeLowerColor;					// 거래량의 하락 봉 그래프색
	protected int mChartMACDColor;							// MACD 그래프색
	protected int mChartRSIColor;							// RSI	 그래프색
	protected int mChartOBVColor;							// OBV 그래프 색
	protected int mChartStochasticsKColor;					// Stochastics K 그래프 색
	protected int mChartStochasticsDColor;					// Stochastics D 그래프 색

	// 상세정보
	protected int mChartDetailTextColor;					// 상세정보 텍스트 색
	protected int mChartDetailBorderColor;					// 상세정보 테두리 색
	protected int mChartDetailBackgroundColor;				// 상세정보 배경화면 색
	protected int mChartDetailCoordinateColor;				// 상세정보 좌표선 색
	
	// 텍스트 크기
	protected float mChartPriceTextSize;					// 좌우 지표의 텍스트 사이즈
	protected float mChartDateTextSize;					// 아래 날짜 텍스트 사이즈
	protected float mChartMinTextSize;						// 캔들 최저값 텍스트 사이즈
	protected float mChartMaxTextSize;						// 캔들 최고값 텍스트 사이즈
	protected float mChartDetailTextSize;					// 상세정보 팝업창의 글씨 크기
	
	/**
	 * Nine-patch image that drawChartDetail stretches over the detail box.
	 */
	protected NinePatch	mChartDetailBGNinePatch;
	protected Drawable mChartScrollDrawable;				// 하단 스크롤바의 배경
	protected Drawable mChartMainDrawable;					// 캔들부분의 배경
	protected Drawable mChartDateDrawable;					// 아래부분의 날자 영역의 배경
	protected Drawable mChartSubDrawable;					// 거래량과 지표 영역의 배경

	// 차트데이터 Formatter
	protected final Paint mChartPaint = new Paint();
	protected final Paint mChartTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Used when CChartData flags the data as revised: the stored values are divided by 100 and
	 * shown with two decimals.
	 */
	protected final DecimalFormat mChartIndexFormat = new DecimalFormat("#,##0.00");		// 수정주가용
	protected final DecimalFormat mChartPriceFormat = new DecimalFormat("#,##0");			// 일반주가용
	/**
	 * Display formats for the date axis and the detail box; the week format appends the
	 * week-of-month digit and the 주 suffix.
	 */
	protected final SimpleDateFormat mChartHourFormat = new SimpleDateFormat("HH:mm");
	protected final SimpleDateFormat mChartTickFormat = new SimpleDateFormat("HH:mm:ss");
	protected final SimpleDateFormat mChartDateFormat = new SimpleDateFormat("yy.MM.dd");
	protected final SimpleDateFormat mChartWeekFormat = new SimpleDateFormat("yy.MM.W주");
	protected final SimpleDateFormat mChartMonthFormat = new SimpleDateFormat("yy.MM");
	/**
	 * Formats for raw row dates: mDayFormat and mMonthFormat build the request date in
	 * callDataEnd, and mTimeFormat builds the time of a tick row.
	 */
	protected final SimpleDateFormat mDateTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	protected final SimpleDateFormat mTimeFormat = new SimpleDateFormat("HHmmss");
	protected final SimpleDateFormat mDayFormat = new SimpleDateFormat("yyyyMMdd");
	protected final SimpleDateFormat mMonthFormat = new SimpleDateFormat("yyyyMM");
	
	// 차트 터치
	protected MotionEvent mLastMotionEvent;
	/**
	 * By the code, SINGLE_TOUCH marks detail-cursor mode and MULTI_TOUCH marks drag-and-pinch
	 * mode; onTouchEvent picks one from mChartShowDetail on every event.
	 */
	protected final int SINGLE_TOUCH = 1;
	protected final int MULTI_TOUCH = 2;

	
	protected int mViewTouchType = SINGLE_TOUCH;
	/**
	 * In drag mode mLastX1 is the last x of the first finger; in detail mode it is the cursor x.
	 * mLastX2 is the x of the second finger during a pinch, or -1. mLastY1 is the cursor y, and a
	 * value below the main plot turns the cursor price marker off.
	 */
	protected float mLastX1, mLastX2, mLastY1;
	protected int mCurrentOrientation = 0;
	/**
	 * One flag per MA line, for the 5, 20 and 60 lines in that order. setDefaultSetting resets
	 * this array in place, so an array the caller passed to setChartMASetting changes as well.
	 */
	protected boolean[] mMASettingArray = {true, true, true};	// 보여질 선형 인디케이터 세팅
	protected int mMACondition = 1;							// 이동평균 설정값

	protected IChartDataListener mChartDataListener;		 // [OUT] 차트 데이타 요청 처리용
	protected float mDensity = 1f;							// 화면 스케일값
	/**
	 * Cleared on each touch down and set by callDataEnd, so at most one request for earlier data
	 * goes out per gesture.
	 */
	protected boolean mCallDataEnd = false;					// 차트데이터 요청중복방지용 플래그

	/**
	 * Number of bands that drawChartAK draws; akPos and akValue are indexed for each of them.
	 */
	protected int mChartAKCount = 6;						// 차트 매물대 영역의 데이타 갯수

	protected int mBBCondition = 1;						// 볼린저 밴드 컨디션
	protected int mEVCondition = 1;						// 엔벨로프 컨디션

	// 상세정보창 Long Click Event
	private View.OnLongClickListener mOnLongClickListener = new View.OnLongClickListener() {

		@Override
		public boolean onLongClick(View v) {
			// Shows the detail box only in wide mode, and only if the finger stayed within 10 raw
			// pixels of the drag-mode touch down. In detail mode mDownX and mDownY are -100, so
			// the distance check fails there.
			if (mViewType == 0 || mLastMotionEvent == null) return false;
			int eventX = (int) mLastMotionEvent.getRawX();
			int eventY = (int) mLastMotionEvent.getRawY();
			if (Math.abs(eventX - mDownX) < 10 && Math.abs(eventY - mDownY) < 10) {
				setDisplayDetailInfo(true);
				return false;
			}
			return false;
		}
	};

	/**
	 * Raw screen coordinates of the drag-mode touch down. They decide whether a move is mostly
	 * horizontal, and the long-click listener checks them to see whether the finger held still.
	 */
	protected int mDownX = 0;
	protected int mDownY = 0;

	public CChartView(Context context) {
		super(context);
		initView(context);
	}

	public CChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * <b>[설명]</b>
	 * 차트 뷰 초기화용
	 *
	 * @param context
	 */
	protected void initView(Context context) {
		// Density turns dp into pixels: at density 2 the 3 dp minimum candle width becomes 6 px.
		this.mDensity = CDisplayManager.getDensity(context);
		this.mCandleMinSize = Math.round(3 * mDensity);

		// The nine-patch chunk of the decoded resource tells NinePatch which regions stretch when
		// drawChartDetail draws the box.
		Bitmap ninePatch = BitmapFactory.decodeResource(context.getResources(), R.drawable.int_chart_minipop);
		this.mChartDetailBGNinePatch = new NinePatch(ninePatch, ninePatch.getNinePatchChunk(), "detail_bg");

		mChartGraphFillColor = DEFAULT_GRAPH_FILL_COLOR;
		mChartGraphColor = DEFAULT_GRAPH_COLOR;
		mChartMainBGColor = DEFAULT_MAIN_BG_COLOR;
		mChartLineColor = DEFAULT_LINE_COLOR;
		mChartPriceTextColor = DEFAULT_PRICE_TEXT_COLOR;
		mChartDateTextColor = DEFAULT_DATE_TEXT_COLOR;
		mChartMa5Color = DEFAULT_MA5_COLOR;
		mChartMa20Color = DEFAULT_MA20_COLOR;
		mChartMa60Color = DEFAULT_MA60_COLOR;
		mChartMa120Color = DEFAULT_MA120_COLOR;
		mChartBorderColor = CChartView.DEFAULT_CHART_BORDER_COLOR;
		mChartUpperCandleColor = DEFAULT_UPPER_CANDLE_COLOR;
		mChartLowerCandleColor = DEFAULT_LOWER_CANDLE_COLOR;
		mChartStayCandleColor = DEFAULT_STAY_CANDLE_COLOR;
		mChartVolumeUpperColor = DEFAULT_VOLUME_UPPER_COLOR;
		mChartVolumeLowerColor = DEFAULT_VOLUME_LOWER_COLOR;
		mChartMACDColor = DEFAULT_MACD_COLOR;
		mChartRSIColor = DEFAULT_RSI_COLOR;
		mChartOBVColor = DEFAULT_OBV_COLOR;
		mChartStochasticsKColor = DEFAULT_STOCHASTICS_K_COLOR;
		mChartStochasticsDColor = DEFAULT_STOCHASTICS_D_COLOR;
		mChartMinTextColor = DEFAULT_MIN_TEXT_COLOR;
		mChartMaxTextColor = DEFAULT_MAX_TEXT_COLOR;
		mChartDetailTextColor = DEFAULT_DETAIL_TEXT_COLOR;
		mChartDetailBorderColor = DEFAULT_DETAIL_BORDER_COLOR;
		mChartDetailBackgroundColor = DEFAULT_DETAIL_BACKGROUND_COLOR;
		mChartDetailCoordinateColor = DEFAULT_DETAIL_COORDINATE_COLOR;
		mChartAKColor = DEFAULT_AK_COLOR;
		mChartUpperBBColor = DEFAULT_UPPER_BB_COLOR;
		mChartLowerBBColor = DEFAULT_LOWER_BB_COLOR;
		mChartStayBBColor = DEFAULT_STAY_BB_COLOR;
		mChartUpperEVColor = DEFAULT_UPPER_EV_COLOR;
		mChartLowerEVColor = DEFAULT_LOWER_EV_COLOR;
		mChartStayEVColor = DEFAULT_STAY_EV_COLOR;

		// These sizes are in dp units; adjustDensity below converts them and the paddings to
		// pixels, so it has to run after these assignments.
		mChartPriceTextSize = 9.33f;
		mChartDateTextSize = 9.33f;
		mChartMinTextSize = 10f;
		mChartMaxTextSize = 10f;
		mChartDetailTextSize = 12f;

		mChartAKCount = 6;// 매물대 6봉

		adjustDensity();

		// Starting values are the wide chart, period type value 0 and sub type 1; setViewType,
		// setChartData and setChartSubType change them later.
		this.mViewType = 1;
		this.mPeriodChartType = 0;
		this.mSubChartType = 1;

		mChartTextPaint.setFakeBoldText(true);
		mChartTextPaint.setTextSize(mChartPriceTextSize);
		// Reserves room in the y-axis column for a nine-digit grouped number.
		mChartYAxisWidth = mChartTextPaint.measureText("999,999,999");
		mCurrentOrientation = context.getResources().getConfiguration().orientation;

		setOnLongClickListener(mOnLongClickListener);
	}

	/**
	 * <b>[설명]</b>
	 * 차트 뷰타입 설정용(미니챠트/와일드챠트)
	 * 
	 * @param viewType
	 */
	public void setViewType(int viewType) {
		// Mini mode shrinks every text size by 20% and re-measures the y-axis width with non-bold
		// text. The sizes are multiplied in place, so each further call with 0 shrinks them again
		// (at density 1: 9.33, then 7.46, then 5.97). Geometry isn't recomputed here; it follows
		// at the next layout or refreshChartView.
		this.mViewType = viewType;
		if (this.mViewType == 0){
			mChartPriceTextSize = mChartPriceTextSize*0.8f;
			mChartDateTextSize = mChartDateTextSize*0.8f;
			mChartMinTextSize = mChartMinTextSize*0.8f;
			mChartMaxTextSize = mChartMaxTextSize*0.8f;
			mChartDetailTextSize = mChartDetailTextSize*0.8f;
			mChartTextPaint.setFakeBoldText(false);
			mChartTextPaint.setTextSize(mChartPriceTextSize);
			mChartYAxisWidth = mChartTextPaint.measureText("999,999,999");
		}
	}
	
	/**
	 * <b>[설명]</b>
	 * 차트 데이터 요청 처리용 리스너
	 * 
	 * @param listener
	 */
	public void setChartDataListener(IChartDataListener listener) {
		this.mChartDataListener = listener;
	}
	
	/**
	 * <b>[설명]</b>
	 * PacketData 를 넣어줌으로써 차트를 갱신함.
	 * 
	 * @param obj
	 */
	public void pushPacketData(CPacketData obj) {
		// Live updates apply only after a full row set and its chart data exist. Action 4097
		// carries a stock quote and action 4099 an index value; packets for any other code are
		// ignored.
		if(mChartData == null || mRecvTrData == null || mRecvTrData.rowList == null) return;
		
		if ("4097".equals(obj.getActionID())) {
			CTR_4097 recvData = (CTR_4097) obj.getPacketBody();
			if (mRecvTrData.code.equals(recvData.code)) { 
				// In tick mode each quote becomes a new bar at index 0. In the other modes a quote
				// only rewrites the close of the newest bar.
				if (mPeriodChartType == CHART_TICK) {
					CTR_QT06.RowData rowData = new CTR_QT06.RowData();
					
					// If any field fails to parse, the whole packet is dropped before the row list
					// or the ranges change.
					try {
						// The row time is the current local time as HHmmss followed by "00", eight
						// characters in all.
						rowData.date = mTimeFormat.format(new Date()) + "00";
						rowData.openPrice = CResUtil.getInt(recvData.openPrice);
						rowData.highPrice = CResUtil.getInt(recvData.highPrice);
						rowData.lowPrice = CResUtil.getInt(recvData.lowPrice);
						rowData.closePrice = CResUtil.getInt(recvData.currPrice);
						rowData.volume = CResUtil.getInt(recvData.volume);
					} catch (Exception ex) {
						// 혹시나 수신라인이 불완전할경우 대비
						return;
					}
					
					// The stored high, low and volume ranges only ever widen. Zero or negative
					// fields are skipped, so an empty field can't pull the low to 0.
					if (rowData.highPrice > 0 && mRecvTrData.highestPrice < rowData.highPrice) {
						// 차팅데이터 범위셋팅
						mRecvTrData.highestPrice = rowData.highPrice;
					}
					if (rowData.lowPrice > 0 && mRecvTrData.lowestPrice > rowData.lowPrice) {
						// 차팅데이터 범위셋팅
						mRecvTrData.lowestPrice = rowData.lowPrice;
					}
					if (rowData.volume > 0 && mRecvTrData.highVolume < rowData.volume) {
						// 거래량범위셋팅
						mRecvTrData.highVolume = rowData.volume;
					}
					
					// Inserting at 0 keeps the list newest first. setChartData then recalculates
					// indicators and rebuilds the chart, and refreshChartView resets the scroll
					// position unless mRecvTrData.isUpdate is set.
					mRecvTrData.rowList.add(0, rowData);
					mRecvTrData.listCnt = mRecvTrData.rowList.size();
					mRecvTrData.currPrice = rowData.closePrice;
					mRecvTrData.changeType = recvData.changeType;
					
					setChartData(mRecvTrData, mPeriodChartType);
				}
				else {
					if (mRecvTrData.rowList.size() > 0) {
						CTR_QT06.RowData rowData = mRecvTrData.rowList.get(0);
						rowData.closePrice = CResUtil.getInt(recvData.currPrice);
						
						// A zero close returns before mChartData is touched, so the drawn chart
						// stays as it was.
						if (rowData.closePrice == 0)
							return;

						mRecvTrData.currPrice = rowData.closePrice;
						
						// The new close goes into both the raw row and mChartData.closePrice[0],
						// and is then passed to updateCurrentPrice, so invalidate alone redraws
						// without rebuilding CChartData.
						mChartData.closePrice[0] = rowData.closePrice;
						mChartData.updateCurrentPrice(rowData.closePrice);
						mChartData.changeType = recvData.changeType;
						invalidate();
					}
				}
			}
		}
		// 업종만을 타겟으로함.(지수챠트)
		else if ("4099".equals(obj.getActionID())) {
			CTR_4099 recvData = (CTR_4099) obj.getPacketBody();
			// Index packets are matched on indexCode and only rewrite the newest bar. A value that
			// CChartUtil.convertCurrIndexRevisionValue can't convert drops the packet.
			if (mRecvTrData.code.equals(recvData.indexCode)) {
				if (mRecvTrData.rowList.size() > 0) {
					CTR_QT06.RowData rowData = mRecvTrData.rowList.get(0);
					
					try {
						rowData.closePrice = CChartUtil.convertCurrIndexRevisionValue(recvData.currIndex);
					} catch(Exception ex) {
						return;
					}
					
					mRecvTrData.currPrice = rowData.closePrice;
					mChartData.closePrice[0] = rowData.closePrice;
					mChartData.updateCurrentPrice(rowData.closePrice);
					mChartData.changeType = recvData.changeType;
					invalidate();
				}
			}
		}
	}

	/**
	 * <b>[설명]</b>
	 * 선형지표 설정값 리턴용
	 * 
	 * @return
	 */
	public int getChartPISelection() {
		return this.mPISelection;
	}
	
	/**
	 * <b>[설명]</b>
	 * 선형지표 설정값 입력용
	 * 
	 * @param piSelection
	 */
	public void setChartPISelection(int piSelection) {
		// Recalculation happens only on a real change and only once data are loaded. BB and EV use
		// their own conditions, and every other selection uses the MA condition. The result
		// replaces mRecvTrData, and refreshChartView rebuilds the positions.
		if(this.mPISelection != piSelection){
			this.mPISelection = piSelection;
			if(mChartData!=null){
				int cond = mMACondition;
				if(mPISelection == PI_MA) {
					cond = mMACondition;
				}
				else if(mPISelection == PI_BB) {
					cond = mBBCondition;
				}
				else if(mPISelection == PI_EV) {
					cond = mEVCondition;
				}
				
				mRecvTrData = CChartUtil.calcPriceIndex(mRecvTrData, cond, mPISelection);
				refreshChartView();
			}
		}
	}

	/**
	 * <b>[설명]</b>
	 * 설정된 서브 챠트 보기 형태 리턴용
	 *
	 * @return
	 */
	public int getChartSubType() {
		return this.mSubChartType;
	}

	/**
	 * <b>[설명]</b>
	 * 설정된 서브 챠트 변경용
	 * @param subType - 0 이면 서브차트 없음
	 */
	public void setChartSubType(int subType) {

		// Switching to or from SUB_NONE changes the main panel height (the full height versus 69%
		// in computeChart), so geometry, grid spacing, dates and scale are all recomputed.
		// Switching between two sub charts keeps the layout and only redraws.
		if(this.mSubChartType != subType){
			if(this.mSubChartType == SUB_NONE || subType == SUB_NONE){
				this.mSubChartType = subType;
				if(mChartData==null){
					;
				} else{
					computeChart();
					initMainWidth();
					initChartPosition();
					computeCurrentScale();
					invalidate();
				}
			} else{
				this.mSubChartType = subType;
				if(mChartData==null){
					;
				} else {
					invalidate();
				}
			}
		}
	}
	
	/**
	 * <b>[설명]</b>
	 * 설정된 지표설정값 리턴용
	 * 
	 * @return
	 */
	public boolean[] getChartMASetting() {
		return this.mMASettingArray;
	}
	
	/**
	 * <b>[설명]</b>
	 * 지표설정값 변경용
	 * 
	 * @param array
	 */
	public void setChartMASetting(boolean[] array) {
		// The array is kept by reference, not copied; later writes to it by the caller or by
		// setDefaultSetting change what drawChartPI shows.
		this.mMASettingArray = array;
		if(mChartData==null){
			;
		} else{
			invalidate();
		}
	}
	
	/**
	 * <b>[설명]</b>
	 * 설정된 MA 설정값 리턴용
	 * 
	 * @return
	 */
	public int getMACondition() {
		return mMACondition;
	}

	/**
	 * <b>[설명]</b>
	 * MA 설정값 변경용
	 * 
	 * @param condition
	 */
	public void setMACondition(int condition) {
		this.mMACondition = condition;
		// Nothing is recalculated without loaded bars or for period types above CHART_MONTH, but
		// the new value is still stored and applies at the next setChartData.
		if(mChartData==null || (mChartData!=null&&mChartData.count<=0) || mPeriodChartType>CHART_MONTH) {
			;
		}
		else if (mPISelection != PI_BB && mPISelection != PI_EV) {
			// Recalculates only while the current selection uses the MA condition.
			mRecvTrData = CChartUtil.calcPriceIndex(mRecvTrData, mMACondition, mPISelection);
			refreshChartView();
		}
	}

	/**
	 * <b>[설명]</b>
	 * 현재 설정된 볼린저밴드 설정값 리턴용
	 *
	 * @return
	 */
	public int getBBCondition() {
		return this.mBBCondition;
	}

	/**
	 * <b>[설명]</b>
	 * 볼린저밴드 설정값 변경용
	 * 
	 * @param condition
	 */
	public void setBBCondition(int condition) {
		this.mBBCondition = condition;
		// The literal type code 2 goes straight to calcPriceIndex, and recalculation runs only
		// while BB is the selected overlay.
		if(mChartData==null || (mChartData!=null&&mChartData.count<=0) || mPeriodChartType>CHART_MONTH){
			;
		} else if (mPISelection == PI_BB) {
			mRecvTrData = CChartUtil.calcPriceIndex(mRecvTrData, mBBCondition, 2);
			refreshChartView();
		}
	}

	/**
	 * <b>[설명]</b>
	 * 현재 설정된 엔벨로프 설정값 리턴용
	 *
	 * @return
	 */
	public int getEVCondition() {
		return this.mEVCondition;
	}

	/**
	 * <b>[설명]</b>
	 * 엔벨로프 설정값 변경용
	 *
	 * @param condition
	 */	
	public void setEVCondition(int condition) {
		this.mEVCondition = condition;
		if(mChartData==null || (mChartData!=null&&mChartData.count<=0) || mPeriodChartType>CHART_MONTH){
			;
		} else if (mPISelection == PI_EV) {
			// Same as the BB setter, but it passes type code 3 and runs only while EV is selected.
			mRecvTrData = CChartUtil.calcPriceIndex(mRecvTrData, mEVCondition, 3);
			refreshChartView();
		}
	}
	
	/**
	 * <b>[설명]</b>
	 * 차트 주기유형 리턴용
	 * 
	 * @return
	 */
	public int getChartMainType() {
		return mPeriodChartType;
	}
	
	/**
	 * <b>[설명]</b>
	 * 차트 TR 데이타 입력용
	 * 
	 * @param data
	 * @param chartPeriodType
	 */
	public synchronized void setChartData(CTR_QT06 data, int chartPeriodType) {

		// Synchronized, so concurrent calls to this method run one at a time. A null row set is
		// ignored and leaves the current chart in place.
		if(data==null){
			return;
		}

		if(CLog.mUseLogSetting) {
			CLog.d(TAG, "setChartData():count="+data.listCnt);
		}
		
		// Indicators are calculated only when there are rows, the period type is at most 2 and the
		// view is wide; otherwise the rows are stored as they are.
		if (data.listCnt > 0 && chartPeriodType <= 2 && mViewType != 0) {
			CTR_QT06.RowData rowData = data.rowList.get(0);
			// 0의 값일때 현재가로 대체
			if (rowData.closePrice == 0) {
				rowData.closePrice = data.currPrice;
			}

			int cond = mMACondition;
			if(mPISelection == PI_MA) {
				cond = mMACondition;
			}
			else if(mPISelection == PI_BB) {
				cond = mBBCondition;
			}
			else if(mPISelection == PI_EV) {
				cond = mEVCondition;
			}
			
			mRecvTrData = CChartUtil.calcPriceIndex(data, cond, mPISelection);
		}
		else {
			mRecvTrData = data;
		}

		// The period type is stored before refreshChartView because initChartData builds
		// CChartData with it.
		mPeriodChartType = chartPeriodType;
		refreshChartView();
	}

	/**
	 * <b>[설명]</b>
	 * 챠트 채움색 변경용
	 * 
	 * @param color
	 */
	public void setChartGraphFillColor(int color) {
		// Each color setter redraws only when the value changes. Nothing is recomputed, because
		// colors are read at draw time.
		if(this.mChartGraphFillColor!=color){
			this.mChartGraphFillColor = color;
			invalidate();
		}
	}
	
	/**
	 * <b>[설명]</b>
	 * 미니챠트 주선 컬러 변경
	 * 
	 * @param color
	 */
	public void setChartGraphColor(int color) {
		if(this.mChartGraphColor!=color){
			this.mChartGraphColor = color;
			invalidate();
		}
	}
	
	/**
	 * <b>[설명]</b>
	 * 구분선 컬러 변경용
	 * 
	 * @param color
	 */
	public void setChartLineColor(int color) {
		if(this.mChartLineColor!=color){
			this.mChartLineColor = color;
			invalidate();
		}
	}
	
	/**
	 * <b>[설명]</b>
	 * 캔들/볼륨 경계선 색 변경용
	 * 
	 * @param color
	 */
	public void setChartBorderColor(int color) {
		if(this.mChartBorderColor!=color){
			this.mChartBorderColor = color;
			invalidate();
		}
	}

	/**
	 * <b>[설명]</b>
	 * 좌우 지표 텍스트 색 변경용
	 * 
	 * @param color
	 */
	public void setChartPriceTextColor(int color) {
		if(this.mChartPriceTextColor!=color){
			this.mChartPriceTextColor = color;
			invalidate();
		}
	}
	
	/**
	 * <b>[설명]</b>
	 * 날짜바 텍스트 색 변경용
	 * 
	 * @param color
	 */
	public void setChartDateTextColor(int color) {
		if(this.mChartDateTextColor!=color){
			this.mChartDateTextColor = color;
			invalidate();
		}
	}
	
	/**
	 * <b>[설명]</b>
	 * 5MA 그래프 색 변경용
	 * 
	 * @param color
	 */
	public void setChartMa5Color(int color) {
		if(this.mChartMa5Color!=color){
			this.mChartMa5Color = color;
			invalidate();
		}
	}
	
	/**
	 * <b>[설명]</b>
	 * 5MA 그래프 색 리턴용
	 * 
	 * @return
	 */
	public int getChartMa5Color() {
		return mChartMa5Color;
	}
	
	/**
	 * <b>[설명]</b>
	 * 20MA 그래프 색 변경용
	 * 
	 * @param color
	 */
	public void setChartMa20Color(int color) {
		if(this.mChartMa20Color!=color){
			this.mChartMa20Color = color;
			invalidate();
		}
	}
	
	/**
	 * <b>[설명]</b>
	 * 20MA 그래프 색 리턴용
	 * 
	 * @return
	 */
	public int getChartMa20Color() {
		return mChartMa20Color;
	}
	
	/**
	 * <b>[설명]</b>
	 * 60MA 그래프 색 변경용
	 * 
	 * @param color
	 */
	public void setChartMa60Color(int color) {
		if(this.mChartMa60Color!=color){
			this.mChartMa60Color = color;
			invalidate();
		}
	}
	
	/**
	 * <b>[설명]</b>
	 * 60MA 그래프 색 리턴용
	 * 
	 * @return
	 */
	public int getChartMa60Color() {
		return mChartMa60Color;
	}
	
	/**
	 * <b>[설명]</b>
	 * 상승봉 그래프 색 변경용
	 * 
	 * @param color
	 */
	public void setChartUpperCandleColor(int color) {
		if(this.mChartUpperCandleColor!=color){
			this.mChartUpperCandleColor = color;
			invalidate();
		}
	}

	/**
	 * <b>[설명]</b>
	 * 상승봉 그래프 색 리턴용
	 * 
	 * @return
	 */
	public int getChartUpperCandleColor() {
		return mChartUpperCandleColor;
	}
	
	/**
	 * <b>[설명]</b>
	 * 하락봉 그래프 색 변경용
	 * 
	 * @param color
	 */
	public void setChartLowerCandleColor(int color) {
		if(this.mChartLowerCandleColor!=color){
			this.mChartLowerCandleColor = color;
			invalidate();
		}
	}
	
	/**
	 * <b>[설명]</b>
	 * 하락봉 그래프 색 리턴용
	 * 
	 * @return
	 */
	public int getChartLowerCandleColor() {
		return mChartLowerCandleColor;
	}
	
	/**
	 * <b>[설명]</b>
	 * 보합 그래프 색 변경용
	 * 
	 * @param color
	 */
	public void setChartStayCandleColor(int color) {
		if(this.mChartStayCandleColor!=color){
			this.mChartStayCandleColor = color;
			invalidate();
		}
	}

	/**
	 * <b>[설명]</b>
	 * 보합 그래프 색 리턴용
	 * 
	 * @return
	 */
	public int getChartStayCandleColor() {
		return mChartStayCandleColor;
	}
	
	/**
	 * <b>[설명]</b>
	 * 볼린저 UpperBB 그래프 색 변경용
	 * 
	 * @param color
	 */
	public void setChartUpperBBColor(int color) {
		if(this.mChartUpperBBColor!=color){
			this.mChartUpperBBColor = color;
			invalidate();
		}
	}

	/**
	 * <b>[설명]</b>
	 * 볼린저 UpperBB 그래프 색 리턴용
	 * 
	 * @return
	 */
	public int getChartUpperBBColor() {
		return mChartUpperBBColor;
	}
	
	/**
	 * <b>[설명]</b>
	 * 볼린저 LowerBB 그래프 색 변경용
	 * 
	 * @param color
	 */
	public void setChartLowerBBColor(int color) {
		if(this.mChartLowerBBColor!=color){
			this.mChartLowerBBColor = color;
			invalidate();
		}
	}
	
	/**
	 * <b>[설명]</b>
	 * 볼린저 LowerBB 그래프 색 리턴용
	 * 
	 * @return
	 */
	public int getChartLowerBBColor() {
		return mChartLowerBBColor;
	}
	
	/**
	 * <b>[설명]</b>
	 * 볼린저 StayBB 그래프 색 변경용
	 * 
	 * @param color
	 */
	public void setChartStayBBColor(int color) {
		if(this.mChartStayBBColor!=color){
			this.mChartStayBBColor = color;
			invalidate();
		}
	}
	
	/**
	 * <b>[설명]</b>
	 * 볼린저 StayBB 그래프 색 리턴용
	 * 
	 * @return
	 */
	public int getChartStayBBColor() {
		return mChartStayBBColor;
	}
	
	/**
	 * <b>[설명]</b>
	 * EV UpperEV 그래프 색 변경용
	 * 
	 * @param color
	 */
	public void setChartUpperEVColor(int color) {
		if(this.mChartUpperEVColor!=color){
			this.mChartUpperEVColor = color;
			invalidate();
		}
	}
	
	/**
	 * <b>[설명]</b>
	 * EV UpperEV 그래프 색 리턴용
	 * 
	 * @return
	 */
	public int getChartUpperEVColor() {
		return mChartUpperEVColor;
	}
	
	/**
	 * <b>[설명]</b>
	 * EV LowerEV 그래프 색 변경용
	 * 
	 * @param color
	 */
	public void setChartLowerEVColor(int color) {
		if(this.mChartLowerEVColor!=color){
			this.mChartLowerEVColor = color;
			invalidate();
		}
	}
	
	/**
	 * <b>[설명]</b>
	 * EV LowerEV 그래프 색 리턴용
	 * 
	 * @return
	 */
	public int getChartLowerEVColor() {
		return mChartLowerEVColor;
	}
	
	/**
	 * <b>[설명]</b>
	 * EV StayEV 그래프 색 변경용
	 * 
	 * @param color
	 */
	public void setChartStayEVColor(int color) {
		if(this.mChartStayEVColor!=color){
			this.mChartStayEVColor = color;
			invalidate();
		}
	}
	
	/**
	 * <b>[설명]</b>
	 * EV StayEV 그래프 색 리턴용
	 * 
	 * @return
	 */
	public int getChartStayEVColor() {
		return mChartStayEVColor;
	}
	
	/**
	 * [설명]
	 * 매물대 색 리턴용
	 * 
	 * @return
	 */
	public int getChartAKColor() {
		return mChartAKColor;
	}
	
	/**
	 * <b>[설명]</b>
	 * 거래량 상승색 변경용
	 * 
	 * @param color
	 */
	public void setChartVolumeUpperColor(int color) {
		if(this.mChartVolumeUpperColor!=color){
			this.mChartVolumeUpperColor = color;
			invalidate();
		}
	}
	
	/**
	 * <b>[설명]</b>
	 * 거래량 하락색 변경용
	 * 
	 * @param color
	 */
	public void setChartVolumeLowerColor(int color) {
		if(this.mChartVolumeLowerColor!=color){
			this.mChartVolumeLowerColor = color;
			invalidate();
		}
	}
	
	
	/**
	 * <b>[설명]</b>
	 * MACD 그래프 색 변경용
	 * 
	 * @param color
	 */
	public void setChartMacdColor(int color) {
		if(this.mChartMACDColor!=color){
			this.mChartMACDColor = color;
			invalidate();
		}
	}

	/**
	 * <b>[설명]</b>
	 * RSI 그래프 색 변경용
	 * 
	 * @param color
	 */
	public void setChartRsiColor(int color) {
		if(this.mChartRSIColor!=color){
			this.mChartRSIColor = color;
			invalidate();
		}
	}
	
	/**
	 * <b>[설명]</b>
	 * OBV 색 변경용
	 * 
	 * @param color
	 */
	public void setChartObvColor(int color) {
		if(this.mChartOBVColor!=color){
			this.mChartOBVColor = color;
			invalidate();
		}
	}
	
	/**
	 * <b>[설명]</b>
	 * Stochastics K 색 변경용
	 * 
	 * @param color
	 */
	public void setChartStochasticsKColor(int color) {
		if(this.mChartStochasticsKColor!=color){
			this.mChartStochasticsKColor = color;
			invalidate();
		}
	}

	/**
	 * <b>[설명]</b>
	 * Stochastics D 색 변경용
	 * 
	 * @param color
	 */
	public void setChartStochasticsDColor(int color) {
		if(this.mChartStochasticsDColor!=color){
			this.mChartStochasticsDColor = color;
			invalidate();
		}
	}
	
	/**
	 * <b>[설명]</b>
	 * 최저값 텍스트 색 변경용
	 * 
	 * @param color
	 */
	public void setChartMinTextColor(int color) {
		if(this.mChartMinTextColor!=color){
			this.mChartMinTextColor = color;
			invalidate();
		}
	}
	
	/**
	 * <b>[설명]</b>
	 * 최고값 텍스트 색 변경용
	 * 
	 * @param color
	 */
	public void setChartMaxTextColor(int color) {
		if(this.mChartMaxTextColor!=color){
			this.mChartMaxTextColor = color;
			invalidate();
		}
	}
	
	/**
	 * <b>[설명]</b>
	 * 상세정보창 텍스트 색 변경
	 * 
	 * @param color
	 */
	public void setChartDetailTextColor(int color) {
		if(this.mChartDetailTextColor!=color){
			this.mChartDetailTextColor = color;
			invalidate();
		}
	}
	
	/**
	 * <b>[설명]</b>
	 * 상세정보창 배경색 변경
	 * 
	 * @param color
	 */
	public void setChartDetailBackgroundColor(int color) {
		if(this.mChartDetailBackgroundColor!=color){
			this.mChartDetailBackgroundColor = color;
			invalidate();
		}
	}
	
	/**
	 * <b>[설명]</b>
	 * 상세정보창 테두리 색 변경용
	 * 
	 * @param color
	 */
	public void setChartDetailBorderColor(int color) {
		if(this.mChartDetailBorderColor!=color){
			this.mChartDetailBorderColor = color;
			invalidate();
		}
	}
	
	/**
	 * <b>[설명]</b>
	 * 상세정보창 좌표선 색 변경용
	 * 
	 * @param color
	 */
	public void setChartDetailCoordinateColor(int color) {
		if(this.mChartDetailCoordinateColor!=color){
			this.mChartDetailCoordinateColor = color;
			invalidate();
		}
	}
	
	/**
	 * <b>[설명]</b>
	 * 매물대 색 변경용
	 * 
	 * @param color
	 */
	public void setChartAKColor(int color) {
		if(this.mChartAKColor!=color){
			this.mChartAKColor = color;
			invalidate();
		}
	}
	
	/**
	 * <b>[설명]</b>
	 * 좌우 지표 텍스트 크기 변경용
	 * 
	 * @param size
	 */
	public void setChartPriceTextSize(int size) {
		// Unlike the other size setters, this one recomputes the layout, because computeChart
		// takes the height of the date row from the price text size. The int is used as pixels
		// with no density scaling, and mChartYAxisWidth is not re-measured.
		if(this.mChartPriceTextSize!=size){
			this.mChartPriceTextSize=size;
			computeChart();
			invalidate();
		}
	}

	/**
	 * <b>[설명]</b>
	 * 최저가 텍스트 크기 변경용
	 * 
	 * @param size
	 */
	public void setChartMinTextSize(int size) {
		if(this.mChartMinTextSize!=size){
			this.mChartMinTextSize=size;
			invalidate();
		}
	}

	/**
	 * <b>[설명]</b>
	 * 최고가 텍스트 크기 변경용
	 * 
	 * @param size
	 */
	public void setChartMaxTextSize(int size) {
		if(this.mChartMaxTextSize != size){
			this.mChartMaxTextSize=size;
			invalidate();
		}
	}
	
	/**
	 * <b>[설명]</b>
	 * 상세정보창 텍스트 사이즈 변경용
	 * 
	 * @param size
	 */
	public void setChartDetailTextSize(int size) {
		if(this.mChartDetailTextSize != size){
			this.mChartDetailTextSize=size;
			invalidate();
		}
	}

	/**
	 * <b>[설명]</b>
	 * MA 그래프 선굵기 변경용
	 *
	 * @param length
	 */
	public void setChartGraphMALineLength(int length) {
		// Used as the stroke width of the indicator lines in drawChartPI.
		this.mChartGraphMALineLength = length;
		invalidate();
	}

	/**
	 * <b>[설명]</b>
	 * MA 그래프 선굵기 리턴용
	 *
	 */
	public int getChartGraphMALineLength() {
		return this.mChartGraphMALineLength;
	}
	
	/**
	 * <b>[설명]</b>
	 * 설정된 매물대의 숫자를 리턴한다.
	 *
	 */
	public int getChartAKCount() {
		return this.mChartAKCount;
	}

	/**
	 * <b>[설명]</b>
	 * 매물대 갯수 변경용
	 *
	 * @param count
	 */
	public void setChartAKCount(int count) {
		// drawChartAK reads akPos and akValue for each of count bands.
		this.mChartAKCount = count;
		invalidate();
	}
	
	/**
	 * <b>[설명]</b>
	 * 스크롤바 배경 변경용
	 * 
	 * @param drawable
	 */
	public void setChartScrollbarDrawable(Drawable drawable) {
		mChartScrollDrawable=drawable;
		invalidate();
	}
	
	/**
	 * <b>[설명]</b>
	 * 캔들차트 배경 변경용
	 * 
	 * @param drawable
	 */
	public void setChartMainDrawable(Drawable drawable) {
		mChartMainDrawable=drawable;
		invalidate();
	}
	
	/**
	 * <b>[설명]</b>
	 * 날짜바 배경 변경용
	 * 
	 * @param drawable
	 */
	public void setChartDateDrawable(Drawable drawable) {
		mChartDateDrawable=drawable;
		invalidate();
	}
	
	/**
	 * <b>[설명]</b>
	 * 서브차트 배경 변경용
	 * 
	 * @param drawable
	 */
	public void setChartSubDrawable(Drawable drawable) {
		mChartSubDrawable=drawable;
		invalidate();
	}
	
	/**
	 * <b>[설명]</b>
	 * 스크롤바 컬러 변경용
	 * 
	 * @param color
	 */
	public void setChartScrollbarDrawable(int color) {
		// A ShapeDrawable with a RectShape fills whatever bounds the drawing code sets, so a flat
		// color can stand in for an image.
		ShapeDrawable drawable = new ShapeDrawable(new RectShape());
		drawable.getPaint().setColor(color);
		mChartScrollDrawable=drawable;
		invalidate();
	}
	
	/**
	 * <b>[설명]</b>
	 * 캔들차트 컬러 변경용
	 * 
	 * @param color
	 */
	public void setChartMainDrawable(int color) {
		ShapeDrawable drawable = new ShapeDrawable(new RectShape());
		drawable.getPaint().setColor(color);
		mChartMainDrawable=drawable;
		invalidate();
	}
	
	/**
	 * <b>[설명]</b>
	 * 날짜바 컬러 변경용
	 * 
	 * @param color
	 */
	public void setChartDateDrawable(int color) {
		ShapeDrawable drawable = new ShapeDrawable(new RectShape());
		drawable.getPaint().setColor(color);
		mChartDateDrawable=drawable;
		invalidate();
	}
	
	/**
	 * <b>[설명]</b>
	 * 서브차트 컬러 변경용
	 * 
	 * @param color
	 */
	public void setChartSubDrawable(int color) {
		ShapeDrawable drawable = new ShapeDrawable(new RectShape());
		drawable.getPaint().setColor(color);
		mChartSubDrawable=drawable;
		invalidate();
	}
	
	/**
	 * <b>[설명]</b>
	 * DeviceDisplay 에 따른 사이즈 변경작업시.
	 * 
	 */
	protected void adjustDensity() {
		// Each call multiplies again, so it runs once, from initView; at density 2, for example,
		// 9.33 becomes 18.66 px.
		mChartPriceTextSize *= mDensity;
		mChartDateTextSize *= mDensity;
		mChartMinTextSize *= mDensity;
		mChartMaxTextSize *= mDensity;
		mChartDetailTextSize *= mDensity;
		mChartDetailBoxPadding *= mDensity;
		mChartPriceLeftPadding *= mDensity;
		mChartPriceRightPadding *= mDensity;
		mChartDatePadding *= mDensity;
		mChartDetailPadding *= mDensity;
		mChartSlideBarSize *= mDensity;
	}

	/**
	 * <b>[설명]</b>
	 * 화면차팅정보 set
	 * 
	 */
	protected void computeChart() {
		// All panel rectangles come from the measured size, which is zero before the first
		// measure.
		int height = getMeasuredHeight() - mChartTopPadding - mChartBottomPadding;
		int width = getMeasuredWidth() - mChartLeftPadding - mChartRightPadding;
		
		mChartTextPaint.setTextSize(mChartPriceTextSize);
		
		// The y-axis column sits to the right of the plots, and the date row sits under the main
		// plot; the row is one line of price text plus the date padding tall.
		float yAxisSize = (mChartYAxisWidth + mChartPriceRightPadding + mChartPriceLeftPadding); // 우측 y축 요약 정보 축의 폭.
		float dateAreaHeight = (mChartTextPaint.getTextSize() + mChartDatePadding);
		
		// 조합에 따른 차팅에 따른 사이즈 조절.
		if (this.mViewType == 0) {
			// 좌우측 및 상하
			this.mChartMainRect.left = this.mChartLeftPadding;
			// In mini mode the main plot fills the whole height above the date row, and the price
			// column starts 1 px to its right.
			this.mChartMainRect.right = width - yAxisSize;
			this.mChartMainRect.top = this.mChartTopPadding;
			this.mChartMainRect.bottom = this.mChartMainRect.top + (height - dateAreaHeight);
			
			// y 축라벨 위치
			this.mChartMainPriceRect.left = this.mChartMainRect.right + 1;
			this.mChartMainPriceRect.right = this.mChartMainPriceRect.left + yAxisSize;
			this.mChartMainPriceRect.top = this.mChartMainRect.top;
			this.mChartMainPriceRect.bottom = this.mChartMainRect.bottom;
			
			// x축 라벨(날자) 위치
			this.mChartDateRect.left = this.mChartMainRect.left;
			this.mChartDateRect.right = this.mChartMainRect.right;
			this.mChartDateRect.top = this.mChartMainRect.bottom + 1;
			this.mChartDateRect.bottom = this.mChartDateRect.top + dateAreaHeight;
			
			this.mCandleGap = 2f;
			// In mini mode the candle width is fixed at 1/80 of the plot width: a 400 px plot
			// gives 5 px bars, and with the 2 px gap computeCurrentScale fits round(400/7) = 57
			// slots.
			this.mCandleWidth = this.mChartMainRect.width() / 80f;
			
		} else {
			// With a sub chart, the main plot and the date row share 69% of the height and the
			// rest goes to the sub chart. Example: 600 px gives 414 px for main plus dates, and
			// the sub plot runs from about 416 px down to 600 px.
			int mainHeight = mSubChartType == SUB_NONE ? height : ((int) (height * 0.69f));
			// 좌우측 및 상하
			this.mChartMainRect.left = this.mChartLeftPadding;
			this.mChartMainRect.right = width - yAxisSize;
			this.mChartMainRect.top = this.mChartTopPadding;
			this.mChartMainRect.bottom = this.mChartMainRect.top + (mainHeight - dateAreaHeight);
			
			// y 축라벨 위치
			this.mChartMainPriceRect.left = this.mChartMainRect.right + 1;
			this.mChartMainPriceRect.right = this.mChartMainPriceRect.left + yAxisSize;
			this.mChartMainPriceRect.top = this.mChartMainRect.top;
			this.mChartMainPriceRect.bottom = this.mChartMainRect.bottom;
			
			// x축 라벨(날자) 위치
			this.mChartDateRect.left = this.mChartMainRect.left;
			this.mChartDateRect.right = this.mChartMainRect.right;
			this.mChartDateRect.top = this.mChartMainRect.bottom + 1;
			this.mChartDateRect.bottom = this.mChartDateRect.top + dateAreaHeight;
			
			this.mChartSubRect.left = this.mChartMainRect.left;
			this.mChartSubRect.right = this.mChartMainRect.right;
			this.mChartSubRect.top = this.mChartDateRect.bottom + 1;
			this.mChartSubRect.bottom = height + this.mChartTopPadding;
			
			// y 축라벨 위치
			this.mChartSubPriceRect.left = this.mChartMainPriceRect.left;
			this.mChartSubPriceRect.right = this.mChartMainPriceRect.right;
			this.mChartSubPriceRect.top = this.mChartSubRect.top;
			this.mChartSubPriceRect.bottom = this.mChartSubRect.bottom;
			
			this.mCandleGap = 2f;
			
			// Wide mode keeps the current candle width, set by zoom or setCandleSize, and only
			// raises it to the minimum.
			if (mCandleWidth < mCandleMinSize) {
				mCandleWidth = mCandleMinSize;
			}
		}
	}

	/**
	 * <b>[설명]</b>
	 * mChartMainWidthList 에 초기값넣기.
	 * 
	 */
	protected void initMainWidth() {
		// Mini mode gets four grid bands and wide mode six, each an equal share of the main plot
		// height. This reads mChartMainRect, so it has to run after computeChart.
		if (this.mViewType == 0) {
			this.mChartMainWidthList.clear();
			for (int i = 0; i < 4; ++i) {
				this.mChartMainWidthList.add(mChartMainRect.height() / 4);
			}
		} else {
			this.mChartMainWidthList.clear();
			for (int i = 0; i < 6; ++i) {
				this.mChartMainWidthList.add(mChartMainRect.height() / 6);
			}
		}
	}

	/**
	 * <b>[설명]</b>
	 * mChartData 초기화 수행.
	 * 
	 */
	protected void initChartData() {
		if (mRecvTrData == null)
			return;
		// CChartData is rebuilt from scratch on every call, receiving this view, and the grid
		// bands are reset along with it.
		mChartData = new CChartData(this, mRecvTrData, this.mPeriodChartType);
		initMainWidth();
	}

	/**
	 * <b>[설명]</b>
	 * 날짜 위치정보 취득
	 *
	 */
	protected void initChartPosition() {
		if (mChartData == null)
			return;
		// Prepares the date index list that drawChartDate(Canvas) later reads from
		// mChartData.dateList.
		mChartData.getDateList();
	}

	/**
	 * <b>[설명]</b>
	 * 서브차트 유형에 따른 차트위치정보 취득
	 *
	 */
	protected void getSubPosition() {
		// Positions for the selected sub chart are computed just before it is drawn; SUB_NONE or
		// any other unmatched type computes nothing.
		if( mSubChartType == SUB_VOLUME) {
			mChartData.getVolumePosition();
		}
		else if(mSubChartType == SUB_MACD) {
			mChartData.getMACDPosition();
		}
		else if(mSubChartType == SUB_RSI){
			mChartData.getRSIPosition();
		}
		else if(mSubChartType == SUB_OBV){
			mChartData.getOBVPosition();
		}
		else if(mSubChartType == SUB_STOCHASTICS_FAST){
			mChartData.getSTOCHASTICSFastPosition();
		}
		else if(mSubChartType == SUB_STOCHASTICS_SLOW){
			mChartData.getSTOCHASTICSSlowPosition();
		}
		else if(mSubChartType == SUB_DISPARITY){
			mChartData.getDisparityPosition();
		}
	}
	
	/**
	 * <b>[설명]</b>
	 * 좌측이동
	 */
	protected void leftMove() {
		if (mChartData == null)
			return;
		boolean bEndScroll = false;
		// The scroll step is a tenth of the visible slots, at least one. Example: 57 slots, 200
		// bars and left item 140 give a step of 5 and a left item of 145, but 145 + 57 = 202
		// exceeds 200, so the step is undone and the end is reported. If all bars already fit, the
		// end is reported at once.
		if (mChartLeftItem + mChartMaxItemCount < mChartData.count) {
			int moveItemSize = mChartMaxItemCount / 10;
			moveItemSize = (moveItemSize == 0 ? 1 : moveItemSize);
			mChartLeftItem = mChartLeftItem + moveItemSize;
			if (mChartLeftItem + mChartMaxItemCount > mChartData.count) {
				mChartLeftItem = mChartLeftItem - moveItemSize;
				bEndScroll = true;
			} else if (mChartLeftItem + mChartMaxItemCount == mChartData.count) {
				bEndScroll = true;
			}
			invalidate();
		} else {
			if (mChartMaxItemCount >= mChartData.count) {
				bEndScroll = true;
			}
		}

		if (bEndScroll == true) {
			callDataEnd();
		}
	}

	/**
	 * <b>[설명]</b>
	 * 우측이동
	 *
	 */
	protected void rightMove() {
		if (mChartData == null)
			return;
		// Moves toward index 0 by the same tenth-of-window step, clamped at 0. No data request is
		// made at this end.
		if (mChartLeftItem > 0) {
			int moveItemSize = mChartMaxItemCount / 10;
			moveItemSize = (moveItemSize == 0 ? 1 : moveItemSize);
			mChartLeftItem = mChartLeftItem - moveItemSize;
			if (mChartLeftItem < 0) {
				mChartLeftItem = 0;
			}
			invalidate();
		}
	}

	/**
	 * <b>[설명]</b>
	 * 스크롤 끝에 도달하면 이전 데이터를 요청한다.
	 *
	 */
	protected void callDataEnd() {
		// Only the first call after a touch down does anything, even when the listener is null or
		// the period type is above CHART_MONTH.
		if (mCallDataEnd == true)
			return;

		mCallDataEnd = true;
		if (mChartDataListener != null && mPeriodChartType <= CHART_MONTH && mRecvTrData != null && mRecvTrData.rowList != null
				&& mRecvTrData.rowList.size() > 0) {

			// The date of the last row, drawn furthest left, is handed to the listener as the
			// point to continue from.
			String nextDate = mRecvTrData.rowList.get(mRecvTrData.rowList.size() - 1).date;
			// For monthly data the request date becomes the previous month with day 31: a row in
			// month 05 yields the same year with month 04 and day 31. A date that fails to parse
			// is passed on unchanged.
			if (mPeriodChartType == CHART_MONTH) {
				try {
					Date date = mDayFormat.parse(nextDate);
					Calendar cal = Calendar.getInstance();
					cal.setTime(date);
					cal.add(Calendar.MONTH, -1);
					date = cal.getTime();
					nextDate = mMonthFormat.format(date) + "31";
				} catch (ParseException e) {
				}
			}
			mChartDataListener.onDataEnd(nextDate);
		}
	}

	/**
	 * <b>[설명]</b>
	 * 축소
	 *
	 */
	protected void downScale() {
		// Each zoom step changes the width by 2 px and rebuilds the chart. Zooming out stops once
		// the width is at or below mCandleMinSize, so the last step can end less than 2 px below
		// it.
		if (mCandleWidth > mCandleMinSize) {
			mCandleWidth -= 2;
			refreshChartView();
		}
	}

	/**
	 * <b>[설명]</b>
	 * 확대
	 *
	 */
	protected void upScale() {
		// Zooming in stops at 70 dp (7 dp times 10), which is 140 px at density 2.
		if (mCandleWidth < (7 * mDensity) * 10) {
			mCandleWidth += 2;
			refreshChartView();
		}
	}

	/**
	 * <b>[설명]</b>
	 * 스크롤가능한 영역인지 판단.
	 */
	protected boolean canScroll(RectF rect) {
		// Scrolling is possible only when there are more bars than visible slots.
		if (mChartData == null) {
			return false;
		}
		return mChartMaxItemCount < mChartData.count;
	}

	protected void computeCurrentScale() {
		// Slot count across the date rect, rounded to the nearest whole number: 400 px with 8 px
		// bars and 2 px gaps gives 40.
		mChartMaxItemCount = Math.round(mChartDateRect.width() / (mCandleWidth + mCandleGap));
	}
	
	/**
	 * <b>[설명]</b>
	 * 서브 라인 정보 초기화
	 *
	 */
	protected void computeSubHelpLine() {
		// Volume gets three equal bands. RSI gets lines at 30% and a further 40%, because the
		// entries are spacings, so the second line lands at 70%. Stochastics gets 20% and 80%.
		// MACD and disparity each get one line at the position CChartData computed.
		mChartSubWidthList.clear();
		if (mSubChartType == SUB_VOLUME) {
			for (int i = 0; i < 3; ++i) {
				mChartSubWidthList.add(mChartSubRect.height() / 3);
			}
		} else if (mSubChartType == SUB_MACD) {
			mChartSubWidthList.add((float) mChartData.macdHelpLinePos);
		} else if (mSubChartType == SUB_RSI) {
			mChartSubWidthList.add(((3f * mChartSubRect.height()) / 10f));
			mChartSubWidthList.add(((4f * mChartSubRect.height()) / 10f));
		} else if (mSubChartType == SUB_STOCHASTICS_FAST || mSubChartType == SUB_STOCHASTICS_SLOW) {
			mChartSubWidthList.add(((2f * mChartSubRect.height()) /10f));
			mChartSubWidthList.add(((6f * mChartSubRect.height()) /10f));
		} else if (mSubChartType == SUB_DISPARITY) {
			mChartSubWidthList.add((float) mChartData.disparityHelpLinePos);
		}
	}

	/**
	 * <b>[설명]</b>
	 * Chart 바탕 컬러와 구분선을 그리기 위함
	 *
	 */
	protected void drawChartBackground(Canvas canvas, RectF cellRect, Drawable drawable, ArrayList<Float> arrHorizon, ArrayList<Float> arrVertical) {
		// 바탕

		if (drawable != null) {
			// A ColorDrawable is drawn clipped to cellRect instead of having its bounds set; any
			// other drawable gets cellRect as its bounds.
			if (drawable instanceof ColorDrawable) {
				canvas.save();
				canvas.clipRect(cellRect);
				drawable.draw(canvas);
				canvas.restore();
			} else {
				drawable.setBounds((int) cellRect.left, (int) cellRect.top, (int) cellRect.right, (int) cellRect.bottom);
				drawable.draw(canvas);
			}
		}

		// 채움
		mChartPaint.setColor(mChartMainBGColor);
		canvas.drawRect(cellRect, mChartPaint);

		// 테두리
		canvas.save();
		// Everything below is drawn in cell-local coordinates, and the -1 keeps the right and
		// bottom lines inside the cell.
		canvas.translate(cellRect.left, cellRect.top);
		mChartPaint.setColor(mChartLineColor);
		mChartPaint.setStrokeWidth(mChartLineLength);
		canvas.drawLine(0, 0, cellRect.width() - 1, 0, mChartPaint);
		canvas.drawLine(0, cellRect.height() - 1, cellRect.width() - 1, cellRect.height() - 1, mChartPaint);
		canvas.drawLine(0, 0, 0, cellRect.height() - 1, mChartPaint);
		canvas.drawLine(cellRect.width() - 1, 0, cellRect.width() - 1, cellRect.height() - 1, mChartPaint);

		// 가로선
		if (arrHorizon != null) {
			canvas.save();
			for (int i = 0; i < arrHorizon.size(); i++) {
				// The translations accumulate, so each entry is the gap from the previous line.
				canvas.translate(0, arrHorizon.get(i));
				canvas.drawLine(0, 0, cellRect.width(), 0, mChartPaint);
			}
			canvas.restore();
		}

		// 세로선
		if (arrVertical != null) {
			canvas.save();
			// Vertical lines start at the right edge and step left by each entry, matching the way
			// drawChartDate records label gaps.
			canvas.translate(cellRect.right, 0);
			for (int i = 0; i < arrVertical.size(); i++) {
				canvas.translate(-1 * arrVertical.get(i), 0);
				canvas.drawLine(0, 0, 0, cellRect.height(), mChartPaint);
			}
			canvas.restore();
		}

		canvas.restore();
	}

	/**
	 * <b>[설명]</b>
	 * 차트 테두리를 그린다.
	 * 
	 * @param canvas
	 * @param cellRect
	 * @param side 4:우측, 2:상단, 8:하단 비트값의 조합
	 */
	protected void drawChartBorder(Canvas canvas, RectF cellRect, int side) {
		canvas.save();
		canvas.translate(cellRect.left, cellRect.top);
		mChartPaint.setColor(mChartBorderColor);
		mChartPaint.setStrokeWidth(mChartBorderLength);
		// side is a bit set: 4 draws the right edge, 2 the top and 8 the bottom. Other bits draw
		// nothing, so the mini chart's 9 draws only the bottom edge.
		if ((side & 4) == 4) {
			canvas.drawLine(cellRect.width() - mChartBorderLength, 0, cellRect.width() - mChartBorderLength, cellRect.height(), mChartPaint);
		}
		if ((side & 2) == 2) {
			canvas.drawLine(0, 0, cellRect.width(), 0, mChartPaint);
		}
		if ((side & 8) == 8) {
			canvas.drawLine(0, cellRect.height() - mChartBorderLength + 1, cellRect.width(), cellRect.height() - mChartBorderLength + 1, mChartPaint);
		}
		canvas.restore();
	}

	/**
	 * <b>[설명]</b>
	 * 등락구분에 따른 색으로 현재 시세의 위치를 표시한다.
	 * 
	 * @param canvas
	 * @param cellRect
	 * @param valueArr
	 * @param price
	 * @param changeType
	 * @param position
	 */
	protected void drawChartYaxisCurrentPrice(Canvas canvas, RectF cellRect, double[] valueArr, int price, int changeType, int position) {
		if (mChartData == null)
			return;
		//
		int color = mChartStayCandleColor;
		// Change types 4 and 5 take the falling color, 1 and 2 the rising color, and any other
		// value the unchanged color.
		if (changeType == 5 || changeType == 4)
			color = mChartLowerCandleColor;
		else if (changeType == 2 || changeType == 1)
			color = mChartUpperCandleColor;
		drawChartYaxisValue(canvas, cellRect, valueArr, price, color, position);
	}

	/**
	 * <b>[설명]</b>
	 * y축 위에 지정한 가격의 위치를 표시한다.
	 * 
	 * @param canvas
	 * @param cellRect
	 * @param valueArr
	 * @param price
	 * @param color
	 * @param position
	 */
	protected void drawChartYaxisValue(Canvas canvas, RectF cellRect, double[] valueArr, int price, int color, int position) {
		if (mChartData == null)
			return;
		//
		double maxNum = -1, minNum = -1, bignumGap = -1, term = -1, curVal = -1, minValue;
		// valueArr runs from high to low: the first entry is the top label value and the last the
		// bottom one. Fewer than two entries, or a price outside that range, draws nothing.
		if (valueArr != null && valueArr.length >= 2) {
			maxNum = valueArr[0];
			minNum = valueArr[valueArr.length - 1];
			bignumGap = valueArr[0] - valueArr[1];
			term = maxNum - minNum;
			curVal = (double) price;
			minValue = curVal - minNum;
		} else {
			return;
		}

		// 현재 보여질 값이 상하한 범위를 벗어나면 그리지 않음.
		if (curVal < minNum || curVal > maxNum) {
			return;
		}

		mChartTextPaint.setColor(Color.WHITE);
		mChartTextPaint.setTextSize(mChartPriceTextSize);

		String str = mChartPriceFormat.format(price);
		float height = mChartTextPaint.getTextSize() * 1.5f;
		// Example: range 50 to 100, price 60, on a 200 px axis gives minValue 10, term 50 and
		// yStart = 200 - 200 × 0.2 = 160. The label gap is valueArr[0] - valueArr[1], here 10.
		// Since 60 is neither above 90 nor below 60, the box is lifted by half its height to
		// center it.
		float yStart = (cellRect.height() - ((cellRect.height() * (float) (minValue / (double)term))));
		float xStart = (cellRect.width() - mChartTextPaint.measureText(str) - mChartPriceRightPadding);
		if (curVal > (maxNum - bignumGap)) {
			// 최대값 부근이면 위치 보정 없음
		} else if (curVal < minNum + bignumGap) {
			// 최소값 부근이면 텍스트 높이만큼 위로 올림
			yStart -= height;
		} else {
			yStart -= (height / 2);
		}
		xStart = (xStart < 0f ? 0f : xStart);
		yStart = (yStart < 0f ? 0f : yStart);
		canvas.save();
		canvas.translate(cellRect.left, cellRect.top);
		canvas.translate(0, yStart);
		Paint paint = new Paint();
		paint.setColor(color);
		// The colored band runs from the local x origin to cellRect.right, and the text baseline
		// sits at two thirds of the band height.
		canvas.drawRect(0, 0, cellRect.right, height, paint);
		canvas.drawText(str, xStart, height * (2f / 3f), mChartTextPaint);
		canvas.restore();
	}

	/**
	 * <b>[설명]</b>
	 * 좌표축의 시세 요약을 출력한다.
	 * 
	 * @param canvas
	 * @param cellRect
	 * @param valueArr
	 * @param position
	 */
	protected void drawChartYaxisByPrice(Canvas canvas, RectF cellRect, String[] valueArr, int position) {
		drawChartYaxisByPrice(canvas, cellRect, valueArr, null, position);
	}

	/**
	 * <b>[설명]</b>
	 * 좌표축의 시세 요약을 출력한다. (exceptVal 과 같은 값은 출력하지 않음)
	 * 
	 * @param canvas
	 * @param cellRect
	 * @param valueArr
	 * @param exceptVal
	 * @param position
	 */
	protected void drawChartYaxisByPrice(Canvas canvas, RectF cellRect, String[] valueArr, String exceptVal, int position) {
		canvas.save();
		canvas.translate(cellRect.left, cellRect.top);

		mChartTextPaint.setColor(mChartPriceTextColor);
		mChartTextPaint.setTextSize(mChartPriceTextSize);
		float height = mChartTextPaint.getTextSize();

		// Labels are spread evenly, so n labels leave n - 1 gaps. The first baseline sits one text
		// height down to stay inside the top, the last sits on the bottom edge, and the middle
		// ones are roughly centered on their line. A label skipped by exceptVal still advances the
		// position, and when position is above 1 only every position-th middle label is drawn.
		float yStart = (cellRect.height() / (valueArr.length - 1));
		for (int i = 0; i < valueArr.length; i++) {
			String str = valueArr[i];
			if (str != null && !str.equals(exceptVal)) {
				float xStart = (cellRect.width() - mChartTextPaint.measureText(str) - mChartPriceRightPadding);
				if (xStart < 0f)
					xStart = 0f;
				if (i == 0) {
					canvas.drawText(str, xStart, (height - 1), mChartTextPaint);

				} else if (i == (valueArr.length - 1)) {
					canvas.drawText(str, xStart, 0, mChartTextPaint);

				} else {
					if (position > 1) {
						if (i % position == 0) {
							canvas.drawText(str, xStart, (height - 1) / 2, mChartTextPaint);
						}
					} else {
						canvas.drawText(str, xStart, (height - 1) / 2, mChartTextPaint);
					}
				}
			}
			canvas.translate(0, yStart);
		}

		canvas.restore();
	}

	/**
	 * <b>[설명]</b>
	 * 종가 선 그래프를 그린다.
	 * 
	 * @param canvas
	 * @param fillColorFlag 그래프 아래 영역 채움 여부
	 */
	protected void drawChartClosePrice(Canvas canvas, boolean fillColorFlag) {
		// Traces closes leftward from the right edge, one slot per bar, starting at
		// mChartLeftItem. The 3 px downward shift matches the shift used for candles and
		// indicators.
		if (mChartData.closePos == null || mChartData.closePos.length == 0){
			return;
		}

		canvas.save();
		canvas.translate(mChartMainRect.left, mChartMainRect.top + 3);// 그냥
																	 // 對응
																	 // 가능한
																	 // 높이가
																	 // 있다면
																	 // 맞쳐주자.

		float candleWidth = mCandleWidth + mCandleGap;

		Path path = new Path();

		path.moveTo(mChartMainRect.right, mChartData.closePos[mChartLeftItem]);
		for (int i = 1; i < mChartMaxItemCount; i++) {
			if (mChartLeftItem + i >= mChartData.count)
				break;
			path.lineTo((mChartMainRect.right - candleWidth * i), mChartData.closePos[mChartLeftItem + i]);
		}

		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		
		if (fillColorFlag == true) {
			Path picklePath = new Path(path);
			// The fill polygon drops to the plot bottom (height - 3 after the shift) at the x of
			// the last bar of the whole data set, then returns to the right edge. Alpha 125 makes
			// the fill about half transparent.
			picklePath.lineTo((mChartMainRect.right - candleWidth * (mChartData.closePrice.length - 1)), mChartMainRect.height() - 3);
			picklePath.lineTo(mChartMainRect.right, mChartMainRect.height() - 3);

			p.setColor(mChartGraphFillColor);
			p.setStyle(Paint.Style.FILL);
			p.setAlpha(125);
			canvas.drawPath(picklePath, p);
		}

		p.setColor(mChartGraphColor);
		p.setAlpha(255);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(mMiniChartGraphLineLength);
		canvas.drawPath(path, p);

		canvas.restore();
	}

	/**
	 * <b>[설명]</b>
	 * x축 좌표 날짜정보 출력.
	 * 
	 * @param canvas
	 * @param contSize 날짜 표시 대상 인덱스 목록
	 * @param position 날짜를 건너뛰어 표시할 간격
	 * @param marginWigth
	 */
	protected void drawChartDate(Canvas canvas, ArrayList<Integer> contSize, int position, int marginWigth) {
		// 바탕
		if (mChartDateDrawable != null) {
			mChartDateDrawable.setBounds(0, 0, (int) mChartDateRect.width(), (int) mChartDateRect.height());
			mChartDateDrawable.draw(canvas);
		}

		// Recording restarts on each draw, and both draw paths call this before
		// drawChartBackground, so the vertical grid uses this draw's label positions.
		mChartRowList.clear();

		mChartTextPaint.setColor(mChartDateTextColor);
		mChartTextPaint.setTextSize(mChartDateTextSize);

		String str = null;

		boolean isFirst = true;
		boolean isStartPosition = true;
		// position is how many candidate indices are passed over between labels; 0 considers every
		// index in contSize.
		int skipCount = position;

        int count = contSize.size();

		float height = mChartTextPaint.getTextSize();
		int beforeX = mChartLeftItem;
		float candleWidth = mCandleWidth + mCandleGap;
		float distance = 0;
		float sumDistance = 0;				// 마지막으로 날짜를 그린 뒤 누적된 거리
		float yStart = (mChartDateRect.height() - height) / 2;
		canvas.save();
		// The canvas starts at the right edge and moves left by each index's distance from the
		// previous one; the first move adds half a slot so the label centers under its bar.
		canvas.translate(mChartDateRect.right, mChartDateRect.top + yStart);

        for (int idx_1=0; idx_1<count; idx_1++){
            int idx = contSize.get(idx_1);

			if (idx < mChartLeftItem) {
				continue;
			}
			
			// 화면 범위를 넘어가면 종료.
			if (idx >= mChartMaxItemCount + mChartLeftItem) {
				break;
			}
			
			// Example with 10 px slots and left item 0: a first index of 3 moves 3 × 10 + 5 = 35
			// px, and a next index of 8 moves another 50 px.
			distance = (idx - beforeX) * candleWidth;
			if (isFirst == true) {
				distance = distance + candleWidth/2;
				isFirst = false;
			}
			canvas.translate((distance*-1), 0);
			sumDistance += distance;

			if (skipCount == 0) {
				// A null date draws nothing but still becomes the reference point for the next
				// distance.
				if (mChartData.siseDate[idx] == null) {
					beforeX = idx;
					continue;
				}

				// Period types at or above CHART_1MINUTE show HH:mm, CHART_TICK shows HH:mm:ss,
				// and the rest show a month, week or day date.
				if (mPeriodChartType >= CHART_1MINUTE) {
					str = mChartHourFormat.format(mChartData.siseDate[idx]);
				} else if(mPeriodChartType == CHART_TICK) {
					str = mChartTickFormat.format(mChartData.siseDate[idx]);
				} else {
					if (mPeriodChartType == CHART_MONTH) {
						str = mChartMonthFormat.format(mChartData.siseDate[idx]);
					} else if (mPeriodChartType == CHART_WEEK) {
						str = mChartWeekFormat.format(mChartData.siseDate[idx]);
					} else {
						str = mChartDateFormat.format(mChartData.siseDate[idx]);
					}
				}

				float textWidth = mChartTextPaint.measureText(str) + 6;
				float x = (textWidth / 2) * (-1);
				float y = height - 2;

				// A label is drawn only if it is the first one, or if the gap since the last drawn
				// label is wider than the text plus 6 px, so labels never overlap. The gap is then
				// stored in mChartRowList and restarted from zero.
				if (isStartPosition == true || (distance > textWidth || sumDistance > textWidth)) {
					canvas.drawText(str, x, y, mChartTextPaint);
					mChartRowList.add(sumDistance);
					sumDistance = 0;
					isStartPosition = false;
				}
				skipCount = position;
			} else {
				skipCount--;
			}

			beforeX = idx;
		}
		canvas.restore();
	}

	/**
	 * <b>[설명]</b>
	 * 기본 날짜 목록으로 x축 날짜정보 출력.
	 * 
	 * @param canvas
	 */
	protected void drawChartDate(Canvas canvas) {
		drawChartDate(canvas, mChartData.dateList, 0, 0);
	}

	/**
	 * <b>[설명]</b>
	 * 차트 캔들을 그린다.
	 * 
	 * @param canvas
	 */
	protected void drawChartCandle(Canvas canvas) {
		// A zero highest price means there is no price range, so no candles are drawn.
		if (mChartData.highestPrice == 0)
			return;
		canvas.save();
		canvas.translate(mChartMainRect.right, mChartMainRect.top + 3);// 그냥
																	 // 對응
																	 // 가능한
																	 // 높이가
																	 // 있다면
																	 // 맞쳐주자.

		float candleWidth = mCandleWidth + mCandleGap;

		for (int i = 0; i < mChartMaxItemCount; i++) {

			int idx = i + mChartLeftItem;

			if (idx >= mChartData.count) {
				break;
			}

			// Translating before drawing puts bar i at right - (i + 1) × slot, so mChartLeftItem
			// occupies the slot nearest the right edge.
			canvas.translate((-1 * candleWidth), 0);

			// y grows downward, so a close lower on screen than the open (a larger y) is a falling
			// bar. Its wicks run from high to open and from close to low, and its body fills the
			// span from open to close.
			if (mChartData.closePos[idx] > mChartData.openPos[idx]) {
				// 하락
				mChartPaint.setColor(mChartLowerCandleColor);
				mChartPaint.setStyle(Paint.Style.STROKE);
				mChartPaint.setStrokeWidth(candleWidth / 4);
				canvas.drawLine(mCandleWidth / 2, mChartData.highPos[idx], mCandleWidth / 2, mChartData.openPos[idx], mChartPaint);
				canvas.drawLine(mCandleWidth / 2, mChartData.closePos[idx], mCandleWidth / 2, mChartData.lowPos[idx], mChartPaint);

				mChartPaint.setStyle(Paint.Style.FILL);
				canvas.drawRect(0, mChartData.openPos[idx], mCandleWidth, mChartData.closePos[idx], mChartPaint);
			}
			else if (mChartData.closePos[idx] < mChartData.openPos[idx]) {
				// 상승
				mChartPaint.setColor(mChartUpperCandleColor);
				// A rising bar draws one wick from high to low, and its body spans from close to
				// open over the middle of it.
				mChartPaint.setStyle(Paint.Style.STROKE);
				mChartPaint.setStrokeWidth(candleWidth / 4);
				canvas.drawLine(mCandleWidth / 2, mChartData.highPos[idx], mCandleWidth / 2, mChartData.lowPos[idx], mChartPaint);

				mChartPaint.setStyle(Paint.Style.FILL);
				canvas.drawRect(0, mChartData.closePos[idx], mCandleWidth, mChartData.openPos[idx], mChartPaint);
			}
			else if (mChartData.closePos[idx] == mChartData.openPos[idx]) {
				// An unchanged bar draws a full wick and a horizontal tick at the open level.
				mChartPaint.setColor(mChartStayCandleColor);
				mChartPaint.setStyle(Paint.Style.STROKE);
				mChartPaint.setStrokeWidth(candleWidth / 4);
				canvas.drawLine(mCandleWidth / 2, mChartData.highPos[idx], mCandleWidth / 2, mChartData.lowPos[idx], mChartPaint);

				mChartPaint.setStyle(Paint.Style.FILL);
				canvas.drawLine(0, mChartData.openPos[idx], mCandleWidth, mChartData.openPos[idx], mChartPaint);
			}
		}

		canvas.restore();
	}
	
	/**
	 * <b>[설명]</b>
	 * 생성된 선형지표 데이터를 표시한다.
	 * 
	 * @param canvas
	 */
	protected void drawChartPI(Canvas canvas) {
		
		int colorArr[];
		boolean flagArr[];
		String[] lblArr;
		
		// BB and EV always draw all three lines in their own colors; any other selection draws the
		// 5, 20 and 60 MA lines that mMASettingArray allows.
		switch(this.mPISelection) {
		case PI_BB:
			colorArr = new int[] {mChartUpperBBColor, mChartStayBBColor, mChartLowerBBColor};
			lblArr = BB_LABLES;
			flagArr = new boolean[] {true, true, true};
			break;
			
		case PI_EV:
			colorArr = new int[] {mChartUpperEVColor, mChartStayEVColor, mChartLowerEVColor};
			lblArr = EV_LABLES;
			flagArr = new boolean[] {true, true, true};
			break;
			
		default:
			colorArr = new int[] {mChartMa5Color, mChartMa20Color, mChartMa60Color};
			lblArr = MA_LABLES;
			flagArr = mMASettingArray;
			break;
		}
		
		// When every line is switched off, nothing is drawn, not even the legend.
		if(flagArr==null || (flagArr[0] == false && flagArr[1] == false && flagArr[2] == false)) {
			return;
		}
		
		canvas.save();
		// 지표 그리기
		canvas.translate(mChartMainRect.left, mChartMainRect.top + 3);// 그냥 對응 가능한 높이가 있다면 맞쳐주자.

		Path pathMA5 = new Path();
		Path pathMA20 = new Path();
		Path pathMA60 = new Path();
		boolean isMA5Draw = false;
		boolean isMA20Draw = false;
		boolean isMA60Draw = false;
		
		float candleWidth = mCandleWidth + mCandleGap;

		for (int i = 0; i < mChartMaxItemCount; i++) {
			int idx = i + mChartLeftItem;

			if (idx >= mChartData.count) {
				break;
			}

			// Unlike the candles, each point sits at right - i × slot, which is the right edge of
			// its bar's slot.
			float x = mChartMainRect.right - (candleWidth * i);
			
			// Only positive positions are plotted. The path starts at the first positive point and
			// then joins straight across any skipped ones.
			if (mChartData.ma5Pos[idx] > 0 && flagArr[0]) {
				if (isMA5Draw == false) {
					pathMA5.moveTo(x, mChartData.ma5Pos[idx]);
					isMA5Draw = true;
				} else {
					pathMA5.lineTo(x, mChartData.ma5Pos[idx]);
				}
			}
			if (mChartData.ma20Pos[idx] > 0 && flagArr[1]) {
				if (isMA20Draw == false) {
					pathMA20.moveTo(x, mChartData.ma20Pos[idx]);
					isMA20Draw = true;
				} else {
					pathMA20.lineTo(x, mChartData.ma20Pos[idx]);
				}
			}
			if (mChartData.ma60Pos[idx] > 0	&& flagArr[2]) {
				if (isMA60Draw == false) {
					pathMA60.moveTo(x, mChartData.ma60Pos[idx]);
					isMA60Draw = true;
				} else {
					pathMA60.lineTo(x, mChartData.ma60Pos[idx]);
				}
			}

		}

		// The legend shows the group label, then one label in each visible line's color, each
		// placed 10 px after the previous text, while the canvas is still translated.
		Paint header = new Paint(Paint.ANTI_ALIAS_FLAG);
		header.setColor(Color.BLACK);
		header.setFakeBoldText(true);
		header.setTextSize(mChartPriceTextSize);
		float height = header.getTextSize();
		float x = mChartMainRect.left + 10f;
		float y = mChartMainRect.top + height + 2f;
		canvas.drawText(lblArr[0], x, y, header);
		x += header.measureText(lblArr[0]) + 10f;
		
		if (flagArr[0])	{
			header.setColor(colorArr[0]);
			canvas.drawText(lblArr[1], x, y, header);
			x += header.measureText(lblArr[1]) + 10f;
		}
		if (flagArr[1]) {
			header.setColor(colorArr[1]);
			canvas.drawText(lblArr[2], x, y, header);
			x += header.measureText(lblArr[2]) + 10f;
		}
		if (flagArr[2]){
			header.setColor(colorArr[2]);
			canvas.drawText(lblArr[3], x, y, header);
		}

		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		p.setStyle(Paint.Style.STROKE);
		p.setStrokeWidth(this.mChartGraphMALineLength);

		if(isMA5Draw && flagArr[0]){
			p.setColor(colorArr[0]);
			canvas.drawPath(pathMA5, p);		
		}
		if(isMA20Draw && flagArr[1]){
			p.setColor(colorArr[1]);
			canvas.drawPath(pathMA20, p);
		}
		if(isMA60Draw && flagArr[2]) {
			p.setColor(colorArr[2]);
			canvas.drawPath(pathMA60, p);
		}

		canvas.restore();
	}
	
	/**
	 * <b>[설명]</b>
	 * Sub View에 거래량을 그린다.
	 * 
	 * @param canvas
	 */
	protected void drawChartVolume(Canvas canvas) {
		// Volume bars rise from volumePos to the bottom of the sub plot, in the same right-to-left
		// slots as the candles.
		if (mChartData.volumePos == null)
			return;
		
		canvas.save();
		
		// Volume 그리기
		canvas.translate(mChartSubRect.right, mChartSubRect.top + 3);// 그냥 對응 가능한 높이가 있다면 맞쳐주자.
		
		mChartPaint.setStyle(Paint.Style.FILL);
		
		float candleWidth = mCandleWidth + mCandleGap;
		
		for (int i = 0; i < mChartMaxItemCount; i++) {
			int idx = i + mChartLeftItem;
			
			if (idx >= mChartData.count) {
				break;
			}
			
			canvas.translate((-1 * candleWidth), 0);
			
			// The last index has no bar to its left, so its color comes from close versus open.
			// Every other bar compares its volume with idx + 1, the bar drawn to its left: larger
			// is the rising color, smaller the falling color.
			if (idx == mChartData.count - 1) {
				if (mChartData.closePrice[idx] > mChartData.openPrice[idx]) {
					mChartPaint.setColor(mChartVolumeUpperColor);
				} else if (mChartData.closePrice[idx] < mChartData.openPrice[idx]) {
					mChartPaint.setColor(mChartVolumeLowerColor);
				} else if (mChartData.closePrice[idx] == mChartData.openPrice[idx]) {
					mChartPaint.setColor(DEFAULT_VOLUME_STAY_COLOR);
				}
			} else {
				// 이전 봉의 거래량과 비교
				if (mChartData.volume[idx] < mChartData.volume[idx + 1]) {
					mChartPaint.setColor(mChartVolumeLowerColor);
				} else if (mChartData.volume[idx] > mChartData.volume[idx + 1]) {
					mChartPaint.setColor(mChartVolumeUpperColor);
				} else if (mChartData.volume[idx] == mChartData.volume[idx + 1]) {
					mChartPaint.setColor(DEFAULT_VOLUME_STAY_COLOR);
				}
			}

			canvas.drawRect(0, mChartData.volumePos[idx], mCandleWidth, mChartSubRect.height(), mChartPaint);
		}

		canvas.restore();
		
		// Volume 타이틀 그리기
		canvas.save();
		mChartTextPaint.setColor(mChartPriceTextColor);
		mChartTextPaint.setTextSize(mChartPriceTextSize);
		// The caption describes the coloring rule above, where each bar is compared with the bar
		// before it.
		String volumeInfoTxt = "기준 : 전일거래량대비";
		float width = mChartTextPaint.measureText(volumeInfoTxt);
		canvas.drawText(volumeInfoTxt, mChartSubRect.right - mChartPriceRightPadding - width, mChartSubRect.top + mChartPriceTextSize + mChartPriceRightPadding,
				mChartTextPaint);
		canvas.restore();

		// Volume y축 그리기
		drawChartYaxisByPrice(canvas, mChartSubPriceRect, mChartData.subVolumeList, 0);
	}

	/**
	 * <b>[설명]</b>
	 * Subview에 RSI차트를 그린다.
	 * @param canvas
	 */
	protected void drawChartRSI(Canvas canvas) {
		// Follows the same path rule as the MA lines: only positive positions are joined, and
		// nothing is stroked when there are none. The axis uses the shared PercentList labels.
		canvas.save();

		// RSI 그리기
		canvas.translate(mChartSubRect.left, mChartSubRect.top + 3);// 그냥 對응 가능한 높이가 있다면 맞쳐주자.

		Path pathTMA = new Path();

		boolean isTMADraw = false;

		float candleWidth = mCandleWidth + mCandleGap;

		for (int i = 0; i < mChartMaxItemCount; i++) {
			int idx = i + mChartLeftItem;

			float x = mChartSubRect.right - (candleWidth * i);

			if (idx >= mChartData.count) {
				break;
			}

			if (mChartData.rsiPos[idx] > 0) {
				if (isTMADraw == false) {
					pathTMA.moveTo(x, mChartData.rsiPos[idx]);
					isTMADraw = true;
				} else {
					pathTMA.lineTo(x, mChartData.rsiPos[idx]);
				}
			}
		}

		if(isTMADraw) {	// 출력할 데이터가 있는 경우에만 그린다.
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setColor(mChartRSIColor);
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(mChartGraphLineLength);
			canvas.drawPath(pathTMA, p);
		}
		canvas.restore();

		drawChartYaxisByPrice(canvas, mChartSubPriceRect, PercentList, 0);
	}
	
	/**
	 * <b>[설명]</b>
	 * Sub View에 OBV 차트를 그린다.
	 *
	 * @param canvas
	 */
	protected void drawChartOBV(Canvas canvas) {
		// Works like the RSI chart, but the axis labels come from mChartData.subObvList.
		canvas.save();

		// OBV 그리기
		canvas.translate(mChartSubRect.left, mChartSubRect.top + 3);// 그냥 對응 가능한 높이가 있다면 맞쳐주자.

		Path pathTMA = new Path();

		boolean isTMADraw = false;

		float candleWidth = mCandleWidth + mCandleGap;

		for (int i = 0; i < mChartMaxItemCount; i++) {
			int idx = i + mChartLeftItem;

			float x = mChartSubRect.right - (candleWidth * i);

			if (idx >= mChartData.count) {
				break;
			}

			if (mChartData.obvPos[idx] > 0) {
				if (isTMADraw == false) {
					pathTMA.moveTo(x, mChartData.obvPos[idx]);
					isTMADraw = true;
				} else {
					pathTMA.lineTo(x, mChartData.obvPos[idx]);
				}
			}
		}

		if(isTMADraw) {	// 출력할 데이터가 있는 경우에만 그린다.
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setColor(mChartOBVColor);
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(mChartGraphLineLength);
			canvas.drawPath(pathTMA, p);
		}
		canvas.restore();

		drawChartYaxisByPrice(canvas, mChartSubPriceRect, mChartData.subObvList, 0);
	}

	/**
	 * <b>[설명]</b>
	 * Sub View에 MACD 차트를 그린다.
	 * 
	 * @param canvas
	 */
	protected void drawChartMACD(Canvas canvas) {
		// Single MACD line built with the positive-position rule; the only axis text is a "0" at
		// the zero line.
		canvas.save();
				
		// MACD 그리기
		canvas.translate(mChartSubRect.left, mChartSubRect.top + 3);// 그냥 對응 가능한 높이가 있다면 맞쳐주자.

		Path pathTMA = new Path();

		boolean isTMADraw = false;

		float candleWidth = mCandleWidth + mCandleGap;

		for (int i = 0; i < mChartMaxItemCount; i++) {
			int idx = i + mChartLeftItem;

			float x = mChartSubRect.right - (candleWidth * i);

			if (idx >= mChartData.count) {
				break;
			}

			if (mChartData.macdPos[idx] > 0) {
				if (isTMADraw == false) {
					pathTMA.moveTo(x, mChartData.macdPos[idx]);
					isTMADraw = true;
				} else {
					pathTMA.lineTo(x, mChartData.macdPos[idx]);
				}
			}
		}

		if(isTMADraw) {	// 출력할 데이터가 있는 경우에만 그린다.
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setColor(mChartMACDColor);
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(mChartGraphLineLength);
			canvas.drawPath(pathTMA, p);
		}
		canvas.restore();
		
		// 기준선(0) 텍스트
		canvas.save();
		// The "0" label sits at macdHelpLinePos, lowered by about half the text height so it
		// centers on the line.
		canvas.translate(mChartSubPriceRect.left, mChartSubPriceRect.top + mChartData.macdHelpLinePos);
		mChartTextPaint.setColor(mChartPriceTextColor);
		mChartTextPaint.setTextSize(mChartPriceTextSize);
		float height = mChartTextPaint.getTextSize();
		String str = "0";
		canvas.drawText(str, mChartSubPriceRect.width() - mChartTextPaint.measureText(str) - mChartPriceRightPadding, height / 2 - 1, mChartTextPaint);
		canvas.restore();
	}
	
	/**
	 * <b>[설명]</b>
	 * Sub View에 Stochastics Fast 차트를 그린다.
	 *
	 * @param canvas
	 */
	protected void drawChartSTOCHASTICSFast(Canvas canvas) {
		canvas.save();

		// Stochastics 그리기
		canvas.translate(mChartSubRect.left, mChartSubRect.top + 3);// 그냥 對응 가능한 높이가 있다면 맞쳐주자.

		// K and D are built as separate paths, so a gap in one line doesn't break the other.
		Path pathTMAK = new Path();
		Path pathTMAD = new Path();

		boolean isTMAKDraw = false;
		boolean isTMADDraw = false;

		float candleWidth = mCandleWidth + mCandleGap; 	// 각 캔들당 차지하는 픽셀거리

		for (int i = 0; i < mChartMaxItemCount; i++) {
			int idx = i + mChartLeftItem;			// 차트 데이터 인덱스값

			float x = mChartSubRect.right - (candleWidth * i);

			if (idx >= mChartData.count) {
				break;
			}

			if (mChartData.stochasticsFastKPos[idx] > 0) {
				if (isTMAKDraw == false) {
					pathTMAK.moveTo(x, mChartData.stochasticsFastKPos[idx]);
					isTMAKDraw = true;
				} else {
					pathTMAK.lineTo(x, mChartData.stochasticsFastKPos[idx]);
				}
			}

			if (mChartData.stochasticsFastDPos[idx] > 0) {
				if (isTMADDraw == false) {
					pathTMAD.moveTo(x, mChartData.stochasticsFastDPos[idx]);
					isTMADDraw = true;
				} else {
					pathTMAD.lineTo(x, mChartData.stochasticsFastDPos[idx]);
				}
			}
		}

		// 출력할 데이터가 있는 경우에만 그린다.
		if(isTMAKDraw) {
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setColor(mChartStochasticsKColor);
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(mChartGraphLineLength);
			canvas.drawPath(pathTMAK, p);
		}
		if(isTMADDraw) {
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setColor(mChartStochasticsDColor);
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(mChartGraphLineLength);
			canvas.drawPath(pathTMAD, p);
		}
		canvas.restore();

		drawChartYaxisByPrice(canvas, mChartSubPriceRect, PercentList, 0);
	}

	/**
	 * <b>[설명]</b>
	 * Sub View에 Stochastics Slow 차트를 그린다.
	 *
	 * @param canvas
	 */
	protected void drawChartSTOCHASTICSSlow(Canvas canvas) {
		// Same as the fast version, but it reads the slow K and D positions.
		canvas.save();

		// Stochastics 그리기
		canvas.translate(mChartSubRect.left, mChartSubRect.top + 3);// 그냥 對응 가능한 높이가 있다면 맞쳐주자.

		Path pathTMAK = new Path();
		Path pathTMAD = new Path();

		boolean isTMAKDraw = false;
		boolean isTMADDraw = false;

		float candleWidth = mCandleWidth + mCandleGap;

		for (int i = 0; i < mChartMaxItemCount; i++) {
			int idx = i + mChartLeftItem;

			float x = mChartSubRect.right - (candleWidth * i);

			if (idx >= mChartData.count) {
				break;
			}

			if (mChartData.stochasticsSlowKPos[idx] > 0) {
				if (isTMAKDraw == false) {
					pathTMAK.moveTo(x, mChartData.stochasticsSlowKPos[idx]);
					isTMAKDraw = true;
				} else {
					pathTMAK.lineTo(x, mChartData.stochasticsSlowKPos[idx]);
				}
			}

			if (mChartData.stochasticsSlowDPos[idx] > 0) {
				if (isTMADDraw == false) {
					pathTMAD.moveTo(x, mChartData.stochasticsSlowDPos[idx]);
					isTMADDraw = true;
				} else {
					pathTMAD.lineTo(x, mChartData.stochasticsSlowDPos[idx]);
				}
			}
		}

		// 출력할 데이터가 있는 경우에만 그린다.
		if(isTMAKDraw) {
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setColor(mChartStochasticsKColor);
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(mChartGraphLineLength);
			canvas.drawPath(pathTMAK, p);
		}
		if (isTMADDraw) {
			Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
			p.setColor(mChartStochasticsDColor);
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(mChartGraphLineLength);
			canvas.drawPath(pathTMAD, p);
		}
		canvas.restore();

		drawChartYaxisByPrice(canvas, mChartSubPriceRect, PercentList, 0);
	}

	/**
	 * <b>[설명]</b>
	 * Sub View에 이격도 차트를 그린다.
	 *
	 * @param canvas
	 */
	protected void drawChartDisparity(Canvas canvas) {
		// The 5, 10 and 20 disparity lines reuse the MA5, MA20 and MA60 colors, and the legend
		// below follows the same mapping.
		canvas.save();

		// 그리기
		canvas.translate(mChartSubRect.left, mChartSubRect.top + 3);// 그냥 對응 가능한 높이가 있다면 맞쳐주자.

		Path pathMA5 = new Path();
		Path pathMA10 = new Path();
		Path pathMA20 = new Path();

		boolean isMA5Draw = false;
		boolean isMA10Draw = false;
		boolean isMA20Draw = false;

		float candleWidth = mCandleWidth + mCandleGap;

		for (int i = 0; i < mChartMaxItemCount; i++) {
			int idx = i + mChartLeftItem;

			float x = mChartSubRect.right - (candleWidth * i);

			if (idx >= mChartData.count)
				break;

			if (mChartData.disparity5Pos[idx] > 0) {
				if (isMA5Draw == false) {
					pathMA5.moveTo(x, mChartData.disparity5Pos[idx]);
					isMA5Draw = true;
				} else {
					pathMA5.lineTo(x, mChartData.disparity5Pos[idx]);
				}
			}

			if (mChartData.disparity10Pos[idx] > 0) {
				if (isMA10Draw == false) {
					pathMA10.moveTo(x, mChartData.disparity10Pos[idx]);
					isMA10Draw = true;
				} else {
					pathMA10.lineTo(x, mChartData.disparity10Pos[idx]);
				}
			}

			if (mChartData.disparity20Pos[idx] > 0) {
				if (isMA20Draw == false) {
					pathMA20.moveTo(x, mChartData.disparity20Pos[idx]);
					isMA20Draw = true;
				} else {
					pathMA20.lineTo(x, mChartData.disparity20Pos[idx]);
				}
			}
		}

		Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
		if (isMA5Draw) {
			p.setColor(mChartMa5Color);
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(mChartGraphLineLength);
			canvas.drawPath(pathMA5, p);
		}
		if (isMA10Draw) {
			p.setColor(mChartMa20Color);
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(mChartGraphLineLength);
			canvas.drawPath(pathMA10, p);
		}
		if (isMA20Draw) {
			p.setColor(mChartMa60Color);
			p.setStyle(Paint.Style.STROKE);
			p.setStrokeWidth(mChartGraphLineLength);
			canvas.drawPath(pathMA20, p);
		}

		// Basic line
		p.setColor(Color.BLACK);
		// The reference line at disparityHelpLinePos is drawn in black on the canvas that is still
		// translated, with the last stroke width set.
		canvas.drawLine(mChartSubRect.left, mChartData.disparityHelpLinePos, mChartSubRect.right, mChartData.disparityHelpLinePos, p);

		canvas.restore();

		Paint header = new Paint(Paint.ANTI_ALIAS_FLAG);
		header.setColor(Color.BLACK);
		header.setFakeBoldText(true);
		header.setTextSize(mChartPriceTextSize);
		float height = header.getTextSize();
		float x = mChartSubRect.left + 10f;
		float y = mChartSubRect.top + height + 2f;
		canvas.drawText("이격도", x, y, header);
		x += header.measureText("이격도") + 10f;

		header.setColor(mChartMa5Color);
		canvas.drawText("■ 5", x, y, header);
		x += header.measureText("■ 5") + 10f;

		header.setColor(mChartMa20Color);
		canvas.drawText("■ 10", x, y, header);
		x += header.measureText("■ 10") + 10f;

		header.setColor(mChartMa60Color);
		canvas.drawText("■ 20", x, y, header);

		// 기준선 그리기
		canvas.save();
		canvas.translate(mChartSubPriceRect.left, mChartSubPriceRect.top + mChartData.disparityHelpLinePos);
		mChartTextPaint.setColor(mChartPriceTextColor);
		mChartTextPaint.setTextSize(mChartPriceTextSize);
		height = mChartTextPaint.getTextSize();
		// "100" is drawn on the reference line and then excluded from the generic axis labels
		// through exceptVal, so it doesn't appear twice.
		String str = "100";
		canvas.drawText(str, mChartSubPriceRect.width() - mChartTextPaint.measureText(str) - mChartPriceRightPadding, height / 2 - 1, mChartTextPaint);
		canvas.restore();

		drawChartYaxisByPrice(canvas, mChartSubPriceRect, mChartData.subDisparityList, "100", 0);
	}

	/**
	 * <b>[설명]</b>
	 * 매물대 정보를 출력하기 위함.
	 * 
	 * @param canvas
	 */
	protected void drawChartAK(Canvas canvas) {
		canvas.save();

		// Bands stack from the top close position down toward the bottom one, separated by 3 px
		// gaps. Example: 50 to 350 px with 6 bands gives 300 / 6 - 3 = 47 px per band and a step
		// of 50 px.
		canvas.translate(mChartMainRect.left, mChartData.closeTopPos);

		int akViewCount = mChartAKCount;
		float recWdith = (mChartData.closeBottomPos - mChartData.closeTopPos) / akViewCount - 3;

		for (int i = 0; i < akViewCount; i++) {
			if (i != 0)
				canvas.translate(0, recWdith + 3);

			mChartPaint.setStyle(Paint.Style.STROKE);
			mChartPaint.setStrokeWidth(mChartGraphLineLength);
			mChartPaint.setColor(mChartAKColor);
			// Each band is an outline plus a fill with alpha "7F", and akPos[i] sets its length.
			canvas.drawRect(0, 0, mChartData.akPos[i], recWdith, mChartPaint);

			mChartPaint.setStyle(Paint.Style.FILL);
			mChartPaint.setColor(CChartUtil.setAlphaColor("7F", mChartAKColor));
			canvas.drawRect(0, 0, mChartData.akPos[i], recWdith, mChartPaint);

			String percent = String.format("%.2f", mChartData.akValue[i]) + "%";

			Paint percentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			percentPaint.setColor(DEFAULT_AK_TEXT_COLOR);
			percentPaint.setTextSize(25);
			Rect rect = new Rect();
			percentPaint.getTextBounds(percent, 0, percent.length(), rect);
			int width = rect.width() + 6;
			int height = (rect.height());
			// The percentage sits inside the band's right end when it fits, and 6 px past the end
			// otherwise. Text size 25 is in raw pixels, not scaled by density.
			float startX = mChartData.akPos[i] - width;
			if (width > mChartData.akPos[i]) {
				startX = mChartData.akPos[i] + 6;
			}

			canvas.drawText(percent, startX, height + (int) ((recWdith / 2) - (rect.height() / 2)), percentPaint);
		}

		canvas.restore();

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.BLACK);
		paint.setFakeBoldText(true);
		paint.setTextSize(mChartPriceTextSize);
		float height = paint.getTextSize();
		float x = mChartMainRect.left + 10f;
		float y = mChartMainRect.top + height + 2f;
		String str = "매물대 수 ("+mChartAKCount+")";
		canvas.drawText(str, x, y, paint);
	}

	/**
	 * <b>[설명]</b>
	 * 화면에 보이는 최소값/최대값을 표시한다.
	 * 
	 * @param canvas
	 * @param mainRect
	 */
	protected void drawChartMinMaxMsg(Canvas canvas, RectF mainRect) {
		// The min and max labels appear only when the lowest or highest bar is inside the visible
		// window.
		float showinWidth = mCandleWidth + mCandleGap;

		// MIN 출력
		if (mChartLeftItem <= mChartData.minIndex && mChartData.minIndex < mChartLeftItem + mChartMaxItemCount) {
			canvas.save();
			canvas.translate(mainRect.left, mainRect.top);
			String value;
			if (mChartData.isRevisionData) {
				double lowValue = (double) mChartData.lowPrice[mChartData.minIndex];
				value = mChartIndexFormat.format(lowValue / 100f);
			} else {
				value = mChartPriceFormat.format(mChartData.lowPrice[mChartData.minIndex]);
			}
			String str = " 최소값 " + value;
			mChartTextPaint.setColor(mChartMinTextColor);
			mChartTextPaint.setTextSize(mChartMinTextSize);
			// startPoint is the bar slot's distance from the right edge, and the label normally
			// starts a fifth of a slot to the right of it. When the text would not fit before the
			// right edge (length >= startPoint), it switches to value first and is placed wholly
			// left of the bar, a fifth of a slot clear of it.
			int startPoint = (int) ((mChartData.minIndex - mChartLeftItem) * showinWidth);

			float length = mChartTextPaint.measureText(str);

			float distance = startPoint - showinWidth / 5;
			// The minimum label sits at the bottom of the plot and the maximum label near the top.
			float yStart = mainRect.height() - mChartTextPaint.getTextSize();

			if (length >= startPoint) {
				str = " " + value + " 최소값";
				length = mChartTextPaint.measureText(str);
				distance = startPoint + length + showinWidth + showinWidth/ 5;
			}

			yStart += 1;// 1 픽셀 추가.
			float xStart = (mainRect.right - distance);

			// 박스 그리기
			Paint paint = new Paint();
			// The box spans from 16 px above the baseline to 4 px below it, in raw pixels; boxInfo
			// lists its four edges as point pairs for drawLines.
			float[] boxInfo = new float[] { xStart, yStart - 16, xStart + length + 4, yStart - 16, xStart + length + 4, yStart - 16, xStart + length + 4,
					yStart + 4, xStart + length + 4, yStart + 4, xStart, yStart + 4, xStart, yStart + 4, xStart, yStart - 16 };

			paint.setColor(DEFAULT_MIN_BG_COLOR);
			canvas.drawRect(xStart, yStart - 16, xStart + length + 4, yStart + 4, paint);
			paint.setColor(DEFAULT_MIN_BORDER_COLOR);
			canvas.drawLines(boxInfo, paint);

			canvas.drawText(str, xStart, yStart, mChartTextPaint);
			canvas.restore();
		}

		// MAX 출력
		if (mChartLeftItem <= mChartData.maxIndex && mChartData.maxIndex < mChartLeftItem + mChartMaxItemCount) {
			canvas.save();
			canvas.translate(mainRect.left, mainRect.top);
			String value;
			if (mChartData.isRevisionData) {
				double highValue = (double) mChartData.highPrice[mChartData.maxIndex];
				value = mChartIndexFormat.format(highValue / 100f);
			} else {
				value = mChartPriceFormat.format(mChartData.highPrice[mChartData.maxIndex]);
			}
			String str = " 최대값 " + value;
			mChartTextPaint.setColor(mChartMaxTextColor);
			mChartTextPaint.setTextSize(mChartMaxTextSize);
			int startPoint = (int) ((mChartData.maxIndex - mChartLeftItem) * showinWidth);
			float length = mChartTextPaint.measureText(str);

			float distance = startPoint - showinWidth / 5;
			float yStart = mChartTextPaint.getTextSize();

			if (length >= startPoint) {
				str = " " + value + " 최대값";
				length = mChartTextPaint.measureText(str);
				distance = startPoint + length + showinWidth + showinWidth / 5;
			}

			yStart += 4;
			yStart += 1;// 1 픽셀 추가.
			float xStart = (mainRect.right - distance);

			// 박스 그리기
			Paint paint = new Paint();
			float[] boxInfo = new float[] { xStart, yStart - 16, xStart + length + 4, yStart - 16, xStart + length + 4, yStart - 16, xStart + length + 4,
					yStart + 4, xStart + length + 4, yStart + 4, xStart, yStart + 4, xStart, yStart + 4, xStart, yStart - 16 };

			paint.setColor(DEFAULT_MAX_BG_COLOR);
			canvas.drawRect(xStart, yStart - 16, xStart + length + 4, yStart + 4, paint);
			paint.setColor(DEFAULT_MAX_BORDER_COLOR);
			canvas.drawLines(boxInfo, paint);

			canvas.drawText(str, xStart, yStart, mChartTextPaint);
			canvas.restore();
		}
	}

	/**
	 * <b>[설명]</b>
	 * 하단 스크롤바 표시
	 * 
	 * @param canvas
	 * @param cellRect
	 */
	protected void drawChartSlideBar(Canvas canvas, RectF cellRect) {
		if (canScroll(cellRect)) {
			if (mChartScrollDrawable == null) {
				// With no drawable set, a black rectangle at alpha 175 is created once and kept
				// for later draws.
				ShapeDrawable _drawable = new ShapeDrawable(new RectShape());
				_drawable.getPaint().setColor(Color.BLACK);
				_drawable.setAlpha(175);
				mChartScrollDrawable = _drawable;
			}

			// The thumb maps the visible window onto the rect width, measured from the right
			// because index 0 is drawn there. Example: width 300 from x 0, 200 bars, left item 20
			// and 40 visible give a right end of 300 - 30 = 270 and a left end of 270 - 60 = 210,
			// along the bottom mChartSlideBarSize px.
			int size = ((int) (cellRect.right)) - ((int) (mChartLeftItem * cellRect.width() / mChartData.count));
			size = size - ((int) (mChartMaxItemCount * cellRect.width() / mChartData.count));

			mChartScrollDrawable.setBounds(size, ((int) (cellRect.bottom - mChartSlideBarSize)), ((int) (cellRect.right)) - ((int) (mChartLeftItem * cellRect.width() / mChartData.count)),
					(int) cellRect.bottom);

			mChartScrollDrawable.draw(canvas);
		}
	}

	/**
	 * <b>[설명]</b>
	 * Long Click 시 상세정보 그려주기용
	 * 
	 * @param canvas
	 */
	protected void drawChartDetail(Canvas canvas) {
		
		if(mChartShowDetail == false) {
			return;
		}
		
		// 터치 위치에 해당하는 데이터 인덱스 판단
		int idx = (int) ((mChartMainRect.right - mLastX1) / (mCandleWidth + mCandleGap)) + mChartLeftItem;
		if(idx<0 || idx>=mChartData.count || idx >= mChartData.siseDate.length || mChartData.siseDate[idx] == null) {
			return;
		}

		int rownum = 6;
		float yAxisWidth = mChartYAxisWidth + mChartPriceRightPadding + mChartPriceLeftPadding;

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		// A cursor below the main plot hides the box, and refreshChartView puts mLastY1 just below
		// it, so the box stays hidden until the next touch.
		if (mLastY1 > mChartMainRect.bottom)
			return;

		paint.setColor(mChartDetailTextColor);
		paint.setTextSize(mChartDetailTextSize);

		SimpleDateFormat timeFormat = mChartTickFormat;
		SimpleDateFormat dateFormat;
		// The base box has six rows: date, open, high, low, close and volume. Intraday types
		// (CHART_TICK and above) add a time row for seven, and a non-positive volume drops the
		// volume row.
		if (mPeriodChartType >= CHART_TICK) {
			dateFormat = mChartDateFormat;
			rownum = 7;
		} else if (mPeriodChartType == CHART_MONTH) {
			dateFormat = mChartDateFormat;
		} else if (mPeriodChartType == CHART_WEEK){
			dateFormat = mChartWeekFormat;
		} else {
			dateFormat = mChartDateFormat;
		}

		if (mChartData.volume[idx] <= 0) {
			rownum = rownum - 1;
		}

		float height = paint.getTextSize();
		float align = paint.measureText(("거래량"));
		float dateWidth = paint.measureText(dateFormat.format(mChartData.siseDate[idx]));
		// The value column is sized to the widest of the date text, the raw high price and the
		// volume with its unit. The caption column is sized from the volume caption, and four box
		// paddings are added.
		float maxWidth = Math.max(paint.measureText(String.valueOf(mChartData.highPrice[idx])), dateWidth);
		float contentWidth;
		if (mChartData.isThousand[idx]) {
			contentWidth = Math.max(paint.measureText(String.valueOf(mChartData.volume[idx] + "천주")), maxWidth);
		} else {
			contentWidth = Math.max(paint.measureText(String.valueOf(mChartData.volume[idx] + "주")), maxWidth);
		}

		mChartPaint.setColor(mChartDetailCoordinateColor);
		mChartPaint.setStrokeWidth(3);
		// 상하좌표선 그리기
		canvas.drawLine(mLastX1, 0, mLastX1, mChartMainRect.height() - mChartBorderLength, mChartPaint);
		if (mSubChartType != SUB_NONE) {
			canvas.drawLine(mLastX1, mChartSubRect.top + mChartBorderLength, mLastX1, mChartSubRect.bottom, mChartPaint);
		}

		// 상세정보 사각형
		RectF detailRect = new RectF();

		// The box goes on the half opposite the cursor: at the left for a cursor in the right
		// half, otherwise against the y-axis column on the right.
		if (mLastX1 > getMeasuredWidth() / 2) {
			detailRect.left = mChartPriceLeftPadding;
			detailRect.right = detailRect.left + contentWidth + align + mChartDetailBoxPadding * 4;
			detailRect.top = mChartDetailPadding;
			detailRect.bottom = detailRect.top + (height + mChartDetailPadding) * rownum + mChartDetailPadding * 2;
		} else {
			detailRect.left = getMeasuredWidth() - contentWidth - align - mChartDetailBoxPadding * 4 - yAxisWidth;
			detailRect.right = detailRect.left + contentWidth + align + mChartDetailBoxPadding * 4;
			detailRect.top = mChartDetailPadding;
			detailRect.bottom = detailRect.top + (height + mChartDetailPadding) * rownum + mChartDetailPadding * 2;
		}
		
		// 배경
		mChartDetailBGNinePatch.draw(canvas, detailRect);
		mChartPaint.setStyle(Paint.Style.STROKE);
		mChartPaint.setStrokeWidth(1);
		canvas.save();

		// Rows are drawn by translating one text height plus padding each time. Each caption
		// starts one box padding in, and each value starts after the caption column.
		canvas.translate(detailRect.left, detailRect.top);

		canvas.drawText( "날   짜" , mChartDetailBoxPadding, height + mChartDetailPadding, paint);// 날짜
		canvas.drawText(dateFormat.format(mChartData.siseDate[idx]),
				mChartDetailBoxPadding * 2 + align, height + mChartDetailPadding, paint);
		
		if(mPeriodChartType >= CHART_TICK) {
			canvas.translate(0, height + mChartDetailPadding);
			canvas.drawText("시   간", mChartDetailBoxPadding, height + mChartDetailPadding, paint); // 시간
			canvas.drawText(timeFormat.format(mChartData.siseDate[idx]), mChartDetailBoxPadding * 2 + align, height + mChartDetailPadding, paint);
		}
			
		canvas.translate(0, height + mChartDetailPadding);
		float value = mChartData.openPrice[idx];
		canvas.drawText("시   가", mChartDetailBoxPadding, height + mChartDetailPadding, paint);// 시가
		// Revised data are stored times 100 and shown with two decimals; plain prices are shown as
		// grouped integers.
		if (mChartData.isRevisionData) {
			canvas.drawText(mChartIndexFormat.format(value / 100f), mChartDetailBoxPadding * 2 + align, height + mChartDetailPadding, paint);
		} else {
			canvas.drawText(mChartPriceFormat.format(value), mChartDetailBoxPadding * 2 + align, height	+ mChartDetailPadding, paint);
		}

		canvas.translate(0, height + mChartDetailPadding);
		value = mChartData.highPrice[idx];
		canvas.drawText("고   가", mChartDetailBoxPadding, height + mChartDetailPadding, paint);// 고가
		if (mChartData.isRevisionData) {
			canvas.drawText(mChartIndexFormat.format(value / 100f), mChartDetailBoxPadding * 2 + align, height + mChartDetailPadding, paint);
		} else {
			canvas.drawText(mChartPriceFormat.format(value), mChartDetailBoxPadding * 2 + align, height	+ mChartDetailPadding, paint);
		}

		canvas.translate(0, height + mChartDetailPadding);
		value = mChartData.lowPrice[idx];
		canvas.drawText("저   가", mChartDetailBoxPadding, height + mChartDetailPadding, paint);// 저가
		if (mChartData.isRevisionData) {
			canvas.drawText(mChartIndexFormat.format(value / 100f), mChartDetailBoxPadding * 2 + align, height + mChartDetailPadding, paint);
		} else {
			canvas.drawText(mChartPriceFormat.format(value), mChartDetailBoxPadding * 2	+ align, height + mChartDetailPadding, paint);
		}

		canvas.translate(0, height + mChartDetailPadding);
		value = mChartData.closePrice[idx];
		canvas.drawText("종   가", mChartDetailBoxPadding, height + mChartDetailPadding, paint);// 종가
		if (mChartData.isRevisionData) {
			canvas.drawText(mChartIndexFormat.format(value / 100f), mChartDetailBoxPadding * 2 + align, height + mChartDetailPadding, paint);
		} else {
			canvas.drawText(mChartPriceFormat.format(value), mChartDetailBoxPadding	* 2 + align, height + mChartDetailPadding, paint);
		}

		canvas.translate(0, height + mChartDetailPadding);
		value = mChartData.volume[idx];
		if (value > 0) {
			paint.setColor(mChartDetailTextColor);
			canvas.drawText("거래량", mChartDetailBoxPadding, height + mChartDetailPadding, paint);// 거래량
			// The volume unit comes from isThousand: 천주 when the volume is in thousands, 주
			// otherwise.
			String str = mChartData.isThousand[idx]? "천주" : "주";			
			canvas.drawText(mChartPriceFormat.format(value) + str, mChartDetailBoxPadding * 2 + align, height + mChartDetailPadding, paint);
		}

		canvas.restore();
	}

	/**
	 * <b>[설명]</b>
	 * 미니차트 그리기 위함.
	 * 
	 * @param canvas
	 */
	protected void drawMiniChart(Canvas canvas) {
		// Positions are computed first. Dates then fill mChartRowList before the background uses
		// it for the vertical grid, and the close line and bottom border are drawn on top.
		if(mChartData==null)
			return;
		mChartData.getMainPosition();
		mChartData.getMAPosition();
		drawChartDate(canvas);
		drawChartBackground(canvas, mChartMainRect, mChartMainDrawable, mChartMainWidthList, mChartRowList);
		drawChartYaxisByPrice(canvas, mChartMainPriceRect, mChartData.mainPriceList, 0);
		drawChartClosePrice(canvas, true);
		drawChartBorder(canvas, mChartMainRect, 9);
	}

	/**
	 * <b>[설명]</b>
	 * 와일드차트 그리기 위함.
	 * 
	 * @param canvas
	 */
	protected void drawWildChart(Canvas canvas) {
		if (mChartData==null)
			return;
		
		// Main panel positions are recomputed on every draw; sub chart positions come later
		// through getSubPosition, just before the sub chart is drawn.
		mChartData.getMainPosition();
		mChartData.getMAPosition();
		computeSubHelpLine();
		drawChartDate(canvas);
		drawChartBackground(canvas, mChartMainRect, mChartMainDrawable, mChartMainWidthList, mChartRowList);
		drawChartBackground(canvas, mChartSubRect, mChartSubDrawable, mChartSubWidthList, mChartRowList);
		drawChartYaxisByPrice(canvas, mChartMainPriceRect, mChartData.mainPriceList, 0);

		// Tick charts show only a close line. Other periods show candles, then either the AK bands
		// or the selected indicator lines, then the min and max labels.
		if(mPeriodChartType == CHART_TICK) {
			drawChartClosePrice(canvas, false);
		} else {
			drawChartCandle(canvas);
			if (mPISelection  == PI_AK) {		// 매물대 : 1 (0:이평선, 2:볼린저밴드, 3:엔벨로프)
				drawChartAK(canvas);
			}
			else {
				drawChartPI(canvas);
			}
			drawChartMinMaxMsg(canvas, mChartMainRect);
		}
		
		getSubPosition();
		switch (mSubChartType) {
		case SUB_VOLUME:
			drawChartVolume(canvas);
			break;
		case SUB_MACD:
			drawChartMACD(canvas);
			break;
		case SUB_RSI:
			drawChartRSI(canvas);
			break;
		case SUB_OBV:
			drawChartOBV(canvas);
			break;
		case SUB_STOCHASTICS_FAST:
			drawChartSTOCHASTICSFast(canvas);
			break;
		case SUB_STOCHASTICS_SLOW:
			drawChartSTOCHASTICSSlow(canvas);
			break;
		case SUB_DISPARITY:
			drawChartDisparity(canvas);
			break;
		}

		// Borders: right and bottom for the main plot (12), right and top for the sub plot (6).
		drawChartBorder(canvas, mChartMainRect, 12);
		drawChartBorder(canvas, mChartSubRect, 6);
		drawChartSlideBar(canvas, mChartSubRect);
		drawChartDetail(canvas);
		// 가격 표시는 다른 요소 위에 보이도록 마지막에 그린다.
		if (mChartData.closePrice.length > 0) {
			// While the detail cursor is on the main plot, the marker shows the selected bar's
			// close; otherwise it shows the close at mChartLeftItem, the right-most visible bar. A
			// price of zero draws no marker.
			int price = 0;
			if (mChartShowDetail && mLastY1 <= mChartMainRect.bottom) {
				int idx = (int) ((mChartMainRect.right - mLastX1) / (mCandleWidth + mCandleGap)) + mChartLeftItem;
				if(idx>=0 && idx<mChartData.closePrice.length) {
					price = mChartData.closePrice[idx];
				}
			} else if(mChartLeftItem>=0 && mChartLeftItem<mChartData.closePrice.length){
				price = mChartData.closePrice[mChartLeftItem];
			}

			if (price > 0) {
				drawChartYaxisValue(canvas, mChartMainPriceRect, mChartData.mainPriceOriginL, price, Color.BLACK,	0);
			}
		}
			
		// The current-price marker is drawn last, colored by change type, so it covers the
		// selected-price marker wherever the two overlap.
		if (mChartData.currentPrice > 0) {
			drawChartYaxisCurrentPrice(canvas, mChartMainPriceRect, mChartData.mainPriceOriginL, mChartData.currentPrice, mChartData.changeType, 0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Every layout runs the full rebuild: geometry, a fresh CChartData from mRecvTrData, the
		// date list and the visible slot count. Without received rows only the geometry is set.
		computeChart();
		initChartData();
		if (mChartData != null) {
			initChartPosition();
			computeCurrentScale();
		}
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (mViewType == 0) {
			drawMiniChart(canvas);
		} else {
			drawWildChart(canvas);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no size limit the view reports 480 × 320 px; otherwise it takes the given size
		// whatever the mode.
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width, height;

		if (widthMode == MeasureSpec.UNSPECIFIED) {
			width = 480;
		} else {
			width = widthSize;
		}
		if (heightMode == MeasureSpec.UNSPECIFIED) {
			height = 320;
		} else {
			height = heightSize;
		}

		setMeasuredDimension(width, height);
		
		// Dropping mChartData makes the next refreshChartView recompute geometry and reset
		// scrolling, and the draw paths return early until onLayout rebuilds it.
		mChartData = null;
	}
	
	/**
	 * <b>[설명]</b>
	 * 상세정보창의 노출 여부 설정
	 * 
	 * @param bVal
	 */
	public void setDisplayDetailInfo(boolean bVal) {
		if(CLog.mUseLogSetting) {
			CLog.d(TAG, "setDisplayDetailInfo:bVal="+bVal);
		}
		
		// Only the flag changes here; the cursor position comes from the touch handling.
		mChartShowDetail = bVal;
		invalidate();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Mini charts use only the default View touch handling.
		if(mViewType == 0) {
			return super.onTouchEvent(event);
		}
		
		float yAxisWidth = mChartYAxisWidth + mChartPriceRightPadding + mChartPriceLeftPadding;
		int action = event.getAction();
		int pointerCount = event.getPointerCount();

		// 상세정보 표시 중이면 단일터치(상세정보 이동), 아니면 드래그/줌으로 처리한다.
		if(mChartShowDetail == false) {
			mViewTouchType = MULTI_TOUCH;
		}
		else {
			mViewTouchType = SINGLE_TOUCH;
		}
		
		if (action != MotionEvent.ACTION_DOWN) {
			if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				// Lifting or cancelling always hides the detail box, but the rest of the event is
				// still handled in the mode chosen above.
				setDisplayDetailInfo(false);
			}

			if (mViewTouchType == MULTI_TOUCH) {
				// drag event
				int deltaX = (int) event.getRawX();
				// Raw offsets from the touch down decide the direction; only mostly horizontal
				// motion scrolls or zooms.
				int deltaY = (int) event.getRawY();
				deltaX = Math.abs(deltaX - this.mDownX);
				deltaY = Math.abs(deltaY - this.mDownY);

				if (pointerCount > 1) {
					// zoom event
					float startX = event.getX(0);
					float endX = event.getX(1);

					// A pinch compares the current finger gap with the previous one. A change of
					// at least 2 px zooms in when the gap grows and out when it shrinks: 100 px to
					// 104 px calls upScale.
					float beforeDis = Math.abs(mLastX1 - mLastX2);
					float afterDis = Math.abs(startX - endX);
					float calDis = afterDis - beforeDis;

					if (deltaX > deltaY && Math.abs(calDis) >= 2) {
						if (calDis > 0) {
							// 확대
							upScale();
						} else if (calDis < 0) {
							// 축소
							downScale();
						}
					}

					mLastX1 = startX;
					mLastX2 = endX;
				} else {
					// Dragging right (x increasing) calls leftMove, which shows higher indices.
					// The reference x advances only when a move happens, so a slow drag builds up
					// until it passes 2 px.
					float disX = mLastX1 - event.getX(0);

					if (deltaX > deltaY && Math.abs(disX) >= 2) {
						boolean bIsLeftSide = (disX < 0 ? true : false);
						if (bIsLeftSide) {
							// 좌측 밀기
							leftMove();
						} else {
							// 우측 밀기
							rightMove();
						}
						mLastX1 = event.getX(0);
					}
				}
			} else if (!(event.getX() > (getWidth() - yAxisWidth))) {
				// 상세정보 위치 이동
				float candlegap = mCandleWidth + mCandleGap;
				// In detail mode, touches over the y-axis column are ignored. The cursor moves
				// only after the finger travels at least one slot, and then snaps to the middle of
				// a slot.
				if (Math.abs(mLastX1 - event.getX(0)) >= candlegap) {
					float startX = event.getX(0);
					float startY= event.getY(0);
					// Example: right edge 400, slot 10 and finger at 373 give a remainder of 7, so
					// 380 - 5 = 375, the middle of the slot between 370 and 380.
					float remaind = (mChartMainRect.right - startX) % candlegap;
					startX = (startX + remaind) - (candlegap / 2);
					mLastX1 = startX;
					mLastY1 = startY;
					invalidate();
				}
			}
		} else {
			// 스크롤시 빈데이터처리용 플래그셋팅.
			mCallDataEnd = false;
			mLastY1 = event.getY(0);

			if (mViewTouchType == SINGLE_TOUCH) {
				// 터치한 X 좌표에서 가장 가까운 캔들의 중심을 선택한다.
				float startX = event.getX(0);
				float candlegap = mCandleWidth + mCandleGap;
				float remaind = (mChartMainRect.right - startX) % candlegap;
				startX = (startX + remaind) - (candlegap / 2);
				mLastX1 = startX;
				mLastX2 = -1f;
				// -100 makes the long-press distance check fail while in detail mode.
				this.mDownX = -100;
				this.mDownY = -100;
				
			} else if (mViewTouchType == MULTI_TOUCH) {
				mLastX1 = event.getX(0);
				if (pointerCount > 1) {
					// zoom event
					mLastX2 = event.getX(1);
				} else {
					mLastX2 = -1;
				}
				this.mDownX = (int) event.getRawX();
				this.mDownY = (int) event.getRawY();
			}
		}
		
		// A copy is kept because the framework may reuse the delivered event object; the previous
		// copy is recycled first.
		if (mLastMotionEvent != null) {
			mLastMotionEvent.recycle();
		}
		mLastMotionEvent = MotionEvent.obtain(event);
		// Passing the event on to View keeps its long-click detection working for
		// mOnLongClickListener.
		return super.onTouchEvent(event);
	}

	public void setCandleSize(int candlePixel) {
		// The dp value becomes both the minimum and the current width in pixels, and then the
		// chart is rebuilt; at density 2, 4 dp gives 8 px.
		this.mCandleMinSize = Math.round(candlePixel * mDensity);
		this.mCandleWidth = mCandleMinSize;
		refreshChartView();
		if (CLog.mUseLogSetting) {
			CLog.d(TAG, "setCandleMinSize:dip=" + candlePixel + ", px=" + mCandleMinSize);
		}
	}
	
	/**
	 * <b>[설명]</b>
	 * 캔들 크기(dip) 리턴용
	 * 
	 * @return
	 */
	public float getCandleSize() {
		// Returns the current width in dp, rounded: 15 px at density 2 gives 8.
		return (Math.round(this.mCandleWidth / mDensity));
	}
	
	/**
	 * <b>[설명]</b>
	 * 차트고급설정의 초기값을 차트 전체설정 변수들에 적용한다.
	 */
	public void setDefaultSetting() {

		// Resets the indicator, band, candle and MA settings, then rebuilds the chart once at the
		// end. setChartSubType(1) may recompute the layout on its own before that.
		this.mPISelection = PI_MA;

		mChartAKCount = 6;
		mChartAKColor = DEFAULT_AK_COLOR;
		
		// BB Default Setting
		this.mBBCondition = 1;
		mChartUpperBBColor = DEFAULT_UPPER_BB_COLOR;
		mChartLowerBBColor = DEFAULT_LOWER_BB_COLOR;
		mChartStayBBColor = DEFAULT_STAY_BB_COLOR;
		
		// EV Default Setting
		this.mEVCondition = 1;
		mChartUpperEVColor = DEFAULT_UPPER_EV_COLOR;
		mChartLowerEVColor = DEFAULT_LOWER_EV_COLOR;
		mChartStayEVColor = DEFAULT_STAY_EV_COLOR;
		
		// Other Item
		setChartSubType(1);
		
		// Flags are reset in place, so any array the caller handed to setChartMASetting is turned
		// back on too.
		for (int i = 0; i < mMASettingArray.length; ++i) {
			mMASettingArray[i] = true;
		}
		this.mCandleMinSize = Math.round(7 * mDensity);
		this.mCandleWidth = (Math.round(7 * mDensity));
		this.mChartGraphMALineLength = 2;

		mChartMa5Color = DEFAULT_MA5_COLOR;
		mChartMa20Color = DEFAULT_MA20_COLOR;
		mChartMa60Color = DEFAULT_MA60_COLOR;
		mChartMa120Color = DEFAULT_MA120_COLOR;

		mChartUpperCandleColor = DEFAULT_UPPER_CANDLE_COLOR;
		mChartLowerCandleColor = DEFAULT_LOWER_CANDLE_COLOR;
		mChartStayCandleColor = DEFAULT_STAY_CANDLE_COLOR;
		this.mMACondition = 1;
		
		// Only MA is recalculated, because the selection was set to PI_MA above.
		if (mChartData != null && mChartData.count > 0 && mPeriodChartType <= CHART_MONTH) {
			mRecvTrData = CChartUtil.calcPriceIndex(mRecvTrData, mMACondition, mPISelection);			
		}
		refreshChartView();
	}

	public void refreshChartView() {	
		
		// When chart data exist and mRecvTrData.isUpdate is set, geometry and scroll position are
		// kept. Otherwise the layout is recomputed and the view returns to index 0 at the right
		// edge. mChartData is only ever built from mRecvTrData, so mRecvTrData is non-null
		// whenever this reads it.
		if(mChartData == null || !mRecvTrData.isUpdate) {
			computeChart();
			mChartLeftItem = 0;
		}
		initChartData();
		initChartPosition();
		computeCurrentScale();
		// Putting mLastY1 just below the main plot keeps the selected-price marker and the detail
		// box off until the next touch.
		mLastY1 = mChartMainRect.bottom + 1;
		invalidate();

	}

	/**
	 * 
	 * <PRE>
	 * 1. Comment : 수정/원시데이터에 따라서 소수점판단.
	 * </PRE>
	 *
	 * @return
	 *
	 */
	public boolean isRevisionChart() {
		if(mChartData==null) {
			return false;
		} else {
			return mChartData.isRevisionData;
		}
	}
	
	/**
	 * <b>[설명]</b>
	 * 단위 접미사(m, k 등)를 반영하여 가격 문자열을 수치로 변환한다.
	 * 
	 * @param value
	 * @return
	 */
	public float getPriceValue(String value) {
		float ret = 0;
		int multi = 1;
		// The suffix m multiplies by a million, (만) by ten thousand, and k or (천) by a thousand.
		// Only one trailing character is removed, and DecimalFormat.parse reads the leading number
		// and ignores leftover text: "12(만)" gives 12 × 10000 = 120000, and "1,234k" gives
		// 1234000. Text that can't be parsed returns 0.
		if (value.endsWith("m")) {
			multi = 1000000;
			value = value.substring(0, value.length() - 1);
		} else if (value.endsWith("(만)")) {
			multi = 10000;
			value = value.substring(0, value.length() - 1);
		} else if (value.endsWith("k") || value.endsWith("(천)")) {
			multi = 1000;
			value = value.substring(0, value.length() - 1);
		}
		
		try {
			ret = mChartPriceFormat.parse(value).floatValue() * multi;
		} catch (ParseException e) {
			ret = 0;
		}
		
		return ret;
	}

	public void changeOrientation(int orientation) {
		// Only stores the value; the layout is not recomputed here.
		mCurrentOrientation = orientation;
	}
}
