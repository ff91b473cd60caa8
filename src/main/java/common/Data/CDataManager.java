/*
 * Holds the app's process-wide state in one lazily created singleton: the selected event, event
 * list, briefing, ad, app, RA user, user and device info. Most getters either return what a setter
 * stored or build the value on first use from preferences, the package manager and the telephony
 * and Wi-Fi services, all reached through the mContext given to setContext. getDeviceInfo drives
 * updateDeviceInfo, which calls the private collectors for SIM state, phone number, carrier, IP
 * and several MAC-style identifiers. Several collectors cache their results in shared preferences,
 * and some switch Wi-Fi on and off while reading. destroy drops the app, user, RA user and device
 * caches so later getters rebuild or lose them.
 */
package common.Data;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.dalleria.ksdevice.KSDevice;

import common.Fcm.CFcmManager;
import common.RA.Data.CRAUserInfo;
import common.UI.Search.CEventDataManager;
import common.Util.CCryptUtil;
import common.Util.CLog;
import common.Util.CResUtil;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.util.List;

/**
 * 전역 데이터 관리 <br/>
 */
public class CDataManager
{
    private static final String TAG = CDataManager.class.getSimpleName();

    public interface IEventChangedCallback
    {
        /**
         * 라이브 이벤트 변경
         * @param eventInfo
         */
        void onEventChanged(CEventInfo eventInfo);
    }

    /**
     * Single shared instance, created on the first getInstance call; every getter and setter works
     * on this one object's fields.
     */
    private static CDataManager instance = null;
    private Context            mContext  = null;

    // 폰인지 시리얼넘버
    public static int MAC_TYPE_NATIVE = 0;
    // 코스콤 인증인지 시리얼 넘버
    public static int MAC_TYPE_KOSCOM = 1;

    /** 현재 선택된 이벤트 **/
    private CEventInfo            mEventInfo  = null;
    /** 이벤트 기본값 **/
    private CEventInfo            mDefaultEventInfo;
    private List<CEventInfo>      mEventInfoList;
    private CBriefingInfo         mBriefingInfo;
    private CAdInfo               mAdInfo;
    private CAppInfo              mAppInfo;
    private CRAUserInfo           mRAUserInfo;
    private CDeviceInfo           mDeviceInfo;
    private CUserInfo             mUserInfo;
    /**
     * Only one listener is held; setting a new one replaces the old, and setEventInfo notifies it
     * synchronously on the caller's thread.
     */
    private IEventChangedCallback mEventChangedCallback;


    /**
     * Creates the instance on the first call and returns the same object afterwards; no context is
     * set here, so callers pair it with setContext.
     */
    public static CDataManager getInstance()
    {
        if (instance == null)
        {
            instance = new CDataManager();
        }

        return instance;
    }

    /**
     * context를 설정하여 전역적으로 사용 가능하게 함 주의: 해당 객체는 Activity 외부에서도 사용하므로 Activity가 포함되면 안됨
     *
     * @param context
     */
    public void setContext(Context context)
    {
        mContext = context;
    }

    /**
     * setContext로 설정한 context가 있을 경우 가져옴
     *
     * @return
     */
    public Context getContext()
    {
        return mContext;
    }

    public void setEventChangedCallback(IEventChangedCallback callback)
    {
        mEventChangedCallback = callback;
    }

