/*
 * Shows a live order book and trade summary for the current event: sell and buy asking-price rows,
 * total and overtime remaining sizes, a base, open, high and low summary, and either recent trades
 * or an expected-execution panel. On first attach, onFirstAttachedToWindow builds the views, wires
 * the detail button, then calls getData, which sends QT11 and QT04 requests through one connector
 * and fills the row lists, adapters and holders from the replies. After that load, pushed CTR_4097
 * packets update the top summary, the summary rows and a rolling trade list, and CTR_4198 packets
 * rebuild the asking-price rows. Both push handlers need mTopSummaryInfo from a completed full
 * load and drop any packet whose code differs from mEventInfo.code. Tapping a price row opens a
 * dropdown menu whose choices start an order, news or diagnosis screen, either inside the hosting
 * CCommonActivity or by returning a result from another activity.
 */
package common.UI.Interest.Current;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.Network.CPacketBody;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_4097;
import common.Data.Network.Res.CTR_4198;
import common.Data.Network.Res.CTR_QT04;
import common.Data.Network.Res.CTR_QT11;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.CBaseActivity;
import common.UI.CCommonActivity;
import common.UI.CInitManager;
import common.UI.Component.CDropdownMenuDialog;
import common.UI.Component.CVerticalViewGroup;
import common.UI.Component.Content.CBaseView;
import common.UI.Interest.CInterestTopSummaryView;
import common.UI.Interest.CTopSummaryInfo;
import common.UI.Menu.IContentPageEventListener;
import common.UI.Order.CMainStockFirmInfo;
import common.UI.Order.CMainStockFirmManager;
import common.UI.Order.COrderAskInfo;
import common.UI.Order.COrderBidInfo;
import common.UI.R;
import common.UI.Search.CEventDataManager;
import common.Util.CDialogUtil;
import common.Util.CDisplayManager;
import common.Util.CFormatUtil;
import common.Util.CLog;
import common.Util.CResUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Owns the row lists that the adapters read. Every update path clears and refills these lists in
 * place rather than replacing them, so adapters created over them keep seeing the current rows.
 */
public class CInterestAskingPriceMain extends CBaseView implements IContentPageEventListener
{
	protected static final String TAG = "CInterestAskingPriceMain";
	/**
	 * Cap on the pushed-trade list: each CTR_4097 push inserts one row at the head and drops the
	 * last row once the size goes past this value.
	 */
	public static final int MAX_ROLLING_COUNT = 10;
	protected Context mContext;
	protected LinearLayout mAskingPriceLayout;
	protected CEventInfo mEventInfo;
	protected CTopSummaryInfo mTopSummaryInfo;
	protected CInterestTopSummaryView mTopSummaryView;
	protected ScrollView mAskingPriceScroller;
	/**
	 * Both sell adapters are built over this one list, so a single refill feeds the volume column
	 * and the price column together.
	 */
	protected List<CAskingPriceInfo> mRowListSell = new ArrayList<CAskingPriceInfo>();			// 리스트 매도 가격
	protected CAskingPriceListAdapter mSellVolumeAdapter;
	protected CAskingPriceListAdapter mSellPriceAdapter;
	protected CVerticalViewGroup mSellVolumeList;
	protected CVerticalViewGroup mSellPriceList;
	protected List<CAskingPriceInfo> mRowListBuy = new ArrayList<CAskingPriceInfo>(); 			// 리스트 매수 가격
	protected CAskingPriceListAdapter mBuyVolumeAdapter;
	protected CAskingPriceListAdapter mBuyPriceAdapter;
	protected CVerticalViewGroup mBuyVolumeList;
	protected CVerticalViewGroup mBuyPriceList;
	protected List<CAskingPriceInfo> mRowListConc = new ArrayList<CAskingPriceInfo>(); 		 	// 리스트 체결 가격
	protected CAskingPriceConcListAdapter mConcVolumeAdapter;
	protected CAskingPriceConcListAdapter mConcPriceAdapter;
	/**
	 * When set, the overtime row is hidden and the accumulated amount in the summary is hidden and
	 * left unwritten. No shown code in this class assigns it.
	 */
	protected boolean mIsOvertime;
	/**
	 * The dropdown currently open, kept so the next row tap or menu choice can dismiss it first.
	 */
	protected CDropdownMenuDialog mMenuDialog;
	/**
	 * Switches a row tap from opening the order menu to returning the tapped price to
	 * CInterestCurrentActivity and finishing it.
	 */
	protected boolean mFlagFromOrder;

	protected CTotalOvertimeHolder mTotalOvertimeHolder;
	protected CSummaryHolder mSummaryHolder;
	protected CConclutionHolder mConclutionHolder;
	protected CPreConcHolder mPreConcHolder;

	public CInterestAskingPriceMain(Context context)
	{
		super(context);
		this.mContext = context;
		mFlagFromOrder = false;
	}

	public CInterestAskingPriceMain(Context context, Bundle data)
	{
		super(context, data);
		this.mContext = context;
		mFlagFromOrder = false;
	}
	
	public CInterestAskingPriceMain(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		this.mContext = context;
		mFlagFromOrder = false;
	}
	
	/**
	 * Call before a row is tapped. It requires the hosting context to be a
	 * CInterestCurrentActivity, which the popup listener casts it to.
	 */
	public void setFromOrderMode(){
		mFlagFromOrder = true;
	}
		
	/**
	 * The order matters: initView creates the holders and reads mEventInfo, initAfterView needs
	 * the detail button, and getData needs both the views and the event.
	 */
	@Override
	protected void onFirstAttachedToWindow() 
	{
		super.onFirstAttachedToWindow();
		initView();
		initAfterView();
		getData();
	}

