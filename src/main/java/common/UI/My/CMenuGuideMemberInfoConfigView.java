/*
 * Screen for the member-info retention setting. It reads the current setting with the MY34
 * request, shows the expiry text and checks the matching radio button, and it saves a new choice
 * with MY33. Both requests run through CConnAsyncTask: run opens a connector, sends the message
 * and closes the connector in finally. view, called with the result, hides the progress indicator
 * and then either updates the UI or shows the error. The progress indicator doubles as a busy
 * flag, so a request is skipped while another is shown as running. Views are created on first
 * attachment, just before the first load.
 */
package common.UI.My;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import common.Data.Network.Res.CTR_MY33;
import common.Data.Network.Res.CTR_MY34;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.CCommonActivity;
import common.UI.Component.Content.CBaseView;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CLog;

public class CMenuGuideMemberInfoConfigView extends CBaseView {
    private final String TAG = CMenuGuideMemberInfoConfigView.class.getSimpleName();
    /**
     * Kept for inflation, for the alert dialogs and for the cast to CCommonActivity in the back
     * handler.
     */
    private Context mContext;

    private TextView mDdayTextView;
    private RadioGroup mRadioGroup;

    private RadioButton mRb1;
    private RadioButton mRb2;
    private RadioButton mRb3;
    private RadioButton mRb4;

    private Button mApplyButton;

    public CMenuGuideMemberInfoConfigView(Context context) {
        super(context);
        mContext = context;
    }

    public CMenuGuideMemberInfoConfigView(Context context, Bundle param){
        super(context,param);
        mContext = context;
    }

    @Override
    protected void onFirstAttachedToWindow() {
        super.onFirstAttachedToWindow();
        // initView must run before getData, because the response handler writes into the views it
        // looks up.
        initView();
        getData();
    }

    private void initView(){
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflates the layout and adds it so it fills this view; every findViewById call below
        // depends on it.
        addView(inflater.inflate(R.layout.ui_menu_guide_member_info_store_config_layout, null, false),
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        Button backButton = (Button)findViewById(R.id.btn_back);
        // Back leaves the screen through exitDummyContentView, which needs the context to be a
        // CCommonActivity.
        backButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((CCommonActivity)mContext).exitDummyContentView();
            }
        });

        ImageView tstockLogoImageView = (ImageView)findViewById(R.id.iv_tstock);
        tstockLogoImageView.setVisibility(View.GONE);

        TextView tv_title = (TextView) findViewById(R.id.common_view_title_tv);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("회원정보 보관설정");

        mDdayTextView = (TextView) findViewById(R.id.menu_guide_member_info_d_day);
        mRadioGroup = (RadioGroup) findViewById(R.id.menu_guide_member_info_radio_group);

        mRb1 = (RadioButton) findViewById(R.id.menu_guide_member_info_radio1);
        mRb2 = (RadioButton) findViewById(R.id.menu_guide_member_info_radio2);
        mRb3 = (RadioButton) findViewById(R.id.menu_guide_member_info_radio3);
        mRb4 = (RadioButton) findViewById(R.id.menu_guide_member_info_radio4);

        mApplyButton = (Button) findViewById(R.id.menu_guide_member_info_apply_btn);
        mApplyButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setData();
            }
        });
    }

    private void getData(){
        // Returns at once if a request is already in progress, so overlapping loads are dropped.
        if(isShowProgress()) return;
        showProgress();
        CConnAsyncTask.CConnectorListener connectorListener = new CConnAsyncTask.CConnectorListener(){
            @Override
            public Object run() throws Exception {
                IClientConnector connector = CNetworkManager.getInstance().getConnector();
                try{
                    connector.open();
                    // MY34 takes no parameters, and the packet body becomes the result's data.
                    return connector.sendRecvMsg("MY34", null).getPacketBody();
                }catch(Exception e){
                    // The exception propagates out of run, and the finally block closes the
                    // connector either way.
                    throw e;
                }finally{
                    if(connector != null)
                        connector.close();
                }
            }

            @Override
            public void view(CConnAsyncTask.CQueryResult result) {
                super.view(result);
                hideProgress();
                if(result.result == 0 && result.data != null){
                    // expireYear 0 means the data is kept until withdrawal; otherwise the 8-digit expiry date is shown
                    CTR_MY34 out = (CTR_MY34)result.data;
                    String dDay = out.expireDate;

                    // Only an 8-digit date with a nonzero expireYear is reformatted, so YYYYMMDD
                    // becomes YYYY.MM.DD. Any other case shows the until-withdrawal text.
                    if(dDay.length() == 8 && out.expireYear != 0){
                        dDay = dDay.substring(0,4) + "." + dDay.substring(4,6) + "." + dDay.substring(6);
                    }else{
                        dDay = "회원 탈퇴시까지";
                    }

                    mDdayTextView.setText(dDay);

                    // Maps expireYear 0, 1, 3 and 5 to radio buttons 4, 1, 2 and 3; any other
                    // value changes no button.
                    if(out.expireYear == 0){
                        mRb4.setChecked(true);
                    }else if(out.expireYear == 1){
                        mRb1.setChecked(true);
                    }else if(out.expireYear == 3){
                        mRb2.setChecked(true);
                    }else if(out.expireYear == 5){
                        mRb3.setChecked(true);
                    }

                }else{
                    // Shown when the result code is nonzero or the data is null.
                    CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
                }
            }
        };
        new CConnAsyncTask().execute(connectorListener);
    }

    private void setData(){
        if(isShowProgress()) return;
        // Looks up the checked button. With nothing checked the id is -1, so no view is found and
        // nothing is sent.
        View rb = findViewById(mRadioGroup.getCheckedRadioButtonId());
        if(rb == null) return;
        // The button's tag is the only value sent with MY33.
        final String tag = rb.getTag().toString();
        // Progress is shown only after these checks, so an early return leaves the busy flag
        // clear.
        showProgress();
        CConnAsyncTask.CConnectorListener connectorListener = new CConnAsyncTask.CConnectorListener(){
            @Override
            public Object run() throws Exception {
                IClientConnector connector = CNetworkManager.getInstance().getConnector();
                try{
                    connector.open();
                    return connector.sendRecvMsg("MY33", new String[]{tag}).getPacketBody();
                }catch(Exception e){
                    throw e;
                }finally{
                    if(connector != null)
                        connector.close();
                }
            }

            @Override
            public void view(CConnAsyncTask.CQueryResult result) {
                super.view(result);
                hideProgress();
                if(result.result == 0 && result.data != null){
                    CTR_MY33 out = (CTR_MY33)result.data;
                    // Reloads the stored setting to refresh the display. This works because
                    // hideProgress ran just before and cleared the busy check in getData.
                    getData();
                }else{
                    CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
                }
            }
        };
        new CConnAsyncTask().execute(connectorListener);
    }

    @Override
    public void updateViewFlag(int flag) {
        // Any flag triggers a reload, and the flag value is ignored.
        getData();
    }

    @Override
    public void resumeView(){
        CLog.d(TAG, "resumeView()");
    }

    @Override
    public void pauseView(){
        CLog.d(TAG, "pauseView()");
    }

    @Override
    public boolean onLayoutBackPressed() {
        return super.onLayoutBackPressed();
    }
}
