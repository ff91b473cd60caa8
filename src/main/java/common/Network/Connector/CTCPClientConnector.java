/*
 * Manages one TCP client connection: it opens a socket through CSocketFactory with retries, starts
 * a client thread built from this connector, and sends packets built by CPacketDataFactory in one
 * of three ways: fire-and-forget, with an async callback, or as a blocking request and reply.
 * Blocking sends record the packet key in recvQueue, and the caller then polls that queue under
 * its monitor until an entry for the key or an ERROR entry appears, or the timeout runs out. Async
 * sends instead register a callback in asyncDataSet under the key. When socketInfo marks the
 * connection as pooled, open() also runs doAutoLogin and starts the keep-alive timer, close()
 * leaves the connection open, and a repeated S999 send is dropped.
 */
package common.Network.Connector;

import android.os.Handler;

import common.Data.Network.CPacketBody;
import common.Data.Network.CPacketData;
import common.Data.Network.CPacketDataFactory;
import common.Data.Network.CPacketError;
import common.Data.Network.CPacketHeader;
import common.Network.CConnectorCancelException;
import common.Network.CKeepAlive;
import common.Network.ICrypt;
import common.Util.CLog;
import common.Util.CResUtil;

import java.io.IOException;
import java.net.SocketException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CTCPClientConnector implements IClientConnector {
	private static final String		TAG						= CTCPClientConnector.class.getSimpleName();

	/**
	 * Number of clientSocket.open() attempts in openSocket; only an IOException leads to another
	 * attempt.
	 */
	protected static final int		CONNECT_RETRY_COUNT		= 3;
	/**
	 * Timeouts are in seconds; pollPacketData multiplies them by 1000, so 15 becomes 15000 ms.
	 */
	protected static final int		READ_TIME_OUT			= 15;
	protected static final int		READ_LONG_TIME_OUT		= 30;
	/**
	 * Milliseconds pollPacketData waits on recvQueue per pass after the first.
	 */
	protected static final long		READ_TRY_WAIT_TIME		= 300;
	
	/**
	 * Every access here locks this queue's own monitor and calls notifyAll after a change, so
	 * threads waiting in pollPacketData wake up and re-check.
	 */
	protected final CConcurrentDataSet 	recvQueue			= new CConcurrentDataSet();
	/**
	 * Holds the async callbacks keyed by packet key; it is locked around each change.
	 */
	protected final CAsyncDataSet		asyncDataSet		= new CAsyncDataSet();

	protected CSocketInfo			socketInfo				= null;

	protected IClientSocket			clientSocket			= null;
	protected IClientThread			clientThread			= null;
	protected ICrypt				crypt					= null;
	protected Handler				pushHandler				= null;
	/**
	 * The timer is started only for pooled connections in open(); each send other than S255 calls
	 * setLastTime on it.
	 */
	protected CKeepAlive			keepAlive				= CKeepAlive.newInstance();
	protected final Map<String, Object>	concHashMap			= Collections.synchronizedMap(new HashMap<String, Object>());
	
	/**
	 * Used only to drop a repeated S999 on a pooled connection; an empty value matches no action
	 * id.
	 */
	protected String				lastSendedActionId		= "";

	protected void initLastSendedActionId() {
		lastSendedActionId = "";
	}

	/**
	 * Returns false when socketInfo is null, so the send is skipped. Example, pooled: S999 then
	 * S999 makes the second call return false; S999, S255, S999 lets all three through, because
	 * S255 replaced the stored id. On a pooled connection a null actionId throws
	 * NullPointerException.
	 */
	protected boolean checkAndUpdateLastSendedActionId(String actionId) {
		if(socketInfo == null) return false;
		
		if(socketInfo.isUsePool() == true) {
			if(actionId.equals("S999") && lastSendedActionId.equals(actionId)) return false;
		}
		
		lastSendedActionId = actionId;
		return true;
	}
	
	/**
	 * Stores the id with no duplicate check, so request and reply sends are never dropped, but
	 * they still reset the S999 check.
	 */
	protected void updateLastSendedActionId(String actionId) {
		lastSendedActionId = actionId;
	}

	@Override
	public Object getKeyValue(String key) {
		return concHashMap.get(key);
	}

	@Override
	public void setKeyValue(String key, Object value) {
		// Locking the synchronized map's own monitor makes the remove and put one step, so no
		// other thread sees the key missing in between.
		synchronized (concHashMap) {
			concHashMap.remove(key);
			concHashMap.put(key, value);
		}
	}

	@Override
	public void clearKeyValues() {
		concHashMap.clear();
	}

	public CTCPClientConnector(CSocketInfo socketInfo) {
		initLastSendedActionId();

		this.socketInfo = socketInfo;
	}

	@Override
	public CSocketInfo getClientSocketInfo() {
		return socketInfo;
	}
	
	@Override
	public IClientSocket getClientSocket() {
		return clientSocket;
	}

	public void setClientSocket(IClientSocket clientSocket) {
		this.clientSocket = clientSocket;
	}

	@Override
	public IClientThread getClientThread() {
		return clientThread;
	}

	public void setClientSocket(IClientThread clientThread) {
		this.clientThread = clientThread;
	}

	@Override
	public void setPushHandler(Handler pushHandler) {
		this.pushHandler = pushHandler;
		// startThread applies the stored handler to each new thread, so this can be called before
		// or after open().
		if (clientThread != null) clientThread.setPushHandler(pushHandler);
		
	}

	@Override
	public Handler getPushHandler() {
		return pushHandler;
	}

	@Override
	public void setCrypt(ICrypt crypt) {
		this.crypt = crypt;
	}

	@Override
	public ICrypt getCrypt() {
		return crypt;
	}

	@Override
	public CConcurrentDataSet getReceiveQueue() {
		return recvQueue;
	}

	@Override
	public CAsyncDataSet getAsyncDataSet() {
		return asyncDataSet;
	}

	/**
	 * Acts only when isValid() is false, that is, when the socket or the thread is missing or
	 * dead. It returns true after opening and false if the connection was already valid.
	 * Exceptions from openSocket, startThread or doAutoLogin propagate.
	 */
	@Override
	public synchronized boolean open() throws Exception {
		boolean isOpened = false;
		boolean isSocketValid = isValid();

		if(CLog.mUseLogSetting) CLog.d(TAG, "open:isValid=" + isSocketValid);
		if (isSocketValid == false) {
			if(CLog.mUseLogSetting) CLog.d(TAG, "open:isSocketValid=" + isSocketValid);

			// If the socket is alive but the thread is not, the socket is closed and given 100 ms
			// before a fresh one is opened.
			if (isSocketValid() == true) {
				socketClose();
				sleepThread(100);
			}

			openSocket();
			isOpened = true;

			if(CLog.mUseLogSetting) CLog.d(TAG, "open:isThreadValid=" + isSocketValid);
			
			if (isSocketValid) {
				stopThread();
				sleepThread(100);
			}
			
			startThread();
			
			if(socketInfo != null && socketInfo.isUsePool() == true) {
				doAutoLogin();
				
				keepAlive.startKeepAliveTimer(this);
			}
		}

		return isOpened;
	}

	protected void openSocket() throws Exception {
		if(CLog.mUseLogSetting) CLog.d(TAG, "openSocket");
		// Clears pending replies and callbacks left from the previous socket before a new socket
		// replaces it.
		cancelAll();
		
		clientSocket = CSocketFactory.create(socketInfo);
		// Stops at the first open() call that does not throw an IOException; any other exception
		// leaves the method at once.
		for (int i = 0; i < CONNECT_RETRY_COUNT; ++i) {
			try {
				clientSocket.open();
				break;
			} catch (IOException e) {
				if(CLog.mUseLogSetting) CLog.e(TAG, "openSocket[" + i + "]", e);
			}
		}

		// Reached after the loop; if the last attempt did not leave the socket valid, open() fails
		// with a generic message.
		if(clientSocket.isValid() == false) {
			throw new Exception("네트워크 연결을 확인하세요.");
		}
		
	}

	protected void startThread() throws Exception {
		if(CLog.mUseLogSetting) CLog.d(TAG, "startThread");
		try {
			// A new thread object is created on each start and is given this connector.
			clientThread = CClientThreadFactory.create(this);
			clientThread.start();
			if (pushHandler != null) clientThread.setPushHandler(pushHandler);
		} catch (Exception e) {
			throw new Exception("네트워크 연결을 확인하세요.");
		}
	}

	@Override
	public synchronized boolean close() {
		boolean result = false;
		boolean usePool = false;
		if(socketInfo != null && socketInfo.isUsePool() == true) usePool = true;

		if(CLog.mUseLogSetting) CLog.d(TAG, "close:usePool=" + usePool);
		if (usePool == false) {
			result = forceClose();
		}

		return result;
	}

	@Override
	public synchronized boolean forceClose() {
		cancelAll();
		stopThread();
		socketClose();

		return true;
	}

	protected void socketClose() {
		// A pooled connection also clears the S999 check and stops the keep-alive timer, so open()
		// can start them again.
		if(socketInfo != null && socketInfo.isUsePool() == true) {
			initLastSendedActionId();
			keepAlive.stopKeepAliveTimer();
		}
		
		if(CLog.mUseLogSetting) CLog.d(TAG, "socketClose");
		if(clientSocket != null) clientSocket.close();
		// Packets built after this use a null crypt until setCrypt is called again.
		crypt = null;
	}

	protected void stopThread() {
		if(CLog.mUseLogSetting) CLog.d(TAG, "stopThread");
		if (clientThread != null) {
			// Failures from stop() are ignored; the clientThread reference is kept, and
			// isThreadValid() reports its state.
			try {
				clientThread.stop();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public synchronized void destroy() {
		forceClose();
	}

	@Override
	public synchronized boolean isValid() {
		if (isSocketValid() == false) return false;
		if (isThreadValid() == false) return false;

		return true;
	}

	protected boolean isSocketValid() {
		return clientSocket == null ? false : clientSocket.isValid();
	}

	protected boolean isThreadValid() {
		return clientThread == null ? false : clientThread.isValid();
	}
	
	@Override
	public synchronized CPacketHeader sendAsyncMsg(IClientAsyncCallback callback, String actionId, String[] fields) throws Exception {
		return sendAsyncMsg(callback, actionId, fields, null);
	}
	
	@Override
	public synchronized CPacketHeader sendAsyncMsg(IClientAsyncCallback callback, String actionId, String[] fields, byte[] data) throws Exception {
		CPacketHeader header = new CPacketHeader();
		
		try {
			// connect is true when the socket id in socketInfo is 0, and is passed on to the
			// packet builder. A null socketInfo fails here and is turned into the generic
			// exception below.
			boolean connect = socketInfo.getSocketID() == 0;
			byte[] rawBytes = CPacketDataFactory.makeSendMSG(header, crypt, actionId, fields, data, connect);
			
			sendAsyncMsgRawBytes(
					callback, 
 					actionId,
					header.getKeyString(),
					rawBytes
					);
		} catch (Exception e) {
			if(CLog.mUseLogSetting) CLog.e(TAG, "sendAsyncMsg():actionID=" + actionId, e);
			// Any failure while building or sending is logged and replaced by the generic message,
			// so the original cause is not passed to the caller.
			throw new Exception("네트워크 연결을 확인하세요.");
		}
		
		return header;
	}

	@Override
	public synchronized CPacketHeader sendAsyncMsgBytes(IClientAsyncCallback callback, String actionId, byte[] msgRawBytes) throws Exception {
		return sendAsyncMsgBytes(callback, actionId, msgRawBytes, null);
	}
	
	@Override
	public synchronized CPacketHeader sendAsyncMsgBytes(IClientAsyncCallback callback, String actionId, byte[] msgRawBytes, byte[] extraRawBytes) throws Exception {
		CPacketHeader header = new CPacketHeader();
		
		try {
			boolean connect = socketInfo.getSocketID() == 0;
			byte[] rawBytes = CPacketDataFactory.makeSendMSG(header, crypt, actionId, msgRawBytes, extraRawBytes, connect);
			cancel(actionId);
			
			sendAsyncMsgRawBytes(
					callback, 
 					actionId,
					header.getKeyString(),
					rawBytes
					);
		} catch (Exception e) {
			throw new Exception("네트워크 연결을 확인하세요.");
		}
		
		return header;
	}

	@Override
	public void sendAsyncMsgRawBytes(IClientAsyncCallback callback, String actionId, String key, byte[] rawBytes)
			throws Exception {
		// S255 is the keep-alive packet (see sendKeepAlive), so only other sends count as activity
		// for the keep-alive timer.
		if("S255".equals(actionId) == false) keepAlive.setLastTime();
		
		boolean isPass = checkAndUpdateLastSendedActionId(actionId);
		// A dropped send returns quietly: no callback is registered, and the caller still gets its
		// header.
		if(isPass == false) {
			if(CLog.mUseLogSetting) CLog.d(TAG, "sendMsgRawBytes: CTR_S999 연속 호출 요청 발생으로 무시됨");
			return;
		}
		
		if(CLog.mUseLogSetting) CLog.d(TAG, "sendMsgRawBytes: " + actionId);
		// The callback is registered before sending, so a fast reply finds it, and it stays stored
		// under key even when both send attempts fail.
		synchronized (asyncDataSet) {
			asyncDataSet.putCallback(key, callback);
		}
		try {
			try {
				clientSocket.send(rawBytes);
			} catch (SocketException e) {
				if(CLog.mUseLogSetting) CLog.e(TAG, "sendMsgRawBytes: " + actionId, e);

				clientSocket.close();
				sleepThread(100);
				try {
					clientSocket.open();
					clientSocket.send(rawBytes);
				} catch (SocketException e1) {
					throw new Exception("네트워크 연결을 확인하세요.");
				}
			}
		} finally {
		}
	}

	@Override
	public synchronized CPacketHeader sendMsg(String actionId, String[] parms) throws Exception {
		return sendMsg(actionId, parms, null);
	}
	
	@Override
	public synchronized CPacketHeader sendMsg(String actionId, String[] parms, byte[] data) throws Exception {
		CPacketHeader header = new CPacketHeader();
		
		try {
			boolean connect = socketInfo.getSocketID() == 0;
			byte[] rawBytes = CPacketDataFactory.makeSendMSG(header, crypt, actionId, parms, data, connect);
			cancel(actionId);
			
			sendMsgRawBytes(
					actionId,
					header.getKeyString(),
					rawBytes
					);
		} catch (Exception e) {
			throw new Exception("네트워크 연결을 확인하세요.");
		}
		
		return header;
	}

	@Override
	public synchronized CPacketHeader sendMsgBytes(String actionId, byte[] msgRawBytes) throws Exception {
		return sendMsgBytes(actionId, msgRawBytes, null);
	}
	
	@Override
	public synchronized CPacketHeader sendMsgBytes(String actionId, byte[] msgRawBytes, byte[] extraRawBytes) throws Exception {
		CPacketHeader header = new CPacketHeader();
		
		try {
			boolean connect = socketInfo.getSocketID() == 0;
			byte[] rawBytes = CPacketDataFactory.makeSendMSG(header, crypt, actionId, msgRawBytes, extraRawBytes, connect);
			cancel(actionId);
			
			sendMsgRawBytes(
					actionId,
					header.getKeyString(),
					rawBytes
					);
		} catch (Exception e) {
			throw new Exception("네트워크 연결을 확인하세요.");
		}
		
		return header;
	}

	@Override
	public void sendMsgRawBytes(String actionId, String key, byte[] rawBytes) throws Exception {
		if("S255".equals(actionId) == false) keepAlive.setLastTime();;
		
		boolean isPass = checkAndUpdateLastSendedActionId(actionId);
		if(isPass == false) {
			if(CLog.mUseLogSetting) CLog.d(TAG, "sendMsgRawBytes: CTR_S999 연속 호출 요청 발생으로 무시됨");
			return;
		}
		
		if(CLog.mUseLogSetting) CLog.d(TAG, "sendMsgRawBytes: " + actionId);
		try {
			// The key goes into recvQueue only after a successful send. That marks the key as
			// awaited, so pollPacketData keeps waiting for it rather than reporting a cancel.
			clientSocket.send(rawBytes);
			synchronized (recvQueue) {
				recvQueue.putSend(key);
				recvQueue.notifyAll();
			}
		} catch (SocketException e) {
			// Reconnects and resends once, as in sendAsyncMsgRawBytes; only a second
			// SocketException becomes the generic exception.
			clientSocket.close();
			sleepThread(100);
			try {
				clientSocket.open();
				clientSocket.send(rawBytes);
				synchronized (recvQueue) {
					recvQueue.putSend(key);
					recvQueue.notifyAll();
				}
			} catch (SocketException e1) {
				throw new Exception("네트워크 연결을 확인하세요.");
			}
		} finally {
		}

		// The packet dump runs only when logging is on and the send succeeded; exceptions skip it.
		if(CLog.mUseLogSetting) CResUtil.DumpPacket("sendMsgRawBytes.actionID=" + actionId, rawBytes, rawBytes.length);
	}
	
	@Override
	public synchronized CPacketData receiveMsg(CPacketHeader packetHeader) throws Exception {
		return receiveMsg(packetHeader.trcode, packetHeader.getKeyString(), getDefaultTimeOut());
	}

	@Override
	public synchronized CPacketData receiveMsg(CPacketHeader packetHeader, int timeOut) throws Exception {
		return receiveMsg(packetHeader.trcode, packetHeader.getKeyString(), timeOut);
	}

	@Override
	public synchronized CPacketData receiveMsg(String actionId, String key) throws Exception {
		return receiveMsg(actionId, key, getDefaultTimeOut());
	}

	/**
	 * actionId is only logged. The key must already be recorded in recvQueue by an earlier send;
	 * if it is not, pollPacketData returns at once with a CConnectorCancelException.
	 */
	@Override
	public synchronized CPacketData receiveMsg(String actionId, String key, int timeOut) throws Exception {
		if(CLog.mUseLogSetting) CLog.d(TAG, "receiveMsg:actionID= " + actionId + ", key=" + key);
		CPacketData recvData = null;
		try {
			//데이터 수신
			recvData =  pollPacketData(key, timeOut);
		} catch (Exception e) {
			if(CLog.mUseLogSetting) CLog.e(TAG, "receiveMsg", e);
			throw e;
		} finally {
		}
		
		return recvData;
	}
	
	@Override
	public synchronized CPacketData sendRecvMsg(String actionId, String... fields) throws Exception {
		return sendRecvMsg(actionId, fields, null, getDefaultTimeOut());
	}

	@Override
	public synchronized CPacketData sendRecvMsg(String actionId, String[] fields, int timeOut) throws Exception {
		return sendRecvMsg(actionId, fields, null, timeOut);
	}

	@Override
	public synchronized CPacketData sendRecvMsg(String actionId, String[] fields, byte[] extraRawBytes) throws Exception {
		return sendRecvMsg(actionId, fields, extraRawBytes, getDefaultTimeOut());
	}
	
	@Override
	public synchronized CPacketData sendRecvMsg(String actionId, String[] fields, byte[] extraRawBytes, int timeOut) throws Exception {
		// Unlike sendMsg, this does not wrap exceptions, so failures from makeSendMSG reach the
		// caller unchanged.
		boolean isNewSocket = socketInfo.getSocketID() == 0;
		CPacketHeader header = new CPacketHeader();
		byte[] rawBytes = CPacketDataFactory.makeSendMSG(header, crypt, actionId, fields, extraRawBytes, isNewSocket);

		return sendRecvMsgRawBytes(actionId, header.getKeyString(), rawBytes, timeOut);
	}

	@Override
	public synchronized CPacketData sendRecvMsgBytes(String actionId, byte[] msgRawBytes) throws Exception {
		return sendRecvMsgBytes(actionId, msgRawBytes, null, getDefaultTimeOut());
	}

	@Override
	public synchronized CPacketData sendRecvMsgBytes(String actionId, byte[] msgRawBytes, int timeOut) throws Exception {
		return sendRecvMsgBytes(actionId, msgRawBytes, null, timeOut);
	}

	@Override
	public synchronized CPacketData sendRecvMsgBytes(String actionId, byte[] msgRawBytes, byte[] extraRawBytes) throws Exception {
		return sendRecvMsgBytes(actionId, msgRawBytes, extraRawBytes, getDefaultTimeOut());
	}
	
	@Override
	public synchronized CPacketData sendRecvMsgBytes(String actionId, byte[] msgRawBytes, byte[] extraRawBytes, int timeOut) throws Exception {
		boolean isNewSocket = socketInfo.getSocketID() == 0;
		CPacketHeader header = new CPacketHeader();
		byte[] rawBytes = CPacketDataFactory.makeSendMSG(header, crypt, actionId, msgRawBytes, extraRawBytes, isNewSocket);

		return sendRecvMsgRawBytes(actionId, header.getKeyString(), rawBytes, timeOut);
	}
	
	@Override
	public synchronized CPacketData sendRecvMsgRawBytes(CPacketHeader packetHeader, byte[] rawBytes, int timeOut) throws Exception {
		return sendRecvMsgRawBytes(packetHeader.trcode, packetHeader.getKeyString(), rawBytes, timeOut);
	}
	
	@Override
	public synchronized CPacketData sendRecvMsgRawBytes(String actionID, String key, byte[] rawBytes, int timeOut) throws Exception {
		CPacketData recvData = null;

		if("S255".equals(actionID) == false) keepAlive.setLastTime();;
		// Bypasses the S999 check, so a request that waits for a reply is always sent.
		updateLastSendedActionId(actionID);
		
		if(CLog.mUseLogSetting) CLog.d(TAG, "sendRecvMsgRawBytes:actionID= " + actionID + ", key=" + key);
		cancel(key);
		try {
			//데이터 전송
			clientSocket.send(rawBytes);				
			synchronized (recvQueue) {
				recvQueue.putSend(key);
				recvQueue.notifyAll();
			}

			//데이터 수신
			recvData =  pollPacketData(key, timeOut);
		} catch (SocketException e) {
			clientSocket.close();
			sleepThread(100);

			try {
				clientSocket.open();
				clientSocket.send(rawBytes);
				synchronized (recvQueue) {
					recvQueue.putSend(key);
					recvQueue.notifyAll();
				}
			} catch (SocketException e1) {
				throw new Exception("네트워크 연결을 확인하세요.");
			}
			recvData =  pollPacketData(key, timeOut);
			if(CLog.mUseLogSetting) CLog.e(TAG, "sendRecvMsg:retry", e);
		} catch (Exception e) {
			if(CLog.mUseLogSetting) CLog.e(TAG, "sendRecvMsg", e);
			throw e;
		} finally {
		}
		
		return recvData;
	}

	public synchronized void cancel(String key) {
	}

	public synchronized void cancelAll() {
		// Clearing removes every recorded key, and notifyAll wakes any thread blocked on either
		// monitor so it can re-check.
		synchronized (recvQueue) {
			recvQueue.clear();
			recvQueue.notifyAll();
		}
		
		synchronized (asyncDataSet) {
			asyncDataSet.clear();
			asyncDataSet.notifyAll();
		}
	}
	
	/**
	 * The first pass reads the queue without waiting, and each later pass waits up to
	 * READ_TRY_WAIT_TIME. Each pass checks three things in order: an ERROR entry, then whether the
	 * key is still recorded, then a reply for the key. waitTime drops by the real time each pass
	 * takes. Example: timeOut 15 gives 15000 ms, or about fifty 300 ms waits if nothing wakes the
	 * queue sooner. A timeOut of 0 or less skips the loop and ends in the timeout path.
	 */
	protected CPacketData pollPacketData(String key, int timeOut) throws Exception{
		CPacketData recvData = null;
		long oldTime = 0;
		long waitTime = timeOut * 1000L;

		while (waitTime > 0 && recvData == null) {
			oldTime = System.currentTimeMillis();
			synchronized (recvQueue) {
				if (waitTime != timeOut * 1000L) {
					try {
						recvQueue.wait(READ_TRY_WAIT_TIME);
					} catch (InterruptedException e) {
					}
				}
				

				// An ERROR entry is taken before the caller's own key, whatever key it belongs to.
				recvData = recvQueue.take("ERROR");
				if(recvData != null) break;

				//패킷을 전송한 적이 있는지 확인
				if(recvQueue.hasSend(key) == false) {
					// Type 2 marks the key as cancelled; it is checked below and turned into
					// CConnectorCancelException.
					recvData = new CPacketData();
					recvData.setPacketType(2);
					break;
				}

				recvData = recvQueue.take(key);
				if(recvData != null) break;
			}
			
			waitTime = waitTime - (System.currentTimeMillis() - oldTime);
		}

		// A timeout also closes the whole connection before the exception is thrown.
		if (recvData == null) {
			forceClose();
			throw new Exception("서버와의 통신상태가 원활하지 않습니다. 다시 시도해주세요.");
		}

		CPacketHeader recvPacketHeader = recvData.getPacketHeader();
		CPacketBody recvPacketBody = recvData.getPacketBody();
		// Only a cancel or a server error body leaves the connection open; a type 4 packet or a
		// missing header or body closes it first.
		if(recvData.getPacketType() == 2) {
			throw new CConnectorCancelException(key + " is canceled.");
		} else if(recvData.getPacketType() == 4) {
			forceClose();
			throw new Exception("서버와의 통신상태가 원활하지 않습니다. 잠시후 사용하세요");
		} else if (recvPacketHeader == null || recvPacketBody == null) {
			forceClose();
			throw new Exception("서버와의 통신상태가 원활하지 않습니다. 잠시후 사용하세요");
		} else if (recvPacketBody instanceof CPacketError) {
			CPacketError packetError = (CPacketError) recvPacketBody;
			// The server's own error text becomes the exception message.
			throw new Exception(packetError.errorMsg);
		}
		
		return recvData;
	}
	
	/**
	 * An interrupt ends the sleep early and is ignored; the thread's interrupt flag stays cleared.
	 */
	protected void sleepThread(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
		}
	}

	@Override
	public void sendStopPush() {
		try {
			if(CLog.mUseLogSetting) CLog.d(TAG, "sendStopPush");
			sendMsg("S999", null);
		} catch (Exception e) {}
	}
	
	@Override
	public void sendKeepAlive() {
		try {
			sendMsg("S255", null);
			if(CLog.mUseLogSetting) CLog.d(TAG, "sendKeepAlive");
		} catch (Exception e) {};
	}
	
	@Override
	public void updateLastTime() {
		if(keepAlive != null) keepAlive.setLastTime();
	}

	@Override
	public int getDefaultTimeOut() {
		return READ_TIME_OUT;
	}

	@Override
	public int getLongTimeOut() {
		return READ_LONG_TIME_OUT;
	}

	protected void doAutoLogin() throws Exception {
	}
	
}
