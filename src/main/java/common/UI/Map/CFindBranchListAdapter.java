/*
 * Binds a list of CFindBranchInfo to rows showing each branch's name, address and phone number,
 * reusing recycled row views.
 */
package common.UI.Map;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import common.UI.R;

import java.util.List;

/**
 * 지점 목록 어댑터 (CBranchSearchMain): 지점명, 주소, 전화번호
 */
public class CFindBranchListAdapter extends BaseAdapter {
	private Context mContext;
	private List<CFindBranchInfo> mItems;

	public CFindBranchListAdapter(Context context, List<CFindBranchInfo> items) {
		mContext = context;
		mItems = items;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so the ListView never asks getItem for a position in it.
		return mItems == null ? 0 : mItems.size();
	}

	@Override
	public CFindBranchInfo getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// attachToRoot is false: the row takes its layout params from the list, but the list
			// itself adds the row.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ui_order_map_branch_list_row, parent, false);
		}
		// All three texts are set on every call, so a recycled row never shows the previous
		// branch's values.
		CFindBranchInfo info = getItem(position);
		((TextView) convertView.findViewById(R.id.branch_name_text)).setText(info.getName());
		((TextView) convertView.findViewById(R.id.branch_address_text)).setText(info.getAddress());
		((TextView) convertView.findViewById(R.id.branch_phone_text)).setText(info.getPhoneNo());
		return convertView;
	}
}
