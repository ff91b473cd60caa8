/*
 * Runs the startup chain and then hosts one content frame per top menu. mMasterHandler dispatches
 * each step code to a CInitManager call that receives the handler and sends the next code when
 * done; HANDLE_REDIRECT ends the chain by marking the activity initialized and opening the menu an
 * intent asks for, or the first menu. Frames are cached in mContentViews and created or reused by
 * doSelectMenu, which keeps only mCurrentView visible. Lifecycle events, activity and permission
 * results, back presses, screen on/off and pushed packets are passed to mCurrentView.
 */
package common.UI;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import common.Data.CAdInfo;
import common.Data.CConfig;
import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.CPrefManager;
import common.Data.Network.CPacketData;
import common.Fcm.CFcmManager;
import common.UI.Component.Content.CBaseView;
import common.UI.Menu.CContentFrameView;
import common.UI.Menu.CMenuContentsFactory;
import common.UI.Menu.CMenuDataManager;
import common.UI.Menu.CMenuFactory;
import common.UI.Menu.CMenuItemInfo;
import common.UI.Menu.CMenuNewWindowActivity;
import common.UI.Menu.ISelectMenuListener;
import common.UI.Menu.Favorite.CFavoriteMenu;
import common.UI.Menu.Favorite.CFavoriteMenuFrameLayout;
import common.UI.Search.CEventDataManager;
import common.UI.Search.CSearchActivity;
import common.UI.Search.CTitleSearchResultLayout;
import common.Util.CDialogUtil;
import common.Util.CLog;
import common.Util.CToastUtil;

/**
 * 메인 프레임 Activity
 * - 최초 실행 동의(CPermissionActivity) 후 CInitManager 의 초기화 단계를 마스터 핸들러로 순서대로 실행한다.
 * - HANDLE_REDIRECT 에서 첫 메뉴 또는 Intent 가 요청한 메뉴(menu_bundle, menu_bundle_gcm, tstock_uri_full_main)를 보여준다.
 * - 메뉴별 컨텐츠 프레임, 전체메뉴, 타이틀 종목검색, 자주쓰는 메뉴, 더미 컨텐츠 뷰, 프로그레스 뷰를 갖는다.
 */
public class CCommonActivity extends CBaseActivity {
	private static final String TAG = "CCommonActivity";

	/** CInitManager.checkPromotion 결과 */
	public boolean mIsPromotion;
	public boolean mIsTitleEventDisplay;

	/** 전체 메뉴 */
	public CAllMenuView mAllMenuView;
	/** 전체 메뉴의 타이틀 종목검색 입력창과 결과 */
	public EditText mTitleSearchEditAllMenu;
	public CTitleSearchResultLayout mTitleSearchResult;

	private FrameLayout mContentLayout;
	private CFavoriteMenu mFavoriteMenu;
	private CDummyContentView mDummyContentView;
	/** 메뉴 1 depth id 별 컨텐츠 프레임 */
	private final SparseArray<CBaseView> mContentViews = new SparseArray<CBaseView>();
	/**
	 * The visible frame; null until the first doSelectMenu and not set back to null here, so every
	 * forwarding method checks it for null.
	 */
	private CBaseView mCurrentView;
	/**
	 * Set by redirect and saved in onSaveInstanceState; until it is true, onNewIntent only stores
	 * the intent and promotion results resume the startup chain.
	 */
	private boolean mIsInitialized;
	/**
	 * True for the three seconds after a back press that found nothing to go back to; a second
	 * press in that window finishes.
	 */
	private boolean mIsFinishing;
	private CAdInfo mAdInfo;

