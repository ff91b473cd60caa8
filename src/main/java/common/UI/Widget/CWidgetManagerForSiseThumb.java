/*
 * Drives home-screen quote widgets of two kinds, type 12 (a list of item codes) and type 22 (index
 * codes), each showing two rows at a time with left and right paging. syncWidgetData prunes
 * records for widgets that no longer exist and rebuilds InfoDataHash with one data object per
 * widget id. updateWidgetDataIfNeed then fetches quotes on a background task over one shared
 * connector, sending WG11 for type 12 and WG12 for type 22. Its view callback redraws each widget
 * through widgetViewInvalidateInterest or widgetViewInvalidateIndex. Taps on the widget come back
 * as broadcasts, and rolling ones reach rollingWidgetData, which moves the offset by two rows and
 * redraws.
 */
package common.UI.Widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.SparseArray;
import android.widget.RemoteViews;

import common.Data.Network.CPacketBody;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_WG11;
import common.Data.Network.Res.CTR_WG12;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.CSocketInfo;
import common.Network.Connector.IClientConnector;
import common.UI.R;
import common.Util.CFormatUtil;
import common.Util.CLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton manager; the per-widget state it reads and writes (InfoDataHash, rolling offsets,
 * mContext) comes from CWidgetManagerAbstract.
 */
public class CWidgetManagerForSiseThumb extends CWidgetManagerAbstract {
	private static final String TAG = CWidgetManagerForSiseThumb.class.getSimpleName();
	
	//2개씩 모니터링
	private static final int WIDGET_ROLLING_TICK = 2;   

	/**
	 * Created lazily by getInstance; once set it is never replaced, so the Context captured on the
	 * first call is the one all later work uses.
	 */
	private static  CWidgetManagerForSiseThumb _instance = null;

	/**
	 * Only the first call uses the context argument; every later call returns the existing
	 * instance and ignores the context passed in.
	 */
	public static CWidgetManagerForSiseThumb getInstance( Context context ) {
		if( _instance == null ) {
			_instance = new CWidgetManagerForSiseThumb( context );
		}
		return _instance;
	}

	private CWidgetManagerForSiseThumb( Context context ) {
		initInstance( context );
	}

	/**
	 * Loads the stored widget records for both widget types, 12 and 22, after the base class has
	 * set up its state, so that getWidgetInfoByWidgetType can return them later.
	 */
	@Override
	protected void initInstance( Context context ) {
		super.initInstance( context );

		//시세요약(썸네일): 관심종목(12), 시장요약(22)
		loadWidgetInfoByWidgetType( 12 );
		loadWidgetInfoByWidgetType( 22 );
	}

