/*
 * Setup screen for the master widget, type 41. It reuses the parent sise setup activity, makes the
 * main index layout inert, and overrides addWidget. addWidget registers the chosen items in a
 * background task through CWidgetManagerForTotal. On success it returns RESULT_OK, broadcasts a
 * forced refresh to CWidgetProviderForTotal and finishes. On failure it shows an alert that sets
 * RESULT_CANCELED and finishes once dismissed.
 */
package common.UI.Widget;

import android.appwidget.AppWidgetManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import common.Network.CConnAsyncTask;
import common.UI.R;
import common.Util.CDialogUtil;

import java.util.ArrayList;

/**
 * 마스터 위젯 위젯 설정 액티비티.
 * 
 */
public class CWidgetConfigureTotalActivity extends CWidgetConfigureSiseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The index layout is disabled and stripped of its click listener so it cannot be tapped
		// on this screen.
		View root = findViewById(R.id.ui_widget_main_index_layout);
		root.setEnabled(false);
		root.setClickable(false);
		root.setFocusable(false);
		root.setOnClickListener(null);
	}

	/**
	 * 위젯등록
	 */
	@Override
	public void addWidget(final int appWidgetId, int type, final ArrayList<CWidgetInfo> itemList) {
		// Repeated calls are ignored while a registration is already in progress.
		if (isShowProgress() == true) {
			return;
		}
		showProgress();
		CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {
			@Override
			public Object run() throws Exception {
				// A widget id of 0 is rejected by throwing, so nothing is registered.
				if (appWidgetId == 0) {
					throw new Exception();
				} else {
					// The type passed in is ignored. Every item is retagged 41, for example the
					// type 11 entries built by the interest view holder.
					for (CWidgetInfo item : itemList) {
						item.widgetType = 41; // 마스터 위젯

					}
					return CWidgetManagerForTotal.getInstance(CWidgetConfigureTotalActivity.this).addWidget(appWidgetId,
							41, itemList);
				}
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				super.view(result);
				hideProgress();
				// Success requires result 0 and a Boolean true returned by the manager's
				// addWidget.
				if (result.result == 0 && (Boolean) result.data == true && itemList != null
						&& itemList.size() >= 0) {
					// 위젯등록 성공
					Intent returnIntent = getIntent(); // 부모 intent를 가져옴
					returnIntent.putExtra("customExtras", appWidgetId); // bundle로 put

					setActivityResult(RESULT_OK, returnIntent); // 위젯 생성에 성공했으면 intent로 result 값 넘겨줌

					Intent initWidgetIntent = new Intent(CWidgetConfigureTotalActivity.this,
							CWidgetProviderForTotal.class);
					// The broadcast carries the refresh action, the widget id, type 41 and a force
					// flag, so the provider redraws the new widget right away.
					initWidgetIntent.setAction(CWidgetProviderAbstract.getActionRefreshWidget(CWidgetConfigureTotalActivity.this));

					initWidgetIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId);
					initWidgetIntent.putExtra("_intent_widget_type", 41);
					initWidgetIntent.putExtra("_intent_widget_is_force", true);

					sendBroadcast(initWidgetIntent);
					finish();

				} else {
					// 위젯등록 실패
					DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							setActivityResult(RESULT_CANCELED);
							finish();
						}
					};
					CDialogUtil.showAlertMsg(CWidgetConfigureTotalActivity.this, "위젯등록에 실패하였습니다.", 0,
							dismissListener);
				}
			}
		};

		CConnAsyncTask task = new CConnAsyncTask();
		task.execute(listener);
	}
}
