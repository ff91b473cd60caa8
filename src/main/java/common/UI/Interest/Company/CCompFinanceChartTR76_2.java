/*
 * A plain View whose three constructors pass their arguments straight to View; setChartDataTR76_2
 * takes a CTR_CI06 value and leaves the view unchanged, so it draws only what View itself draws.
 */
package common.UI.Interest.Company;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import common.Data.Network.Res.CTR_CI06;

public class CCompFinanceChartTR76_2 extends View {

    public CCompFinanceChartTR76_2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CCompFinanceChartTR76_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CCompFinanceChartTR76_2(Context context) {
        super(context);
    }

    public void setChartDataTR76_2(CTR_CI06 data) {
    }
}
