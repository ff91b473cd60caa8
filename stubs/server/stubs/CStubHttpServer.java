/*
 * Stand-in (test support, not part of the app) for the RA services over HTTP, which can't be had.
 * Written from the app's callers (common.RA.Network.IRAServiceApi and CRANetworkManager,
 * common.UI.RA.CRAWebViewLayout, CRAJoinWebViewActivity and the CRAJavaScript bridge), not from any
 * server. It answers, from stub-http-data.json and what was changed since:
 *  - the relay API: POST /relay/svc/userDataInfo, /relay/svc/freeJoin, /relay/portfolio/list (JSON);
 *  - the RA web pages: /gateway (the app posts data=... encrypted by MCBox.encrypt256, whose native
 *    stand-in is stubs/native/mcbox.c: it decrypts it and shows the asked tab for that phone
 *    number), /join/join-entry (free join form), /join/join-phone (paid
 *    join: no payment here, it always answers "not paid"), /join/join-cancel (leave form);
 *  - the plain pages behind the links that the TR stand-in hands out (data "pages"; a page may carry
 *    a banner, a link through the app's banner bridge eventCall.callBannerLink to another page);
 *  - the stock board /t_stockConsult/list/list.cmd (the address CHnConsultMainLayout knows) and
 *    the portal news /portal/news1, /portal/news2, built from the stock and nickname that the app
 *    sends (names and news from stub-tr-data.json);
 *  - firm 5's branch list, GET /app/branch_list.xml (EUC-KR XML, data "branches"; string
 *    branch_list_url);
 *  - the T store receipt check, POST /digitalsignconfirm.iap (string tstore_verify_url): the T store
 *    stand-in takes no payment, so no transaction it is asked about exists.
 * Port: that of string ra_api_url in src/main/res/values/settings.xml (18050 when not found).
 */
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import stubs.CStubMarket.Stock;

public class CStubHttpServer {

	public static final int DEFAULT_PORT = 18050;
	/** The licence string the app gives MCBox (common.Util.CMCBoxUtil); the gateway's key comes from it. */
	private static final String MCBOX_LICENCE = "YOUR_MCBOX_LICENSE_KEY";
	private static final String RUNNING_KEY = "stubs.CStubHttpServer.stop";

	private final HttpServer mServer;
	private final JsonObject mData;
	/** The TR stand-in's market data (stub-tr-data.json): the stocks' names and news. */
	private final CStubMarket mMarket = new CStubMarket();
	/** RA members by phone number (userMdn). */
	private final Map<String, JsonObject> mUsers = new LinkedHashMap<>();

	/** Starts the server unless this JVM already runs one; waits up to two minutes for the port. */
	public static synchronized void start() throws Exception {
		if (System.getProperties().get(RUNNING_KEY) != null) return;
		final CStubHttpServer server = new CStubHttpServer();
		System.getProperties().put(RUNNING_KEY, (Runnable) () -> server.mServer.stop(0));
	}

	/** Stops the server that this JVM runs, if any. */
	public static synchronized void stop() {
		Object stop = System.getProperties().remove(RUNNING_KEY);
		if (stop instanceof Runnable) ((Runnable) stop).run();
	}

	private CStubHttpServer() throws Exception {
		try (Reader r = Files.newBufferedReader(CStubMarket.dataFile("stub-http-data.json").toPath(), StandardCharsets.UTF_8)) {
			mData = JsonParser.parseReader(r).getAsJsonObject();
		}
		for (JsonElement e : mData.getAsJsonArray("users")) mUsers.put(e.getAsJsonObject().get("userMdn").getAsString(), e.getAsJsonObject());
		URI api = URI.create(CStubTrServer.setting("string", "ra_api_url", "http://127.0.0.1:" + DEFAULT_PORT + "/"));
		int port = api.getPort() > 0 ? api.getPort() : DEFAULT_PORT;
		// Waits up to two minutes while another run holds the port.
		long until = System.currentTimeMillis() + 120_000;
		HttpServer server = null;
		while (server == null) {
			try {
				server = HttpServer.create(new java.net.InetSocketAddress(java.net.InetAddress.getByName(api.getHost()), port), 50);
			} catch (java.net.BindException e) {
				if (System.currentTimeMillis() > until) throw e;
				Thread.sleep(500);
			}
		}
		mServer = server;
		mServer.createContext("/", this::handle);
		mServer.start();
	}

