/*
 * Runs a T store purchase for the product chosen in the CPayMain screen as a chain of three
 * asynchronous requests. requestPayment first checks that a product is selected and that its
 * isPayOk flag allows payment, then shows progress and starts CReqPayment. On payment success,
 * CReqPaymentVerify checks the receipt. On a passing receipt, CReqPurchaseHistory looks up the
 * purchase history, and each request is started only from the previous one's success callback. The
 * screen finishes as paid only when the history holds an item that CReqPurchaseHistory.isPayedItem
 * accepts. Every failure after the payment step shows a dialog and calls finishAsFailed when it is
 * dismissed. Each request uses the T store app id from CTR_EX_Code and the selected productId.
 */
package common.UI.Pay.tstoreDirect;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.Toast;

import common.Data.Network.Res.CTR_EX_Code;
import common.Pay.tstore.CReqPayment;
import common.Pay.tstore.CReqPaymentVerify;
import common.Pay.tstore.CReqPurchaseHistory;
import common.Pay.tstore.pdu.Response;
import common.Pay.tstore.pdu.VerifyReceipt;
import common.UI.Pay.CPayMain;
import common.Util.CDialogUtil;
import common.Util.CLog;

import java.util.List;

public class CPayTStoreDirectMain extends CPayMain {

	private static final String TAG = CPayTStoreDirectMain.class.getSimpleName();

	/**
	 * The constructors only forward to CPayMain, from which mContext, mSelectedProductItem and the
	 * progress and finish methods used below are inherited.
	 */
	public CPayTStoreDirectMain(Context context) {
		super(context);
	}

	public CPayTStoreDirectMain(Context context, Bundle bundle) {
		super(context, bundle);
	}

