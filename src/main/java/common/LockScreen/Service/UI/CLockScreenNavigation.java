/*
 * Builds the lock screen's navigation strip from a layout: a draggable clear button and two target
 * buttons, one that starts the stock app and one that unlocks. Each touch on the clear button dims
 * the overlay the caller supplied and moves the button to follow the finger. When the raw touch
 * point enters a target's hit box, that target's action fires: CLockScreenActivity.startTstock for
 * the start button, or finishing the hosting activity for unlock. On release or cancel, the button
 * goes back to the spot recorded at the first touch-down and the overlay clears. Tapping a target
 * directly runs the same actions through a click listener.
 */
package common.LockScreen.Service.UI;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import common.Data.CDataManager;
import common.UI.CBaseActivity;
import common.UI.Component.Content.CBaseView;
import common.UI.R;
import common.Util.CDisplayManager;

/**---------------------------------------------------------------------------------------------
 * 잠금화면 > 네비게이션 클래스
 ----------------------------------------------------------------------------------------------*/
public class CLockScreenNavigation extends CBaseView {

	/**
	 * Overlay supplied by the caller; its alpha is 0.3 while the clear button is touched and 0
	 * after release.
	 */
	private View                  	mDimLayout;
	private LayoutInflater        	mLayoutInflater;
	private Context               	mContext;
	
	private ImageButton				mClearButton;
	
	private LinearLayout          	mDragActionLayout;
	private ImageButton           	mStartTstockButton, mUnlockButton;
	/**
	 * Background captured before any per-app swap, so setStartTstockButtonBg can reset to it.
	 */
	private Drawable              	mStartTstockDefaultBg;
	
	/**
	 * Stays true until the first ACTION_DOWN, so the home position is recorded once, before any
	 * drag has moved the button.
	 */
	private boolean               	mIsFirstTouch = true;
	/* [S] for Clear Button */
	private int                     mClearButtonInitX;
	private int                     mClearButtonInitY;
	/**
	 * The three dp margins are converted with dipToPix each time they are used.
	 */
	private static final float      TOUCH_DOWN_BUTTON_POSITION_XY_MARGIN = 26;
	/**
	 * Subtracted from the raw finger point during a move, so the button is drawn up and to the
	 * left of the finger.
	 */
	private static final float      TOUCH_MOVE_START_BUTTON_POSITION_X_MARGIN = 37;
	private static final float      TOUCH_MOVE_START_BUTTON_POSITION_Y_MARGIN = 57;
	/**
	 * Raw pixels, not converted from dp, that widen each hit box on its left and top sides only.
	 */
	private static final int	    BUTTON_SELECT_AREA_MARGIN = 10;
	/* [E] for Clear Button */
    private int						mNavigationButtonSize;	
	
	public CLockScreenNavigation(Context context, View pDimLayout) {
		super(context);
		
		mDimLayout = pDimLayout;
		mContext = context;
		mLayoutInflater = LayoutInflater.from(mContext);

        initView();
	}
	
    @Override
    protected void attachViewToParent(View view, int index, ViewGroup.LayoutParams params) {
        super.attachViewToParent(view, index, params);

        // Runs after the superclass attach, once the view has a parent.
        initAtion();
    }

    private void initView() {
    	setOrientation(LinearLayout.VERTICAL);
    	
    	mLayoutInflater.inflate(R.layout.ui_lockscreen_navigation_layout, this, true);
    	
    	/* [S] for Clear Button */
    	mClearButton = (ImageButton)findViewById(R.id.navigation_clear_button);
    	mClearButton.setOnTouchListener(clearButtonOnTouchListener);
    	/* [E] for Clear Button */
    	
    	mDragActionLayout = (LinearLayout)findViewById(R.id.navigation_drag_layout);
    	// The drag layout starts fully transparent.
    	CDisplayManager.setViewAlpha(mDragActionLayout, 0.0f);

    	mStartTstockButton = (ImageButton)findViewById(R.id.navigation_smartm_button);
    	mUnlockButton = (ImageButton)findViewById(R.id.navigation_unlock_button);

		mStartTstockButton.setOnClickListener(buttonClickListener);
		mUnlockButton.setOnClickListener(buttonClickListener);
		
        // 70 dp in pixels; it is the width and height of each hit box measured from the target's
        // top-left corner.
        mNavigationButtonSize = CDisplayManager.dipToPix(mContext, 70);
        
    	mStartTstockDefaultBg = mStartTstockButton.getBackground();
    	setStartTstockButtonBg();
    }
    
    private void initAtion() {
    	// Toggles CLockScreenLayout's drag flag, which leaves it false after each attach.
    	CLockScreenLayout.setDraging(true);
    	CLockScreenLayout.setDraging(false);
    }
    
