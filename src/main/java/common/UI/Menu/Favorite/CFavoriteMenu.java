/*
 * Horizontal bar view that holds a CFavoriteMenuFrameLayout and fills it with the favorite menus.
 * updateMenuView reads the items from CFavoriteSubMenuFactory, keeps the checked ones plus a
 * trailing setting item, picks a selection and hands both to the frame. Lookups, selection,
 * listener and badge calls then go to that frame. mMenuFrame must exist before updateMenuView
 * runs, and initView makes sure of this.
 */
package common.UI.Menu.Favorite;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import common.UI.Component.Content.CBaseView;
import common.UI.Menu.CMenuFactory;
import common.UI.Menu.CMenuItemInfo;
import common.Util.CLog;
import common.Util.CToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc:
 * 즐겨찾기 메뉴 클래스
 */
public class CFavoriteMenu extends CBaseView
{
    private final static String TAG = CFavoriteMenu.class.getSimpleName();

    private Context mContext;
    /**
     * Created once in initView and never replaced.
     */
    private CFavoriteMenuFrameLayout mMenuFrame; //favorite menu layout

    /**
     * Checked favorites in factory order, then the setting item; rebuilt on each update.
     */
    private List<CMenuItemInfo> mFavoriteMenuList = new ArrayList<CMenuItemInfo>();
    private CFavoriteSubMenuFactory mMenuFactory = new CFavoriteSubMenuFactory();
    private boolean mUseMenu = true;

    public CFavoriteMenu(Context context)
    {
        super(context);

        mContext = context;
        initView();
    }

    public CFavoriteMenu(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        mContext = context;
        initView();
    }

    @Override
    public void changeOrientation(int orientation)
    {
    }

    public boolean isUseMenu()
    {
        return mUseMenu;
    }

    private void initView()
    {
        mMenuFrame = new CFavoriteMenuFrameLayout(mContext); //favoritemenu
        // Runs after mMenuFrame is set, because updateMenuView reads the frame's current
        // selection.
        updateMenuView(true);

        //addView
        this.setOrientation(HORIZONTAL);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.addView(mMenuFrame, params);
    }

    /**
     * 메뉴뷰 업데이트
     *
     * @param bChecked 선택된 메뉴가 없을 때 첫 번째 체크된 메뉴를 선택할지 여부
     */
    public boolean updateMenuView(final boolean bChecked)
    {
        //현재 메뉴 저장
        List<CMenuItemInfo> newList = mMenuFactory.getFavoriteMenuInfo(mContext);
        // Cleared in place, so the same list object is passed to the frame on every update.
        mFavoriteMenuList.clear();

        CMenuItemInfo selMenuItemInfo = mMenuFrame.getSelectedMenu();

        for (CMenuItemInfo info : newList)
        {
            if (!info.isChecked)
                continue;

            // Keeps the current selection if it is still checked; otherwise, when bChecked is
            // true, it takes the first checked item. Example: no selection and items A unchecked,
            // B and C checked gives B, because B's isChecked then stops any later replacement.
            if (bChecked && (selMenuItemInfo == null || !selMenuItemInfo.isChecked))
            {
                selMenuItemInfo = info;
            }

            mFavoriteMenuList.add(info);
        }

        //설정 아이템 추가
        mFavoriteMenuList.add(CMenuFactory.getMenu_FAVORITE_SETTING());

        //즐겨찾기 메뉴 출력
        if (mMenuFrame != null)
        {
            // When bChecked is false, the frame's old selection is passed back as it was, null
            // included.
            mMenuFrame.updateDataSource(mFavoriteMenuList, selMenuItemInfo);
        }

        mUseMenu = !mFavoriteMenuList.isEmpty();

        return mUseMenu;
    }

    /**
     * 메뉴 선택되었을때
     */
    public void setSelection(final CMenuItemInfo menuItemInfo)
    {
        if (CLog.mUseLogSetting)
            CLog.d(TAG, "setSelection():menuItemInfo=" + menuItemInfo);

        // The frame holds the selection; this view keeps no copy.
        mMenuFrame.setMenuSelected(menuItemInfo);
    }

    /**
     * 현재 선택된 메뉴아이템 가져오기
     */
    public CMenuItemInfo getCurrentMenuItemInfo()
    {
        return mMenuFrame.getSelectedMenu();
    }

    /**
     * 메뉴아이디로 메뉴 아이템 가져오기
     *
     * @return result
     * @step 1. 메뉴목록에서 menuId가 있는지 체크후 해당 MenuItemInfo가 존재하면 반환
     * 2. 해당 MenuItemInfo가 없을 경우 null 반환
     */
    public CMenuItemInfo getMenuItemInfo(final int menuId)
    {
        int size = mFavoriteMenuList.size();

        CMenuItemInfo result = null;

        for (int i = 0; i < size; i++)
        {
            CMenuItemInfo info = mFavoriteMenuList.get(i);

            // The setting item is searched too, and the first match wins.
            if (menuId == info.viewID)
                return info;
        }

        return result;
    }

    public void setMenuLayoutListener(final CFavoriteMenuFrameLayout.IMenuLayoutListener listener)
    {
        // Without a frame the listener is dropped; a toast appears only when the log setting is
        // on.
        if (mMenuFrame == null)
        {
            if (CLog.mUseLogSetting)
                CToastUtil.showToast(mContext, "this.mMenuFrame is null");
            return;
        }

        mMenuFrame.setLayoutListener(listener);
    }

    /* badge */
    public void showBadge(final ArrayList<String> menuIdList)
    {
        mMenuFrame.showBadge(menuIdList);
    }

    public void hideBadge(final ArrayList<String> menuIdList)
    {
    }

    public void showBadgeEvent()
    {
        mMenuFrame.showBadgeEvent();
    }

    public void hideBadgeEvent()
    {
        mMenuFrame.hideBadgeEvent();
    }
}
