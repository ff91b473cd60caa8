/*
 * Shows a promotion event page in a web view with a close button and an optional "hide for N days"
 * checkbox, reporting to a host through an IPickerActionListener. The URL comes from the
 * constructor or, when none is given, from the "_promotion_mob_web_url" preference. It is loaded
 * together with the "_promotion_id" event ID through CWebView.makeUrlWithDeviceInfoParam. Closing
 * with the box checked writes an expiry day into "_promotion_expire_date". Closing, pressing back
 * at the top of web history, and a click from the page's eventCall bridge all send
 * ACTION_HIDE_PICKER to the host.
 */
package common.UI.Promotion;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import common.Data.CPrefManager;
import common.UI.Component.CWebView;
import common.UI.Component.Content.CBaseView;
import common.UI.Promotion.CPromotionPickerLayout.IPickerActionListener;
import common.UI.R;
import common.Util.CLog;

import java.util.Calendar;

/**
 * 이벤트 응모페이지
 */
public class CPromotionParticipleLayout extends CBaseView {

	private static final String TAG = CPromotionParticipleLayout.class.getSimpleName();
	
    /**
     * Null means initView reads the URL from preferences.
     */
    private String mUrl = null;
    private boolean mIsDateDisplay = false;

	private Context mContext;
	private CWebView mEventWebView;
	private CheckBox mWeekCheckBox;
	private Button mWeekCloseBtn;
	/**
	 * May be null, as with the AttributeSet constructor, and each use checks for null first.
	 */
	private IPickerActionListener mPickerActionListener;

    public CPromotionParticipleLayout(Context context, IPickerActionListener mPickerActionListener) {
        super(context);
		this.mContext = context;
		this.mPickerActionListener = mPickerActionListener;
        initView();
    }

    public CPromotionParticipleLayout(Context context, String url, boolean isDate, IPickerActionListener mPickerActionListener) {
        super(context);
		this.mContext = context;
        this.mUrl = url;
		this.mIsDateDisplay = isDate;
		this.mPickerActionListener = mPickerActionListener;
        initView();
    }

	public CPromotionParticipleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}
	
	private void initView() {
		final View view = LayoutInflater.from(mContext).inflate(R.layout.ui_promotion_participle_layout, null, false);

		CLog.i(TAG, "CPromotionParticipleLayout");

		mEventWebView = (CWebView) view.findViewById(R.id.web_view);
		mWeekCheckBox = (CheckBox) view.findViewById(R.id.week_hide_chk);
		mWeekCloseBtn = (Button) view.findViewById(R.id.close_btn);

		// This only makes the checkbox visible; the tickerDays check below still hides it when no
		// positive day count is stored.
		if(mIsDateDisplay) mWeekCheckBox.setVisibility(VISIBLE);

		String webUrl;
		SharedPreferences pref = CPrefManager.getInstance(mContext).getSharedPreferences();
		if(mUrl != null) {
			webUrl = mUrl;
		} else {
			webUrl = pref.getString("_promotion_mob_web_url", "");
		}
		String eventId = pref.getString("_promotion_id", "");
		// Missing or zero means the hide option is not offered.
		final int tickerDays = pref.getInt("_promotion_ticker_days", 0);

		if(tickerDays > 0)
			mWeekCheckBox.setText(tickerDays + "일간 보이지 않기");
		else
			mWeekCheckBox.setVisibility(GONE);
		
		if(CLog.mUseLogSetting)
			CLog.d(TAG, "webUrl=" + webUrl + "\neventId=" + eventId + "\ntickerDays=" + tickerDays);

		initWebView(mEventWebView);
		// An empty URL leaves the web view blank instead of loading anything.
		if(webUrl.length() > 0)
			mEventWebView.loadUrl(CWebView.makeUrlWithDeviceInfoParam(webUrl, eventId));
		
		mWeekCloseBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(CLog.mUseLogSetting)
					CLog.d(TAG, "weekHideChk=" + mWeekCheckBox.isChecked() + ", tickerDays=" + tickerDays);
				if(mWeekCheckBox.isChecked()) {
					Calendar currCalendar = Calendar.getInstance();
					currCalendar.add(Calendar.DAY_OF_YEAR, tickerDays);
					// Encodes the expiry day as year*1000 + day of year, which keeps values
					// ordered because day of year never exceeds 366. Calendar.add rolls over into
					// the next year, so day 360 plus 10 days becomes next year's day 4 or 5.
					int currDateInt = currCalendar.get(Calendar.YEAR)*1000 + currCalendar.get(Calendar.DAY_OF_YEAR);
					if(CLog.mUseLogSetting) {
						CLog.d(TAG, "currDateInt : "  + currDateInt + ", date : " + currCalendar.getTime().toString());
					}
				
					SharedPreferences pref = CPrefManager.getInstance(mContext).getSharedPreferences();
					SharedPreferences.Editor editor = pref.edit();
					editor.putInt("_promotion_expire_date", currDateInt);
					editor.commit();
				}

				if(mPickerActionListener != null)
					mPickerActionListener.onAction(IPickerActionListener.ACTION_HIDE_PICKER);
			}
		});
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		
		addView(view, layoutParams);
	}
	
	private void initWebView(CWebView webView) {
		
		// The bridge is registered under "eventCall" before initView loads the URL, because a
		// WebView exposes an interface only to pages loaded after it is added.
		CPromotionJavaScript jsData = new CPromotionJavaScript(mContext, this);
		jsData.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mPickerActionListener != null)
					mPickerActionListener.onAction(IPickerActionListener.ACTION_HIDE_PICKER);
			}
		});
		webView.requestFocus();
		webView.addJavascriptInterface(jsData, "eventCall");
		webView.clearCache(true);
		webView.clearHistory();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		
		if(CLog.mUseLogSetting)
			CLog.d(TAG, "onBackPressed");
		
		// Back first walks the page's own history, and only at the first page asks the host to
		// hide. Back is consumed in both branches, even with no listener.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(mEventWebView != null && mEventWebView.canGoBack()) {
				mEventWebView.goBack();
			} else if(mPickerActionListener != null) {
				mPickerActionListener.onAction(IPickerActionListener.ACTION_HIDE_PICKER);
			}
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		
		// Hides the soft keyboard when the window goes GONE, so it does not stay open after the
		// page leaves the screen.
		if(visibility == View.GONE) {
			InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
			}
		}
	}
	
}
