/*
 * Play Store payment screen that builds on CPayMain's product selection. requestPayment checks the
 * selected item and starts either a subscription or an in-app purchase through CReqPurchase.
 * Activity results are routed back to that request object. A successful subscription is reported
 * to the server with PM22 at once. An in-app item is consumed first and reported only after
 * consumption succeeds; a failed consume offers a retry. The server result dialog then finishes
 * the screen as paid or failed. IIabLog output is forwarded to CLog.
 */
package common.UI.Pay.playstore;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;

import common.Data.Network.Res.CTR_EX_Code;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.Pay.playstore.CReqConsumePurchase;
import common.Pay.playstore.CReqPurchase;
import common.Pay.playstore.IIabLog;
import common.Pay.playstore.util.IabResult;
import common.Pay.playstore.util.Purchase;
import common.UI.Pay.CPayMain;
import common.Util.CDialogUtil;
import common.Util.CLog;

public class CPayPlayStoreMain extends CPayMain implements IIabLog{

	/**
	 * Tag used by every log call in this class, including the IIabLog forwarding methods.
	 */
	private static String TAG = "CPayPlayStoreMain"; 
	
	// 결제요청
	private CReqPurchase mRequestPurchase;
	
	/**
	 * @param context
	 */
	public CPayPlayStoreMain(Context context) {
		super(context);
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public CPayPlayStoreMain(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CPayPlayStoreMain(Context context, Bundle bundle) {
		super(context, bundle);
	}
	
	@Override
	protected void requestPayment() {
		
		// With no selection the user gets the "choose a product" alert instead.
		if(mSelectedProductItem != null){	
			
			// 구매가능 여부 체크 후 InApp-결제요청으로 이동 or Alert Message 출력(구매 불가능)
			if(mSelectedProductItem.isPayOk.equals("Y")){
				// The progress indicator shown here stays up through purchase, consumption and the
				// server call; each failure path and the final server result hide it.
				showProgress();
				
				CLog.d(TAG, "구매 요청 : " + CTR_EX_Code.getPlayStoreAppId(mContext) +","+mSelectedProductItem.productId);
				
				// A fresh request object is made for each purchase and kept in a field so
				// onLayoutActivityResult can hand it the purchase activity's result.
				mRequestPurchase = new CReqPurchase(mContext, mPlayStorePubKey, this);
				
				// Subscription
				if(CTR_EX_Code.getPlayStoreProductType(mSelectedProductItem.prdType).equals("subs")){
					// mContext is cast to Activity, so this screen must be hosted by an Activity
					// context.
					mRequestPurchase.purchaseSubs((Activity)mContext, mSelectedProductItem.productId, mReqPurchaseHandler);
				
				// In-App
				}else{
					mRequestPurchase.purchaseInApp((Activity)mContext, mSelectedProductItem.productId, mReqPurchaseHandler);
				}
				
			}else{
				CDialogUtil.showAlertMsg(mContext, "고객님께서는 전월 자동결제 해지 이력이 존재하거나 현재 다른 월 자동결제 상품을 이용중이시므로 해당 상품의 자동결제를 이용하실 수 없습니다.", 0);
			}

		}else{
			CDialogUtil.showAlertMsg(mContext, "결제하실 상품을 선택하세요.", 0);
		}
	}
	
	@Override
	public boolean onLayoutActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Before the first purchase request the field is null, and every result falls through to
		// CPayMain.
		if(mRequestPurchase != null){
			// A true return means the purchase flow handled this result, so the base class never
			// sees it.
			if(mRequestPurchase.handleActivityResult(requestCode, resultCode, data)){
				return true;
			}
		}
		
		return super.onLayoutActivityResult(requestCode, resultCode, data);
	}
	
	// 결제요청 Handler
	private CReqPurchase.CReqPurchaseHandler mReqPurchaseHandler = new CReqPurchase.CReqPurchaseHandler(){
		
		@Override
		public void onPurchaseFinished(IabResult result, Purchase info) {			
			// Any failure result, including a user cancel, produces the same cancellation alert.
			if(result.isFailure()){		// 결제취소/결제실패
				hideProgress();
				logError("onPurchaseFinished - " + result.getMessage());
				CDialogUtil.showAlertMsg(mContext, "결제가 취소되었습니다.", 0);
			}else{						// 결제성공
				// Progress stays visible here; it is hidden later, after the server call or a
				// consume failure.
				onPurchaseSuccess(info);
			}
		}
		
		@Override
		public void onServiceNotStart() {
			hideProgress();
			CDialogUtil.showAlertMsg(mContext, "결제 요청을 수행할 수 없습니다. 잠시 후 다시 이용해주세요.", 0);
		}
	};
	
	// 결제 완료 처리 start
	private void onPurchaseSuccess(Purchase info){

		// Subscription
		if(CTR_EX_Code.getPlayStoreProductType(mSelectedProductItem.prdType).equals("subs")){
			// Subscription 상품은 바로 서버로 결제전송
			sendPayOK(info);
		
		// In-App
		}else{
			// 소비 처리 후 sendPayOK 로 결제정보 서버 전달
			consumePurchase(info);
		}
	}
	
	// 결제정보 서버전달 
	private void sendPayOK(final Purchase info){
		
		CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener(){
			
			@Override
			public Object run() throws Exception {
				IClientConnector connector = CNetworkManager.getInstance().getConnector();
				try{
					connector.open();
					// The PM22 fields in order are: mode "1", product type, an empty slot, order
					// id, purchase token, app id, SKU, a display name made of service plus product
					// name, the Play Store product type, and the real price as text.
					return connector.sendRecvMsg("PM22", new String[]{"1", mSelectedProductItem.prdType ,"", info.getOrderId(), info.getToken(), CTR_EX_Code.getPlayStoreAppId(mContext), info.getSku(), mSelectedProductItem.svcName + " " + mSelectedProductItem.prdName,CTR_EX_Code.getPlayStoreProductType(mSelectedProductItem.prdType), mSelectedProductItem.getRealPrice() + ""}).getPacketBody();
				}catch(Exception e){
					throw e;
				}
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				super.view(result);
				
				// Progress is hidden before either dialog, whatever the result.
				hideProgress();
				
				if(result.result == 0 && result.data != null){
					// 결과 출력 및 성공처리
					CDialogUtil.showAlertMsg(mContext, "Play Store 구매 완료", "구매가 완료되었습니다.", 0, new DialogInterface.OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface dialog) {
							// Finishing as paid waits until the user dismisses the completion
							// dialog.
							finishAsPayed();
						}
					});
				}else{
					CDialogUtil.showAlertMsg(mContext, result.errorStr, 0, new DialogInterface.OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface dialog) {
							// A server rejection also finishes the screen, but as failed.
							finishAsFailed();
						}
					});
				}

			}
			
		};
		
		CConnAsyncTask asyncTask = new CConnAsyncTask();
		asyncTask.execute(listener);
	}
	
	// 소비처리 Start
	private void consumePurchase(final Purchase info){
		
		CReqConsumePurchase.CReqConsumeItem item = new CReqConsumePurchase.CReqConsumeItem(false, info.getSku(), info.getToken());
		CReqConsumePurchase consumePurchase = new CReqConsumePurchase(mContext, mPlayStorePubKey, this);
		consumePurchase.consumePurchase(item, new CReqConsumePurchase.CReqConsumeSingleHandler(){

			@Override
			public void onConsumePurchaseSucess(IabResult result, CReqConsumePurchase.CReqConsumeItem item) {
				logError("CReqConsumePurchase - onConsumePurchaseSucess - " + result.getMessage());
				// The success callback can still carry a failure result, which is handled like
				// onConsumePurchaseFail.
				if(result.isFailure()){
					hideProgress();
					confirmRetryConsumePurchase(info);
				}else{
					// The server is told of an in-app purchase only after Play Store consumption
					// succeeds.
					sendPayOK(info);
				}
			}

			@Override
			public void onConsumePurchaseFail(IabResult result, CReqConsumePurchase.CReqConsumeItem item) {
				logError("CReqConsumePurchase - onConsumePurchaseFail - " + result.getMessage());
				hideProgress();
				confirmRetryConsumePurchase(info);
			}

			@Override
			public void onServiceNotStart() {
				logError("CReqConsumePurchase - onServiceNotStart");
				hideProgress();
				
				confirmRetryConsumePurchase(info);
			}
			
		});
	}
	
	private void confirmRetryConsumePurchase(final Purchase info){
		// Every consume failure ends here; there is no retry limit, so the user can loop until
		// consumption works or they decline.
		CDialogUtil.showAlertMsg(mContext, "결제정보 저장에 실패하였습니다. 다시 시도 하시겠습니까?", 1, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				// Progress is shown again because the failure path that led here hid it.
				showProgress();
				consumePurchase(info);
			}
		},new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Declining the retry finishes the screen as failed without notifying the server.
				finishAsFailed();
			}
		}, null);
	}
	
	@Override
	public void logDebug(String msg) {
		CLog.d(TAG, "logDebug - " + msg);
	}
	
	@Override
	public void logError(String msg) {
		CLog.e(TAG, "logError - " + msg);
	}
	
	@Override
	public void logWarn(String msg) {
		CLog.w(TAG, "logWarn - " + msg);
	}

	@Override
	public void logInfo(String msg) {
		CLog.i(TAG, "logInfo - " + msg);
	}
}
