/*
 * Loads the products that can be bought for one service type and hands them to an
 * IProductRegistCallBack. step1 sends PM11 with the service type and the T store app id, converts
 * each returned row into a CCommonProductData in the same order, then calls onProductDataLoaded
 * followed by doFinish. An empty or missing row list, or a failed request, ends in
 * callAlertOkDialogAsFailed instead.
 */
package common.UI.Pay.tstoreDirect;

import android.content.Context;

import common.Data.Network.Res.CTR_EX_Code;
import common.Data.Network.Res.CTR_PM11;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.Pay.CPayCommonHelper;
import common.Util.CLog;

import java.util.ArrayList;

public class CPayTStoreDirectPaymentProductRegist {

	private final static String TAG = CPayTStoreDirectRequestLicenseConfirm.class.getSimpleName();

	public static void step1(final Context context, final String serviceType, final CPayCommonHelper.IProductRegistCallBack callBack) {
		CLog.d(TAG, "step1");

		CConnAsyncTask.CConnectorListener o = new CConnAsyncTask.CConnectorListener() {

			@Override
			public Object run() throws Exception {
				IClientConnector connector = CNetworkManager.getInstance().getConnector();
				try {
					connector.open();
					// PM11 takes two input fields, the service type first and the T store app id
					// second.
					return connector.sendRecvMsg("PM11", new String[] { serviceType, (CTR_EX_Code.getTStoreAppId(context)) }).getPacketBody();
				} catch (Exception e) {
					throw e;
				}
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				super.view(result);
				if (result.result == 0 && result.data != null) {
					CTR_PM11 pm11 = (CTR_PM11) result.data;
					// Null and empty row lists are treated alike, and in this case doFinish is not
					// called, only the failure dialog.
					if (pm11.rowList == null || pm11.rowList.size() == 0) {
						callBack.callAlertOkDialogAsFailed("이용가능한 상품이 없습니다.");
					} else {
						ArrayList<CPayCommonHelper.CCommonProductData> productDataList = new ArrayList<CPayCommonHelper.CCommonProductData>();
						for (CTR_PM11.RowData row : pm11.rowList) {
							productDataList.add(new CPayCommonHelper.CCommonProductData(row));
						}
						// doFinish is called only after the loaded list has been delivered.
						callBack.onProductDataLoaded(productDataList);
						callBack.doFinish();
					}
				} else {
					// The failure dialog shows result.errorStr from the connection task.
					callBack.callAlertOkDialogAsFailed(result.errorStr);
				}
			}
		};

		new CConnAsyncTask().execute(o);
	}
}
