/*
 * Shows the power-search screen. On tablets the screen follows the sensor, and on other devices it
 * is fixed to portrait. The mode int from the launching intent is passed in a Bundle under
 * INTENT_KEY_POWER_VIEW to a CPowerSearchMain layout, which becomes the content view. Activity
 * results go first to that layout, and a toast is shown only when the layout reports that it
 * handled the result.
 */
package common.UI.Search;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import common.UI.CBaseActivity;
import common.UI.Component.Content.IBaseLayout;
import common.Util.CDisplayManager;

/**
 * 상세 조건 검색 View를 클래스 이다
 *
 */
public class CPowerActivity extends CBaseActivity {
	private static final String	TAG = "CPowerActivity";

	/**
	 * The intent extra for this key is expected to hold POWER_SEARCH or POWER_RANK.
	 */
	public static final String POWER_SEARCH_MODE_KEY = "power_search_mode";					//파워 검색 화면,순위 검색 화면(인텐트키)
	public static final String POWER_RANK_MODE_KEY = "power_rank_mode";

	public static final String INTENT_KEY_POWER_VIEW = "power_view";

	public static final int POWER_SEARCH = 0;
	public static final int POWER_RANK = 1;

	private IBaseLayout mCurrentLayout;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//태블릿은 센서 회전, 그 외는 세로 화면 고정
		if(CDisplayManager.isTablet(CPowerActivity.this)) {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
		else {
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		initView();
	}


	private void initView(){
		Intent intent=getIntent();
		// Yields -1 when the extra is missing. That value is only logged and is still passed on to
		// the layout.
		int powerViewModeId = intent.getIntExtra(POWER_SEARCH_MODE_KEY,-1);

		if(powerViewModeId == POWER_SEARCH){
			Log.e(TAG, "from파워검색");
		}
		else if(powerViewModeId == POWER_RANK){
			Log.e(TAG, "from파워순위");
		}else{
			Log.e(TAG, "미정의");
		}

		Bundle mBundle;
		mBundle=new Bundle();
		mBundle.putInt(INTENT_KEY_POWER_VIEW, powerViewModeId);

		// 레이아웃 생성
		mContext = this;
		CPowerSearchMain powerSearchMain = new CPowerSearchMain(this,mBundle);
		mCurrentLayout = powerSearchMain;
		setContentView(powerSearchMain);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// The toast appears only if the layout handled the result, the request code is 0 and the
		// result is RESULT_OK. Its text comes from the "result" extra.
		if(mCurrentLayout != null && mCurrentLayout.onLayoutActivityResult(requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);

			if(requestCode == 0 && resultCode == RESULT_OK) {
				String msg = data.getStringExtra("result");
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
