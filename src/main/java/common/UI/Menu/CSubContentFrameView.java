/*
 * Abstract content view that pairs a horizontal strip of sub-menu buttons with a content area that
 * shows one child view at a time. A subclass supplies a CMenuFactory, and the mMenuList of the
 * first item it makes supplies the buttons. At construction an initial item is picked by the
 * "_intent_three_depth_id" bundle value, falling back to the first item, and its content is
 * loaded. Items flagged isNewWindow open in CMenuNewWindowActivity instead, with the first item
 * shown underneath. Most CBaseView callbacks are forwarded to whatever view the content area
 * currently shows.
 */
package common.UI.Menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import common.Data.CEventInfo;
import common.Data.Network.CPacketData;
import common.UI.CInitManager;
import common.UI.Component.Content.CBaseView;
import common.UI.R;
import common.Util.CLog;

import java.util.List;

public abstract class CSubContentFrameView extends CBaseView implements ISelectMenuListener {		

	private static final String TAG = "CSubContentFrameView";

	private Context mContext;
	private CSubMenuButtonFrameLayout mMenuFrame;
	private CAnimateContentsView mContentsView;
	private List<CMenuItemInfo> mMenuList;
	
	public CSubContentFrameView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		// initView runs inside the constructor, so the abstract getSubMenuFactory is called before
		// a subclass's own field initializers and constructor body have run.
		initView();
	}
	
	public CSubContentFrameView(Context context, Bundle bundle) {
		super(context, bundle);
		mContext = context;
		if (CLog.mUseLogSetting) {
			CLog.i(TAG, "created:bundle=" + bundle);
		}
		initView();
	}
	
	public CSubContentFrameView(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	protected abstract CMenuFactory getSubMenuFactory();
	
	private void initView() {
		LayoutInflater.from(mContext).inflate(R.layout.ui_common_menu_contents_view, this);
		
		// An empty factory result or an empty mMenuList throws IndexOutOfBoundsException here or
		// at the get(0) below.
		mMenuList = ((CMenuItemInfo) getSubMenuFactory().makeMenuItemInfo().get(0)).mMenuList;
		mMenuFrame = (CSubMenuButtonFrameLayout) findViewById(R.id.menu_frame_layout);
		mContentsView = (CAnimateContentsView) findViewById(R.id.contents_layout);
		mContentsView.setOnContentsViewChangedListener(new CAnimateContentsView.ContentsViewChangedListener() {
			
			@Override
			public void onChange(View view, CMenuItemInfo menuItemInfo) {
				// When the shown content changes, its button is highlighted, but new-window items
				// never become the selected button.
				if (!menuItemInfo.isNewWindow) {
					mMenuFrame.setMenuSelected(menuItemInfo);
				}
			}
			
			@Override
			public void onAnimaionStart() {			
			}
			
			@Override
			public void onAnimaionEnd() {
			}
		});
		
		// Animation is off, so the initial content appears without a transition.
		mContentsView.setUseAnimation(false);
		int viewID = -1;
		// Without a bundle, viewID stays -1 and the first item is used, unless some item really
		// has viewID -1.
		if (getBundle() != null) {
			// Menu Info 를 가져 오기 위해 viewID 를 사용
			viewID = getBundle().getInt("_intent_three_depth_id", -1);
		}
		if (CLog.mUseLogSetting) {
			CLog.i(TAG, "viewID=" + viewID);
		}

		CMenuItemInfo firstItemInfo = mMenuList.get(0);
		CMenuItemInfo selectedItemInfo = null;
		for (CMenuItemInfo itemInfo : mMenuList) {
			
			if (viewID == itemInfo.viewID) {
				// The clone, not the shared mMenuList entry, is handed to transBundle together
				// with this view's bundle.
				selectedItemInfo = CMenuItemInfo.getClonedMenuItemInfo(itemInfo);
				CMenuFactory.transBundle(getBundle(), selectedItemInfo.bundle);
				break;
			}
		}
		
		if (selectedItemInfo == null) {
			// The fallback is the list entry itself, neither cloned nor passed through
			// transBundle.
			selectedItemInfo = firstItemInfo;
		}
		
		if (selectedItemInfo.isNewWindow) {
			// mContext must be an Activity, or this cast throws ClassCastException.
			Activity activity = (Activity) mContext;
			Intent newWindowItent = new Intent(activity, CMenuNewWindowActivity.class);
			newWindowItent.putExtra("_intent_menu_info", selectedItemInfo);
			activity.startActivityForResult(newWindowItent, CInitManager.REQUEST_CODE_NEWWINDOW_MENU);
			// 해당 라인이 없으면, 각 Sub Window 최초 실행시 Button 에 Selected 가 되지 않는다.
			mMenuFrame.updateDataSource(mMenuList, firstItemInfo);
			// The first item's content fills the frame behind the new window, and its button is
			// the one shown as selected.
			mContentsView.addContentsView(CMenuContentsFactory.loadContentView(mContext, firstItemInfo));
		}
		else {
			// 해당 라인이 없으면, 각 Sub Window 최초 실행시 Button 에 Selected 가 되지 않는다.
			mMenuFrame.updateDataSource(mMenuList, selectedItemInfo);
			mContentsView.addContentsView(CMenuContentsFactory.loadContentView(mContext, selectedItemInfo));
		}
		
		mMenuFrame.setLayoutListener(new CSubMenuButtonFrameLayout.IMenuLayoutListener() {
			
			@Override
			public void onMenuSelected(View view, CMenuItemInfo menuItemInfo) {
				CMenuItemInfo tempMenuItemInfo = CMenuItemInfo.getClonedMenuItemInfo(menuItemInfo);
				CMenuFactory.transBundle(getBundle(), tempMenuItemInfo.bundle);
				
				if (tempMenuItemInfo.isNewWindow) {
					Intent newWindowItent = new Intent(mContext, CMenuNewWindowActivity.class);
					newWindowItent.putExtra("_intent_menu_info", tempMenuItemInfo);
					Activity activity = (Activity) mContext;
					activity.startActivityForResult(newWindowItent, CInitManager.REQUEST_CODE_NEWWINDOW_MENU);
				}				
				else {
					// A tap during an animation loads no content, although the strip's click
					// handler has already moved the highlight to the tapped button.
					if (!mContentsView.isAnimation()) {
						mContentsView.addContentsView(CMenuContentsFactory.loadContentView(mContext, tempMenuItemInfo));
					}
				}
			}
		});
	}
	
	@Override
	public boolean onLayoutActivityResult(int requestCode, int resultCode, Intent data) {
		// Each forwarding method goes only to the current child, found through getCurrentView, and
		// does nothing or falls back to super when the area is empty.
		if (mContentsView.getChildCount() > 0) {
			CBaseView baseView = (CBaseView) mContentsView.getCurrentView();
			return baseView.onLayoutActivityResult(requestCode, resultCode, data);
		}
		else {
			return super.onLayoutActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void pushPacketData(CPacketData packet) {
		if (mContentsView.getChildCount() > 0) {
			CBaseView baseView = (CBaseView) mContentsView.getCurrentView();
			baseView.pushPacketData(packet);
		}
	}
	
	@Override
	public void onUpdateEventChanged(CEventInfo eventInfo) {
		if (mContentsView.getChildCount() > 0) {
			CBaseView baseView = (CBaseView) mContentsView.getCurrentView();
			baseView.onUpdateEventChanged(eventInfo);
		}
		
	}

	@Override
	public void onUpdateEventChanged(CEventInfo[] eventInfo) {
		if (mContentsView.getChildCount() > 0) {
			CBaseView baseView = (CBaseView) mContentsView.getCurrentView();
			baseView.onUpdateEventChanged(eventInfo);
		}
	}
		
	@Override
	public boolean onLayoutBackPressed() {
		if (mContentsView.canBack()) {
			boolean isBack = mContentsView.goBack();
			if (isBack) {
				// After a successful goBack, flag 0 goes to the view that is now current.
				updateViewFlag(0);
			}
			
			return isBack;
		}
		else {
			return false;
		}
	}

	@Override
	public void updateViewFlag(int flag) {
		if (mContentsView.getChildCount() > 0) {
			CBaseView baseView = (CBaseView) mContentsView.getCurrentView();
			baseView.updateViewFlag(flag);
		}		
	}

	@Override
	public void resumeView() {
		if (mContentsView.getChildCount() > 0) {
			CBaseView baseView = (CBaseView) mContentsView.getCurrentView();
			baseView.resumeView();
		}
		// The strip rebuilds its buttons only if the main-stock-firm state changed since it was
		// last built.
		mMenuFrame.updateView(mMenuList);
	}

	@Override
	public void pauseView() {
		if (mContentsView.getChildCount() > 0) {
			CBaseView baseView = (CBaseView) mContentsView.getCurrentView();
			baseView.pauseView();
		}
	}
	
	public void setSelection(CMenuItemInfo menuItemInfo) {
		if (CLog.mUseLogSetting) {
			CLog.d(TAG, "setSelection():menuItemInfo=" + menuItemInfo);
		}
		if (!menuItemInfo.isNewWindow) {
			mMenuFrame.setMenuSelected(menuItemInfo);
		}
	}
	
	@Override
	public void setMenuSelect(int viewID) {
		// do nothing
	}

	@Override
	public CMenuItemInfo getCurrentMenuItemInfo() {
		return mMenuFrame.getSelectedMenu();
	}
	
	/**
	 * If no viewID matches, the last item is returned, not null. For viewIDs 10 and 20, asking for
	 * 30 returns the item with viewID 20. Only an empty list gives null.
	 */
	public CMenuItemInfo getMenuItemInfo(int viewID) {
		CMenuItemInfo menuItemInfo = null;
		int size = mMenuList.size();
		for (int i = 0; i < size; ++i) {
			menuItemInfo = mMenuList.get(i);
			if (viewID == menuItemInfo.viewID) {
				break;
			}
		}
		
		return menuItemInfo;
	}

	@Override
	public void doSelectMenu(Bundle bundle) {
		// Selection bundles are only logged, never acted on.
		if (CLog.mUseLogSetting) {
			CLog.i(TAG, "doSelectMenu():bundle=" + bundle);
		}
	}	
	
	@Override
	public void setBundle(Bundle bundle) {
		// Only the current child gets the new bundle. This view's own getBundle stays unchanged,
		// and later button taps still copy from the old one.
		if (mContentsView.getChildCount() > 0) {
			CBaseView baseView = (CBaseView) mContentsView.getCurrentView();
			baseView.setBundle(bundle);
		}			
	}	
}
