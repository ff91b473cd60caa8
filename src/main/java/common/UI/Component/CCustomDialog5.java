/*
 * Builds a dialog from one inflated layout with a title, a message, a comment line, a replaceable
 * content area and up to two buttons. The constructor prepares the window first, then inflates the
 * layout and sets it as the dialog's content. The setters show, hide or replace parts of that
 * layout. Button and list-row clicks call the caller's listener and then dismiss the dialog
 * according to the auto-dismiss flag. A static factory builds a text-input dialog and hands its
 * EditText back through a holder object. show() is skipped when the owning Activity can no longer
 * host a window.
 */
package common.UI.Component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import common.UI.R;
import common.Util.CDisplayManager;

public class CCustomDialog5 extends Dialog {
	/**
	 * 패딩 설정
	 */
	private static final float DIALOG_PADDING = 15f;

	private Context mContext;
	private TextView mTitleView;
	private View mMainBody;
	private LinearLayout mMainContentView;
	private TextView mMessageView;
	private TextView mCommentView;
	private LinearLayout mBottomView;
	private View mContentView;

	private Button mOkButton;
	private Button mCancelButton;
	private String mComment;
	private String mTitle;
	private String mMessage;
	/**
	 * Plain caller-held flag: nothing in this class sets it apart from setIsOK or reads it apart
	 * from isOK.
	 */
	private boolean mIsOK;
	/**
	 * Defaults to true, so buttons and list rows dismiss after their listener runs unless a caller
	 * turns this off. A null listener dismisses regardless of this flag.
	 */
	private boolean mIsAutoDismiss = true;

	/**
	 * 생성자
	 * 
	 * @param context
	 */
	public CCustomDialog5(Context context) {
		super(context);

		mContext = context;

		// windowInit has to run before initView, because requestFeature must be called before
		// setContentView adds content, or Android throws.
		windowInit();
		initView();
	}

	/**
	 * 버튼을 누른 후 자동으로 창을 닫을 것인지 설정한다.
	 * 
	 * @param is_auto_dismiss
	 */
	public void setAutoDismiss(boolean is_auto_dismiss) {
		mIsAutoDismiss = is_auto_dismiss;
	}

	public boolean isAutoDismiss() {
		return mIsAutoDismiss;
	}

	/**
	 * Dialog의 윈도우를 초기화한다.
	 * 
	 */
	private void windowInit() {
		// 패딩 설정
		int padding = CDisplayManager.dipToPix(mContext, DIALOG_PADDING);

		// The decor view gets 15 dip of padding on every side, converted to pixels, so the body
		// sits inside a transparent margin.
		Window win = getWindow();
		win.requestFeature(Window.FEATURE_NO_TITLE);
		win.setBackgroundDrawableResource(android.R.color.transparent);
		// FLAG_SHOW_WHEN_LOCKED lets this dialog window appear above the lock screen.
		win.setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED, WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		win.getDecorView().setPadding(padding, padding, padding, padding);
	}

	/**
	 * 화면을 초기화 한다.
	 * 
	 */
	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View root = inflater.inflate(R.layout.ui_common_dialog_view5, null);

		mTitleView = (TextView) root.findViewById(R.id.main_title_text);
		mMainBody = root.findViewById(R.id.main_body);
		mMainContentView = (LinearLayout) root.findViewById(R.id.main_content);
		mMessageView = (TextView) root.findViewById(R.id.main_content_text);
		mCommentView = (TextView) root.findViewById(R.id.main_comment_text);

		mBottomView = (LinearLayout) root.findViewById(R.id.main_bottom);
		mOkButton = (Button) root.findViewById(R.id.confirm_btn);
		mCancelButton = (Button) root.findViewById(R.id.cancel_btn);

