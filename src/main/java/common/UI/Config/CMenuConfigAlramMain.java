/*
 * Shows the notification settings screen: a briefing toggle stored locally, a lamp icon that
 * reflects the stored "_sise_notice_use" flag, and SMS, push and email opt-in boxes whose state
 * comes from the server. Once attached, it inflates the layout, applies stored preferences, wires
 * listeners, then requests MY18 to fill the opt-in boxes, the consent URLs kept as tags on the
 * three terms rows, and the baseline fields. Row clicks flip their check box, which routes through
 * the shared check-change listener. Leaving by the back button or a back press calls saveData,
 * which sends MY20 only when an opt-in differs from its baseline, then finishes the hosting
 * activity.
 */
package common.UI.Config;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import common.Data.CAppInfo;
import common.Data.CDataManager;
import common.Data.CPrefManager;
import common.Data.Network.Res.CTR_MY18;
import common.Fcm.CFcmManager;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.CBaseActivity;
import common.UI.CInitManager;
import common.UI.Component.Content.CBaseView;
import common.UI.My.Regist.CRegistAgreeActivity;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CFormatUtil;
import common.Util.CLog;
import common.Util.CToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 앱 설정 메뉴 > 알림 설정
 */
public class CMenuConfigAlramMain extends CBaseView{

    private static final String TAG = CMenuConfigAlramMain.class.getSimpleName();

    /**
     * Compared with a check box's tag to recognise the briefing setting, both in the change
     * listener and in setConfigListStatus.
     */
    private static final String BRIEFING_CHECK = "1"; // 브리핑 아이디

    private static final String PUSH_NOTICE_CHECK = "4"; // 푸시 공지 아이디

    private Context mContext;
    /**
     * Stays true until the MY18 response is parsed, so the check box listener ignores the
     * setChecked calls made while loading. If MY18 fails or its JSON cannot be parsed, it stays
     * true, the opt-in toggles show no message and leaving the screen sends no MY20.
     */
    private boolean mIsFirstLoading = true; // 최초에는 타지 않도록 플래그 추가
    private View mBriefingRowLayout; // 브리핑 설정
    private CheckBox mBriefingOnCheckBox; // 브리핑
    private View mAlarmOnOffRowLayout; // 이름바 아이콘 설정
    private ImageView mAlarmOnOffImageView; // 이름바 아이콘 ON/OFF
    private View mPushNoticeRowLayout; // 푸시공지
    private CheckBox mPushNoticeOnCheckBox;//푸시공지 체크박스
    private View mSmsRowLayout; // 문자수신
    private CheckBox mSmsCheckBox;//문자수신 체크박스
    private View mEmailRowLayout; // 이메일수신
    private CheckBox mEmailCheckBox; //이메일수신 체크박스
    private Dialog mDialog;

    private LinearLayout mTermOfLayout1;
    private LinearLayout mTermOfLayout2;
    private LinearLayout mTermOfLayout3;
    /**
     * Opt-in states as loaded from MY18. saveData compares the boxes against them to decide
     * whether MY20 is needed, and they stay false until MY18 is parsed.
     */
    boolean isSmsChecked, isPushNoticeChecked, isEmailChecked ;

    public CMenuConfigAlramMain(Context context)
    {
        super(context);
        mContext = context;
    }

    @Override
    protected void onFirstAttachedToWindow() {
        super.onFirstAttachedToWindow();
        // The order matters. Views must exist before loadConfigStatus sets them. The briefing box
        // is restored before its listener is attached, so restoring it writes no preference.
        // getData runs last, so its setChecked calls reach the attached listener, which
        // mIsFirstLoading then silences.
        initView();
        loadConfigStatus();
        initSetListener();
        getData();

    }

