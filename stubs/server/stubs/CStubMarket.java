/*
 * Stand-in (test support, not part of the app): the market and member data behind the stand-in
 * TR server CStubTrServer. It loads stub-tr-data.json (an invented market), keeps in memory what the
 * app changes (watch-list groups, portfolio, nickname, consent flags, phone) and moves the prices of
 * the codes that a connection asked to be pushed. Bars, order books and trades are worked out from
 * each stock's data, the same for the same inputs. While the system property stub.auction is "Y"
 * (read on each tick and request) the market is in its closing call auction (동시호가): nothing
 * trades, and the moves go to each stock's expected price and volume instead.
 */
package stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import common.Data.Network.Res.CTR_IX01;
import common.Util.CFormatUtil;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

final class CStubMarket {

	/** One stock: fixed facts from the data file plus the moving session values. */
	static final class Stock {
		JsonObject j;
		String code, name, sector;
		/** An index's values in hundredths: bars are not rounded to stock ticks. */
		boolean index;
		int market, base, open, high, low, price;
		long volume;
		/** The call auction's expected price and volume; outside an auction, the price and 0. */
		int pred;
		long predVolume;

		int upper() { return tickFloor(base * 13 / 10); }
		int lower() { return tickCeil(base * 7 / 10); }
		int tick() { return tickSize(price); }
		int changeType() { return CStubMarket.changeType(price, base, upper(), lower()); }
		int change() { return Math.abs(price - base); }
		String ratio() { return pct(price - base, base); }
		int predType() { return CStubMarket.changeType(pred, base, upper(), lower()); }
		int predChange() { return Math.abs(pred - base); }
		String predRatio() { return pct(pred - base, base); }
		double d(String key) { return j.has(key) ? j.get(key).getAsDouble() : 0; }
		String s(String key) { return j.has(key) ? j.get(key).getAsString() : ""; }
	}

	/** One index (market, sector); values kept in hundredths. */
	static final class Index {
		String code, name;
		int market;
		boolean sector;
		long base, price, volume, turnover;

		int changeType() { return price > base ? CFormatUtil.CHANGE_HIGH : price < base ? CFormatUtil.CHANGE_LOW : CFormatUtil.CHANGE_STAY; }
		String value() { return hundredths(price); }
		String change() { return hundredths(Math.abs(price - base)); }
		String ratio() { return pct(price - base, base); }
	}

	/** One portfolio holding (MY21..MY24). */
	static final class Holding {
		String code;
		int price;
		long volume;
	}

	final JsonObject data;
	final Map<String, Stock> stocks = new LinkedHashMap<>();
	final Map<String, Index> indices = new LinkedHashMap<>();
	/** Watch-list groups "01".."10": codes in their order. */
	final Map<String, List<String>> groups = new TreeMap<>();
	final List<Holding> portfolio = new ArrayList<>();
	/** Member fields the app reads and changes (nickname, terms, sms_yn, push_yn, email_yn, phone, grade, retain). */
	final Map<String, String> user = new LinkedHashMap<>();
	private final Random mRandom = new Random(7103);

