/*
 * Mutable style holder for one drawable element: background and foreground fill colours, outline
 * colours, outline stroke widths, and one CFont. By default the background is white, the
 * foreground is gray and both strokes are 0. Each outline colour starts equal to its fill colour.
 * Font settings are changed through the CFont returned by getFont, not through setters here.
 */
package common.UI.Chart.Radar;

import android.content.Context;
import android.graphics.Color;

public class CAppearance {
    // ================================================================================================
    // PRIVATE CONST
    // ================================================================================================
    private static final int DEFAULT_BG_COLOR = Color.WHITE;
    private static final float DEFAULT_BG_STROKE = 0;
    private static final int DEFAULT_FG_COLOR = Color.GRAY;
    private static final float DEFAULT_FG_STROKE = 0;

    // ================================================================================================
    // PRIVATE MEMBER
    // ================================================================================================
    private int mBgColor = DEFAULT_BG_COLOR;
    /**
     * Outline colours start equal to their fill colours, so with defaults an outline is the same
     * colour as the area it surrounds.
     */
    private int mBgOtlineColor = DEFAULT_BG_COLOR;
    private float mBgOutlineStroke = DEFAULT_BG_STROKE;
    private int mFgColor = DEFAULT_FG_COLOR;
    private int mFgOtlineColor = DEFAULT_FG_COLOR;
    private float mFgOutlineStroke = DEFAULT_FG_STROKE;
    /**
     * Final and created once per instance, so getFont always hands out the same CFont, and edits
     * made through it persist in this appearance.
     */
    private final CFont mFont;

    // ================================================================================================
    // PUBLIC METHOD
    // ================================================================================================
    public CAppearance(Context context) {
        // The Context is passed on so the font can convert its default size from dp to pixels.
        mFont = new CFont(context);
    }

    // ================================================================================================
    // ACCESS METHOD
    // ================================================================================================
    public int getBgColor() {
        return mBgColor;
    }

    public void setBgColor(int bgColor) {
        this.mBgColor = bgColor;
    }

    public int getBgOtlineColor() {
        return mBgOtlineColor;
    }

    public void setBgOutlineColor(int bgOtlineColor) {
        this.mBgOtlineColor = bgOtlineColor;
    }

    public float getBgOutlineStroke() {
        return mBgOutlineStroke;
    }

    public void setBgOutlineStroke(float bgOutlineStroke) {
        this.mBgOutlineStroke = bgOutlineStroke;
    }

    public int getFgColor() {
        return mFgColor;
    }

    public void setFgColor(int fgColor) {
        this.mFgColor = fgColor;
    }

    public int getFgOtlineColor() {
        return mFgOtlineColor;
    }

    public void setFgOtlineColor(int fgOtlineColor) {
        this.mFgOtlineColor = fgOtlineColor;
    }

    public float getFgOutlineStroke() {
        return mFgOutlineStroke;
    }

    public void setFgOutlineStroke(float fgOutlineStroke) {
        this.mFgOutlineStroke = fgOutlineStroke;
    }

    public CFont getFont() {
        return mFont;
    }
}
