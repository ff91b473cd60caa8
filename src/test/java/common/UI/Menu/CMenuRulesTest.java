/*
 * Checks two menu rules under Robolectric. The first is how
 * CFavoriteSubMenuFactory.getFavoriteMenuInfo builds the favourite list from a setting string of
 * "id:checked" lines written to shared preferences. The second is how
 * CMenuFactory.convertMenuItemInfo resolves an id, using an anonymous factory over a small fixed
 * tree. Results are compared as ordered lists of view ids.
 */
package common.UI.Menu;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import common.Data.CPrefManager;
import common.UI.Menu.Favorite.CFavoriteSubMenuFactory;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The menu rules the frame's navigation and the favourite bar rest on. */
@RunWith(RobolectricTestRunner.class)
public class CMenuRulesTest {

	/**
	 * Keeps the items' order, so comparing these lists checks ordering as well as membership.
	 */
	private static List<Integer> ids(List<CMenuItemInfo> list) {
		List<Integer> out = new ArrayList<>();
		for (CMenuItemInfo info : list) out.add(info.viewID);
		return out;
	}

	private static void save(Context context, String setting) {
		// commit writes synchronously, so the getFavoriteMenuInfo call that follows reads the new
		// value.
		CPrefManager.getInstance(context).getSharedPreferences().edit().putString("menu_favorite_setting2", setting).commit();
	}

	/** A complete saved setting keeps its order and checks; an incomplete one falls back to the defaults, each menu once. */
	@Test
	public void favoriteSettingKeepsCompleteSavedOrderElseDefaults() {
		Context context = RuntimeEnvironment.getApplication();
		// The first group's mMenuList gives the full set of favourite ids in default order; the
		// rest of the test compares against it.
		List<Integer> all = ids(new CFavoriteSubMenuFactory().makeMenuItemInfo().get(0).mMenuList);

		StringBuilder reversed = new StringBuilder();
		// Writes every id exactly once, in reverse order and unchecked; this is the complete case,
		// which must be returned as saved.
		for (int i = all.size() - 1; i >= 0; i--) reversed.append(all.get(i)).append(":false\n");
		save(context, reversed.toString());
		List<CMenuItemInfo> got = new CFavoriteSubMenuFactory().getFavoriteMenuInfo(context);
		List<Integer> expected = new ArrayList<>(all);
		java.util.Collections.reverse(expected);
		assertEquals(expected, ids(got));
		for (CMenuItemInfo info : got) assertFalse(info.isChecked);

		// This setting names only two ids instead of all of them, so it is incomplete and the
		// default list and order are expected back.
		save(context, "4000000:false\n12345:true");
		got = new CFavoriteSubMenuFactory().getFavoriteMenuInfo(context);
		assertEquals(all, ids(got));
		for (CMenuItemInfo info : got) {
			// In the defaults only TREND's check state is asserted; the other items are not
			// checked here.
			if (info.viewID == CMenuFactory.TREND) assertTrue(info.isChecked);
		}
	}

	/** An id is resolved to a copy of its item; a third-level id to its second-level parent; an unknown id to null. */
	@Test
	public void convertMenuItemInfoResolvesThirdLevelToParent() {
		CMenuFactory factory = new CMenuFactory() {
			@Override
			public ArrayList<CMenuItemInfo> makeMenuItemInfo() {
				// Replaces _dataSource with a two-level tree: CURRENT holds CURRENT_SISE (which
				// itself holds PRICE and CHART) and CURRENT_NEWS; TREND is deliberately absent.
				_dataSource = new ArrayList<>();
				CMenuItemInfo current = getMenu_CURRENT();
				CMenuItemInfo sise = getMenu_CURRENT_SISE();
				sise.mMenuList.add(getMenu_CURRENT_SISE_PRICE());
				sise.mMenuList.add(getMenu_CURRENT_SISE_CHART());
				current.mMenuList.add(sise);
				current.mMenuList.add(getMenu_CURRENT_NEWS());
				_dataSource.add(current);
				return _dataSource;
			}

			@Override
			public CMenuItemInfo getParentMenuItemInfo(CMenuItemInfo item) {
				// Returns the root for any item, so the parent lookup used during conversion is
				// fixed for this test.
				return _dataSource.get(0);
			}
		};
		// CURRENT_SISE_CHART is on the third level, so the result is its second-level parent
		// CURRENT_SISE; CURRENT_NEWS, which is on the second level, resolves to itself.
		assertEquals(CMenuFactory.CURRENT_SISE, factory.convertMenuItemInfo(CMenuFactory.CURRENT_SISE_CHART).viewID);
		assertEquals(CMenuFactory.CURRENT_NEWS, factory.convertMenuItemInfo(CMenuFactory.CURRENT_NEWS).viewID);
		// assertNotSame shows the result is a copy of the stored item and not the same object.
		assertNotSame(factory._dataSource.get(0), factory.convertMenuItemInfo(CMenuFactory.CURRENT));
		assertNull(factory.convertMenuItemInfo(CMenuFactory.TREND));
	}
}
