/*
 * Lets the user pick stocks from a local stock table: typed text filters the table through
 * CSearchQuery, the matched part of each name is highlighted, and the chosen stock (or, in
 * multi-select mode, the set of chips) is returned to the hosting Activity as its result before it
 * finishes. When the view is first attached it builds the UI, opens mSearchDB and starts
 * updateBatch, which may reload the table from a QT13 response and then requery. Buttons open
 * popups fed by the recent-stock store or by QT02 requests, and the voice and power searches come
 * back through onLayoutActivityResult. mDialog, the progress state and the chip strip are shared
 * by all of these paths, so only one popup is tracked at a time.
 */
package common.UI.Search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.CInterestGroupManager;
import common.Data.DB.CStockDB;
import common.Data.Network.Res.CTR_QT02;
import common.Data.Network.Res.CTR_QT13;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.CInitManager;
import common.UI.Component.CCustomDialog;
import common.UI.Component.Content.CBaseView;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CDisplayManager;
import common.Util.CFormatUtil;
import common.Util.CLog;
import common.Util.CToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The view is not usable until onFirstAttachedToWindow has run initView, because every field below
 * except the ones set in constructors is assigned there.
 */
public class CSearchMain extends CBaseView {

	private static final String TAG = CSearchMain.class.getSimpleName();

	private Context mContext;
	protected ImageButton mSearchVoiceBtn;

	private EditText mSearchEditText;

	private Button mSearchRecentBtn;
	private Button mSearchPowerBtn;
	private Button mSearchHotBtn;
	private Button mSearchBestBtn;
	private ImageButton mSearchEditRemoveBtn;

	protected Button mSearchAddBtn;
	private HorizontalScrollView mSearchSelectEventScroll;
	protected LinearLayout mSearchSelectEventLayout;
	private TextView mSearchResultText;
	private TextView mSearchSelectText;
	private View mSearchSelectView;
	protected ListView mSearchListView;
	private CSearchCursorAdapter mSimpleCursorAdapter;
	private CStockDB mSearchDB;
	private Cursor mSearchCursor;
	private SimpleCursorAdapter.ViewBinder mViewBinder;

	/**
	 * Search mode read from the Bundle: 2 turns on multi-select with a selectable-count limit, and
	 * 3 hides the power, hot and best buttons. Any other value, including the default 1, only
	 * removes the power button.
	 */
	private int mSearchType = 1;
	private boolean mIsMultiSelect = false;
	protected int mAvailableCount; // 추가 가능한 종목 수

	/**
	 * mIsFastScroll and mScrollState let the scroll listener show the fast-scroll thumb while the
	 * list moves and drop it again two seconds after the list goes idle.
	 */
	private boolean mIsFastScroll;
	private int mScrollState;
	private final int FAST_SCROLL_GONE = 1000;

	/**
	 * Last popup shown by any of the show methods; each of them returns early while it is still
	 * showing, so at most one such popup is open at a time.
	 */
	protected Dialog mDialog = null;

