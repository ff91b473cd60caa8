/*
 * Sends a payment request for one product through the store plugin and reports the outcome through
 * a caller-supplied handler. The public entry opens the plugin and then builds the plugin
 * parameters and a logging string from the request fields. The plugin reports back through a
 * callback that parses the JSON reply, logs it, closes the plugin and posts one message per
 * outcome. CReqPaymentHandler turns those message codes back into success, failure or log calls on
 * the handler's own thread.
 */
package common.Pay.tstore;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.skplanet.dodo.IapPlugin;
import com.skplanet.dodo.IapResponse;
import com.skplanet.dodo.helper.PaymentParams;

import common.Pay.tstore.helper.ConverterFactory;
import common.Pay.tstore.helper.ParamsBuilder;
import common.Pay.tstore.pdu.Response;

/***
 * 선택한 상품의 결제를 요청하기 위한 명령어 요청. 
 * <li>실제 결제작업을 수행하기 때문에 과금이 해당될수 있다. DEV 서버를 이용한 테스트로 진행하여야 한다.</li>
 */
public class CReqPayment extends CBaseIapRequest {

	/**
	 * Message codes shared by the request side and the handler switch; the request posts them as
	 * Message.what, so each value must stay distinct.
	 */
	private static final int MSG_FOR_LOG = 900;
	private static final int MSG_REQUEST_SUCCESS = 0;
	private static final int MSG_REQUEST_IS_NULL = 101;
	private static final int MSG_REQUEST_ID_IS_INVALID = 102;
	private static final int MSG_REQUEST_FAILED = 203;
	private static final int MSG_RESPONSE_DATA_IS_NULL = 201;
	private static final int MSG_RESPONSE_DATA_IS_INVALID = 202;
	private static final int MSG_REQUEST_ERROR = 801;

	private CReqPaymentHandler mHandler;

	protected CReqPayment(Activity activity) {
		super(activity);
	}

	public CReqPayment(Activity activity, CReqPaymentHandler handler) {
		super(activity);
		mHandler = handler;
	}

	/**
	 * 선택한 상품의 결제를 요청하기 위한 명령어 요청
	 * @param appid T스토어에 등록된 appId
	 * @param productId 상품ID
	 * @param productName 항목명
	 * @param tid 상점거래번호
	 * @param bpInfo 결제당사자전달정보
	 */
	public void requestPayment(String appid, String productId, String productName, String tid, String bpInfo) {
		// The plugin must be open before the request; every callback outcome and each
		// immediate-failure branch below calls closePlugin.
		openPlugin();
		innerRequestPayment(appid, productId, productName, tid, bpInfo);
	}

	/**
	 * 선택한 상품의 결제를 요청하기 위한 명령어 요청 
	 * @param appid T스토어에 등록된 appId
	 * @param productId 상품ID
	 */
	public void requestPayment(String appid, String productId) {
		// The nulls become empty strings in makeRequest, so for example product_name, tid and
		// bpinfo are all logged as "".
		requestPayment(appid, productId, null, null, null);
	}

	private void innerRequestPayment(String appid, String productId, String productName, String tid, String bpInfo) {
		PaymentParams params = new PaymentParams.Builder(appid, productId).build();

		String request = makeRequest(appid, productId, productName, tid, bpInfo);
		// 요청 내용 로그 (what = MSG_FOR_LOG)
		mHandler.obtainMessage(MSG_FOR_LOG, request).sendToTarget();

		// The call returns a string at once, which is checked below; the payment outcome itself is
		// delivered through the callback.
		String response = mPlugin.sendPaymentRequest(new IapPlugin.RequestCallback() {

			@Override
			public void onResponse(IapResponse response) {
				Response res = null;

				// A null response and a zero-length body both take the no-data branch at the end.
				if (response != null && response.getContentLength() > 0) {
					res = ConverterFactory.getConverter().fromJson(response.getContentToString());

					if (res == null) {
						closePlugin();
						mHandler.obtainMessage(MSG_RESPONSE_DATA_IS_INVALID,
								"구매 요청에 대한 응답 데이터가 유효하지 않습니다. 잠시 후 다시 이용해 주세요.").sendToTarget();
						return;
					}

					StringBuffer sb = new StringBuffer();
					sb.append("onResponse() \n");
					sb.append("From:" + response.getContentToString()).append("\n");
					sb.append("To:" + res.toString());

					mHandler.obtainMessage(MSG_FOR_LOG, sb.toString()).sendToTarget();

					// Only result code "0000" counts as success; the whole Result goes to the
					// handler, and any other code forwards just its message text.
					if (res.result.code.equals("0000")) {
						closePlugin();
						mHandler.obtainMessage(MSG_REQUEST_SUCCESS, res.result).sendToTarget();
					} else {
						closePlugin();
						mHandler.obtainMessage(MSG_REQUEST_FAILED, res.result.message).sendToTarget();
					}
				} else {
					closePlugin();
					mHandler.obtainMessage(MSG_RESPONSE_DATA_IS_NULL, "구매 요청에 대한 응답 데이터가 없습니다. 잠시 후 다시 이용해 주세요.")
							.sendToTarget();
				}
			}

			@Override
			public void onError(String identifier, String code, String msg) {
				closePlugin();
				// The three values travel as one array in identifier, code, msg order; the handler
				// logs all three and shows index 2 as the failure text.
				mHandler.obtainMessage(MSG_REQUEST_ERROR, new String[] { identifier, code, msg }).sendToTarget();

			}
		}, params);

		// A null return means the request was not accepted; an empty return takes the second
		// branch with its own code.
		if (response == null) {
			closePlugin();
			mHandler.obtainMessage(MSG_REQUEST_IS_NULL, "구매 요청을 처리할 수 없습니다. 잠시 후 다시 이용해 주세요.").sendToTarget();
		} else if (response == null || response.length() == 0) {
			closePlugin();
			mHandler.obtainMessage(MSG_REQUEST_ID_IS_INVALID, "구매 요청을 처리할 수 없습니다. 잠시 후 다시 이용해 주세요.").sendToTarget();
		}
	}

