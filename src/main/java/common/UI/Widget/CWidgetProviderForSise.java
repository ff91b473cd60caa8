/*
 * Connects the shared widget provider logic to the CWidgetManagerForSise singleton, looked up for
 * each context passed in.
 */
package common.UI.Widget;

import android.content.Context;

/**
 * CWidgetManagerForSise 위젯의 Provider
 */
public class CWidgetProviderForSise extends CWidgetProviderAbstract {
	@Override
	protected CWidgetManagerAbstract getManager(Context context) {
		return CWidgetManagerForSise.getInstance(context);
	}
}
