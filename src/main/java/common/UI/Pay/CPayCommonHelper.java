/*
 * Picks the store-specific payment path from the CommonPayType manifest meta-data and hands each
 * request to the Play Store or T store classes. getPayType is the single source of that choice;
 * getPgType, autoRenewalUpdate, requestLicenseConfirm and paymentProductRegist all branch on its
 * result. Callers pass a callback interface and receive progress, dialogs and results through it
 * rather than through return values. CCommonProductData turns PM11 or PM21 product rows into one
 * shape, so the payment screen can treat both the same way.
 */
package common.UI.Pay;

import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import common.Data.CBaseData;
import common.Data.Network.Res.CTR_PM01;
import common.Data.Network.Res.CTR_PM11;
import common.Data.Network.Res.CTR_PM21;
import common.UI.Pay.playstore.CPayPlayStoreAutoRenewalUpdate;
import common.UI.Pay.playstore.CPayPlayStorePaymentProductRegist;
import common.UI.Pay.playstore.CPayPlayStoreRequestLicenseConfirm;
import common.UI.Pay.tstoreDirect.CPayTStoreDirectPaymentProductRegist;
import common.Util.CDialogUtil;
import common.Util.CLog;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.List;

public class CPayCommonHelper {

    private static final String TAG = CPayCommonHelper.class.getSimpleName();

    /**
     * Values that getPayType can return; each dispatcher compares them with equals on the
     * constant, so a null or unknown pay type falls through to the error branch.
     */
    public static final String PAY_TYPE_TSTORE = "TstorePay";
    public static final String PAY_TYPE_PLAYSTORE = "GooglePay";


    /**
     * Callback for autoRenewalUpdate: callNextGetData lets the caller carry on loading once the
     * renewal check is done, and the progress hooks bracket any alert shown in between.
     */
    public static interface IPayCommonHelper {
        void callHideProgress();

        void callShowProgress();

        void callNextGetData();
    }


    /**
     * Product entry from PM11 or PM21 rows; every field is kept as the string received, and
     * numbers are parsed only when needed, as in getRealPrice.
     */
    public static class CCommonProductData extends CBaseData {
        /*SP1, TV1, SP2, SP3*/
        public String svcType;
        public String svcName;
        public String prdType;
        public String prdName;
        public String productId;
        public String productPrice;
        public String discountPrice;
        public String isPayOk;
        public String selectYn;


        /**
         * The discounted price wins unless it parses to 0. For example, productPrice "10000" and
         * discountPrice "8000" give 8000, while discountPrice "0" gives 10000.
         */
        public int getRealPrice() {
            int price = CResUtil.getInt(productPrice);
            int dis = CResUtil.getInt(discountPrice);
            if (dis == 0) return price;
            return dis;
        }


        /**
         * The two constructors copy the same nine fields, so a product from either response looks
         * the same to the UI.
         */
        public CCommonProductData(CTR_PM11.RowData rowData) {
            this.svcType = rowData.svcType;
            this.svcName = rowData.svcName;
            this.prdType = rowData.prdType;
            this.prdName = rowData.prdName;
            this.productId = rowData.productId;
            this.productPrice = rowData.productPrice;
            this.discountPrice = rowData.discountPrice;
            this.isPayOk = rowData.isPayOk;
            this.selectYn = rowData.selectYn;
        }

        public CCommonProductData(CTR_PM21.RowData rowData) {
            this.svcType = rowData.svcType;
            this.svcName = rowData.svcName;
            this.prdType = rowData.prdType;
            this.prdName = rowData.prdName;
            this.productId = rowData.productId;
            this.productPrice = rowData.productPrice;
            this.discountPrice = rowData.discountPrice;
            this.isPayOk = rowData.isPayOk;
            this.selectYn = rowData.selectYn;
        }
    }




    /**
     * PlayStore 에서 사용하는 Interface.
     */
    public static interface ILicenseConfirmCallBack {
        void onLicenseExist();
        void onLicenseNotExist();
        void onLicenseConfirmFailed();

        void callShowProgress();
        void callHideProgresss();
    }


