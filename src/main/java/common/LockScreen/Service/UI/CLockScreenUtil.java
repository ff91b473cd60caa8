/*
 * Maps a change type, one of the five CHANGE_ constants, to a text color and to an optional arrow
 * drawable, with separate resources for white and black modes. showLockscreenChangeTypeArrow gets
 * its drawable from getLockscreenChangeTypeArrow, which takes the ID from
 * getLockscreenChangeTypeArrowRes. A resource ID of 0 means no arrow.
 */
package common.LockScreen.Service.UI;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import common.UI.R;
import common.Util.CDisplayManager;

public class CLockScreenUtil {
	public static final int CHANGE_VHIGH = 1;
	public static final int CHANGE_HIGH = 2;
	public static final int CHANGE_STAY = 3;
	public static final int CHANGE_VLOW = 4;
	public static final int CHANGE_LOW = 5;
	/**
	 * Both upward types share one color and both downward types share another. CHANGE_STAY and any
	 * unknown value get the stay color, so changeType 7 in white mode yields the white stay color.
	 */
	public static int getLockscreenChangeTypeColor(Context context, int changeType, boolean bWhiteMode) {
		int colorID = 0;
		if(bWhiteMode){
			switch (changeType) {
			case CHANGE_VHIGH:
			case CHANGE_HIGH:
				colorID = R.color.lockscreen_white_upper_text_color;
				break;

			case CHANGE_VLOW:
			case CHANGE_LOW:
				colorID = R.color.lockscreen_white_lower_text_color;
				break;
			case CHANGE_STAY:
			default:
				colorID = R.color.lockscreen_white_stay_text_color;
				break;
			}	
		}else{
			switch (changeType) {
			case CHANGE_VHIGH:
			case CHANGE_HIGH:
				colorID = R.color.lockscreen_black_upper_text_color;
				break;

			case CHANGE_VLOW:
			case CHANGE_LOW:
				colorID = R.color.lockscreen_black_lower_text_color;
				break;
			case CHANGE_STAY:
			default:
				colorID = R.color.lockscreen_black_stay_text_color;
				break;
			}
		}

		return context.getResources().getColor(colorID);
	}

	public static void showLockscreenChangeTypeArrow(Context context, TextView tv, int changeType, boolean bWhiteMode) {
		Drawable arrow = getLockscreenChangeTypeArrow(context, changeType, bWhiteMode);

		// Passing all nulls clears an arrow left from an earlier call on the same TextView.
		if (arrow == null)
			tv.setCompoundDrawables(null, null, null, null);
		else
		{
			tv.setCompoundDrawables(arrow, null, null, null);			
			// A 2 dip gap between the arrow and the text, converted to pixels for this display.
			tv.setCompoundDrawablePadding(CDisplayManager.dipToPix(context, 2));
		}
	}
 
	public static Drawable getLockscreenChangeTypeArrow(Context context, int changeType, boolean bWhiteMode) {
		int resID = getLockscreenChangeTypeArrowRes(context, changeType, bWhiteMode);

		Drawable arrow = null;
		if (resID == 0)
			arrow = null;
		else
		{
			arrow = context.getResources().getDrawable(resID);
			// setCompoundDrawables uses the drawable's bounds as given, so bounds are set to the
			// intrinsic size here.
			if (arrow != null)
				arrow.setBounds(0, 0, arrow.getIntrinsicWidth(),
						arrow.getIntrinsicHeight());
		}

		return arrow;
	}
	
	/**
	 * VHIGH and VLOW get the big arrows, and HIGH and LOW the normal ones. Non-white mode uses the
	 * _2 variants, while STAY and unknown types return 0 in both modes.
	 */
	public static int getLockscreenChangeTypeArrowRes(Context context, int changeType, boolean bWhiteMode) {
		int resID = 0;
		if(bWhiteMode) {
			switch (changeType) {
				case CHANGE_VHIGH:
					resID = R.drawable.lock_list_risebig;
					break;
				case CHANGE_HIGH:
					resID = R.drawable.lock_market_rise;
					break;
				case CHANGE_VLOW:
					resID = R.drawable.lock_list_dropbig;
					break;
				case CHANGE_LOW:
					resID = R.drawable.lock_market_drop;
					break;
				default:
					break;
			}
		}else{
			switch (changeType) {
				case CHANGE_VHIGH:
					resID = R.drawable.lock_list_risebig_2;
					break;
				case CHANGE_HIGH:
					resID = R.drawable.lock_market_rise_2;
					break;
				case CHANGE_VLOW:
					resID = R.drawable.lock_list_dropbig_2;
					break;
				case CHANGE_LOW:
					resID = R.drawable.lock_market_drop_2;
					break;
				default:
					break;
			}
		}

		return resID;
	}
}
