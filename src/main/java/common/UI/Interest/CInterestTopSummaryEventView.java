/*
 * Renders a one-line header for a single stock: its name and code with stacked type, status and
 * liquidity icons, the current price and change coloured by direction, and buttons to add the
 * stock to an interest group, open analysis, or place an order. The updateView overloads store the
 * event or price summary and call bindViewData with flags that choose which half to redraw. The
 * group button opens a picker; saveInterest merges the stock into the chosen group, saves it,
 * updates the in-memory group manager and, on success, redraws and notifies the listener. The
 * analysis and order buttons either switch menus inside a CCommonActivity or return a menu bundle
 * as the activity result and finish. Ordering can instead launch the main stock firm's app.
 */
package common.UI.Interest;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.CInterestGroupInfo;
import common.Data.CInterestGroupManager;
import common.Data.Network.Res.CTR_PF02;
import common.Network.CConnAsyncTask;
import common.UI.CBaseActivity;
import common.UI.CCommonActivity;
import common.UI.Component.CCustomDialog;
import common.UI.Component.CImageButton;
import common.UI.Component.Content.CBaseView;
import common.UI.Interest.CInterestTopSummaryView.TopSummaryListener;
import common.UI.Interest.Detail.CInterestDataManager;
import common.UI.Order.CMainStockFirmInfo;
import common.UI.Order.CMainStockFirmManager;
import common.UI.Order.COrderBidInfo;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CDisplayManager;
import common.Util.CFormatUtil;
import common.Util.CLog;
import common.Util.CToastUtil;
import common.Util.CViewUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The context is cast to CBaseActivity by every navigation path, so this view must be hosted by
 * one.
 */
public class CInterestTopSummaryEventView extends CBaseView {
	private static final String TAG = CInterestTopSummaryEventView.class.getSimpleName();
	private Context mContext;
	/**
	 * Must be set before initView runs, because it picks the layout; only the four-argument
	 * constructor sets it.
	 */
	private boolean mUseSearch;// 종목검색 사용시에 사용

	private CEventInfo mEventInfo;
	private CTopSummaryInfo mTopSummaryInfo;

	/**
	 * Set by CInterestTopSummaryPagerAdapter once it has added this view to the ViewPager, so a
	 * cached view is not added a second time.
	 */
	public boolean mIsAdded;

	private TextView mEventInfoText;
	private TextView mPriceText;
	private TextView mChangeText;
	private Button mGroupBtn;
	private Button mDiagBtn;
	private CImageButton mOrderBtn;

	public LinearLayout mRightLayout;

	/**
	 * Keeps the last group picker so a repeated tap while it is open returns that dialog instead
	 * of stacking another.
	 */
	private Dialog mDialog;
	private TopSummaryListener mListener;

	/**
	 * Without event info, initView's bind skips the event half; content appears only after an
	 * updateView call.
	 */
	public CInterestTopSummaryEventView(Context context) {
		super(context);

		mContext = context;

		initView();
	}

	public CInterestTopSummaryEventView(Context context, CEventInfo eventInfo,
			TopSummaryListener listener) {
		super(context);

		mContext = context;
		mEventInfo = eventInfo;
		mListener = listener;

		initView();
	}

	public CInterestTopSummaryEventView(Context context, CEventInfo eventInfo,
			TopSummaryListener listener, boolean useSearch) {
		super(context);

		mContext = context;
		mEventInfo = eventInfo;
		mListener = listener;
		mUseSearch = useSearch;

		initView();
	}

	public CInterestTopSummaryEventView(Context context, Bundle savedInstanceState) {
		super(context, savedInstanceState);

		mContext = context;

		initView();
	}

	public CInterestTopSummaryEventView(Context context, AttributeSet attr) {
		super(context, attr);

		mContext = context;

		initView();
	}

