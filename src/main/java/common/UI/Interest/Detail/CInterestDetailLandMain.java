/*
 * Landscape phone screen that pages horizontally through the user's recent interest groups, with
 * one list layout per group supplied by CInterestRollingPagerAdapter. The view is built on first
 * attach and opens at the page of the current group. Selecting a page records that group as
 * current in CInterestGroupManager and refreshes its layout, and starting a drag closes the
 * direct-order panel on the page being left. Incoming packets and refresh requests go to the
 * layout of the page now shown, and the hosting Activity is finished when the screen is or turns
 * portrait, or when the device is a tablet at build time.
 */
package common.UI.Interest.Detail;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import common.Data.CEventInfo;
import common.Data.CInterestGroupInfo;
import common.Data.CInterestGroupManager;
import common.Data.Network.CPacketData;
import common.UI.Component.Content.CBaseView;
import common.UI.R;
import common.Util.CDisplayManager;
import common.Util.CLog;
import common.Util.CToastUtil;

import java.util.List;

public class CInterestDetailLandMain extends CBaseView {
	private static final String TAG = CInterestDetailLandMain.class.getSimpleName();
	private ViewPager mViewPager;
	private CInterestRollingPagerAdapter mInterestPagerAdapter;

	/**
	 * Last known orientation: set in initView and changeOrientation, and read by the back handler.
	 */
	private int mOrientation = Configuration.ORIENTATION_UNDEFINED;

	private Context mContext;

	public CInterestDetailLandMain(Context context) {
		super(context);
		mContext = context;
	}

	public CInterestDetailLandMain(Context context, Bundle cookie) {
		super(context, cookie);
		mContext = context;
	}

	public CInterestDetailLandMain(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	protected void onFirstAttachedToWindow() {
		super.onFirstAttachedToWindow();
		initView();
	}

	/**
	 * Requires the context to be an Activity, since it is cast in order to finish it.
	 */
	private void initView() {
		mOrientation = mContext.getResources().getConfiguration().orientation;
		if (CDisplayManager.isTablet(mContext) || mOrientation == Configuration.ORIENTATION_PORTRAIT) {
			((Activity) mContext).finish();
		}

		View parent = LayoutInflater.from(mContext).inflate(R.layout.ui_interest_detail_land_main, null, false);
		addView(parent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		// Set Pager Adapter
		mViewPager = (ViewPager) parent.findViewById(R.id.interest_pager);
		final List<CInterestGroupInfo> interestList = CInterestGroupManager.getInstance().getRecentInterestGroupList(mContext);
		int currentItem = 0;
		// There is no break, so if several entries share the current group ID the last one wins;
		// with no match the pager opens on page 0.
		for (int pos = 0, size = interestList.size(); pos < size; pos++) {
			CInterestGroupInfo info = interestList.get(pos);
			if (info.interestGroupID == CInterestGroupManager.getInstance().getCurrentInterestGroupID()) {
				currentItem = pos;
			}
		}

		mInterestPagerAdapter = new CInterestRollingPagerAdapter(mContext, interestList, true);
		mViewPager.setAdapter(mInterestPagerAdapter);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Previous scroll state, kept so the drag handling below runs once per transition into
			// dragging rather than on every repeated callback.
			int oldState = ViewPager.SCROLL_STATE_IDLE;

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (oldState != state) {
					if (state == ViewPager.SCROLL_STATE_DRAGGING) {
						int curItem = mViewPager.getCurrentItem();
						CInterestGroupInfo info = interestList.get(curItem);
						// Uses the page that is still current when the drag starts, which is the
						// one being left.
						mInterestPagerAdapter.getInterestListLayout(info.interestGroupID).closeDirectOrder();
					}
				}
				oldState = state;
			}

			@Override
			public void onPageSelected(int position) {
				CInterestGroupInfo info = interestList.get(position);
				CToastUtil.showToast(mContext, info.interestGroupName, Toast.LENGTH_SHORT);
				CInterestGroupManager.getInstance().setCurrentInterestGroupID(info.interestGroupID);
				mInterestPagerAdapter.getInterestListLayout(info.interestGroupID).updateViewFlag(0);
			}
		});

		mViewPager.setCurrentItem(currentItem, false);
		// ViewPager reports no selection when the requested item equals its current item 0, so
		// onPageSelected never fires for the first page and this branch refreshes it directly.
		// This assumes interestList is not empty.
		if (currentItem == 0) {
			mInterestPagerAdapter.getInterestListLayout(interestList.get(currentItem).interestGroupID).updateViewFlag(0);
		}

	}

	/**
	 * Always consumes the back press, and closes the Activity only when the last recorded
	 * orientation is portrait.
	 */
	@Override
	public boolean onLayoutBackPressed() {
		if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
			((Activity) mContext).finish();
		}
		return true;
	}

	/**
	 * Only packets with action ID 4096 are passed on, and only to the current page, whose group ID
	 * comes from CInterestGroupInfo.indexToID on the pager index. Before initView runs the pager
	 * is null, so packets are dropped.
	 */
	@Override
	public void pushPacketData(CPacketData packetData) {
		if ("4096".equals(packetData.getActionID())) {
			if (mViewPager != null) mInterestPagerAdapter.getInterestListLayout(CInterestGroupInfo.indexToID(mViewPager.getCurrentItem())).pushPacketData(packetData);
		}
	}

	/**
	 * Ignores flags and always asks the current page's layout to refresh with 0; it does nothing
	 * before the pager exists.
	 */
	@Override
	public void updateViewFlag(int flags) {
		if (mViewPager != null) mInterestPagerAdapter.getInterestListLayout(CInterestGroupInfo.indexToID(mViewPager.getCurrentItem())).updateViewFlag(0);
	}

	@Override
	public void onUpdateEventChanged(CEventInfo eventInfo) {
	}

	@Override
	public void onUpdateEventChanged(CEventInfo[] eventInfos) {
	}

	/**
	 * Stores the new orientation for onLayoutBackPressed and closes the Activity as soon as it
	 * becomes portrait.
	 */
	@Override
	public void changeOrientation(int orientation) {
		super.changeOrientation(orientation);
		if (CLog.mUseLogSetting) CLog.d(TAG, "changeOrientation():orientation=" + orientation);

		mOrientation = orientation;
		if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
			((Activity) mContext).finish();
		}
	}
}
