package common.Network.Connector;

import android.os.Handler;

import common.Data.Network.CPacketData;
import common.Data.Network.CPacketHeader;
import common.Network.ICrypt;

/**
 * Connector Interface 프로그램 전체 통신을 담당하게 된다.
 * 
 */
public interface IClientConnector {
	/**
	 * <pre>
	 * 통신이 가능한 준비가 되었는지 외부 객체에서 사용가능한지 판단하는 함수.
	 * detail : Connector가 접속상태를 유지하고 있거나, 이전에 접속했든 유지중 Exception 된 것에는 관계 없이,
	 * 접속을 위한 정보 또는 클래스들이 있으면 true 반환한다.
	 * 만약 접속되지 않더라도 접속시도가 가능한 경우라면 이 함수는 true를 반환한다.
	 * 이후에 데이터를 송/수신시 접속여부를 확인하고, 접속이 되지 않은 상태에면서 접속이 가능하면 자동으로 접속 시도하게 된다.
	 * </pre>
	 * 
	 * @return boolean
	 */
	boolean isValid();

	/**
	 * Connector 소멸자 역할을 한다. 내부 멤버 객체들을 모두 해제 시켜 줌.
	 * 
	 * @function destroy
	 */
	void destroy();

	/**
	 * 데이타를 송신 발송하는 소켓 반환
	 * 
	 * @function getClientSocket
	 * @return IClientSocket
	 */
	IClientSocket getClientSocket();

	/**
	 * 데이타 수신을 담당하는 스레드 반환
	 * 
	 * @function getClientThread
	 */
	IClientThread getClientThread();

	/**
	 * CPacketData 모니터링용 Push Handler
	 * 
	 * @function setPushHandler
	 * @param f_PushHandler
	 *            외부의 Push Handler를 받는다.
	 */
	void setPushHandler(Handler f_PushHandler);

	/**
	 * getPushHandler
	 * 
	 * @function getPushHandler
	 * @return Handler 설정된 Push Handler
	 */
	Handler getPushHandler();

	/**
	 * 응답절 데이타 수신하는 Queue 반환
	 * @function getReceiveQueue
	 */
	CConcurrentDataSet getReceiveQueue();

	/**
	 * 비동기 방식 수신하는 Queue 반환
	 * @function getAsyncDataSet
	 */
	CAsyncDataSet getAsyncDataSet();

	/**
	 * MTS에 쓰인 Recv, Send 시간
	 * @function getClientSocketInfo
	 */
	CSocketInfo getClientSocketInfo();

	/**
	 * 기본 타임아웃 설정 값 가져오기
	 * @function getDefaultTimeOut
	 */
	int getDefaultTimeOut();

	/**
	 * Long 타임아웃 설정 값 가져오기
	 * @function getLongTimeOut
	 */
	int getLongTimeOut();

	/**
	 * <pre>
	 * 외부에서 Connector와 데이터를 주고받을 수 있도록 데이터 Map형태의 저장소를 제공해주는 함수.
	 * 현재는 서버사가 동일한 경우 인증이 끝난 이후 서비스시에 여러개의 Connector를 생성하게 되는데 때 사용된다.
	 * (Connector 내부에서는 현재 사용되지 않는다.)
	 * </pre>
	 * @param aKey
	 * @param aValue
	 */
	void setKeyValue(String aKey, Object aValue);
	Object getKeyValue(String aKey);

	/**
	 * <pre>
	 * 접속 사용 관련 설정을 초기화 시켜 주는 함수.
	 * detail : Connector내부에서 사용되는 Flag들이 있는데, 이는 전체적인 통신 상황을 기록하게 된다. 이를 초기화 시켜 주는 함수.
	 *         접속 관련 설정을 초기화 하면 초기에 접속하지 않는 한 더 이상 접속되지 않는다. 접속하기 위해서 서버의 IP, Port를 알아야하므로
	 *         이 정보도 모두 초기화 되고, 이후 접속을 하기 위해서는 다시 setKeyValue를 이용하여 IP, Port를 전달한 후
	 *         접속을 다시 시도하면 된다.
	 * Exception/에러시 동작 : 내부에 Exception구 없고, 객체 초기화 정도를 담당하는 함수임으로 에러시 특별한 동작은 없다.
	 * </pre>
	 * @return void
	 */
	void clearKeyValues();

