/*
 * Defines the int ids of a menu with up to three levels, plus one static factory per entry. Each
 * factory builds a CMenuItemInfo from an id, a title, a screen class name and a new Bundle of
 * depth ids. An id encodes its place in the tree: a top-level id is a multiple of 1000000, a
 * second-level id adds a multiple of 10000, and a third-level id adds a multiple of 10, so 2010020
 * sits under 2010000, which sits under 2000000. Subclasses put these entries into the tree held in
 * _dataSource through makeMenuItemInfo, and convertMenuItemInfo searches that tree by id, building
 * it first when it is null. Two static helpers read the login state from CDataManager and merge
 * one Bundle into another.
 */
package common.UI.Menu;

import android.os.Bundle;

import common.Data.CDataManager;
import common.UI.R;
import common.Util.CLog;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Abstract base: the constants and static factories work without an instance, but the id lookup
 * needs a subclass that fills _dataSource.
 */
public abstract class CMenuFactory
{
	/**
	 * Log tag for the warning that convertMenuItemInfo writes when it finds no entry.
	 */
	public final static String TAG = CMenuContentsFactory.class.getSimpleName();
	
	/**
	 * 메뉴 기본 정보(차수별 메뉴 구분)
	 */
	public static final int FAVORITE = 0;
	/**
	 * Top-level ids step by 1000000 from FAVORITE = 0. That leaves 99 second-level slots of 10000
	 * each under every top-level id before the next top-level id begins.
	 */
	public static final int INTEREST = 1000000;
	public static final int CURRENT = 2000000;
	public static final int ORDER = 3000000;
	public static final int TREND = 4000000;
	public static final int ITEMFINDER = 5000000;
	public static final int MY = 6000000;
	public static final int NOTIEVENT = 7000000;
	public static final int SETTING = 8000000;
	/**
	 * Every id in this class is a plain int that convertMenuItemInfo compares with ==. A lookup is
	 * only unambiguous when an id is unique across all levels of the tree.
	 */
	public static final int RA_SERVICE = 9000000;
	
	/**
	 * 메뉴 아이템 정보를 가진 Array
	 */
	public ArrayList<CMenuItemInfo> _dataSource;
	
	/**
	 * Subclasses build the tree here and are expected to fill _dataSource, the shared list of
	 * top-level entries. Each entry's mMenuList holds its second-level children, and each child's
	 * mMenuList holds third-level entries. convertMenuItemInfo discards the returned list and
	 * reads _dataSource afterwards, so an implementation must assign _dataSource itself. Every
	 * first- and second-level entry also needs a non-null mMenuList for the search to run.
	 */
	public abstract ArrayList<CMenuItemInfo> makeMenuItemInfo();
	
	/**
	 * Subclasses supply the mapping from an entry to its parent entry; no method in this class
	 * calls it.
	 */
	public abstract CMenuItemInfo getParentMenuItemInfo(CMenuItemInfo _item);
	
	/**
	 * 메뉴 id에 해당하는 메뉴 정보의 복제본을 돌려준다.
	 * @param _mainNo
	 * @return
	 */
	public CMenuItemInfo convertMenuItemInfo(int _mainNo)
	{
		/**
		 * _dataSource가 null이면 설정한다. 
		 */
		if (_dataSource == null)
		{
			// The tree is built lazily on the first lookup. Only the assignment to _dataSource
			// made inside makeMenuItemInfo counts here; if _dataSource is still null afterwards,
			// the size() call below throws NullPointerException. Setting _dataSource back to null
			// makes the next lookup rebuild the tree.
			makeMenuItemInfo();
		}
		
		/**
		 * _dataSource에 있는 _mainNo와 동일한 메뉴 정보를 찾아서 리턴한다.
		 */
		int _mCount = _dataSource.size(), _smCount, _dCount, i, j, k;
		
		// These cursors hold the current entry at each level. The search is depth-first: it
		// finishes one top-level entry, its children and their children before it moves on to the
		// next top-level entry.
		CMenuItemInfo _item = null, _submenu = null, _depthMenu = null;
		
		// With an empty _dataSource the loop does not run, and the method goes straight to the
		// warning and returns null.
		for (i = 0; i < _mCount; i++)
		{
			_item = _dataSource.get(i);
			
			// A top-level match is returned at once, before any of its children are looked at.
			if (_item.viewID == _mainNo)
			{
				// Every match is passed through CMenuItemInfo.getClonedMenuItemInfo, and that
				// result is returned instead of the entry stored in _dataSource.
				return CMenuItemInfo.getClonedMenuItemInfo(_item);
			}
			
			/**
			 * 서브메뉴에서 해당 관련 메뉴 id 검색
			 */
			_smCount = _item.mMenuList.size();
			
			// Scans the second-level children of the current top-level entry, in list order.
			for (j = 0; j < _smCount; j++)
			{
				_submenu = _item.mMenuList.get(j);
				
				if (_submenu.viewID == _mainNo)
				{
					// A second-level match returns that child. For example, CURRENT_SISE 2010000
					// stored under CURRENT 2000000 returns the CURRENT_SISE entry.
					return CMenuItemInfo.getClonedMenuItemInfo(_submenu);
				}
				
				/**
				 * 사용자 계정 뎁스 메뉴속의 해당 관련 메뉴 id 검색
				 */
				_dCount = _submenu.mMenuList.size();
				
				// Third-level scan. Entries nested deeper than this level are never examined.
				for (k = 0; k < _dCount; k++)
				{
					_depthMenu = _submenu.mMenuList.get(k);
					
					// When ids repeat, the first entry reached in this search order wins. For
					// example, ORDER_ORDER, ORDER_ACCOUNT and ORDER_ACCOUNT_CONCLUTION are all
					// 3010000.
					if (_depthMenu.viewID == _mainNo)
					{
						// A third-level match returns the second-level entry that holds it, not
						// the matched entry. If CURRENT_SISE_CHART 2010020 is found under
						// CURRENT_SISE, the result comes from CURRENT_SISE 2010000.
						return CMenuItemInfo.getClonedMenuItemInfo(_submenu);
					}
				}
			}
		}
		
		// Reached only when no entry on any of the three levels has the id. The warning is logged
		// and null is returned, so callers must check the result before using it.
		CLog.w(TAG, "convertMenuItemInfo " + "오류 : " + _mainNo + "에 해당하는 메뉴를 찾을 수 없습니다.");
		return null;
	}
	
	/**
	 * 자주쓰는 메뉴 번호
	 */
	public final static int FAVORITE_SETTING = 10000;
	
