/*
 * Hosts CMenuConfigLogMain as the only content of a generic activity layout and forwards back
 * presses and activity results to it.
 */
package common.UI.Config;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import common.UI.CBaseActivity;
import common.UI.Component.Content.IBaseLayout;
import common.UI.R;

public class CMenuConfigLogActivity extends CBaseActivity
{
    private IBaseLayout mCurrentLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_common_activity_main_layout);

        initView();
    }

    private void initView()
    {
        CMenuConfigLogMain layout = new CMenuConfigLogMain(this);
        mCurrentLayout = layout;

        LinearLayout contentRoot = (LinearLayout)findViewById(R.id.master_layout);
        mProgressView = findViewById(R.id.progress_bar_layout);

        contentRoot.addView(layout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onBackPressed()
    {
        // The layout is told about the back press, but its return value is ignored and the
        // activity always goes on to super.onBackPressed.
        if (mCurrentLayout != null)
        {
            mCurrentLayout.onLayoutBackPressed();
        }

        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // super handles the result first, then the layout gets it.
        super.onActivityResult(requestCode, resultCode, data);

        if (mCurrentLayout != null)
        {
            mCurrentLayout.onLayoutActivityResult(requestCode, resultCode, data);
        }
    }
}
