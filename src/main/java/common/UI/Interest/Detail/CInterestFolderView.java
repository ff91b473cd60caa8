/*
 * Shows the expanded detail of one watched stock: its name and type, a 5-minute chart, a grid of
 * day prices, and buttons that open the order, chart, news and price menus. updateViewFlag
 * refreshes the order button and starts getData, whose background task reloads the event, requests
 * PF06, pads gaps in the 5-minute rows and returns the packet to view(), which fills the widgets
 * and keeps it in mRecvTr. mRecvTr then gates the order bid info and the live updates from
 * pushPacketData. The progress bar's visibility is a busy flag shared by getData and the broker
 * picker, and mDialog keeps repeated price taps from opening a second dialog.
 */
package common.UI.Interest.Detail;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_OR01;
import common.Data.Network.Res.CTR_PF06;
import common.Data.Network.Res.CTR_PF07;
import common.Data.Network.Res.CTR_QT06;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.CSocketInfo;
import common.Network.Connector.IClientConnector;
import common.UI.CBaseActivity;
import common.UI.Chart.CChartSharedDefine;
import common.UI.Chart.CChartView;
import common.UI.Chart.IChartDefine;
import common.UI.Component.CCustomDialog4;
import common.UI.Component.CImageButton;
import common.UI.Component.Content.CBaseView;
import common.UI.Order.CMainStockFirmInfo;
import common.UI.Order.CMainStockFirmManager;
import common.UI.Order.COrderBidInfo;
import common.UI.Order.COrderStockFirmAdapter;
import common.UI.Promotion.CPromotionParticipation;
import common.UI.R;
import common.UI.Search.CEventDataManager;
import common.Util.CDialogUtil;
import common.Util.CDisplayManager;
import common.Util.CFormatUtil;
import common.Util.CLog;
import common.Util.CResUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

/*
 * =========================================================
 * 관심종목 폴더뷰
 * =========================================================
 */
public class CInterestFolderView extends CBaseView {
    private static final String TAG = CInterestFolderView.class.getSimpleName();
    
    /**
     * Stock shown by this folder; replaced by updateInfo and by the refreshed copy view() stores,
     * and compared by reference to detect a change during a load.
     */
    private CEventInfo mEventInfo;
    private Context mContext;
    private TextView mEventNameText;
    private TextView mEventTypeText;
    
    /**
     * Holds the price widgets looked up once in initView; never reassigned afterwards.
     */
    private CPriceHolder mPriceHolder;
    /**
     * Last successful PF06 answer, set by setPrice; null until the first load succeeds, and while
     * null the order bid info is left out and live pushes are ignored.
     */
    private CTR_PF06 mRecvTr;
    
    private CChartView mChartView;
    private CImageButton mOrderButton;
    private View mChartButton;
    private View mNewsButton;
    private View mPriceButton;
    /**
     * Most recent dialog opened from this view; while it shows, price taps and a new broker picker
     * are ignored.
     */
    private Dialog mDialog;
    
    /**
     * Its visibility is the busy flag: getData and showMainStockFirmSelect both return early while
     * it is visible.
     */
    private View mProgressView;
    
    public CInterestFolderView(Context context) {
        super(context);
        
        mContext = context;
        initView();
    }
    