	/**
	 * 초기화 단계 실행 핸들러. 각 단계는 끝나면 다음 단계의 what 을 보낸다.
	 */
	protected Handler mMasterHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (CLog.mUseLogSetting) CLog.d(TAG, "handleMessage():what=" + msg.what);
			final CCommonActivity context = CCommonActivity.this;
			switch (msg.what) {
				// HANDLE_START has no body of its own and falls into the encryption step, so the
				// chain begins there; that step gets only the handler.
				case CInitManager.HANDLE_START:
				case CInitManager.HANDLE_ENCRYTPT:			CInitManager.initEncrypt(this); break;
				case CInitManager.HANDLE_USER_DATA:			CInitManager.initUserData(context, this); break;
				case CInitManager.HANDLE_SYSTEM_NOTICE:		CInitManager.checkSystemNotice(context, this); break;
				case CInitManager.HANDLE_UPGRADE:			CInitManager.checkUpgrade(context, this); break;
				case CInitManager.HANDLE_RA_USER:			CInitManager.checkRAUser(context, this); break;
				case CInitManager.HANDLE_NOTICE_EVENT:		CInitManager.checkNoticeEvent(context, this); break;
				// 백신(악성앱 검사) 엔진은 탑재되어 있지 않으므로 다음 단계로 진행
				case CInitManager.HANDLE_VACCINE:			sendEmptyMessage(CInitManager.HANDLE_PROMOTION); break;
				case CInitManager.HANDLE_PROMOTION:			CInitManager.checkPromotion(context, this); break;
				case CInitManager.HANDLE_EVENT_DISPLAY:		CInitManager.checkEventDisplay(context, this); break;
				case CInitManager.HANDLE_SERVICE_INTRO:		CInitManager.checkServiceInfo(context, this); break;
				case CInitManager.HANLDE_CHANGING_TERMS_AND_CONDITIONS:	CInitManager.changingTermsAndConditions(context, this); break;
				case CInitManager.HANDLE_GOOGLE_LOGIN:		CInitManager.checkGoogle(context, this); break;
				// ASP 로그인은 별도 처리 없이 제휴 안내로 진행
				case CInitManager.HANDLE_ASP_LOGIN:			sendEmptyMessage(CInitManager.HANDLE_SHOW_PARTNERSHIP_NOTICE); break;
				case CInitManager.HANDLE_SHOW_PARTNERSHIP_NOTICE:	CInitManager.showPartnerShipNotice(context, this); break;
				case CInitManager.HANDLE_UPDATE_BATCH:		CInitManager.updateBatch(context, this); break;
				case CInitManager.HANDLE_PUSH:
					// Registers with FCM before checking whether push is in use; checkFcmUse then
					// gets the handler to move the chain on.
					CFcmManager.registerFcm(context);
					CInitManager.checkFcmUse(context, this);
					break;
				case CInitManager.HANDLE_ADVERTISE:			CInitManager.checkAdvertise(context, this); break;
				case CInitManager.HANDLE_BRIEFING:			CInitManager.checkBriefing(context, this); break;
				// Last step: redirect hides progress and opens the first screen, and sends no
				// further code.
				case CInitManager.HANDLE_REDIRECT:			redirect(); break;
				case CInitManager.HANDLE_ERROR:
					hideProgress();
					// String.valueOf shows "null" when a step sends no text; dismissing the alert
					// finishes the activity, so any step that reports an error ends startup.
					CDialogUtil.showAlertMsg(context, String.valueOf(msg.obj), CDialogUtil.TYPE_OK, new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							finish();
						}
					});
					break;
				// Sent 3000 ms after the first exit press; clearing the flag makes the next press
				// start over with the toast.
				case CInitManager.HANDLE_FINISHING_EXPIRE:	mIsFinishing = false; break;
				default: break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((CBaseApplication) getApplication()).setRunningActivity(true);
		setContentView(R.layout.ui_common_activity_main_layout);
		mProgressView = findViewById(R.id.progress_bar_layout);
		// The master layout must be inflated into master_layout before initView, whose lookups
		// would otherwise find nothing.
		getLayoutInflater().inflate(R.layout.ui_master_main_layout, (ViewGroup) findViewById(R.id.master_layout));
		initView();
		registBroadcastReceiver();

		// A restored instance that had finished startup skips the permission screen and all init
		// steps and goes straight to HANDLE_REDIRECT, which opens the intent's menu or the first
		// menu into a fresh set of frames.
		if (savedInstanceState != null && savedInstanceState.getBoolean(CInitManager.TSTOCK_INITIALIZED_SUCCESS)) {
			mMasterHandler.sendEmptyMessage(CInitManager.HANDLE_REDIRECT);
		} else if (CPrefManager.getInstance(this).getSharedPreferences().getBoolean(CConfig.PERMISSION.FIRST_PERMISSION_SHOW, true)) {
			// 최초 실행 : 접근권한 동의 화면 (앱 모듈의 클래스)
			Intent intent = new Intent();
			// The default true treats a missing preference as first run; the permission screen is
			// named by string and answered in onActivityResult under FIRST_PERMISSION_VIEW.
			intent.setClassName(this, getPackageName() + ".UI.CPermissionActivity");
			startActivityForResult(intent, CInitManager.FIRST_PERMISSION_VIEW);
		} else {
			startInit();
		}
	}

	private void initView() {
		mContentLayout = (FrameLayout) findViewById(R.id.master_content_layout);
		mDummyContentView = (CDummyContentView) findViewById(R.id.dummy_content_view);
		mAllMenuView = (CAllMenuView) findViewById(R.id.all_menu_view);
		mTitleSearchEditAllMenu = (EditText) findViewById(R.id.title_search_edit);
		mTitleSearchResult = (CTitleSearchResultLayout) findViewById(R.id.title_search_result);
		mFavoriteMenu = (CFavoriteMenu) findViewById(R.id.favorite_menu);

		// A favorite pick goes through the same doSelectMenu path as any other menu request.
		mFavoriteMenu.setMenuLayoutListener(new CFavoriteMenuFrameLayout.IMenuLayoutListener() {
			@Override
			public void onMenuSelected(View view, CMenuItemInfo menuItem) {
				doSelectMenu(menuItem.bundle);
			}
		});

		// 입력한 검색어로 종목을 찾고, 선택된 종목의 현재가로 이동
		mTitleSearchEditAllMenu.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void afterTextChanged(Editable s) {
				// Only typing reacts: showAllMenu and the result callback clear focus before
				// calling setText, so text set in code does not open the result list.
				if (!mTitleSearchEditAllMenu.isFocused()) return;
				// Empty text hides the result list and skips the search.
				mTitleSearchResult.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
				if (s.length() > 0) mTitleSearchResult.setSearchStr(s.toString());
			}
		});
		mTitleSearchResult.setSearchResultCallback(new CTitleSearchResultLayout.ISearchResultCallback() {
			@Override
			public void onSelected(CEventInfo eventInfo) {
				// Focus is cleared first so the setText below does not reopen the result list
				// through the watcher.
				mTitleSearchEditAllMenu.clearFocus();
				mTitleSearchEditAllMenu.setText(eventInfo.name + "(" + eventInfo.code + ")");
				mAllMenuView.hideMenu(false);
				showCurrentPrice(eventInfo);
			}
		});
	}

	/** 초기화 단계 시작 */
	private void startInit() {
		showProgress();
		mMasterHandler.sendEmptyMessage(CInitManager.HANDLE_START);
	}

	/** 초기화 완료 : 첫 메뉴 또는 Intent 가 요청한 화면 */
	private void redirect() {
		hideProgress();
		// Set before routing so that later intents arriving in onNewIntent are routed at once.
		mIsInitialized = true;
		startTStockService();
		routeIntent(getIntent());
		// routeIntent may have opened a menu already; only when nothing is showing does the first
		// entry of the all-menu list open, so that list must not be empty.
		if (mCurrentView == null) {
			doSelectMenu(CMenuDataManager.getInstance().getAllMenuList().get(0).bundle);
		}
	}

	/**
	 * Intent 로 요청된 화면을 연다. menu_bundle(menu_bundle_gcm 포함), _intent_event_info, tstock_uri_full_main?action=...
	 */
	private void routeIntent(Intent intent) {
		if (intent == null) return;
		// The stock from the extra is set first so that the menu opened below reads it.
		Parcelable event = intent.getParcelableExtra(CEventInfo.INTENT_EVENT_INFO);
		if (event instanceof CEventInfo) {
			CDataManager.getInstance().setEventInfo((CEventInfo) event);
		}
		Bundle menuBundle = intent.getBundleExtra(CInitManager.TSTOCK_MAIN_ACTION_MENU);
		Uri uri = intent.getData();
		// A deep link counts only when no menu bundle extra is present and the data URI starts
		// with the main URI string.
		if (menuBundle == null && uri != null && uri.toString().startsWith(getString(R.string.tstock_uri_full_main))) {
			menuBundle = getUriMenuBundle(uri);
		}
		if (menuBundle != null) {
			doSelectMenu(menuBundle);
		}
	}

	/**
	 * 딥링크 action 별 메뉴. 처리하지 않는 action 은 null.
	 */
	private Bundle getUriMenuBundle(Uri uri) {
		String action = uri.getQueryParameter(CInitManager.TSTOCK_MAIN_ACTION_KEYWORD);
		// The stock code comes from the query parameter named like the event-info extra; an empty
		// or absent code leaves the current stock as it is.
		String code = uri.getQueryParameter(CEventInfo.INTENT_EVENT_INFO);
		if (code != null && code.length() > 0) {
			CEventInfo eventInfo = null;
			try {
				eventInfo = CEventDataManager.getEventInfo(this, code);
			} catch (Exception e) {
				CLog.e(TAG, "getUriMenuBundle", e);
			}
			// 종목 DB 에 없는 코드는 코드만으로 연다
			CDataManager.getInstance().setEventInfo(eventInfo != null && eventInfo.code != null ? eventInfo : new CEventInfo(code, code));
		}
		// Exit and search act at once and return null, so routeIntent opens no menu; the search
		// result comes back as REQUEST_CODE_EVENT_SEARCH and opens the current price.
		if (CInitManager.TSTOCK_MAIN_ACTION_EXIT.equals(action)) {
			finish();
			return null;
		}
		if (CInitManager.TSTOCK_MAIN_ACTION_SEARCH.equals(action)) {
			startActivityForResult(new Intent(this, CSearchActivity.class), CInitManager.REQUEST_CODE_EVENT_SEARCH);
			return null;
		}
		// For example the chart action with a code gives ids CURRENT, CURRENT_SISE,
		// CURRENT_SISE_CHART, after the stock for that code has been set above.
		Bundle bundle = new Bundle();
		if (CInitManager.TSTOCK_MAIN_ACTION_PRICE.equals(action)) {
			putMenuIds(bundle, CMenuFactory.CURRENT, CMenuFactory.CURRENT_SISE, CMenuFactory.CURRENT_SISE_PRICE);
		} else if (CInitManager.TSTOCK_MAIN_ACTION_CHART.equals(action)) {
			putMenuIds(bundle, CMenuFactory.CURRENT, CMenuFactory.CURRENT_SISE, CMenuFactory.CURRENT_SISE_CHART);
		} else if (CInitManager.TSTOCK_MAIN_ACTION_INDEX.equals(action)) {
			// -1 means no deeper menu, the same value doSelectMenu uses for absent ids.
			putMenuIds(bundle, CMenuFactory.TREND, CMenuFactory.TREND_JISUTOTAL, -1);
		} else if (CInitManager.TSTOCK_MAIN_ACTION_ORDER.equals(action)) {
			putMenuIds(bundle, CMenuFactory.ORDER, CMenuFactory.ORDER_ORDER, -1);
		} else if (CInitManager.TSTOCK_MAIN_ACTION_NEWSLIST.equals(action) || CInitManager.TSTOCK_MAIN_ACTION_NEWSVIEW.equals(action)) {
			putMenuIds(bundle, CMenuFactory.CURRENT, CMenuFactory.CURRENT_NEWS, CMenuFactory.CURRENT_NEWS_TOTALNEWS);
			// 뉴스 목록에서 해당 뉴스를 바로 연다 (CTrendNewsListView.INTENT_DIRECT_DETAIL_NEWS_ID)
			bundle.putString("direct_detail_news_id", uri.getQueryParameter(CInitManager.TSTOCK_MAIN_ACTION_KEYWORD_NEWSID));
		} else if (CInitManager.TSTOCK_MAIN_ACTION_INTERESTING.equals(action)) {
			putMenuIds(bundle, CMenuFactory.INTEREST, -1, -1);
		} else {
			// Unknown or absent actions give null; during startup redirect then opens the first
			// menu.
			return null;
		}
		return bundle;
	}

	private static void putMenuIds(Bundle bundle, int one, int two, int three) {
		bundle.putInt(CMenuItemInfo.INTENT_ONE_DEPTH_ID, one);
		bundle.putInt(CMenuItemInfo.INTENT_TWO_DEPTH_ID, two);
		bundle.putInt(CMenuItemInfo.INTENT_THREE_DEPTH_ID, three);
	}

	/** 선택된 종목의 현재가(호가) 화면 */
	private void showCurrentPrice(CEventInfo eventInfo) {
		// The stock is set before selecting so the price screen reads it.
		CDataManager.getInstance().setEventInfo(eventInfo);
		Bundle bundle = new Bundle();
		putMenuIds(bundle, CMenuFactory.CURRENT, CMenuFactory.CURRENT_SISE, CMenuFactory.CURRENT_SISE_PRICE);
		doSelectMenu(bundle);
	}

	/**
	 * 메뉴 선택. _intent_one_depth_id 의 프레임을 보여주고, 하위 id 가 있으면 그 프레임에 전달한다.
	 */
	@Override
	public void doSelectMenu(Bundle info) {
		if (info == null) return;
		if (CLog.mUseLogSetting) CLog.d(TAG, "doSelectMenu():" + info);
		int oneId = info.getInt(CMenuItemInfo.INTENT_ONE_DEPTH_ID, -1);
		int twoId = info.getInt(CMenuItemInfo.INTENT_TWO_DEPTH_ID, -1);
		int threeId = info.getInt(CMenuItemInfo.INTENT_THREE_DEPTH_ID, -1);

		// 새창 메뉴 (자주쓰는 메뉴 설정)
		if (oneId == CMenuFactory.FAVORITE && twoId == CMenuFactory.FAVORITE_SETTING) {
			// This menu opens its own activity and leaves the frames untouched; an OK result
			// refreshes the favorite menu in onActivityResult.
			Intent intent = new Intent(this, CMenuNewWindowActivity.class);
			intent.putExtra(CMenuItemInfo.INTENT_MENU_INFO, CMenuFactory.getMenu_FAVORITE_SETTING());
			startActivityForResult(intent, CInitManager.REQUEST_CODE_NEWWINDOW_MENU);
			return;
		}

		CMenuItemInfo topInfo = CMenuDataManager.getInstance().getMenuItemInfo(oneId);
		// An unknown top id falls back to the first all-menu entry.
		if (topInfo == null) {
			topInfo = CMenuDataManager.getInstance().getAllMenuList().get(0);
		}
		// Any menu request closes the dummy content view.
		exitDummyContentView();

		// Frames are keyed by the top item's viewID, not by the requested id.
		CBaseView contentView = mContentViews.get(topInfo.viewID);
		// 나가는 화면을 먼저 멈춘다 (pauseView 의 S999 가 새 화면의 조회보다 먼저 가야 푸시가 유지된다)
		if (mCurrentView != null && mCurrentView != contentView) mCurrentView.pauseView();
		boolean isNewView = contentView == null;
		if (isNewView) {
			// The request bundle is set on the item getClonedMenuItemInfo returns rather than on
			// topInfo; the new frame is added full size and stays in the layout, later only shown
			// or hidden.
			CMenuItemInfo itemInfo = CMenuItemInfo.getClonedMenuItemInfo(topInfo);
			itemInfo.bundle = info;
			contentView = CMenuContentsFactory.loadContentView(this, itemInfo, this);
			mContentViews.put(topInfo.viewID, contentView);
			mContentLayout.addView(contentView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		} else if (twoId != -1 && contentView instanceof ISelectMenuListener) {
			// 요청한 하위 메뉴는 프레임에 있는 같은 화면을 재사용하지 않고 새로 만든다 (하위 메뉴 바와 뒤로가기는 재사용)
			Bundle bundle = new Bundle(info);
			// The caller's bundle is copied before the force flag is added, and isNewView turns
			// true so no history-back refresh follows.
			bundle.putBoolean(CContentFrameView.BUNDLE_CREATE_CONTENT_FORCE, true);
			((ISelectMenuListener) contentView).doSelectMenu(bundle);
			isNewView = true;
		}

		// Only a change of frame swaps visibility. Example: asking again for the visible top menu
		// with no lower id does nothing here; returning to a cached frame from another one calls
		// onHistoryBack; a newly built frame does not.
		if (mCurrentView != contentView) {
			if (mCurrentView != null) {
				mCurrentView.setVisibility(View.GONE);
			}
			contentView.setVisibility(View.VISIBLE);
			// 새로 만든 화면(새 프레임, 하위 메뉴를 새로 만든 프레임)은 생성하면서 이미 조회하므로 다시 조회하지 않는다
			if (mCurrentView != null && !isNewView) contentView.onHistoryBack();
			mCurrentView = contentView;
		}

		// 자주쓰는 메뉴의 선택 상태
		CMenuItemInfo favoriteInfo = mFavoriteMenu.getMenuItemInfo(threeId);
		if (favoriteInfo == null) favoriteInfo = mFavoriteMenu.getMenuItemInfo(twoId);
		if (favoriteInfo == null) favoriteInfo = mFavoriteMenu.getMenuItemInfo(topInfo.viewID);
		mFavoriteMenu.setSelection(favoriteInfo);
	}

	@Override
	public void doSelectMenu(Bundle info, boolean isTab) {
		// isTab is ignored; both paths behave the same.
		doSelectMenu(info);
	}

	@Override
	public CMenuItemInfo getCurrentMenuItemInfo() {
		// A frame with its own sub menus answers; otherwise the view's tag is cast to
		// CMenuItemInfo.
		if (mCurrentView instanceof ISelectMenuListener) {
			return ((ISelectMenuListener) mCurrentView).getCurrentMenuItemInfo();
		}
		return mCurrentView == null ? null : (CMenuItemInfo) mCurrentView.getTag();
	}

	@Override
	public void setMenuSelect(int idx) {
		// Frames without sub menus ignore the index.
		if (mCurrentView instanceof ISelectMenuListener) {
			((ISelectMenuListener) mCurrentView).setMenuSelect(idx);
		}
	}

	/** 전체 메뉴 열기 */
	public void showAllMenu(CMenuItemInfo info) {
		CEventInfo eventInfo = CDataManager.getInstance().getEventInfo();
		mTitleSearchEditAllMenu.clearFocus();
		// Shows the current stock as name(code), or empty text, with focus cleared first so the
		// watcher leaves the result list hidden.
		mTitleSearchEditAllMenu.setText(eventInfo == null ? "" : eventInfo.name + "(" + eventInfo.code + ")");
		mTitleSearchResult.setVisibility(View.GONE);
		mAllMenuView.showMenu(info);
	}

	public boolean isShowAllMenu() {
		return mAllMenuView.isShowMenu();
	}

	/** 앱 종료 */
	public void doLogout() {
		finish();
	}

	public void updateFavoriteMenu() {
		mFavoriteMenu.updateMenuView(true);
	}

	/** 광고 정보 갱신 (CDataManager 의 IN10 결과) */
	public void setAdInfo() {
		mAdInfo = CDataManager.getInstance().getAdInfo();
		if (CLog.mUseLogSetting) CLog.d(TAG, "setAdInfo():" + mAdInfo);
	}

	public void showDummyContentView(View view) {
		mDummyContentView.showContentView(view);
	}

	public void exitDummyContentView() {
		mDummyContentView.exitView();
	}

	public void updateViewFlag(int flag) {
		if (mCurrentView != null) mCurrentView.updateViewFlag(flag);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps the latest intent for getIntent; before startup ends it is only stored,
		// and redirect routes it.
		setIntent(intent);
		if (mIsInitialized) {
			if (mAllMenuView.isShowMenu()) mAllMenuView.hideMenu(false);
			routeIntent(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (CLog.mUseLogSetting) CLog.d(TAG, "onActivityResult():requestCode=" + requestCode + ", resultCode=" + resultCode);

		// An exit request in any result closes the activity before the request code is looked at.
		if (data != null && CInitManager.TSTOCK_MAIN_ACTION_EXIT.equals(data.getStringExtra(CInitManager.TSTOCK_MAIN_ACTION_KEYWORD))) {
			finish();
			return;
		}
		switch (requestCode) {
			case CInitManager.FIRST_PERMISSION_VIEW:
				// Declining the permission screen ends the app without starting init.
				if (resultCode == Activity.RESULT_OK) startInit();
				else finish();
				return;
			case CInitManager.REQUEST_CODE_CHANGINGTERMSANDCONDITIONS:
				// Accepted terms resume the chain at the Google login step.
				if (resultCode == Activity.RESULT_OK) mMasterHandler.sendEmptyMessage(CInitManager.HANDLE_GOOGLE_LOGIN);
				else finish();
				return;
			case CInitManager.REQUEST_CODE_PROMOTION:
				// Any promotion result, whatever its code, resumes the chain at event display, but
				// only while startup has not finished.
				if (!mIsInitialized) mMasterHandler.sendEmptyMessage(CInitManager.HANDLE_EVENT_DISPLAY);
				return;
			case CInitManager.REQUEST_CODE_EVENT_SEARCH:
				if (resultCode == Activity.RESULT_OK && data != null && data.getParcelableExtra(CEventInfo.INTENT_EVENT_INFO) != null) {
					showCurrentPrice((CEventInfo) data.getParcelableExtra(CEventInfo.INTENT_EVENT_INFO));
				}
				return;
			case CInitManager.REQUEST_CODE_EVENT_SELECT:
				// 종목 여러개 선택 (관심종목 추가) : 현재 화면에 전달
				if (resultCode == Activity.RESULT_OK && data != null && data.getParcelableArrayExtra("_intent_event_array") != null && mCurrentView != null) {
					// getParcelableArrayExtra returns a Parcelable[], which cannot be cast to
					// CEventInfo[] as a whole, so each element is cast into a new array.
					Parcelable[] array = data.getParcelableArrayExtra("_intent_event_array");
					CEventInfo[] eventInfos = new CEventInfo[array.length];
					for (int i = 0; i < array.length; i++) eventInfos[i] = (CEventInfo) array[i];
					mCurrentView.onUpdateEventChanged(eventInfos);
				}
				return;
			default:
				break;
		}
		// The favorite refresh does not return, so the same result still reaches the frame and the
		// routing below.
		if (requestCode == CInitManager.REQUEST_CODE_NEWWINDOW_MENU && resultCode == Activity.RESULT_OK) {
			updateFavoriteMenu();
		}
		// The frame handles the result first; true means it is consumed.
		if (mCurrentView != null && mCurrentView.onLayoutActivityResult(requestCode, resultCode, data)) {
			return;
		}
		// Otherwise a returned menu bundle is opened just like an intent.
		if (resultCode == Activity.RESULT_OK && data != null && data.getBundleExtra(CInitManager.TSTOCK_MAIN_ACTION_MENU) != null) {
			routeIntent(data);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwarded so the frame that asked for a permission can react to the answer.
		if (mCurrentView != null) mCurrentView.onLayoutRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onBackPressed() {
		onBackPressed(false, false);
	}

	/**
	 * @param isContentOnly 전체메뉴/더미 화면을 건너뛰고 현재 컨텐츠의 이전 화면으로 간다
	 * @param isNotExit 더 돌아갈 화면이 없어도 종료 확인을 하지 않는다
	 */
	public void onBackPressed(boolean isContentOnly, boolean isNotExit) {
		// Order of handling: all-menu, dummy view, the frame's own back stack, then exit
		// confirmation; isContentOnly skips the first two.
		if (!isContentOnly) {
			if (mAllMenuView.onLayoutBackPressed()) return;
			if (mDummyContentView.getVisibility() == View.VISIBLE) {
				mDummyContentView.onLayoutBackPressed();
				return;
			}
		}
		if (mCurrentView != null && mCurrentView.onLayoutBackPressed()) return;
		// With isNotExit a back press that found nothing to go back to simply stops here.
		if (isNotExit) return;

		// 3초 안에 한번 더 누르면 종료
		if (mIsFinishing) {
			mIsFinishing = false;
			finish();
		} else {
			mIsFinishing = true;
			CToastUtil.showToast(this, "'뒤로' 버튼을 한번 더 누르면 종료됩니다.", Toast.LENGTH_SHORT);
			mMasterHandler.sendEmptyMessageDelayed(CInitManager.HANDLE_FINISHING_EXPIRE, 3000L);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// mIgnoreResume comes from the base class; when set, this resume skips the frame's
		// resumeView once and clears the flag.
		if (mIgnoreResume) {
			mIgnoreResume = false;
			return;
		}
		if (mCurrentView != null) mCurrentView.resumeView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mCurrentView != null) mCurrentView.pauseView();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (mCurrentView != null) mCurrentView.changeOrientation(newConfig.orientation);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// onCreate reads this flag to skip startup when the activity is rebuilt.
		outState.putBoolean(CInitManager.TSTOCK_INITIALIZED_SUCCESS, mIsInitialized);
	}

	@Override
	protected void onDestroy() {
		unregistBroadcastReceiver();
		// Drops pending init steps and exit expiry so none run after destroy.
		mMasterHandler.removeCallbacksAndMessages(null);
		((CBaseApplication) getApplication()).setRunningActivity(false);
		super.onDestroy();
	}

	private void registBroadcastReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		// One receiver takes pushed packets and screen on/off; it is registered with the local
		// broadcast manager, so only in-app senders reach it.
		intentFilter.addAction("common.UI.Service.Action.PUSH_DATA");
		intentFilter.addAction(Intent.ACTION_SCREEN_ON);
		intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
		LocalBroadcastManager.getInstance(this).registerReceiver(mLocalBroadcastReceiver, intentFilter);
	}

	private void unregistBroadcastReceiver() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalBroadcastReceiver);
	}

	/** CTStockService 가 보내는 실시간 데이터와 화면 on/off 를 현재 화면에 전달 */
	private BroadcastReceiver mLocalBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Nothing is forwarded until a frame exists.
			if (mCurrentView == null) return;
			String action = intent.getAction();
			if ("common.UI.Service.Action.PUSH_DATA".equals(action)) {
				// Packets are dropped while progress is shown.
				if (isShowProgress()) return;
				Parcelable packet = intent.getParcelableExtra("_intent_push_data");
				if (packet != null) mCurrentView.pushPacketData((CPacketData) packet);
			} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
				// The activity's own screen handling runs before the frame's.
				onScreenOn();
				mCurrentView.onScreenOn();
			} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				onScreenOff();
				mCurrentView.onScreenOff();
			}
		}
	};
}