	/**
	 * <pre>
	 * Connector를 통한 서버와의 접속을 강제로 종료해주는 함수
	 * detail : App이 종료되었거나 설정된 시간동안 Send/Receive 사용하지 않았거나, 등의 연결을 종료하기 위해서 사용된다.
	 * 		   외부에서는 이 함수를 이용해 연결을 강제로 종료한다.
	 * 		   이 함수를 통해서 Connector에서 사용중인 Send/Receive 동작되는 스레드를 강제 destroy한다.
	 * 		   이 동작은 내부적으로 가능하면 강제 종료하는 경우가 발생하지 않도록 하는 것이 좋으나, 종종 스레드의 종료가 되지 않는 경우가
	 * 		   발생할 수 있다. 이런 경우 스레드를 강제로 중지 시키는 데 따른 후반 관련 처리를 모두 여기서 수행한다.
	 * 	  이런 조건하에는 Socket을 강제로 close 시키는 것 외에도 여러가지 후반 관련처리가 있을 수 있다. 후반처리를 기획에 반여한다.
	 * 	  이 함수는 외부에서 Connector를 소멸시키는 동작을 위한 destroy()와는 다소의 차이가 있다. Connector는 여전히 접속관련된 정보를
	 * 	  유지하고 있으며, 해당 정보를 이용해 접속이 가능한 상태를 유지한다. 이 후 다시 send/Receive요청을 하면 Connector에서
	 * 	  내부적으로 접속하기위해 기존 접속 정보를 이용하여 자동으로 접속을 다시 시도하게 된다.
	 *      하지만 destroy()동작은 접속관련 객체들을 모두 소멸시키지는 않으면서 다만 수행중인 동잭들이 진행상황과 관계ar 두고 접속된 상태에서는 종료해 주고
	 *      접속이 끊기는 Exception이 발생한 경우에는 강제로 종료시켜, 다시 접속하지 않는 경우에만 사용되게 된다.
	 * Exception/에러시 동작 : 기본적으로 같은 객체내에서 동일한 리턴값을 항상 받게 되므로 Exception 처리가 따로 되지 않는다.
	 * </pre>
	 * @return boolean
	 */
	boolean forceClose();

	/**
	 * <pre>
	 * Connector를 통한 서버와의 접속을 종료해주는 함수
	 * detail : App이 종료되었거나 설정된 시간동안 Send/Receive 사용하지 않았거나, 등의 연결을 종료하기 위해서 사용된다.
	 * 		   외부에서는 이 함수를 이용해 연결을 강제로 종료한다.
	 * 	  이 함수는 forceClose()와 유사하다. 다만, 해당 함수에서는 그 직전 진행중인 동작에 대해서 스레드를 종료시키기 위하여 finally에서 사용된다.
	 *       강제 종료가 발생할 경우에 대비하여 좀 더 유용하지만 굳이 서로 종속관계로 사용할 필요는 없을듯 하다. 예로 Exception 종료 될지라도
	 *       이 함수를 이용하여 Flag를 True로 변경시킬 경우.
	 * Exception/에러시 동작 : 기본적으로 같은 객체내에서 동일한 리턴값을 항상 받게 되므로 Exception 처리가 따로 되지 않는다.
	 * </pre>
	 * @return boolean
	 */
	boolean close();

	/**
	 * 복호화 클래스
	 * @function getCrypt
	 */
	ICrypt getCrypt();

	/**
	 * 암호화/복호화 클래스
	 * @function setCrypt
	 * @param crypt
	 */
	void setCrypt(ICrypt crypt);

	/**
	 * 서버 접속을 시작한다.
	 * @function open
	 * @return boolean
	 */
	boolean open() throws Exception;

	/**
	 * 유지신호를 전송한다.
	 * @function sendKeepAlive
	 */
	void sendKeepAlive();

	/**
	 * 받음도장 시작처리 (보통 PUSH 수신시에 사용한다)
	 * @function updateLastTime
	 */
	void updateLastTime();

	/**
	 * TRCODE, KeyValue와 바디 데이타를 가지고 헤더를 생성 전송을 수행한다.
	 * @function sendMsgBytes
	 * @param sTrCode 발송하고자하는 tr 코드
	 * @param f_Body 한글발송 byte[]
	 * @return CPacketHeader 설정된 전문 헤더
	 */
	CPacketHeader sendMsgBytes(String sTrCode, byte[] f_Body) throws Exception;

