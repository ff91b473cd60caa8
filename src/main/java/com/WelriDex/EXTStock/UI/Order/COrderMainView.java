/*
 * Shows a grid of stock firms for ordering, filled by an OR01 server request made the first time
 * the view is attached to a window. Tapping an item either shows a not-open alert or sends OR02
 * with the item's product type and opens a CMainStockFirmMenuDialog at the tapped cell. The
 * current main stock firm comes from CMainStockFirmManager and is passed to both the adapter and
 * the dialog. When the dialog reports a change, updateViewFlag re-reads the main firm and
 * refreshes the adapter. Both requests share the base view's progress indicator, which also blocks
 * a second request while one is running.
 */
package com.WelriDex.EXTStock.UI.Order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.WelriDex.EXTStock.R;

import common.Data.Network.Res.CTR_OR01;
import common.Data.Network.Res.CTR_OR02;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.Component.Content.CBaseView;
import common.UI.Order.CMainStockFirmInfo;
import common.UI.Order.CMainStockFirmManager;
import common.UI.Order.COrderStockFirmAdapter;
import common.Util.CDialogUtil;
import common.Util.CLog;

public class COrderMainView extends CBaseView {

	/**
	 * Flag passed to updateViewFlag by the dialog callback; updateViewFlag does not read it.
	 */
	private static final int VIEW_FLAG_ORDER_VERSION = 0;

	private Context mContext;

	/**
	 * Read at init and again in updateViewFlag; null when the manager returns no info.
	 */
	private String mMainStockFirm;

	private GridView mOrderGridView;
	private COrderStockFirmAdapter mOrderAdapter;
	/**
	 * The last dialog shown, kept so that a later tap can dismiss it before opening another.
	 */
	private CMainStockFirmMenuDialog mMenuDialog;

	public COrderMainView(Context context) {
		super(context);
		mContext = context;
	}

	public COrderMainView(Context context, Bundle data) {
		super(context, data);
		mContext = context;
	}

	public COrderMainView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onFirstAttachedToWindow() {
		super.onFirstAttachedToWindow();

		// initView must run first, because it sets mOrderGridView and mMainStockFirm, which the
		// OR01 result handler uses.
		initView();
		getData();
	}

