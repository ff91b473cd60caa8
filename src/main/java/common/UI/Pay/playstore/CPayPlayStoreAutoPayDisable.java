/*
 * Cancels the auto-renewal of a Play Store product through a PM23 request on a background task,
 * then reports the outcome to the user. The request carries the row's payment id, the Play Store
 * app id and the product id. On success it shows the end date, remaining days and product name,
 * and asks the caller to reload once the dialog is dismissed. On failure it shows the server's
 * error text.
 */
package common.UI.Pay.playstore;

import android.content.Context;
import android.content.DialogInterface;

import common.Data.Network.Res.CTR_EX_Code;
import common.Data.Network.Res.CTR_PM02;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.Pay.CPayCommonHelper;
import common.Util.CDialogUtil;

/**
 * Play Store 자동결제 해지 처리 
 */
@Deprecated
public class CPayPlayStoreAutoPayDisable {
	
	public static void processsPlayStoreAutoPayDisable(final Context mContext, final CTR_PM02.RowData playstoreAutoPayDisableItem, final CPayCommonHelper.IPayCommonHelper mCallBack){
		CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener(){
			
			@Override
			public Object run() throws Exception {
				IClientConnector connector = CNetworkManager.getInstance().getConnector();
				try{
					connector.open();
					return connector.sendRecvMsg("PM23", new String[]{playstoreAutoPayDisableItem.paymentInfo.payment_id,CTR_EX_Code.getPlayStoreAppId(mContext), playstoreAutoPayDisableItem.paymentInfo.p_product_id}).getPacketBody();
				}catch(Exception e){
					throw e;
				}finally{
					// Closing in finally releases the connection whether the send succeeds or
					// throws.
					if(connector != null){
						connector.close();
					}
				}
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				super.view(result);
				
				// Progress is hidden before branching, so it clears on both the success and the
				// error path.
				mCallBack.callHideProgress();;
				if(result.result == 0 && result.data != null){
					// 결과 출력 및 성공처리
					String msg = "";
					// endDate must hold at least eight characters or substring throws; "12345678"
					// becomes "1234.56.78".
					msg += "- 잔여기간 : " + playstoreAutoPayDisableItem.endDate.substring(0, 4) + "." + playstoreAutoPayDisableItem.endDate.substring(4, 6) + "." + playstoreAutoPayDisableItem.endDate.substring(6, 8) + " (" + playstoreAutoPayDisableItem.dDay + "일) \r\n";
					msg += "- 이용중인 상품 : " + playstoreAutoPayDisableItem.prdName + "\r\n\r\n";
					msg += "자동결제 해지가 처리되었습니다.\r\n" + "잔여기간까지 이용중인 상품 사용이 가능합니다.";
					
					CDialogUtil.showAlertMsg(mContext, msg, 0, new DialogInterface.OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface dialog) {
							// The caller's reload runs only after the user closes the success
							// dialog.
							mCallBack.callNextGetData();
						}
					});
				}else{
					CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
				}
			}
			
		};
		
		CConnAsyncTask aysncTask = new CConnAsyncTask();
		aysncTask.execute(listener);
	}
}
