/*
 * Shows CTR_PF07 rows as a plain list in which each list line holds two items side by side.
 * getCount halves the item count, getView maps line n to item positions 2n and 2n+1, and bindView
 * fills each half or hides it when no item exists. pushPacketData merges CTR_4096 real-time
 * packets into the matching row, sets that row's one-shot effect flag and requests a redraw
 * throttled to once per 500 ms. The global isInterestExp flag is read at bind time to choose
 * between live and expected-price figures.
 */
package common.UI.Interest.Detail;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_4096;
import common.Data.Network.Res.CTR_PF07;
import common.Data.Network.Res.CTR_PF07.RowData;
import common.UI.Component.CBaseTRAdapter;
import common.UI.Component.CCandleView;
import common.UI.Component.CCandleView.CCandleInfo;
import common.UI.Component.CHighlightTextView;
import common.UI.R;
import common.Util.CFormatUtil;
import common.Util.CLog;
import common.Util.CResUtil;

public class CInterestListLandAdapter extends CBaseTRAdapter {

	private static final String TAG = CInterestListLandAdapter.class.getSimpleName();
	
	private CTR_PF07					mTrData;
	private static final long 			UPDATE_TERM = 500;
	private long 						mLastNotifyTime;
	private final int 					mInterestGroupID;
	private boolean						isEffects[];

	public CInterestListLandAdapter(Context context, CTR_PF07 trData, int groupId) {
		super(context, trData);
	
		mTrData = (CTR_PF07)trData;
		mInterestGroupID = groupId;
		// Sized by listCnt, which pushPacketData also loops over, so item positions index both the
		// rows and the flags.
		isEffects = new boolean[this.mTrData.listCnt];
	}

	
	@Override
	public void notifyDataSetChanged() {
		// Stamping the time on every redraw lets requestNotify measure the 500 ms window from the
		// latest notify, whatever triggered it.
		mLastNotifyTime = System.currentTimeMillis();
		super.notifyDataSetChanged();
	}
	
	/**
	 * 새로운 서버 데이터를 업데이트 한다.
	 * @param data 새로운 TR 데이터
	 */
	public void updateTR(CTR_PF07 data) {
		mTrData = (CTR_PF07)data;
		// Flags are rebuilt with the new data, so stale effects cannot fire on rows now at those
		// positions.
		isEffects = new boolean[this.mTrData.listCnt];
		notifyDataSetChanged();
	}
	
	/**
	 * 어댑터에 설정된 TR 를 리턴한다.
	 * @return TR
	 */
	public CTR_PF07 getTR() {
		return mTrData;
	}	
	
	
	/**
	 * Counts items, whereas getCount counts two-item lines.
	 */
	public int getRealCount() {
		if (mTrData != null && mTrData.rowList != null) {
			return mTrData.rowList.size(); 
		} else {
			return 0;
		}
	}

	/** {@inheritDoc} */
	@Override
	public int getCount() {
		int count = getRealCount();
		int realCount = 0;
		
		// 한줄에 2개씩이므로 한개라도 남아 있으면 1줄 추가
		realCount = count/2;
		// For example, 5 items give 5/2 = 2 lines plus one for the remainder, 3 in all; the last
		// line holds item 4 on the left and an empty right half.
		if (count%2 != 0) realCount++;
		
		return realCount; 
	}

	
	/** {@inheritDoc} */
	@Override
	public RowData getItem(int position) {
		// Positions past the last item, such as the right half of an odd final line, return null,
		// and bindView hides that half.
		if (mTrData != null && mTrData.rowList != null && position < getRealCount()) {
			return mTrData.rowList.get(position); 
		} else {
			return null;
		}
	}

	/** {@inheritDoc} */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		int leftPos = position*2;
		int rightPos = position*2+1;
		
