/*
 * Runs the purchase and license-check flows for two product codes, "SP1" and "SP2", across two
 * gateways: "T" from CPayCommonHelper.getPgType, and anything else. A payment request for "SP1"
 * first asks CPayCache whether the user is free; after that the flow either queries the T-store
 * license, for basic users only, or makes sure the account is authenticated and then confirms a
 * license. When no license exists it launches CPayActivity with request code 1080. The caller's
 * IRequestPaymentCallBack is stored so that onLayoutActivityResult can report that activity's
 * outcome later. Every outcome and every progress show or hide goes back through the callback
 * interfaces.
 */
package common.UI.Pay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.Toast;

import common.UI.CBaseActivity;
import common.UI.Component.Content.CBaseView;
import common.UI.Pay.tstoreDirect.CPayTStoreDirectRequestLicenseConfirm;
import common.Util.CDialogUtil;
import common.Util.CLog;
import common.Util.CSystemUtil;

public class CPayBaseView extends CBaseView
{
	private static String TAG = CPayBaseView.class.getSimpleName();

	/**
	 * Callback of the most recent requestPayment call. onLayoutActivityResult reports the
	 * CPayActivity outcome to it, so a newer request replaces any earlier one that is still
	 * pending.
	 */
	private IRequestPaymentCallBack mRequestPaymentCallBack = null;
	/**
	 * Supplied by the caller of a payment request. The success and failure methods report the
	 * outcome, and the progress methods let the flow hide the caller's progress indicator while a
	 * dialog or another activity is in front.
	 */
	public interface IRequestPaymentCallBack
	{
		void onPaymentSuccessed();
		void onPaymentFailed();

		void callShowProgress();
		void callHideProgresss();
	}

	public CPayBaseView(Context context)
	{
		super(context);
	}

	public CPayBaseView(Context context, Bundle arg)
	{
		super(context, arg);
	}

	public CPayBaseView(Context context, AttributeSet aps)
	{
		super(context, aps);
	}

	private boolean isTStore()
	{
		// The constant is compared first, so a null gateway type counts as not T-store.
		boolean isTStore = "T".equals(CPayCommonHelper.getPgType(getContext()));
		return isTStore;
	}

	/**
	 * Free users succeed at once with no purchase; other users go on to requestPayment for "SP1".
	 * If the free check fails, progress is hidden while the error alert shows, then shown again
	 * just before onPaymentFailed is reported after the alert is dismissed.
	 */
	protected final void requestPaymentDiagnosis(final Context context, final IRequestPaymentCallBack requestPaymentCallBack)
	{
		CLog.d(TAG, "requestPaymentDiagnosis");

		CPayCache.getInstance(context).checkFree(context, new CPayCache.IPayCacheCallBack()
		{
			@Override public void onVerifiedFreeUser(boolean isFreeUser)
			{
				CLog.d(TAG, "requestPaymentDiagnosis - checkFree onVerifiedFreeUser : " + isFreeUser);
				if( isFreeUser ) requestPaymentCallBack.onPaymentSuccessed();
				else
				{
					String productCode = "SP1";
					requestPayment(context, productCode, requestPaymentCallBack);
				}
			}

			@Override public void onVerifyFailedFreeUser(String errorStr)
			{
				CLog.d(TAG, "requestPaymentDiagnosis - checkFree onVerifyFailedFreeUser");
				requestPaymentCallBack.callHideProgresss();
				CDialogUtil.showAlertMsg(context, errorStr, Toast.LENGTH_SHORT, new DialogInterface.OnDismissListener()
				{
					@Override public void onDismiss(DialogInterface arg0)
					{
						requestPaymentCallBack.callShowProgress();
						requestPaymentCallBack.onPaymentFailed();
					}
				});
			}
		});
	}

	protected final void requestPaymentRecommend(final Context context, final IRequestPaymentCallBack requestPaymentCallBack)
	{
		CLog.d(TAG, "requestPaymentRecommend");

		// Unlike the diagnosis path, there is no free-user check; the flow goes straight to
		// requestPayment.
		String productCode = "SP2";
		requestPayment(context, productCode, requestPaymentCallBack);
	}

