/*
 * Stand-in for the T store in-app purchase SDK's answer (com.skplanet.dodo.IapResponse): the JSON
 * text that the store sends back. See IapPlugin.
 */
package com.skplanet.dodo;

import java.nio.charset.StandardCharsets;

public class IapResponse {
	private final String mContent;

	public IapResponse(String content) {
		mContent = content;
	}

	public int getContentLength() {
		return mContent == null ? 0 : mContent.getBytes(StandardCharsets.UTF_8).length;
	}

	public String getContentToString() {
		return mContent;
	}
}
