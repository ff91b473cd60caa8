/*
 * Builds the same kind of title-less, transparent-window dialog as CCustomDialog3, but from
 * ui_common_dialog_view4, which adds a body view whose background callers can swap with
 * setBodyBackgroundRes. Construction prepares the window, then inflates the layout and caches its
 * parts, and the setters fill in the title, message, comment, content, list and buttons through
 * those cached views. Clicks follow one rule: if a listener is set it runs first and
 * mIsAutoDismiss decides whether the dialog then closes, and without a listener the dialog always
 * closes. show opens the dialog only while its Activity is alive and the dialog is not already on
 * screen.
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

public class CCustomDialog4 extends Dialog {
    /**
     * Padding in dp for each edge of the decor view, converted to pixels in windowInit.
     */
    private static final float DIALOG_PADDING = 15;
    /**
     * Cast to Activity in show, so the dialog needs an Activity context.
     */
    private Context mContext;
    private View mContentView;
    private TextView mTitleView;
    private TextView mMessageView;
    private TextView mCommentView;
    private LinearLayout mMainContentView;
    private LinearLayout mBottomView;
    private Button mOkButton;
    private Button mCancelButton;
    /**
     * Container looked up by main_body. Only setBodyBackgroundRes uses it.
     */
    private View mMainBody;

    /**
     * Starts as true. Click handlers check it when the click happens, not when they are attached.
     */
    private boolean mIsAutoDismiss;
    /**
     * Changed only through setIsOK and never read inside the class, so it holds whatever the
     * caller last stored (false at first).
     */
    private boolean mIsOK;
    private String mTitle;
    private String mMessage;
    private String mComment;

    public CCustomDialog4(Context context) {
        super(context);
        mContext = context;
        mIsAutoDismiss = true;
        // Order matters: requestFeature in windowInit is only allowed before initView calls
        // setContentView.
        windowInit();
        initView();
    }

    public void setAutoDismiss(boolean autoDismiss) {
        mIsAutoDismiss = autoDismiss;
    }

    public boolean isAutoDismiss() {
        return mIsAutoDismiss;
    }

    private void windowInit() {
        int dialogPadding = CDisplayManager.dipToPix(mContext, DIALOG_PADDING);
        Window w = getWindow();
        // Removes the title bar and makes the window background transparent, so only the layout's
        // own drawing shows. FLAG_SHOW_WHEN_LOCKED lets the dialog appear above the lock screen.
        w.requestFeature(Window.FEATURE_NO_TITLE);
        w.setBackgroundDrawableResource(android.R.color.transparent);
        w.setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED, WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        w.getDecorView().setPadding(dialogPadding, dialogPadding, dialogPadding, dialogPadding);
    }

    private void initView() {
        // Every view field is looked up once here, and later setters change those same views.
        View xmlView = LayoutInflater.from(mContext).inflate(R.layout.ui_common_dialog_view4, null);
        mTitleView = (TextView) xmlView.findViewById(R.id.main_title_text);
        mMainBody = xmlView.findViewById(R.id.main_body);
        mMainContentView = (LinearLayout) xmlView.findViewById(R.id.main_content);
        mMessageView = (TextView) xmlView.findViewById(R.id.main_content_text);
        mCommentView = (TextView) xmlView.findViewById(R.id.main_comment_text);
        mBottomView = (LinearLayout) xmlView.findViewById(R.id.main_bottom);
        mOkButton = (Button) xmlView.findViewById(R.id.confirm_btn);
        mCancelButton = (Button) xmlView.findViewById(R.id.cancel_btn);

        setContentView(xmlView);
    }

    public void setIsOK(boolean isOK) {
        mIsOK = isOK;
    }

    public boolean isOK() {
        return mIsOK;
    }

    /**
     * null hides the title view and leaves the stored mTitle unchanged; any other value shows and
     * sets it.
     */
    public void setTitle(CharSequence text) {
        if (text == null) {
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(text);
            mTitle = text.toString();
        }
    }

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
     * null hides the comment line but keeps the last stored comment string.
     */
    public void setComment(String comment) {
        if (comment == null) {
            mCommentView.setVisibility(View.GONE);
        } else {
            mCommentView.setVisibility(View.VISIBLE);
            mCommentView.setText(comment);
            mComment = comment;
        }
    }

    /**
     * A null message is a no-op, so it neither clears nor hides the current text.
     */
    public void setMessage(CharSequence text) {
        if (text != null) {
            mMessageView.setText(text);
            mMessage = text.toString();
        }
    }

    public void setMessage(String text) {
        if (text != null) {
            mMessageView.setText(text);
            mMessage = text;
        }
    }

    /**
     * Swaps out any earlier content or list for contentView at full size; null leaves the content
     * area unchanged.
     */
    public void setView(View contentView) {
        if (contentView != null) {
            mMainContentView.removeAllViews();
            mMainContentView.addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            mContentView = contentView;
        }
    }

    /**
     * id is a drawable or color resource id passed to setBackgroundResource; 0 removes the
     * background.
     */
    public void setBodyBackgroundRes(int id) {
        mMainBody.setBackgroundResource(id);
    }

    /**
     * Positive width or height also sets a minimum size on the content area, and both values
     * become the child's layout params as given. For example, width MATCH_PARENT (-1) and height
     * 200 set only a 200 px minimum height and size the child to full width by 200. The minimums
     * stay even if contentView is null.
     */
    public void setView(View contentView, int width, int height) {
        if (width > 0) {
            mMainContentView.setMinimumWidth(width);
        }
        if (height > 0) {
            mMainContentView.setMinimumHeight(height);
        }
        if (contentView != null) {
            mMainContentView.removeAllViews();
            mMainContentView.addView(contentView, new LinearLayout.LayoutParams(width, height));
            mContentView = contentView;
        }
    }

    /**
     * Puts a ListView from ui_common_dialog_list_view, filled by the adapter, in place of the
     * current content.
     */
    public void setAdapter(BaseAdapter adapter, final OnClickListener clickListener) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ListView listView = (ListView) inflater.inflate(R.layout.ui_common_dialog_list_view, null, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // which carries the tapped row's position. A null listener means a tap just closes
                // the dialog.
                if (clickListener != null) {
                    clickListener.onClick(CCustomDialog4.this, pos);
                    if (mIsAutoDismiss) {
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
     * Shows the bottom bar and OK button with the given text; a second call overwrites the click
     * handler.
     */
    public void setPositiveButton(String text, final OnClickListener okClickListener) {
        mBottomView.setVisibility(View.VISIBLE);
        mOkButton.setVisibility(View.VISIBLE);
        mOkButton.setText(text);
        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // dismiss runs only after the listener returns, so the listener can read the input
                // before the dialog closes; with auto-dismiss off, closing is left to the
                // listener. which is fixed at 0.
                if (okClickListener != null) {
                    okClickListener.onClick(CCustomDialog4.this, 0);
                    if (mIsAutoDismiss) {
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
     * Mirrors setPositiveButton on the cancel button, and passes 0 as which as well.
     */
    public void setNegativeButton(String text, final OnClickListener okClickListener) {
        mBottomView.setVisibility(View.VISIBLE);
        mCancelButton.setVisibility(View.VISIBLE);
        mCancelButton.setText(text);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (okClickListener != null) {
                    okClickListener.onClick(CCustomDialog4.this, 0);
                    if (mIsAutoDismiss) {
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
     * Carrier that makeCustomInputDialog fills with the input EditText, since the method itself
     * returns the dialog.
     */
    public static class CustomDialogComponentHolder {
        public EditText inputEditText;
    }

    /**
     * Views are found on the dialog before show because setContentView ran in the constructor and
     * setView has already added the input layout. editTextHolder must not be null. Only a positive
     * button with a fixed label is attached, and it is wired to listener.
     */
    public static CCustomDialog4 makeCustomInputDialog(final Context context, String title, String comment, final DialogInterface.OnClickListener listener, CustomDialogComponentHolder editTextHolder) {
        CCustomDialog4 dialog = new CCustomDialog4(context);

        dialog.setView(View.inflate(context, R.layout.ui_common_dialog_input_view, null));
        ((TextView) dialog.findViewById(R.id.input_dialog_comment)).setText(comment);

        dialog.setTitle(title);
        dialog.setPositiveButton("\ud655\uc778", listener);

        final EditText et = (EditText) dialog.findViewById(R.id.input_dialog_input_text);
        editTextHolder.inputEditText = et;

        final ImageButton deleteTextButton = (ImageButton) dialog.findViewById(R.id.input_dialog_input_text_del_button);
        deleteTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setText("") triggers afterTextChanged, which hides this clear button. Focus and
                // a soft-keyboard request follow, so the user can type again at once.
                et.setText("");
                et.requestFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et, 0);
            }
        });

        editTextHolder.inputEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable etd) {
                // Ties the clear button to the field's contents: hidden but still taking up space
                // when empty, visible otherwise.
                if (etd.length() == 0) {
                    deleteTextButton.setVisibility(View.INVISIBLE);
                } else {
                    deleteTextButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }
        });

        return dialog;
    }

    @Override
    public void show() {
        // While the Activity is finishing or restricted, show returns without doing anything.
        Activity owner = (Activity) mContext;
        if ((owner.isFinishing())||(owner.isRestricted())) {
            return;
        }
        // A second show on a dialog that is already on screen is ignored, so repeated calls leave
        // it as it is.
        if (super.isShowing()) {
            return;
        }

        super.show();
    }
}
