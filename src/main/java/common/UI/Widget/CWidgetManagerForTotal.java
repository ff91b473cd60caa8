/*
 * Keeps and draws app widgets of type 41 that show a news headline, two index blocks and a list of
 * stock rows, all taken from one WG15 reply per widget. syncWidgetData compares the stored widget
 * rows with the ids the system still knows, deletes stale ones and rebuilds InfoDataHash, which
 * maps each widget id to a CWidgetDataTotal. updateWidgetDataIfNeed fills those objects in a run()
 * executed through CConnAsyncTask, and its view() callback draws them when the result is 0.
 * Drawing goes through widgetViewInvalidate, which hands the stock rows to five fixed rows below
 * API 11 (paged by rollingWidgetData) or to a list adapter whose rows come from
 * updateWidgetDataRow. Each widget keeps two offsets: the news index read and written through
 * getRollingOffset/setRollingOffset, which moves one step per draw, and the stock page start in
 * the rollingOffset field.
 */
package common.UI.Widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.SparseArray;
import android.widget.RemoteViews;

import common.Data.Network.Res.CTR_WG15;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.CSocketInfo;
import common.Network.Connector.IClientConnector;
import common.UI.Component.CCandleView;
import common.UI.R;
import common.Util.CFormatUtil;
import common.Util.CLog;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.List;

//ui 위젯 > 전체 관리자. 
public class CWidgetManagerForTotal extends CWidgetManagerAbstract {
	private static final String TAG = CWidgetManagerForTotal.class.getSimpleName();
	
	//위젯 롤링 데이터 갯수. 
	private static final int WIDGET_ROLLING_TICK = 5;
	
	/**
	 * Single shared instance made by getInstance; only the Context from the first call reaches
	 * initInstance, and later calls ignore their argument.
	 */
	private static CWidgetManagerForTotal _instance;
	
	public static CWidgetManagerForTotal getInstance(Context context) {
		if(_instance == null) {
			_instance = new CWidgetManagerForTotal(context);
		}
		
		return _instance;
	}
	
	private CWidgetManagerForTotal(Context context) {
		super();
		
		initInstance(context);
	}
	
	@Override
	protected void initInstance(Context context) {
		super.initInstance(context);
		// Base setup runs first, then the stored rows for widget type 41 are loaded;
		// syncWidgetData reads the rows of this same type.
		loadWidgetInfoByWidgetType(41);
	}

