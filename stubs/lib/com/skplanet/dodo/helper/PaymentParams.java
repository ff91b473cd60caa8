/*
 * Stand-in for the T store in-app purchase SDK's payment parameters
 * (com.skplanet.dodo.helper.PaymentParams): the app id and the product to buy. See IapPlugin.
 */
package com.skplanet.dodo.helper;

public class PaymentParams {
	private final String mProductId;

	private PaymentParams(Builder b) {
		mProductId = b.mProductId;
	}

	public String getProductId() {
		return mProductId;
	}

	public static class Builder {
		private final String mAppId;
		private final String mProductId;

		public Builder(String appId, String productId) {
			mAppId = appId;
			mProductId = productId;
		}

		public PaymentParams build() {
			return new PaymentParams(this);
		}
	}
}