    public CInterestFolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        mContext = context;
        initView();
    } 
    
    /**
     * Only constructor that sets the event before initView; the others leave mEventInfo null until
     * updateInfo is called.
     */
    public CInterestFolderView(Context context, CEventInfo eventInfo) {
        super(context);
        
        mContext = context;
        mEventInfo = eventInfo;
        initView();
    }
    
    public CInterestFolderView(Context context, Bundle bundle) {
        super(context, bundle);
        
        mContext = context;
        initView();
    }
    
    @Override
    public boolean onLayoutBackPressed() {
        return false;
    }
    
    @Override
    public boolean onLayoutActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
    
    /**
     * Each call rechecks the broker logo and starts a load, which is dropped if the busy flag is
     * already up.
     */
    @Override
    public void updateViewFlag(int viewFlag) {
        updateOrderButton();
        getData();
    }
    
    @Override
    public boolean isShowProgress() {
        return mProgressView.getVisibility() == View.VISIBLE;
    }
    
    @Override
    public void showProgress() {
        mProgressView.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void hideProgress() {
        mProgressView.setVisibility(View.GONE);
    }
    
    @Override
    public void onUpdateEventChanged(CEventInfo eventInfo) {
    }
    
    /**
     * Matches by code only; a null code or no event yet gives false.
     */
    public boolean isSame(String code) {
        
        if (code != null && mEventInfo != null && code.equals(mEventInfo.code)) {
            return true;
        }
        
        return false;
    }
    
    /**
     * 데이터 업데이트
     * 
     * @param evenntInfo
     */
    public void updateInfo(CEventInfo evenntInfo) {
        
        // Only swaps the reference; nothing loads until the next updateViewFlag, and a load
        // already running notices the change in view() and reloads.
        mEventInfo = evenntInfo;
    }
    
    /**
     * ui 초기화
     */
    private void initView() {
        
        // Inflated without a parent and then added with MATCH_PARENT params, so the row layout
        // fills this view.
        View view = LayoutInflater.from(mContext).inflate(R.layout.ui_interest_detail_list_row_folder_view, null,
                false);
        addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        
        mEventNameText = (TextView) view.findViewById(R.id.event_name_text);
        mEventTypeText = (TextView) view.findViewById(R.id.event_type_text);
        
        mOrderButton = (CImageButton) view.findViewById(R.id.direct_order_btn);
        mOrderButton.setText("주문");
        mOrderButton.setOrientation(LinearLayout.HORIZONTAL);
        
        // Collects the label and value widgets once so setPrice, clear and live pushes can update
        // them without further lookups.
        mPriceHolder = new CPriceHolder();
        mPriceHolder.mRootView = view.findViewById(R.id.curr_summary_view);
        mPriceHolder.mVolumeLabel = (TextView) view.findViewById(R.id.curr_volume_label);
        mPriceHolder.mClosePriceLabel = (TextView) view.findViewById(R.id.curr_close_label);
        mPriceHolder.mOpenPriceLabel = (TextView) view.findViewById(R.id.curr_open_label);
        mPriceHolder.mHighPriceLabel = (TextView) view.findViewById(R.id.curr_high_label);
        mPriceHolder.mLowPriceLabel = (TextView) view.findViewById(R.id.curr_low_label);
        mPriceHolder.mUpperPriceLabel = (TextView) view.findViewById(R.id.curr_upper_label);
        mPriceHolder.mLowerPriceLabel = (TextView) view.findViewById(R.id.curr_lower_label);
        mPriceHolder.mFaceValueLabel = (TextView) view.findViewById(R.id.curr_face_value_label);
        
        mPriceHolder.mVolumeText = (TextView) view.findViewById(R.id.curr_volume_text);
        mPriceHolder.mClosePriceText = (TextView) view.findViewById(R.id.curr_close_text);
        mPriceHolder.mOpenPriceText = (TextView) view.findViewById(R.id.curr_open_text);
        mPriceHolder.mHighPriceText = (TextView) view.findViewById(R.id.curr_high_text);
        mPriceHolder.mLowPriceText = (TextView) view.findViewById(R.id.curr_low_text);
        mPriceHolder.mUpperPriceText = (TextView) view.findViewById(R.id.curr_upper_text);
        mPriceHolder.mLowerPriceText = (TextView) view.findViewById(R.id.curr_lower_text);
        mPriceHolder.mFaceValueText = (TextView) view.findViewById(R.id.curr_face_value_text);
        
        mChartButton = view.findViewById(R.id.direct_chart_btn);
        mNewsButton = view.findViewById(R.id.direct_news_btn);
        mPriceButton = view.findViewById(R.id.direct_price_btn);
        
        mChartView = (CChartView) view.findViewById(R.id.chart_view);
        
        mProgressView = view.findViewById(R.id.progress_bar_layout);
        
        // One listener serves every clickable part and branches on the view id; the summary block
        // acts like the price button.
        mPriceHolder.mRootView.setOnClickListener(mClickListener);
        mOrderButton.setOnClickListener(mClickListener);
        mChartButton.setOnClickListener(mClickListener);
        mNewsButton.setOnClickListener(mClickListener);
        mPriceButton.setOnClickListener(mClickListener);
        mChartView.setOnClickListener(mClickListener);
        
        // Sets the broker logo before any data arrives; it is checked again on each refresh and on
        // each live push.
        updateOrderButton();
        mChartView.setViewType(0);
        
        CChartSharedDefine.setChartSetting(mContext, mChartView);
    }
    
    /**
     * 주식 종목 클릭시 이벤트
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            
            // Disabled while the click is handled so a second tap can't start the same navigation
            // twice; both exits below re-enable it.
            v.setClickable(false);
            
            if (CLog.mUseLogSetting) {
                CLog.d(TAG, "eventInfo=" + mEventInfo);
            }
            
            // Any failure here, including a host context that isn't a CBaseActivity, is logged so
            // the button still gets re-enabled below.
            try {
                int id = v.getId();
                
                if (id == R.id.direct_order_btn) {
                    // 주문 버튼 클릭시 주문 화면으로 이동
                    Bundle bundle = new Bundle();
                    bundle.putInt("_intent_one_depth_id", 3000000);
                    bundle.putInt("_intent_two_depth_id", 3010000);
                    bundle.putInt("_intent_order_link_info", 0);
                    
                    // Bid info with the current price is attached only once a load has filled
                    // mRecvTr; before that the order screen gets the menu ids alone.
                    if (mEventInfo != null && mRecvTr != null) {
                        COrderBidInfo bidInfo = new COrderBidInfo();
                        bidInfo.mEventCode = mEventInfo.code;
                        bidInfo.setPrice(mRecvTr.currPrice);
                        bundle.putParcelable("_intent_bk_bidinfo", bidInfo);
                    }
                    
                    // When checkMainStockFirm passes and the app is the common-stock build, the
                    // order opens inside the broker's own app; otherwise the in-app order menu is
                    // selected.
                    if (CMainStockFirmManager.getInstance().checkMainStockFirm(mContext)
                            && CDisplayManager.isCommonStockApp()) {
                        
                        CMainStockFirmInfo firmInfo = CMainStockFirmManager.getInstance().getMainStockFirmInfo(
                                mContext);
                        // 연동에서 처리할지 미리 체크
                        boolean startFront = CMainStockFirmManager.getInstance().compatibilityMenu(mContext, firmInfo,
                                bundle);
                        // 주거래증권사 App의 Activity 실행(실행 데이터는 menu_bundle)
                        Intent intent = new Intent();
                        // When the broker handles the menu directly, the event attached is the one
                        // CDataManager currently holds; this branch doesn't store mEventInfo there
                        // first.
                        if (startFront) {
                            // 이벤트 정보 같이 전달
                            CEventInfo eventInfo = CDataManager.getInstance().getEventInfo();
                            intent.putExtra("_intent_event_info", eventInfo);
                        }
                        intent.putExtra("menu_bundle", bundle);
                        // Target activity is the broker package name plus .UI.CMaster, with the
                        // menu ids and any bid info carried in menu_bundle.
                        intent.setComponent(new ComponentName(firmInfo.mainStockFirmPkg, firmInfo.mainStockFirmPkg
                                + ".UI.CMaster"));
                        mContext.startActivity(intent);
                    } else {
                        // Stores the event globally before switching menus so the selected menu
                        // can read it.
                        CDataManager.getInstance().setEventInfo(mEventInfo);
                        ((CBaseActivity) mContext).doSelectMenu(bundle);
                    }
                } else if (id == R.id.direct_chart_btn || id == R.id.chart_view) {
                    // 차트 클릭시 차트로 이동
                    CDataManager.getInstance().setEventInfo(mEventInfo);
                    
                    // The chart button and a tap on the chart itself both land on the chart page,
                    // third depth 2010020.
                    Bundle bundle = new Bundle();
                    bundle.putInt("_intent_one_depth_id", 2000000);
                    bundle.putInt("_intent_two_depth_id", 2010000);
                    bundle.putInt("_intent_three_depth_id", 2010020);
                    
                    ((CBaseActivity) mContext).doSelectMenu(bundle);
                } else if (id == R.id.direct_news_btn) {
                    // 뉴스 클릭시 이벤트 뉴스로 이동
                    CDataManager.getInstance().setEventInfo(mEventInfo);
                    
                    // News uses second depth 2020000 and third depth 2020010 under the same first
                    // depth as the chart.
                    Bundle bundle = new Bundle();
                    bundle.putInt("_intent_one_depth_id", 2000000);
                    bundle.putInt("_intent_two_depth_id", 2020000);
                    bundle.putInt("_intent_three_depth_id", 2020010);
                    
                    ((CBaseActivity) mContext).doSelectMenu(bundle);
                } else if (id == R.id.direct_price_btn || id == R.id.curr_summary_view) {
                    // 시세 클릭시 시세로 이동
                    
                    if (mDialog != null && mDialog.isShowing()) {
                        // A dialog from this view is already up; re-enable and leave, skipping the
                        // recent-list update at the end.
                        v.setClickable(true);
                        return;
                    }
                    
                    CDataManager.getInstance().setEventInfo(mEventInfo);
                    
                    // No broker chosen yet: ask first, and fall through to the price page unless
                    // the user goes on to pick one.
                    if (CMainStockFirmManager.getInstance().getMainStockFirmInfo(mContext) == null) {
                        // 주거래증권사 설정이 되어있지 않음
                        View confirmView = LayoutInflater.from(mContext).inflate(
                                R.layout.ui_order_mainstockfirm_confirm_dialog, null, false);
                        
                        Button mainStockFirmButton = (Button) confirmView.findViewById(R.id.mainstockfirm_btn);
                        Button closeButton = (Button) confirmView.findViewById(R.id.close_btn);
                        
                        final CCustomDialog4 dialog = CDialogUtil.showAlertMsg(mContext, null, confirmView,
                                new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        // The tag is set only by the broker button, so closing the
                                        // prompt with the close button or any other way still
                                        // opens the price page.
                                        if (confirmView.getTag() == null) {
                                            // 주거래증권사 선택 안함 시세로 이동
                                            Bundle bundle = new Bundle();
                                            bundle.putInt("_intent_one_depth_id", 2000000);
                                            bundle.putInt("_intent_two_depth_id", 2010000);
                                            bundle.putInt("_intent_three_depth_id", 2010010);
                                            
                                            ((CBaseActivity) mContext).doSelectMenu(bundle);
                                        }
                                    }
                                });
                        dialog.setBodyBackgroundRes(R.drawable.common_popup_bg_shape);
                        
                        mainStockFirmButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                
                                // Tagging before dismissing keeps the dismiss listener from
                                // navigating; the prompt is dismissed before the picker call since
                                // showMainStockFirmSelect returns early while mDialog reports
                                // showing.
                                confirmView.setTag(Boolean.valueOf(true));
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // 주거래증권 사 선택 팝업 호출
                                showMainStockFirmSelect();
                            }
                        });
                        
                        closeButton.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // 종료 클릭시 화면 닫음
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });
                        
                        // Remembered so taps on the price area are ignored while this prompt is
                        // showing.
                        mDialog = dialog;
                    } else {
                        // 주식 상세>시세 페이지로 이동
                        Bundle bundle = new Bundle();
                        // Broker already set: go straight to the price page, third depth 2010010,
                        // the same target the prompt's dismiss uses.
                        bundle.putInt("_intent_one_depth_id", 2000000);
                        bundle.putInt("_intent_two_depth_id", 2010000);
                        bundle.putInt("_intent_three_depth_id", 2010010);
                        
                        ((CBaseActivity) mContext).doSelectMenu(bundle);
                    }
                }
            } catch (Exception e) {
                CLog.e(TAG, "click", e);
            }
            
            try {
                // Every handled click except the early return above adds the stock to the recent
                // list; failures there are ignored so they can't block re-enabling.
                CEventDataManager.addLatelyEvent(mContext, mEventInfo);
            } catch (final Exception ex_) {
            }
            
            v.setClickable(true);
        }
    };
    
    /**
     * 서버에서 정보를 받아오고 스레드 시작
     */
    private void getData() {
        // Busy with a load or the broker lookup: the request is dropped, not queued.
        if (isShowProgress()) {
            return;
        }

        showProgress();

        // The event this load is for, and its refreshed copy once the worker has fetched it.
        final CEventInfo requestInfo = mEventInfo;
        // One-element array lets the background code hand the refreshed event back to view(); it
        // stays null if run fails before fetching it.
        final CEventInfo[] loadedInfo = new CEventInfo[1];

        if (mPriceHolder != null) {
            // 데이터 초기화
            CTR_QT06 recvTr = new CTR_QT06();
            
            // Blanks name, type, chart and prices so the previous stock's data isn't shown while
            // loading; passing an empty CTR_QT06 clears the chart.
            mEventNameText.setText("");
            mEventNameText.setCompoundDrawables(null, null, null, null);

            mEventTypeText.setText("");

            mChartView.setChartData(recvTr, IChartDefine.CHART_5MINUTE);
            mPriceHolder.clear(mContext);
        }

        CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {
            @Override
            public Object run() throws Exception {
                CTR_PF06 recvTr = null;

                IClientConnector connector = null;
                try {
                    CNetworkManager manager = CNetworkManager.getInstance();
                    CSocketInfo socketInfo = manager.getDefaultSocketInfo();
                    // Without a default socket the manager's plain connector is used; otherwise a
                    // new socket info with the same server address and port and a third argument
                    // of 1.
                    if (null == socketInfo) {
                        connector = manager.getConnector();
                    } else {
                        connector = manager.getConnector(new CSocketInfo(socketInfo.getServerAddress(), socketInfo.getServerPort(), 1));
                    }

                    // The refreshed copy is fetched here, on the task's worker thread, before its
                    // code is sent; view() stores it into mEventInfo.
                    loadedInfo[0] = CEventDataManager.getEventInfo(mContext, requestInfo);
                    connector.open();
                    // Requests PF06 with the refreshed code; if the refresh returned null, the
                    // dereference throws and the exception leaves run.
                    recvTr = (CTR_PF06) connector.sendRecvMsg("PF06", new String[]{loadedInfo[0].code}).getPacketBody();

                    // 5분 간격이 비어 있으면 직전 데이터로 채움
                    ArrayList<CTR_QT06.RowData> dataRows = new ArrayList<CTR_QT06.RowData>();
                    // Rows are walked from the last index to the first and each time of day
                    // becomes minutes since midnight; when the step from the previous parsed row
                    // exceeds 5, copies of that row are inserted every 5 minutes. E.g. previous
                    // 09:00 (540) and current 09:20 (560): temp takes 545, 550, 555, adding 09:05,
                    // 09:10 and 09:15 with 09:00's prices and volume before the 09:20 row.
                    SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
                    CTR_QT06.RowData lastRowData = null;
                    Calendar calendar = Calendar.getInstance();
                    int lastHour = 0;
                    int lastMin = 0;
                    // -1 marks that no row has been parsed yet, so the first row never triggers
                    // padding.
                    int lastTimeMin = -1;

                    // Uses listCnt as the row count, so it must not exceed rowList's size.
                    int size = recvTr.listCnt;
                    for (int i = size - 1; i >= 0; i--) {
                        CTR_QT06.RowData recvRowData = recvTr.rowList.get(i);

                        try {
                            // The HHmmss pattern yields a time of day only; the minute arithmetic
                            // below uses just hour and minute.
                            calendar.setTime(sdf.parse(recvRowData.date));
                            int curHour = calendar.get(Calendar.HOUR_OF_DAY);
                            int curMin = calendar.get(Calendar.MINUTE);
                            int curTimeMin = curHour * 60 + curMin;

                            // Steps of 5 minutes or less, and times that go backwards, add no
                            // padding.
                            if (lastTimeMin != -1 && (curTimeMin - lastTimeMin) > 5) {
                                //5분 단위로 채워 넣기
                                calendar.set(Calendar.HOUR_OF_DAY, lastHour);
                                // The calendar restarts from the previous row's hour and minute
                                // while keeping the current row's seconds, and each pass adds 5
                                // minutes before formatting.
                                calendar.set(Calendar.MINUTE, lastMin);
                                int temp = lastTimeMin + 5;
                                while (temp < curTimeMin) {
                                    CTR_QT06.RowData tempData = new CTR_QT06.RowData();
                                    calendar.add(Calendar.MINUTE, 5);
                                    tempData.date = sdf.format(calendar.getTime());
                                    // lastRowData is non-null here because it is set together with
                                    // lastTimeMin, which is no longer -1.
                                    tempData.openPrice = lastRowData.openPrice;
                                    tempData.highPrice = lastRowData.highPrice;
                                    tempData.lowPrice = lastRowData.lowPrice;
                                    tempData.closePrice = lastRowData.closePrice;
                                    tempData.volume = lastRowData.volume;
                                    dataRows.add(tempData);
                                    temp += 5;
                                }
                            }
                            // Only rows whose time parsed become the reference for the next gap.
                            lastRowData = recvRowData;
                            lastHour = curHour;
                            lastTimeMin = curTimeMin;
                            lastMin = curMin;
                        } catch (ParseException e) {
                            // 시간 파싱 실패 시 채우기 없이 그대로 추가
                        }
                        // Added after any padding, so fillers always sit before the row that
                        // closes the gap; an unparsable row is kept as received but is not used as
                        // the next reference.
                        dataRows.add(recvRowData);
                    }

                    //데이터가 최근 시간에서 역순으로 채워 지므로 역순으로 돌려 넣음
                    Collections.reverse(dataRows);
                    // Reversal puts the rows back in rowList's original index order, fillers
                    // included, before the list replaces the packet's rows.
                    recvTr.rowList = dataRows;
                } catch (Exception e) {
                    throw e;
                } finally {
                    // Runs on success and failure alike, so the connector is closed on every path;
                    // the catch above rethrows the exception unchanged.
                    if(connector != null) {
                        connector.close();
                    }
                    
                }

                return recvTr;
            }
            
            @Override
            public void view(CConnAsyncTask.CQueryResult result) {
                super.view(result);
                // Hidden before the check below because getData returns early while the progress
                // bar is visible; otherwise the reload would be dropped.
                hideProgress();
                
                // The event was replaced by updateInfo during the load: drop this result and load
                // the current event instead.
                if (mEventInfo != requestInfo) {
                    // Comparison is by reference, so any object passed to updateInfo, even one
                    // with the same code, causes a reload.
                    getData();
                    return;
                }
                
                // Keeps the old event if the refresh never happened, for example when getting a
                // connector failed.
                if (loadedInfo[0] != null) {
                    mEventInfo = loadedInfo[0];
                }
                
                // A failure or an empty body shows the server's error text and leaves the cleared
                // widgets blank.
                if (result.result == 0 && result.data != null) {
                    CTR_PF06 recvTr = (CTR_PF06) result.data;
                    
                    mEventNameText.setText(mEventInfo.name);
                    
                    // The server's code type overwrites the one on the shared event object before
                    // the type label is derived from it.
                    mEventInfo.codeType = recvTr.codeType;
                    String typeName = CFormatUtil.getResourceIDForEventInfoStr(mEventInfo.codeType);
                    mEventTypeText.setText(typeName);
                    
                    mChartView.setChartData(recvTr, IChartDefine.CHART_5MINUTE);
                    
                    // Also stores the packet in mRecvTr, which enables order bid info and live
                    // updates.
                    setPrice(recvTr);
                } else {
                    CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
                }
            }
        };
        CConnAsyncTask connAsyncTask = new CConnAsyncTask();
        connAsyncTask.execute(listener);
    }
    
    /**
     * 주거래증권사 설정 변경시 버튼변경
     */
    private void updateOrderButton() {
        
        // -1 means no logo; it stays -1 when the broker check fails, the info is missing or the
        // broker has no logo image, and then the transparent shape is used.
        int drawableId = -1;
        
        if (CMainStockFirmManager.getInstance().checkMainStockFirm(mContext)) {
            CMainStockFirmInfo firmInfo = CMainStockFirmManager.getInstance().getMainStockFirmInfo(mContext);
            
            if (firmInfo != null) {
                drawableId = CFormatUtil.getButtonLogoImage(firmInfo.mainStockFirm);
                
                if (drawableId != -1) {
                    mOrderButton.setImageResource(drawableId);
                }
            }
        }
        
        if (drawableId == -1) {
            // 모든 조건에 없을 경우 아예 빈화면 표시
            mOrderButton.setImageResource(R.drawable.com_transparent_shape);
        }
    }
    
    /**
     * Generic packets are ignored here; live quotes come through the CTR_PF07.RowData overload
     * below.
     */
    @Override
    public void pushPacketData(CPacketData packetData) {
    }
    
    /**
     * 실시간 데이터 받아서 갱신
     * 
     * @param recvTr
     */
    public void pushPacketData(CTR_PF07.RowData recvTr) {
        // Ignored until a successful load has stored mRecvTr, and for pushes about another stock
        // code.
        if (mPriceHolder == null || mRecvTr == null || !mRecvTr.code.equals(recvTr.code)) {
            return;
        }
        
        // Rechecks the broker logo on every push, so a broker change shows without a reload.
        updateOrderButton();
        
        // Colors compare against the previous close from the last full load, which pushes don't
        // change; only volume, high and low are refreshed, other fields keep their loaded values.
        int last = mRecvTr.lastClosePrice;
        int hi = CResUtil.getInt(recvTr.highPrice);
        int lo = CResUtil.getInt(recvTr.lowPrice);
        
        mPriceHolder.mVolumeText.setText(CFormatUtil.getLongNumFormat(recvTr.accVolume));
        mPriceHolder.mHighPriceText.setText(CFormatUtil.getLongNumFormat("" + hi));
        mPriceHolder.mLowPriceText.setText(CFormatUtil.getLongNumFormat("" + lo));
        
        CFormatUtil.showChangeTypeColor(mContext, mPriceHolder.mHighPriceLabel,
                CFormatUtil.getChangeType(last, hi));
        CFormatUtil.showChangeTypeColor(mContext, mPriceHolder.mHighPriceText,
                CFormatUtil.getChangeType(last, hi));
        CFormatUtil.showChangeTypeColor(mContext, mPriceHolder.mLowPriceLabel,
                CFormatUtil.getChangeType(last, lo));
        CFormatUtil.showChangeTypeColor(mContext, mPriceHolder.mLowPriceText,
                CFormatUtil.getChangeType(last, lo));
    }
    
    /**
     * 가격 정보 표시
     * 
     * @param recvTr
     */
    private void setPrice(CTR_PF06 recvTr) {
        if (mPriceHolder == null) {
            return;
        }
        
        // Stored first so the order button and live pushes use this packet.
        mRecvTr = recvTr;
        
        // Volume, previous close and face value are shown without color; the close field shows
        // lastClosePrice, which is also the base for every color below.
        mPriceHolder.mVolumeText.setText(CFormatUtil.getLongNumFormat("" + recvTr.accVolume));
        mPriceHolder.mClosePriceText.setText(CFormatUtil.getLongNumFormat("" + recvTr.lastClosePrice));
        mPriceHolder.mOpenPriceText.setText(CFormatUtil.getLongNumFormat("" + recvTr.openPrice));
        mPriceHolder.mHighPriceText.setText(CFormatUtil.getLongNumFormat("" + recvTr.highPrice));
        mPriceHolder.mLowPriceText.setText(CFormatUtil.getLongNumFormat("" + recvTr.lowPrice));
        mPriceHolder.mUpperPriceText.setText(CFormatUtil.getLongNumFormat("" + recvTr.highestPrice));
        mPriceHolder.mLowerPriceText.setText(CFormatUtil.getLongNumFormat("" + recvTr.lowestPrice));
        mPriceHolder.mFaceValueText.setText(CFormatUtil.getLongNumFormat("" + recvTr.parPrice));
        
        // Each remaining pair (open, high, low, upper limit, lower limit) gets its label and value
        // colored by comparing that price with the previous close.
        CFormatUtil.showChangeTypeColor(mContext, mPriceHolder.mOpenPriceLabel,
                CFormatUtil.getChangeType(recvTr.lastClosePrice,
                        recvTr.openPrice));
        CFormatUtil.showChangeTypeColor(mContext, mPriceHolder.mOpenPriceText,
                CFormatUtil.getChangeType(recvTr.lastClosePrice,
                        recvTr.openPrice));
        CFormatUtil.showChangeTypeColor(mContext, mPriceHolder.mHighPriceLabel,
                CFormatUtil.getChangeType(recvTr.lastClosePrice,
                        recvTr.highPrice));
        CFormatUtil.showChangeTypeColor(mContext, mPriceHolder.mHighPriceText,
                CFormatUtil.getChangeType(recvTr.lastClosePrice,
                        recvTr.highPrice));
        CFormatUtil.showChangeTypeColor(mContext, mPriceHolder.mLowPriceLabel,
                CFormatUtil.getChangeType(recvTr.lastClosePrice,
                        recvTr.lowPrice));
        CFormatUtil.showChangeTypeColor(mContext, mPriceHolder.mLowPriceText,
                CFormatUtil.getChangeType(recvTr.lastClosePrice,
                        recvTr.lowPrice));
        CFormatUtil.showChangeTypeColor(mContext, mPriceHolder.mUpperPriceLabel,
                CFormatUtil.getChangeType(recvTr.lastClosePrice,
                        recvTr.highestPrice));
        CFormatUtil.showChangeTypeColor(mContext, mPriceHolder.mUpperPriceText,
                CFormatUtil.getChangeType(recvTr.lastClosePrice,
                        recvTr.highestPrice));
        CFormatUtil.showChangeTypeColor(mContext, mPriceHolder.mLowerPriceLabel,
                CFormatUtil.getChangeType(recvTr.lastClosePrice,
                        recvTr.lowestPrice));
        CFormatUtil.showChangeTypeColor(mContext, mPriceHolder.mLowerPriceText,
                CFormatUtil.getChangeType(recvTr.lastClosePrice,
                        recvTr.lowestPrice));
    }
    
    /**
     * 주거래 증권사 선택시 팝업창 호출
     */
    private void showMainStockFirmSelect() {
        
        // Does nothing while another dialog from this view is showing.
        if (mDialog != null && mDialog.isShowing()) {
            return;
        }

        // Shares the busy flag with getData, so the picker is silently skipped while a quote load
        // runs.
        if (isShowProgress()) {
            return;
        }

        showProgress();
        
        CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {
            @Override
            public Object run() throws Exception {
                Object recvTr = null;

                IClientConnector connector = null;
                try {
                    connector = CNetworkManager.getInstance().getConnector();
                    connector.open();

                    // OR01 is sent without arguments; its answer feeds the grid of brokers to
                    // choose from.
                    recvTr = connector.sendRecvMsg("OR01", null).getPacketBody();
                } catch (Exception e) {
                    throw e;
                } finally {
                    if(connector != null) {
                        connector.close();
                    }
                }

                return recvTr;
            }
            
            @Override
            public void view(CConnAsyncTask.CQueryResult result) {
                // Progress is hidden before the result is checked so a failed lookup leaves the
                // view usable.
                hideProgress();
                
                if (result.result == 0 && result.data != null) {
                    CTR_OR01 recvTr = (CTR_OR01) result.data;
                    
                    try {
                        final CCustomDialog4 dialog = new CCustomDialog4(mContext);
                        
                        // 현재 선택된 정보 찾기
                        CMainStockFirmInfo firmInfo = CMainStockFirmManager.getInstance().getMainStockFirmInfo(mContext);
                        // Adapter starts with the saved broker preselected, or with nothing when
                        // none is saved.
                        final COrderStockFirmAdapter adapter = new COrderStockFirmAdapter(mContext,
                                R.layout.ui_order_stock_gridview,
                                recvTr,
                                firmInfo == null ? null : firmInfo.mainStockFirm);

                        OnClickListener listener = new OnClickListener() {
                            
                            @Override
                            public void onClick(View v) {
                                
                                int id = v.getId();
                                
                                if (id == R.id.confirm_btn) {
                                    // 확인클릭시
                                    CTR_OR01.RowData data = adapter.getSelectedRow();

                                    if (data == null) {
                                        CDialogUtil.showAlertMsg(mContext, "주거래증권사를 선택하세요.", 0);
                                    } else {
                                        // 선택 주거래증권사 설정
                                        CMainStockFirmManager.getInstance().saveMainStockFirm(mContext,
                                                data.prdtType, data.pkgName);
                                        
                                        // Checked after saving: if the chosen broker still fails
                                        // the check, the confirm button is tagged and the market
                                        // page opens, and the tag stops the dismiss listener from
                                        // opening the price page.
                                        if (!CMainStockFirmManager.getInstance().checkMainStockFirm(mContext)) {
                                            // 아직 설치된 상태가 아님
                                            v.setTag(Boolean.valueOf(true));
                                            // 마켓으로 이동
                                            CMainStockFirmManager.getInstance().updateDownload(mContext, data.marketUrl,
                                                    false);
                                        } else {
                                            // 설치된 상태이면 프로모션 참여 처리
                                            CPromotionParticipation.participationMainStockFirmEvent(mContext);
                                        }
                                        
                                        // When the broker passed the check and promotion
                                        // participation ran, no tag is set, so this dismiss also
                                        // opens the price page.
                                        dialog.dismiss();
                                    }
                                } else if (id == R.id.cancel_btn) {
                                    // Cancel leaves the confirm button untagged, so the price page
                                    // opens on dismiss.
                                    dialog.dismiss();
                                }
                            }
                        };
                        
                        View view = LayoutInflater.from(mContext).inflate(R.layout.ui_order_mainstockfirm_popup, null,
                                false);
                        
                        GridView gridView = (GridView) view.findViewById(R.id.gridview);
                        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                
                                // Tapping the selected broker again clears the selection; tapping
                                // another one selects it, matched by prdtType.
                                CTR_OR01.RowData curSelData = adapter.getSelectedRow();
                                CTR_OR01.RowData data = (CTR_OR01.RowData) parent.getItemAtPosition(position);
                                
                                if (curSelData == null || !data.prdtType.equals(curSelData.prdtType)) {
                                    adapter.refreshView(data.prdtType);
                                } else {
                                    adapter.refreshView(null);
                                }
                            }
                        });
                        
                        gridView.setAdapter(adapter);
                        view.findViewById(R.id.confirm_btn).setOnClickListener(listener);
                        view.findViewById(R.id.cancel_btn).setOnClickListener(listener);
                        
                        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
                            
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                
                                // The price page opens on dismiss unless the confirm button
                                // carries the tag set for a broker that is not installed.
                                if (view.findViewById(R.id.confirm_btn).getTag() == null) {
                                    // 주거래증권사 선택 안함 시세로 이동
                                    CDataManager.getInstance().setEventInfo(mEventInfo);
                                    
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("_intent_one_depth_id", 2000000);
                                    bundle.putInt("_intent_two_depth_id", 2010000);
                                    bundle.putInt("_intent_three_depth_id", 2010010);

                                    ((CBaseActivity) mContext).doSelectMenu(bundle);
                                }
                            }
                        };
                        
                        dialog.setBodyBackgroundRes(R.drawable.common_popup_bg_shape);
                        // Closing is left to the confirm and cancel handlers rather than to the
                        // dialog itself.
                        dialog.setAutoDismiss(false);
                        dialog.setView(view);
                        dialog.setOnDismissListener(dismissListener);
                        dialog.show();
                        
                        // Remembered so price taps and a second picker are ignored while it shows.
                        mDialog = dialog;
                    } catch (Exception e) {
                        // Any failure while building the picker is reported to the user as a
                        // broker lookup failure.
                        if (CLog.mUseLogSetting) {
                            CLog.e(TAG, "showSearchRecent()", e);
                        }
                        
                        CDialogUtil.showAlertMsg(mContext, "주거래증권사 조회에 실패하였습니다.",
                                0);
                    }
                } else {
                    // The server's error text is shown and no picker opens.
                    CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
                }
            }
        };
        CConnAsyncTask connAsyncTask = new CConnAsyncTask();
        connAsyncTask.execute(listener);
    }
    
    /**
     * 가격정보 홀더
     */
    private static class CPriceHolder {
        /**
         * Label and value widgets for each price row, assigned in initView.
         */
        public TextView mVolumeLabel;
        public TextView mClosePriceLabel;
        public TextView mOpenPriceLabel;
        public TextView mHighPriceLabel;
        public TextView mLowPriceLabel;
        public TextView mUpperPriceLabel;
        public TextView mLowerPriceLabel;
        public TextView mFaceValueLabel;
        
        public TextView mVolumeText;
        public TextView mClosePriceText;
        public TextView mOpenPriceText;
        public TextView mHighPriceText;
        public TextView mLowPriceText;
        public TextView mUpperPriceText;
        public TextView mLowerPriceText;
        public TextView mFaceValueText;
        
        /**
         * The summary block, whose click leads to the price page like the price button.
         */
        public View mRootView;
        
        /**
         * Blanks every value and resets the open, high, low, upper and lower pairs to change type
         * 3; the volume, close and face value pairs keep their color.
         */
        public void clear(Context context) {
            mVolumeText.setText("");
            mClosePriceText.setText("");
            mOpenPriceText.setText("");
            mHighPriceText.setText("");
            mLowPriceText.setText("");
            mUpperPriceText.setText("");
            mLowerPriceText.setText("");
            mFaceValueText.setText("");
            
            CFormatUtil.showChangeTypeColor(context, mOpenPriceLabel,
                    3);
            CFormatUtil.showChangeTypeColor(context, mOpenPriceText,
                    3);
            CFormatUtil.showChangeTypeColor(context, mHighPriceLabel,
                    3);
            CFormatUtil.showChangeTypeColor(context, mHighPriceText,
                    3);
            CFormatUtil.showChangeTypeColor(context, mLowPriceLabel,
                    3);
            CFormatUtil.showChangeTypeColor(context, mLowPriceText,
                    3);
            CFormatUtil.showChangeTypeColor(context, mUpperPriceLabel,
                    3);
            CFormatUtil.showChangeTypeColor(context, mUpperPriceText,
                    3);
            CFormatUtil.showChangeTypeColor(context, mLowerPriceLabel,
                    3);
            CFormatUtil.showChangeTypeColor(context, mLowerPriceText,
                    3);
        }
    }
    
}
