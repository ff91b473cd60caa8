/*
 * Shows a ranked stock list for one of two markets, which two radio buttons select, with a
 * timestamp label taken from the response, and opens a stock's detail menu when a row is tapped.
 * On first attach it builds the views and sends V002 for the current market, and each button
 * stores its market in mMarketType and sends again. The response callback fills the timestamp
 * label and replaces the list adapter, and the row listener reads from that adapter. A new request
 * is skipped while progress is showing.
 */
package common.UI.Search;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.Network.Res.CTR_V002;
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

public class CBestHotLayout extends CBaseView {

	private static final String TAG = CBestHotLayout.class.getSimpleName();
	
	/**
	 * Market codes sent as the first V002 field.
	 */
	private final static String KOSPI_VALUE = "1";
	private final static String KOSDAQ_VALUE = "2";

	private Context mContext;
	/**
	 * Rebuilt on each successful response; the row click listener reads items from the current
	 * one.
	 */
	private CBestListAdapter bestListAdapter;

	private String mMarketType = KOSPI_VALUE;

	private ListView mListView;
	private RadioButton mKospiButton;
	private RadioButton mKosdaqButton;
	private CTextView mCurrIndexLabel;
	private TextView mChangeLabel;
	/**
	 * Timestamp label, set only when a response has at least one row and a non-empty date.
	 */
	private TextView txvBestHotStandard;

	public CBestHotLayout(Context context) {
		super(context);
		mContext = context;
	}

	public CBestHotLayout(Context context, Bundle savedInstanceState) {
		super(context, savedInstanceState);
		mContext = context;
	}

	public CBestHotLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onFirstAttachedToWindow() {
		super.onFirstAttachedToWindow();
		
		// initView must run first because the response callback writes to the list and label it
		// looks up.
		initView();
		getDataInterest(mMarketType, "D");
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		

	}

