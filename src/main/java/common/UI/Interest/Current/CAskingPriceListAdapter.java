/*
 * Renders asking-price rows either as volume cells with a proportional bar, or as tappable price
 * cells colored against a base price. The field mCompareValue is shared state that both
 * updateCurrPrice and updateRemainVolumn overwrite before a redraw. In volume mode it is the
 * divisor for bar ratios, and in price mode it marks the row to highlight. Price cells keep a copy
 * of the latest touch event so the click handler can pass it, together with the view, to the
 * registered OnPopupClickListener.
 */
package common.UI.Interest.Current;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import common.UI.Component.CBarTextView;
import common.UI.Component.CHighlightTextView;
import common.UI.R;
import common.Util.CDisplayManager;
import common.Util.CFormatUtil;
import common.Util.CLog;
import common.Util.CResUtil;

import java.util.List;

public class CAskingPriceListAdapter extends BaseAdapter {
	
	private static final String TAG = CAskingPriceListAdapter.class.getSimpleName();
	
	public static final int TYPE_VOLUME = 1;
	public static final int TYPE_PRICE = 2;
	
	public static final int DIRECTION_TOP 		= 1;
	public static final int DIRECTION_BOTTOM 	= 2;
	
	/**
	 * Receives price-cell clicks; while it is null, clicks do nothing.
	 */
	private OnPopupClickListener mRouteClickListener;
	
	private Context mContext;
	private LayoutInflater mInflater;
	
	private List<CAskingPriceInfo> mList;
	
	private int mPadding;
	/**
	 * A value of 0 or less keeps every volume bar at ratio 0, and a value of 0 turns off the price
	 * highlight.
	 */
	private int mCompareValue;
	/**
	 * The seven-argument constructor leaves this at 0, which gives every nonzero price color code
	 * 3.
	 */
	private int mBasePriceValue;
	private int mResId;
	private int mDataType;
	private int mDirection;
	private int mBarColor;
	/**
	 * Adapter-owned copy of the last touch on any price cell; it is recycled before being
	 * replaced.
	 */
	private MotionEvent mMotionEvent;
	
