/*
 * Supplies the pages of the index pager from a CTR_LS03, where page i shows
 * rowList.get(i).subRowList through a CIndexListLayout. All pages share one holder map keyed by
 * index code, filled as their adapters bind rows. updateTR swaps in new data, and because
 * getItemPosition answers POSITION_NONE the pager drops and rebuilds every page from it.
 * pushPacketData takes "4099" quotes, looks the code up in the map and repaints that row's views
 * directly.
 */
package common.LockScreen.Service.UI;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import common.Data.CPrefManager;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_4099;
import common.Data.Network.Res.CTR_LS03;
import common.Util.CFormatUtil;
import common.Util.CLog;
import common.Util.CResUtil;

import java.util.HashMap;
import java.util.Hashtable;

public class CIndexPagerAdapter extends PagerAdapter{
	private Context mContext;
	private CTR_LS03 mRecvTr;
	/**
	 * Never above the listCnt of any data received so far.
	 */
	private int mCount;
	/**
	 * Layouts built in the constructor, one per page index.
	 */
	private Hashtable<Integer, CIndexListLayout> mViewHash;
	/**
	 * Index code to row views, passed into every page's adapter.
	 */
	private HashMap<String, CIndexListAdapter.ViewHolder> mViewHolderMap;
	boolean mIsWhiteBg;
		
	public CIndexPagerAdapter(Context context, CTR_LS03 data){
		mContext = context;
		mRecvTr = data;		
		// The page count is set here. updateTR can only lower it, as the page titles are built once
		// from the first data.
		mCount = data.listCnt;
		mViewHolderMap = new HashMap<String, CIndexListAdapter.ViewHolder>();
		mViewHash = new Hashtable<Integer, CIndexListLayout>(data.listCnt);
		CIndexListLayout indexListLayout = null;
		int listCnt = data.listCnt;
		for(int i=0; i<listCnt; i++){
			indexListLayout = new CIndexListLayout(mContext, data.rowList.get(i).subRowList, mViewHolderMap);
			mViewHash.put(i, indexListLayout);
		}
		
		mIsWhiteBg = CPrefManager.getInstance(mContext).getSharedPreferences().getBoolean("env_lockscreen_white_bg_color", true);
	}
	
	@Override
	public int getCount() {
		return mCount;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object){
		// instantiateItem returns the page view itself as the key object.
		return view== (View)object; 
	}
	
	@Override
	public Object instantiateItem(ViewGroup pager, int position){
		ViewPager vPager = (ViewPager)pager;
		// A new layout is built on each call from the current mRecvTr, so updated data appears
		// once a page is rebuilt; position must stay below rowList's size.
		CIndexListLayout indexListLayout = new CIndexListLayout(mContext, mRecvTr.rowList.get(position).subRowList, mViewHolderMap);
		vPager.addView(indexListLayout);
		return indexListLayout;
	}
	
	@Override
	public int getItemPosition(Object object){
		//새로운 데이터(TrData)가 들어 올 경우 모든 View를 리프레시
        return POSITION_NONE;
	}
	
	public void updateTR(CTR_LS03 data){
		mRecvTr = data;
		// Example: built with listCnt 3, an update with listCnt 2 gives mCount 2, and a later one
		// with listCnt 4 keeps min(2, 4) = 2.
		mCount = Math.min(mCount, data.listCnt);
		// The pager then asks getItemPosition for each page, and POSITION_NONE makes it rebuild
		// every one.
		notifyDataSetChanged();
	}
	
	@Override
	public void destroyItem(ViewGroup pager, int position, Object view){
		ViewPager vPager = (ViewPager)pager;
		// The shared holder map is not touched here; a rebuilt page replaces the entries for the
		// codes it binds.
		vPager.removeView((View)view);
	}
	
	public void pushPacketData(CPacketData packetData){
		if(null == mViewHash){
			return;
		}
		String tActionID = packetData.getActionID();
		
		if("4099".equals(tActionID)){
			CTR_4099 tTR = (CTR_4099)packetData.getPacketBody();
			
			if(tTR.indexCode == null || tTR.indexCode.length() == 0){	// 지표코드가 없을 경우
				return;
			}
			
			// Only codes currently registered by a bound row are updated; any other quote is
			// dropped.
			CIndexListAdapter.ViewHolder indexViewHolder = mViewHolderMap.get(tTR.indexCode);
			if(indexViewHolder != null){
				// A scratch row holds the values converted with CResUtil.getFloat for formatting;
				// they are written to the views only, and mRecvTr is left unchanged, so a later
				// rebuild binds the TR values again.
				CTR_LS03.SubRowData indexLockScreen = new CTR_LS03.SubRowData();
				indexLockScreen.currIndex = CResUtil.getFloat(tTR.currIndex);
				indexLockScreen.change = CResUtil.getFloat(tTR.change);
				indexLockScreen.changeType = tTR.changeType;
				indexLockScreen.changeRatio = CResUtil.getFloat(tTR.changeRatio);
				indexLockScreen.siseTime = tTR.siseTime;
				indexLockScreen.jangId = tTR.jangId;
				
				int text_change_color = CLockScreenUtil.getLockscreenChangeTypeColor(mContext, indexLockScreen.changeType, mIsWhiteBg);
				indexViewHolder.indexCurrPriceView.setText(CFormatUtil.getFloatFormat(indexLockScreen.currIndex));
				indexViewHolder.indexCurrPriceView.setTextColor(text_change_color);
				indexViewHolder.indexChange.setText(indexLockScreen.change + " (" + indexLockScreen.changeRatio + "%)");
				indexViewHolder.indexChange.setTextColor(text_change_color);
				// 등락방향에 따른 아이콘 표기 처리
				CLockScreenUtil.showLockscreenChangeTypeArrow(mContext, indexViewHolder.indexChange, indexLockScreen.changeType, mIsWhiteBg);
				CLog.i("", "indexLockScreen.push=" + indexLockScreen.currIndex + ", indexCode=[" + tTR.indexCode + "], mViewHolders=" + mViewHolderMap.size());
			}			
		}		
	}
}
