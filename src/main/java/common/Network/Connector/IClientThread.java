package common.Network.Connector;

import android.os.Handler;

/**
 * 송수신 스레드를 동작시키는 형태
 * 
 */
public interface IClientThread {
	
	/**
	 * 스레드가 정상사용가능한지 여부
	 * @function isValid
	 */
	boolean isValid();
	
	/**
	 * PUSH 데이타 수신 Handler
	 * @function getPushHandler
	 */
	Handler getPushHandler();
	
	/**
	 * PUSH 데이타 수신 Handler 설정
	 * @function setPushHandler
	 * @param f_PushHandler PUSH 데이타 수신 Handler
	 */
	void setPushHandler(Handler f_PushHandler);
	
	/**
	 * 스레드 시작
	 * @function start
	 */
	void start() throws Exception;
	
	/**
	 * 스레드 종료
	 * @function stop
	 */
	void stop() throws Exception;

	/**
	 * 객체 소멸
	 * @function destroy
	 */
	void destroy();
}
