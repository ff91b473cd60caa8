/*
 * Drives an SMS phone-verification form: it fills three phone-number fields from device info, asks
 * the server for a code (MY30), checks the typed code (MY31) and counts down the code's validity
 * in a hint label. Button listeners set up in the constructor start each request, and each
 * request's listener updates the shared state fields when the server replies. A Timer posts a
 * message every 100 ms to a Handler, which recomputes the remaining seconds from mTimeStamp and
 * mValidTime. The nested CLimitSmsRequest keeps a per-day request quota in SharedPreferences. An
 * SMS BroadcastReceiver built by the static factory can feed received texts back through
 * onSmsReceived.
 */
package common.UI;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.Data.CDataManager;
import common.Data.CDeviceInfo;
import common.Data.CPrefManager;
import common.Data.Network.Res.CTR_MY30;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.Component.Content.CBaseView;
import common.UI.My.Regist.ISmsAuthBroadcastReceiverListener;
import common.UI.My.Regist.ISmsAuthViewHolderControllerCallBack;
import common.Util.CDialogUtil;
import common.Util.CLog;
import common.Util.CResUtil;
import common.Util.CServerCryptUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 휴대폰인증 Holder 의 View, Network Control 을 위한 Controller Class(Holder 라고 되어 있지만 holder 는 아님(수신측만))
 * @Features
 * - Layout 의 요소들을 이 Class 를 통하지 않고는 컨트롤 불가능하게 만듦
 */

public class CSmsAuthViewHolderControllerForChangingTerms {
    private static final String TAG = "CSmsAuthViewHolderControllerForChangingTerms";


    /**
     * Process-wide quota object shared by every controller instance, so the daily count is not
     * reset when a new screen is built.
     */
    private CLimitSmsRequest mLimitSmsRequest;

    /**
     * Texts shown in mHintTextView for a verified code, an expired code and an idle state.
     */
    private static final String AUTHCOMPLETE_HINT = "인증 완료";
    private static final String OVERTIME_HINT = "시간 초과";
    private static final String DEFAULT_HINT = "";

    private Context mContext;
    private CBaseView mRootView;
    private TextView mHintTextView;
    private ISmsAuthViewHolderControllerCallBack mCallBack;

    private Button mBtnReqAuthNo;
    private Button mBtnOkAuthNo;
    private LinearLayout mPhoneNumLayout;
    private EditText mPhoneNoEditText1;
    private EditText mPhoneNoEditText2;
    private EditText mPhoneNoEditText3;
    private EditText mEtMyAuthNo;

    private String mGoogleId;

    /**
     * Set only after a successful MY31 reply; cleared when a new code is requested.
     */
    private boolean mIsVerified;

    /**
     * Encodes the flow state: 0 means no code pending (initial or already verified), a positive
     * value is the epoch-millisecond time the code was issued, and -1 means the countdown reached
     * zero.
     */
    private long mTimeStamp;
    /**
     * Validity window in seconds; 180 until a MY30 reply replaces it with the server's validTime.
     */
    private long mValidTime;
    private TimerTask mTask;
    private Timer mTimer;

    /**
     * Passed to the success dialog so the owning screen can react once the user confirms
     * verification.
     */
    private DialogInterface.OnClickListener mAuthSuccessDialogClickListener;

    public CSmsAuthViewHolderControllerForChangingTerms(Context context,
                                                        String googleId,
                                                        CBaseView rootView,
                                                        View layoutView,
                                                        ISmsAuthViewHolderControllerCallBack callBack,
                                                        TextView hintTextView) {
        mValidTime = 180;

        mContext = context;
        mLimitSmsRequest = CLimitSmsRequest.getInstance(mContext);
        mGoogleId = googleId;
        mRootView = rootView;
        mHintTextView = hintTextView;
        mCallBack = callBack;

        mBtnReqAuthNo = (Button) layoutView.findViewById(R.id.btn_req_authno);
        mBtnOkAuthNo = (Button) layoutView.findViewById(R.id.btn_ok_authno);
        mPhoneNumLayout = (LinearLayout) layoutView.findViewById(R.id.my_phone_num_layout);
        mPhoneNoEditText1 = (EditText) layoutView.findViewById(R.id.my_phone_no_textview1);
        mPhoneNoEditText2 = (EditText) layoutView.findViewById(R.id.my_phone_no_textview2);
        mPhoneNoEditText3 = (EditText) layoutView.findViewById(R.id.my_phone_no_textview3);
        mEtMyAuthNo = (EditText) layoutView.findViewById(R.id.et_my_auth_no);
        // Must run after every findViewById above, because it attaches listeners to those views.
        initViewController();
    }

