/*
 * Feeds IX08 rows to a list. Even and odd positions use separate row layouts, and the change
 * columns are coloured by each row's change type. The row list is replaced through setTr or
 * emptied through clear, and each change notifies the list.
 */
package common.UI.Trend.Index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import common.Data.Network.Res.CTR_IX08;
import common.UI.Component.CArrowTextView;
import common.UI.Component.CTextView;
import common.UI.R;
import common.Util.CFormatUtil;
import common.Util.CLog;

import java.util.ArrayList;

public class CTrendIndexSiseListAdapter extends BaseAdapter {
    private static final String TAG = "CTrendIndexSiseListAdapter";
    private LayoutInflater mInflater;
    private ArrayList<CTR_IX08.RowData> mDataSource;
    private Context mContext;

    public CTrendIndexSiseListAdapter(Context context) {
        // The context is kept for the colour and arrow helpers called in getView.
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDataSource = new ArrayList<CTR_IX08.RowData>();
        mContext = context;
    }

    @Override
    public int getCount() {
        return (mDataSource == null) ? 0 : mDataSource.size();
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Together with getViewTypeCount returning 2, this makes recycling hand back a view of the
        // same parity, so the even/odd layout chosen at inflation stays correct.
        return position % 2;
    }

    @Override
    public CTR_IX08.RowData getItem(int position) {
        // Returns null for any position at or beyond the current size.
        return (mDataSource != null && mDataSource.size() > position) ? mDataSource.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            if (position % 2 == 0) {
                convertView = mInflater.inflate(R.layout.ui_trend_index_sise_list_row_even, parent, false);
            } else {
                convertView = mInflater.inflate(R.layout.ui_trend_index_sise_list_row_odd, parent, false);
            }
        }
        CTR_IX08.RowData item = getItem(position);

        CTextView name = (CTextView) convertView.findViewById(R.id.ui_trend_index_siselist_name);
        name.setText(item.name);

        CTextView currIndex = (CTextView) convertView.findViewById(R.id.ui_trend_index_siselist_currIndex);
        // Each value is reset to "-" because a recycled row may still show the previous row's
        // numbers.
        currIndex.setText("-");

        CArrowTextView change = (CArrowTextView) convertView.findViewById(R.id.ui_trend_index_siselist_change);
        change.setText("-");

        CTextView changeRatio = (CTextView) convertView.findViewById(R.id.ui_trend_index_siselist_changeRatio);
        changeRatio.setText("-");

        try {
            // All three colour calls run before any value is written, so a bad changeType leaves
            // all three columns at "-".
            CFormatUtil.showChangeTypeColor(mContext, currIndex, Integer.parseInt(item.changeType));
            CFormatUtil.showChangeTypeArrowAndColor(mContext, change.getTextView(), Integer.parseInt(item.changeType));
            CFormatUtil.showChangeTypeColor(mContext, changeRatio, Integer.parseInt(item.changeType));
            currIndex.setText(CFormatUtil.getLongNumFormat(item.currPrice));
            change.setText(CFormatUtil.getLongNumFormat(item.change));
            changeRatio.setText(CFormatUtil.getFloatNumFormat(item.changeRatio) + "%");
        } catch (Exception e) {
            // On a blank or non-numeric changeType or a formatting error the rest of that row
            // stays "-". The error is logged and the list keeps drawing.
            CLog.w(TAG, "데이터 오류 : " + e.getMessage());
        }

        return convertView;
    }

    public void setTr(CTR_IX08 tr) {
        if (tr != null && tr.rowList != null) {
            // The row list is taken by reference, so a later clear() empties the packet's own
            // list.
            mDataSource = tr.rowList;
        } else {
            // A null packet or null row list empties the current list rather than keeping stale
            // rows.
            mDataSource.clear();
        }
        notifyDataSetChanged();
    }

    public void clear() {
        mDataSource.clear();
        notifyDataSetChanged();
    }

}
