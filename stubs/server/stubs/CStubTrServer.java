/*
 * Stand-in (test support, not part of the app) for the maker's TCP TR server, which can't be had.
 * Written from the app's client classes (common.Data.Network.CPacketHeader, CPacketBody,
 * CFieldType, CPacketDataFactory, common.Network.Connector.CTCPClientThread), not from any server:
 * it reads a 113-byte "N" header (or the 100-byte one) and the body, answers with the same trcode
 * and seq (errno 0000, the body gzipped for the app's isZiped classes, or errno 0001 with the
 * refusal text as body), answers every TR code the app sends from stub-tr-data.json through
 * CStubTrReplies, and sends the real-time packets 4096/4097/4098/4198 (stocks) and 4099 (indices)
 * once a second, with moving prices, for the codes a connection asked about with rpacket "1", until
 * that connection sends S999 (in the closing call auction, stub.auction=Y, the expected prices move
 * and 4096's time reads 동시호가). S255 and S999 get no answer.
 * Port: integer server_port of src/main/res/values/settings.xml (7103 when not found), on
 * server_host.
 */
package stubs;

import common.Data.Network.CPacketBody;
import common.Data.Network.CPacketDataFactory;
import common.Data.Network.CPacketHeader;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

public class CStubTrServer {

	public static final int DEFAULT_PORT = 7103;
	/** JVM-wide key under which the running server's stop action is kept (tests load this class once per class loader). */
	private static final String RUNNING_KEY = "stubs.CStubTrServer.stop";

	private final ServerSocket mServerSocket;
	private final CStubMarket mMarket;
	private final CStubTrReplies mReplies;
	private final List<Socket> mSockets = new ArrayList<>();

	/**
	 * Starts both stand-ins (this and CStubHttpServer) and keeps them running until the process is
	 * stopped: mvn -o -q test-compile exec:java -Dexec.mainClass=stubs.CStubTrServer -Dexec.classpathScope=test
	 */
	public static void main(String[] args) throws Exception {
		start();
		CStubHttpServer.start();
		System.out.println("stand-in TR server on " + setting("string", "server_host", "127.0.0.1") + ":" + setting("integer", "server_port", String.valueOf(DEFAULT_PORT))
				+ ", stand-in HTTP server on " + setting("string", "ra_api_url", "") + " (Ctrl-C stops them)");
		Thread.currentThread().join();
	}

	/** Starts the server unless this JVM already runs one; waits up to two minutes for the port. */
	public static synchronized void start() throws Exception {
		if (System.getProperties().get(RUNNING_KEY) != null) return;
		final CStubTrServer server = new CStubTrServer();
		System.getProperties().put(RUNNING_KEY, (Runnable) server::close);
	}

	/** Stops the server that this JVM runs, if any. */
	public static synchronized void stop() {
		Object stop = System.getProperties().remove(RUNNING_KEY);
		if (stop instanceof Runnable) ((Runnable) stop).run();
	}

	private CStubTrServer() throws Exception {
		mMarket = new CStubMarket();
		mReplies = new CStubTrReplies(mMarket);
		mServerSocket = bind(setting("string", "server_host", "127.0.0.1"), Integer.parseInt(setting("integer", "server_port", String.valueOf(DEFAULT_PORT))));
		Thread accept = new Thread(this::acceptLoop, "stub-tr-accept");
		accept.setDaemon(true);
		accept.start();
	}

	/** A value of src/main/res/values/settings.xml (the app's setting), or def. */
	static String setting(String type, String name, String def) {
		try {
			File f = new File("src/main/res/values/settings.xml");
			if (!f.exists()) f = new File("../src/main/res/values/settings.xml");
			String xml = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
			Matcher m = Pattern.compile("<" + type + " name=\"" + name + "\">([^<]*)</" + type + ">").matcher(xml);
			if (m.find()) return m.group(1).trim();
		} catch (IOException e) {
		}
		return def;
	}

	/** Binds host:port, retrying for up to two minutes while another run holds the port. */
	static ServerSocket bind(String host, int port) throws Exception {
		long until = System.currentTimeMillis() + 120_000;
		while (true) {
			ServerSocket s = new ServerSocket();
			s.setReuseAddress(true);
			try {
				s.bind(new InetSocketAddress(InetAddress.getByName(host), port));
				return s;
			} catch (BindException e) {
				s.close();
				if (System.currentTimeMillis() > until) throw e;
				Thread.sleep(500);
			}
		}
	}

