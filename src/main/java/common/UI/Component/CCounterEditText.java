package common.UI.Component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.Data.Network.Res.CTR_QT04;
import common.Data.Network.Res.CTR_QT05;
import common.UI.R;
import common.Util.CFormatUtil;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 사용자가 원하는 값을 증감하거나 직접 입력하게 만들 경우 사용하는 커스터마이징 컴포넌트.<br/>
 * <br/>
 * 2가지 모드로 작동 가능.<br/>
 * * 1) Default 모드 - 사용자 지정 단위데로 증감.<br/>
 * * 2) DataSource 모드 - 단위가 정해지지않고, 정해진 데이터 내에서 증감.
 *
 * {@link #mContext}<br/>
 * View를 inflate할 때 사용될 Context
 *
 * {@link #MODE_DEFAULT}<br/>
 * {@link #MODE_DATASOURCE}<br/>
 * 현재 컴포넌트가 어떤 모드로 작동중인지 확인하기 위해 사용할 MODE.<br/>
 * {@link #mMode}<br/>
 * 현재 모드.
 *
 * {@link #mUnit}<br/>
 * Default모드 일때 사용하는 단위.
 *
 * {@link #mDataSource}<br/>
 * DataSource 모드 일때 사용하게 되는 특정 범위.
 *
 * {@link #mValue}<br/>
 * 현재 Int형 값.
 *
 * {@link #mEditText}<br/>
 * 입력 받은 값을 보여줄 EditText.
 *
 * {@link #mBtnCounterMinus}<br/>
 * {@link #mBtnCounterPlus}<br/>
 * 값을 증감시킬 버튼
 *
 * @see CCounterEditText#MODE_DEFAULT
 * @see CCounterEditText#MODE_DATASOURCE
 * @see CCounterEditText#mMode
 * @see CCounterEditText#mUnit
 * @see CCounterEditText#mDataSource
 * @see CCounterEditText#mValue
 * @see CCounterEditText#mEditText
 * @see CCounterEditText#mBtnCounterMinus
 * @see CCounterEditText#mBtnCounterPlus
 * @see CCounterEditText#CCounterEditText(Context)
 * @see CCounterEditText#CCounterEditText(Context, AttributeSet)
 * @see CCounterEditText#CCounterEditText(Context, AttributeSet, int)
 * @see CCounterEditText#onAttachedToWindow()
 * @see CCounterEditText#initView()
 * @see CCounterEditText#plusValue()
 */
@Deprecated
public class CCounterEditText extends LinearLayout {
    /**
     * Instance constants rather than static ones, so comparing against mMode needs an instance.
     */
    public final int MODE_DEFAULT = 0;
    public final int MODE_DATASOURCE = 1;
    private int mMode;
    private Context mContext;
    private int mUnit;
    /**
     * Sorted ascending on every set, so a higher index never means a lower price. Equal prices
     * stay as separate steps.
     */
    private ArrayList<Integer> mDataSource;
    /**
     * In default mode this is the amount itself. In data source mode it is an index into
     * mDataSource, not the amount shown.
     */
    private int mValue;
    private View.OnClickListener mListener;

    private TextView mEditText;
    private View mBtnCounterMinus;
    private View mBtnCounterPlus;

    private IUICounterEditTextPmCheckListener mPmActionCheckListener;

    /**
     * 현재 객체에 Context만을 삽입 시켜주는 생성자.
     *
     * @param context : Context
     */
    public CCounterEditText(Context context) {
        super(context);
        mContext = context;
        mFlagEnable = true;
    }

    /**
     * 현재 객체에 Context와 AttributeSet만을 삽입 시켜주는 생성자.
     *
     * @param context : Context
     * @param attrs   : AttributeSet
     */
    public CCounterEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        mFlagEnable = true;
    }

    /**
     * 현재 객체에 Context와 AttributeSet을 삽입 시켜주는 생성자. defStyleAttr는 사용하지 않음.
     *
     * @param context      : Context
     * @param attrs        : AttributeSet
     * @param defStyleAttr : 테마.
     */
    public CCounterEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is not passed to super, so a theme style attribute has no effect here.
        super(context, attrs);
        mContext = context;
        mFlagEnable = true;
    }

    /**
     * View가 뷰에서 추가되고 나서 사용하게될 메소드. 대부분 View에 대한 초기화 작업 실시됨. <br/>
     * {@link #initView()}를 실행.
     *
     * @see #initView()
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The child views exist only after this runs. Until then mEditText is null, so the value
        // setters that write to it must wait; checkInit() reports whether this has happened.
        if (mEditText == null) {
            initView();
        }
    }

    /**
     * Holds a setDisable or setEnable call made before the views exist, so initView can apply it.
     */
    private boolean mFlagEnable;

    /**
     * 값을 초기화처리 하여 View의 정상 작동 유무를 확인하고, 값들을 초기화시켜 계속해서 사용할 수 있도록 설정.
     */
    private void initView() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.ui_common_counteredittext, null, false);
        // Inflated without a parent, so the root's layout_ attributes are dropped and these params
        // fill the component.
        addView(inflate, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mBtnCounterMinus = findViewById(R.id.btn_counter_minus);
        mBtnCounterMinus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A check listener returning false cancels the step. With no listener every press
                // is applied.
                if (mPmActionCheckListener != null) {
                    if (!mPmActionCheckListener.checkPlusMinusOk()) {
                        return;
                    }
                }
                minusValue();
            }
        });
        mBtnCounterPlus = findViewById(R.id.btn_counter_plus);
        mBtnCounterPlus.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate as the minus button.
                if (mPmActionCheckListener != null) {
                    if (!mPmActionCheckListener.checkPlusMinusOk()) {
                        return;
                    }
                }
                plusValue();
            }
        });
        mEditText = (TextView) findViewById(R.id.et_counter);
        if (mListener != null) {
            mEditText.setOnClickListener(mListener);
        }
        // Always starts in default mode with unit 1 and value 0. This overrides setDefaultMode or
        // setDataSourceMode calls made before attachment, though mDataSource itself is kept.
        mMode = MODE_DEFAULT;
        mUnit = 1;
        updateValue(0);
        if (!mFlagEnable) {
            setDisable();
        }
    }

    /**
     * DefaultMode의 단위량을 변경할 수 있는 메소드.
     *
     * @param unit : int - 사용자 지정 단위
     */
    public void setDefaultMode(int unit) {
        int temp = unit;
        // Units below 1 become 1, which also keeps the modulo in plusValue and minusValue from
        // dividing by zero.
        if (temp < 1) {
            temp = 1;
        }
        mMode = MODE_DEFAULT;
        mUnit = temp;
        // Changing the unit resets the value to 0.
        updateValue(0);
    }

    /**
     * DataSourceMode의 데이터를 변경할 수 있는 메소드.<br/>
     * 정렬 및, 조건 설정.
     *
     * @param list : List&lt;CTR_QT04.RowData&gt; - 사용자가 원하는 기준 데이터
     */
    public void setDataSourceMode(List<CTR_QT04.RowData> list) {
        if (list == null) {
            mDataSource = null;
        } else {
            mDataSource = new ArrayList<Integer>();

            // Read order does not matter because the list is sorted right after.
            for (int i = list.size() - 1; i >= 0; i--) {
                mDataSource.add(CResUtil.getInt(list.get(i).price));
            }

            Collections.sort(mDataSource);
        }

        // The mode switches even for a null list. Index and text are not refreshed until the next
        // step or setIntValue.
        mMode = MODE_DATASOURCE;
    }

    /**
     * Same as setDataSourceMode, but reads prices from CTR_QT05 rows.
     */
    public void setDataSourceModeOT(List<CTR_QT05.RowData> list) {
        if (list == null) {
            mDataSource = null;
        } else {
            mDataSource = new ArrayList<Integer>();

            for (int i = list.size() - 1; i >= 0; i--) {
                mDataSource.add(CResUtil.getInt(list.get(i).price));
            }

            Collections.sort(mDataSource);
        }

        mMode = MODE_DATASOURCE;
    }

    /**
     * 현재 모드에 맞춰 값을 증가시킴.
     */
    public void plusValue() {
        if (mMode != MODE_DATASOURCE) {
            // Snap to the lower multiple of the unit before stepping: unit 5 and value 12 give 10,
            // then 15. Java's % keeps the dividend's sign, so -7 snaps to -5 and steps to 0.
            // Default mode has no bounds.
            if (mValue % mUnit != 0) {
                mValue -= mValue % mUnit;
            }
            updateValue(mValue + mUnit);
        } else {
            // Moves the index by one; updateValue clamps it to the list ends.
            updateValue(++mValue);
        }
    }

    /**
     * 현재 모드에 맞춰 값을 감소시킴.
     */
    public void minusValue() {
        if (mMode != MODE_DATASOURCE) {
            // Same snapping as plusValue: unit 5 and value 12 give 10, then 5. Nothing stops the
            // value going negative.
            if (mValue % mUnit != 0) {
                mValue -= mValue % mUnit;
            }
            updateValue(mValue - mUnit);
        } else {
            updateValue(--mValue);
        }
    }

    /**
     * 현재 표시된 값을 전달하기 위해서 사용하는 데이터 Get 메소드.
     *
     * @return int - 최종 수량
     */
    public int getIntValue() {
        // Reads the shown text, not mValue. In data source mode this is a price or the amount
        // given to setIntValue, never the index. Empty text gives 0.
        return mEditText.getText().length() == 0 ? 0 : CResUtil.getInt(mEditText.getText().toString());
    }

    /**
     * 변경되는 값을 일관성 있게 사용할 수 있도록 처리 및, 등록.
     *
     * @param newValue : int - 변경되는 값
     */
    private void updateValue(int newValue) {
        if (mMode != MODE_DATASOURCE) {
            mValue = newValue;
            mEditText.setText(CFormatUtil.getLongNumFormat("" + mValue));
        } else {
            // With no data the index is forced to 0 and "0" is shown.
            if (mDataSource == null || mDataSource.isEmpty()) {
                mValue = 0;
                mEditText.setText("0");
            } else {
                // Clamp the index to 0..size-1: with three prices, 5 becomes 2 and -1 becomes 0.
                if (newValue < 0) {
                    mValue = 0;
                } else if (newValue >= mDataSource.size()) {
                    mValue = mDataSource.size() - 1;
                } else {
                    mValue = newValue;
                }
                mEditText.setText(CFormatUtil.getLongNumFormat(mDataSource.get(mValue) + ""));
            }
        }
    }

    /**
     * 지정된 int값을 변경되는 값으로 등록.<br/>
     * DataSource 모드에서는 해당 값 이하인 가장 큰 데이터의 위치를 현재 값으로 지정함.
     *
     * @param intValue : int - 변경할 값
     */
    public void setIntValue(int intValue) {
        if (mMode != MODE_DATASOURCE) {
            updateValue(intValue);
        } else {
            // The amount is shown as given even when it is not in the list. The next step replaces
            // it with a list price.
            mEditText.setText(CFormatUtil.getLongNumFormat(intValue + ""));
            if (mDataSource == null) {
                mValue = 0;
            } else {
                int i;

                // Finds the largest index whose price is at most intValue: prices 100, 200, 300
                // and 250 give index 1. The loop stops at 0, so 50 also gives 0. An empty list
                // leaves the index at -1 until updateValue resets it to 0.
                for (i = mDataSource.size() - 1; i > 0 && mDataSource.get(i) > intValue; i--) {
                }

                mValue = i;
            }
        }
    }

    /**
     * 지정된 문자열값을 int형 값으로 변환 후 변경되는 값으로 등록.
     *
     * @param listValue : String - 해당 변경할 값의 문자열 표현
     * @see #setIntValue(int)
     */
    public void setStringValue(String listValue) {
        setIntValue(CResUtil.getInt(listValue));
    }

    /**
     * EditText를 사용하면서 부가적으로 클릭이벤트를 삽입할 수 있도록 구성.
     *
     * @param onClickListener          : EditText를 클릭했을 때, 추가적으로 처리할 Listener.
     * @param checkPlusMinusOkListener : 증가, 감소 버튼을 클릭했을 때, 처리 가능 유무를 판별할 Listener.
     */
    public void setEditTextOnClickListener(OnClickListener onClickListener, IUICounterEditTextPmCheckListener checkPlusMinusOkListener) {
        // Stored so initView can attach it if the view is added later. A null check listener
        // removes the gate.
        mListener = onClickListener;
        if (mEditText != null) {
            mEditText.setOnClickListener(mListener);
        }
        mPmActionCheckListener = checkPlusMinusOkListener;
    }

    /**
     * Before attachment only the flag is recorded. After it, the text is hidden with INVISIBLE,
     * keeping its space, and both buttons stop responding.
     */
    public void setDisable() {
        if (mEditText == null) {
            mFlagEnable = false;
            return;
        }
        mEditText.setEnabled(false);
        mEditText.setVisibility(View.INVISIBLE);
        mBtnCounterMinus.setEnabled(false);
        mBtnCounterPlus.setEnabled(false);
    }

    /**
     * Before attachment only the flag is recorded. After it, the text and both buttons are shown
     * and enabled again.
     */
    public void setEnable() {
        if (mEditText == null) {
            mFlagEnable = true;
            return;
        }
        mEditText.setEnabled(true);
        mEditText.setVisibility(View.VISIBLE);
        mBtnCounterMinus.setEnabled(true);
        mBtnCounterPlus.setEnabled(true);
    }

    /**
     * True once initView has found the views, that is after the first attach.
     */
    public boolean checkInit() {
        return mEditText != null;
    }

    /**
     * Asked on every plus or minus press; returning false ignores that press.
     */
    public interface IUICounterEditTextPmCheckListener {
        boolean checkPlusMinusOk();
    }
}
