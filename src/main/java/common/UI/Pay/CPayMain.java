/*
 * Base payment screen view: it builds one of two layouts from the service type, loads the
 * purchasable products through CPayCommonHelper.paymentProductRegist, and tracks which product is
 * selected. Subclasses implement requestPayment and read mSelectedProductItem and mPlayStorePubKey
 * when it is called. The SP1 layout lets the user pick from a product dialog and pay with one
 * button. The SP2 layout pays for the first or second product with two image buttons and also
 * loads a URL into a web view through a separate UR01 request. On finish, the host Activity gets
 * RESULT_OK or RESULT_CANCELED.
 */
package common.UI.Pay;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import common.Data.Network.Res.CTR_UR01;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.CBaseActivity;
import common.UI.Component.CCustomDialog;
import common.UI.Component.CListView;
import common.UI.Component.CWebView;
import common.UI.Component.Content.CBaseView;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CFormatUtil;

import java.util.List;

public abstract class CPayMain  extends CBaseView {

	/**
	 * Filled in through onSetPlayStorePubKey during getData, for subclasses to use when paying.
	 */
	protected String mPlayStorePubKey;

	/**
	 * Set by onSelectProduct or by the SP2 payment buttons; requestPayment implementations act on
	 * it.
	 */
	protected CPayCommonHelper.CCommonProductData mSelectedProductItem;
	protected Context mContext;

	/**
	 * Stays null until onProductDataLoaded runs, so the product button ignores clicks before then.
	 */
	private List<CPayCommonHelper.CCommonProductData> mProductList;
	private TextView mTvProductPrice;
	private Button mBtnProductList;
	/**
	 * Product picker dialog; reset to null after a choice so the next click builds a new one.
	 */
	private CCustomDialog mDialog;
	/**
	 * SP1, SP2
	 */
	protected String serviceType;
	private CWebView mWebView;
	private ImageButton mPaymentBtn1;
	private ImageButton mPaymentBtn2;


	public CPayMain(Context context, AttributeSet attr) {
		super(context, attr);

		mContext = context;

		if("SP1".equals(serviceType)){
			initView();
		} else if("SP2".equals(serviceType)){
			initView2();
		}else{
			Toast.makeText(mContext,"else",Toast.LENGTH_SHORT).show();
			initView();
		}

	}

	public CPayMain(Context context, Bundle bundle) {
		super(context, bundle);

		mContext = context;

		// This value picks the layout: "SP1" uses ui_pay_info_view, "SP2" uses ui_pay_info_view2,
		// and any other value builds no layout.
		serviceType = bundle.getString("_intent_service_type");

		if("SP1".equals(serviceType)){
			initView();
		} else if("SP2".equals(serviceType)){
			initView2();
		}else{
			Toast.makeText(mContext,"else",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * With no bundle there is no service type, so the SP1 layout is always used.
	 */
	public CPayMain(Context context) {
		super(context);

		mContext = context;

		initView();
	}

	/**
	 * 결제처리 시작
	 * */
    protected abstract void requestPayment();

	/**
	 * Builds the SP1 layout. The pay button starts payment with whatever product is selected at
	 * that moment, and the back button finishes the host, which is cast to CBaseActivity.
	 */
	private void initView(){
		View v = LayoutInflater.from(mContext)
				.inflate(R.layout.ui_pay_info_view, null, false);
		addView(v, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));


		View payBtn = v.findViewById(R.id.pay_btn);
		payBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                requestPayment();
			}
		});

