/*
 * Shows a market index header and a ranked stock list for one of two markets, each filled by its
 * own network request. On the first attach to the window it inflates the layout, then requests the
 * index for the current market and the list with period "D". The market buttons repeat both
 * requests, and the period buttons repeat only the list request. mMarketType is the shared state
 * that both requests read, and tapping a row stores that stock and asks the hosting activity to
 * switch menus.
 */
package common.UI.Search;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.Network.Res.CTR_IX02;
import common.Data.Network.Res.CTR_V003;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.CBaseActivity;
import common.UI.Component.CTextView;
import common.UI.Component.Content.CBaseView;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CFormatUtil;
import common.Util.CLog;

import java.util.ArrayList;

public class CBestInterestLayout extends CBaseView
{

	private static final String TAG = CBestInterestLayout.class.getSimpleName();

	/**
	 * Market codes sent as the first V003 field; doPowerRankJisu tests for KOSPI_VALUE and sends
	 * "301" for any other value.
	 */
	private static final String KOSPI_VALUE = "1";
	private static final String KOSDAQ_VALUE = "2";

	private Context mContext;

	private RadioGroup mIdxRadioGroup; // 일/주/월 그룹
	private RadioButton mInterestRadio1; // 월 그룹
	private RadioButton mInterestRadio2; // 주 그룹
	private RadioButton mInterestRadio3; // 일 그룹

	private TextView mChangeLabel;
	private CTextView mCurrIndexLabel;

	/**
	 * Current market, read by both requests; it starts as KOSPI_VALUE and only the two market
	 * button listeners change it.
	 */
	private String mMarketType = KOSPI_VALUE; // 코스피 : 1, 코스닥 : 2
	private RadioButton mKospiButton, mKosdaqButton;
	/**
	 * Set inside doPowerRankJisu's run just before the IX02 message is sent.
	 */
	private String mInputType;

	private ListView mListView;
	/**
	 * Replaced by a new adapter on every successful list response, and null until the first one
	 * arrives.
	 */
	private CBestListAdapter bestListAdapter;


	/**
	 * Shared by all three period buttons; it matches the clicked view by identity to pick the
	 * period code and keeps the current market.
	 */
	OnClickListener radioClickListener = new OnClickListener() {
		@Override
		public void onClick(View view)
		{
			if (view == mInterestRadio1) // 월
				getDataInterest(mMarketType, "M");
			else if (view == mInterestRadio2) // 주
				getDataInterest(mMarketType, "W");
			else if (view == mInterestRadio3) // 일
					getDataInterest(mMarketType, "D");
		}
	};

	public CBestInterestLayout(Context context)
	{
		super(context);
		mContext = context;
	}

	public CBestInterestLayout(Context context, Bundle bundle)
	{
		super(context, bundle);
		mContext = context;
	}

