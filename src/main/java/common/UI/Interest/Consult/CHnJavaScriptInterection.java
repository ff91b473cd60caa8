/*
 * Bridge object whose annotated methods page JavaScript can call; both open the phone dialer with
 * the digits of the given number. The calls arrive off the main thread, so each posts its work to
 * a Handler bound to the looper of the thread that built the object.
 */
package common.UI.Interest.Consult;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.webkit.JavascriptInterface;

import common.Util.CLog;
import common.Util.IKeepClassForProguard;

public class CHnJavaScriptInterection implements IKeepClassForProguard {
	private final String TAG = CHnJavaScriptInterection.class.getSimpleName();
	/**
	 * Name the page uses to reach this object, passed to addJavascriptInterface by
	 * CHnConsultMainLayout.
	 */
	protected final String EVENT_NAME = "tstock";

	private Context mContext;
	private final Handler mHandler = new Handler();

	public CHnJavaScriptInterection (Context context) {
		mContext = context;
	}

	/**
	 * Keeps only digits, e.g. "02-123-4567" becomes tel:021234567, and opens the dialer without
	 * placing the call.
	 */
	@JavascriptInterface
	public void androidDial (final String num) {
		if(CLog.mUseLogSetting){ CLog.d(TAG, "androidDial(" + num + ")");}

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				String tmp = num;
				tmp = tmp.replaceAll("[^0-9]", "");
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tmp));
				try {
					mContext.startActivity(intent);
				} catch (ActivityNotFoundException e) {
				}
			}
		});
	}

	/**
	 * Same digit filtering and ACTION_DIAL intent as androidDial.
	 */
	@JavascriptInterface
	public void androidCall (final String num) {
		if(CLog.mUseLogSetting){ CLog.d(TAG, "androidCall(" + num + ")"); }

		mHandler.post(new Runnable() {
			@Override
			public void run() {
				String tmp = num;
				tmp = tmp.replaceAll("[^0-9]", "");
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tmp));
				try {
					mContext.startActivity(intent);
				} catch (ActivityNotFoundException e) {
				}
			}
		});
	}

	public void searchCall () {

	}
}
