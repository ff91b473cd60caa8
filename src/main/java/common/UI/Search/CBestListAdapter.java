/*
 * Binds the CBestListData rows that CBestInterestLayout builds to a ListView, filling each row's
 * count, rank, name, price and change fields. Positions index the list directly and also serve as
 * item ids, and getItem is what the layout's row-click handler uses to find the tapped stock.
 */
package common.UI.Search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import common.UI.Component.CArrowTextView;
import common.UI.R;
import common.Util.CFormatUtil;

import java.util.ArrayList;

public class CBestListAdapter extends BaseAdapter
{
	Context						context;
	int							iLayoutId;

	/**
	 * Held by reference, so the adapter reads from the list it was given.
	 */
	ArrayList<CBestListData>	arlBestListData;

	LayoutInflater				layoutInflater;

	CBestListAdapter(Context context, int rowLayoutResource, ArrayList<CBestListData> data) {
		this.context = context;
		iLayoutId = rowLayoutResource;
		arlBestListData = data;
		layoutInflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return arlBestListData.size();
	}

	public CBestListData getItem(int position) {
		return arlBestListData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;

		// Recycled rows are reused as they are; a new row is inflated against the parent for
		// layout params only and is not attached.
		if (row == null) {
			row = layoutInflater.inflate(iLayoutId, parent, false);
		}

		((TextView) row.findViewById(R.id.txv_best_sub_count)).setText(CFormatUtil.getLongNumFormat(arlBestListData.get(position).strCount));

		((TextView) row.findViewById(R.id.txv_best_sub_rank)).setText(arlBestListData.get(position).strRank);
		((TextView) row.findViewById(R.id.txv_best_sub_company_name)).setText(arlBestListData.get(position).strCompanyName);

		TextView txvCurrentPrice;
		txvCurrentPrice = ((TextView) row.findViewById(R.id.txv_best_sub_current_price));
		txvCurrentPrice.setText(CFormatUtil.getLongNumFormat(arlBestListData.get(position).strCurrentPrice));
		// strChangeType must parse as an integer; it sets the price colour here and the arrow and
		// colour of the change text below.
		CFormatUtil.showChangeTypeColor(context, txvCurrentPrice, Integer.parseInt(arlBestListData.get(position).strChangeType));

		CArrowTextView txvChange;
		txvChange = ((CArrowTextView) row.findViewById(R.id.txv_best_sub_yesterday_compare));
		txvChange.setText(arlBestListData.get(position).strYesterdayCompare);
		CFormatUtil.showChangeTypeArrowAndColor(context, txvChange.getTextView(), Integer.parseInt(arlBestListData.get(position).strChangeType));

		return row;
	}
}
