/*
 * Picks one of two asking-price screens when it is built. The choice depends on whether
 * CMainStockFirmManager returns main stock firm info for the context. The chosen screen is added
 * to fill this view, and back presses, packets, events, view flags, resume, pause and page-out
 * calls are all forwarded to it. Because the choice is made once per instance, a registration that
 * changes later only takes effect in a new instance. resumeView and pauseView run this view's own
 * handling before the child's.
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

public class CInterestAskingPriceClassify extends CBaseView implements IContentPageEventListener {

	private CBaseView mContentView;
	
	public CInterestAskingPriceClassify(Context context) {
		super(context);
		
		// Any non-null firm info counts as registered.
		boolean isMainStockFirm = (CMainStockFirmManager.getInstance().getMainStockFirmInfo(context) != null) ? true : false;
		if(isMainStockFirm) {  // 사용자가 증권사등록한 경우
			mContentView = new CInterestAskingPriceMain(context);
		}
		else {  // 사용자가 증권사등록하지 않은 경우
			mContentView = new CInterestAskingPriceMainNew(context);
		}
		
		// initView must run after mContentView is assigned; each constructor calls it last.
		initView();
	}

	public CInterestAskingPriceClassify(Context context, Bundle bundle) {
		super(context, bundle);
		
		boolean isMainStockFirm = (CMainStockFirmManager.getInstance().getMainStockFirmInfo(context) != null) ? true : false;
		if(isMainStockFirm) {
			mContentView = new CInterestAskingPriceMain(context, bundle);
		}
		else {
			mContentView = new CInterestAskingPriceMainNew(context, bundle);
		}
		
		initView();
	}

	public CInterestAskingPriceClassify(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		boolean isMainStockFirm = (CMainStockFirmManager.getInstance().getMainStockFirmInfo(context) != null) ? true : false;
		if(isMainStockFirm) {
			mContentView = new CInterestAskingPriceMain(context, attrs);
		}
		else {
			mContentView = new CInterestAskingPriceMainNew(context, attrs);
		}
		
		initView();
	}

	private void initView() {
		addView(mContentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public boolean onLayoutBackPressed() {
		// The back-press result comes entirely from the child.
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
	public void onUpdateEventChanged(CEventInfo[] eventInfo) {
		mContentView.onUpdateEventChanged(eventInfo);
	}

	@Override
	public void updateViewFlag(int viewFlag) {
		mContentView.updateViewFlag(viewFlag);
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
		// The call is forwarded only when the child implements IContentPageEventListener itself;
		// otherwise it does nothing.
		if(mContentView instanceof IContentPageEventListener) {
			((IContentPageEventListener)mContentView).preContentPageOut();
		}
	}
}
