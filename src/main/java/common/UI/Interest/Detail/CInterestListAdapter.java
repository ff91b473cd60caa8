/*
 * Adapts a CTR_PF07 row list to an animated expandable list. Each group row shows one item's name,
 * price, change, ratio and candle, and its single child is a CInterestFolderView for the same row.
 * The constructor or updateTR installs the rows and resets a per-row array of effect flags.
 * pushPacketData merges CTR_4096 real-time packets into the matching row, marks that row for the
 * price highlight effect and asks for a throttled redraw. getGroupView reads the global
 * isInterestExp flag on each call to choose between live and expected-price figures, and it
 * consumes a row's effect flag once it has drawn that row.
 */
package common.UI.Interest.Detail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.Network.CPacketBody;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_4096;
import common.Data.Network.Res.CTR_PF07;
import common.Data.Network.Res.CTR_PF07.RowData;
import common.UI.Component.CAnimatedExpandableListView;
import common.UI.Component.CArrowTextView;
import common.UI.Component.CCandleView;
import common.UI.Component.CCandleView.CCandleInfo;
import common.UI.Component.CHighlightTextView;
import common.UI.R;
import common.Util.CFormatUtil;
import common.Util.CLog;
import common.Util.CResUtil;
import common.Util.CViewUtil;

import java.util.HashMap;

public class CInterestListAdapter extends CAnimatedExpandableListView.AnimatedExpandableListAdapter {
	
	private static final String		TAG							= CInterestListAdapter.class.getSimpleName();
	
	private final HashMap<String, String> 				mCommentHash 				= new HashMap<String, String>();
	private LayoutInflater 			mInflater;
	private Context 				mContext;
	private CTR_PF07 				mTrData;
	/**
	 * Minimum gap in milliseconds between redraws that requestNotify allows; pushes arriving
	 * sooner still update the row data but do not redraw.
	 */
	private static final long 		UPDATE_TERM = 500;
	/**
	 * Stamped inside the notifyDataSetChanged override, so every redraw path, including updateTR,
	 * restarts the throttle window.
	 */
	private long 					mLastNotifyTime;
	private boolean 				mIsMasking;
	private int 					mInterestGroupID;
	/**
	 * One flag per row position. pushPacketData sets it and getGroupView clears it after starting
	 * the highlight, so each packet triggers at most one effect.
	 */
	private boolean					isEffects[];
	
	
	public CInterestListAdapter(Context context, CPacketBody data, int groupId) {
		super();
		
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mTrData = (CTR_PF07)data;
		this.mInterestGroupID = groupId;
		// Sized by listCnt rather than rowList.size(); pushPacketData loops over the same listCnt,
		// so both index the array the same way.
		isEffects = new boolean[this.mTrData.listCnt];
		
	}
	
	/**
	 * 그룹 포지션 정보를 찾는다.
	 * @param code 코드값
	 * @return 그룹 포지션. 해당 그룹 코드가 없는 경우 -1 
	 */
	public int getGroupPosition(String code) {
		// Linear scan that returns the first matching position, so when codes are duplicated the
		// earliest row wins.
		int groupCount = getGroupCount();
		int retPosition = -1;
		
		for (int i = 0; i < groupCount; i++) {
			if (getGroup(i).code.equals(code)) {
				retPosition = i;
				break;
			}
		}
		
		return retPosition;
	}
	
	@Override
	public void notifyDataSetChanged() {
		// Stamping the time here means a redraw from any caller resets the 500 ms window that
		// requestNotify checks.
		mLastNotifyTime = System.currentTimeMillis();
		super.notifyDataSetChanged();
	}
	
	/**
	 * 마스킹 처리 여부를 설정한다.
	 * @param isEnable 종목명을 마스킹할지 여부
	 */
	public void setIsMasking(boolean isEnable) {
		mIsMasking = isEnable;
	}
	
