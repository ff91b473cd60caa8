/*
 * Shows index figures at the top and a ranked stock list below, for mode 1 or mode 2, loading both
 * with one background request. The constructors store a start mode and rank type, and
 * getContentView uses them to set the top layer's mode and build the list layer. initConn, a
 * rank-type change from the list layer and either mode button each start a new
 * CIndexSiseConnListener. That listener sends IX02 and then IX08 over one connection, then passes
 * the two replies to mTopLayer and mContentLayer on the UI thread. While a progress indicator
 * shows, new requests are dropped, and the empty-view title of the pull-to-refresh controller
 * switches between querying and no-data around each request.
 */
package common.UI.Trend.Index;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import common.Data.Network.CPacketBody;
import common.Data.Network.Res.CTR_IX02;
import common.Data.Network.Res.CTR_IX08;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.Menu.IContentPageEventListener;
import common.UI.Trend.CTrendTopIndexDisplayAbstractView;
import common.UI.Trend.ITrendLayerPullToRefreshControll;
import common.Util.CDialogUtil;
import common.Util.CLog;

/**
 *
 * 종목의 상승/하락 상위(또는전체) 얻어오는 화면
 */
public class CTrendIndexSiseView extends CTrendTopIndexDisplayAbstractView implements IContentPageEventListener, CTrendIndexSiseLayer.CTrendIndexSiseLayerListener
{
	//----------------------------------------------------------------------------------------------------
    // 멤버
	//----------------------------------------------------------------------------------------------------
    // Extra Key
    public static final String KEY_MODE = "keymode";
    /**
     * Read only by the Bundle constructor: a missing KEY_MODE gives 1 and a missing KEY_RANK_TYPE
     * gives null.
     */
    public static final String KEY_RANK_TYPE = "keyranktype";
    
    // 복귀용(1:코스피, 2:코스닥)
    private int baseMode;
    // 복귀용(상/하락 코드값)
    private String baseRankType;
    
    
    /**
     * Created in getContentView; initConn, setOnRankType and requestInit all read it, so they rely
     * on getContentView having run first.
     */
    private CTrendIndexSiseLayer mContentLayer;
    
    /**
     * Stays null until setPullToRefreshControll is called; every use checks for null, so requests
     * still run without a controller.
     */
    private ITrendLayerPullToRefreshControll mRefreshControll;
    
    //----------------------------------------------------------------------------------------------------
    // 생성자
	//----------------------------------------------------------------------------------------------------
    public CTrendIndexSiseView(Context context)
    {
        super(context);
        
        // Mode 1 makes getContentView take the setKospi branch; the null rank type is passed to
        // the list layer as is.
        baseMode = 1;
        baseRankType = null;
    }
    
