/*
 * Shows the signed-in user's stock holdings with per-row and total bid cost, estimated value,
 * profit/loss and profit ratio, and lets the user add holdings through a price/volume picker
 * dialog. On first attach, initView builds the layout and then either starts the membership flow
 * or calls getData. getData fetches the MY21 list on a background task and fills mHoldingList and
 * the totals on the UI thread. Adding a holding runs showSelectDialog, an activity result,
 * getHoldingDetailInfo (MY25 quote), showInputDialog and addHoldingEvent (MY22 or MY23), and that
 * last step calls getData again. pushInternalCurrPrice updates prices in place and
 * mDataSetChangedRunnable redraws them; the hosting Context is cast to Activity throughout, so
 * this view must live in one.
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
import android.os.Handler;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_4097;
import common.Data.Network.Res.CTR_MY02;
import common.Data.Network.Res.CTR_MY21;
import common.Data.Network.Res.CTR_MY25;
import common.Data.Network.Res.CTR_PM03;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.CBaseActivity;
import common.UI.CInitManager;
import common.UI.Component.CCustomDialog;
import common.UI.Component.CPullToRefreshBase;
import common.UI.Component.CPullToRefreshListView;
import common.UI.Component.CVerticalListView;
import common.UI.Component.Content.CBaseView;
import common.UI.Component.IScrollChangedListener;
import common.UI.R;
import common.UI.Search.CEventDataManager;
import common.UI.Search.CSearchActivity;
import common.Util.CDateUtil;
import common.Util.CDialogUtil;
import common.Util.CFormatUtil;
import common.Util.CLog;
import common.Util.CPermissionUtil;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Each network call uses a CConnAsyncTask whose run() does I/O on a worker thread and whose view()
 * applies the result. The isShowProgress() state doubles as a guard, so getData, addHoldingEvent
 * and initMemberCheck return early while another request is showing progress.
 */
public class CMyPortfolioView extends CBaseView {

    private static final String TAG = "CMyPortfolioView";
    /**
     * FLAG_ADD and FLAG_EDIT are passed to showInputDialog to choose insert or update on confirm;
     * FLAG_EDIT is also put in the intent extra that opens the edit screen.
     */
    public static final int FLAG_ADD = 1;
    public static final int FLAG_EDIT = 2;
    public static final int FLAG_SELECt = 3;

    private TextView mPortfolioTitleCnt;
    private TextView mTotalProfitLossText;
    private TextView mTotalProfitRatioText;
    private TextView mTotalBidPriceText;
    private TextView mTotalEstiPriceText;

    private Button mAddButton;
    private Button mEditButton;
    private CPullToRefreshListView mRefreshListView;
    private ListView mListView;

    /**
     * Throttle for live price pushes: up to REFRESH_MAX_DELAY_COUNT pushes may each postpone the
     * redraw by REFRESH_DELAY_TIME milliseconds.
     */
    private static final int REFRESH_MAX_DELAY_COUNT = 5;
    private static final long REFRESH_DELAY_TIME = 1000;
    /**
     * Totals written by getData's worker-thread run() and by pushInternalCurrPrice, then read on
     * the UI thread when drawing; each recomputation zeroes them first. totalProfitRadio is a
     * percentage: bid 10,000 and estimate 11,000 give profit 1,000 and 10.0.
     */
    private long totalBid;
    private long totalEsti;
    private long totalProfitLoss;
    private double totalProfitRadio;

    private CMyPortfolioHoldingAdapter mAdapter;

    /**
     * At or above this count the add button shows an alert instead of the dialog, and getData
     * hides the list footer.
     */
    private final int LIMIT_PORTFOLIO_CNT = 50;
    /**
     * Taken from MY21's listCnt, or 0 when the response body is null; it is set on the worker
     * thread before the rows are read.
     */
    private int mPortfolioCnt = 0;
    /**
     * The same list instance is given to the adapter, so it is cleared and refilled in place
     * rather than replaced; addHoldingEvent also reads it to find a code that is already held.
     */
    private List<CMyPortfolioHoldingInfo> mHoldingList = new ArrayList<>();
    /**
     * Set when the input dialog opens so that the first volume scroll callback, caused by the
     * initial positioning, updates only the selector label and leaves the volume field empty.
     */
    private boolean ignoreShowInputDialoFirstScrollChangel;
    /**
     * Colour code for the totals, chosen by pushInternalCurrPrice and applied later by
     * mDataSetChangedRunnable.
     */
    private int mChangeType;
    /**
     * Pushes received since the last redraw; only mDataSetChangedRunnable resets it to 0.
     */
    private int mDelayCount;
    
    /**
     * Offset from the first visible picker row to the row treated as selected. applyChangeView
     * sets it to 1 on short screens and 3 otherwise, while the picker lists always carry three
     * blank rows at each end.
     */
    private int mAddCount = 3;
    private View mFooterView;
    private Context mContext;
    
    /**
     * Shared by the add and edit buttons. A non-member is sent into the membership flow first. The
     * add button stops at the holding limit, and any other view id opens CMyPortfolioActivity in
     * edit mode and waits for a result.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(!isMember()) {
                initMemberCheck();
                return;
            }

            if(v.getId() == R.id.add_holding_btn) {
                if (mPortfolioCnt >= LIMIT_PORTFOLIO_CNT) {
                    CDialogUtil.showAlertMsg(mContext, "포트폴리오 등록은 최대 50개까지 가능합니다.", Toast.LENGTH_SHORT);
                    return;
                }
                showSelectDialog();
            }else{
                Activity ca = (Activity) mContext;
                Intent i = new Intent(mContext, CMyPortfolioActivity.class);
                i.putExtra("_intent_type_flag", FLAG_EDIT);
                ca.startActivityForResult(i, CInitManager.REQUEST_CODE_MY_PORTFOLIO_EDIT);
            }
        }
    };

    /**
     * Picker frame of the open input dialog, or null when none is open; applyChangeView resizes
     * it.
     */
    FrameLayout mDialogFrameLayout = null;

