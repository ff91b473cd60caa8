/*
 * Points the shared widget provider logic at the news widget's manager singleton. Rolling
 * broadcasts are left as no-ops.
 */
package common.UI.Widget;

import android.content.Context;

/**
 * CWidgetManagerForNews 위젯의 Provider
 */
public class CWidgetProviderForNews extends CWidgetProviderAbstract {
	@Override
	protected CWidgetManagerAbstract getManager(Context context) {
		return CWidgetManagerForNews.getInstance(context);
	}
}
