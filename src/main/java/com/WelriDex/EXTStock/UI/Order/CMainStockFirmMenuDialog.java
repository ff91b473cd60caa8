/*
 * Popup menu for one stock-firm row from CTR_OR01. It has four actions: toggling the firm as the
 * main stock firm, launching or downloading its app, opening branch search, and opening the
 * account-opening guide. The constructor sets each toggle button's label and a Boolean tag once.
 * One tag records whether the row's product type equals the current main firm, and the other
 * whether its package is installed. The shared click listener reads the tags back to pick the
 * action. Any click on the four buttons then dismisses the dialog and, if a callback is set, calls
 * onChanged so the owner can refresh.
 */
package com.WelriDex.EXTStock.UI.Order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.WelriDex.EXTStock.R;

import common.Data.CDataManager;
import common.Data.Network.Res.CTR_OR01;
import common.UI.Guide.CMenuGuideServiceOpenAccountActivity;
import common.UI.Map.CBranchSearchActivity;
import common.UI.Order.CMainStockFirmInfo;
import common.UI.Order.CMainStockFirmManager;
import common.UI.Promotion.CPromotionParticipation;
import common.Util.CDialogUtil;

@SuppressLint("ParserError")
public class CMainStockFirmMenuDialog extends Dialog {
	private LinearLayout mMenuLayout = null;
	private String mMainStockFirm;
	private CTR_OR01.RowData mItemInfo;
	private Context mContext;
	private String mAppVersion;
	private IMainStockFirmCallback mCallback;

	/**
	 * Product types that get branch search; any other type except "A" gets a not-ready alert.
	 */
	private final static String[] MAP_MARKET_CODE = { "3", "4", "5", "8", "B", "F", "G", "H", "I" };

	public interface IMainStockFirmCallback {
		void onChanged();
	}

	public void setCallback(IMainStockFirmCallback callback) {
		mCallback = callback;
	}

	public CMainStockFirmMenuDialog(Context context, CTR_OR01.RowData appMarketItemInfo, String mainStockFirm,
			String appVer) {
		super(context);
		mContext = context;
		mItemInfo = appMarketItemInfo;
		mMainStockFirm = mainStockFirm;
		mAppVersion = appVer;
		// initWindow requests FEATURE_NO_TITLE, and that must happen before initView calls
		// setContentView, so this order is required.
		initWindow();
		initView();
		mMenuLayout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		setCanceledOnTouchOutside(true);
	}

	private void initView() {
		mMenuLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.ui_main_stockfirm_menu_layout,
				null);
		Button mainStockFirmSetBtn = (Button) mMenuLayout.findViewById(R.id.main_stockfirm_setting_btn);
		Button downloadBtn = (Button) mMenuLayout.findViewById(R.id.download_btn);
		Button branchBtn = (Button) mMenuLayout.findViewById(R.id.branch_guide_btn);
		Button openBtn = (Button) mMenuLayout.findViewById(R.id.account_create_guide_btn);

		if (mMainStockFirm != null&& mMainStockFirm.equals(mItemInfo.prdtType)) {
			mainStockFirmSetBtn.setText("주증권사 해제");
			// The tag holds the state the label shows; the click handler turns it back into a
			// boolean through toString, so true means the firm is already registered and a click
			// removes it.
			mainStockFirmSetBtn.setTag(true);
		} else {
			mainStockFirmSetBtn.setText("주증권사 등록");
			mainStockFirmSetBtn.setTag(false);
		}

		if (CMainStockFirmManager.getInstance().checkInstall(mContext, mItemInfo.pkgName)) {
			downloadBtn.setText("실행");
			downloadBtn.setTag(true);
		} else {
			downloadBtn.setText("다운로드");
			downloadBtn.setTag(false);
		}

		mainStockFirmSetBtn.setOnClickListener(mOnClickListener);
		downloadBtn.setOnClickListener(mOnClickListener);
		branchBtn.setOnClickListener(mOnClickListener);
		openBtn.setOnClickListener(mOnClickListener);