	/**
	 * 요청 전문 발송 명령 TRCODE, KeyValue 와 바디 데이타를 가지고 헤더를 생성 전송을 수행한다.
	 * @function sendMsg
	 * @param sTrCode 발송하고자하는 tr 코드
	 * @param sBody [L14]와 같이 주로 리퀘스트, 주로 ‘[’와 ‘]’ 사이에 문자 정보. 없어도 됨.
	 * @return CPacketHeader 설정된 전문 헤더
	 */
	CPacketHeader sendMsg(String sTrCode, String[] sBody) throws Exception;

	/**
	 * 요청 전문 발송 명령 TRCODE, KeyValue 와 바디 데이타를 가지고 헤더를 생성 전송을 수행한다.
	 * @function sendMsg
	 * @param sTrCode 발송하고자하는 tr 코드
	 * @param sBody [L14]와 같이 주로 리퀘스트, 주로 ‘[’와 ‘]’ 사이에 문자 정보. 없어도 됨.
	 * @param f_Tailer BASE64 형태의 전송할 바디쪽 데이터들.
	 * @return CPacketHeader 설정된 전문 헤더
	 */
	CPacketHeader sendMsg(String sTrCode, String[] sBody, byte[] f_Tailer)
			throws Exception;
	
	/**
	 * 요청 전문 발송 명령 TRCODE, KeyValue를 가지고 헤더를 생성 AsyncCallback을 처리할 수 있는 객체를 넘겨 해당 처리를 할 수 있도록 한다. 
	 * @function sendAsyncMsg
	 * @param f_SyncFilter  sync 필터를 추가 하게되면 대 전문의 처리의 경우 하나의 쓰레드를 잡아먹게 된다.
	 * 리턴은 해당 클라이언트 데이타를 리턴받도록 한다. 여기서 리턴된 데이타에 대해서는 쓰레드의 처리가 완료되면 해당 콜백에서 에러 또는 데이터 발송이 된다.
	 * @param sTrCode 발송하고자하는 tr 코드
	 * @param sBody [L14]와 같이 주로 리퀘스트, 주로 ‘[’와 ‘]’ 사이에 문자 정보. 없어도 됨.
	 */
	public CPacketHeader sendAsyncMsg(IClientAsyncCallback f_SyncFilter, String sTrCode, String[] sBody) throws Exception;
	
	/**
	 * 요청 전문 발송 명령 TRCODE, KeyValue 와 바디 데이타를 가지고 헤더를 생성 전송을 수행한다.
	 * @function sendMsgBytes
	 * @param sTrCode 발송하고자하는 tr 코드
	 * @param f_Header 전송할 헤더쪽 데이터들.
	 * @param f_Body BASE64 형태의 전송할 바디쪽 데이터들.
	 * @return CPacketHeader 설정된 전문 헤더
	 */
	CPacketHeader sendMsgBytes(String sTrCode, byte[] f_Header, byte[] f_Body)
			throws Exception;
	
	/**
	 * 요청 전문 발송 명령 TRCODE, KeyValue 와 바디 데이타를 가지고 헤더를 생성 전송을 수행한다.
	 * @function sendAsyncMsgBytes
	 * @param f_SyncFilter 비동기 처리 콜백
	 * @param sTrCode 발송하고자하는 tr 코드
	 * @param f_Body BASE64 형태의 전송할 바디쪽 데이터들.
	 * @return CPacketHeader 설정된 전문 헤더
	 */
	CPacketHeader sendAsyncMsgBytes(IClientAsyncCallback f_SyncFilter, String sTrCode,  byte[] f_Body) throws Exception;

	/**
	 * 요청 전문 발송 명령 TRCODE, KeyValue 와 헤더 데이타를 가지고 헤더를 생성 전송을 수행한다.
	 * @function sendAsyncMsgBytes
	 * @param f_SyncFilter  sync 필터를 추가 하게되면 대 전문의 처리의 경우 하나의 쓰레드를 잡아먹게 된다.
	 * 리턴은 해당 클라이언트 데이타를 리턴받도록 한다. 여기서 리턴된 데이타에 대해서는 쓰레드의 처리가 완료되면 해당 콜백에서 에러 또는 데이터 발송이 된다.
	 * @param sTrCode 발송하고자하는 tr 코드
	 * @param f_Header BASE64 형태의 전송할 헤더쪽 데이터들.
	 * @param f_Body BASE64 형태의 전송할 바디쪽 데이터들.
	 */
	CPacketHeader sendAsyncMsgBytes(IClientAsyncCallback f_SyncFilter, String sTrCode, byte[] f_Header, byte[] f_Body) throws Exception;

