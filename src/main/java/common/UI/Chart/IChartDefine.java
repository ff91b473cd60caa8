/*
 * Shared constants for the chart code: period codes, layout modes, edge flags, default colours and
 * text sizes, indicator selectors, legend labels, indicator terms and candle sizes. The colour
 * fields call android.graphics.Color, so they are not compile-time constants. They are computed
 * once, when the interface is first initialised. Several groups reuse the same small integers (0
 * to 3 appear in periods, layouts, data modes and indicators), so a bare value says nothing about
 * its group and the caller must know which set it is comparing against.
 */
package common.UI.Chart;

import android.graphics.Color;

public interface IChartDefine
{
	//#region	:: CONSTANT
	
	public static final int		CHART_MAX_COUNT			= 80;
	public static final int		CHART_MINI_PRICE_COUNT	= 5;
	public static final int		CHART_WILD_PRICE_COUNT	= 7;

	/**
	 * Period codes 0 to 3, distinct from the minute codes below, which all start at 101.
	 */
	public static final int		CHART_DAY				= 0;
	public static final int		CHART_WEEK				= 1;
	public static final int		CHART_MONTH				= 2;
	public static final int		CHART_TICK				= 3;
	
	public static final int		CHART_MINI				= 0;
	public static final int		CHART_WILD				= 1;
	
	public static final int		CHART_DATA_FIRST		= 0;
	public static final int		CHART_DATA_ADD			= 1;

	//분
	public static final int		CHART_1MINUTE			= 101;
	public static final int		CHART_3MINUTE			= 103;
	public static final int		CHART_5MINUTE			= 105;
	public static final int		CHART_10MINUTE			= 110;
	public static final int		CHART_15MINUTE			= 115;
	public static final int		CHART_30MINUTE			= 130;
	public static final int		CHART_60MINUTE			= 160;
			
	/**
	 * Single-bit flags that can be combined with OR and tested with AND; BG_BOTTOM works out to 8,
	 * so BG_LEFT | BG_BOTTOM is 9 and (9 & BG_TOP) is 0.
	 */
	public static final int		BG_LEFT					= 0x01;		// 1
	public static final int		BG_TOP					= BG_LEFT << 1;		// 2
	public static final int		BG_RIGHT				= BG_TOP << 1;		// 4
	public static final int		BG_BOTTOM				= BG_RIGHT << 1;

	/**
	 * Color.parseColor turns each "#RRGGBB" string into an opaque ARGB int; a malformed string
	 * would throw IllegalArgumentException during interface initialisation and fail every first
	 * use.
	 */
	public static final int		DEFAULT_GRAPH_FILL_COLOR	= Color.parseColor("#ebc2bc");
	public static final int		DEFAULT_GRAPH_COLOR			= Color.parseColor("#e75151");				// 그래프 색상
	public static final int		DEFAULT_MAIN_BG_COLOR		= Color.parseColor("#f5f4ea");				// 메인에 깔리는 backgound color
	public static final int		DEFAULT_LINE_COLOR			= Color.parseColor("#dedcd1");
	public static final int		DEFAULT_PRICE_TEXT_COLOR	= Color.parseColor("#4e473e");
	public static final int		DEFAULT_DATE_TEXT_COLOR		= Color.parseColor("#4e473e");
	public static final int		DEFAULT_MA5_COLOR			= Color.parseColor("#5bbf40");				// 5이동평균선 색상
	public static final int		DEFAULT_MA20_COLOR			= Color.parseColor("#ffbf12");				// 20이동평균선 색상
	public static final int		DEFAULT_MA60_COLOR			= Color.parseColor("#9263d8");				// 60이동평균선 색상
	public static final int		DEFAULT_MA120_COLOR			= Color.parseColor("#534741");
	public static final int		DEFAULT_CHART_BORDER_COLOR	= Color.parseColor("#8d7e68");
	/**
	 * Candle and volume colours use the same three hex values per direction (up, down, unchanged),
	 * so changing one without the other makes candles and volume bars disagree.
	 */
	public static final int		DEFAULT_UPPER_CANDLE_COLOR	= Color.parseColor("#dc1600");
	public static final int		DEFAULT_LOWER_CANDLE_COLOR	= Color.parseColor("#137ea5");				// 하락캔들 선, 채움 색상
	public static final int		DEFAULT_STAY_CANDLE_COLOR	= Color.parseColor("#078918");
	public static final int		DEFAULT_VOLUME_UPPER_COLOR	= Color.parseColor("#dc1600");				// 거래량 상승 색상
	public static final int		DEFAULT_VOLUME_LOWER_COLOR	= Color.parseColor("#137ea5");				// 거래량 하락 색상
	public static final int		DEFAULT_VOLUME_STAY_COLOR	= Color.parseColor("#078918");				// 거래량 보합 색상

