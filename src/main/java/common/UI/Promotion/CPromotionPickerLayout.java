/*
 * Hosts the promotion overlay in two stages inside mPromotionLayout: an optional ticker image (the
 * picker) and the full event page, a CPromotionParticipleLayout. showPickerView shows the ticker
 * when the data from CPromotionManager has tickerImgYn set to "Y", and otherwise goes straight to
 * showParticiple. Tapping the ticker also opens the event page. mPickerActionListener is handed to
 * the event page, so its close and back actions return here and clear the overlay.
 */
package common.UI.Promotion;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import common.Data.Network.Res.CTR_EV07;
import common.UI.Component.Content.CBaseView;
import common.UI.R;
import common.Util.CLog;

public class CPromotionPickerLayout extends CBaseView {
	
	private static final String TAG = CPromotionPickerLayout.class.getSimpleName();
	
	private Context mContext;
	private LayoutInflater mLayoutInflater;
	private View mPickerLayout;
	private LinearLayout mPromotionLayout;

	/**
	 * Views are built in onFirstAttachedToWindow, not here. Until then mPromotionLayout is null,
	 * so showPickerView, hidePickerView and isShow need the view to have been attached first.
	 */
	public CPromotionPickerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}
	
	@Override
	protected void onFirstAttachedToWindow() {
		super.onFirstAttachedToWindow();
		initView();
	}

	@Override
	public boolean onLayoutBackPressed() {
		// Back is consumed only while the overlay is visible, and then it hides the overlay and
		// removes its content.
		if(getVisibility() == View.VISIBLE) {
			setVisibility(GONE);
			hidePickerView();
			return true;
		}
		return super.onLayoutBackPressed();
	}

	private void initView() {
		mLayoutInflater = LayoutInflater.from(mContext);
		LinearLayout layoutPromotion = (LinearLayout) mLayoutInflater.inflate(R.layout.ui_promotion_layout, null, false);
		mPromotionLayout = (LinearLayout) layoutPromotion.findViewById(R.id.promotion_layout);
		addView(layoutPromotion, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}
	
	public void showPickerView() {
		setVisibility(VISIBLE);
		CTR_EV07 promotionData = CPromotionManager.getInstance(mContext).getPromotiontData();
		if(promotionData != null && "Y".equals(promotionData.tickerImgYn)) {
			mPickerLayout = (LinearLayout) mLayoutInflater.inflate(R.layout.ui_promotion_picker, null, false);
			ImageButton closeButton = (ImageButton) mPickerLayout.findViewById(R.id.close_btn);
			closeButton.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View clickedView) {
					// Clickability is dropped during hiding to absorb repeated taps. Exceptions
					// are swallowed so that it is restored afterwards.
					clickedView.setClickable(false);
					try {
						hidePickerView();
					} catch (Exception e) {
					}
					clickedView.setClickable(true);
				}
			});
			LinearLayout promotionPicker = (LinearLayout) mPickerLayout.findViewById(R.id.promotion_picker);
			// Without image bytes the picker keeps its layout background and size.
			if(promotionData != null && promotionData.tickerImg != null && promotionData.tickerImg.length > 0) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(promotionData.tickerImg, 0, promotionData.tickerImg.length);
				promotionPicker.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), bitmap));
				promotionPicker.setLayoutParams(new LinearLayout.LayoutParams(bitmap.getWidth(), bitmap.getHeight()));
			}
			
			promotionPicker.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View clickedView) {
					clickedView.setClickable(false);
					showParticiple();
					clickedView.setClickable(true);
				}
			});
			
			//p1에서 p2까지 넓이계산.
			if(promotionData != null) {
				Point p1 = new Point(promotionData.p1X, promotionData.p1Y);
				Point p2 = new Point(promotionData.p2X, promotionData.p2Y);
				int width = p2.x-p1.x;
				int height = p2.y-p1.y;
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
				params.leftMargin = p1.x;
				params.topMargin = p1.y;
				closeButton.setLayoutParams(params);
			}
			// Replacing the children keeps only one stage on screen at a time, with the ticker
			// aligned to the right.
			mPromotionLayout.removeAllViews();
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			mPromotionLayout.setGravity(Gravity.RIGHT);
			mPromotionLayout.addView(mPickerLayout, layoutParams);
		} else {
			showParticiple();
		}
	}
	
	public void hidePickerView() {
		setVisibility(GONE);
		mPromotionLayout.removeAllViews();
	}
	
	public void showParticiple() {
		setVisibility(VISIBLE);
		try {
			mPromotionLayout.removeAllViews();
			CPromotionParticipleLayout promotionLayout = new CPromotionParticipleLayout(mContext, mPickerActionListener);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			// The event page replaces the ticker at the bottom center. A failure is logged and
			// leaves the overlay visible but empty.
			mPromotionLayout.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			mPromotionLayout.addView(promotionLayout, layoutParams);
		} catch (Exception e) {
			CLog.e(TAG, "showParticiple", e);
		}
	}
	
	public boolean isShow() {
		// True while either the ticker or the event page is attached; hidePickerView clears them,
		// making this false.
		return mPromotionLayout.getChildCount() > 0;
	}
	
	/**
	 * Maps ACTION_HIDE_PICKER to hidePickerView and ACTION_VIEW_PICKER to showPickerView, and
	 * ignores other values.
	 */
	public IPickerActionListener mPickerActionListener = new IPickerActionListener() {
		
		@Override
		public void onAction(int action) {
			
			switch(action) {
			case IPickerActionListener.ACTION_HIDE_PICKER:
				hidePickerView();
				break;
			case IPickerActionListener.ACTION_VIEW_PICKER:
				showPickerView();
				break;
			}
		}
	};
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Action codes that event pages send to their host.
	 */
	public interface IPickerActionListener {
		public static final int ACTION_HIDE_PICKER = 1;
		public static final int ACTION_VIEW_PICKER = 2;
		
		public void onAction(int action);
	}
	
}
