/*
 * Builds the guide menu screen and sends each button to its own destination. Several buttons open
 * a web view whose address comes from a server reply. Another opens the account-opening screen
 * with a code chosen from the app's package name, and another asks the server to withdraw service
 * consent. The MY08 and UR01 replies are fetched on the first tap that needs them and kept in
 * fields, so later taps open the page at once. Each fetch clears its field, shows the progress
 * indicator, and won't start while the indicator is already showing. Network work runs in a
 * CConnectorListener's run method on a CConnAsyncTask, and its view method hides the progress
 * indicator and handles the result.
 */
package common.UI.Guide;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import common.Data.Network.CPacketBody;
import common.Data.Network.Res.CTR_MY08;
import common.Data.Network.Res.CTR_MY32;
import common.Data.Network.Res.CTR_PM03;
import common.Data.Network.Res.CTR_UR01;
import common.Network.CConnAsyncTask;
import common.Network.CConnAsyncTask.CConnectorListener;
import common.Network.CConnAsyncTask.CQueryResult;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.CBaseActivity;
import common.UI.CCommonActivity;
import common.UI.CDummyWebViewActivity;
import common.UI.Component.CCustomDialog;
import common.UI.Component.Content.CBaseView;
import common.UI.My.CMenuGuideMemberInfoConfigView;
import common.UI.Pay.CPayCommonHelper;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CDisplayManager;
import common.Util.CSystemUtil;

public class CMenuGuideServiceMain extends CBaseView {
	@SuppressWarnings("unused")
	private static final String TAG = "CMenuGuideServiceMain";

	/**
	 * Callback that runs after a fetch succeeds and its reply is stored, so the code inside can
	 * read the stored field without a null check.
	 */
	private interface GetDataListener {
		void onSuccess();
	}

	private Context mContext;
	/**
	 * Stored MY08 reply that holds the guide, widget, terms and privacy page addresses; it is null
	 * until getData succeeds and is set back to null at the start of every fetch.
	 */
	private CTR_MY08 mMy08;
	/**
	 * Stored UR01 reply whose url opens the open source page; it follows the same null rules as
	 * mMy08, but getDataUR01 fills it.
	 */
	private CTR_UR01 mUr01;
	/**
	 * Sent as the only argument of MY32. It is "Y" when the last PM03 reply had at least one row
	 * and "N" otherwise, and it stays at its last value when getData runs with pg type "T".
	 */
	private String mIsServiceRegUser = "N";

	public CMenuGuideServiceMain(Context context) {
		super(context);
		mContext = context;

	}

	public CMenuGuideServiceMain(Context context, Bundle bundle) {
		super(context, bundle);
		mContext = context;
	}

	/**
	 * The layout is inflated here rather than in either constructor, so both constructors share
	 * the same setup.
	 */
	@Override
	protected void onFirstAttachedToWindow() {
		super.onFirstAttachedToWindow();
		initView();
	}

