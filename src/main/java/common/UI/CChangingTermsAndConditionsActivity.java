/*
 * Shows a screen where the user agrees to changed terms. The activity hosts a single inner view
 * built from a layout. That view groups checkboxes into three sets: service terms, RA terms and
 * notifications. Each set has an "all" box kept in step with its members, and the confirm button
 * is enabled only when the required boxes are checked and the phone number is valid. Confirming
 * may send MY12, then may run an RA free join, and always ends with MY19. A success result sets
 * RESULT_OK and finishes the activity. Term rows fetch MY36 once, cache it and open
 * CRegistAgreeActivity with the chosen URL.
 */
package common.UI;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import common.Data.CAppInfo;
import common.Data.CDataManager;
import common.Data.CDeviceInfo;
import common.Data.Network.CPacketDataFactory;
import common.Data.Network.Res.CTR_MY36;
import common.Fcm.CFcmManager;
import common.Network.CConnAsyncTask;
import common.Network.CConnAsyncTask.CConnectorListener;
import common.Network.CConnAsyncTask.CQueryResult;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.RA.Data.CRAUserInfo;
import common.RA.Network.CRANetworkManager;
import common.RA.Network.IRACallback;
import common.UI.Component.CCustomDialog3;
import common.UI.Component.Content.CBaseView;
import common.UI.My.Regist.CRegistAgreeActivity;
import common.UI.My.Regist.ISmsAuthBroadcastReceiverListener;
import common.UI.My.Regist.ISmsAuthViewHolderControllerCallBack;
import common.Util.CDialogUtil;
import common.Util.CDisplayManager;
import common.Util.CFormatUtil;
import common.Util.CLog;
import common.Util.CToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 약관 변경 동의 화면
 */
public class CChangingTermsAndConditionsActivity extends CBaseActivity {
    /**
     * Log tag shared by the activity and its inner view, so all log lines from this screen carry
     * the activity's simple name.
     */
    private static final String TAG = CChangingTermsAndConditionsActivity.class.getSimpleName();

    /**
     * Intent extra keys
     * */
    public static final String IS_SKT = "is_skt";
    /**
     * OPT_IN_URL is read as a JSON string, not a plain URL. The inner view's initView parses it
     * and looks for the SMS_PUSH_URL and EMAIL_URL keys to tag the two notification rows.
     */
    public static final String OPT_IN_URL = "opt_in_url";

