package common.Util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.TextView;

import common.Data.CEventInfo;
import common.UI.R;
import common.UI.Search.CEventDataManager;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.Date;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CFormatUtil
{
	/**
	 * DecimalFormat rounds HALF_EVEN by default, so 0.125 with two decimals gives "0.12". These
	 * shared instances are not synchronized, so they should be used from one thread at a time.
	 */
	private static final DecimalFormat mFloatNumFormat = new DecimalFormat("#,##0.00");
	private static final DecimalFormat mFloatSixNumFormat = new DecimalFormat("#,##0.000000");
	private static final DecimalFormat mFloatOneNumFormat = new DecimalFormat("#,##0.0");
	
	//NUMBER 포멧
	private static final DecimalFormat mNumFormat = new DecimalFormat("#,###");
	
	public static final String DATE_SLASH_PATTERN = "/";
	public static final String DEFAULT_DATE_PATTERN = ".";
	public static final String DEFAULT_TIME_PATTERN = ":";
	
	/**
	 * Change types are compared only by constant, never by numeric order. Note that VLOW is 4 and
	 * LOW is 5.
	 */
	public final static int CHANGE_VHIGH = 1;
	public final static int CHANGE_HIGH = 2;
	public final static int CHANGE_STAY = 3;	
	public final static int CHANGE_LOW = 5;
	public final static int CHANGE_VLOW = 4;

	private static int[] resArray = {R.drawable.int_now_star01, R.drawable.int_now_star02, R.drawable.int_now_star03, R.drawable.int_now_star04, R.drawable.int_now_star05
		,R.drawable.int_now_star06, R.drawable.int_now_star07, R.drawable.int_now_star08, R.drawable.int_now_star09, R.drawable.int_now_star10}; 
	
	public static int getResourceIDForEventInfo(int infoType){
		// Types outside 1..8 return 0. The numbering matches getResourceIDForEventInfoStr, which
		// returns "" for the same cases.
		int retVal = 0;

		switch(infoType){
		case 1:
			retVal = R.drawable.int_now_kospi;
			break;
		case 2:
			retVal = R.drawable.int_now_kosdaq;
			break;
		case 3:
			retVal = R.drawable.int_now_manage;
			break;
		case 4:
			retVal = R.drawable.int_now_warn;
			break;
		case 5:
			retVal = R.drawable.int_now_alert;
			break;
		case 6:
			retVal = R.drawable.int_now_danger;
			break;
		case 7:
			retVal = R.drawable.int_now_stop;
			break;
		case 8:
			retVal = R.drawable.int_now_lazy;
			break;
		}
		
		return retVal;
	}
	
	public static CEventInfo getDBEventInfo(Context context, CEventInfo eventInfo){
		CEventInfo dbEvent = null;
		
		// Any failure is swallowed, and the caller gets a new empty CEventInfo instead of an
		// exception.
		try {
			dbEvent = CEventDataManager.getEventInfo(context, eventInfo);
		} catch (Exception e) {
			e.printStackTrace();
			dbEvent = new CEventInfo();
		}		

		return dbEvent;
	}
	
	public static CEventInfo getDBEventInfo(Context context, String code){
		CEventInfo dbEvent = null;
		
		try {
			dbEvent = CEventDataManager.getEventInfo(context, code);
		} catch (Exception e) {
			e.printStackTrace();
			dbEvent = new CEventInfo();
		}
		
		return dbEvent;
	}
	
	public static Drawable getInterestGroupIcon(Context context, int intGroup){
		
		int nResID = 0;
		// intGroup must be at most resArray.length (10), otherwise indexing throws. Zero or a
		// negative value falls back to the favorite star.
		if(intGroup > 0) {
			nResID = resArray[intGroup - 1];
		}

		if(nResID == 0) {
			nResID = R.drawable.int_now_favorite_star;
		}

		Drawable	drawables = context.getResources().getDrawable(nResID);
		
		if (drawables != null) {
			int intrinsicHeight = drawables.getIntrinsicHeight();
			int intrinsicWidth = drawables.getIntrinsicWidth();
			// setCompoundDrawables draws a drawable using its own bounds. Without setBounds the
			// icon would have zero size and would not appear.
			drawables.setBounds(0, 0, intrinsicWidth, intrinsicHeight);	
		}
		
		return drawables;
	}
	
	/**
	 * 상승 타입별 아이콘 리소스 얻기
	 * @param context
	 * @param changeType 상승 타입
	 * @return 아이콘 리소스
	 */
	public static int getTitleChangeTypeArrowRes(Context context, int changeType)
	{
		// STAY and unknown types return 0, meaning no arrow. VHIGH and HIGH share one icon, and
		// VLOW and LOW share one icon.
		int iconResId = 0;
		
		switch (changeType)
		{
		case CHANGE_VHIGH:
			iconResId = R.drawable.int_title_ver_arrowrise;
			break;

		case CHANGE_HIGH:
			iconResId = R.drawable.int_title_ver_arrowrise;
			break;
		case CHANGE_VLOW:
			iconResId = R.drawable.int_title_ver_arrowdrop;
			break;
		case CHANGE_LOW:
			iconResId = R.drawable.int_title_ver_arrowdrop;
			break;
		}
		
		return iconResId;
	}
	
	public static Drawable getTitleChangeTypeArrow(Context context, int changeType)
	{
		Drawable drawables = null;
		
		int nResID = getTitleChangeTypeArrowRes(context, changeType);
		// A resource id of 0 means no icon. The caller then receives null.
		if(nResID == 0) {
			return drawables;
		}
		
		drawables = context.getResources().getDrawable(nResID);
		if (drawables != null) {
			int intrinsicHeight = drawables.getIntrinsicHeight();
			int intrinsicWidth = drawables.getIntrinsicWidth();
			drawables.setBounds(0, 0, intrinsicWidth, intrinsicHeight);	
		}
		
		return drawables;
	}
	/**
	 * TV 상승 유형별 화살표 표시
	 * @param context
	 * @param value TextView
	 * @param changeType 상승 타입
	 */
	public static void showTitleChangeTypeArrow(Context context, TextView value, int changeType)
	{
		Drawable drawables = getTitleChangeTypeArrow(context, changeType);
		
		if(drawables==null)
		{
			// All four compound drawables are cleared, not only the left one.
			value.setCompoundDrawables(null, null, null, null);
		}
		else
		{
			value.setCompoundDrawables(drawables, null, null, null);
			value.setCompoundDrawablePadding(CDisplayManager.dipToPix(context, 3));
		}
	}
	
	/**
	 * 상승 타입별 아이콘 얻기
	 * @param context
	 * @param changeType 상승 타입
	 * @return 아이콘
	 */
	public static Drawable getTopChangeTypeArrow(Context context, int changeType)
	{
		Drawable drawables = null;
		
		int iconResId = 0;
		// Unlike the title arrows, STAY has its own icon here. Only unknown types give null.
		switch (changeType)
		{
		case CHANGE_VHIGH:
			iconResId = R.drawable.int_top_arrowrise_tall;
			break;
		case CHANGE_HIGH:
			iconResId = R.drawable.int_top_arrowrise;
			break;
		case CHANGE_STAY:
			iconResId = R.drawable.int_top_arrowrate;
			break;
		case CHANGE_VLOW:
			iconResId = R.drawable.int_top_arrowdrop_tall;
			break;
		case CHANGE_LOW:
			iconResId = R.drawable.int_top_arrowdrop;
			break;
		}
		if(iconResId == 0) {
			return drawables;
		}
		
		drawables = context.getResources().getDrawable(iconResId);
		if (drawables != null) {
			int intrinsicHeight = drawables.getIntrinsicHeight();
			int intrinsicWidth = drawables.getIntrinsicWidth();
			drawables.setBounds(0, 0, intrinsicWidth, intrinsicHeight);	
		}
		
		return drawables;
	}
	
	/**
	 * TV 상승 유형별 화살표 표시
	 * @param context
	 * @param value TextView
	 * @param changeType 상승 타입
	 */
	public static void showTopChangeTypeArrow(Context context, TextView value, int changeType)
	{
		Drawable drawables = getTopChangeTypeArrow(context, changeType);
		
		if(drawables==null)
		{
			value.setCompoundDrawables(null, null, null, null);
		}
		else
		{
			value.setCompoundDrawables(drawables, null, null, null);
			value.setCompoundDrawablePadding(CDisplayManager.dipToPix(context, 3));
		}
	}
	
	/** 1x1 빈 비트맵 생성 */
	public static Bitmap getBlankBitmap()
	{
		// RGB_565 has no alpha channel.
		return Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);
	}
	
	/**
	 * 두 수치 비교후 상승 유형 반환
	 * 
	 * 1 : 급상승
	 * 2 : 상승
	 * 3 : 보합
	 * 4 : 급하락
	 * 5 : 하락
	 * 
	 * @param nowVal 현재값
	 * @param preVal 이전값
	 * @return nowVal이 크면 CHANGE_LOW, 작으면 CHANGE_HIGH, 같으면 CHANGE_STAY
	 */
	public static int getChangeType(float nowVal, float preVal)
	{
		if(nowVal > preVal) return CHANGE_LOW;
		else if(nowVal < preVal) return CHANGE_HIGH;
		else return CHANGE_STAY;
	}
	
	/** 두 수치 비교후 상승 유형 반환
	 * 
	 * 1 : 급상승
	 * 2 : 상승
	 * 3 : 보합
	 * 4 : 급하락
	 * 5 : 하락
	 * 
	 * @param nowVal 현재값
	 * @param preVal 이전값
	 * @return nowVal이 크면 CHANGE_LOW, 작으면 CHANGE_HIGH, 같으면 CHANGE_STAY
	 */
	public static int getChangeType(int nowVal, int preVal)
	{
		if(nowVal > preVal) return CHANGE_LOW;
		else if(nowVal < preVal) return CHANGE_HIGH;
		else return CHANGE_STAY;
	}
	
	/**
	 * 위젯에서 사용되는 상승 타입별 아이콘 리소스 얻기
	 * 
	 * 1 : 급상승
	 * 2 : 상승
	 * 3 : 보합
	 * 4 : 급하락
	 * 5 : 하락
	 * 
	 * @param changeType 상승 타입
	 * @return 아이콘 리소스
	 */
	public static int getWidgetChangeTypeArrowRes(int changeType)
	{
		int iconResId = 0;
		
		switch (changeType)
		{
		case CHANGE_VHIGH:
			iconResId = R.drawable.widget_red2_icon_1;
			break;
		case CHANGE_HIGH:
			iconResId = R.drawable.widget_red_icon_1;
			break;
		case CHANGE_VLOW:
			iconResId = R.drawable.widget_blue2_icon_1;
			break;
		case CHANGE_LOW:
			iconResId = R.drawable.widget_blue_icon_1;
			break;
		}
		
		return iconResId;
	}
	
	/**
	 * 위젯에서 사용되는 미니 화살표 아이콘 리소스 얻기
	 * 
	 * 1 : 급상승
	 * 2 : 상승
	 * 3 : 보합
	 * 4 : 급하락
	 * 5 : 하락
	 * 
	 * @param cahngeType 상승 타입
	 * @return 아이콘 리소스
	 */
	public static int getChangeTypeMiniArrowRes(int cahngeType)
	{
		int iconResId = 0;
		
		switch (cahngeType)
		{
			case CHANGE_VHIGH:
			iconResId = R.drawable.widget_red2_icon_2;
			break;
		case CHANGE_HIGH:
			iconResId = R.drawable.widget_red_icon_2;
			break;
		case CHANGE_VLOW:
			iconResId = R.drawable.widget_blue2_icon_2;
			break;
		case CHANGE_LOW:
			iconResId = R.drawable.widget_blue_icon_2;
			break;
		}
		
		return iconResId;
	}
	
	/**
	 * 상승 타입별 아이콘 리소스 얻기
	 * 
	 * 1 : 급상승
	 * 2 : 상승
	 * 3 : 보합
	 * 4 : 급하락
	 * 5 : 하락
	 * 
	 * @param cahngeType 상승 타입
	 * @return 아이콘 리소스
	 */
	public static int getChangeTypeArrowRes(int cahngeType)
	{
		int iconResId = 0;
		
		switch (cahngeType)
		{
		case CHANGE_VHIGH:
			iconResId = R.drawable.int_arrowrise_tall;
			break;
		case CHANGE_HIGH:
			iconResId = R.drawable.int_arrowrise;
			break;
		case CHANGE_VLOW:
			iconResId = R.drawable.int_arrowdrop_tall;
			break;
		case CHANGE_LOW:
			iconResId = R.drawable.int_arrowdrop;
			break;
		}
		
		return iconResId;
	}
	
	public static Drawable getChangeTypeArrow(Context context, int changeType)
	{
		Drawable drawables = null;
		
		int nResID = getChangeTypeArrowRes(changeType);
		if(nResID == 0) {
			return drawables;
		}
		
		drawables = context.getResources().getDrawable(nResID);
		
		if (drawables != null) {
			int intrinsicHeight = drawables.getIntrinsicHeight();
			int intrinsicWidth = drawables.getIntrinsicWidth();
			drawables.setBounds(0, 0, intrinsicWidth, intrinsicHeight);	
		}
		
		return drawables;
	}
	
	/** TextView 등락 방향 화살표 보이기 */
	public static void showChangeTypeArrow(Context context, TextView value, int changeType)
	{
		showChangeTypeArrow(context, value, changeType, Gravity.LEFT);
	}
	
	/** TextView 등락 방향 화살표 보이기 (Gravity.LEFT면 왼쪽, 그 외는 오른쪽) */
	public static void showChangeTypeArrow(Context context, TextView value, int changeType, int gravity)
	{
		Drawable drawables = getChangeTypeArrow(context, changeType);
		if(drawables==null)
		{
			value.setCompoundDrawables(null, null, null, null);
		}
		else
		{
			// Any gravity other than Gravity.LEFT puts the arrow on the right.
			if(gravity == Gravity.LEFT)
				value.setCompoundDrawables(drawables, null, null, null);
			else
				value.setCompoundDrawables(null, null, drawables, null);
				
			value.setCompoundDrawablePadding(CDisplayManager.dipToPix(context, 3));
		}
	}
	
	/**
	 * 등락 타입별 타이틀 부분 텍스트 색상 얻기
	 * 
	 * 1 : 급상승
	 * 2 : 상승
	 * 3 : 보합
	 * 4 : 급하락
	 * 5 : 하락
	 * 
	 * @param changeType 등락타입
	 * @return 등락타입에 대응하는 텍스트 색상
	 */
	public static int getTitleChangeTypeColor(Context context, int changeType)
	{
		int colorId = 0;
		
		switch (changeType)
		{
		case CHANGE_VHIGH:
			colorId = R.color.title_font_red;
			break;
		case CHANGE_HIGH:
			colorId = R.color.title_font_red;
			break;
		case CHANGE_VLOW:
			colorId = R.color.title_font_blue;
			break;
		case CHANGE_LOW:
			colorId = R.color.title_font_blue;
			break;
		// Any value other than 1, 2, 4 or 5, including 0, uses the unchanged color.
		default:
			colorId = R.color.title_font_green;
			break;
		}
		
		return context.getResources().getColor(colorId);
	}
	
	/**
	 * 등락 타입별 텍스트 색상 얻기
	 * 
	 * 1 : 급상승
	 * 2 : 상승
	 * 3 : 보합
	 * 4 : 급하락
	 * 5 : 하락
	 * 
	 * @param changeType
	 * @return 등락타입에 대응하는 텍스트 색상
	 */
	public static int getChangeTypeColor(Context context, int changeType)
	{
		int colorId = 0;
		
		switch (changeType)
		{
		case CHANGE_VHIGH:
			colorId = R.color.font_red;
			break;
		case CHANGE_HIGH:
			colorId = R.color.font_red;
			break;
		case CHANGE_VLOW:
			colorId = R.color.font_blue;
			break;
		case CHANGE_LOW:
			colorId = R.color.font_blue;
			break;
		default:
			colorId = R.color.font_green;
			break;
		}
		
		return context.getResources().getColor(colorId);
	}
	
	/**
	 * 위젯용 등락 타입별 텍스트 색상 얻기 
	 * 
	 * 1 : 급상승
	 * 2 : 상승
	 * 3 : 보합
	 * 4 : 급하락
	 * 5 : 하락
	 * 
	 * @param changeType
	 * @return 등락타입에 대응하는 텍스트 색상
	 */
	public static int getWidgetChangeTypeColor(Context context, int changeType)
	{
		int colorId = 0;
		switch (changeType)
		{
		case CHANGE_VHIGH:
			colorId = R.color.widget_font_red;
			break;
		case CHANGE_HIGH:
			colorId = R.color.widget_font_red;
			break;
		case CHANGE_VLOW:
			colorId = R.color.widget_font_blue;
			break;
		case CHANGE_LOW:
			colorId = R.color.widget_font_blue;
			break;
		default:
			colorId = R.color.widget_font_green;
			break;
		}
		
		return context.getResources().getColor(colorId);
	}
	
	/** TextView 값으로 등락 표시 후 등락 색상 보여주기 */
	public static void applyValueBaseColor(TextView value)
	{
		String valStr = value.getText().toString();
		// Only the exact texts "0" and "0.00%" count as unchanged. "0.00", "+0" and empty text
		// take the rise color.
		if(valStr.equals("0") || valStr.equals("0.00%"))
		{
			value.setTextColor(CFormatUtil.getChangeTypeColor(value.getContext(), CHANGE_STAY));
		}
		else
		{
			if(valStr.startsWith("-"))
				value.setTextColor(CFormatUtil.getChangeTypeColor(value.getContext(), CHANGE_LOW));
			else
				value.setTextColor(CFormatUtil.getChangeTypeColor(value.getContext(), CHANGE_HIGH));		
		}
	}
	
	/** TextView 등락율에 대한 색상 보여주기  */
	public static void showVariationColor(Context context, TextView txt){
		String sParseString = txt.getText().toString();
		float fPer = CResUtil.getFloat(sParseString);
		
		int nTxtColor = 0;
		// Empty text has no first character. The minus sign is checked before the value, so "-0.00"
		// is shown blue.
		String sFirstChar = sParseString.length() > 0 ? sParseString.substring(0,1) : "";
		
		if(sFirstChar.equals("-")){
			nTxtColor = R.color.font_blue;
		} else if(fPer == 0){
			nTxtColor = R.color.font_green;
		} else {
			nTxtColor = R.color.font_red;
		}
		
		txt.setTextColor(context.getResources().getColor(nTxtColor));
	}
	
	/** TextView 일정표 색상 보여주기  */
	public static void showEventColor(Context context, TextView txt){
		txt.setTextColor(Color.parseColor("#422406"));
	}
	
	/**
	 * TextView의 상승유형에 따른 색상표시
	 * @param context
	 * @param tv TextView
	 * @param changeType 상승 타입
	 */
	public static void showTitleChangeTypeColor(Context context, TextView tv, int changeType)
	{
		int colorId = getTitleChangeTypeColor(context, changeType);
		tv.setTextColor(colorId);
	}
	
	/**
	 * TV 상승 유형별 화살표 및 텍스트 색상 표시
	 * @param c
	 * @param tv TextView
	 * @param changeType 상승 타입
	 */
	public static void showTitleChangeTypeArrowAndColor(Context c, TextView tv, int changeType)
	{
		showTitleChangeTypeArrow(c, tv, changeType);
		showTitleChangeTypeColor(c, tv, changeType);
	}
	
	/**
	 * TextView의 상승유형에 따른 색상표시
	 * @param context
	 * @param tv TextView
	 * @param changeType 상승타입
	 */
	public static void showChangeTypeColor(Context context, TextView tv, int changeType)
	{
		int colorId = getChangeTypeColor(context, changeType);
		tv.setTextColor(colorId);
	}
	
	/**
	 * TV 상승 유형별 화살표 및 텍스트 색상 표시
	 * @param c
	 * @param tv TextView
	 * @param changeType 상승 타입
	 */
	public static void showChangeTypeArrowAndColor(Context c, TextView tv, int changeType)
	{
		showChangeTypeArrow(c, tv, changeType);
		showChangeTypeColor(c, tv, changeType);
	}
	
	/**
	 * TV 상승 유형별 화살표 및 텍스트 색상 표시
	 * @param c
	 * @param tv TextView
	 * @param changeType 상승 타입
	 */
	public static void showChangeTypeArrowAndColor(Context c, TextView tv, int changeType, int gravity)
	{
		showChangeTypeArrow(c, tv, changeType, gravity);
		showChangeTypeColor(c, tv, changeType);
	}
	
	/**
	 * 소수형 수치를 2자리수까지 표시하도록 컴바이닝하여 반환
	 * @param nFloat 소수형 수치
	 * @return 콤마처리되고 소수점 2자리까지 자림처리된 수치
	 */
	public static String getFloatFormat(float nFloat){
		return mFloatNumFormat.format(nFloat);
	}
	
	/**
	 * 소수형 수치를 2자리수까지 표시하도록 컴바이닝하여 반환
	 * @param strnum 소수형 숫자식
	 * @return 콤마처리되고 소수점 2자리까지 자림처리된 수치
	 */
	public static String getFloatNumFormat(String strnum){
		float number = CResUtil.getFloat(strnum);
		return mFloatNumFormat.format(number);
	}

	/**
	 * 소수형 수치를 2자리수까지 퍼센트 형식으로 표시하도록 컴바이닝하여 반환
	 * @param strnum 소수형 숫자식
	 * @return 콤마처리되고 소수점 2자리까지 자림처리된 수치
	 */
	public static String getFloatPerFormat(String strnum){

		String formatString = getFloatNumFormat(strnum);
		
		String formatPerString = formatString + "%";
		
		return formatPerString;
	}

	/**
	 * NUMBER 타입형 문자열을 콤마처리된 정수로 컴바이닝하여 반환
	 * @param strnum
	 * @return
	 */
	public static String getLongNumFormat(String strnum){
		long number = CResUtil.getLong(strnum);
		// For example, "1234567" becomes "1,234,567".
		return mNumFormat.format(number);
	}

	/**
	 * 소수형 수치를 백만분의 일 단위로 환산하여 반환
	 * @param strnum 소수형 숫자식
	 * @return 콤마처리되고 소수점 6자리까지 자림처리된 수치
	 */
	public static String getFloatSixNumFormat(String strnum){
		float number = CResUtil.getFloat(strnum);
		// Scales the input down by one million. For example, "1500000" becomes "1.500000".
		return mFloatSixNumFormat.format(number * 0.000001f);
	}

	/**
	 * 소수형 수치에 100을 곱하여 반환
	 * @param strnum 소수형 숫자식
	 * @return 콤마처리되고 소수점 1자리까지 자림처리된 수치
	 */
	public static String getFloatOneNumFormat(String strnum){
		float number = CResUtil.getFloat(strnum);
		// Multiplies by 100 and keeps one decimal. For example, "0.1234" becomes "12.3".
		return mFloatOneNumFormat.format(number * 100);
	}

	/**
	 * 정수 문자열을 정규화하여 반환 :: 0400 -> 400
	 * @param strnum
	 * @return
	 */
	public static String getOnlyNumFormat(String strnum){
		// "0400" becomes "400" and "-05" becomes "-5". Non-digits, or values outside the int
		// range, throw NumberFormatException.
		int number = Integer.parseInt(strnum);
		return Integer.toString(number);
	}
	
	/** 
	 * 숫자로 표시할 문자열에서 숫자를 제외한 문자열 제거 
	 * @param strnum
	 * @return
	 */
	public static String getOnlyNumAccount(String strnum){
		strnum = strnum.replaceAll("[^0-9]", "");
		return strnum;
	}

	/**
	 * 나눗셈 결과를 소수점 4자리에서 반올림하여 반환
	 * @param dividend
	 * @param divisor
	 * @return
	 */
	public static String setDivisionHalfup(String dividend, String divisor){
		Double dividendVal = Double.parseDouble(dividend);
		Double divisorVal = Double.parseDouble(divisor);
		Double result = dividendVal / divisorVal;
		// new BigDecimal(double) takes the exact binary value of the quotient, and HALF_UP is
		// applied to that value. For example, "1" and "3" gives "0.3333", and "2" and "3" gives
		// "0.6667". A zero divisor produces Infinity or NaN, and BigDecimal rejects those with
		// NumberFormatException. Null or non-numeric input throws from parseDouble.
		return new BigDecimal(result.doubleValue()).setScale(4, RoundingMode.HALF_UP).toString();
	}

	/**
	 * 시간 문자열을 구분자 없는 HHmmss 형식으로 맞춘다
	 * @param time
	 * @return
	 */
	public static String getFillTime(String time) {
		// Time strings shorter than four characters, and null, come back unchanged. Other lengths
		// are padded or cut toward six digits. For example, "0930" becomes "093000", "9:30"
		// becomes "093000" by adding a leading zero and dropping the colon, "93000" becomes
		// "093000", "09:30:00" becomes "093000", and "09300012" keeps only its first six
		// characters, "093000". Strings of exactly six characters pass through untouched, even if
		// they contain a colon.
		if(time==null || time.length()<4)
			return time;
		
		if(time.length() == 4) {
			if(time.indexOf(':') == -1)
				time = time+"00";
			else{
				time = ("0" + time).replaceAll(":", "")+"00";
			}
		}
		else if(time.length() == 5) {
			if(time.indexOf(':') == -1)
				time = 0 + time;
			else
				time = time.replaceAll(":", "")+"00";
		}
		else if (time.length() > 6) {
			if(time.indexOf(':') == -1)
				time = time.substring(0, 6);
			else
				time = time.replaceAll(":", "");
		}
		
		return time;
	}
	
	/**
	 * 날짜 구분자를 추가
	 * @param oriDate
	 * @param gw
	 * @return
	 */
	public static String getDateFormat(String oriDate, String gw){
		String tmpDate = oriDate;
		
		// Only lengths 4, 6 and 8 get separators. Any other length is returned as is, and null
		// throws.
		switch(oriDate.length()){
		case 4: //MMDD           
			tmpDate = tmpDate.substring(0,2)+ gw +tmpDate.substring(2, 4);
			break;
		case 6: //YYYYMM           
			tmpDate = tmpDate.substring(0,4)+ gw +tmpDate.substring(4, 6);
			break;
		case 8: //YYYYMMDD           
			tmpDate = tmpDate.substring(0,4)+ gw +tmpDate.substring(4, 6)+ gw +tmpDate.substring(6, 8);
			break;
		}
		return tmpDate;
	}
	
	/**
	 * 시간 구분자를 추가
	 * @param oriTime
	 * @return
	 */
	public static String getTimeFormat(String oriTime, String gw){
		String tmpTime = oriTime;
		
		switch(oriTime.length()){
		case 4://hhmm           
			tmpTime = tmpTime.substring(0, 2)+gw+tmpTime.substring(2, 4);
			break;
		case 6://hhmmss    
		// Eight-character input keeps only hhmmss. For example, "12345678" with ":" gives
		// "12:34:56".
		case 8:
			tmpTime = tmpTime.substring(0, 2)+gw+tmpTime.substring(2, 4)+gw+tmpTime.substring(4, 6);
			break;
		}
		
		return tmpTime;
	}
	/**
	 * width size로 받아서 나머지 사이즈만큼 0을 채운다.
	 * @param strnum
	 * @return
	 */
	public static String fillZeroChar(String strnum, int width){
		if(strnum == null) return null;
		
		int strLen = strnum.length();
		// A string longer than width is not truncated. For example, "7" with width 3 gives "007",
		// and "1234" with width 3 stays "1234".
		if(strLen < width){
			for(int i = strLen; i < width; i++) {
				strnum = "0"+strnum;
			}
		}
		
		return strnum;
	}
	
	/**
	 * 오늘날짜 : 양식은 yyyy.MM.dd 형식이다
	 * @return
	 */
	public static String getToday(){
		long systime = System.currentTimeMillis();
		// The date is formatted in the device's default time zone and locale.
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy.MM.dd");
		
		return simpleDate.format(new Date(systime));
	}

	/**
	 * 1개월 전 날짜 : 양식은 yyyy.MM.dd 형식이다
	 * @return
	 */
	public static String getMonthAgo(){
		Calendar now = new GregorianCalendar();
		// Calendar.add clamps the day. From the 31st, going back one month lands on the last day
		// of the shorter month.
		now.add(GregorianCalendar.MONTH, -1);
		long systime = now.getTimeInMillis();
		
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy.MM.dd");
		
		return simpleDate.format(new Date(systime));
	}
	
	/**
	 * 1주일 전 날짜 : 양식은 yyyy.MM.dd 형식이다
	 * @return
	 */
	public static String getWeekAgo(){
		Calendar now = new GregorianCalendar();
		now.add(GregorianCalendar.WEEK_OF_YEAR, -1);
		long systime = now.getTimeInMillis();
		
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy.MM.dd");
		
		return simpleDate.format(new Date(systime));
	}
	
	/**
	 * 1일 전 날짜 : 양식은 yyyy.MM.dd 형식이다
	 * @return
	 */
	public static String getDayAgo(){
		Calendar now = new GregorianCalendar();
		now.add(GregorianCalendar.DAY_OF_YEAR, -1);
		long systime = now.getTimeInMillis();
		
		SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy.MM.dd");
		
		return simpleDate.format(new Date(systime));
	}
	
	/**
	 * 문자열에서 숫자만 남겨 반환함
	 * @param str_param
	 * @return
	 */
	public static String doDecimalFormatDataReplaceString(String str_param){
		// Empty input returns "". Null throws before the check.
		if(str_param.length() <= 0){
			return "";
		} else {
			return str_param.trim().replaceAll("[^0-9]", "");
		}
		 
	}
	
	/**
	 * 코드 앞에 붙어있는 "A", "J"를 제거
	 * @param strcode : A020
	 * @return string : 020
	 */
	public static String getOnlyCodeNumber(String strcode){
		String retVal = null;
		String firstStr = null;
		// Null or empty input returns null. Only one leading "A" or "J" is removed.
		if(strcode != null && strcode.length() != 0){
			firstStr = strcode.substring(0, 1);
			if(firstStr.equals("A") || firstStr.equals("J")){
				retVal = strcode.substring(1, strcode.length());
			} else {
				retVal = strcode;
			}
		}
		
		return retVal;
	}
	
	/**
	 * 첫 자리가 0, 1, 7, 9인 번호는 3-2-나머지, 그 외는 3-3-나머지 형식
	 * @param account_no
	 * @return
	 */
	public static String getAccountNumberFormat(String account_no){
		// The first character decides the split, and the string must be at least five or six
		// characters long or substring throws. For example, "1234567890" becomes "123-45-67890",
		// and "2345678901" becomes "234-567-8901".
		String part_accountnumber = (String) account_no.subSequence(0, 1);
		String retVal = "";
		if(part_accountnumber.equals("0") || part_accountnumber.equals("1") || part_accountnumber.equals("7") || part_accountnumber.equals("9")){
			retVal = account_no.substring(0, 3) +"-"+ account_no.substring(3, 5)+ "-" +account_no.substring(5);
		}else {
			retVal = account_no.substring(0, 3) +"-"+ account_no.substring(3, 6)+ "-" +account_no.substring(6);
		}
		
		return retVal;
	}
	
	/**
	 * 펀드계좌 "XXXXXXXXXX"형식의 문자열을 "XXX-XXXXXXXX" 형식으로 변경한다
	 * @param fundAccount
	 * @return
	 */
	public static String getFundNumberFormat(String fundAccount){
		// Strings of seven characters or fewer, and null, are returned unchanged. For example,
		// "1234567890" becomes "123-4567890".
		if(fundAccount != null && fundAccount.length() > 7){
			return fundAccount.substring(0, 3) + "-" + fundAccount.substring(3);
		} else {
			return fundAccount;
		}
	}
	
	/**
	 * 문자열 앞쪽의 0을 제거해줌 (모두 0이면 빈 문자열)
	 * @param value
	 * @return
	 */
	public static String getNumberEscZero(String value) {
		String resultString = "";
		char[] isText = value.toCharArray();
		
		// Every leading '0' is skipped. "0400" gives "400", and an all-zero or empty string gives
		// "". Null throws.
		for ( int i = 0; i < isText.length; i++ ) {
			if (isText[i] == '0') {
				continue;
			} else {
				resultString = value.substring(i , value.length());
				break;
			}
		}
		
		return resultString;
	}

	public static String toHexString(byte[] rAalValue) {
		StringBuilder tStrbldr = new StringBuilder();
		for (byte s : rAalValue) {
			// Masking with 0xF0 after the byte is promoted to int discards sign extension, so
			// every nibble is 0..15. Each byte always yields two lowercase hex digits, high nibble
			// first, so (byte)-1 gives "ff". An empty array gives "".
			tStrbldr.append(Integer.toString((s & 0xF0) >> 4, 16)); 
			tStrbldr.append(Integer.toString((s & 0x0F), 16));
		}
		return tStrbldr.toString();
		
	}
	
	/**
	 * 이메일 패턴 체크 
	 * 
	 * @param email
	 * @return
	 */
	public static boolean isValidEmail(String email) {
		
		boolean err = false;  
        // At least two letters are required after the last dot. Domain labels allow only letters
        // and digits. The result is true when the address matches, and null input throws.
        String regex = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";  
   
        Pattern p = Pattern.compile(regex);  
        Matcher m = p.matcher(email);  
        if(m.matches()) {  
            err = true;  
        }
        
        return err;  
	}
	
	/** 투자전략(좋은점수) 이미지 얻기 **/
	public static int getDiagInvestPointTypeRes(String typeStr){
		int nResID = 0;
		
		// Writing the constant first means a null typeStr simply gives 0.
		if("실적호전주".equals(typeStr)) {
			nResID = R.drawable.good_point_g;
		
		} else if("단기테마주".equals(typeStr)) {
			nResID = R.drawable.good_point_y;
   
		} else if("수급관심주".equals(typeStr)) {
			nResID = R.drawable.good_point_r;
		}
		
		return nResID;
	}	
	
	/**
	 * 텍스트 마스킹 처리
	 * @param str
	 * @return
	 */
	public static String getMaskedString(String str) {
		if(str == null)
			return str;
		
		// One '*' is produced per UTF-16 char, so the length is preserved. Null is returned as
		// null.
		char[] charArr = str.toCharArray();
		StringBuilder builder = new StringBuilder(charArr.length);
		for(char c : charArr) {
			builder.append('*');
		}
		return builder.toString();
	}
	
	public static void transMaskedString(TextView textView) {
		String origin = textView.getText().toString();
		if(origin.equals(textView.getTag(R.integer.masking_tag_key)))
			return;
		
		// The masking_tag_key tag holds the unmasked text so that transOriginString can restore
		// it. transMaskedString, transBlankString, transOriginString and clearString all share
		// this one key.
		textView.setTag(R.integer.masking_tag_key, origin);
		textView.setText(getMaskedString(origin));
	}
	
	/** 글자 모두 지우고 다시 복사할 수 있게 태그 달기 */
	public static void transBlankString(TextView textView) {
		String origin = textView.getText().toString();
		if(origin.equals(textView.getTag(R.integer.masking_tag_key)))
			return;
		
		textView.setTag(R.integer.masking_tag_key, origin);
		textView.setText("");
	}

	public static void transOriginString(TextView textView) {
		if(textView.getTag(R.integer.masking_tag_key) == null)
			return;
		String origin = textView.getTag(R.integer.masking_tag_key).toString();
		// The tag is cleared after restoring, so the next mask or blank call stores the text as it
		// is then.
		textView.setTag(R.integer.masking_tag_key, null);
		textView.setText(origin);
	}
	
	public static void clearString(TextView textView) {
		// The tag is dropped as well, so a later transOriginString does not bring back old text.
		textView.setTag(R.integer.masking_tag_key, null);
		textView.setText("");
	}
	
	/**
	 * 이메일 마스킹
	 * @param email
	 * @return
	 */
	public static String getMaskedEmail(String email){
		Pattern emailPattern = Pattern.compile("\\b(\\S+)+@(\\S+.\\S+)");
		Matcher matcher = emailPattern.matcher(email);
		if ( matcher.find() ) {
			String user = matcher.group(1);
			int userLength = user.length();
			if(userLength < 3){
				char[] stars = new char[userLength];
				Arrays.fill(stars, '*');
				return email.replace(user, String.valueOf(stars));
			}
			return email.replaceAll("\\b(\\S+)[^@][^@][^@]+@(\\S+)", "$1**@$2");
		}
		
		return email;
	}
	
	public static void resizeTextSize(Context context, TextView textview) {
	}
	
	/**
	 * 시장 코드별 리스트 아이콘 리소스 얻기
	 * @param marketCode
	 * @return resource id
	 */
	public static int getListLogoImage(String marketCode){
		// Unknown codes return -1, not 0. B and F share icon 10, and G and J share icon 4. This
		// table must stay in step with getButtonLogoImage, and a null code throws.
		int retDraw = -1;
		
		if(marketCode.equals("2"))
			retDraw = R.drawable.list_icon_11;
		else if(marketCode.equals("3"))
			retDraw = R.drawable.list_icon_2;
		else if(marketCode.equals("4"))
			retDraw = R.drawable.list_icon_8;
		else if(marketCode.equals("5"))
			retDraw = R.drawable.list_icon_1;
		else if(marketCode.equals("A"))
			retDraw = R.drawable.list_icon_3;
		else if(marketCode.equals("B"))
			retDraw = R.drawable.list_icon_10;
		else if(marketCode.equals("C"))
			retDraw = R.drawable.list_icon_5;
		else if(marketCode.equals("D"))
			retDraw = R.drawable.list_icon_12;
		else if(marketCode.equals("E"))
			retDraw = R.drawable.list_icon_6;
		else if(marketCode.equals("F"))
			retDraw = R.drawable.list_icon_10;
		else if(marketCode.equals("G"))
			retDraw = R.drawable.list_icon_4;
		else if(marketCode.equals("H"))
			retDraw = R.drawable.list_icon_7;
		else if(marketCode.equals("I"))
			retDraw = R.drawable.list_icon_9;
		else if(marketCode.equals("J"))
			retDraw = R.drawable.list_icon_4;
		
		return retDraw;
	}
	
	
    /** 시장 코드별 button 로고 리소스 얻기
	 * @param marketCode
	 * @return resource id
	 */
	public static int getButtonLogoImage(String marketCode){
		// Uses the same code-to-number mapping as getListLogoImage. Unknown codes return -1.
		int retDraw = -1;
			
		if(marketCode.equals("2"))
			retDraw = R.drawable.logo_btn_b_11;
		else if(marketCode.equals("3"))
			retDraw = R.drawable.logo_btn_b_2;
		else if(marketCode.equals("4"))
			retDraw = R.drawable.logo_btn_b_8;
		else if(marketCode.equals("5"))
			retDraw = R.drawable.logo_btn_b_1;
		else if(marketCode.equals("A"))
			retDraw = R.drawable.logo_btn_b_3;
		else if(marketCode.equals("B"))
			retDraw = R.drawable.logo_btn_b_10;
		else if(marketCode.equals("C"))
			retDraw = R.drawable.logo_btn_b_5;
		else if(marketCode.equals("D"))
			retDraw = R.drawable.logo_btn_b_12;
		else if(marketCode.equals("E"))
			retDraw = R.drawable.logo_btn_b_6;
		else if(marketCode.equals("F"))
			retDraw = R.drawable.logo_btn_b_10;
		else if(marketCode.equals("G"))
			retDraw = R.drawable.logo_btn_b_4;
		else if(marketCode.equals("H"))
			retDraw = R.drawable.logo_btn_b_7;
		else if(marketCode.equals("I"))
			retDraw = R.drawable.logo_btn_b_9;
		else if(marketCode.equals("J"))
			retDraw = R.drawable.logo_btn_b_4;
			
		return retDraw;
	}
	
	public static String getResourceIDForEventInfoStr(int infoType){
		String retVal = "";

		switch(infoType){
		case 1:
			retVal = "KOSPI";
			break;
		case 2:
			retVal = "KOSDAQ";
			break;
		case 3:
			retVal = "MANAGE";
			break;
		case 4:
			retVal = "WARN";
			break;
		case 5:
			retVal = "ALERT";
			break;
		case 6:
			retVal = "DANGER";
			break;
		case 7:
			retVal = "STOP";
			break;
		case 8:
			retVal = "LAZY";
			break;
		}
		
		return retVal;
	}
	public static String getString(String value, String nullValue) {
		if(value == null)
			return nullValue;
		else
			return value;
	}
}