	/**
	 * 요청 전문 발송 명령 TRCODE, KeyValue 와 바디 데이타를 가지고 헤더를 생성 전송을 수행한다.
	 * @function sendAsyncMsg
	 * @param f_SyncFilter  sync 필터를 추가 하게되면 대 전문의 처리의 경우 하나의 쓰레드를 잡아먹게 된다.
	 * 리턴은 해당 클라이언트 데이타를 리턴받도록 한다. 여기서 리턴된 데이타에 대해서는 쓰레드의 처리가 완료되면 해당 콜백에서 에러 또는 데이터 발송이 된다.
	 * @param sTrCode 발송하고자하는 tr 코드
	 * @param sBody [L14]와 같이 주로 리퀘스트, 주로 ‘[’와 ‘]’ 사이에 문자 정보. 없어도 됨.
	 * @param f_Body BASE64 형태의 전송할 바디쪽 데이터들.
	 */
	CPacketHeader sendAsyncMsg(IClientAsyncCallback f_SyncFilter, String sTrCode, String[] sBody, byte[] f_Body) throws Exception;

	/**
	 * 비동기 콜백과 함께 헤더 생성 없이 패킷을 전송한다.
	 * @function sendAsyncMsgRawBytes
	 * @param f_SyncFilter 비동기 처리 콜백
	 * @param sTrCode 발송하고자하는 tr 코드
	 * @param keyString 전문 키
	 * @param body 전송할 데이터
	 */
	void sendAsyncMsgRawBytes(IClientAsyncCallback f_SyncFilter, String sTrCode, String keyString, byte[] body)
			throws Exception;

	CPacketData sendRecvMsg(String sTrCode, String... sBody) throws Exception;

	/**
	 * (new)특정시간안에 접수받지 못하면 핸들러 타임에러처리<br/>
	 * TRCODE, KeyValue 와 바디 데이타를 가지고 헤더를 생성 전송을 수행한다.
	 * @function sendRecvMsg
	 * @param sTrCode 발송하고자하는 tr 코드
	 * @param sBody [L14]와 같이 주로 리퀘스트, 주로 ‘[’와 ‘]’ 사이에 문자 정보. 없어도 됨.
	 * @param handlerTime  응답 대기 시간
	 * @return CPacketData  설정된 전문 데이타
	 */
	CPacketData sendRecvMsg(String sTrCode, String[] sBody, int handlerTime) throws Exception;

	/**
	 * TRCODE, KeyValue 와 바디 데이타를 가지고 헤더를 생성 전송을 수행한다.
	 * @function sendRecvMsg
	 * @param sTrCode 발송하고자하는 tr 코드
	 * @param sBody [L14]와 같이 주로 리퀘스트, 주로 ‘[’와 ‘]’ 사이에 문자 정보. 없어도 됨.
	 * @param f_Body 전송할 바디쪽 데이터들.
	 * @return CPacketData  설정된 전문 데이타
	 */
	CPacketData sendRecvMsg(String sTrCode, String[] sBody, byte[] f_Body)
			throws Exception;

	/**
	 * (new)특정시간안에 접수받지 못하면 핸들러 타임에러처리<br/>
	 * TRCODE, KeyValue 와 바디 데이타를 가지고 헤더를 생성 전송을 수행한다.
	 * @function sendRecvMsg
	 * @param sTrCode 발송하고자하는 tr 코드
	 * @param sBody [L14]와 같이 주로 리퀘스트, 주로 ‘[’와 ‘]’ 사이에 문자 정보. 없어도 됨.
	 * @param f_Body 전송할 바디쪽 데이터들.
	 * @param handlerTime  응답 대기 시간
	 * @return CPacketData  설정된 전문 데이타
	 */
	CPacketData sendRecvMsg(String sTrCode, String[] sBody, byte[] f_Body, int handlerTime)
			throws Exception;

	/**
	 * TRCODE, KeyValue 와 바디 데이타를 가지고 헤더를 생성 전송을 수행한다.
	 * @function sendRecvMsgBytes
	 * @param sTrCode 발송하고자하는 tr 코드
	 * @param f_Body BASE64 형태의 전송할 바디쪽 데이터들.
	 * @return CPacketData  설정된 전문 데이타
	 */
	CPacketData sendRecvMsgBytes(String sTrCode, byte[] f_Body) throws Exception;

