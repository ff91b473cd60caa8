package common.UI.Menu.Favorite;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import common.UI.Menu.CMenuItemInfo;
import common.UI.R;
import common.Util.CDisplayManager;
import common.Util.CLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 자주쓰는 메뉴 관리 레이아웃 클래스.
 *
 */
@SuppressLint("NewApi")
public class CFavoriteMenuFrameLayout extends HorizontalScrollView {
	/** 로그태그 */
	private static final String TAG = CFavoriteMenuFrameLayout.class.getSimpleName();

	/** 생성자 매개변수 */
	private final Context mContext;

	/** 레이아웃 정보 */
	private int mLeft, mTop, mRight, mBottom;

	/** 메뉴 컨테이너 */
	private LinearLayout mMenuContainer;

	/** 현재 선택된 메뉴 */
	private CMenuItemInfo mCurrentMenuItem;

	/** 레이아웃 이벤트 리스너 */
	private IMenuLayoutListener mListener;

	/** 추천 배지를 보여줄지 여부 */
	private boolean mIsShowRecommendBadge;
	private boolean mIsShowEventBadge;
	private boolean mIsShowBadge;
	private ArrayList<String> mMenuIdList;

	public CFavoriteMenuFrameLayout(Context context) {
		super(context);
		this.mContext = context;
		init();
	}

