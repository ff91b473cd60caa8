package common.Network.Connector;

/**
 * 실제 환경에 맞는 client socket 팩토리
 *
 */
public class CSocketFactory {

	/**
	 * Socket 생성 팩토리 메서드
	 * 1. socketInfo의 서버 주소/포트로 CTCPClientSocketChannel 인스턴스화
	 * 2. 해당 인스턴스 반환
	 *
	 * @throws Exception
	 */
	public static IClientSocket create(CSocketInfo socketInfo) throws Exception {
		// Only the server address and port are used. The client address, port and socket ID play
		// no part here.
		return new CTCPClientSocketChannel(socketInfo.getServerAddress(), socketInfo.getServerPort());
	}
}
