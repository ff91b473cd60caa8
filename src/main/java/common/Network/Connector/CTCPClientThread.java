/*
 * Runs the receive loop for one connector: it polls the connector's socket, decodes each incoming
 * packet into a header and a body, and dispatches it. Packets whose body is flagged as push go to
 * the Android push Handler. Replies go either to an async callback registered under the header's
 * key or into the shared receive queue, whose monitor is notified so threads waiting for a reply
 * wake up. The socket, queue, async set and handler all come from the connector given to the
 * constructor, and I/O failures make the thread force-close that connector and stop.
 */
package common.Network.Connector;

import android.os.Handler;

import common.Data.Network.CPacketBody;
import common.Data.Network.CPacketData;
import common.Data.Network.CPacketDataFactory;
import common.Data.Network.CPacketError;
import common.Data.Network.CPacketHeader;
import common.Data.Network.Res.CTR_4096;
import common.Data.Network.Res.CTR_4099;
import common.Thread.CSafeThread;
import common.Util.CLog;
import common.Util.CResUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.SocketException;
import java.nio.channels.ClosedByInterruptException;

/**
 * 배포하는 클라이언트 스레드를 관리
 * 
 */
public class CTCPClientThread extends CSafeThread implements IClientThread {
	protected static final String TAG = CTCPClientThread.class.getSimpleName(); // 로그태그

	public static final int PUSH_PACKET_SISE_DATA = 0; // SISE 패킷 상태
	public static final int PUSH_PACKET_NOTI_FILL_DATA = 1; // NOTI-FILL 패킷
															// 상태

	protected final IClientSocket mClientSocket; // 내용을 접수/발송하는 소켓
	protected IClientConnector mClientConnector; // 서버와 통신하는 매칭된 접속기
	protected Handler mPushHandler; // PUSH 핸들러
	protected final CConcurrentDataSet mRecvQueue; // 수신된 데이타 Queue
	protected final CAsyncDataSet mAsyncDataSet;// 비동기 콜백 데이타셋

	/**
	 * 스레드 처리 함수를 구성한다.
	 * 
	 * @function CTCPClientThread
	 * @param f_ClientConnector
	 *            서버와 통신하는 매칭된 접속기
	 */
	public CTCPClientThread(IClientConnector f_ClientConnector)
			throws Exception {
		mClientSocket = f_ClientConnector.getClientSocket();
		mPushHandler = f_ClientConnector.getPushHandler();
		mRecvQueue = f_ClientConnector.getReceiveQueue();
		mAsyncDataSet = f_ClientConnector.getAsyncDataSet();
		mClientConnector = f_ClientConnector;
	}

	/**
	 * PUSH Handler 반환
	 * 
	 * @function getPushHandler
	 */
	@Override
	public Handler getPushHandler() {
		return mPushHandler;
	}

	/**
	 * PUSH Handler 설정
	 * 
	 * @function setPushHandler
	 * @param f_PushHandler
	 */
	@Override
	public void setPushHandler(Handler f_PushHandler) {
		mPushHandler = f_PushHandler;
	}

	/**
	 * 데이타 접속 처리 스레드
	 * 
	 * @function run
	 */
	@Override
	public void run() {
		long currTime;
		Thread thisThread = Thread.currentThread();
		// The loop runs while the inherited blinker field still refers to this thread, and
		// lastTime records each pass. Data is read only when the socket reports some is available;
		// otherwise the thread sleeps 100 ms.
		while (blinker == thisThread) {
			// 지속 처리
			currTime = System.currentTimeMillis();

			lastTime = currTime;
			try {
				if (mClientSocket.isAvailable())
					receiveData();
				else
					Thread.sleep(100);
			} catch (ClosedByInterruptException e) {
				mClientConnector.forceClose();
				if (CLog.mUseLogSetting)
					CLog.w(TAG, "run():ClosedByInterruptException", e);
				break;
			} catch (InterruptedException e) {
				mClientConnector.forceClose();
				if (CLog.mUseLogSetting)
					CLog.w(TAG, "run():InterruptedException", e);
				break;
			} catch (IOException e) {
				mClientConnector.forceClose();
				if (CLog.mUseLogSetting)
					CLog.e(TAG, "run():IOException", e);
				break;
			} catch (Exception e) {
				if (CLog.mUseLogSetting)
					CLog.e(TAG, "run", e);
			}
		}
	}
	

