package common.Pay.tstore;

import android.app.Activity;

import common.Pay.tstore.pdu.Response;

import java.util.List;

/**
 * 
 * 구매상품 전체 정보를 조회할 수 있다.
 */
@Deprecated
public class CReqWholeAuthItem extends CBaseIapCommand {

	public CReqWholeAuthItem(Activity activity, CReqWholeAuthItemHandler handler) {
		super(activity, handler);
	}

	/**
	 * 구매상품 전체 정보를 조회한다.
	 * 
	 * @param appid T스토어에 등록된 appId
	 */
	public void wholeAuthItem(String appid) {
		openPlugin();
		innerRequestCommand(mBuilder.wholeAuthItem(appid));
	}

	/***
	 * {@link CReqWholeAuthItem} 데이터로부터 결과를 확인
	 */
	public static abstract class CReqWholeAuthItemHandler extends CBaseIapCommand.CReqCommandHandler {

		/**
		 * {@link CReqWholeAuthItem} 명령어를 통한 응답 정보 파싱 
		 */
		@Override
		protected void onCommandSuccessed(Response res) {
			if (res.result.code.equals("0000")) {
				onWholeAuthItemSuccessed(res.result.product);
			} else {
				onwholeAuthItemFailed(res.result.code, res.result.message);
			}
		};

		/**
		 * 요청 성공
		 * 
		 * @param products 구매상품 
		 */
		public abstract void onWholeAuthItemSuccessed(List<Response.Product> products);

		/**
		 * 요청 실패
		 * 
		 * @param code
		 * @param msg
		 */
		public abstract void onwholeAuthItemFailed(String code, String msg);
	}
}
