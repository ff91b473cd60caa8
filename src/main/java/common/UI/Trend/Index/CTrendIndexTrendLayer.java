/*
 * Shows investor trading figures in three rows (ask, bid and net bid), each split into individual,
 * foreign and institutional amount and quantity. Two tab buttons switch between an investor scroll
 * view and an analysis scroll view. The views are inflated on first attach, so setInvestorData
 * does nothing before then. Each row is managed by a holder that finds six text views inside its
 * own sub-layout and writes formatted numbers with a color code. Only the net-bid row gets colors
 * that depend on each value's sign.
 */
package common.UI.Trend.Index;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import common.Data.Network.Res.CTR_IX07;
import common.UI.Component.Content.CBaseView;
import common.UI.R;
import common.Util.CFormatUtil;
import common.Util.CToastUtil;

public class CTrendIndexTrendLayer extends CBaseView {

	private Context mContext;

	private Button mTabInvest;
	private Button mTabAnal;

	private ScrollView mInvestorsLayer;
	private ScrollView mAnalysisLayer;
	private CInvestorLayoutHolder mAskLayoutHolder;
	private CInvestorLayoutHolder mBidLayoutHolder;
	private CInvestorLayoutHolder mNetBidLayoutHolder;
	private TextView mInvestorDateView;

	public CTrendIndexTrendLayer(Context context) {
		super(context);
		mContext = context;

	}

	public CTrendIndexTrendLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onFirstAttachedToWindow() {
		super.onFirstAttachedToWindow();
		initView();
	}

