/*
 * Horizontally scrolling strip of sub-menu buttons built from a list of CMenuItemInfo. updateMenu
 * rebuilds one CMenuButton per labelled item, hiding items reserved for the main-stock-firm mode
 * when that mode is off. updateMenuSelectState checks the button whose viewID matches the current
 * item and scrolls it into view. A click selects the tapped item and forwards it to
 * ISubMenuLayoutListener. Bounds captured in onLayout feed both the container height and the
 * scroll math.
 */
package common.UI.Menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import common.UI.Order.CMainStockFirmManager;
import common.UI.R;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class CMenuButtonFrameLayout extends HorizontalScrollView {
    
    private final Context                 mContext;
    private ArrayList<CMenuButton> mMenuButtonList;
    
    private CMenuItemInfo                 mCurrentMenuItem;
    private LinearLayout                  mMenuContainer;
    private ISubMenuLayoutListener        mListener;
    /**
     * Main-stock-firm state at the last rebuild. updateView compares the current check against it
     * to decide whether a rebuild is needed.
     */
    private boolean                       mIsMainStockFirmed = false;
    
    /**
     * Last bounds passed to onLayout; they stay zero until the first layout pass.
     */
    private int mLeft, mTop, mRight, mBottom;
    
    public interface ISubMenuLayoutListener{
        public void onSubMenuSelected(CMenuItemInfo mMenuItemInfo);
        public void onSubMenuFocused();
    }
    
    public CMenuButtonFrameLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public CMenuButtonFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public CMenuButtonFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }
    
    private void init(){
    	mMenuContainer =  (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.ui_menu_submenu_layout, null, false);
    	 
    	addView(mMenuContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    	

		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);
    }

    public void setLayoutListener(ISubMenuLayoutListener listener){

        mListener = listener;
    }
    
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Stored first because getMenuLayerHeight, used just below, reads them, as does the
        // delayed scroll.
        mLeft = left;
        mTop = top;
        mRight = right;
        mBottom = bottom;
        
        // Stretches the container to this view's full height, mBottom minus mTop.
        mMenuContainer.layout(0, 0, mMenuContainer.getMeasuredWidth(), getMenuLayerHeight());
        
        setPadding(0, 0, 0, 0);
         
        super.onLayout(changed, left, top, right, bottom);
    }

	public void updateDataSource(List<CMenuItemInfo> subMenuList) {
		updateMenu(subMenuList);
		setMenuSelectState(null);
	}
    
	public void updateDataSource(List<CMenuItemInfo> subMenuList, CMenuItemInfo currentMenuItemInfo) {
        updateMenu(subMenuList);
		setMenuSelectState(currentMenuItemInfo);
    }

    public void setMenuSelectState(CMenuItemInfo currentMenuItemInfo) {
        mCurrentMenuItem = currentMenuItemInfo;
		updateMenuSelectState();
    }
    
    private void updateMenu(List<CMenuItemInfo> subMenuList){
    	// A new list replaces the old buttons, which are also removed from the container, so
    	// selection never touches stale views.
    	mMenuButtonList = new ArrayList<CMenuButton>();
    	 
    	if (mMenuContainer.getChildCount() > 0) {
    		mMenuContainer.removeAllViews();
    	}
    	mIsMainStockFirmed = CMainStockFirmManager.getInstance().checkMainStockFirm(mContext);
    	
    	if (subMenuList != null) {
    		int size = subMenuList.size();
    		boolean isFirst = true;
	    	for (int i = 0; i < size; i++) {
	    		CMenuItemInfo aMenuItemInfo = subMenuList.get(i);
	    		
	    		// Items with a null or empty label get no button.
	    		if (aMenuItemInfo.label == null || aMenuItemInfo.label.length() == 0) {
	    			continue;
	    		}
	    		
	    		if (mIsMainStockFirmed == false) {
	    			if (CMainStockFirmManager.getInstance().isMenuForMainStockFirm(aMenuItemInfo.viewID)) {
	    				continue;
	    			}
	    		}
	    		
	    		CMenuButton mMenuButton = makeSubMenuButton(mContext,aMenuItemInfo);
	    		
	    		// Only the first button shown gets the extra dip7_33 left padding. Skipped items
	    		// do not count as first.
	    		if (isFirst) {
	    			int firstPadding = (int) mContext.getResources().getDimension(R.dimen.dip7_33);
	    			mMenuButton.setPadding(mMenuButton.getPaddingLeft() + firstPadding, mMenuButton.getPaddingTop(), mMenuButton.getPaddingRight(), mMenuButton.getPaddingBottom());
	    			isFirst = false;
	    		}
	    		mMenuButtonList.add(mMenuButton);
	    		mMenuContainer.addView(mMenuButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	    	}
    	}
    	 
    	// Trailing spacer as wide as the dip7_33 padding and 1 px high. It is added even when the
    	// list is null or empty.
    	View mEnd = new View(mContext);
    	mMenuContainer.addView(mEnd, new LayoutParams((int)mContext.getResources().getDimension(R.dimen.dip7_33), 1));
    }
    
    private void updateMenuSelectState(){
        if(mMenuButtonList != null){
        	for (final CMenuButton item : mMenuButtonList) {
                CMenuItemInfo mMenuItemInfo = (CMenuItemInfo)item.getTag();
                if (mCurrentMenuItem != null) {
                    // Matching is by viewID, not by object identity. With no current item, every
                    // button is unchecked.
                    if (mMenuItemInfo.viewID == mCurrentMenuItem.viewID) {
                    	item.setChecked(true);
                    	
                    	// Deferred 100 ms so that freshly added buttons have been laid out; before
                    	// layout, getLeft and getRight return 0.
                    	this.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								if (item.getLeft() > CMenuButtonFrameLayout.this.getScrollX()) {
								
									// Example: scrollX 0, visible width 300, button spanning 250
									// to 350. The right edge overflows by 50, so the strip scrolls
									// to 50. A button starting at or left of scrollX is scrolled
									// to its own left edge.
									if (item.getRight() > CMenuButtonFrameLayout.this.getScrollX() + mRight - mLeft) {
										
										CMenuButtonFrameLayout.this.smoothScrollTo(CMenuButtonFrameLayout.this.getScrollX() + (item.getRight() - (CMenuButtonFrameLayout.this.getScrollX() + mRight - mLeft)), 0);
									}
									
								} else {
									
									CMenuButtonFrameLayout.this.smoothScrollTo(item.getLeft(), 0);
								}
							}
						}, 100);
                        
                    }else {
                    	item.setChecked( false);
                    }
                } else {
                	item.setChecked( false);
                }
            }
        }
    }
    
    private CMenuButton makeSubMenuButton(Context context, CMenuItemInfo mMenuItemInfo){
    	CMenuButton subMenuButton = null;
        subMenuButton = new CMenuButton(context);
        subMenuButton.setTag(mMenuItemInfo);
        subMenuButton.setText(mMenuItemInfo.label);
        
        subMenuButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				CMenuItemInfo subMenuItemInfo = (CMenuItemInfo) v.getTag();
            	
                // Selects before notifying, so the strip already shows the new check when the
                // listener runs.
                setMenuSelectState(subMenuItemInfo);
                if(mListener != null)
                mListener.onSubMenuSelected(subMenuItemInfo);
            }
        });

        return subMenuButton;
    }

    public int getMenuLayerWidth() {
        return Math.abs(mRight - mLeft);
    }

    public int getMenuLayerHeight() {
        return Math.abs(mTop - mBottom);
    }

	public void updateView(List<CMenuItemInfo> mMenu, CMenuItemInfo mCurrentMenuItemInfo) {
		// A null list leaves the strip unchanged. Otherwise the strip is rebuilt only when the
		// main-stock-firm check has changed since the last rebuild.
		if (mMenu == null) {
			;
		} else {
			boolean isMainShow = CMainStockFirmManager.getInstance().checkMainStockFirm(mContext);
			
			if (isMainShow != mIsMainStockFirmed) {
				updateMenu(mMenu);
				setMenuSelectState(mCurrentMenuItemInfo);
			}
		}
	}
}
