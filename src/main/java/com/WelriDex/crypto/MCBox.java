/*
 * Wraps native encrypt and decrypt routines from the mcbox library behind one process-wide
 * instance that holds a Context and a license string. getInstance creates that instance on the
 * first call. The public encrypt, decrypt and 256 methods pass each string, together with the
 * stored Context and license, to the matching native method. A private helper builds a device
 * identifier from ANDROID_ID and caches the UUID in a static field.
 */
package com.WelriDex.crypto;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public final class MCBox
{
    // static
    static 
    {
        System.loadLibrary("mcbox");
    }
    
    // UUID
    private static UUID     _uuid;
    
    // MCBox
    private static volatile MCBox _cbox;
 
    private Context         _ctx = null;
    private String          _lic = null;

    private MCBox(final Context ctx, final String lic)
    {
        _ctx = ctx;
        _lic = lic;
    }
      
    public native String getVersion();
    
    private native String decrypt(final Context ctx, final String lic, final String data);
    
    private native String decrypt256(final Context ctx, final String lic, final String data);
    
    private native String encrypt(final Context ctx, final String lic, final String data);
    
    private native String encrypt256(final Context ctx, final String lic, final String data);
    
    /**
     * Returns the cached UUID plus a suffix: -n when it came from a device ID, -r when it was
     * random. Once _uuid is set the branch is skipped, so later calls always get -n, even if the
     * first UUID was random.
     */
    private String getDeviceID(final Context ctx) 
    {
        String s_uid     = "-n";
        if (_uuid == null) 
        {
            String tmDevice  = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            
            // Emulator
            if ("9774d56d682e549c".equals(tmDevice)) 
            {
                TelephonyManager tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
                        
                tmDevice = tm.getDeviceId();
                
                if(tmDevice == null) 
                {
                    _uuid = UUID.randomUUID();      // 실패 하면 random
                    s_uid = "-r";
                }
                else 
                {
                    _uuid = UUID.nameUUIDFromBytes(tmDevice.getBytes());
                }
            }
            // Real
            else 
            {
                _uuid = UUID.nameUUIDFromBytes(tmDevice.getBytes());
            }
        }

        return (_uuid.toString() + s_uid);
    }
    
    /**
     * Only the first call's ctx and lic are kept; the arguments of later calls are ignored.
     */
    public static MCBox getInstance(final Context ctx, final String lic) 
    {
        if (_cbox == null) 
        {
            synchronized(MCBox.class) 
            {
                if (_cbox == null) 
                {
                    _cbox = new MCBox(ctx, lic);
                }
            }
        }
        return _cbox;
    }
 
    public String decrypt(final String data)
    {
        return decrypt(_ctx, _lic, data);
    }
    
    public String decrypt256(final String data)
    {
        return decrypt256(_ctx, _lic, data);
    }
    
    public String encrypt(final String data)
    {
        return encrypt(_ctx, _lic, data);
    }
    
    public String encrypt256(final String data)
    {
        return encrypt256(_ctx, _lic, data);
    }
}