	/* 기본 보조지표 색들입니다. */
	public static final int		DEFAULT_MACD_COLOR			= Color.rgb(115, 168, 179);	//파란색
	public static final int		DEFAULT_RSI_COLOR			= Color.rgb(115, 168, 179);	//파란색
	public static final int		DEFAULT_OBV_COLOR			= Color.rgb(115, 168, 179);	//파란색
	public static final int		DEFAULT_STOCHASTICS_K_COLOR	= Color.rgb(115, 168, 179);	//파란색
	public static final int		DEFAULT_STOCHASTICS_D_COLOR	= Color.rgb(103, 211, 187);	//초록색

	public static final int		DEFAULT_MIN_TEXT_COLOR		= Color.parseColor("#137ea5");
	public static final int		DEFAULT_MAX_TEXT_COLOR		= Color.parseColor("#dc1600");

	public static final int		DEFAULT_MIN_BORDER_COLOR	= Color.parseColor("#928a82");
	public static final int		DEFAULT_MIN_BG_COLOR		= Color.parseColor("#ece6dc");
	public static final int		DEFAULT_MAX_BORDER_COLOR	= Color.parseColor("#928a82");
	public static final int		DEFAULT_MAX_BG_COLOR		= Color.parseColor("#ece6dc");

	public static final int		DEFAULT_DETAIL_TEXT_COLOR		= Color.parseColor("#ffffff");
	public static final int		DEFAULT_DETAIL_MIN_TEXT_COLOR	= Color.parseColor("#137ea5");
	public static final int		DEFAULT_DETAIL_MAX_TEXT_COLOR	= Color.parseColor("#dc1600");
	public static final int		DEFAULT_DETAIL_BORDER_COLOR		= Color.parseColor("#D1B07C");
	public static final int		DEFAULT_DETAIL_BACKGROUND_COLOR	= Color.parseColor("#E2DCD6");
	public static final int		DEFAULT_DETAIL_COORDINATE_COLOR	= Color.parseColor("#403933");

	public static final float	DEFAULT_DETAIL_TEXT_SIZE	= 12;
	public static final float	DEFAULT_DATE_TEXT_SIZE		= 9.33f;
	public static final float	DEFAULT_PRICE_TEXT_SIZE		= 9.33f;
	public static final float	DEFAULT_MAX_PRICE_TEXT_SIZE	= 10;
	public static final float	DEFAULT_MIN_PRICE_TEXT_SIZE	= 10;

	public static final float	DEFAULT_PADDING				= 3;
	public static final int		MA_LINE_THICK_DEFAULT		= 2;
	
	/**
	 * Sub-panel selector codes run 0 to 7 without gaps.
	 */
	public static final int		SUB_NONE					= 0;
	public static final int		SUB_VOLUME					= 1;
	public static final int		SUB_MACD					= 2;
	public static final int		SUB_RSI 					= 3;
	public static final int		SUB_OBV 					= 4;
	public static final int		SUB_STOCHASTICS_FAST 		= 5;
	public static final int		SUB_STOCHASTICS_SLOW 		= 6;
	public static final int		SUB_DISPARITY 				= 7;
	
