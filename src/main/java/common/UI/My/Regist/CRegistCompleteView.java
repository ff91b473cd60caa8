/*
 * After registration, shows a completion screen and at once asks the server (MY01) for the user's
 * grade. A grade of 2 or 3 updates the shared CUserInfo and stores the Google ID, grade, key type
 * and auth key in preferences, with the ID and key encrypted. Any other grade only shows an alert.
 * A failed request shows a non-cancelable alert whose dismissal retries. The done button and the
 * back key both end through setFinish.
 */
package common.UI.My.Regist;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import common.Data.CDataManager;
import common.Data.CPrefManager;
import common.Data.CUserInfo;
import common.Data.Network.CPacketDataFactory;
import common.Data.Network.Res.CTR_MY01;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.CInitManager;
import common.UI.Component.Content.CBaseView;
import common.UI.R;
import common.Util.CDialogUtil;

public class CRegistCompleteView extends CBaseView {
	private Context mContext;
	/**
	 * Launch intent, read for the request code and the depth IDs.
	 */
	private Intent mIntent;

	public CRegistCompleteView(Context context, String googleId, Intent intent) {
		super(context);

		mContext = context;
		mIntent = intent;

		initView();

		setLocalSave(googleId);
	}

	@SuppressWarnings("ConstantConditions")
    private void initView() {
		addView(LayoutInflater.from(mContext).inflate(R.layout.ui_promotion_complete, null, false), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		((Button)findViewById(R.id.promotion_done_button)).setOnClickListener(mClickListener);
	}

	View.OnClickListener mClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			setFinish();
		}
	};

	private void setFinish() {
		// An absent request code defaults to the callback code, so depth IDs are copied only when
		// the caller passed REQUEST_CODE_MY_USER_REGIST, and a missing depth ID becomes -1. The
		// result is RESULT_OK whether or not extras were added.
		int requestCode = mIntent.getIntExtra(CRegistAgreeActivity.INTENT_REQUEST_CODE, CInitManager.REQUEST_CODE_MY_USER_REGIST_CALLBACK);
		Intent intent = new Intent();

		if (requestCode == CInitManager.REQUEST_CODE_MY_USER_REGIST) {
			int oneDepthID = mIntent.getIntExtra("_intent_one_depth_id", -1);
			int twoDepthID = mIntent.getIntExtra("_intent_two_depth_id", -1);
			int threeDepthID = mIntent.getIntExtra("_intent_three_depth_id", -1);

			intent.putExtra("_intent_one_depth_id", oneDepthID);
			intent.putExtra("_intent_two_depth_id", twoDepthID);
			intent.putExtra("_intent_three_depth_id", threeDepthID);
		}

		((Activity)mContext).setResult(Activity.RESULT_OK, intent);
		((Activity)mContext).finish();
	}

	private void setLocalSave(String googleId) {
		requestAuthInfo(googleId);
	}

	// 사용자 인증 정보를 서버로부터 받아옴
	private void requestAuthInfo(final String googleID) {
		// Dropped while progress is showing.
		if (isShowProgress()) return;
		showProgress();

		CConnAsyncTask.CConnectorListener l = new CConnAsyncTask.CConnectorListener() {
			// Fields of the listener, so that view() stores the same key type and key that run()
			// sent.
			private String keyType = "";
			private String authKey = "";

			@Override
            public Object run() throws Exception {
                IClientConnector connector = CNetworkManager.getInstance().getConnector();
				try {
					connector.open();
					// A blank Google ID (null, empty, or only spaces, since "  " trims to length
					// 0) sends key type "1" with the device info. Otherwise key type "2" is sent
					// with the ID itself.
					if (googleID == null || googleID.trim().length() == 0) {
						keyType = "1";
						authKey = CPacketDataFactory.getDeviceInfo();
					} else {
						keyType = "2";
						authKey = googleID;
					}

					return connector.sendRecvMsg("MY01", new String[] {keyType, authKey}).getPacketBody();
				} catch (Exception e) {
					// Rethrown unchanged; the finally block still closes the connector.
					throw e;
				} finally {
					if (connector != null) {
						connector.close();
					}
				}
            }

			@Override
            public void view(CConnAsyncTask.CQueryResult result) {
				super.view(result);

				hideProgress();

				if (result.result == 0 && result.data != null) {
					CTR_MY01 data = (CTR_MY01)result.data;

					// Only grades 2 and 3 are accepted.
					if ((2 == data.userGrade) || (3 == data.userGrade)) {
						CUserInfo userInfo = CDataManager.getInstance().getUserInfo();
						userInfo.googleID = googleID;
						userInfo.userGrade = data.userGrade;

						CPrefManager prefManager = CPrefManager.getInstance(mContext);
						SharedPreferences pref = prefManager.getSharedPreferences();
						SharedPreferences.Editor editor = pref.edit();

						// The Google ID and the auth key pass through encryptPrefVal; the grade
						// and the key type are stored as they are.
						editor.putString("_login_google_id", prefManager.encryptPrefVal(googleID));
						editor.putInt("_login_user_grade", userInfo.userGrade);
						editor.putString("_login_auth_type", keyType);
						editor.putString("_login_auth_key", prefManager.encryptPrefVal(authKey));

						// commit writes the preferences at once, on the UI thread.
						editor.commit();

					} else {// 사용자 등급 클래스 구분 실패
						String msg = "사용자 등급을 조회하는데 실패하였습니다.";
						CDialogUtil.showAlertMsg(mContext, msg, 0);
					}
				} else { // 실패
					DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							// Retries each time the alert is dismissed, with no limit on attempts.
							requestAuthInfo(googleID);
						}
					};
					String msg = "사용자 등급을 조회하는데 실패하였습니다.\n다시 시도합니다.";
					CDialogUtil.showAlertMsg(mContext, msg, 0, dismissListener).setCancelable(false);

				}
            }
		};

		new CConnAsyncTask().execute(l);
	}

	@Override
	public boolean onLayoutBackPressed() {
		setFinish();
		return true;
	}
}
