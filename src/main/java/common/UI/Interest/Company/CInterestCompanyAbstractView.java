/*
 * Shared base for company detail views. It provides a vertical layout with a top price bar, holds
 * the selected stock in mEventInfo and holds the latest price figures in mTopSummaryInfo. Prices
 * reach the bar in three ways: a QT11 reply a subclass passes to updateTopSummaryView, a QT11
 * fetched by getData, and CTR_4097 push packets. When the bar reports an event,
 * onUpdateEventChanged refreshes only prices through getData if the code is unchanged, and
 * otherwise hands the reload to the subclass through requestEventChanged. Subclasses must call
 * initForTopSummaryView first, because it creates the bar and loads mEventInfo.
 */
package common.UI.Interest.Company;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_4097;
import common.Data.Network.Res.CTR_QT11;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.Component.Content.CBaseView;
import common.UI.Interest.CInterestTopSummaryView;
import common.UI.Interest.CTopSummaryInfo;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CLog;

public abstract class CInterestCompanyAbstractView extends CBaseView {

	protected static final String TAG = CInterestCompanyAbstractView.class.getSimpleName();

	/***
	 * Input Data
	 */
	protected CEventInfo mEventInfo;
	/**
	 * Null until the first QT11 result; pushInternalCurrPrice ignores pushes until then.
	 */
	protected CTopSummaryInfo mTopSummaryInfo;

	/***
	 * Component
	 */
	protected CInterestTopSummaryView mTopSummaryView;

    /**
     * Routes event changes made in the top bar into onUpdateEventChanged; registered in
     * initForTopSummaryView.
     */
    private CInterestTopSummaryView.TopSummaryListener mTopSummaryListener = new CInterestTopSummaryView.TopSummaryListener() {
        @Override
        public void onEventChanged(CEventInfo eventInfo) {
            onUpdateEventChanged(eventInfo);
        }
    };

    /**
     * Subclass hook for a switch to a different stock code, called after mEventInfo and the top
     * bar have been updated.
     */
    protected abstract void requestEventChanged();

	public CInterestCompanyAbstractView(Context context) {
		super(context);
		initOperation();
	}

    public CInterestCompanyAbstractView(Context context, Bundle data) {
        super(context, data);
        initOperation();
    }

