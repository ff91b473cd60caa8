/*
 * Horizontal scroll view that passes every scroll-position change to one optional listener after
 * the default handling, so another view can follow its offset.
 */
package common.UI.Search;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class CPowerSearchScroller extends HorizontalScrollView{
	private Context mContext;
	private OnScrollChangedListener mScrollChangedListener;
	
    public CPowerSearchScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }
    
    public CPowerSearchScroller(Context context) {
        super(context);
        mContext = context;
        initView();
    }
    
    private void initView(){
    }
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mScrollChangedListener != null) {
			mScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}
	
	
	/**
	 * Only one listener is kept; a new call replaces it and null stops forwarding.
	 */
	public void setOnScrollChangedListener(OnScrollChangedListener listener){
		mScrollChangedListener = listener;
	}
	
    /**
     * l and t are the new scroll offsets and oldl and oldt the previous ones, as
     * View.onScrollChanged supplies them.
     */
    public interface OnScrollChangedListener{
    	public void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
