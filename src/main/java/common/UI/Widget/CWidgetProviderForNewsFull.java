/*
 * Points the shared provider logic at the full news widget's manager. Unlike the plain news
 * provider, it handles rolling broadcasts by passing the widget ID and direction on to that
 * manager.
 */
package common.UI.Widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;

/**
 * CWidgetManagerForNewsFull 위젯의 Provider
 */
public class CWidgetProviderForNewsFull extends CWidgetProviderAbstract {
	@Override
	protected CWidgetManagerAbstract getManager(Context context) {
		return CWidgetManagerForNewsFull.getInstance(context);
	}

	@Override
	protected void rollingWidgetData(Context context, AppWidgetManager appWidgetManager, int appWidgetId, boolean isLeft) {
		CWidgetManagerForNewsFull.getInstance(context).rollingWidgetData(appWidgetManager, appWidgetId, isLeft);
	}
}
