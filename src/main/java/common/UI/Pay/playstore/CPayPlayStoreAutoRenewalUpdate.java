package common.UI.Pay.playstore;

import android.content.Context;

import common.Data.Network.Res.CTR_PM01;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.Pay.CPayCommonHelper;
import common.Util.CLog;

import java.util.ArrayList;
import java.util.List;

/**
 * @description : PlayStore 자동결제 업데이트 필요 처리 
 */
public class CPayPlayStoreAutoRenewalUpdate {
	private static final String TAG = "CPayPlayStoreAutoRenewalUpdate";
	
	/**
	 * Fetches PM01 and sorts its auto-pay rows. When same-app Play Store rows exist, PM22 is sent
	 * and the whole check restarts. The cycle ends only when PM01 returns no such row or a request
	 * fails.
	 */
	public static void autoRenewalUpdate(final Context context, final IPayPlayStoreAutoRenewalCallBack callback){
		CLog.d(TAG, "autoRenewalUpdate begin");
		
		CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener(){
			@Override
			public Object run() throws Exception {
				CLog.d(TAG, "TR_PM01 Request");
				
				IClientConnector connector = CNetworkManager.getInstance().getConnector();
				try{
					connector.open();
					return connector.sendRecvMsg("PM01", null).getPacketBody();
				}catch(Exception e){
					throw e;
				}finally{
					connector.close();
				}
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				super.view(result);
				
				if(result.result == 0 && result.data != null){
					CTR_PM01 pm01 = (CTR_PM01)result.data;
					
					// A null or empty rowList completes immediately, and the list is passed on as
					// is, possibly null.
					if(pm01.rowList == null || pm01.rowList.size() == 0){
						CLog.d(TAG, "TR_PM01 Result : blank data");
						callback.onAutoRenewalComplete(pm01.rowList);
						return;
					}
					
					/*
					 * rowList 중 자동결제 항목이면서 PG는 Play Store, 상품유형은 현재 채널과 동일한 값 목록만 찾기
					 * 찾은 목록 존재 하면 업데이트 처리 
					 */
					CLog.d(TAG, "TR_PM01 Result : Product List========================================");
					ArrayList<CTR_PM01.RowData> updateCheckItems = new ArrayList<CTR_PM01.RowData>();	// Play Store 동일 어플리케이션 업데이트 필요한 상품 목록. 
					ArrayList<CTR_PM01.RowData> otherCheckItems = new ArrayList<CTR_PM01.RowData>();		// 타 PG나 타 어플리케이션 자동결제 업데이트 필요한 라이센스 목록. My 메뉴로 유도용.
					for(CTR_PM01.RowData item : pm01.rowList){
						// Rows whose payType is not "U" are skipped. payType, pgType and prdtType
						// must be non-null, since equals is called on them.
						if(item.payType.equals("U") == false){
							CLog.d(TAG, "[비-자동결제 라이센스 항목] : " + item.toString());
							continue;
						}
						
						// A row is same-app only if pgType is "P" and prdtType equals the current
						// channel. Every other auto-pay row goes to otherCheckItems.
						if(item.pgType.equals("P") && item.prdtType.equals(CNetworkManager.getInstance().getChannel())){
							CLog.d(TAG, "[PlayStore-동일앱 자동결제 업데이트 필요 라이센스 항목] : " + item.toString());
							updateCheckItems.add(item);
						}else{
							CLog.d(TAG, "[타PG 또는 타앱 자동결제 업데이트 필요 라이센스 항목] : " + item.toString());
							CLog.e(TAG, String.format("(autoRenewalUpdate) 이 상품은 처리 불가능한 상품입니다. \n 상품 : %s",item.productInfo.toString()));
							otherCheckItems.add(item);
						}
					}
					// 업데이트 목록 존재시 NOTI
					if(updateCheckItems.size() == 0){
						CLog.d(TAG, "PlayStore-동일앱 자동결제 업데이트 필요 항목 없음.");
						
						// 다른 PG혹은 다른 어플리케이션의 상품 결제정보를 업데이트 해야하는 상품이 있을 경우는 서버에 패치를 시키지 않고, ROW 데이터를 넘겨준다.
						if(otherCheckItems.size() > 0){
							CLog.d(TAG, "타PG 또는 타앱 자동결제 업데이트 필요 라이센스 항목들이 존재함");
							// Other-PG rows are not sent to the server. The callback gets both the
							// filtered rows and the full list.
							callback.onAutoRenewalFailedForOtherPgProduct(otherCheckItems, pm01.rowList);
							
						// Play Store 동일 어플리케이션 업데이트 해야 하는 항목이 없고, 타PG나 타어플리케이션의 상품 목록도 없는 경우, 끝.
						}else{
							callback.onAutoRenewalComplete(pm01.rowList);
						}
						
					}else{
						CLog.d(TAG, "PlayStore-동일앱 자동결제 업데이트 필요 항목 처리 시작.");
						// Same-app rows take precedence. In this pass otherCheckItems is dropped
						// and is evaluated again after the re-query.
						updateNoti(context, updateCheckItems, callback);
					}
				}else{
					CLog.e(TAG, "PM01 request Failed " + result.errorStr);
					callback.onRequestFailed(result.errorStr);
				}
			}
		};
		
		CConnAsyncTask async = new CConnAsyncTask(context);
		async.execute(listener);
	}
	
