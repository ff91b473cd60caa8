/*
 * Lets the user configure a quote widget by choosing either an index screen or an interest-items
 * screen, each run by its own IWidgetConfigureViewHolder. initView reads the widget id and edit
 * flag, builds the frame and wires the menu rows. setMode switches between the main menu and the
 * two holders, and mContentMode records which one is shown so that back steps out to the menu. The
 * holders call back through the delegate methods for progress, cancel and addWidget. addWidget
 * stores the chosen items via CWidgetManagerForSise, returns RESULT_OK, forces a provider refresh
 * and finishes. Subclasses override addWidget to use other managers and providers.
 */
package common.UI.Widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.Data.CEventInfo;
import common.Network.CConnAsyncTask;
import common.UI.CBaseActivity;
import common.UI.CInitManager;
import common.UI.R;
import common.Util.CDialogUtil;

import java.util.ArrayList;

//***********************************************************
//Name : CWidgetConfigureSiseActivity.java
//Comment : Widget settings activity
//***********************************************************
public class CWidgetConfigureSiseActivity extends CBaseActivity implements IWidgetConfigureViewHolder.IWidgetConfigureViewHolderDelegate{
    private static final String TAG = "CWidgetConfigureActivity";
    /**
     * Extra key read into mEditMode by both initView and onNewIntent; it is false when absent.
     */
    public static final String INTENT_EDIT_MODE = "_intent_edit_mode";
    
    /**
     * Screen modes kept in mContentMode: MAIN is 1, INDEX is 2 and INTEREST is 3. setMode and
     * onBackPressed both switch on these values.
     */
    protected static final int WIDGET_CONFIG_MAIN = 1;
    protected static final int WIDGET_CONFIG_INDEX = WIDGET_CONFIG_MAIN + 1;
    protected static final int WIDGET_CONFIG_INTEREST = WIDGET_CONFIG_MAIN + 2;

    /**
     * Both holders are created and initialised in initView, so onNewIntent and onActivityResult
     * depend on onCreate having run first.
     */
    private IWidgetConfigureViewHolder mContentIndex;
    private IWidgetConfigureViewHolder mContentInteresting;
    
    private LinearLayout        mContentMain;
    
    private Button         mPreBtn = null;
    private TextView       mTitleLabel = null;
    
    /**
     * Starts at MAIN and changes only through setMode; onBackPressed reads it to decide between
     * returning to the menu and leaving.
     */
    private int            mContentMode = WIDGET_CONFIG_MAIN;
    
