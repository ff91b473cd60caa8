/*
 * Shows a popup with a title and body text in a full-screen dialog with a transparent background,
 * closed by its close button or a touch outside. The two show methods build the same popup from
 * different layouts. showIfrsTooltip uses this library's compiled resource ids. showTooltip looks
 * up the layout and view ids by name at run time. Both run WindowInit, then inflate, bind the
 * text, set the content and show, so the window features are in place before any content is added.
 */
package common.UI.My.Regist;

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

import common.UI.R;

public class CRegistToolTipDialog extends Dialog implements View.OnClickListener {

	/**
	 * Kept for showTooltip, which resolves resources by name in this context's package.
	 */
	private Context mContext = null;
	/**
	 * Root of the most recently inflated popup; each show call replaces it.
	 */
	private LinearLayout mSubMenuLayout = null;

	public CRegistToolTipDialog(Context context) {
		super(context);

		mContext = context;
		// Set once here, so every popup this dialog shows is full screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public void showIfrsTooltip(Rect clickRect, String title, String contents) {
		// Must come before setContentView, because a window feature can only be requested before
		// content is added.
		WindowInit();

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mSubMenuLayout = (LinearLayout) inflater.inflate(R.layout.ui_regist_tooltip_layout, null);
		ImageButton tooltipClose = (ImageButton) mSubMenuLayout.findViewById(R.id.tooltip_close_btn);
		tooltipClose.setOnClickListener(this);
		TextView textTitle = (TextView) mSubMenuLayout.findViewById(R.id.tooltip_title_textview);
		TextView textContents = (TextView) mSubMenuLayout.findViewById(R.id.tooltip_content_textview);
		textTitle.setText(title);
		textContents.setText(contents);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		setContentView(mSubMenuLayout, params);

		// Consumes the search key so it does nothing while the popup is up; every other key
		// returns false and gets the default handling, so back still cancels.
		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(event.getKeyCode()==KeyEvent.KEYCODE_SEARCH){
					return true;
				}
				return false;
			}
		});

		// Together with the close button, a touch outside the content closes the popup.
		setCanceledOnTouchOutside(true);
		show();
	}


	/**
	 * @이름: showTooltip
	 * @설명: 툴팁 팝업 띄우기
	 * @param clickRect
	 * @param title
	 * @param contents
	 * void
	 */
	public void showTooltip(Rect clickRect, String title, String contents)
	{
		WindowInit();

		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Looked up by name in the context's package rather than through this library's R, so the
		// layout and ids defined under these names in that package are used; getIdentifier returns
		// 0 when a name is not found.
		mSubMenuLayout = (LinearLayout) inflater.inflate(mContext.getResources().getIdentifier("ui_tooltip_layout", "layout", mContext.getPackageName()), null);
		int resId = mContext.getResources().getIdentifier("tooltip_title_txt", "id", mContext.getPackageName());
		TextView textTitle = (TextView) mSubMenuLayout.findViewById(resId);
		resId = mContext.getResources().getIdentifier("tooltip_contents_txt", "id", mContext.getPackageName());
		TextView textContents = (TextView) mSubMenuLayout.findViewById(resId);
		resId = mContext.getResources().getIdentifier("tooltip_close_btn", "id", mContext.getPackageName());
		ImageButton tooltipClose = (ImageButton) mSubMenuLayout.findViewById(resId);
		tooltipClose.setOnClickListener(this);
		textTitle.setText(title);
		textContents.setText(contents);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		setContentView(mSubMenuLayout, params);

		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if(event.getKeyCode()==KeyEvent.KEYCODE_SEARCH){
					return true;
				}
				return false;
			}
		});

		setCanceledOnTouchOutside(true);
		show();
	}

	private void WindowInit() {
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);

		// Lets the popup appear over the lock screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED, WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
	}

	@Override
	public void dismiss() {
		super.dismiss();
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
