package common.UI.Interest.Detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 행의 끌기 손잡이(setDndView)를 잡아 순서를 바꾸는 ListView.
 * 끄는 동안 행의 그림이 손가락을 따라 다니고, 손가락 아래 행이 바뀔 때마다 DragListener 에,
 * 행 위에서 놓으면 DropListener 에 알린다. 목록 순서는 DropListener 쪽에서 바꾼다.
 * 인덱스는 헤더를 뺀 어댑터 위치이며, toIndex 는 놓은 자리의 행 인덱스(옮길 행을 뺀 뒤 넣을 자리)다.
 */
public class CDndListView extends ListView {

	/** 끄는 행이 다른 행 위로 옮겨 갈 때 */
	public interface DragListener {
		void drag(int startIndex, int fromIndex);
	}

	/** 행 위에서 놓았을 때 */
	public interface DropListener {
		void drop(int fromIndex, int toIndex);
	}

	private boolean mEditMode;
	private int mDndViewId;
	private DragListener mDragListener;
	private DropListener mDropListener;

	private boolean mDragging;
	private int mStartIndex;
	private int mDragIndex;
	private View mDragRow;
	private Bitmap mDragBitmap;
	private int mDragY;
	private int mDragOffsetY;
	private final Paint mDragPaint = new Paint();
	private final Rect mTempRect = new Rect();

	public CDndListView(Context context) {
		super(context);
		mDragPaint.setAlpha(200);
	}

	public CDndListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDragPaint.setAlpha(200);
	}

	/** true 일 때만 손잡이로 끌 수 있다. */
	public void setEditMode(boolean editMode) {
		mEditMode = editMode;
	}

	/** 행 안에서 끌기 손잡이가 되는 뷰의 id */
	public void setDndView(int handleViewId) {
		mDndViewId = handleViewId;
	}

	public void setDragListener(DragListener listener) {
		mDragListener = listener;
	}

	public void setDropListener(DropListener listener) {
		mDropListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mEditMode && mDndViewId != 0 && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			final int x = (int) ev.getX();
			final int y = (int) ev.getY();
			final int index = getIndexAt(x, y);
			if (index != INVALID_POSITION) {
				final View row = getChildAt(index + getHeaderViewsCount() - getFirstVisiblePosition());
				final View handle = row.findViewById(mDndViewId);
				if (handle != null && handle.getVisibility() == View.VISIBLE) {
					handle.getDrawingRect(mTempRect);
					offsetDescendantRectToMyCoords(handle, mTempRect);
					if (mTempRect.contains(x, y)) {
						startDrag(row, index, y);
						return true;
					}
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mDragging) {
			return super.onTouchEvent(ev);
		}

		final int y = (int) ev.getY();
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_MOVE: {
				mDragY = y;
				final int index = getIndexAt(getWidth() / 2, y);
				if (index != INVALID_POSITION && index != mDragIndex) {
					mDragIndex = index;
					if (mDragListener != null) mDragListener.drag(mStartIndex, index);
				}
				// 위아래 가장자리 가까이 끌면 목록을 굴린다.
				final int band = getHeight() / 6;
				if (y < band) {
					scrollListBy(-band / 4);
				} else if (y > getHeight() - band) {
					scrollListBy(band / 4);
				}
				invalidate();
				break;
			}
			case MotionEvent.ACTION_UP: {
				// 행 바깥(목록 밖, 빈 곳)에 놓으면 아무것도 바꾸지 않는다.
				final int toIndex = getIndexAt(getWidth() / 2, y);
				stopDrag();
				if (toIndex != INVALID_POSITION && mDropListener != null) {
					mDropListener.drop(mStartIndex, toIndex);
				}
				break;
			}
			case MotionEvent.ACTION_CANCEL:
				stopDrag();
				break;
		}
		return true;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mDragging && mDragBitmap != null) {
			canvas.drawBitmap(mDragBitmap, 0, mDragY - mDragOffsetY, mDragPaint);
		}
	}

	/** (x, y) 아래 어댑터 행의 인덱스. 헤더, 푸터, 행 바깥이면 INVALID_POSITION. */
	private int getIndexAt(int x, int y) {
		final int position = pointToPosition(x, y);
		if (position == INVALID_POSITION) return INVALID_POSITION;
		final int index = position - getHeaderViewsCount();
		if (index < 0 || getAdapter() == null || index >= getCount() - getHeaderViewsCount() - getFooterViewsCount()) {
			return INVALID_POSITION;
		}
		return index;
	}

	private void startDrag(View row, int index, int y) {
		mDragging = true;
		mStartIndex = mDragIndex = index;
		mDragRow = row;
		mDragY = y;
		mDragOffsetY = y - row.getTop();
		if (row.getWidth() > 0 && row.getHeight() > 0) {
			mDragBitmap = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
			row.draw(new Canvas(mDragBitmap));
		}
		// 원래 자리의 행은 흐리게 남긴다.
		row.setAlpha(0.3f);
		if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
		invalidate();
	}

	private void stopDrag() {
		mDragging = false;
		if (mDragRow != null) mDragRow.setAlpha(1f);
		mDragRow = null;
		if (mDragBitmap != null) mDragBitmap.recycle();
		mDragBitmap = null;
		invalidate();
	}
}
