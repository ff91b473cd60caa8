/*
 * Runs a registration consent screen: it inflates a layout of agreement checkboxes, asks the
 * server (MY18) for the user's current opt-in choices to prefill them, and enables submit only
 * when two required agreements are checked and the SMS auth controller reports a valid phone
 * number. Tapping a row opens a document in CRegistAgreeActivity, with URLs taken from a MY36
 * reply (cached after its first success) or from URLs stored in row tags. Submitting chains three
 * network steps: MY28 registration, an RA free join only when the first two RA boxes are checked,
 * then MY20 to save SMS/push/email choices. After those steps it starts the profile input activity
 * for a result. Each request method returns early while isShowProgress() is true and calls
 * showProgress() before starting. An SMS broadcast receiver is registered while the view is
 * attached and forwards message text to the auth controller.
 */
package common.UI.My.Regist;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import common.Data.CAppInfo;
import common.Data.CDataManager;
import common.Data.CDeviceInfo;
import common.Data.Network.CPacketDataFactory;
import common.Data.Network.Res.CTR_MY18;
import common.Data.Network.Res.CTR_MY36;
import common.Fcm.CFcmManager;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.RA.Data.CRAUserInfo;
import common.RA.Network.CRANetworkManager;
import common.RA.Network.IRACallback;
import common.UI.CInitManager;
import common.UI.Component.CTextView;
import common.UI.Component.Content.CBaseView;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CDisplayManager;
import common.Util.CFormatUtil;
import common.Util.CLog;
import common.Util.CServerCryptUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ISmsAuthBroadcastReceiverListener so the receiver built in the constructor can call
 * back into onSmsReceived.
 */
public class CRegistAgreeView extends CBaseView implements ISmsAuthBroadcastReceiverListener {
    private static final String TAG = CRegistAgreeView.class.getSimpleName();

    /**
     * Agreement type codes passed to showAgreeInfo, whose reply handler matches each value to one
     * URL field of CTR_MY36; a value with no matching branch starts the activity without a URL
     * extra.
     */
    public static final int AGREE_TYPE_TERMS_OF_TSTOCK = 1;
    public static final int AGREE_TYPE_COLLECTION_OF_PER = 2;
    public static final int AGREE_TYPE_DISCLOSURE_OF_PER = 3;
    public static final int AGREE_TYPE_REFUND_AND_CANCEL = 4;
    public static final int AGREE_TYPE_RA_PERSON = 5;
    public static final int AGREE_TYPE_RA_SERVICE = 6;
    public static final int AGREE_TYPE_RA_MARKETING = 7;

    private Context mContext;
    private CSmsAuthViewHolderController mAuthViewController;
    /**
     * The launching intent, read after MY28 succeeds for the request code and the three depth ids.
     */
    private Intent mIntent;

    /**
     * Rows 1-3 and the RA rows open documents through mClickListener and MY36; rows 4-5 go through
     * mClickListener2 and read their URL from the view tag set by the MY18 reply.
     */
    private View mRow1Layout;
    private View mRow2Layout;
    private View mRow3Layout;
    private View mRow4Layout;
    private View mRow5Layout;
    private View mRARow1Layout;
    private View mRARow2Layout;
    private View mRARow3Layout;
    /**
     * Boxes 1-3 belong to the group led by mAllCheckCheckBox, boxes 4-5 to mAllCheckCheckBox2 and
     * the RA boxes to mRAAllCheckBox; isNoError requires boxes 1 and 2.
     */
    private CheckBox mAgreeCheckBox1;
    private CheckBox mAgreeCheckBox2;
    private CheckBox mAgreeCheckBox3;
    private CheckBox mAgreeCheckBox4;
    private CheckBox mAgreeCheckBox5;
    private CheckBox mRAAgreeCheckBox1;
    private CheckBox mRAAgreeCheckBox2;
    private CheckBox mRAAgreeCheckBox3;
    private CheckBox mAllCheckCheckBox;
    private CheckBox mRAAllCheckBox;
    private CheckBox mAllCheckCheckBox2;
    /**
     * Set on the first successful MY36 reply; later showAgreeInfo calls return it from run()
     * without opening a connector, for the life of this view.
     */
    private CTR_MY36 mAgreeInfoTr;
    private CTextView mAccountTextView;
    private Button mSubmitButton;
    private Button mCancelButton;
    private Button mAllCheckButton;

