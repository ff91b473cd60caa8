/*
 * Abstract base for list adapters. It keeps the context and inflater, stores click listeners for
 * subclasses to route, and keeps rows' horizontal scroll views in step with one another and with a
 * column header scroller. Subclasses pass each row's scroller to pushScroller, which records it
 * and moves it to the shared position mScrollX. When any registered scroller reports a move, the
 * listener from initScrollChangedListener mirrors x to the header. It then calls updateScroll,
 * which moves every registered row. That listener is created only by the two-argument constructor;
 * with the one-argument constructor mScrollChangedListener stays null.
 */
package common.UI.Component;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.Enumeration;
import java.util.Hashtable;

public abstract class CBaseAdapter extends BaseAdapter {
	protected final  static String TAG = "CBaseAdapter";
	protected Context mContext;
	protected LayoutInflater mInflater;
	
	protected AdapterView.OnItemClickListener mRouteOnItemClickListener;
	protected AdapterView.OnItemLongClickListener mRouteOnItemLongClickListener;
	protected IScrollChangedListener mScrollChangedListener;
	
	/**
	 * Every row scroller handed to pushScroller, keyed by its string form; created lazily on the
	 * first push.
	 */
	protected Hashtable<String, CHorizontalScrollView> mScrollerHash;
	/**
	 * Minus one means no shared position has been applied yet.
	 */
	protected int mScrollX = -1;
	protected int mItemWidth = 0;	
	/**
	 * The header scroller that row movements are mirrored to; may be null.
	 */
	protected CHorizontalScrollView mColumnScrollView;
	
	public CBaseAdapter(Context context){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}
	
	public CBaseAdapter(Context context, CHorizontalScrollView columnScroll){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mColumnScrollView = columnScroll;
		initScrollChangedListener();
	}
	
	/**
	 * Register a callback to be invoked when an item in this AdapterView has
	 * been clicked.
	 * 
	 * @param listener
	 *            The callback that will be invoked.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mRouteOnItemClickListener = listener;
	}
	
	/**
	 * Register a callback to be invoked when an item in this AdapterView has
	 * been clicked and held.
	 * 
	 * @param listener
	 *            The callback that will run
	 */
	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
		mRouteOnItemLongClickListener = listener;
	}
	
	/**
	 * Context을 리턴한다.
	 * **/
	public Context getContext(){
		return mContext;
	}	
	
	/**
	 * LayoutInflater을 리턴한다.
	 * **/
	public LayoutInflater getLayoutInflater(){
		return mInflater;
	}		
	
	public void pushScroller(final CHorizontalScrollView scroller){
		if (scroller == null) return;
		
		scroller.setTag("row");
		// A recycled row may still hold an old offset, so it is snapped to the shared one.
		if (scroller.getCurrScrollX() != mScrollX) {
			scroller.scrollTo(mScrollX, 0);
		}
		if (mScrollerHash == null) {
			mScrollerHash = new Hashtable<String, CHorizontalScrollView>();
		}
		// A scroller whose string form matches an existing key replaces that entry rather than
		// adding another.
		final String id = scroller.toString();
		mScrollerHash.put(id, scroller);
    	scroller.setScrollChangedListener(mScrollChangedListener);
    	// On the first push, a synthetic callback with x 0 sets mScrollX to 0 and aligns the
    	// header and all rows.
    	if (mScrollX == -1 && mScrollChangedListener != null) {
    		mScrollChangedListener.onScrollChanged(0, 0, 0, 0);
    	}
	}
	
	public void updateScroll(final int scrollX, final int top, final int oldLeft, final int oldTop){
		if (mScrollerHash == null) return;
		// When this position is already applied, the method returns, so repeated callbacks with
		// the same x do no work.
		if(mScrollX == scrollX) return;

		mScrollX = scrollX;
		
		Enumeration<CHorizontalScrollView> e = mScrollerHash.elements();
		while(e.hasMoreElements()) {
			CHorizontalScrollView scroll = e.nextElement();
			// Scrollers already at the target are left alone.
			if (scroll.getCurrScrollX() != mScrollX) {
				scroll.scrollTo(mScrollX, 0);
			}
		}
	}	
	
	/**
	 * @desc 스크롤 위치 재설정
	 */
	public void invalideScrollTo() {
		// Reapplies mScrollX to every registered scroller without the unchanged-position check in
		// updateScroll.
		if (mScrollerHash == null) return;
		Enumeration<CHorizontalScrollView> e = mScrollerHash.elements();
		while(e.hasMoreElements()) {
			CHorizontalScrollView scroll = e.nextElement();
			if (scroll.getCurrScrollX() != mScrollX) {
				scroll.scrollTo(mScrollX, 0);
			}
		}
	}
	
	 protected void initScrollChangedListener() {
	    	mScrollChangedListener = new IScrollChangedListener() {
				@Override
				public void onScrollChanged(int x, int y, int oldx, int oldy) {
					if (mColumnScrollView != null) {
						final int _x = mColumnScrollView.getCurrScrollX();
						// The header is moved only when it differs, and row syncing still follows
						// through updateScroll.
						if(x != _x) {
							mColumnScrollView.scrollTo(x, 0);
						}
					}
					updateScroll(x, y, oldx, oldy);
				}
			};
	    }	
	 
	 public long getItemId (int position){
		// Every position reports id 0.
		return 0;
	 };	
}
