/*
 * Drives an app widget that shows either a list of watched items (widget type 13, backed by
 * CWidgetDataInterest and the WG11 request) or a list of indices (type 23, backed by
 * CWidgetDataIndex and the WG12 request). syncWidgetData compares the stored widget records with
 * the ids the AppWidgetManager still knows, and then rebuilds InfoDataHash, the shared map from
 * widget id to its data object. updateWidgetDataIfNeed fetches fresh rows through a network
 * connector inside a CConnAsyncTask listener, and then redraws each fetched widget when the task
 * reports its result. Drawing depends on the API level. Below Honeycomb, four fixed row slots are
 * filled directly and paged with the left and right buttons through rollingWidgetData. On newer
 * devices, a collection view is bound to a remote views service that asks updateWidgetDataRow for
 * one row at a time. Each button is wired to a broadcast or activity PendingIntent built by the
 * helpers at the bottom of the class.
 */
package common.UI.Widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.SparseArray;
import android.view.View;
import android.widget.RemoteViews;

import common.Data.Network.CPacketBody;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_WG11;
import common.Data.Network.Res.CTR_WG12;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.CSocketInfo;
import common.Network.Connector.IClientConnector;
import common.UI.Component.CCandleView.CCandleInfo;
import common.UI.R;
import common.Util.CFormatUtil;
import common.Util.CLog;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <PRE>
 * 간략 : 시세통합차트위젯 기능 구현
 * </PRE>
 */
public class CWidgetManagerForSiseFull extends CWidgetManagerAbstract {
    /**
     * Log tag passed to every CLog call in this class.
     */
    private static final String TAG = "CWidgetManagerForSiseFull";
    
    // 롤링시 이동 행수
    private static final int WIDGET_ROLLING_TICK = 4;
    
    /**
     * Lazily created shared instance. Widget events for both widget types therefore see the same
     * inherited state, such as InfoDataHash.
     */
    private static CWidgetManagerForSiseFull _instance = null;
    
    /**
     * 위젯 인스턴스 얻기
     */
    public static CWidgetManagerForSiseFull getInstance(Context context) {
        // Only the first caller's context reaches initInstance. Contexts passed on later calls are
        // ignored because the existing instance is returned.
        if (_instance == null) {
            _instance = new CWidgetManagerForSiseFull(context);
        }
        return _instance;
    }
    
    /**
     * 위젯 인스턴스 구성
     */
    private CWidgetManagerForSiseFull(Context context) {
        // Loading happens here, once per instance, through the overridable initInstance.
        initInstance(context);
    }
    
    @Override
    protected void initInstance(Context context) {
        // Base setup runs before the two loads below. Type 13 records are the watched-item widgets
        // and type 23 records are the index widgets, which matches the data classes chosen in
        // syncWidgetData.
        super.initInstance(context);
        loadWidgetInfoByWidgetType(13);
        loadWidgetInfoByWidgetType(23);
    }
    
    /**
     * 등록된 위젯 목록과 위젯 데이터 테이블을 동기화 한다.
     * 위젯관리자에 없는 위젯은 요청된 위젯 id 가 아니면 삭제한다.
     */
    @Override
    public void syncWidgetData(final int[] appWidgetIds) {
        // The listener's run() performs the reconciliation, and its view() redraws all active
        // widgets only when the reported result is zero.
        CConnAsyncTask.CConnectorListener connectorListener = new CConnAsyncTask.CConnectorListener() {
            @Override
            public Object run() throws Exception {
                try {
                    // 요청된 위젯 매핑 테이블
                    SparseArray<Integer> deleteWidgetMap = new SparseArray<Integer>();
                    // Despite the map's name, the ids put here are exempt from removal. Both key
                    // and value are the id, and only presence is tested later.
                    for (int appWidgetId : appWidgetIds) {
                        deleteWidgetMap.put(appWidgetId, appWidgetId);
                    }
                    
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mContext);
                    
                    // 동기화 할 위젯 관리 리스트
                    List<CWidgetInfo> widgetInfoList = new ArrayList<CWidgetInfo>();
                    
                    // Both type lists are merged so one pass covers every record this manager
                    // loaded. A null list for a type simply contributes nothing.
                    List<CWidgetInfo> _interestWidgetInfoList = getWidgetInfoByWidgetType(13);
                    if (_interestWidgetInfoList != null) {
                        widgetInfoList.addAll(_interestWidgetInfoList);
                    }
                    
                    List<CWidgetInfo> _indexWidgetInfoList = getWidgetInfoByWidgetType(23);
                    if (_indexWidgetInfoList != null) {
                        widgetInfoList.addAll(_indexWidgetInfoList);
                    }
                    
                    // 삭제 대상 위젯
                    List<Integer> appWidgetRemoveIdList = new ArrayList<Integer>();
                    
                    // 위젯이 삭제됨을 인지한다.
                    AppWidgetProviderInfo appWidgetProviderInfo = null;
                    // Walks backwards so remove(i) does not shift entries that are still to be
                    // visited. Walking forward would skip the element that follows each removal.
                    for (int i = widgetInfoList.size() - 1; i >= 0; i--) {
                        CWidgetInfo info = widgetInfoList.get(i);
                        appWidgetProviderInfo = appWidgetManager.getAppWidgetInfo(info.widgetId);
                        // A null AppWidgetProviderInfo means the host has no provider info for
                        // this id. Such a record is dropped unless its id was passed in
                        // appWidgetIds. For example, with ids {5} and stored records 5 and 8 both
                        // unknown to the host, only 8 is removed.
                        if (appWidgetProviderInfo == null) {
                            if (deleteWidgetMap.get(info.widgetId) == null) {
                                widgetInfoList.remove(i);
                                appWidgetRemoveIdList.add(info.widgetId);
                            }
                        }
                    }
                    
                    // Converts the collected Integer ids into the int[] that removeWidgets takes.
                    // This runs only when something was found, so removeWidgets is never called
                    // with an empty array.
                    if (!appWidgetRemoveIdList.isEmpty()) {
                        int[] _appWidgetRemoveIds = new int[appWidgetRemoveIdList.size()];
                        for (int i = 0; i < appWidgetRemoveIdList.size(); i++) {
                            _appWidgetRemoveIds[i] = appWidgetRemoveIdList.get(i).intValue();
                        }
                        
                        CWidgetManagerForSiseFull.this.removeWidgets(_appWidgetRemoveIds);
                    }
                    
                    // 목록이 바뀌었다면 새로운 목록으로 구성한다.
                    if (!appWidgetRemoveIdList.isEmpty() || InfoDataHash.size() != widgetInfoList.size()) {
                        // Rebuilds the map from scratch when a record was removed or when the
                        // map's size differs from the record count. The map holds one entry per
                        // widget id while the list holds one per record. A widget with several
                        // records therefore makes the sizes differ and forces a rebuild on every
                        // sync.
                        InfoDataHash.clear();
                        for (CWidgetInfo info : widgetInfoList) {
                            // The first record for an id creates the data object by type: 13 gives
                            // a watched-item object and 23 an index object. Later records with the
                            // same id are appended to that object through addWidgetInfo.
                            if (!InfoDataHash.containsKey(info.widgetId)) {
                                if (info.widgetType == 13) {
                                    InfoDataHash.put(info.widgetId, new CWidgetDataInterest());
                                } else if (info.widgetType == 23) {
                                    InfoDataHash.put(info.widgetId, new CWidgetDataIndex());
                                } else {
                                    // Records of any other type get no map entry and are skipped.
                                    // This also keeps the addWidgetInfo call below from reading a
                                    // missing entry.
                                    continue;
                                }
                            }
                            InfoDataHash.get(info.widgetId).addWidgetInfo(info);
                        }
                    }
                }
                catch (Exception e) {
                    // Rethrown unchanged so the failure reaches CConnAsyncTask. If it happens
                    // after clear(), the map is left partly rebuilt.
                    throw e;
                }
                return null;
            }
            
            @Override
            public void view(CConnAsyncTask.CQueryResult queryResult) {
                super.view(queryResult);
                
                // Zero is treated as success. On success every active widget is redrawn from the
                // rebuilt map.
                if (queryResult.result == 0) {
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(mContext);
                    updateActiveAppWidget(appWidgetManager);
                }
            }
        };
        
