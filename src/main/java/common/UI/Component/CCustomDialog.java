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

/**
 * 공용으로 사용하는 커스텀 다이얼로그.
 *
 * {@link #DIALOG_PADDING}<br/>
 * 다이얼로그에서 사용될 Padding Default 값.
 *
 * {@link #mContentView}<br/>
 * 중단에 추가된 관리가 필요한 View를 Holding.
 *
 * {@link #mIsOK}<br/>
 * 현재 본 다이얼로그에 대한 유저 선택 유무.
 *
 * {@link #mIsAutoDismiss}<br/>
 * 버튼을 눌렀을 때, 본 다이얼로그를 자동으로 Dismiss할 것인지 여부.
 *
 * {@link #mTitleView}<br/>
 * 상단 다이얼로그의 제목을 담당.
 *
 * {@link #mMainBody}<br/>
 * 다이얼로그의 상단과 중단에 대한 Background처리를 수행하는 뷰.
 *
 * {@link #mMainContentView}<br/>
 * 중단의 추가사항을 담당.
 *
 * {@link #mMessageView}<br/>
 * 중단에 사용될 다이얼로그 내용( Comment, 수행사항 등 )
 *
 * {@link #mBottomView}<br/>
 * 하단의 Background처리를 담당하는 뷰.
 *
 * {@link #mOkButton}<br/>
 * 긍정의 선택사항.
 *
 * {@link #mCancelButton}<br/>
 * 부정의 선택사항.
 *
 * {@link #mTitle}<br/>
 * 현 다이얼로그의 제목.
 *
 * {@link #mComment}<br/>
 * 현 다이얼로그의 코멘트.
 *
 * @see #DIALOG_PADDING
 * @see #mContentView
 * @see #mIsOK
 * @see #mIsAutoDismiss
 * @see #mTitleView
 * @see #mMainBody
 * @see #mMainContentView
 * @see #mMessageView
 * @see #mBottomView
 * @see #mOkButton
 * @see #mCancelButton
 * @see #mTitle
 * @see #mComment
 */
public class CCustomDialog extends Dialog {
    /**
     * Inset in dp around the decor view, converted to pixels in windowInit so the dialog keeps a
     * margin from the screen edges.
     */
    private static final float DIALOG_PADDING = 15f;

    private View mContentView;
    /**
     * Only stored. Nothing in this class sets it when a button is pressed, so callers must call
     * setIsOK themselves.
     */
    private boolean mIsOK;
    private boolean mIsAutoDismiss;

    private TextView mTitleView;
    private View mMainBody;
    private LinearLayout mMainContentView;
    private TextView mMessageView;
    private TextView mCommentView;
    private LinearLayout mBottomView;
    private Button mOkButton;
    private Button mCancelButton;

    private Context mContext;
    private String mTitle;
    private String mComment;
    private String mMessage;

    /**
     * 기본적인 객체 생성자.
     * Dialog의 기본 모양을 구성하기 위해 사용된 windowInit과 기본적인 View구성을 위해 사용한 initView호출.
     *
     * @param context : Context
     * @see #windowInit()
     * @see #initView()
     */
    public CCustomDialog(Context context) {
        super(context);
        mContext = context;
        mIsAutoDismiss = true;
        // windowInit must run before initView, because requestFeature throws once setContentView
        // has added content.
        windowInit();
        initView();
    }

    /**
     * 해당 메소드 호출 이후, 설정된 boolean값에 따라 버튼 클릭 시 Dialog를 Dismiss또는 유지시킬 수 있도록 구성.
     *
     * @param isAutoDismiss : boolean
     */
    public void setAutoDismiss(boolean isAutoDismiss) {
        mIsAutoDismiss = isAutoDismiss;
    }

    public boolean isAutoDismiss() {
        return mIsAutoDismiss;
    }

    /**
     * Dialog에 대한 기본적인 화면 구성을 설정.
     */
    private void windowInit() {
        int padding = CDisplayManager.dipToPix(mContext, DIALOG_PADDING);
        Window w = getWindow();
        w.requestFeature(Window.FEATURE_NO_TITLE);
        // Transparent window background, so only the layout's own backgrounds are drawn.
        w.setBackgroundDrawableResource(android.R.color.transparent);
        // Lets the dialog appear over the lock screen.
        w.setFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED, WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        w.getDecorView().setPadding(padding,padding,padding,padding);
    }

