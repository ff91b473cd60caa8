/*
 * A stock search result panel that queries a local stock database through a cursor adapter,
 * highlights the typed text inside each name, and reports the tapped row as a CEventInfo. The
 * first setSearchStr while visible runs updateBatch, which may refill the batch table from a QT13
 * network request before the query runs. Later calls query straight away. initView must already
 * have run on first attach: it opens mSearchDB, which setSearchAdapter and the click handler use.
 * Selection comes from a list tap or from message 999, which the adapter posts to mEventHandler,
 * and both go through mOnItemClickListViewListener.
 */
package common.UI.Search;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.DB.CStockDB;
import common.Data.Network.Res.CTR_QT13;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.Component.Content.CBaseView;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CFormatUtil;
import common.Util.CLog;
import common.Util.CToastUtil;

/* 통합검색의 결과 화면을 갖는다.
완료시 ISearchResultCallback에 이벤트 정보를 Callback형태로 넘긴다.
 */
public class CTitleSearchResultLayout extends CBaseView {
    private static final String TAG = CTitleSearchResultLayout.class.getSimpleName();
    /**
     * Message code for mFastScrollGoneHadler, sent two seconds after scrolling stops.
     */
    private final int FAST_SCROLL_GONE = 1000;

    /**
     * Receives the stock built from the tapped row, after the panel has hidden itself and stored
     * the pick as a recent event.
     */
    public interface ISearchResultCallback {
        public void onSelected(CEventInfo eventInfo);
    }

    /**
     * Signals that updateBatch finished, either successfully or because the user declined a retry,
     * so the search can go on.
     */
    public interface IUpdateCallback {
        public void onComplete();
    }

    private Context mContext;

    private String mSearchStr;
    private TextView mSearchResultText;	//검색 결과
    private TextView mSearchSelectText;	//선택 결과
    private View mSearchSelectView;
    private ListView mSearchListView;	//검색 결과 List
    private int mAvailableCount;

    private ISearchResultCallback mSearchResultCallback;

    // 스크롤 상태 및 FastScroll 표시 여부
    private int mScrollState;
    private boolean mIsFastScroll;
    protected Dialog mDialog;

    // DB
    private CStockDB mSearchDB;
    private CSearchCursorAdapter mSimpleCursorAdapter;
    private SimpleCursorAdapter.ViewBinder mViewBinder;
    private Cursor mSearchCursor;

    /**
     * Starts true so the first search checks the batch table; a successful updateBatch sets it
     * from the task result, which is always false, so later searches skip the check.
     */
    private boolean mIsUpdateDB = true;

    public CTitleSearchResultLayout(Context context) {
        super(context);
        mContext = context;
    }

    public CTitleSearchResultLayout(Context context, Bundle bundle) {
        super(context, bundle);
        mContext = context;
    }

    public CTitleSearchResultLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void setSearchResultCallback(ISearchResultCallback searchResultCallback) {
        mSearchResultCallback = searchResultCallback;
    }

    /**
     * Ignored while the panel is hidden, so the query only runs for a visible panel.
     */
    public void setSearchStr(final String searchStr) {
        if (getVisibility() != View.VISIBLE) return;
        // Re-arms mEventHandler so the adapter's 999 message can route one result for this new
        // search.
        isProcessed = false;

        // Only while an update is still pending; on failure mIsUpdateDB keeps its value, so the
        // next call checks again.
        if (mIsUpdateDB) {
            updateBatch(mContext, new IUpdateCallback() {
                @Override
                public void onComplete() {
                    mSearchStr = searchStr;
                    setSearchAdapter(false);
                }
            });
        }
        else {
            mSearchStr = searchStr;
            // isReset true forces a requery even when the keyword equals the adapter's current
            // one.
            setSearchAdapter(true);
        }
    }

    public String getSearchStr() {
        return mSearchStr;
    }

    @Override
    protected void onFirstAttachedToWindow() {
        super.onFirstAttachedToWindow();

        initView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Releases the current cursor before the database it reads from.
        closeDB();
    }

