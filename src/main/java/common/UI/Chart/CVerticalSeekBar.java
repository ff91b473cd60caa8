package common.UI.Chart;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * 세로로 선 SeekBar. 아래 끝이 progress 0, 위 끝이 max 다.
 * 가로 SeekBar 를 -90도 돌려 그리고, 터치의 세로 위치로 progress 를 정한다.
 */
public class CVerticalSeekBar extends SeekBar {

	/** 이 막대 전용 변경 통지 */
	public interface OnSeekBarChangeListener {
		void onProgressChanged(CVerticalSeekBar seekBar, int progress, boolean fromUser);

		void onStartTrackingTouch(CVerticalSeekBar seekBar);

		void onStopTrackingTouch(CVerticalSeekBar seekBar);
	}

	private OnSeekBarChangeListener mListener;
	private boolean mFromUser;
	/** progress 0 이 나타내는 값. progress 범위(0..max)는 바꾸지 않는다: 호출부가 max 를 (최대 - 최소)로 주고 값으로 바꾼다. */
	private int mMin;

	public CVerticalSeekBar(Context context) {
		super(context);
		init();
	}

	public CVerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CVerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		super.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (mListener != null) mListener.onProgressChanged(CVerticalSeekBar.this, progress, fromUser || mFromUser);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
		mListener = listener;
	}

	@Override
	public synchronized void setMin(int min) {
		mMin = min;
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		// 돌려 그리므로 손잡이 위치를 바뀐 가로/세로로 다시 잡는다.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.rotate(-90);
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return false;
		}

		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				setPressed(true);
				if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
				if (mListener != null) mListener.onStartTrackingTouch(this);
				trackTouchEvent(event);
				break;
			case MotionEvent.ACTION_MOVE:
				trackTouchEvent(event);
				break;
			case MotionEvent.ACTION_UP:
				trackTouchEvent(event);
				// fall through
			case MotionEvent.ACTION_CANCEL:
				setPressed(false);
				if (mListener != null) mListener.onStopTrackingTouch(this);
				break;
		}
		return true;
	}

	/** 막대 안의 세로 위치(아래에서부터)를 progress 로 바꾼다. 돌려 그리므로 가로 패딩이 위아래 여백이다. */
	private void trackTouchEvent(MotionEvent event) {
		final int available = getHeight() - getPaddingLeft() - getPaddingRight();
		final float fromBottom = getHeight() - getPaddingLeft() - event.getY();
		float scale = (available > 0) ? fromBottom / available : 0f;
		scale = Math.max(0f, Math.min(1f, scale));

		mFromUser = true;
		setProgress(Math.round(scale * getMax()));
		mFromUser = false;
	}
}