		// Rows are recycled, so bindView must set every property it changes in both of its
		// branches.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.ui_interest_detail_land_list_row, null, false);
		}
		
		View leftView = convertView.findViewById(R.id.left_layout);
		if (leftView != null) {
			bindView(leftView, leftPos);
		}
		
		View rightView = convertView.findViewById(R.id.right_layout);
		if (rightView != null) {
			bindView(rightView, rightPos);
		}
		
		
		return convertView;
		
	}
	
	/**
	 * 화면에 데이터를 연결한다.
	 * @param view 데이터를 표시할 항목 뷰
	 * @param pos 종목 위치
	 */
	private void bindView(View view, int pos) {
		
		RowData rowData = getItem(pos);
		boolean isExpectMode = CDataManager.getInstance().getAppInfo().isInterestExp;
		
		TextView nameText = (TextView)view.findViewById(R.id.row_txt1);
		CHighlightTextView priceText = (CHighlightTextView)view.findViewById(R.id.row_txt2);
		TextView changeText = (TextView)view.findViewById(R.id.row_txt3);
		TextView perText = (TextView)view.findViewById(R.id.row_txt4);
		CCandleView candleView = (CCandleView)view.findViewById(R.id.row_candle);
		
		if (rowData == null) {
			// An empty half is hidden with GONE, so a recycled row shows no stale text or candle
			// there.
			nameText.setVisibility(View.GONE);
			priceText.setVisibility(View.GONE);
			changeText.setVisibility(View.GONE);
			perText.setVisibility(View.GONE);
			candleView.setVisibility(View.GONE);

		} else {
			nameText.setVisibility(View.VISIBLE);
			priceText.setVisibility(View.VISIBLE);
			changeText.setVisibility(View.VISIBLE);
			perText.setVisibility(View.VISIBLE);
			candleView.setVisibility(View.VISIBLE);

			int changeType = rowData.changeType;
			
			if (isExpectMode) {
				// 예측체결모드인경우
				// 예측체결 장구분이 있는경우
				if (rowData.jangId == 3) {
					changeType = rowData.predChangeType;
				} else {
					changeType = 3;
				}
			}
			CFormatUtil.showChangeTypeColor(mContext, priceText, changeType);
			CFormatUtil.showChangeTypeArrowAndColor(mContext, changeText, changeType);
			CFormatUtil.showChangeTypeColor(mContext, perText, changeType);
			
			nameText.setText(rowData.name);
			
			// The layout's original colour list is saved in a tag keyed by R.id.row_txt1 on first
			// bind, so a recycled view that was turned green can be restored for a row that is not
			// green.
			Object defNameColor = nameText.getTag(R.id.row_txt1);
			if (defNameColor == null) {
				defNameColor = nameText.getTextColors();
				nameText.setTag(R.id.row_txt1, defNameColor);
			}
			if ("2".equals(rowData.codeType)) {
				nameText.setTextColor(mContext.getResources().getColor(R.color.font_green));
			} else {
				nameText.setTextColor((ColorStateList) defNameColor);
			}
			

			int eventType = new CEventInfo().getInterestEventStatusType(rowData);
			
			if (eventType > 0) {
				int resourceID = CFormatUtil.getResourceIDForEventInfo(eventType);
				
				Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), resourceID);
				BitmapDrawable bd = new BitmapDrawable(mContext.getResources(), bitmap);
				bd.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
				nameText.setCompoundDrawables(bd, null, null, null);
			} else {
				// Cleared explicitly because a recycled view may still hold the icon of a previous
				// row.
				nameText.setCompoundDrawables(null, null, null, null);
			}
			
			// 예상체결가 모드에서 예상체결 정보가 없을 경우 - 0 으로 표시한다.
			if (isExpectMode) {
				if (rowData.jangId == 3) {
					priceText.setText(CFormatUtil.getLongNumFormat(rowData.predPrice));
					changeText.setText(CFormatUtil.getLongNumFormat(rowData.predChange));
					perText.setText(CFormatUtil.getFloatPerFormat(rowData.predChangeRatio));
				} else {
					priceText.setText(CFormatUtil.getLongNumFormat("0"));
					changeText.setText(CFormatUtil.getLongNumFormat("0"));
					perText.setText(CFormatUtil.getFloatPerFormat("0"));
				}
				
				// Null candle info clears the candle in expected-price mode.
				candleView.setCandleInfo(null);
				
			} else {
				priceText.setText(CFormatUtil.getLongNumFormat(rowData.currPrice));
				changeText.setText(CFormatUtil.getLongNumFormat(rowData.change));
				perText.setText(CFormatUtil.getFloatPerFormat(rowData.changeRatio));
			
				CCandleInfo candleInfo = new CCandleInfo(
						CResUtil.getInt(rowData.openPrice), 
						CResUtil.getInt(rowData.currPrice), 
						CResUtil.getInt(rowData.highPrice), 
						CResUtil.getInt(rowData.lowPrice), 
						CResUtil.getInt(rowData.upperPrice), 
						CResUtil.getInt(rowData.lowerPrice), rowData.changeType); 
			
				candleView.setCandleInfo(candleInfo);
			}

			// The flag is consumed here so the effect runs once per packet, and it is cleared
			// without any effect in expected-price mode.
			if (isEffects[pos]) {
				isEffects[pos] = false;
				if (!isExpectMode) {
			        // 전광판 효과 적용
			        priceText.startEffect(true);
				}
			}
		}
		
	}
	
	
	public void pushPacketData(CPacketData packetData) {
		// getCount is zero exactly when there are no items, so this returns before the cast when
		// there is nothing to update.
		if (packetData == null || getCount() == 0) return;

		CTR_4096 trData = (CTR_4096)packetData.getPacketBody();
		boolean isExpectMode = CDataManager.getInstance().getAppInfo().isInterestExp;
		
		// The packet text is built only when the log setting is on.
		if (CLog.mUseLogSetting) {
			CLog.d(TAG, "pushPacketData():" + trData.toString()); 
		}
		
		int count = mTrData.listCnt;
		RowData rowData;
		// Only the first row with a matching code is updated, because the loop breaks after it.
		for (int i = 0; i < count; i++) {
			rowData = mTrData.rowList.get(i);
			
			if (rowData.code.equals(trData.code) == false) {
				continue;
			}
		
			
			// 예측체결 모드에서 예측체결가가 없는 경우 효과를 적용하지 않는다
			if (isExpectMode == true && CResUtil.getInt(trData.predPrice) == 0) {
				isEffects[i] = false;
			} else {
				isEffects[i] = true;
			}

					
			
			rowData.currPrice = trData.currPrice;
			rowData.changeType = trData.changeType;
			rowData.change = trData.change;
			rowData.changeRatio = trData.changeRatio;
			rowData.accVolume =  trData.accVolume;
			
			rowData.predPrice = trData.predPrice;
			rowData.predChange = trData.predChange;
			rowData.predChangeRatio = trData.predChangeRatio;
			rowData.predChangeType = trData.predChangeType;
			rowData.predVolume = trData.predVolume;
			
			// 장상태가 예상체결이면 예상체결데이타를 표시하고 아니면 프리마켓 시간대 데이타를 표시한다
			if ("동시호가".equals(trData.siseTime == null?"":trData.siseTime.trim())) {
				rowData.jangId = 3;
			} else {
				rowData.jangId = 0;
			}

			
			// High and low only ever widen. For example, with high "1000", low "900" and current
			// "880", lowPrice becomes "880".
			int prevHigh = CResUtil.getInt(rowData.highPrice);
			int prevLow = CResUtil.getInt(rowData.lowPrice);
			int current = CResUtil.getInt(trData.currPrice);
			
			if (prevHigh < current) {
				rowData.highPrice = trData.currPrice;
			}

			if (prevLow > current) {
				rowData.lowPrice = trData.currPrice;
			}

			
			// If the last notify was within 500 ms, the updated data waits for the next notify to
			// be drawn.
			requestNotify();
			break;
		}		
	}
	
	/**
	 * 노티파이를 수행한다.
	 * 단, 연속되는 입력에 의한 연속된 실행은 막는다.
	 */
	private void requestNotify() {
		// 지정된 시간이 지난 시점에만 업데이트 수행
		if (System.currentTimeMillis() - mLastNotifyTime > UPDATE_TERM) {
			notifyDataSetChanged();
		}
	}

}
