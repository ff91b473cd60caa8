/*
 * Binds daily trade rows from a CTR_QT09 response into four columns: date, price, change and
 * volume. updatePacketData swaps in a new response and redraws. A null response or null row list
 * gives an empty list. Price and change take their color (and, for change, an arrow) from the
 * row's change type, while the volume color follows the bid/ask type.
 */
package common.UI.Interest.Current;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import common.Data.Network.Res.CTR_QT09;
import common.UI.Component.CArrowTextView;
import common.UI.Component.CBaseTRAdapter;
import common.UI.Component.CHighlightTextView;
import common.UI.R;
import common.Util.CFormatUtil;

public class CConclutionDayListAdapter extends CBaseTRAdapter {

	private CTR_QT09 mTrData;
	
	public CConclutionDayListAdapter(Context context, CTR_QT09 trData) {
		super(context, trData);
		mTrData = trData;
	}
	
	/**
	 * The new response is used as given, so a null here empties the list.
	 */
	public void updatePacketData(CTR_QT09 trData) {
		mTrData = trData;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		if(mTrData == null || mTrData.rowList == null) {
			return 0;
		}
		return mTrData.rowList.size();
	}

	@Override
	public CTR_QT09.RowData getItem(int position) {
		if(mTrData == null || mTrData.rowList == null) {
			return null;
		}
		return mTrData.rowList.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.ui_interest_current_conclution_day_list_row, null, false);
		} 
		
		CTR_QT09.RowData item = getItem(position);

		TextView tv1 = (TextView)convertView.findViewById(R.id.row_txt1);
		CHighlightTextView tv2 = (CHighlightTextView)convertView.findViewById(R.id.row_txt2);
		CArrowTextView tv3 = (CArrowTextView)convertView.findViewById(R.id.row_txt3);
		TextView tv4 = (TextView)convertView.findViewById(R.id.row_txt4);
		
		int changeType = item.changeType;
		CFormatUtil.showChangeTypeColor(mContext, tv2, changeType);
		CFormatUtil.showChangeTypeArrowAndColor(mContext, tv3.getTextView(), changeType);
		
		// Bid/ask type 1 maps to color code 5 and 2 maps to code 2. Any other value maps to code
		// 3.
		if (item.bidAskType == 1) {
			CFormatUtil.showChangeTypeColor(mContext, tv4, 5);
		}
		else if (item.bidAskType == 2) {
			CFormatUtil.showChangeTypeColor(mContext, tv4, 2);
		}
		else {
			CFormatUtil.showChangeTypeColor(mContext, tv4, 3);
		}
		
		String date = item.date;
		// item.date must be non-null. An eight-character yyyyMMdd string becomes yyyy.MM.dd, and
		// strings of any other length are shown unchanged.
		if(date.length() == 8) {
			date = date.substring(0, 4) + "." + date.substring(4, 6) + "." + date.substring(6, 8);
		}
		tv1.setText(date);
		tv2.setText(CFormatUtil.getLongNumFormat(item.price));
		tv3.setText(CFormatUtil.getLongNumFormat(item.change));
		tv4.setText(CFormatUtil.getLongNumFormat(item.volume));
		
		return convertView;
	}

}
