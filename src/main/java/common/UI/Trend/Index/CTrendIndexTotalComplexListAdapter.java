/*
 * Flattens an IX01 response into a list where each area's title row is followed by its index rows,
 * and renders titles and index rows with separate layouts. The rows whose code is "101" or "301"
 * have their positions recorded and get dedicated views built once in the constructor. A CTR_4099
 * push can then update that row's data and repaint its view directly with a highlight, without
 * rebuilding the list. clear resets both the rows and the recorded positions.
 */
package common.UI.Trend.Index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import common.Data.CBaseData;
import common.Data.Network.Res.CTR_4099;
import common.Data.Network.Res.CTR_IX01;
import common.UI.Component.CArrowTextView;
import common.UI.Component.CHighlightTextView;
import common.UI.Component.CTextView;
import common.UI.R;
import common.Util.CFormatUtil;
import common.Util.CLog;
import common.Util.CResUtil;

import java.util.ArrayList;

public class CTrendIndexTotalComplexListAdapter extends BaseAdapter {
    private static final String TAG = "CTrendIndexTotalComplexListAdapter";

    /**
     * Four types, matching getViewTypeCount; giving the two recorded rows their own types keeps
     * ListView from handing their fixed views to other positions as recycled views.
     */
    private static final int VIEW_TYPE_KOSPI = 0;
    private static final int VIEW_TYPE_KOSDAQ = 1;
    private static final int VIEW_TYPE_OTHER = 2;
    private static final int VIEW_TYPE_TITLE = 3;

    private LayoutInflater mInflater;
    /**
     * Title and index items in display order; positions here are what kospiIndex and kosdaqIndex
     * refer to.
     */
    private ArrayList<CBaseData> mDataSource = new ArrayList<CBaseData>();

    private Context mContext;

    /**
     * Positions of the "101" and "301" rows, or -1 when the last IX01 load had no such row.
     */
    private int kospiIndex;
    private int kosdaqIndex;

    /**
     * Inflated once with no parent and returned for the recorded positions, so push updates can
     * paint them even while they are off screen.
     */
    private View kospiView;
    private View kosdaqView;

    public CTrendIndexTotalComplexListAdapter(Context context) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mDataSource = new ArrayList<CBaseData>();
        mContext = context;

