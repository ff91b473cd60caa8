/*
 * Hosts a single promotion view chosen by an integer intent extra and adds it to the master
 * layout. Back presses, activity results and orientation changes are forwarded to that view
 * through IBaseLayout. A missing extra falls back to TYPE_PROMOTION_PARTICIPLE.
 */
package common.UI.Promotion;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import common.UI.CBaseActivity;
import common.UI.Component.Content.CBaseView;
import common.UI.Component.Content.IBaseLayout;
import common.UI.R;

public class CPromotionActivity extends CBaseActivity {
    public static final String INTENT_PROMOTION_TYPE = "_intent_promotion_type";
    public static final int TYPE_PROMOTION_PARTICIPLE = 1;

    private IBaseLayout mCurrentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ui_common_activity_main_layout);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * A long press of the search key is consumed here so it does nothing; other keys get the
     * default handling.
     */
    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        switch(keyCode) {
            case KeyEvent.KEYCODE_SEARCH:
                return true;
        }
        return super.onKeyLongPress(keyCode, event);
    }

    private void initView() {
        int type = getIntent().getIntExtra(INTENT_PROMOTION_TYPE, TYPE_PROMOTION_PARTICIPLE);
        CBaseView baseView = getTypeView(type);
        mCurrentLayout = baseView;

        LinearLayout masterLayout = (LinearLayout) findViewById(R.id.master_layout);
        mProgressView = findViewById(R.id.progress_bar_layout);

        masterLayout.addView(baseView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    /**
     * Only TYPE_PROMOTION_PARTICIPLE maps to a view; any other value yields null.
     */
    private CBaseView getTypeView(int type) {
        CBaseView baseView = null;
        switch (type){
            case TYPE_PROMOTION_PARTICIPLE:
                baseView = new CPromotionParticipleMain(this);
                break;
        }
        return baseView;
    }

    @Override
    public void onBackPressed() {

        // Back is ignored entirely while progress is showing. Otherwise the current layout gets
        // the first chance to consume the press, and only an unconsumed press reaches the default
        // handling.
        if(isShowProgress()){
            return;
        }

        if(mCurrentLayout != null) {
            boolean isConsumed = mCurrentLayout.onLayoutBackPressed();
            if (isConsumed) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results of startActivityForResult calls made on this activity are passed to the current
        // layout after the default handling.
        if(mCurrentLayout != null) {
            mCurrentLayout.onLayoutActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The layout receives only newConfig.orientation, not the full configuration.
        if(mCurrentLayout != null) {
            mCurrentLayout.changeOrientation(newConfig.orientation);
        }
    }

}
