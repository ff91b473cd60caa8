/*
 * A wrapper view that chooses one asking-price content view when it is constructed and forwards
 * lifecycle, event and packet calls to it. If CMainStockFirmManager returns main stock firm info
 * for the context, the child is CInterestOverAskingPriceMain; otherwise it is
 * CInterestOverAskingPriceMainNew. The child is added to fill this view.
 */
package common.UI.Interest.Current;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import common.Data.CEventInfo;
import common.Data.Network.CPacketData;
import common.UI.Component.Content.CBaseView;
import common.UI.Menu.IContentPageEventListener;
import common.UI.Order.CMainStockFirmManager;

public class CInterestOverAskingPriceClassify extends CBaseView implements IContentPageEventListener {
	
	private CBaseView mContentView;
	
	public CInterestOverAskingPriceClassify(Context context) {
		super(context);
		
		// The choice is made only here, so a change to the firm info after construction does not
		// swap the child.
		if(CMainStockFirmManager.getInstance().getMainStockFirmInfo(context) != null) {
			mContentView = new CInterestOverAskingPriceMain(context);
		} else {
			mContentView = new CInterestOverAskingPriceMainNew(context);
		}
		
		initView();
	}

	public CInterestOverAskingPriceClassify(Context context, Bundle savedState) {
		super(context, savedState);
		
		if(CMainStockFirmManager.getInstance().getMainStockFirmInfo(context) != null) {
			mContentView = new CInterestOverAskingPriceMain(context, savedState);
		} else {
			mContentView = new CInterestOverAskingPriceMainNew(context, savedState);
		}
		
		initView();
	}

	public CInterestOverAskingPriceClassify(Context context, AttributeSet attributeset) {
		super(context, attributeset);
		
		if(CMainStockFirmManager.getInstance().getMainStockFirmInfo(context) != null) {
			mContentView = new CInterestOverAskingPriceMain(context, attributeset);
		} else {
			mContentView = new CInterestOverAskingPriceMainNew(context, attributeset);
		}
		
		initView();
	}
	
	/**
	 * View 초기화
	 */
	private void initView() {
		// Called at the end of every constructor, after mContentView has been assigned, so the
		// child is always in place before it is added.
		addView(mContentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public boolean onLayoutBackPressed() {
		return mContentView.onLayoutBackPressed();
	}

	@Override
	public void pushPacketData(CPacketData packetData) {
		mContentView.pushPacketData(packetData);
	}
	
	@Override
	public void onUpdateEventChanged(CEventInfo eventInfo) {
		mContentView.onUpdateEventChanged(eventInfo);
	}

	@Override
	public void onUpdateEventChanged(CEventInfo[] eventInfos) {
		mContentView.onUpdateEventChanged(eventInfos);
	}

	@Override
	public void updateViewFlag(int flag) {
		mContentView.updateViewFlag(flag);
	}
	
	@Override
	public void resumeView() {
		super.resumeView();
		
		mContentView.resumeView();
	}

	@Override
	public void pauseView() {
		super.pauseView();
		
		mContentView.pauseView();
	}

	@Override
	public void preContentPageOut() {
		// This call is passed on only when the child implements IContentPageEventListener;
		// otherwise it does nothing.
		if(mContentView instanceof IContentPageEventListener) {
			((IContentPageEventListener)mContentView).preContentPageOut();
		}
	}
}
