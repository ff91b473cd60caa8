/*
 * Binds rows from a caller-owned ArrayList to a row layout, filling a date text and a title text.
 * In total-disclosure mode the title is prefixed with the stock name in brackets. Recycled row
 * views are reused and refilled on every call.
 */
package common.UI.Component.Disc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import common.Data.Network.Res.CTR_ND03.RowData;
import common.UI.Component.News.CNewsUtil;
import common.UI.R;

import java.util.ArrayList;

/**
 * 공시 목록 행: 제목과 공시 일시. 전체 공시(setTotalDisc(true))면 제목 앞에 종목명을 붙인다.
 * 목록은 받은 ArrayList 를 그대로 쓰므로, 주인이 행을 더한 뒤 notifyDataSetChanged() 를 부르면 보인다.
 */
public class CDiscListAdapter extends BaseAdapter {
	private final int mLayoutResourceId;
	private final LayoutInflater mInflater;
	private final ArrayList<RowData> mDataSource;
	private boolean mIsTotalDisc;

	public CDiscListAdapter(Context context, int layoutResourceId, ArrayList<RowData> dataSource) {
		mLayoutResourceId = layoutResourceId;
		mInflater = LayoutInflater.from(context);
		mDataSource = dataSource;
	}

	/** 여러 종목의 공시를 섞어 보이는 목록인지 */
	public void setTotalDisc(boolean isTotalDisc) {
		mIsTotalDisc = isTotalDisc;
		// Rebinds the visible rows so that the stock-name prefix appears or disappears at once.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return (mDataSource == null) ? 0 : mDataSource.size();
	}

	@Override
	public RowData getItem(int position) {
		return mDataSource.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		// Inflated against the parent for layout params but not attached, since the ListView adds
		// the row itself.
		if (v == null) v = mInflater.inflate(mLayoutResourceId, parent, false);

		RowData data = getItem(position);

		TextView tv = (TextView) v.findViewById(R.id.news_list_item_date);
		// The date and time fields are joined into one string before formatting.
		tv.setText(CNewsUtil.convertDateString(data.discTransDate + data.discTransTime));
		tv = (TextView) v.findViewById(R.id.news_list_item_title);
		// For example, stock name "ABC" and title "Notice" display as "[ABC] Notice".
		tv.setText(mIsTotalDisc ? "[" + data.stockName + "] " + data.discTitle : data.discTitle);

		return v;
	}
}
