package common.Pay.tstore.pdu;

import java.util.List;

/**
 * The T store's answer to a command or a payment: {"result": {"code", "message", "txid",
 * "receipt", "product": [...]}}. Code "0000" is success.
 */
public class Response {
	public Result result;

	public static class Result {
		public String code;
		public String message;
		/** payment: transaction id and its signed receipt, checked by the receipt verify */
		public String txid;
		public String receipt;
		public List<Product> product;

		@Override
		public String toString() {
			return "Result{code=" + code + ", message=" + message + ", txid=" + txid + ", product=" + product + "}";
		}
	}

	public static class Product {
		public String id;
		public String name;
		/** "subscription" or "auto-renewal-month" for the paid services */
		public String type;
		/** yyyyMMddhhmmss */
		public String endDate;
		/** days left; 0 when not (or no longer) valid */
		public int validity;
		/** null when the store gives none, e.g. "PH00" (history: paid), "CS00" (cancel done) */
		public Status status;

		@Override
		public String toString() {
			return "Product{id=" + id + ", name=" + name + ", type=" + type + ", endDate=" + endDate + ", validity=" + validity
					+ (status == null ? "" : ", status=" + status.code + " " + status.message) + "}";
		}
	}

	public static class Status {
		public String code;
		public String message;
	}

	@Override
	public String toString() {
		return "Response{" + result + "}";
	}
}
