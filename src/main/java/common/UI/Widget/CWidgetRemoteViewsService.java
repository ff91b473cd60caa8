/*
 * Supplies the rows of list-style app widgets. Each bind intent yields a factory that remembers
 * the widget id and the widget type extra and picks the matching manager singleton. The factory
 * reads that manager's InfoDataHash entry on every call, so both the row count and the row views
 * come from the stored data and the factory keeps no rows of its own.
 */
package common.UI.Widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import common.UI.R;

/**
 * 목록형 위젯(관심종목/지수 전체 13/23, 뉴스 전체 32, 종합 41)의 행을 위젯 매니저의 updateWidgetDataRow 로 만든다.
 */
public class CWidgetRemoteViewsService extends RemoteViewsService {

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		// A missing widget id becomes INVALID_APPWIDGET_ID and a missing type becomes 0, which
		// falls through to the sise-full manager in getManager.
		return new CWidgetRowFactory(getApplicationContext(), intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID),
				intent.getIntExtra("_intent_widget_type", 0));
	}

	private static class CWidgetRowFactory implements RemoteViewsFactory {
		private final Context mContext;
		private final int mAppWidgetId;
		private final int mWidgetType;

		CWidgetRowFactory(Context context, int appWidgetId, int widgetType) {
			mContext = context;
			mAppWidgetId = appWidgetId;
			mWidgetType = widgetType;
		}

		/**
		 * Only the news-full and total types have their own managers. Every other type value,
		 * including 0, uses CWidgetManagerForSiseFull.
		 */
		private CWidgetManagerAbstract getManager() {
			if (mWidgetType == CWidgetInfo.WIDGET_TYPE_NEWS_FULL) return CWidgetManagerForNewsFull.getInstance(mContext);
			if (mWidgetType == CWidgetInfo.WIDGET_TYPE_TOTAL) return CWidgetManagerForTotal.getInstance(mContext);
			return CWidgetManagerForSiseFull.getInstance(mContext);
		}

		@Override
		public int getCount() {
			CWidgetDataAbstract data = getManager().InfoDataHash.get(mAppWidgetId);
			// For the total widget the list length is the interest row count, not getDataSize. A
			// missing reply or a missing row list gives 0 rows.
			if (data instanceof CWidgetDataTotal) {
				// 종합 위젯의 목록은 관심종목 행
				CWidgetDataTotal total = (CWidgetDataTotal) data;
				return total.recvTr == null || total.recvTr.interestRowList == null ? 0 : total.recvTr.interestRowList.size();
			}
			// No stored data for this widget id means an empty list.
			return data == null ? 0 : data.getDataSize();
		}

		@Override
		public RemoteViews getViewAt(int position) {
			CWidgetDataAbstract data = getManager().InfoDataHash.get(mAppWidgetId);
			// The row builder is chosen by the runtime class of the stored data, not by
			// mWidgetType. News data gets the news row layout and total data passes its recvTr.
			// Anything else, null included, goes to the sise-full builder with the sise row
			// layout.
			if (data instanceof CWidgetDataNews) {
				return CWidgetManagerForNewsFull.getInstance(mContext).updateWidgetDataRow(mAppWidgetId, position, ((CWidgetDataNews) data).recvTr, R.layout.ui_widget_row_news);
			} else if (data instanceof CWidgetDataTotal) {
				return CWidgetManagerForTotal.getInstance(mContext).updateWidgetDataRow(mAppWidgetId, position, ((CWidgetDataTotal) data).recvTr, R.layout.ui_widget_row_sise);
			}
			return CWidgetManagerForSiseFull.getInstance(mContext).updateWidgetDataRow(mAppWidgetId, position, data, R.layout.ui_widget_row_sise);
		}

		@Override
		public void onCreate() {
		}

		/**
		 * Nothing is reloaded here because getCount and getViewAt read the manager's map directly
		 * each time.
		 */
		@Override
		public void onDataSetChanged() {
		}

		@Override
		public void onDestroy() {
		}

		@Override
		public RemoteViews getLoadingView() {
			// Returning null lets the host show its default loading view.
			return null;
		}

		@Override
		public int getViewTypeCount() {
			return 1;
		}

		@Override
		public long getItemId(int position) {
			// Positions double as ids, which is why hasStableIds reports false.
			return position;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}
	}
}
