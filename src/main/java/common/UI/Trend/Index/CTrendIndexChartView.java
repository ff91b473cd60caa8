/*
 * Shows an index chart screen made of a top index header, an add-on layer under it and a chart
 * content layer, for one of two market modes. getData shows a progress indicator and runs a
 * background task that sends two asynchronous requests, IX03 and IX04, for the current mode over
 * one connector. mAsyncCallback then passes each reply on the UI thread: IX03 to the top and
 * add-on layers, IX04 to the content layer. Live CTR_4099 pushes whose index code matches the
 * current mode go to the content and add-on layers. The progress indicator doubles as a busy flag,
 * so only one request pair is in flight at a time.
 */
package common.UI.Trend.Index;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_4099;
import common.Data.Network.Res.CTR_IX03;
import common.Data.Network.Res.CTR_IX04;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientAsyncCallback;
import common.Network.Connector.IClientConnector;
import common.UI.CBaseActivity;
import common.UI.Menu.IContentPageEventListener;
import common.UI.Trend.CTrendTopIndexDisplayAbstractView;
import common.Util.CDialogUtil;
import common.Util.CLog;

/**
 * 추세 지수 차트 뷰
 */
public class CTrendIndexChartView extends CTrendTopIndexDisplayAbstractView implements IContentPageEventListener,
		 CTrendIndexChartLayer.ICTrendIndexChartLayerDelegate , CTrendIndexChartTopAddonLayer.ITrendIndexChartTopAddonLayerListener{

	public static final String KEY_JISU = "keyjisu";

	private CTrendIndexChartLayer mContentLayer;
	private CTrendIndexChartTopAddonLayer mTopAddonLayer;
	private int mLoadType = 0;
	/**
	 * Mode selected at start: 2 picks the KOSDAQ mode in setCurrentMode, and any other value,
	 * including this default 1, picks KOSPI.
	 */
	private int baseMode = 1;

	public CTrendIndexChartView(Context context) {
		super(context);
	}

	public CTrendIndexChartView(Context context, Bundle bundle) {
		super(context, bundle);

		baseMode = bundle.getInt(KEY_JISU, 1);

	}

	public CTrendIndexChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initTopView() {
		super.initTopView();

		mTopAddonLayer = new CTrendIndexChartTopAddonLayer(getContext());
		mTopAddonLayer.setListener(this);
		addView(mTopAddonLayer, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected View getContentView() {
		// setCurrentMode dereferences mTopLayer, so the top layer must already exist when the
		// content view is built.
		setCurrentMode(baseMode);
		mContentLayer = new CTrendIndexChartLayer(getContext());
		mContentLayer.setDelegate(this);
		return mContentLayer;
	}

	@Override
	protected void initConn() {
		// The initial request pair is sent only when the content layer's disabledTrRequestOnInit
		// returns true.
		if(mContentLayer.disabledTrRequestOnInit() == true) {
			requestInit();
		}
	}

    @Override
    public void requestKospiRequest() {
        requestInit();
    }

    @Override
    public void requestKosdaqRequest() {
        requestInit();
    }

    @Override
	public void pushPacketData(CPacketData data) {
		if (data != null ) {
			if(data.getPacketBody() instanceof CTR_4099) {
				// Pushes for the index not currently shown are dropped here. Every packet,
				// including null, still reaches the superclass.
				if  (((CTR_4099) data.getPacketBody()).indexCode.equals(mTopLayer.getModeString())) {
					mContentLayer.pushPacketData(data);
					mTopAddonLayer.pushPacketData(data);
				}
			}
		}
		super.pushPacketData(data);
	}

	/**
	 * configuration change 처리
	 */
	@Override
	public void changeOrientation(int orientation) {
		super.changeOrientation(orientation);
		mContentLayer.changeOrientation(orientation);
	}

	@Override
	public boolean onLayoutActivityResult(int requestCode, int resultCode, Intent data) {
		// The content layer gets the result first; the superclass runs only if the content layer
		// does not consume it.
		if (mContentLayer.onLayoutActivityResult(requestCode, resultCode, data)) {
			return true;
		} else {
			return super.onLayoutActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void requestChartDataUpdate(int chartDataType, int loadType, String dateStr) {
		if (CLog.mUseLogSetting) {
			CLog.d(TAG, "getData():chartDataType=" + chartDataType + ", loadType=" + loadType + ", dateStr=" + dateStr);
		}
		getData(chartDataType, loadType, dateStr);
	}

	@Override
	public int getCurrentMode() {
		return mTopLayer.getMode();
	}

	@Override
	public void setCurrentMode(int mode) {
        if(mode == 2) {
            mTopLayer.setKosdaq();
            return;
        }
		mTopLayer.setKospi();
	}

	@Override
	public void moveIndexSise(String s) {
		// Builds a menu-selection bundle carrying the current mode and the given rank type. The
		// context must be a CBaseActivity, or the cast throws ClassCastException.
		final Bundle data = new Bundle();
		data.putInt("_intent_one_depth_id", 4000000);
		data.putInt("_intent_two_depth_id", 4020000);
		data.putInt("keymode", mTopLayer.getMode());
		data.putString("keyranktype", s);

		((CBaseActivity) getContext()).doSelectMenu(data);
	}

	@Override
	public void preContentPageOut() {
		// Stops live pushes when the page is left, so packets no longer arrive for a hidden page.
		CNetworkManager.getInstance().doStopPush();
	}

	@Override
	protected void requestInit() {
		// Resets the content layer before asking for its default chart type, load type and date.
		mContentLayer.setTrInit();
		getData(mContentLayer.getDefaultChartDataType(), mContentLayer.getDefaultLoadType(), mContentLayer.getDefaultDateStr());
	}

	/** 지수 차트 데이터 get */
	private void getData(final int chartDataType, int loadType, final String dateStr) {
		if (CLog.mUseLogSetting) {
			CLog.d(TAG, "getData():chartDataType=" + chartDataType + ", loadType=" + loadType + ", dateStr=" + dateStr);
		}
		// A call made while progress is showing is dropped, not queued. This also keeps mLoadType
		// from being overwritten before the pending IX04 reply reads it.
		if (isShowProgress()) {
			return;
		}
		
		showProgress();

		// Saved so the IX04 handler in mAsyncCallback can pass the load type that went with this
		// request.
		mLoadType = loadType;
		CConnAsyncTask.CConnectorListener connCallback = new CConnAsyncTask.CConnectorListener() {
			@Override
			public Object run() throws Exception {
				IClientConnector conn = CNetworkManager.getInstance().getConnector();
				try {
					// Both requests share one open connection, which the finally block closes even
					// when sending fails. The rethrown exception lets the task report the failure
					// to view().
					conn.open();
					// IX03 호출
					conn.sendAsyncMsg(mAsyncCallback, "IX03", new String[] { "01", mTopLayer.getModeString() });
					// IX04 호출
					String paramArrows[] = new String[3];
					paramArrows[0] = mTopLayer.getModeString();
					// chartDataType is sent one-based, for example 0 is sent as "1".
					paramArrows[1] = String.valueOf(((chartDataType + 1)));
					paramArrows[2] = dateStr;
					conn.sendAsyncMsg(mAsyncCallback, "IX04", paramArrows);
				} catch (Exception e) {
					throw e;
				} finally {
					if (conn != null) {
						conn.close();
					}
				}
				return null;
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				super.view(result);
				// A result of -1 means the background run failed. On success, progress stays up
				// until the callbacks below report both replies.
				if (result.result == -1) {
					hideProgress();
					CDialogUtil.showAlertMsg(getContext(), result.errorStr, 0);
				}
			}
		};
		new CConnAsyncTask().execute(connCallback); // 쓰레드 실행
	}

	/** 비동기 콜백 객체 */
	IClientAsyncCallback mAsyncCallback = new IClientAsyncCallback() {

		@Override
		public void onReceived(final CPacketData packetData) {
			super.onReceived(packetData);
			if (CLog.mUseLogSetting) {
				CLog.i(TAG, "onReceived():" + packetData.toSimpleString());
			}
			// Posting moves the layer updates onto the view's UI thread.
			post(new Runnable() {

				@Override
				public void run() {
					String nClassID = packetData.getActionID();
					if ("IX03".equals(nClassID)) { // IX03
						CTR_IX03 ix03 = (CTR_IX03) packetData.getPacketBody();
						mTopLayer.setTr(ix03);
						mTopAddonLayer.setTr(ix03, mTopLayer.getMode());
					} else if ("IX04".equals(nClassID)) { // IX04
						CTR_IX04 ix04 = (CTR_IX04) packetData.getPacketBody();
						mContentLayer.setTr(ix04, mLoadType, mTopLayer.mCurrIndex, mTopLayer.mChangeType);
					}

					// getRemainCount() 리턴값이 0이면 IX03, IX04 데이터가 모두 조회된 것
					if (getRemainCount() == 0) {
						hideProgress();
					}
				}
			});
		}

		@Override
		public void onError(final String nClassID, String esbError, final String nSvrError) {
			super.onError(nClassID, esbError, nSvrError);
			post(new Runnable() {
				@Override
				public void run() {
					// Any error hides progress at once, even if the other reply is still pending.
					hideProgress();
					CDialogUtil.showAlertMsg(getContext(), nSvrError, 0);
				}
			});
		}

	};


}
