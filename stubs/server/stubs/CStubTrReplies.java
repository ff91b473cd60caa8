/*
 * Stand-in (test support, not part of the app): the answers of the stand-in TR server
 * CStubTrServer, one per TR code the app sends. A request body is split with the request layout of
 * the app's own common.Data.Network.Res.CTR_<code> class (sendBodyFields, sendBodyRowFields), and a
 * reply is laid out with that class's reply layout (bodyFields, bodyRowFields, bodySubRowFields),
 * plus the later blocks that the class's parse reads, so widths and types are those the app reads.
 * Rows come from CStubMarket, chosen by the request's own fields.
 * A run or test can turn on the start-up notices with system properties, read on each request:
 * stub.IN01=Y (system notice), stub.IN02=F|C (forced or optional upgrade), stub.IN04=Y (event
 * notice), stub.MY10=Y (terms changed, not yet agreed), stub.MY18=<opt-in state>, stub.promotion=Y
 * (an event on, EV07), stub.A003=Y (a partnership notice), stub.MY11=Y (an SKT subscriber, whose
 * terms screen asks for the phone), stub.CO01=Y (a release after the app's own) and stub.auction=Y
 * (the closing call auction, CStubMarket).
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import common.Data.CAdInfo;
import common.Data.Network.CFieldType;
import common.Data.Network.CPacketBody;
import common.Data.Network.Res.CTR_IX01;
import common.LockScreen.Service.UI.CLockScreenLayout;
import common.Util.CFormatUtil;
import common.Util.CServerCryptUtil;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import stubs.CStubMarket.Bar;
import stubs.CStubMarket.Holding;
import stubs.CStubMarket.Index;
import stubs.CStubMarket.Stock;

final class CStubTrReplies {

	/** Charset of the app's encoded text fields (common.Util.CResUtil: EUC-KR). */
	static final Charset KS = Charset.forName("EUC-KR");

	/** A refusal sent as an error reply (errno != 0000) whose body is the text. */
	static final class Refusal extends Exception {
		Refusal(String text) { super(text); }
	}

	/** One request: its values in request-layout order, and the bytes after them. */
	static final class Req {
		final List<String> v = new ArrayList<>();
		byte[] extra = new byte[0];
		String version = "";

		String get(int i) { return i < v.size() ? v.get(i) : ""; }
		int num(int i) { try { return Integer.parseInt(get(i).trim()); } catch (Exception e) { return 0; } }
	}

	/** One reply being written: its bytes and the header's cont flag. */
	static final class Reply {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		String cont = "0";
		final CPacketBody ctr;

		Reply(CPacketBody ctr) { this.ctr = ctr; }

		CFieldType[] f() { return lay(ctr, "bodyFields"); }
		CFieldType[] r() { return lay(ctr, "bodyRowFields"); }
		CFieldType[] s() { return lay(ctr, "bodySubRowFields"); }

		/** Writes one record of lay; a length field before a variable field gets that field's byte count. */
		Reply put(CFieldType[] lay, Object... vals) {
			Object[] v = java.util.Arrays.copyOf(vals, lay.length);
			for (int i = lay.length - 1; i > 0; i--) {
				if (lay[i].isVariable()) v[i - 1] = bytes(lay[i], v[i], -1).length;
			}
			for (int i = 0; i < lay.length; i++) {
				byte[] b = bytes(lay[i], v[i], lay[i].dataLength);
				out.write(b, 0, b.length);
			}
			return this;
		}
	}

	final CStubMarket m;

	/** Rows per ND01/ND03 page (ND01 sends it as baseCnt); the next page starts below the last row's key. */
	static final int NEWS_PAGE = 5;

	CStubTrReplies(CStubMarket market) { m = market; }

	// ---------------------------------------------------------------------------------------
	// Layouts and field bytes

	static CFieldType[] lay(CPacketBody body, String name) {
		try {
			Field f = CPacketBody.class.getDeclaredField(name);
			f.setAccessible(true);
			return (CFieldType[]) f.get(body);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** A layout of the given widths, type 1 (ASCII) with type 2 (encoded text) at the given indexes, as the CTR classes build theirs. */
	static CFieldType[] t(int[] widths, int... encoded) {
		CFieldType[] f = CFieldType.getFieldTypes((short) 1, widths);
		CFieldType.setDataTypes(f, 2, encoded);
		return f;
	}

	static String str(Object v) { return v == null ? "" : v.toString(); }

	static double dbl(Object v) {
		if (v instanceof Number) return ((Number) v).doubleValue();
		try { return Double.parseDouble(str(v).trim()); } catch (Exception e) { return 0; }
	}

	/** The bytes of one value: fixed width (left-aligned, space-filled) or, for width -1, as long as it is. */
	static byte[] bytes(CFieldType f, Object v, int width) {
		switch (f.dataType) {
		case CFieldType.SHORT: return ByteBuffer.allocate(width).putShort((short) dbl(v)).array();
		case CFieldType.INT: return ByteBuffer.allocate(width).putInt((int) dbl(v)).array();
		case CFieldType.LONG: return ByteBuffer.allocate(width).putLong((long) dbl(v)).array();
		case CFieldType.FLOAT: return ByteBuffer.allocate(width).putFloat((float) dbl(v)).array();
		case CFieldType.DOUBLE: return ByteBuffer.allocate(width).putDouble(dbl(v)).array();
		case CFieldType.BYTE_ARRY:
			byte[] raw = v instanceof byte[] ? (byte[]) v : Base64.getMimeDecoder().decode(str(v));
			return width < 0 ? raw : java.util.Arrays.copyOf(raw, width);
		default:
			Charset cs = f.dataType == CFieldType.STRING ? StandardCharsets.ISO_8859_1 : KS;
			String s = str(v);
			byte[] b = s.getBytes(cs);
			if (width < 0) return b;
			while (b.length > width) {
				s = s.substring(0, s.length() - 1);
				b = s.getBytes(cs);
			}
			byte[] out = new byte[width];
			java.util.Arrays.fill(out, (byte) ' ');
			System.arraycopy(b, 0, out, 0, b.length);
			return out;
		}
	}

	/**
	 * Splits request bytes from pos[0] on: the fields, then as many row groups as the last field's
	 * value, each field as wide as it is declared or, for a variable field, as the value before it.
	 */
	static void split(CFieldType[] fields, CFieldType[] rows, byte[] body, int[] pos, Req req) {
		String last = "";
		if (fields != null) for (CFieldType f : fields) last = read(f, last, body, pos, req);
		if (rows != null && rows.length > 0) {
			int n = num(last);
			for (int i = 0; i < n; i++) for (CFieldType f : rows) last = read(f, last, body, pos, req);
		}
	}

	private static String read(CFieldType f, String prev, byte[] body, int[] pos, Req req) {
		if (pos[0] >= body.length) return prev;
		int w = f.isVariable() ? num(prev) : f.dataLength;
		w = Math.min(w, body.length - pos[0]);
		ByteBuffer b = ByteBuffer.wrap(body, pos[0], w);
		String v;
		switch (f.dataType) {
		case CFieldType.SHORT: v = String.valueOf(b.getShort()); break;
		case CFieldType.INT: v = String.valueOf(b.getInt()); break;
		case CFieldType.LONG: v = String.valueOf(b.getLong()); break;
		case CFieldType.STRING: v = new String(body, pos[0], w, StandardCharsets.ISO_8859_1).trim(); break;
		default: v = new String(body, pos[0], w, KS).trim();
		}
		pos[0] += w;
		req.v.add(v);
		return v;
	}

	static int num(String s) { try { return Integer.parseInt(s.trim()); } catch (Exception e) { return 0; } }

	/** Splits a request body with the CTR class's request layout; the bytes left over are extra. */
	static Req request(CPacketBody ctr, byte[] body) {
		Req req = new Req();
		int[] pos = {0};
		if ("WG15".equals(ctr.getActionID())) {
			split(t(new int[]{2}), t(new int[]{6}), body, pos, req);
			split(t(new int[]{2}), t(new int[]{3}), body, pos, req);
			split(t(new int[]{2}), null, body, pos, req);
		} else {
			split(lay(ctr, "sendBodyFields"), lay(ctr, "sendBodyRowFields"), body, pos, req);
		}
		req.extra = java.util.Arrays.copyOfRange(body, Math.min(pos[0], body.length), body.length);
		return req;
	}

	// ---------------------------------------------------------------------------------------
	// Lookups

	Stock stock(String code) throws Refusal {
		Stock s = m.stocks.get(code.trim());
		if (s == null) throw new Refusal("종목코드(" + code.trim() + ")에 해당하는 종목이 없습니다.");
		return s;
	}

	Index index(String code) throws Refusal {
		Index x = m.indices.get(code.trim());
		if (x == null) throw new Refusal("지수코드(" + code.trim() + ")에 해당하는 지수가 없습니다.");
		return x;
	}

	List<Stock> known(Collection<String> codes) {
		List<Stock> list = new ArrayList<>();
		for (String c : codes) if (m.stocks.containsKey(c.trim())) list.add(m.stocks.get(c.trim()));
		return list;
	}

	List<Stock> market(String market) {
		List<Stock> list = new ArrayList<>();
		for (Stock s : m.stocks.values()) if (market.isEmpty() || String.valueOf(s.market).equals(market.trim())) list.add(s);
		return list;
	}

	String url(String key) { return m.data.getAsJsonObject("urls").get(key).getAsString(); }
	String user(String key) { String v = m.user.get(key); return v == null ? "" : v; }
	static String time10() { return CStubMarket.now("HHmmss"); }
	static String time14() { return CStubMarket.now("yyyyMMddHHmmss"); }
	static String now19() { return CStubMarket.now("yyyy.MM.dd HH:mm:ss"); }
	/** The time text of index rows: "UPDATE HH:mm" while the market is open (jangId() 8 or 3), else HH:mm; the app drops "UPDATE " to show it and takes it for an open market. */
	static String indexTime() { String j = jangId(); return ("8".equals(j) || "3".equals(j) ? "UPDATE " : "") + CStubMarket.now("HH:mm"); }

	/** 3 in the closing call auction (CStubMarket.auction()), else 8 between 09:00 and 15:30 on a weekday (regular session), 9 after it, 0 otherwise (CTR_QT04's jangId codes). */
	static String jangId() {
		if (CStubMarket.auction()) return "3";
		Calendar c = Calendar.getInstance();
		int dow = c.get(Calendar.DAY_OF_WEEK);
		int min = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
		if (dow == Calendar.SATURDAY || dow == Calendar.SUNDAY) return "0";
		if (min >= 9 * 60 && min < 15 * 60 + 30) return "8";
		return min >= 15 * 60 + 30 && min < 18 * 60 ? "9" : "0";
	}

	/** The lock screen's codes of jangId (CLockScreenLayout.MARKET_OPEN_CODE, MARKET_CLOSE_CODE), sent in LS03's header and in 4099: 2 while the market is open (jangId() 8 or 3), else 8. */
	static String lockJangId() { String j = jangId(); return "8".equals(j) || "3".equals(j) ? CLockScreenLayout.MARKET_OPEN_CODE : CLockScreenLayout.MARKET_CLOSE_CODE; }

	/** A stable pseudo figure for a stock and a key, used for sizes and counts that the data file does not hold. */
	static long spread(String code, String key, long min, long max) {
		// the golden-ratio factor spreads near keys (ask0, ask1 ...), whose first draws would else be alike
		Random r = new Random((code + key).hashCode() * 0x9E3779B97F4A7C15L);
		return min + (long) (r.nextDouble() * (max - min));
	}

	// ---------------------------------------------------------------------------------------
	// Answers

	/**
	 * Writes the reply body of tr into reply. Codes that the request names and the market knows
	 * are added to push. A refusal becomes an error reply.
	 */
	void answer(String tr, Req q, Reply y, Collection<String> push) throws Refusal {
		for (String v : q.v) if (m.stocks.containsKey(v) || m.indices.containsKey(v)) push.add(v);
		switch (tr) {
		// ---- start-up
		case "IN09": {
			JsonObject aes = m.data.getAsJsonObject("aes");
			y.put(y.f(), aes.get("iv").getAsString(), aes.get("key").getAsString());
			break;
		}
		case "IN01":
			if ("Y".equals(System.getProperty("stub.IN01"))) { y.put(y.f(), "Y", null, "시스템 점검 안내", null, "시스템 점검 중입니다. 잠시 후 이용해 주세요."); break; }
			y.put(y.f(), "N", null, "", null, "");
			break;
		case "IN04":
			if ("Y".equals(System.getProperty("stub.IN04"))) { y.put(y.f(), "Y", "03", null, "이벤트 안내", null, "새 이벤트가 시작되었습니다."); break; }
			y.put(y.f(), "N", "00", null, "", null, "");
			break;
		case "IN02": {
			boolean newer = compareVersion(q.version, m.data.get("appVersion").getAsString()) < 0;
			if (System.getProperty("stub.IN02") != null) newer = true;
			y.put(y.f(), newer ? System.getProperty("stub.IN02", "C") : "N", "00", null, newer ? "새 버전이 있습니다. 업데이트 하시겠습니까?" : "", null, newer ? url("upgrade") : "");
			break;
		}
		case "IN10":
			// ads by RA user level (q 1): members (not "00") see none, others one ad (CAdInfo.T_AD, 10 s)
			if (!q.get(1).trim().isEmpty() && !"00".equals(q.get(1).trim())) { y.put(y.f(), 0); break; }
			y.put(y.f(), 1).put(y.r(), CAdInfo.T_AD, 10).put(t(new int[]{1, 4, -1}, 2), CAdInfo.NO_AD, null, "");
			break;
		case "A003": {
			// stub.A003=Y: the partnership notice names the brokers (OR01's products) with an event on
			StringBuilder notice = new StringBuilder();
			if ("Y".equals(System.getProperty("stub.A003"))) {
				for (JsonElement e : m.array("products")) {
					JsonObject o = e.getAsJsonObject();
					if ("Y".equals(o.get("eventYn").getAsString())) notice.append("[제휴 안내] ").append(o.get("name").getAsString()).append(": ").append(o.get("eventTxt").getAsString()).append('\n');
				}
			}
			y.put(y.f(), null, notice.toString().trim());
			break;
		}
		case "A311":
			m.user.put("phone", q.get(1));
			y.put(y.f(), "1");
			break;
		case "IN12": case "IN11": case "MY09": case "MY12": case "PM14": case "PM23": case "V031":
			break;
		case "EV02":
			y.put(y.f(), "20250301000000");
			break;
		case "EV08":
			y.put(y.f(), 0);
			break;
		case "EV07": {
			JsonObject p = m.data.getAsJsonObject("promotion");
			boolean on = "Y".equals(System.getProperty("stub.promotion", p.get("eventYn").getAsString()));
			y.put(y.f(), on ? "Y" : "N", p.get("eventId").getAsString(), CStubMarket.now("yyyyMMdd"), CStubMarket.now("yyyyMMdd"), "N", "0",
					null, new byte[0], "0", "0", "0", "0", null, on ? p.get("url").getAsString() : "");
			break;
		}
		case "CO01": {
			String version = m.data.get("appVersion").getAsString();
			// stub.CO01=Y: the release after the one the app says it is (its header's version)
			if ("Y".equals(System.getProperty("stub.CO01"))) {
				int dot = q.version.lastIndexOf('.') + 1;
				version = q.version.substring(0, dot) + (num(q.version.substring(dot)) + 1);
			}
			y.put(y.f(), version, null, url("upgrade"));
			break;
		}
		case "CO02": {
			int dow = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
			y.put(y.f(), dow == Calendar.SATURDAY || dow == Calendar.SUNDAY ? "Y" : "N");
			break;
		}
		// ---- member
		case "MY01": {
			String grade = user("grade");
			// a Google ID (key type "2") is a member only when it is the registered account
			boolean member = ("2".equals(grade) || "3".equals(grade)) && (!"2".equals(q.get(0).trim()) || q.get(1).trim().equals(user("account")));
			y.put(y.f(), member ? grade : "1", member ? user("phone") : "", member ? user("updateDate") : "");
			break;
		}
		case "MY10":
			if ("Y".equals(System.getProperty("stub.MY10"))) { y.put(y.f(), "Y", "N"); break; }
			y.put(y.f(), "Y".equals(user("terms")) ? "Y" : "N", "Y");
			break;
		case "MY11":
			y.put(y.f(), "Y".equals(System.getProperty("stub.MY11")) ? "Y" : "N");
			break;
		case "MY18": {
			JsonObject opt = new JsonObject();
			for (String k : new String[]{"sms_yn", "push_yn", "email_yn"}) opt.addProperty(k, user(k));
			JsonObject urls = new JsonObject();
			for (String k : new String[]{"sms_url", "push_url", "email_url"}) urls.addProperty(k, url("optIn"));
			y.put(y.f(), System.getProperty("stub.MY18", "1"), null, opt.toString(), null, urls.toString());
			break;
		}
		case "MY19": case "MY20": {
			JsonObject opt = JsonParser.parseString(new String(q.extra, StandardCharsets.UTF_8)).getAsJsonObject();
			for (Map.Entry<String, JsonElement> e : opt.entrySet()) m.user.put(e.getKey(), e.getValue().getAsString());
			if ("MY19".equals(tr)) m.user.put("terms", "Y");
			break;
		}
		case "MY36": case "MY08": {
			List<Object> v = new ArrayList<>();
			for (JsonElement e : m.data.getAsJsonObject("urls").getAsJsonArray("MY36".equals(tr) ? "terms" : "guide")) { v.add(null); v.add(e.getAsString()); }
			y.put(y.f(), v.toArray());
			break;
		}
		case "MY02":
			y.put(y.f(), user("account"), user("userId"), user("grade"), user("phone"), user("registDate"), user("updateDate"));
			break;
		case "MY13":
			// Free use and payment questions are always answered "not paid".
			y.put(y.f(), "N", "", "N");
			break;
		case "MY15":
			if (user("nickname").isEmpty()) throw new Refusal("등록된 닉네임이 없습니다.");
			y.put(y.f(), user("userId"), user("nickname"), user("registDate"), user("updateDate"));
			break;
		case "MY16": case "MY17":
			if (q.get(1).isEmpty()) throw new Refusal("닉네임을 입력하세요.");
			m.user.put("nickname", q.get(1));
			m.user.put("updateDate", time14());
			break;
		case "MY28": case "MY29": {
			String phone = CServerCryptUtil.decrypt(q.get(3).getBytes(StandardCharsets.ISO_8859_1));
			if (phone == null || phone.trim().isEmpty()) throw new Refusal("휴대폰 번호를 확인하세요.");
			m.user.put("phone", phone.trim());
			if ("MY28".equals(tr)) {
				m.user.put("grade", "2");
				m.user.put("registDate", time14());
				m.user.put("account", CServerCryptUtil.decrypt(q.get(0).getBytes(StandardCharsets.ISO_8859_1)).trim());
			}
			m.user.put("updateDate", time14());
			break;
		}
		case "MY30": {
			// the code (smsCode) goes to the phone that the request names, and MY31 checks it for that phone
			String phone = CServerCryptUtil.decrypt(q.get(1).getBytes(StandardCharsets.ISO_8859_1));
			if (phone == null || phone.trim().isEmpty()) throw new Refusal("휴대폰 번호를 확인하세요.");
			m.user.put("smsPhone", phone.trim());
			y.put(y.f(), "0180");
			break;
		}
		case "MY31": {
			String phone = CServerCryptUtil.decrypt(q.get(1).getBytes(StandardCharsets.ISO_8859_1));
			if (phone == null || !phone.trim().equals(user("smsPhone")) || !m.data.get("smsCode").getAsString().equals(q.get(2))) throw new Refusal("인증번호가 일치하지 않습니다.");
			break;
		}
		case "MY32":
			m.user.put("grade", "1");
			y.put(y.f(), "T");
			break;
		case "MY33":
			m.user.put("retain", q.get(0));
			y.put(y.f(), q.get(0));
			break;
		case "MY34": {
			int years = num(user("retain"));
			Calendar c = Calendar.getInstance();
			c.add(Calendar.YEAR, years);
			y.put(y.f(), years > 0 ? CStubMarket.ymd(c.getTime()) : "", String.valueOf(years));
			break;
		}
		// ---- portfolio (MY21..MY25)
		case "MY21":
			y.put(y.f(), m.portfolio.size());
			for (Holding h : m.portfolio) {
				Stock s = m.stocks.get(h.code);
				y.put(y.r(), s.code, s.name, s.market, s.price, s.changeType(), s.change(), s.ratio(), h.price, h.volume);
			}
			break;
		case "MY22": case "MY23": {
			Stock s = stock(q.get(0));
			Holding h = null;
			for (Holding x : m.portfolio) if (x.code.equals(s.code)) h = x;
			if (h == null && "MY23".equals(tr)) throw new Refusal("보유종목에 없는 종목입니다.");
			if (h == null) { h = new Holding(); h.code = s.code; m.portfolio.add(h); }
			h.price = q.num(1);
			h.volume = Long.parseLong("0" + q.get(2).trim());
			break;
		}
		case "MY24":
			for (int i = 1; i < q.v.size(); i++) {
				String code = q.get(i);
				m.portfolio.removeIf(h -> h.code.equals(code));
			}
			break;
		case "MY25": {
			Stock s = stock(q.get(0));
			y.put(y.f(), s.code, s.name, s.market, s.price, s.upper(), s.lower());
			for (int i = 0; i < 10; i++) y.put(y.r(), bidPrice(s, i));
			for (int i = 0; i < 10; i++) y.put(y.r(), askPrice(s, i));
			break;
		}
		// ---- prices
		case "QT11": {
			Stock s = stock(q.get(0));
			y.put(y.f(), s.code, s.name, s.market, s.s("manage").isEmpty() ? "N" : s.s("manage"), s.s("mkAlert").isEmpty() ? "00" : s.s("mkAlert"),
					"N", "N", "N", s.price, s.changeType(), s.change(), s.ratio(), s.volume, s.open, s.high, s.low, time10(), jangId());
			break;
		}
		case "QT04": case "QT05": {
			Stock s = stock(q.get(0));
			int rows = "QT04".equals(tr) ? 10 : 3;
			y.put(y.f(), s.code, s.name, s.market, s.price, s.changeType(), s.change(), s.ratio(), s.open, s.high, s.low, s.upper(), s.lower(), s.base,
					totalSize(s, "ask"), totalSize(s, "bid"), spread(s.code, "oa", 0, 5000), spread(s.code, "ob", 0, 5000));
			book(y, y.r(), s, rows);
			if ("QT04".equals(tr)) {
				List<Object[]> trades = trades(s, 5);
				y.put(t(new int[]{9, 1, 9, 5, 12, 10, 1, 12, 2}, 5), s.pred, s.predType(), s.predChange(), s.predRatio(), s.predVolume, time10(), jangId(), s.volume, trades.size());
				for (Object[] tr5 : trades) y.put(t(new int[]{8, 9, 1, 12, 1}), tr5[0], tr5[1], tr5[2], tr5[5], tr5[6]);
			} else {
				y.put(t(new int[]{9, 1, 9, 5, 12, 10, 1}, 5), s.pred, s.predType(), s.predChange(), s.predRatio(), s.predVolume, time10(), jangId());
			}
			break;
		}
		case "QT08": {
			Stock s = stock(q.get(0));
			List<Object[]> trades = trades(s, 20);
			y.put(y.f(), s.code, s.name, s.market, s.price, s.changeType(), s.change(), s.ratio(), s.open, s.high, s.low, time10(), jangId(), trades.size());
			for (Object[] r : trades) y.put(y.r(), r);
			break;
		}
		case "QT09": {
			Stock s = stock(q.get(0));
			List<Bar> page = page(m.dailyBars(s, 120), q.get(1), 1, 20, y);
			y.put(y.f(), s.code, s.name, s.market, s.price, s.changeType(), s.change(), s.ratio(), s.open, s.high, s.low, time10(), jangId(), page.size());
			for (Bar b : page) {
				int prev = prevClose(m.dailyBars(s, 121), b);
				y.put(y.r(), b.date, b.close, CStubMarket.changeType(b.close, prev, Integer.MAX_VALUE, 0), Math.abs(b.close - prev), CStubMarket.pct(b.close - prev, prev), b.volume);
			}
			break;
		}
		case "QT10": {
			Stock s = stock(q.get(0));
			y.put(y.f(), s.code, s.name, s.market, s.price, s.changeType(), s.change(), s.ratio(), s.open, s.high, s.low, time10(), jangId());
			JsonArray brokers = m.array("brokers");
			for (String side : new String[]{"ask", "bid"}) {
				for (int i = 0; i < 5; i++) {
					String name = brokers.get((int) spread(s.code, side + i, 0, brokers.size())).getAsString();
					y.put(y.r(), name, s.volume / (4 + i * 3) / 2);
				}
			}
			break;
		}
		case "QT02": {
			List<Stock> list = market(q.get(1));
			list.sort(Comparator.comparingDouble((Stock s) -> "1".equals(q.get(0)) ? s.volume : s.d("interest")).reversed());
			y.put(y.f(), list.size());
			for (Stock s : list) y.put(y.r(), s.code, s.name);
			break;
		}
		case "QT13":
			y.put(y.f(), m.stocks.size());
			for (Stock s : m.stocks.values()) {
				String flags = s.market + (s.s("manage").isEmpty() ? "N" : s.s("manage")) + (s.s("mkAlert").isEmpty() ? "00" : s.s("mkAlert")) + "NNN00001";
				y.put(y.r(), s.code, s.name, flags, s.s("fullCode"), "N", "N", "N", "N");
			}
			break;
		case "QT06": case "QT07": case "IX04": {
			boolean isIndex = "IX04".equals(tr);
			String code, name;
			List<Bar> bars;
			int period = "QT07".equals(tr) ? 0 : q.num(1);
			if (isIndex) {
				Index x = index(q.get(0));
				code = x.code; name = x.name;
				bars = m.indexBars(x, 500);
			} else {
				Stock s = stock(q.get(0));
				code = s.code; name = s.name;
				bars = "QT07".equals(tr) ? m.minuteBars(s, Math.max(1, q.num(1))) : period == 4 ? m.minuteBars(s, 1) : m.dailyBars(s, 500);
			}
			if (period == 2 || period == 3) bars = m.joinBars(bars, period);
			if (!"QT07".equals(tr) && period != 4) bars = page(bars, q.get(2), period, 100, y);
			y.put(y.f(), code, name, bars.size());
			for (Bar b : bars) y.put(y.r(), b.date, b.open, b.high, b.low, b.close, b.volume);
			break;
		}
		case "PF06": {
			Stock s = stock(q.get(0));
			List<Bar> bars = m.minuteBars(s, 5);
			y.put(y.f(), s.code, s.name, s.market, s.price, s.volume, s.open, s.high, s.low, s.base, s.upper(), s.lower(), s.d("par"), bars.size());
			for (Bar b : bars) y.put(t(new int[]{8, -4, -4, -4, -4, 12}), b.date, b.open, b.high, b.low, b.close, b.volume);
			break;
		}
		// ---- watch list
		case "PF01": case "S302":
			y.put(y.f(), m.groups.size());
			for (Map.Entry<String, List<String>> g : m.groups.entrySet()) y.put(y.r(), g.getKey(), g.getValue().size());
			break;
		case "PF02": {
			List<Stock> list = known(group(q.get(1)));
			y.put(y.f(), "1", list.size());
			for (Stock s : list) y.put(y.r(), s.code, s.name);
			break;
		}
		case "PF03": {
			List<String> g = group(q.get(1));
			List<String> codes = q.v.subList(Math.min(3, q.v.size()), q.v.size());
			for (String c : codes) stock(c);
			g.clear();
			g.addAll(codes);
			break;
		}
		case "PF04": {
			List<String> from = group(q.get(1)), to = group(q.get(2));
			for (String c : q.v.subList(Math.min(4, q.v.size()), q.v.size())) {
				from.remove(c);
				if (!to.contains(c)) to.add(c);
			}
			break;
		}
		case "PF07": case "WG11": case "LS02": {
			List<Stock> list = known(q.v.subList(Math.min(1, q.v.size()), q.v.size()));
			if ("PF07".equals(tr)) {
				y.put(y.f(), time10(), list.size());
				for (Stock s : list) y.put(y.r(), s.code, s.name, s.market, s.s("manage").isEmpty() ? "N" : s.s("manage"), s.s("mkAlert").isEmpty() ? "00" : s.s("mkAlert"),
						"N", "N", "N", s.price, s.changeType(), s.change(), s.ratio(), s.volume, s.open, s.high, s.low, s.upper(), s.lower(),
						s.pred, s.predType(), s.predChange(), s.predRatio(), s.predVolume, jangId());
			} else if ("LS02".equals(tr)) {
				y.put(y.f(), time10(), list.size());
				for (Stock s : list) y.put(y.r(), s.code, s.name, s.market, s.price, s.changeType(), s.change(), s.ratio(), jangId());
			} else {
				y.put(y.f(), now19(), list.size());
				for (Stock s : list) y.put(y.r(), widgetRow(s));
			}
			break;
		}
		case "WG12": case "IX02": {
			List<Object[]> rows = new ArrayList<>();
			for (String c : q.v.subList(Math.min(1, q.v.size()), q.v.size())) {
				Index x = m.indices.get(c);
				if (x != null) rows.add(new Object[]{x.code, x.name, x.value(), x.changeType(), x.change(), x.ratio(), indexTime()});
			}
			if ("WG12".equals(tr)) y.put(y.f(), now19(), rows.size()); else y.put(y.f(), rows.size());
			for (Object[] r : rows) y.put(y.r(), r);
			break;
		}
		case "WG13":
			newsRows(y, true);
			break;
		case "WG15": {
			int n = num(q.get(0));
			List<Stock> list = known(q.v.subList(1, Math.min(q.v.size(), 1 + n)));
			y.put(y.f(), now19(), list.size());
			for (Stock s : list) y.put(y.r(), widgetRow(s));
			int k = num(q.get(1 + n));
			List<Index> idx = new ArrayList<>();
			for (String c : q.v.subList(Math.min(q.v.size(), 2 + n), Math.min(q.v.size(), 2 + n + k))) if (m.indices.containsKey(c)) idx.add(m.indices.get(c));
			y.put(t(new int[]{2}), idx.size());
			for (Index x : idx) y.put(t(new int[]{3, 20, 9, 1, 9, 5, 14}, 1, 6), x.code, x.name, x.value(), x.changeType(), x.change(), x.ratio(), time14());
			newsRows(y, false);
			break;
		}
		case "WG04":
			y.put(y.f(), 2);
			for (String c : new String[]{CTR_IX01.CODE_KOSPI, CTR_IX01.CODE_KOSDAQ}) y.put(y.r(), c, m.indices.get(c).name);
			break;
		case "LS01": {
			List<String> g = group(q.get(1).isEmpty() ? "01" : q.get(1));
			List<Stock> list = known(g);
			y.put(y.f(), m.data.get("lockVersion").getAsString(), null, url("upgrade"), list.size());
			for (Stock s : list) y.put(y.r(), s.code, s.name);
			break;
		}
		case "LS03": case "IX01": {
			JsonArray areas = m.array("indexAreas");
			if ("LS03".equals(tr)) y.put(y.f(), lockJangId(), areas.size()); else y.put(y.f(), areas.size());
			for (JsonElement a : areas) {
				JsonArray codes = a.getAsJsonObject().getAsJsonArray("codes");
				y.put(y.r(), a.getAsJsonObject().get("area").getAsString(), codes.size());
				for (JsonElement c : codes) {
					Index x = m.indices.get(c.getAsString());
					push.add(x.code);
					y.put(y.s(), x.code, x.name, x.value(), x.changeType(), x.change(), x.ratio(), indexTime());
				}
			}
			break;
		}
		// ---- market trend
		case "IX03": {
			y.put(y.f(), 2);
			for (String c : new String[]{CTR_IX01.CODE_KOSPI, CTR_IX01.CODE_KOSDAQ}) {
				Index x = m.indices.get(c);
				push.add(c);
				y.put(y.r(), x.code, x.name, x.value(), x.changeType(), x.change(), x.ratio(), time14());
			}
			List<Object> counts = new ArrayList<>();
			for (String mk : new String[]{"1", "2"}) for (JsonElement e : m.data.getAsJsonObject("breadth").getAsJsonArray(mk)) counts.add(e.getAsInt());
			y.put(t(new int[]{4, 4, 4, 4, 4, 4, 4, 4, 4, 4}), counts.toArray());
			break;
		}
		case "IX06": {
			List<Index> list = new ArrayList<>();
			for (Index x : m.indices.values()) if (x.sector && String.valueOf(x.market).equals(q.get(0))) list.add(x);
			y.put(y.f(), list.size());
			for (Index x : list) y.put(y.r(), x.code, x.name, CStubMarket.now("yyyyMMdd"), CStubMarket.now("HHmm"), x.value(), x.changeType(), x.change(), x.ratio(), x.volume, x.turnover);
			break;
		}
		case "IX07": {
			JsonObject inv = m.data.getAsJsonObject("investors");
			y.put(y.f(), inv.size());
			for (Map.Entry<String, JsonElement> e : inv.entrySet()) {
				JsonArray a = e.getValue().getAsJsonArray();
				List<Object> row = new ArrayList<>();
				row.add(e.getKey()); row.add(CStubMarket.now("yyyyMMdd")); row.add(CStubMarket.now("HHmm"));
				for (int i = 0; i < 12; i++) row.add(a.get(i).getAsLong());
				for (int i = 0; i < 6; i++) row.add(a.get(i).getAsLong() - a.get(i + 6).getAsLong());
				y.put(y.r(), row.toArray());
			}
			break;
		}
		case "IX08": {
			String rank = q.get(0);
			List<Stock> list = market(q.get(1));
			list.removeIf(s -> ("1".equals(rank) && s.price <= s.base) || ("2".equals(rank) && s.price >= s.base)
					|| ("3".equals(rank) && s.changeType() != CFormatUtil.CHANGE_VHIGH) || ("4".equals(rank) && s.changeType() != CFormatUtil.CHANGE_VLOW) || ("6".equals(rank) && s.price != s.base));
			list.sort(Comparator.comparingDouble((Stock s) -> "5".equals(rank) ? s.volume : "2".equals(rank) ? (double) (s.base - s.price) / s.base : (double) (s.price - s.base) / s.base).reversed());
			y.put(y.f(), list.size());
			for (Stock s : list) y.put(y.r(), s.code, s.name, s.price, s.changeType(), s.change(), s.ratio(), s.volume);
			break;
		}
		case "S063":
			y.put(y.f(), null, url("stockLoan"));
			break;
		// ---- news and disclosures
		case "ND01": {
			boolean one = "2".equals(q.get(0));
			Stock s = one ? stock(q.get(2)) : null;
			String key = q.get(1);
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement e : m.array("news")) {
				JsonObject n = e.getAsJsonObject();
				if (one && !s.code.equals(n.get("code").getAsString())) continue;
				if (num(key) > 0 && n.get("id").getAsString().compareTo(key) >= 0) continue;
				if (rows.size() < NEWS_PAGE) rows.add(n);
			}
			y.put(y.f(), one ? s.code : "", one ? s.name : "", NEWS_PAGE, rows.size());
			for (JsonObject n : rows) y.put(y.r(), n.get("id").getAsString(), n.get("title").getAsString(), n.get("date").getAsString());
			break;
		}
		case "ND02": {
			JsonObject n = find("news", "id", q.get(0), "해당 뉴스가 없습니다.");
			Stock s = m.stocks.get(n.get("code").getAsString());
			y.put(y.f(), s == null ? "" : s.code, s == null ? "" : s.name, n.get("id").getAsString(), n.get("title").getAsString(), n.get("date").getAsString(), null, n.get("body").getAsString());
			break;
		}
		case "ND03": {
			boolean one = "2".equals(q.get(0));
			String code = m.stocks.containsKey(q.get(2)) ? q.get(2) : q.get(3);
			String key = m.stocks.containsKey(q.get(2)) ? q.get(3) : q.get(2);
			if (one) stock(code);
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement e : m.array("disclosures")) {
				JsonObject d = e.getAsJsonObject();
				Stock s = m.stocks.get(d.get("code").getAsString());
				if (one && !s.code.equals(code)) continue;
				if (!one && ("1".equals(q.get(1)) || "2".equals(q.get(1))) && !q.get(1).equals(String.valueOf(s.market))) continue;
				if (num(key) > 0 && num(d.get("seq").getAsString()) >= num(key)) continue;
				if (rows.size() < NEWS_PAGE) rows.add(d);
			}
			y.put(y.f(), rows.size());
			for (JsonObject d : rows) {
				Stock s = m.stocks.get(d.get("code").getAsString());
				y.put(y.r(), s.code, s.name, d.get("seq").getAsString(), d.get("date").getAsString(), d.get("time").getAsString(), d.get("title").getAsString());
			}
			break;
		}
		case "ND04": {
			String seq = m.stocks.containsKey(q.get(0)) ? q.get(1) : q.get(0);
			JsonObject d = find("disclosures", "seq", seq, "해당 공시가 없습니다.");
			y.put(t(new int[]{-1}, 0), d.get("title").getAsString() + "\n\n" + d.get("body").getAsString());
			break;
		}
		case "ND05": {
			Stock s = stock(q.get(0));
			JsonArray portal = m.data.getAsJsonObject("urls").getAsJsonArray("portal");
			y.put(y.f(), null, portal.get(0).getAsString() + s.code, null, portal.get(1).getAsString() + s.code);
			break;
		}
		// ---- company figures
		case "CI01": {
			Stock s = stock(q.get(0));
			List<Bar> year = m.dailyBars(s, 250);
			int hi = 0, lo = Integer.MAX_VALUE;
			for (Bar b : year) { hi = Math.max(hi, b.high); lo = Math.min(lo, b.low); }
			y.put(y.f(), CStubMarket.now("yyyyMMdd"), s.d("cnsCnt") > 0 ? 1 : 0, s.s("cnsRating"), (long) s.d("cnsPrice"), (long) s.d("eps"),
					String.format("%.2f", s.d("eps") == 0 ? 0 : s.price / s.d("eps")), (int) s.d("cnsCnt"), s.price, hi, lo, (long) s.d("par"), s.volume,
					s.volume * s.price, (long) (s.d("shares") * s.price / 1e8), String.format("%.2f", s.d("freeFloat")), String.format("%.2f", s.d("foreignRate")));
			break;
		}
		case "CI02": {
			Stock s = stock(q.get(0));
			int year = Calendar.getInstance().get(Calendar.YEAR);
			List<Object> v = new ArrayList<>();
			double part = part(q.get(1));
			double[][] periods = {{year - 1, 12, part, 1}, {year, 12, part * (1 + s.d("growth") / 100), 1}, {year, 3, part, 0.25}, {year, 6, part * (1 + s.d("growth") / 100), 0.25}};
			for (double[] p : periods) {
				double sales = s.d("sales") * p[2] * p[3];
				v.add(String.format("%04d%02d", (int) p[0], (int) p[1]));
				v.add(Math.round(sales));
				v.add(Math.round(sales * (100 - s.d("costRatio") - s.d("sgaRatio")) / 100));
				v.add(Math.round(sales * s.d("netRatio") / 100));
				v.add(Math.round(s.d("eps") * p[2] * p[3]));
			}
			y.put(y.f(), v.toArray());
			break;
		}
		case "CI03": {
			Stock s = stock(q.get(0));
			JsonArray products = s.j.getAsJsonArray("products");
			y.put(y.f(), s.s("industry"), s.s("product"), (long) s.d("eps"), String.format("%.2f", s.d("eps") == 0 ? 0 : s.price / s.d("eps")),
					String.format("%.2f", s.d("dps") * 100 / s.price), s.s("est"), s.code, s.name, (Calendar.getInstance().get(Calendar.YEAR) - 1) + "12", products.size());
			for (JsonElement p : products) y.put(y.r(), p.getAsJsonArray().get(0).getAsString(), p.getAsJsonArray().get(1).getAsString());
			break;
		}
		case "CI04": case "CI05": case "CI06": case "CI07": case "CI08": case "CI09": case "CI10": case "CI11": {
			Stock s = stock(q.get(0));
			boolean quarter = "2".equals(q.get(1));
			int n = 5;
			y.put(y.f(), n);
			for (int i = 0; i < n; i++) y.put(y.r(), finance(tr, s, i, quarter, part(q.get(2))));
			break;
		}
		// ---- notices, events, links
		case "CO03": {
			int page = Math.max(1, q.num(0));
			JsonArray all = m.array("notices");
			List<JsonObject> rows = new ArrayList<>();
			for (int i = (page - 1) * 15; i < Math.min(all.size(), page * 15); i++) rows.add(all.get(i).getAsJsonObject());
			y.put(y.f(), rows.size());
			for (JsonObject n : rows) y.put(y.r(), n.get("seq").getAsString(), n.get("date").getAsString(), n.get("title").getAsString());
			break;
		}
		case "CO04": {
			JsonObject n = find("notices", "seq", q.get(0), "해당 공지사항이 없습니다.");
			y.put(y.f(), null, n.get("content").getAsString());
			break;
		}
		case "EV03": {
			JsonArray events = m.array("events");
			List<JsonObject> open = new ArrayList<>();
			for (JsonElement e : events) if ("N".equals(e.getAsJsonObject().get("closeYn").getAsString())) open.add(e.getAsJsonObject());
			y.put(y.f(), open.size());
			for (JsonObject e : open) y.put(y.r(), e.get("id").getAsString(), e.get("dispType").getAsString(), null, m.data.get("banner").getAsString(), null, e.get("url").getAsString());
			break;
		}
		case "EV04": {
			int page = Math.max(1, q.num(0));
			JsonArray events = m.array("events");
			int size = 10, from = (page - 1) * size, to = Math.min(events.size(), page * size);
			if (to < events.size()) y.cont = "1";
			y.put(y.f(), page, Math.max(0, to - from));
			for (int i = from; i < to; i++) {
				JsonObject e = events.get(i).getAsJsonObject();
				y.put(y.r(), e.get("id").getAsString(), e.get("name").getAsString(), e.get("start").getAsString(), e.get("end").getAsString(),
						e.get("closeYn").getAsString(), null, e.get("url").getAsString());
			}
			break;
		}
		case "HN01":
			y.put(y.f(), null, url("consult"));
			break;
		case "UR01": {
			JsonElement u = m.data.getAsJsonObject("urls").getAsJsonObject("keys").get(q.get(0));
			if (u == null) throw new Refusal("등록되지 않은 주소입니다.");
			y.put(y.f(), null, u.getAsString());
			break;
		}
		// ---- brokers
		case "OR01": {
			JsonArray p = m.array("products");
			y.put(y.f(), p.size());
			for (JsonElement e : p) {
				JsonObject o = e.getAsJsonObject();
				y.put(y.r(), o.get("prdtType").getAsString(), o.get("name").getAsString(), o.get("ready").getAsString(), o.get("newYn").getAsString(),
						o.get("eventYn").getAsString(), null, o.get("eventTxt").getAsString(), o.get("pkg").getAsString(), o.get("marketUrl").getAsString(), o.get("tstoreUrl").getAsString());
			}
			break;
		}
		case "OR02": {
			JsonObject o = find("products", "prdtType", q.get(0), "해당 증권사가 없습니다.");
			y.put(y.f(), o.get("version").getAsString());
			break;
		}
		case "OR03": {
			JsonArray p = m.array("products");
			y.put(y.f(), p.size());
			for (JsonElement e : p) {
				JsonObject o = e.getAsJsonObject();
				y.put(y.r(), o.get("prdtType").getAsString(), o.get("name").getAsString(), o.get("ready").getAsString(), o.get("accountUrl").getAsString(), o.get("phone").getAsString());
			}
			break;
		}
		// ---- licence and payment: always "not paid"
		case "PM01":
			y.put(y.f(), 0);
			break;
		case "PM03":
			y.put(y.f(), 0);
			break;
		case "PM11": case "PM21": {
			List<JsonObject> rows = new ArrayList<>();
			for (JsonElement e : m.array("services")) if (e.getAsJsonObject().get("svcType").getAsString().equals(q.get(0))) rows.add(e.getAsJsonObject());
			if ("PM21".equals(tr)) y.put(y.f(), null, "", rows.size()); else y.put(y.f(), rows.size());
			for (JsonObject o : rows) {
				y.put(y.r(), o.get("svcType").getAsString(), o.get("svcName").getAsString(), o.get("prdType").getAsString(), o.get("prdName").getAsString(),
						o.get("PM21".equals(tr) ? "playId" : "tstoreId").getAsString(), o.get("price").getAsInt(), o.get("discount").getAsInt(), "Y", "N"); // isPayOk Y: no earlier cancellation bars buying
			}
			break;
		}
		case "PM22":
			throw new Refusal("결제 내역을 확인할 수 없습니다.");
		// ---- item finder
		case "PO01": {
			String item = q.get(0);
			List<Stock> list = market(q.get(1));
			list.sort(Comparator.comparingDouble((Stock s) -> metric(s, item)).reversed());
			y.put(y.f(), list.size());
			for (Stock s : list) y.put(y.r(), s.code, s.name, String.format("%.2f", metric(s, item)));
			break;
		}
		case "PO02": {
			int n = Math.min(5, q.num(0));
			List<Stock> list = new ArrayList<>();
			for (Stock s : m.stocks.values()) {
				boolean ok = true;
				for (int i = 0; i < n; i++) {
					double v = metric(s, q.get(1 + i * 3));
					boolean in = v >= dbl(q.get(2 + i * 3)) && v <= dbl(q.get(3 + i * 3));
					// the operator before condition i, one byte each after the rows (A: AND, O: OR), taken in order
					ok = i > 0 && i <= q.extra.length && q.extra[i - 1] == 'O' ? ok || in : ok && in;
				}
				if (ok) list.add(s);
			}
			y.put(y.f(), list.size());
			for (Stock s : list) {
				Object[] row = {s.code, s.name, "", "", "", "", ""};
				for (int i = 0; i < n; i++) row[2 + i] = String.format("%.2f", metric(s, q.get(1 + i * 3)));
				y.put(y.r(), row);
			}
			break;
		}
		case "V002": case "V003": case "V004": {
			String key = "V002".equals(tr) ? "volume" : "V003".equals(tr) ? "interest" : "holders";
			// the period (D, W, M) of V002 and V003: that many trading days back; V004 has none
			int days = "V004".equals(tr) ? 1 : "M".equals(q.get(1).trim()) ? 20 : "W".equals(q.get(1).trim()) ? 5 : 1;
			List<Stock> list = market(q.get(0));
			Map<String, Long> uses = new HashMap<>();
			for (Stock s : list) uses.put(s.code, uses(s, key, days));
			list.sort(Comparator.comparingLong((Stock s) -> uses.get(s.code)).reversed());
			if ("V002".equals(tr)) y.put(y.f(), time14(), list.size()); else y.put(y.f(), list.size());
			int rank = 1;
			for (Stock s : list) {
				y.put(y.r(), rank++, Math.min(999999, uses.get(s.code)), s.code, s.name, s.price, s.changeType(), s.change(), s.ratio());
			}
			break;
		}
		default:
			throw new Refusal(tr + " 요청은 지원하지 않습니다.");
		}
	}

	// ---------------------------------------------------------------------------------------
	// Helpers of the answers

	/** A best list's count of a stock over its last trading days: volume in thousands, else its key's count spread over the days as its volume was. */
	long uses(Stock s, String key, int days) {
		long sum = 0;
		for (Bar b : m.dailyBars(s, days)) {
			sum += "volume".equals(key) ? b.volume / 1000 : (long) (s.d(key) / 100 * b.volume / Math.max(1, s.volume));
		}
		return sum;
	}

	List<String> group(String id) throws Refusal {
		List<String> g = m.groups.get(String.format("%02d", num(id)));
		if (g == null) throw new Refusal("관심그룹(" + id + ")이 없습니다.");
		return g;
	}

	JsonObject find(String array, String key, String value, String missing) throws Refusal {
		for (JsonElement e : m.array(array)) {
			JsonObject o = e.getAsJsonObject();
			if (o.get(key).getAsString().equals(value.trim())) return o;
		}
		throw new Refusal(missing);
	}

	static int compareVersion(String a, String b) {
		String[] x = a.trim().split("\\."), z = b.trim().split("\\.");
		for (int i = 0; i < Math.max(x.length, z.length); i++) {
			int c = Integer.compare(i < x.length ? num(x[i]) : 0, i < z.length ? num(z[i]) : 0);
			if (c != 0) return c;
		}
		return 0;
	}

	static int bidPrice(Stock s, int i) { return Math.max(s.lower(), s.price - i * s.tick()); }
	static int askPrice(Stock s, int i) { return Math.min(s.upper(), s.price + (i + 1) * s.tick()); }
	static long bookSize(Stock s, String side, int i) { return spread(s.code, side + i + s.price, 100, Math.max(200, s.volume / 50)); }

	static long totalSize(Stock s, String side) {
		long sum = 0;
		for (int i = 0; i < 10; i++) sum += bookSize(s, side, i);
		return sum;
	}

	/** rows bid rows (best first), then rows ask rows (best first). */
	static void book(Reply y, CFieldType[] row, Stock s, int rows) {
		for (int i = 0; i < rows; i++) y.put(row, bidPrice(s, i), bookSize(s, "bid", i));
		for (int i = 0; i < rows; i++) y.put(row, askPrice(s, i), bookSize(s, "ask", i));
	}

	/** The latest trades, newest first: time, price, change type, change, ratio, volume, buy(2)/sell(1). */
	static List<Object[]> trades(Stock s, int n) {
		List<Object[]> rows = new ArrayList<>();
		Random r = new Random(s.code.hashCode() + s.price);
		Calendar c = Calendar.getInstance();
		int price = s.price;
		for (int i = 0; i < n; i++) {
			rows.add(new Object[]{String.format("%02d%02d%02d", c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND)) + "  ", price,
					CStubMarket.changeType(price, s.base, s.upper(), s.lower()), Math.abs(price - s.base), CStubMarket.pct(price - s.base, s.base),
					1 + r.nextInt(2000), 1 + r.nextInt(2)});
			c.add(Calendar.SECOND, -(5 + r.nextInt(40)));
			price = CStubMarket.clamp(price + (r.nextInt(3) - 1) * s.tick(), s.low, s.high);
		}
		return rows;
	}

	/**
	 * One page of bars, newest first: those before key (or, for months, up to it); an empty or
	 * zero key starts at the newest. cont "1" tells the app that more rows follow.
	 */
	static List<Bar> page(List<Bar> bars, String key, int period, int size, Reply y) {
		List<Bar> out = new ArrayList<>();
		boolean more = false;
		for (Bar b : bars) {
			if (num(key) > 0 && (period == 3 ? b.date.compareTo(key) > 0 : b.date.compareTo(key) >= 0)) continue;
			if (out.size() == size) { more = true; break; }
			out.add(b);
		}
		if (more) y.cont = "1";
		return out;
	}

	static int prevClose(List<Bar> bars, Bar b) {
		for (int i = 0; i < bars.size() - 1; i++) if (bars.get(i).date.equals(b.date)) return bars.get(i + 1).close;
		return b.open;
	}

	static Object[] widgetRow(Stock s) {
		return new Object[]{s.code, s.name, s.market, s.price, s.changeType(), s.change(), s.ratio(), s.volume, s.open, s.high, s.low, s.upper(), s.lower(), time10(), jangId()};
	}

	void newsRows(Reply y, boolean withTime) {
		JsonArray news = m.array("news");
		int n = Math.min(10, news.size());
		if (withTime) y.put(y.f(), now19(), n); else y.put(t(new int[]{2}), n);
		for (int i = 0; i < n; i++) {
			JsonObject o = news.get(i).getAsJsonObject();
			y.put(t(new int[]{10, 128, 14}, 1, 2), o.get("id").getAsString(), o.get("title").getAsString(), o.get("date").getAsString());
		}
	}

	/**
	 * One period of company figures (CI04..CI11) for period i before the last one: the data file's
	 * last-year figures grown back by the stock's growth rate, quarters a quarter of a year; the
	 * separate statements (part below 1) are that part of the consolidated ones, growing 1.5 points slower.
	 */
	static Object[] finance(String tr, Stock s, int i, boolean quarter, double part) {
		Calendar c = Calendar.getInstance();
		if (quarter) { c.add(Calendar.MONTH, -3 * (i + 1)); c.set(Calendar.MONTH, c.get(Calendar.MONTH) / 3 * 3 + 2); }
		else c.add(Calendar.YEAR, -(i + 1));
		String date = quarter ? String.format("%04d%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1) : c.get(Calendar.YEAR) + "12";
		double g = 1 + (s.d("growth") - (part < 1 ? 1.5 : 0)) / 100, scale = Math.pow(g, -i) * (quarter ? 0.25 : 1) * part;
		double sales = s.d("sales") * scale, prevSales = sales / g;
		double cost = sales * s.d("costRatio") / 100, sga = sales * s.d("sgaRatio") / 100;
		double oper = sales - cost - sga, net = sales * s.d("netRatio") / 100;
		double assets = s.d("assets") * Math.pow(g, -i) * part, liab = assets * s.d("liabRatio") / 100, equity = assets - liab;
		double current = assets * 0.4, currentLiab = current * 100 / s.d("currentRatio");
		double shares = s.d("shares"), cash = net * 1.2;
		String gr = f2((g - 1) * 100);
		switch (tr) {
		case "CI04": return new Object[]{date, f2(oper * 100 / sales), f2(net * 100 / sales), gr, gr, gr, r(sales), r(cost), r(sales - cost), r(sga), r(oper), r(oper / g), r(net)};
		case "CI05": return new Object[]{date, r(assets), r(liab), f2(liab * 100 / equity), f2(s.d("currentRatio")), r(current), r(assets - current), r(equity)};
		case "CI06": return new Object[]{date, r(cash), r(-cash * 0.6), r(-cash * 0.3), r(cash * 0.1), r(cash * 0.1 * 1e8 / shares)};
		case "CI07": return new Object[]{date, r(sales), f2(oper * 100 / sales), f2(net * 100 / sales), r(net), f2(net * 100 / assets), f2(net * 100 / equity), f2(oper * 80 / assets)};
		case "CI08": return new Object[]{date, gr, gr, gr, gr, gr, gr, gr};
		case "CI09": return new Object[]{date, f2(liab * 100 / equity), f2(currentLiab * 100 / equity), f2((liab - currentLiab) * 100 / equity), r(liab * 0.3), r(liab * 0.1),
				f2(oper / Math.max(1, liab * 0.01)), f2(liab * 10 / equity), f2(s.d("currentRatio")), f2(s.d("currentRatio") * 0.8), f2(1.2), f2(equity * 100 / (shares * s.d("par") / 1e8))};
		case "CI10": return new Object[]{date, f2(prevSales / assets), f2(8.5), f2(6.2), f2(9.1), f2(365 / 8.5), f2(365 / 6.2), f2(365 / 9.1), f2(365 / 8.5 + 365 / 6.2 - 365 / 9.1)};
		default: {
			double eps = s.d("eps") * scale, bps = s.d("bps"), sps = sales * 1e8 / shares;
			return new Object[]{date, f2(sps), f2(bps), f2(eps), f2(s.price / sps), f2(eps == 0 ? 0 : s.price / eps), f2(s.price / bps), f2(s.price / (cash * 1e8 / shares)),
					f2(7.5), r(s.d("dps")), f2(s.d("dps") * 100 / s.d("par")), f2(s.d("dps") * 100 / Math.max(1, s.d("eps")))};
		}
		}
	}

	/** The request's IFRS type: 1 K-GAAP 개별 and 3 K-IFRS 별도 (the parent alone, 70% of the group) or 2, 4 연결 (consolidated, all of it). */
	static double part(String ifrs) { return "1".equals(ifrs.trim()) || "3".equals(ifrs.trim()) ? 0.7 : 1; }

	static String f2(double v) { return String.format("%.2f", v); }
	static String r(double v) { return String.valueOf(Math.round(v)); }

	/** A power-search item (CPowerSearchActivity's M/A codes) for a stock, from its data where it has the figure. */
	static double metric(Stock s, String item) {
		double sales = s.d("sales"), net = sales * s.d("netRatio") / 100, oper = sales * (100 - s.d("costRatio") - s.d("sgaRatio")) / 100;
		double assets = s.d("assets"), liab = assets * s.d("liabRatio") / 100;
		switch (item.trim()) {
		case "M000001": return s.price * s.d("shares") / 1e8;
		case "M000002": return s.d("dps") * 100 / s.price;
		case "M000003": return s.d("foreignRate");
		case "M000004": return s.d("par");
		case "M312000": return s.d("eps");
		case "M382100": return s.d("eps") == 0 ? 0 : s.price / s.d("eps");
		case "M382500": return s.price / s.d("bps");
		case "M314000": return s.d("bps");
		case "M121000": return sales;
		case "M121500": return oper;
		case "M122700": return net;
		case "M211000": return oper * 100 / sales;
		case "M211200": return net * 100 / sales;
		case "M211500": return net * 100 / (assets - liab);
		case "M211600": return net * 100 / assets;
		case "M111000": return assets;
		case "M113000": return liab;
		case "M115000": return assets - liab;
		case "M221100": return liab * 100 / (assets - liab);
		case "M221200": return s.d("currentRatio");
		case "M231100": case "M231500": case "M231900": return s.d("growth");
		default: return spread(s.code, item, 0, 1000) / 10.0;
		}
	}
}