    private void initView() {

        // The layout is inflated without a parent and then added with match-parent params, so it
        // fills this view.
        addView(LayoutInflater.from(mContext).inflate(R.layout.ui_menu_config_alram, null, false),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        // 상단 뒤로가기
        findViewById(R.id.menu_config_alram_back_button).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                saveData();
            }
        });

        //대문 설정
        mBriefingRowLayout = findViewById(R.id.menu_config_briefing_setting_layout);
        mBriefingOnCheckBox = (CheckBox) findViewById(R.id.menu_config_briefing_on_setting);

        //이름바 아이콘
        mAlarmOnOffRowLayout = findViewById(R.id.menu_config_alarm_setting_layout);
        mAlarmOnOffImageView =  (ImageView) findViewById(R.id.menu_config_alarm_img);

        //푸시공지
        mPushNoticeRowLayout = findViewById(R.id.menu_config_push_notice_setting_layout);
        mPushNoticeOnCheckBox = (CheckBox) findViewById(R.id.menu_config_notice_push_on_setting);

        //문자수신설정
        mSmsRowLayout  = findViewById(R.id.menu_config_sms_setting_layout);
        mSmsCheckBox = (CheckBox) findViewById(R.id.menu_config_sms_setting);

        //이메일
        mEmailRowLayout = findViewById(R.id.menu_config_email_setting_layout);
        mEmailCheckBox = (CheckBox) findViewById(R.id.menu_config_email_setting);

    }

    private void initSetListener() {

        mBriefingRowLayout.setOnClickListener(mOnClickListener);
        mBriefingOnCheckBox.setOnCheckedChangeListener(mOnCheckedChangeListener);

        mAlarmOnOffRowLayout.setOnClickListener(mOnClickListener);

        mPushNoticeRowLayout.setOnClickListener(mOnClickListener);

        mSmsCheckBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mEmailCheckBox.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mPushNoticeOnCheckBox.setOnCheckedChangeListener(mOnCheckedChangeListener);

        mSmsRowLayout.setOnClickListener(mOnClickListener);
        mEmailRowLayout.setOnClickListener(mOnClickListener);

        // These rows' tags hold consent URLs only after MY18 succeeds, so until then a click on
        // them does nothing.
        mTermOfLayout1 = (LinearLayout) findViewById(R.id.menu_config_termof_layout1);
        mTermOfLayout2 = (LinearLayout) findViewById(R.id.menu_config_termof_layout2);
        mTermOfLayout3 = (LinearLayout) findViewById(R.id.menu_config_termof_layout3);

        mTermOfLayout1.setOnClickListener(mAlramTermsOfClickListener);
        mTermOfLayout2.setOnClickListener(mAlramTermsOfClickListener);
        mTermOfLayout3.setOnClickListener(mAlramTermsOfClickListener);

    }
    /**
     * Opens the consent page for a terms row, passing intent type 2, a title chosen by the row id
     * and the URL stored in the row's tag.
     */
    View.OnClickListener mAlramTermsOfClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int clickId = v.getId();
            Object tag = v.getTag();
            if (tag == null) return;
            String url = tag.toString();
            Intent intent = new Intent(mContext, CRegistAgreeActivity.class);
            intent.putExtra("_intent_type_regist", 2);
            // Each branch picks its own title, but all three pass the same URL read from the
            // clicked row's tag above.
            if (clickId == R.id.menu_config_termof_layout1) {
                intent.putExtra("_intent_agree_title", "문자 수신동의 안내");
                intent.putExtra("_intent_agree_url", url);
            }else if (clickId == R.id.menu_config_termof_layout2) {
                intent.putExtra("_intent_agree_title", "푸시알림 수신동의 안내");
                intent.putExtra("_intent_agree_url", url);
            }else if (clickId == R.id.menu_config_termof_layout3) {
                intent.putExtra("_intent_agree_title", "이메일 수신동의 안내");
                intent.putExtra("_intent_agree_url", url);
            }
            mContext.startActivity(intent);

        }
    };
    /**
     * A row click flips the matching check box. setChecked then fires mOnCheckedChangeListener, so
     * a row click and a direct tap on the box take the same path.
     */
    private OnClickListener mOnClickListener  = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int resId = v.getId();
            if(resId == R.id.menu_config_briefing_setting_layout)
            {

                if(mBriefingOnCheckBox.isChecked()) {
                    mBriefingOnCheckBox.setChecked(false);
                }
                else{
                    mBriefingOnCheckBox.setChecked(true);
                }
            }
            else if(resId == R.id.menu_config_alarm_setting_layout)
            {
                Intent intent = new Intent(mContext, CMenuConfigAlarmSettingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                (((CBaseActivity)mContext)).startActivityForResult(intent, CInitManager.REQUEST_CODE_CONFIG_ALARM);
            }
            else if(resId == R.id.menu_config_push_notice_setting_layout)
            {
                if(mPushNoticeOnCheckBox.isChecked()) {
                    mPushNoticeOnCheckBox.setChecked(false);

                }
                else{
                    mPushNoticeOnCheckBox.setChecked(true);
                }
            }
            else if(resId == R.id.menu_config_sms_setting_layout)
            {
                if(mSmsCheckBox.isChecked()) {
                    mSmsCheckBox.setChecked(false);
                }
                else{
                    mSmsCheckBox.setChecked(true);
                }

            }
            else if(resId == R.id.menu_config_email_setting_layout)
            {
                if(mEmailCheckBox.isChecked()) {
                    mEmailCheckBox.setChecked(false);
                }
                else{
                    mEmailCheckBox.setChecked(true);
                }
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            // Only the briefing box gets through while loading, because its state is purely local.
            // SMS, push and email changes made while parsing MY18 are dropped here, so they show
            // no message and change no FCM preference.
            if (mIsFirstLoading && buttonView != mBriefingOnCheckBox) return;
            CAppInfo appInfo = CDataManager.getInstance().getAppInfo();
            String appName = appInfo.appName;
            if(buttonView == mBriefingOnCheckBox)
            {
                SharedPreferences sp = CPrefManager.getInstance(mContext).getSharedPreferences();
                SharedPreferences.Editor edit = sp.edit();
                edit.putBoolean("_briefing_on", mBriefingOnCheckBox.isChecked());
                // The _briefing_on flag is written for every briefing toggle, and the briefing
                // box (tag BRIEFING_CHECK) also clears the stored present date.
                if(BRIEFING_CHECK.equals(buttonView.getTag())) {
                    edit.remove("_briefing_present_date");
                }
                edit.commit();
            }
            else if(buttonView == mSmsCheckBox)
            {

                // SMS and email only show a confirmation with the app name and today's date here;
                // the new state reaches the server later through saveData.
                if (mSmsCheckBox.isChecked() == false) {
                    CDialogUtil.showAlertMsg(mContext, appName + "\n" + "문자수신설정."  + "\n" + CFormatUtil.getToday() +  "\n수신거부 처리완료", Toast.LENGTH_SHORT);
                }else {
                    CDialogUtil.showAlertMsg(mContext, appName + "\n" + CFormatUtil.getToday()  + "\n문자수신 설정완료", Toast.LENGTH_SHORT);
                }

            }
            else if(buttonView == mPushNoticeOnCheckBox)
            {
                if (mPushNoticeOnCheckBox.isChecked() == false) {
                    CDialogUtil.showAlertMsg(mContext, appName + "\n" + "푸시알림설정."  + "\n" + CFormatUtil.getToday() +  "\n수신거부 처리완료", Toast.LENGTH_SHORT);
                    // isChecked is false on this branch, so the FCM use flag is cleared while the
                    // popup flag is left as it is.
                    CFcmManager.getInstance().setFcmUsePref(mContext,isChecked);

                }else {
                    // Turning push on sets both the use flag and the popup flag before showing the
                    // confirmation.
                    CFcmManager.getInstance().setFcmUsePref(mContext,true );
                    CFcmManager.getInstance().setFcmUsePopupPref(mContext, true);
                    CDialogUtil.showAlertMsg(mContext, appName + "\n" + CFormatUtil.getToday()  + "\n푸시알림 설정완료", Toast.LENGTH_SHORT);
                }

            }
            else if(buttonView == mEmailCheckBox)
            {

                if (mEmailCheckBox.isChecked() == false) {
                    CDialogUtil.showAlertMsg(mContext, appName + "\n" + "이메일수신설정."  + "\n" + CFormatUtil.getToday() +  "\n수신거부 처리완료", Toast.LENGTH_SHORT);
                }else {
                    CDialogUtil.showAlertMsg(mContext, appName + "\n" + CFormatUtil.getToday()  + "\n이메일수신 설정완료", Toast.LENGTH_SHORT);
                }
            }

        }
    };

    /**
     * Only a view tagged BRIEFING_CHECK maps to a preference key: it updates the cached
     * appInfo.useBriefing, stores the flag and clears the present date. Any other tag writes
     * nothing and leaves toastMessage null. The view must carry a tag, since getTag().toString()
     * is called on it, and the result is false on every path.
     */
    private boolean setConfigListStatus(CompoundButton view, boolean isChecked, boolean isCheckKey) {
        String viewTag = view.getTag().toString();
        String key = null;
        String toastMessage = null;
        CAppInfo appInfo = CDataManager.getInstance().getAppInfo();

        if(BRIEFING_CHECK.equals(viewTag))
        {
            key = "_briefing_on";
            appInfo.useBriefing = isChecked;
            toastMessage = isChecked ? "브리핑 알림이 설정되었습니다." : "브리핑 알림이 해제되었습니다.";
        }



        if(key != null)
        {
            SharedPreferences sp = CPrefManager.getInstance(mContext).getSharedPreferences();
            SharedPreferences.Editor edit = sp.edit();
            edit.putBoolean(key, isChecked);
            // 브리핑 설정 변경 시 대문표시 플래그값을 제거한다.
            if(BRIEFING_CHECK.equals(viewTag)) {
                edit.remove("_briefing_present_date");
            }
            edit.commit();
        }

        // isCheckKey only controls whether the message is shown; the preference is written either
        // way.
        if(isCheckKey)
        {
            CToastUtil.showToast(mContext, toastMessage, Toast.LENGTH_SHORT);
        }

        return false;
    }

    // 알림 설정 가져오기 (MY18)
    private void getData() {
        // A request already in progress blocks a second MY18.
        if (isShowProgress() == true)
            return;

        showProgress();

        CConnAsyncTask.CConnectorListener connListener = new CConnAsyncTask.CConnectorListener() {

            @Override
            public Object run() throws Exception {

                // run executes off the UI thread. The connector is closed in finally whether the
                // send succeeds or throws, and any exception is rethrown to the caller.
                IClientConnector connector = CNetworkManager.getInstance().getConnector();
                try {
                    connector.open();

                    return connector.sendRecvMsg("MY18", new String[]{}).getPacketBody();

                }
                catch(Exception e) {
                    throw e;
                }
                finally {
                    if(connector != null)
                        connector.close();
                }
            }

            @Override
            public void view(CConnAsyncTask.CQueryResult queryResult) {
                super.view(queryResult);

                // Progress is hidden before any early return, so a failed request leaves the
                // screen usable. In that case mIsFirstLoading stays true.
                hideProgress();

                if (queryResult.result != 0 || queryResult.data == null) {
                    CDialogUtil.showAlertMsg(mContext, queryResult.errorStr, Toast.LENGTH_SHORT);
                    return;
                }

                CTR_MY18 receivedPacket = (CTR_MY18) queryResult.data;

                try {
                    // getString throws when any of the six keys is missing. Control then passes to
                    // the catch below before mIsFirstLoading is cleared, and any tags already set
                    // before the failure remain.
                    JSONObject jsonObject = new JSONObject(receivedPacket.optInData);

                    String optInDataSms = jsonObject.getString("sms_yn");
                    String optInDataPush = jsonObject.getString("push_yn");
                    String optInDataEmail = jsonObject.getString("email_yn");

                    JSONObject jsonObject1 = new JSONObject(receivedPacket.optInUrlInfo);
                    String smsUrlInfo = jsonObject1.getString("sms_url");
                    String pushUrlInfo = jsonObject1.getString("push_url");
                    String emailUrlInfo = jsonObject1.getString("email_url");

                    mTermOfLayout1.setTag(smsUrlInfo);
                    mTermOfLayout2.setTag(pushUrlInfo);
                    mTermOfLayout3.setTag(emailUrlInfo);

                    // Only the string "1" counts as opted in; "0", "Y" or an empty value all leave
                    // the box unchecked.
                    boolean isSmsCheckedData = "1".equals(optInDataSms);
                    mSmsCheckBox.setChecked(isSmsCheckedData);
                    // 초기값 설정
                    isSmsChecked = isSmsCheckedData;

                    // The push box is on only when the server says yes and the local FCM flag is
                    // also on, and the local flag is then rewritten to match the box. The baseline
                    // is still the server value: with push_yn "1" and the local flag false, the
                    // box shows off while isPushNoticeChecked is true, so leaving the screen sends
                    // MY20 with push_yn 0.
                    boolean isPushUse = "1".equals(optInDataPush);
                    boolean togglePref = CFcmManager.getInstance().getFcmUsePref(mContext );
                    if (isPushUse && togglePref) {
                        mPushNoticeOnCheckBox.setChecked(true);
                        CFcmManager.getInstance().setFcmUsePref(mContext, true);
                        // 초기값 설정
                        isPushNoticeChecked = isPushUse;
                    }else{
                        mPushNoticeOnCheckBox.setChecked(false);
                        CFcmManager.getInstance().setFcmUsePref(mContext, false);
                        // 초기값 설정
                        isPushNoticeChecked = isPushUse;
                    }
                    boolean isEmailUseData = "1".equals(optInDataEmail);
                    mEmailCheckBox.setChecked(isEmailUseData);
                    // 초기값 설정
                    isEmailChecked = isEmailUseData;

                    // This is cleared last, after every setChecked above, so none of those calls
                    // triggered messages.
                    mIsFirstLoading = false;
                } catch (JSONException e) {
                    e.printStackTrace();
                    CDialogUtil.showAlertMsg(mContext, "알림 설정 정보를 불러오지 못했습니다.", Toast.LENGTH_SHORT);
                }

            }
        };

        new CConnAsyncTask().execute(connListener);
    }
    //MY20
    private void saveData(){
        // If the settings were never loaded, or no opt-in differs from its loaded baseline, the
        // screen closes without a request.
        // Briefing is not compared because it is saved locally as soon as it is toggled.
        if(mIsFirstLoading || mPushNoticeOnCheckBox.isChecked() == isPushNoticeChecked  && mSmsCheckBox.isChecked() == isSmsChecked
                && mEmailCheckBox.isChecked() == isEmailChecked){
            ((CBaseActivity)mContext).finish();
            return ;
        }


        // Reached only after a successful load with at least one changed opt-in, since && binds
        // tighter than || in the check above. A running request makes this call a no-op, so a back
        // press during MY18 or MY20 neither saves nor closes.
        if (isShowProgress() == true)
            return;

        showProgress();

        CConnAsyncTask.CConnectorListener connectorListener = new CConnAsyncTask.CConnectorListener() {

            @Override
            public Object run() throws Exception {
                IClientConnector connector = CNetworkManager.getInstance().getConnector();

                try {
                    connector.open();

                    JSONObject jsonObject = new JSONObject();
                    int smsValue=0;
                    int emailValue=0;
                    int pushValue=0;
                    // The box states are read when run executes, so the values sent are those at
                    // send time.
                    smsValue = mSmsCheckBox.isChecked()? 1 : 0;
                    emailValue = mEmailCheckBox.isChecked()? 1 : 0;
                    pushValue = mPushNoticeOnCheckBox.isChecked()? 1 : 0;

                    jsonObject.put("sms_yn", smsValue);
                    jsonObject.put("email_yn", emailValue);
                    jsonObject.put("push_yn", pushValue);

                    // The keys are fixed and each value is 0 or 1, so the string is always 37
                    // characters, for example {"sms_yn":1,"email_yn":0,"push_yn":1}. Key order may
                    // vary, but the length does not.
                    String sendDataJsonString = jsonObject.toString();

                    // MY20 carries the JSON length passed through CFormatUtil.fillZeroChar with 3,
                    // the JSON text, and its bytes in the platform default charset. Every
                    // character is ASCII, so the byte count equals that length.
                    return connector.sendRecvMsg(
                            "MY20", new String[]{
                                    CFormatUtil.fillZeroChar(String.valueOf(sendDataJsonString.length()), 3),
                                    sendDataJsonString}, sendDataJsonString.getBytes()).getPacketBody();
                }
                catch(Exception e) {
                    throw e;
                }
                finally {
                    if(connector != null)
                        connector.close();
                }
            }

            @Override
            public void view(CConnAsyncTask.CQueryResult queryResult) {
                // The screen closes only when MY20 succeeds. Otherwise an error is shown.
                super.view(queryResult);

                hideProgress();

                // On failure the baselines are unchanged, so the next back press makes the same
                // comparison and tries MY20 again.
                if (queryResult.result != 0) {
                    CDialogUtil.showAlertMsg(mContext, queryResult.errorStr, Toast.LENGTH_SHORT);
                    return;
                }

                ((CBaseActivity)mContext).finish();

            }
        };

        new CConnAsyncTask().execute(connectorListener);
    }

    @Override
    public boolean onLayoutActivityResult(int requestCode, int resultCode, Intent data) {
        // 알람설정
        SharedPreferences sp = CPrefManager.getInstance(mContext).getSharedPreferences();
        boolean state = sp.getBoolean("_sise_notice_use", false);
        CLog.d(TAG,"requestCode="+requestCode+", resultCode="+resultCode+","+state);
        // Only a non-OK result for REQUEST_CODE_CONFIG_ALARM is handled here: the lamp icon is
        // re-read from "_sise_notice_use" and the result is consumed. An OK result or any other
        // request code goes to the superclass, and the icon is left as it was.
        if(resultCode != Activity.RESULT_OK)
        {
            if(requestCode == CInitManager.REQUEST_CODE_CONFIG_ALARM)
            {
                if(state) {
                    mAlarmOnOffImageView.setImageResource(R.drawable.set_icon_lampon);
                }else {
                    mAlarmOnOffImageView.setImageResource(R.drawable.set_icon_lampoff);
                }
                return true;
            }
        }
        return super.onLayoutActivityResult(requestCode, resultCode, data);
    }

    private void loadConfigStatus()
    {
        SharedPreferences sp = CPrefManager.getInstance(mContext).getSharedPreferences();
        // An unset briefing flag counts as on, while an unset "_sise_notice_use" shows the lamp
        // off. The same lamp rule is repeated in onLayoutActivityResult and updateViewFlag.
        boolean isBriefingOn = sp.getBoolean("_briefing_on", true);
        mBriefingOnCheckBox.setChecked(isBriefingOn);
        boolean state = sp.getBoolean("_sise_notice_use", false);
        if(state) {
            mAlarmOnOffImageView.setImageResource(R.drawable.set_icon_lampon);
        }else {
            mAlarmOnOffImageView.setImageResource(R.drawable.set_icon_lampoff);
        }
    }

    @Override
    public void updateViewFlag(int viewFlag) {

        // Refreshes the lamp icon from preferences whenever a view flag arrives, then passes the
        // flag to the superclass.
        SharedPreferences sp = CPrefManager.getInstance(mContext).getSharedPreferences();
        boolean state = sp.getBoolean("_sise_notice_use", false);
        if(state) {
            mAlarmOnOffImageView.setImageResource(R.drawable.set_icon_lampon);
        }else {
            mAlarmOnOffImageView.setImageResource(R.drawable.set_icon_lampoff);
        }
        super.updateViewFlag(viewFlag);
    }

    @Override
    public boolean onLayoutBackPressed() {
        // Always consumes the back press. Whether the activity finishes is decided by saveData
        // and, when MY20 is sent, by its response.
        saveData();
        return true;
    }
}