	/**
	 * 업데이트 되어야 할 항목들을 PM22로 서버에 전달한 뒤 다시 조회
	 * @param checkList
	 * @param callback
	 */
	private static void updateNoti(final Context context, final ArrayList<CTR_PM01.RowData> checkList, final IPayPlayStoreAutoRenewalCallBack callback){
		CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener(){
			@Override
			public Object run() throws Exception {
				ArrayList<Object> results = new ArrayList<Object>();
				
				CLog.d(TAG, "TR_PM22 Request");
				
				IClientConnector connector = CNetworkManager.getInstance().getConnector();
				try{
					connector.open();
					
					for(CTR_PM01.RowData item : checkList){
						CLog.d(TAG, "[CTR_PM22 Request Item] " + item.toString());
						// One PM22 per row over the same open connection. An exception stops the
						// remaining rows and the whole batch is reported as failed.
						results.add(connector.sendRecvMsg("PM22", new String[]{"2", item.prdType , item.productInfo.payment_id, "","","","","","",""}).getPacketBody());
					}
					
					return results;
				}catch(Exception e){
					throw e;
				}finally{
					connector.close();
				}
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				super.view(result);
				
				if(result.result == 0 && result.data != null){
					// Success re-runs the full PM01 check, so the caller sees the fresh list and
					// not the PM22 bodies.
					autoRenewalUpdate(context, callback);
				}else{
					CLog.e(TAG, "PM22 request Failed " + result.errorStr);
					// PM22 failures use onRequestGooglePayFailed, kept apart from onRequestFailed,
					// which is for PM01.
					callback.onRequestGooglePayFailed(result.errorStr);
				}
			}
		};
		
		CConnAsyncTask async = new CConnAsyncTask(context);
		async.execute(listener);
	}
	
	/**
	 * PG가 플레이스토어가 아닌 라이센스 항목 확인 메세지 생성
	 * @param data
	 * @return
	 */
	public static String makeMessage_AutoRenewalFailedForOtherPgProductForMy(ArrayList<CTR_PM01.RowData> data){
		// A null list gives an empty string. An empty list gives only the closing notice.
		if(data == null){
			return "";
		}
		
		StringBuilder builder = new StringBuilder();
		for(CTR_PM01.RowData item : data){
			CPayCommonHelper.inputProductInfo(builder, item);
		}
		
		return builder.append("\n해당 상품을 구매하신 앱을 실행하여 'MY'메뉴에서 결제정보 업데이트 후 이용하시기 바랍니다.")
				.append("\n\n현재 화면에서는 일부 항목이 정상 표시되지 않을 수 있습니다.").toString();
	}
	
	/**
	 * PG가 플레이스토어가 아닌 라이센스 항목 확인 메세지 생성 
	 * @param item
	 * @return
	 */
	public static String makeMessage_AutoRenewalFailedForOtherPgProduct(CTR_PM01.RowData item){
		if(item == null){
			return "";
		}
		
		StringBuilder builder = new StringBuilder();
		CPayCommonHelper.inputProductInfo(builder, item);
		
		return builder.append("\n해당 상품을 구매하신 앱을 실행하여 'MY'메뉴에서 결제정보 업데이트 후 이용하시기 바랍니다.").toString();
	}
	
	/**
	 * Each autoRenewalUpdate chain ends in exactly one of these calls.
	 */
	public interface IPayPlayStoreAutoRenewalCallBack{
		void onAutoRenewalComplete(List<CTR_PM01.RowData> rawData);
		void onAutoRenewalFailedForOtherPgProduct(ArrayList<CTR_PM01.RowData> otherPgItems, List<CTR_PM01.RowData> rawData);
		void onRequestFailed(String errorStr);
		void onRequestGooglePayFailed(String errorStr);
	}
}
