/*
 * Shows one market's index summary in a top layer above a list layer, and picks the market from
 * the Bundle's KEY_JISU value (2 selects Kosdaq, anything else Kospi). The initial connect, a
 * reload and either market request all take the same path: clear the list, then run
 * CIndexTOBConnListener. That listener sends IX02 and IX06 over one connection on a background
 * task and hands the IX02 body to the top layer and the IX06 body to the content layer.
 * getContentView must run before any load, because it is the only place the content layer is
 * created.
 */
package common.UI.Trend.Index;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import common.Data.Network.CPacketBody;
import common.Data.Network.Res.CTR_IX02;
import common.Data.Network.Res.CTR_IX06;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.Menu.IContentPageEventListener;
import common.UI.Trend.CTrendTopIndexDisplayAbstractView;
import common.UI.Trend.ITrendLayerPullToRefreshControll;
import common.Util.CDialogUtil;
import common.Util.CLog;

public class CTrendIndexTOBView extends CTrendTopIndexDisplayAbstractView implements IContentPageEventListener, CTrendIndexTOBLayer.CTrendIndexTOBLayerListener {

    public static final String[] Columns = {"현재가", "전일비", "등락", "수량(천주)", "금액(백만)"};

    public static final String KEY_MODE = "keymode";
    /**
     * Bundle key for the market choice; CTrendIndexTotalComplexView writes 1 or 2 under this key
     * when a row is tapped.
     */
    public static final String KEY_JISU = "keyjisu";

    private CTrendIndexTOBLayer mContentLayer;
    private ITrendLayerPullToRefreshControll mRefreshControll;

    // 초기값
    private String baseMode = null;
    /**
     * Stays 1 unless the Bundle constructor is used, and 1 selects Kospi in getContentView.
     */
    private int baseJisu = 1;

    public CTrendIndexTOBView(Context context) {
        super(context);
    }

    public CTrendIndexTOBView(Context context, Bundle data) {
        super(context, data);
        baseMode = data.getString(KEY_MODE);
        // A Bundle without this key gives the default 1, so the screen opens in Kospi mode.
        baseJisu = data.getInt(KEY_JISU, 1);
    }

    public CTrendIndexTOBView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getContentView() {
        // Only the exact value 2 selects Kosdaq; 1, 0 or any other number falls through to Kospi.
        if(baseJisu != 2){
            mTopLayer.setKospi();
        }else{
            mTopLayer.setKosdaq();
        }

        // requestInit and setOnReload dereference mContentLayer, so they must not run before this
        // assignment.
        mContentLayer = new CTrendIndexTOBLayer(getContext(), this);

        return mContentLayer;
    }

    @Override
    protected void initConn() {
        requestInit();
    }

    /**
     * Turns the top layer's mode into the IX06 parameter: mode 1 gives "1", mode 2 gives "2", and
     * any other mode is logged and sent as "1".
     */
    private String getCurrentModeStringForS327(){
        if(mTopLayer.getMode() == 1){
            return "1"; // 코스피
        }else if(mTopLayer.getMode() == 2){
            return "2"; // 코스닥
        }else{
            CLog.d(TAG, "getCurrentModeStringForS323 : 현재 지수구분 정보가 잘못되어 기본(코스피)으로 동작합니다.");
            return "1"; // 코스피
        }
    }

    @Override
    public void setOnReload() {
        // Clears rows before the request, so the list is empty while the load runs.
        mContentLayer.listClear();
        new CIndexTOBConnListener().preRun();
    }

    @Override
    public void requestKospiRequest() {
        // Both market requests use the same path; the market actually sent comes from mTopLayer's
        // mode when the task runs, not from which method was called.
        requestInit();
    }

    @Override
    public void requestKosdaqRequest() {
        requestInit();
    }

    @Override
    protected void requestInit() {
        mContentLayer.listClear();
        new CIndexTOBConnListener().preRun();
    }

    @Override
    public void preContentPageOut() {
        // Stops the network manager's push stream when the page is left.
        CNetworkManager.getInstance().doStopPush();
    }

    @Override
    public void setPullToRefreshControll(ITrendLayerPullToRefreshControll refreshControll) {
        this.mRefreshControll = refreshControll;
    }

    @Override
    public void changeOrientation(int orientation) {
        // Guarded because an orientation change can arrive before getContentView has built the
        // layer.
        if(mContentLayer != null){
            mContentLayer.changeOrientation(orientation);
        }
    }

    protected class CIndexTOBConnListener {

        public CIndexTOBConnListener() {}

        public void preRun() {
            // While a progress indicator is showing, a new load is dropped, so overlapping taps
            // start only one request.
            if(isShowProgress())
                return;
            if(mRefreshControll != null)
                mRefreshControll.setEmptyViewTitleDataQuery();
            showProgress();

            new CConnAsyncTask().execute(new CConnAsyncTask.CConnectorListener() {

                @Override
                public Object run() throws Exception {
                    // Slot order is fixed: view() casts slot 0 to CTR_IX02 for the top layer and
                    // slot 1 to CTR_IX06 for the content layer.
                    CPacketBody[] bodys = new CPacketBody[2];
                    IClientConnector connector = CNetworkManager.getInstance().getConnector();
                    try {
                        // Both requests share one opened connection; the finally block closes it
                        // on success and on failure, and any exception leaves run for
                        // CConnAsyncTask to handle.
                        connector.open();
                        bodys[0] = connector.sendRecvMsg("IX02", new String[] {"01", mTopLayer.getModeString()}).getPacketBody();
                        bodys[1] = connector.sendRecvMsg("IX06", new String[] {getCurrentModeStringForS327()}).getPacketBody();
                    } catch (Exception e) {
                        throw e;
                    } finally {
                        if (connector != null)
                            connector.close();
                    }
                    return bodys;
                }

                @Override
                public void view(CConnAsyncTask.CQueryResult result) {
                    // Switches the empty view to the no-data title first, so an error or cancel
                    // leaves that title instead of the loading one.
                    if(mRefreshControll != null)
                        mRefreshControll.setEmptyViewTitleNoData();
                    super.view(result);
                    hideProgress();
                    // 0 fills both layers, -1 shows the error text in an alert, -2 marks a user
                    // cancel and is only logged; other codes just hide progress.
                    switch (result.result) {
                        case 0:
                            CPacketBody[] data = (CPacketBody[]) result.data;
                            mTopLayer.setTr((CTR_IX02) data[0]);
                            mContentLayer.setTr((CTR_IX06) data[1]);
                            break;
                        case -1:
                            CDialogUtil.showAlertMsg(getContext(), result.errorStr, 0);
                            break;
                        case -2:
                            // 사용자 취소
                            CLog.w(TAG, "취소함");
                            break;
                    }
                }
            });
        }
    }
}
