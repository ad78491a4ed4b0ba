/*
 * Turns any request failure into an ApiException with a user-facing message and a code. HTTP
 * errors first go through a fixed status table. Other HTTP statuses carry the raw error body with
 * code -1. Parse, connection and all other failures get the codes 1001, 1002 and 1000.
 */
package com.fennovel.network;

import android.net.ParseException;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.net.ConnectException;
import java.util.Objects;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 处理网络请求错误信息
 **/
public class ExceptionEngine {


    /**
     * Several statuses share one result: 403 reports as 404, and 408 and 504 report as 500. Any
     * status not listed, such as 401, returns null so the caller falls back to the error body.
     */
    public static ApiException fromStatusCode(int code) {
        switch (code) {
            case 400:
                return new ApiException("非法请求、缺少必要参数", 400);
            case 403:
            case 404:
                return new ApiException("无效请求", 404);
            case 405:
                return new ApiException("方法不支持", 405);
            case 408:
            case 500:
            case 504:
                return new ApiException("服务器内部异常", 500);
            case 502:
                return new ApiException("服务器宕机", 502);
            default:
                return null;
        }
    }

    public static ApiException toApiException(Throwable e) {
        if (e instanceof HttpException) {
            HttpException httpException = (HttpException) e;
            ApiException apiException = fromStatusCode(httpException.code());
            if (apiException != null) {
                return apiException;
            }
            try {
                // The error body's raw text becomes the message, for example an unlisted 401 gives
                // ApiException(body, -1).
                String json = Objects.requireNonNull(httpException.response().errorBody()).string();
                return new ApiException(json, -1);
            } catch (IOException e1) {
                e1.printStackTrace();
                // A failure to read the body is reported as a generic server error, 500.
                return new ApiException("服务器内部异常", 500);
            }
        } else if (e instanceof ApiException) {
            // An existing ApiException passes through unchanged, keeping the code and message it
            // already has.
            return (ApiException) e;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            return new ApiException("解析错误", 1001);
        } else if (e instanceof ConnectException) {
            return new ApiException("连接失败", 1002);
        } else {
            return new ApiException("未知错误", 1000);
        }
    }

    public class ERROR {
    }
}
