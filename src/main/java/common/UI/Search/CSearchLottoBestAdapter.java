/*
 * Shows CEventInfo rows with code, name and an optional checkbox, with the checked codes kept in
 * mSelectedHash. The selection cap comes from the user's membership rather than from a parameter.
 * getView draws each checkbox from the map, and onCheckedChanged updates the map, reports its size
 * to OnEventCheckListener and rebinds the rows.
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
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CSearchLottoBestAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener{

	private Context mContext;
	private LayoutInflater mInflater;
	private List<CEventInfo> mList;
	private int mAvailableCount;
	private boolean mUseCheck;
	/**
	 * Maps each checked code to the row position it was checked at; getView and getCheckList both
	 * read it.
	 */
	private final HashMap<String, Integer> mSelectedHash = new HashMap<String, Integer>();
	private OnEventCheckListener mOnEventCheckListener;
	private Dialog mDialog = null;

	/**
	 * Membership is read once here, so the cap does not follow later membership changes until a
	 * new adapter is built.
	 */
	public CSearchLottoBestAdapter(Context context, List<CEventInfo> list, boolean useCheck) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mList = list;
		mUseCheck = useCheck;
		// The cap is 30 or 15 by membership, matching the alert below.
		mAvailableCount = CDataManager.getInstance().getUserInfo().isCertiMember() ? 30 : 15;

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
			boolean checked = mSelectedHash.containsKey(item.code);

			selectCheck.setVisibility(View.VISIBLE);
			// The tag "code,position" is split on the comma in onCheckedChanged.
			selectCheck.setTag(item.code + "," + position);
			// 재사용된 뷰의 체크 상태 설정 시 콜백이 불리지 않도록 리스너를 잠시 해제
			selectCheck.setOnCheckedChangeListener(null);
			selectCheck.setChecked(checked);
			selectCheck.setOnCheckedChangeListener(this);
		} else {
			selectCheck.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		String tags[] = ((String) buttonView.getTag()).split(",");
		String code = tags[0];
		// The position is parsed but used only as the map value.
		int pos = CResUtil.getInt(tags[1]);
		
		if (isChecked) {
			// For a member without certification the cap is 15: the 15th check passes (14 < 15)
			// and the 16th is rejected.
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

			}
		} else {
			mSelectedHash.remove(code);
		}

		if (mOnEventCheckListener != null) {
			mOnEventCheckListener.onEventCheck(mSelectedHash.size());
		}
		// The override below reports the count again, so one toggle calls onEventCheck twice.
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

		if (mOnEventCheckListener != null) {
			// Every refresh reports the current selection size.
			mOnEventCheckListener.onEventCheck(mSelectedHash.size());
		}
	}

	public ArrayList<String> getCheckList() {
		// Returns a new list of the keys, so callers can change it freely.
		ArrayList<String> keyList = new ArrayList<String>(mSelectedHash.keySet());
		return keyList;
	}

	public void checkClear() {
		// Checkboxes clear only on the next rebind, and no count is reported from here.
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

	public interface OnEventCheckListener {
		public void onEventCheck(int checkSize);
	}

}
