/*
 * Steps the CMainStockFirmManager singleton through four states: nothing saved, saved without its
 * app, app installed, and removed. In each state it checks checkMainStockFirm,
 * getMainStockFirmInfo and isMenuForMainStockFirm. The saved info stays readable whether or not
 * the app is present, but checkMainStockFirm is true only once a package with the saved name is
 * installed.
 */
package common.UI.Order;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main-broker check behind the menus that need one (member firms, investor trading): a saved
 * broker counts only while its app is installed.
 */
@RunWith(RobolectricTestRunner.class)
public class CMainStockFirmRulesTest {

	@Test
	public void mainBrokerCountsOnlyWhenSavedAndItsAppIsInstalled() {
		Context context = RuntimeEnvironment.getApplication();
		CMainStockFirmManager manager = CMainStockFirmManager.getInstance();

		// Starts from new application preferences, so no broker is saved yet.
		assertFalse(manager.checkMainStockFirm(context));
		assertNull(manager.getMainStockFirmInfo(context));

		manager.saveMainStockFirm(context, "3", "com.example.garam.mts");
		assertFalse("saved, app not installed", manager.checkMainStockFirm(context));
		assertEquals("3", manager.getMainStockFirmInfo(context).mainStockFirm);

		PackageInfo app = new PackageInfo();
		app.packageName = "com.example.garam.mts";
		// Installs a package with the exact name that was saved, through the shadow
		// PackageManager.
		shadowOf(context.getPackageManager()).installPackage(app);
		assertTrue(manager.checkMainStockFirm(context));
		// Two of the menu ids need a main broker and a third doesn't.
		assertTrue(manager.isMenuForMainStockFirm(2010050) && manager.isMenuForMainStockFirm(4050000));
		assertFalse(manager.isMenuForMainStockFirm(2010010));

		// Removing the broker clears both the check and the stored info.
		manager.removeMainStockFirm(context);
		assertFalse(manager.checkMainStockFirm(context));
		assertNull(manager.getMainStockFirmInfo(context));
	}
}
