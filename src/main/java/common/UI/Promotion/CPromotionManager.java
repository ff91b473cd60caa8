/*
 * Decides whether a promotion should be shown. checkPromotion fetches the current event with an
 * EV07 request and stores its details in shared preferences. It then checks that the event is on
 * and that today falls inside its date window, and finally compares today with a stored expiry
 * day. The singleton keeps the last reply in mPromotionData, which getPromotiontData returns, and
 * the network call blocks the calling thread. removeEventYN clears the stored promotion keys.
 */
package common.UI.Promotion;

import android.content.Context;
import android.content.SharedPreferences;

import common.Data.CDataManager;
import common.Data.CDeviceInfo;
import common.Data.CPrefManager;
import common.Data.CUserInfo;
import common.Data.Network.CPacketDataFactory;
import common.Data.Network.Res.CTR_EV07;
import common.Network.CNetworkManager;
import common.Network.Connector.IClientConnector;
import common.RA.Data.CRAUserInfo;
import common.Util.CLog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public final class CPromotionManager {
    private static final String TAG = CPromotionManager.class.getSimpleName();

    private static CPromotionManager instance;

    private CTR_EV07 mPromotionData;

    /**
     * The context argument is not used; the instance is created on the first call.
     */
    public static CPromotionManager getInstance(Context context) {
        if (instance == null) {
            instance = new CPromotionManager();
        }
        return instance;
    }
    private CPromotionManager() {

    }

    public CTR_EV07 getPromotiontData() {
        return mPromotionData;
    }

    /**
     * Builds the EV07 request from the current user's grade and id, a Y/N SIM-ready flag, and a
     * user level. The id is the Google ID for certified members and device info otherwise; the
     * level is "00" when there is no RA user info. The connector is closed in every case. Any
     * error is logged and rethrown, and checkPromotion treats it as no promotion.
     */
    private void loadPromotionData() throws Exception{

        IClientConnector connector = CNetworkManager.getInstance().getConnector();
        try {
            connector.open();
            int userGrade;
            String userId;
            String simYn;
            String userLevel;

            CDataManager dataManager = CDataManager.getInstance();
            CUserInfo userInfo = dataManager.getUserInfo();
            CDeviceInfo deviceInfo = dataManager.getDeviceInfo();
            CRAUserInfo raUserInfo = dataManager.getRAUserInfo();

            userGrade = userInfo.userGrade;
            if(userInfo.isCertiMember()){
                userId = userInfo.googleID;
            }else{
                userId = CPacketDataFactory.getDeviceInfo();
            }
            simYn = deviceInfo.simReady ? "Y" : "N";

            if(raUserInfo != null){
                userLevel = raUserInfo.userLevel;
            } else{
                userLevel = "00";
            }

            mPromotionData = (CTR_EV07) connector.sendRecvMsg("EV07", new String[]{"" + userGrade, userId, simYn, userLevel}).getPacketBody();
        } catch (Exception e) {
            CLog.d(TAG, "loadPromotionData()", e);
            throw e;
        } finally {
            connector.close();
        }
    }

    public boolean checkPromotion(Context context, boolean isOnAirMode){
        boolean isPromotion;
        try {
            loadPromotionData();
            CTR_EV07 ev07 = mPromotionData;
            savePromotionYN(context, ev07);

            // Dates are compared as yyyyMMdd integers, which sort in the same order as the dates,
            // so the window is inclusive at both ends. A non-numeric date, a null reply, or an
            // eventYn other than "Y" all yield false.
            int currDateInt = Integer.parseInt(new SimpleDateFormat("yyyyMMdd").format(new Date()));
            int eventFrom = Integer.parseInt(ev07.startDate);
            int eventTo = Integer.parseInt(ev07.endDate);
            boolean isEvent = ev07.eventYn.equals("Y");

            isPromotion = isEvent
                    && currDateInt >= eventFrom
                    && currDateInt <= eventTo;

        } catch (Exception e) {
            CLog.e(TAG, "checkPromotion", e);
            return false;
        }
        if (!isPromotion) {
            return false;
        }

        try {
            // Once the event check passes, the stored expiry decides: the promotion is shown when
            // today is on or after _promotion_expire_date, and any failure in this block defaults
            // to showing it.
            SharedPreferences pref = CPrefManager.getInstance(context).getSharedPreferences();
            int expireDateInt = -1;
            try {
                // getInt throws ClassCastException if the key holds another type. In that case the
                // entry is removed and expireDateInt stays -1, as it does when the key is absent,
                // so today always counts as reached.
                expireDateInt = pref.getInt("_promotion_expire_date", -1);
            } catch (Exception e) {
                // unreadable stored value: drop it
                SharedPreferences.Editor editPref = pref.edit();
                editPref.remove("_promotion_expire_date");
                editPref.commit();
            }
            Calendar calendar = Calendar.getInstance();
            // year * 1000 + day of year
            int todayInt = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
            if (CLog.mUseLogSetting) {
                CLog.d(TAG, "currDateInt=" + todayInt + ", expireDateInt=" + expireDateInt);
            }
            // todayInt has the form year*1000 + day of year; for example, day 45 of year Y gives
            // Y*1000+45. The stored value must use the same form for this comparison to hold.
            return todayInt >= expireDateInt;
        } catch (Exception e) {
            CLog.e(TAG, "checkPromotion", e);
        }
        return true;
    }

    /**
     * A null reply writes nothing; otherwise all fields are written in one commit.
     */
    public void savePromotionYN(Context context, CTR_EV07 ev07) {
        if(ev07 == null) return;
        CPrefManager prefManager = CPrefManager.getInstance(context);
        SharedPreferences pref = prefManager.getSharedPreferences();
        SharedPreferences.Editor editPref = pref.edit();

        editPref.putString("_promotion_id", ev07.eventId);
        editPref.putString("_promotion_start_date", ev07.startDate);
        editPref.putString("_promotion_end_date", ev07.endDate);

        editPref.putString("_promotion_ticker_img_yn", ev07.tickerImgYn);
        editPref.putInt("_promotion_ticker_days", ev07.tickerDays);
        editPref.putInt("_promotion_p1x", ev07.p1X);
        editPref.putInt("_promotion_p1y", ev07.p1Y);
        editPref.putInt("_promotion_p2x", ev07.p2X);
        editPref.putInt("_promotion_p2y", ev07.p2Y);

        editPref.putString("_promotion_mob_web_url", ev07.mobWebUrl);

        editPref.commit();
    }

    /**
     * Also removes _promotion_yn, which savePromotionYN does not write, but leaves
     * _promotion_expire_date in place.
     */
    public void removeEventYN(Context context) {
        CPrefManager prefManager = CPrefManager.getInstance(context);
        SharedPreferences pref = prefManager.getSharedPreferences();
        SharedPreferences.Editor editPref = pref.edit();
        editPref.remove("_promotion_yn");
        editPref.remove("_promotion_id");
        editPref.remove("_promotion_start_date");
        editPref.remove("_promotion_end_date");

        editPref.remove("_promotion_ticker_img_yn");
        editPref.remove("_promotion_ticker_days");
        editPref.remove("_promotion_p1x");
        editPref.remove("_promotion_p1y");
        editPref.remove("_promotion_p2x");
        editPref.remove("_promotion_p2y");

        editPref.remove("_promotion_mob_web_url");
        editPref.commit();
    }
}