        kospiView = mInflater.inflate(R.layout.ui_trend_index_total_complexlist_link, null, false);
        kosdaqView = mInflater.inflate(R.layout.ui_trend_index_total_complexlist_link, null, false);
        kospiIndex = -1;
        kosdaqIndex = -1;
    }

    /**
     * Read by the view's click handler to decide which taps open the detail screen; -1 means there
     * is no such row.
     */
    public int KospiIndex() {
        return kospiIndex;
    }

    public int KosdaqIndex() {
        return kosdaqIndex;
    }

    @Override
    public int getCount() {
        if (mDataSource == null)
            return 0;
        return mDataSource.size();
    }
    
    @Override
    public int getViewTypeCount() {
        return 4;
    }
    
    @Override
    public int getItemViewType(int position) {
        // Position is checked before the item class, so the recorded rows get their own types even
        // though they hold CDataSourceItem.
        if(position == kospiIndex)
            return VIEW_TYPE_KOSPI;
        else if(position == kosdaqIndex)
            return VIEW_TYPE_KOSDAQ;
        
        CBaseData data = getItem(position);
        // Unknown classes and null items past the end both fall back to VIEW_TYPE_OTHER.
        if (data instanceof CTitleSourceItem)
            return VIEW_TYPE_TITLE;
        else if (data instanceof CDataSourceItem)
            return VIEW_TYPE_OTHER;
        else
            return VIEW_TYPE_OTHER;
    }

    @Override
    public CBaseData getItem(int position) {
        // A position at or past the end gives null instead of throwing.
        if (mDataSource != null && mDataSource.size() > position)
            return (CBaseData) mDataSource.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CBaseData data = getItem(position);
        if (data == null)
            return null;

        // Inflates only when ListView has no view to reuse; a reused view always has the same
        // type, so its layout matches the item.
        if (view == null) {
            if(position == kospiIndex)
                view = kospiView;
            else if(position == kosdaqIndex)
                view = kosdaqView;
            else if (data instanceof CDataSourceItem)
                view = mInflater.inflate(R.layout.ui_trend_index_total_complexlist, parent, false);
            else if (data instanceof CTitleSourceItem)
                view = mInflater.inflate(R.layout.ui_trend_index_total_complexlist_title, parent, false);
            else
                return null;
        }

        // Rebinds on every call without the highlight effect, so plain scrolling never flashes a
        // row.
        if (data instanceof CDataSourceItem) {
            setItemView(view, (CDataSourceItem) data, false);
        } else if (data instanceof CTitleSourceItem) {
            setItemView(view, (CTitleSourceItem) data);
        }
        return view;
    }

    /**
     * Sets every field to "-" before filling it, so if a value fails part way the rest show
     * dashes, not stale text from a reused view. For example, a null siseTime throws in replace:
     * the name is shown and the other four fields stay "-".
     */
    private void setItemView(View view, CDataSourceItem data, boolean isEffect) {
        CTextView name = (CTextView) view.findViewById(R.id.ui_trend_index_totallist_name);
        name.setText("-");
        CTextView siseTime = (CTextView) view.findViewById(R.id.ui_trend_index_totallist_sisetime);
        siseTime.setText("-");
        CHighlightTextView currIndex = (CHighlightTextView) view.findViewById(R.id.ui_trend_index_totallist_currIndex);
        currIndex.setText("-");
        CArrowTextView change = (CArrowTextView) view.findViewById(R.id.ui_trend_index_totallist_change);
        change.setText("-");
        CTextView changeRatio = (CTextView) view.findViewById(R.id.ui_trend_index_totallist_changeRatio);
        changeRatio.setText("-");

        try {
            name.setText(data.name);
            // Drops the "UPDATE " prefix, so "UPDATE 15:30" displays as "15:30".
            siseTime.setText(data.siseTime.replace("UPDATE ", ""));

            CFormatUtil.showChangeTypeColor(mContext, currIndex, data.changeType);
            CFormatUtil.showChangeTypeArrowAndColor(mContext, change.getTextView(), data.changeType);
            CFormatUtil.showChangeTypeColor(mContext, changeRatio, data.changeType);

            // Floats become strings by concatenation before the format helpers apply number and
            // percent formatting.
            currIndex.setText(CFormatUtil.getFloatNumFormat(data.currIndex + ""));
            change.setText(CFormatUtil.getFloatNumFormat(data.change + ""));
            changeRatio.setText(CFormatUtil.getFloatPerFormat(data.changeRatio + ""));
            
            // The highlight runs only for the explicit repaints in the two setTr methods.
            if(isEffect)
                currIndex.startEffect(true);

        } catch (Exception e) {
            CLog.w(TAG, "데이터 오류 : " + e.getMessage());
        }
    }

    private void setItemView(View view, CTitleSourceItem data) {
        TextView title = (TextView) view.findViewById(R.id.ui_trend_index_title);
        title.setText(data.areaName);
    }
    
    /**
     * Push update: it applies only when the matching row exists. Other index codes, or a load with
     * no recorded row, are ignored. The item is changed in place and its cached view repainted
     * without notifyDataSetChanged.
     */
    public void setTr(CTR_4099 tr) {
        if(tr == null)
            return;
        if(kospiIndex >= 0 && tr.indexCode.equals("101")) {
            CBaseData data = getItem(kospiIndex);
            if(data != null) {
                // The cast holds because positions are recorded only for index rows, never for
                // titles.
                CDataSourceItem setData = (CDataSourceItem)data;
                setData.setTr(tr);
                setItemView(kospiView, setData, true);
            }
        } else if(kosdaqIndex >= 0 && tr.indexCode.equals("301")) {
            CBaseData data = getItem(kosdaqIndex);
            if(data != null) {
                CDataSourceItem setData = (CDataSourceItem)data;
                setData.setTr(tr);
                setItemView(kosdaqView, setData, true);
            }
        }
    }

    /**
     * Rebuilds the whole list. index always equals the position the next add will take. With area
     * A holding two index rows and area B holding one, the titles land at 0 and 3 and the index
     * rows at 1, 2 and 4.
     */
    public void setTr(CTR_IX01 tr) {
        if (tr == null || tr.rowList == null)
            return;
        clear();
        int index = 0;
        for (CTR_IX01.RowData row : tr.rowList) {
            CTitleSourceItem item = new CTitleSourceItem();
            item.areaName = row.areaName;
            mDataSource.add(item);
            index++;
            // Only rowList is checked for null; every row's subRowList must be non-null.
            for(CTR_IX01.SubRowData subRow : row.subRowList) {
                // If a code appears more than once, the last occurrence's position is kept.
                if("101".equals(subRow.code))
                    kospiIndex = index;
                else if("301".equals(subRow.code))
                    kosdaqIndex = index;
                
                CDataSourceItem subItem = new CDataSourceItem();
                subItem.setTr(subRow);
                mDataSource.add(subItem);
                index++;
            }
        }
        // After the notify, both recorded views are painted with the highlight so they flash on a
        // fresh load.
        notifyDataSetChanged();
        if(kospiIndex >= 0)
            setItemView(kospiView, (CDataSourceItem) getItem(kospiIndex), true);
        if(kosdaqIndex >= 0)
            setItemView(kosdaqView, (CDataSourceItem) getItem(kosdaqIndex), true);
    }

    /**
     * Does not notify; getData notifies after calling this, and setTr(CTR_IX01) notifies after
     * refilling.
     */
    public void clear() {
        mDataSource.clear();
        kospiIndex = -1;
        kosdaqIndex = -1;
    }
    
    private static class CTitleSourceItem extends CBaseData {
        public String areaName;
    }

    private static class CDataSourceItem extends CBaseData {
        public String name = "-";
        public String siseTime = "-";
        public int changeType = 1;
        public float currIndex = 0;
        public float change = 0;
        public float changeRatio = 0;

        /**
         * Push data carries no name, so the name from IX01 is kept. Float.parseFloat throws on
         * unparsable text, and nothing in this method catches it.
         */
        public void setTr(CTR_4099 data) {
            siseTime = data.siseTime;
            changeType = data.changeType;
            currIndex = Float.parseFloat(data.currIndex);
            change = Float.parseFloat(data.change);
            changeRatio = Float.parseFloat(data.changeRatio);
        }

        public void setTr(CTR_IX01.SubRowData data) {
            name = data.name;
            siseTime = data.siseTime;
            // IX01 gives changeType in a form that CResUtil.getInt converts, while CTR_4099 gives
            // it ready to assign.
            changeType = CResUtil.getInt(data.changeType);
            currIndex = data.currIndex;
            change = data.change;
            changeRatio = data.changeRatio;
        }
    }
}
