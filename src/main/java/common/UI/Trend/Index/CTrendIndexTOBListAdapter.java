/*
 * Binds the rows of a CTR_IX06 reply to a list in which each row has a fixed name cell and a strip
 * of value cells that scrolls sideways. The constructor takes the reply's rows, or an empty list,
 * computes the cell width from the header scroller's cell count and records the orientation.
 * getView reuses a holder only if it was built for the current orientation. It gives each row
 * strip as many cells as the header, fills five of them and hands the row's scroller to
 * pushScroller. changeOrientation recomputes the width and redraws, so every row is rebuilt for
 * the new width.
 */
package common.UI.Trend.Index;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.Data.Network.Res.CTR_IX06;
import common.UI.Component.CArrowTextView;
import common.UI.Component.CBaseAdapter;
import common.UI.Component.CHorizontalScrollView;
import common.UI.R;
import common.Util.CDisplayManager;
import common.Util.CFormatUtil;
import common.Util.CLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 매수/매도(TOB) 리스트 아답타
 */
public class CTrendIndexTOBListAdapter extends CBaseAdapter
{
    private static final String TAG = "CTrendIndexTOBListAdapter";
    
    //----------------------------------------------------------------------------------------------------
    // 멤버
    //----------------------------------------------------------------------------------------------------
    private List<CTR_IX06.RowData> mDataSource;
    
    /** 컬럼 너비 계산에 사용하는 나머지 너비(dip) */
    public static final float REMAIN_WIDTH = 101.979996F;
    /** 컬럼 아이템 기본 너비(dip) */
    public static final float ITEM_WIDTH = 90f;
    /** 방향을 가지고 있다가 변경되면 적용해줌 */
    private int mOrientation = 0;
    
    //----------------------------------------------------------------------------------------------------
    // 생성자
    //----------------------------------------------------------------------------------------------------
    public CTrendIndexTOBListAdapter(Context context, CHorizontalScrollView columnScrollView, CTR_IX06 tr)
    {
        super(context, columnScrollView);
        
        if (tr != null && tr.rowList != null)
        {
            // Keeps the reply's own list object, so clear() also empties tr.rowList.
            mDataSource = tr.rowList;
        }
        else
        {
            // A null tr or rowList gives an empty list, so getCount returns 0 and clear() still
            // works.
            mDataSource = new ArrayList<CTR_IX06.RowData>();
        }
        
        // Same width formula the layer uses for header cells, driven by the header's cell count.
        mItemWidth = CDisplayManager.dipToPix(mContext, CDisplayManager.getColumnWidthDip(mContext, REMAIN_WIDTH, ITEM_WIDTH, mColumnScrollView.getContentViewCount()));
        
        Resources res = mContext.getResources();
        
        Configuration config = res.getConfiguration();
        // getView compares holders against this value to decide whether a recycled row can be
        // reused.
        mOrientation = config.orientation;
    }
    
	//----------------------------------------------------------------------------------------------------
	// 데이터 표현
	//----------------------------------------------------------------------------------------------------
    private class CHoldingEventHolder
    {
        public ViewGroup parent;
        /**
         * Orientation the cells were sized for; getView discards a holder whose value differs from
         * mOrientation.
         */
        public int orientation;
        public TextView row1Text;
        public CArrowTextView[] rowTextArray;
    	public CHorizontalScrollView scrollView;
    	public int position;
    	
    	public CHoldingEventHolder()
    	{
    		orientation = 0;
    	}
    };
    
    /**
     * 화면 방향 변경 처리. 아이템 너비를 다시 계산하고 모든 목록을 갱신한다.
     */
    public void changeOrientation(int orientation)
    {
        // notifyDataSetChanged makes getView run again, and since every existing holder still
        // carries the old orientation, each row is rebuilt with the new mItemWidth.
        mOrientation = orientation;
        mItemWidth = CDisplayManager.dipToPix(mContext, CDisplayManager.getColumnWidthDip(mContext, REMAIN_WIDTH, ITEM_WIDTH, mColumnScrollView.getContentViewCount()));
        
        this.notifyDataSetChanged();
    }
	