	/**
	 * TextUtils.isEmpty is true for both null and "", so every key is always present, with missing
	 * values sent as empty strings.
	 */
	private String makeRequest(String appid, String productId, String productName, String tid, String bpInfo) {
		ParamsBuilder builder = new ParamsBuilder();
		// The appid is upper-cased here, so "abc" is logged as "ABC".
		builder.put("appid", appid.toUpperCase());
		builder.put("product_id", productId);
		if (!TextUtils.isEmpty(productName)) {
			builder.put("product_name", productName);
		} else {
			builder.put("product_name", "");
		}

		if (!TextUtils.isEmpty(tid)) {
			builder.put("tid", tid);
		} else {
			builder.put("tid", "");
		}

		if (!TextUtils.isEmpty(bpInfo)) {
			builder.put("bpinfo", bpInfo);
		} else {
			builder.put("bpinfo", "");
		}
		return builder.build();
	}

	/***
	 * {@link CReqPayment} 결과를 확인하기 위해서 사용 <li>상품 구매 요청의 영수증 확인을 하기 위해서는 별도의 구매 검증을 하여야
	 * 한다.</li>
	 */
	public abstract static class CReqPaymentHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Handler delivers these on the looper of the thread that created it, so the abstract
			// callbacks run there, not on the plugin's callback thread.
			switch (msg.what) {
			case MSG_REQUEST_SUCCESS: {
				Response.Result result = (Response.Result) msg.obj;
				// Only txid and receipt reach the callback; confirming the receipt is left to
				// CReqPaymentVerify.
				onPaymentSuccessed(result.txid, result.receipt);
			}
				break;

			case MSG_REQUEST_FAILED:
				doLog("Failed to request to purchase a item");
				onPaymentFailed((String) msg.obj);
				break;

			case MSG_REQUEST_IS_NULL:
				onPaymentFailed((String) msg.obj);
				break;

			case MSG_REQUEST_ID_IS_INVALID:
				onPaymentFailed((String) msg.obj);
				break;

			case MSG_REQUEST_ERROR: {
				String[] errors = (String[]) msg.obj;
				doLog("onError() identifier:" + errors[0] + " code:" + errors[1] + " msg:" + errors[2]);
				onPaymentFailed(errors[2]);
			}
				break;

			case MSG_RESPONSE_DATA_IS_NULL:
				doLog("onResponse() response data is null");
				onPaymentFailed((String) msg.obj);
				break;

			case MSG_RESPONSE_DATA_IS_INVALID:
				doLog("onResponse() invalid response data");
				onPaymentFailed((String) msg.obj);
				break;

			case MSG_FOR_LOG:
				doLog((String) msg.obj);
				
			default:
				break;
			}
		}

		/**
		 * 결제관련 정보출력
		 * 
		 * @param msg
		 */
		public abstract void doLog(String msg);

		/**
		 * 결제 성공
		 * 
		 * @param txid 거래아이디
		 * @param receipt 인증서명값
		 */
		public abstract void onPaymentSuccessed(String txid, String receipt);

		/**
		 * 결제 실패
		 * 
		 * @param msg
		 */
		public abstract void onPaymentFailed(String msg);
	}
}
