package common.Network.Connector;

import android.content.Context;

import common.Util.CLog;

import java.lang.reflect.Constructor;

/**
 * 실제 환경에 맞는 connector 팩토리
 */
public class CConnectorFactory {
	private static final String TAG = CConnectorFactory.class.getSimpleName();

	/**
	 * Connector 구현 클래스 로딩 시 호출되는 팩토리 메서드
	 * 1. 클래스 패스상의 Connector 구현 클래스 로딩
	 * 2. 구현 클래스 인스턴스화
	 * 3. 해당 인스턴스 반환
	 *
	 * @param context 구현 클래스의 패키지명을 얻기 위한 context, null이면 기본 connector 사용
	 * @param socketInfo 접속 정보
	 * @throws Exception
	 */
    public static IClientConnector create(Context context, CSocketInfo socketInfo) throws  Exception {
    	if(CLog.mUseLogSetting) {
    		CLog.d(TAG, "create():context="+context);
    	}
    	IClientConnector connector = null;
        if(context == null) {
        	connector = new CTCPClientConnector(socketInfo);
        	if(CLog.mUseLogSetting) {
        		CLog.d(TAG, "context is null");
        	}
        } else {
        	Class clazz;
        	try {
        		// The implementation is found by the app's package name plus a fixed suffix.
        		String connectorClassName = context.getPackageName()+".Network.Connector.CTCPClientConnectorImpl";
        		clazz = Class.forName(connectorClassName);
        		Class<?>[] paramsTypes = new Class[1];
        		// getConstructor matches the exact parameter type. A CSocketInfo subclass here
        		// would not find a constructor declared with CSocketInfo.
        		paramsTypes[0] = socketInfo.getClass();
        		Constructor c = clazz.getConstructor(paramsTypes);
        		connector = (IClientConnector)c.newInstance(new Object[] { socketInfo });
		    } catch(ClassNotFoundException ex) {
		    	// A missing implementation class falls back to the default connector.
		    	connector = new CTCPClientConnector(socketInfo);
		    	CLog.d(TAG, "create", ex);
			} catch(Exception ex) {
				// Any other failure is logged and passed on to the caller.
				CLog.e(TAG, "create", ex);
				throw ex;
			}
        }
        return connector;
    }
}