	/**
	 * 전문 수신
	 * 
	 * @function receivePartData
	 */
	protected CPacketData receivePartData() throws Exception {
		CPacketData cdata = new CPacketData();

		// The first byte is read alone to pick the header length. The other headerLen - 1 bytes
		// are then read and joined behind it, so CPacketHeader.parse sees the whole header.
		byte[] arrTmbuf = new byte[1];
		mClientSocket.read(arrTmbuf);

		// 첫 바이트가 'N'이면 113바이트 헤더, 아니면 100바이트 헤더
		int headerLen;
		boolean isShortHeader;
		if ("N".equals(CResUtil.arrayToString(arrTmbuf, 0, 1))) {
			headerLen = 113;
			isShortHeader = false;
		} else {
			headerLen = 100;
			isShortHeader = true;
		}

		// 1st. 헤더를 읽어온다. - 패킷의 구성 타입 분석 '기본' or '확장'
		byte bytHeader[] = new byte[headerLen - 1];
		mClientSocket.read(bytHeader);
		byte[] bytes = new byte[headerLen];
		System.arraycopy(arrTmbuf, 0, bytes, 0, arrTmbuf.length);
		System.arraycopy(bytHeader, 0, bytes, arrTmbuf.length, bytHeader.length);

		CPacketHeader packetHeader = new CPacketHeader();
		packetHeader.parse(bytes);

		if (CLog.mUseLogSetting)
			CLog.d(TAG, "receivePartData:packetHeader\n" +
						 packetHeader.toRecvString());

		cdata.setActionID(packetHeader.trcode);
		cdata.setPacketHeader(packetHeader);

		CPacketBody packetBody;

		if (cdata.getActionID() == null) {
			cdata.setActionID("ERROR");
			packetBody = new CPacketError();
		} else {
			packetBody = CPacketDataFactory.getBody(cdata.getActionID());
		}

		// 본문이 없으면 헤더의 나머지 바이트가 그대로 파싱된다.
		byte bytBody[] = bytHeader;
		// 2nd. 본문을 읽어온다.
		int bodySize = packetHeader.getBodySize(isShortHeader);
		if (bodySize > 0) {
			bytBody = readBody(bodySize);
		}

		if ("1".equals(packetHeader.encrypt)) {
			// 암호화 표시가 있어도 복호화하지 않는다.
		}

		if (packetBody.isRPacket)
			cdata.setRPacket(true);

		// Only errno 0000 parses the body as the factory's type, gunzipping it first if that type
		// is zipped. Any other errno replaces the body with a CPacketError parsed from the same
		// bytes.
		if ("0000".equals(packetHeader.errno)) {
			// zip이면 압축해제
			if (packetBody.isZiped) {
				bytBody = CResUtil.unGZip(bytBody);
			}
			packetBody.parse(bytBody);
		} else { // 에러 발생한 경우
			packetBody = new CPacketError();
			packetBody.parse(bytBody);
		}

		cdata.setPacketBody(packetBody);

		return cdata;
	}

	/**
	 * 본문을 수신되는 만큼씩 나누어 읽어온다.
	 * 
	 * @function readBody
	 */
	private byte[] readBody(int bodySize) throws Exception {
		// Reads the body in chunks of at most READ_BUFFER_SIZE into one buffer: for bodySize 20000
		// the chunk is 8192 and the reads are 8192, 8192 and 3616 bytes. Both socket classes fill
		// each requested count before returning.
		int chunkSize = Math.min(bodySize, CTCPClientSocket.READ_BUFFER_SIZE);
		ByteArrayOutputStream out = new ByteArrayOutputStream(chunkSize);
		byte[] chunk = new byte[chunkSize];
		int remain = bodySize;
		while (remain > 0) {
			int n = Math.min(remain, chunk.length);
			mClientSocket.read(chunk, 0, n);
			out.write(chunk, 0, n);
			remain -= n;
		}
		return out.toByteArray();
	}

