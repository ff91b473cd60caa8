/*
 * Hosts one asking-price child layout at a time, either the regular one or the overtime
 * single-price one, chosen by mIsOvertime, which comes from the constructor Bundle or
 * setIsOvertime. The child is built during construction, so after that mCurrentLayout is set, and
 * updateView swaps it only when the wanted kind differs from the current one. Lifecycle, packet,
 * event and flag calls are forwarded to the current child. Each child gets this view as its
 * IAskingPriceCallback, so a selected price comes back through onSelected and is relayed to the
 * callback set from outside.
 */
package common.UI.Interest.Current;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import common.Data.CAskEventInfo;
import common.Data.CEventInfo;
import common.Data.Network.CPacketData;
import common.UI.Component.Content.CBaseView;
import common.UI.Component.Content.IBaseLayout;
import common.Util.CLog;

/**
 * Class Name : COrderAskingPriceView
 * 호가 View
 * 시간외 단일가 Layout 포함
 * 호가 종류에 따른 분기이며 외부에서 처리하지 않는다.
 */
public class COrderAskingPriceView extends CBaseView implements IAskingPriceCallback, ISimpleAskingBaseLayout {

    private final static String TAG = COrderAskingPriceView.class.getSimpleName();

    /**
     * Bundle key read only by the Bundle constructor; when it is missing, or the Bundle is null,
     * the regular layout is shown.
     */
    public static final String INTENT_IS_OVERTIME = "_intent_is_overtime";

    private Context mContext;
    /**
     * Set by updateView on the first call and replaced only when the layout kind changes; the null
     * checks below only matter if that first call has not run.
     */
    private IBaseLayout mCurrentLayout; 	//현재 Layout
    private boolean mIsOvertime = false; 	//시간외 단일가 여부
    private IAskingPriceCallback mAskingPriceCallback; 	// 호가 업무 Callback
    /**
     * Kept only from the Bundle constructor and used in the updateView log; the other constructors
     * leave it null.
     */
    private Bundle mBundle; // 임시저장

    public COrderAskingPriceView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public COrderAskingPriceView(Context context, Bundle data) {
        super(context, data);
        this.mContext = context;
        this.mBundle = data;
        if(mBundle !=null){
            mIsOvertime = mBundle.getBoolean(INTENT_IS_OVERTIME, false);
        }
        initView();
    }

    public COrderAskingPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    /**
     * 현재 View의 호가정보
     */
    public CAskEventInfo getAskEventInfo() {
        // Returns null when no child exists or when the child is neither of the two known layout
        // types.
        if (mCurrentLayout == null) {
            return null;
        } else {
            if (mCurrentLayout instanceof CInterestSimpleAskingPriceView) {
                return ((CInterestSimpleAskingPriceView) mCurrentLayout).getAskEventInfo();
            } else if (mCurrentLayout instanceof CInterestSimpleOverAskingPriceView) {
                return ((CInterestSimpleOverAskingPriceView) mCurrentLayout).getAskEventInfo();
            } else {
                return null;
            }
        }
    }

    /**
     * 호가 업무 Callback
     *
     * @param callback 호가 업무 Callback
     */
    public void setAskingPriceCallback(IAskingPriceCallback callback) {
        // May be left null, in which case selections made in the child are dropped in onSelected.
        mAskingPriceCallback = callback;
    }

    /**
     * 시간외 여부 setter
     */
    public void setIsOvertime(boolean isOvertime) {
        mIsOvertime = isOvertime;
        // The boolean result is ignored here: flag 2 is forwarded to whichever child is current
        // after a possible swap, including when nothing changed.
        updateView(mIsOvertime);
        updateViewFlag(2);
    }

    public boolean isOvertime() {
        return mIsOvertime;
    }

    /**
     * default Layout 생성
     */
    private void initView() {
        updateView(mIsOvertime);
    }

    /**
     * @return : layout Changing Check
     */
    private boolean updateView(boolean isOvertime) {
        if (CLog.mUseLogSetting) {
            CLog.i(TAG, "updateView():isOvertime=" + isOvertime + ", mBundle=" + mBundle);
        }
        // Decision table: overtime child and regular wanted builds a regular child; overtime child
        // and overtime wanted keeps it; no child or a regular child with overtime wanted builds an
        // overtime child; no child with regular wanted builds a regular child; regular child with
        // regular wanted keeps it. The result is true only when a new child was built.
        boolean isChange =  true;

        if (mCurrentLayout instanceof CInterestSimpleOverAskingPriceView) {
            if (!isOvertime) {
                mCurrentLayout = createAskingPriceView();
            } else { 		//just return. overtime, no changing do nothing
                isChange = false;
            }
        } else {
            if (isOvertime) {
                mCurrentLayout = createOverAskingPriceView();
            } else {
                if (mCurrentLayout == null) { // first view
                    mCurrentLayout = createAskingPriceView();
                } else { 		// same kind, no changing

                    isChange = false;
                }
            }
        }

        return isChange;
    }

