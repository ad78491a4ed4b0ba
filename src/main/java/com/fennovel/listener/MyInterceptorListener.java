/*
 * Callback that can take over an OkHttp interceptor's work for a whole request chain.
 */
package com.fennovel.listener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * 自定义拦截器
 */
public interface MyInterceptorListener {
    Response intercept(Interceptor.Chain chain) throws IOException;
}