        new CConnAsyncTask().execute(connectorListener);
    }
    
    /**
     * [위젯 함수] 현재 위젯의 데이타를 롤링한다.
     */
    public void rollingWidgetData(AppWidgetManager appWidgetManager, int appWidgetId, boolean isLeft) {
        // This is null for an id with no entry. In that case neither instanceof branch matches and
        // the click does nothing.
        CWidgetDataAbstract widgetData = InfoDataHash.get(appWidgetId);
        
        if (widgetData instanceof CWidgetDataIndex) {
            CWidgetDataIndex _widgetData = (CWidgetDataIndex)widgetData;
            // Rolling needs received rows. While recvTr is null, the click changes nothing and no
            // redraw is made.
            if (_widgetData.recvTr != null) {
                if (isLeft) {
                    // Offsets move in steps of four rows, one page of the legacy layout. Left
                    // stops once the offset reaches zero. Right advances only while the next page
                    // would start below listCnt. For example, with 10 rows the offsets go 0, 4, 8
                    // and stay at 8, because 12 is not below 10.
                    if (_widgetData.rollingOffset > 0) {
                        _widgetData.rollingOffset -= WIDGET_ROLLING_TICK;
                    }
                }
                else {
                    if (_widgetData.rollingOffset + WIDGET_ROLLING_TICK < _widgetData.recvTr.listCnt) {
                        _widgetData.rollingOffset += WIDGET_ROLLING_TICK;
                    }
                }
                
                // The rows drawn come from the data object's rollingOffset just changed above. The
                // offset from getRollingOffset is only passed through, returned unchanged and
                // stored again. It decides only whether the collection view is told to reload.
                int rollingOffset = widgetViewInvalidateIndex(appWidgetManager,
                                                            appWidgetId,
                                                            _widgetData,
                                                            getRollingOffset(appWidgetId));
                setRollingOffset(appWidgetId, rollingOffset);
            }
        }
        else if (widgetData instanceof CWidgetDataInterest) {
            // Same paging rule for the watched-item widget. The two branches differ only in their
            // data class and renderer.
            CWidgetDataInterest _widgetData = (CWidgetDataInterest)widgetData;
            if (_widgetData.recvTr != null) {
                if (isLeft) {
                    if (_widgetData.rollingOffset > 0) {
                        _widgetData.rollingOffset -= WIDGET_ROLLING_TICK;
                    }
                }
                else {
                    if (_widgetData.rollingOffset + WIDGET_ROLLING_TICK < _widgetData.recvTr.listCnt) {
                        _widgetData.rollingOffset += WIDGET_ROLLING_TICK;
                    }
                }
                
                int rollingOffset = widgetViewInvalidateInterest(appWidgetManager,
                                                            appWidgetId,
                                                            _widgetData,
                                                            getRollingOffset(appWidgetId));
                setRollingOffset(appWidgetId, rollingOffset);
            }
        }
    }
    
    /**
     * 위젯 활성화시 데이터를 변경할 필요가 있으면 업데이트 한다.
     */
    @Override
    public void updateWidgetDataIfNeed(final AppWidgetManager appWidgetManager,
                                       final int[] appWidgetIds,
                                       final boolean isUpdate) {
        
        // 사용중인 위젯이 있는지 확인
        if (!isUsedWidget()) {
            // With no widget in use there is nothing to fetch, so no task is started.
            return;
        }
        
        // 서버 리스트로 부터 최신 데이터를 읽어온다
        CConnAsyncTask.CConnectorListener connectorListener = new CConnAsyncTask.CConnectorListener() {
            @Override
            public Object run() throws Exception {
                // One connector serves every widget handled in this call. It is created on first
                // need and closed once in the finally block, whether the loop ends normally or by
                // exception.
                IClientConnector conn = null;
                CPacketData packetData = null;
                
                try {
                    for (int appWidgetId : appWidgetIds) {
                        CWidgetDataAbstract widgetData = InfoDataHash.get(appWidgetId);
                        // Ids with no entry in the map are skipped with a debug log.
                        if (widgetData == null) {
                            if (CLog.mUseLogSetting) {
                                CLog.d(TAG, "updateWidgetDataIfNeed() : not exist at db" + " - appWidgetId=" + appWidgetId);
                            }
                            
                            continue;
                        } else if (!widgetData.isUpdate() && !isUpdate) {
                            // An entry is refetched only when its data object reports that it
                            // needs an update or when the caller forces it with isUpdate.
                            continue;
                        }
                        
                        if (CLog.mUseLogSetting) {
                            CLog.d(TAG, "updateWidgetDataIfNeed() : update" + " - appWidgetId=" + appWidgetId);
                        }
                        
                        List<CWidgetInfo> dataList = null;
                        
                        if (widgetData instanceof CWidgetDataIndex) {
                            try {
                                // With a default socket info, a new CSocketInfo reuses its address
                                // and port and passes 1020 as the third argument. Without a
                                // default, the manager's plain getConnector() is used.
                                if (conn == null) {
                                    CNetworkManager netManager = CNetworkManager.getInstance();
                                    CSocketInfo defaultInfo = netManager.getDefaultSocketInfo();
                                    if (defaultInfo == null) {
                                        conn = netManager.getConnector();
                                    } else {
                                        CSocketInfo socketInfo = new CSocketInfo(defaultInfo.getServerAddress(), defaultInfo.getServerPort(), 1020);
                                        conn = netManager.getConnector(socketInfo);
                                    }
                                }
                                // open() is called before every request, including on a connector
                                // reused from an earlier widget in the loop.
                                conn.open();
                                
                                dataList = widgetData.getDataList();
                                // The first element is the item count, formatted with at least two
                                // zero-padded digits, followed by one code per element. For
                                // example, codes A and B give {"02", "A", "B"}. A count of 100 or
                                // more prints as three digits.
                                String[] data = new String[dataList.size() + 1];
                                data[0] = String.format("%02d", dataList.size());
                                for (int h = 0; h < dataList.size(); h++) {
                                    data[h + 1] = dataList.get(h).code;
                                }
                                
                                // Sends the WG12 request and takes the reply. Its body is wrapped
                                // in a one-element array for setWidgetData.
                                packetData = conn.sendRecvMsg("WG12", data);
                                
                                CPacketBody[] packetBodyList = {packetData.getPacketBody()};
                                widgetData.setWidgetData(packetBodyList);
                            }
                            catch (Exception e) {
                                if (CLog.mUseLogSetting) {
                                    CLog.e(TAG, "updateWidgetDataIfNeed() : load fail", e);
                                }
                                // Any failure for this widget, including a connection error,
                                // stores an empty body array instead of ending the loop. The
                                // remaining widgets are still fetched.
                                widgetData.setWidgetData(new CPacketBody[0]);
                            }
                        } else if (widgetData instanceof CWidgetDataInterest) {
                            try {
                                if (conn == null) {
                                    CNetworkManager netManager = CNetworkManager.getInstance();
                                    CSocketInfo defaultInfo = netManager.getDefaultSocketInfo();
                                    if (defaultInfo == null) {
                                        conn = netManager.getConnector();
                                    } else {
                                        CSocketInfo socketInfo = new CSocketInfo(defaultInfo.getServerAddress(), defaultInfo.getServerPort(), 1020);
                                        conn = netManager.getConnector(socketInfo);
                                    }
                                }
                                conn.open();
                                
                                dataList = widgetData.getDataList();
                                String[] data = new String[dataList.size() + 1];
                                data[0] = String.format("%02d", dataList.size());
                                for (int h = 0; h < dataList.size(); h++) {
                                    data[h + 1] = dataList.get(h).code;
                                }
                                
                                // Same exchange as the index branch, but with the WG11 request
                                // name.
                                packetData = conn.sendRecvMsg("WG11", data);
                                
                                CPacketBody[] packetBodyList = {packetData.getPacketBody()};
                                widgetData.setWidgetData(packetBodyList);
                            }
                            catch (Exception e) {
                                if (CLog.mUseLogSetting) {
                                    CLog.e(TAG, "updateWidgetDataIfNeed() : load fail", e);
                                }
                                widgetData.setWidgetData(new CPacketBody[0]);
                            }
                            
                            // Only the watched-item branch resets the stored offset to zero after
                            // a fetch, whether the fetch succeeded or not. With zero, the redraw
                            // in view() also tells the collection view to reload.
                            setRollingOffset(appWidgetId, 0);
                            
                        } else {
                            // Data objects of any other class are logged and left unfetched.
                            CLog.e(TAG, "updateWidgetDataIfNeed() : type undefied" + " - appWidgetId=" + appWidgetId);
                        }
                    }
                    
                }
                catch (Exception e) {
                    throw e;
                }
                finally {
                    if (conn != null) {
                        conn.close();
                    }
                }
                return null;
            }
            
            @Override
            public void view(CConnAsyncTask.CQueryResult queryResult) {
                super.view(queryResult);
                
                // Redraws only after a zero result. Each widget is drawn inside its own try, so
                // one failing bind does not stop the rest.
                if (queryResult.result == 0) {
                    for (int appWidgetId : appWidgetIds) {
                        try {
                            CWidgetDataAbstract widgetData = InfoDataHash.get(appWidgetId);
                            
                            // Widgets whose data object reports a size of zero fall through to the
                            // else branch and are not redrawn.
                            if (widgetData instanceof CWidgetDataIndex &&
                                widgetData.getDataSize() > 0) {
                                CWidgetDataIndex _widgetData = (CWidgetDataIndex)widgetData;
                                int rollingOffset = getRollingOffset(appWidgetId);
                                
                                if (CLog.mUseLogSetting) {
                                    CLog.d(TAG, "updateWidgetDataIfNeed()"
                                                + ":appWidgetId=" + appWidgetId
                                                + ", offset=" + rollingOffset
                                                + ", data size=" + _widgetData.getDataSize());
                                }
                                
                                // The stored offset goes in, comes back unchanged and is stored
                                // again.
                                rollingOffset = widgetViewInvalidateIndex(appWidgetManager, appWidgetId, _widgetData, rollingOffset);
                                setRollingOffset(appWidgetId, rollingOffset);
                            }
                            else if (widgetData instanceof CWidgetDataInterest &&
                                     widgetData.getDataSize() > 0) {
                                CWidgetDataInterest _widgetData = (CWidgetDataInterest)widgetData;
                                int rollingOffset = getRollingOffset(appWidgetId);
                                
                                if (CLog.mUseLogSetting) {
                                    CLog.d(TAG, "updateWidgetDataIfNeed()"
                                                + ":appWidgetId=" + appWidgetId
                                                + ", offset=" + rollingOffset
                                                + ", data size=" + _widgetData.getDataSize());
                                }
                                rollingOffset = widgetViewInvalidateInterest(appWidgetManager, appWidgetId, _widgetData, rollingOffset);
                                setRollingOffset(appWidgetId, rollingOffset);
                            }
                            else {
                                CLog.d(TAG, "updateWidgetDataIfNeed() - 타입오류");
                            }
                        }
                        catch (Exception e) {
                            CLog.e(TAG, "updateWidgetDataIfNeed() : view bind", e);
                        }
                    }
                }
            }
        };
        
        new CConnAsyncTask().execute(connectorListener);
    }
    
    /**
     * 관심종목 데이터뷰를 위핸 원격뷰를 준비한다.
     */
    private int widgetViewInvalidateInterest(AppWidgetManager appWidgetManager, int appWidgetId, CWidgetDataInterest inputWidgetData, int offset) {
        // 위젯 원격 뷰 생성
        int layout = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? R.layout.ui_widget_form_sise_full_legacy : R.layout.ui_widget_form_sise_full;
        // A new RemoteViews is built and later passed to updateAppWidget, which replaces the
        // widget's whole view. Every button, the title and the list binding are therefore set
        // again on each redraw.
        RemoteViews widgetRemoteView = new RemoteViews(mContext.getPackageName(), layout);
        
        // 버튼 설정
        widgetRemoteView.setOnClickPendingIntent(R.id.edit_btn, setPendingIntentDataSetting(appWidgetId));
        
        // 타이틀 설정 - 관심종목 독자적으로 사용함
        widgetRemoteView.setTextViewText(R.id.title_textview, "관심종목");
        
        // recvTr is null until data has been received. In that case the legacy rows are not filled
        // and the date text is not set.
        CTR_WG11 inputWidgetRemoteViews = inputWidgetData.recvTr;
        
        // 위젯 리스트 데이터 설정
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) { // legacy android api 10 이하
            if (inputWidgetRemoteViews != null) {
                widgetViewInvalidateForLegacy(widgetRemoteView, appWidgetId, inputWidgetData);
            }
        } else { // recent android api 11 이상
            // On API 11 and above, no rows are filled here. The list view is bound to the remote
            // views service, which builds its rows through updateWidgetDataRow.
            widgetViewInvalidateForRecent(widgetRemoteView, 13, appWidgetId);
        }
        
        // 기준일시설정
        if (inputWidgetRemoteViews != null && inputWidgetRemoteViews.listCnt > 0) {
            // The timestamp is shown only when at least one row arrived.
            widgetRemoteView.setTextViewText(R.id.date_textview, inputWidgetRemoteViews.nowTime);
        }
        
        // 새로고침 버튼 설정
        widgetRemoteView.setOnClickPendingIntent(R.id.all_refresh_btn, setPendingIntentDataForBroadcastRefresh(appWidgetId, 13, true));
        
        // 위젯 갱신
        appWidgetManager.updateAppWidget(appWidgetId, widgetRemoteView);
        
        // 갱신한후 위젯 리스트 뷰를 갱신
        if (offset == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // Telling the host that the list data changed makes the service rebuild its rows. This
            // happens only when the offset passed in is zero.
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.list_view);
        }
        
        // Returned exactly as given, so callers store back the same offset.
        return offset;
    }
    
    /**
     * 지수 데이터뷰를 위핸 원격뷰를 준비한다.
     */
    private int widgetViewInvalidateIndex(AppWidgetManager appWidgetManager, int appWidgetId, CWidgetDataIndex inputWidgetData, int offset) {
        // 위젯 원격 뷰 생성
        int layout = Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? R.layout.ui_widget_form_sise_full_legacy : R.layout.ui_widget_form_sise_full;
        // Same construction as the watched-item redraw. It differs only in its title, the widget
        // type 23 passed to the list binding and refresh intent, and the legacy renderer overload.
        RemoteViews widgetRemoteView = new RemoteViews(mContext.getPackageName(), layout);
        
        // 버튼 설정
        widgetRemoteView.setOnClickPendingIntent(R.id.edit_btn, setPendingIntentDataSetting(appWidgetId));

        // 타이틀 설정 - 지수가 독자적으로 사용함
        widgetRemoteView.setTextViewText(R.id.title_textview, "지수");
        
        CTR_WG12 inputWidgetRemoteViews = inputWidgetData.recvTr;
        
        // 위젯 리스트 데이터 설정
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) { // legacy android api 10 이하
            if (inputWidgetRemoteViews != null) {
                widgetViewInvalidateForLegacy(widgetRemoteView, appWidgetId, inputWidgetData);
            }
        } else { // recent android api 11 이상
            widgetViewInvalidateForRecent(widgetRemoteView, 23, appWidgetId);
        }
        
        // 기준일시설정
        if (inputWidgetRemoteViews != null && inputWidgetRemoteViews.listCnt > 0) {
            widgetRemoteView.setTextViewText(R.id.date_textview, inputWidgetRemoteViews.nowTime);
        }
        
        // 새로고침 버튼 설정
        widgetRemoteView.setOnClickPendingIntent(R.id.all_refresh_btn, setPendingIntentDataForBroadcastRefresh(appWidgetId, 23, true));
        
        // 위젯 갱신
        appWidgetManager.updateAppWidget(appWidgetId, widgetRemoteView);
        
        // 갱신한후 위젯 리스트 뷰를 갱신
        if (offset == 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            appWidgetManager.notifyAppWidgetViewDataChanged(appWidgetId, R.id.list_view);
        }
        
        return offset;
    }
    
    /**
     * 관심종목 하위호환버전용 데이터뷰 설정
     */
    private void widgetViewInvalidateForLegacy(RemoteViews widgetRemoteView, int appWidgetId, CWidgetDataInterest inputWidgetData) {
        // 위젯 리스트 데이터 설정
        CTR_WG11 inputWidgetRemoteViews = inputWidgetData.recvTr;
        // j holds the last slot written, from 1 to 4. It starts at 0, so an empty page leaves all
        // four slots to the blank-fill loop below.
        int j = 0;
        // Draws at most four rows starting at rollingOffset, and stops early at listCnt.
        for (int i = inputWidgetData.rollingOffset; i < inputWidgetData.rollingOffset + WIDGET_ROLLING_TICK && i < inputWidgetRemoteViews.listCnt; i++) {
            // Maps the list index to a layout slot from 1 to 4. For example, with offset 8 and 10
            // rows, index 8 goes to slot 1 and index 9 to slot 2.
            j = (i % WIDGET_ROLLING_TICK) + 1;
            
            CTR_WG11.RowData rowData = inputWidgetRemoteViews.rowList.get(i);
            int changetype = rowData.changeType;
            int color = CFormatUtil.getWidgetChangeTypeColor(mContext, changetype);
            int arrow = CFormatUtil.getWidgetChangeTypeArrowRes(changetype);
            
            Resources res = mContext.getResources();
            String pack = mContext.getPackageName();
            
            // 종목상세보기로 넘어가기위한 설정
            widgetRemoteView.setOnClickPendingIntent(res.getIdentifier("row" + j + "_layout", "id", pack),
                    setPendingIntentDataForAskingPrice(rowData.code));
            
            // Views are found by building names such as row1_txt1 and resolving them with
            // getIdentifier. The layout must therefore define these ids for slots 1 through 4 with
            // each suffix used here.
            widgetRemoteView.setTextViewText(res.getIdentifier("row" + j + "_txt1", "id", pack), rowData.name); // 종목명
            
            int txt2Id = res.getIdentifier("row" + j + "_txt2", "id", pack);
            widgetRemoteView.setTextViewText(txt2Id, CFormatUtil.getLongNumFormat(rowData.currPrice)); // 현재가
            widgetRemoteView.setTextColor(txt2Id, color);
            
            int txt3Id = res.getIdentifier("row" + j + "_txt3", "id", pack);
            widgetRemoteView.setTextViewText(txt3Id, CFormatUtil.getLongNumFormat(rowData.change) + "(" + CFormatUtil.getFloatPerFormat(rowData.changeRatio)
                    + ")"); // 등락률
            widgetRemoteView.setTextColor(txt3Id, color);
            
            int img1Id = res.getIdentifier("row" + j + "_img1", "id", pack);
            // A zero arrow resource means there is no arrow image for this change type, so a blank
            // bitmap is shown instead.
            if (arrow != 0)
            {
            	widgetRemoteView.setImageViewResource(img1Id, arrow); // 화살표
            }
            else
            {
            	widgetRemoteView.setImageViewBitmap(img1Id, CFormatUtil.getBlankBitmap()); // 화살표
            }
            
            // 캔들 설정
            int img2Id = res.getIdentifier("row" + j + "_img2", "id", pack); // 캔들차트
            // Price fields are converted with CResUtil.getInt into the candle's open, current,
            // high, low, upper and lower values, and the change type is passed along. The bitmap
            // drawn from them goes into the row's second image.
            CCandleInfo info = new CCandleInfo(CResUtil.getInt(rowData.openPrice),
                                               CResUtil.getInt(rowData.currPrice),
                                               CResUtil.getInt(rowData.highPrice),
                                               CResUtil.getInt(rowData.lowPrice),
                                               CResUtil.getInt(rowData.upperPrice),
                                               CResUtil.getInt(rowData.lowerPrice),
                                               rowData.changeType);
            Bitmap bm = createCandleBitmap(mContext, info);
            widgetRemoteView.setImageViewBitmap(img2Id, bm);
            
            int candleId = res.getIdentifier("row" + j + "_candle1", "id", pack);
            widgetRemoteView.setViewVisibility(candleId, View.VISIBLE);
        }
        
        // 나머지 빈줄 처리
        while (j < WIDGET_ROLLING_TICK) {
            // Clears the slots after the last drawn row. For example, 2 drawn rows leave j at 2,
            // so slots 3 and 4 get empty text and blank images. Text colors use the fixed change
            // type 3.
            j++;
            int changetype = 3;
            int color = CFormatUtil.getWidgetChangeTypeColor(mContext, changetype);
            
            Resources res = mContext.getResources();
            String pack = mContext.getPackageName();
            
            widgetRemoteView.setTextViewText(res.getIdentifier("row" + j + "_txt1", "id", pack), "");
            
            int txt2Id = res.getIdentifier("row" + j + "_txt2", "id", pack);
            widgetRemoteView.setTextViewText(txt2Id, "");
            widgetRemoteView.setTextColor(txt2Id, color);
            
            int txt3Id = res.getIdentifier("row" + j + "_txt3", "id", pack);
            widgetRemoteView.setTextViewText(txt3Id, "");
            widgetRemoteView.setTextColor(txt3Id, color);
            
            widgetRemoteView.setImageViewBitmap(res.getIdentifier("row" + j + "_img1", "id", pack), CFormatUtil.getBlankBitmap());
            widgetRemoteView.setImageViewBitmap(res.getIdentifier("row" + j + "_img2", "id", pack), CFormatUtil.getBlankBitmap());
            
            int candleId = res.getIdentifier("row" + j + "_candle1", "id", pack);
            // In blank slots of this widget, the candle containers stay visible and show the blank
            // bitmap set above.
            widgetRemoteView.setViewVisibility(candleId, View.VISIBLE);
        }
        
        // 롤링버튼 설정
        if (inputWidgetData.rollingOffset > 0) {
            // Enablement uses the same tests as rollingWidgetData, so a button is active only when
            // pressing it would move the page. A disabled button gets no click intent here.
            widgetRemoteView.setBoolean(R.id.left_btn, "setEnabled", true);
            widgetRemoteView.setOnClickPendingIntent(R.id.left_btn, setPendingIntentDataForBroadcastRolling(appWidgetId, 13, true));
        } else {
            widgetRemoteView.setBoolean(R.id.left_btn, "setEnabled", false);
        }
        
        if (inputWidgetData.rollingOffset + WIDGET_ROLLING_TICK < inputWidgetRemoteViews.listCnt) {
            widgetRemoteView.setBoolean(R.id.right_btn, "setEnabled", true);
            widgetRemoteView.setOnClickPendingIntent(R.id.right_btn, setPendingIntentDataForBroadcastRolling(appWidgetId, 13, false));
        } else {
            widgetRemoteView.setBoolean(R.id.right_btn, "setEnabled", false);
        }
    }
    
    /**
     * 지수 하위호환버전용 데이터뷰 설정
     */
    private void widgetViewInvalidateForLegacy(RemoteViews widgetRemoteView, int appWidgetId, CWidgetDataIndex inputWidgetData) {
        // 위젯 리스트 데이터 설정
        CTR_WG12 inputWidgetRemoteViews = inputWidgetData.recvTr;
        // Same paging and slot mapping as the watched-item version. Here rows open
        // setPendingIntentDataForIndex instead of a per-code intent, values use the float
        // formatter, and no candle bitmap is drawn.
        int j = 0;
        for (int i = inputWidgetData.rollingOffset; i < inputWidgetData.rollingOffset + WIDGET_ROLLING_TICK && i < inputWidgetRemoteViews.listCnt; i++) {
            j = (i % WIDGET_ROLLING_TICK) + 1;
            
            CTR_WG12.RowData rowData = inputWidgetRemoteViews.rowList.get(i);
            int changetype = rowData.changeType;
            int color = CFormatUtil.getWidgetChangeTypeColor(mContext, changetype);
            int arrow = CFormatUtil.getWidgetChangeTypeArrowRes(changetype);
            
            Resources res = mContext.getResources();
            String pack = mContext.getPackageName();
            
            widgetRemoteView.setOnClickPendingIntent(res.getIdentifier("row" + j + "_layout", "id", pack),
                    setPendingIntentDataForIndex());
            
            widgetRemoteView.setTextViewText(res.getIdentifier("row" + j + "_txt1", "id", pack), rowData.name); // 종목명
            
            int txt2Id = res.getIdentifier("row" + j + "_txt2", "id", pack);
            widgetRemoteView.setTextViewText(txt2Id, CFormatUtil.getFloatNumFormat(rowData.currPrice)); // 현재가
            widgetRemoteView.setTextColor(txt2Id, color);
            
            int txt3Id = res.getIdentifier("row" + j + "_txt3", "id", pack);
            widgetRemoteView.setTextViewText(txt3Id, CFormatUtil.getFloatNumFormat(rowData.change) + "(" + CFormatUtil.getFloatPerFormat(rowData.changeRatio)
                    + ")"); // 등락률
            widgetRemoteView.setTextColor(txt3Id, color);
            
            int img1Id = res.getIdentifier("row" + j + "_img1", "id", pack);
            if (arrow != 0)
            {
            	widgetRemoteView.setImageViewResource(img1Id, arrow); // 화살표
            }
            else
            {
            	widgetRemoteView.setImageViewBitmap(img1Id, CFormatUtil.getBlankBitmap()); // 화살표
            }
            
            // 지수는 캔들을 표시하지 않음
            int candleId = res.getIdentifier("row" + j + "_candle1", "id", pack);
            widgetRemoteView.setViewVisibility(candleId, View.GONE);
        }
        
        // 나머지 빈줄 처리
        while (j < WIDGET_ROLLING_TICK) {
            j++;
            int changetype = 3;
            int color = CFormatUtil.getWidgetChangeTypeColor(mContext, changetype);
            
            Resources res = mContext.getResources();
            String pack = mContext.getPackageName();
            
            widgetRemoteView.setTextViewText(res.getIdentifier("row" + j + "_txt1", "id", pack), "");
            
            int txt2Id = res.getIdentifier("row" + j + "_txt2", "id", pack);
            widgetRemoteView.setTextViewText(txt2Id, "");
            widgetRemoteView.setTextColor(txt2Id, color);
            
            int txt3Id = res.getIdentifier("row" + j + "_txt3", "id", pack);
            widgetRemoteView.setTextViewText(txt3Id, "");
            widgetRemoteView.setTextColor(txt3Id, color);
            
            widgetRemoteView.setImageViewBitmap(res.getIdentifier("row" + j + "_img1", "id", pack), CFormatUtil.getBlankBitmap());
            
            int candleId = res.getIdentifier("row" + j + "_candle1", "id", pack);
            widgetRemoteView.setViewVisibility(candleId, View.GONE);
        }
        
        // 롤링버튼 설정
        if (inputWidgetData.rollingOffset > 0) {
            // Rolling intents for this widget carry type 23 along with the widget id and
            // direction.
            widgetRemoteView.setBoolean(R.id.left_btn, "setEnabled", true);
            widgetRemoteView.setOnClickPendingIntent(R.id.left_btn, setPendingIntentDataForBroadcastRolling(appWidgetId, 23, true));
        } else {
            widgetRemoteView.setBoolean(R.id.left_btn, "setEnabled", false);
        }
        
        if (inputWidgetData.rollingOffset + WIDGET_ROLLING_TICK < inputWidgetRemoteViews.listCnt) {
            widgetRemoteView.setBoolean(R.id.right_btn, "setEnabled", true);
            widgetRemoteView.setOnClickPendingIntent(R.id.right_btn, setPendingIntentDataForBroadcastRolling(appWidgetId, 23, false));
        } else {
            widgetRemoteView.setBoolean(R.id.right_btn, "setEnabled", false);
        }
    }
    
    /**
     * RemoteView 이용한 ListView 구현용 데이터뷰 설정
     */
    private void widgetViewInvalidateForRecent(RemoteViews widgetRemoteView, int inputWidgetType, int appWidgetId) {
        // Specify the service to provide data for the collection widget.
        Intent intent = new Intent(mContext, CWidgetRemoteViewsService.class);
        // The widget id is added before setData, so it is encoded in the URI. Intent equality
        // ignores extras, so the URI is what keeps each widget's adapter intent distinct. The type
        // extra is added afterwards and is not part of the URI.
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        intent.putExtra("_intent_widget_type", inputWidgetType); // 리스트에 위젯타입 전달
        
        // Set up the collection
        widgetRemoteView.setRemoteAdapter(R.id.list_view, intent);
        // ListView아이템 클릭이벤트를 위해 PendingIntent셋팅
        widgetRemoteView.setPendingIntentTemplate(R.id.list_view,
                setPendingIntentDataForList(inputWidgetType, appWidgetId));
    }

    /**
     * 관심종목, 지수 롤링시 갱신될 개별 데이터 row 를 출력한다.
     */
    public RemoteViews updateWidgetDataRow(int appWidgetId, int rowIndex, CWidgetDataAbstract widgetData, int id) {
        // Returns the row view for one list position, choosing the overload by data class. Any
        // other class, including null, yields null.
        if (widgetData instanceof CWidgetDataInterest) {
            // 관심 종목
            return updateWidgetDataRow(appWidgetId, rowIndex, ((CWidgetDataInterest)widgetData).recvTr, id);
        }
        else if (widgetData instanceof CWidgetDataIndex) {
            // 주요지수
            return updateWidgetDataRow(appWidgetId, rowIndex, ((CWidgetDataIndex)widgetData).recvTr, id);
        }
        else {
            // 오류
            return null;
        }
    }
    
    /**
     * When rows exist, position must be a valid index into rowList, or List.get throws. With a
     * null recvTr or a listCnt of zero, an empty row layout is returned.
     */
    private RemoteViews updateWidgetDataRow(int appWidgetId, int position, CTR_WG11 inputWidgetRemoteViews, int id) {
        CLog.i(TAG, "updateWidgetDataRow()" + "widgetId=" + appWidgetId + ", position="
                + position);
        
        // 위젯 리스트 데이터 설정
        CTR_WG11.RowData rowData = null;
        if (inputWidgetRemoteViews != null && inputWidgetRemoteViews.listCnt != 0) {
            rowData = inputWidgetRemoteViews.rowList.get(position);
        }
        
        // id is the row layout resource supplied by the caller.
        RemoteViews rv = new RemoteViews(mContext.getPackageName(), id);
        // 데이터를 RemoteView에 설정함
        if (rowData != null) {
            int changetype = rowData.changeType;
            int color = CFormatUtil.getWidgetChangeTypeColor(mContext, changetype);
            int arrow = CFormatUtil.getWidgetChangeTypeArrowRes(changetype);
            
            // 종목상세보기로 넘어가기위한 설정
            Intent fillInIntent = getIntentDataInterest(rowData.code);
            // The fill-in intent is merged into the list's template PendingIntent from
            // setPendingIntentDataForList. It adds the row's code under _intent_call_id.
            if (fillInIntent != null) {
                rv.setOnClickFillInIntent(R.id.row_layout, fillInIntent);
            }
            
            rv.setTextViewText(R.id.row_txt1, rowData.name); // 종목명
            
            rv.setTextViewText(R.id.row_txt2, CFormatUtil.getLongNumFormat(rowData.currPrice)); // 현재가
            
            rv.setTextViewText(R.id.row_txt3, CFormatUtil.getLongNumFormat(rowData.change) + "("
                    + CFormatUtil.getFloatPerFormat(rowData.changeRatio) + ")"); // 등락률
            
            rv.setTextColor(R.id.row_txt2, color);
            rv.setTextColor(R.id.row_txt3, color);
            if (arrow != 0)
            {
	            rv.setImageViewResource(R.id.row_img1, arrow); // 화살표
            }
            else
            {
	            rv.setImageViewBitmap(R.id.row_img1, CFormatUtil.getBlankBitmap()); // 화살표
            }

            // 캔들 설정
            CCandleInfo info = new CCandleInfo(CResUtil.getInt(rowData.openPrice),
                                               CResUtil.getInt(rowData.currPrice),
                                               CResUtil.getInt(rowData.highPrice),
                                               CResUtil.getInt(rowData.lowPrice),
                                               CResUtil.getInt(rowData.upperPrice),
                                               CResUtil.getInt(rowData.lowerPrice),
                                               rowData.changeType);
            Bitmap bm = createCandleBitmap(mContext, info);
            
            rv.setImageViewBitmap(R.id.row_img2, bm);
            rv.setViewVisibility(R.id.row_candle1, View.VISIBLE);
        }
        
        return rv;
    }
    
    /**
     * Index counterpart of the overload above. It uses the same lookup and fill-in intent, but
     * values use the float formatter and the candle container is hidden instead of drawn.
     */
    private RemoteViews updateWidgetDataRow(int appWidgetId, int position, CTR_WG12 inputWidgetRemoteViews, int id) {
        CLog.i(TAG, "updateWidgetDataRow()" + "widgetId=" + appWidgetId + ", position="
                + position);
        
        // 위젯 리스트 데이터 설정
        CTR_WG12.RowData rowData = null;
        if (inputWidgetRemoteViews != null && inputWidgetRemoteViews.listCnt != 0) {
            rowData = inputWidgetRemoteViews.rowList.get(position);
        }
        
        RemoteViews rv = new RemoteViews(mContext.getPackageName(), id);

        // 데이터를 RemoteView에 설정함
        if (rowData != null) {
            int changetype = rowData.changeType;
            int color = CFormatUtil.getWidgetChangeTypeColor(mContext, changetype);
            int arrow = CFormatUtil.getWidgetChangeTypeArrowRes(changetype);
            
            // 종목상세보기로 넘어가기위한 설정
            Intent fillInIntent = getIntentDataInterest(rowData.code);
            if (fillInIntent != null) {
                rv.setOnClickFillInIntent(R.id.row_layout, fillInIntent);
            }
            
            rv.setTextViewText(R.id.row_txt1, rowData.name); // 종목명
            
            rv.setTextViewText(R.id.row_txt2, CFormatUtil.getFloatNumFormat(rowData.currPrice)); // 현재가
            
            rv.setTextViewText(R.id.row_txt3, CFormatUtil.getFloatNumFormat(rowData.change) + "("
                    + CFormatUtil.getFloatPerFormat(rowData.changeRatio) + ")"); // 등락률
            
            rv.setTextColor(R.id.row_txt2, color);
            rv.setTextColor(R.id.row_txt3, color);
            if (arrow != 0)
            {
	            rv.setImageViewResource(R.id.row_img1, arrow); // 화살표
            }
            else
            {
	            rv.setImageViewBitmap(R.id.row_img1, CFormatUtil.getBlankBitmap()); // 화살표
            }
            
            // 지수는 캔들을 표시하지 않음
            rv.setViewVisibility(R.id.row_candle1, View.GONE);
        }
        
        return rv;
    }
    
    /**
     * Builds the per-row fill-in intent. Both row types store their code under _intent_call_id.
     */
    private Intent getIntentDataInterest(String code) {
        Intent fillInIntent = new Intent();
        fillInIntent.putExtra("_intent_call_id", code);
        return fillInIntent;
    }
    
    // 리스트 버튼 클릭 이벤트 처리
    private PendingIntent setPendingIntentDataForList(int widgetType, int widgetId) {
        // Template for all list row clicks: a broadcast to the provider with the asking-price
        // action. Each row's fill-in intent supplies the code.
        Intent intent = new Intent(mContext, CWidgetProviderForSiseFull.class);
        intent.setAction(CWidgetProviderAbstract.getActionCallAskingPrice(mContext));
        // setData runs before the type extra, so the URI encodes only the component and the
        // action.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        intent.putExtra("_intent_widget_type", widgetType);
        
        // The request code is the current time in milliseconds modulo 8,640,000 (24*60*60*100).
        // This gives a value from 0 to 8,639,999 that repeats every 8,640 seconds.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing matching pending intent.
        return PendingIntent.getBroadcast(mContext,
                (int)(System.currentTimeMillis() % (24 * 60 * 60 * 100)), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
    
    // 편집 버튼 클릭 이벤트 처리
    private PendingIntent setPendingIntentDataSetting(int widgetId) {
    	PendingIntent pendingIntent = null;
        Intent intent = new Intent(mContext, CWidgetConfigureSiseFullActivity.class);
        // NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TASK
        // takes effect only together with it. NO_HISTORY keeps the settings screen out of the
        // history once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        intent.putExtra("_intent_edit_mode", true); // 편집모드
        
        try {
        	// A failure is logged and null is returned. The edit button is then given a null
        	// intent.
        	pendingIntent = PendingIntent.getActivity(mContext, (int)(System.currentTimeMillis() % (24 * 60 * 60 * 100)), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        catch (Exception e) {
        	CLog.e(TAG, "setPendingIntentDataSetting", e);
        }
        return pendingIntent;
    }
    
    // 새로고침 버튼 클릭 이벤트 처리
    private PendingIntent setPendingIntentDataForBroadcastRefresh(int widgetId,
            int widgetType, boolean isForce) {
        // The refresh broadcast carries the widget id, the type and a force flag; both redraw
        // methods pass true for the flag.
        Intent intent = new Intent(mContext, CWidgetProviderForSiseFull.class);
        intent.setAction(CWidgetProviderAbstract.getActionRefreshWidget(mContext));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        intent.putExtra("_intent_widget_type", widgetType);
        intent.putExtra("_intent_widget_is_force", isForce);
        // Here setData runs after all extras, so the URI encodes the id, type and force flag, and
        // each widget's refresh intent differs from every other widget's.
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        return PendingIntent.getBroadcast(mContext,
                (int)(System.currentTimeMillis() % (24 * 60 * 60 * 100)), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
    
    // 롤링 버튼 클릭 이벤트 처리
    private PendingIntent setPendingIntentDataForBroadcastRolling(int widgetId, int widgetType, boolean isLeft) {
        // The direction goes in _intent_widget_is_left. Because setData runs after it, the left
        // and right intents of one widget also differ in their URI.
        Intent intent = new Intent(mContext, CWidgetProviderForSiseFull.class);
        intent.setAction(CWidgetProviderAbstract.getActionRollingWidget(mContext));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId);
        intent.putExtra("_intent_widget_type", widgetType);
        intent.putExtra("_intent_widget_is_left", isLeft);
        intent.setData(Uri.parse(intent.toUri(Intent.URI_INTENT_SCHEME)));
        return PendingIntent.getBroadcast(mContext,
                (int)(System.currentTimeMillis() % (24 * 60 * 60 * 100)), intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }
    
}