	/**
	 * Inflates the layout, looks up the children, wires clicks, then binds only the event half,
	 * since no price summary exists yet.
	 */
	private void initView() {
		int layoutResid = mUseSearch ? R.layout.ui_interest_top_summary_search_event
				: R.layout.ui_interest_top_summary_event;
		// Inflated with no parent, so explicit params are passed to addView: full width,
		// wrap-content height.
		View contentView = LayoutInflater.from(mContext).inflate(layoutResid, null, false);

		addView(contentView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		mRightLayout = (LinearLayout) findViewById(R.id.right_layout);
		mEventInfoText = (TextView) findViewById(R.id.event_info_text);
		mPriceText = (TextView) findViewById(R.id.price_text);
		mChangeText = (TextView) findViewById(R.id.change_text);
		mGroupBtn = (Button) findViewById(R.id.interest_btn);
		mDiagBtn = (Button) findViewById(R.id.diag_btn);
		mOrderBtn = (CImageButton) findViewById(R.id.order_btn);

		mOrderBtn.setOrientation(LinearLayout.VERTICAL);
		mOrderBtn.setText("주문");

		// Only the search layout makes the three text views clickable.
		if (mUseSearch) {
			mEventInfoText.setOnClickListener(mClickListener);
			mPriceText.setOnClickListener(mClickListener);
			mChangeText.setOnClickListener(mClickListener);
		}

		mGroupBtn.setOnClickListener(mClickListener);
		mDiagBtn.setOnClickListener(mClickListener);
		mOrderBtn.setOnClickListener(mClickListener);

		bindViewData(true, false);
	}

	/**
	 * resid stays -1 unless a main firm is set, its info exists and a logo maps to it. Any miss
	 * falls back to the transparent shape, so a logo from an earlier bind is cleared.
	 */
	private void updateOrderButton() {
		int resid = -1;
		if (CMainStockFirmManager.getInstance().checkMainStockFirm(mContext)) {
			CMainStockFirmInfo info = CMainStockFirmManager.getInstance().getMainStockFirmInfo(
					mContext);
			if (info != null) {
				resid = CFormatUtil.getButtonLogoImage(info.mainStockFirm);
				if (resid != -1) {
					mOrderBtn.setImageResource(resid);
				}
			}
		}

		if (resid == -1) {
			mOrderBtn.setImageResource(R.drawable.com_transparent_shape);
		}
	}

	/**
	 * Stores the event without redrawing; the next bindViewData call shows it.
	 */
	@Override
	public void onUpdateEventChanged(CEventInfo eventInfo) {
		mEventInfo = eventInfo;
	}

	/**
	 * Replaces both sources and redraws both halves.
	 */
	public void updateView(CEventInfo eventInfo, CTopSummaryInfo topSummaryInfo) {
		mEventInfo = eventInfo;
		mTopSummaryInfo = topSummaryInfo;

		bindViewData(true, true);
	}

	/**
	 * Redraws only the name, icon and group button; the price texts keep their last values.
	 */
	public void updateView(CEventInfo eventInfo) {
		mEventInfo = eventInfo;

		bindViewData(true, false);
	}

	public CEventInfo getEventInfo() {
		return mEventInfo;
	}

	/**
	 * Redraws only the price and change texts.
	 */
	public void updateView(CTopSummaryInfo topSummaryInfo) {
		mTopSummaryInfo = topSummaryInfo;

		bindViewData(false, true);
	}

	@Override
	public void updateViewFlag(int flag) {
	}

	/**
	 * Each flag redraws its half only when that half's source is non-null; the order button is
	 * refreshed on every call.
	 */
	private void bindViewData(boolean eventInfo, boolean summaryInfo) {
		updateOrderButton();

		if (eventInfo && mEventInfo != null) {
			int eventInfoImageResID = CFormatUtil.getResourceIDForEventInfo(mEventInfo.codeType);
			Bitmap eventBmp = BitmapFactory.decodeResource(mContext.getResources(),
					eventInfoImageResID);

			int evnetStatusImageResID = CFormatUtil.getResourceIDForEventInfo(mEventInfo
					.getEventStatusType());
			Bitmap statusBmp = BitmapFactory.decodeResource(mContext.getResources(),
					evnetStatusImageResID);

			// When both icons decode, they are combined with the status icon passed first. When
			// only one decodes, it is used alone; when neither does, newBmp is null.
			Bitmap newBmp = eventBmp;
			if (eventBmp != null) {
				if (statusBmp != null) {
					newBmp = CViewUtil.combineImages(statusBmp, eventBmp);
				}
			} else {
				newBmp = statusBmp;
			}

			// 유동성 공급
			CEventInfo dbEventInfo = CFormatUtil.getDBEventInfo(mContext, mEventInfo);
			// The liquidity icon is added in front only when some icon already exists and the
			// database record has lowActive "Y".
			if (newBmp != null && "Y".equals(dbEventInfo.lowActive)) {
				Bitmap lowActiveBmp = BitmapFactory.decodeResource(mContext.getResources(),
						R.drawable.int_now_liquidity);
				newBmp = CViewUtil.combineImages(lowActiveBmp, newBmp);
			}

			BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), newBmp);
			// With no icon, the text's current compound drawable is left unchanged.
			if (newBmp != null) {
				drawable.setBounds(0, 0, newBmp.getWidth(), newBmp.getHeight());
				mEventInfoText.setCompoundDrawables(drawable, null, null, null);
			}
			mEventInfoText.setText(mEventInfo.name + "(" + mEventInfo.code + ")");

			// A groupID of 0 marks a stock that is in no group, and only such a stock can be
			// added.
			if (mEventInfo.groupID == 0) {
				mGroupBtn.setEnabled(true);
			} else {
				mGroupBtn.setEnabled(false);
			}
			if (CLog.mUseLogSetting) {
				CLog.d(TAG, "bindViewData:mEventInfo=" + mEventInfo.toString());
			}
		}

