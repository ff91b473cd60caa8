/*
 * Base layout that content pages extend. It gives empty defaults for most layout lifecycle hooks,
 * passes progress display to the hosting CBaseActivity, and runs a Google-account sign-in flow.
 * The flow starts at requestAuthDialogForCallBack or requestAuthDialogForMenuMove. An account is
 * picked through the system chooser on API 26 and up, or through a custom list dialog on older
 * versions. requestAuthInfo then sends an MY01 request on a background task and either stores the
 * user in preferences or opens CRegistAgreeActivity. Outcomes reach an IAccountAuthDialogCallBack
 * kept in a static field, and results of launched screens arrive through onLayoutActivityResult
 * when the host activity calls it.
 */
package common.UI.Component.Content;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AccountManagerCallback;
import android.accounts.AccountManagerFuture;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import common.Data.CDataManager;
import common.Data.CEventInfo;
import common.Data.CPrefManager;
import common.Data.CUserInfo;
import common.Data.Network.CPacketData;
import common.Data.Network.CPacketDataFactory;
import common.Data.Network.Res.CTR_MY01;
import common.Network.CConnAsyncTask;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.UI.CBaseActivity;
import common.UI.CCommonActivity;
import common.UI.CInitManager;
import common.UI.Component.CCustomDialog;
import common.UI.My.Regist.CRegistAgreeActivity;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CFormatUtil;
import common.Util.CLog;
import common.Util.CToastUtil;

public class CBaseView extends LinearLayout implements IBaseLayout {
	private static final String TAG = CBaseView.class.getSimpleName();

	// for google account auth dialog
	static final int REQUEST_CODE_GOOGLE_ACCOUNT = 0x3039;
	/**
	 * Static, so every CBaseView instance shares it: the latest requestAuthDialogForCallBack
	 * caller owns it, and detaching any view sets it to null, after which the paths that test it
	 * skip reporting.
	 */
	private static IAccountAuthDialogCallBack mAuthCallBack = null;
	/**
	 * Dialog currently on screen: first the account list from showGoogleAuthDialog, later replaced
	 * by the confirmation alert from requestAuthInfo; listeners read its positive button's tag to
	 * learn how it was closed.
	 */
	private CCustomDialog mDialog;
	/**
	 * Row chosen in the account list; reset to 0 each time the list is built, so the first row
	 * starts checked.
	 */
	private int mSelectedIdx = 0;

	private Bundle mBundle;

	/**
	 * Guards onFirstAttachedToWindow so it runs once per attach cycle; detaching clears it, so a
	 * reattached view runs it again.
	 */
	private boolean mIsAttached = false;

	public CBaseView(Context context) {
		super(context);
	}

	public CBaseView(Context context, Bundle bundle) {
		super(context);

		mBundle = bundle;
	}

	public CBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Final so subclasses set themselves up in onFirstAttachedToWindow instead; the flag keeps
	 * repeated attach callbacks without a detach in between from running setup twice.
	 */
	@Override
	protected final void onAttachedToWindow() {
		super.onAttachedToWindow();

		if (!mIsAttached) {
			mIsAttached = true;

			onFirstAttachedToWindow();
		}
	}

	/**
	 * Besides resetting the attach flag, drops the shared auth callback, so an auth task still
	 * running in the background finds no callback on the paths that check it.
	 */
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

