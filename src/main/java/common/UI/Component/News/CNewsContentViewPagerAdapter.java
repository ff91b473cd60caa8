package common.UI.Component.News;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import common.Data.Network.Res.CTR_ND01;
import common.Data.Network.Res.CTR_ND02;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/** 뉴스 상세 리스트 viewpager adapter */
public class CNewsContentViewPagerAdapter extends PagerAdapter{

	private static class CNewsInfo{
		String newsType;
		String newsId;
		String newsStockCode;
		CTR_ND02 newsData;
	}
	
	public interface INewsContentViewPagerAdapterEventListener{
		public void onRequestDataOnView(int position, String newsId);
	}

	private Context mContext;
	private ArrayList<CTR_ND01.RowData> mDataSource;
	private INewsContentViewPagerAdapterEventListener mEventListener;
	private final HashMap<String, SoftReference<CNewsInfo>> mNewsInfo;
	private int requestReserverPosition = -1;
	
	public CNewsContentViewPagerAdapter(Context context, INewsContentViewPagerAdapterEventListener listener){
		mContext = context;
		mDataSource = null;
		mEventListener = listener;
		mNewsInfo = new HashMap<String, SoftReference<CNewsInfo>>();
	}
	
	/** 리스트를 조회 후 datasource 세팅 */
	public void setDataSource(ArrayList<CTR_ND01.RowData> item){
		// 날짜 내림차순 정렬
		Collections.sort(item, newsComparator);
		mDataSource = item;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return (mDataSource == null ? 0 : mDataSource.size());
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		ViewPager pager = (ViewPager)container;
		pager.removeView((View)object);
	}

	@Override
	public void finishUpdate(ViewGroup container) { }

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ViewPager pager = (ViewPager)container;
		CNewsContentView v = new CNewsContentView(mContext);
		v.setTag(position + "");
		pager.addView(v, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		
		// 해당 position에 대한 예약 데이터 요청이면 수행. 정보를 보여주기 위한 뷰가 그려진 이후에 하기 위해 addview 하고 수행
		if(requestReserverPosition != -1 && requestReserverPosition == position && mEventListener != null){
			doRequest(pager, position, mDataSource.get(position).newsId);
		}
		
		return v;
	}

	/**
	 * 데이터 요청
	 * 캐시된 데이터가 있으면 view에 바로 세팅하고, 없으면 리스너로 요청.
	 **/
	private void doRequest(ViewPager pager, int position, String targetNewsId) {
		SoftReference<CNewsInfo> ref = mNewsInfo.get(targetNewsId);
		CNewsInfo newsInfo = null;
		if(ref == null || ref.get() == null){
			mEventListener.onRequestDataOnView(position, targetNewsId);
			requestReserverPosition = -1;	// 예약 포지션 초기화
		} else{
			newsInfo = ref.get();
			getItemView(pager, position).setNewsContent(newsInfo.newsType, targetNewsId, newsInfo.newsStockCode, newsInfo.newsData);
		}
	}
	
	/**
	 * 현재 viewpager에서 세팅 시킨 view중 position과 tag값이 동일한 view 반환
	 * ViewPager.getChildAt()을 이용했을 경우 현재 position이 인식되지 않음
	 **/
	private CNewsContentView getItemView(ViewPager pager, int targetPosition){
		final int childCount = pager.getChildCount();
		for(int index = 0; index < childCount; ++index){
			CNewsContentView itemView = (CNewsContentView)pager.getChildAt(index);
			int tag = Integer.parseInt(itemView.getTag().toString());
			if(tag == targetPosition){
				return itemView;
			}
		}
		return null;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
	
	/** viewpager 현재 표시 view의 추가 데이터를 갱신 */
	public void setNewsContent(ViewPager pager, int position, String newsType, String newsId, String newsStockCode, CTR_ND02 newsData){

		CNewsContentView itemView = getItemView(pager, position);
		if(itemView != null){
			itemView.setNewsContent(newsType, newsId, newsStockCode, newsData);
		}
		
		CNewsInfo newsInfo = new CNewsInfo();
		newsInfo.newsType = newsType;
		newsInfo.newsId = newsId;
		newsInfo.newsStockCode = newsStockCode;
		newsInfo.newsData = newsData;
		
		/** 뉴스 정보 캐시 저장 */
		mNewsInfo.put(newsId, new SoftReference<CNewsInfo>(newsInfo));
	}
	
	/** viewpager 스와이프 이벤트에 따라 현재 position 에 맞는 정보 요청 */
	public void requestUpdate(ViewPager pager, int position) {
		if(getItemView(pager, position) != null && mEventListener != null){
			// view가 생성되어 있을 경우에만 바로 요청. (view가 없는데 데이터 요청은 동작 불가)
			doRequest(pager, position, mDataSource.get(position).newsId);
		} else {
			
			// 예약을 걸어놓고 view instantiateItem 호출 때 데이터 요청한다.
			requestReserverPosition = position;
		}		
	}
	
	/** 날짜 내림차순 정렬 비교자. newsDate -1 곱하기 */
	private static final Comparator<CTR_ND01.RowData> newsComparator = new Comparator<CTR_ND01.RowData>() {
		@Override
		public int compare(CTR_ND01.RowData lhs, CTR_ND01.RowData rhs) {
			return lhs.newsDate.compareTo(rhs.newsDate) * -1;
		}
	};
}