    /**
     * 현재 선택된 이벤트를 반환 setEventInfo로 설정된 이벤트 우선
     *
     * @return null 일수 있음
     */
    public CEventInfo getEventInfo()
    {
        // Resolution order: an already selected event wins. Otherwise the first entry from
        // CEventDataManager.getLatelyEvent is taken, and only if that yields nothing is a fresh
        // copy of the default's code and name used. Whatever is found is cached in mEventInfo, so
        // later calls skip the lookup until setEventInfo(null) clears it.
        if (mEventInfo == null && mContext != null)
        {
            // 아직 로딩되지 않았다면 로딩.
            try
            {
                // Any exception while loading the recent events is swallowed, which leaves the
                // default fallback below to apply.
                List<CEventInfo> evtList = CEventDataManager.getLatelyEvent(mContext);
                if (evtList != null && !evtList.isEmpty())
                {
                    mEventInfo = evtList.get(0);
                }
            }
            catch (Exception e)
            {
            }
        }

        if (mEventInfo == null && mDefaultEventInfo != null)
        {
            // A new object carrying only code and name is made, so later changes to the selected
            // event never alter mDefaultEventInfo.
            mEventInfo = new CEventInfo(mDefaultEventInfo.code, mDefaultEventInfo.name);
        }

        return mEventInfo;
    }

    /**
     * 이벤트를 발생시키고 UI 갱신 필요 등 UI 변경에 대한 콜백 호출<br>
     * 콜백 호출하여 라이브 이벤트 종목번호 변경 및 콜백으로 라이브 리스트 갱신
     *
     * @param eventInfo 선택된 이벤트 정보
     */
    public void setEventInfo(CEventInfo eventInfo)
    {
        mEventInfo = eventInfo;
        // The callback fires on every call, even when the value is null or unchanged, and receives
        // the event just stored.
        if (mEventChangedCallback != null) mEventChangedCallback.onEventChanged(mEventInfo);
    }

    /**
     * 기본 이벤트 정보 설정
     * @param eventInfo
     */
    public void setDefaultEventInfo(CEventInfo eventInfo)
    {
        // Used only as the fallback that getEventInfo copies when no event is selected or
        // loadable.
        mDefaultEventInfo = eventInfo;
    }

    /**
     * 전체 이벤트 리스트 리턴<br>
     * @return null 일수 있음
     */
    public List<CEventInfo> getEventInfoList()
    {
        return mEventInfoList;
    }

    /**
     * 이벤트 리스트 설정
     *
     * @param eventInfoList
     */
    public void setEventInfoList(List<CEventInfo> eventInfoList)
    {
        mEventInfoList = eventInfoList;
    }

    /**
     * 마켓브리핑 데이터를 반환
     *
     * @return null 일수 있음
     */
    public CBriefingInfo getBriefingInfo()
    {
        return mBriefingInfo;
    }

    /**
     * 마켓 브리핑 데이터 설정
     *
     * @param briefingInfo
     */
    public void setBriefingInfo(CBriefingInfo briefingInfo)
    {
        mBriefingInfo = briefingInfo;
    }

    /**
     * 광고 파일 정보 반환
     *
     * @return null 일수 있음
     */
    public CAdInfo getAdInfo()
    {
        return mAdInfo;
    }

    /**
     * 광고 파일 정보 설정
     *
     * @param adInfo
     */
    public void setAdInfo(CAdInfo adInfo)
    {
        mAdInfo = adInfo;
    }

    /**
     * App 버전 및 App 정보 반환
     *
     * @return never null
     */
    public CAppInfo getAppInfo()
    {
        // Built once on first access through updateAppInfo; later calls return the cached object
        // until setAppInfo, updateAppInfo or destroy replaces it.
        if(mAppInfo == null)
        {
            updateAppInfo();
        }
        return mAppInfo;
    }

    public void setAppInfo(CAppInfo appInfo)
    {
        mAppInfo = appInfo;
    }

    /**
     * RA 사용자 정보 (전화번호, 비밀번호 등)
     *
     * @return null 일수 있음
     */
    public CRAUserInfo getRAUserInfo()
    {
        return mRAUserInfo;
    }

    /**
     * RA 사용자 정보 (전화번호, 비밀번호 등)
     *
     * @param raUserInfo
     */
    public void setRAUserInfo(CRAUserInfo raUserInfo)
    {
        mRAUserInfo = raUserInfo;
    }

