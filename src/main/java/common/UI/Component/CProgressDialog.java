/*
 * A progress dialog kept to one on-screen instance through the static mDialog. The static show
 * builds a new dialog, dismisses any visible earlier one and records the new one;
 * onDetachedFromWindow clears that record. The message and indeterminate state are stored first
 * and applied in onCreate, which the framework runs on the first show. show and dismiss do nothing
 * when the context is a finishing Activity or is restricted, and dismiss also waits until the
 * window is attached.
 */
package common.UI.Component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import common.UI.R;

public class CProgressDialog extends Dialog {

	private static CProgressDialog mDialog;

	private Context mContext;

	private String mTitle;
	private String mMessage;
	private ProgressBar mProgressBar;
	private TextView mMessageTextView;

	private boolean mIndeterminate;
	private boolean isAttached;

	public CProgressDialog(Context context) {
		super(context);

		mContext = context;
		initView();
	}

	public CProgressDialog(Context context, int theme) {
		super(context, theme);

		mContext = context;
		initView();
	}

	private void initView() {	
		isAttached = false;
	}

	public static CProgressDialog show(Context context, CharSequence title, CharSequence message) {
		return show(context, title, message, false);
	}

	public static CProgressDialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate) {
		return show(context, title, message, indeterminate, false, null);
	}

	public static CProgressDialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable) {
		return show(context, title, message, indeterminate, cancelable, null);
	}

	/**
	 * Returns null without showing anything when the Activity is finishing or the context is
	 * restricted. message must be non-null because toString is called on it.
	 */
	public static synchronized CProgressDialog show(Context context, CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable, OnCancelListener cancelListener) {
		if (context instanceof Activity) {
			if(((Activity)context).isFinishing()) return null;
		}
		
		if(context.isRestricted() == true) 	return null;
		
		// Only one progress dialog is kept on screen at a time
		if(mDialog != null) {
			if(mDialog.isShowing()) {
				mDialog.dismiss();
				mDialog = null;
			}
		}
		
		CProgressDialog mProgressDialog = new CProgressDialog(context);

		// Stored before show, because the show call runs onCreate, which reads these values.
		mProgressDialog.mMessage = message.toString();
		mProgressDialog.mIndeterminate = indeterminate;
		mProgressDialog.setCancelable(cancelable);
		mProgressDialog.setOnCancelListener(cancelListener);
		mProgressDialog.show();
		
		mDialog = mProgressDialog;
		return mProgressDialog;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public void setMessage(String msg) {
		// Only stored: calling this after onCreate does not change the text already shown.
		mMessage = msg;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		View pProgressLayout = LayoutInflater.from(mContext).inflate(R.layout.ui_common_progress_dialog_content, null);
		mProgressBar = (ProgressBar) pProgressLayout.findViewById(R.id.progress_bar);
		mMessageTextView = (TextView) pProgressLayout.findViewById(R.id.message_txt);
		mMessageTextView.setText(mMessage);

		mProgressBar.setIndeterminate(mIndeterminate);
		// A fully transparent window background, so only the inflated layout is visible.
		ColorDrawable drawable = new ColorDrawable();
		drawable.setAlpha(0);
		getWindow().setBackgroundDrawable(drawable);

		setContentView(pProgressLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface arg0, int keyCode, KeyEvent event) {

				// Returning true consumes the search key; every other key passes on to default
				// handling.
				switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_SEARCH:
					return true;
				default:
					return false;
				}
			}
		});

		super.onCreate(savedInstanceState);
	}

	@Override
	public void show() {
		if(mContext == null) 				 return;

		if(mContext instanceof Activity) {
			if(((Activity)mContext).isFinishing()) return;
		}
		
		if(mContext.isRestricted() == true) 	return;

		if (isShowing() == false) {
			super.show();
		}
	}

	@Override
	public void dismiss() {
		if(mContext == null) 				 return;

		if(mContext instanceof Activity) {
			// A finishing Activity blocks dismissal only while the dialog is not attached.
			if(((Activity)mContext).isFinishing() && isAttached == false) return;
		}
		
		if(mContext.isRestricted() == true) 	return;

		// Only an attached, visible dialog is dismissed; isAttached follows the attach and detach
		// callbacks.
		if (isShowing() == true && isAttached == true) {
			super.dismiss();
		}
	}

	@Override
	public void onAttachedToWindow() {
		isAttached = true;

		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {
		isAttached = false;
		// Locks the same class monitor as the static synchronized show, and clears mDialog only if
		// it still refers to this dialog, so a newer dialog stays recorded.
		synchronized (CProgressDialog.class) {
			if (mDialog == this) mDialog = null;
		}

		super.onDetachedFromWindow();
	}
}
