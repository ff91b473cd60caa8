/*
 * Each public method fixes the command's method name and hands its arguments to build, which
 * assembles one JSON object and returns it as text for IapPlugin.sendCommandRequest; the builder
 * holds no state, so one instance can serve any number of commands.
 */
package common.Pay.tstore.helper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the command strings that IapPlugin.sendCommandRequest takes: a JSON object
 * {"method": name, "param": {"appid": id, "product_id": [ids...], "action": ...}}.
 */
public class CommandBuilder {

	public String requestPurchaseHistory(String appid, String[] productIds) {
		return build("request_purchase_history", appid, productIds, null);
	}

	public String requestPurchaseHistory(String appid) {
		return build("request_purchase_history", appid, null, null);
	}

	public String authItem(String appid, String[] productIds) {
		return build("auth_item", appid, productIds, null);
	}

	/**
	 * The only command that sends an action; it goes into param beside appid and product_id.
	 */
	public String chnageProductProperties(String appid, String action, String[] productIds) {
		return build("change_product_properties", appid, productIds, action);
	}

	public String checkPurchasability(String appid, String[] productIds) {
		return build("check_purchasability", appid, productIds, null);
	}

	public String itemUse(String appid, String[] productIds) {
		return build("item_use", appid, productIds, null);
	}

	public String monthlyWithdraw(String appid, String[] productIds) {
		return build("monthly_withdraw", appid, productIds, null);
	}

	public String requestProductInfo(String appid) {
		return build("request_product_info", appid, null, null);
	}

	public String wholeAuthItem(String appid) {
		return build("whole_auth_item", appid, null, null);
	}

	/**
	 * Keys are added only for non-null arguments: a null productIds leaves product_id out, an
	 * empty array gives [], and a null action leaves action out. For example authItem with appid A
	 * and ids {p1, p2} gives method auth_item and param {appid: A, product_id: [p1, p2]}.
	 */
	private static String build(String method, String appid, String[] productIds, String action) {
		try {
			JSONObject param = new JSONObject();
			param.put("appid", appid);
			if (productIds != null) {
				JSONArray ids = new JSONArray();
				for (String id : productIds) ids.put(id);
				param.put("product_id", ids);
			}
			if (action != null) param.put("action", action);
			return new JSONObject().put("method", method).put("param", param).toString();
		} catch (JSONException e) {
			// JSONException is checked, so it is rethrown unchecked and callers need no try block.
			throw new IllegalArgumentException(e);
		}
	}
}