	/**
	 * The pruning and the InfoDataHash rebuild run in CConnAsyncTask.run; view then refreshes the
	 * active widgets, but only when the task result is 0.
	 */
	@Override
	public void syncWidgetData( final int[] appWidgetIds ) {

		CConnAsyncTask.CConnectorListener task = new CConnAsyncTask.CConnectorListener() {
			@Override
			public Object run() throws Exception {
				int i = 0;
				// Used as an id set: the key and value are the same id, and a non-null get means
				// the id was among those passed in.
				SparseArray<Integer> appWidgetIDs = new SparseArray<Integer>();
				for( int widgetId : appWidgetIds ) { appWidgetIDs.put(widgetId, widgetId); }
				List<Integer> updateAppWidgetIDs ;

				AppWidgetManager manager = AppWidgetManager.getInstance(mContext);
				List<CWidgetInfo> widgetInfos = new ArrayList<CWidgetInfo>();

				//관심종목 위젯 정보
				List<CWidgetInfo> tempWidgetInfos = getWidgetInfoByWidgetType(12);
				if( tempWidgetInfos != null ) { widgetInfos.addAll(tempWidgetInfos); }

				//시장요약 위젯 정보
				tempWidgetInfos = getWidgetInfoByWidgetType(22);
				if( tempWidgetInfos != null ) { widgetInfos.addAll(tempWidgetInfos); }

				//더 이상 존재하지 않는 위젯 제거
				updateAppWidgetIDs = new ArrayList<Integer>();
				// Walks backwards so that remove(i) does not shift the elements still to be
				// visited.
				for( i=widgetInfos.size() -1; i>=0; i-- ) {
					CWidgetInfo wi = widgetInfos.get(i);

					AppWidgetProviderInfo info = manager.getAppWidgetInfo( wi.widgetId);
					// A record is kept if the system still knows its widget or if the caller
					// passed its id. For example, id 7 with no provider info and not in
					// appWidgetIds is removed and queued for removeWidgets.
					if( info != null || appWidgetIDs.get(wi.widgetId) != null ) { continue; }
					widgetInfos.remove( i );
					updateAppWidgetIDs.add( wi.widgetId );
				}

				//삭제할 위젯이 있는 경우
				if( !updateAppWidgetIDs.isEmpty() ) {
					// Copies the removed ids into an int array because removeWidgets takes int[].
					int[] appWidgetIds = new int[updateAppWidgetIDs.size()];
					for( i=0; i<updateAppWidgetIDs.size(); i++ ) { appWidgetIds[i] = updateAppWidgetIDs.get(i);}
					removeWidgets( appWidgetIds );
				}
				//InfoDataHash에 사용할 데이터 추가, 삭제할 데이터 제거
				if( !updateAppWidgetIDs.isEmpty() || InfoDataHash.size() != widgetInfos.size() ) {
					// The map is cleared and fully rebuilt when a widget was removed or when its
					// size differs from the record count. A widget id that appears in several
					// records gets one data object holding all of them through addWidgetInfo.
					InfoDataHash.clear();

					for( CWidgetInfo wi : widgetInfos ) {
						if( !InfoDataHash.containsKey( wi.widgetId ) ) {
							if( wi.widgetType == 12 ) {
								InfoDataHash.put( wi.widgetId, new CWidgetDataInterest() );
							}
							else if( wi.widgetType == 22 ) {
								InfoDataHash.put( wi.widgetId, new CWidgetDataIndex() );
							}
							else {
								// Records whose type is neither 12 nor 22 get no map entry and are
								// skipped.
								continue;
							}
						}
						InfoDataHash.get(wi.widgetId).addWidgetInfo(wi);
					}
				}
				return null;
			}

			@Override
			public void view( CConnAsyncTask.CQueryResult qr ) {
				super.view( qr );

				// A non-zero result means run failed, so the widgets are not redrawn.
				if( qr.result != 0 ) {
					return;
				}
				AppWidgetManager manager = AppWidgetManager.getInstance( mContext );
				updateActiveAppWidget( manager );
			}
		};

		new CConnAsyncTask().execute( task );
	}

	/**
	 * Handles a left (prev=true) or right tap. The data's rollingOffset moves by
	 * WIDGET_ROLLING_TICK within bounds, and then the widget is redrawn. Nothing happens if no
	 * quotes have been received yet (recvTr is null) or if the id has no data object.
	 */
	public void rollingWidgetData(AppWidgetManager manager, int appWidgetId, boolean prev) {

		CWidgetDataAbstract data = InfoDataHash.get(appWidgetId);

		if (data instanceof CWidgetDataIndex ) {
			//셋팅된 데이터가 없으면 처리하지 않는다.
			CWidgetDataIndex d = (CWidgetDataIndex) data ;
			if (d.recvTr == null) return;

			if (prev) {
				if (d.rollingOffset > 0)
				// 이전 데이터 표시
				{d.rollingOffset -= WIDGET_ROLLING_TICK;}
			} else {
				// Example with listCnt 5: right taps move the offset 0 to 2 to 4, and at 4 it
				// stays because 4+2 is not below 5. Left taps move 4 to 2 to 0, and at 0 it stays.
				if (d.rollingOffset + WIDGET_ROLLING_TICK < d.recvTr.listCnt)
				// 다음 데이터 표시
				{d.rollingOffset += WIDGET_ROLLING_TICK;}
			}

			// The drawing uses d.rollingOffset. The value returned is the position passed in, so
			// setRollingOffset writes back the value that getRollingOffset returned.
			int pos = widgetViewInvalidateIndex(manager, appWidgetId, d, getRollingOffset(appWidgetId));
			setRollingOffset(appWidgetId, pos);
		} else if( data instanceof CWidgetDataInterest ) {
			//셋팅된 데이터가 없으면 처리하지 않는다.
			CWidgetDataInterest d = (CWidgetDataInterest) data ;
			if( d.recvTr == null ) return;

			if( prev ) {
				if( d.rollingOffset > 0 ) {
					// 이전 데이터 표시
					d.rollingOffset -= WIDGET_ROLLING_TICK;
				}
			}
			else {
				if( d.rollingOffset + WIDGET_ROLLING_TICK < d.recvTr.listCnt ) {
					// 다음 데이터 표시
					d.rollingOffset += WIDGET_ROLLING_TICK;
				}
			}
			int pos = widgetViewInvalidateInterest( manager, appWidgetId, d, getRollingOffset(appWidgetId) );
			setRollingOffset( appWidgetId, pos );
		}
	}

