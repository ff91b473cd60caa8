/*
 * Binds CPowerSearchAdapterData rows to a list where each row pairs a name with a horizontally
 * scrolling strip of values, and keeps every strip at one shared horizontal offset. Rows handle
 * their own clicks, long clicks and touches and report them to listeners set on the adapter,
 * taking the row position from the view's tag. updateScroll records a new offset and redraws, and
 * getView then scrolls each bound row to it.
 */
package common.UI.Search;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.UI.R;

import java.util.List;

public class CPowerSearchSplitListAdapter extends BaseAdapter {
	
	private List<CPowerSearchAdapterData> mDataList;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Shared horizontal offset that getView applies to every row's scroller.
	 */
	private int scrollX;
	
	private AdapterView.OnItemClickListener mOnItemClickListener;
	private AdapterView.OnItemLongClickListener mOnItemLongClickIListener;
	private View.OnTouchListener mOnTouchListener;
	
	public CPowerSearchSplitListAdapter(Context context, List<CPowerSearchAdapterData> dataList) {
		mInflater = LayoutInflater.from(context);
		mContext = context;
		mDataList = dataList;
    }
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
		mOnItemClickListener = listener;
	}
	
	public void setOnTouchListener(View.OnTouchListener listener){
		mOnTouchListener = listener;
	}
	
	@Override
	public int getCount() {
		return mDataList.size();
	}

	@Override
	public CPowerSearchAdapterData getItem(int position) {
		return mDataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.ui_power_search_split_list_scroll_row, null, false);
			convertView.setClickable(true);
			convertView.setFocusable(true);
			convertView.setLongClickable(true);
			
			// Clicks are reported with a null parent and id 0, and the position comes from the
			// tag, so listeners must not rely on the parent argument.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (mOnItemClickListener != null) {
						if (view.getTag() != null) {
							mOnItemClickListener.onItemClick(null, view, Integer.parseInt(view.getTag().toString()), 0);
						}
					}
				}
			});
			
			convertView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {
					if (mOnItemLongClickIListener != null) {
						if (view.getTag() != null) {
							mOnItemLongClickIListener.onItemLongClick(null, view,
									Integer.parseInt(view.getTag().toString()), 0);
						}
					}
					// Returning false from the long-click and touch handlers leaves those events
					// unconsumed for the view's default handling.
					return false;
				}
			});
			
			convertView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View view, MotionEvent event) {
					if (mOnTouchListener != null) {
						mOnTouchListener.onTouch(view, event);
					}
					return false;
				}
			});
		}
		
		// The tag is reset on every bind, not only on creation, so recycled rows report their
		// current position.
		convertView.setTag(position);
		
		CPowerSearchAdapterData data = mDataList.get(position);
		
		
		TextView listView_name = (TextView) convertView.findViewById(R.id.search_name_text);
		listView_name.setText(data.name);

		CPowerHorizontalScrollView hScroller = (CPowerHorizontalScrollView)convertView.findViewById(R.id.horizontal_scroller);
		// Value cells are created once per row view, sized by the first data bound to it; later
		// binds reuse them, so each row needs at least as many values as the first row bound to
		// that view.
		if (hScroller.getContentViewCount() == 0) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			
			int repeat = data.values.length;
			for (int _i = 0; _i < repeat; _i++) {
				hScroller.addContentView(mInflater.inflate(R.layout.ui_power_search_split_list_scroll_row_text, null, false), params);
			}
			
		}
		
		for (int _i = 0, repeat = hScroller.getContentViewCount(); _i < repeat; _i++) {
			TextView values = (TextView) hScroller.getContentViewAt(_i);
			values.setText(data.values[_i]);
		}
		
		hScroller.scrollTo(scrollX, 0);
		
		return convertView;
	}
	
	
	/**
	 * Only the horizontal offset l is kept; notifyDataSetChanged makes getView scroll each visible
	 * row to it.
	 */
	public void updateScroll(int l, int t, int oldl, int oldt) {
		scrollX = l;
		notifyDataSetChanged();
	}
}
