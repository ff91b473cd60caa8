/*
 * Describes one item on a widget: its code, name, owning widget id and widget type. It also maps
 * type codes to display labels.
 */
package common.UI.Widget;

import common.Data.CBaseData;

public class CWidgetInfo extends CBaseData {
	/**
	 * Type codes are grouped by tens: 1x for interest, 2x for index, 3x for news and 41 for the
	 * combined widget. The last digit separates the variants within a group.
	 */
	public static final int WIDGET_TYPE_UNDEFINED = 0;
	public static final int WIDGET_TYPE_INTEREST = 11;
	public static final int WIDGET_TYPE_INTEREST_THUMB = 12;
	public static final int WIDGET_TYPE_INTEREST_FULL = 13;
	public static final int WIDGET_TYPE_INDEX = 21;
	public static final int WIDGET_TYPE_INDEX_THUMB = 22;
	public static final int WIDGET_TYPE_INDEX_FULL = 23;
	public static final int WIDGET_TYPE_NEWS = 31;
	public static final int WIDGET_TYPE_NEWS_FULL = 32;
	public static final int WIDGET_TYPE_TOTAL = 41;
	
	public String code;
	public String name;
	public int widgetId;
	public int widgetType;
	
	public CWidgetInfo() {
		// default
	}
	
	public CWidgetInfo(String code, String name, int widgetId, int widgetType) {
		this.code = code;
		this.name = name;
		this.widgetId = widgetId;
		this.widgetType = widgetType;
	}
	
	public static String getTypeString(int widgetType) {
		String returnValue = null;
		
		// Every variant of a group maps to the same label. Any other code, including
		// WIDGET_TYPE_UNDEFINED, yields "unknown", so the result is never null.
		switch (widgetType) {
		case WIDGET_TYPE_INDEX:
		case WIDGET_TYPE_INDEX_THUMB:
		case WIDGET_TYPE_INDEX_FULL:
			returnValue = "지수";
			break;
		case WIDGET_TYPE_INTEREST:
		case WIDGET_TYPE_INTEREST_THUMB:
		case WIDGET_TYPE_INTEREST_FULL:
			returnValue = "종목";
			break;
		case WIDGET_TYPE_NEWS:
		case WIDGET_TYPE_NEWS_FULL:
			returnValue = "뉴스";
			break;
		case WIDGET_TYPE_TOTAL:
			returnValue = "종합";
			break;
		default:
			returnValue = "unknown";
		break;
		}
		
		return returnValue;
	}
	
	
}
