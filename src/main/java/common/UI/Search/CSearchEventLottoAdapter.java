/*
 * Shows CEventInfo rows with an optional checkbox, but the drawn state comes from each item's
 * isChecked flag rather than from mSelectedHash. A toggle updates both the capped map, whose size
 * goes to OnEventCheckListener, and the item's flag. onSelectChanged counts the flags and passes
 * that number to OnSelectChangedListener. setAllChecked sets every flag at once and refreshes; it
 * does not touch the map.
 */
package common.UI.Search;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CLog;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CSearchEventLottoAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {

	private final String TAG = CSearchEventLottoAdapter.class.getSimpleName();

	private Context mContext;
	private LayoutInflater mInflater;
	private List<CEventInfo> mList;
	private int mAvailableCount;
	private boolean mUseCheck;
	/**
	 * Checked codes mapped to their row positions; the cap and onEventCheck use its size, not the
	 * item flags.
	 */
	private final HashMap<String, Integer> mSelectedHash = new HashMap<String, Integer>();
	private OnEventCheckListener mOnEventCheckListener;
	private Dialog mDialog = null;

	/**
	 * Receives the flag-based count from onSelectChanged.
	 */
	private OnSelectChangedListener mListener;
	public void setOnSelectChangedListener(OnSelectChangedListener l){
		mListener = l;
	}

	public CSearchEventLottoAdapter(Context context, List<CEventInfo> list, boolean useCheck, int availableCount) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mList = list;
		mUseCheck = useCheck;
		mAvailableCount = availableCount;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.ui_search_popup_list_row, null, false);
		}

		CEventInfo item = getItem(position);
		TextView codeTxt = (TextView) convertView.findViewById(R.id.search_code_text);
		TextView nameTxt = (TextView) convertView.findViewById(R.id.search_name_text);
		CheckBox selectCheck = (CheckBox) convertView.findViewById(R.id.search_select_check);

		codeTxt.setText(item.code);
		nameTxt.setText(item.name);

		if (mUseCheck) {
			// This is the same object as item; its isChecked flag decides the drawn state.
			CEventInfo ei = getItem(position);
			selectCheck.setVisibility(View.VISIBLE);
			selectCheck.setTag(item.code + "," + position);
			// The listener is detached while the state is set, so binding a reused row does not
			// call onCheckedChanged.
			selectCheck.setOnCheckedChangeListener(null);
			selectCheck.setChecked(ei.isChecked);
			selectCheck.setOnCheckedChangeListener(this);
		} else {
			selectCheck.setVisibility(View.GONE);
		}

		return convertView;
	}

	// 체크된 항목 수를 리스너에 알림
	private void onSelectChanged(){
		if (mListener == null) return;

		// Counts the flags, not the map. For example, five items with two flagged gives
		// onChanged(2). This needs mList to be non-null whenever a listener is set.
		int n = mList.size();
		int count = 0;
		for (int i = 0 ; i < n ; i++){
			if (mList.get(i).isChecked){
				count++;
			}
		}

		mListener.onChanged(count);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		String tags[] = ((String) buttonView.getTag()).split(",");
		String code = tags[0];
		// The second part of the "code,position" tag, also used below to find the item whose flag
		// is updated.
		int pos = CResUtil.getInt(tags[1]);

		if (isChecked) {
			// The size is checked before adding, so a cap of 15 accepts the 15th check (14 < 15)
			// and rejects the 16th.
			if (mSelectedHash.size() < mAvailableCount) {
				mSelectedHash.remove(code);

				mSelectedHash.put(code, pos);
			} else {
				// 추가 안된 새로 추가된 친구만 체크지 않된 상태로 변경.
				mSelectedHash.remove(code);
				int availableCnt = CDataManager.getInstance().getUserInfo().isCertiMember() ? 30 : 15;
				if (mDialog == null || mDialog.isShowing() == false) {
					mDialog = CDialogUtil.showAlertMsg(mContext, "최대 " + availableCnt + "개까지 종목 등록이 가능합니다.",
							Toast.LENGTH_SHORT);
				}
				// The rejected check is undone on the widget itself with the listener detached, so
				// this method is not called again with false. The item flag below then stores
				// false.
				isChecked = false;
				buttonView.setOnCheckedChangeListener(null);
				buttonView.setChecked(false);
				buttonView.setOnCheckedChangeListener(this);
			}
		} else {
			mSelectedHash.remove(code);
		}


		if (mOnEventCheckListener != null) {
			mOnEventCheckListener.onEventCheck(mSelectedHash.size());
		}
		// The item at the tagged position keeps the final state, which getView reads on the next
		// bind.
		mList.get(pos).isChecked = isChecked;
		// No notifyDataSetChanged here, so other rows are not rebound; only the flag count is
		// sent.
		onSelectChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

		if (mOnEventCheckListener != null) {
			mOnEventCheckListener.onEventCheck(mSelectedHash.size());
		}

		// Every refresh also recounts the flags for the select listener.
		onSelectChanged();
	}

	public ArrayList<String> getCheckList() {
		ArrayList<String> keyList = new ArrayList<String>(mSelectedHash.keySet());
		return keyList;
	}

	public void checkClear() {
		if (mSelectedHash != null) {
			mSelectedHash.clear();
		}
	}

	public void setOnEventCheckListener(OnEventCheckListener listener) {
		mOnEventCheckListener = listener;
	}

	@Override
	public int getCount() {
		return (mList != null) ? mList.size() : 0;
	}

	@Override
	public CEventInfo getItem(int position) {
		return (mList != null) ? mList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Sets only the item flags, with no cap applied. mSelectedHash and getCheckList do not reflect
	 * the change.
	 */
	public void setAllChecked(boolean isChecked){
		if (mList == null) {
			return;
		}
		if (CLog.mUseLogSetting) CLog.d(TAG, "mList="+mList);

		int size = mList.size();
		for ( int i = 0 ; i < size; i++ ) {
			mList.get(i).isChecked = isChecked;
		}

		// Rebinds the rows from the new flags and reports both counts.
		notifyDataSetChanged();
	}

	public interface OnEventCheckListener {
		public void onEventCheck(int checkSize);
	}

	public interface OnSelectChangedListener{
		void onChanged(int selectCount);
	}
}