    /**
     * Handler messages 220 only use.
     * */
    protected Handler mMasterHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 220 is posted 3000 ms after the first back press. Clearing the flag here
            // closes the double-press window, so a later press shows the toast again instead of
            // finishing.
            if (msg.what == 220) {
                mIsFinishing = false;
            }
        }
    };
    /**
     * True only between a first back press and the delivery of message 220. A back press while it
     * is true finishes the activity.
     */
    private boolean mIsFinishing = false;

    /**
     * 화면을 넣는 LinearLayout 레이아웃
     */
    private LinearLayout mMasterLayout;

    /**
     * 6.1, 6.2 의 Json 문자열의 key 값
     * */
    private final String SMS_YN = "sms_yn";
    /**
     * SMS_YN and EMAIL_YN are keys in the JSON body sent with MY19. Their values are 1 or 0, taken
     * from the two notification checkboxes.
     */
    private final String EMAIL_YN = "email_yn";

    /**
     * 받아온 url key 값
     * */
    private final String SMS_PUSH_URL = "sms_url";
    /**
     * Keys looked up in the opt-in JSON. Their values become the tags of the two notification rows
     * and later the URL passed to CRegistAgreeActivity.
     */
    private final String EMAIL_URL = "email_url";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view must be set before initView, because initView looks up
        // progress_bar_layout and master_layout in it.
        setContentView(R.layout.ui_common_activity_main_layout);

        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {

        // Back needs two presses within three seconds. Example: a press at 0 s sets the flag and
        // queues message 220 for 3 s. A press at 1 s finishes the activity. A press at 4 s finds
        // the flag cleared and only shows the toast again. Every other key goes to super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mIsFinishing) {
                    mIsFinishing = false;
                    finish();
                } else {
                    CToastUtil.showToast(this, "취소키를 한번 더 누르면 프로그램을 종료합니다.!!", Toast.LENGTH_SHORT);
                    mIsFinishing = true;
                    mMasterHandler.sendEmptyMessageDelayed(220, 3000L);
                }
                // Returning true consumes the back key, so the default handling in super never
                // finishes the activity on the first press.
                return true;
        }

        return super.onKeyUp(keyCode, event);
    }

    private void initView() {
        mProgressView = findViewById(R.id.progress_bar_layout);

        // for main UI
        mMasterLayout = (LinearLayout)findViewById(R.id.master_layout);
        Intent intent = getIntent();
        // A missing IS_SKT extra defaults to false. That hides the phone number layout and the
        // optional service layout in the inner view.
        boolean isSkt = intent.getBooleanExtra(IS_SKT, false);
        String optinUrl = intent.getStringExtra(OPT_IN_URL);

        // for main UI
        CChangingTermsAndConditionsView termsView = new CChangingTermsAndConditionsView(this, null, isSkt, optinUrl);
        // The terms view fills master_layout, and it is the only child this activity adds there.
        mMasterLayout.addView(termsView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    } // end method

    /**
     * inner class
     *
     * Join Listener
     */
    private interface IJoinListener {
        /**
         * Two steps of the confirm flow. onProcessRAServiceFreeJoin runs the RA join and then
         * always calls onProcessJoinFinished, which sends MY19.
         */
        void onProcessRAServiceFreeJoin();
        void onProcessJoinFinished();
    }

    /**
     * inner class
     * <p>
     * 서비스 약관 동의 UI
     */
    private class CChangingTermsAndConditionsView extends CBaseView implements ISmsAuthBroadcastReceiverListener {
        /**
         * This is the hosting activity. onProcessJoinFinished casts it to CBaseActivity to set the
         * result and finish.
         */
        private Context mContext;

        /**
         * UI Layout
         */
        // main scroll view
        private ScrollView mScrollView;
        // main body view
        private View mScrollBaseLayout;
        /**
         * The receiver is built with this view as its listener, so matched SMS content comes back
         * through onSmsReceived. It is registered on first attach and unregistered on detach.
         */
        private BroadcastReceiver mReceverSMS = CSmsAuthViewHolderControllerForChangingTerms.makeSmsBroadCastReceiver(this);
        private CCustomDialog3 mDialog;

        /**
         * Tracks whether mReceverSMS is registered, so registering twice or unregistering without
         * a registration is skipped.
         */
        private boolean isRegistBRreceiver = false;
        /**
         * Caches the first successful MY36 response. After that, showAgreeInfo returns it without
         * opening a connection.
         */
        private CTR_MY36 mAgreeInfoTr;
        /**
         * Stays true until the first checkbox change, which triggers a one-time scroll through
         * firstScrollAction.
         */
        private boolean isFirestScroll = true;

        /**
         * UI Layout
         */
        private LinearLayout mPhoneNumLayout;

        /**
         * 본인확인 SMS 인증 컨트롤러
         */
        private CSmsAuthViewHolderControllerForChangingTerms mAuthViewController;

        /**
         * 5. 확인 버튼
         */
        private Button mChangingAgreeButton;

        /**
         * 5. 약관 전체 선택 버튼
         */
        private Button mAllBtn;

        /**
         * 1. 서비스 필수 약관 체크박스
         */
        private CheckBox mAllCheckCheckBox;
        /**
         * 2. 서비스 개인정보 체크박스
         */
        private CheckBox mAgreeCheckBox1;
        /**
         * 3. 선택 개인정보 처리방침 체크박스
         */
        private CheckBox mAgreeCheckBox2;
        /**
         * 3. 선택 마케팅 활용 체크박스
         */
        private CheckBox mAgreeCheckBox3;
        /**
         * 4. RA 전체동의 체크박스
         */
        private CheckBox mRAAllCheckCheckBox;
        /**
         * 3.1 RA 서비스 제공을 위한동의 체크박스
         */
        private CheckBox mRAAgreeCheckBox1;
        /**
         * 3.2 RA 개인정보 수집 및 이용
         */
        private CheckBox mRAAgreeCheckBox2;
        /**
         * 3.3 RA 개인정보 처리방침
         */
        private CheckBox mRAAgreeCheckBox3;

        /**
         * 6. 알람 전체 체크박스
         */
        private CheckBox mAlramAllCheckCheckBox;
        /**
         * 6.1 알람 SMS 체크박스
         */
        private CheckBox mAlramCheckBox1;
        /**
         * 6.2 알람 EMAIL 체크박스
         */
        private CheckBox mAlramCheckBox2;
        /**
         * 8. 본인확인 정보제공동의 체크박스
         */
        private CheckBox mJoinCheckBox;

        /**
         * 8. 약관 더보기 링크 레이아웃 - SMS
         */
        private LinearLayout mRowAlramLayout1;
        /**
         * 8. 약관 더보기 링크 레이아웃 - EMAIL
         */
        private LinearLayout mRowAlramLayout2;

        /**
         * The whole UI is built in the constructor, so every field below is set before the view is
         * attached or any listener can fire.
         */
        public CChangingTermsAndConditionsView(Context context, Bundle extras, boolean isSkt, String optinUrl) {
            super(context, extras);

            mContext = context;

            initView(isSkt, optinUrl);
        }

        /**
         * initialization
         */
        private void initView(boolean isSkt, String optinUrl) {
            // The layout is inflated without a parent and then added with MATCH_PARENT on both
            // axes, so it fills this view.
            View view = LayoutInflater.from(mContext).inflate(R.layout.ui_changing_termsandconditions, null, false);
            addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

            mScrollView = (ScrollView) findViewById(R.id.sv_changing);
            mScrollBaseLayout = findViewById(R.id.ll_base);
            mAllCheckCheckBox = (CheckBox) findViewById(R.id.my_allcheck_checkbox);
            mRAAllCheckCheckBox = (CheckBox) findViewById(R.id.ra_allcheck_checkbox);
            mAllBtn = (Button) findViewById(R.id.all_check_btn);
            mAllBtn.setOnClickListener(mAllBtnClickListener);
            mPhoneNumLayout = (LinearLayout) findViewById(R.id.my_phone_num_layout);
            LinearLayout terms_optional_service_layout = (LinearLayout) findViewById(R.id.terms_optional_service_layout);

            // T연동이 있는 앱
            if (isSkt) {
                mPhoneNumLayout.setVisibility(View.VISIBLE);
            } else {
                // With the phone layout GONE, the confirm button's click skips the SMS
                // verification check, because mClickListener tests this layout's visibility.
                mPhoneNumLayout.setVisibility(View.GONE);
                terms_optional_service_layout.setVisibility(View.GONE);
            }

            findViewById(R.id.row1_layout).setOnClickListener(mClickListener);
            findViewById(R.id.row2_layout).setOnClickListener(mClickListener);
            findViewById(R.id.row3_layout).setOnClickListener(mClickListener);

            findViewById(R.id.ra_row1_layout).setOnClickListener(mClickListener);
            findViewById(R.id.ra_row2_layout).setOnClickListener(mClickListener);
            findViewById(R.id.ra_row3_layout).setOnClickListener(mClickListener);

            // RA 서비스 영역 가림처리
            CDataManager dm = CDataManager.getInstance();
            CDeviceInfo deviceInfo = dm.getDeviceInfo();
            CRAUserInfo raUserInfo = dm.getRAUserInfo();
            // The RA section stays visible only when this is the common stock app, the SIM is
            // ready, and there is either no RA user info or its userLevel is "00". Example: with
            // raUserInfo null and the first two true, the section is shown. Hiding changes
            // visibility only; the RA checkboxes and their listeners are still wired below.
            if(CDisplayManager.isCommonStockApp() == false || deviceInfo.simReady == false || (raUserInfo != null && "00".equals(raUserInfo.userLevel) == false)) {
                // 일반요청/로보어드바이저 아닌경우 가림
                findViewById(R.id.ra_service_layout).setVisibility(View.GONE);
            }

            // 약관 체크박스
            mAgreeCheckBox1 = (CheckBox) findViewById(R.id.my_agree_checkbox1);
            mAgreeCheckBox2 = (CheckBox) findViewById(R.id.my_agree_checkbox2);
            mAgreeCheckBox3 = (CheckBox) findViewById(R.id.my_agree_checkbox3);
            mJoinCheckBox = (CheckBox) findViewById(R.id.my_join_checkbox);

            // RA 체크박스
            mRAAgreeCheckBox1 = (CheckBox) findViewById(R.id.ra_agree_checkbox1);
            mRAAgreeCheckBox2 = (CheckBox) findViewById(R.id.ra_agree_checkbox2);
            mRAAgreeCheckBox3 = (CheckBox) findViewById(R.id.ra_agree_checkbox3);

            // 약관 더보기 버튼
            mRowAlramLayout1 = (LinearLayout) findViewById(R.id.row1_alram_layout);
            mRowAlramLayout2 = (LinearLayout) findViewById(R.id.row2_alram_layout);
            mRowAlramLayout1.setOnClickListener(mAlramTermsOfClickListener);
            mRowAlramLayout2.setOnClickListener(mAlramTermsOfClickListener);

            // Each group's "all" box gets its own listener. Members share one listener per group,
            // and that listener pushes state back to the "all" box.
            mAllCheckCheckBox.setOnCheckedChangeListener(mAllCheckListener);

            // RA 전체동의 리스너 등록
            mRAAllCheckCheckBox.setOnCheckedChangeListener(mRAAllCheckListener);

            mAgreeCheckBox1.setOnCheckedChangeListener(mAgreeCheckListener);
            mAgreeCheckBox2.setOnCheckedChangeListener(mAgreeCheckListener);
            mAgreeCheckBox3.setOnCheckedChangeListener(mAgreeCheckListener);

            // RA 체크박스 리스너 등록
            mRAAgreeCheckBox1.setOnCheckedChangeListener(mRAAgreeCheckListener);
            mRAAgreeCheckBox2.setOnCheckedChangeListener(mRAAgreeCheckListener);
            mRAAgreeCheckBox3.setOnCheckedChangeListener(mRAAgreeCheckListener);

            // 알람 이벤트 리스너 등록
            TextView alramHint = (TextView) findViewById(R.id.hint_textview);
            mAlramAllCheckCheckBox = (CheckBox) findViewById(R.id.my_alram_allcheck_checkbox);
            mAlramCheckBox1 = (CheckBox) findViewById(R.id.my_alram_checkbox1);
            mAlramCheckBox2 = (CheckBox) findViewById(R.id.my_alram_checkbox2);
            mAlramAllCheckCheckBox.setOnCheckedChangeListener(mAlramAllCheckListener);
            mAlramCheckBox1.setOnCheckedChangeListener(mAlramCheckListener);
            mAlramCheckBox2.setOnCheckedChangeListener(mAlramCheckListener);

            // SMS 컨트롤러 초기화
            mAuthViewController = new CSmsAuthViewHolderControllerForChangingTerms(mContext, CPacketDataFactory.getDeviceInfo(), this, view, new ISmsAuthViewHolderControllerCallBack() {
                @Override
                public void checkIsNoError() {
                    isNoError();
                }

            }, alramHint);

            // 1. 본인 확인 전화번호
            EditText mPhoneNoEditText1 = (EditText) findViewById(R.id.my_phone_no_textview1);
            EditText mPhoneNoEditText2 = (EditText) findViewById(R.id.my_phone_no_textview2);
            EditText mPhoneNoEditText3 = (EditText) findViewById(R.id.my_phone_no_textview3);

            // 5. 확인 버튼
            mChangingAgreeButton = (Button) findViewById(R.id.ui_changing_agree_btn);
            mChangingAgreeButton.setOnClickListener(mClickListener);

            // sample view
            findViewById(R.id.btn_view_sample).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns while a dialog is showing, so repeated taps do not stack sample
                    // dialogs.
                    if(mDialog != null && mDialog.isShowing()) return;
                    mDialog = new CCustomDialog3(mContext);
                    FrameLayout content = new FrameLayout(mContext);
                    ImageView imgView = new ImageView(mContext);
                    imgView.setImageResource(R.drawable.message);
                    content.addView(imgView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));

                    TextView text = new TextView(mContext);
                    text.setText("0000-0000(문자알림)");
                    // The dimension resource is already converted to pixels, so COMPLEX_UNIT_PX
                    // applies it without scaling it a second time.
                    text.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.dip16_66));
                    text.setTextColor(Color.parseColor("#242324"));
                    text.setGravity(Gravity.CENTER);
                    // The text spans the full width and is centered, and it is laid over the image
                    // at the top-left of the FrameLayout.
                    content.addView(text, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.LEFT));

                    mDialog.setTitle("서비스 예시 화면");
                    mDialog.setView(content);
                    mDialog.setPositiveButton("닫기", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {}
                    });
                    mDialog.show();
                }
            });

            //보안을 위해 입력창을 비활성화
            if (mPhoneNoEditText1.length() > 0 && mPhoneNoEditText2.length() > 0 && mPhoneNoEditText3.length() > 0) {
                // The fields count as filled by whatever text they hold at this point, after the
                // auth controller has been built. When all three have text, the first is replaced
                // with "010" and all three are locked. Otherwise all three stay editable.
                mPhoneNoEditText1.setText("010");
                mPhoneNoEditText1.setEnabled(false);
                mPhoneNoEditText2.setEnabled(false);
                mPhoneNoEditText3.setEnabled(false);
            } else {
                mPhoneNoEditText1.setEnabled(true);
                mPhoneNoEditText2.setEnabled(true);
                mPhoneNoEditText3.setEnabled(true);
            }

            try {
                // smsUrl and emailUrl are both read before either tag is set. If either key is
                // missing, the JSONException is caught and neither row gets a tag.
                // mAlramTermsOfClickListener ignores taps on a row without a tag.
                JSONObject json = new JSONObject(optinUrl);
                String smsUrl = json.getString(SMS_PUSH_URL);
                String emailUrl = json.getString(EMAIL_URL);

                mRowAlramLayout1.setTag(smsUrl);
                mRowAlramLayout2.setTag(emailUrl);
            } catch (JSONException e) {
                e.printStackTrace();
            } // end try
        } // end mehotd

        /**
         * Click event
         */

        /**
         * 5. 약관 전체동의 버튼 클릭 이벤트
         */
        private View.OnClickListener mAllBtnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles all three groups together. Only when every "all" box is already checked
                // are they all cleared. Example: service all checked and RA all unchecked gives
                // three checked boxes. Each setChecked fires that group's "all" listener, which
                // then cascades to its members.
                if (mAllCheckCheckBox.isChecked() && mRAAllCheckCheckBox.isChecked() && mAlramAllCheckCheckBox.isChecked()) {
                    mAllCheckCheckBox.setChecked(false);
                    mRAAllCheckCheckBox.setChecked(false);
                    mAlramAllCheckCheckBox.setChecked(false);
                } else {
                    mAllCheckCheckBox.setChecked(true);
                    mRAAllCheckCheckBox.setChecked(true);
                    mAlramAllCheckCheckBox.setChecked(true);
                }
            }
        };

        /**
         * 1. 서비스 필수 약관 전체동의 changeListener - "서비스 필수 약관"
         */
        CompoundButton.OnCheckedChangeListener mAllCheckListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking sets all three members. Each member change runs mAgreeCheckListener,
                // whose setChecked(true) on this box changes nothing and so does not fire again.
                // Unchecking clears the members only if all three are still checked. Example: the
                // user unchecks member 2, which clears this box, and members 1 and 3 stay checked.
                if (isChecked) {
                    // 자동 스크롤로직 실행
                    firstScrollAction();
                    mAgreeCheckBox1.setChecked(true);
                    mAgreeCheckBox2.setChecked(true);
                    mAgreeCheckBox3.setChecked(true);
                } else {
                    // 전체 해제
                    if (mAgreeCheckBox1.isChecked() &&
                            mAgreeCheckBox2.isChecked() &&
                            mAgreeCheckBox3.isChecked()) {
                        mAgreeCheckBox1.setChecked(false);
                        mAgreeCheckBox2.setChecked(false);
                        mAgreeCheckBox3.setChecked(false);
                    }
                }
            }
        };

        /**
         * 서비스 필수 약관 전체동의 changeListener - "RA 체크박스"
         */
        CompoundButton.OnCheckedChangeListener mRAAllCheckListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 자동 스크롤로직 실행
                    firstScrollAction();
                    mRAAgreeCheckBox1.setChecked(true);
                    mRAAgreeCheckBox2.setChecked(true);
                    mRAAgreeCheckBox3.setChecked(true);

                } else {
                    // 해제
                    if (mRAAgreeCheckBox1.isChecked() && mRAAgreeCheckBox2.isChecked() && mRAAgreeCheckBox3.isChecked()) {
                        mRAAgreeCheckBox1.setChecked(false);
                        mRAAgreeCheckBox2.setChecked(false);
                        mRAAgreeCheckBox3.setChecked(false);
                    }
                }
            }
        };

        /**
         * 알람 전체 changeListener
         */
        CompoundButton.OnCheckedChangeListener mAlramAllCheckListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // 자동 스크롤로직 실행
                    firstScrollAction();
                    mAlramCheckBox1.setChecked(true);
                    mAlramCheckBox2.setChecked(true);
                } else {
                    // 전체 해제
                    if (mAlramCheckBox1.isChecked() && mAlramCheckBox2.isChecked()) {
                        mAlramCheckBox1.setChecked(false);
                        mAlramCheckBox2.setChecked(false);
                    }
                }
            }
        };

        /**
         * 서비스 약관 체크박스 changeListener - "서비스 약관"
         */
        CompoundButton.OnCheckedChangeListener mAgreeCheckListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 자동 스크롤로직 실행
                firstScrollAction();
                // Every member change re-checks the confirm button. The "all" listeners reach this
                // only through the member changes they cause.
                isNoError();
                // 1. 등록된 버튼들중에 하나라도 체크가 해제되어 있다면... 전체 체크를 해제한다.
                if (!isChecked) {
                    if (mAllCheckCheckBox.isChecked()) mAllCheckCheckBox.setChecked(false);
                }

                // 2. 등록된 버튼들중에 모든 버튼이 체크되어 있다면.. 전체 체크를 체크한다.
                if (mAgreeCheckBox1.isChecked() &&
                        mAgreeCheckBox2.isChecked() &&
                        mAgreeCheckBox3.isChecked()) {
                    // 전체체크
                    mAllCheckCheckBox.setChecked(true);
                }
            }
        };

        /**
         * RA 약관 체크박스 changeListener - "RA 체크박스"
         */
        CompoundButton.OnCheckedChangeListener mRAAgreeCheckListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 자동 스크롤로직 실행
                firstScrollAction();
                isNoError();
                // 1. 등록된 버튼들중에 하나라도 체크가 해제되어 있다면... 전체 체크를 해제한다.
                if(!isChecked) if(mRAAllCheckCheckBox.isChecked()) mRAAllCheckCheckBox.setChecked(false);
                // 2. 등록된 버튼들중에 모든 버튼이 체크되어 있다면.. 전체 체크를 체크한다.
                if (mRAAgreeCheckBox1.isChecked() && mRAAgreeCheckBox2.isChecked() && mRAAgreeCheckBox3.isChecked()) {
                    mRAAllCheckCheckBox.setChecked(true);
                }
            }
        };

        /**
         * 알람 changeListener
         */
        CompoundButton.OnCheckedChangeListener mAlramCheckListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // 자동 스크롤로직 실행
                firstScrollAction();
                // Notification boxes do not affect isNoError's rules. The call only keeps the
                // button state current after any change.
                isNoError();
                // 1. 등록된 버튼들중에 하나라도 체크가 해제되어 있다면... 전체 체크를 해제한다.
                if (!isChecked) {
                    if (mAlramAllCheckCheckBox.isChecked()) mAlramAllCheckCheckBox.setChecked(false);
                }

                // 2. 등록된 버튼들중에 모든 버튼이 체크되어 있다면.. 전체 체크를 체크한다.
                if (mAlramCheckBox1.isChecked() && mAlramCheckBox2.isChecked()) {
                    // 전체체크
                    mAlramAllCheckCheckBox.setChecked(true);
                }
            }
        };

        /**
         * ClickListener
         */
        View.OnClickListener mClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                // Confirm flow: if the phone layout is visible, verification must pass first. If
                // SMS notifications are checked, push is enabled. processOk then runs the server
                // steps.
                if (id == R.id.ui_changing_agree_btn) { // 5. 확인버튼
                    // 유효성 검사 실패 시 처리로직
                    if (mPhoneNumLayout.getVisibility() == View.VISIBLE) {
                        // When verification has not passed, the scroll view goes back to the top
                        // and the flow stops before push is set or anything is sent.
                        if (!mAuthViewController.checkVerfied()) { //인증 번호 확인이 안되었다면...
                            // 전화번호 입력하라고 스크롤 이동
                            mScrollView.smoothScrollTo(0, 0);
                            return;
                        }
                    } // end if

                    // 알람 정보를 설정한다.
                    if (mAlramCheckBox1.isChecked()) setConfigPush();

                    // 정상 처리 로직
                    processOk();
                } else if (id == R.id.row1_layout) { // 1.1 aT stock 이용약관
                    // These type codes must match the branches in showAgreeInfo (1, 2, 3, 5, 6,
                    // 7). A type with no branch opens the agreement screen with no URL extra.
                    showAgreeInfo(1, "aT stock 이용약관");
                } else if (id == R.id.row2_layout) { // 1.2 개인정보 수집 및 이용 안내
                    showAgreeInfo(2, "개인정보 수집 및 이용 안내");
                } else if (id == R.id.row3_layout) { // 1.3 개인정보수집이용 동의 안내
                    showAgreeInfo(3, "개인정보수집이용 동의 안내");

                    // RA 특화 뷰
                } else if (id == R.id.ra_row1_layout) { // 일임형 개인 정보 제공 안내
                    showAgreeInfo(5, "개인정보 이용 안내");
                } else if (id == R.id.ra_row2_layout) { // 일임형 RA 내용보기
                    showAgreeInfo(6, "RA 이용약관");
                } else if (id == R.id.ra_row3_layout) { // 일임형 마케팅 이용
                    showAgreeInfo(7, "마케팅 이용 약관");
                }
            }
        };

        /**
         * 알람 약관의 내용을 보여주는 화면으로 이동
         */
        View.OnClickListener mAlramTermsOfClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                Intent intent = new Intent(mContext, CRegistAgreeActivity.class);
                // Uses the same registration type value 2 as showAgreeInfo, so both paths open
                // CRegistAgreeActivity the same way.
                intent.putExtra("_intent_type_regist", 2);

                // A row has no tag when parsing the opt-in JSON failed in initView. The tap is
                // then dropped before any activity starts.
                if (v.getTag() == null) return;
                String tag = v.getTag().toString();

                if(id == R.id.row1_alram_layout) {
                    intent.putExtra("_intent_agree_title", "광고성 정보 전송 안내");
                    intent.putExtra("_intent_agree_url", tag);
                } else if (id == R.id.row2_alram_layout) {
                    intent.putExtra("_intent_agree_title", "전송/앱운영 및 자산운영 현황보고 안내");
                    intent.putExtra("_intent_agree_url", tag);
                }

                mContext.startActivity(intent);
            }
        };

        /**
         * 초회 처리 시 동의화면 이외의 영역 클릭 후 스크롤 처리
         */
        private void firstScrollAction() {
            // The flag is cleared before scrolling, so only the first checkbox change on this
            // screen scrolls.
            if (!isFirestScroll) return;

            isFirestScroll = false;
            // Scrolls vertically to the base layout's top offset within its parent.
            int pY = mScrollBaseLayout.getTop();
            mScrollView.smoothScrollTo(0, pY);
        }

        /**
         * 필수 항목에 따라 확인 버튼의 활성화를 처리함.
         *
         * @return 에러가 없는지 여부를 반환
         */
        private boolean isNoError() {
            // The else-if chain stops at the first failure. Required are service boxes 1 and 2
            // plus a valid phone number. Box 3, the RA boxes and the notification boxes do not
            // count. isPhoneNoValid is asked even when the phone layout is hidden.
            boolean isNoError = true;

            // 필수입력사항 체크와 인증 전화번호 유효성을 확인함.
            if (!mAgreeCheckBox1.isChecked()) {
                isNoError = false;
            } else if (!mAgreeCheckBox2.isChecked()) {
                isNoError = false;
            } else if (!mAuthViewController.isPhoneNoValid()) {
                isNoError = false;
            }

            // Enabled and clickable are always set together, so the button can be neither tapped
            // nor shown as active when a rule fails.
            if (isNoError == false) {
                mChangingAgreeButton.setEnabled(false);
                mChangingAgreeButton.setClickable(false);
            } else {
                mChangingAgreeButton.setEnabled(true);
                mChangingAgreeButton.setClickable(true);
            }

            return isNoError;
        } //end method

        /**
         * 약관 내용 화면으로 이동
         */
        private void showAgreeInfo(final int type, final String titleStr) {
            // The progress view doubles as a busy flag. A tap while any request on this screen is
            // running is ignored.
            if (isShowProgress()) {
                return;
            }
            showProgress();

            CConnectorListener cl = new CConnectorListener() {
                @Override
                public Object run() throws Exception {
                    // Runs on the task's worker side. A cached MY36 result skips the network
                    // entirely and goes straight to view.
                    if(mAgreeInfoTr != null) return mAgreeInfoTr;
                    IClientConnector connector = CNetworkManager.getInstance().getConnector();
                    try {
                        // connect open
                        connector.open();
                        // MY36 is sent with null arguments, and the packet body returned here is
                        // what view receives as result.data.
                        Object data = connector.sendRecvMsg("MY36", null).getPacketBody();
                        return data;
                    } catch (Exception e) {
                        throw e;
                    } finally {
                        if (connector != null) {
                            // connect close
                            connector.close();
                        }
                    }
                }

                @Override
                public void view(CQueryResult result) {
                    super.view(result);

                    hideProgress();
                    // Success needs both result 0 and non-null data. Any other outcome shows
                    // errorStr in an alert and leaves the cache unset.
                    if (result.result == 0 && result.data != null) {
                        // The cast assumes the MY36 body is a CTR_MY36. The object is stored so
                        // later taps reuse it.
                        final CTR_MY36 obj = (CTR_MY36) result.data;
                        mAgreeInfoTr = obj;

                        Intent intent = new Intent(mContext, CRegistAgreeActivity.class);
                        intent.putExtra("_intent_type_regist", 2);
                        intent.putExtra("_intent_agree_title", titleStr);

                        if (type == 1) {
                            intent.putExtra("_intent_agree_url", obj.termsOfTstockUrl);
                        } else if (type == 2) {
                            intent.putExtra("_intent_agree_url", obj.collectionOfPersonalInfoUrl);
                        } else if (type == 3) {
                            intent.putExtra("_intent_agree_url", obj.disclosureOfPersonalUrl);
                        } else if (type == 5) {
                            intent.putExtra("_intent_agree_url", obj.ravasTermsPersonUrl); // 일임형 개인정보 제공 안내
                        } else if(type == 6) {
                            intent.putExtra("_intent_agree_url", obj.ravasTermsServiceUrl); // 일임형 RA 이용약관
                        } else if(type == 7) {
                            intent.putExtra("_intent_agree_url", obj.ravasTermsMarketingUrl); // 일임형 마케팅 이용 약관
                        }

                        mContext.startActivity(intent);
                    } else {
                        CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
                    }
                }
            };
            new CConnAsyncTask().execute(cl);
        }

        @Override
        protected void onFirstAttachedToWindow() {
            super.onAttachedToWindow();
            // Pairs with unregistReceiver in onDetachedFromWindow. The isRegistBRreceiver flag
            // keeps both calls from acting twice.
            registReceiver();
        }

        @Override
        protected void onDetachedFromWindow() {
            super.onDetachedFromWindow();
            unregistReceiver();
        }

        private void registReceiver() {
            CLog.d(TAG, "registReceiver...");

            if (!isRegistBRreceiver) {
                try {
                    IntentFilter mIF = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
                    // SYSTEM_HIGH_PRIORITY orders this receiver ahead of normal-priority receivers
                    // for the ordered SMS broadcast.
                    mIF.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
                    CLog.d(TAG, "registerReceiver...");
                    mContext.registerReceiver(mReceverSMS, mIF);
                } catch (Exception e) {
                    CLog.e(TAG, "registReceiver error : " + e.getMessage());
                }
                // The flag is set even if registerReceiver threw. A later unregistReceiver then
                // attempts the call and logs any exception it gets.
                isRegistBRreceiver = true;
            }
        }

        private void unregistReceiver() {
            CLog.d(TAG, "unregistReceiver...");
            if (isRegistBRreceiver) {
                try {
                    mContext.unregisterReceiver(mReceverSMS);
                } catch (Exception e) {
                    CLog.e(TAG, "unregisterReceiver error : " + e.getMessage());
                }
                isRegistBRreceiver = false;
            }
        }

        @Override
        public void resumeView() {
            CLog.d(TAG, "resumeView()");
            super.resumeView();
            // Guards against lifecycle calls arriving before the constructor has created the
            // controller.
            if (mAuthViewController != null) {
                mAuthViewController.onResume();
            }
        }

        @Override
        public void pauseView() {
            CLog.d(TAG, "pauseView()");
            super.pauseView();
            if (mAuthViewController != null) {
                mAuthViewController.onPause();
            }
        }

        @Override
        public void onSmsReceived( String pattern) {
            // Passes the pattern from the SMS receiver on to the auth controller, which handles
            // it.
            if (mAuthViewController != null) {
                mAuthViewController.onSmsReceived(pattern);
            }
        }

        /**
         * 정상 처리 로직 함수
         */
        private void processOk() {
            // The progress shown here stays up through MY12, the RA join and MY19. Only MY19's
            // view hides it, so showAgreeInfo taps are blocked for the whole chain.
            if (isShowProgress()) {
                return;
            }

            showProgress();

            // MY12 is sent only when the identity-info box is checked. Its outcome never stops the
            // flow.
            if(mJoinCheckBox.isChecked()) {
                // 본인확인 정보제공
                CConnectorListener cl = new CConnectorListener(){
                    @Override
                    public Object run() throws Exception {

                        IClientConnector connector = CNetworkManager.getInstance().getConnector();
                        try {
                            // connect open
                            connector.open();

                            // MY12 takes an empty argument array, while MY36 passes null.
                            Object data = connector.sendRecvMsg("MY12", new String[]{}).getPacketBody();
                            return data;
                        } catch (Exception e) {
                            throw e;
                        } finally {
                            if (connector != null) {
                                // connect close
                                connector.close();
                            }
                        }
                    }


                    @Override
                    public void view(CQueryResult result) {
                        super.view(result);


                        // A MY12 failure is only logged. The join steps below run either way.
                        if (result.result != 0 || result.data == null) {
                            CLog.e(TAG, result.errorStr);
                        }

                        // 무료서비스 가입 처리
                        if(mRAAgreeCheckBox1.isChecked() && mRAAgreeCheckBox2.isChecked()) {
                            // The RA free join needs RA boxes 1 and 2. Without both, MY19 is sent
                            // directly.
                            joinListener.onProcessRAServiceFreeJoin();
                        } else {
                            joinListener.onProcessJoinFinished();
                        }
                    }
                };
                new CConnAsyncTask().execute(cl);
            } else {
                // 무료서비스 가입 처리
                if(mRAAgreeCheckBox1.isChecked() && mRAAgreeCheckBox2.isChecked()) {
                    joinListener.onProcessRAServiceFreeJoin();
                } else {
                    joinListener.onProcessJoinFinished();
                }
            }
        }

        /**
         * 무료서비스 가입 처리
         * 로보어드바이저 server
         */
        private IJoinListener joinListener = new IJoinListener() {
            @Override
            public void onProcessRAServiceFreeJoin() { // 로보어드바이저 일임형 RA 서비스 가입
                // The join uses the operator agency type and a phone number built from the device
                // info. RA box 3's state is passed as a flag. Success and failure both continue to
                // MY19, so a failed RA join does not block agreement.
                CDataManager dm = CDataManager.getInstance();
                CDeviceInfo deviceInfo = dm.getDeviceInfo();
                CRANetworkManager.getInstance().raServiceFreeJoin(deviceInfo.operatorAgencyType, dm.getPhoneNumber(deviceInfo.phoneNumber), mRAAgreeCheckBox3.isChecked(), new IRACallback() {
                    @Override
                    public void onSuccess(@Nullable Object data) {
                        onProcessJoinFinished();
                    }
                    @Override
                    public void onFail(String errorMessage) {
                        onProcessJoinFinished();
                    }
                });
            }

            @Override
            public void onProcessJoinFinished() { // 가입 처리 로직
                // connector 통신메소드 정의
                CConnectorListener cl = new CConnectorListener() {
                    @Override
                    public Object run() throws Exception {
                        IClientConnector connector = CNetworkManager.getInstance().getConnector();
                        try {
                            // connect open
                            connector.open();

                            // cmdSendMsg createJson
                            JSONObject jsonBody = new JSONObject();
                            // The SMS box sets both sms_yn and push_yn. The email box sets
                            // email_yn.
                            int sms_flag = mAlramCheckBox1.isChecked() ? 1 : 0;
                            int email_flag = mAlramCheckBox2.isChecked() ? 1 : 0;

                            // set jsonBody
                            jsonBody.put(SMS_YN, sms_flag);
                            jsonBody.put("push_yn", sms_flag);
                            jsonBody.put(EMAIL_YN, email_flag);

                            String jsonBodyStr = jsonBody.toString();
                            // The length is the character count of the JSON text. Android's
                            // JSONObject keeps insertion order, so with SMS on and email off the
                            // body {"sms_yn":1,"push_yn":1,"email_yn":0} is 37 characters. For
                            // ASCII text this matches the byte count sent below.
                            String jsonLength = CFormatUtil.fillZeroChar(String.valueOf(jsonBodyStr.length()), 3);

                            // Service box 3 is sent as "1" or "0" ahead of the length and body in
                            // the MY19 arguments.
                            String restrict_yn = mAgreeCheckBox3.isChecked() ? "1" : "0";
                            String cmdStr[] = new String[]{restrict_yn, jsonLength, jsonBodyStr};

                            // send data to server and get recv data from server
                            Object data = connector.sendRecvMsg("MY19", cmdStr, jsonBodyStr.getBytes()).getPacketBody();
                            return data;
                        } catch (Exception e) {
                            throw e;
                        } finally {
                            // connect close
                            if (connector != null) connector.close();
                        }
                    }

                    @Override
                    public void view(CQueryResult result) {
                        // Hides the progress that processOk opened. On success it casts mContext
                        // to CBaseActivity, sets RESULT_OK and finishes, which relies on the view
                        // being built with the hosting activity as its context, as initView does.
                        super.view(result);

                        // hide progress view
                        hideProgress();

                        // check result
                        if (result.result == 0 && result.data != null) {
                            ((CBaseActivity) mContext).setResult(Activity.RESULT_OK);
                            ((CBaseActivity) mContext).finish();

                        } else {
                            // On failure the screen stays open with its checkbox state, and the
                            // user can confirm again.
                            CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
                        }
                    } // end method
                };
                // execute
                new CConnAsyncTask().execute(cl); // 서버전송 종료
            } // end onProcessJoinFinished()
        }; // end joinListener

        /**
         * PUSH 사용 설정
         *
         * @return 항상 false
         */
        private boolean setConfigPush() {
            // Sets useFcm to true on the shared app info and stores it through CFcmManager. The
            // caller ignores the return value, and this path never sets push off.
            CAppInfo appInfo = CDataManager.getInstance().getAppInfo();
            appInfo.useFcm = true;
            CFcmManager.getInstance().setFcmUsePref(mContext, appInfo.useFcm);

            return false;
        } //end method

        @Override
        public void onLayoutRequestPermissionsResult(int requestCode, final String[] permissions, final int[] grantResults) {
            // Forwards permission results straight to the auth controller. The controller is built
            // in the constructor, so it exists by the time any result arrives.
            mAuthViewController.onLayoutRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    } // end class
}
