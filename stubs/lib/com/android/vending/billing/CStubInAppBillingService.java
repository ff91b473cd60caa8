/*
 * Stand-in for the Google Play Store app's in-app billing service (billing API 3), which a billing
 * service can't be here. It takes no payment: nothing is owned (getPurchases lists nothing), a buy
 * can't be started (getBuyIntent answers BILLING_UNAVAILABLE), so nothing can be consumed
 * (ITEM_NOT_OWNED), and it has no product catalogue (getSkuDetails lists nothing). Other API
 * versions or item types are refused as the store refuses them (DEVELOPER_ERROR).
 */
package com.android.vending.billing;

import android.os.Bundle;

import java.util.ArrayList;

public class CStubInAppBillingService extends IInAppBillingService.Stub {

	public static final int RESULT_OK = 0;
	public static final int RESULT_BILLING_UNAVAILABLE = 3;
	public static final int RESULT_DEVELOPER_ERROR = 5;
	public static final int RESULT_ITEM_NOT_OWNED = 8;

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
		Bundle b = answer(apiVersion, type);
		if (b.getInt("RESPONSE_CODE") == RESULT_OK) b.putStringArrayList("DETAILS_LIST", new ArrayList<String>());
		return b;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		Bundle b = answer(apiVersion, type);
		if (b.getInt("RESPONSE_CODE") == RESULT_OK) b.putInt("RESPONSE_CODE", RESULT_BILLING_UNAVAILABLE);
		return b;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		Bundle b = answer(apiVersion, type);
		if (b.getInt("RESPONSE_CODE") == RESULT_OK) {
			b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<String>());
			b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<String>());
			b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<String>());
		}
		return b;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return apiVersion != 3 ? RESULT_DEVELOPER_ERROR : RESULT_ITEM_NOT_OWNED;
	}

	private static Bundle answer(int apiVersion, String type) {
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", apiVersion == 3 && ("inapp".equals(type) || "subs".equals(type)) ? RESULT_OK : RESULT_DEVELOPER_ERROR);
		return b;
	}
}