	/**
	 * Dispatches by gateway. On T-store, only basic users query an existing license; non-basic
	 * users go straight to onLicenseNotExist. On the other gateway, members confirm a license
	 * directly, while non-members must pass the authentication dialog first, and a failed or
	 * cancelled authentication reports onPaymentFailed.
	 */
	private final void requestPayment(final Context context, final String serviceType, final IRequestPaymentCallBack requestPaymentCallBack)
	{
		CLog.d(TAG, "requestPayment");

		// Stored before any asynchronous step, because onLayoutActivityResult reads it after
		// CPayActivity returns.
		mRequestPaymentCallBack = requestPaymentCallBack;

		boolean isTStore = isTStore();
		if (isTStore) {
			CPayCommonHelper.ILicenseConfirmCallBack licenseConfirmCallBack = new CPayCommonHelper.ILicenseConfirmCallBack()
			{
				@Override public void onLicenseExist()
				{
					CLog.d(TAG, "onLicenseExist");
					requestPaymentCallBack.onPaymentSuccessed();
				}

				@Override public void onLicenseNotExist()
				{
					CLog.d(TAG, "onLicenseNotExist");
					requestPaymentCallBack.callHideProgresss();

					// Reached both when the license service finds none and directly for non-basic
					// users. This second check sends non-basic users to the permission alert
					// instead of the purchase screen.
					if( CSystemUtil.isBasicUser(getContext()) )
					{
						// The context must be an Activity, because it is cast to start
						// CPayActivity for a result with code 1080, which onLayoutActivityResult
						// handles.
						Intent payActivity = new Intent(context, CPayActivity.class);
						payActivity.putExtra(CPayActivity.INTENT_SERVICE_TYPE, serviceType);
						((Activity)context).startActivityForResult(payActivity, 1080);
					}
					else CDialogUtil.showAlertMsg(getContext(), "사용자 권한 문제로 이용하실 수 없습니다.", Toast.LENGTH_SHORT);
				}

				@Override public void onLicenseConfirmFailed()
				{
					CLog.d(TAG, "onLicenseConfirmFailed");
					requestPaymentCallBack.onPaymentFailed();
				}

				@Override public void callShowProgress()
				{
					requestPaymentCallBack.callShowProgress();
				}

				@Override public void callHideProgresss()
				{
					requestPaymentCallBack.callHideProgresss();
				}
			};

			if( CSystemUtil.isBasicUser(getContext()) )
			{
				CPayTStoreDirectRequestLicenseConfirm.getLicense(context, serviceType, licenseConfirmCallBack);
			}
			else licenseConfirmCallBack.onLicenseNotExist();
		}
		else
		{
			boolean isMember = isMember();
			if (isMember) {
				requestLicensePlayStore(context, serviceType, requestPaymentCallBack);
			}
			else
			{
				IAccountAuthDialogCallBack accountAuthListener = new IAccountAuthDialogCallBack()
				{
					@Override public void onAuthSuccessed()
					{
						CLog.d(TAG, "onAuthSuccessed");
						requestLicensePlayStore(context, serviceType, requestPaymentCallBack);
					}

					@Override public void onAuthFailed()
					{
						CLog.e(TAG, "구글 인증 실패 또는 취소");
						requestPaymentCallBack.onPaymentFailed();
					}

					@Override public void callShowProgress()
					{
						requestPaymentCallBack.callShowProgress();
					}

					@Override public void callHideProgresss()
					{
						requestPaymentCallBack.callHideProgresss();
					}
				};

				requestAuthDialogForCallBack(accountAuthListener);
			}
		}
	}

	private void requestLicensePlayStore(final Context context, final String serviceType, final IRequestPaymentCallBack requestPaymentCallBack)
	{
		CLog.d(TAG, "requestLicensePlayStore");

		// An existing license counts as payment success. A missing one hides progress and opens
		// CPayActivity to purchase, and a failed check counts as payment failure.
		CPayCommonHelper.ILicenseConfirmCallBack licenseConfirmCallBack = new CPayCommonHelper.ILicenseConfirmCallBack()
		{
			@Override public void onLicenseExist()
			{
				CLog.d(TAG, "onLicenseExist");
				requestPaymentCallBack.onPaymentSuccessed();
			}

			@Override public void onLicenseNotExist()
			{
				CLog.d(TAG, "onLicenseNotExist");
				requestPaymentCallBack.callHideProgresss();

				Intent payActivity = new Intent(context, CPayActivity.class);
				payActivity.putExtra(CPayActivity.INTENT_SERVICE_TYPE, serviceType);
				((Activity)context).startActivityForResult(payActivity, 1080);
			}

			@Override public void onLicenseConfirmFailed()
			{
				CLog.d(TAG, "onLicenseConfirmFailed");
				requestPaymentCallBack.onPaymentFailed();
			}

			@Override public void callShowProgress()
			{
				requestPaymentCallBack.callShowProgress();
			}

			@Override public void callHideProgresss()
			{
				requestPaymentCallBack.callHideProgresss();
			}
		};

		// "SP1" goes through the diagnosis check, which also honours free users, and "SP2" through
		// the recommend check. Any other service type triggers nothing and no callback is made.
		if ("SP1".equals(serviceType)) requestLicenseConfirmDiagnosis(context, licenseConfirmCallBack);
		else if ("SP2".equals(serviceType)) requestLicenseConfirmRecommend(context, licenseConfirmCallBack);
	}