    /**
     * Protected so subclasses can reach it; it is 0 until initView or onNewIntent reads
     * EXTRA_APPWIDGET_ID.
     */
    protected int          mAppWidgetId = 0;
    protected boolean      mEditMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView (R.layout.ui_common_activity_main_layout);
        initView();
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            // When an existing instance is reused, the new widget id arrives here and is passed to
            // both holders through update, so their later addWidget calls use it.
            mAppWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            mEditMode = bundle.getBoolean(INTENT_EDIT_MODE, false);
            mContentIndex.update(mAppWidgetId);
            mContentInteresting.update(mAppWidgetId);
        }
    }
    
    private void initView(){
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mAppWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
            mEditMode = bundle.getBoolean(INTENT_EDIT_MODE, false);
        }
        
        LinearLayout masterLayout = (LinearLayout)findViewById(R.id.master_layout);
        mProgressView = findViewById(R.id.progress_bar_layout);
        
        // The frame is inflated without a parent and then added to masterLayout filling both
        // directions.
        LinearLayout contentLayout = (LinearLayout)View.inflate(this, R.layout.ui_widget_configure_frame, null);
        
        masterLayout.addView(contentLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        
        // Looked up only after the frame is added, since these views belong to the inflated frame
        // and findViewById searches the attached view tree.
        mPreBtn = (Button)findViewById(R.id.pre_btn);
        mTitleLabel = (TextView)findViewById(R.id.ui_widget_configure_title);
        
        mPreBtn.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View arg0){
                // The on-screen back button goes through onBackPressed so it follows the same
                // progress and mode rules as the hardware back key.
                CWidgetConfigureSiseActivity.this.onBackPressed();
            }});
        
        mContentMain = (LinearLayout)findViewById(R.id.ui_widget_configure_layout_main);
        
        View layout;
        layout = findViewById(R.id.ui_widget_main_index_layout);
        layout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                setMode(WIDGET_CONFIG_INDEX);
            }});
        
        layout = findViewById(R.id.ui_widget_main_interest_layout);
        layout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                setMode(WIDGET_CONFIG_INTEREST);
            }});

        mContentIndex = new CWidgetConfigureSiseViewHolderIndex();
        mContentInteresting = new CWidgetConfigureSiseViewHolderInteresting();

        // Each holder receives its container, this activity as delegate, and the current widget
        // id.
        mContentIndex.init((ViewGroup)findViewById(R.id.ui_widget_configure_index), this, mAppWidgetId);
        mContentInteresting.init((ViewGroup)findViewById(R.id.ui_widget_configure_interest), this, mAppWidgetId);
        
        // Opens on the main menu with both holders hidden.
        setMode(WIDGET_CONFIG_MAIN);
        // The default result is cancel, so leaving without a successful addWidget reports
        // RESULT_CANCELED to the widget host.
        setActivityResult(Activity.RESULT_CANCELED);
    }
    
    /**
     * Sets the title, toggles the main menu and shows at most one holder. An unknown mode is
     * stored but changes nothing on screen.
     */
    protected void setMode(int mode) {
        mContentMode = mode;

        switch (mContentMode) {
        case WIDGET_CONFIG_MAIN:
            mTitleLabel.setText("위젯 설정");

            mContentMain.setVisibility(View.VISIBLE);

            mContentIndex.hide();
            mContentInteresting.hide();
            break;
        case WIDGET_CONFIG_INDEX:
            mTitleLabel.setText("위젯 설정 > 지수 선택");

            mContentMain.setVisibility(View.GONE);

            mContentIndex.show();
            mContentInteresting.hide();
            break;
        case WIDGET_CONFIG_INTEREST:
            mTitleLabel.setText("위젯 설정 > 종목 선택");

            mContentMain.setVisibility(View.GONE);

            mContentIndex.hide();
            mContentInteresting.show();
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onBackPressed() {
        // Back is ignored while a registration is running, so the activity cannot close before
        // view() has set the result.
        if (this.checkIsShowProgress()) {
            return;
        } else {
            switch (mContentMode) {
            case WIDGET_CONFIG_INDEX:
                setMode(WIDGET_CONFIG_MAIN);
                break;
            case WIDGET_CONFIG_INTEREST:
                setMode(WIDGET_CONFIG_MAIN);
                break;
            default:
                // From the main menu, back falls through to the base behaviour and leaves with the
                // RESULT_CANCELED set in initView.
                super.onBackPressed();
                break;
            }
        }
    }
    
    @Override
    public void onCanceled() {
        // A holder's cancel is treated as back, so from a sub-screen it returns to the main menu
        // instead of closing the activity.
        this.onBackPressed();
    }
    
    @Override
    public boolean checkIsShowProgress() {
        // This method and the two below expose the activity's progress state to the holders
        // through the delegate interface.
        return this.isShowProgress();
    }
    
    @Override
    public void callShowProgress() {
        this.showProgress();
    }
    
    @Override
    public void callHideProgress() {
        this.hideProgress();
    }
    
    @Override
    public void addWidget(final int appWidgetId, final int widgetType, final ArrayList<CWidgetInfo> itemList) {
          // Returns while progress is showing, so a second tap in a holder cannot queue a
          // duplicate registration.
          if (isShowProgress()) {
              return;
          }
          showProgress();
          
          CConnAsyncTask.CConnectorListener connector = new CConnAsyncTask.CConnectorListener(){
              @Override
            public Object run() throws Exception {
                // An invalid id is rejected by throwing before CWidgetManagerForSise is called.
                if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID)
                    throw new Exception();
                
                return CWidgetManagerForSise.getInstance(CWidgetConfigureSiseActivity.this).addWidget(appWidgetId, widgetType, itemList);
              }
              
              @Override
            public void view(CConnAsyncTask.CQueryResult notused) {
                super.view(notused);

                hideProgress();

                // Success needs a zero result code and a true data value from the manager; the
                // list checks only add a null test on itemList.
                if (notused.result == 0 && (Boolean) notused.data && itemList !=null && itemList.size() >= 0) {
                    // The launching intent is reused as the result so it keeps EXTRA_APPWIDGET_ID
                    // for the widget host.
                    Intent resultValue = CWidgetConfigureSiseActivity.this.getIntent();
                    resultValue.putExtra("customExtras", appWidgetId);
                    CWidgetConfigureSiseActivity.this.setActivityResult(Activity.RESULT_OK, resultValue);

                    // 맨처음 업데이트되는 사이클에서는 데이터 한번 갖고 오도록 함 
                    Intent _intent = new Intent(CWidgetConfigureSiseActivity.this, CWidgetProviderForSise.class);
                    _intent.setAction(CWidgetProviderAbstract.getActionRefreshWidget(CWidgetConfigureSiseActivity.this));
                    _intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                    // The holder-chosen type is sent so the provider refreshes the widget with the
                    // type that was just stored.
                    _intent.putExtra("_intent_widget_type", widgetType);
                    _intent.putExtra("_intent_widget_is_force", true);
                    CWidgetConfigureSiseActivity.this.sendBroadcast(_intent);
                    
                    finish();
                }else{
                    OnDismissListener exitListener = new OnDismissListener(){
                        @Override
                        public void onDismiss(DialogInterface dialog){
                            // The result turns into RESULT_CANCELED only once the alert is
                            // dismissed, and the activity then closes.
                            CWidgetConfigureSiseActivity.this.setActivityResult(Activity.RESULT_CANCELED);
                            finish();
                        }};
                    
                    String message = "위젯등록에 실패하였습니다.";
                    CDialogUtil.showAlertMsg(CWidgetConfigureSiseActivity.this, message, 0, exitListener);
                }
              }
          };
          
          (new CConnAsyncTask()).execute(connector);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service starts only after the success path set RESULT_OK; the initial cancel and the
        // failure path leave it unstarted.
        if (mResultCode == Activity.RESULT_OK)
            startTStockService();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Handles only the event-picker request, and only when it returned RESULT_OK with the
        // selected events.
        if (resultCode == Activity.RESULT_OK && requestCode == CInitManager.REQUEST_CODE_EVENT_SELECT) {
            Parcelable[] infoArray = data.getParcelableArrayExtra("_intent_event_array");
            // The extra comes back typed as Parcelable[], so each element is cast into a new
            // CEventInfo array of the same length.
            CEventInfo[] eventList = new CEventInfo[infoArray.length];
            for (int i = 0, size = infoArray.length ; i < size ; i++) {
                eventList[i] = (CEventInfo)infoArray[i];
            }
            // The chosen events go to the interest holder, which shows them for selection.
            if (mContentInteresting != null) {
                mContentInteresting.updateEventInfos(eventList);
            }
        } 
    }
}
