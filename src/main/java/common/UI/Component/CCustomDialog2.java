/*
 * Builds a dialog with no title bar, a transparent background and zero decor padding that can show
 * over the lock screen, then inflates a layout with a title, a middle content area, a message, a
 * comment and a bottom button bar. The constructor must call windowInit before initView, because
 * window features have to be requested before any content is set. Setters fill in these parts, and
 * setView and setAdapter swap the middle area for a caller's view or a ListView. Button and item
 * clicks call the caller's listener and then dismiss only when mIsAutoDismiss is true, but they
 * always dismiss when no listener was given. makeCustomInputDialog puts these calls together into
 * a one-field input dialog and hands its EditText back through a holder.
 */
package common.UI.Component;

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

public class CCustomDialog2 extends Dialog {
    //중단에 추가된 관리가 필요한 View.
    private View mContentView;
    //유저의 확인 선택 유무 확인 동작.
    private boolean mIsOK;
    //버튼 클릭 직후 화면 닫기 유무.
    private boolean mIsAutoDismiss;

    //다이얼로그 상단의 제목이 포함될 View
    private TextView mTitleView;
    //중단의 내용 View가 포함될 LinearLayout
    private LinearLayout mMainContentView;
    //내용
    private TextView mMessageView;
    //코멘트
    private TextView mCommentView;
    //하단버튼이 포함될 View
    private LinearLayout mBottomView;
    //Ok버튼
    private Button mOkButton;
    //Cancel버튼
    private Button mCancelButton;

    //context
    private Context mContext;
    //제목
    private String mTitle;
    //코멘트
    private String mComment;
    //메세지
    private String mMessage;

    //Context만 받는 기본 생성자.
    public CCustomDialog2(Context context) {
        super(context);
        mContext = context;
        mIsAutoDismiss = true;
        // windowInit has to come first: Window.requestFeature throws once content has been added,
        // and initView ends with setContentView.
        windowInit();
        initView();
    }

    //버튼 클릭 시 다이얼로그를 자동으로 닫을지 여부를 지정.
    public void setAutoDismiss(boolean isAutoDismiss) {
        mIsAutoDismiss = isAutoDismiss;
    }

    public boolean isAutoDismiss(){
        return mIsAutoDismiss;
    }

    //window객체에 대한 값수정으로 동작하게끔 처리하니
    //initView보다 먼저 사용하게 처리.
    private void windowInit(){
        Window w = getWindow(); // Get the window

        // FEATURE_NO_TITLE removes the platform title bar, so mTitleView is the only title shown.
        w.requestFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets only the inflated layout's own drawables show, with
        // no default dialog frame.
        w.setBackgroundDrawableResource(android.R.color.transparent);
        w.setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED, WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // With zero decor padding the layout reaches the window's edges.
        w.getDecorView().setPadding(0,0,0,0);
    }

    //View에 대한 Field 초기화
    private void initView() {
        // Every field below is looked up on this root before setContentView, so each setter works
        // right after construction, even before show.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.ui_common_dialog_view2, null);
        mTitleView = (TextView) rootView.findViewById(R.id.main_title_text);
        mMainContentView = (LinearLayout) rootView.findViewById(R.id.main_content);
        mMessageView = (TextView) rootView.findViewById(R.id.main_content_text);
        mCommentView = (TextView) rootView.findViewById(R.id.main_comment_text);
        mBottomView = (LinearLayout) rootView.findViewById(R.id.main_bottom);
        mOkButton = (Button) rootView.findViewById(R.id.confirm_btn);
        mCancelButton = (Button) rootView.findViewById(R.id.cancel_btn);

        setContentView(rootView);
    }

    //유저의 선택 유무를 지정.
    public void setIsOK(boolean isOK) {
        mIsOK = isOK;
    }

    public boolean isOK() {
        return mIsOK;
    }

    //다이얼로그의 제목을 지정.
    @Override
    public void setTitle(CharSequence title) {
        // A null title only hides the view; mTitle keeps whatever it held before.
        if (title == null) {
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(title);
            mTitle = title.toString();
        }
    }

    //다이얼로그의 제목을 지정.
    public void setTitle(String title) {
        if (title == null) {
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(title);
            mTitle = title;
        }
    }

    //다이얼로그의 코멘트를 지정.
    public void setComment(String comment) {
        // A null comment hides the comment view; otherwise the view is shown again and its text
        // replaced.
        if (comment == null) {
            mCommentView.setVisibility(View.GONE);
        } else {
            mCommentView.setVisibility(View.VISIBLE);
            mCommentView.setText(comment);
            mComment = comment;
        }
    }

    //다이얼로그의 내용 메시지를 지정.
    public void setMessage(CharSequence message) {
        // A null message is ignored, so the text set before stays on screen.
        if (message != null) {
            mMessageView.setText(message);
            mMessage = message.toString();
        }
    }