    /**
     * 사용자 정보
     *
     * @return never null
     */
    public CUserInfo getUserInfo()
    {
        // Built once from preferences through CPrefManager with mContext: the Google ID comes from
        // getSecurityPref with an empty default, and the grade defaults to 1 when unset. After
        // that the cached object is returned until setUserInfo or destroy replaces it.
        if (mUserInfo == null)
        {
            // Prefence에 값이 없으면 기본값을 생성해주고 null로 반환하지는 않았음.
            mUserInfo = new CUserInfo();
            CPrefManager pref = CPrefManager.getInstance(mContext);
            SharedPreferences userPref = pref.getSharedPreferences();
            mUserInfo.googleID = pref.getSecurityPref("_login_google_id", "");
            mUserInfo.userGrade = userPref.getInt("_login_user_grade", 1);
        }
        return mUserInfo;
    }

    public void setUserInfo(CUserInfo userinfo)
    {
        mUserInfo = userinfo;
    }

    /**
     * 단말 정보
     *
     * @return never null
     */
    public CDeviceInfo getDeviceInfo()
    {
        // Collection runs again whenever the last attempt left pollingSuccess false. Until it
        // succeeds, each call repeats the whole collection, including the Wi-Fi and preference
        // work done by the collectors.
        if (mDeviceInfo == null || !mDeviceInfo.pollingSuccess)
        {
            updateDeviceInfo();
        }
        return mDeviceInfo;
    }