	/**
	 * Does nothing when no widget is in use. Otherwise, for each given id, it fetches fresh quotes
	 * when the data reports isUpdate or when isUpdate forces it, and then redraws every given
	 * widget that has data.
	 */
	@Override
	public void updateWidgetDataIfNeed( final AppWidgetManager manager, final int[] appWidgetIds, final boolean isUpdate ){

		//사용하는 위젯이 없으면 처리하지 않는다.
		if( !isUsedWidget() ) { return; }

		CConnAsyncTask.CConnectorListener task = new CConnAsyncTask.CConnectorListener() {
			@Override
			public Object run() throws Exception {
				// A single connector is shared across all widgets in this pass. It is created on
				// first need and closed once in the finally block.
				IClientConnector connector = null;
				CWidgetDataAbstract data;

				try {
					for( int appWidgetId : appWidgetIds ) {
						data = InfoDataHash.get(appWidgetId);
						if( data == null ) {
							if( CLog.mUseLogSetting ) { CLog.d(TAG, "updateWidgetDataIfNeed() : not exist at db - appWidgetId=" + appWidgetId); }
							continue;
						}

						// Skipped unless the data object asks for an update or the caller forces
						// one.
						if( !data.isUpdate() && !isUpdate ) { continue; }

						if( CLog.mUseLogSetting ) { CLog.d(TAG, "updateWidgetDataIfNeed() : update - appWidgetId=" + appWidgetId ); }
						if( data instanceof CWidgetDataIndex ) {
							List<CWidgetInfo> list;
							String[] code;
							CPacketData packetData;
							try {
								// Built from the default socket's address and port with 1020 as
								// the third argument. When there is no default socket info, the
								// manager's plain connector is used instead.
								if( connector == null ) {
									CNetworkManager nmgr = CNetworkManager.getInstance();
									CSocketInfo rconn = nmgr.getDefaultSocketInfo();
									if( rconn == null ) {
										connector = nmgr.getConnector();
									} else {
										connector = nmgr.getConnector(new CSocketInfo(rconn.getServerAddress(), rconn.getServerPort(), 1020));
									}
								}
								// open is called once for each widget being updated, on the same
								// connector.
								connector.open();
								list = data.getDataList();
								code = new String[list.size() + 1];
								// The request is the row count as two digits followed by each
								// code. For example, three codes a, b, c give {"03", "a", "b",
								// "c"}. A count of 100 or more yields three digits.
								code[0] = String.format("%02d", list.size());
								for( int i=0; i<list.size(); i++ ) { code[i+1] = list.get(i).code; }

								// The index widget (type 22) sends WG12, and the reply body is
								// stored as the widget data.
								packetData = connector.sendRecvMsg( "WG12", code );
								//setData
								data.setWidgetData( new CPacketBody[]{ packetData.getPacketBody() } );
							} catch( Exception ex ) {
								if( CLog.mUseLogSetting ) { CLog.e(TAG, "updateWidgetDataIfNeed() - load fail", ex ); }
								// On any failure the data gets an empty body array, so it is not
								// left holding a partial reply.
								data.setWidgetData( new CPacketBody[0] );
							}
						}
						else if( data instanceof CWidgetDataInterest ) {
							List<CWidgetInfo> list;
							String[] code;
							CPacketData packetData;
							try {
								if( connector == null ) {
									CNetworkManager nmgr = CNetworkManager.getInstance();
									CSocketInfo rconn = nmgr.getDefaultSocketInfo();
									if( rconn == null ) {
										connector = nmgr.getConnector();
									} else {
										connector = nmgr.getConnector(new CSocketInfo(rconn.getServerAddress(), rconn.getServerPort(), 1020));
									}
								}
								connector.open();
								list = data.getDataList();
								code = new String[list.size() + 1];
								code[0] = String.format("%02d", list.size());
								for( int i=0; i<list.size(); i++ ) { code[i+1] = list.get(i).code; }

								// The type 12 widget sends WG11 with the same request layout as
								// the index branch.
								packetData = connector.sendRecvMsg( "WG11", code );
								data.setWidgetData( new CPacketBody[]{ packetData.getPacketBody() } );
							} catch( Exception ex ) {
								if( CLog.mUseLogSetting ) { CLog.e(TAG, "updateWidgetDataIfNeed() : load fail", ex ); }
								data.setWidgetData( new CPacketBody[0] );
							}
							// Only the type 12 branch resets the stored rolling offset to 0 after
							// a fetch, whether or not the fetch succeeded.
							setRollingOffset(appWidgetId, 0 );
						}
						else {
							CLog.d(TAG, "updateWidgetDataIfNeed() : type undefined - appWidgetId=" + appWidgetId);
						}
					}
				}
				finally {
					// Runs even if a request throws, so the shared connector is closed after the
					// loop ends or fails.
					if( connector != null ) { connector.close(); }
				}
				return null;
			}

			@Override
			public void view( CConnAsyncTask.CQueryResult qr ) {
				super.view( qr );

				// Redrawing runs only when run finished with result 0.
				if( qr.result != 0 ) { return; }

				CWidgetDataAbstract data;
				int pos;
				for( int appWidgetId : appWidgetIds ) {
					// Each widget is bound inside its own try, so an exception for one id is
					// logged and the remaining ids are still drawn.
					try {
						data = InfoDataHash.get(appWidgetId);
						// The getDataSize() > 0 check keeps empty or failed fetches from being
						// drawn. Those ids, along with unknown ones, fall through to the log
						// branch.
						if( data instanceof CWidgetDataIndex && data.getDataSize() > 0 ) {
							CWidgetDataIndex idata = (CWidgetDataIndex) data;

							pos = getRollingOffset(appWidgetId);
							if (CLog.mUseLogSetting) {
								CLog.d(TAG, "updateWidgetDataIfNeed():appWidgetId=" + appWidgetId + ", offset=" + pos + ", data size=" + idata.getDataSize());
							}
							pos = widgetViewInvalidateIndex(manager, appWidgetId, idata, pos);
							setRollingOffset(appWidgetId, pos);
						}
						else if( data instanceof CWidgetDataInterest && data.getDataSize() > 0 ) {
							CWidgetDataInterest idata = (CWidgetDataInterest) data;

							pos = getRollingOffset(appWidgetId);
							if( CLog.mUseLogSetting ) { CLog.d(TAG, "updateWidgetDataIfNeed():appWidgetId=" + appWidgetId + ", offset=" + pos + ", data size=" + idata.getDataSize()); }
							pos = widgetViewInvalidateInterest( manager, appWidgetId, idata, pos );
							setRollingOffset( appWidgetId, pos );
						}
						else {
							CLog.d(TAG, "updateWidgetDataIfNeed() : type undeinfed - appWidgetId=" + appWidgetId);
						}
					}
					catch( Exception ex ) {
						CLog.e(TAG, "updateWidgetDataIfNeed() : view bind", ex);
					}
				}
			}

		};

		new CConnAsyncTask().execute(task);
	}
	
	
	
