/*
 * Horizontally scrolling strip with one CSubMenuButton per CMenuItemInfo that has a non-empty
 * label. Items that CMainStockFirmManager marks as main-stock-firm menus are left out unless
 * checkMainStockFirm reports true. Each button's tag holds its item, and a tap selects that item
 * (unless it opens a new window) and then notifies the IMenuLayoutListener. Selection is matched
 * by viewID, and the selected button is scrolled into view shortly afterwards. updateView rebuilds
 * the buttons only when the main-stock-firm state differs from the last build.
 */
package common.UI.Menu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import common.UI.Order.CMainStockFirmManager;
import common.UI.R;

import java.util.List;

@SuppressLint("NewApi")
public class CSubMenuButtonFrameLayout extends HorizontalScrollView {

    private LinearLayout mMenuContainer;
    /**
     * The main-stock-firm state recorded at the last updateMenu, which updateView compares
     * against.
     */
    private boolean mIsMainStockFirmed = false;

    private IMenuLayoutListener mListener;
    private CMenuItemInfo mCurrentMenuItem;
    private final Context mContext;

    /**
     * Bounds saved in onLayout give the visible width for scrolling and the menu layer size. They
     * are 0 until the first layout.
     */
    private int mLeft;
    private int mTop;
    private int mRight;
    private int mBottom;

    public CSubMenuButtonFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        init();
    }

    public CSubMenuButtonFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;
        init();
    }

    public CSubMenuButtonFrameLayout(Context context) {
        super(context);

        mContext = context;
        init();
    }

    public boolean isMainStockFirmed() {
        return mIsMainStockFirmed;
    }

    private void init() {

        mMenuContainer = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.ui_menu_3depth_menu_layout, null, false);

        addView(mMenuContainer, new ViewGroup.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.MATCH_PARENT));

        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
    }

    public void setLayoutListener(IMenuLayoutListener listener) {
        mListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        mLeft = l;
        mTop = t;
        mRight = r;
        mBottom = b;
        // The container keeps its measured width, and its height is this view's own height taken
        // from the saved bounds.
        mMenuContainer.layout(0, 0, mMenuContainer.getMeasuredWidth(), this.getMenuLayerHeight());
        setPadding(0, 0, 0, 0);

        super.onLayout(changed, l, t, r, b);
    }

    public void updateDataSource(List<CMenuItemInfo> itemInfoList) {
        updateMenu(itemInfoList);
        // A null selection leaves every button unselected.
        setMenuSelected(null);
    }

    public void updateDataSource(List<CMenuItemInfo> itemInfoList, CMenuItemInfo selectedMenuItemInfo) {
        updateMenu(itemInfoList);
        setMenuSelected(selectedMenuItemInfo);
    }

    public void setMenuSelected(CMenuItemInfo itemInfo) {
        mCurrentMenuItem = itemInfo;
        updateMenuSelectState();
    }

    public CMenuItemInfo getSelectedMenu() {
        return mCurrentMenuItem;
    }

    private void updateMenu(List<CMenuItemInfo> itemInfoList) {

        if (mMenuContainer.getChildCount() > 0) {
            mMenuContainer.removeAllViews();
        }

        // Recorded before filtering, so the buttons built and the state updateView later compares
        // against always agree.
        mIsMainStockFirmed = CMainStockFirmManager.getInstance().checkMainStockFirm(mContext);

        // A null list yields an empty strip.
        int size = itemInfoList == null ? 0 : itemInfoList.size();
        for (int i = 0; i < size; ++i) {

            CMenuItemInfo itemInfo = itemInfoList.get(i);
            if (itemInfo.label == null || itemInfo.label.length() == 0) {
                continue;
            }
            if (!mIsMainStockFirmed) {
                if (CMainStockFirmManager.getInstance().isMenuForMainStockFirm(itemInfo.viewID)) {
                    continue;
                }
            }

            CSubMenuButton button = makeSubMenuButton(mContext, itemInfo);
            mMenuContainer.addView(button, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            button.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    CMenuItemInfo menuItemInfo = (CMenuItemInfo) v.getTag();
                    // A new-window item does not take the selection, so the previously selected
                    // button stays highlighted.
                    if (!menuItemInfo.isNewWindow) {
                        setMenuSelected(menuItemInfo);
                    }

                    if (mListener != null) {
                        // The listener runs after the selection change, so getSelectedMenu already
                        // returns the tapped item inside it.
                        mListener.onMenuSelected(v, menuItemInfo);
                    }
                }
            });
        }
    }

    private void updateMenuSelectState() {

        int length = mMenuContainer == null ? 0 : mMenuContainer.getChildCount();
        for (int i = 0; i < length; ++i) {

            View view = mMenuContainer.getChildAt(i);
            if (view instanceof CSubMenuButton) {
                final CSubMenuButton item = (CSubMenuButton) view;
                CMenuItemInfo menuItemInfo = (CMenuItemInfo) item.getTag();
                // Matching by viewID rather than by object lets a cloned CMenuItemInfo still
                // select its button.
                if (mCurrentMenuItem != null && menuItemInfo.viewID == mCurrentMenuItem.viewID) {
                    item.setSelected(true);

                    // scroll the selected button into view
                    postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            // With a visible width of 300 and scrollX 0, a button spanning 250 to
                            // 400 scrolls to 0 + (400 - 300) = 100. With scrollX 100, a button
                            // starting at 50 scrolls to 50.
                            if (item.getLeft() > getScrollX()) {
                                if (item.getRight() > getScrollX() + (mRight - mLeft)) {
                                    smoothScrollTo(getScrollX() + (item.getRight() - (getScrollX() + (mRight - mLeft))), 0);
                                }
                            }
                            else {
                                smoothScrollTo(item.getLeft(), 0);
                            }
                        }
                    }, 100);

                } else {
                    item.setSelected(false);
                }
            }
        }
    }

    private CSubMenuButton makeSubMenuButton(Context context, CMenuItemInfo itemInfo) {

        CSubMenuButton menuButton = new CSubMenuButton(context);
        menuButton.setTag(itemInfo);
        menuButton.setText(itemInfo.label);

        return menuButton;
    }

    public int getMenuLayerWidth() {
        // abs keeps the size non-negative whatever the order of the saved bounds.
        return java.lang.Math.abs(mRight - mLeft);
    }

    public int getMenuLayerHeight() {
        return java.lang.Math.abs(mTop - mBottom);
    }

    public void updateView(List<CMenuItemInfo> itemInfoList) {
        if (itemInfoList == null) {
            return;
        }

        // This state is compared with the one saved at the last build.
        boolean isMainStockFirmed = CMainStockFirmManager.getInstance().checkMainStockFirm(mContext);
        // Main stock firm 상태 변경시
        if (isMainStockFirmed != mIsMainStockFirmed) {
            updateMenu(itemInfoList);
            // Rebuilt buttons start unselected, so the kept mCurrentMenuItem is applied to them
            // again.
            updateMenuSelectState();
        }
    }

    /**
     * Receives each tapped button and its item, including new-window items that did not take the
     * selection.
     */
    public interface IMenuLayoutListener {

        public void onMenuSelected(View view, CMenuItemInfo itemInfo);
    }
}
