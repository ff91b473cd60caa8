/*
 * Adapter for the list of conditions to choose from. Each item is a String array in which index 0
 * is the title, index 2 is the unit and index 5 is the help text. A row shows the title cut at its
 * first "(" and the text "단위 : " followed by the unit. The question icon opens a
 * CPowerSearchQuestionView tooltip anchored at the icon's screen position. A click on the row is
 * passed to the listener set through setOnItemClickListener.
 */
package common.UI.Search;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.UI.R;

/**
 * 조건 선택 리스트의 어댑터
 *
 */

public class CPowerConditionAdapter extends BaseAdapter {
	private AdapterView.OnItemClickListener mItemClickListener;
	private String mTitle;
	
	private Context mContext;
	private LayoutInflater mInflater;
	private int mLayoutResId;
	
	/**
	 * Each inner array needs at least six entries, because getView reads index 5.
	 */
	private String[][] mItems;
	
	public CPowerConditionAdapter(Context context, int layoutResId, String[][] items){
		mContext = context;
		mLayoutResId = layoutResId;
		mItems = items;
		mInflater = (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public int getCount() {
		if (mItems == null) {
			return 0;
		}
		else{
			return mItems.length;
		}
	}
	
	@Override
	public String[] getItem(int position) {
		if (mItems == null) {
			return null;
		}
		else{
			return mItems[position];
		}
	}

	
	/**
	 * Swaps in a new item array and tells attached lists to redraw.
	 */
	public void updateDatus(String[][] items){
		mItems = items;
		this.notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		
		LinearLayout layout = null;

		// A recycled row is reused when one is given, and a new one is inflated without attaching
		// it to the parent only when none is.
		if (convertView == null) {
			layout = (LinearLayout) mInflater.inflate(mLayoutResId, parent, false);
		} 
		else{
			layout = (LinearLayout)convertView;
		}
		
		String[] value = getItem(position);
		final String titleStr = value[0];
		String unit = value[2];
		final String questionContents = value[5];
		
		// The title is cut before its first "(", so "Volume(shares)" is shown as "Volume". The
		// tooltip still gets the full titleStr.
		mTitle = titleStr;
		
		int idx = mTitle.indexOf("(");
		if(idx != -1){
			mTitle = mTitle.substring(0, idx);
		}
		
		//조건명
		TextView menuTitleTextView = (TextView)layout.findViewById(R.id.menu_title_text);
		//단위
		TextView priceTextView = (TextView)layout.findViewById(R.id.title_price_text);
		
		
		menuTitleTextView.setText(mTitle);
		priceTextView.setText("단위 : " + unit);
		
		ImageView questionButton = (ImageView)layout.findViewById(R.id.question_button);
		questionButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Rect location = new Rect();
				// getGlobalVisibleRect gives the icon's bounds in screen coordinates, which the
				// tooltip uses as its anchor.
				v.getGlobalVisibleRect(location);
				
				new CPowerSearchQuestionView(mContext).showTooltip(location, titleStr, questionContents);
			}
		});
		
		// The row handles clicks itself, so clicks are delivered through this adapter's listener
		// and not through the list's item-click handling.
		layout.setFocusable(true);
		layout.setClickable(true);
		layout.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(mItemClickListener != null){
			    	// Position is the value captured when the row was bound, and the id passed is
			    	// the clicked view's id, not getItemId.
			    	mItemClickListener.onItemClick((AdapterView<?>)parent, v, position, v.getId());
				}	
			}
		});
		
		return layout;
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mItemClickListener = listener;
	}
}
