/*
 * An OkHttp interceptor whose behaviour can be replaced by setting interceptorListener. Without a
 * listener it simply proceeds with the request, printing and rethrowing any IOException.
 */
package com.fennovel.network;

import com.fennovel.listener.MyInterceptorListener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class ListenerInterceptor implements Interceptor {
    //自定义拦截器
    public MyInterceptorListener interceptorListener;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {

        // A listener takes over the whole step, so it must call chain.proceed itself; the default
        // path below is skipped.
        if (interceptorListener != null)
            return interceptorListener.intercept(chain);

        Request request = chain.request();
        try
        {
            return chain.proceed(request);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            // Rethrown after printing so the caller still sees the failure.
            throw e;
        }
    }
}
