/*
 * Shows a swipeable top summary for one event, or for every event in that event's group, in a
 * ViewPager, and manages the user's consult nickname shown on the current page. The updateView
 * overloads store event info, summary info or both, then call bindViewData. bindViewData rebuilds
 * the pager when event info is bound, refreshes the current page view and shows the stored
 * nickname. Swiping to another page writes that page's event into CDataManager and notifies the
 * listener. checkRegistNickname asks the server (MY15) for the nickname and opens a registration
 * popup when the request fails or returns no data. registNickname (MY16) and modifyNickname (MY17)
 * send the name typed in that popup after isSpecialWord accepts it, then re-run the check. Popup
 * views are shared fields, and a non-null mNickNameDialog stops a second popup from opening.
 */
package common.UI.Interest.Consult;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.CInterestGroupManager;
import common.Data.CUserInfo;
import common.Data.Network.CPacketBody;
import common.Data.Network.CPacketDataFactory;
import common.Data.Network.Res.CTR_MY15;
import common.Network.CConnAsyncTask;
import common.Network.CConnAsyncTask.CConnectorListener;
import common.Network.CConnAsyncTask.CQueryResult;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.CBaseActivity;
import common.UI.Component.CCustomDialog;
import common.UI.Component.CTextView;
import common.UI.Component.Content.CBaseView;
import common.UI.Interest.CInterestTopSummaryEventView;
import common.UI.Interest.CInterestTopSummaryPagerAdapter;
import common.UI.Interest.CInterestTopSummaryView;
import common.UI.Interest.CTopSummaryInfo;
import common.UI.Interest.Consult.CHnConsultMainLayout.ICheckFinish;
import common.UI.R;
import common.UI.Search.CEventDataManager;
import common.Util.CDialogUtil;
import common.Util.CDisplayManager;
import common.Util.CLog;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CConsultTopSummaryView extends CBaseView {

	private static final String TAG = CConsultTopSummaryView.class.getSimpleName();
	/**
	 * REGIST and MODIFY select the popup variant in showNickNamePopup; any other value leaves the
	 * title, button text and button listeners unset.
	 */
	private final int REGIST = 0;
	private final int MODIFY = 1;
	
	/**
	 * Backs the pager pages in adapter order; onPageSelected indexes into it by page position, so
	 * it must stay the list handed to the current adapter.
	 */
	private final List<CEventInfo> mEventInfoList = new ArrayList<CEventInfo>();

	private CEventInfo mEventInfo;

	private CTopSummaryInfo mTopSummaryInfo;

	private ViewPager mViewPager;
	private CCustomDialog mNickNameDialog;
	
	private CInterestTopSummaryView.TopSummaryListener mListener;
	
	private final Context mContext;
	private CInterestTopSummaryEventView mTopSummaryView;
	private CInterestTopSummaryPagerAdapter mAdapter;
	
	private ImageButton mPopupDelButton;
	private Button mPopupNickOkButton;
	private Button mPopupNickCancelButton;
	private EditText mPopupNickEditText;
	private LinearLayout mPopupProgress;
	private CTextView mNickTextView;

	public void setOnTopSummaryListener(CInterestTopSummaryView.TopSummaryListener listener) {
		mListener = listener;
	}
	
	public CConsultTopSummaryView(Context context) {
    	super(context);
    	mContext = context;
    	initView();
    }
	public CConsultTopSummaryView(Context context, Bundle savedInstanceState) {
		super(context, savedInstanceState);
		mContext = context;
		initView();
	}	
	
	public CConsultTopSummaryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

    /**
     * The inflated layout must contain pager_view and arrow_view; both are looked up once here and
     * used later without null checks.
     */
    private void initView() {
    	View upper = LayoutInflater.from(mContext).inflate(R.layout.ui_interest_top_summary, null, false);
		addView(upper, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    	mViewPager = (ViewPager)findViewById(R.id.pager_view);
    	mArrowView = (View)findViewById(R.id.arrow_view);
	}

	@Override
	public void onUpdateEventChanged(CEventInfo eventInfo) {
		mEventInfo = eventInfo;
	}

	@Override
	public void updateViewFlag(int flag) {
		// Ignores flag and only reloads the stored event from CDataManager; nothing is redrawn
		// until an updateView call.
		mEventInfo = CDataManager.getInstance().getEventInfo();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(CLog.mUseLogSetting) CLog.i(TAG, "onMeasure()widthMeasureSpec=" + widthMeasureSpec+", heightMeasureSpec="+heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if(CLog.mUseLogSetting) CLog.i(TAG, "onLayout()changed="+changed);
		super.onLayout(changed, left, top, right, bottom);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if(CLog.mUseLogSetting) CLog.i(TAG, "onSizeChanged()w="+w+", h="+h);
		super.onSizeChanged(w, h, oldw, oldh);
	}

	/**
	 * Binds both parts: the pager is rebuilt for the event, then the summary is pushed into the
	 * matching page.
	 */
	public void updateView(CEventInfo eventInfo, CTopSummaryInfo topsummaryInfo) {
		mEventInfo = eventInfo;
		mTopSummaryInfo = topsummaryInfo;
		
		if(CLog.mUseLogSetting)
			CLog.d(TAG, "CInterestTopSummaryView.updateView.mEventInfo="+mEventInfo.code);

		bindViewData(true, true);
	}

	public void updateView(CEventInfo eventInfo) {
		mEventInfo = eventInfo;

		if(CLog.mUseLogSetting)
			CLog.d(TAG, "CInterestTopSummaryView.updateView2.mEventInfo="+mEventInfo.code);
		
		bindViewData(true, false);
	}

	/**
	 * Summary-only update; when logging is on mEventInfo must already be set, and the summary
	 * reaches a page only if an earlier event bind created the adapter.
	 */
	public void updateView(CTopSummaryInfo topsummaryInfo) {
		mTopSummaryInfo = topsummaryInfo;

		if(CLog.mUseLogSetting)
			CLog.d(TAG, "CInterestTopSummaryView.updateView3.mEventInfo="+mEventInfo.code);

		bindViewData(false, true);
	}

	/**
	 * 상단 요약 뷰의 데이터를 화면상에 표시한다.
	 */
	@SuppressWarnings("deprecation")
	private void bindViewData(boolean bEventInfo, boolean bTopSummary) {
		// Event part rebuilds the pager from scratch and is skipped while no event is stored.
		if(bEventInfo && mEventInfo != null) {
			
			mEventInfoList.clear();
			
			if(mAdapter != null) {
				mViewPager.setAdapter(null);
			}
			
			// When codeType is 0 the event is replaced by the one CEventDataManager returns; if
			// that lookup throws, the current object is kept.
			if(mEventInfo.codeType == 0) {
				try {
					mEventInfo = CEventDataManager.getEventInfo(mContext, mEventInfo);
				} catch (Exception e) {
					
				}
			}

			// groupID 0 gives a single page; otherwise every group member becomes a page, falling
			// back to the event alone when the group list is null or empty. Example: a group of 3
			// events gives 3 pages and shows the arrow.
			if(mEventInfo.groupID == 0) {
				mEventInfoList.add(mEventInfo);
			}
			else {
				final List<CEventInfo> eventInfoList = CInterestGroupManager.getInstance().getGroupInfoList(mEventInfo.groupID);
				if(eventInfoList != null && eventInfoList.size() != 0)
					mEventInfoList.addAll(eventInfoList);
				else
					mEventInfoList.add(mEventInfo);
				
				if(CLog.mUseLogSetting) CLog.d(TAG, "eventInfoList size="+(eventInfoList == null ? 0 : eventInfoList.size()));
			}
			
			mAdapter = new CInterestTopSummaryPagerAdapter(mContext, mEventInfoList, mEventInfo.code, mListener, true);
			mViewPager.setAdapter(mAdapter);

			// setCurrentItem can fire onPageSelected, so the listener is removed first; jumping to
			// the bound event then neither writes CDataManager nor calls mListener. With index -1
			// the pager stays on its first page.
			int currIdx = mEventInfo.getIndexFrom(mEventInfoList);
			if(currIdx != -1) {
				mViewPager.setOnPageChangeListener(null);
				mViewPager.setCurrentItem(currIdx, false);
			}

			mViewPager.setOnPageChangeListener(mPageChangeListener);
			
			// The page view is found by event code; its right_layout2 is made visible and the
			// nickname label is taken from it for setNickNameTextView.
			mTopSummaryView = mAdapter.getSummaryEventView(mEventInfo.code);
			
			LinearLayout layout = (LinearLayout)mTopSummaryView.findViewById(R.id.right_layout2);
			layout.setVisibility(View.VISIBLE);
			
			mNickTextView = (CTextView)mTopSummaryView.findViewById(R.id.counsel_nick_name_textview);
			
			if(mTopSummaryView != null) {
				mTopSummaryView.updateView(mEventInfo);
			}

			// The arrow hint only appears when there are two or more pages.
			if(mAdapter != null && mAdapter.getCount() > 1) showArrowView();

			if(CLog.mUseLogSetting) {
				CLog.d(TAG, "currIdx="+currIdx+", mEventInfo="+mEventInfo.code+"|"+mEventInfo.name+"|"+mEventInfo.groupID);
			}
		}
		
		// Runs only once an adapter exists, so a summary that arrives before any event bind is
		// stored but not shown until the next full bind.
		if(bTopSummary) {
			
			if(mTopSummaryInfo != null && mEventInfo != null && mAdapter != null) {

				mTopSummaryView = mAdapter.getSummaryEventView(mEventInfo.code);
				
				LinearLayout layout = (LinearLayout)mTopSummaryView.findViewById(R.id.right_layout2);
				layout.setVisibility(View.VISIBLE);
				
				if(mTopSummaryView != null) {
					mTopSummaryView.updateView(mTopSummaryInfo);
				}

				if(CLog.mUseLogSetting)
					CLog.d(TAG, "isSummary="+bTopSummary+", mEventInfo="+mEventInfo.code);
			}
		}
		
		// These last steps run for either part: the page's mRightLayout is hidden and the nickname
		// held in CUserInfo is written into the label.
		if(mTopSummaryView == null) return;
		mTopSummaryView.mRightLayout.setVisibility(GONE);
		
		final CUserInfo userInfo = CDataManager.getInstance().getUserInfo();
		setNickNameTextView(userInfo.consultNickName, mClickListener);
	}
	
	/**
	 * The label changes only for a non-empty nickname; null or empty leaves the previous text.
	 * Example: "abc" becomes "abc 님".
	 */
	protected void setNickNameTextView(String nickName, OnClickListener listener) {
		if(!"".equals(nickName) && nickName != null) {
			String msg = nickName + " 님";
			mNickTextView.setText(msg);
		} 
		
		if(CLog.mUseLogSetting) mNickTextView.setOnClickListener(listener);
	}
	
	/**
	 * Shared by the nickname label and the popup's delete button, told apart by view identity.
	 */
	OnClickListener mClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(v == mNickTextView){
				String text = mNickTextView.getText().toString();
				// drop the trailing " 님" suffix
				String msg = text.substring(0, text.length()-2);
				
				// A popup opens only when no dialog is held, so repeated taps do not stack
				// dialogs.
				if(mNickNameDialog == null) showNickNamePopup(MODIFY, msg);
			}
			else if(v == mPopupDelButton) {
				// Clearing the text triggers mTextWatcher, which disables OK and hides the delete
				// button.
				if(mNickNameDialog != null) mPopupNickEditText.setText("");
			}
		}
	};
	
	/**
	 * Inflates a fresh layout and dialog on every call, overwriting the shared popup fields that
	 * the click listeners and watcher compare against.
	 */
	private void showNickNamePopup(int type, String nickName) {
		
		View view = LayoutInflater.from(mContext).inflate(R.layout.ui_consult_hn_nickname_popup_layout, null, false);		

		TextView expView = (TextView)view.findViewById(R.id.popup_consult_exp_textview);
		
		mPopupNickEditText = (EditText)view.findViewById(R.id.popup_consult_nick_name_edittext);
		mPopupDelButton = (ImageButton)view.findViewById(R.id.popup_consult_nick_remove_btn);
		mPopupNickOkButton = (Button)view.findViewById(R.id.popup_counsel_nick_regist_btn);
		mPopupNickCancelButton = (Button)view.findViewById(R.id.popup_counsel_nick_cancel_btn);
		
		mPopupProgress = (LinearLayout)view.findViewById(R.id.popup_progress_bar_layout);
		
		mPopupNickEditText.setText(nickName);
		// Places the cursor at the end of the prefilled name; nickName must not be null here.
		mPopupNickEditText.setSelection(nickName.length());
		
		mPopupDelButton.setOnClickListener(mClickListener);
		mPopupNickEditText.addTextChangedListener(mTextWatcher);
		
		mNickNameDialog = new CCustomDialog(mContext);
		// The dialog is sized 280 by 200 dip, converted to pixels for the current screen.
		mNickNameDialog.setView(view, CDisplayManager.dipToPix(mContext, 280), CDisplayManager.dipToPix(mContext, 200));

		// Registration hides the delete button, and its dismiss handler finishes the screen while
		// the user still has no nickname; mContext must be a CBaseActivity.
		if(type == REGIST) {
			mNickNameDialog.setTitle("필명 등록");
			expView.setText("최고의 전문가들과 100% 무료상담!!\n지금 필명을 등록하시고 바로 이용하세요.");
			mPopupNickOkButton.setText("등록");
			mPopupNickCancelButton.setOnClickListener(mRegistClickListener);
			mPopupNickOkButton.setOnClickListener(mRegistClickListener);
			mPopupDelButton.setVisibility(View.GONE);
			
			mNickNameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// leaving without a registered nickname closes the screen
					final CUserInfo userInfo = CDataManager.getInstance().getUserInfo();
					if(userInfo.consultNickName == null || "".equals(userInfo.consultNickName)) {
						((CBaseActivity)mContext).finish();
					}
				}
			});
		}
		else if(type == MODIFY) {
			mNickNameDialog.setTitle("필명 변경");
			expView.setText("필명을 변경하세요.");
			mPopupNickOkButton.setText("변경");
			mPopupNickCancelButton.setOnClickListener(mModifyClickListener);
			mPopupNickOkButton.setOnClickListener(mModifyClickListener);
			mPopupDelButton.setVisibility(View.VISIBLE);
		}

		mNickNameDialog.show();
	}
	
	/**
	 * Both progress helpers do nothing while no dialog is held.
	 */
	private void showPopupProgress() {
		
		if(mNickNameDialog != null && mPopupProgress != null) mPopupProgress.setVisibility(View.VISIBLE);
	}

	private void hidePopupProgress() {
		
		if(mNickNameDialog != null && mPopupProgress != null) mPopupProgress.setVisibility(View.GONE);
	}
	
	/**
	 * OK sends only after validation passes; Cancel dismisses, clears the dialog field and
	 * finishes the activity.
	 */
	OnClickListener mRegistClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			if(v == mPopupNickOkButton) {
				
				if(isSpecialWord()) {
					registNickname();
				}
			}
			else if(v == mPopupNickCancelButton) {
				mNickNameDialog.dismiss();
				mNickNameDialog = null;
				((CBaseActivity)mContext).finish();
			}
		}
	};
	
	/**
	 * Cancel here just closes the popup and clears the field so a later tap on the label can
	 * reopen it.
	 */
	OnClickListener mModifyClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			if(v == mPopupNickOkButton) {
				
				if(isSpecialWord()) {
					modifyNickname();
				}
			}
			else if(v == mPopupNickCancelButton) {
				mNickNameDialog.dismiss();
				mNickNameDialog = null;
			}
		}
	};
	
	/**
	 * Only onTextChanged acts: empty text disables OK and hides delete, any text enables OK and
	 * shows delete.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			
			String nickName = s.toString();
			
			if(nickName.length() == 0) {
				mPopupNickOkButton.setEnabled(false);
				mPopupDelButton.setVisibility(View.GONE);
			}
			else{
				mPopupDelButton.setVisibility(View.VISIBLE);
				mPopupNickOkButton.setEnabled(true);
			}
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
						
		}
	};
	
	/**
	 * Returns true when the typed nickname is acceptable and shows an alert otherwise. Fewer than
	 * 2 characters fails first; then any character outside ASCII digits, Latin letters and the
	 * complete Hangul syllable range fails. Example: "ab1" passes, "a b" fails on the space.
	 */
	public boolean isSpecialWord() {
		
		String nickName = mPopupNickEditText.getText().toString();
		
		if(nickName != null && nickName.length() < 2) {

			CDialogUtil.showAlertMsg(mContext, "필명은 2~15자리로 이용하실 수 있습니다.", 0);
			return false;
		}
		else {
			String pattern = "[^0-9a-zA-Z가-힣]";
			
			final Pattern pat = Pattern.compile(pattern);
			final Matcher mat = pat.matcher(nickName);

			boolean found = mat.find();
			
			if(found) {
				CDialogUtil.showAlertMsg(mContext, "필명에 자음, 모음, 공백, 특수문자는 사용하실 수 없습니다.", 0);
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Returns at once while this view's progress is shown, so overlapping MY15 requests are not
	 * started; the progress is hidden again when the result arrives.
	 */
	protected void checkRegistNickname(final ICheckFinish finishChk) {
		
		if(isShowProgress()) return;
		
		showProgress();
		
		final CConsultTopSummaryView view = this;
		CConnectorListener connListener = new CConnectorListener() {

			@Override
			public Object run() throws Exception {

				CPacketBody resBody = new CPacketBody();
				IClientConnector connector = CNetworkManager.getInstance().getConnector();
				
				try {
					// The connector is closed in finally whether the send succeeds or throws, and
					// the exception is rethrown out of run.
					connector.open();

					String[] data = { CPacketDataFactory.getDeviceInfo()};
					resBody = connector.sendRecvMsg("MY15", data).getPacketBody();
				}catch(Exception e){
					throw e;
				}finally{
					if(connector != null){
						connector.close();	
					}
				}

				return resBody;
			}

			@Override
			public void view(CQueryResult result) {
				super.view(result);
				view.hideProgress();
				
				// A failure or empty reply counts as no nickname and opens the registration popup
				// unless a dialog is held; success stores the server's nickname in CUserInfo and
				// refreshes the label. finishChk, when given, is told in both cases.
				if (result.result != 0 || result.data == null) {
					if(mNickNameDialog == null) showNickNamePopup(REGIST, "");
				}
				else {
					final CTR_MY15 resData = (CTR_MY15)result.data;
					CUserInfo userInfo = CDataManager.getInstance().getUserInfo();
					userInfo.consultNickName = resData.userNickname;
					setNickNameTextView(userInfo.consultNickName, mClickListener);
				}
				
				if(finishChk != null) {
					finishChk.onLoad();
				}
			}
		};

		CConnAsyncTask task = new CConnAsyncTask();
		CConnectorListener[] listeners = { connListener };
		task.execute(listeners);
	}
	
	/**
	 * Sends the device info and the typed nickname as MY16; the popup's progress bar stays up
	 * until the reply is handled.
	 */
	protected void registNickname() {
		
		showPopupProgress();

		final String nickName = mPopupNickEditText.getText().toString();
		
		CConnectorListener connListener = new CConnectorListener() {

			@Override
			public Object run() throws Exception {

				CPacketBody resBody = new CPacketBody();
				IClientConnector connector = CNetworkManager.getInstance().getConnector();
				
				try {
					connector.open();
					final String[] data = { CPacketDataFactory.getDeviceInfo(), nickName };
					resBody = connector.sendRecvMsg("MY16", data).getPacketBody();
				} catch(Exception e){
					throw e;
				} finally{
					if(connector != null){
						connector.close();	
					}
				}

				return resBody;
			}

			@Override
			public void view(CQueryResult result) {
				super.view(result);
				hidePopupProgress();

				// On error the server's errorStr is shown and the dialog stays open for another
				// try; on success the name is stored locally, the dialog closed, and MY15 re-run
				// so the label shows the server's value.
				if (result.result != 0 || result.data == null) {
					
					CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
				}
				else {

					CDataManager.getInstance().getUserInfo().consultNickName = nickName;
					
					mNickNameDialog.dismiss();
					mNickNameDialog = null;
					
					CDialogUtil.showAlertMsg(mContext, "필명이 등록 되었습니다", 0);
					
					checkRegistNickname(null);
				}
			}
		};

		CConnAsyncTask task = new CConnAsyncTask();
		CConnectorListener[] listeners = { connListener };
		task.execute(listeners);
	}
	
	/**
	 * Same flow as registration but sends MY17 and never finishes the activity.
	 */
	protected void modifyNickname() {
		
		showPopupProgress();
		
		final String nickName = mPopupNickEditText.getText().toString();
		
		CConnectorListener connListener = new CConnectorListener() {

			@Override
			public Object run() throws Exception {

				CPacketBody resBody = new CPacketBody();
				IClientConnector connector = CNetworkManager.getInstance().getConnector();
				
				try {
					connector.open();
					final String[] data = { CPacketDataFactory.getDeviceInfo(), nickName };
					resBody = connector.sendRecvMsg("MY17", data).getPacketBody();
				} catch(Exception e){
					throw e;
				} finally{
					if(connector != null){
						connector.close();	
					}
				}

				return resBody;
			}

			@Override
			public void view(CQueryResult result) {
				super.view(result);
				hidePopupProgress();

				if (result.result != 0 || result.data == null) {

					if(CLog.mUseLogSetting) CLog.e(TAG, "result.errorStr");
					
					CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
				}
				else {

					mNickNameDialog.dismiss();
					mNickNameDialog = null;
					
					CDataManager.getInstance().getUserInfo().consultNickName = nickName;
					
					CDialogUtil.showAlertMsg(mContext, "필명이 변경 되었습니다", 0);
					
					checkRegistNickname(null);
				}
			}
		};

		CConnAsyncTask task = new CConnAsyncTask();
		CConnectorListener[] listeners = { connListener };
		task.execute(listeners);
	}
    
	/**
	 * Only onPageSelected acts; the scroll callbacks are empty.
	 */
	private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			if(mAdapter != null) {
				if(CLog.mUseLogSetting) CLog.d(TAG, "mPageChangeListener:position="+position);

				if(mAdapter.getCount() > 1) showArrowView();

				// The position indexes mEventInfoList, making the swiped-to event the current one
				// in CDataManager before mListener hears of it.
				CEventInfo eventInfo = mEventInfoList.get(position);
				CDataManager.getInstance().setEventInfo(eventInfo);

				if(mListener != null) mListener.onEventChanged(eventInfo);
			}
		}
	};

	private View mArrowView;
	/**
	 * Each call cancels the pending hide and restarts a 2000 ms timer, so during quick swipes the
	 * arrow stays visible until 2 seconds after the last one.
	 */
	private void showArrowView() {
		removeCallbacks(mArrowRunnable);
		mArrowView.setVisibility(View.VISIBLE);
		postDelayed(mArrowRunnable, 2000);
	}
	
	private Runnable mArrowRunnable = new Runnable() {
		@Override
		public void run() {
			// INVISIBLE keeps the arrow's space in the layout, so hiding it does not shift the
			// pager.
			mArrowView.setVisibility(View.INVISIBLE);
		}
	};	

}
