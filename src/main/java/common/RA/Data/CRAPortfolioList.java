/*
 * Gson model for the portfolio list reply: a result code plus a list of portfolio entries, each a
 * flat record keyed by the JSON names in the annotations. CRANetworkManager.raPortfolioList fills
 * it from the relay call, saves the whole object back to JSON in shared preferences and passes
 * only the list on to its callback.
 */
package common.RA.Data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CRAPortfolioList
{
    @SerializedName("resultCd")
    public String resultCd;

    @SerializedName("portfolioList")
    public ArrayList<CRAProtfolioListDetail> portfolioList = new ArrayList<CRAProtfolioListDetail>();

    /**
     * One portfolio entry; the ids and month are ints, while dates, rates, counts and the
     * remaining flags are kept as the strings received, so any parsing or conversion falls to
     * whoever reads them.
     */
    public class CRAProtfolioListDetail
    {
        @SerializedName("portfolioUid")
        public int portfolioUid;
        @SerializedName("memberUid")
        public int memberUid;
        @SerializedName("invstKey")
        public String invstKey;
        @SerializedName("portfolioName")
        public String portfolioName;
        @SerializedName("invstStrategyUid")
        public int invstStrategyUid;
        @SerializedName("invstTp")
        public String invstTp;
        @SerializedName("descs")
        public String descs;
        @SerializedName("invstFormCd")
        public String invstFormCd;
        @SerializedName("invstStartYmd")
        public String invstStartYmd;
        @SerializedName("invstEndYmd")
        public String invstEndYmd;
        @SerializedName("periodName")
        public String periodName;
        @SerializedName("pushAgreeYn")
        public String pushAgreeYn;
        @SerializedName("accEarningRate")
        public String accEarningRate;
        @SerializedName("earningRateDesc")
        public String earningRateDesc;
        @SerializedName("lastEarningRate")
        public String lastEarningRate;
        @SerializedName("expectEarningRate")
        public String expectEarningRate;
        @SerializedName("readCnt")
        public String readCnt;
        @SerializedName("regDttm")
        public String regDttm;
        @SerializedName("edtDttm")
        public String edtDttm;
        @SerializedName("month")
        public int month;
        @SerializedName("openYn")
        public String openYn;
        @SerializedName("reserveYn")
        public String reserveYn;
        @SerializedName("reserveDttm")
        public String reserveDttm;
    }

}
