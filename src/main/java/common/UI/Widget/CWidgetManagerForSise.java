/*
 * Keeps the per-widget quote data behind the home-screen quote widgets (type 11 interest lists and
 * type 21 index lists) and draws one row of that data into each widget. syncWidgetData reconciles
 * stored widget records with the ids the system still knows and rebuilds InfoDataHash, the map
 * from widget id to its data holder. updateWidgetDataIfNeed then fetches fresh rows for the
 * requested widgets over one shared connection on a background task. When the task succeeds it
 * renders the row at each widget's rolling offset and saves the next offset, so repeated updates
 * step through the list. Each rendered widget carries click intents for refresh, settings and a
 * detail screen.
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
 * Singleton manager; the widget-info loading and the InfoDataHash, mContext and rolling-offset
 * state it uses come from CWidgetManagerAbstract.
 */
public class CWidgetManagerForSise extends CWidgetManagerAbstract
{
    private static final String TAG = "CWidgetManagerForSise";
    
    /**
     * Created lazily by getInstance and then reused for the life of the process.
     */
    private static CWidgetManagerForSise _instance = null; 
    
    
    /**
     * Builds the instance from the first context passed in; later calls ignore their ctx argument
     * and return the same object.
     */
    public static CWidgetManagerForSise getInstance(Context ctx)
    {
        if (_instance == null) {
            _instance = new CWidgetManagerForSise(ctx);
        }
        return _instance;
    }
    
    
    /**
     * Private so that instances come only from getInstance.
     */
    private CWidgetManagerForSise(Context ctx)
    {
        initInstance(ctx);
    }
    
    
    /**
     * Runs the base setup first, then loads stored records for both widget types so that the later
     * getWidgetInfoByWidgetType calls in syncWidgetData can return them.
     */
    protected void initInstance(Context ctx)
    {
        super.initInstance(ctx);
        // 11 : 관심, 21 : 지수
        loadWidgetInfoByWidgetType(11);
        loadWidgetInfoByWidgetType(21);
    }
    
    
    /**
     * appWidgetIds are ids the caller treats as alive; they protect records from removal even when
     * the system has no provider info for them yet.
     */
    public void syncWidgetData(final int[] appWidgetIds)
    {
        // run() executes off the UI thread; view() receives its outcome and redraws every active
        // widget only when the result code is 0.
        CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener()
        {
            @Override
            public Object run() throws Exception
            {
                Object ret = null;
                // Used as a set: only whether an id is present matters, so the value simply
                // repeats the key.
                SparseArray<Integer> appWidgetIdsHash = new SparseArray<Integer>();
                for (int n : appWidgetIds) {
                    appWidgetIdsHash.put(n, n);
                }
                
                AppWidgetManager appWidgetMgr = AppWidgetManager.getInstance(mContext);
                
                // Merges the records of both types into one list; a null from either lookup is
                // skipped, so a missing type does not stop the other.
                List<CWidgetInfo> infoList = new ArrayList<CWidgetInfo>();
                List<CWidgetInfo> infoListT = null;
                
                // 지수 & 관심 따로 로드
                infoListT = getWidgetInfoByWidgetType(11);
                if (infoListT != null) {
                    infoList.addAll(infoListT);
                    infoListT = null;
                }
                infoListT = getWidgetInfoByWidgetType(21);
                if (infoListT != null) {
                    infoList.addAll(infoListT);
                    infoListT = null;
                }
                
                // 이제 db동기화
                List<Integer> removeWigdetIds = new ArrayList<Integer>();
                // Walks backwards so that infoList.remove(n) does not shift the indexes still to
                // be visited.
                for (int n=infoList.size()-1; n>=0; --n) {
                    CWidgetInfo widgetInfo = infoList.get(n);
                    AppWidgetProviderInfo appWidgetInfo = appWidgetMgr.getAppWidgetInfo(widgetInfo.widgetId);
                    // A record is dropped only when both checks fail: the system returns no
                    // provider info for the id and the caller did not pass it. For example, id 7
                    // with no provider info and passed ids {3, 5} is removed.
                    if ((appWidgetInfo == null) && (appWidgetIdsHash.get(widgetInfo.widgetId) == null)) {
                        infoList.remove(n);
                        removeWigdetIds.add(widgetInfo.widgetId);
                    }
                }
                // Copies the boxed list into an int array for removeWidgets, which is called only
                // when at least one id was collected.
                if (!removeWigdetIds.isEmpty()) {
                    int[] removeIds = new int[removeWigdetIds.size()];
                    for (int n=0; n<removeWigdetIds.size(); ++n) {
                        removeIds[n] = removeWigdetIds.get(n);
                    }
                    removeWidgets(removeIds);
                }
                
                // The map is rebuilt when a record was removed or when its entry count differs
                // from the record count; otherwise the existing holders and their fetched data are
                // kept.
                if (!removeWigdetIds.isEmpty() || (InfoDataHash.size() != infoList.size())) {
                    // Clearing discards any previously fetched rows, so rebuilt widgets hold no
                    // data until updateWidgetDataIfNeed fills them again.
                    InfoDataHash.clear();
                    for (CWidgetInfo widgetInfo : infoList)
                    {
                        // A holder is created on the first record for a widget id; later records
                        // with the same id are appended to that same holder.
                        if (!InfoDataHash.containsKey(widgetInfo.widgetId))
                        {
                            if (widgetInfo.widgetType == 11) {
                                InfoDataHash.put(widgetInfo.widgetId, new CWidgetDataInterest());
                            }
                            else if (widgetInfo.widgetType == 21) {
                                InfoDataHash.put(widgetInfo.widgetId, new CWidgetDataIndex());
                            }
                            else {
                                // A record whose type is neither 11 nor 21 gets no holder and is
                                // left out of the map.
                                continue;
                            }
                        }
                        // Adds the record to the holder, so the holder's data list is what
                        // updateWidgetDataIfNeed later sends as codes.
                        InfoDataHash.get(widgetInfo.widgetId).addWidgetInfo(widgetInfo);
                    }
                }
                return ret;
            }
            
            @Override
            public void view(CConnAsyncTask.CQueryResult result)
            {
                super.view(result);
                // Redraws only after a run that completed with result code 0.
                if (result.result == 0)
                {
                    AppWidgetManager appMgr = AppWidgetManager.getInstance(mContext);
                    updateActiveAppWidget(appMgr);
                }
            }
        };

        CConnAsyncTask task = new CConnAsyncTask();
        task.execute(listener);   
    }
    
    
    /**
     * checkRefresh set to true forces a fetch even for widgets whose holder reports no pending
     * update.
     */
    public void updateWidgetDataIfNeed(final AppWidgetManager appWidgetManager, final int[] appWidgetIds, final boolean checkRefresh) 
    {
        // Returns without starting a task when isUsedWidget reports false.
        if (!isUsedWidget()) {
            return;
        }
        
        // run() fetches data over the network, and view() draws the results on the UI side after
        // the task completes.
        CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener()
        {
            @Override
            public Object run() throws Exception
            {
                Object ret = null;
                
                // 지수 & 관심 모두 같은 연결을 사용
                IClientConnector clientConn = null;
                
                // The finally block closes the shared connection once, after every widget has been
                // handled, even when the loop throws.
                try
                {
                    for (int appWidgetId : appWidgetIds)
                    {
                        // Ids missing from InfoDataHash have no local record, so they are logged
                        // and skipped.
                        CWidgetDataAbstract widgetClass = InfoDataHash.get(appWidgetId);
                        if (widgetClass == null) {
                            // not exist at local data
                            if (CLog.mUseLogSetting) {
                                CLog.d(TAG, "updateWidgetDataIfNeed() : not exist at db - appWidgetId=" + appWidgetId);
                            }
                            continue;
                        }
                        
                        // A widget is skipped only when its holder needs no update and no refresh
                        // was forced.
                        if (!widgetClass.isUpdate() && (!checkRefresh)) {
                            continue;
                        }
                        
                        if (CLog.mUseLogSetting) {
                            CLog.d(TAG, "updateWidgetDataIfNeed() : update - appWidgetId=" + appWidgetId);
                        }
                        
                        // The index and interest branches differ only in the request code sent and
                        // in the interest branch resetting the rolling offset afterwards.
                        if (widgetClass instanceof CWidgetDataIndex)
                        {
                            try
                            {
                                // The connector is created once, on the first widget that needs a
                                // fetch, and reused for the rest; when a default socket info
                                // exists its address and port are reused in a new CSocketInfo.
                                if (clientConn == null) 
                                {
                                    CNetworkManager mgr = CNetworkManager.getInstance();
                                    CSocketInfo defSocketInfo = mgr.getDefaultSocketInfo();
                                    if (defSocketInfo == null) {
                                        clientConn = mgr.getConnector();
                                    }
                                    else {
                                        CSocketInfo socketInfo = new CSocketInfo(
                                        		defSocketInfo.getServerAddress(), defSocketInfo.getServerPort(), 1020);
                                        clientConn = mgr.getConnector(socketInfo);
                                    }
                                }

                                clientConn.open();

                                List<CWidgetInfo> infoList = widgetClass.getDataList();
                                // Slot 0 holds the item count padded to two digits and slots 1..n
                                // hold the codes. For three codes the array is {"03", c1, c2, c3}.
                                String[] sendData = new String[infoList.size()+1];
                                // 01~99까지 해당 됨
                                sendData[0] = String.format("%02d", infoList.size());
                                for (int n=0; n<infoList.size(); ++n)
                                {
                                    sendData[n+1] = infoList.get(n).code;
                                }
                                // Blocking request/response call on this worker thread, using
                                // request code WG12 for index widgets.
                                CPacketData recvData = clientConn.sendRecvMsg("WG12", sendData);
                                // The holder receives the response body as a one-element array.
                                widgetClass.setWidgetData(new CPacketBody[] { recvData.getPacketBody() });
                            }
                            catch (Exception e)
                            {
                                if (CLog.mUseLogSetting) {
                                    CLog.e(TAG, "updateWidgetDataIfNeed() : load fail", e);
                                }
                                // On any failure the holder gets an empty body array, and the
                                // error does not reach the other widgets in the loop.
                                CPacketBody[] packetBodyData = new CPacketBody[0];
                                widgetClass.setWidgetData(packetBodyData);
                            }
                        }
                        else if (widgetClass instanceof CWidgetDataInterest)
                        {
                            try
                            {
                                if (clientConn == null) 
                                {
                                    CNetworkManager mgr = CNetworkManager.getInstance();
                                    CSocketInfo defSocketInfo = mgr.getDefaultSocketInfo();
                                    if (defSocketInfo == null) {
                                        clientConn = mgr.getConnector();
                                    }
                                    else {
                                        CSocketInfo socketInfo = new CSocketInfo(
                                        		defSocketInfo.getServerAddress(), defSocketInfo.getServerPort(), 1020);
                                        clientConn = mgr.getConnector(socketInfo);
                                    }
                                }

                                clientConn.open();

                                // Same request layout as the index branch: the padded count first,
                                // then one code per stored record.
                                List<CWidgetInfo> infoList = widgetClass.getDataList();
                                String[] sendData = new String[infoList.size()+1];
                                
                                sendData[0] = String.format("%02d", infoList.size());
                                for (int n=0; n<infoList.size(); ++n)
                                {
                                    sendData[n+1] = infoList.get(n).code;
                                }
                                // Interest widgets are fetched with request code WG11.
                                CPacketData recvData = clientConn.sendRecvMsg("WG11", sendData);
                                widgetClass.setWidgetData(new CPacketBody[] { recvData.getPacketBody() });
                            }
                            catch (Exception e)
                            {
                                if (CLog.mUseLogSetting) {
                                    CLog.e(TAG, "updateWidgetDataIfNeed() : load fail", e);
                                }
                                // Failure handling mirrors the index branch: an empty body array
                                // is stored and the loop moves on.
                                CPacketBody[] packetBodyData = new CPacketBody[0];
                                widgetClass.setWidgetData(packetBodyData);
                            }
                            // 첫 항목부터 다시 롤링
                            setRollingOffset(appWidgetId, 0);
                        }
                        else {
                            // Holders of any other class are logged and skipped without a fetch.
                            CLog.e(TAG, "updateWidgetDataIfNeed(): type undefined - appWidgetId=" + appWidgetId);
                            continue;
                        }
                    }
                }
                finally
                {
                    // clientConn stays null when no widget needed a fetch, so close is only called
                    // on a connector that was created.
                    if (clientConn != null) {
                        clientConn.close();
                    }
                }
                
                return ret;
            }
            
            
            @Override
            public void view(CConnAsyncTask.CQueryResult result) 
            {
                super.view(result);
                // Widgets are drawn only when run() completed with result code 0.
                if (result.result == 0)
                {
                    for (int appWidgetId : appWidgetIds)
                    {
                        try
                        {
                            CWidgetDataAbstract widgetClass = InfoDataHash.get(appWidgetId);
                            // A widget is drawn only when its holder has at least one row; an
                            // empty holder, such as one that just failed to load, falls through to
                            // the log below and keeps its old display.
                            if ((widgetClass instanceof CWidgetDataIndex) && (widgetClass.getDataSize() > 0))
                            {
                                CWidgetDataIndex indexClass = (CWidgetDataIndex)widgetClass;
                                
                                // The stored offset selects which row is shown now. For interest
                                // widgets it was reset to 0 in run(), so they start again from the
                                // first row.
                                int offset = getRollingOffset(appWidgetId);
                                if (CLog.mUseLogSetting) {
                                    CLog.d(TAG, "updateWidgetDataIfNeed():appWidgetId=" + appWidgetId + ", offset=" + offset + ", data size=" + indexClass.getDataSize());
                                }
                                
                                // Draws the row at the offset and gets back the offset of the next
                                // row, which is saved for the following update.
                                int nextOffset = widgetViewInvalidateIndex(appWidgetManager, appWidgetId, indexClass.recvTr, offset);
                                setRollingOffset(appWidgetId, nextOffset);
                            }
                            else if ((widgetClass instanceof CWidgetDataInterest) && (widgetClass.getDataSize() > 0))
                            {
                                CWidgetDataInterest interestClass = (CWidgetDataInterest)widgetClass;
                                
                                int offset = getRollingOffset(appWidgetId);
                                if (CLog.mUseLogSetting) {
                                    CLog.d(TAG, "updateWidgetDataIfNeed():appWidgetId=" + appWidgetId + ", offset=" + offset + ", data size=" + interestClass.getDataSize());
                                }
                                
                                // Same drawing and offset stepping as for index widgets, using the
                                // interest row data.
                                int nextOffset = widgetViewInvalidateInterest(appWidgetManager, appWidgetId, interestClass.recvTr, offset);
                                setRollingOffset(appWidgetId, nextOffset);
                            }
                            else {
                                // Reached for ids with no holder, for holders of another class,
                                // and for holders with no rows.
                                CLog.e(TAG, "updateWidgetDataIfNeed() : type undefined");
                            }
                        }
                        catch (Exception e)
                        {
                            // Exceptions are caught per widget, so a failure while drawing one
                            // widget does not stop the others from updating.
                            CLog.e(TAG, "updateWidgetDataIfNeed() - Exception : " + e.getMessage());
                        }
                    }
                }
            }
        };

        CConnAsyncTask task = new CConnAsyncTask();
        task.execute(listener);
    }
    
    
    /**
     * Draws one row of WG11 data into the widget and returns the offset of the next row, wrapping
     * to 0 after the last.
     */
    private int widgetViewInvalidateInterest(AppWidgetManager appWidgetMgr, int appWidgetId, CTR_WG11 WG11, int offset)
    {
        int listCnt = WG11.listCnt;
        // offset is used directly as the row index.
        CTR_WG11.RowData rowData = WG11.rowList.get(offset);
        
        int layoutId = R.layout.ui_widget_form_sise_mini;
        RemoteViews views = new RemoteViews(mContext.getPackageName(), layoutId);
        // Each button gets its own PendingIntent: refresh sends a forced broadcast tagged with
        // type 11, edit opens the settings screen, and the body opens the asking-price screen for
        // this row's code.
        views.setOnClickPendingIntent(R.id.refresh_btn, setPendingIntentDataForBroadcastRefresh(appWidgetId, 11, true));
        views.setOnClickPendingIntent(R.id.edit_btn, setPendingIntentDataSetting(appWidgetId));
        views.setOnClickPendingIntent(R.id.ui_widget_form_body, setPendingIntentDataForAskingPrice(rowData.code));
        
        views.setTextViewText(R.id.title_textview, rowData.name);
        views.setTextViewText(R.id.price_textview, CFormatUtil.getLongNumFormat(rowData.currPrice));
        views.setTextViewText(R.id.change_textview, CFormatUtil.getLongNumFormat(rowData.change));
        views.setTextViewText(R.id.changeRatio_textview, CFormatUtil.getFloatPerFormat(rowData.changeRatio));

        // set time
        views.setTextViewText(R.id.siseTime_textview, rowData.siseTime);
        
        // Price, change and ratio all share one color taken from changeType, and the arrow image
        // comes from the same value.
        int color = CFormatUtil.getWidgetChangeTypeColor(mContext, rowData.changeType);
        views.setTextColor(R.id.price_textview, color);
        views.setTextColor(R.id.change_textview,  color);
        views.setTextColor(R.id.changeRatio_textview, color);
        
        // A resource id of 0 means there is no arrow for this change type, so a blank bitmap is
        // set to clear any previous arrow.
        int changeImg = CFormatUtil.getChangeTypeMiniArrowRes(rowData.changeType);
        if (changeImg != 0) {
            views.setImageViewResource(R.id.change_img, changeImg);
        }
        else {
            views.setImageViewBitmap(R.id.change_img, CFormatUtil.getBlankBitmap());
        }

        // Instruct the widget manager to update the widget
        appWidgetMgr.updateAppWidget(appWidgetId, views);
        
        // Steps to the next row and wraps to 0 after the last. With listCnt 3, offset 2 becomes 3,
        // which is greater than 2, so 0 is returned. With listCnt 1 the result is always 0.
        offset = offset + 1;
        if (offset > listCnt - 1) {
            offset = 0;
        }
        
        return offset;
    }
    
    
	/**
	 * Index counterpart of the interest renderer: prices use float formatting, refresh is tagged
	 * with type 21, and the body opens the index screen instead of a per-code screen.
	 */
	private int widgetViewInvalidateIndex(AppWidgetManager appWidgetMgr, int appWidgetId, CTR_WG12 WG12, int offset)
	{
		int listCnt = WG12.listCnt;
		CTR_WG12.RowData rowData = WG12.rowList.get(offset);
		
        int layoutId = R.layout.ui_widget_form_sise_mini;
        RemoteViews views = new RemoteViews(mContext.getPackageName(), layoutId);
        views.setOnClickPendingIntent(R.id.refresh_btn, setPendingIntentDataForBroadcastRefresh(appWidgetId, 21, true));
        views.setOnClickPendingIntent(R.id.edit_btn, setPendingIntentDataSetting(appWidgetId));
        // The body target does not depend on which index row is shown.
        views.setOnClickPendingIntent(R.id.ui_widget_form_body, setPendingIntentDataForIndex());
        
        views.setTextViewText(R.id.title_textview, rowData.name);
        // Index values are formatted as floats, while the interest renderer formats its prices and
        // changes as long numbers.
        views.setTextViewText(R.id.price_textview, CFormatUtil.getFloatNumFormat(rowData.currPrice));
        views.setTextViewText(R.id.change_textview, CFormatUtil.getFloatNumFormat(rowData.change));
        views.setTextViewText(R.id.changeRatio_textview, CFormatUtil.getFloatPerFormat(rowData.changeRatio));

        // set time
        views.setTextViewText(R.id.siseTime_textview, rowData.siseTime);
        
        int color = CFormatUtil.getWidgetChangeTypeColor(mContext, rowData.changeType);
        views.setTextColor(R.id.price_textview, color);
        views.setTextColor(R.id.change_textview,  color);
        views.setTextColor(R.id.changeRatio_textview, color);
        
        int changeImg = CFormatUtil.getChangeTypeMiniArrowRes(rowData.changeType);
        if (changeImg != 0) {
            views.setImageViewResource(R.id.change_img, changeImg);
        }
        else {
            views.setImageViewBitmap(R.id.change_img, CFormatUtil.getBlankBitmap());
        }

        // Instruct the widget manager to update the widget
        appWidgetMgr.updateAppWidget(appWidgetId, views);
        
        offset = offset + 1;
        if (offset > listCnt - 1) {
            offset = 0;
        }
        
        return offset;
    }
    
    
    /**
     * Builds the intent that opens the settings activity in edit mode for this widget, and returns
     * null if creating the PendingIntent throws.
     */
    private PendingIntent setPendingIntentDataSetting(int appWidgetId)
    {
        Intent widgetIntent = new Intent(mContext, CWidgetConfigureSiseActivity.class);
        // NEW_TASK is needed to start an activity from a widget context; CLEAR_TASK and NO_HISTORY
        // make the settings screen start a fresh task and keep it out of the back stack.
        widgetIntent.addFlags(
        		Intent.FLAG_ACTIVITY_CLEAR_TASK | 
                Intent.FLAG_ACTIVITY_NEW_TASK | 
                Intent.FLAG_ACTIVITY_NO_HISTORY);
        widgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        widgetIntent.putExtra("_intent_edit_mode", true);
        
        PendingIntent pendingIntent = null;
        try {
            // The request code comes from the current time modulo 8,640,000, so intents built at
            // different moments usually get different codes.
            pendingIntent = PendingIntent.getActivity(
                    mContext, 
                    (int)(System.currentTimeMillis() % (24*60*60*100)),
                    widgetIntent, 
                    PendingIntent.FLAG_UPDATE_CURRENT);
        }
        catch (Exception e) {
            CLog.e(TAG, "setPendingIntentDataSetting", e);
        }
        return pendingIntent;
    }
    
    
    /**
     * Builds the broadcast that asks the widget provider to refresh this widget. isForce is passed
     * as an extra for the provider to read.
     */
    private PendingIntent setPendingIntentDataForBroadcastRefresh(int appWidgetId, int widgetType, boolean isForce)
    {
        Intent widgetIntent = new Intent(mContext, CWidgetProviderForSise.class);
        widgetIntent.setAction(CWidgetProviderAbstract.getActionRefreshWidget(mContext));
        widgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
        widgetIntent.putExtra("_intent_widget_type", widgetType);
        widgetIntent.putExtra("_intent_widget_is_force", isForce);
        // Extras are not part of Intent equality, so setting the intent's own URI as its data
        // keeps the intents for different widget ids distinct. Without it, FLAG_UPDATE_CURRENT
        // could overwrite one widget's extras with another's.
        widgetIntent.setData(Uri.parse(widgetIntent.toUri(Intent.URI_INTENT_SCHEME)));
        
        // The request code is taken from the clock, as in setPendingIntentDataSetting;
        // FLAG_UPDATE_CURRENT replaces the extras of a matching existing PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                mContext, (int)(System.currentTimeMillis() % (24*60*60*100)), 
                widgetIntent, 
                PendingIntent.FLAG_UPDATE_CURRENT);
        return pendingIntent;
    }
    
}
