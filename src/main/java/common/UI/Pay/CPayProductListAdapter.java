/*
 * Adapter for the product picker: each row shows a product's name followed by its real price.
 */
package common.UI.Pay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import common.UI.R;
import common.Util.CFormatUtil;

import java.util.List;

/**
 * Rows of the product picker in CPayMain: each product's name and the price it is sold at.
 */
public class CPayProductListAdapter extends BaseAdapter {

	private final Context mContext;
	private final List<CPayCommonHelper.CCommonProductData> mProductList;

	public CPayProductListAdapter(Context context, List<CPayCommonHelper.CCommonProductData> productList) {
		mContext = context;
		mProductList = productList;
	}

	@Override
	public int getCount() {
		// Unlike the branch adapter, there is no null check here, so the list must be non-null
		// from construction on.
		return mProductList.size();
	}

	@Override
	public CPayCommonHelper.CCommonProductData getItem(int position) {
		return mProductList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Row views are inflated only when the list has none to recycle. An existing row is
			// reused, and its label is overwritten below.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ui_common_list_row_text1, parent, false);
		}
		// The label is the name, two spaces, the getRealPrice value turned into a string and
		// formatted by CFormatUtil.getLongNumFormat, then "원".
		CPayCommonHelper.CCommonProductData item = getItem(position);
		((TextView) convertView.findViewById(R.id.name_text)).setText(item.prdName + "  " + CFormatUtil.getLongNumFormat("" + item.getRealPrice()) + "원");
		return convertView;
	}
}
