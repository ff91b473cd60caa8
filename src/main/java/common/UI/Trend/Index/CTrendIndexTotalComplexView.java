/*
 * Shows the index list in a pull-to-refresh ListView above a WebView, building both on first
 * attach. A load runs as a chain. getData sends IX01 and fills the adapter, and only on success
 * calls getWebViewData, which sends S063 and loads the returned URL into the WebView. CTR_4099
 * push packets go straight to the adapter, and updateViewFlag reloads the whole chain. Tapping the
 * two tracked rows opens the menu that CTrendIndexTOBView serves, passing 1 or 2 under KEY_JISU.
 */
package common.UI.Trend.Index;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_4099;
import common.Data.Network.Res.CTR_IX01;
import common.Data.Network.Res.CTR_S063;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.CBaseActivity;
import common.UI.Component.CPullToRefreshBase;
import common.UI.Component.CPullToRefreshListView;
import common.UI.Component.Content.CBaseView;
import common.UI.R;
import common.Util.CDateUtil;
import common.Util.CDialogUtil;
import common.Util.CLog;

public class CTrendIndexTotalComplexView extends CBaseView {
	private static final String TAG = "CTrendIndexTotalComplexView";
	protected final static int MENU_MANUAL_REFRESH = 0;
	/** 화면멈춤 */
	protected final static int MENU_DISABLE_SCROLL = 1;
	protected final static int MENU_SET_MODE = 2;

	protected CPullToRefreshListView mIndexListFrameView;
	protected ListView mIndexListView;
	protected View mIndexListFooterView;
	protected CTrendIndexTotalComplexListAdapter mIndexListAdapter;

    private WebView mForeign_WebView;
    
    private Context mContext;

	public CTrendIndexTotalComplexView(Context context) {
		super(context);
		mContext = context;
	}

	public CTrendIndexTotalComplexView(Context context, Bundle data) {
		super(context, data);
		mContext = context;
	}

	@Override
	protected void onFirstAttachedToWindow() {
		super.onFirstAttachedToWindow();
		setOrientation(LinearLayout.VERTICAL);
		initView();
	}

