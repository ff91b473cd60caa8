package common.Network.Connector;

/**
 * 실제 소켓에 접속되는 클래스 정보
 */
public class CSocketInfo {
	public static final String SERVER_HOST = "203.0.113.10";
	public static final int SERVER_PORT = 7103;
	public static final String TEST_SERVER_HOST = "203.0.113.10";
	public static final int DEFAULT_SOCKET_ID = 0;
	
	//NOTE 소켓 아이디 1000번대부터 위젯들이 사용
	// 위젯 노출 소켓아이디 1000 ~ 2000
	public static final int WIDGET_NEWS_SOCKET_ID = 1010; //뉴스
	public static final int WIDGET_NEWS_FULL_SOCKET_ID = 1011; //뉴스 풀위젯
	public static final int WIDGET_SISE_SOCKET_ID = 1020; //시세
	public static final int WIDGET_SISE_THUMB_SOCKET_ID = 1021; //시세 2,4,5
	public static final int WIDGET_SISE_FULL_SOCKET_ID = 1022;//시세 풀위젯
	public static final int WIDGET_SISE_INTEREST_SOCKET_ID = 1023;//관심종목 시세 리스트형 위젯
	public static final int WIDGET_TOTAL_SOCKET_ID = 1030;//종합위젯
	public static final int WIDGET_CONFIGURE_SOCKET_ID = 1090;//위젯 설정 환경 -> 설정 부분에서 미들호출용 공용 사용
	// 위젯 노출 소켓아이디 1000 ~ 2000
	public static final int ALARM_SOCKET_ID = 2001;//푸시용
	public static final int PARALLEL_SOCKET_ID = 9999; //특수용

    //소켓 설정 정보(디폴트)
    private String serverAddress;
    private int serverPort;
    private int socketID = DEFAULT_SOCKET_ID; 
    /**
     * usePool stays false unless the no-argument or two-argument constructor, or setUsePool, sets
     * it.
     */
    private boolean usePool = false;
    private boolean isTrading = false; //트레이딩 채널 여부

    //클라이언트 local 소켓 설정 정보(testLocal일 경우)
    private String clientAddress;
    private int clientPort;

	/**
	 * This defaults to SERVER_HOST and SERVER_PORT with socket ID 0, and it is pooled.
	 */
	public CSocketInfo() {
		serverAddress = SERVER_HOST;
		serverPort = SERVER_PORT;
		usePool = true;
	}

	public CSocketInfo(String serverAddress, int serverPort) {
		this.serverAddress = serverAddress;
		this.serverPort = serverPort;
		usePool = true;
	}

	/**
	 * This constructor and the four-argument one leave usePool false. The four-argument one also
	 * keeps socket ID 0.
	 */
	public CSocketInfo(String serverAddress, int serverPort, int socketID) {
		this.serverAddress = serverAddress;
		this.serverPort = serverPort;
		this.socketID = socketID;
	}

	/**
	 * testClient로 접속하기 위해서 사용
	 * @param serverAddress
	 * @param serverPort
	 * @param clientAddress
	 * @param clientPort
	 */
	public CSocketInfo(String serverAddress, int serverPort, String clientAddress, int clientPort) {
		this.serverAddress = serverAddress;
		this.serverPort = serverPort;
		this.clientAddress = clientAddress;
		this.clientPort = clientPort;
	}

	public String getClientAddress() {
		return clientAddress;
	}

	public void setClientAddress(String clientAddress) {
		this.clientAddress = clientAddress;
	}

	public int getClientPort() {
		return clientPort;
	}

	public void setClientPort(int clientPort) {
		this.clientPort = clientPort;
	}

	public String getServerAddress() {
		return serverAddress;
	}

	public void setServerAddress(String serverAddress) {
		this.serverAddress = serverAddress;
	}

	public int getServerPort() {
		return serverPort;
	}

	public void setServerPort(int serverPort) {
		this.serverPort = serverPort;
	}

	/**
	 * widget구분을 위한 소켓아이디 리턴
	 * @return 소켓아이디
     */
	public int getSocketID() {
		return socketID;
	}

	/**
	 * The key has the form "host:port:socketID", e.g. "host:7103:1010".
	 * CClientConnectorManager.removeClientConnector builds the same format itself, so both must
	 * change together. Changing the address or port after a connector is pooled yields a different
	 * key.
	 */
	public String getKey() {
		return serverAddress+":"+serverPort+":"+socketID;
	}

	public boolean isUsePool() {
		return usePool;
	}

	public void setUsePool(boolean usePool) {
		this.usePool = usePool;
	}

	public boolean isTrading() {
		return isTrading;
	}

	public void setTrading(boolean trading) {
		isTrading = trading;
	}
}