	/**
	 * Inflates the layout and caches every child view in fields and holder objects. Every later
	 * update method reads these fields, so none of them may run before this.
	 */
	protected void initView()
	{
        // The -1 values fill the parent in both directions.
        addView(LayoutInflater.from(mContext).inflate(R.layout.ui_interest_current_asking_price_main, null, false), new LinearLayout.LayoutParams(-1, -1));
        
        mTopSummaryView = (CInterestTopSummaryView) findViewById(R.id.top_summary_view);
        // Outside a CCommonActivity the top summary loses its bottom margin and the detail button
        // gets a close background. That button then finishes the activity rather than opening a
        // new one.
        if(!(mContext instanceof CCommonActivity)) {
        	LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mTopSummaryView.getLayoutParams();
        	lp.bottomMargin = 0;
        }
        mAskingPriceScroller = (ScrollView) findViewById(R.id.asking_price_scroller);
        mAskingPriceLayout = (LinearLayout) findViewById(R.id.asking_price_layout);
        mSellVolumeList = (CVerticalViewGroup) findViewById(R.id.sell_volumn_list_view);
        mSellPriceList = (CVerticalViewGroup) findViewById(R.id.sell_price_list_view);
        mBuyVolumeList = (CVerticalViewGroup) findViewById(R.id.buy_volumn_list_view);
        mBuyPriceList = (CVerticalViewGroup) findViewById(R.id.buy_price_list_view);
        
        // 총ㆍ시간외 
        mTotalOvertimeHolder = new CTotalOvertimeHolder();
        mTotalOvertimeHolder.totalLayout = findViewById(R.id.total_layout);
        mTotalOvertimeHolder.totalSellRemainText = (TextView) findViewById(R.id.total_sell_remain_txt);
        mTotalOvertimeHolder.totalBuyRemainText = (TextView) findViewById(R.id.total_buy_remain_txt);
        mTotalOvertimeHolder.overtimeLayout = findViewById(R.id.overtime_layout);
        mTotalOvertimeHolder.overtimeSellRemainText = (TextView) findViewById(R.id.overtime_sell_remain_txt);
        mTotalOvertimeHolder.overtimeBuyRemainText = (TextView) findViewById(R.id.overtime_buy_remain_txt);
        
        // 체결, 장마감 후 
        LinearLayout summaryLayout = (LinearLayout) findViewById(R.id.asking_price_summary_layout);
        mSummaryHolder = new CSummaryHolder();
        mSummaryHolder.basePriceLabel = (TextView) summaryLayout.findViewById(R.id.row_label1);
        mSummaryHolder.accAmountLabel = (TextView) summaryLayout.findViewById(R.id.row_label2);
        mSummaryHolder.openPriceLabel = (TextView) summaryLayout.findViewById(R.id.row_label3);
        mSummaryHolder.highPriceLabel = (TextView) summaryLayout.findViewById(R.id.row_label4);
        mSummaryHolder.lowPriceLabel = (TextView) summaryLayout.findViewById(R.id.row_label5);
        mSummaryHolder.vHighPriceLabel = (TextView) summaryLayout.findViewById(R.id.row_label6);
        mSummaryHolder.vLowPriceLabel = (TextView) summaryLayout.findViewById(R.id.row_label7);
        mSummaryHolder.basePriceText = (TextView) summaryLayout.findViewById(R.id.row_txt1);
        mSummaryHolder.accAmountText = (TextView) summaryLayout.findViewById(R.id.row_txt2);
        mSummaryHolder.openPriceText = (TextView) summaryLayout.findViewById(R.id.row_txt3);
        mSummaryHolder.highPriceText = (TextView) summaryLayout.findViewById(R.id.row_txt4);
        mSummaryHolder.lowPriceText = (TextView) summaryLayout.findViewById(R.id.row_txt5);
        mSummaryHolder.vHighPriceText = (TextView) summaryLayout.findViewById(R.id.row_txt6);
        mSummaryHolder.vLowPriceText = (TextView) summaryLayout.findViewById(R.id.row_txt7);
        mSummaryHolder.detailBtn = (Button) summaryLayout.findViewById(R.id.detail_btn);
        if(!(mContext instanceof CCommonActivity)) {
        	mSummaryHolder.detailBtn.setBackgroundResource(R.drawable.int_btn_close);
        }
        
        // 체결 시세
        LinearLayout conclutionLayout = (LinearLayout) findViewById(R.id.asking_price_conclution_layout);
        mConclutionHolder = new CConclutionHolder();
        mConclutionHolder.rootView = conclutionLayout;
        mConclutionHolder.volumeListView = (CVerticalViewGroup) conclutionLayout.findViewById(R.id.conclution_volume_list_view);
        mConclutionHolder.priceListView = (CVerticalViewGroup) conclutionLayout.findViewById(R.id.conclution_price_list_view);
        
        // 예상 체결
        LinearLayout preConcLayout = (LinearLayout) findViewById(R.id.asking_price_preconc_layout);
        mPreConcHolder = new CPreConcHolder();
        mPreConcHolder.rootView = preConcLayout;
        mPreConcHolder.priceLabel = (TextView) preConcLayout.findViewById(R.id.pre_price_label);
        mPreConcHolder.priceText = (TextView) preConcLayout.findViewById(R.id.pre_price_text);
        mPreConcHolder.changeLabel = (TextView) preConcLayout.findViewById(R.id.pre_change_label);
        mPreConcHolder.changeText = (TextView) preConcLayout.findViewById(R.id.pre_change_text);
        mPreConcHolder.changeRatioLabel = (TextView) preConcLayout.findViewById(R.id.pre_change_ratio_label);
        mPreConcHolder.changeRatioText = (TextView) preConcLayout.findViewById(R.id.pre_change_ratio_text);
        mPreConcHolder.concLabel = (TextView) preConcLayout.findViewById(R.id.pre_conc_label);
        mPreConcHolder.concText = (TextView) preConcLayout.findViewById(R.id.pre_conc_text);
        
        
        // Divider 설정 
        ColorDrawable divider = new ColorDrawable(Color.parseColor("#d7dade"));
        // One ColorDrawable instance is shared as the divider of all four asking-price columns.
        mSellVolumeList.setDivider(divider);
        mSellPriceList.setDivider(divider);
        mBuyVolumeList.setDivider(divider);
        mBuyPriceList.setDivider(divider);
        mSellVolumeList.setDividerHeight(0.66f);
        mSellPriceList.setDividerHeight(0.66f);
        mBuyVolumeList.setDividerHeight(0.66f);
        mBuyPriceList.setDividerHeight(0.66f);
        
        // mTopSummaryListener is a field initializer, which runs during construction and therefore
        // before this call, so the listener is not null here.
        mTopSummaryView.setOnTopSummaryListener(mTopSummaryListener);
        
        // Sets the event that getData requests right after this method returns.
        mEventInfo = CDataManager.getInstance().getEventInfo();
	}
	