    // 초기 설정
    private void initViewController() {
        setPhoneNum();
        //버튼이벤트
        mBtnReqAuthNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quota is checked before anything else; state is reset only when a request is
                // allowed, so a refused tap leaves a running countdown untouched.
                if (mLimitSmsRequest.isAvailable()) {
                    mIsVerified = false;
                    mTimeStamp = 0;
                    mEtMyAuthNo.setText("");
                    mHintTextView.setText(DEFAULT_HINT);

                    // An invalid number shows a prompt instead of sending, and no quota is used.
                    if (isPhoneNoValid()) {
                        sendAuthCodeSmsRequest();
                    } else {
                        CDialogUtil.showAlertMsg(mContext, "인증하실 휴대폰 번호를 입력하세요.", 0);
                    }
                } else {
                    CDialogUtil.showAlertMsg(mContext, "일일 인증 요청 가능 횟수가 초과되었습니다.", 0);
                }

            }
        });

        mBtnOkAuthNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order: expired code first, then empty input, then already
                // verified; only if all pass is MY31 sent.
                if (mTimeStamp < 0) {
                    CDialogUtil.showAlertMsg(mContext, "인증 시간이 초과되었습니다. 인증 번호를 다시 요청하여 휴대폰 인증 후 이용하세요.", 0);
                    // 인증번호 초기화
                    mEtMyAuthNo.setText("");
                } else if (mEtMyAuthNo.getText() == null || mEtMyAuthNo.getText().toString().length() == 0) {
                    CDialogUtil.showAlertMsg(mContext, "인증번호를 입력하세요.", 0);
                } else if (mIsVerified) {
                    CDialogUtil.showAlertMsg(mContext, "휴대폰 인증이 완료되었습니다.", 0);
                } else {
                    sendAuthCode();
                }
            }
        });

        mPhoneNoEditText1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Moves focus to the next field once three digits are typed in the first field.
                if (s.length() >= 3) {
                    mPhoneNoEditText2.requestFocus();
                }
                // Every edit lets the owner recheck its own error state.
                if (mCallBack != null) {
                    mCallBack.checkIsNoError();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mPhoneNoEditText2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The middle field advances focus at four digits, matching the 3-4-4 layout.
                if (s.length() >= 4) {
                    mPhoneNoEditText3.requestFocus();
                }
                if (mCallBack != null) {
                    mCallBack.checkIsNoError();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mPhoneNoEditText3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mCallBack != null) {
                    mCallBack.checkIsNoError();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Starts idle: no pending code, blank hint and not verified.
        mTimeStamp = 0;
        mHintTextView.setText(DEFAULT_HINT);
        mIsVerified = false;
    }

    private void setPhoneNum() {
        CDeviceInfo deviceInfo = CDataManager.getInstance().getDeviceInfo();

        if (deviceInfo != null) {
            String phoneNum = deviceInfo.phoneNumber;

            if (CLog.mUseLogSetting) {
                CLog.d(TAG, "setPhoneNum():" + phoneNum);
            }

            // Normalizes country-code forms; for example "+821000000000" loses the '+' to give
            // "821000000000", then "82" becomes "0" to give "01000000000" (11 digits), split into
            // "010", "0000", "0000".
            if (phoneNum != null && !phoneNum.trim().equals("") && CResUtil.getLong(phoneNum) != 0) {
                // 맨 앞에 '+'가 들어가는 경우가 있음(+821... or +8210...) 이런 경우에는 1글자 제거
                if (!Character.isDigit(phoneNum.charAt(0))) {
                    phoneNum = phoneNum.substring(1);
                }

                // 맨 앞이 82로 시작하는 경우가 있어서(8210... or 821...) 앞의 82를 제거하고 앞에 0을 추가함
                if (phoneNum.startsWith("82")) {
                    phoneNum = "0" + phoneNum.substring(2);
                }

                // Only 11-digit (3-4-4) and 10-digit (3-3-4) results are split into the fields;
                // any other length leaves them as they were.
                if (phoneNum.trim().length() == 11) {
                    mPhoneNoEditText1.setText(phoneNum.substring(0, 3));
                    mPhoneNoEditText2.setText(phoneNum.substring(3, 7));
                    mPhoneNoEditText3.setText(phoneNum.substring(7, 11));
                } else if (phoneNum.trim().length() == 10) {
                    mPhoneNoEditText1.setText(phoneNum.substring(0, 3));
                    mPhoneNoEditText2.setText(phoneNum.substring(3, 6));
                    mPhoneNoEditText3.setText(phoneNum.substring(6, 10));
                }
            }
        }
        // Keyboard setup runs whether or not a number was filled in.
        initKeyboard();
    }

    // 키패드 관련 설정
    private void initKeyboard() {

        // Moves focus on the IME Next action but returns false, so the keyboard's default handling
        // still runs afterwards.
        TextView.OnEditorActionListener keypadListener = new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (v.getId() == mPhoneNoEditText1.getId()) {
                        mPhoneNoEditText2.requestFocus();
                    } else if (v.getId() == mPhoneNoEditText2.getId()) {
                        mPhoneNoEditText3.requestFocus();
                    }
                    handled = false;
                }
                return handled;
            }
        };

        mPhoneNoEditText1.setOnEditorActionListener(keypadListener);
        mPhoneNoEditText2.setOnEditorActionListener(keypadListener);
    }


    /**
     * 핸드폰번호
     */
    public String getPhoneNo() {
        // An empty first field yields "" even if the other fields hold text; otherwise the three
        // parts are joined without separators.
        if (mPhoneNoEditText1.getText() == null || mPhoneNoEditText1.getText().length() == 0) return "";
        return mPhoneNoEditText1.getText().toString() + mPhoneNoEditText2.getText().toString() + mPhoneNoEditText3.getText().toString();
    }

    /**
     * 숫자로 구성되었는지 체크한다.
     */
    private boolean isNumber(EditText editText) {

        if (editText.getText() == null) return false;

        // The pattern also matches an empty string, so the length checks in isPhoneNoValid are
        // what reject blank fields.
        return editText.getText().toString().matches("^[0-9]*$");
    }

    /**
     * View의 전화번호가 올바르게 입력되었는지 여부
     */
    public boolean isPhoneNoValid() {
        // 휴대폰번호 입력 영역이 숨겨진 경우 휴대폰번호 빈값 허용
        if (mPhoneNumLayout.getVisibility() == View.GONE) return true;

        // Minimum lengths are 3, 3 and 4 digits; no maximum is enforced here, since the fields'
        // own input limits are not set in this class.
        if (!isNumber(mPhoneNoEditText1) || mPhoneNoEditText1.length() < 3) return false;

        if (!isNumber(mPhoneNoEditText2) || mPhoneNoEditText2.length() < 3) return false;

        if (!isNumber(mPhoneNoEditText3) || mPhoneNoEditText3.length() < 4) return false;

        return true;
    }

    /**
     * 서버에 인증번호 요청
     */
    private void sendAuthCodeSmsRequest() {
        // The progress indicator also guards against a second request while one is running.
        if (mRootView.isShowProgress()) return;
        mRootView.showProgress();

        CConnAsyncTask.CConnectorListener connectorListener = new CConnAsyncTask.CConnectorListener() {

            @Override
            public Object run() throws Exception {
                // run performs the network exchange and returns the packet body; view receives the
                // outcome as a CQueryResult.
                IClientConnector conn = CNetworkManager.getInstance().getConnector();
                try {
                    conn.open();

                    CServerCryptUtil cryptUtil = new CServerCryptUtil();
                    // Sends MY30 with the Google id and the joined phone number, each encrypted
                    // and turned into a String.
                    return conn.sendRecvMsg("MY30", new String[]{
                            new String(cryptUtil.encrypt(mGoogleId)),
                            new String(cryptUtil.encrypt(getPhoneNo()))
                    }).getPacketBody();
                } catch (Exception e) {
                    throw e;
                } finally {
                    // The connection is closed on success and on failure; the exception is
                    // rethrown so CConnAsyncTask can report it.
                    if (conn != null) {
                        conn.close();
                    }
                    conn = null;
                }
            }

            @Override
            public void view(CConnAsyncTask.CQueryResult queryResult) {
                super.view(queryResult);
                mRootView.hideProgress();

                // 예외
                if (queryResult.result != 0 || queryResult.data == null) {
                    CDialogUtil.showAlertMsg(mContext, queryResult.errorStr, 0);
                    return;
                }

                // Quota is spent only after the server accepts the request; recording the issue
                // time here is what lets the countdown, onResume and onSmsReceived treat a code as
                // pending.
                mLimitSmsRequest.used(mContext);
                CTR_MY30 tr = (CTR_MY30) queryResult.data;
                mValidTime = tr.validTime;
                mTimeStamp = new Date().getTime();
                timerStart();

                // Once remaining requests fall to the notice threshold, the dialog also shows how
                // many are left.
                if (mLimitSmsRequest.isNotiLimit()) {
                    CDialogUtil.showAlertMsg(mContext, "인증번호를 요청하였습니다. (" + mLimitSmsRequest.getLimitMessage() + ")", 0);
                } else {
                    CDialogUtil.showAlertMsg(mContext, "인증번호를 요청하였습니다.", 0);
                }
            }
        };

        new CConnAsyncTask().execute(new CConnAsyncTask.CConnectorListener[]{connectorListener});
    }

    /**
     * 서버에 인증번호를 전송하고 유효한지 여부를 판단한다.
     */
    private void sendAuthCode() {
        if (mRootView.isShowProgress()) return;
        mRootView.showProgress();

        CConnAsyncTask.CConnectorListener connectorListener = new CConnAsyncTask.CConnectorListener() {

            @Override
            public Object run() throws Exception {
                IClientConnector conn = CNetworkManager.getInstance().getConnector();
                try {
                    conn.open();

                    CServerCryptUtil cryptUtil = new CServerCryptUtil();
                    // Sends MY31 with the same encrypted id and number plus the typed code as
                    // entered, without encryption.
                    return conn.sendRecvMsg("MY31", new String[]{
                            new String(cryptUtil.encrypt(mGoogleId)),
                            new String(cryptUtil.encrypt(getPhoneNo())),
                            mEtMyAuthNo.getText().toString()
                    }).getPacketBody();
                } catch (Exception e) {
                    throw e;
                } finally {
                    if (conn != null) {
                        conn.close();
                    }
                    conn = null;
                }
            }

            @Override
            public void view(CConnAsyncTask.CQueryResult queryResult) {
                super.view(queryResult);
                mRootView.hideProgress();

                if (queryResult.result != 0 || queryResult.data == null) {
                    CDialogUtil.showAlertMsg(mContext, queryResult.errorStr, 0);
                    return;
                }

                // Resetting mTimeStamp to 0 makes onResume skip restarting the timer and
                // onSmsReceived ignore later texts; every input is disabled, so the verified state
                // can't be edited.
                mTimeStamp = 0;
                mIsVerified = true;
                timerStop();
                mHintTextView.setText(AUTHCOMPLETE_HINT);
                mEtMyAuthNo.setText("");

                mBtnReqAuthNo.setEnabled(false);
                mBtnOkAuthNo.setEnabled(false);
                mPhoneNoEditText1.setEnabled(false);
                mPhoneNoEditText2.setEnabled(false);
                mPhoneNoEditText3.setEnabled(false);
                mEtMyAuthNo.setEnabled(false);

                // The success dialog carries the listener set through
                // setOnAuthSuccessDialogClickListener, which may be null if none was set.
                CDialogUtil.showAlertMsg(mContext, "휴대폰 인증이 완료되었습니다.", 0,
                        mAuthSuccessDialogClickListener, null, null);
            }
        };

        new CConnAsyncTask().execute(new CConnAsyncTask.CConnectorListener[]{connectorListener});
    }

    /**
     * SMS 수신
     *
     * @param smsMessage 수신된 SMS 내용
     */
    public void onSmsReceived(String smsMessage) {
        CLog.d(TAG, "onSmsReceived : " + smsMessage);
        // Texts are ignored unless a code is pending (positive timestamp); both idle and expired
        // states drop them.
        if (mTimeStamp <= 0) return;
        try {

            /*[aT stock] 인증번호 [517239] 3분안에 입력필요*/
            if (smsMessage != null && smsMessage.contains("[aT stock]")) {
                smsMessage = smsMessage.trim();
                int startIndex = smsMessage.lastIndexOf("[");
                int endIndex = startIndex + 1;
                String token = smsMessage.substring(endIndex, endIndex + 6);
                //인증번호셋팅
                mEtMyAuthNo.setText(token);
            }
        } catch (Exception e) {
            CLog.e(TAG, "sms parse error : " + e);
        }
    }

    /**
     * View 의 Resume 시점
     */
    public void onResume() {
        // The countdown restarts only while a code is still pending; the Handler recomputes from
        // the stored time, so time spent paused is still counted.
        if (mTimeStamp > 0) {
            timerStart();
        }
    }

    /**
     * View의 Pause 시점
     */
    public void onPause() {
        // Stops ticking while the view is hidden; mTimeStamp is kept for onResume.
        timerStop();
    }

    /**
     * 유효 시간 계산 Timer 시작
     */
    private void timerStart() {
        CLog.d(TAG, "timerStart");
        // Cancelling first ensures that only one Timer is posting ticks at a time.
        timerStop();
        // 0.1초후에 실행하여 0.1초마다 반복한다.
        mTimer = new Timer();

        mTask = new TimerTask() {
            public void run() {
                // The TimerTask runs on the Timer's own thread, so it only posts a message; the UI
                // work happens in the Handler.
                if (mHandler == null) return;
                mHandler.obtainMessage().sendToTarget();
            }
        };

        // First tick after 100 ms, then every 100 ms, so the label updates well within each
        // second.
        mTimer.schedule(mTask, 100, 100);

    }

    /**
     * 유효 시간 계산 Timer 멈춤
     */
    private void timerStop() {
        CLog.d(TAG, "timerStop");
        if (mTimer != null) {
            mTimer.cancel();
            // Clearing both fields lets the next timerStart build a fresh Timer, since a cancelled
            // Timer cannot be scheduled again.
            mTask = null;
            mTimer = null;
        }
    }

    /**
     * 유효 시간 계산용 Handler
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            if (mEtMyAuthNo == null) {
                timerStop();
                return;
            }

            // A code verified or reset while ticks were queued clears the hint and stops the
            // timer.
            if (mTimeStamp == 0) {
                mHintTextView.setText(DEFAULT_HINT);
                timerStop();
                return;
            }
            long curTime = new Date().getTime();
            long deltaTime = curTime - mTimeStamp;
            // Remaining seconds are computed from elapsed whole seconds; for example mValidTime
            // 180 and 45,300 ms elapsed give 180 - 45 = 135, shown as 2 minutes and 15 seconds
            // with the seconds zero-padded.
            long sec = (mValidTime - deltaTime / 1000);

            // At zero or below, the state becomes -1 (expired), which the OK button and
            // checkVerfied both test before anything else.
            if (sec <= 0) {
                mTimeStamp = -1;
                mHintTextView.setText(OVERTIME_HINT);
                timerStop();
                return;
            }
            long minute = sec / 60;
            sec = sec % 60;
            if (minute > 0) {
                mHintTextView.setText("유효시간 : " + minute + "분" + String.format("%02d", sec) + "초");
            } else {
                mHintTextView.setText("유효시간 : " + String.format("%02d", sec) + "초");
            }
        }
    };

    /**
     * 시간 초과가 되거나, 아직 인증이 되지 않았으면 안내 후 false 를 반환한다.
     */
    public boolean checkVerfied() {
        // Lets the owning screen gate its next step: an expired code, no request yet and an
        // unverified pending code each show a different guide and return false.
        if (mTimeStamp < 0) {
            CDialogUtil.showAlertMsg(mContext, "인증 시간이 초과되었습니다. 인증 번호를 다시 요청하여 휴대폰 인증 후 이용하세요.", 0);
            return false;
        }
        if (!mIsVerified) {
            if (mTimeStamp == 0) {
                CDialogUtil.showAlertMsg(mContext, "휴대폰 인증 후 이용하세요.\r\n 1. 인증번호 요청\r\n 2. 수신된 SMS의 인증번호 입력\r\n 3. 확인 버튼을 눌러 휴대폰 인증", 0);
            } else {
                CDialogUtil.showAlertMsg(mContext, "SMS 수신 후 인증번호를 입력하여 [확인] 버튼을 눌러 휴대폰 인증 후 이용하세요.", 0);
            }
            return false;
        }
        return true;
    }

    /**
     * 인증완료 확인 버튼 클릭시, 호출할 콜백
     *
     * @param clickListener
     */
    public void setOnAuthSuccessDialogClickListener(DialogInterface.OnClickListener clickListener) {
        mAuthSuccessDialogClickListener = clickListener;
    }

    /**
     * 휴대폰 인증 시스템 SMS Broadcast Receiver 생성 함수
     *
     * @param listener
     */
    public static BroadcastReceiver makeSmsBroadCastReceiver(final ISmsAuthBroadcastReceiverListener listener) {
        // The factory is static, so a receiver can be registered apart from any controller; the
        // listener decides where the texts go.
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String smsMessage = "";
                Bundle extras = intent.getExtras();
                CLog.d(TAG, "SMS 메시지 수신!!");
                if (extras != null) {
                    // Reads the raw PDUs from the "pdus" extra; extras without that key are not
                    // checked here.
                    Object[] smsExtra = (Object[]) extras.get("pdus");

                    // Each PDU's body is passed to the listener on its own, so the parts of a
                    // multi-part message are not joined before parsing.
                    for (int i = 0; i < smsExtra.length; ++i) {
                        SmsMessage sms = SmsMessage.createFromPdu((byte[]) smsExtra[i]);

                        String body = sms.getMessageBody();
                        String address = sms.getOriginatingAddress();

                        // The combined text is built only for the log line below.
                        smsMessage += "from " + address + " => " + body + "\n";
                        //인증번호셋팅
                        listener.onSmsReceived(sms.getMessageBody());
                    }
                    CLog.d(TAG, "SMS 메시지 수신 : " + smsMessage);
                }
            }
        };
    }

    /**
     * No permission handling happens here; the method body is empty.
     */
    public void onLayoutRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    // 일일 SMS 인증 요청 가능 횟수 관리
    private static class CLimitSmsRequest {
        /**
         * The daily quota is 5 requests; a notice is shown once 3 or fewer remain.
         */
        private static int DEFAULT_LIMIT = 5;
        private static int DEFAULT_NOTILIMIT = 3;

        /**
         * Lazily created single instance; the first caller's Context is used to load the saved
         * state.
         */
        private static CLimitSmsRequest mLimitSmsRequest;
        private int mCount;
        private String mCountDate;

        public static CLimitSmsRequest getInstance(Context context) {
            if (mLimitSmsRequest == null) {
                mLimitSmsRequest = new CLimitSmsRequest(context);
            }
            return mLimitSmsRequest;
        }

        private CLimitSmsRequest(Context context) {
            SharedPreferences pref = CPrefManager.getInstance(context).getSharedPreferences();

            String smsRequestDate = pref.getString("CLimitSmsRequest_date", "");
            // Without a saved count, the full daily quota is assumed.
            int smsRequestCount = pref.getInt("CLimitSmsRequest_count", DEFAULT_LIMIT);

            CLog.d(TAG, "CLimitSmsRequest load date : " + smsRequestDate);
            CLog.d(TAG, "CLimitSmsRequest load count : " + smsRequestCount);

            // The saved count is used only if it was saved today (yyyyMMdd in the default time
            // zone). The date is compared here and again in isAvailable, so a new day restores the limit.
            mCountDate = getCurYYYYMMDD();
            if (mCountDate.equals(smsRequestDate)) {
                mCount = smsRequestCount;
            } else {
                mCount = DEFAULT_LIMIT;
            }
        }

        /**
         * Restores the full quota when the calendar day changes during the process lifetime, not
         * only when the app restarts.
         */
        public boolean isAvailable() {
            String curDate = getCurYYYYMMDD();
            if (!curDate.equals(mCountDate)) {
                mCountDate = curDate;
                mCount = DEFAULT_LIMIT;
            }
            // True while at least one request is left.
            return (mCount > 0 ? true : false);
        }

        private String getCurYYYYMMDD() {
            Date date = new Date();
            // A new formatter per call, in the default time zone, so the "day" follows the
            // device's local date.
            SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
            return df.format(date);
        }

        /**
         * For example, with 5 at the start of the day, the second use leaves 3, which is the first
         * count that triggers the notice.
         */
        public boolean isNotiLimit() {
            // 남은 요청 가능 횟수를 안내할 것인가.
            return (mCount <= DEFAULT_NOTILIMIT ? true : false);
        }

        public String getLimitMessage() {
            // Counts at or below zero are all shown as 0.
            if (mCount > 0) {
                return "1일 요청가능 잔여 : " + mCount;
            } else {
                return "1일 요청가능 잔여 : 0";
            }
        }

        /**
         * Decrements the count and persists the count together with today's date, so a restart the
         * same day keeps the count while a later day starts again at the full quota.
         */
        public void used(Context context) {
            mCount--;
            SharedPreferences pref = CPrefManager.getInstance(context).getSharedPreferences();
            SharedPreferences.Editor editor = pref.edit();

            String curDate = getCurYYYYMMDD();

            editor.putString("CLimitSmsRequest_date", curDate);
            editor.putInt("CLimitSmsRequest_count", mCount);
            // commit writes synchronously, so the count is stored before the success dialog is
            // shown.
            editor.commit();

            CLog.d(TAG, "CLimitSmsRequest update date : " + curDate);
            CLog.d(TAG, "CLimitSmsRequest update count : " + mCount);
        }
    }

}