	public CAskingPriceListAdapter(Context context, List<CAskingPriceInfo> list, int compareValue, int basePriceValue, int resId, int dataType, int direction, int color) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mList = list;
		mCompareValue = compareValue;
		mBasePriceValue = basePriceValue;
		mResId = resId;
		mDataType = dataType;
		mDirection = direction;
		mBarColor = color;
		// Converts 6dp to pixels; used as the volume text's inner padding on the side it is
		// aligned to.
		mPadding = CDisplayManager.dipToPix(mContext, 6f);
	}

	public CAskingPriceListAdapter(Context context, List<CAskingPriceInfo> list, int compareValue, int resId, int dataType, int direction, int color) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mList = list;
		mCompareValue = compareValue;
		mResId = resId;
		mDataType = dataType;
		mDirection = direction;
		mBarColor = color;
		mPadding = CDisplayManager.dipToPix(mContext, 6f);
	}

	public void setOnPopupClickListener(OnPopupClickListener listener) {
		mRouteClickListener = listener;
	}
	
	public void updateCurrPrice(int currPrice) {
		if(CLog.mUseLogSetting) {
			CLog.d(TAG, "mCompareValue=" + mCompareValue + ", currPrice=" + currPrice);
		}
		mCompareValue = currPrice;
		notifyDataSetChanged();
	}

	/**
	 * Writes the same field as updateCurrPrice; the two methods differ only in their log text.
	 */
	public void updateRemainVolumn(int remainVolumn) {
		if(CLog.mUseLogSetting) {
			CLog.d(TAG, "mCompareValue=" + mCompareValue + ", remainVolume=" + remainVolumn);
		}
		mCompareValue = remainVolumn;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		if(mList == null) {
			return 0;
		}
		return mList.size();
	}

	@Override
	public CAskingPriceInfo getItem(int position) {
		if(mList == null) {
			return null;
		}
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(mResId, null, false);
		} 
		
		CAskingPriceInfo item = getItem(position);

		if(mDataType == TYPE_VOLUME) {
			TextView tv1 = (TextView)convertView.findViewById(R.id.row_txt1);  // 거래량
			CBarTextView cbtv2 = (CBarTextView)convertView.findViewById(R.id.row_txt2);
			
			// DIRECTION_TOP aligns the volume text left. Any other direction aligns it right.
			if(mDirection == DIRECTION_TOP) {
				tv1.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
				tv1.setPadding(mPadding, 0, 0, 0);
			}
			else {
				tv1.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
				tv1.setPadding(0, 0, mPadding, 0);
			}
			
			tv1.setText(CFormatUtil.getLongNumFormat(item.volumn));
			
			// Example: a volume of 300 with mCompareValue 1200 gives a ratio of 0.25, and 1500
			// against 1200 gives 1.25. Both values pass unchanged to setRatioBar.
			int n = CResUtil.getInt(item.volumn);
			float per = 0;
			// A zero volume blanks the text and empties the bar, so a recycled row never shows
			// stale data.
			if(n != 0) {
				if(mCompareValue > 0) {
					per = (float)n/(float)mCompareValue;
				}
				cbtv2.setRatioBar(mDirection, mBarColor, per);
			}
			else {
				tv1.setText("");
				cbtv2.setRatioBar(mDirection, mBarColor, 0f);
			}
			
		}
		else {
			CHighlightTextView tv1 = (CHighlightTextView)convertView.findViewById(R.id.row_txt1);  // 가격
			
			tv1.setText(CFormatUtil.getLongNumFormat(item.price));
			// The listeners and tag are set again on every bind because the view may be recycled.
			// The tag lets a click receiver recover the entry from the view.
			tv1.setOnTouchListener(mOnTouchListener);
			tv1.setOnClickListener(mOnClickListener);
			tv1.setTag(item);
			
			int n = CResUtil.getInt(item.price);
			if(n != 0) {
				if(mBasePriceValue == 0) {  // 기준가가 0이면 보합 색상
					tv1.setTextColor(CFormatUtil.getChangeTypeColor(mContext, 3));
				}
				else {
					// Equal to the base price gives code 3, above gives code 2, and below gives
					// code 5. Example: base 10000 and price 10050 give code 2.
					if(n == mBasePriceValue) {
						tv1.setTextColor(CFormatUtil.getChangeTypeColor(mContext, 3));
					}
					else if(n > mBasePriceValue) {
						tv1.setTextColor(CFormatUtil.getChangeTypeColor(mContext, 2));
					}
					else if(n < mBasePriceValue) {
						tv1.setTextColor(CFormatUtil.getChangeTypeColor(mContext, 5));
					}
				}
			}
			else {
				tv1.setText("");
			}

			// 비교값(현재가)과 같은 가격이면 효과 on
			if(mCompareValue != 0 && n == mCompareValue) {
				// The else branch calls stopEffect, which clears a highlight left over from a
				// recycled row whose price no longer matches.
				tv1.startEffect(false);
				if(CLog.mUseLogSetting) {
					CLog.d(TAG, "price=" + n);
				}
			}
			else {
				tv1.stopEffect();
			}
		}
		
		return convertView;
	}
	
	private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only one copy is held at a time. Returning false leaves the event unconsumed, so the
			// click listener can still fire and read this copy.
			if(mMotionEvent != null) mMotionEvent.recycle();
			mMotionEvent = MotionEvent.obtain(event);
			return false;
		}
	};

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The event passed on is null if no touch was recorded before the click.
			if(mRouteClickListener != null) mRouteClickListener.onClick(v, mMotionEvent);
		}
	};
	
	public interface OnPopupClickListener {
		void onClick(View view, MotionEvent event);
	}
}
