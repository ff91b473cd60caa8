/*
 * Builds the lock screen settings page. Each control loads its starting state from shared
 * preferences and writes changes back with a synchronous commit. The keys are env_off_lockscreen,
 * env_use_lockscreen_realtime, env_only_in_market_time and env_lockscreen_white_bg_color. The
 * background color is picked from a list dialog whose row index decides both the stored flag and
 * the button label. The IBaseLayout callbacks do nothing and report events as unhandled.
 */
package common.LockScreen.Service.UI;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import common.Data.CAppInfo;
import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.CPrefManager;
import common.UI.Component.CCustomDialog;
import common.UI.Component.Content.CBaseView;
import common.UI.Component.Content.IBaseLayout;
import common.UI.R;

public class CSubSettingLockScreenConfigLayout extends CBaseView implements IBaseLayout {
    private Context mContext = null;
    private LayoutInflater mLayoutInflater = null;

    private Button mLockScreenBgColorButton;
    /**
     * Order matters: index 0 is white and index 1 is black, matching the dialog rows and the
     * stored flag.
     */
    private String[] mLockScreenBgColors = {"흰색", "검은색"};
    private DialogInterface.OnClickListener mOnLockScreenBgItemClickListener = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Only index 0 stores true, and any other index stores false.
            boolean isWhiteBgColor = (which == 0);
            SharedPreferences pref = CPrefManager.getInstance(mContext).getSharedPreferences();
            SharedPreferences.Editor editor = pref.edit();
            editor.putBoolean("env_lockscreen_white_bg_color", isWhiteBgColor);
            editor.commit();

            // The label is set from the same index, so the button shows the value just stored.
            mLockScreenBgColorButton.setText(mLockScreenBgColors[which]);
        }
    };

    public CSubSettingLockScreenConfigLayout(Context context) {
        super(context);
        mContext = context;
        mLayoutInflater = LayoutInflater.from(mContext);
        initView();
    }

    private void initView() {
        setOrientation(LinearLayout.VERTICAL);

        // attachToRoot is true, so the inflated views become children of this layout and the
        // findViewById calls below find them.
        mLayoutInflater.inflate(R.layout.ui_customer_sub_setting_lockscreen_config_layout, this, true);

        SharedPreferences pref = CPrefManager.getInstance(mContext).getSharedPreferences();

        CheckBox checkBox = (CheckBox) findViewById(R.id.use_lockscreen_check);
        // Defaults to off when the key was never stored. The listener is attached afterwards, so
        // this initial setChecked does not write back.
        checkBox.setChecked(pref.getBoolean("env_off_lockscreen", false));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences pref = CPrefManager.getInstance(mContext).getSharedPreferences();
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("env_off_lockscreen", isChecked);
                editor.commit();
            }
        });

        CheckBox timerCheck = (CheckBox) findViewById(R.id.use_lockscreen_real_time_check);
        // The int flag is inverted: 0 means real-time is on, so it is shown checked, and any other
        // value means off. The default of 0 therefore shows checked.
        int env_use_lockscreen = pref.getInt("env_use_lockscreen_realtime", 0);
        if(env_use_lockscreen == 0) {
            timerCheck.setChecked(true);
        }else{
            timerCheck.setChecked(false);
        }
        timerCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences pref = CPrefManager.getInstance(mContext).getSharedPreferences();
                SharedPreferences.Editor editor = pref.edit();
                // Besides the stored int, the shared CAppInfo flag is updated to match the new
                // state.
                CAppInfo appInfo = CDataManager.getInstance().getAppInfo();
                if(isChecked) {
                    editor.putInt("env_use_lockscreen_realtime", 0);
                    appInfo.useLockScreenPushData = true;
                }else{
                    editor.putInt("env_use_lockscreen_realtime", 1);
                    appInfo.useLockScreenPushData = false;
                }
                editor.commit();
            }
        });


        CheckBox onlyInMarketTimeCheck = (CheckBox) findViewById(R.id.only_in_market_time_check);
        // Defaults to true when the key was never stored.
        onlyInMarketTimeCheck.setChecked(pref.getBoolean("env_only_in_market_time",true));
        onlyInMarketTimeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SharedPreferences pref = CPrefManager.getInstance(mContext).getSharedPreferences();
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("env_only_in_market_time", isChecked);
                editor.commit();
            }
        });
        Button systemLockClearButton = (Button) findViewById(R.id.default_system_lock_clear_btn);
        systemLockClearButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // This is the platform's DevicePolicyManager.ACTION_SET_NEW_PASSWORD action, which
                // opens the system screen for choosing the device lock.
                intent.setAction("android.app.action.SET_NEW_PASSWORD");
                mContext.startActivity(intent);
            }
        });

        // lockscreen bgcolor
        mLockScreenBgColorButton = (Button) findViewById(R.id.lockscreen_background_color_button);
        // Defaults to white when the key was never stored.
        boolean isWhiteBgColor = pref.getBoolean("env_lockscreen_white_bg_color", true);
        if (isWhiteBgColor) {
            mLockScreenBgColorButton.setText(mLockScreenBgColors[0]);
        } else {
            mLockScreenBgColorButton.setText(mLockScreenBgColors[1]);
        }

        mLockScreenBgColorButton.setOnClickListener(new OnClickListener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onClick(View v) {
                // Rows are added in array order, so the clicked row's index matches
                // mLockScreenBgColors.
                ArrayAdapter mSpinnerAdapter = new ArrayAdapter(mContext, R.layout.ui_common_list_row_text1, R.id.name_text);

                int nItemCount = mLockScreenBgColors.length;
                for (int i = 0; i < nItemCount; i++) {
                    mSpinnerAdapter.add(mLockScreenBgColors[i]);
                }

                CCustomDialog builder = new CCustomDialog(mContext);
                builder.setTitle("배경 색");
                builder.setAdapter(mSpinnerAdapter, mOnLockScreenBgItemClickListener);
                builder.setPositiveButton("닫기", null);
                builder.show();
            }
        });


    }


    /**
     * No-op, because this page does not react to update flags.
     */
    @Override
    public void updateViewFlag(int updateFlag) {
    }

    @Override
    public void onUpdateEventChanged(CEventInfo eventInfo) {

    }

    /**
     * Returns false, so this layout never consumes the back press.
     */
    @Override
    public boolean onLayoutBackPressed() {
        return false;
    }

    /**
     * Returns false, so no activity result is handled here.
     */
    @Override
    public boolean onLayoutActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
