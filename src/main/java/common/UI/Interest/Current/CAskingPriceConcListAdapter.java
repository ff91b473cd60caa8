/*
 * Adapts a list of asking-price entries into single-text list rows. Each row shows either the
 * volume or the price, chosen once by the data type given at construction. The text color comes
 * from a change-type code passed to CFormatUtil: in volume mode the code is derived from the
 * entry's trade type, and in price mode it is the entry's own change type.
 */
package common.UI.Interest.Current;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import common.UI.R;
import common.Util.CFormatUtil;

import java.util.List;

public class CAskingPriceConcListAdapter extends BaseAdapter {

	public static final int TYPE_VOLUME = 1;
	public static final int TYPE_PRICE = 2;
	
	private Context mContext;
	private LayoutInflater mInflater;
	private List<CAskingPriceInfo> mList;
	private int mResId;
	private int mDataType;
	
	public CAskingPriceConcListAdapter(Context context, List<CAskingPriceInfo> list, int resId, int dataType) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mList = list;
		mResId = resId;
		mDataType = dataType;
	}
	
	@Override
	public int getCount() {
		if(mList == null) {
			return 0;
		}
		return mList.size();
	}

	@Override
	public CAskingPriceInfo getItem(int position) {
		if(mList == null) {
			return null;
		}
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, whatever its position.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Views are inflated only when no recycled view is supplied, so both branches below
			// set both the text and the color on every bind.
			convertView = mInflater.inflate(mResId, null, false);
		} 
		
		CAskingPriceInfo item = getItem(position);

		TextView tv1 = (TextView)convertView.findViewById(R.id.row_txt1);
		
		// Any data type other than TYPE_VOLUME, including TYPE_PRICE, falls through to the price
		// branch.
		if (mDataType == TYPE_VOLUME) {
			tv1.setText(CFormatUtil.getLongNumFormat(item.volumn));
			// Trade type 1 maps to color code 5 and 2 maps to code 2. Anything else, including the
			// default 0 from the two-argument CAskingPriceInfo constructor, maps to code 3.
			if (item.tradeType == 1) {
				CFormatUtil.showChangeTypeColor(mContext, tv1, 5);
			}
			else if (item.tradeType == 2) {
				CFormatUtil.showChangeTypeColor(mContext, tv1, 2);
			}
			else {
				CFormatUtil.showChangeTypeColor(mContext, tv1, 3);
			}
		}
		else {
			tv1.setText(CFormatUtil.getLongNumFormat(item.price));
			CFormatUtil.showChangeTypeColor(mContext, tv1, item.changeType);
		}
		
		return convertView;
	}

}
