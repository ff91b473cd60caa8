/*
 * Binds one page of market index rows (CTR_LS03.SubRowData) into list rows and records each row's
 * views in a holder map keyed by index code. The map is supplied by the caller and shared with
 * every other page built by CIndexPagerAdapter, which looks rows up there to repaint live quotes
 * in place. getView first drops the entry a recycled row held for its previous code, then rebinds
 * the row and registers it under its new code.
 */
package common.LockScreen.Service.UI;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.Data.Network.Res.CTR_LS03;
import common.UI.R;
import common.Util.CFormatUtil;
import common.Util.CLog;

import java.util.HashMap;
import java.util.List;

public class CIndexListAdapter extends CLockBaseAdapter {
	/**
	 * Owned by the caller; entries are added in getView and removed when their view is recycled,
	 * so one map can serve all pages.
	 */
	private HashMap<String, CIndexListAdapter.ViewHolder> mViewHolderMap;
	public boolean mIsWhiteBg;
	
	/**
	 * Cached views of one row, handed out through the shared map so later quote pushes can set
	 * text and colors without another getView call.
	 */
	class ViewHolder {
		public TextView indexNameView;
		public TextView indexCurrPriceView;
		public TextView indexChange;
	}
	
	public CIndexListAdapter(Context context, List<CTR_LS03.SubRowData> tList, boolean isWhiteBg, HashMap<String, CIndexListAdapter.ViewHolder> tViewHolder){
		super(context, tList);
		mViewHolderMap = tViewHolder;
		mIsWhiteBg = isWhiteBg;
	}

	@Override
	public int getCount() {
		// A null list shows an empty page rather than failing.
		if(mList == null){
			return 0;
		}
		return mList.size();
	}

	@Override
	public Object getItem(int position){
		if(mList == null){
			return null;
		}
		return mList.get(position);
	}

	@Override
	public View getView(int position, View convertView, Object data) {
		View view = convertView;
		if (view != null) {
			// The name view's tag holds the code this row was last bound to.
			Object oldCode = view.findViewById(R.id.index_name_textview).getTag();
			ViewHolder oldHolder = oldCode == null ? null : mViewHolderMap.get(oldCode);
			// The entry is removed only if it still points at this very view; if that code was
			// since bound on another row, the newer entry is kept. Without this, pushes for the
			// old code would repaint a row that now shows another index.
			if (oldHolder != null && oldHolder.indexNameView == view.findViewById(R.id.index_name_textview)) {
				mViewHolderMap.remove(oldCode);
			}
		}
		// A row last shown in the "조회중" state had its change view's layout params and gravity
		// replaced, so a fresh row is inflated instead of reusing it.
		if (view == null || ("조회중").equals(((TextView) view.findViewById(R.id.index_currprice_textview)).getText().toString())) {
			view = mInflater.inflate(R.layout.ui_lockscreen_index_list_row, null, false);
		}
		ViewHolder indexViewHolder = new ViewHolder();
		CTR_LS03.SubRowData indexLockScreen = (CTR_LS03.SubRowData) data;
		indexViewHolder.indexNameView = (TextView) view.findViewById(R.id.index_name_textview);
		indexViewHolder.indexNameView.setText(indexLockScreen.name);
		// The tag is read back by the recycling check above.
		indexViewHolder.indexNameView.setTag(indexLockScreen.code);
		int index_name_color = CLockScreenUtil.getLockscreenChangeTypeColor(mContext, 3, mIsWhiteBg);
		indexViewHolder.indexNameView.setTextColor(index_name_color);
		
		// 항목이름 앞에 "개장(시장가능)" 또는 "폐장(시장불가)"에 따른 Drawable 이미지 표기		
		int resID = R.drawable.lock_market_impos;
		// The pos icon is chosen when jangId is "2", or when jangId is empty and siseTime contains
		// "UPDATE"; for example jangId "" with siseTime "UPDATE" gives pos, while jangId "1" gives
		// impos.
		if(("").equals(indexLockScreen.jangId) && indexLockScreen.siseTime.contains("UPDATE")){
			resID = R.drawable.lock_market_pos;
		} else if(("2").equals(indexLockScreen.jangId)){
			resID = R.drawable.lock_market_pos;
		} 
		Drawable indexDrawable = mContext.getResources().getDrawable(resID);
		// setCompoundDrawables draws with the bounds already set on the drawable, so they are set
		// to its intrinsic size first.
		indexDrawable.setBounds(0, 0, indexDrawable.getIntrinsicWidth(), indexDrawable.getIntrinsicHeight());
		indexViewHolder.indexNameView.setCompoundDrawables(indexDrawable, null, null, null);
		
		int convert_text_color = CLockScreenUtil.getLockscreenChangeTypeColor(mContext, indexLockScreen.changeType, mIsWhiteBg);
		indexViewHolder.indexCurrPriceView = (TextView) view.findViewById(R.id.index_currprice_textview);
		indexViewHolder.indexChange = (TextView) view.findViewById(R.id.index_change_textview);
		//--조회중상태를 기존의 필드에처리--//
		if(("조회중").equals(indexLockScreen.currIndex)){
			indexViewHolder.indexCurrPriceView.setText("조회중");
			indexViewHolder.indexCurrPriceView.setGravity(Gravity.CENTER);
			indexViewHolder.indexCurrPriceView.setTextColor(index_name_color);
			indexViewHolder.indexChange.setText("-");
			// The change view is stretched to fill its parent so the "-" is centered; this is the
			// layout that the reuse check at the top avoids carrying into a normal row.
			indexViewHolder.indexChange.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, // width
					LinearLayout.LayoutParams.MATCH_PARENT));// height
			indexViewHolder.indexChange.setGravity(Gravity.CENTER);
			indexViewHolder.indexChange.setTextColor(index_name_color);
			
		} else {
			// In a normal row price and change share the color picked from changeType, and the
			// change text is built as change, a space, then changeRatio with "%" in parentheses.
			indexViewHolder.indexCurrPriceView.setText(CFormatUtil.getFloatFormat(indexLockScreen.currIndex));
			indexViewHolder.indexCurrPriceView.setTextColor(convert_text_color);
			indexViewHolder.indexChange.setText(indexLockScreen.change + " (" + indexLockScreen.changeRatio + "%)");
			indexViewHolder.indexChange.setTextColor(convert_text_color);
			// 등락방향에 따른 아이콘 표기 처리
			CLockScreenUtil.showLockscreenChangeTypeArrow(mContext, indexViewHolder.indexChange, indexLockScreen.changeType, mIsWhiteBg);
		}
		
		String indexCode = indexLockScreen.code;
		// Rows without a code are shown but never registered, so live pushes cannot reach them.
		if(indexCode != null){
			mViewHolderMap.put(indexCode, indexViewHolder);
			CLog.i(TAG, "indexLockScreen.getView[" + position + "]=" + indexLockScreen.currIndex + ", indexCode=[" + indexLockScreen.code + "] size=" + mViewHolderMap.size());
		}
		return view;
	}
}