    /**
     * Every constructor keeps the context because inflation, dialogs and activity launches below
     * use it, and several of those cast it to Activity.
     */
    public CMyPortfolioView(Context context, Bundle initData) {
        super(context, initData);
        mContext = context;
    }

   public CMyPortfolioView(Context context) {
        super(context);
        mContext = context;
    }
    public CMyPortfolioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFirstAttachedToWindow() {
        // The layout is built on the first attach rather than in a constructor, so a view that is
        // never attached inflates nothing.
        super.onFirstAttachedToWindow();
        initView();
    }

    /**
     * Inflates the layout, wires the list, buttons, footer and empty view, then either runs
     * initMemberCheck or loads data. It is meant to run once; a second call would add the layout a
     * second time.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View view = inflater.inflate(R.layout.ui_my_portfolio_layout, null, false);
        LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addView(view, layoutparams);

        mPortfolioTitleCnt = (TextView) findViewById(R.id.portfolio_title_cnt);
        mTotalProfitLossText = (TextView) findViewById(R.id.total_profit_loss_text);
        mTotalProfitRatioText = (TextView) findViewById(R.id.total_profit_radio_text);
        mTotalBidPriceText = (TextView) findViewById(R.id.total_bid_price_text);
        mTotalEstiPriceText = (TextView) findViewById(R.id.total_estimate_price_text);

        mAddButton = (Button) findViewById(R.id.add_holding_btn);
        mEditButton = (Button) findViewById(R.id.edit_holding_btn);
        mRefreshListView = (CPullToRefreshListView)findViewById(R.id.holding_list_view);
        // Pull-to-refresh stamps the label with the current time and reloads; getData makes no
        // request while progress is already showing.
        mRefreshListView.setOnRefreshListener(new CPullToRefreshBase.OnRefreshListener<ListView>() {
            public void onRefresh(CPullToRefreshBase<ListView> refreshView) {
                String label = CDateUtil.getPullToRefreshString(System.currentTimeMillis());
                mRefreshListView.setLastUpdatedLabel(label);
                getData();
            }
        });

        mListView = mRefreshListView.getRefreshableView();
        mAddButton.setOnClickListener(mClickListener);
        mEditButton.setOnClickListener(mClickListener);

        // The adapter reads mHoldingList directly, so notifyDataSetChanged after clearing and
        // refilling that list is enough to redraw it.
        mAdapter = new CMyPortfolioHoldingAdapter(mContext, mHoldingList);
        mListView.setAdapter(mAdapter);
        
        // Unlike mClickListener, the footer's add row does not repeat the membership or 50-item
        // checks; getData hides the footer at the limit instead. Clickability is switched off and
        // back on within the same call.
        mFooterView = LayoutInflater.from(mContext).inflate(R.layout.ui_my_portfolio_list_footer, null, false);
        mListView.addFooterView(mFooterView);
        mFooterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setClickable(false);
                showSelectDialog();
                v.setClickable(true);
            }
        });

        // Shown while the adapter has no rows; tapping it checks membership before offering the
        // add dialog.
        View noDataView = LayoutInflater.from(mContext).inflate(R.layout.ui_my_portfolio_list_no_data, null, false);
        mListView.setEmptyView(noDataView);

        noDataView.findViewById(R.id.no_data_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setClickable(false);
                if(!isMember()) {
                    initMemberCheck();
                } else {
                    showSelectDialog();
                }
                v.setClickable(true);
            }
        });

        // Tapping a holding stores its code and name as the current event in CDataManager, then
        // asks the hosting CBaseActivity to switch menus using the three depth ids; a position
        // with no data item does nothing.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CMyPortfolioHoldingInfo item = (CMyPortfolioHoldingInfo)parent.getItemAtPosition(position);
                if(item == null) {
                    return;
                }
                CDataManager.getInstance().setEventInfo(new CEventInfo(item.code, item.name));
                Bundle bundle = new Bundle();
                bundle.putInt("_intent_one_depth_id", 2000000);
                bundle.putInt("_intent_two_depth_id", 2010000);
                bundle.putInt("_intent_three_depth_id", 2010010);
                ((CBaseActivity)mContext).doSelectMenu(bundle);
            }
        });

        // Non-members get the membership flow instead of a fetch; after authentication succeeds,
        // getSubDataMember calls getData.
        if(!isMember()) {
            initMemberCheck();
        } else {
            getData();
        }
    }

    /**
     * Requests the permission first, then opens the authentication dialog. If GET_ACCOUNTS is not
     * yet granted, the request is made and the method returns; onLayoutRequestPermissionsResult
     * calls it again once the permission is granted. When the permission is granted and the user
     * is already a member, nothing happens, and a second dialog is not opened while progress is
     * showing.
     */
    private void initMemberCheck() {
        if(CPermissionUtil.getCheckSelfPermissionsAndRequest((Activity) mContext, 0, "android.permission.GET_ACCOUNTS")){
            if(isMember()) {
                return;
            }
        } else {
            return;
        }

        if(isShowProgress()) {
            return;
        }

        showProgress();
        // On success, getSubDataMember keeps progress visible until its own response arrives. On
        // failure, progress is cleared, an alert is shown, the empty text is reset and any running
        // pull-to-refresh is ended.
        requestAuthDialogForCallBack(new IAccountAuthDialogCallBack() {
            @Override
            public void onAuthSuccessed() {
                getSubDataMember();
            }
            @Override
            public void onAuthFailed() {
                hideProgress();
                CDialogUtil.showAlertMsg(mContext, "aT stock 사용자 등록 후 이용하실 수 있습니다.", Toast.LENGTH_SHORT);
                mRefreshListView.setEmptyViewTitle("보유종목을 등록하세요.");
                mRefreshListView.onRefreshComplete();
            }
            @Override
            public void callHideProgresss() {
                hideProgress();
            }
            @Override
            public void callShowProgress() {
                showProgress();
            }
        });
    }

