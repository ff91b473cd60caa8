/*
 * Supplies notice list rows and keeps them in descending date order. It sorts the caller's list in
 * place when it is built and again on every notifyDataSetChanged, so a caller can append to that
 * same list and then notify. Each row shows the title and formatted date and carries its RowData
 * as the view tag for click handling.
 */
package common.UI.Guide;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import common.Data.Network.Res.CTR_CO03;
import common.Data.Network.Res.CTR_CO03.RowData;
import common.UI.R;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class CMenuGuideNoticeListAdapter extends BaseAdapter {
	/**
	 * The String compareTo result is negated, so the larger date string sorts first. This gives
	 * newest-first order only when the date strings sort correctly as text.
	 */
	private static final Comparator<RowData> newsComparator = new Comparator<CTR_CO03.RowData>() {
		@Override
		public int compare(CTR_CO03.RowData lhs, CTR_CO03.RowData rhs) {
			return lhs.date.compareTo(rhs.date) * -1;
		}
	};

	private int mLayoutResourceId;
	private LayoutInflater mInflater;
	private ArrayList<RowData> mDataSource;

	public CMenuGuideNoticeListAdapter(Context context, int layoutResourceId, ArrayList<RowData> data) {
		mLayoutResourceId = layoutResourceId;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The caller's list is sorted in place and kept by reference, not copied. Later changes
		// the caller makes to that list are therefore what this adapter shows.
		Collections.sort(data, newsComparator);
		mDataSource = data;
	}

	@Override
	public int getCount() {
		if (mDataSource == null)
			return 0;
		return mDataSource.size();
	}
	
	@Override
	public void notifyDataSetChanged() {
		// The rows are re-sorted before the list view is told to redraw, so appended pages merge
		// into date order instead of staying at the end.
		Collections.sort(mDataSource, newsComparator);
		super.notifyDataSetChanged();
	}

	@Override
	public RowData getItem(int position) {
		// A position past the end returns null rather than throwing.
		if (mDataSource != null && mDataSource.size() > position)
			return mDataSource.get(position);
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row view is reused, and only a missing one is inflated.
		if (convertView == null) {
			convertView = mInflater.inflate(mLayoutResourceId, parent, false);
		}

		RowData item = getItem(position);

		TextView mTitleView = (TextView) convertView.findViewById(R.id.notice_list_item_title);
		TextView mDateView = (TextView) convertView.findViewById(R.id.notice_list_item_date);

		// title
		mTitleView.setText(item.title);
		
		// date
		try{
			mDateView.setText(CResUtil.toDateFormatYMMDD(item.date));
		}catch(Exception e){
			mDateView.setText("--.--.--");
		}

		// bind data
		convertView.setTag(item);

		return convertView;
	}
}
