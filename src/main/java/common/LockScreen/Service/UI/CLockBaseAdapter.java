package common.LockScreen.Service.UI;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import common.UI.Component.CHorizontalScrollView;
import common.UI.Component.IScrollChangedListener;
import common.UI.R;
import common.Util.CResUtil;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

/**
 * Base adapter over a List. It relays row clicks to listeners set on the adapter and keeps every
 * row's horizontal scroller in step with the column header scroller.
 */
public abstract class CLockBaseAdapter extends BaseAdapter implements IListRowDraw{

	protected static final String TAG = "CLockBaseAdapter"; 
	
	protected List<?> mList = null;
	
	protected Context mContext;
	protected LayoutInflater mInflater;
	
	// Row 배경 리소스
	public static final int ODD_RES_ID = R.drawable.common_listview_selector_odd;	// row 홀수줄 resource
	public static final int EVEN_RES_ID = R.drawable.common_listview_selector_even;	// row 짝수줄 resource
	private int mOddBGResID = ODD_RES_ID;
	private int mEvenBGResID = EVEN_RES_ID;
	
	// 중첩된 ScrollView(상단 타이틀 헤더+하단 리스트)처리를 위함.
	protected CHorizontalScrollView mColumnScrollView;
	protected IScrollChangedListener mScrollChangedListener;
	protected int mScrollX = -1;	// -1: 아직 스크롤 위치가 정해지지 않은 상태
	protected int mItemWidth;
	
	// 각 셀에 포함된 횡스크롤들에 대한 클래스를 컬렉션으로 저장해놓음.
	protected Hashtable<String,CHorizontalScrollView> mScrollerHash;

	// 클릭 이벤트들을 컬럼용에서 상단 중계
	protected android.widget.AdapterView.OnItemClickListener mRouteOnItemClickListener = null;
	protected android.widget.AdapterView.OnItemLongClickListener mRouteOnItemLongClickListener = null;
	
	// View.setTag(key, value)에서 키가 중복되지 않도록 리소스 ID를 키로 사용함.
	protected static final int TAG_KEY = R.integer.adapter_position;	// TAG의 키
	
	public CLockBaseAdapter(Context context, List<?> dataList){
		
		mContext = context;
		mList = dataList;
		
		initAdapter(context);
	}
	
	/**
	 * Use this constructor for column scrolling. The other one leaves mScrollChangedListener null,
	 * so pushScroller registers a null listener and nothing stays in step.
	 */
	public CLockBaseAdapter(Context context, List<?> dataList, CHorizontalScrollView colScroll){
		
		mContext = context;
		mList = dataList;
		mColumnScrollView = colScroll;
		
		initScrollChangedListener();
		initAdapter(context);
	}
	
	public void setOnItemClickListener(android.widget.AdapterView.OnItemClickListener listener){
		mRouteOnItemClickListener = listener;
	}
	
	public void setOnItemLongClickListener(android.widget.AdapterView.OnItemLongClickListener listener){
		mRouteOnItemLongClickListener = listener;
	}
	
	protected void initAdapter(Context context){
		mInflater = LayoutInflater.from(context);
	}
	
	public void updateDataList(List<?> dataList){
		mList = dataList;
		
		// 이거 안해주면 리스트 내용 변해도 변경된게 반영되지 않음.
		notifyDataSetChanged();
	}
	
	public int getOddBGResID(){
		return mOddBGResID;
	}
	public int getEvenBGResID(){
		return mEvenBGResID;
	}
	
	public Context getContext(){
		return mContext;
	}
	
	public LayoutInflater getLayoutInflater(){
		return mInflater;
	}
	
	@Override
	public int getCount() {
		// getCount returns 0 for a null list, so getItem is never asked for a position while mList
		// is null.
		if (mList == null) {
			return 0;
		}
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0. The click relay passes the row view's getId() as the id instead.
		return 0;
	}
	
