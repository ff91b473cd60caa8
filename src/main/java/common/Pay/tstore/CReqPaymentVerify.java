/*
 * Checks a payment receipt by posting a JSON body with appid, txid and signdata to a verification
 * URL taken from a string resource. The verify method builds the body on the caller's thread and
 * starts a new ReceiptConfirm task. That task does the HTTP POST in the background and parses the
 * reply on the main thread. It sends the resulting VerifyReceipt, or a failure text, to
 * CPaymentVerifyHandler, which routes it to onVerifySuccessed or onVerfiyFailed.
 */
package common.Pay.tstore;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import common.Data.CDataManager;
import common.Pay.tstore.helper.ConverterFactory;
import common.Pay.tstore.pdu.VerifyReceipt;
import common.UI.R;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 상품 구매 요청에 대한 영수증을 확인하기위한 명령어 요청
 */
public class CReqPaymentVerify {

	private static final int MSG_PAYVERIFY_REQUEST_SUCCESS = 0;	
	private static final int MSG_PAYVERIFY_COMPOSING_JSON_DATA_FAILED = 901;	
	private static final int MSG_PAYVERIFY_REQUEST_FAILED = 902;	
	
	private CPaymentVerifyHandler mHandler;	
	
	public CReqPaymentVerify(CPaymentVerifyHandler handler){
		mHandler = handler;
	}

	/**
	 * 결제한 상품이 영수증과 일치하는지를 확인한다.
	 * 
	 * @param appid app id
	 * @param tid 거래 ID
	 * @param sigData 구매결과 응답에서 받은 digitalsign
	 */
	public void verify(String appid, String tid, String sigData) {
		JSONObject requestJson = new JSONObject();
		
		try {
			requestJson.put("appid", appid);
			requestJson.put("txid", tid);
			requestJson.put("signdata", sigData);
		} catch (JSONException e) {
			e.printStackTrace();
         	// Returns early, so no network task starts when the body cannot be built.
         	mHandler.obtainMessage(MSG_PAYVERIFY_COMPOSING_JSON_DATA_FAILED, "구매 검증 요청이 실패하였습니다.").sendToTarget();
         	return;
		}
		
		// An AsyncTask instance can run only once, so each verify call creates a fresh task.
		new ReceiptConfirm().execute(requestJson.toString());
	}

	private class ReceiptConfirm extends AsyncTask<String, Void, String> {
        
		final String convertStreamToString(InputStream inputStream) throws IOException {
      	  	ByteArrayOutputStream baos = new ByteArrayOutputStream();
      	  	// Copies the body one byte at a time until read returns -1; toString then decodes the
      	  	// bytes with the platform default charset.
      	  	for (int ch = inputStream.read(); ch !=-1; ch = inputStream.read()) baos.write(ch);
      	  	
      	  	return baos.toString();
		}
        
		@Override
		protected void onPostExecute(String result) {
			if( TextUtils.isEmpty(result) )
				mHandler.obtainMessage(MSG_PAYVERIFY_REQUEST_FAILED, "구매 검증이 실패하였습니다.").sendToTarget();
			else {
				// The parsed object is posted as-is under the success code, and the handler casts
				// it back to VerifyReceipt.
				VerifyReceipt res = ConverterFactory.getConverter().fromJson2VerifyReceipt(result);
				mHandler.obtainMessage(MSG_PAYVERIFY_REQUEST_SUCCESS, res).sendToTarget();
			}
		}

		@Override
		protected String doInBackground(String... req) {
			try {
				// 영수증 확인 주소는 설정(tstore_verify_url)에서 읽는다.
				String target = CDataManager.getInstance().getContext().getString(R.string.tstore_verify_url);
				
				URL url = new URL(target);
				HttpURLConnection con = (HttpURLConnection) url.openConnection();
				con.setRequestProperty("Content-type", "application/json");
				con.setRequestMethod("POST");
				con.setDoInput(true);

				OutputStream out = con.getOutputStream();
				BufferedWriter output = new BufferedWriter(
						new OutputStreamWriter(out, "UTF-8"));
				// Only the first argument is sent; verify passes exactly one JSON string.
				output.write(req[0]);
				
				output.flush();
				output.close();
				out.close();

				con.connect();

				InputStream inputstream = con.getInputStream();
				return convertStreamToString(inputstream);
				
			} catch (IOException e) {
				e.printStackTrace();
			}
			// Reached only after an IOException, and the null makes onPostExecute report failure.
			return null;
		}
    }
	
	/***
	 * {@link CReqPaymentVerify} 의 결과를 확인하기 위해서 사용
	 */
	public abstract static class CPaymentVerifyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // Both failure codes end in onVerfiyFailed with the text carried in msg.obj.
            switch (msg.what) {
            case MSG_PAYVERIFY_REQUEST_SUCCESS: {
				VerifyReceipt verifyReceipt = (VerifyReceipt) msg.obj;
				onVerifySuccessed(verifyReceipt);
            }
            	break;
            case MSG_PAYVERIFY_COMPOSING_JSON_DATA_FAILED:
            	onVerfiyFailed((String) msg.obj);
            	break;
            case MSG_PAYVERIFY_REQUEST_FAILED: {
				onVerfiyFailed((String) msg.obj);
            }
                break;
            default:
                break;
            }
        }		
		
        /**
         * 영수증 검증 성공
         * 
         * @param verifyReceipt 영수증
         */
		public abstract void onVerifySuccessed(VerifyReceipt verifyReceipt);

		/**
		 * 영수증 검증 실패
		 * 
		 * @param msg 실패 메시지
		 */
        public abstract void onVerfiyFailed(String msg);		
	}

}