	//두 종목씩 위젯에 표시한다.
	private int widgetViewInvalidateInterest( AppWidgetManager manager, int appWidgetId, CWidgetDataInterest data, int position ) {
		// Builds the full RemoteViews for a type 12 widget. It requires recvTr to be non-null and
		// rollingOffset to be a valid index into rowList, or get throws.
		CTR_WG11 tr = data.recvTr;

	
		int rollingOffset = data.rollingOffset;
		int listCnt = tr.listCnt;
		// The top row shows the item at rollingOffset, and the bottom row shows the one after it.
		CTR_WG11.RowData item0 = tr.rowList.get( rollingOffset );

		
		//첫번째 종목 데이터 처리
		RemoteViews views = new RemoteViews(mContext.getPackageName(), R.layout.ui_widget_form_sise_thumb);
		views.setOnClickPendingIntent( R.id.edit_btn, setPendingIntentDataSetting(appWidgetId) );
		// Tapping the top row opens the asking-price screen for that row's code.
		views.setOnClickPendingIntent( R.id.top_layout, setPendingIntentDataForAskingPrice( item0.code ) );
		views.setTextViewText( R.id.top_title_textview, item0.name );
		views.setTextViewText( R.id.top_price_textview, CFormatUtil.getLongNumFormat(item0.currPrice) );
		views.setTextViewText( R.id.top_change_textview, CFormatUtil.getLongNumFormat(item0.change) );
		views.setTextViewText( R.id.top_changeRatio_textview, CFormatUtil.getFloatPerFormat(item0.changeRatio) );
		

		int itemColor = CFormatUtil.getWidgetChangeTypeColor(mContext, item0.changeType);
		views.setTextColor( R.id.top_price_textview, itemColor );
		views.setTextColor( R.id.top_change_textview, itemColor );
		views.setTextColor( R.id.top_changeRatio_textview, itemColor );
		
		int imgRes = CFormatUtil.getChangeTypeMiniArrowRes(item0.changeType);
		// A resource id of 0 means there is no arrow for this change type, so a blank bitmap
		// replaces any arrow left over from an earlier update.
		if( imgRes != 0 ) {
			views.setImageViewResource( R.id.top_change_img, imgRes );
		}
		else {
			views.setImageViewBitmap( R.id.top_change_img, CFormatUtil.getBlankBitmap() );
		}


		//두번째 종목 데이터 처리
		rollingOffset = rollingOffset + 1;
		
		
		//데이터가 존재할 경우
		if( rollingOffset < listCnt ) {
			// Example with listCnt 3 and offset 2: index 3 is not below 3, so the else branch
			// below leaves the bottom row blank.
			CTR_WG11.RowData item1 = tr.rowList.get( rollingOffset );
		
			views.setOnClickPendingIntent( R.id.bottom_layout, setPendingIntentDataForAskingPrice( item1.code ) );
			views.setTextViewText( R.id.bottom_title_textview, item1.name );
			views.setTextViewText( R.id.bottom_price_textview, CFormatUtil.getLongNumFormat(item1.currPrice) );
			views.setTextViewText( R.id.bottom_change_textview, CFormatUtil.getLongNumFormat(item1.change) );
			views.setTextViewText( R.id.bottom_changeRatio_textview, CFormatUtil.getFloatPerFormat(item1.changeRatio) );
			
			
			itemColor = CFormatUtil.getWidgetChangeTypeColor(mContext, item1.changeType);
			views.setTextColor( R.id.bottom_price_textview, itemColor );
			views.setTextColor( R.id.bottom_change_textview, itemColor );
			views.setTextColor( R.id.bottom_changeRatio_textview, itemColor );
			
			imgRes = CFormatUtil.getChangeTypeMiniArrowRes(item1.changeType);
			if( imgRes != 0 ) {
				views.setImageViewResource( R.id.bottom_change_img, imgRes );
			}
			else {
				views.setImageViewBitmap( R.id.bottom_change_img, CFormatUtil.getBlankBitmap() );
			}
			
		}
		//데이터가 존재하지 않을경우
		else {
			// When the page has a single row, the bottom row is cleared and its tap goes to a
			// dummy broadcast.
			views.setOnClickPendingIntent( R.id.bottom_layout, setPendingIntentDataForDummy() );
			views.setTextViewText( R.id.bottom_title_textview, "" );
			views.setTextViewText( R.id.bottom_price_textview, "" );
			views.setTextViewText( R.id.bottom_change_textview, "" );
			views.setTextViewText( R.id.bottom_changeRatio_textview, "" );
			// Change type 3 is passed to pick the color for the empty bottom row.
			itemColor = CFormatUtil.getWidgetChangeTypeColor(mContext, 3);
			views.setTextColor( R.id.bottom_price_textview, itemColor );
			views.setTextColor( R.id.bottom_change_textview, itemColor );
			views.setTextColor( R.id.bottom_changeRatio_textview, itemColor );
			
			views.setImageViewBitmap( R.id.bottom_change_img, CFormatUtil.getBlankBitmap() );
		}


		views.setTextViewText( R.id.date_textview, tr.nowTime );
		
		// The refresh button broadcasts with type 12 and the force flag set.
		views.setOnClickPendingIntent(R.id.all_refresh_btn, setPendingIntentDataForBroadcastRefresh(appWidgetId, 12, true));

		//좌측 버튼은 첫번째 아이템이 왼쪽이어야함.
		if( data.rollingOffset > 0 ) {
			views.setBoolean(R.id.left_btn, "setEnabled", true);
			views.setOnClickPendingIntent(R.id.left_btn, setPendingIntentDataForBroadcastRolling(appWidgetId, 12, true));

		}
		else {
			views.setBoolean(R.id.left_btn, "setEnabled", false);
		}

		//우측 버튼은 다음 묶음이 있어야 활성화함.
		if( (data.rollingOffset+WIDGET_ROLLING_TICK) < tr.listCnt ) {
			// Right is enabled only if a later page starts inside the list. With listCnt 4, offset
			// 0 enables it (2 < 4) and offset 2 disables it (4 < 4 is false).
			views.setBoolean(R.id.right_btn, "setEnabled", true);
			views.setOnClickPendingIntent(R.id.right_btn, setPendingIntentDataForBroadcastRolling(appWidgetId, 12, false));

		}
		else {
			views.setBoolean(R.id.right_btn, "setEnabled", false);
		}

		manager.updateAppWidget(appWidgetId, views);
		
		// Returns the position argument unchanged; the rows shown depend only on
		// data.rollingOffset.
		return position;
	}
	