	@Override
	public int getCount()
	{
	    if (mDataSource == null)
	    {
	        return 0;
	    }
		
		return mDataSource.size();
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public CTR_IX06.RowData getItem(int position)
	{
	    // A position at or past the end gives null instead of throwing.
	    if (mDataSource != null && mDataSource.size() > position)
	    {
	        return mDataSource.get(position);
	    }
	    else
	    {
	        return null;
	    }
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
        CHoldingEventHolder holder = null;
        // Only a view tagged with a holder can be reused; any other view is rebuilt.
        if (convertView == null || convertView.getTag() == null)
        {
            holder = null;
        }
        else
        {
        	holder = (CHoldingEventHolder)convertView.getTag();
        	
        	// 방향이 바뀐 경우 cell을 새로 만든다.
        	if (holder.orientation != mOrientation)
        		holder = null;
        }
        
        if (holder == null)
        {
        	convertView = mInflater.inflate(R.layout.ui_trend_index_tob_list_row, null, false);
        	holder = new CHoldingEventHolder();
        	
        	holder.orientation = mOrientation;

			holder.scrollView = (CHorizontalScrollView) convertView.findViewById(R.id.horizontal_scroller);
			final int select4Column = mColumnScrollView.getContentViewCount();
			int holder4Column = holder.scrollView.getContentViewCount();

			// 컬럼 개수와 다르면 다시 구성한다.
			if (select4Column != holder4Column)
			{
				// When the counts differ, the row's cells are removed and one cell per header
				// column is added, each mItemWidth wide, e.g. 5 header columns give 5 row cells.
				holder.scrollView.removeAllContentViews();
				for (int i = 0; i < select4Column; i++)
				{
					// Column 블럭과 매핑되는 개수만큼 View 객체를 붙여넣음
				    View rowView = mInflater.inflate(R.layout.ui_trend_index_tob_list_row_item, null, false);

					LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(mItemWidth, LinearLayout.LayoutParams.MATCH_PARENT);
					holder.scrollView.addContentView(rowView, itemLayoutParams);
				}
				holder4Column = holder.scrollView.getContentViewCount();
			}

			holder.row1Text = (TextView) convertView.findViewById(R.id.row_txt1);
			
			// Sized to the strip's cells; the code below writes indices 0 to 4, so the header
			// needs at least five columns.
			holder.rowTextArray = new CArrowTextView[holder.scrollView.getContentViewCount()];
			
			for (int i = 0; i < holder4Column; i++)
			{
				View v = holder.scrollView.getContentViewAt(i);

				holder.rowTextArray[i] = (CArrowTextView) v.findViewById(R.id.row_txt1);
				// 마지막 블럭의 구분선은 없앤다.
				if (i == holder4Column - 1)
				{
					// Only the strip's last cell loses its divider.
					v.findViewById(R.id.row_divider).setVisibility(View.GONE);
				}
			}
			
			convertView.setTag(holder);
        }
        
        // Runs for reused rows too, so every visible row's scroller is handed over again.
        pushScroller(holder.scrollView);
        
        CTR_IX06.RowData tr = getItem(position);
        
        // Even positions such as 0 and 2 get the even background, and odd positions get the odd
        // one.
        if (position % 2 == 0)
        {
            // bg even
            convertView.setBackgroundResource(R.drawable.int_list_bg_body_even);
        }
        else
        {
            // bg odd
            convertView.setBackgroundResource(R.drawable.int_list_bg_body_odd);
        }
        
        // 종목명
        holder.row1Text.setText(tr.name);
        
        // Each cell is reset to "-" first, so a reused row never keeps the previous row's values
        // if a later line throws.
        holder.rowTextArray[0].setText("-");
        holder.rowTextArray[1].setText("-");
        holder.rowTextArray[2].setText("-");
        holder.rowTextArray[3].setText("-");
        holder.rowTextArray[4].setText("-");
        
		
        // All five cells take the color of the row's changeType.
        CFormatUtil.showChangeTypeColor(mContext, holder.rowTextArray[0].getTextView(), tr.changeType);
		CFormatUtil.showChangeTypeColor(mContext, holder.rowTextArray[1].getTextView(), tr.changeType);
		CFormatUtil.showChangeTypeColor(mContext, holder.rowTextArray[2].getTextView(), tr.changeType);
		CFormatUtil.showChangeTypeColor(mContext, holder.rowTextArray[3].getTextView(), tr.changeType);
		CFormatUtil.showChangeTypeColor(mContext, holder.rowTextArray[4].getTextView(), tr.changeType);
        
        // A failure on any value stops the remaining ones, which keep "-", and is only logged.
        try
        {
            holder.rowTextArray[0].setText(tr.currIndex);
            holder.rowTextArray[1].setText(tr.change);
            holder.rowTextArray[2].setText(tr.changeRatio + "%");
            holder.rowTextArray[3].setText(CFormatUtil.getLongNumFormat(tr.volume));
            holder.rowTextArray[4].setText(CFormatUtil.getLongNumFormat(tr.turnover));
			// 대비 글자 앞에 상승/하락에 따른 화살표를 붙여줌
			CFormatUtil.showTopChangeTypeArrow(mContext, holder.rowTextArray[1].getTextView(), tr.changeType);
        }
        catch (Exception e)
        {
            CLog.w(TAG, "\ub370\uc774\ud130 \uc624\ub958 : " + e.getMessage());
        }

        // Recorded on the holder after binding, so it always reflects the row it shows.
        holder.position = position;
		holder.parent = parent;
		
		return convertView;
	}
	
	public void clear()
	{
		// Empties the shared list and redraws, so the list shows no rows until the layer installs
		// a new adapter.
		mDataSource.clear();
		notifyDataSetChanged();
	}
}
