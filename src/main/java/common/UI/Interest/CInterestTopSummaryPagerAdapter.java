package common.UI.Interest;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import common.Data.CEventInfo;
import common.Util.CLog;

import java.util.Hashtable;
import java.util.List;

/**
 * Creates one summary view per stock up front and caches it by code. Cached views are added to the
 * pager once and never removed.
 */
public class CInterestTopSummaryPagerAdapter extends PagerAdapter {
	private static final String TAG = CInterestTopSummaryPagerAdapter.class.getSimpleName();

	private Context mContext;
	private final List<CEventInfo> mList;

	private String mKey;

	private CInterestTopSummaryView.TopSummaryListener mListener;

	private boolean mUseSearch;

	/**
	 * Keyed by code, so a stock with a null code is not cached, and duplicate codes keep only the
	 * last view.
	 */
	private final Hashtable<String, CInterestTopSummaryEventView> mViewHash = new Hashtable<String, CInterestTopSummaryEventView>();

	public CInterestTopSummaryPagerAdapter(Context context, List<CEventInfo> list, String key,
			CInterestTopSummaryView.TopSummaryListener listener) {
		super();

		mContext = context;
		mList = list;
		mKey = key;
		mListener = listener;

		init();
	}

	public CInterestTopSummaryPagerAdapter(Context context, List<CEventInfo> list, String key,
			CInterestTopSummaryView.TopSummaryListener listener, boolean useSearch) {
		super();

		mContext = context;
		mList = list;
		mKey = key;
		mListener = listener;

		mUseSearch = useSearch;

		init();
	}

	/**
	 * key must not be null.
	 */
	public boolean isSame(String key) {
		return key.equals(mKey) ? true : false;
	}

	@Override
	public void notifyDataSetChanged() {
		// Views are rebuilt only when the counts differ or mKey is not a cached code. A same-size
		// list that still contains mKey keeps the old views.
		if (mViewHash.size() != mList.size() || !mViewHash.containsKey(mKey)) {
			// 뷰 새로 생성
			mViewHash.clear();
			int m = mList.size();
			for (int i = 0; i < m; i++) {
				CEventInfo info = mList.get(i);
				CInterestTopSummaryEventView view = new CInterestTopSummaryEventView(mContext,
						info, mListener, mUseSearch);
				if (info.code != null) {
					mViewHash.put(info.code, view);
				}
			}
		}

		super.notifyDataSetChanged();
	}

	private void init() {
		mViewHash.clear();
		int m = mList.size();
		for (int i = 0; i < m; i++) {
			CEventInfo info = mList.get(i);
			CInterestTopSummaryEventView view = new CInterestTopSummaryEventView(mContext, info,
					mListener, mUseSearch);
			if (info.code != null) {
				mViewHash.put(info.code, view);
			}
		}
	}

	public CInterestTopSummaryEventView getSummaryEventView(String code) {
		return mViewHash.get(code);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {
		if (CLog.mUseLogSetting) {
			CLog.d(TAG, "instantiateItem:position=" + position);
		}
		ViewPager lPager = ((ViewPager) container);

		CEventInfo info = mList.get(position);
		CInterestTopSummaryEventView view = mViewHash.get(info.code);

		// Views created here use the same layout setting as the cached views.
		if (view == null) {
			view = new CInterestTopSummaryEventView(mContext, info, mListener, mUseSearch);
			if (info.code != null) {
				mViewHash.put(info.code, view);
			}
		}

		// mIsAdded stops a view from being added to the pager twice, since destroyItem never
		// removes a cached view.
		if (!view.mIsAdded) {
			view.mIsAdded = true;
			lPager.addView(view);
		}

		return (view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return (view == ((View) object));
	}

	// Views dropped by a rebuild in notifyDataSetChanged are no longer cached, so the pager
	// destroys them and instantiates the new ones in their place.
	@Override
	public int getItemPosition(Object object) {
		return mViewHash.containsValue(object) ? POSITION_UNCHANGED : POSITION_NONE;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		if (!mViewHash.containsValue(object)) {
			((ViewPager) container).removeView((View) object);
		}
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public Parcelable saveState() {
		return (null);
	}

	@Override
	public void restoreState(Parcelable restoredItems, ClassLoader classLoader) {
	}

	@Override
	public void startUpdate(View container) {
	}
}