	private void close() {
		try { mServerSocket.close(); } catch (IOException e) { }
		synchronized (mSockets) {
			for (Socket s : mSockets) try { s.close(); } catch (IOException e) { }
			mSockets.clear();
		}
	}

	private void acceptLoop() {
		while (!mServerSocket.isClosed()) {
			try {
				Socket s = mServerSocket.accept();
				synchronized (mSockets) { mSockets.add(s); }
				Thread t = new Thread(() -> serve(s), "stub-tr-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** One connection: requests in, replies out; a second thread sends its pushes. */
	private void serve(Socket socket) {
		final Set<String> push = new LinkedHashSet<>();
		Thread pusher = new Thread(() -> pushLoop(socket, push), "stub-tr-push");
		pusher.setDaemon(true);
		pusher.start();
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			while (true) {
				int first = in.read();
				if (first < 0) break;
				boolean longHeader = first == 'N';
				byte[] header = new byte[longHeader ? CPacketHeader.HEADER_SIZE : CPacketHeader.HEADER_PUSH_SIZE];
				header[0] = (byte) first;
				in.readFully(header, 1, header.length - 1);
				String h = new String(header, StandardCharsets.ISO_8859_1);
				// Offsets of size, trcode, version, rpacket and seq in the two layouts (CPacketHeader.HEADER_SIZES / HEADER_SIZES2).
				int o = longHeader ? 1 : 0;
				int size = Integer.parseInt(h.substring(o, o + 6).trim());
				String tr = h.substring(o + 6, o + 10).trim();
				String version = longHeader ? h.substring(79, 89).trim() : h.substring(66, 76).trim();
				String rpacket = longHeader ? h.substring(101, 102) : h.substring(88, 89);
				String seq = longHeader ? h.substring(103, 109) : h.substring(90, 96);
				byte[] body = new byte[Math.max(0, size - header.length)];
				in.readFully(body);
				if ("S255".equals(tr)) continue;
				if ("S999".equals(tr)) {
					synchronized (push) { push.clear(); }
					continue;
				}
				Set<String> asked = new LinkedHashSet<>();
				String errno = "0000", cont = "0";
				byte[] reply;
				CPacketBody ctr = CPacketDataFactory.getBody(tr);
				try {
					if (ctr == null) throw new CStubTrReplies.Refusal(tr + " 요청은 지원하지 않습니다.");
					CStubTrReplies.Req req = CStubTrReplies.request(ctr, body);
					req.version = version;
					CStubTrReplies.Reply y = new CStubTrReplies.Reply(ctr);
					synchronized (mMarket) { mReplies.answer(tr, req, y, asked); }
					reply = ctr.isZiped ? gzip(y.out.toByteArray()) : y.out.toByteArray();
					cont = y.cont;
				} catch (CStubTrReplies.Refusal e) {
					errno = "0001";
					reply = e.getMessage().getBytes(CStubTrReplies.KS);
				} catch (RuntimeException e) {
					errno = "0002";
					reply = ("서버 처리 중 오류가 발생했습니다. (" + e + ")").getBytes(CStubTrReplies.KS);
				}
				if ("1".equals(rpacket)) synchronized (push) { push.addAll(asked); }
				send(out, tr, errno, cont, seq, reply);
			}
		} catch (IOException e) {
			// the app closed the connection
		} finally {
			synchronized (push) { push.clear(); }
			pusher.interrupt();
			try { socket.close(); } catch (IOException e) { }
			synchronized (mSockets) { mSockets.remove(socket); }
		}
	}

	/** Once a second, moves and sends each code this connection asked to be pushed. */
	private void pushLoop(Socket socket, Set<String> push) {
		try {
			OutputStream out = socket.getOutputStream();
			while (!socket.isClosed()) {
				Thread.sleep(1000);
				List<String> codes;
				synchronized (push) { codes = new ArrayList<>(push); }
				if (codes.isEmpty()) continue;
				List<byte[]> packets = new ArrayList<>();
				synchronized (mMarket) {
					mMarket.tick(codes);
					for (String code : codes) packets.addAll(pushPackets(code));
				}
				for (byte[] p : packets) {
					synchronized (out) { out.write(p); }
				}
				out.flush();
			}
		} catch (Exception e) {
			// connection closed
		}
	}

	/** The real-time packets of one code: 4096, 4097, 4098 and 4198 for a stock, 4099 for an index. */
	private List<byte[]> pushPackets(String code) throws IOException {
		List<byte[]> list = new ArrayList<>();
		CStubMarket.Stock s = mMarket.stocks.get(code);
		CStubMarket.Index x = mMarket.indices.get(code);
		String time = CStubTrReplies.time10(), jang = CStubTrReplies.jangId();
		if (s != null) {
			CStubTrReplies.Reply y = reply("4096");
			y.put(y.f(), s.code, s.name, s.price, s.changeType(), s.change(), s.ratio(), s.volume, CStubTrReplies.askPrice(s, 0), CStubTrReplies.bidPrice(s, 0),
					CStubMarket.auction() ? "동시호가" : time, s.pred, s.predType(), s.predChange(), s.predRatio(), s.predVolume);
			list.add(packet("4096", y));
			y = reply("4097");
			y.put(y.f(), s.code, s.name, s.price, s.changeType(), s.change(), s.ratio(), s.volume, 1 + s.volume % 500, s.open, s.high, s.low, 0, time, jang, s.volume % 2 + 1);
			list.add(packet("4097", y));
			for (String tr : new String[]{"4098", "4198"}) {
				y = reply(tr);
				y.put(y.f(), s.code, s.name, CStubTrReplies.totalSize(s, "ask"), CStubTrReplies.totalSize(s, "bid"), 0, 0);
				CStubTrReplies.book(y, y.r(), s, "4098".equals(tr) ? 5 : 10);
				y.put(CStubTrReplies.t(new int[]{9, 1, 9, 5, 12, 4, 10, 1}, 6), s.pred, s.predType(), s.predChange(), s.predRatio(), s.predVolume, 0, time, jang);
				list.add(packet(tr, y));
			}
		} else if (x != null) {
			CStubTrReplies.Reply y = reply("4099");
			// 4099's time is 10 wide: the tick's time of day as text, without the index rows' "UPDATE "; its jangId in the lock screen's codes
			y.put(y.f(), x.code, x.value(), x.changeType(), x.change(), x.ratio(), x.volume, "1", CStubMarket.now("HH:mm:ss"), CStubTrReplies.lockJangId());
			list.add(packet("4099", y));
		}
		return list;
	}

	private static CStubTrReplies.Reply reply(String tr) { return new CStubTrReplies.Reply(CPacketDataFactory.getBody(tr)); }

	private static byte[] packet(String tr, CStubTrReplies.Reply y) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		send(b, tr, "0000", "0", "0", y.out.toByteArray());
		return b.toByteArray();
	}

	/** One "N" packet: the 113-byte header (CPacketHeader.HEADER_SIZES) and the body. */
	private static void send(OutputStream out, String tr, String errno, String cont, String seq, byte[] body) throws IOException {
		String header = "N" + pad(String.valueOf(CPacketHeader.HEADER_SIZE + body.length), 6) + pad(tr, 4) + pad(errno, 4) + pad("", 24) + pad("", 40)
				+ pad("", 10) + pad("", 10) + "1" + "0" + "0" + cont + pad(seq.trim(), 6) + "1234";
		byte[] packet = new byte[CPacketHeader.HEADER_SIZE + body.length];
		System.arraycopy(header.getBytes(StandardCharsets.ISO_8859_1), 0, packet, 0, CPacketHeader.HEADER_SIZE);
		System.arraycopy(body, 0, packet, CPacketHeader.HEADER_SIZE, body.length);
		synchronized (out) {
			out.write(packet);
			out.flush();
		}
	}

	private static String pad(String s, int w) {
		StringBuilder b = new StringBuilder(s.length() > w ? s.substring(0, w) : s);
		while (b.length() < w) b.append(' ');
		return b.toString();
	}

	private static byte[] gzip(byte[] data) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		try (GZIPOutputStream z = new GZIPOutputStream(b)) { z.write(data); }
		return b.toByteArray();
	}
}
