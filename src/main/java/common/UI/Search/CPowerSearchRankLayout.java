/*
 * Builds a view that ranks stocks by a chosen power-search condition and shows the current market
 * index above the ranking. On first attach it inflates the layout and wires nine condition
 * ListViews, whose entries come from CPowerSearchActivity.mPowerQueryList. It also requests the
 * index quote through an IX02 message. Clicking a condition stores its code, name and unit,
 * highlights it and sends a PO01 request with that code and the market type; the reply refills
 * mDataList and a fresh CPowerSearchRankListAdapter. The market radio buttons repeat both
 * requests, pull-to-refresh repeats the search, and tapping a ranked row publishes that stock and
 * asks the hosting CBaseActivity to switch menus.
 */
package common.UI.Search;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.Network.Res.CTR_IX02;
import common.Data.Network.Res.CTR_PO01;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.CBaseActivity;
import common.UI.Component.CPullToRefreshBase;
import common.UI.Component.CPullToRefreshListView;
import common.UI.Component.CTextView;
import common.UI.Component.Content.CBaseView;
import common.UI.R;
import common.Util.CDateUtil;
import common.Util.CDialogUtil;
import common.Util.CFormatUtil;
import common.Util.CLog;
import common.Util.CResUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CPowerSearchRankLayout extends CBaseView {
    private static final String TAG = "CPowerSearchRankLayout";

    /**
     * Market codes sent as the second PO01 parameter; mMarketType holds one of them and also
     * decides which index code doPowerRankJisu asks for.
     */
    private static final String KOSPI_VALUE = "1";
    private static final String KOSDAQ_VALUE = "2";

    private Context mContext;

    private CTextView mSelectRankEventName;
    private CTextView mCurrIndexLabel;
    private TextView mChangeLabel;
    private CPullToRefreshListView mPowerSearchRankListViewFrame;
    private ListView mPowerSearchRankListView;
    private LinearLayout mPowerSearchRankList;

    private RadioGroup mRadioGroup;
    private RadioButton mKospiButton;
    private RadioButton mKosdaqButton;

    /**
     * Rounds to a grouped integer, e.g. 1234567.8f gives "1,234,568" (DecimalFormat rounds
     * half-even by default); mDecimalFormat keeps two decimals, e.g. 0.5f gives "0.50".
     */
    private final DecimalFormat mPriceFormat = new DecimalFormat("#,###");
    private final DecimalFormat mDecimalFormat = new DecimalFormat("#,##0.00");

    private CPowerSearchRankListAdapter mSplitAdapter;
    /**
     * Reused list holding the rows of the latest PO01 reply; it is cleared and refilled on every
     * successful search and handed to a new adapter each time.
     */
    private final List<CPowerSearchAdapterData> mDataList = new ArrayList<CPowerSearchAdapterData>();

    /**
     * Condition ListViews in category order; a list's index becomes its tag and its first index
     * into mPowerQueryList.
     */
    private final ArrayList<ListView> mPowerConditoinViewList = new ArrayList<ListView>();

    /**
     * Stock taken from the tapped rank row and copied into a CEventInfo.
     */
    private String mCurrentItemStockCode;
    private String mCurrentItemStockName;
    /**
     * Condition currently chosen; mCurrentItemCode stays null until a condition is clicked, and
     * doPowerRankSearch refuses to run while it is null.
     */
    private String mCurrentItemCode;
    private String mCurrentItemName;
    private String mCurrentItemUnit;

    /**
     * Index code chosen from mMarketType inside the IX02 request, on that request's worker thread.
     */
    private String mInputType;
    private String mMarketType = KOSPI_VALUE;

    private AdapterView.OnItemClickListener mOnItemClickListViewListener;
    private AdapterView.OnItemClickListener mOnItemClickRankListViewListener;

    /**
     * Category and row of the last condition whose search succeeded, or -1 before any has; failed
     * searches roll the current item back to these.
     */
    private int mMainSelPos = -1;
    private int mSubSelPos = -1;

    public CPowerSearchRankLayout(Context context) {
        super(context);
        mContext = context;
    }

    public CPowerSearchRankLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public CPowerSearchRankLayout(Context context, final Bundle newParam) {
        super(context, newParam);
        mContext = context;
    }

    @Override
    protected void onFirstAttachedToWindow() {
        super.onFirstAttachedToWindow();

        // initView must run first because it creates the labels that the index reply writes to.
        initView();
        doPowerRankJisu();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Make default settings.
     */
    private void initView() {
        // make CPowerSearchActivity ListView Click Listener
        initPowerSearchListener();

        final LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated without a parent, then added with MATCH_PARENT in both directions so the layout
        // fills this view.
        final View v = inflater.inflate(R.layout.ui_power_search_rank_layout, null, false);
        addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        mRadioGroup = (RadioGroup) v.findViewById(R.id.power_search_radio_group);
        mKospiButton = (RadioButton) v.findViewById(R.id.power_search_kospi_button);
        mKosdaqButton = (RadioButton) v.findViewById(R.id.power_search_kosdaq_button);
        mPowerSearchRankList = (LinearLayout) v.findViewById(R.id.power_search_rank_list);
        mPowerSearchRankListViewFrame = (CPullToRefreshListView) v.findViewById(R.id.power_search_rank_list_view);
        // Item clicks and adapters go to the inner ListView, while refresh callbacks and
        // completion calls go to the wrapping frame.
        mPowerSearchRankListView = mPowerSearchRankListViewFrame.getRefreshableView();
        mPowerSearchRankListViewFrame.setEmptyViewTitle("검색조건을 선택하세요.");

        mCurrIndexLabel = (CTextView) v.findViewById(R.id.trend_index_top_currIndex_label);
        mChangeLabel = (TextView) v.findViewById(R.id.trend_index_top_change_label);
        mSelectRankEventName = (CTextView) v.findViewById(R.id.power_select_rank_event_name);

        mPowerSearchRankListViewFrame.setOnRefreshListener(new CPullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(CPullToRefreshBase<ListView> refreshView) {
                // Stamps the refresh time, then repeats the last successful search; if no
                // condition is chosen yet, doPowerRankSearch shows an alert and ends the refresh
                // instead.
                mPowerSearchRankListViewFrame.setLastUpdatedLabel(CDateUtil.getPullToRefreshString(System.currentTimeMillis()));
                doPowerRankSearch(mMainSelPos, mSubSelPos);
            }
        });

        // mOnItemClickRankListViewListener is already built here because initPowerSearchListener
        // runs at the top of initView; moving that call below this line would attach null.
        mPowerSearchRankListView.setOnItemClickListener(mOnItemClickRankListViewListener);

        mKospiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switching market reloads both the index header and the ranking for the current
                // condition under the new market.
                mMarketType = KOSPI_VALUE;
                doPowerRankJisu();

                doPowerRankSearch(mMainSelPos, mSubSelPos);

            }
        });

        mKosdaqButton.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                mMarketType = KOSDAQ_VALUE;
                doPowerRankJisu();

                doPowerRankSearch(mMainSelPos, mSubSelPos);

            }
        });


        // The condition lists must be collected before setPowerSaerchListener tags them and
        // attaches adapters and the click listener.
        loadPowerSearchViewId();
        //CPowerSearchActivity ListView listener
        setPowerSaerchListener();

    }

    /**
     * 검색 조회
     *
     * @param mainSelPos
     * @param subSelPos
     */
    private void doPowerRankSearch(int mainSelPos, int subSelPos) {
        // With no condition there is nothing to send, so the refresh indicator is closed here as
        // well, or a pull-to-refresh would keep spinning.
        if (mCurrentItemCode == null) {
            CDialogUtil.showAlertMsg(mContext, "검색할 항목을 선택하세요", 0);
            mPowerSearchRankListViewFrame.onRefreshComplete();
            return;
        }
        // While progress is showing, a request is in flight and this call does nothing, so
        // searches never overlap.
        if (isShowProgress()) {
            return;
        }
        showProgress();

        CConnAsyncTask.CConnectorListener connectorListener = new CConnAsyncTask.CConnectorListener() {
            @Override
            public Object run() throws Exception {
                // run executes on the task's worker thread; each request opens its own connection
                // and closes it in finally whether or not sending fails.
                final IClientConnector connector = CNetworkManager.getInstance().getConnector();
                try {
                    connector.open();

                    // The code and market are read when run executes, not when the search was
                    // requested.
                    final String[] params = new String[]{mCurrentItemCode, mMarketType};
                    return connector.sendRecvMsg("PO01", params).getPacketBody();
                } catch (Exception e) {
                    throw e;
                } finally {
                    connector.close();
                }
            }

            @Override
            public void view(CConnAsyncTask.CQueryResult result) {
                hideProgress();

                // A result code of 0 with data is success; anything else takes the error branch.
                if (result.result == 0 && result.data != null) {
                    final CTR_PO01 ret = (CTR_PO01) result.data;
                    // Only a successful reply commits the requested positions, so mMainSelPos and
                    // mSubSelPos always name the last condition that loaded.
                    mMainSelPos = mainSelPos;
                    mSubSelPos = subSelPos;

                    // The header shows the condition name cut before its first "(" followed by the
                    // unit in parentheses, e.g. name "ABC(x)" with unit "%" becomes "ABC(%)".
                    String[] unity = new String[1];
                    for (int _i = 0; _i < unity.length; _i++) {
                        unity[_i] = mCurrentItemUnit;
                        String title = mCurrentItemName;
                        int Idx = title.indexOf("(");
                        if (Idx != -1) {
                            title = title.substring(0, Idx);
                        }
                        mSelectRankEventName.setText(title + "(" + unity[_i] + ")");
                    }

                    // Rows are rebuilt from the first ret.count entries of ret.rowList, each value
                    // formatted according to the condition's unit.
                    mDataList.clear();
                    for (int _i = 0; _i < ret.count; _i++) {
                        CPowerSearchAdapterData data = new CPowerSearchAdapterData();
                        data.code = ret.rowList.get(_i).code;
                        data.name = ret.rowList.get(_i).name;
                        data.values = new String[1];
                        data.values[0] = powerSearchListFormat(unity[0], ret.rowList.get(_i).result_val1);
                        mDataList.add(data);
                    }

                    // A new adapter is set on every success instead of notifying the previous one.
                    mSplitAdapter = new CPowerSearchRankListAdapter(mContext, mDataList);
                    mPowerSearchRankListView.setAdapter(mSplitAdapter);
                } else {
                    // On failure the current item reverts to the last successful condition, or to
                    // none if nothing has loaded yet, so later refreshes and market switches
                    // search what is actually shown.
                    if (mMainSelPos >= 0) {
                        mCurrentItemCode = CPowerSearchActivity.mPowerQueryList[mMainSelPos][mSubSelPos][1];
                        mCurrentItemName = CPowerSearchActivity.mPowerQueryList[mMainSelPos][mSubSelPos][0];
                        mCurrentItemUnit = CPowerSearchActivity.mPowerQueryList[mMainSelPos][mSubSelPos][2];
                    } else {
                        mCurrentItemCode = null;
                        mCurrentItemName = null;
                        mCurrentItemUnit = null;
                    }
                    CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
                }

                /** 조회 결과에 관계 없이 기 선택된 헤더를 Highlight 처리하기 위함 !! */
                setConditionSelected(mMainSelPos, mSubSelPos);
                // The refresh indicator is closed on both outcomes.
                mPowerSearchRankListViewFrame.onRefreshComplete();
            }
        };
        new CConnAsyncTask().execute(connectorListener);

    }

    /**
     * Selects row subSelPos in the condition list whose tag, read through CResUtil.getInt, equals
     * mainSelPos, and sets -1 in every other list; lists with no tag or no adapter are skipped.
     */
    private void setConditionSelected(int mainSelPos, int subSelPos) {
        for (int _i = 0; _i < mPowerConditoinViewList.size(); _i++) {
            ListView _lv = mPowerConditoinViewList.get(_i);
            CPowerSearchRankAdapter adapter = (CPowerSearchRankAdapter) _lv.getAdapter();

            if (_lv.getTag() == null || adapter == null) {
                continue;
            }

            if (mainSelPos == CResUtil.getInt(_lv.getTag().toString())) {
                adapter.setSelPos(subSelPos);
            } else {
                adapter.setSelPos(-1);
            }

            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 지수정보를 조회하여 표시
     */
    private void doPowerRankJisu() {
        // Fetches the index quote for the current market; unlike the search it has no progress
        // guard, so it can run alongside one.
        CConnAsyncTask.CConnectorListener connectorListener = new CConnAsyncTask.CConnectorListener() {
            @Override
            public Object run() throws Exception {
                final IClientConnector connector = CNetworkManager.getInstance().getConnector();
                try {
                    connector.open();

                    // mMarketType is read on the worker thread at the moment the request runs.
                    if (mMarketType.equals(KOSPI_VALUE)) {
                        mInputType = "101";  // KOSPI
                    } else {
                        mInputType = "301";  // KOSDAQ
                    }

                    // IX02 takes a fixed first parameter followed by the index code.
                    final String[] params = new String[]{"01", mInputType};
                    return connector.sendRecvMsg("IX02", params).getPacketBody();
                } catch (Exception e) {
                    throw e;
                } finally {
                    if (connector != null)
                        connector.close();
                }
            }

            @Override
            public void view(CConnAsyncTask.CQueryResult result) {
                if (result.result == 0 && result.data != null) {
                    final CTR_IX02 ret = (CTR_IX02) result.data;

                    if (ret != null && ret.rowList != null) {
                        // Every row rewrites the same header labels, so when several rows arrive
                        // the last one is what shows.
                        final int rep = ret.rowList.size();
                        for (int i = 0; i < rep; i++) {
                            CTR_IX02.RowData rowData = ret.rowList.get(i);
                            String currPrice = rowData.currPrice;
                            String changeType = rowData.changeType;
                            String change = rowData.change;
                            String changeRatio = rowData.changeRatio;
                            setTopStateLabelInfo(Integer.parseInt(changeType), currPrice, change, changeRatio);
                        }
                    }
                } else {
                    CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
                }
            }
        };
        new CConnAsyncTask().execute(connectorListener);
    }

    /**
     * Colours both labels by changeType, puts the arrow on the change label and writes the change
     * in the form change(ratio%); any exception is logged as a warning and can leave the labels
     * partly updated.
     */
    private void setTopStateLabelInfo(int changeType, String currPrice, String change, String changeRatio) {
        try {
            CFormatUtil.showChangeTypeColor(getContext(), mCurrIndexLabel, changeType);
            CFormatUtil.showChangeTypeColor(getContext(), mChangeLabel, changeType);
            mCurrIndexLabel.setText(CFormatUtil.getFloatNumFormat(currPrice));
            CFormatUtil.showChangeTypeArrow(getContext(), mChangeLabel, changeType);
            mChangeLabel.setText(String.format("%s(%s%%)", CFormatUtil.getFloatNumFormat(change), CFormatUtil.getFloatNumFormat(changeRatio)));
        } catch (Exception e) {
            CLog.w(TAG, "데이터 오류 : " + e.getMessage());
        }
    }

    /**
     * load power search viewid
     */
    private void loadPowerSearchViewId() {
        // This order fixes each list's category index, which has to line up with the first index
        // of CPowerSearchActivity.mPowerQueryList.
        mPowerConditoinViewList.add((ListView) mPowerSearchRankList.findViewById(R.id.power_basic_listView));
        mPowerConditoinViewList.add((ListView) mPowerSearchRankList.findViewById(R.id.power_compare_listView));
        mPowerConditoinViewList.add((ListView) mPowerSearchRankList.findViewById(R.id.power_income_listView));
        mPowerConditoinViewList.add((ListView) mPowerSearchRankList.findViewById(R.id.power_flow_listView));
        mPowerConditoinViewList.add((ListView) mPowerSearchRankList.findViewById(R.id.power_profitablility_listView));
        mPowerConditoinViewList.add((ListView) mPowerSearchRankList.findViewById(R.id.power_growth_listView));
        mPowerConditoinViewList.add((ListView) mPowerSearchRankList.findViewById(R.id.power_stability_listView));
        mPowerConditoinViewList.add((ListView) mPowerSearchRankList.findViewById(R.id.power_indicator_listView));
        mPowerConditoinViewList.add((ListView) mPowerSearchRankList.findViewById(R.id.power_activity_listView));
    }

    /**
     * 검색조건 및 순위 리스트 click listener
     */
    private void initPowerSearchListener() {
        // One listener serves all condition lists: the list's tag gives the category and position
        // gives the row, and each mPowerQueryList entry holds the name at 0, the code at 1 and the
        // unit at 2.
        mOnItemClickListViewListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int mainSelPos = Integer.parseInt(parent.getTag().toString());

                // Ignored during a running search, so the current item is never replaced under an
                // in-flight request.
                if (isShowProgress()) {
                    return;
                }

                mCurrentItemCode = CPowerSearchActivity.mPowerQueryList[mainSelPos][position][1];
                mCurrentItemName = CPowerSearchActivity.mPowerQueryList[mainSelPos][position][0];
                mCurrentItemUnit = CPowerSearchActivity.mPowerQueryList[mainSelPos][position][2];

                // The row is highlighted at once; if the search fails, doPowerRankSearch
                // re-highlights the previous successful condition.
                setConditionSelected(mainSelPos, position);
                doPowerRankSearch(mainSelPos, position);
            }
        };
        mOnItemClickRankListViewListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (CLog.mUseLogSetting){
                    CLog.d(TAG, "mOnItemClickRankListViewListener:position=" + position);
                }

                CPowerSearchAdapterData item = (CPowerSearchAdapterData) adapterView.getItemAtPosition(position);

                // A null item ends the click without touching the current stock.
                if (item == null) {
                    if (CLog.mUseLogSetting) {
                        CLog.d(TAG, "mOnItemClickRankListViewListener:CPowerSearchAdapterData is null");
                    }
                    return;
                }

                mCurrentItemStockCode = item.code;
                mCurrentItemStockName = item.name;

                CEventInfo eventInfo = new CEventInfo(mCurrentItemStockCode, mCurrentItemStockName);
                // Publishes the stock through CDataManager, then casts mContext to CBaseActivity,
                // so this view has to be hosted by one, and asks it to select the menu named by
                // the three depth ids.
                CDataManager.getInstance().setEventInfo(eventInfo);

                final Bundle bundle = new Bundle();
                bundle.putInt("_intent_one_depth_id", 2000000);
                bundle.putInt("_intent_two_depth_id", 2010000);
                bundle.putInt("_intent_three_depth_id", 2010010);
                ((CBaseActivity) mContext).doSelectMenu(bundle);
            }
        };

    }

    /**
     * power search listener
     */
    private void setPowerSaerchListener() {
        // Tags each list with its index so that click and highlight code can recover the category;
        // the transparent selector hides the default press highlight, leaving selection display to
        // CPowerSearchRankAdapter.
        for (int i = 0; i < mPowerConditoinViewList.size(); i++) {
            ListView listView = mPowerConditoinViewList.get(i);
            listView.setTag(i);
            listView.setVisibility(View.VISIBLE);
            listView.setSelector(new ColorDrawable(0));

            listView.setOnItemClickListener(mOnItemClickListViewListener);

            // Lists beyond mPowerQueryList.length get no adapter, and setConditionSelected skips
            // them.
            if (i < CPowerSearchActivity.mPowerQueryList.length) {
                CPowerSearchRankAdapter adapterName = new CPowerSearchRankAdapter(mContext, R.layout.ui_power_search_rank_list_row, CPowerSearchActivity.mPowerQueryList[i], 0);
                /** 대분류 카테고리별로 검색조건 Adapter를 생성함 **/
                listView.setAdapter(adapterName);
            }
        }
    }

    /**
     * 소수점자릿수및 컴마 format
     */
    private String powerSearchListFormat(String units, float result_val) {
        // Units "%" and "배" keep two decimals, e.g. 12.345f gives "12.35"; any other unit is
        // rounded to a grouped integer, and a null unit throws on trim.
        if (units.trim().equals("%") || units.trim().equals("배")) {
            return mDecimalFormat.format(result_val);
        } else {
            return mPriceFormat.format(result_val);
        }
    }

}
