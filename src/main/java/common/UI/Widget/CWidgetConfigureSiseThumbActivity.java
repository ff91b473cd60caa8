/*
 * Thumbnail variant of the quote widget configuration that reuses the parent's screens and back
 * handling and changes only how addWidget registers. It maps the type chosen by a holder to a
 * thumbnail type and stamps that type on every item. It then stores the items through
 * CWidgetManagerForSiseThumb. On success it returns RESULT_OK, broadcasts a forced refresh to
 * CWidgetProviderForSiseThumb and finishes. On failure it shows the alert whose dismissal cancels
 * and finishes.
 */
package common.UI.Widget;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;

import common.Network.CConnAsyncTask;
import common.Util.CDialogUtil;

import java.util.ArrayList;

// ***********************************************************
// Name : CWidgetConfigureSiseThumbActivity.java
// Comment : Widget settings activity
// ***********************************************************
public class CWidgetConfigureSiseThumbActivity extends CWidgetConfigureSiseActivity {

    @Override
    public void addWidget(final int appWidgetId, final int widgetType, final ArrayList<CWidgetInfo> itemList) {
        // Repeats the parent's guard because this override replaces the parent's addWidget
        // entirely.
        if (isShowProgress()) {
            return;
        }
        showProgress();

        // 21 maps to 22 and any other value maps to 12. For example, a holder passing 21 gives
        // type 22 to the items, the manager and the broadcast, while 5 would give 12 to all three.
        final int _widgetType = (widgetType == 21)?22:12;
                
        CConnAsyncTask.CConnectorListener connector = new CConnAsyncTask.CConnectorListener() {
            @Override
            public Object run() throws Exception {
                // An invalid id is rejected by throwing before any item is changed or stored.
                if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID)
                    throw new Exception();
                
                // Rewrites widgetType on the caller's own CWidgetInfo objects, so the holder's
                // list keeps the mapped type after this call.
                for (CWidgetInfo item : itemList) {
                    item.widgetType = _widgetType;
                }

                // The mapped type, not the holder's original one, is the type recorded by
                // CWidgetManagerForSiseThumb.
                return CWidgetManagerForSiseThumb.getInstance(CWidgetConfigureSiseThumbActivity.this).addWidget(appWidgetId, _widgetType, itemList);
            }

            @Override
            public void view(CConnAsyncTask.CQueryResult notused) {
                super.view(notused);

                hideProgress();

                // Same success rule as the parent: a zero result code and a true data value from
                // the manager.
                if (notused.result == 0 && (Boolean) notused.data && itemList != null && itemList.size() >= 0) {
                    Intent resultValue = CWidgetConfigureSiseThumbActivity.this.getIntent();
                    resultValue.putExtra("customExtras", appWidgetId);
                    CWidgetConfigureSiseThumbActivity.this.setActivityResult(Activity.RESULT_OK, resultValue);

                    // 맨처음 업데이트되는 사이클에서는 데이터 한번 갖고 오도록 함 
                    Intent _intent = new Intent(CWidgetConfigureSiseThumbActivity.this, CWidgetProviderForSiseThumb.class);
                    _intent.setAction(CWidgetProviderAbstract.getActionRefreshWidget(CWidgetConfigureSiseThumbActivity.this));
                    _intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                    // Sends the mapped type so the thumbnail provider refreshes with the type that
                    // was stored.
                    _intent.putExtra("_intent_widget_type", _widgetType);
                    _intent.putExtra("_intent_widget_is_force", true);
                    CWidgetConfigureSiseThumbActivity.this.sendBroadcast(_intent);
                    
                    finish();
                } else {
                    OnDismissListener exitListener = new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // RESULT_CANCELED is set only after the alert is dismissed, so the
                            // inherited onDestroy does not start the service.
                            CWidgetConfigureSiseThumbActivity.this.setActivityResult(Activity.RESULT_CANCELED);
                            finish();
                        }
                    };

                    String message = "위젯등록에 실패하였습니다.";
                    CDialogUtil.showAlertMsg(CWidgetConfigureSiseThumbActivity.this, message, 0, exitListener);
                }
            }
        };

        (new CConnAsyncTask()).execute(connector);
    }
}