	/**
	(new)특정시간안에 접수받지 못하면 핸들러 타임에러처리<br/>
	 * TRCODE, KeyValue 와 바디 데이타를 가지고 헤더를 생성 전송을 수행한다.
	 * @function sendRecvMsgBytes
	 * @param sTrCode 발송하고자하는 tr 코드
	 * @param f_Body BASE64 형태의 전송할 바디쪽 데이터들.
	 * @param handlerTime  응답 대기 시간
	 * @return CPacketData  설정된 전문 데이타
	 */
	CPacketData sendRecvMsgBytes(String sTrCode, byte[] f_Body,	int handlerTime) throws Exception;

	/**
	 * TRCODE, KeyValue 와 바디 데이타를 가지고 헤더를 생성 전송을 수행한다.
	 * @function sendRecvMsgBytes
	 * @param sTrCode 발송하고자하는 tr 코드
	 * @param f_Header 전송할 헤더쪽 데이터들.
	 * @param f_Body BASE64 형태의 전송할 바디쪽 데이터들.
	 * @return CPacketData  설정된 전문 데이타
	 */
	CPacketData sendRecvMsgBytes(String sTrCode, byte[] f_Header, byte[] f_Body)
			throws Exception;

	/**
	 * TRCODE, KeyValue 와 바디 데이타를 가지고 헤더를 생성 전송을 수행한다.
	 * @function sendRecvMsgBytes
	 * @param sTrCode 발송하고자하는 tr 코드
	 * @param f_Header 전송할 헤더쪽 데이터들.
	 * @param f_Body BASE64 형태의 전송할 바디쪽 데이터들.
	 * @param handlerTime  receiving 대기 타임 (기본 일반 노드)
	 * @return CPacketData  설정된 전문 데이타
	 */
	CPacketData sendRecvMsgBytes(String sTrCode, byte[] f_Header, byte[] f_Body, int handlerTime)
			throws Exception;

	/**
	 * 설정된 헤더로 패킷을 전송하고 응답 전문을 기다린다.
	 * @function sendRecvMsgRawBytes
	 * @param header 전문 헤더
	 * @param body 전송할 데이터
	 * @param handlerTime 응답 대기 시간
	 * @return CPacketData  설정된 전문 데이타
	 */
	CPacketData sendRecvMsgRawBytes(CPacketHeader header, byte[] body, int handlerTime)
			throws Exception;

	/**
	 * 헤더 생성 없이 패킷을 전송하고 응답 전문을 기다린다.
	 * @function sendRecvMsgRawBytes
	 * @param sTrCode 발송하고자하는 tr 코드
	 * @param keyString 전문 키
	 * @param body 전송할 데이터
	 * @param handlerTime 응답 대기 시간
	 * @return CPacketData  설정된 전문 데이타
	 */
	CPacketData sendRecvMsgRawBytes(String sTrCode, String keyString, byte[] body, int handlerTime)
			throws Exception;

	/**
	 * 요청 전문 발송 명령 recv 기다리드 패킷만 전송한다.
	 * @function sendMsgRawBytes
	 * @param sTrCode 발송하고자하는 tr 코드
	 * @param keyString 전문 키
	 * @param body 전송할 데이터
	 */
	void sendMsgRawBytes(String sTrCode, String keyString, byte[] body)
			throws Exception;
	
	/**
	 * PUSH 중지 요청을 발송한다.
	 * @function sendStopPush
	 */
	void sendStopPush();

	/**
	 * 응답 전문 수신 명령 TRCODE, KeyValue 와 바디 데이타를 가지고 헤더를 생성하여 발송 응답 전문을 기다린다.
	 * @function receiveMsg
	 * @param sTrCode 발송하고자하는 tr 코드
	 * @param sKey 전문 키
	 * @return CPacketData  설정된 전문 데이타
	 */
	CPacketData receiveMsg(String sTrCode, String sKey) throws Exception;

	/**
	 * 응답 전문 수신 명령 TRCODE, KeyValue 와 바디 데이타를 가지고 헤더를 생성하여 발송 응답 전문을 기다린다.
	 * @function receiveMsg
	 * @param sTrCode 발송하고자하는 tr 코드
	 * @param sKey 전문 키
	 * @param handlerTime 응답 대기 시간
	 * @return CPacketData  설정된 전문 데이타
	 */
	CPacketData receiveMsg(String sTrCode, String sKey, int handlerTime) throws Exception;

	/**
	 * 응답 전문 수신 명령 헤더를 가지고 응답전문을 기다린다.
	 */
	CPacketData receiveMsg(CPacketHeader header) throws Exception;

	/**
	 * 응답 전문 수신을 대기한다.
	 */
	CPacketData receiveMsg(CPacketHeader header, int handlerTime) throws Exception;
}
