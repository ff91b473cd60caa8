/*
 * Hosts one full-screen chart view chosen from the launch intent extras, either the price chart or
 * the KOSPI/KOSDAQ index chart. It forwards resume, key, back, orientation and activity-result
 * events to that view through IBaseLayout. onCreate builds the view and registers a local
 * broadcast receiver, and onDestroy removes it. While registered, the receiver passes push packets
 * and screen-on refresh requests to the layout whenever no progress view is showing. The menu key
 * either lets the layout consume it or toggles a one-item menu that locks or unlocks landscape
 * orientation.
 */
package common.UI.Chart;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.Network.CPacketData;
import common.UI.CBaseActivity;
import common.UI.Component.CTStockMenu;
import common.UI.Component.Content.CBaseView;
import common.UI.Component.Content.IBaseLayout;
import common.UI.R;
import common.Util.CLog;

import java.util.ArrayList;

public class CLandChartActivity extends CBaseActivity {
    private static final String TAG = CLandChartActivity.class.getSimpleName();

    // Intent key
    public static final String INTENT_CHART_TYPE = "_intent_chart_type";
    /**
     * Read here and put into the Bundle given to the chart view; the index chart writes it back
     * into its result intent when closed by back press.
     */
    public static final String INTENT_MAIN_CHART_TYPE = "_intent_main_chart_type";
    /**
     * Index chart mode extra: 2 selects KOSDAQ, and any other value or a missing extra selects
     * KOSPI. The index chart returns its current mode under this key when it closes.
     */
    public static final String INTENT_JISUCHART_MODE_KEY = "code_key";

    // 차트종류
    // 시세 차트
    public static final int TYPE_LAND_SISE_CHART = 1;
    // 지수 차트
    public static final int TYPE_LAND_JISU_CHART = 2;

    // 레이아웃
    private IBaseLayout mCurrentLayout;

    // menu key 설정
    private CTStockMenu mHKeyMenu;

    // 화면 고정 여부
    private boolean mUseFix = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 초기화 부분에서의 Resume은 무시하기 위해
        mIgnoreResume = true;

        // layout 설정
        setContentView(R.layout.ui_common_activity_main_layout);

        // view 초기화
        initView();

        // broadcast receiver 설정
        registBroadcastReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Consumes the flag set in onCreate. The resume that directly follows creation skips
        // resumeView, and every later resume, such as returning from another screen, calls it.
        if ( mIgnoreResume == true ) {
            mIgnoreResume = false;
            return;
        }

        // 레이아웃 resume
        if ( mCurrentLayout != null ) {
            mCurrentLayout.resumeView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate, so the local receiver stops delivering to this
        // destroyed activity.
        unregistBroadcastReceiver();
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // A long press of the search key is reported as handled, so it never reaches the default
        // handling.
        if ( keyCode == KeyEvent.KEYCODE_SEARCH ) {
            return true;
        }

        return super.onKeyLongPress(keyCode, event);
    }