	private void initView() {

		View view = LayoutInflater.from(mContext).inflate(R.layout.ui_best_hot_layout, null, false);
		addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

		mKospiButton = (RadioButton) view.findViewById(R.id.power_search_kospi_button);
		mKosdaqButton = (RadioButton) view.findViewById(R.id.power_search_kosdaq_button);

		mCurrIndexLabel = (CTextView)view.findViewById(R.id.trend_index_top_currIndex_label);
		mChangeLabel = (TextView)view.findViewById(R.id.trend_index_top_change_label);

		txvBestHotStandard = (TextView)view.findViewById(R.id.txv_best_hot_standard);

//----------------------------------------------------------------------------------------------
// ListView 관련 처리
//----------------------------------------------------------------------------------------------
		mListView = (ListView) findViewById(R.id.ui_best_list);
		// A tap stores the row's code and name as the shared event info, then asks the hosting
		// CBaseActivity to switch menus with the three fixed depth ids.
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CBestListData info = bestListAdapter.getItem(position);
				CEventInfo mEventInfo = new CEventInfo(info.strCompanyCode, info.strCompanyName);
				CDataManager.getInstance().setEventInfo(mEventInfo);

				Bundle bundle = new Bundle();
				bundle.putInt("_intent_one_depth_id", 2000000);
				bundle.putInt("_intent_two_depth_id", 2010000);
				bundle.putInt("_intent_three_depth_id", 2010010);
				((CBaseActivity) getContext()).doSelectMenu(bundle);
			}
		});

		// Only the list is reloaded on a market change; no index request is made in this layout.
		mKospiButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mMarketType = KOSPI_VALUE;

				getDataInterest(mMarketType, "D");
			}
		});
		mKosdaqButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mMarketType = KOSDAQ_VALUE;

				getDataInterest(mMarketType, "D");
			}
		});
	}

	/**
	 * 데이터 요청 - V002
	 * @param marketType (String) 시장구분(KOSPI: 1, KOSDAQ: 2)
	 * @param searchType (String) 검색일(D: 일, W: 주, M: 월)
	 */
	private void getDataInterest(final String marketType, final String searchType) {
		CLog.w(TAG, "## getDataInterest() -  marketType : " + marketType + " / searchType : " + searchType);

		// progress 가 show 상태일 때는 요청하지 않음
		if(isShowProgress())
			return;
		// progress show
		showProgress();

		// run() opens a connector, sends V002 with the two parameters and returns the packet body;
		// finally closes the connector, and any exception is rethrown.
		CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {

			@Override
			public Object run() throws Exception {
				IClientConnector conn = CNetworkManager.getInstance().getConnector();
				try {
					conn.open();

					// 네트워크 전문 송수신 후 받은결과 리턴
					return conn.sendRecvMsg("V002", new String[]{marketType, searchType}).getPacketBody();
				} catch (Exception e) {
					throw e;// 에러 처리하지 않고 넘긴다.
				} finally {
					if (conn != null) {
						conn.close();
					}
				}
			}
			
			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				// Progress is hidden before the result check, so both success and error clear it.
				super.view(result);
				
				// progress hide
				((CBaseActivity) mContext).hideProgress();

				// Success needs a zero result and non-null data; otherwise result.errorStr is
				// shown and the current list stays.
				if (result.result == 0 && result.data != null) {
					CTR_V002 pkbRecvTr = (CTR_V002) result.data;
					CLog.w(TAG, " - ## Best Sub - Interest - pkbRecvTr.listCnt  : " + pkbRecvTr.listCnt);
					ArrayList<CBestListData> listViewInfo = new ArrayList<CBestListData>();

					if(pkbRecvTr.listCnt > 0) {

						// The date is read by fixed positions: characters 0–3, 4–5 and 6–7 are
						// joined with dots, then 8–9 and 10–11 with a colon, so it must have at
						// least 12 characters. A null or empty date leaves the previous label
						// text.
						if(pkbRecvTr.date != null && !pkbRecvTr.date.isEmpty()) {
							StringBuilder stringBuilder = new StringBuilder();
							stringBuilder.append("기준일시 : ");
							stringBuilder.append(pkbRecvTr.date.substring(0, 4) + ".");
							stringBuilder.append(pkbRecvTr.date.substring(4, 6) + ".");
							stringBuilder.append(pkbRecvTr.date.substring(6, 8) + " ");
							stringBuilder.append(pkbRecvTr.date.substring(8, 10) + ":");
							stringBuilder.append(pkbRecvTr.date.substring(10, 12));
							txvBestHotStandard.setText(stringBuilder.toString());
						}

						// rowList must hold at least listCnt rows, and each ratio is reformatted
						// to two decimals, e.g. "3.5" to "3.50".
						for (int i = 0; i < pkbRecvTr.listCnt; i++) {
							listViewInfo.add(new CBestListData(
									CFormatUtil.getNumberEscZero(pkbRecvTr.rowList.get(i).useCnt),                   // 등락
									CFormatUtil.getNumberEscZero(pkbRecvTr.rowList.get(i).seqNo),                     // 순위
                                    pkbRecvTr.rowList.get(i).code,                      // 종목코드
                                    pkbRecvTr.rowList.get(i).name,                      // 종목명
                                    pkbRecvTr.rowList.get(i).currPrice,                 // 현재가
                                    pkbRecvTr.rowList.get(i).changeType,                // 전일대비 상승하락 타입
									String.format("%.02f", Float.valueOf(pkbRecvTr.rowList.get(i).changeRatio)))   // 등락
							);
						}
					}

					// With listCnt zero, this empty adapter still replaces the old one and clears
					// the rows.
					bestListAdapter = new CBestListAdapter(mContext, R.layout.ui_village_best_sub_list, listViewInfo);
					mListView.setAdapter(bestListAdapter);


					// The packet dump is logged only when logging is enabled.
					if(CLog.mUseLogSetting)
						CLog.d(TAG, pkbRecvTr.toRecvString());

				} else {
					CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
				}
			}
		};
		new CConnAsyncTask().execute(new CConnAsyncTask.CConnectorListener[]{listener});
	}	
}
