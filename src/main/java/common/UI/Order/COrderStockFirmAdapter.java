/*
 * Supplies list rows for firm entries taken from a received CTR_OR01 result, one row per entry in
 * its rowList. Each row shows a logo chosen from the entry's prdtType, a normal or ready layout
 * chosen from readyYn, and a check mark when prdtType equals the selected code. Rows play an entry
 * animation until refreshView is first called. That call also replaces the selected code and
 * redraws the list.
 */
package common.UI.Order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import common.Data.Network.Res.CTR_OR01;
import common.UI.R;

public class COrderStockFirmAdapter extends BaseAdapter {
	private Context mContext;
	private CTR_OR01 mRecvTr;
	private int mLayoutResId;
	private String mMainStockFirm = null;
	/**
	 * Set once by refreshView and never cleared, so from then on getView never starts the entry
	 * animation for this adapter.
	 */
	private boolean mIsRefreshed = false;
	
	public COrderStockFirmAdapter(Context con, int layoutResId, CTR_OR01 tr, String selFirmid) {
		mContext = con;
		mLayoutResId = layoutResId;
		mRecvTr = tr;
		mMainStockFirm = selFirmid;
	}
	
	public void refreshView(String selFirmid) {
		mIsRefreshed = true;
		mMainStockFirm = selFirmid;
		this.notifyDataSetChanged();
	}
	
	/**
     * mMainStockFirm를 통해 선택된 row를 찾는다.
     */
    public CTR_OR01.RowData getSelectedRow() {
        if(mMainStockFirm == null) return null;
        final int rsCount = getCount();
        // A linear scan that returns the first row whose prdtType equals the selected code, or
        // null when none matches; later duplicates are never returned.
        for(int i = 0; i < rsCount; i++){
        	CTR_OR01.RowData item = getItem(i);
            if(item.prdtType.equals(mMainStockFirm)) return item;
        }
        return null;
    }

	@Override
	public int getCount() {
		// A missing result or row list counts as empty rather than failing.
		return (mRecvTr == null || mRecvTr.rowList == null ? 0:mRecvTr.rowList.size());
	}

	@Override
	public CTR_OR01.RowData getItem(int position) {
		// Returns null only when the list is empty; a position outside a non-empty list still
		// throws IndexOutOfBoundsException from the list.
		return (getCount() == 0 ? null:mRecvTr.rowList.get(position));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View root = convertView;
		// Recycled rows are reused, so every branch below sets both the visible and the hidden
		// state explicitly to clear values left by an earlier row.
		if(root == null){
			root = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
		}
		final CTR_OR01.RowData item = getItem(position);
		final LinearLayout orderStock = (LinearLayout)root.findViewById(R.id.order_stock);
		final LinearLayout orderReadyStock = (LinearLayout)root.findViewById(R.id.order_ready_stock);
		final CheckBox checkView = (CheckBox) root.findViewById(R.id.order_stock_check);
		final ImageView imageView = (ImageView) root.findViewById(R.id.order_stock_img);
		final int logores = getStockLogo(item.prdtType);
		
		// An unrecognised code hides the whole row, but the row still counts in getCount and its
		// image is not reset. For example, prdtType "7" gives -1, so its row is hidden while
		// keeping its position.
		if (logores == -1) {
			root.setVisibility(View.GONE);
		} else {
			root.setVisibility(View.VISIBLE);
			imageView.setBackgroundResource(logores);
		}
		 
		if (item.readyYn.equals("Y")) {
			orderStock.setVisibility(View.GONE);
			orderReadyStock.setVisibility(View.VISIBLE);
		} 
		else {
			orderStock.setVisibility(View.VISIBLE);
			orderReadyStock.setVisibility(View.GONE);
		}
		 
		if (mMainStockFirm != null && mMainStockFirm.equals(item.prdtType)) {
			checkView.setChecked(true);
		} else {
			checkView.setChecked(false);
		}
		
		// The getAnimation check avoids restarting an animation already attached to a recycled
		// row; clearing it on end lets that view animate again when bound to another position
		// before any refresh.
		if(!mIsRefreshed && root.getAnimation() == null) {
			Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.order_anim);
			final View animView = root;
			anim.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}
				
				@Override
				public void onAnimationRepeat(Animation animation) {}
				
				@Override
				public void onAnimationEnd(Animation animation) {
					animView.clearAnimation();
				}
			});
			root.setAnimation(anim);
			root.startAnimation(anim);
		}
		return root;
	}
	
	private int getStockLogo(String prdtType) {
        int svalue                  = -1;
        // Maps sixteen single-character codes to logo drawables; any other code, including
        // lower-case letters, falls through to -1.
        svalue = (prdtType.equals("2")    ? R.drawable.market_card_hana:
                (prdtType.equals("3")    ? R.drawable.market_card_sk:
                        (prdtType.equals("4")    ? R.drawable.market_card_dy:
                                (prdtType.equals("5")    ? R.drawable.market_card_hd:
                                        (prdtType.equals("6")    ? R.drawable.market_card_yj:
                                                (prdtType.equals("8")    ? R.drawable.market_card_sy:
                                                        (prdtType.equals("A")    ? R.drawable.market_card_ku:
                                                                (prdtType.equals("B")    ? R.drawable.market_card_nh:
                                                                        (prdtType.equals("C")    ? R.drawable.market_card_kb:
                                                                                (prdtType.equals("D")    ? R.drawable.market_card_mirae:
                                                                                        (prdtType.equals("E")    ? R.drawable.market_card_true:
                                                                                                (prdtType.equals("F")    ? R.drawable.market_card_wr:
                                                                                                        (prdtType.equals("G")    ? R.drawable.market_card_tmx:
                                                                                                                (prdtType.equals("H")    ? R.drawable.market_card_sh:
                                                                                                                        (prdtType.equals("I")    ? R.drawable.market_card_ds:
                                                                                                                                (prdtType.equals("J")    ? R.drawable.market_card_et:svalue
                                                                                                                                ))))))))))))))));
        return svalue;
    }
}