	/**
	 * 전문 수신시에 스레드에서 처리되어야 하는 전문의 처리를 수행한다.
	 * 
	 * @function receiveData
	 */
	protected void receiveData() throws Exception {
		CPacketData cdata = null;

		IClientAsyncCallback f_AsyncCallback = null;
		try {
			cdata = receivePartData();

			// PUSH일 경우
			if (cdata.isRPacket()) {
				if (mPushHandler == null) {
					if (CLog.mUseLogSetting)
						CLog.e(TAG, "mPushHandler is null");
				} else {
					// 핸들러 처리
					int indexID = 0;
					String actionId = cdata.getActionID();
					if (actionId != null) {
						// The message code is the action ID without its first character, as an
						// int, times 1000000. For 4096 the body's code field is added, and for
						// 4099 its indexCode.
						indexID = CResUtil.getInt(actionId.substring(1))
								* 1000000;

						if ("4096".equals(actionId)) {
							indexID += CResUtil
									.getInt(((CTR_4096) cdata.getPacketBody()).code);
						} else if ("4099".equals(actionId)) {
							indexID += CResUtil
									.getInt(((CTR_4099) cdata.getPacketBody()).indexCode);
						}
					}

					// Removing pending messages with the same code leaves only the newest packet
					// queued for each code, so a slow handler skips stale ones.
					if (mPushHandler.hasMessages(indexID)) {
						mPushHandler.removeMessages(indexID);
					}

					mPushHandler.sendMessage(mPushHandler.obtainMessage(indexID, cdata));
				}
			}
			// 응답절일 경우
			else {
				// Under a lock on the async set, the callback registered under this reply's key is
				// taken out. When there is none, the reply is stored in the receive queue under
				// that key and the waiters are notified.
				synchronized (mAsyncDataSet) {
					if (mAsyncDataSet != null && cdata.getPacketHeader() != null)
						f_AsyncCallback = mAsyncDataSet.removeCallback(cdata.getPacketHeader().getKeyString());
					else
						f_AsyncCallback = null;
				}
				// 비동기 콜백이 있으면 콜백으로 전달
				if (f_AsyncCallback != null) {
					pushAsyncCallback(f_AsyncCallback, cdata);
				} else {
					synchronized (mRecvQueue) {
						cdata.setPacketType(1); // 수신 패킷
						mRecvQueue.putRecv(cdata.getPacketHeader()
								.getKeyString(), cdata);

						if (CLog.mUseLogSetting) {
							CLog.i(TAG, cdata.toSimpleString());
						}

						// 응답절 처리완료를 기다리는 Thread에게 Notify를 해준다.
						mRecvQueue.notifyAll();
					}
				}
			}
		} catch (SocketException e) {
			// Waiting threads are woken without a reply, then the exception is rethrown; as an
			// IOException it makes run() force-close the connector.
			synchronized (mRecvQueue) {
				mRecvQueue.notifyAll();
			}
			
			throw e;
		} catch (Exception e) {
			// cdata is set only after receivePartData returns, so only failures after decoding get
			// here with data. A non-push packet is marked type 4 and goes to its callback, or into
			// the queue under its key, or under ERROR when the key is null or the action is ERROR.
			if (cdata != null && !cdata.isRPacket()) {
				cdata.setPacketType(4); // 읽은 데이타에 대해서 에러로 지정한다.
				synchronized (mAsyncDataSet) {
					if (mAsyncDataSet != null && cdata.getPacketHeader() != null)
						f_AsyncCallback = mAsyncDataSet.removeCallback(cdata
								.getPacketHeader().getKeyString());
				}
				if (f_AsyncCallback == null) {
					synchronized (mRecvQueue) {
						if (cdata.getPacketHeader().getKeyString() != null
								&& !"ERROR".equals(cdata.getActionID())) {
							mRecvQueue.putRecv(cdata.getPacketHeader()
									.getKeyString(), cdata);
						} else {
							mRecvQueue.putRecv("ERROR", cdata);
						}

						// 응답을 기다리는 Thread에게 Notify를 해준다.
						mRecvQueue.notifyAll();
					}
				} else {
					pushAsyncCallback(f_AsyncCallback, cdata);
				}
			}
			throw e;
		}
	}

	/**
	 * 비동기 방식 콜백으로 수신 결과 전달
	 * 
	 * @function pushAsyncCallback
	 * @param f_AsyncCallback
	 * @param cdata
	 */
	private void pushAsyncCallback(IClientAsyncCallback f_AsyncCallback,
								   CPacketData cdata) {
		// Type 2 reports a cancellation. Type 4, or a missing header or body, force-closes the
		// connector. A CPacketError body reports its errorMsg, and only other packets reach
		// onReceived.
		if (cdata == null) {
			mClientConnector.forceClose();
			f_AsyncCallback.onError("", "",
					"서버와의 통신상태가 원활하지 않습니다. 다시 시도해주세요.");
		} else {
			CPacketHeader cHead = cdata.getPacketHeader();
			CPacketBody cBody = cdata.getPacketBody();
			if (cdata.getPacketType() == 2) { // 취소된 패킷
				f_AsyncCallback.onError(cdata.getActionID(), cdata
						.getPacketHeader().getKeyString(), cdata.getActionID() + " is canceled.");
			} else if (cdata.getPacketType() == 4) { // 소켓 에러 패킷
				mClientConnector.forceClose();
				f_AsyncCallback.onError(cdata.getActionID(), cdata
						.getPacketHeader().getKeyString(),
						"서버와의 통신상태가 원활하지 않습니다. 잠시후 사용하세요");
			} else if (cHead == null || cBody == null) {// 헤더,바디가 널일 경우 -> 에러
				mClientConnector.forceClose();
				f_AsyncCallback.onError(cdata.getActionID(),
						cdata.getPacketHeader().getKeyString(),
						"서버와의 통신상태가 원활하지 않습니다. 잠시후 사용하세요");
			} else {
				if (cBody instanceof CPacketError) {
					CPacketError packetError = (CPacketError) cBody;
					f_AsyncCallback.onError(cdata.getActionID(), cdata
							.getPacketHeader().getKeyString(),
							packetError.errorMsg);
				} else {
					f_AsyncCallback.onReceived(cdata);
				}
			}
		}
	}

	@Override
	public void destroy() {
	}

	@Override
	public boolean isValid() {
		// 내부 객체가 모두 준비되었는지 확인시켜 줌.
		if (mClientSocket == null)
			return false;
		if (mRecvQueue == null)
			return false;
		boolean isThreadStart;

		// Valid only when the socket and receive queue exist and the thread has started, is still
		// alive and has not been interrupted.
		isThreadStart = this.isStarted() && this.isAlive()
				&& !this.isInterrupted();
		return isThreadStart;
	}
}
