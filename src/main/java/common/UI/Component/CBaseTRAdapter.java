/*
 * Base list adapter for rows built from a CPacketBody, where every row holds a horizontal scroller
 * that must stay at the same offset. Rows register through pushScroller. A single listener,
 * created by both constructors, moves the optional column-header scroller and then all registered
 * rows to whatever offset a scroller reports. mScrollX holds that shared offset for all rows and
 * is -1 until a first scroll is reported.
 */
package common.UI.Component;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import common.Data.Network.CPacketBody;

import java.util.Enumeration;
import java.util.Hashtable;

public abstract class CBaseTRAdapter extends BaseAdapter {
	protected static final String TAG = CBaseTRAdapter.class.getSimpleName();

    protected IScrollChangedListener mScrollChangedListener;
	/**
	 * Registered row scrollers, keyed by the scroller's toString() value. A row pushed again under
	 * the same key replaces its earlier entry.
	 */
	protected Hashtable<String, CHorizontalScrollView> mScrollerHash;
	protected CHorizontalScrollView mColumnScrollView;
	/**
	 * -1 means no shared offset has been recorded yet.
	 */
	protected int mScrollX = -1;
	protected int mItemWidth = 0;
	protected AdapterView.OnItemClickListener mRouteOnItemClickListener;
	protected AdapterView.OnItemLongClickListener mRouteOnItemLongClickListener;
	protected Context mContext;
	protected LayoutInflater mInflater;
	protected CPacketBody mOriginTrData;

	public CBaseTRAdapter(final Context context, final CPacketBody originTrData) {
		this.mContext = context;
        this.mOriginTrData = originTrData;
        this.mInflater = LayoutInflater.from(context);
        this.initScrollChangedListener();
	}

	public CBaseTRAdapter(final Context context, final CPacketBody originTrData
			, final CHorizontalScrollView scrollView) {
		this.mContext = context;
        this.mOriginTrData = originTrData;
		this.mInflater = LayoutInflater.from(context);
		this.mColumnScrollView = scrollView;
		this.initScrollChangedListener();
	}

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.mRouteOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        this.mRouteOnItemLongClickListener = listener;
    }

    public void updatePacketData(final CPacketBody originTrData) {
        this.mOriginTrData = originTrData;
    }

    public Context getContext() {
        return this.mContext;
    }

    public LayoutInflater getLayoutInflater() {
        return this.mInflater;
    }

	public CPacketBody getPacketData() {
		return this.mOriginTrData;
	}

	@Override
	public long getItemId(final int position) {
		return 0;
	}

	/**
	 * Call this for each row scroller, for example when binding a row view. It tags the scroller
	 * "row", moves it to the shared offset, and registers it with the shared listener. The first
	 * registration, while mScrollX is still -1, reports offset 0 so the header and rows start
	 * aligned.
	 */
	public void pushScroller(final CHorizontalScrollView scroller) {
		if (scroller == null) {
			return;
		}

		scroller.setTag("row");

		if (scroller.getCurrScrollX()  != this.mScrollX) {
			scroller.scrollTo(this.mScrollX, 0);
		}

		if (this.mScrollerHash == null) {
			this.mScrollerHash = new Hashtable<String, CHorizontalScrollView>();
		}

		String key = scroller.toString();
        this.mScrollerHash.put(key, scroller);

		scroller.setScrollChangedListener(this.mScrollChangedListener);
		if (this.mScrollX == -1) {
			this.mScrollChangedListener.onScrollChanged(0, 0, 0, 0);
		}
	}

	/**
	 * Ignores calls before any scroller is registered, and calls that report the offset already
	 * stored. Example: stored 120 and a row reports 150, so mScrollX becomes 150 and every
	 * registered row not at 150 is scrolled there.
	 */
	public void updateScroll(int l, int t, int oldl, int oldt) {

		if (this.mScrollerHash == null) {
			return;
		}

		if (this.mScrollX == l) {
			return;
		}

		this.mScrollX = l;

		CHorizontalScrollView scrollView;
		Enumeration<CHorizontalScrollView> elements = this.mScrollerHash.elements();

		while (elements.hasMoreElements()) {
			scrollView = elements.nextElement();
			if (scrollView.getCurrScrollX() != this.mScrollX) {
				scrollView.scrollTo(this.mScrollX, 0);
			}
		}
	}

	/**
	 * Both constructors call this, so the listener exists before pushScroller hands it to a row.
	 * The header scroller is moved first, then updateScroll syncs the rows.
	 */
	protected void initScrollChangedListener() {
        this.mScrollChangedListener = new IScrollChangedListener() {
        	
			@Override
			public void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
                if (CBaseTRAdapter.this.mColumnScrollView != null) {
                    if (l != CBaseTRAdapter.this.mColumnScrollView.getCurrScrollX()) {
                        CBaseTRAdapter.this.mColumnScrollView.scrollTo(l, 0);
                    }
                }
                CBaseTRAdapter.this.updateScroll(l, t, oldl, oldt);
			}
		};
	}
}
