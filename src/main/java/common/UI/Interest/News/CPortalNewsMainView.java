/*
 * Launches the portal news content activity in mode 0 for a result, both when the view is first
 * attached and on every view-flag update. When a result comes back and the host is a
 * CCommonActivity, it marks that activity to ignore its next resume and calls its back handling.
 */
package common.UI.Interest.News;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;

import common.UI.CCommonActivity;
import common.UI.CInitManager;
import common.UI.Component.Content.CBaseView;
import common.Util.CLog;

public class CPortalNewsMainView extends CBaseView {
	private static final String TAG = CPortalNewsMainView.class.getSimpleName();
	private final Context mContext;

	public CPortalNewsMainView(Context context) {
		super(context);
		mContext = context;
	}

	public CPortalNewsMainView(Context context, Bundle bundledata) {
		super(context, bundledata);
		mContext = context;
	}

	public CPortalNewsMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onFirstAttachedToWindow() {
		super.onFirstAttachedToWindow();
		initView();
	}

	private void initView() {
		callPortalNewsActivity();
	}

	@Override
	public void updateViewFlag(int flag) {
		if (CLog.mUseLogSetting) {
			CLog.d(TAG, "updateViewFlag()flag=" + flag);
		}
		callPortalNewsActivity();
	}

	@Override
	public boolean onLayoutActivityResult(int requestCode, int resultCode, Intent data) {
		if (CLog.mUseLogSetting) {
			CLog.d(TAG, "onLayoutActivityResult()");
		}
		// Any request or result code takes this path; other hosts fall through to the base
		// handling.
		if (mContext instanceof CCommonActivity) {
			CCommonActivity ca = (CCommonActivity) mContext;
			ca.mIgnoreResume = true;
			ca.onBackPressed(true, true);
			return true;
		}
		return super.onLayoutActivityResult(requestCode, resultCode, data);
	}

	private void callPortalNewsActivity() {
		Intent it = new Intent(getContext(), CPortalNewsContentActivity.class);
		it.putExtra("portalnews_mode", 0);
		((Activity) getContext()).startActivityForResult(it, CInitManager.REQUEST_CODE_PORTAL_NEWS);
	}
}
