/*
 * Ties the shared widget provider to the CWidgetManagerForTotal singleton. It is used both for the
 * manager lookup and for rolling a widget's data left or right.
 */
package common.UI.Widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;

/**
 * CWidgetManagerForTotal 위젯의 Provider
 */
public class CWidgetProviderForTotal extends CWidgetProviderAbstract {
	@Override
	protected CWidgetManagerAbstract getManager(Context context) {
		return CWidgetManagerForTotal.getInstance(context);
	}

	/**
	 * Forwards the roll to the manager with the same widget id and direction. The context is used
	 * only to reach the singleton.
	 */
	@Override
	protected void rollingWidgetData(Context context, AppWidgetManager appWidgetManager, int appWidgetId, boolean isLeft) {
		CWidgetManagerForTotal.getInstance(context).rollingWidgetData(appWidgetManager, appWidgetId, isLeft);
	}
}