	private void initView() {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		View view = inflater.inflate(R.layout.ui_trend_index_trend, null,
				false);
		addView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		
		// Both layers are looked up by resource name at runtime rather than through R.id. These
		// ids must exist in the inflated layout, because setInvest and setAnalysis call methods on
		// both views.
		mInvestorsLayer = (ScrollView) findViewById(mContext
				.getResources()
				.getIdentifier("ui_trend_index_trend_investors_layer", "id",
						mContext.getPackageName()));
		mAnalysisLayer = (ScrollView) findViewById(mContext
				.getResources()
				.getIdentifier("ui_trend_index_trend_analysis_layer", "id",
						mContext.getPackageName()));

		mTabInvest = (Button) findViewById(R.id.ui_trend_index_trend_invest_tab);
		mTabInvest.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		mTabAnal = (Button) findViewById(R.id.ui_trend_index_trend_anal_tab);
		mTabAnal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The analysis tab only shows a short toast; the analysis layer is shown only
				// through setAnalysisLayer.
				CToastUtil.showToast(getContext(), "준비중인 서비스입니다.",
						Toast.LENGTH_SHORT);
			}
		});
		// Runs before the holders are built, which works because it touches only the tab buttons
		// and the two layers.
		setInvest();

		mAskLayoutHolder = new CInvestorLayoutHolder(
				findViewById(R.id.ui_trend_index_trend_investor_Ask));
		mBidLayoutHolder = new CInvestorLayoutHolder(
				findViewById(R.id.ui_trend_index_trend_investor_Bid));
		mNetBidLayoutHolder = new CInvestorLayoutHolder(
				findViewById(R.id.ui_trend_index_trend_investor_NetBid));
		mInvestorDateView = (TextView) findViewById(R.id.ui_trend_index_trend_investor_date);
	}

	/**
	 * The selected tab is made non-clickable so tapping it again does nothing. The hidden layer
	 * uses INVISIBLE, so it keeps its place in the layout.
	 */
	private void setInvest() {
		mTabInvest.setClickable(false);
		mTabInvest.setSelected(true);
		mTabAnal.setClickable(true);
		mTabAnal.setSelected(false);
		mInvestorsLayer.setVisibility(View.VISIBLE);
		mAnalysisLayer.setVisibility(View.INVISIBLE);
	}

	private void setAnalysis() {
		mTabInvest.setClickable(true);
		mTabInvest.setSelected(false);
		mTabAnal.setClickable(false);
		mTabAnal.setSelected(true);
		mInvestorsLayer.setVisibility(View.INVISIBLE);
		mAnalysisLayer.setVisibility(View.VISIBLE);
	}

	public void setInvestorData(CTR_IX07.RowData data) {
		// A null date view means initView has not run yet. Data passed in before first attach is
		// dropped, not kept for later.
		if (mInvestorDateView == null)
			return;
		// Every call switches back to the investor tab, whatever was showing before.
		setInvest();

		if (data == null) {
			// Null data resets the date text and all three rows to placeholder dashes.
			mInvestorDateView.setText("Update ----.--.-- --:--");
			mAskLayoutHolder.fillNull();
			mBidLayoutHolder.fillNull();
			mNetBidLayoutHolder.fillNull();
		} else {
			mInvestorDateView.setText(data.getDateTimeString());
			// The ask and bid rows pass false, so they always get the neutral color code. Only the
			// net-bid row, below, passes true.
			mAskLayoutHolder.fillData(mContext, data.indiAskAmt,
					data.indiAskQty, data.foreAskAmt, data.foreAskQty,
					data.instAskAmt, data.instAskQty, false);
			mBidLayoutHolder.fillData(mContext, data.indiBidAmt,
					data.indiBidQty, data.foreBidAmt, data.foreBidQty,
					data.instBidAmt, data.instBidQty, false);
			mNetBidLayoutHolder.fillData(mContext, data.indiNetBidAmt,
					data.indiNetBidQty, data.foreNetBidAmt, data.foreNetBidQty,
					data.instNetBidAmt, data.instNetBidQty, true);
		}
	}

	public void setAnalysisLayer() {
		setAnalysis();
	}

	/**
	 * Holds one row's six text views. The ids are looked up inside the given parent, so the same
	 * ids can repeat in each of the three row sub-layouts.
	 */
	private static class CInvestorLayoutHolder {
		public TextView mIndiAmt;
		public TextView mIndiQty;
		public TextView mForeAmt;
		public TextView mForeQty;
		public TextView mInstAmt;
		public TextView mInstQty;

		public CInvestorLayoutHolder(View parent) {
			mIndiAmt = (TextView) parent
					.findViewById(R.id.ui_trend_index_trend_investor_indiAmt);
			mIndiQty = (TextView) parent
					.findViewById(R.id.ui_trend_index_trend_investor_indiQty);
			mForeAmt = (TextView) parent
					.findViewById(R.id.ui_trend_index_trend_investor_foreAmt);
			mForeQty = (TextView) parent
					.findViewById(R.id.ui_trend_index_trend_investor_foreQty);
			mInstAmt = (TextView) parent
					.findViewById(R.id.ui_trend_index_trend_investor_instAmt);
			mInstQty = (TextView) parent
					.findViewById(R.id.ui_trend_index_trend_investor_instQty);
			// A new holder starts out showing dashes until fillData is called.
			fillNull();
		}

		public void fillNull() {
			mIndiAmt.setText("-");
			mIndiQty.setText("-");
			mForeAmt.setText("-");
			mForeQty.setText("-");
			mInstAmt.setText("-");
			mInstQty.setText("-");
		}

		public void fillData(Context context, String indiAmt, String indiQty,
				String foreAmt, String foreQty, String instAmt, String instQty,
				boolean isNetBid) {
			// Each field is first formatted with getLongNumFormat and then given the color code
			// chosen by getColor for its raw, unformatted string.
			mIndiAmt.setText(CFormatUtil.getLongNumFormat(indiAmt));
			CFormatUtil.showChangeTypeColor(context, mIndiAmt,
					getColor(indiAmt, isNetBid));
			mIndiQty.setText(CFormatUtil.getLongNumFormat(indiQty));
			CFormatUtil.showChangeTypeColor(context, mIndiQty,
					getColor(indiQty, isNetBid));
			mForeAmt.setText(CFormatUtil.getLongNumFormat(foreAmt));
			CFormatUtil.showChangeTypeColor(context, mForeAmt,
					getColor(foreAmt, isNetBid));
			mForeQty.setText(CFormatUtil.getLongNumFormat(foreQty));
			CFormatUtil.showChangeTypeColor(context, mForeQty,
					getColor(foreQty, isNetBid));
			mInstAmt.setText(CFormatUtil.getLongNumFormat(instAmt));
			CFormatUtil.showChangeTypeColor(context, mInstAmt,
					getColor(instAmt, isNetBid));
			mInstQty.setText(CFormatUtil.getLongNumFormat(instQty));
			CFormatUtil.showChangeTypeColor(context, mInstQty,
					getColor(instQty, isNetBid));
		}

		// Change-type color code: only net-bid values are colored by sign
		private static int getColor(String value, boolean isNetBid) {
			// For net-bid values: null or exactly "0" gives 3, "-1200" gives 5, and "350" gives 2.
			// Because the check is an exact string match, "00" has no minus sign and gives 2. When
			// isNetBid is false the result is always 3.
			if (isNetBid) {
				if (value == null || value.equals("0")) {
					return 3;
				} else {
					if (value.contains("-")) {
						return 5;
					} else {
						return 2;
					}
				}
			} else {
				return 3;
			}

		}
	}
}