    /**
     * Opens one connection and sends MY02 then PM03 on it in that order, returning both packets as
     * a two-element array; finally closes the connection whether or not either call throws.
     */
    private void getSubDataMember() {
        CConnAsyncTask.CConnectorListener m = new CConnAsyncTask.CConnectorListener() {
            @Override
            public Object run() throws Exception {
                IClientConnector conn = CNetworkManager.getInstance().getConnector();
                CPacketData[] packetDatas = new CPacketData[2];
                try {
                    conn.open();

                    packetDatas[0] = conn.sendRecvMsg("MY02", null);
                    packetDatas[1] = conn.sendRecvMsg("PM03", null);

                } catch(Exception e) {
                    throw e;
                } finally {
                    if(conn != null) {
                        conn.close();
                    }
                }
                return packetDatas;
            }

            @Override
            public void view(CConnAsyncTask.CQueryResult queryResult) {
                super.view(queryResult);
                boolean isSuccessed = queryResult.result == 0;
                if (isSuccessed && queryResult.data != null) {
                    CPacketData[] packets = (CPacketData[]) queryResult.data;
                    // Index 0 is MY02 and index 1 is PM03, matching the send order in run().
                    CTR_MY02 my02 = (CTR_MY02) packets[0].getPacketBody();
                    CTR_PM03 pm03 = (CTR_PM03) packets[1].getPacketBody();

                    // The loop reaches i = 2 only when PM03 has three or more rows; in that case
                    // progress is hidden and getData is not called. With zero to two rows,
                    // execution falls through and the holdings are loaded.
                    if(pm03.rowList != null && pm03.rowList.size() > 0) {
                        int size = pm03.rowList.size();
                        for(int i=0;i<size;i++) {
                            if(i > 1) {
                                hideProgress();
                                return;
                            }
                        }
                    }

                    hideProgress();
                    getData();
                } else {
                    hideProgress();
                    CDialogUtil.showAlertMsg(mContext, queryResult.errorStr, Toast.LENGTH_SHORT);
                }
            }
        };
        CConnAsyncTask t = new CConnAsyncTask();
        t.execute(m);
    }