	private synchronized void handle(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath();
		String body;
		try (InputStream in = x.getRequestBody()) { body = new String(in.readAllBytes(), StandardCharsets.UTF_8); }
		switch (path) {
		case "/relay/svc/userDataInfo": {
			JsonObject q = json(body);
			JsonObject user = mUsers.get(str(q, "userMdn"));
			JsonObject a = new JsonObject();
			JsonArray rows = new JsonArray();
			if (user != null && !"00".equals(str(user, "userLevel"))) rows.add(user);
			a.addProperty("resultCd", rows.size() > 0 ? "0000" : "1001");
			a.addProperty("resultMsg", rows.size() > 0 ? "정상 처리되었습니다." : "회원 정보가 없습니다.");
			a.add("userData", rows);
			json(x, a);
			return;
		}
		case "/relay/svc/freeJoin": {
			JsonObject q = json(body);
			boolean agreed = false;
			if (q.has("agreeList")) for (JsonElement e : q.getAsJsonArray("agreeList")) agreed |= "Y".equals(str(e.getAsJsonObject(), "termsFlag"));
			JsonObject a = new JsonObject();
			if (str(q, "mdn").isEmpty()) result(a, "1002", "휴대폰 번호가 없습니다.");
			else if (!agreed) result(a, "1003", "약관에 동의해야 가입할 수 있습니다.");
			else { join(str(q, "mdn"), str(q, "telCd")); result(a, "0000", "가입되었습니다."); }
			json(x, a);
			return;
		}
		case "/relay/portfolio/list": {
			JsonObject a = new JsonObject();
			a.addProperty("resultCd", "0000");
			a.add("portfolioList", mData.getAsJsonArray("portfolios"));
			json(x, a);
			return;
		}
		case "/app/branch_list.xml": {
			// Firm 5's branches (common.UI.Map.CFindBranchInfoList.parseHDBranchInfo): EUC-KR XML, an <item> a branch.
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"EUC-KR\"?><list>");
			for (JsonElement e : mData.getAsJsonArray("branches")) {
				xml.append("<item>");
				for (String k : new String[] {"branchName", "address", "phoneNo", "latitude", "longitude"}) {
					xml.append('<').append(k).append('>').append(str(e.getAsJsonObject(), k)).append("</").append(k).append('>');
				}
				xml.append("</item>");
			}
			byte[] b = xml.append("</list>").toString().getBytes(java.nio.charset.Charset.forName("EUC-KR"));
			x.getResponseHeaders().set("Content-Type", "text/xml;charset=EUC-KR");
			x.sendResponseHeaders(200, b.length);
			try (OutputStream out = x.getResponseBody()) { out.write(b); }
			return;
		}
		case "/gateway": {
			// data = Base64(IV || AES-256-CBC(JSON {telNo, os, time, tab})), key SHA-256 of the MCBox licence
			JsonObject q;
			try {
				byte[] all = java.util.Base64.getDecoder().decode(form(body).getOrDefault("data", ""));
				javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/CBC/PKCS5Padding");
				c.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(java.security.MessageDigest.getInstance("SHA-256")
						.digest(MCBOX_LICENCE.getBytes(StandardCharsets.UTF_8)), "AES"), new javax.crypto.spec.IvParameterSpec(all, 0, 16));
				q = JsonParser.parseString(new String(c.doFinal(all, 16, all.length - 16), StandardCharsets.UTF_8)).getAsJsonObject();
			} catch (Exception e) {
				html(x, 400, "잘못된 요청", "<p>요청을 읽을 수 없습니다.</p>");
				return;
			}
			String[] tabs = {"포트폴리오", "테마분석", "IPO", "핫뉴스"};
			int tab = q.has("tab") ? q.get("tab").getAsInt() : 1;
			if (tab < 1 || tab > tabs.length) tab = 1;
			JsonObject user = mUsers.get(str(q, "telNo"));
			String level = user == null ? "00" : str(user, "userLevel");
			StringBuilder page = new StringBuilder("<p>" + ("00".equals(level) ? "투자자문 회원이 아닙니다." : "투자자문 회원 (등급 " + level + ")") + "</p>");
			if (tab == 1) for (JsonElement e : mData.getAsJsonArray("portfolios")) {
				page.append("<p>").append(str(e.getAsJsonObject(), "portfolioName")).append(" ").append(str(e.getAsJsonObject(), "accEarningRate")).append("%</p>");
			}
			html(x, 200, "투자자문 " + tabs[tab - 1], page
					+ "<p><button onclick=\"eventCall.freeJoin('" + tab + "')\">무료 가입</button> "
					+ "<button onclick=\"eventCall.payJoin('" + tab + "')\">유료 가입</button> "
					+ "<button onclick=\"eventCall.joinCancel('" + tab + "')\">해지</button></p>");
			return;
		}
		case "/t_stockConsult/list/list.cmd": {
			// the stock board (CHnConsultMainLayout.loadWebView): the stock searched for and the writer, "ts_" and the board nickname
			Map<String, String> q = form(String.valueOf(x.getRequestURI().getRawQuery()));
			String nick = q.getOrDefault("user_nick", "").replaceFirst("^ts_", "");
			html(x, 200, "종목 토론", "<p>" + q.getOrDefault("srchWord", "") + "(" + q.getOrDefault("stock_code", "") + ") 종목에 대한 의견을 나누는 곳입니다.</p>"
					+ "<p>" + (nick.isEmpty() ? "필명을 등록하면 글을 쓸 수 있습니다." : "필명 " + nick + " 님으로 글을 씁니다.") + "</p>");
			return;
		}
		case "/portal/news1": case "/portal/news2": {
			// a portal's news list of the stock (CPortalNewsContentView: ND05's URLs with the stock code)
			Stock s = mMarket.stocks.get(form(String.valueOf(x.getRequestURI().getRawQuery())).getOrDefault("code", ""));
			if (s == null) {
				html(x, 404, "없는 종목", "<p>종목코드에 해당하는 종목이 없습니다.</p>");
				return;
			}
			StringBuilder page = new StringBuilder("<p>" + s.name + "(" + s.code + ") 관련 뉴스</p>");
			for (JsonElement e : mMarket.data.getAsJsonArray("news")) {
				if (s.code.equals(str(e.getAsJsonObject(), "code"))) page.append("<p>").append(str(e.getAsJsonObject(), "title")).append("</p>");
			}
			html(x, 200, "포털 뉴스 " + path.substring(path.length() - 1), page.toString());
			return;
		}
		case "/digitalsignconfirm.iap": {
			JsonObject q = json(body);
			JsonObject a = new JsonObject();
			a.addProperty("status", 1);
			boolean complete = !str(q, "appid").isEmpty() && !str(q, "txid").isEmpty() && !str(q, "signdata").isEmpty();
			a.addProperty("detail", complete ? "9002" : "9001");
			a.addProperty("message", complete ? "결제 내역이 없는 거래입니다." : "영수증 확인 요청 값이 올바르지 않습니다.");
			json(x, a);
			return;
		}
		case "/join/join-entry":
			if ("POST".equals(x.getRequestMethod())) {
				Map<String, String> f = form(body);
				if (f.getOrDefault("mdn", "").isEmpty() || !"Y".equals(f.get("agree"))) {
					html(x, 200, "무료 가입", "<p>휴대폰 번호를 넣고 약관에 동의하세요.</p>" + joinForm("/join/join-entry", true));
				} else {
					join(f.get("mdn"), f.getOrDefault("telCd", ""));
					html(x, 200, "무료 가입", "<p>가입되었습니다.</p><script>eventCall.userDataInfo();</script>"
							+ "<p><button onclick=\"eventCall.userDataInfo()\">확인</button></p>");
				}
			} else {
				html(x, 200, "무료 가입", joinForm("/join/join-entry", true));
			}
			return;
		case "/join/join-phone":
			html(x, 200, "유료 가입", "<p>유료 가입은 결제가 필요합니다. 이 환경에서는 결제할 수 없어 가입되지 않습니다.</p>");
			return;
		case "/join/join-cancel":
			if ("POST".equals(x.getRequestMethod())) {
				JsonObject user = mUsers.get(form(body).getOrDefault("mdn", ""));
				if (user == null) {
					html(x, 200, "서비스 해지", "<p>가입 정보가 없습니다.</p>" + joinForm("/join/join-cancel", false));
				} else {
					user.addProperty("userLevel", "00");
					user.addProperty("delDate", CStubMarket.now("yyyyMMdd"));
					html(x, 200, "서비스 해지", "<p>해지되었습니다.</p><script>eventCall.cancelComplete();</script>");
				}
			} else {
				html(x, 200, "서비스 해지", joinForm("/join/join-cancel", false));
			}
			return;
		default:
			JsonArray page = mData.getAsJsonObject("pages").getAsJsonArray(path);
			// a page with a banner: a link to its third item, a path of this server, through the app's banner bridge
			if (page != null) html(x, 200, page.get(0).getAsString(), "<p>" + page.get(1).getAsString() + "</p>" + (page.size() < 3 ? ""
					: "<p><a href=\"javascript:eventCall.callBannerLink('http://" + x.getRequestHeaders().getFirst("Host") + page.get(2).getAsString() + "')\">"
					+ mData.getAsJsonObject("pages").getAsJsonArray(page.get(2).getAsString()).get(0).getAsString() + "</a></p>"));
			else html(x, 404, "없는 페이지", "<p>" + path + " 페이지가 없습니다.</p>");
		}
	}

	/** Makes mdn a member at level 01 (free), keeping a member's higher level. */
	private void join(String mdn, String telCd) {
		JsonObject user = mUsers.get(mdn);
		if (user == null) {
			user = new JsonObject();
			user.addProperty("memberUid", String.valueOf(100001 + mUsers.size()));
			user.addProperty("channelCd", "6");
			user.addProperty("userMdn", mdn);
			user.addProperty("userName", "");
			user.addProperty("dbKey", "RA" + (100001 + mUsers.size()));
			mUsers.put(mdn, user);
		}
		user.addProperty("telCd", telCd);
		if (str(user, "userLevel").isEmpty() || "00".equals(str(user, "userLevel"))) user.addProperty("userLevel", "01");
		user.addProperty("joinDate", CStubMarket.now("yyyyMMdd"));
		user.addProperty("delDate", "");
	}

	private static String joinForm(String action, boolean agree) {
		return "<form method=\"post\" action=\"" + action + "\">"
				+ "<p>휴대폰 번호 <input name=\"mdn\" type=\"tel\"></p>"
				+ "<p>통신사 <select name=\"telCd\"><option>SKT</option><option>KT</option><option>LGT</option></select></p>"
				+ (agree ? "<p><label><input name=\"agree\" type=\"checkbox\" value=\"Y\"> 투자자문 서비스 약관에 동의합니다</label></p>" : "")
				+ "<p><button type=\"submit\">" + (agree ? "가입" : "해지") + "</button></p></form>";
	}

	private static void result(JsonObject a, String code, String msg) {
		a.addProperty("resultCd", code);
		a.addProperty("resultMsg", msg);
	}

	private static JsonObject json(String body) {
		try { return JsonParser.parseString(body).getAsJsonObject(); } catch (Exception e) { return new JsonObject(); }
	}

	private static String str(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
	}

	private static Map<String, String> form(String body) {
		Map<String, String> f = new LinkedHashMap<>();
		for (String kv : body.split("&")) {
			int i = kv.indexOf('=');
			if (i > 0) f.put(URLDecoder.decode(kv.substring(0, i), StandardCharsets.UTF_8), URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
		}
		return f;
	}

	private static void json(HttpExchange x, JsonObject a) throws IOException {
		send(x, 200, "application/json;charset=UTF-8", new Gson().toJson(a));
	}

	private static void html(HttpExchange x, int code, String title, String content) throws IOException {
		send(x, code, "text/html;charset=UTF-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title
				+ "</title></head><body><h3>" + title + "</h3>" + content + "</body></html>");
	}

	private static void send(HttpExchange x, int code, String type, String text) throws IOException {
		byte[] b = text.getBytes(StandardCharsets.UTF_8);
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, b.length);
		try (OutputStream out = x.getResponseBody()) { out.write(b); }
	}
}