	/**
	 * Same two-row layout for type 22 (index) widgets using the WG12 reply, with the same
	 * precondition on recvTr and rollingOffset.
	 */
	private int widgetViewInvalidateIndex( AppWidgetManager manager, int appWidgetId, CWidgetDataIndex data, int position ) {
		CTR_WG12 tr = data.recvTr;

		
		int rollingOffset = data.rollingOffset;
		int listCnt = tr.listCnt;
		CTR_WG12.RowData item0 = tr.rowList.get( rollingOffset );

		
		//첫번째 종목 데이터 처리
		RemoteViews views = new RemoteViews(mContext.getPackageName(), R.layout.ui_widget_form_sise_thumb);
		views.setOnClickPendingIntent( R.id.edit_btn, setPendingIntentDataSetting(appWidgetId) );
		// Both rows open the index screen through the same intent, with no per-row code, unlike
		// the type 12 widget.
		views.setOnClickPendingIntent( R.id.top_layout, setPendingIntentDataForIndex() );
		views.setTextViewText( R.id.top_title_textview, item0.name );
		// Index values use float formatting, while the type 12 widget formats price and change as
		// long numbers.
		views.setTextViewText( R.id.top_price_textview, CFormatUtil.getFloatNumFormat(item0.currPrice) );
		views.setTextViewText( R.id.top_change_textview, CFormatUtil.getFloatNumFormat(item0.change) );
		views.setTextViewText( R.id.top_changeRatio_textview, CFormatUtil.getFloatPerFormat(item0.changeRatio) );
		

		int itemColor = CFormatUtil.getWidgetChangeTypeColor(mContext, item0.changeType);
		views.setTextColor( R.id.top_price_textview, itemColor );
		views.setTextColor( R.id.top_change_textview, itemColor );
		views.setTextColor( R.id.top_changeRatio_textview, itemColor );
		
		int imgRes = CFormatUtil.getChangeTypeMiniArrowRes(item0.changeType);
		if( imgRes != 0 ) {
			views.setImageViewResource( R.id.top_change_img, imgRes );
		}
		else {
			views.setImageViewBitmap( R.id.top_change_img, CFormatUtil.getBlankBitmap() );
		}


		//두번째 종목 데이터 처리
		rollingOffset = rollingOffset + 1;
		
		
		//데이터가 존재할 경우
		if( rollingOffset < listCnt ) {
			CTR_WG12.RowData item1 = tr.rowList.get( rollingOffset );
		
			views.setOnClickPendingIntent( R.id.bottom_layout, setPendingIntentDataForIndex() );
			views.setTextViewText( R.id.bottom_title_textview, item1.name );
			views.setTextViewText( R.id.bottom_price_textview, CFormatUtil.getFloatNumFormat(item1.currPrice) );
			views.setTextViewText( R.id.bottom_change_textview, CFormatUtil.getFloatNumFormat(item1.change) );
			views.setTextViewText( R.id.bottom_changeRatio_textview, CFormatUtil.getFloatPerFormat(item1.changeRatio) );
			
			
			itemColor = CFormatUtil.getWidgetChangeTypeColor(mContext, item1.changeType);
			views.setTextColor( R.id.bottom_price_textview, itemColor );
			views.setTextColor( R.id.bottom_change_textview, itemColor );
			views.setTextColor( R.id.bottom_changeRatio_textview, itemColor );
			
			imgRes = CFormatUtil.getChangeTypeMiniArrowRes(item1.changeType);
			if( imgRes != 0 ) {
				views.setImageViewResource( R.id.bottom_change_img, imgRes );
			}
			else {
				views.setImageViewBitmap( R.id.bottom_change_img, CFormatUtil.getBlankBitmap() );
			}
			
		}
		//데이터가 존재하지 않을경우
		else {
			views.setOnClickPendingIntent( R.id.bottom_layout, setPendingIntentDataForDummy() );
			views.setTextViewText( R.id.bottom_title_textview, "" );
			views.setTextViewText( R.id.bottom_price_textview, "" );
			views.setTextViewText( R.id.bottom_change_textview, "" );
			views.setTextViewText( R.id.bottom_changeRatio_textview, "" );
			itemColor = CFormatUtil.getWidgetChangeTypeColor(mContext, 3);
			views.setTextColor( R.id.bottom_price_textview, itemColor );
			views.setTextColor( R.id.bottom_change_textview, itemColor );
			views.setTextColor( R.id.bottom_changeRatio_textview, itemColor );
			
			views.setImageViewBitmap( R.id.bottom_change_img, CFormatUtil.getBlankBitmap() );
		}


		views.setTextViewText( R.id.date_textview, tr.nowTime );
		
		// The refresh and rolling broadcasts carry type 22, so the provider can tell them from
		// type 12 widget taps.
		views.setOnClickPendingIntent(R.id.all_refresh_btn, setPendingIntentDataForBroadcastRefresh(appWidgetId, 22, true));

		//좌측 버튼은 첫번째 아이템이 왼쪽이어야함.
		if( data.rollingOffset > 0 ) {
			views.setBoolean(R.id.left_btn, "setEnabled", true);
			views.setOnClickPendingIntent(R.id.left_btn, setPendingIntentDataForBroadcastRolling(appWidgetId, 22, true));

		}
		else {
			views.setBoolean(R.id.left_btn, "setEnabled", false);
		}

		//우측 버튼은 다음 묶음이 있어야 활성화함.
		if( (data.rollingOffset+WIDGET_ROLLING_TICK) < tr.listCnt ) {
			views.setBoolean(R.id.right_btn, "setEnabled", true);
			views.setOnClickPendingIntent(R.id.right_btn, setPendingIntentDataForBroadcastRolling(appWidgetId, 22, false));

		}
		else {
			views.setBoolean(R.id.right_btn, "setEnabled", false);
		}

		manager.updateAppWidget(appWidgetId, views);
		
		return position;
		
	}

