/*
 * Holds a text size and a colour for chart labels. The constructor converts the 14 dp default to
 * pixels using the Context. From then on mFontSize holds pixels, and setFontSize stores whatever
 * value it is given without any conversion.
 */
package common.UI.Chart.Radar;

import android.content.Context;
import android.graphics.Color;

import common.Util.CDisplayManager;

public class CFont {
    // ================================================================================================
    // PRIVATE CONST
    // ================================================================================================
    private static final float DEFAULT_FONT_SIZE_DP= 14;
    private static final int DEFAULT_FONT_COLOR = Color.BLACK;

    // ================================================================================================
    // PRIVATE MEMBER
    // ================================================================================================
    private float mFontSize = DEFAULT_FONT_SIZE_DP;
    private int mFontColor = DEFAULT_FONT_COLOR;

    // ================================================================================================
    // PUBLIC METHOD
    // ================================================================================================
    public CFont(Context context)
    {
        // CDisplayManager.dipToPix turns the dp default into pixels for this device, so the
        // default size scales with screen density.
        mFontSize = CDisplayManager.dipToPix(context, DEFAULT_FONT_SIZE_DP);
    }

    // ================================================================================================
    // ACCESS METHOD
    // ================================================================================================
    public float getFontSize() {
        return mFontSize;
    }

    /**
     * No unit conversion is done here, so callers must pass pixels; CRadarAppearanceSet does so
     * using Resources.getDimension, which returns pixels.
     */
    public void setFontSize(float fontSize) {
        this.mFontSize = fontSize;
    }

    public int getFontColor() {
        return mFontColor;
    }

    public void setFontColor(int fontColor) {
        this.mFontColor = fontColor;
    }
}
