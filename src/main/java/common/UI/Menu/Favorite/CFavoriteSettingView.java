/*
 * Shows the favorite-menu settings screen, where the user ticks menu items and reorders them by
 * drag and drop before saving them to shared preferences. initView runs once on first attach: it
 * inflates the layout, binds the adapter to mList and calls getData. getData, initFavorite and
 * saveFavorite each return early while a progress indicator is showing, so only one of them is in
 * flight at a time. Each one does its work in a CConnAsyncTask listener's run method and updates
 * the screen or the hosting activity in its view method. mList is shared by the adapter, the drop
 * handler and the save path.
 */
package common.UI.Menu.Favorite;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.Data.CEventInfo;
import common.Data.CPrefManager;
import common.Data.Network.CPacketData;
import common.Network.CConnAsyncTask;
import common.UI.CCommonActivity;
import common.UI.Component.Content.CBaseView;
import common.UI.Interest.Detail.CDndListView;
import common.UI.Menu.CMenuItemInfo;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CLog;
import common.Util.CToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 자주쓰는 메뉴 설정 화면
 *
 */
public class CFavoriteSettingView extends CBaseView {
	/**로그태그*/
	private static final String TAG = CFavoriteSettingView.class.getSimpleName();

	/**
	 * Context from the constructor; when it is not a CCommonActivity it is cast to Activity for
	 * closing and for setting the result.
	 */
	private Context mContext;

	/**선택 수*/
	private TextView mSelectCountText;
	/**전체 선택 체크박스*/
	private CheckBox mSelectAllCheck;
	/**자주쓰는 메뉴 리스트 뷰*/
	private CDndListView mListView;
	/**데이터 없어서 표시하는 화면*/
	private View mNoDataLayout;
	/**데이터 없는 메시지 텍스트*/
	private TextView mNoDataText;
	/**초기화 버튼*/
	private Button mInitButton;
	/**완료 버튼*/
	private Button mCompleteButton;
	/**리스트 어댑터*/
	private CFavoriteEditAdapter mAdapter;
	/**
	 * 자주쓰는 메뉴 정보 리스트 
	 * - EditAdapter와 연결되는 리스트
	 */
	private List<CMenuItemInfo> mList = new ArrayList<CMenuItemInfo>();
	/**자주쓰는 메뉴 리스트를 편집하고 있는 상태 여부(DND:Drag and Drop)*/
	private boolean mIsDnd = false;
	/**서브메뉴 팩토리*/
	private CFavoriteSubMenuFactory mMenuFactory;

	/**
	 * Each constructor creates the factory that getData uses to load the favorite menu list.
	 */
	public CFavoriteSettingView(Context context) {
		super(context);
		this.mContext = context;
		mMenuFactory = new CFavoriteSubMenuFactory();
	}

