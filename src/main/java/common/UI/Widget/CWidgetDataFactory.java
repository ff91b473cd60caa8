/*
 * Maps a widget type code to a new data holder: 21–23 to index data, 11–13 to interest data, 31–32
 * to news data and 41 to total data. Any other code returns null, which callers must handle.
 */
package common.UI.Widget;

/**
 * 위젯 데이터 팩토리
 * 
 */
public class CWidgetDataFactory {
	public static CWidgetDataAbstract create(int widgetType) {
		if (widgetType == 21)
			return new CWidgetDataIndex();
		else if (widgetType == 22)
			return new CWidgetDataIndex();
		else if (widgetType == 23)
			return new CWidgetDataIndex();
		else if (widgetType == 11)
			return new CWidgetDataInterest();
		else if (widgetType == 12)
			return new CWidgetDataInterest();
		else if (widgetType == 13)
			return new CWidgetDataInterest();
		else if (widgetType == 31)
			return new CWidgetDataNews();
		else if (widgetType == 32)
			return new CWidgetDataNews();
		else if (widgetType == 41)
			return new CWidgetDataTotal();

		return null;
	}
}
