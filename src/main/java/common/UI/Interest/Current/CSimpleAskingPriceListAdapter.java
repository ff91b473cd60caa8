/*
 * Builds the rows of an asking-price list, each showing a price and a volume. Rows in the first
 * half of the list get the buy tints and the rest get the sell tints. Each price is colored by
 * comparing it with the base price, and a row whose price equals the current price gets a
 * highlight effect. A touch listener keeps a copy of the latest touch event, and the click
 * listener passes that copy to the popup listener along with the clicked price view.
 */
package common.UI.Interest.Current;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import common.UI.Component.CHighlightTextView;
import common.UI.R;
import common.Util.CFormatUtil;
import common.Util.CLog;
import common.Util.CResUtil;

import java.util.List;

/**
 * Class Name : CSimpleAskingPriceListAdapter.java
 * 호가 리스트 Adatper
 */
public class CSimpleAskingPriceListAdapter extends BaseAdapter {

    private final static String TAG = CSimpleAskingPriceListAdapter.class.getSimpleName();

    private Context mContext;
    private List<CAskingPriceInfo> mList;
    /**
     * Zero turns highlighting off; otherwise the row with exactly this price gets the effect.
     */
    private int mCompareValue = 0; 	// 강조표시할 가격
    /**
     * Zero means no base is known, and every nonzero price then gets the same change-type color as
     * an equal price.
     */
    private int mBasePriceValue;
    private LayoutInflater mInflater;
    private OnPopupClickListener mRouteClickListener;

    public static final int COLOR_BUY_PRICE = Color.parseColor("#eff4f9");
    public static final int COLOR_BUY_VOLUME = Color.parseColor("#e5ebf4");
    public static final int COLOR_SELL_PRICE = Color.parseColor("#fdf1f1");
    public static final int COLOR_SELL_VOLUME = Color.parseColor("#fce6e6");

    public CSimpleAskingPriceListAdapter(Context context, List<CAskingPriceInfo> list, int currentPriceValue, int basePriceValue) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(context);

        this.mList = list;
        this.mCompareValue = currentPriceValue;
        this.mBasePriceValue = basePriceValue;
    }


    /**
     * Redraws every row so the highlight moves to the row matching the new price.
     */
    public void updateCompareValue(int currentPriceValue) {
        mCompareValue = currentPriceValue;
        notifyDataSetChanged();
    }

    public void setOnPopupClickListener(OnPopupClickListener listener) {
        mRouteClickListener = listener;
    }

    public interface OnPopupClickListener {
        void onClick(View v, MotionEvent event);
    }

    private static class CViewHolder {
        public CHighlightTextView rowText1;
        public TextView rowText2;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getView is never asked for a row and the null from
        // getItem is never used there.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public CAskingPriceInfo getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int totalCount = getCount();
        CAskingPriceInfo askingPriceInfo = getItem(position);

        // convertView is not used and each call inflates a new row, so the tag below is always
        // empty and a new holder is built every time.
        View rootRow = mInflater.inflate(R.layout.ui_interest_current_simple_asking_price_list_row, null, false);
        CViewHolder viewHolder = (rootRow.getTag() == null) ? null : (CViewHolder) rootRow.getTag();
        if (viewHolder == null) {
            viewHolder = new CViewHolder();
            viewHolder.rowText1 = (CHighlightTextView) rootRow.findViewById(R.id.row_txt1);
            viewHolder.rowText2 = (TextView) rootRow.findViewById(R.id.row_txt2);

            // The touch listener runs before the click, so by the time onClick fires, mMotionEvent
            // holds this gesture's last event.
            viewHolder.rowText1.setOnTouchListener(mOnTouchListener);
            viewHolder.rowText1.setOnClickListener(mOnClickListener);

            rootRow.setTag(viewHolder);
        }

        // Integer halving splits the rows: with 10 rows, rows 0 to 4 are buy and 5 to 9 are sell;
        // with 11 rows the half is 5, so rows 5 to 10 are sell.
        if (position < totalCount / 2) {
            rootRow.setBackgroundColor(COLOR_BUY_PRICE);
            viewHolder.rowText2.setBackgroundColor(COLOR_BUY_VOLUME);
        } else {
            rootRow.setBackgroundColor(COLOR_SELL_PRICE);
            viewHolder.rowText2.setBackgroundColor(COLOR_SELL_VOLUME);
        }

        viewHolder.rowText1.setText(CFormatUtil.getLongNumFormat(askingPriceInfo.price));
        // The row's price info is stored on the text view, so the popup listener can read it back
        // from the view it receives.
        viewHolder.rowText1.setTag(askingPriceInfo);

        // Example with base 10000: a price of 10000 gets change type 3, 10500 gets 2 and 9500 gets
        // 5; a price of 0 has its text cleared and keeps the layout's color.
        int price = CResUtil.getInt(askingPriceInfo.price);

        if (price != 0) {
            if(mBasePriceValue == 0){
                viewHolder.rowText1.setTextColor(CFormatUtil.getChangeTypeColor(mContext, 3));
            }else if(price == mBasePriceValue){
                viewHolder.rowText1.setTextColor(CFormatUtil.getChangeTypeColor(mContext, 3));
            }else if(price > mBasePriceValue){
                viewHolder.rowText1.setTextColor(CFormatUtil.getChangeTypeColor(mContext, 2));
            }else{
                viewHolder.rowText1.setTextColor(CFormatUtil.getChangeTypeColor(mContext, 5));
            }
        } else {
            viewHolder.rowText1.setText("");
        }

        // highlight
        if (mCompareValue != 0) {
            // startEffect and stopEffect are both called on a freshly inflated view, so each row's
            // highlight depends only on the current compare value.
            if (price == mCompareValue) {
                viewHolder.rowText1.startEffect(false);
                if(CLog.mUseLogSetting) CLog.d(TAG, "price="+price);
            } else {
                viewHolder.rowText1.stopEffect();
            }
        } else {
            viewHolder.rowText1.stopEffect();
        }

        viewHolder.rowText2.setText(CFormatUtil.getLongNumFormat(askingPriceInfo.volumn));

        return rootRow;
    }

    private MotionEvent mMotionEvent;

    /**
     * Returning false leaves the touch unconsumed, so the normal click still fires.
     */
    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (mMotionEvent != null) {
                // The previous copy is recycled before a new one is obtained, so only one copy is
                // held at a time.
                mMotionEvent.recycle();
            }
            mMotionEvent = MotionEvent.obtain(event);
            return false;
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mRouteClickListener != null) {
                // The event passed on is null if the view was clicked without any touch having
                // been recorded.
                mRouteClickListener.onClick(v, mMotionEvent);
            }
        }
    };
}
