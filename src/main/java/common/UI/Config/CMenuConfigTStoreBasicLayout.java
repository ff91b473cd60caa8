/*
 * A settings menu layout built on the base config layout, whose nested TStoreCouponItem rows let
 * the user cancel an auto-renewing store subscription. Each row shows one product's name, and
 * tapping it opens a confirmation dialog. On confirmation, disableItem sends a cancellation
 * request to the store with the app id and product id. Only a single returned product with status
 * "CS00" counts as success. In that case, once the success dialog is dismissed, the row removes
 * itself from its parent and sends a "PM14" message to the app's server on a CConnAsyncTask. The
 * root view's progress indicator is hidden when the store replies and when the server call
 * finishes.
 */
package common.UI.Config;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.Data.Network.CPacketDataFactory;
import common.Data.Network.Res.CTR_EX_Code;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.Pay.tstore.CReqChangeProductProperties;
import common.Pay.tstore.pdu.Response;
import common.UI.Component.Content.CBaseView;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CLog;

import java.util.List;

/**
 * T store 관련 기능을 수행하는 Menu Config.
 *
 */
public class CMenuConfigTStoreBasicLayout extends CMenuConfigBasicLayout {
	private final static String TAG = "CMenuConfigTStoreBasicLayout";

	private Context mContext;

	private LinearLayout mDisableAutoLayout;

	public CMenuConfigTStoreBasicLayout(Context context) {
		super(context);
		mContext = context;
	}

	public CMenuConfigTStoreBasicLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	public CMenuConfigTStoreBasicLayout(Context context, Bundle bundle) {
		super(context, bundle);
		mContext = context;
	}

	/**
	 * The base class finishes its own first-attach setup before initView searches for child views,
	 * so the lookups run against whatever it has added.
	 */
	protected void onFirstAttachedToWindow() {
		super.onFirstAttachedToWindow();

		initView();

		initSetListener();
	}

	private void initView() {
		mDisableAutoLayout = (LinearLayout)findViewById(R.id.layout_disableauto);
	}

	@Override
	public void updateViewFlag(int map) {
		super.updateViewFlag(map);
	}

	private void initSetListener() {
	}

	/**
	 * One row per store product. It keeps the root view, which owns the progress indicator, and
	 * the parent container, so it can remove itself after a cancellation.
	 */
	public static class TStoreCouponItem extends CBaseView {
		private String TAG = TStoreCouponItem.class.getSimpleName();

		private Context mContext;
		private CBaseView mRootView;
		private ViewGroup mParentView;
		private Response.Product mData;

		/**
		 * row supplies both the displayed name and the id sent in the cancel requests.
		 * parentLayout must be the container this item is added to, or the later removeView has no
		 * effect.
		 */
		public TStoreCouponItem(Context context, Response.Product row, CBaseView layout, ViewGroup parentLayout) {
			super(context);

			mContext = context;
			mRootView = layout;
			mParentView = parentLayout;
			mData = row;

			initView();
		}

