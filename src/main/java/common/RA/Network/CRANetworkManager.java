/*
 * Wraps the three relay endpoints as asynchronous calls that report through an IRACallback. Each
 * request method builds a JSON body where one is needed, enqueues the Retrofit call with the
 * shared headers from CRANetworkInfo, and on HTTP 200 inspects resultCd to decide what to store
 * and report. User lookup and free join both replace the CRAUserInfo held by CDataManager, while
 * the portfolio list is cached as JSON in shared preferences with a timestamp. Callbacks arrive on
 * the main thread through the executor set up in CRANetworkInfo.
 */
package common.RA.Network;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import common.Data.CDataManager;
import common.Data.CPrefManager;
import common.RA.Data.CRAPortfolioList;
import common.RA.Data.CRAServiceFreeJoin;
import common.RA.Data.CRAUserData;
import common.RA.Data.CRAUserInfo;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CRANetworkManager extends CRANetworkInfo
{
    private static CRANetworkManager mInstance;
    /**
     * Creates the single shared instance on first call; the inherited constructor builds the
     * Retrofit client from a string resource, so CDataManager must already hold a context by then.
     */
    public static CRANetworkManager getInstance()
    {
        if ( mInstance == null ) {
            mInstance = new CRANetworkManager();
        }
        return mInstance;
    }



    /**
     * Posts channelCd, telCd and userMdn; any HTTP 200 stores a fresh CRAUserInfo and calls
     * onSuccess(null), whatever the resultCd, while other statuses and transport failures call
     * onFail. Callers therefore read the outcome from CDataManager rather than from the callback
     * data.
     */
    public void getRAUserInfo(String telCd, String mdn, final IRACallback raCallback)
    {
        JSONObject jsonObject = new JSONObject();
        RequestBody body = null;
        try {
            jsonObject.put("channelCd", CHANNEL_CODE);
            jsonObject.put("telCd", telCd);
            jsonObject.put("userMdn", mdn);

            String jsonString = jsonObject.toString();
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        }catch (Exception e) {
            e.printStackTrace();
        }

        Call<CRAUserData> userDataCall = mRAServiceApi.getRAUserData(mHeadersMap, body);
        userDataCall.enqueue(new Callback<CRAUserData>() {
            @Override
            public void onResponse(Call<CRAUserData> call, Response<CRAUserData> response) {
                if ( 200 == response.code() ) {
                    // 정상 리턴 이면
                    CRAUserInfo userInfo = new CRAUserInfo();
                    // With "0000" the four fields come from the first userData record; otherwise
                    // only userLevel is set, to "00", and the other fields stay null.
                    if ( "0000".equals(response.body().resultCd) ) {
                        // 적용된 데이터가 있다면
                        userInfo.telCd = response.body().userData.get(0).telCd;
                        userInfo.userLevel = response.body().userData.get(0).userLevel;
                        userInfo.userMdn = response.body().userData.get(0).userMdn;
                        userInfo.userName = response.body().userData.get(0).userName;
                    }
                    else {
                        // 적용된 item 이 없다면
                        // userData 가 배열로 넘어와서 없다면 0 size 로 나옴
                        // 미가입자 처리
                        userInfo.userLevel = "00";
                    }

                    // CDataManager 에 RA user 정보 셋
                    CDataManager.getInstance().setRAUserInfo(userInfo);

                    // The stored user info is the real result, so the setRAUserInfo call above
                    // must stay before this notification.
                    raCallback.onSuccess(null);
                }
                else {
                    raCallback.onFail("잠시후 사용하세요.");
                }
            }

            @Override
            public void onFailure(Call<CRAUserData> call, Throwable t) {
                raCallback.onFail(t.getMessage());
            }
        });
    }


    /**
     * Posts channel, join path, telCd, mdn and OS code plus an agreeList array holding one terms
     * entry; for example termsCheck true gives agreeList [{"termsFlag":"Y","termsTp":"S02"}]. The
     * number goes under "mdn" here but under "userMdn" in getRAUserInfo. Only HTTP 200 with
     * resultCd "0000" counts as success.
     */
    public void raServiceFreeJoin(String telCd, String mdn, boolean termsCheck, final IRACallback raCallback)
    {
        JSONObject jsonObject = new JSONObject();
        RequestBody body = null;

        try {
            jsonObject.put("channelCd", CHANNEL_CODE);
            jsonObject.put("joinPath", JOIN_PATH);
            jsonObject.put("telCd", telCd);
            jsonObject.put("mdn", mdn);
            jsonObject.put("osCd", OS_CODE);

            JSONObject para1 = new JSONObject();
            if ( termsCheck ) {
                para1.put("termsFlag", "Y");
            }
            else {
                para1.put("termsFlag", "N");
            }
            para1.put("termsTp", "S02");

            JSONArray jsonArray = new JSONArray();
            jsonArray.put(para1);

            // The array is never null here, so putOpt adds it just as put would.
            jsonObject.putOpt("agreeList", jsonArray);

            String jsonString = jsonObject.toString();
            body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        Call<CRAServiceFreeJoin> serviceFreeJoinCall = mRAServiceApi.raServiceFreeJoin(mHeadersMap, body);
        serviceFreeJoinCall.enqueue(new Callback<CRAServiceFreeJoin>() {
            @Override
            public void onResponse(Call<CRAServiceFreeJoin> call, Response<CRAServiceFreeJoin> response) {
                if ( 200 == response.code() ) {
                    if ( "0000".equals(response.body().resultCd) ) {
                        // 성공
                        CRAUserInfo userInfo = new CRAUserInfo();
                        // This new object replaces whatever getRAUserInfo stored, so after a join
                        // telCd, userMdn and userName read as null.
                        userInfo.userLevel = "01";
                        CDataManager.getInstance().setRAUserInfo(userInfo);
                        raCallback.onSuccess(null);
                    }
                    else {
                        raCallback.onFail("잠시후 사용하세요.");
                    }
                }
                else {
                    raCallback.onFail("잠시후 사용하세요.");
                }
            }

            @Override
            public void onFailure(Call<CRAServiceFreeJoin> call, Throwable t) {
                raCallback.onFail(t.getMessage());
            }
        });
    }


    /**
     * Sends headers only, with no body. On HTTP 200 and "0000" it caches the entire reply under
     * "portfolio_data" and the current time in milliseconds under "list_portfolio_date", then
     * passes the ArrayList of CRAProtfolioListDetail to onSuccess, which callers must cast back
     * from Object; context serves only to reach CPrefManager.
     */
    public void raPortfolioList(final Context context, final IRACallback raCallback)
    {
        Call<CRAPortfolioList> craPortfolioListCall = mRAServiceApi.raPortfolioList(mHeadersMap);

        craPortfolioListCall.enqueue(new Callback<CRAPortfolioList>() {
            @Override
            public void onResponse(Call<CRAPortfolioList> call, Response<CRAPortfolioList> response) {
                if ( 200 == response.code() ) {
                    if ( "0000".equals(response.body().resultCd) ) {
                        SharedPreferences.Editor editor = CPrefManager.getInstance(context).getSharedPreferences().edit();
                        editor.putString("portfolio_data", new Gson().toJson(response.body()));
                        editor.putLong("list_portfolio_date", System.currentTimeMillis());
                        // apply() writes to disk in the background, so onSuccess can run before
                        // the file is written, though reads from the same preferences already see
                        // the new values.
                        editor.apply();

                        raCallback.onSuccess(response.body().portfolioList);
                    }
                    else {
                        raCallback.onFail("잠시후 사용하세요.");
                    }
                }
                else {
                    raCallback.onFail("잠시후 사용하세요.");
                }

            }

            @Override
            public void onFailure(Call<CRAPortfolioList> call, Throwable t) {
                raCallback.onFail(t.getMessage());
            }
        });
    }

}
