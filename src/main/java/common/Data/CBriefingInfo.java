/*
 * Carries briefing display settings (a flag compared against "Y", a name and a day count) as a
 * Parcelable so they can pass between Android components.
 */
package common.Data;

import android.os.Parcel;
import android.os.Parcelable;

/** 브리핑 정보 */
public class CBriefingInfo extends CBaseData implements Parcelable {
    public static final String BRIEFING_ON = "Y";

    /** 브리핑 표시 여부 */
    public String briefDispYn;

    /** 브리핑 표시 이름 */
    public String briefDispName;

    /** 브리핑 표시 일수 */
    public int briefDispDays;

    public CBriefingInfo(String briefDispYn, String briefDispName, int briefDispDays) {
        this.briefDispYn = briefDispYn;
        this.briefDispName = briefDispName;
        this.briefDispDays = briefDispDays;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor: flag, name,
        // then days.
        dest.writeString(briefDispYn);
        dest.writeString(briefDispName);
        dest.writeInt(briefDispDays);
    }

    public static final Creator<CBriefingInfo> CREATOR = new Creator<CBriefingInfo>() {
        @Override
        public CBriefingInfo createFromParcel(Parcel in) {
            return new CBriefingInfo(in);
        }
        @Override
        public CBriefingInfo[] newArray(int size) {
            return new CBriefingInfo[size];
        }
    };

    /**
     * Reads fields in the order writeToParcel wrote them. CREATOR reaches this private constructor
     * through createFromParcel.
     */
    private CBriefingInfo(Parcel in) {
        briefDispYn = in.readString();
        briefDispName = in.readString();
        briefDispDays = in.readInt();
    }
}
