/*
 * Opens a blocking TCP connection to one host and port with java.net.Socket and wraps it in
 * buffered streams, so callers can send byte arrays and read exact-length blocks. open() must run
 * first: it creates the socket and both streams, and each send or read then reuses those streams.
 * Reads loop until the requested count has arrived, so a caller gets either the full block or an
 * IOException.
 */
package common.Network.Connector;

import common.Util.CLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * TCP 클라이언트 접속을 구현한다.
 * 
 */
public class CTCPClientSocket implements IClientSocket {
	protected static final String TAG = CTCPClientSocket.class.getSimpleName();

	/**
	 * Connect timeout in milliseconds for Socket.connect; READ_BUFFER_SIZE caps the bytes asked
	 * for in one read call and also sizes body chunks in CTCPClientThread.
	 */
	public static final int CONNECT_TIME_OUT = 3000;
	public static final int READ_BUFFER_SIZE = 8192;

	protected String hostAddr;
	protected int portNo;
	protected Socket socket;
	protected InputStream inputStream;
	protected OutputStream outputStream;

	public CTCPClientSocket(String hostAddr, int portNo) {
		this.hostAddr = hostAddr;
		this.portNo = portNo;
	}

	@Override
	public void open() throws IOException {
		socket = new Socket();
		// The streams are reset so the getters wrap the new socket instead of returning streams of
		// an earlier connection.
		inputStream = null;
		outputStream = null;
		try {
			// Linger on with a zero timeout makes close() reset the connection at once and drop
			// unsent data; no-delay turns off Nagle batching so small packets leave without
			// waiting.
			socket.setSoLinger(true, 0);
			socket.setTcpNoDelay(true);
			socket.connect(new InetSocketAddress(hostAddr, portNo),
					CONNECT_TIME_OUT);
			getInputStream();
			getOutputStream();
			if (CLog.mUseLogSetting)
				CLog.i(TAG, socket.toString());
		} catch (IOException e) {
			if (CLog.mUseLogSetting)
				CLog.e(TAG, "open failed : " + socket.toString());
			socket = null;
			throw e;
		}
	}

	@Override
	public boolean isValid() {
		boolean isValid = (socket != null) && (!socket.isClosed())
				&& (socket.isConnected()) && (socket.isBound())
				&& (!socket.isInputShutdown()) && (!socket.isOutputShutdown());
		return isValid;
	}

	public Socket getSocket() {
		return socket;
	}

	private InputStream getInputStream() throws IOException {
		if (socket == null)
			throw new IOException("socket is null!");
		// 返回此套接字的输入流。受套接字的输入流将从其中读取数据的服务器。
		if (inputStream == null)
			inputStream = new BufferedInputStream(socket.getInputStream());
		return inputStream;

	}

	private OutputStream getOutputStream() throws IOException {
		if (socket == null)
			throw new IOException("socket is null!");
		if (outputStream == null)
			outputStream = new BufferedOutputStream(socket.getOutputStream());
		return outputStream;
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
		// 返回此输入流的所有数据时间而不阻塞由下一个调用方法的估计。
		// 下一个调用方法可能是同一个线程或其他的线程;单数为此输入流首先字节或跳过是在没有阻塞。
		return inputStream != null && inputStream.available() > 0;
	}

	@Override
	public int send(byte[] buf) throws IOException {
		if (outputStream == null)
			getOutputStream();
		if (buf == null)
			return 0;
		outputStream.write(buf);
		// Flushing after each write pushes the BufferedOutputStream contents to the socket now, so
		// no packet is left sitting in the buffer.
		outputStream.flush();
		return buf.length;
	}

	@Override
	public int send(byte[] buf, int off, int len) throws IOException {
		if (outputStream == null)
			getOutputStream();
		if (buf == null)
			return 0;

		outputStream.write(buf, off, len);
		outputStream.flush();
		return len;
	}

	@Override
	public int read(byte[] buf) throws IOException {
		if (inputStream == null)
			getInputStream();
		if (buf == null)
			return 0;

		return readFully(inputStream, buf, 0, buf.length);
	}

	@Override
	public int read(byte[] buf, int off, int len) throws IOException {
		if (inputStream == null)
			getInputStream();
		if (buf == null)
			return 0;

		return readFully(inputStream, buf, off, len);
	}

	/**
	 * Blocks until exactly len bytes are in b from off, asking for at most READ_BUFFER_SIZE per
	 * call: for len 20000 the first call asks for 8192 and later ones for min(8192, remaining),
	 * and 20000 is returned. End of stream before that throws IOException.
	 */
	private int readFully(InputStream in, byte[] b, int off, int len)
			throws IOException {
		int n;
		int start = off;
		while (len > 0) {
			n = in.read(b, off, Math.min(READ_BUFFER_SIZE, len));
			if (n == -1) {
				throw new IOException("Server's stream EOF [returned " + n
						+ "]");
			}
			off += n;
			len -= n;
		}

		return off - start;
	}

	@Override
	public void close() {
		try {
			socket.close();
		} catch (Exception e) {
		}
	}
}