	/**
	 * Opens the configure activity in edit mode for this widget id in a fresh task that is kept
	 * out of history. Returns null if PendingIntent creation throws.
	 */
	private PendingIntent setPendingIntentDataSetting( int appWidgetId ) {
		Intent intent = new Intent(mContext, CWidgetConfigureSiseThumbActivity.class);
		intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TASK );
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId );
		intent.putExtra("_intent_edit_mode", true);//위젯 클릭시 관심 종목 편집처리를 위함
		
		PendingIntent data = null;

		// The request code is the current milliseconds mod 8640000, which gives 0 to 8639999 and
		// fits in an int. Values repeat every 8640 seconds.
		try { data = PendingIntent.getActivity(mContext, (int) (System.currentTimeMillis()%8640000L), intent, PendingIntent.FLAG_UPDATE_CURRENT); }
		catch( Exception ex ) { CLog.e(TAG, "setPendingIntentDataSetting", ex ); }

		return data;
	}

	private PendingIntent setPendingIntentDataForBroadcastRefresh( int appWidgetId, int widgetType, boolean isForce ) {
		Intent intent = new Intent(mContext, CWidgetProviderForSiseThumb.class);
		intent.setAction( CWidgetProviderAbstract.getActionRefreshWidget(mContext));
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId );
		intent.putExtra("_intent_widget_type", widgetType);
		intent.putExtra("_intent_widget_is_force", isForce );
		// Setting the intent's own URI as its data makes the intents for different widget ids and
		// flags compare unequal, so FLAG_UPDATE_CURRENT does not merge their extras.
		intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
		//요청 코드를 현재 시각으로 구분해 PendingIntent가 겹치지 않게 한다.
		PendingIntent data = PendingIntent .getBroadcast(mContext, (int)(System.currentTimeMillis()%8640000L), intent, PendingIntent.FLAG_UPDATE_CURRENT );

		return data;
	}

	private PendingIntent setPendingIntentDataForBroadcastRolling( int appWidgetId, int widgetType, boolean prev ) {
		Intent intent = new Intent(mContext, CWidgetProviderForSiseThumb.class);
		intent.setAction( CWidgetProviderAbstract.getActionRollingWidget(mContext));
		intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId );
		intent.putExtra("_intent_widget_type", widgetType);
		intent.putExtra("_intent_widget_is_left", prev );
		// As with refresh, the URI data keeps left and right intents and each widget's intents
		// distinct.
		intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
		//요청 코드를 현재 시각으로 구분해 PendingIntent가 겹치지 않게 한다.
		PendingIntent data = PendingIntent .getBroadcast(mContext, (int)(System.currentTimeMillis()%8640000L), intent, PendingIntent.FLAG_UPDATE_CURRENT );

		return data;
	}

	private PendingIntent setPendingIntentDataForDummy() {
		Intent intent = new Intent(mContext, CWidgetProviderForSiseThumb.class);
		// This action carries no extras, and it is used only as the tap target for an empty bottom
		// row.
		intent.setAction("common.UI.Action.DUMMY");
		//요청 코드를 현재 시각으로 구분해 PendingIntent가 겹치지 않게 한다.
		PendingIntent data = PendingIntent .getBroadcast(mContext, (int)(System.currentTimeMillis()%8640000L), intent, PendingIntent.FLAG_UPDATE_CURRENT );

		return data;
	}

}
