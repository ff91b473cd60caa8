/*
 * Confirms whether the user holds a T store license for a service in two asynchronous stages.
 * getLicense sends a PM11 request with the service code and the T store app id, collects the
 * product ids from the returned rows, and hands them to checkLicense. checkLicense then asks T
 * store for the purchase history of those products. The outcome reaches the caller only through
 * ILicenseConfirmCallBack: onLicenseExist, onLicenseNotExist or onLicenseConfirmFailed. On each
 * failure path, progress is hidden, an alert is shown, and progress is shown again on dismissal
 * before failure is reported.
 */
package common.UI.Pay.tstoreDirect;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import common.Data.Network.Res.CTR_EX_Code;
import common.Data.Network.Res.CTR_PM11;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.Pay.tstore.CReqPurchaseHistory;
import common.Pay.tstore.pdu.Response;
import common.UI.Pay.CPayCommonHelper;
import common.Util.CDialogUtil;
import common.Util.CLog;

import java.util.List;

public class CPayTStoreDirectRequestLicenseConfirm {
    private static final String TAG = CPayTStoreDirectRequestLicenseConfirm.class.getSimpleName();

    /**
     * Returns at once and the outcome arrives later through callBack: run() does the request on
     * the CConnAsyncTask, and view() handles the reply.
     */
    public static void getLicense(final Context context, final String serviceCode, final CPayCommonHelper.ILicenseConfirmCallBack callBack) {
        CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {

            @Override
            public Object run() throws Exception {
                IClientConnector connector = CNetworkManager.getInstance().getConnector();
                try {
                    connector.open();
                    // The reply body is expected to be a CTR_PM11, which view() casts it to.
                    return connector.sendRecvMsg("PM11", new String[]{serviceCode, CTR_EX_Code.getTStoreAppId(context)}).getPacketBody();
                } catch (Exception e) {
                    throw e;
                }
            }

            @Override
            public void view(CConnAsyncTask.CQueryResult result) {
                super.view(result);
                // A non-zero result code and missing data both take the error branch, which shows
                // result.errorStr.
                if (result.result == 0 && result.data != null) {
                    CTR_PM11 data = (CTR_PM11) result.data;
                    // With no rows there is no product to check, so the flow ends here with a
                    // failure instead of querying purchase history with an empty id list.
                    if(data.rowList == null || data.rowList.size() == 0){
                        callBack.callHideProgresss();
                        CDialogUtil.showAlertMsg(context, "이용가능한 상품이 없습니다.", 0, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                callBack.callShowProgress();
                                callBack.onLicenseConfirmFailed();
                            }
                        });
                        return;
                    }

                    // Row order is kept: productIds[i] is the productId of row i, so three rows
                    // give a three-element array that goes out as a single purchase-history query.
                    int rowSize = data.rowList.size();
                    String[] productIds = new String[rowSize];
                    for (int i=0; i<rowSize; i++) {
                        productIds[i] = data.rowList.get(i).productId;
                    }
                    checkLicense(context, productIds, callBack);
                } else {
                    callBack.callHideProgresss();
                    // 에러
                    CDialogUtil.showAlertMsg(context, result.errorStr, 0, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            callBack.callShowProgress();
                            callBack.onLicenseConfirmFailed();
                        }
                    });
                }
            }
        };
        new CConnAsyncTask().execute(listener);
    }

    /**
     * The context is cast to Activity for CReqPurchaseHistory, so passing a non-Activity context
     * throws ClassCastException.
     */
    private static void checkLicense(final Context context, String[] productIds, final CPayCommonHelper.ILicenseConfirmCallBack callBack) {

        CReqPurchaseHistory.CReqPurchaseHistoryHandler handler = new CReqPurchaseHistory.CReqPurchaseHistoryHandler() {
            @Override
            public void onRequestPurchaseHistorySuccessed(List<Response.Product> products) {
                // Products are checked in order, and the first paid one of a handled type ends the
                // scan with onLicenseExist. A null or empty list, or a list where none qualify,
                // falls through to onLicenseNotExist.
                if(products != null && products.size() > 0) {
                    CLog.d(TAG, "onRequestPurchaseHistorySuccessed - 상품리스트 : " + products.toString());
                    for (Response.Product product : products) {
                        CLog.d(TAG, "onRequestPurchaseHistorySuccessed - 상품정보 : " + product.toString());
                        String type = product.type;
                        if ("subscription".equals(type)) {
                            if (checkSubscription(product)) {
                                callBack.onLicenseExist();
                                return;
                            }
                        } else if ("auto-renewal-month".equals(type)) {
                            if (checkAutoRenewalMonth(product)) {
                                callBack.onLicenseExist();
                                return;
                            }
                        } else {
                            CLog.e(TAG, "onRequestPurchaseHistorySuccessed - 잘못된 구매내역 : " + product.toString());
                        }
                    }
                }
                callBack.onLicenseNotExist();
            }

            @Override
            public void onRequestPurchaseHistoryFailed(String errorCode, String errorMsg) {
                // Progress is hidden while the alert is up and shown again on dismissal, just
                // before onLicenseConfirmFailed, as on the other failure paths.
                callBack.callHideProgresss();
                CLog.e(TAG, "CReqPurchaseHistory-onRequestPurchaseHistoryFailed : " + errorCode + "-" + errorMsg);
                CDialogUtil.showAlertMsg(context, "[T store] " + errorMsg, 0, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        callBack.callShowProgress();
                        callBack.onLicenseConfirmFailed();
                    }
                });
            }

            @Override
            public void onCommandFaild(String errorMsg) {
                callBack.callHideProgresss();
                CLog.e(TAG, "CReqPurchaseHistory-onCommandFaild : " + errorMsg);
                // This overload gets no error code, and the alert shows a fixed message instead of
                // errorMsg.
                CDialogUtil.showAlertMsg(context, "[T store] 결제 정보 확인요청이 실패하여 이용하실 수 없습니다.", 0, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        //결제 정보 확인요청이 실패하였으므로 이용하실 수 없습니다.
                        callBack.callShowProgress();
                        callBack.onLicenseConfirmFailed();
                    }
                });
            }

            @Override
            public void onCommandFaild(String errorCode, String errorMsg) {
                callBack.callHideProgresss();
                CLog.e(TAG, "CReqPurchaseHistory-onCommandFaild : " + errorMsg + " - " + errorCode);
                CDialogUtil.showAlertMsg(context, "[T store] " + errorMsg, 0, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        callBack.callShowProgress();
                        callBack.onLicenseConfirmFailed();
                    }
                });
            }

            @Override
            public void doLog(String log) {
                CLog.d(TAG, "CReqPurchaseHistory-doLog : " + log);
            }
        };

        CReqPurchaseHistory dm = new CReqPurchaseHistory((Activity) context, handler);
        dm.requestPurchaseHistory(CTR_EX_Code.getTStoreAppId(context), productIds);
    }

    /**
     * checkSubscription and checkAutoRenewalMonth both delegate to the same
     * CReqPurchaseHistory.isPayedItem test, so the two product types are currently judged alike.
     */
    private static boolean checkSubscription(Response.Product product) {
        return CReqPurchaseHistory.isPayedItem(product);
    }

    private static boolean checkAutoRenewalMonth(Response.Product product) {
        return CReqPurchaseHistory.isPayedItem(product);
    }
}