	/**
	 * run() treats the given ids as live, walks the stored type-41 rows, drops those the
	 * AppWidgetManager no longer knows and that are not in appWidgetIds, deletes them through
	 * removeWidgets, and rebuilds InfoDataHash when rows were dropped or the map's entry count no
	 * longer matches; on result 0, view() redraws the active widgets.
	 */
	@Override
	public void syncWidgetData(final int[] appWidgetIds) {
		CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {
			@Override
			public Object run() throws Exception {
				try {
					// Used only as a set, so ids just passed in count as live even before
					// getAppWidgetInfo knows them; a duplicate id collapses to one key.
					SparseArray<Integer> checkedAppWidgetIds = new SparseArray<Integer>();
					for(int appWidgetId : appWidgetIds) {
						checkedAppWidgetIds.put(appWidgetId, appWidgetId);
					}
					
					AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mContext);
					
					List<CWidgetInfo> widgetInfoList = getWidgetInfoByWidgetType(41);
					if(widgetInfoList != null) {
						List<Integer> removeWidgetIds = new ArrayList<Integer>();
						
						int appWidgetId = 0;
						AppWidgetProviderInfo appWidgetProviderInfo = null;
						// Walking from the end keeps remove(i) from shifting rows not yet visited;
						// a forward loop would skip the row after each removal. A row goes only
						// when both checks fail: id 7 with no provider info and not in
						// appWidgetIds is removed, while an id in appWidgetIds stays.
						for(int i = widgetInfoList.size() - 1; i >= 0 ; i--) {
							CWidgetInfo widgetInfo = widgetInfoList.get(i);
							appWidgetId = widgetInfo.widgetId;
							appWidgetProviderInfo = appWidgetManager.getAppWidgetInfo(appWidgetId);
							
							//기존 설정된 appWidgetId가 아니면서 새로 할당된게 아니면. (다른 이유로 인해 삭제)
							if(appWidgetProviderInfo == null && checkedAppWidgetIds.get(appWidgetId) == null) {
								//현재 할당된 목록에서 삭제. 
								widgetInfoList.remove(i);
								
								//삭제 처리 위한 목록 추가.
								removeWidgetIds.add(appWidgetId);
							}
						}
						
						//info 삭제 (db)
						if(!removeWidgetIds.isEmpty()) {
							// removeWidgets takes an int array, so the boxed list is unboxed one
							// element at a time.
							int[] removeIdArray = new int[removeWidgetIds.size()];
							for(int i = 0; i < removeWidgetIds.size(); i++) {
								removeIdArray[i] = removeWidgetIds.get(i);
							}
							
							removeWidgets(removeIdArray);
						}
						
						//추가되었거나 삭제되었으면 새로 갱신. 
						SparseArray<Integer> distinctWidgetIds = new SparseArray<Integer>();
						// Counts distinct ids among the rows that remain; several rows with one
						// widget id count once.
						for(CWidgetInfo widgetInfo : widgetInfoList) {
							distinctWidgetIds.put(widgetInfo.widgetId, widgetInfo.widgetId);
						}
						// Example: rows for ids 4, 4 and 9 give two distinct ids, so with nothing
						// removed a map already holding two entries is kept as is, and one holding
						// three entries is rebuilt.
						if(!removeWidgetIds.isEmpty() || InfoDataHash.size() != distinctWidgetIds.size()) {
							//새로 로드한 위젯 정보로 갱신. 
							InfoDataHash.clear();
							
							// InfoDataHash gets one entry per widget id. Several info rows with
							// the same widget id are grouped into a single CWidgetDataTotal. The
							// size check above compares that entry count with the distinct id count.
							CWidgetDataTotal widgetData = null;
							// The map was just cleared, so each widget id gets a fresh
							// CWidgetDataTotal and its rows are added in list order.
							for(CWidgetInfo widgetInfo : widgetInfoList) {
								if(!InfoDataHash.containsKey(widgetInfo.widgetId)) {
									InfoDataHash.put(widgetInfo.widgetId, new CWidgetDataTotal());
								}
								
								//info 등록.
								widgetData = (CWidgetDataTotal)InfoDataHash.get(widgetInfo.widgetId);
								widgetData.addWidgetInfo(widgetInfo);
							}
						}
					}
				} catch(Exception e) {
					throw e;
				}
				
				return null;
			}
			
			@Override
			public void view(CConnAsyncTask.CQueryResult queryResult) {
				super.view(queryResult);
				
				// Only result 0 redraws; any other result goes no further than the base view().
				switch(queryResult.result) {
					case 0: {
						AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mContext);
						updateActiveAppWidget(appWidgetManager);
					} break;
				}
			}
		};
		
		new CConnAsyncTask().execute(listener);
	}

	/**
	 * Fetches and draws the given widgets. A widget is fetched only if it has an InfoDataHash
	 * entry, is a CWidgetDataTotal, and either its own isUpdate() or the isUpdate argument is
	 * true. run() sends one WG15 request per such widget over a shared connector; on result 0,
	 * view() draws each widget that has data and moves its news offset on.
	 */
	@Override
	public void updateWidgetDataIfNeed(final AppWidgetManager appWidgetManager, final int[] appWidgetIds, final boolean isUpdate) {
		// While isUsedWidget() is false nothing is fetched or drawn.
		if(!isUsedWidget()) {
			return;
		}
		
		CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {
			@Override
			public Object run() throws Exception {
				// WG15 접속관리자.
				IClientConnector connector = null;
				
				// Declared outside the loop so the inner catch can reset the widget whose request
				// failed.
				CWidgetDataTotal widgetDataTotal = null;
				try {
					CNetworkManager networkManager = null;
					CSocketInfo socketInfo = null;
					
					for(int appWidgetId : appWidgetIds) {
						//위젯 정보 데이터 정보 가져옴.
						CWidgetDataAbstract widgetData = InfoDataHash.get(appWidgetId);
						if(widgetData == null) {
							// 목록에 없음. 
							if(CLog.mUseLogSetting) {
								CLog.d(TAG, "updateWidgetDataIfNeed() : not exist at db - appWidgetId=" + appWidgetId);
							}
							
							continue;
						}
						
						// The isUpdate argument forces a fetch; without it only widgets whose data
						// reports isUpdate() are fetched.
						if(!widgetData.isUpdate() && !isUpdate) {
							continue;
						}
						
						if(CLog.mUseLogSetting) {
							CLog.d(TAG, "updateWidgetDataIfNeed() : update - appWidgetId=" + appWidgetId);
						}
						
						if(!(widgetData instanceof CWidgetDataTotal)) {
							CLog.d(TAG, "updateWidgetDataIfNeed() : type undeinfed - appWidgetId=" + appWidgetId);
							continue;
						}
						widgetDataTotal = (CWidgetDataTotal)widgetData;
						
						//접속이 없을 때 생성. 
						if(connector == null) {
							// 기본 소켓 정보로 접속 생성.
							networkManager = CNetworkManager.getInstance();
							// The connector is made once, for the first widget that needs data,
							// and reused for the rest. With a default socket info its address and
							// port are kept and 1030 is passed as the third CSocketInfo value;
							// without one, the plain getConnector() is used.
							socketInfo = networkManager.getDefaultSocketInfo();
							connector = socketInfo == null ? networkManager.getConnector() : networkManager.getConnector(new CSocketInfo(socketInfo.getServerAddress(), socketInfo.getServerPort(), 1030));
						}
						
						try {
							// open() runs before each widget's request, while close() runs once in
							// the finally block; if every widget is skipped, no connector is made
							// at all.
							connector.open();
							
							//저장된 종목 코드로 데이터 수신. 
							List<CWidgetInfo> widgetInfoList = widgetDataTotal.getDataList();
							if(widgetInfoList != null) {
								String[] dataFields = new String[] { "02", "101", "301" };
								String[] dataFields2 = new String[] { "01" };
								
								// Request layout: count, each stored code, the three fields, then
								// the one field. With 3 codes there are 1 + 3 + 3 + 1 = 8 slots:
								// [0] "03", [1..3] the codes, [4..6] "02", "101", "301", [7] "01".
								String[] dataValues = new String[1/* 갯수 */ + widgetInfoList.size()/* 관심종목 코드수 */ + dataFields.length/* 추가 요청 항목 */ + dataFields2.length/* 추가 요청 갯수 */];
								// The count is zero-padded to two digits: 3 gives "03", 12 gives
								// "12"; 100 or more widens to three digits.
								dataValues[0] = String.format("%02d", widgetInfoList.size());
								
								// Slot 0 holds the count, so values start at 1, and after the
								// three loops dataValueIndex equals the array length.
								int dataValueIndex = 1;
								//코드정보 전송. 
								for(CWidgetInfo widgetInfo : widgetInfoList) {
									dataValues[dataValueIndex++] = widgetInfo.code;
								}
								
								//"02", "101", "301" 추가 전송. 
								for(String dataValue : dataFields) {
									dataValues[dataValueIndex++] = dataValue;
								}
								
								for(String dataValue : dataFields2) {
									dataValues[dataValueIndex++] = dataValue;
								}
								
								// The reply's packet body goes to setWidgetData; the drawing code
								// later reads recvTr from this same object.
								widgetDataTotal.setWidgetData(connector.sendRecvMsg("WG15", dataValues).getPacketBody());
							}
						} catch(Exception e) {
							if(CLog.mUseLogSetting) {
								CLog.e(TAG, "updateWidgetDataIfNeed() - load fail", e);
							}
							// A failed request calls the no-argument setWidgetData and the loop
							// goes on, so one widget's failure does not stop the others.
							widgetDataTotal.setWidgetData();
						}
					}
				} catch(Exception e) {
					// Rethrown unchanged; the finally block still closes the connector.
					throw e;
				} finally {
					if(connector != null) {
						connector.close();
					}
				}
				
				return null;
			}
			
			@Override
			public void view(CConnAsyncTask.CQueryResult queryResult) {
				super.view(queryResult);
				
				switch(queryResult.result) {
					case 0: {
						CWidgetDataTotal widgetDataTotal = null;
						CWidgetDataAbstract widgetData = null;
						// Walks the requested ids again; ids with no map entry fail the instanceof
						// test and are not drawn.
						for(int appWidgetId : appWidgetIds) {
							try {
								widgetData = InfoDataHash.get(appWidgetId);
								
								//데이터 바인딩 전송. 
								if(widgetData instanceof CWidgetDataTotal && widgetData.getDataSize() > 0) {
									widgetDataTotal = (CWidgetDataTotal)widgetData;
									// 현재 롤링 offset 가져옴. 
									int currOffset = getRollingOffset(appWidgetId);
									
									if(CLog.mUseLogSetting) {
										CLog.d(TAG, "updateWidgetDataIfNeed():appWidgetId=" + appWidgetId + ", offset=" + currOffset + ", data size=" + widgetDataTotal.getDataSize());
									}
									
									// The stored news offset picks the headline shown now; the
									// returned value, one step on or wrapped to 0, is saved for
									// the next draw.
									int nextOffset = widgetViewInvalidate(appWidgetManager, appWidgetId, widgetDataTotal, currOffset);
									setRollingOffset(appWidgetId, nextOffset);
								}
							} catch(Exception e) {
								// Caught per widget, so one failing draw does not stop the rest.
								CLog.e(TAG, "updateWidgetDataIfNeed() : view bind", e);
							}
						}
					} break;
				}
			}
		};
		
		new CConnAsyncTask().execute(listener);
	}
	
	//관심종목 데이터 리스트 갱신. 
	public void rollingWidgetData(AppWidgetManager appWidgetManager, int appWidgetId, boolean isLeft) {
		// Pages the legacy five-row stock list by WIDGET_ROLLING_TICK and redraws. Left moves only
		// from a positive offset; right moves only while the next page start stays below
		// interestListCnt. With 12 rows the page starts are 0, 5 and 10; at 10, 10 + 5 < 12 is
		// false, so it stays. Without a stored reply nothing happens.
		CWidgetDataAbstract widgetData = InfoDataHash.get(appWidgetId);
		if(widgetData instanceof CWidgetDataTotal) {
			CWidgetDataTotal widgetDataTotal = (CWidgetDataTotal)widgetData;
			if(widgetDataTotal.recvTr != null) {
				/* 화살표에 의한 이동. */
				if(isLeft) {
					//현재 데이터 화면 표시값이 0 아닌, 앞으로 가능. 
					if(widgetDataTotal.rollingOffset > 0) {
						widgetDataTotal.rollingOffset -= WIDGET_ROLLING_TICK;
					}
				} else {
					//현재 데이터 화면 표시값 + tick 이 전체 데이터 갯수 아닌, 뒤로 이동 가능.
					if(widgetDataTotal.rollingOffset + WIDGET_ROLLING_TICK < widgetDataTotal.recvTr.interestListCnt) {
						widgetDataTotal.rollingOffset += WIDGET_ROLLING_TICK;
					}
				}
				
				//현재 롤링 offset 가져옴. 
				int currOffset = getRollingOffset(appWidgetId);
				// The redraw also uses and advances the news offset, so each arrow press moves the
				// headline one step as well.
				int nextOffset = widgetViewInvalidate(appWidgetManager, appWidgetId, widgetDataTotal, currOffset);
				setRollingOffset(appWidgetId, nextOffset);
			}
		}
	}
	
	//뷰 갱신. 
	private int widgetViewInvalidate(AppWidgetManager appWidgetManager, int appWidgetId, CWidgetDataTotal widgetDataTotal, int currOffset) {
		//remote UI 표시 인터페이스 생성. 
		int layoutId = Build.VERSION.SDK_INT < 11 ? R.layout.ui_widget_form_total_legacy : R.layout.ui_widget_form_total;
		// Draws one widget and returns the news offset for the next draw. The layout choice
		// matches the API branch below: the legacy layout is filled with fixed rows, the other
		// with a list adapter.
		RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), layoutId);
		
		// Stays 0 when there is no reply or no news, which makes the returned offset 0.
		int newsListCnt = 0;
		CTR_WG15 recvTr = widgetDataTotal.recvTr;
		
		//뉴스. 
		int nextNewsOffset = currOffset;
		if(recvTr != null && recvTr.newsListCnt > 0) {
			newsListCnt = recvTr.newsListCnt;
			// A stored offset at or past newsListCnt (the news list shrank) restarts at 0.
			if(nextNewsOffset >= newsListCnt) {
				nextNewsOffset = currOffset = 0;
			}
			CTR_WG15.NewsRowData newsRowData = recvTr.newsRowList.get(nextNewsOffset);
			
			// The headline's newsId goes into its click intent.
			remoteViews.setOnClickPendingIntent(R.id.news_title_textview, setPendingIntentDataForNews(newsRowData.newsId));
			
			remoteViews.setTextViewText(R.id.news_title_textview, newsRowData.newsTitle);
		}
		
		//지수. 
		if(recvTr != null && recvTr.indexListCnt > 0) {
			// The first index row always fills the left block; the right block is filled only when
			// a second row exists, otherwise it keeps the layout's own content.
			int indexListCnt = recvTr.indexListCnt;
			//click
			remoteViews.setOnClickPendingIntent(R.id.kospi_layout, setPendingIntentDataForIndex());
			// Both index blocks share one click target.
			remoteViews.setOnClickPendingIntent(R.id.kosdaq_layout, setPendingIntentDataForIndex());
			
			//0 == kospi, 1 == kosdaq;
			CTR_WG15.IndexRowData indexRowData = recvTr.indexRowList.get(0);
			
			remoteViews.setTextViewText(R.id.kospi_title_textview, indexRowData.name);
			remoteViews.setTextViewText(R.id.kospi_price_textview, CFormatUtil.getFloatNumFormat(indexRowData.currPrice));
			remoteViews.setTextViewText(R.id.kospi_change_textview, CFormatUtil.getFloatNumFormat(indexRowData.change));
			remoteViews.setTextViewText(R.id.kospi_changeRatio_textview, "(" + CFormatUtil.getFloatPerFormat(indexRowData.changeRatio) + ")");

			// Price, change and ratio share one color chosen from the change type.
			int currencyChangeColor = CFormatUtil.getWidgetChangeTypeColor(mContext, indexRowData.changeType);
			remoteViews.setTextColor(R.id.kospi_price_textview, currencyChangeColor);
			remoteViews.setTextColor(R.id.kospi_change_textview, currencyChangeColor);
			remoteViews.setTextColor(R.id.kospi_changeRatio_textview, currencyChangeColor);

			int changeResKey = CFormatUtil.getWidgetChangeTypeArrowRes(indexRowData.changeType);
			// An arrow resource id of 0 means none, so a blank bitmap replaces the image.
			if(changeResKey != 0) {
				remoteViews.setImageViewResource(R.id.kospi_change_img, changeResKey);
			} else {
				remoteViews.setImageViewBitmap(R.id.kospi_change_img, CFormatUtil.getBlankBitmap());
			}
			
			if(1 < indexListCnt) {
				indexRowData = recvTr.indexRowList.get(1);
				
				remoteViews.setTextViewText(R.id.kosdaq_title_textview, indexRowData.name);
				remoteViews.setTextViewText(R.id.kosdaq_price_textview, CFormatUtil.getFloatNumFormat(indexRowData.currPrice));
				remoteViews.setTextViewText(R.id.kosdaq_change_textview, CFormatUtil.getFloatNumFormat(indexRowData.change));
				remoteViews.setTextViewText(R.id.kosdaq_changeRatio_textview, "(" + CFormatUtil.getFloatPerFormat(indexRowData.changeRatio) + ")");

				currencyChangeColor = CFormatUtil.getWidgetChangeTypeColor(mContext, indexRowData.changeType);
				remoteViews.setTextColor(R.id.kosdaq_price_textview, currencyChangeColor);
				remoteViews.setTextColor(R.id.kosdaq_change_textview, currencyChangeColor);
				remoteViews.setTextColor(R.id.kosdaq_changeRatio_textview, currencyChangeColor);

				changeResKey = CFormatUtil.getWidgetChangeTypeArrowRes(indexRowData.changeType);
				if(changeResKey != 0) {
					remoteViews.setImageViewResource(R.id.kosdaq_change_img, changeResKey);
				} else {
					remoteViews.setImageViewBitmap(R.id.kosdaq_change_img, CFormatUtil.getBlankBitmap());
				}
			}
			
			// The reply's time text is set only when index data exists.
			remoteViews.setTextViewText(R.id.date_textview, recvTr.nowTime);
		}
		
		//android api 버전에 따라 분기 처리.
		if(Build.VERSION.SDK_INT < 11) {
			// Legacy rows read recvTr directly, so that path is skipped without a stored reply;
			// the list path needs no reply here.
			if(recvTr != null) {
				widgetViewInvalidateForLegacy(remoteViews, appWidgetId, widgetDataTotal);
			}
		} else {
			widgetViewInvalidateForRecent(remoteViews, appWidgetId);
		}
		
		//설정버튼
		remoteViews.setOnClickPendingIntent(R.id.edit_btn, setPendingIntentDataSetting(appWidgetId));
		
		//새로고침.
		remoteViews.setOnClickPendingIntent(R.id.all_refresh_btn, setPendingIntentDataForBroadcastRefresh(appWidgetId, true));
		
		//화면 갱신. 
		appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
		
		// The list reloads its rows only on draws whose news offset is 0: with 3 headlines that is
		// once every third draw, and with no news every draw, because the offset is then always 0.
		if(currOffset == 0 && Build.VERSION.SDK_INT >= 11) {
			appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.list_view);
		}
		
		//offset 값 변경.
		currOffset = currOffset+1 > newsListCnt-1 ? 0 : currOffset+1;
		
		// One past the shown headline, wrapping to 0 after the last: with 3 headlines 0 → 1 → 2 →
		// 0. When newsListCnt is 0, 0 + 1 > -1 holds, so 0 comes back.
		return currOffset;
	}
	
	/**
	 * Fills the fixed slots row1 to row5 from the current stock page and sets the arrows. View ids
	 * are looked up by name with getIdentifier, which yields 0 for a name the package lacks.
	 */
	private void widgetViewInvalidateForLegacy(RemoteViews remoteViews, int appWidgetId, CWidgetDataTotal widgetDataTotal) {
		CTR_WG15 recvTr = widgetDataTotal.recvTr;
		
		int interestListCnt = recvTr.interestListCnt;
		
		CTR_WG15.InterestRowData interestRowData = null;
		
		int currOffset = widgetDataTotal.rollingOffset;
		
		//롤링 데이터 필요 갯수 만큼 반복. 
		int idSuffix = 0;
		// Draws at most WIDGET_ROLLING_TICK rows from rollingOffset and stops at the end of the
		// list.
		for(int i = currOffset; i < currOffset + WIDGET_ROLLING_TICK; i++) {
			if(interestListCnt <= i) {
				break;
			}
			
			// Maps list index to slot 1 to 5: with offset 5, index 5 goes to row1 and index 6 to
			// row2. This lines up only when the offset is a multiple of five, which the ±5 steps
			// in rollingWidgetData keep if it starts at 0.
			idSuffix = (i % WIDGET_ROLLING_TICK + 1);
			interestRowData = recvTr.interestRowList.get(i);
			
			int changeType = interestRowData.changeType;
			int currencyChangeColor = CFormatUtil.getWidgetChangeTypeColor(mContext, changeType);//변화에 따른 색상 표시. 
			int changeResKey = CFormatUtil.getWidgetChangeTypeArrowRes(changeType);//변화에 따른 이미지 표시. (화살표)
			
			remoteViews.setOnClickPendingIntent(mContext.getResources().getIdentifier("row" + idSuffix + "_layout", "id", mContext.getPackageName()), setPendingIntentDataForAskingPrice(interestRowData.code));
			
			//종목명
			remoteViews.setTextViewText(mContext.getResources().getIdentifier("row" + idSuffix + "_txt1", "id", mContext.getPackageName()), interestRowData.name);
			
			//현재가
			int currencyPriceIdValue = mContext.getResources().getIdentifier("row" + idSuffix + "_txt2", "id", mContext.getPackageName());
			remoteViews.setTextViewText(currencyPriceIdValue, CFormatUtil.getLongNumFormat(interestRowData.currPrice));
			remoteViews.setTextColor(currencyPriceIdValue, currencyChangeColor);

			//전일대비
			int changeRatioTextViewRes = mContext.getResources().getIdentifier("row" + idSuffix + "_txt3", "id", mContext.getPackageName());
			remoteViews.setTextViewText(changeRatioTextViewRes, CFormatUtil.getLongNumFormat(interestRowData.change)+"("+CFormatUtil.getFloatPerFormat(interestRowData.changeRatio)+")");
			remoteViews.setTextColor(changeRatioTextViewRes, currencyChangeColor);
			
			//등락유형
			int changeImageViewRes = mContext.getResources().getIdentifier("row" + idSuffix + "_img1", "id", mContext.getPackageName());
			if(changeResKey != 0) {
				remoteViews.setImageViewResource(changeImageViewRes, changeResKey);
			} else {
				remoteViews.setImageViewBitmap(changeImageViewRes, CFormatUtil.getBlankBitmap());
			}
			
			//캔들차트.
			int candleImageViewRes = mContext.getResources().getIdentifier("row" + idSuffix + "_img2", "id", mContext.getPackageName());
			
			// Each price string goes through CResUtil.getInt, passed in the order openPrice,
			// currPrice, highPrice, lowPrice, upperPrice, lowerPrice, then changeType.
			CCandleView.CCandleInfo candleInfo = new CCandleView.CCandleInfo(CResUtil.getInt(interestRowData.openPrice/* 시가 */),
						CResUtil.getInt(interestRowData.currPrice)/* 현재가 */,
						CResUtil.getInt(interestRowData.highPrice)/* 고가 */,
						CResUtil.getInt(interestRowData.lowPrice)/* 저가 */,
						CResUtil.getInt(interestRowData.upperPrice)/* 상한가 */,
						CResUtil.getInt(interestRowData.lowerPrice)/* 하한가 */,
						interestRowData.changeType);
			
			remoteViews.setImageViewBitmap(candleImageViewRes, createCandleBitmap(mContext, candleInfo));
		}
		
		//남은 행 비우기.
		for(int i = ++idSuffix; i <= WIDGET_ROLLING_TICK; i++) {
			// Blanks the slots after the last drawn row. idSuffix is pre-incremented past the last
			// used slot: 2 rows drawn leave it at 2, so rows 3 to 5 are cleared; with no row drawn
			// it starts at 1 and all five are cleared. The color comes from change type 3.
			int color = CFormatUtil.getWidgetChangeTypeColor(mContext, 3);
			remoteViews.setTextViewText(mContext.getResources().getIdentifier("row" + i + "_txt1", "id", mContext.getPackageName()), "");
			
			int currencyPriceIdValue = mContext.getResources().getIdentifier("row" + i + "_txt2", "id", mContext.getPackageName());
			remoteViews.setTextViewText(currencyPriceIdValue, "");
			remoteViews.setTextColor(currencyPriceIdValue, color);
			
			int changeRatioTextViewRes = mContext.getResources().getIdentifier("row" + i + "_txt3", "id", mContext.getPackageName());
			remoteViews.setTextViewText(changeRatioTextViewRes, "");
			remoteViews.setTextColor(changeRatioTextViewRes, color);
			
			remoteViews.setImageViewBitmap(mContext.getResources().getIdentifier("row" + i + "_img1", "id", mContext.getPackageName()), CFormatUtil.getBlankBitmap());
			
			remoteViews.setImageViewBitmap(mContext.getResources().getIdentifier("row" + i + "_img2", "id", mContext.getPackageName()), CFormatUtil.getBlankBitmap());
		}
		
		//화살표
		if(widgetDataTotal.rollingOffset > 0) {
			// Same bounds as in rollingWidgetData, so while the data is unchanged a click on an
			// enabled arrow passes the matching check there.
			remoteViews.setBoolean(R.id.left_btn, "setEnabled", true);
			remoteViews.setOnClickPendingIntent(R.id.left_btn, setPendingIntentDataForBroadcastRolling(appWidgetId, true));
		} else {
			// A disabled arrow gets no click intent in this draw.
			remoteViews.setBoolean(R.id.left_btn, "setEnabled", false);
		}
		
		if(widgetDataTotal.rollingOffset + WIDGET_ROLLING_TICK < interestListCnt) {
			remoteViews.setBoolean(R.id.right_btn, "setEnabled", true);
			remoteViews.setOnClickPendingIntent(R.id.right_btn, setPendingIntentDataForBroadcastRolling(appWidgetId, false));
		} else {
			remoteViews.setBoolean(R.id.right_btn, "setEnabled", false);
		}
	}
	
	/**
	 * Points the list view at CWidgetRemoteViewsService for this widget and sets the click
	 * template that its rows fill in.
	 */
	private void widgetViewInvalidateForRecent(RemoteViews remoteViews, int appWidgetId) {
		Intent listIntent = new Intent(mContext, CWidgetRemoteViewsService.class);
		listIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		// Intent equality ignores extras, so the intent's own URI, which encodes the widget id
		// extra, becomes its data to keep each widget's adapter intent distinct. The type extra
		// added next is not in that URI.
		listIntent.setData(Uri.parse(listIntent.toUri(Intent.URI_INTENT_SCHEME)));
		listIntent.putExtra("_intent_widget_type", 41);
		
		//데이터 추가 
		remoteViews.setRemoteAdapter(R.id.list_view, listIntent);
		
		// Row clicks merge the fill-in intent from updateWidgetDataRow into this template.
		remoteViews.setPendingIntentTemplate(R.id.list_view, setPendingIntentDataInterest(appWidgetId));
	}

	//바인되어 전송된 row데이터 가져옴 by recentApi. 
	public RemoteViews updateWidgetDataRow(int appWidgetId, int position, CTR_WG15 recvTr, int layoutId) {
		// Builds the list row at position from recvTr; with no reply or no stock rows it returns
		// the bare layout. position indexes interestRowList directly, so it must be below
		// interestListCnt.
		CLog.i(TAG, "updateWidgetDataRow() : widgetId=" + appWidgetId + ", position=" + position);
		
		CTR_WG15.InterestRowData interestRowData = null;
		if(recvTr != null && recvTr.interestListCnt != 0) {
			interestRowData = recvTr.interestRowList.get(position);
		}
		
		//remote UI 표시 인터페이스 생성. 
		RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), layoutId);
		
		if(interestRowData != null) {
			Intent clickIntent = getIntentDataInterest(interestRowData.code);
			if(clickIntent != null) {
				remoteViews.setOnClickFillInIntent(R.id.row_layout, clickIntent);
			}
			
			//종목명
			remoteViews.setTextViewText(R.id.row_txt1, interestRowData.name);
			
			//현재가
			remoteViews.setTextViewText(R.id.row_txt2, CFormatUtil.getLongNumFormat(interestRowData.currPrice));
					
			//전일대비
			remoteViews.setTextViewText(R.id.row_txt3, CFormatUtil.getLongNumFormat(interestRowData.change)+"("+CFormatUtil.getFloatPerFormat(interestRowData.changeRatio)+")");
			
			int changeType = interestRowData.changeType;
			// This row's text color comes from getChangeTypeColor, while the legacy rows use
			// getWidgetChangeTypeColor.
			int currencyChangeColor = CFormatUtil.getChangeTypeColor(mContext, changeType);//변화에 따른 색상 표시. 
			int changeResKey = CFormatUtil.getWidgetChangeTypeArrowRes(changeType);//변화에 따른 이미지 표시. (화살표)
				
			remoteViews.setTextColor(R.id.row_txt2, currencyChangeColor);
			remoteViews.setTextColor(R.id.row_txt3, currencyChangeColor);

			//등락유형
			if(changeResKey != 0) {
				remoteViews.setImageViewResource(R.id.row_img1, changeResKey);
			} else {
				remoteViews.setImageViewBitmap(R.id.row_img1, CFormatUtil.getBlankBitmap());
			}
			
			//캔들차트.
			CCandleView.CCandleInfo candleInfo = new CCandleView.CCandleInfo(CResUtil.getInt(interestRowData.openPrice/* 시가 */),
						CResUtil.getInt(interestRowData.currPrice)/* 현재가 */,
						CResUtil.getInt(interestRowData.highPrice)/* 고가 */,
						CResUtil.getInt(interestRowData.lowPrice)/* 저가 */,
						CResUtil.getInt(interestRowData.upperPrice)/* 상한가 */,
						CResUtil.getInt(interestRowData.lowerPrice)/* 하한가 */,
						interestRowData.changeType);
			
			remoteViews.setImageViewBitmap(R.id.row_img2, createCandleBitmap(mContext, candleInfo));
		}
		
		return remoteViews;
	}

	/**
	 * Carries only the stock code; the rest of the click comes from the template PendingIntent.
	 */
	private Intent getIntentDataInterest(String code) {
		Intent intent = new Intent();
		intent.putExtra("_intent_call_id", code);
		
		return intent;
	}
	
	/**
	 * Template for row clicks: a broadcast to CWidgetProviderForTotal with the asking-price
	 * action. Its data is the intent's own URI, set before the type extra is added.
	 */
	private PendingIntent setPendingIntentDataInterest(int appWidgetId) {
		Intent intent = new Intent(mContext, CWidgetProviderForTotal.class);
		intent.setAction(CWidgetProviderAbstract.getActionCallAskingPrice(mContext));
		intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
		intent.putExtra("_intent_widget_type", 41);
		
		// The request code is the current time modulo a constant, so builds made at different
		// moments usually get different codes; FLAG_UPDATE_CURRENT replaces the extras of a
		// matching PendingIntent that already exists.
		return PendingIntent.getBroadcast(mContext, (int)(System.currentTimeMillis()%8640000L), intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	//설정페이지 호출.
	private PendingIntent setPendingIntentDataSetting(int appWidgetId) {
		// Opens the configuration activity in edit mode for this widget; returns null if creating
		// the PendingIntent throws.
		Intent intent = new Intent(mContext, CWidgetConfigureTotalActivity.class);
		// NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TASK clears
		// the target task first, and NO_HISTORY keeps the activity out of the history once the
		// user leaves it.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		intent.putExtra("_intent_edit_mode", true);
		
		PendingIntent pendingIntent = null;
		try {
			pendingIntent = PendingIntent.getActivity(mContext, (int)(System.currentTimeMillis()%8640000L), intent, PendingIntent.FLAG_UPDATE_CURRENT);
		} catch(Exception e) {
			CLog.e(TAG, "setPendingIntentDataSetting", e);
			pendingIntent = null;
		}
		
		return pendingIntent;
	}
	
	/**
	 * 
	 * 위젯 데이터 새로고침 브로드캐스트 설정.
	 * @param appWidgetId				: 위젯 id
	 * @param isForce				: 위젯 강제 새로고침.
	 */
	private PendingIntent setPendingIntentDataForBroadcastRefresh(int appWidgetId, boolean isForce) {
		// setData comes last, so the URI encodes the widget id, the type and the force flag,
		// giving each widget its own refresh intent under intent equality.
		Intent intent = new Intent(mContext, CWidgetProviderForTotal.class);
		intent.setAction(CWidgetProviderAbstract.getActionRefreshWidget(mContext));
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		intent.putExtra("_intent_widget_type", 41);
		intent.putExtra("_intent_widget_is_force", isForce);
		intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
		
		return PendingIntent.getBroadcast(mContext, (int)(System.currentTimeMillis()%8640000L), intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	/**
	 * Same scheme as the refresh intent: the URI set last includes isLeft, so the left and right
	 * arrows of one widget yield different PendingIntents.
	 */
	private PendingIntent setPendingIntentDataForBroadcastRolling(int appWidgetId, boolean isLeft) {
		//표시 롤링.
		Intent intent = new Intent(mContext, CWidgetProviderForTotal.class);
		intent.setAction(CWidgetProviderAbstract.getActionRollingWidget(mContext));
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
		intent.putExtra("_intent_widget_type", 41);
		intent.putExtra("_intent_widget_is_left", isLeft);
		intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
		
		return PendingIntent.getBroadcast(mContext, (int)(System.currentTimeMillis()%8640000L), intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
}