	private void initView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.ui_order_main, null, false);
		addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mOrderGridView = (GridView) this.findViewById(R.id.order_stock_menu_grid);
		mOrderGridView.setOnItemClickListener(mOnItemClickListener);

		checkMainStockFirm();
	}

	private void checkMainStockFirm() {
		CMainStockFirmInfo stockFirmInfo = CMainStockFirmManager.getInstance().getMainStockFirmInfo(mContext);
		mMainStockFirm = (stockFirmInfo == null ? null : stockFirmInfo.mainStockFirm);
	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			CTR_OR01.RowData itemInfo = (CTR_OR01.RowData) parent.getItemAtPosition(position);

			// A readyYn of Y marks an item that is not open yet, so only an alert is shown and no
			// OR02 request is sent.
			if(itemInfo.readyYn.equals("Y")) {
				CDialogUtil.showAlertMsg(mContext, "오픈 준비중입니다.", 0);
			} else {
				setOrderVersionView(view, itemInfo);
			}

			if (CLog.mUseLogSetting)
				CLog.i("COrderMain", "mOnItemClickListener:position=" + position);
		}
	};

	private void getData() {
		// While progress is showing the call returns without sending, so repeated triggers don't
		// start parallel requests.
		if (isShowProgress()) {
			// Progress 진행 중이면 데이터 요청하지 않는다.
			return;
		} else {
			showProgress();
		}

		CConnAsyncTask.CConnectorListener connectorListener = new CConnAsyncTask.CConnectorListener() {

			@Override
			public Object run() throws Exception {
				IClientConnector iClientConnector = CNetworkManager.getInstance().getConnector();
				try {
					iClientConnector.open();
					return iClientConnector.sendRecvMsg("OR01", null).getPacketBody();
				} catch (Exception e) {
					throw e;
				} finally {
					// The finally block closes the connector whether the send returns or throws;
					// the exception still goes on to CConnAsyncTask.
					iClientConnector.close();
				}
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				hideProgress();

				// A result code of 0 with non-null data counts as success; anything else shows
				// errorStr.
				if (result.result == 0 && result.data != null) {
					CTR_OR01 data = (CTR_OR01) result.data;
					mOrderAdapter = new COrderStockFirmAdapter(mContext, R.layout.ui_order_stock_gridview, data, mMainStockFirm);
					mOrderGridView.setAdapter(mOrderAdapter);
				} else {
					CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
				}

			}
		};

		CConnAsyncTask connAsyncTask = new CConnAsyncTask();
		connAsyncTask.execute(connectorListener);
	}

	private void setOrderVersionView(final View v, final CTR_OR01.RowData itemInfo) {
		if (isShowProgress()) {
			// Progress 진행 중이면 데이터 요청하지 않는다.
			return;
		} else {
			showProgress();
		}

		CConnAsyncTask.CConnectorListener connectorListener = new CConnAsyncTask.CConnectorListener() {

			@Override
			public Object run() throws Exception {
				IClientConnector iClientConnector = CNetworkManager.getInstance().getConnector();
				try {
					iClientConnector.open();
					// The tapped item's prdtType is the only argument sent with OR02.
					return iClientConnector.sendRecvMsg("OR02", new String[] { itemInfo.prdtType }).getPacketBody();
				} catch (Exception e) {
					throw e;
				} finally {
					iClientConnector.close();
				}
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				hideProgress();

				if (result.result == 0 && result.data != null) {
					CTR_OR02 data = (CTR_OR02) result.data;

					// Closes a dialog still open from an earlier tap, so only one is on screen.
					if (mMenuDialog != null && mMenuDialog.isShowing()) {
						mMenuDialog.dismiss();
					}

					CMainStockFirmMenuDialog stockFirmMenuDialog = new CMainStockFirmMenuDialog(mContext, itemInfo, mMainStockFirm, data.version);
					stockFirmMenuDialog.setCallback(new CMainStockFirmMenuDialog.IMainStockFirmCallback() {

						@Override
						public void onChanged() {
							updateViewFlag(VIEW_FLAG_ORDER_VERSION);
						}
					});

					// Visible display frame of the window; its top, plus any scroll offset,
					// becomes the third argument to show.
					Rect mFrame = new Rect();
					((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(mFrame);

					Rect itemRect = new Rect();
					// The item bounds are read before normalizeScrollView scrolls the grid, so
					// they describe the cell's position before the scroll.
					v.getGlobalVisibleRect(itemRect);

					int offset = normalizeScrollView(v);
					stockFirmMenuDialog.show(itemRect.left, itemRect.top, mFrame.top + offset);
					mMenuDialog = stockFirmMenuDialog;
				} else {
					CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
				}
			}
		};

		CConnAsyncTask connAsyncTask = new CConnAsyncTask();
		connAsyncTask.execute(connectorListener);
	}

	/**
	 * If the cell is partly clipped by the grid, scrolls the grid so the whole cell shows and
	 * returns how far it scrolled down; otherwise returns 0. Example: a 200 px cell with 150 px
	 * visible whose visible top equals the grid's top is cut at the top, so the grid scrolls by
	 * -50 and 0 is returned; if it is cut at the bottom instead, the grid scrolls by +50 and 50 is
	 * returned.
	 */
	private int normalizeScrollView(final View v) {
		Rect result = new Rect();
		mOrderGridView.getGlobalVisibleRect(result);

		Rect mFrame = new Rect();
		v.getGlobalVisibleRect(mFrame);

		int height = mFrame.height();
		if (v.getHeight() > height) {
			if (mFrame.top == result.top) {
				int top = height - v.getHeight();

				mOrderGridView.scrollTo(0, mOrderGridView.getScrollY() + top);
			} else {
				int offset = v.getHeight() - height;

				mOrderGridView.scrollTo(0, mOrderGridView.getScrollY() + offset);
				return offset;
			}
		}
		return 0;
	}

	@Override
	public boolean onLayoutActivityResult(int requestCode, int resultCode, Intent data) {
		return super.onLayoutActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Re-reads the main firm so that a change made in the dialog appears in the grid.
	 */
	@Override
	public void updateViewFlag(int viewFlag) {
		checkMainStockFirm();

		// mOrderAdapter stays null until an OR01 request succeeds, so a refresh before then shows
		// a communication alert instead.
		if (mOrderAdapter != null) {
			mOrderAdapter.refreshView(mMainStockFirm);
		} else {
			CDialogUtil.showAlertMsg(mContext, "서버와의 통신상태가 원활하지 않습니다. 잠시후 사용하세요", 0);
		}
	}
}
