/*
 * Binds cursor-backed search results in one of two modes. In multi-select mode each row shows a
 * checkbox whose state comes from mSelectedHash; changes are capped at mAvailableCount and
 * reported with code and label through OnEventCheckListener. Otherwise, when setSearchStr has
 * marked the query as six digits and the cursor holds exactly one row, getView posts EVENT_ROUNTE
 * after 500 ms to the handler from setEventHandler, carrying that row's position and view. Cursor
 * column 1 is read as the code and column 2 as the name.
 */
package common.UI.Search;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

import common.Data.CDataManager;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class CSearchCursorAdapter extends SimpleCursorAdapter implements CompoundButton.OnCheckedChangeListener {

    public static final int EVENT_ROUNTE = 999;

	private final HashMap<String, Integer> mSelectedHash = new HashMap<>();

	private Context mContext;
	private int mAvailableCount;

	private String mSearchStr;

	private OnEventCheckListener mOnEventCheckListener;

	/**
	 * newView makes the checkbox visible only for rows created while this is true, and getView
	 * binds checkboxes only while it is true.
	 */
	private boolean mIsMultiSelect = false;

	/**
	 * Set only by setSearchStr; it is true only for a query of exactly six digits.
	 */
	private boolean mIsEventRoute;

	private Dialog mDialog = null;

	private Handler mEventHandler;

	public CSearchCursorAdapter(Context context, int layout, Cursor c, String[] from, int[] to, int availableCount) {
		super(context, layout, c, from, to);

		mContext = context;
		mAvailableCount = availableCount;
	}

	public void setEventHandler(Handler eventHandler) {
		mEventHandler = eventHandler;
	}

	public void setSearchStr(String searchStr) {

		mSearchStr = searchStr;

		// 6자리 숫자 코드일 때만 해당 종목으로 바로 이동
		if (searchStr == null || searchStr.length() != 6) {
			mIsEventRoute = false;
			return;
		}

		mIsEventRoute = true;

		for (int i = 0; i < searchStr.length(); i++) {
			if (Character.isDigit(searchStr.charAt(i)) == false) {
				mIsEventRoute = false;
				break;
			}
		}
	}

	public String getSearchStr() {
		return mSearchStr;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View convertView = super.newView(context, cursor, parent);

		if (mIsMultiSelect) {
			CheckBox selectCheck = (CheckBox) convertView.findViewById(R.id.search_select_check);
			selectCheck.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);

		if (mIsMultiSelect) {
			String tag;
			boolean checked;
			CheckBox selectCheck;
			Cursor cursor = getCursor();

			// super.getView has moved the cursor to this row, so columns 1 and 2 belong to the row
			// being bound.
			String code = cursor.getString(1);
			// The tag "code|name|position", for example "A|B|2", carries everything
			// onCheckedChanged reports without having to move the cursor again.
			tag = code + "|" + cursor.getString(2) + "|" + position;
			checked = mSelectedHash.containsKey(code);

			selectCheck = (CheckBox) view.findViewById(R.id.search_select_check);
			selectCheck.setTag(tag);
			selectCheck.setOnCheckedChangeListener(null);
			selectCheck.setChecked(checked);
			selectCheck.setOnCheckedChangeListener(this);

		} else if (mIsEventRoute && mEventHandler != null && getCursor().getCount() == 1 && mEventHandler.hasMessages(EVENT_ROUNTE) == false) {
			Message msg = mEventHandler.obtainMessage(EVENT_ROUNTE);
			msg.arg1 = position;
			msg.obj = view;
			mEventHandler.sendMessageDelayed(msg, 500);
		}

		return view;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// The pipe is escaped because String.split takes a regular expression, and an unescaped
		// "|" would split between every character.
		String tags[] = ((String) buttonView.getTag()).split("\\|");
		String code = tags[0];
		String name = tags[1];
		int pos = CResUtil.getInt(tags[2]);

		if (isChecked) {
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
				// Flipped so that onEventChecked reports the row as not selected when the cap
				// rejected it.
				isChecked = false;
			}
		} else {
			mSelectedHash.remove(code);
		}

		if (mOnEventCheckListener != null) {
			mOnEventCheckListener.onEventCheck(mSelectedHash.size());
			mOnEventCheckListener.onEventChecked(code, name, isChecked);
		}
		notifyDataSetChanged();

	}

	/**
	 * Drops a code from outside the list and rebinds the rows, so its checkbox clears. Unlike
	 * onCheckedChanged, only the count is reported here, not onEventChecked.
	 */
	public void removeChecked(String code) {
		mSelectedHash.remove(code);

		if (mOnEventCheckListener != null) {
			mOnEventCheckListener.onEventCheck(mSelectedHash.size());
		}
		notifyDataSetChanged();
	}

	public ArrayList<String> getCheckList() {
		// Returns a new list of the keys, so changing it leaves the selection intact.
		ArrayList<String> keyList = new ArrayList<>(mSelectedHash.keySet());
		return keyList;
	}

	public void setMultiSelectMode(boolean isMultiSelect) {
		mIsMultiSelect = isMultiSelect;
	}

	public void checkClear() {
		if (mSelectedHash != null) {
			mSelectedHash.clear();
		}
	}

	public void setOnEventCheckListener(OnEventCheckListener listener) {
		mOnEventCheckListener = listener;
	}

	public interface OnEventCheckListener {
		void onEventCheck(int checkSize);

		void onEventChecked(String code, String label, boolean isChecked);
	}
}