        Button btnBack = (Button) v.findViewById(R.id.pay_info_back_button);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ((CBaseActivity)mContext).finish();
            }
        });

        mBtnProductList = (Button) v.findViewById(R.id.pay_info_spinner);
        mBtnProductList.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mProductList != null) { //비어있어도 그냥 spinner 띄워주기.
                    // A new adapter and list view are made on every click, so the dialog always
                    // shows the current mProductList.
                    CPayProductListAdapter mAdapter = new CPayProductListAdapter(mContext, mProductList);
                    CListView productListView = (CListView) LayoutInflater.from(getContext()).inflate(R.layout.ui_common_listview, null, false);
                    productListView.setAdapter(mAdapter);
                    productListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            CPayCommonHelper.CCommonProductData item = (CPayCommonHelper
                                    .CCommonProductData) parent.getAdapter().getItem(position);
                            // Selecting also dismisses the dialog and drops the reference, which
                            // lets the check below build a fresh dialog next time.
                            onSelectProduct(item);
                            mDialog.dismiss();
                            mDialog = null;
                        }
                    });

                    // Prevents a second dialog from stacking on top of one that is already
                    // showing.
                    if (mDialog == null || !mDialog.isShowing()) {
                        mDialog = new CCustomDialog(mContext);
                        mDialog.setTitle("상품 선택");
                        mDialog.setView(productListView);
                        mDialog.setNegativeButton("취소", null);
                        mDialog.show();
                    }
                }
            }
        });
        mTvProductPrice = (TextView) v.findViewById(R.id.pay_info_price);
	}


	/**
	 * Builds the SP2 layout. There is no pay_btn and no product dialog here; payment goes through
	 * mClickListener.
	 */
	private void initView2(){
		View v = LayoutInflater.from(mContext)
			.inflate(R.layout.ui_pay_info_view2, null, false);
		addView(v, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));


        Button btnBack = (Button) v.findViewById(R.id.pay_info_back_button);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
				((CBaseActivity)mContext).finish();
            }
        });

		// Found through this view rather than v, which works because v was added as a child above.
		mWebView = (CWebView) findViewById(R.id.pay_info_webview);
		mPaymentBtn1 = (ImageButton) findViewById(R.id.pay_info_payment_btn1);
		mPaymentBtn2 = (ImageButton) findViewById(R.id.pay_info_payment_btn2);
		// onSelectProduct shows the selected product and its price here too.
		mBtnProductList = (Button) findViewById(R.id.pay_info_spinner);
		mTvProductPrice = (TextView) findViewById(R.id.pay_info_price);

		mPaymentBtn1.setOnClickListener(mClickListener);
		mPaymentBtn2.setOnClickListener(mClickListener);
	}

	OnClickListener mClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			CPayCommonHelper.CCommonProductData data = null;
			if (v.getId() == R.id.pay_info_payment_btn1) {
				// Button 1 always pays for the first product and button 2 for the second, when the
				// list holds that entry.
				if (mProductList != null && mProductList.size() > 0) data = mProductList.get(0);
			} else if (v.getId() == R.id.pay_info_payment_btn2) {
				if (mProductList != null && mProductList.size() > 1) data = mProductList.get(1);
			}
			// A click from any other view, or a missing product, leaves data null, so the user is
			// asked to choose a product.
			if (data == null) {
				CDialogUtil.showAlertMsg(mContext, "결제하실 상품을 선택하세요.", 0);
				return;
			}
			// The chosen entry becomes the selection before requestPayment, so the subclass pays
			// for the button's product.
			mSelectedProductItem = data;
			requestPayment();
		}
	};


	/**
	 * Sends UR01 with "recmdStock" on a background task and loads the returned url into the SP2
	 * web view.
	 */
	private void getData2() {
		CConnAsyncTask.CConnectorListener listener
			= new CConnAsyncTask.CConnectorListener() {

			@Override
			public Object run() throws Exception {

				IClientConnector conn = CNetworkManager.getInstance().getConnector();
				try {
					conn.open();
					return conn.sendRecvMsg(
						"UR01", new String[]{"recmdStock"}).getPacketBody();
				} catch (Exception e) {
					throw e;
				}
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				super.view(result);

				CPayMain.this.hideProgress();

				// A result of 0 with data counts as success; otherwise the web view is left as it
				// was.
				if(result.result == 0 && result.data != null){
					CTR_UR01 ur01 = (CTR_UR01) result.data;

					mWebView.loadUrl(ur01.url);
				}

			}
		};
		new CConnAsyncTask().execute(listener);
	}


	@Override
	protected void onFirstAttachedToWindow() {
		super.onFirstAttachedToWindow();

		// Both requests start together. Whichever finishes first may hide the progress the other
		// one showed. Only the SP2 layout has the web view that getData2 loads.
		getData();

		if (mWebView != null) getData2();
	}


	/**
	 * The isShowProgress check keeps a second call from starting another registration while one is
	 * still running.
	 */
	private void getData() {
		if (isShowProgress()) {
			return;
		}

		showProgress();

		CPayCommonHelper.paymentProductRegist(mContext, serviceType, new CPayCommonHelper.IProductRegistCallBack() {
			@Override
			public void callHideProgress() {
				hideProgress();
			}

			@Override
			public void callShowProgress() {
				CPayMain.this.showProgress();
			}

			@Override
			public void callAlertOkDialogAsFailed(String msg) {
				hideProgress();
				// After a failure alert is dismissed, the screen closes with RESULT_CANCELED.
				CDialogUtil.showAlertMsg(mContext, msg, 0,new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						finishAsFailed();
					}
				});
			}

			@Override
			public void callAlertOkDialogAsRegistered(String msg) {
				hideProgress();
				// A registered product closes the screen with RESULT_OK once the alert is
				// dismissed.
				CDialogUtil.showAlertMsg(mContext, msg, 0,new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							finishAsPayed();
						}
					});
			}

			@Override
			public void doFinishAsFailed() {
				hideProgress();
				finishAsFailed();
			}

			@Override
			public void doFinish() {
				// Only hides progress; the screen stays open.
				hideProgress();
			}

			@Override
			public void onProductDataLoaded(List<CPayCommonHelper.CCommonProductData> prdList) {
				mProductList = prdList;

				// A null list clears the button label and the price text.
				if (mProductList == null) {
					onSelectProduct(null);
				} else {
					// Each "Y" entry is selected in turn, and a non-"Y" entry is selected only
					// while nothing is selected. For example, [A(N), B(Y), C(N)] with no prior
					// selection selects A, then B, and C is skipped, so B ends up selected.
					for (CPayCommonHelper.CCommonProductData c : prdList) {
						if (c.selectYn.equals("Y")) {
							onSelectProduct(c);
						} else if (mSelectedProductItem == null) {
							onSelectProduct(c);
						}
					}
				}
			}

			@Override
			public void onSetPlayStorePubKey(String key) {
				mPlayStorePubKey = key;
			}
		});
	}

	/**
	 * A null product clears the displayed label and price but leaves mSelectedProductItem as it
	 * was.
	 */
	private void onSelectProduct(CPayCommonHelper.CCommonProductData productItem) {
		if (productItem == null) {
			mBtnProductList.setTag(null);
			mBtnProductList.setText("");
			mTvProductPrice.setText("");
		} else {
			mSelectedProductItem = productItem;
			mBtnProductList.setText(productItem.prdName);
			// Shows getRealPrice formatted by CFormatUtil with "원" appended, so the discounted
			// price is shown when there is one.
			mTvProductPrice.setText(CFormatUtil.getLongNumFormat("" + productItem.getRealPrice()) + "원");
		}
	}



	/**
	 * Both finish methods cast mContext to Activity, so the view must be hosted directly by an
	 * Activity context.
	 */
	protected final void finishAsFailed() {
		Activity activity = (Activity)mContext;
		activity.setResult(Activity.RESULT_CANCELED, null);
		activity.finish();
	}

	protected final void finishAsPayed() {
		Activity activity = (Activity)mContext;
		activity.setResult(Activity.RESULT_OK, null);
		activity.finish();
	}

}
