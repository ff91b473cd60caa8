/*
 * Asks the server whether a license is recorded for one service code and reports the answer
 * through ILicenseConfirmCallBack as exists, not exists or failed. getLicense sends PM01 through
 * CConnAsyncTask and passes the parsed CTR_PM01 to updateLicense. updateLicense picks the first
 * row whose svcType matches the converted service code and sorts it into one of those outcomes.
 * For a row with prdType "A30" and payType "U" bought with pgType "P" on the current channel,
 * updateNoti sends PM22 and then calls getLicense again, so the check starts over on fresh server
 * data. Every server-side failure hides progress, shows a dialog, and on dismiss shows progress
 * again before reporting failure.
 */
package common.UI.Pay.playstore;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

import common.Data.Network.Res.CTR_EX_Code;
import common.Data.Network.Res.CTR_PM01;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.Pay.CPayCommonHelper;
import common.Util.CDialogUtil;
import common.Util.CLog;
import common.Util.CToastUtil;

import java.util.ArrayList;

public class CPayPlayStoreRequestLicenseConfirm {
	private static final String TAG = CPayPlayStoreRequestLicenseConfirm.class.getSimpleName();

	/**
	 * 플레이스토어에서 구입한 기록이 있는지 조회 (라이센스키 조회)
	 */
	public static void getLicense(final Context context, final String serviceCode, final CPayCommonHelper.ILicenseConfirmCallBack callBack) {
		// run returns the packet body as the query result, and view reads it back as result.data
		// and casts it to CTR_PM01.
		CConnAsyncTask.CConnectorListener o = new CConnAsyncTask.CConnectorListener() {

			@Override
			public Object run() throws Exception {
				IClientConnector connector = CNetworkManager.getInstance().getConnector();
				try {
					connector.open();
					// PM01 is sent with no input fields, so the query is not narrowed by service
					// code; the matching happens in updateLicense.
					return connector.sendRecvMsg("PM01", null).getPacketBody();
				} catch (Exception e) {
					throw e;
				}
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				super.view(result);
				// Both a result code of 0 and non-null data are required; any other combination
				// takes the error branch and shows result.errorStr.
				if (result.result == 0 && result.data != null) {

					// 라이센스 정보 있음
					CLog.d(TAG, "getLicense() 라이센스 업데이트 됨");
					// The anonymous IActionAfterUpdateLicense maps each verification outcome one
					// to one onto the caller's callback, so updateLicense and updateNoti never
					// call onLicenseExist or onLicenseNotExist directly.
					updateLicense(context, serviceCode, (CTR_PM01) result.data, callBack, new CPayCommonHelper.IActionAfterUpdateLicense() {

						@Override
						public void onLicenseVerifyFinished() {
							callBack.onLicenseExist();
						}

						@Override
						public void onLicenseVerifyNotExist() {
							callBack.onLicenseNotExist();
						}

						@Override
						public void onLicenseVerifyFail() {
							callBack.onLicenseConfirmFailed();
							CLog.e(TAG, "라이센스 캐쉬 업데이트 중 오류가 발생");
						}
					});

				} else {

					// 라이센스 조회 실패 (오류 발생)
					callBack.callHideProgresss();
					// Progress is hidden so the dialog is visible, and is shown again on dismiss
					// before the failure is reported, leaving the caller to decide when to hide
					// it.
					CDialogUtil.showAlertMsg(context, result.errorStr, Toast.LENGTH_SHORT, new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							callBack.callShowProgress();
							callBack.onLicenseConfirmFailed();
						}
					});
				}
			}
		};

		new CConnAsyncTask(context).execute(o);
	}

	/**
	 * pmResult must be non-null because its rowList is read without a check.
	 */
	private static void updateLicense(final Context context, final String serviceCode, CTR_PM01 pmResult, final CPayCommonHelper.ILicenseConfirmCallBack callBack, final CPayCommonHelper.IActionAfterUpdateLicense afterUpdateLicense) {
		CLog.d(TAG, "updateLicense() Called");
		// A null service code cannot be matched against any row, so a toast is shown and the check
		// ends as a failure.
		if (serviceCode == null) {
			CLog.e(TAG, "updateLicense Failed!!! serviceCode is null");
			CToastUtil.showToast(context, "서비스 구분 코드가 유효하지 않습니다.", Toast.LENGTH_SHORT);
			afterUpdateLicense.onLicenseVerifyFail();
			return;
		}

		CTR_PM01.RowData checkItem = null;
		// A null or empty rowList leaves checkItem null, which is reported as not existing rather
		// than as an error.
		if (pmResult.rowList != null && pmResult.rowList.size() > 0) {
			for (CTR_PM01.RowData rowData : pmResult.rowList) {
				// The first row whose svcType equals the converted code wins, and later rows for
				// the same service are ignored.
				if (rowData.svcType.equals(CTR_EX_Code.convertServiceCode(serviceCode))) {
					checkItem = rowData;
					break;
				}
			}
		}

		if (checkItem == null) {
			CLog.d(TAG, "updateLicense() : 서비스 코드(" + serviceCode + ")에 해당하는 라이센스 정보 없음");
			afterUpdateLicense.onLicenseVerifyNotExist();
		} else {
			// Only the pair prdType "A30" with payType "U" enters this branch; for example, "A30"
			// with payType "Y" falls through to the purchase-complete branch below.
			if (checkItem.prdType.equals("A30") && checkItem.payType.equals("U")) {

				// Both conditions must hold to reach updateNoti: a row with pgType "P" whose
				// prdtType differs from the current channel still gets the dialog instead.
				if (checkItem.pgType.equals("P") && checkItem.prdtType.equals(CNetworkManager.getInstance().getChannel())) {
					// 현재 채널의 플레이스토어 상품 - 라이센스 업데이트 통보
					CLog.d(TAG, "updateLicense() : 서비스 코드(" + serviceCode + ")에 해당하는 라이센스 존재 - 라이센스 업데이트 통보");
					updateNoti(context, serviceCode, checkItem, callBack, afterUpdateLicense);
				} else {
					// 다른 결제 수단 또는 다른 채널에서 구매한 상품
					CLog.d(TAG, "updateLicense() : 서비스 코드(" + serviceCode + ")에 해당하는 라이센스 존재 - 자동업데이트 확인 필요하여 사용할 수 없음");
					callBack.callHideProgresss();
					CDialogUtil.showAlertMsg(context, CPayPlayStoreAutoRenewalUpdate.makeMessage_AutoRenewalFailedForOtherPgProduct(checkItem), Toast.LENGTH_SHORT, new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							callBack.callShowProgress();
							afterUpdateLicense.onLicenseVerifyFail();
						}
					});
				}

			} else if (checkItem.payType != null && "Y".equals(checkItem.payType)) {
				// 구매 완료
				CLog.d(TAG, "updateLicense() : 서비스 코드(" + serviceCode + ")에 해당하는 라이센스 존재");
				// payType "Y" counts as a finished purchase, whatever the product type.
				afterUpdateLicense.onLicenseVerifyFinished();

			} else {
				// 구매 정보 없음
				CLog.d(TAG, "updateLicense() : 서비스 코드(" + serviceCode + ")에 해당하는 라이센스 없음");
				// Any other payType, such as an empty string, is treated as no purchase.
				afterUpdateLicense.onLicenseVerifyNotExist();
			}
		}
	}

	/**
	 * 라이센스 정보가 업데이트 되었음을 통보함 (라이센스 정보를 강제로 업데이트)
	 */
	private static void updateNoti(final Context context, final String serviceCode, final CTR_PM01.RowData checkItem, final CPayCommonHelper.ILicenseConfirmCallBack callBack, final CPayCommonHelper.IActionAfterUpdateLicense afterUpdateLicense) {
		CConnAsyncTask.CConnectorListener o = new CConnAsyncTask.CConnectorListener() {

			@Override
			public Object run() throws Exception {
				// The response is wrapped in a list, so result.data is non-null whenever run
				// returns without throwing.
				ArrayList<Object> p = new ArrayList<Object>();
				CLog.d(TAG, "TR_EX42 Request");
				IClientConnector connector = CNetworkManager.getInstance().getConnector();
				try {
					connector.open();

					String[] in = null;

					CLog.d(TAG, "[CTR_EX42 Request Item] " + checkItem.toString());
					in = new String[] { "2", checkItem.prdType, checkItem.productInfo.payment_id, "", "", "", "", "", "", "" };

					p.add(connector.sendRecvMsg("PM22", in).getPacketBody());

				} catch (Exception e) {
					throw e;
				}

				return p;
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				super.view(result);
				if (result.result == 0 && result.data != null) {
					// On success the same callBack is passed to a new getLicense, so the final
					// outcome comes from the PM01 response fetched after the update, and
					// afterUpdateLicense is not called on this path.
					getLicense(context, serviceCode, callBack);
				} else {
					CLog.e(TAG, "Ex42 request Failed " + result.errorStr);

					callBack.callHideProgresss();
					CDialogUtil.showAlertMsg(context, result.errorStr, Toast.LENGTH_SHORT, new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							callBack.callShowProgress();
							afterUpdateLicense.onLicenseVerifyFail();
						}
					});
				}
			}
		};

		new CConnAsyncTask(context).execute(o);
	}

}
