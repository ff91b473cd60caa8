package common.Pay.tstore;

import android.app.Activity;

import common.Pay.tstore.pdu.Response;

import java.util.List;

/**
 * 유료결제 이력 여부를 요청하기 위한 명령어 요청.
 */
public class CReqPurchaseHistory extends CBaseIapCommand {

	public CReqPurchaseHistory(Activity activity, CReqPurchaseHistoryHandler handler) {
		super(activity, handler);
	}

	/**
	 * @param appid T스토어에 등록된 appId
	 * @param productId 상품ID
	 */
	public void requestPurchaseHistory(String appid, String productId) {
		requestPurchaseHistory(appid, new String[] { productId });
	}

	/**
	 * @param appid T스토어에 등록된 appId
	 * @param productId 상품ID 목록
	 */
	public void requestPurchaseHistory(String appid, String[] productId) {
		openPlugin();
		innerRequestCommand(mBuilder.requestPurchaseHistory(appid, productId));
	}

	/**
	 * 
	 * @param appid T스토어에 등록된 appId
	 */
	public void requestPurchaseHistory(String appid) {
		openPlugin();
		innerRequestCommand(mBuilder.requestPurchaseHistory(appid));
	}

	/**
	 * {@link CReqPurchaseHistory} 를 요청한 후 획득한 정보를 보고 현재 상품 정보 객체가 구매한 상품인지를 확인하기 위한 유틸리티
	 * 함수
	 * 
	 * @param item
	 * @return
	 */
	public static boolean isPayedItem(Response.Product item) {
		if (item.status == null) {
			return (item.validity > 0);
		}

		return (item.status.code.equals("PH00") && item.validity > 0);
	}

	/***
	 * {@link CReqPurchaseHistory} 데이터로부터 결과를 확인
	 */
	public static abstract class CReqPurchaseHistoryHandler extends CBaseIapCommand.CReqCommandHandler {
		
		/**
		 * {@link CReqPurchaseHistory} 명령어를 통한 응답 정보 파싱 
		 */
		@Override
		protected void onCommandSuccessed(Response res) {
			if (res.result.code.equals("0000")) {
				onRequestPurchaseHistorySuccessed(res.result.product);
			} else {
				onRequestPurchaseHistoryFailed(res.result.code, res.result.message);
			}
		};

		/**
		 * 요청 성공
		 * 
		 * @param product 구매한 상품정보
		 */
		public abstract void onRequestPurchaseHistorySuccessed(List<Response.Product> product);

		/**
		 * 요청 실패
		 * 
		 * @param code
		 * @param msg
		 */
		public abstract void onRequestPurchaseHistoryFailed(String code, String msg);		
	}
}
