/*
 * Hands out one shared Retrofit Api whose base URL comes from the community.server system
 * property, falling back to HttpConfig.BASE_URL. The client uses OkHttp timeouts from HttpConfig,
 * RxJava2 call adapting and Gson conversion. init rebuilds the client whenever the property's
 * value differs from the URL the cached Api was built with, so a changed property takes effect on
 * the next init call.
 */
package hjt.com.base.retrofit;

import com.belrobex.lib.utils.SPUtils;

import hjt.com.base.retrofit.okhttp.HttpConfig;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit 客户端
 */
public class RetrofitUtils {
    /**
     * The "isDebug" flag that SettingActivity switches; it applies from the next start.
     */
    public static boolean IS_DEBUG = SPUtils.get("isDebug", false);

    /**
     * Names another server for the app's API than HttpConfig.BASE_URL; the app's other client,
     * NetUtil, reads the same setting.
     */
    public static final String SERVER_SETTING = "community.server";

    private static Api api;
    private static String apiUrl;

    public static String baseUrl() {
        // Read on every call and never cached, so a System.setProperty made at any time is seen by
        // the next init.
        return System.getProperty(SERVER_SETTING, HttpConfig.BASE_URL);
    }

    public static synchronized Api init() {
        String url = baseUrl();
        // Example: a first init with no property builds on BASE_URL; after the property is set to
        // a stub server's address, the next init sees a different URL and builds a new Api for it.
        if (api == null || !url.equals(apiUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(HttpConfig.HTTP_CONNECT_TIME, TimeUnit.SECONDS)
                    .readTimeout(HttpConfig.HTTP_READ_TIME, TimeUnit.SECONDS)
                    .writeTimeout(HttpConfig.HTTP_WRITE_TIME, TimeUnit.SECONDS)
                    .build();
            api = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(client)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(Api.class);
            apiUrl = url;
        }
        // Callers that kept an Api from an earlier call keep using that instance's old base URL.
        return api;
    }
}
