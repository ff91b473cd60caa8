/*
 * Builds and drives a full-screen menu overlay. The menu tree from CMenuDataManager is laid out as
 * rows of label columns, each beside a grid of sub-menu buttons four per line. The view is shown
 * or hidden by moving its FrameLayout top margin between 0 and the display height, with a fade.
 * showMenu rebuilds the rows when the main stock firm setting has changed since the last build,
 * then marks the button matching the current menu and scrolls it into view. Tapping a sub-menu
 * button, or a badged main label, stores that menu, passes its bundle to the host
 * CCommonActivity's doSelectMenu and hides the overlay.
 */
package common.UI;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.UI.Component.CRippleButton;
import common.UI.Component.CTextView;
import common.UI.Component.Content.CBaseView;
import common.UI.Menu.CMenuBadgeManager;
import common.UI.Menu.CMenuDataManager;
import common.UI.Menu.CMenuItemInfo;
import common.UI.Order.CMainStockFirmManager;
import common.UI.Search.CTitleSearchResultLayout;
import common.Util.CDialogUtil;
import common.Util.CDisplayManager;
import common.Util.CLog;

import java.util.ArrayList;
import java.util.List;

public class CAllMenuView extends CBaseView {
    private static final String TAG = "CAllMenuView";

    private Context mContext;

    private ScrollView mScrollView;
    private LinearLayout mMainLayout;

    /**
     * Top margin used for the hidden state; read from the display height in initView, read again
     * on each hideMenu, and also the threshold isShowMenu compares against.
     */
    private int CONTENT_HEIGHT; ///< 화면 높이
    private int LEFT_MENU_WIDTH; ///< 좌측 메뉴 너비
    /**
     * The tagged, clickable sub-menu buttons from the latest build, in layout order; cleared and
     * refilled by addMenuLayer and walked by both updateButton overloads to set selection.
     */
    private List<CRippleButton> mButtonList = new ArrayList<>();
    /**
     * mIsAnimating blocks showMenu while any show or hide runs; together with mIsHiding it lets
     * hideMenu tell a running fade-out, which it ignores, from a fade-in, which it interrupts.
     */
    private boolean mIsAnimating = false;
    private boolean mIsHiding = false; ///< 감추기 애니메이션 진행 여부
    private int BORDER_SIZE = 1; ///< 경계선 두께
    private long ANIM_TIME = 300; ///< 애니메이션 시간

    /**
     * Menu whose button should appear selected; set by showMenu and by taps, and null until the
     * first of these.
     */
    private CMenuItemInfo mCurrMenuItemInfo;
    private boolean mIsMainStockFirmed = false; ///< 직전에 메뉴를 그릴 때 메인증권사가 설정되어 있었는지 여부. 상태가 달라지면 메뉴 리로드 필요.

    /**
     * Each constructor keeps the context and builds the layout at once, so the menu rows exist
     * before the view is attached.
     */
    public CAllMenuView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public CAllMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public CAllMenuView(Context mContext, Bundle data) {
        super(mContext, data);
        this.mContext = mContext;
        initView();
    }

    /**
     * Parks the view one display height down once it is attached and has layout params, so the
     * menu starts off-screen.
     */
    @Override
    protected void onFirstAttachedToWindow() {
        super.onFirstAttachedToWindow();

        setMarginTop(CONTENT_HEIGHT); // 시작시에는 전체 메뉴 감추기
    }