	/**
	 * 관심 종목 
	 */
	public final static int INTEREST_DETAIL1 = 1010000;
	/**
	 * Interest-group ids step by 10000 per group: group n has id 1000000 + n*10000. Group 2 is
	 * therefore 1020000 and group 10 is 1100000.
	 */
	public final static int INTEREST_DETAIL2 = 1020000;
	public final static int INTEREST_DETAIL3 = 1030000;
	public final static int INTEREST_DETAIL4 = 1040000;
	public final static int INTEREST_DETAIL5 = 1050000;
	public final static int INTEREST_DETAIL6 = 1060000;
	public final static int INTEREST_DETAIL7 = 1070000;
	public final static int INTEREST_DETAIL8 = 1080000;
	public final static int INTEREST_DETAIL9 = 1090000;
	public final static int INTEREST_DETAIL10 = 1100000;
	/**
	 * The recent list takes the eleventh slot, 1110000. getMenu_INTEREST_MAINRECENT pairs this id
	 * with group id 11 in its Bundle.
	 */
	public final static int INTEREST_DETAILRECENT = 1110000;
	/**
	 * INTEREST_DETAIL has the same value as INTEREST_DETAIL1, so a lookup cannot tell the two
	 * apart.
	 */
	public final static int INTEREST_DETAIL = INTEREST_DETAIL1;
	
	/** 현재가 */
	public final static int CURRENT_SISE_PRICE = 2010010;
	/**
	 * Third-level ids under CURRENT_SISE add multiples of 10. For example, 2010020 = 2000000 +
	 * 1*10000 + 2*10, the second item of the first CURRENT branch.
	 */
	public final static int CURRENT_SISE_CHART = 2010020;
	public final static int CURRENT_SISE_PERDAY = 2010030;
	public final static int CURRENT_SISE_CONCLUSION = 2010040;
	public final static int CURRENT_SISE_BIZ = 2010050;
	public final static int CURRENT_SISE_OUTTIME = 2010060;
	public final static int CURRENT_SISE_GUESTBOARD = 2010070;
	/**
	 * The branch id itself has a zero third-level part and is declared after its children.
	 */
	public final static int CURRENT_SISE = 2010000;

	/** 뉴스 */
	public final static int CURRENT_NEWS_NEWS = 2020010;
	/**
	 * News items follow the same pattern in the second CURRENT branch: 2020000 plus 10 per item,
	 * from 2020010 to 2020070.
	 */
	public final static int CURRENT_NEWS_DISC = 2020020;
	public final static int CURRENT_NEWS_PORTAL = 2020030;
	public final static int CURRENT_NEWS_SCRAP = 2020040;
	public final static int CURRENT_NEWS_TOTALNEWS = 2020050;
	public final static int CURRENT_NEWS_TOTALDISC = 2020060;
	public final static int CURRENT_NEWS_TOTALSCRAP = 2020070;
	public final static int CURRENT_NEWS = 2020000;

	/** 투자정보 */
	public final static int CURRENT_BIZINFO_CONS = 2030010;
	/**
	 * The investment-info branch is the third slot under CURRENT, 2030000, with items at steps of
	 * 10.
	 */
	public final static int CURRENT_BIZINFO_FIN = 2030020;
	public final static int CURRENT_BIZINFO_INFO = 2030030;
	public final static int CURRENT_BIZINFO_RATE = 2030040;
	public final static int CURRENT_BIZINFO = 2030000;

	/** 진단 */
	public final static int CURRENT_DIAG_MAIN = 2050010;
	/**
	 * The diagnosis branch sits at 2000000 + 5*10000 and has a single item at +10.
	 */
	public final static int CURRENT_DIAG = 2050000;

	/**
	 * 주문
	 * no : 주문 300
	 */
	public final static int ORDER_ORDER = 3010000;
	/**
	 * These two names are aliases of ORDER_ORDER, so all three are 3010000. Their factories build
	 * entries with the same viewID, title and screen class.
	 */
	public final static int ORDER_ACCOUNT = ORDER_ORDER;
	public final static int ORDER_ACCOUNT_CONCLUTION = ORDER_ORDER;

	/**
	 * 시장동향
	 * no : 동향 400
	 */
	public final static int TREND_JISUTOTAL = 4010000;
	/**
	 * Second-level ids under TREND step by 10000 and have no third-level part.
	 */
	public final static int TREND_SISETOTAL = 4020000;
	public final static int TREND_CHART = 4030000;
	public final static int TREND_TOB = 4040000;
	public final static int TREND_TRADING = 4050000;
	public final static int TREND_WEEKISSUE = 4060000;

	/**
	 * 종목파인더
	 * no : 파인더 500
	 */
	public final static int ITEMFINDER_HOT = 5010000;
	/**
	 * ITEMFINDER ids go from slot 2 to slot 4 (5020000, then 5040000). A lookup only compares
	 * values, so a gap has no effect on the search.
	 */
	public final static int ITEMFINDER_UPDOWN = 5020000;
	public final static int ITEMFINDER_INTBEST = 5040000;
	public final static int ITEMFINDER_HOLDBEST = 5050000;
	public final static int ITEMFINDER_RANK = 5060000;
	public final static int ITEMFINDER_POWER = 5070000;

	/**
	 * MY
	 * no : MY 600
	 */
	public final static int MY_MAIN = 6010000;
	/**
	 * MY children take slots 1 to 3 under 6000000.
	 */
	public final static int MY_PORTFOLIO = 6020000;
	public final static int MY_WEEKISSUE = 6030000;

	/**
	 * 이벤트 & 공지
	 * no : 공지 700
	 */
	public final static int NOTIEVENT_EVENT = 7010000;
	/**
	 * NOTIEVENT children take slots 1 to 3 under 7000000.
	 */
	public final static int NOTIEVENT_NOTI = 7020000;
	public final static int NOTIEVENT_GUIDE = 7030000;

	/**
	 * 환경설정
	 * no : 환경 800
	 */
	public final static int SETTING_BASIC = 8010000;
	/**
	 * SETTING children take slots 1 to 3 under 8000000.
	 */
	public final static int SETTING_LOCKSCREEN = 8020000;
	public final static int SETTING_FAVORITE_MENU = 8030000;

	/**
	 * RA서비스
	 */	
	public final static int RA_SERVICE_PORTFOLIO 			= 9010000;
	/**
	 * RA ids use the same 10000 step, from 9010000 to 9040000.
	 */
	public final static int RA_SERVICE_VALUE_ANALYSIS		= 9020000;
	public final static int RA_SERVICE_IPO					= 9030000;
	public final static int RA_SERVICE_HOT_NEWS				= 9040000;

