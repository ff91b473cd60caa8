/*
 * Hosts one price view, chosen by an intent extra, and passes the activity's resume, activity
 * results and local broadcasts to it through IBaseLayout. onCreate builds the view and registers a
 * local receiver, and onDestroy unregisters it. Pushed packets go to the view's pushPacketData. A
 * screen-on action may ask the view to reload. Pushes, screen-on actions and the back key are all
 * ignored while the progress view is shown.
 */
package common.UI.Interest.Current;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import common.Data.CDataManager;
import common.Data.Network.CPacketData;
import common.UI.CBaseActivity;
import common.UI.Component.Content.CBaseView;
import common.UI.Component.Content.IBaseLayout;
import common.UI.R;

/**
 * 투자정보:실시간정보:XX
 */
public class CInterestCurrentActivity extends CBaseActivity {
    /**
     * Intent extra that selects the view. When it is absent, TYPE_AKING_PRICE is used.
     */
    public static final String INTENT_INTEREST_EDIT_TYPE = "_intent_interest_current_type";
    public static final int TYPE_AKING_PRICE = 11;
    public static final int TYPE_OVER_ASKING_PRICE = 12;
    public static final int TYPE_LAND_CHART = 21;

    public static final int TYPE_CALLED_ORDER = 31;
    public static final int TYPE_CALLED_OVER_ORDER = 32;

    public static final int REQ_CODE_CALLED_ORDER = 99;
    public static final String RESULT_KEY_CALLED_ORDER_PRICE = "rkco_price";

    /**
     * The hosted view. Every forwarded call checks it for null.
     */
    private IBaseLayout mCurrentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 첫번째 onresume()은 무시한다.
        mIgnoreResume = true;
        setContentView(R.layout.ui_common_activity_main_layout);

        // initView needs the content view set above, because it looks up master_layout and
        // progress_bar_layout in it.
        initView();
        registBroadcastReceiver();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first onResume right after onCreate is skipped, so resumeView runs only when the
        // activity comes back to the foreground.
        if (mIgnoreResume) {
            mIgnoreResume = false;
            return;
        }
        if (mCurrentLayout != null) {
            mCurrentLayout.resumeView();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregistBroadcastReceiver();
    }

    @Override
    public void onBackPressed() {
        // Back does nothing while a query's progress view is shown.
        if (isShowProgress()) {
            return;
        }
        super.onBackPressed();
    }

    // Ignore the search hard button.
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Returning true consumes a long press of the search key.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    private void initView() {
        Intent intent = getIntent();
        int editType = intent.getIntExtra(INTENT_INTEREST_EDIT_TYPE, TYPE_AKING_PRICE);
        CBaseView mainLayout = getEditTypeView(editType);
        mCurrentLayout = mainLayout;

        LinearLayout masterLayout = (LinearLayout) findViewById(R.id.master_layout);
        mProgressView = findViewById(R.id.progress_bar_layout);

        // 화면구성
        masterLayout.addView(mainLayout,
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * TYPE_LAND_CHART builds the same view as TYPE_AKING_PRICE. The two called-order types build
     * their base views and switch them to order mode. Any other value yields null.
     */
    private CBaseView getEditTypeView(int editType) {
        CBaseView view = null;
        switch (editType) {
            case TYPE_AKING_PRICE:
                view = new CInterestAskingPriceMain(this);
                break;
            case TYPE_LAND_CHART:
                view = new CInterestAskingPriceMain(this);
                break;
            case TYPE_OVER_ASKING_PRICE:
                view = new CInterestOverAskingPriceMain(this);
                break;
            case TYPE_CALLED_ORDER:
                view = new CInterestAskingPriceMain(this);
                ((CInterestAskingPriceMain) view).setFromOrderMode();
                break;
            case TYPE_CALLED_OVER_ORDER:
                view = new CInterestOverAskingPriceMain(this);
                ((CInterestOverAskingPriceMain) view).setFromOrderMode();
                break;
        }
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mCurrentLayout != null) {
            // Every result, whatever its request code, is passed on to the hosted view.
            mCurrentLayout.onLayoutActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Registration failures are ignored. The filter holds the push and screen on actions.
     */
    private void registBroadcastReceiver() {
        try {
            // Local BroadcastReceiver
            IntentFilter intentFilter = new IntentFilter();
            // The same action strings are compared in onReceive, so the two places must match.
            intentFilter.addAction("common.UI.Service.Action.PUSH_DATA");
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);

            LocalBroadcastManager.getInstance(this)
            .registerReceiver(mLocalBroadcastReceiver, intentFilter);
        } catch (Exception e) {

        }
    }

    private void unregistBroadcastReceiver() {
        try {
            LocalBroadcastManager.getInstance(this)
                    .unregisterReceiver(mLocalBroadcastReceiver);
        } catch (Exception e) {
        }
    }

    private BroadcastReceiver mLocalBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("common.UI.Service.Action.PUSH_DATA".equals(action)) {
                // Pushes arriving while the progress view is shown are dropped, not queued.
                if (isShowProgress()) {
                    return;
                }
                Parcelable parcelable =
                        intent.getParcelableExtra("_intent_push_data");
                if (parcelable != null) {
                    CPacketData packetData = (CPacketData)parcelable;
                    if (mCurrentLayout != null) {
                        mCurrentLayout.pushPacketData(packetData);
                    }
                }
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                if (isShowProgress()) {
                    return;
                }
                // Reloads only when the app settings enable push data, and passes the flag value 4
                // unchanged.
                if (CDataManager.getInstance().getAppInfo().usePushData) {
                    if (mCurrentLayout != null) {
                        mCurrentLayout.updateViewFlag(4);
                    }
                }
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            }
        }
    };
}
