/*
 * Checks CDndListView drag and drop on a four-row list of fixed 50-pixel rows, each with a
 * 40-pixel handle at its right end. drag() feeds in a down, two moves and an up. The drag and drop
 * listeners log their indexes to mEvents, and the drop listener moves the row in mRows, which
 * backs the adapter, so each test compares both the event log and the row order.
 */
package common.UI.Interest.Detail;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 손잡이로 끈 행의 from/to 인덱스, 손잡이 밖이나 행 밖에 놓으면 순서가 그대로인지. */
@RunWith(RobolectricTestRunner.class)
public class CDndListViewTest {

	/**
	 * With the divider height set to 0, row i spans y from 50*i to 50*i+50, which is how the
	 * tests' y values pick rows.
	 */
	private static final int ROW_HEIGHT = 50;
	private static final int HANDLE_ID = android.R.id.icon;

	private CDndListView mListView;
	private final List<String> mRows = new ArrayList<>(Arrays.asList("A", "B", "C", "D"));
	private final List<String> mEvents = new ArrayList<>();
	private ArrayAdapter<String> mAdapter;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Resource id 0 is never inflated, because getView is overridden to build each row in
		// code.
		mAdapter = new ArrayAdapter<String>(activity, 0, mRows) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				LinearLayout row = new LinearLayout(getContext());
				row.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ROW_HEIGHT));
				TextView name = new TextView(getContext());
				name.setText(getItem(position));
				row.addView(name, new LinearLayout.LayoutParams(0, ROW_HEIGHT, 1f));
				View handle = new View(getContext());
				handle.setId(HANDLE_ID);
				row.addView(handle, new LinearLayout.LayoutParams(40, ROW_HEIGHT));
				return row;
			}
		};

		mListView = new CDndListView(activity);
		mListView.setDividerHeight(0);
		mListView.setAdapter(mAdapter);
		mListView.setEditMode(true);
		mListView.setDndView(HANDLE_ID);
		// 호출부(CInterestEditMain, CFavoriteSettingView)와 같이 drop 에서 remove/add 로 순서를 바꾼다.
		mListView.setDragListener(new CDndListView.DragListener() {
			@Override
			public void drag(int startIndex, int fromIndex) {
				mEvents.add("drag " + startIndex + "," + fromIndex);
			}
		});
		mListView.setDropListener(new CDndListView.DropListener() {
			@Override
			public void drop(int fromIndex, int toIndex) {
				mEvents.add("drop " + fromIndex + "," + toIndex);
				// Remove then insert: moving 0 to 2 in A,B,C,D gives B,C,A,D, and moving 3 to 0 in
				// B,C,A,D gives D,B,C,A.
				mRows.add(toIndex, mRows.remove(fromIndex));
				mAdapter.notifyDataSetChanged();
			}
		});
		activity.setContentView(mListView);
		// Idling the main looper lets layout run, so rows exist and getWidth is non-zero before
		// any touch is sent.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The first move goes to the midpoint, so one drag can report the row under the midpoint and
	 * then the row under toY before the up.
	 */
	private void drag(float x, float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		mListView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
		mListView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, (fromY + toY) / 2, 0));
		mListView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, toY, 0));
		mListView.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x, toY, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Width minus 20 is the centre of the 40-pixel handle at the right edge.
	 */
	private float handleX() {
		return mListView.getWidth() - 20;
	}

	@Test
	public void dragByHandleReportsIndexesAndReorders() {
		// y 25 is row 0, the midpoint 75 is row 1 and 125 is row 2, which gives drag 0,1, then
		// drag 0,2, then drop 0,2.
		drag(handleX(), ROW_HEIGHT / 2, ROW_HEIGHT * 2 + ROW_HEIGHT / 2);

		assertEquals(Arrays.asList("drag 0,1", "drag 0,2", "drop 0,2"), mEvents);
		assertEquals(Arrays.asList("B", "C", "A", "D"), mRows);

		// 아래에서 위로도: D(3) 를 B 자리(0)로
		mEvents.clear();
		// This drag runs from y 175 (row 3, D) up to y 25 (row 0).
		drag(handleX(), ROW_HEIGHT * 3 + ROW_HEIGHT / 2, ROW_HEIGHT / 2);
		assertEquals("drop 3,0", mEvents.get(mEvents.size() - 1));
		assertEquals(Arrays.asList("D", "B", "C", "A"), mRows);
	}

	@Test
	public void dropElsewhereReordersNothing() {
		// 손잡이가 아닌 곳(이름)을 잡고 끌면 끌기가 아니다.
		drag(10, ROW_HEIGHT / 2, ROW_HEIGHT * 2 + ROW_HEIGHT / 2);
		// 손잡이로 끌었어도 행 밖(목록 아래 빈 곳)에 놓으면 놓기가 없다.
		drag(handleX(), ROW_HEIGHT / 2, ROW_HEIGHT * 4 + 100);

		// The first drag, held at x 10 on the name, logs nothing. The second reaches row 3 at its
		// midpoint 162.5 but is released at 300, below the last row, which ends at 200, so only
		// the drag is logged.
		assertEquals(Arrays.asList("drag 0,3"), mEvents);
		assertEquals(Arrays.asList("A", "B", "C", "D"), mRows);
	}
}