	/**
	 * Makes the same free-user check as requestPaymentDiagnosis, but reports through license
	 * callbacks and never starts a purchase itself. Free users count as licensed, non-free T-store
	 * basic users query the T-store license, and non-free members confirm through
	 * CPayCommonHelper. Non-basic T-store users and guests get onLicenseNotExist with no license
	 * query.
	 */
	protected final void requestLicenseConfirmDiagnosis(final Context context, final CPayCommonHelper.ILicenseConfirmCallBack licenseConfirmCallBack)
	{
		CLog.d(TAG, "requestLicenseConfirmDiagnosis");

		CPayCache.getInstance(context).checkFree(context, new CPayCache.IPayCacheCallBack()
		{
			@Override public void onVerifiedFreeUser(boolean isFreeUser)
			{
				if( isFreeUser )
				{
					CLog.d(TAG, "requestLicenseConfirmDiagnosis - onVerifiedFreeUser is freeUser");
					licenseConfirmCallBack.onLicenseExist();
				}
				else
				{
					boolean isTStore = isTStore();
					if (isTStore) {
						CLog.d(TAG, "requestLicenseConfirmDiagnosis - onVerifiedFreeUser is not free Tstore User");

						if( CSystemUtil.isBasicUser(getContext()) )
						{
							CPayTStoreDirectRequestLicenseConfirm.getLicense(context, "SP1", licenseConfirmCallBack);
						}
						else licenseConfirmCallBack.onLicenseNotExist();
					}
					else
					{
						boolean isMember = isMember();
						if (isMember) {
							CLog.d(TAG, "requestLicenseConfirmDiagnosis - onVerifiedFreeUser is not free PlayStore User");
							CPayCommonHelper.requestLicenseConfirm(context, "SP1", licenseConfirmCallBack);
						}
						else
						{
							CLog.d(TAG, "requestLicenseConfirmDiagnosis - onVerifiedFreeUser is not free PlayStore Guest");
							licenseConfirmCallBack.onLicenseNotExist();
						}
					}
				}
			}

			@Override public void onVerifyFailedFreeUser(String errorStr)
			{
				CLog.d(TAG, "requestLicenseConfirmDiagnosis - onVerifyFailedFreeUser");
				licenseConfirmCallBack.callHideProgresss();
				// Uses the same ordering as in requestPaymentDiagnosis: progress is hidden during
				// the alert, restored on dismiss, and then onLicenseConfirmFailed is reported.
				CDialogUtil.showAlertMsg(context, errorStr, Toast.LENGTH_SHORT, new DialogInterface.OnDismissListener()
				{
					@Override public void onDismiss(DialogInterface arg0)
					{
						licenseConfirmCallBack.callShowProgress();
						licenseConfirmCallBack.onLicenseConfirmFailed();
					}
				});
			}
		});
	}

	/**
	 * Makes no free-user check. T-store basic users and members query their gateway for "SP2";
	 * everyone else is told no license exists.
	 */
	protected final void requestLicenseConfirmRecommend(Context context, CPayCommonHelper.ILicenseConfirmCallBack licenseConfirmCallBack)
	{
		boolean isTStore = isTStore();
		if (isTStore) {
			if( CSystemUtil.isBasicUser(getContext()) )
			{
				CPayTStoreDirectRequestLicenseConfirm.getLicense(context, "SP2", licenseConfirmCallBack);
			}
			else licenseConfirmCallBack.onLicenseNotExist();
		}
		else
		{
			boolean isMember = isMember();
			if (isMember) {
				CPayCommonHelper.requestLicenseConfirm(context, "SP2", licenseConfirmCallBack);
			}
			else licenseConfirmCallBack.onLicenseNotExist();
		}
	}

	@Override
	public boolean onLayoutActivityResult(int requestCode, int resultCode, Intent data)
	{
		// For 1080 and 1054, getContext() must be a CBaseActivity, since it is cast to set
		// mIgnoreResume before the result is handled. The 1054 code and all other codes go to the
		// base handler.
		switch( requestCode )
		{
			// result of CPayActivity
			case 1080: {
				((CBaseActivity)getContext()).mIgnoreResume = true;
				// For example, if CPayActivity finishes without replacing the RESULT_CANCELED set
				// in its initView, the stored callback gets onPaymentFailed.
				if( mRequestPaymentCallBack != null )
				{
					// Only RESULT_OK counts as success; cancel and any other code report failure.
					if( resultCode == CBaseActivity.RESULT_OK ) mRequestPaymentCallBack.onPaymentSuccessed();
					else mRequestPaymentCallBack.onPaymentFailed();
				}
				else CLog.e(TAG, "onLayoutActivityResult : mRequestPaymentCallBack is null!");
				// The 1080 result is always marked consumed, even when no callback was stored.
				return true;
			}
			case 1054: {
				((CBaseActivity)getContext()).mIgnoreResume = true;
				return super.onLayoutActivityResult(requestCode, resultCode, data);
			}
			default: return super.onLayoutActivityResult(requestCode, resultCode, data);
		}
	}
}