    /**
     * Used by paymentProductRegist: the store's step1 reports progress, the Play Store public key,
     * the loaded products and the final outcome through these methods.
     */
    public static interface IProductRegistCallBack {

        void callHideProgress();
        void callShowProgress();

        void onSetPlayStorePubKey(String key);

        void callAlertOkDialogAsFailed(String msg);

        void callAlertOkDialogAsRegistered(String msg);

        void doFinishAsFailed();

        void doFinish();

        void onProductDataLoaded(List<CCommonProductData> prdList);
    }

    /**
     * 자동 결제 관련하여서 정상 리턴 , 아니거나 실패한경우
     */
    public static interface IActionAfterUpdateLicense {
        void onLicenseVerifyFinished();
        void onLicenseVerifyFail();
        void onLicenseVerifyNotExist();
    }



    /**
     * 결제 방식: AndroidManifest.xml 의 meta data 에서 가져오기
     * */
    public static String getPayType(Context context) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo app = null;
        try {
            // GET_META_DATA is needed, or app.metaData is not filled in and the key cannot be
            // read.
            app = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            String payType =app.metaData.getString("CommonPayType");
            CLog.i(TAG, "payType=" +payType);
            return payType;

        } catch (PackageManager.NameNotFoundException e) {
            CLog.d(TAG, "결제타입오류");
            e.printStackTrace();
        }
        // Reached only when the app's own package lookup throws NameNotFoundException.
        return null;
    }

    /**
     * Maps the pay type to the one-letter code also found in CTR_PM01 rows' pgType ("P" Play
     * Store, "T" T store); any other value gives an empty string.
     */
    public static String getPgType(Context context) {
        String payType = getPayType(context);
        if ("GooglePay".equals(payType)) {
            return "P";
        } else if ("TstorePay".equals(payType)) {
            return "T";
        } else {
            CLog.e(TAG, "결제타입 오류");
            return "";
        }
    }

    /**
     * 자동결제 확인 및 업데이트(만료 처리) 하기 <br/>
     * 정상 완료 시, {@link IPayCommonHelper#callNextGetData()} 호출해줌.
     * 실패시, {@link IPayCommonHelper#callHideProgress()} 호출해줌.
     *
     * @see CPayPlayStoreAutoRenewalUpdate#autoRenewalUpdate(Context, CPayPlayStoreAutoRenewalUpdate.IPayPlayStoreAutoRenewalCallBack)
     * */
    public static void autoRenewalUpdate(final Context context, final IPayCommonHelper mCallBack) {
        // Only the Play Store branch does real work. Both other branches just hide progress and
        // never call callNextGetData, so the caller's loading stops there.
        String payType = CPayCommonHelper.getPayType(context);

        if (PAY_TYPE_PLAYSTORE.equals(payType)) {
            CPayPlayStoreAutoRenewalUpdate.autoRenewalUpdate(context, new CPayPlayStoreAutoRenewalUpdate.IPayPlayStoreAutoRenewalCallBack() {
                @Override
                public void onAutoRenewalComplete(List<CTR_PM01.RowData> rowDataList) {//추가로 UI처리는 없음.
                    mCallBack.callNextGetData();
                }

                @Override
                public void onAutoRenewalFailedForOtherPgProduct(ArrayList<CTR_PM01.RowData> failedList, List<CTR_PM01.RowData> otherPgRowData) {
                    // Progress is hidden while the alert is up and shown again on dismiss, just
                    // before the next load, so the spinner and the dialog never overlap.
                    mCallBack.callHideProgress();
                    CDialogUtil.showAlertMsg(context, CPayPlayStoreAutoRenewalUpdate.makeMessage_AutoRenewalFailedForOtherPgProductForMy(failedList), 0,null, null, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mCallBack.callShowProgress();
                            mCallBack.callNextGetData();
                        }
                    });
                }

                @Override
                public void onRequestFailed(String msg) {
                    // Unlike the other failure paths, dismissing this alert does nothing, so
                    // callNextGetData is not reached after this failure.
                    mCallBack.callHideProgress();
                    CDialogUtil.showAlertMsg(context, msg, 0,null, null, new DialogInterface.OnDismissListener() {
                        @Override public void onDismiss(DialogInterface dialog) {
                        }
                    });
                }

                @Override
                public void onRequestGooglePayFailed(String msg) {
                    mCallBack.callHideProgress();
                    // The Play Store's own message is not shown; a fixed notice is used instead,
                    // and loading carries on after it is dismissed.
                    CDialogUtil.showAlertMsg(context, "자동결제 업데이트 중 오류가 발생하였습니다. \n현재화면에서는 일부 항목이 정상 표시되지 않을 수 있습니다.", 0,null, null, new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            mCallBack.callShowProgress();
                            mCallBack.callNextGetData();
                        }
                    });
                }
            });
        } else if (PAY_TYPE_TSTORE.equals(payType)) {
            mCallBack.callHideProgress();
            CLog.e(TAG, "TStore 결제는 지원하지 아니함");
        } else {
            mCallBack.callHideProgress();
            CLog.e(TAG, "결제타입 오류");
        }
    }

    /**
     * 선택된 상품의 정보를 저장한다.
     * @param sb 결과를 저장할 객체.
     * @param rowData 선택된 상품 정보
     * */
    public static void inputProductInfo(StringBuilder sb, CTR_PM01.RowData rowData) {
        // Adds one label line for each known service type; any other svcType adds no label line.
        // For example, svcType "SP2" with pgType "P" and prdtName "X" appends the SP2 label and
        // then "[Play Store] X에서 구매".
        if (rowData.svcType.equals("SP1")) sb.append("* SP에셋 종목진단\n");
        else if (rowData.svcType.equals("TV1")) sb.append("* 트루밸류 종목진단\n");
        else if (rowData.svcType.equals("SP2")) sb.append("* SP에셋 종목추천\n");
        else if (rowData.svcType.equals("SP3")) sb.append("* SP에셋 브리핑\n");

        // pgType codes match getPgType's output; an unknown code still appends the bare product
        // name.
        if (rowData.pgType.equals("T")) {
            sb.append("[T store] " +rowData.prdtName +"에서 구매\n");
        } else if (rowData.pgType.equals("P")) {
            sb.append("[Play Store] " +rowData.prdtName +"에서 구매\n");
        } else {
            CLog.e(TAG, "처리가 필요한 코드");
            sb.append(rowData.prdtName+"\n");
        }
    }

    /**
     * 자동결제 실제 결제에 사용가능한 Google/Tstore 결제정보가 Live 상태인지 확인한다.
     * */
    public static void requestLicenseConfirm(final Context context, String serviceType
            , final ILicenseConfirmCallBack mCallBack) {
        // On the T store branch no callback is called, so the caller gets neither a result nor a
        // progress change.
        String payType = CPayCommonHelper.getPayType(context);

        if (PAY_TYPE_PLAYSTORE.equals(payType)) {
            CPayPlayStoreRequestLicenseConfirm.getLicense(context, serviceType, mCallBack);
        } else if (PAY_TYPE_TSTORE.equals(payType)) {
            //TODO Tstore 경우
            CLog.e(TAG, "TStore 결제는 직접 TStoreAPI를 이용함");
        } else {
            // An unknown or missing pay type is reported as a failed check.
            mCallBack.onLicenseConfirmFailed();
            CLog.e(TAG, "결제타입 오류");
        }
    }

    /**
     * 결제정보 등록.
     * */
    public static void paymentProductRegist(final Context context, String payService, IProductRegistCallBack mCallBack) {
        // Both stores share IProductRegistCallBack, so the screen does not need to know which
        // store's step1 is running.
        String payType = CPayCommonHelper.getPayType(context);

        if (PAY_TYPE_PLAYSTORE.equals(payType)) {
                //구글
            CPayPlayStorePaymentProductRegist.step1(context, payService, mCallBack);
        } else if (PAY_TYPE_TSTORE.equals(payType)) {
            // T
            CPayTStoreDirectPaymentProductRegist.step1(context, payService, mCallBack);
        } else {
            // Reports through the same failure alert path the stores use, so the caller handles it
            // like any other failed registration.
            mCallBack.callAlertOkDialogAsFailed("결제 정보가 잘못되었습니다.");
            CLog.e(TAG, "결제타입 오류");
        }
    }

}