    /**
     * view 초기 설정
     */
    private void initView() {
        // Missing extras fall back to the price chart and main chart type 0.
        Intent intent = getIntent();
        // 차트 타입
        int chartType = intent.getIntExtra(INTENT_CHART_TYPE, TYPE_LAND_SISE_CHART);
        // 차트보기 타입
        int mainChartType = intent.getIntExtra(INTENT_MAIN_CHART_TYPE, 0);

        Bundle args = new Bundle();
        args.putInt(INTENT_MAIN_CHART_TYPE, mainChartType);

        // Only chart types 1 and 2 produce a view; any other value gives null.
        CBaseView layout = getChartView(chartType, args);
        mCurrentLayout = layout;


        // The chart view fills the master layout in both directions.
        LinearLayout content = (LinearLayout)findViewById(R.id.master_layout);
        // progress view 설정
        mProgressView = findViewById(R.id.progress_bar_layout);

        content.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT
        , LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * @param chartType
     * 	 {@link #TYPE_LAND_SISE_CHART}, {@link #TYPE_LAND_JISU_CHART}
     * @return 차트 view, 알 수 없는 타입이면 null
     */
    private CBaseView getChartView(int chartType, Bundle args) {
        CBaseView view = null;

        switch ( chartType ) {
            case TYPE_LAND_SISE_CHART:
                view = new CLandChartMain(this, args);
                break;
            // The mode is applied right after construction. For example, code_key 2 calls
            // setKosdaq, so the index code sent in requests becomes 301; code_key 1 or a missing
            // extra calls setKospi and uses 101.
            case TYPE_LAND_JISU_CHART:
            {
                // 코스닥, 코스피 구분을 위해 채널 받아서 초기 설정함. (2: 코스닥, 그 외: 코스피)
                int code_key = getIntent().getIntExtra(INTENT_JISUCHART_MODE_KEY, 1);

                CLandChartJisuMain jisuMain = new CLandChartJisuMain(this, args);
                if ( code_key == 2 ) {
                    jisuMain.setKosdaq();
                } else {
                    jisuMain.setKospi();
                }
                view = jisuMain;
            }
            break;
        }

        return view;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // isProcessed only decides whether the custom menu is dismissed; the method still returns
        // the superclass result for every key.
        boolean isProcessed = false;

        // menu key
        if ( keyCode == KeyEvent.KEYCODE_MENU ) { // 메뉴키
            // long press 아니고
            if ( event.isLongPress() == false ) {
                // The menu key is ignored while a progress view is showing.
                if ( isShowProgress() == false ) {
                    if ( CLog.mUseLogSetting ) {
                        CLog.d(TAG, "onPrepareOptionsMenu");
                    }

                    if ( mCurrentLayout != null ) {
                        // The layout gets the first chance at the menu key, with a null Menu. If
                        // it consumes the key, any open custom menu is closed.
                        isProcessed = mCurrentLayout.onLayoutPrepareOptionsMenu(null);

                        if ( isProcessed ) {
                            {
                                if ( mHKeyMenu != null ) {
                                    mHKeyMenu.dismiss();
                                }
                            }
                        }
                        else {
                            // Otherwise the key toggles the custom menu: it closes the menu if
                            // open, or else builds it on first use and shows it. The same
                            // CTStockMenu instance is reused afterwards.
                            if ( mHKeyMenu != null && mHKeyMenu.isShowing() ) {
                                mHKeyMenu.dismiss();
                            }
                            else {
                                if ( mHKeyMenu == null ) {
                                    mHKeyMenu = new CTStockMenu(this);
                                    mHKeyMenu.setMenuDataList(createHKeyMenuList());
                                    mHKeyMenu.createMenu();
                                }
                                mHKeyMenu.show();
                            }
                        }
                    }
                }
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    /**
     * 메뉴키 목록 생성 (화면고정)
     * @return 메뉴 목록
     */
    private ArrayList<CTStockMenu.CMenuData> createHKeyMenuList() {
        // The list holds a single item with id 8, which the click listener maps to the screen-fix
        // toggle.
        ArrayList<CTStockMenu.CMenuData> menuDataList = new ArrayList<CTStockMenu.CMenuData>();
        menuDataList.add(new CTStockMenu.CMenuData(8,
                getResources().getDrawable(R.drawable.com_menukey_icon_fix),
                "화면고정", mMenuKeyClickListener));

        return menuDataList;
    }

    private View.OnClickListener mMenuKeyClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id: 4 asks the layout to refresh with flag 1, and 8
            // toggles the orientation lock.
            int menuId = v.getId();
            switch ( menuId ) {
                case 4: // 새로고침
                    if ( mCurrentLayout != null ) {
                        mCurrentLayout.updateViewFlag(1);
                    }
                    break;
                case 8: { // 화면고정
                    // The first press locks landscape, the next press returns orientation to the
                    // sensor, and presses alternate from then on.
                    if ( mUseFix == false ) {
                        mUseFix = true;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                    else {
                        mUseFix = false;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                    }
                }
                break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // result를 현재 레이아웃이 처리  할 수 있는지 여부 확인 (true인 경우 처리 할 수 있음)
        if ( mCurrentLayout != null
                && mCurrentLayout.onLayoutActivityResult(requestCode, resultCode, data) ) {
            // no-op
        }
        else {
            // A result the layout did not handle is processed here only when it is RESULT_OK.
            if ( resultCode != RESULT_OK ) {
                return;
            }

            switch ( requestCode ) {
                // Request 1011 carries the chosen event info. It is stored in CDataManager and
                // then passed to the layout; a missing extra leaves both unchanged.
                case 1011:
                    Parcelable parcelable = data.getParcelableExtra("_intent_event_info");
                    if ( parcelable != null ) {
                        CEventInfo eventInfo = (CEventInfo) parcelable;
                        CDataManager.getInstance().setEventInfo(eventInfo);

                        if ( mCurrentLayout != null ) {
                            mCurrentLayout.onUpdateEventChanged(eventInfo);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The activity closes itself only when there is no layout or the layout returns false. The
        // index chart returns true after it has already finished the activity with a result.
        if ( mCurrentLayout == null || mCurrentLayout.onLayoutBackPressed() == false ) {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if ( mCurrentLayout != null ) {
            // The layout receives the raw Configuration orientation value and adjusts its own
            // layout to it.
            mCurrentLayout.changeOrientation(newConfig.orientation);
        }
    }

    /**
     * Local Broadcast Receiver 등록
     */
    private void registBroadcastReceiver() {
        try {
            // Both actions are received through LocalBroadcastManager, so only broadcasts sent
            // locally inside the app reach this receiver.
            IntentFilter intentFilter = new IntentFilter();
            // CTStockService re-broadcasts screen-on locally.
            intentFilter.addAction("common.UI.Service.Action.PUSH_DATA");
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);

            LocalBroadcastManager.getInstance(this).registerReceiver(mLocalBroadcastReceiver, intentFilter);
        }
        catch ( Exception e ) {
        }
    }

    /**
     * Local Broadcast Receiver 해제
     */
    private void unregistBroadcastReceiver() {
        try {
            // Exceptions from registering or unregistering are caught and dropped, so the
            // lifecycle callback continues.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalBroadcastReceiver);
        }
        catch ( Exception e ) {
        }
    }

    /**
     * Local Broadcast Receiver
     * - push data
     * - screen on (갱신 요청)
     */
    private BroadcastReceiver mLocalBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // push data 수신
            if ( "common.UI.Service.Action.PUSH_DATA".equals(action) ) {
                // Push packets are dropped while a progress view is showing; otherwise they go to
                // the layout unchanged.
                if ( isShowProgress() == false ) {
                    Parcelable parcelable = intent.getParcelableExtra("_intent_push_data");
                    if ( parcelable != null ) {
                        CPacketData tr = (CPacketData) parcelable;
                        if ( mCurrentLayout != null ) {
                            mCurrentLayout.pushPacketData(tr);
                        }
                    }
                }
            }
            else if ( Intent.ACTION_SCREEN_ON.equals(action) ) {
                if ( isShowProgress() == false ) {
                    // On screen on, the layout gets refresh flag 4 only when push data is enabled
                    // in the app info and no progress view is showing.
                    if ( CDataManager.getInstance().getAppInfo().usePushData == true ) {
                        if ( mCurrentLayout != null ) {
                            mCurrentLayout.updateViewFlag(4);
                        }
                    }
                }
            }
            else if ( Intent.ACTION_SCREEN_OFF.equals(action) ) {
                //no-op
            }
        }

    };

}