	CStubMarket() throws Exception {
		File file = dataFile("stub-tr-data.json");
		try (Reader reader = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(reader).getAsJsonObject();
		}
		for (JsonElement e : data.getAsJsonArray("stocks")) {
			JsonObject o = e.getAsJsonObject();
			Stock s = new Stock();
			s.j = o;
			s.code = o.get("code").getAsString();
			s.name = o.get("name").getAsString();
			s.sector = o.get("sector").getAsString();
			s.market = o.get("market").getAsInt();
			s.base = o.get("base").getAsInt();
			s.open = o.get("open").getAsInt();
			s.high = o.get("high").getAsInt();
			s.low = o.get("low").getAsInt();
			s.price = s.pred = o.get("price").getAsInt();
			s.volume = o.get("volume").getAsLong();
			stocks.put(s.code, s);
		}
		for (JsonElement e : data.getAsJsonArray("indices")) {
			JsonObject o = e.getAsJsonObject();
			Index x = new Index();
			x.code = o.get("code").getAsString();
			x.name = o.get("name").getAsString();
			x.market = o.get("market").getAsInt();
			x.sector = o.has("sector");
			x.base = Math.round(o.get("base").getAsDouble() * 100);
			x.price = Math.round(o.get("price").getAsDouble() * 100);
			x.volume = o.get("volume").getAsLong();
			x.turnover = o.get("turnover").getAsLong();
			indices.put(x.code, x);
		}
		for (int i = 1; i <= 10; i++) groups.put(String.format("%02d", i), new ArrayList<String>());
		for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("groups").entrySet()) {
			for (JsonElement c : e.getValue().getAsJsonArray()) groups.get(e.getKey()).add(c.getAsString());
		}
		for (JsonElement e : data.getAsJsonArray("portfolio")) {
			Holding h = new Holding();
			h.code = e.getAsJsonObject().get("code").getAsString();
			h.price = e.getAsJsonObject().get("price").getAsInt();
			h.volume = e.getAsJsonObject().get("volume").getAsLong();
			portfolio.add(h);
		}
		for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("user").entrySet()) user.put(e.getKey(), e.getValue().getAsString());
	}

	/** A file of stubs/server/stubs, found from the working directory (the project or one below it). */
	static File dataFile(String name) {
		File f = new File("stubs/server/stubs", name);
		if (!f.exists()) f = new File("../stubs/server/stubs", name);
		return f;
	}

	JsonArray array(String key) { return data.getAsJsonArray(key); }

	/** Moves each given stock one tick at most (and its sector and market index with it). */
	synchronized void tick(Collection<String> codes) {
		for (String code : codes) {
			Stock s = stocks.get(code);
			if (s != null) {
				int step = mRandom.nextInt(3) - 1;
				int next = s.pred + step * tickSize(s.pred + (step < 0 ? -1 : 0));
				if (next <= s.upper() && next >= s.lower()) s.pred = next;
				if (auction()) {
					s.predVolume += 1 + mRandom.nextInt(500);
					continue;
				}
				s.price = s.pred;
				s.predVolume = 0;
				s.high = Math.max(s.high, s.price);
				s.low = Math.min(s.low, s.price);
				s.volume += 1 + mRandom.nextInt(500);
				moveIndex(indices.get(s.sector), step);
				moveIndex(indices.get(s.market == 1 ? CTR_IX01.CODE_KOSPI : CTR_IX01.CODE_KOSDAQ), step);
			}
			Index x = indices.get(code);
			if (x != null) moveIndex(x, mRandom.nextInt(3) - 1);
		}
	}

	/** Whether the market is in its closing call auction (stub.auction=Y). */
	static boolean auction() { return "Y".equals(System.getProperty("stub.auction")); }

	private void moveIndex(Index x, int step) {
		if (x == null) return;
		x.price += step * Math.max(1, x.price / 20000);
		x.volume += mRandom.nextInt(1000);
	}

	// ---------------------------------------------------------------------------------------
	// Worked-out series

	/** One bar: date (yyyyMMdd or HHmmss), open, high, low, close, volume. */
	static final class Bar {
		String date;
		int open, high, low, close;
		long volume;
	}

	/**
	 * Daily bars, newest first, up to count business days ending today: today is the session so
	 * far; before it the closes walk back from the base price, the same walk for the same stock.
	 */
	List<Bar> dailyBars(Stock s, int count) {
		List<Bar> bars = new ArrayList<>();
		Random r = new Random(s.code.hashCode());
		Calendar cal = Calendar.getInstance();
		Bar today = new Bar();
		today.date = ymd(cal.getTime());
		today.open = s.open; today.high = s.high; today.low = s.low; today.close = s.price; today.volume = s.volume;
		bars.add(today);
		int close = s.base;
		while (bars.size() < count) {
			cal.add(Calendar.DATE, -1);
			int dow = cal.get(Calendar.DAY_OF_WEEK);
			if (dow == Calendar.SATURDAY || dow == Calendar.SUNDAY) continue;
			Bar b = new Bar();
			b.date = ymd(cal.getTime());
			b.close = close;
			b.open = round(s, close * (1 + (r.nextDouble() - 0.5) * 0.03));
			b.high = round(s, Math.max(b.open, b.close) * (1 + r.nextDouble() * 0.015));
			b.low = round(s, Math.min(b.open, b.close) * (1 - r.nextDouble() * 0.015));
			b.volume = (long) (s.j.get("volume").getAsLong() * (0.5 + r.nextDouble()));
			bars.add(b);
			close = round(s, b.open * (1 + (r.nextDouble() - 0.5) * 0.02));
		}
		return bars;
	}

	/** Daily bars joined into weeks (period 2) or months (period 3), newest first; each dated by its last day. */
	List<Bar> joinBars(List<Bar> daily, int period) {
		List<Bar> out = new ArrayList<>();
		Bar cur = null;
		String curKey = null;
		Calendar cal = Calendar.getInstance();
		for (Bar d : daily) {
			String key;
			if (period == 3) {
				key = d.date.substring(0, 6);
			} else {
				try { cal.setTime(new SimpleDateFormat("yyyyMMdd").parse(d.date)); } catch (Exception e) { }
				key = cal.get(Calendar.YEAR) + "-" + cal.get(Calendar.WEEK_OF_YEAR);
			}
			if (!key.equals(curKey)) {
				cur = new Bar();
				cur.date = d.date; cur.close = d.close; cur.high = d.high; cur.low = d.low;
				out.add(cur);
				curKey = key;
			}
			cur.open = d.open;
			cur.high = Math.max(cur.high, d.high);
			cur.low = Math.min(cur.low, d.low);
			cur.volume += d.volume;
		}
		return out;
	}

	/** Minute bars of today's session (09:00 to now, or all of it outside hours), newest first. */
	List<Bar> minuteBars(Stock s, int minutes) {
		Calendar now = Calendar.getInstance();
		int nowMin = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
		int end = (nowMin < 9 * 60 || nowMin > 15 * 60 + 30) ? 15 * 60 + 30 : nowMin;
		int n = Math.max(1, (end - 9 * 60) / Math.max(1, minutes) + 1);
		Random r = new Random(s.code.hashCode() + minutes);
		List<Bar> bars = new ArrayList<>();
		int close = s.price;
		for (int i = 0; i < n; i++) {
			int t = end - i * Math.max(1, minutes);
			Bar b = new Bar();
			b.date = String.format("%02d%02d00", t / 60, t % 60);
			b.close = close;
			b.open = i == n - 1 ? s.open : clamp(close + (r.nextInt(5) - 2) * s.tick(), s.low, s.high);
			b.high = clamp(Math.max(b.open, b.close) + r.nextInt(2) * s.tick(), s.low, s.high);
			b.low = clamp(Math.min(b.open, b.close) - r.nextInt(2) * s.tick(), s.low, s.high);
			b.volume = Math.max(1, s.volume / n / 2 + r.nextInt(1000));
			bars.add(b);
			close = b.open;
		}
		return bars;
	}

	/** Index daily bars in hundredths, newest first, the same way as dailyBars. */
	List<Bar> indexBars(Index x, int count) {
		Stock s = new Stock();
		s.index = true;
		s.j = new JsonObject();
		s.j.addProperty("volume", x.volume);
		s.code = x.code;
		s.base = (int) x.base; s.price = (int) x.price;
		s.open = (int) x.base; s.high = (int) Math.max(x.base, x.price); s.low = (int) Math.min(x.base, x.price);
		s.volume = x.volume;
		return dailyBars(s, count);
	}

	// ---------------------------------------------------------------------------------------
	// Number helpers

	static int tickSize(int price) {
		if (price < 2000) return 1;
		if (price < 5000) return 5;
		if (price < 20000) return 10;
		if (price < 50000) return 50;
		if (price < 200000) return 100;
		if (price < 500000) return 500;
		return 1000;
	}

	static int round(Stock s, double v) { return s.index ? (int) v : tickRound((int) v); }
	static int tickFloor(int p) { return p / tickSize(p) * tickSize(p); }
	static int tickCeil(int p) { int t = tickSize(p); return (p + t - 1) / t * t; }
	static int tickRound(int p) { int t = tickSize(p); return Math.round((float) p / t) * t; }
	static int clamp(int v, int lo, int hi) { return Math.max(lo, Math.min(hi, v)); }

	/** 1 upper limit, 2 up, 3 flat, 4 lower limit, 5 down (CFormatUtil's CHANGE_ codes). */
	static int changeType(int price, int base, int upper, int lower) {
		if (price == base) return CFormatUtil.CHANGE_STAY;
		if (price > base) return price >= upper ? CFormatUtil.CHANGE_VHIGH : CFormatUtil.CHANGE_HIGH;
		return price <= lower ? CFormatUtil.CHANGE_VLOW : CFormatUtil.CHANGE_LOW;
	}

	/** Unsigned percentage with two decimals, e.g. 70 of 7000 gives "1.00". */
	static String pct(long diff, long base) {
		return base == 0 ? "0.00" : String.format("%.2f", Math.abs(diff) * 100.0 / base);
	}

	static String hundredths(long v) { return String.format("%d.%02d", v / 100, Math.abs(v % 100)); }

	static String ymd(Date d) { return new SimpleDateFormat("yyyyMMdd").format(d); }
	static String now(String pattern) { return new SimpleDateFormat(pattern).format(new Date()); }
}