    /**
     * Assigned only from savedInstanceState, so it stays null when the bundle is null or lacks the
     * key; it is shown masked, given to the auth controller and sent in MY28.
     */
    private String mGoogleId;

    /**
     * JSON keys shared by the MY18 reply parsing in getData and the MY20 body built in saveData.
     */
    private final String SMS_YN = "sms_yn";
    private final String PUSH_YN = "push_yn";
    private final String EMAIL_YN = "email_yn";
    private final String SMS_PUSH_URL = "sms_url";
    private final String EMAIL_URL = "email_url";

    /**
     * Order matters: mGoogleId must be read before initView, which shows it and hands it to the
     * controller, and initView must run before getData, whose reply handler writes into checkboxes
     * and row tags.
     */
    public CRegistAgreeView(Context context, final Bundle savedInstanceState, final Intent intent) {
        super(context);

        // The receiver is only created here; registReceiver registers it once the view is
        // attached.
        mReceverSMS = CSmsAuthViewHolderController.makeSmsBroadCastReceiver(this);

        mContext = context;
        mIntent = intent;
        if (savedInstanceState != null) {
            mGoogleId = savedInstanceState.getString("_intent_google_id");
        }

        initView();

        getData();
    }

    private void initView() {
        // Inflated without a parent and then added with MATCH_PARENT params so the layout fills
        // this view.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.ui_promotion_main_renewal, null, false);
        addView(rootView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));

        CDataManager dataMgr = CDataManager.getInstance();
        CDeviceInfo deviceInfo = dataMgr.getDeviceInfo();
        CRAUserInfo raUserInfo = dataMgr.getRAUserInfo();

        mAccountTextView = (CTextView) findViewById(R.id.my_account_textview);
        mAllCheckCheckBox = (CheckBox) findViewById(R.id.my_allcheck_checkbox);
        mRAAllCheckBox = (CheckBox) findViewById(R.id.ra_allcheck_checkbox);
        mRow1Layout = findViewById(R.id.row1_layout);
        mRow2Layout = findViewById(R.id.row2_layout);
        mRow3Layout = findViewById(R.id.row3_layout);
        mRARow1Layout = findViewById(R.id.ra_row1_layout);
        mRARow2Layout = findViewById(R.id.ra_row2_layout);
        mRARow3Layout = findViewById(R.id.ra_row3_layout);
        // Hides the RA section when the app is not the common stock app, the SIM is not ready, or
        // RA user info exists with a userLevel other than "00".
        if (!CDisplayManager.isCommonStockApp() || !deviceInfo.simReady
                || (raUserInfo != null && !"00".equals(raUserInfo.userLevel))) {
            findViewById(R.id.ra_service_layout).setVisibility(GONE);
        }
        // These rows share one listener that dispatches on the view id.
        mRow1Layout.setOnClickListener(mClickListener);
        mRow2Layout.setOnClickListener(mClickListener);
        mRow3Layout.setOnClickListener(mClickListener);
        mRARow1Layout.setOnClickListener(mClickListener);
        mRARow2Layout.setOnClickListener(mClickListener);
        mRARow3Layout.setOnClickListener(mClickListener);

        mAgreeCheckBox1 = (CheckBox) findViewById(R.id.my_agree_checkbox1);
        mAgreeCheckBox2 = (CheckBox) findViewById(R.id.my_agree_checkbox2);
        mAgreeCheckBox3 = (CheckBox) findViewById(R.id.my_agree_checkbox3);
        mRAAgreeCheckBox1 = (CheckBox) findViewById(R.id.ra_agree_checkbox1);
        mRAAgreeCheckBox2 = (CheckBox) findViewById(R.id.ra_agree_checkbox2);
        mRAAgreeCheckBox3 = (CheckBox) findViewById(R.id.ra_agree_checkbox3);
        mAllCheckCheckBox2 = (CheckBox) findViewById(R.id.my_allcheck_checkbox2);

        mRow4Layout = findViewById(R.id.row4_layout);
        mRow5Layout = findViewById(R.id.row5_layout);
        // Rows 4 and 5 use a separate listener because their URLs arrive in the MY18 reply rather
        // than in MY36.
        mRow4Layout.setOnClickListener(mClickListener2);
        mRow5Layout.setOnClickListener(mClickListener2);
        mAgreeCheckBox4 = (CheckBox) findViewById(R.id.my_agree_checkbox4);
        mAgreeCheckBox5 = (CheckBox) findViewById(R.id.my_agree_checkbox5);

