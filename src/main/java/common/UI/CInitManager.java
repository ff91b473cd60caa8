/*
 * Runs the app's startup sequence as a chain of steps, each a static method that takes the master
 * Handler. A step usually sends one server request on a CConnAsyncTask: the connection is opened
 * and used inside run() off the UI thread, and view() then checks the result and posts the next
 * HANDLE_* code to the Handler. Some steps wait on a dialog or a started activity before posting,
 * and a few only forward to the next code. So the order of the steps is set by whoever handles
 * those codes, and each step must post exactly one follow-up or startup stalls. Steps share state
 * through the CDataManager and CAESUtil singletons, SharedPreferences keys, and the static
 * is14backPress flag.
 */
package common.UI;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import common.Data.CAdInfo;
import common.Data.CAppInfo;
import common.Data.CDataManager;
import common.Data.CDeviceInfo;
import common.Data.CEventInfo;
import common.Data.CInterestGroupInfo;
import common.Data.CInterestGroupManager;
import common.Data.CPrefManager;
import common.Data.CUserInfo;
import common.Data.Network.CPacketBody;
import common.Data.Network.CPacketDataFactory;
import common.Data.Network.Res.CTR_A003;
import common.Data.Network.Res.CTR_EV02;
import common.Data.Network.Res.CTR_EV08;
import common.Data.Network.Res.CTR_IN01;
import common.Data.Network.Res.CTR_IN02;
import common.Data.Network.Res.CTR_IN04;
import common.Data.Network.Res.CTR_IN09;
import common.Data.Network.Res.CTR_IN10;
import common.Data.Network.Res.CTR_MY01;
import common.Data.Network.Res.CTR_MY10;
import common.Data.Network.Res.CTR_MY11;
import common.Data.Network.Res.CTR_MY18;
import common.Data.Network.Res.CTR_PF02;
import common.Fcm.CFcmManager;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.RA.Data.CRAUserInfo;
import common.RA.Network.CRANetworkManager;
import common.RA.Network.IRACallback;
import common.UI.Component.CCustomDialog;
import common.UI.Interest.Detail.CInterestDataManager;
import common.UI.Menu.CMenuBadgeManager;
import common.UI.Promotion.CPromotionActivity;
import common.UI.Promotion.CPromotionManager;
import common.Util.CAESUtil;
import common.Util.CDialogUtil;
import common.Util.CDisplayManager;
import common.Util.CHtmlSupportUtil;
import common.Util.CLog;
import common.Util.CToastUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 초기화 관리 핸들러 클래스
 *
 */
public class CInitManager {
	/**
	 * Log tag, taken from the simple class name so renaming the class changes it.
	 */
	private static final String TAG = CInitManager.class.getSimpleName();
	
	/* 마스터 메인기능 실행을 위한 핸들러 정의 */
	public static final int HANDLE_START = 1;
	/**
	 * Message.what codes posted to the master Handler. Their numbers do not follow the run order:
	 * the terms check (59) is posted before Google login (61), and login comes before ASP login
	 * (62).
	 */
	public static final int HANDLE_ENCRYTPT = 2;
	public static final int HANDLE_USER_DATA = 3;
	public static final int HANDLE_SYSTEM_NOTICE = 10;
	public static final int HANDLE_UPGRADE = 20;
	public static final int HANDLE_RA_USER = 21;
	public static final int HANDLE_FCM_ = 22;
	public static final int HANDLE_NOTICE_EVENT = 30;
	public static final int HANDLE_VACCINE = 40;
	public static final int HANDLE_PROMOTION = 50;
	public static final int HANDLE_EVENT_DISPLAY = 51;
	public static final int HANDLE_SERVICE_INTRO = 60;			// 최초 가입 서비스 소개 및 구글 ID 받기
	public static final int HANLDE_CHANGING_TERMS_AND_CONDITIONS	= 59;		// 약관변경 && 미약관 변경 사용자 설정 페이지
	public static final int HANDLE_ASP_LOGIN = 62;				// 약관 동의 사용자에게 로그인 처리
	public static final int HANDLE_GOOGLE_LOGIN = 61;			// 구글 인증 처리
	public static final int HANDLE_ADVERTISE = 80;
	public static final int HANDLE_BRIEFING = 90;
	public static final int HANDLE_UPDATE_BATCH = 70;		// 배치

	public static final int HANDLE_PROMOTION_PARTICIPATION = 103;				// 혜택 프로모션 ASP 참가신청

	public static final int HANDLE_PUSH = 75;		// 푸시
	public static final int HANDLE_REDIRECT = 100;		// 구간별 Intent 실행

	public static final int HANDLE_SETTING_LOCKSCREEN = 102;

	/**
	 * Sent by initEncrypt and initUserData with result.errorStr as Message.obj, so a receiver can
	 * show the server's error text.
	 */
	public static final int HANDLE_ERROR = 210;
	/**
	 * Named for ending the app when its use period expires; no method in this class posts it.
	 */
	public static final int HANDLE_FINISHING_EXPIRE = 220;		// 앱사용기간만료시 종료처리
	public static final int HANDLE_PROGRESS = 230;

	public static final int HANDLE_SHOW_PARTNERSHIP_NOTICE = 200;	// 제휴 안내

	/* 액티비티 요청코드 정의 */
	public static final int REQUEST_CODE_PORTAL_NEWS = 1000;		// aT스탁 포탈 뉴스 목록 요청코드(CPortalNewsActivity)
	/**
	 * Request codes passed to startActivityForResult. In this class only
	 * REQUEST_CODE_CHANGINGTERMSANDCONDITIONS and REQUEST_CODE_PROMOTION are used, so
	 * onActivityResult must pick up startup again for those two.
	 */
	public static final int REQUEST_CODE_NEWS = 1001;				// 자체 뉴스 목록 요청코드(CNewsActivity)
	public static final int REQUEST_CODE_DISC = 1002;				// DISC 요청코드(CNewsActivity)
	public static final int REQUEST_CODE_EVENT_SEARCH = 1011;		// 이벤트 검색화면 요청코드(CEventSearchActivity)
	public static final int REQUEST_CODE_EVENT_SELECT = 1012;		// 검색 이벤트 선택화면 요청코드(...)
	public static final int REQUEST_CODE_POWER_SEARCH = 1013;		// 파워검색화면 요청코드(CPowerSearchActivity)
	public static final int REQUEST_CODE_EXPERT_SEARCH = 1014;		// 전문가추천 요청코드(CExpertSearchActivity)
	public static final int REQUEST_CODE_VOICE_SEARCH = 1021;		// aT스탁보이스(CCommonActivity)
	public static final int REQUEST_CODE_INTEREST_DETAIL = 1031;	// 관심종목 상세 요청코드(CInterestDetailActivity)
	public static final int REQUEST_CODE_INTEREST_CURRENT = 1032;	// 현재가 차트 요청코드(CCurrentDetailActivity)
	public static final int REQUEST_CODE_INTEREST_GROUP = 1033;		// 관심그룹 추가 요청코드(CInterestGroupSetActivity)
	public static final int REQUEST_CODE_CHART = 1041;				// 종목별 차트 요청코드(CChartActivity)
	public static final int REQUEST_CODE_MY_PORTFOLIO_ADD = 1051;	// 보유종목 간편 추가(CMyPortfolioAddFragment)
	public static final int REQUEST_CODE_MY_PORTFOLIO_EDIT = 1052;	// My포트폴리오 수정(CPortfolioEditActivity)
	public static final int REQUEST_CODE_MY_USER_REGIST = 1053;		// 사용자 등록 웹 이동(CMyUserRegistWebActivity)
	public static final int REQUEST_CODE_MY_USER_REGIST_CALLBACK = 1054;	// 회원가입 콜백 화면(CMyUserRegistActivity)
	public static final int REQUEST_CODE_MY_NOTICE = 1055;					// 공지사항 화면 인터페이스(CMyNoticeActivity)
	public static final int REQUEST_CODE_CONFIG_ALARM = 1090;				// 화면 설정 요청코드(CConfigAlarmActivity)
	public static final int REQUEST_CODE_PROMOTION = 1070;					// 프로모션 요청코드(CPromotionActivity)
	public static final int REQUEST_CODE_PAYMENT = 1080;					// 결제 요청코드(CSubscribeActivity)
	public static final int REQUEST_CODE_PAYMENT_INTRO = 1081;					// 결제 요청코드(CSubscribeIntroActivity)
	public static final int REQUEST_CODE_SERVICE_INTRO = 1060;

	public static final int REQUEST_CODE_ALL_MENU = 1200;				// 모든 메뉴 요청코드(CAllMenuActivity)
	public static final int REQUEST_CODE_AD = 1300;						// 배너 A03TR 광고 리다렉션 요청코드(CMasterMainFragment, CBannerAdInfo)
    public static final int REQUEST_CODE_CHANGINGTERMSANDCONDITIONS = 1400;			// 약관동의 화면 요청코드(CChangingTermsAndConditionsActivity)
	public static final int REQUEST_CODE_NEWWINDOW_MENU = 1500;			// 신규 액티비티 메뉴 요청코드
	public static final int REQUEST_CODE_DOWNLOAD = 1600;				// 메뉴별 전용 다운로드

