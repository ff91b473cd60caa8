/*
 * Manages the home-screen widgets of type 32, which show a list of news rows fetched from the
 * server. syncWidgetData matches the stored widget records against the launcher and rebuilds
 * InfoDataHash with one CWidgetDataNews per widget id. updateWidgetDataIfNeed fetches "WG13" data
 * over one shared connector for widgets that need it, then redraws them. Drawing goes through
 * widgetViewInvalidate: below Honeycomb it fills four fixed rows with left and right rolling
 * buttons, and from Honeycomb on it binds a remote list adapter whose rows are built by
 * updateWidgetDataRow. Clicks are sent as broadcasts to CWidgetProviderForNewsFull through
 * PendingIntents carrying the widget id and type 32.
 */
package common.UI.Widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseArray;
import android.widget.RemoteViews;

import common.Data.Network.CPacketBody;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_WG13;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.CSocketInfo;
import common.Network.Connector.IClientConnector;
import common.UI.Component.News.CNewsUtil;
import common.UI.R;
import common.Util.CLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 뉴스(공지사항) 전체 위젯을 관리한다.
 */
public class CWidgetManagerForNewsFull extends CWidgetManagerAbstract
{
	private static final String TAG = CWidgetManagerForNewsFull.class.getSimpleName();

	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	private static CWidgetManagerForNewsFull _instance = null;
	
	public static CWidgetManagerForNewsFull getInstance(Context context)
	{
		// Only the context from the first call is used; later callers get the existing instance
		// whatever context they pass.
		if (_instance == null){
			_instance = new CWidgetManagerForNewsFull(context);
		}
		return _instance;
	}
	
	private CWidgetManagerForNewsFull(Context context)
	{
		super();
		initInstance(context);
	}
	
	/**
	 * Rows per page in the legacy layout, and the step of one rolling move; it also matches the
	 * four row slots (row1 to row4) the legacy layout is addressed by.
	 */
	private static final int WIDGET_ROLLING_TICK = 4; 
	
	@Override
	protected void initInstance(Context context)
	{
		super.initInstance(context);

		// Loads the stored records for widget type 32 so InfoDataHash can be filled from them.
		loadWidgetInfoByWidgetType(32);
	}
	
