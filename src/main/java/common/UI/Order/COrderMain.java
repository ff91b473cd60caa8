/*
 * Wraps the order screen's real content. On first attachment it asks CMenuContentsFactory to build
 * a content view from a menu descriptor carrying this view's bundle, fills itself with that view
 * and keeps it as the current layout. Every lifecycle, menu, packet, permission, screen and
 * orientation call it receives afterwards goes straight to that child. Before the first attachment
 * these calls do nothing, and the ones that return a value report false or null.
 */
package common.UI.Order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import common.Data.Network.CPacketData;
import common.UI.Component.Content.CBaseView;
import common.UI.Component.Content.IBaseLayout;
import common.UI.Menu.CMenuContentsFactory;
import common.UI.Menu.CMenuItemInfo;
import common.UI.Menu.IContentPageEventListener;
import common.UI.Menu.ISelectMenuListener;

/**
 * 주문 메인
 */
public class COrderMain extends CBaseView implements IContentPageEventListener, ISelectMenuListener{
    /**
     * Set by whichever constructor ran; initView needs it for the package name and to build the
     * child.
     */
    private Context mContext = null;
    /**
     * Current View
     */
    private IBaseLayout mCurrentLayout;

    public COrderMain(Context context) {
        super(context);
        mContext = context;
    }

    public COrderMain(Context context, Bundle bundle) {
        super(context, bundle);
        mContext = context;
    }

    public COrderMain(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    @Override
    protected void onFirstAttachedToWindow() {
        super.onFirstAttachedToWindow();
        // Content is created only on the first attachment, not in the constructors, so every
        // forwarding method must tolerate mCurrentLayout still being null.
        initView();
    }

    private void initView() {
        CMenuItemInfo mCurrentItemInfo = new CMenuItemInfo();
        // The load path is built from the application's package name, not this class's package;
        // for an app package "a.b" it becomes "a.b.UI.Order.COrderMain".
        mCurrentItemInfo.loadPath = mContext.getPackageName() + ".UI.Order.COrderMain";
        mCurrentItemInfo.bundle = getBundle();
        CBaseView view = CMenuContentsFactory.loadContentView(mContext, mCurrentItemInfo, this);
        this.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        // The cast throws ClassCastException if the factory returns a view that does not implement
        // IBaseLayout.
        mCurrentLayout = (IBaseLayout) view;
    }

    @Override
    public void updateViewFlag(final int flag) {
        if(mCurrentLayout != null) mCurrentLayout.updateViewFlag(flag);
    }

    @Override
    public void onAnimationStart() {
        if(mCurrentLayout != null) mCurrentLayout.onAnimationStart();
    }

    @Override
    public void onAnimationEnd() {
        if(mCurrentLayout != null) mCurrentLayout.onAnimationEnd();
    }

    @Override
    public void preContentPageOut() {
        // Forwarded only when the child also implements the page-event interface; otherwise the
        // call is dropped silently.
        if(mCurrentLayout instanceof IContentPageEventListener){
            ((IContentPageEventListener)mCurrentLayout).preContentPageOut();
        }
    }

    @Override
    public void doSelectMenu(Bundle bundle) {
        if(mCurrentLayout instanceof ISelectMenuListener){
            ((ISelectMenuListener)mCurrentLayout).doSelectMenu(bundle);
        }
    }

    @Override
    public boolean onLayoutBackPressed() {
        // Returns false, leaving back handling to the caller, when no child exists yet or the
        // child does not consume the press.
        return mCurrentLayout != null && mCurrentLayout.onLayoutBackPressed();
    }

    @Override
    public void pushPacketData(CPacketData pd) {
        if(mCurrentLayout != null){
            mCurrentLayout.pushPacketData(pd);
        }
    }

    @Override
    public boolean onLayoutActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if(mCurrentLayout != null){
            return mCurrentLayout.onLayoutActivityResult(requestCode, resultCode, data);
        }
        // No child yet means the result is reported as unhandled.
        return false;
    }

    @Override
    public void onLayoutRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        if(mCurrentLayout != null){
            mCurrentLayout.onLayoutRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onScreenOn() {
        if(mCurrentLayout != null){
            mCurrentLayout.onScreenOn();
        }
    }

    @Override
    public void onScreenOff() {
        if(mCurrentLayout != null){
            mCurrentLayout.onScreenOff();
        }
    }

    @Override
    public void changeOrientation(int ori) {
        if(mCurrentLayout != null){
            mCurrentLayout.changeOrientation(ori);
        }
    }

    @Override
    public CMenuItemInfo getCurrentMenuItemInfo() {
        // The menu descriptor is read from the child's view tag; a tag of another type throws
        // ClassCastException, and a child that is not a CBaseView yields null.
        if(mCurrentLayout instanceof CBaseView){
            return (CMenuItemInfo)((CBaseView)mCurrentLayout).getTag();
        }
        return null;
    }

    @Override
    public void setMenuSelect(int index) {

    }
}
