/*
 * Shows the signed-in user's account, masked phone number and up to two usage items, or a register
 * prompt for a guest. On first attach it builds the layout, loads data and registers an SMS
 * receiver, which is unregistered on detach. For a member, getSubDataMember sends MY02, plus PM03
 * in the common stock app, and each reply lands in mAsyncCallback, which updates the views on the
 * UI thread. Changing the phone number opens a dialog whose save button stays disabled until SMS
 * verification succeeds, then sends MY29 followed by MY02 in one connection. The progress
 * indicator is shared, and isShowProgress() guards against starting a second load.
 */
package common.UI.My;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.Data.CDataManager;
import common.Data.Network.CPacketData;
import common.Data.Network.CPacketDataFactory;
import common.Data.Network.Res.CTR_MY02;
import common.Data.Network.Res.CTR_PM03;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientAsyncCallback;
import common.Network.Connector.IClientConnector;
import common.UI.Component.CCustomDialog;
import common.UI.Component.Content.CBaseView;
import common.UI.My.Regist.CSmsAuthViewHolderController;
import common.UI.My.Regist.ISmsAuthBroadcastReceiverListener;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CDisplayManager;
import common.Util.CFormatUtil;
import common.Util.CLog;
import common.Util.CPermissionUtil;
import common.Util.CResUtil;
import common.Util.CServerCryptUtil;

/**
 * Implements the SMS listener so that texts caught by mReceverSMS reach mAuthViewController
 * through onSmsReceived.
 */
public class CMyMainDefaultView extends CBaseView implements ISmsAuthBroadcastReceiverListener {

    private final String TAG = CMyMainDefaultView.class.getSimpleName();
    private Context mContext;

    private LinearLayout mCouponLayout;
    private TextView mEtAccount;
    private TextView mEtPhoneNo;
    private Button mBtnRegistAccount;
    private Button mBtnModifyPhoneNo;

    /**
     * Null until the phone dialog is first opened and replaced on each opening, so every use
     * elsewhere checks for null first.
     */
    private CSmsAuthViewHolderController mAuthViewController;
    /**
     * Non-null only while the dialog exists; the dismiss listener resets it so a new dialog can
     * open.
     */
    private Dialog mDialog;    // 전화번호변경용 Dialog

    /**
     * Built once per instance with this view as the listener; the same object must be passed to
     * unregisterReceiver.
     */
    private BroadcastReceiver mReceverSMS = CSmsAuthViewHolderController.makeSmsBroadCastReceiver(this);
    /**
     * Keeps registration and unregistration paired so neither runs twice.
     */
    private boolean isRegistBRreceiver = false;


    public CMyMainDefaultView(Context context) {
        super(context);
        mContext = context;
    }

    public CMyMainDefaultView(Context context, Bundle args) {
        super(context, args);
        mContext = context;
    }

    @Override
    protected void onFirstAttachedToWindow() {
        super.onFirstAttachedToWindow();
        // initView must run before getData, because getSubData reads mCouponLayout and the text
        // views that initView looks up.
        initView();
        getData();
        // 인증번호 문자 자동 입력
        registReceiver();
    }