	/**
	 * DB 정보를 갱신한다.
	 */
	@Override
	public void syncWidgetData(final int[] appWidgetIds){
		// run does the reconciliation work and view reacts to its result; the redraw happens only
		// in view.
		CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {

			@Override
			public Object run() throws Exception {
				try {
					// Used as a set of the ids passed in, so each stored widget can be checked
					// against them by key.
					SparseArray<Integer> sparceList = new SparseArray<Integer>();
					for(int id : appWidgetIds){
						sparceList.put(id, id);
					}
					//전체 위젯 조회. 런처에서 직접 
					AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mContext);
					
					//내 위젯 체크
					List<CWidgetInfo> loadInfo = getWidgetInfoByWidgetType(32);
					if(loadInfo != null){
						List<Integer> deleteAppWidgetIds = new ArrayList<Integer>();
						// Walks backwards so that loadInfo.remove(i) does not shift entries not
						// yet visited.
						for (int i = loadInfo.size() - 1; i >= 0; i--) {
							CWidgetInfo widgetInfo = loadInfo.get(i);
							if(appWidgetManager.getAppWidgetInfo(widgetInfo.widgetId) == null){
								// A stored record is dropped only when the launcher no longer
								// knows its id and the id is also not among the ids passed in;
								// e.g. stored {5, 7}, launcher knows only 5, passed {7}: nothing
								// is removed.
								if(sparceList.get(widgetInfo.widgetId) == null){
									//APP 위젯 삭제.
									loadInfo.remove(i);
									deleteAppWidgetIds.add(widgetInfo.widgetId);
								}
							}
						}
						if(!deleteAppWidgetIds.isEmpty()){
							//없는 위젯 삭제.
							int [] items = new int[deleteAppWidgetIds.size()];
							for(int i =0 ; i < deleteAppWidgetIds.size(); i ++){
								items[i] = deleteAppWidgetIds.get(i);
							}
							// Removes the stale records in one call, after converting the id list
							// to an int array.
							removeWidgets(items);
						}						
						
						// The hash is rebuilt when records were removed or its size no longer
						// matches the stored list; otherwise existing entries and their loaded
						// data are kept.
						if(!deleteAppWidgetIds.isEmpty() || InfoDataHash.size() != loadInfo.size()){
							//기존 정보 해시에서 삭제 후 DB 동기화.
							InfoDataHash.clear();
							for(CWidgetInfo info : loadInfo){
								// Several records with the same widget id are merged into one
								// CWidgetDataNews through addWidgetInfo.
								if(!InfoDataHash.containsKey(info.widgetId)){
									InfoDataHash.put(info.widgetId, new CWidgetDataNews());
								}
								
								InfoDataHash.get(info.widgetId).addWidgetInfo(info);
							}
						}
					}
				} catch (Exception e) {
					// The exception leaves run, so CConnAsyncTask handles the failure instead of
					// view redrawing.
					throw e;
				}
				
				return null;
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				super.view(result);
				// Widgets are redrawn only when the background step reported result 0.
				if(result.result == 0){
					//전체 위젯 조회. 런처에서 직접 
					AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mContext);
					
					updateActiveAppWidget(appWidgetManager);
				}
			}
		};
		
		new CConnAsyncTask().execute(listener);
	}
	
	/**
	 * 롤링 위치를 이동하고 위젯을 다시 그린다.
	 */
	public void rollingWidgetData(AppWidgetManager appWidgetManager, int appWidgetId, boolean isLeft){
		CWidgetDataAbstract widgetData = InfoDataHash.get(appWidgetId);
		if(widgetData instanceof CWidgetDataNews){
			CWidgetDataNews newsData = (CWidgetDataNews) widgetData;
			if(newsData.recvTr != null){
				if(isLeft){
					// Moving left needs a positive offset; with a tick of 4 the offset stays a
					// multiple of 4 and never drops below 0.
					if(newsData.rollingOffset > 0){
						newsData.rollingOffset-= WIDGET_ROLLING_TICK;
					}
				} else{
					// Moving right only when another page starts inside the list; with listCnt 10
					// the offset goes 0, 4, 8 and stops at 8 because 8 + 4 is not below 10.
					if(newsData.rollingOffset + WIDGET_ROLLING_TICK < newsData.recvTr.listCnt){
						newsData.rollingOffset += WIDGET_ROLLING_TICK;
					}
				}
				
				// widgetViewInvalidate returns the offset it is given, so this stores back the
				// value from getRollingOffset; the legacy rows themselves are drawn from
				// newsData.rollingOffset.
				setRollingOffset(appWidgetId, widgetViewInvalidate(appWidgetManager, appWidgetId, newsData, getRollingOffset(appWidgetId)));
			}
			
		}
	}
	
	
	/**
	 * 위젯 데이터가 주기 및 위젯 클릭에 의해서 갱신되어야 하는지 여부를 파악한다.
	 * 갱신되어야 한다면 업데이트를 한다.
	 * 
	 */
	@Override
	public void updateWidgetDataIfNeed(final AppWidgetManager appWidgetManager, final int[] appWidgetIds, final boolean isUpdate){
		// Nothing is fetched or drawn while the widget is not in use.
		if(!isUsedWidget() ){
			return ;
		}
		
		if(appWidgetIds == null || appWidgetIds.length == 0){
			return ;
		}
		
		CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {

			@Override
			public Object run() throws Exception {
				// One connector serves all widgets in this call; it is created for the first
				// widget that needs data and closed once in the finally block.
				IClientConnector connector = null;
				try {
					//초기 데이터 조회
					for (int appWidgetId : appWidgetIds) {
						// Assumes every hash value is a CWidgetDataNews, which is what
						// syncWidgetData puts in it.
						CWidgetDataNews widgetData = (CWidgetDataNews) InfoDataHash.get(appWidgetId);
						if(widgetData == null){
							if(CLog.mUseLogSetting){
								CLog.d(TAG, "updateWidgetDataIfNeed() : not exist at db - appWidgetId=" + appWidgetId);
							}
						} else if(widgetData.isUpdate() || isUpdate){
							if(CLog.mUseLogSetting){
								CLog.d(TAG, "updateWidgetDataIfNeed() : update - appWidgetId=" + appWidgetId);
							}
							
							try{
								CPacketData recvPack = null;
								String[]   senList = {"01"} ;
								
								if(connector == null){
									CNetworkManager manager = CNetworkManager.getInstance();
									CSocketInfo info = manager.getDefaultSocketInfo();
									if(info != null){
										// Keeps the default server address and port but builds a
										// new socket info with 1010 as its third argument; without
										// a default, the manager's plain connector is used.
										info = new CSocketInfo(info.getServerAddress(), info.getServerPort(), 1010);
										connector = manager.getConnector(info);
									} else{
										connector = manager.getConnector();
									}
								}
								
								//요청
								connector.open();
								recvPack = connector.sendRecvMsg("WG13", senList);
								
								//데이터 취득
								widgetData.setWidgetData(new CPacketBody[]{recvPack.getPacketBody()});
							} catch(Exception e){
								if(CLog.mUseLogSetting){
									CLog.e(TAG, "updateWidgetDataIfNeed() : load failed" , e) ;
								}
								widgetData.setWidgetData();
							}
							
							//최초 로딩.
							setRollingOffset(appWidgetId, 0);
						}
					}
				} catch (Exception e) {
					throw e;
				} finally{
					if(connector != null){
						connector.close();
					}
				}
				
				return null;
			}
			
			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				super.view(result);
				if(result.result == 0){
					// Each widget is bound in its own try block, so one failing bind does not stop
					// the others; widgets with no rows are not redrawn.
					for (int appWidgetId : appWidgetIds) {
						try {
							CWidgetDataAbstract widgetData = InfoDataHash.get(appWidgetId);
							if(widgetData instanceof CWidgetDataNews){
								CWidgetDataNews newsData = (CWidgetDataNews) widgetData;
								if(newsData.recvTr != null && newsData.recvTr.listCnt > 0){
									int offset = getRollingOffset(appWidgetId);
									
									if(CLog.mUseLogSetting){
										CLog.d(TAG, "updateWidgetDataIfNeed():appWidgetId=" + appWidgetId + ", offset=" + offset + ", data size=" + newsData.recvTr.listCnt);
									}
									setRollingOffset(appWidgetId, widgetViewInvalidate(appWidgetManager, appWidgetId, newsData, offset));
								}
							}
						} catch (Exception e) {
							CLog.e(TAG, "updateWidgetDataIfNeed() : view bind - appWidgetId=" + appWidgetId , e);
						}
					}
				}
			}
		};
		
		new CConnAsyncTask().execute(listener);
	}
	
	private int widgetViewInvalidate(AppWidgetManager appWidgetManager, int appWidgetId, CWidgetDataNews newsData, int offset){
		// Android versions before Honeycomb get the legacy layout with fixed rows, since they
		// cannot use a remote list adapter.
		int resId = R.layout.ui_widget_form_news_full;

		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) { 
			resId = R.layout.ui_widget_form_news_full_legacy; 
		}

		RemoteViews redrawWorldPanel = new RemoteViews(mContext.getPackageName(), resId);
		
		CTR_WG13 wg13Data = newsData.recvTr;
		
		//요청 레이아웃을 그린다.
		if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB){
			//legacy 버전으로 뷰를 생성한다. 
			if(wg13Data != null){
				// Legacy rows are filled only when data exists; the recent layout always binds its
				// adapter, which supplies rows itself.
				widgetViewInvalidateForLegacy(redrawWorldPanel, appWidgetId, newsData);
			}
		} else{
			widgetViewInvalidateForRecent(redrawWorldPanel, appWidgetId);
		}
		
		if(wg13Data != null && wg13Data.listCnt > 0){
			// The header date comes from the response and is set only when there is at least one
			// row.
			redrawWorldPanel.setTextViewText(R.id.date_textview, wg13Data.nowTime);
		}
		
		//항상 존재하는 액션
		redrawWorldPanel.setOnClickPendingIntent(R.id.all_refresh_btn, setPendingIntentDataForBroadcastRefresh(appWidgetId, true));
		
		// Pushes the whole view tree; without the next call, a list view on Honeycomb and later
		// would keep showing its old rows.
		appWidgetManager.updateAppWidget(appWidgetId, redrawWorldPanel);
		
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB){
			appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.list_view);
		}
		
		// The offset is returned unchanged.
		return offset;
	}
	
	private void widgetViewInvalidateForLegacy(RemoteViews redrawWorldPanel, int appWidgetId, CWidgetDataNews newsData){
		int dataCnt = 0;
		CTR_WG13 wg13Data = newsData.recvTr;

		// Covers one page; index % 4 + 1 maps it to slot 1 to 4. With offset 4 and listCnt 6,
		// indices 4 and 5 fill slots 1 and 2, and 6 and 7 are skipped.
		for(int index = newsData.rollingOffset; index < newsData.rollingOffset + WIDGET_ROLLING_TICK ;index ++){
			if(index < wg13Data.listCnt){
				dataCnt = (index%WIDGET_ROLLING_TICK) + 1;
				CTR_WG13.RowData rowData = wg13Data.rowList.get(index);
				
				//상세 기능 클릭작업.
				redrawWorldPanel.setOnClickPendingIntent(mContext.getResources().getIdentifier("row" + dataCnt + "_layout", "id", mContext.getPackageName())
						, setPendingIntentDataForNews(rowData.newsId));
				
				redrawWorldPanel.setTextViewText(mContext.getResources().getIdentifier("row" + dataCnt + "_txt1", "id", mContext.getPackageName())
						, rowData.newsTitle);
				redrawWorldPanel.setTextViewText(mContext.getResources().getIdentifier("row" + dataCnt + "_txt2", "id", mContext.getPackageName())
						, CNewsUtil.convertDateString(rowData.newsDate));
			}
		}
		
		// Blanks the slots after the last filled one; in the example above slots 3 and 4 are
		// cleared, and with no rows all four are. Only the texts are cleared, not click intents.
		while(dataCnt < WIDGET_ROLLING_TICK){
			dataCnt ++;
			redrawWorldPanel.setTextViewText(mContext.getResources().getIdentifier("row" + dataCnt + "_txt1", "id", mContext.getPackageName())
					, "");
			redrawWorldPanel.setTextViewText(mContext.getResources().getIdentifier("row" + dataCnt + "_txt2", "id", mContext.getPackageName())
					, "");
		}
		
		//롤 버튼 동작
		if(newsData.rollingOffset > 0){
			//왼쪽 
			redrawWorldPanel.setBoolean(R.id.left_btn, "setEnabled", true);
			// The left button gets a click action only when enabled, i.e. when not on the first
			// page.
			redrawWorldPanel.setOnClickPendingIntent(R.id.left_btn, setPendingIntentDataForBroadcastRolling(appWidgetId, true));
		} else{
			redrawWorldPanel.setBoolean(R.id.left_btn, "setEnabled", false);
		}
		// Uses the same condition as the right move in rollingWidgetData, so the button is enabled
		// exactly when a move would succeed.
		if(newsData.rollingOffset + WIDGET_ROLLING_TICK < wg13Data.listCnt){
			//오른쪽
			redrawWorldPanel.setBoolean(R.id.right_btn, "setEnabled", true);
			redrawWorldPanel.setOnClickPendingIntent(R.id.right_btn, setPendingIntentDataForBroadcastRolling(appWidgetId, false));
		} else{
			redrawWorldPanel.setBoolean(R.id.right_btn, "setEnabled", false);
		}
	}
	
	private void widgetViewInvalidateForRecent(RemoteViews redrawWorldPanel, int appWidgetId){
		//위젯별로 Intent 를 구분하기 위해 data 를 설정한다.
		Intent intent = new Intent(mContext, CWidgetRemoteViewsService.class);
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// Putting the intent's own URI into its data makes intents for different widget ids
		// compare as different, so each widget gets its own adapter.
		intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME) ));
		intent.putExtra("_intent_widget_type", 32);
		redrawWorldPanel.setRemoteAdapter(R.id.list_view, intent);
		
		//리스트 항목 클릭 템플릿
		redrawWorldPanel.setPendingIntentTemplate(R.id.list_view, setPendingIntentDataForList(appWidgetId));
	}
	
	/**
	 * 리스트의 한 행 뷰를 생성한다.
	 */
	public RemoteViews updateWidgetDataRow(int appWidgetId, int position, CTR_WG13 data, int resId){
		CLog.i(TAG, "updateWidgetDataRow()" + "widgetId=" + appWidgetId + ", position=" + position);
		
		CTR_WG13.RowData dataCnt = null;
		// With no data a blank row view is returned; otherwise position must be a valid index of
		// rowList.
		if (data == null || data.listCnt == 0 ) {
			//데이터가 0건일 경우는 동작을 하면 안됨.
		} else {
			dataCnt = data.rowList.get(position);
		}
		
		RemoteViews rowView = new RemoteViews(mContext.getPackageName(), resId);
		
		if(dataCnt != null){
			Intent intentData = getIntentDataNews(dataCnt.newsId);
			if(intentData != null){
				rowView.setOnClickFillInIntent(R.id.row_layout, intentData);
			} 
			
			rowView.setTextViewText(R.id.row_txt1, dataCnt.newsTitle);
			rowView.setTextViewText(R.id.row_txt2, CNewsUtil.convertDateString(dataCnt.newsDate));
		}
		
		return rowView;
	}
	
	private Intent getIntentDataNews(String data) {
		Intent intent = new Intent();
		// Carries only the news id; action, target and widget type come from the list template.
		intent.putExtra("_intent_call_id", data);
		
		return intent;
	}
	
	/**
	 * 리스트 공통 클릭 액션
	 */
	private PendingIntent setPendingIntentDataForList(int appWidgetId){
		Intent activityIntent = new Intent(mContext, CWidgetProviderForNewsFull.class);
		activityIntent.setAction(CWidgetProviderAbstract.getActionCallNewsDetail(mContext));
		// The URI is taken before the type extra is added, so it holds only the target and action.
		activityIntent.setData(Uri.parse(activityIntent.toUri(Intent.URI_INTENT_SCHEME) ));
		activityIntent.putExtra("_intent_widget_type", 32);
		
		// The request code is the current time modulo 8640000L; FLAG_UPDATE_CURRENT replaces the
		// extras of a matching existing PendingIntent.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, (int)(System.currentTimeMillis() % 8640000L), activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		return pendingIntent;
	}
	
	private PendingIntent setPendingIntentDataForBroadcastRefresh(int appWidgetId, boolean isForce){
		Intent activityIntent = new Intent(mContext, CWidgetProviderForNewsFull.class);
		activityIntent.setAction(CWidgetProviderAbstract.getActionRefreshWidget(mContext));
		activityIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		activityIntent.putExtra("_intent_widget_type", 32);
		activityIntent.putExtra("_intent_widget_is_force", isForce);
		// The URI is taken after all extras are set, so each widget id and force value gives a
		// distinct intent and a distinct PendingIntent.
		activityIntent.setData(Uri.parse(activityIntent.toUri(Intent.URI_INTENT_SCHEME) ));
		
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, (int)(System.currentTimeMillis() % 8640000L), activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		return pendingIntent;
	}
	
	private PendingIntent setPendingIntentDataForBroadcastRolling(int appWidgetId, boolean isLeft){
		Intent activityIntent = new Intent(mContext, CWidgetProviderForNewsFull.class);
		activityIntent.setAction(CWidgetProviderAbstract.getActionRollingWidget(mContext));
		activityIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		activityIntent.putExtra("_intent_widget_type", 32);
		
		activityIntent.putExtra("_intent_widget_is_left", isLeft);
		// Including the direction extra in the URI keeps the left and right button intents apart,
		// so neither overwrites the other.
		activityIntent.setData(Uri.parse(activityIntent.toUri(Intent.URI_INTENT_SCHEME) ));
		
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, (int)(System.currentTimeMillis() % 8640000L), activityIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		return pendingIntent;
	}
}