	/**
	 * 즐겨쓰는 메뉴
	 * no : 즐겨 000
	 * @return
	 */
	public static CMenuItemInfo getMenu_FAVORITE()
	{
		// Unlike the other factories, this one uses the two-argument constructor with no screen
		// class name and sets the bundle field afterwards. The literal 0 equals FAVORITE.
		CMenuItemInfo _item = new CMenuItemInfo(0, "자주쓰는메뉴");
		_item.bundle = new Bundle();
		_item.bundle.putInt("_intent_one_depth_id", FAVORITE);
		return _item;
	}

	/**
	 * no : 즐겨 001
	 * @return
	 */
	public static CMenuItemInfo getMenu_FAVORITE_SETTING()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", FAVORITE);
		// FAVORITE_SETTING is 10000, the first second-level slot under FAVORITE = 0. Both depth
		// ids go into the Bundle, the same way as for every other second-level entry.
		_bundle.putInt("_intent_two_depth_id", FAVORITE_SETTING);
		
		// The empty-string prefix leaves the class name unchanged. The setter chain returns the
		// CMenuItemInfo that becomes this method's result.
		return new CMenuItemInfo(FAVORITE_SETTING, "메뉴설정", "" +
				"common.UI.Menu.Favorite.CFavoriteSettingView", _bundle).setNewWindow(true).setSelectedResId(R.drawable.menu_btn_10);
	}
	
	
	/**
	 * 관심 종목
	 * no : 관심 100
	 * @return
	 */
	public static CMenuItemInfo getMenu_INTEREST()
	{
		Bundle _bundle = new Bundle();
		// Top-level entries put only _intent_one_depth_id in their Bundle. A new Bundle is made on
		// every call, so two entries never receive the same Bundle instance from a factory.
		_bundle.putInt("_intent_one_depth_id", INTEREST);

		// Here setSelectedResId and setReadOnly are applied to the top-level entry; the group
		// entries below get neither.
		return new CMenuItemInfo(INTEREST, "관심종목",
									"common.UI.Menu.Interest.CInterestContentFrameView",
									_bundle).setSelectedResId(R.drawable.menu_btn_1).setReadOnly(true);
	}

	/**
	 * no : 관심 101
	 * @return
	 */
	public static CMenuItemInfo getMenu_INTEREST_MAIN1()
	{
		Bundle _bundle = new Bundle();

		// The group factories for 1 to 10 differ only in viewID, title and
		// _intent_interest_group_id. All ten point to the same detail class, so the Bundle's group
		// number and the viewID are what set them apart.
		_bundle.putInt("_intent_one_depth_id", INTEREST);
		_bundle.putInt("_intent_two_depth_id", INTEREST_DETAIL1);
		// The group id equals n for INTEREST_DETAILn; here it is 1, alongside 1010000.
		_bundle.putInt("_intent_interest_group_id", 1);

		return new CMenuItemInfo(INTEREST_DETAIL1, "관심그룹1", "common.UI.Interest.Detail.CInterestDetailMain", _bundle);
	}
	
	/**
	 * no : 관심 102
	 * @return
	 */
	public static CMenuItemInfo getMenu_INTEREST_MAIN2()
	{
		Bundle _bundle = new Bundle();
		
		_bundle.putInt("_intent_one_depth_id", INTEREST);
		_bundle.putInt("_intent_two_depth_id", INTEREST_DETAIL2);
		// Group 2 is paired with INTEREST_DETAIL2, 1020000, following the n rule.
		_bundle.putInt("_intent_interest_group_id", 2);
		
		return new CMenuItemInfo(INTEREST_DETAIL2, "관심그룹2", "common.UI.Interest.Detail.CInterestDetailMain", _bundle);
	}
	
	/**
	 * no : 관심 103
	 * @return
	 */
	public static CMenuItemInfo getMenu_INTEREST_MAIN3()
	{
		Bundle _bundle = new Bundle();
		
		_bundle.putInt("_intent_one_depth_id", INTEREST);
		_bundle.putInt("_intent_two_depth_id", INTEREST_DETAIL3);
		_bundle.putInt("_intent_interest_group_id", 3);
		
		return new CMenuItemInfo(INTEREST_DETAIL3, "관심그룹3", "common.UI.Interest.Detail.CInterestDetailMain", _bundle);
	}
	
	/**
	 * no : 관심 104
	 * @return
	 */
	public static CMenuItemInfo getMenu_INTEREST_MAIN4()
	{
		Bundle _bundle = new Bundle();
		
		_bundle.putInt("_intent_one_depth_id", INTEREST);
		_bundle.putInt("_intent_two_depth_id", INTEREST_DETAIL4);
		_bundle.putInt("_intent_interest_group_id", 4);
		
		return new CMenuItemInfo(INTEREST_DETAIL4, "관심그룹4", "common.UI.Interest.Detail.CInterestDetailMain", _bundle);
	}
	
	/**
	 * no : 관심 105
	 * @return
	 */
	public static CMenuItemInfo getMenu_INTEREST_MAIN5()
	{
		Bundle _bundle = new Bundle();
		
		_bundle.putInt("_intent_one_depth_id", INTEREST);
		_bundle.putInt("_intent_two_depth_id", INTEREST_DETAIL5);
		_bundle.putInt("_intent_interest_group_id", 5);
		
		return new CMenuItemInfo(INTEREST_DETAIL5, "관심그룹5", "common.UI.Interest.Detail.CInterestDetailMain", _bundle);
	}
	
	/**
	 * no : 관심 106
	 * @return
	 */
	public static CMenuItemInfo getMenu_INTEREST_MAIN6()
	{
		Bundle _bundle = new Bundle();
		
		_bundle.putInt("_intent_one_depth_id", INTEREST);
		_bundle.putInt("_intent_two_depth_id", INTEREST_DETAIL6);
		_bundle.putInt("_intent_interest_group_id", 6);
		
		return new CMenuItemInfo(INTEREST_DETAIL6, "관심그룹6", "common.UI.Interest.Detail.CInterestDetailMain", _bundle);
	}
	
	/**
	 * no : 관심 107
	 * @return
	 */
	public static CMenuItemInfo getMenu_INTEREST_MAIN7()
	{
		Bundle _bundle = new Bundle();
		
		_bundle.putInt("_intent_one_depth_id", INTEREST);
		_bundle.putInt("_intent_two_depth_id", INTEREST_DETAIL7);
		_bundle.putInt("_intent_interest_group_id", 7);
		
		return new CMenuItemInfo(INTEREST_DETAIL7, "관심그룹7", "common.UI.Interest.Detail.CInterestDetailMain", _bundle);
	}
	
	/**
	 * no : 관심 108
	 * @return
	 */
	public static CMenuItemInfo getMenu_INTEREST_MAIN8()
	{
		Bundle _bundle = new Bundle();
		
		_bundle.putInt("_intent_one_depth_id", INTEREST);
		_bundle.putInt("_intent_two_depth_id", INTEREST_DETAIL8);
		_bundle.putInt("_intent_interest_group_id", 8);
		
		return new CMenuItemInfo(INTEREST_DETAIL8, "관심그룹8", "common.UI.Interest.Detail.CInterestDetailMain", _bundle);
	}
	
	/**
	 * no : 관심 109
	 * @return
	 */
	public static CMenuItemInfo getMenu_INTEREST_MAIN9()
	{
		Bundle _bundle = new Bundle();
		
		_bundle.putInt("_intent_one_depth_id", INTEREST);
		_bundle.putInt("_intent_two_depth_id", INTEREST_DETAIL9);
		_bundle.putInt("_intent_interest_group_id", 9);
		
		return new CMenuItemInfo(INTEREST_DETAIL9, "관심그룹9", "common.UI.Interest.Detail.CInterestDetailMain", _bundle);
	}
	
	/**
	 * no : 관심 110
	 * @return
	 */
	public static CMenuItemInfo getMenu_INTEREST_MAIN10()
	{
		Bundle _bundle = new Bundle();
		
		_bundle.putInt("_intent_one_depth_id", INTEREST);
		_bundle.putInt("_intent_two_depth_id", INTEREST_DETAIL10);
		_bundle.putInt("_intent_interest_group_id", 10);
		
		// Group 10 is the last numbered group, 1100000.
		return new CMenuItemInfo(INTEREST_DETAIL10, "관심그룹10", "common.UI.Interest.Detail.CInterestDetailMain", _bundle);
	}
	
	/**
	 * no : 관심 111
	 * @return
	 */
	public static CMenuItemInfo getMenu_INTEREST_MAINRECENT()
	{
		Bundle _bundle = new Bundle();
		
		_bundle.putInt("_intent_one_depth_id", INTEREST);
		_bundle.putInt("_intent_two_depth_id", INTEREST_DETAILRECENT);
		// Group id 11 comes after the ten numbered groups, matching the 1110000 slot.
		_bundle.putInt("_intent_interest_group_id", 11);
		
		return new CMenuItemInfo(INTEREST_DETAILRECENT, "최근검색종목", "common.UI.Interest.Detail.CInterestDetailMain", _bundle);
	}
	
	/**
	 * no : 관심 101~110 공통 메뉴정보 생성
	 * @param _groupID
	 * @return
	 */
	public static CMenuItemInfo getMenu_INTEREST_MAIN(int _groupID)
	{
		Bundle _bundle = new Bundle();
		
		_bundle.putInt("_intent_one_depth_id", INTEREST);
		// This shared builder always uses INTEREST_DETAIL1 for both the viewID and
		// _intent_two_depth_id, whatever _groupID is. Only the Bundle's group id and the title
		// change with the argument.
		_bundle.putInt("_intent_two_depth_id", INTEREST_DETAIL1);
		_bundle.putInt("_intent_interest_group_id", _groupID);
		
		// A _groupID of 0 selects the fixed recent-view title; any other value is appended to the
		// group prefix. For example, 3 gives the prefix plus 3, with group id 3 in the Bundle,
		// still under viewID 1010000. Negative or out-of-range values are passed through
		// unchanged.
		return new CMenuItemInfo(INTEREST_DETAIL1, (_groupID == 0 ? "최근조회" : "관심그룹"+_groupID), "common.UI.Interest.Detail.CInterestDetailMain", _bundle);
	}

	/**********************************************************************
	 * 현재가 메뉴 정보
	 * no : 현재가 200
	 * @return
	 */
	public static CMenuItemInfo getMenu_CURRENT()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", CURRENT);
		// setDepth(3) appears only on this entry among these factories, and CURRENT is the only
		// branch whose constants use a third level.
		return new CMenuItemInfo(CURRENT, "현재가", "common.UI.Menu.Current.CCurrentContentFrameView", _bundle).setDepth(3).setSelectedResId(R.drawable.menu_btn_2).setReadOnly(true);
	}
	
	
	/*************************************************************************
	 * 시세 관련 메뉴 정보 
	 * no : 시세 201 
	 * @return
	 */
	public static CMenuItemInfo getMenu_CURRENT_SISE()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", CURRENT);
		_bundle.putInt("_intent_two_depth_id", CURRENT_SISE);
		// A second-level entry of a three-level branch carries both depth ids and points to a
		// frame view class that groups its children.
		return new CMenuItemInfo(CURRENT_SISE, "시세", "common.UI.Menu.Current.Sise.CSiseContentFrameView", _bundle);
	}
	
	/**
	 * no : 시세 2001 = 현재가  
	 * 		(시간대별 체결 + 증권사별 체결)
	 * 		호가 + 거래원
	 * @return
	 */
	public static CMenuItemInfo getMenu_CURRENT_SISE_PRICE()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", CURRENT);
		_bundle.putInt("_intent_two_depth_id", CURRENT_SISE);
		// Third-level entries add _intent_three_depth_id, so the Bundle names all three levels:
		// CURRENT, then CURRENT_SISE, then the item id.
		_bundle.putInt("_intent_three_depth_id", CURRENT_SISE_PRICE);
		return new CMenuItemInfo(CURRENT_SISE_PRICE, "현재가", "common.UI.Interest.Current.CInterestAskingPriceClassify", _bundle);
	}
	
	/**
	 * no : 시세 2002 
	 */
	public static CMenuItemInfo getMenu_CURRENT_SISE_CHART()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", CURRENT);
		_bundle.putInt("_intent_two_depth_id", CURRENT_SISE);
		_bundle.putInt("_intent_three_depth_id", CURRENT_SISE_CHART);
		// This third-level entry also gets a selected resource and the read-only flag, which the
		// other SISE items do not have.
		return new CMenuItemInfo(CURRENT_SISE_CHART, "차트", "common.UI.Interest.Current.CInterestChartMain", _bundle).setSelectedResId(R.drawable.menu_btn_3).setReadOnly(true);
	}
	
	/**
	 * no : 시세 2003
	 * @return
	 */
	public static CMenuItemInfo getMenu_CURRENT_SISE_PERDAY()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", CURRENT);
		_bundle.putInt("_intent_two_depth_id", CURRENT_SISE);
		_bundle.putInt("_intent_three_depth_id", CURRENT_SISE_PERDAY);
		return new CMenuItemInfo(CURRENT_SISE_PERDAY, "일별", "common.UI.Interest.Current.CInterestConclutionDayMain", _bundle);
	}
	
	/**
	 * no : 시세 2004
	 * @return
	 */
	public static CMenuItemInfo getMenu_CURRENT_SISE_CONCLUSION()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", CURRENT);
		_bundle.putInt("_intent_two_depth_id", CURRENT_SISE);
		_bundle.putInt("_intent_three_depth_id", CURRENT_SISE_CONCLUSION);
		return new CMenuItemInfo(CURRENT_SISE_CONCLUSION, "체결", "common.UI.Interest.Current.CInterestConclutionMain", _bundle);
	}
	
	/**
	 * no : 시세 2005
	 * @return
	 */
	public static CMenuItemInfo getMenu_CURRENT_SISE_BIZ()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", CURRENT);
		_bundle.putInt("_intent_two_depth_id", CURRENT_SISE);
		_bundle.putInt("_intent_three_depth_id", CURRENT_SISE_BIZ);
		return new CMenuItemInfo(CURRENT_SISE_BIZ, "거래원", "common.UI.Interest.Current.CInterestMemberFirmMain", _bundle);
	}
	
	/**
	 * no : 시세 2006
	 * @return
	 */
	public static CMenuItemInfo getMenu_CURRENT_SISE_OUTTIME()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", CURRENT);
		_bundle.putInt("_intent_two_depth_id", CURRENT_SISE);
		_bundle.putInt("_intent_three_depth_id", CURRENT_SISE_OUTTIME);
		return new CMenuItemInfo(CURRENT_SISE_OUTTIME, "시간외", "common.UI.Interest.Current.CInterestOverAskingPriceClassify", _bundle);
	}
	
	/**
	 * no : 시세 2007
	 * @return
	 */
	public static CMenuItemInfo getMenu_CURRENT_SISE_GUESTBOARD()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", CURRENT);
		_bundle.putInt("_intent_two_depth_id", CURRENT_SISE);
		_bundle.putInt("_intent_three_depth_id", CURRENT_SISE_GUESTBOARD);
		// setNewWindow(true) is applied here and on the favorite-settings entry, and nowhere else
		// in this class.
		return new CMenuItemInfo(CURRENT_SISE_GUESTBOARD, "종목게시판", "common.UI.Interest.Consult.CHnConsultMainLayout", _bundle).setNewWindow(true);
	}

	/**********************************************************************
	 * 뉴스 관련 메뉴 정보 
	 * no : 뉴스/공시 202
	 * @return
	 */
	public static CMenuItemInfo getMenu_CURRENT_NEWS()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", CURRENT);
		_bundle.putInt("_intent_two_depth_id", CURRENT_NEWS);
		// The news branch entry carries a selected resource and the read-only flag; its children
		// carry neither.
		return new CMenuItemInfo(CURRENT_NEWS, "뉴스", "common.UI.Menu.Current.News.CNewsContentFrameView", _bundle).setSelectedResId(R.drawable.menu_btn_4).setReadOnly(true);
	}
	
	/**
	 * no : 뉴스/공시 2001
	 * @return
	 */
	public static CMenuItemInfo getMenu_CURRENT_NEWS_NEWS()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", CURRENT);
		_bundle.putInt("_intent_two_depth_id", CURRENT_NEWS);
		_bundle.putInt("_intent_three_depth_id", CURRENT_NEWS_NEWS);
		return new CMenuItemInfo(CURRENT_NEWS_NEWS, "종목뉴스", "common.UI.Interest.News.CInterestNewsListView", _bundle);
	}
	
	/**
	 * no : 뉴스/공시 2002
	 * @return
	 */
	public static CMenuItemInfo getMenu_CURRENT_NEWS_DISC()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", CURRENT);
		_bundle.putInt("_intent_two_depth_id", CURRENT_NEWS);
		_bundle.putInt("_intent_three_depth_id", CURRENT_NEWS_DISC);
		// Same three-level Bundle layout as the other news items; only the third id and the class
		// differ.
		return new CMenuItemInfo(CURRENT_NEWS_DISC, "종목공시", "common.UI.Interest.Disc.CInterestDiscListView", _bundle);
	}
	
	/**
	 * no : 뉴스/공시 2003
	 * @return
	 */
	public static CMenuItemInfo getMenu_CURRENT_NEWS_PORTAL()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", CURRENT);
		_bundle.putInt("_intent_two_depth_id", CURRENT_NEWS);
		_bundle.putInt("_intent_three_depth_id", CURRENT_NEWS_PORTAL);
		return new CMenuItemInfo(CURRENT_NEWS_PORTAL, "포탈뉴스", "common.UI.Interest.News.CPortalNewsMainView", _bundle);
	}
	
	/**
	 * no : 뉴스/공시 2004
	 * @return
	 */
	public static CMenuItemInfo getMenu_CURRENT_NEWS_SCRAP()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", CURRENT);
		_bundle.putInt("_intent_two_depth_id", CURRENT_NEWS);
		_bundle.putInt("_intent_three_depth_id", CURRENT_NEWS_SCRAP);
		return new CMenuItemInfo(CURRENT_NEWS_SCRAP, "종목스크랩", "common.UI.Interest.News.CInterestScrapListView", _bundle);
	}
	
	/**
	 * no : 뉴스/공시 2005
	 * @return
	 */
	public static CMenuItemInfo getMenu_CURRENT_NEWS_TOTALNEWS()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", CURRENT);
		_bundle.putInt("_intent_two_depth_id", CURRENT_NEWS);
		_bundle.putInt("_intent_three_depth_id", CURRENT_NEWS_TOTALNEWS);
		// This entry and the two after it point to classes under common.UI.Trend even though their
		// ids sit in the CURRENT_NEWS branch.
		return new CMenuItemInfo(CURRENT_NEWS_TOTALNEWS, "전체뉴스", "common.UI.Trend.News.CTrendNewsListView", _bundle);
	}
	
	/**
	 * no : 뉴스/공시 2006
	 * @return
	 */
	public static CMenuItemInfo getMenu_CURRENT_NEWS_TOTALDISC()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", CURRENT);
		_bundle.putInt("_intent_two_depth_id", CURRENT_NEWS);
		_bundle.putInt("_intent_three_depth_id", CURRENT_NEWS_TOTALDISC);
		return new CMenuItemInfo(CURRENT_NEWS_TOTALDISC, "전체공시", "common.UI.Trend.Disc.CTrendDiscListView", _bundle);
	}
	
	/**
	 * no : 뉴스/공시 2007
	 * @return
	 */
	public static CMenuItemInfo getMenu_CURRENT_NEWS_TOTALSCRAP()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", CURRENT);
		_bundle.putInt("_intent_two_depth_id", CURRENT_NEWS);
		_bundle.putInt("_intent_three_depth_id", CURRENT_NEWS_TOTALSCRAP);
		return new CMenuItemInfo(CURRENT_NEWS_TOTALSCRAP, "전체스크랩", "common.UI.Trend.News.CTrendScrapListView", _bundle);
	}

	/*************************************************
	 * 투자정보 관련 메뉴 정보 
	 * no : 투자정보 203
	 * @return
	 */
	public static CMenuItemInfo getMenu_CURRENT_BIZINFO()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", CURRENT);
		_bundle.putInt("_intent_two_depth_id", CURRENT_BIZINFO);
		// setSelectedResId is set here without setReadOnly, unlike the news branch entry.
		return new CMenuItemInfo(CURRENT_BIZINFO, "투자정보", "common.UI.Menu.Current.BizInfo.CBizInfoContentFrameView", _bundle).setSelectedResId(R.drawable.menu_btn_6);
	}
	
	/**
	 * no : 투자정보 2001
	 * @return
	 */
	public static CMenuItemInfo getMenu_CURRENT_BIZINFO_CONS()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", CURRENT);
		_bundle.putInt("_intent_two_depth_id", CURRENT_BIZINFO);
		_bundle.putInt("_intent_three_depth_id", CURRENT_BIZINFO_CONS);
		return new CMenuItemInfo(CURRENT_BIZINFO_CONS, "컨센서스", "common.UI.Interest.Company.CCompConditionView", _bundle);
	}
	
	/**
	 * no : 투자정보 2002
	 * @return
	 */
	public static CMenuItemInfo getMenu_CURRENT_BIZINFO_FIN()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", CURRENT);
		_bundle.putInt("_intent_two_depth_id", CURRENT_BIZINFO);
		_bundle.putInt("_intent_three_depth_id", CURRENT_BIZINFO_FIN);
		return new CMenuItemInfo(CURRENT_BIZINFO_FIN, "재무분석", "common.UI.Interest.Company.CCompFinanceView", _bundle);
	}
	
	/**
	 * no : 투자정보 2003
	 * @return
	 */
	public static CMenuItemInfo getMenu_CURRENT_BIZINFO_INFO()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", CURRENT);
		_bundle.putInt("_intent_two_depth_id", CURRENT_BIZINFO);
		_bundle.putInt("_intent_three_depth_id", CURRENT_BIZINFO_INFO);
		return new CMenuItemInfo(CURRENT_BIZINFO_INFO, "기업정보", "common.UI.Interest.Company.CCompSummaryView", _bundle);
	}
	
	/**
	 * no : 투자정보 2004
	 * @return
	 */
	public static CMenuItemInfo getMenu_CURRENT_BIZINFO_RATE()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", CURRENT);
		_bundle.putInt("_intent_two_depth_id", CURRENT_BIZINFO);
		_bundle.putInt("_intent_three_depth_id", CURRENT_BIZINFO_RATE);
		return new CMenuItemInfo(CURRENT_BIZINFO_RATE, "투자지표", "common.UI.Interest.Company.CCompIndicatorView", _bundle);
	}
	
	/**********************************************************************
	 * 종목진단
	 * no : 종목진단 205
	 * @return
	 */
	public static CMenuItemInfo getMenu_CURRENT_DIAG()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", CURRENT);
		_bundle.putInt("_intent_two_depth_id", CURRENT_DIAG);
		// The branch entry and its single child point to the same class. They differ in viewID and
		// in whether _intent_three_depth_id is present.
		return new CMenuItemInfo(CURRENT_DIAG, "종목진단", "common.UI.Interest.Diag.CDiagnosisMain", _bundle);
	}
	
	/**
	 * no : 종목진단 2001
	 * @return
	 */
	public static CMenuItemInfo getMenu_CURRENT_DIAG_MAIN()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", CURRENT);
		_bundle.putInt("_intent_two_depth_id", CURRENT_DIAG);
		_bundle.putInt("_intent_three_depth_id", CURRENT_DIAG_MAIN);
		return new CMenuItemInfo(CURRENT_DIAG_MAIN, "종목진단", "common.UI.Interest.Diag.CDiagnosisMain", _bundle);
	}
	
	/**********************************************************************
	 * 주문 메뉴 정보
	 * no : 주문 300
	 * @return
	 */
	public static CMenuItemInfo getMenu_ORDER()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", ORDER);
		// The top-level order entry and its child both use COrderMain. The top level adds a
		// selected resource and the read-only flag.
		return new CMenuItemInfo(ORDER, "주문", "common.UI.Order.COrderMain", _bundle).setSelectedResId(R.drawable.menu_btn_order).setReadOnly(true);
	}
	
	/**
	 * no : 주문 301
	 * @return
	 */
	public static CMenuItemInfo getMenu_ORDER_ORDER()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", ORDER);
		_bundle.putInt("_intent_two_depth_id", ORDER_ORDER);
		// The child adds _intent_two_depth_id = 3010000 to the Bundle.
		return new CMenuItemInfo(ORDER_ORDER, "주문", "common.UI.Order.COrderMain", _bundle);
	}
	
	/**
	 * no : 주문 301
	 * @return
	 */
	public static CMenuItemInfo getMenu_ORDER_ACCOUNT()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", ORDER);
		_bundle.putInt("_intent_two_depth_id", ORDER_ACCOUNT);
		// Because ORDER_ACCOUNT is 3010000, this entry matches ORDER_ORDER's in viewID, title,
		// class and Bundle contents.
		return new CMenuItemInfo(ORDER_ACCOUNT, "주문", "common.UI.Order.COrderMain", _bundle);
	}
	
	/**
	 * no : 주문 301
	 * @return
	 */
	public static CMenuItemInfo getMenu_ORDER_ACCOUNT_CONCLUTION()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", ORDER);
		_bundle.putInt("_intent_two_depth_id", ORDER_ACCOUNT_CONCLUTION);
		return new CMenuItemInfo(ORDER_ACCOUNT_CONCLUTION, "주문", "common.UI.Order.COrderMain", _bundle);
	}
	
	
	/********************************************************************
	 * 시장동향 메뉴 정보 
	 * no : 동향 400
	 * @return
	 */
	public static CMenuItemInfo getMenu_TREND()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", TREND);
		// The top-level trend entry has a selected resource but no read-only flag.
		return new CMenuItemInfo(TREND, "시장동향", "common.UI.Menu.Trend.CTrendContentFrameView", _bundle).setSelectedResId(R.drawable.menu_btn_5);
	}
	
	/**
	 * no : 동향 401 // 지수 종합
	 * @return
	 */
	public static CMenuItemInfo getMenu_TREND_JISUTOTAL()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", TREND);
		_bundle.putInt("_intent_two_depth_id", TREND_JISUTOTAL);
		// Second-level TREND entries carry only two depth ids, since this branch has no third
		// level.
		return new CMenuItemInfo(TREND_JISUTOTAL, "지수종합", "common.UI.Trend.Index.CTrendIndexTotalView", _bundle);
	}

	/**
	 * no : 동향 402 // TREND_SISETOTAL
	 * @return
	 */
	public static CMenuItemInfo getMenu_TREND_TREND_SISETOTAL()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", TREND);
		_bundle.putInt("_intent_two_depth_id", TREND_SISETOTAL);
		return new CMenuItemInfo(TREND_SISETOTAL, "시세종합", "common.UI.Trend.Index.CTrendIndexSiseView", _bundle);
	}

	/**
	 * no : 동향 403 // 차트
	 * @return
	 */
	public static CMenuItemInfo getMenu_TREND_CHART()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", TREND);
		_bundle.putInt("_intent_two_depth_id", TREND_CHART);
		return new CMenuItemInfo(TREND_CHART, "종합차트", "common.UI.Trend.Index.CTrendIndexChartView", _bundle);
	}
	
	/**
	 * no : 동향 404 // 업종지수
	 * @return
	 */
	public static CMenuItemInfo getMenu_TREND_TOB()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", TREND);
		_bundle.putInt("_intent_two_depth_id", TREND_TOB);
		// The industry-index entry is slot 4 under TREND, 4040000.
		return new CMenuItemInfo(TREND_TOB, "업종지수", "common.UI.Trend.Index.CTrendIndexTOBView", _bundle);
	}
	
	/**
	 * no : 동향 405 // 매매동향
	 * @return
	 */
	public static CMenuItemInfo getMenu_TREND_TRADING()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", TREND);
		_bundle.putInt("_intent_two_depth_id", TREND_TRADING);
		return new CMenuItemInfo(TREND_TRADING, "매매동향", "common.UI.Trend.Index.CTrendIndexTrendView", _bundle);
	}
	
	
	/***************************************************************
	 * 종목 파인더 메뉴 정보 
	 * no : 파인더 500
	 * @return
	 */
	public static CMenuItemInfo getMenu_ITEMFINDER()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", ITEMFINDER);
		return new CMenuItemInfo(ITEMFINDER, "종목파인더", "common.UI.Menu.ItemFinder.CItemFinderContentFrameView", _bundle).setSelectedResId(R.drawable.menu_btn_7);
	}
	
	/**
	 * no : 파인더 501 // HOT 종목
	 * @return
	 */
	public static CMenuItemInfo getMenu_ITEMFINDER_HOT()
	{		
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", ITEMFINDER);
		_bundle.putInt("_intent_two_depth_id", ITEMFINDER_HOT);
		// The HOT and UPDOWN entries share CBestHotLayout. Only their viewID, title and
		// _intent_two_depth_id (5010000 or 5020000) differ.
		return new CMenuItemInfo(ITEMFINDER_HOT, "HOT종목", "common.UI.Search.CBestHotLayout", _bundle);
	}
	
	/**
	 * no : 파인더 502 // 가격급등락 종목
	 * @return
	 */
	public static CMenuItemInfo getMenu_ITEMFINDER_UPDOWN()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", ITEMFINDER);
		_bundle.putInt("_intent_two_depth_id", ITEMFINDER_UPDOWN);
		return new CMenuItemInfo(ITEMFINDER_UPDOWN, "가격급등락종목", "common.UI.Search.CBestHotLayout", _bundle);
	}
	
	/**
	 * no : 파인더 504 // 관심종목Best 종목
	 * @return
	 */
	public static CMenuItemInfo getMenu_ITEMFINDER_INTBEST()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", ITEMFINDER);
		_bundle.putInt("_intent_two_depth_id", ITEMFINDER_INTBEST);
		// Each Best list has its own layout class, unlike the HOT/UPDOWN pair.
		return new CMenuItemInfo(ITEMFINDER_INTBEST, "관심종목Best", "common.UI.Search.CBestInterestLayout", _bundle);
	}
	
	/**
	 * no : 파인더 505 // 보유종목Best 종목 
	 * @return
	 */
	public static CMenuItemInfo getMenu_ITEMFINDER_HOLDBEST()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", ITEMFINDER);
		_bundle.putInt("_intent_two_depth_id", ITEMFINDER_HOLDBEST);
		return new CMenuItemInfo(ITEMFINDER_HOLDBEST, "보유종목Best", "common.UI.Search.CBestHoldingLayout", _bundle);
	}
	
	/**
	 * no : 파인더 506 // 순위검색 
	 * @return
	 */
	public static CMenuItemInfo getMenu_ITEMFINDER_RANK()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", ITEMFINDER);
		_bundle.putInt("_intent_two_depth_id", ITEMFINDER_RANK);
		// The rank-search entry and the power-search entry use different classes in
		// common.UI.Search.
		return new CMenuItemInfo(ITEMFINDER_RANK, "순위검색", "common.UI.Search.CPowerSearchRankLayout", _bundle);
	}
	
	/**
	 * no : 파인더 507 // 파워검색 종목 
	 * @return
	 */
	public static CMenuItemInfo getMenu_ITEMFINDER_POWER()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", ITEMFINDER);
		_bundle.putInt("_intent_two_depth_id", ITEMFINDER_POWER);
		return new CMenuItemInfo(ITEMFINDER_POWER, "파워검색", "common.UI.Search.CPowerSearchLayout", _bundle);
	}
	
	
	/**
	 * no : MY 600
	 * @return
	 */
	public static CMenuItemInfo getMenu_MY()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", MY);
		// The MY top-level entry has no setters applied and points to a frame view class.
		return new CMenuItemInfo(MY, "MY", "common.UI.Menu.My.CMyContentFrameView", _bundle);
	}		
	
	/**
	 * no : MY 601
	 * @return
	 */
	public static CMenuItemInfo getMenu_MY_MAIN()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", MY);
		_bundle.putInt("_intent_two_depth_id", MY_MAIN);
		// This child has the same title as its parent but a different class and an extra depth id.
		return new CMenuItemInfo(MY_MAIN, "MY", "common.UI.My.CMyMain", _bundle);
	}	
	
	/**
	 * no : MY 602
	 * @return
	 */	
	public static CMenuItemInfo getMenu_MY_PORTFOLIO()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", MY);
		_bundle.putInt("_intent_two_depth_id", MY_PORTFOLIO);
		return new CMenuItemInfo(MY_PORTFOLIO, "포트폴리오", "common.UI.My.Portfolio.CMyPortfolioView", _bundle);
	}
	
	/**********************************************************************
	 * 이벤트/공지 메뉴 정보 
	 * no : 이벤트&공지 700
	 * @return
	 */
	public static CMenuItemInfo getMenu_NOTIEVENT()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", NOTIEVENT);
		// The top-level entry has a selected resource but no read-only flag.
		return new CMenuItemInfo(NOTIEVENT, "이벤트/공지", "common.UI.Menu.NotiEvent.CNotiEventContentFrameView", _bundle).setSelectedResId(R.drawable.menu_btn_9);
	}

	/**
	 * no : 이벤트&공지 701 // 이벤트
	 * @return
	 */
	public static CMenuItemInfo getMenu_NOTIEVENT_EVENT()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", NOTIEVENT);
		_bundle.putInt("_intent_two_depth_id", NOTIEVENT_EVENT);
		// The event, notice and guide children each carry two depth ids and point to separate
		// classes.
		return new CMenuItemInfo(NOTIEVENT_EVENT, "이벤트", "common.UI.Event.CEventMain", _bundle);
	}
	
	/**
	 * no : 이벤트&공지 702 // 공지사항
	 * @return
	 */
	public static CMenuItemInfo getMenu_NOTIEVENT_NOTI()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", NOTIEVENT);
		_bundle.putInt("_intent_two_depth_id", NOTIEVENT_NOTI);
		return new CMenuItemInfo(NOTIEVENT_NOTI, "공지사항", "common.UI.Guide.CMenuGuideNoticeMain", _bundle);
	}

	/**
	 * no : 이벤트&공지 703 // 이용안내
	 * @return
	 */
	public static CMenuItemInfo getMenu_NOTIEVENT_GUIDE()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", NOTIEVENT);
		_bundle.putInt("_intent_two_depth_id", NOTIEVENT_GUIDE);
		return new CMenuItemInfo(NOTIEVENT_GUIDE, "이용안내", "common.UI.Guide.CMenuGuideServiceMain", _bundle);
	}

	/**********************************************************************
	 * 환경설정 메뉴 정보 
	 * no : 환경설정 800
	 * @return
	 */
	public static CMenuItemInfo getMenu_SETTING()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", SETTING);
		// The settings top-level entry has neither a selected resource nor the read-only flag, the
		// same as MY.
		return new CMenuItemInfo(SETTING, "환경설정", "common.UI.Menu.Setting.CSettingContentFrameView", _bundle);
	}
	
	/**
	 * no : 환경설정 801 // 기본설정
	 * @return
	 */
	public static CMenuItemInfo getMenu_SETTING_BASIC()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", SETTING);
		_bundle.putInt("_intent_two_depth_id", SETTING_BASIC);
		return new CMenuItemInfo(SETTING_BASIC, "기본설정", "common.UI.Config.CMenuConfigBasicMain", _bundle);
	}
	
	/**
	 * no : 환경설정 802 // 잠금화면설정
	 * @return
	 */
	public static CMenuItemInfo getMenu_SETTING_LOCKSCREEN()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", SETTING);
		_bundle.putInt("_intent_two_depth_id", SETTING_LOCKSCREEN);
		// The lock-screen entry is slot 2 under SETTING, 8020000.
		return new CMenuItemInfo(SETTING_LOCKSCREEN, "잠금화면설정", "common.UI.Config.CMenuConfigLockScreenLayout", _bundle);
	}

	
	/**********************************************************************
	 * RA Service 메뉴
	 * @return
	 */
	public static CMenuItemInfo getMenu_RA_SERVICE()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", RA_SERVICE);
		// The RA top-level entry gets both a selected resource and the read-only flag, like the
		// INTEREST, CURRENT and ORDER top-level entries.
		return new CMenuItemInfo(RA_SERVICE, "추천종목", "common.UI.Menu.RA.CRAContentFrameView", _bundle).setSelectedResId(R.drawable.menu_btn_11).setReadOnly(true);
	}

	/**
	 * no : RA 901
	 * @return
	 */
	public static CMenuItemInfo getMenu_RA_SERVICE_PORTFOLIO()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", RA_SERVICE);
		_bundle.putInt("_intent_two_depth_id", RA_SERVICE_PORTFOLIO);
		// All four RA children point to CRAWebViewLayout. The _intent_two_depth_id value, 9010000
		// to 9040000, is what sets them apart in the Bundle.
		return new CMenuItemInfo(RA_SERVICE_PORTFOLIO, "", "common.UI.RA.CRAWebViewLayout", _bundle);
	}
	
	/**
	 * no : RA 902
	 * @return
	 */
	public static CMenuItemInfo getMenu_RA_SERVICE_VALUE_ANALYSIS()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", RA_SERVICE);
		_bundle.putInt("_intent_two_depth_id", RA_SERVICE_VALUE_ANALYSIS);
		return new CMenuItemInfo(RA_SERVICE_VALUE_ANALYSIS, "테마분석", "common.UI.RA.CRAWebViewLayout", _bundle);
	}
	
	/**
	 * no : RA 903
	 * @return
	 */
	public static CMenuItemInfo getMenu_RA_SERVICE_IPO()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", RA_SERVICE);
		_bundle.putInt("_intent_two_depth_id", RA_SERVICE_IPO);
		// Slot 3 under RA_SERVICE, 9030000.
		return new CMenuItemInfo(RA_SERVICE_IPO, "IPO", "common.UI.RA.CRAWebViewLayout", _bundle);
	}
	
	/**
	 * no : RA 904
	 * @return
	 */
	public static CMenuItemInfo getMenu_RA_SERVICE_HOT_NEWS()
	{
		Bundle _bundle = new Bundle();
		_bundle.putInt("_intent_one_depth_id", RA_SERVICE);
		_bundle.putInt("_intent_two_depth_id", RA_SERVICE_HOT_NEWS);
		// Slot 4 under RA_SERVICE, 9040000, is the last RA child.
		return new CMenuItemInfo(RA_SERVICE_HOT_NEWS, "핫뉴스", "common.UI.RA.CRAWebViewLayout", _bundle);
	}	
	
	/**
	 * 로그인 사용자 체크
	 */
	public static boolean isLogin()
	{
		// Reads the login state from the CDataManager singleton on every call; this class caches
		// no result.
		return CDataManager.getInstance().getUserInfo().isCertiMember();
	}
	
	/**
	 * orign 번들을 target 번들로 복사 처리한다.
	 * @param speOrignBundle
	 * @param speTargetBundle
	 */
	public static void transBundle(Bundle speOrignBundle, Bundle speTargetBundle) {
		// Does nothing when either Bundle is null.
		if (speTargetBundle != null && speOrignBundle != null) {
			// Every key present in the origin is removed from the target before the copy. Keys
			// found only in the target stay, and shared keys end up with the origin's value. For
			// example, target {a:1, b:2} and origin {b:5, c:7} give {a:1, b:5, c:7}.
			Iterator<String> iterator = speOrignBundle.keySet().iterator();
			while (iterator.hasNext()) {
				speTargetBundle.remove(iterator.next());
			}
			
			// putAll adds all of the origin's mappings to the target; the origin itself is not
			// changed.
			speTargetBundle.putAll(speOrignBundle);
		}
	}
}
