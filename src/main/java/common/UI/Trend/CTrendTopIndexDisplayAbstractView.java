/*
 * Serves as the base view for trend screens: an index header layer on top and subclass content
 * beneath it, stacked vertically. On first attach it creates a CTrendTopIndexDisplayLayer and
 * registers itself as the layer's listener. It adds the header and then the content view, and only
 * then calls initConn. The listener's market-switch callbacks are left to subclasses. Pushed
 * packets go to the header layer, and updateViewFlag always leads to the subclass's requestInit.
 * The inner CS326ConnListener fetches index rows with request "IX02" for the header's current
 * market code and hands the reply to the header's setTr.
 */
package common.UI.Trend;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_IX02;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.Component.Content.CBaseView;
import common.Util.CDialogUtil;
import common.Util.CLog;

public abstract class CTrendTopIndexDisplayAbstractView extends CBaseView implements CTrendTopIndexDisplayLayer.CTrendIndexTopLayerEventListener
{
    protected static final String TAG = CTrendTopIndexDisplayAbstractView.class.getSimpleName();

    protected CTrendTopIndexDisplayLayer mTopLayer;

    protected abstract View getContentView();
    protected abstract void initConn();
    protected abstract void requestInit();

    public CTrendTopIndexDisplayAbstractView(Context context)
    {
        super(context);
        initOperation();
    }

    public CTrendTopIndexDisplayAbstractView(Context context, Bundle stateBundle)
    {
        super(context, stateBundle);
        initOperation();
    }

    public CTrendTopIndexDisplayAbstractView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initOperation();
    }


    /**
     * Vertical orientation is set in every constructor, so the header and content stack top to
     * bottom.
     */
    protected void initOperation()
    {
        setOrientation(LinearLayout.VERTICAL);

    }

    /**
     * mTopLayer is assigned only in onFirstAttachedToWindow, so this must not receive a non-null
     * packet before the first attach. Null packets return early.
     */
    @Override
    public void pushPacketData(CPacketData packetData)
    {
        if (packetData == null) return;

        mTopLayer.pushPacketData(packetData);
    }

    @Override
    protected void onFirstAttachedToWindow()
    {
        super.onFirstAttachedToWindow();

        // The header is created here and not in the constructors, so mTopLayer is null until the
        // view is first attached.
        mTopLayer = new CTrendTopIndexDisplayLayer(getContext());
        mTopLayer.setEventListener(this);

        initTopView();


        // A height of 0 with weight 1 lets the content take all the height left after the
        // wrap-content header. The header was added first, so it sits above.
        addView(getContentView(), new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

        // initConn runs last, once both the header and the content view exist.
        initConn();
    }


    /**
     * Subclasses can override this to place the header differently, but mTopLayer is already
     * created and wired before this call.
     */
    protected void initTopView()
    {
        addView(mTopLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void updateViewFlag(int trTrigger)
    {
        requestInit();
    }


    /**
     * Sends one background "IX02" request keyed by the header's market mode and shows the returned
     * rows in the header.
     */
    protected class CS326ConnListener
    {
        public CS326ConnListener()
        {
        }

        public void preRun()
        {
            // A visible progress indicator is treated as a request already in flight, so a second
            // preRun does nothing.
            if (isShowProgress()) return;

            showProgress();

            CConnAsyncTask task = new CConnAsyncTask();
            task.execute(new CConnAsyncTask.CConnectorListener()
            {
                @Override
                public Object run() throws Exception
                {
                    IClientConnector conn = CNetworkManager.getInstance().getConnector();

                    try
                    {
                        conn.open();

                        // 시장(kospi, kosdaq) 코드로 변환
                        String marketCode = mTopLayer.getModeString();

                        CPacketData packetData = conn.sendRecvMsg("IX02", new String[]{"01", marketCode});

                        return packetData.getPacketBody();
                    }
                    catch (Exception e)
                    {
                        // The catch only rethrows, so CConnAsyncTask sees the original exception.
                        // The finally still closes the connection on success and on failure.
                        throw e;
                    }
                    finally
                    {
                        if (conn != null) conn.close();
                    }
                }

                @Override
                public void view(CConnAsyncTask.CQueryResult result)
                {
                    super.view(result);
                    // Progress is hidden before the switch, so it clears on every result code,
                    // including unlisted ones that do nothing else.
                    hideProgress();

                    switch (result.result)
                    {
                        // Result -2 is only logged as a cancel, -1 shows errorStr in an alert, and
                        // 0 treats data as a CTR_IX02 for the header.
                        case -2:
                            CLog.w(TAG, "취소함");
                            break;

                        case -1:
                            CDialogUtil.showAlertMsg(getContext(), result.errorStr, 0);
                            break;

                        case 0:
                            mTopLayer.setTr((CTR_IX02) result.data);
                            break;
                    }
                }
            });
        }
    }
}
