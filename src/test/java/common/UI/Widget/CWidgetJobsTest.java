package common.UI.Widget;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RemoteViewsService;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAppWidgetManager;

import common.Data.CPrefManager;
import common.Network.CConnAsyncTask;
import common.UI.R;
import common.UI.Service.CTStockAlarmManager;
import common.UI.Service.CTStockService;
import run.CStartDriver;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home-screen widgets against the stand-in TR server: each is configured through its screen
 * (indices; stocks of a group; news), shows the server's rows, refreshes, rolls with its arrows,
 * and its rows open the app's deep links.
 */
@RunWith(RobolectricTestRunner.class)
public class CWidgetJobsTest {

	private Application mApp;
	private AppWidgetManager mWidgets;
	private ShadowAppWidgetManager mHost;
	private ActivityController<? extends Activity> mController;

	@BeforeClass
	public static void startStubs() {
		CStartDriver.stubs("start");
	}

	@AfterClass
	public static void stopStubs() {
		CStartDriver.stubs("stop");
	}

	@Before
	public void setUp() throws Exception {
		// the managers and the preference holder keep the context (and widgets) of the test that made them
		for (Class<?> type : new Class<?>[]{CWidgetManagerForNews.class, CWidgetManagerForNewsFull.class, CWidgetManagerForSise.class,
				CWidgetManagerForSiseThumb.class, CWidgetManagerForSiseFull.class, CWidgetManagerForTotal.class, CPrefManager.class,
				CTStockAlarmManager.class}) {
			for (java.lang.reflect.Field f : type.getDeclaredFields()) {
				if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && f.getType() == type) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		mApp = RuntimeEnvironment.getApplication();
		mWidgets = AppWidgetManager.getInstance(mApp);
		mHost = shadowOf(mWidgets);
	}

	static void settle() throws InterruptedException {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			if (CConnAsyncTask.runningHashMap.isEmpty() && shadowOf(Looper.getMainLooper()).isIdle()) return;
			Thread.sleep(25);
		}
	}