		private void initView() {
			// The row is inflated without a parent and then attached to this view at full width
			// and content height.
			View mainView = LayoutInflater.from(mContext).inflate(R.layout.ui_menu_config_main_autorenewal_row, null, false);
			addView(mainView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			TextView productNameView = (TextView)mainView.findViewById(R.id.tv_config_main_autorenewal_product);
			productNameView.setText(mData.name);

			// Only the dialog's confirm listener acts. The cancel and dismiss listeners are empty,
			// so declining leaves the subscription as it was.
			mainView.findViewById(R.id.layer_config_main_autorenewal).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					CDialogUtil.showAlertMsg(mContext,
							"지금 자동결제를 해지하시면 다음 한 달간은 자동결제 신청이 불가능합니다.\r\n\r\n자동결제를 해지하시겠습니까?", 1,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									disableItem();
								}
							}, new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {}
							}, new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialog) {}
							});
				}
			});
		}

		/**
		 * The handler below hides progress through mRootView on the success path and on every
		 * failure path, and reports each outcome in an alert.
		 */
		private void disableItem() {
			showProgress();

			CReqChangeProductProperties.CReqChnageProductPropertiesHandler handler = new CReqChangeProductProperties.CReqChnageProductPropertiesHandler() {
				@Override
				public void onChnageProductPropertiesSuccessed(List<Response.Product> productList) {
					mRootView.hideProgress();

					// The response must hold exactly the one cancelled product. Any other count,
					// including an empty list or two products, shows the retry message and keeps
					// the row.
					if(productList.size() != 1) {
						CLog.e(TAG, "onChnageProductPropertiesSuccessed - 결과 리스트 0");
						CDialogUtil.showAlertMsg(mContext, "자동결제 해지요청을 수행할 수 없습니다. 잠시 후 다시 이용해주세요.", 0);
						return;
					}

					final Response.Product product = productList.get(0);

					CLog.d(TAG, "CReqChangeProductProperties - 해지 상품 " + product.toString());

					// Any status code other than "CS00" shows the store's own message and leaves
					// the row in place.
					if(!product.status.code.equals("CS00")) {
						CDialogUtil.showAlertMsg(mContext, product.status.message, 0);
					} else {
						// The follow-up work waits for this dialog to be dismissed, so the row
						// stays visible until the user closes the alert.
						CDialogUtil.showAlertMsg(mContext, "[T store]" + product.status.message, 0, new DialogInterface.OnDismissListener() {
							@Override
							public void onDismiss(DialogInterface dialog) {
								mParentView.removeView(TStoreCouponItem.this);

								mRootView.showProgress();

								// run performs the blocking server exchange and returns its packet
								// body. view then receives the query result and hides progress.
								CConnAsyncTask.CConnectorListener connectorListener = new CConnAsyncTask.CConnectorListener() {
									@Override
									public Object run() throws Exception {
										IClientConnector connector = CNetworkManager.getInstance().getConnector();
										Object rtnData = null;
										try {
											// finally closes the connector whether sendRecvMsg
											// succeeds or throws, and any exception still
											// propagates to the task.
											connector.open();
											// The arguments go in this order: device info, store
											// app id, then the cancelled product's id.
											rtnData = connector.sendRecvMsg("PM14", 
													new String[]{
													CPacketDataFactory.getDeviceInfo(),
													CTR_EX_Code.getTStoreAppId(mContext),
													product.id
											}).getPacketBody();
										} catch(Exception e) {
											throw e;
										} finally {
											if(null != connector) {
												connector.close();
											}
										}
										return rtnData;
									}

									@Override
									public void view(CConnAsyncTask.CQueryResult result) {
										super.view(result);

										// The row was already removed before this call, so the
										// server result does not change what the user sees.
										mRootView.hideProgress();
									}
								};
								new CConnAsyncTask().execute(connectorListener);
							}
						});
					}
				}

				@Override
				public void onChnageProductPropertiesFailed(String statusCode,
						String statusMessage) {
					mRootView.hideProgress();

					CLog.e(TAG, "CReqChangeProductProperties - onChnageProductPropertiesFailed : " + statusCode + "-" + statusMessage);
					CDialogUtil.showAlertMsg(mContext, statusMessage, 0);
				}

				// The one-argument failure shows a fixed retry message, while the two-argument
				// variant below shows the store's message instead.
				@Override
				public void onCommandFaild(String message) {
					mRootView.hideProgress();

					CLog.e(TAG, "CReqChangeProductProperties - onCommandFaild : " + message);
					CDialogUtil.showAlertMsg(mContext, "자동결제 해지요청을 수행할 수 없습니다. 잠시 후 다시 이용해주세요.", 0);
				}

				@Override
				public void onCommandFaild(String code, String message) {
					mRootView.hideProgress();

					CLog.e(TAG, "CReqChangeProductProperties-onCommandFaild : " + message + " - " + code);
					CDialogUtil.showAlertMsg(mContext, "[T store] " + message, 0);
				}

				@Override
				public void doLog(String log) {
					CLog.d(TAG, "[CReqChangeProductProperties-doLog()] " + log);
				}
			};

			// The cast requires mContext to be an Activity, so the row must be built with an
			// Activity context.
			new CReqChangeProductProperties((Activity) mContext, handler).cancelSubscription(CTR_EX_Code.getTStoreAppId(mContext),
					mData.id);
		}
	}
}
