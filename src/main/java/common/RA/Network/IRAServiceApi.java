/*
 * Retrofit declaration of the three relay POST endpoints, each taking a header map. The two that
 * carry data take a prebuilt RequestBody, so their JSON is built by hand rather than by the Gson
 * converter, which only parses replies.
 */
package common.RA.Network;

import common.RA.Data.CRAPortfolioList;
import common.RA.Data.CRAServiceFreeJoin;
import common.RA.Data.CRAUserData;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;

public interface IRAServiceApi
{
    @POST("/relay/svc/userDataInfo")
    Call<CRAUserData> getRAUserData(@HeaderMap Map<String, String> headers,
                                    @Body RequestBody body);

    @POST("/relay/svc/freeJoin")
    Call<CRAServiceFreeJoin> raServiceFreeJoin(@HeaderMap Map<String, String> headers,
                                               @Body RequestBody body);

    /**
     * Carries no body at all; only the headers go out.
     */
    @POST("/relay/portfolio/list")
    Call<CRAPortfolioList> raPortfolioList(@HeaderMap Map<String, String> headers);
}
