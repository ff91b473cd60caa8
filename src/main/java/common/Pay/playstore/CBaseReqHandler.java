/*
 * Base for the request result handlers: a background thread calls doServiceNotStart, which posts a
 * message so that onServiceNotStart runs on the Looper thread that built this Handler. Subclasses
 * handle their own message codes first.
 */
package common.Pay.playstore;

import android.os.Handler;
import android.os.Message;

/**
 * iab运行在子线程中，回调事件在子线程中发出，
 * 经由本 Handler 投递到其所在的线程中执行。
 */
public abstract class CBaseReqHandler extends Handler {
    public static final int MSG_SERVICE_NOT_START = -999;

    @Override
    public void dispatchMessage(Message msg) {
        switch (msg.what) {
            case MSG_SERVICE_NOT_START:
                onServiceNotStart();
                break;
        }
    }

    public abstract void onServiceNotStart();

    public final void doServiceNotStart() {
        Message msg = obtainMessage(MSG_SERVICE_NOT_START);
        msg.sendToTarget();
    }
}