		if (summaryInfo && mTopSummaryInfo != null) {
			// Builds the formatted change followed by the formatted ratio in parentheses.
			String fluctuate = CFormatUtil.getLongNumFormat(mTopSummaryInfo.change) + "("
					+ CFormatUtil.getFloatPerFormat(mTopSummaryInfo.changeRatio) + ")";

			mPriceText.setText(CFormatUtil.getLongNumFormat(mTopSummaryInfo.currPrice));
			mChangeText.setText(fluctuate);

			// The colour of both texts and the arrow on the change text all come from the same
			// changeType.
			CFormatUtil.showChangeTypeColor(mContext, mPriceText, mTopSummaryInfo.changeType);
			CFormatUtil.showChangeTypeColor(mContext, mChangeText, mTopSummaryInfo.changeType);
			CFormatUtil.showTopChangeTypeArrow(mContext, mChangeText, mTopSummaryInfo.changeType);
			if (CLog.mUseLogSetting) {
				CLog.d(TAG, "bindViewData:currPrice=" + mPriceText.getText().toString());
			}
		}
	}

	private OnClickListener mClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			// Dispatches on the clicked view's id; the text views only get here in search mode.
			int id = view.getId();

			if (id == R.id.event_info_text || id == R.id.price_text || id == R.id.change_text) {
			} else if (id == R.id.interest_btn) {
				if (mEventInfo != null) {
					// A stock already in a group gets an alert instead of the picker.
					if (mEventInfo.groupID == 0) {
						showGroupSelectForAdd();
					} else {
						CDialogUtil.showAlertMsg(mContext, "이미 관심그룹에 등록된 종목입니다.",
								Toast.LENGTH_SHORT);
					}
				}
			} else if (id == R.id.diag_btn) {
				// Inside a CCommonActivity the menu switches in place; otherwise the selection is
				// returned to the caller and this activity closes.
				if ((CBaseActivity) mContext instanceof CCommonActivity) {
					diagLinkBundle();
				} else {
					diagLinkIntent();
				}
			} else if (id == R.id.order_btn) {
				if ((CBaseActivity) mContext instanceof CCommonActivity) {
					orderLinkBundle();
				} else {
					orderLinkIntent();
				}
			}
		}
	};

	/**
	 * Rows follow the manager's list order as "name (count)". A tapped row at zero-based position
	 * which saves into group which+1, so the third row goes to group 3.
	 */
	private Dialog showGroupSelectForAdd() {
		if (mDialog != null && mDialog.isShowing()) {
			return mDialog;
		}

		List<CInterestGroupInfo> list = CInterestGroupManager.getInstance().getInterestGroupList(
				mContext);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(mContext,
				R.layout.ui_common_list_row_text1, R.id.name_text);
		{
			int m = list.size();
			for (int i = 0; i < m; i++) {
				CInterestGroupInfo groupInfo = list.get(i);

				adapter.add(groupInfo.interestGroupName + " (" + groupInfo.eventCount + ")");
			}
		}

		DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				saveInterest(which + 1);
			}
		};

		CCustomDialog dialog = new CCustomDialog(mContext);
		dialog.setTitle("그룹선택");
		dialog.setAdapter(adapter, clickListener);
		// The close button has no listener; it only dismisses the dialog.
		dialog.setPositiveButton("닫기", null);
		dialog.show();

		mDialog = dialog;

		return mDialog;
	}

	private void saveInterest(final int targetInterestGroupID) {
		// A second save while one is still running is ignored.
		if (isShowProgress()) {
			return; // 조회 중일경우 재조회 방지
		}

		showProgress();

		CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {
			@Override
			public Object run() throws Exception {
				List<String> appendNewEventList = new ArrayList<String>();
				List<CEventInfo> newGroupEventInfoList = new ArrayList<CEventInfo>();

				try {
					CTR_PF02 outdata = CInterestDataManager.getInterest(targetInterestGroupID);
					// Each fetched row becomes one code to resave and one CEventInfo tagged with
					// the target group.
					if (outdata.listCnt > 0) {
						int n = outdata.rowList.size();
						for (int i = 0; i < n; i++) {
							CTR_PF02.RowData rowData = outdata.rowList.get(i);
							appendNewEventList.add(rowData.code);
							newGroupEventInfoList.add(new CEventInfo(rowData.code, rowData.name,
									targetInterestGroupID));
						}
					}
				} catch (Exception e) {
					// Any fetch failure is rethrown with a fixed message in place of the original
					// exception.
					throw new Exception("관심종목을 등록하는데 실패 하였습니다.");
				}

				try {
					// The save runs only if the code is missing. If group 3 holds A and B, adding
					// C saves [A, B, C] and the new list has three entries. A code already present
					// skips the save, but memory is still refreshed from the fetched rows.
					if (!appendNewEventList.contains(mEventInfo.code)) {
						appendNewEventList.add(mEventInfo.code);
						String[] eventCodes = new String[appendNewEventList.size()];
						appendNewEventList.toArray(eventCodes);

						CInterestDataManager.saveInterest(targetInterestGroupID, eventCodes);

						// A clone goes into the group list. mEventInfo itself gets the new groupID
						// only in view, after success.
						CEventInfo newAddEventInfo = (CEventInfo) mEventInfo.clone();
						newAddEventInfo.groupID = targetInterestGroupID;
						newGroupEventInfoList.add(newAddEventInfo);
					}

					// 메모리 저장
					CInterestGroupManager manager = CInterestGroupManager.getInstance();
					manager.addGroupInfo(targetInterestGroupID, newGroupEventInfoList);

					SparseArray<Integer> countHash = manager.getGroupCountHash();
					// The stored count for the group becomes the rebuilt list size, for example 3
					// after the example above.
					countHash.remove(targetInterestGroupID);
					countHash.put(targetInterestGroupID, newGroupEventInfoList.size());

				} catch (Exception e) {
					throw new Exception("관심종목을 등록하는데 실패 하였습니다.");
				}
				return null;
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult queryResult) {
				super.view(queryResult);
				hideProgress();

				// A result of 0 means success. The event half is redrawn so the group button
				// disables, then the listener learns of the change.
				if (queryResult.result == 0) {
					CToastUtil.showToast(mContext, "관심종목을 등록하였습니다.", Toast.LENGTH_SHORT);
					mEventInfo.groupID = targetInterestGroupID;
					updateView(mEventInfo);
					if (mListener != null) {
						mListener.onEventChanged(mEventInfo);
					}
				} else {
					CDialogUtil.showAlertMsg(mContext, queryResult.errorStr, Toast.LENGTH_SHORT);
				}
			}
		};

		CConnAsyncTask task = new CConnAsyncTask();
		task.execute(listener);
	}

	// 심층분석
	private void diagLinkBundle() {
		// The two depth ids select the analysis menu; the hosting activity switches to it
		// directly.
		Bundle menuBundle = new Bundle();
		menuBundle.putInt("_intent_one_depth_id", 2000000);
		menuBundle.putInt("_intent_two_depth_id", 2050000);

		new Intent().putExtra("menu_bundle", menuBundle);

		((CBaseActivity) mContext).doSelectMenu(menuBundle);
	}

	// 심층분석
	private void diagLinkIntent() {
		// The same menu ids travel as the "menu_bundle" extra of a RESULT_OK result, then the
		// activity finishes.
		Bundle menuBundle = new Bundle();
		menuBundle.putInt("_intent_one_depth_id", 2000000);
		menuBundle.putInt("_intent_two_depth_id", 2050000);

		Intent intent = new Intent();
		intent.putExtra("menu_bundle", menuBundle);

		CBaseActivity activity = (CBaseActivity) mContext;
		activity.setResult(CBaseActivity.RESULT_OK, intent);
		activity.finish();
	}

	// 주문
	private void orderLinkBundle() {
		Bundle bundle = new Bundle();
		bundle.putInt("_intent_one_depth_id", 3000000);
		bundle.putInt("_intent_two_depth_id", 3010000);
		bundle.putInt("_intent_order_link_info", 0);

		// The code and current price are prefilled only when both the event and the price summary
		// are known.
		if (mEventInfo != null && mTopSummaryInfo != null) {
			COrderBidInfo orderBidInfo = new COrderBidInfo();
			orderBidInfo.mEventCode = mEventInfo.code;
			orderBidInfo.setPrice(mTopSummaryInfo.currPrice);
			bundle.putParcelable("_intent_bk_bidinfo", orderBidInfo);
		}

		// With a main firm set in the common stock app, the order opens the firm's own app through
		// an explicit component named after its package.
		if (CMainStockFirmManager.getInstance().checkMainStockFirm(mContext)
				&& CDisplayManager.isCommonStockApp()) {
			CMainStockFirmInfo stockFirmInfo = CMainStockFirmManager.getInstance()
					.getMainStockFirmInfo(mContext);
			boolean result = CMainStockFirmManager.getInstance().compatibilityMenu(mContext,
					stockFirmInfo, bundle);

			Intent intent = new Intent();
			// When compatibilityMenu returns true, the event info attached comes from
			// CDataManager, not from this view's mEventInfo.
			if (result) {
				intent.putExtra("_intent_event_info", CDataManager.getInstance()
						.getEventInfo());
			}

			intent.putExtra("menu_bundle", bundle);
			intent.setComponent(new ComponentName(stockFirmInfo.mainStockFirmPkg,
					stockFirmInfo.mainStockFirmPkg + ".UI.CMaster"));

			mContext.startActivity(intent);
		} else {
			((CBaseActivity) mContext).doSelectMenu(bundle);
		}
	}

	// 주문
	private void orderLinkIntent() {
		// Builds the same bundle as orderLinkBundle, but the fallback returns it as the activity
		// result and finishes instead of switching menus.
		Bundle bundle = new Bundle();
		bundle.putInt("_intent_one_depth_id", 3000000);
		bundle.putInt("_intent_two_depth_id", 3010000);
		bundle.putInt("_intent_order_link_info", 0);

		if (mEventInfo != null && mTopSummaryInfo != null) {
			COrderBidInfo orderBidInfo = new COrderBidInfo();
			orderBidInfo.mEventCode = mEventInfo.code;
			orderBidInfo.setPrice(mTopSummaryInfo.currPrice);
			bundle.putParcelable("_intent_bk_bidinfo", orderBidInfo);
		}

		// One Intent serves both branches; only the fallback sends it back as the result.
		Intent intent = new Intent();
		if (CMainStockFirmManager.getInstance().checkMainStockFirm(mContext)
				&& CDisplayManager.isCommonStockApp()) {
			CMainStockFirmInfo stockFirmInfo = CMainStockFirmManager.getInstance()
					.getMainStockFirmInfo(mContext);
			boolean result = CMainStockFirmManager.getInstance().compatibilityMenu(mContext,
					stockFirmInfo, bundle);
			if (result) {
				intent.putExtra("_intent_event_info", CDataManager.getInstance()
						.getEventInfo());
			}
			intent.putExtra("menu_bundle", bundle);
			intent.setComponent(new ComponentName(stockFirmInfo.mainStockFirmPkg,
					stockFirmInfo.mainStockFirmPkg + ".UI.CMaster"));

			mContext.startActivity(intent);
		} else {
			intent.putExtra("menu_bundle", bundle);
			CBaseActivity activity = (CBaseActivity) mContext;
			activity.setResult(CBaseActivity.RESULT_OK, intent);
			activity.finish();
		}
	}

	/**
	 * These overrides only log sizes and layout changes when logging is enabled, then defer to the
	 * superclass.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (CLog.mUseLogSetting) {
			CLog.i(TAG, "onMeasure()widthMeasureSpec=" + widthMeasureSpec + ", heightMeasureSpec="
					+ heightMeasureSpec);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (CLog.mUseLogSetting) {
			CLog.i(TAG, "onLayout()changed=" + changed);
		}
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (CLog.mUseLogSetting) {
			CLog.i(TAG, "onSizeChanged()w=" + w + ", h=" + h);
		}
		super.onSizeChanged(w, h, oldw, oldh);
	}
}
