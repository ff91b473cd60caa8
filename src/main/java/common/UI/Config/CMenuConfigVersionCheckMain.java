/*
 * Shows the installed version name from CDataManager's app info next to the latest version passed
 * in. The update button appears only when CSystemUtil.isNeedUpdate reports that one is needed. All
 * setup waits until the view is first attached. The button opens the download URL with a VIEW
 * intent and shows an alert if that launch throws.
 */
package common.UI.Config;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.Data.CAppInfo;
import common.Data.CDataManager;
import common.UI.CBaseActivity;
import common.UI.Component.Content.CBaseView;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CLog;
import common.Util.CSystemUtil;

/**
 * 어플 버전 체크 화면.
 * 
 */
public class CMenuConfigVersionCheckMain extends CBaseView {
	private static final String TAG = "CMenuConfigVersionCheckMain";
	
	private Context mContext;
	private String mRecentVersion;
	private String mDownUrl;
	
	public CMenuConfigVersionCheckMain(Context context, String recentVersion, String downUrl) {
		super(context);
		
		mContext = context;
		mRecentVersion = recentVersion;
		mDownUrl = downUrl;
	}

	@Override
	protected void onFirstAttachedToWindow() {
		super.onFirstAttachedToWindow();
		
		initView();
	}
	
	private void initView() {
		View mainView = LayoutInflater.from(mContext).inflate(R.layout.ui_menu_config_version_check_main, null, false);
		addView(mainView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		// The back button closes the screen by casting the context, so the context must be a
		// CBaseActivity.
		mainView.findViewById(R.id.menu_config_version_check_main_back_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((CBaseActivity)mContext).finish();
			}
		});
		
		CAppInfo appInfo = CDataManager.getInstance().getAppInfo();
		TextView current = (TextView)mainView.findViewById(R.id.menu_config_version_check_current_version_textview);
		current.setText(appInfo.versionName);
		
		TextView recent = (TextView)mainView.findViewById(R.id.menu_config_version_check_recent_version_textview);
		recent.setText(mRecentVersion);
		
		// The installed version is passed first and the latest version second.
		checkNeedUpdate(appInfo.versionName, mRecentVersion);
	}
	
	private void checkNeedUpdate(String mVersionName_compare1, String mVersionName_compare2) {
		// findViewById on this view finds the button only because mainView was added just before
		// in initView.
		Button update = (Button)findViewById(R.id.menu_config_version_check_update_button);
		update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Intent i = new Intent("android.intent.action.VIEW", Uri.parse(mDownUrl));
					((CBaseActivity)mContext).startActivity(i);	
				} catch(Exception e) {
					CLog.e(TAG, "checkNeedUpdate()", e);
					
					// If the URL contains "tstore", the alert says the store app is missing. Any
					// other URL gets the market-app message.
					String errorMsg = mDownUrl.indexOf("tstore") != -1 ? "T store 어플리케이션이 설치되어 있지 않습니다." : "마켓 어플리케이션이 설치되어 있지 않습니다.";
					CDialogUtil.showAlertMsg(mContext, errorMsg, 0, null);
				}
			}
		});
		
		TextView noUpdate = (TextView)findViewById(R.id.menu_config_version_check_noupdate_textview);
		
		// Exactly one of the two views is visible: the button when an update is needed, otherwise
		// the "no update" text.
		if(!CSystemUtil.isNeedUpdate(mVersionName_compare1, mVersionName_compare2)) {
			update.setVisibility(View.GONE);
			noUpdate.setVisibility(View.VISIBLE);
		} else {
			update.setVisibility(View.VISIBLE);
			noUpdate.setVisibility(View.GONE);
		}
	}
}
