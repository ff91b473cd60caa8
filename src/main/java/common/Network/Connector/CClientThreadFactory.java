package common.Network.Connector;

/**
 * 실제 환경에 맞는 클라이언트 쓰레드 팩토리
 *
 */
public class CClientThreadFactory {

	/**
	 * Client Thread 생성 팩토리 메서드
	 * 1. CTCPClientThread 인스턴스화
	 * 2. 해당 인스턴스 반환
	 *
	 * @param peerConnector 쓰레드가 사용할 connector
	 * @throws Exception
	 */
	public static IClientThread create(IClientConnector peerConnector) throws Exception {
		// A CTCPClientThread is returned whatever the connector's type.
		return new CTCPClientThread(peerConnector);
	}
}