    private void initView() {
        // The layout is inflated without a parent, so the MATCH_PARENT (-1) parameters are given
        // here.
        addView(LayoutInflater.from(mContext).inflate(R.layout.ui_my_main_info, null, false), new LinearLayout.LayoutParams(-1, -1));

        // 공통 증권 앱에서만 이용권 영역 표시함
        if (!CDisplayManager.isCommonStockApp()) {
            // PM03 is requested under the same condition at the member load, so outside the common
            // stock app no coupon rows are fetched for this hidden area.
            findViewById(R.id.my_coupon_item_root_layout).setVisibility(View.GONE);
        }

        mCouponLayout = (LinearLayout) findViewById(R.id.my_coupon_item_layout);
        mEtAccount = (TextView) findViewById(R.id.my_et_account);
        mEtPhoneNo = (TextView) findViewById(R.id.my_et_phoneno);

        mBtnRegistAccount = (Button)findViewById(R.id.my_btn_regist_account);
        mBtnModifyPhoneNo = (Button)findViewById(R.id.my_btn_modify_phoneno);

        mBtnRegistAccount.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // 권한 동적 요청
                if (CPermissionUtil.getCheckSelfPermissionsAndRequest((Activity) mContext, 0, "android.permission.GET_ACCOUNTS")) {
                    showAccountAlert();
                }
            }
        });

        mBtnModifyPhoneNo.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {

                // A tap while the dialog is up is ignored, so two dialogs and two controllers
                // never coexist.
                if (mDialog != null && mDialog.isShowing()) {
                    return;
                }

                // Only members have a phone number to change; guests get no dialog.
                if (!isMember()) {
                    return;
                }

                // Content view of the dialog, later handed to the auth controller, which works on
                // its inner views.
                CMyPhonoNoModifyDialogView vg = new CMyPhonoNoModifyDialogView(mContext);
                // The positive-button listener runs the whole save transaction in the background
                // through CConnAsyncTask.
                mDialog = CDialogUtil.showAlertMsg(mContext, "전화번호 변경", vg, 1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        showProgress();

                        CConnAsyncTask.CConnectorListener connListener = new CConnAsyncTask.CConnectorListener() 
                        {
                            @Override
                            public Object run() throws Exception {
                                IClientConnector connector = CNetworkManager.getInstance().getConnector();
                                // Slot 0 holds the MY29 change reply and slot 1 the MY02 reread;
                                // only slot 1 is read in view().
                                CPacketData[] list = new CPacketData[2];
                                
                                try {
                                    connector.open();
                                    
                                    CServerCryptUtil crypt = new CServerCryptUtil();
                                    
                                    String encID = new String(crypt.encrypt(CDataManager.getInstance().getUserInfo().googleID));
                                    String encDevInfo = new String(crypt.encrypt(CPacketDataFactory.getDeviceInfo()));
                                    String encPhone = new String(crypt.encrypt(mAuthViewController.getPhoneNo()));
                                    // MY29 receives the encrypted ID, the encrypted device info,
                                    // the user grade as a decimal string and the encrypted new
                                    // number; MY02 then rereads the stored data, so the screen
                                    // shows what the server kept.
                                    list[0] = connector.sendRecvMsg("MY29", new String[] { encID, encDevInfo, ""+CDataManager.getInstance().getUserInfo().userGrade, encPhone });
                                    list[1] = connector.sendRecvMsg( "MY02", null );
                                } catch (Exception e) {
                                    throw e;
                                } finally {
                                    // The connection is closed whether or not a send throws, and
                                    // the exception is rethrown so the task reports the failure to
                                    // view().
                                    if (connector != null) {
                                        connector.close();
                                    }
                                }
                                return list;
                            }
                            @Override
                            public void view(CConnAsyncTask.CQueryResult result) {
                                super.view(result);
                                hideProgress();
                                // A nonzero result or missing data shows the task's error text and
                                // leaves the displayed number unchanged.
                                if( result.result != 0 || result.data == null )
                                {
                                    CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
                                    return;
                                }

                                CPacketData[] list = (CPacketData[])result.data;

                                CTR_MY02 data = (CTR_MY02)list[1].getPacketBody();
                                setPhoneNoText(data.phoneNo);
                            }
                        };
                        CConnAsyncTask task = new CConnAsyncTask();
                        task.execute(connListener);
                    }
                }, null, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Clearing the reference here re-enables the modify button's guard for the
                        // next tap.
                        mDialog = null;
                    }
                });

                // The prefill number is built only when setPhoneNoText has stored a number in the
                // tag; otherwise the controller receives null.
                String phoneNo = null;
                if( mEtPhoneNo.getTag() != null ){
                    phoneNo = "0"+CResUtil.getLong(mEtPhoneNo.getTag().toString());
                }
                
                // Created only after the dialog is shown, because it needs the dialog's content
                // view; it gets the user's ID and this view as SMS listener.
                mAuthViewController = new CSmsAuthViewHolderController(mContext, CDataManager.getInstance().getUserInfo().googleID, CMyMainDefaultView.this, vg, null, phoneNo);
                // The save button is relabelled and disabled, so MY29 cannot be sent until the
                // auth-success listener below enables it.
                final Button button = CDialogUtil.extractPositiveButton((CCustomDialog)mDialog);
                button.setText("저장");
                button.setEnabled(false);
                
                mAuthViewController.setOnAuthSuccessDialogClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        button.setEnabled(true);
                    }
                });

            }
        });
    }
    
    private void showAccountAlert(){
        // Returns while a load is running, so repeated taps start only one auth flow.
        if (isShowProgress()) return;
        showProgress();
        // Success calls getSubData directly; getData would return at once because progress is
        // already showing. Failure only hides the progress.
        requestAuthDialogForCallBack(new IAccountAuthDialogCallBack() {
            @Override
            public void onAuthSuccessed() {
                getSubData();
            }

            @Override
            public void onAuthFailed() {
                hideProgress();
            }

            @Override
            public void callHideProgresss() {
                hideProgress();
            }

            @Override
            public void callShowProgress() {
                showProgress();
            }
        }); 
    }

    /**
     * onRequestPermissionsResult 권한 처리 콜백
     */
    @Override
    public void onLayoutRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) { 
        // 권한부여 확인.
        boolean getGranted = CPermissionUtil.getPermissionsGrantedResult(mContext, grantResults);

        CLog.i(TAG, "onLayoutRequestPermissionsResult.CMyMainDefaultView");

        // 요청한 권한이 모두 granted 인지 체크
        if(getGranted) {
            showAccountAlert();
        }
    }

    /**
     * phoneNo must be non-null. For example, 11 digits "01012345678" shows as "010-****-5678", 10
     * digits "0111234567" as "011-***-4567", and any other length is shown as is. The unmasked
     * value goes into the tag for the dialog's prefill.
     */
    private void setPhoneNoText(String phoneNo){
        if( phoneNo.length() == 11 ){
            mEtPhoneNo.setText(phoneNo.substring(0,3)+"-****-"+phoneNo.substring(7));
        }
        else if( phoneNo.length() == 10 ){
            mEtPhoneNo.setText(phoneNo.substring(0,3)+"-***-"+phoneNo.substring(6));
        }
        else{
            mEtPhoneNo.setText(phoneNo);
        }
        mEtPhoneNo.setTag(phoneNo);
    }

    private void getData() {
        // Skips a reload while one is in progress, so updateViewFlag calls during a load are
        // dropped.
        if (isShowProgress()) return;
        showProgress();
        getSubData();
    }

	private void getSubData() {
		// Old coupon rows are removed first so repeated loads don't stack items.
		if( mCouponLayout.getChildCount() > 0 ) mCouponLayout.removeAllViews();
		if( isMember() ) getSubDataMember();
		else getSubDataGuest();

	}
    private void getSubDataGuest() {
        // Guest state: register button shown, modify button hidden, and progress ends at once
        // since nothing is fetched.
        mEtAccount.setText("계정을 등록하세요.");
        mEtPhoneNo.setText("");
        mBtnRegistAccount.setVisibility(View.VISIBLE);
        mBtnModifyPhoneNo.setVisibility(View.INVISIBLE);
        hideProgress();
    }

    private void getSubDataMember() {

        // Fields are cleared and both buttons hidden until MY02 arrives; the callback then shows
        // the modify button.
        mEtAccount.setText("");
        mEtPhoneNo.setText("");
        mBtnRegistAccount.setVisibility(View.INVISIBLE);
        mBtnModifyPhoneNo.setVisibility(View.INVISIBLE);

        CConnAsyncTask.CConnectorListener connListener = new CConnAsyncTask.CConnectorListener() {
            @Override
            public Object run() throws Exception {
                IClientConnector connector = CNetworkManager.getInstance().getConnector();
                
                try
                {
                    connector.open();
                    // Replies come through mAsyncCallback, not view(), so run returns null.
                    connector.sendAsyncMsg(mAsyncCallback, "MY02", null);
                    if (CDisplayManager.isCommonStockApp()) connector.sendAsyncMsg(mAsyncCallback, "PM03", null);
                }
                catch(Exception e)
                {
                    throw e;
                }
                finally
                {
                    if(connector != null)
                        connector.close();
                }
               
                return null;
            }
            @Override
            public void view(CConnAsyncTask.CQueryResult result) 
            {
                super.view(result);
                // Only a -1 result is handled here; successful replies are handled in
                // mAsyncCallback.
                if (result.result == -1){
                    hideProgress();
                    CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
                }
            }
        };
        CConnAsyncTask task = new CConnAsyncTask();
        task.execute(connListener);
    }
    
    /**
     * Handles the MY02 and PM03 replies; each update is posted so views are touched on the UI
     * thread.
     */
    IClientAsyncCallback mAsyncCallback = new IClientAsyncCallback() {
        @Override
        public void onReceived(final CPacketData packetData) {
            super.onReceived(packetData);
            if(CLog.mUseLogSetting) CLog.i(TAG, "onReceived():" +packetData.toSimpleString());
            post(new Runnable() {
                public void run() {
                    String actionId = packetData.getActionID();
                    if ("MY02".equals(actionId)) {
                        CTR_MY02 data = (CTR_MY02) packetData.getPacketBody();
                        String email = CDataManager.getInstance().getUserInfo().googleID;
                        mEtAccount.setText(CFormatUtil.getMaskedEmail(email));
                        setPhoneNoText(data.phoneNo);
                        mBtnModifyPhoneNo.setVisibility(View.VISIBLE);

                    } else if ("PM03".equals(actionId)) {
                        CTR_PM03 data = (CTR_PM03) packetData.getPacketBody();
                        // An empty or missing PM03 list shows a placeholder line instead of items.
                        if( data == null || data.rowList == null || data.rowList.size() <= 0 ){
                            TextView tv = new TextView(mContext);
                            tv.setText("이용중인 상품이 없습니다.");
                            mCouponLayout.addView(tv);
                        }
                        else{
                            CouponItem item;
                            for( int i = 0, count = data.rowList.size(); i < count; i++ ){
                                // Only the first two rows are checked, so rows with dDay [-1, 5,
                                // 3] show one item: row 0 is skipped and row 2 is never reached.
                                // If both rows are negative, nothing is shown, not even the
                                // placeholder.
                                if( i > 1 ) break;  // 2건만 출력함
                                CTR_PM03.RowData rowdata =  data.rowList.get(i);
                                if(rowdata.dDay < 0){// dDay가 음수인 항목은 표시하지 않음
                                    continue;
                                }
                                item = new CouponItem(mContext, rowdata);
                                mCouponLayout.addView(item);
                            }
                        }
                    } else {
                        // Any other action ID also adds the placeholder line.
                        TextView tv = new TextView(mContext);
                        tv.setText("이용중인 상품이 없습니다.");
                        mCouponLayout.addView(tv);
                    }
                    // Progress ends only when getRemainCount() reports zero, so with MY02 and PM03
                    // both pending it stays up until the last reply.
                    if(getRemainCount() == 0){
                        hideProgress();
                    }
                }
            });
        }
        @Override
        public void onError(String errCode, String errDetail, final String msg) {
            super.onError(errCode, errDetail, msg);
            post(new Runnable() {
                public void run() {
                    hideProgress();
                    CDialogUtil.showAlertMsg(getContext(), msg, 0);
                }
            });
        }
    };
    
    /**
     * The flag value is ignored; every call reloads the whole view.
     */
    @Override
    public void updateViewFlag(int updateFlag) { 
        // 전체 다시 조회함
        getData();
    }

    @Override
    public void resumeView() { 
        // Lifecycle calls go to the auth controller only if a phone dialog has been opened.
        CLog.d(TAG, "resumeView()");
        if (mAuthViewController != null) {
            mAuthViewController.onResume();
        }
    }

    @Override
    public void pauseView() { 
        CLog.d(TAG, "pauseView()");
        if (mAuthViewController != null) {
            mAuthViewController.onPause();
        }
    }

    @Override
    public void onSmsReceived(String message) {
        // Forwards the SMS text so the controller can fill in the verification code.
        if (mAuthViewController != null) {
            mAuthViewController.onSmsReceived(message);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Unregistering on detach pairs with the registration made on first attach.
        unregistReceiver();
    }

    private void registReceiver() {
        CLog.d(TAG, "registReceiver...");
        // The flag is set even if registerReceiver throws, so unregistReceiver will still try once
        // and log any failure.
        if (isRegistBRreceiver == false) {
            try {
                IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");
                // Priority 1000 asks to receive SMS_RECEIVED ahead of lower-priority receivers.
                filter.setPriority(1000);
                CLog.d(TAG, "registerReceiver...");
                mContext.registerReceiver(mReceverSMS, filter);
            } catch (Exception e) {
                CLog.e(TAG, "registReceiver error : " + e.getMessage());
            }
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

    /**
     * One coupon row showing prdName and svcName; initView reads mData, so the callback builds it
     * with the two-argument constructor.
     */
    public static class CouponItem extends CBaseView {
        private Context mContext;
        private CTR_PM03.RowData mData;

        public CouponItem(Context context) {
            super(context);
            mContext = context;
            initView();
        }

        public CouponItem(Context context, CTR_PM03.RowData data) {
            super(context);
            mContext = context;
            mData = data;
            initView();
        }

        private void initView() {
            // WRAP_CONTENT (-2) lets each item size to its text inside mCouponLayout.
            addView(LayoutInflater.from(mContext).inflate(R.layout.ui_my_main_coupon_item, null, false), new LinearLayout.LayoutParams(-2, -2));

            TextView tvDday = (TextView)findViewById(R.id.my_info_coupon_dday_textview);
            TextView tvType = (TextView)findViewById(R.id.my_info_coupon_expert_type_textview);
            
            // The D-day text view receives the product name, and the type view the service name.
            tvDday.setText(mData.prdName);
            tvType.setText(mData.svcName);
        }
    }
    
    /**
     * Only inflates the phone-change layout; CSmsAuthViewHolderController works with the views
     * inside it.
     */
    private static class CMyPhonoNoModifyDialogView extends LinearLayout
    {
        private Context mContext;
        
        public CMyPhonoNoModifyDialogView(Context context, AttributeSet attrs) {
            super(context, attrs);
            mContext = context;
            initView();

        }

        public CMyPhonoNoModifyDialogView(Context context) {
            super(context);
            mContext = context;
            initView();
        }
        
        private void initView() {
            addView(LayoutInflater.from(mContext).inflate(R.layout.ui_my_main_dialog_phoneno_modify, null, false), new LinearLayout.LayoutParams(-1, -1));
        }
    }
}
