/*
 * Builds one lock screen page that lists index rows. It inflates the list layout into this
 * vertical view, reads the white-background preference (true when unset) and hooks a
 * CIndexListAdapter over the page's rows and the holder map shared with the other pages. A touch
 * listener on the list reports drag state to CLockScreenLayout.
 */
package common.LockScreen.Service.UI;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import common.Data.CPrefManager;
import common.Data.Network.CPacketData;
import common.Data.Network.Res.CTR_LS03;
import common.UI.Component.CListView;
import common.UI.Component.Content.CBaseView;
import common.UI.R;

import java.util.HashMap;
import java.util.List;

public class CIndexListLayout extends CBaseView {
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private List<CTR_LS03.SubRowData> mIndexList;
	private CIndexListAdapter mIndexListAdapter;
	
	public CIndexListLayout(Context context, List<CTR_LS03.SubRowData> recvTr, HashMap<String, CIndexListAdapter.ViewHolder> tViewHolder) {
		super(context);
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);
		mIndexList = recvTr;
		initView(tViewHolder);
	}
	
	private void initView(HashMap<String, CIndexListAdapter.ViewHolder> tViewHolder){
		setOrientation(LinearLayout.VERTICAL);
		mLayoutInflater.inflate(R.layout.ui_lockscreen_index_list_layout, this, true);
		
		boolean isWhiteBg = CPrefManager.getInstance(mContext).getSharedPreferences().getBoolean("env_lockscreen_white_bg_color", true);
		mIndexListAdapter = new CIndexListAdapter(mContext, mIndexList, isWhiteBg, tViewHolder);
		CListView listView = (CListView) findViewById(R.id.list_view);
		listView.setAdapter(mIndexListAdapter);
		listView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				final int action = event.getAction();
				// Down, move and scroll mark dragging; up and cancel clear it, so the flag stays
				// set for the whole gesture.
				switch (action) {
				case MotionEvent.ACTION_DOWN:
				case MotionEvent.ACTION_MOVE:
				case MotionEvent.ACTION_SCROLL:
					CLockScreenLayout.setDraging(true);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					CLockScreenLayout.setDraging(false);
					break;
				default:
					break;
				}
				// Returning false leaves the event unconsumed, so the list still scrolls and
				// handles it as usual.
				return false;
			}
		});
	}
	
	@Override
	public void pushPacketData(CPacketData packetData) {
		// Only the base handling runs here; index quotes reach the rows through the shared holder
		// map in CIndexPagerAdapter.pushPacketData.
		super.pushPacketData(packetData);
	}
}
