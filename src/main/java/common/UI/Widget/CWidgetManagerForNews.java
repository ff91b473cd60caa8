/*
 * Keeps the home-screen widgets of widget type 31 supplied with news headlines, through a single
 * shared instance. syncWidgetData drops stored widget records that the AppWidgetManager no longer
 * knows, rebuilds InfoDataHash and then redraws the widgets. updateWidgetDataIfNeed runs a
 * background task that fetches "WG13" data for each listed widget over one shared connection. On
 * success it draws up to three headlines per widget, starting at a per-widget rolling offset. Both
 * methods read and write InfoDataHash, keyed by widget id, and the rolling offsets.
 */
package common.UI.Widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.res.Resources;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.RemoteViews;

import common.Data.Network.CPacketBody;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_WG13;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.CSocketInfo;
import common.Network.Connector.IClientConnector;
import common.UI.R;
import common.Util.CLog;

import java.util.ArrayList;
import java.util.List;

public class CWidgetManagerForNews extends CWidgetManagerAbstract {
	private static final String TAG = "CWidgetManagerForNews";

	private static CWidgetManagerForNews _instance = null;

	public static CWidgetManagerForNews getInstance(Context pContext) {
		// The instance is created on the first call only; the Context passed in any later call is
		// ignored.
		if (_instance == null) _instance = new CWidgetManagerForNews(pContext);

		return _instance;
	}

	private CWidgetManagerForNews (Context pContext) {
		initInstance(pContext);
	}

	@Override
	protected void initInstance(Context pContext) {
		super.initInstance(pContext);
		// Loads the stored records for widget type 31, the same type that syncWidgetData queries.
		this.loadWidgetInfoByWidgetType(31);
	}

