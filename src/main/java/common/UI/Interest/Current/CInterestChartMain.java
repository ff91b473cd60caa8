/*
 * Shows a price chart and a top summary for the event held in CDataManager, and reloads both
 * whenever the chart type, the event or the full-screen result changes. Every load goes through
 * getData, which sends a QT11 current-price request and then either a QT06 or a QT07 chart
 * request. All replies come back to the single mAsyncCallback, which handles them on the UI
 * thread. QT11 and chart replies may arrive in either order, so chart data is kept in mRecvTR and
 * drawn only once mTopSummaryInfo exists. Live 4097 packets from pushPacketData then keep the
 * summary's price current.
 */
package common.UI.Interest.Current;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_4097;
import common.Data.Network.Res.CTR_QT06;
import common.Data.Network.Res.CTR_QT11;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientAsyncCallback;
import common.Network.Connector.IClientConnector;
import common.UI.CBaseActivity;
import common.UI.CInitManager;
import common.UI.Chart.CChartControlHolder;
import common.UI.Chart.CChartSharedDefine;
import common.UI.Chart.CChartView;
import common.UI.Chart.CLandChartActivity;
import common.UI.Chart.IChartDataListener;
import common.UI.Chart.IChartDefine;
import common.UI.Component.Content.CBaseView;
import common.UI.Interest.CInterestTopSummaryView;
import common.UI.Interest.CTopSummaryInfo;
import common.UI.Menu.IContentPageEventListener;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CLog;
import common.Util.CResUtil;

/**
 * The overridden methods are entry points called by the hosting page. Nothing is built in the
 * constructors; the layout and the first load wait for the first attach to a window.
 */
public class CInterestChartMain extends CBaseView implements IContentPageEventListener {
	private static final String TAG = CInterestChartMain.class.getSimpleName();

	/**
	 * Kept because the full-screen button casts it to CBaseActivity, so this view must be created
	 * with that kind of context.
	 */
	private Context mContext;

	private CEventInfo mEventInfo;

	/**
	 * Stays null until the first QT11 reply. While it is null, chart drawing is deferred and 4097
	 * price updates are ignored.
	 */
	private CTopSummaryInfo mTopSummaryInfo;

	private CInterestTopSummaryView mTopSummaryView;

	// ! 차트 유형
	private int mMainChartType = IChartDefine.CHART_DAY;

	// ! 분차트 유형
	private int mMinChartType = IChartDefine.CHART_5MINUTE;

	// ! 조회 유형 (0: 처음 조회, 1: 추가 조회)
	private int mLoadType = 0;

	// ! 차트 컨트롤 뷰
	private CChartControlHolder mChartControlHolder;

	// ! QT06 수신 데이터
	private CTR_QT06 mRecvTR;

	// ! 차트 뷰
	private CChartView mChartView;

	/**
	 * All three constructors only store the context. Every view lookup happens later in initView.
	 */
	public CInterestChartMain(Context context) {
		super(context);
		mContext = context;
	}

	public CInterestChartMain(Context context, Bundle data) {
		super(context, data);
		mContext = context;

	}

