/*
 * Callbacks for main and sub menu selection, each given a CMenuItemInfo, plus main menu opening
 * and closing.
 */
package common.UI.Menu;

public interface IMenuBarlayoutListener {

	public void onMainMenuItemSelected(CMenuItemInfo itemInfo);
	public void onSubMenuItemSelected(CMenuItemInfo itemInfo);
	public void onMainMenuOpend();
	public void onMainMenuClosed();
}
