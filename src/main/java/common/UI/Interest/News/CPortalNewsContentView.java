/*
 * Shows a stock's portal news page in a web view and lets the user scrap the shown page into the
 * local stock database. One loadView reads the stock from the shared event info and the portal
 * choice from preferences, fetches portal URLs with an ND05 request and loads the URL for the
 * chosen portal. The other loadView loads a URL passed in a parcelable info object and hides the
 * portal selector. Each finished page load checks the database so the scrap button shows whether
 * the page is already scrapped. The scrap button either removes an existing scrap after
 * confirmation or asks for a title and adds one, and loadView must run before any other call
 * because it inflates the layout and sets the web view and button fields.
 */
package common.UI.Interest.News;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import common.Data.CDataManager;
import common.Data.CPrefManager;
import common.Data.DB.CStockDB;
import common.Data.Network.Res.CTR_ND05;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.Component.CCustomDialog;
import common.UI.Component.CWebView;
import common.UI.Component.Content.CBaseView;
import common.UI.Component.News.CNewsUtil;
import common.UI.Component.News.CSelectPortalDialog;
import common.UI.Component.News.CStockScrapInfo;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CLog;
import common.Util.CToastUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CPortalNewsContentView extends CBaseView implements CWebView.CWebViewEventListener,
		CSelectPortalDialog.CSelectPortalDialogListener {
	private final static String TAG = CPortalNewsContentView.class.getSimpleName();

	private CPortalNewsContentViewCallBackListener mListener;
	private CWebView mWebView;
	private String mStockCode;
	private String mStockName;
	/**
	 * Portal shown for the current page, 2 or 3 once loadPortal has run; it also picks the scrap's
	 * extra type.
	 */
	private int mPortalType;
	private Button mScrapButtn;
	private Context mContext;

	public CPortalNewsContentView(Context context) {
		super(context);
		mContext = context;
	}

	public CPortalNewsContentView(Context context, Bundle bundledata) {
		super(context, bundledata);
		mContext = context;
	}

	public CPortalNewsContentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@SuppressWarnings("deprecation")
	private void openInputDialog(String text) {
		final CCustomDialog.CustomDialogComponentHolder holder = new CCustomDialog.CustomDialogComponentHolder();
		CCustomDialog cd = CCustomDialog.makeCustomInputDialog(getContext(), getContext().getString(R.string.portalnews_inputdialog_title),
				getContext().getString(R.string.portalnews_inputdialog_comment), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (holder.inputEditText.getText().length() == 0) {
							CToastUtil.showToast(getContext().getApplicationContext(),
									getContext().getString(R.string.portalnews_inputdialog_result_empty), 0);
							// Reopening with an empty string keeps asking until a title is entered
							// or the dialog is dismissed.
							openInputDialog("");
						} else {
							String id = CNewsUtil.getCurrentAccount();
							CStockScrapInfo info = new CStockScrapInfo();
							info.account = id;
							info.stockcode = mStockCode;
							// scrap source type of portal news
							info.type = 4;

							// extra type follows the portal type (2 or 3)
							switch (mPortalType) {
							case 2:
								info.extratype = 2;
								break;
							case 3:
								info.extratype = 3;
								break;
							}

							// A 14-digit local time stamp running from year through second.
							info.date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.KOREA).format(new Date());
							info.source = mWebView.getUrl();
							info.tag = mStockName;
							if (holder.inputEditText.getText().length() > 0) {
								info.title = holder.inputEditText.getText().toString();
							} else {
								info.title = mWebView.getUrl().substring(0, 25);
							}

							// The database is closed in finally whether adding the scrap succeeds
							// or throws.
							CStockDB sdb = new CStockDB(getContext());
							try {
								sdb.open();
								sdb.addScrap(info);
								scrabDisabled();
								CToastUtil.showToast(getContext().getApplicationContext(),
										getContext().getString(R.string.newsscrap_add), 0).show();
							} catch (Exception e) {
								CLog.e(TAG, "스크랩 실패", e);
								CToastUtil.showToast(getContext().getApplicationContext(),
										getContext().getString(R.string.newsscrap_error), 0).show();
							} finally {
								sdb.close();
							}
						}
					}
				}, holder);

		// The length filter is set before setText, so a prefill longer than 25 characters is cut
		// to 25.
		InputFilter[] FilterArray = new InputFilter[1];
		FilterArray[0] = new InputFilter.LengthFilter(25);
		holder.inputEditText.setFilters(FilterArray);
		holder.inputEditText.setText(text);
		holder.inputEditText.setHint("최대 25자 입력");
		cd.show();
	}

	@Override
	public void selectPortal(int portalType) {
		SharedPreferences.Editor ed = CPrefManager.getInstance(getContext()).getSharedPreferences().edit();
		ed.putInt("_portal_type", portalType);
		ed.commit();
		setPortalType(portalType);
		loadPortal(portalType);
	}

	private void loadPortal(int portalType) {
		// Clearing history and cache keeps back navigation from returning to the previous portal's
		// pages.
		mPortalType = portalType;
		mWebView.clearHistory();
		mWebView.clearCache(true);
		requestPotalPage(portalType);
	}

	private void requestPotalPage(final int portaltype) {
		// Only one ND05 request runs at a time: while the progress indicator shows, further calls
		// are dropped.
		if (isShowProgress() == true)
			return;

		showProgress();
		CConnAsyncTask.CConnectorListener _listener = new CConnAsyncTask.CConnectorListener() {
			// Runs as the async task's work: opens the shared connector, sends ND05 with the stock
			// code and returns the packet body; the connector is closed on every path.
			public Object run() throws Exception {
				IClientConnector conn = CNetworkManager.getInstance().getConnector();
				try {
					conn.open();
					return conn.sendRecvMsg("ND05", new String[] { mStockCode }).getPacketBody();
				} catch (Exception e) {
					throw e;
				} finally {
					if (conn != null)
						conn.close();
				}
			}

			// The progress indicator is hidden first. A zero result with data loads newsUrl1 for
			// portal 3 and newsUrl2 for portal 2, and any other portal type loads nothing. A
			// failed result shows its error text.
			public void view(CConnAsyncTask.CQueryResult result) {
				super.view(result);
				hideProgress();
				if (result.result == 0 && result.data != null) {
					CTR_ND05 data = (CTR_ND05) result.data;
					switch (portaltype) {
					case 3: {
						String url = data.newsUrl1;
						mWebView.loadUrl(url);
						break;
					}
					case 2: {
						String url = data.newsUrl2;
						mWebView.loadUrl(url);
						break;
					}
					}
				} else {
					CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
				}
			}
		};
		new CConnAsyncTask().execute(new CConnAsyncTask.CConnectorListener[] { _listener });
	}

	public void loadView(CPortalNewsContentViewCallBackListener listener) {
		// Stock code and name come from the shared event info, so that info must be set before
		// this call.
		mStockCode = CDataManager.getInstance().getEventInfo().code;
		mStockName = CDataManager.getInstance().getEventInfo().name;
		mListener = listener;
		inflate(getContext(), R.layout.ui_common_news_portalcontent, this);

		Button back = (Button) findViewById(R.id.ui_common_news_detail_back);
		back.setText("닫기");
		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.requestPortalNewsActionBack();
				}
			}
		});

		mWebView = (CWebView) findViewById(R.id.ui_common_portalnews_webview);
		mWebView.setCWebViewEventListener(this);

		findViewById(R.id.ui_common_portal_select).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CSelectPortalDialog spd = new CSelectPortalDialog(getContext(), CPortalNewsContentView.this);
				spd.show();
			}
		});

		mScrapButtn = (Button) findViewById(R.id.ui_common_portal_scrap);
		mScrapButtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				checkScrapProcess();
			}
		});

		SharedPreferences pref = CPrefManager.getInstance(getContext()).getSharedPreferences();
		// The stored type defaults to 2 when nothing is saved. A stored 1 becomes 2 and loads at
		// once, while any value other than 2 or 3 opens the selector instead.
		int portalType = pref.getInt("_portal_type", 2);

		// a stored type of 1 is treated as the default portal type 2
		if (portalType == 1)
			portalType = 2;

		switch (portalType) {
		case 2:
		case 3:
			loadPortal(portalType);
			break;
		default:
			CSelectPortalDialog spd = new CSelectPortalDialog(getContext(), CPortalNewsContentView.this);
			// On dismiss the preference is read again. If selectPortal stored 2 or 3, the page is
			// already loading; otherwise nothing was picked and the callback is asked to close
			// this view.
			spd.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					SharedPreferences pref = CPrefManager.getInstance(getContext()).getSharedPreferences();
					int portalType = pref.getInt("_portal_type", 2);

					if (portalType == 1)
						portalType = 2;

					switch (portalType) {
					case 2:
					case 3:
						break;
					default:
						// no portal was chosen: leave the view
						if (mListener != null) {
							mListener.requestPortalNewsActionBack();
						} else {
							CLog.d(TAG, "내부 오류 발생");
						}
						break;
					}
				}
			});
			spd.show();
			break;
		}
	}

	/**
	 * Shows a given URL for a stock without an ND05 request. The portal selector is hidden, so
	 * mPortalType stays 0 and the extra-type switch in openInputDialog matches no case.
	 */
	public void loadView(CPortalNewsContentInfo dataObject, CPortalNewsContentViewCallBackListener listener) {
		mStockCode = dataObject.stockCode;
		mStockName = dataObject.stockName;
		mListener = listener;
		inflate(getContext(), R.layout.ui_common_news_portalcontent, this);
		findViewById(R.id.ui_common_news_detail_back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.requestPortalNewsActionBack();
				}
			}
		});

		mWebView = (CWebView) findViewById(R.id.ui_common_portalnews_webview);
		mWebView.setCWebViewEventListener(this);

		findViewById(R.id.ui_common_portal_select).setVisibility(View.INVISIBLE);
		mScrapButtn = (Button) findViewById(R.id.ui_common_portal_scrap);
		mScrapButtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				checkScrapProcess();
			}
		});
		mWebView.clearHistory();
		mWebView.clearCache(true);
		mWebView.loadUrl(dataObject.url);
	}

	/**
	 * Looks up a type-4 scrap for the account, stock and current URL. If one exists, a
	 * confirmation dialog removes it and restores the button; otherwise the title dialog opens.
	 * The needInput flag delays that dialog until the lookup database is closed.
	 */
	private void checkScrapProcess() {
		final String id = CNewsUtil.getCurrentAccount();
		CStockDB sdb = new CStockDB(getContext());
		boolean needInput = false;
		try {
			sdb.open();
			if (sdb.existScrap(id, 4, mStockCode, mWebView.getUrl())) {
				CCustomDialog cd = new CCustomDialog(mContext);
				cd.setTitle("스크랩 해제 확인");
				cd.setMessage("해당 스크랩을 해제하시겠습니까?");
				cd.setPositiveButton("해제", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The lookup database is already closed when this runs, so a new instance
						// is opened.
						CStockDB sdb = new CStockDB(getContext());
						try {
							sdb.open();
							sdb.removeScrap(id, 4, mStockCode, mWebView.getUrl());
							scrabEnabled();
							CToastUtil.showToast(getContext().getApplicationContext(),
									getContext().getString(R.string.newsscrap_remove), 0).show();
						} catch (Exception e) {
							CToastUtil.showToast(getContext().getApplicationContext(),
									getContext().getString(R.string.newsscrap_remove_failed), 0).show();
						} finally {
							sdb.close();
						}
					}
				});
				cd.setNegativeButton("취소", null);
				cd.show();
			} else {
				needInput = true;
			}
		} catch (Exception e) {
			CLog.e(TAG, "스크랩 오류발생", e);
			CToastUtil.showToast(getContext().getApplicationContext(), getContext().getString(R.string.newsscrap_error),
					0).show();
		} finally {
			sdb.close();
		}

		if (needInput) {
			openInputDialog("[포털뉴스] 스크랩");
		}
	}

	/**
	 * Portal type shared by all instances in the process, -1 until setPortalType is first called
	 * from selectPortal.
	 */
	private static int _tempPortalInfo = -1;

	public static int getPortalType() {
		CLog.w(TAG, "getPortalInfo() 메소드에 계정 연동을 구현해야 합니다.");
		return _tempPortalInfo;
	}

	public static void setPortalType(int pid) {
		CLog.w(TAG, "setPortalType() 메소드에 계정 연동을 구현해야 합니다.");
		_tempPortalInfo = pid;
	}

	/**
	 * Carries the URL, stock code and stock name for the second loadView. Fields are written to
	 * the parcel in that order and must be read back in the same order.
	 */
	public static class CPortalNewsContentInfo implements Parcelable {
		public static final Parcelable.Creator<CPortalNewsContentInfo> CREATOR = new Parcelable.Creator<CPortalNewsContentInfo>() {
			public CPortalNewsContentInfo createFromParcel(Parcel in) {
				CPortalNewsContentInfo obj = new CPortalNewsContentInfo();
				obj.url = in.readString();
				obj.stockCode = in.readString();
				obj.stockName = in.readString();
				return obj;
			}

			public CPortalNewsContentInfo[] newArray(int size) {
				return new CPortalNewsContentInfo[size];
			}
		};

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(url);
			dest.writeString(stockCode);
			dest.writeString(stockName);
		}

		/** Load할 URL 정보 **/
		public String url;

		/** 보유 종목별 포털 검색시 종목코드 정보 저장 **/
		public String stockCode;

		/** 보유 종목별 포털 검색시 종목명 정보 저장 **/
		public String stockName;
	}

	public interface CPortalNewsContentViewCallBackListener {
		public void requestPortalNewsActionBack();
	}

	/**
	 * True only when the layout is loaded and the web view has earlier pages; doBack has no such
	 * check and needs loadView to have run.
	 */
	public boolean isBackable() {
		if (mWebView != null)
			return mWebView.canGoBack();
		else
			return false;
	}

	public void doBack() {
		mWebView.goBack();
	}

	private void scrabEnabled() {
		mScrapButtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.int_btn_clip));
	}

	private void scrabDisabled() {
		mScrapButtn.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.int_btn_nclip));
	}

	@Override
	public void onUrlLoadCompleted(String url) {
		String id = CNewsUtil.getCurrentAccount();
		CStockDB sdb = new CStockDB(getContext());
		try {
			sdb.open();
			boolean existScrap = sdb.existScrap(id, 4, mStockCode, mWebView.getUrl());
			if (existScrap) {
				scrabDisabled();
			} else {
				scrabEnabled();
			}
		} catch (Exception e) {

		} finally {
			sdb.close();
		}
	}
}
