/*
 * Shows a branch search screen for one securities firm and lets the user either filter a loaded
 * branch list or open a map by radius. The firm code and name arrive in the Bundle constructor. On
 * first attach, initView builds the views and getData fills the shared CFindBranchInfoList
 * singleton through a CConnAsyncTask. doSearch later filters that same singleton by name or
 * address into a fresh adapter and flips the ViewFlipper from the search page to the list page.
 * Tapping a row or the location button starts a map activity found by a component name built from
 * the package name, with branch or radius extras.
 */
package common.UI.Map;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import common.Network.CConnAsyncTask;
import common.UI.Component.Content.CBaseView;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CDisplayManager;
import common.Util.CLog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CBranchSearchMain extends CBaseView {
	protected static final String TAG = CBranchSearchMain.class.getSimpleName();

	private ViewFlipper mViewFlipper;
	private TextView mTitleName;
	/**
	 * Set only by the Bundle constructor and selects which source addBranches loads; with the
	 * other constructors it stays null, which matches no code, so the list stays empty.
	 */
	private String mStockFirmCode;
	private String mStockFirmName;
	private EditText mSearchEdit;
	private TextView mRadiusTextView;
	private SeekBar mRadiusSeekBar;
	/**
	 * Horizontal bounds the radius label was last laid out at by the seek bar touch listener.
	 */
	private int mStopLeft;
	private int mStopRight;
	private ListView mListView;
	private CFindBranchListAdapter mAdapter;

    protected Context mContext;

	public CBranchSearchMain(Context context) {
		super(context);
        mContext = context;
	}
	
	public CBranchSearchMain(Context context, Bundle data) {
		super(context, data);
        mContext = context;
		if (data != null) {
			mStockFirmCode = data.getString("_intent_stock_firm_code");
			mStockFirmName = data.getString("_intent_stock_firm_name");
		}
	}

	public CBranchSearchMain(Context context, AttributeSet attrs) {
		super(context, attrs);
        mContext = context;
	}
	
	@Override
	protected void onFirstAttachedToWindow() {
		super.onFirstAttachedToWindow();
		
		// Views are built first so the list and flipper exist before any search can run on the
		// loaded data.
		initView();
		getData();
	}
	
	@Override
	public boolean onLayoutBackPressed() {
		if (mViewFlipper != null) {
			// The current page is told apart by its tag, so every flipper child needs a tag or
			// toString throws; only the list page consumes Back, by flipping to the search page.
			if ("list".equals(mViewFlipper.getCurrentView().getTag().toString())) {
				mViewFlipper.showPrevious();
				return true;
			}
		}
		return false;
	}
	
	protected void initView() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
	        				 LinearLayout.LayoutParams.MATCH_PARENT
						    ,LinearLayout.LayoutParams.MATCH_PARENT
	        				);
		View searchView = inflater.inflate(R.layout.ui_order_map_main, null, false);
		addView(searchView, linearLayoutParams);
		
		mViewFlipper = (ViewFlipper)searchView.findViewById(R.id.root_view_flipper);
        mTitleName = (TextView)searchView.findViewById(R.id.map_title_name);
        mTitleName.setText(mStockFirmName + " 지점안내");
		mSearchEdit = (EditText)searchView.findViewById(R.id.search_edit_text);
		mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the keyboard's search action starts a search; returning false leaves
				// default editor handling in place.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					doSearch();
				}
				return false;
			}
		});
		
		mRadiusTextView = (TextView)searchView.findViewById(R.id.textview_findbranch_radius);
		mRadiusSeekBar = (SeekBar)searchView.findViewById(R.id.seekbar_findbranch_radius);
		mRadiusSeekBar.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				DecimalFormat f = new DecimalFormat("#0.0");
				// Progress is shown in km with one decimal, e.g. progress 250 gives "2.5".
				String value = f.format(mRadiusSeekBar.getProgress() / (float) 100);

				int w = mRadiusTextView.getMeasuredWidth();
				int h = mRadiusTextView.getMeasuredHeight();

				// The label follows the touch x, shifted left by 32dp converted to pixels.
				int left = Math.round(event.getX()) - CDisplayManager.dipToPix(mContext, 32.0F);
				int top = mRadiusTextView.getTop();
				int right = left + w;
				int bottom = top + h;

				// Near the ends the label is pinned instead of following the finger: above 900 it
				// sits against the right screen edge (label 200 px on a 1080 px screen gives
				// 880..1080), below 100 against the left edge.
				if (mRadiusSeekBar.getProgress() > 900) {
					int max = CDisplayManager.getTotalWidth(mContext) ;

					mStopLeft = max - w;
					mStopRight = max;
				} else if (mRadiusSeekBar.getProgress() < 100) {
					mStopLeft = 0;
					mStopRight = w;
				} else {
					mStopLeft = left;
					mStopRight = right;
				}

				if (CLog.mUseLogSetting)
                    CLog.d(TAG, "radiusSeekBar : " + mRadiusSeekBar.getProgress());
				mRadiusTextView.setText("반경 " + value + "km");
				// Positions the label directly through layout() rather than through layout params.
				mRadiusTextView.layout(mStopLeft, top, mStopRight, bottom);

				// Returning false lets the SeekBar still handle the touch and move its thumb.
				return false;
			}
		});
		mRadiusSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});
		
		Button button;
		// Both buttons share one listener, which tells them apart by view id.
		button = (Button)searchView.findViewById(R.id.button_findbranch_byname);
		button.setOnClickListener(mSearchClickListener);
		button = (Button)searchView.findViewById(R.id.button_findbranch_bylocation);
		button.setOnClickListener(mSearchClickListener);
		
		mListView = (ListView)searchView.findViewById(R.id.branch_listview);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				CFindBranchInfo info = new CFindBranchInfo();
				info = (CFindBranchInfo) parent.getItemAtPosition(pos);

				String packageName = mContext.getPackageName();
				Intent intent = new Intent();
				// The target activity must exist as UI.Map.CBranchMapActivity under the app's own
				// package name; isSearchTypeName true passes one branch's details and coordinates.
				intent.setComponent(new ComponentName(packageName, packageName + ".UI.Map.CBranchMapActivity"));
				intent.putExtra("isSearchTypeName", true);
                intent.putExtra("branchName", info.getName());
				intent.putExtra("branchAddress", info.getAddress());
                intent.putExtra("branchPhoneNo", info.getPhoneNo());
				intent.putExtra("branchLatitude", info.getLatitude());
				intent.putExtra("branchLongitude", info.getLongitude());
				mContext.startActivity(intent);
			}
		});
	}

	protected void getData() {
		// A visible progress indicator means a load is already running, so a second call returns
		// without starting another.
		if (isShowProgress()) return;
		showProgress();

		CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {
			@Override
			public Object run() throws Exception {
				CFindBranchInfoList list = CFindBranchInfoList.getInstance();
				// Failures inside addBranches are logged there and not thrown, so they leave the
				// list empty or partly filled rather than reaching view as an error result.
				list.addBranches(mContext, mStockFirmCode);
				return null;
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult result) {
				super.view(result);
				hideProgress();
				// A result code of 0 shows nothing; any other code shows errorStr in an alert.
				switch (result.result) {
				case 0:
					break;
				default:
					CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
					break;
				}
			}
		};

		CConnAsyncTask task = new CConnAsyncTask();
		task.execute(listener);
	};
	
	/***
	 * 검색
	 */
	private void doSearch() {
		InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard before the list page slides in.
		imm.hideSoftInputFromWindow(mSearchEdit.getApplicationWindowToken(), 0);
		CFindBranchInfoList list = CFindBranchInfoList.getInstance();
		// Filters whatever the shared singleton holds at this moment.
		setItems(list, mSearchEdit.getText().toString());
		viewFlip();
	}
	
	/***
	 * 지점 목록 업데이트
	 */
	public void setItems(List<CFindBranchInfo> items, String searchText) {
		List<CFindBranchInfo> list = new ArrayList<CFindBranchInfo>();
		
		// Null or blank text shows every branch; otherwise Pattern.quote makes regex characters in
		// the typed text match literally.
		if (searchText == null || searchText.trim().length() == 0) {
			list.addAll(items);
		} else {
			List<CFindBranchInfo> tmpList = new ArrayList<CFindBranchInfo>();
			String ns = ".*" + Pattern.quote(searchText) + ".*";
			for (CFindBranchInfo info : items) {
				// The address is checked only when the name fails, so each branch is added at most
				// once.
				if (info.getName().matches(ns)) {
					tmpList.add(info);
				} else if (info.getAddress().matches(ns)) {
					tmpList.add(info);
				}
			}
			list.addAll(tmpList);
		}
		
		// A new adapter is built on every search instead of updating the old one.
		mAdapter = new CFindBranchListAdapter(mContext, list);
		mListView.setAdapter(mAdapter);
	};
	
	/***
	 * 검색 화면과 목록 화면 전환
	 */
	private void viewFlip() {
		mViewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext,R.anim.push_up_in));
		mViewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext,R.anim.push_up_out));
		// Toggles: from the list page it goes back to search, from any other page forward to the
		// list.
		if ("list".equals(mViewFlipper.getCurrentView().getTag().toString())) {
			mViewFlipper.showPrevious();
		} else {
			mViewFlipper.showNext();
		}
	};

    /***
     * 검색 클릭 리스너
     */
    private View.OnClickListener mSearchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Any other view here is the location button, which sends the radius in km as a float,
            // e.g. progress 250 gives 2.5f, with isSearchTypeName false.
            if (v.getId() == R.id.button_findbranch_byname) {
                doSearch();
            } else {
				String packageName = mContext.getPackageName();
				Intent intent = new Intent();
				intent.setComponent(new ComponentName(packageName, packageName + ".UI.Map.CBranchMapActivity"));
                intent.putExtra("isSearchTypeName", false);
                intent.putExtra("outRadius", (mRadiusSeekBar.getProgress() / 100f));
                mContext.startActivity(intent);
            }
        }
    };
	
}