    private void setStartTstockButtonBg() {
    	String mAppPkgName = CDataManager.getInstance().getAppInfo().packageName;
    	// Resets to the captured default first, so a package name that matches no branch keeps the
    	// default image and any earlier highlight is undone.
    	mStartTstockButton.setBackgroundDrawable(mStartTstockDefaultBg);

    	// Swaps in a per-package image only when isCommonStockApp reports false.
    	if (CDisplayManager.isCommonStockApp() == false) {
    		if ("com.WelriDex.DSTStock".equals(mAppPkgName)) {
            	mStartTstockButton.setBackgroundResource(R.drawable.lock_btn_tstock_ds);
    		}
    		else if ("com.WelriDex.ETTStock".equals(mAppPkgName)) {
            	mStartTstockButton.setBackgroundResource(R.drawable.lock_btn_tstock_eb);
    		}
    		else if ("com.WelriDex.KWTStock".equals(mAppPkgName)) {
            	mStartTstockButton.setBackgroundResource(R.drawable.lock_btn_tstock_kw);
    		}
    		else if ("com.WelriDex.MRTStock".equals(mAppPkgName)) {
            	mStartTstockButton.setBackgroundResource(R.drawable.lock_btn_tstock_mr);
    		}
    		else if ("com.WelriDex.WRTStock".equals(mAppPkgName)) {
            	mStartTstockButton.setBackgroundResource(R.drawable.lock_btn_tstock_nh);
    		}
    		else if ("com.WelriDex.SHTStock".equals(mAppPkgName)) {
            	mStartTstockButton.setBackgroundResource(R.drawable.lock_btn_tstock_sh);
    		}
    	}
    }
    