    public CTrendIndexSiseView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        
        baseMode = 1;
        baseRankType = null;
    }
    
    public CTrendIndexSiseView(Context context, Bundle bundle)
    {
        super(context, bundle);
        
        // getContentView treats any value other than 2 as the first mode, e.g. a bundle with
        // KEY_MODE 3 selects setKospi.
        baseMode = bundle.getInt(KEY_MODE, 1);
        baseRankType = bundle.getString(KEY_RANK_TYPE);
    }
    
    //----------------------------------------------------------------------------------------------------
    // 화면 그리기
    //----------------------------------------------------------------------------------------------------
    @Override
    protected View getContentView()
    {
        //----------------------------------------------------------------------------------------------------
        // 상단 레이어의 지수 구분을 설정하고 리스트 레이어(IX08)를 생성한다.
        //----------------------------------------------------------------------------------------------------
        // 코스피
        if (baseMode != 2)
        {
            // Taken for every baseMode except 2, including the default 1.
            mTopLayer.setKospi();
        }
        else
        {
            mTopLayer.setKosdaq();
        }
        
        // 리스트 레이어
        mContentLayer = new CTrendIndexSiseLayer(getContext(), this, baseRankType);
        
        // Kept in mContentLayer so later requests can read its current rank type and clear its
        // rows.
        return mContentLayer;
    }
    
    //----------------------------------------------------------------------------------------------------
    // 서버 연동(초기화정보)
    //----------------------------------------------------------------------------------------------------
    @Override
    protected void initConn()
    {
        // 화면 처음 뜰때마다 필요한 정보 수신
        new CIndexSiseConnListener().preRun(mContentLayer.getRankType());
    }
    
    /** IX08 요청에 사용할 지수 구분 코드("1":코스피, "2":코스닥)를 반환한다. */
    private String getCurrentModeStringForS323()
    {
        // 1 코스피, 2 코스닥 만
        if (mTopLayer.getMode() == 1)
        {
            // The code comes from mTopLayer's current mode, not from baseMode, so after the user
            // switches modes the IX08 request follows the switch.
            return "1";
        }
        else if (mTopLayer.getMode() == 2)
        {
            return "2";
        }
        else
        {
            // 생기지 않는 상황이지만 안 그러리라는 보장도 없으니...
            CLog.d(TAG, "getCurrentModeStringForS323 : \ud604\uc7ac \uc9c0\uc218\uad6c\ubd84 \uc815\ubcf4\uac00 \uc798\ubabb\ub418\uc5b4 \uae30\ubcf8(\ucf54\uc2a4\ud53c)\uc73c\ub85c \ub3d9\uc791\ud569\ub2c8\ub2e4.");
            // Any other mode is logged and falls back to "1", so IX08 always gets one of the two
            // codes.
            return "1";
        }
    }

    //----------------------------------------------------------------------------------------------------
    // UI 이벤트 처리
    //----------------------------------------------------------------------------------------------------
    @Override
    public void setOnRankType(String rankType)
    {
        // 시세 비우고
        mContentLayer.listClear();
        
        // 레이어에서 상단 콤보가 변경되었을때 호출된다. 마찬가지로 리스트를 가져오도록 만든다.
        new CIndexSiseConnListener().preRun(rankType);
    }

    /**
     * Both mode buttons run the same reload; the request reads the mode from mTopLayer when it is
     * built.
     */
    @Override
    public void requestKospiRequest()
    {
        requestInit();
    }
    
    @Override
    public void requestKosdaqRequest()
    {
        requestInit();
    }

    /**
     * Keeps the rank type already chosen in the list layer, so only the mode differs from the
     * previous request.
     */
    @Override
    protected void requestInit()
    {
        // 시세 비우고
        mContentLayer.listClear();
        
        // 레이어에서 코스피/코스닥 버튼을 눌러서 코스닥/코스피로 변경되었을때 호출된다. 마찬가지로 리스트를 가져오도록 만든다.
        new CIndexSiseConnListener().preRun(mContentLayer.getRankType());
    }
    
    //----------------------------------------------------------------------------------------------------
    // Content Page Event(PTR 페이지에 의한 조작)
    //----------------------------------------------------------------------------------------------------
    @Override
    public void preContentPageOut()
    {
        // 페이지를 벗어날 때 푸쉬를 중지한다.
        CNetworkManager.getInstance().doStopPush();
    }
    
    @Override
    public void setPullToRefreshControll(ITrendLayerPullToRefreshControll control)
    {
        mRefreshControll = control;
    }
    
    //----------------------------------------------------------------------------------------------------
    // 커넥션
    //----------------------------------------------------------------------------------------------------
    protected class CIndexSiseConnListener
    {
        /** 가져오려는 리스트의 키값 */
        private String mRankType;

        /**
         * Returns at once while a progress indicator shows, so a call made during a running
         * request is dropped, not queued.
         */
        public void preRun(String rankType)
        {
            if (isShowProgress() == true)
                return;
            
            if (mRefreshControll != null)
            {
                mRefreshControll.setEmptyViewTitleDataQuery();
            }
            
            // Each preRun uses a new listener instance, so the background run reads the rank type
            // captured here.
            mRankType = rankType;

            // Shown before the task starts so that isShowProgress blocks overlapping calls until
            // view calls hideProgress.
            showProgress();

            CConnAsyncTask connTask = new CConnAsyncTask();
            connTask.execute(new CConnAsyncTask.CConnectorListener()
            {
                public Object run() throws Exception
                {
                    // Slot 0 holds the IX02 reply and slot 1 the IX08 reply; view casts them back
                    // by these positions.
                    CPacketBody[] packetBodys = new CPacketBody[2];
                    IClientConnector connector = CNetworkManager.getInstance().getConnector();

                    try
                    {
                        // Both requests share one open connection; the finally block closes it
                        // whether they succeed or throw.
                        connector.open();

                        // 지수 조회
                        packetBodys[0] = connector.sendRecvMsg("IX02", new String[]{"01", mTopLayer.getModeString()}).getPacketBody();

                        // 서버기준 종목 리스트
                        packetBodys[1] = connector.sendRecvMsg("IX08", new String[]{mRankType, getCurrentModeStringForS323()}).getPacketBody();
                    }
                    catch (Exception e)
                    {
                        // Rethrown unchanged so the task reports the failure through view.
                        throw e;
                    }
                    finally
                    {
                        if (connector != null)
                        {
                            connector.close();
                        }
                    }

                    // Arrives in view as result.data.
                    return packetBodys;
                }

                // Runs with the task's result; the no-data title is set before any branch, so a
                // failed or empty load no longer shows the querying title.
                public void view(CConnAsyncTask.CQueryResult result)
                {
                    if (mRefreshControll != null)
                    {
                        mRefreshControll.setEmptyViewTitleNoData();
                    }
                    
                    super.view(result);

                    // Hidden before the result is handled, so the next preRun is allowed whatever
                    // the outcome.
                    hideProgress();

                    switch (result.result)
                    {
                        // 0 carries the packet array, -1 shows errorStr in an alert, -2 is only
                        // logged, and any other value does nothing.
                        case 0:
                        {
                            CPacketBody[] packetBodys = (CPacketBody[]) result.data;
                            
                            // The IX02 reply fills the top index area and the IX08 reply fills the
                            // list.
                            mTopLayer.setTr((CTR_IX02) packetBodys[0]);

                            mContentLayer.setTr((CTR_IX08) packetBodys[1]);
							break;
                        }

                        case -1:
                        {
                            CDialogUtil.showAlertMsg(getContext(), result.errorStr, 0);

                            break;
                        }

                        case -2:
                        {
                            CLog.w(TAG, "\ucde8\uc18c\ud568");
                            break;
                        }
                    }
                }
            });
        }
    }
}