	/**
	 * 새로운 서버 데이터를 업데이트 한다.
	 * @param data 새로운 TR 데이터
	 */
	public void updateTR(CPacketBody data) {
		mTrData = (CTR_PF07)data;
		// The flag array is rebuilt with the new data, so flags left over from the old list cannot
		// fire on rows that now sit at those positions.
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
	

	/** {@inheritDoc} */
	@Override
	public RowData getChild(int groupPosition, int childPosition) {
		// Each group has exactly one child (getRealChildrenCount returns 1), and that child shows
		// the same RowData as its group.
		return getGroup(groupPosition);
	}
	
	/** {@inheritDoc} */
	@Override
	public RowData getGroup(int groupPosition) {
		// Missing data or an out-of-range position yields null; getGroupView and getRealChildView
		// both handle that null.
		if (mTrData != null && mTrData.rowList != null && groupPosition < mTrData.rowList.size()) {
			return mTrData.rowList.get(groupPosition); 
		} else {
			return null;
		}
	}

	/** {@inheritDoc} */
	@Override
	public int getGroupCount() {
		if (mTrData != null && mTrData.rowList != null) {
			return mTrData.rowList.size();
		} else {
			return 0;
		}
	}

	
	/** {@inheritDoc} */
	@Override
	public void onGroupCollapsed(int groupPosition) {
		super.onGroupCollapsed(groupPosition);
	}

	/** {@inheritDoc} */
	@Override
	public void onGroupExpanded(int groupPosition) {
		super.onGroupExpanded(groupPosition);
	}
	
	
	
	/** 관심종목 리스트 그룹 뷰 인플레이트 */
	private View inflateGroupView(boolean isDialog) {
		View groupView;
		
		if (isDialog) {
        	groupView = mInflater.inflate(R.layout.ui_interest_detail_diag_list_row, null, false);
		} else {
			groupView = mInflater.inflate(R.layout.ui_interest_detail_list_row, null, false);
		}
	
		
		return groupView;
	}

	
	

	/** {@inheritDoc} */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Read on every bind, so toggling expected-price mode takes effect at the next redraw
		// without rebuilding the adapter.
		boolean isExpectMode = CDataManager.getInstance().getAppInfo().isInterestExp;
		
		
		// 그룹 뷰 인플레이트
		View groupView = inflateGroupView(false);
		
		// A fresh view is inflated on every call and convertView is ignored, so no icon, colour or
		// text from another row needs resetting below.
		groupView.setTag(false);
		
		RowData rowData = getGroup(groupPosition);
		
		if (rowData == null) {
			return groupView;	
		}

		TextView nameText = (TextView)groupView.findViewById(R.id.row_txt1);
		CHighlightTextView priceText = (CHighlightTextView)groupView.findViewById(R.id.row_txt2);
		CArrowTextView changeText = (CArrowTextView)groupView.findViewById(R.id.row_txt3);
		TextView perText = (TextView)groupView.findViewById(R.id.row_txt4);
		CCandleView candleView = (CCandleView)groupView.findViewById(R.id.row_candle); 
		int changeType = rowData.changeType;
		
	
		if (isExpectMode) {
			// 예측체결모드인경우
			// 예측체결 장구분이 있는경우
			if (rowData.jangId == 3) {
				// pushPacketData sets jangId to 3 only when the packet's session label matches;
				// only then are the predicted change type and figures shown.
				changeType = rowData.predChangeType;
			} else {
				// Outside that session, expected-price mode draws the row with change type 3 and
				// the zero figures set further down.
				changeType = 3;
			}
		}

		CFormatUtil.showChangeTypeColor(mContext, priceText, changeType);
		CFormatUtil.showChangeTypeArrowAndColor(mContext, changeText.getTextView(), changeType);
		CFormatUtil.showChangeTypeColor(mContext, perText, changeType);
		
		
		if (mIsMasking == true) {
			nameText.setText(CFormatUtil.getMaskedString(rowData.name));
		} else {
			nameText.setText(rowData.name);
		}
		
		// Rows whose codeType is "2" get the green name colour; other rows keep the layout colour
		// because the view was just inflated.
		if ("2".equals(rowData.codeType)) {
			nameText.setTextColor(mContext.getResources().getColor(R.color.font_green));
		}
		
		int eventType = new CEventInfo().getInterestEventStatusType(rowData);
		
		Bitmap bitmap = null;
		
		// A positive eventType gives the starting icon; the liquidity icon below may be combined
		// with it.
		if (eventType > 0) {
			int resourceID = CFormatUtil.getResourceIDForEventInfo(eventType);

			bitmap = BitmapFactory.decodeResource(mContext.getResources(), resourceID);
			
		} 
		// Any exception from the DB lookup is only printed, so the row still renders with whatever
		// icon was built before the failure.
		try {
			if (rowData.code != null) {
				CLog.i(TAG, "eventInfo.code="+rowData.code);
				CEventInfo eventInfo = CFormatUtil.getDBEventInfo(mContext, rowData.code);
				CLog.i(TAG, "eventInfo.lowActive="+eventInfo.lowActive + ", name=" + eventInfo.name);
				if ("Y".equals(eventInfo.lowActive)) {
					//유동성공급
					Bitmap lowActiveBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.int_now_liquidity);
					if (bitmap != null) {
						// When both icons apply they are merged with combineImages; with no event
						// icon, the liquidity icon is used alone.
						bitmap = CViewUtil.combineImages(lowActiveBitmap, bitmap);
					} else {
						bitmap = lowActiveBitmap;
					}
					
				} 
		
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		

		BitmapDrawable bd = new BitmapDrawable(mContext.getResources(), bitmap);
		// The drawable is attached only when an icon exists, and its bounds are set explicitly
		// because setCompoundDrawables uses the drawable's bounds as given.
		if (bitmap != null) {
			bd.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
			nameText.setCompoundDrawables(bd, null, null, null);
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
		
			// Prices are stored as strings and converted with CResUtil.getInt; the live changeType
			// is used because this branch runs only outside expected-price mode.
			CCandleInfo candleInfo = new CCandleInfo(
					CResUtil.getInt(rowData.openPrice), 
					CResUtil.getInt(rowData.currPrice), 
					CResUtil.getInt(rowData.highPrice), 
					CResUtil.getInt(rowData.lowPrice), 
					CResUtil.getInt(rowData.upperPrice), 
					CResUtil.getInt(rowData.lowerPrice), rowData.changeType); 
		
			candleView.setCandleInfo(candleInfo);
		}
	
		// The flag is cleared before the effect starts, so later redraws of this row do not replay
		// it; in expected-price mode the flag is cleared without any effect.
		if (isEffects[groupPosition]) {
			isEffects[groupPosition] = false;
			if (!isExpectMode) {
		        // 전광판 효과 적용
		        priceText.startEffect(true);
			}
		}
        
        // 종목코멘트 초기화
        TextView commentText = (TextView)groupView.findViewById(R.id.comment_text);
        
        if (commentText != null) {
        	commentText.setText("");
        }
        
		return groupView;
		
	}


	/** {@inheritDoc} */
	@Override
	public View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		CLog.d(TAG, "CInterestListAdapter.getChildView.childPosition=" + childPosition);
		
		// getChild returns the group's row, so item is null only when the group position has no
		// row.
		RowData item = getChild(groupPosition, childPosition);

		CEventInfo eventInfo = null;
		if (item == null) {
			// With no row, a folder view is built for an empty code and name; a recycled view is
			// returned unchanged.
			eventInfo = new CEventInfo("", "", mInterestGroupID);
			if (convertView == null) {
				convertView = new CInterestFolderView(mContext, eventInfo);
			} 
		} else {
			eventInfo = new CEventInfo(item.code, item.name, mInterestGroupID, item.mkAlertType, item.tradeSuspendFlag, item.manageFlag);

			if (convertView == null) {
				convertView = new CInterestFolderView(mContext, eventInfo);
				((CInterestFolderView)convertView).updateViewFlag(0); // 기본으로 정보 뷰 설정
			} else {
				CInterestFolderView folderView = (CInterestFolderView)convertView;

				// A recycled folder view still showing this code just receives the new row data;
				// one showing another code is re-pointed to this row and reset to view flag 0.
				if (folderView.isSame(item.code) == true) {
					folderView.pushPacketData(item);
				} else {
					folderView.updateInfo(eventInfo);
					folderView.updateViewFlag(0);
				}
			}

		}

		return convertView;
	}
	
