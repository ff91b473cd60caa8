/*
 * A variant of the event page that always takes its URL, event ID and tick-day count from
 * preferences. It builds the same web view, checkbox and close button. Its own listener handles
 * only ACTION_HIDE_PICKER, by finishing the Activity that is its context. So the close button
 * (after any hide-until write) and back at the first web page both close the Activity.
 */
package common.UI.Promotion;

import android.app.Activity;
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
public class CPromotionParticipleMain extends CBaseView {

	private static final String TAG = CPromotionParticipleMain.class.getSimpleName();
	
	private Context mContext;
	private CWebView mEventWebView;
	private CheckBox mWeekCheckBox;
	private Button mWeekCloseBtn;
	
	public CPromotionParticipleMain(Context context) {
		super(context);
		this.mContext = context;
		// initView can use mPickerActionListener here because field initializers run right after
		// super(context) and before this constructor body.
		initView();
	}
	
	public CPromotionParticipleMain(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		initView();
	}
	
	private void initView() {
		final View view = LayoutInflater.from(mContext).inflate(R.layout.ui_promotion_participle_layout, null, false);

		CLog.i(TAG, "CPromotionParticipleMain");

		mEventWebView = (CWebView) view.findViewById(R.id.web_view);
		mWeekCheckBox = (CheckBox) view.findViewById(R.id.week_hide_chk);
		mWeekCloseBtn = (Button) view.findViewById(R.id.close_btn);

		SharedPreferences pref = CPrefManager.getInstance(mContext).getSharedPreferences();
		String webUrl = pref.getString("_promotion_mob_web_url", "");
		String eventId = pref.getString("_promotion_id", "");
		final int tickerDays = pref.getInt("_promotion_ticker_days", 0);
		
		// Zero or absent hides the checkbox, and the close button then only finishes the Activity.
		if(tickerDays > 0)
			mWeekCheckBox.setText(tickerDays + "일간 보이지 않기");
		else
			mWeekCheckBox.setVisibility(GONE);
		
		if(CLog.mUseLogSetting)
			CLog.d(TAG, "webUrl=" + webUrl + "\neventId=" + eventId + "\ntickerDays=" + tickerDays);

		initWebView(mEventWebView);
		if(webUrl.length() > 0)
			mEventWebView.loadUrl(CWebView.makeUrlWithDeviceInfoParam(webUrl, eventId));
		
		mWeekCloseBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The view hides itself before the expiry write and the Activity finish that
				// follow.
				setVisibility(GONE);
				if(CLog.mUseLogSetting)
					CLog.d(TAG, "weekHideChk=" + mWeekCheckBox.isChecked() + ", tickerDays=" + tickerDays);
				if(mWeekCheckBox.isChecked()) {
					Calendar currCalendar = Calendar.getInstance();
					currCalendar.add(Calendar.DAY_OF_YEAR, tickerDays);
					// Uses the same year*1000 + day-of-year encoding as
					// CPromotionParticipleLayout, so both write comparable values to
					// "_promotion_expire_date". For example, day 40 plus 7 ticker days stores
					// year*1000 + 47.
					int currDateInt = currCalendar.get(Calendar.YEAR)*1000 + currCalendar.get(Calendar.DAY_OF_YEAR);
					if(CLog.mUseLogSetting) {
						CLog.d(TAG, "currDateInt : "  + currDateInt + ", date : " + currCalendar.getTime().toString());
					}
				
					SharedPreferences pref = CPrefManager.getInstance(mContext).getSharedPreferences();
					SharedPreferences.Editor editor = pref.edit();
					editor.putInt("_promotion_expire_date", currDateInt);
					editor.commit();
				}

				mPickerActionListener.onAction(IPickerActionListener.ACTION_HIDE_PICKER);
			}
		});
		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		layoutParams.gravity = Gravity.CENTER;
		
		addView(view, layoutParams);
	}
	
	private void initWebView(CWebView webView) {
		
		// This bridge is built without a host view. Its click sends ACTION_VIEW_PICKER, which the
		// switch in mPickerActionListener does not act on.
		CPromotionJavaScript jsData = new CPromotionJavaScript(mContext);
		jsData.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mPickerActionListener.onAction(IPickerActionListener.ACTION_VIEW_PICKER);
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
		
		// Back goes through web history first and then finishes the Activity, and it is always
		// consumed.
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			if(mEventWebView != null && mEventWebView.canGoBack()) {
				mEventWebView.goBack();
			} else {
				mPickerActionListener.onAction(IPickerActionListener.ACTION_HIDE_PICKER);
			}
			return true;
		} else {
			return super.onKeyUp(keyCode, event);
		}
	}
	
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		
		// Hides the soft keyboard once the window is GONE.
		if(visibility == View.GONE) {
			InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm.isActive()) {
				imm.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
			}
		}
	}
	
	/**
	 * Casts mContext to Activity, so this view must be created with an Activity context. Actions
	 * other than ACTION_HIDE_PICKER pass through the switch with no effect.
	 */
	private IPickerActionListener mPickerActionListener = new IPickerActionListener() {
		
		@Override
		public void onAction(int action) {
			switch (action) {
			case IPickerActionListener.ACTION_HIDE_PICKER:
				((Activity) mContext).finish();
				break;
			}
		}
	};
	
}