	/** The launcher places the widget, then opens its configure screen with the widget's id, as the host does. */
	private Activity configure(Class<? extends Activity> screen, Class<? extends android.appwidget.AppWidgetProvider> provider, int layout, int[] id) throws Exception {
		id[0] = mHost.createWidget(provider, layout);
		settle();
		Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE).setClass(mApp, screen).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id[0]);
		mController = Robolectric.buildActivity(screen, intent).setup();
		settle();
		return mController.get();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Ticks the configure screen's "select all" of the shown list and confirms. */
	private void selectAllAndConfirm(Activity screen, int panel, int ok) throws Exception {
		ViewGroup shown = (ViewGroup) screen.findViewById(panel);
		((CheckBox) shown.findViewById(R.id.select_all_check)).setChecked(true);
		shown.findViewById(ok).performClick();
		settle();
	}

	/** Price widget of indices: WG04 choices, WG12 rows; the rows take turns at each refresh of the service; a tap opens the index menu. */
	@Test
	public void siseWidgetShowsChosenIndicesInTurnAndOpensIndexMenu() throws Exception {
		int[] id = new int[1];
		Activity screen = configure(CWidgetConfigureSiseActivity.class, CWidgetProviderForSise.class, R.layout.ui_widget_form_sise_mini, id);
		screen.findViewById(R.id.ui_widget_main_index_layout).performClick();
		settle();
		selectAllAndConfirm(screen, R.id.ui_widget_configure_index, R.id.ui_widget_index_Ok_Button);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		assertTrue(screen.isFinishing());
		mController.pause().stop().destroy();

		View widget = mHost.getViewFor(id[0]);
		assertEquals("코스피", text(widget, R.id.title_textview));
		assertFalse(text(widget, R.id.price_textview).isEmpty());
		// the configure screen starts the service, whose widget alarm redraws every widget in 6 s: the next index
		Intent started = shadowOf(mApp).getNextStartedService();
		assertEquals(CTStockService.class.getName(), started.getComponent().getClassName());
		ServiceController<CTStockService> service = Robolectric.buildService(CTStockService.class, started).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		settle();
		assertEquals("코스닥", text(mHost.getViewFor(id[0]), R.id.title_textview));
		service.destroy();

		mHost.getViewFor(id[0]).findViewById(R.id.ui_widget_form_body).performClick();
		Intent open = shadowOf(mApp).getNextStartedActivity();
		assertEquals(mApp.getString(R.string.tstock_uri_full_main) + "?action=index", String.valueOf(open.getData()));
	}

	/** Two-stock widget of a watch-list group: PF02 choices, WG11 rows two at a time, the arrows page, a stock opens its price menu. */
	@Test
	public void thumbWidgetPagesGroupStocksAndOpensPrice() throws Exception {
		int[] id = new int[1];
		Activity screen = configure(CWidgetConfigureSiseThumbActivity.class, CWidgetProviderForSiseThumb.class, R.layout.ui_widget_form_sise_thumb, id);
		screen.findViewById(R.id.ui_widget_main_interest_layout).performClick();
		settle();
		selectAllAndConfirm(screen, R.id.ui_widget_configure_interest, R.id.ui_widget_interest_Ok_Button);

		View widget = mHost.getViewFor(id[0]);
		String first = text(widget, R.id.top_title_textview);
		assertFalse(first.isEmpty());
		assertFalse(text(widget, R.id.bottom_title_textview).isEmpty());
		assertFalse(widget.findViewById(R.id.left_btn).isEnabled());

		widget.findViewById(R.id.right_btn).performClick();
		settle();
		widget = mHost.getViewFor(id[0]);
		assertFalse(first.equals(text(widget, R.id.top_title_textview)));
		assertTrue(widget.findViewById(R.id.left_btn).isEnabled());

		widget.findViewById(R.id.left_btn).performClick();
		settle();
		widget = mHost.getViewFor(id[0]);
		assertEquals(first, text(widget, R.id.top_title_textview));

		widget.findViewById(R.id.top_layout).performClick();
		String link = String.valueOf(shadowOf(mApp).getNextStartedActivity().getData());
		assertTrue(link, link.startsWith(mApp.getString(R.string.tstock_uri_full_main) + "?action=price&_intent_event_info="));
	}

	/** News list widget: WG13 rows come through CWidgetRemoteViewsService, and a row opens the article. */
	@Test
	public void newsListWidgetRowsComeFromTheServiceAndOpenTheArticle() throws Exception {
		int[] id = new int[1];
		configure(CWidgetConfigureNewsFullActivity.class, CWidgetProviderForNewsFull.class, R.layout.ui_widget_form_news_full, id);

		Intent list = new Intent(mApp, CWidgetRemoteViewsService.class).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id[0]).putExtra("_intent_widget_type", 32);
		RemoteViewsService.RemoteViewsFactory rows = Robolectric.buildService(CWidgetRemoteViewsService.class, list).create().get().onGetViewFactory(list);
		rows.onDataSetChanged();
		assertTrue(rows.getCount() > 0);
		View row = rows.getViewAt(0).apply(mApp, new FrameLayout(mApp));
		CWidgetDataNews news = (CWidgetDataNews) CWidgetManagerForNewsFull.getInstance(mApp).InfoDataHash.get(id[0]);
		assertEquals(news.recvTr.rowList.get(0).newsTitle, text(row, R.id.row_txt1));

		// a tap on a row: the list's template broadcast with the row's fill-in
		Intent tap = new Intent(mApp, CWidgetProviderForNewsFull.class).setAction(CWidgetProviderAbstract.getActionCallNewsDetail(mApp))
				.putExtra("_intent_widget_type", 32).putExtra("_intent_call_id", news.recvTr.rowList.get(0).newsId);
		mApp.sendBroadcast(tap);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(mApp.getString(R.string.tstock_uri_full_main) + "?action=newsview&newsid=" + news.recvTr.rowList.get(0).newsId,
				String.valueOf(shadowOf(mApp).getNextStartedActivity().getData()));
	}
}
