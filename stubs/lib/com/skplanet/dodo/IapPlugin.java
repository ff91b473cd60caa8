/*
 * Stand-in for the T store in-app purchase SDK's plugin (com.skplanet.dodo.IapPlugin), which can't
 * be had: the SDK talks to the T store app on the device, and neither is here. It takes no payment.
 * Commands (JSON from common.Pay.tstore.helper.CommandBuilder) are answered as a store with no
 * purchases answers: history and item queries succeed ("0000") with no products, changes to owned
 * items fail, and a payment request fails as not paid. Answers come back on the main thread, as the
 * SDK's callbacks do.
 */
package com.skplanet.dodo;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.skplanet.dodo.helper.PaymentParams;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.UUID;

public class IapPlugin {

	public interface RequestCallback {
		void onResponse(IapResponse response);

		void onError(String reqid, String errcode, String errmsg);
	}

	private final Handler mMain = new Handler(Looper.getMainLooper());

	private IapPlugin() {
	}

	/** mode: "development" or "release"; both are the same here. */
	public static IapPlugin getPlugin(Context context, String mode) {
		return new IapPlugin();
	}

	public void exit() {
	}

	/** Bundle with the request id ("req.id"); the answer goes to callback. */
	public Bundle sendCommandRequest(String request, final RequestCallback callback) {
		final String reqId = UUID.randomUUID().toString();
		String method;
		try {
			method = new JSONObject(request).getString("method");
		} catch (Exception e) {
			return null; // not a command: no request is made
		}
		if (method.equals("request_purchase_history") || method.equals("whole_auth_item") || method.equals("auth_item")
				|| method.equals("check_purchasability") || method.equals("request_product_info")) {
			answer(callback, result("0000", "", new JSONArray()));
		} else {
			answer(callback, result("9100", "구매한 상품이 없습니다.", null));
		}
		Bundle b = new Bundle();
		b.putString("req.id", reqId);
		return b;
	}

	/** The request id; the answer goes to callback. */
	public String sendPaymentRequest(RequestCallback callback, PaymentParams params) {
		answer(callback, result("9200", "T store 결제를 할 수 없습니다. (" + params.getProductId() + ")", null));
		return UUID.randomUUID().toString();
	}

	private static String result(String code, String message, JSONArray products) {
		try {
			JSONObject r = new JSONObject().put("code", code).put("message", message);
			if (products != null) r.put("product", products);
			return new JSONObject().put("result", r).toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private void answer(final RequestCallback callback, final String json) {
		mMain.post(new Runnable() {
			@Override
			public void run() {
				callback.onResponse(new IapResponse(json));
			}
		});
	}
}
