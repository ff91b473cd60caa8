/*
 * Index trend screen: the top index display comes from the abstract base class, and an investor
 * layer is the content below it. Initial setup and each KOSPI or KOSDAQ request clear the investor
 * data and start one background connection. That connection sends IX02 with the current mode
 * string, then IX07. On the UI thread the IX02 result goes to the top layer, and the IX07 row
 * matching the mode goes to the content layer. A view-flag update first checks the main stock firm
 * and backs out of the screen if the check fails.
 */
package common.UI.Trend.Index;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import common.Data.Network.CPacketBody;
import common.Data.Network.Res.CTR_IX02;
import common.Data.Network.Res.CTR_IX07;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.CCommonActivity;
import common.UI.Menu.IContentPageEventListener;
import common.UI.Order.CMainStockFirmManager;
import common.UI.Trend.CTrendTopIndexDisplayAbstractView;
import common.Util.CDialogUtil;
import common.Util.CLog;

public class CTrendIndexTrendView extends
		CTrendTopIndexDisplayAbstractView implements
		IContentPageEventListener {

	private CTrendIndexTrendLayer mContentLayer;

	public CTrendIndexTrendView(Context context, Bundle bundle) {
		super(context, bundle);
	}

	public CTrendIndexTrendView(Context context) {
		super(context);
	}

	public CTrendIndexTrendView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected View getContentView() {
		// requestInit and setS322Tr call methods on mContentLayer, so they rely on this method
		// having run first.
		mContentLayer = new CTrendIndexTrendLayer(getContext());
		return mContentLayer;
	}

	@Override
	protected void initConn() {
		requestInit();
	}

	@Override
	public void		requestKospiRequest()
	{
		requestInit();
	}

	@Override
	public void		requestKosdaqRequest()
	{
		requestInit();
	}

	private void setS322Tr(CTR_IX07 tr) {
		// The layer is cleared first, so when no row matches the current mode it keeps showing
		// dashes.
		mContentLayer.setInvestorData(null);
		if (tr == null || tr.rowList == null)
			return;
		// Mode 1 shows the "01" row, mode 2 the "02" row
		for (CTR_IX07.RowData data : tr.rowList) {
			// Mode 1 takes the first row with code "01" and mode 2 the first with "02"; any other
			// mode shows nothing.
			if (mTopLayer.getMode() == 1 && data.code.equals("01")) {
				mContentLayer.setInvestorData(data);
				break;
			} else if (mTopLayer.getMode() == 2 && data.code.equals("02")) {
				mContentLayer.setInvestorData(data);
				break;
			}
		}
	}

	@Override
	protected void requestInit() {
		mContentLayer.setInvestorData(null);
		new CIndexTrendConnListener().preRun();
	}

	protected class CIndexTrendConnListener {
		public CIndexTrendConnListener() {
		}

		public void preRun() {
			// If a progress indicator is already showing, the request is dropped rather than
			// queued, so overlapping taps start only one connection.
			if (isShowProgress()) {
				return;
			}
			showProgress();
			new CConnAsyncTask()
					.execute(new CConnAsyncTask.CConnectorListener() {

						@Override
						public Object run() throws Exception {
							IClientConnector con = null;
							// Index 0 holds the IX02 reply and index 1 the IX07 reply; view()
							// casts each result by this position.
							CPacketBody[] arrBody = new CPacketBody[2];
							con = CNetworkManager.getInstance().getConnector();
							try {
								// Both requests share one open connection, which finally closes
								// whether or not either request throws.
								con.open();
								arrBody[0] = con.sendRecvMsg("IX02",
										new String[] { "01",
												mTopLayer.getModeString() }).getPacketBody();
								arrBody[1] = con.sendRecvMsg("IX07",
										new String[0]).getPacketBody();
							} catch (Exception e) {
								throw e;
							} finally {
								if (con != null) {
									con.close();
								}
							}
							return arrBody;
						}

						@Override
						public void view(CConnAsyncTask.CQueryResult result) {
							super.view(result);
							// Progress is hidden before the result is examined, so every outcome
							// clears it.
							hideProgress();
							switch (result.result) {
							// Result 0 means success, -1 shows errorStr in an alert and -2 only
							// logs. Any other value does nothing.
							case 0:
								CPacketBody[] body = (CPacketBody[]) result.data;
								mTopLayer.setTr((CTR_IX02) body[0]);
								setS322Tr((CTR_IX07) body[1]);
								break;
							case -1:
								CDialogUtil.showAlertMsg(getContext(), result.errorStr, 0);
								break;
							case -2:
								CLog.w(TAG, "취소함");
								break;
							}
						}
					});
		}
	}

	@Override
	public void preContentPageOut() {
		CNetworkManager.getInstance().doStopPush();
	}

	@Override
	public void updateViewFlag(int flags) {
		// If the firm check fails, the activity navigates back and the update is not passed to the
		// base class. The cast requires the context to be a CCommonActivity.
		if (!CMainStockFirmManager.getInstance().checkMainStockFirm(getContext())) {
			CCommonActivity activity = (CCommonActivity) getContext();
			activity.onBackPressed(true, true);
			return;
		}
		super.updateViewFlag(flags);
	}
}