    /**
     * @return : 생성된 호가창 View
     */
    private CBaseView createAskingPriceView() {
        // Removing every child first keeps exactly one layout attached; the old child and any
        // state it held are discarded.
        removeAllViews();
        CInterestSimpleAskingPriceView newAskingView = new CInterestSimpleAskingPriceView(mContext);
        // Passing this instead of the outer callback makes selections go through onSelected, so
        // the outer callback can be changed later without rebuilding the child.
        newAskingView.setAskingPriceCallback(this); // 호가업무 callback 전달.
        addView(newAskingView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        return newAskingView;
    }

    /**
     * @return : 생성된 단일가 호가창 View
     */
    private CBaseView createOverAskingPriceView() {
        removeAllViews();
        CInterestSimpleOverAskingPriceView newAskingView = new CInterestSimpleOverAskingPriceView(mContext);
        newAskingView.setAskingPriceCallback(this); // 호가업무 callback 전달.
        addView(newAskingView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        return newAskingView;
    }


    @Override
    public void updateViewFlag(int nFlag) {
        if (mCurrentLayout != null) {
            mCurrentLayout.updateViewFlag(nFlag);
        }
    }

    @Override
    public void updateViewFlag(int nFlag, IAskingRequestEventInfoTrCallBack callBack) {
        // Children that implement ISimpleAskingBaseLayout get the completion callback; other
        // children get the flag only, and the callback is never called for them.
        if (mCurrentLayout != null) {
            if(mCurrentLayout instanceof ISimpleAskingBaseLayout){
                ((ISimpleAskingBaseLayout) mCurrentLayout).updateViewFlag(nFlag, callBack);
            }else {
                mCurrentLayout.updateViewFlag(nFlag);
            }
        }
    }

    @Override
    public void onUpdateEventChanged(CEventInfo eventInfo) {
        if (mCurrentLayout != null) {
            mCurrentLayout.onUpdateEventChanged(eventInfo);
        }
    }

    @Override
    public void onUpdateEventChanged(CEventInfo eventInfo, IAskingRequestEventInfoTrCallBack callBack) {
        if (mCurrentLayout != null) {
            // Same fallback as the flag method: without ISimpleAskingBaseLayout the event is
            // passed on but the callback is not used.
            if(mCurrentLayout instanceof ISimpleAskingBaseLayout){
                ((ISimpleAskingBaseLayout) mCurrentLayout).onUpdateEventChanged(eventInfo, callBack);
            }else {
                mCurrentLayout.onUpdateEventChanged(eventInfo);
            }
        }
    }

    @Override
    public void onAnimationStart() {
        if (mCurrentLayout != null) {
            mCurrentLayout.onAnimationStart();
        }
    }

    @Override
    public void onAnimationEnd() {
        if (mCurrentLayout != null) {
            mCurrentLayout.onAnimationEnd();
        }
    }

    @Override
    public boolean onLayoutBackPressed() {
        if (mCurrentLayout != null) {
            return mCurrentLayout.onLayoutBackPressed();
        }
        // With no child, false lets the back press continue to the caller.
        return false;
    }

    @Override
    public boolean onLayoutActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCurrentLayout != null) {
            // The child goes first, and true stops the result there; only an unhandled result
            // reaches the base class.
            if (mCurrentLayout.onLayoutActivityResult(requestCode, resultCode, data)) {
                // current layout이 event를 처리하면 원래 activity에도 전달해서 처리하지 않는다.
                return true;
            }
        }
        return super.onLayoutActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void pushPacketData(CPacketData packetData) {
        if (mCurrentLayout != null) {
            mCurrentLayout.pushPacketData(packetData);
        }
    }

    @Override
    public void onScreenOn() {
        if (mCurrentLayout != null) {
            mCurrentLayout.onScreenOn();
        }
    }

    @Override
    public void onScreenOff() {
        if (mCurrentLayout != null) {
            mCurrentLayout.onScreenOff();
        }
    }

    @Override
    public void onSelected(CAskingPriceInfo askingPriceInfo) {

        // Relays the child's chosen price to the outer callback, if one is set.
        if (mAskingPriceCallback != null) {
            mAskingPriceCallback.onSelected(askingPriceInfo);
        }
    }

}