	public static final int REQUEST_CODE_LOCKSCREEN_OVERLAYOUT_PERMISSION = 1700;		// 잠금화면 오버레이 권한

	public static final int REQUEST_CODE_VACCINE_OVERLAYOUT_PERMISSION = 1800;		// 백신 오버레이 권한

	public static final int REQUEST_CODE_AD_REFRESH = 2100;


	/**
	 * 퍼미션설정 화면 요청코드
	 */
	public static final int FIRST_PERMISSION_VIEW = 2000;

	/* 인텐트 딥링크를 위한 키워드 정의 */
	public static final String TSTOCK_MAIN_ACTION_KEYWORD = "action";
		
	/**
	 * Values read from the intent extra named by TSTOCK_MAIN_ACTION_KEYWORD to choose which screen
	 * a deep link opens.
	 */
	public static final String TSTOCK_MAIN_ACTION_SEARCH = "search";
	public static final String TSTOCK_MAIN_ACTION_INTERESTING = "interesting";
	public static final String TSTOCK_MAIN_ACTION_INDEX = "index";
	public static final String TSTOCK_MAIN_ACTION_PRICE = "price";
	public static final String TSTOCK_MAIN_ACTION_CHART = "chart";
	public static final String TSTOCK_MAIN_ACTION_ORDER = "order";
	public static final String TSTOCK_MAIN_ACTION_EXIT = "exit";

	public static final String TSTOCK_MAIN_ACTION_MENU = "menu_bundle";
	public static final String TSTOCK_MAIN_ACTION_MENU_FCM = "menu_bundle_gcm";
	
	public static final String TSTOCK_MAIN_ACTION_KEYWORD_GROUPID = "groupid";			// GROUPID+NEWSID
    public static final String TSTOCK_MAIN_ACTION_KEYWORD_NEWSID = "newsid";	
    public static final String TSTOCK_MAIN_ACTION_KEYWORD_STOCKCODE = "stockcode";
    public static final String TSTOCK_MAIN_ACTION_NEWSLIST = "newslist";
    public static final String TSTOCK_MAIN_ACTION_NEWSVIEW = "newsview";
    public static final String TSTOCK_MAIN_ACTION_MENU_LOAD_PATH = "menu_load_path";
    
    
	
	// 앱 딥링크 실행인자값(실행 액션별 처리)
	public static final int TSTOCK_BEGIN_POINT_NOT_DEFINE = -1,
							TSTOCK_BEGIN_POINT_DEFAULT = 0,
							TSTOCK_BEGIN_POINT_INTEREST_CHART = 12,
							TSTOCK_BEGIN_POINT_INTEREST_PRICES = 11,
							TSTOCK_BEGIN_POINT_TREND_INDEX = 21,
							TSTOCK_BEGIN_POINT_SEARCH = 41,
							TSTOCK_BEGIN_POINT_ORDER = 51,
							TSTOCK_BEGIN_POINT_MENU_BUNDLE = 99,
							TSTOCK_BEGIN_POINT_MENU_BUNDLE_FCM = 999,
							TSTOCK_BEGIN_POINT_INTEREST_NEWSLIST = 31,
							TSTOCK_BEGIN_POINT_INTEREST_NEWSVIEW = 32,
				            TSTOCK_BEGIN_POINT_TREND_NEWSLIST = 33,
							TSTOCK_BEGIN_POINT_TREND_NEWSVIEW = 34;
    
    
	/**
	 * Intent extra key that carries the stock code for a deep-link start point.
	 */
	public static final String TSTOCK_BEGIN_POINTKEY_STOCKCODE = "tstock_begin_stockcode";
	
	public static final String TSTOCK_INITIALIZED_SUCCESS = "tstock_initialized_success";
	
	/**
	 * Shared by show14YearsCheckAlert, check14YearsOld and the dismiss listener. It is true while
	 * the age dialog could close by back or outside touch, which shows the exit prompt. The OK
	 * button sets it false just before dismissing, so that prompt is skipped.
	 */
	private static boolean is14backPress = true;
	
	

	/**
	 * 네트워크 사용 가능 여부
	 */
	public static boolean availableNetwork(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// Both checks are needed: getActiveNetworkInfo returns null when no network is active, and
		// a network can be reported without being available or connected.
		boolean isActive = networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnectedOrConnecting();

		if (CLog.mUseLogSetting)
			CLog.d(TAG, ", isActive=" + isActive);

		return isActive;
	}

