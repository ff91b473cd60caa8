/*
 * Drives a phone-number SMS verification form. It fills and checks three phone-number fields, asks
 * the server to send a code (MY30), counts down the code's validity in the code field's hint, and
 * submits the typed or SMS-filled code (MY31). mTimeStamp is the state shared by the buttons, the
 * countdown handler and the SMS hook: 0 means no code is pending (never requested, re-requested,
 * or already verified), a positive value is the request time in milliseconds, and -1 means the
 * code expired. A nested per-day counter stored in SharedPreferences caps successful code
 * requests. The host forwards onResume, onPause and SMS bodies, and can call checkVerfied before
 * proceeding.
 */
package common.UI.My.Regist;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsMessage;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import common.Data.CPrefManager;
import common.Data.Network.Res.CTR_MY30;
import common.Network.CConnAsyncTask;
import common.Network.CConnAsyncTask.CConnectorListener;
import common.Network.CConnAsyncTask.CQueryResult;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.Component.Content.CBaseView;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CLog;
import common.Util.CResUtil;
import common.Util.CServerCryptUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class CSmsAuthViewHolderController {

	private static final String TAG = CSmsAuthViewHolderController.class.getSimpleName();
	private Button mBtnReqAuthNo, mBtnOkAuthNo;
	private EditText mPhoneNoEditText1, mPhoneNoEditText2, mPhoneNoEditText3, mEtMyAuthNo;
	private DialogInterface.OnClickListener mAuthSuccessDialogClickListener;
	private String mGoogleId;
	/**
	 * Seconds a code stays valid; replaced by the server's validTime on each successful MY30
	 * reply.
	 */
	private long mValidTime = 180; // 3분
	private long mTimeStamp;
	private Timer mTimer;
	private TimerTask mTask;
	/**
	 * Set only by a successful MY31 reply and cleared when a new code is requested.
	 */
	private boolean mIsVerified;
	private CBaseView mRootView;
	private Context mContext;
	private static final String DEFAULT_HINT = "인증번호";
	private static final String OVERTIME_HINT = "시간 초과";
	private static final String AUTHCOMPLETE_HINT = "인증 완료";
	private ISmsAuthViewHolderControllerCallBack mCallBack;
	/**
	 * A shared singleton, so every controller in the process draws on the same daily count.
	 */
	private CLimitSmsRequest mLimitSmsRequest;

	public CSmsAuthViewHolderController(Context context, String googleId,
			CBaseView rootView, View rootSmsAuthLayoutView,
			ISmsAuthViewHolderControllerCallBack callBack, String phoneNo) {
		mContext = context;
		mLimitSmsRequest = CLimitSmsRequest.getInstance(mContext);
		mGoogleId = googleId;
		mRootView = rootView;
		mCallBack = callBack;

		mBtnReqAuthNo = (Button)rootSmsAuthLayoutView.findViewById(R.id.btn_req_authno);
		mBtnOkAuthNo = (Button)rootSmsAuthLayoutView.findViewById(R.id.btn_ok_authno);
		mPhoneNoEditText1 = (EditText)rootSmsAuthLayoutView.findViewById(R.id.my_phone_no_textview1);
		mPhoneNoEditText2 = (EditText)rootSmsAuthLayoutView.findViewById(R.id.my_phone_no_textview2);
		mPhoneNoEditText3 = (EditText)rootSmsAuthLayoutView.findViewById(R.id.my_phone_no_textview3);
		mEtMyAuthNo = (EditText)rootSmsAuthLayoutView.findViewById(R.id.et_my_auth_no);
		initViewController(phoneNo);
	}

	private void initViewController(String myPhoneNo) {
		// setPhoneNum runs before the text watchers below are attached, so prefilling the number
		// neither moves focus nor calls checkIsNoError.
		this.setPhoneNum(myPhoneNo);
		mBtnReqAuthNo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled first so a double tap cannot send two requests; every path re-enables
				// it, either on dialog dismiss or in the MY30 result handler.
				mBtnReqAuthNo.setEnabled(false);
				if (mLimitSmsRequest.isAvailable()) {
					// Clears the previous attempt before validating, so even an invalid number
					// drops any old code and verification; a running countdown stops itself on its
					// next tick once mTimeStamp is 0.
					mIsVerified = false;
					mTimeStamp = 0;
					mEtMyAuthNo.setText("");
					mEtMyAuthNo.setHint(DEFAULT_HINT);
					if (isPhoneNoValid()) {
						sendAuthCodeSmsRequest();
					} else {
						CDialogUtil.showAlertMsg(mContext,
								"인증하실 휴대폰 번호를 입력하세요.", 0, new OnDismissListener() {

							@Override
							public void onDismiss(DialogInterface dialog) {
								mBtnReqAuthNo.setEnabled(true);
							}
						});
					}
				} else {
					CDialogUtil.showAlertMsg(mContext, "일일 인증 요청 가능 횟수가 초과되었습니다.", 0,
				            new OnDismissListener() {
				                @Override
				                public void onDismiss( DialogInterface dialog ){
				                	mBtnReqAuthNo.setEnabled(true);
				                }
				            });
				}
			}
		});
		mBtnOkAuthNo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick( View v ){
				mBtnOkAuthNo.setEnabled( false );

				// -1 is set only by the countdown handler once the validity window runs out.
				if (mTimeStamp < 0) {
					CDialogUtil.showAlertMsg(mContext,
							"인증 시간이 초과되었습니다. 인증 번호를 다시 요청하여 휴대폰 인증 후 이용하세요.", 0,
				            new OnDismissListener() {
				                @Override
				                public void onDismiss( DialogInterface dialog ){
				                	mBtnOkAuthNo.setEnabled( true );
				                }
				            });
					mEtMyAuthNo.setText("");
				} else {
					if (mEtMyAuthNo.getText() == null || mEtMyAuthNo.getText().toString().length() == 0) {
						CDialogUtil.showAlertMsg(mContext,
								"인증번호를 입력하세요.", 0,
					            new OnDismissListener() {
					                @Override
					                public void onDismiss( DialogInterface dialog ){
					                	mBtnOkAuthNo.setEnabled( true );
					                }
					            });
					} else if (mIsVerified)	{
						CDialogUtil.showAlertMsg(mContext,
								"휴대폰 인증이 완료되었습니다.", 0,
					            new OnDismissListener() {
					                @Override
					                public void onDismiss( DialogInterface dialog ){
					                	mBtnOkAuthNo.setEnabled( true );
					                }
					            });
					} else {
						// mTimeStamp == 0 (no code requested yet) is not blocked here and still
						// sends MY31.
						sendAuthCode();
					}
				}
			}
		});
		mPhoneNoEditText1.addTextChangedListener(new TextWatcher(){
	    	@Override
	    	public void onTextChanged( CharSequence s, int start, int before, int count ){
	    		// Auto-advance: typing a three-character prefix such as 010 moves focus to the
	    		// middle field.
	    		if(s.length() >= 3){
	    			mPhoneNoEditText2.requestFocus();
	    		}
				if (mCallBack != null) {
					mCallBack.checkIsNoError();
				}
	    	}
	    	
	    	@Override
	    	public void beforeTextChanged(CharSequence s, int start, int count, int after){}
	    	@Override
	    	public void afterTextChanged(Editable s){}
	    });
		mPhoneNoEditText2.addTextChangedListener(new TextWatcher(){
	    	@Override
	    	public void onTextChanged( CharSequence s, int start, int before, int count){
	    		// Four characters in the middle field move focus to the last one.
	    		if(s.length() >= 4){
	    			mPhoneNoEditText3.requestFocus();
	    		}
				if (mCallBack != null) {
					mCallBack.checkIsNoError();
				}
	    	}
	    	
	    	@Override
	    	public void beforeTextChanged(CharSequence s, int start, int count, int after){}
	    	@Override
	    	public void afterTextChanged(Editable s){}
		});
		mPhoneNoEditText3.addTextChangedListener(new TextWatcher(){
	    	@Override
	    	public void onTextChanged( CharSequence s, int start, int before, int count){
				// The last field has no auto-advance; it only reports the change.
				if (mCallBack != null) {
					mCallBack.checkIsNoError();
				}
	    	}
	    	
	    	@Override
	    	public void beforeTextChanged(CharSequence s, int start, int count, int after){}
	    	@Override
	    	public void afterTextChanged(Editable s){}
		});
		mTimeStamp = 0;
		mEtMyAuthNo.setHint(DEFAULT_HINT);
		mIsVerified = false;
	}

	private void setPhoneNum(String myPhoneNo) {
		if (CLog.mUseLogSetting) CLog.d(TAG, "setPhoneNum():" + myPhoneNo);
		// Prefills only for a non-blank number that CResUtil.getLong reports as non-zero.
		if (myPhoneNo != null && !myPhoneNo.trim().equals("")
				&& CResUtil.getLong(myPhoneNo) != 0) {
		    // Example: "+821012345678" loses its leading non-digit to give "821012345678", then
		    // the 82 prefix becomes 0, giving "01012345678".
		    if(!Character.isDigit(myPhoneNo.charAt(0)))
		    	myPhoneNo = myPhoneNo.substring(1);
		    if(myPhoneNo.startsWith("82"))
		    	myPhoneNo = "0" + myPhoneNo.substring(2);
		    // 11 digits split 3-4-4 (010/1234/5678), 10 digits split 3-3-4, and any other length
		    // leaves the fields empty.
		    if(myPhoneNo.trim().length() == 11){
		    	mPhoneNoEditText1.setText(myPhoneNo.substring(0, 3));
		    	mPhoneNoEditText2.setText(myPhoneNo.substring(3, 7));
		    	mPhoneNoEditText3.setText(myPhoneNo.substring(7, 11));
		    }else if(myPhoneNo.trim().length() == 10){
		    	mPhoneNoEditText1.setText(myPhoneNo.substring(0, 3));
		    	mPhoneNoEditText2.setText(myPhoneNo.substring(3, 6));
		    	mPhoneNoEditText3.setText(myPhoneNo.substring(6, 10));
		    }
		}
		// Reached on every path, including when no number was given.
		initKeyboard();
	}

	private void initKeyboard(){
		OnEditorActionListener editorActionListener = new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				// Moves focus on the keyboard's Next action; returning false lets the default
				// handling run as well.
				if (actionId == EditorInfo.IME_ACTION_NEXT){ 
					if (view.getId() == mPhoneNoEditText1.getId()){
						mPhoneNoEditText2.requestFocus();
					} else if (view.getId() == mPhoneNoEditText2.getId()){
						mPhoneNoEditText3.requestFocus();
					}
				} 
				return false;
			}
		};

		mPhoneNoEditText1.setOnEditorActionListener(editorActionListener);
		mPhoneNoEditText2.setOnEditorActionListener(editorActionListener);
	}

	public String getPhoneNo() {
		// Returns "" whenever the first field is empty, even if the others hold text; otherwise
		// the plain concatenation with no separators.
		return mPhoneNoEditText1.getText() == null
				|| mPhoneNoEditText1.getText().length() == 0 ? "" :
				mPhoneNoEditText1.getText().toString()
				+ mPhoneNoEditText2.getText().toString()
				+ mPhoneNoEditText3.getText().toString();
	}

	private boolean isNumber(EditText et) {
		if (et.getText() == null) return false;
		String tmpString = et.getText().toString();
		// The pattern also matches an empty string, so isPhoneNoValid relies on its length checks
		// to reject empty fields.
		return tmpString.matches("^[0-9]*$");
	}

	public boolean isPhoneNoValid() {
		// Minimum lengths 3, 3 and 4 accept both the 3-3-4 and 3-4-4 layouts; no maximum is
		// checked here.
		if (isNumber(mPhoneNoEditText1)&& mPhoneNoEditText1.length() >= 3) {
			if (isNumber(mPhoneNoEditText2) && mPhoneNoEditText2.length() >= 3) {
				if(isNumber(mPhoneNoEditText3) && mPhoneNoEditText3.length() >= 4) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	private void sendAuthCodeSmsRequest() {
		CConnectorListener run = new CConnectorListener() {
			@Override
			public Object run() throws Exception {
				// A fresh connector per request, closed in finally whether the exchange returns or
				// throws.
				IClientConnector CC = CNetworkManager.getInstance().getConnector();
				try {
					CC.open();

					CServerCryptUtil cryptUtil = new CServerCryptUtil();
					// mGoogleId and the phone number are encrypted and turned into Strings with
					// the platform default charset before being sent as the MY30 fields.
					Object obj = CC.sendRecvMsg("MY30", new String[]{
						new String(cryptUtil.encrypt(mGoogleId)),
						new String(cryptUtil.encrypt(getPhoneNo()))}).getPacketBody();
					return obj;
				} catch(Exception e) {
					throw e;
				} finally {
					if (CC != null) {
						CC.close();
					}
				}
			}
			@Override
			public void view(CQueryResult result) {
				super.view(result);
				// Re-enabled on either outcome, ending the disable done in the click handler.
				mBtnReqAuthNo.setEnabled(true);
				if (result.result != 0 ||result.data == null) {
					CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
				} else {
					// Only a successful reply uses up one of the day's requests; failed requests
					// are not counted.
					mLimitSmsRequest.used(mContext);
					CTR_MY30 itemData = (CTR_MY30) result.data;
					// timerStart cancels any earlier timer, so a repeated request restarts the
					// countdown from the new validTime.
					mValidTime = itemData.validTime;
					mTimeStamp = new Date().getTime();
					timerStart();
					// Example: with the default limit of 5, the second success leaves a count of
					// 3, and from then on the remaining count is appended to the message.
					if (mLimitSmsRequest.isNotiLimit()) {
						CDialogUtil.showAlertMsg(mContext,
								("인증번호를 요청하였습니다. (" + mLimitSmsRequest.getLimitMessage() + ")"), 0);
					} else {
						CDialogUtil.showAlertMsg(mContext, "인증번호를 요청하였습니다.", 0);
					}
				}
			}
		};
		new CConnAsyncTask().execute(run);
	}

	private void sendAuthCode() {

		CConnectorListener run = new CConnectorListener() {
			@Override
			public Object run() throws Exception{
				IClientConnector CC = CNetworkManager.getInstance().getConnector();
				try {
					CC.open();

					CServerCryptUtil cryptUtil = new CServerCryptUtil();
					// The code is sent as the third field exactly as it appears in the field,
					// whether typed or filled by onSmsReceived.
					Object obj = CC.sendRecvMsg("MY31", new String[]{
							new String(cryptUtil.encrypt(mGoogleId)),
							new String(cryptUtil.encrypt(getPhoneNo())),
							mEtMyAuthNo.getText().toString()}).getPacketBody();
					return obj;
				} catch(Exception e){
					throw e;
				} finally{
					if(CC != null){
						CC.close();
					}
				}
			}

			@Override
			public void view(CQueryResult result) {
				super.view(result);
				mBtnOkAuthNo.setEnabled(true);
				if (result.result != 0 ||
						result.data == null) {
					CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
				} else {
					// Clears the timestamp and stops the countdown so the hint is not overwritten,
					// then locks every input so the verified number cannot change.
					mTimeStamp = 0;
					mIsVerified = true;
					timerStop();
					mEtMyAuthNo.setHint(AUTHCOMPLETE_HINT);
					mEtMyAuthNo.setText("");

					mBtnReqAuthNo.setEnabled(false);
					mBtnOkAuthNo.setEnabled(false);
					mPhoneNoEditText1.setEnabled(false);
					mPhoneNoEditText2.setEnabled(false);
					mPhoneNoEditText3.setEnabled(false);
					mEtMyAuthNo.setEnabled(false);
					
					// The button listener comes from setOnAuthSuccessDialogClickListener and is
					// null if that was never called.
					CDialogUtil.showAlertMsg(mContext, "휴대폰 인증이 완료되었습니다.", 0,
							mAuthSuccessDialogClickListener, null, null);
				}
			}
		};
		new CConnAsyncTask().execute(run);
	}

	public void onSmsReceived(String lastSms) {
		CLog.d(TAG, "onSmsReceived");
		// Ignores SMS unless a code is pending; both 0 (none or verified) and -1 (expired) return
		// here.
		if (mTimeStamp <= 0) {
			return;
		}
		try {
			// 마지막 '[' 뒤 6자리를 인증번호로 사용
			if (lastSms != null && lastSms.contains("[aT stock]")) {
				String start = "[";
				String codeString = lastSms.trim();
				// For a body ending in "[123456]", the index lands just after that bracket and the
				// next six characters are 123456; fewer than six characters after the last '['
				// throw and are logged by the catch below.
				int startIdx = codeString.lastIndexOf(start) + 1;
				codeString = codeString.substring(startIdx, startIdx + 6);
				// Only fills the field; the user still presses OK to send MY31.
				mEtMyAuthNo.setText(codeString);
			}
		} catch (Exception e) {
			CLog.e(TAG, "sms parse error : " + e);
		}
	}

	public void onResume() {
		// Restarts only while a code is pending; remaining time comes from the wall clock, so time
		// spent paused still counts against the code.
		if (mTimeStamp > 0) {
			timerStart();
		}
	}

	public void onPause() {
		timerStop();
	}
	
	/**
	 * Built without a Looper argument, so it is bound to the thread that constructs this
	 * controller and the Timer thread never touches the views directly.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mEtMyAuthNo == null) {
				timerStop();
				return;
			}
			// 0 means the pending code was cleared (new request or verified), so the default hint
			// returns and ticking stops.
			if (mTimeStamp == 0) {
				mEtMyAuthNo.setHint(DEFAULT_HINT);
				timerStop();
				return;
			}
			// Example: with validTime 180 and 75 s elapsed, 180 - 75 = 105, shown as 1:45; with 45
			// s left it shows just 45. Integer division drops partial seconds.
			long validTime = mValidTime - ((new Date().getTime() - mTimeStamp) / 1000);
			if (validTime <= 0) {
				// Marks expiry so the OK button, checkVerfied and onSmsReceived all reject the old
				// code.
				mTimeStamp = -1;
				mEtMyAuthNo.setHint(OVERTIME_HINT);
				timerStop();
			} else {
				long min = validTime / 60;
				long sec = validTime % 60;
				if (min > 0) {
					mEtMyAuthNo.setHint(min + ":" + String.format("%02d", sec));
				} else {
					mEtMyAuthNo.setHint(""+ sec);
				}
			}
		}
	};

	private void timerStart() {
		CLog.d(TAG, "timerStart");
		// Cancels any earlier timer so only one ticks at a time.
		timerStop();
		mTimer = new Timer();
		mTask = new TimerTask() {
			@Override
			public void run() {
				if (mHandler != null) {
					mHandler.obtainMessage().sendToTarget();
				}
			}
		};
		// First tick after 100 ms, then every 100 ms, so the seconds shown change promptly.
		mTimer.schedule(mTask, 100, 100);
	}

	private void timerStop() {
		CLog.d(TAG, "timerStop");
		if (mTimer != null) {
			// A cancelled Timer cannot be rescheduled, which is why timerStart always builds a new
			// one.
			mTimer.cancel();
			mTask = null;
			mTimer = null;
		}
	}

	public boolean checkVerfied() {
		// Returns true only after a successful MY31 reply; otherwise it shows a dialog matching
		// the state: expired, never requested, or requested but not yet confirmed.
		if (mTimeStamp < 0) {
			CDialogUtil.showAlertMsg(mContext,
					"인증 시간이 초과되었습니다. 인증 번호를 다시 요청하여 휴대폰 인증 후 이용하세요.", 0);
			return false;
		}
		if (!mIsVerified) {
			if (mTimeStamp == 0) {
				CDialogUtil.showAlertMsg(mContext,
						"휴대폰 인증 후 이용하세요.\r\n 1. 인증번호 요청\r\n 2. 수신된 SMS의 인증번호 입력\r\n 3. 확인 버튼을 눌러 휴대폰 인증", 0);
			} else {
				CDialogUtil.showAlertMsg(mContext,
						"SMS 수신 후 인증번호를 입력하여 [확인] 버튼을 눌러 휴대폰 인증 후 이용하세요.", 0);
			}
			return false;
		}
		return true;
	}

	public void setOnAuthSuccessDialogClickListener(
			DialogInterface.OnClickListener authSuccessDialogClickListener) {
		this.mAuthSuccessDialogClickListener = authSuccessDialogClickListener;
	}

	/**
	 * Each PDU in the "pdus" extra becomes its own listener call, so a message split over several
	 * PDUs arrives in parts; smsInfo only gathers senders for the log.
	 */
	public static BroadcastReceiver makeSmsBroadCastReceiver(final ISmsAuthBroadcastReceiverListener listener) {
		return new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String smsInfo = "";
				Bundle bundle = intent.getExtras();
				CLog.d(TAG, "SMS 메시지 수신!!");
				if (bundle != null) {
					Object[] smsExtra = (Object[])bundle.get( "pdus" );
					for (int i = 0; i < smsExtra.length; ++i) {
						SmsMessage sms = SmsMessage.createFromPdu((byte[]) smsExtra[i]);
						String number = sms.getOriginatingAddress();
						smsInfo += "from " + number + "\n";
						listener.onSmsReceived(sms.getMessageBody());
					}
					CLog.d(TAG, "SMS 메시지 수신 : " + smsInfo);
				}
			}
		};
	}

	/**
	 * Process-wide daily limit of DEFAULT_LIMIT successful requests. The stored date is compared
	 * with today when the instance is first created, before each request and before each use is
	 * recorded.
	 */
	private static class CLimitSmsRequest {
		/**
		 * Created lazily on the first getInstance call, without synchronization.
		 */
		private static CLimitSmsRequest mLimitSmsRequest;
		private static int DEFAULT_LIMIT = 5;
		private static int DEFAULT_NOTILIMIT = 3;

		private int mCount;
		private String mCountDate;

		public static CLimitSmsRequest getInstance(Context context) {
			if (mLimitSmsRequest == null) {
				mLimitSmsRequest = new CLimitSmsRequest(context);
			}
			return mLimitSmsRequest;
		}

		private CLimitSmsRequest(Context context) {

			SharedPreferences sharedPreferences = CPrefManager.getInstance(context).getSharedPreferences();

			String updateDate = sharedPreferences.getString("CLimitSmsRequest_date", "");
			// A missing count defaults to the full limit.
			int updateCount = sharedPreferences.getInt("CLimitSmsRequest_count", DEFAULT_LIMIT);

			CLog.d(TAG, "CLimitSmsRequest load date : " + updateDate);
			CLog.d(TAG, "CLimitSmsRequest load count : " + updateCount);

			// A stored count applies only if it was saved today. A missing or older date resets
			// the count to DEFAULT_LIMIT, and so does a new day in isAvailable.
			mCountDate = getCurYYYYMMDD();
			if (mCountDate.equals(updateDate)) {
				mCount = updateCount;
			} else {
				mCount = DEFAULT_LIMIT;
			}
		}

		public boolean isAvailable() {
			if (!getCurYYYYMMDD().equals(mCountDate)) {
				mCountDate = getCurYYYYMMDD();
				mCount = DEFAULT_LIMIT;
			}
			// With a limit of 5, the sixth request of a day is refused until the date changes.
			return mCount > 0 ? true : false;
		}

		/**
		 * The yyyyMMdd string in the default time zone is what gets compared and stored.
		 */
		private String getCurYYYYMMDD() {
			Date now = new Date();
			SimpleDateFormat formatted = new SimpleDateFormat( "yyyyMMdd" );
			String date = formatted.format(now);
			return date;
		}

		public boolean isNotiLimit() {
			// True once 3 or fewer requests remain, i.e. from the second successful request of the
			// day.
			return mCount <= DEFAULT_NOTILIMIT;
		}

		public String getLimitMessage() {
			if (mCount > 0) {
				return ("1일 요청가능 잔여 : " + (mCount));
			} else {
				return ("1일 요청가능 잔여 : 0");
			}
		}

		public void used(Context context) {

			SharedPreferences sharedPreferences = CPrefManager.getInstance(context).getSharedPreferences();
			// Compares against the stored date rather than mCountDate, so the first use on a day
			// with no stored entry starts again from the full limit: 5 becomes 4, saved with
			// today's date.
			if (!getCurYYYYMMDD().equals(sharedPreferences.getString("CLimitSmsRequest_date", ""))) {
				mCount = DEFAULT_LIMIT;
			}
			mCount--;
			SharedPreferences.Editor editor = sharedPreferences.edit();
            String updateDate = getCurYYYYMMDD();
            int updateCount = mCount;
            editor.putString("CLimitSmsRequest_date", updateDate);
            editor.putInt("CLimitSmsRequest_count", updateCount);
            // commit writes synchronously, so the new count is on disk before the dialog is shown.
            editor.commit();

            CLog.d(TAG, "CLimitSmsRequest update date : " + updateDate);
			CLog.d(TAG, "CLimitSmsRequest update count : " + updateCount);
		}
	}

}
