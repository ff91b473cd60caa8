package common.Pay.tstore.helper;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import common.Pay.tstore.pdu.Response;
import common.Pay.tstore.pdu.VerifyReceipt;

/**
 * Turns the T store's JSON answers into the pdu classes. Text that is not such JSON gives null.
 */
public class ConverterFactory {

	public static class Converter {
		private final Gson mGson = new Gson();

		public Response fromJson(String json) {
			try {
				return mGson.fromJson(json, Response.class);
			} catch (JsonParseException e) {
				return null;
			}
		}

		public VerifyReceipt fromJson2VerifyReceipt(String json) {
			try {
				return mGson.fromJson(json, VerifyReceipt.class);
			} catch (JsonParseException e) {
				return null;
			}
		}
	}

	private static final Converter sConverter = new Converter();

	public static Converter getConverter() {
		return sConverter;
	}
}
