/*
 * Checks that CAnimatedExpandableListView ends its expand and collapse animations in the right
 * state. An anonymous adapter supplies three groups with one child each. Each child is tagged so
 * it can be found, and it has a fixed minimum height so it can be measured. The main looper is
 * idled to run the animation frames.
 */
package common.UI.Component;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** 펼침/접힘 애니메이션이 끝나면 그룹이 맞는 상태로 남는다. */
@RunWith(RobolectricTestRunner.class)
public class CAnimatedExpandableListViewTest {

	/**
	 * The child's minimum height, and so the height expected once expansion ends.
	 */
	private static final int CHILD_HEIGHT = 80;

	private CAnimatedExpandableListView mListView;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		mListView = new CAnimatedExpandableListView(activity);
		// Views are built anew on each call with convertView ignored; each group has one child, so
		// only one child row exists at a time.
		mListView.setAdapter(new CAnimatedExpandableListView.AnimatedExpandableListAdapter() {
			@Override
			public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
				TextView child = new TextView(parent.getContext());
				child.setText("child " + groupPosition);
				child.setMinHeight(CHILD_HEIGHT);
				// The tag lets childRow find the row; findViewWithTag returns null once no child
				// is shown.
				child.setTag("child");
				return child;
			}

			@Override
			public int getRealChildrenCount(int groupPosition) {
				return 1;
			}

			@Override
			public int getGroupCount() {
				return 3;
			}

			@Override
			public Object getGroup(int groupPosition) {
				return groupPosition;
			}

			@Override
			public Object getChild(int groupPosition, int childPosition) {
				return groupPosition;
			}

			@Override
			public long getGroupId(int groupPosition) {
				return groupPosition;
			}

			@Override
			public long getChildId(int groupPosition, int childPosition) {
				return childPosition;
			}

			@Override
			public boolean hasStableIds() {
				return false;
			}

			@Override
			public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
				TextView group = new TextView(parent.getContext());
				group.setText("group " + groupPosition);
				group.setMinHeight(40);
				return group;
			}

			@Override
			public boolean isChildSelectable(int groupPosition, int childPosition) {
				return false;
			}
		});
		activity.setContentView(mListView);
		// Running pending main-looper work lays the list out before any test expands a group.
		idle(0);
	}

	private static void idle(long millis) {
		// Advances the paused main looper's clock, running frames and posted callbacks due within
		// millis; 500 ms is taken as long enough for an animation.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private View childRow() {
		return mListView.findViewWithTag("child");
	}

	@Test
	public void expandAndCollapseEndInTheRightState() {
		// 펼치기: 곧바로 펼쳐지고, 애니메이션이 끝나면 자식 행이 제 높이다.
		mListView.expandGroup(0);
		assertTrue(mListView.isGroupExpanded(0));
		idle(500);
		assertTrue(mListView.isGroupExpanded(0));
		// A height back at WRAP_CONTENT means the row's size comes from its content, the 80-pixel
		// minimum.
		assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, childRow().getLayoutParams().height);
		assertEquals(CHILD_HEIGHT, childRow().getHeight());

		// 접기: 자식 행이 줄어드는 동안은 펼친 채이고, 애니메이션이 끝나면 접힌다.
		mListView.collapseGroup(0);
		// While the child shrinks, the group still reports expanded.
		assertTrue(mListView.isGroupExpanded(0));
		idle(500);
		assertFalse(mListView.isGroupExpanded(0));
		// Null shows that no child row is left in the view tree after the collapse.
		assertNull(childRow());
	}

	@Test
	public void expandDuringCollapseEndsExpanded() {
		mListView.expandGroup(1);
		idle(500);

		// 접는 도중에 다시 펼치면 접기는 취소되고 펼친 채 제 높이로 끝난다.
		mListView.collapseGroup(1);
		// Expanding again with no idle in between interrupts the collapse.
		mListView.expandGroup(1);
		idle(500);

		assertTrue(mListView.isGroupExpanded(1));
		// A full height shows the interrupted collapse did not leave the row shrunk.
		assertEquals(CHILD_HEIGHT, childRow().getHeight());
	}
}
