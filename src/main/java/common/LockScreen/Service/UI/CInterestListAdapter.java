/*
 * Lists watchlist rows from a CTR_LS02 and keeps them current from live quotes. getView rebinds
 * every field of a row from its RowData, with colors chosen by changeType. pushPacketData copies a
 * "4096" quote into each row whose code matches and refreshes the list only when the current price
 * changed. The adapter holds the same CTR_LS02 object it was given, so these updates also change
 * the data seen by its owner.
 */
package common.LockScreen.Service.UI;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import common.Data.Network.CPacketBody;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_4096;
import common.Data.Network.Res.CTR_LS02;
import common.UI.R;
import common.Util.CFormatUtil;

import java.util.List;

public class CInterestListAdapter extends CLockBaseTRAdapter {
	public static final int MARKET_TYPE_STOCK_KOSPI = 0;
	public static final int MARKET_TYPE_STOCK_KOSDAQ = 1;
	public static final int MARKET_TYPE_FUTURE = 2;
	public static final int MARKET_TYPE_INDUSTRY_KOSPI = 5;
	public static final int MARKET_TYPE_INDUSTRY_KOSDAQ = 6;
	public static final int MARKET_TYPE_INDUSTRY_ETC = 7;
	
	private CTR_LS02 mTrDataLS02;
	private boolean mIsWhiteBg;
	
	public CInterestListAdapter(Context context, CPacketBody trData, boolean isWhiteBg) {
		super(context, trData);
		
		mTrDataLS02 = (CTR_LS02)trData;
		mIsWhiteBg = isWhiteBg;
	}
	
	@Override
	public int getCount() {
		if(mTrDataLS02 == null){
			return 0;
		}
		// The count comes from listCnt, not rowList's size, so rowList must hold at least listCnt
		// rows for getItem to succeed.
		return mTrDataLS02.listCnt;
	}

	@Override
	public Object getItem(int position) {
		if(mTrDataLS02 == null){
			return null;
		}
		return mTrDataLS02.rowList.get(position);
	}

	@Override
	public View getView(int position, View convertView, Object data) {
		View view = convertView;
		// No view holder is kept; the three views are looked up and every field is set on each
		// call, so a recycled row never keeps the previous stock's values.
		if (view == null) {
			view = mInflater.inflate(R.layout.ui_lockscreen_interest_list_row, null, false);
		}
		CTR_LS02.RowData interestLockScreen = (CTR_LS02.RowData) data;
		
		TextView stockNameView;
		TextView currPriceView;
		TextView changeView;
		
		int convert_text_color = CLockScreenUtil.getLockscreenChangeTypeColor(mContext, interestLockScreen.changeType, mIsWhiteBg);
		stockNameView = (TextView) view.findViewById(R.id.interest_name_textview);
		currPriceView = (TextView) view.findViewById(R.id.interest_currprice_textview);
		changeView = (TextView) view.findViewById(R.id.interest_change_textview);

		// 일반항목의 텍스트 색상
		int index_name_color = CLockScreenUtil.getLockscreenChangeTypeColor(mContext, 3, mIsWhiteBg);
		stockNameView.setText(interestLockScreen.name);
		stockNameView.setTextColor(index_name_color);
		
		// The ratio goes through the percent formatter, so no "%" is appended below, unlike the
		// index rows.
		String changeRatioValue = CFormatUtil.getFloatPerFormat(interestLockScreen.changeRatio);
		String currPriceValue = CFormatUtil.getLongNumFormat(interestLockScreen.currPrice);
		String changeValue = CFormatUtil.getLongNumFormat(interestLockScreen.change);
		
		currPriceView.setText(currPriceValue);
		currPriceView.setTextColor(convert_text_color);
		changeView.setText(changeValue + " (" + changeRatioValue + ")");
		changeView.setTextColor(convert_text_color);
		// 등락방향에 따른 아이콘 표기 처리
		CLockScreenUtil.showLockscreenChangeTypeArrow(mContext, changeView, interestLockScreen.changeType, mIsWhiteBg);
		return view;
	}
	
	public void pushPacketData(CPacketData packetData) {
		if(packetData == null){
			return;
		}
		String tActionID = packetData.getActionID();
		
		if("4096".equals(tActionID)){	//-- 현재가 --//
			CTR_4096 tTR = (CTR_4096) packetData.getPacketBody();
			int rowCount = 0;
			List<CTR_LS02.RowData> list = mTrDataLS02.rowList;
			// A null rowList counts as zero rows, so nothing is matched.
			rowCount = (list == null) ? 0 : mTrDataLS02.rowList.size();

			// Each matching row resets this from its own price comparison.
			boolean isChanged = true;
			for(int i = 0;  i < rowCount; i++ ){
				CTR_LS02.RowData data = mTrDataLS02.rowList.get(i);
				// An empty quote code ends the scan before any row is read. A row without a code
				// is skipped, so rows after that row are still matched.
				if( tTR.code == null || tTR.code.length() == 0) {
					return;
				}
				if(data.code == null || data.code.length() == 0){
					continue;
				}				
				if( data.code.equals(tTR.code) ){
					// Example: row currPrice "1000" and quote currPrice "1000" with a new change
					// gives isChanged false, so the row's fields are still overwritten but no
					// refresh runs, and the new change shows at the next rebind.
					isChanged = !data.currPrice.equals(tTR.currPrice);
					data.currPrice = tTR.currPrice;
					data.change = tTR.change;
					data.changeType = tTR.changeType;
					data.changeRatio = tTR.changeRatio;
	
					if(isChanged){
						// Rows that share a code are each updated, and each one whose price
						// changed triggers its own refresh.
						notifyDataSetChanged();
					}
				}
			}
		}
	}
}
