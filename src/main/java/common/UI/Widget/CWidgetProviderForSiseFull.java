/*
 * Ties the shared widget provider to the CWidgetManagerForSiseFull singleton. It is used both for
 * the manager lookup and for rolling a widget's data left or right.
 */
package common.UI.Widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;

/**
 * CWidgetManagerForSiseFull 위젯의 Provider
 */
public class CWidgetProviderForSiseFull extends CWidgetProviderAbstract {
	@Override
	protected CWidgetManagerAbstract getManager(Context context) {
		return CWidgetManagerForSiseFull.getInstance(context);
	}

	/**
	 * Forwards the roll to the manager with the same widget id and direction. The context is used
	 * only to reach the singleton.
	 */
	@Override
	protected void rollingWidgetData(Context context, AppWidgetManager appWidgetManager, int appWidgetId, boolean isLeft) {
		CWidgetManagerForSiseFull.getInstance(context).rollingWidgetData(appWidgetManager, appWidgetId, isLeft);
	}
}
