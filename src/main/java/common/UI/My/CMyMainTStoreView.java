/*
 * Shows the user's account and phone number. Guests get an account-registration button, and
 * members get a phone-number change dialog gated by SMS authentication. A coupon area shows only a
 * "no product" message. On first attach the view builds its layout, loads data and registers an
 * SMS receiver. getData leads through getSubData to the member or guest branch. Every branch ends
 * in setCouponItem, which is where the shared progress indicator is hidden. mDialog,
 * mAuthViewController and isRegistBRreceiver are the state shared across clicks, lifecycle calls
 * and SMS callbacks. A nested coupon item view works out a status label from a product's end date
 * and type.
 */
package common.UI.My;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.Data.CDataManager;
import common.Data.Network.CPacketData;
import common.Data.Network.CPacketDataFactory;
import common.Data.Network.Res.CTR_MY02;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.Pay.tstore.pdu.Response;
import common.UI.Component.CCustomDialog;
import common.UI.Component.Content.CBaseView;
import common.UI.My.Regist.CSmsAuthViewHolderController;
import common.UI.My.Regist.ISmsAuthBroadcastReceiverListener;
import common.UI.Pay.CPayCommonHelper;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CDisplayManager;
import common.Util.CFormatUtil;
import common.Util.CLog;
import common.Util.CPermissionUtil;
import common.Util.CResUtil;
import common.Util.CServerCryptUtil;
import common.Util.CSystemUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;

/**
 * Implements the SMS listener so that the receiver built in each constructor can deliver message
 * text to onSmsReceived, which passes it on to the current auth controller.
 */
public class CMyMainTStoreView extends CBaseView implements ISmsAuthBroadcastReceiverListener {
	//인증 메시지 관련
	private BroadcastReceiver mReceverSMS;
	
	/**
	 * Keeps registReceiver and unregistReceiver paired, so the receiver is not registered twice or
	 * unregistered when it was never registered.
	 */
	private boolean isRegistBRreceiver = false; // 리시버 등록 여부
	
	private LinearLayout mCouponLayout;
	private TextView mEtAccount;
	private TextView mEtPhoneNo;
	private Button mBtnRegistAccount;
	private Button mBtnModifyPhoneNo;
	
	private final String TAG = CMyMainTStoreView.class.getSimpleName();
	private Context mContext;
	/**
	 * Holds the phone change dialog while it is open; it is cleared in its dismiss listener, and
	 * the modify button does nothing while it is showing.
	 */
	private Dialog mDialog;
	
	/**
	 * Stays null until the phone dialog is first opened and is replaced each time it opens, so
	 * every method that forwards to it checks for null.
	 */
	private CSmsAuthViewHolderController mAuthViewController;
	
	public CMyMainTStoreView(Context context) {
		super(context);
		mContext = context;
		
		// The receiver is only built here; registering it waits until the view is first attached.
		mReceverSMS = CSmsAuthViewHolderController.makeSmsBroadCastReceiver(this);
	}

	public CMyMainTStoreView(Context context, Bundle extras) {
		super(context, extras);
		mContext = context;
		
		mReceverSMS = CSmsAuthViewHolderController.makeSmsBroadCastReceiver(this);
	}

	@Override
	protected void onFirstAttachedToWindow() {
		super.onFirstAttachedToWindow();
		// initView must run before getData, because getSubData and setCouponItem use the layouts
		// and text views that initView looks up.
		initView();
		getData();
		// 인증번호 문자 자동 입력
		registReceiver();
	}

