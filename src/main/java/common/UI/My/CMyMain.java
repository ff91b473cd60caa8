/*
 * Wraps one of two My-screen views, picked by payment type: CMyMainTStoreView when
 * CPayCommonHelper.getPgType returns "T", and CMyMainDefaultView for any other value, including
 * null. The child fills this view. Update, resume, pause and permission-result calls are passed on
 * to it.
 */
package common.UI.My;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import common.UI.Component.Content.CBaseView;
import common.UI.Pay.CPayCommonHelper;
import common.Util.CLog;

public class CMyMain extends CBaseView {

    private final String TAG = CMyMain.class.getSimpleName();
    private CBaseView   mMainView;

    public CMyMain(Context context) {
        super(context);

        String pgType = CPayCommonHelper.getPgType(context);
        // Comparing from the literal keeps a null pgType from throwing.
        if("T".equals(pgType)){
            mMainView = new CMyMainTStoreView(context);
        }else{
            mMainView = new CMyMainDefaultView(context);
        }

        addView(mMainView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public CMyMain(Context context, Bundle param){
        super(context,param);

        String pgType = CPayCommonHelper.getPgType(context);
        if("T".equals(pgType)){
            mMainView = new CMyMainTStoreView(context,param);
        }else{
            mMainView = new CMyMainDefaultView(context,param);
        }

        addView(mMainView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void updateViewFlag(int flag) {
        // Forwards the flag unchanged.
        if(mMainView != null)
            mMainView.updateViewFlag(flag);
    }

    @Override
    public void resumeView(){
        // The base class is notified before the child, for both resume and pause.
        super.resumeView();
        mMainView.resumeView();
    }

    @Override
    public void pauseView(){
        super.pauseView();
        mMainView.pauseView();
    }

    @Override
    public void onLayoutRequestPermissionsResult(int requestCode, String permissions[], int[]grantResults) {
        CLog.i(TAG, "onLayoutRequestPermissionsResult."+TAG);
        // Passes the result straight to the child without handling it here.
        mMainView.onLayoutRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
