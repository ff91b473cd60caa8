/*
 * Maps each pager position to the group at that index, and builds one cached page per group ID the
 * first time it is asked for. The page is landscape or portrait according to the flag fixed in the
 * constructor. instantiateItem attaches the cached page and destroyItem only detaches it, so a
 * page keeps its state when scrolled out and back.
 */
package common.UI.Interest.Detail;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import common.Data.CInterestGroupInfo;

import java.util.List;

/**
 * 관심그룹 페이저 어댑터 (가로보기). 위치는 그룹 목록의 순번과 같다.
 * 그룹마다 한 개의 페이지를 만들어 두고 다시 쓴다.
 */
public class CInterestRollingPagerAdapter extends PagerAdapter {
	private final Context mContext;
	private final List<CInterestGroupInfo> mGroupList;
	/** true: 가로보기 페이지(CInterestListLandLayout), false: 세로 페이지 */
	private final boolean mIsLand;

	private final SparseArray<CInterestListLayout> mLayoutHash = new SparseArray<CInterestListLayout>();

	public CInterestRollingPagerAdapter(Context context, List<CInterestGroupInfo> interestList, boolean isLand) {
		mContext = context;
		mGroupList = interestList;
		mIsLand = isLand;
	}

	/**
	 * Public so callers can reach a group's page by ID even while the pager has it detached.
	 */
	public CInterestListLayout getInterestListLayout(int groupID) {
		CInterestListLayout layout = mLayoutHash.get(groupID);
		if (layout == null) {
			layout = mIsLand ? new CInterestListLandLayout(mContext, groupID) : new CInterestListPortLayout(mContext, groupID);
			layout.setTag(Integer.valueOf(groupID));
			mLayoutHash.put(groupID, layout);
		}
		return layout;
	}

	@Override
	public int getCount() {
		// The list is held by reference, so after changing it the caller must call
		// notifyDataSetChanged for the pager to see the new count.
		return mGroupList.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = getInterestListLayout(mGroupList.get(position).interestGroupID);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
