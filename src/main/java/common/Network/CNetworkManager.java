/*
 * Keeps one process-wide table of client connectors keyed by CSocketInfo.getKey(), with entries
 * built lazily through CConnectorFactory. The getConnector overloads reuse a table entry, or
 * create a new connector and replace the entry when none exists or the socket info turns pooling
 * off. Each overload then applies the shared push handler. A default socket info and channel serve
 * callers that give none, and close and destroy act on every stored connector. The factory
 * receives whatever mContext holds when the connector is created.
 */
package common.Network;

import android.content.Context;
import android.os.Handler;

import common.Network.Connector.CConnectorFactory;
import common.Network.Connector.CSocketInfo;
import common.Network.Connector.IClientConnector;
import common.Util.CLog;

import java.util.Enumeration;
import java.util.Hashtable;

public class CNetworkManager
{
	private static final String TAG = CNetworkManager.class.getSimpleName();
	protected static CNetworkManager instance = null;
	protected Context mContext = null;

	protected CSocketInfo mDefaultSocketInfo;
	protected Hashtable<String, IClientConnector> mConnectorHash;
	protected Handler mPushHandler = null;
	
	protected String mChannel;
	
	protected CNetworkManager()
	{
		mDefaultSocketInfo = new CSocketInfo();
		mChannel = "1";
		mConnectorHash = new Hashtable<String, IClientConnector>();
	}

	public static CNetworkManager getInstance()
	{
		if (instance == null)
		{
			instance = new CNetworkManager();
		}
		return instance;
	}
	
	public final boolean isUseDevServer()
	{
		// A null socket info gives a null address, which the literal-first equals below turns into
		// false.
		String serverAddr = (mDefaultSocketInfo != null) ? mDefaultSocketInfo.getServerAddress() : null;
		return isUseDevServer(serverAddr);
	}
	
	public final boolean isUseDevServer(String serverAddr)
	{
		if ("203.0.113.10".equals(serverAddr))
			return true;
		else
			return false;
	}
	
	public void setContext(Context context)
	{
		mContext = context;
	}
	
	public void setChannel(String channel)
	{
		mChannel = channel;
	}
	
	public String getChannel()
	{
		// Falls back to "1", the constructor's value, when setChannel was given null.
		return (mChannel == null) ? "1" : mChannel;
	}
	
	public void setDefaultSocketInfo(CSocketInfo socketInfo)
	{
		mDefaultSocketInfo = socketInfo;
	}
	
	public CSocketInfo getDefaultSocketInfo()
	{
		return mDefaultSocketInfo;
	}
	
	public void setAllPushHandler(Handler pushHandler)
	{
		mPushHandler = pushHandler;
		Enumeration<IClientConnector> enums = mConnectorHash.elements();
		while(enums.hasMoreElements())
		{
			IClientConnector connector = enums.nextElement();
			// Only connectors whose socket ID is 0 get the handler here, but the stored
			// mPushHandler still reaches any connector on its next getConnector call.
			if (connector.getClientSocketInfo().getSocketID() == 0)
			{
				connector.setPushHandler(mPushHandler);
			}
		}
	}
	
	public void setPushHandler(Handler pushHandler)
	{
		mPushHandler = pushHandler;
		
		// Throws NullPointerException if setDefaultSocketInfo was given null.
		String key = mDefaultSocketInfo.getKey();
		IClientConnector connector = mConnectorHash.get(key);
		if (connector != null)
		{
			connector.setPushHandler(mPushHandler);
		}
	}
	
	public void setPushHandler(String key, Handler pushHandler)
	{
		// Unlike the other setters, this does not store the handler, so a later getConnector call
		// overwrites it with mPushHandler when that is set.
		IClientConnector connector = mConnectorHash.get(key);
		if (connector != null)
		{
			connector.setPushHandler(pushHandler);
		}
	}
	
	public void setPushHandler(CSocketInfo socketInfo, Handler pushHandler)
	{
		String key = socketInfo.getKey();
		IClientConnector connector = mConnectorHash.get(key);
		if (connector != null)
		{
			connector.setPushHandler(pushHandler);
		}
	}

	public synchronized IClientConnector getConnector() throws Exception
	{
		String key = mDefaultSocketInfo.getKey();
		IClientConnector connector = mConnectorHash.get(key);
		// A non-pooled socket info gets a fresh connector on every call, which replaces the stored
		// one under the same key.
		if (connector == null || mDefaultSocketInfo.isUsePool() == false)
		{
			connector = CConnectorFactory.create(mContext, mDefaultSocketInfo);
			
			mConnectorHash.remove(key);
			mConnectorHash.put(key, connector);
		}
		
		// Applied on every fetch, so it overrides any handler that was set earlier for a single
		// connector.
		if (mPushHandler != null)
		{
			connector.setPushHandler(mPushHandler);
		}
		
		return connector;
	}

	public synchronized IClientConnector getConnector(Handler pushHandler) throws Exception
	{
		IClientConnector connector = getConnector();
		// Overrides the shared handler for this connector only; mPushHandler stays unchanged.
		connector.setPushHandler(pushHandler);
		return connector;
	}

	public synchronized IClientConnector getConnector(final CSocketInfo socketInfo) throws Exception
	{
		String key = socketInfo.getKey();
		IClientConnector connector = mConnectorHash.get(key);
		if (connector == null || socketInfo.isUsePool() == false)
		{
			connector = CConnectorFactory.create(mContext, socketInfo);
			
			mConnectorHash.remove(key);
			mConnectorHash.put(key, connector);
		}
		
		if (mPushHandler != null)
		{
			connector.setPushHandler(mPushHandler);
		}
		
		return connector;
	}

	public synchronized IClientConnector getConnector(final CSocketInfo socketInfo, Handler pushHandler)
			throws Exception
	{
		IClientConnector connector = getConnector(socketInfo);
		connector.setPushHandler(pushHandler);
		return connector;
	}

	public void close()
	{
		if(CLog.mUseLogSetting)
			CLog.d(TAG, "close()");
		
		// forceClose leaves connectors in the table, so getConnector returns pooled ones again;
		// destroy instead clears the table, so the next call builds new ones.
		Enumeration<IClientConnector> enums = mConnectorHash.elements();
		while(enums.hasMoreElements())
		{
			IClientConnector connector = enums.nextElement();
			connector.forceClose();
		}
	}

	public void destroy()
	{
		if (CLog.mUseLogSetting)
		{
			CLog.d(TAG, "destroy()");
		}
		
		Enumeration<IClientConnector> enums = mConnectorHash.elements();
		while(enums.hasMoreElements())
		{
			IClientConnector connector = enums.nextElement();
			connector.destroy();
		}
		mConnectorHash.clear();
	}

	///////// 서비스 함수 ///////////////////////////////////////////
	public void tryConnect() throws Exception
	{
		// Opens the default connector, creating it first if the table has none.
		getConnector().open();
	}
	
	public void doStopPush()
	{
		// Any failure, including connector creation, is swallowed, so the caller gets no signal
		// that the stop request was not sent.
		try
		{
			getConnector().sendStopPush();
		}
		catch(Exception e)
		{
			;
		}
	}
}
