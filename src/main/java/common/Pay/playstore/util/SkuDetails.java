package common.Pay.playstore.util;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One product's details as the billing service lists them (an entry of DETAILS_LIST, JSON).
 */
public class SkuDetails {
	private final String mItemType;
	private final String mJson;
	private final String mSku;

	public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
		mItemType = itemType;
		mJson = jsonSkuDetails;
		mSku = new JSONObject(jsonSkuDetails).optString("productId");
	}

	public String getSku() {
		return mSku;
	}

	@Override
	public String toString() {
		return "SkuDetails(type:" + mItemType + "):" + mJson;
	}
}