    /**
     * 앱 버전 갱신<br>
     * 앱 업데이트 후 사용됨
     */
    public void updateAppInfo()
    {
        try
        {
            // Package data fills the name and versions, and versionCode is kept as a string, e.g.
            // 125 becomes "125". A failure here is logged, and the preference block below still
            // runs.
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), PackageManager.GET_META_DATA);
            if (packageInfo != null)
            {
                mAppInfo = new CAppInfo();

                mAppInfo.packageName = packageInfo.packageName;
                mAppInfo.versionCode = packageInfo.versionCode + "";
                mAppInfo.versionName = packageInfo.versionName;
                // The label replaces appName only when it is non-null; otherwise the CAppInfo
                // default stays.
                String name = packageInfo.applicationInfo.loadLabel(packageManager).toString();
                mAppInfo.appName = name == null ? mAppInfo.appName : name;

            }
        }
        catch (Exception e)
        {
            CLog.e(TAG, "updateAppInfo", e);
        }

        SharedPreferences userPref = null;
        try
        {
            userPref = CPrefManager.getInstance(mContext).getSharedPreferences();
            // Creates an empty CAppInfo when the package lookup failed, so the preference flags
            // are still loaded.
            if (mAppInfo == null) mAppInfo = new CAppInfo();

            // Flag defaults: push data, briefing and folder open default to true, and wake-on to
            // false. The lock-screen flag set next is true when env_use_lockscreen_realtime is 0,
            // which is also its default.
            mAppInfo.usePushData = userPref.getBoolean("_push_data", true);
            mAppInfo.useFcm = CFcmManager.getInstance().getFcmUsePref(mContext);
            mAppInfo.useBriefing = userPref.getBoolean("_briefing_on", true);
            mAppInfo.useWakeOn = userPref.getBoolean("_use_wake_on", false);
            mAppInfo.useFolderOpen = userPref.getBoolean("_folder_open", true);

            // 잠금화면에 실시간 푸시 설정
            mAppInfo.useLockScreenPushData = (userPref.getInt("env_use_lockscreen_realtime", 0) == 0);

            // Records the current versionCode as an int under _app_version_code with a synchronous
            // commit; CResUtil.getInt converts the string stored above.
            SharedPreferences.Editor editor = userPref.edit();
            editor.putInt("_app_version_code", CResUtil.getInt(mAppInfo.versionCode));
            editor.commit();
        }
        catch (Exception e)
        {
            CLog.e(TAG, "updateAppInfo", e);
        }
    }

    /**
     * 단말 정보를 갱신
     */
    public void updateDeviceInfo()
    {
        // A fresh object replaces the previous one before collection starts, so a failure partway
        // leaves the earlier fields filled and pollingSuccess false.
        mDeviceInfo = new CDeviceInfo();
        try
        {
            mDeviceInfo.model = Build.MODEL;
            mDeviceInfo.osVersion = Build.VERSION.RELEASE;
            // simReady is read first because getLine1Number and getOperatorAgencyType both branch
            // on it.
            mDeviceInfo.simReady = isSimReady();
            mDeviceInfo.deviceID = getDeviceID();
            mDeviceInfo.phoneNumber = getLine1Number(mDeviceInfo.simReady);
            mDeviceInfo.androidId = getAndroidID();
            mDeviceInfo.operatorAgencyType = getOperatorAgencyType(mDeviceInfo.simReady);
            mDeviceInfo.ipAddr = getLocalIP();
            mDeviceInfo.macAddr = getMacAddr();
            mDeviceInfo.macAddrOnly= getMacAddrOnly();
            mDeviceInfo.ksMacAddr = getKoscomMacAddr();
            mDeviceInfo.ksAndroidId = getKoscomAndroidId();

            if (CLog.mUseLogSetting)
            {
                CLog.d(TAG, "== simReady : " + mDeviceInfo.simReady + ", deviceID : " + mDeviceInfo.deviceID + ", phoneNumber : " + mDeviceInfo.phoneNumber + ", ipAddr : " + mDeviceInfo.ipAddr + ", macAddr : " + mDeviceInfo.macAddr);
            }

            // Success needs a MAC value and, when a SIM counts as ready, a phone number. For
            // example, simReady=true with phoneNumber null gives false, so the next getDeviceInfo
            // call polls again; simReady=false with any non-null macAddr gives true.
            mDeviceInfo.pollingSuccess = (!mDeviceInfo.simReady || mDeviceInfo.phoneNumber != null) && mDeviceInfo.macAddr != null;
        }
        catch (Exception e)
        {
            mDeviceInfo.pollingSuccess = false;
            CLog.e(TAG, "updateDeviceInfo", e);
        }

    }

    private String getDeviceID()
    {
        String result = null;
        try
        {
            // The telephony device ID is read only on SDK 23 to 28; on other levels, or when the
            // call throws, null is returned.
            if(android.os.Build.VERSION.SDK_INT < 29 && android.os.Build.VERSION.SDK_INT >= 23)
            {
                TelephonyManager tManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                result = tManager.getDeviceId();
            }
        }
        catch (Exception e)
        {

        }
        return result;
    }

    private String getAndroidID()
    {
        // Read fresh on each call through the application context's content resolver; nothing is
        // cached.
        String android_id = Settings.Secure.getString(mContext.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return android_id;
    }

    private boolean isSimReady()
    {
        TelephonyManager tManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

        boolean simReady = false;
        try
        {
            int simState = tManager.getSimState();

            // The SIM counts as ready in the READY, PIN_REQUIRED, PUK_REQUIRED, NETWORK_LOCKED and
            // UNKNOWN states. Any other state, or an exception from getSimState, gives false.
            if (simState == TelephonyManager.SIM_STATE_READY || simState == TelephonyManager.SIM_STATE_PUK_REQUIRED || simState == TelephonyManager.SIM_STATE_NETWORK_LOCKED || simState == TelephonyManager.SIM_STATE_PIN_REQUIRED || simState == TelephonyManager.SIM_STATE_UNKNOWN)
                simReady = true;
        }
        catch (Exception e)
        {

        }

        return simReady;
    }

    private String getLine1Number(boolean simReady)
    {
        TelephonyManager tManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);

        String phoneNumber = tManager.getLine1Number();
        // With a SIM, a number from TelephonyManager is stored encrypted under _line1_number, and
        // a null number falls back to the stored value read through getSecurityPref. Without a
        // SIM, the stored entry is removed and whatever getLine1Number returned is passed on
        // unchanged.
        if (simReady)
        {
            if (phoneNumber == null)
            {
                phoneNumber = CPrefManager.getInstance(mContext).getSecurityPref("_line1_number", null);
            }
            else
            {
                SharedPreferences.Editor editor = CPrefManager.getInstance(mContext).getSharedPreferences().edit();
                editor.putString("_line1_number", new String(CCryptUtil.encrypt(phoneNumber)));
                editor.commit();
            }
        }
        else
        {
            SharedPreferences.Editor editor = CPrefManager.getInstance(mContext).getSharedPreferences().edit();
            editor.remove("_line1_number");
            editor.commit();
        }

        return phoneNumber;
    }

    /**
     * Carrier names and the code fragments that getOperatorAgencyType searches for in the operator
     * string.
     */
    private static final String PLATFORM_TYPE_SKT       = "SKT";
    private static final String PLATFORM_TYPE_KT        = "KT";
    private static final String PLATFORM_TYPE_LGT       = "LGT";
    private static final String PLATFORM_TYPE_KT_CDMA_CODE = "02";
    private static final String PLATFORM_TYPE_KT_UCDMA_CODE = "04";
    private static final String PLATFORM_TYPE_SKT_CODE  = "05";
    private static final String PLATFORM_TYPE_KT_CODE   = "08";
    private static final String PLATFORM_TYPE_LGT_CODE  = "06";

    private String getOperatorAgencyType(boolean simReady)
    {
        String oper_type = "";

        if (simReady)
        {
            TelephonyManager tManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (tManager != null)
            {
                String carrier = tManager.getSimOperator();
                if (TextUtils.isEmpty(carrier))
                {
                    // When the SIM reports no operator, mcc and mnc from the configuration are
                    // joined as decimal text without zero padding.
                    Configuration config = mContext.getResources().getConfiguration();
                    carrier = String.valueOf(config.mcc) + String.valueOf(config.mnc);
                }
                if (!TextUtils.isEmpty(carrier))
                {
                    // Matching is by substring, checked in the order SKT, KT, LGT, so a string
                    // containing several codes takes the first match. For example, "45005"
                    // contains "05" and gives SKT, while "45008" has no "05" but contains "08" and
                    // gives KT. No SIM, no manager or an empty carrier gives an empty string.
                    if (carrier.indexOf(PLATFORM_TYPE_SKT_CODE) != -1)
                        oper_type = PLATFORM_TYPE_SKT;
                    else if (carrier.indexOf(PLATFORM_TYPE_KT_CDMA_CODE) != -1 || carrier.indexOf(PLATFORM_TYPE_KT_UCDMA_CODE) != -1 || carrier.indexOf(PLATFORM_TYPE_KT_CODE) != -1)
                        oper_type = PLATFORM_TYPE_KT;
                    else if (carrier.indexOf(PLATFORM_TYPE_LGT_CODE) != -1)
                        oper_type = PLATFORM_TYPE_LGT;
                    else
                        oper_type = "";
                }
            }
        }

        return oper_type;
    }

    private String getLocalIP()
    {
        try
        {
            // Returns the first non-loopback IPv4 address met while walking the interfaces in
            // enumeration order, or null if none is found or the walk throws.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); )
            {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); )
                {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address)
                    {
                        if (CLog.mUseLogSetting)
                            CLog.d(TAG, "IP_STR:" + inetAddress.toString());
                        byte[] address = inetAddress.getAddress();
                        if (address != null && address.length == 4)
                        {
                            DecimalFormat df = new DecimalFormat("000");
                            StringBuilder strb = new StringBuilder();
                            for (int i = 0; i < address.length; ++i)
                            {
                                int value = address[i];
                                if (value < 0) value += 256;
                                strb.append(df.format(value));
                            }
                            if (CLog.mUseLogSetting) CLog.d(TAG, "IP_GEN:" + strb.toString());
                            return strb.toString();
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            CLog.e(TAG, "getLocalIP", e);
        }
        return null;
    }

    private String getMacAddr()
    {
        SharedPreferences userPref = CPrefManager.getInstance(mContext).getSharedPreferences();
        String strMacAddr = userPref.getString("_mac_address", null);
        // The cached _mac_address is used as is, unless it is empty or equals the literal
        // 020000000000; in those cases a fresh read is attempted.
        if (TextUtils.isEmpty(strMacAddr) || "020000000000".equals(strMacAddr))
        {
            try
            {
                WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo;
                if(CLog.mUseLogSetting)
                {
                    // With log setting on, the connection info is read only while Wi-Fi is
                    // enabled; otherwise it is read regardless of the Wi-Fi state.
                    wifiInfo = wifiManager.isWifiEnabled() ? wifiManager.getConnectionInfo() : null;
                }
                else
                {
                    wifiInfo = wifiManager.getConnectionInfo();
                }

                if (wifiInfo != null)
                {
                    strMacAddr = wifiInfo.getMacAddress();

                    // On SDK 23 to 28, or below 23 when the MAC read equals the literal, the
                    // telephony device ID is used in its place. From SDK 29 on, the Wi-Fi value is
                    // kept.
                    if(android.os.Build.VERSION.SDK_INT < 29 && (android.os.Build.VERSION.SDK_INT >= 23 || "020000000000".equals(strMacAddr)))
                    {
                        TelephonyManager tManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
                        strMacAddr = tManager.getDeviceId();
                    }
                    // A null result falls back to the cached entry; a non-null one is uppercased,
                    // filtered by the character class and saved back.
                    if (strMacAddr == null)
                    {
                        strMacAddr = userPref.getString("_mac_address", null);
                    }
                    else
                    {
                        strMacAddr = strMacAddr.toUpperCase().replaceAll("[^0-9|^A-F]", "");
                        SharedPreferences.Editor editor = userPref.edit();
                        editor.putString("_mac_address", strMacAddr);
                        editor.commit();
                    }
                }
                else
                {
                    // No connection info clears the cache entry.
                    SharedPreferences.Editor editor = userPref.edit();
                    editor.remove("_mac_address");
                    editor.commit();
                }
            }
            catch (Exception e)
            {
                CLog.e(TAG, "getMacAddress", e);
            }
        }

        // If the value is still empty, getWifiEnableAddr supplies it, and that result is cached
        // even when it is itself empty.
        if (strMacAddr == null || "".equals(strMacAddr))
        {
            strMacAddr = getWifiEnableAddr();
            
            SharedPreferences.Editor editor = userPref.edit();
            editor.putString("_mac_address", strMacAddr);
            editor.commit();
        }

        return strMacAddr;
    }
    /**
     * Reads a MAC-style value, switching Wi-Fi on temporarily when it is off and always switching
     * it back off in the finally block. When Wi-Fi is already on, no address is read here, so mac
     * stays empty unless the device-ID branch below replaces it. Returns "" when there is no
     * WifiManager.
     */
    public String getWifiEnableAddr()
    {
        WifiManager wifiMan = (WifiManager) mContext.getSystemService( Context.WIFI_SERVICE );
        if (wifiMan == null) {
            return "";
        }
        String mac = "";

        if (!wifiMan.isWifiEnabled()) {
            wifiMan.setWifiEnabled(true);

            try {
                // 임시로 API를 활성화 상태로 만들었을 경우 MacAddr 를 Get 하기 위한 루틴
                while (true) {
                    // Polls every 10 ms until getConnectionInfo reports a non-null MAC. There is
                    // no retry limit, and an interrupt is ignored, so polling continues.
                    mac = wifiMan.getConnectionInfo().getMacAddress();

                    if (mac != null) {
                        break;
                    }
                    try {
                        Thread.sleep( 10 );
                    }
                    catch (InterruptedException e) {}
                }
            }
            finally {
                wifiMan.setWifiEnabled(false);
            }
        }

        // Same replacement rule as in getMacAddr: the telephony device ID is used on SDK 23 to 28,
        // or below 23 when the MAC equals the literal.
        if(android.os.Build.VERSION.SDK_INT < 29 && (android.os.Build.VERSION.SDK_INT >= 23 || "020000000000".equals(mac)))
        {
            TelephonyManager tManager = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
            mac = tManager.getDeviceId();
        }

        if (mac == null) {
            mac = "";
        }
        // Like getMacAddr, the value is uppercased before filtering.
        return mac.toUpperCase().replaceAll("[^0-9|^A-F]", "");
    }

    /**
     * Returns the Wi-Fi MAC cached under _only_mac_address, without the device-ID substitution
     * that getMacAddr applies. A non-empty cached value is returned as stored, while a freshly
     * read one is stored raw and returned uppercased.
     */
    private String getMacAddrOnly()
    {
        SharedPreferences userPref = CPrefManager.getInstance(mContext).getSharedPreferences();
        String strOnlyMacAddr = userPref.getString("_only_mac_address", null);

        if( !TextUtils.isEmpty( strOnlyMacAddr ) ) {
            return strOnlyMacAddr;
        }

        try {
            WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            if (!wifiManager.isWifiEnabled()) {
                // Wi-Fi is enabled only for the read and is disabled again in the finally block,
                // even if the read throws.
                wifiManager.setWifiEnabled(true);
                try {
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    if (wifiInfo != null) {
                        strOnlyMacAddr = wifiInfo.getMacAddress();
                        try {
                            SharedPreferences.Editor editor = userPref.edit();
                            editor.putString("_only_mac_address", strOnlyMacAddr);
                            editor.commit();

                        } catch (Exception e) {
                        }
                    }
                } finally {
                    wifiManager.setWifiEnabled(false);
                }

            } else {
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    strOnlyMacAddr = wifiInfo.getMacAddress();
                    try {
                        SharedPreferences.Editor editor = userPref.edit();
                        editor.putString("_only_mac_address", strOnlyMacAddr);
                        editor.commit();

                    } catch (Exception e) {
                    }
                }
            }
        }
        catch( Exception e ) {
        }

        // A null or empty value is returned unchanged; any exception during the read is swallowed
        // and leaves the value it had.
        if( !TextUtils.isEmpty( strOnlyMacAddr ) ) {
            return strOnlyMacAddr.toUpperCase();
        }
        else {
            return strOnlyMacAddr;
        }
    }

    private String getKoscomMacAddr()
    {
        // Builds a KSDevice with "sha1" and returns its getWifiMac(false) result; any exception
        // yields an empty string.
        KSDevice kSDevice = new KSDevice(mContext, "sha1");
        String ksDevID = "";

        try
        {
            // 로그 설정 사용 중이고 와이파이가 꺼져 있으면 빈값 반환
            if (CLog.mUseLogSetting)
            {
                WifiManager wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
                if (!wifiManager.isWifiEnabled())
                {
                    return "";
                }
            }

            ksDevID = kSDevice.getWifiMac(false); //	와이파이 MAC주소를 가져옵니다.
        }
        catch (Exception e)
        {
        }
        return ksDevID;
    }

    private String getKoscomAndroidId()
    {
        // Same pattern for the KSDevice Android ID; an exception yields an empty string.
        KSDevice kSDevice = new KSDevice(mContext, "sha1");
        String ksID = "";

        try
        {
            ksID = kSDevice.getAndroidId(false);            // Android Id를 가져옵니다.
        }
        catch (Exception e)
        {
        }
        return ksID;
    }

    /**
     * 현재 모드에 해당하는 MAC 주소를 반환
     *
     * @param gubun       MAC_TYPE_NATIVE는 일반적인 MAC, MAC_TYPE_KOSCOM은 Koscom인증 MAC
     * @param forChar     MAC이 없을 경우 채워 넣을 문자
     * @param deviceitems forChar를 몇개 넣을지
     * @param Replace     특수문자 제거 여부
     * @return MAC 주소, 비었을 경우 forChar로 채운 값
     */
    public String getExtureMacAddress(int gubun, String forChar, int deviceitems, boolean Replace)
    {
        // Starts from the native MAC, so any gubun other than the two MAC_TYPE values also gets
        // it.
        String macAddr = CDataManager.getInstance().getDeviceInfo().macAddr;
        
        if (gubun == MAC_TYPE_NATIVE)
        {
            macAddr = CDataManager.getInstance().getDeviceInfo().macAddr;
        }
        else if (gubun == MAC_TYPE_KOSCOM)
        {
            macAddr = CDataManager.getInstance().getDeviceInfo().ksMacAddr;
        }

        // Replace strips the characters outside the kept class; case is not changed here.
        if (Replace && macAddr != null)
        {
            macAddr = macAddr.replaceAll("[^0-9|^a-f|^A-F]", "");
        }

        // Padding happens only when the value is null or blank. For example, an empty ksMacAddr
        // with forChar "0" and deviceitems 12 yields "000000000000". A value made only of spaces
        // is not reset first, so the padding is appended after those spaces.
        if (macAddr == null || macAddr.trim().length() <= 0)
        {
            // 값이 비었을 경우 forChar        
            if (macAddr == null) macAddr = "";
            for (int iCount = 0; iCount < deviceitems; iCount++)
            {
                macAddr = macAddr + forChar;
            }
        }
        
        return macAddr;
    }

    /**
     * TSTOCK4 구조의 앱인지 여부를 반환
     * @param packageName
     * @return true는 TSTOCK4 구조. flase는 아님
     */
    public boolean isTstock4(String packageName)
    {
        boolean isTStock4 = false;
        //메타 데이타 읽기
        try
        {
            // Looks up another installed package by name; if it is not found, the exception is
            // caught and false is returned.
            ApplicationInfo compatibilityMenu =
                    mContext.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);

            // A missing metadata bundle counts as version 0, and with a bundle a missing
            // TSTOCK_VERSION key also reads as 0, so only a value of 4.0 or more gives true.
            float version = compatibilityMenu.metaData == null ? 0 : compatibilityMenu.metaData.getFloat("TSTOCK_VERSION");
            if(CLog.mUseLogSetting)CLog.i(TAG, "compatibilityMenu.version=" + version);
            if (version >= 4.0) isTStock4 = true;
        }
        catch (PackageManager.NameNotFoundException e1)
        {

        }
        return isTStock4;
    }

    /**
     * 전화번호에서 기호를 제거하고 82로 시작하면 0으로 변환
     * @param phone 변환할 전화번호
     * @return 변환된 전화번호
     */
    public String getPhoneNumber(String phone)
    {
        // Input that is null, blank or gives 0 from CResUtil.getLong is returned untouched.
        // Otherwise every non-digit is removed and a leading 82 becomes 0; for example, if
        // "+82-10-1234-5678" passes that check, it becomes "821012345678" and then "01012345678".
        String notationStr = "[^0-9]";

        // null이거나 빈값이거나, 숫자로 변환할 수 없으면 그대로 사용.
        if (phone == null || phone.trim().equals("") || CResUtil.getLong(phone) == 0)
        {
        }
        else
        {
            phone = phone.replaceAll(notationStr, "");

            // 82로 시작하면 앞의 82를 빼고 0으로 채운다.
            if (phone.startsWith("82"))
            {
                phone = "0" + phone.substring(2);
            }
        }
        return phone;
    }

    /**
     * Clears only the device, user, app and RA user caches; the context, events, briefing, ad data
     * and callback stay. Afterwards getDeviceInfo, getUserInfo and getAppInfo rebuild their values
     * lazily, while getRAUserInfo returns null until it is set again.
     */
    public void destroy()
    {
        mDeviceInfo = null;
        mUserInfo = null;
        mAppInfo = null;
        mRAUserInfo = null;
    }
}
