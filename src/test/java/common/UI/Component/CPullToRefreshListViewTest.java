/*
 * Checks that a pull shorter than the threshold springs back without refreshing, while a longer
 * pull starts one refresh that lasts until onRefreshComplete, in both pull-down and pull-up modes.
 * show builds the view with a three-row adapter, attaches it and registers a listener that records
 * each refresh in mRefreshed. pull sends one synthetic gesture, and idle advances the Robolectric
 * main looper so that posted work and scroll animations run. assertRefreshCycle runs the short
 * pull, the long pull and the completion in that order on one view, so its counts rely on
 * mRefreshed starting empty in each test instance.
 */
package common.UI.Component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** 당겨서 새로고침: 기준 거리를 넘겨 놓으면 새로고침이 시작되고 onRefreshComplete 가 끝낸다 (양 방향). */
@RunWith(RobolectricTestRunner.class)
public class CPullToRefreshListViewTest {

	private Activity mActivity;
	/**
	 * Holds the view passed to each onRefresh call, so the size shows how many refreshes fired.
	 */
	private final List<CPullToRefreshBase<ListView>> mRefreshed = new ArrayList<>();

	@Before
	public void setUp() {
		// setup() drives the activity through create, start and resume, so setContentView in show
		// attaches to a live window.
		mActivity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	private CPullToRefreshListView show(CPullToRefreshBase.Mode mode) {
		// A null mode picks the one-argument constructor, and the pull-down test relies on its
		// default mode.
		CPullToRefreshListView view = (mode == null) ? new CPullToRefreshListView(mActivity) : new CPullToRefreshListView(mActivity, mode);
		view.getRefreshableView().setAdapter(new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1, new String[]{"A", "B", "C"}));
		view.setOnRefreshListener(new CPullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(CPullToRefreshBase<ListView> refreshView) {
				mRefreshed.add(refreshView);
			}
		});
		mActivity.setContentView(view);
		// Runs the main-thread work posted while attaching, before any size is read or any touch
		// is sent.
		idle(0);
		return view;
	}

	private static void idle(long millis) {
		// Advances the looper clock by millis and runs every task due in that window, so a
		// snap-back of up to that length finishes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** y0 에서 누르고 slop 을 넘겨 끌기 시작한 뒤 distance 만큼 더 끌어 놓는다 (양수면 아래로). */
	private void pull(View view, float y0, float distance) {
		// The extra 2 pixels put the first move strictly past the touch slop, so the gesture
		// counts as a drag.
		float slop = ViewConfiguration.get(mActivity).getScaledTouchSlop() + 2;
		// Gives +1 or -1 so the slop step goes the same way as the pull.
		float dir = Math.signum(distance);
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f;
		// All four events share downTime t and are 10 ms apart, so the view sees them as one
		// gesture.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y0 + dir * slop, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, y0 + dir * slop + distance, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, y0 + dir * slop + distance, 0));
	}

	private void assertRefreshCycle(CPullToRefreshListView view, float y0, float sign, View loadingLayout) {
		// The finger must travel twice the header height; for example, a 60 px header gives 120,
		// so the pulls below are 110 and 150.
		int threshold = view.getHeaderHeight() * 2;   // FRICTION 2

		// 기준에 못 미치면 새로고침하지 않고 제자리로 돌아간다.
		pull(view, y0, sign * (threshold - 10));
		// Half a second lets the spring-back scroll finish before scrollY is checked.
		idle(500);
		assertEquals(0, mRefreshed.size());
		assertEquals(CPullToRefreshBase.PULL_TO_REFRESH, view.getState());
		assertEquals(0, view.getScrollY());

		// 기준을 넘기면 한 번 새로고침하고, 끝날 때까지 새로고침 상태로 남는다.
		pull(view, y0, sign * (threshold + 30));
		idle(500);
		assertEquals(1, mRefreshed.size());
		// Checks that the listener received this view and not some other instance.
		assertSame(view, mRefreshed.get(0));
		assertEquals(CPullToRefreshBase.REFRESHING, view.getState());

		view.onRefreshComplete();
		idle(500);
		// The count staying at 1 below shows that completing does not fire another refresh.
		assertEquals(CPullToRefreshBase.PULL_TO_REFRESH, view.getState());
		assertEquals(0, view.getScrollY());
		assertEquals(View.VISIBLE, loadingLayout.getVisibility());
		assertEquals(1, mRefreshed.size());
	}

	@Test
	public void pullDownPastThresholdRefreshesUntilComplete() {
		CPullToRefreshListView view = show(null);
		// Presses 20 px from the top and pulls down, and the header is the layout checked.
		assertRefreshCycle(view, 20, +1, view.getHeaderLayout());
	}

	@Test
	public void pullUpPastThresholdRefreshesUntilComplete() {
		CPullToRefreshListView view = show(CPullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
		// Presses 20 px above the bottom edge and pulls up, and the footer is the layout checked.
		assertRefreshCycle(view, view.getHeight() - 20, -1, view.getFooterLayout());
	}
}