        mAccountTextView.setText(CFormatUtil.getMaskedEmail(mGoogleId));
        mSubmitButton = (Button) findViewById(R.id.my_submit_button);
        mCancelButton = (Button) findViewById(R.id.my_cancel_button);
        mAllCheckButton = (Button) findViewById(R.id.all_check_btn);

        mSubmitButton.setOnClickListener(mClickListener);
        mCancelButton.setOnClickListener(mClickListener);
        mAllCheckButton.setOnClickListener(mAllCheckButtonListener);
        // Group boxes get listeners that set or clear their items, and each item box gets a
        // listener that keeps its group box in step and re-runs isNoError.
        mAllCheckCheckBox.setOnCheckedChangeListener(mAllCheckListener);
        mRAAllCheckBox.setOnCheckedChangeListener(mAllCheckListener3);
        mAgreeCheckBox1.setOnCheckedChangeListener(mAgreeCheckListener);
        mAgreeCheckBox2.setOnCheckedChangeListener(mAgreeCheckListener);
        mAgreeCheckBox3.setOnCheckedChangeListener(mAgreeCheckListener);
        mRAAgreeCheckBox1.setOnCheckedChangeListener(mRAAgreeCheckListener);
        mRAAgreeCheckBox2.setOnCheckedChangeListener(mRAAgreeCheckListener);
        mRAAgreeCheckBox3.setOnCheckedChangeListener(mRAAgreeCheckListener);
        mAllCheckCheckBox2.setOnCheckedChangeListener(mAllCheckListener2);
        mAgreeCheckBox4.setOnCheckedChangeListener(mAgreeCheckListener2);
        mAgreeCheckBox5.setOnCheckedChangeListener(mAgreeCheckListener2);