	private void initView() {
		// Inflated with a null parent and attached by the addView below, so that call's params
		// make it fill this view in width and height.
		View rootView = LayoutInflater.from(mContext).inflate(R.layout.ui_menu_guide_service_main, null, false);
		addView(rootView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		// 서비스 이용안내 메뉴
		findViewById(R.id.menu_guide_service_info_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The page is opened from the callback because mMy08 may still be null here. When
				// it is stored the callback runs at once; otherwise it runs after getData stores
				// the reply. If a fetch is already showing progress, getData returns and this tap
				// does nothing.
				GetDataListener onSuccess = new GetDataListener() {

					@Override
					public void onSuccess() {
						Intent intent = new Intent(mContext, CDummyWebViewActivity.class);
						intent.putExtra("view_title", "서비스 이용안내");
						intent.putExtra("view_url", mMy08.serviceUseguideUrl);
						mContext.startActivity(intent);
					}
				};

				if (mMy08 == null) {
					getData(onSuccess);
				} else {
					onSuccess.onSuccess();
				}

			}
		});
		// 계좌 개설 메뉴 (앱 패키지별 시장 코드 전달)
		findViewById(R.id.menu_guide_service_open_account_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;

				// Each known package name maps to one market code for the account-opening screen;
				// for example, the first branch sends "2" and a later one sends "A". An unknown
				// package sends no code, so the activity uses its constructor without a code.
				if (mContext.getPackageName().equals("com.WelriDex.HNTStock")) {
					intent = new Intent(mContext, CMenuGuideServiceOpenAccountActivity.class);
					intent.putExtra(CMenuGuideServiceOpenAccountActivity.INTENT_KEY_MARKET_CODE, "2");
				}else if (mContext.getPackageName().equals("com.WelriDex.SKTStock")) {
					intent = new Intent(mContext, CMenuGuideServiceOpenAccountActivity.class);
					intent.putExtra(CMenuGuideServiceOpenAccountActivity.INTENT_KEY_MARKET_CODE, "3");
				}else if (mContext.getPackageName().equals("com.WelriDex.DYTStock")) {
					intent = new Intent(mContext, CMenuGuideServiceOpenAccountActivity.class);
					intent.putExtra(CMenuGuideServiceOpenAccountActivity.INTENT_KEY_MARKET_CODE, "4");
				}else if (mContext.getPackageName().equals("com.WelriDex.HDTStock")) {
					intent = new Intent(mContext, CMenuGuideServiceOpenAccountActivity.class);
					intent.putExtra(CMenuGuideServiceOpenAccountActivity.INTENT_KEY_MARKET_CODE, "5");
				}else if (mContext.getPackageName().equals("com.WelriDex.YJTStock")) {
					intent = new Intent(mContext, CMenuGuideServiceOpenAccountActivity.class);
					intent.putExtra(CMenuGuideServiceOpenAccountActivity.INTENT_KEY_MARKET_CODE, "6");
				}else if (mContext.getPackageName().equals("com.WelriDex.HWTStock")) {
					intent = new Intent(mContext, CMenuGuideServiceOpenAccountActivity.class);
					intent.putExtra(CMenuGuideServiceOpenAccountActivity.INTENT_KEY_MARKET_CODE, "7");
				}else if (mContext.getPackageName().equals("com.WelriDex.SYTStock")) {
					intent = new Intent(mContext, CMenuGuideServiceOpenAccountActivity.class);
					intent.putExtra(CMenuGuideServiceOpenAccountActivity.INTENT_KEY_MARKET_CODE, "8");
				}else if (mContext.getPackageName().equals("com.WelriDex.KWTStock")) {
					intent = new Intent(mContext, CMenuGuideServiceOpenAccountActivity.class);
					intent.putExtra(CMenuGuideServiceOpenAccountActivity.INTENT_KEY_MARKET_CODE, "A");
				}else if (mContext.getPackageName().equals("com.WelriDex.NHTStock")) {
					intent = new Intent(mContext, CMenuGuideServiceOpenAccountActivity.class);
					intent.putExtra(CMenuGuideServiceOpenAccountActivity.INTENT_KEY_MARKET_CODE, "B");
				}else if (mContext.getPackageName().equals("com.WelriDex.KBTStock")) {
					intent = new Intent(mContext, CMenuGuideServiceOpenAccountActivity.class);
					intent.putExtra(CMenuGuideServiceOpenAccountActivity.INTENT_KEY_MARKET_CODE, "C");
				}else if (mContext.getPackageName().equals("com.WelriDex.MRTStock")) {
					intent = new Intent(mContext, CMenuGuideServiceOpenAccountActivity.class);
					intent.putExtra(CMenuGuideServiceOpenAccountActivity.INTENT_KEY_MARKET_CODE, "D");
				}else if (mContext.getPackageName().equals("com.WelriDex.HKTStock")) {
					intent = new Intent(mContext, CMenuGuideServiceOpenAccountActivity.class);
					intent.putExtra(CMenuGuideServiceOpenAccountActivity.INTENT_KEY_MARKET_CODE, "E");
				}else if (mContext.getPackageName().equals("com.WelriDex.WRTStock")) {
					intent = new Intent(mContext, CMenuGuideServiceOpenAccountActivity.class);
					intent.putExtra(CMenuGuideServiceOpenAccountActivity.INTENT_KEY_MARKET_CODE, "F");
				}else if (mContext.getPackageName().equals("com.WelriDex.TXTStock")) {
					intent = new Intent(mContext, CMenuGuideServiceOpenAccountActivity.class);
					intent.putExtra(CMenuGuideServiceOpenAccountActivity.INTENT_KEY_MARKET_CODE, "G");
				}else if (mContext.getPackageName().equals("com.WelriDex.SHTStock")) {
					intent = new Intent(mContext, CMenuGuideServiceOpenAccountActivity.class);
					intent.putExtra(CMenuGuideServiceOpenAccountActivity.INTENT_KEY_MARKET_CODE, "H");
				}else if (mContext.getPackageName().equals("com.WelriDex.DSTStock")) {
					intent = new Intent(mContext, CMenuGuideServiceOpenAccountActivity.class);
					intent.putExtra(CMenuGuideServiceOpenAccountActivity.INTENT_KEY_MARKET_CODE, "I");
				}else if (mContext.getPackageName().equals("com.WelriDex.ETTStock")) {
					intent = new Intent(mContext, CMenuGuideServiceOpenAccountActivity.class);
					intent.putExtra(CMenuGuideServiceOpenAccountActivity.INTENT_KEY_MARKET_CODE, "J");
				}else {
					intent = new Intent(mContext, CMenuGuideServiceOpenAccountActivity.class);
				}

				((CBaseActivity) mContext).startActivity(intent);
			}
		});

		// 위젯 이용안내 메뉴
		findViewById(R.id.menu_guide_service_widget_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same lazy MY08 fetch as the service guide button, but it opens the widget guide
				// address.
				GetDataListener onSuccess = new GetDataListener() {

					@Override
					public void onSuccess() {
						Intent intent = new Intent(mContext, CDummyWebViewActivity.class);
						intent.putExtra("view_title", "위젯 이용안내");
						intent.putExtra("view_url", mMy08.widgetUseguideUrl);
						mContext.startActivity(intent);
					}
				};

				if (mMy08 == null) {
					getData(onSuccess);
				} else {
					onSuccess.onSuccess();
				}

			}
		});
		// 저장된 내정보 관리 메뉴
		findViewById(R.id.menu_guide_member_info_stored_config).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// Shown inside the hosting activity, which must be a CCommonActivity, rather than
				// in a new activity.
				CMenuGuideMemberInfoConfigView memberInfoConfigView = new CMenuGuideMemberInfoConfigView(mContext);
				((CCommonActivity) mContext).showDummyContentView(memberInfoConfigView);
			}
		});
		// 이용약관 메뉴
		findViewById(R.id.menu_guide_use_clause).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same lazy MY08 fetch, opening the terms of use address.
				GetDataListener onSuccess = new GetDataListener() {

					@Override
					public void onSuccess() {
						Intent intent = new Intent(mContext, CDummyWebViewActivity.class);
						intent.putExtra("view_title", "이용약관");
						intent.putExtra("view_url", mMy08.termsOfUseUrl);
						mContext.startActivity(intent);
					}
				};

				if (mMy08 == null) {
					getData(onSuccess);
				} else {
					onSuccess.onSuccess();
				}

			}
		});
		// 개인정보처리방침 메뉴
		findViewById(R.id.menu_guide_personal_info_policy).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same lazy MY08 fetch, opening the privacy policy address.
				GetDataListener onSuccess = new GetDataListener() {

					@Override
					public void onSuccess() {
						Intent intent = new Intent(mContext, CDummyWebViewActivity.class);
						intent.putExtra("view_title", "개인정보처리방침");
						intent.putExtra("view_url", mMy08.privacyPolicyUrl);
						mContext.startActivity(intent);
					}
				};

				if (mMy08 == null) {
					getData(onSuccess);
				} else {
					onSuccess.onSuccess();
				}
			}
		});
		// 서비스 이용동의 철회 메뉴
		findViewById(R.id.menu_guide_service_agree_withdraw).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				View rootView = LayoutInflater.from(mContext).inflate(R.layout.ui_menu_guide_service_agree_withdrawal_dlg, null, false);

				CCustomDialog dialog = new CCustomDialog(mContext);
				// Auto-dismiss is off, so the positive handler closes the dialog itself before it
				// sends the request.
				dialog.setAutoDismiss(false);
				dialog.setTitle("서비스동의철회");
				dialog.setView(rootView);
				dialog.setPositiveButton("  예  ", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// Sends whatever mIsServiceRegUser holds now, and only getData changes it,
						// so it is still "N" if no MY08 page was opened first.
						doWithdrawMY32();
					}
				});
				dialog.setNegativeButton("아니요", null);
				dialog.show();
			}
		});
		// OSS 정보 메뉴
		findViewById(R.id.menu_guide_oss_info).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				// Uses the UR01 reply instead of MY08, fetched through getDataUR01 with the same
				// null-check pattern.
				GetDataListener onSuccess = new GetDataListener() {
					@Override
					public void onSuccess() {
						Intent intent = new Intent(mContext, CDummyWebViewActivity.class);
						intent.putExtra("view_title", "Open Source Software");
						intent.putExtra("view_url", mUr01.url);
						mContext.startActivity(intent);
					}
				};

				if (mUr01 == null) {
					getDataUR01(onSuccess);
				} else {
					onSuccess.onSuccess();
				}

			}
		});
	}

	/*****************************************************************************
	 * 서비스 이용동의 철회 요청 (MY32)
	 *****************************************************************************/
	private void doWithdrawMY32() {
		// 서버에 요청
		if (isShowProgress()) {
			// While progress is showing, a request is already running, so a second tap is dropped
			// rather than queued.
			return;
		}
		showProgress();

		CConnectorListener connListener = new CConnectorListener() {
			@Override
			public Object run() throws Exception {
				// A connector is taken for each request and closed in the finally block, so it is
				// released whether the send returns or throws.
				IClientConnector connector = CNetworkManager.getInstance().getConnector();
				try {
					connector.open();
					// 서비스 이용동의 철회요청 전문 (간편업무 회원여부)
					return connector.sendRecvMsg("MY32", new String[] { mIsServiceRegUser }).getPacketBody();

				} catch (Exception e) {
					// Rethrown unchanged; the finally block still closes the connector before the
					// exception leaves run.
					throw e;
				} finally {
					connector.close();
				}
			}

			@Override
			public void view(CQueryResult result) {
				super.view(result);
				hideProgress();

				// Success needs both a zero result code and a reply body; otherwise the alert
				// shows the result's error text.
				if (result.result == 0 && result.data != null) {
					// 서비스 이용동의 철회가 성공적으로 수행된 경우 앱 종료
					if ("T".equals(((CTR_MY32) result.data).svcTf)) {
						// Only an svcTf of "T" counts as withdrawn, and the activity is finished
						// once this alert is dismissed; any other value shows a retry message and
						// leaves the screen open.
						CDialogUtil.showAlertMsg(mContext, "서비스 이용동의 철회가 완료 되었습니다\n\naT stock을 종료합니다.", 0, new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								((CBaseActivity) mContext).finish();
							}
						});
					} else {
						CDialogUtil.showAlertMsg(mContext, "서비스 이용동의 철회 실패 하였습니다.\n다시 시도해주세요.", 0);
					}
				} else {
					CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
				}
			}
		};

		CConnAsyncTask asyncTask = new CConnAsyncTask();
		asyncTask.execute(connListener);
	}

	/*****************************************************************************
	 * MY08, PM03 조회
	 *****************************************************************************/
	private void getData(final GetDataListener listener) {
		if (isShowProgress()) {
			return;
		}
		// Cleared before the request, so a failed fetch leaves no old reply behind and the next
		// tap fetches again.
		mMy08 = null;
		showProgress();

		CConnectorListener connListener = new CConnectorListener() {
			@Override
			public Object run() throws Exception {
				// Slot 0 holds the MY08 reply and slot 1 the PM03 reply. Slot 1 stays null when
				// the pg type is "T", because PM03 is not sent then.
				CPacketBody[] returnData = new CPacketBody[2];
				IClientConnector connector = CNetworkManager.getInstance().getConnector();
				try {
					connector.open();

					// my08 Query
					returnData[0] = connector.sendRecvMsg("MY08", null).getPacketBody();

					// Both requests go over the same open connection, MY08 first.
					if(!"T".equals(CPayCommonHelper.getPgType(mContext))) {
						// pm03 Query
						returnData[1] = connector.sendRecvMsg("PM03", null).getPacketBody();
					}
				} catch (Exception e) {
					throw e;
				} finally {
					// Guarded so a null connector skips close instead of adding a
					// NullPointerException.
					if (connector != null) {
						connector.close();
					}
				}
				return returnData;
			}

			@Override
			public void view(CQueryResult result) {
				super.view(result);
				hideProgress();

				if (result.result == 0 && result.data != null) {
					// The cast matches the two-slot array that run returns.
					CPacketBody[] returnData = (CPacketBody[]) result.data;

					// my08
					mMy08 = (CTR_MY08) returnData[0];

					// The pg type is read again here rather than passed from run; it must give the
					// same answer so that slot 1 is read only when PM03 was sent.
					if("T".equals(CPayCommonHelper.getPgType(mContext))){
						setCouponItem();
					} else {
						// 간편업무 PM03
						CTR_PM03 pm03Data = (CTR_PM03) returnData[1];
						// Any non-empty PM03 row list marks a registered member. For example, one
						// row gives "Y", while a null reply or an empty list gives "N".
						if (pm03Data != null && pm03Data.rowList != null && pm03Data.rowList.size() > 0) {
							mIsServiceRegUser = "Y";
						} else {
							mIsServiceRegUser = "N";
						}
					}
					// Runs only on success; on failure the tap ends with an alert, mMy08 stays
					// null, and the next tap retries.
					if (listener != null) {
						listener.onSuccess();
					}
				} else {
					CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
				}
			}
		};

		CConnAsyncTask asyncTask = new CConnAsyncTask();
		asyncTask.execute(connListener);
	}

	/*****************************************************************************
	 * 쿠폰 항목 설정
	 *****************************************************************************/
	private void setCouponItem() {
		// Returns early when the app isn't the common stock app or the user isn't a basic user;
		// all three paths end by hiding the progress indicator.
		if (!CDisplayManager.isCommonStockApp()) {

			hideProgress();
			return;
		}

		if (!CSystemUtil.isBasicUser(mContext)) {
			hideProgress();
			return;
		}

		hideProgress();
	}

	/*****************************************************************************
	 * UR01 조회
	 *****************************************************************************/
	private void getDataUR01(final GetDataListener listener) {
		if (isShowProgress()) {
			return;
		}
		// Cleared first so a failed fetch leaves nothing stored and the next OSS tap asks again.
		mUr01 = null;
		showProgress();

		CConnectorListener connListener = new CConnectorListener() {
			@Override
			public Object run() throws Exception {
				IClientConnector connector = CNetworkManager.getInstance().getConnector();
				try {
					// UR01 is sent with the single argument "OSS", and the url field of the reply
					// is the page that the OSS button opens.
					connector.open();

					// ur01 Query
					return connector.sendRecvMsg("UR01", new String[] { "OSS" }).getPacketBody();
				} catch (Exception e) {
					throw e;
				} finally {
					if (connector != null) {
						connector.close();
					}
				}
			}

			@Override
			public void view(CQueryResult result) {
				super.view(result);
				hideProgress();

				if (result.result == 0 && result.data != null) {
					// ur01
					mUr01 = (CTR_UR01) result.data;
					// Called only after mUr01 is set, so the callback can read its url.
					if (listener != null) {
						listener.onSuccess();
					}
				} else {
					CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
				}
			}
		};

		CConnAsyncTask asyncTask = new CConnAsyncTask();
		asyncTask.execute(connListener);
	}
}
