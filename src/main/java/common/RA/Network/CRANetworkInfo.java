package common.RA.Network;

import android.os.Handler;
import android.os.Looper;

import common.Data.CDataManager;
import common.UI.R;
import common.Util.CLog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds one Retrofit client per instance. Subclasses call through mRAServiceApi and pass
 * mHeadersMap on every request.
 */
public class CRANetworkInfo
{
    protected IRAServiceApi mRAServiceApi;

    protected Map<String, String> mHeadersMap = new HashMap<>();

    private Retrofit mRetrofit;

    protected static final String CHANNEL_CODE = "6";
    protected static final String OS_CODE = "A";
    protected static final String JOIN_PATH = "14";

    public CRANetworkInfo()
    {
        initNetwork();
    }

    private void initNetwork()
    {
        // 아래는 OkHttpClient 생성을 위한 부분입니다.
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        if ( CLog.mUseLogSetting ) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            // BODY level logs full requests and responses, including the phone numbers the manager
            // sends. It is only added when the log flag is on.
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            httpClient.addInterceptor(logging);
        }

        // retrofit 생성기 입니다. 아래와 같이 생성기가 정의 됩니다.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(CDataManager.getInstance().getContext().getString(R.string.ra_api_url))
                .client(httpClient.build())
                // Callbacks on the main thread, as Retrofit does by itself only on a Dalvik VM.
                .callbackExecutor(new Executor() {
                    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
                    @Override
                    public void execute(Runnable command) {
                        mMainHandler.post(command);
                    }
                })
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // retrofit 생성기가 생성 되었다면, IRAServiceApi 인터페이스를 구현(implements)하고 생성기에 의해 api 를 호출 할 수 있는 객체가 제공 됩니다.
        mRAServiceApi = mRetrofit.create(IRAServiceApi.class);

        // 아래는 post 에 필수 적으로 들어가는 header 입니다.
        mHeadersMap.put("Content-Type", "application/json;charset=UTF-8");
        // Sent on every call through @HeaderMap, including the portfolio list call, which has no
        // body.
        mHeadersMap.put("Accept", "application/json");
    }



}