    private OnClickListener buttonClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Dispatches by view id, so a single listener serves both target buttons.
			int id = v.getId();
			if (id == R.id.navigation_smartm_button) {
				onActionTstock();
			}
			else if (id == R.id.navigation_unlock_button) {
				onActionUnlock();
			}
		}
	};
	
	private void onActionTstock() {
		CLockScreenActivity.startTstock(mContext, null);
	}
	
	private void onActionUnlock() {
		// The cast throws ClassCastException if the context passed to the constructor is not a
		// CBaseActivity.
		CBaseActivity c = ((CBaseActivity)mContext);
		c.finish();
	}  
	
	/* [S] for Clear Button */
	private OnTouchListener clearButtonOnTouchListener = new OnTouchListener() {
		
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// getAction is not masked, so multi-pointer actions match no case and only set the
			// drag flag and dim.
			int eventMask = event.getAction();
			
			// Runs for every event, including UP; on UP the dim is set to 0.3 here and then back
			// to 0 in the switch.
			CLockScreenLayout.setDraging(true);
			CDisplayManager.setViewAlpha(mDimLayout, 0.3f);
			
			/* [S] 시작/해제 버튼 좌표 구하기, 버튼 영역 설정 */
			int[] startTstockButtonPos = new int[2];
			int[] unlockButtonPos = new int[2];
			
			mStartTstockButton.getLocationOnScreen(startTstockButtonPos);
			mUnlockButton.getLocationOnScreen(unlockButtonPos);
			
			// Example: a target at screen point (100, 500) with size 210 px (70 dp at density 3)
			// gives inclusive bounds x 90..310 and y 490..710.
			ButtonArea mStartAppButtonArea = new ButtonArea(
					startTstockButtonPos[0] - BUTTON_SELECT_AREA_MARGIN, 
					startTstockButtonPos[0] + mNavigationButtonSize, 
					startTstockButtonPos[1] - BUTTON_SELECT_AREA_MARGIN, 
					startTstockButtonPos[1] + mNavigationButtonSize
					);
			ButtonArea mUnlockButtonArea = new ButtonArea(
					unlockButtonPos[0] - BUTTON_SELECT_AREA_MARGIN, 
					unlockButtonPos[0] + mNavigationButtonSize, 
					unlockButtonPos[1] - BUTTON_SELECT_AREA_MARGIN, 
					unlockButtonPos[1] + mNavigationButtonSize
					);
			/* [E] 시작/해제 버튼 좌표 구하기, 버튼 영역 설정 */
			
			switch(eventMask) {
				// Records only the home position; the button is not moved on touch-down.
				case MotionEvent.ACTION_DOWN:
					if(mIsFirstTouch) {
						int[] clearButtonPos = new int[2];
						mClearButton.getLocationOnScreen(clearButtonPos);
						
						int mTouchDownButtonMarginY = CDisplayManager.dipToPix(mContext, TOUCH_DOWN_BUTTON_POSITION_XY_MARGIN);
						mClearButtonInitX = clearButtonPos[0];
						mClearButtonInitY = clearButtonPos[1] - mTouchDownButtonMarginY;
						
						mIsFirstTouch = false;
					}
					
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
			    	/* [S] 취소 버튼 원래 위치로 이동하기 */
					if (android.os.Build.VERSION.SDK_INT >= 11) {
						mClearButton.setX(mClearButtonInitX);
						mClearButton.setY(mClearButtonInitY);
					}
					else {
						RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT
								);
						newParams.leftMargin = mClearButtonInitX;
						newParams.topMargin = mClearButtonInitY;
						
						mClearButton.setLayoutParams(newParams);
					}
			    	/* [E] 취소 버튼 원래 위치로 이동하기 */
					
					CDisplayManager.setViewAlpha(mDimLayout, 0.0f);

					break;
					
				case MotionEvent.ACTION_MOVE:
					// Raw coordinates are screen coordinates, the same space as the hit boxes
					// built from getLocationOnScreen.
					int mClearButtonPositionX = (int)event.getRawX();
					int mClearButtonPositionY = (int)event.getRawY();
					
					int mMoveStartButtonMarginX = CDisplayManager.dipToPix(mContext, TOUCH_MOVE_START_BUTTON_POSITION_X_MARGIN);
					int mMoveStartButtonMarginY = CDisplayManager.dipToPix(mContext, TOUCH_MOVE_START_BUTTON_POSITION_Y_MARGIN);
					
					// Example: finger at (400, 900) at density 2 gives margins 74 and 114, so the
					// button goes to (326, 786).
					int mMoveMarginX = mClearButtonPositionX - mMoveStartButtonMarginX;
					int mMoveMarginY = mClearButtonPositionY - mMoveStartButtonMarginY;
					
                    if (android.os.Build.VERSION.SDK_INT >= 11) {
						mClearButton.setX(mMoveMarginX);
						mClearButton.setY(mMoveMarginY);
                    }
                    else {
						RelativeLayout.LayoutParams newParams = new RelativeLayout.LayoutParams(
								RelativeLayout.LayoutParams.WRAP_CONTENT,
								RelativeLayout.LayoutParams.WRAP_CONTENT
								);
						newParams.leftMargin = mMoveMarginX;
						newParams.topMargin = mMoveMarginY;
						
					   	mClearButton.setLayoutParams(newParams);
                    }
                    
           	        /* [S] 시작/종료 버튼 처리 */
			       	if(mClearButtonPositionX >= mStartAppButtonArea.leftX && 
			       			mStartAppButtonArea.RightX >= mClearButtonPositionX &&
			       				mClearButtonPositionY >= mStartAppButtonArea.topY &&
			       						mStartAppButtonArea.bottomY >= mClearButtonPositionY){
			       		mStartTstockButton.setBackgroundResource(R.drawable.lock_btn_tstock_act);
			       		// The dragged button hides, and the action runs on each move event that
			       		// lands inside the box.
			       		mClearButton.setVisibility(View.INVISIBLE);
			       		
			       		/* [S] 시작 화면 실행하기 */
			       		onActionTstock();
			       	}
			       	else if(mClearButtonPositionX >= mUnlockButtonArea.leftX &&
			       			mUnlockButtonArea.RightX >= mClearButtonPositionX &&
			       				mClearButtonPositionY >= mUnlockButtonArea.topY &&
			       						mUnlockButtonArea.bottomY >= mClearButtonPositionY) {
			       		mUnlockButton.setBackgroundResource(R.drawable.lock_btn_unlock_act);
			       		mClearButton.setVisibility(View.INVISIBLE);
			       		
			       		/* [S] 액티비티 종료하기 */
			       		onActionUnlock();
			       	}
			       	else {
			       		// Outside both boxes, both backgrounds are restored and the button is
			       		// shown again, which undoes an earlier highlight.
			       		setStartTstockButtonBg();
			       		mUnlockButton.setBackgroundResource(R.drawable.lock_item_unlock);
			       		
			       		mClearButton.setVisibility(View.VISIBLE);
			       	}
			        /* [E] 시작/종료 버튼 처리 */
			       	
					break;
			}
			
			// Returning false leaves the event unconsumed, so the button's own touch handling
			// still runs.
			return false;
		}
	};
	
	/**
	 * 버튼 선택 영역 (화면 좌표)
	 * */
	private class ButtonArea {
		/**
		 * Inclusive bounds in screen pixels, compared directly against MotionEvent raw
		 * coordinates.
		 */
		private int leftX, RightX, topY, bottomY;
		
		public ButtonArea(int leftX, int RightX, int topY, int bottomY){
			this.leftX = leftX;
			this.RightX = RightX;
			this.topY = topY;
			this.bottomY = bottomY;
		}
	}
	
	/* [E] for Clear Button */
}
