/*
 * Stand-in (test support, not part of the app) for the browser engine that Robolectric's WebView
 * lacks: there a WebView loads nothing, keeps no post and measures and lays out as 0x0, so no page
 * shows. With this shadow (@Config(shadows = CStubWebView.class)) a WebView takes the size and place
 * it is given, and pages of this machine (http://127.0.0.1:..., the stand-in servers) are fetched,
 * loadUrl by GET and postUrl by POST with its form data, and kept as the loaded page (its text is
 * what run.CStartDriver prints; no script runs). Other URLs are kept as Robolectric keeps them. The
 * object added with addJavascriptInterface is there for callJs, which makes a call such as
 * eventCall.freeJoin('1') as the page's buttons and scripts do.
 */
package stubs;

import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.util.reflector.Reflector.reflector;

@Implements(WebView.class)
public class CStubWebView extends ShadowWebView {

	@RealObject private WebView mReal;

	/** Pages on this machine (the stand-in servers) are fetched; others are kept as Robolectric keeps them. */
	private static final String LOCAL = "http://127.0.0.1:";

	/** The posted form data of the last postUrl. */
	public String lastPostData;

	@Implementation
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		ReflectionHelpers.callInstanceMethod(android.view.View.class, mReal, "setMeasuredDimension",
				ReflectionHelpers.ClassParameter.from(int.class, android.view.View.MeasureSpec.getSize(widthMeasureSpec)),
				ReflectionHelpers.ClassParameter.from(int.class, android.view.View.MeasureSpec.getSize(heightMeasureSpec)));
	}

	@Implementation
	protected boolean setFrame(int left, int top, int right, int bottom) {
		return reflector(ViewReflector.class, mReal).setFrame(left, top, right, bottom);
	}

	@ForType(android.view.View.class)
	interface ViewReflector {
		@Direct
		boolean setFrame(int left, int top, int right, int bottom);
	}

	@Implementation
	protected void loadUrl(String url, java.util.Map<String, String> headers) {
		if (url.startsWith(LOCAL)) open(url, null);
		else super.loadUrl(url, headers);
	}

	@Implementation
	protected void postUrl(String url, byte[] postData) {
		lastPostData = new String(postData, StandardCharsets.UTF_8);
		open(url, postData);
	}

	/** Fetches the page (POST when there is data) and keeps it as the loaded page. */
	private void open(String url, byte[] postData) {
		String page;
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			if (postData != null) {
				c.setRequestMethod("POST");
				c.setDoOutput(true);
				c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				try (OutputStream out = c.getOutputStream()) { out.write(postData); }
			}
			try (InputStream body = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) { page = new String(body.readAllBytes(), StandardCharsets.UTF_8); }
		} catch (Exception e) {
			page = "<p>웹 페이지를 열 수 없습니다: " + e + "</p>";
		}
		loadDataWithBaseURL(url, page, "text/html", "UTF-8", url);
	}

	/**
	 * Calls name.method('arg') (one string argument or none) on the bridge added under name to the
	 * first web view in view (a web view or a view holding one).
	 */
	public static void callJs(android.view.View view, String call) throws Exception {
		Matcher m = Pattern.compile("(\\w+)\\.(\\w+)\\((?:'([^']*)')?\\)").matcher(call.trim());
		if (!m.matches()) throw new IllegalArgumentException(call);
		WebView webView = find(view);
		if (webView == null) throw new IllegalStateException("no web view");
		Object bridge = ((ShadowWebView) org.robolectric.shadow.api.Shadow.extract(webView)).getJavascriptInterface(m.group(1));
		if (m.group(3) == null) bridge.getClass().getMethod(m.group(2)).invoke(bridge);
		else bridge.getClass().getMethod(m.group(2), String.class).invoke(bridge, m.group(3));
	}

	private static WebView find(android.view.View v) {
		if (v instanceof WebView) return (WebView) v;
		if (!(v instanceof android.view.ViewGroup)) return null;
		for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			WebView w = find(((android.view.ViewGroup) v).getChildAt(i));
			if (w != null) return w;
		}
		return null;
	}
}
