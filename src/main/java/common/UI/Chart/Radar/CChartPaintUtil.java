/*
 * Static helpers that prepare an android.graphics.Paint for drawing text from a CAppearance's
 * font.
 */
package common.UI.Chart.Radar;

import android.graphics.Paint;

public class CChartPaintUtil {
    // ================================================================================================
    // PUBLIC METHOD
    // ================================================================================================
    public static void applyFontAppearance(Paint paint, CAppearance fontAppearance) {
        // clear painter
        resetAppearance(paint);
        // Size and colour are applied after the reset, so nothing the Paint carried before
        // survives except anti-aliasing.
        paint.setTextSize(fontAppearance.getFont().getFontSize());
        paint.setColor(fontAppearance.getFont().getFontColor());
    }
    public static void resetAppearance(Paint paint)
    {
        // Paint.reset clears every setting, anti-aliasing included, so it has to be switched back
        // on right after.
        paint.reset();
        paint.setAntiAlias(true);
    }
}
