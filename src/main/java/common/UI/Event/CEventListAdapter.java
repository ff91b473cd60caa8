/*
 * Supplies the event list with EV03 banner rows followed by EV04 info rows, and maps each row
 * class to its own item layout. setTrData replaces the whole list and remembers the old banner
 * rows by position in mRecycleDataSource. When getView later binds a banner at one of those
 * positions, it recycles the remembered row's bitmap after setting the new one. addTrData appends
 * further EV04 pages to the end. Both methods call notifyDataSetChanged after changing the list.
 */
package common.UI.Event;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import common.Data.CBaseData;
import common.Data.Network.Res.CTR_EV03;
import common.Data.Network.Res.CTR_EV04;
import common.UI.R;
import common.Util.CDisplayManager;
import common.Util.CLog;

import java.util.ArrayList;

/**
 * 이벤트 메인 이벤트 목록 Adapter
 */
public class CEventListAdapter extends BaseAdapter {
	private static final String TAG = "CEventListAdapter";
	
	/**
	 * Codes returned by getItemViewType and switched on in getView.
	 */
	private final static int TYPE_NONE = -1;
	private final static int TYPE_BANNER = 1;
	private final static int TYPE_LIST = 2;
	
	/**
	 * Top padding in dp, applied only to the banner at position 0 and converted to pixels in
	 * getView.
	 */
	private final static float PADDING_TOP = 14.66f;
	
	private final LayoutInflater mInflater;
	private final Context mContext;
	private final ArrayList<CBaseData> mDataSource;
	/**
	 * Keyed by the list position the banner row held before the last setTrData. Entries are
	 * overwritten by later backups but never removed.
	 */
	private final SparseArray<CTR_EV03.RowData> mRecycleDataSource; // 이전 배너 데이터 (비트맵 해제용)
	
	/**
	 * @param context 	Context
	 */
	public CEventListAdapter(Context context) {
		mContext = context;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mDataSource = new ArrayList<CBaseData>();
		mRecycleDataSource = new SparseArray<CTR_EV03.RowData>();
	}
	
	/**
	 * EV03(배너), EV04(이벤트정보) 전문 데이터 설정
	 * 
	 * @param ev03
	 * @param ev04
	 */
	public synchronized void setTrData(CTR_EV03 ev03, CTR_EV04 ev04) {
		// 1. 과거 데이터 백업
		int size = mDataSource.size();
		
		// The backup must happen before clear(), or the old bitmaps would become unreachable for
		// recycling.
		for (int i = 0; i < size; i++) {
			CBaseData data = mDataSource.get(i);
			
			if (data instanceof CTR_EV03.RowData) {
				mRecycleDataSource.put(i, (CTR_EV03.RowData)data);
			}
		}
		
		// 2. 기존 데이터 제거
		mDataSource.clear();
		
		// 3. 데이터 설정
		ArrayList<CTR_EV03.RowData> ev03List = new ArrayList<CTR_EV03.RowData>();
		
		if (ev03.rowList != null) {
			for (CTR_EV03.RowData rowData : ev03.rowList) {
				// Rows whose image failed to decode are dropped, so setImageBitmap never receives
				// null. Later banners shift up one position as a result.
				if (rowData.bannerBitmap == null) {
					CLog.e(TAG, "getInitData - ev03 : " + rowData.eventUrl + "'s Image is null");
					continue;
				}
				
				ev03List.add(rowData);
			}
		}
		
		// Banners are added first, so they occupy positions 0..n-1 and the EV04 rows follow them.
		if (ev03.rowList != null) {
			mDataSource.addAll(ev03List); // 배너 이벤트
		}
		
		if (ev04.rowList != null) {
			mDataSource.addAll(ev04.rowList); // 이벤트 정보
		}
		
		// 4. 갱신
		notifyDataSetChanged();
	}
	
	/**
	 * EV04 전문 데이터 설정
	 * 
	 * @param ev04
	 */
	public void addTrData(CTR_EV04 ev04) {
		if (ev04.rowList != null) {
			mDataSource.addAll(ev04.rowList);
		}
		
		// 갱신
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
	public CBaseData getItem(int position) {
		// Positions past the end return null instead of throwing.
		if (mDataSource != null && mDataSource.size() > position) {
			return mDataSource.get(position);
		}
		
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2+1;	// TYPE_NONE, TYPE_BANNER, TYPE_LIST
	}

	@Override
	public int getItemViewType(int position) {
		// Out-of-range positions become TYPE_NONE, for which getView returns null.
		if (position < 0 || position >= mDataSource.size()) {
			return TYPE_NONE;
		}
		
		CBaseData baseData = mDataSource.get(position);
		
		if (baseData instanceof CTR_EV03.RowData) {
			return TYPE_BANNER;
		} else if (baseData instanceof CTR_EV04.RowData) {
			return TYPE_LIST;
		}
		
		return TYPE_NONE;
	}

	@Override
	public View getView(int position, View mView, ViewGroup parent) {
		int type = getItemViewType(position);
		View view = mView;
		
		switch (type) {
        case TYPE_BANNER:
        	if (view == null) {
	        	view = mInflater.inflate(R.layout.ui_event_main_banner_item, parent, false);
        	}
        	
        	final CTR_EV03.RowData ev03 = (CTR_EV03.RowData)getItem(position);
        	CEventImageView eventView = (CEventImageView)view.findViewById(R.id.ui_event_main_banner_item_imageview); // 이벤트 배너
        	
        	// The padding is reset to 0 for the other rows because a reused convert view may still
        	// carry the first row's top padding.
        	if (position == 0) {
        		int pixelPaddingTop = CDisplayManager.dipToPix(mContext, PADDING_TOP);
        		
        		eventView.setPadding(eventView.getPaddingLeft(), pixelPaddingTop, eventView.getPaddingRight(), eventView.getPaddingBottom());
        	} else {
        		eventView.setPadding(eventView.getPaddingLeft(), 0, eventView.getPaddingRight(), eventView.getPaddingBottom());
        	}
        	
        	eventView.setImageBitmap(ev03.bannerBitmap); // 이미지 설정
        	
        	// The old banner at this position is recycled only after the new bitmap is already
        	// set, so the view never shows a recycled bitmap.
        	CTR_EV03.RowData recycleObject = mRecycleDataSource.get(position);
        	
        	if (recycleObject != null) {
				if (recycleObject.bannerBitmap != null) {
					recycleObject.bannerBitmap.recycle(); // 이미지 초기화
				}
			}
        	
        	view.setTag(ev03);
        	return view;
        case TYPE_LIST:
        	if (view == null) {
	        	view = mInflater.inflate(R.layout.ui_event_main_list_item, parent, false);
        	}
        	
        	final CTR_EV04.RowData ev04 = (CTR_EV04.RowData)getItem(position);
        	TextView eventDate = (TextView)view.findViewById(R.id.ui_event_item_date); // 이벤트 정보 일자
        	TextView eventTitle = (TextView)view.findViewById(R.id.ui_event_item_title); // 이벤트 정보 제목
        	String date = ev04.startDate; // 시작일자
        	
        	// An 8-character start date drops its first two characters and is split with slashes,
        	// e.g. "12345678" becomes "34/56/78". Other lengths are shown unchanged.
        	if (date.length() == 8) {
        		date = date.substring(2, 4) + "/" + date.substring(4, 6) + "/" + date.substring(6, 8);
        	}
        	
        	eventDate.setText(date); // 이벤트 정보 시작일자 설정
        	eventTitle.setText(ev04.eventName); // 이벤트 정보 제목 설정
        	
        	view.setTag(ev04);
            return view;
        }
        
		return null;
	}
}
