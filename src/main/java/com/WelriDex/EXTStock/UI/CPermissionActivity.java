/*
 * Shows the access-permission consent screen and records the user's answer. Agreeing writes
 * firstPermission=false to the shared preferences, returns RESULT_OK and closes this screen.
 * Declining, the top close button and the back key all show the same quit confirmation, and its
 * confirm action closes every activity of the task through finishAffinity.
 */
package com.WelriDex.EXTStock.UI;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.Button;

import com.WelriDex.EXTStock.R;

import common.Data.CPrefManager;
import common.UI.CBaseActivity;
import common.Util.CDialogUtil;

public class CPermissionActivity extends CBaseActivity {
	/**
	 * Text of the quit alert: it says the service can't be used without agreeing to app access,
	 * then asks whether to exit.
	 */
	private static final String PERMISSION_STRING = "앱 접근권한에 동의하시지 않을 경우\n"
			+ "[aTstock] 서비스를 이용하실 수 없습니다.\n" + "앱을 종료하시겠습니까?";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_permission_layout);

		Button closeButton = (Button) findViewById(R.id.top_close_btn);
		Button permissionDenButton = (Button) findViewById(R.id.permission_den_btn);
		Button permissionAgrButton = (Button) findViewById(R.id.permission_agr_btn);

		closeButton.setOnClickListener(listener);
		permissionDenButton.setOnClickListener(listener);
		permissionAgrButton.setOnClickListener(listener);
	}

	/**
	 * One listener serves all three buttons, and the deny and close cases share a branch, so both
	 * lead to the quit alert.
	 */
	private View.OnClickListener listener = new View.OnClickListener() {

		@SuppressLint("CommitPrefEdits")
		@Override
		public void onClick(View v) {
			final Activity act = CPermissionActivity.this;
			switch (v.getId()) {
			case R.id.permission_den_btn:
			case R.id.top_close_btn:
				CDialogUtil.showAlertMsg(CPermissionActivity.this, PERMISSION_STRING,
						1, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ActivityCompat.finishAffinity(act);
							}
						}, null);
				break;
			case R.id.permission_agr_btn:
				SharedPreferences.Editor editor = CPrefManager.getInstance(CPermissionActivity.this).getSharedPreferences()
						.edit();
				editor.putBoolean("firstPermission", false);
				// commit writes synchronously, so the flag is stored before the result is
				// returned; the lint warning about commit is suppressed above.
				editor.commit();
				setResult(RESULT_OK);
				act.finish();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		final Activity act = CPermissionActivity.this;
		CDialogUtil.showAlertMsg(CPermissionActivity.this, PERMISSION_STRING, 1,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						ActivityCompat.finishAffinity(act);
					}
				}, null);
	}
}