        // Falls back to an empty number when device info is missing.
        String phoneNumber = deviceInfo != null ? deviceInfo.phoneNumber : "";
        // The callback lets the controller re-run isNoError, so submit also reacts to phone
        // validation and not just to checkbox changes.
        mAuthViewController = new CSmsAuthViewHolderController(mContext, mGoogleId, this, rootView,
                new ISmsAuthViewHolderControllerCallBack() {
            @Override
            public void checkIsNoError() {
                isNoError();
            }
        }, phoneNumber);
    }

    /**
     * Clears all three group boxes only when all three are checked; otherwise it checks all three,
     * which cascades through the group listeners to every item, e.g. two groups checked and one
     * not leads to everything checked.
     */
    View.OnClickListener mAllCheckButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mRAAllCheckBox.isChecked() && mAllCheckCheckBox.isChecked() && mAllCheckCheckBox2.isChecked()) {
                mRAAllCheckBox.setChecked(false);
                mAllCheckCheckBox.setChecked(false);
                mAllCheckCheckBox2.setChecked(false);
                return;
            } else {
            	mRAAllCheckBox.setChecked(true);
                mAllCheckCheckBox.setChecked(true);
                mAllCheckCheckBox2.setChecked(true);
            }
        }

    };
    
    /**
     * Checking selects all three items, but unchecking clears them only when all three are still
     * checked. If the user unchecks box 2, mAgreeCheckListener unchecks this group box, this
     * branch sees box 2 already false and leaves boxes 1 and 3 checked.
     */
    CompoundButton.OnCheckedChangeListener mAllCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                mAgreeCheckBox1.setChecked(true);
                mAgreeCheckBox2.setChecked(true);
                mAgreeCheckBox3.setChecked(true);
            } else if (mAgreeCheckBox1.isChecked() && mAgreeCheckBox2.isChecked() && mAgreeCheckBox3.isChecked()) {
                mAgreeCheckBox1.setChecked(false);
                mAgreeCheckBox2.setChecked(false);
                mAgreeCheckBox3.setChecked(false);
            }
        }
    };

    /**
     * Same rule as mAllCheckListener, applied to the two opt-in boxes 4 and 5.
     */
    CompoundButton.OnCheckedChangeListener mAllCheckListener2 = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
                mAgreeCheckBox4.setChecked(true);
                mAgreeCheckBox5.setChecked(true);
            } else if (mAgreeCheckBox4.isChecked() && mAgreeCheckBox5.isChecked()) {
                mAgreeCheckBox4.setChecked(false);
                mAgreeCheckBox5.setChecked(false);
            }
        }
    };

    /**
     * Same rule as mAllCheckListener, applied to the three RA boxes.
     */
    CompoundButton.OnCheckedChangeListener mAllCheckListener3 = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            if (isChecked) {
            	mRAAgreeCheckBox1.setChecked(true);
            	mRAAgreeCheckBox2.setChecked(true);
            	mRAAgreeCheckBox3.setChecked(true);
            } else if (mRAAgreeCheckBox1.isChecked() && mRAAgreeCheckBox2.isChecked() && mRAAgreeCheckBox3.isChecked()) {
            	mRAAgreeCheckBox1.setChecked(false);
                mRAAgreeCheckBox2.setChecked(false);
                mRAAgreeCheckBox3.setChecked(false);
            }
        }
    };    
    
    /**
     * Refreshes submit, drops the group box when an item is cleared and sets it when all three are
     * checked. CompoundButton only notifies on a real state change, so the group listener
     * re-checking items that are already checked does not loop back here.
     */
    CompoundButton.OnCheckedChangeListener mAgreeCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            isNoError();
            if (!isChecked && mAllCheckCheckBox.isChecked()) {
                mAllCheckCheckBox.setChecked(false);
            }
            if (mAgreeCheckBox1.isChecked() && mAgreeCheckBox2.isChecked() && mAgreeCheckBox3.isChecked()) {
                mAllCheckCheckBox.setChecked(true);
            }
        }
    };

    /**
     * Boxes 4 and 5 do not affect isNoError, but it is re-run for consistency with the other
     * groups.
     */
    CompoundButton.OnCheckedChangeListener mAgreeCheckListener2 = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            isNoError();
            if (!isChecked && mAllCheckCheckBox2.isChecked()) {
                mAllCheckCheckBox2.setChecked(false);
            }
            if (mAgreeCheckBox4.isChecked() && mAgreeCheckBox5.isChecked()) {
                mAllCheckCheckBox2.setChecked(true);
            }
        }
    };
    
    /**
     * Same pattern as mAgreeCheckListener, applied to the RA boxes and mRAAllCheckBox.
     */
    CompoundButton.OnCheckedChangeListener mRAAgreeCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
            isNoError();
            if (!isChecked && mRAAllCheckBox.isChecked()) {
                mRAAllCheckBox.setChecked(false);
            }
            if (mRAAgreeCheckBox1.isChecked() && mRAAgreeCheckBox2.isChecked() && mRAAgreeCheckBox3.isChecked()) {
                mRAAllCheckBox.setChecked(true);
            }
        }
    };    

    /**
     * Handles submit, cancel and the document rows of mClickListener, dispatching on the view id.
     */
    View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();

            if (id == R.id.my_submit_button) {
                // Submit is gated twice: isNoError controls whether the button is enabled, and
                // here the controller must also report the phone as verified before MY28 is sent.
                if (mAuthViewController.checkVerfied()) {
                    registUserInfo(mGoogleId, mAuthViewController.getPhoneNo());
                }
            } else if (id == R.id.my_cancel_button) {
                ((Activity) mContext).finish();
            } else if (id == R.id.row1_layout) {
                showAgreeInfo(AGREE_TYPE_TERMS_OF_TSTOCK, "aT stock 이용약관");
            } else if (id == R.id.row2_layout) {
                showAgreeInfo(AGREE_TYPE_COLLECTION_OF_PER, "개인정보 수집 및 이용 안내");
            } else if (id == R.id.row3_layout) {
                showAgreeInfo(AGREE_TYPE_DISCLOSURE_OF_PER, "개인정보수집이용 동의 안내");
            } else if (id == R.id.ra_row1_layout) {
                showAgreeInfo(AGREE_TYPE_RA_PERSON, "개인정보 이용 안내");
            } else if (id == R.id.ra_row2_layout) {
                showAgreeInfo(AGREE_TYPE_RA_SERVICE, "RA 이용약관");
            } else if (id == R.id.ra_row3_layout) {
                showAgreeInfo(AGREE_TYPE_RA_MARKETING, "마케팅 이용 약관");
            }
        }
    };

    /**
     * Opens the opt-in documents for rows 4 and 5, taking each URL from the row's tag.
     */
    View.OnClickListener mClickListener2 = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            // The tag is set only after a successful MY18 reply parses both URLs, so a tap before
            // that, or after a failed reply, does nothing.
            if (v.getTag() == null) {
                return;
            }
            String checkUrl = v.getTag().toString();

            Intent agreeIntent = new Intent(mContext, CRegistAgreeActivity.class);
            // Uses the same registration type extra, 2, as showAgreeInfo, so both paths open
            // CRegistAgreeActivity the same way.
            agreeIntent.putExtra("_intent_type_regist", 2);

            if (id == R.id.row4_layout) {
                agreeIntent.putExtra("_intent_agree_title", "광고성 정보 전송 안내");
                agreeIntent.putExtra("_intent_agree_url", checkUrl);
            } else if (id == R.id.row5_layout) {
                agreeIntent.putExtra("_intent_agree_title", "전송/앱운영 및 자산운영 현황보고 안내");
                agreeIntent.putExtra("_intent_agree_url", checkUrl);
            }
            mContext.startActivity(agreeIntent);
        }
    };

    /**
     * Fetches the user's existing consent state with MY18 and prefills box 3, boxes 4 and 5 and
     * the row 4/5 URLs.
     */
    private void getData() {
        if (isShowProgress()) {
            return;
        }

        showProgress();

        CConnAsyncTask.CConnectorListener connectorListener = new CConnAsyncTask.CConnectorListener() {
            @Override
            public Object run() throws Exception {
                // Each request opens a fresh connector and closes it in finally; exceptions are
                // rethrown so the async task receives them.
                IClientConnector connector = CNetworkManager.getInstance().getConnector();
                try {
                    connector.open();
                    return connector.sendRecvMsg("MY18", new String[0]).getPacketBody();
                } catch (Exception e) {
                    throw e;
                } finally {
                    if (connector != null) {
                        connector.close();
                    }
                }
            }

            // Runs after run() finishes; hides progress first so a later request is not blocked.
            public void view(CConnAsyncTask.CQueryResult qResult) {
                super.view(qResult);
                hideProgress();

                if (qResult.result == 0 && qResult.data != null) {
                    CTR_MY18 resultTrData = (CTR_MY18) qResult.data;

                    try {
                        // Only "1" checks box 3; any other value leaves it as initialised.
                        if ("1".equals(resultTrData.infoYn)) {
                            mAgreeCheckBox3.setChecked(true);
                        }
                        // setting datum
                        JSONObject jObjData = new JSONObject(resultTrData.optInData);
                        String smsYn = jObjData.getString(SMS_YN);
                        String pushYn = jObjData.getString(PUSH_YN);
                        String emailYn =  jObjData.getString(EMAIL_YN);

                        // setting url
                        JSONObject jObjUrl  = new JSONObject(resultTrData.optInUrlInfo);
                        String smsUrl = jObjUrl.getString(SMS_PUSH_URL);
                        String emailUrl =  jObjUrl.getString(EMAIL_URL);

                        mRow4Layout.setTag(smsUrl);
                        mRow5Layout.setTag(emailUrl);

                    //  setting data
                        boolean b = "1".equals(smsYn) || "1".equals(pushYn) ? true: false;
                        mAgreeCheckBox4.setChecked(b);
                        mAgreeCheckBox5.setChecked("1".equals(emailYn) ? true : false);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    // A failed or empty reply shows the server's error text in a dialog.
                    CDialogUtil.showAlertMsg(mContext, qResult.errorStr, 0);
                }
            }
        };

        CConnAsyncTask connAsyncTask = new CConnAsyncTask();
        connAsyncTask.execute(connectorListener);
    }

    /**
     * Saves the opt-in choices with MY20 and then moves on to the profile screen passed in as
     * resultIntent.
     */
    private void saveData(final Intent resultIntent) {
        if (isShowProgress()) {
            return;
        }

        showProgress();

        CConnAsyncTask.CConnectorListener connectorListener = new CConnAsyncTask.CConnectorListener() {
            @Override
            public Object run() throws Exception {
                IClientConnector connector = CNetworkManager.getInstance().getConnector();
                try {
                    connector.open();

                    JSONObject jObjSmsPush = new JSONObject();
                    // Box 4 is written to both sms_yn and push_yn as 1 or 0 and box 5 to email_yn,
                    // e.g. box 4 checked and box 5 not gives the three keys the values 1, 1 and 0.
                    int iSmsPush = mAgreeCheckBox4.isChecked()? 1: 0;
                    int i = mAgreeCheckBox5.isChecked() ? 1 : 0;

                    jObjSmsPush.put(SMS_YN, iSmsPush);
                    jObjSmsPush.put(PUSH_YN, iSmsPush);
                    jObjSmsPush.put(EMAIL_YN, i);

                    String smsPushString = jObjSmsPush.toString();

                    // The length is counted in chars of the JSON text, which holds only ASCII keys
                    // and digits, so it matches the byte count sent by getBytes(); fillZeroChar is
                    // called with width 3.
                    String smsPushlength = CFormatUtil.fillZeroChar(String.valueOf(smsPushString.length()), 3);
                    return connector.sendRecvMsg(
                            "MY20",
                            new String[]{smsPushlength, smsPushString}, smsPushString.getBytes())
                            .getPacketBody();
                } catch (Exception e) {
                    throw e;
                } finally {
                    if (connector != null) {
                        connector.close();
                    }
                }
            }

            // Continues whatever the MY20 result: enables FCM when box 4 is checked, then starts
            // the profile screen with REQUEST_CODE_MY_USER_REGIST, whose OK result
            // onLayoutActivityResult handles.
            public void view(CConnAsyncTask.CQueryResult qResult) {
                super.view(qResult);
                hideProgress();

                if (qResult.result == 0) {
                    Object resultData = qResult.data;
                }

                if(mAgreeCheckBox4.isChecked()) {
                    setConfigPush();
                }

                ((Activity) mContext).startActivityForResult(resultIntent, CInitManager.REQUEST_CODE_MY_USER_REGIST);
            }
        };

        CConnAsyncTask connAsyncTask = new CConnAsyncTask();
        connAsyncTask.execute(connectorListener);
    }

    /**
     * Turns FCM on in the shared app info and stores that choice through CFcmManager; the caller
     * does not use the return value.
     */
    private boolean setConfigPush() {
        CDataManager dataMgr = CDataManager.getInstance();
        CAppInfo appInfo = dataMgr.getAppInfo();
        appInfo.useFcm = true;
        CFcmManager.getInstance().setFcmUsePref(mContext, appInfo.useFcm);
        return false;
    }

    /**
     * Enables submit only when boxes 1 and 2 are checked and the controller reports a valid phone
     * number; boxes 3-5 and the RA boxes are optional. Checks run in order, and the first failure
     * disables submit and returns false.
     */
    private boolean isNoError() {
        if (!mAgreeCheckBox1.isChecked()) {
            mSubmitButton.setEnabled(false);
            mSubmitButton.setClickable(false);
            return false;
        }

        if (!mAgreeCheckBox2.isChecked()) {
            mSubmitButton.setEnabled(false);
            mSubmitButton.setClickable(false);
            return false;
        }

        if (!mAuthViewController.isPhoneNoValid()) {
            mSubmitButton.setEnabled(false);
            mSubmitButton.setClickable(false);
            return false;
        }

        mSubmitButton.setEnabled(true);
        mSubmitButton.setClickable(true);

        return true;
    }

    /**
     * Registers the user with MY28, then runs the optional RA join and saveData, carrying the
     * profile intent through each step.
     */
    private void registUserInfo(final String googleId, final String phoneNo) {
        if (isShowProgress()) {
            return;
        }

        showProgress();

        CConnAsyncTask.CConnectorListener connectorListener = new CConnAsyncTask.CConnectorListener() {
            @Override
            public Object run() throws Exception {
                IClientConnector connector = CNetworkManager.getInstance().getConnector();
                try {
                    connector.open();
                    // The Google id, device info and phone number are each encrypted and turned
                    // into Strings; the third field is the literal "2".
                    CServerCryptUtil cryptUtil = new CServerCryptUtil();
                    return connector.sendRecvMsg("MY28",
                            new String[] { new String(cryptUtil.encrypt(mGoogleId)),
                                    new String(cryptUtil.encrypt(CPacketDataFactory.getDeviceInfo())),
                                    "2", new String(cryptUtil.encrypt(phoneNo)) }).getPacketBody();
                } catch (Exception e) {
                    throw e;
                } finally {
                    if (connector != null) {
                        connector.close();
                    }
                }
            }

            public void view(CConnAsyncTask.CQueryResult qResult) {
                super.view(qResult);
                hideProgress();

                if (qResult.result == 0 && qResult.data != null) {
                    // Defaults to REQUEST_CODE_MY_USER_REGIST_CALLBACK; the depth ids are
                    // forwarded only for REQUEST_CODE_MY_USER_REGIST, each -1 when the extra is
                    // absent.
                    int requestCode = mIntent.getIntExtra("_intent_request_code", CInitManager.REQUEST_CODE_MY_USER_REGIST_CALLBACK);

                    final Intent profileInputIntent = new Intent(mContext, CRegistProfileActivity.class);
                    profileInputIntent.putExtra("_intent_google_id", googleId);
                    profileInputIntent.putExtra("_intent_phone_no", phoneNo);
                    if (requestCode == CInitManager.REQUEST_CODE_MY_USER_REGIST) {
                        int oneDepthId = mIntent.getIntExtra("_intent_one_depth_id", -1);
                        int twoDepthId = mIntent.getIntExtra("_intent_two_depth_id", -1);
                        int threeDepthId = mIntent.getIntExtra("_intent_three_depth_id", -1);
                        profileInputIntent.putExtra("_intent_one_depth_id", oneDepthId);
                        profileInputIntent.putExtra("_intent_two_depth_id", twoDepthId);
                        profileInputIntent.putExtra("_intent_three_depth_id", threeDepthId);
                    }

                    // The RA join runs only when RA boxes 1 and 2 are checked, with box 3 passed
                    // as a flag. Both onSuccess and onFail go on to saveData, so the join's
                    // outcome never blocks registration.
                    if(mRAAgreeCheckBox1.isChecked() && mRAAgreeCheckBox2.isChecked()) {
                        CDataManager dataManager = CDataManager.getInstance();
                        CDeviceInfo deviceInfo = dataManager.getDeviceInfo();
                        CRANetworkManager.getInstance().raServiceFreeJoin(deviceInfo.operatorAgencyType
                                                                        , dataManager.getPhoneNumber(deviceInfo.phoneNumber)
                                                                        , mRAAgreeCheckBox3.isChecked()
                                                                        , new IRACallback() {
                            @Override
                            public void onSuccess(@Nullable Object data) {
                                saveData(profileInputIntent);
                            }

                            @Override
                            public void onFail(String errorMessage) {
                                saveData(profileInputIntent);
                            }
                        });                   
                    } else {
                        saveData(profileInputIntent);
                    }
                } else {
                    CDialogUtil.showAlertMsg(mContext, qResult.errorStr, 0);
                }
            }
        };

        CConnAsyncTask connAsyncTask = new CConnAsyncTask();
        connAsyncTask.execute(connectorListener);
    }

    /**
     * Fetches the document URLs with MY36 and opens the one chosen by type, using titleStr as the
     * screen title.
     */
    private void showAgreeInfo(final int type, final String titleStr) {
        if (isShowProgress()) {
            return;
        }

        showProgress();

        CConnAsyncTask.CConnectorListener connectorListener = new CConnAsyncTask.CConnectorListener() {
            @Override
            public Object run() throws Exception {
                // 네트워크 통신이 여러번 수행될경우 캐쉬로 보관...
                if (mAgreeInfoTr != null) {
                    return mAgreeInfoTr;
                }
                IClientConnector connector = CNetworkManager.getInstance().getConnector();
                try {
                    connector.open();
                    return connector.sendRecvMsg("MY36", null).getPacketBody();
                } catch (Exception e) {
                    throw e;
                } finally {
                    if (connector != null) {
                        connector.close();
                    }
                }
            }

            public void view(CConnAsyncTask.CQueryResult qResult) {
                super.view(qResult);
                hideProgress();

                if (qResult.result == 0 && qResult.data != null) {
                    CTR_MY36 resultTrData = (CTR_MY36) qResult.data;
                    mAgreeInfoTr = resultTrData; // 네트워크 통신이 여러번 수행될경우 캐쉬로 보관...

                    Intent agreeIntent = new Intent(mContext, CRegistAgreeActivity.class);
                    agreeIntent.putExtra("_intent_type_regist", 2);
                    agreeIntent.putExtra("_intent_agree_title", titleStr);
                    // Maps the agreement type to the matching URL field of the reply.
                    if (type == AGREE_TYPE_TERMS_OF_TSTOCK) {
                        agreeIntent.putExtra("_intent_agree_url", resultTrData.termsOfTstockUrl);
                    } else if (type == AGREE_TYPE_COLLECTION_OF_PER) {
                        agreeIntent
                                .putExtra("_intent_agree_url", resultTrData.collectionOfPersonalInfoUrl);
                    } else if (type == AGREE_TYPE_DISCLOSURE_OF_PER) {
                        agreeIntent.putExtra("_intent_agree_url", resultTrData.disclosureOfPersonalUrl);
                    }
                    else if (type == AGREE_TYPE_RA_PERSON) {
                        agreeIntent.putExtra("_intent_agree_url", resultTrData.ravasTermsPersonUrl);
                    }
                    else if (type == AGREE_TYPE_RA_SERVICE) {
                        agreeIntent.putExtra("_intent_agree_url", resultTrData.ravasTermsServiceUrl);
                    }
                    else if (type == AGREE_TYPE_RA_MARKETING) {
                        agreeIntent.putExtra("_intent_agree_url", resultTrData.ravasTermsMarketingUrl);
                    }
                    mContext.startActivity(agreeIntent);
                } else {
                    CDialogUtil.showAlertMsg(mContext, qResult.errorStr, 0);
                }
            }
        };

        CConnAsyncTask connAsyncTask = new CConnAsyncTask();
        connAsyncTask.execute(connectorListener);
    }

    @Override
    public boolean onLayoutBackPressed() {
        return false;
    }

    /**
     * Runs the base handler first. When the profile flow started by saveData returns RESULT_OK, it
     * passes data on as this activity's result and finishes it. It returns the base handler's
     * value in every case.
     */
    @Override
    public boolean onLayoutActivityResult(int requestCode, int resultCode, Intent data) {
        boolean handled = super.onLayoutActivityResult(requestCode, resultCode, data);

        CLog.d("onLayoutActivityResult CRegistAgreeView",
                "onLayoutActivityResult" + String.valueOf(resultCode) + "," + String.valueOf(requestCode));

        if (requestCode == CInitManager.REQUEST_CODE_MY_USER_REGIST) {
            if (resultCode == Activity.RESULT_OK) {
                ((Activity) mContext).setResult(Activity.RESULT_OK, data);
                ((Activity) mContext).finish();
            }
        }

        return handled;
    }

    /**
     * Registers the SMS receiver once the view is first attached, so verification codes can be
     * filled in.
     */
    @Override
    protected void onFirstAttachedToWindow() {
        super.onAttachedToWindow();
        // 인증번호 문자 자동 입력
        registReceiver();
    }

    /**
     * Unregisters the receiver on detach, pairing with registReceiver through isRegistBRreceiver.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        unregistReceiver();
    }

    /**
     * Keeps register and unregister balanced. It is set to true even when registerReceiver throws,
     * so a later unregister still runs and any exception it raises is caught and logged.
     */
    private boolean isRegistBRreceiver = false;
    private BroadcastReceiver mReceverSMS = null;
    private void registReceiver() {
        CLog.d(TAG, "registReceiver...");
        if (isRegistBRreceiver == false) {
            try {
                // Priority 1000 puts this receiver early in the ordered SMS_RECEIVED broadcast.
                IntentFilter intentFilter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
                intentFilter.setPriority(1000);
                CLog.d(TAG, "registerReceiver...");
                mContext.registerReceiver(mReceverSMS, intentFilter);
            } catch (Exception e) {
                CLog.e(TAG, "registReceiver error : " + e.getMessage());
            }
            isRegistBRreceiver = true;
        }
    }

    private void unregistReceiver() {
        CLog.d(TAG, "unregistReceiver...");
        if (isRegistBRreceiver == true) {
            try {
                mContext.unregisterReceiver(mReceverSMS);
            } catch (Exception e) {
                CLog.e(TAG, "unregisterReceiver error : " + e.getMessage());
            }
            isRegistBRreceiver = false;
        }
    }

    /**
     * Forwards resume to the auth controller after the base class.
     */
    @Override
    public void resumeView() {
        CLog.d(TAG, "resumeView()");
        super.resumeView();
        // Restarts the countdown that pauseView stopped.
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

    /**
     * Called through the receiver built in the constructor; passes the message text to the auth
     * controller.
     */
    @Override
    public void onSmsReceived(String receivedString) {
        if (mAuthViewController != null) {
            mAuthViewController.onSmsReceived(receivedString);
        }
    }
}
