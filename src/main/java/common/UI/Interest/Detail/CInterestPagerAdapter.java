package common.UI.Interest.Detail;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import common.Data.CInterestGroupInfo;

import java.util.List;

/**
 * 관심그룹 무한 페이저 어댑터.
 * 가상 위치 pos 는 그룹 목록의 pos % getRealCount() 번째 그룹을 보여준다.
 * 그룹마다 CInterestListPortLayout 한 개를 만들어 두고 그룹 ID 를 태그로 붙인다.
 */
public class CInterestPagerAdapter extends PagerAdapter {
	/** 그룹 목록을 반복하는 횟수 */
	private static final int LOOP_COUNT = 1000;

	private final Context mContext;
	private final List<CInterestGroupInfo> mGroupList;
	private final int mMode;

	/** 그룹 ID 별 페이지 */
	private final SparseArray<CInterestListPortLayout> mLayoutHash = new SparseArray<CInterestListPortLayout>();
	/** 그룹 ID 별 마지막으로 붙인 가상 위치 */
	private final SparseIntArray mPositionHash = new SparseIntArray();

	public CInterestPagerAdapter(Context context, List<CInterestGroupInfo> added, int mode) {
		mContext = context;
		mGroupList = added;
		mMode = mode;
	}

	public int getRealCount() {
		return mGroupList.size();
	}

	/** 가운데 가상 위치. getRealCount() 의 배수이므로 첫 그룹을 가리킨다. */
	public int getCenterPos() {
		return getRealCount() * (LOOP_COUNT / 2);
	}

	public CInterestListLayout getInterestListLayout(int groupID) {
		CInterestListPortLayout layout = mLayoutHash.get(groupID);
		if (layout == null) {
			layout = new CInterestListPortLayout(mContext, groupID, mMode);
			layout.setTag(Integer.valueOf(groupID));
			mLayoutHash.put(groupID, layout);
		}
		return layout;
	}

	@Override
	public int getCount() {
		return getRealCount() * LOOP_COUNT;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		int groupID = mGroupList.get(position % getRealCount()).interestGroupID;
		View view = getInterestListLayout(groupID);
		// 같은 그룹이 다른 가상 위치에 붙어 있으면 떼어서 옮긴다.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		mPositionHash.put(groupID, position);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		// 이미 다른 가상 위치로 옮겨 간 페이지는 떼지 않는다.
		if (mPositionHash.get((Integer) view.getTag(), -1) == position) {
			container.removeView(view);
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
