/*
 * Adapts a list of news rows to a ListView, showing each row's formatted date and title, newest
 * first. The list passed in is sorted in place and kept by reference, so rows the owner later
 * appends to that same list appear after notifyDataSetChanged, which re-sorts before redrawing.
 */
package common.UI.Component.News;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import common.Data.Network.Res.CTR_ND01.RowData;
import common.UI.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CNewsListAdapter extends BaseAdapter {
	private int mLayoutResourceId;
	private LayoutInflater mInflater;
	private ArrayList<RowData> mDataSource;
	
	/**
	 * Reverses the natural string order of newsDate, so fixed-width digit timestamps put the
	 * latest row first; a null newsDate would throw from compareTo.
	 */
	private static final Comparator<RowData> newsComparator = new Comparator<RowData>() {
		@Override
		public int compare(RowData object1, RowData object2) {
			return object1.newsDate.compareTo(object2.newsDate) * -1;
		}
	};
	
	public CNewsListAdapter(Context context, int layoutResourceId, ArrayList<RowData> dataSource) {
		mLayoutResourceId = layoutResourceId;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Sorts the caller's own list, not a copy, so the caller sees the new order too; a null
		// list would throw here even though getCount tolerates null.
		Collections.sort(dataSource, newsComparator);
		mDataSource = dataSource;
	}
	
	@Override
	public int getCount() {
		if(mDataSource == null) return 0;
		return mDataSource.size();
	}

	@Override
	public void notifyDataSetChanged() {
		Collections.sort(mDataSource, newsComparator);
		super.notifyDataSetChanged();
	}
	
	@Override
	public RowData getItem(int position) {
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
		
		RowData data = getItem(position);
		
		TextView tv = (TextView)v.findViewById(R.id.news_list_item_date);
		tv.setText(CNewsUtil.convertDateString(data.newsDate));
		tv = (TextView)v.findViewById(R.id.news_list_item_title);
		tv.setText(data.newsTitle);
		
		// Click handlers read the row back from this tag rather than looking it up by position.
		v.setTag(data);
		
		return v;
	}
}
