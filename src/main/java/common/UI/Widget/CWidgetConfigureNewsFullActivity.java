/*
 * Variant of the news configuration activity that keeps the inherited screen setup and replaces
 * only addWidget. The widget is registered through CWidgetManagerForNewsFull and refreshed through
 * CWidgetProviderForNewsFull. The flow matches the parent: reject an invalid id in run(), send a
 * one-item list, then either return RESULT_OK, broadcast a forced refresh and finish, or show an
 * alert that cancels on dismissal. The inherited onDestroy still starts the service after an OK
 * result.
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

public class CWidgetConfigureNewsFullActivity extends CWidgetConfigureNewsActivity{
    
    @Override
    protected void addWidget(final int appWidgetId) {
        // The parent's addWidget is fully overridden and never called, so its progress guard has
        // to be repeated here to block a second registration.
        if (isShowProgress()) {
            return;
        }
        showProgress();

        CConnAsyncTask.CConnectorListener connector = new CConnAsyncTask.CConnectorListener() {
            @Override
            public Object run() throws Exception {
                if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID)
                    throw new Exception();

                ArrayList<CWidgetInfo> itemList = new ArrayList<CWidgetInfo>();
                // Differs from the parent's item only in the first string "1" and type 32; the
                // same 32 is passed to the manager and put in the broadcast.
                itemList.add(new CWidgetInfo("1", "", appWidgetId, 32));

                return CWidgetManagerForNewsFull.getInstance(CWidgetConfigureNewsFullActivity.this)
                        .addWidget(appWidgetId, 32, itemList);
            }

            @Override
            public void view(CConnAsyncTask.CQueryResult notused) {
                super.view(notused);

                hideProgress();

                // Same success rule as the parent: a zero result code and a true data value from
                // CWidgetManagerForNewsFull.addWidget.
                if (notused.result == 0 && (Boolean) notused.data) {
                    Intent resultValue = CWidgetConfigureNewsFullActivity.this.getIntent();
                    resultValue.putExtra("customExtras", appWidgetId);
                    CWidgetConfigureNewsFullActivity.this.setActivityResult(Activity.RESULT_OK, resultValue);

                    // 맨처음 업데이트되는 사이클에서는 데이터 한번 갖고 오도록 함 
                    Intent _intent = new Intent(CWidgetConfigureNewsFullActivity.this, CWidgetProviderForNewsFull.class);
                    // The explicit target is CWidgetProviderForNewsFull, so the forced refresh
                    // reaches the full-news provider and not the one the parent notifies.
                    _intent.setAction(CWidgetProviderAbstract.getActionRefreshWidget(CWidgetConfigureNewsFullActivity.this));
                    _intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
                    _intent.putExtra("_intent_widget_type", 32);
                    _intent.putExtra("_intent_widget_is_force", true);
                    CWidgetConfigureNewsFullActivity.this.sendBroadcast(_intent);
                    
                    finish();
                } else {
                    OnDismissListener exitListener = new OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // The result becomes RESULT_CANCELED only after the alert closes, so
                            // the inherited onDestroy skips starting the service.
                            CWidgetConfigureNewsFullActivity.this.setActivityResult(Activity.RESULT_CANCELED);
                            finish();
                        }
                    };

                    String message = "위젯등록에 실패하였습니다.";
                    CDialogUtil.showAlertMsg(CWidgetConfigureNewsFullActivity.this, message, 0, exitListener);
                }
            }
        };

        (new CConnAsyncTask()).execute(connector);
    }
}