	public List<?> getDataList(){
		return mList;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		final View view = getView(position, convertView, getItem(position));
		
		// List의 Tag에 index를 보관해놓아야 한다.
		// 클릭했을 때 받아오도록 하기 위해.
		view.setTag(TAG_KEY, position);

		// 각 Row의 클릭이벤트를 부모 리스트의 리스너로 중계함.
		if(mRouteOnItemClickListener != null && !view.isClickable()){
			// This assumes the parent is an AdapterView, as it is when a ListView asks for rows.
			final AdapterView adapterView = (parent==null) ? null : (AdapterView) parent;
			// 부모의 클릭리스너 재정의
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					/**
					 *	클릭 이벤트 전달해주기
					 */
					if(mRouteOnItemClickListener != null){
						
						// The position is read from the tag at click time, not captured. A
						// recycled view is already clickable, so this block is skipped for it and
						// the listener from its first use stays. Only the tag set above is
						// current.
						int pos = CResUtil.getInt(v.getTag(TAG_KEY).toString());

						// 부모의 OnItemClickListener.onItemClick의 호출
						mRouteOnItemClickListener.onItemClick(adapterView, view, pos, view.getId());
					}
				}
			});
		}
		
		// 각 Row의 롱클릭이벤트를 부모 리스트의 리스너로 중계함.
		if(mRouteOnItemLongClickListener != null && !view.isLongClickable()){
			final AdapterView adapterView = (parent==null) ? null : (AdapterView) parent;
			// 부모의 롱클릭리스너 재정의
			view.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					/**
					 *	클릭 이벤트 전달해주기
					 */
					if(mRouteOnItemLongClickListener != null){
						
						int pos = CResUtil.getInt(v.getTag(TAG_KEY).toString());

						// 부모의 OnItemLongClickListener.onItemLongClick의 호출
						return mRouteOnItemLongClickListener.onItemLongClick(adapterView, view, pos, view.getId());
					}
					// Returning false leaves the long press unconsumed when no listener is set.
					return false;
				}
			});
		}
		
		return view;
	}
	
	/**
	 * Abstract Methods
	 */
	public abstract View getView(int position, View convertView, Object obj);
	
	/**
	 * 이하, 중첩된 ScrollView처리를 위한 부분
	 */
	public void pushScroller(CHorizontalScrollView scroller){
		
		if(scroller == null){
			return;
		}
		
		scroller.setTag("row");
		
		// scroll 위치 초기화
		if(scroller.getCurrScrollX() != mScrollX) {
			scroller.scrollTo(mScrollX, 0);
		}
		
		// 초기화
		if(mScrollerHash == null){
			mScrollerHash = new Hashtable<String,CHorizontalScrollView>();	
		}
		
		// 데이터저장
		String key = scroller.toString();
		// Entries are never removed here, so the table keeps every scroller that has been pushed.
		mScrollerHash.put(key, scroller);
		
		// listener추가
		scroller.setScrollChangedListener(mScrollChangedListener);
		
		// 최초(mScrollX가 -1)에는 listener를 한번 호출해서 모든 스크롤 위치를 맞춰줌.
		if(mScrollX == -1 && mScrollChangedListener != null){
			// This runs after the put so the new scroller is included. With x = 0 it moves the
			// header to 0 and, through updateScroll, sets mScrollX to 0 and aligns all stored
			// scrollers.
			mScrollChangedListener.onScrollChanged(0, 0, 0, 0);
		}
		
	}	
	
	/**
	 * Only currScrollX is used. mScrollX is set before the loop, so a nested call back with the
	 * same x finds no change and returns.
	 */
	public void updateScroll(int currScrollX, int currScrollY, int scrollX, int scrollY){

		// Before the first push there is nothing to align, and mScrollX keeps its value.
		if(mScrollerHash == null){
			return;
		}

		if (mScrollX != currScrollX) {
			mScrollX = currScrollX;

			Enumeration<CHorizontalScrollView> scrollers = mScrollerHash.elements();
			while (scrollers.hasMoreElements()) {
				CHorizontalScrollView sv = scrollers.nextElement();
				if (sv.getCurrScrollX() != mScrollX) {
					sv.scrollTo(mScrollX, 0);
				}
			}
		}
	}	
	
	protected void initScrollChangedListener(){
		
		// One listener is shared by all row scrollers. It moves the column header first, then the
		// other rows.
		mScrollChangedListener = new IScrollChangedListener() {
			
			@Override
			public void onScrollChanged(int x, int y, int scrollX, int scrollY) {
				if(mColumnScrollView != null){
					if(x != mColumnScrollView.getCurrScrollX()){
						mColumnScrollView.scrollTo(x, 0);	// 컬럼에게 스크롤 설정
					}
				}
				
				updateScroll(x,y,scrollX,scrollY);	// 다른것들에게도 설정
			}
		};
	}	
	
}