	private void initView() {
		View view = View.inflate(mContext, R.layout.ui_trend_index_total_complex, null);
		mIndexListFrameView = (CPullToRefreshListView) view.findViewById(R.id.ui_trend_index_total_complex_listview);
        mForeign_WebView = (WebView) view.findViewById(R.id.foreign_webview);

        // On API levels above 14, text zoom is fixed at 100 so the system font size does not
        // rescale the page.
        if(Build.VERSION.SDK_INT > 14)
            mForeign_WebView.getSettings().setTextZoom(100);
        
		// Zero height with weight 1 makes the inflated layout fill the remaining vertical space.
		addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));

        // A plain WebViewClient keeps link navigation inside this WebView instead of opening an
        // external browser.
        mForeign_WebView.setWebViewClient(new WebViewClient());

        mIndexListFrameView.setOnRefreshListener(new CPullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(CPullToRefreshBase<ListView> refreshView) {
				// Stamps the refresh time into the pull header before reloading.
				mIndexListFrameView.setLastUpdatedLabel(CDateUtil.getPullToRefreshString(System.currentTimeMillis()));
                getData();
			}
		});

		mIndexListView = mIndexListFrameView.getRefreshableView();
		mIndexListAdapter = new CTrendIndexTotalComplexListAdapter(mContext);
		mIndexListView.setAdapter(mIndexListAdapter);
        mIndexListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping list position 3 gives adapter index 2, which would match a kospiIndex of
                // 2.
                int intPosition = position - 1; // 리스트에 헤더 1개추가
                if (intPosition == mIndexListAdapter.KospiIndex()) {
                    Bundle bundle = new Bundle();
                    // The two menu ids pick the target menu; KEY_JISU 1 makes CTrendIndexTOBView
                    // open in Kospi mode, and 2 below opens it in Kosdaq mode. The host context
                    // must be a CBaseActivity for the cast.
                    bundle.putInt("_intent_one_depth_id", 4000000);
                    bundle.putInt("_intent_two_depth_id", 4030000);
                    bundle.putInt(CTrendIndexTOBView.KEY_JISU, 1);
                    ((CBaseActivity) mContext).doSelectMenu(bundle);
                } else if (intPosition == mIndexListAdapter.KosdaqIndex()) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("_intent_one_depth_id", 4000000);
                    bundle.putInt("_intent_two_depth_id", 4030000);
                    bundle.putInt(CTrendIndexTOBView.KEY_JISU, 2);
                    ((CBaseActivity) mContext).doSelectMenu(bundle);
                }
            }
        });

        mIndexListFrameView.setEmptyViewTitleDataQuery();
	}
	
	private void getData() {
		// Ignored while a progress indicator is showing, so repeated pulls do not stack requests.
		if(isShowProgress())
			return;
		if(mIndexListAdapter != null) {
			// Clears and notifies right away, so old rows vanish while the request is pending.
			mIndexListAdapter.clear();
			mIndexListAdapter.notifyDataSetChanged();
		}
		mIndexListFrameView.setEmptyViewTitleDataQuery();
		showProgress();
		new CConnAsyncTask().execute(new CConnAsyncTask.CConnectorListener() {

			@Override
			public Object run() throws Exception {
				IClientConnector connector = CNetworkManager.getInstance().getConnector();
				try {
			        connector.open();
			        // IX01 takes no parameters; the connection is closed in finally on every
			        // outcome.
			        return connector.sendRecvMsg("IX01", new String[] {}).getPacketBody();
				} catch (Exception e) {
					throw e;
				} finally {
					if (connector != null)
						connector.close();
				}
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				// Set before handling the result, so an error or cancel leaves the no-data title.
				mIndexListFrameView.setEmptyViewTitleNoData();
				hideProgress();
				switch(result.result) {
				case 0:
					CTR_IX01 tr = (CTR_IX01)result.data;
					mIndexListAdapter.setTr(tr);

                    // Runs after hideProgress above, so the progress guard in getWebViewData lets
                    // it through.
                    getWebViewData();
                    break;
				case -1:
					CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
					break;
				case -2:
					// 사용자 취소
					CLog.w(TAG, "취소함");
					break;
				}
				// Called for every result code, so the pull header always retracts.
				mIndexListFrameView.onRefreshComplete();
			}
		});
	}

    private void getWebViewData() {
        // Same guard as getData: skipped while another request shows progress.
        if(isShowProgress())
            return;

        showProgress();
        new CConnAsyncTask().execute(new CConnAsyncTask.CConnectorListener() {
            @Override
            public Object run() throws Exception {
                IClientConnector connector = CNetworkManager.getInstance().getConnector();
                try {
                    connector.open();
                    return connector.sendRecvMsg("S063", new String[] {}).getPacketBody();
                } catch (Exception e) {
                    throw e;
                } finally {
                    if (connector != null)
                        connector.close();
                }
            }

            @Override
            public void view(CConnAsyncTask.CQueryResult result) {
                hideProgress();
                switch(result.result) {
                case 0:
                    CTR_S063 S063Tr = (CTR_S063)result.data;
                    // The page shown is whatever URL the S063 response carries.
                    mForeign_WebView.loadUrl(S063Tr.stockLoanUrl);
                    break;
                case -1:
                    CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
                    break;
                case -2:
                    // 사용자 취소
                    CLog.w(TAG, "취소함");
                    break;
                }
            }
        });
    }

    @Override
    public void pushPacketData(CPacketData packetData) {
        if(packetData == null) {
            return;
        }
        // Only CTR_4099 bodies are forwarded; other packet types are ignored.
        if(packetData.getPacketBody() instanceof CTR_4099) {
            mIndexListAdapter.setTr((CTR_4099)packetData.getPacketBody());
        }
    }
    
    @Override
    public void updateViewFlag(int serviceId) {
        CLog.e(TAG, "updateViewFlag");
        // Any service id triggers the full reload.
        getData();
    }
}