    //다이얼로그의 내용 메시지를 지정.
    public void setMessage(String message) {
        if (message != null) {
            mMessageView.setText(message);
            mMessage = message;
        }
    }

    //중단에 외부 View가 조립될 수 있도록 구성.
    public void setView(View view) {
        if (view != null) {
            // Clearing first keeps one caller view in the middle area; calling setView again
            // replaces that view rather than stacking another.
            mMainContentView.removeAllViews();
            mMainContentView.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            mContentView = view;
        }
    }

    //중단에 Adapter를 사용하는 ListView를 구성.
    public void setAdapter(BaseAdapter adapter, DialogInterface.OnClickListener ItemClick) {
        // The ListView is inflated with no parent, and the explicit MATCH_PARENT params given when
        // it is added decide its size.
        ListView listView = (ListView) LayoutInflater.from(mContext).inflate(R.layout.ui_common_dialog_list_view, null, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener gets the clicked row's position as its which argument. With
                // auto-dismiss turned off, the dialog stays open after the callback, and the
                // listener must dismiss it itself.
                if (ItemClick != null) {
                    ItemClick.onClick(CCustomDialog2.this, position);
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

    //하단 Ok버튼의 구성.
    public void setPositiveButton(String text, DialogInterface.OnClickListener OkClick) {
        // Showing the bottom bar here makes it visible even if the layout hides it until a button
        // is set up.
        mBottomView.setVisibility(View.VISIBLE);
        mOkButton.setVisibility(View.VISIBLE);
        mOkButton.setText(text);
        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OkClick != null) {
                    // Both buttons pass 0 as which, so a listener shared by both cannot tell them
                    // apart by that argument alone.
                    OkClick.onClick(CCustomDialog2.this, 0);
                    if (mIsAutoDismiss) {
                        dismiss();
                    }
                } else {
                    dismiss();
                }
            }
        });
    }

    /**
     * Returns the button so callers can change it further after setPositiveButton has set it up.
     */
    public Button getPositiveButton(){
        return mOkButton;
    }

    //하단 Cancel버튼의 구성.
    public void setNegativeButton(String text, DialogInterface.OnClickListener OkClick) {
        // The Cancel button reveals the same bottom bar as the Ok button, so either setter alone
        // is enough to show it.
        mBottomView.setVisibility(View.VISIBLE);
        mCancelButton.setVisibility(View.VISIBLE);
        mCancelButton.setText(text);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (OkClick != null) {
                    OkClick.onClick(CCustomDialog2.this, 0);
                    if (mIsAutoDismiss) {
                        dismiss();
                    }
                } else {
                    dismiss();
                }
            }
        });
    }

    public Button getNagativeButton(){
        return mCancelButton;
    }

    //입력용 다이얼로그에서 사용할 컴포넌트를 보관.
    public static class CustomDialogComponentHolder {
        public EditText inputEditText;

    }

    //입력용 다이얼로그를 생성.
    public static CCustomDialog2 makeCustomInputDialog(final Context context, String title, String con, DialogInterface.OnClickListener listener, CustomDialogComponentHolder holder) {
        CCustomDialog2 dialog = new CCustomDialog2(context);
        View dialogView = View.inflate(context, R.layout.ui_common_dialog_input_view, null);
        // The input layout is added before the lookups below, because dialog.findViewById searches
        // only the dialog's current content.
        dialog.setView(dialogView);
        TextView txtComment = (TextView) dialog.findViewById(R.id.input_dialog_comment);
        txtComment.setText(con);

        dialog.setTitle(title);
        // The Ok listener receives only the dialog and 0, so it reads the typed text through the
        // holder's EditText.
        dialog.setPositiveButton("확인", listener);

        // The caller's holder is filled in place and must not be null; after the method returns,
        // the caller reads inputEditText from it.
        holder.inputEditText = (EditText) dialog.findViewById(R.id.input_dialog_input_text);
        final EditText et = holder.inputEditText;

        final ImageButton deleteTextButton = (ImageButton) dialog.findViewById(R.id.input_dialog_input_text_del_button);
        deleteTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires afterTextChanged below, which hides this delete
                // button.
                et.setText("");
                et.requestFocus();
                // After the field is cleared and focused, the soft keyboard is asked to show so
                // the user can type again at once.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et, 0);
            }
        });
        holder.inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete button is visible only while the field holds text; until the first
                // change its visibility is whatever the layout sets.
                if (s.length() == 0) {
                    deleteTextButton.setVisibility(View.INVISIBLE);
                } else {
                    deleteTextButton.setVisibility(View.VISIBLE);
                }
            }
        });
        return dialog;
    }
}