		setContentView(mMenuLayout);

		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Consumes the search key so it does nothing while the menu is open; every other
				// key gets default handling.
				if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
					return true;
				}
				return false;
			}
		});
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.main_stockfirm_setting_btn:
				if (Boolean.parseBoolean(v.getTag().toString())) {
					CMainStockFirmManager.getInstance().removeMainStockFirm(mContext);
					CDialogUtil.showAlertMsg(mContext, mItemInfo.prdtName + "을 주거래 증권사로 등록 해제하였습니다.",
							0);
				} else {
					CMainStockFirmManager.getInstance().saveMainStockFirm(mContext, mItemInfo.prdtType,
							mItemInfo.pkgName);
					CDialogUtil.showAlertMsg(mContext, mItemInfo.prdtName + "을 주거래 증권사로 등록하였습니다.",
							0, new OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {
									// Runs only after the confirmation alert closes: if
									// checkMainStockFirm passes, the promotion participation call
									// is made; otherwise updateDownload is called with the row's
									// market URL.
									if (CMainStockFirmManager.getInstance().checkMainStockFirm(mContext)) {
										CPromotionParticipation.participationMainStockFirmEvent(mContext);
									} else {
										CMainStockFirmManager.getInstance().updateDownload(mContext, mItemInfo.marketUrl,
												false);
									}
								}
							});
				}
				break;
			case R.id.download_btn:
				// A true tag means the package is installed, so the firm's app is started with a
				// menu bundle and Function=Trade; otherwise updateDownload is called with the
				// market URL.
				if (Boolean.parseBoolean(v.getTag().toString())) {
					Bundle menuBundle = new Bundle();
					menuBundle.putInt("_intent_one_depth_id", 3000000);
					menuBundle.putInt("_intent_two_depth_id", 3010000);
					menuBundle.putInt("_intent_order_link_info", 0);

					CMainStockFirmInfo mainStockFirmInfo = new CMainStockFirmInfo();
					mainStockFirmInfo.mainStockFirm = mItemInfo.prdtType;
					mainStockFirmInfo.mainStockFirmPkg = mItemInfo.pkgName;

					// The boolean returned here decides whether CDataManager's event info is added
					// to the launch intent.
					boolean eventInfo = CMainStockFirmManager.getInstance().compatibilityMenu(mContext, mainStockFirmInfo,
							menuBundle);
					Intent intent = new Intent();
					if (eventInfo) {
						intent.putExtra("_intent_event_info", CDataManager.getInstance().getEventInfo());
					}
					intent.putExtra("menu_bundle", menuBundle);
					intent.putExtra("Function", "Trade");
					// The explicit component is the package name plus ".UI.CMaster", so the target
					// app must declare an activity with that exact class name.
					intent.setComponent(new ComponentName(mainStockFirmInfo.mainStockFirmPkg, mainStockFirmInfo.mainStockFirmPkg + ".UI.CMaster"));
					mContext.startActivity(intent);
				} else {
					CMainStockFirmManager.getInstance().updateDownload(mContext, mItemInfo.marketUrl, false);
				}
				break;
				
			case R.id.branch_guide_btn:
				if(!mItemInfo.prdtType.equals("A")) {
					int i = 0;
					int codeLength = MAP_MARKET_CODE.length;
					
					// The search leaves i at the matching index, or at codeLength when nothing
					// matches; for example, type "5" stops at 2 and opens branch search, while
					// type "Z" ends at 9 and becomes -1.
					for(i = 0; i < codeLength; i++) {
						if(MAP_MARKET_CODE[i].equals(mItemInfo.prdtType))
							break;
					}
					// -1 marks a stock firm without branch map support
					if(i >= codeLength) {
						i = -1;
					}
					
					if(i == -1) {
						CDialogUtil.showAlertMsg(mContext, "서비스 준비중 입니다.", 0);
					} else {
						// The cast below requires the dialog's context to be an Activity; map type
						// 11 and the firm's code and name go along as extras.
						Intent branchIntent = new Intent(mContext, CBranchSearchActivity.class);
						branchIntent.putExtra("_intent_map_type", 11);
						branchIntent.putExtra("_intent_stock_firm_code", mItemInfo.prdtType);
						branchIntent.putExtra("_intent_stock_firm_name", mItemInfo.prdtName);
						((Activity) mContext).startActivity(branchIntent);
					}
				} else {
					CDialogUtil.showAlertMsg(mContext, "키움증권은 지점안내 서비스를 지원하지 않습니다.", 0);
				}
				break;

			case R.id.account_create_guide_btn:
				Intent intent = new Intent(mContext, CMenuGuideServiceOpenAccountActivity.class);
				intent.putExtra("_intent_key_market_code", mItemInfo.prdtType);
				((Activity) mContext).startActivity(intent);
				break;
			}

			// Runs after any of the four buttons, so the dialog closes and the callback fires even
			// when the action only showed an alert.
			dismiss();
			
			if(mCallback != null) {
				mCallback.onChanged();
			}
		};
	};

	private void initWindow() {
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		// FLAG_SHOW_WHEN_LOCKED lets the dialog window appear over the lock screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	}

	/**
	 * Sets zero x and y offsets with centered gravity, then shows the dialog, so it appears in the
	 * middle of the screen.
	 */
	public void show(int left, int top, int width) {
		Window paramsWindow = getWindow();
		paramsWindow.getAttributes().y = 0;
		paramsWindow.getAttributes().x = 0;
		paramsWindow.getAttributes().gravity = Gravity.CENTER;
		show();
	}

}
