/*
 * Hosts a tab view that registers only the complex-index tab, filled with a child view created in
 * the constructor. The layout is inflated and the tab panel filled on first attach rather than in
 * the constructors. Live packet data and view-flag updates are passed to the child only while the
 * complex tab is the displayed child. Leaving the page stops the network push stream.
 */
package common.UI.Trend.Index;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import common.Data.Network.CPacketData;
import common.Network.CNetworkManager;
import common.UI.Component.CTabButton;
import common.UI.Component.CTabView;
import common.UI.Component.Content.CBaseView;
import common.UI.Menu.IContentPageEventListener;
import common.UI.R;

public class CTrendIndexTotalView extends CBaseView implements
		IContentPageEventListener {

	/**
	 * Tab ids; the code also uses them as positions, both to index mSettingInfo and to compare
	 * with getDisplayedChild, so a tab's id must equal its position in the list.
	 */
	public static final int TOTAL_COMPLEX = 0;
	public static final int TOTAL_DISTINCT = 1;

	private Context mContext;

	private CTabView mTabView;
	/**
	 * Built in every constructor, so it exists before initView places it in the tab panel.
	 */
	private CTrendIndexTotalComplexView mComplexView;
	private CTabView.CTabSettingInfos mSettingInfo;

	public CTrendIndexTotalView(Context context, Bundle bundle) {
		super(context, bundle);
		mComplexView = new CTrendIndexTotalComplexView(context, bundle);
		mContext = context;
	}

	public CTrendIndexTotalView(Context context) {
		super(context);
		mComplexView = new CTrendIndexTotalComplexView(context);
		mContext = context;
	}

	public CTrendIndexTotalView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mComplexView = new CTrendIndexTotalComplexView(context);
		mContext = context;
	}

	@Override
	protected void onFirstAttachedToWindow() {
		super.onFirstAttachedToWindow();
		// The layout is built on first attach instead of in the constructors, so mTabView stays
		// null until then and the update methods below drop whatever arrives earlier.
		setOrientation(LinearLayout.VERTICAL);
		initView();
	}

	private void initView() {
		// Inflated with a null root, so the MATCH_PARENT params passed to addView set the child's
		// size.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.ui_trend_index_total_main, null, false);
		addView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		mSettingInfo = new CTabView.CTabSettingInfos();
		mSettingInfo
				.add(new CTabView.CTabSettingInfo(TOTAL_COMPLEX, "종합지수"));
		mTabView = (CTabView) findViewById(R.id.diagnosis_tabview);
		mTabView.setSettingInfos(mSettingInfo);
		CTabButton tabButton = (CTabButton) mTabView.findViewById(R.id.tab_group);
		// The tab button strip is hidden, since the one registered tab needs no switching.
		tabButton.setVisibility(View.GONE);

		int count = mSettingInfo.size();
		for (int i = 0; i < count; i++) {
			CTabView.CTabSettingInfo info = mSettingInfo.get(i);
			// A null panel is skipped; an existing panel is cleared first so the complex view is
			// attached only once.
			ViewGroup v = mTabView.getTabPanel(info.getId());
			if (v != null) {
				v.removeAllViews();
				if (info.getId() == TOTAL_COMPLEX) {
					v.addView(mComplexView, new ViewGroup.LayoutParams(
							ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
				}
			}
		}
		// Selection runs 100 ms later on the UI thread. get(TOTAL_COMPLEX) reads list position 0,
		// which is the complex entry only because it was added first.
		postDelayed(new Runnable() {

			@Override
			public void run() {
				mTabView.setSelection(mSettingInfo.get(TOTAL_COMPLEX));
			}
		}, 100);
	}

	@Override
	public void pushPacketData(CPacketData data) {
		// Updates are forwarded only while display position 0, the complex tab, is shown.
		if (mTabView != null
				&& mTabView.getDisplayedChild() == TOTAL_COMPLEX) {
			mComplexView.pushPacketData(data);
		}
	}

	@Override
	public void updateViewFlag(int flags) {
		if (mTabView != null
				&& mTabView.getDisplayedChild() == TOTAL_COMPLEX) {
			mComplexView.updateViewFlag(flags);
		}
	}

	@Override
	public void preContentPageOut() {
		// Stops the shared push stream when the page is left.
		CNetworkManager.getInstance().doStopPush();
	}
}
