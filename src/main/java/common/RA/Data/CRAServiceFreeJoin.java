/*
 * Gson model for the raServiceFreeJoin reply, holding a result code and message.
 */
package common.RA.Data;

import com.google.gson.annotations.SerializedName;

public class CRAServiceFreeJoin
{
    @SerializedName("resultCd")
    public String resultCd;

    @SerializedName("resultMsg")
    public String resultMsg;
}
