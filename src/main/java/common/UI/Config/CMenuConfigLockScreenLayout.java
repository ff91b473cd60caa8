/*
 * Builds the lock-screen settings page: it inflates one layout, fills its checkboxes and labels
 * from shared preferences, then wires row clicks and checkbox changes. A row click only toggles
 * its checkbox; the checkbox listener is what writes the preference, so both paths end in the same
 * store. The background color and interest group pickers write their choice straight to
 * preferences and update the row label. initView must run before loadConfigStatus, and listeners
 * are attached last so the initial setChecked calls do not write back. getUpdateDate stands apart,
 * reading a batch date from the stock database.
 */
package common.UI.Config;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.Data.CAppInfo;
import common.Data.CDataManager;
import common.Data.CInterestGroupInfo;
import common.Data.CInterestGroupManager;
import common.Data.CPrefManager;
import common.Data.DB.CStockDB;
import common.UI.CInitManager;
import common.UI.Component.CCustomDialog;
import common.UI.Component.Content.CBaseView;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CPermissionUtil;
import common.Util.CToastUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class CMenuConfigLockScreenLayout extends CBaseView
{
    /**
     * Context handed to the constructor; used for inflation, preferences, dialogs and starting
     * activities.
     */
    private final Context mContext;

    private CheckBox  mLockScreenOnCheckBox;
    private View      mLockScreenOnRowLayout;

    private CheckBox  mSiseSettingCheckBox;
    private View      mSiseSettingLayout;

    private CheckBox  mMarketTimeOnCheckBox;
    private View      mMarketTimeOnRowLayout;

    private View      mSystemLockscreenOnLayout;
    private ImageView mSystemLockscreenOnImageView;

    private TextView  mLockscreenBgText;
    private View      mLockscreenBgRowLayout;
    /**
     * Labels for the background picker. Index 0 means the light background (pref true) and index 1
     * the dark one, and both the picker listener and loadConfigStatus rely on that order.
     */
    private String[]  mLockScreenBgColors = new String[] { "흰색", "검은색" };

    private TextView  mLockscreenGroupText;
    private View      mLockscreenGroupRowLayout;

    public CMenuConfigLockScreenLayout(Context context)
    {
        super(context);

        mContext = context;
    }

    public CMenuConfigLockScreenLayout(Context context, Bundle option)
    {
        super(context, option);

        mContext = context;
    }

    public CMenuConfigLockScreenLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        mContext = context;
    }

    @Override
    protected void onFirstAttachedToWindow()
    {
        super.onFirstAttachedToWindow();

        // Order matters: views must exist before loadConfigStatus fills them, and listeners are
        // attached after it so the initial setChecked calls reach no listener and rewrite no
        // preferences.
        initView();
        loadConfigStatus();
        initSetListener();
    }

    @Override
    public void resumeView()
    {
        super.resumeView();
    }

    @Override
    public void updateViewFlag(int flag)
    {
        // Any flag reloads every row from preferences. Listeners are already attached by now, so a
        // checkbox whose state changes fires onCheckedChanged and writes its preference again.
        loadConfigStatus();
    }

    @Override
    public boolean onLayoutActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Handled only for the alarm-config request code when the result is not RESULT_OK. The
        // lamp icon is redrawn from the _sise_notice_use preference and the result is consumed by
        // returning true; every other case goes to the base class.
        if (resultCode != Activity.RESULT_OK && requestCode == CInitManager.REQUEST_CODE_CONFIG_ALARM)
        {
            SharedPreferences prefs = CPrefManager.getInstance(mContext).getSharedPreferences();
            if (prefs.getBoolean("_sise_notice_use", false))
            {
                mSystemLockscreenOnImageView.setImageResource(R.drawable.set_icon_lampon);
            }
            else
            {
                mSystemLockscreenOnImageView.setImageResource(R.drawable.set_icon_lampoff);
            }

            return true;
        }

        return super.onLayoutActivityResult(requestCode, resultCode, data);
    }

    private void initView()
    {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without a parent, then added with MATCH_PARENT params so the page fills this
        // view.
        View layout = inflater.inflate(R.layout.ui_menu_config_main_layout2, null, false);
        addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // 잠금화면 켜기/끄기
        mLockScreenOnRowLayout = findViewById(R.id.menu_config_lockscreen_show_layout);
        mLockScreenOnCheckBox = (CheckBox)findViewById(R.id.menu_config_lockscreen_show_setting);
        // 실시간 시세 사용하기
        mSiseSettingLayout = findViewById(R.id.menu_config_realtime_sise_setting_layout);
        mSiseSettingCheckBox = (CheckBox)findViewById(R.id.menu_config_realtime_sise_setting);
        // 장중 화면 켜기
        mMarketTimeOnRowLayout = findViewById(R.id.menu_config_open_market_time_setting_layout);
        mMarketTimeOnCheckBox = (CheckBox)findViewById(R.id.menu_config_open_market_time_setting);

        // 시스템 잠금화면 사용
        mSystemLockscreenOnLayout = findViewById(R.id.menu_config_system_lockscreen_layout);
        mSystemLockscreenOnImageView = (ImageView)findViewById(R.id.menu_system_lockscreen_img);

        // 잠금화면 배경색
        mLockscreenBgRowLayout = findViewById(R.id.menu_config_lockscreen_background_layout);
        mLockscreenBgText = (TextView)findViewById(R.id.menu_lockscreen_background_text);

        // 잠금화면 그룹 선택
        mLockscreenGroupRowLayout = findViewById(R.id.menu_config_lockscreen_group_layout);
        mLockscreenGroupText = (TextView)findViewById(R.id.menu_lockscreen_group_text);
    }

    private void loadConfigStatus()
    {
        SharedPreferences prefs = CPrefManager.getInstance(mContext).getSharedPreferences();
        boolean checked = prefs.getBoolean("env_off_lockscreen", false);

        // On Android Q and later an enabled lock screen needs the overlay permission. If it is
        // missing, the stored flag is reset to false so the preference and checkbox agree.
        if (checked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            if (!CPermissionUtil.checkOverlayWindowPermission(mContext))
            {
                checked = false;
                prefs.edit().putBoolean("env_off_lockscreen", checked).apply();
            }
        }
        mLockScreenOnCheckBox.setChecked(checked);

        CAppInfo appInfo = CDataManager.getInstance().getAppInfo();
        // Stored inversely: 0 means real-time data on, 1 means off. Any other value leaves both
        // the checkbox and appInfo.useLockScreenPushData as they were.
        int value = prefs.getInt("env_use_lockscreen_realtime", 0);
        if (value == 0)
        {
            mSiseSettingCheckBox.setChecked(true);
            appInfo.useLockScreenPushData = true;
        }
        else if (value == 1)
        {
            mSiseSettingCheckBox.setChecked(false);
            appInfo.useLockScreenPushData = false;
        }

        // Defaults to true when never set, so the market-time row starts checked.
        boolean onlyMarketTime = prefs.getBoolean("env_only_in_market_time", true);
        mMarketTimeOnCheckBox.setChecked(onlyMarketTime);

        // 잠금화면 배경색
        boolean isLightBgColor = prefs.getBoolean("env_lockscreen_white_bg_color", true);
        // true picks label 0 and false label 1; with the default of true the light label is shown.
        String bgColorString = (isLightBgColor) ? mLockScreenBgColors[0] : mLockScreenBgColors[1];
        mLockscreenBgText.setText(bgColorString);

        // 그룹설정
        CInterestGroupManager manager = CInterestGroupManager.getInstance();
        List<CInterestGroupInfo> interestGroupInfoList = manager.getRecentInterestGroupList(mContext);
        CInterestGroupInfo interestGroupInfo;
        String interestGroupName;

        // This is a position in the recent interest group list, as written by showGroupSelect,
        // with a default of 1. A position outside the list leaves the group text as it is.
        int index = prefs.getInt("env_lockscreen_interest_group", 1);
        if (index >= 0 && index < interestGroupInfoList.size())
        {
            interestGroupInfo = interestGroupInfoList.get(index);
            interestGroupName = interestGroupInfo.interestGroupName;

            mLockscreenGroupText.setText(interestGroupName);
        }
    }

    private void initSetListener()
    {
        // Rows get the shared click handler, which only toggles; checkboxes get the change
        // handler, which persists.
        mLockScreenOnRowLayout.setOnClickListener(mOnClickListener);
        mLockScreenOnCheckBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mSiseSettingLayout.setOnClickListener(mOnClickListener);
        mSiseSettingCheckBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mMarketTimeOnRowLayout.setOnClickListener(mOnClickListener);
        mMarketTimeOnCheckBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mSystemLockscreenOnLayout.setOnClickListener(mOnClickListener);
        mLockscreenBgRowLayout.setOnClickListener(mOnClickListener);
        mLockscreenGroupRowLayout.setOnClickListener(mOnClickListener);
    }

    /**
     * Dispatches by view id. Toggle rows flip their checkbox and leave saving to
     * mOnCheckedChangeListener; the other rows open a system screen or a picker dialog.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            int id = v.getId();

            if (id == R.id.menu_config_lockscreen_show_layout)
            {
                if (mLockScreenOnCheckBox.isChecked())
                {
                    mLockScreenOnCheckBox.setChecked(false);
                }
                else
                {
                    // Turning the lock screen on is blocked on Q and later without the overlay
                    // permission: a guide dialog appears and the checkbox stays unchecked. Turning
                    // it off needs no check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                            !CPermissionUtil.checkOverlayWindowPermission(mContext))
                    {
                        // 다른 앱 위에 표시 권한이 없으면 권한 요청 안내
                        CDialogUtil.showAlertMsg(mContext, mContext.getString(R.string.overlay_permission_lockscreen_guide),
                                1, new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        // Positive button starts the permission request tagged
                                        // with the lock-screen overlay request code.
                                        CPermissionUtil.requestOverlayWindowPermission(mContext, CInitManager.REQUEST_CODE_LOCKSCREEN_OVERLAYOUT_PERMISSION);
                                    }
                                }, new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which)
                                    {
                                        // Negative button only repeats the guide text as a
                                        // centered toast; nothing is saved.
                                        CToastUtil.showToastWithCenterText(mContext, mContext.getString(R.string.overlay_permission_lockscreen_guide));
                                    }
                                }, null);
                        // Returning before setChecked(true) means no preference is written while
                        // permission is missing.
                        return;
                    }

                    mLockScreenOnCheckBox.setChecked(true);
                }
            }
            else if (id == R.id.menu_config_realtime_sise_setting_layout)
            {
                if (mSiseSettingCheckBox.isChecked())
                {
                    mSiseSettingCheckBox.setChecked(false);
                }
                else
                {
                    mSiseSettingCheckBox.setChecked(true);
                }
            }
            else if (id == R.id.menu_config_open_market_time_setting_layout)
            {
                if (mMarketTimeOnCheckBox.isChecked())
                {
                    mMarketTimeOnCheckBox.setChecked(false);
                }
                else
                {
                    mMarketTimeOnCheckBox.setChecked(true);
                }
            }
            else if (id == R.id.menu_config_system_lockscreen_layout)
            {
                Intent intent = new Intent();
                // Opens the platform screen for setting a device password; FLAG_ACTIVITY_NEW_TASK
                // lets startActivity work even when mContext is not an Activity.
                intent.setAction("android.app.action.SET_NEW_PASSWORD");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
            }
            else if (id == R.id.menu_config_lockscreen_background_layout)
            {
                showSelectBgColorDlg();
            }
            else if(id == R.id.menu_config_lockscreen_group_layout)
            {
                showGroupSelect();
            }
        }
    };

    /**
     * Writes the preference for whichever checkbox changed. It fires for row clicks, direct taps,
     * and any setChecked call made after listeners are attached. commit writes synchronously
     * before returning.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            SharedPreferences prefs = CPrefManager.getInstance(mContext).getSharedPreferences();
            SharedPreferences.Editor editor = prefs.edit();

            int id = buttonView.getId();
            if (id == R.id.menu_config_lockscreen_show_setting)
            {
                editor.putBoolean("env_off_lockscreen", isChecked);
                // is_lockscreen_start_setting is set the first time the lock screen is turned on
                // and is never cleared here, so it records that the user enabled it at least once.
                if (!prefs.getBoolean("is_lockscreen_start_setting", false) && isChecked)
                {
                    editor.putBoolean("is_lockscreen_start_setting", true);
                }
                editor.commit();
            }
            else if (id == R.id.menu_config_realtime_sise_setting)
            {
                // The in-memory CAppInfo flag is updated together with the stored value, matching
                // what loadConfigStatus does on load.
                CDataManager.getInstance().getAppInfo().useLockScreenPushData = isChecked;
                if (isChecked)
                {
                    // 실시간 사용하기
                    editor.putInt("env_use_lockscreen_realtime", 0);
                }
                else
                {
                    editor.putInt("env_use_lockscreen_realtime", 1);
                }
                editor.commit();
            }
            else if (id == R.id.menu_config_open_market_time_setting)
            {
                editor.putBoolean("env_only_in_market_time", isChecked);
                editor.commit();
            }
        }
    };

    // 잠금화면 배경 색상 선택 다이얼로그
    private DialogInterface.OnClickListener mOnLockScreenBgItemClickListener = new DialogInterface.OnClickListener()
    {
        @Override
        public void onClick(DialogInterface dialog, int which)
        {
            // which is the picked row: row 0 maps to the light background, any other row to dark.
            // The label is read back from mLockScreenBgColors by the same index, which works
            // because the dialog rows were built from that array in order.
            boolean isLightBgColor = (which == 0) ? true : false;

            SharedPreferences prefs = CPrefManager.getInstance(mContext).getSharedPreferences();
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean("env_lockscreen_white_bg_color", isLightBgColor);
            editor.commit();

            mLockscreenBgText.setText(mLockScreenBgColors[which]);
        }
    };

    private void showSelectBgColorDlg()
    {
        // Rows are added in array order, so a dialog position equals the array index used by
        // mOnLockScreenBgItemClickListener.
        ArrayAdapter<String> adt = new ArrayAdapter<String>(mContext, R.layout.ui_common_list_row_text1, R.id.name_text);
        for (int i = 0, count = mLockScreenBgColors.length; i < count; i++)
        {
            adt.add(mLockScreenBgColors[i]);
        }

        CCustomDialog alert = new CCustomDialog(mContext);
        alert.setTitle("배경 색");
        alert.setAdapter(adt, mOnLockScreenBgItemClickListener);
        // No listener on the close button; a choice is saved only by tapping a row.
        alert.setPositiveButton("닫기", null);
        alert.show();
    }

    /**
     * Last group picker shown, kept so showGroupSelect can refuse to open a second one while it is
     * still on screen. The background picker does not use it.
     */
    private Dialog mDialog = null;
    private void showGroupSelect()
    {
        // 두번 팝업 되는 문제
        if(mDialog != null && mDialog.isShowing())
            return;

        CInterestGroupManager manager = CInterestGroupManager.getInstance();
        // Final so the item listener below can map the picked position back to this same list.
        final List<CInterestGroupInfo> interestGroupInfoList = manager.getRecentInterestGroupList(mContext);
        CInterestGroupInfo interestGroupInfo;
        String interestGroupTxt;

        ArrayAdapter<String> adt = new ArrayAdapter<String>(mContext, R.layout.ui_common_list_row_text1, R.id.name_text);

        for (int i = 0, count = interestGroupInfoList.size(); i < count; i++)
        {
            interestGroupInfo = interestGroupInfoList.get(i);
            // Each row shows name and event count, e.g. a group named A with 3 events reads "A
            // (3)"; only the bare name goes into the row label after picking.
            interestGroupTxt = interestGroupInfo.interestGroupName + " (" + interestGroupInfo.eventCount + ")";
            adt.add(interestGroupTxt);
        }

        DialogInterface.OnClickListener l = new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                mLockscreenGroupText.setText(interestGroupInfoList.get(which).interestGroupName);

                SharedPreferences prefs = CPrefManager.getInstance(mContext).getSharedPreferences();
                SharedPreferences.Editor editor = prefs.edit();
                // The position is stored, not a group id. For a list [A, B], picking B stores 1,
                // and loadConfigStatus later shows whichever group sits at position 1 of the list
                // it fetches then.
                editor.putInt("env_lockscreen_interest_group", which);
                editor.commit();
            }
        };

        CCustomDialog alert = new CCustomDialog(mContext);
        alert.setTitle("그룹선택");
        alert.setAdapter(adt, l);
        alert.setPositiveButton("닫기", null);
        alert.show();
        // Saved after show so the guard at the top sees this dialog as showing.
        mDialog = (Dialog)alert;
    }

    /**
     * 데이터 업데이트 날짜
     */
    public String getUpdateDate(Context context)
    {
        // Returned unchanged when the stored date is 0 or less, or when opening or reading the
        // database throws.
        String formatDate = "업데이트 필요";
        CStockDB stockDb = new CStockDB(context);
        try
        {
            stockDb.open();
            int batchUpdateDate = stockDb.getBatchUpdateDate();
            if (batchUpdateDate > 0)
            {
                // The stored int packs day-of-year times 1000 plus hour: 45014 gives day 45 and
                // hour 14. Year and the other fields come from the current time, and only the date
                // part is formatted.
                int day = batchUpdateDate / 1000;
                int hour = batchUpdateDate % 1000;
                Calendar cal = Calendar.getInstance();
                cal.set(Calendar.DAY_OF_YEAR, day);
                // Calendar is lenient by default, so an hour of 24 or more rolls the formatted
                // date forward.
                cal.set(Calendar.HOUR_OF_DAY, hour);
                formatDate = new SimpleDateFormat("yyyy.MM.dd").format(cal.getTime());
            }
        }
        catch(Exception ex)
        {
        }
        finally
        {
            // Runs whether or not open or the read threw.
            stockDb.close();
        }

        return formatDate;
    }
}