	protected void initAfterView() {
		mSummaryHolder.detailBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks are turned off for the length of the synchronous handling and turned back
				// on once the call returns.
				v.setClickable(false);

				// Assumes the context is a CBaseActivity. A CCommonActivity opens the
				// current-price screen with REQUEST_CODE_INTEREST_CURRENT, which
				// onLayoutActivityResult matches. Any other activity is finished.
				CBaseActivity activity = (CBaseActivity) mContext;
				if(activity instanceof CCommonActivity) {
					activity.startActivityForResult(new Intent(mContext, CInterestCurrentActivity.class), CInitManager.REQUEST_CODE_INTEREST_CURRENT);
				} else {
					activity.finish();
				}
				
				v.setClickable(true);
			}
		});
	}
	
	/* ==================================================================================== *
	 *  Network data 
	 * ==================================================================================== */
	protected void getData() 
	{

        // Only one load runs at a time. A request made while one is running is dropped here. If
        // the event changed in the meantime, the running load's view callback notices and loads
        // again.
        if(isShowProgress())
        	return;
        showProgress();
        // Remembers which event object this load started for. The view callback compares it by
        // identity with mEventInfo.
        final CEventInfo requestedEventInfo = mEventInfo;
			
		// top summary 부분 
		if(mTopSummaryView != null)
			mTopSummaryView.updateView(mEventInfo);

		// run performs both request and reply exchanges on one opened connector and returns a
		// two-slot array. view reads slot 0 as the QT11 reply and slot 1 as the QT04 reply.
		CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() { 
			public Object run() throws Exception
			{
				IClientConnector connector = CNetworkManager.getInstance().getConnector();
				CPacketBody[] result = new CPacketBody[2];
				try {
					connector.open();
					String packetCode = "";
					String[] datas = new String[1];

					// 요약시세 조회 
					packetCode = "QT11";
					datas[0] = mEventInfo.code;
					result[0] = connector.sendRecvMsg(packetCode, datas).getPacketBody();
					
					// 가격대체결 조회 
					packetCode = "QT04";
					datas[0] = mEventInfo.code;
					result[1] = connector.sendRecvMsg(packetCode, datas).getPacketBody();
					
					// A failure to record the event in the recent list is logged and does not fail
					// the load.
					try {
						CEventDataManager.addLatelyEvent(mContext, mEventInfo);
					} catch(Exception e2) {
		        		CLog.e(TAG, "lately event add", e2);
		        	}

				} catch (Exception e) {
					// Any request failure propagates out of run after the finally block closes the
					// connector.
					throw e;
				} finally {
					if(connector != null)
						connector.close();
				}
				return result;
			}
			public void view(CConnAsyncTask.CQueryResult result)
			{
				super.view(result);

				// Must run before the re-call below, or getData would stop at its own progress
				// guard.
				hideProgress();

				// The event changed while this load ran, so its reply is dropped and the current event is loaded.
				if(requestedEventInfo != mEventInfo) {
					getData();
					return;
				}

				// A zero result with data counts as success. Anything else shows result.errorStr
				// in an alert and leaves the lists and views unchanged.
				if(result.result == 0 && result.data != null) {
					CPacketBody[] data = (CPacketBody[]) result.data;
					
					// QT11 처리 
					CTR_QT11 packetQT11 = (CTR_QT11) data[0];
					// The QT11 reply only refreshes flags and the name on the shared event object.
					// The prices shown all come from QT04.
					mEventInfo.name = packetQT11.name;
					mEventInfo.tradeSuspendFlag = packetQT11.tradeSuspendFlag;
					mEventInfo.mkAlertType = packetQT11.mkAlertType;
					mEventInfo.manageFlag = packetQT11.manageFlag;
					mEventInfo.codeType = packetQT11.codeType;
					
					// QT04 처리 
					CTR_QT04 packetQT04 = (CTR_QT04) data[1];
					// A fresh summary object replaces the old one. Both push handlers read its
					// currPrice and basePrice from here on.
					mTopSummaryInfo = new CTopSummaryInfo();
					mTopSummaryInfo.name = packetQT04.name;
					mTopSummaryInfo.currPrice = packetQT04.currPrice;
					mTopSummaryInfo.change = packetQT04.change;
					mTopSummaryInfo.changeRatio = packetQT04.changeRatio;
					mTopSummaryInfo.changeType = packetQT04.changeType;
					mTopSummaryInfo.basePrice = packetQT04.basePrice;
					if(mTopSummaryView != null)
						mTopSummaryView.updateView(mEventInfo, mTopSummaryInfo);

					// 매도 가격 
					mRowListSell.clear();
					int size = packetQT04.askRowList.size();
					for (int i = 0; i < size; i++) {
						CTR_QT04.RowData row = (CTR_QT04.RowData) packetQT04.askRowList.get(i);
						CAskingPriceInfo info = new CAskingPriceInfo(row.price, row.size);
						mRowListSell.add(info);
					}
					// Ask rows are stored in reverse of the received order, so rows received as
					// [a1, a2, a3] are listed as [a3, a2, a1]. Bid rows keep their received order.
					Collections.reverse(mRowListSell);
					
					// 매수 가격 
					mRowListBuy.clear();
					size = packetQT04.bidRowList.size();
					for (int i = 0; i < size; i++) {
						CTR_QT04.RowData row = (CTR_QT04.RowData) packetQT04.bidRowList.get(i);
						CAskingPriceInfo info = new CAskingPriceInfo(row.price, row.size);
						mRowListBuy.add(info);
					}
					
					// 호가 업데이트 
					updateAskingPrice(packetQT04.currPrice, packetQT04.basePrice, packetQT04.totAskSize, packetQT04.totBidSize, true);
					
					// 총ㆍ시간외 
					updateTotalOvertime(packetQT04.totAskSize, packetQT04.totBidSize, packetQT04.overTmAskSize, packetQT04.overTmBidSize);
					
					// 체결, 장마감 
					updateSummary(packetQT04.basePrice, packetQT04.accVolume, packetQT04.openPrice, packetQT04.highPrice, packetQT04.lowPrice, packetQT04.upperPrice, packetQT04.lowerPrice);
					
					// 체결시세 혹은 예상체결 
					if (packetQT04.jangId == 3) {
						// 예상 체결 
						mPreConcHolder.rootView.setVisibility(View.VISIBLE);
						// A jangId of 3 shows the pre-conc panel and hides the trade list. Any
						// other value does the reverse.
						mConclutionHolder.rootView.setVisibility(View.GONE);
						updatePreConc(packetQT04.predPrice, packetQT04.predChangeType, packetQT04.predChange, packetQT04.predChangeRatio, packetQT04.predVolume);
						
					} else {
						// 체결 시세 
						mPreConcHolder.rootView.setVisibility(View.GONE);
						mConclutionHolder.rootView.setVisibility(View.VISIBLE);
						mRowListConc.clear();
						// The trade list is rebuilt from the first listCnt entries of concRowList,
						// not from that list's size.
						for (int i = 0, length = packetQT04.listCnt; i < length; i++) {
							CTR_QT04.RowData2 row = (CTR_QT04.RowData2)packetQT04.concRowList.get(i);
							CAskingPriceInfo info = new CAskingPriceInfo(row.price, row.volume, row.bidAskType, row.changeType);
							mRowListConc.add(info);
						}
						updateConclution();
					}
					
					// 가격대 설정 
					updateViewAfterLoading();
					
				} else {
					// Error msg.
					CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
				}
			}
		};
		// Starts the load and returns at once. Results arrive later through view.
		new CConnAsyncTask().execute(listener); 
    }

	/**
	 * updateViewAfterLoading runs again whenever the layout bounds change, so the book is
	 * re-centred after size changes.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if(CLog.mUseLogSetting) CLog.i(TAG, "onLayout()changed=" + changed);
		
		if(changed) {
			updateViewAfterLoading();
		}
	}
	
	@Override
	public void updateViewFlag(int flag) {
		if(mTopSummaryView != null) {
			mEventInfo = CDataManager.getInstance().getEventInfo();
			getData();
		}
	}

	/**
	 * Scrolls the book so its middle, where the ask and bid rows meet, sits in the middle of the
	 * scroller. With a 1200px content height and a 600px scroller, targetY is (1200 - 600) / 2 =
	 * 300. When the content fits, the scroll position is left alone.
	 */
	protected void updateViewAfterLoading() {
		// 가격대 설정 
		if(mAskingPriceLayout.getHeight() > mAskingPriceScroller.getHeight()) {
			int targetY = (mAskingPriceLayout.getHeight() - mAskingPriceScroller.getHeight())/2;
			mAskingPriceScroller.scrollTo(0, targetY);
		}
	}
	
	/**
	 * Turns the string prices and totals into ints with CResUtil.getInt. With isUpdate true, used
	 * after a full load, all four adapters are rebuilt over the current row lists. With false,
	 * used by the asking-price push, existing adapters only get the new remain total or current
	 * price and keep reading the refilled lists. An adapter that is still null is built either
	 * way.
	 */
	protected void updateAskingPrice(String currPrice, String basePrice, String totSellSize, String totBuySize, boolean isUpdate)
	{
		int currPriceValue = CResUtil.getInt(currPrice);
		int basePriceValue = CResUtil.getInt(basePrice);
		int sellRemainValue = CResUtil.getInt(totSellSize);
		int buyRemainValue = CResUtil.getInt(totBuySize);
		
		// 매도 호가 
		if(mSellVolumeAdapter == null || isUpdate == true) {
			// The volume adapters take the side's total remaining size. The price adapters take
			// current and base price and the row tap listener. Each column has its own row layout,
			// numeric options and color.
			mSellVolumeAdapter = new CAskingPriceListAdapter(mContext, mRowListSell, sellRemainValue, R.layout.ui_interest_current_asking_price_sell_volumn_list_row, 1, 2, Color.parseColor("#b6d0df"));
			mSellVolumeList.setAdapter(mSellVolumeAdapter);
		} else {
			mSellVolumeAdapter.updateRemainVolumn(sellRemainValue);
		}
		if(mSellPriceAdapter == null || isUpdate == true) {
			mSellPriceAdapter = new CAskingPriceListAdapter(mContext, mRowListSell, currPriceValue, basePriceValue, R.layout.ui_interest_current_asking_price_sell_price_list_row, 2, 1, Color.parseColor("#e21d1d"));
			mSellPriceAdapter.setOnPopupClickListener(mPopupClickListener);
			mSellPriceList.setAdapter(mSellPriceAdapter);
		} else {
			mSellPriceAdapter.updateCurrPrice(currPriceValue);
		}
		// 매수 호가 
		if(mBuyVolumeAdapter == null || isUpdate == true) {
			mBuyVolumeAdapter = new CAskingPriceListAdapter(mContext, mRowListBuy, buyRemainValue, R.layout.ui_interest_current_asking_price_buy_volumn_list_row, 1, 1, Color.parseColor("#efc8c4"));
			mBuyVolumeList.setAdapter(mBuyVolumeAdapter);
		} else {
			mBuyVolumeAdapter.updateRemainVolumn(buyRemainValue);
		}
		if(mBuyPriceAdapter == null || isUpdate == true) {
			mBuyPriceAdapter = new CAskingPriceListAdapter(mContext, mRowListBuy, currPriceValue, basePriceValue, R.layout.ui_interest_current_asking_price_buy_price_list_row, 2, 2, Color.parseColor("#3b7fc5"));
			mBuyPriceAdapter.setOnPopupClickListener(mPopupClickListener);
			mBuyPriceList.setAdapter(mBuyPriceAdapter);
		} else {
			mBuyPriceAdapter.updateCurrPrice(currPriceValue);
		}
	}

	/**
	 * Scrolls the book so a tapped row clipped by the scroller edge becomes fully visible. It
	 * compares the row's height with the height of its globally visible rectangle. Example: a 40px
	 * row with 25px visible that is cut at the top scrolls by 25 - 40 = -15 and returns 0; the
	 * same row cut at the bottom scrolls by +15 and returns 15.
	 */
	private int normalizeScrollView(View detectedView) {
		Rect scrollRect = new Rect();
		mAskingPriceScroller.getGlobalVisibleRect(scrollRect);
		Rect binderRect = new Rect();
		detectedView.getGlobalVisibleRect(binderRect);
		int boundsHeight = binderRect.height();
		// A fully visible row needs no scroll and yields 0.
		if(detectedView.getHeight() > boundsHeight) {
			// The visible part starts at the scroller's top edge, so the cut is above. The
			// negative offset scrolls up, and the row does not move down in a way the caller must
			// offset.
			if(binderRect.top == scrollRect.top) {
				int adjustY = boundsHeight - detectedView.getHeight();
				mAskingPriceScroller.smoothScrollTo(0, mAskingPriceScroller.getScrollY() + adjustY);
				return 0;
			} else {
				// Cut at the bottom: scrolling down by the hidden height moves the row up by that
				// much. The value is returned so the popup listener can add it to the dialog's
				// vertical position.
				int adjustY = detectedView.getHeight() - boundsHeight;
				mAskingPriceScroller.smoothScrollTo(0, mAskingPriceScroller.getScrollY() + adjustY);
				return adjustY;
			}
		}
		return 0;
	}
	
	/**
	 * Writes all four remaining totals through CFormatUtil.getLongNumFormat. The method does
	 * nothing until initView has created the holder.
	 */
	protected void updateTotalOvertime(String totalSellRemainStr, String totalBuyRemainStr,
			String overtimeSellRemainStr, String overtimeBuyRemainStr) {
		if(mTotalOvertimeHolder == null) return;
		
		// 장마감, 장마감 후 
		if(mIsOvertime) {
			// The overtime row is only ever hidden here. Its text fields are still written below.
			mTotalOvertimeHolder.overtimeLayout.setVisibility(View.GONE);
		}
		
		// Update all
		mTotalOvertimeHolder.totalSellRemainText.setText(CFormatUtil.getLongNumFormat(totalSellRemainStr));
		mTotalOvertimeHolder.totalBuyRemainText.setText(CFormatUtil.getLongNumFormat(totalBuyRemainStr));
		mTotalOvertimeHolder.overtimeSellRemainText.setText(CFormatUtil.getLongNumFormat(overtimeSellRemainStr));
		mTotalOvertimeHolder.overtimeBuyRemainText.setText(CFormatUtil.getLongNumFormat(overtimeBuyRemainStr));
	}
	
	/**
	 * Formats base, open, high and low prices and colours each of open, high and low by
	 * CFormatUtil.getChangeType of that price against the base price. A label and its value always
	 * share a color.
	 */
	protected void updateSummary(String basePriceStr, String accAmountStr,
			String openPriceStr, String highPriceStr, String lowPriceStr, String vHighPriceStr, String vLowPriceStr) {
		if(mSummaryHolder == null) return;
		
		// 장마감, 장마감 후 
		if(mIsOvertime) {
			// The accumulated amount label and value are hidden, and the value is not written
			// below, while mIsOvertime is set.
			mSummaryHolder.accAmountLabel.setVisibility(View.GONE);
			mSummaryHolder.accAmountText.setVisibility(View.GONE);
		}
		
		mSummaryHolder.basePriceText.setText(CFormatUtil.getLongNumFormat(basePriceStr));
		if(!mIsOvertime) {
			mSummaryHolder.accAmountText.setText(CFormatUtil.getLongNumFormat(accAmountStr));
		}
		mSummaryHolder.openPriceText.setText(CFormatUtil.getLongNumFormat(openPriceStr));
		mSummaryHolder.highPriceText.setText(CFormatUtil.getLongNumFormat(highPriceStr));
		mSummaryHolder.lowPriceText.setText(CFormatUtil.getLongNumFormat(lowPriceStr));
		// All comparisons use ints parsed by CResUtil.getInt from the same strings that were just
		// displayed.
		int basePrice = CResUtil.getInt(basePriceStr);
		int openPrice = CResUtil.getInt(openPriceStr);
		int highPrice = CResUtil.getInt(highPriceStr);
		int lowPrice = CResUtil.getInt(lowPriceStr);
		int openColor = CFormatUtil.getChangeTypeColor(mContext, CFormatUtil.getChangeType(basePrice, openPrice));
		int highColor = CFormatUtil.getChangeTypeColor(mContext, CFormatUtil.getChangeType(basePrice, highPrice));
		int lowColor = CFormatUtil.getChangeTypeColor(mContext, CFormatUtil.getChangeType(basePrice, lowPrice));
		mSummaryHolder.openPriceLabel.setTextColor(openColor);
		mSummaryHolder.openPriceText.setTextColor(openColor);
		mSummaryHolder.highPriceLabel.setTextColor(highColor);
		mSummaryHolder.highPriceText.setTextColor(highColor);
		mSummaryHolder.lowPriceLabel.setTextColor(lowColor);
		mSummaryHolder.lowPriceText.setTextColor(lowColor);
		
		// 상한 하한가 
		if(vHighPriceStr != null && vLowPriceStr != null) {
			// The upper and lower limit rows change only when both strings are non-null. The
			// CTR_4097 push passes nulls, so those rows keep the values from the last QT04 load.
			mSummaryHolder.vHighPriceText.setText(CFormatUtil.getLongNumFormat(vHighPriceStr));
			mSummaryHolder.vLowPriceText.setText(CFormatUtil.getLongNumFormat(vLowPriceStr));
			int vHighPrice = CResUtil.getInt(vHighPriceStr);
			int vLowPrice = CResUtil.getInt(vLowPriceStr);
			int vHighColor = CFormatUtil.getChangeTypeColor(mContext, CFormatUtil.getChangeType(basePrice, vHighPrice));
			int vLowColor = CFormatUtil.getChangeTypeColor(mContext, CFormatUtil.getChangeType(basePrice, vLowPrice));
			mSummaryHolder.vHighPriceLabel.setTextColor(vHighColor);
			mSummaryHolder.vHighPriceText.setTextColor(vHighColor);
			mSummaryHolder.vLowPriceLabel.setTextColor(vLowColor);
			mSummaryHolder.vLowPriceText.setTextColor(vLowColor);
		}
		
	}

	/**
	 * Same updates as the longer overload without the limit rows and without any visibility
	 * change. It also stops early when the base price is null.
	 */
	protected void updateSummary(String basePriceStr, String accAmountStr,
			String openPriceStr, String highPriceStr, String lowPriceStr) {
		if(mSummaryHolder == null) return;
		
		if(basePriceStr == null) return;
		
		mSummaryHolder.basePriceText.setText(CFormatUtil.getLongNumFormat(basePriceStr));
		if(!mIsOvertime) {
			mSummaryHolder.accAmountText.setText(CFormatUtil.getLongNumFormat(accAmountStr));
		}
		mSummaryHolder.openPriceText.setText(CFormatUtil.getLongNumFormat(openPriceStr));
		mSummaryHolder.highPriceText.setText(CFormatUtil.getLongNumFormat(highPriceStr));
		mSummaryHolder.lowPriceText.setText(CFormatUtil.getLongNumFormat(lowPriceStr));
		int basePrice = CResUtil.getInt(basePriceStr);
		int openPrice = CResUtil.getInt(openPriceStr);
		int highPrice = CResUtil.getInt(highPriceStr);
		int lowPrice = CResUtil.getInt(lowPriceStr);
		int openColor = CFormatUtil.getChangeTypeColor(mContext, CFormatUtil.getChangeType(basePrice, openPrice));
		int highColor = CFormatUtil.getChangeTypeColor(mContext, CFormatUtil.getChangeType(basePrice, highPrice));
		int lowColor = CFormatUtil.getChangeTypeColor(mContext, CFormatUtil.getChangeType(basePrice, lowPrice));
		mSummaryHolder.openPriceLabel.setTextColor(openColor);
		mSummaryHolder.openPriceText.setTextColor(openColor);
		mSummaryHolder.highPriceLabel.setTextColor(highColor);
		mSummaryHolder.highPriceText.setTextColor(highColor);
		mSummaryHolder.lowPriceLabel.setTextColor(lowColor);
		mSummaryHolder.lowPriceText.setTextColor(lowColor);
	}
	
	/**
	 * Fills the expected-execution panel. Price, change and change ratio, with their labels, are
	 * coloured by the given changeType; the volume label and value keep their colours. The ratio
	 * goes through getFloatPerFormat, the other values through getLongNumFormat.
	 */
	protected void updatePreConc(String price, int changeType,
			String change, String changeRatio, String volume) {
		if(mPreConcHolder == null) return;
		
		// Update
		mPreConcHolder.priceText.setText(CFormatUtil.getLongNumFormat(price));
		mPreConcHolder.changeText.setText(CFormatUtil.getLongNumFormat(change));
		mPreConcHolder.changeRatioText.setText(CFormatUtil.getFloatPerFormat(changeRatio));
		mPreConcHolder.concText.setText(CFormatUtil.getLongNumFormat(volume));
		
		CFormatUtil.showChangeTypeColor(mContext, mPreConcHolder.priceText, changeType);
		CFormatUtil.showChangeTypeColor(mContext, mPreConcHolder.priceLabel, changeType);
		CFormatUtil.showChangeTypeColor(mContext, mPreConcHolder.changeText, changeType);
		CFormatUtil.showChangeTypeColor(mContext, mPreConcHolder.changeLabel, changeType);
		CFormatUtil.showChangeTypeColor(mContext, mPreConcHolder.changeRatioText, changeType);
		CFormatUtil.showChangeTypeColor(mContext, mPreConcHolder.changeRatioLabel, changeType);
	}

	/**
	 * Both trade adapters are built once over mRowListConc. Later calls only notify them, which is
	 * enough because that list is always changed in place.
	 */
	protected void updateConclution() {
		if(mConclutionHolder == null) return;
		
		// The trailing 1 and 2 set the two adapters apart as the volume column and the price
		// column over the same rows.
		if(mConcVolumeAdapter == null) {
			mConcVolumeAdapter = new CAskingPriceConcListAdapter(mContext, mRowListConc, R.layout.ui_interest_current_asking_price_conc_list_row, 1);
			mConclutionHolder.volumeListView.setAdapter(mConcVolumeAdapter);
		} else {
			mConcVolumeAdapter.notifyDataSetChanged();
		}
		if(mConcPriceAdapter == null) {
			mConcPriceAdapter = new CAskingPriceConcListAdapter(mContext, mRowListConc, R.layout.ui_interest_current_asking_price_conc_list_row, 2);
			mConclutionHolder.priceListView.setAdapter(mConcPriceAdapter);
		} else {
			mConcPriceAdapter.notifyDataSetChanged();
		}
	}
	
	
	/* ==================================================================================== *
	 *  Network push data 
	 * ==================================================================================== */

	@Override
	public void pushPacketData(CPacketData pd) 
	{
		// Dispatches by packet body type. Bodies that are neither CTR_4097 nor CTR_4198 are
		// ignored.
		if(pd == null) return;
		
		if(CLog.mUseLogSetting) CLog.d(TAG, "pushPacketData:actionID=" + pd.getActionID());

		if (pd.getPacketBody() instanceof CTR_4097) {
			pushInternalCurrPrice((CTR_4097)pd.getPacketBody());
		} else if (pd.getPacketBody() instanceof CTR_4198) {
			pushInternalAskingPrice((CTR_4198)pd.getPacketBody());
		}
	}
	
	protected void pushInternalCurrPrice(CTR_4097 packet) 
	{
		// Pushes for any code other than the displayed event are dropped. This also covers pushes
		// still arriving after the event has changed.
		if (mEventInfo == null || !mEventInfo.code.equals(packet.code)) return;
		
		// 시계열 체결 처리 
		if(mTopSummaryInfo == null) return;
		// The base price is carried over from the previous summary, so a push received before the
		// first full load is ignored.
		String basePrice = mTopSummaryInfo.basePrice;
		
		// A new summary object is built with the pushed current price, change, ratio and type, and
		// the carried base price; the name field is not set on it.
		mTopSummaryInfo = new CTopSummaryInfo();
		mTopSummaryInfo.currPrice = packet.currPrice;
		mTopSummaryInfo.change = packet.change;
		mTopSummaryInfo.changeRatio = packet.changeRatio;
		mTopSummaryInfo.changeType = packet.changeType;
		mTopSummaryInfo.basePrice = basePrice;
		if(mTopSummaryView != null)
			mTopSummaryView.updateView(mTopSummaryInfo);
		
		// 체결, 장마감 후 데이터 업데이트 
		updateSummary(basePrice, packet.accVolume, packet.openPrice, packet.highPrice, packet.lowPrice, null, null);
		
		// 시계열 cache 
		if(mRowListConc != null) {
			// The newest trade goes to index 0. Once the size exceeds MAX_ROLLING_COUNT, one row
			// is dropped from the end, so 10 rows plus a push gives 11 and then 10 again. Only one
			// row is removed per push.
			CAskingPriceInfo info = new CAskingPriceInfo(packet.currPrice, packet.volume, packet.bidAskType, packet.changeType);
			mRowListConc.add(0, info);
			if(mRowListConc.size() > MAX_ROLLING_COUNT )
				mRowListConc.remove(mRowListConc.size() - 1);
			updateConclution();
		}
	}
	
	/**
	 * Rebuilds both asking-price lists from the pushed rows, reversing the ask side as getData
	 * does. Prices come from the last summary because this packet supplies sizes and totals.
	 */
	protected void pushInternalAskingPrice(CTR_4198 packet) 
	{        
		if (mEventInfo == null || !mEventInfo.code.equals(packet.code)) return;
		
		// Without a completed load there is no current or base price to pass to the price
		// adapters, so the push is ignored.
		if(mTopSummaryInfo == null) return;

		// 호가 가격대 처리 
		mRowListSell.clear();
		// Ask rows are copied in received order and then reversed below, matching the row order of
		// a full load.
		int size = packet.askRowList.size();
		for (int i = 0; i < size; i++) {
			CTR_4198.RowData row = (CTR_4198.RowData) packet.askRowList.get(i);
			CAskingPriceInfo info = new CAskingPriceInfo(row.price, row.size);
			mRowListSell.add(info);
		}
		Collections.reverse(mRowListSell);
		
		mRowListBuy.clear();
		size = packet.bidRowList.size();
		for (int i = 0; i < size; i++) {
			CTR_4198.RowData row = (CTR_4198.RowData) packet.bidRowList.get(i);
			CAskingPriceInfo info = new CAskingPriceInfo(row.price, row.size);
			mRowListBuy.add(info);
		}
		
		// 호가 업데이트 
		updateAskingPrice(mTopSummaryInfo.currPrice, mTopSummaryInfo.basePrice, packet.totAskSize, packet.totBidSize, false);
		
		// 총ㆍ시간외 업데이트 
		updateTotalOvertime(packet.totAskSize, packet.totBidSize, packet.overTotAskSize, packet.overTotBidSize);
		
		// 예상 체결 업데이트 
		if(packet.jangId == 3) {
			// The same jangId 3 switch as a full load. The trade list itself is not refreshed
			// here; CTR_4097 pushes keep it current.
			mPreConcHolder.rootView.setVisibility(View.VISIBLE);
			mConclutionHolder.rootView.setVisibility(View.GONE);
			updatePreConc(packet.predPrice, packet.predChangeType, packet.predChange, packet.predChangeRatio+"", packet.predVolume);
		} else {
			mPreConcHolder.rootView.setVisibility(View.GONE);
			mConclutionHolder.rootView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Routes an event change picked in the top summary view into the same path the page host uses.
	 */
	private CInterestTopSummaryView.TopSummaryListener mTopSummaryListener = new CInterestTopSummaryView.TopSummaryListener() {
		@Override
		public void onEventChanged(CEventInfo eventInfo) {
			onUpdateEventChanged(eventInfo);
		}
	};
	
	/* ==================================================================================== *
	 *  IContentPageEventListener 
	 * ==================================================================================== */
	@Override
	public void onUpdateEventChanged(CEventInfo eventInfo) {
		// The event is replaced before getData, so a load already running sees the mismatch when
		// it finishes and loads again.
		mEventInfo = eventInfo;
		if(mTopSummaryView != null) mTopSummaryView.onUpdateEventChanged(eventInfo);
		getData();
	}

	/**
	 * Returning from CInterestCurrentActivity only re-reads the shared event, without reloading.
	 * Returns false in every case.
	 */
	@Override
	public boolean onLayoutActivityResult(int requestCode, int resultCode, Intent intent) {
		if(requestCode == CInitManager.REQUEST_CODE_INTEREST_CURRENT) {
			mEventInfo = CDataManager.getInstance().getEventInfo();
		}
		return false;
	}
	
	/**
	 * Returns false, so back presses are left to the host.
	 */
	@Override
	public boolean onLayoutBackPressed() {
		return false;
	}
	
	@Override
	public void preContentPageOut() {
		// Stops server pushes through the shared network manager when the page is left.
		CNetworkManager.getInstance().doStopPush();
	}
	
	/* ==================================================================================== *
	 *  View holder 
	 * ==================================================================================== */
	protected class CTotalOvertimeHolder {
		/**
		 * Views for the total and overtime remaining sizes, looked up once in initView.
		 */
		public View totalLayout;
		public TextView totalSellRemainText;
		public TextView totalBuyRemainText;
		public View overtimeLayout;
		public TextView overtimeSellRemainText;
		public TextView overtimeBuyRemainText;
	}
	
	/**
	 * Labels and values of the summary rows, paired so a label can take its value's color. Filled
	 * once in initView.
	 */
	protected class CSummaryHolder {
		public TextView basePriceLabel;
		public TextView accAmountLabel;
		public TextView openPriceLabel;
		public TextView highPriceLabel;
		public TextView lowPriceLabel;
		public TextView vHighPriceLabel;
		public TextView vLowPriceLabel;
		public TextView basePriceText;
		public TextView accAmountText;
		public TextView openPriceText;
		public TextView highPriceText;
		public TextView lowPriceText;
		public TextView vHighPriceText;
		public TextView vLowPriceText;
		public Button detailBtn;
	}
	
	/**
	 * The trade list panel and its two columns, which share mRowListConc.
	 */
	protected class CConclutionHolder {
		public View rootView;
		public CVerticalViewGroup volumeListView;
		public CVerticalViewGroup priceListView;
	}
	
	/**
	 * The expected-execution panel. Shown instead of the trade list when jangId is 3.
	 */
	protected class CPreConcHolder {
		public View rootView;
		public TextView priceLabel;
		public TextView priceText;
		public TextView changeLabel;
		public TextView changeText;
		public TextView changeRatioLabel;
		public TextView changeRatioText;
		public TextView concLabel;
		public TextView concText;
	}
	
	/* ** 호가 listener ** */
	protected CAskingPriceListAdapter.OnPopupClickListener mPopupClickListener = new CAskingPriceListAdapter.OnPopupClickListener() {
		// Expects the tapped row view's tag to be a CAskingPriceInfo whose price is used for both
		// the result and the menu.
		@Override
		public void onClick(View view, MotionEvent event) {
			
			CAskingPriceInfo rowInfo = (CAskingPriceInfo) view.getTag();
			
			// In order mode the tapped price goes back as "rkco_price" with RESULT_OK and the
			// activity finishes, so no menu opens.
			if(mFlagFromOrder){
				CInterestCurrentActivity activity = (CInterestCurrentActivity)mContext;
				Intent intent = new Intent();
				intent.putExtra("rkco_price", rowInfo.price);
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
				return;
			}
			
			// 새 dialog 열기 전 기존 dialog dismiss
			if(mMenuDialog != null && mMenuDialog.isShowing()) {
				// A new dialog replaces any open one, so at most one menu is stored and open from
				// here.
				mMenuDialog.dismiss();
			}
			
			// The dialog receives the row price, and its menu buttons report to
			// mPopupOrderRouteEventListener.
			CDropdownMenuDialog newDialg = new CDropdownMenuDialog(mContext, rowInfo.price);
			newDialg.setOnClickListener(mPopupOrderRouteEventListener);
			
			// 좌표 구하기 
			Rect activityRect = new Rect();
			((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(activityRect);
			// Screen coordinates of the tapped row, taken before the scroll below starts, give the
			// dialog's horizontal and top position.
			Rect viewRect = new Rect();
			view.getGlobalVisibleRect(viewRect);
			
			int scrollY = 0;
			// Scrolls a clipped row into view. The returned offset is added to the window's
			// visible top when the dialog is shown.
			scrollY = normalizeScrollView(view);
			newDialg.show(event, viewRect.left, viewRect.top, activityRect.top + scrollY);
			
			// 새 dialog 변경 
			mMenuDialog = newDialg;
		}
	};
	
	// 주문 연결 종류 - 0: 주문, 1: 매수, 2: 매도, 3: 정정, 4: 취소
	protected OnClickListener mPopupOrderRouteEventListener = new OnClickListener() {
		// Reads the chosen button's tag as an int price, 0 when the tag is null, and closes the
		// menu. Inside a CCommonActivity it navigates within that activity; otherwise it hands a
		// result back to the calling activity.
		@Override
		public void onClick(View v) {
			int tag = 0;
			// The tag goes through CResUtil.getInt and becomes the price set on the ask or bid
			// info that orderLinkBundle or orderLinkIntent builds.
			if(v.getTag() != null) tag = CResUtil.getInt(v.getTag().toString());
			
			// 메뉴 dialog dismiss
			if(mMenuDialog != null && mMenuDialog.isShowing()) {
				mMenuDialog.dismiss();
			}
			
			CBaseActivity activity = (CBaseActivity) mContext;
			// Sell maps to type 2 and buy to 1, as listed in the comment above this listener.
			if(activity instanceof CCommonActivity) {
				int id = v.getId();
				if(id == R.id.order_link_btn) {
					orderLinkBundle(0, tag);
				} else if(id == R.id.sell_link_btn) {
					orderLinkBundle(2, tag);
				} else if(id == R.id.buy_link_btn) {
					orderLinkBundle(1, tag);
				} else if(id == R.id.modify_link_btn) {
					orderLinkBundle(3, tag);
				} else if(id == R.id.cancel_link_btn) {
					orderLinkBundle(4, tag);
				} else if(id == R.id.event_news_link_btn) {
					// News is opened through doSelectMenu with a three-level menu id bundle and no
					// event data.
					Bundle bundle = new Bundle();
					bundle.putInt("_intent_one_depth_id", 2000000);
					bundle.putInt("_intent_two_depth_id", 2020000);
					bundle.putInt("_intent_three_depth_id", 2020010);
					activity.doSelectMenu(bundle);
				}
			} else {
				// Order buttons go to orderLinkIntent. Diagnosis and news put their menu ids
				// straight on a result Intent and finish. The diagnosis button is only handled in
				// this branch.
				Intent intent = null;
				int id = v.getId();
				if(id == R.id.order_link_btn) {
					orderLinkIntent(0, tag);
				} else if(id == R.id.sell_link_btn) {
					orderLinkIntent(2, tag);
				} else if(id == R.id.buy_link_btn) {
					orderLinkIntent(1, tag);
				} else if(id == R.id.modify_link_btn) {
					orderLinkIntent(3, tag);
				} else if(id == R.id.cancel_link_btn) {
					orderLinkIntent(4, tag);
				} else if(id == R.id.diagn_link_btn) {
					intent = new Intent();
					intent.putExtra("_intent_one_depth_id", 2000000);
					intent.putExtra("_intent_two_depth_id", 2050000);
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
				} else if(id == R.id.event_news_link_btn) {
					intent = new Intent();
					intent.putExtra("_intent_one_depth_id", 2000000);
					intent.putExtra("_intent_two_depth_id", 2020000);
					intent.putExtra("_intent_three_depth_id", 2020010);
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
				}
			}
		}
	};

	/**
	 * Builds the order menu bundle: menu ids, the link type, and for types 2, 0 and 1 an ask or
	 * bid info with the event code and price. Types 3 and 4 carry only the type. It then starts
	 * the main stock firm app if one applies, or selects the menu in this activity.
	 */
	private void orderLinkBundle(int type, int tag) {
		Bundle bundle = new Bundle();
		bundle.putInt("_intent_one_depth_id", 3000000);
		bundle.putInt("_intent_two_depth_id", 3010000);
		bundle.putInt("_intent_order_link_info", type);
		
		// Type 2 (sell) fills an ask info. Types 0 and 1 fill a bid info. Without an event no info
		// is added, but the bundle is still sent.
		switch (type) {
		case 2:
			if(mEventInfo != null) {
				COrderAskInfo askInfo = new COrderAskInfo();
				askInfo.mEventCode = mEventInfo.code;
				askInfo.setPrice(tag);
				bundle.putParcelable("_intent_bk_askinfo", askInfo);
			}
			break;
		case 0:
		case 1:
			if(mEventInfo != null) {
				COrderBidInfo bidInfo = new COrderBidInfo();
				bidInfo.mEventCode = mEventInfo.code;
				bidInfo.setPrice(tag);
				bundle.putParcelable("_intent_bk_bidinfo", bidInfo);
			}
			break;
		default:
			break;
		}
		
		// 주거래 증권사 여부 확인 
		if(CMainStockFirmManager.getInstance().checkMainStockFirm(mContext) && CDisplayManager.isCommonStockApp()) {
			// A main stock firm applies only when checkMainStockFirm is true and isCommonStockApp
			// is true. compatibilityMenu gets the bundle and decides whether event info must go
			// along.
			CMainStockFirmInfo mainStockFirmInfo = CMainStockFirmManager.getInstance().getMainStockFirmInfo(mContext);
			boolean sendEventInfo = CMainStockFirmManager.getInstance().compatibilityMenu(mContext, mainStockFirmInfo, bundle);
			
			// The event sent comes from CDataManager, not from mEventInfo.
			Intent newintent = new Intent();
			
			if(sendEventInfo) {
				// 값을 담아야 하는경우 
				CEventInfo eventInfo = CDataManager.getInstance().getEventInfo();
				newintent.putExtra("_intent_event_info", eventInfo);
			}
			
			newintent.putExtra("menu_bundle", bundle);
			// The target is an explicit component: the firm's package name followed by
			// ".UI.CMaster".
			newintent.setComponent(new ComponentName(mainStockFirmInfo.mainStockFirmPkg, mainStockFirmInfo.mainStockFirmPkg + ".UI.CMaster"));
			mContext.startActivity(newintent);
		} else {
			CBaseActivity activity = (CBaseActivity) mContext;
			activity.doSelectMenu(bundle);
		}
	}

	/**
	 * Same bundle and main stock firm launch as orderLinkBundle. When no firm applies, the bundle
	 * goes back as "menu_bundle" in a RESULT_OK Intent and this activity finishes, leaving
	 * navigation to the caller.
	 */
	private void orderLinkIntent(int type, int tag) {
		Bundle bundle = new Bundle();
		bundle.putInt("_intent_one_depth_id", 3000000);
		bundle.putInt("_intent_two_depth_id", 3010000);
		bundle.putInt("_intent_order_link_info", type);
		
		switch (type) {
		case 2:
			if(mEventInfo != null) {
				COrderAskInfo askInfo = new COrderAskInfo();
				askInfo.mEventCode = mEventInfo.code;
				askInfo.setPrice(tag);
				bundle.putParcelable("_intent_bk_askinfo", askInfo);
			}
			break;
		case 0:
		case 1:
			if(mEventInfo != null) {
				COrderBidInfo bidInfo = new COrderBidInfo();
				bidInfo.mEventCode = mEventInfo.code;
				bidInfo.setPrice(tag);
				bundle.putParcelable("_intent_bk_bidinfo", bidInfo);
			}
			break;
		default:
			break;
		}
		
		// One Intent serves both the firm launch and the result path.
		Intent intent = new Intent();

		// 주거래 증권사 여부 확인 
		if(CMainStockFirmManager.getInstance().checkMainStockFirm(mContext) && CDisplayManager.isCommonStockApp()) {
			CMainStockFirmInfo mainStockFirmInfo = CMainStockFirmManager.getInstance().getMainStockFirmInfo(mContext);
			boolean sendEventInfo = CMainStockFirmManager.getInstance().compatibilityMenu(mContext, mainStockFirmInfo, bundle);
			
			if(sendEventInfo) {
				// 값을 담아야 하는경우 
				CEventInfo eventInfo = CDataManager.getInstance().getEventInfo();
				intent.putExtra("_intent_event_info", eventInfo);
			}
			
			intent.putExtra("menu_bundle", bundle);
			intent.setComponent(new ComponentName(mainStockFirmInfo.mainStockFirmPkg, mainStockFirmInfo.mainStockFirmPkg + ".UI.CMaster"));
			mContext.startActivity(intent);
		} else {
			// In this path the calling activity receives only the menu bundle, never the event
			// info.
			intent.putExtra("menu_bundle", bundle);
			CBaseActivity activity = (CBaseActivity) mContext;
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
		
	}
	
}