	@Override
	public void syncWidgetData(int[] pAppWidgetIds) {
		final int[] appWidgetIds = pAppWidgetIds;

		CConnAsyncTask.CConnectorListener uiCallback = new CConnAsyncTask.CConnectorListener() {
			@Override public void view(CConnAsyncTask.CQueryResult pQueryResult) {
				super.view(pQueryResult);
				if (pQueryResult.result == 0) {
					// bind view
					AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mContext);
					updateActiveAppWidget(appWidgetManager);		// for update work
				}
			}

			@Override public Object run() throws Exception {
				try {
					SparseArray<Integer> tmpMap = new SparseArray<Integer>();

					// Ids passed by the caller go into this lookup, so they are kept even when the
					// AppWidgetManager reports no info for them.
					for(int i : appWidgetIds) tmpMap.put(i, i);

					AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mContext);
					List<CWidgetInfo> tmpInfos = getWidgetInfoByWidgetType(31);

					if (tmpInfos != null) {
						List<Integer> tmpAppWidgetIds = new ArrayList<Integer>();

						// drop widgets that no longer exist and were not passed in
						for(int i=tmpInfos.size()-1; i>=0; i--) {
							// Walking from the end lets remove(i) run without shifting the entries
							// that are still to be visited.
							CWidgetInfo tmpInfo = tmpInfos.get(i);
							if (appWidgetManager.getAppWidgetInfo(tmpInfo.widgetId) == null) {
								if (tmpMap.get(tmpInfo.widgetId) == null) {
									tmpInfos.remove(i);
									tmpAppWidgetIds.add(tmpInfo.widgetId);
								}
							}
						}

						if (!tmpAppWidgetIds.isEmpty()) {
							int[] deletedWidgetIds = new int[tmpAppWidgetIds.size()];
							for (int i=0; i<tmpAppWidgetIds.size(); i++)
								deletedWidgetIds[i] = tmpAppWidgetIds.get(i);
							removeWidgets(deletedWidgetIds);
						}

						// The map is rebuilt when a widget was dropped or the counts differ; for
						// example, 3 stored records against 2 map entries forces a rebuild.
						if (!tmpAppWidgetIds.isEmpty() || (InfoDataHash.size() != tmpInfos.size())) {
							InfoDataHash.clear();

							for(CWidgetInfo tmpInfo : tmpInfos) {
								// Records sharing a widgetId are merged into one CWidgetDataNews
								// through addWidgetInfo.
								if (InfoDataHash.containsKey(tmpInfo.widgetId) == false) {
									InfoDataHash.put(tmpInfo.widgetId, new CWidgetDataNews());
								}

								CWidgetDataNews tmpData = (CWidgetDataNews)InfoDataHash.get(tmpInfo.widgetId);
								tmpData.addWidgetInfo(tmpInfo);
							}
						}
					}
				} catch (Exception ex) {
					/*Exception is up */
					throw ex;
				}
				return null;
			}
		};

		CConnAsyncTask task = new CConnAsyncTask();
		task.execute(uiCallback);
	}

	@Override
	public void updateWidgetDataIfNeed(final AppWidgetManager pAppWidgetManager, final int[] pAppWidgetIds, final boolean pIsUpdate) {
		if (!isUsedWidget()) return;

		// A null or empty id array returns before any background task is started.
		if(pAppWidgetIds == null || pAppWidgetIds.length == 0) return;

		CConnAsyncTask.CConnectorListener uiCallback = new CConnAsyncTask.CConnectorListener() {
			@Override public void view(CConnAsyncTask.CQueryResult pQueryResult) {
				super.view(pQueryResult);
				if (pQueryResult.result == 0) {
					// bind view
					for(int appWidgetId : pAppWidgetIds) {
						try {
							CWidgetDataAbstract tmpDataBase = (CWidgetDataAbstract)InfoDataHash.get(appWidgetId);
							
							// The instanceof check guards the cast. A widget with no data or zero
							// rows keeps the view it already shows.
							if (tmpDataBase != null && (tmpDataBase instanceof CWidgetDataNews) == true) {
								CWidgetDataNews tmpData = (CWidgetDataNews)tmpDataBase;
								
								if (tmpData.recvTr != null && tmpData.recvTr.listCnt > 0) {
									int showRollingOffset = getRollingOffset(appWidgetId);
									
									if (CLog.mUseLogSetting) CLog.d(TAG, "updateWidgetDataIfNeed():appWidgetId="+appWidgetId+", offset="+showRollingOffset+", data size="+tmpData.recvTr.listCnt);
									
									int nextOffset = widgetViewInvalidateNews(pAppWidgetManager, appWidgetId, tmpData.recvTr, showRollingOffset);
									
									// The returned offset is stored, so the next redraw continues
									// from the next headline.
									setRollingOffset(appWidgetId, nextOffset);
								}
							}
						} catch(Exception ex) {
							CLog.e(TAG, "updateWidgetDataIfNeed() : view bind - appWidgetId="+appWidgetId, ex);
						}
					}
				}
			}

			@Override public Object run() throws Exception {
				IClientConnector conn = null;
				try {
					for(int appWidgetId : pAppWidgetIds) {
						CWidgetDataNews widgetData = (CWidgetDataNews)InfoDataHash.get(appWidgetId);

						if (widgetData == null) {
							if (CLog.mUseLogSetting) CLog.d(TAG, "updateWidgetDataIfNeed() : not exist at db - appWidgetId="+appWidgetId);
							continue;
						}

						// A widget whose data reports no need to update is skipped, unless the
						// caller forces an update with pIsUpdate.
						if (widgetData.isUpdate() == false && pIsUpdate == false) continue;
						
						if (CLog.mUseLogSetting) CLog.d(TAG, "updateWidgetDataIfNeed() : update - appWidgetId="+appWidgetId);

						String[] packet = new String[1];
						packet[0] = "01";

						try {
							// One connector is created lazily for the whole loop and closed only
							// once, in the finally block.
							if (conn == null) {
								CNetworkManager networkManager = CNetworkManager.getInstance();
								CSocketInfo sockInfo = networkManager.getDefaultSocketInfo();
								if (sockInfo == null) {
									conn = networkManager.getConnector();
								} else {
									// Keeps the host and port of the default socket but passes
									// 1010 as the third argument.
									sockInfo = new CSocketInfo(sockInfo.getServerAddress(), sockInfo.getServerPort(), 1010);
									conn = networkManager.getConnector(sockInfo);
								}
							}

							conn.open();
							CPacketData tmpRecvTr = conn.sendRecvMsg("WG13", packet);
							widgetData.setWidgetData(new CPacketBody[] {(CPacketBody)tmpRecvTr.getPacketBody()});
						} catch (Exception ex) {
							if (CLog.mUseLogSetting) CLog.e(TAG, "updateWidgetDataIfNeed() : load fail", ex);
							// A failed fetch is logged and setWidgetData() is called without
							// arguments; the loop then goes on to the next widget.
							widgetData.setWidgetData();
						}
						
						// The offset is reset after every fetch attempt, whether it succeeded or
						// failed, so the next drawing starts at the first row.
						setRollingOffset(appWidgetId, 0);
					}
				} catch (Exception ex) {
					/*Exception is up */
					throw ex;
				} finally {
					if (conn != null) conn.close();
				}
				return null;
			}
		};

		CConnAsyncTask task = new CConnAsyncTask();
		task.execute(uiCallback);
	}





	/**
	 * Fills the rows row1_text to row3_text from the pRecvTr rows, starting at pOffset. Each row's
	 * click opens its news item. The method pushes the view to the widget and returns the offset
	 * to use on the next call.
	 */
	private int widgetViewInvalidateNews(AppWidgetManager pAppWidgetManager, int pAppWidgetId, CTR_WG13 pRecvTr, int pOffset) {

		String packageName = mContext.getPackageName();
		Resources resources = mContext.getResources();
		int listCnt = pRecvTr.listCnt;

		RemoteViews widgetView = new RemoteViews(mContext.getPackageName(), R.layout.ui_widget_form_news);
		
		int i = pOffset;
		int j = 0;
		
		for( ; i<listCnt && j<3 ; i++) {
			CTR_WG13.RowData data = pRecvTr.rowList.get(i);
			
			j++;
			// The row view ids are looked up by name at run time, so the layout must define
			// row1_text to row3_text.
			int resId = resources.getIdentifier("row"+j+"_text", "id", packageName);

			widgetView.setTextViewText(resId, 
					TextUtils.concat(Html.fromHtml("<font color=#4d361c>"+" - "+"</font>"), data.newsTitle));
			widgetView.setOnClickPendingIntent(resId, setPendingIntentDataForNews(data.newsId));
		}

		// clear the remaining rows
		for ( ; j < 3 ; ) {
			j++;
			int resId = resources.getIdentifier("row"+j+"_text", "id", packageName);

			widgetView.setTextViewText(resId, Html.fromHtml("<font color=#4d361c>"+" "+"</font>") );
		}
		
		// Wraps to the start once the last row has been shown. With listCnt 5 and offset 3, rows 3
		// and 4 are drawn, i becomes 5, and 5 > 4 gives 0. With offset 0, i becomes 3, and 3 > 4
		// is false, so 3 is returned.
		int next_offset = i > (--listCnt) ? 0 : i;
		

		pAppWidgetManager.updateAppWidget(pAppWidgetId, widgetView);
		
		return next_offset;
	}
}
