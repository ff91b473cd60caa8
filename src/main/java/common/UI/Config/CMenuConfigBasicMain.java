/*
 * Hosts the basic settings screen. It uses CMenuConfigTStoreBasicLayout when CPayCommonHelper
 * reports payment type "T" and CMenuConfigBasicLayout otherwise, sized to fill this view. View
 * flags and activity results are passed straight to that child.
 */
package common.UI.Config;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import common.UI.Component.Content.CBaseView;
import common.UI.Pay.CPayCommonHelper;

/**
 * 앱 설정 메뉴 > 기본 설정
 */
public class CMenuConfigBasicMain extends CBaseView {

	private Context mContext;
	private CBaseView mMainView;
	public CMenuConfigBasicMain(Context context) {
		super(context);
		mContext = context;
		String pgType = CPayCommonHelper.getPgType(context);
		if("T".equals(pgType))
		{
			mMainView = new CMenuConfigTStoreBasicLayout(context);
		}
		else
		{
			mMainView = new CMenuConfigBasicLayout(context);
		}
		addView(mMainView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public CMenuConfigBasicMain(Context context, Bundle args) {
		super(context, args);
		String pgType = CPayCommonHelper.getPgType(context);
		if("T".equals(pgType))
		{
			mMainView = new CMenuConfigTStoreBasicLayout(context, args);
		}
		else
		{
			mMainView = new CMenuConfigBasicLayout(context, args);
		}
		addView(mMainView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void updateViewFlag(int viewFlag) {
		// Flags go only to the child; the superclass's updateViewFlag is not called.
		if(mMainView != null)
			mMainView.updateViewFlag(viewFlag);
	}

	@Override
	public boolean onLayoutActivityResult(int requestCode, int resultCode, Intent data) {
		// mMainView is assigned in both constructors, so it is set here. The child's return value
		// decides whether the result was consumed.
		return mMainView.onLayoutActivityResult(requestCode, resultCode, data);
	}
}
