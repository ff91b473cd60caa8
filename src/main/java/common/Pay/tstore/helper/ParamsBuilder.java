/*
 * Collects pairs in insertion order and joins them as key=value; keys and values are appended as
 * given, without encoding.
 */
package common.Pay.tstore.helper;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Joins request parameters as "key=value&key=value", in the order they were put.
 */
public class ParamsBuilder {
	private final Map<String, String> mParams = new LinkedHashMap<String, String>();

	public ParamsBuilder put(String key, String value) {
		mParams.put(key, value);
		return this;
	}

	public String build() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : mParams.entrySet()) {
			// The & goes before every pair but the first, so a=1 then b=2 gives a=1&b=2.
			if (sb.length() > 0) sb.append('&');
			sb.append(e.getKey()).append('=').append(e.getValue());
		}
		return sb.toString();
	}
}