		setContentView(root);
	}

	/**
	 * 성공, 실패를 셋팅한다.
	 * 
	 * @param flag
	 */
	public void setIsOK(boolean flag) {
		mIsOK = flag;
	}

	/**
	 * 성공으로 셋팅된 것인지 반환한다.
	 * 
	 * @return
	 */
	public boolean isOK() {
		return mIsOK;
	}

	/**
	 * 타이틀을 설정한다.
	 * 
	 * @param title
	 */
	@Override
	public void setTitle(CharSequence title) {
		// A null title hides the view but leaves its earlier text in place; any non-null title,
		// even an empty one, makes it visible again.
		if (title == null) {
			mTitleView.setVisibility(View.GONE);
		} else {
			mTitleView.setVisibility(View.VISIBLE);
			mTitleView.setText(title);
			mTitle = title.toString();
		}
	}

	/**
	 * 타이틀을 설정한다.
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		if (title == null) {
			mTitleView.setVisibility(View.GONE);
		} else {
			mTitleView.setVisibility(View.VISIBLE);
			mTitleView.setText(title);
			mTitle = title;
		}
	}

	/**
	 * 코멘트를 설정한다.
	 * 
	 * @param comment
	 */
	public void setComment(String comment) {
		// Same rule as the title: null hides the comment line and non-null shows it.
		if (comment == null) {
			mCommentView.setVisibility(View.GONE);
		} else {
			mCommentView.setVisibility(View.VISIBLE);
			mCommentView.setText(comment);
			mComment = comment;
		}
	}

	/**
	 * 메세지를 설정한다.
	 * 
	 * @param message
	 */
	public void setMessage(CharSequence message) {
		// A null message is ignored, so the previous text stays. Unlike the title, the message
		// view is never hidden here.
		if (message != null) {
			mMessageView.setText(message);
			mMessage = message.toString();
		}
	}

	/**
	 * 메세지를 설정한다.
	 * 
	 * @param message
	 */
	public void setMessage(String message) {
		if (message != null) {
			mMessageView.setText(message);
			mMessage = message;
		}
	}

	public void setView(View view) {
		if (view != null) {
			// Whatever was in the content area before, including a list from setAdapter, is
			// removed first. A null view leaves the current content untouched.
			mMainContentView.removeAllViews();
			mMainContentView.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
			mContentView = view;
		}
	}

	/**
	 * 추가 뷰를 설정한다.
	 * 
	 * @param view
	 * @param param
	 */
	public void setView(View view, android.widget.LinearLayout.LayoutParams param) {
		if (view != null) {
			mMainContentView.removeAllViews();
			mMainContentView.addView(view, param);
			mContentView = view;
		}
	}
	
	/**
	 * 본문 배경 리소스를 설정한다.
	 * 
	 * @param resId
	 */
	public void setBodyBackgroundRes(int resId) {
		mMainBody.setBackgroundResource(resId);
	}

	/**
	 * 추가 뷰를 설정한다.
	 * 
	 * @param view
	 * @param width
	 * @param height
	 */
	public void setView(View view, int width, int height) {
		// Minimum sizes are applied only for positive values, but the raw width and height still
		// go into the LayoutParams. That lets MATCH_PARENT (-1) or WRAP_CONTENT (-2) through.
		// Example: (v, -1, 300) gives a 300 px minimum height and a full-width child.
		if (width > 0) {
			mMainContentView.setMinimumWidth(width);
		}

		if (height > 0) {
			mMainContentView.setMinimumHeight(height);
		}

		if (view != null) {
			mMainContentView.removeAllViews();
			mMainContentView.addView(view, new LinearLayout.LayoutParams(width, height));
			mContentView = view;
		}
	}

	/**
	 * 어댑터를 사용할 경우 해당 어댑터를 화면에 표시한다.
	 * 
	 * @param listAdapter
	 * @param listener
	 */
	public void setAdapter(BaseAdapter listAdapter, final DialogInterface.OnClickListener listener) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// The list is inflated without a parent and only attached when it replaces the content
		// area below.
		ListView listView = (ListView) inflater.inflate(R.layout.ui_common_dialog_list_view, null, false);

		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					listener.onClick(CCustomDialog5.this, position);

					if (isAutoDismiss()) {
						dismiss();
					}
				} else {
					dismiss();
				}
			}
		});

		mMainContentView.removeAllViews();
		mMainContentView.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		mContentView = listView;
	}

	/**
	 * positive button를 설정한다.
	 * 
	 * @param text
	 * @param okClickListener
	 */
	public void setPositiveButton(String text, final DialogInterface.OnClickListener okClickListener) {
		mBottomView.setVisibility(View.VISIBLE);
		mOkButton.setVisibility(View.VISIBLE);
		mOkButton.setText(text);
		mOkButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (okClickListener != null) {
					// The positive button always reports which as 0.
					okClickListener.onClick(CCustomDialog5.this, 0);

					if (isAutoDismiss()) {
						dismiss();
					}
				} else {
					dismiss();
				}
			}
		});
	}
	
	public Button getPositiveButton() {
		return mOkButton;
	}

	/**
	 * Negative button을 설정한다.
	 * 
	 * @param text
	 * @param okClickListener
	 */
	public void setNegativeButton(String text, final DialogInterface.OnClickListener okClickListener) {
		mBottomView.setVisibility(View.VISIBLE);
		mCancelButton.setVisibility(View.VISIBLE);
		mCancelButton.setText(text);
		mCancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (okClickListener != null) {
					// The negative button also reports which as 0, so a listener shared by both
					// buttons cannot tell them apart by that argument.
					okClickListener.onClick(CCustomDialog5.this, 0);

					if (isAutoDismiss()) {
						dismiss();
					}
				} else {
					dismiss();
				}
			}
		});
	}
	
	public Button getNagativeButton() {
		return mCancelButton;
	}

	/**
	 * 사용자 입력을 위한 Dialog 를 반환한다.
	 * 
	 * @param context
	 * @param title
	 * @param comment
	 * @param listener
	 * @param holder
	 * @return
	 */
	public static CCustomDialog5 makeCustomInputDialog(final Context context, String title, String comment, DialogInterface.OnClickListener listener, CustomDialogComponentHolder holder) {
		// The input layout is placed in the content area, and its views are then looked up through
		// the dialog.
		final CCustomDialog5 dialog = new CCustomDialog5(context);
		dialog.setView(View.inflate(context, R.layout.ui_common_dialog_input_view, null));

		// findViewById on the dialog reaches views of the injected layout because the constructor
		// already set the root as the dialog's content.
		TextView text = (TextView) dialog.findViewById(R.id.input_dialog_comment);
		text.setText(comment);

		dialog.setTitle(title);
		// With a null listener the confirm button just dismisses.
		dialog.setPositiveButton("확인", listener);

		final EditText et = (EditText) dialog.findViewById(R.id.input_dialog_input_text);
		// holder must be non-null. Callers read the typed text later through holder.inputEditText.
		holder.inputEditText = et;
		final ImageButton deleteTextButton = (ImageButton) dialog.findViewById(R.id.input_dialog_input_text_del_button);
		deleteTextButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				et.setText("");
				et.requestFocus();

				// After clearing the text, focus goes back to the field and the soft keyboard is
				// shown so the user can type again at once.
				InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputManager.showSoftInput(et, 0);
			}
		});

		holder.inputEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s) {
				// INVISIBLE rather than GONE keeps the delete button's space in the layout while
				// the field is empty.
				if (s.length() == 0) {
					deleteTextButton.setVisibility(View.INVISIBLE);
				} else {
					deleteTextButton.setVisibility(View.VISIBLE);
				}
			}
		});

		return dialog;
	}

	/**
	 * 컴포넌트 홀더
	 * 
	 */
	public static class CustomDialogComponentHolder {
		public EditText inputEditText;
	}

	@Override
	public void show() {
		// mContext must be an Activity; any other Context makes this cast throw
		// ClassCastException.
		Activity activity = (Activity) mContext;

		// A second show while the dialog is visible, or one on a finishing or restricted activity,
		// returns without doing anything.
		if (isShowing() || activity.isFinishing() || activity.isRestricted()) {
			return;
		} else {
			super.show();
		}
	}
}