	public CBestInterestLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;
	}

	/**
	 * initView must run first because both responses write into the views it looks up; the first
	 * list request uses "D" whatever button the layout checks.
	 */
	@Override
	protected void onFirstAttachedToWindow()
	{
		super.onFirstAttachedToWindow();
		initView();
		doPowerRankJisu();
		getDataInterest(mMarketType, "D");
	}

	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
	}

	private void initView()
	{

		final LayoutInflater inf = LayoutInflater.from(mContext);
		// Inflated without a parent, then added to this view with full-size layout params.
		final View view = inf.inflate(R.layout.ui_best_interest_layout, null, false);
		addView(view, new android.widget.LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mKospiButton = (RadioButton) view.findViewById(R.id.power_search_kospi_button);
		mKosdaqButton = (RadioButton) view.findViewById(R.id.power_search_kosdaq_button);

		mIdxRadioGroup = (RadioGroup) view.findViewById(R.id.tr_index_type_group);
		mInterestRadio1 = (RadioButton) view.findViewById(R.id.trend_interest_radio_btn1);
		mInterestRadio2 = (RadioButton) view.findViewById(R.id.trend_interest_radio_btn2);
		mInterestRadio3 = (RadioButton) view.findViewById(R.id.trend_interest_radio_btn3);
		mInterestRadio1.setOnClickListener(radioClickListener);
		mInterestRadio2.setOnClickListener(radioClickListener);
		mInterestRadio3.setOnClickListener(radioClickListener);

		mCurrIndexLabel = (CTextView) view.findViewById(R.id.trend_index_top_currIndex_label);
		mChangeLabel = (TextView) view.findViewById(R.id.trend_index_top_change_label);

		// Looked up on this view rather than on the inflated child, which works because the child
		// was already added above.
		mListView = (ListView) findViewById(R.id.ui_best_list);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				CBestListData item = bestListAdapter.getItem(position);
				CEventInfo eventInfo = new CEventInfo(item.strCompanyCode, item.strCompanyName);
				// The tapped stock is stored in the shared data manager before the menu switch is
				// requested, so it is already set when the switch happens.
				CDataManager.getInstance().setEventInfo(eventInfo);

				Bundle bundle = new Bundle();
				// The three depth ids select the target menu; the context must be a CBaseActivity
				// or the cast below throws.
				bundle.putInt("_intent_one_depth_id", 2000000);
				bundle.putInt("_intent_two_depth_id", 2010000);
				bundle.putInt("_intent_three_depth_id", 2010010);
				((CBaseActivity) getContext()).doSelectMenu(bundle);

			}
		});

		// Switching market refreshes both the index and the list and keeps the currently checked
		// period.
		mKospiButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view)
			{
				mMarketType = KOSPI_VALUE;
				doPowerRankJisu();
                getDataInterest(mMarketType, getIdxType());
			}
		});

		mKosdaqButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view)
			{
				mMarketType = KOSDAQ_VALUE;
				doPowerRankJisu();
                getDataInterest(mMarketType, getIdxType());
			}
		});

	}

	/**
	 * Maps the checked period button back to M, W or D; it returns an empty string when no button
	 * in the group is checked, and that value is sent as it is.
	 */
	private String getIdxType()
	{
		String idxType = "";

		int idxRadioId = mIdxRadioGroup.getCheckedRadioButtonId();
		if (idxRadioId == R.id.trend_interest_radio_btn1) //월간
			idxType = "M";
		else if (idxRadioId == R.id.trend_interest_radio_btn2) //주간
			idxType = "W";
		else if (idxRadioId == R.id.trend_interest_radio_btn3) //일간
			idxType = "D";

		return idxType;
	}


	private void getDataInterest(String marketType, String searchType) {
		CLog.w(TAG, "## getDataInterest() -  marketType : "+marketType + " / searchType : "+searchType);

		// While progress is showing the call returns at once, so a period or market change made
		// during a pending request is dropped rather than queued; the index request has no such
		// check.
		if ( isShowProgress()) // 중복 동작 방지
			return;

		showProgress();
		CConnAsyncTask.CConnectorListener connectorListener = new CConnAsyncTask.CConnectorListener() {
			@Override
			public Object run() throws Exception {
				IClientConnector connector = CNetworkManager.getInstance().getConnector();
				try {
					connector.open();
					// Sends V003 with the market and period codes and returns only the packet
					// body, which view later casts to CTR_V003.
					return connector.sendRecvMsg("V003", new String[]{marketType, searchType}).getPacketBody();
				} catch (Exception e) {
					throw e;
				} finally {
					if (connector != null)
						connector.close();
				}
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult queryResult) {
				super.view(queryResult);
				((CBaseActivity)mContext).hideProgress();

				// Progress was hidden just above for either outcome; a zero result with data
				// builds the list, and anything else shows errorStr in an alert.
				if (queryResult.result == 0 && queryResult.data != null) {
					CTR_V003 ctrV003 = (CTR_V003) queryResult.data;
					CLog.w(TAG, " - ## Best Sub - Interest - pkbRecvTr.listCnt  : "+ctrV003.listCnt);
					ArrayList<CBestListData> dataList = new ArrayList<CBestListData>();

					// listCnt, not the size of rowList, bounds the loop, so rowList must hold at
					// least listCnt rows. useCnt and seqNo become the count and rank arguments;
					// changeRatio is parsed as a float and printed with two decimals, so "1.5"
					// becomes "1.50", and a non-numeric ratio throws here.
					if (ctrV003.listCnt > 0) {
						for (int i = 0; i < ctrV003.listCnt; i++) {
							dataList.add(new CBestListData(CFormatUtil.getNumberEscZero(ctrV003.rowList.get(i).useCnt),
									CFormatUtil.getNumberEscZero(ctrV003.rowList.get(i).seqNo), ctrV003.rowList.get(i).code,
									ctrV003.rowList.get(i).name, ctrV003.rowList.get(i).currPrice,
									ctrV003.rowList.get(i).changeType, String.format("%.02f", Float.valueOf(ctrV003.rowList.get(i).changeRatio))));
						}
					}
					// A fresh adapter replaces the old one each time, so a zero listCnt shows an
					// empty list.
					bestListAdapter = new CBestListAdapter(mContext, R.layout.ui_village_best_sub_list, dataList);
					mListView.setAdapter(bestListAdapter);

					if (CLog.mUseLogSetting) {
						CLog.d(TAG, ctrV003.toRecvString());
					}
				}  else {
					CDialogUtil.showAlertMsg(mContext, queryResult.errorStr, 0);
				}
			}
		};
		new CConnAsyncTask().execute(connectorListener);
	}


	/**
	 * 지수 전송
	 */
	private void doPowerRankJisu() {
		// The input type is chosen from mMarketType inside run, so the market current when run
		// executes is the one sent.
		CConnAsyncTask.CConnectorListener connectorListener = new CConnAsyncTask.CConnectorListener() {

			@Override
			public Object run() throws Exception {
				IClientConnector connector = CNetworkManager.getInstance().getConnector();
				try {
					connector.open();

					if(mMarketType.equals(KOSPI_VALUE)) {
						mInputType = "101";
					} else {
						mInputType = "301";
					}
					return connector.sendRecvMsg("IX02", new String[]{"01", mInputType}).getPacketBody();
				} catch (Exception e) {
					throw e;
				} finally {
					if (connector != null)
						connector.close();
				}
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult queryResult) {

				if(queryResult.result == 0 && queryResult.data != null){
					CTR_IX02 pkbRecv = (CTR_IX02)queryResult.data;

					// A null or empty rowList leaves the labels as they were.
					if(null != pkbRecv && null != pkbRecv.rowList) {

						String strCurrPrice = "";			// 종합지수 (현재가)
						String strChangeType = "";			// 대비구분
						String strChangePrice = "";			// 대비가격
						String strChangeRatio = "";			// 등락율

						int iRowCnt = pkbRecv.rowList.size();
						// Each row overwrites the same two labels, so with several rows the last
						// one stays shown; changeType is parsed outside setTopStateLabelInfo's
						// try, so a non-numeric value throws here.
						for (int i = 0; i < iRowCnt; i++) {
							CTR_IX02.RowData rowData = pkbRecv.rowList.get(i);

							strCurrPrice  = rowData.currPrice;
							strChangeType = rowData.changeType;
							strChangePrice = rowData.change;
							strChangeRatio = rowData.changeRatio;

							setTopStateLabelInfo(Integer.parseInt(strChangeType), strCurrPrice, strChangePrice, strChangeRatio);
						}
					}
				}else {
					CDialogUtil.showAlertMsg(mContext, queryResult.errorStr, 0);
				}
			}
		};
		new CConnAsyncTask().execute(connectorListener);
	}

	/**
	 * 지수 토글 시 상단 라벨 설정
	 */
	private void setTopStateLabelInfo(int iChangeType, String strCurrPrice, String strChangePrice, String strChangeRatio) {
		// Both labels get the change colour and only the change label gets the arrow; the change
		// text is shaped like A(B%), with A the formatted change and B the formatted ratio.
		try {
			CFormatUtil.showChangeTypeColor(getContext(), mCurrIndexLabel, iChangeType);
			CFormatUtil.showChangeTypeColor(getContext(), mChangeLabel, iChangeType);

			mCurrIndexLabel.setText(CFormatUtil.getFloatNumFormat(strCurrPrice));

			CFormatUtil.showChangeTypeArrow(getContext(), mChangeLabel, iChangeType);

			mChangeLabel.setText(String.format("%s(%s%%)", CFormatUtil.getFloatNumFormat(strChangePrice), CFormatUtil.getFloatNumFormat(strChangeRatio)));
		}catch (Exception e){
			CLog.w(TAG, "데이터 오류 : "+e.getMessage());
		}
	}

}
