/*
 * Subscriber for remote calls that reports any error through one onFailure(code, message)
 * callback. An unavailable network gives code 1002. Otherwise ExceptionEngine maps the throwable
 * to a code and message.
 */
package com.fennovel.network;

/**
 * 远端订阅者基础封装
 **/
public abstract class RemoteSubscriber<T> extends LocalSubscriber<T> {

    @Override
    public void onError(Throwable e) {
        // Runs first so the progress dialog is dismissed before onFailure is called.
        super.onError(e);

        // The network check wins, so an error while offline reports 1002 whatever the throwable
        // was.
        if (!isNetworkAvailable()) {
            onFailure(1002, "网络不可用");
        } else {
            ApiException apiException = ExceptionEngine.toApiException(e);

            onFailure(apiException.getCode(), apiException.getMessage());
        }
    }

    /**
     * 请求失败
     *
     * @param code 错误码
     * @param msg  错误提示
     */
    public void onFailure(int code, String msg) {

    }
}
