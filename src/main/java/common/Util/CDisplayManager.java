package common.Util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

/**
 * 화면 크기, 단위 변환, 앱 구분.
 */
public class CDisplayManager
{
	/**
	 * 이 빌드(com.WelriDex.EXTStock)는 특정 증권사 전용 앱이 아니라, 주문 메뉴에서 전체 증권사 중
	 * 주거래 증권사를 고르는 공용 주식 앱이다.
	 */
	private static final boolean COMMON_STOCK_APP = true;

	public static boolean isCommonStockApp()
	{
		return COMMON_STOCK_APP;
	}

	private static DisplayMetrics getMetrics(Context context)
	{
		return context.getResources().getDisplayMetrics();
	}

	public static float getDensity(Context context)
	{
		return getMetrics(context).density;
	}

	public static int dipToPix(Context context, float dip)
	{
		return Math.round(dip * getDensity(context));
	}

	public static int getDisplayWidth(Context context)
	{
		return getMetrics(context).widthPixels;
	}

	public static int getDisplayHeight(Context context)
	{
		return getMetrics(context).heightPixels;
	}

	/** 전체 화면 너비 (픽셀) */
	public static int getTotalWidth(Context context)
	{
		return getDisplayWidth(context);
	}

	public static int getMinDimension(Context context)
	{
		return Math.min(getDisplayWidth(context), getDisplayHeight(context));
	}

	public static int getMaxDimension(Context context)
	{
		return Math.max(getDisplayWidth(context), getDisplayHeight(context));
	}

	/**
	 * 고정 영역(remain dip)을 뺀 너비를 count 개의 칸으로 나눈 칸 너비(dip). 칸 너비는 item dip 보다 작아지지 않는다.
	 */
	public static float getColumnWidthDip(Context context, float remain, float item, int count)
	{
		if (count <= 0)	return item;
		float widthDip = getDisplayWidth(context) / getDensity(context);
		return Math.max(item, (widthDip - remain) / count);
	}

	/** 화면의 짧은 쪽이 600dp 이상이면 태블릿 */
	public static boolean isTablet(Context context)
	{
		Configuration config = context.getResources().getConfiguration();
		return config.smallestScreenWidthDp >= 600;
	}

	/** xxhdpi(480dpi) 이상 */
	public static boolean isHighResolution(Context context)
	{
		return getMetrics(context).densityDpi >= DisplayMetrics.DENSITY_XXHIGH;
	}

	/**
	 * 뷰의 현재 너비에 글자가 들어가도록 가로 비율을 줄인다.
	 * @return 기준으로 쓴 너비
	 */
	public static int setTextScaleX(TextView view)
	{
		int width = view.getWidth();
		setTextScaleX(view, width);
		return width;
	}

	/** width 픽셀 안에 글자가 들어가도록 가로 비율을 줄인다 (늘리지는 않는다). */
	public static void setTextScaleX(TextView view, int width)
	{
		CharSequence text = view.getText();
		int available = width - view.getPaddingLeft() - view.getPaddingRight();
		if (text == null || text.length() == 0 || available <= 0)	return;
		Paint paint = new Paint(view.getPaint());
		paint.setTextScaleX(1.0f);
		float textWidth = paint.measureText(text.toString());
		float scale = (textWidth > available) ? available / textWidth : 1.0f;
		if (view.getTextScaleX() != scale)	view.setTextScaleX(scale);
	}

	public static void setViewAlpha(View view, float alpha)
	{
		if (view != null)	view.setAlpha(alpha);
	}
}