	public CPayTStoreDirectMain(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void requestPayment() {
		// Returning before showProgress means no progress indicator has to be hidden on this path.
		if (mSelectedProductItem == null) {
			CDialogUtil.showAlertMsg(mContext, "결제하실 상품을 선택하세요.", Toast.LENGTH_SHORT);
			return;
		}
		
		// 자동결제 확인
		if(!mSelectedProductItem.isPayOk.equals("Y"))
		{
			// Reached for any isPayOk value other than exactly "Y", so a product flagged "N" or
			// left empty cannot be bought through auto payment.
			CDialogUtil.showAlertMsg(mContext, "고객님께서는 전월 자동결제 해지 이력이 존재하거나 현재 다른 월 자동결제 상품을 이용중이시므로 해당 상품의 자동결제를 이용하실 수 없습니다.", Toast.LENGTH_SHORT);
			return;
		}

		showProgress();
		
		CLog.d(TAG, "구매 요청 : " + CTR_EX_Code.getTStoreAppId(mContext) + "," + mSelectedProductItem.productId);
		// mContext is cast to Activity here and again for the history request, so this screen must
		// be created with an Activity context.
		CReqPayment payment = new CReqPayment((Activity) mContext, new CReqPayment.CReqPaymentHandler() {

			@Override
			public void onPaymentFailed(String errorMessage) {
				// Unlike the later steps, a payment failure only shows the message and does not
				// call finishAsFailed, so the screen stays open.
				hideProgress();
				CDialogUtil.showAlertMsg(mContext, errorMessage, Toast.LENGTH_SHORT);
			}

			@Override
			public void onPaymentSuccessed(String originalPayMethod, String payMthod) {
				CLog.d(TAG, "결제 성공 : " + originalPayMethod);
				// The verification is given both pay-method values that the payment handler
				// received, together with the app id.
				new CReqPaymentVerify(new CReqPaymentVerify.CPaymentVerifyHandler() {

					@Override
					public void onVerifySuccessed(VerifyReceipt verify) {
						CLog.d(TAG, "상품 확인 요청 : " + CTR_EX_Code.getTStoreAppId(mContext) + "," + mSelectedProductItem.productId);
						// The receipt passes only when status is 0 and detail is "0000"; for
						// example, status 0 with detail "1001" goes to the else branch.
						if (verify.status == 0 && verify.detail.equals("0000")) {
							// 구매 내역 조회로 결제 완료 여부 확인
							new CReqPurchaseHistory((Activity) mContext, new CReqPurchaseHistory.CReqPurchaseHistoryHandler() {

								@Override
								public void onRequestPurchaseHistorySuccessed(List<Response.Product> pruducts) {
									hideProgress();
									// The first product that isPayedItem accepts is taken; a null
									// or empty list leaves payedItem null and the purchase is
									// treated as unconfirmed.
									Response.Product payedItem = null;
									if (pruducts != null && pruducts.size() > 0) {
										for (Response.Product u : pruducts) {
											if (CReqPurchaseHistory.isPayedItem(u)) {
												payedItem = u;
												break;
											}
										}
									}

									if (payedItem == null) {

										CDialogUtil.showAlertMsg(mContext, "결제 정보 내역을 확인할 수 없습니다.", Toast.LENGTH_SHORT, new DialogInterface.OnDismissListener() {

											@Override
											public void onDismiss(DialogInterface dialog) {
												finishAsFailed();
											}
										});

									} else {
										// This is the only path that ends in finishAsPayed, and it
										// runs after the user dismisses the completion dialog.
										CDialogUtil.showAlertMsg(mContext, "T store 구매 완료", "구매가 완료되었습니다.", Toast.LENGTH_SHORT, new DialogInterface.OnDismissListener() {

											@Override
											public void onDismiss(DialogInterface dialog) {
												finishAsPayed();
											}
										});
									}
								}

								@Override
								public void onRequestPurchaseHistoryFailed(String failCode, String failMsg) {
									hideProgress();
									CLog.e(TAG, "CReqPurchaseHistory-onRequestPurchaseHistoryFailed : " + failCode + "-" + failMsg);
									// The store's own failure message is shown with a "[T store]"
									// prefix; the fail code is only logged.
									CDialogUtil.showAlertMsg(mContext, "[T store] " + failMsg, Toast.LENGTH_SHORT, new DialogInterface.OnDismissListener() {

										@Override
										public void onDismiss(DialogInterface dialog) {
											finishAsFailed();
										}
									});
								}

								@Override
								public void doLog(String log) {
									CLog.d(TAG, "CReqPurchaseHistory-doLog : " + log);
								}

								// This one-argument overload shows a fixed message and only logs
								// the store's text, while the two-argument overload below shows
								// errorMsg to the user.
								@Override
								public void onCommandFaild(String errorMessage) {
									hideProgress();
									CLog.e(TAG, "CReqPurchaseHistory-onCommandFaild : " + errorMessage);
									CDialogUtil.showAlertMsg(mContext, "[T store] 결제 정보 확인요청이 실패하여 이용하실 수 없습니다.", Toast.LENGTH_SHORT, new DialogInterface.OnDismissListener() {

										@Override
										public void onDismiss(DialogInterface dialog) {
											finishAsFailed();
										}
									});
								}

								@Override
								public void onCommandFaild(final String errorMessage, final String errorMsg) {
									hideProgress();
									CLog.e(TAG, "CReqPurchaseHistory-onCommandFaild : " + errorMsg + " - " + errorMessage);
									CDialogUtil.showAlertMsg(mContext, "[T store] " + errorMsg, Toast.LENGTH_SHORT, new DialogInterface.OnDismissListener() {

										@Override
										public void onDismiss(DialogInterface dialog) {
											finishAsFailed();
										}
									});
								}
							}).requestPurchaseHistory(CTR_EX_Code.getTStoreAppId(mContext), mSelectedProductItem.productId);

						} else {
							// The server's verification message is preferred, and a fixed retry
							// message is used only when it is null.
							if (verify.message != null)
								CDialogUtil.showAlertMsg(mContext, verify.message, Toast.LENGTH_SHORT, new DialogInterface.OnDismissListener() {

									@Override
									public void onDismiss(DialogInterface dialog) {
										finishAsFailed();
									}
								});
							else
								CDialogUtil.showAlertMsg(mContext, "구매 검증에 실패하였습니다. 잠시 후 다시 이용해 주십시요.", Toast.LENGTH_SHORT, new DialogInterface.OnDismissListener() {

									@Override
									public void onDismiss(DialogInterface dialog) {
										finishAsFailed();
									}
								});
						}
					}

					@Override
					public void onVerfiyFailed(String errorMessage) {
						// A verification request failure also ends the screen as failed once the
						// dialog is dismissed.
						CDialogUtil.showAlertMsg(mContext, errorMessage, Toast.LENGTH_SHORT, new DialogInterface.OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								finishAsFailed();
							}
						});
					}
				}).verify(CTR_EX_Code.getTStoreAppId(mContext), originalPayMethod, payMthod);
			}

			@Override
			public void doLog(String log) {
				CLog.d(TAG, "[CReqPaymentHandler-doLog()] " + log);
			}
		});
		// The whole chain starts here, after the handler has been wired in.
		payment.requestPayment(CTR_EX_Code.getTStoreAppId(mContext), mSelectedProductItem.productId);
	}

}
