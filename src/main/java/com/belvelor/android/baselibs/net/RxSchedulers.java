package com.belvelor.android.baselibs.net;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit clients of the app (OkHttp set up from the registered NetProvider, Gson
 * bodies, RxJava2 calls) and holds the stream transformers that API calls compose: the API
 * transformer checks the answer, the scheduler transformer runs the call on the io threads and
 * hands the result to the main thread.
 *
 * The system property talktous.gateway (for example http://127.0.0.1:8580/), when set, replaces
 * the scheme, host and port of each gateway address the clients are built for.
 */
public class RxSchedulers {

    public static final String GATEWAY_PROPERTY = "talktous.gateway";

    private static final RxSchedulers INSTANCE = new RxSchedulers();
    private static NetProvider commonProvider;

    private final Map<String, Retrofit> retrofits = new HashMap<>();

    public static RxSchedulers getInstance() {
        return INSTANCE;
    }

    public static void registerProvider(NetProvider provider) {
        commonProvider = provider;
    }

    public static NetProvider getCommonProvider() {
        return commonProvider;
    }

    /**
     * The url (or a bare host such as an OSS endpoint) with the scheme, host and port of the
     * talktous.gateway setting, or the url itself when the setting is not given.
     */
    public static String gatewayUrl(String url) {
        return settingUrl(GATEWAY_PROPERTY, url);
    }

    /** The url with the scheme, host and port of the given system property, when it is set. */
    public static String settingUrl(String property, String url) {
        String setting = System.getProperty(property);
        if (url == null || setting == null || setting.trim().isEmpty()) {
            return url;
        }
        setting = setting.trim();
        int settingHost = setting.indexOf("://") + 3;
        int settingPath = setting.indexOf('/', settingHost);
        String origin = settingPath < 0 ? setting : setting.substring(0, settingPath);
        int host = url.indexOf("://");
        int path = url.indexOf('/', host < 0 ? 0 : host + 3);
        return origin + (path < 0 ? "/" : url.substring(path));
    }

    /** One client per base address, made on first use. */
    public synchronized Retrofit getRetrofit(String baseUrl, boolean useRx) {
        String url = gatewayUrl(baseUrl);
        Retrofit retrofit = retrofits.get(url + useRx);
        if (retrofit == null) {
            Retrofit.Builder builder = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(buildClient(commonProvider))
                    .addConverterFactory(GsonConverterFactory.create());
            if (useRx) {
                builder.addCallAdapterFactory(RxJava2CallAdapterFactory.create());
            }
            retrofit = builder.build();
            retrofits.put(url + useRx, retrofit);
        }
        return retrofit;
    }

    private static OkHttpClient buildClient(NetProvider provider) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS);
        if (provider == null) {
            return builder.build();
        }
        if (provider.configConnectTimeoutMills() > 0) {
            builder.connectTimeout(provider.configConnectTimeoutMills(), TimeUnit.MILLISECONDS);
        }
        if (provider.configReadTimeoutMills() > 0) {
            builder.readTimeout(provider.configReadTimeoutMills(), TimeUnit.MILLISECONDS);
        }
        if (provider.configWriteTimeoutMills() > 0) {
            builder.writeTimeout(provider.configWriteTimeoutMills(), TimeUnit.MILLISECONDS);
        }
        if (provider.configCookie() != null) {
            builder.cookieJar(provider.configCookie());
        }
        final RequestHandler handler = provider.configHandler();
        if (handler != null) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = handler.onBeforeRequest(chain.request(), chain);
                    return handler.onAfterRequest(chain.proceed(request), chain);
                }
            });
        }
        Interceptor[] interceptors = provider.configInterceptors();
        if (interceptors != null) {
            for (Interceptor interceptor : interceptors) {
                builder.addInterceptor(interceptor);
            }
        }
        provider.configClient(builder);
        return builder.build();
    }

    /** Fails the stream with a NetError when the call gives no answer. */
    public static <T> FlowableTransformer<T, T> getApiTransformer() {
        return upstream -> upstream.flatMap(model -> model == null
                ? Flowable.<T>error(new NetError("no data", NetError.NoDataError))
                : Flowable.just(model)).subscribeOn(Schedulers.io());
    }

    /** Runs the call on the io threads and delivers on the main thread. */
    public static <T> FlowableTransformer<T, T> getScheduler() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

}
