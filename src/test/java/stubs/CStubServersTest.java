/*
 * Exercises the app's TR connector and RA client against the TR and HTTP stub servers, which start
 * once for the class and stop after it. Before each test the network manager's default socket is
 * set from the server_host and server_port resources and a connector is opened. Each test sends TR
 * requests as a code plus string fields and casts the reply's packet body to that TR's class. Push
 * and RA replies arrive off the test thread, so those tests poll the main looper until a result
 * appears.
 */
package stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.WelriDex.EXTStock.R;

import common.Data.CDataManager;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_4096;
import common.Data.Network.Res.CTR_IN09;
import common.Data.Network.Res.CTR_PF02;
import common.Data.Network.Res.CTR_PF07;
import common.Data.Network.Res.CTR_QT04;
import common.Data.Network.Res.CTR_QT11;
import common.Data.Network.Res.CTR_QT13;
import common.Network.CNetworkManager;
import common.Network.Connector.CSocketInfo;
import common.Network.Connector.IClientConnector;
import common.RA.Data.CRAUserInfo;
import common.RA.Network.CRANetworkManager;
import common.RA.Network.IRACallback;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's own connector (CNetworkManager's default connector, open, sendRecvMsg) and RA client
 * against the stand-in servers, reached through the setting (res/values/settings.xml) the way the
 * app's start-up sets its default socket; expected values are those of stub-tr-data.json and
 * stub-http-data.json.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CStubServersTest
{
	/**
	 * Each test gets its own connector: it is opened in setUp and force-closed in tearDown.
	 */
	private IClientConnector conn;

	@BeforeClass
	public static void startServers() throws Exception
	{
		CStubTrServer.start();
		CStubHttpServer.start();
	}

	@AfterClass
	public static void stopServers()
	{
		CStubTrServer.stop();
		CStubHttpServer.stop();
	}

	@Before
	public void setUp() throws Exception
	{
		Application app = RuntimeEnvironment.getApplication();
		CDataManager.getInstance().setContext(app);
		CNetworkManager.getInstance().setContext(app);
		// Because the host and port are read from resources, the test reaches whatever address the
		// app's resources name.
		CNetworkManager.getInstance().setDefaultSocketInfo(new CSocketInfo(app.getString(R.string.server_host), app.getResources().getInteger(R.integer.server_port)));
		conn = CNetworkManager.getInstance().getConnector();
		conn.open();
	}

	@After
	public void tearDown()
	{
		// The network manager is a singleton, so without this reset the push test's handler would
		// keep collecting messages in later tests.
		CNetworkManager.getInstance().setPushHandler((Handler) null);
		conn.forceClose();
	}

	@Test
	public void startKeyAndQuotesComeFromTheServerData() throws Exception
	{
		CTR_IN09 in09 = (CTR_IN09) conn.sendRecvMsg("IN09", (String[]) null).getPacketBody();
		assertEquals("StubIv0123456789", in09.iv);
		assertEquals("StubKey012345678", in09.key);

		CTR_QT11 kospi = (CTR_QT11) conn.sendRecvMsg("QT11", "100010").getPacketBody();
		assertEquals("100010", kospi.code);
		assertEquals("한빛전자", kospi.name);
		assertEquals(1, kospi.codeType);
		assertEquals("71200", kospi.openPrice);
		int price = Integer.parseInt(kospi.currPrice);
		// The current price is checked only to lie within a range, so the test does not depend on
		// one exact value.
		assertTrue(price >= 49700 && price <= 92300);

		CTR_QT11 kosdaq = (CTR_QT11) conn.sendRecvMsg("QT11", "200040").getPacketBody();
		assertEquals("다온게임즈", kosdaq.name);
		assertEquals(2, kosdaq.codeType);
		assertEquals("Y", kosdaq.manageFlag);
		assertEquals("01", kosdaq.mkAlertType);
	}

	@Test
	public void watchGroupCodesThenTheirPrices() throws Exception
	{
		CTR_PF02 pf02 = (CTR_PF02) conn.sendRecvMsg("PF02", "2", "01").getPacketBody();
		assertEquals(3, pf02.listCnt);
		List<String> codes = new ArrayList<String>();
		for (CTR_PF02.RowData row : pf02.rowList) codes.add(row.code);
		assertEquals("[100010, 200010, 100020]", codes.toString());

		List<String> request = new ArrayList<String>();
		// PF07 takes the number of codes as two digits, followed by the codes; three codes send
		// "03", "100010", "200010", "100020".
		request.add(String.format("%02d", codes.size()));
		request.addAll(codes);
		CTR_PF07 pf07 = (CTR_PF07) conn.sendRecvMsg("PF07", request.toArray(new String[0])).getPacketBody();
		assertEquals(3, pf07.rowList.size());
		assertEquals("미래바이오", pf07.rowList.get(1).name);
		assertEquals("2", pf07.rowList.get(1).codeType);
		assertEquals("46250", pf07.rowList.get(1).upperPrice);
	}

	@Test
	public void zippedOrderBookAndStockMaster() throws Exception
	{
		CTR_QT04 qt04 = (CTR_QT04) conn.sendRecvMsg("QT04", "100020").getPacketBody();
		assertEquals("대성화학", qt04.name);
		assertEquals("245000", qt04.basePrice);
		assertEquals("318500", qt04.upperPrice);
		assertEquals(10, qt04.bidRowList.size());
		assertEquals(10, qt04.askRowList.size());
		assertTrue(Integer.parseInt(qt04.askRowList.get(0).price) > Integer.parseInt(qt04.bidRowList.get(0).price));
		assertEquals(5, qt04.concRowList.size());

		// QT13 is sent with no fields and uses the connector's long timeout as its wait.
		CTR_QT13 qt13 = (CTR_QT13) conn.sendRecvMsg("QT13", null, conn.getLongTimeOut()).getPacketBody();
		assertEquals(8, qt13.listCnt);
		assertEquals("200030", qt13.rowList.get(6).code);
		assertEquals("누리반도체", qt13.rowList.get(6).name);
		assertEquals(2, qt13.rowList.get(6).codeType);
		assertEquals("KR7200030008", qt13.rowList.get(6).fullCode);
		assertEquals(1, qt13.rowList.get(6).tradeUnit);
	}

	@Test
	public void unknownCodeIsAnErrorReplyWhoseTextIsThrown() throws Exception
	{
		try {
			// An error reply makes sendRecvMsg throw, with the server's message as the exception
			// text.
			conn.sendRecvMsg("QT11", "999999");
			fail("no error for an unknown code");
		} catch (Exception e) {
			assertEquals("종목코드(999999)에 해당하는 종목이 없습니다.", e.getMessage());
		}
		// the connection stays usable after an error reply
		assertEquals("서울금융지주", ((CTR_QT11) conn.sendRecvMsg("QT11", "100030").getPacketBody()).name);
	}

	@Test
	public void savedGroupIsReadBack() throws Exception
	{
		// Writes group 03 with a count of "02" and two codes, and the PF02 that follows expects to
		// read back exactly those two rows.
		conn.sendRecvMsg("PF03", "2", "03", "02", "200030", "100040");
		CTR_PF02 pf02 = (CTR_PF02) conn.sendRecvMsg("PF02", "2", "03").getPacketBody();
		assertEquals(2, pf02.listCnt);
		assertEquals("200030", pf02.rowList.get(0).code);
		assertEquals("새봄식품", pf02.rowList.get(1).name);
	}

	@Test
	public void requestedCodeIsPushedToThePushHandler() throws Exception
	{
		final List<Message> pushes = new ArrayList<Message>();
		CNetworkManager.getInstance().setPushHandler(new Handler(Looper.getMainLooper()) {
			// Copies each message, because the looper recycles a message once handleMessage
			// returns.
			@Override
			public void handleMessage(Message msg) { pushes.add(Message.obtain(msg)); }
		});
		// real-time data on (the default of the "_push_data" setting): the request carries rpacket 1
		CDataManager.getInstance().getAppInfo().usePushData = true;
		conn.sendRecvMsg("PF07", "01", "200020");

		Message push = null;
		// Allows up to 100 rounds of idling the main looper and sleeping 100 ms, about ten
		// seconds, for the push to reach the handler.
		for (int i = 0; i < 100 && push == null; i++) {
			ShadowLooper.idleMainLooper();
			// The push for a code is matched on what = 96 * 1000000 + code; for 200020 that is
			// 96200020.
			for (Message m : pushes) if (m.what == 96 * 1000000 + 200020) push = m;
			if (push == null) Thread.sleep(100);
		}
		assertNotNull("no 4096 push for 200020", push);
		// The push message carries the received packet as its obj, and that packet's body is the
		// 4096 reply for the pushed code.
		CTR_4096 body = (CTR_4096) ((CPacketData) push.obj).getPacketBody();
		assertEquals("200020", body.code);
		assertEquals("코리아소프트", body.name);
	}

	@Test
	public void raUserInfoComesFromTheRelayApi() throws Exception
	{
		final String[] result = new String[1];
		// Each callback fills the result slot, and the loop below polls the main looper as the
		// push test does until one of them has run.
		CRANetworkManager.getInstance().getRAUserInfo("SKT", "01012345678", new IRACallback() {
			@Override
			public void onSuccess(Object data) { result[0] = "ok"; }

			@Override
			public void onFail(String msg) { result[0] = "fail " + msg; }
		});
		for (int i = 0; i < 100 && result[0] == null; i++) {
			ShadowLooper.idleMainLooper();
			if (result[0] == null) Thread.sleep(100);
		}
		assertEquals("ok", result[0]);
		// After a successful call the user info is expected in the data manager, where it is read
		// back.
		CRAUserInfo user = CDataManager.getInstance().getRAUserInfo();
		assertEquals("홍길동", user.userName);
		assertEquals("01", user.userLevel);
		assertEquals("SKT", user.telCd);
	}
}