    /**
     * 다이얼로그의 기본적인 View 구성 및, View에 대한 Field를 사용할 수 있도록 초기화 실시.
     */
    private void initView() {
        // Inflated without a parent, so the root's layout_ attributes are dropped. Every setter
        // below assumes these ids exist in this layout.
        View rootView = LayoutInflater.from(mContext).inflate(R.layout.ui_common_dialog_view, null);
        mTitleView = (TextView) rootView.findViewById(R.id.main_title_text);
        mMainBody = rootView.findViewById(R.id.main_body);
        mMainContentView = (LinearLayout) rootView.findViewById(R.id.main_content);
        mMessageView = (TextView) rootView.findViewById(R.id.main_content_text);
        mCommentView = (TextView) rootView.findViewById(R.id.main_comment_text);
        mBottomView = (LinearLayout) rootView.findViewById(R.id.main_bottom);
        mOkButton = (Button) rootView.findViewById(R.id.confirm_btn);
        mCancelButton = (Button) rootView.findViewById(R.id.cancel_btn);

        setContentView(rootView);
    }

    /**
     * 현재 유저의 선택 유무를 지정.
     *
     * @param isOK : boolean - 유저의 선택 유무
     */
    public void setIsOK(boolean isOK) {
        mIsOK = isOK;
    }

    /**
     * 현재 유저의 선택 유무를 판별할 때 사용.
     *
     * @return boolean - 유저의 선택 유무
     */
    public boolean isOK() {
        return mIsOK;
    }

    /**
     * 다이얼로그의 제목을 지정.
     *
     * @param title : CharSequence - 제목
     */
    @Override
    public void setTitle(CharSequence title) {
        // A null title hides the view and leaves mTitle at its previous value.
        if (title == null) {
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(title);
            mTitle = title.toString();
        }
    }

    /**
     * 다이얼로그의 제목을 지정.
     *
     * @param title : String - 제목
     */
    public void setTitle(String title) {
        // String arguments bind to this overload; it behaves the same as the CharSequence one.
        if (title == null) {
            mTitleView.setVisibility(View.GONE);
        } else {
            mTitleView.setVisibility(View.VISIBLE);
            mTitleView.setText(title);
            mTitle = title;
        }
    }

    /**
     * 다이얼로그의 중단에 표시할 코멘트 내용을 지정.
     *
     * @param comment : String - 코멘트 내용
     */
    public void setComment(String comment) {
        // A null comment hides the view, and mComment keeps its previous value.
        if (comment == null) {
            mCommentView.setVisibility(View.GONE);
        } else {
            mCommentView.setVisibility(View.VISIBLE);
            mCommentView.setText(comment);
            mComment = comment;
        }
    }

    /**
     * 다이얼로그의 중단에 표시할 내용 메시지를 지정.
     *
     * @param message : CharSequence - 내용 메시지
     */
    public void setMessage(CharSequence message) {
        // Null is ignored: the previous text stays and the view is never hidden.
        if (message != null) {
            mMessageView.setText(message);
            mMessage = message.toString();
        }
    }

    /**
     * 다이얼로그의 중단에 표시할 내용 메시지를 지정.
     *
     * @param message : String - 내용 메시지
     */
    public void setMessage(String message) {
        if (message != null) {
            mMessageView.setText(message);
            mMessage = message;
        }
    }

    /**
     * 다이얼로그의 중단에 표시할 View를 재정의.
     *
     * @param view : View - 중단에 표시할 View
     */
    public void setView(View view) {
        // Earlier content, including a list from setAdapter, is removed. A null view leaves the
        // content unchanged.
        if (view != null) {
            mMainContentView.removeAllViews();
            mMainContentView.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            mContentView = view;
        }
    }

    /**
     * 다이얼로그의 중단에 표시할 View를 재정의.
     *
     * @param view   : View - 중단에 표시할 View
     * @param params : LinearLayout.LayoutParams - 설정할 View의 Layout 값
     */
    public void setView(View view, LinearLayout.LayoutParams params) {
        if (view != null) {
            mMainContentView.removeAllViews();
            mMainContentView.addView(view, params);
            mContentView = view;
        }
    }

    public void setBodyBackgroundRes(int resId) {
        mMainBody.setBackgroundResource(resId);
    }

