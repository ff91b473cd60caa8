/*
 * Exposes methods to JavaScript in a promotion WebView. Each method posts its work to mHandler
 * instead of running on the thread that WebView uses for JavascriptInterface calls. Three methods
 * switch the host CBaseActivity to a menu through doSelectMenu with a pair of depth ids. Of those,
 * the two join methods also open CRAJoinWebViewActivity for a result. The remaining method sends a
 * V031 page-view report over the network.
 */
package common.UI.Promotion;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;

import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.CBaseActivity;
import common.UI.Component.CBaseJavaScript;
import common.UI.Component.Content.CBaseView;
import common.UI.RA.CRAJoinWebViewActivity;

public class CPromotionJavaScript extends CBaseJavaScript{
    /**
     * This is an optional view that is hidden before navigating or reporting. It stays null when
     * the single-argument constructor is used, and both places that use it check for that.
     */
    private CBaseView mBaseView;

    public CPromotionJavaScript(Context context) {
        super(context);
    }

    public CPromotionJavaScript(Context context, CBaseView view) {
        super(context);
        mBaseView = view;
    }

    @Override
    @JavascriptInterface
    public void callGoToExpertPage() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mBaseView != null) {
                    mBaseView.setVisibility(View.GONE);
                }
                Bundle bundle = new Bundle();
                // Together, the one-depth and two-depth ids identify the menu that doSelectMenu
                // opens.
                bundle.putInt("_intent_one_depth_id", 2000000);
                bundle.putInt("_intent_two_depth_id", 2050000);
                ((CBaseActivity) mActivity).doSelectMenu(bundle);
            }
        });
    }

    @JavascriptInterface
    public void callSendExpertPageView(final String date, final String pageId, final String userKey) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mBaseView != null) {
                    mBaseView.setVisibility(View.GONE);
                }
                CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {

                    @Override
                    public Object run() throws Exception {
                        IClientConnector connector = CNetworkManager.getInstance().getConnector();

                        try{
                            connector.open();
                            return connector.sendRecvMsg("V031", new String[]{date, pageId, userKey}).getPacketBody();
                        }catch (Exception e){
                            throw e;
                        }finally{
                            // The connector is closed on success and on failure alike.
                            if(connector != null) connector.close();
                        }
                    }
                };
                new CConnAsyncTask().execute(listener);
            }
        });
    }

    @JavascriptInterface
    public void callJoin() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // mClickListener is notified with a null view before navigation, so its handler
                // must not rely on the view argument.
                mClickListener.onClick(null);
                Bundle bundle = new Bundle();
                bundle.putInt("_intent_one_depth_id", 9000000);
                bundle.putInt("_intent_two_depth_id", 9010000);
                ((CBaseActivity) mActivity).doSelectMenu(bundle);
                Intent intent = new Intent(mActivity, CRAJoinWebViewActivity.class);
                // The join_type value, 2 here and 1 in callFreeJoin, is the only difference
                // between the two join paths. Both use request code 2100, so the result handler
                // cannot tell them apart by request code.
                intent.putExtra("join_type", 2);
                mActivity.startActivityForResult(intent, 2100);
            }
        });
    }

    @JavascriptInterface
    public void callFreeJoin() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mClickListener.onClick(null);
                Bundle bundle = new Bundle();
                bundle.putInt("_intent_one_depth_id", 9000000);
                bundle.putInt("_intent_two_depth_id", 9010000);
                ((CBaseActivity) mActivity).doSelectMenu(bundle);
                Intent intent = new Intent(mActivity, CRAJoinWebViewActivity.class);
                intent.putExtra("join_type", 1);
                mActivity.startActivityForResult(intent, 2100);
            }
        });
    }
}
