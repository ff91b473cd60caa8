/*
 * Adapter that shows event entries by code and name and, when checking is enabled, lets the user
 * tick entries up to a cap. Ticked codes live in a map keyed by code with the row position, and
 * getView rebuilds each checkbox from that map. Each checkbox carries a "code,position" tag that
 * onCheckedChanged splits back apart. Each selection change and each notifyDataSetChanged reports
 * the current count to an optional listener. getCheckList returns the ticked codes, and checkClear
 * empties them.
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

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CSearchRecentAdapter extends BaseAdapter implements CompoundButton.OnCheckedChangeListener {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<CEventInfo> mList;
    private boolean mUseCheck;
    /**
     * Cap on how many codes mSelectedHash may hold, taken from maxCount.
     */
    private int mAvailableCount;
    private Dialog mDialog = null;

    /**
     * Keys are unique, so ticking an already stored code again does not raise the count.
     */
    private final HashMap<String, Integer> mSelectedHash = new HashMap<>();

    private OnEventCheckListener mOnEventCheckListener;

    public interface OnEventCheckListener {
        void onEventCheck(int count);
    }
    public void setOnEventCheckListener(OnEventCheckListener l) { mOnEventCheckListener = l; }

    public CSearchRecentAdapter(Context context, List<CEventInfo> list, boolean useCheck, int maxCount) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = list;
        mUseCheck = useCheck;
        mAvailableCount = maxCount;
    }

    @Override
    public int getCount() {
        if(mList == null) return 0;
        return mList.size();
    }

    @Override
    public CEventInfo getItem(int position) {
        if(mList == null)   return null;
        return mList.get(position);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if(view == null) {
            view = mInflater.inflate(R.layout.ui_search_popup_list_row, null, false);
        }

        CEventInfo info = getItem(position);
        ((TextView)view.findViewById(R.id.search_code_text)).setText(info.code);
        ((TextView)view.findViewById(R.id.search_name_text)).setText(info.name);

        CheckBox checkBox = (CheckBox)view.findViewById(R.id.search_select_check);
        if(mUseCheck) {
            boolean check = mSelectedHash.containsKey(info.code);

            checkBox.setVisibility(View.VISIBLE);
            checkBox.setTag(info.code + "," + position);
            // The listener is detached before setChecked, so restoring state on a recycled row
            // does not fire onCheckedChanged and change the selection.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(check);
            checkBox.setOnCheckedChangeListener(this);
        }else{
            checkBox.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        String []temp = ((String)compoundButton.getTag()).split(",");
        String code = temp[0];
        int position = CResUtil.getInt(temp[1]);
        if(isChecked){
            // With a cap of 15 and 14 stored, a tick stores the 15th; with 15 stored, the next
            // tick takes the else branch.
            if(mSelectedHash.size() < mAvailableCount) {
                mSelectedHash.remove(code);
                mSelectedHash.put(code, position);
            }else{
                // The code stays out of the map while its box still shows checked until the
                // refresh below rebinds it from the map.
                mSelectedHash.remove(code);
                // The number in the alert depends on isCertiMember, not on mAvailableCount.
                int limt = (CDataManager.getInstance().getUserInfo().isCertiMember()) ? 30 : 15;
                // Only one alert is shown at a time.
                if(mDialog == null || !mDialog.isShowing()) {
                    mDialog = CDialogUtil.showAlertMsg(mContext, "최대 "+limt+"개까지 종목 등록이 가능합니다.", 0);
                }
            }
        }else{
            mSelectedHash.remove(code);
        }

        if(mOnEventCheckListener != null){
            mOnEventCheckListener.onEventCheck(mSelectedHash.size());
        }

        // This calls the listener again through the override, so each change reports the count
        // twice.
        notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        if(mOnEventCheckListener != null){
            mOnEventCheckListener.onEventCheck(mSelectedHash.size());
        }
    }

    public ArrayList<String> getCheckList(){
        // Codes come in HashMap order, not list order.
        ArrayList<String> list = new ArrayList<>(mSelectedHash.keySet());
        return list;
    }

    public void checkClear(){
        if(mSelectedHash != null){
            mSelectedHash.clear();
        }
        // The refresh unchecks every visible box and reports a count of 0.
        notifyDataSetChanged();
    }
}
