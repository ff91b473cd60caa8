/*
 * Shows a one-time prompt that asks whether to turn on the lock screen, placed inside a container
 * view supplied by the caller. Both buttons share one click listener. It writes the lock screen
 * preferences, fades the container out and reports the outcome to an optional callback. The
 * container is hidden and emptied only when the fade ends. On Android 10 (Q) and above, enabling
 * needs the overlay permission. If that permission is missing, a dialog is shown instead and
 * nothing is enabled.
 */
package common.LockScreen.Service.UI;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.Data.CPrefManager;
import common.UI.Component.Content.CBaseView;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CPermissionUtil;
import common.Util.CToastUtil;

/**
 * The inflated content is added to this view, but the fade and the clearing act on mDummyView
 * rather than on this view itself.
 */
public class CLockScreenStartSettingLayout extends CBaseView {
	private final String TAG = CLockScreenStartSettingLayout.class.getSimpleName();

    private Context mContext;
    private LinearLayout mDummyView;

    private CheckBox mDispCheckBox;

    /**
     * Receives true only when the setting button enabled the lock screen, and false for cancel or
     * a missing permission.
     */
    private ISettingCallback mCallback;
    public interface ISettingCallback{
        public void onResult(boolean isWork);
    }

    /**
     * Views are built at once, and dummyView is the container that is faded out and emptied after
     * any button tap.
     */
    public CLockScreenStartSettingLayout(Context context, LinearLayout dummyView) {
        super(context);
        this.mContext = context;
        this.mDummyView = dummyView;
        initView();
    }
    public void setSettingCallback(ISettingCallback callback){
        this.mCallback = callback;
    }
    private void initView() {
        LayoutInflater layoutInflater = LayoutInflater.from(mContext);
        // Inflated without a parent, then added with MATCH_PARENT params so it fills this view.
        View containerView = layoutInflater.inflate(R.layout.ui_lockscreen_start_setting_layout, null, false);
        LinearLayout.LayoutParams lp;
        lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(containerView, lp);

        TextView mTextView = (TextView)findViewById(R.id.lockscreen_startsetting_textview);

        mTextView.setText(Html.fromHtml("<font color='#422406'>휴대폰 첫 화면에서 내</font> " +
                "<font color='#913100'>관심종목</font><font color='#422406'>과</font><br/>" +
                "<font color='#913100'>주요지수</font><font color='#422406'>를 </font>" +
                "<font color='#913100'>바로 확인 </font><font color='#422406'>가능합니다.</font>"),
                TextView.BufferType.SPANNABLE);
        // The overlay guide appears only where the click handler also checks the overlay
        // permission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            TextView guideText = (TextView) findViewById(R.id.overlayout_guide_textview);
            guideText.setText(Html.fromHtml("<font color='#422406'>aT Stock 잠금화면의 사용을 위해</font><br/>" +
                            "<font color='#913100'>다른 앱 위에 표시</font><font color='#422406'> 권한이 필요합니다.</font>"),
                    TextView.BufferType.SPANNABLE);
            guideText.setVisibility(View.VISIBLE);
        }

        Button mSettingButton = (Button) findViewById(R.id.lockscreen_start_setting_button);
        mSettingButton.setOnClickListener(mClickListener);

        Button mCancelButton = (Button) findViewById(R.id.lockscreen_start_setting_cancel_button);
        mCancelButton.setOnClickListener(mClickListener);

        // Read at click time, and if checked, the start-setting flag is stored even when cancel is
        // tapped.
        mDispCheckBox = (CheckBox) findViewById(R.id.disp_lockscreen_checkbox);
    }

    View.OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            int id = view.getId();
            // Becomes true only when the lock screen is actually switched on by this tap.
            boolean selectOK = false;
            // One editor per tap, and everything it collects is written together by the single
            // commit below.
            SharedPreferences.Editor editor = CPrefManager.getInstance(mContext).getSharedPreferences().edit();

            if (id == R.id.lockscreen_start_setting_button) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // Without the permission, the dialog's positive button requests it and the
                    // negative one shows the same guide text as a toast. selectOK stays false, so
                    // env_off_lockscreen is left unchanged and the callback gets false.
                    if (!CPermissionUtil.checkOverlayWindowPermission(mContext)) {
                        String alertText = mContext.getString(R.string.overlay_permission_lockscreen_guide);
                        CDialogUtil.showAlertMsg(mContext, alertText, 1,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        CPermissionUtil.requestOverlayWindowPermission(mContext, 1700);
                                    }
                                },
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        CToastUtil.showToastWithCenterText(mContext, mContext.getString(R.string.overlay_permission_lockscreen_guide));
                                    }
                                },
                                null
                        );
                    } else {
                        selectOK = true;
                        editor.putBoolean("env_off_lockscreen", true);
                    }
                }else{
                    selectOK = true;
                    editor.putBoolean("env_off_lockscreen", true);
                }
            }else if(id == R.id.lockscreen_start_setting_cancel_button){
                // Cancel explicitly stores the lock screen as off.
                editor.putBoolean("env_off_lockscreen", false);
            }

            // This flag is only ever set to true here, never cleared. For example, a cancel tap
            // with the box unchecked leaves whatever value was stored before.
            if(mDispCheckBox.isChecked() || selectOK){
                editor.putBoolean("is_lockscreen_start_setting",true);
            }
            // commit writes synchronously, so the values are stored before the fade starts or the
            // callback runs.
            editor.commit();
            // The fade runs even when the permission dialog was just shown, so the prompt closes
            // in that case too.
            if(!isAnimating) {
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.fade_out);
                animation.setAnimationListener(mAnimationListener);
                mDummyView.startAnimation(animation);
            }

            // Called immediately, before the fade has finished.
            if(mCallback != null){
                mCallback.onResult(selectOK);
            }
        }
    };



    /**
     * Set by the listener below, so a second tap during the fade does not restart it.
     */
    boolean isAnimating = false;
    Animation.AnimationListener mAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            isAnimating = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // After the fade, the container is hidden and its children are dropped, so the prompt
            // cannot be shown again from it.
            mDummyView.setVisibility(View.GONE);
            mDummyView.removeAllViews();
            isAnimating = false;
        }

        @Override
        public void onAnimationRepeat(Animation arg0) {
        }
    };
}
