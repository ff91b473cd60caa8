/*
 * Keeps a single shared pool of TCP client connectors, keyed by "host:port:socketID", and a
 * background thread that logs the pooled keys about once a minute when logging is on. The private
 * constructor starts that thread. getClientConnector creates and stores a connector the first time
 * a key is asked for, and on later calls reopens it if it reports itself invalid.
 * removeClientConnector takes one connector out of the pool and closes it. Both pool methods are
 * synchronized on the manager, so a lookup and the insert that follows it are never interleaved
 * with another caller.
 */
package common.Network.Connector;

import common.Thread.CSafeThread;
import common.Util.CLog;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * 클라이언트 접속관리자
 *
 */
public class CClientConnectorManager extends CSafeThread {
	private static final String TAG = CClientConnectorManager.class.getSimpleName();

	/**
	 * Created eagerly when the class loads, so the monitor thread is running before the first
	 * getInstance call returns.
	 */
	private static CClientConnectorManager instance = new CClientConnectorManager();

	private Hashtable<String,CTCPClientConnector> connectorHash = new Hashtable<String,CTCPClientConnector>();

	private CClientConnectorManager() {
		// The inherited interval is set to 60000 ms before start(), so the first sleep in run
		// already waits a full minute; any exception from start() is swallowed.
		interval = 1000*60;
		try {
			start();
		} catch (Exception ex) {}
	}

	public static CClientConnectorManager getInstance() {
		return instance;
	}

    @Override
    public void run() {
    	Thread thisThread = Thread.currentThread();
        StringBuilder buff=new StringBuilder();
        while(blinker==thisThread) {
        	lastTime = System.currentTimeMillis();
	        try {
	        	Thread.sleep(interval);
	        } catch (InterruptedException e){}

        	try {
	        	if(connectorHash.size()>0) {
	        		// One builder is reused on every pass and emptied first, so each log entry
	        		// holds only the current keys.
	        		buff.delete(0, buff.length());
		        	buff.append("------------------------------------------------------------------------------\n");
				    buff.append("Client Connection Pooling Information");
				    buff.append("\n");
			        Enumeration<String> em = connectorHash.keys();
			        String key = null;
			        while(em.hasMoreElements()) {
			        	key = em.nextElement();
			        	buff.append("connection : "+ key + " ");
				    	buff.append("\n");
			        }
			        buff.append("------------------------------------------------------------------------------\n");
			        if(CLog.mUseLogSetting) {
			            CLog.d(TAG,buff.toString());
			        }
	        	}
        	} catch (Exception ex) {}
        }
        // Once blinker no longer refers to this thread and the loop ends, any thread waiting on
        // threadLock's monitor is woken.
        threadLock.lock();
        try {
        	synchronized(threadLock) {
        		threadLock.notifyAll();
        	}
        } finally {
        	threadLock.unlock();
        }
    }

    /**
     * CTCPClientConnector 객체 반환
     *
     * 1. socketInfo의 key로 풀에서 connector 조회
     * 2. 없으면 새로 생성하여 풀에 저장
     * 3. 이미 있으면 유효성 확인 후 재사용
     */
	public synchronized CTCPClientConnector getClientConnector(CSocketInfo socketInfo) throws Exception {
		String key = socketInfo.getKey();
        CTCPClientConnector connector = connectorHash.get(key);
		if(connector==null) {
            connector = new CTCPClientConnector(socketInfo);
            connectorHash.put(key, connector);
        } else {
        	// An existing entry is kept as the same object; if it is invalid it is closed and
        	// reopened in place, and an exception from open goes to the caller while the entry
        	// stays in the pool.
        	validClientConnector(connector);
        }
        return connector;
    }

    private void validClientConnector(CTCPClientConnector connector) throws Exception {
       	boolean b = connector.isValid();
       	if(!b) {
       		connector.close();
       		connector.open();
       	}
    }

	public synchronized void removeClientConnector(String serverHost, int serverPort, int socketID) {
		// CSocketInfo.getKey()와 같은 형식의 key
		String key = serverHost+":"+serverPort+":"+socketID;
		CTCPClientConnector connector = connectorHash.remove(key);
		if(connector!=null)
		{
			try {
				// The entry is already out of the pool, so a failing close is only logged.
				connector.close();
			} catch(Exception ex) {
				CLog.e(TAG, "removeClientConnector", ex);
			}
		}
    }
}