	// 이동평균선
	public static final int		MAIN_MA						= 0;
	public static final int		MAIN_AK						= 1;
	public static final int		MAIN_BB						= 2;
	public static final int		MAIN_EV						= 3;

	// price indicator 
	public static final int		PI_MA						= 0;
	public static final int		PI_AK						= 1;
	public static final int		PI_BB						= 2;
	public static final int		PI_EV						= 3;

	/**
	 * In each label array, index 0 is the group title and the later entries are series names
	 * prefixed with U+25A0 (a filled square); MA lists 5, 20 and 60, matching the three MA colours
	 * that carry comments above.
	 */
	public static final String[]	MA_LABLES				= new String[] { 
		"MA", "\u25A0 5", "\u25A0 20", "\u25A0 60"	};

	public static final String[]	BB_LABLES				= new String[] { 
		"BB", "\u25A0 BB상한", "\u25A0 BB중심", "\u25A0 BB하한",	};

	public static final String[]	EV_LABLES				= new String[] { 
		"E", "\u25A0 E상한", "\u25A0 E중심", "\u25A0 E하한",	};
	
	/**
	 * Five entries from 100% down to 0% in steps of 25.
	 */
	public static final String[]	PercentList				= new String[] { 
		"100%", "75%", "50%", "25%", "0%",	};

	public static final int		DEFAULT_AK_COLOR		= Color.parseColor("#3281d1");
	public static final int		DEFAULT_UPPER_BB_COLOR	= Color.parseColor("#e63d3d");
	public static final int		DEFAULT_LOWER_BB_COLOR	= Color.parseColor("#e6853d");
	public static final int		DEFAULT_STAY_BB_COLOR	= Color.parseColor("#3281d1");
	public static final int		DEFAULT_UPPER_EV_COLOR	= Color.parseColor("#e63d3d");
	public static final int		DEFAULT_LOWER_EV_COLOR	= Color.parseColor("#e6853d");
	public static final int		DEFAULT_STAY_EV_COLOR	= Color.parseColor("#3281d1");
	
	public static final int 	DEFAULT_AK_TEXT_COLOR = Color.parseColor("#313131");
	
	/**
	 * MACD uses a 12-term short average and a 26-term long average by default.
	 */
	public static final int 	DEFAULT_MACD_SHORT_TERM = 12;		// macd 단기 이평선 term
	public static final int 	DEFAULT_MACD_LONG_TERM = 26;		// macd 장기 이평선 term
	
	public static final int 	DEFAULT_RSI_TERM = 14;				// rsi term

	/**
	 * Fast stochastics use a 12-term %K and a 5-term %D; slow %D is also 5.
	 */
	public static final int 	DEFAULT_STOCHASTICS_FAST_K_TERM = 12;		// 스토캐스틱 %k 단기 이평선 term
	public static final int 	DEFAULT_STOCHASTICS_FAST_D_TERM = 5;		// 스토캐스틱 %d 장기 이평선 term
	public static final int 	DEFAULT_STOCHASTICS_SLOW_D_TERM = 5;		// 스토캐스틱 %d 장기 이평선 term
	
	/**
	 * Candle width ranges from a floor of 3 to a starting value of 7.
	 */
	public static final int 	CANDLE_WIDTH_MIN = 3;
	public static final int 	CANDLE_WIDTH_DEFAULT = 7;
	
	/**
	 * As a fraction of height, 0.69f of 1000 pixels leaves 690 for the main area and 310 for the
	 * rest.
	 */
	public static final float 	CHART_WILD_MAIN_HEIGHT_RATIO = 0.69f;
			
	public static final int 	CANDLE_GAP				= 2;
	/**
	 * Price-kind codes 1 to 4 are contiguous, and none of them is 0.
	 */
	public static final int		CLOSE_PRICE				= 1;
	public static final int		CURRENT_PRICE			= 2;

	public static final int 	HIGH_PRICE = 3;
	public static final int 	LOW_PRICE = 4;

	//AK Indicator 
	public static final int		DEFAULT_AK_COUNT		= 6;

	//#endregion
}
