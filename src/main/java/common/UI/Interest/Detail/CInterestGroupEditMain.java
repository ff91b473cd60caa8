/*
 * Screen for renaming the user's interest groups. On first attach it loads the group list through
 * CConnAsyncTask and fills a vertical layout with one editable name row and then one dashed
 * divider per group, so the layout holds two children per group in that order. The confirm button
 * reads the names back from that layout and rejects blank names. It then writes the names into the
 * loaded CInterestGroupInfo objects, saves them through CInterestGroupManager and finishes the
 * Activity with RESULT_OK.
 */
package common.UI.Interest.Detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import common.Data.CInterestGroupInfo;
import common.Data.CInterestGroupManager;
import common.Network.CConnAsyncTask;
import common.Network.CConnAsyncTask.CConnectorListener;
import common.Network.CConnAsyncTask.CQueryResult;
import common.UI.Component.Content.CBaseView;
import common.UI.R;
import common.Util.CDialogUtil;
import common.Util.CDisplayManager;
import common.Util.CToastUtil;

import java.util.ArrayList;
import java.util.List;

public class CInterestGroupEditMain extends CBaseView {
	/**
	 * Groups loaded by getData and renamed in place by saveInterestGroup; their order matches the
	 * row order in mGroupListView.
	 */
	private List<CInterestGroupInfo> mGroupList = new ArrayList<CInterestGroupInfo>();
	private LinearLayout mGroupListView;
	private Button mConfirmButton;

	private Context mContext;

	public CInterestGroupEditMain(Context context) {
		super(context);
		mContext = context;
	}

	public CInterestGroupEditMain(Context context, Bundle cookie) {
		super(context, cookie);
		mContext = context;
	}

	public CInterestGroupEditMain(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onFirstAttachedToWindow() {
		super.onFirstAttachedToWindow();
		initView();
	}

	private void initView() {
		View parent = LayoutInflater.from(mContext).inflate(R.layout.ui_interest_detail_edit_group_main, null, false);
		addView(parent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mGroupListView = (LinearLayout) parent.findViewById(R.id.group_list_view);
		mConfirmButton = (Button) parent.findViewById(R.id.confirm_btn);

		mConfirmButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks are blocked only while saveInterestGroup runs synchronously within this
				// click.
				v.setClickable(false);
				saveInterestGroup();
				v.setClickable(true);
			}
		});

		getData();
	}

	private void saveInterestGroup() {
		// The layout alternates row and divider, so for example 3 groups give 6 children and an
		// itemCount of 3. A count of zero, or one that differs from mGroupList as it does before
		// loading finishes, makes the save a no-op.
		final int itemCount = mGroupListView.getChildCount() / 2;
		if (itemCount <= 0 || itemCount != mGroupList.size()) {
			return;
		}

		final String[] groupNames = new String[itemCount];
		boolean valid = true;
		for (int i = 0, size = mGroupListView.getChildCount(); i < size; i++) {
			View v = mGroupListView.getChildAt(i);
			// Dividers are skipped and rows sit at even indexes, so i / 2 is the group index; for
			// example, the row at child 4 is group 2.
			if ("divider".equals(v.getTag())) continue;

			int index = i / 2;
			EditText nameEdit = (EditText) v.findViewById(R.id.group_edit);
			groupNames[index] = nameEdit.getText().toString();

			// A blank or whitespace-only name stops the scan, focuses that field and leads to the
			// alert below, and then no group is renamed or saved.
			if (groupNames[index] == null || groupNames[index].trim().length() == 0) {
				valid = false;
				nameEdit.requestFocus();
				break;
			}
		}

		if (valid) {
			// Names are copied only after every row has passed the check, so a failed check leaves
			// mGroupList untouched.
			for (int i = 0; i < itemCount; i++) {
				mGroupList.get(i).interestGroupName = groupNames[i];
			}

			CInterestGroupManager.getInstance().save(mContext, mGroupList);

			CToastUtil.showToast(mContext, "그룹명이 저장되었습니다.", Toast.LENGTH_SHORT);
			Activity activity = (Activity) mContext;
			// RESULT_OK with an empty Intent tells the calling Activity that the names were saved.
			activity.setResult(Activity.RESULT_OK, new Intent());
			activity.finish();
		} else {
			CDialogUtil.showAlertMsg(mContext, "그룹명을 입력하세요.", 0);
		}
	}

	/**
	 * Skips the load while a progress indicator is already showing, so repeated calls do not start
	 * overlapping tasks. CConnAsyncTask executes run, and view then receives its CQueryResult.
	 */
	private void getData() {
		if (isShowProgress()) return;
		showProgress();
		CConnectorListener connectorListener = new CConnectorListener() {
			@Override
			public Object run() throws Exception {
				// Clears the list first so a reload replaces it rather than appending to it.
				mGroupList.clear();
				mGroupList.addAll(CInterestGroupManager.getInstance().getInterestGroupList(mContext));
				return null;
			}

			@Override
			public void view(CQueryResult result) {
				super.view(result);
				hideProgress();

				// Old rows are dropped before anything is built, so a failed load leaves the
				// layout empty and only the error message is shown.
				mGroupListView.removeAllViews();
				if (result.result == 0) {
					// One tiled drawable and one LayoutParams with a height of 0.66 dip are shared
					// by every divider.
					Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.int_list_bg_dashline);
					BitmapDrawable bd = new BitmapDrawable(mContext.getResources(), bitmap);
					bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, CDisplayManager.dipToPix(mContext, 0.66f));
					LayoutInflater inflater = LayoutInflater.from(mContext);
					for (int i = 0, size = mGroupList.size(); i < size; i++) {
						CInterestGroupInfo info = mGroupList.get(i);
						View childView = inflater.inflate(R.layout.ui_interest_detail_edit_group_list_row, null, false);

						// 그룹명
						EditText groupEdit = (EditText) childView.findViewById(R.id.group_edit);
						groupEdit.setText(info.interestGroupName);

						// Row 추가
						mGroupListView.addView(childView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

						// Line 추가
						View line = new View(mContext);
						line.setBackgroundDrawable(bd);
						// saveInterestGroup uses this tag to tell dividers apart from name rows.
						line.setTag("divider");
						mGroupListView.addView(line, params);
					}
				} else {
					CDialogUtil.showAlertMsg(mContext, result.errorStr, 0);
				}
			}
		};
		new CConnAsyncTask().execute(connectorListener);
	}
}