	/**
	 * Fetches the AES iv and key with IN09 and stores them in the CAESUtil singleton.
	 * registFcmRegistrationId checks that both are set, so it returns null until this step has
	 * finished. On success it posts HANDLE_USER_DATA; on failure it posts HANDLE_ERROR with the
	 * error text. A null handler only skips the follow-up message.
	 */
	public static void initEncrypt(final Handler masterHandler) {
		CConnAsyncTask.CConnectorListener asyncWork = new CConnAsyncTask.CConnectorListener() {

			@Override
			public Object run() throws Exception {
				IClientConnector conn = CNetworkManager.getInstance().getConnector();
				try {
					conn.open();
					// The cast makes the varargs array itself null instead of a one-element array
					// holding null, so no fields are passed with IN09.
					return conn.sendRecvMsg("IN09", (String[]) null).getPacketBody();
				} catch(Exception e) {
					if (CLog.mUseLogSetting)			
					CLog.d(TAG, "initEncrypt", e);
					throw e;
				} finally {
					// Closing in finally frees the connection on success and on a thrown exception
					// alike.
					conn.close();
				}
			}
			
			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				// result.result 0 is the success code used by every callback in this class; data
				// is also checked because run() may return null.
				if ( result.result == 0 && result.data != null) {
					CTR_IN09 packetData = (CTR_IN09)result.data;
					 CAESUtil aesUtil = CAESUtil.getInstance();
					aesUtil.setIv(packetData.iv);
					aesUtil.setKey(packetData.key);
					
					if (masterHandler != null )
						masterHandler.sendEmptyMessage(HANDLE_USER_DATA);
					
					
				} else {
					if (masterHandler != null )
						masterHandler.sendMessage(masterHandler.obtainMessage(HANDLE_ERROR, result.errorStr));
				}
			}
		};
		new CConnAsyncTask().execute(asyncWork);
	}

	/**
	 * FCM 신규 registration id 등록
	 */
	public static CPacketBody registFcmRegistrationId(Context context) throws Exception {
		
		CPrefManager prefManager = CPrefManager.getInstance(context);
		SharedPreferences sharedPreferences = prefManager.getSharedPreferences();
		String fcmRegistrationId = sharedPreferences.getString("_push_fcm_reg_id", "");

		if ( (!TextUtils.isEmpty(CAESUtil.getInstance().getIv()) && !TextUtils.isEmpty(CAESUtil.getInstance().getKey())) &&
				!TextUtils.isEmpty(fcmRegistrationId)) {

			IClientConnector conn = CNetworkManager.getInstance().getConnector();
			try {
				conn.open();
				CDeviceInfo deviceInfo = CDataManager.getInstance().getDeviceInfo();
				CRAUserInfo raUserInfo = CDataManager.getInstance().getRAUserInfo();
				// "X" is sent when the SIM is not ready or there is no RA user info; only then is
				// the RA user level replaced.
				String userLevel = "X";
				if (deviceInfo.simReady && raUserInfo != null) {
					userLevel = raUserInfo.userLevel;
				}

				String operatorAgencyType = "X";
				if (deviceInfo.simReady && deviceInfo != null) {
					operatorAgencyType = deviceInfo.operatorAgencyType;
				}

				// The length goes as a decimal string: a 152-character ID gives "152".
				String idLength = "" + fcmRegistrationId.length();

				return conn.sendRecvMsg("IN11", userLevel, operatorAgencyType, idLength, fcmRegistrationId).getPacketBody();
			} catch(Exception e) {
				if (CLog.mUseLogSetting)
					CLog.d(TAG, "registFcmRegistrationId", e);
				throw e;
			} finally {
				conn.close();
			}


		} else {
			return null;
		}
	}
		

	
	/**
	 * Registers the device with IN12. It sends the encrypted, trimmed device info, the Android ID
	 * from Settings.Secure, the network channel, and "Y" or "N" for whether a phone number exists.
	 * Success leads to HANDLE_SYSTEM_NOTICE; failure posts HANDLE_ERROR with the error text.
	 */
	public static void initUserData(final Context context, final Handler masterHandler) {
		CConnAsyncTask.CConnectorListener asyncWork = new CConnAsyncTask.CConnectorListener() {

			@Override
			public Object run() throws Exception {
								
				IClientConnector conn = CNetworkManager.getInstance().getConnector();
				try {
					conn.open();

					// Uses the application context's ContentResolver, so reading the Android ID
					// does not depend on the calling activity.
					ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
					String androidID = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID);


					return conn.sendRecvMsg("IN12", CPacketDataFactory.getEncMKey(CPacketDataFactory.getDeviceInfo().trim()), androidID, CNetworkManager.getInstance().getChannel(), CPacketDataFactory.isExistsPhoneNo() ? "Y" : "N" ).getPacketBody();
				} catch(Exception e) {
					if (CLog.mUseLogSetting)			
					CLog.d(TAG, "initUserData", e);
					throw e;
				} finally {
					conn.close();
				}
			}
			
			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				if ( result.result == 0 && result.data != null) {
					if (masterHandler != null )
						masterHandler.sendEmptyMessage(HANDLE_SYSTEM_NOTICE);
				} else {
					if (masterHandler != null )
						masterHandler.sendMessage(masterHandler.obtainMessage(HANDLE_ERROR, result.errorStr));
				}
			}
		};
		new CConnAsyncTask().execute(asyncWork);
	}

	/**
	 * 제휴 안내 표시
	 *
	 * @param context
	 * @param masterHandler
	 */
	public static void showPartnerShipNotice(final Context context, final Handler masterHandler) {
		CConnAsyncTask.CConnectorListener asyncWork = new CConnAsyncTask.CConnectorListener() {

			@Override
			public Object run() throws Exception {
				IClientConnector conn = CNetworkManager.getInstance().getConnector();
				try {
					conn.open();
					return conn.sendRecvMsg("A003", (String[]) null).getPacketBody();
				} catch(Exception e) {
					if (CLog.mUseLogSetting)			
					CLog.d(TAG, "showPartnerShipNotice", e);
					throw e;
				} finally {
					conn.close();

				}
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult result) {

				if ( result.result == 0 && result.data != null) {
					final CTR_A003 ctr = (CTR_A003)result.data;

					// A null or empty title means there is nothing to show, so the next step runs
					// without a dialog.
					if (ctr.title != null && ctr.title.length() > 0) {

						DialogInterface.OnDismissListener onDismissListener = new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {


								masterHandler.sendEmptyMessage(HANDLE_UPDATE_BATCH);
							}
						};
						CDialogUtil.showAlertMsg(context, ctr.title, 1, null, null, onDismissListener);


					} else {
						masterHandler.sendEmptyMessage(HANDLE_UPDATE_BATCH);
					}
				} else {
					masterHandler.sendEmptyMessage(HANDLE_UPDATE_BATCH);
				}
			}
		};
		new CConnAsyncTask().execute(asyncWork);

	}

	/**
	 * 사용자 등급 체크
	 *
	 */
	public static void checkServiceInfo(
			final Context context,
			final Handler handler) {
		
		CPrefManager prefManager = CPrefManager.getInstance(context);
		String googleID = prefManager.getSecurityPref("_login_google_id", "");
		if (CLog.mUseLogSetting)
			CLog.d(TAG, "checkServiceInfo():googleID=" + googleID);
		
		/* 구글ID가 존재하면 사용자 등급을 조회한다. */
		if (googleID.length() > 0) {
			checkUserGrade(context, handler, googleID);
		} else {
			/* 이전 로그인 정보를 삭제한다. */
			clearUserLoginInfo(context);

			handler.sendEmptyMessage(HANLDE_CHANGING_TERMS_AND_CONDITIONS);
		}
	}


	/**
	 * Shows the age confirmation dialog (280x220 dp). Both buttons route to check14YearsOld. The
	 * flag is reset to true on every show, so a reopened dialog again treats a back-button dismiss
	 * as a wish to exit.
	 */
	public static void show14YearsCheckAlert(final Context context, final Handler masterHandler) {

		is14backPress = true;

		final CCustomDialog dialog = new CCustomDialog(context);

		LayoutInflater inflater = LayoutInflater.from(context);
		View rootView = inflater.inflate(R.layout.ui_common_14years_old_popup_layout, null, false);

		Button ok = (Button) rootView.findViewById(R.id.popup_14years_ok_btn);
		Button no = (Button) rootView.findViewById(R.id.popup_14years_no_btn);

		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				check14YearsOld(context, dialog, view, masterHandler);
			}
		});

		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				check14YearsOld(context, dialog, view, masterHandler);
			}
		});

		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {

				if(is14backPress) {
					// Runs only when the dialog closed without the OK button, because
					// check14YearsOld clears the flag before it dismisses.
					_14YearsPopupBackPress(context, masterHandler);
				}

			}
		});


		dialog.setTitle("알림");

		dialog.setView(rootView, CDisplayManager.dipToPix(context, 280), CDisplayManager.dipToPix(context, 220));

		dialog.show();

	}

	/**
	 * OK clears is14backPress before dismissing, so the dismiss listener does not show the exit
	 * prompt, then continues to the MY11 check. The other button leaves the age dialog open and
	 * stacks an info dialog over it. Its positive button only closes the info dialog, and its
	 * negative button finishes the activity, so context must be a CBaseActivity.
	 */
	private static void check14YearsOld(final Context context, CCustomDialog dialog, View view, final Handler masterHandler) {

		int id = view.getId();
		if (id == R.id.popup_14years_ok_btn) {
			is14backPress = false;
			dialog.dismiss();

			changingTermsAndConditions_3_checkSktUser(context, masterHandler);

		} else if (id == R.id.popup_14years_no_btn) {
			CCustomDialog infoDialog = new CCustomDialog(context);

			infoDialog.setTitle("알림");
			infoDialog.setMessage("14세 미만의 경우 이용이 제한됩니다. 이용에 불편을 드려 죄송합니다.");
			infoDialog.setPositiveButton("확인", null);
			infoDialog.setNegativeButton("종료", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					((CBaseActivity)context).finish();
				}
			});

			infoDialog.show();
		}
	}

	/**
	 * Asks whether to quit after the age dialog was closed another way. Confirming finishes the
	 * activity. Cancelling reopens the age dialog, which sets the flag back to true, so this loop
	 * repeats until the user answers the age question or exits.
	 */
	private static void _14YearsPopupBackPress(final Context context, final Handler masterHandler) {

		CCustomDialog dialog = new CCustomDialog(context);

		dialog.setTitle("알림");
		dialog.setMessage("aT stock을 종료하시겠습니까?");
		dialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				((CBaseActivity)context).finish();
			}
		});
		dialog.setNegativeButton("취소", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				show14YearsCheckAlert(context, masterHandler);
			}
		});

		dialog.show();

	}


	/**
	 * 약관 동의 사용자 체크
	 *
	 * 약관동의 사용상태이면서 미동의 사용자 : 14세 확인 팝업 표시
	 * 그 외 : 기존 체크 서비스 진행
	 *
	 * @param context
	 * @param masterHandler
	 */
	public static void changingTermsAndConditions(final Context context, final Handler masterHandler) {
		// Entry to the terms flow. MY10 reports whether terms are shown and whether this user has
		// already agreed. Only a user who has not agreed while terms are shown gets the age
		// dialog, which leads on to MY11 and MY18. Any other answer, and any failed request, goes
		// straight to HANDLE_GOOGLE_LOGIN.
		if (CLog.mUseLogSetting)
			CLog.d(TAG, "changingTermsAndConditions begin");

		CConnAsyncTask.CConnectorListener asyncWork = new CConnAsyncTask.CConnectorListener() {

			@Override
			public Object run() throws Exception {

				CPacketBody packetBody = null;

				IClientConnector conn = CNetworkManager.getInstance().getConnector();

				try {
					conn.open();
					packetBody = conn.sendRecvMsg("MY10").getPacketBody();
				} catch(Exception e) {
					throw e;
				} finally {
					if (conn != null) {
						conn.close();
					}
				}

				return packetBody;
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				// Lets the base listener handle the result first, before the branches below.
				super.view(result);

				if (result.result == 0  && result.data != null) {
					CTR_MY10 data = (CTR_MY10)result.data;
					// 약관동의 사용상태이고 미동의 사용자면
					if(data.isTermsDisplay() && !data.isAgreeUser()) {
						if (CLog.mUseLogSetting)
							CLog.d(TAG, "changingTermsAndConditions result : 약관동의 사용상태 && 미동의 사용자");

						if (data.isTermsDisplay() && !data.isAgreeUser()) {
							if (CLog.mUseLogSetting)
								CLog.d(TAG, "changingTermsAndConditions_2_checkServiceJoin result : 부가서비스 미가입자");

							show14YearsCheckAlert(context, masterHandler);
						} else {
							if (CLog.mUseLogSetting)
								CLog.d(TAG, "changingTermsAndConditions_2_checkServiceJoin result : 부가서비스 가입자");

							registAutoAgreeChangingTermsAndConditions(context, masterHandler);
						}

					} else { // 약관동의 미사용상태이거나 이미 동의한 사용자면
						if (CLog.mUseLogSetting)
							CLog.d(TAG, "changingTermsAndConditions result : 약관동의 미사용상태 || 이미 동의한 사용자");
						// 기존 체크 서비스 로직 진행
						masterHandler.sendEmptyMessage(HANDLE_GOOGLE_LOGIN);
					}

				} else {

					if (CLog.mUseLogSetting)
						CLog.e(TAG, "changingTermsAndConditions result : " + result.errorStr);

					// 기존 체크 서비스 로직 진행
					masterHandler.sendEmptyMessage(HANDLE_GOOGLE_LOGIN);
				}
			}
		};

		new CConnAsyncTask().execute(asyncWork);

	}

	/**
	 * SKT 사용자 여부 체크
	 */
	private static void changingTermsAndConditions_3_checkSktUser(final Context context, final Handler masterHandler) {

		if (CLog.mUseLogSetting)
			CLog.d(TAG, "changingTermsAndConditions_3_checkSktUser  begin");

		CConnAsyncTask.CConnectorListener asyncWork = new CConnAsyncTask.CConnectorListener() {

			@Override
			public Object run() throws Exception {
				CPacketBody packetBody = null;

				IClientConnector conn = CNetworkManager.getInstance().getConnector();

				try {
					conn.open();
					packetBody = conn.sendRecvMsg("MY11").getPacketBody();
				} catch(Exception e) {
					throw e;
				} finally {
					if (conn != null) {
						conn.close();
					}
				}

				return packetBody;
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				super.view(result);

				if (result.result == 0  && result.data != null) {

					CTR_MY11 data = (CTR_MY11)result.data;

					changingTermsAndConditionsDisplayCheck(context, masterHandler, data.isSktUser());

				} else {
					if (CLog.mUseLogSetting)
						CLog.e(TAG, "changingTermsAndConditions_3_checkSktUser result : " + result.errorStr);

					// 기존 체크 서비스 로직 진행
					masterHandler.sendEmptyMessage(HANDLE_GOOGLE_LOGIN);
				}
			}
		};

		new CConnAsyncTask().execute(asyncWork);

	}

	/**
	 * 약관동의 화면 표시 여부 체크
	 *
	 * @param context
	 * @param masterHandler
	 * @param isSktUser
	 */
	private static void changingTermsAndConditionsDisplayCheck(final Context context, final Handler masterHandler, final boolean isSktUser) {
		if (CLog.mUseLogSetting)
			CLog.d(TAG, "changingTermsAndConditions_3_checkSktUser  begin");

		CConnAsyncTask.CConnectorListener asyncWork = new CConnAsyncTask.CConnectorListener() {

			@Override
			public Object run() throws Exception {

				CPacketBody packetBody = null;

				IClientConnector conn = CNetworkManager.getInstance().getConnector();

				try {
					conn.open();
					packetBody = conn.sendRecvMsg("MY18").getPacketBody();
				} catch(Exception e) {
					throw e;
				} finally {
					if (conn != null) {
						conn.close();
					}
				}

				return packetBody;
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				super.view(result);

				if (result.result == 0  && result.data != null) {
					//개인정보 수집 및 이용동의 페이지 설정 정보 조회
					CTR_MY18 data = (CTR_MY18)result.data;
					// Comparing with "0".equals keeps a null infoYn on the skip path instead of
					// throwing.
					if (!"0".equals(data.infoYn)) {
						if (CLog.mUseLogSetting)
							CLog.e(TAG, "changingTermsAndConditions_3_checkSktUser result : " + result.errorStr);

						// 기존 체크 서비스 로직 진행
						masterHandler.sendEmptyMessage(HANDLE_GOOGLE_LOGIN);
					} else {

						if (CLog.mUseLogSetting)
							CLog.d(TAG, "changingTermsAndConditionsDisplayCheck result : 약관동의표시");

						if (CLog.mUseLogSetting)
							CLog.d(TAG, "changingTermsAndConditionsDisplayCheck result : 약관동의표시");

						Intent intent = new Intent(context, CChangingTermsAndConditionsActivity.class);

						intent.putExtra("opt_in_url", data.optInUrlInfo);
						intent.putExtra("is_skt", isSktUser);

						((Activity)context).startActivityForResult(intent, REQUEST_CODE_CHANGINGTERMSANDCONDITIONS);
					}

				} else {

					if (CLog.mUseLogSetting)
						CLog.e(TAG, "changingTermsAndConditionsDisplayCheck result : " + result.errorStr);

					// 기존 체크 서비스 로직 진행
					masterHandler.sendEmptyMessage(HANDLE_GOOGLE_LOGIN);
				}
			}
		};

		new CConnAsyncTask().execute(asyncWork);

	}

	/**
	 * 자동 약관동의 처리
	 *
	 * @param context
	 * @param masterHandler
	 */
	private static void registAutoAgreeChangingTermsAndConditions(final Context context, final Handler masterHandler) {

		if (CLog.mUseLogSetting)
			CLog.d(TAG, "registAutoAgreeChangingTermsAndConditions  begin");

		CConnAsyncTask.CConnectorListener asyncWork = new CConnAsyncTask.CConnectorListener() {

			@Override
			public Object run() throws Exception {

				CPacketBody packetBody = null;

				IClientConnector conn = CNetworkManager.getInstance().getConnector();

				try {
					conn.open();
					packetBody = conn.sendRecvMsg("MY09").getPacketBody();
				} catch(Exception e) {
					throw e;
				} finally {
					if (conn != null) {
						conn.close();
					}
				}

				return packetBody;
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				super.view(result);

				if (result.result == 0  && result.data != null) {
					if (CLog.mUseLogSetting)
						CLog.d(TAG, "registAutoAgreeChangingTermsAndConditions result : 자동 약관동의 처리");

					// 기존 체크 서비스 로직 진행
					masterHandler.sendEmptyMessage(HANDLE_GOOGLE_LOGIN);

				} else {

					if (CLog.mUseLogSetting)
						CLog.e(TAG, "registAutoAgreeChangingTermsAndConditions result : " + result.errorStr);

					// 기존 체크 서비스 로직 진행
					masterHandler.sendEmptyMessage(HANDLE_GOOGLE_LOGIN);
				}
			}
		};

		new CConnAsyncTask().execute(asyncWork);

	}

	
	/**
	 * Performs no check of its own and just moves to HANDLE_ASP_LOGIN.
	 */
	public static void checkGoogle(final Context context, final Handler handler) {
		handler.sendEmptyMessage(HANDLE_ASP_LOGIN);
	}
	
	/**
	 * Looks up the user grade with MY01. keyType and authKey are fields of the listener, so the
	 * values chosen in run() on the worker thread can be saved in view() on the UI thread. Grades
	 * 2 and 3 are kept in CUserInfo and saved to preferences; any other grade clears the login
	 * data. If the request fails, a retry dialog either repeats the whole lookup or clears the
	 * data. Every branch ends by posting HANLDE_CHANGING_TERMS_AND_CONDITIONS.
	 */
	public static void checkUserGrade(	final Context context, 
									final Handler masterHandler,
									final String googleID) {
		CConnAsyncTask.CConnectorListener asyncWork = new CConnAsyncTask.CConnectorListener() {
			private String keyType = "";
			private String authKey = "";

			@Override
			public Object run() throws Exception {				
				IClientConnector conn = CNetworkManager.getInstance().getConnector();
				try {
					conn.open();
					
					// A null or blank ID falls back to key type "1" with the device info as key.
					// checkServiceInfo only calls this method with a non-empty ID, so that path
					// would need another caller.
					if (googleID != null && googleID.trim().length() != 0) {
						this.keyType = "2";	/* 1: device_id, 2:google_id */
						this.authKey =  googleID;
					} else {
						this.keyType = "1";
						this.authKey =  CPacketDataFactory.getDeviceInfo();
					}
					
					return conn.sendRecvMsg("MY01", this.keyType, this.authKey).getPacketBody();
				} catch(Exception e) {
					if (CLog.mUseLogSetting)			
						CLog.d(TAG, "setAspContentView", e);
					throw e;
				} finally {
					conn.close();
				}
			}
			
			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				if ( result.result == 0 && result.data != null) {
					CTR_MY01 packet = (CTR_MY01)result.data;
					if (CLog.mUseLogSetting)
	                	CLog.d(TAG, "checkUserGrade():googleID=" + googleID + ", userGrade=" + packet.userGrade); 

	                /**
					 * 사용자 등급에 따라 사용 가능 범위 세팅
					 * 등급 2, 3인 경우에만 로그인 정보를 저장한다.
	                 */
	                if (2 == packet.userGrade  || 3 == packet.userGrade) { 
	                	CUserInfo	userInfo = CDataManager.getInstance().getUserInfo();
	                	userInfo.googleID = googleID;
	                	// 사용자 구분에 따라, 서비스의 사용범위가 세팅
	                	userInfo.userGrade = packet.userGrade;

	                	CPrefManager prefManager = CPrefManager.getInstance(context);
	    				SharedPreferences sharedPreferences = prefManager.getSharedPreferences();
	    				SharedPreferences.Editor editor = sharedPreferences.edit();
	    	    		// The ID and auth key are stored encrypted through encryptPrefVal,
	    	    		// matching getSecurityPref reads such as the one in checkServiceInfo. The
	    	    		// grade and key type are stored in plain form.
	    	    		editor.putString("_login_google_id", prefManager.encryptPrefVal(googleID));
	    	    		editor.putInt("_login_user_grade", userInfo.userGrade);
	    	    		editor.putString("_login_auth_type", this.keyType);
	    	    		editor.putString("_login_auth_key", prefManager.encryptPrefVal(this.authKey));
	    	    		// commit() writes synchronously, so the values are saved before the next
	    	    		// step reads them.
	    	    		editor.commit();
	    	    		
	    	    		masterHandler.sendEmptyMessage(HANLDE_CHANGING_TERMS_AND_CONDITIONS);
					} else {
						/* 구글 가입자에 대해 사용자 등급 초기화 */
						clearUserLoginInfo(context);

						masterHandler.sendEmptyMessage(HANLDE_CHANGING_TERMS_AND_CONDITIONS);
					}
				} else {
					// The OK button's click listener only sets isOK on the dialog; the decision is
					// made here on dismiss. For example, OK gives isOK true and a new
					// checkUserGrade task, while back or cancel leaves it false, clears login data
					// and continues.
					DialogInterface.OnDismissListener l = new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							if (((CCustomDialog)dialog).isOK()) {
								checkUserGrade(context, masterHandler, googleID);
							} else {
								clearUserLoginInfo(context);

								masterHandler.sendEmptyMessage(HANLDE_CHANGING_TERMS_AND_CONDITIONS);
							}
						}
					};
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							((CCustomDialog)dialog).setIsOK(true);
						}
					};
					CDialogUtil.showAlertMsg(context, "사용자 등급을 " +
							"조회하는데 실패하였습니다.\n다시 시도하시겠습니까?", 1, listener, null, l);
				}
			}
		};
		new CConnAsyncTask().execute(asyncWork);
	}
	
	
	/**
	 * aT스탁 사용자 설정정보 삭제
	 * 
	 * @param context
	 */
	public static void clearUserLoginInfo(Context context) {
		CUserInfo	userInfo = CDataManager.getInstance().getUserInfo();
		userInfo.googleID = "";
		userInfo.userGrade = 1;
		
		CPrefManager prefManager = CPrefManager.getInstance(context);
		SharedPreferences sharedPreferences = prefManager.getSharedPreferences();
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.remove("_login_google_id");
		editor.remove("_login_user_grade");
		editor.remove("_login_auth_type");
		editor.remove("_login_auth_key");
		editor.commit();
	}

	
	/**
	 * 업그레이드 체크
	 * 
	 * @param context
	 * @param masterHandler
	 */
	public static void checkUpgrade(	final Context context, 
										final Handler masterHandler) {
		CConnAsyncTask.CConnectorListener asyncWork = new CConnAsyncTask.CConnectorListener() {
						
			@Override
			public Object run() throws Exception {				
				IClientConnector conn = CNetworkManager.getInstance().getConnector();
				try {
					conn.open();							
					return conn.sendRecvMsg("IN02", (String[]) null).getPacketBody();
				} catch(Exception e) {
					if (CLog.mUseLogSetting)			
						CLog.d(TAG, "checkUpgrade()", e);
					throw e;
				} finally {
					conn.close();
				}
			}
			
			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				if ( result.result == 0 && result.data != null) {
					CTR_IN02 packet = (CTR_IN02)result.data;
					/*
					 * 업그레이드 타입
					 * F - 강제
					 * C - 선택(팝업으로 처리)
					 * 선택 업데이트 타입일 경우에 다시보지 않기 조건 처리 
					 * */
					if ("F".equals(packet.upgradeType))
						showUpgrade(context, masterHandler, true, packet.upgradeMsg, packet.downUrl, packet.upgradeDisp);
					else if ("C".equals(packet.upgradeType))
						showUpgrade(context, masterHandler, false, packet.upgradeMsg, packet.downUrl, packet.upgradeDisp);
					else
						masterHandler.sendEmptyMessage(HANDLE_RA_USER);
				} else {
					masterHandler.sendEmptyMessage(HANDLE_RA_USER);
				}
			}
		};
		new CConnAsyncTask().execute(asyncWork);
	}
	
	
	/**
	 * Shows the update dialog. For an optional update it first applies the "hide for N days" rule,
	 * where notiDay is the number of days offered. Dates are stored as year*1000 + day of year,
	 * which orders correctly across years because the day is never above 366. The forced dialog
	 * has no checkbox and ends in either a download or closing the app.
	 */
	private static void showUpgrade(final Context context,  
									final Handler masterHandler, 
									final boolean isForce,
									final String message, 
									final String downUrl, 
									final int notiDay) {
		
		if (!isForce) {
			CPrefManager prefManager = CPrefManager.getInstance(context);
			SharedPreferences sharedPreferences = prefManager.getSharedPreferences();
			int preDateInt = -1;
			
			try {
				// notiDay 0 turns the snooze off, so any stored date is dropped and preDateInt
				// stays -1, which keeps the dialog showing.
				if (notiDay == 0 && sharedPreferences.contains("_upgrade_present_date")) {
					SharedPreferences.Editor editor = sharedPreferences.edit();
					editor.remove("_upgrade_present_date");
					editor.commit();
				} else {
					preDateInt = sharedPreferences.getInt("_upgrade_present_date", -1);
				}
			} catch (Exception e) {
				// getInt throws if the key holds a value of another type; the stored date is then
				// discarded and the dialog is shown.
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.remove("_upgrade_present_date");
				editor.commit();
			}
			
			Calendar cal = Calendar.getInstance();
			int currDateInt = cal.get(Calendar.YEAR) * 1000 + cal.get(Calendar.DAY_OF_YEAR);
			// The snooze holds while today is before the stored date. Example: ticking the box
			// with notiDay 3 on day 100 of year Y stores Y*1000+103. On days 101 and 102 the
			// dialog is skipped, and on day 103 the values are equal, so it shows again.
			if ((notiDay != 0) && (currDateInt < preDateInt)) {
				masterHandler.sendEmptyMessage(HANDLE_RA_USER);
				return;
			}
		}
		
		LayoutInflater mInflater = LayoutInflater.from(context);
		View content = mInflater.inflate(R.layout.ui_master_main_upgrade, null);
		TextView textView = (TextView)content.findViewById(R.id.content_text);
		textView.setText(message);
		
		// checkView's tag records which button was pressed. It stays null when the dialog is
		// closed another way, and the dismiss listeners then read it as false because toString()
		// on null throws and the catch leaves ok false.
		final View checkView = content.findViewById(R.id.check_layout);
		final CheckBox checkBox = (CheckBox)content.findViewById(R.id.disp_checkbox);
		final TextView checkText = (TextView)content.findViewById(R.id.disp_check_text);
		checkBox.setTag(false);
		
		CCustomDialog dialog = null;
		if (isForce) {
			checkView.setVisibility(View.GONE);
			dialog = new CCustomDialog(context);
			dialog.setTitle("공지사항");
			dialog.setView(content);
			dialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					checkView.setTag(true);
				}
			});
			dialog.setNegativeButton("취소", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					checkView.setTag(false);
				}
			});
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					/**
					 * 강제 업그레이드 처리
	             	 * 다운로드를 받을 수 있도록 처리하고 다운로드를 받게되면 종료처리
	             	 * 만일 취소하게 되면 종료 처리
             	 	 */
					boolean ok = false;
					try {
						// The tag holds true for OK and false for cancel; parsing its string form
						// covers both.
						ok = Boolean.parseBoolean(checkView.getTag().toString());
					} catch (Exception ignored) { }
					// Forced update: OK opens the download, and every other close shows an alert
					// whose dismissal finishes the activity, so the app cannot go on without
					// updating.
					if (ok) {
						downloadForUpgrade(context, masterHandler, downUrl, isForce);
					} else {
						DialogInterface.OnDismissListener dialogListener = new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								((CBaseActivity)context).finish();
							}
						};
						CDialogUtil.showAlertMsg(context, "업그레이드를 하셔야 서비스를 이용하실 수 있습니다.", 0, dialogListener);
					}
				}
			});
		} else {
			if (notiDay == 0)
				checkView.setVisibility(View.GONE);
			else
				checkText.setText(notiDay + "일간 보이지 않기");
			dialog = new CCustomDialog(context);
			dialog.setTitle("공지사항");
			dialog.setView(content);
			dialog.setPositiveButton("확인", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					checkView.setTag(true);
				}
			});
			dialog.setNegativeButton("취소", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					checkView.setTag(false);
				}
			});
			dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					boolean ok = false;
					try {
						ok = Boolean.parseBoolean(checkView.getTag().toString());
					} catch (Exception ignored) { }
					// Optional update: OK opens the download, while cancel or back continues
					// startup with HANDLE_RA_USER.
					if (ok) {
						downloadForUpgrade(context, masterHandler, downUrl, isForce);
					} else {
						masterHandler.sendEmptyMessage(HANDLE_RA_USER);
					}
					// The snooze date is saved whichever button closed the dialog, as long as the
					// box was ticked and days were offered.
					if (checkBox.isChecked() && notiDay > 0) {
						Calendar cal = Calendar.getInstance();
						cal.add(Calendar.DAY_OF_YEAR, notiDay);
						int dateInt = cal.get(Calendar.YEAR) * 1000 + cal.get(Calendar.DAY_OF_YEAR);
						if (CLog.mUseLogSetting)
							CLog.d(TAG, "currDateInt : " + dateInt + ", date : " + cal.getTime().toString());
						
						CPrefManager prefManager = CPrefManager.getInstance(context);
						SharedPreferences sharedPreferences = prefManager.getSharedPreferences();
						SharedPreferences.Editor editor = sharedPreferences.edit();
						editor.putInt("_upgrade_present_date", dateInt);
						editor.commit();
					}
				}
			});
		}
		
		dialog.show();
	}
	
	
	/**
	 * 일인증 API를 이용하여, 사용자 구분을 가져오는 작업
	 * 
	 * @param context
	 * @param masterHandler
	 */
	public static void checkRAUser(final Context context, final Handler masterHandler) {
		CDataManager dataManager = CDataManager.getInstance();
		CDeviceInfo deviceInfo = dataManager.getDeviceInfo();


		if ( CDisplayManager.isCommonStockApp() &&
				(!deviceInfo.simReady || TextUtils.isEmpty(deviceInfo.phoneNumber) || TextUtils.isEmpty(deviceInfo.operatorAgencyType) )) {

			masterHandler.sendEmptyMessage(CInitManager.HANDLE_NOTICE_EVENT);

		} else {

			CRANetworkManager.getInstance().getRAUserInfo(deviceInfo.operatorAgencyType, dataManager.getPhoneNumber(deviceInfo.phoneNumber), new IRACallback() {
				@Override
				public void onSuccess(@Nullable Object obj) {

					masterHandler.sendEmptyMessage(CInitManager.HANDLE_NOTICE_EVENT);
				}
				@Override
				public void onFail(String error) {

					masterHandler.sendEmptyMessage(CInitManager.HANDLE_NOTICE_EVENT);
				}
			});

		}
	}
	
	/**
	 * Opens the update URL with ACTION_VIEW and then finishes the activity, for optional updates
	 * as well as forced ones. If starting the intent throws, a notice is shown instead. Its text
	 * changes when the URL contains the substring checked below. On dismiss a forced update
	 * finishes the activity and an optional one continues with HANDLE_RA_USER.
	 */
	private static void downloadForUpgrade(final Context context, 
											final Handler masterHandler, 
											final String url,
											final boolean isForce) {
		if (CLog.mUseLogSetting)
			CLog.d(TAG, "downloadForUpgrade:url=" + url);
		try {
			Intent downloadIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			context.startActivity(downloadIntent);
			((CBaseActivity)context).finish();
		} catch (Exception e) {
			if (CLog.mUseLogSetting)
				CLog.e(TAG, "downloadForUpgrade()", e);
			DialogInterface.OnDismissListener l = new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (isForce) {
						((CBaseActivity)context).finish();
					} else {
						masterHandler.sendEmptyMessage(HANDLE_RA_USER);
					}
				}
			};
			String notice = "마켓 어플리케이션이 설치되어 있지 않습니다.";
			if (url.indexOf("tstore") != -1) {
				notice = "T store 어플리케이션이 설치되어 있지 않습니다.";
			}
			
			CDialogUtil.showAlertMsg(context, notice, 1, null, null, l);
		}
	}
	
	
	/**
	 * 시스템 공지사항을 조회하는 작업 처리
	 * 
	 * @param context
	 * @param masterHandler
	 */
	public static void checkSystemNotice(	final Context context, 
											final Handler masterHandler) {
		CConnAsyncTask.CConnectorListener asyncWork = new CConnAsyncTask.CConnectorListener() {
						
			@Override
			public Object run() throws Exception {				
				IClientConnector conn = CNetworkManager.getInstance().getConnector();
				try {
					conn.open();						
					return conn.sendRecvMsg("IN01", (String[]) null).getPacketBody();
				} catch(Exception e) {
					if (CLog.mUseLogSetting)			
						CLog.d(TAG, "checkSystemNotice()", e);
					throw e;
				} finally {
					conn.close();
				}
			}
			
			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				if ( result.result == 0 && result.data != null) {
					CTR_IN01 packet = (CTR_IN01)result.data;
					
					if ("Y".equals(packet.notiYn)) {
						showSystemNotice(context, masterHandler, packet);
					} else {
						masterHandler.sendEmptyMessage(HANDLE_UPGRADE);
					}
				} else {
					masterHandler.sendEmptyMessage(HANDLE_UPGRADE);
				}
			}
		};
		new CConnAsyncTask().execute(asyncWork);
	}
	
	
	/**
	 * 공지사항 상세보기를 처리
	 * @param context
	 * @param masterHandler
	 * @param packet
	 */
	private static void showSystemNotice(final Context context,
									final Handler masterHandler, 
									final CTR_IN01 packet) {
		LayoutInflater mInflater = LayoutInflater.from(context);
		View content = mInflater.inflate(R.layout.ui_master_main_system_notice, null);
		TextView textView = (TextView)content.findViewById(R.id.cooper_dialog_title_text);
		textView.setText(packet.notiTitle);
		textView = (TextView)content.findViewById(R.id.cooper_dialog_content_text);
		textView.setText(packet.notiContent);
		CheckBox cbsel = (CheckBox)content.findViewById(R.id.cooper_dialog_check);
		cbsel.setVisibility(View.GONE);
		
		final CCustomDialog dialog = new CCustomDialog(context);
		dialog.setContentView(content);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				((Activity)context).finish();
			}
		});
		dialog.show();
		
		Button confirm = (Button)content.findViewById(R.id.cooper_confirm_btn);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * 이벤트 처리를 하기 위한 트랜잭션
	 * 
	 * @param context
	 * @param masterHandler
	 */
	public static void checkNoticeEvent(	final Context context, 
											final Handler masterHandler) {
		CConnAsyncTask.CConnectorListener asyncWork = new CConnAsyncTask.CConnectorListener() {
						
			@Override
			public Object run() throws Exception {				
				IClientConnector conn = CNetworkManager.getInstance().getConnector();
				try {
					conn.open();							
					return conn.sendRecvMsg("IN04", (String[]) null).getPacketBody();
				} catch(Exception e) {
					CLog.d(TAG, "checkNoticeEvent()", e);
					throw e;
				} finally {
					conn.close();
				}
			}
			
			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				if ( result.result == 0 && result.data != null) {
					CTR_IN04 packet = (CTR_IN04)result.data;
					
					if ("Y".equals(packet.notiYn)) {
						showNoticeEvent(context, masterHandler, packet);
					} else {
						masterHandler.sendEmptyMessage(HANDLE_VACCINE);
					}
				} else {
					masterHandler.sendEmptyMessage(HANDLE_VACCINE);
				}
			}
		};
		new CConnAsyncTask().execute(asyncWork);
	}
	
	

	/**
	 * 이벤트 상세보기 처리
	 * @param context
	 * @param masterHandler
	 * @param packet
	 */
	private static void showNoticeEvent(final Context context, 
											final Handler masterHandler, 
											final CTR_IN04 packet) {
		final int notiDay = packet.notiDisp;
		String subjectText = packet.notiTitle;
		String contentText = packet.notiContent;
		String contentType = "text/plain";
		
		// Content counts as HTML if it contains a '<' and a '>' anywhere. "a < b > c" passes too
		// and is then converted by CHtmlSupportUtil.plainToHtml.
		if (contentText.indexOf("<") != -1 && contentText.indexOf(">") != -1) {
			contentType = "text/html";
			contentText = CHtmlSupportUtil.plainToHtml(contentText);
		}
		
		CPrefManager prefManager = CPrefManager.getInstance(context);
		SharedPreferences sharedPreferences = prefManager.getSharedPreferences();
		int preDateInt = -1;
		
		try {
			if (notiDay == 0 && sharedPreferences.contains("_notice_present_date")) {
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.remove("_notice_present_date");
				editor.commit();
			} else {
				preDateInt = sharedPreferences.getInt("_notice_present_date", -1);
			}			
		} catch (Exception e) {
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.remove("_notice_present_date");
			editor.commit();
		}
		
		Calendar cal = Calendar.getInstance();
		int currDateInt = cal.get(Calendar.YEAR) * 1000 + cal.get(Calendar.DAY_OF_YEAR);
		// Example: notiDay 2 with stored Y*1000+50 and today Y*1000+49 skips the dialog; on day 50
		// it shows again.
		if ((notiDay != 0) && (currDateInt < preDateInt)) {
			masterHandler.sendEmptyMessage(HANDLE_VACCINE);
			return;
		}
		
		LayoutInflater mInflater = LayoutInflater.from(context);
		View content = mInflater.inflate(R.layout.ui_master_main_notice_event, null);
		TextView textView = (TextView)content.findViewById(R.id.cooper_dialog_title_text);
		textView.setText(subjectText);
		WebView webView = (WebView)content.findViewById(R.id.cooper_dialog_content_text);
		// A fully transparent background, so the dialog's own background shows behind the notice
		// text.
		webView.setBackgroundColor(0x00000000);
		webView.loadDataWithBaseURL("tstock_notice_event", contentText, contentType, "UTF-8", null);

		final CheckBox cbsel = (CheckBox)content.findViewById(R.id.cooper_dialog_check);
		if (notiDay == 0)
			cbsel.setVisibility(View.GONE);
		else
			cbsel.setText(notiDay + "일간 보이지 않기");
		
		final CCustomDialog dialog = new CCustomDialog(context);
		dialog.setContentView(content);
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Like showUpgrade, the snooze date is today plus notiDay in the same year*1000 +
				// day-of-year form.
				if (cbsel.isChecked() && notiDay > 0) {
					Calendar cal = Calendar.getInstance();
					cal.add(Calendar.DAY_OF_YEAR, notiDay);
					int dateInt = cal.get(Calendar.YEAR) * 1000 + cal.get(Calendar.DAY_OF_YEAR);
					if (CLog.mUseLogSetting)
						CLog.d(TAG, "currDateInt : " + dateInt + ", date : " + cal.getTime().toString());

					CPrefManager prefManager = CPrefManager.getInstance(context);
					SharedPreferences sharedPreferences = prefManager.getSharedPreferences();
					SharedPreferences.Editor editor = sharedPreferences.edit();

					editor.putInt("_notice_present_date", dateInt);
					editor.commit();
				}
				masterHandler.sendEmptyMessage(HANDLE_VACCINE);
			}
		});
		dialog.show();
		
		Button confirm = (Button)content.findViewById(R.id.cooper_confirm_btn);
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}


	/**
	 * Performs no batch work here and just moves on to HANDLE_PUSH.
	 */
	public static void updateBatch(final Context context, final Handler masterHandler) {

		masterHandler.sendEmptyMessage(HANDLE_PUSH);
	}


	/**
	 * 광고 정보 조회
	 * @param context
	 * @param masterHandler
	 */
	public static void checkAdvertise(final Context context, final Handler masterHandler) {
		CConnAsyncTask.CConnectorListener asyncWork = new CConnAsyncTask.CConnectorListener() {
			@Override
			public Object run() throws Exception {				
				IClientConnector conn = CNetworkManager.getInstance().getConnector();
				try {
					conn.open();
					
					CDataManager dataManager = CDataManager.getInstance();
					CDeviceInfo deviceInfo = dataManager.getDeviceInfo();
					CRAUserInfo userInfo = dataManager.getRAUserInfo();					
					
					String usimState = "N";
					if (deviceInfo.simReady) {
						usimState = "Y"; 
					}
					
					String userGrade = "00";
					if (userInfo != null) {
						userGrade = userInfo.userLevel;
					}
					
					// 광고정보 조회
					CPacketBody packetBody = conn.sendRecvMsg("IN10", usimState, userGrade).getPacketBody();

					// A311
					checkInterestKey(conn, context);
					
					return packetBody;
				} catch(Exception e) {
					CLog.d(TAG, "checkAdvertise()", e);
					throw e;
				} finally {
					conn.close();
				}
			}
			
			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				if ( result.result == 0 && result.data != null) {
					CTR_IN10 packet = (CTR_IN10)result.data;
					
					// The arrays are sized from listCnt and filled from rowList, so rowList must
					// hold at least listCnt rows or get() throws on the UI thread.
					int[] buttonType = new int[packet.listCnt];
					int[] showTime = new int[packet.listCnt];					
					for (int cnt = 0; cnt < packet.listCnt; cnt++) {
						CTR_IN10.RowData row = packet.rowList.get(cnt);
						buttonType[cnt] = row.adType;
						showTime[cnt] = row.adTime;
					}					
					CAdInfo adInfo = new CAdInfo(packet.listCnt, buttonType, showTime, packet.subAdType, packet.custAdUrl);
					CDataManager.getInstance().setAdInfo(adInfo);
				}
				masterHandler.sendEmptyMessage(HANDLE_BRIEFING);
			}
		};
		new CConnAsyncTask().execute(asyncWork);
	}
	
	
	/**
	 * 저장된 사용자 전화번호와 현재 전화번호를 비교하여,
	 * 010 번호로 바뀐 경우 A311 을 호출하고 저장된 번호를 갱신한다.
	 */
	public static void checkInterestKey(IClientConnector conn, Context context) {
		try {
			String simPhoneNumber = CPacketDataFactory.getDeviceInfo();
			CPrefManager prefManager = CPrefManager.getInstance(context);
			String deviceuPhoneNumber = prefManager.getSecurityPref("_user_phone_number", null);
			String googleID = prefManager.getSecurityPref("_login_google_id", "");
			// Without a stored login ID, or with either number missing, there is nothing to
			// migrate.
			if ((simPhoneNumber == null) || (deviceuPhoneNumber == null) || TextUtils.isEmpty(googleID))
				return;
			if (simPhoneNumber.equals(deviceuPhoneNumber))
				return;
			// Example: stored "0111234567" and SIM "01012345678" match the rule, while stored
			// "0101234567" against the same SIM does not and nothing is sent.
			if (simPhoneNumber.startsWith("010") && (deviceuPhoneNumber.startsWith("011") || deviceuPhoneNumber.startsWith("016") 
					|| deviceuPhoneNumber.startsWith("017") || deviceuPhoneNumber.startsWith("018") || deviceuPhoneNumber.startsWith("019"))) {
				conn.sendRecvMsg("A311", deviceuPhoneNumber, simPhoneNumber).getPacketBody();
		
				CPrefManager prefManagerTemp = CPrefManager.getInstance(context);
				SharedPreferences sharedPreferences = prefManagerTemp.getSharedPreferences();
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("_user_phone_number", prefManagerTemp.encryptPrefVal(simPhoneNumber));
				editor.commit();
				
				CLog.d(TAG, "mkey SIM_LINE1_NUMBER=" + simPhoneNumber + ", USER_PHONE_NUMBER=" + deviceuPhoneNumber);
			}
		} catch (Exception e) {
				// Exceptions are caught here so a failed A311 call does not fail the ad lookup
				// that shares the connection.
				e.printStackTrace();
		}
		return;
	}
	
	
	/**
	 * Performs no briefing work and just moves on to HANDLE_REDIRECT.
	 */
	public static void checkBriefing(final Context context, final Handler masterHandler) {
		masterHandler.sendEmptyMessage(HANDLE_REDIRECT);
	}
	
	
	/**
	 * 프로모션 처리 확인 
	 */
	public static void checkPromotion(final Context context, final Handler masterHandler) {
		CConnAsyncTask.CConnectorListener asyncWork = new CConnAsyncTask.CConnectorListener() {
						
			@Override
			public Object run() throws Exception {
				CPromotionManager promotionManager = CPromotionManager.getInstance(context);
				return promotionManager.checkPromotion(context, false);
			}
			
			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				CCommonActivity activity = (CCommonActivity)context;
				if (result.result == 0 && result.data != null) {
					activity.mIsPromotion = Boolean.parseBoolean(result.data.toString());
					activity.mIsTitleEventDisplay = true;
				} else {
					activity.mIsPromotion = false;
				}
				
				CPrefManager prefManager = CPrefManager.getInstance(context);
				SharedPreferences sharedPreferences = prefManager.getSharedPreferences();
				String webUrl = sharedPreferences.getString("_promotion_mob_web_url", "");
				if (CLog.mUseLogSetting)
					CLog.d(TAG, "activity.mIsPromotion=" + activity.mIsPromotion + ", webUrl=" + webUrl);
				
				// An active promotion with a stored web url opens the promotion screen and sends
				// no handler message. Otherwise startup continues with HANDLE_EVENT_DISPLAY.
				if (activity.mIsPromotion && webUrl.length() != 0) {
					activity.mIsPromotion = false;
					Intent promotionIntent = new Intent(context, CPromotionActivity.class);
					promotionIntent.putExtra("_intent_promotion_type", 1);
					activity.startActivityForResult(promotionIntent, REQUEST_CODE_PROMOTION);
				} else {
					masterHandler.sendEmptyMessage(HANDLE_EVENT_DISPLAY);
				}
			}
		};
		new CConnAsyncTask().execute(asyncWork);
	}
	
	
	/**
	 * 이벤트 노출 처리 여부(EV02TR, EV08TR)
	 * 
	 * @param context
	 * @param masterHandler
	 */
	public static void checkEventDisplay(final Context context, final Handler masterHandler) {
		CMenuBadgeManager.getInstance().initBadgeState();
		
		/* EV02TR, EV08TR 처리 */
		CConnAsyncTask.CConnectorListener asyncWork = new CConnAsyncTask.CConnectorListener() {
						
			@Override
			public Object run() throws Exception {				
				// Index 0 holds EV02 and index 1 holds EV08; view() casts by position, so the
				// order must match.
				CPacketBody[] packets = new CPacketBody[2];
				IClientConnector conn = CNetworkManager.getInstance().getConnector();
				try {
					conn.open();
					packets[0] = conn.sendRecvMsg("EV02", (String[]) null).getPacketBody();
					packets[1] = conn.sendRecvMsg("EV08", (String[]) null).getPacketBody();
				} catch(Exception e) {
					CLog.d(TAG, "checkEventDisplay()", e);
					throw e;
				} finally {
					conn.close();
				}
				return packets;
			}
			
			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				if ( result.result == 0 && result.data != null) {
					CPacketBody[] packets = (CPacketBody[])result.data;
					CMenuBadgeManager.getInstance().setBadgeState(context, (CTR_EV02)packets[0]);
					CMenuBadgeManager.getInstance().setBadgeState(context, (CTR_EV08)packets[1]);
				}
				masterHandler.sendEmptyMessage(HANDLE_SERVICE_INTRO);
			}
		};
		new CConnAsyncTask().execute(asyncWork);
	}
	
	/**
	 * Offers to add the current stock to an interest group. A positive groupID means it is already
	 * in a group, and only an alert is shown. Otherwise the groups are listed as "name (count)".
	 * The tapped row is sent to saveInterest as position + 1, which assumes group IDs follow list
	 * order: the third row (which 2) becomes group 3.
	 */
	public static void addInterestFromCurrent(final Context context) {
		final CEventInfo eventInfo = CDataManager.getInstance().getEventInfo();
		if (eventInfo == null)
			return;
		
		int curGroupId = eventInfo.groupID;
		if (curGroupId > 0) {
			CDialogUtil.showAlertMsg(context, "이미 관심그룹에 등록된 종목입니다.",0);
			return;
		}
		
		final List<CInterestGroupInfo> groupList = CInterestGroupManager.getInstance().getInterestGroupList(context);
		ArrayAdapter<String> groupAdapter = new ArrayAdapter<String>(context, R.layout.ui_common_list_row_text1, R.id.name_text);
		
		int size = groupList.size();
		for (int i=0; i<size; i++) {
			CInterestGroupInfo info = groupList.get(i);
			groupAdapter.add(info.interestGroupName + " (" + info.eventCount + ")");
		}
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {			
				saveInterest(context, (which + 1), eventInfo);
			}
		};
				
		CCustomDialog groupDialog = new CCustomDialog(context);
		groupDialog.setTitle("그룹선택");
		groupDialog.setAdapter(groupAdapter, listener);
		groupDialog.setPositiveButton("닫기", null);
		groupDialog.show();
	}
	
	
	/**
	 * Saves a stock into an interest group. An already showing progress indicator makes a second
	 * tap return at once, which prevents duplicate saves. The worker reads the group with PF02,
	 * adds the code if it is missing, and saves the full code list. It then updates
	 * CInterestGroupManager and sets the group's count to the size of the rebuilt list. Any
	 * failure becomes one generic error message.
	 */
	public static void saveInterest(final Context context, 
									 	final int targetInterestGroupID, 
									 	final CEventInfo eventInfo) {
		final CCommonActivity activity = (CCommonActivity)context;
		if (activity.isShowProgress()) {
			return;

		}
		activity.showProgress();
		
		CConnAsyncTask.CConnectorListener asyncWork = new CConnAsyncTask.CConnectorListener() {
						
			@Override
			public Object run() throws Exception {				
				List<String> stockCodeList = new ArrayList<String>();
				List<CEventInfo> eventList = new ArrayList<CEventInfo>();
				
				try {
					CTR_PF02 packet =  CInterestDataManager.getInterest(targetInterestGroupID);
					// The group's current codes are loaded first because saveInterest sends the
					// whole list, not a single addition.
					if (packet.listCnt > 0) {
						int size = packet.rowList.size();
						for (int i = 0; i < size; i++) {
							CTR_PF02.RowData rowData = packet.rowList.get(i);
							stockCodeList.add(rowData.code);
							CEventInfo rowEventInfo = new CEventInfo(rowData.code,
									   							  rowData.name,
									   							  targetInterestGroupID);
							eventList.add(rowEventInfo);
						}
					}
				} catch(Exception e) {
					throw new Exception("관심종목을 등록하는데 실패 하였습니다.");
				}
				
				try {
					// If the code is already in the group, nothing is saved, but the group info
					// and count below are still refreshed from the list just read.
					if (!stockCodeList.contains(eventInfo.code)) {
						stockCodeList.add(eventInfo.code);
						String[] result = new String[stockCodeList.size()];
						stockCodeList.toArray(result);
						
						CInterestDataManager.saveInterest(targetInterestGroupID, result);
						
						CEventInfo newEventInfo = (CEventInfo)eventInfo.clone();
						newEventInfo.groupID = targetInterestGroupID;
						eventList.add(newEventInfo);
					}

					CInterestGroupManager groupManager = CInterestGroupManager.getInstance();
					groupManager.addGroupInfo(targetInterestGroupID, eventList);
					SparseArray<Integer> groupCountMap = groupManager.getGroupCountHash();
					groupCountMap.remove(targetInterestGroupID);
					// The count becomes the number of entries in the rebuilt list: a group with 4
					// stocks plus the new one stores 5.
					groupCountMap.put(targetInterestGroupID, eventList.size());
					
					return null;
				} catch(Exception e) {
					throw new Exception("관심종목을 등록하는데 실패 하였습니다.");
				}
			}
			
			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				super.view(result);
				// The progress indicator is hidden on both outcomes, so later saves are not
				// blocked by the guard above.
				activity.hideProgress();
				if (result.result == 0) {
					CToastUtil.showToast(context, "관심종목을 등록하였습니다.",0);
					// The caller's eventInfo gets the group only after a successful save, so
					// addInterestFromCurrent then reports it as already registered.
					eventInfo.groupID = targetInterestGroupID;
					activity.updateViewFlag(0);
				} else {
					CDialogUtil.showAlertMsg(context, result.errorStr,0);
				}
			}
		};
		new CConnAsyncTask().execute(asyncWork);
	}



	/**
	 * Fcm 사용 설정 체크
	 */
	public static void checkFcmUse(final Activity activity, final Handler masterHandler) {
		CConnAsyncTask.CConnectorListener asyncWork = new CConnAsyncTask.CConnectorListener() {

			@Override
			public Object run() throws Exception {

				CPacketBody packetBody = null;

				IClientConnector conn = CNetworkManager.getInstance().getConnector();

				try {
					conn.open();
					packetBody = (CTR_MY18) conn.sendRecvMsg("MY18").getPacketBody();
				} catch(Exception e) {
					throw e;
				} finally {
					if (conn != null) {
						conn.close();
					}
				}

				return packetBody;
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				super.view(result);

				if (result.result == 0  && result.data != null) {
					//개인정보 수집 및 이용동의 페이지 설정 정보 조회
					CTR_MY18 data = (CTR_MY18)result.data;

					try {
						String optInData = data.optInData;

						JSONObject jsonObject = new JSONObject(optInData);

						String usePush = jsonObject.getString("push_yn");

						CAppInfo appInfo = CDataManager.getInstance().getAppInfo();

						// Any value other than "1" turns push off, including an empty string.
						appInfo.useFcm = "1".equals(usePush); // 1 사용, 0 미사용

						CFcmManager.getInstance().setFcmUsePref(activity, appInfo.useFcm);

					} catch (JSONException e) {
						e.printStackTrace();
					}

					masterHandler.sendEmptyMessage(HANDLE_ADVERTISE);

				} else {
					masterHandler.sendEmptyMessage(HANDLE_ADVERTISE);
				}
			}
		};

		new CConnAsyncTask().execute(asyncWork);
	}
}
