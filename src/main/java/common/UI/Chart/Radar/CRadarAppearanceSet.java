/*
 * Builds the three styles a radar chart draws with: the plain background, the radiating grid's
 * background and foreground outlines, and the radiating foreground fill. Colours come from hex
 * strings. Sizes come either from dimension resources, which getDimension returns in pixels, or
 * from CDisplayManager.dipToPix. The getters return the same instances every time, so a caller's
 * changes reach everything that shares this set.
 */
package common.UI.Chart.Radar;

import android.content.Context;
import android.graphics.Color;

import common.UI.R;
import common.Util.CDisplayManager;

public class CRadarAppearanceSet {
    // ================================================================================================
    // PRIVATE MEMBER
    // ================================================================================================
    private final CAppearance bgAppearce;
    private final CAppearance radiateBgAppearce;
    private final CAppearance radiateFgAppearce;

    // ================================================================================================
    // PUBLIC METHOD
    // ================================================================================================
    public CRadarAppearanceSet(Context context)
    {
        bgAppearce = new CAppearance(context);
        radiateBgAppearce = new CAppearance(context);
        radiateFgAppearce = new CAppearance(context);

        bgAppearce.setBgColor(Color.WHITE);
        bgAppearce.getFont().setFontColor(Color.parseColor("#4e2b03"));
        // getDimension returns pixels, which matches the pixel size CFont expects.
        bgAppearce.getFont().setFontSize(context.getResources().getDimension(R.dimen.dip10_66));

        // The transparent fill leaves only the outlines of the radiating grid visible.
        radiateBgAppearce.setBgColor(Color.TRANSPARENT);
        radiateBgAppearce.setBgOutlineColor(Color.parseColor("#978459"));
        radiateBgAppearce.setBgOutlineStroke(context.getResources().getDimension(R.dimen.dip0_66));

        radiateBgAppearce.setFgColor(Color.TRANSPARENT);
        radiateBgAppearce.setFgOtlineColor(Color.parseColor("#f3f1ef"));
        // This stroke is computed with dipToPix, while the background stroke above comes from a
        // dimension resource; both express 0.66 dp.
        radiateBgAppearce.setFgOutlineStroke(CDisplayManager.dipToPix(context, 0.66f));

        // Only the background fill and outline colour are set here; the foreground colours and
        // both strokes keep the CAppearance defaults (gray and 0).
        radiateFgAppearce.setBgColor(Color.parseColor("#f3ca69"));
        radiateFgAppearce.setBgOutlineColor(Color.TRANSPARENT);
    }
    // ================================================================================================
    // ACCESS METHOD
    // ================================================================================================

    public CAppearance getBgAppearce() {
        return bgAppearce;
    }

    public CAppearance getRadiateBgAppearce() {
        return radiateBgAppearce;
    }

    public CAppearance getRadiateFgAppearce() {
        return radiateFgAppearce;
    }
}