		mIsAttached = false;
		mAuthCallBack = null;
	}

	public final boolean isAttached() {
		return mIsAttached;
	}

	public final boolean isDetached() {
		return !mIsAttached;
	}

	public Bundle getBundle() {
		return mBundle;
	}

	@Override
	public void setBundle(Bundle bundle) {
		mBundle = bundle;
	}

	@Override
	public void setTargetView(View view) {

	}

	@Override
	public void onHistoryBack() {
		resumeView();
	}

	/**
	 * Called from {@link #onAttachedToWindow()}.<br>
	 * This is the first time to use this view. So first setup view object.<br>
	 */
	protected void onFirstAttachedToWindow() {}

	@Override
	public void changeOrientation(int nOrientation) {}

	/**
	 * The progress methods require the view's context to be a CBaseActivity; the cast throws
	 * ClassCastException otherwise.
	 */
	public void hideProgress() {
		if (CLog.mUseLogSetting) {
			CLog.d(TAG, "hideProcess()");
		}

		((CBaseActivity) getContext()).hideProgress();
	}

	public void showProgress() {
		if (CLog.mUseLogSetting) {
			CLog.d(TAG, "showProgress()");
		}

		((CBaseActivity) getContext()).showProgress();
	}

	public boolean isShowProgress() {
		return ((CBaseActivity) getContext()).isShowProgress();
	}

	@Override
	public void onAnimationStart() {}

	@Override
	public void onAnimationEnd() {}

	@Override
	public void updateViewFlag(int nFlag) {
		if (CLog.mUseLogSetting) {
			CLog.d(TAG, "updateViewFlag():flag=" + nFlag);
		}
	}

	/**
	 * Reappearing is treated as a data-change refresh, so an updateViewFlag override receives
	 * REFRESH_BY_DATA_CHANGE (2) here; onHistoryBack also ends up here.
	 */
	@Override
	public void resumeView() {
		updateViewFlag(REFRESH_BY_DATA_CHANGE);
	}

	/**
	 * Stops network push while the view is hidden; an override that skips super leaves push
	 * running.
	 */
	@Override
	public void pauseView() {
		CNetworkManager.getInstance().doStopPush();
	}

	/**
	 * Acts only when hosted in a CCommonActivity: stores the chosen item as the current event in
	 * CDataManager, then asks the activity to select the menu given by the three fixed depth ids.
	 * Other hosts ignore the call, and the toast appears only when log settings are on.
	 */
	@Override
	public void onUpdateEventChanged(CEventInfo eventInfo) {
		if (CLog.mUseLogSetting) {
			CLog.d(TAG, "onUpdateEventChanged():code=" + eventInfo.code);
		}

		Context context = getContext();
		if (context instanceof CCommonActivity) {
			CCommonActivity activity = (CCommonActivity) context;

			if (CLog.mUseLogSetting) {
				CToastUtil.showToast(getContext(), "종목(" + eventInfo.code + ", " + eventInfo.name
				+ ")이 선택되었습니다.\n호가 화면으로 이동합니다.", Toast.LENGTH_SHORT);
			}

			// 종목변경
			CDataManager.getInstance().setEventInfo(eventInfo);

			Bundle bundle = new Bundle();
			bundle.putInt("_intent_one_depth_id", 2000000);
			bundle.putInt("_intent_two_depth_id", 2010000);
			bundle.putInt("_intent_three_depth_id", 2010010);
			activity.doSelectMenu(bundle);
		}
	}

	@Override
	public void onUpdateEventChanged(CEventInfo[] arrEventInfo) {}

	@Override
	public void pushPacketData(CPacketData pushPacketData) {}

	@Override
	public void onSaveInstanceState(Bundle outState) {};

	@Override
	public boolean onLayoutBackPressed() {
		return false;
	}

	@Override
	public boolean onLayoutPrepareOptionsMenu(Menu menu) {
		return false;
	}

	@Override
	public boolean onLayoutOptionsItemSelected(MenuItem item) {
		return false;
	}

	/**
	 * Consumes two request codes and returns true for them; any other code returns false so the
	 * host keeps dispatching. The registration-callback code comes from moveRegistActivity when it
	 * has no target intent: RESULT_OK leads to onAuthSuccessed, any other result to onAuthFailed,
	 * each after callShowProgress.
	 */
	@Override
	public boolean onLayoutActivityResult(int requestCode, int resultCode, Intent data){
		if(requestCode == CInitManager.REQUEST_CODE_MY_USER_REGIST_CALLBACK){
			if(mAuthCallBack != null){
				if(resultCode == Activity.RESULT_OK){
					mAuthCallBack.callShowProgress();
					mAuthCallBack.onAuthSuccessed();
				} else {
					mAuthCallBack.callShowProgress();
					mAuthCallBack.onAuthFailed();
				}
			}
			return true;
		}

		// for request account selection
		if(requestCode == REQUEST_CODE_GOOGLE_ACCOUNT) {

			// Non-null data from the system chooser carries the picked account name, which goes to
			// requestAuthInfo with no target intent; null data, as on cancel, reports failure.
			if(data != null) {
				Bundle param = data.getExtras();
				String accountName = param.getString(AccountManager.KEY_ACCOUNT_NAME);
				String accountType = param.getString(AccountManager.KEY_ACCOUNT_TYPE);

				if(mAuthCallBack != null) {
					mAuthCallBack.callShowProgress();
					requestAuthInfo(accountName, null, mAuthCallBack);
				}
			} else {
				if(mAuthCallBack != null) {
					mAuthCallBack.callShowProgress();
					mAuthCallBack.onAuthFailed();
				}
			}

			return true;
		}

		return false;
	}

	@Override
	public void onScreenOn(){};

	@Override
	public void onScreenOff(){};

	@Override
	public void onLayoutRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		CLog.i(TAG, "onLayoutRequestPermissionsResult.CBaseView");
	}
	/**************************************************
	 * functions for google auth
	 **************************************************/
	protected final void requestAuthDialogForMenuMove(Intent intent, IAccountAuthDialogCallBack callBack) {
		// Clears the shared callback: in this flow success selects the menu in intent instead of
		// calling back, and the paths that read mAuthCallBack stay silent, while the list dialog
		// still uses callBack directly.
		mAuthCallBack = null;

		showGoogleAuthDialog(intent, callBack);
	}

	/**
	 * Stores callBack in the shared field so onLayoutActivityResult and later steps can report to
	 * it. On Android 8.0 (API 26) and up, the system chooser, limited to the com.google account
	 * type, is started with REQUEST_CODE_GOOGLE_ACCOUNT; older versions read the accounts directly
	 * and show the custom list.
	 */
	protected final void requestAuthDialogForCallBack(IAccountAuthDialogCallBack callBack) {
		mAuthCallBack = callBack;

		if(Build.VERSION_CODES.O <= Build.VERSION.SDK_INT) {
			Intent intent_chooser = AccountManager.newChooseAccountIntent(null, null, new String[] {"com.google"}, null, null, null, null);
			((Activity) getContext()).startActivityForResult(intent_chooser, REQUEST_CODE_GOOGLE_ACCOUNT);
		} else {
			showGoogleAuthDialog(null, callBack);
		}

	}

	/**
	 * Loads Google accounts on a CConnAsyncTask, then builds the list dialog in view(). run()
	 * returns null when there are no accounts, so the list then holds only the create-account row.
	 * Auto-dismiss is off, and the positive button's tag records how the dialog closed: "Y" for
	 * confirm, "Y2" for the create-account row, anything else counts as failure.
	 */
	private final void showGoogleAuthDialog(final Intent intent, final IAccountAuthDialogCallBack callBack) {
		CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {

			@Override
			public Object run() throws Exception {
				Account[] accounts = AccountManager.get(getContext()).getAccountsByType("com.google");
				if (accounts != null && accounts.length != 0) {
					return accounts;
				}
				return null;
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult queryResult) {
				super.view(queryResult);

				int errorCode = queryResult.result;
				// Result code 0 means the lookup succeeded; any other code shows an alert, and
				// dismissing it reports failure.
				if (errorCode == 0) {
					mSelectedIdx = 0;

					mDialog = new CCustomDialog(getContext());

					// list setting
					mDialog.setAutoDismiss(false);

					Account[] accounts = new Account[0];
					if (queryResult.data != null) {
						accounts = (Account[]) queryResult.data;
					}

					if (CLog.mUseLogSetting) {
						CLog.i(TAG, "account count=" + accounts.length);
					}

					// Each row keeps the full name as the text view's tag and displays a masked
					// form. The last row is the create-account entry and shows only its icon.
					// Other rows show the name and a check box, checked only for mSelectedIdx.
					final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getContext(), R.layout.ui_common_list_row_google, R.id.name_text) {
						public View getView(int position, View convertView, ViewGroup parent) {
							View view = super.getView(position, convertView, parent);

							TextView nameText = (TextView) view.findViewById(R.id.name_text);
							View iconImg = view.findViewById(R.id.icon_img);
							CheckBox radioBtn = (CheckBox) view.findViewById(R.id.radio_button);

							// 이메일 일부분 별표(*) 처리
							String name = nameText.getText().toString();
							nameText.setTag(name);
							nameText.setText(CFormatUtil.getMaskedEmail(name));

							if (position == getCount() - 1) {
								iconImg.setVisibility(View.VISIBLE);
								nameText.setVisibility(View.GONE);
								radioBtn.setVisibility(View.GONE);
							} else {
								iconImg.setVisibility(View.GONE);
								nameText.setVisibility(View.VISIBLE);
								radioBtn.setVisibility(View.VISIBLE);
							}

							if (mSelectedIdx == position) {
								radioBtn.setChecked(true);
							} else {
								radioBtn.setChecked(false);
							}

							return view;
						}
					}; // end of adapter
					// Accounts come first and the create label last, so index getCount()-1 always
					// means create; for example, two accounts fill rows 0 and 1 and row 2 is
					// create.
					for (Account account : accounts) {
						adapter.add(account.name);
					}
					adapter.add("+ 구글계정 만들기");

					DialogInterface.OnClickListener itemClickListener = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Tapping an account only moves the check mark and redraws. Tapping
							// the last row tags the button "Y2" and closes the dialog, so the
							// dismiss listener starts addGoogleAccount.
							mSelectedIdx = which;

							if (which == adapter.getCount() - 1) {
								mDialog.getPositiveButton().setTag("Y2");
								dialog.dismiss();
							} else {
								adapter.notifyDataSetChanged();
							}
						}
					};

					DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							mDialog.getPositiveButton().setTag("Y");
							dialog.dismiss();
						}
					};

					DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							// Confirm with the create row selected picks no account and fails.
							// With no accounts, mSelectedIdx 0 equals getCount()-1 = 0, so confirm
							// reports failure; otherwise the selected name goes to
							// requestAuthInfo.
							if ("Y".equals(mDialog.getPositiveButton().getTag())) {
								if (mSelectedIdx == adapter.getCount() - 1) {
									CLog.d(TAG, "구글 계정 선택 : selected index error");

									callBack.callShowProgress();
									callBack.onAuthFailed();
								} else {
									callBack.callShowProgress();

									String selectedId = adapter.getItem(mSelectedIdx);
									requestAuthInfo(selectedId, intent, callBack);
								}

							} else if ("Y2".equals(mDialog.getPositiveButton().getTag())) {
								addGoogleAccount(intent, callBack);

							} else {
								callBack.callShowProgress();
								callBack.onAuthFailed();
							}
						}
					};

					mDialog.setTitle("구글계정 선택");
					mDialog.setComment("aT stock에 등록할 구글계정을 선택해 주세요.");
					mDialog.setAdapter(adapter, itemClickListener);
					mDialog.setPositiveButton("확인", confirmListener);
					mDialog.setOnDismissListener(dismissListener);

					// button setting
					Button positiveBtn = mDialog.getPositiveButton();
					positiveBtn.setBackgroundResource(R.drawable.int_serv_btn);
					positiveBtn.setTextColor(Color.parseColor("#423d39"));

					// Progress is hidden while the user chooses; the outcome paths call
					// callShowProgress again before moving on.
					callBack.callHideProgresss();
					mDialog.show();

				} else {
					CDialogUtil.showAlertMsg(getContext(), "구글계정을 가져오는데 실패 하였습니다.", 0, new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							callBack.callShowProgress();
							callBack.onAuthFailed();
						}
					});
				}
			}
		};

		CConnAsyncTask task = new CConnAsyncTask();
		task.execute(listener);
	}

	/**
	 * Starts the system add-account flow for com.google from this CBaseActivity, and the callback
	 * reads the new account's name from the result bundle. Any exception from getResult, such as
	 * cancellation, leaves the name null and reports failure; otherwise the name goes on to
	 * requestAuthInfo with the same target intent.
	 */
	private final void addGoogleAccount(final Intent intent, final IAccountAuthDialogCallBack callBack) {
		AccountManagerCallback<Bundle> callback = new AccountManagerCallback<Bundle>() {

			public void run(AccountManagerFuture<Bundle> future) {
				String selectedId = null;

				try {
					Bundle result = future.getResult();

					if (CLog.mUseLogSetting) {
						CLog.d(TAG, "mAccountCallbak:future=" + result.toString());
					}

					selectedId = result.getString(AccountManager.KEY_ACCOUNT_NAME);

				} catch (Exception e) {
					// ignored, handled as no selection below
				}

				if (selectedId == null) {
					CLog.e(TAG, "addGoogleAccount - selectedId is null");
					callBack.onAuthFailed();

				} else {
					try {
						requestAuthInfo(selectedId, intent, callBack);

						if (CLog.mUseLogSetting) {
							CLog.d(TAG, "addGoogleAccount():id=" + selectedId);
						}
					} catch (Exception e) {
						CLog.e(TAG, "addGoogleAccount", e);
						callBack.onAuthFailed();
					}
				}
			}
		};

		CBaseActivity activity = (CBaseActivity) getContext();
		AccountManager.get(activity).addAccount("com.google", null, null, null, activity, callback, null);
	}

	/**
	 * Sends MY01 on a background task and decides from the reply's user grade. A null or blank
	 * googleID sends auth type "1" with the device info as key; otherwise it sends type "2" with
	 * the account name. _authType and _key stay in the listener so the dismiss handler saves the
	 * pair that was sent. The connector is closed in finally on both paths, and exceptions are
	 * rethrown to the task.
	 */
	private final void requestAuthInfo(final String googleID, final Intent intent, final IAccountAuthDialogCallBack callBack) {
		CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {

			private String _authType = "";
			private String _key = "";

			@Override
			public Object run() throws Exception {
				IClientConnector connector = CNetworkManager.getInstance().getConnector();
				try {
					connector.open();

					final String reqCode = "MY01";
					final String[] arrArg;

					if (googleID == null || googleID.trim().length() == 0) {
						_authType = "1";
						_key = CPacketDataFactory.getDeviceInfo();
						arrArg = new String[] { _authType, _key };

					} else {
						_authType = "2";
						_key = googleID;
						arrArg = new String[] { _authType, _key };
					}

					return connector.sendRecvMsg(reqCode, arrArg).getPacketBody();

				} catch (Exception e) {
					throw e;

				} finally {
					if (connector != null) {
						connector.close();
					}
				}
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult queryResult) {
				super.view(queryResult);

				if (callBack != null) {
					callBack.callHideProgresss();
				}

				int errorCode = queryResult.result;
				if (errorCode == 0 && queryResult.data != null) {
					final CTR_MY01 response = (CTR_MY01) queryResult.data;

					boolean result;
					// Grade 2 or 3 means the user is already registered and is asked to confirm;
					// any other grade goes to registration through moveRegistActivity.
					if (2 == response.userGrade || 3 == response.userGrade) {
						result = true;
					} else {
						result = false;
					}

					if (result) {
						// Only the confirm button sets "Y"; closing the dialog any other way means
						// the dismiss listener finds no "Y" and treats it as a decline.
						DialogInterface.OnClickListener confirmListener = new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								mDialog.getPositiveButton().setTag("Y");
							}
						};

						String label = CFormatUtil.getMaskedEmail(googleID);
						mDialog = CDialogUtil.showAlertMsg(getContext(), "이미 등록된 사용자입니다.\n[" + label + "]을 사용하시겠습니까?",
								1,
								confirmListener, null, new DialogInterface.OnDismissListener() {

									@Override
									public void onDismiss(DialogInterface dialog) {
										// On confirm, updates the in-memory user and saves id,
										// grade, auth type and key, encrypting the id and key,
										// with a synchronous commit. With a target intent it
										// selects that menu from the intent's three depth ids,
										// which default to -1; without one it reports success to
										// the shared callback.
										if ("Y".equals(mDialog.getPositiveButton().getTag())) {
											CUserInfo userInfo = CDataManager.getInstance().getUserInfo();

											userInfo.googleID = googleID;
											userInfo.userGrade = response.userGrade;

											// save to pref
											CPrefManager prefManager = CPrefManager.getInstance(getContext());
											SharedPreferences.Editor editor = prefManager.getSharedPreferences().edit();

											editor.putString("_login_google_id", prefManager.encryptPrefVal(googleID));
											editor.putInt("_login_user_grade", userInfo.userGrade);
											editor.putString("_login_auth_type", _authType);
											editor.putString("_login_auth_key", prefManager.encryptPrefVal(_key));
											editor.commit();

											if (intent != null) {
												Bundle bundle = new Bundle();
												bundle.putInt("_intent_one_depth_id", intent.getIntExtra("_intent_one_depth_id", -1));
												bundle.putInt("_intent_two_depth_id", intent.getIntExtra("_intent_two_depth_id", -1));
												bundle.putInt("_intent_three_depth_id", intent.getIntExtra("_intent_three_depth_id", -1));

												CBaseActivity activity = (CBaseActivity) getContext();
												activity.doSelectMenu(bundle);
											} else if(mAuthCallBack != null){
												mAuthCallBack.callShowProgress();
												mAuthCallBack.onAuthSuccessed();
											}
										} else if (mAuthCallBack != null) {
											mAuthCallBack.callShowProgress();
											mAuthCallBack.onAuthFailed();
										}
									}
								});

					} else {
						moveRegistActivity(googleID, intent);
					}

				} else {
					// Request errors show the task's error text; dismissing it reports failure
					// only while a shared callback is still set.
					CDialogUtil.showAlertMsg(getContext(), queryResult.errorStr, 0, new DialogInterface.OnDismissListener() {

						@Override
						public void onDismiss(DialogInterface dialog) {
							if (mAuthCallBack != null) {
								mAuthCallBack.callShowProgress();
								mAuthCallBack.onAuthFailed();
							}
						}
					});
				}
			}
		};

		CConnAsyncTask task = new CConnAsyncTask();
		task.execute(listener);
	}

	/**
	 * Opens the registration agreement screen with the account name. With a target intent it
	 * forwards the depth ids and uses REQUEST_CODE_MY_USER_REGIST. Without one it hides the shared
	 * callback's progress and uses REQUEST_CODE_MY_USER_REGIST_CALLBACK, which
	 * onLayoutActivityResult maps back to that callback. The request code is also passed as an
	 * extra.
	 */
	private void moveRegistActivity(String googleID, Intent intent){
		Intent registIntent = new Intent(getContext(), CRegistAgreeActivity.class);
		registIntent.putExtra("_intent_google_id", googleID);

		if(intent != null){
			int nOneDepthId = intent.getIntExtra("_intent_one_depth_id", -1);
			int nTwoDepthId = intent.getIntExtra("_intent_two_depth_id", -1);
			int nThreeDepthId = intent.getIntExtra("_intent_three_depth_id", -1);

			registIntent.putExtra("_intent_one_depth_id", nOneDepthId);
			registIntent.putExtra("_intent_two_depth_id", nTwoDepthId);
			registIntent.putExtra("_intent_three_depth_id", nThreeDepthId);

			registIntent.putExtra("_intent_request_code", CInitManager.REQUEST_CODE_MY_USER_REGIST);
			((Activity)getContext()).startActivityForResult(registIntent, CInitManager.REQUEST_CODE_MY_USER_REGIST);
		} else {
			mAuthCallBack.callHideProgresss();

			registIntent.putExtra("_intent_request_code", CInitManager.REQUEST_CODE_MY_USER_REGIST_CALLBACK);
			((Activity)getContext()).startActivityForResult(registIntent, CInitManager.REQUEST_CODE_MY_USER_REGIST_CALLBACK);
		}
	}

	protected final boolean isMember() {
		return CDataManager.getInstance().getUserInfo().isCertiMember();
	}

	/**
	 * Receives the outcome of the sign-in flow. Most outcome paths call callShowProgress just
	 * before onAuthSuccessed or onAuthFailed, and callHideProgresss runs when a dialog or screen
	 * is about to wait for the user.
	 */
	public interface IAccountAuthDialogCallBack {
		void onAuthSuccessed();
		void onAuthFailed();

		void callHideProgresss();
		void callShowProgress();
	}
}
