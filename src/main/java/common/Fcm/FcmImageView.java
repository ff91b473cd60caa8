/*
 * Resizes its own layout height so that a bitmap keeps its aspect ratio at the view's width.
 * setImageBitmap records the bitmap size, and it, onSizeChanged and onLayout each set the height
 * to width × imageHeight / imageWidth. For a 400×200 bitmap in a 1080-pixel-wide view, the height
 * becomes 540.
 */
package common.Fcm;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

public class FcmImageView extends ImageView {

	/**
	 * Stays zero until a bitmap is set, and the imageWidth > 0 checks skip resizing until then.
	 */
	private float imageWidth;
	private float imageHeight;
	
	public FcmImageView(Context context) {
		super(context);
	}
	
	public FcmImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FcmImageView(Context context, AttributeSet attrs,  int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setImageBitmap(Bitmap bm) 
	{
		imageWidth=bm.getWidth();
		imageHeight=bm.getHeight();
		
		int viewWidth=getWidth();
		
		if(viewWidth==0)
		{
			// Measuring with spec 0 (UNSPECIFIED) gives a width before the view is laid out; if
			// that width is still 0, no height is set.
			this.measure(0, 0);
			viewWidth=this.getMeasuredWidth();
		}
		if(viewWidth>0)
		{			
            float ratio=imageHeight/imageWidth;
            float scaledHeight=viewWidth*ratio;

            int _scaledHeight=Math.round(scaledHeight);
            
            ViewGroup.LayoutParams layout = getLayoutParams();
            layout.height = _scaledHeight;

            setLayoutParams(layout);
		}
		
		super.setImageBitmap(bm);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) 
	{
		super.onSizeChanged(w, h, oldw, oldh);
		
		// An oldw of 0 marks the first sizing, which is skipped.
		if(w!=0 && oldw!=0 && imageWidth>0)
		{
            float ratio=imageHeight/imageWidth;
            float scaledHeight=w*ratio;
            
            int _scaledHeight=Math.round(scaledHeight);
            
            ViewGroup.LayoutParams layout = getLayoutParams();
            layout.height = _scaledHeight;

            setLayoutParams(layout);
		}
	}
	@Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) 
	{
        super.onLayout(changed, left, top, right, bottom);
        if (changed && imageWidth>0)
        {
        	final int width = right-left;
        	
        	
        	// Posting runs the setLayoutParams call, which requests another layout, 100 ms later
        	// rather than inside this layout pass.
        	this.postDelayed(new Runnable() {
        		
        		public void run()
        		{
    	            float ratio=imageHeight/imageWidth;
    	            float scaledHeight=width*ratio;
    	            
    	            int _scaledHeight=Math.round(scaledHeight);
    	            
    	            ViewGroup.LayoutParams layout = getLayoutParams();
    	            layout.height = _scaledHeight;

    	            setLayoutParams(layout);
        		}
        		
        	}, 100);
        }
    }
}
