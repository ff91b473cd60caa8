/*
 * Opens promotion event pages in a web-view dialog. Each of the two participation*Event methods
 * sends a UR01 request, with "rcmEvent" or "selectFirm", to get an event URL. When the reply
 * succeeds with a non-empty URL, it calls participationEvent with fixed 90%/40% sizing and a
 * title. participationEvent builds the dialog and wires the page's "eventCall" bridge and the
 * close button to dismiss it. It then POSTs a Base64-encoded query string to the URL, carrying
 * user key, device info, phone number and main stock firm.
 */
package common.UI.Promotion;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.Data.CDataManager;
import common.Data.Network.CPacketDataFactory;
import common.Data.Network.Res.CTR_UR01;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.Component.CCustomDialog5;
import common.UI.Component.CWebView;
import common.UI.Order.CMainStockFirmInfo;
import common.UI.Order.CMainStockFirmManager;
import common.UI.R;
import common.Util.CDisplayManager;
import common.Util.CLog;

public class CPromotionParticipation {

	private static final String TAG = CPromotionParticipation.class.getSimpleName();
	
	public static void participationRecommendEvent(final Context context) {
		// run() opens a connector from CNetworkManager, sends UR01 with the single argument
		// "rcmEvent" and returns the reply's packet body. The finally block closes the connector
		// whether the exchange succeeds or throws, and any exception propagates to CConnAsyncTask.
		CConnAsyncTask.CConnectorListener connListener = new CConnAsyncTask.CConnectorListener() {
			
			@Override
			public Object run() throws Exception {
				IClientConnector connector = CNetworkManager.getInstance().getConnector();
				try {
					connector.open();
					return connector.sendRecvMsg("UR01", new String[] { "rcmEvent" }).getPacketBody();
				} catch (Exception e) {
					throw e;
				} finally {
					if(connector != null)
						connector.close();
				}
			}
			
			@Override
			public void view(CConnAsyncTask.CQueryResult qr) {
				super.view(qr);
				// Only a zero result with a body opens anything. The body is cast to CTR_UR01, and
				// an empty or null url ends the call with no dialog.
				if(qr.result == 0 && qr.data != null) {
					CTR_UR01 ur01 = (CTR_UR01) qr.data;
					if(!TextUtils.isEmpty(ur01.url)) {
						participationEvent(context, 90f, 40f, "종목추천 결제 이벤트 응모하기", ur01.url);
					}
				}
			}
		};
		new CConnAsyncTask().execute(connListener);
	}
	
	public static void participationMainStockFirmEvent(final Context context) {
		// Same flow as participationRecommendEvent, differing only in the "selectFirm" argument
		// and the dialog title.
		CConnAsyncTask.CConnectorListener connListener = new CConnAsyncTask.CConnectorListener() {
			
			@Override
			public Object run() throws Exception {
				IClientConnector connector = CNetworkManager.getInstance().getConnector();
				try {
					connector.open();
					return connector.sendRecvMsg("UR01", new String[] { "selectFirm" }).getPacketBody();
				} catch (Exception e) {
					throw e;
				} finally {
					if(connector != null)
						connector.close();
				}
			}
			
			@Override
			public void view(CConnAsyncTask.CQueryResult qr) {
				super.view(qr);
				if(qr.result == 0 && qr.data != null) {
					CTR_UR01 ur01 = (CTR_UR01) qr.data;
					if(!TextUtils.isEmpty(ur01.url)) {
						participationEvent(context, 90f, 40f, "주증권사 설정 이벤트 응모하기", ur01.url);
					}
				}
			}
		};
		new CConnAsyncTask().execute(connListener);
	}

	/**
	 * Width scales the screen's shorter side and height its longer side, and a negative percent
	 * makes that side WRAP_CONTENT instead. Example: 90 and 40 on a 1080x1920 screen give 972x768.
	 */
	public static void participationEvent(final Context context, float scaleWidthPercent, float scaleHeightPercent, String title, String url) {
		
		final CCustomDialog5 dialog = new CCustomDialog5(context);
		LayoutInflater inflater = LayoutInflater.from(context);
		View dialogView = inflater.inflate(R.layout.ui_common_webview_dialog, null, false);
		
		// 화면 크기
		int sortDpi = CDisplayManager.getMinDimension(context);
		int longDpi = CDisplayManager.getMaxDimension(context);
		
		int dialogWidth = Math.round(sortDpi * (scaleWidthPercent / 100));
		int dialogHeight = Math.round(longDpi * (scaleHeightPercent / 100));
		
		CWebView webView = (CWebView) dialogView.findViewById(R.id.web_view);

		final View.OnClickListener clickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		};
		
		final CPromotionJavaScript webData = new CPromotionJavaScript(context, null);
		webData.setOnClickListener(clickListener);
		webView.requestFocus();
		// The bridge is registered before postUrl below, since a WebView exposes a JavaScript
		// interface only to pages loaded after it is added.
		webView.addJavascriptInterface(webData, "eventCall");
		webView.clearCache(true);
		webView.clearHistory();

		// An empty or null title hides the whole title bar rather than showing a blank one.
		if(TextUtils.isEmpty(title))
			dialogView.findViewById(R.id.title_layout).setVisibility(View.GONE);
		else
			((TextView)dialogView.findViewById(R.id.title_text)).setText(title);

		View closeBtn = dialogView.findViewById(R.id.close_btn);
		closeBtn.setOnClickListener(clickListener);

		// On dismissal, hides any soft keyboard the page opened, using the dialog view's window
		// token.
		DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
			
			@Override
			public void onDismiss(DialogInterface dialog) {
				InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(dialogView.getApplicationWindowToken(), 0);
				}
			}
		};
		
		CDataManager dataManager = CDataManager.getInstance();
		CMainStockFirmInfo mainStockFirm = CMainStockFirmManager.getInstance().getMainStockFirmInfo(context);

		// Empty strings replace a Google ID that fails isValidGoogleID and a missing main stock
		// firm, so all four keys are present in every body.
		String inputStr = String.format("USER_KEY=%s&USER_ID=%s&PHONE_NO=%s&PRDT_TYPE=%s", 
				dataManager.getUserInfo().isValidGoogleID() ? dataManager.getUserInfo().googleID : "",
						CPacketDataFactory.getDeviceInfo(),
						CPacketDataFactory.getPhoneNo(),
						mainStockFirm == null ? "" : mainStockFirm.mainStockFirm);

		if(CLog.mUseLogSetting)
			CLog.i(TAG, "url=" + url + ", input=" + inputStr);
		
		// The POST body is the Base64 of the whole query string, not a form-encoded body.
		webView.postUrl(url, getBase64encode(inputStr));
		dialog.setBodyBackgroundRes(R.drawable.com_transparent_shape);
		dialog.setAutoDismiss(false);
		dialog.setView(dialogView, new LinearLayout.LayoutParams(scaleWidthPercent < 0 ? LinearLayout.LayoutParams.WRAP_CONTENT : dialogWidth
				, scaleHeightPercent < 0 ? LinearLayout.LayoutParams.WRAP_CONTENT : dialogHeight));
		dialog.setOnDismissListener(dismissListener);
		dialog.show();
	}
	
	private static byte[] getBase64encode(String inputStr) {
		// Flag 0 is Base64.DEFAULT, which wraps long output into lines and ends with a newline.
		// getBytes() uses the platform's default charset.
		return Base64.encode(inputStr.getBytes(), 0);
	}
}
