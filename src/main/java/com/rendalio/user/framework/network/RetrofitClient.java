/*
 * Lazily built singleton that owns one Retrofit instance and exposes ApiService through
 * createService. initClient sets up OkHttp timeouts, the offline cache interceptors, the shared
 * deviceId and user-ID form fields, request logging and a 100 MB disk cache under the app cache
 * directory. The user ID is read only at build time, so clearInstance must be called, for example
 * after login, to make the next getInstance rebuild the client with the current session.
 * App.onCreate must already have run, because the build reads App.getAppContext.
 */
package com.rendalio.user.framework.network;

import android.text.TextUtils;
import android.util.Log;

import com.rendalio.user.framework.AppUtils;
import com.rendalio.user.framework.appcation.App;
import com.rendalio.user.framework.UserSession;
import com.rendalio.user.framework.stack.CommonUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

public class RetrofitClient {

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built client to other
     * threads.
     */
    private static volatile RetrofitClient instance;
    private Retrofit retrofit;
    private boolean cacheEnabled = true;

    private RetrofitClient() {
        initClient();
    }

    public static RetrofitClient getInstance() {
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    /**
     * Only drops the reference; the next getInstance runs initClient again and reads the device ID
     * and session anew.
     */
    public static void clearInstance() {
        instance = null;
    }

    private void initClient() {
        if (retrofit == null) {
            OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();
            okHttpClientBuilder.connectTimeout(15, TimeUnit.SECONDS);
            okHttpClientBuilder.readTimeout(20,TimeUnit.SECONDS);
            okHttpClientBuilder.writeTimeout(20,TimeUnit.SECONDS);
            okHttpClientBuilder.retryOnConnectionFailure(true);

            // The same cache logic runs twice: as a network interceptor it rewrites responses
            // before they are stored in the cache, and as an application interceptor it forces
            // cache use when the device is offline.
            okHttpClientBuilder.addNetworkInterceptor(createCacheInterceptor());
            okHttpClientBuilder.addInterceptor(createCacheInterceptor());

            RequestParamInterceptor.Builder interceptorBuilder = new RequestParamInterceptor.Builder();
            //设备ID或唯一标识符
            Log.e("DeviceId", CommonUtils.getDeviceId());
            interceptorBuilder.addFormParam("deviceId", CommonUtils.getDeviceId());
            // MITU_UserID is added only when a logged-in user with a non-empty ID exists when the
            // client is built; later logins need clearInstance to take effect.
            if (UserSession.getUser() != null && !TextUtils.isEmpty(UserSession.getUser().getId())) {
                Log.e("MITU_UserID", UserSession.getUser().getId());
                interceptorBuilder.addFormParam("MITU_UserID", UserSession.getUser().getId());
            }
            // Application interceptors run in the order added, so the log interceptor sees the
            // request after the form fields have been added.
            okHttpClientBuilder.addInterceptor(interceptorBuilder.build());
            okHttpClientBuilder.addInterceptor(createLogInterceptor());

            /**
             * 缓存有关的内容
             */
            File httpCacheDirectory = new File(App.getAppContext().getCacheDir(), "HttpCache");
            Log.d("HttpUtil-cacheFile", App.getAppContext().getCacheDir().getPath());
            // 100 * 1024 * 1024 = 104857600 bytes.
            Cache cache = new Cache(httpCacheDirectory, 100 * 1024 * 1024);//缓存大小为100M
            okHttpClientBuilder.cache(cache);

            OkHttpClient okHttpClient = okHttpClientBuilder.build();

            // The base URL ends in "/api/", so a relative path such as "login/userLogin" resolves
            // to <server>/api/login/userLogin.
            retrofit = new Retrofit.Builder()
                    .baseUrl(AppUtils.serverUrl() + "/api/")//配置BaseUrl
                    .addConverterFactory(JsonConverterFactory.create())//配置转化库
                    .client(okHttpClient)
                    .build();
        }
    }

    /**
     * 缓存拦截器
     */
    private Interceptor createCacheInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // When offline and caching is on, FORCE_CACHE makes OkHttp answer from the disk
                // cache instead of the network.
                if (!CommonUtils.isNetworkAvailable(App.getAppContext()) && cacheEnabled) {
                    request = request.newBuilder().cacheControl(CacheControl.FORCE_CACHE).build();
                    Log.i("HttpUtil", "no network");
                }
                Response originalResponse = chain.proceed(request);
                Response response;
                if (CommonUtils.isNetworkAvailable(App.getAppContext())) {
                    String cacheControl = request.cacheControl().toString();
                    response = originalResponse.newBuilder()
                            .header("Cache-Control", cacheControl)
                            .removeHeader("Pragma")
                            .build();
                } else {
                    int maxStale = 0;
                    // When offline, cached answers may be up to 14 days old (60*60*24*14 = 1209600
                    // seconds), except for form-encoded POSTs, which keep max-stale=0.
                    if (cacheEnabled && (!request.method().equals("POST") || request.body().contentType() == null
                            || !request.body().contentType().subtype().equals("x-www-form-urlencoded"))) {
                        maxStale = 60 * 60 * 24 * 14;
                    }
                    response = originalResponse.newBuilder()
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                            .removeHeader("Pragma")
                            .build();
                }
                return response;
            }
        };
    }

    private Interceptor createLogInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                // nanoTime differences divided by 1e6 give the elapsed milliseconds shown in the
                // response log.
                long t1 = System.nanoTime();
                Log.i("HttpUtil-request", String.format("Sending request %s on %s%n%s",
                        request.url(), chain.connection(), request.headers()));

                Response response = chain.proceed(request);

                long t2 = System.nanoTime();
                Log.i("HttpUtil-response", String.format("Received response for %s in %.1fms%n%s",
                        response.request().url(), (t2 - t1) / 1e6d, response.headers()));

                return response;
            }
        };
    }

    /**
     * Each call returns a new ApiService proxy, but all of them share the one OkHttp client and
     * its cache.
     */
    public ApiService createService() {
        return retrofit.create(ApiService.class);
    }
}