	public CInterestChartMain(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onFirstAttachedToWindow() {
		// initView runs from here once, so findViewById only sees children after the layout has
		// been inflated and added.
		super.onFirstAttachedToWindow();
		initView();
	}

	private void initView() {
		// Inflating with a null root drops the XML root's layout params, so addView supplies
		// MATCH_PARENT for both dimensions.
		View mainView = LayoutInflater.from(mContext).inflate(R.layout.ui_interest_current_chart_main, null, false);
		addView(mainView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		mTopSummaryView = (CInterestTopSummaryView) findViewById(R.id.top_summary_view);

		mChartView = (CChartView) findViewById(R.id.chart_view);

		// When the chart scrolls to the end of its data, it asks for the next page, using load
		// type 1 (append) and the chart's own index as the next key.
		mChartView.setChartDataListener(new IChartDataListener() {

			@Override
			public void onDataEnd(String dataIndex) {
				getData(mMainChartType, 1, dataIndex);
			}
		});

		// 홀더 세팅
		mChartControlHolder = new CChartControlHolder();

		// Every holder field must be set before the listener calls below, because those calls read
		// the fields directly.
		mChartControlHolder.fullModeBtn = (Button) findViewById(R.id.full_mode_btn); // 전체화면모드
		mChartControlHolder.chartTypeGroup = (RadioGroup) findViewById(R.id.chart_type_group); // 차트유형
		mChartControlHolder.chartTypeDayBtn = (RadioButton) findViewById(R.id.type_radio_btn1); // 일
		mChartControlHolder.chartTypeWeekBtn = (RadioButton) findViewById(R.id.type_radio_btn2); // 주
		mChartControlHolder.chartTypeMonthBtn = (RadioButton) findViewById(R.id.type_radio_btn3); // 월
		mChartControlHolder.chartTypeTickBtn = (RadioButton) findViewById(R.id.type_radio_btn4); // 틱
		mChartControlHolder.chartTypeMinBtn = (RadioButton) findViewById(R.id.type_radio_btn5); // 분

		mChartControlHolder.chartMinuteGroup = (RadioGroup) findViewById(R.id.chart_type_minute_group); // 분유형

		mChartControlHolder.chartType1MinBtn = (RadioButton) findViewById(R.id.minute_radio_1); // 1
		mChartControlHolder.chartType3MinBtn = (RadioButton) findViewById(R.id.minute_radio_3); // 3
		mChartControlHolder.chartType5MinBtn = (RadioButton) findViewById(R.id.minute_radio_5); // 5
		mChartControlHolder.chartType10MinBtn = (RadioButton) findViewById(R.id.minute_radio_10); // 10
		mChartControlHolder.chartType15MinBtn = (RadioButton) findViewById(R.id.minute_radio_15); // 15
		mChartControlHolder.chartType30MinBtn = (RadioButton) findViewById(R.id.minute_radio_30); // 30
		mChartControlHolder.chartType60MinBtn = (RadioButton) findViewById(R.id.minute_radio_60); // 60

		mChartControlHolder.chartPopupView = findViewById(R.id.chart_popup_layout); // 팝업뷰

		// 리스너등록
		mChartControlHolder.fullModeBtn.setOnClickListener(mMainTypeClickListener); // 전체화면모드
		mChartControlHolder.chartTypeDayBtn.setOnClickListener(mMainTypeClickListener); // 일
		mChartControlHolder.chartTypeWeekBtn.setOnClickListener(mMainTypeClickListener); // 주
		mChartControlHolder.chartTypeMonthBtn.setOnClickListener(mMainTypeClickListener); // 월
		mChartControlHolder.chartTypeTickBtn.setOnClickListener(mMainTypeClickListener); // 틱
		mChartControlHolder.chartTypeMinBtn.setOnClickListener(mMainTypeClickListener); // 분

		mChartControlHolder.chartType1MinBtn.setOnClickListener(mMinTypeClickListener); // 1
		mChartControlHolder.chartType3MinBtn.setOnClickListener(mMinTypeClickListener); // 3
		mChartControlHolder.chartType5MinBtn.setOnClickListener(mMinTypeClickListener); // 5
		mChartControlHolder.chartType10MinBtn.setOnClickListener(mMinTypeClickListener); // 10
		mChartControlHolder.chartType15MinBtn.setOnClickListener(mMinTypeClickListener); // 15
		mChartControlHolder.chartType30MinBtn.setOnClickListener(mMinTypeClickListener); // 30
		mChartControlHolder.chartType60MinBtn.setOnClickListener(mMinTypeClickListener); // 60

		// 탑 서머리 뷰
		mTopSummaryView.setOnTopSummaryListener(mTopSummaryListener);
		// 설정

		CChartSharedDefine.setChartSetting(mContext, mChartView);

		// Must run before getData, since the request parameters read mEventInfo.code.
		mEventInfo = CDataManager.getInstance().getEventInfo();

		// The first load uses load type 0 and an empty next key, so the reply replaces any held
		// chart data.
		getData(mMainChartType, 0, "");
	}

	private CInterestTopSummaryView.TopSummaryListener mTopSummaryListener = new CInterestTopSummaryView.TopSummaryListener() {
		@Override
		public void onEventChanged(CEventInfo eventInfo) {
			onUpdateEventChanged(eventInfo);
		}
	};

	@Override
	public void onUpdateEventChanged(CEventInfo eventInfo) {
		// Swaps in the new event and reloads from scratch with load type 0, so the old event's
		// rows are discarded when the reply arrives.
		mEventInfo = eventInfo;

		if (mTopSummaryView != null) {
			mTopSummaryView.onUpdateEventChanged(eventInfo);
		}

		getData(mMainChartType, 0, "");
	}

	@Override
	public void updateViewFlag(int flag) {
		// The flag is ignored; the event is re-read from CDataManager and the chart fully
		// reloaded.
		mEventInfo = CDataManager.getInstance().getEventInfo();

		getData(mMainChartType, 0, "");
	}

	@Override
	public void pushPacketData(CPacketData packetData) {

		if (packetData == null) {
			return;
		}

		if (CLog.mUseLogSetting) {
			CLog.d(TAG, "pushPacketData:actionID=" + packetData.getActionID());
		}

		// Live price packets update the summary, and every packet, 4097 included, is still
		// forwarded to the chart view.
		if ("4097".equals(packetData.getActionID())) {
			pushInternalCurrPrice((CTR_4097) packetData.getPacketBody());
		}

		if (mChartView != null) {
			mChartView.pushPacketData(packetData);
		}

	}

	protected void pushInternalCurrPrice(CTR_4097 tr) {
		// Drops ticks for any other code, and all ticks until an event is set.
		if (mEventInfo == null || !mEventInfo.code.equals(tr.code)) {
			return;
		}

		// No tick can be applied before the first QT11 reply, because the base price comes from
		// the existing summary.
		if (mTopSummaryInfo == null) {
			return;
		}

		// A fresh summary object replaces the old one. Only basePrice is carried over; the other
		// fields come from the tick.
		String basePrice = mTopSummaryInfo.basePrice;

		mTopSummaryInfo = new CTopSummaryInfo();

		mTopSummaryInfo.currPrice = tr.currPrice;
		mTopSummaryInfo.change = tr.change;
		mTopSummaryInfo.changeRatio = tr.changeRatio;
		mTopSummaryInfo.changeType = tr.changeType;
		mTopSummaryInfo.basePrice = basePrice;

		if (mTopSummaryView != null) {
			mTopSummaryView.updateView(mTopSummaryInfo);
		}
	}

	@Override
	public boolean onLayoutActivityResult(int requestCode, int resultCode, Intent data) {
		if (CLog.mUseLogSetting) {
			CLog.d(TAG, "onLayoutActivityResult():requestCode=" + requestCode + ", resultCode=" + resultCode + ", data="
					+ data);
		}
		// Only a successful return from the full-screen chart, started with REQUEST_CODE_CHART, is
		// handled here; this path reads data without a null check.
		if (resultCode == Activity.RESULT_OK) {
			// 전체화면 모드에서 돌아와서 처리하는 부분
			if (requestCode == CInitManager.REQUEST_CODE_CHART) {
				// 차트 환경설정 다시 세팅
				CChartSharedDefine.setChartSetting(mContext, mChartView);

				// Full screen may have changed the chart type. The returned extra wins, and the
				// current type is kept if the extra is absent.
				mMainChartType = data.getIntExtra("_intent_main_chart_type", mMainChartType);

				mEventInfo = CDataManager.getInstance().getEventInfo();

				// Syncs the portrait radio buttons with the type chosen in full screen before
				// reloading.
				mChartControlHolder.setChartTypeForPortrait(mMainChartType);

				getData(mMainChartType, 0, "");

				return true;
			}
		}

		// Any other result, or a non-OK result, is left to the base class.
		return super.onLayoutActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void preContentPageOut() {
		// Stops the live pushes when the page is left, so 4097 packets stop arriving.
		CNetworkManager.getInstance().doStopPush();
	}

	// ! -------------------------------------------------- 클릭 리스너

	/**
	 * 일 주 월 틱 분차트 타입
	 */
	private View.OnClickListener mMainTypeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Clicks are disabled while this handler runs and re-enabled at its end; getData only
			// starts the request and does not wait for it.
			v.setClickable(false);

			int viewId = v.getId();

			// Opens the landscape chart with the current type; its result comes back through
			// onLayoutActivityResult.
			if (viewId == R.id.full_mode_btn) {
				// 차트 전체화면 실행
				final CBaseActivity activity = ((CBaseActivity) mContext);

				Intent intent = new Intent(mContext, CLandChartActivity.class);
				intent.putExtra("_intent_chart_type", 1);
				intent.putExtra("_intent_main_chart_type", mMainChartType);
				activity.startActivityForResult(intent, CInitManager.REQUEST_CODE_CHART);

			} else if (viewId == R.id.type_radio_btn1) {
				// Day, week, month and tick all follow the same steps: close the minute selector,
				// check the button, set the type, then reload from scratch.
				mChartControlHolder.hideTypeMin();
				mChartControlHolder.chartTypeDayBtn.setChecked(true);

				mMainChartType = IChartDefine.CHART_DAY;

				getData(mMainChartType, 0, "");

			} else if (viewId == R.id.type_radio_btn2) {
				mChartControlHolder.hideTypeMin();
				mChartControlHolder.chartTypeWeekBtn.setChecked(true);

				mMainChartType = IChartDefine.CHART_WEEK;

				getData(mMainChartType, 0, "");

			} else if (viewId == R.id.type_radio_btn3) {
				mChartControlHolder.hideTypeMin();
				mChartControlHolder.chartTypeMonthBtn.setChecked(true);

				mMainChartType = IChartDefine.CHART_MONTH;

				getData(mMainChartType, 0, "");

			} else if (viewId == R.id.type_radio_btn4) {
				mChartControlHolder.hideTypeMin();
				mChartControlHolder.chartTypeTickBtn.setChecked(true);

				mMainChartType = IChartDefine.CHART_TICK;

				getData(mMainChartType, 0, "");

			} else if (viewId == R.id.type_radio_btn5) {
				// The minute button reuses the last chosen interval, which is 5 minutes until the
				// user picks another one.
				mChartControlHolder.chartTypeMinBtn.setChecked(true);

				// 분유형 선택창을 열고, 마지막으로 고른 분 간격으로 조회한다.
				mChartControlHolder.showTypeMin(mMinChartType);
				mMainChartType = mMinChartType;

				getData(mMainChartType, 0, "");

			}
			v.setClickable(true);
		}
	};

	/**
	 * 분차트 유형 선택
	 */
	private View.OnClickListener mMinTypeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			v.setClickable(false);

			int viewId = v.getId();

			if (viewId == R.id.minute_radio_1) {
				// The minute button's label is changed to show the chosen interval.
				mChartControlHolder.chartTypeMinBtn.setText("1분");
				mChartControlHolder.chartType1MinBtn.setChecked(true);
				mMinChartType = IChartDefine.CHART_1MINUTE;

			} else if (viewId == R.id.minute_radio_3) {
				mChartControlHolder.chartTypeMinBtn.setText("3분");
				mChartControlHolder.chartType3MinBtn.setChecked(true);
				mMinChartType = IChartDefine.CHART_3MINUTE;

			} else if (viewId == R.id.minute_radio_5) {
				mChartControlHolder.chartTypeMinBtn.setText("5분");
				mChartControlHolder.chartType5MinBtn.setChecked(true);
				mMinChartType = IChartDefine.CHART_5MINUTE;

			} else if (viewId == R.id.minute_radio_10) {
				mChartControlHolder.chartTypeMinBtn.setText("10분");
				mChartControlHolder.chartType10MinBtn.setChecked(true);
				mMinChartType = IChartDefine.CHART_10MINUTE;

			} else if (viewId == R.id.minute_radio_15) {
				mChartControlHolder.chartTypeMinBtn.setText("15분");
				mChartControlHolder.chartType15MinBtn.setChecked(true);
				mMinChartType = IChartDefine.CHART_15MINUTE;

			} else if (viewId == R.id.minute_radio_30) {
				mChartControlHolder.chartTypeMinBtn.setText("30분");
				mChartControlHolder.chartType30MinBtn.setChecked(true);
				mMinChartType = IChartDefine.CHART_30MINUTE;

			} else if (viewId == R.id.minute_radio_60) {
				mChartControlHolder.chartTypeMinBtn.setText("60분");
				mChartControlHolder.chartType60MinBtn.setChecked(true);
				mMinChartType = IChartDefine.CHART_60MINUTE;

			}
			// Shared by every branch. If the id matched none, mMinChartType keeps its previous
			// value and that interval is reloaded.
			mChartControlHolder.hideTypeMin();
			mChartControlHolder.chartTypeMinBtn.setChecked(true);

			mMainChartType = mMinChartType;

			getData(mMainChartType, 0, "");

			v.setClickable(true);
		}
	};

	// ! -------------------------------------------------- 비즈니스

	/**
	 * 차트 데이터를 얻는다.
	 * 
	 * @param chartDataType
	 * @param loadType
	 * @param nextKey
	 */
	private void getData(final int chartDataType, final int loadType, final String nextKey) {

		if (CLog.mUseLogSetting) {
			CLog.d(TAG, "getData():chartDataType=" + chartDataType + ", loadType=" + loadType + ", dateStr=" + nextKey);
		}

		// Only one load runs at a time. A call made while the progress indicator is showing is
		// dropped, paging requests included.
		if (isShowProgress()) {
			return;
		}

		showProgress();

		// Read by the QT06/QT07 reply handler: 0 replaces the held rows and 1 appends to them.
		mLoadType = loadType;

		if (mTopSummaryView != null) {
			// Shows the event's identity straight away, before any price has arrived.
			mTopSummaryView.updateView(mEventInfo);
		}

		CConnAsyncTask.CConnectorListener connectorListener = new CConnAsyncTask.CConnectorListener() {

			@Override
			public Object run() throws Exception {

				IClientConnector connector = CNetworkManager.getInstance().getConnector();

				try {
					// Sends QT11 first and then the chart request. Replies are delivered later to
					// mAsyncCallback, not returned from run.
					connector.open();

					// 기본 현재가.
					{
						String[] params = { mEventInfo.code };
						connector.sendAsyncMsg(mAsyncCallback, "QT11", params);
					}

					// The type picks the request. Types up to 3 go to QT06 as type + 1, so 0 sends
					// "1". Larger types go to QT07 as type − 100, so 105 would send "5".
					if (chartDataType <= 3) {
						// QT06
						{
							// The next key is empty on a fresh load and the chart's data index
							// when paging. QT07 carries no key.
							String[] params = { mEventInfo.code, String.valueOf(chartDataType + 1), nextKey };
							connector.sendAsyncMsg(mAsyncCallback, "QT06", params);
						}

					} else {
						String[] params = { mEventInfo.code, String.valueOf(chartDataType - 100) };
						connector.sendAsyncMsg(mAsyncCallback, "QT07", params);
					}

				} catch (Exception cne) {
					// Rethrown so the task sees the failure; finally still closes the connector.
					throw cne;
				} finally {
					if (connector != null)
						connector.close();
				}

				return null;
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult queryResult) {
				super.view(queryResult);

				// A result of −1 is treated as failure. The progress indicator is cleared and the
				// error text shown; otherwise progress waits for the replies.
				if (queryResult.result == -1) {
					hideProgress();
					CDialogUtil.showAlertMsg(mContext, queryResult.errorStr, 0);
				}
			}
		};

		new CConnAsyncTask().execute(connectorListener);
	}

	/**
	 * Shared by every request. mIsDelayed records that chart data arrived before any summary
	 * existed.
	 */
	IClientAsyncCallback mAsyncCallback = new IClientAsyncCallback() {

		private boolean mIsDelayed = false;

		@Override
		public void onReceived(final CPacketData packetData) {
			super.onReceived(packetData);

			if (CLog.mUseLogSetting) {
				CLog.i(TAG, "onReceived():" + packetData.toSimpleString());
			}

			// Each reply is handled through post, on the UI thread, so the view fields are only
			// touched there.
			post(new Runnable() {

				@Override
				public void run() {

					String actionID = packetData.getActionID();

					if ("QT11".equals(actionID)) {
						CTR_QT11 tr = (CTR_QT11) packetData.getPacketBody();

						// Fills the shared event info in place with the name and status fields
						// from the reply.
						mEventInfo.name = tr.name;
						mEventInfo.tradeSuspendFlag = tr.tradeSuspendFlag;
						mEventInfo.mkAlertType = tr.mkAlertType;
						mEventInfo.manageFlag = tr.manageFlag;
						mEventInfo.codeType = tr.codeType;

						mTopSummaryInfo = new CTopSummaryInfo();

						// Stored as a string and parsed back to an int when applied to the chart
						// data.
						mTopSummaryInfo.currPrice = "" + tr.currPrice;
						mTopSummaryInfo.change = tr.change;
						mTopSummaryInfo.changeRatio = tr.changeRatio;
						mTopSummaryInfo.changeType = tr.changeType;

						if (mTopSummaryView != null) {
							mTopSummaryView.updateView(mEventInfo, mTopSummaryInfo);
						}

						// If chart data arrived first, it is drawn now, but only when it belongs
						// to the same code as this price reply.
						if (mIsDelayed) {
							mIsDelayed = false;

							if (mRecvTR != null && mRecvTR.code.equals(tr.code)) {
								mRecvTR.currPrice = CResUtil.getInt(mTopSummaryInfo.currPrice);
								mRecvTR.changeType = mTopSummaryInfo.changeType;

								mChartView.setChartData(mRecvTR, mMainChartType);
							}
						}

					} else if ("QT06".equals(actionID) || "QT07".equals(actionID)) {
						// QT07 replies are read with the same body type as QT06.
						CTR_QT06 tr = (CTR_QT06) packetData.getPacketBody();

						if (CLog.mUseLogSetting) {
							CLog.d(TAG, "getData():count=" + tr.listCnt);
						}

						// Replaces the held data on a fresh load. On a page load it appends: 100
						// held rows plus a 50-row page gives listCnt 150, with isUpdate set.
						if (mRecvTR == null || mLoadType == 0) {
							mRecvTR = tr;
						} else {
							// A page with no rows leaves the held data unchanged, and the chart is
							// still redrawn below.
							if (tr.rowList != null) {

								mRecvTR.listCnt += tr.listCnt;
								mRecvTR.rowList.addAll(tr.rowList);

								mRecvTR.isUpdate = true;
							}
						}

						// Without a summary there is no current price yet, so drawing waits for
						// the QT11 reply.
						if (mTopSummaryInfo == null) {
							mIsDelayed = true;
						} else {
							mIsDelayed = false;

							// Before each draw, the chart data's current price and change type are
							// overwritten from the summary.
							mRecvTR.currPrice = CResUtil.getInt(mTopSummaryInfo.currPrice);
							mRecvTR.changeType = mTopSummaryInfo.changeType;

							mChartView.setChartData(mRecvTR, mMainChartType);
						}
					}

					// The progress indicator stays until getRemainCount reports zero, so a fresh
					// load clears it only after both replies have been handled.
					if (getRemainCount() == 0) {
						hideProgress();
					}

				}
			});

		}

		@Override
		public void onError(String actionID, String errorCode, final String errorString) {
			super.onError(actionID, errorCode, errorString);

			post(new Runnable() {
				@Override
				public void run() {
					hideProgress();
					CDialogUtil.showAlertMsg(getContext(), errorString, 0);
				}
			});
		}

	};

}
