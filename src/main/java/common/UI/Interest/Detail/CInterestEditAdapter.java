/*
 * List adapter for picking items of one interest group by checkbox, rendering each CInterestInfo
 * as a name and a check box. Checked state lives in the shared CInterestInfo objects, so toggles
 * are written straight into the caller's list, and getCodeList and getSelectedList read it back
 * from there. Each toggle, and every notifyDataSetChanged including the one from setAllChecked,
 * recounts the checked items and reports the count to the registered OnSelectChangedListener.
 */
package common.UI.Interest.Detail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import common.UI.R;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.List;

public class CInterestEditAdapter extends BaseAdapter {
	private final Context mContext;
	private final LayoutInflater mInflater;
	private final List<CInterestInfo> mList;
	private final int mInterestGroupID;

	private OnSelectChangedListener mListener;
	/**
	 * Finds the row's item through the position stored in the checkbox tag, so the tag must be set
	 * before this listener is attached.
	 */
	private CompoundButton.OnCheckedChangeListener onChangedListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			final int position = CResUtil.getInt(buttonView.getTag().toString());
			final CInterestInfo info = mList.get(position);
			info.isChecked = isChecked;
			onSelectChanged();
		}
	};

	public CInterestEditAdapter(Context context, List<CInterestInfo> list, int interestGroupID) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mList = list;
		mInterestGroupID = interestGroupID;
	}

	public void setOnSelectChangedListener(OnSelectChangedListener listener) {
		mListener = listener;
	}

	@Override
	public int getCount() {
		if (mList == null) return 0;
		return mList.size();
	}

	@Override
	public CInterestInfo getItem(int position) {
		if (mList == null) return null;
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Recycled rows are reused, and only a new row is inflated, without a parent.
		if (view == null) {
			view = mInflater.inflate(R.layout.ui_interest_detail_edit_list_row, null, false);
		}

		final CInterestInfo info = getItem(position);
		final TextView nameText = (TextView) view.findViewById(R.id.name_text);

		final CheckBox selectCheck = (CheckBox) view.findViewById(R.id.select_check);

		nameText.setText(info.name);

		selectCheck.setTag(position);
		// The listener is detached while the stored state is restored, so setChecked on a recycled
		// box does not fire it and send a spurious count to the listener.
		selectCheck.setOnCheckedChangeListener(null);
		selectCheck.setChecked(info.isChecked);
		selectCheck.setOnCheckedChangeListener(onChangedListener);

		return view;
	}

	/**
	 * Returns the codes whose flag equals the argument, in list order: true gives the checked
	 * codes and false the unchecked ones. Unlike the other readers, it expects mList to be
	 * non-null.
	 */
	public List<String> getCodeList(boolean isChecked) {
		final List<String> list = new ArrayList<String>();
		for (int i = 0, size = mList.size(); i < size; i++) {
			CInterestInfo info = mList.get(i);
			if (info.isChecked == isChecked) {
				list.add(info.code);
			}
		}
		return list;
	}

	public List<CInterestInfo> getSelectedList() {
		final List<CInterestInfo> list = new ArrayList<CInterestInfo>();
		if (mList != null) {
			for (int i = 0, size = mList.size(); i < size; i++) {
				CInterestInfo info = mList.get(i);
				if (info.isChecked) {
					list.add(info);
				}
			}
		}
		return list;
	}

	public void setAllChecked(boolean isChecked) {
		if (mList == null) return;

		for (int i = 0, size = mList.size(); i < size; i++) {
			CInterestInfo info = mList.get(i);
			info.isChecked = isChecked;
		}
		notifyDataSetChanged();
	}

	/**
	 * Counts the checked items on each call; for example, five items with two checked report 2.
	 * Nothing is counted when no listener is set.
	 */
	private void onSelectChanged() {
		if (mListener != null) {
			int selectedCount = 0;
			for (int i = 0, size = mList.size(); i < size; i++) {
				CInterestInfo info = mList.get(i);
				if (info.isChecked) {
					selectedCount += 1;
				}
			}
			mListener.onChanged(selectedCount);
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

		onSelectChanged();
	}

	public interface OnSelectChangedListener {
		public void onChanged(int selectedCount);
	}
}