	public CFavoriteSettingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		mMenuFactory = new CFavoriteSubMenuFactory();
	}

	public CFavoriteSettingView(Context context, Bundle bundle) {
		super(context, bundle);
		this.mContext = context;
		mMenuFactory = new CFavoriteSubMenuFactory();
	}

	/**
	 * Views are built on first attach, not in a constructor, so mAdapter and the view fields stay
	 * null until then.
	 */
	@Override
	protected void onFirstAttachedToWindow() {
		super.onFirstAttachedToWindow();

		initView();
	}

	@Override
	public void updateViewFlag(int nFlag) {
		// Skips the reload until initView has created the adapter, because getData uses views that
		// exist only after that.
		if(mAdapter != null) {
			getData();
		}
	}

	@Override
	public void pushPacketData(CPacketData packetData){

	}

	@Override
	public void onUpdateEventChanged(CEventInfo[] arrEventInfo) {
	}

	/** 자주쓰는 메뉴 설정 뷰 초기화 */
	private void initView() {
		View main = LayoutInflater.from(mContext).inflate(R.layout.ui_favorite_menu_edit_main, null, false);
		addView(main, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		//타이틀 헤더 뷰
		View titleLayout = findViewById(R.id.title_layout);
		// Inside a CCommonActivity the title header is hidden; otherwise the close button finishes
		// the hosting activity.
		if(mContext instanceof CCommonActivity) {
			titleLayout.setVisibility(View.GONE);
		} else {
			View closeBtn = findViewById(R.id.close_btn);
			closeBtn.setOnClickListener(mOnClickListener);
		}

		//자주쓰는 메뉴 설정 화면 뷰 초기화
		mSelectCountText = (TextView) findViewById(R.id.select_count_text);
		mSelectAllCheck = (CheckBox) findViewById(R.id.select_all_check);
		mListView = (CDndListView) findViewById(R.id.interest_edit_list);
		mNoDataLayout = findViewById(R.id.no_data_layout);
		mNoDataText = (TextView) findViewById(R.id.no_data_text);
		mInitButton = (Button) findViewById(R.id.init_btn);
		mCompleteButton = (Button) findViewById(R.id.complete_btn);

		mNoDataLayout.setVisibility(View.GONE);

		//버튼 이벤트 리스너 설정
		mSelectAllCheck.setOnCheckedChangeListener(mCheckedChangeListener);
		mInitButton.setOnClickListener(mOnClickListener);
		mCompleteButton.setOnClickListener(mOnClickListener);

		//자주쓰는 메뉴 설정 리스트 초기화
		mAdapter = new CFavoriteEditAdapter(mContext, mList);
		// Keeps the count text and the select-all box in step with the adapter. With 3 of 3 rows
		// selected the box is checked; with 0 of 0 it stays unchecked, because selectCount must be
		// above 0.
		mAdapter.setOnSelectChangedListener(new CFavoriteEditAdapter.OnSelectChangedListener() {
			@Override
			public void onChanged(int selectCount) {
				mSelectCountText.setText(selectCount + "");
				boolean isChecked = (selectCount > 0 && selectCount == mAdapter.getCount());
				if(isChecked != mSelectAllCheck.isChecked()) {
					// The listener is detached while the box is changed in code. Otherwise
					// mCheckedChangeListener would call setAllChecked, and unchecking one of three
					// rows would uncheck the other two as well.
					mSelectAllCheck.setOnCheckedChangeListener(null);
					mSelectAllCheck.setChecked(isChecked);
					mSelectAllCheck.setOnCheckedChangeListener(mCheckedChangeListener);
				}				
			}
		});

		mListView.setAdapter(mAdapter);

		// Turns on edit mode so rows can be dragged by the dndrow_finger handle, and routes drag
		// and drop events to the listeners below.
		mListView.setEditMode(true);
		mListView.setDndView(R.id.dndrow_finger);
		mListView.setDragListener(mDragListener);
		mListView.setDropListener(mDropListener);

		//자주쓰는 메뉴 설정 정보 읽기
		getData();
	}

	/**
	 * 데이터가 없는 경우 안내 문구를 설정한다.
	 * @param message 데이터 없을 때의 메시지
	 */
	private void updateEmptyView(String message) {
		// Shows either the list or the empty layout, depending on the adapter's count. The message
		// is set in both cases, so it is ready whenever the empty layout appears.
		if(mAdapter == null || mAdapter.getCount() == 0) {
			mListView.setVisibility(View.GONE);
			mNoDataLayout.setVisibility(View.VISIBLE);
		} else {
			mListView.setVisibility(View.VISIBLE);
			mNoDataLayout.setVisibility(View.GONE);
		}

		mNoDataText.setText(message);
	}

	/**
	 * 자주쓰는 메뉴 정보를 읽는다.
	 */
	private void getData() {
		// Returns while another load, reset or save is still showing progress.
		if(isShowProgress()) {
			return;
		}

		//메시지는 쿼리 후 변경되므로 보여지는 그대로 상관 없음 쿼리 후 변경
		updateEmptyView(mContext.getString(R.string.pull_to_refresh_emptytitle_dataquery));
		// The "querying" message set just above stays visible until view replaces it with the
		// no-data message.
		showProgress();

		CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {
			@Override
			public Object run() throws Exception {
				return mMenuFactory.getFavoriteMenuInfo(mContext);
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult data) {
				super.view(data);

				hideProgress();
				// mList is cleared before both branches, so a failed load leaves the list empty;
				// the adapter is notified in both branches to match.
				mList.clear();

				// A result of 0 with non-null data counts as success; the count text is reset to
				// "0" for the freshly loaded rows.
				if(data.result == 0 && data.data != null) {
					List<CMenuItemInfo> menuList = (List<CMenuItemInfo>) data.data;
					mSelectCountText.setText("0");
					mList.addAll(menuList);

					//자주쓰는 메뉴 설정 리스트 갱신(main thread)
					mAdapter.notifyDataSetChanged();
				} else {
					mAdapter.notifyDataSetChanged();
					CDialogUtil.showAlertMsg(mContext, data.errorStr, 0);
				}
				updateEmptyView(mContext.getString(R.string.pull_to_refresh_emptytitle_nodata));
			}
		};

		CConnAsyncTask loader = new CConnAsyncTask();
		loader.execute(listener);
	}

	/** 자주쓰는 메뉴를 초기화 한다. */
	private void initFavorite() {
		if(mAdapter == null) {
			return;
		}

		if(isShowProgress()) {
			return;
		}

		showProgress();

		CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {
			@Override
			public Object run() throws Exception {
				try {
					// Reset only removes the menu_favorite_setting2 key; any exception is rethrown
					// with a fixed message.
					SharedPreferences prefs = CPrefManager.getInstance(mContext).getSharedPreferences();
					SharedPreferences.Editor edit = prefs.edit();
					edit.remove("menu_favorite_setting2");
					edit.commit();
				} catch (Exception e) {
					throw new Exception("자주쓰는 메뉴 초기화에 실패하였습니다.");
				}
				return null;
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult data) {
				super.view(data);

				hideProgress();

				if(data.result == 0) {
					CToastUtil.showToast(mContext, "자주쓰는 메뉴가 초기화되었습니다.", 0);

					//자주쓰는 메뉴 갱신
					if(mContext instanceof CCommonActivity) {
						((CCommonActivity) mContext).updateFavoriteMenu();
					} else {
						// Outside a CCommonActivity, RESULT_OK is reported to the caller. Unlike
						// save, the activity stays open and getData reloads the list.
						Activity activity = (Activity) mContext;
						activity.setResult(Activity.RESULT_OK, new Intent());
					}
					getData();
				} else {
					CDialogUtil.showAlertMsg(mContext, data.errorStr, 0);
				}
			}
		};

		CConnAsyncTask loader = new CConnAsyncTask();
		loader.execute(listener);
	}

	/**
	 * 자주쓰는 메뉴를 유저가 설정한 대로 수정한다.
	 */
	private void saveFavorite() {
		if(mAdapter == null) {
			return;
		}

		if(isShowProgress()) {
			return;
		}

		showProgress();
		CConnAsyncTask.CConnectorListener listener = new CConnAsyncTask.CConnectorListener() {
			@Override
			public Object run() throws Exception {	
				try {
					// Writes mList in its on-screen order as newline-separated "viewID:isChecked"
					// lines. For example, viewID 10 checked followed by 20 unchecked gives
					// "10:true\n20:false". An empty list removes the key instead of storing an
					// empty string.
					StringBuilder menuInfo = new StringBuilder();
					int size = mList.size();
					for(int i=0; i<size; i++) {
						CMenuItemInfo menuItemInfo = mList.get(i);
						if(menuInfo.length() != 0) menuInfo.append("\n");
						menuInfo.append(menuItemInfo.viewID+":"+menuItemInfo.isChecked);
					}
					if(CLog.mUseLogSetting) CLog.i(TAG, "saveFavorite():menuInfo="+menuInfo);

					SharedPreferences prefs = CPrefManager.getInstance(mContext).getSharedPreferences();
					SharedPreferences.Editor edit = prefs.edit();
					if(menuInfo.length() == 0) {
						edit.remove("menu_favorite_setting2");
					} else {
						edit.putString("menu_favorite_setting2", menuInfo.toString());
					}
					edit.commit();
				} catch (Exception e) {
					throw new Exception("자주쓰는 메뉴 저장에 실패하였습니다.");
				}

				return null;
			}

			@Override
			public void view(CConnAsyncTask.CQueryResult data) {
				super.view(data);

				hideProgress();

				if(data.result == 0) {
					CToastUtil.showToast(mContext, "자주쓰는 메뉴가 저장되었습니다.", 0);

					//설정 종료 및 자주쓰는 메뉴 갱신
					if(mContext instanceof CCommonActivity) {
						((CCommonActivity) mContext).updateFavoriteMenu();
					} else {
						// After a successful save in a standalone activity, the result is set and
						// the screen closes.
						Activity activity = (Activity) mContext;
						activity.setResult(Activity.RESULT_OK, new Intent());
						activity.finish();
					}
				} else {
					CDialogUtil.showAlertMsg(mContext, data.errorStr, 0);
				}
			}
		};

		CConnAsyncTask loader = new CConnAsyncTask();
		loader.execute(listener);
	}

	/** 자주쓰는 메뉴 이벤트 처리 리스너 */
	private OnClickListener mOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			final int id = v.getId();

			if(id == R.id.complete_btn) {
				saveFavorite();
			} else if(id == R.id.init_btn) {
				// Reset asks for confirmation first; initFavorite runs only from the dialog's
				// confirm button.
				CDialogUtil.showAlertMsg(mContext, "자주쓰는메뉴 설정을 초기화 하시겠습니까?", 1, 
						new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						initFavorite();
					}
				}, 
				null, null);

			} else if(id == R.id.close_btn) {
				Activity activity = (Activity) mContext;
				activity.finish();
			}
		}
	};

	/** 자주쓰는 메뉴 전체 선택여부 리스너 */
	private CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if(mAdapter != null) {
				mAdapter.setAllChecked(isChecked);
			}
		}
	};

	/** DND 리스너 */
	private CDndListView.DragListener mDragListener = new CDndListView.DragListener() {
		@Override
		public void drag(int from, int to) {
			// Marks that a drag is in progress; the drop listener reorders only when this flag was
			// set and clears it afterwards.
			if(!mIsDnd) {
				mIsDnd = true;
			}
		}
	};

	/** DND 드롭 이벤트 리스너 */
	private CDndListView.DropListener mDropListener = new CDndListView.DropListener() {
		@Override
		public void drop(int from, int to) {
			if(mIsDnd) {
				CLog.i("Drag and Drop : drop", "from : " + from + ", to : " + to);
				mIsDnd = false;
				//순서 변경
				userLineUpChangeOrder(from, to);
			}
		}
	};

	/**
	 * 유저가 직접 리스트뷰 정렬을 변경한다.
	 * @param src 원래 위치
	 * @param dst 이동할 위치
	 */
	private void userLineUpChangeOrder(int src, int dst){
		// Removes the item, then inserts it at dst in the shortened list. For example, with
		// [A,B,C], src 0 and dst 2 give [B,C] and then [B,C,A].
		CMenuItemInfo menuItemInfo = mList.get(src);
		mList.remove(src);
		mList.add(dst, menuItemInfo);

		if(mAdapter != null) {
			mAdapter.notifyDataSetChanged();
			updateEmptyView(mContext.getString(R.string.pull_to_refresh_emptytitle_nodata));
		}
	}
}
