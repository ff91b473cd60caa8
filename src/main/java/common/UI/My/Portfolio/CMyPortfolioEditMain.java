/*
 * Provides the screen for editing portfolio holdings. On first attach it loads the holding rows
 * with an MY21 request into mHoldingList, which the edit adapter displays. Checked rows can be
 * deleted with MY24, after which the list is reloaded. Tapping a row sends MY25 for that code and
 * opens a dialog with a price wheel and a volume wheel; confirming writes the chosen price and
 * volume into the row. The complete button sends one MY23 per edited row and then finishes the
 * Activity. Every request is skipped while the progress indicator is showing, so at most one
 * request from this view runs at a time.
 */
package common.UI.My.Portfolio;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import common.Data.CEventInfo;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_MY21;
import common.Data.Network.Res.CTR_MY25;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.Component.CCustomDialog;
import common.UI.Component.CVerticalListView;
import common.UI.Component.Content.CBaseView;
import common.UI.Component.IScrollChangedListener;
import common.UI.R;
import common.UI.Search.CEventDataManager;
import common.Util.CDialogUtil;
import common.Util.CFormatUtil;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CMyPortfolioEditMain extends CBaseView {

    /**
     * Offset from a wheel's first visible row to the row that counts as selected. The default is
     * 3, and applyChangeView resets it to 1 or 3 from the screen height. The scroll listeners and
     * the setSelection calls in the dialog both use it, so they must agree.
     */
    private int mAddCount = 3;
    private Context mContext;
    private ListView mListView;
    private CheckBox mSelectAllCheck;
    private Button mRemoveButton;
    private Button mCompleteButton;
    private CMyPortfolioEditAdapter mAdapter;
    private TextView mSelectCountText;
    /**
     * The same list instance is handed to the adapter, so getData clears and refills it in place
     * instead of replacing it.
     */
    private List<CMyPortfolioHoldingInfo> mHoldingList = new ArrayList<>();
    /**
     * Stays null until the first input dialog is built, and applyChangeView does nothing while it
     * is null.
     */
    FrameLayout mDialogFrameLayout = null;
    /**
     * Set each time a dialog opens so that the volume wheel's first scroll callback, caused by the
     * initial setSelection, updates only the label and leaves the volume box empty.
     */
    private boolean ignoreShowInputDialoFirstScrollChangel;

    private View mNoDataLayout;
    private TextView mNoDataText;

    public CMyPortfolioEditMain(Context context) {
        super(context);
        // mContext is used for inflation and alerts, and saveHolding casts it to Activity, so this
        // view needs an Activity context.
        mContext = context;
    }

    public CMyPortfolioEditMain(Context context, Bundle savedInstanceState) {
        super(context, savedInstanceState);
        mContext = context;
    }

    public CMyPortfolioEditMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFirstAttachedToWindow() {
        super.onFirstAttachedToWindow();
        // Building the view here rather than in a constructor means inflation and the first MY21
        // load happen once, on first attach.
        initView();
    }

    private void initView() {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.ui_my_portfolio_list_edit_layout, null, false);
        // The layout is inflated without a root and then added with MATCH_PARENT in both
        // directions, so it fills this view.
        addView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mSelectCountText = (TextView) findViewById(R.id.select_count_text);
        mSelectAllCheck = (CheckBox) findViewById(R.id.select_all_check);
        mListView = (ListView) findViewById(R.id.list_view);
        mNoDataLayout = findViewById(R.id.no_data_layout);
        mNoDataText = (TextView) findViewById(R.id.no_data_text);
        mRemoveButton = (Button) findViewById(R.id.remove_btn);
        mCompleteButton = (Button) findViewById(R.id.complete_btn);

        // Hidden until getData runs, which decides through updateEmptyView which of the list and
        // the empty view is shown.
        mNoDataLayout.setVisibility(View.GONE);

        mSelectAllCheck.setOnCheckedChangeListener(mCheckedChangeListener);
        mRemoveButton.setOnClickListener(mOnClickListener);
        mCompleteButton.setOnClickListener(mOnClickListener);

        mAdapter = new CMyPortfolioEditAdapter(mContext, mHoldingList);
        mAdapter.setOnSelectChangedListener(new CMyPortfolioEditAdapter.OnSelectChangedListener() {
            @Override
            public void onChanged(int selCount) {
                // Keeps the select-all box consistent with row selection. It is checked only when
                // at least one row is selected and every row is selected, so an empty list leaves
                // it unchecked.
                mSelectCountText.setText(selCount + "");

                boolean checked = selCount > 0 && selCount == mAdapter.getCount();
                if (checked != mSelectAllCheck.isChecked()) {
                    // Detaching the listener before setChecked stops this sync from calling
                    // setAllChecked and overwriting the rows' individual selections.
                    mSelectAllCheck.setOnCheckedChangeListener(null);
                    mSelectAllCheck.setChecked(checked);
                    mSelectAllCheck.setOnCheckedChangeListener(mCheckedChangeListener);
                }
            }
        });
        mAdapter.setOnClickListener(mOnItemClickListener);

        mListView.setAdapter(mAdapter);

        getData();
    }

    private void updateEmptyView(String emptyStr) {
        // A null adapter is treated like an empty one. The message text is set in both branches
        // but is visible only when the empty layout is shown.
        if (mAdapter == null || mAdapter.getCount() == 0) {
            mListView.setVisibility(View.GONE);
            mNoDataLayout.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mNoDataLayout.setVisibility(View.GONE);
        }
        mNoDataText.setText(emptyStr);
    }

    private CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (mAdapter != null) {
                // Pushes the select-all state to every row; the adapter then reports the new count
                // back through onChanged.
                mAdapter.setAllChecked(isChecked);
            }
        }
    };

    private OnClickListener mOnItemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The list position comes from the clicked view's tag, converted from its text with
            // CResUtil.getInt.
            int position = CResUtil.getInt(v.getTag().toString());
            getHoldingDetailInfo(position);
        }
    };


    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.remove_btn) {
                final List<String> checkedList = mAdapter.getCodeList(true);
                // An empty selection only raises an alert, so no confirmation is shown and no MY24
                // request is made.
                if (checkedList.size() == 0) {
                    CDialogUtil.showAlertMsg(mContext, "선택된 종목이 없습니다.", 0);
                    return;
                }

                DialogInterface.OnClickListener okLinstener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only when the confirmation dialog's positive button is pressed. The
                        // captured code list is the selection at the moment remove was tapped.
                        removeHolding(checkedList);
                    }
                };

                CDialogUtil.showAlertMsg(mContext, "선택한 보유종목을 삭제 하시겠습니까?", 1, okLinstener, null);
            } else if (id == R.id.complete_btn) {
                saveHolding();
            }
        }
    };


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Recomputes the dialog frame height and wheel offset whenever the layout bounds change,
        // such as on rotation, if a dialog has been built.
        if (changed) {
            applyChangeView();
        }
    }

    private void getData() {
        // Returns early while another request is in progress, so calls made during a load are
        // dropped rather than queued.
        if (isShowProgress()) {
            return;
        }
        // Shows the loading message first; it stays visible while the list is empty and the
        // request is pending.
        updateEmptyView(mContext.getString(R.string.pull_to_refresh_emptytitle_dataquery));
        showProgress();

        CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {
            @Override
            public Object run() throws Exception {
                IClientConnector conn = CNetworkManager.getInstance().getConnector();
                try {
                    conn.open();
                    CPacketData resData = conn.sendRecvMsg("MY21", null);
                    // The body returned here arrives in view as result.data and is cast to
                    // CTR_MY21 there.
                    return resData.getPacketBody();
                } catch (Exception e) {
                    throw e;
                } finally {
                    // The connection is closed in finally, so it is released whether the exchange
                    // succeeds or throws.
                    conn.close();
                }
            }

            @Override
            public void view(CConnAsyncTask.CQueryResult result) {
                super.view(result);
                // The progress indicator is hidden before any branch, and the list is cleared even
                // on failure, so a failed load ends with an empty list and the no-data message.
                hideProgress();
                mHoldingList.clear();
                if (result.result == 0 && result.data != null) {
                    CTR_MY21 tr = (CTR_MY21) result.data;
                    // listCnt sets how many entries of rowList are read. Each row's buyPrice and
                    // buyVolume become the holding's bidPrice and bidVolume.
                    int listCnt = tr.listCnt;
                    for (int i=0;i<listCnt;i++) {
                        CTR_MY21.RowData dataRow = tr.rowList.get(i);
                        CMyPortfolioHoldingInfo info = new CMyPortfolioHoldingInfo();
                        info.code = dataRow.code;
                        info.name = dataRow.name;
                        info.bidPrice = dataRow.buyPrice;
                        info.bidVolume = dataRow.buyVolume;
                        mHoldingList.add(info);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    mAdapter.notifyDataSetChanged();
                    CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
                }
                // Applies the final empty-state text after either branch, replacing the loading
                // message.
                updateEmptyView(mContext.getString(R.string.pull_to_refresh_emptytitle_nodata));
            }
        };
        CConnAsyncTask task = new CConnAsyncTask();
        task.execute(listener);
    }


    private void removeHolding(final List<String> checkedList) {
        // Uses the same progress guard as the other requests, so it is ignored while a load or
        // save runs.
        if (isShowProgress()) {
            return;
        }
        showProgress();

        CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {
            @Override
            public Object run() throws Exception {
                IClientConnector conn = CNetworkManager.getInstance().getConnector();
                try {
                    conn.open();
                    // Builds the arguments as the count followed by the codes. For example, two
                    // codes give a three-element array, with the count formatted through
                    // getIntegerString(…, 2) at index 0 and the codes at 1 and 2.
                    String[] arg = new String[checkedList.size() + 1];
                    arg[0] = CResUtil.getIntegerString("" + checkedList.size(), 2);
                    int i = 0;
                    for (String symbol : checkedList) {
                        arg[++i] = symbol;
                    }
                    conn.sendRecvMsg("MY24", arg);
                } catch (Exception e) {
                    throw e;
                } finally {
                    conn.close();
                }
                return null;
            }

            @Override
            public void view(CConnAsyncTask.CQueryResult result) {
                super.view(result);
                // The progress indicator must be hidden before getData, because getData returns at
                // once while progress is showing and the list would not reload.
                hideProgress();
                if (result.result == 0) {
                    getData();
                } else {
                    CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
                }
            }
        };
        CConnAsyncTask task = new CConnAsyncTask();
        task.execute(listener);
    }

    private void saveHolding() {
        // Takes the edited rows from the adapter before the progress check; the list is not used
        // if the save is skipped.
        final List<CMyPortfolioHoldingInfo> editedList = mAdapter.getEditedList();
        if ( isShowProgress() ) return;
        showProgress();

        CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {
            @Override
            public Object run() throws Exception {
                IClientConnector conn = CNetworkManager.getInstance().getConnector();
                try {
                    conn.open();
                    // All MY23 updates share one open connection. The first exception stops the
                    // loop, so later rows are not sent, and the connection is still closed in
                    // finally.
                    for (CMyPortfolioHoldingInfo info : editedList) {
                        conn.sendRecvMsg("MY23", new String[]{info.code, info.bidPrice + "", info.bidVolume + ""});
                    }
                } catch (Exception e) {
                    throw e;
                } finally {
                    conn.close();
                }
                return null;
            }

            @Override
            public void view(CConnAsyncTask.CQueryResult result) {
                super.view(result);
                hideProgress();
                // Only a fully successful save closes the screen; on failure the user stays on the
                // edit list with the error alert.
                if (result.result == 0) {
                    ((Activity) mContext).finish();
                } else {
                    CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
                }
            }
        };
        CConnAsyncTask task = new CConnAsyncTask();
        task.execute(listener);
    }

    @Override
    public boolean onLayoutActivityResult(int requestCode, int resultCode, Intent data) {
        return super.onLayoutActivityResult(requestCode, resultCode, data);
    }

    private void getHoldingDetailInfo(int position) {
        if (isShowProgress()) {
            return;
        }
        showProgress();
        // The item comes from the list view at the tapped position. Its isEdited flag is set
        // before the query runs and stays set whether or not the dialog is later confirmed.
        final CMyPortfolioHoldingInfo holdingInfo = (CMyPortfolioHoldingInfo) mListView.getItemAtPosition(position);
        holdingInfo.isEdited = true;

        CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {

            // Filled in by run and read in view, so the dialog gets the trade unit looked up for
            // this code.
            private int mTradeUnit = 1;

            @Override
            public Object run() throws Exception {
                IClientConnector conn = CNetworkManager.getInstance().getConnector();
                try {
                    CEventInfo eventInfo = CEventDataManager.getEventInfo(mContext, new CEventInfo(holdingInfo.code, ""));
                    // A trade unit below 1 is clamped to 1, so the volume wheel never lists zero
                    // or negative steps.
                    mTradeUnit = eventInfo.tradeUnit < 1 ? 1 : eventInfo.tradeUnit;
                    conn.open();
                    // The lookup of the event info happens inside the try block, so a failure
                    // there still reaches finally and closes the connection.
                    CPacketData resData = conn.sendRecvMsg("MY25", new String[]{holdingInfo.code});
                    return resData.getPacketBody();
                } catch (Exception e) {
                    throw e;
                } finally {
                    conn.close();
                }
            }

            @Override
            public void view(CConnAsyncTask.CQueryResult result) {
                super.view(result);
                hideProgress();
                if (result.result == 0 && result.data != null) {
                    CTR_MY25 tr = (CTR_MY25) result.data;
                    // The dialog opens only when MY25 succeeds with data; otherwise only the error
                    // alert appears.
                    showInputDialog(tr, holdingInfo, mTradeUnit);
                } else {
                    CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
                }

            }
        };
        CConnAsyncTask task = new CConnAsyncTask();
        task.execute(listener);
    }


    private void showInputDialog(final CTR_MY25 recvTr, final CMyPortfolioHoldingInfo holdingInfo, final int tradeUnit) {
        // the first volume scroll event comes from the initial positioning and must not fill the edit box
        ignoreShowInputDialoFirstScrollChangel = true;
        View view = LayoutInflater.from(mContext).inflate(R.layout.ui_my_portfolio_holding_input_view, null);
        final EditText priceEdit = (EditText) view.findViewById(R.id.price_edit);
        final EditText volumeEdit = (EditText) view.findViewById(R.id.volume_edit);
        final TextView upperPriceText = (TextView) view.findViewById(R.id.upper_price_text);
        final TextView lowerPriceText = (TextView) view.findViewById(R.id.lower_price_text);
        final TextView selPriceText = (TextView) view.findViewById(R.id.selector_price_text);
        final TextView selVolumeText = (TextView) view.findViewById(R.id.selector_volume_text);
        final CVerticalListView priceListView = (CVerticalListView) view.findViewById(R.id.price_list_view);
        final CVerticalListView volumeListView = (CVerticalListView) view.findViewById(R.id.volume_list_view);
        // Stored in a field so that applyChangeView, called below and from onLayout, can size the
        // wheel area of the open dialog.
        mDialogFrameLayout = (FrameLayout) view.findViewById(R.id.frame_layout);

        // Must run before the wheels are positioned, because the setSelection calls below subtract
        // the mAddCount it sets.
        applyChangeView();

        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.int_list_bg_dashline);
        BitmapDrawable bitmapDrawable = new BitmapDrawable(mContext.getResources(), bitmap);
        // The dash-line bitmap is tiled in both directions so it can stretch along a divider of
        // any width.
        bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        priceListView.setDivider(bitmapDrawable);
        volumeListView.setDivider(bitmapDrawable);

        priceListView.setScrollChangedListener(new IScrollChangedListener() {
            // lastT and oldPosition hold the previous scroll offset and selected row, so repeated
            // callbacks at the same offset or the same row do not rewrite the edit box.
            private int lastT = -1;
            private int oldPosition = -1;

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (t == lastT) {
                    return;
                }
                int top = priceListView.getFirstVisiblePosition(t);
                // The selected row is the first visible row plus mAddCount. With mAddCount 3, a
                // wheel showing rows 10 through 16 selects row 13.
                int position = top + mAddCount;
                if (position == oldPosition) {
                    return;
                }

                String price = (String) (priceListView.getItemAtPosition(position));
                selPriceText.setText(price);
                // Setting the price box here triggers its TextWatcher, which reformats the text
                // and moves the cursor to the end.
                priceEdit.setText(price);
                priceEdit.setSelection(priceEdit.length());
                lastT = t;
                oldPosition = position;

            }
        });

        volumeListView.setScrollChangedListener(new IScrollChangedListener() {
            private int lastT = -1;
            private int oldPosition = -1;

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if (t == lastT) {
                    return;
                }
                int top = volumeListView.getFirstVisiblePosition(t);
                int position = top + mAddCount;
                if (position == oldPosition) {
                    return;
                }

                String volume = (String) (volumeListView.getItemAtPosition(position));
                selVolumeText.setText(volume);

                // The first callback after the dialog opens only clears the flag, so the box keeps
                // the empty text set during setup until the user scrolls the wheel.
                if (ignoreShowInputDialoFirstScrollChangel) {
                    ignoreShowInputDialoFirstScrollChangel = false;
                } else {
                    volumeEdit.setText(volume);
                    volumeEdit.setSelection(volumeEdit.length());
                }

                lastT = t;
                oldPosition = position;
            }
        });

        priceEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            private String oldStr;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An empty box is left alone, so the field can be cleared completely.
                if (s.length() == 0) return;
                String str = s.toString();
                // Skips text equal to the last formatted result; without this, the setText below
                // would reformat the same value again.
                if (str.equals(oldStr)) return;
                oldStr = CFormatUtil.getLongNumFormat(str);
                // The watcher is removed while the formatted text is written back and then
                // re-added, so setText does not call onTextChanged recursively.
                priceEdit.removeTextChangedListener(this);
                priceEdit.setText(oldStr);
                priceEdit.setSelection(priceEdit.length());
                priceEdit.addTextChangedListener(this);
            }
        });


        volumeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            private String oldStr;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Uses the same reformatting as the price box: empty text is ignored, and the
                // watcher is detached while its own output is written back.
                if (s.length() == 0) return;
                String str = s.toString();
                if (str.equals(oldStr)) return;
                oldStr = CFormatUtil.getLongNumFormat(str);
                volumeEdit.removeTextChangedListener(this);
                volumeEdit.setText(oldStr);
                volumeEdit.setSelection(volumeEdit.length());
                volumeEdit.addTextChangedListener(this);
            }
        });

        //상한가
        upperPriceText.setText(CFormatUtil.getLongNumFormat("" + recvTr.upperPrice));
        //하한가
        lowerPriceText.setText(CFormatUtil.getLongNumFormat("" + recvTr.lowerPrice));

        String[] priceArray;
        // Ask rows come first in reversed order, followed by bid rows. Collections.reverse changes
        // recvTr.askRowList itself, not a copy.
        final List<CTR_MY25.RowData> rowList = new ArrayList<>();
        if (recvTr.askRowList != null) {
            Collections.reverse(recvTr.askRowList);
            rowList.addAll(recvTr.askRowList);
        }
        if (recvTr.bidRowList != null) {
            rowList.addAll(recvTr.bidRowList);
        }
        int i, k, size = rowList.size();


        // Three blank rows at each end let the first and last real prices reach the selected slot.
        // For example, 10 price rows give an array of 16.
        priceArray = new String[size + 6];
        k = 0;
        //빈열 추가
        for (i = 0; i < 3; i++) {
            priceArray[k++] = "";
        }

        for (i = 0; i < size; i++) {
            priceArray[k++] = CFormatUtil.getLongNumFormat("" + rowList.get(i).price);
        }
        //빈열 추가
        for (i = 0; i < 3; i++) {
            priceArray[k++] = "";
        }



        // Holds 106 entries: 3 blanks, 100 volume steps, then 3 blanks. Entry k for k from 3 to
        // 102 is (k − 2) × tradeUnit, so a unit of 10 gives 10 through 1000.
        String[] volumeArray = new String[106];
        k = 0;
        //빈열 추가
        for (i = 0; i < 3; i++) {
            volumeArray[k++] = "";
        }
        for (i = 0; i < 100; i++) {
            volumeArray[k++] = ((i + 1) * tradeUnit) + "";
        }
        //빈열 추가
        for (i = 0; i < 3; i++) {
            volumeArray[k++] = "";
        }


        //호가 리스트 표시
        ArrayAdapter<String> priceAdapter = new ArrayAdapter<>(mContext, R.layout.ui_my_portfolio_holding_input_price_list_row, R.id.row1_text, priceArray);
        priceListView.setAdapter(priceAdapter);
        if (priceAdapter.getCount() > 0) {
            // Defaults to just below the middle of the price rows, for example 10 rows give 5,
            // then 4. The last row whose price equals currPrice overrides this, and adding 3 skips
            // the leading blanks.
            int firstIndex = rowList.size() / 2;
            if (firstIndex > 1) {
                firstIndex -= 1;
            }
            //현재 가격 포지션 찾기
            int len2 = rowList.size();
            for (int n = 0; n < len2; n++) {
                CTR_MY25.RowData row = rowList.get(n);
                if (recvTr.currPrice == row.price) {
                    firstIndex = n;
                }
            }
            firstIndex += 3;
            String str = (String) priceListView.getItemAtPosition(firstIndex);
            priceEdit.setText(str);
            priceEdit.setSelection(priceEdit.length());
            // Scrolling the first visible row to firstIndex − mAddCount places the chosen price in
            // the slot the scroll listener reads.
            priceListView.setSelection(firstIndex - mAddCount);
        }

        //수량 표시
        ArrayAdapter<String> volumeAdapter = new ArrayAdapter<>(mContext, R.layout.ui_my_portfolio_holding_input_volume_list_row, R.id.row1_text, volumeArray);
        volumeListView.setAdapter(volumeAdapter);
        if (volumeAdapter.getCount() > 0) {
            // 106 / 2 = 53, which becomes 52, so volumeArray[52], equal to 50 × tradeUnit, is
            // placed in the selected slot with either offset. With offset 3 the first visible row
            // is 49; with offset 1 it is 51.
            int half = volumeAdapter.getCount() / 2;
            if (half > 1) {
                half -= 1;
            }
            // The volume box starts empty, so the user must scroll or type before confirming;
            // checkInput rejects a volume of 0 or less.
            volumeEdit.setText("");
            volumeEdit.setSelection(volumeEdit.length());
            volumeListView.setSelection(half > mAddCount ? half - mAddCount : half);
        }

        //상한가 클릭
        upperPriceText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box first shows the label's text. It is then replaced with the wheel's
                // formatted entry, and the wheel moves, only when the exact price appears in the
                // row list; if several rows match, the last one is used.
                priceEdit.setText(upperPriceText.getText());
                int firstIndex = -1;
                int len = rowList.size();
                for (int n = 0; n < len; n++) {
                    CTR_MY25.RowData row = rowList.get(n);
                    if (recvTr.upperPrice == row.price) {
                        firstIndex = n;
                    }
                }
                if (firstIndex != -1) {
                    firstIndex += 3;
                    String str = (String) priceListView.getItemAtPosition(firstIndex);
                    priceEdit.setText(str);
                    priceEdit.setSelection(priceEdit.length());
                    priceListView.setSelection(firstIndex - mAddCount);
                }
            }
        });

        //하한가 클릭
        lowerPriceText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works like the upper-price click, but matches lowerPrice and leaves the label
                // text in place when no row has that price.
                priceEdit.setText(lowerPriceText.getText());
                int firstIndex = -1;
                int len = rowList.size();
                for (int n = 0; n < len; n++) {
                    CTR_MY25.RowData row = rowList.get(n);
                    if (recvTr.lowerPrice == row.price) {
                        firstIndex = n;
                    }
                }
                if (firstIndex != -1) {
                    firstIndex += 3;
                    String str = (String) priceListView.getItemAtPosition(firstIndex);
                    priceEdit.setText(str);
                    priceEdit.setSelection(priceEdit.length());
                    priceListView.setSelection(firstIndex - mAddCount);
                }
            }
        });

        final CCustomDialog dialog = new CCustomDialog(mContext);
        dialog.setContentView(view);
        dialog.show();

        //확인
        Button button = (Button) view.findViewById(R.id.confirm_btn);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only valid input is applied. The parsed values are written into the tapped
                // holding, and the list is refreshed so the row shows them before it is sent by
                // saveHolding.
                if (checkInput(priceEdit, volumeEdit)) {
                    holdingInfo.bidPrice = CResUtil.getLong(priceEdit.getText().toString());
                    holdingInfo.bidVolume = CResUtil.getLong(volumeEdit.getText().toString());
                    mAdapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            }
        });

        //취소
        button = (Button) view.findViewById(R.id.cancel_btn);
        button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling discards the values in the dialog, but the row keeps the isEdited
                // flag set when it was tapped.
                dialog.dismiss();
            }
        });

    }

    private void applyChangeView() {
        if (mDialogFrameLayout != null) {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            int storeDialogHeight = 0;
            // Converts the screen height to dp. For example, 1920 px at density 3 is 640 dp, which
            // gives offset 3 and a 256.62 dp frame of about 770 px; 800 px at density 2 is 400 dp,
            // which gives offset 1 and about 220 px.
            float height =  (float)dm.heightPixels / (float)dm.density;
            if (height < 500) {
                mAddCount = 1;
                storeDialogHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 109.98F, dm));
            } else {
                mAddCount = 3;
                storeDialogHeight = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 256.62F, dm));
            }
            // A width of −1 is MATCH_PARENT, so only the height follows the screen size.
            mDialogFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, storeDialogHeight));
        }
    }

    private boolean checkInput(EditText priceEdit, EditText volumeEdit) {
        // Checks price before volume, so only one alert appears when both are missing. Values that
        // parse to 0 or below are rejected.
        if (CResUtil.getLong(priceEdit.getText().toString()) <= 0) {
            CDialogUtil.showAlertMsg(mContext, "가격을 입력하세요.", 0);
            return false;
        }
        if (CResUtil.getLong(volumeEdit.getText().toString()) <= 0) {
            CDialogUtil.showAlertMsg(mContext, "수량을 입력하세요.", 0);
            return false;
        }
        return true;
    }


    @Override
    public void pushPacketData(CPacketData aPacketData) {

    }

    @Override
    public void onUpdateEventChanged(CEventInfo[] aEventList) {

    }
}
