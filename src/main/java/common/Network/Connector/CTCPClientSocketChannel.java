/*
 * Gives the same client contract as the stream-based socket, built on a blocking java.nio
 * SocketChannel instead. open() creates and connects the channel with no connect timeout. send
 * writes a wrapped slice of the caller's array, and read fills a fresh ByteBuffer of the requested
 * length before copying it into the caller's array at the given offset.
 */
package common.Network.Connector;

import common.Util.CLog;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SocketChannel;

/**
 * TCP 클라이언트 접속을 구현한다.
 * 
 */
public class CTCPClientSocketChannel implements IClientSocket {
	protected static final String TAG = CTCPClientSocketChannel.class.getSimpleName();

	public static final int READ_BUFFER_SIZE = 8192;

	protected String hostAddr;
	protected int portNo;
	protected SocketChannel socket;

	public CTCPClientSocketChannel(String hostAddr, int portNo) {
		this.hostAddr = hostAddr;
		this.portNo = portNo;
	}

	@Override
	public void open() throws IOException {
		try {
			socket = SocketChannel.open();
			// In blocking mode connect waits for the connection, write waits until all bytes are
			// written, and read waits until at least one byte or end of stream arrives.
			socket.configureBlocking(true);
			socket.connect(new InetSocketAddress(hostAddr, portNo));
			if (CLog.mUseLogSetting)
				CLog.i(TAG, socket.toString());
		} catch (IOException e) {
			if (CLog.mUseLogSetting)
				CLog.e(TAG, "open failed : " + socket);
			socket = null;
			throw e;
		}
	}

	@Override
	public boolean isValid() {
		boolean isValid = (socket != null) && socket.isConnected();
		return isValid;
	}

	public SocketChannel getSocket() {
		return socket;
	}

	/**
	 * 현재 가용한 데이타가 있는지 체크
	 * 
	 * @function isAvailable
	 * @return boolean
	 * @throws IOException
	 */
	@Override
	public boolean isAvailable() throws IOException {
		boolean bRet;
		bRet = ((socket != null) && (socket.isConnected()));
		return bRet;
	}

	@Override
	public int send(byte[] buf) throws IOException {
		if (buf == null) return 0;
		
		ByteBuffer sendBuf = ByteBuffer.wrap(buf); 		
		return socket.write(sendBuf);
	}

	@Override
	public int send(byte[] buf, int off, int len) throws IOException {
		if (buf == null) return 0;
		
		ByteBuffer sendBuf = ByteBuffer.wrap(buf, off, len); 		
		return socket.write(sendBuf);
	}

	@Override
	public int read(byte[] buf) throws IOException {
		if (buf == null) return 0;
		
		return readFully(buf, 0, buf.length);
	}

	@Override
	public int read(byte[] buf, int off, int len) throws IOException {
		if (buf == null) return 0;
		
		return readFully(buf, off, len);
	}

	/**
	 * Reads into a buffer of exactly len bytes, adding each read count until len bytes have
	 * arrived; end of stream throws. The whole buffer array is then copied to b starting at off,
	 * so b needs room for len bytes past off.
	 */
	private int readFully(byte[] b, int off, int len) throws IOException {
		int n;
		ByteBuffer recvBuf = ByteBuffer.allocate(len); 		
		int readLen = 0;
		while (readLen < len) {
			n = socket.read(recvBuf);

			if (n == -1) {
				throw new IOException("Server's stream EOF [returned " + n
						+ "]");
			}
			
			readLen += n;
		}
		
		byte[] recvBytes = recvBuf.array();
		System.arraycopy(recvBytes, 0, b, off, recvBytes.length);

		return readLen;
	}

	@Override
	public void close() {
		try {
			socket.close();
		} catch (Exception e) {
		}
	}
}
