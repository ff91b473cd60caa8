/*
 * Shows a help tooltip in a full-screen, transparent dialog with no title bar. The tooltip is
 * either a fixed layout with no caller text or a layout filled with a title and body from the
 * caller. Each show method prepares the window, inflates a layout found by resource name at run
 * time, wires its close button to dismiss, and shows the dialog. Pressing close or touching
 * outside the content dismisses it, and the search key is swallowed.
 */
package common.UI.Interest.Company;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CCompToolTipDialog extends Dialog implements View.OnClickListener{

    private Context mContext;
    /**
     * The root of the layout inflated by the latest show call; each call replaces it.
     */
    private LinearLayout mSubMenuLayout = null;

    public CCompToolTipDialog(Context context) {
        super(context);

        mContext = context;
        // Set in the constructor before any content exists, so both show methods get a full-screen
        // window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * IfrsTooltip
     */
    public void showIfrsTooltip(Rect rf) {
    	// Window features must be requested before setContentView, which is why WindowInit runs
    	// first. Android rejects requestFeature once content is set, so one instance takes only a
    	// single show call.
    	WindowInit();

        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Resolved by name in the app package instead of through R. getIdentifier returns 0 when
        // the name is missing, and inflating 0 throws.
        int layoutResID = mContext.getResources().getIdentifier("ui_interest_company_tooltip_ifrs_layout", "layout", mContext.getPackageName());

    	// Inflated without a parent, so the root's own layout attributes are dropped and the
    	// MATCH_PARENT params passed to setContentView apply instead.
    	mSubMenuLayout = (LinearLayout) mInflater.inflate(layoutResID, null);
    	int btn_id = mContext.getResources().getIdentifier("tooltip_close_btn", "id", mContext.getPackageName());

    	ImageButton closeBtn = (ImageButton)mSubMenuLayout.findViewById(btn_id);
    	closeBtn.setOnClickListener(this);

    	FrameLayout.LayoutParams menuLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        setContentView(mSubMenuLayout, menuLayoutParams);

        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            	// Returns true only for the search key, which consumes it. Every other key,
            	// including back, gets the dialog's default handling.
            	if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
            	return false;
            }
        });

        setCanceledOnTouchOutside(true);

    	show();
    }

    /**
     * Tooltip
     */
    public void showTooltip(Rect rf, String title, String contents) {
    	// Same steps as showIfrsTooltip but with a different layout, plus the title and contents
    	// text views filled from the arguments.
    	WindowInit();

        LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        int layoutResID = mContext.getResources().getIdentifier("ui_tooltip_layout", "layout", mContext.getPackageName());

    	mSubMenuLayout = (LinearLayout) mInflater.inflate(layoutResID, null);
    	int title_id = mContext.getResources().getIdentifier("tooltip_title_txt", "id", mContext.getPackageName());
    	TextView titleText = (TextView)mSubMenuLayout.findViewById(title_id);
    	int contents_id = mContext.getResources().getIdentifier("tooltip_contents_txt", "id", mContext.getPackageName());
    	TextView contentsText = (TextView)mSubMenuLayout.findViewById(contents_id);
    	int btn_id = mContext.getResources().getIdentifier("tooltip_close_btn", "id", mContext.getPackageName());

    	ImageButton closeBtn = (ImageButton)mSubMenuLayout.findViewById(btn_id);
    	closeBtn.setOnClickListener(this);

        titleText.setText(title);
        contentsText.setText(contents);

        FrameLayout.LayoutParams menuLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        setContentView(mSubMenuLayout, menuLayoutParams);

        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
            	if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
                    return true;
                }
            	return false;
            }
        });

        setCanceledOnTouchOutside(true);

    	show();
    }

    /**
     * window init
     */
    private void WindowInit(){
        // The transparent background leaves only the inflated layout visible, and
        // FLAG_SHOW_WHEN_LOCKED lets the dialog appear over the lock screen.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // setFlags changes only the bits in its mask, so FLAG_FULLSCREEN from the constructor
        // stays set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED,WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

	@Override
	public void onClick(View view) {
		// Dismisses for any view using this listener; only the close button registers it.
		dismiss();
	}

}
