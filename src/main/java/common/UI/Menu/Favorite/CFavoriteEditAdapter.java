/*
 * Supplies the rows of the favorite-menu edit list, each a label and a check box, and writes box
 * changes straight into the CMenuItemInfo objects it was given. Read-only items are drawn checked
 * and disabled, and setAllChecked leaves them as they are. Each box change and each
 * notifyDataSetChanged sends the listener the number of items whose isChecked is true.
 * getSelectedList and getViewIdList read the same flags back.
 */
package common.UI.Menu.Favorite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import common.UI.Menu.CMenuItemInfo;
import common.UI.R;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:
 * 즐겨찾기메뉴 수정 어댑터
 */
public class CFavoriteEditAdapter extends BaseAdapter
{
    private final Context mContext;
    private final LayoutInflater mInflater;
    private final List<CMenuItemInfo> mList;
    /**
     * Optional; while it is null no count is computed.
     */
    private OnSelectChangedListener mListener;

    public interface OnSelectChangedListener
    {
        void onChanged(int count);
    }

    public CFavoriteEditAdapter(final Context context, List<CMenuItemInfo> list)
    {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    public void setOnSelectChangedListener(OnSelectChangedListener listener)
    {
        mListener = listener;
    }

    @Override
    public int getCount()
    {
        if (mList == null)
            return 0;

        return mList.size();
    }

    @Override
    public CMenuItemInfo getItem(final int position)
    {
        if (mList == null)
            return null;

        return mList.get(position);
    }

    @Override
    public long getItemId(final int position)
    {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent)
    {
        // Rows are recycled, so the code below must reset the whole row for the new position.
        if (view == null)
        {
            view = mInflater.inflate(R.layout.ui_favorite_menu_edit_list_row, null, false);
        }

        CMenuItemInfo info = getItem(position);

        TextView nameText = (TextView) view.findViewById(R.id.name_text);
        CheckBox selectBox = (CheckBox) view.findViewById(R.id.select_check);

        nameText.setText(info.label);

        // The position is kept on the box so the one shared listener knows which item changed.
        selectBox.setTag(position);
        // Cleared before setChecked. Otherwise a recycled box would run the old listener with the
        // new tag and write the drawn state into this item, so a read-only item whose isChecked is
        // false would become true.
        selectBox.setOnCheckedChangeListener(null);
        selectBox.setChecked(info.isChecked || info.isReadOnly);

        // Read-only rows get no listener, so their boxes never change the model.
        if (info.isReadOnly)
        {
            selectBox.setEnabled(false);
        } else
        {
            selectBox.setEnabled(true);
            selectBox.setOnCheckedChangeListener(onChangedListener);
        }

        return view;
    }

    private CompoundButton.OnCheckedChangeListener onChangedListener = new CompoundButton.OnCheckedChangeListener()
    {
        @Override
        public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked)
        {
            String sTag = buttonView.getTag().toString();
            int pos = CResUtil.getInt(sTag);

            // Writes into the list passed to the constructor, so the caller's items change too.
            mList.get(pos).isChecked = isChecked;

            onSelectChanged();
        }
    };

    public List<String> getViewIdList(boolean isSelect)
    {
        List<String> ls = new ArrayList<String>();

        int size = mList.size();

        for (int i = 0; i < size; i++)
        {
            CMenuItemInfo info = mList.get(i);
            // Compares isChecked alone, so read-only items follow their stored flag, not the drawn
            // box.
            if (info.isChecked != isSelect)
                continue;

            // The int id is appended as its decimal string.
            ls.add(info.viewID + "");
        }

        return ls;
    }

    public List<CMenuItemInfo> getSelectedList()
    {
        List<CMenuItemInfo> ls = new ArrayList<CMenuItemInfo>();

        if (mList != null)
        {
            int size = mList.size();

            for (int i = 0; i < size; i++)
            {
                CMenuItemInfo info = mList.get(i);
                if (info.isChecked)
                    ls.add(info);
            }
        }

        return ls;
    }

    public void setAllChecked(boolean bChecked)
    {
        if (mList == null)
            return;

        int size = mList.size();

        for (int i = 0; i < size; i++)
        {
            CMenuItemInfo info = mList.get(i);
            if (!info.isReadOnly)
                info.isChecked = bChecked;
        }

        // Redraws the rows and, through the override below, reports the new count.
        notifyDataSetChanged();
    }

    private void onSelectChanged()
    {
        if (mListener != null)
        {
            int count = 0;
            int size = mList.size();
            for (int i = 0; i < size; i++)
            {
                if (mList.get(i).isChecked)
                    count++;
            }

            mListener.onChanged(count);
        }
    }

    @Override
    public void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
        // The listener fires after every refresh, not only after a user tap.
        onSelectChanged();
    }
}
