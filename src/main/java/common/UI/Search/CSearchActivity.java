/*
 * Hosts the search screen. onCreate inflates a container layout, then initView reads the search
 * type, a limit and the "_lotto" extras from the launching Intent and repacks them into a Bundle.
 * getBaseView turns that Bundle into a CSearchMain for the known types and returns null for any
 * other type. The built view is kept in mCurrentLayout, so long-press voice search and
 * onActivityResult can pass their results to it. Back presses are ignored while the progress
 * overlay is showing.
 */
package common.UI.Search;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import common.UI.CBaseActivity;
import common.UI.CInitManager;
import common.UI.Component.Content.CBaseView;
import common.UI.Component.Content.IBaseLayout;
import common.UI.R;
import common.Util.CLog;

import java.util.ArrayList;

public class CSearchActivity extends CBaseActivity {
	/**
	 * 기본 검색기능
	 */
	public static final int SEARCH_TYPE_NORMAL = 1;
	/**
	 * 다중 선택 검색기능
	 */
	public static final int SEARCH_TYPE_SELECT = 2;

	/**
	 * 알림 등록 / 내주식
	 */
	public static final int SEARCH_TYPE_MY_PORTFOLIO_SELECT = 3;
	/**
	 * Has the same value, 3, as SEARCH_TYPE_MY_PORTFOLIO_SELECT, so either constant reaches the
	 * same case in getBaseView.
	 */
	public static final int SEARCH_TYPE_ALARM_SELECT = 3;

	/**
	 * 종목수급차트
	 */
	public static final int SEARCH_TYPE_LAND_CHART = 4;

	public static final int SEARCH_TYPE_POWER_SEARCH = 21;

	/**
	 * 리턴받을 코드값 갯수.
	 */
	public static final String INTENT_INTEREST_MAX = "_intent_interest_max";

	private final static String TAG = "CSearchActivity";

	private IBaseLayout mCurrentLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ui_common_activity_main_layout);

		initView();
	}

	@Override
	public void onBackPressed() {
		// Back is swallowed while the progress view is shown, so the screen cannot be closed while
		// that progress is displayed.
		if (isShowProgress()) {
			return;
		}

		super.onBackPressed();
	}

	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {

		switch (keyCode) {
		case KeyEvent.KEYCODE_SEARCH: {// 음성 검색

			// The recognizer is started only once a content view exists, because its reply comes
			// back through onActivityResult to mCurrentLayout. The key is consumed in both cases,
			// so the default long-press handling never runs for the search key.
			if (mCurrentLayout != null) {
				Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
				intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
				intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "aT stock 검색");
				try {
					startActivityForResult(intent, CInitManager.REQUEST_CODE_VOICE_SEARCH);
				} catch (ActivityNotFoundException e) {
					// startActivityForResult throws ActivityNotFoundException when no speech
					// recognizer is installed; the failure is only logged and nothing is shown to
					// the user.
					CLog.w(TAG, " - ## onKeyLongPress - no speech recognizer : " + e.getMessage());
				}
			}
			return true;
		}
		default: {
			break;
		}
		}

		return super.onKeyLongPress(keyCode, event);
	}

	private void initView() {
		Intent intent = getIntent();

		int searchType = intent.getIntExtra("_intent_event_search_type", SEARCH_TYPE_NORMAL);
		// Defaults to 0 when the caller sends no limit. The value is passed on unchanged and never
		// checked here.
		int interestMax = intent.getIntExtra(INTENT_INTEREST_MAX, 0);

		// intent 받을 값.
		int lottoNo = intent.getIntExtra("_lottoNo", 0);
		int lottoRegCount = intent.getIntExtra("_lottoRegCount", 0);
		ArrayList<String> lstCode = intent.getStringArrayListExtra("_lottoRegCode");
		// A missing list counts as zero codes, so the logging loop below neither runs nor
		// dereferences null.
		int codeCnt = lstCode == null ? 0 : lstCode.size();

		if (CLog.mUseLogSetting) {
			CLog.w(TAG, " - ## initView - lottoNo : " + lottoNo);
			CLog.w(TAG, " - ## initView - lottoRegCount : " + lottoRegCount);
			for (int i = 0; i < codeCnt; i++) {
				CLog.w(TAG, " - ## initView - lstCode.get(" + i + ") : " + lstCode.get(i));
			}
		}

		// 메인으로 넘길 값.
		Bundle bundle = new Bundle();
		bundle.putInt("_intent_event_search_type", searchType);
		bundle.putInt(INTENT_INTEREST_MAX, interestMax);
		bundle.putInt("_lottoNo", lottoNo);
		bundle.putInt("_lottoRegCount", lottoRegCount);
		// The key is left out of the Bundle instead of being stored as null when the caller sent
		// no list.
		if (lstCode != null) {
			bundle.putStringArrayList("_lottoRegCode", lstCode);
		}

		// This may be null for an unknown type, in which case the activity shows only the empty
		// container and mCurrentLayout stays null.
		CBaseView newView = getBaseView(searchType, bundle);

		mCurrentLayout = newView;

		LinearLayout masterLayout = (LinearLayout)findViewById(R.id.master_layout);

		// progress 셋팅
		mProgressView = findViewById(R.id.progress_bar_layout);

		// Adds the view to master_layout, filling it in both directions.
		if (newView != null) {
			masterLayout.addView(newView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		}
	}

	private CBaseView getBaseView(int searchType, Bundle bundle) {
		CBaseView newView = null;
		// Types 1 to 4 all build the same CSearchMain, and the type travels inside the bundle for
		// it to read. For example, SEARCH_TYPE_POWER_SEARCH (21) falls to default and yields null.
		switch (searchType) {
		// 기본 조회 관련
			case SEARCH_TYPE_SELECT:
			case SEARCH_TYPE_NORMAL:
			case SEARCH_TYPE_ALARM_SELECT:
			case SEARCH_TYPE_LAND_CHART: {
				newView = new CSearchMain(this, bundle);
			}
			break;

			default: {
				newView = null;
				break;
			}
		}

		return newView;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Passes every result to the current view, including the REQUEST_CODE_VOICE_SEARCH reply
		// from onKeyLongPress.
		if (mCurrentLayout != null) {
			mCurrentLayout.onLayoutActivityResult(requestCode, resultCode, data);
		}
	}
}
