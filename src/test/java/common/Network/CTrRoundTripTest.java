package common.Network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Base64;

import common.Data.CDataManager;
import common.Data.Network.CPacketDataFactory;
import common.Data.Network.Res.CTR_IN09;
import common.Data.Network.Res.CTR_OR01;
import common.Data.Network.Res.CTR_PF02;
import common.Network.Connector.CSocketInfo;
import common.Network.Connector.CTCPClientSocket;
import common.Network.Connector.IClientConnector;
import common.Util.CAESUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The synchronous TR call as the screens make it: CNetworkManager's default connector, open(),
 * sendRecvMsg(tr, values...), against a scripted TCP peer that checks the request bytes and
 * answers with fixed-width (EUC-KR, gzip, error) replies.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CTrRoundTripTest
{
	private static final Charset EUC_KR = Charset.forName("EUC-KR");
	private static final Charset ASCII = Charset.forName("US-ASCII");

	/** request body received per TR code */
	private final Map<String, byte[]> requests = new ConcurrentHashMap<String, byte[]>();
	/** request header (113 ASCII bytes) received per TR code */
	private final Map<String, String> headers = new ConcurrentHashMap<String, String>();
	/** reply per TR code: errno and body */
	private final Map<String, Object[]> replies = new ConcurrentHashMap<String, Object[]>();

	private ServerSocket server;
	private IClientConnector conn;

	@Before
	public void setUp() throws Exception
	{
		server = new ServerSocket(0);
		Thread peer = new Thread(new Runnable() {
			@Override
			public void run() { serve(); }
		});
		peer.setDaemon(true);
		peer.start();

		CDataManager.getInstance().setContext(RuntimeEnvironment.getApplication());
		CNetworkManager.getInstance().setDefaultSocketInfo(new CSocketInfo("127.0.0.1", server.getLocalPort()));
		conn = CNetworkManager.getInstance().getConnector();
		conn.open();
	}

	@After
	public void tearDown() throws Exception
	{
		conn.forceClose();
		server.close();
	}

	/** One connection: read 113-byte headers and their bodies, answer with the scripted reply. */
	private void serve()
	{
		try
		{
			Socket socket = server.accept();
			DataInputStream in = new DataInputStream(socket.getInputStream());
			OutputStream out = socket.getOutputStream();
			while (true)
			{
				byte[] header = new byte[113];
				in.readFully(header);
				String head = new String(header, ASCII);
				int size = Integer.parseInt(head.substring(1, 7).trim());
				String trcode = head.substring(7, 11);
				String seq = head.substring(103, 109);
				byte[] body = new byte[size - 113];
				in.readFully(body);
				requests.put(trcode, body);
				headers.put(trcode, head);

				Object[] reply = replies.get(trcode);
				String errno = reply == null ? "0000" : (String) reply[0];
				byte[] replyBody = reply == null ? new byte[0] : (byte[]) reply[1];
				String replyHead = String.format("N%-6d%s%s%-24s%-40s%-10s%-10s1000%s1234",
						113 + replyBody.length, trcode, errno, "", "", "1.0", "stub", seq);
				out.write(replyHead.getBytes(ASCII));
				out.write(replyBody);
				out.flush();
			}
		}
		catch (Exception e)
		{
			// connection closed by the test
		}
	}

	private static byte[] concat(byte[]... parts) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (byte[] part : parts) out.write(part);
		return out.toByteArray();
	}

	private static byte[] ascii(String s) { return s.getBytes(ASCII); }

	/** EUC-KR text padded with spaces to width bytes */
	private static byte[] euc(String s, int width)
	{
		byte[] out = new byte[width];
		Arrays.fill(out, (byte) ' ');
		byte[] b = s.getBytes(EUC_KR);
		System.arraycopy(b, 0, out, 0, b.length);
		return out;
	}

	@Test
	public void requestBodiesAreFixedWidthWithKoreanRowsAndVariableField() throws Exception
	{
		// MY16: ASCII id (12) and an EUC-KR nickname (30)
		conn.sendRecvMsg("MY16", "user01", "주식왕");
		assertArrayEquals(concat(ascii("user01      "), euc("주식왕", 30)), requests.get("MY16"));

		// PF03: the last fixed field ("02") repeats the 6-wide code row twice
		conn.sendRecvMsg("PF03", "1", "03", "02", "005930", "000660");
		assertArrayEquals(ascii("10302005930000660"), requests.get("PF03"));

		// IN11: the variable field takes its length (11) from the field before it
		conn.sendRecvMsg("IN11", "001", "SKT", "0011", "token-12345");
		assertArrayEquals(ascii("001SKT0011token-12345"), requests.get("IN11"));
	}

	@Test
	public void repliesAreParsedIntoTheirFields() throws Exception
	{
		// PF02: selector, row count, then rows of code (6) and EUC-KR name (20)
		replies.put("PF02", new Object[] { "0000", concat(ascii("102"),
				ascii("005930"), euc("삼성전자", 20), ascii("000660"), euc("SK하이닉스", 20)) });
		CTR_PF02 pf02 = (CTR_PF02) conn.sendRecvMsg("PF02", "1", "01").getPacketBody();
		assertEquals(2, pf02.listCnt);
		assertEquals("005930", pf02.rowList.get(0).code);
		assertEquals("삼성전자", pf02.rowList.get(0).name);
		assertEquals("SK하이닉스", pf02.rowList.get(1).name);

		// OR01 comes gzip-compressed; each row has a variable-length event text after its length
		byte[] row1 = concat(ascii("1"), euc("증권사A", 20), ascii("NUY011"), euc("이벤트 안내", 11),
				euc("com.a.app", 80), euc("http://a", 80), euc("", 80));
		byte[] row2 = concat(ascii("2"), euc("증권사B", 20), ascii("YNN000"),
				euc("com.b.app", 80), euc("", 80), euc("onestore://b", 80));
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		GZIPOutputStream gzip = new GZIPOutputStream(zipped);
		gzip.write(concat(ascii("02"), row1, row2));
		gzip.close();
		replies.put("OR01", new Object[] { "0000", zipped.toByteArray() });

		CTR_OR01 or01 = (CTR_OR01) conn.sendRecvMsg("OR01", (String[]) null).getPacketBody();
		assertEquals(2, or01.rowList.size());
		assertEquals("증권사A", or01.rowList.get(0).prdtName);
		assertEquals(11, or01.rowList.get(0).eventTxtLen);
		assertEquals("이벤트 안내", or01.rowList.get(0).eventTxt);
		assertEquals("com.a.app", or01.rowList.get(0).pkgName);
		assertEquals("", or01.rowList.get(1).eventTxt);
		assertEquals("com.b.app", or01.rowList.get(1).pkgName);
		assertEquals("onestore://b", or01.rowList.get(1).tstoreUrl);
	}

	@Test
	public void errorReplySurfacesItsMessage() throws Exception
	{
		replies.put("PF02", new Object[] { "9001", "조회 권한이 없습니다.".getBytes(EUC_KR) });
		try
		{
			conn.sendRecvMsg("PF02", "1", "01");
			fail("error reply must throw");
		}
		catch (Exception e)
		{
			assertEquals("조회 권한이 없습니다.", e.getMessage());
		}
	}

	@Test
	public void headerKeyIsEncryptedWithTheKeyAndIvFromIn09() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_PHONE_NUMBERS);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setLine1Number("+821012345678");
		CAESUtil.getInstance().setIv(null);
		CAESUtil.getInstance().setKey(null);

		// before IN09 the key field is the placeholder
		assertEquals("999999999999999999999999", CPacketDataFactory.getEncMKey("01012345678"));

		// IN09 hands out a 16-char iv, then a 16-char key; the start-up chain stores them
		replies.put("IN09", new Object[] { "0000", ascii("iv-0123456789abcKEY-fedcba987654") });
		CTR_IN09 in09 = (CTR_IN09) conn.sendRecvMsg("IN09").getPacketBody();
		CAESUtil.getInstance().setIv(in09.iv);
		CAESUtil.getInstance().setKey(in09.key);
		assertEquals("iv-0123456789abc", in09.iv);
		assertEquals("KEY-fedcba987654", in09.key);

		// the next request's 24-char mKey decrypts, with that key and iv, to the normalised number
		conn.sendRecvMsg("MY16", "user01", "nick");
		String mKey = headers.get("MY16").substring(15, 39);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(ascii(in09.key), "AES"), new IvParameterSpec(ascii(in09.iv)));
		assertEquals("01012345678", new String(cipher.doFinal(Base64.decode(mKey, Base64.DEFAULT)), ASCII));
		assertTrue(mKey.trim().length() == 24);
	}

	/** A socket closed and opened again, as the send retry does, writes to its new connection. */
	@Test
	public void reopenedSocketSendsOnItsNewConnection() throws Exception
	{
		ServerSocket peer = new ServerSocket(0);
		CTCPClientSocket socket = new CTCPClientSocket("127.0.0.1", peer.getLocalPort());
		socket.open();
		peer.accept().close();
		socket.close();
		socket.open();
		Socket second = peer.accept();
		socket.send(ascii("S999"));
		byte[] got = new byte[4];
		new DataInputStream(second.getInputStream()).readFully(got);
		assertArrayEquals(ascii("S999"), got);
		socket.close();
		peer.close();
	}
}