	public CFavoriteMenuFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}

	public CFavoriteMenuFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
		init();
	}

	/**
	 * 초기화한다.
	 */
	private void init() {
		// The container is stretched to at least the viewport width, so a short row of buttons
		// still fills the strip.
		setFillViewport(true);

		mMenuContainer = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.ui_menu_favorite_layout, null, false);
		// WRAP_CONTENT width lets the row grow wider than the viewport, which is what makes it
		// scroll horizontally.
		addView(mMenuContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

		//가로, 세로 스크롤바를 출력하지 않는다.
		setHorizontalScrollBarEnabled(false);
		setVerticalScrollBarEnabled(false);
	}

	/**
	 * 메뉴 레이아웃 이벤트 리스너를 등록한다.
	 * @param listener 메뉴 레이아웃 이벤트 리스너
	 */
	public void setLayoutListener(IMenuLayoutListener listener) {
		this.mListener = listener;
	}

	/*
	 * (non-Javadoc)
	 * @see android.view.ViewGroup#onLayout(boolean, int, int, int, int)
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		mLeft = l;
		mTop = t;
		mRight = r;
		mBottom = b;

		// The bounds are stored first because getMenuLayerHeight reads mTop and mBottom. The
		// container is sized to this view's full height.
		mMenuContainer.layout(0, 0, mMenuContainer.getMeasuredWidth(), getMenuLayerHeight());

		//layout 크기 조절을 위한 pading값 조정 
		setPadding(0, 0, 0, 0);

		super.onLayout(changed, l, t, r, b);
	}

	/**
	 * 자주쓰는 메뉴 리스트로 부터 얻은 자주쓰는 메뉴 리스트로 메뉴를 갱신한다.
	 * @param menuList 자주쓰는 메뉴 리스트
	 */
	public void updateDataSource(List<CMenuItemInfo> menuList) {
		updateMenu(menuList);
		setMenuSelected(null);
	}

	/**
	 * 자주쓰는 메뉴 리스트로 부터 얻은 자주쓰는 메뉴 리스트와 현재 선택되어야 하는 메뉴 정보를 이용하여 메뉴를 새롭게 갱신한다.
	 * @param menuList 자주쓰는 메뉴 리스트
	 * @param curMenu 현재 선택되어야 하는 메뉴 정보
	 */
	public void updateDataSource(List<CMenuItemInfo> menuList, CMenuItemInfo curMenu) {
		updateMenu(menuList);
		setMenuSelected(curMenu);
	}

	/**
	 * 현재 메뉴를 설정한다.
	 * @param menuItem 현재 메뉴 정보
	 */
	public void setMenuSelected(CMenuItemInfo menuItem) {
		mCurrentMenuItem = menuItem;
		updateMenuSelectState();
	}

	/**
	 * @return 선택된 메뉴를 반환한다.
	 */
	public CMenuItemInfo getSelectedMenu() {
		return mCurrentMenuItem;
	}

	/**
	 * 자주쓰는 메뉴 리스트를 이용하여 메뉴를 갱신한다.
	 * @param menuList 자주쓰는 메뉴 리스트
	 */
	private void updateMenu(List<CMenuItemInfo> menuList) {
		if(mMenuContainer.getChildCount() > 0) {
			mMenuContainer.removeAllViews();
		}

		// Each button has a fixed 72dp width, so five buttons take 360dp whatever the screen
		// width.
		int width = CDisplayManager.dipToPix(mContext, 72.0F);
		CFavoriteMenuButton btnitem;

		//선택가능한 서브메뉴 버튼 추가
		int size = (menuList == null) ? 0 : menuList.size();
		boolean isFirst = true;
		for(int i = 0; i < size; i++) {
			CMenuItemInfo menuInfo = menuList.get(i);

			// Items with a null or empty label get no button and do not use up the first-button
			// flag.
			if((menuInfo.label == null) || (menuInfo.label.length() == 0)) {
				continue;
			}

			// isFirst is true only for the first button actually added.
			btnitem = makeSubMenuButton(mContext, menuInfo, isFirst);

			if(isFirst) {
				isFirst = false;
			}

			mMenuContainer.addView(btnitem, new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT));
			btnitem.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					CMenuItemInfo menu = (CMenuItemInfo) view.getTag();

					//새창열기 여부
					if(!menu.isNewWindow) {
						setMenuSelected(menu);
					}

					//이벤트 리스너가 존재하면 이벤트를 전달한다.
					if(mListener != null) { 
						mListener.onMenuSelected(view, menu);
					}
				}
			});

		}

		// removeAllViews dropped the old buttons along with their badges, so each remembered badge
		// state is applied again to the new buttons.
		if(mIsShowRecommendBadge) {
			showBadgeRecommend();
		}

		if(mIsShowEventBadge) {
			showBadgeEvent();	
		}

		if(mIsShowBadge) {
			showBadge(mMenuIdList);
		}

	}

	/**
	 * 현재 선택되어야 하는 메뉴 정보 이용하여 메뉴가 보여져야 하는 상태로 업데이트한다.
	 */
	private void updateMenuSelectState() {
		int size = (mMenuContainer == null) ? 0 : mMenuContainer.getChildCount();
		for(int i = 0; i < size; i++) {
			View childView = mMenuContainer.getChildAt(i);
			if(childView instanceof CFavoriteMenuButton) {
				final CFavoriteMenuButton btnitem = (CFavoriteMenuButton) childView;
				CMenuItemInfo menuItemInfo = (CMenuItemInfo) btnitem.getTag();
				// Matching is by viewID, not by reference, so an item from another list still
				// selects its button. A null selection clears every button.
				if(mCurrentMenuItem != null && menuItemInfo.viewID == mCurrentMenuItem.viewID) {
					btnitem.setSelected(true);

					// The scroll is posted with a delay so the button positions read inside run()
					// come after layout. If the button's right edge is past the visible edge, the
					// view scrolls just enough. For example, with scrollX 0, a width of 300 and a
					// right edge of 360, it scrolls to 60. If the button starts at or left of
					// scrollX, its left edge is aligned to the start.
					postDelayed(new Runnable() {
						@Override
						public void run() {
							if(btnitem.getLeft() > getScrollX()) {
								if(btnitem.getRight() > getScrollX() + mRight - mLeft) {
									int moveX = btnitem.getRight() - (getScrollX() + mRight - mLeft);
									smoothScrollTo(getScrollX() + moveX, 0);
								}
							} else {
								smoothScrollTo(btnitem.getLeft(), 0);
							}
						}
					}, 100);
				} else {
					btnitem.setSelected(false);
				}
			}
		}

	}

	private CFavoriteMenuButton makeSubMenuButton(Context context, CMenuItemInfo info, boolean isFirst) {
		CFavoriteMenuButton btnitem = new CFavoriteMenuButton(context, isFirst);
		btnitem.setTag(info);
		btnitem.setImageResource(info.selectedResID);
		return btnitem;
	}
	
	/**
	 * 메뉴 레이어가 위치한 Frame의 width를 얻는다.
	 * @return Frame의 width
	 */
	public int getMenuLayerWidth() {
		// This is 0 until the first onLayout call.
		return Math.abs(mRight - mLeft);
	}

	/**
	 * 메뉴 레이어가 위치한 Frame의 height를 얻는다.
	 * @return Frame의 height.
	 */
	public int getMenuLayerHeight() {
		return Math.abs(mTop - mBottom);
	}

	/**
	 * 메뉴의 view id로 해당하는 view를 얻는다.
	 * @param viewid 메뉴의 view id
	 * @return 메뉴의 view
	 */
	public CFavoriteMenuButton findView(int viewid) {
		int size = (mMenuContainer == null) ? 0 : mMenuContainer.getChildCount();
		CFavoriteMenuButton btnitem;
		for(int i = 0; i < size; i++) {
			View childView = mMenuContainer.getChildAt(i);
			if(childView instanceof CFavoriteMenuButton) {
				btnitem = (CFavoriteMenuButton) childView;
				CMenuItemInfo menu = (CMenuItemInfo) btnitem.getTag();
				// The first button with a matching id wins. The method returns null if none
				// matches.
				if(menu.viewID == viewid) {					
					return btnitem;
				}
			}
		}

		return null;
	}

	/**
	 * 추천 메뉴 배지 표시 요청을 처리한다.(현재는 로그만 남긴다)
	 */
	public void showBadgeRecommend() {
		if(CLog.mUseLogSetting) {
			CLog.i(TAG, "showBadgeRecommend()");
		}
	}

	/**
	 * 추천 메뉴 배지 제거 요청을 처리한다.(현재는 로그만 남긴다)
	 */
	public void hideBadgeRecommend() {
		if(CLog.mUseLogSetting) {
			CLog.i(TAG, "hideBadgeRecommend()");
		}
	}

	/**
	 * 이벤트 메뉴 탭을 보여준다.
	 */
	public void showBadgeEvent() {
		if(CLog.mUseLogSetting) {
			CLog.i(TAG, "showBadgeEvent()");
		}
		// The flag is set even when no button matches yet, so updateMenu shows the badge once the
		// button exists.
		mIsShowEventBadge = true;

		//이벤트 메뉴 view id
		CFavoriteMenuButton btnEvent = findView(7000000);
		if(btnEvent != null) {
			btnEvent.showBadge();
		}
	}

	/**
	 * 이벤트 메뉴 탭을 제거한다.
	 */
	public void hideBadgeEvent() {
		if(CLog.mUseLogSetting) {
			CLog.i(TAG, "hideBadgeEvent()");
		}
		mIsShowEventBadge = false;

		//이벤트 메뉴 view id
		CFavoriteMenuButton btnEvent = findView(7000000);
		if(btnEvent != null) {
			btnEvent.hideBadge();
		}
	}

	/**
	 * 메뉴 배지를 보여준다.
	 */
	public void showBadge(ArrayList<String> badgeArray) {
		if(CLog.mUseLogSetting) {
			CLog.i(TAG, "showBadge");
		}

		for(int i = 0; i < badgeArray.size(); i++) {
			// Each entry must parse as an int. A non-numeric string throws NumberFormatException.
			CFavoriteMenuButton btnBadge = findView(Integer.parseInt(badgeArray.get(i)));
			if(btnBadge != null) {
				btnBadge.showBadge();
			}
		}
		
		//메뉴 갱신 시 다시 표시할 수 있도록 최초 호출 시의 배지 메뉴 목록을 저장
		if(!mIsShowBadge) {
			mMenuIdList = badgeArray;
			mIsShowBadge = true;
		}
	}

	
	/** 메뉴 레이아웃 이벤트 리스너 */
	public interface IMenuLayoutListener {
		/**
		 * 메뉴가 선택되었을 때 전달한다. 
		 * @param view 선택된 메뉴 view
		 * @param curMenuitem 선택된 메뉴 정보
		 */
		void onMenuSelected(View view, CMenuItemInfo curMenuitem);
	}
}
