/*
 * Holds an ad rotation schedule in which each slot has a type code and an end second. currPos
 * finds the slot for a given second, nextPos steps to the next slot and wraps, and the object
 * passes between components as a Parcelable. getFailedAdType picks a fallback type when a type
 * fails.
 */
package common.Data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import common.Util.CDisplayManager;

/**
 * 광고 정보 Class <br>
 * <p/>
 * <ul>
 * <li>List 개수(@listCnt)</li>
 * <li>광고 정보(@adTypeArray)</li>
 * <li>해당 광고 Duration(@adTimeArray)</li>
 * </ul>
 */
public class CAdInfo extends CBaseData implements Parcelable {
    public static final int ADAM_AD = 3;
    public static final int T_AD = 1;
    public static final int ADMOB_AD = 2;

    public static final int NO_AD = 0;
    public static final int NAVER_AD = 5;
    public static final int WEB_AD = 4;
    public static final int AD_DEPTH_ONE = 0;
    public static final int AD_DEPTH_TWO = 1;
    public static final int AD_DEPTH_THREE = 2;
    public static final String INTENT_AD_INFO = "_intent_ad_info";

    // 총 광고 수
    public int listCnt;
    // 광고별 노출 타입(NO AD, AdMob, ADAM, T, WEB)
    public int[] adTypeArray;
    // 광고별 노출 시간
    public int[] adTimeArray;
    // 서브광고 정보(NO AD, AdMob, ADAM, T, WEB)
    public int subAdType;


    // 사용자 커스텀 광고의 URL
    public String custAdUrl;
    /**
     * 현재 노출 중인 광고 위치.
     * */
    public int currAdPos;

    public static final int DISP_OPTION_COUNT = 6;

    public CAdInfo(int listCnt, int[] adTypeArray, int[] adTimeArray, int subAdType,
                   String custAdUrl) {

        this.listCnt = listCnt;

        this.adTypeArray = adTypeArray;
        this.adTimeArray = adTimeArray;

        this.subAdType = subAdType;

        this.custAdUrl = custAdUrl;
    }

    @Override
    public String toString() {
        return "listCnt=" + listCnt;
    }

    /**
     * Each entry in adTimeArray ends a slot that starts at the previous end, and an end of 60
     * restarts the next slot at 0. With {20, 40, 60}, second 25 fails slot 0 and matches slot 1.
     * If no slot matches, currAdPos keeps its old value.
     */
    public void currPos(int currSec) {
        if (adTimeArray == null) return;

        int cnt = adTimeArray.length;
        int startSec = 0;
        for (int i = 0; i < cnt; i++) {
            if (currSec >= startSec && currSec < adTimeArray[i]) {
                currAdPos = i;
                break;
            }

            startSec = adTimeArray[i];
            if (startSec == 60) {
                startSec = 0;
            }
        }
    }

    public void nextPos() {
        int curPos = currAdPos + 1;
        // With listCnt 3, position 2 wraps to 0.
        if (curPos >= listCnt) curPos = 0;

        currAdPos = curPos;
    }

    public static int getAdHeight(Context context) {
        // Scales 120 pixels per 800 of the smaller screen dimension, so a 1080 minimum gives 162.
        return CDisplayManager.getMinDimension(context) * 120 / 800;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // currAdPos is not written, so a recreated object starts at slot 0. The field order here
        // must match the Parcel constructor.
        dest.writeInt(listCnt);

        dest.writeIntArray(adTypeArray);
        dest.writeIntArray(adTimeArray);

        dest.writeInt(subAdType);

        dest.writeString(custAdUrl);
    }

    public static final Creator<CAdInfo> CREATOR = new Creator<CAdInfo>() {
        @Override
        public CAdInfo createFromParcel(Parcel in) {
            return new CAdInfo(in);
        }

        @Override
        public CAdInfo[] newArray(int size) {
            return new CAdInfo[size];
        }
    };

    private CAdInfo(Parcel in) {
        listCnt = in.readInt();

        // Both arrays are preallocated at listCnt, so the written arrays must have exactly listCnt
        // entries for readIntArray to fill them.
        adTypeArray = new int[listCnt];
        in.readIntArray(adTypeArray);

        adTimeArray = new int[listCnt];
        in.readIntArray(adTimeArray);

        subAdType = in.readInt();

        custAdUrl = in.readString();
    }

    public static int getFailedAdType(int adType) {
        if (adType == ADAM_AD) {
            return T_AD;
        } else if (adType == T_AD) {
            return ADAM_AD;
        } else if (adType == ADMOB_AD) {
            return T_AD;
        }

        return NO_AD;
    }
}
