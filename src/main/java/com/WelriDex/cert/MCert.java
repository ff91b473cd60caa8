/*
 * Loads the native mcert library at class load; makeCert runs in native code.
 */
package com.WelriDex.cert;

import android.app.Activity;

public class MCert {
    static {
        System.loadLibrary("mcert");
    }

    public native String makeCert(Activity act, String cert_path);
}