    /**
     * 다이얼로그의 중단에 표시할 View를 재정의.
     *
     * @param view   : View - 중단에 표시할 View
     * @param width  : 사이즈 조절을 위함
     * @param height : 사이즈 조절을 위함
     */
    public void setView(View view, int width, int height) {
        // Minimums apply only for positive values, even when view is null. The same width and
        // height become the layout params, so MATCH_PARENT or WRAP_CONTENT can be passed and skip
        // the minimums.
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
     * 다이얼로그의 중단에 표시할 View 중 ListView에 대한 설정 구성.
     *
     * @param adapter   : BaseAdapter - ListView에 사용할 Adapter
     * @param ItemClick : OnClickListener - 지정한 Item을 클릭했을 때, 호출될 객체
     */
    public void setAdapter(BaseAdapter adapter, DialogInterface.OnClickListener ItemClick) {
        ListView listView = (ListView) LayoutInflater.from(mContext).inflate(R.layout.ui_common_dialog_list_view, null, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position is passed as which. With no listener the dialog always
                // closes; with one it closes only when auto dismiss is on.
                if (ItemClick != null) {
                    ItemClick.onClick(CCustomDialog.this, position);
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
     * 다이얼로그 하단의 OK버튼에 대한 설정을 구성.
     *
     * @param text    : String - 하단의 버튼에 표시될 내용
     * @param OkClick : OnClickListener - 버튼을 클릭했을 때, 호출될 객체
     */
    public void setPositiveButton(String text, DialogInterface.OnClickListener OkClick) {
        mBottomView.setVisibility(View.VISIBLE);
        mOkButton.setVisibility(View.VISIBLE);
        mOkButton.setText(text);
        mOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons pass 0 as which, so a shared listener cannot tell them apart by
                // that argument. With auto dismiss off the listener must dismiss the dialog
                // itself; a null listener always dismisses.
                if (OkClick != null) {
                    OkClick.onClick(CCustomDialog.this, 0);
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
     * 다이얼로그 하단의 Cancel버튼에 대한 설정을 구성.
     *
     * @param text    : String - 하단의 버튼에 표시될 내용
     * @param OkClick : OnClickListener - 버튼을 클릭했을 때, 호출될 객체
     */
    public void setNegativeButton(String text, DialogInterface.OnClickListener OkClick) {
        mBottomView.setVisibility(View.VISIBLE);
        mCancelButton.setVisibility(View.VISIBLE);
        mCancelButton.setText(text);
        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same dismissal rules as the positive button, again passing 0 as which.
                if (OkClick != null) {
                    OkClick.onClick(CCustomDialog.this, 0);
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

    public static class CustomDialogComponentHolder{
        public EditText inputEditText;

    }

    /**
     * holder must be non-null. Its inputEditText is filled in so the listener's owner can read the
     * typed text.
     */
    public static CCustomDialog makeCustomInputDialog(final Context context, String title, String con, DialogInterface.OnClickListener listener,  CustomDialogComponentHolder holder){
        CCustomDialog dialog = new CCustomDialog(context);
        View dialogView = View.inflate(context, R.layout.ui_common_dialog_input_view, null);
        dialog.setView(dialogView);
        // dialog.findViewById reaches dialogView's children only because setView has already added
        // it to the content.
        TextView txtComment = (TextView) dialog.findViewById(R.id.input_dialog_comment);
        txtComment.setText(con);


        dialog.setTitle(title);
        dialog.setPositiveButton("확인", listener);

        holder.inputEditText =(EditText) dialog.findViewById(R.id.input_dialog_input_text);
        final EditText et = holder.inputEditText;

        final ImageButton deleteTextButton = (ImageButton) dialog.findViewById(R.id.input_dialog_input_text_del_button);
        deleteTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et.setText("");
                et.requestFocus();
                // Focus is requested first because the soft keyboard is shown for the focused
                // view.
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(et, 0);
            }
        });
        holder.inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear button only while there is text. The watcher runs only on
                // changes, so before the first edit the button's state comes from the layout.
                if(s.length() == 0){
                    deleteTextButton.setVisibility(View.INVISIBLE);
                }else{
                    deleteTextButton.setVisibility(View.VISIBLE);
                }
            }
        });
        return dialog;
    }

    @Override
    public void show() {
        // The context must be an Activity, or this cast throws. Showing is skipped while the
        // Activity is finishing, so no window is added to one that is going away, and when the
        // dialog is already showing.
        Activity activity = (Activity)mContext;
        if ( activity.isFinishing() || activity.isRestricted() || super.isShowing()) {
            return;
        }
        super.show();
    }
}