	/**
	 * Applies mIsFastScroll as it is when the delayed message arrives, so if scrolling resumed
	 * during the two-second wait the flag is true again and the thumb stays on.
	 */
	protected Handler mFastScrollGoneHadler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == FAST_SCROLL_GONE) {
				mSearchListView.setFastScrollEnabled(mIsFastScroll);
			}
		}
	};

	/**
	 * Without a Bundle, the default type 1 applies: single selection, with mAvailableCount left at
	 * 0.
	 */
	public CSearchMain(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * For type 2, a nonzero "_intent_interest_max" is used as the limit; otherwise the limit is
	 * the membership maximum minus the stocks already in the current interest group. Example: a
	 * certified member (30) whose group holds 12 stocks gets 18, and an uncertified member (15)
	 * with 12 gets 3.
	 */
	public CSearchMain(Context context, Bundle b) {
		super(context, b);
		mContext = context;
		mSearchType = b.getInt("_intent_event_search_type", 1);
		if (mSearchType == 2) {
			mIsMultiSelect = true;
			mAvailableCount = b.getInt("_intent_interest_max", 0);
			if (0 == mAvailableCount) {
				// 인증회원 여부에 따른 관심종목 최대 개수
				final int maxInterestCnt = CDataManager.getInstance().getUserInfo().isCertiMember() ? 30 : 15;
				final CInterestGroupManager igManager = CInterestGroupManager.getInstance();
				mAvailableCount = maxInterestCnt
						- igManager.getRecentInterestGroupInfoByID(igManager.getCurrentInterestGroupID()).eventCount;
			}
			if (CLog.mUseLogSetting)
				CLog.d(TAG, "mAvailableCount=" + mAvailableCount);
		}
	}

	public CSearchMain(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * Building the view on first attach, not in a constructor, keeps the inflation and database
	 * opening the same for all three constructors.
	 */
	@Override
	protected void onFirstAttachedToWindow() {
		super.onFirstAttachedToWindow();
		initView();
	}

	/**
	 * Closes the last cursor before the database it was read from; setSearchAdapter keeps
	 * mSearchCursor pointing at the cursor currently in use.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		closeDB();
	}

	private void closeDB() {
		if (mSearchCursor != null)
			mSearchCursor.close();
		if (mSearchDB != null)
			mSearchDB.close();
	}

	/**
	 * The order of steps matters here: the database and mViewBinder must exist before the text
	 * watcher is attached and setText("") is called, because that call goes through mSearchWatcher
	 * into setSearchAdapter, which builds the first adapter.
	 */
	private void initView() {
		addView(LayoutInflater.from(mContext).inflate(R.layout.ui_search_main, null, false),
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.MATCH_PARENT));

		/******************************************************/
		/*****************입력창 영역시작***************************/
		/******************************************************/
		mSearchEditText = (EditText) findViewById(R.id.search_input_edit);
		mSearchEditRemoveBtn = (ImageButton) findViewById(R.id.search_input_remove_btn);
		/******************************************************/
		/*****************입력창 영역끝***************************/
		/******************************************************/

		/******************************************************/
		/*****************검색방식영역시작*****************************/
		/******************************************************/
		mSearchAddBtn = (Button) findViewById(R.id.search_add_btn);
		mSearchRecentBtn = (Button) findViewById(R.id.search_recent_btn);
		mSearchPowerBtn = (Button) findViewById(R.id.search_power_btn);
		mSearchHotBtn = (Button) findViewById(R.id.search_hot_btn);
		mSearchBestBtn = (Button) findViewById(R.id.search_best_btn);
		mSearchVoiceBtn = (ImageButton) findViewById(R.id.search_voice_btn);
		/******************************************************/
		/*****************검색방식영역끝*****************************/
		/******************************************************/

		/******************************************************/
		/*****************선택종목영역시작***************************/
		/******************************************************/
		mSearchSelectEventScroll = (HorizontalScrollView) findViewById(R.id.search_select_event_scroll);

		mSearchSelectEventLayout = (LinearLayout) findViewById(R.id.search_select_event_layout);
		/******************************************************/
		/*****************선택종목영역끝***************************/
		/******************************************************/
		mSearchResultText = (TextView) findViewById(R.id.search_result_text);
		mSearchSelectText = (TextView) findViewById(R.id.search_select_text);
		mSearchSelectView = findViewById(R.id.search_select_layout);

		mSearchListView = (ListView) findViewById(R.id.search_result_list);
		// The no-data layout is added next to the list in its parent LinearLayout and registered
		// as the list's empty view, so it is shown whenever the query returns zero rows.
		View emptyView = LayoutInflater.from(mContext).inflate(R.layout.ui_common_list_no_data, null, false);
		((LinearLayout) mSearchListView.getParent()).addView(emptyView);
		mSearchListView.setEmptyView(emptyView);
		// On KitKat and later, fast scroll starts off and is switched by the scroll listener
		// instead of staying on permanently.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			// 4.4 대응
			mSearchListView.setFastScrollEnabled(false);

			mSearchListView.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					mScrollState = scrollState;
					// Going idle clears the flag and schedules FAST_SCROLL_GONE, which turns the
					// thumb off two seconds later unless scrolling has set the flag again.
					if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						mIsFastScroll = false;
						mFastScrollGoneHadler.sendEmptyMessageDelayed(FAST_SCROLL_GONE, 2000);
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// onScroll is also called while the list is idle (for example after layout
					// changes), so only calls made during an active scroll turn fast scroll on.
					if (mScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
						// 동작 안함.
					} else {
						mIsFastScroll = true;
						mSearchListView.setFastScrollEnabled(true);
					}
				}
			});

		}

		// A single open handle serves all requeries and the recent-stock writes; closeDB releases
		// it on detach. updateBatch opens its own separate instance.
		mSearchDB = new CStockDB(mContext);
		mSearchDB.open();

		// Highlights the first case-sensitive occurrence of the typed text in the name column
		// (cursor column 2). Example: the search "BC" in the name "ABCDE" gives startIdx 1, so "A"
		// is dark, "BC" is orange and "DE" is dark. Returning false lets the adapter bind the
		// value normally; this happens for other columns, an empty search, or a name without a
		// match.
		mViewBinder = new SimpleCursorAdapter.ViewBinder() {

			@Override
			public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
				String search = mSearchEditText.getText().toString();
				if (search.length() > 0) {
					if (columnIndex == 2 && view instanceof TextView) {
						TextView textView = (TextView) view;
						String viewName = cursor.getString(columnIndex);
						int startIdx = viewName.indexOf(search);
						if (startIdx != -1) {
							StringBuilder sb = new StringBuilder();
							if (startIdx > 0) {
								sb.append("<font color=#4e473e>");
								sb.append(viewName.substring(0, startIdx));
								sb.append("</font>");
							}
							sb.append("<font color=#e64c22>");
							sb.append(viewName.substring(startIdx, startIdx + search.length()));
							sb.append("</font>");
							sb.append("<font color=#4e473e>");
							sb.append(viewName.substring(startIdx + search.length()));
							sb.append("</font>");
							textView.setText(Html.fromHtml(sb.toString()));
							return true;
						}
					}
				}
				return false;
			}
		};

		mSearchEditText.addTextChangedListener(mSearchWatcher);
		// The text watcher always fires on setText, even when the text is already empty, so this
		// line creates the first cursor and adapter.
		mSearchEditText.setText("");// Clear Text
		mSearchEditRemoveBtn.setOnClickListener(mOnClickListener);
		mSearchRecentBtn.setOnClickListener(mOnClickListener);
		mSearchPowerBtn.setOnClickListener(mOnClickListener);
		mSearchHotBtn.setOnClickListener(mOnClickListener);
		mSearchBestBtn.setOnClickListener(mOnClickListener);
		mSearchVoiceBtn.setOnClickListener(mOnClickListener);
		mSearchListView.setOnItemClickListener(mOnItemClickListViewListener);
		// Multi-select shows the chip strip, the count row and the add button. In other modes the
		// add button stays as the layout defines it and has no click listener.
		if (mIsMultiSelect) {
			mSearchSelectEventScroll.setVisibility(View.VISIBLE);
			mSearchSelectView.setVisibility(View.VISIBLE);
			mSearchAddBtn.setVisibility(View.VISIBLE);
			mSearchAddBtn.setOnClickListener(mOnClickListener);
		}
		// Type 3 keeps the space of the three hidden buttons (INVISIBLE); every other type removes
		// only the power button from the layout (GONE).
		if (mSearchType == 3) {
			mSearchPowerBtn.setVisibility(View.INVISIBLE);
			mSearchHotBtn.setVisibility(View.INVISIBLE);
			mSearchBestBtn.setVisibility(View.INVISIBLE);
		} else {
			if (mSearchType == 2 || mSearchType == 4) {
				mSearchPowerBtn.setVisibility(View.GONE);
			} else {
				mSearchPowerBtn.setVisibility(View.GONE);
			}
		}

		// Runs after the first query, so the list already shows the current table; if the batch is
		// refreshed, view() requeries with dbUpdateYn set to true.
		updateBatch(mContext);
	}

	/**
	 * run() checks whether the batch table needs reloading and, if so, replaces it with the QT13
	 * rows. It returns true only when a reload happened. view() hides the progress indicator and
	 * forces a requery on true. Any other outcome (a nonzero result or null data) offers a retry
	 * dialog that calls updateBatch again with the same context.
	 */
	private void updateBatch(final Context context) {
		showProgress();
		CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {
			private long dbTime;
			private long trTime;

			@Override
			public Object run() throws Exception {
				// Uses its own CStockDB rather than mSearchDB, and closes it in the finally block
				// whether or not the update succeeds.
				CStockDB db = new CStockDB(context);
				boolean isNeedBatchUpdate = false;
				try {
					db.open();
					isNeedBatchUpdate = db.isNeedBatchUpdate();
					CLog.d(TAG, "updateBatch():isNeedBatchUpdate=" + isNeedBatchUpdate);
					if (isNeedBatchUpdate) {
						// The toast is posted through this view rather than shown directly from
						// run().
						post(new Runnable() {

							@Override
							public void run() {
								CToastUtil.showToast(mContext, "종목 업데이트 중입니다.", 1);
							}
						});

						long start = System.currentTimeMillis();

						// The connector is closed in the finally block even when sendRecvMsg
						// throws; the long timeout is used because the whole stock list is
						// transferred in one response.
						IClientConnector con = CNetworkManager.getInstance().getConnector();

						CTR_QT13 msg;
						try {
							con.open();
							msg = (CTR_QT13) con.sendRecvMsg("QT13", null, con.getLongTimeOut()).getPacketBody();
						} finally {
							con.close();
						}

						trTime = System.currentTimeMillis() - start;
						if (CLog.mUseLogSetting)
							CLog.i(TAG, "updateBatch()recv time=" + trTime);

						start = System.currentTimeMillis();
						// The old rows are deleted and the new ones inserted between begin and
						// commit (truncateBatch's VACUUM cannot run there). updateBatchDate runs
						// only after commit, so an exception anywhere before it skips the date
						// update and goes to the catch block. The loop trusts listCnt, so rowList
						// must hold at least that many rows.
						db.begin();
						db.getDB().delete(CStockDB.TABLE_BATCH, null, null);
						for (int i = 0; i < msg.listCnt; i++) {
							db.addBatch(msg.rowList.get(i));
						}
						db.commit();
						db.updateBatchDate();
						dbTime = System.currentTimeMillis() - start;
						if (CLog.mUseLogSetting)
							CLog.i(TAG, "updateBatch()db time=" + dbTime);
					}

				} catch (Exception e) {
					// The exception is logged and rethrown so the task reports the failure and
					// view() offers the retry dialog.
					CLog.e(TAG, "updateBatch", e);
					throw e;
				} finally {
					db.close();
				}
				// false means the table was already current, so view() leaves the list as it is.
				return isNeedBatchUpdate;
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult qResult) {
				super.view(qResult);
				hideProgress();
				if (qResult.result == 0 && qResult.data != null) {
					// data is the Boolean returned by run(), parsed through its string form; only
					// true triggers the forced requery.
					if (Boolean.parseBoolean(qResult.data.toString()) == true)
						setSearchAdapter(true);
				} else {
					DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							updateBatch(context);
						}
					};

					CDialogUtil.showAlertMsg(context, "종목 데이터를 업데이트하는 중 장애가 발생하였습니다.\n다시 시도하시겠습니까?", 1,
							listener, null, null);
				}
			}
		};
		new CConnAsyncTask().execute(listener);
	}

	/**
	 * The view is made unclickable while the click is handled to block repeated taps. Because the
	 * catch absorbs any exception, the view is always made clickable again at the end.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			v.setClickable(false);
			try {
				int viewId = v.getId();
				if (viewId == R.id.search_input_remove_btn) {
					mSearchEditText.setText("");// Clear Text
				} else if (viewId == R.id.search_add_btn) {
					// Each chip's tag holds its stock code, so the returned array carries the
					// codes in chip order with empty names. The soft keyboard is hidden before the
					// Activity finishes.
					if (mSearchSelectEventLayout.getChildCount() == 0)
						CDialogUtil.showAlertMsg(mContext, "선택된 종목이 없습니다.", 0);
					else {
						View view = v;
						if (view != null)
							((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE))
									.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);

						CEventInfo[] eArray = new CEventInfo[mSearchSelectEventLayout.getChildCount()];
						for (int i = 0, count = mSearchSelectEventLayout.getChildCount(); i < count; i++) {
							String code = mSearchSelectEventLayout.getChildAt(i).getTag().toString();
							eArray[i] = new CEventInfo(code, "");
						}
						Intent intent = new Intent();
						intent.putExtra("_intent_event_array", eArray);
						Activity activity = (Activity) mContext;
						activity.setResult(Activity.RESULT_OK, intent);
						activity.finish();
					}
				} else if (viewId == R.id.search_recent_btn) {
					// In multi-select mode the recent, hot and best buttons open the check-list
					// variants, which return an array; otherwise they open single-pick popups,
					// which return one stock.
					if (mIsMultiSelect)
						showSearchRecentForAdd();
					else
						showSearchRecent();
				} else if (viewId == R.id.search_power_btn) {
					// The power-search result comes back through onLayoutActivityResult under
					// REQUEST_CODE_POWER_SEARCH.
					Intent intent = new Intent(mContext, CPowerActivity.class);
					((Activity) mContext).startActivityForResult(intent, CInitManager.REQUEST_CODE_POWER_SEARCH);
				} else if (viewId == R.id.search_hot_btn) {
					if (mIsMultiSelect)
						showSearchHotBestForAdd();
					else
						showSearchHotBest();
				} else if (viewId == R.id.search_best_btn) {
					if (mIsMultiSelect)
						showSearchInterestBestForAdd();
					else
						showSearchInterestBest();
				} else if (viewId == R.id.search_voice_btn) {
					// An empty result from queryIntentActivities means no speech recognizer is
					// installed, so the user is offered the market search instead of an intent
					// that could not start.
					PackageManager pm = mContext.getPackageManager();
					// speech 어플 있으면 조회된 결과가 있다
					Intent speech = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
					List<ResolveInfo> list = pm.queryIntentActivities(speech, 0);
					if (list != null && list.size() != 0) {
						startVoiceRecognitionActivity();
					} else {
						showVoiceAlertDialog();
					}
				}
			} catch (Exception e) {
			}
			v.setClickable(true);
		}
	};

	private TextWatcher mSearchWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence chars, int start, int count, int ahter) {

		}

		@Override
		public void onTextChanged(CharSequence chars, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable edit) {
			if (edit.length() == 0) {
				mSearchEditRemoveBtn.setImageResource(R.drawable.int_search);
			} else {
				mSearchEditRemoveBtn.setImageResource(R.drawable.int_search_del);
			}
			setSearchAdapter(false);
		}
	};

	/**
	 * Free-form speech recognition; the recognized text comes back through onLayoutActivityResult
	 * under REQUEST_CODE_VOICE_SEARCH.
	 */
	private void startVoiceRecognitionActivity() {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "aT stock 검색");

		((Activity) mContext).startActivityForResult(intent, CInitManager.REQUEST_CODE_VOICE_SEARCH);
	}

	/**
	 * Only the positive button has an action: it opens a market search intent. A failure to start
	 * it is logged and nothing else happens.
	 */
	private void showVoiceAlertDialog() {

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				try {
					Intent goMarket = null;

					goMarket = new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://search?q=pname:com.google.android.voicesearch.x"));
					goMarket.addCategory(Intent.CATEGORY_BROWSABLE);
					mContext.startActivity(goMarket);
				} catch (Exception e) {
					CLog.e(TAG, "showAlertDialog", e);
				}
			}
		};
		CDialogUtil.showAlertMsg(mContext, "음성검색 설치확인", "음성검색 프로그램이 설치되어 있지 않습니다.\n안드로이드 마켓으로 이동하시겠습니까?", 1, listener,
				null, null);
	}

	/**
	 * An empty recent list is thrown as an exception so that it ends in the same "no recent
	 * stocks" alert as a failed load. A picked stock is written back to the recent store before it
	 * is returned; a failure to write it is only logged.
	 */
	private void showSearchRecent() {
		if (mDialog != null && mDialog.isShowing())
			return;
		try {
			List<CEventInfo> eventList = CEventDataManager.getLatelyEvent(mContext);
			if (eventList.size() == 0)
				throw new Exception("eventCount is zero");
			final CSearchRecentAdapter adapter = new CSearchRecentAdapter(mContext, eventList, false,
					mAvailableCount);

			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					CEventInfo eventInfo = adapter.getItem(which);
					try {
						CEventDataManager.addLatelyEvent(mSearchDB, eventInfo);
					} catch (Exception e) {
						CLog.e(TAG, "lately event add", e);
					}
					Intent intent = new Intent();
					intent.putExtra("_intent_event_info", eventInfo);

					Activity activity = (Activity) mContext;
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
				}
			};

			CCustomDialog dialog = new CCustomDialog(mContext);
			dialog.setTitle("최근검색");
			dialog.setAdapter(adapter, listener);
			dialog.setNegativeButton("취소", null);
			dialog.show();
			mDialog = dialog;
		} catch (Exception e) {
			if (CLog.mUseLogSetting)
				CLog.e(TAG, "showSearchRecent()", e);
			CDialogUtil.showAlertMsg(mContext, "최근검색 종목이 없습니다.", 0);

		}
	}

	/**
	 * Check-list version of the recent popup. setAutoDismiss(false) keeps the dialog open when
	 * "등록" is pressed with nothing checked, so the user sees the alert and can still check items.
	 * After a successful return the dialog is dismissed explicitly.
	 */
	protected void showSearchRecentForAdd() {
		if (mDialog != null && mDialog.isShowing())
			return;
		try {
			List<CEventInfo> arList = CEventDataManager.getLatelyEvent(mContext);
			if (arList.size() == 0)
				throw new Exception("eventCount is zero");
			final CSearchRecentAdapter adapter = new CSearchRecentAdapter(mContext, arList, true, mAvailableCount);
			LayoutInflater factory = LayoutInflater.from(mContext);
			View view = factory.inflate(R.layout.ui_search_recent_popup, null, false);
			ListView listView = (ListView) view.findViewById(R.id.search_result_list);
			listView.setAdapter(adapter);
			final TextView resultTextView = (TextView) view.findViewById(R.id.search_select_text);
			adapter.setOnEventCheckListener(new CSearchRecentAdapter.OnEventCheckListener() {

				@Override
				public void onEventCheck(int checkedCount) {
					// The counter inside the popup shows the adapter's own checked count, separate
					// from the chip count on the main view.
					resultTextView.setText(checkedCount + "");
				}
			});
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					ArrayList<String> list = adapter.getCheckList();
					if (list.size() == 0)
						CDialogUtil.showAlertMsg(mContext, "선택된 종목이 없습니다.", 0);
					else {
						CEventInfo[] eArray = new CEventInfo[list.size()];
						for (int i = 0, count = list.size(); i < count; i++) {
							eArray[i] = new CEventInfo(list.get(i), "");
						}
						Intent intent = new Intent();
						intent.putExtra("_intent_event_array", eArray);

						Activity activity = (Activity) mContext;
						activity.setResult(Activity.RESULT_OK, intent);
						activity.finish();
						dialog.dismiss();
					}
				}
			};

			CCustomDialog dialog = new CCustomDialog(mContext);
			dialog.setAutoDismiss(false);
			dialog.setTitle("최근검색");
			dialog.setView(view);
			dialog.setPositiveButton("등록", listener);
			dialog.setNegativeButton("취소", null);
			dialog.show();
			mDialog = dialog;
		} catch (Exception e) {
			if (CLog.mUseLogSetting)
				CLog.e(TAG, "showSearchRecent()", e);
			CDialogUtil.showAlertMsg(mContext, "최근검색 종목이 없습니다.", 0);

		}
	}

	/**
	 * isShowProgress doubles as a busy flag, so a second tap during the request is ignored. The
	 * first QT02 argument is 1 in the hot methods and 2 in the interest methods; the second is the
	 * market, starting at 1, which matches the radio mapping below.
	 */
	private void showSearchHotBest() {
		if (isShowProgress())
			return;
		showProgress();
		CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {
			@Override
			public Object run() throws Exception {
				IClientConnector con = CNetworkManager.getInstance().getConnector();
				try {
					con.open();
					return con.sendRecvMsg("QT02", new String[] { "1", "1" }).getPacketBody();
				} catch (Exception e) {
					throw e;
				} finally {
					if (con != null)
						con.close();
				}
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult qResult) {
				super.view(qResult);
				hideProgress();
				// A successful response is copied into arList, which the adapter and the radio
				// listener share, so later market switches refill the same list in place.
				if (qResult.result == 0 && qResult.data != null) {
					final List<CEventInfo> arList = new ArrayList<CEventInfo>();
					CTR_QT02 msg = (CTR_QT02) qResult.data;
					for (int i = 0; i < msg.listCnt; i++) {
						CTR_QT02.RowData row = msg.rowList.get(i);
						arList.add(new CEventInfo(row.code, row.name));
					}
					final CSearchBestAdapter adapter = new CSearchBestAdapter(mContext, arList, false, mAvailableCount);

					LayoutInflater factory = LayoutInflater.from(mContext);
					View bestMainView = factory.inflate(R.layout.ui_search_hot_best_popup, null, false);

					final View progressBar = bestMainView.findViewById(R.id.progress_bar_layout);
					RadioGroup rg = (RadioGroup) bestMainView.findViewById(R.id.kospi_kosdak_select);
					rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group, int checkedId) {
							int market = checkedId == R.id.kospi_btn ? 1 : 2;
							// kospi_btn maps to market 1 and any other radio id to market 2; the
							// reload reuses this popup's list, adapter and progress bar.
							getSeachHotBestData(progressBar, arList, adapter, market);
						}
					});

					ListView listView = (ListView) bestMainView.findViewById(R.id.search_result_list);
					// A tap returns the stock at once: it is added to the recent store and the
					// Activity finishes with it.
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							CEventInfo eventInfo = adapter.getItem(position);
							try {
								CEventDataManager.addLatelyEvent(mSearchDB, eventInfo);
							} catch (Exception e) {
								CLog.e(TAG, "lately event add", e);
							}

							Intent intent = new Intent();
							intent.putExtra("_intent_event_info", eventInfo);

							Activity activity = (Activity) mContext;
							activity.setResult(Activity.RESULT_OK, intent);
							activity.finish();
						}
					});
					listView.setAdapter(adapter);
					// Single-pick popups hide the checked-count row because nothing can be
					// checked.
					bestMainView.findViewById(R.id.search_select_layout).setVisibility(View.GONE);

					// The check runs only after the response has arrived, so if another popup
					// opened meanwhile, this result is dropped without being shown.
					if (mDialog != null && mDialog.isShowing())
						return;
					CCustomDialog dialog = new CCustomDialog(mContext);
					dialog.setTitle("핫종목 Best");
					dialog.setView(bestMainView);
					dialog.setNegativeButton("취소", null);
					dialog.show();
					mDialog = dialog;
				} else {
					CDialogUtil.showAlertMsg(mContext, "핫종목 Best 종목이 없습니다.", 0);
				}
			}
		};
		new CConnAsyncTask().execute(listener);
	}

	/**
	 * Same request as showSearchHotBest, but the adapter is built in check mode; the popup returns
	 * every checked code through "등록" instead of reacting to taps on items.
	 */
	protected void showSearchHotBestForAdd() {
		if (isShowProgress())
			return;
		showProgress();
		CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {
			@Override
			public Object run() throws Exception {
				IClientConnector con = CNetworkManager.getInstance().getConnector();
				try {
					con.open();
					return con.sendRecvMsg("QT02", new String[] { "1", "1" }).getPacketBody();
				} catch (Exception e) {
					throw e;
				} finally {
					if (con != null)
						con.close();
				}
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult qResult) {
				super.view(qResult);
				hideProgress();
				if (qResult.result == 0 && qResult.data != null) {
					final List<CEventInfo> arList = new ArrayList<CEventInfo>();
					CTR_QT02 msg = (CTR_QT02) qResult.data;
					for (int i = 0; i < msg.listCnt; i++) {
						CTR_QT02.RowData row = msg.rowList.get(i);
						arList.add(new CEventInfo(row.code, row.name));
					}
					final CSearchBestAdapter adapter = new CSearchBestAdapter(mContext, arList, true, mAvailableCount);

					LayoutInflater factory = LayoutInflater.from(mContext);
					View bestMainView = factory.inflate(R.layout.ui_search_hot_best_popup, null, false);

					final View progressBar = bestMainView.findViewById(R.id.progress_bar_layout);
					RadioGroup rg = (RadioGroup) bestMainView.findViewById(R.id.kospi_kosdak_select);
					rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(RadioGroup group, int checkedId) {
							int market = checkedId == R.id.kospi_btn ? 1 : 2;
							getSeachHotBestData(progressBar, arList, adapter, market);
						}
					});

					ListView listView = (ListView) bestMainView.findViewById(R.id.search_result_list);
					listView.setAdapter(adapter);
					final TextView resultTextView = (TextView) bestMainView.findViewById(R.id.search_select_text);
					adapter.setOnEventCheckListener(new CSearchBestAdapter.OnEventCheckListener() {

						@Override
						public void onEventCheck(int checkedCount) {
							resultTextView.setText(checkedCount + "");
						}
					});

					DialogInterface.OnClickListener addListener = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							ArrayList<String> list = adapter.getCheckList();
							if (list.size() == 0)
								CDialogUtil.showAlertMsg(mContext, "선택된 종목이 없습니다.", 0);
							else {
								CEventInfo[] eArray = new CEventInfo[list.size()];
								for (int i = 0, count = list.size(); i < count; i++) {
									eArray[i] = new CEventInfo(list.get(i), "");
								}
								Intent intent = new Intent();
								intent.putExtra("_intent_event_array", eArray);

								Activity activity = (Activity) mContext;
								activity.setResult(Activity.RESULT_OK, intent);
								activity.finish();
								dialog.dismiss();
							}
						}
					};
					// As in the single-pick version, a response that arrives while another popup
					// is showing is discarded.
					if (mDialog != null && mDialog.isShowing())
						return;
					CCustomDialog dialog = new CCustomDialog(mContext);
					dialog.setAutoDismiss(false);
					dialog.setTitle("핫종목 Best");
					dialog.setView(bestMainView);
					dialog.setPositiveButton("등록", addListener);
					dialog.setNegativeButton("취소", null);
					dialog.show();
					mDialog = dialog;
				} else {
					CDialogUtil.showAlertMsg(mContext, "핫종목 Best 종목이 없습니다.", 0);
				}
			}
		};
		new CConnAsyncTask().execute(listener);
	}

	/**
	 * Same flow as showSearchHotBest, with first argument 2 and the interest layout; the radio
	 * group reloads through getSeachInterestBestData.
	 */
	private void showSearchInterestBest() {
		if (isShowProgress())
			return;
		showProgress();
		CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {

			@Override
			public Object run() throws Exception {
				IClientConnector con = CNetworkManager.getInstance().getConnector();
				try {
					con.open();
					return con.sendRecvMsg("QT02", new String[] { "2", "1" }).getPacketBody();
				} catch (Exception e) {
					throw e;
				} finally {
					if (con != null)
						con.close();
				}
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult qResult) {
				super.view(qResult);
				hideProgress();
				if (qResult.result == 0 && qResult.data != null) {
					final List<CEventInfo> arList = new ArrayList<CEventInfo>();
					CTR_QT02 msg = (CTR_QT02) qResult.data;
					for (int i = 0; i < msg.listCnt; i++) {
						CTR_QT02.RowData row = msg.rowList.get(i);
						arList.add(new CEventInfo(row.code, row.name));
					}
					final CSearchBestAdapter adapter = new CSearchBestAdapter(mContext, arList, false, mAvailableCount);

					LayoutInflater factory = LayoutInflater.from(mContext);
					View bestMainView = factory.inflate(R.layout.ui_search_interest_best_popup, null, false);

					final View progressBar = bestMainView.findViewById(R.id.progress_bar_layout);
					((RadioGroup) bestMainView.findViewById(R.id.kospi_kosdak_select))
							.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

								@Override
								public void onCheckedChanged(RadioGroup group, int checkedId) {
									int market = checkedId == R.id.kospi_btn ? 1 : 2;
									getSeachInterestBestData(progressBar, arList, adapter, market);
								}
							});

					ListView listView = (ListView) bestMainView.findViewById(R.id.search_result_list);
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							CEventInfo eventInfo = adapter.getItem(position);
							try {
								CEventDataManager.addLatelyEvent(mSearchDB, eventInfo);
							} catch (Exception e) {
								CLog.e(TAG, "lately event add", e);
							}

							Intent intent = new Intent();
							intent.putExtra("_intent_event_info", eventInfo);

							Activity activity = (Activity) mContext;
							activity.setResult(Activity.RESULT_OK, intent);
							activity.finish();
						}
					});
					listView.setAdapter(adapter);
					bestMainView.findViewById(R.id.search_select_layout).setVisibility(View.GONE);

					if (mDialog != null && mDialog.isShowing())
						return;
					CCustomDialog dialog = new CCustomDialog(mContext);
					dialog.setTitle("관심 Best");
					dialog.setView(bestMainView);
					dialog.setNegativeButton("취소", null);
					dialog.show();
					mDialog = dialog;
				} else {
					CDialogUtil.showAlertMsg(mContext, "관심 Best 종목이 없습니다.", 0);
				}
			}
		};
		new CConnAsyncTask().execute(listener);
	}

	/**
	 * Check-mode counterpart of showSearchInterestBest, with the same kept-open dialog behaviour
	 * as showSearchHotBestForAdd.
	 */
	protected void showSearchInterestBestForAdd() {
		if (isShowProgress())
			return;
		showProgress();
		CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {
			@Override
			public Object run() throws Exception {
				IClientConnector con = CNetworkManager.getInstance().getConnector();
				try {
					con.open();
					return con.sendRecvMsg("QT02", new String[] { "2", "1" }).getPacketBody();
				} catch (Exception e) {
					throw e;
				} finally {
					if (con != null)
						con.close();
				}
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult qResult) {
				super.view(qResult);
				hideProgress();
				if (qResult.result == 0 && qResult.data != null) {
					final List<CEventInfo> arList = new ArrayList<CEventInfo>();
					CTR_QT02 msg = (CTR_QT02) qResult.data;
					for (int i = 0; i < msg.listCnt; i++) {
						CTR_QT02.RowData row = msg.rowList.get(i);
						arList.add(new CEventInfo(row.code, row.name));
					}
					final CSearchBestAdapter adapter = new CSearchBestAdapter(mContext, arList, true, mAvailableCount);

					LayoutInflater factory = LayoutInflater.from(mContext);
					View bestMainView = factory.inflate(R.layout.ui_search_interest_best_popup, null, false);

					final View progressBar = bestMainView.findViewById(R.id.progress_bar_layout);
					((RadioGroup) bestMainView.findViewById(R.id.kospi_kosdak_select))
							.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

								@Override
								public void onCheckedChanged(RadioGroup group, int checkedId) {
									int market = checkedId == R.id.kospi_btn ? 1 : 2;
									getSeachInterestBestData(progressBar, arList, adapter, market);
								}
							});

					ListView listView = (ListView) bestMainView.findViewById(R.id.search_result_list);
					listView.setAdapter(adapter);
					final TextView resultTextView = (TextView) bestMainView.findViewById(R.id.search_select_text);
					adapter.setOnEventCheckListener(new CSearchBestAdapter.OnEventCheckListener() {

						@Override
						public void onEventCheck(int checkedCount) {
							resultTextView.setText(checkedCount + "");
						}
					});

					DialogInterface.OnClickListener addListener = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							ArrayList<String> list = adapter.getCheckList();
							if (list.size() == 0)
								CDialogUtil.showAlertMsg(mContext, "선택된 종목이 없습니다.", 0);
							else {
								CEventInfo[] eArray = new CEventInfo[list.size()];
								for (int i = 0, count = list.size(); i < count; i++) {
									eArray[i] = new CEventInfo(list.get(i), "");
								}
								Intent intent = new Intent();
								intent.putExtra("_intent_event_array", eArray);

								Activity activity = (Activity) mContext;
								activity.setResult(Activity.RESULT_OK, intent);
								activity.finish();
								dialog.dismiss();
							}
						}
					};
					if (mDialog != null && mDialog.isShowing())
						return;
					CCustomDialog dialog = new CCustomDialog(mContext);
					dialog.setAutoDismiss(false);
					dialog.setTitle("관심 Best");
					dialog.setView(bestMainView);
					dialog.setPositiveButton("등록", addListener);
					dialog.setNegativeButton("취소", null);
					dialog.show();
					mDialog = dialog;
				} else {
					CDialogUtil.showAlertMsg(mContext, "관심 Best 종목이 없습니다.", 0);
				}
			}
		};
		new CConnAsyncTask().execute(listener);
	}

	/**
	 * The progress bar's visibility is the busy flag, so a radio change during a running request
	 * is ignored. On completion the list and the checks are always cleared first; a failure
	 * therefore leaves an empty list plus an alert with errorStr. The adapter is notified in both
	 * cases.
	 */
	protected void getSeachHotBestData(final View progressBar, final List<CEventInfo> arList,
			final CSearchBestAdapter adapter, final int market) {
		if (progressBar.getVisibility() == View.VISIBLE)
			return;
		progressBar.setVisibility(View.VISIBLE);
		CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {
			@Override
			public Object run() throws Exception {
				IClientConnector con = CNetworkManager.getInstance().getConnector();
				try {
					con.open();
					return con.sendRecvMsg("QT02", new String[] { "1", String.valueOf(market) }).getPacketBody();
				} catch (Exception e) {
					throw e;
				} finally {
					if (con != null)
						con.close();
				}
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult qResult) {
				super.view(qResult);
				progressBar.setVisibility(View.GONE);
				arList.clear();
				adapter.checkClear();
				if (qResult.result == 0 && qResult.data != null) {
					CTR_QT02 msg = (CTR_QT02) qResult.data;
					for (int i = 0; i < msg.listCnt; i++) {
						CTR_QT02.RowData row = msg.rowList.get(i);
						arList.add(new CEventInfo(row.code, row.name));
					}
				} else {
					CDialogUtil.showAlertMsg(mContext, qResult.errorStr, 0);
				}
				adapter.notifyDataSetChanged();
			}
		};
		new CConnAsyncTask().execute(listener);
	}

	/**
	 * Interest version of getSeachHotBestData; the flow is the same except that the first QT02
	 * argument is 2.
	 */
	protected void getSeachInterestBestData(final View progressBar, final List<CEventInfo> arList,
			final CSearchBestAdapter adapter, final int market) {
		if (progressBar.getVisibility() == View.VISIBLE)
			return;
		progressBar.setVisibility(View.VISIBLE);
		CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {
			@Override
			public Object run() throws Exception {
				IClientConnector con = CNetworkManager.getInstance().getConnector();
				try {
					con.open();
					return con.sendRecvMsg("QT02", new String[] { "2", String.valueOf(market) }).getPacketBody();
				} catch (Exception e) {
					throw e;
				} finally {
					if (con != null)
						con.close();
				}
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult qResult) {
				super.view(qResult);
				progressBar.setVisibility(View.GONE);
				arList.clear();
				adapter.checkClear();
				if (qResult.result == 0 && qResult.data != null) {
					CTR_QT02 msg = (CTR_QT02) qResult.data;
					for (int i = 0; i < msg.listCnt; i++) {
						CTR_QT02.RowData row = msg.rowList.get(i);
						arList.add(new CEventInfo(row.code, row.name));
					}
				} else {
					CDialogUtil.showAlertMsg(mContext, qResult.errorStr, 0);
				}
				adapter.notifyDataSetChanged();
			}
		};
		new CConnAsyncTask().execute(listener);
	}

	/**
	 * Requeries only when the text differs from the adapter's last search string or dbUpdateYn
	 * forces it after a batch reload. The first call creates and attaches the adapter; later calls
	 * swap the cursor with changeCursor, which also closes the previous cursor.
	 */
	private void setSearchAdapter(boolean dbUpdateYn) {
		String searchStr = mSearchEditText.getText().toString();
		if (mSimpleCursorAdapter != null && searchStr.equals(mSimpleCursorAdapter.getSearchStr()) && !dbUpdateYn)
			return;

		String queryStr = CSearchQuery.makeQuery(searchStr);
		if (CLog.mUseLogSetting)
			CLog.d(TAG, "setSearchAdapter():queryStr=" + queryStr);
		mSearchCursor = mSearchDB.rawQueryBatch(queryStr, CSearchQuery.makeArgs(searchStr));
		// A null cursor leaves the adapter and the counters as they were.
		if (mSearchCursor == null) {
			CLog.e(TAG, "mSearchCursor is null!");
			return;
		}

		if (mSimpleCursorAdapter == null) {
			mSimpleCursorAdapter = new CSearchCursorAdapter(mContext, R.layout.ui_search_main_list_row, mSearchCursor,
					new String[] { "code", "name" }, new int[] { R.id.search_code_text, R.id.search_name_text },
					mAvailableCount);
			mSimpleCursorAdapter.setMultiSelectMode(mIsMultiSelect);
			mSimpleCursorAdapter.setViewBinder(mViewBinder);
			mSimpleCursorAdapter.setEventHandler(mEventHandler);
			mSimpleCursorAdapter.setSearchStr(searchStr);

			if (mIsMultiSelect) {
				mSimpleCursorAdapter.setOnEventCheckListener(new CSearchCursorAdapter.OnEventCheckListener() {

					// Keeps the chip strip in step with the checkboxes. A check adds a chip only
					// if its code is not already there, so the same stock found under two
					// different searches is not added twice. An uncheck removes the chip, and the
					// count text is refreshed after either change.
					@Override
					public void onEventChecked(String code, String name, boolean isChecked) {
						if (mSearchSelectEventLayout == null)
							return;
						if (isChecked) {
							if (!isExist(code))
								addEvent(code, name);
						} else
							removeEvent(code);
						mSearchSelectText.setText(mSearchSelectEventLayout.getChildCount() + "");
					}

					@Override
					public void onEventCheck(int checkedCount) {

					}
				});
			}
			mSearchListView.setAdapter(mSimpleCursorAdapter);
		} else {
			mSimpleCursorAdapter.changeCursor(mSearchCursor);
			mSimpleCursorAdapter.setSearchStr(searchStr);
			// Scrolls back to the top for a new result set; with zero rows the empty view is shown
			// instead.
			if (mSearchCursor.getCount() > 0)
				mSearchListView.setSelection(0);
		}
		// Each requery shows the current chip count and clears the adapter's checks.
		mSearchSelectText.setText(mSearchSelectEventLayout.getChildCount() + "");
		if (!mIsMultiSelect)
			mSearchSelectView.setVisibility(GONE);
		// The number of matched rows, formatted by CFormatUtil.
		mSearchResultText.setText(CFormatUtil.getLongNumFormat(mSearchCursor.getCount() + ""));
		mSimpleCursorAdapter.checkClear();
	}

	/**
	 * A linear scan over the chip tags; the codes are compared with equals.
	 */
	private boolean isExist(String code) {
		for (int i = 0, count = mSearchSelectEventLayout.getChildCount(); i < count; i++) {
			String tag = mSearchSelectEventLayout.getChildAt(i).getTag().toString();
			if (code.equals(tag))
				return true;
		}
		return false;
	}

	/**
	 * Scans from the end and stops at the first match, so at most one chip is removed per call.
	 */
	private void removeEvent(String code) {
		for (int i = mSearchSelectEventLayout.getChildCount() - 1; i >= 0; i--) {
			String tag = mSearchSelectEventLayout.getChildAt(i).getTag().toString();
			if (code.equals(tag)) {
				mSearchSelectEventLayout.removeViewAt(i);
				break;
			}
		}
	}

	/**
	 * The tag stores the code, which isExist, removeEvent, the add button and mRemoveClickListener
	 * all read back. The label is cut to four characters, so "ABCDEF" becomes "ABCD". Each chip is
	 * 78.66dp by 25dp with a 4dp gap to its right.
	 */
	protected void addEvent(String code, String name) {
		LayoutInflater factory = LayoutInflater.from(mContext);
		Button button = (Button) factory.inflate(R.layout.ui_search_main_selected_button, null, false);
		button.setTag(code);
		button.setText(name.length() > 4 ? name.substring(0, 4) : name);
		button.setOnClickListener(mRemoveClickListener);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(CDisplayManager.dipToPix(mContext, 78.66f),
				CDisplayManager.dipToPix(mContext, 25.0f));
		lp.rightMargin = CDisplayManager.dipToPix(mContext, 4.0f);
		mSearchSelectEventLayout.addView(button, lp);
	}

	/**
	 * The adapter sends message 999 with the row view in obj and the position in arg1; it is
	 * forwarded to the normal item-click path. isProcessed is never cleared, so only the first
	 * such message in this view's lifetime is handled.
	 */
	private Handler mEventHandler = new Handler() {
		private boolean isProcessed = false;

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 999) {
				if (!isProcessed && mOnItemClickListViewListener != null && msg.obj != null) {
					isProcessed = true;
					View v = (View) msg.obj;
					mOnItemClickListViewListener.onItemClick(mSearchListView, v, msg.arg1, (long) v.getId());
				}
			}
		}
	};

	/**
	 * The cursor columns are read by position: 1 code, 2 name, then 3 to 7 as the event flags. The
	 * order must match the column order of the query built by CSearchQuery. The stock is recorded
	 * as recent and returned as the Activity result.
	 */
	private AdapterView.OnItemClickListener mOnItemClickListViewListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			Cursor cursor = (Cursor) parent.getItemAtPosition(position);
			String code = cursor.getString(1);
			String name = cursor.getString(2);
			CEventInfo eventInfo = new CEventInfo(code, name);
			eventInfo.codeType = cursor.getInt(3);
			eventInfo.manageFlag = cursor.getString(4);
			eventInfo.mkAlertType = cursor.getString(5);
			eventInfo.unfaithDiscFlag = cursor.getString(6);
			eventInfo.tradeSuspendFlag = cursor.getString(7);
			View v = view;
			if (v != null)
				((InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);

			try {
				CEventDataManager.addLatelyEvent(mSearchDB, eventInfo);
			} catch (Exception e) {
				CLog.e(TAG, "lately event add", e);
			}
			Intent intent = new Intent();
			intent.putExtra("_intent_event_info", eventInfo);

			Activity activity = (Activity) mContext;
			activity.setResult(Activity.RESULT_OK, intent);
			activity.finish();
		}
	};

	/**
	 * Tapping a chip removes it, updates the count and unchecks the same code in the adapter, so
	 * the list and the strip stay consistent.
	 */
	private View.OnClickListener mRemoveClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mSearchSelectEventLayout.removeView(v);
			mSearchSelectText.setText(mSearchSelectEventLayout.getChildCount() + "");
			if (mSimpleCursorAdapter != null) {
				String code = v.getTag().toString();
				mSimpleCursorAdapter.removeChecked(code);
			}
		}
	};

	@Override
	public boolean onLayoutActivityResult(int requestCode, int resultCode, Intent data) {

		// Results other than RESULT_OK, and unknown request codes, go to the superclass.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == CInitManager.REQUEST_CODE_VOICE_SEARCH) {
				ArrayList<String> returnValue = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				// Only the best match is used. If removing spaces leaves only digits, the compact
				// form replaces the spoken text, so "1 2 3" becomes "123"; any other text keeps
				// its spaces. setText then requeries through the text watcher, and the cursor
				// moves to the end.
				if (returnValue.size() > 0) {
					String mInput = returnValue.get(0);
					if (mInput != null && mInput.indexOf(" ") != -1) {
						String temp = mInput.replaceAll(" ", "");
						if (TextUtils.isDigitsOnly(temp))
							mInput = temp;
					}
					mSearchEditText.setText(mInput);
					mSearchEditText.setSelection(mSearchEditText.length());
				}
				// The voice result counts as handled even when the recognizer returned no text.
				return true;
			} else if (requestCode == CInitManager.REQUEST_CODE_POWER_SEARCH) {
				// Power search always finishes this Activity with type 21. When power inputs came
				// back, the inputs and the condition list are forwarded with the second depth id
				// 5070000; without them, only the depth ids are sent, with 5060000.
				Intent intent = new Intent();
				intent.putExtra("_intent_event_search_type", 21);
				String[] mInput = data.getStringArrayExtra("intent_key_power_input");
				if (CLog.mUseLogSetting)
					CLog.d(TAG, "onLayoutActivityResult():mInput=" + Arrays.toString(mInput));
				if (mInput != null) {
					ArrayList list = data.getParcelableArrayListExtra("intent_power_condition_list");
					intent.putExtra("_intent_one_depth_id", 5000000);
					intent.putExtra("_intent_two_depth_id", 5070000);
					intent.putExtra("intent_key_power_input", mInput);
					intent.putParcelableArrayListExtra("intent_power_condition_list", list);
				} else {
					intent.putExtra("_intent_one_depth_id", 5000000);
					intent.putExtra("_intent_two_depth_id", 5060000);
				}
				Activity activity = (Activity) mContext;
				activity.setResult(Activity.RESULT_OK, intent);
				activity.finish();
				return true;
			}
		}
		return super.onLayoutActivityResult(requestCode, resultCode, data);
	}

}