    @Override
    public boolean onLayoutBackPressed() {
        // Consumes back only while shown, by hiding the panel, and otherwise defers to the base
        // view.
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.GONE);
            return true;
        }
        return super.onLayoutBackPressed();
    }

    private void closeDB() {
        if (mSearchCursor != null){
            mSearchCursor.close();
        }
        if (mSearchDB != null){
            mSearchDB.close();
        }
    }

    /**
     * Builds the views, opens mSearchDB, and prepares the highlight binder. It must run before any
     * setSearchAdapter call.
     */
    private void initView() {
        View layout = LayoutInflater.from(mContext).inflate(R.layout.ui_title_search_result_layout, null, false);
        addView(layout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mSearchResultText = (TextView) findViewById(R.id.search_result_text);
        mSearchSelectText = (TextView) findViewById(R.id.search_select_text);
        mSearchSelectView = findViewById(R.id.search_select_layout);

        mSearchListView = (ListView) findViewById(R.id.search_result_list);
        // Added beside the list in its LinearLayout parent and set as the empty view, so a query
        // with zero rows shows this view in place of the list.
        View noDataView = LayoutInflater.from(mContext).inflate(R.layout.ui_common_list_no_data, null, false);
        ((LinearLayout) mSearchListView.getParent()).addView(noDataView);
        mSearchListView.setEmptyView(noDataView);

        // Fast scroll is managed by hand only from API 19 up; older versions keep the list's
        // default.
        if(Build.VERSION.SDK_INT >= 19) {
            mSearchListView.setFastScrollEnabled(false); //처음에는 FastScroll 숨김, 스크롤 시에만 표시
            mSearchListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    mScrollState = scrollState;
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        // On stopping, the flag is cleared but the scroller stays until the
                        // delayed message applies the flag, which gives a two-second grace period.
                        mIsFastScroll = false;
                        // 2초 후 핸들러 동작
                        mFastScrollGoneHadler.sendEmptyMessageDelayed(FAST_SCROLL_GONE, 2000);
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // isScrolling is true when the state is idle, so the branch below runs only
                    // during touch scrolling or flinging. mScrollState starts at 0 (idle), so
                    // onScroll calls during the first layout leave fast scroll off.
                    boolean isScrolling = (mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) ? true
                            : false;
                    if (!isScrolling) {
                        // If scrolling resumes within the two seconds, this sets the flag back to
                        // true, and the pending message keeps the scroller visible.
                        mIsFastScroll = true;
                        mSearchListView.setFastScrollEnabled(true);
                    }
                }
            });
        }
        //Cursor Adapter
        mSearchDB = new CStockDB(mContext);
        // Stays open for the view's lifetime, serving every query and the recent-event insert,
        // until onDetachedFromWindow.
        mSearchDB.open();

        mViewBinder = new SimpleCursorAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
                String searchStr = mSearchStr;
                // With no keyword the binder returns false, so SimpleCursorAdapter binds the plain
                // text itself.
                if (searchStr == null || searchStr.length() <= 0) {
                    return false;
                }
                // 종목명에 검색어가 있으면, 해당 부분 붉은색 처리
                if (columnIndex == 2 && view instanceof TextView) {
                    TextView text = (TextView)view;

                    // Column 2 is the name, the same index the click handler reads as eventName.
                    String name = cursor.getString(columnIndex);
                    // The match is case-sensitive and only the first one is coloured. For example,
                    // name "Samsung Electronics" with searchStr "Elec" gives index 8, so the text
                    // is "Samsung " in dark, "Elec" in red and "tronics" in dark.
                    int index = name.indexOf(searchStr);
                    if (index != -1) {
                        String blackStr = "";
                        // A match at index 0 has no leading part, so no dark prefix is added.
                        if (index > 0) {
                            blackStr = "<font color=#4e473e>" + name.substring(0, index)
                                    + "</font>";
                        }
                        String redStr = "<font color=#e64c22>" + name.substring(index, index + searchStr.length())
                                + "</font>";
                        String htmlStr = blackStr + redStr;

                        blackStr = "<font color=#4e473e>" + name.substring(index + searchStr.length())
                                + "</font>";
                        htmlStr += blackStr;
                        text.setText(Html.fromHtml(htmlStr));
                        return true;
                    }
                }

                // Returns false for other columns and for names without the keyword, so the
                // default binding shows them unchanged.
                return false;
            }
        };

        //ListView
        mSearchListView.setOnItemClickListener(mOnItemClickListViewListener);
    }

    private AdapterView.OnItemClickListener mOnItemClickListViewListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                                int position, long id) {
            // Hides the panel first, so the callback below sees it already closed.
            CTitleSearchResultLayout.this.setVisibility(View.GONE);
            // Cursor Data --> CEventInfo
            Cursor cursor = (Cursor) parent.getItemAtPosition(position);
            // getItemAtPosition moves the shared cursor to the row, so columns 1 to 7 are read in
            // one pass: code, name, code type, then the four flag strings.
            String eventCode = cursor.getString(1);
            String eventName = cursor.getString(2);
            final CEventInfo eventInfo = new CEventInfo(eventCode, eventName);
            eventInfo.codeType = cursor.getInt(3);
            eventInfo.manageFlag = cursor.getString(4);
            eventInfo.mkAlertType = cursor.getString(5);
            eventInfo.unfaithDiscFlag = cursor.getString(6);
            eventInfo.tradeSuspendFlag = cursor.getString(7);

            // view can be null when the call comes from elsewhere, so the keyboard is only hidden
            // when a view was given.
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) mContext
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(
                        view.getApplicationWindowToken(), 0);
            }

            // A failed recent-event insert is only logged, so the selection is still delivered.
            try {
                // 최근 조회 추가
                CEventDataManager.addLatelyEvent(mSearchDB, eventInfo);
            } catch (Exception e) {
                CLog.e(TAG, "lately event add", e);
            }

            // The callback runs before CDataManager gets the event info, so a listener reading the
            // data manager at this point still sees the previous stock.
            if (mSearchResultCallback != null) {
                mSearchResultCallback.onSelected(eventInfo);
            }
            //데이터 매니저에 CEventInfo Set.
            CDataManager dataManager = CDataManager.getInstance();
            dataManager.setEventInfo(eventInfo);
        }
    };

    /**
     * Refreshes the batch stock table when the database says it is stale, then calls callback on
     * success. On failure it asks whether to retry.
     */
    private void updateBatch(final Context context, final IUpdateCallback callback) {
        // A call made while the progress indicator is showing returns at once, and its callback is
        // never invoked.
        if (isShowProgress()) return;
        showProgress();

        CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {

            private long dbTime, trTime;

            @Override
            public Object run() throws Exception {
                Object result = null;

                CStockDB stockDB = new CStockDB(context);
                try {
                    stockDB.open();

                    // 배치데이터 업데이트 여부 확인
                    boolean isNeedUpdate = stockDB
                            .isNeedBatchUpdate();
                    CLog.d(TAG, "updateBatch():isNeedBatchUpdate="
                            + isNeedUpdate);
                    if (isNeedUpdate) {
                        // Posted to the view's message queue so the toast is shown from the UI
                        // thread rather than from this task.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                if (CLog.mUseLogSetting) {
                                    CToastUtil.showToast(mContext,
                                            "종목 업데이트 중입니다.updateBatch",
                                            Toast.LENGTH_LONG);
                                } else {
                                    CToastUtil.showToast(mContext,
                                            "종목 업데이트 중입니다.",
                                            Toast.LENGTH_LONG);
                                }

                            }
                        });

                        long oldTime = System.currentTimeMillis();
                        // TR에서 batch 데이터를 수신
                        IClientConnector connector = CNetworkManager.getInstance().getConnector();
                        // The connector is closed in finally, so a failed QT13 send or receive
                        // still releases it before the exception reaches the outer catch.
                        connector.open();
                        CTR_QT13 bodyQt13;
                        try {
                            bodyQt13 = (CTR_QT13) connector
                                    .sendRecvMsg("QT13", null, connector.getLongTimeOut())
                                    .getPacketBody();
                        } finally {
                            connector.close();
                        }
                        trTime = System.currentTimeMillis() - oldTime;

                        if (CLog.mUseLogSetting)
                            CLog.i(TAG,
                                    "updateBatch()recv time="
                                            + trTime);

                        oldTime = System.currentTimeMillis();
                        // batch 테이블에 저장
                        stockDB.begin();
                        // Every existing batch row is deleted and the received listCnt rows are
                        // added within one begin and commit pair, so the table is replaced as a
                        // whole.
                        stockDB.getDB().delete(CStockDB.TABLE_BATCH, null, null);
                        int count = bodyQt13.listCnt;
                        for (int i = 0; i < count; i++) {
                            stockDB.addBatch(bodyQt13.rowList.get(i));
                        }
                        stockDB.commit();

                        // 업데이트 날짜 저장
                        stockDB.updateBatchDate();

                        dbTime = System.currentTimeMillis() - oldTime;
                        if (CLog.mUseLogSetting)
                            CLog.i(TAG,
                                    "updateBatch()db time="
                                            + dbTime);
                        // Both branches yield false, which view() parses to clear mIsUpdateDB.
                        result = false;
                    } else {
                        result = false;
                    }

                } catch (Exception e) {
                    CLog.e(TAG, "updateBatch", e);
                    throw e;
                } finally {
                    stockDB.close();
                }

                return result;
            }

            @Override
            public void view(CConnAsyncTask.CQueryResult queryResult) {
                super.view(queryResult);

                hideProgress();
                // Success needs result code 0 and non-null data; an exception rethrown from run()
                // leads to the retry dialog.
                if (queryResult.result == 0 && queryResult.data != null) {
                    // queryResult.data is the Boolean false returned by run(), so its text "false"
                    // parses to false.
                    mIsUpdateDB = Boolean.parseBoolean(queryResult.data.toString());
                    callback.onComplete();
                } else {
                    CDialogUtil.showAlertMsg(context,
                            "종목 데이터를 업데이트하는 중 장애가 발생하였습니다.\n다시 시도하시겠습니까?",
                            1, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Retrying goes back through the isShowProgress guard and
                                    // reuses the same callback.
                                    updateBatch(context, callback);
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    // Declining still completes, so the search runs against
                                    // whatever batch data is already stored.
                                    callback.onComplete();
                                }
                            }, null);
                }
            }
        };
        CConnAsyncTask connAsyncTask = new CConnAsyncTask();
        connAsyncTask.execute(listener);
    }

    /**
     * Runs the keyword query on mSearchDB and shows the rows. Unless isReset is true, it returns
     * early when the adapter already shows this keyword.
     */
    private void setSearchAdapter(boolean isReset) {

        final String keyword = mSearchStr;
        if (mSimpleCursorAdapter != null && keyword != null && keyword.equals(mSimpleCursorAdapter.getSearchStr()) && !isReset) {
            return;
        }
        String queryStr = CSearchQuery.makeQuery(keyword);
        if (CLog.mUseLogSetting) CLog.d(TAG, "setSearchAdapter():queryStr=" + queryStr);

        // The returned cursor replaces mSearchCursor; closeDB later closes whichever cursor is
        // current.
        mSearchCursor = mSearchDB.rawQueryBatch(queryStr, CSearchQuery.makeArgs(keyword));
        // With a null cursor the list and counters keep their previous contents.
        if (mSearchCursor == null) {
            CLog.e(TAG, "mSearchCursor is null!");
            return;
        }

        // 최초 adapter 설정 시에만 추가
        if (mSimpleCursorAdapter == null) {
            mSimpleCursorAdapter = new CSearchCursorAdapter(
                    mContext, R.layout.ui_search_main_list_row,
                    mSearchCursor,
                    new String[] { "code", "name" },
                    new int[] { R.id.search_code_text, R.id.search_name_text },
                    mAvailableCount);
            mSimpleCursorAdapter.setViewBinder(mViewBinder);
            mSimpleCursorAdapter.setEventHandler(mEventHandler);
            mSimpleCursorAdapter.setSearchStr(mSearchStr);
            mSearchListView.setAdapter(mSimpleCursorAdapter);

        } else {
            // changeCursor closes the previous cursor, so only the newest one stays open.
            mSimpleCursorAdapter.changeCursor(mSearchCursor);
            mSimpleCursorAdapter.setSearchStr(mSearchStr);
            // Scrolls back to the top for the new results, which only makes sense when there is at
            // least one row.
            if (mSearchCursor.getCount() > 0) {
                mSearchListView.setSelection(0);
            }
        }

        //텍스트
        mSearchSelectText.setText("0");
        mSearchSelectView.setVisibility(GONE);
        mSearchResultText.setText(CFormatUtil.getLongNumFormat(mSearchCursor.getCount()+""));
        // Counters are reset on every query: the selection count is set to "0" and hidden, and the
        // result count shows the cursor's row count, for example 1234 rows give the text from
        // getLongNumFormat("1234").
        mSimpleCursorAdapter.checkClear();
    }

    // Set once the single result of the current search is routed; setSearchStr clears it.
    private boolean isProcessed = false;

    /**
     * Receives messages posted by CSearchCursorAdapter; for message 999, msg.obj is the row view
     * and arg1 its position.
     */
    private Handler mEventHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 999: {

                    // Only the first 999 message of a search forwards a click, as getView can
                    // post one again for the same row.
                    if (isProcessed) {
                        return;
                    }
                    // isProcessed is set before dispatch, so a second 999 posted during
                    // onItemClick is also dropped.
                    if (mOnItemClickListViewListener != null && msg.obj != null) {
                        isProcessed = true;
                        View view = (View) msg.obj;
                        // The row view's id is passed as the item id, and the position in arg1
                        // picks the cursor row.
                        mOnItemClickListViewListener.onItemClick(mSearchListView, view, msg.arg1,view.getId());
                        }
                }
                break;
            }
        }
    };


    // 2초 후 FastScroll 표시 여부를 반영하는 handler
    protected Handler mFastScrollGoneHadler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case FAST_SCROLL_GONE:
                    // Applies the flag as it stands two seconds after stopping: false hides the
                    // scroller, and true keeps it if scrolling has started again.
                    mSearchListView.setFastScrollEnabled(mIsFastScroll);
                    break;
                default:
                    break;
            }
        }
    };

}
