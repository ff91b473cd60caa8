/*
 * Wraps the layout `ui_trend_main` in a CBaseView. Inflation is delayed from the constructors to
 * the first-attach hook, so the constructors only record the context used for inflating.
 */
package common.UI.Trend;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import common.UI.Component.Content.CBaseView;
import common.UI.R;

public class CTrendMain extends CBaseView
{
    private Context mContext;

    public CTrendMain(Context context)
    {
        super(context);
        mContext = context;
    }

    public CTrendMain(Context context, Bundle stateBundle)
    {
        super(context, stateBundle);
        mContext = context;
    }

    public CTrendMain(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFirstAttachedToWindow() {
        super.onFirstAttachedToWindow();
        initView();
    }

    private void initView() {
        // The layout is inflated with no parent, so any layout params on its root are dropped. It
        // is then added to fill this view in both directions.
        View view = LayoutInflater.from(mContext).inflate(R.layout.ui_trend_main, null, false);
        addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
