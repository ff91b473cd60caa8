/*
 * Shows the events of one interest group in a pull-to-refresh expandable list, and loads their
 * codes and prices over the network on each refresh. initView wires the list, footer and empty
 * view. A pull or updateViewFlag calls getData, which runs the license check first while
 * mPaymenCheckFailed is set and otherwise goes straight to getDataInternal. getDataInternal sends
 * PF07 through CConnAsyncTask, and its view callback rebuilds mEventInfoList and the adapter. At
 * most one group stays expanded, and it is tracked by event code in mExpandGroupKey. Without a
 * license, rows are masked and a group tap starts payment.
 */
package common.UI.Interest.Detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.CInterestGroupManager;
import common.Data.CPrefManager;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_PF02;
import common.Data.Network.Res.CTR_PF07;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.CBaseActivity;
import common.UI.CCommonActivity;
import common.UI.CInitManager;
import common.UI.Component.CAnimatedExpandableListView;
import common.UI.Component.CPullToRefreshBase;
import common.UI.Component.CPullToRefreshExListView;
import common.UI.Pay.CPayBaseView;
import common.UI.Pay.CPayCommonHelper;
import common.UI.Promotion.CPromotionParticipation;
import common.UI.R;
import common.UI.Search.CEventDataManager;
import common.UI.Search.CSearchActivity;
import common.Util.CDateUtil;
import common.Util.CDialogUtil;
import common.Util.CDisplayManager;
import common.Util.CLog;
import common.Util.CResUtil;
import common.Util.CToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CInterestListPortLayout extends CInterestListLayout {
    private static final String TAG = CInterestListPortLayout.class.getSimpleName();

    private LayoutInflater mLayoutInflater;
    private CInterestListAdapter mInterestListAdapter;
    private CPullToRefreshExListView mInterestListView;
    private CAnimatedExpandableListView mInterestRealListView;
    /**
     * Code of the currently expanded group, or null. It is kept as a code rather than a position
     * so the same row can be found again after updateTR reorders rows; getGroupPosition returns -1
     * when the code is null or absent.
     */
    private String mExpandGroupKey = null;
    /**
     * Starts true and becomes false when the license is missing, when the check fails or when
     * payment fails. It drives the adapter's masking and the redirect of group taps to payment.
     */
    private boolean mPaymentLiscenseOk = true;
    /**
     * Set at first and when the license check itself failed. While it is set, getData repeats the
     * check before loading, so the first load checks.
     */
    private boolean mPaymenCheckFailed = true;

    /**
     * Stays null in pick mode (mMode 2) and for group 11, because no footer is added there, so
     * showDiagView and showPriceView check it first.
     */
    private View mFooterView;

    public CInterestListPortLayout(Context context, int id) {
        super(context, id);
    }

    public CInterestListPortLayout(Context context, int id, int gid) {
        super(context, id, gid);
    }

    public CInterestListAdapter getInterestAdapter() {
        return mInterestListAdapter;
    }

    @Override
    protected void initView() {
        mLayoutInflater = LayoutInflater.from(mContext);

        View v = mLayoutInflater.inflate(R.layout.ui_interest_detail_list_layout, null, false);
        // The layout is inflated without a parent and then added with explicit MATCH_PARENT
        // params, so it fills this LinearLayout whatever its root declares.
        addView(v, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        mInterestListView = (CPullToRefreshExListView) findViewById(R.id.interest_list_view);
        mInterestListView.setOnRefreshListener(new CPullToRefreshBase.OnRefreshListener<CAnimatedExpandableListView>() {
            @Override
            public void onRefresh(CPullToRefreshBase<CAnimatedExpandableListView> refreshView) {
                // The "last updated" label is stamped with the current time before the reload
                // starts, not when it finishes.
                mInterestListView.setLastUpdatedLabel(CDateUtil.getPullToRefreshString(System.currentTimeMillis()));
                getData();
            }
        });
        // The pull-to-refresh view wraps the real expandable list, so the click and expand
        // listeners go on the inner view.
        mInterestRealListView = mInterestListView.getRefreshableView();
        mInterestRealListView.setChildIndicator(null);
        mInterestRealListView.setGroupIndicator(null);
        mInterestRealListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // With no license, every group tap starts the payment flow and is consumed, so
                // neither the pick path nor expansion runs.
                if (!mPaymentLiscenseOk) {
                    requestPayment();
                    return true;
                }

                boolean useFolderOpen = CDataManager.getInstance().getAppInfo().useFolderOpen;
                // mode 2: the event is picked and returned to the caller
                if (mMode == 2) {
                    CTR_PF07.RowData rowData = mInterestListAdapter.getGroup(groupPosition);
                    CEventInfo eventInfo = new CEventInfo(rowData.code, rowData.name);
                    eventInfo.groupID = mInterestGroupID;
                    // If the lookup throws, the error is ignored and the code-and-name-only
                    // CEventInfo built above is used instead.
                    try {
                        eventInfo = CEventDataManager.getEventInfo(mContext, eventInfo);
                    } catch (Exception e) {
                    }

                    // The pick is stored globally and added to the recent events before the result
                    // is returned, so screens that read CDataManager see it too.
                    CDataManager.getInstance().setEventInfo(eventInfo);
                    try {
                        CEventDataManager.addLatelyEvent(mContext, eventInfo);
                    } catch (Exception e) {
                        CLog.e(TAG, "lately event add", e);
                    }

                    Intent intent = new Intent();
                    intent.putExtra("_intent_event_info", eventInfo);

                    // This cast requires the layout to be hosted directly by an Activity; finish()
                    // then returns the Intent to the caller.
                    Activity activity = (Activity) mContext;
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                } else {
                    CTR_PF07.RowData rowData = mInterestListAdapter.getGroup(groupPosition);
                    // useFolderOpen chooses between expanding the row in place (to show its child
                    // rows) and opening the event's detail menu.
                    if (useFolderOpen) {
                        if (mInterestRealListView.isGroupExpanded(groupPosition)) {
                            mInterestRealListView.collapseGroup(groupPosition);
                        } else {
                            mInterestRealListView.setSelectedGroup(groupPosition);
                            mInterestRealListView.expandGroup(groupPosition);
                        }
                        // Scrolls the tapped group to the top of the list after either toggling
                        // direction.
                        mInterestRealListView.setSelectionFromTop(groupPosition, 0);
                    } else {
                        CEventInfo eventInfo = new CEventInfo(rowData.code, rowData.name);
                        eventInfo.groupID = mInterestGroupID;
                        try {
                            eventInfo = CEventDataManager.getEventInfo(mContext, eventInfo);
                        } catch (Exception e) {
                        }

                        CDataManager.getInstance().setEventInfo(eventInfo);
                        try {
                            CEventDataManager.addLatelyEvent(mContext, eventInfo);
                        } catch (Exception e) {
                        }

                        // The three depth ids select the target menu through doSelectMenu, which
                        // requires the context to be a CBaseActivity.
                        Bundle bundle = new Bundle();
                        bundle.putInt("_intent_one_depth_id", 2000000);
                        bundle.putInt("_intent_two_depth_id", 2010000);
                        bundle.putInt("_intent_three_depth_id", 2010010);
                        ((CBaseActivity) mContext).doSelectMenu(bundle);
                    }
                }

                // Returning true suppresses ExpandableListView's own toggle, so groups only expand
                // or collapse through the explicit calls above and in view().
                return true;
            }
        });

        mInterestRealListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                // Keeps a single group open. For example, if group 2 is expanded and group 5
                // expands, oldGroupPosition is 2, so group 2 is collapsed and the key becomes row
                // 5's code.
                int oldGroupPosition = mInterestListAdapter.getGroupPosition(mExpandGroupKey);
                CTR_PF07.RowData rowData = mInterestListAdapter.getGroup(groupPosition);
                if (oldGroupPosition != -1 && oldGroupPosition != groupPosition) {
                    mInterestRealListView.collapseGroup(oldGroupPosition);
                }
                mExpandGroupKey = rowData.code;
            }
        });

        mInterestRealListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {
            @Override
            public void onGroupCollapse(int groupPosition) {
                // Clears the key only when the tracked group collapses. When onGroupExpand
                // collapses the old group, this runs while the key still holds the old code, so it
                // is cleared and then replaced by the new code.
                int oldGroupPosition = mInterestListAdapter.getGroupPosition(mExpandGroupKey);
                if (oldGroupPosition != -1 && oldGroupPosition == groupPosition) {
                    mExpandGroupKey = null;
                }
            }
        });

        //footer--
        // group 11 holds the recently viewed events
        if (mMode != 2 && mInterestGroupID != 11) {
            View footer = mLayoutInflater.inflate(R.layout.ui_interest_detail_list_footer, null, false);
            mInterestRealListView.addFooterView(footer);
            footer.findViewById(R.id.interest_group_add_btn).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The limit is 30 events for certified members and 15 otherwise, minus the
                    // current group's eventCount. For example, a non-certified user with 12 events
                    // gets 3 passed as _intent_interest_max, and one with 15 gets 0, which shows
                    // the alert instead.
                    int maxCount = CDataManager.getInstance().getUserInfo().isCertiMember() ? 30 : 15;
                    CInterestGroupManager interestManager = CInterestGroupManager.getInstance();
                    int addableCount = maxCount
                            - interestManager.getRecentInterestGroupInfoByID(interestManager.getCurrentInterestGroupID()).eventCount;
                    if (addableCount <= 0) {
                        CDialogUtil.showAlertMsg(mContext, "더 이상 종목을 추가할 수 없습니다.", 0);
                    } else {
                        CBaseActivity baseActivity = (CBaseActivity) mContext;

                        Intent intent = new Intent(mContext, CSearchActivity.class);
                        intent.putExtra("_intent_event_search_type", 2);
                        intent.putExtra("_intent_interest_max", addableCount);

                        // The search result comes back to the hosting activity under
                        // REQUEST_CODE_EVENT_SELECT, not to this layout.
                        baseActivity.startActivityForResult(intent, CInitManager.REQUEST_CODE_EVENT_SELECT);
                    }
                }
            });

            // This footer button works only in the common stock app on a device whose SIM is
            // ready; otherwise it is hidden.
            if (CDisplayManager.isCommonStockApp() && CDataManager.getInstance().getDeviceInfo().simReady) {
                footer.findViewById(R.id.ra_service_move_btn).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("_intent_one_depth_id", 9000000);
                        bundle.putInt("_intent_two_depth_id", 9010000);

                        // Inside the main activity, the menu is switched in place. Otherwise the
                        // running master activity is brought back to the top (activities above it
                        // are cleared) and gets the menu bundle through onNewIntent.
                        if (mContext instanceof CCommonActivity) {
                            ((CCommonActivity) mContext).doSelectMenu(bundle);
                        } else {
                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            // The master activity is addressed by a class name built from the
                            // package name, so it must exist as <package>.UI.CMaster.
                            intent.setClassName(mContext, mContext.getPackageName() + ".UI.CMaster");
                            intent.putExtra("menu_bundle", bundle);
                            mContext.startActivity(intent);
                        }
                    }
                });
            } else {
                footer.findViewById(R.id.ra_service_move_btn).setVisibility(GONE);
            }

            mFooterView = footer;

            //empty view--
            View emptyView = mLayoutInflater.inflate(R.layout.ui_common_list_add_data, null, false);
            // setEmptyView makes the list show this view whenever the adapter has no rows. Its tap
            // uses the same addable-count rule as the footer button.
            mInterestRealListView.setEmptyView(emptyView);
            emptyView.findViewById(R.id.no_data_view).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    int maxCount = CDataManager.getInstance().getUserInfo().isCertiMember() ? 30 : 15;
                    CInterestGroupManager interestManager = CInterestGroupManager.getInstance();
                    int addableCount = maxCount
                            - interestManager.getRecentInterestGroupInfoByID(interestManager.getCurrentInterestGroupID()).eventCount;
                    if (addableCount <= 0) {
                        CDialogUtil.showAlertMsg(mContext, "더 이상 종목을 추가할 수 없습니다.", 0);
                    } else {
                        CBaseActivity baseActivity = (CBaseActivity) mContext;

                        Intent intent = new Intent(mContext, CSearchActivity.class);
                        intent.putExtra("_intent_event_search_type", 2);
                        intent.putExtra("_intent_interest_max", addableCount);

                        baseActivity.startActivityForResult(intent, CInitManager.REQUEST_CODE_EVENT_SELECT);
                    }
                }
            });
            //empty view--
        }
        //footer--
    }

    /**
     * Diagnosis view: hides the footer, removes dividers and collapses any open group through
     * closeDirectOrder.
     */
    protected void showDiagView() {
        if (mFooterView != null) {
            mFooterView.setVisibility(View.GONE);
        }
        mInterestRealListView.setDividerHeight(0);

        closeDirectOrder();
    }

    /**
     * Price view: shows the footer again and restores a 0.66dp divider converted to pixels.
     */
    protected void showPriceView() {
        if (mFooterView != null) {
            mFooterView.setVisibility(View.VISIBLE);
        }
        mInterestRealListView.setDividerHeight(CDisplayManager.dipToPix(mContext, 0.66f));
    }

    @Override
    public void closeDirectOrder() {
        // This can be called before initView has run or before the first load has created the
        // adapter; the guard makes it a no-op then.
        if (mInterestRealListView == null || mInterestListAdapter == null) {
            return;
        }

        // Collapses the tracked group and forgets it; if the key is null or its row is gone,
        // nothing happens.
        int oldGroupPosition = mInterestListAdapter.getGroupPosition(mExpandGroupKey);
        if (oldGroupPosition != -1) {
            mInterestRealListView.collapseGroup(oldGroupPosition);
            mExpandGroupKey = null;
        }
    }

    @Override
    public void updateViewFlag(int updateRequest) {
        getData();
    }

    @Override
    public void onUpdateEventChanged(CEventInfo eventInfo) {
    }

    @Override
    public void pushPacketData(CPacketData packetData) {
        // Real-time packets go to the base class and then to the adapter, once the adapter exists.
        super.pushPacketData(packetData);
        if (mInterestListAdapter != null) {
            mInterestListAdapter.pushPacketData(packetData);
        }
    }

    /**
     * Sets the two license flags from the callback outcome and then loads data. Outside the common
     * stock app the check is skipped and treated as a license being found.
     */
    private void checkPayment() {

        if (CLog.mUseLogSetting)
            CToastUtil.showToast(mContext, "checkPayment()");

        CPayCommonHelper.ILicenseConfirmCallBack callBack = new CPayCommonHelper.ILicenseConfirmCallBack() {

            @Override
            public void onLicenseExist() {
                mPaymentLiscenseOk = true;
                mPaymenCheckFailed = false;
                getDataInternal();
            }

            @Override
            public void onLicenseNotExist() {
                mPaymentLiscenseOk = false;
                mPaymenCheckFailed = false;
                getDataInternal();
            }

            // mPaymenCheckFailed stays true, so the next getData checks again. Data is loaded only
            // when nothing is shown yet; otherwise the current rows stay and only the spinner and
            // the pull state end.
            @Override
            public void onLicenseConfirmFailed() {
                mPaymentLiscenseOk = false;
                mPaymenCheckFailed = true;

                if (mInterestListAdapter == null || mInterestListAdapter.getGroupCount() == 0)
                    getDataInternal();
                else {
                    hideProgress();
                    mInterestListView.onRefreshComplete();
                }
            }

            @Override
            public void callShowProgress() {
                showProgress();
            }

            @Override
            public void callHideProgresss() {
                hideProgress();
            }

        };

        if (CDisplayManager.isCommonStockApp()) {
            requestLicenseConfirmRecommend(mContext, callBack);
        } else
            callBack.onLicenseExist();
    }

    /**
     * Starts the payment flow. Success unlocks the list and reloads it, so the adapter drops
     * masking; failure keeps masking. Neither outcome changes mPaymenCheckFailed.
     */
    private void requestPayment() {

        showProgress();

        CPayBaseView.IRequestPaymentCallBack callback = new CPayBaseView.IRequestPaymentCallBack() {

            @Override
            public void onPaymentSuccessed() {
                // The license flag is set before getDataInternal, so the reload passes
                // setIsMasking(false) to the adapter.
                mPaymentLiscenseOk = true;

                // 종목추천 결제 성공후 이벤트 참여 호출
                CPromotionParticipation.participationRecommendEvent(getContext());

                getDataInternal();

                if (CLog.mUseLogSetting) {
                    CLog.i(TAG, "requestPaymentRecommend():onPaymentSuccessed()");
                }
            }

            @Override
            public void onPaymentFailed() {
                mPaymentLiscenseOk = false;
                hideProgress();

                if (CLog.mUseLogSetting) {
                    CLog.i(TAG, "requestPaymentRecommend():onPaymentFailed()");
                }
            }

            @Override
            public void callShowProgress() {
                showProgress();
            }

            @Override
            public void callHideProgresss() {
                hideProgress();
            }

        };

        requestPaymentRecommend(mContext, callback);

    }

    /**
     * 관심종목 데이터를 취득한다.
     * 결제 여부스까지 체크한다
     */
    private void getData() {

        if (CLog.mUseLogSetting) {
            CLog.d(TAG, "getData():mPaymenCheckFailed=" + mPaymenCheckFailed + ", mPaymentLiscenseOk=" + mPaymentLiscenseOk);
        }

        // mPaymenCheckFailed starts true, so the first call always checks the license, and
        // checkPayment then calls getDataInternal itself in most outcomes.
        if (mPaymenCheckFailed) {
            checkPayment();
        } else {
            getDataInternal();
        }

    }

    /**
     * Loads the group's codes, then the PF07 rows for them, and applies them to the list. run()
     * does the network work and view() applies the result.
     */
    private void getDataInternal() {
        if (CLog.mUseLogSetting) {
            CLog.d(TAG, "getDataInternal():mInterestGroupID=" + mInterestGroupID);
        }
        // The empty view shows the "querying" title during the load; view() replaces it
        // afterwards.
        mInterestListView.setEmptyViewTitleDataQuery();

        showProgress();
        mEventInfoList.clear();

        final boolean isMainActivity = mContext instanceof CCommonActivity;
        SharedPreferences sharedPref = CPrefManager.getInstance(mContext).getSharedPreferences();
        // isFirstLoad is true while the preference has never been written. isDiag defaults to
        // false, so the price view is used then.
        final boolean isFirstLoad = !sharedPref.contains("_interest_type");
        final boolean isDiag = sharedPref.getBoolean("_interest_type", false);

        // The view is picked from the preference right away so the screen matches while loading;
        // view() may switch it from the server's dataSet.
        if (isDiag) {
            showDiagView();
        } else {
            showPriceView();
        }

        CConnAsyncTask.CConnectorListener connectorListener = new CConnAsyncTask.CConnectorListener() {
            @Override
            public Object run() throws Exception {
                Object[] result = new Object[2];

                IClientConnector connector = CNetworkManager.getInstance().getConnector();
                try {
                    // Outside the main activity, push is stopped before the connector is used.
                    if (!isMainActivity) {
                        CNetworkManager.getInstance().doStopPush();
                    }

                    // The connector is opened here and always closed in the finally block,
                    // including when a request throws.
                    connector.open();

                    List<String> codeList = new ArrayList<String>();
                    CTR_PF02.RowData rdata;

                    // dataSet starts from the preference. For groups other than 11 it is replaced
                    // by the value PF02 returns.
                    String dataSet = isDiag ? "2" : "1";
                    if (mInterestGroupID == 11) {
                        // Group 11 takes its codes from the locally stored recent events instead
                        // of the server.
                        List<CEventInfo> evenList = CEventDataManager.getLatelyEvent(mContext);
                        if (evenList != null) {
                            for (CEventInfo eventData : evenList) {
                                codeList.add(eventData.code);
                            }
                        }
                    } else {
                        // The group's codes are read from the cache first. Only on a miss is PF02
                        // sent, with the user grade and group id, and its reply is cached.
                        CTR_PF02 trPF02 = CInterestDataManager.getGroupCodes(mInterestGroupID); // 종목들.
                        if (trPF02 == null) {
                            trPF02 = (CTR_PF02) connector.sendRecvMsg("PF02",
                                    new String[]{CDataManager.getInstance().getUserInfo().userGrade + "", mInterestGroupID + ""})
                                    .getPacketBody();
                            CInterestDataManager.setGroupCodes(mInterestGroupID, trPF02);
                        }
                        dataSet = trPF02.dataSet;
                        if (trPF02.rowList != null) {
                            for (int i = 0; i < trPF02.rowList.size(); ++i) {
                                rdata = trPF02.rowList.get(i);
                                codeList.add(rdata.code);
                            }
                        }
                    }

                    // The PF07 request is the count field followed by the codes in list order. For
                    // example, three codes give four strings in total, and no codes give just the
                    // count field.
                    List<String> req = new ArrayList<String>(codeList.size() + 1);
                    req.add(CResUtil.getIntegerString(codeList.size() + "", 2));    // code count, two digits
                    req.addAll(codeList);

                    String[] reqs = new String[req.size()];
                    req.toArray(reqs);

                    if (CLog.mUseLogSetting) {
                        CLog.d(TAG, "getInterestPrice():" + Arrays.toString(reqs));
                    }
                    CTR_PF07 trPF07 = (CTR_PF07) connector.sendRecvMsg("PF07", reqs).getPacketBody();

                    result[0] = trPF07;
                    // Diagnosis mode is chosen when the preference says so, or when PF02 reports
                    // dataSet "2" in the main activity before the preference was ever written. For
                    // example, on a first run in the main activity with dataSet "2", the list
                    // opens in diagnosis view.
                    result[1] = isDiag || ("2".equals(dataSet) && isMainActivity && isFirstLoad);

                } catch (Exception e) {
                    // The exception is rethrown to CConnAsyncTask; the connector is still closed
                    // by the finally block.
                    throw e;
                } finally {
                    if (connector != null) {
                        connector.close();
                    }
                }

                return result;
            }

            @Override
            public void view(CConnAsyncTask.CQueryResult result) {
                super.view(result);
                // The progress spinner and the pull state end on success and on error alike.
                hideProgress();
                if (mInterestGroupID == 11) {
                    mInterestListView.setEmptyViewTitleNoData();
                } else {
                    mInterestListView.setEmptyViewTitle("관심종목을 등록하세요.");
                }
                mInterestListView.onRefreshComplete();

                // data can be null when the task failed, and then the price view is used.
                Object[] data = result.data == null ? null : (Object[]) result.data;

                boolean isDialMode = data != null && data[1] != null ? Boolean.parseBoolean(data[1].toString()) : false;
                if (isDialMode) {
                    showDiagView();
                } else {
                    showPriceView();
                }

                // A result of 0 means success, and only then is data[0] read as the PF07 reply.
                if (result.result == 0) {
                    CTR_PF07 trPF07 = (CTR_PF07) data[0];
                    // 겹친 조회의 결과가 쌓이지 않도록 이 결과로 다시 채운다.
                    mEventInfoList.clear();
                    // listCnt sets the loop count, so rowList must hold at least that many rows.
                    int dataCnt = trPF07.listCnt;
                    for (int i = 0; i < dataCnt; ++i) {
                        CTR_PF07.RowData rData = trPF07.rowList.get(i);
                        mEventInfoList.add(new CEventInfo(rData.code, rData.name, mInterestGroupID));
                    }

                    // The rebuilt list is registered for this group id, so other screens see the
                    // group's events and their count.
                    CInterestGroupManager.getInstance().addGroupInfo(mInterestGroupID, mEventInfoList);
                    // 아직 고른 종목이 없을 때 현재가/뉴스 등이 여는 기본 종목: 관심그룹의 첫 종목
                    if (dataCnt > 0) CDataManager.getInstance().setDefaultEventInfo(mEventInfoList.get(0));

                    // The first load creates and attaches the adapter. Later loads update the
                    // existing one, so the list keeps its scroll position and expanded state.
                    if (mInterestListAdapter == null) {
                        mInterestListAdapter = new CInterestListAdapter(mContext, trPF07, mInterestGroupID);
                        mInterestListAdapter.setIsMasking(!mPaymentLiscenseOk);
                        mInterestRealListView.setAdapter(mInterestListAdapter);
                    } else {
                        int oldGroupPosition = mInterestListAdapter.getGroupPosition(mExpandGroupKey);
                        // Masking is set before updateTR so the new rows are drawn with the
                        // current license state.
                        mInterestListAdapter.setIsMasking(!mPaymentLiscenseOk);
                        mInterestListAdapter.updateTR(trPF07);
                        // Re-expands the tracked event at its new position. For example, if its
                        // row moved from 1 to 4, group 1 is collapsed and group 4 expanded; if the
                        // code is no longer present, nothing is changed.
                        int newGroupPosition = mInterestListAdapter.getGroupPosition(mExpandGroupKey);
                        if (newGroupPosition != -1) {
                            if (newGroupPosition != oldGroupPosition) {
                                mInterestRealListView.collapseGroup(oldGroupPosition);
                            }
                            if (!mInterestRealListView.isGroupExpanded(newGroupPosition)) {
                                if (newGroupPosition != oldGroupPosition) {
                                    mInterestRealListView.collapseGroup(oldGroupPosition);
                                }
                                mInterestRealListView.expandGroup(newGroupPosition);
                            }
                        }
                    }
                } else {
                    // On failure the adapter is emptied with a blank PF07, and the server's error
                    // text is shown.
                    if (mInterestListAdapter != null) {
                        mInterestListAdapter.setIsMasking(!mPaymentLiscenseOk);
                        mInterestListAdapter.updateTR(new CTR_PF07());
                    }

                    CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
                }
            }
        };

        // Starts the load; the code after this returns before the data arrives.
        new CConnAsyncTask().execute(connectorListener);
    }

    @Override
    public boolean onLayoutBackPressed() {
        return false;
    }
}
