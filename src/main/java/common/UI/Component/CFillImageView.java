/*
 * Resizes this ImageView's layout height so the image keeps its aspect ratio at the current width.
 * The bitmap or resource setter records the image size and adjusts the height at once. Size and
 * layout callbacks repeat the adjustment when the width changes. Every path computes height =
 * round(width * imageHeight / imageWidth).
 */
package common.UI.Component;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 이미지의 비율을 유지하기 위한 ImageView 컴포넌트
 * 
 */
public class CFillImageView extends ImageView {
    
	private float imageWidth;
    private float imageHeight;
    
    public CFillImageView(Context context) {
        super(context);
    }

    public CFillImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CFillImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
	public void setImageBitmap(Bitmap bm) {
    	// bm must be non-null; its size is stored for the later size and layout callbacks.
    	imageWidth = bm.getWidth();
        imageHeight = bm.getHeight();
        
        int w = getWidth();
        // Before the first layout the width is 0, so the view is measured with unspecified specs
        // to get a width to work from.
        if (w == 0) {
        	measure(0, 0);
        	w = getMeasuredWidth();
        }
        
        if (w > 0) {
        	// Example: a 300 px wide view and a 600x400 image give round(300 * 400/600) = 200 px.
        	int h = Math.round(w * (imageHeight / imageWidth));
        	
	        ViewGroup.LayoutParams params = getLayoutParams();
	        params.height = h;
	        setLayoutParams(params);
        }
        
        super.setImageBitmap(bm);
    }
    
    @Override
    public void setImageResource(int resId) {
    	BitmapFactory.Options options = new BitmapFactory.Options();
    	// inJustDecodeBounds reads only the resource's dimensions into outWidth and outHeight
    	// without decoding its pixels.
    	options.inJustDecodeBounds = true;
    	BitmapFactory.decodeResource(getResources(), resId, options);
    	
        imageWidth = options.outWidth;
        imageHeight = options.outHeight;
        
        int w = getWidth();
        if (w == 0) {
        	measure(0, 0);
        	w = getMeasuredWidth();
        }
        
        if (w > 0) {
        	int h = Math.round(w * (imageHeight / imageWidth));
        	
	        ViewGroup.LayoutParams params = getLayoutParams();
	        params.height = h;
	        setLayoutParams(params);
        }
        
        super.setImageResource(resId);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The first size change, where oldw is 0, is skipped. Only later width changes resize
        // here.
        if (w != 0 && oldw != 0) {
            if (imageWidth > 0) {
	            int hh = Math.round(w * (imageHeight / imageWidth));
	
	            ViewGroup.LayoutParams params = getLayoutParams();
	            params.height = hh;
	            setLayoutParams(params);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (changed) {
            if (imageWidth > 0) {
            	final int width = right - left;
            	
            	// The new height is applied 100 ms later, outside the running layout pass, using
            	// the width captured from this layout.
            	postDelayed(new Runnable() {
					@Override
					public void run() {
                        int h = Math.round(width * (imageHeight / imageWidth));
    
                        ViewGroup.LayoutParams params = getLayoutParams();
                        params.height = h;
                        setLayoutParams(params);
					}
				}, 100);
            }
        }
    }
}
