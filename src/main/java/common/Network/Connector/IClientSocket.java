package common.Network.Connector;

import java.io.IOException;

/**
 * 서버 접속 소켓.
 */
public interface IClientSocket
{
	/** 서버에 접속한다. */
	void open() throws IOException;

	/** 접속되어 사용 가능한 상태인지 */
	boolean isValid();

	/** 읽을 데이터가 있는지 */
	boolean isAvailable() throws IOException;

	int send(byte[] buf) throws IOException;

	int send(byte[] buf, int off, int len) throws IOException;

	/** buf 를 모두 채울 때까지 읽는다. */
	int read(byte[] buf) throws IOException;

	/** len 바이트를 모두 읽는다. */
	int read(byte[] buf, int off, int len) throws IOException;

	void close();
}
