/*
 * Gson model for the user-data lookup reply: a result code and message plus a list of user records
 * whose fields are all strings. CRANetworkManager.getRAUserInfo reads only the first record and
 * copies four of its fields into a CRAUserInfo.
 */
package common.RA.Data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class CRAUserData
{
    @SerializedName("resultCd")
    public String resultCd;
    @SerializedName("resultMsg")
    public String resultMsg;

    @SerializedName("userData")
    public List<CRAUserDataDetail> userData = new ArrayList<>();

    /**
     * Every field here, memberUid and the dates included, is a String, unlike the int ids in
     * CRAPortfolioList.
     */
    public class CRAUserDataDetail
    {
        @SerializedName("memberUid")
        public String memberUid;

        @SerializedName("channelCd")
        public String channelCd;

        @SerializedName("telCd")
        public String telCd;

        @SerializedName("userMdn")
        public String userMdn;

        @SerializedName("userLevel")
        public String userLevel;

        @SerializedName("userName")
        public String userName;

        @SerializedName("joinDate")
        public String joinDate;

        @SerializedName("delDate")
        public String delDate;

        @SerializedName("delChannelCd")
        public String delChannelCd;

        @SerializedName("addsvcRegDate")
        public String addsvcRegDate;

        @SerializedName("addsvcDelDate")
        public String addsvcDelDate;

        @SerializedName("dbKey")
        public String dbKey;
    }


}
