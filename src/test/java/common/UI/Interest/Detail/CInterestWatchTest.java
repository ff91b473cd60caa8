package common.UI.Interest.Detail;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.CInterestGroupManager;
import common.Data.CPrefManager;
import common.Data.CUserInfo;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_4096;
import common.Data.Network.Res.CTR_PF02;
import common.Network.CNetworkManager;
import common.UI.CCommonActivity;
import common.UI.Interest.CInterestTopSummaryView;
import common.UI.Menu.CMenuItemInfo;
import common.UI.R;
import common.UI.Search.CEventDataManager;
import common.UI.Search.CSearchActivity;
import run.CStartDriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * 관심종목을 시작 명령과 같이 런처에서 stand-in 서버에 대고 돌린 뒤, 그 밑의 규칙 (추가 한도 15/30,
 * 무한 페이저 위치와 그룹, 이동/삭제 목록, 예상체결, 가로보기 push). 라이선스 stand-in 은 늘 거절하므로
 * 관심종목 이름은 가려지고 행을 눌러도 폴더뷰는 열리지 않는다.
 * stand-in 의 관심그룹 1: 한빛전자(100010), 미래바이오(200010), 대성화학(100020) / 2: 서울금융지주(100030), 코리아소프트(200020).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CInterestWatchTest {

	private CStartDriver mDriver;
	private CCommonActivity mMain;

	@BeforeClass
	public static void startStubs() {
		CStartDriver.stubs("start");
	}

	@Before
	public void setUp() throws Exception {
		// 새로 켠 앱과 같이 그룹 1 에서 시작
		CInterestGroupManager.getInstance().setCurrentInterestGroupID(1);
		CInterestDataManager.clearGroupCodes();
		CDataManager.getInstance().getAppInfo().isInterestExp = false;
		mDriver = new CStartDriver(false);
		mDriver.launch();
		mDriver.perform("tap:동의");
		mMain = (CCommonActivity) mDriver.topActivity();
	}

	@After
	public void tearDown() throws Exception {
		mDriver.close();
		// 다음 테스트를 위해 stand-in 의 관심그룹을 처음대로 (앱의 PF03 으로)
		onWorker(() -> { CInterestDataManager.saveInterest(1, new String[]{"100010", "200010", "100020"}); return null; });
		onWorker(() -> { CInterestDataManager.saveInterest(2, new String[]{"100030", "200020"}); return null; });
	}

	@AfterClass
	public static void stopStubs() {
		CStartDriver.stubs("stop");
	}

	// ------------------------------------------------------------------ jobs

	/** 그룹1 의 종목(라이선스가 없어 이름은 가림)과 그룹별 개수, 4096 push 로 바뀐 현재가, 당겨서 새로고침. */
	@Test
	public void watchListShowsGroupAndPushedPrice() throws Exception {
		assertTrue(shows("[button] 그룹1 (3)"));
		assertEquals(Arrays.asList("100010", "200010", "100020"), codes(first(CInterestListPortLayout.class).mEventInfoList));
		assertTrue(shows("****"));

		push("100010", "77700", "", "0");
		assertTrue(shows("77,700"));

		pull(first(CInterestListPortLayout.class).findViewById(R.id.interest_list_view));
		assertFalse(shows("77,700"));
		assertEquals(3, first(CInterestListPortLayout.class).mEventInfoList.size());
	}

	/** 검색 화면에서 두 종목을 골라 등록하면 현재 그룹에 붙는다. */
	@Test
	public void addingTwoStocksThroughSearchPutsThemInGroup() throws Exception {
		mDriver.perform("tap:추가");
		assertTrue(mDriver.topActivity() instanceof CSearchActivity);
		mDriver.perform("type:#search_input_edit=새봄");
		mDriver.perform("tap:#search_select_check");
		mDriver.perform("type:#search_input_edit=다온");
		mDriver.perform("tap:#search_select_check");
		mDriver.perform("tap:#search_add_btn");

		assertTrue(mDriver.topActivity() == mMain);
		assertEquals("종목 2개를 등록합니다.", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("100010", "200010", "100020", "100040", "200040"), groupCodes(1));
		assertTrue(mDriver.texts().toString(), shows("[button] 그룹1 (5)"));
		assertEquals(5, first(CInterestListPortLayout.class).mEventInfoList.size());
	}

	/** 편집 화면에서 끌어 올리기, 삭제, 그룹2 로 이동, 완료 뒤 PF02 가 그 결과를 돌려준다. */
	@Test
	public void editScreenDragDeleteMoveAreWhatPf02Returns() throws Exception {
		mDriver.perform("tap:편집");
		assertTrue(mDriver.topActivity() instanceof CInterestActivity);

		// 대성화학(3번째) 을 손잡이로 맨 위로
		CDndListView list = first(CDndListView.class);
		View from = list.getChildAt(2), to = list.getChildAt(0);
		View handle = from.findViewById(R.id.dndrow_finger);
		float x = handle.getLeft() + handle.getWidth() / 2f;
		drag(list, x, from.getTop() + from.getHeight() / 2f, to.getTop() + to.getHeight() / 2f);

		check("미래바이오");
		mDriver.perform("tap:삭제");
		mDriver.perform("tap:확인");
		assertEquals(Arrays.asList("100020", "100010"), groupCodes(1));

		check("한빛전자");
		mDriver.perform("tap:그룹이동");
		mDriver.perform("tap:그룹2 (2)");
		mDriver.perform("tap:완료");

		assertTrue(mDriver.topActivity() == mMain);
		assertEquals(Arrays.asList("100020"), groupCodes(1));
		assertEquals(Arrays.asList("100030", "200020", "100010"), groupCodes(2));
	}

	/** 그룹명을 바꾸면 편집 화면과 관심종목의 그룹 선택에 새 이름이 나온다. */
	@Test
	public void renamedGroupShowsInSelector() throws Exception {
		mDriver.perform("tap:편집");
		mDriver.perform("tap:그룹명 변경");
		mDriver.perform("type:그룹1=장기보유");
		mDriver.perform("tap:저장");
		try {
			assertTrue(shows("[button] 장기보유 (3)"));

			mDriver.perform("tap:완료");
			assertTrue(mDriver.topActivity() == mMain);
			assertTrue(shows("[button] 장기보유 (3)"));
		} finally {
			// CPrefManager 는 테스트 사이에도 같은 prefs 를 쥐고 있으므로 다음 테스트를 위해 되돌린다
			CPrefManager.getInstance(mMain).getSharedPreferences().edit().remove("_group_name1").commit();
		}
	}

	/** 돌리면 가로보기 화면이 그룹1 을 보이고, 다시 세우면 닫힌다. */
	@Test
	public void rotatingShowsLandscapeList() throws Exception {
		mDriver.perform("rotate");
		assertTrue(mDriver.topActivity() instanceof CInterestActivity);
		assertEquals("그룹1", ShadowToast.getTextOfLatestToast());
		assertTrue(shows("한빛전자") && shows("미래바이오") && shows("대성화학"));

		mDriver.perform("rotate");
		assertTrue(mDriver.topActivity() == mMain);
	}

	/** 라이선스 서버가 거절하므로 행을 눌러도 폴더뷰 대신 결제(회원 확인) 단계로 간다. */
	@Test
	public void rowTapBehindLicenceAsksForPaymentNotFolder() throws Exception {
		mDriver.perform("tap:****");
		assertNull(first(CInterestFolderView.class));
		assertTrue(mDriver.texts().toString(), shows("****"));
	}

	/** 그룹에 없는 종목을 상단 요약에서 그룹2 에 넣으면, 요약이 그룹2 의 종목으로 넘겨진다. */
	@Test
	public void topSummaryAddsStockToGroupThenSwipesThatGroup() throws Exception {
		mDriver.perform("tap:전체메뉴");
		mDriver.perform("type:#title_search_edit=누리");
		mDriver.perform("tap:누리반도체");
		assertEquals(2000000, topMenuId());
		mDriver.perform("tap:관심");
		mDriver.perform("tap:그룹2 (2)");
		assertEquals("관심종목을 등록하였습니다.", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("100030", "200020", "200030"), groupCodes(2));

		ViewPager pager = (ViewPager) first(CInterestTopSummaryView.class).findViewById(R.id.pager_view);
		assertEquals(3, pager.getAdapter().getCount());
		pager.setCurrentItem(0);
		mDriver.perform("screen");
		assertEquals("100030", CDataManager.getInstance().getEventInfo().code);
		assertTrue(shows("서울금융지주(100030)"));
	}

	// ------------------------------------------------------------------ rules

	/** 추가 버튼: 일반 회원은 15 개까지, 공인 회원은 30 개에서 이미 있는 수를 뺀 만큼 검색 화면에 넘긴다. */
	@Test
	public void addLimitIs15OrRemainderOf30ForCertified() throws Exception {
		CInterestGroupManager.getInstance().getGroupCountHash().put(1, 15);
		mDriver.perform("tap:추가");
		assertTrue(mDriver.topActivity() == mMain);
		assertTrue(shows("더 이상 종목을 추가할 수 없습니다."));
		mDriver.perform("tap:확인");

		CUserInfo user = CDataManager.getInstance().getUserInfo();
		String googleID = user.googleID;
		int grade = user.userGrade;
		try {
			user.googleID = "watch@test";
			user.userGrade = CUserInfo.USER_GRADE_ORANGE;
			mDriver.perform("tap:추가");
			Activity search = mDriver.topActivity();
			assertTrue(search instanceof CSearchActivity);
			assertEquals(15, search.getIntent().getIntExtra("_intent_interest_max", -1));
		} finally {
			user.googleID = googleID;
			user.userGrade = grade;
		}
	}

	/** 그룹 선택과 넘기기: 무한 페이저의 위치 % 그룹수 가 그룹 (0 은 최근검색 11) 이고 그 그룹의 페이지가 보인다. */
	@Test
	public void endlessPagerPositionMapsToGroup() throws Exception {
		ViewPager pager = (ViewPager) mMain.findViewById(R.id.interest_pager);
		mDriver.perform("tap:그룹1 (3)");
		mDriver.perform("tap:그룹2 (2)");
		assertEquals(2, pager.getCurrentItem() % 11);
		assertEquals(2, CInterestGroupManager.getInstance().getCurrentInterestGroupID());
		CInterestListLayout page = (CInterestListLayout) pager.findViewWithTag(2);
		assertEquals(Arrays.asList("100030", "200020"), codes(page.mEventInfoList));

		// 왼쪽으로 두 번: 그룹1 을 지나 최근검색(11), 다시 한 번이면 마지막 그룹 10
		pager.setCurrentItem(pager.getCurrentItem() - 2, false);
		mDriver.perform("screen");
		assertEquals(11, CInterestGroupManager.getInstance().getCurrentInterestGroupID());
		assertTrue(shows("[button] 최근검색종목 (0)"));
		assertEquals(View.GONE, mMain.findViewById(R.id.interest_add_btn).getVisibility());
		pager.setCurrentItem(pager.getCurrentItem() - 1, false);
		mDriver.perform("screen");
		assertEquals(10, CInterestGroupManager.getInstance().getCurrentInterestGroupID());
		assertTrue(pager.findViewWithTag(10) != null);
	}

	/** 최근검색 편집: 삭제는 남은 종목을 이름과 함께 두고, 이동은 대상 그룹에 없는 종목만 뒤에 붙이고 최근검색에서 뺀다. */
	@Test
	public void recentGroupDeleteKeepsOthersAndMoveAppendsOnlyNewCodes() throws Exception {
		CEventDataManager.addLatelyEvent(mMain, new ArrayList<CEventInfo>(Arrays.asList(
				new CEventInfo("100040", "새봄식품"), new CEventInfo("100030", "서울금융지주"), new CEventInfo("200030", "누리반도체"))));
		mDriver.perform("tap:최근검색종목");
		mDriver.perform("tap:편집");
		assertTrue(shows("[button] 최근검색종목 (3)"));

		check("누리반도체");
		mDriver.perform("tap:삭제");
		mDriver.perform("tap:확인");
		List<CEventInfo> recent = CEventDataManager.getLatelyEvent(mMain);
		assertEquals(Arrays.asList("100040", "100030"), codes(recent));
		assertEquals("서울금융지주", recent.get(1).name);

		mDriver.perform("tap:전체선택");
		mDriver.perform("tap:그룹이동");
		mDriver.perform("tap:그룹2 (2)");
		assertEquals(Arrays.asList("100030", "200020", "100040"), groupCodes(2));
		assertEquals(0, CEventDataManager.getLatelyEvent(mMain).size());
	}

	/** 예상체결 보기: 동시호가 중인 행만 예상가를 보이고 나머지는 0 이다. */
	@Test
	public void expModeShowsExpectedPriceOnlyForAuctionRows() throws Exception {
		mDriver.perform("tap:예상");
		push("100010", "71500", "동시호가", "70100");
		assertTrue(shows("70,100"));
		// 나머지 두 행의 가격과 대비
		assertEquals(4, Collections.frequency(mDriver.texts(), "0"));

		mDriver.perform("tap:예상");
		assertFalse(shows("70,100"));
	}

	/** 가로보기에서 최근검색 그룹이 보일 때도 push 는 그 페이지에 간다. */
	@Test
	public void landscapePushReachesShownRecentGroup() throws Exception {
		CEventDataManager.addLatelyEvent(mMain, new CEventInfo("100040", "새봄식품"));
		mDriver.perform("tap:최근검색종목");
		mDriver.perform("rotate");
		assertTrue(mDriver.topActivity() instanceof CInterestActivity);
		assertTrue(shows("새봄식품"));

		push("100040", "19990", "", "0");
		assertTrue(shows("19,990"));
	}

	// ------------------------------------------------------------------ helpers

	private boolean shows(String text) {
		return mDriver.texts().contains(text);
	}

	private int topMenuId() {
		CMenuItemInfo info = mMain.getCurrentMenuItemInfo();
		return info.bundle.getInt(CMenuItemInfo.INTENT_ONE_DEPTH_ID, -1);
	}

	/** 맨 위 Activity 에서 보이는 첫 cls. */
	private <T extends View> T first(Class<T> cls) {
		return find(mDriver.topActivity().getWindow().getDecorView(), cls);
	}

	@SuppressWarnings("unchecked")
	private static <T extends View> T find(View v, Class<T> cls) {
		if (!v.isShown()) return null;
		if (cls.isInstance(v)) return (T) v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T found = find(((ViewGroup) v).getChildAt(i), cls);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** 편집 목록에서 이름이 name 인 행의 선택 상자를 누른다. */
	private void check(String name) throws Exception {
		View row = (View) mDriver.find(name, TextView.class).getParent();
		row.findViewById(R.id.select_check).performClick();
		mDriver.perform("screen");
	}

	/** CTStockService 가 보내는 것처럼 4096 한 건을 로컬 방송으로 보낸다. */
	private void push(String code, String price, String siseTime, String predPrice) throws Exception {
		CTR_4096 tr = new CTR_4096();
		tr.code = code;
		tr.currPrice = price;
		tr.changeType = 2;
		tr.change = "100";
		tr.changeRatio = "0.14";
		tr.accVolume = "1000";
		tr.siseTime = siseTime;
		tr.predPrice = predPrice;
		tr.predChangeType = 5;
		tr.predChange = "900";
		tr.predChangeRatio = "1.27";
		tr.predVolume = "10";
		CPacketData packet = new CPacketData();
		packet.setActionID("4096");
		packet.setPacketBody(tr);
		// stand-in 의 매초 push 를 멈춘다 (앱의 S999): 그 push 가 0.5 초 안에 그린 뒤면 이 push 는 그려지지 않고,
		// 0.5 초 뒤에 오면 이 값을 덮는다. 직전 다시 그리기에서 0.5 초가 지나야 목록이 다시 그려진다
		onWorker(() -> { CNetworkManager.getInstance().doStopPush(); return null; });
		mDriver.perform("wait:600");
		LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
				.sendBroadcast(new Intent("common.UI.Service.Action.PUSH_DATA").putExtra("_intent_push_data", packet));
		mDriver.perform("wait:200");
	}

	/** 목록 위쪽을 눌러 아래로 끌어 놓는다 (당겨서 새로고침). */
	private void pull(View view) throws Exception {
		drag(view, view.getWidth() / 2f, 10, view.getHeight() - 10);
	}

	private void drag(View view, float x, float fromY, float toY) throws Exception {
		long t = SystemClock.uptimeMillis();
		float mid = (fromY + toY) / 2;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, fromY + (fromY < toY ? 30 : -30), 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x, mid, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, x, toY, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x, toY, 0));
		mDriver.perform("screen");
	}

	/** 서버가 지금 돌려주는 그룹의 종목 (앱의 PF02 로, 주 스레드 밖에서). */
	private static List<String> groupCodes(final int groupID) throws Exception {
		CTR_PF02 pf02 = onWorker(() -> CInterestDataManager.getInterest(groupID));
		List<String> codes = new ArrayList<>();
		for (int i = 0; i < pf02.listCnt; i++) codes.add(pf02.rowList.get(i).code);
		return codes;
	}

	private static <T> T onWorker(java.util.concurrent.Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<>(call);
		new Thread(task).start();
		return task.get(20, TimeUnit.SECONDS);
	}

	private static List<String> codes(List<CEventInfo> list) {
		List<String> codes = new ArrayList<>();
		for (CEventInfo e : list) codes.add(e.code);
		return codes;
	}
}
