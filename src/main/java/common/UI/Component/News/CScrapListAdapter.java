/*
 * Adapts scrap records to a ListView using the news row layout, showing each record's formatted
 * date and title with the newest date first. updateDataSource swaps in a new list.
 * notifyDataSetChanged re-sorts the current list before every redraw.
 */
package common.UI.Component.News;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import common.UI.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CScrapListAdapter extends BaseAdapter {
	private int mLayoutResourceId;
	private LayoutInflater mInflater;
	private ArrayList<CStockScrapInfo> mDataSource;
	
	/**
	 * Sorts descending by the date string; a null date would throw from compareTo.
	 */
	private static final Comparator<CStockScrapInfo> scarbComparator = new Comparator<CStockScrapInfo>() {
		@Override
		public int compare(CStockScrapInfo object1, CStockScrapInfo object2) {
			return object1.date.compareTo(object2.date) * -1;
		}
	};
	
	public CScrapListAdapter(Context context, int layoutResourceId, ArrayList<CStockScrapInfo> dataSource) {
		mLayoutResourceId = layoutResourceId;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The caller's list is sorted in place, so it must not be null here.
		Collections.sort(dataSource, scarbComparator);
		mDataSource = dataSource;
	}
	
	/**
	 * 데이터 소스 갱신
	 */
	public void updateDataSource(ArrayList<CStockScrapInfo> dataSource) {
		// The new list is sorted inside notifyDataSetChanged, so passing null would throw there.
		mDataSource = dataSource;
		notifyDataSetChanged();
	}


	@Override
	public void notifyDataSetChanged() {
		Collections.sort(mDataSource, scarbComparator);
		super.notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		if(mDataSource == null) return 0;
		return mDataSource.size();
	}

	@Override
	public CStockScrapInfo getItem(int position) {
		if(mDataSource == null) return null;
		// Positions past the end return null instead of throwing.
		if(mDataSource.size() <= position) return null;
		return mDataSource.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if(v == null) v = mInflater.inflate(mLayoutResourceId, parent, false);
		
		CStockScrapInfo data = getItem(position);
		
		TextView tv = (TextView)v.findViewById(R.id.news_list_item_date);
		tv.setText(CNewsUtil.convertDateString(data.date));
		tv = (TextView)v.findViewById(R.id.news_list_item_title);
		tv.setText(data.title);
		
		// CScrapListView's click handler reads the record back from this tag.
		v.setTag(data);
		
		return v;
	}
}
