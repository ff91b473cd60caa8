/*
 * Lists the rows of a String[][] in a layout chosen by the caller. Each row shows its first
 * element, cut before the first '(', as the text of a CheckBox, and only the row at mSelPos is
 * checked.
 */
package common.UI.Search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import common.UI.R;

public class CPowerSearchRankAdapter extends BaseAdapter
{
    private Context mContext;
    private LayoutInflater mInflater;
    private int mLayoutResId;
    private String[][] mItems;
    /**
     * -1 leaves every row unchecked. setSelPos does not call notifyDataSetChanged, so the change
     * appears on the next redraw.
     */
    private int mSelPos = -1;

    private int mPage;

    public CPowerSearchRankAdapter(Context context, int layoutResId, String[][] items, int page)
    {
        super();
        this.mContext = context;

        this.mLayoutResId = layoutResId;
        this.mItems = items;
        this.mPage = page;
        this.mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setSelPos(int selPos) {
    	this.mSelPos = selPos;
    }
    
    @Override
    public int getCount()
    {
        if (mItems == null)
            return 0;

        return mItems.length;
    }

    @Override
    public String[] getItem(int position)
    {
        if (mItems == null)
            return null;

        return mItems[position];
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    /**
     * Replaces the rows and redraws; null empties the list, since getCount then returns 0.
     */
    public void updateDatus(String[][] newItems)
    {
        this.mItems = newItems;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {

        LinearLayout layout = null;
        if (convertView == null)
        {
            layout = (LinearLayout) mInflater.inflate(mLayoutResId, parent, false);
        }
        else
            layout = (LinearLayout) convertView;

        // Element 0 of each row is the title, so an entry "ABC(x)" shows as "ABC".
        String titleStr = getItem(position)[0];

        int pos = titleStr.indexOf("(");
        if (pos != -1)
            titleStr = titleStr.substring(0, pos);

        CheckBox titleText = (CheckBox) layout.findViewById(R.id.title_text_view);
        titleText.setText(titleStr);

        // Both branches set the state, because a recycled row keeps the checked state of its
        // previous position.
        if(position == mSelPos)
        	titleText.setChecked(true);
        else
        	titleText.setChecked(false);

        return layout;
    }


}
