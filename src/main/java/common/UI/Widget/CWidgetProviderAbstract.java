package common.UI.Widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;

import common.Util.CLog;

/**
 * 위젯 공통 Provider: 런처의 갱신/삭제를 위젯 매니저에 전달하고, 위젯 버튼(새로고침, 좌우 롤링)과
 * 행 클릭(현재가, 뉴스 상세)의 broadcast 를 처리한다.
 * 위젯별 Provider 는 자기 매니저만 알려준다.
 */
public abstract class CWidgetProviderAbstract extends AppWidgetProvider {
	private static final String TAG = CWidgetProviderAbstract.class.getSimpleName();

	/**
	 * Each tail is appended to the package name, like the service actions.
	 */
	private static final String ACTION_REFRESH_WIDGET_TAIL = ".Widget.Action.REFRESH_WIDGET";
	private static final String ACTION_ROLLING_WIDGET_TAIL = ".Widget.Action.ROLLING_WIDGET";
	private static final String ACTION_CALL_ASKING_PRICE_TAIL = ".Widget.Action.CALL_ASKING_PRICE";
	private static final String ACTION_CALL_NEWS_DETAIL_TAIL = ".Widget.Action.CALL_NEWS_DETAIL";

	public static String getActionRefreshWidget(Context context) {
		return context.getPackageName() + ACTION_REFRESH_WIDGET_TAIL;
	}

	public static String getActionRollingWidget(Context context) {
		return context.getPackageName() + ACTION_ROLLING_WIDGET_TAIL;
	}

	public static String getActionCallAskingPrice(Context context) {
		return context.getPackageName() + ACTION_CALL_ASKING_PRICE_TAIL;
	}

	public static String getActionCallNewsDetail(Context context) {
		return context.getPackageName() + ACTION_CALL_NEWS_DETAIL_TAIL;
	}

	/** 이 위젯 종류의 매니저 */
	protected abstract CWidgetManagerAbstract getManager(Context context);

	/** 좌우 롤링 (롤링 버튼이 있는 위젯만) */
	protected void rollingWidgetData(Context context, AppWidgetManager appWidgetManager, int appWidgetId, boolean isLeft) {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);

		String action = intent.getAction();
		int appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		if (CLog.mUseLogSetting) CLog.d(TAG, "onReceive():action=" + action + ", appWidgetId=" + appWidgetId);

		AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
		PendingIntent callIntent = null;
		if (getActionRefreshWidget(context).equals(action)) {
			getManager(context).updateWidgetDataIfNeed(appWidgetManager, new int[]{appWidgetId}, intent.getBooleanExtra("_intent_widget_is_force", false));
		} else if (getActionRollingWidget(context).equals(action)) {
			rollingWidgetData(context, appWidgetManager, appWidgetId, intent.getBooleanExtra("_intent_widget_is_left", false));
		} else if (getActionCallAskingPrice(context).equals(action)) {
			// 목록 행의 fill-in 은 종목코드만 가져온다. 지수 행은 지수 화면으로.
			int widgetType = intent.getIntExtra("_intent_widget_type", 0);
			callIntent = widgetType == CWidgetInfo.WIDGET_TYPE_INDEX_FULL ? getManager(context).setPendingIntentDataForIndex()
					: getManager(context).setPendingIntentDataForAskingPrice(intent.getStringExtra("_intent_call_id"));
		} else if (getActionCallNewsDetail(context).equals(action)) {
			callIntent = getManager(context).setPendingIntentDataForNews(intent.getStringExtra("_intent_call_id"));
		}

		if (callIntent != null) {
			try {
				callIntent.send();
			} catch (PendingIntent.CanceledException e) {
				CLog.e(TAG, "onReceive()", e);
			}
		}
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		// DB 의 위젯 정보를 런처의 위젯과 맞춘 뒤 다시 그린다.
		getManager(context).syncWidgetData(appWidgetIds);
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		getManager(context).removeWidgets(appWidgetIds);
	}
}
