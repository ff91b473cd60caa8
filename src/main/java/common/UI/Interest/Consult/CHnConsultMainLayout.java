/*
 * Hosts a stock-consultation web page for the current stock, with a price summary bar above it and
 * a close button. Construction does several things in turn. It seeds the stock from CDataManager,
 * inflates the layout and registers the JavaScript bridge. It then requests a QT04 quote for the
 * summary. Once the summary view reports its nickname check finished, it loads the page, first
 * fetching the page address through HN01 when mUrl is still null. mEventInfo is the shared current
 * stock: a change from the summary bar, an activity result or reactivation refreshes it, and
 * summary-bar changes also reload or script the page. Real-time 4097 packets for the same stock
 * update the summary price in place.
 */
package common.UI.Interest.Consult;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.CUserInfo;
import common.Data.Network.CPacketBody;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_4097;
import common.Data.Network.Res.CTR_HN01;
import common.Data.Network.Res.CTR_QT04;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.CBaseActivity;
import common.UI.CInitManager;
import common.UI.Component.CWebView;
import common.UI.Component.Content.CBaseView;
import common.UI.Interest.CInterestTopSummaryView;
import common.UI.Interest.CTopSummaryInfo;
import common.UI.R;
import common.UI.Search.CEventDataManager;
import common.Util.CDialogUtil;
import common.Util.CLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CHnConsultMainLayout extends CBaseView {
	public final String TAG = CHnConsultMainLayout.class.getSimpleName();

	private Context mContext;
	private CEventInfo mEventInfo;

	protected CWebView mWebView;
	private Button mBackButton;

	/**
	 * Only the close button is wired here; it finishes the hosting activity, so mContext must be a
	 * CBaseActivity or the cast throws.
	 */
	View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (v == mBackButton) {
				((CBaseActivity) mContext).finish();
			}
		}
	};

	/**
	 * Forwards a stock picked in the summary bar to onUpdateEventChanged, which updates the page,
	 * the summary and the quote.
	 */
	private CInterestTopSummaryView.TopSummaryListener mTopSummaryListener = new CInterestTopSummaryView.TopSummaryListener() {
		@Override
		public void onEventChanged(CEventInfo info) {
			onUpdateEventChanged(info);
		}
	};

	private CConsultTopSummaryView mTopSummaryView;
	/**
	 * Last quote shown in the summary; it stays null until the first successful QT04 reply, and
	 * pushInternalCurrPrice ignores real-time packets until then.
	 */
	private CTopSummaryInfo mTopSummaryInfo;

	public CHnConsultMainLayout(Context context) {
		super(context);

		mContext = context;
		// Seeded before initView because getData and loadWebView read mEventInfo's code and name.
		if(mEventInfo == null) {
			mEventInfo = CDataManager.getInstance().getEventInfo();
		}
		initView();
	}

	public CHnConsultMainLayout(Context context, Bundle launchData) {
		super(context, launchData);

		mContext = context;
		if(mEventInfo == null) {
			mEventInfo = CDataManager.getInstance().getEventInfo();
		}
		initView();
	}

	public CHnConsultMainLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		mContext = context;
		if(mEventInfo == null) {
			mEventInfo = CDataManager.getInstance().getEventInfo();
		}
		initView();
	}

	/**
	 * Base address of the consultation page; it is null until set or filled from the HN01 reply,
	 * and beforeLoadWebView takes null as the signal to fetch it.
	 */
	private String mUrl;
	public String getUrl() {
		if(CLog.mUseLogSetting){ return mUrl; }
		else { return mUrl; }
	}

	public void setUrl(String url) {
		mUrl = url;
	}

	// UI CONTROL ----------------------------------------------------------------------------------
	protected void initView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.ui_consult_hn_main_layout, null,
				false);
		addView(view,
				new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));
		mTopSummaryView = (CConsultTopSummaryView) findViewById(R.id.top_summary_view);
		mWebView = (CWebView) findViewById(R.id.hn_consel_webview);
		mBackButton = (Button) findViewById(R.id.hn_consel_close_button);

		mBackButton.setOnClickListener(mClickListener);

		mTopSummaryView.setOnTopSummaryListener(mTopSummaryListener);

		// Registered under EVENT_NAME before any loadUrl, so the first page already sees the dial
		// methods.
		final CHnJavaScriptInterection jsBridge = new CHnJavaScriptInterection(mContext);
		mWebView.addJavascriptInterface(jsBridge, jsBridge.EVENT_NAME);

		// The quote request and the page load run independently; the page waits only for the
		// nickname check callback.
		getData();

		mTopSummaryView.checkRegistNickname(new ICheckFinish() {
			@Override
			public void onLoad() {
				beforeLoadWebView();
			}
		});
	}

	private void beforeLoadWebView() {
		// A null address means HN01 has not answered yet, so it is fetched first and the page
		// loads afterwards; if HN01 fails, an alert is shown and the page is not loaded.
		if (getUrl() == null) {
			getUrlAddress(new ICheckFinish() {
				@Override
				public void onLoad() {
					loadWebView();
				}
			});
		} else {
			loadWebView();
		}
	}

	private void loadWebView() {
		CUserInfo uInfo = CDataManager.getInstance().getUserInfo();

		// The nickname gets a fixed ts_ prefix; with no consult nickname the parameter is sent
		// empty.
		String userNick = uInfo.consultNickName == null ? "" : ("ts_" + uInfo.consultNickName);

		String phoneNumber = CDataManager.getInstance().getDeviceInfo().phoneNumber;
		// Keeps digits only and turns a leading 82 country code into a domestic 0 prefix. For
		// example, "+82 10-1234-5678" becomes 821012345678, then 01012345678. A null phone number
		// sends an empty value.
		String phoneNum = phoneNumber == null ? "" : phoneNumber.replaceAll("[^0-9]", "");

		// 국가번호 +82 를 '0'으로 치환한다.
		if (phoneNum.startsWith("82")) {
			phoneNum = "0" + phoneNum.substring(2);
		}

		// Each appendParam adds name=value& with the value UTF-8 encoded, so the URL ends in a
		// trailing &. All eight parameters are always sent, empty ones included.
		String strUrl = getUrl() + "?";
		strUrl += appendParam("user_id", "");
		strUrl += appendParam("user_nick", userNick);
		strUrl += appendParam("user_name", "");
		strUrl += appendParam("memeber_type", "N");
		strUrl += appendParam("searchType", "STOCKNM");
		strUrl += appendParam("srchWord", mEventInfo.name);
		strUrl += appendParam("stock_code", mEventInfo.code);
		strUrl += appendParam("user_telnum", phoneNum);

		mWebView.loadUrl(strUrl);
	}

	@Override
	public void onUpdateEventChanged(CEventInfo addEventInfo) {
		mEventInfo = addEventInfo;

		if(CLog.mUseLogSetting)
		CLog.d(TAG, "AddStock=" + mEventInfo.code + "," + mEventInfo.name);

		String currUrl = mWebView.getUrl();
		// With no page yet, or on the list or detail page, the page reloads with the new stock in
		// its query. On any other page, the page's own AddStock(code, name) script is called
		// instead, with code and name placed inside single quotes.
		if (currUrl == null || currUrl.contains("/t_stockConsult/list/list.cmd?")
				|| currUrl.contains("t_stockConsult/view/view.cmd?")) {
			// update 필요.
			beforeLoadWebView();
		} else {
			mWebView.loadUrl("javascript:AddStock('" + mEventInfo.code + "','" + mEventInfo.name + "')");
		}

		// The summary bar is told of the change, and a fresh QT04 quote is requested for the new
		// code.
		if (mTopSummaryView != null) {
			mTopSummaryView.onUpdateEventChanged(addEventInfo);
		}

		getData();
	}

	protected void getData() {
		// Skips the whole request while a progress indicator is showing, so a call during a
		// pending request does nothing. Otherwise the summary first redraws with the event alone
		// until the quote arrives.
		if (isShowProgress()) return;
		showProgress();

		if (mTopSummaryView != null) {
			// previous data show
			mTopSummaryView.updateView(mEventInfo);
		}

		CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {
			@Override
			public Object run() throws Exception {
				CPacketBody body = new CPacketBody();
				IClientConnector connector = CNetworkManager.getInstance().getConnector();

				try {
					connector.open();

					// QT04 takes the stock code as its only parameter.
					String[] requestParams = new String[] { mEventInfo.code };

					body = connector.sendRecvMsg("QT04", requestParams).getPacketBody();

					// 추가 정보 add
					try {
						// Recording the stock as recently viewed is wrapped separately, so its
						// failure does not discard the quote already received.
						CEventDataManager.addLatelyEvent(mContext, mEventInfo);
					} catch (Exception e){
						CLog.e(TAG, "lately event add", e);
					}

				} catch (Exception e) {
					throw e;
				} finally {
					// The connector is closed on success and on failure alike.
					if (connector != null) {
						connector.close();
					}
				}

				return body;
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				super.view(result);

				hideProgress();

				// A zero result with data is success: the data is cast to CTR_QT04 and
				// mTopSummaryInfo is rebuilt from it, including the base price later reused by
				// real-time updates. Anything else shows the error text as an alert and leaves the
				// previous summary as it is.
				if (result.result == 0 && result.data != null) {
					CTR_QT04 ack = (CTR_QT04) result.data;
					mTopSummaryInfo = new CTopSummaryInfo();
					mTopSummaryInfo.name = ack.name;
					mTopSummaryInfo.currPrice = ack.currPrice;
					mTopSummaryInfo.change = ack.change;
					mTopSummaryInfo.changeRatio = ack.changeRatio;
					mTopSummaryInfo.changeType = ack.changeType;
					mTopSummaryInfo.basePrice = ack.basePrice;

					if (mTopSummaryView != null) {
						mTopSummaryView.updateView(mEventInfo, mTopSummaryInfo);
					}
				} else {
					CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
				}
			}
		};

		CConnAsyncTask task = new CConnAsyncTask();
		task.execute(listener);
	}

	protected void getUrlAddress(final ICheckFinish _checkFinish) {
		// Unlike getData, this does not return early when progress is already showing, so it can
		// run alongside the quote request; whichever reply arrives first hides the indicator.
		if (!isShowProgress()) showProgress();

		CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {
			@Override
			public Object run() throws Exception {
				CPacketBody body = new CPacketBody();
				IClientConnector connector = CNetworkManager.getInstance().getConnector();

				try {
					connector.open();

					// HN01 is sent with no parameters.
					body = connector.sendRecvMsg("HN01", null).getPacketBody();

				} catch (Exception e) {
					throw e;
				} finally {
					if (connector != null) {
						connector.close();
					}
				}

				return body;
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				super.view(result);

				hideProgress();

				if (result.result == 0 && result.data != null) {
					CTR_HN01 ack = (CTR_HN01) result.data;

					// Stores the address so later loads skip this request, then resumes the
					// waiting caller; on failure the callback never runs.
					setUrl(ack.stockAdviceUrl);

					_checkFinish.onLoad();
				} else {
					CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
				}
			}
		};

		CConnAsyncTask task = new CConnAsyncTask();
		task.execute(listener);
	}

	private String appendParam(String name, String param) {
		String append = "";
		// Example: ("srchWord", "A B") yields srchWord=A+B&. If the encoding is reported
		// unsupported, an empty string is returned and the parameter is left out.
		try {
			append = name + "=" + URLEncoder.encode(param, "utf-8") + "&";
		} catch (UnsupportedEncodingException ueex) {
			CLog.e("", "appendParam()", ueex);
		}

		return append;
	}

	/**
	 * Single-shot continuation that chains the nickname check, the HN01 address fetch and the page
	 * load.
	 */
	interface ICheckFinish{
		void onLoad();
	}

	// override --------------------------------------------------------------------------------------------
	@Override
	public void updateViewFlag(int flag) {
		// The flag value is not used. Each activation reloads the current event from CDataManager
		// and requests a new quote, but the web page is not reloaded.
		if (mTopSummaryView != null) {
			// 활성화 될때 마다 모든 데이터를 다시 가져온다
			mEventInfo = CDataManager.getInstance().getEventInfo();
			getData();
		}
	}

	@Override
	public void pushPacketData(CPacketData packetData) {
		if(packetData == null) return;

		if(CLog.mUseLogSetting){ CLog.d(TAG, "pushPacketData:actionID=" + packetData.getActionID()); }

		// Only CTR_4097 bodies are handled; other packet types are ignored.
		if (packetData.getPacketBody() instanceof CTR_4097) {
			pushInternalCurrPrice((CTR_4097) packetData.getPacketBody());
		}

	}

	/**
	 * Applies a real-time price only when it is for the shown stock and a QT04 quote has already
	 * arrived. The new summary info carries the packet's price fields plus the base price kept
	 * from the previous info.
	 */
	protected void pushInternalCurrPrice(CTR_4097 ack) {
		// is current event???
		if(mEventInfo == null || !mEventInfo.code.equals(ack.code)) return;
		// is enabled stock???
		if(mTopSummaryInfo == null) return;

		// TopSummaryView update
		String basePrice = mTopSummaryInfo.basePrice; // 기준가 저장

		mTopSummaryInfo = new CTopSummaryInfo();
		mTopSummaryInfo.currPrice = ack.currPrice;
		mTopSummaryInfo.change = ack.change;
		mTopSummaryInfo.changeRatio = ack.changeRatio;
		mTopSummaryInfo.changeType = ack.changeType;
		mTopSummaryInfo.basePrice = basePrice;  // 기준가 기존데이터로 지정

		if (mTopSummaryView != null) {
			mTopSummaryView.updateView(mTopSummaryInfo);
		}
	}

	@Override
	public boolean onLayoutBackPressed() {
		if(CLog.mUseLogSetting) { CLog.d(TAG, "onLayoutBackPressed=" + mWebView.canGoBack()); }

		// Always consumes the back press: on the list page, or with no history, it asks to exit;
		// otherwise it steps back in the page history.
		if (mWebView != null && mWebView.canGoBack()) {
			String currUrl = mWebView.getUrl();
			if (currUrl.contains("/t_stockConsult/list/list.cmd?")) {
				exitDialog(); // 종료
			} else {
				mWebView.goBack();
			}
			return true;
		} else {
			exitDialog(); // 종료
		}
		return true;
	}

	/**
	 * Confirmation dialog whose positive button finishes the hosting activity; no listener is
	 * given for the other button.
	 */
	private void exitDialog(){
		CDialogUtil.showAlertMsg(mContext, "종목게시판을 종료하시겠습니까?",
				1,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						((CBaseActivity) mContext).finish();
					}
				}, null);
	}

	@Override
	public boolean onLayoutActivityResult(int requestCode, int resultCode, Intent data) {
		// Only refreshes mEventInfo, with no quote or page reload here, and returns false whatever
		// the request code.
		if(requestCode == CInitManager.REQUEST_CODE_INTEREST_CURRENT) {
			mEventInfo = CDataManager.getInstance().getEventInfo();
		}
		return false;
	}


}
