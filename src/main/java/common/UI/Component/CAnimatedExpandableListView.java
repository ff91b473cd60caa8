/*
 * Animates the child rows of an expandable list between a height of zero and their natural height
 * when a group opens or closes. Expanding calls the base expandGroup at once and then grows the
 * rows; collapsing shrinks the rows first and calls the base collapseGroup only when the animator
 * ends. Each animating group has an animator and a current fraction, both keyed by group position.
 * Every frame stores the fraction and resizes the visible child rows, and the adapter's
 * getChildView applies the same height to newly bound rows. Animation runs only when the adapter
 * is an AnimatedExpandableListAdapter, which setAdapter links back to this view.
 */
package common.UI.Component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * 그룹을 펼치고 접을 때 자식 행의 높이를 0 과 제 높이 사이로 움직이는 ExpandableListView.
 * expandGroup 은 곧바로 펼친 뒤 자식 행을 키우고, collapseGroup 은 자식 행을 줄인 뒤 애니메이션이 끝나면 접는다.
 * 애니메이션은 어댑터가 AnimatedExpandableListAdapter 일 때만 쓴다.
 */
public class CAnimatedExpandableListView extends ExpandableListView {

	/**
	 * Milliseconds, as passed to ValueAnimator.setDuration.
	 */
	private static final int ANIMATION_DURATION = 250;

	/**
	 * Null when the adapter is of another type, so expandGroup and collapseGroup fall back to
	 * plain, unanimated behaviour.
	 */
	private AnimatedExpandableListAdapter mAdapter;

	/** 움직이는 그룹의 애니메이션 */
	private final SparseArray<ValueAnimator> mAnimators = new SparseArray<ValueAnimator>();
	/** 움직이는 그룹의 자식 행 높이 비율 (0 = 접힘, 1 = 제 높이) */
	private final SparseArray<Float> mFractions = new SparseArray<Float>();

	public CAnimatedExpandableListView(Context context) {
		super(context);
	}

	public CAnimatedExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CAnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter instanceof AnimatedExpandableListAdapter) {
			mAdapter = (AnimatedExpandableListAdapter) adapter;
			// Gives the adapter a route back to this view, so getChildView can size rows while a
			// group is animating.
			mAdapter.mParent = this;
		} else {
			mAdapter = null;
		}
	}

	@Override
	public boolean expandGroup(int groupPos) {
		// Read before super.expandGroup, which changes the answer. A group that is already open
		// and not animating is left alone.
		final boolean wasExpanded = isGroupExpanded(groupPos);
		final boolean result = super.expandGroup(groupPos);
		// 접히던 그룹은 접기를 멈추고 지금 높이에서 다시 펼친다.
		if (mAdapter != null && (!wasExpanded || mAnimators.get(groupPos) != null)) {
			animateGroup(groupPos, true);
		}
		return result;
	}

	@Override
	public boolean collapseGroup(int groupPos) {
		// With no animated adapter, or a group that is already closed, the base collapse runs
		// directly.
		if (mAdapter == null || !isGroupExpanded(groupPos)) {
			return super.collapseGroup(groupPos);
		}
		animateGroup(groupPos, false);
		// Reports success at once, although the base list still shows the group as expanded until
		// the animation ends.
		return true;
	}

	private void animateGroup(final int groupPos, final boolean expand) {
		final Float current = mFractions.get(groupPos);
		// Carries on from the current fraction. For example, if a collapse is interrupted at 0.4,
		// the expand animates from 0.4 to 1 over the full duration instead of restarting from 0.
		final float from = (current != null) ? current : (expand ? 0f : 1f);
		final ValueAnimator old = mAnimators.get(groupPos);
		if (old != null) {
			// Listeners are removed before cancel, because cancel fires onAnimationEnd. For an old
			// collapse, that would clear this group's state and collapse a group that is now being
			// re-expanded.
			old.removeAllListeners();
			old.cancel();
		}

		final ValueAnimator animator = ValueAnimator.ofFloat(from, expand ? 1f : 0f);
		animator.setDuration(ANIMATION_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mFractions.put(groupPos, (Float) animation.getAnimatedValue());
				applyChildHeights();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Clearing the fraction makes applyChildHeight return rows to WRAP_CONTENT.
				mAnimators.remove(groupPos);
				mFractions.remove(groupPos);
				if (!expand) {
					CAnimatedExpandableListView.super.collapseGroup(groupPos);
				}
				applyChildHeights();
			}
		});
		mAnimators.put(groupPos, animator);
		// Seeding the fraction before start means the first layout already uses the starting
		// height, so rows of an expanding group appear at 1 px instead of at full size.
		mFractions.put(groupPos, from);
		applyChildHeights();
		animator.start();
	}

	/** 보이는 자식 행마다 그 그룹의 진행 비율에 맞는 높이를 준다. */
	private void applyChildHeights() {
		// Child view i sits at flat position first + i. Header or footer positions are not of
		// child type and are skipped.
		final int first = getFirstVisiblePosition();
		for (int i = 0; i < getChildCount(); i++) {
			final long packed = getExpandableListPosition(first + i);
			if (getPackedPositionType(packed) == PACKED_POSITION_TYPE_CHILD) {
				applyChildHeight(getPackedPositionGroup(packed), getChildAt(i));
			}
		}
	}

	/** 움직이는 그룹의 자식이면 비율만큼의 높이로, 아니면 제 높이(WRAP_CONTENT)로 둔다. */
	void applyChildHeight(int groupPos, View child) {
		final Float fraction = mFractions.get(groupPos);
		int height = ViewGroup.LayoutParams.WRAP_CONTENT;
		if (fraction != null) {
			final int width = getWidth() - getPaddingLeft() - getPaddingRight();
			// Measures the row at the list's exact inner width with an unbounded height to get its
			// natural height. For example, 120 px at fraction 0.25 gives 30 px.
			child.measure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			// ListView 는 높이 0 을 "정하지 않음"으로 재므로 1 픽셀 아래로는 줄이지 않는다.
			height = Math.max(1, Math.round(child.getMeasuredHeight() * fraction));
		}

		ViewGroup.LayoutParams lp = child.getLayoutParams();
		if (lp == null) {
			child.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
		} else if (lp.height != height) {
			lp.height = height;
			child.setLayoutParams(lp);
		}
	}

	/**
	 * 펼침/접힘 애니메이션을 받는 어댑터. 자식 행은 getRealChildView / getRealChildrenCount 로 만든다.
	 */
	public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

		private CAnimatedExpandableListView mParent;

		public AnimatedExpandableListAdapter() {
		}

		public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

		public abstract int getRealChildrenCount(int groupPosition);

		@Override
		public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			// getChildView is final so that every child row passes through applyChildHeight.
			final View child = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
			if (mParent != null) {
				mParent.applyChildHeight(groupPosition, child);
			}
			return child;
		}

		@Override
		public final int getChildrenCount(int groupPosition) {
			return getRealChildrenCount(groupPosition);
		}
	}
}
