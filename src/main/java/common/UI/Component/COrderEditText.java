/*
 * A numeric entry field with a clear button. A single TextWatcher rewrites the text through
 * CFormatUtil.getLongNumFormat on every change, moves the cursor to match, and then refreshes the
 * clear button. setEnabled, setReadOnly and the watcher all call setVisibleBtnRemove, which reads
 * the shared flags, so those flags must be set before it runs.
 */
package common.UI.Component;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import common.UI.R;
import common.Util.CFormatUtil;
import common.Util.CLog;

public class COrderEditText extends LinearLayout {
	private final static String TAG = COrderEditText.class.getSimpleName();
	
	private Context mContext;
	private EditText mEditText;
	private View mBtnRemove;
	/**
	 * Chooses the enabled text colour in setEnabled; only checkPriceEdit sets it, and only ever to
	 * true.
	 */
	private boolean mIsPriceEdit = false;
	private boolean mEnableCheck = true;
	private boolean mReadonlyCheck = false;
	
	public COrderEditText(Context context)
	{
		super(context);
		mContext = context;
		initView();
	}

	public COrderEditText(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
		initView();
	}

	public COrderEditText(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs);
		mContext = context;
		initView();
	}

	// Widens the length limit so that the thousands separators fit as well
	public void setOrderEditText(String hint, int maxNumberLength) {
		mEditText.setHint(hint);
		// Adds one character for each full group of three digits after the first: a limit of 7
		// gives ceil(7/3)-1 = 2 and a limit of 9, enough for 1,234,567. Limits of 3 or less are
		// kept as they are.
		if (maxNumberLength > 3) {
			double num = (double) maxNumberLength;
			double newNumber = Math.ceil((num/3))-1;
			maxNumberLength = (int)(num+newNumber);
		}
		mEditText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxNumberLength), });
	}
	
	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View mainView = inflater.inflate(R.layout.ui_common_orderedittext, null,false);
		addView(mainView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		
		mEditText = (EditText) findViewById(R.id.et_counter);
		// The watcher is a field initialiser, so it already exists when the constructor calls
		// initView.
		mEditText.addTextChangedListener(mTextWatcher);
		mBtnRemove = findViewById(R.id.btn_delete);
		mBtnRemove.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mEditText.setText("");
			}
		});
		// Starts hidden because the field starts empty.
		mBtnRemove.setVisibility(View.INVISIBLE);
	}
	
	private TextWatcher mTextWatcher = new TextWatcher()
	{
		// Last text this watcher wrote; a callback carrying the same text returns at once.
		String mFormatStr = "";

		@Override
		public void onTextChanged(CharSequence curText, int arg1, int arg2, int arg3)
		{
			if (mEditText == null) return;

			String newStr = curText.toString();

			if (newStr.length() == mFormatStr.length() && mFormatStr.equals(newStr)) {
				return;
			}

			// Detached during the rewrite so the setText below does not call this method again; it
			// is reattached at the end.
			mEditText.removeTextChangedListener(this);

			mFormatStr = makeStringComma(newStr);

			int newStrLen = newStr.length();
			int formatStrLen = mFormatStr.length();
			int curSelEnd = mEditText.getSelectionEnd();
			// The cursor moves by one when formatting changes the length. Typing 4 after 123 gives
			// 1234, formatted as 1,234, so the cursor goes from 4 to 5. A larger change in length
			// still moves it by only one.
			if (newStrLen > formatStrLen) {
				curSelEnd--;
			}
			else if (newStrLen < formatStrLen) {
				curSelEnd++;
			}

			mEditText.setText(mFormatStr);
			int numLen = mEditText.length();
			// An empty result skips setSelection; a negative position falls back to the end of the
			// text.
			if (numLen > 0) {
				if (curSelEnd < 0) {
					curSelEnd = numLen;
				}
				mEditText.setSelection(curSelEnd);
			}

			setVisibleBtnRemove();

			mEditText.addTextChangedListener(this);
		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3)
		{
		}

		@Override
		public void afterTextChanged(Editable arg0)
		{
		}
	};
	
	
	public void setText(String strText) {
		mEditText.setText(strText);
	}

	public void setTextWithFocus(String strText) {
		setText(strText);
		mEditText.requestFocus();
	}

	public void setTextWithSelection(String strText) {
		setText(strText);
		setLastSelection();
	}
	
	public void checkPriceEdit(boolean bPriceEdit) {
		// Passing false is ignored, so the price styling cannot be undone once applied.
		if(bPriceEdit == false)return;
		mIsPriceEdit = bPriceEdit;
		int nTextColor = Color.parseColor("#ff160481");
		mEditText.setTextColor(nTextColor);
		mEditText.setBackgroundResource(R.drawable.ord_input2_normal2);
		mEditText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
	}
	
	public void setLastSelection() {
		setSelection(length());
	}

	public void setSelection(int nSelPos) {
		mEditText.setSelection(nSelPos);
	}
	
	public void setSelection(int nStartPos, int nEndPos) {
		mEditText.setSelection(nStartPos, nEndPos);
	}
	
	public CharSequence getText() {
		return mEditText.getText();
	}
	
	public int length() {
		return mEditText.length();
	}
	
	private String makeStringComma(String str) {
		if (str == null || str.length() == 0) {
			return "";
		}

		return CFormatUtil.getLongNumFormat(str);
	}
	
	@Override
	public void setEnabled(boolean enable) {
		mEnableCheck = enable;
		mEditText.setEnabled(enable);
		mBtnRemove.setEnabled(enable);

		// Enabling an empty field leaves the button as it was. Disabling always hides it, because
		// mEnableCheck is now false.
		if (enable) {
			if (mIsPriceEdit) {
				mEditText.setTextColor(Color.parseColor("#ff160481"));
			}else {
				mEditText.setTextColor(Color.parseColor("#ff974a00"));
			}

			if (mEditText.getText().length() > 0) {
				setVisibleBtnRemove();
			}
		}
		else {
			mEditText.setTextColor(Color.parseColor("#00ffffff"));
			setVisibleBtnRemove();
		}
		
		super.setEnabled(enable);
	}

	
	private void setVisibleBtnRemove() {
		if (mEnableCheck && mReadonlyCheck == false && mEditText.getText().length() > 0) {
			mBtnRemove.setVisibility(View.VISIBLE);
		}else {
			mBtnRemove.setVisibility(View.INVISIBLE);
		}
	}
	
	public void setReadOnly(boolean readonly) {
		mReadonlyCheck = readonly;
		
		mEditText.setEnabled(!readonly);
		mBtnRemove.setEnabled(!readonly);

		// Turning read-only on always hides the button; turning it off shows it only for a
		// non-empty, enabled field.
		if (readonly) {
			setVisibleBtnRemove();
		}else {
			if (mEditText.getText().length() > 0) {
				setVisibleBtnRemove();
			}
		}
	}
	
	public boolean isReadOnly() {
		return mReadonlyCheck;
	}
	
	public void setHint(CharSequence strHint) {
		if (CLog.mUseLogSetting) {
			CLog.d(TAG, "hint="+strHint);
		}

		if(mEditText != null) {
			mEditText.setHint(strHint);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// super.onLayout runs only when changed is true, so a pass with unchanged bounds leaves
		// the children where the last layout put them.
		if (changed) {
			if (CLog.mUseLogSetting) {
				CLog.d(TAG, "onLayout():changed="+changed);
			}
			super.onLayout(changed, l, t, r, b);
		}
	}
}