	private void initView() {
		addView(LayoutInflater.from(mContext).inflate(R.layout.ui_my_main_info, null, false), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		
		// The coupon section stays visible only for the common stock app with a basic user;
		// setCouponItem checks the same two conditions before filling it.
		if(!CDisplayManager.isCommonStockApp() || !CSystemUtil.isBasicUser(mContext)) {
			findViewById(R.id.my_coupon_item_root_layout).setVisibility(View.GONE);
		}
		
		mCouponLayout = (LinearLayout) findViewById(R.id.my_coupon_item_layout);
		mEtAccount = (TextView) findViewById(R.id.my_et_account);
		mEtPhoneNo = (TextView) findViewById(R.id.my_et_phoneno);
		
		mBtnRegistAccount = (Button) findViewById(R.id.my_btn_regist_account);
		mBtnModifyPhoneNo = (Button) findViewById(R.id.my_btn_modify_phoneno);
		
		mBtnRegistAccount.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When the permission is already held the alert opens at once; otherwise the
				// request goes out with code 0, and onLayoutRequestPermissionsResult opens the
				// alert once a granted result comes back.
				if (CPermissionUtil.getCheckSelfPermissionsAndRequest((Activity)mContext,
						0,
						"android.permission.GET_ACCOUNTS")) {

					// 권한이 이미 있으면
					showAccountAlert();
				}
			}
		});
		
		mBtnModifyPhoneNo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Stops repeated taps from stacking a second dialog over one that is already open.
				if (mDialog != null && mDialog.isShowing()) {
					return;
				}

				// Only members get the dialog; the guest branch also makes this button invisible.
				if (isMember()) {
					final CMyPhonoNoModifyDialogView phoneNoModifyView = new CMyPhonoNoModifyDialogView(mContext);
					mDialog = CDialogUtil.showAlertMsg(mContext, "전화번호 변경", phoneNoModifyView, 1, new DialogInterface.OnClickListener() {
					
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The progress shown here is hidden in view() on both success and
							// failure.
							showProgress();
							
							CConnAsyncTask.CConnectorListener connectorListener = new CConnAsyncTask.CConnectorListener() {
								
								@Override
								public Object run() throws Exception {
									IClientConnector connector = CNetworkManager.getInstance().getConnector();
									// Slot 0 receives the MY29 reply and slot 1 the MY02 reply;
									// view() reads only slot 1 to refresh the shown number.
									CPacketData[] RecvDataArr = new CPacketData[2];
									try {
										connector.open();
										
										CServerCryptUtil encrypt = new CServerCryptUtil();
										// Each value is encrypted and the returned bytes are
										// wrapped in a String. The phone number comes from the
										// auth controller, which is created right after the dialog
										// and so exists by the time Save is pressed.
										String googleID = new String(encrypt.encrypt(CDataManager.getInstance().getUserInfo().googleID));
										String deviceInfo = new String(encrypt.encrypt(CPacketDataFactory.getDeviceInfo()));
										String phoneNo = new String(encrypt.encrypt(mAuthViewController.getPhoneNo()));
										
										// The user grade is sent as its decimal text alongside the
										// three encrypted fields.
										CPacketData RecvDataTR = connector.sendRecvMsg("MY29", new String[] { googleID, deviceInfo, "" + CDataManager.getInstance().getUserInfo().userGrade, phoneNo });
										
										RecvDataArr[0] = RecvDataTR;
										
										// MY02 is requested again on the same open connection so
										// that the display shows the number as stored on the
										// server after the change.
										RecvDataTR = connector.sendRecvMsg("MY02", null);
										
										RecvDataArr[1] = RecvDataTR;
									} catch(Exception e) {
										throw e;
									} finally { 
										// The connection is closed on success and on failure
										// alike; the exception is rethrown so the task can report
										// the error through its result.
										if(connector != null ) { 
											connector.close(); 
										}
									}
									
									return RecvDataArr;
								}

								@Override
								public void view(CConnAsyncTask.CQueryResult queryResult) {
									super.view(queryResult);
									hideProgress();
									// A result of 0 with data counts as success; any other outcome
									// shows the error text from the result.
									if (queryResult.result == 0 && queryResult.data != null) {
										CPacketData[] dataArr = (CPacketData[]) queryResult.data;
										CTR_MY02 data = (CTR_MY02) dataArr[1].getPacketBody();
										setPhoneNoText(data.phoneNo);
									} else {
										CDialogUtil.showAlertMsg(mContext, queryResult.errorStr, 0);
									}
								}
								
							};
							
							new CConnAsyncTask().execute(new CConnAsyncTask.CConnectorListener[]{ connectorListener });
						}
					}, null, new DialogInterface.OnDismissListener() {
						
						@Override
						public void onDismiss(DialogInterface dialog) {
							// Clearing the reference lets the modify button open a new dialog next
							// time.
							mDialog = null;
						}
					});
					
					final String googleId = CDataManager.getInstance().getUserInfo().googleID;
					// The tag holds the unmasked number stored by setPhoneNoText. It goes through
					// a long conversion, which cannot keep a leading zero, so "0" is put back in
					// front: "01012345678" becomes 1012345678 and then "01012345678" again.
					final String oldPhoneNo = mEtPhoneNo.getTag() == null ? null : "0" + CResUtil.getLong(mEtPhoneNo.getTag().toString());
					mAuthViewController = new CSmsAuthViewHolderController(mContext, googleId, CMyMainTStoreView.this, phoneNoModifyView, null, oldPhoneNo);
					
					// 인증 성공 전까지 저장 버튼 비활성화
					final Button btn = CDialogUtil.extractPositiveButton((CCustomDialog) mDialog);
					btn.setText("저장");
					btn.setEnabled(false);
					mAuthViewController.setOnAuthSuccessDialogClickListener(new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							btn.setEnabled(true);
						}
					});
				}
			}
		});
		
		
	};
	
	/**
	 * 계정 인증 다이얼로그를 요청한다.
	 */
	private void showAccountAlert() {
		// Returns early while a load or request is showing progress, which blocks overlapping
		// account requests.
		if (isShowProgress()) {
			return;
		}
		showProgress();
		
		// On success the data is reloaded through getSubData, not getData, because progress is
		// already showing and getData would return at once; failure only hides the progress.
		requestAuthDialogForCallBack(new IAccountAuthDialogCallBack() {

			@Override
			public void onAuthSuccessed() {
				getSubData();
			}

			@Override
			public void onAuthFailed() {
				hideProgress();
			}

			@Override
			public void callHideProgresss() {
				hideProgress();
			}

			@Override
			public void callShowProgress() {
				showProgress();
			}
		});
	}

	@Override
	public void onLayoutRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only a granted result opens the account alert; a denial leaves the screen as it is.
		boolean mResult = CPermissionUtil.getPermissionsGrantedResult(mContext, grantResults);

		CLog.i(TAG, "onLayoutRequestPermissionsResult.CMyMainTStoreView");
		if (mResult) {
			showAccountAlert();
		}
	}

	/**
	 * 전화번호를 화면에 표시한다.
	 * 
	 */
	private void setPhoneNoText(String phoneNo) {
		// Masks the middle digits: an 11-digit "01012345678" shows as "010-****-5678" and a
		// 10-digit "0111234567" as "011-***-4567"; any other length is shown unmasked. A null
		// number would throw here.
		if (phoneNo.length() == 11) {
			mEtPhoneNo.setText(phoneNo.substring(0, 3) + "-****-" + phoneNo.substring(7));

		} else if (phoneNo.length() == 10) {
			mEtPhoneNo.setText(phoneNo.substring(0, 3) + "-***-" + phoneNo.substring(6));

		} else {
			mEtPhoneNo.setText(phoneNo);
		}
		// The unmasked number is kept in the tag so the phone dialog can pass the current number
		// to the auth controller.
		mEtPhoneNo.setTag(phoneNo);
	}
	
	/**
	 * 화면에 보여지는 데이터를 초기화한다.
	 */
	private void getData() {
		// This is the entry point from first attach and from updateViewFlag; it does nothing while
		// progress is already showing. The progress is hidden at the end by setCouponItem.
		if (isShowProgress()) {
			return;
		}
		showProgress();
		getSubData();
	}
	
	/**
	 * 화면에 보여지는 데이터를 초기화한다.
	 */
	private void getSubData() {
		// Clearing old coupon rows before a reload keeps them from piling up across refreshes.
		if (mCouponLayout.getChildCount() > 0) {
			mCouponLayout.removeAllViews();
		}
		
		if (isMember()) {
			getSubDataMember();
		} else {
			getSubDataGuest();
		}
	}
	
	/**
	 * 비회원으로 UI View 표시
	 */
	private void getSubDataGuest() {
		mEtAccount.setText("계정을 등록하세요.");
		mEtPhoneNo.setText("");
		mBtnRegistAccount.setVisibility(View.VISIBLE);
		mBtnModifyPhoneNo.setVisibility(View.INVISIBLE);
		setCouponItem();
	}
	
	/**
	 * 회원으로 UI View 표시
	 */
	private void getSubDataMember() {
		// Fields are blanked and both buttons hidden until the MY02 reply arrives; the modify
		// button reappears only on success.
		mEtAccount.setText("");
		mEtPhoneNo.setText("");
		mBtnRegistAccount.setVisibility(View.INVISIBLE);
		mBtnModifyPhoneNo.setVisibility(View.INVISIBLE);
		
		CConnAsyncTask.CConnectorListener connectorListener = new CConnAsyncTask.CConnectorListener() {
			
			@Override
			public Object run() throws Exception {
				IClientConnector connector = CNetworkManager.getInstance().getConnector();
				try {
					connector.open();
					
					CPacketData RecvDataTR = connector.sendRecvMsg("MY02", null);
					
					return RecvDataTR.getPacketBody();
				} catch(Exception e) {
					throw e;
				} finally { 
					if(connector != null ) { 
						connector.close(); 
					}
				}
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult queryResult) {
				super.view(queryResult);
				if (queryResult.result == 0 && queryResult.data != null) {
					final CTR_MY02 data = (CTR_MY02) queryResult.data;
					final String googleID = CDataManager.getInstance().getUserInfo().googleID;
					// The account shown is the masked Google ID from local user info, not a field
					// of the MY02 reply.
					mEtAccount.setText(CFormatUtil.getMaskedEmail(googleID));
					setPhoneNoText(data.phoneNo);
					mBtnModifyPhoneNo.setVisibility(View.VISIBLE);
					setCouponItem();
				} else {
					// On failure, progress is hidden while the alert is up and shown again when it
					// is dismissed, so that setCouponItem can finish and hide it as on every other
					// path.
					hideProgress();
					CDialogUtil.showAlertMsg(mContext, queryResult.errorStr, 0, new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							showProgress();
							setCouponItem();
						}
					});
				}
			}
		};
		
		new CConnAsyncTask().execute(new CConnAsyncTask.CConnectorListener[]{ connectorListener });
	}

	/**
	 * 이용중인 상품 영역을 표시한다.
	 * 현재는 상품 없음 문구만 표시한다.
	 */
	private void setCouponItem() {

		// Whenever the coupon section is hidden, the only job left is to end the progress started
		// by getData or showAccountAlert.
		if (!CDisplayManager.isCommonStockApp()) {
			hideProgress();
			return;
		}

		if (!CSystemUtil.isBasicUser(mContext)) {
			hideProgress();
			return;
		}

		if (mCouponLayout.getChildCount() > 0) {
			mCouponLayout.removeAllViews();
		}

		// A single placeholder line is added after clearing, so repeated calls still show exactly
		// one row.
		TextView noItem = new TextView(mContext);
		noItem.setText("이용중인 상품이 없습니다.");
		mCouponLayout.addView(noItem);
		hideProgress();
	}

	@Override
	public void updateViewFlag(int position) {
		// Every position reloads the whole view; the argument is not used.
		getData();
	}
	
	@Override
	public void resumeView() {
		CLog.d(TAG, "resumeView()");
		
		if (mAuthViewController != null) {
			// Lets the auth controller handle resume while a phone dialog has created it.
			mAuthViewController.onResume();;
		}
	}

	@Override
	public void pauseView() {
		CLog.d(TAG, "pauseView()");
		
		if (mAuthViewController != null) {
			mAuthViewController.onPause();;
		}
	}
	
	@Override
	public void onSmsReceived(String strSmsText) {
		if (mAuthViewController != null) {
			mAuthViewController.onSmsReceived(strSmsText);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Pairs with the registration done on first attach, so the receiver does not outlive the
		// view.
		unregistReceiver();
	}

	private void registReceiver(){
		CLog.d(TAG, "registReceiver...");
		if(!isRegistBRreceiver) {
			try {
				// Listens for incoming SMS broadcasts with a high filter priority, so the auth
				// code can be filled in automatically.
				IntentFilter filter = new IntentFilter("android.provider.Telephony.SMS_RECEIVED");  
				filter.setPriority(1000);  
				CLog.d(TAG, "registerReceiver...");
				mContext.registerReceiver(mReceverSMS, filter);
			}
			catch(Exception e) {
				CLog.e(TAG, "registReceiver error : " + e.getMessage());
			}
			
			// The flag is set even when registration threw; the later unregister attempt then only
			// logs its own error.
			isRegistBRreceiver = true;
		}
	}
	
	private void unregistReceiver(){
		CLog.d(TAG, "unregistReceiver...");
		if(isRegistBRreceiver) {
			try {
				mContext.unregisterReceiver(mReceverSMS);
			}
			catch(Exception e) {
				CLog.e(TAG, "unregisterReceiver error : " + e.getMessage());
			}
			
			isRegistBRreceiver = false;
		}
	}
	
	/**
	 * 전화번호 변경 다이얼로그 레이아웃
	 */
	private static class CMyPhonoNoModifyDialogView extends LinearLayout {
		private Context mContext;
		
		public CMyPhonoNoModifyDialogView(Context context) {
			super(context);
			mContext = context;
			initView();
		}

		public CMyPhonoNoModifyDialogView(Context context, AttributeSet attrs) {
			super(context, attrs);
			mContext = context;
			initView();
		}
		
		private void initView() {
			addView(LayoutInflater.from(mContext).inflate(R.layout.ui_my_main_dialog_phoneno_modify, null, false), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		}
		
		
	}
	
	
	/**
	 * 쿠폰 아이템 리스너
	 */
	private interface TStoreCouponItemListener {
		/**
		 * Declared callback stored by TStoreCouponItem; nothing in these classes calls it.
		 */
		public void onDisable();
	}
	
	/**
	 * 쿠폰 아이템
	 * 
	 */
	public static class TStoreCouponItem extends CBaseView {
		private String TAG = TStoreCouponItem.class.getSimpleName();
		
		private Context mContext;
		private CPayCommonHelper.IPayCommonHelper mCallBack;
		private TStoreCouponItemListener mListener;
		private Response.Product mData;

		public TStoreCouponItem(Context context, Response.Product dto, CPayCommonHelper.IPayCommonHelper callBack, TStoreCouponItemListener listener) {
			super(context);
			mContext = context;
			mCallBack = callBack;
			mListener = listener;
			mData = dto;
			initView();
		}

		private void initView() {
			LayoutInflater inflater = LayoutInflater.from(mContext);
			addView(inflater.inflate(R.layout.ui_my_main_coupon_item, null, false), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

			// D-DAY
			TextView dDayText = (TextView) findViewById(R.id.my_info_coupon_dday_textview);
			TextView expertTypeText = (TextView) findViewById(R.id.my_info_coupon_expert_type_textview);

			dDayText.setText(mData.name);

			// -1 marks a setting that could not be read, because SettingNotFoundException is
			// swallowed below.
			int settingsAuto = -1;
			int settingsAutoTimeZone = -1;
			boolean settingsAutoYn = false;
			
			try {
				// API 17 and later read Settings.Global; older releases read Settings.System using
				// the same key name.
				if (android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 <= android.os.Build.VERSION.SDK_INT) {
					settingsAuto = Settings.Global.getInt(mContext.getContentResolver(), 
							Settings.Global.AUTO_TIME);
				}
				else {
					settingsAuto = Settings.System.getInt(mContext.getContentResolver(), 
							Settings.Global.AUTO_TIME);
				}
			} 
			catch (Settings.SettingNotFoundException e2) { }
			
			try {
				if (android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 <= android.os.Build.VERSION.SDK_INT) {
					settingsAutoTimeZone = Settings.Global.getInt(mContext.getContentResolver(), 
							Settings.Global.AUTO_TIME_ZONE);
				}
				else {
					settingsAutoTimeZone = Settings.System.getInt(mContext.getContentResolver(), 
							Settings.Global.AUTO_TIME_ZONE);
				}
			} catch (Settings.SettingNotFoundException e2) { }
			
			// If automatic time could not be read, only an automatic time zone of 1 counts.
			// Otherwise automatic time must be 1 and the time zone must not be explicitly 0. For
			// example, auto=1 with zone=-1 gives true, and auto=1 with zone=0 gives false.
			if(settingsAuto == -1) {
				if(settingsAutoTimeZone == 1) {
					settingsAutoYn = true;
				}
				else {
					settingsAutoYn = false;
				}
			}
			else {
				if(settingsAuto == 1 && settingsAutoTimeZone != 0) {
					settingsAutoYn = true;
				}
				else {
					settingsAutoYn = false;
				}
			}

			// The day count is shown only with an end date and automatic time; any other case gets
			// the plain label.
			if (mData.endDate != null && settingsAutoYn) {
				SimpleDateFormat df = new SimpleDateFormat("yyyyMMddhhmmss");
				
				try {
					long now = System.currentTimeMillis() / 1000L;
					long expired = df.parse(mData.endDate).getTime() / 1000L;
					// Whole seconds left are divided by 86400 with truncation, then 1 is added.
					// For example, 129600 seconds (1.5 days) gives 1 + 1 = 2 days.
					int nDay = (int) ((expired - now) / 86400 + 1);
					
					if ("auto-renewal-month".equals(mData.type)) {
						//월 자동결제형일 경우 31일 초과로 남았으면 '월 자동결제', 남은 일수가 있으면 'n일 사용가능'으로 처리한다.
						if (nDay > 31) {
							expertTypeText.setText("월 자동결제");
						} else if (nDay > 0) {
							expertTypeText.setText(nDay + "일 사용가능");
						} else {
							expertTypeText.setText("사용가능");
						}

					} else if ("subscription".equals(mData.type)) {
						//구독형일 경우 유효일수만 표시해줌(~n일 사용가능)
						if (nDay > 0 && nDay < 31) {
							expertTypeText.setText(nDay + "일 사용가능");
						} else {
							expertTypeText.setText("사용가능");
						}
					} else {
						//일반형일 경우도 '사용가능' 만 표시해줌
						expertTypeText.setText("사용가능");
					}

				} catch (ParseException e) {
					e.printStackTrace();
					CLog.e(TAG, e.toString());
					expertTypeText.setText("사용가능");
				}
			} else {
				expertTypeText.setText("사용가능");
			}

		}
	}
}