	public void pushPacketData(CPacketData packetData) {
		// Returns before the cast when there is no packet or no row to update.
		if (packetData == null || getGroupCount() == 0) return;

		CTR_4096 trData = (CTR_4096)packetData.getPacketBody();
		boolean isExpectMode = CDataManager.getInstance().getAppInfo().isInterestExp;

		
		int count = mTrData.listCnt;
		RowData rowData;

		// Only the first row whose code matches is updated, because the loop breaks after it.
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
			// "1050", highPrice becomes "1050" and lowPrice stays "900".
			int prevHigh = CResUtil.getInt(rowData.highPrice);
			int prevLow = CResUtil.getInt(rowData.lowPrice);
			int current = CResUtil.getInt(trData.currPrice);
			
			if (prevHigh < current) {
				rowData.highPrice = trData.currPrice;
			}

			if (prevLow > current) {
				rowData.lowPrice = trData.currPrice;
			}

			
			// If the last notify was within 500 ms, the row data is updated but is not drawn until
			// a later notify.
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

	
	
	/**
	 * @see android.widget.ExpandableListAdapter#getChildId(int, int)
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The group position is scaled by 10^10 so each group-child pair gets a distinct id; group
		// 2, child 0 gives 20000000000.
		return (groupPosition*10000000000L)+childPosition;
	}

	/**
	 * @see android.widget.ExpandableListAdapter#getGroupId(int)
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * @see android.widget.ExpandableListAdapter#hasStableIds()
	 */
	@Override
	public boolean hasStableIds() {
		return true;
	}

	/**
	 * @see android.widget.ExpandableListAdapter#isChildSelectable(int, int)
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public int getRealChildrenCount(int groupPosition) {
		// Every group has exactly one child, which is the folder view for that group's row.
		return 1;
	}

}
