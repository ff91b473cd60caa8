/*
 * Sends a command string through the plugin and turns each outcome into a message for a
 * CReqCommandHandler: innerRequestCommand posts a parsed Response on success, and a fixed
 * user-facing text or an error triple on failure. Subclasses call openPlugin right before
 * innerRequestCommand, since mPlugin is only assigned there, and every outcome shown here closes
 * the plugin again. The handler's handleMessage picks by message code among onCommandSuccessed,
 * the two onCommandFaild overloads and doLog, running on its own looper thread.
 */
package common.Pay.tstore;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.skplanet.dodo.IapPlugin;
import com.skplanet.dodo.IapResponse;

import common.Pay.tstore.helper.CommandBuilder;
import common.Pay.tstore.helper.ConverterFactory;
import common.Pay.tstore.pdu.Response;

public abstract class CBaseIapCommand extends CBaseIapRequest{
	private static final int MSG_REQUEST_SUCCESS = 0;
	private static final int MSG_REQUEST_IS_NULL = 101;
	private static final int MSG_REQUEST_ID_IS_INVALID = 102;
	private static final int MSG_RESPONSE_DATA_IS_NULL = 201;
	private static final int MSG_RESPONSE_DATA_IS_INVALID = 202;
	private static final int MSG_REQUEST_FAILED = 203;
	private static final int MSG_REQUEST_ERROR = 801;
	private static final int MSG_FOR_LOG = 900;
	
	protected CommandBuilder mBuilder = new CommandBuilder();
	protected CReqCommandHandler mHandler;
	
	protected static abstract class CReqCommandHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_REQUEST_SUCCESS:
			{
				Response response = (Response)msg.obj;
				onCommandSuccessed(response);
			}
			break;
			case MSG_REQUEST_IS_NULL:
			{
				String errorMsg = (String)msg.obj;
				onCommandFaild(errorMsg);
				break;
			}
			case MSG_REQUEST_ID_IS_INVALID:
			{
				String errorMsg = (String)msg.obj;
				onCommandFaild(errorMsg);
				break;
			}
			case MSG_RESPONSE_DATA_IS_NULL:
			{
				doLog("onResponse() response data is null");
				String errorMsg = (String)msg.obj;
				onCommandFaild(errorMsg);
				break;
			}
			case MSG_RESPONSE_DATA_IS_INVALID:
			{
				doLog("onResponse() invalid response data");
				String errorMsg = (String)msg.obj;
				onCommandFaild(errorMsg);
				break;
			}
			case MSG_REQUEST_FAILED:
			{
				doLog("Failed to request to purchase a item");
				String errorMsg = (String)msg.obj;
				onCommandFaild(errorMsg);
				break;
			}
			case MSG_REQUEST_ERROR:
			{
				// This message carries {identifier, code, message}; the identifier is only logged,
				// and code and message go to the two-argument overload.
				String[] msgs = (String[])msg.obj;
				doLog("onError() identifier:" + msgs[0] + " code:" + msgs[1] + " msg:" + msgs[2]);
				onCommandFaild(msgs[1], msgs[2]);
			}
			break;
			case MSG_FOR_LOG:
			{
				String str = (String)msg.obj;
				doLog(str);
			}
			default:
				break;
			}
		}
		
		protected abstract void onCommandSuccessed(Response response);
		public abstract void onCommandFaild(String errorMsg);
		public abstract void onCommandFaild(String code, String msg);
		public abstract void doLog(String msg);
	}
	
	protected CBaseIapCommand(Activity aActivity, CReqCommandHandler handler) {
		super(aActivity);
		mHandler = handler;
	}
	
	/**
	 * Requires openPlugin to have run, as mPlugin is used at once. Failures seen synchronously (no
	 * bundle, or a bundle whose "req.id" is null or empty) close the plugin and post a fixed
	 * message; otherwise the result arrives later through the callback.
	 */
	protected final void innerRequestCommand(String command) {
		Bundle bundle = mPlugin.sendCommandRequest(command, new IapPlugin.RequestCallback() {

			@Override
			public void onResponse(IapResponse response) {
				// Both callbacks close the plugin first, so it is released whichever way the
				// request ends.
				closePlugin();
				// A null response or zero content length is reported as MSG_RESPONSE_DATA_IS_NULL;
				// anything else is converted from JSON into a Response and posted as success.
				if(response != null && response.getContentLength() != 0) {
					Response r = ConverterFactory.getConverter().fromJson(response.getContentToString());
					mHandler.obtainMessage(MSG_REQUEST_SUCCESS, r).sendToTarget();
				} else {
					mHandler.obtainMessage(MSG_RESPONSE_DATA_IS_NULL, "요청에 대한 응답 데이터가 없습니다. 잠시 후 다시 이용해 주세요.").sendToTarget();
				}
			}

			@Override
			public void onError(String identifier, String errCode, String errMsg) {
				closePlugin();
				mHandler.obtainMessage(MSG_REQUEST_ERROR, new String[]{identifier, errCode, errMsg}).sendToTarget();
			}
			
		});
		if(bundle == null) {
			closePlugin();
			mHandler.obtainMessage(MSG_REQUEST_IS_NULL, "요청을 처리할 수 없습니다. 잠시 후 다시 이용해 주세요.").sendToTarget();
		} else {
			String reqid = bundle.getString("req.id");
			if (reqid == null || reqid.length() == 0) {
				closePlugin();
				mHandler.obtainMessage(MSG_REQUEST_ID_IS_INVALID, "요청을 처리할 수 없습니다. 잠시 후 다시 이용해 주세요.").sendToTarget();
			}
		}
	}
}
