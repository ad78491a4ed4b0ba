/*
 * Holds one shared OkHttp client and builds Retrofit service interfaces on it. Calls must follow a
 * set order: initBuilder creates the configured builder, buildClient turns it into the client, and
 * setConverterListener, if used, must come before createService. A redirect interceptor placed
 * first in the chain reads the server.url system property on every request and, when it is set,
 * swaps in its scheme, host and port.
 */
package com.fennovel.network;

import android.annotation.SuppressLint;
import android.content.Context;

import com.fennovel.listener.MyConverterAdapterListener;

import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class Api {

    public OkHttpClient.Builder okHttpClientBuilder;
    public OkHttpClient okHttpClient;
    public Converter.Factory converterFactory;
    public Context mContext;

    /**
     * The nested holder class is initialised on the first getInstance call, so the single instance
     * is created lazily and only once.
     */
    private static class ApiHolder {
        @SuppressLint("StaticFieldLeak")
        public static Api holder = new Api();
    }

    public static Api getInstance() {
        return ApiHolder.holder;
    }

    /**
     * Requires initBuilder to have run first, because okHttpClientBuilder is null until then.
     */
    public Api buildClient() {
        okHttpClient = okHttpClientBuilder.build();
        return this;
    }


    /**
     * Each call starts from a fresh builder and drops any earlier configuration.
     */
    public Api initBuilder() {
        //okhttp配置
        okHttpClientBuilder = new OkHttpClient().newBuilder();
        okHttpClientBuilder
                //打印请求日志
                .addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BASIC))
                //设置一些参数
                .connectTimeout(50000, TimeUnit.MILLISECONDS)
                .readTimeout(50000, TimeUnit.MILLISECONDS)
                .writeTimeout(50000, TimeUnit.MILLISECONDS);
        // 系统属性 server.url 设置时，每个请求改发到该地址（scheme、host、port），路径与参数不变
        ListenerInterceptor redirect = new ListenerInterceptor();
        redirect.interceptorListener = chain -> {
            // Read per request, so changing the property takes effect on the next call without
            // rebuilding the client.
            String serverUrl = System.getProperty("server.url");
            if (serverUrl == null || serverUrl.isEmpty()) {
                return chain.proceed(chain.request());
            }
            // HttpUrl.get throws IllegalArgumentException if the property is not a valid http or
            // https URL.
            HttpUrl server = HttpUrl.get(serverUrl);
            HttpUrl url = chain.request().url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
            return chain.proceed(chain.request().newBuilder().url(url).build());
        };
        // Index 0 puts the redirect ahead of the logging interceptor, so the log records the
        // rewritten URL.
        okHttpClientBuilder.interceptors().add(0, redirect);
        return this;
    }

    public Api setConverterListener(MyConverterAdapterListener converterListener) {
        converterFactory = NetConverterFactory.createWithListener(converterListener);
        return this;
    }

    /**
     * Builds a new Retrofit on every call, using the client from buildClient; a converter set
     * later does not affect services already created.
     */
    public <T> T createService(String baseUrl, Class<T> tClass) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)//主域名
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))//支持RxJava adapt与retrofit
                .addConverterFactory(converterFactory == null ? NetConverterFactory.create() : converterFactory)//数据转换
                .client(okHttpClient)
                .build();

        return retrofit.create(tClass);
    }

    public Api setContext(Context context) {
        this.mContext = context;
        return this;
    }

    private Api() {

    }
}