    /**
     * Offers two sources for a new holding. Both launch with REQUEST_CODE_MY_PORTFOLIO_ADD, so
     * onLayoutActivityResult handles them alike: it reads the chosen event and calls
     * getHoldingDetailInfo.
     */
    private void showSelectDialog() {
        final ArrayAdapter<String> mDialogAdapter = new ArrayAdapter<>(mContext, R.layout.ui_my_portfolio_add_dialog_list_row, R.id.name_text);
        mDialogAdapter.add("관심종목에서 가져오기");
        mDialogAdapter.add("종목 직접 검색");

        DialogInterface.OnClickListener dialogListener =new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        Activity ca = (Activity) mContext;
                        Intent i = new Intent(mContext, CMyPortfolioActivity.class);
                        ca.startActivityForResult(i, CInitManager.REQUEST_CODE_MY_PORTFOLIO_ADD);

                        break;
                    case 1:
                        // SINGLE_TOP with CLEAR_TOP reuses a search activity already on the back
                        // stack instead of stacking another one.
                        Intent intent = new Intent(mContext, CSearchActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        Activity act = (Activity) mContext;
                        act.startActivityForResult(intent, CInitManager.REQUEST_CODE_MY_PORTFOLIO_ADD);
                        break;
                }
            }
        };

        CCustomDialog dialog = new CCustomDialog(mContext);
        dialog.setTitle("보유종목 등록");
        dialog.setAdapter(mDialogAdapter, dialogListener);
        // With a null listener, the close button only dismisses the dialog.
        dialog.setPositiveButton("닫기", null);
        dialog.show();
    }

    /**
     * Fetches the MY25 quote for one code and on success opens showInputDialog with that quote,
     * the given flag and the trade unit. Progress is shown here and hidden in view() on both
     * outcomes.
     */
    private void getHoldingDetailInfo(final String code, final int flag) {
        showProgress();
        CConnAsyncTask.CConnectorListener m = new CConnAsyncTask.CConnectorListener() {
            // Written in run() on the worker thread and read in view() afterwards; it stays 1 if
            // the lookup throws first.
            private int mTradeUnit = 1;

            @Override
            public Object run() throws Exception {
                IClientConnector conn = CNetworkManager.getInstance().getConnector();

                try {
                    CEventInfo eventInfo = CEventDataManager.getEventInfo(mContext, new CEventInfo(code, ""));
                    // A trade unit below 1, such as 0, is clamped to 1 so that the volume choices
                    // built from it are never all zero.
                    mTradeUnit = (eventInfo.tradeUnit < 1) ? 1 : eventInfo.tradeUnit;
                    conn.open();
                    CPacketData m25Packet = conn.sendRecvMsg("MY25", new String[]{code});
                    CTR_MY25 queryRecv = (CTR_MY25) m25Packet.getPacketBody();
                    return queryRecv;

                } catch(Exception e) {
                    throw e;
                } finally {
                    conn.close();
                }
            }

            @Override
            public void view(CConnAsyncTask.CQueryResult queryResult) {
                super.view(queryResult);
                hideProgress();
                boolean isSuccessed = queryResult.result == 0;
                if (isSuccessed && queryResult.data != null) {
                    CTR_MY25 recvTr = (CTR_MY25) queryResult.data;
                    showInputDialog(recvTr, flag, mTradeUnit);
                } else {
                    CDialogUtil.showAlertMsg(mContext, queryResult.errorStr, Toast.LENGTH_SHORT);
                }
            }
        };
        CConnAsyncTask t = new CConnAsyncTask();
        t.execute(m);
    }

    /**
     * Builds the price/volume picker dialog. Price choices are the MY25 ask rows in reverse
     * followed by the bid rows, and volume choices are 1 to 100 multiples of tradeUnit. Scrolling
     * a list copies its selected row into the matching label and field, and confirm validates the
     * input before calling addHoldingEvent.
     */
    private void showInputDialog(final CTR_MY25 recvTr, final int flag, final int tradeUnit) {
        final ArrayList<CTR_MY25.RowData> rowList;

        // Must be set before the volume list is positioned further down, because that positioning
        // fires the first scroll callback.
        ignoreShowInputDialoFirstScrollChangel = true;

        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.ui_my_portfolio_holding_input_view, null);
        TextView itemNameText = (TextView) dialogView.findViewById(R.id.item_name_text);
        TextView currPriceText = (TextView) dialogView.findViewById(R.id.item_curr_price_text);
        final EditText priceEdit = (EditText) dialogView.findViewById(R.id.price_edit);
        final EditText volumeEdit = (EditText) dialogView.findViewById(R.id.volume_edit);
        final TextView upperPriceText = (TextView) dialogView.findViewById(R.id.upper_price_text);
        final TextView lowerPriceText = (TextView) dialogView.findViewById(R.id.lower_price_text);
        final TextView selPriceText = (TextView)dialogView.findViewById(R.id.selector_price_text);
        final TextView selVolumeText = (TextView)dialogView.findViewById(R.id.selector_volume_text);
        final CVerticalListView priceListView = (CVerticalListView) dialogView.findViewById(R.id.price_list_view);
        final CVerticalListView volumeListView = (CVerticalListView) dialogView.findViewById(R.id.volume_list_view);
        // Kept in a field so onLayout can resize it while the dialog is open; the applyChangeView
        // call right after also sets mAddCount before the scroll listeners use it.
        mDialogFrameLayout = (FrameLayout)dialogView.findViewById(R.id.frame_layout);
        itemNameText.setText(recvTr.name + "(" + recvTr.code + ")");
        CFormatUtil.getLongNumFormat(String.valueOf(recvTr.codeType));
        currPriceText.setText(CFormatUtil.getLongNumFormat(String.valueOf(recvTr.currPrice)));

        applyChangeView();

        // The dashed bitmap tiles in both directions so it fills a divider of any width.
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.int_list_bg_dashline);
        BitmapDrawable dr = new BitmapDrawable(mContext.getResources(), bitmap);
        dr.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        priceListView.setDivider(dr);
        volumeListView.setDivider(dr);

        // price picker
        priceListView.setScrollChangedListener(new IScrollChangedListener() {
            private int oldT = -1;
            private int oldPosition = -1;

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Callbacks can repeat the same offset, so both the offset and the derived row are
                // compared with the previous ones and the field is rewritten only on a real
                // change.
                if(t == oldT) {
                    return;
                }
                // The selected row is mAddCount rows below the first visible one; with mAddCount 3
                // and first visible row 6, row 9 is read.
                int position = priceListView.getFirstVisiblePosition(t) + mAddCount;
                if(position == oldPosition) {
                    return;
                }
                String value = (String)priceListView.getItemAtPosition(position);
                selPriceText.setText(value);
                priceEdit.setText(value);
                priceEdit.setSelection(priceEdit.length());

                oldT = t;
                oldPosition = position;
            }
        });

        // volume picker
        volumeListView.setScrollChangedListener(new IScrollChangedListener() {
            private int oldT = -1;
            private int oldPosition = -1;

            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                if(t == oldT) {
                    return;
                }
                int position = volumeListView.getFirstVisiblePosition(t) + mAddCount;
                if(position == oldPosition) {
                    return;
                }
                String value = (String)volumeListView.getItemAtPosition(position);
                selVolumeText.setText(value);

                // Only the first callback after opening skips the field, while the label is still
                // updated; the field stays empty until the user scrolls again or types.
                if(ignoreShowInputDialoFirstScrollChangel) {
                    ignoreShowInputDialoFirstScrollChangel = false;
                } else {
                    volumeEdit.setText(value);
                    volumeEdit.setSelection(volumeEdit.length());
                }
                oldT = t;
                oldPosition = position;
            }
        });

        // price input formatting
        priceEdit.addTextChangedListener(new TextWatcher() {
            private String oldStr;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An emptied field is left empty rather than formatted.
                if(s.length() == 0) {
                    return;
                }

                String srtr = s.toString();
                // Reformatting calls setText, which would re-enter this watcher; the oldStr check
                // and the remove/add pair around setText stop the loop. The caret is moved to the
                // end again after setText.
                if(srtr.equals(oldStr)) {
                    return;
                }

                srtr = CFormatUtil.getLongNumFormat(srtr);
                oldStr = srtr;
                priceEdit.removeTextChangedListener(this);
                priceEdit.setText(srtr);
                priceEdit.setSelection(priceEdit.length());
                priceEdit.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        // volume input formatting
        volumeEdit.addTextChangedListener(new TextWatcher() {
            private String oldStr;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same guard and regrouping as the price field, applied to each volume edit.
                if(s.length() == 0) {
                    return;
                }

                String srtr = s.toString();
                if(srtr.equals(oldStr)) {
                    return;
                }

                srtr = CFormatUtil.getLongNumFormat(srtr);
                oldStr = srtr;
                volumeEdit.removeTextChangedListener(this);
                volumeEdit.setText(srtr);
                volumeEdit.setSelection(volumeEdit.length());
                volumeEdit.addTextChangedListener(this);
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        upperPriceText.setText(CFormatUtil.getLongNumFormat(recvTr.upperPrice+""));
        lowerPriceText.setText(CFormatUtil.getLongNumFormat( recvTr.lowerPrice+""));

        // Ask rows are reversed in place on recvTr itself and then followed by the bid rows;
        // rowList index i corresponds to picker index i + 3.
        rowList = new ArrayList<>();
        if(recvTr.askRowList != null) {
            Collections.reverse(recvTr.askRowList);
            rowList.addAll(recvTr.askRowList);
        }
        if(recvTr.bidRowList != null) {
            rowList.addAll(recvTr.bidRowList);
        }

        final int size = rowList.size();
        // Three blank entries on each side let the first and last real prices scroll into the
        // selection row. For 10 rows the array holds 16 entries, with prices at indexes 3 to 12.
        String[] priceStringList = new String[size+6];
        int idx = 0;
        for(int i=0;i<3;i++) {
            priceStringList[idx] = "";
            idx++;
        }
        for(int i=0;i<size;i++) {
            priceStringList[idx] = CFormatUtil.getLongNumFormat(((CTR_MY25.RowData) rowList.get(i)).price + "");
            idx++;
        }
        for(int i=0;i<3;i++) {
            priceStringList[idx] = "";
            idx++;
        }

        // 100 volume steps plus six blanks; with tradeUnit 10, indexes 3 to 102 read 10, 20, up to
        // 1000.
        String[] volumeStringList = new String[100+6];
        idx = 0;
        for(int i=0;i<3;i++) {
            volumeStringList[idx] = "";
            idx++;
        }
        for(int i=0;i<100;i++) {
            volumeStringList[idx] = (i+1) * tradeUnit + "";
            idx++;
        }
        for(int i=0;i<3;i++) {
            volumeStringList[idx] = "";
            idx++;
        }

        // price list, positioned at the current price
        ArrayAdapter<String> priceAdapter = new ArrayAdapter<>(mContext, R.layout.ui_my_portfolio_holding_input_price_list_row, R.id.row1_text, priceStringList);
        priceListView.setAdapter(priceAdapter);
        if(priceAdapter.getCount() > 0){
            // The default pick is the row just above the middle (10 rows give 5, then 4); the loop
            // then replaces it with the last row whose price equals currPrice. Adding 3 turns a
            // row into a picker index, and setSelection(pos - mAddCount) puts that index at the
            // selection offset; for example, row 6 becomes index 9 with first visible 6.
            int pos = rowList.size() / 2;
            pos = (pos > 1) ? pos - 1 : pos;
            int serchSize = rowList.size();
            for(int i=0;i<serchSize;i++) {
                CTR_MY25.RowData data = rowList.get(i);
                if(recvTr.currPrice == data.price) {
                    pos = i;
                }
            }
            pos += 3;
            priceEdit.setText((String)priceListView.getItemAtPosition(pos));
            priceEdit.setSelection(priceEdit.length());
            priceListView.setSelection(pos - mAddCount);
        }

        // volume list, positioned near the middle
        ArrayAdapter<String> volumeAdapter = new ArrayAdapter<>(mContext, R.layout.ui_my_portfolio_holding_input_volume_list_row, R.id.row1_text, volumeStringList);
        volumeListView.setAdapter(volumeAdapter);
        if(volumeAdapter.getCount() > 0){
            // 106 entries give 53, then 52, the entry for 50 units, and the list scrolls so it
            // sits at the selection offset (first visible 49 with mAddCount 3). The field itself
            // is cleared, so the user must pick or type a volume.
            int pos = volumeAdapter.getCount() / 2;
            pos = (pos > 1) ? pos - 1 : pos;
            String str = (String)volumeListView.getItemAtPosition(pos);
            volumeEdit.setText("");
            volumeEdit.setSelection(volumeEdit.length());
            volumeListView.setSelection((pos > mAddCount) ? pos - mAddCount : pos);
        }
        // tapping the upper/lower limit price selects it in the price list
        upperPriceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceEdit.setText(upperPriceText.getText());
                int pos = -1;
                int searchSize = rowList.size();
                for (int i=0;i<searchSize;i++) {
                    CTR_MY25.RowData data = rowList.get(i);
                    if(recvTr.upperPrice == data.price) {
                        pos = i;
                    }
                }
                if (pos != -1) {
                    pos += 3;
                    String str = (String)priceListView.getItemAtPosition(pos);
                    priceEdit.setText(str);
                    priceEdit.setSelection(priceEdit.length());
                    priceListView.setSelection(pos - mAddCount);
                }
            }
        });
        // Same as the upper limit handler, matched against lowerPrice.
        lowerPriceText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                priceEdit.setText(lowerPriceText.getText());
                int pos = -1;
                int searchSize = rowList.size();
                for(int i=0;i<searchSize;i++) {
                    CTR_MY25.RowData data = rowList.get(i);
                    if(recvTr.lowerPrice == data.price) {
                        pos = i;
                    }
                }
                if (pos != -1) {

                    pos += 3;
                    String str = (String)priceListView.getItemAtPosition(pos);
                    priceEdit.setText(str);
                    priceEdit.setSelection(priceEdit.length());
                    priceListView.setSelection(pos - mAddCount);
                }
            }
        });

        final CCustomDialog dialog = new CCustomDialog(mContext);
        dialog.setContentView(dialogView);
        dialog.show();
        // Dismissing clears mDialogFrameLayout so that later layout passes stop resizing a closed
        // dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mDialogFrameLayout = null;
            }
        });

        Button confirmBtn = (Button) dialogView.findViewById(R.id.confirm_btn);
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While checkInput fails, nothing is sent and the dialog stays open. A flag other
                // than FLAG_ADD or FLAG_EDIT sends nothing but still closes the dialog.
                if (checkInput(priceEdit, volumeEdit)) {
                    if (CMyPortfolioView.FLAG_ADD == flag) {
                        addHoldingEvent(recvTr.code, priceEdit.getText().toString(), volumeEdit.getText().toString(), false);
                    } else if (CMyPortfolioView.FLAG_EDIT == flag) {
                        addHoldingEvent(recvTr.code, priceEdit.getText().toString(), volumeEdit.getText().toString(), true);
                    }
                    dialog.dismiss();
                }
            }
        });

        Button cancelBtn = (Button) dialogView.findViewById(R.id.cancel_btn);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if(changed){
            applyChangeView();
        }
    }

    /**
     * Chooses the picker frame height from the screen height in dp: below 500 dp the frame is
     * 109.98 dp with mAddCount 1, otherwise 256.62 dp with mAddCount 3. For example, 1920 px at
     * density 3 is 640 dp, which uses the tall frame. Does nothing when no dialog is open.
     */
    private void applyChangeView() {
        if (mDialogFrameLayout != null) {
            DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
            float heightDp = dm.heightPixels / dm.density;
            int px;
            if (heightDp < 500.0f) {
                px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 109.98f, dm));
                mAddCount = 1;
            } else {
                px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 256.62f, dm));
                mAddCount = 3;
            }
            mDialogFrameLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, px));
        }
    }

    /**
     * Each field must parse to a positive long through CResUtil.getLong; price is checked first,
     * and at most one alert is shown.
     */
    private boolean checkInput(EditText priceEdit, EditText volumeEdit) {
        if(CResUtil.getLong(priceEdit.getText().toString()) <= 0) {
            CDialogUtil.showAlertMsg(mContext, "가격을 입력하세요.", Toast.LENGTH_SHORT);
            return false;
        }
        if(CResUtil.getLong(volumeEdit.getText().toString()) <= 0) {
            CDialogUtil.showAlertMsg(mContext, "수량을 입력하세요.", Toast.LENGTH_SHORT);
            return false;
        }
        return true;
    }

    /**
     * Reloads the holdings and totals, and is skipped while progress is showing. The totals are
     * zeroed here, on the UI thread, before the worker thread adds to them.
     */
    private void getData() {
        if(isShowProgress()) {
            return;
        }

        mRefreshListView.setEmptyViewTitleDataQuery();
        showProgress();

        totalBid = 0;
        totalEsti = 0;
        totalProfitLoss = 0;
        totalProfitRadio = 0f;

        CConnAsyncTask.CConnectorListener m = new CConnAsyncTask.CConnectorListener() {
            @Override
            public Object run() throws Exception {
                List<CMyPortfolioHoldingInfo> list = new ArrayList<>();
                IClientConnector conn = CNetworkManager.getInstance().getConnector();

                try {
                    conn.open();
                    CPacketData m21Packet = conn.sendRecvMsg("MY21", null);
                    CTR_MY21 queryRecv = (CTR_MY21) m21Packet.getPacketBody();

                    // A null body counts as zero holdings, and an empty result returns an empty
                    // list, which view() shows with the empty view and zero totals.
                    mPortfolioCnt = (queryRecv == null) ? 0 : queryRecv.listCnt;
                    if (queryRecv == null || queryRecv.listCnt == 0) {
                        return list;
                    }

                    // rowList.get(i) is read for every index below listCnt.
                    for (int i = 0; i < queryRecv.listCnt; i++) {
                        CTR_MY21.RowData data = queryRecv.rowList.get(i);
                        CMyPortfolioHoldingInfo info = new CMyPortfolioHoldingInfo();
                        info.code = data.code;
                        info.name = data.name;
                        info.bidPrice = data.buyPrice;
                        info.bidVolume = data.buyVolume;
                        info.currChangeType = data.changeType;
                        info.currPrice = data.currPrice;
                        info.currChange = data.change;
                        info.currChangeRatio = data.changeRatio;

                        // For example, 10 shares bought at 1,000 and now at 1,100 give bid 10,000,
                        // estimate 11,000, profit 1,000 and ratio 10.0. A zero bid total gives
                        // ratio 0 instead of dividing by zero.
                        long bidTotal = data.buyPrice * data.buyVolume;
                        long estimateTotal = data.currPrice * data.buyVolume;
                        long profitLoss = estimateTotal - bidTotal;

                        info.bidTotalPrice = bidTotal;
                        info.estimatePrice = estimateTotal;
                        totalBid += bidTotal;
                        totalEsti += estimateTotal;
                        info.estimateProfitLoss = profitLoss;
                        if(bidTotal > 0) {
                            double profitRadio = profitLoss * 100f / bidTotal;
                            info.profitRadio = profitRadio;
                        } else {
                            info.profitRadio = 0;
                        }
                        list.add(info);
                    }

                    // Portfolio ratio comes from the summed totals, not from averaging the per-row
                    // ratios.
                    totalProfitLoss = totalEsti - totalBid;
                    if (totalBid > 0) {
                        totalProfitRadio = totalProfitLoss * 100f / totalBid;
                    } else {
                        totalProfitRadio = 0;
                    }
                } finally {
                    if (conn != null) {
                        conn.close();
                    }
                }
                return list;
            }

            @Override
            public void view(CConnAsyncTask.CQueryResult queryResult) {
                super.view(queryResult);
                // The header, footer and totals are redrawn even when the query failed, using
                // whatever run() left in the fields; the list is only refilled on success, after
                // being cleared in both cases.
                hideProgress();
                mRefreshListView.setEmptyViewTitle("보유종목을 등록하세요.");
                mRefreshListView.onRefreshComplete();

                mPortfolioTitleCnt.setText("(" + mPortfolioCnt + ")");
                // Hiding the footer at the limit removes the list's add row, and the add button
                // then shows its limit alert.
                if(mPortfolioCnt >= LIMIT_PORTFOLIO_CNT){
                    mFooterView.setVisibility(View.GONE);
                } else {
                    mFooterView.setVisibility(View.VISIBLE);
                }

                // 3: even, 2: up, 5: down
                int changeType = 3;
                if(totalProfitLoss > 0){
                    changeType = 2;
                }
                if(totalProfitLoss < 0){
                    changeType = 5;
                }

                mTotalProfitLossText.setText(CFormatUtil.getLongNumFormat(totalProfitLoss + "") + "원");
                mTotalProfitRatioText.setText(CFormatUtil.getFloatPerFormat(totalProfitRadio + ""));
                mTotalBidPriceText.setText(CFormatUtil.getLongNumFormat(totalBid + "") + "원");
                mTotalEstiPriceText.setText(CFormatUtil.getLongNumFormat(totalEsti + "") + "원");

                CFormatUtil.showChangeTypeColor(mContext, mTotalProfitLossText, changeType);
                CFormatUtil.showChangeTypeColor(mContext, mTotalProfitRatioText, changeType);
                CFormatUtil.showChangeTypeColor(mContext, mTotalBidPriceText, changeType);
                CFormatUtil.showChangeTypeColor(mContext, mTotalEstiPriceText, changeType);

                mHoldingList.clear();

                boolean isSuccessed = queryResult.result == 0;
                if (isSuccessed && queryResult.data != null) {
                    List<CMyPortfolioHoldingInfo> infoList = (List<CMyPortfolioHoldingInfo>) queryResult.data;
                    mHoldingList.addAll(infoList);
                } else {
                    CDialogUtil.showAlertMsg(mContext, queryResult.errorStr, Toast.LENGTH_SHORT);
                }
                mAdapter.notifyDataSetChanged();
            }
        };

        CConnAsyncTask t = new CConnAsyncTask();
        t.execute(m);
    }

    /**
     * Sends the holding to the server and reloads on success; it is ignored while progress is
     * showing. If the code already appears in mHoldingList, the new lot is merged with the held
     * one and sent as an update, whatever isEdit says.
     */
    private void addHoldingEvent(final String code, final String price, final String volume, final boolean isEdit) {
        if(isShowProgress()) {
            return;
        }

        showProgress();
        CConnAsyncTask.CConnectorListener m = new CConnAsyncTask.CConnectorListener() {
            @Override
            public Object run() throws Exception {
                IClientConnector conn = CNetworkManager.getInstance().getConnector();
                try {
                    conn.open();

                    boolean editMode = isEdit;
                    String[] texArgs;
                    long avgPrice = CResUtil.getLong(price);
                    long totalVolume = CResUtil.getLong(volume);
                    int size = mHoldingList.size();
                    for(int i=0;i<size;i++) {
                        CMyPortfolioHoldingInfo info = mHoldingList.get(i);
                        if (!code.equals(info.code)) {
                            continue;
                        }
                        // already held: merge into a weighted average price
                        if(totalVolume > 0) {
                            // Weighted average using integer division: holding 10 at 1,000 plus 5
                            // at 1,300 gives (10,000 + 6,500) / 15 = 1,100 and total volume 15. A
                            // new volume of 0 keeps the held price.
                            avgPrice = (info.bidPrice * info.bidVolume + avgPrice * totalVolume) / (info.bidVolume + totalVolume);
                        } else {
                            avgPrice = info.bidPrice;
                        }
                        totalVolume += info.bidVolume;
                        editMode = true;
                        break;
                    }

                    texArgs = new String[] {code, avgPrice + "", totalVolume + ""};

                    if(CLog.mUseLogSetting) {
                        CLog.d(TAG, "isEditMode="+editMode+", "+Arrays.toString(texArgs));
                    }

                    // MY23 is sent for the update path and MY22 for a new holding; neither
                    // response packet is read.
                    if(editMode) {
                        conn.sendRecvMsg("MY23", texArgs);
                    } else {
                        conn.sendRecvMsg("MY22", texArgs);
                    }

                } catch(Exception e) {
                    throw e;
                } finally {
                    conn.close();
                }

                return null;
            }

            @Override
            public void view(CConnAsyncTask.CQueryResult queryResult) {
                super.view(queryResult);
                hideProgress();
                boolean isSuccessed = queryResult.result == 0;
                if (isSuccessed) {
                    getData();
                } else {
                    CDialogUtil.showAlertMsg(mContext, queryResult.errorStr, Toast.LENGTH_SHORT);
                }
            }
        };

        CConnAsyncTask t = new CConnAsyncTask();
        t.execute(m);
    }

    @Override
    public void updateViewLayout(View selectView, ViewGroup.LayoutParams layoutParams) {
        getData();
    }

    @Override
    public void pushPacketData(CPacketData packetData) {
        if(packetData == null) {
            return;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onLayoutActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CInitManager.REQUEST_CODE_MY_PORTFOLIO_EDIT) {
                return true;
            } else if (requestCode == CInitManager.REQUEST_CODE_MY_PORTFOLIO_ADD) {
                Parcelable parcelable = data.getParcelableExtra("_intent_event_info");
                if(parcelable != null) {
                    CEventInfo ei = (CEventInfo)parcelable;
                    getHoldingDetailInfo(ei.code, FLAG_ADD);
                }
                return true;
            }
        }
        return super.onLayoutActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onUpdateEventChanged(CEventInfo eventInfo) {
        super.onUpdateEventChanged(eventInfo);
    }

    @Override
    public void updateViewFlag(int flag) {
        if(isMember()) {
            getData();
        }
    }

    /**
     * Created on the thread that constructs the view, so the delayed redraws run on that thread.
     */
    private final Handler mHandler = new Handler();
    /**
     * Applies a real-time price to the holding with the same code, then recomputes every row's
     * profit and the totals from the current list and schedules a redraw. Rows change in place and
     * appear on screen once the adapter is notified. If the code is not held, the totals are still
     * recomputed.
     */
    protected void pushInternalCurrPrice(CTR_4097 ctr) {
        if(mAdapter == null || mHoldingList == null) {
            return;
        }
        try {
            totalBid = 0;
            totalEsti = 0;
            totalProfitLoss = 0;
            totalProfitRadio = 0f;

            CMyPortfolioHoldingInfo info = null;
            int size = mHoldingList.size();
            for (int i = 0; i < size; i++) {
                info = mHoldingList.get(i);
                if (ctr.code.equals(info.code)) {
                    // Price fields are converted through CResUtil, and isChanged is set only on
                    // the matched row.
                    info.currPrice = CResUtil.getInt(ctr.currPrice);
                    info.currChangeType = ctr.changeType;
                    info.currChange = CResUtil.getInt(ctr.change);
                    info.currChangeRatio = CResUtil.getFloat(ctr.changeRatio);
                    info.isChanged = true;
                }

                long bidTotal = info.bidPrice * info.bidVolume;
                long estimateTotal = info.currPrice * info.bidVolume;
                long profitLoss = estimateTotal - bidTotal;

                totalBid += bidTotal;
                totalEsti += estimateTotal;
                info.estimateProfitLoss = profitLoss;
                if(bidTotal > 0) {
                    double profitRadio = profitLoss * 100f / bidTotal;
                    info.profitRadio = profitRadio;
                } else {
                    info.profitRadio = 0;
                }
            }
            totalProfitLoss = totalEsti - totalBid;
            if (totalBid > 0) {
                totalProfitRadio = totalProfitLoss * 100f / totalBid;
            } else {
                totalProfitRadio = 0;
            }

            // 3: even, 2: up, 5: down
            mChangeType = 3;
            if(totalProfitLoss > 0){
                mChangeType = 2;
            }
            if(totalProfitLoss < 0){
                mChangeType = 5;
            }

            // throttle UI refreshes; after too many pushes let a pending refresh run
            mDelayCount++;
            if(mDelayCount < REFRESH_MAX_DELAY_COUNT) {
                mHandler.removeCallbacks(mDataSetChangedRunnable);
            }
            mHandler.postDelayed(mDataSetChangedRunnable, REFRESH_DELAY_TIME);

        } catch(Exception e){
        }
    }

    /**
     * Notifies the adapter and writes the totals and colour last computed by
     * pushInternalCurrPrice; it runs on mHandler's thread.
     */
    private Runnable mDataSetChangedRunnable = new Runnable() {
        @Override
        public void run() {
            mDelayCount = 0;
            if(mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
            
            mTotalProfitLossText.setText(CFormatUtil.getLongNumFormat(totalProfitLoss + "") + "원");
            mTotalProfitRatioText.setText(CFormatUtil.getFloatPerFormat(totalProfitRadio + ""));
            mTotalBidPriceText.setText(CFormatUtil.getLongNumFormat(totalBid + "") + "원");
            mTotalEstiPriceText.setText(CFormatUtil.getLongNumFormat(totalEsti + "") + "원");

            CFormatUtil.showChangeTypeColor(mContext, mTotalProfitLossText, mChangeType);
            CFormatUtil.showChangeTypeColor(mContext, mTotalProfitRatioText, mChangeType);
            CFormatUtil.showChangeTypeColor(mContext, mTotalBidPriceText, mChangeType);
            CFormatUtil.showChangeTypeColor(mContext, mTotalEstiPriceText, mChangeType);
        }
    };

    @Override
    public void onLayoutRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(CPermissionUtil.getPermissionsGrantedResult(mContext, grantResults)){
            initMemberCheck();
        }
    }
}
