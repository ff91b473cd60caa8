package common.Pay.tstore;

import android.app.Activity;

import common.Pay.tstore.pdu.Response;

import java.util.List;

/**
 * 상품의 정보를 요청하기 위한 명령어 요청
 */
public class CReqProductInfo extends CBaseIapCommand {

	public CReqProductInfo(Activity activity, CReqProductInfoHandler handler) {
		super(activity, handler);
	}

	/**
	 * @param appid T스토어에 등록된 appId
	 */
	public void requestProductInfo(String appid) {
		openPlugin();
		innerRequestCommand(mBuilder.requestProductInfo(appid));
	}

	/***
	 * {@link CReqProductInfo} 데이터로부터 결과를 확인
	 */
	public abstract static class CReqProductInfoHandler extends CBaseIapCommand.CReqCommandHandler {
		
		/**
		 * {@link CReqProductInfo} 명령어를 통한 응답 정보 파싱
		 */
		@Override
		protected void onCommandSuccessed(Response res) {
			if (res.result.code.equals("0000")) {
				onRequestProductInfoSuccessed(res.result.product);
			} else {
				onRequestProductInfoFailed(res.result.code, res.result.message);
			}
		};

		/**
		 * 상품요청 성공
		 * 
		 * @param products 상품 정보
		 */
		public abstract void onRequestProductInfoSuccessed(List<Response.Product> products);

		/**
		 * 상품요청 실패
		 * 
		 * @param code
		 * @param msg
		 */
		public abstract void onRequestProductInfoFailed(String code, String msg);		
	}

}
