/*
 * Adapter for the list of conditions already selected. Each row shows the condition title cut at
 * its first "(". Below it goes the range, with start and finish formatted with thousands
 * separators, each followed by the unit and the words "이상" and "이하". The close button reports the
 * row position to the listener set through setOnItemCloseClickListener. updateTitle supplies the
 * data as a list of CPowerCondition.
 */
package common.UI.Search;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.UI.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 조건 선택 패널의 선택된 항목 리스트 어댑터 클래스 이다
 *
 */
public class CPowerConditionSelectAdapter extends BaseAdapter{

	@Override
	public Object getItem(int position) {
		// Returns null for every position, so callers read the data from the list they passed to
		// updateTitle.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private AdapterView.OnItemClickListener mItemTitleClickListener;
	private AdapterView.OnItemClickListener mOnClickCloseListener;

	/**
	 * Starts empty. updateTitle stores the caller's list object itself, so later changes to that
	 * list appear after notifyDataSetChanged.
	 */
	private ArrayList<CPowerCondition> mPowerConditionList = new ArrayList<CPowerCondition>();
	/**
	 * Groups digits in threes, so 1234567 is shown as "1,234,567".
	 */
	private DecimalFormat mPriceFormat = new DecimalFormat("#,###");
	
	private Context mContext;
	private LayoutInflater mInflater;
	private int mLayoutResId;
	
	public CPowerConditionSelectAdapter(Context context, int layoutResId){
		mContext = context;
		mLayoutResId = layoutResId;
		mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		if (mPowerConditionList.size() == 0) {
			return 0;
		}
		else{
			return mPowerConditionList.size();
		}
	}
	
	/**
	 * Replaces the shown list and redraws the rows.
	 */
	public void updateTitle(ArrayList<CPowerCondition> aPowerConditionList){
		this.mPowerConditionList = aPowerConditionList;
		this.notifyDataSetChanged();
	}
	
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		
		LinearLayout layout = null;
		if (convertView == null) {
			layout = (LinearLayout) mInflater.inflate(mLayoutResId, parent, false);
		} else {
			layout = (LinearLayout)convertView;
		}
		
		String title = mPowerConditionList.get(position).title;
		String startPrice = mPowerConditionList.get(position).startPrice;
		String finishPrice = mPowerConditionList.get(position).finishPrice;
		String unit = mPowerConditionList.get(position).unit;

		String modifyTitle = title;

		int idx = title.indexOf("(");
		if(idx != -1){
			modifyTitle = title.substring(0, idx);
		}
		
		TextView titleTextView = (TextView)layout.findViewById(R.id.select_title_text);
		TextView priceTextView = (TextView)layout.findViewById(R.id.select_title_text_price1);
		
		titleTextView.setText(modifyTitle);
		titleTextView.setPaintFlags(titleTextView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		// startPrice and finishPrice must be integer strings, since Integer.parseInt throws
		// NumberFormatException on null or on values such as "1.5". With "1000", "50000" and unit
		// "%", the text is "1,000% 이상" and "50,000% 이하" on two lines.
		priceTextView.setText(mPriceFormat.format(Integer.parseInt(startPrice))+unit+" 이상\n"+ mPriceFormat.format(Integer.parseInt(finishPrice))+unit+" 이하");
		priceTextView.setPaintFlags(titleTextView.getPaintFlags() | Paint.FAKE_BOLD_TEXT_FLAG);
		
		ImageButton closeButton = (ImageButton)layout.findViewById(R.id.close_button);
		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    if(mOnClickCloseListener != null){
			    	// Reports the position captured when the row was bound, with the close
			    	// button's view id as the id.
			    	mOnClickCloseListener.onItemClick((AdapterView<?>)parent, v, position, v.getId());
				}
			}
		});
		
		return layout;
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mItemTitleClickListener = listener;
	}
	/**
	 * 선택된 조건 리스트의 아이템 닫기 버튼
	 */
	public void setOnItemCloseClickListener(AdapterView.OnItemClickListener listener){
		mOnClickCloseListener = listener;
	}
}
