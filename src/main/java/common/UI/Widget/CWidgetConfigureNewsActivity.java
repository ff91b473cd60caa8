/*
 * Registers a news home-screen widget as soon as this screen opens, with no choices asked of the
 * user. onCreate sets the shared main layout and initView reads the widget id from the launching
 * intent before calling addWidget. addWidget builds a one-item CWidgetInfo list and hands it to
 * CWidgetManagerForNews inside a CConnAsyncTask. On success it returns RESULT_OK, broadcasts a
 * forced refresh to CWidgetProviderForNews and finishes. On failure it shows an alert whose
 * dismissal cancels and finishes. onDestroy starts the service only when mResultCode is RESULT_OK.
 */
package common.UI.Widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import common.Network.CConnAsyncTask;
import common.UI.CBaseActivity;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CLog;

import java.util.ArrayList;

//***********************************************************
//Name : CWidgetConfigureNewsActivity.java
//Comment : Widget settings activity
//***********************************************************
public class CWidgetConfigureNewsActivity extends CBaseActivity{
    private static final String TAG = "CWidgetConfigureNewsActivity";
    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView (R.layout.ui_common_activity_main_layout);
		initView();
	}
	
    private void initView(){
        // Stays 0 when the intent has no extras; AppWidgetManager.INVALID_APPWIDGET_ID is also 0,
        // so both a missing extra and a missing bundle reach the invalid-id check in run().
        int appWidgetId = 0;
        
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            appWidgetId = bundle.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        
        CLog.d(TAG, "appWidgetId="+appWidgetId);
        
        View rootLayout = findViewById(R.id.root_layout);
        rootLayout.setBackgroundColor(Color.TRANSPARENT);
        
        findViewById(R.id.master_layout);
        
        // Assigned before addWidget is called at the end of initView, because addWidget shows
        // progress straight away.
        mProgressView = findViewById(R.id.progress_bar_layout);
        
        addWidget(appWidgetId);
    }
    
    protected void addWidget(final int appWidgetId) {
        
          // Returns without work while progress is showing, so a repeated call cannot start a
          // second registration before view() hides the progress.
          if (isShowProgress()) {
              return;
          }
          showProgress();
          
          CConnAsyncTask.CConnectorListener connector = new CConnAsyncTask.CConnectorListener(){
              @Override
            public Object run() throws Exception {
                // An invalid id is rejected by throwing before the manager is called, so no widget
                // record is written for it.
                if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID)
                    throw new Exception();
                ArrayList<CWidgetInfo> itemList = new ArrayList<CWidgetInfo>();
                // The item's type 31 must match the type given to the manager and the type in the
                // refresh broadcast below; keep all three in step when changing it.
                itemList.add(new CWidgetInfo("", "", appWidgetId, 31));
                
                return CWidgetManagerForNews.getInstance(CWidgetConfigureNewsActivity.this).addWidget(appWidgetId, 31, itemList);
              }
              
              @Override
            public void view(CConnAsyncTask.CQueryResult notused) {
                super.view(notused);

                hideProgress();

                // Success needs both a zero result code and a true data value, which run() takes
                // from the manager's addWidget; any other outcome takes the alert path.
                if (notused.result == 0 && (Boolean) notused.data) {
                    // The launching intent is reused as the result, so it still carries
                    // EXTRA_APPWIDGET_ID, which the widget host reads from a configuration result.
                    Intent resultValue = CWidgetConfigureNewsActivity.this.getIntent();
                    resultValue.putExtra("customExtras", appWidgetId);
                    CWidgetConfigureNewsActivity.this.setActivityResult(Activity.RESULT_OK, resultValue);

                    // 맨처음 업데이트되는 사이클에서는 데이터 한번 갖고 오도록 함 
                    Intent _intent = new Intent(CWidgetConfigureNewsActivity.this, CWidgetProviderForNews.class);
                    _intent.setAction(CWidgetProviderAbstract.getActionRefreshWidget(CWidgetConfigureNewsActivity.this));
                    _intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                    _intent.putExtra("_intent_widget_type", 31);
                    // The force flag and widget type travel with the explicit intent so the
                    // provider refreshes only this id, with the type that was just stored.
                    _intent.putExtra("_intent_widget_is_force", true);
                    CWidgetConfigureNewsActivity.this.sendBroadcast(_intent);
                    
                    finish();
                }else{
                    OnDismissListener exitListener = new OnDismissListener(){
                        @Override
                        public void onDismiss(DialogInterface dialog){
                            // Cancellation is set only when the user dismisses the alert, so the
                            // activity stays open until then.
                            CWidgetConfigureNewsActivity.this.setActivityResult(Activity.RESULT_CANCELED);
                            finish();
                        }};
                    
                    String message = "위젯등록에 실패하였습니다.";
                    CDialogUtil.showAlertMsg(CWidgetConfigureNewsActivity.this, message, 0, exitListener);
                }
              }
          };
          
          (new CConnAsyncTask()).execute( connector);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The success branch sets RESULT_OK through setActivityResult before finish(), while the
        // failure branch sets RESULT_CANCELED, so the service starts only after a registration
        // succeeded.
        if (mResultCode == Activity.RESULT_OK)
            startTStockService();
    }
}
