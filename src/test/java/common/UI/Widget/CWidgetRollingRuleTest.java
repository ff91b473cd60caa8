/*
 * Checks how each widget manager moves its rolling position, driving the managers directly rather
 * than through configure screens. Each test places a widget on the Robolectric host, registers
 * stock codes with the manager and loads them once. It then steps the position with
 * rollingWidgetData or updateActiveAppWidget and reads the title views the host redraws.
 */
package common.UI.Widget;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import common.UI.R;
import run.CStartDriver;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rolling position of the widgets: the two-stock widget pages by two and stops at the first and
 * last page; the one-stock widget shows its rows in turn and starts over after the last; the news
 * widget shows three headlines at a time and starts over after the last.
 */
@RunWith(RobolectricTestRunner.class)
public class CWidgetRollingRuleTest {

	private Application mApp;
	private AppWidgetManager mWidgets;
	private ShadowAppWidgetManager mHost;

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
		// Reuses the other test's setUp for its reflection step, which nulls the static instance
		// of each widget manager, the preference holder and the alarm manager; without it
		// getInstance could return a manager still tied to an earlier test's application and
		// widgets.
		new CWidgetJobsTest().setUp();
		mApp = RuntimeEnvironment.getApplication();
		mWidgets = AppWidgetManager.getInstance(mApp);
		mHost = shadowOf(mWidgets);
	}

	/** A widget of the given stocks (group 01 of the stand-in: 한빛전자, 미래바이오, 대성화학), loaded once. */
	private int widget(CWidgetManagerAbstract manager, Class<? extends android.appwidget.AppWidgetProvider> provider, int layout, int type, String... codes) throws Exception {
		int id = mHost.createWidget(provider, layout);
		CWidgetJobsTest.settle();
		ArrayList<CWidgetInfo> infos = new ArrayList<>();
		for (String code : codes) infos.add(new CWidgetInfo(code, "", id, type));
		assertTrue(manager.addWidget(id, type, infos));
		// Loads the registered codes for this id. settle then waits until no CConnAsyncTask is
		// running and the main looper is idle, so the first page is drawn before it is read.
		manager.updateWidgetDataIfNeed(mWidgets, new int[]{id}, true);
		CWidgetJobsTest.settle();
		return id;
	}

	private String text(int id, int view) {
		return ((TextView) mHost.getViewFor(id).findViewById(view)).getText().toString();
	}

	@Test
	public void thumbPagesByTwoWithinTheList() throws Exception {
		CWidgetManagerForSiseThumb thumb = CWidgetManagerForSiseThumb.getInstance(mApp);
		int id = widget(thumb, CWidgetProviderForSiseThumb.class, R.layout.ui_widget_form_sise_thumb, 12, "100010", "200010", "100020");
		assertEquals("한빛전자", text(id, R.id.top_title_textview));

		// Steps forward one page of two and reads the view without settle, so the redraw has to
		// come from data already loaded. Three codes make pages [0,1] and [2], so the second page
		// shows 대성화학 on top and an empty bottom.
		thumb.rollingWidgetData(mWidgets, id, false);
		assertEquals("대성화학", text(id, R.id.top_title_textview));
		assertEquals("", text(id, R.id.bottom_title_textview));
		View right = mHost.getViewFor(id).findViewById(R.id.right_btn);
		assertFalse(right.isEnabled());
		thumb.rollingWidgetData(mWidgets, id, false);
		assertEquals("대성화학", text(id, R.id.top_title_textview));

		// From the last page, the first back step reaches page one and the second is held there,
		// so the left arrow ends up disabled.
		thumb.rollingWidgetData(mWidgets, id, true);
		thumb.rollingWidgetData(mWidgets, id, true);
		assertEquals("한빛전자", text(id, R.id.top_title_textview));
		assertFalse(mHost.getViewFor(id).findViewById(R.id.left_btn).isEnabled());
	}

	@Test
	public void miniShowsRowsInTurnAndStartsOver() throws Exception {
		CWidgetManagerForSise mini = CWidgetManagerForSise.getInstance(mApp);
		int id = widget(mini, CWidgetProviderForSise.class, R.layout.ui_widget_form_sise_mini, 11, "100010", "200010");
		String[] seen = new String[3];
		// Each updateActiveAppWidget after the first read moves the row index by one and wraps, so
		// two codes give indices 0, 1, then 0 again.
		for (int i = 0; i < 3; i++) {
			if (i > 0) {
				mini.updateActiveAppWidget(mWidgets);
				CWidgetJobsTest.settle();
			}
			seen[i] = text(id, R.id.title_textview);
		}
		assertEquals("한빛전자", seen[0]);
		assertEquals("미래바이오", seen[1]);
		assertEquals("한빛전자", seen[2]);
	}

	@Test
	public void newsShowsThreeAtATimeAndStartsOver() throws Exception {
		CWidgetManagerForNews news = CWidgetManagerForNews.getInstance(mApp);
		int id = widget(news, CWidgetProviderForNews.class, R.layout.ui_widget_form_news, 31, "");
		CWidgetDataNews data = (CWidgetDataNews) news.InfoDataHash.get(id);
		int count = data.recvTr.listCnt;
		assertTrue(count > 3);
		assertTrue(text(id, R.id.row1_text).endsWith(data.recvTr.rowList.get(0).newsTitle));
		// Each update moves three rows on; with a listCnt of 8 the first row shown runs 0, 3, 6,
		// and the update after the loop goes back to 0. Because the loop needs at least one page
		// turn before the wrap, listCnt must be above three.
		for (int shown = 3; shown < count; shown += 3) {
			news.updateActiveAppWidget(mWidgets);
			CWidgetJobsTest.settle();
			assertTrue(text(id, R.id.row1_text).endsWith(data.recvTr.rowList.get(shown).newsTitle));
		}
		news.updateActiveAppWidget(mWidgets);
		CWidgetJobsTest.settle();
		assertTrue(text(id, R.id.row1_text).endsWith(data.recvTr.rowList.get(0).newsTitle));
	}
}
