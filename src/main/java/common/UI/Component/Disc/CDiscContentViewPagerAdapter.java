/*
 * Pages through a list of disclosure rows, creating a CDiscContentView for each page and filling
 * it with fetched content. Content is cached by disclosure seq behind soft references, so entries
 * can be dropped under memory pressure and fetched again. requestUpdate loads the visible page at
 * once or, if that page's view does not exist yet, records the position so instantiateItem sends
 * the request when the view appears. Fetching is left to the listener, which answers through
 * setDiscContent; that call fills the page's view if it exists and stores the result in the cache.
 */
package common.UI.Component.Disc;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import common.Data.Network.Res.CTR_ND03.RowData;
import common.Data.Network.Res.CTR_ND04;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class CDiscContentViewPagerAdapter extends PagerAdapter {

	/* 공시 상세 화면에 필요한 데이터 SET */
    public static class CDiscInfo {
    	/**
    	 * Package-private fields, filled only by setDiscContent and read by
    	 * CDiscContentView.setDiscContent.
    	 */
    	String discType;
        String discSeq;
        String discTitle;
        String stockCode;
        String stockName;
        String discTransDate;
        String discTransTime;
        
        CTR_ND04 discData;
    }
    
    public interface IContentViewPagerAdapterEventListener {
        public void onRequestDataOnView(int position, String discSeq, String mEventCode);
    }
    
    /* Adapter */
    private ArrayList<RowData> mDataSource;
    
    /* Entity */
    private final HashMap<String, SoftReference<CDiscInfo>> mDiscInfo;
    private Context mContext;
    
    private String mEventCode;
    
    private IContentViewPagerAdapterEventListener mEventListener;
    
    /**
     * -1 means no reservation; only one position is held, so a newer reservation replaces an older
     * one.
     */
    private int requestReserverPosition = -1;
    
    public CDiscContentViewPagerAdapter(Context context, String eventCode, IContentViewPagerAdapterEventListener eventListener) {
        super();
        mContext = context;
        mDataSource = null;
        mEventCode = eventCode;
        mEventListener = eventListener;
        mDiscInfo = new HashMap<String, SoftReference<CDiscInfo>>();
    }
    
    /* 공시리스트 날짜/시간 기반 정렬 */
    private static final Comparator<RowData> discComparator = new Comparator<RowData>() {
    	@Override
        public int compare(RowData rhs, RowData lhs) {
    		/* 데이터 내림 차순 정렬 */
            String rhsDateTime = rhs.discTransDate + rhs.discTransTime;
            String lhsDateTime = lhs.discTransDate + lhs.discTransTime;
            return rhsDateTime.compareTo(lhsDateTime) *-1;
        }
    };
    
    public void setDataSource(ArrayList<RowData> list) {
    	
    	// Sorts the caller's list in place, so the activity's own list is reordered as well.
    	Collections.sort(list, discComparator);
    	
    	mDataSource = list;
    	notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        if (mDataSource == null) {
            return 0;
        }
        return mDataSource.size();
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page object is the view itself, as instantiateItem returns it.
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ViewPager pager = (ViewPager)container;
        pager.removeView((View)object);
    }

    /* 각 View에서 필요한 정보를 view tag로 설정
     * - position
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewPager pager = (ViewPager)container;
        CDiscContentView view = new CDiscContentView(mContext);
        // The position is stored as a string tag, which getItemView parses back to find this page.
        view.setTag("" + position);
        
        pager.addView(view, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        
        // Sends the reserved request once its view exists. The reservation is cleared only when a
        // network request goes out; a cache hit leaves it set.
        if(requestReserverPosition != -1) {
        		if(requestReserverPosition == position) {
        			if(mEventListener != null) {
        				doRequest(pager, position, mDataSource.get(position).discSeq);
        			}
        		}
        }
        
        return view;
    }
    
    private void doRequest(ViewPager pager, int position, String discSeq) {
    	
    	SoftReference<CDiscInfo> sr = mDiscInfo.get(discSeq);
    	// A soft reference whose content has been collected counts as missing, so the page is
    	// fetched again.
    	if(sr == null || sr.get() == null) {
    		/* 데이터 없음 */
            mEventListener.onRequestDataOnView(position, discSeq, mEventCode);
            requestReserverPosition = -1;
    	} else {
            CDiscInfo discInfo = sr.get();
            getItemView(pager, position).setDiscContent(discInfo);
        }
    }
    
    /**
     * Scans only the pager's current children; the pager keeps just the pages near the current
     * one, so this returns null for any position whose view has not been created or has been
     * removed.
     */
    private CDiscContentView getItemView(ViewPager pager, int position) {
        int childCount = pager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            CDiscContentView v = (CDiscContentView)pager.getChildAt(i);
            if (Integer.parseInt(v.getTag().toString()) == position) {
                return v;
            }
        }
        return null;
    }
    
    
    /**
     * position indexes the sorted data source. The page's view is updated only if it currently
     * exists, but the cache is updated in either case.
     */
    public void setDiscContent(ViewPager pager, int position, String discType, String discSeq, String stockCode, CTR_ND04 discData) {
        if (mDataSource == null) {
            return;
        }
        
        RowData item = mDataSource.get(position);
        
        CDiscInfo discInfo = new CDiscInfo();
        discInfo.discType = discType;
        discInfo.stockCode = stockCode;
        discInfo.stockName = item.stockName;
        discInfo.discSeq = discSeq;
        discInfo.discTransDate = item.discTransDate;
        discInfo.discTransTime = item.discTransTime;
        discInfo.discTitle = item.discTitle;
        discInfo.discData = discData;
        
        CDiscContentView view = getItemView(pager, position);
        if (view != null) {
            view.setDiscContent(discInfo);
        }
        
        // Cached keyed by discSeq, so a repeated seq overwrites the earlier
        // entry.
        mDiscInfo.put(discSeq, new SoftReference<CDiscInfo>(discInfo));
    }
    
    /**
     * Needs setDataSource to have been called, since the seq is read from mDataSource at the given
     * position.
     */
    public void requestUpdate(ViewPager pager, int reservedPosition) {
    	
    	if (getItemView(pager, reservedPosition) != null && mEventListener != null) {
            doRequest(pager, reservedPosition, mDataSource.get(reservedPosition).discSeq);
        } else {
            /* 화면에 데이터가 그려지지 않았으므로 미리 요청예약 */
        	requestReserverPosition = reservedPosition;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) { }
	
}