	public CInterestCompanyAbstractView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initOperation();
	}

	protected void initOperation() {
		// Vertical orientation keeps the top bar, which is added first, above the subclass
		// content.
		setOrientation(LinearLayout.VERTICAL);
	}

	// QT11 전문 결과를 summary view에 업데이트
	protected void updateTopSummaryView(CTR_QT11 res) {
        // Copies only the name and price fields. The caller sets the trading flags, as
        // CCompSummaryView does before calling this.
        mEventInfo.name = res.name;

        mTopSummaryInfo = new CTopSummaryInfo();
        mTopSummaryInfo.currPrice = res.currPrice;
        mTopSummaryInfo.change = res.change;
        mTopSummaryInfo.changeRatio = res.changeRatio;
        mTopSummaryInfo.changeType = res.changeType;

        CLog.w(TAG, "S046 전문을 통해 전일종가(기준가)를 확인할 수 없음.");

        // View Update
		if (mTopSummaryView != null) {
			mTopSummaryView.updateView(mEventInfo, mTopSummaryInfo);
		}
	}

	protected void initForTopSummaryView() {
        mTopSummaryView = new CInterestTopSummaryView(getContext());
        // Height and bottom margin come from dimension resources, so the bar's size does not
        // depend on its content.
        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT,
                getContext().getResources().getDimensionPixelSize(R.dimen.interest_top_stockbar_height)

        );
        params.bottomMargin = getContext().getResources().getDimensionPixelSize(R.dimen.interest_top_stockbar_margin_bottom);
        addView(mTopSummaryView, params);

		mTopSummaryView.setOnTopSummaryListener(mTopSummaryListener);

        // context로 부터 이벤트 입력된 종목정보
		mEventInfo = CDataManager.getInstance().getEventInfo();
    }
	
	@Override
	public void updateViewFlag(int requestShow) {
		// Only forwards to the top bar. CCompSummaryView overrides this to reload its own data.
		if(null != mTopSummaryView) mTopSummaryView.updateViewFlag(requestShow);
	}

	// 푸시 패킷 수신 처리 - 현재가(CTR_4097)만 반영
	@Override
	public void pushPacketData(CPacketData pkData) {
		if (pkData == null) {
			return;
		}

        if (CLog.mUseLogSetting) {
            CLog.d(TAG, "pushPacketData:actionID=" + pkData.getActionID());
        }

		Object obj = pkData.getPacketBody();
		if (obj instanceof CTR_4097) {
            pushInternalCurrPrice((CTR_4097) obj);
		}
	}

	protected void pushInternalCurrPrice(CTR_4097 currPrice) {
		// Drops pushes for any code other than the stock being shown. Through the next check, it
		// also drops pushes that arrive before a QT11 result has set mTopSummaryInfo.
		if (mEventInfo == null || !mEventInfo.code.equals(currPrice.code)) {
			return;
		}

		if (mTopSummaryInfo == null) return;

		// Builds a new CTopSummaryInfo instead of editing the old one, and calls updateView
		// without mEventInfo, so only the price figures are passed to the bar.
		mTopSummaryInfo = new CTopSummaryInfo();
		mTopSummaryInfo.currPrice = currPrice.currPrice;
		mTopSummaryInfo.change = currPrice.change;
		mTopSummaryInfo.changeRatio = currPrice.changeRatio;
		mTopSummaryInfo.changeType = currPrice.changeType;

        CLog.w(TAG, "CTR_4097 전문을 통해 전일종가(기준가)를 확인할 수 없음.");

        // View Update
		if (mTopSummaryView != null) {
			mTopSummaryView.updateView(mTopSummaryInfo);
		}
	}

	/***
	 * 이벤트 변경
	 */
	@Override
	public void onUpdateEventChanged(CEventInfo eventInfo) {
		CLog.w(TAG, eventInfo.code);

		// With the same code, the object is still replaced and only the top bar's prices are
		// refreshed through getData. With a different code, the subclass reloads everything
		// through requestEventChanged. mEventInfo must be non-null.
		if (mEventInfo.code.equals(eventInfo.code)) {
			mEventInfo = eventInfo;

			if (mTopSummaryView != null) {
				mTopSummaryView.onUpdateEventChanged(eventInfo);
			}

			getData();

		} else {
			mEventInfo = eventInfo;

			if (mTopSummaryView != null) {
				mTopSummaryView.onUpdateEventChanged(eventInfo);
			}
			requestEventChanged();
		}
	}

	// QT11 요청 - top summary 갱신
	protected void getData() {
        // The progress indicator serves as a busy flag, so a call made during any running load,
        // including a subclass's, is dropped instead of queued.
        if (isShowProgress()) {
            return;
        }

        showProgress();
		
		// Top summary 업데이트
		if (mTopSummaryView != null) {
			mTopSummaryView.updateView(mEventInfo);
		}

        CConnAsyncTask.CConnectorListener connectorListener = new CConnAsyncTask.CConnectorListener() {
            @Override
            public Object run() throws Exception {
                // 연결
                IClientConnector connector = CNetworkManager.getInstance().getConnector();
                try {
                    // The reply body is this run's return value, and view() expects it in
                    // queryResult.data as a CTR_QT11.
                    connector.open();
                    // 요청-top summary data 갱신용
                    return connector.sendRecvMsg("QT11", new String[] { mEventInfo.code }).getPacketBody();
                } catch (Exception e) {
                    throw e;
                } finally {
                    if (connector != null) {
                        connector.close();
                    }
                }
            }

            @Override
            public void view(CConnAsyncTask.CQueryResult queryResult) {
                super.view(queryResult);

                // Hidden before the result is checked, so progress clears on both success and
                // failure.
                hideProgress();

                // A nonzero result or a null body shows queryResult.errorStr instead.
                if (queryResult.result == 0 && queryResult.data != null) {
                    CTR_QT11 res = (CTR_QT11) queryResult.data;

                    // Unlike updateTopSummaryView, this path also copies the trading flags onto
                    // mEventInfo.
                    mEventInfo.name = res.name;
                    mEventInfo.tradeSuspendFlag = res.tradeSuspendFlag;
                    mEventInfo.mkAlertType = res.mkAlertType;
                    mEventInfo.manageFlag = res.manageFlag;

                    mTopSummaryInfo = new CTopSummaryInfo();
                    mTopSummaryInfo.currPrice = res.currPrice;
                    mTopSummaryInfo.change = res.change;
                    mTopSummaryInfo.changeRatio = res.changeRatio;
                    mTopSummaryInfo.changeType = res.changeType;

                    CLog.w(TAG, "S046 전문을 통해 전일종가(기준가)를 확인할 수 없음.");

                    // View Update
                    if (mTopSummaryView != null) {
                        mTopSummaryView.updateView(mEventInfo, mTopSummaryInfo);
                    }

                } else {
                    CDialogUtil.showAlertMsg(getContext(), queryResult.errorStr, 0);
                }
            }
        };

        CConnAsyncTask task = new CConnAsyncTask();
        task.execute(connectorListener);
    }
}
