/*
 * Binds rows of CPowerSearchAdapterData to the rank ListView, showing each row's name and value in
 * a recycled row view. It reads the caller's list directly, so changes to that list appear on the
 * next redraw or notify.
 */
package common.UI.Search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import common.UI.R;

import java.util.List;

public class CPowerSearchRankListAdapter extends BaseAdapter {
	
	private List<CPowerSearchAdapterData> mDataList;
	private Context mContext;
	private LayoutInflater mInflater;
	
	public CPowerSearchRankListAdapter(Context context, List<CPowerSearchAdapterData> dataList) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mDataList = dataList;
    }
	
	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public CPowerSearchAdapterData getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.ui_power_search_rank_scroll_row, null, false);
		}
		
		CPowerSearchAdapterData data = mDataList.get(position);

		TextView mListViewName = (TextView) convertView.findViewById(R.id.search_name_text_view);
		mListViewName.setText(data.name);

		// Each value goes into the same text view, so only the last one shows;
		// CPowerSearchRankLayout builds rows with exactly one value.
		int repeat = data.values.length;
		for (int _i = 0; _i < repeat; _i++) {
			TextView mSearchValues = (TextView) convertView.findViewById(R.id.search_values_text_view);
			mSearchValues.setText(data.values[_i]);
		}
		
		return convertView;
	}
}