    /**
     * Consumes back only while the menu is open. The first press closes a visible search result
     * list and rewrites the search field to the current event as name(code); a later press hides
     * the menu. When closed it returns false so the caller handles back.
     */
    @Override
    public boolean onLayoutBackPressed() {
        // 전체메뉴 오픈상태에서 종목검색 결과가 보이는 경우, 백키를 누르면 검색 관련된 레이아웃만 닫는다.
        if (isShowMenu()) {
            EditText editText = ((CCommonActivity) mContext).mTitleSearchEditAllMenu;
            CTitleSearchResultLayout searchLayout = ((CCommonActivity) mContext).mTitleSearchResult;
            if (searchLayout.getVisibility() == VISIBLE) {
                CEventInfo info = CDataManager.getInstance().getEventInfo();
                editText.setText(info.name + "(" + info.code + ")");
                searchLayout.setVisibility(GONE);
            } else {
                hideMenu();
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * 뷰의 TOP 좌표를 변경
     */
    private void setMarginTop(int margin) {
        // Casts without checking, so the parent must supply FrameLayout.LayoutParams; the params
        // are set back so a layout pass applies the new margin.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.setMargins(0, margin, 0, 0);
        setLayoutParams(params);
    }

    /**
     * 상단 마진이 CONTENT_HEIGHT보다 작으면 메뉴가 화면에 열려있는 상태.
     */
    public boolean isShowMenu() {
        // Any margin below the hidden height counts as open, e.g. with CONTENT_HEIGHT 1920 a
        // margin of 0 is open and 1920 is closed.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        return params.topMargin < CONTENT_HEIGHT;
    }

    /**
     * 상단 마진이 0이 아닌지 여부
     */
    public boolean isFullShowMenu() {
        // Returns true for every margin other than 0, which includes the fully hidden position.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        return params.topMargin != 0;
    }

    /**
     * 메뉴를 표시하고, 현재 메뉴와 매칭되는 버튼을 선택 상태로 표시.
     */
    public void showMenu(CMenuItemInfo info) {
        // A show requested while any animation runs, including a fade-out, is dropped rather than
        // queued.
        if (mIsAnimating) {
            return;
        }
        mIsAnimating = true;

        mCurrMenuItemInfo = info;

        clearAnimation();

        // 메인 증권사 설정이 되어있는지를 확인하여, 직전 상태와 다르면 메뉴 다시 그리기.
        if (CMainStockFirmManager.getInstance().getMainStockFirmInfo(mContext) != null != mIsMainStockFirmed) {
            addMenuLayer(mCurrMenuItemInfo);
        }

        // The margin moves to 0 before the fade starts, so the fade-in plays at the open position;
        // updateButton then works on the buttons of the current build.
        setMarginTop(0);
        updateButton();

        Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in);
        animation.setDuration(ANIM_TIME);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mIsAnimating = false;
            }
        });
        setAnimation(animation);
        startAnimation(animation);
    }

    public void hideMenu() {
        hideMenu(true);
    }

    /**
     * 전체 메뉴를 감춘다. withAnimation이 false이면 애니메이션 없이 즉시 감춘다.
     */
    public void hideMenu(boolean withAnimation) {
        // Calls made while a fade-out is running are dropped, not queued. A running fade-in is
        // cut short.
        if (mIsAnimating && mIsHiding) {
            return;
        }

        // Read again here so the hidden margin follows the display height at the moment of hiding,
        // not the one from construction.
        CONTENT_HEIGHT = CDisplayManager.getDisplayHeight(mContext);

        clearAnimation();

        mIsAnimating = true;
        mIsHiding = true;

        // Without animation the margin moves at once and both flags are cleared in the same call,
        // so a following showMenu is not blocked.
        if (!withAnimation) {
            setMarginTop(CONTENT_HEIGHT);
            mIsAnimating = false;
            mIsHiding = false;
            return;
        }

        Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out);
        // The fade-out uses a fixed 100 ms instead of ANIM_TIME, and the margin only moves to the
        // hidden position in onAnimationEnd, after the fade finishes.
        animation.setDuration(100);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setMarginTop(CONTENT_HEIGHT);
                mIsAnimating = false;
                mIsHiding = false;
            }
        });
        setAnimation(animation);
        startAnimation(animation);
    }

    private void initView() {
        setClickable(true);

        // The show fade uses the platform's long animation duration, replacing the 300 ms default.
        ANIM_TIME = mContext.getResources().getInteger(android.R.integer.config_longAnimTime);
        LEFT_MENU_WIDTH = (int) mContext.getResources().getDimension(R.dimen.dip66_66);
        // Rounds 0.66 dp up, so the border is at least one pixel whenever that value is positive;
        // at density 3.0 it becomes ceil(1.98) = 2.
        BORDER_SIZE = (int) Math.ceil(CDisplayManager.dipToPix(mContext, 0.66f));
        CONTENT_HEIGHT = CDisplayManager.getDisplayHeight(mContext);

        LayoutInflater.from(mContext).inflate(R.layout.ui_common_all_menu, this);

        final Button mCloseBtn = (Button) findViewById(R.id.close_btn);
        final Button mExitBtn = (Button) findViewById(R.id.exit_btn);

        mCloseBtn.setOnClickListener(mClickListener);
        mExitBtn.setOnClickListener(mClickListener);

        mCloseBtn.setOnTouchListener(mTouchListener);
        mExitBtn.setOnTouchListener(mTouchListener);

        mScrollView = (ScrollView) findViewById(R.id.ui_all_menu_scroll);
        mMainLayout = (LinearLayout) findViewById(R.id.ui_all_menu_layout);

        // mCurrMenuItemInfo is still null here, so the first build marks no sub-menu button as
        // selected.
        addMenuLayer(mCurrMenuItemInfo);
    }

    /**
     * 전체 메뉴 정보를 화면에 표시.
     *
     * @param info 선택 상태로 표시할 현재 메뉴
     */
    private void addMenuLayer(CMenuItemInfo info) {
        // Rebuilds every row from scratch: the main stock firm state picks which list is fetched,
        // old rows and registered buttons are dropped, and each top-level item becomes one
        // horizontal row. A depth-3 item gets a narrow vertical label column plus a border, and
        // each of its children forms a group; any other item is its own single group. Each group
        // is a label beside a grid of its children.
        final boolean isMainStockFirmed = CMainStockFirmManager.getInstance().getMainStockFirmInfo(mContext) != null;
        mIsMainStockFirmed = isMainStockFirmed || !CDisplayManager.isCommonStockApp(); // 공통 증권 앱이 아니면 항상 true로 처리.
        List<CMenuItemInfo> allMenuList = CMenuDataManager.getInstance().getAllMenuList(mIsMainStockFirmed);

        // 리스트 초기화
        LinearLayout mainMenuLayout = mMainLayout;
        if (mainMenuLayout.getChildCount() > 0) {
            mainMenuLayout.removeAllViews();
        }
        mButtonList.clear();

        // Depth = 3 메뉴일 때 사용하는 임시 리스트
        List<CMenuItemInfo> tempMenuList = new ArrayList<>();

        int mainMenuCount = allMenuList.size(); // 전체 메인메뉴 개수
        boolean firstMainMenu = true; // 첫번째 메인 메뉴 여부
        int depth3_main_with = 0; // depth3 메뉴명 너비

        for (int i = 0; i < mainMenuCount; i++) {
            final CMenuItemInfo mainMenuInfo = allMenuList.get(i);

            LinearLayout layout = new LinearLayout(mContext);
            layout.setOrientation(LinearLayout.HORIZONTAL);

            if (mainMenuInfo.depth == 3) {
                // depth2 메뉴 추가
                View depth2_main = makeMainMenuView(mainMenuInfo, firstMainMenu, true, true);
                // The depth-3 column takes a quarter of LEFT_MENU_WIDTH, e.g. 50 px when that
                // width is 200 px.
                depth3_main_with = (int) (LEFT_MENU_WIDTH * 0.25f);
                layout.addView(depth2_main, new LinearLayout.LayoutParams(depth3_main_with, LayoutParams.MATCH_PARENT));

                // depth2의 오른쪽 border 추가
                layout.addView(makeDepth2Border(), new ViewGroup.LayoutParams(BORDER_SIZE, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            // 좌메뉴 뒤쪽으로 인접한 레이아웃 (세로 방향)
            LinearLayout adjacentLayout = new LinearLayout(mContext);
            adjacentLayout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(adjacentLayout, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

            tempMenuList.clear();

            // depth가 3인 경우는 자식 노드의 각 leaf들이(서브메뉴) 그룹을 구성한다.
            if (mainMenuInfo.depth == 3) {
                tempMenuList.addAll(mainMenuInfo.mMenuList);
            } else {
                tempMenuList.add(mainMenuInfo);
            }

            for (CMenuItemInfo subMenuInfo : tempMenuList) {
                CLog.i(TAG, "info=" + subMenuInfo.label);

                // Groups with no children are skipped entirely, so they add no label and do not
                // clear the first-menu flag.
                int depth = getMenuLine(subMenuInfo.mMenuList); // 서브메뉴의 줄 수

                if (depth == 0) {
                    continue;
                }

                LinearLayout mainAndSubMenuLayout = new LinearLayout(mContext);
                mainAndSubMenuLayout.setOrientation(LinearLayout.HORIZONTAL);

                // 메인 메뉴의 너비값
                int tempMainMenuWidth;
                if (mainMenuInfo.depth == 3) {
                    // Narrows the group label so column, border and label together still equal
                    // LEFT_MENU_WIDTH: with 200 px and a 2 px border, 200 - 50 - 2 = 148, keeping
                    // these grids aligned with rows that use the full width.
                    tempMainMenuWidth = LEFT_MENU_WIDTH - depth3_main_with - BORDER_SIZE; // BORDER_SIZE는 depth2 메뉴와 메인메뉴 사이의 border 두께
                } else {
                    tempMainMenuWidth = LEFT_MENU_WIDTH;
                }

                // 메인 메뉴
                View mainMenuView = makeMainMenuView(subMenuInfo, firstMainMenu, true, false);
                mainAndSubMenuLayout.addView(mainMenuView, new ViewGroup.LayoutParams(tempMainMenuWidth, LayoutParams.MATCH_PARENT));

                // 서브 메뉴 영역
                LinearLayout subMenuLayout = new LinearLayout(mContext);
                subMenuLayout.setOrientation(LinearLayout.VERTICAL);

                // 서브 메뉴 생성!!
                for (int k = 0; k < depth; k++) {
                    // Each grid line gets a horizontal border above it, so a group of n lines
                    // draws n top borders, and a closing bottom border is added only for the last
                    // main menu.
                    subMenuLayout.addView(makeDepth3Border(), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, BORDER_SIZE));

                    LinearLayout subMenuRowLayout = new LinearLayout(mContext);
                    subMenuRowLayout.setOrientation(LinearLayout.HORIZONTAL);

                    for (int j = 0; j < menuperline; j++) {
                        // border
                        if (j > 0) {
                            subMenuRowLayout.addView(makeDepth3Border(), new ViewGroup.LayoutParams(BORDER_SIZE, LayoutParams.MATCH_PARENT));
                        }

                        CMenuItemInfo item = null;
                        int index = menuperline * k + j;
                        if (subMenuInfo.mMenuList.size() > index) {
                            item = subMenuInfo.mMenuList.get(index);
                        }

                        // The initial selection follows the same rule as updateButton: the cell is
                        // marked when its viewID is the given menu's own or one of its
                        // descendants'.
                        View buttonView = makeSubMenuView(item, item != null && info != null && isContains(info, item.viewID));
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
                        subMenuRowLayout.addView(buttonView, params);
                    }

                    subMenuLayout.addView(subMenuRowLayout, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, (int) mContext.getResources().getDimension(R.dimen.dip33_33)));
                }
                // 마지막 메인 메뉴의 서브 메뉴 영역에는 하단 경계선 표시
                if (i == mainMenuCount - 1) {
                    // Added under every group of the last main menu, closing the grid at the
                    // bottom of the list.
                    subMenuLayout.addView(makeDepth3Border(), new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, BORDER_SIZE));
                }

                // 메인 메뉴 영역과 서브 메뉴 영역을 좌우로 합침
                mainAndSubMenuLayout.addView(subMenuLayout, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                adjacentLayout.addView(mainAndSubMenuLayout, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

                // 1번째 메인메뉴가 끝났음.
                firstMainMenu = false;
            }

            mainMenuLayout.addView(layout, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * 버튼의 현재 선택 상태를 업데이트
     */
    private void updateButton() {
        // Walks buttons in layout order and selects the first whose viewID is the current menu's
        // own or a descendant's, then scrolls it into view; every other button is cleared. A match
        // on 9010000 is cleared and does not count, so a later button can still be chosen.
        boolean isSelected = false;
        for (CRippleButton button : mButtonList) {
            CMenuItemInfo info = (CMenuItemInfo) button.getTag();

            // 동일한 메뉴 ViewID가 여러 레벨에 존재하더라도 첫 번째 버튼만 선택한다.
            if (!isSelected && mCurrMenuItemInfo != null && isContains(mCurrMenuItemInfo, info.viewID)) {
                if (9010000 == info.viewID) { // 9010000 메뉴는 선택 상태로 표시하지 않음.
                    button.setSelected(false);
                } else {
                    isSelected = true;
                    button.setSelected(true);
                    updateScroll(button);
                }
            } else {
                button.setSelected(false);
            }
        }
    }

    /**
     * 선택한 항목이 화면에 보이도록 스크롤 위치를 보정.
     */
    private void updateScroll(CRippleButton view) {
        // Compares the button's on-screen bounds with a usable height: the content view's height
        // minus its top padding and the dip45_33 dimension. If the bottom edge passes that height
        // the list scrolls down by the overflow, e.g. scrollY 0, height 1000, bottom 1150 gives
        // scrollTo(0, 150); otherwise, if the scroll is past the button's top, it scrolls to that
        // top. The cast requires the context to be an Activity.
        int scrollPos = mScrollView.getScrollY();

        View mainView = ((Activity) mContext).getWindow().findViewById(android.R.id.content);
        int height = mainView.getHeight() - mainView.getPaddingTop() - (int) getResources().getDimension(R.dimen.dip45_33);

        Rect bounds = new Rect();
        view.getGlobalVisibleRect(bounds, new Point(0, 0));

        int y = bounds.top;
        int bottomPos = bounds.bottom;

        if (bottomPos > height) {
            mScrollView.scrollTo(0, scrollPos + bottomPos - height);
        } else if (scrollPos > y) {
            mScrollView.scrollTo(0, y);
        }

        if (CLog.mUseLogSetting) {
            CLog.d(TAG, "scrollY=" + scrollPos + ", buttonPos=" + bottomPos + ", height=" + height);
        }
    }

    /**
     * 버튼의 상태를 모두 비활성화 하고, 터치한 버튼만 활성화 한다.
     */
    private void updateButton(CRippleButton currBtn) {
        // Used after a tap: only the tapped button stays selected, unless its viewID is 9010000,
        // in which case no button is selected.
        boolean isSelected = false;
        for (CRippleButton button : mButtonList) {
            CMenuItemInfo info = (CMenuItemInfo) button.getTag();
            // 9010000 메뉴는 선택 상태로 표시하지 않음.
            if ((!isSelected && currBtn == button) && (9010000 != info.viewID)) {
                isSelected = true;
                button.setSelected(true);
            } else {
                button.setSelected(false);
            }
        }
    }

    /**
     * 메뉴 또는 그 하위 메뉴중에 viewId가 포함되어있는 지 확인
     */
    private boolean isContains(CMenuItemInfo info, int viewId) {
        // Depth-first search over the menu subtree that returns on the first match; every
        // mMenuList it reaches must be non-null, since isEmpty is called on it.
        if (info.viewID == viewId) {
            return true;
        }

        if (!info.mMenuList.isEmpty()) {
            for (CMenuItemInfo item : info.mMenuList) {
                if (isContains(item, viewId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 서브 메뉴 버튼 생성. 클릭 가능한 버튼은 mButtonList에 등록한다.
     *
     * @param info     메뉴 정보 (null이면 빈 칸)
     * @param contains 선택 상태 여부
     */
    private View makeSubMenuView(CMenuItemInfo info, boolean contains) {
        // Three kinds of cell: null gives a plain clickable view that fills an unused grid slot
        // and swallows taps; an empty label gives an untagged, unregistered, non-clickable button;
        // anything else gives a tagged button added to mButtonList. Only that last kind is in the
        // list, which the getTag casts in updateButton rely on; a null label would throw in
        // equals.
        if (info == null) {
            View view = new View(mContext);
            view.setBackgroundResource(R.drawable.com_opend3depth_background_nor);
            view.setClickable(true);
            return view;

        } else if (info.label.equals("")) {
            CRippleButton button = new CRippleButton(mContext);
            button.setBackgroundResource(R.drawable.com_opend3depth_background_nor);
            button.setClickable(false);
            return button;
        }

        CRippleButton button = new CRippleButton(mContext);
        button.setTag(info);
        button.setPadding(0, 0, 0, 0);
        button.setBackgroundResource(R.drawable.com_opend3depth_background);
        button.setRippleBackgroundResource(R.drawable.com_allmenu_ripple_effect);
        button.setTextColor(mContext.getResources().getColorStateList(R.color.com_opend3depth_textcolor));
        button.setText(info.label);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (mContext.getResources().getDimension(R.dimen.dip12)));
        button.setSelected(contains);
        button.setOnClickListener(mMenuClickListener);

        mButtonList.add(button);
        return button;
    }

    /**
     * Column count of the sub-menu grid; getMenuLine and the cell index in addMenuLayer both
     * depend on it.
     */
    private int menuperline = 4; // 한 줄당 서브 메뉴 개수

    /**
     * 서브메뉴 항목의 줄 수를 반환
     */
    private int getMenuLine(List<CMenuItemInfo> menuList) {
        // Ceiling division of the item count by menuperline, e.g. 9 items give 9 / 4 = 2 plus 1
        // for the remainder, so 3 lines; null or empty gives 0, which makes addMenuLayer skip the
        // group.
        if (menuList != null && menuList.size() > 0) {
            int writecount = menuList.size();
            return ((writecount % menuperline) == 0) ? (writecount / menuperline) : (writecount / menuperline) + 1;
        } else {
            return 0;
        }
    }

    /**
     * 서브 메뉴 사이의 border
     */
    private View makeDepth3Border() {
        View view = new View(mContext);
        view.setBackgroundColor(Color.parseColor("#b1a694"));

        return view;
    }

    /**
     * Depth=3 메뉴의 depth2 메뉴 오른쪽 border
     */
    private View makeDepth2Border() {
        View view = new View(mContext);
        view.setBackgroundColor(Color.parseColor("#f3e7d6"));

        return view;
    }

    /**
     * 메인 메뉴 항목 뷰 생성
     *
     * @param info            메뉴 정보
     * @param isFirstMainMenu 첫번째 메인 메뉴 여부 (상단 border 색상 결정)
     * @param hasText         글자 크기 자동 조절 여부
     * @param alignLeft       세로 쓰기 사용 여부
     */
    private View makeMainMenuView(final CMenuItemInfo info, boolean isFirstMainMenu, boolean hasText, boolean alignLeft) {
        // Stacks a one-border-high line, darker for the first rendered group, over the label. The
        // label is always clickable so taps stop there, but it gets a click handler only when its
        // viewID is in the badge list. It then also shows the new icon, and a tap selects the menu
        // and hides the overlay like a sub-menu button.
        final LinearLayout mainLayout = new LinearLayout(mContext);
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        View border = new View(mContext);
        border.setBackgroundColor(Color.parseColor(isFirstMainMenu ? "#9e927d" : "#d9d3c8"));
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, BORDER_SIZE);

        mainLayout.addView(border, params);

        RelativeLayout relativeLayout = new RelativeLayout(mContext);

        CTextView text = new CTextView(mContext);
        text.setAutoResize(hasText);
        text.setUseVertical(alignLeft);
        text.setBackgroundColor(Color.parseColor("#9e927d"));
        text.setText(info.label);
        text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (mContext.getResources().getDimension(R.dimen.dip12)));
        text.setTextColor(Color.parseColor("#ffffff"));
        text.setGravity(Gravity.CENTER);
        text.setClickable(true);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        relativeLayout.addView(text, textParams);

        // 배지
        ArrayList<?> badgeMenuList = CMenuBadgeManager.getInstance().getBadgeMenuIdList(mContext);
        if (badgeMenuList != null && badgeMenuList.size() > 0) {

            final ImageView icon = new ImageView(mContext);
            RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

            imgParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            icon.setLayoutParams(imgParams);
            icon.setImageDrawable(getResources().getDrawable(R.drawable.listicon_new));

            for (int i = 0; i < badgeMenuList.size(); i++) {
                // Each badge entry is turned into text and parsed, so every entry must print as a
                // plain integer or parseInt throws NumberFormatException.
                String id = String.valueOf(badgeMenuList.get(i));
                if (info.viewID == Integer.parseInt(id)) {
                    relativeLayout.addView(icon);

                    text.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mCurrMenuItemInfo = info;
                            Bundle data = info.bundle;

                            ((CCommonActivity) mContext).doSelectMenu(data);
                            hideMenu();
                        }
                    });
                }
            }
        }

        mainLayout.addView(relativeLayout);

        return mainLayout;
    }

    /**
     * 버튼을 누르고 있는 동안 글자색을 변경한다.
     */
    View.OnTouchListener mTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int id = v.getId();

            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (id == R.id.close_btn || id == R.id.exit_btn) {
                    ((Button) v).setTextColor(Color.parseColor("#f7941e"));
                }
            }

            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                if (id == R.id.close_btn || id == R.id.exit_btn) {
                    ((Button) v).setTextColor(Color.parseColor("#dcd5cd"));
                }
            }
            // Returning false leaves the touch unconsumed, so the button still handles it and
            // mClickListener still receives the click.
            return false;
        }
    };

    /**
     * 메뉴 항목 클릭 이벤트 정의
     */
    private View.OnClickListener mMenuClickListener = new View.OnClickListener() {

        // Marks the tapped button, stores its tagged menu as current and passes that menu's bundle
        // to doSelectMenu before the overlay fades out.
        @Override
        public void onClick(View v) {
            final CRippleButton b = (CRippleButton) v;
            b.setSelected(true);

            updateButton(b);

            CMenuItemInfo item = (CMenuItemInfo) v.getTag();
            mCurrMenuItemInfo = item;

            Bundle data = mCurrMenuItemInfo.bundle;

            ((CCommonActivity) mContext).doSelectMenu(data);
            hideMenu();
        }
    };

    /**
     * 전체메뉴를 닫거나, 종료 확인 후 로그아웃
     */
    private OnClickListener mClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();

            // 닫기 버튼
            if (id == R.id.close_btn) {
                hideMenu();
            }
            // 앱 종료
            else if (id == R.id.exit_btn) {
                String msg = mContext.getString(R.string.app_name) + "을(를) 종료하시겠습니까?";
                CDialogUtil.showAlertMsg(mContext, msg, 1, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // On confirmation the menu is hidden at once, without a fade, before the
                        // activity logs out.
                        hideMenu(false);
                        ((CCommonActivity) mContext).doLogout();
                    }
                }, null, null);
            }
        }
    };

}
