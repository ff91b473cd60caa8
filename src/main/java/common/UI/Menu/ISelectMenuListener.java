/*
 * Select by viewID, report the current CMenuItemInfo, and handle a selection bundle;
 * CSubContentFrameView implements it.
 */
package common.UI.Menu;

import android.os.Bundle;

public interface ISelectMenuListener {
	
	public void setMenuSelect(int viewID);
	
	public CMenuItemInfo getCurrentMenuItemInfo();
	
	public void doSelectMenu(Bundle bundle);
}
