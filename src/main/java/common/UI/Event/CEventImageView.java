/*
 * Keeps a banner image's aspect ratio by deriving the view's height from its width. The bitmap's
 * dimensions are recorded in setImageBitmap, and the height is set to round(width * imageHeight /
 * imageWidth) there, again on size changes, and again after a changed layout.
 */
package common.UI.Event;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 이벤트 배너 이미지 보여주는 뷰
 */
public class CEventImageView extends ImageView {
	/**
	 * Stored as float so that imageHeight / imageWidth divides without truncation. Both stay 0
	 * until a bitmap is set, and the size hooks check for that.
	 */
	private float imageWidth;
	private float imageHeight;
	
	public CEventImageView(Context context) {
		super(context);
	}
	public CEventImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public CEventImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		// The bitmap must be non-null, because getWidth is called on it before anything else.
		imageWidth = bitmap.getWidth();
		imageHeight = bitmap.getHeight();
		
		int width = getWidth();
		
		if (width == 0) { // 이미지뷰 길이를 알 수 없는 경우
			// measure(0, 0) passes UNSPECIFIED specs, so a view that has not been laid out yet
			// still reports a width.
			measure(0, 0);
			width = getMeasuredWidth();
		}
		
		if (width > 0) { // 정상적으로 너비를 알수 있는 경우
			// For example, a view width of 720 with a 1080x360 bitmap gives 720 * (360 / 1080) =
			// 240 as the new height.
			int imageScale = Math.round(width * (imageHeight / imageWidth));
			ViewGroup.LayoutParams params = getLayoutParams();
			
			params.height = imageScale;
			setLayoutParams(params);
		}
		
		super.setImageBitmap(bitmap);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// oldw != 0 skips the first sizing pass, leaving it to setImageBitmap and onLayout.
		if (w != 0 && oldw != 0 && imageWidth > 0) {
			int imageScale = Math.round(w * (imageHeight / imageWidth));
			ViewGroup.LayoutParams params = getLayoutParams();
			
			params.height = imageScale;
			setLayoutParams(params);
        }
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		
		// 최초 한번은 onSizeChanged()를 호출하지 않으므로 이론상 꼭 필요하진 않지만 이미지가 없다가 뒤늦게 불리는 경우를 대비해서 추가
		if (changed && imageWidth > 0) {
			final int width = right - left;
			
			// Posting defers setLayoutParams until after the current layout pass instead of
			// requesting a layout in the middle of it.
			postDelayed(new Runnable() {
				@Override
				public void run() {
					int imageScale = Math.round(width * (imageHeight / imageWidth));
					ViewGroup.LayoutParams params = getLayoutParams();
					
					params.height = imageScale;
					setLayoutParams(params);
				}
			}, 100);
		}
	}
}
